/*
 * Connects the operation-log panel to the model: the constructor registers as the model's view,
 * looks up the panel by name and hands it four button listeners plus a table model bound to its
 * table. Refresh, field search and date-range search each check the LogPrivilege privilege, load
 * rows through the model and push them into the table model before redrawing the panel. Export
 * writes the model's last loaded list to an .xls file.
 */
package com.jalroria.userOperateLog;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ControllerTemConImpl;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.ModelTemCon;
import com.jalroria.TempretureController.ViewTemCon;
import com.jalroria.TempretureController.ViewTemConImpl;
import com.jalroria.gui.JFrameGui;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.user.AuthSession;
import com.jalroria.userOperateLog.data.UserOperateLog;
import com.jalroria.userOperateLog.gui.PanelUserOperateLog;
import com.jalroria.util.ToolKit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ViewUserOperateLogImpl implements ViewUserOperateLog {
	private ModelUserOperateLog model;
	private String cond;
	PanelUserOperateLog panel;
	String name="用户操作日志";
	private TableModelUserOperateLog tableModel;
	
	
	public ViewUserOperateLogImpl(ModelUserOperateLog model) {
		this.model =  model;
		model.addViewListener(this);
		// panel stays null when no GUI exists, so the register call below needs JFrameGuiSuper.gui
		// to be set.
		if(JFrameGuiSuper.gui!=null) 
			panel=(PanelUserOperateLog) JFrameGuiSuper.gui.getPanel(name);
		// als is already filled here, since field initializers run before the constructor body; it
		// must stay declared below the four listeners it lists.
		panel.register(als);
		
		tableModel = new TableModelUserOperateLog(panel.getTable());
		panel.registerTable(tableModel,lslTemCon);
	}

	@Override
	public void processModelChange(Object obj) {
		List<UserOperateLog> list = null;
		try {
			list = model.get(true);
			tableModel.setList(list);
		} catch (Exception e) {
			e.printStackTrace();
			JFrameGuiSuper.gui.showStatus(e);
			return;
		}
		panel.setContent();
	}

	/**
	 * Wires the temperature-controller model, view and controller, not this log view.
	 */
	public static void main(String args[]) throws Exception{
		ModelTemCon model = ModelDBImplTemCon.getInstance();
		ViewTemCon view = new ViewTemConImpl(model);
		new ControllerTemConImpl(model,view);
		
		
	}


	//点击按钮查询历史项
		transient  ActionListener alSearch= new ActionListener() {
			public void actionPerformed(ActionEvent e){
				if(!AuthSession.getInstance().getUser().hasPrivilege("LogPrivilege"))
				{	
					JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
					return;
				}
				String value=panel.getValue();
				String cond=null;
				// Empty text means no filter; otherwise the chosen title is mapped to its database
				// field, and an unknown title also means no filter. Mode 0 builds field='value',
				// other modes field like '%value%', so ab'c in mode 1 gives field like '%ab''c%'.
				if(value==null||value.equals("")){
					cond=null;
				}else{
					// 转义单引号，避免拼接条件时的SQL注入
					value=value.replace("'", "''");
					String item=panel.getItem();
					item=ToolKit.getCorresponding(item, UserOperateLog.titles,UserOperateLog.fields);
					if(item==null)
						cond=null;
					else if (panel.getMode()==0)
						cond=item+'='+"'"+value+"'";
					else
						cond=item+" like '%"+value+"%'";
				}
				try {
					tableModel.setList(model.get(cond));
					panel.setContent();
				} catch (Exception e1) {
					JFrameGuiSuper.gui.showStatus(e1);
				}
			}
		};

		transient   ListSelectionListener lslTemCon =  new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				
				// A negative index means nothing selected; get(false) returns the cached list
				// unless nothing is loaded, and its result and any error are dropped.
				int index=ViewUserOperateLogImpl.this.panel.getSelectedIndex();
				if(index<0) return;
				try {
					model.get(false); 
				} catch (Exception e1) { return;}

}

				
		};
		//刷新数据
		 transient ActionListener alRefresh= new ActionListener() {
				public void actionPerformed(ActionEvent e){
					if(!AuthSession.getInstance().getUser().hasPrivilege("LogPrivilege"))
					{	
						JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
						return;
					}
					JFrameGuiSuper.gui.showStatus("数据更新");
					// Same path as a model notification: forced reload, then redraw.
					processModelChange(null);
				}
			};
		
			transient ActionListener alSearch3= new ActionListener() {
				public void actionPerformed(ActionEvent e){
					if(!AuthSession.getInstance().getUser().hasPrivilege("LogPrivilege"))
					{	
						JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
						return;
					}
					Date startDate=panel.getDateStart();
					Date endDate=panel.getDateEnd();
					// Both bounds are inclusive and sent as yyyy-MM-dd HH:mm:ss text; this handler
					// stores its condition in the view's cond field, while the field search uses a
					// local.
					endDate=MvcProperties.getNextDayBegin(endDate);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					cond="uolNotesTime >='"+sdf.format(startDate)+"' and uolNotesTime<='"+sdf.format(endDate)+"'";
					System.out.println("ViewHistoryTem:cond="+cond);
					try {
						tableModel.setList(model.get(cond));
						panel.setContent();
					} catch (Exception e1) {
						JFrameGuiSuper.gui.showStatus(e1);
					}
				}
				};
				
				
				transient  ActionListener alExport = new ActionListener()
			 {
				 public void actionPerformed(ActionEvent e)
				 {
						if(!AuthSession.getInstance().getUser().hasPrivilege("LogPrivilege"))
						{	
							JOptionPane.showMessageDialog(JFrameGui.getGui(), "无导出权限！");
							return;
						}
						try
						{
							 JFileChooser jfc=new JFileChooser( );
								FileFilter ff=new FileNameExtensionFilter(".xls", "xls");

								jfc.setFileFilter(ff);
								int result=jfc.showSaveDialog(null);
			    				if(result!=JFileChooser.APPROVE_OPTION)
			    					return;
			    				File file=jfc.getSelectedFile();
			    				String path=file.getAbsolutePath();
			    				// Case-insensitive suffix check: report.XLS is kept, report
			    				// becomes report.xls.
			    				if(!path.toLowerCase().endsWith(".xls"))
			    					path+=".xls";
			    				model.exportExcel(path);
		
			  }
				 catch(Exception ex)
				 {
					 ex.printStackTrace();
					 // Any failure while choosing or exporting ends here, before the success
					 // message.
					 JOptionPane.showMessageDialog(null,"Export failed","Export failed",JOptionPane.ERROR_MESSAGE);
					 JFrameGuiSuper.gui.showStatus("Export failed");
					 return;
				 }
					 JOptionPane.showMessageDialog(null,"导出成功");
					 JFrameGuiSuper.gui.showStatus("导出成功"); 
					 
				 }
				 };

			transient ActionListener[] als = { alRefresh, alExport, alSearch, alSearch3 };
}
