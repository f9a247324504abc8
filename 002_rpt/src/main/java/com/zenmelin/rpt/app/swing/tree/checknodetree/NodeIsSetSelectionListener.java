/*
 * Mouse listener that, on a click over a tree row, expands that row's path and tells the
 * DefaultTreeModel the CheckDataTreeNode there has changed so it is redrawn. It leaves the checked
 * state alone.
 */
package com.zenmelin.rpt.app.swing.tree.checknodetree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * 在使用节点选择树时，需要对树加入该事件处理
 * 点击节点时展开该节点并刷新其显示
 */
public class NodeIsSetSelectionListener extends MouseAdapter {
	JTree tree;
	private boolean setSelect;

	public NodeIsSetSelectionListener(JTree tree, boolean setSelect) {
		this.tree = tree;
		this.setSelect = setSelect;
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		System.out.println(event.getSource());
		int x = event.getX();
		int y = event.getY();
		// 获得当前节点要素基本信息
		int row = tree.getRowForLocation(x, y);
		// 获得当前节点路径
		TreePath path = tree.getPathForRow(row);

		// getRowForLocation gives -1 for a click outside any row, and getPathForRow then yields
		// null, so such clicks do nothing.
		if (path != null) {
			// 获得当前要素树节点路径信息
			CheckDataTreeNode treeNode = (CheckDataTreeNode) path
					.getLastPathComponent();

			tree.expandPath(path);
			// 重新设置当前节点状态
			((DefaultTreeModel) tree.getModel()).nodeChanged(treeNode);

			if (row == 0) {
				tree.revalidate();
				tree.repaint();
			}
		}
	}

}
