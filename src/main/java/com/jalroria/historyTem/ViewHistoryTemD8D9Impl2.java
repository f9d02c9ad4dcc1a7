/*
 * Shows history data for the selected controller by reading it from ModelHistoryTem instead of
 * sending device queries. The D8, D9 and HSKZQ buttons only set inqueryType and call refresh,
 * which picks the query by that type, fills the table and redraws the panel. Model changes and the
 * refresh button run the last chosen type again. The save button only tells the user that the data
 * is already stored.
 */
package com.jalroria.historyTem;

import com.jalroria.TempretureController.ControllerTemConImpl;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.ModelTemCon;
import com.jalroria.TempretureController.ViewTemCon;
import com.jalroria.TempretureController.ViewTemConImpl;
import com.jalroria.center.ModelNetImplTemCon;
import com.jalroria.gui.ColumnSelectionDialog;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.historyTem.gui.PanelD8D9;
import com.jalroria.user.AuthModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ViewHistoryTemD8D9Impl2 implements ViewHistoryTemD8D9 {
	//模型
	private ModelHistoryTem model;
	//图形显示面板
	private PanelD8D9  panel;	
	private String name="温度和启动数据查询";
	//查询温度、启动或启动和工作站状态
	private byte inqueryType=0;
	//表格模型
	private TableModelHistoryTem tableModel;
	
	public ViewHistoryTemD8D9Impl2(ModelHistoryTem model){
		//设置模型
		this.model=model;
		//把视图加入相应模型ModelHistoryTem
		this.model.addViewListenerD8D9(this);
		//设置面板
		panel=(PanelD8D9)JFrameGuiSuper.gui.getPanel(name);
		// als must stay declared after the listeners it lists, since field initializers run in
		// textual order.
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
	
	public void processModelChange(Object obj) {
	    //刷新
	    refresh();
	    
	}
	
	public static void main(String args[]) throws Exception {
		ModelTemCon model;
		ViewTemCon view;

		model = ModelDBImplTemCon.getInstance();
		view = new ViewTemConImpl(model);
		new ControllerTemConImpl(model, view);
	}
	
	//查询启动
	transient ActionListener alInqueryD8=new ActionListener(){
		public void actionPerformed(ActionEvent e){
            inqueryType=0;
            //刷新
            refresh();
		}
	};
	//查询温度
	transient ActionListener alInqueryD9=new ActionListener(){
		public void actionPerformed(ActionEvent e){
            inqueryType=1;
            //刷新
            refresh();
		}
	};
	//查询温度和工作站状态
	transient ActionListener alHSKZQ=new ActionListener(){
		public void actionPerformed(ActionEvent e) {
            inqueryType=2;
            //刷新
            refresh();
		}
	};
	//保存到数据库和服务器
	transient ActionListener alSave=new ActionListener(){
		public void actionPerformed(ActionEvent e) {
			JOptionPane.showMessageDialog(null,"已在库中，无需保存！");
		}
	};
	//刷新显示信息
	transient ActionListener alRefresh = new ActionListener(){
		public void actionPerformed(ActionEvent e){
		   refresh();
		}
	};
	
	public void refresh(){
		  //当前日期
        Date date=new Date();
        //选择了昨天，逻辑转换
        if(panel.getDay()==1) date=new Date(date.getTime()-86400000);
		//控制面板复合地址码
		int temConAddr=panel.getTemConAddrCode();
		//控制面板编号
		int temConName=panel.getTemConName();
		//当前days的温度记录
		List<HistoryTem>list=null;
		try {
          switch(inqueryType){
          case 0:
        	  //查询当日启动数据
        	  list=model.getStartData(date,temConAddr,temConName);
        	  break;
          case 1:
        	  //查询当日温度数据
              list=model.getTemData(date,temConAddr,temConName);
              break;
          case 2:
        	  //查询当日温度和关联工作站的启动状态数据
              if(panel.getDay()==0) date=new Date(date.getTime()-24*60*60*1000);
              // -1 and 0 are passed instead of the panel's address and name.
              list=model.getTemData(date, -1, 0);
              break;
          }
		} catch (Exception e1) {
			e1.printStackTrace();
			// On failure the table and chart keep their previous content.
			JOptionPane.showMessageDialog(null,"查询失败！");
			return;
		}
		//设置列表数据
        tableModel.setList(list);
		//设置画图数据
		panel.setContent();
	}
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
		public void valueChanged(ListSelectionEvent e) {}
	};
	

	
	//侦听器按钮侦听器集合
	transient ActionListener[] als={
			alRefresh,
			alInqueryD8,
			alInqueryD9,
			alSave,
			alHSKZQ
	};
}
