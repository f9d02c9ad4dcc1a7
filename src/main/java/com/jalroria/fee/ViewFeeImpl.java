/*
 * Drives the fee statistics screen: it fetches the fee panel from the main frame, fills its
 * controller-address choices, and wires Swing listeners that query, compute, sort, export and
 * inspect fee records through the ModelFee. Search builds an SQL-like condition from the panel's
 * address and dates, keeps it in the cond field, and loads the matching Fee list into listFee and
 * the table model. processModelChange later reuses that same cond when the model announces a
 * change. Every action except sorting and column setup first checks the ComputeFeePrivilege and
 * stops with a message when the user lacks it. The details button reads listFee by the selected
 * row, so it relies on an earlier search or compute having filled it.
 */
package com.jalroria.fee;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ControllerTemCon;
import com.jalroria.TempretureController.ControllerTemConImpl;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.ModelTemCon;
import com.jalroria.TempretureController.ViewTemCon;
import com.jalroria.TempretureController.ViewTemConImpl;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.center.ModelNetImplTemCon;
import com.jalroria.fee.data.Fee;
import com.jalroria.fee.data.FeeDetails;
import com.jalroria.fee.gui.PanelFee;
import com.jalroria.gui.ColumnSelectionDialog;
import com.jalroria.gui.JFrameGui;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthSession;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ViewFeeImpl implements ViewFee{
	private ModelFee model;
	private ControllerTemCon con;

	/**
	 * Last search condition; it is null until the first search, and processModelChange reuses it
	 * as is, so a refresh repeats the previous query.
	 */
	private String cond;
	
	PanelFee panel;
	String name = "计费统计";
	
	TableModelFee tableModel;
	TableModelFeeDetails tableModelDetails;
	
	transient ActionListener alSearch = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			
			if(!AuthSession.getInstance().getUser().hasPrivilege("ComputeFeePrivilege")) {
				JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
				return ;
			}
			
			// Builds the condition text piece by piece; an empty result means no address or date
			// filter.
			StringBuffer cond = new StringBuffer();
			int temConAddrCode = panel.getTemConAddrCode();
			// Address code 0 is treated as no address filter.
			if (temConAddrCode != 0) {
				cond.append("temConAddr=");
				cond.append(temConAddrCode);
			}
			
			Date dateStart = panel.getDateStart();
			// The chosen end date goes through getNextDayBegin and is then used with a strict
			// less-than below, so the end bound is exclusive.
			Date dateEnd = MvcProperties.getNextDayBegin(panel.getDateEnd());
			
			if (dateStart != null) {
				// Any earlier clause already makes the text longer than 10 characters, since the
				// address clause alone is at least 12 (e.g. "temConAddr=5"), so the length test
				// decides whether an " and " joiner is needed; with no address and no start date,
				// the end clause is written first without one.
				if (cond.length() > 10) {
					cond.append(" and ");
				}
				// Dates are formatted with the default locale's date-time pattern and quoted, so
				// the model receives them as text inside the condition.
				DateFormat df = DateFormat.getDateTimeInstance();
				cond.append("date>='").append(df.format(dateStart)).append("' ");
			}
			if (dateEnd != null) {
				if (cond.length() > 10) {
					cond.append(" and ");
				}
				DateFormat df = DateFormat.getDateTimeInstance();
				cond.append("date<'").append(df.format(dateEnd)).append("' ");
			}
			if(cond.toString() !=
			ViewFeeImpl.this.cond ||
					(cond != null && cond.toString().equals(ViewFeeImpl.this.cond))){

				// Storing the condition here is what lets processModelChange and the Refresh
				// button repeat this query.
				ViewFeeImpl.this.cond = cond.toString();

				try {
					listFee = model.get(ViewFeeImpl.this.cond);
					tableModel.setList(listFee);
					panel.setContent();
					// The footer totals are read from the model after get, so they describe the
					// list just loaded.
					panel.setTotal(model.getSize(),
							model.getEnergy(),
							model.getTotal());
				} catch (Exception e1) {
					JFrameGuiSuper.gui.showStatus(e1);
				}
			}
			System.out.println("ViewTemconImplo:" + cond);
		}
	};
	
	transient ActionListener alRefresh = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			
			if(!AuthSession.getInstance().getUser().hasPrivilege("ComputeFeePrivilege")) {
				JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
				return ;
			}
			// Passing null makes processModelChange re-run the stored search condition.
			processModelChange(null);
		}
	};
	private List<Fee> listFee;
	transient ActionListener alCompute = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			
			if(!AuthSession.getInstance().getUser().hasPrivilege("ComputeFeePrivilege")) {
				JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
				return ;
			}

			// Tells the user that this fee computation builds on accumulated working time, which
			// should be displayed first.
			JOptionPane.showMessageDialog(null,"此计算是基于累计工作时间得到的，请先显示累计工作时间！");		
            

			JFrameGuiSuper.gui.progressStart();
			JFrameGuiSuper.gui.showStatus("计算开始，请等待...");
			
			Date startDate = panel.getDateStart();
			Date endDate = panel.getDateEnd();

			int temConAddrCode = panel.getTemConAddrCode();
			// An address of zero or less computes fees for all controllers from the start date
			// only; a positive address is first checked against the known controllers and then
			// computed over the start-to-end range, with -1 as the last argument.
			if (temConAddrCode <= 0) {
				try {
					listFee = model.computeFee(startDate);
				} catch (Exception e1) {
					e1.printStackTrace();
					JFrameGuiSuper.gui.showStatus(e1);
					// Each failure path calls progressEnd before returning, so the progressStart
					// call above is always paired with one.
					JFrameGuiSuper.gui.progressEnd();
					return;
				}
			}else {
				if (TempretureController.getTemCon(temConAddrCode) == null) {
					JOptionPane.showMessageDialog(JFrameGuiSuper.gui, "单元控制箱无效或无温控器");
					JFrameGuiSuper.gui.progressEnd();
					return;
				}
				try {
					listFee = model.computeFee(startDate,endDate, temConAddrCode, -1);
				} catch (Exception e1) {
					e1.printStackTrace();
					JFrameGuiSuper.gui.showStatus(e1);
					JFrameGuiSuper.gui.progressEnd();
					return;
				}
			}
			// Shows the computed list and its totals in the same way as a search.
			tableModel.setList(listFee);
			panel.setContent();
			panel.setTotal(model.getSize(),
					model.getEnergy(),
					model.getTotal());
			
			JFrameGuiSuper.gui.progressEnd();
			JFrameGuiSuper.gui.showStatus("计算完成");
		}
	};

	public ViewFeeImpl(ModelFee model) {
		this.model = model;
		this.model.addViewListener(this);
		
		// The panel is fetched from the main frame by its title string, so the frame must already
		// hold a PanelFee under that name before this constructor runs.
		panel = (PanelFee)JFrameGuiSuper.gui.getPanel(name);
		// Registers the listener array, which field initialisers have already filled by the time
		// this body runs.
		panel.register(als);
		
		// Users of type 3 get the controller list from the network model; all others get it from
		// the database model.
		if(AuthModel.getInstance ().getUser().getType()==3)
		{
		    panel.setTemConAddrCodes(ModelNetImplTemCon.getInstance().toTemConString().toArray());
		}
		else
		{
		    panel.setTemConAddrCodes(ModelDBImplTemCon.getInstance().toTemConString().toArray());
		}
		
		// The fee table model gets the ModelFee and the panel's table; the details model starts
		// with null and receives rows only when a fee row's details are requested.
		tableModel = new TableModelFee(model, panel.getTable());
		panel.registerTable(tableModel,lsl);

		tableModelDetails = new TableModelFeeDetails(null);
		panel.registerTableDetails(tableModelDetails, lslDetails);
	}
	
	@Override
	public void processModelChange(Object obj) {
		// A single Fee change is ignored; anything else reloads the list with the stored
		// condition, which is null if no search has run yet.
		if (obj instanceof Fee) {
			return;
		}
		else{
			try {
				listFee = model.get(cond);
				tableModel.setList(listFee);
			} catch (Exception e) {
				e.printStackTrace();
				JFrameGuiSuper.gui.showStatus(e);
				return;
			}
		}
		// Reached only when the reload succeeded, since the catch returns early.
		panel.setContent();
	}

	/**
	 * Starts the temperature controller model, view and controller from the database model; it
	 * does not touch the fee classes.
	 */
	public static void main(String args[]) throws Exception {
		ModelTemCon model = ModelDBImplTemCon.getInstance();
		ViewTemCon view = new ViewTemConImpl(model);
		
		new ControllerTemConImpl(model, view);
	}



