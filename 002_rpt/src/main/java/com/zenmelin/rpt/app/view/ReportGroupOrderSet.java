/*
 * A panel that lets the user choose and reorder the fields a report groups by, shown in a modal
 * dialog. The constructor fills a three-column table from all candidate fields, ticking those
 * already in the current group list. Up and down buttons move the selected row, and
 * getGroupDateFields reads the ticked rows back in table order. showDialog builds the dialog
 * lazily on its first call, resets the exit code to CANCEL and blocks until OK or Cancel hides it;
 * only OK sets OK, and only after saveGroupOrderSet agrees.
 */
package com.zenmelin.rpt.app.view;

import and.swing.Utils;

import com.zenmelin.rpt.app.swing.table.JCheckBoxTableCellRenderer;
import com.zenmelin.rpt.app.view.report.table.TableUtil;
import com.zenmelin.rpt.dto.DataSetField;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import jdbreport.grid.Messages;

/**
 * 报表分组排序设置
 * 
 * 
 */
public class ReportGroupOrderSet extends JPanel {

	private static final long serialVersionUID = -8495045196915314172L;
	/**
	 * Values of exitCode returned by showDialog.
	 */
	public static final int CANCEL = 0;

	public static final int OK = 1;

	private JDialog dialog;

	private JPanel jContentPane = null;

	JSplitPane sp;

	private int exitCode;

	private JPanel buttonPanel;

	private JButton cancelButton;

	private JButton okButton;

	private int cols = 4;
	private Object rowData[] = new Object[cols];

	private List groupDateFields;
	private List allGroupDateFields;
	/**
	 * Only column 2, the display checkbox, can be edited; code and name are read-only.
	 */
	private DefaultTableModel model = new DefaultTableModel() {

		private static final long serialVersionUID = -8062520855552271339L;

		public boolean isCellEditable(int row, int column) {
			if (2 == column)
				return true;
			else
				return false;
		}

	};

	/**
	 * Centres the renderer when it is itself a JCheckBox.
	 */
	private JTable table = new JTable(model) {
		public TableCellRenderer getCellRenderer(int row, int column) {
			TableCellRenderer retval = super.getCellRenderer(row, column);
			if (retval instanceof JCheckBox) {
				((JCheckBox) retval).setHorizontalAlignment(JLabel.CENTER);
			}
			return retval;
		}
	};

	/**
	 * The lists must hold DataSetField objects; either may be null, which adds no rows or ticks
	 * none.
	 */
	public ReportGroupOrderSet(List allGroupDateFields,List groupDateFields) {
		super();
		this.groupDateFields = groupDateFields;
		this.allGroupDateFields = allGroupDateFields;
		initialize();
	}

	/**
	 * 查询该对话框所在的Frame
	 * 
	 * @return
	 */
	protected Frame getParentFrame() {
		Frame parent = null;
		Container cnt = getParent();
		// Climbs the container chain and stops at the first Frame, returning null when none is
		// found.
		for (; cnt != null; cnt = cnt.getParent()) {
			if (cnt instanceof Frame) {
				parent = (Frame) cnt;
				break;
			} else {
				if (cnt.getParent() == null) {
					break;
				}
			}
		}
		return parent;
	}

	private JScrollPane getTablePanel(){
		
		model.addColumn("columncode");
		model.addColumn("字段名称");
		model.addColumn("是否显示");
		table.setRowHeight(20);
		// Column 0 keeps the field code for getGroupDateFields but is hidden from the user.
		TableUtil.hideColumn(table,0);
		table.getColumnModel().getColumn(1).setPreferredWidth(250);
		table.getColumnModel().getColumn(2).setPreferredWidth(50);
		// The checkbox editor and renderer make column 2 toggle as a boolean.
		table.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(new JCheckBox("")));
		table.getColumnModel().getColumn(2).setCellRenderer(new JCheckBoxTableCellRenderer());

