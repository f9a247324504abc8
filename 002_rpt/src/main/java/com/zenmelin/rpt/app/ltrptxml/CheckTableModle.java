/*
 * Table model in which only column 1 is editable; selectAllOrNull sets column 1 on every row, and
 * each column's class is taken from the value in row 0.
 */
package com.zenmelin.rpt.app.ltrptxml;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class CheckTableModle extends DefaultTableModel {

	private static final long serialVersionUID = -4028775704917888197L;

	public boolean isCellEditable(int row, int column) {
		if (1 == column) {
			return true;
		} else {
			return false;
		}
	}

	public CheckTableModle(Vector data, Vector columns) {
		super(data, columns);
	}

	public Class getColumnClass(int column) {

		// Requires row 0 to exist and to hold a non-null value in this column; an empty model
		// makes this call throw.
		return getValueAt(0, column).getClass();
	}

	/**
	 * 全选或者取消全选
	 */
	public void selectAllOrNull(boolean isCheckedAll) {
		for (int i = 0; i < getRowCount(); i++) {
			// The boolean is autoboxed to Boolean, and each setValueAt fires its own row update.
			setValueAt(isCheckedAll, i, 1);
		}
	}

}
