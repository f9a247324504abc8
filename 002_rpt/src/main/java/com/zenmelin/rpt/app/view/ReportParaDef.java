/*
 * Builds a Swing panel, shown in a modal dialog, for listing and editing the report public
 * parameters held by the report manage service. A non-editable table holds one row per stored
 * parameter, except those of report type 1, with visible display columns and hidden code columns.
 * Selecting a row copies its values into the input widgets, and listeners on those widgets write
 * every change back into the selected row. Add appends a row marked in column 0, Delete removes
 * stored parameters through the service at once, and OK runs saveParaDefs, which validates all
 * rows and then adds or updates each one through the service. Construction order matters: the
 * input widgets must exist before the stored rows are loaded and the first row is shown.
 */
package com.zenmelin.rpt.app.view;

import and.swing.Utils;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.Messages;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.PubParameterDTO;
import com.zenmelin.rpt.app.swing.text.FixedSizePlainDocument;
import com.zenmelin.rpt.app.swing.text.LtJLable;
import com.zenmelin.rpt.app.util.SwingUtil;
import com.zenmelin.rpt.app.view.report.table.TableUtil;
import com.zenmelin.rpt.fm.rpt.rptmanager.bpo.IRptManagerBPO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportTypeDTO;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.dic.element.dto.ElementDTO;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * 财政报表设计器-报表参数定义
 */
