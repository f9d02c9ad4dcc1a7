/*
 * Shows a registration dialog for this workstation. It displays a machine code built from the MAC
 * address and takes a registration code and a server address, then stores the registration through
 * the shared MachineCode singleton. The constructor runs initGUI first, because init and register
 * use the fields it creates. It then shows the dialog, fills the machine code and server fields in
 * init, and attaches the button handlers in register. Both handlers end the process with
 * System.exit once their work returns.
 */
package com.jalroria.client.gui;

import com.jalroria.MvcProperties;
import com.jalroria.client.MachineCode;
import com.jalroria.user.UserGenerate;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class RegisterWks extends JDialog {
	Logger logger = Logger.getLogger(RegisterWks.class.getSimpleName());

	/**
	 * Set to true when the constructor builds the dialog, and cleared by either button handler
	 * just before the process exits.
	 */
	public boolean live = false;

	private static String title = "工作站注册";
	private static String image = "images/register.png";
	private static String image1 = "images/delete.gif";

	/**
	 * Both sides of the dialog are 450 pixels, which matches the sum of the grid column widths set
	 * in initGUI.
	 */
	private static int WIDTH = 450;
	private static int HEIGHT = 450;
	/**
	 * These give the row and column counts of the radio button panel: 1 row and 2 columns, so the
	 * two modes sit side by side.
	 */
	private static int number1 = 1;
	private static int number2 = 2;

	private JLabel jLabel;
	private JLabel jLabelMessage;
	private JTextField jTextFieldMachine;
	private JTextField jTextFieldRegister;
	private JTextField jTextFieldServerIp;
	private JButton jButtonRegister;
	private JButton jButtonClose;
	private ButtonGroup buttonGroup;
	private JPanel jPanel;
	private JRadioButton single;
	private JRadioButton internet;
	private static RegisterWks inits;

	/**
	 * This is the same singleton that ProgramEntrance reads, so a code stored here decides the
	 * mode at the next start.
	 */
	private MachineCode mc = MachineCode.getInstance();

	public RegisterWks() {
		if (live == true) {
			return;
		}
		live = true;
		initGUI();
		this.setTitle(title);
		this.setSize(WIDTH, HEIGHT);
		this.setVisible(true);
		this.setLocationRelativeTo(null);
		this.setResizable(false);
		this.setAlwaysOnTop(true);

		init();
		register();

	}

	public void initGUI() {
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		GridBagLayout thisLayout = new GridBagLayout();
		getContentPane().setLayout(thisLayout);
		// With every weight at zero, cells keep their fixed sizes. The columns are
		// 50+110+130+110+50 = 450 px, so columns 0 and 4 act as side margins. Row 0 has height 0
		// and serves as an empty top row. Rows 1 to 4 are the 70 px form rows, row 5 holds the
		// buttons and row 6 holds the message.
		thisLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
		thisLayout.columnWidths = new int[] { 50, 110, 130, 110, 50 };
		thisLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
		thisLayout.rowHeights = new int[] { 0, 70, 70, 70, 70, 35, 50 };

		jLabel = new JLabel("机器码");
		getContentPane().add(jLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		// The single jLabel field is reused for every row label, so setSize must run right after
		// each new label is assigned; otherwise only the last label would get the bold font.
		setSize();

		jTextFieldMachine = new JTextField();
		getContentPane().add(jTextFieldMachine, new GridBagConstraints(2, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		// The machine code is derived in init and cannot be typed by the user.
		jTextFieldMachine.setEditable(false);

		jLabel = new JLabel("注册码");
		getContentPane().add(jLabel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		setSize();

		jTextFieldRegister = new JTextField();
		getContentPane().add(jTextFieldRegister, new GridBagConstraints(2, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		jLabel = new JLabel("运行模式");
		getContentPane().add(jLabel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		setSize();

		jPanel = new JPanel();
		GridLayout layout = new GridLayout(number1, number2);
		jPanel.setLayout(layout);
		buttonGroup = new ButtonGroup();
		single = new JRadioButton("单机");
		buttonGroup.add(single);
		jPanel.add(single);
		// Network mode is selected by default until a parsed registration code picks a mode.
		internet = new JRadioButton("网络", true);
		buttonGroup.add(internet);
		jPanel.add(internet);

		getContentPane().add(jPanel, new GridBagConstraints(2, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		jLabel = new JLabel("服务器IP");
		getContentPane().add(jLabel, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		setSize();

		jTextFieldServerIp = new JTextField();
		getContentPane().add(jTextFieldServerIp, new GridBagConstraints(2, 4, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		jButtonRegister = new JButton("注册");
		jButtonRegister.setIcon(new ImageIcon(image));
		getContentPane().add(jButtonRegister, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		jButtonClose = new JButton("关闭");
		jButtonClose.setIcon(new ImageIcon(image1));
		getContentPane().add(jButtonClose, new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		jLabelMessage = new JLabel("请与示例公司系统管理员联系，获取注册码！");
		// The grid width is columnWeights.length, which is 6, so the message runs from column 1
		// across every column to the right edge.
		getContentPane().add(jLabelMessage, new GridBagConstraints(1, 6, thisLayout.columnWeights.length, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		setSize();
	};

	/**
	 * Passes the MAC string to the MachineCode singleton, converts it to a machine code and shows
	 * the result. The server field is prefilled from the current MvcProperties.hostName.
	 */
	public void init() {
		mc.setMac(UserGenerate.getMacOnWindow());
		mc.macToMachineCode();
		jTextFieldMachine.setText(mc.getMachineCode());
		jTextFieldServerIp.setText(MvcProperties.hostName);
	}

	/**
	 * Any code that is not exactly 30 characters is rejected before the singleton or hostName is
	 * touched. For example, a 29-character code shows the invalid-code message and changes
	 * nothing. A code of the right length updates hostName, is parsed, and selects the
	 * single-machine radio for mode "0" or the network radio for any other mode. It is stored only
	 * if the singleton reports it valid.
	 */
	public void processRegister() {
		String registerCode = jTextFieldRegister.getText();
		if (registerCode == null || registerCode.length() != 30) {
			JOptionPane.showMessageDialog(null, "非法的注册码！");
			return;
		}
		MvcProperties.hostName = jTextFieldServerIp.getText();
		mc.setRegisterCode(registerCode);
		mc.registerCodeParse();
		if (mc.getMode().equals("0"))
			single.setSelected(true);
		else
			internet.setSelected(true);
		if (mc.isValidRegisterCode()) {
			try {
				// If store throws, the stack trace is printed and the dialog stays open without a
				// success message.
				mc.store();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			JOptionPane.showMessageDialog(this, "工作站注册成功！请重启工作站！");
			this.setVisible(false);
			this.dispose();
		} else {
			JOptionPane.showMessageDialog(this, "工作站注册失败！请与示例公司系统管理员联系！");
		}

	}

	public void setSize() {
		jLabel.setFont(new Font("Dialog", Font.BOLD, 13));
	}

	/**
	 * Called once from the constructor, after initGUI has created both buttons.
	 */
	public void register() {
		jButtonRegister.addActionListener(aljButtonRegister);
		jButtonClose.addActionListener(aljButtonClose);
	}

	/**
	 * This field initializer runs before the constructor body, so the listener already exists when
	 * register attaches it. The process exits after processRegister returns, whatever the outcome.
	 */
	ActionListener aljButtonRegister = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			processRegister();
			live = false;
			System.exit(0);
		}
	};

	ActionListener aljButtonClose = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			setVisible(false);
			dispose();
			live = false;
			System.exit(0);
		}
	};

	/**
	 * Replaces the contact text in the bottom row.
	 */
	public void setjLabelMessage(String comment) {
		jLabelMessage.setText(comment);
	}

	public static void main(String args[]) {
		new RegisterWks();
	}
}
