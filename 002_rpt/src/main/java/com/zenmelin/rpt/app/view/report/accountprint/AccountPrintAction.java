/*
 * Gathers the data behind the statement print-preview and export screens, and builds their
 * page-number spinners and option maps. A report id is looked up through application beans to get
 * a statement name, which seeds the checkbox navigation tree. Later, the tree's checked nodes are
 * collected into the static checkNodes list. Each collected node drives a StateMentBook whose
 * table and headings are copied into transfer objects. Because checkNodes is shared static state,
 * getPrintValue and getAccIndexValue each clear it before walking the tree, and its contents hold
 * only until the next such call.
 */
package com.zenmelin.rpt.app.view.report.accountprint;

import com.zenmelin.rpt.acctetc.rm.bpo.IAccountBookManageBPO;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.view.report.accountprint.tree.CheckBoxTreeNode;
import com.zenmelin.rpt.app.view.tree.DTreeNode;
import com.zenmelin.rpt.designer.account.AccountPrintDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.bpo.IRptManagerBPO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.statementaccount.util.ConditionBuilder;
import com.zenmelin.rpt.statementaccount.view.StateMentBook;
import com.zenmelin.rpt.statementaccount.view.StateMentTree;

import gov.calridor.fasp.AppException;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTree;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * <p>
 * 描述:打印预览时工具条事件的处理[打印预览]
 * <p>
 */
public final class AccountPrintAction {
    /** 页号显示对象的高度微调 */
    private static final int JSPINNER_HEIGH = 20;
    /** 页号显示对象的宽度微调 */
    private static final int JSPINNER_WIDTH = 50;
    /** 存储选中的节点 */
    private static List<CheckBoxTreeNode> checkNodes = new ArrayList<CheckBoxTreeNode>();

    /**
     * <p>
     * 功能: AccountPrintAction 的构造函数
     * <p>
     */
    private AccountPrintAction() {

    }

