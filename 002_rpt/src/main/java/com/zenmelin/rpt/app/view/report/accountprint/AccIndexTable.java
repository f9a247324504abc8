/*
 * JTable with two read-only columns, subject name and page, whose rows come from a depth-first
 * walk of the DTO's checkbox tree. The constructor reads the pixel row height and column width
 * from the param map, sets up the model and columns, and fills the rows last. A selected non-root
 * node adds a row only if checkNode's StateMentBook produces at least one row; the name is
 * indented by its depth and the page cell holds "*". initHeadInfo and initTable build the header
 * panel with the title, term and account type above the table.
 */
package com.zenmelin.rpt.app.view.report.accountprint;

import com.zenmelin.rpt.app.view.report.accountprint.tree.CheckBoxTreeNode;
import com.zenmelin.rpt.app.view.report.table.TableUtil;
import com.zenmelin.rpt.statementaccount.view.StateMentBook;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.DefaultTableModel;

/**
 * @package com.zenmelin.rpt.app.view.report.accountprint
 * @fileName AccIndexTable.java
 *           </P>
 *           类说明：目录打印时所使用的JTable
 */
public class AccIndexTable extends JTable {

    private static final int ACCNAME_HEIGHT_70 = 70;

    private static final int INDEX_HEIGHT_15 = 15;

    private static final int FONTSIZE_16 = 16;

    /**
     * 目录头高度
     */
    private static final int HEAD_HEIGHT_100 = 100;

    /**
     * 滚动条高度
     */
    private static final int SCROLL_HEIGHT_525 = 525;

    /**
     * 表高度
     */
    private static final int TABLE_HEIGHT_500 = 500;

    /**
     * 微调高度
     */
    private static final int PAGECODE_WIDTH_30 = 30;

    private static final long serialVersionUID = 8303809508161290276L;

    /**
     * 每行数据
     */
    private Object[] rowData = new Object[2];

    /**
     * 表头参数
     */
    private Map<String, String> param;

    private AccIndexPrintDTO index;

    /**
     * 行高
     */
    private int rowHeight;

    /**
     * 每列的宽度
     */
    private int columnWidth;

    /**
     * 记录每行位置
     */
    private int rowNum = 0;

