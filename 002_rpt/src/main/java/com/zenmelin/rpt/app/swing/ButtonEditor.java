/*
 * Lets a table cell act as a button. getTableCellEditorComponent records the row and value and
 * returns a button labelled with the value. A click stops editing, which hands the unchanged value
 * back to the table, then calls the addButtonListener hook that subclasses override. The check box
 * passed in is never shown, because the button is returned instead.
 */
package com.zenmelin.rpt.app.swing;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

/**
 * 表格中的按钮编辑器：单元格显示为按钮，点击时结束编辑并调用 addButtonListener，
 * 子类在其中按 row（当前行）处理
 */
public class ButtonEditor extends DefaultCellEditor {

	private static final long serialVersionUID = 1L;

	protected JButton button;

	/** 当前编辑的行 */
	protected int row;

	private Object value;

	public ButtonEditor(JCheckBox checkBox) {
		super(checkBox);
		button = new JButton();
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// 先结束编辑，addButtonListener 写入的值不会被编辑器的旧值覆盖
				fireEditingStopped();
				addButtonListener();
			}
		});
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.row = row;
		// getCellEditorValue returns this saved value, so editing never changes the cell itself.
		this.value = value;
		button.setText(value == null ? "" : value.toString());
		return button;
	}

	public Object getCellEditorValue() {
		return value;
	}

	/**
	 * 按钮点击后的处理，子类覆盖
	 */
	public void addButtonListener() {
	}
}
