/*
 * Shows a panel with a refresh button and a tree of serial ports, the temperature controllers on
 * each port, and the controllers listed under each one's address code. Pressing refresh rebuilds
 * the whole tree model from SerialPortPoolManager's port map. A mouse press on a controller node,
 * or on a node below one, stores the chosen controller in the shared static
 * TempretureController.currTC and shows it in the main window's status bar. The tree stays empty
 * until the first refresh.
 */
package com.jalroria.TempretureController.gui;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.serialPort.RXTXPort;
import com.jalroria.serialPort.SerialPortPoolManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/*
 * 单元控制箱和温控器配置数据 管理结点树
 */
public class PanelTemConTree extends JPanel implements ToolBarable {
	static Logger logger = Logger.getLogger(PanelTemConTree.class);
	private JTree jTree;
	private JToolBar jToolBar;
	private YButton jButtonRefresh;

	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new PanelTemConTree());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		frame.pack();
		frame.setVisible(true);

	}

	/**
	 * The order matters: register() adds listeners to jButtonRefresh and jTree, so buildToolBar()
	 * and initGUI() must create them first.
	 */
	public PanelTemConTree() {
		buildToolBar();
		initGUI();
		register();
	}

	/**
	 * 建立树
	 */
	private void initGUI() {
		try {
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			{
				JScrollPane jScrollPane = new JScrollPane();
				jTree = new JTree();
				// With no model the tree shows nothing until setTree runs from the refresh button.
				jTree.setModel(null);
				jScrollPane.getViewport().add(jTree);
				this.add(jScrollPane, BorderLayout.CENTER);
				jTree.setEditable(false);
			}
		} catch (Exception e) {
			logger.error("Create Tree Panel", e);
		}
	}

	/**
	 * Depth of a controller node in a tree path, counting root as 0 and port as 1; a node one
	 * level deeper sits at TC + 1.
	 */
	public static final int TC = 2;

	/**
	 * 树结构
	 * 
	 * @param map
	 *            串口名与串口的映射
	 */
	public void setTree(SortedMap<String, RXTXPort> map) {
		// Hidden-looking root with an empty label, holding one child node per serial port.
		DefaultMutableTreeNode nodeRoot = new DefaultMutableTreeNode("");
		TreeModel model = new DefaultTreeModel(nodeRoot);// 定义模型

		// The map is sorted, so port nodes appear in key order.
		Set<String> set = map.keySet();
		for (Iterator<String> iterator = set.iterator(); iterator.hasNext();) {
			String root = iterator.next();
			RXTXPort port = map.get(root);
			DefaultMutableTreeNode nodePort = new DefaultMutableTreeNode(port);
			nodeRoot.add(nodePort);
			List<TempretureController> listTC = port.getList();
			for (int i = 0; i < listTC.size(); i++) {
				TempretureController tc = listTC.get(i);
				DefaultMutableTreeNode nodeTC = new DefaultMutableTreeNode(tc);
				nodePort.add(nodeTC);
				// The lookup key is built from the controller's high and low address bytes, each
				// masked to 0..255.
				int addrCode = MvcProperties.getIntFromBytes(
						(byte) (tc.getAddrH8() & 0xFF),
						(byte) (tc.getAddrL8() & 0xFF));
				// Each entry found under this address code becomes a third-level node under its
				// controller.
				for (TempretureController t : TempretureController.map
						.get(addrCode)) {
					DefaultMutableTreeNode nodeTCC = new DefaultMutableTreeNode(
							t);
					nodeTC.add(nodeTCC);
				}
			}

		}
		// The model is installed only after it is fully built, replacing the previous tree in one
		// step.
		jTree.setModel(model);
	}

	public void close() {
		jTree.removeAll();
		jTree.setModel(null);
	}

	public void register() {

		/**
		 * 刷新
		 */
		jButtonRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setTree(SerialPortPoolManager.getInstance().map);// 初始化显示树
				jTree.expandPath(null);
			}
		});

		/**
		 * 处理鼠标动作
		 */
		jTree.addMouseListener(ml);
	}

	@Override
	public JToolBar getJToolBar() {
		return jToolBar;
	}

	/**
	 * 创建工具条
	 */
	public void buildToolBar() {
		jToolBar = new JToolBar();
		Color color = jToolBar.getBackground();
		jToolBar.addSeparator();
		{
			jButtonRefresh = new YButton(color);
			jToolBar.add(jButtonRefresh);
			jButtonRefresh.setIcon(MvcProperties.imageIconRefresh);
			jButtonRefresh.setPreferredSize(new java.awt.Dimension(60, 30));
			jButtonRefresh.setToolTipText("刷新");
			jButtonRefresh.setText("刷新");
		}
		jToolBar.addSeparator();
	}

	/**
	 * Turns a click on a controller or its child into the current controller for other screens to
	 * use.
	 */
	transient MouseListener ml = new MouseAdapter() {
		public void mousePressed(MouseEvent e) {
			TreePath path = jTree.getPathForLocation(e.getX(), e.getY());
			// A count below 3 means the root or a port node was hit, which holds no controller.
			if (path == null || path.getPathCount() < 3) {// 只处理查询控制箱和控制箱TemConName
				JFrameGuiSuper.gui.showStatus("请选择单元控制箱或温控器");
				return;
			}
			jTree.setSelectionPath(path);
			// First takes the controller at depth TC, for example path root/COM1/tc gives tc.
			TempretureController.currTC = (TempretureController) ((DefaultMutableTreeNode) path
					.getPathComponent(TC)).getUserObject();
			// A path of 4 components such as root/COM1/tc/t means a child was clicked, so the
			// child t replaces tc; otherwise a copy of tc with TemConName set to 0 is stored, so
			// the tree node's own object is not changed.
			if (path.getPathCount() > TC + 1) {
				TempretureController.currTC = (TempretureController) ((DefaultMutableTreeNode) path
						.getPathComponent(TC + 1)).getUserObject();
			} else {
				(TempretureController.currTC = TempretureController.currTC.copy())
						.setTemConName((short) 0);
			}
			JFrameGuiSuper.gui.showStatus(TempretureController.currTC);
		}
	};
}
