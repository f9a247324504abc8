/*
 * Provides a Swing panel, shown in a modal dialog, for maintaining the named grouping schemes of
 * one report. The left table lists the schemes loaded through IReportManage. Selecting a scheme
 * fills the right side with its chosen elements, in order, and with the remaining elements it
 * could still use; elements move between the two tables, can be reordered, and carry a display
 * level and a summary flag. Two fields, isConUpdate (unsaved changes) and updateTableIndex (the
 * scheme row those changes belong to), are shared by every edit path. Whenever the user leaves a
 * dirty scheme by switching rows, adding a scheme or pressing OK, they are asked to save or
 * discard it. Saving rebuilds the scheme DTO's column list from the detail table and sends the DTO
 * to the service. Callers construct the panel and then call showDialog, which returns OK or
 * CANCEL.
 */
package com.zenmelin.rpt.app.view;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.ReportQueryGroupProDTO;
import com.zenmelin.rpt.app.ifmis.manage.ReportQueryGroupProDetailDTO;
import com.zenmelin.rpt.app.swing.table.JCheckBoxTableCellRenderer;
import com.zenmelin.rpt.app.view.report.table.TableUtil;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.ca.user.UserDTO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * 分组设置小窗口
 */
public class AcctBalTableGroupProSet extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Exit code showDialog returns when the dialog is closed any way other than the OK button.
     */
    public static final int CANCEL = 0;

    /**
     * Exit code set only by the OK button's handler.
     */
    public static final int OK = 1;

    /**
     * Report whose schemes are loaded; it is also stamped on every new scheme DTO.
     */
    private int reportid;

    /**
     * Row of proTable that the pending changes in isConUpdate belong to, or -1 when no row is
     * tracked.
     */
    private int updateTableIndex;

    /**
     * Dirty flag. Any cell edit, element move, reorder or new scheme sets it; a save, a discard or
     * a clean switch of rows clears it.
     */
    private boolean isConUpdate = false;

    /**
     * Single combo shared by every cell of the display-level column; its items are rebuilt each
     * time an edit starts.
     */
    private JComboBox cbLevel = new JComboBox();

    private IReportManage reportManageService;

    /**
     * Account system type; it filters both the element list and the scheme query, and is stored on
     * new schemes.
     */
    private int acctSysType;
    private int hsAgency; // 核算主体项

    // 取值有哪些要素
    private List elements;

    /**
     * Maps columncode to that element's row map (columncode, elementname, codeformat), built from
     * elements.
     */
    private Map elementMap;

    /**
     * Created on the first showDialog call; until then message boxes get a null parent.
     */
    private JDialog dialog;

    private JPanel jContentPane;

    private int exitCode;

    private JPanel buttonPanel;

    private JButton cancelButton;

    private JButton okButton;

    /**
     * Detail rows hold [columncode, elementname, display level as a String, Boolean summary flag];
     * the row order becomes each detail's orderNo when saved.
     */
    private DefaultTableModel proDetailModel = new DefaultTableModel() {

        private static final long serialVersionUID = 3885232551881418294L;

        // Only the level and summary columns can be edited; the code and name come from the
        // element list.
        public boolean isCellEditable(int row, int column) {
            if (column > 1) {
                return true;
            } else {
                return false;
            }
        }
        // A write to a row index at or beyond the row count is dropped rather than throwing; any
        // accepted write marks the scheme dirty.
        public void setValueAt(Object aValue, int row, int column) {
            if (dataVector.size() <= row) {
                return;
            }
            Vector vector = dataVector.elementAt(row);
            vector.setElementAt(aValue, column);
            isConUpdate = true;
            fireTableCellUpdated(row, column);
        }
    };

    private JTable proDetailTable = new JTable(proDetailModel);

    private JButton addButton;

    /**
     * Scheme rows hold [visible name, ReportQueryGroupProDTO, name to restore on discard]; the
     * last two columns are hidden.
     */
    private DefaultTableModel proModel = new DefaultTableModel() {

        private static final long serialVersionUID = 3885232551881418294L;

        public boolean isCellEditable(int row, int column) {
            return true;
        }
        // On the first edit while the scheme is clean, the DTO's current name is copied into the
        // restore column so that a later "No" in savePro can put it back; after that the row stays
        // dirty.
        public void setValueAt(Object aValue, int row, int column) {
            Vector vector = dataVector.elementAt(row);
            vector.setElementAt(aValue, column);
            if (!isConUpdate) {
                ReportQueryGroupProDTO proDTO = (ReportQueryGroupProDTO) vector.get(1);
                vector.setElementAt(proDTO.getProName(), 2);
                fireTableCellUpdated(row, 2);
            }
            isConUpdate = true;
            fireTableCellUpdated(row, column);
        }
    };

    private JTable proTable = new JTable(proModel);

    /**
     * Available elements not yet in the selected scheme: [label "code-name", columncode,
     * elementname]; it cannot be edited in place.
     */
    private DefaultTableModel columnModel = new DefaultTableModel() {

        private static final long serialVersionUID = 6057844408955564805L;

        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    private JTable columnTable = new JTable(columnModel);

    public int getExitCode() {
        return exitCode;
    }

    /**
     * Builds the UI and loads the schemes at once, so Main.app and Application.user must already
     * be set up.
     */
    public AcctBalTableGroupProSet(int reportid, int acctSysType, int hsAgency) {
        this.reportid = reportid;
        this.acctSysType = acctSysType;
        this.hsAgency = hsAgency;
        initialize();
    }

    private void initialize() {
        reportManageService = (IReportManage) Main.app.getBean("ReportManageService");
        this.setLayout(new BorderLayout());
        this.setSize(400, 400);
        // The element map must exist before initProList runs, because selecting the first scheme
        // calls showDetailList, which looks elements up in it.
        initElemenetMap();
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, getProPanel(), getProDetailPanel());
        splitPane.setDividerLocation(0.5);
        splitPane.setDividerSize(8);
        splitPane.setResizeWeight(0.1);
        splitPane.setOneTouchExpandable(true);
        this.add(splitPane);

        // Selecting row 0 here fires the selection listener, which fills the right side for that
        // scheme.
        initProList();
    }

    /**
     * If the service call fails, the error is shown and elements stays as it was (null on first
     * use), which leaves the map empty and both right-hand tables without element rows.
     */
    protected void initElemenetMap() {
        elementMap = new HashMap();
        IReportManage iReportManage = (IReportManage) Main.app.getBean("ReportManageService");
        try {
            elements = iReportManage.findElementByAcctSysType(acctSysType);

        } catch (AppException e) {
            JOptionPane.showMessageDialog(dialog, e.getMessage());
            e.printStackTrace();
        }

        if (elements == null) {
            return;
        }
        for (Object o : elements) {
            Map elementMapSub = (Map) o;
            // Keyed by columncode; if two elements share a code, the later one replaces the
            // earlier.
            elementMap.put(elementMapSub.get("columncode"), elementMapSub);
        }
    }

    /**
     * Adds the columns, so it must run only once for the shared proModel.
     */
    private JTable getProTable() {
        proModel.addColumn("方案名称");
        proModel.addColumn("DTO");
        proModel.addColumn("oldName");
        proTable.setRowHeight(20);
        proTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        proTable.getTableHeader().setReorderingAllowed(false);
        proTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        proTable.getColumnModel().getColumn(0).setPreferredWidth(180);
        proTable.getColumnModel().getColumn(1).setPreferredWidth(140);
        // The DTO and restore-name columns stay in the model for the code but are hidden from
        // view.
        TableUtil.hideColumn(proTable, 1);
        TableUtil.hideColumn(proTable, 2);

        proModel.addTableModelListener(new TableModelListener() {

            @Override
            public void tableChanged(TableModelEvent e) {
            }
        });

        // 切换方案时，先处理当前方案未保存的修改
        ListSelectionListener ls = new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // The new selection is compared with the tracked row to decide whether unsaved
                // work is being left behind.
                int curIndex = proTable.getSelectedRow();
                // When leaving a dirty row, savePro asks the user. If validation or saving fails,
                // the old row is reselected; that re-fires this listener with curIndex equal to
                // updateTableIndex, so no second prompt appears.
                if (curIndex != updateTableIndex && isConUpdate) {
                    if (!savePro(updateTableIndex)) {
                        proTable.setRowSelectionInterval(updateTableIndex, updateTableIndex);
                        return;
                    }
                    // The selection is read again because savePro may have removed a discarded new
                    // row and moved the selection.
                    updateTableIndex = proTable.getSelectedRow();
                    showDetailList();
                    isConUpdate = false;
                } else {
                    // With no selection nothing is tracked, and any dirty state is dropped.
                    if (curIndex == -1) {
                        updateTableIndex = -1;
                        isConUpdate = false;
                        return;
                    }
                    // Repeated events for a row that is already tracked do nothing, so the details
                    // are not reloaded and edits are not lost.
                    if (curIndex != updateTableIndex) {
                        updateTableIndex = proTable.getSelectedRow();
                        isConUpdate = false;
                        showDetailList();
                    }
                }
            }
        };
        proTable.getSelectionModel().addListSelectionListener(ls);

        return proTable;
    }

    /**
     * Returns the DTO from the hidden column with the visible, possibly edited, name copied into
     * it, or null when no row is selected.
     */
    private ReportQueryGroupProDTO getSelectedGroupProDTO() {
        if (proTable.getSelectedRow() < 0) {
            return null;
        }

        Vector vector = proModel.getDataVector().get(proTable.getSelectedRow());
        ReportQueryGroupProDTO proDTO = (ReportQueryGroupProDTO) vector.get(1);
        proDTO.setProName((String) vector.get(0));
        return proDTO;
    }

    /**
     * Needs a selected scheme, because the DTO is dereferenced without a null check. Clears both
     * right-hand tables, fills the detail table from the DTO's column list in stored order, then
     * lists every element the scheme does not use as available.
     */
    private void showDetailList() {
        ReportQueryGroupProDTO proDTO = getSelectedGroupProDTO();
        List mList = proDTO.getColumnList();
        while (proDetailModel.getRowCount() > 0) {
            proDetailModel.removeRow(0);
        }
        while (columnModel.getRowCount() > 0) {
            columnModel.removeRow(0);
        }

        Map selectedMap = new HashMap();

        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                ReportQueryGroupProDetailDTO detailDTO = (ReportQueryGroupProDetailDTO) mList.get(i);
                // Every scheme code is recorded here, including codes missing from elementMap, so
                // such codes appear in neither table.
                selectedMap.put(detailDTO.getColumnCode(), detailDTO);

                Map elementMapSub = (Map) elementMap.get(detailDTO.getColumnCode());
                if (null == elementMapSub) {
                    continue;
                }

                Vector ve = new Vector();
                ve.add(elementMapSub.get("columncode"));
                ve.add(elementMapSub.get("elementname"));
                // A null or empty stored level is shown as level "1".
                if (detailDTO.getShowLevel() == null || detailDTO.getShowLevel().equals("")) {
                    ve.add("1");
                } else {
                    ve.add(detailDTO.getShowLevel());
                }

                // isVisible 1 maps to a ticked summary box; any other value maps to unticked.
                if (detailDTO.getIsVisible() == 1) {
                    ve.add(true);
                } else {
                    ve.add(false);
                }

                proDetailModel.addRow(ve);
            }
        }

        if (elements != null) {
            for (int i = 0; i < elements.size(); i++) {
                Map map = (Map) elements.get(i);
                // Example: elements A, B, C and a scheme holding B put A and C in the available
                // table with labels like "A-name".
                if (selectedMap.get(map.get("columncode")) == null) {
                    Vector vec = new Vector();
                    vec.add(map.get("columncode") + "-" + map.get("elementname"));
                    vec.add(map.get("columncode"));
                    vec.add(map.get("elementname"));
                    columnModel.addRow(vec);
                }
            }
        }
    }

    /**
     * Asks whether to save the dirty scheme at row r. Yes validates the name and saves, returning
     * false on either failure. No discards: a never-saved scheme is removed, and a saved one gets
     * its old name back and its details reloaded from the unchanged DTO. Only the Yes branch can
     * return false.
     */
    private boolean savePro(int r) {
        Vector v = proModel.getDataVector().get(r);
        ReportQueryGroupProDTO sel = (ReportQueryGroupProDTO) v.get(1);
        int ch = JOptionPane.showConfirmDialog(dialog, "当前分组方案未保存，是否要保存?", "分组方案", JOptionPane.YES_NO_OPTION);
        if (ch == JOptionPane.YES_OPTION) {
            if (!checkProName()) {
                // Keeps the row selected so the user can correct the name.
                proTable.setRowSelectionInterval(r, r);
                return false;
            }
            // 取当前表格信息
            sel.setProName((String) v.get(0));
            if (!saveReportQueryGroupPro(sel)) {
                return false;
            }
            isConUpdate = false;
            JOptionPane.showMessageDialog(dialog, "保存成功！");
        } else {
            // A proId below 1 marks a scheme that was never persisted; addProPre creates new
            // schemes with 0.
            if (sel.getProId() < 1) {
                isConUpdate = false;
                proModel.removeRow(r);
                // After removal the same index is selected, or the previous one when the last row
                // was removed; for example, removing index 2 of 3 rows selects index 1.
                if (proModel.getRowCount() > 0) {
                    if (proTable.getRowCount() > r) {
                        proTable.getSelectionModel().setSelectionInterval(r, r);
                    } else {
                        proTable.getSelectionModel().setSelectionInterval(r - 1, r - 1);
                    }
                    // Called directly because, when savePro runs inside the selection listener,
                    // the reselected index can equal updateTableIndex, and the listener then skips
                    // reloading.
                    showDetailList();
                } else {
                    // With no schemes left, the stale detail rows are cleared.
                    while (proDetailModel.getRowCount() > 0) {
                        proDetailModel.removeRow(0);
                    }
                }
            } else {
                // The name saved when the row was loaded or first edited is put back in both the
                // DTO and the visible column.
                sel.setProName((String) v.get(2));
                v.setElementAt(v.get(2), 0);
                isConUpdate = false;
                int c = proTable.getSelectedRow();
                // A full data-changed event clears JTable's selection, so the current row c is
                // selected again and its details are reloaded.
                proModel.fireTableDataChanged();
                proTable.getSelectionModel().setSelectionInterval(c, c);
                showDetailList();
            }
        }
        return true;
    }

    private JPanel getProPanel() {
        JPanel p = new JPanel();
        p.setMinimumSize(new Dimension(150, 600));
        p.setLayout(new BorderLayout());
        p.setBorder(BorderFactory.createTitledBorder("方案名称"));

        addButton = new JButton("新增");
        // Every button handler first stops any active cell editor, so a half-typed value reaches
        // setValueAt and sets the dirty flag before that flag is tested.
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (proTable.getCellEditor() != null) {
                    proTable.getCellEditor().stopCellEditing();
                }
                if (proDetailTable.getCellEditor() != null) {
                    proDetailTable.getCellEditor().stopCellEditing();
                }
                // Unsaved work on the current scheme is resolved first; if saving it fails, no new
                // row is added.
                if (isConUpdate) {
                    // 是否需要保存
                    boolean suc = savePro(proTable.getSelectedRow());
                    if (!suc) {
                        return;
                    }
                }
                // New row: empty name, a fresh unsaved DTO, and an empty restore name.
                Vector v = new Vector();
                v.add("");
                v.add(addProPre());
                v.add("");
                proModel.addRow(v);
                // Selecting the new row fires the selection listener before showDetailList is
                // called directly; the new DTO starts with whatever column list
                // ReportQueryGroupProDTO provides.
                proTable.setRowSelectionInterval(proModel.getRowCount() - 1, proModel.getRowCount() - 1);
                showDetailList();

                // A new scheme counts as unsaved, so leaving it prompts to save or discard it.
                isConUpdate = true;
            }
        });
        p.add(new JScrollPane(getProTable()), BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(addButton);

        JButton saveButton = new JButton();
        saveButton.setText("保存");
        saveButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (proTable.getCellEditor() != null) {
                    proTable.getCellEditor().stopCellEditing();
                }
                if (proDetailTable.getCellEditor() != null) {
                    proDetailTable.getCellEditor().stopCellEditing();
                }
                if (proTable.getSelectedRow() < 0) {
                    JOptionPane.showMessageDialog(dialog, "请选择要操作的分组方案！");
                    return;
                }
                // Nothing has changed since the last save or load, so no service call is made.
                if (!isConUpdate) {
                    JOptionPane.showMessageDialog(dialog, "此分组方案已成功保存！");
                    return;
                }
                if (!checkProName()) {
                    return;
                }
                // Takes the DTO with the visible name copied in, so a rename is saved too.
                ReportQueryGroupProDTO sel = getSelectedGroupProDTO();
                if (!saveReportQueryGroupPro(sel)) {
                    return;
                }
                isConUpdate = false;
                JOptionPane.showMessageDialog(dialog, "保存成功！");
            }
        });
        buttonPanel.add(saveButton);

        JButton deleteButton = new JButton();
        deleteButton.setText("删除");
        deleteButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (proTable.getCellEditor() != null) {
                    proTable.getCellEditor().stopCellEditing();
                }
                if (proDetailTable.getCellEditor() != null) {
                    proDetailTable.getCellEditor().stopCellEditing();
                }
                if (proTable.getSelectedRow() < 0) {
                    JOptionPane.showMessageDialog(dialog, "请选择要操作的分组方案！");
                    return;
                }
                if (JOptionPane.showConfirmDialog(dialog, "确定要删除当前方案吗?", "分组方案", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
                    return;
                }
                ReportQueryGroupProDTO sel = getSelectedGroupProDTO();
                // Only persisted schemes (proId > 0) go to the service; an unsaved new row is just
                // removed from the table.
                if (sel.getProId() > 0) {
                    try {
                        // The service receives a condition fragment that selects rows by this
                        // scheme's PROID.
                        reportManageService.deleteReportQueryGroupPro("" + " and PROID = " + sel.getProId());
                    } catch (AppException e1) {
                        JOptionPane.showMessageDialog(dialog, "删除失败！");
                        return;
                    }
                }
                int r = proTable.getSelectedRow();
                // The flag is cleared before the row is removed, so the resulting selection change
                // does not prompt to save a scheme that no longer exists.
                isConUpdate = false;
                proModel.removeRow(r);
                // Keeps the same index selected when a row still sits there, otherwise the new
                // last row; for example, deleting index 2 of 3 selects index 1.
                if (proModel.getRowCount() > 0) {
                    if (proModel.getRowCount() > r) {
                        proTable.setRowSelectionInterval(r, r);
                    } else {
                        proTable.setRowSelectionInterval(proModel.getRowCount() - 1, proModel.getRowCount() - 1);
                    }
                    showDetailList();
                } else {// 剔除不需要的单行信息
                    while (proDetailModel.getRowCount() > 0) {
                        proDetailModel.removeRow(0);
                    }
                }
                JOptionPane.showMessageDialog(dialog, "删除成功！");
            }
        });
        buttonPanel.add(deleteButton);
        p.add(buttonPanel, BorderLayout.SOUTH);
        return p;
    }

    /**
     * Replaces the DTO's column list with one detail per row of the detail table in display order,
     * calls saveReportQueryGroupProForAcctBal, and returns false after showing the error if the
     * service throws. The DTO's column list must be non-null.
     */
    private boolean saveReportQueryGroupPro(ReportQueryGroupProDTO proDTO) {
        proDTO.getColumnList().clear();

        for (int i = 0; i < proDetailModel.getDataVector().size(); i++) {
            Vector v = proDetailModel.getDataVector().get(i);
            ReportQueryGroupProDetailDTO dto = new ReportQueryGroupProDetailDTO();
            dto.setColumnCode((String) v.get(0));
            // orderNo is 1-based; the first row gets 1.
            dto.setOrderNo(i + 1);
            // The summary cell may hold a Boolean or its text, so it is compared through toString.
            if (v.get(3).toString().equals("true")) {
                dto.setIsVisible(1); // 1:汇总
            } else {
                dto.setIsVisible(0);
            }
            dto.setShowLevel((String) v.get(2));
            proDTO.getColumnList().add(dto);
        }

        try {
            // Keeping the returned id makes proId > 0, so the discard and delete branches later
            // treat the scheme as persisted.
            proDTO.setProId(reportManageService.saveReportQueryGroupProForAcctBal(proDTO));
            return true;
        } catch (AppException e) {
            JOptionPane.showMessageDialog(dialog, e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Adds the columns, so it must run only once; the hidden columns carry the raw code and name
     * that are moved into the detail table.
     */
    private JTable getColumTable() {
        columnModel.addColumn("待选要素");
        columnModel.addColumn("columncode");
        columnModel.addColumn("columnname");
        columnTable.setRowHeight(20);
        columnTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        columnTable.getTableHeader().setReorderingAllowed(false);
        columnTable.getColumnModel().getColumn(0).setPreferredWidth(200);
        columnTable.getColumnModel().getColumn(1).setPreferredWidth(80);
        TableUtil.hideColumn(columnTable, 1);
        TableUtil.hideColumn(columnTable, 2);
        return columnTable;
    }

    /**
     * Adds the detail columns, the summary checkbox editor and renderer, and the display-level
     * editor. It must run only once for the shared model.
     */
    private JTable getProDetailTable() {
        proDetailModel.addColumn("要素编码");
        proDetailModel.addColumn("要素名称");
        proDetailModel.addColumn("显示级次");
        proDetailModel.addColumn("是否汇总");
        proDetailTable.setRowHeight(20);
        proDetailTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        proDetailTable.getTableHeader().setReorderingAllowed(false);
        proDetailTable.getColumnModel().getColumn(0).setPreferredWidth(140);
        proDetailTable.getColumnModel().getColumn(1).setPreferredWidth(180);
        proDetailTable.getColumnModel().getColumn(2).setPreferredWidth(60);
        proDetailTable.getColumnModel().getColumn(3).setPreferredWidth(50);
        proDetailTable.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(new JCheckBox("")));
        proDetailTable.getColumnModel().getColumn(3).setCellRenderer(new JCheckBoxTableCellRenderer());
        // The level choices are "1".."n", where n is the number of '-'-separated segments in the
        // element's codeformat.
        proDetailTable.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(cbLevel) {

            private static final long serialVersionUID = 5848705621509047166L;

            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
                // String.valueOf turns a null cell into the text "null", hence the extra check
                // before parsing.
                String str = String.valueOf(proDetailModel.getValueAt(row, 2));
                int k = 1;
                if (str != null && !str.equals("") && !str.equals("null")) {
                    k = Integer.valueOf(str);
                }
                ((JComboBox) editorComponent).removeAllItems();
                // An element that is not in elementMap gets an empty combo.
                if (elementMap.get(proDetailModel.getValueAt(row, 0)) == null) {
                    return editorComponent;
                }
                String codeFormat = (String) ((Map) elementMap.get(proDetailModel.getValueAt(row, 0))).get("codeformat");
                // With no codeformat, level "1" is the only choice.
                if (codeFormat == null || codeFormat.equals("")) {
                    ((JComboBox) editorComponent).addItem("1");
                    ((JComboBox) editorComponent).setSelectedIndex(0);
                    return editorComponent;
                }
                // Example: codeformat "2-2-2" splits into 3 parts, giving items 1, 2 and 3. A
                // string made only of '-' splits to length 0, and the guard then raises n to 1.
                int l = codeFormat.split("-").length;
                if (l < 1) {
                    l = 1;
                }
                for (int i = 1; i <= l; i++) {
                    ((JComboBox) editorComponent).addItem(String.valueOf(i));
                }
                // The current level is clamped to the highest choice; a stored "5" with 3 choices
                // selects "3".
                if (k <= l) {
                    ((JComboBox) editorComponent).setSelectedIndex(k - 1);
                } else {
                    ((JComboBox) editorComponent).setSelectedIndex(l - 1);
                }
                return editorComponent;
            }
        });
        return proDetailTable;
    }

    /**
     * Arranges the move and reorder buttons in a 14-row grid, using blank panels as spacers, and
     * puts the detail table beside them.
     */
    private JPanel getSelectColumnPanel() {
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        JPanel subp = new JPanel();
        subp.setLayout(new GridLayout(14, 1));
        p.add(subp, BorderLayout.WEST);

        JButton add = new JButton(">>");
        add.setBounds(5, 20, 50, 20);
        add.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (columnTable.getSelectedRow() < 0) {
                    return;
                }
                isConUpdate = true;
                // Copies all selected rows first, then removes them in descending index order, so
                // earlier removals don't shift the later indices; rows 1 and 3 are removed as 3
                // and then 1.
                int[] rs = columnTable.getSelectedRows();
                for (int i = 0; i < rs.length; i++) {
                    Vector ve = new Vector();
                    ve.add(columnModel.getValueAt(rs[i], 1));
                    ve.add(columnModel.getValueAt(rs[i], 2));
                    // A newly chosen element starts at level "1" with its summary box unticked.
                    ve.add("1");
                    ve.add(false);
                    proDetailModel.addRow(ve);
                }
                for (int i = rs.length - 1; i >= 0; i--) {
                    columnModel.removeRow(rs[i]);
                }
            }
        });

        columnTable.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                // The modifiers must equal BUTTON1_MASK exactly, so a double click with a modifier
                // key held does nothing.
                if (e.getModifiers() == InputEvent.BUTTON1_MASK && e.getClickCount() == 2) {
                    int rs = columnTable.getSelectedRow();
                    if (rs > -1) {
                        isConUpdate = true;
                        Vector ve = new Vector();
                        ve.add(columnModel.getValueAt(rs, 1));
                        ve.add(columnModel.getValueAt(rs, 2));
                        ve.add("1");
                        ve.add(false);
                        proDetailModel.addRow(ve);
                        columnModel.removeRow(rs);
                    }
                }
            }
        });

        // Double-clicking a detail row sends it back to the available table, rebuilding its
        // "code-name" label.
        proDetailTable.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                if (e.getModifiers() == InputEvent.BUTTON1_MASK && e.getClickCount() == 2) {
                    int rs = proDetailTable.getSelectedRow();
                    if (rs > -1) {
                        isConUpdate = true;
                        Vector ve = new Vector();
                        ve.add(proDetailModel.getValueAt(rs, 0) + "-" + proDetailModel.getValueAt(rs, 1));
                        ve.add(proDetailModel.getValueAt(rs, 0));
                        ve.add(proDetailModel.getValueAt(rs, 1));
                        columnModel.addRow(ve);
                        proDetailModel.removeRow(rs);
                    }
                }
            }
        });

        JButton reduce = new JButton("<<");
        reduce.setBounds(5, 40, 50, 20);
        reduce.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (proDetailTable.getSelectedRow() < 0) {
                    return;
                }
                isConUpdate = true;
                // Same copy-then-remove-in-reverse order as the ">>" button, in the other
                // direction.
                int[] rs = proDetailTable.getSelectedRows();
                for (int i = 0; i < rs.length; i++) {
                    Vector ve = new Vector();
                    ve.add(proDetailModel.getValueAt(rs[i], 0) + "-" + proDetailModel.getValueAt(rs[i], 1));
                    ve.add(proDetailModel.getValueAt(rs[i], 0));
                    ve.add(proDetailModel.getValueAt(rs[i], 1));
                    columnModel.addRow(ve);
                }
                for (int i = rs.length - 1; i >= 0; i--) {
                    proDetailModel.removeRow(rs[i]);
                }
            }
        });

        JButton up = new JButton("上移");
        up.setBounds(5, 60, 50, 20);
        up.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                int r = proDetailTable.getSelectedRow();
                if (r > 0) {
                    // Swaps the selected row with the one above it; row 0 cannot move up. The new
                    // order is saved as orderNo.
                    proDetailModel.moveRow(r, r, r - 1);
                    proDetailTable.setRowSelectionInterval(r - 1, r - 1);
                    isConUpdate = true;
                }
            }
        });

        JButton down = new JButton("下移");
        down.setBounds(5, 80, 50, 20);
        down.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                int r = proDetailTable.getSelectedRow();
                if (r < 0) {
                    return;
                }
                // The last row cannot move down.
                if (proDetailTable.getRowCount() > 1 && r < proDetailTable.getRowCount() - 1) {
                    proDetailModel.moveRow(r, r, r + 1);
                    proDetailTable.setRowSelectionInterval(r + 1, r + 1);
                    isConUpdate = true;
                }
            }
        });

        subp.add(new JPanel());
        subp.add(new JPanel());
        subp.add(new JPanel());
        subp.add(new JPanel());
        subp.add(add);
        subp.add(reduce);
        subp.add(new JPanel());
        subp.add(up);
        subp.add(down);
        subp.add(new JPanel());
        subp.add(new JPanel());
        subp.add(new JPanel());
        subp.add(new JPanel());
        p.add(new JScrollPane(getProDetailTable()), BorderLayout.CENTER);
        return p;
    }

    /**
     * Walks up the parent chain and stops at the first Frame it finds, or at the topmost
     * container.
     */
    protected Frame getParentFrame() {
        Container p = getParent();
        while (p != null) {
            if (p instanceof Frame) {
                break;
            }
            if (p.getParent() != null) {
                p = p.getParent();
            } else {
                break;
            }
        }
        return p == null ? null : (Frame) p;
    }

    /**
     * Puts the available-element table on the left and the move buttons with the detail table to
     * its right, under the "分组" border.
     */
    private JPanel getProDetailPanel() {
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());

        p.setBorder(BorderFactory.createTitledBorder("分组"));
        JPanel p1 = new JPanel();
        p1.setLayout(new BorderLayout());
        JScrollPane jsp = new JScrollPane(getColumTable());
        jsp.setPreferredSize(new Dimension(240, 520));
        p1.add(jsp, BorderLayout.WEST);
        p1.add(getSelectColumnPanel(), BorderLayout.CENTER);
        p.add(p1, BorderLayout.CENTER);

        JPanel p2 = new JPanel();

        JButton allSelectButton = new JButton();
        allSelectButton.setText("全选");
        allSelectButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                isConUpdate = true;
            }
        });
        p2.add(allSelectButton);

        JButton contSelectButton = new JButton();
        contSelectButton.setText("反选");
        contSelectButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                isConUpdate = true;
            }
        });
        p2.add(contSelectButton);

        JButton clearSelectButton = new JButton();
        clearSelectButton.setText("清空");
        clearSelectButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                isConUpdate = true;
            }
        });
        p2.add(clearSelectButton);
        return p;
    }

    /**
     * The dialog and its content pane are built on the first call and reused afterwards. The
     * dialog is modal, so setVisible blocks until a button hides it. exitCode is reset to CANCEL
     * on every call, so only the OK handler can make this return OK.
     */
    public int showDialog(Frame fm, String title) {
        if (dialog == null) {
            dialog = new JDialog(fm, true);
            dialog.setBounds(100, 100, 1024, 520);
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            int widthTmp = (int) screenSize.getWidth() / 2;
            int heightTmp = (int) screenSize.getHeight() / 2;
            int height = dialog.getHeight();
            int width = dialog.getWidth();
            // Centres the 1024x520 dialog; on a 1920x1080 screen that puts it at 960-512=448 and
            // 540-260=280.
            dialog.setLocation(widthTmp - width / 2, heightTmp - height / 2);
            dialog.setContentPane(getJContentPane());
        }
        exitCode = CANCEL;
        dialog.setTitle(title);
        dialog.setVisible(true);
        return exitCode;
    }

    /**
     * Wraps this panel with the OK/Cancel bar; it is created once and reused.
     */
    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.add(this, BorderLayout.CENTER);
            jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
        }
        return jContentPane;
    }

    private JPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new JPanel();
            buttonPanel.add(getOKButton());
            buttonPanel.add(getCancelButton());
        }
        return buttonPanel;
    }

    /**
     * Hides the dialog without saving, so showDialog returns CANCEL; isConUpdate stays as it was.
     */
    private JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = new JButton();
            cancelButton.setText("取消");
            cancelButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    dialog.setVisible(false);
                }
            });
        }
        return cancelButton;
    }

    /**
     * Commits any active cell edit, then offers to save a dirty scheme. A failed validation or
     * save keeps the dialog open; No removes a scheme that was never saved. Otherwise the exit
     * code becomes OK and the dialog is hidden.
     */
    private JButton getOKButton() {
        if (okButton == null) {
            okButton = new JButton();
            okButton.setMnemonic(KeyEvent.VK_ENTER);
            okButton.setText("确定");
            okButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    if (proTable.getCellEditor() != null) {
                        proTable.getCellEditor().stopCellEditing();
                    }
                    if (proDetailTable.getCellEditor() != null) {
                        proDetailTable.getCellEditor().stopCellEditing();
                    }
                    if (isConUpdate) {
                        ReportQueryGroupProDTO sel = getSelectedGroupProDTO();
                        int ch = JOptionPane.showConfirmDialog(dialog, "此分组方案未保存，是否要保存?", "分组方案", JOptionPane.YES_NO_OPTION);
                        if (ch == JOptionPane.YES_OPTION) {
                            if (!checkProName()) {
                                // Keeps the offending row selected so the name can be fixed before
                                // pressing OK again.
                                proTable.setRowSelectionInterval(proTable.getSelectedRow(), proTable.getSelectedRow());
                                return;
                            }
                            if (!saveReportQueryGroupPro(sel)) {
                                return;
                            }
                            isConUpdate = false;
                        } else {
                            if (sel.getProId() < 1) {
                                isConUpdate = false;
                                proModel.removeRow(proTable.getSelectedRow());
                            }
                        }
                    }
                    exitCode = OK;
                    dialog.setVisible(false);
                }
            });
        }
        return okButton;
    }

    /**
     * Loads this report's schemes for the account system type. Users whose type is 1 also see
     * schemes stored with userid 0; all other users see only their own.
     */
    private void initProList() {
        try {
            UserDTO userDto = Application.user;

            String con = " and acctsystype=" + acctSysType;

            if (userDto.getType() == 1) {
                con += " and (userid=" + userDto.getUserid() + " or userid=0)";
            } else {
                con += " and userid=" + userDto.getUserid();
            }

            List s = reportManageService.findQueryGroupProByRptId(this.reportid, con);

            for (int i = 0; i < s.size(); i++) {
                ReportQueryGroupProDTO d = (ReportQueryGroupProDTO) s.get(i);
                Vector v = new Vector();
                v.add(d.getProName());
                v.add(d);
                // The loaded name is also kept in the hidden restore column for a later discard.
                v.add(d.getProName());
                proModel.addRow(v);
            }
            // Starting from -1 makes the first selection count as a change, so its details are
            // shown.
            updateTableIndex = -1;
            if (proModel.getRowCount() > 0) {
                proTable.setRowSelectionInterval(0, 0);
            }
        } catch (AppException e) {
            JOptionPane.showMessageDialog(dialog, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Validates the name of the tracked scheme row, falling back to the selected row when the
     * scheme is dirty but no row is tracked. The name must be non-empty and must differ, ignoring
     * case, from every other row, so "Dept" clashes with "dept".
     */
    private boolean checkProName() {
        if (updateTableIndex < 0 && isConUpdate) {
            updateTableIndex = proTable.getSelectedRow();
        }
        if (updateTableIndex < 0) {
            JOptionPane.showMessageDialog(dialog, "未找到修改的查询方案！");
            return false;
        }
        String name = (String) proModel.getDataVector().get(updateTableIndex).get(0);
        if (null == name || "".equals(name)) {
            JOptionPane.showMessageDialog(dialog, "请输入分组方案名称！");
            return false;
        }
        for (int i = 0; i < proModel.getRowCount(); i++) {
            if (i == updateTableIndex) {
                continue;
            }
            if (name.equalsIgnoreCase((String) proModel.getDataVector().get(i).get(0))) {
                JOptionPane.showMessageDialog(dialog, "分组方案名称已存在，请重新输入！");
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the DTO for a new scheme. proId 0 marks it as unsaved, and it carries this report,
     * the current user, the account system type and hsAgency.
     */
    private ReportQueryGroupProDTO addProPre() {
        ReportQueryGroupProDTO dto = new ReportQueryGroupProDTO();
        dto.setProId(0);
        dto.setProName("");
        dto.setReportId(this.reportid);
        dto.setUserId(Application.user.getUserid());

        dto.setAcctsystype(acctSysType);
        dto.setHsagency(hsAgency);
        return dto;
    }

    /**
     * Manual launch for report 1; Main.app and Application.user must already be set up, because
     * the constructor uses both.
     */
    public static void main(String[] args) {
        AcctBalTableGroupProSet dlg = new AcctBalTableGroupProSet(1, 0, 0);
        int value = dlg.showDialog(null, "分组方案");
        if (value == AcctBalTableGroupProSet.OK) {

        }
    }
}
