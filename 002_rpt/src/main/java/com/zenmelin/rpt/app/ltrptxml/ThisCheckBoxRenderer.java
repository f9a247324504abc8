/*
 * Renders every table cell with this one JCheckBox and returns it unchanged, so the cell's value,
 * selection and focus never affect how the cell is drawn.
 */
package com.zenmelin.rpt.app.ltrptxml;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ThisCheckBoxRenderer extends JCheckBox 
	implements TableCellRenderer {
	private static final long serialVersionUID = 7206731092752117311L;

	public ThisCheckBoxRenderer() {
		this.setBorderPainted(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		return this;
	}
}
