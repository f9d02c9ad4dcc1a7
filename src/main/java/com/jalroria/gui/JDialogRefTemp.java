/*
 * A dialog for viewing and editing the four alarm temperature bounds: floor low/high and room
 * low/high. The constructor builds the layout, wires the two buttons and then loads the stored
 * values. A user of type 3 loads them from the server through ClientCenter; any other user reads
 * them from the refTemp table through the connection pool. Loaded rows fill the text fields, and
 * the dirty flag records whether a stored row exists. On OK the fields are parsed and checked that
 * low does not exceed high, then saved along the same path they were loaded from, before the main
 * window is reset and the dialog closes.
 */
package com.jalroria.gui;

import com.jalroria.TempretureControllerLog.data.RefTemp;
import com.jalroria.center.ClientCenter;
import com.jalroria.center.CommandGetRefTempInit;
import com.jalroria.center.CommandInsertRefTemp;
import com.jalroria.user.AuthModel;
import com.jy.db.ConnectionPool;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

//设置温度参考值
public class JDialogRefTemp extends JDialog {
	/**
	 * Field names follow the on-screen labels: the floor fields hold the 地温 bounds and the room
	 * fields hold the 室温 bounds; jTextFieldTemfoolL is the floor low field.
	 */
	private JLabel jLabelTemfloorL;
	private JTextField jTextFieldTemfoolL;
	private JPanel jPanel1;
	private JLabel jLabelTemRoorL;
	private JLabel jLabelTemRoomH;
	private JButton jButtonCancel;
	private JButton jButtonOk;
	private JTextField jTextFieldTemRoomH;
	private JTextField jTextFieldTemRoomL;
	private JTextField jTextFieldTemfloorH;
	private JLabel jLabelTemfloorH;
	/**
	 * Serves as the header text and also as the place where setInput shows validation errors, so
	 * the dialog can stay open after a bad entry.
	 */
	private JLabel jLabelInput;

	/**
	 * Opens the dialog on its own, with no surrounding application window set up first.
	 */
	public static void main(String[] args) {
		JDialogRefTemp ref = new JDialogRefTemp();
		ref.setVisible(true);
	}

	public JDialogRefTemp() {
		// initGUI must run before init, because init writes loaded values into the text fields
		// that initGUI creates.
		initGUI();
		init();
		setTitle("设置报警温度");
		// Centres the dialog over the main application window.
		this.setLocationRelativeTo(JFrameGuiSuper.gui);
	}

