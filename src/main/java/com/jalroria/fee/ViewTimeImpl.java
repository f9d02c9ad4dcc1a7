/*
 * Drives the accumulated working time screen: it fetches the time panel from the main frame, fills
 * its controller-address choices, and shows FeeDetails rows for one address and date range in a
 * single details table. Search and processModelChange both call the same model query with the
 * panel's address, -1 and the date range, then show the rows and the model's total time. Search
 * and export require the ComputeFeePrivilege; column setup does not. processModelChange also
 * accepts a ready List from the model and displays it directly without querying.
 */
package com.jalroria.fee;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ControllerTemCon;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.center.ModelNetImplTemCon;
import com.jalroria.fee.data.FeeDetails;
import com.jalroria.fee.gui.PanelTime;
import com.jalroria.gui.ColumnSelectionDialog;
import com.jalroria.gui.JFrameGui;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthSession;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Date;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ViewTimeImpl implements ViewFee {
	private ModelFee model;
	private ControllerTemCon con;

	private String cond;

	PanelTime panel;
	String name = "累计工作时间查询";

	TableModelFeeDetails tableModelDetails;

	transient ActionListener alSearch = new ActionListener() {
		public void actionPerformed(ActionEvent e) {

			if (!AuthSession.getInstance().getUser()
					.hasPrivilege("ComputeFeePrivilege")) {
				JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
				return;
			}

			if (!AuthSession.getInstance().getUser()
					.hasPrivilege("ComputeFeePrivilege")) {
				JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
				return;
			}

			StringBuffer cond = new StringBuffer();
			int temConAddrCode = panel.getTemConAddrCode();
			Date dateStart = panel.getDateStart();
			// The end date passes through getNextDayBegin before the query, as in the fee search.
			Date dateEnd = MvcProperties.getNextDayBegin(panel.getDateEnd());

				List<FeeDetails> listDetails = null;
				try {
					// The -1 argument is the same value processModelChange passes, so both paths
					// issue the same query for the same panel state.
					listDetails = model.get(temConAddrCode, -1, dateStart,
							dateEnd);
					System.out.println("ViewTimeImpl:alSearch:" + listDetails);
				}
				catch (Exception e1) {
					e1.printStackTrace();
					JFrameGuiSuper.gui.showStatus(e1);
					return;
				}

				tableModelDetails.setList(listDetails);
				panel.setContentDetails();
				// The total shown is read from the model after the query, so it matches the rows
				// just loaded.
				panel.setTotal(model.getTotalTime());

		}
	};

	transient ActionListener alExport = new ActionListener() {
		public void actionPerformed(ActionEvent e) {

			if (!AuthSession.getInstance().getUser()
					.hasPrivilege("ComputeFeePrivilege")) {
				JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
				return;
			}

			if (JOptionPane.showConfirmDialog(JFrameGuiSuper.gui, "确定导出吗？",
					"导出对话框", JOptionPane.YES_NO_OPTION) == 0) {
				try {
					// JFileChoose ，用来选择导出的excel文件名和路径
					JFileChooser jfc = new JFileChooser();
					// 设置文件过滤器
					FileFilter ff = new FileNameExtensionFilter("xls", "xls");
					jfc.setFileFilter(ff);

					int result = jfc.showSaveDialog(null);
					if (result != 0)// 结果为0表示没有点取消
					{
						return;
					}
					File file = jfc.getSelectedFile();// 获取文件路径和名称

					String path = file.getAbsolutePath();
					// Adds ".xls" unless the path already ends with it in any case, e.g. "hours"
					// becomes "hours.xls" while "hours.XLS" is kept.
					model.exportExcelTime(path.toLowerCase().endsWith(".xls") ? path : path + ".xls");

				}
				catch (Exception ex) {
					ex.printStackTrace();
					JOptionPane.showMessageDialog(null, "Export failed", "Export failed", JOptionPane.ERROR_MESSAGE);
					JFrameGuiSuper.gui.showStatus("Export failed");
					return;
				}

				JOptionPane.showMessageDialog(null, "导出成功");
				JFrameGuiSuper.gui.showStatus("导出成功");
			}

		}
	};

	transient ActionListener alButtonSettingAll = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			tableModelDetails.setIcsAll();
			processModelChange(null);
		}
	};

	transient ActionListener alButtonSetting = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			new ColumnSelectionDialog("计费时长列项设置",
					tableModelDetails.getIcs(), tableModelDetails);
			processModelChange(null);
			// Column choices for this table are saved under "feeDetails", separate from the fee
			// screen's "fee" key.
			MvcProperties.storeColumn("feeDetails", tableModelDetails.getIcs());
		}
	};

	transient ListSelectionListener lslDetails = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
		}
	};

	transient ListSelectionListener lsl = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
		}
	};

	/**
	 * Passed to panel.register in this order; it must stay after the listeners it lists, since
	 * field initialisers run top to bottom and the constructor reads it.
	 */
	transient ActionListener[] als = { alSearch, alExport,
			alButtonSettingAll, alButtonSetting };
	
	public ViewTimeImpl(ModelFee model) {
		this.model = model;
		this.model.addViewListener(this);

		panel = (PanelTime) JFrameGuiSuper.gui.getPanel(name);
		panel.register(als);

		if(AuthModel.getInstance ().getUser().getType()==3)
		{
		    panel.setTemConAddrCodes(ModelNetImplTemCon.getInstance().toTemConString().toArray());
		}
		else
		{
		    panel.setTemConAddrCodes(ModelDBImplTemCon.getInstance().toTemConString().toArray());
		}
		

		// Unlike on the fee screen, this details model is built with the panel's table.
		tableModelDetails = new TableModelFeeDetails(panel.getTable());

		panel.registerTableDetails(tableModelDetails, lslDetails);
	}

	public void addControllerListener(ControllerTemCon con) {
		this.con = con;
	}

	public void processModelChange(Object obj) {
		// A List delivered by the model is shown as is, without re-querying.
		if (obj instanceof List) {
			tableModelDetails.setList((List) obj);
		} else {
			int temConAddrCode = panel.getTemConAddrCode();
			Date dateStart = panel.getDateStart();
			// Adds 24 * 3600 * 1000 = 86,400,000 ms to the chosen end date, one day later, instead
			// of calling getNextDayBegin as Search does.
			Date dateEnd = new Date(panel.getDateEnd().getTime() + 24 * 3600
					* 1000);

			List<FeeDetails> listDetails = null;
			try {
				listDetails = model.get(temConAddrCode, -1, dateStart, dateEnd);
			}
			catch (Exception e1) {
				e1.printStackTrace();
				JFrameGuiSuper.gui.showStatus(e1);
				return;
			}
			tableModelDetails.setList(listDetails);
			panel.setContentDetails();
			panel.setTotal(model.getTotalTime());
		}

		// Runs on both branches; the List branch relies on it to redraw the table.
		panel.setContentDetails();
	}

	public static void main(String args[]) throws Exception {
		// Casting 253 to byte keeps the low eight bits, so the printed value is 253 - 256 = -3.
		byte value =(byte) 253;
		System.out.println(value);
	}
}
