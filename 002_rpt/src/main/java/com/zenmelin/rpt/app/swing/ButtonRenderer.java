/*
 * Renders every cell with one shared button whose text is the cell value, with null shown empty;
 * selection and focus are ignored, so selected rows look the same.
 */
package com.zenmelin.rpt.app.swing;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * 把单元格显示为按钮，按钮文字为单元格的值
 */
public class ButtonRenderer extends JButton implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		setText(value == null ? "" : value.toString());
		return this;
	}
}
