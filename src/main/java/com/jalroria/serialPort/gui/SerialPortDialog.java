/*
 * Builds a settings dialog that shows values from the static MvcProperties and from the per-port
 * SerialPortSetting.mapPortSetting. It lets the user add and remove TempretureController entries
 * on the port chosen in the combo box, and saves everything either locally or through a server.
 * Each data operation branches on the session user's type: for type 3 it sends a command object
 * through ClientCenter.getInstance_2() and reads the reply; otherwise it works on
 * SerialPortPoolManager's port map directly. The constructor runs initGUI (layout, MvcProperties
 * values, listener wiring), then initData (port names), then refresh (the selected port's fields
 * and controller list).
 */
package com.jalroria.serialPort.gui;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.center.ClientCenter;
import com.jalroria.center.CommandAddTemConSerialPort;
import com.jalroria.center.CommandComSerialPort;
import com.jalroria.center.CommandPortListSerialPort;
import com.jalroria.center.CommandRemoveAllTemConSerialPort;
import com.jalroria.center.CommandRemoveTemConSerialPort;
import com.jalroria.center.CommandStoreMvc;
import com.jalroria.excel.ExcelSerialPort;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.serialPort.RXTXPort;
import com.jalroria.serialPort.SerialPortPoolManager;
import com.jalroria.serialPort.data.SerialPortSetting;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Holds every widget as a field so the listeners and getters further down can read them after
 * construction. The listener fields are paired by array index with the buttons in register.
 */
public class SerialPortDialog extends JDialog {
	private JPanel jPanelSerialPortSet;
	private JPanel jPanelUserConCount;
	private JPanel jPanelUserManagerSet;
	private JPanel jPanelPrintSet;
	private JLabel jLabelSpeed;
	private JComboBox jComboBoxCom;
	private JLabel jLabelDBDriver;
	private JButton jButton1;
	private JTextField jTextField1;
	private JLabel jLabelParity;
	private JLabel jLabel1;
	private JLabel jLabelYuan2;
	private JLabel jLabelYuan;
	private JTextField jTextFieldPing;
	private JTextField jTextFieldGu;
	private JTextField jTextFieldFeng;
	private JLabel jLabelPing;
	private JLabel jLabelGu;
	private JLabel jLabelFeng;
	private JLabel jLabelPriceDefinition;
	private JTextField jTextFieldDN;
	private JLabel jLabelDN;
	private JList jListUserConCount;
	private JScrollPane jScrollPane1;
	private JTextField jTextFieldImageSplash;
	private JTextField jTextFieldImagePath;
	private JTextField jTextFieldIconPath;
	private JTextField jTextFieldHost;
	private JTextField jTextFieldParity;
	private JButton jButtonCancel;
	private JButton jButtonOk;
	private JTextField jTextFieldHeight;
	private JLabel jLabelHeight;
	private JTextField jTextFieldWidth;
	private JLabel jLabelWidth;
	private JTextField jTextFieldLeft;
	private JLabel jLabelLeft;
	private JTextField jTextFieldTop;
	private JLabel jLabelTop;
	private JTextField jTextFieldDBDriver;
	private JTextField jTextFieldURL;
	private JLabel jLabelURL;
	private JButton jButtonIconPath;
	private JLabel jLabelIconPath;
	private JLabel jLabelHost;
	private JLabel jLabelCom;
	private JLabel jLabelUserConCount;
	private JTextField jTextFieldUserConCount;
	private JLabel jLabelUser;
	private JTextField jTextFieldUser;
	private JPasswordField jPasswordFieldPassword;
	private JLabel jLabelPassword;
	private JLabel jLabelUserConAddrCode;
	private JLabel jLabelMs2;
	private JLabel jLabelMs1;
	private JButton jButtonColor2;
	/**
	 * Created at its declaration rather than in initGUI because the jTextFieldColor array further
	 * down is filled during field initialization, which runs before the constructor body; creating
	 * these fields later would leave that array holding nulls.
	 */
	private JTextField jTextFieldColor2 = new JTextField();
	private JButton jButtonColor1;
	private JTextField jTextFieldColor1 = new JTextField();
	private JLabel jLabelColorChooser;
	private JButton jButtonImageSplash;
	private JLabel jLabelImageSplash;
	private JButton jButtonImagePath;
	private JLabel jLabelImagePath;
	private JTextField jTextFieldState;
	private JLabel jLabelState;
	private JTextField jTextFieldWriteExtraLapse;
	private JLabel jLabelWriteExtraLapse;
	private JTextField jTextFieldWriteLapse;
	private JLabel jLabelWriteLapse;
	private JTextField jTextFieldStopBit;
	private JLabel jLabelStopBit;
	private JTextField jTextFieldDataBit;
	private JLabel jLabelDataBit;
	private JTextField jTextFieldSpeed;
	private JLabel jLabelSerialPortSet;
	private JPanel jPanelDBSet;
	private JTextField jTextFieldUserConAddrCode;
	private JTextField jTextFieldPriority;
	private JLabel jLabelPriority;
	private JButton jButtonRemoveAll;
	private JButton jButtonRemove;
	private JButton jButtonAdd;
	/**
	 * Rebuilt by getSerialPortList from the pool map's keys on each call.
	 */
	private List listPortSetting;
	/**
	 * Filled by getUserConAddrList with whatever ModelDBImplTemCon returns.
	 */
	private List listConAddr;
	private List<TempretureController> listUserConAddr;

	/**
	 * Setting last looked up by refresh for the selected port; null when the map has no entry for
	 * it.
	 */
	private SerialPortSetting sps;
	private JPanel panelCom;
	private JPanel panelGprs;
	private JRadioButton jRadioButtonGprs;
	private JRadioButton jRadioButtonCom;
	private ButtonGroup group;

	private JTextField jTextFieldListenPort;
	private JLabel jLabelListenPort;
	private JTabbedPane jTabbedPaneMethd;

	/**
	 * Opens the dialog on its own through the same constructor, so port names and controller lists
	 * still come from the session user's branch in initData and setTemConList.
	 */
	public static void main(String[] args) {
		SerialPortDialog inst = new SerialPortDialog();
		inst.setVisible(true);
		inst.setLocationRelativeTo(null);
	}