		JScrollPane scrollPane = new JScrollPane(table);
        table.getTableHeader().setReorderingAllowed(false);
		return scrollPane;
	}

	private JPanel getToolPanel(){
		
		JPanel buttonsPanel = new JPanel(new GridBagLayout());

		JButton upButton = new JButton(" 上  移 ");

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets.set(5, 5, 5, 5);
		buttonsPanel.add(upButton, gridBagConstraints);
		
		upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int rows = table.getSelectedRow();
				// The first row cannot move up, and with no selection getSelectedRow gives -1, so
				// nothing happens.
				if (rows > 0) {
					// Moving the selection with the row lets repeated clicks keep moving the same
					// field.
					model.moveRow(rows, rows, rows - 1);
					table.setRowSelectionInterval(rows - 1, rows - 1);
				}
			}
		});
		
		JButton downButton = new JButton(" 下  移 ");

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets.set(5, 5, 5, 5);
		buttonsPanel.add(downButton, gridBagConstraints);
		
		downButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int rows = table.getSelectedRow();
                if (rows < 0) return;
				// The last row cannot move down.
				if (table.getRowCount() > 1 && rows < table.getRowCount() - 1) {
					model.moveRow(rows, rows, rows + 1);
					table.setRowSelectionInterval(rows + 1, rows + 1);
				}
			}
		});

		JPanel center = new JPanel(new BorderLayout());
		center.add(buttonsPanel, BorderLayout.WEST); 
		
		return center;
	}
	
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		setLayout(new BorderLayout());
		this.setSize(800, 100);

		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(getTablePanel(), BorderLayout.CENTER);

		add(contentPanel);
		this.initData();
	}

	private void initData(){

		// Codes of the fields already grouped, used to tick matching rows.
		Map map = new HashMap();
		if(groupDateFields != null){
			for(int i = 0; i < groupDateFields.size(); i++){
				DataSetField field = (DataSetField)groupDateFields.get(i);
				map.put(field.getFieldcode(), field.getFieldname());
			}
		}
		if(allGroupDateFields != null){
			for(int i = 0;i < allGroupDateFields.size(); i++){
				DataSetField field = (DataSetField)allGroupDateFields.get(i);
				Vector rowData = new Vector();
				rowData.add(field.getFieldcode());
				rowData.add(field.getFieldname());
				// A row is ticked when its code is in the current group list; the fields' own
				// order follows allGroupDateFields.
				if(map.get(field.getFieldcode()) != null){
					rowData.add(true);
				}else{
					rowData.add(false);
				}
				model.addRow(rowData);
			}
		}
	
	}
	
	
    /**
     * 获取分组字段列表
     * @return
     */
	public List getGroupDateFields(){
		// Row order is read from the model, so moves made with the up and down buttons define the
		// grouping order.
		List newGroupDateFields = new ArrayList();
		for(int i=0; i < model.getRowCount(); i++){

			Vector rowData = model.getDataVector().get(i);
			// Works on a Boolean value whose text is "true"; unticked rows are skipped.
			if(rowData.get(2).toString().equals("true")){
				DataSetField field = new DataSetField();
				field.setFieldcode(rowData.get(0).toString());
				field.setFieldname(rowData.get(1).toString());
				newGroupDateFields.add(field);
			}
		}
		return newGroupDateFields;
	}
	
	/**
	 * 弹出对话框
	 * 
	 * @param parent
	 *            是父窗口，如果父窗口不存在则取值为null
	 */
	public int showDialog(Frame parent) {
		// The dialog and its content pane are built once and reused, so the parent Frame of the
		// first call stays in effect.
		if (dialog == null) {
			dialog = new JDialog(parent, true);
			dialog.setSize(350, 300);
			dialog.setContentPane(getJContentPane());
			Utils.screenCenter(dialog, parent);
		}
		// Closing the window or pressing Cancel leaves CANCEL as the result.
		this.exitCode = CANCEL;
		dialog.setTitle("报表分组排序设置");
		// Being modal, this call blocks until a button or the window hides the dialog, then
		// returns the code.
		dialog.setVisible(true);
		return exitCode;
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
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

	/**
	 * This method initializes buttonPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();

			// The tool panel holding the up and down buttons sits beside OK and Cancel.
			buttonPanel.add(getToolPanel());
			buttonPanel.add(getOKButton());
			buttonPanel.add(getCancelButton());
		}
		return buttonPanel;
	}

	/**
	 * This method initializes cancelButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton();
			cancelButton
					.setText(Messages.getString("CellEditorPanel.cancel_text"));
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dialog.setVisible(false);
				}
			});
		}
		return cancelButton;
	}

	/**
	 * This method initializes okButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getOKButton() {
		if (okButton == null) {
			okButton = new JButton();

			okButton.setMnemonic(KeyEvent.VK_ENTER);
			okButton.setText(Messages.getString("CellEditorPanel.ok_text"));
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					// A false result from saveGroupOrderSet keeps the dialog open with exitCode
					// unchanged.
					if (!saveGroupOrderSet())
						return;
					exitCode = OK;
					dialog.setVisible(false);
				}
			});

		}
		return okButton;
	}

	/**
	 * 获取退出方式代码
	 * 
	 * @return
	 */
	public int getExitCode() {
		return exitCode;
	}


	//保存设置，默认直接返回成功
	public boolean saveGroupOrderSet(){

		// Always approves, so OK always closes the dialog.
		return true;
	}
}
