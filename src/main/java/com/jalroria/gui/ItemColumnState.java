/*
 * Mutable state of one table column; its number maps a view column back to this column, and setNos
 * recomputes the numbers after visibility changes.
 */
package com.jalroria.gui;

/**
 * 表格列的显示状态：名称、是否显示、是否可选、在表格模型中的列号
 */
public class ItemColumnState {
	private String name;
	private boolean visible;
	private boolean enabled;
	/**
	 * View column index, or -1 for a hidden column once setNos has run.
	 */
	private int no;

	public ItemColumnState(String name, boolean visible, boolean enabled, int no) {
		this.name = name;
		this.visible = visible;
		this.enabled = enabled;
		this.no = no;
	}

	/**
	 * 显示的列依次编号0..k-1，隐藏的列为-1
	 */
	public static void setNos(ItemColumnState[] ics) {
		int k = 0;
		for (int i = 0; i < ics.length; i++) {
			// Visibility true, false, true gives numbers 0, -1, 1.
			ics[i].setNo(ics[i].isVisible() ? k++ : -1);
		}
	}

	public String getName() {
		return name;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}
}
