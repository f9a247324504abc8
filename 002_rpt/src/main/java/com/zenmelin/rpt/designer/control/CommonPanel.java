/*
 * Swing panel that only holds the formula editor the designer passes in; until setFormulaEditor is
 * called, getFormulaEditor returns null.
 */
package com.zenmelin.rpt.designer.control;

import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * 报表设计器中的自定义面板：注册到设计器后显示在公式编辑处，
 * 面板生成的公式写入设计器交给它的公式编辑框
 */
public class CommonPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** 设计器的公式编辑框 */
	private JTextComponent formulaEditor;

	public JTextComponent getFormulaEditor() {
		return formulaEditor;
	}

	/**
	 * 设计器打开公式编辑时放入其编辑框
	 */
	public void setFormulaEditor(JTextComponent formulaEditor) {
		this.formulaEditor = formulaEditor;
	}
}
