/*
 * Colors JTable cells by column number. One shared DefaultTableCellRenderer builds each component.
 * Columns 0 and 6 then get a light green background and every other column gets white, with black
 * text in both cases.
 */
package com.zenmelin.rpt.app.view.rptview.multisheet;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * 为标题列着色的TableCellRenderer实现
 * 
 */
public class EvenOddRenderer implements TableCellRenderer {

	public static final DefaultTableCellRenderer DEFAULT_RENDERER = new DefaultTableCellRenderer(); // 直接使用默认渲染器

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Component renderer = DEFAULT_RENDERER.getTableCellRendererComponent(
				table, value, isSelected, hasFocus, row, column);
		Color foreground, background;
		
		/*
		 * 将标题列的背景着色
		 */
		if(column == 0 || column == 6) { // 设置标题列的背景色
			foreground = Color.BLACK;
			background = new Color(220,255,220);
		} else {
			foreground = Color.BLACK;
			background = Color.WHITE;
		}
		
        // Because these colors are applied after the default renderer has run, they also replace
        // its selection colors.
        renderer.setForeground(foreground);
        renderer.setBackground(background);
		return renderer;
	}
}
