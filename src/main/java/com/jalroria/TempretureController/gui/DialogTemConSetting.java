/*
 * Builds a dialog for adding a whole floor of thermostats on one unit control box. The top rows
 * take the box address in hex, a thermostat count from a spinner, and the community, building and
 * room; below them sits a grid of editable combo boxes, one per thermostat slot, whose candidates
 * are loaded once into a static array. Changing the spinner enables only the first n combo boxes.
 * The caller attaches the button actions through register(ActionListener[]) and then reads the
 * result through get(), which creates controllers numbered 1 to n for the local workstation.
 */
package com.jalroria.TempretureController.gui;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*
 * 按楼层添加温控器
 */
public class DialogTemConSetting extends JDialog{
	/**
	 * Latest spinner value; stays 0 until the spinner first changes.
	 */
	private int index_spn;
	private String [] titles = {"单元控制箱:","温控器数量:","小区名称:","楼号:","房间号:","安装位置:"};						  
	/**
	 * Its length sizes the text array; slot 1 is never filled because the spinner takes that row.
	 */
	private static String [] textInit = { "","","","",""};
	private static String [] comboItems;
	private static String [] lineLabels;
	private static String [] buttonTexts = {"新增","删除","取消"};
	private JButton [] button;
	private JTextField [] text;
	private JLabel [] label;
	private JCheckBox [] check;
	private JComboBox [] comb;
	private JSpinner spn;
	
	List<TempretureController> list;
	
	static {
		// If loading the candidates fails, an empty array leaves the combo boxes blank but still
		// editable.
		try {
			comboItems = MvcProperties.loadContents(MvcProperties.position);
		} catch (Exception e) {
			e.printStackTrace();
			comboItems = new String[0];
		} 
	}
	
	public DialogTemConSetting() {
		init();
		initGUI();
		setTitle("按楼层设置设备信息");
		setSize(740, 550);
		setLocationRelativeTo(null);
		setAlwaysOnTop(true);
	}
	
	public void init() {
		lineLabels = new String[MvcProperties.TemConMaxNum];
		for(int i = 0; i < MvcProperties.TemConMaxNum ; i++) {
			lineLabels[i] = String.valueOf(i+1)+".";
		}
	}

