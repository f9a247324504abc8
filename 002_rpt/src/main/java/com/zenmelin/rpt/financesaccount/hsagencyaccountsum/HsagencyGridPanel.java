/*
 * Shows the accounting units (核算单位) for the current account system type as a checkable table and
 * turns the checked rows into an SQL filter fragment. initHsAgency fills the model from the
 * account-book service, and each row carries its own checkbox, display text and hidden id, code
 * and name columns. A header checkbox flips every row at once. getSqlBySelectedHsAgency reads the
 * checkboxes and rebuilds selectedHsAgency, so getSelectedHsAgencyMap reflects only the state at
 * the last such call.
 */
package com.zenmelin.rpt.financesaccount.hsagencyaccountsum;

import com.zenmelin.rpt.acctetc.rm.bpo.IAccountBookManageBPO;
import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.swing.table.JCheckBoxHeaderRenderer;
import com.zenmelin.rpt.app.swing.table.JCheckBoxTableCellRenderer;
import com.zenmelin.rpt.app.view.report.table.TableUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class HsagencyGridPanel extends JPanel {
    /**
     * Raw result of the last initHsAgency load; each value is itself a map with "itemid", "code"
     * and "name" entries.
     */
    private Map hsAgency; //用户所属核算单位
    /**
     * itemid to name of the rows checked at the last getSqlBySelectedHsAgency call; empty until
     * that method runs.
     */
    private Map selectedHsAgency;
    private static final long serialVersionUID = 6339675970973773758L;
    /**
     * Only the checkbox column accepts edits, and each column's class is taken from its value in
     * the first row, so Boolean cells get a checkbox.
     */
    private DefaultTableModel hsagencyModel = new DefaultTableModel() {
        private static final long serialVersionUID = 3885232551881418294L;

        public boolean isCellEditable(int row, int col) {
            if (col == 0)
                return true;
            else
                return false;
        }

        public Class getColumnClass(int column) {
            Object obj = getValueAt(0, column);
            if (obj != null)
                return obj.getClass();
            return super.getClass();
        }
    };

    /**
     * Centers the renderer whenever the one chosen for a cell is a JCheckBox.
     */
    private JTable hsagencyTable = new JTable(hsagencyModel) {
        public TableCellRenderer getCellRenderer(int rownum, int columnum) {
            TableCellRenderer temp = super.getCellRenderer(rownum, columnum);
            if (temp instanceof JCheckBox) {
                ((JCheckBox) temp).setHorizontalAlignment(SwingConstants.CENTER);
            }
            return temp;
        }
    };

    public HsagencyGridPanel() {
        super();
        setLayout(new BorderLayout());
        selectedHsAgency = new HashMap();
        // Column order is fixed: 0 check, 1 "code-name" label, 2 itemid, 3 code, 4 name; later
        // code reads columns 0, 2 and 4 by these model indexes.
        hsagencyModel.addColumn("false");
        hsagencyModel.addColumn("核算单位");
        hsagencyModel.addColumn("itemid");
        hsagencyModel.addColumn("code");
        hsagencyModel.addColumn("name");

        TableUtil.hideColumn(hsagencyTable, 2);
        TableUtil.hideColumn(hsagencyTable, 3);
        TableUtil.hideColumn(hsagencyTable, 4);
        hsagencyTable.setRowHeight(20);
        hsagencyTable.getTableHeader().setReorderingAllowed(false);
        hsagencyTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        hsagencyTable.getColumnModel().getColumn(0).setPreferredWidth(50);
        hsagencyTable.getColumnModel().getColumn(1).setPreferredWidth(300);
        hsagencyTable.getColumnModel().getColumn(2).setPreferredWidth(50);
        hsagencyTable.getColumnModel().getColumn(3).setPreferredWidth(50);
        hsagencyTable.getColumnModel().getColumn(4).setPreferredWidth(50);

        // The checkbox editor stores Boolean values, which getSqlBySelectedHsAgency matches by
        // their "true" text.
        hsagencyTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JCheckBox()));
        hsagencyTable.getColumnModel().getColumn(0).setCellRenderer(new JCheckBoxTableCellRenderer());

        setPreferredSize(new Dimension(210, 100));
        JScrollPane jsp = new JScrollPane(hsagencyTable);
        add(jsp, BorderLayout.CENTER);

        // The header starts checked because initHsAgency adds every row already checked.
        final JCheckBoxHeaderRenderer check = new JCheckBoxHeaderRenderer();
        check.setSelected(true);
        hsagencyTable.getColumn("false").setHeaderRenderer(check);
        // A click over column 0 flips the header state and writes the same value into every row.
        hsagencyTable.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int col = hsagencyTable.getColumnModel().getColumnIndexAtX(e.getX());
                if (col == 0) {
                    boolean value = !check.isSelected();
                    check.setSelected(value);
                    hsagencyTable.getTableHeader().repaint();
                    for (int i = 0; i < hsagencyTable.getRowCount(); i++) {
                        hsagencyTable.getModel().setValueAt(value, i, 0);
                    }
                }
            }
        });

    }

    public void clearHsAgency() {
        while(hsagencyModel.getRowCount() > 0) {
            hsagencyModel.removeRow(0);
        }
    }

    /**
     * Errors are only printed. Rows are removed before the fetch, so a failed fetch leaves the
     * table empty.
     */
    public void initHsAgency() {
        IAccountBookManageBPO accountBookManageBPO = (IAccountBookManageBPO)Main.app.getBean("/RPT/ACCTETC/AccountBookService");
        try {
            while(hsagencyModel.getRowCount() > 0) {
                hsagencyModel.removeRow(0);
            }
            // Limits the units to itemids listed in t_fmacctagency for the current
            // Application.acctsystype.
            hsAgency = accountBookManageBPO.findElementValueListByElementCode("HSAGENCY", " itemid in (select hsagency from t_fmacctagency where ACCTSYSTYPEID=" + Application.acctsystype + ") ");
            // Keys are sorted in natural order so rows come out in a stable order, which needs
            // mutually comparable keys.
            Object[] hsAgencyCode = hsAgency.keySet().toArray();
            Arrays.sort(hsAgencyCode);
            for (int i = 0; i < hsAgencyCode.length; i ++) {
                Map hsagencyItem = (Map)hsAgency.get(hsAgencyCode[i]);
                Vector row = new Vector();
                // New rows start checked, so every unit is selected by default.
                row.add(true);
                row.add((String) hsagencyItem.get("code") + "-" + (String) hsagencyItem.get("name"));
                row.add((String) hsagencyItem.get("itemid"));
                row.add((String) hsagencyItem.get("code"));
                row.add((String) hsagencyItem.get("name"));
                hsagencyModel.addRow(row);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The leading "-1" keeps the list valid without tracking the first comma. For example, checked
     * itemids 5 and 7 give " and HSAGENCY in (-1,5,7) ", and with nothing checked the result is "
     * and HSAGENCY=0 ".
     */
    public String getSqlBySelectedHsAgency() {
        StringBuffer sb = new StringBuffer();
        boolean flag = false;
        sb.append("-1");
        // Cleared first so the map holds exactly the currently checked rows.
        selectedHsAgency.clear();
        for(int i = 0; i < hsagencyModel.getRowCount(); i ++) {
            if (hsagencyModel.getValueAt(i, 0).toString().equals("true")) {
                flag = true;
                sb.append("," + hsagencyModel.getValueAt(i, 2).toString());
                selectedHsAgency.put(hsagencyModel.getValueAt(i, 2).toString(), hsagencyModel.getValueAt(i, 4).toString());
            }
        }
        if (flag) {
            return " and HSAGENCY in (" + sb.toString() + ") ";
        } else {
            return " and HSAGENCY=0 ";
        }
    }

    public Map getSelectedHsAgencyMap() {
        return selectedHsAgency;
    }
}
