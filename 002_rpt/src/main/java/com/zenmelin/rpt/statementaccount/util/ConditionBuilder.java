/*
 * Turns the node selected in a statement tree into query conditions. ELEMENTTREE is a path string
 * of elementcode:code segments, ELEMENTTREECHILD lists the child codes for a single elementcode,
 * ELEMENTTREEID holds the node's itemid, and ExtColsTitle holds child titles for Excel column
 * headers. A single lazily created instance keeps these fields between calls, so check only sees
 * what the last getCondition produced. When no tree is passed, the tree is read from
 * StateMentFrame, and the selected and first-level names are recorded in lists that
 * TreeUtil.buildCheckTree reads later. When a tree is passed, those lists are left untouched.
 */
package com.zenmelin.rpt.statementaccount.util;

import com.zenmelin.rpt.app.view.report.accountprint.tree.CheckBoxTreeNode;
import com.zenmelin.rpt.app.view.tree.DTreeNode;
import com.zenmelin.rpt.statementaccount.view.StateMentFrame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * 条件生成器
 *
 */
public final class ConditionBuilder {

    /**
     * 唯一实例
     */
    private static ConditionBuilder conditionBuilder = null;

    /**
     * 要素树Code
     */
    private String ELEMENTTREE;

    /**
     * 要素树子节点Code[:分割，,号分割]
     */
    private String ELEMENTTREECHILD;

    /**
     * 要素树ID
     */
    private int ELEMENTTREEID;

    /**
     * 树节点Code-Name列表(导出Excel列名)
     */
    private List<String> ExtColsTitle;

    /**
     * 选中的节点
     */
    private List<String> selectedNodes = new ArrayList<>();

    /**
     * 第一层级节点
     */
    private List<String> firstNodes = new ArrayList<>();

    /**
     * 防止实例化
     */
    private ConditionBuilder() {
    }

    /**
     * 获取唯一实例
     *
     * @return ConditionBuilder;
     */
    public static ConditionBuilder getInstance() {
        // The instance is created on first use and shared afterwards, so every caller reads and
        // writes the same fields and lists.
        if (null == conditionBuilder) {
            conditionBuilder = new ConditionBuilder();
        }

        return conditionBuilder;
    }

    /**
     * 获取条件
     *
     * @param tree tree
     * @param node node
     * @return 条件Map
     */
    public Map getCondition(JTree tree, CheckBoxTreeNode node) {
        // The fields are recomputed first, then copied into a new map. The ExtColsTitle entry is
        // the same list object the field holds.
        setELEMENTTREE(tree, node);
        Map<String, Object> ret = new HashMap<>();
        ret.put("ELEMENTTREE", ELEMENTTREE);
        ret.put("ELEMENTTREECHILD", ELEMENTTREECHILD);
        ret.put("ELEMENTTREEID", ELEMENTTREEID);
        ret.put("ExtColsTitle", ExtColsTitle);

        return ret;
    }

    /**
     * 检查条件
     *
     * @return true为通过
     */
    public boolean check() {

        // 要素树：必须选择一项
        if (null == ELEMENTTREE) {
            // A null ELEMENTTREE means getCondition found no usable selection, or the root was
            // selected in the frame tree.
            JOptionPane.showMessageDialog(StateMentFrame.getInstance(), "请选择要统计的项");
            return false;
        }

        return true;
    }

    /**
     * 生成要素树Code
     */
    private void setELEMENTTREE(JTree tree, CheckBoxTreeNode node) {

        JTree treeTemp = null;
        DefaultMutableTreeNode nodeTemp = null;
        if (null == tree) {
            // The previous names are cleared only on the frame path. The tree is taken from the
            // view of the frame's scroll pane.
            firstNodes.clear();
            selectedNodes.clear();
            // 选中的节点
            treeTemp = (JTree) StateMentFrame.getInstance().getStateMentTree().getjScrollPane().getViewport().getView();
            nodeTemp = (DefaultMutableTreeNode) treeTemp.getLastSelectedPathComponent();
        } else {
            treeTemp = tree;
            nodeTemp = node;
        }

        // 没选中节点
        if (null == nodeTemp) {
            // Only ELEMENTTREE is reset here. The child list, ID and titles keep the values from
            // the previous call.
            ELEMENTTREE = null;
            return;
        }

        // 选中根节点
        if (null != treeTemp.getSelectionPath() && treeTemp.getSelectionPath().getPathCount() == 1 && null == tree) {
            ELEMENTTREE = null;
            return;
        }

        DTreeNode treeNode = (DTreeNode) nodeTemp.getUserObject();

        // 1、要素树Code和ID：当前选中节点
        setTreeNodeCondition(nodeTemp, treeNode, tree);

        /// 2.1、如果选中节点不是叶子则取其子节点
        if (!nodeTemp.isLeaf()) {

            // 为了导出EXCEL统计项列头使用
            List<String> list = new ArrayList<>();

            /// 2.1.1、查找出子节点的要素维度
            String elementCode = treeNode.getElementcode();
            // The child elementcode is the first one that differs from the selected node's own, or
            // the node's own when all children share it. For example, a node with elementcode X
            // and children X, Y, Y yields Y.
            for (int i = 0; i < nodeTemp.getChildCount(); i++) {
                DefaultMutableTreeNode n = (DefaultMutableTreeNode) nodeTemp.getChildAt(i);
                DTreeNode treeNodeTemp = (DTreeNode) n.getUserObject();

                // 子节点要素维度与选中节点不相等
                if (!elementCode.equals(treeNodeTemp.getElementcode())) {
                    elementCode = treeNodeTemp.getElementcode();
                    break;
                }
            }

            /// 2.1.2、子节点统计项：[要素维度:子节点要素1,子节点要素2,....]
            StringBuffer buffer = new StringBuffer(elementCode);
            buffer.append(":");
            // Every child adds "code:name" to the titles, but only children with the chosen
            // elementcode add codes. For example, children 01 and 02 with elementcode Y give
            // "Y:01,02".
            for (int i = 0; i < nodeTemp.getChildCount(); i++) {
                DefaultMutableTreeNode n = (DefaultMutableTreeNode) nodeTemp.getChildAt(i);
                DTreeNode treeNodeTemp = (DTreeNode) n.getUserObject();
                list.add(treeNodeTemp.getCode() + ":" + treeNodeTemp.getName());

                if (!elementCode.equals(treeNodeTemp.getElementcode())) {
                    continue;
                }

                buffer.append(treeNodeTemp.getCode());
                buffer.append(",");
            }
            // On the frame path, all descendants of the chosen node are recorded as selected
            // names.
            findSelectedNode(nodeTemp, tree);
            // This drops the trailing comma left after the last appended code.
            buffer.deleteCharAt(buffer.toString().lastIndexOf(','));
            ELEMENTTREECHILD = buffer.toString();
            ExtColsTitle = list;
        } else {
            // A leaf has no children to break down, so the child condition and titles are cleared.
            ELEMENTTREECHILD = null;
            ExtColsTitle = null;
        }

    }

