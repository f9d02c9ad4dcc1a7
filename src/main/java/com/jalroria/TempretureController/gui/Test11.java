/*
 * Demo frame with an editable tree of fixed labels and a right-click popup menu to add, delete or
 * rename nodes. mousePressed selects the node under the cursor and, for the right button, shows
 * the menu. actionPerformed then works on that selected node through the tree's DefaultTreeModel,
 * so the view is told about each insert or removal.
 */
package com.jalroria.TempretureController.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

class Test11 extends JFrame implements ActionListener, MouseListener {
	JTree jTree;
	JPopupMenu popMenu;
	JMenuItem addItem, delItem, editItem;
	TreeNode node;
	DefaultTreeModel model;
	DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();

	public Test11() {
		model = new DefaultTreeModel(node);
		renderer.setLeafIcon(new ImageIcon("d:\\123.jpg"));
		renderer.setClosedIcon(new ImageIcon("d:\\456.jpg"));
		renderer.setOpenIcon(new ImageIcon("d:\\789.jpg"));

		DefaultMutableTreeNode dmtn = new DefaultMutableTreeNode("小区");
		DefaultMutableTreeNode dm = new DefaultMutableTreeNode("楼号");

		dmtn.add(dm);
		DefaultMutableTreeNode dmt = new DefaultMutableTreeNode("12-1");
		dm.add(dmt);
		// dm1 is added to three parents in turn; DefaultMutableTreeNode.add first removes a node
		// from its current parent, so it ends up only under dmt.
		DefaultMutableTreeNode dm1 = new DefaultMutableTreeNode("房间号");

		dmtn.add(dm1);
		dm.add(dm1);
		dmt.add(dm1);
		String[] dm2Lables1 = { "卧室", "客厅", "厨房", "卫生间" };
		for (int i = 0; i < dm2Lables1.length; i++)
			dm1.add(new DefaultMutableTreeNode(dm2Lables1[i]));

		jTree = new JTree(dmtn);
		jTree.setEditable(true);

		// With single selection, getLastSelectedPathComponent in actionPerformed names exactly one
		// node.
		jTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);

		jTree.addMouseListener(this);
		// Editing uses a plain renderer, while display uses the renderer with custom icons.
		jTree.setCellEditor(new DefaultTreeCellEditor(jTree,
				new DefaultTreeCellRenderer()));
		jTree.setCellRenderer(renderer);// 设置节点的显示图标

		getContentPane().add(jTree);
		setSize(200, 400);
		popMenu = new JPopupMenu();
		// <3> 建立各个选项
		addItem = new JMenuItem("添加");
		addItem.addActionListener(this);
		delItem = new JMenuItem("删除");
		delItem.addActionListener(this);
		editItem = new JMenuItem("修改");
		editItem.addActionListener(this);
		// <4> 将各个选项添加到 popMenu 中
		popMenu.add(addItem);
		popMenu.add(delItem);
		popMenu.add(editItem);

		getContentPane().add(new JScrollPane(jTree));
	}

	public void mouseClicked(MouseEvent e) {

	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		TreePath path = jTree.getPathForLocation(e.getX(), e.getY());
		if (path == null) {
			return;
		}
		// Selecting before showing the menu makes every menu action apply to the node that was
		// clicked.
		jTree.setSelectionPath(path);
		if (e.getButton() == MouseEvent.BUTTON3) {
			popMenu.show(jTree, e.getX(), e.getY());
		}
	}

	public void actionPerformed(ActionEvent e) {
		// The node chosen by the last mouse press; menu items can only be picked after such a
		// press.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) jTree
				.getLastSelectedPathComponent();

		// <6> 判断事件源 对其进行不同处理
		if (e.getSource() == addItem) {
			// 建立节点, 并将节点添加到树当中
			((DefaultTreeModel) jTree.getModel()).insertNodeInto(
					new DefaultMutableTreeNode("增加"), node,
					node.getChildCount());
			// 展开路径
			jTree.expandPath(jTree.getSelectionPath());
		} else if (e.getSource() == delItem) {
			// The root has no parent, so removeNodeFromParent cannot take it out.
			if (node.isRoot()) {
				return;// 不能删除根节点
			}
			((DefaultTreeModel) jTree.getModel()).removeNodeFromParent(node);

		} else if (e.getSource() == editItem) {
			// Works because setEditable(true) was called; the edited text becomes the node's new
			// label.
			jTree.startEditingAtPath(jTree.getSelectionPath());// 开始编辑选中节点

		}
	}

	public static void main(String args[]) {
		Test11 frame = new Test11();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}

}
