/*
 * Modal main window for directory printing, with a toolbar holding exit and preview buttons above
 * a content area that shows an AccIndexTable built from the DTO. The first parameters come from
 * AccountPrintAction.initTableParam(), and updateIndexUI rebuilds the content area from a new
 * parameter map, which AccIndexPrintSet sends on OK. Preview builds a fresh table through
 * getTable, using the settings dialog's values if that dialog exists, and hands it to
 * PDFPrintForCount with the account type, the term and "-" + rptid.
 */
package com.zenmelin.rpt.app.view.report.accountprint;

import and.swing.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jdbreport.print.PDFPrintForCount;

/**
 * @package com.zenmelin.rpt.app.view.report.accountprint
 * @fileName AccIndexPrintUI.java
 *           </P>
 *           类说明：目录打印显示主窗口
 */
public class AccIndexPrintUI extends JDialog {

    private static final int ADD_10 = 10;

    private static final int JSROLL_HEIGHT_425 = 425;

    private static final int PAGECOUNT_WIDTH = 30;

    /**
     * 工具栏高度
     */
    private static final int TOOL_HEIGHT = 35;

    /**
     * 内容界面高度
     */
    private static final int DATATABLE_HEIGHT = 520;

    /**
     * 目录主窗口界面高度
     */
    private static final int ACCINDEXUI_HEIGHT = 600;

    /**
     * 目录主窗口界面宽度
     */
    private static final int ACCINDEXUI_WIDTH = 900;

    /**
     * 内容窗口的宽度
     */
    private static final int DATABLE_WIDTH = 880;

    private static final long serialVersionUID = 8162840046623700212L;

    /**
     * 目录打印界面
     */
    private JPanel indexPrintUI;

    /**
     * 工具栏
     */
    private JPanel toolBar;

    /**
     * 内容
     */
    private JPanel dataPane;

    /**
     * 退出按钮
     */
    private JButton exitBtn;

    /**
     * 预览按钮
     */
    private JButton previewBtn;

    /**
     * 父窗口
     */
    private Frame owner;

    /**
     * 目录数据
     */
    private AccIndexPrintDTO index;

    /**
     * 数据表格
     */
    private AccIndexTable tableData;

    /**
     * 目录打印格式设置
     */
    private AccIndexPrintSet indexSet;

    private int rptid;

    /**
     * The dialog is modal, so passing visible as true blocks inside the constructor until the
     * dialog is hidden. Passing false returns at once and leaves showing the dialog to the caller.
     */
    public AccIndexPrintUI(int rptid, Frame owner, AccIndexPrintDTO index, boolean visible) {
        this.owner = owner;
        this.index = index;
        this.rptid = rptid;
        this.setSize(new Dimension(ACCINDEXUI_WIDTH, ACCINDEXUI_HEIGHT));
        // initTableParam must supply "rowHight" and "colWidth" as integer text, because
        // AccIndexTable parses both with Integer.parseInt.
        this.add(initIndexPrintUI(AccountPrintAction.initTableParam()));
        Utils.screenCenter(this, owner);
        this.setModal(true);
        this.setLocationRelativeTo(owner);
        this.setTitle(AccountPrintAction.getReportName(rptid) + "-目录打印界面");
        this.setVisible(visible);
    }

    /**
     * 初始化目录主类
     *
     * @param param
     * @return
     */
    private JPanel initIndexPrintUI(Map<String, String> param) {
        // The panel is built only once, with the toolbar in the north and the data area in the
        // centre.
        if (null == indexPrintUI) {
            indexPrintUI = new JPanel();
            BorderLayout mainLayout = new BorderLayout();
            indexPrintUI.setLayout(mainLayout);
            indexPrintUI.setPreferredSize(new Dimension(ACCINDEXUI_WIDTH, ACCINDEXUI_HEIGHT));
            // 工具栏
            indexPrintUI.add(initToolBar(), BorderLayout.NORTH);
            // 内容
            indexPrintUI.add(initDataTable(param), BorderLayout.CENTER);
        }
        return indexPrintUI;
    }

    /**
     * 初始化目录数据表格
     *
     * @param param
     * @return
     */
    private JPanel initDataTable(Map<String, String> param) {
        // dataPane is created once here; updateIndexUI later empties and refills this same panel.
        if (null == dataPane) {
            BorderLayout dataLayout = new BorderLayout();
            dataPane = new JPanel(dataLayout);
            addContentPanel(param, dataLayout);
        }
        return dataPane;
    }

