/*
 * Drives the D8/D9 history query screen: the constructor attaches to ModelHistoryTem, looks up the
 * PanelD8D9 by its title, registers the button listeners in als, fills the address list and builds
 * the table model. Buttons send Directive54 queries through model.inqueryConfig, either for the
 * controller selected in the panel (sendDir) or for every online controller of every listed
 * address (alHSKZQ). Each query first copies the panel's day into the shared MvcProperties.day.
 * When the model reports a change, processModelChange reloads the table from model.getD8D9 and
 * redraws the panel; alSave stores that same list locally and then uploads it.
 */
package com.jalroria.historyTem;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ControllerTemConImpl;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.ModelTemCon;
import com.jalroria.TempretureController.ViewTemCon;
import com.jalroria.TempretureController.ViewTemConImpl;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.center.ModelNetImplTemCon;
import com.jalroria.directive.Directive;
import com.jalroria.directive.Directive54;
import com.jalroria.gui.ColumnSelectionDialog;
import com.jalroria.gui.JFrameGui;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.historyTem.gui.PanelD8D9;
import com.jalroria.user.AuthModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class ViewHistoryTemD8D9Impl implements ViewHistoryTemD8D9 {
	static Logger logger = Logger.getLogger(ViewHistoryTemD8D9Impl.class);
	//模型
	private ModelHistoryTem model;

	
	//图形显示面板
	private PanelD8D9  panel;	
	private String name="温度和启动数据查询";
	
	//表格模型
	private TableModelHistoryTem tableModel;
	
	public ViewHistoryTemD8D9Impl(ModelHistoryTem model){
		//设置模型
		this.model=model;
		//把视图加入相应模型ModelHistoryTem
		this.model.addViewListenerD8D9(this);
		//设置面板
		panel=(PanelD8D9)JFrameGuiSuper.gui.getPanel(name);
		// als is filled by field initializers, which run before this body, so it already holds the
		// listeners; it must stay declared after them or it would contain nulls.
		panel.register(als);
		//用户类型3使用网络模型
		if(AuthModel.getInstance().getUser().getType()==3){
			panel.setTemConAddrCodes(ModelNetImplTemCon.getInstance().toTemConString().toArray());
		}else{
			panel.setTemConAddrCodes(ModelDBImplTemCon.getInstance().toTemConString().toArray());
		}
		//设置表格模型
		tableModel=new TableModelHistoryTem(model,panel.getTable());
		//设置表格监听器
		panel.registerTable(tableModel,lslTemCon);
	}
	
	/**
	 * Even if loading the list fails, the panel is still redrawn with what the table holds.
	 */
	public void processModelChange(Object obj) {
		try{
			//根据查询结果显示表格信息
			tableModel.setList(model.getD8D9());
		}catch(Exception ex){
			logger.error(ex);
			ex.printStackTrace();
		}
		panel.setContent();
	}
	
	/**
	 * Starts the temperature-controller model, view and controller, not this view.
	 */
	public static void main(String args[]) throws Exception {
		ModelTemCon model;
		ViewTemCon view;

		model = ModelDBImplTemCon.getInstance();
		view = new ViewTemConImpl(model);
		new ControllerTemConImpl(model, view);
	}
	
	//发送D8查询命令
	transient ActionListener alInqueryD8=new ActionListener(){
		byte dirNo=(byte)0xd8;
		public void actionPerformed(ActionEvent e){
			sendDir(dirNo);
		}
	};
	//发送D9查询命令
	transient ActionListener alInqueryD9=new ActionListener(){
		byte dirNo=(byte)0xd9;
		public void actionPerformed(ActionEvent e){
			sendDir(dirNo);
		}
	};
	//获取所有单元历史数据
	transient ActionListener alHSKZQ=new ActionListener(){
		public void actionPerformed(ActionEvent e) {
			//确认是否获取
			if(JOptionPane.showConfirmDialog(JFrameGuiSuper.gui,"获取所有单元控制箱温度数据吗?")!=0)return ;
			//温控箱数量
			int count=panel.getTemConCount();
			//遍历温控箱
			for(int i=0;i<count;i++){
				Object obj=panel.getTemConAddrAt(i);
				//解析地址码
				int temConAddrCode=Integer.parseInt((String)obj,16);
				//获取该地址码对应的温控箱面板
				List<TempretureController>ll=TempretureController.map.get(temConAddrCode);
				int n=ll.size();
				//遍历所有温控箱面板
				for(int j=0;j<n;j++){
					TempretureController tc=ll.get(j);
					//判断是否在集中控制器中有效
				    if(tc==null){
						// Null entries are reported and skipped.
						JOptionPane.showMessageDialog(JFrameGuiSuper.gui, tc);
						continue ;
					}		
					//判断控制面板是否在线
					if(!tc.isState()){
						// Offline controllers are only reported in the status bar, and no query is
						// sent to them.
						JFrameGuiSuper.gui.showStatus(tc);
					}else{
						//控面板编号
						int temConName=tc.getTemConName();
						//获取当前查询的日期
						MvcProperties.day=panel.getDay();
						//查询历史温度数据
						byte dirNo=(byte)0xd9;
		                Directive dir = new Directive54();
						// The address is split into its high and low byte: 0x1A2B gives 0x1A and
						// 0x2B.
						dir.setAddrH((byte)(((temConAddrCode&0xff00)>>8)&0xff));
						dir.setAddrL((byte)(temConAddrCode&0xff));
		                dir.setNo((byte)temConName);
		                dir.setDirectiveCode(dirNo);
		                byte[]d=new byte[48];
		                // The day goes in the upper four bits of the first data byte, so day 1
		                // gives 0x10; the second query below also sets the low bit, giving 0x11.
		                d[0]=(byte)(MvcProperties.day<<4);
		                dir.setData(d);
						try {
							// A failure is printed and the next query still runs.
							model.inqueryConfig(temConAddrCode,dir);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						//查询启动数据
						dirNo=(byte)0xd9;
		                dir = new Directive54();
						dir.setAddrH((byte)(((temConAddrCode&0xff00)>>8)&0xff));
						dir.setAddrL((byte)(temConAddrCode&0xff));
		                dir.setNo((byte)temConName);
		                dir.setDirectiveCode(dirNo);
		                d=new byte[48];
		                d[0]=(byte)((MvcProperties.day<<4)|1);
		                dir.setData(d);
						try {
							model.inqueryConfig(temConAddrCode,dir);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			}
		}
	};
	
	//保存到数据库和服务器
	transient ActionListener alSave=new ActionListener(){

		public void actionPerformed(ActionEvent e) {
			//确定操作
			if(JOptionPane.showConfirmDialog(JFrameGuiSuper.gui,"确定在本地和服务器上保存数据吗?")!=0)
				return ;
			//设置凝固状态
			JFrameGui.getGui().progressStart();
			JFrameGui.getGui().showStatus("工作站保存");
			//要保存的数据
			List<HistoryTem>list=null;
			// If the local insert fails, the busy state is ended and nothing is uploaded.
			try {
				//获取要保存的信息
				list=model.getD8D9();
				//保存到本地
                model.inserting("temtable",list);
			} catch (Exception e1) {
				e1.printStackTrace();
				//取消凝固状态
				JFrameGui.getGui().progressEnd();
				return ;
			}
			JFrameGui.getGui().showStatus("工作站数据上传");
			// finally ends the busy state even when the upload throws.
			try {
				//上传到服务器
				model.uploadHistoryTem(list);
			} finally {
				//取消凝固状态
				JFrameGui.getGui().progressEnd();
			}
		}
		
	};
	
	//刷新显示信息
	transient ActionListener alRefresh = new ActionListener(){
		public void actionPerformed(ActionEvent e){
			try {
				// The returned list is discarded here.
				model.getD8D9();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	};
	
	//设置表信息
	transient ActionListener alTableSetting=new ActionListener(){
		public void actionPerformed(ActionEvent e) {
	        //设置显示项
	        new ColumnSelectionDialog("温度表列项设置",tableModel.getICS(),tableModel);
			//更新显示
			processModelChange(null);
		}
	};
	
	transient ListSelectionListener lslTemCon=new ListSelectionListener(){
		// Selection changes in the table have no effect.
		public void valueChanged(ListSelectionEvent e) {}
	};
	
	//查看温度和启动信息
	public void sendDir(byte dirNo){
		//控面板复合地址码
		int temConAddrCode=panel.getTemConAddrCode();
		//控制面板编号
		int temConName=panel.getTemConName();
		System.out.println("ViewHistoryTemD8D9Impl:sendDir:"+temConAddrCode+","+temConName);
		System.out.println("ViewHistoryTemD8D9Impl:sendDir:"+TempretureController.map);
		//判断有效性
		TempretureController tc=TempretureController.getTemCon(temConAddrCode,temConName);
		// A missing or offline controller is shown in a message box and nothing is sent.
		if(tc==null||!tc.isState()){
			JOptionPane.showMessageDialog(JFrameGuiSuper.gui, tc);
			return ;
		}
			//设置日期参数
			MvcProperties.day=panel.getDay();
			//查询历史温度数据
            Directive dir = new Directive54();
			dir.setAddrH((byte)(((temConAddrCode&0xff00)>>8)&0xff));
			dir.setAddrL((byte)(temConAddrCode&0xff));
            dir.setNo((byte)temConName);
            dir.setDirectiveCode(dirNo);
            byte[]d=new byte[48];
            d[0]=(byte)(MvcProperties.day<<4);
            dir.setData(d);
			try {
				// Two queries go out with the same code; the second differs only in the low bit of
				// d[0].
				model.inqueryConfig(temConAddrCode,dir);
			} catch (Exception e) {
				e.printStackTrace();
			}
			//查询启动数据
            dir = new Directive54();
			dir.setAddrH((byte)(((temConAddrCode&0xff00)>>8)&0xff));
			dir.setAddrL((byte)(temConAddrCode&0xff));
            dir.setNo((byte)temConName);
            dir.setDirectiveCode(dirNo);
            d=new byte[48];
            d[0]=(byte)((MvcProperties.day<<4)|1);
            dir.setData(d);
			try {
				model.inqueryConfig(temConAddrCode,dir);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	//侦听器按钮侦听器集合
	transient ActionListener[] als={
			alRefresh,
			alInqueryD8,
			alInqueryD9,
			alSave,
			alHSKZQ
	};
}
