/*
 * Panel on the left of the statement window that shows the statement-type tree. buildTree(String)
 * replaces the tree with one built from the type list, keeps the previous selection where it can,
 * and loads the statement book on a double click. rebuildTree filters the current tree by level.
 * buildTree(String, int, List) builds a separate checkbox tree for batch printing and returns it
 * in its own scroll pane.
 */
package com.zenmelin.rpt.statementaccount.view;

import com.zenmelin.rpt.app.swing.tree.checknodetree.CheckRenderer;
import com.zenmelin.rpt.app.view.report.accountprint.tree.CheckBoxTreeNode;
import com.zenmelin.rpt.app.view.report.accountprint.tree.CheckBoxTreeNodeSelectionListener;
import com.zenmelin.rpt.app.view.report.table.TableUtil;
import com.zenmelin.rpt.app.view.tree.DTreeNode;
import com.zenmelin.rpt.statementaccount.tree.TreeUtil;
import com.zenmelin.rpt.statementaccount.util.StateMentUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 *
 * <b>应用场景：</b>对账单类型树（左侧），双击节点查询该节点的对账单
 *
 */
public class StateMentTree extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Hosts the tree from buildTree(String); each rebuild swaps its viewport view.
     */
    private JScrollPane jScrollPane;

    /**
     * Null until the first buildTree(String) call.
     */
    private JTree jtree;

    public StateMentTree() {
        this.setLayout(new BorderLayout());
        jScrollPane = new JScrollPane();
        // 高度由布局决定，宽度 150
        jScrollPane.setPreferredSize(new Dimension(150, 0));
        this.add(jScrollPane, BorderLayout.CENTER);
    }

    public JScrollPane getjScrollPane() {
        return jScrollPane;
    }

    /**
     * 按对账单类型列表重建树，尽量选中原来选中的节点
     *
     * @param rootTitle 根节点名称
     */
    public void buildTree(String rootTitle) {
        // The old selection is read before jtree is replaced, since the new tree has none.
        DefaultMutableTreeNode oldNode = null;
        if (jtree != null) {
            oldNode = (DefaultMutableTreeNode) jtree.getLastSelectedPathComponent();
        }
        jtree = TreeUtil.buildTree(TreeUtil.createStateMentRoot(rootTitle), StateMentUtil.getStateMentTypeList()).tree;
        // A listener goes on each newly built tree; the tree it replaces is dropped along with its
        // listener.
        jtree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // 双击根节点以外的节点时查询
                if (e.getClickCount() == 2) {
                    TreePath path = jtree.getPathForLocation(e.getX(), e.getY());
                    // The depth check skips the root: a root-only path has count 1.
                    if (path != null && path.getPathCount() > 1) {
                        TableUtil.loadBook(StateMentFrame.getInstance().getStateMentBook());
                    }
                }
            }
        });
        jScrollPane.setViewportView(jtree);
        // Runs after the new tree is in the viewport, so the old node is looked up in the new
        // tree.
        TreeUtil.searchNodeAndSelect(jtree, oldNode);
    }

    /**
     * 按级次重建树，0 为全部级次
     */
    public void rebuildTree(int level, List<DTreeNode> allTreeElent) {
        // Works on the tree from the last buildTree(String) call; before any such call jtree is
        // null.
        TreeUtil.rebuildTree(jtree, level, allTreeElent);
    }

    /**
     * 构建复选框树（批量打印用）
     *
     * @param rootTitle    根节点名称
     * @param level        显示级次，0 为全部
     * @param checkedNodes 默认勾选的节点名称
     * @return 树所在的滚动面板
     */
    public JScrollPane buildTree(String rootTitle, int level, List<String> checkedNodes) {
        CheckBoxTreeNode root = TreeUtil.createTreeRoot(rootTitle);
        List<DTreeNode> treeList = new ArrayList<DTreeNode>();
        for (DTreeNode t : StateMentUtil.getStateMentTypeList()) {
            // For example, level 2 keeps nodes with levelno 1 and 2; level 0 keeps everything.
            if (level == 0 || t.getLevelno() <= level) {
                treeList.add(t);
            }
        }
        // Assumes createTreeRoot stores a DTreeNode as the root's user object; otherwise the cast
        // throws ClassCastException.
        JTree tree = TreeUtil.buildCheckTree(root, treeList, (DTreeNode) root.getUserObject(), checkedNodes);
        tree.setCellRenderer(new CheckRenderer());
        tree.addMouseListener(new CheckBoxTreeNodeSelectionListener());
        // This checkbox tree is separate from jtree and gets its own scroll pane, not jScrollPane.
        return new JScrollPane(tree);
    }
}