    /**
     * 递归查找选中的节点
     *
     * @param node node
     */
    private void findSelectedNode(DefaultMutableTreeNode node, JTree tree) {

        // Names are recorded only for the frame tree. When a tree is passed, the lists stay as
        // they were.
        if (null != tree) {
            return;
        }

        for (int i = 0; i < node.getChildCount(); i++) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) node.getChildAt(i);
            DTreeNode tn = (DTreeNode) n.getUserObject();
            // Descendants are added depth-first, using the DTreeNode's string form, which is the
            // same form that buildCheckTree compares against.
            selectedNodes.add(tn.toString());
            if (n.getChildCount() > 0) {
                findSelectedNode(n, tree);
            }
        }
    }

    /**
     * 设置树节点条件
     *
     * @param node     节点
     * @param treeNode 节点数据
     */
    private void setTreeNodeCondition(DefaultMutableTreeNode node, DTreeNode treeNode, JTree tree) {
        // 获取树节点路径
        TreeNode[] p = node.getPath();
        //  遍历树节点路径
        StringBuffer buffer = new StringBuffer();
        // Index 0 is the root and is skipped. A segment is written only for the last node of each
        // run of equal elementcodes, and the final node is always written. For example, a path
        // root→(E1,1)→(E1,101)→(E2,5) gives "E1:101;E2:5".
        for (int i = 1; i < p.length; i++) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) p[i];
            DTreeNode treeNodeTemp = (DTreeNode) n.getUserObject();
            // 取路径中的下一个节点
            if (i + 1 < p.length) {
                DefaultMutableTreeNode t = (DefaultMutableTreeNode) p[i + 1];

                DTreeNode t2 = (DTreeNode) t.getUserObject();
                // 两个节点要素维度不相同
                if (!treeNodeTemp.getElementcode().equals(t2.getElementcode())) {
                    buffer.append(treeNodeTemp.getElementcode());
                    buffer.append(":");
                    buffer.append(treeNodeTemp.getCode());
                    buffer.append(";");
                }
            } else {
                // 结尾部分
                buffer.append(treeNodeTemp.getElementcode());
                buffer.append(":");
                buffer.append(treeNodeTemp.getCode());
            }

        }

        ELEMENTTREE = buffer.toString();
        // On the frame path, the node's name and the name of its top-level ancestor are recorded.
        // buildCheckTree later uses them to check and expand nodes.
        if (null == tree) {
            //  选中的节点Name
            selectedNodes.add(treeNode.toString());
            //  选中的节点的第一层级父节点Name
            firstNodes.add(getParentNodeName(node));
        }
        ELEMENTTREEID = treeNode.getItemid();
    }


    /**
     * 获取选中节点的第一层级父节点
     *
     * @param node node
     */
    private String getParentNodeName(DefaultMutableTreeNode node) {

        // The node must not be the root, because its parent is read. setELEMENTTREE ensures this
        // by rejecting a selection with path count 1. The walk climbs until the parent is the
        // root, and a direct child of the root returns its own name.
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();

        if (parent.isRoot()) {
            return node.getUserObject().toString();
        }

        return getParentNodeName(parent);
    }

    /**
     * 获取选中的节点
     *
     * @return List;
     */
    public List<String> getSelectedNode() {
        // This returns the live list, which setELEMENTTREE clears and refills on each frame-tree
        // call.
        return selectedNodes;
    }

    public List<String> getFirstNode() {
        return firstNodes;
    }

}