    /**
     * <p>
     * 功能: 取得报表元素类型代码
     * <p>
     * @return List 元素类型代码
     */
    private static List<String> getElementCode(final int reportId) {
        // The lookup is by report id alone, and only the first returned row is read. The result is
        // a two-element list, statement type then name, which callers read by position.
        IAccountBookManageBPO lacType = (IAccountBookManageBPO) Main.app.getBean("/RPT/ACCTETC/AccountBookService");
        List<String> retList = new ArrayList<String>();
        try {
            String where = " reportid = " + reportId;
            List stateFindList = lacType.findStateMent(where);
            if (stateFindList != null && stateFindList.size() > 0) {
                Map findMap = (Map) stateFindList.get(0);
                retList.add(((String) findMap.get("statementtype")));
                retList.add(((String) findMap.get("name")));
            }
            else {
                // When no row matches, or any exception occurs below, a message is shown and
                // System.exit(0) ends the whole JVM. So a returned list always has both entries.
                JOptionPane.showMessageDialog(null, "未在数据库中t_ltrptstatementtype添加 "
                    + "对账单类型数据 ： reportid =" + reportId + "", "信息提示",
                    JOptionPane.INFORMATION_MESSAGE);
                System.exit(0);
            }
        }
        catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage(), "信息提示",
                JOptionPane.INFORMATION_MESSAGE);
            ex.printStackTrace();
            System.exit(0);
        }
        return retList;
    }

    /**
     * <p>
     * 功能: 装载模型导航树
     * <p>
     * @return JScrollPane 模型导航树
     */
    public static JScrollPane initTreePanel(final int reportId) {
        // 对账单类型代码
        String accountCode = getElementCode(reportId).get(1);

        // 选中的节点
        List<String> checkedNode = ConditionBuilder.getInstance()
            .getSelectedNode();
        // Index 1 of getElementCode is the name column, not the statement type; it seeds the tree
        // together with the previously selected node codes.
        StateMentTree stateTree = new StateMentTree();
        return stateTree.buildTree(accountCode, 0, checkedNode);
    }

    /**
     * <p>
     * 功能: 得到对账报表名称
     * <p>
     * @return String 财务模型名称
     */
    public static String getReportName(final int reportId) {
        IRptManagerBPO irm = (IRptManagerBPO) Main.app
            .getBean("/RPT/RPTManagerService");
        try {
            LtReportDTO dto = irm.getRpt(reportId);
            // A missing report, a missing spec and an AppException all yield an empty string, so
            // callers never receive null.
            if (null == dto || null == dto.getReportspec()) {
                return "";
            }
            return dto.getReportspec();
        }
        catch (AppException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * <p>
     * 功能: 得到打印预览时所要传递的参数
     * <p>
     * @param patternTree
     * @return List
     */
    public static List<AccountPrintDTO> getPrintValue(final JTree patternTree) {
        // Clearing first is required because checkNodes is static and would otherwise still hold
        // the nodes from the previous collection.
        checkNodes.clear();
        List<AccountPrintDTO> resultList = new ArrayList<AccountPrintDTO>();
        StateMentBook book = null;
        CheckBoxTreeNode apNode = null;
        CheckBoxTreeNode treeRoot = (CheckBoxTreeNode) patternTree
            .getModel().getRoot();
        // 找到选择的节点
        findSelectedNodes(treeRoot, true, false);
        // Null, not an empty list, signals that nothing is checked. A non-empty selection can
        // still return an empty list when every book has an empty or absent table.
        if (checkNodes.size() == 0) { // 如果没有勾选任何一个节点
            return null;
        }
        // Each checked node gets its own book, configured with the tree and the node before
        // createBook, then read by setAccPrintData.
        for (int i = 0; i < checkNodes.size(); i++) {
            // 创建报表
            book = new StateMentBook();
            book.setTree(patternTree);

            apNode = checkNodes.get(i);
            book.setNode(apNode);

            book.createBook();
            // setAccPrintData runs once for the null test and again to produce the DTO that is
            // added, so each kept node builds two DTOs from the same book.
            if (null != setAccPrintData(book, apNode)) {
                resultList.add(setAccPrintData(book, apNode));
            }
        }
        return resultList;
    }

    /**
     * 
     * 导出excel时所需要的数据
     * 
     * @param patternTree
     * @return
     */
    public static AccIndexPrintDTO getAccIndexValue(final JTree patternTree) {
        checkNodes.clear();
        AccIndexPrintDTO accIndexPrint = new AccIndexPrintDTO();
        StateMentBook book = null;
        CheckBoxTreeNode treeRoot = (CheckBoxTreeNode) patternTree
            .getModel().getRoot();
        // 找到选择的节点
        findSelectedNodes(treeRoot, true, true);
        if (checkNodes.size() == 0) { // 如果没有勾选任何一个节点
            return null;
        }
        // Only checkNodes.get(0) feeds the book. onlyOne keeps a checked node's descendants out of
        // the list, but checked siblings can still be collected. The whole tree is passed on as
        // the index tree.
        book = new StateMentBook();
        book.setTree(patternTree);
        book.setNode(checkNodes.get(0));
        book.createBook();
        accIndexPrint.setTitle(book.getTitle());
        accIndexPrint.setAccTypeName(book.getAccountSys());
        accIndexPrint.setTerm(book.getTerm());
        accIndexPrint.setIndexTree(patternTree);
        return accIndexPrint;
    }

    /**
     * <p>
     * 功能: 给对象附具体的数据（打印预览时所需要的数据）
     * <p>
     * @param book
     * @param accNode
     * @return AccountPrintDTO
     */
    public static AccountPrintDTO setAccPrintData(final StateMentBook book,
        final CheckBoxTreeNode accNode) {
        AccountPrintDTO accPrintDTO = null;

        // Null comes back when the book has no table or a table with zero rows; getPrintValue uses
        // that to drop the node.
        if (null != book.getTable() && book.getTable().getRowCount() > 0) {
            accPrintDTO = new AccountPrintDTO();
            accPrintDTO.setTable(book.getTable());

            accPrintDTO.setTerm(book.getTerm());

            accPrintDTO.setTitle(book.getTitle());

            accPrintDTO.setAccountElement(book.getAccountElement());
            accPrintDTO.setAccountSys(book.getAccountSys());

            accPrintDTO.setAmtUnit(book.getAmtUnit());

            // The node's user object must be a DTreeNode, otherwise this cast throws
            // ClassCastException.
            accPrintDTO.setCode(((DTreeNode) accNode.getUserObject())
                .getCode());
        }

        return accPrintDTO;
    }

    /**
     * <p>
     * 功能: 递归判断该节点是否被选中
     * <p>
     * @param treeNode
     *            节点
     * @param group
     *            是否直接找到分类
     * @param onlyOne
     *            是否只找到一个就返回
     */
    private static void findSelectedNodes(final CheckBoxTreeNode treeNode,
        final boolean group, final boolean onlyOne) {
        CheckBoxTreeNode treeNodeItem = null;
        int treeNodeCount = treeNode.getChildCount();

        // With group true, any checked node that has a parent is collected, so the root itself is
        // never added.
        if (group && treeNode.isSelected()) {
            if (null != treeNode.getParent()) {
                checkNodes.add(treeNode);

                // Returning here skips only this node's subtree; the caller's loop still visits
                // later siblings.
                if (onlyOne) {
                    return;
                }
            }
        }

        // Without group, only checked leaves are collected. With group true this branch never
        // runs, so the children of a collected node are still visited: if checked node A has a
        // checked child B, both are collected, A first.
        if (0 == treeNodeCount && treeNode.isSelected() && !group) {
            checkNodes.add(treeNode);
        }
        else {
            for (int i = 0; i < treeNodeCount; i++) {
                treeNodeItem = (CheckBoxTreeNode) treeNode.getChildAt(i);
                findSelectedNodes(treeNodeItem, group, onlyOne);
            }
        }
    }

    /**
     * 
     * <p>
     * 功能: 只显示前面部分的总页数（左侧移动到右侧，只可显示在右侧）
     * <p>
     * @param maxRow
     * @return
     */
    public static JSpinner setJSpinner(final int maxRow) {

        // Value and minimum are both maxRow with a ceiling of 99999. For maxRow 12 the range is 12
        // to 99999, so the arrows can only raise the value. A maxRow above 99999 makes the model
        // constructor throw IllegalArgumentException.
        SpinnerNumberModel spinnerModel = new SpinnerNumberModel(maxRow, maxRow,
            99999, 1);
        // The editor's text field is then made read-only, so only the arrow buttons change the
        // value.
        JSpinner spinner = new JSpinner(spinnerModel);
        ((JSpinner.NumberEditor) spinner.getEditor()).getTextField().setEditable(
            false);

        spinner.setPreferredSize(new Dimension(JSPINNER_WIDTH, JSPINNER_HEIGH));
        return spinner;
    }

    /**
     * can edit
     * 
     * @return
     */
    public static JSpinner setJSpinner(final int min, final int maxRow,
        final int value) {
        // SpinnerNumberModel throws IllegalArgumentException unless min <= value <= maxRow.
        SpinnerNumberModel spinnerModel = new SpinnerNumberModel(value, min, maxRow,
            1);
        JSpinner spinner = new JSpinner(spinnerModel);
        JFormattedTextField textField = ((JSpinner.NumberEditor) spinner.getEditor()).getTextField();
        textField.setEditable(true);
        NumberFormatter formatter = (NumberFormatter) ((DefaultFormatterFactory) textField.getFormatterFactory()).getDefaultFormatter();
        // Disallowing invalid edits makes the formatter reject keystrokes it cannot accept, so the
        // field never holds text it fails to parse.
        formatter.setAllowsInvalid(false);

        spinner.setPreferredSize(new Dimension(JSPINNER_WIDTH, JSPINNER_HEIGH));
        return spinner;
    }

    /**
     * 打印范围初始值
     * 
     * @return
     */
    public static Map<String, String> getPrintMoreValue(
        final JCheckBox beginChBox, final JSpinner beginSpinner,
        final JCheckBox endChBox, final JSpinner endSpinner,
        final JCheckBox printChaIndex) {
        Map<String, String> retMap = new HashMap<String, String>();

        // These defaults apply when a checkbox is unchecked or null: begin page 1, end page 0
        // (which the range panel's note gives as the last page) and no index printing.
        retMap.put("BeginPage", "1");
        retMap.put("EndPage", "0");
        retMap.put("PrintIndex", "false");

        if (null != beginChBox && beginChBox.isSelected()) {
            if (null != beginSpinner) {
                // The spinner value is stored as its toString text, such as "3", so consumers must
                // parse it back to a number.
                retMap.put("BeginPage", beginSpinner.getValue().toString());
            }
        }

        if (null != endChBox && endChBox.isSelected()) {
            if (null != endSpinner) {
                retMap.put("EndPage", endSpinner.getValue().toString());
            }
        }

        if (null != printChaIndex && printChaIndex.isSelected()) {
            retMap.put("PrintIndex", "true");
        }

        return retMap;
    }

    /**
     * 填充所需要的变量值
     * 
     * @return
     */
    public static Map<String, String> initTableParam() {
        Map<String, String> retMap = new HashMap<String, String>();

        // Fixed table settings stored as strings; row height 20 and column width 600 need parsing
        // before numeric use.
        retMap.put("rowHight", "20");
        retMap.put("colWidth", "600");
        retMap.put("textSet", "simple");
        retMap.put("AccShow", "true");
        return retMap;
    }
}
