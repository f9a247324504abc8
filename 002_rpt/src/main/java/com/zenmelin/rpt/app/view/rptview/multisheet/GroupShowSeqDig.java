/*
 * Lets the user reorder the reports of one report group in a modal dialog and then saves the new
 * order and reopens the group viewer. The constructor builds a non-editable table inside the top
 * panel, fills it from the given list, and adds a toolbar with move-up, move-down, OK and cancel
 * buttons. Each move swaps two adjacent rows in the table model, and the report DTO is kept in a
 * hidden first column. OK reads the DTOs back in table order, numbers them from 1 and passes them
 * to MultisheetReportHelper. It then closes this dialog and the parent frame and shows the viewer
 * again.
 */
package com.zenmelin.rpt.app.view.rptview.multisheet;

import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * 用于改变报表组中报表的显示顺序
 * 
 *
 */
public class GroupShowSeqDig extends JDialog {

    /**
     * Closed together with this dialog when OK is pressed, just before the group viewer is
     * reopened.
     */
    private Frame parentFrmae;

    private Integer rptgroupid;

    /**
     * Source reports in their current order. Its size marks how many table rows hold data. The
     * same DTO objects are placed in the table, and getTableData later writes their new sequence
     * into them.
     */
    private List<LtReportDTO> reportDTOList;

    /**
     * 报表列表
     */
    private JTable reportTable;
    /**
     * 底部工具栏
     */
    private JToolBar bottomPane;
    /**
     * 顶部面板
     */
    private JPanel topPane;
    /**
     * 向上按钮
     */
    private JButton upButton;
    /**
     * 向下按钮
     */
    private JButton downButton;
    /**
     * 确定按钮
     */
    private JButton okButton;
    /**
     * 取消按钮
     */
    private JButton cancleButton;

    /**
     * Only getTopPane creates reportTable, through getTable, so getTopPane must run before
     * setJTable.
     */
    public GroupShowSeqDig(List<LtReportDTO> reportDTOList, Frame parentFrmae) {
        super();
        this.reportDTOList = reportDTOList;
        this.parentFrmae = parentFrmae;
        this.setSize(600, 500);
        this.setTitle("报表排序设置");
        int width = Toolkit.getDefaultToolkit().getScreenSize().width;
        int height = Toolkit.getDefaultToolkit().getScreenSize().height;
        // Centres the 600x500 window on the screen; on a 1920x1080 screen it is placed at (660,
        // 290).
        this.setLocation((width - 600) / 2, (height - 500) / 2);
        this.getContentPane().setLayout(new BorderLayout());

        this.add(getTopPane(), BorderLayout.NORTH);
        this.add(getBottomPane(), BorderLayout.SOUTH);

        // Fills the rows from reportDTOList; this works only because reportTable was already built
        // by getTopPane above.
        setJTable();

        // Modal, so the caller is blocked until OK or cancel closes the dialog.
        this.setModal(true);
    }

    /**
     * 获得底部的工具面板
     * 
     * @return JToolBar
     */
    private JToolBar getBottomPane() {
        if (bottomPane == null) {
            bottomPane = new JToolBar();
            bottomPane.setRollover(false);
            bottomPane.setFloatable(false);
            bottomPane.setSize(600, 50);
            bottomPane.setLayout(new FlowLayout(FlowLayout.CENTER));
            bottomPane.add(this.getUpButton());
            bottomPane.add(this.getDownButton());
            bottomPane.addSeparator();
            bottomPane.addSeparator();
            bottomPane.addSeparator();
            bottomPane.addSeparator();
            bottomPane.addSeparator();
            bottomPane.add(this.getOkButton());
            bottomPane.add(this.getCancleButton());
        }
        return bottomPane;
    }

    /**
     * 获得顶部面板
     * 
     * @return JPanel
     */
    private JPanel getTopPane() {
        if (topPane == null) {
            topPane = new JPanel();
            topPane.setSize(600, 450);
            topPane.setLayout(new FlowLayout(FlowLayout.CENTER));
            JScrollPane pane = new JScrollPane(this.getTable());
            topPane.add(pane);
        }
        return topPane;
    }

    /**
     * 获得向上的按钮
     * 
     * @return JButton
     */
    private JButton getUpButton() {
        if (upButton == null) {
            upButton = new JButton("上　移");
            upButton.addActionListener(upListener());
        }
        return upButton;
    }

