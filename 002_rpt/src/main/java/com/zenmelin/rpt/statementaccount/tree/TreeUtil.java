/*
 * Builds Swing trees from a flat list of DTreeNode records, linking each record under the record
 * whose itemid equals its superid. The result is either plain DefaultMutableTreeNode trees wrapped
 * in a DTree, or CheckBoxTreeNode trees shown in a JTree. Root data from initRootNode has itemid
 * 0, so records with superid 0 become the top level. The check tree marks nodes whose names are in
 * a selected list and expands the branches named in the ConditionBuilder singleton's first-level
 * list. rebuildTree regrows the root's children in place, optionally cut to a depth, then selects
 * again the node that was selected before by matching its codes.
 */
package com.zenmelin.rpt.statementaccount.tree;

import com.zenmelin.rpt.app.view.report.accountprint.tree.CheckBoxTreeNode;
import com.zenmelin.rpt.app.view.tree.DTree;
import com.zenmelin.rpt.app.view.tree.DTreeNode;
import com.zenmelin.rpt.statementaccount.util.ConditionBuilder;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public final class TreeUtil {

    /**
     * 防止产生实例
     */
    private TreeUtil() {
    }

    /**
     * 查找并选中节点
     *
     * @param tree tree
     * @param node node
     */
    public static boolean searchNodeAndSelect(JTree tree, DefaultMutableTreeNode node) {

        if (null == node) {
            return false;
        }

        // The node passed in must hold a DTreeNode. It is matched by elementcode and code, not by
        // identity, so a node detached from an older tree can still be found in the current one.
        DTreeNode searchTreeNode = (DTreeNode) node.getUserObject();

        Enumeration searchTree = ((DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();
        while (searchTree.hasMoreElements()) {
            // The search is breadth-first, so the first match returned is the shallowest one.
            DefaultMutableTreeNode _temp = (DefaultMutableTreeNode) searchTree.nextElement();
            DTreeNode treeNode = (DTreeNode) _temp.getUserObject();
            // Nodes without user data cannot match and are passed over.
            if (null == treeNode) {
                continue;
            }

            // Concatenating with an empty string turns the tree node's elementcode into text, so
            // it can be compared with equals against the searched elementcode.
            String c = treeNode.getElementcode() + "";
            if (searchTreeNode.getElementcode().equals(c) && searchTreeNode.getCode().equals(treeNode.getCode())) {
                // getPathToRoot builds the path inside the current model, so the selection points
                // at the live node rather than the node passed in.
                tree.setSelectionPath(new TreePath(((DefaultTreeModel) tree.getModel()).getPathToRoot(_temp)));
                return true;
            }
        }

        return false;
    }

    /**
     * 构建树
     *
     * @param root     根节点
     * @param treeList list
     * @return 树
     */
    public static DTree buildTree(DefaultMutableTreeNode root, List<DTreeNode> treeList) {

        // The root's own record supplies the itemid that decides which records become its direct
        // children. The root is filled in place and then wrapped.
        DTreeNode data = (DTreeNode) root.getUserObject();

        DefaultMutableTreeNode treeroot = buildTreeNode(root, data, treeList);
        return new DTree(treeroot);
    }

    /**
     * 创建根节点
     *
     * @param rootTitle title
     * @return 节点
     */
    public static DefaultMutableTreeNode createStateMentRoot(String rootTitle) {

        DTreeNode rootData = initRootNode(rootTitle);
        return createNewNode(rootData);
    }

    /**
     * 创建根节点
     *
     * @param rootTitle title
     * @return 节点
     */
    public static CheckBoxTreeNode createTreeRoot(String rootTitle) {

        // This uses the same root data as createStateMentRoot but wraps it in a check-box node
        // instead of a plain node.
        DTreeNode rootData = initRootNode(rootTitle);

        return new CheckBoxTreeNode(rootData, true);
    }

    /**
     * 初始化根节点
     *
     * @return 根节点数据
     */
    private static DTreeNode initRootNode(String rootTitle) {

        // Both itemid and superid are 0, so records whose superid is 0 attach directly under this
        // root. An isleaf value of 0 lets children be added.
        Map<String, Object> m = new HashMap<>();

        m.put("itemid", 0);
        m.put("name", rootTitle);
        m.put("shortname", rootTitle);
        m.put("wholename", rootTitle);
        m.put("code", "");
        m.put("levelno", "对账单-");
        m.put("superid", 0);
        m.put("isleaf", 0);

        return new DTreeNode("StateMentType", m);
    }

    /**
     * 添加树节点
     *
     * @param treeRoot node
     * @param data     data
     */
    private static void addTreeNode(DefaultMutableTreeNode treeRoot, DTreeNode data, List<DTreeNode> treeList) {

        // Every level scans the whole list, so building costs about nodes × list size. Records
        // whose superid matches no itemid reached from the root are never attached.
        for (DTreeNode dt : treeList) {
            if (dt.getSuperid() == data.getItemid()) {
                DefaultMutableTreeNode rootTemp = createNewNode(dt);
                treeRoot.add(rootTemp);
                // A record flagged isleaf 1 gets no children, even if other records name it as
                // their superid.
                if (dt.getIsleaf() != 1) {
                    addTreeNode(rootTemp, dt, treeList);
                }
            }
        }
    }

    /**
     * 构建复选框树
     *
     * @param treeRoot node
     * @param data     data
     */
    public static JTree buildCheckTree(CheckBoxTreeNode treeRoot, List<DTreeNode> treeList, DTreeNode data, List<String> selectedNodes) {

        // The top level is linked using the itemid of data rather than the user object of
        // treeRoot, so the caller must pass the root's own record. Deeper levels use
        // addCheckTreeNode.
        for (DTreeNode dt : treeList) {
            if (dt.getSuperid() == data.getItemid()) {
                CheckBoxTreeNode checkRootTemp = new CheckBoxTreeNode(dt, true);

                if (null != checkRootTemp) {
                    // A node starts checked when its string form appears in selectedNodes, the
                    // list of names that ConditionBuilder records from the statement tree.
                    if (selectedNodes.contains(checkRootTemp.toString())) {
                        checkRootTemp.setSelected(true);
                    }
                }

                treeRoot.add(checkRootTemp);
                if (dt.getIsleaf() != 1) {
                    addCheckTreeNode(checkRootTemp, dt, treeList, selectedNodes);
                }
            }
        }

        JTree tree = new JTree(treeRoot);

        // The first-level names are read from the shared singleton, which setELEMENTTREE fills
        // when a condition is built from the statement frame.
        ConditionBuilder config = ConditionBuilder.getInstance();
        List<String> firstNodes = config.getFirstNode();

        // Expansion starts at the root with isImportName false, so only branches named in
        // firstNodes are opened.
        expandAll(tree, new TreePath(treeRoot), true, firstNodes, false);

        return tree;
    }

    /**
     * 添加复选框树节点
     *
     * @param treeRoot node
     * @param data     data
     */
    private static void addCheckTreeNode(CheckBoxTreeNode treeRoot, DTreeNode data, List<DTreeNode> treeList, List<String> selectedNodes) {

        for (DTreeNode dt : treeList) {
            if (dt.getSuperid() == data.getItemid()) {
                // This applies the same rule as buildCheckTree: the child is checked when its
                // string form is listed in selectedNodes.
                CheckBoxTreeNode rootTemp = new CheckBoxTreeNode(dt, true);

                if (null != rootTemp) {
                    if (selectedNodes.contains(rootTemp.toString())) {
                        rootTemp.setSelected(true);
                    }
                }

                treeRoot.add(rootTemp);
                if (dt.getIsleaf() != 1) {
                    addCheckTreeNode(rootTemp, dt, treeList, selectedNodes);
                }
            }
        }
    }

    /**
     * 构建节点
     *
     * @param root     根节点
     * @param data     节点数据
     * @param treeList 树列表
     * @return TreeNode;
     */
    private static DefaultMutableTreeNode buildTreeNode(DefaultMutableTreeNode root, DTreeNode data, List<DTreeNode> treeList) {

        // The root is changed in place. The same node comes back so that callers can chain the
        // call.
        addTreeNode(root, data, treeList);
        return root;
    }

    /**
     * 查询树节点中指定的节点
     *
     * @param root        根节点
     * @param elementcode 要素维度
     * @param itemid      要素维度明细
     * @return return
     */
    public static DefaultMutableTreeNode searchNode(DefaultMutableTreeNode root, String elementcode, String itemid) {

        // The result stays null when no node matches. Every node reached must hold a DTreeNode,
        // because its elementcode is read without a null check.
        DefaultMutableTreeNode node = null;
        Enumeration searchTree = root.breadthFirstEnumeration();
        while (searchTree.hasMoreElements()) {

            DefaultMutableTreeNode _temp = (DefaultMutableTreeNode) searchTree.nextElement();
            DTreeNode treeNode = (DTreeNode) _temp.getUserObject();

            if (treeNode.getElementcode().equals(elementcode)) {
                // The itemid is compared as text, so the caller passes it as a string.
                if (itemid.equals(treeNode.getItemid() + "")) {
                    node = _temp;
                    break;
                }
            }
        }

        return node;
    }

    /**
     * 创建新树节点
     *
     * @param data node data
     * @return 树节点
     */
    private static DefaultMutableTreeNode createNewNode(DTreeNode data) {
        return new DefaultMutableTreeNode(data);
    }

    /**
     * 通过层级深度，重新构建树
     *
     * @param tree         tree
     * @param level        level
     * @param allTreeElent all
     */
    public static void rebuildTree(JTree tree, int level, List<DTreeNode> allTreeElent) {

        // The selection is saved before the children are removed. The old node is no longer in the
        // tree afterwards, so it is found again by its codes.
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) tree.getModel().getRoot();
        DTreeNode treeNode = (DTreeNode) parent.getUserObject();
        parent.removeAllChildren();
        // A level of 0 keeps every record. Otherwise only records with levelno ≤ level stay; for
        // example, level 2 keeps records at levelno 1 and 2 and drops deeper ones.
        if (level == 0) {
            buildTreeNode(parent, treeNode, allTreeElent);
        } else {
            List<DTreeNode> l = new ArrayList<>();
            for (DTreeNode t : allTreeElent) {
                if (t.getLevelno() <= level) {
                    l.add(t);
                }
            }
            buildTreeNode(parent, treeNode, l);
        }

        // The nodes were changed directly rather than through model events, so the whole UI is
        // refreshed before the selection is restored.
        tree.updateUI();
        // When nothing was selected, selectedNode is null and the call returns false without
        // selecting.
        searchNodeAndSelect(tree, selectedNode);
    }

    /**
     * 展开全部节点
     *
     * @param tree         tree
     * @param parent       parent
     * @param expand       是否展开
     * @param firstNodes   第一层级节点
     * @param isImportName 是否第一层级节点的子节点
     */
    private static void expandAll(JTree tree, TreePath parent, boolean expand, List<String> firstNodes, boolean isImportName) {
        // The method only descends into children whose user object's string form is in firstNodes.
        // Once inside such a branch, isImportName is true and every descendant is visited. For
        // example, with firstNodes ["A"] and root children A and B, all of A's subtree opens, B
        // stays closed, and the root itself opens.
        TreeNode node = (TreeNode) parent.getLastPathComponent();
        if (node.getChildCount() >= 0) {
            for (Enumeration e = node.children(); e.hasMoreElements(); ) {
                TreeNode n = (TreeNode) e.nextElement();
                DefaultMutableTreeNode dt = (DefaultMutableTreeNode) n;
                if (firstNodes.contains(dt.getUserObject().toString()) || isImportName) {
                    TreePath path = parent.pathByAddingChild(n);
                    expandAll(tree, path, expand, firstNodes, true);
                }
            }
        }
        // The parent is expanded after its children. JTree.expandPath has no effect on a leaf, so
        // only branch paths actually open.
        if (expand) {
            tree.expandPath(parent);
        } else {
            tree.collapsePath(parent);
        }
    }

}
