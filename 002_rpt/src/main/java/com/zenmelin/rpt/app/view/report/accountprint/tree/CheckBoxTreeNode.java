/*
 * Tree node carrying a check state that setSelected spreads through the tree. Checking a node
 * checks its whole subtree and then checks each ancestor whose children have all become checked.
 * Unchecking a node unchecks every ancestor, and clears its own children only when all of them
 * were checked. Each recursive call is made only when the target's state differs, which is what
 * ends the recursion. Parents and children are cast to this type, so every node in the tree must
 * be a CheckBoxTreeNode.
 */
package com.zenmelin.rpt.app.view.report.accountprint.tree;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 功能:可选中的树节点
 */
public class CheckBoxTreeNode extends DefaultMutableTreeNode {
    private static final long serialVersionUID = -1639371893805091475L;

    protected boolean isSelected = false;

    /**
     * 创建这个类的一个新实例
     */
    public CheckBoxTreeNode() {
        this(null);
    }

    /**
     * 创建这个类的一个新实例
     */
    public CheckBoxTreeNode(Object userObject) {
        this(userObject, true);
    }

    /**
     * 创建这个类的一个新实例
     */
    public CheckBoxTreeNode(Object userObject, boolean allowsChildren) {
        super(userObject, allowsChildren);
    }

    /**
     * 获得 选择状态
     *
     * @return the isSelected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * 功能:设置节点选中状态
     *
     * @param isSelected
     *            状态
     */
    @SuppressWarnings("unchecked")
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;

        if (isSelected) {
            // 选中所有子节点
            if (children != null) {
                // The raw cast lets the children vector be iterated as nodes. A child already
                // checked is skipped, so when that child's own call looks back up at this node, it
                // finds it already checked and does not re-enter.
                for (CheckBoxTreeNode node : (Vector<CheckBoxTreeNode>) (Vector) children) {
                    if (isSelected != node.isSelected()) {
                        node.setSelected(isSelected);
                    }
                }
            }

            CheckBoxTreeNode parent = (CheckBoxTreeNode) this.parent;
            if (parent != null) {
                // 如果所有兄弟节点都是选中状态，则将父节点选中

                int i = 0;
                // Example: children A and B, where A is checked and B has just been checked. The
                // loop reaches size 2, so the parent is checked too, and that call goes on up to
                // the grandparent.
                for (; i < parent.children.size(); i++) {
                    if (!((CheckBoxTreeNode) parent.children.get(i)).isSelected()) {
                        break;
                    }
                }
                if (i == parent.children.size() && parent.isSelected() != isSelected) {
                    parent.setSelected(isSelected);
                }
            }
        } else {
            // 如果所有子节点都是选中状态，则将所有子节点取消选中
            if (children != null) {
                // When this call comes up from a child that was just unchecked, that child breaks
                // the loop, so its checked siblings keep their state. Only a direct uncheck of a
                // node whose children are all checked clears them.
                int i = 0;
                for (; i < children.size(); i++) {
                    if (!((CheckBoxTreeNode) children.get(i)).isSelected()) {
                        break;
                    }
                }

                if (i == children.size()) {
                    for (int j = 0; j < children.size(); j++) {
                        CheckBoxTreeNode node = (CheckBoxTreeNode) children.get(j);
                        if (node.isSelected() != isSelected) {
                            node.setSelected(isSelected);
                        }
                    }
                }
            }

            // Unchecking always climbs: any checked ancestor is unchecked, since it no longer has
            // every child checked.
            CheckBoxTreeNode parent = (CheckBoxTreeNode) this.parent;
            if (parent != null && parent.isSelected() != isSelected) {
                parent.setSelected(isSelected);
            }
        }
    }
}
