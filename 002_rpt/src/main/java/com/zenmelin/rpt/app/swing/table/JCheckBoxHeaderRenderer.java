/*
 * Table header renderer that draws a centered, bordered checkbox; the same component is returned
 * for every header cell.
 */
package com.zenmelin.rpt.app.swing.table;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class JCheckBoxHeaderRenderer extends JCheckBox implements TableCellRenderer {

	private static final long serialVersionUID = -4229679574889882783L;

	public JCheckBoxHeaderRenderer() {
		setBorderPainted(true);
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	/**
	 * Ignores value, selection and focus, so the box shows whatever checked state was last set on
	 * this instance.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		return this;
	}
}
