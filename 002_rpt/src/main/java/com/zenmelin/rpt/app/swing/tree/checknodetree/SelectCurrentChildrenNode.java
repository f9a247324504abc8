/*
 * Holds one constructor that passes the given node and flag straight to a private initialization
 * method.
 */
package com.zenmelin.rpt.app.swing.tree.checknodetree;

/**
 * @componentName :选择当前节点的儿子
 */
public class SelectCurrentChildrenNode {
	public SelectCurrentChildrenNode(CheckDataTreeNode node, boolean isSelected) {
		initSelectCurrentChildrenNode(node, isSelected);
	}

	private void initSelectCurrentChildrenNode(CheckDataTreeNode node,
			boolean isSelected) {
	}
}