transient	ActionListener alExport = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			
			if(!AuthSession.getInstance().getUser().hasPrivilege("ComputeFeePrivilege")) {
				JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
				return ;
			}
			
			// 0 is JOptionPane.YES_OPTION, so only a Yes answer proceeds.
			if (JOptionPane.showConfirmDialog(JFrameGuiSuper.gui, "确定导出吗？", "导出对话框",
					JOptionPane.YES_NO_OPTION) == 0){
				try {
					//JFileChoose ，用来选择导出的excel文件名和路径
					JFileChooser jfc = new JFileChooser();
					//设置文件过滤器
					FileFilter ff=new FileNameExtensionFilter("xls", "xls");
					jfc.setFileFilter(ff);
					
					int result = jfc.showSaveDialog(null);
					if(result!=0)//结果为0表示没有点取消 
					{
						return ;
					}
					File file = jfc.getSelectedFile();//获取文件路径和名称 

					String path = file.getAbsolutePath();
					// The extension check ignores case, so "report.XLS" is kept while "report"
					// becomes "report.xls".
					if (!path.toLowerCase().endsWith(".xls")) {
						path = path + ".xls";
					}
					// Only the path is passed, so the export draws on what the model holds rather
					// than on the table.
					model.exportExcel(path);
								
	     		} catch (Exception ex) {
					ex.printStackTrace();
					JOptionPane.showMessageDialog(null, "Export failed", "Export failed", JOptionPane.ERROR_MESSAGE);	
					JFrameGuiSuper.gui.showStatus("Export failed");
					return;
				}
				
				JOptionPane.showMessageDialog(null,"导出成功");	
				JFrameGuiSuper.gui.showStatus("导出成功");
			}			
			
		}
	};
	
	transient ActionListener alButtonSort1 = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// sortMode is static on Fee, so the value set here is shared by every Fee and is in
			// place before model.sort is called; the other two sort buttons differ only in this
			// value.
			Fee.sortMode = 1;
			listFee = model.sort();
			tableModel.setList(listFee);
			panel.setContent();
		}
	};
	
	transient ActionListener alButtonSort2 = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			Fee.sortMode = 2;
			listFee = model.sort();
			tableModel.setList(listFee);
			panel.setContent();
		}
	};
	
	transient ActionListener alButtonSort3 = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			Fee.sortMode = 3;
			listFee = model.sort();
			tableModel.setList(listFee);
			panel.setContent();
		}
	};
	
	transient ActionListener alButtonSettingAll = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Calls setIcsAll on the table model, then reloads through processModelChange so the
			// table is redrawn.
			tableModel.setIcsAll();
			processModelChange(null);
		}
	};

	transient ActionListener alButtonSetting = new ActionListener() {
		public void actionPerformed(ActionEvent e) {			
			// The dialog works on the table model's column selection; afterwards the list is
			// reloaded and the selection is saved under the key "fee".
			new ColumnSelectionDialog("计费统计列项设置", tableModel.getIcs(), tableModel);
			processModelChange(null);
			MvcProperties.storeColumn("fee", tableModel.getIcs ());
		}
	};
	
	
	transient ListSelectionListener lsl = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
		}
	};
	

	
	
	transient ListSelectionListener lslDetails = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
		}
	};
	
	
	transient  ActionListener alRefreshDetails = new ActionListener() {
		@SuppressWarnings("static-access")
		public void actionPerformed(ActionEvent e) {
			
			if(!AuthSession.getInstance().getUser().hasPrivilege("ComputeFeePrivilege")) {
				JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
				return ;
			}
			
			// A negative index is rejected with a prompt to select a row first; an index past the
			// end of listFee is reported with both numbers.
			int index = panel.getSelectedIndex();
			if (index < 0) {
				JOptionPane.showMessageDialog(null,"请先选择");
				return;
			}else if(listFee !=null && index>=listFee.size())
			{
				JOptionPane.showMessageDialog(null,"索引值非法："+index +":"+listFee.size());
				return;
			}else{
				Fee fee = listFee.get(index);
				// Details are fetched through the model only when the selected Fee has none; a row
				// that already carries details is shown without a query.
				if(fee.getDetails() == null || fee.getDetails().size() == 0)	{
					List<FeeDetails> listDetails = null;
					try {
						listDetails = model.get(fee);
					} catch (Exception e1) {
						e1.printStackTrace();
						JFrameGuiSuper.gui.showStatus(e1);
						return;
					}
				}
				tableModelDetails.setList(fee.getDetails());
				panel.setContentDetails();
			}
		}
	};
	
	/**
	 * Handed to panel.register in this order; it must stay declared after the listeners it lists,
	 * because instance field initialisers run top to bottom.
	 */
	transient ActionListener[] als = {alSearch,
			alRefresh,alCompute,alExport,alRefreshDetails,
			alButtonSort1,alButtonSort2,alButtonSort3,alButtonSetting
    };
}