    /**
     * 获得向下的按钮
     * 
     * @return JButton
     */
    private JButton getDownButton() {
        if (downButton == null) {
            downButton = new JButton("下　移");
            downButton.addActionListener(downListener());
        }
        return downButton;
    }

    /**
     * 获得确定按钮
     * 
     * @return JButton
     */
    private JButton getOkButton() {
        if (okButton == null) {
            okButton = new JButton("确　定");
            // Stays disabled until a move succeeds. A move needs at least two reports, so OK never
            // runs on an empty list.
            okButton.setEnabled(false);
            okButton.addActionListener(okListener());
        }
        return okButton;
    }

    /**
     * 获得取消按钮
     * 
     * @return JButton
     */
    private JButton getCancleButton() {
        if (cancleButton == null) {
            cancleButton = new JButton("取　消");
            cancleButton.addActionListener(cancleListener());
        }
        return cancleButton;
    }

    /**
     * 获得报表列表
     * 
     */
    public JTable getTable() {
        if (reportTable == null) {
            // 设置报表列表的结构

            reportTable = new JTable(99, 4) {
                private static final long serialVersionUID = 1L;

                @Override
                public boolean isCellEditable(int row, int column) {
                    // No cell can be edited, so the order can only be changed through the move
                    // buttons.
                    return false;
                }
            };
            reportTable.setRowHeight(20);
            TableColumnModel cm = reportTable.getTableHeader().getColumnModel();
            cm.getColumn(0).setHeaderValue("对象");
            cm.getColumn(1).setHeaderValue("序号");
            cm.getColumn(2).setHeaderValue("报表名称");
            cm.getColumn(3).setHeaderValue("报表编码");

            // 设置第一列的内容，这一列是隐藏列，这一列的内容是一个报表对象，其中包含着报表的所有属性。通过这个可以获得所有的报表信息
            cm.getColumn(0).setWidth(0);
            // Width 0 hides the column, but the cell values are still kept in the model.
            cm.getColumn(0).setPreferredWidth(0);
            cm.getColumn(0).setMaxWidth(0);
            cm.getColumn(0).setMinWidth(0);
            reportTable.getTableHeader().getColumnModel().getColumn(0).setMaxWidth(0);
            reportTable.getTableHeader().getColumnModel().getColumn(0).setMinWidth(0);

            // 设置第二列的内容，这一列是显示报表序列号
            cm.getColumn(1).setPreferredWidth(50);
            cm.getColumn(1).setMaxWidth(50);
            cm.getColumn(1).setMinWidth(50);

            // 设置第三列的内容，这一列是报表名称，通过第一列对象的spec属性获得
            cm.getColumn(2).setPreferredWidth(200);

            cm.getColumn(3).setPreferredWidth(200);

            // Centres the sequence numbers in column 1.
            DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
            dtcr.setHorizontalAlignment(SwingConstants.CENTER);
            reportTable.getColumnModel().getColumn(1).setCellRenderer(dtcr);

            // Single selection, because the move listeners act on getSelectedRow() only.
            reportTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        }
        return reportTable;
    }

    /**
     * Fills row i with the DTO, its 1-based position, its spec and its code.
     */
    private void setJTable() {
        DefaultTableModel rptModel = (DefaultTableModel) reportTable.getModel();
        for (int i = 0; i < this.reportDTOList.size(); i++) {
            LtReportDTO ltReportDTO = this.reportDTOList.get(i);

            rptModel.setValueAt(ltReportDTO, i, 0);
            // The moves never rewrite this column, so it always shows position numbers 1..n
            // whatever reports end up in those rows.
            rptModel.setValueAt(i + 1, i, 1);
            rptModel.setValueAt(ltReportDTO.getReportspec(), i, 2);
            rptModel.setValueAt(ltReportDTO.getReportcode(), i, 3);
        }

    }

