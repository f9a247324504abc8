/*
 * Inherits all its behaviour from ButtonRenderer unchanged, as a separate type in the table
 * package.
 */
package com.zenmelin.rpt.app.swing.table;

import com.zenmelin.rpt.app.swing.ButtonRenderer;

/**
 * 按钮列的单元格显示，与 ButtonRenderer 相同
 */
public class JButtonTableCellRenderer extends ButtonRenderer {

	private static final long serialVersionUID = 1L;
}
