/*
 * A Swing panel that edits the parameters of one directive, chosen by the index no, for a selected
 * unit control box and temperature controller, and shows the result log in a table. The
 * constructor builds the toolbar and then the form grid from the objs/dft arrays. getByte and
 * setByte translate between directive bytes and the parameter components, using
 * Directive14.byteLen[no] to map byte positions to components. register wires the toolbar buttons
 * to caller listeners. A single static progress table is shared by every instance and moved
 * between panels by displayProgress/removeDisplayProgress.
 */
package com.jalroria.TempretureControllerLog.gui;

import com.jalroria.MvcProperties;
import com.jalroria.TemConSetGroup.ModelDBImplTemConSetGroup;
import com.jalroria.TemConSetGroup.data.TemConSetGroup;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureControllerLog.TableModelSetAll;
import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.center.ModelNetImplTemCon;
import com.jalroria.directive.Directive14;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.user.AuthSession;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class PanelTemConfig extends JPanel implements ToolBarable {

	/**
	 * Used only by setItemsWhole, to log a failure while loading the setting groups.
	 */
	static Logger logger = Logger.getLogger(PanelTemConfig.class);

	public static void main(String[] args) {
	}
	private JToolBar jToolBar;
	private JLabel jLabel4;
	private JTextField jTextFieldDirective;
	private JLabel jLabel7;
	private JTextField jTextFieldTemConCount;
	private JLabel jLabel5;
	private JTextField jTextFieldDetail;
	private JLabel jLabel3;
	private JTextField jTextFieldTemConNo;
	private JLabel jLabel2;
	private JComboBox jComboBoxTemConAddrCode;
	private JLabel jLabel1;
	private YButton jButtonSet;
	private YButton jButtonInquery;
	private YButton jButtonRefresh;
	private JComboBox jComboBoxItem;
	private YButton jButtonSearch2;
	/**
	 * Parameter input components; objs[i] maps to slot i-2, so the eight slots fit objs entries 2
	 * through 9; a slot stays null when its objs entry is neither String nor String[].
	 */
	private JComponent[] jComponents;
	private JLabel jLabelTitle;
	/**
	 * Stays 0 when inq[0] is 0; in that case the query button is disabled.
	 */
	private int inqDirective;
	private YButton jButtonHSKZQ;
	/**
	 * Also the row index into the Directive14 tables setttingMode and byteLen.
	 */
	private int no; // 区别不同的panel，即不同的指令
	private YButton jButtonSetGroup;
	private JLabel jLabelAn;
	private JLabel jLabelZhu;
	/**
	 * The table, its scroll pane and oldPanel are static, so a single progress table exists for
	 * all panels; oldPanel remembers which panel currently holds the scroll pane so it can be
	 * detached before being added elsewhere.
	 */
	private static JTable jTable;
	private static JScrollPane scrollPane;
	private static PanelTemConfig oldPanel;

	/**
	 * @param objs
	 *            控件的名字，第一个为面板标题，从第三个起为参数控件
	 * @param no
	 *            面板的编号
	 */
	public PanelTemConfig(int no, Object[] objs, Object[] dft, Object[] inq) {
		// no must be assigned before initGUI runs, because initGUI reads
		// Directive14.setttingMode[no].
		this.no = no;
		buildToolBar(inq);
		initGUI(objs, dft);
	}

	/**
	 * Uses a 12-row by 6-column grid where only the last row and column get extra space; rows 0, 1
	 * and 3 hold the header fields, parameters start at row 4, and column 5 is left free for the
	 * progress table added by displayProgress.
	 */
	private void initGUI(Object[] objs, Object[] dft) {
		try {
			GridBagLayout thisLayout = new GridBagLayout();
			thisLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
					0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.1 };
			thisLayout.rowHeights = new int[] { 30, 30, 30, 30, 30, 30, 30, 30,
					30, 30, 30, 7 };
			thisLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
					0.1 };
			thisLayout.columnWidths = new int[] { 100, 150, 100, 150, 150, 75 };
			this.setLayout(thisLayout);

			jLabel1 = new JLabel();
			this.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 0), 0, 0));
			jLabel1.setText("单元控制箱");
			jLabel1.setHorizontalAlignment(SwingConstants.CENTER);

			jComboBoxTemConAddrCode = new JComboBox<Object>();
			this.add(jComboBoxTemConAddrCode, new GridBagConstraints(1, 0, 1, 1,
					0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

			jLabel2 = new JLabel();
			this.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 0), 0, 0));
			jLabel2.setText("温控器");
			jLabel2.setHorizontalAlignment(SwingConstants.CENTER);

			jTextFieldTemConNo = new JTextField("1");
			// The temperature controller number can be typed only when setttingMode for this panel
			// is false.
			jTextFieldTemConNo.setEnabled(!Directive14.setttingMode[no]);
			this.add(jTextFieldTemConNo, new GridBagConstraints(1, 1, 1, 1, 0.0,
					0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 0), 0, 0));

			jLabel3 = new JLabel();
			this.add(jLabel3, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 0), 0, 0));
			jLabel3.setText("详细信息");
			jLabel3.setHorizontalAlignment(SwingConstants.CENTER);

			jTextFieldDetail = new JTextField();
			this.add(jTextFieldDetail, new GridBagConstraints(3, 0, 2, 1, 0.0,
					0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 0), 0, 0));
			jTextFieldDetail.setText("无");
			jTextFieldDetail.setEditable(false);

			jLabel5 = new JLabel();
			this.add(jLabel5, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));
			jLabel5.setText("现温控器数量");

			jTextFieldTemConCount = new JTextField();
			this.add(jTextFieldTemConCount, new GridBagConstraints(3, 1, 1, 1,
					0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			jTextFieldTemConCount.setText("0");
			jTextFieldTemConCount.setEditable(false);

			jLabelTitle = new JLabel();
			this.add(jLabelTitle, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 0), 0, 0));
			// objs[0] is the title; objs[1] is never read, because the parameter loop starts at
			// index 2.
			jLabelTitle.setText(objs[0].toString());
			jLabelTitle.setHorizontalAlignment(SwingConstants.CENTER);

			JLabel jLabel4 = new JLabel();
			this.add(jLabel4, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 0), 0, 0));
			jLabel4.setText("(请用10进制数填写)");
			jLabel4.setHorizontalAlignment(SwingConstants.LEADING);

			JLabel jLabel7 = new JLabel();
			this.add(jLabel7, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 0), 0, 0));
			jLabel7.setText("指令：");
			jLabel7.setHorizontalAlignment(SwingConstants.CENTER);

			jTextFieldDirective = new JTextField();
			this.add(jTextFieldDirective, new GridBagConstraints(3, 3, 2, 1,
					0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			jTextFieldDirective.setEditable(false);

			// x is the grid column and y the row; each String entry takes a label cell plus a text
			// field cell, and each String[] entry skips the label cell and takes a combo cell, so
			// x always advances by two. Example: entries "A","B","C" put A at columns 0–1 of row
			// 4, B at columns 2–3, then x reaches 4 and wraps, so C lands at columns 0–1 of row 5.
			int y = 4, x = 0;
			jComponents = new JComponent[8];
			for (int i = 2; i < objs.length; i++) {
				if (objs[i] instanceof String) {
					JLabel label = new JLabel(objs[i].toString());
					label.setHorizontalAlignment(JLabel.CENTER);
					this.add(label, new GridBagConstraints(x++, y, 1, 1, 0.0,
							0.0, GridBagConstraints.CENTER,
							GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0,
							0));
					jComponents[i - 2] = new JTextField();
					this.add(jComponents[i - 2], new GridBagConstraints(x++, y,
							1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0,
							0));
					// The default for a text entry is shown via toString, so dft[i-2] must be
					// non-null here.
					Object o = dft[i - 2];
					((JTextField) jComponents[i - 2]).setText(o.toString());
				} else if (objs[i] instanceof String[]) {
					x++;
					jComponents[i - 2] = new JComboBox<Object>();
					this.add(jComponents[i - 2], new GridBagConstraints(x++, y,
							1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0,
							0));
					ComboBoxModel model = new DefaultComboBoxModel<Object>(
							(String[]) objs[i]);
					((JComboBox) jComponents[i - 2]).setModel(model);
					((JComboBox) jComponents[i - 2])
							.setSelectedIndex((Integer) dft[i - 2]);
				}
				if (x == 4) {
					y++;
					x = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public JToolBar getJToolBar() {
		return jToolBar;
	}

	/**
	 * Button creation order matters: register pairs its listener array with Set, Inquery, Refresh,
	 * HSKZQ and SetGroup in exactly this order.
	 */
	public void buildToolBar(Object[] inq) {
		jToolBar = new JToolBar();
		Color color = jToolBar.getBackground();

		jToolBar.addSeparator();
		jButtonSet = new YButton(color);
		jToolBar.add(jButtonSet);
		jButtonSet.setIcon(MvcProperties.imageIconSet);
		jButtonSet.setPreferredSize(new java.awt.Dimension(60, 30));
		jButtonSet.setToolTipText("设置");
		jButtonSet.setText("设置");

		jToolBar.addSeparator();
		jButtonInquery = new YButton(color);
		jToolBar.add(jButtonInquery);
		jButtonInquery.setIcon(MvcProperties.imageIconInquery);
		jButtonInquery.setPreferredSize(new java.awt.Dimension(60, 30));
		jButtonInquery.setToolTipText("查询");
		jButtonInquery.setText("查询");
		// inq[0] must be an Integer; it becomes the query directive returned by getInqDirective.
		if ((Integer) inq[0] == 0) // 查询指令为0时查询不可用
			jButtonInquery.setEnabled(false);
		else
			inqDirective = (Integer) inq[0]; // 取得该设置的查询指令
		jToolBar.addSeparator();
		jButtonRefresh = new YButton(color);
		jToolBar.add(jButtonRefresh);
		jButtonRefresh.setPreferredSize(new java.awt.Dimension(60, 30));
		jButtonRefresh.setIcon(MvcProperties.imageIconRefresh);
		jButtonRefresh.setToolTipText("刷新");
		jButtonRefresh.setText("刷新");

		jToolBar.addSeparator();
		jButtonHSKZQ = new YButton(color);
		jToolBar.add(jButtonHSKZQ);
		jButtonHSKZQ.setPreferredSize(new java.awt.Dimension(80, 30));
		jButtonHSKZQ.setIcon(MvcProperties.imageIconHSKZQ);
		jButtonHSKZQ.setToolTipText("设置所有单元控制箱");
		jButtonHSKZQ.setText("设置全部");

		jToolBar.addSeparator(new Dimension(10, 30));
		jLabelAn = new JLabel();
		jLabelAn.setPreferredSize(new Dimension(40, 30));
		jToolBar.add(jLabelAn);
		jLabelAn.setText("按");
		jLabelAn.setHorizontalAlignment(SwingConstants.CENTER);

		jComboBoxItem = new JComboBox<Object>();
		jComboBoxItem.setMaximumSize(new Dimension(80, 30));
		jToolBar.add(jComboBoxItem);
		jLabelZhu = new JLabel();
		jLabelZhu.setPreferredSize(new Dimension(40, 30));
		jToolBar.add(jLabelZhu);
		jLabelZhu.setText("组");
		jLabelZhu.setHorizontalAlignment(SwingConstants.CENTER);

		jButtonSetGroup = new YButton(color);
		jButtonSetGroup.setText("设置");
		jToolBar.add(jButtonSetGroup);
		jButtonSetGroup.setIcon(MvcProperties.imageIconHSKZQ);
		jButtonSetGroup.setPreferredSize(new Dimension(70, 30));
		jButtonSetGroup.setToolTipText("按温控器分组设置");
	}

	/**
	 * als[k] is attached to the k-th button of the toolbar order, so als may hold at most five
	 * listeners; the item listener goes on the address combo and is skipped when null.
	 */
	public void register(ActionListener[] als, ItemListener il) {
		YButton[] buttons = { jButtonSet, jButtonInquery, jButtonRefresh,
				jButtonHSKZQ, jButtonSetGroup };
		for (int i = 0; i < als.length; i++) {
			// 先删除后加入，不能对同一个按钮同时加入相同的ActionListener
			ActionListener[] al = buttons[i].getActionListeners();
			if (al != null) {
				for (int j = 0; j < al.length; j++)
					buttons[i].removeActionListener(al[j]);
			}
			// Because every existing listener was removed first, calling register again replaces a
			// button's handler instead of stacking a second one.
			buttons[i].addActionListener(als[i]);
		}
		if (il != null) {
			jComboBoxTemConAddrCode.addItemListener(il);
		}
	}

	/**
	 * 取得指令中第j个byte在该面板中对应参数的值
	 * 
	 * @param j
	 *            此为第j个byte
	 * @return 值
	 */
	public byte getByte(int j) {
		String s = null;
		// 先搜索对应的是哪一个查询组件
		int i = 0, len = 0;
		// Sums the byte widths of the components until the running total covers byte j, so i
		// becomes the owning component and len the position just past it. Example: widths {1,2,1}
		// and j=2 give i=1 and len=3.
		for (i = 0; i < Directive14.byteLen[no].length; i++) {
			len += Directive14.byteLen[no][i];
			if (len >= j + 1)
				break;
		}
		if (jComponents[i] instanceof javax.swing.JTextField) { // 取得一个文本内容的byte/word
			s = ((javax.swing.JTextField) jComponents[i]).getText();
			// 先变为int
			int re;
			try {
				re = Integer.parseInt(s);
				// A two-byte field is split in decimal, not binary: 1234 yields 12 for the first
				// byte (len != j+1) and 34 for the second (len == j+1); values above 9999 give -1.
				if (Directive14.byteLen[no][i] == 2) { // word
					if (re > 9999)
						return -1;
					if (len == j + 1)
						return (byte) (re % 100);
					return (byte) (re / 100);
				} else if (Directive14.byteLen[no][i] == 1) { // byte
					// A one-byte field over 255 gives -1; negative input is not rejected and keeps
					// only its low 8 bits, so -1 becomes 0xFF.
					if (re > 255)
						return -1;
				}
			} catch (Exception e) {
				// Non-numeric text also returns -1, which as a byte is 0xFF, the same value as a
				// valid 255.
				return -1;
			}

			// 只保留低8位
			return (byte) (re & 0xFF);
		} else if (jComponents[i] instanceof javax.swing.JComboBox) {
			// 下拉框：选项带“:”时取其前面的数字，否则取选中的序号
			s = (String) ((javax.swing.JComboBox) jComponents[i])
					.getSelectedItem();
			// For an option such as "3:..." the decimal number before the colon is sent, here 3;
			// without a colon the zero-based selected index is sent.
			int index = s.indexOf(":");
			if (index < 0) {
				return (byte) (((JComboBox) jComponents[i]).getSelectedIndex() & 0xFF);
			} else {
				s = s.substring(0, index);
				return (byte) (Integer.parseInt(s) & 0xFF);
			}
		}
		return 0;
	}

	/**
	 * 按指令中table参数所在的位置进行显示
	 * 
	 * @param i
	 * @param returnd
	 */
	public void setByte(int i, Object returnd) {
		// Unlike getByte, i here is the component index, not a byte position.
		if (jComponents[i] instanceof javax.swing.JTextField) { // 以文本显示一个byte/word
			// returnd must be an Integer. Panel 4 shows one-byte values as signed bytes (200 shows
			// as -56), panel 7 formats two-byte values through MvcProperties.toStr with width 4,
			// and all other cases show plain decimal.
			int val = (Integer) returnd;
			((javax.swing.JTextField) jComponents[i])
					.setText(Directive14.byteLen[no][i] == 1 && no == 4 ? Byte
							.toString((byte) val)
							: (Directive14.byteLen[no][i] == 2 && no == 7) ? MvcProperties
									.toStr(val, 4) : Integer.toString(val));
		} else if (jComponents[i] instanceof javax.swing.JComboBox) {
			((javax.swing.JComboBox) jComponents[i])
					.setSelectedIndex((Integer) returnd); // 注意index的范围不能超过itme的大小
		}
	}

	/**
	 * @return 取得单元控制箱指令控制参数中的单元控制箱数量
	 */
	public int getJTextFieldTemConCount() {
		// An empty or non-numeric count field reads as 0.
		String s = jTextFieldTemConCount.getText();
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 设置单元控制箱数量
	 * 
	 * @param textFieldTemConCount
	 */
	public void setJTextFieldTemConCount(int textFieldTemConCount) {
		this.jTextFieldTemConCount.setText(Integer
				.toString(textFieldTemConCount));
	}

	public void setJTextFieldDetail(Object obj) {
		this.jTextFieldDetail.setText(obj == null ? "" : obj.toString());
	}

	/**
	 * Address items are hex strings, so "1a" gives 26; an empty selection or non-hex text gives 0.
	 */
	public int getTemConAddrCode() {
		String s = (String) jComboBoxTemConAddrCode.getSelectedItem();
		try {
			int i = Integer.parseInt(s, 16);
			return i;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Integer.toHexString produces lowercase hex without padding, so the selection changes only
	 * when the combo holds exactly that string, e.g. 26 matches "1a".
	 */
	public void setTemConAddrCode(int textFieldTemConAddrCode) {
		jComboBoxTemConAddrCode.setSelectedItem(Integer
				.toHexString(textFieldTemConAddrCode));
	}

	public void setSelectedTemConAddrCode(int i) {
		this.jComboBoxTemConAddrCode.setSelectedIndex(i);
	}

	public Object getTemConAddrAt(int i) {
		return this.jComboBoxTemConAddrCode.getItemAt(i);
	}

	/**
	 * The new DefaultComboBoxModel selects its first item when the array is non-empty; the details
	 * and count are then refreshed for that address, showing the first controller and the list
	 * size, or blank and 0 when none are found.
	 */
	public void setTemConAddrCodes(Object[] temConAddrCode) {
		ComboBoxModel model = new DefaultComboBoxModel<Object>(temConAddrCode);
		jComboBoxTemConAddrCode.setModel(model);
		int i = getTemConAddrCode();
		List<TempretureController> tcl = TempretureController.getTemCon(i);
		if (tcl == null || tcl.size() == 0) {
			setJTextFieldDetail("");
			setJTextFieldTemConCount(0);
		} else {
			setJTextFieldDetail(tcl.get(0).toString());
			setJTextFieldTemConCount(tcl.size());
		}
	}

	public int getJTextFieldTemConNo() {
		String s = jTextFieldTemConNo.getText();
		try {
			int i = Integer.parseInt(s);
			return i;
		} catch (Exception e) {
			// Invalid text is reset to 0 in the field as well as returned, so the field shows what
			// was used.
			setJTextFieldTemConNo(0);
			return 0;
		}
	}

	public void setJTextFieldTemConNo(int textFieldTemConNo) {
		jTextFieldTemConNo.setText(Integer.toString(textFieldTemConNo));
	}

	public void setDirective(String s) {
	}

	public String getTitle() {
		return jLabelTitle.getText();
	}

	/**
	 * Only the low 8 bits of the query directive are returned.
	 */
	public byte getInqDirective() {
		return (byte) (inqDirective & 0xFF);
	}

	/**
	 * Returns the number of address entries in the combo, not the value of the count text field.
	 */
	public int getTemConCount() {
		return jComboBoxTemConAddrCode.getItemCount();
	}

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	/**
	 * @param s
	 *            设置全部、刷新及分组设置控件是否可用
	 */
	public void setEnable(boolean s) {
		jButtonHSKZQ.setEnabled(s);
		jButtonRefresh.setEnabled(s);
		jLabelAn.setVisible(s);
		jComboBoxItem.setVisible(s);
		jLabelZhu.setVisible(s);
		jButtonSetGroup.setVisible(s);
	}

	/**
	 * Finds the panel named by JFrameGuiSuper.currName and does nothing unless it is a
	 * PanelTemConfig. The shared table is created only on the first call; later calls detach it
	 * from the previous panel and reattach it at column 5, rows 1–11 of the new one.
	 */
	public static void displayProgress(TableModel tableModel) {
		Object panel = JFrameGuiSuper.gui
				.getPanel(JFrameGuiSuper.currName);
		if (panel == null || !(panel instanceof PanelTemConfig))
			return;
		removeDisplayProgress();
		oldPanel = (PanelTemConfig) panel;
		if (jTable == null) {
			scrollPane = new JScrollPane();
			jTable = new JTable();
			scrollPane.getViewport().add(jTable, null);
		}
		oldPanel.add(scrollPane, new GridBagConstraints(5, 1, 1, 11, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		scrollPane.setBorder(new BevelBorder(BevelBorder.LOWERED));
		jTable.setModel(tableModel);
	}

	/**
	 * Same as the overload above, but the target panel is passed in instead of being looked up by
	 * current name.
	 */
	public static void displayProgress(TableModel tableModel, JPanel panel) {
		if (panel == null || !(panel instanceof PanelTemConfig))
			return;
		removeDisplayProgress();
		oldPanel = (PanelTemConfig) panel;
		if (jTable == null) {
			scrollPane = new JScrollPane();
			jTable = new JTable();
			scrollPane.getViewport().add(jTable, null);
		}
		oldPanel.add(scrollPane, new GridBagConstraints(5, 1, 1, 11, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		scrollPane.setBorder(new BevelBorder(BevelBorder.LOWERED));
		jTable.setModel(tableModel);
	}

	/**
	 * oldPanel is not cleared, so later calls simply repeat the remove on the same panel.
	 */
	public static void removeDisplayProgress() {
		if (oldPanel == null || scrollPane == null)
			return;
		oldPanel.remove(scrollPane);
	}

	/**
	 * Does nothing until displayProgress has created the table; after that, the table's model must
	 * be a TableModelSetAll or the cast throws. updateUI forces the table to redraw with the new
	 * list.
	 */
	public static void setContent(List<TemConLog> l) {
		if (jTable == null)
			return;
		((TableModelSetAll) jTable.getModel()).setList(l);
		jTable.updateUI();
	}

	public void setTemConNoEditable(boolean b) {
		jTextFieldTemConNo.setEditable(b);
	}

	public void setItems(Object[] obj) {
		ComboBoxModel model = new DefaultComboBoxModel<Object>(obj);
		jComboBoxItem.setModel(model);
	}

	/**
	 * Items come from setItems, which setItemsWhole fills with TemConSetGroup objects, so the cast
	 * holds for that source.
	 */
	public TemConSetGroup getSelectedItem() {
		return (TemConSetGroup) jComboBoxItem.getSelectedItem();
	}

	/**
	 * Loads the groups once, then refreshes every panel whose title appears in column 0 of
	 * Directive14.setTitles and skips titles with no registered panel. Users of type 3 get address
	 * lists from the network model, others from the database model. If loading the groups fails,
	 * it is logged and the group combos keep their old items while the addresses are still
	 * refreshed.
	 */
	public static void setItemsWhole() {
		List<TemConSetGroup> listGroup = null;
		try {
			listGroup = ModelDBImplTemConSetGroup.getInstance().get();
		} catch (Exception e) {
			logger.error("形成温控器设置面板时，", e);
		}

		for (int i = 0; i < Directive14.setTitles.length; i++) {
			PanelTemConfig panel = (PanelTemConfig) JFrameGuiSuper.gui
					.getPanel(Directive14.setTitles[i][0].toString());
			if (panel == null)
				continue;
			if (AuthSession.getInstance().getUser().getType() == 3)
				panel.setTemConAddrCodes(ModelNetImplTemCon
						.getInstance().toTemConString().toArray());
			else
				panel.setTemConAddrCodes(ModelDBImplTemCon
						.getInstance().toTemConString().toArray());
			if (listGroup != null)
				panel.setItems(listGroup.toArray());
		}
	}
}