    /**
     * 向上移动报表
     * 
     */
    private ActionListener upListener() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int row = GroupShowSeqDig.this.reportTable.getSelectedRow();
                // Does nothing when no row is selected (-1), when the top row is selected, or when
                // an empty row beyond the list is selected.
                if (row < reportDTOList.size() && row != -1 && row != 0) {
                    GroupShowSeqDig.this.okButton.setEnabled(true);
                    DefaultTableModel rptModel = (DefaultTableModel) GroupShowSeqDig.this.reportTable.getModel();
                    // Swaps rows row-1 and row in columns 0, 2 and 3. For example, with [A, B, C]
                    // and row 1 selected, the result is [B, A, C].
                    LtReportDTO upReportDTO = (LtReportDTO) rptModel.getValueAt(row - 1, 0);
                    LtReportDTO downReportDTO = (LtReportDTO) rptModel.getValueAt(row, 0);
                    rptModel.setValueAt(downReportDTO, row - 1, 0);
                    rptModel.setValueAt(downReportDTO.getReportspec(), row - 1, 2);
                    rptModel.setValueAt(downReportDTO.getReportcode(), row - 1, 3);

                    rptModel.setValueAt(upReportDTO, row, 0);
                    rptModel.setValueAt(upReportDTO.getReportspec(), row, 2);
                    rptModel.setValueAt(upReportDTO.getReportcode(), row, 3);

                    // Installs a fresh selection model on the row above so the moved report stays
                    // selected and repeated clicks keep moving it.
                    ListSelectionModel rsm = new DefaultListSelectionModel();
                    rsm.setSelectionInterval(row - 1, row - 1);
                    GroupShowSeqDig.this.reportTable.setSelectionModel(rsm);
                }
            }
        };
    }

    /**
     * 向下移动报表
     * 
     */
    private ActionListener downListener() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int row = GroupShowSeqDig.this.reportTable.getSelectedRow();
                // Same guards as moving up, except that the last report of the list cannot move
                // down, because row+1 would be an empty row.
                if (row < reportDTOList.size() && row != -1 && row != reportDTOList.size() - 1) {
                    GroupShowSeqDig.this.okButton.setEnabled(true);
                    DefaultTableModel rptModel = (DefaultTableModel) GroupShowSeqDig.this.reportTable.getModel();
                    LtReportDTO upReportDTO = (LtReportDTO) rptModel.getValueAt(row, 0);
                    LtReportDTO downReportDTO = (LtReportDTO) rptModel.getValueAt(row + 1, 0);
                    rptModel.setValueAt(upReportDTO, row + 1, 0);
                    rptModel.setValueAt(upReportDTO.getReportspec(), row + 1, 2);
                    rptModel.setValueAt(upReportDTO.getReportcode(), row + 1, 3);

                    rptModel.setValueAt(downReportDTO, row, 0);
                    rptModel.setValueAt(downReportDTO.getReportspec(), row, 2);
                    rptModel.setValueAt(downReportDTO.getReportcode(), row, 3);

                    ListSelectionModel rsm = new DefaultListSelectionModel();
                    // Selection follows the report to its new row below.
                    rsm.setSelectionInterval(row + 1, row + 1);
                    GroupShowSeqDig.this.reportTable.setSelectionModel(rsm);
                }
            }
        };
    }

    /**
     * 获得表格的数据
     * 
     */
    private List<LtReportDTO> getTableData() {
        // Collects the DTOs from the hidden column in table order and stops at the list size.
        List<LtReportDTO> result = new ArrayList<LtReportDTO>();
        DefaultTableModel rptModel = (DefaultTableModel) GroupShowSeqDig.this.reportTable.getModel();
        for (int i = 0; i < this.reportDTOList.size(); i++) {
            LtReportDTO report = (LtReportDTO) rptModel.getValueAt(i, 0);
            if (report != null) {
                // Writes the 1-based position into the DTO itself. After [B, A, C], B gets 1, A
                // gets 2 and C gets 3.
                report.setGroupshowseq(i + 1);
                result.add(report);
            }
        }
        return result;
    }

    /**
     * 数据提交
     * 
     * @return ActionListener
     */
    private ActionListener okListener() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // The order is saved first; only then are the dialog and the parent frame closed
                // and the viewer rebuilt.
                MultisheetReportHelper.sortReportByGroup(getTableData());
                GroupShowSeqDig.this.dispose();
                GroupShowSeqDig.this.parentFrmae.dispose();
                // The group id is taken from the first DTO of the original list. This assumes that
                // all the reports share one group.
                MultisheetReportHelper.showViewer(reportDTOList.get(0).getRptgroupid());

            }
        };
    }

    /**
     * 取消操作
     * 
     * @return ActionListener
     */
    private ActionListener cancleListener() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Closes only this dialog. Nothing is saved, and the DTOs are left unchanged
                // because the sequence is written only in getTableData.
                GroupShowSeqDig.this.dispose();
            }
        };
    }

}