    private void addContentPanel(Map<String, String> param, BorderLayout dataLayout) {
        dataPane.setSize(new Dimension(ACCINDEXUI_WIDTH, DATATABLE_HEIGHT));
        dataPane.setPreferredSize(new Dimension(ACCINDEXUI_WIDTH, DATATABLE_HEIGHT));
        // Each call builds a new table and replaces the tableData field. That walks the tree again
        // and runs checkNode for every selected node.
        tableData = new AccIndexTable(param, index);
        JScrollPane js = new JScrollPane(tableData);
        js.setSize(new Dimension(DATABLE_WIDTH, JSROLL_HEIGHT_425));
        js.setPreferredSize(new Dimension(DATABLE_WIDTH, JSROLL_HEIGHT_425));
        JPanel indexSE = new JPanel();
        indexSE.setBackground(Color.white);
        // The holder is 30 + 405 = 435 px tall, 10 px more than the 425 px scroll pane it
        // contains.
        indexSE.setSize(new Dimension(DATABLE_WIDTH, PAGECOUNT_WIDTH + 405));
        indexSE.setPreferredSize(new Dimension(DATABLE_WIDTH, PAGECOUNT_WIDTH + 405));
        indexSE.add(js);

        dataPane.add(indexSE, BorderLayout.SOUTH);
        // The header is built by the table itself at the same 880 px width as the scroll pane, so
        // the title, term and account type line up with the rows.
        dataPane.add(tableData.initHeadInfo(DATABLE_WIDTH), BorderLayout.NORTH);
    }

    /**
     * 初始化工具栏
     *
     * @return
     */
    private JPanel initToolBar() {
        if (null == toolBar) {
            toolBar = new JPanel();
            toolBar.setBackground(Color.white);
            toolBar.setPreferredSize(new Dimension(ACCINDEXUI_WIDTH, TOOL_HEIGHT));
            // 关闭程序
            exitBtn = new JButton("退出");
            exitBtn.addActionListener(exitAction());

            // 预览界面
            previewBtn = new JButton("预览");
            previewBtn.addActionListener(previewAction());

            FlowLayout toolLayout = new FlowLayout(FlowLayout.LEFT);
            JPanel toolPane = new JPanel(toolLayout);
            toolPane.setBackground(Color.white);
            toolPane.setPreferredSize(new Dimension(ACCINDEXUI_WIDTH, TOOL_HEIGHT));
            toolPane.add(exitBtn);
            toolPane.add(previewBtn);

            toolBar.add(toolPane);
        }
        return toolBar;
    }

    /**
     * 更新目录界面
     */
    public void updateIndexUI(Map<String, String> param) {
        // This does nothing until initDataTable has created dataPane. After that, the old content
        // is removed and the rebuilt content is refreshed with updateUI and repaint.
        if (null != dataPane) {
            dataPane.removeAll();
            addContentPanel(param, new BorderLayout());
            dataPane.updateUI();
            dataPane.repaint();
        }
    }

    /**
     * 预览按钮功能实现
     *
     * @return
     */
    private ActionListener previewAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // 获取表格
                tableData = getTable();

                PDFPrintForCount print = new PDFPrintForCount();
                print.setAccountSys(index.getAccTypeName());
                print.setTerm(index.getTerm());
                // The report id is passed with a leading "-", together with the account type and
                // term set just above.
                print.printMultiBookDirectorty(tableData, "-" + rptid, true);
            }
        };
    }

    /**
     * 退出按钮功能实现
     *
     * @return
     */
    private ActionListener exitAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // Hiding the modal dialog lets a constructor that was called with visible set to
                // true return.
                AccIndexPrintUI.this.setVisible(false);
            }
        };
    }

    /**
     * 按钮事件
     *
     * @return
     */
    @SuppressWarnings("unused")
    private ActionListener setAction() {
        // The settings dialog is created once, on first use, and linked back to this window so its
        // OK button can call updateIndexUI. Reusing it keeps the user's last values.
        return new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (null == indexSet) {
                    indexSet = new AccIndexPrintSet(owner, AccountPrintAction.initTableParam());
                    indexSet.setIndexUI(AccIndexPrintUI.this);
                }
                indexSet.setVisible(true);
            }
        };
    }

    /**
     * Starts from the default parameters and switches to the settings dialog's values once that
     * dialog exists, even if it was last closed with Cancel. The DTO's tree is walked again for
     * the new table.
     */
    public AccIndexTable getTable() {
        Map<String, String> tableParam = AccountPrintAction.initTableParam();
        if (null != indexSet) {
            tableParam = indexSet.getPrintSetValue();
        }
        return new AccIndexTable(tableParam, index);
    }
}
