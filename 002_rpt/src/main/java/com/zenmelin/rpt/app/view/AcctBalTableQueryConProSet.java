/*
 * A Swing panel, shown in a modal dialog, edits which elements act as query conditions for a
 * report, their order, their control type and whether each is hidden. The constructor loads the
 * elements for the account system type into `elementMap`, builds both tables, then fills the right
 * table (`proDetailModel`) with the saved conditions and the left table (`columnModel`) with the
 * elements not yet used. Buttons and double clicks move rows between the tables or reorder the
 * right one, and every change sets `isConUpdate`. `showDialog` blocks until OK or Cancel; OK saves
 * the right table through `saveReportQueryCond` only when `isConUpdate` is set.
 */
package com.zenmelin.rpt.app.view;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.ReportQueryCondDTO;
import com.zenmelin.rpt.app.swing.table.JCheckBoxTableCellRenderer;
import com.zenmelin.rpt.app.view.report.table.TableUtil;

import gov.calridor.fasp.AppException;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class AcctBalTableQueryConProSet extends JPanel
{
  private static final long serialVersionUID = 1L;
  public static final int CANCEL = 0;

  /**
   * Returns the result of the last `showDialog`; before any dialog it is 0, which equals `CANCEL`.
   */
  public int getExitCode()
  {
    return this.exitCode;
  }
  public static final int OK = 1;
  private static final String CTRL_TYPE_1 = "1-文本输入框";
  private static final String CTRL_TYPE_6 = "6-弹出式选择框(多选)";
  private int reportid;
  private int acctSysType;
  private int hsAgency;
  /**
   * Raw element maps for the account system type, each with keys such as columncode, elementname,
   * inputtype and isself; null if loading failed.
   */
  private List elements;
  /**
   * The filtered subset of `elements`, keyed by columncode; only codes found here can appear in
   * either table.
   */
  private Map elementMap;
  /**
   * Stays null until `showDialog` runs; error messages shown before then have no dialog parent.
   */
  private JDialog dialog;
  /**
   * Set by every edit, move or reorder; OK saves only when it is true, and Cancel leaves it set so
   * a later OK still saves.
   */
  private boolean isConUpdate = false;
  private JPanel jContentPane;
  private int exitCode;
  private JPanel buttonPanel;
  private JButton cancelButton;
  private JButton okButton;

  /**
   * Looked up while the field is initialised, so `Main.app` must be ready before this panel is
   * constructed.
   */
  private IReportManage reportManageService = (IReportManage)Main.app.getBean("ReportManageService");

  /**
   * Right-hand table of chosen conditions; each row is [control code, element name, control type
   * as a String, Boolean hide flag], and row order becomes the saved order.
   */
  private DefaultTableModel proDetailModel = new DefaultTableModel()
  {
    private static final long serialVersionUID = 3885232551881418294L;

    public boolean isCellEditable(int row, int column)
    {
      // Only column 3, the hide flag, can be edited; code, name and type stay read-only.
      return column > 2;
    }
    public void setValueAt(Object value, int row, int column) {
      // A write to a row past the end is ignored instead of throwing.
      if (this.dataVector.size() <= row) {
        return;
      }
      this.dataVector.elementAt(row).setElementAt(value, column);
      // Marks the panel dirty, so toggling a hide checkbox alone is enough for OK to save.
      AcctBalTableQueryConProSet.this.isConUpdate = true;
      fireTableCellUpdated(row, column);
    }
  };

  private JTable proDetailTable = new JTable(this.proDetailModel);

  /**
   * Left-hand table of elements still available; each row is [display text "code-name", code,
   * name, input type], and only column 0 is visible.
   */
  private DefaultTableModel columnModel = new DefaultTableModel()
  {
    private static final long serialVersionUID = 820337702834524830L;

    public boolean isCellEditable(int row, int column) {
      return false;
    }
  };

  private JTable columnTable = new JTable(this.columnModel);

  /**
   * Loading happens here, on the constructing thread, so the service calls run before the panel is
   * ever shown.
   */
  public AcctBalTableQueryConProSet(int reportid, int acctSysType, int hsAgency) {
    this.reportid = reportid;
    this.acctSysType = acctSysType;
    this.hsAgency = hsAgency;
    initialize();
  }

  private void initialize() {
    setLayout(new BorderLayout());
    setSize(400, 400);

    // `elementMap` has to exist before `initData` looks codes up in it, and `getProDetailPanel`
    // has to add the table columns before rows are added.
    initElemenetMap();

    add(getProDetailPanel());

    initData();
  }

  private void initData()
  {
    try {
      // Both models are emptied first so that reloading never duplicates rows.
      while (this.proDetailModel.getRowCount() > 0) {
        this.proDetailModel.removeRow(0);
      }
      while (this.columnModel.getRowCount() > 0) {
        this.columnModel.removeRow(0);
      }

      // The fragment starts with " and ", so the service appends it to its own filter.
      String condition = " and acctsystype = " + this.acctSysType + " and hsagency=" + this.hsAgency;
      List list = this.reportManageService.findQueryCondByRptId(this.reportid, condition);

      Map strsHashMap = new HashMap();
      if (list != null) {
        for (int i = 0; i < list.size(); i++) {
          ReportQueryCondDTO obj = (ReportQueryCondDTO)list.get(i);
          // Every saved code is recorded, including codes missing from `elementMap`, so the second
          // loop never offers a saved element again.
          strsHashMap.put(obj.getControlcode(), obj);
          // A saved condition whose code was filtered out of `elementMap` is left out of the right
          // table.
          Map map = (Map)this.elementMap.get(obj.getControlcode());
          if (map != null) {
            Vector vec = new Vector();
            vec.add(map.get("columncode"));
            vec.add(map.get("elementname"));
            // The type is stored as a String because the type column's renderer compares it with
            // "2".
            vec.add(String.valueOf(obj.getControltype()));
            // An ishide of 1 becomes a checked box; any other value is unchecked.
            if (obj.getIshide() == 1)
              vec.add(Boolean.valueOf(true));
            else {
              vec.add(Boolean.valueOf(false));
            }
            this.proDetailModel.addRow(vec);
          }
        }
      }

      if (this.elements != null) {
        for (int i = 0; i < this.elements.size(); i++) {
          Map map = (Map)this.elements.get(i);
          // An element is skipped when it was filtered out of `elementMap` or is already a saved
          // condition; whatever is left fills the left table.
          if ((this.elementMap.get(map.get("columncode")) == null) || (
            (strsHashMap.get(map
            .get("columncode")) != null))) {
            continue;
          }
          Vector vec = new Vector();
          if ((!Application.openModel.equals("30")) || 
            (!map.get("columncode").equals("ACCOUNT"))) {
            // Visible text joins code and name, so code "BGT" with name "Budget" shows as
            // "BGT-Budget".
            vec.add(map.get("columncode") + "-" + map.get("elementname"));
            vec.add(map.get("columncode"));
            vec.add(map.get("elementname"));
            // When openModel is "70" or "71", an inputtype of "1" becomes control type "6" and
            // anything else, null included, becomes "2"; other modes copy inputtype unchanged.
            if ((Application.openModel.equals("70")) || (Application.openModel.equals("71")))
            {
              if ((map.get("inputtype") != null) && (map.get("inputtype").equals("1")))
                vec.add("6");
              else
                vec.add("2");
            }
            else {
              vec.add(map.get("inputtype"));
            }
            this.columnModel.addRow(vec);
          }
        }
      }

      // Selecting the first row lets the up and down buttons act without a click first.
      if (this.proDetailModel.getRowCount() > 0)
        this.proDetailTable.setRowSelectionInterval(0, 0);
    }
    catch (AppException e)
    {
      // On a service error the message is shown and the tables keep whatever rows were added
      // before the failure.
      JOptionPane.showMessageDialog(this.dialog, e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Keeps an element unless openModel is "30" and its code is ACCOUNT, or openModel is "70" or
   * "71" and its isself is "1" or its code is ACCOUNT. If loading fails, the map stays empty, so
   * `initData` shows no rows.
   */
  protected void initElemenetMap() {
    this.elementMap = new HashMap();
    IReportManage rpm = (IReportManage)Main.app.getBean("ReportManageService");
    try {
      this.elements = rpm.findElementByAcctSysType(this.acctSysType);
    } catch (AppException e1) {
      JOptionPane.showMessageDialog(this.dialog, e1.getMessage());
      e1.printStackTrace();
      return;
    }
    for (Iterator iterator = this.elements.iterator(); iterator.hasNext(); ) { Object o = iterator.next();
      Map map = (Map)o;
      if (((!Application.openModel.equals("30")) || 
        (!map.get("columncode").equals("ACCOUNT"))) && ((
        (!Application.openModel.equals("70")) && 
        (!Application.openModel.equals("71"))) || ((!map
        .get("isself").equals("1")) && 
        (!map.get("columncode").equals("ACCOUNT")))))
      {
        this.elementMap.put(map.get("columncode"), map);
      }
    }
  }

  /**
   * Turns each right-table row, in display order, into a DTO with orderno counting from 1; it
   * returns false after an error message, which keeps the dialog open.
   */
  private boolean saveReportQueryCond() {
    List dto = new ArrayList();
    try {
      for (int i = 0; i < this.proDetailModel.getDataVector().size(); i++) {
        Vector vec = this.proDetailModel.getDataVector().get(i);
        ReportQueryCondDTO obj = new ReportQueryCondDTO();
        obj.setReportid(this.reportid);
        obj.setAcctsystype(this.acctSysType);
        obj.setHsagency(this.hsAgency);
        obj.setControlcode((String)vec.get(0));
        obj.setControlname((String)vec.get(1));
        obj.setOrderno(i + 1);
        // The cell may hold a Boolean from the checkbox editor or from loading, so both are
        // compared through their text.
        if (vec.get(3).toString().equals("true"))
          obj.setIshide(1);
        else {
          obj.setIshide(0);
        }
        // Column 2 may hold a String or another object; concatenating it with "" makes a parseable
        // text either way, and a null type would give "null", which `Integer.valueOf` rejects with
        // a NumberFormatException.
        obj.setControltype(Integer.valueOf("" + vec.get(2)));
        dto.add(obj);
      }
      // With no rows, the list carries a single filter String naming this report, account system
      // type and agency instead of DTOs.
      if (dto.size() < 1) {
        dto.add(" and reportid = " + this.reportid + " and acctsystype = " + this.acctSysType + " and hsagency=" + this.hsAgency);
      }

      this.reportManageService.saveReportQueryCond(dto);

      return true;
    } catch (AppException e) {
      JOptionPane.showMessageDialog(this.dialog, e.getMessage());
      e.printStackTrace(); }
    return false;
  }

  /**
   * Column order must match the four-value rows built in `initData` and the move handlers; columns
   * 1 to 3 are hidden but keep their data for moving rows.
   */
  private JTable getColumTable()
  {
    this.columnModel.addColumn("待选要素");
    this.columnModel.addColumn("columncode");
    this.columnModel.addColumn("columnname");
    this.columnModel.addColumn("inputtype");

    this.columnTable.setRowHeight(20);
    this.columnTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    this.columnTable.getTableHeader().setReorderingAllowed(false);

    this.columnTable.getColumnModel().getColumn(0).setPreferredWidth(200);
    this.columnTable.getColumnModel().getColumn(1).setPreferredWidth(80);

    TableUtil.hideColumn(this.columnTable, 1);
    TableUtil.hideColumn(this.columnTable, 2);
    TableUtil.hideColumn(this.columnTable, 3);

    return this.columnTable;
  }

  private JTable getProDetailTable()
  {
    // These four columns line up with the row layout [code, name, type, hide] that
    // `saveReportQueryCond` reads by index.
    this.proDetailModel.addColumn("要素编码");
    this.proDetailModel.addColumn("要素名称");
    this.proDetailModel.addColumn("控件类型");
    this.proDetailModel.addColumn("是否隐藏");

    TableUtil.hideColumn(this.proDetailTable, 3);

    this.proDetailTable.setRowHeight(20);
    this.proDetailTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    this.proDetailTable.getTableHeader().setReorderingAllowed(false);

    this.proDetailTable.getColumnModel().getColumn(0).setPreferredWidth(140);
    this.proDetailTable.getColumnModel().getColumn(1).setPreferredWidth(180);
    this.proDetailTable.getColumnModel().getColumn(2).setPreferredWidth(140);
    this.proDetailTable.getColumnModel().getColumn(2).setCellRenderer(
      new DefaultTableCellRenderer()
    {
      // A value of "2" is shown with the text-input label; every other value, "6" and null
      // included, gets the multi-select popup label.
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component com = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        if ("2".equals(value))
          setValue("1-文本输入框");
        else {
          setValue("6-弹出式选择框(多选)");
        }
        return com;
      }
    });
    this.proDetailTable.getColumnModel().getColumn(3).setPreferredWidth(60);

    // The checkbox editor writes a Boolean back through the overridden `setValueAt`, which marks
    // the panel dirty.
    this.proDetailTable.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(new JCheckBox("")));
    this.proDetailTable.getColumnModel().getColumn(3).setCellRenderer(new JCheckBoxTableCellRenderer());

    return this.proDetailTable;
  }

  private JPanel getSelectColumnPanel() {
    JPanel tablePanel = new JPanel();
    tablePanel.setLayout(new BorderLayout());

    JPanel btnPanel = new JPanel();
    // 14 grid rows against the 13 components added below; the empty panels act as spacers that
    // centre the four buttons vertically.
    btnPanel.setLayout(new GridLayout(14, 1));
    tablePanel.add(btnPanel, "West");

    JButton addBtn = new JButton(">>");
    // The GridLayout sets the button's size and place itself, so these bounds are overridden.
    addBtn.setBounds(5, 20, 50, 20);
    addBtn.addActionListener(
      new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        int index = AcctBalTableQueryConProSet.this.columnTable.getSelectedRow();
        // Nothing is selected, so nothing moves and the dirty flag stays as it was.
        if (index < 0) {
          return;
        }
        AcctBalTableQueryConProSet.this.isConUpdate = true;

        int[] selectRows = AcctBalTableQueryConProSet.this.columnTable.getSelectedRows();

        for (int i = 0; i < selectRows.length; i++) {
          Vector vec = new Vector();
          // Code, name and input type come from the hidden columns; a moved element always starts
          // out not hidden.
          vec.add(AcctBalTableQueryConProSet.this.columnModel.getValueAt(selectRows[i], 1));
          vec.add(AcctBalTableQueryConProSet.this.columnModel.getValueAt(selectRows[i], 2));
          vec.add(AcctBalTableQueryConProSet.this.columnModel.getValueAt(selectRows[i], 3));
          vec.add(Boolean.valueOf(false));
          AcctBalTableQueryConProSet.this.proDetailModel.addRow(vec);
        }
        // Rows are removed from the highest index down so earlier removals don't shift later ones;
        // with rows 1 and 3 selected, row 3 goes first and then row 1.
        for (int i = selectRows.length - 1; i >= 0; i--) {
          AcctBalTableQueryConProSet.this.columnModel.removeRow(selectRows[i]);
        }
      }
    });
    this.columnTable.addMouseListener(
      new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e) {
        // Only a plain left-button double click with no modifier
        // keys moves the row.
        if ((e.getModifiers() != InputEvent.BUTTON1_MASK) || 
          (e.getClickCount() != 2))
          return;
        // The double click has already selected the clicked row, so the first selected row is the
        // one clicked.
        int index = AcctBalTableQueryConProSet.this.columnTable.getSelectedRow();
        if (index > -1) {
          AcctBalTableQueryConProSet.this.isConUpdate = true;

          Vector vec = new Vector();
          vec.add(AcctBalTableQueryConProSet.this.columnModel.getValueAt(index, 1));
          vec.add(AcctBalTableQueryConProSet.this.columnModel.getValueAt(index, 2));
          vec.add(AcctBalTableQueryConProSet.this.columnModel.getValueAt(index, 3));
          vec.add(Boolean.valueOf(false));
          AcctBalTableQueryConProSet.this.proDetailModel.addRow(vec);
          AcctBalTableQueryConProSet.this.columnModel.removeRow(index);
        }
      }
    });
    this.proDetailTable.addMouseListener(
      new MouseAdapter()
    {
      // The same plain double-click rule applies, here moving a row back to the left table.
      public void mouseClicked(MouseEvent e) {
        if ((e.getModifiers() != InputEvent.BUTTON1_MASK) || 
          (e.getClickCount() != 2))
          return;
        int index = AcctBalTableQueryConProSet.this.proDetailTable.getSelectedRow();
        if (index > -1) {
          AcctBalTableQueryConProSet.this.isConUpdate = true;
          Vector vec = new Vector();
          // The left table's display text is rebuilt from code and name, the control type goes
          // into the input type column, and the hide flag is dropped.
          vec.add(AcctBalTableQueryConProSet.this.proDetailModel.getValueAt(index, 0) + "-" + AcctBalTableQueryConProSet.this.proDetailModel.getValueAt(index, 1));
          vec.add(AcctBalTableQueryConProSet.this.proDetailModel.getValueAt(index, 0));
          vec.add(AcctBalTableQueryConProSet.this.proDetailModel.getValueAt(index, 1));
          vec.add(AcctBalTableQueryConProSet.this.proDetailModel.getValueAt(index, 2));

          AcctBalTableQueryConProSet.this.columnModel.addRow(vec);
          AcctBalTableQueryConProSet.this.proDetailModel.removeRow(index);
        }
      }
    });
    JButton delBtn = new JButton("<<");
    delBtn.setBounds(5, 40, 50, 20);
    delBtn.addActionListener(
      new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        int index = AcctBalTableQueryConProSet.this.proDetailTable.getSelectedRow();
        if (index < 0) {
          return;
        }
        AcctBalTableQueryConProSet.this.isConUpdate = true;

        int[] selectRows = AcctBalTableQueryConProSet.this.proDetailTable.getSelectedRows();

        for (int i = 0; i < selectRows.length; i++) {
          Vector vec = new Vector();
          vec.add(AcctBalTableQueryConProSet.this.proDetailModel.getValueAt(selectRows[i], 0) + "-" + AcctBalTableQueryConProSet.this.proDetailModel.getValueAt(selectRows[i], 1));
          vec.add(AcctBalTableQueryConProSet.this.proDetailModel.getValueAt(selectRows[i], 0));
          vec.add(AcctBalTableQueryConProSet.this.proDetailModel.getValueAt(selectRows[i], 1));
          vec.add(AcctBalTableQueryConProSet.this.proDetailModel.getValueAt(selectRows[i], 2));
          AcctBalTableQueryConProSet.this.columnModel.addRow(vec);
        }
        // Reverse order again, for the same index-shift reason as the add button.
        for (int i = selectRows.length - 1; i >= 0; i--) {
          AcctBalTableQueryConProSet.this.proDetailModel.removeRow(selectRows[i]);
        }
      }
    });
    JButton upBtn = new JButton("上移");
    upBtn.setBounds(5, 60, 50, 20);
    upBtn.addActionListener(
      new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        int index = AcctBalTableQueryConProSet.this.proDetailTable.getSelectedRow();
        // Index 0 cannot move up, and -1 means nothing is selected.
        if (index > 0) {
          AcctBalTableQueryConProSet.this.proDetailModel.moveRow(index, index, index - 1);
          // The moved row stays selected, so repeated clicks keep moving it; its new position
          // becomes its saved orderno.
          AcctBalTableQueryConProSet.this.proDetailTable.setRowSelectionInterval(index - 1, index - 1);

          AcctBalTableQueryConProSet.this.isConUpdate = true;
        }
      }
    });
    JButton downBtn = new JButton("下移");
    downBtn.setBounds(5, 80, 50, 20);
    downBtn.addActionListener(
      new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        int index = AcctBalTableQueryConProSet.this.proDetailTable.getSelectedRow();
        if (index < 0) {
          return;
        }
        // The last row cannot move further down.
        if ((AcctBalTableQueryConProSet.this.proDetailTable.getRowCount() > 1) && 
          (index < AcctBalTableQueryConProSet.this.proDetailTable.getRowCount() - 1)) {
          AcctBalTableQueryConProSet.this.proDetailModel.moveRow(index, index, index + 1);
          AcctBalTableQueryConProSet.this.proDetailTable.setRowSelectionInterval(index + 1, index + 1);

          AcctBalTableQueryConProSet.this.isConUpdate = true;
        }
      }
    });
    btnPanel.add(new JPanel());
    btnPanel.add(new JPanel());
    btnPanel.add(new JPanel());
    btnPanel.add(new JPanel());
    btnPanel.add(addBtn);
    btnPanel.add(delBtn);
    btnPanel.add(new JPanel());
    btnPanel.add(upBtn);
    btnPanel.add(downBtn);
    btnPanel.add(new JPanel());
    btnPanel.add(new JPanel());
    btnPanel.add(new JPanel());
    btnPanel.add(new JPanel());

    JScrollPane tableScrollPane = new JScrollPane(getProDetailTable());
    tablePanel.add(tableScrollPane, "Center");
    return tablePanel;
  }

  /**
   * Walks up the containers to the first Frame, stopping at the topmost one if there is no Frame;
   * returns null when the panel has no parent.
   */
  protected Frame getParentFrame()
  {
    Container parent = getParent();

    while ((parent != null) && ((parent instanceof Frame) == false)) {
      if (parent.getParent() == null) {
        break;
      }
      parent = parent.getParent();
    }

    return parent == null ? null : (Frame)parent;
  }

  private JPanel getProDetailPanel()
  {
    JPanel proDetailPanel = new JPanel();
    proDetailPanel.setLayout(new BorderLayout());

    JPanel contentPanel = new JPanel();
    contentPanel.setLayout(new BorderLayout());

    JScrollPane columnScrollPane = new JScrollPane(getColumTable());
    // The left list gets a fixed preferred width, and the right table panel takes the rest of the
    // centre.
    columnScrollPane.setPreferredSize(new Dimension(240, 520));

    contentPanel.add(columnScrollPane, "West");
    contentPanel.add(getSelectColumnPanel(), "Center");

    proDetailPanel.add(contentPanel, "Center");

    return proDetailPanel;
  }

  /**
   * The modal dialog is built once and reused. With a 1920×1080 screen, the 850×520 dialog is
   * moved to (535, 280), which overrides the 100, 100 given to setBounds.
   */
  public int showDialog(Frame parent, String title) {
    if (this.dialog == null) {
      this.dialog = new JDialog(parent, true);
      this.dialog.setBounds(100, 100, 850, 520);
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      int cScreenX = screenSize.width / 2;
      int cScreenY = screenSize.height / 2;
      int dh = this.dialog.getHeight();
      int tw = this.dialog.getWidth();

      this.dialog.setLocation(cScreenX - tw / 2, cScreenY - dh / 2);
      this.dialog.setContentPane(getJContentPane());
    }
    // Reset on every call, so closing the window by its frame or pressing Cancel returns `CANCEL`.
    this.exitCode = CANCEL;

    this.dialog.setTitle(title);
    // The dialog is modal, so this call blocks until OK or Cancel hides it.
    this.dialog.setVisible(true);

    return this.exitCode;
  }

  private JPanel getJContentPane()
  {
    if (this.jContentPane == null) {
      this.jContentPane = new JPanel();
      this.jContentPane.setLayout(new BorderLayout());
      // The panel itself is the centre of the content pane, with the OK and Cancel buttons below
      // it.
      this.jContentPane.add(this, "Center");

      this.jContentPane.add(getButtonPanel(), "South");
    }

    return this.jContentPane;
  }

  private JPanel getButtonPanel() {
    if (this.buttonPanel == null) {
      this.buttonPanel = new JPanel();

      this.buttonPanel.add(getOKButton());
      this.buttonPanel.add(getCancelButton());
    }

    return this.buttonPanel;
  }

  private JButton getCancelButton() {
    if (this.cancelButton == null) {
      this.cancelButton = new JButton();

      this.cancelButton.setText("取消");
      this.cancelButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Hiding alone leaves the exit code at `CANCEL`, and the edited rows stay in the tables
          // unsaved.
          AcctBalTableQueryConProSet.this.dialog.setVisible(false);
        }
      });
    }
    return this.cancelButton;
  }

  private JButton getOKButton() {
    if (this.okButton == null) {
      this.okButton = new JButton();
      this.okButton.setMnemonic(KeyEvent.VK_ENTER);
      this.okButton.setText("确定");
      this.okButton.addActionListener(
        new ActionListener()
      {
        public void actionPerformed(ActionEvent e) {
           // A checkbox edit still in progress is committed first so its value reaches the model
           // before saving.
           if (AcctBalTableQueryConProSet.this.proDetailTable.getCellEditor() != null) {
            AcctBalTableQueryConProSet.this.proDetailTable.getCellEditor().stopCellEditing();
          }

          if (AcctBalTableQueryConProSet.this.isConUpdate) {
            // When saving fails, the dialog stays open with `isConUpdate` still true, so the user
            // can retry.
            if (!AcctBalTableQueryConProSet.this.saveReportQueryCond()) {
              return;
            }
            AcctBalTableQueryConProSet.this.isConUpdate = false;
          }
          // `OK` is returned even when nothing changed and nothing was saved.
          AcctBalTableQueryConProSet.this.exitCode = OK;
          AcctBalTableQueryConProSet.this.dialog.setVisible(false);
        }
      });
    }
    return this.okButton;
  }

  /**
   * Prints a fixed SQL text and opens the dialog with sample arguments; `Main.app` must already be
   * set up for the service lookup.
   */
  public static void main(String[] args)
  {
    System.out.println("select fc.COLUMNCODE, fc.ELEMENTNAME, de.codeformat from T_fmcolumn fc, t_dicelement de  where de.elementcode=fc.sourceelement and fc.columncode in (select distinct a.elementcode  from t_fmacctelement a where exists (select 1 from t_fmaccount b where a.acctid = b.acctid  and b.acctsystypeid = ?) union all  select 'ACCOUNT' elementcode from dual)  order by fc.COLUMNCODE");
    AcctBalTableQueryConProSet balTableQueryConProSet = new AcctBalTableQueryConProSet(1, 94, 0);
    int result = balTableQueryConProSet.showDialog(null, "查询条件方案");
    if (result == OK);
  }
}
