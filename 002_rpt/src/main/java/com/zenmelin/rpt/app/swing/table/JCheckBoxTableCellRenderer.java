/*
 * Renders each cell with one shared, centered check box. String.valueOf turns any value, null
 * included, into text, so Boolean.TRUE and "TRUE" in any case tick it, and anything else leaves it
 * clear.
 */
package com.zenmelin.rpt.app.swing.table;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * 把单元格显示为复选框：值为 true（Boolean 或文本"true"）时勾选
 */
public class JCheckBoxTableCellRenderer extends JCheckBox implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	public JCheckBoxTableCellRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		setSelected("true".equalsIgnoreCase(String.valueOf(value)));
		// The colors are set on every call because this same component paints every cell and would
		// otherwise keep the last cell's colors.
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		return this;
	}
}
