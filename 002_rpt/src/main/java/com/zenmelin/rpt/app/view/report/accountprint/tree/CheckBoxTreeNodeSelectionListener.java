/*
 * Mouse handler for a JTree of CheckBoxTreeNode that flips the clicked node's check state and then
 * changes what is shown. Checking the root expands every node, checking any other node expands
 * that node, and unchecking collapses it or, for the root, refreshes the tree. After the change it
 * notifies the DefaultTreeModel, so the tree redraws states that setSelected may have changed in
 * relatives.
 */
package com.zenmelin.rpt.app.view.report.accountprint.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * 功能:点击时切换树节点的选中状态
 * 
 */
public class CheckBoxTreeNodeSelectionListener extends MouseAdapter {
    @Override
    public void mouseClicked(MouseEvent event) {
        JTree tree = (JTree) event.getSource();

        // A click outside every row gives row -1, for which getPathForRow returns null, so the
        // click is ignored.
        int row = tree.getRowForLocation(event.getX(), event.getY());
        TreePath path = tree.getPathForRow(row);

        if (null != path) {
            CheckBoxTreeNode node = (CheckBoxTreeNode) path.getLastPathComponent();
            if (null != node) {
                boolean isSelected = !node.isSelected();
                node.setSelected(isSelected);

                // Row 0 is treated as the root.
                if (0 == row) {
                    // 如果选中的是根节点，则展开所有节点
                    if (0 == row && isSelected) {
                        expandAll(tree, path, isSelected);
                    } else {
                        tree.revalidate();
                        tree.repaint();

                        ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(node);
                    }
                } else {
                    if (isSelected) {
                        tree.expandPath(path);
                    } else {
                        tree.collapsePath(path);
                    }
                    ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(node);
                }
            }
        }
    }

    /**
     * 功能:展开+收缩所有节点
     * 
     * @param tree
     * @param parent
     * @param expand
     */
    private void expandAll(JTree tree, TreePath parent, boolean expand) {
        // Traverse children
        TreeNode node = (TreeNode) parent.getLastPathComponent();
        if (node.getChildCount() > 0) {
            for (Enumeration<?> e = node.children(); e.hasMoreElements();) {
                TreeNode n = (TreeNode) e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                // Each child subtree is handled before its parent, so the walk goes depth first
                // over everything below the path.
                expandAll(tree, path, expand);
            }
        }

        // Expansion or collapse must be done bottom-up
        if (expand) {
            tree.expandPath(parent);
        } else {
            tree.collapsePath(parent);
        }
    }
}
