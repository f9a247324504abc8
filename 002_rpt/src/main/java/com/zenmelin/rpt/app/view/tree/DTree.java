/*
 * Builds a Swing tree around a given root node. The root backs a DefaultTreeModel, and that model
 * feeds a JTree that allows a single selection and draws 20-pixel rows.
 */
package com.zenmelin.rpt.app.view.tree;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public class DTree {
    public DefaultMutableTreeNode root;
    public DefaultTreeModel treeModel;
    public JTree tree;

    public DTree(DefaultMutableTreeNode rootNode) {
        super();
        this.root = rootNode;

        treeModel = new DefaultTreeModel(rootNode);
        tree = new JTree(treeModel);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setRowHeight(20);
    }

    /**
     * 通过当前节点创建一个白板节点
     *
     * @param newNode 需要转型的节点
     * @return 新创建的节点
     */
    protected DefaultMutableTreeNode createNewNode(DTreeNode newNode) {
        // Wraps the DTreeNode as the user object of a new tree node that has no children and is
        // not yet attached to any parent.
        return new DefaultMutableTreeNode(newNode);
    }
}
