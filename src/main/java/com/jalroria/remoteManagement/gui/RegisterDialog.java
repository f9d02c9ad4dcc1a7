/*
 * Builds a Swing dialog where an operator enters a machine code, expiry date, node count, use
 * count and run mode, turns them into a registration code, and can then register the resulting
 * workstation on the server. Both actions copy the form into the shared MachineCode singleton,
 * call machineCodeToRegisterCode, and read the results back from it, so the singleton holds
 * whichever inputs were set last. The generate button must run before the workstation button,
 * which refuses to go on while the registration-code field is empty. A static flag stops a second
 * dialog from being shown while one is open, and it is cleared when the dialog closes or hands off
 * to the workstation dialog.
 */
package com.jalroria.remoteManagement.gui;

import com.jalroria.client.MachineCode;
import com.jalroria.remoteManagement.MainRemote;
import com.jalroria.server.ModelServer;
import com.jalroria.server.data.Workstation;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;
import com.jalroria.wksRegister.ModelWksRegNetImpl;
import com.jalroria.wksRegister.ORM.WksRegInfo;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.freixas.jcalendar.JCalendarCombo;

public class RegisterDialog extends JDialog {
	/**
	 * Used only by create, to record failures when saving registration info.
	 */
	static Logger logger = Logger.getLogger("RegisterDialog");

	/**
	 * Shared by every instance; the constructor that shows a dialog sets it, and windowClosing or
	 * createWks clears it, so while it is true a new RegisterDialog returns early.
	 */
	public static boolean live = false;

	private JTextField jMachineCode; // 主机码

	private JCalendarCombo jDate; // 有效期限

	private JFormattedTextField jNodeNumber; // 点数

	private JFormattedTextField jUseNumber; // 使用次数

	private JButton jCreateCode; // 生成注册码

	private JTextField jRegisterCode; // 注册码

	private String image = "images/register.png";

	private JComboBox jComboBoxMode;
	private JTextField jTextFieldCustomer;
	private JTextField jTextFieldCustomerFinal;
	private JTextField jTextFieldEngineer;
	private JButton jRegisterWks;

