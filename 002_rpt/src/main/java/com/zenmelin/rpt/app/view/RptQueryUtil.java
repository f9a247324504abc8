package com.zenmelin.rpt.app.view;

import com.zenmelin.rpt.app.swing.table.JCheckBoxTableCellRenderer;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Helpers for deciding cell editability and turning boolean-like cells into centred checkboxes.
 */
public class RptQueryUtil {

	/**
	 * 只能编辑特定的单元格
	 * 
	 * @param row
	 * @param cellValueStringType
	 * @param code
	 * @return 如果可编辑就返回true
	 */
	public boolean setCellEditTable(int row, String cellValueStringType, String code) {
		// row = 1时可编辑. return true
		if (1 == row) {
			// Index 1 is always editable, whatever the type or code. Every other index needs the
			// type "true" and a listed code. Any other code, including null, returns false.
			return true;
		} else if ("true".equals(cellValueStringType)) {
			// row = 1 || row = 6 || row = 7 || row = 9可编辑
			if ((1 == row || 6 == row || 7 == row || 9 == row) &&
					("1".equals(code) || "4".equals(code) || "5".equals(code) || "8".equals(code))) {
				return true;
				// row = 1 || row = 6 || row = 7 || row = 9 || row=10可编辑
			} else if ((1 == row || 6 == row || 7 == row || 9 == row || 10 == row) &&
					("2".equals(code) || "7".equals(code))) {
				return true;
				// row = 1 || row = 6 || row = 7 || row = 8 ||row = 9 || row=10 || row=11 || row=12可编辑
			} else if ((1 == row || 6 == row || 7 == row || 8 == row || 9 == row || 10 == row || 11 == row || 12 == row) &&
					("3".equals(code) || "6".equals(code) || "9".equals(code))) {
				return true;
				// row = 1 || row = 6可编辑
			} else if ((1 == row || 6 == row) && ("10".equals(code))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 给是否选择字段要变成打勾style
	 * 
	 * @param table
	 * @param row 当前row
	 * @param column 当前column
	 */
	public void setCheckBoxToTable(JTable table, int row, int column) {
		// A null cell is left as it is, with no value, editor or renderer change.
		if (table.getValueAt(row, column) == null) {
			return;
		}
		// 如果value等于"true"
		String checkBoxValue = "true";
		// The cell is compared by its string form, so both "true" and Boolean.TRUE match.
		if (checkBoxValue.equals(table.getValueAt(row, column).toString())) {
			// 第1列赋值false，其余列赋值true
			if (1 == column) {
				table.setValueAt(false, row, column);
			} else {
				table.setValueAt(true, row, column);
			}
			// 设置为CheckBox
			JCheckBox jcb = new JCheckBox();
			// The editor and renderer are replaced for the whole column, so every row in it
			// becomes a checkbox.
			table.getColumnModel().getColumn(column).setCellEditor(new DefaultCellEditor(jcb));
			TableCellRenderer tcr = new JCheckBoxTableCellRenderer();
			((JCheckBoxTableCellRenderer) tcr).setHorizontalAlignment(SwingConstants.CENTER);
			table.getColumnModel().getColumn(column).setCellRenderer(tcr);
		} else {
			// 第1列赋值true，其余列赋值false
			if (1 == column) {
				table.setValueAt(true, row, column);
			} else {
				table.setValueAt(false, row, column);
			}
			// 设置为CheckBox
			JCheckBox jcb = new JCheckBox();
			table.getColumnModel().getColumn(column).setCellEditor(new DefaultCellEditor(jcb));
			TableCellRenderer tcr = new JCheckBoxTableCellRenderer();
			((JCheckBoxTableCellRenderer) tcr).setHorizontalAlignment(SwingConstants.CENTER);
			table.getColumnModel().getColumn(column).setCellRenderer(tcr);
		}
	}
	
	/**
	 * 给是否选择字段要变成打勾style
	 * 
	 * @param table
	 * @param row 当前row
	 * @param columns 要处理的column
	 */
	public void setCheckBoxsToTable(JTable table, int row, int[] columns) {
		// Columns are processed in array order. An empty array changes nothing.
		for (int i = 0; i < columns.length; i++) {
			setCheckBoxToTable(table, row, columns[i]);
		}
	}
}
