/*
 * Header renderer that draws column 1 as a checkbox labeled with that column's name and every
 * other column as a centered label, all in the table's selection colors. The constructor requires
 * the table's model to be a CheckTableModle and adds a header mouse listener. A click on column 1
 * flips the checkbox, pushes the new state to every row through selectAllOrNull and repaints the
 * header.
 */
package com.zenmelin.rpt.app.ltrptxml;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public class CheckHeaderCellRenderer implements TableCellRenderer {

	CheckTableModle tableModel;
	JTableHeader tableHeader;
	final JCheckBox selectBox;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The header value must be a String, or this cast throws ClassCastException.
		String headerValue = (String) value;

		JLabel label = new JLabel(headerValue);
		label.setHorizontalAlignment(JLabel.CENTER);

		selectBox.setHorizontalAlignment(JLabel.CENTER);
		selectBox.setBorderPainted(true);

		// The same selectBox is returned on every paint, so its checked state carries over between
		// repaints.
		JComponent component = (column == 1) ? selectBox : label;

		component.setForeground(table.getSelectionForeground());
		component.setBackground(table.getSelectionBackground());
		component.setFont(table.getFont());
		component.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return component;
	}

	public CheckHeaderCellRenderer(JTable table) {
		tableModel = (CheckTableModle) table.getModel();
		tableHeader = table.getTableHeader();
		selectBox = new JCheckBox(tableModel.getColumnName(1));
		selectBox.setSelected(false);
		tableHeader.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Every click event has a count of at least 1, so each click toggles, including
				// each click of a double-click.
				if (e.getClickCount() > 0) {
					int col1 = tableHeader.columnAtPoint(e.getPoint());
					if (col1 == 1) {
						boolean isSelected = !selectBox.isSelected();
						selectBox.setSelected(isSelected);
						tableModel.selectAllOrNull(isSelected);
						// The header shows the new checkbox state only after it is repainted.
						tableHeader.repaint();
					}
				}

			}
		});
	}
}
