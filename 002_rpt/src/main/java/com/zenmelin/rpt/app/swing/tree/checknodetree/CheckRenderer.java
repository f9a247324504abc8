/*
 * Renders each tree node with one shared check box. The text comes from the tree's own conversion,
 * and the tick comes from isSelected on either node type; a node of any other type shows unticked.
 */
package com.zenmelin.rpt.app.swing.tree.checknodetree;

import com.zenmelin.rpt.app.view.report.accountprint.tree.CheckBoxTreeNode;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * 节点选择树的显示：每个节点显示为复选框，勾选状态取自 CheckDataTreeNode 或 CheckBoxTreeNode 的 isSelected
 */
public class CheckRenderer extends JCheckBox implements TreeCellRenderer {

	private static final long serialVersionUID = 1L;

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		setText(tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus));
		setSelected(value instanceof CheckDataTreeNode && ((CheckDataTreeNode) value).isSelected()
				|| value instanceof CheckBoxTreeNode && ((CheckBoxTreeNode) value).isSelected());
		// 选中行以树的选中颜色显示
		setOpaque(selected);
		setBackground(UIManager.getColor("Tree.selectionBackground"));
		setForeground(selected ? UIManager.getColor("Tree.selectionForeground") : tree.getForeground());
		return this;
	}
}
