/*
 * Swing view for price bands: it registers with the model, takes its panel from the shared GUI,
 * and attaches six button listeners and a row-selection listener to it. processModelChange reloads
 * the table and the time controls, either from a list it is given or from the model. Button
 * handlers check the panel input and pass inserts, deletes and updates to the controller.
 * Afterwards they refresh the next start time and the leave-time list from the model.
 * addControllerListener must be called before any insert, delete or update, since those handlers
 * use the controller field.
 */
package com.jalroria.priceDefinition;

import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.priceDefinition.data.PriceDefinition;
import com.jalroria.priceDefinition.gui.PanelPriceDefinition;
import com.jalroria.util.ToolKit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ViewPriceDefinitionImpl implements ViewPriceDefinition {
	private ModelPriceDefinition model;
	private ControllerPriceDefinition con;
	private PanelPriceDefinition panel;
	private TableModelPriceDefinition tableModel;
	/**
	 * Last search condition, where null means no filter; only the search handler sets it.
	 */
	private String cond;

	public ViewPriceDefinitionImpl(ModelPriceDefinition model) {
		this.model = model;
		// Registering first lets the model notify this view; processModelChange below needs panel
		// and tableModel, so it runs after both are built.
		model.addViewListener(this);
		panel = (PanelPriceDefinition) JFrameGuiSuper.gui
				.getPanel(PanelPriceDefinition.name);
		// als and lsl are already filled here, because field initializers run before the
		// constructor body.
		panel.register(als);
		tableModel = new TableModelPriceDefinition(panel.getTable());
		panel.registerTable(tableModel, lsl);
		processModelChange(null);
		panel.setSpinnerFromHourModel();
		panel.setSpinnerFromMinuteModel();
		panel.setLeaveTimeModel(model.getLeaveTimes());
	}

	/*
	 * controller注册
	 */
	@Override
	public void addControllerListener(ControllerPriceDefinition con) {
		this.con = con;
	}

	/*
	 * model变化后刷新表格
	 */
	@Override
	public void processModelChange(Object obj) {
		List<PriceDefinition> list;
		// A list passed in is shown as is; any other argument, null included, reloads all rows
		// from model.get(), and a load failure leaves the table unchanged.
		if (obj instanceof List) {
			list = (List) obj;
		} else {
			try {
				list = model.get();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		tableModel.setList(list);
		panel.setContent();
		panel.setFromTime(model.getFromHour(), model.getFromMinute());
		panel.setLeaveTimeModel(model.getLeaveTimes());
	}

	transient ActionListener alInsert = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			PriceDefinition pd = panel.get();
			// Times are packed as hour*100+minute, so 8:30 becomes 830 and 12:00 becomes 1200, and
			// one integer comparison orders them.
			int toTime = pd.getToHour() * 100 + pd.getToMinute();
			int fromTime = pd.getFromHour() * 100 + pd.getFromMinute();
			if (toTime <= fromTime) {
				JOptionPane.showMessageDialog(panel, "您输入的时间必须大于"
						+ pd.getFromHour() + ":" + pd.getFromMinute(),
						" 注意 ", JOptionPane.WARNING_MESSAGE);
				return;
			}
			// 24:00 is the only end accepted in hour 24; 24:15 (2415) passes the check above but
			// is refused here.
			if(pd.getToHour()==24&&pd.getToMinute()!=0){
				JOptionPane.showMessageDialog(panel, "您输入的时间必须小于等于24:00"
						,
						" 注意 ", JOptionPane.WARNING_MESSAGE);
				return;
			}
			con.processInsert(pd);
			// After the insert, the new row is selected and the start spinner is reset to the
			// model's from hour and minute.
			int index = model.getIndex(pd);
			panel.setSelectedIndex(index);
			int from = model.getFromHour();
			int to = model.getFromMinute();
			panel.setFromTime(from, to);
			panel.setLeaveTimeModel(model.getLeaveTimes());
		}
	};
	transient ActionListener alDelete = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			PriceDefinition pd = panel.get();
			con.processDelete(pd);
			int from = model.getFromHour();
			int to = model.getFromMinute();
			panel.setFromTime(from, to);
			panel.setLeaveTimeModel(model.getLeaveTimes());
		}
	};

	transient ActionListener alUpdate = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			PriceDefinition pd;
			pd = panel.get();
			int toTime = pd.getToHour() * 100 + pd.getToMinute();
			int index = panel.getSelectedIndex();
			if (index < 0) {
				return;
			}
			// The start of an update is the stored row's start, copied over whatever the panel
			// shows, so only end, type and price change; stored 8:00 with a panel end of 7:30
			// gives 730 ≤ 800 and is refused.
			PriceDefinition data = model.get(index);
			int fromTime = data.getFromHour() * 100 + data.getFromMinute();
			pd.setFromHour(data.getFromHour());
			pd.setFromMinute(data.getFromMinute());
			if (toTime <= fromTime) {
				JOptionPane.showMessageDialog(panel, "您输入的时间必须大于"
						+ pd.getFromHour() + ":" + pd.getFromMinute(),
						" 注意 ", JOptionPane.WARNING_MESSAGE);
				return;
			}
			con.processUpdate(pd, index);
			int from = model.getFromHour();
			int to = model.getFromMinute();
			panel.setFromTime(from, to);
			panel.setLeaveTimeModel(model.getLeaveTimes());
		}
	};

	transient ActionListener alRefresh = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			processModelChange(null);
		}

	};

	transient ActionListener alSearch = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			String value = panel.getValue();
			// A null or empty value clears the filter, so model.get(null) is asked for every row.
			if (value == null || value.equals("")) {
				cond = null;
			} else {
				String item = panel.getItem();
				// Maps the chosen display title to its column name through the paired
				// titlesSearch/fieldsSearch arrays; an unmatched title stops the search.
				item = ToolKit.getCorresponding(item,
						PriceDefinition.titlesSearch, PriceDefinition.fieldsSearch);
				if (item == null) {
					System.out.println("item=null");
					return;
				}
				// 转义单引号，防止SQL注入
				String escaped = value.replace("'", "''");
				// Mode 0 builds an exact match such as price= '0.5'; any other mode builds a
				// substring match such as type like '%1%'.
				if(panel.getJComboBoxMode()==0)
					cond = item + "= '" + escaped+"'";
				else
					cond = item + " like '%" + escaped+"%'";
			}
			try {
				tableModel.setList(model.get(cond));
				panel.setContent();
			} catch (Exception e1) {
				JFrameGuiSuper.gui.showStatus(e1);
			}
			System.out.println("ViewTemconImplo:" + cond);
		}
	};

	transient ActionListener alExport = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			int option = JOptionPane.showConfirmDialog(JFrameGuiSuper.gui,
					"确定导出吗？", "导出对话框", JOptionPane.YES_NO_OPTION);
			if (option == JOptionPane.YES_OPTION) {

				try {
					JFileChooser jfc = new JFileChooser();
					// 只显示xls文件
					FileFilter ff = new FileNameExtensionFilter(".xls", "xls");
					jfc.setFileFilter(ff);
					int result = jfc.showSaveDialog(null);
					if (result != JFileChooser.APPROVE_OPTION)
						return;
					File file = jfc.getSelectedFile();
					String path = file.getAbsolutePath();
					// Adds .xls unless the path already ends with it in any letter case, so report
					// becomes report.xls while REPORT.XLS stays as chosen.
					model.exportExcel(path.toLowerCase().endsWith(".xls") ? path : path + ".xls");
				} catch (Exception e1) {
					e1.printStackTrace();
					JOptionPane.showMessageDialog(null, "Export failed", "Export failed", JOptionPane.ERROR_MESSAGE);
					JFrameGuiSuper.gui.showStatus("Export failed");
					return;
				}
				JOptionPane.showMessageDialog(null, "导出成功");
				JFrameGuiSuper.gui.showStatus("导出成功");

			}
		}

	};
	/**
	 * Field initializers run in textual order, so this array must stay below the six listeners or
	 * it would hold nulls.
	 */
	transient ActionListener[] als = { alInsert, alDelete, alUpdate, alRefresh,
			alSearch, alExport };

	transient ListSelectionListener lsl = new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Index -1 means nothing is selected and a null row is skipped; otherwise the chosen
			// row fills the panel's editors.
			int index = panel.getSelectedIndex();
			if (index < 0){
				return;
			}
			PriceDefinition data = model.get(index);
			if (data == null) {
				return;
			}
			panel.set(data);
		}
	};

	public static void main(String[] args) {
		// Builds a view on the shared database-backed model instance.
		ModelPriceDefinition model = ModelDBImplPriceDefinition.getInstance();
		new ViewPriceDefinitionImpl(model);
	}

}
