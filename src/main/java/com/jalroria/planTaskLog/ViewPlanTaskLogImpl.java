/*
 * Connects the plan task log panel to the model: it registers itself as the model's listener,
 * attaches the search, refresh and export buttons and builds the table model. Search turns the
 * panel's chosen field and value into a where clause stored in cond. Every refresh, including
 * those the model triggers after writes, loads model.get(cond) into the table model and redraws
 * the panel. So cond decides which rows the table shows until the next search.
 */
package com.jalroria.planTaskLog;

import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.planTaskLog.data.PlanTaskLog;
import com.jalroria.planTaskLog.gui.PanelPlanTaskLog;
import com.jalroria.util.ToolKit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ViewPlanTaskLogImpl implements ViewPlanTaskLog  {
	private ModelPlanTaskLog model;
	private ControllerPlanTaskLog con;
	private String cond;
	PanelPlanTaskLog panel;
	String name="计划任务日志";
	TableModelPlanTaskLog tableModel;
	
	/**
	 * The panel is fetched from the main frame by the name field and cast, so it must already be
	 * registered there as a PanelPlanTaskLog. The listener fields are set by their initialisers
	 * before this body runs, so als is ready here.
	 */
	public ViewPlanTaskLogImpl(ModelPlanTaskLog model){
		this.model=model;
		this.model.addViewListener(this);
		panel=(PanelPlanTaskLog)JFrameGuiSuper.gui.getPanel(name);
		panel.register(als);
		tableModel =new TableModelPlanTaskLog(model, panel.getTable());
		panel.registerTable(tableModel,lslPlanTaskLog);
	}

	@Override
	public void processModelChange(Object obj) {
		// A PlanTaskLog argument is ignored; the model's own writes pass null, which takes the
		// reload path.
		if(obj instanceof  PlanTaskLog){
			return;
		}
		try {
			// On failure the panel content is left as it was.
			tableModel.setList(model.get(cond));
		} catch (Exception e) {
			JFrameGuiSuper.gui.showStatus(e);
			return;
		}
		panel.setContent(); 	
	}
	
	public static void main(String[] args) throws Exception{
		ModelPlanTaskLog model=ModelDBImplPlanTaskLog.getInstance();
		ViewPlanTaskLog view=new ViewPlanTaskLogImpl(model);
		new ControllerPlanTaskLogImpl(model,view);
	}
	
	/***************************以下是事件侦听器的处理***************************************/
	/**
	 * 查询
	 */
	transient ActionListener alSearch=new ActionListener() {		
		@Override
		public void actionPerformed(ActionEvent e) {		
			String value = panel.getValue();
			// A missing or empty value clears the filter, so the table shows all rows.
			if(value==null || value.equals("")){
		    	cond=null;
			}else{
				String item =panel.getItem();
				// Maps the displayed search label to its column name; an unknown label stops the
				// search and keeps the previous cond.
				item=ToolKit.getCorresponding(item, PlanTaskLog.titlesSearch, PlanTaskLog.fields);
				if(item==null)return;
				if(item.equals("ptlTemConAddrCode")){
					try {
						// Address codes are typed in hex and compared as decimal, for example "1a"
						// becomes "26"; invalid hex shows an error and aborts.
						value=Integer.toString(Integer.parseInt(value, 16));
					} catch (NumberFormatException ex) {
						JOptionPane.showMessageDialog(JFrameGuiSuper.gui, "地址格式错误");
						return;
					}
				}
				// 单引号转义，防止拼接SQL时被注入
				String escaped=value.replace("'", "''");
			    // Mode 0 gives an exact match and any other mode a substring match, for example
			    // item ptlUserName with value ab gives ptlUserName like '%ab%'.
			    if(panel.getJComboBoxMode() !=0){
			    	cond=item+" like '%"+escaped+"%'";
			    }else{
			    	cond=item+"= '"+escaped+"'";
			    }
		    }    
		    System.out.println("ViewTemconImplo:"+cond);
		    processModelChange(null);
		}
	};
	
	/**
	 * 刷新表格
	 */
	transient ActionListener alRefresh=new ActionListener() {		
		@Override
		public void actionPerformed(ActionEvent e) {	
			// Refresh reuses cond, so the model returns its cache unless a write has marked it
			// dirty; this does not force a database read.
			processModelChange(null);	
		}
	};
	
	transient ActionListener alExport = new ActionListener() {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// Asks for confirmation, then repeats the controller's file selection and .xls
			// suffixing, but shows no success message.
			int rs = JOptionPane.showConfirmDialog(JFrameGuiSuper.gui, "确定导出吗？", "导出对话框",
					JOptionPane.YES_NO_OPTION);
			if (rs == JOptionPane.YES_OPTION) {
				try {
					JFileChooser jfc = new JFileChooser();
					FileFilter ff = new FileNameExtensionFilter(".xls", "xls");
					jfc.setFileFilter(ff);
					int result = jfc.showSaveDialog(null);
					if (result != JFileChooser.APPROVE_OPTION) {
						return;
					}
					File file = jfc.getSelectedFile();
					String path = file.getAbsolutePath();
					if (!path.toLowerCase().endsWith(".xls")) {
						path = path + ".xls";
					}
					model.exportExcel(path);
				} catch (Exception ex) {
					ex.printStackTrace();
					JOptionPane.showMessageDialog(null, "Export failed", "导出对话框", JOptionPane.ERROR_MESSAGE);
					JFrameGuiSuper.gui.showStatus("Export failed");
					return;

				}
			}
		}
	};
	
	/**
	 * Declared after the three listeners so they are already set when this initialiser runs; a
	 * field declared earlier would see nulls here.
	 */
	transient ActionListener[] als={alSearch,alRefresh,alExport};	
	
	/**
	 * ListSelectionListener
	 */
	transient ListSelectionListener lslPlanTaskLog= new ListSelectionListener(){

		@Override
		public void valueChanged(ListSelectionEvent e) {
			// A negative index means nothing is selected and is ignored; otherwise the model is
			// asked for the rows matching cond, with failures printed and shown on the status
			// line.
			int index=panel.getSelectedIndex();
			if(index<0) return;
			TempretureController pri=null;
			try {
				model.get(cond);
			} catch (Exception e1) {	
				e1.printStackTrace();
				JFrameGuiSuper.gui.showStatus("Lookup failed");
			}
		}
	};

}