public class ReportParaDef extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Exit codes returned by showDialog and getExitCode; the code stays CANCEL unless OK's save
	 * succeeds.
	 */
	public static final int CANCEL = 0;
	public static final int OK = 1;

	private JDialog dialog; // 对话框
	private JPanel jContentPane;
	private int exitCode; // 退出代码

	private JPanel buttonPanel;
	private JButton cancelButton;
	private JButton okButton;
	private Integer parentId;

	JSplitPane sp;

	private JTextField txtName; // 参数定义-参数代码
	private JTextField txtLabel; // 参数定义-参数名称
	private JComboBox cmbType; // 数据源类型下拉列表
	private JComboBox rptType; // 报表类型下拉列表
	private JComboBox cmbDatasoure; // 数据源
	private JTextField txtDatasoure; // 数据源
	private JComboBox controlType; // 控件类型下拉列表

	/*
	 * 添加报表参数的标志标记，点击添加按钮时其值为add，删除后重置为空
	 */
	private String addParaTag = "";
	/**
	 * Length of the template row. Rows added from it are padded by DefaultTableModel to the
	 * model's sixteen columns, and rowData is never filled, so every cell of a new row starts
	 * null.
	 */
	private int cols = 10;
	private Object[] rowData = new Object[cols];
	TemplateEditor templateEditor = null;
	/**
	 * Cells can't be typed into; all edits reach the table through the input panel's listeners,
	 * which call setValueAt directly.
	 */
	private DefaultTableModel model = new DefaultTableModel() {

		public boolean isCellEditable(int row, int col) {
			return false;
		}

	};
	/**
	 * Both services are looked up from the application's bean registry when the panel is created;
	 * rptManager supplies report types, and rptService reads and stores the public parameters and
	 * supplies the elements.
	 */
	IRptManagerBPO rptManager = (IRptManagerBPO) Main.app.getBean("/RPT/RPTManagerService");
	IReportManage rptService = (IReportManage) Main.app.getBean("ReportManageService");
	private JTable table = new JTable(model);

	/**
	 * Builds the whole panel and loads the stored parameters; an SQLException from loading is
	 * printed and construction goes on with whatever was built.
	 */
	public ReportParaDef(TemplateEditor editor) {
		templateEditor = editor;
		try {
			initialize();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Climbs the container chain until it meets a Frame or a container with no parent, then casts
	 * that container; it returns null only when this panel has no parent at all.
	 */
	protected Frame getParentFrame() {
		Container parent = getParent();
		while (!(parent == null || parent instanceof Frame) && parent.getParent() != null)
			parent = parent.getParent();
		return parent == null ? null : (Frame) parent;
	}

	/**
	 * 获取报表公共参数集合
	 * 
	 * @return 报表公共参数集合
	 * @throws SQLException
	 */
	public List<String> getParaDefLIST() throws SQLException {
		List<String> lst_ParaDefList = new ArrayList<String>();
		lst_ParaDefList = rptService.getReportPubParameterList();
		return lst_ParaDefList;
	}

	/**
	 * 获取报表公共参数，并在表格中显示
	 * 
	 * @throws SQLException
	 */
	private void getParaDefs() throws SQLException {
		// Fills one row per stored parameter with both a 'code-name' display text and, in hidden
		// columns, the raw codes, so that saveParaDefs can rebuild a DTO from the row alone. The
		// display texts are built to equal combo items exactly, because showEditData selects combo
		// entries by that text.
		try {
			List<PubParameterDTO> lstpubParameters = rptService.getReportPubParameterList();
			for (int i = 0; i < lstpubParameters.size(); i++) {
				PubParameterDTO pubParameterDTO = lstpubParameters.get(i);
				// Parameters of report type 1 get no row; the report type combo also leaves out id
				// 1.
				if (1 == pubParameterDTO.getRpttype()) {
					continue;
				} else {
					// Adds an all-null row; the writes that follow target it as the last row by
					// index.
					model.addRow(rowData);
					if (pubParameterDTO.getParametername() != null) { // 參數代碼
						table.setValueAt(pubParameterDTO.getParametername(), table.getRowCount() - 1, 1);
					}
					if (pubParameterDTO.getParalabel() != null) { // 參數名稱
						table.setValueAt(pubParameterDTO.getParalabel(), table.getRowCount() - 1, 2);
					}
					if (pubParameterDTO.getRpttype() != null) { // 報表類型(統一報表類型)
						List<LtReportTypeDTO> lstReportType = new LinkedList<LtReportTypeDTO>();
						// Report types are fetched again for each parameter. Columns 3 and 10 are
						// filled only if the stored type equals one of the returned ids, e.g.
						// rpttype 12 and a type 12 named X give '12-X' in column 3 and 12 in
						// column 10.
						lstReportType = rptManager.findReportTypeBySystemCodeAndEngine("02", "1");
						for (int j = 0; j < lstReportType.size(); j++) {
							LtReportTypeDTO reportTypeDTO = new LtReportTypeDTO();
							reportTypeDTO = lstReportType.get(j);
							if (pubParameterDTO.getRpttype().toString().equals(reportTypeDTO.getReporttypeid().toString())) {
								table.setValueAt(
										reportTypeDTO.getReporttypeid() + "-" + reportTypeDTO.getReporttypename(),
										table.getRowCount() - 1, 3);
								table.setValueAt(pubParameterDTO.getRpttype(), table.getRowCount() - 1, 10);

							}
						}
					}
					// Type code to label: 5, 4, 3, 1 and 2 have their own labels and any other
					// code takes the text label, so code 0 gives '0-文    本', the same string,
					// inner spaces included, as the type combo's item.
					if (pubParameterDTO.getDatasouretype() != null) { // 數據源類型
						if (pubParameterDTO.getDatasouretype() == 5) { // 数据源类型选择系统月份
							table.setValueAt(pubParameterDTO.getDatasouretype().toString() + "-" + "系统月份",
									table.getRowCount() - 1, 4);
						} else if (pubParameterDTO.getDatasouretype() == 4) { // 数据源类型选择帐套类型
							table.setValueAt(pubParameterDTO.getDatasouretype().toString() + "-" + "帐套类型",
									table.getRowCount() - 1, 4);
						} else if (pubParameterDTO.getDatasouretype() == 3) { // 数据源类型选择要素
							table.setValueAt(pubParameterDTO.getDatasouretype().toString() + "-" + "要    素",
									table.getRowCount() - 1, 4);
						} else if (pubParameterDTO.getDatasouretype() == 1) { // 数据源类型选择枚举
							table.setValueAt(pubParameterDTO.getDatasouretype().toString() + "-" + "枚    举",
									table.getRowCount() - 1, 4);
						} else if (pubParameterDTO.getDatasouretype() == 2) { // 数据源类型选择SQL数据源
							table.setValueAt(pubParameterDTO.getDatasouretype().toString() + "-" + "SQL数据源",
									table.getRowCount() - 1, 4);
						} else { // 数据源类型选择文本
							table.setValueAt(pubParameterDTO.getDatasouretype().toString() + "-" + "文    本",
									table.getRowCount() - 1, 4);
						}
						// Column 11 keeps the numeric type code that saveParaDefs parses and
						// showEditData tests.
						table.setValueAt(pubParameterDTO.getDatasouretype(), table.getRowCount() - 1, 11);
					}
					// For element sources column 5 shows 'code-name' of the matching element, the
					// same text as the data source combo's item; other types show the stored
					// value. In both cases column 12 keeps the raw stored value.
					if (pubParameterDTO.getDatasoure() != null) { // 數據源
						// 選擇要素時，列出要素名稱
						if (pubParameterDTO.getDatasouretype() == 3) {
							// 取得要素
							Map<String, List<ElementDTO>> elementMap = rptService.getElements();
							// Only the element list under the smallest key, after the keys are
							// sorted, is searched; it is the same list that fills the data source
							// combo.
							String[] codes = elementMap.keySet().toArray(new String[elementMap.size()]);
							Arrays.sort(codes);// 要素排序
							List<ElementDTO> elementDtos = new LinkedList<ElementDTO>();
							elementDtos = (List) elementMap.get(codes[0]);
							for (int j = 0; j < elementDtos.size(); j++) {
								ElementDTO elementDTO = new ElementDTO();
								elementDTO = elementDtos.get(j);
								if (elementDTO.getElementcode().equals(pubParameterDTO.getDatasoure().toString())) {
									table.setValueAt(elementDTO.getElementcode() + "-" + elementDTO.getName(),
											table.getRowCount() - 1, 5);
								}
							}
						} else {
							// 如果不是要素，数据源直接取出，放到数据源列
							table.setValueAt(pubParameterDTO.getDatasoure(), table.getRowCount() - 1, 5);
						}
						table.setValueAt(pubParameterDTO.getDatasoure(), table.getRowCount() - 1, 12);
					}
					// Maps the control type code to the combo's item text in column 14 and to the
					// code as a string in column 15; codes other than 1 to 5 take '6-弹出式选择框(多选)'.
					// A text input on an account type source gets a blank label, matching the
					// blank the type combo's listener sets for that source type.
					if (pubParameterDTO.getControlType() != null) { // 控件类型
						if (pubParameterDTO.getControlType() == 3) {
							table.setValueAt("3-弹出式选择框(单选)", table.getRowCount() - 1, 14);
							table.setValueAt("3", table.getRowCount() - 1, 15);
						} else if (pubParameterDTO.getControlType() == 2) {
							table.setValueAt("2-下拉选择框", table.getRowCount() - 1, 14);
							table.setValueAt("2", table.getRowCount() - 1, 15);
						} else if (pubParameterDTO.getControlType() == 1) {
							if (pubParameterDTO.getDatasouretype() == 4) {
								table.setValueAt("", table.getRowCount() - 1, 14);
							} else {
								table.setValueAt("1-文本输入框", table.getRowCount() - 1, 14);
							}
							table.setValueAt("1", table.getRowCount() - 1, 15);
						} else if (pubParameterDTO.getControlType() == 5) {
							table.setValueAt("5-日期区间", table.getRowCount() - 1, 14);
							table.setValueAt("5", table.getRowCount() - 1, 15);
						} else if (pubParameterDTO.getControlType() == 4) {
							table.setValueAt("4-日期", table.getRowCount() - 1, 14);
							table.setValueAt("4", table.getRowCount() - 1, 15);
						} else {
							table.setValueAt("6-弹出式选择框(多选)", table.getRowCount() - 1, 14);
							table.setValueAt("6", table.getRowCount() - 1, 15);
						}
					}
				}

			}
			// The selection listener is added only after loading, so the first row is selected and
			// shown by a direct call. The code field is locked when the row already has a code, so
			// a stored parameter code can't be renamed; with no rows both text fields are
			// disabled.
			if (table.getRowCount() > 0) {
				table.setRowSelectionInterval(0, 0);
				showEditData(table.getSelectedRow());
				if (!"".equals(txtName.getText().trim()) && null != txtName.getText().trim()) {
					txtName.setEnabled(false);
				} else {
					txtName.setEnabled(true);
				}
			} else {
				txtName.setEnabled(false);
				txtLabel.setEnabled(false);
			}
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重置编辑区域
	 */
	private void clearEdit() {
		// Selecting index 0 fires each combo's action listener; callers reach this only with no
		// row selected, so those listeners skip their table writes.
		txtName.setText("");
		txtLabel.setText("");
		rptType.setSelectedIndex(0);
		cmbType.setSelectedIndex(0);
		cmbDatasoure.setSelectedIndex(0);
		controlType.setSelectedIndex(0);
	}

	/**
	 * 功能描述: 根据所选表格，显示相应编辑内容
	 * 
	 * @param row
	 *            行号
	 */
	private void showEditData(int row) {
		// Each combo selection here fires that combo's action listener and each text change fires
		// the field's document listener, and those listeners write back into this same selected
		// row. The steps are ordered, and some values saved and restored, so that the row keeps
		// its stored data.
		if (table.getValueAt(row, 1) != null) {
			txtName.setText(table.getValueAt(row, 1).toString());
		} else {
			txtName.setText("");
		}
		if (table.getValueAt(row, 2) != null) {
			txtLabel.setText(table.getValueAt(row, 2).toString());
		} else {
			txtLabel.setText("");
		}
		if (table.getValueAt(row, 3) != null) {
			rptType.setSelectedItem(table.getValueAt(row, 3).toString());
		} else {
			rptType.setSelectedIndex(0);
		}
		// Selecting the type also runs the type combo's listener, which swaps the source text
		// field and combo and, for types 4 and 5, clears the source and picks the blank control
		// type item, so columns 14 and 15 are already blank when they are read below; saveParaDefs
		// sets the control type of those two types itself.
		if (table.getValueAt(row, 4) != null) {
			cmbType.setSelectedItem(table.getValueAt(row, 4).toString());
		} else {
			cmbType.setSelectedIndex(0);
		}
		if (table.getValueAt(row, 5) != null) {
			cmbDatasoure.setSelectedItem(table.getValueAt(row, 5).toString());
		} else {
			// Selecting the blank source item makes its listener write blank into columns 5 and
			// 12, so the stored code in column 12 is kept aside and put back.
			Object dsCode = table.getValueAt(row, 12);
			cmbDatasoure.setSelectedIndex(0);
			table.setValueAt(dsCode, row, 12);
		}
		if (!"3".equals(String.valueOf(table.getValueAt(row, 11)))) {
			// The text field's listener writes columns 5 and 12 and refuses a text over its limit,
			// so both are put back as stored.
			Object ds = table.getValueAt(row, 5), dsCode = table.getValueAt(row, 12);
			txtDatasoure.setText(ds == null ? "" : ds.toString());
			table.setValueAt(ds, row, 5);
			table.setValueAt(dsCode, row, 12);
		}
		if (table.getValueAt(row, 14) != null) {
			controlType.setSelectedItem(table.getValueAt(row, 14).toString());
		} else {
			controlType.setSelectedIndex(0);
		}
	}

	/**
	 * 功能描述: 当前表格选中行更换事件 输入参数: void
	 * 
	 * @return void
	 */
	private void tableSelRowEvent(int firstIndex, int lastIndex) {
		// The event indexes are not used; the edit area follows the current selection and is
		// cleared when nothing is selected.
		if (table.getSelectedRow() < 0) {
			clearEdit();
			return;
		}
		showEditData(table.getSelectedRow());

	}

	/**
	 * Get the report parameter table panel
	 */
	private JSplitPane getTablePanel() throws SQLException {
		// Column layout: 0 new-row marker, 1 code, 2 label, 3 report type text, 4 source type
		// text, 5 source text, 10 report type code, 11 source type code, 12 source code, 14
		// control type text, 15 control type code. Columns 6 to 9 and 13 are never written in this
		// class.
		JPanel tablePanel = new JPanel();
		model.addColumn("顺序");
		model.addColumn(" 参数代码 ");
		model.addColumn(" 参数名称 ");
		model.addColumn(" 报表类型 ");
		model.addColumn(" 数据源类型 ");
		model.addColumn("  数据源  ");
		model.addColumn("对应表字段");
		model.addColumn("数据源对应的表");
		model.addColumn("数据源ID");
		model.addColumn("数据源编码字段");
		model.addColumn("报表类型CODE");
		model.addColumn("数据源类型CODE");
		model.addColumn("数据源CODE");
		model.addColumn("父流水账号");
		model.addColumn(" 控件类型 ");
		model.addColumn("控件类型CODE");
		// Marker and code columns are hidden, leaving code, label, report type, source type,
		// source and control type visible.
		TableUtil.hideColumn(table, 0);
		TableUtil.hideColumn(table, 6);
		TableUtil.hideColumn(table, 7);
		TableUtil.hideColumn(table, 8);
		TableUtil.hideColumn(table, 9);
		TableUtil.hideColumn(table, 10);
		TableUtil.hideColumn(table, 11);
		TableUtil.hideColumn(table, 12);
		TableUtil.hideColumn(table, 13);
		TableUtil.hideColumn(table, 15);
		table.setRowHeight(20);
		tablePanel.setLayout(new BorderLayout());
		JScrollPane jSpParameter = new JScrollPane(table);
		tablePanel.add(jSpParameter, BorderLayout.CENTER);
		// getInputPanel must run before getParaDefs, because loading shows the first row through
		// the widgets it creates.
		JPanel inputPanel = getInputPanel();
		tablePanel.add(inputPanel, BorderLayout.EAST);
		// The scroll pane and the input panel are moved into the split pane, since a Swing
		// component has one parent; the split pane is what this method returns.
		sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, jSpParameter, inputPanel);
		sp.setDividerLocation(378);
		getParaDefs();
		SwingUtil.FitTableColumns(table);
		table.getTableHeader().setReorderingAllowed(false);

		// Adjusting events are skipped so a drag shows only the final row. After the row is shown,
		// the code field is locked if the row has a code, and both text fields are unlocked for a
		// row without one, such as a new row.
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting())
					return;
				tableSelRowEvent(e.getFirstIndex(), e.getLastIndex());
				if (!"".equals(txtName.getText().trim()) && null != txtName.getText().trim()) {
					txtName.setEnabled(false);
				} else {
					txtName.setEnabled(true);
				}
				if ("".equals(txtName.getText().trim()) || null == txtName.getText().trim()) {
					txtLabel.setEnabled(true);
				}
			}
		});
		return sp;
	}

	/**
	 * Get the report parameter tool panel
	 */
	private JPanel getToolPanel() {
		// Holds the Add and Delete buttons in a grid row, wrapped in a panel that keeps them at
		// the west edge.
		JPanel toolPanel = new JPanel(new GridBagLayout());
		JButton btnAdd = new JButton(Messages.getString("ReportParaDef.add"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets.set(5, 5, 5, 5);
		toolPanel.add(btnAdd, gridBagConstraints);
		// 添加"添加"按钮的事件监听
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				// The tag turns on the duplicate-code check in saveParaDefs; it stays set until a
				// delete clears it.
				addParaTag = "add"; // 添加参数标志设为"add"
				if (!"".equals(txtName.getText().trim()) && null != txtName.getText().trim()) {
					txtName.setEnabled(false);
				} else {
					txtName.setEnabled(true);
				}
				if ("".equals(txtLabel.getText().trim()) || null == txtLabel.getText().trim()) {
					txtLabel.setEnabled(true);
				}
				// Adding and selecting the row fires the selection listener, which shows the empty
				// row and unlocks the text fields. The row then gets the marker 'add' in column 0
				// and the current combo values, with codes cut at the first '-', e.g. '12-X' gives
				// '12' in column 10.
				model.addRow(rowData);
				table.setRowSelectionInterval(table.getRowCount() - 1, table.getRowCount() - 1);
				table.setValueAt("add", table.getSelectedRow(), 0); // 新增行标记
				table.setValueAt(rptType.getSelectedItem().toString(), table.getSelectedRow(), 3);
				table.setValueAt(rptType.getSelectedItem().toString().split("-")[0], table.getSelectedRow(), 10);
				table.setValueAt(cmbType.getSelectedItem().toString(), table.getSelectedRow(), 4);
				table.setValueAt(cmbType.getSelectedItem().toString().split("-")[0], table.getSelectedRow(), 11);
				String strselectType = cmbType.getSelectedItem().toString();
				// Account type and system month sources get an empty source code and control type
				// code 1, whatever the combos show.
				if ("4-帐套类型".equals(strselectType) || "5-系统月份".equals(strselectType)) {
					table.setValueAt(cmbDatasoure.getSelectedItem().toString(), table.getSelectedRow(), 5); // 数据源
					table.setValueAt("", table.getSelectedRow(), 12); // 数据源编码
					table.setValueAt(controlType.getSelectedItem().toString(), table.getSelectedRow(), 14); // 控件类型
					table.setValueAt("1", table.getSelectedRow(), 15); // 控件类型CODE
				} else {
					table.setValueAt(cmbDatasoure.getSelectedItem().toString(), table.getSelectedRow(), 5); // 数据源
					table.setValueAt(cmbDatasoure.getSelectedItem().toString().split("-")[0], table.getSelectedRow(), 12); // 数据源编码
					table.setValueAt(controlType.getSelectedItem().toString(), table.getSelectedRow(), 14); // 控件类型
					table.setValueAt(controlType.getSelectedItem().toString().split("-")[0], table.getSelectedRow(), 15); // 控件类型CODE
				}
			}
		});
		JButton btnDel = new JButton(Messages.getString("ReportParaDef.delete"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets.set(5, 5, 5, 5);
		toolPanel.add(btnDel, gridBagConstraints); // 删除按钮
		// 添加删除按钮的监听
		btnDel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				// A row with a code is deleted through the service at once, outside OK and Cancel;
				// a row without a code is only removed from the table. Afterwards the same index
				// is selected, or the new last row, and the edit area is cleared when the table
				// becomes empty.
				int row = table.getSelectedRow();
				// 没有选中行时不做处理
				if (row < 0) {
					return;
				}
				// The type name shown in a refusal is the text after the first '-' of column 3,
				// e.g. '12-X' gives 'X'.
				Object ParameterCode = table.getValueAt(row, 1);
				// 获取报表类型
				String deleteType = table.getValueAt(row, 3).toString();
				// 获取报表类型名
				String deleteTypeName = deleteType.substring(deleteType.indexOf("-") + 1);
				// 判断是否刚添加参数，保存还没有，此时添加的参数代码为空
				if (null != ParameterCode && !"".equals(ParameterCode)) {
					boolean delflag = false;
					// 删除已经存储的报表公共参数
					try {
						// false is taken to mean the parameter is referenced by reports. An
						// SQLException is reported separately.
						delflag = rptService.removePubParameterById(ParameterCode.toString());
					} catch (SQLException e) {
						e.printStackTrace();
						JOptionPane.showMessageDialog(null, "删除公共参数失败!", "报表公共参数设置",
								JOptionPane.ERROR_MESSAGE);
						addParaTag = "";
						return;
					}
					// 删除成功
					if (delflag) {
						if (row > -1) {
							model.removeRow(row);
							if (table.getRowCount() > 0) {
								if (table.getRowCount() > row) {
									table.setRowSelectionInterval(row, row);
								} else {
									table.setRowSelectionInterval(table.getRowCount() - 1, table.getRowCount() - 1);
								}
							} else {
								clearEdit();
							}
						}
					} else {// 删除失败，列出引用此参数的报表
						// When the service refuses, the message lists the report names that
						// reference the code, three per line, with commas between them.
						List<String> rptHeadIdlist = rptService.getRptNameByTypeAndPatameters(ParameterCode.toString());
						String rptNameString = "以下报表引用此参数:\n" + deleteTypeName + ":";
						// With four names A to D the loop gives 'A,B,C\nD,', the last comma is cut
						// and the closing line follows; with three names the text ends in a line
						// break and the closing line is appended as is; with none, the colon after
						// the type name is the character cut.
						for (int i = 1; i < rptHeadIdlist.size() + 1; i++) {
							rptNameString = rptNameString + rptHeadIdlist.get(i - 1);
							if (i % 3 == 0) {
								rptNameString = rptNameString + "\n";
							} else {
								rptNameString = rptNameString + ",";
							}
						}
						// 去除报表名后面的逗号
						rptNameString = rptNameString.endsWith("\n")
								? rptNameString + "因此,此参数不能被删除！"
								: rptNameString.substring(0, rptNameString.length() - 1) + "\n"
										+ "因此,此参数不能被删除！";
						// 提示
						JOptionPane.showMessageDialog(null, rptNameString, "报表公共参数设置",
								JOptionPane.INFORMATION_MESSAGE);
					}
				} else {
					if (row > -1) {
						model.removeRow(row);
						if (table.getRowCount() > 0) {
							if (table.getRowCount() > row) {
								table.setRowSelectionInterval(row, row);
							} else {
								table.setRowSelectionInterval(table.getRowCount() - 1, table.getRowCount() - 1);
							}
						} else {
							clearEdit();
						}
					}
				}
				// Clearing the tag after any delete attempt, even a refused one, turns off the
				// duplicate-code check until Add is pressed again.
				addParaTag = "";
			}
		});
		JPanel buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.add(toolPanel, BorderLayout.WEST);
		return buttonPanel;
	}

	/**
	 * Get the report parameter input panel
	 */
	private JPanel getInputPanel() {
		// Builds the edit form, one label and one widget per grid row 1 to 6, and wires each
		// widget's listener to write its value into the selected table row, so the table is the
		// only store that saveParaDefs reads.
		JPanel northPanel;
		JPanel inputPanel = new JPanel(new GridBagLayout());
		inputPanel.setLayout(new GridBagLayout());
		LtJLable lblPara = new LtJLable("", "参数代码", "*");
		lblPara.setPreferredSize(new Dimension(100, 20));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets.set(5, 10, 10, 5);
		inputPanel.add(lblPara, gridBagConstraints); // 参数代码
		txtName = new JTextField(20);
		// The document is swapped before the listener is added, so the listener sits on the
		// length-limited document.
		txtName.setDocument(new FixedSizePlainDocument(30));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets.set(5, 5, 5, 5);
		inputPanel.add(txtName, gridBagConstraints); // 参数代码文本框
		// 参数代码文本框监听
		txtName.getDocument().addDocumentListener(new DocumentListener() {

			// Each insert or remove copies the whole field text into column 1 of the selected row;
			// nothing is written when no row is selected.
			public void insertUpdate(DocumentEvent e) {
				if (table.getSelectedRow() > -1) {// 参数代码
					table.setValueAt(txtName.getText(), table.getSelectedRow(), 1);
				}
			}

			public void removeUpdate(DocumentEvent e) {
				if (table.getSelectedRow() > -1) {// 参数代码
					table.setValueAt(txtName.getText(), table.getSelectedRow(), 1);
				}
			}

			public void changedUpdate(DocumentEvent e) {// 参数代码
				if (table.getSelectedRow() > -1) {
					table.setValueAt(txtName.getText(), table.getSelectedRow(), 1);
				}
			}
		});
		LtJLable lblTitle = new LtJLable("", "参数名称", "*");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets.set(5, 10, 10, 5); // 上左下右
		inputPanel.add(lblTitle, gridBagConstraints); // 参数名称
		txtLabel = new JTextField(20);
		txtLabel.setDocument(new FixedSizePlainDocument(30));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets.set(5, 5, 5, 5);
		inputPanel.add(txtLabel, gridBagConstraints); // 参数名称

		txtLabel.getDocument().addDocumentListener(new DocumentListener() {

			// Same pattern as the code field, writing the whole label text into column 2.
			public void insertUpdate(DocumentEvent e) {
				if (table.getSelectedRow() > -1) {// 参数名称
					table.setValueAt(txtLabel.getText(), table.getSelectedRow(), 2);
				}
			}

			public void removeUpdate(DocumentEvent e) {
				if (table.getSelectedRow() > -1) {// 参数名称
					table.setValueAt(txtLabel.getText(), table.getSelectedRow(), 2);
				}
			}

			public void changedUpdate(DocumentEvent e) {// 参数名称
				if (table.getSelectedRow() > -1) {
					table.setValueAt(txtLabel.getText(), table.getSelectedRow(), 2);
				}
			}
		});
		// 标签: 报表类型
		LtJLable lblType = new LtJLable("", "报表类型", "*");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets.set(5, 10, 10, 5); // 上左下右
		inputPanel.add(lblType, gridBagConstraints);
		// 下拉列表: 报表类型
		rptType = new JComboBox();
		rptType.setPreferredSize(new Dimension(300, 20));
		List<LtReportTypeDTO> lstReport = new LinkedList<LtReportTypeDTO>();
		try {
			// Only top-level report types, those with no parent, other than id 1 become items,
			// each as 'id-name'; a lookup error is printed and leaves the items added up to that
			// point.
			lstReport = rptManager.findRptTypeBySysCodeAndEngineOfPower("02", "1");
			for (int i = 0; i < lstReport.size(); i++) {
				LtReportTypeDTO reportTypeDTO = new LtReportTypeDTO();
				reportTypeDTO = lstReport.get(i);
				if (null == reportTypeDTO.getParenttype() && //
						reportTypeDTO.getReporttypeid().intValue() != 1) { // 非自定义报表
					rptType.addItem(reportTypeDTO.getReporttypeid() + "-" + reportTypeDTO.getReporttypename());
				}
			}
		} catch (AppException e1) {
			e1.printStackTrace();
		}
		rptType.setFont(new java.awt.Font("Dialog", 0, 11));
		rptType.setBackground(java.awt.Color.white);
		rptType.setForeground(java.awt.Color.black);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets.set(5, 5, 5, 5);
		inputPanel.add(rptType, gridBagConstraints); // 报表类型
		// 下拉列表: 报表类型的事件监听
		rptType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				// Writes the item text to column 3 and the id before the first '-' to column 10.
				if (table.getSelectedRow() > -1) {
					table.setValueAt(rptType.getSelectedItem().toString(), table.getSelectedRow(), 3);// 给表格设报表类型名
					table.setValueAt(rptType.getSelectedItem().toString().split("-")[0], table.getSelectedRow(), 10);
				}
			}
		});
		// 标签：数据源类型
		LtJLable lblDatasoure = new LtJLable("", "数据源类型", "*");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.insets.set(5, 10, 10, 5); // 上左下右
		inputPanel.add(lblDatasoure, gridBagConstraints);
		// 下拉列表：数据源类型
		cmbType = new JComboBox();
		// Item texts must equal the labels getParaDefs builds, spaces included, for showEditData
		// to select them; only types 5, 4, 3 and 0 are offered.
		cmbType.addItem("5-系统月份");
		cmbType.addItem("4-帐套类型");
		cmbType.addItem("3-要    素");// 选择要素时，出现数据源下拉列表
		cmbType.addItem("0-文    本");
		cmbType.setFont(new java.awt.Font("Dialog", 0, 11));
		cmbType.setBackground(java.awt.Color.white);
		cmbType.setForeground(java.awt.Color.black);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets.set(5, 5, 5, 5);
		inputPanel.add(cmbType, gridBagConstraints); // 数据源类型选择框
		// Combox：数据源类型的事件监听
		cmbType.addActionListener(new ActionListener() {
			// Runs on every selection, even with no row selected, and keeps one of the source text
			// field and source combo visible: types 4 and 5 show an empty read-only text and a
			// blank, disabled control type; type 3 shows the element combo; any other type an
			// editable text.
			public void actionPerformed(ActionEvent actionEvent) {
				if (table.getSelectedRow() > -1) {
					table.setValueAt(cmbType.getSelectedItem().toString(), table.getSelectedRow(), 4);// 给表格设数据源类型名
					table.setValueAt(cmbType.getSelectedItem().toString().split("-")[0], table.getSelectedRow(), 11); // 数据源类型编码
				}
				String strselectType = cmbType.getSelectedItem().toString();
				if (strselectType.equals("4-帐套类型") || strselectType.equals("5-系统月份")) {
					txtDatasoure.setText("");// 清空数据源
					if (!txtDatasoure.isVisible()) {
						txtDatasoure.setVisible(true);
					}
					txtDatasoure.setEditable(false);
					cmbDatasoure.setVisible(false); // 数据源下拉框不可见
					cmbDatasoure.setSelectedItem("");
					controlType.setSelectedItem(""); // 清空控件类型
					controlType.setEnabled(false); // 数据源类型选择系统月份或帐套类型时，控件类型不可选
				} else if (cmbType.getSelectedItem().toString().equals("3-要    素")) {
					txtDatasoure.setVisible(false); // 数据源文本框不可见
					cmbDatasoure.setVisible(true); // 数据源下拉框可见
					controlType.setEnabled(true);
				} else {
					txtDatasoure.setVisible(true);
					cmbDatasoure.setVisible(false); // 数据源下拉框不可见
					controlType.setEnabled(true);
					txtDatasoure.setEditable(true);
				}
			}
		});
		// 标签：数据源
		LtJLable lblSetDatasoure = new LtJLable("", "数据源", "");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.insets.set(5, 10, 10, 5); // 上左下右
		inputPanel.add(lblSetDatasoure, gridBagConstraints);
		// 下拉列表：数据源
		cmbDatasoure = new JComboBox();
		// The blank first item stands for no source; the elements follow as 'code-name', taken
		// from the smallest key's list as in getParaDefs.
		cmbDatasoure.addItem("");
		try {
			Map<String, List<ElementDTO>> elementMap = rptService.getElements();
			String[] codes = elementMap.keySet().toArray(new String[elementMap.size()]);
			Arrays.sort(codes);// 要素排序
			List<ElementDTO> elementDtos = new LinkedList<ElementDTO>();
			elementDtos = (List) elementMap.get(codes[0]);
			for (int i = 0; i < elementDtos.size(); i++) {
				ElementDTO elementDTO = new ElementDTO();
				elementDTO = elementDtos.get(i);
				// 将要素加入combox中
				cmbDatasoure.addItem(elementDTO.getElementcode() + "-" + elementDTO.getName());
			}
		} catch (AppException e) {
			e.printStackTrace();
		}
		cmbDatasoure.setFont(new java.awt.Font("Dialog", 0, 11));
		cmbDatasoure.setBackground(java.awt.Color.white);
		cmbDatasoure.setForeground(java.awt.Color.black);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets.set(5, 5, 5, 5);
		inputPanel.add(cmbDatasoure, gridBagConstraints); // 数据源选择框
		// Combox：数据源的事件监听
		cmbDatasoure.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				// Column 12 gets the element code before the first '-'; the blank item gives an
				// empty code.
				if (table.getSelectedRow() > -1) {
					table.setValueAt(cmbDatasoure.getSelectedItem().toString(), table.getSelectedRow(), 5);// 给表格设数据源名称
					table.setValueAt(cmbDatasoure.getSelectedItem().toString().split("-")[0], table.getSelectedRow(),
							12); // 数据源编码
				}
			}
		});
		// The text field shares the combo's grid cell; the visibility set by the type combo's
		// listener decides which one shows.
		txtDatasoure = new JTextField(20);
		inputPanel.add(txtDatasoure, gridBagConstraints); // 数据源文本框
		txtDatasoure.setVisible(false);// 默认不显示数据源文本框,当数据源类型选择文本时才显示文本框
		// 数据源文本框限制长度
		txtDatasoure.setDocument(new FixedSizePlainDocument(30));
		// 数据源文本框的事件监听
		txtDatasoure.getDocument().addDocumentListener(new DocumentListener() {
			// A typed source uses the same value for display and code, so both column 5 and column
			// 12 get the full text.
			public void insertUpdate(DocumentEvent e) {
				if (table.getSelectedRow() > -1) {// 数据源编码
					table.setValueAt(txtDatasoure.getText(), table.getSelectedRow(), 5);
					table.setValueAt(txtDatasoure.getText(), table.getSelectedRow(), 12);
				}
			}

			public void removeUpdate(DocumentEvent e) {
				if (table.getSelectedRow() > -1) {// 数据源编码
					table.setValueAt(txtDatasoure.getText(), table.getSelectedRow(), 5);
					table.setValueAt(txtDatasoure.getText(), table.getSelectedRow(), 12);
				}
			}

			public void changedUpdate(DocumentEvent e) {// 数据源编码
				if (table.getSelectedRow() > -1) {
					table.setValueAt(txtDatasoure.getText(), table.getSelectedRow(), 5);
					table.setValueAt(txtDatasoure.getText(), table.getSelectedRow(), 12);
				}
			}
		});
		// 标签：控件类型
		LtJLable lblSetControlType = new LtJLable("", "控件类型", "");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.insets.set(5, 10, 10, 5); // 上左下右
		inputPanel.add(lblSetControlType, gridBagConstraints);
		// 下拉列表：控件类型
		controlType = new JComboBox();
		// Items mirror the labels getParaDefs writes in column 14; the blank item yields an empty
		// code, which saveParaDefs stores as control type 1.
		controlType.addItem("");
		controlType.addItem("1-文本输入框");
		controlType.addItem("2-下拉选择框");
		controlType.addItem("3-弹出式选择框(单选)");
		controlType.addItem("4-日期");
		controlType.addItem("5-日期区间");
		controlType.addItem("6-弹出式选择框(多选)");
		controlType.setFont(new java.awt.Font("Dialog", 0, 11));
		controlType.setBackground(java.awt.Color.white);
		controlType.setForeground(java.awt.Color.black);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets.set(5, 5, 5, 5);
		inputPanel.add(controlType, gridBagConstraints); // 控件类型选择框
		// Combox：控件类型的事件监听
		controlType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				if (table.getSelectedRow() > -1) {
					// Column 14 gets the item text and column 15 the code before the first '-'.
					table.setValueAt(controlType.getSelectedItem().toString(), table.getSelectedRow(), 14);// 给表格设控件类型
					table.setValueAt(controlType.getSelectedItem().toString().split("-")[0], table.getSelectedRow(),
							15);
				}
			}
		});
		northPanel = new JPanel(new BorderLayout());
		northPanel.add(inputPanel, BorderLayout.NORTH);
		return northPanel;
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() throws SQLException {
		// Puts the tool bar on top and the table with its edit form below; getTablePanel both
		// builds the form and loads the stored rows.
		setLayout(new BorderLayout());
		setSize(400, 520);
		JPanel tablepanel = new JPanel();
		tablepanel.setLayout(new BorderLayout());
		tablepanel.add(new JScrollPane(getToolPanel()), BorderLayout.NORTH); // 工具条
		tablepanel.add(getTablePanel(), BorderLayout.CENTER); // 报表列表
		this.add(tablepanel);
	}

	/**
	 * Shows this panel in a modal dialog
	 * 
	 * @return exit code
	 */
	public int showDialog(Frame owner) {
		// The modal dialog is built once and reused. exitCode is reset to CANCEL on each call, and
		// setVisible(true) blocks until OK or Cancel hides the dialog; closing the window hides it
		// too and leaves CANCEL.
		if (dialog == null) {
			dialog = new JDialog(owner, true);
			dialog.setSize(800, 600);
			dialog.setContentPane(getJContentPane());
			Utils.screenCenter(dialog, owner);
		}
		exitCode = CANCEL;
		dialog.setTitle("报表公共参数定义");
		dialog.setVisible(true);
		return exitCode;
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Places this panel above the OK and Cancel buttons; built once and kept for later calls.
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
	 * This method initializes cancelButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCancelButton() {
		// Cancel only hides the dialog; deletions already made through Delete stay stored, and
		// unsaved table edits remain in the reused panel.
		if (cancelButton == null) {
			cancelButton = new JButton();
			cancelButton.setText("取 消");
			cancelButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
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
			okButton.setText("确 定");
			okButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The dialog stays open when saveParaDefs returns false, so the user can
					// correct the row.
					if (!saveParaDefs()) {
						return;
					}
					exitCode = OK;
					dialog.setVisible(false);
				}
			});
		}
		return okButton;
	}

	/**
	 * Get the exit code for which this dialog closed
	 * 
	 * @return exit code
	 * @see #CANCEL
	 * @see #OK
	 */
	public int getExitCode() {
		return exitCode;
	}

	/**
	 * 功能描述: 保存报表参数定义
	 * 
	 * @return 保存成功返回true，校验失败返回false
	 */
	public boolean saveParaDefs() {
		/** 标记添加或删除参数操作 */
		String addParaTagString = addParaTag;
		// Works in two passes: first every row is checked and turned into a DTO, any failure
		// returning false before anything is written; then each DTO is added or updated through
		// the service one by one.
		List<PubParameterDTO> pubParameterDTOLst = new ArrayList<PubParameterDTO>(); //
		List<String> allPubPara = new ArrayList<String>();
		try {
			allPubPara = getAllpubParameters();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		for (int i = 0; i < model.getRowCount(); i++) {
			PubParameterDTO pubParameterDTO = new PubParameterDTO();
			// A blank code stops the save. A duplicate is checked only while addParaTag is 'add'
			// and only for rows marked 'add'; codes compare upper-cased, so 'abc' against a stored
			// 'ABC' is rejected.
			if (model.getValueAt(i, 1) == null || model.getValueAt(i, 1).toString().trim().equals("")) {
				JOptionPane.showMessageDialog(null, "参数代码不能为空!", "报表公共参数设置", javax.swing.JOptionPane.INFORMATION_MESSAGE);
				return false;
			} else {// 参数代码不为空
				// 如果是添加一个新的参数，则判断此新的参数是否在数据库中已经存在
				if (addParaTagString.equals("add") && "add".equals(model.getValueAt(i, 0)) && allPubPara.size() > 0
						&& allPubPara.contains(model.getValueAt(i, 1).toString().toUpperCase())) {
					JOptionPane.showMessageDialog(null, "存在相同的公共参数:" + model.getValueAt(i, 1) + " !", "报表公共参数设置",
							javax.swing.JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
			}
			if (model.getValueAt(i, 2) == null || model.getValueAt(i, 2).toString().trim().equals("")) {
				JOptionPane.showMessageDialog(null, "参数名称不能为空!", "报表公共参数设置", javax.swing.JOptionPane.INFORMATION_MESSAGE);
				return false;
			} else {
				pubParameterDTO.setParametername(model.getValueAt(i, 1).toString());
				pubParameterDTO.setParalabel(model.getValueAt(i, 2).toString());// 参数名称
				// Codes are parsed from the hidden columns 11 and 10; source types 5 and 4
				// override the source and control type, e.g. a system month row is saved with an
				// empty source and control type 2.
				pubParameterDTO.setDatasouretype(Integer.parseInt(model.getValueAt(i, 11).toString()));// 数据源类型编码
				pubParameterDTO.setRpttype(Integer.parseInt(model.getValueAt(i, 10).toString()));// 报表类型
				if (pubParameterDTO.getDatasouretype() == 5) {
					pubParameterDTO.setDatasoure("");
					pubParameterDTO.setControlType(2); // 数据源类型选择系统月份时，控件设置为下拉选择框
				} else if (pubParameterDTO.getDatasouretype() == 4) {
					pubParameterDTO.setDatasoure("");
					pubParameterDTO.setControlType(1); // 数据源类型选择帐套时，控件设置为文本输入框
				} else {
					if (null == model.getValueAt(i, 12)) { // 数据源编码
						pubParameterDTO.setDatasoure("");
					} else {
						pubParameterDTO.setDatasoure(model.getValueAt(i, 12).toString());
					}
					// A null control code leaves the DTO's control type unset, while an empty one
					// means 1, the text input.
					if (null != model.getValueAt(i, 15)) { // 控件类型
						// 默认控件类型 文本输入框
						if ("".equals(model.getValueAt(i, 15).toString())) {
							pubParameterDTO.setControlType(1);
						} else {
							pubParameterDTO.setControlType(Integer.parseInt(model.getValueAt(i, 15).toString()));
						}
					}
				}
				// The table-mapping fields are stored empty for every parameter saved from this
				// dialog.
				pubParameterDTO.setColumnname("");
				pubParameterDTO.setDatasourcetable("");
				pubParameterDTO.setIdcolumn("");
				pubParameterDTO.setCodecolum("");
				pubParameterDTO.setSuperidcolumn("");
				pubParameterDTOLst.add(pubParameterDTO);
			}
		}

		// 存储报表公共参数
		for (int i = 0; i < pubParameterDTOLst.size(); i++) {
			// The lookup by code decides add or update: a missing or empty name, including one
			// left empty after a lookup SQLException, means add. Rows stored before a failing one
			// stay stored when false is returned.
			PubParameterDTO pubPara = new PubParameterDTO();
			pubPara = pubParameterDTOLst.get(i);
			PubParameterDTO pubPara1 = new PubParameterDTO();
			String paraNmae = "";
			try {
				pubPara1 = rptService.getPubParameterById(pubPara.getParametername().toString());
				paraNmae = pubPara1.getParametername();
			} catch (SQLException e) {
				// 获取参数失败
				e.printStackTrace();
			}
			if ("".equals(paraNmae) || paraNmae == null) { // 当公共参数集合中没有该参数时，则添加此新的参数
				List<PubParameterDTO> lstPubPara = new LinkedList<PubParameterDTO>();
				lstPubPara.add(pubPara);
				try {
					rptService.addReportPubParameter(lstPubPara);
					// DTO i came from row i, since the first pass skips no rows, so this clears
					// the marker of the right row and a later save no longer runs the duplicate
					// check on it.
					model.setValueAt(null, i, 0);
				} catch (SQLException e) {
					// 添加失败
					e.printStackTrace();
					JOptionPane.showMessageDialog(null, "保存公共参数失败:" + pubPara.getParametername() + " !", "报表公共参数设置",
							javax.swing.JOptionPane.ERROR_MESSAGE);
					return false;
				}
			} else {
				try {
					rptService.updatePubParameterById(pubPara);
				} catch (SQLException e) {
					// 修改失败
					e.printStackTrace();
					JOptionPane.showMessageDialog(null, "保存公共参数失败:" + pubPara.getParametername() + " !", "报表公共参数设置",
							javax.swing.JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}
		// Returns true once every row is stored; a storage error is shown and returns false.
		return true;
	}

	/**
	 * 获得已存在的所有公共参数
	 */
	private List<String> getAllpubParameters() throws SQLException {
		// Returns every stored parameter code upper-cased, for the case-insensitive duplicate
		// check in saveParaDefs.
		List<String> allPubPara = new ArrayList<String>();
		List<PubParameterDTO> pubPara = rptService.getReportPubParameterList();
		if (pubPara.size() > 0) {
			PubParameterDTO pp = null;
			for (int i = 0; i < pubPara.size(); i++) {
				allPubPara.add(pubPara.get(i).getParametername().toUpperCase());// 全部转换成大写
			}
		}
		return allPubPara;
	}

	/**
	 * 获得父流水账号
	 */
	public Integer getParentId() {
		return this.parentId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

}
