/*
 * Mouse listener for a check tree. A single click toggles the clicked CheckDataTreeNode's flag,
 * with the cascade to descendants enabled by selectedChild. It then expands or collapses the whole
 * subtree to match and notifies the model. Since Swing reports a double click as a count-1 click
 * followed by a count-2 click, a double click first toggles and then expands or collapses by the
 * opposite of the new state.
 */
package com.zenmelin.rpt.app.swing.tree.checknodetree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * 在使用节点选择树时，需要对树加入该事件处理
 * 单击切换节点的选中状态，双击展开或收起节点
 */
public class NodeSelectionListener extends MouseAdapter {
	JTree tree;
	boolean isSelectedChild = false;

	public NodeSelectionListener(JTree tree) {
		this.tree = tree;
		isSelectedChild = false;
	}

	/**
	 * 可以指定选择是否递归选择其孩子
	 * 
	 * @param tree
	 *            JTree
	 * @param selectedChild
	 *            boolean
	 */
	public NodeSelectionListener(JTree tree, boolean selectedChild) {
		this.tree = tree;
		isSelectedChild = selectedChild;
	}

	@Override
	public void mouseClicked(MouseEvent event) {

		int x = event.getX();
		int y = event.getY();
		// 获得当前节点要素基本信息
		int row = tree.getRowForLocation(x, y);
		// 获得当前节点路径
		TreePath path = tree.getPathForRow(row);

		if (path != null) {

			// 获得当前要素树节点路径信息
			CheckDataTreeNode treeNode = (CheckDataTreeNode) path
					.getLastPathComponent();
			// 设置当前节点是否被选中
			boolean isSelected = !treeNode.isSelected();
			// 如果节点被点击2下
			if (2 == event.getClickCount()) {
				if (isSelected) {
					tree.expandPath(path);
				} else {
					tree.collapsePath(path);
					// Level 0 is the root, so a double click never leaves the root collapsed.
					if (treeNode.getLevel() == 0) { // 始终把根节点展开
						tree.expandPath(path);
					}
				}
			} else { // 如果点击一下
				// A node in the normal tag 2 state simply toggles. A node left with tag 0 or 1 by
				// an earlier cascade becomes unchecked with tag 0 if it is checked, or checked
				// with tag 2 otherwise. tag is then reset to 2 so the next click starts from the
				// normal state.
				if (2 == treeNode.tag) {
					treeNode.setSelected(isSelected, isSelectedChild);
				} else if (treeNode.isSelected()) {
					treeNode.tag = 0;
					treeNode.setSelected(false, isSelectedChild);
				} else {
					treeNode.tag = 2;
					treeNode.setSelected(isSelected, isSelectedChild);
				}
				treeNode.tag = 2;

				// Checking expands the whole subtree and unchecking collapses it, except that
				// unchecking row 0 leaves the top row's expansion as it is.
				if (0 != row || isSelected)
					expandAll(tree, path, isSelected);

				// 通知要素树节点状态信息变化
				((DefaultTreeModel) tree.getModel()).nodeChanged(treeNode);

				if (row == 0) {
					tree.revalidate();
					tree.repaint();
				}
			}

		}
	}

	/**
	 * 展开（或叠加）包括根节点在内的、所有子节点
	 * 
	 * @param tree
	 *            JTree
	 * @param path
	 *            TreePath
	 * @param expand
	 *            boolean
	 */
	public void expandAll(JTree tree, TreePath path, boolean expand) {
		// Traverse children
		TreeNode node = (TreeNode) path.getLastPathComponent();
		// Children are handled before the node itself, depth first, so a collapse runs from the
		// leaves upward and the given path ends in the requested state.
		if (node.getChildCount() > 0) {
			for (Enumeration e = node.children(); e.hasMoreElements();) {
				TreeNode n = (TreeNode) e.nextElement();
				TreePath p = path.pathByAddingChild(n);
				expandAll(tree, p, expand);
			}
		}
		if (expand) {
			tree.expandPath(path);
		} else {
			tree.collapsePath(path);
		}
	}

}