    /**
     * No cell can be edited, so the directory is display-only.
     */
    private DefaultTableModel model = new DefaultTableModel() {
        private static final long serialVersionUID = 1097344397874535056L;

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    public AccIndexTable(Map<String, String> param, AccIndexPrintDTO index) {
        this.index = index;
        this.param = param;
        this.rowHeight = Integer.parseInt(param.get("rowHight"));
        // Both values must be integer text; Integer.parseInt throws on anything else, including
        // null.
        this.columnWidth = Integer.parseInt(param.get("colWidth"));
        this.setModel(model);
        // With false, the column header stays visible.
        this.addTitle(false);
        this.setRowHeight(rowHeight);

        // 设置单元格宽度
        fitTableColumns();

        // 页码列对齐方式
        TableUtil.setColumnAlign(this, 1, 2);

        // 取消移动列的功能
        this.getTableHeader().setReorderingAllowed(false);

        // 禁用 表头
        this.getTableHeader().setEnabled(false);

        // Rows are filled last, after the model, row height and column widths are set.
        intiTableData(index);
    }

    /**
     * 设置表格每列的宽度
     */
    private void fitTableColumns() {
        // 750 + 130 = 880, the content width AccIndexPrintUI uses for the scroll pane and header.
        this.getColumnModel().getColumn(0).setPreferredWidth(750);
        this.getColumnModel().getColumn(1).setPreferredWidth(130);
    }

    /**
     * 添加表格的列头
     *
     * @param title
     *            是否隐藏表头
     */
    private void addTitle(boolean title) {
        model.addColumn("科目名称");
        model.addColumn("页码");

        if (title) {
            this.getTableHeader().setVisible(false);
            return;
        }
    }

    private void intiTableData(AccIndexPrintDTO index) {
        JTree indexTree = index.getIndexTree();
        CheckBoxTreeNode top = (CheckBoxTreeNode) indexTree.getModel().getRoot();
        // Starting at depth -1 gives the root's children zero indent and each further level six
        // more spaces. The root itself is never listed, because its parent is null.
        boolean simple = true;
        int k = -1;
        fillIndexToModel(top, simple, k, indexTree);
    }

    public JPanel initTable() {
        BorderLayout tableLayout = new BorderLayout();
        JPanel dataTable = new JPanel(tableLayout);
        // The panel is the column width plus 30 px; for example, "200" gives 230 px.
        int pageLength = Integer.parseInt(param.get("colWidth")) + PAGECODE_WIDTH_30;
        dataTable.setSize(new Dimension(pageLength, TABLE_HEIGHT_500));
        dataTable.setPreferredSize(new Dimension(pageLength, TABLE_HEIGHT_500));

        JScrollPane indexTable = new JScrollPane(this);
        indexTable.setSize(new Dimension(pageLength, SCROLL_HEIGHT_525));
        indexTable.setPreferredSize(new Dimension(pageLength, SCROLL_HEIGHT_525));
        dataTable.add(indexTable, BorderLayout.SOUTH);

        JPanel head = initHeadInfo(pageLength);
        dataTable.add(head, BorderLayout.NORTH);
        return dataTable;
    }

    /**
     * 目录头信息
     *
     * @return
     */
    public JPanel initHeadInfo(int tableWidth) {
        BorderLayout headLayout = new BorderLayout();
        JPanel headPane = new JPanel();
        headPane.setBackground(Color.white);
        headPane.setSize(new Dimension(tableWidth, HEAD_HEIGHT_100));
        headPane.setPreferredSize(new Dimension(tableWidth, HEAD_HEIGHT_100));
        JLabel indexLabel = new JLabel("\u76ee            \u5f55", JLabel.CENTER);
        indexLabel.setFont(new Font("黑体", Font.PLAIN, FONTSIZE_16));
        indexLabel.setPreferredSize(new Dimension(tableWidth, INDEX_HEIGHT_15));
        headPane.add(indexLabel, BorderLayout.NORTH);

        // 账簿类型和会计期间
        JPanel headSE = new JPanel(headLayout);
        headSE.setBackground(Color.white);
        headSE.setSize(new Dimension(tableWidth, ACCNAME_HEIGHT_70));
        headSE.setPreferredSize(new Dimension(tableWidth, ACCNAME_HEIGHT_70));
        // 期间
        String term = index.getTerm();
        JLabel termLabel = new JLabel(term, JLabel.RIGHT);
        // Each label's preferred width is the full table width, and the term and account type sit
        // on opposite sides of a BorderLayout.
        termLabel.setPreferredSize(new Dimension(tableWidth, ACCNAME_HEIGHT_70));
        headSE.add(termLabel, BorderLayout.WEST);
        // 账簿类型
        String tname = index.getAccTypeName();
        JLabel tableName = new JLabel(tname, JLabel.LEFT);
        tableName.setPreferredSize(new Dimension(tableWidth, ACCNAME_HEIGHT_70));
        headSE.add(tableName, BorderLayout.EAST);
        headPane.add(headSE, BorderLayout.SOUTH);

        return headPane;
    }

    /**
     * 把选择的科目加入到Model中
     *
     * @param node
     * @param flag
     * @param k
     * @param tree
     */
    private void fillIndexToModel(final CheckBoxTreeNode node, final boolean flag, int k, JTree tree) {

        // Walks the subtree depth first. An unselected node adds no row, but its children are
        // still visited, so selected descendants under an unselected parent still appear. When
        // checkNode rejects a selected node, the return skips that node's whole subtree. With flag
        // false, no rows are added at all.
        int ccount = node.getChildCount();
        CheckBoxTreeNode chnode = null;
        if (flag) {
            if (node.isSelected() && node.getParent() != null) {
                if (!checkNode(tree, node)) {
                    return;
                }
                model.addRow(rowData);
                StringBuffer kh = new StringBuffer("");
                // Depth k gives k groups of six spaces; for example, k = 2 prefixes twelve spaces.
                for (int i = 0; i < k; i++) {
                    kh.append("      ");
                }
                model.setValueAt(kh.toString() + node.toString(), rowNum, 0);
                // The page column holds the literal "*" for every row.
                model.setValueAt("*", rowNum, 1);
                rowNum++;
            }
        }

        // Children are visited one level deeper, which gives them one more indent step than this
        // node.
        k++;
        for (int i = 0; i < ccount; i++) {
            chnode = (CheckBoxTreeNode) node.getChildAt(i);
            fillIndexToModel(chnode, flag, k, tree);
        }
    }

    /**
     * 检测树结点是否选择有效， 如果没有选择有效的树结点将不在目录中显示
     *
     * @param tree
     * @param node
     * @return
     */
    public boolean checkNode(JTree tree, CheckBoxTreeNode node) {
        // Builds a complete StateMentBook for the tree and node, and accepts the node only when
        // that book's table has at least one row. This runs once for each selected node whenever a
        // table is built.
        StateMentBook smtb = new StateMentBook();
        smtb.setTree(tree);
        smtb.setNode(node);
        smtb.createBook();
        if (smtb.getTable().getRowCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

}