	public RegisterDialog() {
		// 已有对话框打开时不再显示
		if (live) {
			// The JDialog itself still exists, but initGui, register and setVisible are skipped,
			// so this instance stays an empty hidden window.
			return;
		}
		live = true;
		this.setTitle("服务器－生成注册码");
		this.setSize(500, 450);
		this.setResizable(false);
		this.setLocationRelativeTo(null);

		initGui();

		// A JDialog built with no arguments is modeless, so setVisible returns at once and the
		// listeners below are attached right after the dialog appears.
		this.setVisible(true);
		register();
		// 窗口监听器
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Disposing and clearing live lets the next constructor call show a new dialog.
				RegisterDialog.this.setVisible(false);
				RegisterDialog.this.dispose();
				live = false;
			}

		});
		
		this.setAlwaysOnTop(true);
	}

	public void initGui() {
		GridBagLayout layout = new GridBagLayout();
		this.setLayout(layout);
		// Three columns hold 120-pixel labels, 320-pixel inputs and a zero-width third column with
		// weight 1.0 that takes any extra width; the row heights add up to 400 within the
		// 450-pixel window.
		layout.columnWeights = new double[] { 0.0, 0.0, 1.0 };
		layout.columnWidths = new int[] { 120, 320, 0 };
		layout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
		layout.rowHeights = new int[] { 60, 50, 50, 50, 50, 50, 90, 0 };

		JLabel lblMachineCode = new JLabel("主机码");
		this.getContentPane().add(lblMachineCode, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		jMachineCode = new JTextField();
		this.add(jMachineCode, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0,
						0), 0, 0));

		JLabel lblDate = new JLabel("有效日期");
		this.getContentPane().add(lblDate, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jDate = new JCalendarCombo(1, true);
		this.getContentPane().add(jDate, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0,
						0), 0, 0));

		JLabel lblNodeNumber = new JLabel("点数");
		this.getContentPane().add(lblNodeNumber, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// nodeNumberFormatter is a field initializer, and Java runs those before the constructor
		// body, so it is already set here although it is declared further down.
		jNodeNumber = new JFormattedTextField(this.nodeNumberFormatter);
		Integer defaultNodeNumber = new Integer(1000);
		// The four-digit formatter shows this as "1000", and getText later returns exactly that
		// text.
		jNodeNumber.setValue(defaultNodeNumber);
		this.add(jNodeNumber, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0,
						0), 0, 0));

		JLabel lblUseNumber = new JLabel("使用次数");
		this.getContentPane().add(lblUseNumber, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		jUseNumber = new JFormattedTextField(this.useNumberFormatter);
		Integer defaultUseNumber = new Integer(100);
		// The three-digit formatter shows this as "100".
		jUseNumber.setValue(defaultUseNumber);
		this.add(jUseNumber, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0,
						0), 0, 0));
		
		
		JLabel lblMode = new JLabel("运行模式");
		this.getContentPane().add(lblMode, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		jComboBoxMode = new JComboBox();
		this.add(jComboBoxMode, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0,
						0), 0, 0));
		// The selected index, 0 or 1, becomes the mode string "0" or "1" in create and createWks.
		String [] modes = {"单机","网络"};
		ComboBoxModel modeModel = new DefaultComboBoxModel(modes);
		jComboBoxMode.setModel(modeModel);
		
		
		Dimension buttonSize = new Dimension(155, 45);
		jCreateCode = new JButton("生成注册码");
		jCreateCode.setPreferredSize(buttonSize);
		// ImageIcon(String) reads a file path relative to the working directory, while the other
		// button loads its icon from the classpath.
		jCreateCode.setIcon(new ImageIcon(this.image));
		jCreateCode.setOpaque(false); // 设置JButton是否绘制背景色,true为绘制背景色.
		this.add(jCreateCode, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		
		jRegisterWks = new JButton("注册工作站");
		jRegisterWks.setPreferredSize(buttonSize);
		jRegisterWks.setIcon(new ImageIcon(
				getClass().getClassLoader().getResource("images/superuser.png")));
		jRegisterWks.setOpaque(false); // 设置JButton是否绘制背景色,true为绘制背景色.
		// Both buttons share grid cell (1, 5); the WEST and EAST anchors put them at opposite ends
		// of the 320-pixel column, where two 155-pixel buttons fit side by side.
		this.add(jRegisterWks, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		
		
		
		JLabel lblRegisterCode = new JLabel("注册码");
		this.getContentPane().add(lblRegisterCode, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		jRegisterCode = new JTextField();
		// Read-only; create fills it, and createWks treats empty text as meaning no code has been
		// generated yet.
		jRegisterCode.setEditable(false);
		this.add(jRegisterCode, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0,
						0), 0, 0));

	}

	public void register() {
		// Runs once per shown dialog, so each button gets exactly one listener.
		jCreateCode.addActionListener(alCreateRegisterCode);
		jRegisterWks.addActionListener(alCreateWorkstation);

	}

	ActionListener alCreateRegisterCode = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			create();
		}

	};
	
	ActionListener alCreateWorkstation = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			createWks();
		}

	};
	
	/**
    得到jDate选择的日期
     */
    public String getDate() {
	    Date date = jDate.getDate();
	    //返回日期(yyMMdd格式)
	    SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
	    // Six characters: a two-digit year, then month and day, each zero-padded.
	    String strDate = sdf.format(date);
	    return strDate;
    }
    
    public void createWks() {
    	/*
    	 * 注册码文本框的文字为空，则用户还没有生成注册码。
    	 */
    	String registerCode = jRegisterCode.getText();
    	if( registerCode == null || registerCode.equals("") ) {
    		JOptionPane.showMessageDialog(this, "请先生成注册码！");
    		return;
    	}
    	
    	// 得到用户选择日期的格式化。
        String date = this.getDate();
        // The values are read again here rather than reused from create, so the MAC read below
        // comes from the current form contents.
        int modeIndex = jComboBoxMode.getSelectedIndex();
        String mode = Integer.toString(modeIndex);
        String useNumber = jUseNumber.getText();
        String nodeNumber = jNodeNumber.getText();
        String machineCodeText = jMachineCode.getText();
        // *机器码对象
        MachineCode mc = MachineCode.getInstance();
        mc.setDate(date);
        mc.setMode(mode);
        mc.setUseNumber(useNumber);
        mc.setNodeNumber(nodeNumber);
        mc.setMachineCode(machineCodeText);

        mc.machineCodeToRegisterCode();
        
        String mac = mc.getMac();
        // An empty MAC after conversion stops here with the same prompt and leaves this dialog
        // open.
        if( mac == null || mac.equals("") ) {
    		JOptionPane.showMessageDialog(this, "请先生成注册码！");
    		return;
    	}
        
        // Closing this dialog and clearing live before the workstation dialog appears lets a new
        // RegisterDialog be opened later.
        RegisterDialog.this.setVisible(false);
        RegisterDialog.this.dispose();
        live = false;
        
        // The server model is looked up under the key "Server" and cast to ModelServer.
        ModelServer model = (ModelServer)MainRemote.models.get("Server");
        DialogWks dialog = new DialogWks("注册工作站",mac);
        dialog.setModal(true);
        User user = AuthSession.getInstance().getUser();
        // The workstation comes from the static DialogWks.wks, so a null there skips the insert;
        // otherwise it is stamped with the logged-in user's name and the current time before the
        // insert.
        Workstation w = DialogWks.wks;
        if( w != null ) {
        	w.setName(user.getName());
        	w.setDate(new Date());
        	try {
				model.insert(w);
			} catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, "工作站注册失败！");
				return;
			}
        }
        dialog = null;
    }
    
    /**
        * 生成注册码
        */
       public void create() {     
           // 得到用户选择日期的格式化。
           String date = this.getDate();
           int modeIndex = jComboBoxMode.getSelectedIndex();
           String mode = Integer.toString(modeIndex);
           String useNumber = jUseNumber.getText();
           String nodeNumber = jNodeNumber.getText();
           String machineCodeText = jMachineCode.getText();
           // *机器码对象
           MachineCode mc = MachineCode.getInstance();
           mc.setDate(date);
           mc.setMode(mode);
           mc.setUseNumber(useNumber);
           mc.setNodeNumber(nodeNumber);
           mc.setMachineCode(machineCodeText);
           
           mc.machineCodeToRegisterCode();
           
           // The code is shown before the server lookup, so it stays visible even if a later step
           // fails.
           jRegisterCode.setText(mc.getRegisterCode());
           /*
            * 检查服务器数据库中是否已存在此Mac地址
            */
           ModelServer model = (ModelServer)MainRemote.models.get("Server");
           
           // A non-null result from exists for this MAC disables workstation registration and any
           // other result enables it, so the button follows the most recent create call.
           if( model.exists(mc.getMac()) != null ) {
        	   jRegisterWks.setEnabled(false);
           } else {
        	   jRegisterWks.setEnabled(true);
           }
           
           
           //*注册信息保存
           WksRegInfo wksRegInfo = new WksRegInfo();
           wksRegInfo.copy();
           
           // Save failures are only logged, so the user still sees the generated code and no
           // message reports the error.
           try {
        	ModelWksRegNetImpl.getInstance().insert(AuthSession.getInstance().getUser(), wksRegInfo);   
           } catch ( Exception e ) {
        	   e.printStackTrace();
        	   logger.error( "注册信息保存时，"+e );
           }

       }

	public static void main(String args[]) {
		// Standalone entry point that opens the dialog directly.
		new RegisterDialog();
	}
	
	/**
	 * Integer values are shown as exactly four digits with no grouping: 7 becomes "0007", 1000
	 * stays "1000", and 12345 loses its leading digit to give "2345".
	 */
	JFormattedTextField.AbstractFormatter nodeNumberFormatter = new JFormattedTextField.AbstractFormatter() {

		@Override
		public String valueToString(Object value) {
			if( value == null ) {
				return "0000";
			}
			// A value that is not an Integer throws ClassCastException here.
			Integer number = (Integer) value;
			NumberFormat numberFormat = NumberFormat.getIntegerInstance();
			numberFormat.setMaximumIntegerDigits(4);
			numberFormat.setMinimumIntegerDigits(4);
			numberFormat.setGroupingUsed(false);
			
			return numberFormat.format(number);
		}

		@Override
		public Object stringToValue(String text) {
			// Null text becomes 0.
			if( text == null ) {
				return 0;
			}
			// Text that is not a plain integer makes parseInt throw NumberFormatException.
			Integer number = Integer.parseInt(text);
			return number;
		}
		
	};
	
/**
 * Works like the node formatter but with three digits: 100 stays "100", 5 becomes "005", 1000
 * becomes "000", and null becomes "000".
 */
JFormattedTextField.AbstractFormatter useNumberFormatter = new JFormattedTextField.AbstractFormatter( ) {

		@Override
		public String valueToString(Object value) {
			if( value == null ) {
				return "000";
			}
			Integer number = (Integer) value;
			NumberFormat numberFormat = NumberFormat.getIntegerInstance();
			numberFormat.setMaximumIntegerDigits(3);
			numberFormat.setMinimumIntegerDigits(3);
			numberFormat.setGroupingUsed(false);
			
			return numberFormat.format(number);
		}

		@Override
		public Object stringToValue(String text) {
			if( text == null ) {
				return 0;
			}
			// Null text gives 0 above; other non-integer text makes parseInt throw
			// NumberFormatException.
			Integer number = Integer.parseInt(text);
			return number;
		}
		
	};
}