	public void initGUI() {
		int width = 60;
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		GridBagLayout layout = new GridBagLayout();
		this.setLayout(layout);
		layout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,0.0};
		layout.columnWidths = new int[] {30,width,30,width,30,width,30,width,30,width,30,width,30,width,30,width};
		layout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,0.0};
		layout.rowHeights = new int[] {40,40,40,40,40,20,40,40,40,40,40,40,50,0};

		label = new JLabel[titles.length];
		int x = 2;
		int y = 0;
		for(int i = 0; i < titles.length; i++){
			label[i] = new JLabel(titles[i]);
			getContentPane().add(label[i], new GridBagConstraints(x, y, 3, 1,0, 0,GridBagConstraints.EAST , GridBagConstraints.NONE,new Insets(0, 0, 0, 0), 0, 0));
			y++;
		}
		
		text = new JTextField[textInit.length];
		int d = 5;
		y = 0;
		// Rows 0 to 4 hold the inputs; the sixth label, for install position, has no field beside
		// it and heads the combo grid.
		for(int i = 0; i < 5; i++){
			if(i != 1) {
				text[i] = new JTextField();
				getContentPane().add(text[i], new GridBagConstraints(d, y, 4, 1,
						0, 0,GridBagConstraints.CENTER , GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 0, 0), 0, 0));
			} else {
				// Starts at 48 and allows 1 to 48.
				SpinnerNumberModel model = new SpinnerNumberModel(48, 1, 48, 1);
				spn = new JSpinner(model); 
				getContentPane().add(spn, new GridBagConstraints(d, y, 3, 1,
						0, 0,GridBagConstraints.CENTER , GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 0, 0), 0, 0));
			}
			y++;
		}

		label = new JLabel[lineLabels.length];
		comb = new JComboBox[lineLabels.length];
		x = 0;
		y = 6;
		// Eight label and combo pairs per row: x advances by 2 and wraps at 16, so slot 8 starts
		// row 7 at column 0.
		for (int i = 0; i < comb.length; i++) {
			comb[i] = new JComboBox<String>();
			Dimension size = new Dimension(width, 30);
			comb[i].setMaximumSize(size);
			comb[i].setMinimumSize(size);	
			comb[i].setModel(new DefaultComboBoxModel<String>(comboItems));// 安装位置候选项
			label[i] = new JLabel(lineLabels[i]);
			getContentPane().add(label[i], new GridBagConstraints(x, y, 1, 1, 0.0, 0.0,	GridBagConstraints.EAST, GridBagConstraints.NONE,	new Insets(0, 10, 0, 0), 0, 0));
			getContentPane().add(comb[i], new GridBagConstraints(x+1, y, 1, 1, 0.0, 0.0,	GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,	new Insets(0, 0, 0, 0), 0, 0));
			comb[i].setEditable(true);
			x += 2;
			x = x % 16;
			if(x == 0) {
				y++;
			}
		}
		
		button = new JButton[buttonTexts.length];
		x = 5;
		y = 12;
		for (int i = 0; i < buttonTexts.length; i++) {
			button[i] = new JButton(buttonTexts[i]);
			getContentPane().add(button[i], new GridBagConstraints(x, y, 2, 1,0, 0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,	new Insets(0, 0, 0, 0), 0, 0));
			x += 2;
		}
		register();
	}
	
	public void register() {
		spn.addChangeListener(new SpnChangeListener());
	}
	
	/**
	 * Buttons already holding a listener are skipped, so repeated calls do not stack actions; each
	 * listener is matched to the button at the same index.
	 */
	public void register(ActionListener [] als) {
		
		for(int i = 0; i < als.length; i++) {
			if(button[i].getActionListeners().length == 0) {
				button[i].addActionListener(als[i]);
			}
		}
	}	
	
	public void getAllTest() {
		for(int i = 0; i < 5; i++){
			if(i == 1) {
				System.out.println(spn.getValue());
			} else {
				System.out.println(text[i].getText());
			}
		}
		for(int j = 0; j < index_spn; j++){
			System.out.println(comb[j].getSelectedIndex());
		}
	}

	class SpnChangeListener implements ChangeListener{
		@Override
		public void stateChanged(ChangeEvent e) {
			if(e.getSource() == spn) {
				// Disables every slot, then re-enables the first index_spn of them.
				index_spn = (Integer)spn.getValue();
				for(int i = 0; i < MvcProperties.TemConMaxNum; i++) {
					comb[i].setEnabled(false);
				}
				for(int j = 0; j < index_spn; j++) {
					comb[j].setEnabled(true);
				}
			}
		}
	}
		
	
	public static void main(String[] args) {
		new DialogTemConSetting().setVisible(true);
	}
	
	/**
	 * Returns null and shows a message when the address is not a non-zero hex number; e.g. "1A"
	 * parses to 26.
	 */
	public List<TempretureController> get() {
		int n = (Integer)spn.getValue();
		if(n <= 0) {
			return null;
		}
		
		// The same list instance is cleared and refilled on each call, so a list returned earlier
		// changes too.
		if(list == null) {
			list = new ArrayList<TempretureController>();
		} else {
			list.clear();
		}
		
		String addrText = text[0].getText();
		int addrCode;
		try {
			addrCode = Integer.parseInt(addrText,16);
			if(addrCode == 0) {
				throw new Exception("");
			}
		} catch(Exception e) {
			JOptionPane.showMessageDialog(this, "单元控制箱地址错误！");
			return null;
		} 
		
		String addr1 = text[2].getText().trim();
		String addr2 = text[3].getText().trim();
		String addr3 = text[4].getText().trim();
		
		for(int i = 0; i < n; i++) {
			TempretureController tc = new TempretureController();
			tc.setTemConAddrCode(addrCode);
			// Thermostats are numbered from 1, each taking its position text from the combo box of
			// the same slot.
			tc.setTemConName((byte)(i+1));
			tc.setSetAddr((String)comb[i].getSelectedItem());
			tc.setPowers(MvcProperties.powerDefault);
			tc.setTemConAddr1(addr1);
			tc.setTemConAddr2(addr2);
			tc.setTemConAddr3(addr3);
			// Workstation "0" makes putMap file these into the local map.
			tc.setWorkstation("0");
			list.add(tc);
		}
		
		return list;
	}
	
	/**
	 * Repeats get()'s address parsing but reports failure as -1 instead of null.
	 */
	public int getAddrCode() {
			String addrText = text[0].getText();
			int addrCode;
			try {
				addrCode = Integer.parseInt(addrText,16);
				if(addrCode == 0) {
					throw new Exception("");
				}
			} catch(Exception e) {
				JOptionPane.showMessageDialog(this, "单元控制箱地址错误！");
				return -1;
			} 
			return addrCode;
	}
	
	
	
}