	/**
	 * An exception from initData, such as a failed server read for type-3 users, is printed and
	 * reported in a message box, and the dialog is still titled, positioned over
	 * JFrameGuiSuper.gui and refreshed.
	 */
	public SerialPortDialog() {
		super();
		// Must come first: initData and refresh write into the combo box and text fields that
		// initGUI creates.
		initGUI();
		try {
			initData();
			
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "获取端口列表失败:" + e, "注意", JOptionPane.ERROR_MESSAGE);
		} 
		this.setTitle("设置");
		this.setLocationRelativeTo(JFrameGuiSuper.gui);
		// Second refresh after the one at the end of initData; it also runs when initData threw
		// before reaching its own refresh, so the fields still show the selected port when one
		// exists.
		refresh();
	}

	/**
	 * Lays the content pane out as a 3-column, 4-row grid. Row 0 spans all columns with the
	 * communication panel; column 0 rows 1-2 hold the controller list panel, column 1 rows 1-2 the
	 * user-manager panel, and column 2 holds the database panel in row 1 and the print panel in
	 * row 2. Row 3 holds the network-save, save and exit buttons from left to right. An exception
	 * while building is only printed, and register still runs afterwards.
	 */
	private void initGUI() {
		try {
			{
				GridBagLayout thisLayout = new GridBagLayout();
				thisLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0 };
				// Fixed row heights of 100, 300, 120 and 50 with all weights zero, so extra window
				// space is not handed to any row; the column widths below work the same way.
				thisLayout.rowHeights = new int[] { 100, 300, 120, 50 };
				thisLayout.columnWeights = new double[] { 0.0, 0.0, 0.0 };
				thisLayout.columnWidths = new int[] { 230, 354, 290 };
				getContentPane().setLayout(thisLayout);
				{
					// Communication panel: a caption and two radio buttons in row 0, and the
					// tabbed pane holding the serial and GPRS tabs in row 1 across all 20 columns.
					jPanelSerialPortSet = new JPanel();
					GridBagLayout jPanelSerialPortSetLayout = new GridBagLayout();
					jPanelSerialPortSetLayout.columnWidths = new int[] { 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 60, 50, 20, 50,
							50, 20, 50, 50, 50, 50 };
					jPanelSerialPortSetLayout.rowHeights = new int[] { 20, 50 };
					jPanelSerialPortSetLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
							0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
					jPanelSerialPortSetLayout.rowWeights = new double[] { 0.0, 0.0 };
					jPanelSerialPortSet.setLayout(jPanelSerialPortSetLayout);
					// A gridwidth of 3 stretches this panel across the whole top row of the
					// dialog.
					getContentPane().add(jPanelSerialPortSet, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					jPanelSerialPortSet.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
					{
						jLabelSerialPortSet = new JLabel();
						jPanelSerialPortSet.add(jLabelSerialPortSet, new GridBagConstraints(5, 0, 2, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						jLabelSerialPortSet.setText("通讯方式:");
					}
					{
						jTabbedPaneMethd = new JTabbedPane();
						jPanelSerialPortSet.add(jTabbedPaneMethd, new GridBagConstraints(0, 1, 20, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					}
					{
						jRadioButtonCom = new JRadioButton();
						jRadioButtonCom.setText("串口");
						jPanelSerialPortSet.add(jRadioButtonCom, new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
					}
					{
						jRadioButtonGprs = new JRadioButton();
						jRadioButtonGprs.setText("GPRS");
						jPanelSerialPortSet.add(jRadioButtonGprs, new GridBagConstraints(9, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
					}
					{
						// The ButtonGroup makes the two radio buttons exclusive; neither starts
						// selected until setCommunicationMethod applies
						// MvcProperties.CommunicationMethod.
						group = new ButtonGroup();
						group.add(jRadioButtonCom);
						group.add(jRadioButtonGprs);
					}
					{
						// Serial tab: a single row of label/field pairs placed by column index,
						// not in the order they are created here. Columns 12 and 15, the narrow
						// 20-pixel ones, hold the two ms labels that follow the delay fields at
						// columns 11 and 14.
						panelCom = new JPanel();
						GridBagLayout panelComSetLayout = new GridBagLayout();
						panelComSetLayout.columnWidths = new int[] { 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 60, 50, 20, 50, 50,
								20, 50, 50, 50, 50 };
						panelComSetLayout.rowHeights = new int[] { 50 };
						panelComSetLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
								0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
						panelComSetLayout.rowWeights = new double[] { 0.1 };
						panelCom.setLayout(panelComSetLayout);
						{
							jLabelCom = new JLabel();
							panelCom.add(jLabelCom, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
							jLabelCom.setText("端口");
							jLabelCom.setHorizontalAlignment(SwingConstants.RIGHT);
						}
						{
							// Starts with no items; initData fills it through setComs, and every
							// per-port lookup in this class keys on its selected item.
							jComboBoxCom = new JComboBox();
							panelCom.add(jComboBoxCom, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
									GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
							jComboBoxCom.setMinimumSize(new java.awt.Dimension(60, 25));
							jComboBoxCom.setBorder(BorderFactory.createCompoundBorder(null, null));
							jComboBoxCom.getEditor().getEditorComponent().setBackground(Color.white);
						}
						{
							jLabelSpeed = new JLabel();
							panelCom.add(jLabelSpeed, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
							jLabelSpeed.setText("速度");
							jLabelSpeed.setHorizontalAlignment(SwingConstants.RIGHT);
						}
						{
							// The serial parameter fields are read-only. setSerialPortData fills
							// them, and updataTextFieldData and netOk read them back with
							// Integer.parseInt, so an empty field makes those parses throw.
							jTextFieldSpeed = new JTextField();
							jTextFieldSpeed.setEditable(false);
							panelCom.add(jTextFieldSpeed, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						}
						{
							jLabelDataBit = new JLabel();
							panelCom.add(jLabelDataBit, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
							jLabelDataBit.setText("数据位");
							jLabelDataBit.setHorizontalAlignment(SwingConstants.RIGHT);
						}
						{
							jTextFieldDataBit = new JTextField();
							jTextFieldDataBit.setEditable(false);
							panelCom.add(jTextFieldDataBit, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						}
						{
							jLabelStopBit = new JLabel();
							panelCom.add(jLabelStopBit, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
							jLabelStopBit.setText("停止位");
							jLabelStopBit.setHorizontalAlignment(SwingConstants.RIGHT);
						}
						{
							jTextFieldStopBit = new JTextField();
							jTextFieldStopBit.setEditable(false);
							panelCom.add(jTextFieldStopBit, new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						}
						{
							jLabelParity = new JLabel();
							panelCom.add(jLabelParity, new GridBagConstraints(8, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
							jLabelParity.setText("校验位");
							jLabelParity.setHorizontalAlignment(SwingConstants.RIGHT);
						}
						{
							jTextFieldParity = new JTextField();
							jTextFieldParity.setEditable(false);
							panelCom.add(jTextFieldParity, new GridBagConstraints(9, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						}
						{
							jLabelWriteLapse = new JLabel();
							panelCom.add(jLabelWriteLapse, new GridBagConstraints(10, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
							jLabelWriteLapse.setText("标准延时");
							jLabelWriteLapse.setHorizontalAlignment(SwingConstants.RIGHT);
						}
						{
							jTextFieldWriteLapse = new JTextField();
							jTextFieldWriteLapse.setEditable(false);
							panelCom.add(jTextFieldWriteLapse, new GridBagConstraints(11, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						}
						{
							jLabelState = new JLabel();
							panelCom.add(jLabelState, new GridBagConstraints(16, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
							jLabelState.setText("状态");
							jLabelState.setHorizontalAlignment(SwingConstants.RIGHT);
						}
						{
							jTextFieldState = new JTextField();
							jTextFieldState.setEditable(false);
							panelCom.add(jTextFieldState, new GridBagConstraints(17, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						}
						{
							jLabelPriority = new JLabel();
							panelCom.add(jLabelPriority, new GridBagConstraints(18, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
							jLabelPriority.setText("优先级");
							jLabelPriority.setHorizontalAlignment(SwingConstants.RIGHT);
						}
						{
							jTextFieldPriority = new JTextField();
							jTextFieldPriority.setEditable(false);
							panelCom.add(jTextFieldPriority, new GridBagConstraints(19, 0, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						}
						{
							jLabelWriteExtraLapse = new JLabel();
							panelCom.add(jLabelWriteExtraLapse, new GridBagConstraints(13, 0, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
							jLabelWriteExtraLapse.setText("附加延时");
							jLabelWriteExtraLapse.setHorizontalAlignment(SwingConstants.RIGHT);
						}
						{
							jTextFieldWriteExtraLapse = new JTextField();
							jTextFieldWriteExtraLapse.setEditable(false);
							panelCom.add(jTextFieldWriteExtraLapse, new GridBagConstraints(14, 0, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						}
						{
							jLabelMs1 = new JLabel();
							panelCom.add(jLabelMs1, new GridBagConstraints(12, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
							jLabelMs1.setText("ms");
						}
						{
							jLabelMs2 = new JLabel();
							panelCom.add(jLabelMs2, new GridBagConstraints(15, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
							jLabelMs2.setText("ms");
						}
					}
					{
						// The GPRS tab holds only the listening-port field, which is filled at the
						// end of initGUI from MvcProperties.listeningPort and read back by
						// getListeningPort.
						panelGprs = new JPanel();
						GridBagLayout panelGprsSetLayout = new GridBagLayout();
						panelGprsSetLayout.columnWidths = new int[] { 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 60, 50, 20, 50, 50,
								20, 50, 50, 50, 50 };
						panelGprsSetLayout.rowHeights = new int[] { 50 };
						panelGprsSetLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
								0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
						panelGprsSetLayout.rowWeights = new double[] { 0.1 };
						panelGprs.setLayout(panelGprsSetLayout);
						{
							jLabelListenPort = new JLabel();
							jLabelListenPort.setText("侦听端口");
							panelGprs.add(jLabelListenPort, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
									GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
						}
						{
							jTextFieldListenPort = new JTextField();
							panelGprs.add(jTextFieldListenPort, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						}
					}
					// The tab order follows these add calls. The radio buttons, not the selected
					// tab, decide the communication method that is saved.
					jTabbedPaneMethd.add("端口设置", panelCom);
					jTabbedPaneMethd.add("GPRS设置", panelGprs);
				}
				{
					// Controller panel: the count field, the hexadecimal address field, the
					// scrolled controller list, and the add, remove and clear buttons in row 3.
					jPanelUserConCount = new JPanel();
					GridBagLayout jPanelUserConSetLayout = new GridBagLayout();
					jPanelUserConSetLayout.columnWidths = new int[] { 50, 50, 50, 50 };
					jPanelUserConSetLayout.rowHeights = new int[] { 50, 50, 300, 50 };
					jPanelUserConSetLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0 };
					jPanelUserConSetLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0 };
					getContentPane().add(jPanelUserConCount, new GridBagConstraints(0, 1, 1, 2, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					jPanelUserConCount.setLayout(jPanelUserConSetLayout);
					jPanelUserConCount.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
					{
						jLabelUserConCount = new JLabel();
						jPanelUserConCount.add(jLabelUserConCount, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						jLabelUserConCount.setText("单元控制箱数");
						jLabelUserConCount.setHorizontalAlignment(SwingConstants.RIGHT);
					}
					{
						// Editable, unlike the serial fields; updataTextFieldData stores its value
						// per port.
						jTextFieldUserConCount = new JTextField();
						jPanelUserConCount.add(jTextFieldUserConCount, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
					}
					{
						jLabelUserConAddrCode = new JLabel();
						jPanelUserConCount.add(jLabelUserConAddrCode, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						jLabelUserConAddrCode.setText("单元控制箱");
						jLabelUserConAddrCode.setHorizontalAlignment(SwingConstants.RIGHT);
					}
					{
						// Address input for the add button, parsed as hexadecimal by
						// getJTextFieldUserConAddrCode.
						jTextFieldUserConAddrCode = new JTextField();
						jPanelUserConCount.add(jTextFieldUserConAddrCode, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
					}
					{
						jButtonAdd = new JButton();
						jPanelUserConCount.add(jButtonAdd, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
						jButtonAdd.setText("添加");
					}
					{
						jButtonRemove = new JButton();
						jPanelUserConCount.add(jButtonRemove, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
						jButtonRemove.setText("删除");
					}
					{
						jButtonRemoveAll = new JButton();
						jPanelUserConCount.add(jButtonRemoveAll, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
						jButtonRemoveAll.setText("清空");
					}
					{
						jScrollPane1 = new JScrollPane();
						jPanelUserConCount.add(jScrollPane1, new GridBagConstraints(0, 2, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
						{
							// Placeholder model with a single empty string; setTemConList replaces
							// it with the selected port's TempretureController entries.
							ListModel jListUserConCountModel = new DefaultComboBoxModel(new String[] { "" });
							jListUserConCount = new JList();
							jScrollPane1.setViewportView(jListUserConCount);
							jListUserConCount.setModel(jListUserConCountModel);
						}
					}
				}
				{
					// Database panel. Its four text values go to MvcProperties on save and into
					// CommandStoreMvc on network save.
					jPanelDBSet = new JPanel();
					GridBagLayout jPanelDBSetLayout = new GridBagLayout();
					jPanelDBSetLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.1 };
					jPanelDBSetLayout.rowHeights = new int[] { 50, 50, 50, 50 };
					jPanelDBSetLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.1 };
					jPanelDBSetLayout.columnWidths = new int[] { 90, 90, 70, 90, 20 };
					jPanelDBSet.setLayout(jPanelDBSetLayout);
					getContentPane().add(jPanelDBSet, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					jPanelDBSet.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "数据库设置",
							TitledBorder.LEFT, TitledBorder.TOP));
					{
						jLabelUser = new JLabel();
						jPanelDBSet.add(jLabelUser, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						jLabelUser.setText("用户");
						jLabelUser.setHorizontalAlignment(SwingConstants.RIGHT);
					}
					{
						jTextFieldUser = new JTextField();
						jPanelDBSet.add(jTextFieldUser, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						jTextFieldUser.setMinimumSize(new java.awt.Dimension(8, 25));
						jTextFieldUser.setPreferredSize(new java.awt.Dimension(8, 25));
					}
					{
						jLabelPassword = new JLabel();
						jPanelDBSet.add(jLabelPassword, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						jLabelPassword.setText("密码");
						jLabelPassword.setHorizontalAlignment(SwingConstants.RIGHT);
					}
					{
						jPasswordFieldPassword = new JPasswordField();
						jPanelDBSet.add(jPasswordFieldPassword, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						jPasswordFieldPassword.setPreferredSize(new java.awt.Dimension(8, 25));
					}
					{
						jLabelURL = new JLabel();
						jPanelDBSet.add(jLabelURL, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						jLabelURL.setText("数据库定位");
						jLabelURL.setFocusTraversalPolicyProvider(true);
						jLabelURL.setHorizontalAlignment(SwingConstants.RIGHT);
					}
					{
						jTextFieldURL = new JTextField();
						jPanelDBSet.add(jTextFieldURL, new GridBagConstraints(1, 1, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						jTextFieldURL.setPreferredSize(new java.awt.Dimension(8, 25));
					}
					{
						jLabelDBDriver = new JLabel();
						jPanelDBSet.add(jLabelDBDriver, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						jLabelDBDriver.setText("数据库驱动");
						jLabelDBDriver.setHorizontalAlignment(SwingConstants.RIGHT);
					}
					{
						jTextFieldDBDriver = new JTextField();
						jPanelDBSet.add(jTextFieldDBDriver, new GridBagConstraints(1, 2, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						jTextFieldDBDriver.setPreferredSize(new java.awt.Dimension(8, 25));
					}
				}
				{
					// Print panel: the top and left margins in column 1, and the width and height
					// in column 3. All four are parsed as int on save.
					jPanelPrintSet = new JPanel();
					GridBagLayout jPanelPrintSetLayout = new GridBagLayout();
					jPanelPrintSetLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.1 };
					jPanelPrintSetLayout.rowHeights = new int[] { 20, 50, 50, 10 };
					jPanelPrintSetLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.1 };
					jPanelPrintSetLayout.columnWidths = new int[] { 70, 100, 70, 100, 20 };
					jPanelPrintSet.setLayout(jPanelPrintSetLayout);
					getContentPane().add(jPanelPrintSet, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					jPanelPrintSet.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "打印设置",
							TitledBorder.LEFT, TitledBorder.TOP));
					{
						jLabelTop = new JLabel();
						jPanelPrintSet.add(jLabelTop, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						jLabelTop.setText("页顶距");
						jLabelTop.setHorizontalAlignment(SwingConstants.RIGHT);
					}
					{
						jTextFieldTop = new JTextField();
						jPanelPrintSet.add(jTextFieldTop, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						jTextFieldTop.setMinimumSize(new java.awt.Dimension(8, 25));
						jTextFieldTop.setPreferredSize(new java.awt.Dimension(8, 25));
					}
					{
						jLabelLeft = new JLabel();
						jPanelPrintSet.add(jLabelLeft, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						jLabelLeft.setText("左边距");
						jLabelLeft.setHorizontalAlignment(SwingConstants.RIGHT);
					}
					{
						jTextFieldLeft = new JTextField();
						jPanelPrintSet.add(jTextFieldLeft, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						jTextFieldLeft.setMinimumSize(new java.awt.Dimension(8, 25));
						jTextFieldLeft.setPreferredSize(new java.awt.Dimension(8, 25));
					}
					{
						jTextFieldWidth = new JTextField();
						jPanelPrintSet.add(jTextFieldWidth, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						jTextFieldWidth.setPreferredSize(new java.awt.Dimension(8, 25));
					}
					{
						jTextFieldHeight = new JTextField();
						jPanelPrintSet.add(jTextFieldHeight, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						jTextFieldHeight.setPreferredSize(new java.awt.Dimension(8, 25));
					}
					{
						jLabelWidth = new JLabel();
						jPanelPrintSet.add(jLabelWidth, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						jLabelWidth.setText("页宽");
						jLabelWidth.setHorizontalAlignment(SwingConstants.RIGHT);
					}
					{
						jLabelHeight = new JLabel();
						jPanelPrintSet.add(jLabelHeight, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						jLabelHeight.setText("页长");
						jLabelHeight.setHorizontalAlignment(SwingConstants.RIGHT);
					}
				}
				{
					jButtonOk = new JButton();
					getContentPane().add(jButtonOk, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
					jButtonOk.setText("保存");
				}
				{
					jButtonCancel = new JButton();
					getContentPane().add(jButtonCancel, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
					jButtonCancel.setText("退出");
				}
				{
					// User-manager panel on a 10-row grid. It holds jTextFieldHost, jTextFieldDN,
					// the three image path fields with their choosers, the two colour swatches,
					// and then the fee caption with the Feng, Gu and Ping rows, each with a label
					// in column 2.
					jPanelUserManagerSet = new JPanel();
					getContentPane().add(jPanelUserManagerSet, new GridBagConstraints(1, 1, 1, 2, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					{
						// The network-save button is created lazily by getJButton1 and placed in
						// row 3, column 0 of the content pane, to the left of save and exit.
						getContentPane().add(this.getJButton1(),
								new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
										new Insets(0, 0, 0, 0), 0, 0));
					}
					{
						GridBagLayout jPanelUserManageSetLayout = new GridBagLayout();
						jPanelUserManageSetLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.1 };
						jPanelUserManageSetLayout.rowHeights = new int[] { 50, 50, 50, 50, 50, 50, 20, 35, 35, 20 };
						jPanelUserManageSetLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.1 };
						jPanelUserManageSetLayout.columnWidths = new int[] { 50, 80, 30, 80, 30, 20 };
						jPanelUserManagerSet.setLayout(jPanelUserManageSetLayout);
						jPanelUserManagerSet.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "用户管理设置",
								TitledBorder.LEFT, TitledBorder.TOP));
						{
							jLabelHost = new JLabel();
							jPanelUserManagerSet.add(jLabelHost, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
							jLabelHost.setText("标    题");
							jLabelHost.setHorizontalAlignment(SwingConstants.RIGHT);
						}
						{
							jLabelIconPath = new JLabel();
							jPanelUserManagerSet.add(jLabelIconPath, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
							jLabelIconPath.setText("图标地址");
							jLabelIconPath.setHorizontalAlignment(SwingConstants.RIGHT);
						}
						{
							jButtonIconPath = new JButton();
							jPanelUserManagerSet.add(jButtonIconPath, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
							jButtonIconPath.setText("...");
							jButtonIconPath.setPreferredSize(new java.awt.Dimension(8, 25));
							jButtonIconPath.setFocusTraversalPolicyProvider(true);
						}
						{
							jLabelImagePath = new JLabel();
							jPanelUserManagerSet.add(jLabelImagePath, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
							jLabelImagePath.setText("登录图片");
							jLabelImagePath.setHorizontalAlignment(SwingConstants.RIGHT);
						}
						{
							jButtonImagePath = new JButton();
							jPanelUserManagerSet.add(jButtonImagePath, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
							jButtonImagePath.setText("...");
							jButtonImagePath.setPreferredSize(new java.awt.Dimension(30, 25));
						}
						{
							jLabelImageSplash = new JLabel();
							jPanelUserManagerSet.add(jLabelImageSplash, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
							jLabelImageSplash.setText("启动画面");
							jLabelImageSplash.setHorizontalAlignment(SwingConstants.RIGHT);
						}
						{
							jButtonImageSplash = new JButton();
							jPanelUserManagerSet.add(jButtonImageSplash, new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
							jButtonImageSplash.setText("...");
							jButtonImageSplash.setPreferredSize(new java.awt.Dimension(30, 25));
						}
						{
							jLabelColorChooser = new JLabel();
							jPanelUserManagerSet.add(jLabelColorChooser, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
							jLabelColorChooser.setText("表 颜 色");
							jLabelColorChooser.setHorizontalAlignment(SwingConstants.RIGHT);
						}
						{
							// jTextFieldColor1 is already built at its declaration, so only its
							// placement and look are set here. Its background, not its text,
							// carries the colour that getColor1 returns.
							jPanelUserManagerSet.add(jTextFieldColor1, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
							jTextFieldColor1.setText("表颜色一");
							jTextFieldColor1.setMinimumSize(new java.awt.Dimension(8, 25));
							jTextFieldColor1.setHorizontalAlignment(SwingConstants.CENTER);
							jTextFieldColor1.setEditable(false);
						}
						{
							jButtonColor1 = new JButton();
							jPanelUserManagerSet.add(jButtonColor1, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0,
									GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
							jButtonColor1.setText("...");
							jButtonColor1.setPreferredSize(new java.awt.Dimension(8, 25));
						}
						{
							jPanelUserManagerSet.add(jTextFieldColor2, new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
							jTextFieldColor2.setText("表颜色二");
							jTextFieldColor2.setHorizontalAlignment(SwingConstants.CENTER);
							jTextFieldColor2.setMinimumSize(new java.awt.Dimension(8, 25));
							jTextFieldColor2.setEditable(false);
						}
						{
							jButtonColor2 = new JButton();
							jPanelUserManagerSet.add(jButtonColor2, new GridBagConstraints(4, 5, 1, 1, 0.0, 0.0,
									GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
							jButtonColor2.setText("...");
							jButtonColor2.setPreferredSize(new java.awt.Dimension(8, 25));
						}
						{
							jTextFieldHost = new JTextField();
							jPanelUserManagerSet.add(jTextFieldHost, new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
							jTextFieldHost.setPreferredSize(new java.awt.Dimension(8, 25));
						}
						{
							jTextFieldIconPath = new JTextField();
							jPanelUserManagerSet.add(jTextFieldIconPath, new GridBagConstraints(1, 2, 3, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
							jTextFieldIconPath.setPreferredSize(new java.awt.Dimension(8, 25));
						}
						{
							jTextFieldImagePath = new JTextField();
							jPanelUserManagerSet.add(jTextFieldImagePath, new GridBagConstraints(1, 3, 3, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
							jTextFieldImagePath.setPreferredSize(new java.awt.Dimension(8, 25));
						}
						{
							jTextFieldImageSplash = new JTextField();
							jPanelUserManagerSet.add(jTextFieldImageSplash, new GridBagConstraints(1, 4, 3, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
							jTextFieldImageSplash.setPreferredSize(new java.awt.Dimension(8, 25));
						}
						{
							jLabelDN = new JLabel();
							jPanelUserManagerSet.add(jLabelDN, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
							jLabelDN.setText("域名设置");
							jLabelDN.setHorizontalAlignment(SwingConstants.RIGHT);
						}
						{
							jTextFieldDN = new JTextField();
							jPanelUserManagerSet.add(jTextFieldDN, new GridBagConstraints(1, 1, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						}
						{
							// The fee widgets come from lazy getters. These calls create
							// jTextFieldFeng, jTextFieldGu and jTextFieldPing, which the setText
							// calls at the end of initGUI and in initData then fill.
							jPanelUserManagerSet.add(this.getJLabelPriceDefinition(), new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						}
						{
							jPanelUserManagerSet.add(this.getJLabelFeng(), new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						}
						{
							jPanelUserManagerSet.add(this.getJLabelGu(), new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						}
						{
							jPanelUserManagerSet.add(this.getJLabelPing(), new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						}
						{
							jPanelUserManagerSet.add(this.getJTextFieldFeng(), new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						}
						{
							jPanelUserManagerSet.add(this.getJTextFieldGu(), new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						}
						{
							jPanelUserManagerSet.add(this.getJTextFieldPing(), new GridBagConstraints(1, 9, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						}
						{
							jPanelUserManagerSet.add(this.getJLabelYuan(), new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						}
						{
							jPanelUserManagerSet.add(this.getJLabelYuan2(), new GridBagConstraints(2, 8, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						}
						{
							jPanelUserManagerSet.add(this.getJLabel1(), new GridBagConstraints(2, 9, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						}
					}
				}
				jTextFieldDN.setPreferredSize(new Dimension(8, 25));
				{
					// Runs while the combo box is still empty, so it returns at its null check;
					// the list is filled later through refresh.
					setTemConList();
				}
				// Selects a radio button from the saved method before the remaining fields are
				// loaded from MvcProperties.
				setCommunicationMethod();
				jTextFieldListenPort.setText(Integer.toString(MvcProperties.listeningPort));
				jTextFieldHost.setText(MvcProperties.host);
				jTextFieldIconPath.setText(MvcProperties.iconPath);
				jTextFieldImageSplash.setText(MvcProperties.imageSplash);
				jTextFieldImagePath.setText(MvcProperties.imagePath);
				jTextFieldDN.setText(MvcProperties.hostName);
				// The colour swatches show their colours as backgrounds; save writes these
				// backgrounds back to MvcProperties.colors.
				jTextFieldColor1.setBackground(MvcProperties.colors[0]);
				jTextFieldColor2.setBackground(MvcProperties.colors[1]);
				jTextFieldUser.setText(MvcProperties.user);
				jTextFieldURL.setText(MvcProperties.url);
				jPasswordFieldPassword.setText(MvcProperties.password);
				jTextFieldDBDriver.setText(MvcProperties.dbDriverName);
				jTextFieldTop.setText(Integer.toString(MvcProperties.top));
				jTextFieldWidth.setText(Integer.toString(MvcProperties.width));
				jTextFieldLeft.setText(Integer.toString(MvcProperties.left));
				jTextFieldHeight.setText(Integer.toString(MvcProperties.height));
				// The fees are shown by index: fees[2] in the Feng field, fees[1] in Ping and
				// fees[0] in Gu. alOK writes them back with the same mapping.
				jTextFieldFeng.setText(Float.toString(MvcProperties.fees[2]));
				jTextFieldPing.setText(Float.toString(MvcProperties.fees[1]));
				jTextFieldGu.setText(Float.toString(MvcProperties.fees[0]));
				// pack sizes the dialog from the fixed row heights and column widths set above.
				pack();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		register();
	}

	/**
	 * Wires buttons[i] to als[i], so both arrays must keep the same order and the same 11 entries.
	 * jButtonOk goes to alOK, jButton1 to alNetOk, jButtonCancel to alCancel, the three path
	 * buttons to their file choosers, the two colour buttons to their colour choosers, and the
	 * add, remove and clear buttons to alAdd, alRemove and alRemoveAll.
	 */
	public void register() {
		JButton[] buttons = { jButtonOk, jButton1, jButtonCancel, jButtonIconPath, jButtonImagePath, jButtonImageSplash, jButtonColor1,
				jButtonColor2, jButtonAdd, jButtonRemove, jButtonRemoveAll };
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].addActionListener(als[i]);
			// The combo box gets ml, which stores the shown fields under the selected port on a
			// click, and alComNo, which reloads the fields and list when the selection changes.
			jComboBoxCom.addItemListener(alComNo);
			jComboBoxCom.addMouseListener(ml);
		}
	}

	/**
	 * transient keeps this listener out of the dialog's serialized form, as with the other
	 * listener fields. It stores the chosen png path, and a cancelled chooser leaves the field as
	 * it was.
	 */
	transient ActionListener alIconPathFileChooser = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String s = null;
			if((s = getFileName("png图片文件", "png")) != null) {
				jTextFieldIconPath.setText(s);
			}
		}
	};
	
	/**
	 * Same pattern as the icon chooser, with a jpg filter, writing jTextFieldImagePath.
	 */
	transient ActionListener alImagePathFileChooser = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String s = null;
			if((s = getFileName("jpg图片文件", "jpg")) != null) {
				jTextFieldImagePath.setText(s);
			}
		}
	};
	
	/**
	 * Same pattern again, with a jpg filter, writing jTextFieldImageSplash.
	 */
	transient ActionListener alImageSplashFileChooser = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String s = null;
			if((s = getFileName("jpg图片文件", "jpg")) != null) {
				jTextFieldImageSplash.setText(s);
			}
		}
	};
	
	/**
	 * Opens a chooser rooted at the relative directory images, resolved against the working
	 * directory, with an extension filter built from the given description and extension. It
	 * returns the selected file's absolute path, or null when the dialog is not approved or no
	 * file is selected. For example, filterType png gives a filter that accepts files ending in
	 * .png.
	 */
	public String getFileName(String filter, String filterType) {
		JFileChooser fileChooser = new JFileChooser("images");
		fileChooser.addChoosableFileFilter(new FileNameExtensionFilter(filter, filterType));
		if (fileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		File file = fileChooser.getSelectedFile();
		if(file == null) {
			return null;
		}
		return file.getAbsolutePath();
	}
	
	/**
	 * Indexed by the chooser's index argument: 0 is jTextFieldColor1 and 1 is jTextFieldColor2.
	 * The array is built during field initialization, which is why both fields are created at
	 * their declarations.
	 */
	private JTextField[] jTextFieldColor = {jTextFieldColor1, jTextFieldColor2};
	/**
	 * The chooser opens on the saved MvcProperties.colors[0], not on the colour currently shown,
	 * so a pick that has not been saved is not the starting colour the next time.
	 */
	transient ActionListener alColor1Chooser = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			creatColorChooser(MvcProperties.colors[0], 0);
		}
	};
	transient ActionListener alColor2Chooser = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			creatColorChooser(MvcProperties.colors[1], 1);
		}
	};
	
	/**
	 * Only repaints the swatch. MvcProperties.colors changes only when alOK reads the background
	 * back through getColor1 or getColor2. The index must be 0 or 1 to match jTextFieldColor.
	 */
	public void creatColorChooser(Color color, int index) {
		color = JColorChooser.showDialog(this, "设置表颜色" + (index + 1), color);
		// a cancelled chooser returns null; keep the current color then
		if (color != null) {
			jTextFieldColor[index].setBackground(color);
		}
	}

	/**
	 * Parses the hexadecimal address first and stops with a message when it is not valid hex. It
	 * then adds through add1 locally, or through add2 and the server for type-3 users; a null
	 * result leaves the list display as it was.
	 */
	transient ActionListener alAdd = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String com = (String) jComboBoxCom.getSelectedItem();
			int addrCode = 0;
			try {
				// For example, 1a gives 26, while an empty field or g1 throws a
				// NumberFormatException, which is caught here.
				addrCode = getJTextFieldUserConAddrCode();
			} catch (Exception excp) {
				JOptionPane.showMessageDialog(SerialPortDialog.this, "单元控制箱输入错误！");
				SerialPortDialog.this.setFocusable(true);
				return;
			}
			List<TempretureController> list = null;
			if (user.getType() != 3) {
				list = add1(com, addrCode);
			} else {
				list = add2(com, addrCode);
			}
			if (list != null) {
				jListUserConCount.setListData(list.toArray());
			}
		}
	};

	/**
	 * Builds a TempretureController for the port and address, copying its three addr values from
	 * the first entry stored under that address in TempretureController.map; an address with no
	 * such entry is refused with a message and null. When the pool has no RXTXPort for the port
	 * yet, checkPort is asked to set one up from the controller and the port is looked up again.
	 * Otherwise a duplicate is refused, and the controller is added to the existing port.
	 */
	public List<TempretureController> add1(String com, int addrCode) {
		List<TempretureController> list = null;
		RXTXPort port = SerialPortPoolManager.getInstance().map.get(com);
		TempretureController tc = new TempretureController();
		tc.setTemConAddrCode(addrCode);
		// Keyed by the int address, so the lookup uses the parsed value, not the typed text.
		List<TempretureController> ltc = TempretureController.map.get(addrCode);
		if (ltc == null || ltc.size() == 0) {
			// toHexString repeats the address in the hex form the user types, though always in
			// lowercase: a typed 1A is parsed to 26 and shown as 1a.
			JOptionPane.showMessageDialog(SerialPortDialog.this, Integer.toHexString(addrCode) + "：无DB数据，请先数据库中加入！");
			return null;
		}
		tc.setTemConAddr1(ltc.get(0).getTemConAddr1());
		tc.setTemConAddr2(ltc.get(0).getTemConAddr2());
		tc.setTemConAddr3(ltc.get(0).getTemConAddr3());
		tc.setSerialPort(com);
		System.out.println("SerialPortDialog:alAdd:ltc=" + ltc + ",port=" + port);
		// No port yet: checkPort receives the controller, whose serial port was set just above. If
		// the pool still has no entry afterwards, list stays null and the display is left
		// unchanged.
		if (port == null) {
			SerialPortPoolManager.getInstance().checkPort(tc);
			port = SerialPortPoolManager.getInstance().map.get(com);

			if (port != null) {
				list = port.getList();
			}
			System.out.println("SerialPortDialog:alAdd:list new2 =" + SerialPortPoolManager.getInstance().map);
		} else {
			list = port.getList();

			// contains compares with TempretureController's equals, so whatever that method
			// compares decides what counts as a duplicate address.
			if (list.contains(tc)) {
				JOptionPane.showMessageDialog(SerialPortDialog.this, "地址重复！", " 注意 ", JOptionPane.WARNING_MESSAGE);
				return null;
			}

			// The list returned to the caller was fetched before this call, and it is what alAdd
			// then shows.
			port.addToTemConList(tc);
			System.out.println("SerialPortDialog:alAdd:list new3 =" + SerialPortPoolManager.getInstance().map);
		}
		System.out.println("SerialPortDialog:alAdd:list new =" + list + ",port=" + port);
		System.out.println("SerialPortDialog:alAdd:list new1 =" + SerialPortPoolManager.getInstance().map);
		return list;
	}

	/**
	 * Sends the port name and address to the server and returns the list from the reply. write
	 * must come before read on the same client so that the reply read is the one for this request.
	 * A reply of another type gives null with no message, and any exception gives an error message
	 * and null.
	 */
	public List<TempretureController> add2(String com, int addrCode) {
		ClientCenter client = ClientCenter.getInstance_2();
		CommandAddTemConSerialPort comAdd = new CommandAddTemConSerialPort(com, addrCode);
		Object obj;
		try {
			client.write(comAdd);
			obj = client.read();
			if (!(obj instanceof CommandAddTemConSerialPort))
				return null;
			comAdd = (CommandAddTemConSerialPort) obj;
			return comAdd.getList();
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(SerialPortDialog.this, "操作失败", "注意", JOptionPane.ERROR_MESSAGE);
			return null;
		}

	}

	/**
	 * Needs a selected list entry and warns and stops when none is selected. The selection is cast
	 * to TempretureController and removed from the selected port's list through remove1, or
	 * through remove2 for type-3 users.
	 */
	transient ActionListener alRemove = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			Object obj = jListUserConCount.getSelectedValue();
			if (obj == null) {
				JOptionPane.showMessageDialog(SerialPortDialog.this, "请选择一个地址 ", "提醒 ", JOptionPane.WARNING_MESSAGE);
				return;
			}
			TempretureController tc = (TempretureController) obj;
			String com = (String) jComboBoxCom.getSelectedItem();
			List<TempretureController> list = null;
			if (user.getType() != 3) {
				list = remove1(com, tc);
			} else {
				list = remove2(com, tc);
				System.out.println("SerialPortDialog:remove2" + list);
			}

			if (list != null) {
				jListUserConCount.setListData(list.toArray());
			}
		}
	};

	/**
	 * Removes by equals from the list that port.getList() returns and hands that list back;
	 * List.remove drops only the first equal entry. A port missing from the pool gives null, which
	 * leaves the display unchanged.
	 */
	public List<TempretureController> remove1(String com, TempretureController tc) {
		RXTXPort port = SerialPortPoolManager.getInstance().map.get(com);
		if (port == null) {
			return null;
		}
		List<TempretureController> list = port.getList();
		list.remove(tc);
		return list;
	}

	/**
	 * Server counterpart of remove1, with the same write-then-read pairing and the same null
	 * results for an unexpected reply or an exception.
	 */
	public List<TempretureController> remove2(String com, TempretureController tc) {
		ClientCenter client = ClientCenter.getInstance_2();
		CommandRemoveTemConSerialPort comRemove = new CommandRemoveTemConSerialPort(com, tc);
		Object obj;
		try {
			client.write(comRemove);
			obj = client.read();
			if (!(obj instanceof CommandRemoveTemConSerialPort))
				return null;
			comRemove = (CommandRemoveTemConSerialPort) obj;
			return comRemove.getList();
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(SerialPortDialog.this, "操作失败", "注意", JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}

	/**
	 * Clears every controller on the selected port without asking for confirmation, locally
	 * through removeAll1 or through removeAll2 for type-3 users; no list selection is needed.
	 */
	transient ActionListener alRemoveAll = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String com = (String) jComboBoxCom.getSelectedItem();
			List<TempretureController> list = null;
			if (user.getType() != 3) {
				list = removeAll1(com);
			} else {
				list = removeAll2(com);
			}
			if (list != null) {
				jListUserConCount.setListData(list.toArray());
			}
		}
	};

	public List<TempretureController> removeAll1(String com) {
		RXTXPort port = SerialPortPoolManager.getInstance().map.get(com);
		if (port == null) {
			return null;
		}
		List<TempretureController> list = port.getList();
		// Removing a list's own elements empties it in place, so the caller gets back the same
		// list object, now with size 0.
		list.removeAll(list);
		return list;
	}

	/**
	 * Server counterpart of removeAll1, with the same write-then-read pairing and null results as
	 * add2 and remove2.
	 */
	public List<TempretureController> removeAll2(String com) {
		ClientCenter client = ClientCenter.getInstance_2();
		CommandRemoveAllTemConSerialPort comRemoveAll = new CommandRemoveAllTemConSerialPort(com);
		Object obj;
		try {
			client.write(comRemoveAll);
			obj = client.read();
			if (!(obj instanceof CommandRemoveAllTemConSerialPort))
				return null;
			comRemoveAll = (CommandRemoveAllTemConSerialPort) obj;
			return comRemoveAll.getList();
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(SerialPortDialog.this, "操作失败", "注意", JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}

	/**
	 * Copies the shown serial fields into the SerialPortSetting stored for the selected port,
	 * creating the map and the entry when they are missing. The setters run in order and stop at
	 * the first field that fails to parse: with an empty speed field nothing is copied, but a bad
	 * state field leaves speed through writeLapseSet already stored.
	 */
	public void updataTextFieldData() {
		String com = getCom();
		if (com == null)
			return;
		// When the map is created here it is a TreeMap, so walking it yields port names in sorted
		// order.
		if (SerialPortSetting.mapPortSetting == null) {
			SerialPortSetting.mapPortSetting = new TreeMap<String, SerialPortSetting>();
		}
		// A new entry is stored before any field is parsed, so a parse failure still leaves an
		// entry for the port.
		SerialPortSetting sps = SerialPortSetting.mapPortSetting.get(com);
		if (sps == null) {
			sps = new SerialPortSetting(com);
			SerialPortSetting.mapPortSetting.put(com, sps);
		}
		try {
			sps.setSpeed(getSpeed());
			sps.setDataBits(getDataBits());
			sps.setStopBit(getStopBits());
			sps.setParity(getParity());
			sps.setWriteLapse(getWriteLapse());
			sps.setWriteLapseSet(getWriteLapseSet());
			sps.setState(getState());
			sps.setPriority(getPriority());
			sps.setUserConCount(getUserConCount());
		} catch (Exception e) {
			// Shows the exception object itself, so the text is its toString, for example a
			// NumberFormatException naming the rejected input.
			JOptionPane.showMessageDialog(SerialPortDialog.this, e);
		}
	}

	/**
	 * Returns null when the combo box has no items; refresh, updataTextFieldData and setTemConList
	 * return early in that case.
	 */
	public String getCom() {
		return (String) jComboBoxCom.getSelectedItem();
	}

	/**
	 * Each serial getter parses its field's text as a decimal int and throws NumberFormatException
	 * on empty or non-numeric text; the two callers, updataTextFieldData and netOk, catch it.
	 */
	public int getSpeed() {
		return Integer.parseInt(jTextFieldSpeed.getText());
	}

	public int getDataBits() {
		return Integer.parseInt(jTextFieldDataBit.getText());
	}

	public int getStopBits() {
		return Integer.parseInt(jTextFieldStopBit.getText());
	}

	public int getParity() {
		return Integer.parseInt(jTextFieldParity.getText());
	}

	public int getWriteLapse() {
		return Integer.parseInt(jTextFieldWriteLapse.getText());
	}

	/**
	 * Reads jTextFieldWriteExtraLapse, which maps to the setting's writeLapseSet and not to a
	 * field of a similar name.
	 */
	public int getWriteLapseSet() {
		return Integer.parseInt(jTextFieldWriteExtraLapse.getText());
	}

	public int getState() {
		return Integer.parseInt(jTextFieldState.getText());
	}

	public int getPriority() {
		return Integer.parseInt(jTextFieldPriority.getText());
	}

	/**
	 * Parses the editable count field, so unlike the read-only fields it can hold anything the
	 * user typed.
	 */
	public int getUserConCount() {
		return Integer.parseInt(jTextFieldUserConCount.getText());
	}

	/**
	 * Parses every numeric print and fee field before writing anything, so one invalid value
	 * aborts the save with a message and leaves MvcProperties untouched. It then copies all values
	 * into MvcProperties, persists them with store, stores the serial fields for the selected
	 * port, exports the port settings and pool map through ExcelSerialPort, and closes the dialog.
	 * An export failure is only printed, and the dialog closes anyway.
	 */
	transient ActionListener alOK = new ActionListener() {
		public void actionPerformed(ActionEvent e) {

			int top, left, width, height;
			float gu, ping, feng;
			try {
				top = getTop();
				left = getLeft();
				width = getWidths();
				height = getHeights();
				gu = getGu();
				ping = getPing();
				feng = getFeng();
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(SerialPortDialog.this, "对不起,您输入的数值无效", "提示", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// getListeningPort may show its own message for an invalid port number and then falls
			// back to the saved value, so that case does not stop the save.
			MvcProperties.CommunicationMethod = getCommunicationMethod();
			MvcProperties.listeningPort = getListeningPort();
			MvcProperties.host = getHost();
			MvcProperties.iconPath = getIconPath();
			MvcProperties.imagePath = getImagePath();
			MvcProperties.imageSplash = getImageSplash();
			// Reads the swatch backgrounds, which creatColorChooser may have changed since the
			// dialog opened.
			MvcProperties.colors[0] = getColor1();
			MvcProperties.colors[1] = getColor2();
			MvcProperties.user = getUser();
			MvcProperties.password = getPassword();
			MvcProperties.url = getUrl();
			MvcProperties.dbDriverName = getDBDriverName();
			MvcProperties.top = top;
			MvcProperties.left = left;
			MvcProperties.width = width;
			MvcProperties.height = height;
			MvcProperties.hostName = getDN();
			MvcProperties.fees[0] = gu;
			MvcProperties.fees[1] = ping;
			MvcProperties.fees[2] = feng;
			// store runs before updataTextFieldData, so a serial parse error reported there does
			// not undo the saved properties.
			MvcProperties.store();
			updataTextFieldData();
			try {
				// Runs after updataTextFieldData so that the selected port's current fields are
				// included in the exported map.
				ExcelSerialPort.exportSerialPortExcel(SerialPortSetting.mapPortSetting, SerialPortPoolManager.getInstance().map);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// setVisible(false) followed by dispose closes the dialog; netOk and alCancel close it
			// with the same pair.
			SerialPortDialog.this.setVisible(false);
			SerialPortDialog.this.dispose();
		}
	};

	transient ActionListener alNetOk = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			netOk();
		}
	};

	/**
	 * Only type-3 users can save over the network; other users get a notice, and the dialog stays
	 * open. All values, including the selected port's serial fields and name, go into one
	 * CommandStoreMvc. A NumberFormatException from any numeric field aborts before sending and
	 * keeps the dialog open. After sending, the outcome goes to the status line of
	 * JFrameGuiSuper.gui, and the dialog closes whether or not it worked. MvcProperties is not
	 * changed here.
	 */
	public void netOk() {
		if (user.getType() != 3) {
			JOptionPane.showMessageDialog(SerialPortDialog.this, "对不起，不支持该功能", "提示", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		ClientCenter client = ClientCenter.getInstance_2();
		CommandStoreMvc comStore;
		try {
		// The argument order must match CommandStoreMvc's constructor. The fees go in as Feng, Gu,
		// Ping here, unlike the local fees index order of 0 Gu, 1 Ping, 2 Feng.
		comStore = new CommandStoreMvc(getHost(), getIconPath(), getImagePath(), getImageSplash(), getColor1(),
				getColor2(), getUser(), getPassword(), getUrl(), getDBDriverName(), getTop(), getLeft(), getWidths(), getHeights(),
				getDN(), getSpeed(), getStopBits(), getDataBits(), getParity(), getUserConCount(), getWriteLapse(), getWriteLapseSet(),
				getState(), getPriority(), getCom(), getFeng(), getGu(), getPing(), getCommunicationMethod(), getListeningPort());
		} catch (NumberFormatException nfe) {
			JOptionPane.showMessageDialog(SerialPortDialog.this, "对不起,您输入的数值无效", "提示", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		try {
			client.write(comStore);
			Object obj = client.read();
			// A reply of another type is reported neither as success nor as failure: no status is
			// shown, and the dialog still closes.
			if (obj instanceof CommandStoreMvc) {
				JFrameGuiSuper.gui.showStatus("保存成功！");
			}
		} catch (Exception e) {
			JFrameGuiSuper.gui.showStatus("保存失败:" + e);
		}
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * Discards edits made in the dialog. Values already written into mapPortSetting by a click on
	 * the combo box through updataTextFieldData stay there.
	 */
	transient ActionListener alCancel = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			SerialPortDialog.this.setVisible(false);
			SerialPortDialog.this.dispose();
		}
	};
	/**
	 * Must stay below the listener fields it lists, since an initializer cannot read fields
	 * declared after it. Its order matches the buttons array in register.
	 */
	transient ActionListener[] als = { alOK, alNetOk, alCancel, alIconPathFileChooser, alImagePathFileChooser, alImageSplashFileChooser, alColor1Chooser, alColor2Chooser,
			alAdd, alRemove, alRemoveAll };

	/**
	 * Loads the selected port's setting from SerialPortSetting.mapPortSetting into the fields and
	 * reloads its controller list. It does nothing when the map has not been created yet or no
	 * port is selected. A port with no entry shows the values of a fresh SerialPortSetting, which
	 * is not put into the map.
	 */
	public void refresh() {
		String com = (String) jComboBoxCom.getSelectedItem();
		if (SerialPortSetting.mapPortSetting != null && com != null) {
			sps = SerialPortSetting.mapPortSetting.get(com);
			setSerialPortData(sps != null ? sps : new SerialPortSetting(com));
		}
	}

	/**
	 * Writes the currently shown fields into mapPortSetting under the port that is selected when
	 * the click happens.
	 */
	transient MouseListener ml = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
			updataTextFieldData();
		}
	};
	/**
	 * Item listeners receive both the deselect and the select event of a change, so refresh can
	 * run twice per change; both runs read the current selection.
	 */
	transient ItemListener alComNo = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			refresh();
		}
	};

	/**
	 * A null setting leaves the fields as they are but still reloads the controller list. A
	 * failure while loading the list, such as a failed server read, is only printed.
	 */
	public void setSerialPortData(SerialPortSetting sps) {
		if (sps != null) {
			jTextFieldSpeed.setText(Integer.toString(sps.getSpeed()));
			jTextFieldDataBit.setText(Integer.toString(sps.getDataBits()));
			jTextFieldStopBit.setText(Integer.toString(sps.getStopBit()));
			jTextFieldParity.setText(Integer.toString(sps.getParity()));
			jTextFieldWriteLapse.setText(Integer.toString(sps.getWriteLapse()));
			jTextFieldWriteExtraLapse.setText(Integer.toString(sps.getWriteLapseSet()));
			jTextFieldState.setText(Integer.toString(sps.getState()));
			jTextFieldPriority.setText(Integer.toString(sps.getPriority()));
			jTextFieldUserConCount.setText(Integer.toString(sps.getUserConCount()));
		}
		try {
			setTemConList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a new list of the pool map's port names, in the map's own iteration order.
	 */
	public List getSerialPortList() {
		listPortSetting = new ArrayList();
		if (listPortSetting == null) {
			listPortSetting = new ArrayList();
		} else {
			listPortSetting.removeAll(listPortSetting);
		}
		Set set = SerialPortPoolManager.getInstance().map.keySet();
		Iterator it = set.iterator();
		while (it.hasNext()) {
			listPortSetting.add((String) it.next());
		}

		return listPortSetting;
	}

	/**
	 * Returns whatever ModelDBImplTemCon.getInstance().get() gives. When that call throws, the
	 * exception is printed and the emptied list prepared above is returned instead.
	 */
	public List<TempretureController> getUserConAddrList() {
		if (listConAddr == null) {
			listConAddr = new ArrayList();
		} else {
			listConAddr.removeAll(listConAddr);
		}
		try {
			listConAddr = ModelDBImplTemCon.getInstance().get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listConAddr;
	}

	public String getDBDriverName() {
		return jTextFieldDBDriver.getText();
	}

	public String getUrl() {
		return jTextFieldURL.getText();
	}

	public String getUser() {
		return jTextFieldUser.getText();
	}

	/**
	 * Returns the password as a String through JPasswordField.getText, the form that
	 * MvcProperties.password and CommandStoreMvc take.
	 */
	public String getPassword() {
		return jPasswordFieldPassword.getText();
	}

	public String getIconPath() {
		return jTextFieldIconPath.getText();
	}

	public String getImageSplash() {
		return jTextFieldImageSplash.getText();
	}

	public String getImagePath() {
		return jTextFieldImagePath.getText();
	}

	public String getHost() {
		return jTextFieldHost.getText();
	}

	/**
	 * The print getters parse decimal ints; alOK and netOk catch the NumberFormatException that an
	 * empty or non-numeric field throws.
	 */
	public int getTop() {
		return Integer.parseInt(jTextFieldTop.getText());
	}

	public int getWidths() {
		return Integer.parseInt(jTextFieldWidth.getText());
	}

	public int getLeft() {
		return Integer.parseInt(jTextFieldLeft.getText());
	}

	public int getHeights() {
		return Integer.parseInt(jTextFieldHeight.getText());
	}

	public String getDN() {
		return jTextFieldDN.getText();
	}

	/**
	 * A swatch's colour is its background, set from MvcProperties.colors in initGUI or by
	 * creatColorChooser.
	 */
	public Color getColor1() {
		return jTextFieldColor1.getBackground();
	}

	public Color getColor2() {
		return jTextFieldColor2.getBackground();
	}
	
	/**
	 * The fee getters use Float.parseFloat, so 0.5 and 1e-1 are both accepted. An empty field
	 * throws NumberFormatException, which alOK and netOk catch.
	 */
	public float getFeng() {
		return Float.parseFloat(jTextFieldFeng.getText());
	}
	public float getGu() {
		return Float.parseFloat(jTextFieldGu.getText());
	}
	public float getPing() {
		return Float.parseFloat(jTextFieldPing.getText());
	}
	

	/**
	 * Replaces the whole model. A DefaultComboBoxModel built from a non-empty array starts with
	 * its first name selected, which refresh then loads; an empty array leaves nothing selected,
	 * so refresh does nothing.
	 */
	public void setComs(String[] s) {
		ComboBoxModel model = new DefaultComboBoxModel(s);
		jComboBoxCom.setModel(model);

	}

	/**
	 * Read once when the dialog is created, and every branch between server and local operations
	 * checks its type, with 3 taking the ClientCenter path. Field initializers run before the
	 * constructor body, so it is set by the time initData reads it.
	 */
	User user = AuthSession.getInstance().getUser();

	/**
	 * For type-3 users, asks the server for the port names and fees, shows the names in the combo
	 * box, and shows the fees after replacing MvcProperties.fees; a reply of another type leaves
	 * the combo box empty. Other users get the names from SerialPortSetting.getSerialPorts.
	 * Exceptions propagate to the constructor, which reports them.
	 */
	public void initData() throws Exception {
		if (user.getType() == 3) {
			ClientCenter client = ClientCenter.getInstance_2();
			CommandComSerialPort comCom = new CommandComSerialPort();
			client.write(comCom);
			Object obj = client.read();
			if (obj instanceof CommandComSerialPort) {
				comCom = (CommandComSerialPort) obj;
				String[] s = comCom.getCom();
				setComs(s);
				// The server's array replaces the local one, so a later alOK writes the edited
				// fees into that array. The three setText calls need at least three entries, in
				// the same 0 Gu, 1 Ping, 2 Feng order used locally.
				MvcProperties.fees = comCom.getFees();
				jTextFieldFeng.setText(Float.toString(MvcProperties.fees[2]));
				jTextFieldPing.setText(Float.toString(MvcProperties.fees[1]));
				jTextFieldGu.setText(Float.toString(MvcProperties.fees[0]));
			}
		} else {
			setComs(SerialPortSetting.getSerialPorts());
		}
		// Loads the first port's fields and list once the combo box has items.
		refresh();
	}

	/**
	 * Shows the controllers of the selected port, taken from a CommandPortListSerialPort reply for
	 * type-3 users or otherwise from the RXTXPort the pool holds for that port. A port with no
	 * RXTXPort shows an empty list, while a null list or a server reply of another type keeps
	 * whatever the list showed before. Server errors propagate to the caller.
	 */
	public void setTemConList() throws Exception {
		String com = (String) jComboBoxCom.getSelectedItem();
		if (com == null) {
			return ;
		}
		if (user.getType() == 3) {
			ClientCenter client = ClientCenter.getInstance_2();
			CommandPortListSerialPort comPort = new CommandPortListSerialPort(com);
			client.write(comPort);
			Object obj = client.read();
			if (obj instanceof CommandPortListSerialPort) {
				comPort = (CommandPortListSerialPort) obj;
				List<TempretureController> list = comPort.getList();
				if (list != null) {
					jListUserConCount.setListData(list.toArray());
				} else {
					// The result is unused, so the list keeps its previous contents.
					jListUserConCount.getModel();
				}
			}
		} else {
			// Uses the pool's get method here, where add1 and remove1 read its map field directly.
			RXTXPort port = SerialPortPoolManager.getInstance().get(com);
			if (port != null) {
				List<TempretureController> list = port.getList();
				if (list != null) {
					jListUserConCount.setListData(list.toArray());
				} else {
					jListUserConCount.getModel();
				}
			}
				else 
			{
				jListUserConCount.setListData( new String [0]);
			}
		}
	}

	// address codes are entered and shown in hexadecimal
	public int getJTextFieldUserConAddrCode() {
		String s = jTextFieldUserConAddrCode.getText();
		// Radix 16, so 1A and 1a both give 26 and -1 gives -1, while 0x1A is rejected with a
		// NumberFormatException.
		return Integer.parseInt(s, 16);
	}

	/**
	 * Writes the lowercase hex form without leading zeros: 26 becomes 1a, which
	 * getJTextFieldUserConAddrCode parses back to 26.
	 */
	public void setJTextFieldUserConAddrCode(int addrCode) {
		jTextFieldUserConAddrCode.setText(Integer.toHexString(addrCode));
	}

	/**
	 * Created on the first call and reused afterwards. initGUI's call places it, and the buttons
	 * array in register reads the field this call sets, so the call must happen first.
	 */
	private JButton getJButton1() {
		if (jButton1 == null) {
			jButton1 = new JButton();
			jButton1.setText("网络保存");
		}
		return jButton1;
	}

	private JLabel getJLabelPriceDefinition() {
		if (jLabelPriceDefinition == null) {
			jLabelPriceDefinition = new JLabel();
			jLabelPriceDefinition.setText("峰谷平电价：");
		}
		return jLabelPriceDefinition;
	}

	/**
	 * Alignment 4 is SwingConstants.RIGHT, the same right alignment the other labels use.
	 */
	private JLabel getJLabelFeng() {
		if (jLabelFeng == null) {
			jLabelFeng = new JLabel();
			jLabelFeng.setText("峰     段");
			jLabelFeng.setHorizontalAlignment(4);
		}
		return jLabelFeng;
	}

	private JLabel getJLabelGu() {
		if (jLabelGu == null) {
			jLabelGu = new JLabel();
			jLabelGu.setText("谷     段");
			jLabelGu.setHorizontalAlignment(4);
		}
		return jLabelGu;
	}

	private JLabel getJLabelPing() {
		if (jLabelPing == null) {
			jLabelPing = new JLabel();
			jLabelPing.setText("平     段");
			jLabelPing.setHorizontalAlignment(4);
		}
		return jLabelPing;
	}

	/**
	 * The preferred size is set only on this fee field; the Gu and Ping fields keep their default
	 * size.
	 */
	private JTextField getJTextFieldFeng() {
		if (jTextFieldFeng == null) {
			jTextFieldFeng = new JTextField();
			jTextFieldFeng.setPreferredSize(new Dimension(23, 22));
		}
		return jTextFieldFeng;
	}

	private JTextField getJTextFieldGu() {
		if (jTextFieldGu == null) {
			jTextFieldGu = new JTextField();
		}
		return jTextFieldGu;
	}

	private JTextField getJTextFieldPing() {
		if (jTextFieldPing == null) {
			jTextFieldPing = new JTextField();
		}
		return jTextFieldPing;
	}

	private JLabel getJLabelYuan() {
		if (jLabelYuan == null) {
			jLabelYuan = new JLabel();
			jLabelYuan.setText("元");
		}
		return jLabelYuan;
	}

	private JLabel getJLabelYuan2() {
		if (jLabelYuan2 == null) {
			jLabelYuan2 = new JLabel();
			jLabelYuan2.setText("元");
		}
		return jLabelYuan2;
	}

	private JLabel getJLabel1() {
		if (jLabel1 == null) {
			jLabel1 = new JLabel();
			jLabel1.setText("元");
		}
		return jLabel1;
	}
	
	/**
	 * A stored value of 0 selects jRadioButtonCom and 1 selects jRadioButtonGprs. Any other stored
	 * value leaves both buttons unselected, and getCommunicationMethod then returns that stored
	 * value on save.
	 */
	public void setCommunicationMethod() {
		switch (MvcProperties.CommunicationMethod) {
		case 0:
			jRadioButtonCom.setSelected(true);
			break;
		case 1:
			jRadioButtonGprs.setSelected(true);
			break;
		default:
			break;
		}
	}
	/**
	 * Returns 0 or 1 from the radio buttons, or the stored value when neither is selected, so
	 * saving while neither button is selected writes the stored method back unchanged.
	 */
	public int getCommunicationMethod() {
		if (jRadioButtonCom.isSelected()) {
			return 0;
		} else if (jRadioButtonGprs.isSelected()) {
			return 1;
		}else {
			return MvcProperties.CommunicationMethod;
		}
	}

	/**
	 * Parses the trimmed text as a short. Empty text returns MvcProperties.listeningPort with no
	 * message, while text that is not a number in the short range shows a message and also returns
	 * the saved value. For example, 8080 gives 8080, but 40000 exceeds 32767 and falls back.
	 */
	public short getListeningPort() {
		String ss = jTextFieldListenPort.getText().trim();
		try {
			if(ss != null && !ss.equalsIgnoreCase("")) {
				return Short.parseShort(ss);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "对不起,您输入的端口号无效", "提示", JOptionPane.INFORMATION_MESSAGE);
			return MvcProperties.listeningPort;
		}
		return MvcProperties.listeningPort;
	}
}