	private void initGUI() {
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		try {
			GridBagLayout thisLayout = new GridBagLayout();
			// There are ten rows. Row 0 is a 60px header, rows 2, 4, 6 and 8 hold the input pairs
			// with 20px spacer rows between them, and row 9 is a 100px button band.
			thisLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
					0.0, 0.0, 0.0, 0.0, 0.0 };
			thisLayout.rowHeights = new int[] { 60, 20, 20, 20, 20, 20, 20, 20,
					20, 100 };
			// Only column 2 has weight, so it is the column that absorbs any extra width given to
			// the dialog.
			thisLayout.columnWeights = new double[] { 0.0, 0.0, 0.1, 0.0, 0.0 };
			thisLayout.columnWidths = new int[] { 136, 80, 50, 30, 100 };
			getContentPane().setLayout(thisLayout);
			getContentPane().setBackground(new java.awt.Color(208, 249, 204));
			{
				jLabelTemfloorL = new JLabel();
				getContentPane().add(
						jLabelTemfloorL,
						new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0,
										0, 0), 0, 0));
				jLabelTemfloorL.setText("地温下限");
				jLabelTemfloorL.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				jTextFieldTemfoolL = new JTextField();
				getContentPane().add(
						jTextFieldTemfoolL,
						new GridBagConstraints(2, 2, 2, 1, 0.0, 0.0,
								GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0,
										0, 0), 0, 0));
				jTextFieldTemfoolL.setBorder(BorderFactory
						.createBevelBorder(BevelBorder.LOWERED));
			}
			{
				jPanel1 = new JPanel();
				// This coloured strip fills column 0 across all ten rows.
				getContentPane().add(
						jPanel1,
						new GridBagConstraints(0, 0, 1, 10, 0.0, 0.0,
								GridBagConstraints.CENTER,
								GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
								0, 0));
				jPanel1.setBackground(new java.awt.Color(156, 192, 137));
			}
			{
				jLabelInput = new JLabel();
				getContentPane().add(
						jLabelInput,
						new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0,
								GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0,
										0, 0), 0, 0));
				jLabelInput.setText("温度参考值如下:");
				jLabelInput.setHorizontalAlignment(SwingConstants.CENTER);
			}
			{
				jLabelTemfloorH = new JLabel();
				getContentPane().add(
						jLabelTemfloorH,
						new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0,
										0, 0), 0, 0));
				jLabelTemfloorH.setText("地温上限");
				jLabelTemfloorH.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				jTextFieldTemfloorH = new JTextField();
				getContentPane().add(
						jTextFieldTemfloorH,
						new GridBagConstraints(2, 4, 2, 1, 0.0, 0.0,
								GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0,
										0, 0), 0, 0));
				jTextFieldTemfloorH.setBorder(BorderFactory
						.createBevelBorder(BevelBorder.LOWERED));
			}
			{
				jLabelTemRoorL = new JLabel();
				getContentPane().add(
						jLabelTemRoorL,
						new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0,
										0, 0), 0, 0));
				jLabelTemRoorL.setText("室温下限");
				jLabelTemRoorL.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				jTextFieldTemRoomL = new JTextField();
				getContentPane().add(
						jTextFieldTemRoomL,
						new GridBagConstraints(2, 6, 2, 1, 0.0, 0.0,
								GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0,
										0, 0), 0, 0));
				jTextFieldTemRoomL.setBorder(BorderFactory
						.createBevelBorder(BevelBorder.LOWERED));
			}
			{
				jLabelTemRoomH = new JLabel();
				getContentPane().add(
						jLabelTemRoomH,
						new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0,
										0, 0), 0, 0));
				jLabelTemRoomH.setText("室温上限");
				jLabelTemRoomH.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				jTextFieldTemRoomH = new JTextField();
				getContentPane().add(
						jTextFieldTemRoomH,
						new GridBagConstraints(2, 8, 2, 1, 0.0, 0.0,
								GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0,
										0, 0), 0, 0));
				jTextFieldTemRoomH.setBorder(BorderFactory
						.createBevelBorder(BevelBorder.LOWERED));
			}
			{
				jButtonOk = new JButton();
				// The OK button spans columns 1–2 and the Cancel button starts at column 3, both
				// in row 9. Fill NONE keeps them at their 60x20 preferred size.
				getContentPane().add(
						jButtonOk,
						new GridBagConstraints(1, 9, 2, 1, 0.0, 0.0,
								GridBagConstraints.CENTER,
								GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
								0, 0));
				jButtonOk.setText("确定");
				jButtonOk.setBackground(new java.awt.Color(75, 128, 11));
				jButtonOk.setBorder(new SoftBevelBorder(BevelBorder.LOWERED,
						null, null, null, null));
				jButtonOk.setPreferredSize(new java.awt.Dimension(60, 20));
			}
			{
				jButtonCancel = new JButton();
				getContentPane().add(
						jButtonCancel,
						new GridBagConstraints(3, 9, 2, 1, 0.0, 0.0,
								GridBagConstraints.CENTER,
								GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
								0, 0));
				jButtonCancel.setText("取消");
				jButtonCancel.setBackground(new java.awt.Color(75, 128, 11));
				jButtonCancel.setPreferredSize(new java.awt.Dimension(60, 20));
				jButtonCancel.setBorder(new SoftBevelBorder(BevelBorder.LOWERED,
						null, null, null, null));
			}
			// Sizes the dialog from the column widths and row heights above.
			this.pack();
		} catch (Exception e) {
			// A layout failure is only printed; register still runs afterwards.
			e.printStackTrace();
		}

		register();
	}

	public void register() {
		// Buttons are matched to listeners by index, so this order must match the order of als: OK
		// with alOK, Cancel with alCancel.
		JButton[] buttons = new JButton[] { jButtonOk, jButtonCancel };
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].addActionListener(als[i]);
		}
	}

	// 初始化界面文本内容
	private ConnectionPool cp = ConnectionPool.getInstance();
	/**
	 * Holds the result of the last load; init reads it after getData or getNetData has filled it.
	 */
	private List<RefTemp> list;

	public void init() {
		try {
			// Type 3 users take the network path; every other type reads the database directly.
			if (AuthModel.getInstance().getUser().getType() == 3) {
				this.getNetData();
			} else {
				this.getData();
			}
			// A null list means nothing was loaded, for example when the server reply was not a
			// CommandGetRefTempInit.
			if (list == null) {
				JOptionPane.showMessageDialog(null, "读取温度参考值失败", "注意",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Each row overwrites the same four fields, so with several rows the last row's values
			// are the ones shown.
			for (int i = 0; i < list.size(); i++) {
				set(list.get(i));
			}

		} catch (Exception e) {
			// An exception from getData lands here and is only printed, which leaves the fields
			// empty and shows no dialog.
			e.printStackTrace();
		}
	}

	// 读取界面文本内容
	public RefTemp get() {
		RefTemp ref = new RefTemp();
		try {
			String s = jTextFieldTemfloorH.getText().trim();
			// After trim, s is non-null, so this test always passes and parseFloat always runs. An
			// empty or non-numeric entry such as "abc" makes it throw, and the catch below returns
			// null for the whole record.
			if (s != null || !s.equals("")) {
				float f = Float.parseFloat(s);
				ref.setTemfloorH(f);
			}
			s = jTextFieldTemfoolL.getText().trim();
			if (s != null || !s.equals("")) {
				float f = Float.parseFloat(s);
				ref.setTemfloorL(f);
			}
			s = jTextFieldTemRoomH.getText().trim();
			if (s != null || !s.equals("")) {
				float f = Float.parseFloat(s);
				ref.setTemRoomH(f);
			}
			s = jTextFieldTemRoomL.getText().trim();
			if (s != null || !s.equals("")) {
				float f = Float.parseFloat(s);
				ref.setTemRoomL(f);
			}
			return ref;
		} catch (Exception e) {
			return null;
		}
	}

	public void set(RefTemp ref) {
		try {
			// Each field is guarded separately, so a getter that throws blanks only its own field.
			String s = Float.toString(ref.getTemfloorH());
			jTextFieldTemfloorH.setText(s);
		} catch (Exception e) {
			jTextFieldTemfloorH.setText("");
		}

		try {
			String s = Float.toString(ref.getTemfloorL());
			jTextFieldTemfoolL.setText(s);
		} catch (Exception e) {
			jTextFieldTemfoolL.setText("");
		}

		try {
			String s = Float.toString(ref.getTemRoomH());
			jTextFieldTemRoomH.setText(s);
		} catch (Exception e) {
			jTextFieldTemRoomH.setText("");
		}

		try {
			String s = Float.toString(ref.getTemRoomL());
			jTextFieldTemRoomL.setText(s);
		} catch (Exception e) {
			jTextFieldTemRoomL.setText("");
		}
	}

	/**
	 * When true, OK inserts a new row; when false, OK updates the existing row. getData clears it
	 * when the table has any row, and getNetData takes it from the server reply.
	 */
	private boolean dirty = true; // 默认进行插入操作

	public List<RefTemp> getData() throws Exception {
		Connection conn = cp.getConnection();
		Statement stmt = null;
		ResultSet rs = null;
		String sql = "select * from refTemp";
		System.out.println(sql);
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			// The list is replaced only once the query has succeeded, so if the query fails the
			// previous list, initially null, stays in place.
			list = new ArrayList<RefTemp>();
			while (rs.next()) {
				// Any returned row switches the later save from insert to update.
				dirty = false; // 进行更新操作
				RefTemp data = new RefTemp();
				data.setNo(rs.getInt("no"));
				data.setTemfloorL(rs.getFloat("temfloorL"));
				data.setTemfloorH(rs.getFloat("temfloorH"));
				data.setTemRoomH(rs.getFloat("temRoomH"));
				data.setTemRoomL(rs.getFloat("temRoomL"));
				list.add(data);
			}
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					stmt.close();
				}
			} finally {
				// The nested finally returns the connection to the pool even if closing the result
				// set or the statement throws.
				cp.releaseConnection(conn);
			}
		}
		return list;
	}

	public List<RefTemp> getNetData() {
		ClientCenter client = ClientCenter.getInstance_2();
		CommandGetRefTempInit com1 = new CommandGetRefTempInit();
		try {
			client.write(com1);
			Object obj = client.read();
			if (obj instanceof CommandGetRefTempInit) {
				com1 = (CommandGetRefTempInit) obj;

				// Over the network, the server decides insert versus update; its flag is sent back
				// unchanged in CommandInsertRefTemp when OK is pressed.
				this.dirty = com1.getRe();
				list = com1.getList();
				JFrameGuiSuper.gui.showStatus("保存成功！");
			}
		} catch (Exception e1) {
			JFrameGuiSuper.gui.showStatus("保存失败:" + e1);
		}
		return list;
	}

	transient ActionListener alOK = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			RefTemp ref = get(); // 从界面获取数据
			// On a parse failure the dialog is closed first and then the error message is shown.
			if (ref == null) {
				setVisible(false);
				dispose();
				JOptionPane.showMessageDialog(null, "温度输入错误", "注意",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Equal bounds pass this check. For example, floor low 20 and high 18 is rejected with
			// the message in the header label, while 20 and 20 is accepted.
			if (ref.getTemfloorH() < ref.getTemfloorL()) {
				setInput("输入错误 下限应小于上限");
				return;
			}
			if (ref.getTemRoomH() < ref.getTemRoomL()) {
				setInput("输入错误 下限应小于上限");
				return;
			}
			try {
				// Errors on the network path are caught here and shown only in the status bar, so
				// execution still continues to the reset and dispose below.
				if (AuthModel.getInstance().getUser().getType() == 3) {
					ClientCenter client = ClientCenter.getInstance_2();
					CommandInsertRefTemp com1 = new CommandInsertRefTemp(ref,
							dirty);
					try {
						client.write(com1);
						Object obj = client.read();
						if (obj instanceof CommandInsertRefTemp) {
							JFrameGuiSuper.gui.showStatus("保存成功！");
						}
					} catch (Exception e1) {
						JFrameGuiSuper.gui.showStatus("保存失败:" + e1);
					}
				} else {
					// Uses the dirty flag that getData set during init.
					if (dirty == false) {
						update(ref);
					} else {
						insert(ref);
					}
				}

			} catch (Exception e1) {
				e1.printStackTrace();
				JOptionPane.showMessageDialog(null, "保存失败:" + e1, "注意",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Reached only after a save without a thrown database error; the main window is reset
			// so it picks up the new bounds.
			JFrameGuiSuper.gui.systemReset();
			dispose();
		}
	};

	public void setInput(String s) {
		jLabelInput.setText(s);
	}

	public void update(RefTemp ref) throws Exception {
		// Parameter order follows the placeholders: floor low, floor high, room low, room high,
		// then the row number in the where clause.
		String sql = "update refTemp set temfloorL=?,temfloorH=?,temRoomL=?,temRoomH=? where no=?";
		Connection conn = cp.getConnection();
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(sql);
			stmt.setFloat(1, ref.getTemfloorL());
			stmt.setFloat(2, ref.getTemfloorH());
			stmt.setFloat(3, ref.getTemRoomL());
			stmt.setFloat(4, ref.getTemRoomH());
			stmt.setInt(5, ref.getNo());
			stmt.executeUpdate();
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
			} finally {
				cp.releaseConnection(conn);
			}
		}
	}

	public void insert(RefTemp ref) throws Exception {
		// Unlike update, the row number is bound first here.
		String sql = "insert into refTemp(no,temfloorL,temfloorH,temRoomL,temRoomH) VALUES(?,?,?,?,?)";
		Connection conn = cp.getConnection();
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, ref.getNo());
			stmt.setFloat(2, ref.getTemfloorL());
			stmt.setFloat(3, ref.getTemfloorH());
			stmt.setFloat(4, ref.getTemRoomL());
			stmt.setFloat(5, ref.getTemRoomH());
			stmt.executeUpdate();
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
			} finally {
				cp.releaseConnection(conn);
			}
		}
	}

	/**
	 * Discards any edits by closing the dialog without saving.
	 */
	transient ActionListener alCancel = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			dispose();
		}
	};
	/**
	 * Instance initialisers run in textual order, so this array must come after alOK and alCancel
	 * to hold both listeners. It is filled before the constructor calls register.
	 */
	transient ActionListener[] als = { alOK, alCancel };

}
