/*
 * Builds a Swing panel, shown in a modal dialog, where the user keeps named grouping schemes for
 * one report: a left table lists the schemes, and a right table lists the fields of the selected
 * scheme with a visibility flag and a display level. Schemes are loaded, saved and deleted through
 * the remote IReportManage service; each call puts cookies2 into
 * HttpInvokerRequestExecutor._cookies2 and clears it in a finally block. The shared flag
 * isConUpdate marks unsaved edits, and updateTableIndex remembers the scheme row those edits
 * belong to. The row-selection listener, the add button and the OK button all check the flag and
 * offer to save before moving on. Each scheme row holds three cells: the editable name, the
 * ReportQueryGroupProDTO, and the last saved name used to undo a rename.
 */
package com.zenmelin.rpt.app.view;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.ReportQueryGroupProDTO;
import com.zenmelin.rpt.app.ifmis.manage.ReportQueryGroupProDetailDTO;
import com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor;
import com.zenmelin.rpt.app.swing.table.JCheckBoxTableCellRenderer;
import com.zenmelin.rpt.app.view.report.table.TableUtil;
import com.zenmelin.rpt.dto.DataSetField;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.dic.column.dto.ColumnDTO;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Iterator;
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
 * 
 * 系统名称：报表制作平台 <br>
 * 功能说明：设置报表查询中的按照分组方案 <br>
 */
public class ReportQueryGroupProSet extends JPanel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Session cookies copied into HttpInvokerRequestExecutor._cookies2 for the length of each
	 * remote call; when null, that static field is left untouched.
	 */
	private Map<String, String> cookies2;

	/**
	 * Exit codes returned by showDialog: it is CANCEL unless the OK or clear button sets OK before
	 * the dialog hides.
	 */
	public static final int CANCEL = 0;
	public static final int OK = 1;

	/** 配置的报表id */
	private int reportid;
	/** 表编码 */
	private String tableCode;
	/** 选中的分组方案id */
	private int selectedProid;
	/** 当前分组方案id */
	private int proid;
	
	/**
	 * The row in proModel that the dirty flag refers to; -1 means no row is tracked. The selection
	 * listener and checkProName update it, and checkProName reads the name to validate from this
	 * row.
	 */
	private int updateTableIndex;// 临时变量，保存tableModel索引
	/**
	 * DataSetField list that supplies every field the detail table can show; when null, the detail
	 * table stays empty.
	 */
	private List allGroupDataFields;
	/** 列代码到列名称的映射 */
	private Map colSourceMap;
	private Map colsMap;
	/** 用来存储数据集下拉列表 */
	private JComboBox cmbColName;
	/**
	 * Created by showDialog; until then it is null, so message boxes raised during construction
	 * have no owner window.
	 */
	private JDialog dialog;
	private JPanel jContentPane;
	private int exitCode;
	private JPanel buttonPanel;
	private JButton cancelButton;
	private JButton okButton;
	private JButton clearButton;

	/** 是否有更新操作 */
	private boolean isConUpdate = false;
	
	/** 远程接口IReportManage */
    private IReportManage reportManageService = (IReportManage) Main.app.getBean("ReportManageService");

	public int getExitCode() {
		return exitCode;
	}

	private void setExitCode(int exitCode) {
		this.exitCode = exitCode;
	}

	/**
	 * Returns the id stored through setSelectedProid; within this class only the clear button sets
	 * it, to 0.
	 */
	public int getSelectedProid() {
		return selectedProid;
	}

	private void setSelectedProid(int selectedProid) {
		this.selectedProid = selectedProid;
	}

	/**
	 * 初始化表格
	 */
	public ReportQueryGroupProSet(int reportid, String tableCode,
			List allGroupDataFields, List list, Map<String, String> cookies2) {
		super();
		this.reportid = reportid;
		this.tableCode = tableCode;
		this.proid = proid;
		this.allGroupDataFields = allGroupDataFields;
		this.cookies2 = cookies2;
		// initialize loads columns and schemes from the server, so every field above must be set
		// before it runs.
		initialize();
	}

	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setSize(400, 400);

		// 初始化表的数据字段列表
		initColSourceMap();
		// The scheme list goes on the left and the field details on the right; a resize weight of
		// 0.4 gives the left side 40% of any extra width.
		JSplitPane splitpane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				getProPanel(), getProDetailPanel());
		splitpane.setDividerLocation(0.5);
		splitpane.setDividerSize(8);
		splitpane.setResizeWeight(0.4);
		splitpane.setOneTouchExpandable(true);
		this.add(splitpane);
		// Must run after the tables are built: selecting the preselected row fires the listener
		// installed in getProTable, which fills the detail table.
		initProList();// 载入方案名称列表

	}

	/**
	 * 初始化列表->代码和名称的map
	 */
	@SuppressWarnings("deprecation")
	protected void initColSourceMap() {
		// Maps each column code of tableCode to its display name, fetched from the server; on
		// AppException the message is shown and the map stays empty.
		colSourceMap = new HashMap();
		Map tableInfo = new HashMap();
        try {
            // Cookies sit in the static executor field only for this call; the finally block
            // clears it even when the call throws.
            if (cookies2 != null) HttpInvokerRequestExecutor._cookies2 = cookies2;
            try{
            	tableInfo = reportManageService.findTableColumnByTableCode(tableCode);
            }
            finally{
                if (cookies2 != null) HttpInvokerRequestExecutor._cookies2 = null;
            }
        } catch (AppException err) {
            JOptionPane.showMessageDialog(dialog, err.getMessage());
			err.printStackTrace();
			return;
        }
		// The response map is expected to hold the column list under "columns", with each entry a
		// ColumnDTO.
		List columns = (List) tableInfo.get("columns");
		for (Iterator iterator = columns.iterator(); iterator.hasNext();) {
			ColumnDTO columnDTO = (ColumnDTO) iterator.next();
			colSourceMap.put(columnDTO.getColumncode(), columnDTO.getName());
		}
	}

	/**
	 * Scheme table model; every cell reports itself editable, but getProTable hides columns 1 and
	 * 2, so only the name column is shown.
	 */
	private DefaultTableModel proModel = new DefaultTableModel() {
		private static final long serialVersionUID = 3885232551881418294L;

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return true;
		}

		// 响应界面修改
		public void setValueAt(Object value, int rowIndex, int columnIndex) {
			// Writes straight into dataVector. On the first edit after a save or a selection
			// change (isConUpdate false), it also copies the DTO's current name into column 2 so
			// savePro can restore it. Example: renaming "A" to "B" stores "A" in column 2;
			// declining to save puts "A" back. Later edits leave that copy alone.
			Vector row = dataVector.elementAt(rowIndex);
			row.setElementAt(value, columnIndex);
			if (!isConUpdate) {
				ReportQueryGroupProDTO dto = (ReportQueryGroupProDTO) row
						.get(1);
				row.setElementAt(dto.getProName(), 2);
				fireTableCellUpdated(rowIndex, 2);
			}
			// Any edit marks the scheme dirty, even one that writes an unchanged value.
			isConUpdate = true;
			fireTableCellUpdated(rowIndex, columnIndex);
		}
	};

	private JTable proTable = new JTable(proModel);

	/**
	 * Adds the three model columns and installs the selection listener; call it once, since each
	 * call would add more columns and another listener.
	 */
	private JTable getProTable() {
		proModel.addColumn("方案名称");
		proModel.addColumn("DTO");
		proModel.addColumn("oldName");

		/** 设置表格的有关属性 */
		this.proTable.setRowHeight(20);
		this.proTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.proTable.getTableHeader().setReorderingAllowed(false);//不允许用户调整列的顺序
		this.proTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.proTable.getColumnModel().getColumn(0).setPreferredWidth(180);
		this.proTable.getColumnModel().getColumn(1).setPreferredWidth(140);
		// Column 1 (the DTO) and column 2 (the last saved name) stay in the model for bookkeeping
		// but are hidden from view.
		TableUtil.hideColumn(this.proTable, 1);
		TableUtil.hideColumn(this.proTable, 2);
		proModel.addTableModelListener(new TableModelListener() {

			public void tableChanged(TableModelEvent e) {

			}
		});

		// Guards scheme switching. When the user leaves a row with unsaved edits, savePro asks
		// whether to save. If saving fails, the selection is forced back to the edited row.
		// Otherwise updateTableIndex follows the new selection, the details are rebuilt and the
		// dirty flag is cleared.
		ListSelectionListener proRowListener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int index = proTable.getSelectedRow();
				// Example: after editing row 0, clicking row 2 gives index 2, which differs from 0
				// while the flag is set, so savePro(0) runs before row 2's details are shown.
				if (index != updateTableIndex && isConUpdate == true) {
					if (!savePro(updateTableIndex)) {
						// Restoring the selection re-enters this listener with index equal to
						// updateTableIndex, so neither the first nor the third branch runs again.
						proTable.setRowSelectionInterval(updateTableIndex, updateTableIndex);
						return;
					}
					// The selection is read again because savePro may have removed a row or moved
					// the selection.
					updateTableIndex = proTable.getSelectedRow();
					showDetailList();
					isConUpdate = false;
				} else if (index == -1) {
					updateTableIndex = -1;
					isConUpdate = false;
				} else if (index != updateTableIndex) {
					updateTableIndex = proTable.getSelectedRow();
					isConUpdate = false;
					showDetailList();
				}
			}
		};
		proTable.getSelectionModel().addListSelectionListener(proRowListener);
		return this.proTable;
	}

	/**
	 * Returns null when nothing is selected. Otherwise it copies the possibly edited name from
	 * column 0 into the DTO held in hidden column 1 and returns that same object, so changes to it
	 * also show in the row.
	 */
	private ReportQueryGroupProDTO getSelectedGroupProDTO() {
		if (this.proTable.getSelectedRow() < 0) {
			return null;
		} else {
			Vector row = proModel.getDataVector().get(
					proTable.getSelectedRow());
			ReportQueryGroupProDTO dto = (ReportQueryGroupProDTO) row.get(1);
			dto.setProName((String)row.get(0));
			return dto;
		}
	}

	/**
     * 显示分组的详细信息
     */
	private void showDetailList() {
		// Rebuilds the detail table for the selected scheme. It lists the scheme's saved columns
		// first, in their stored order, then every remaining field of allGroupDataFields
		// unchecked. Saved columns whose code is missing from allGroupDataFields are skipped.
		ReportQueryGroupProDTO dto = getSelectedGroupProDTO();
		List columnList = dto == null ? null : dto.getColumnList();
		// 清空
		while (proDetailModel.getRowCount() > 0)
			proDetailModel.removeRow(0);
		// The table is cleared before this check, so a missing selection leaves it empty.
		if (dto == null) {
			return;
		}

		// 计算出所有字段map
		Map colMap = new HashMap();
		// Indexes the available fields by code for the lookups below.
		if (allGroupDataFields != null) {
			for (int i = 0; i < allGroupDataFields.size(); i++) {
				DataSetField dsf = (DataSetField) allGroupDataFields.get(i);
				colMap.put(dsf.getFieldcode(), dsf);
			}
		}

		// Collects the codes already placed from the scheme, so the second pass does not add them
		// again.
		Map map = new HashMap();

		if (columnList != null) {
			for (int i = 0; i < columnList.size(); i++) {
				ReportQueryGroupProDetailDTO col = (ReportQueryGroupProDetailDTO) columnList
						.get(i);

				// 生成方案中已选项Map
				map.put(col.getColumnCode(), col);
				DataSetField field = (DataSetField) colMap
						.get(col.getColumnCode());
				if (field != null) {
					Vector record = new Vector();
					record.add(field.getFieldname());

					// Visibility is stored as an int, and only 1 counts as shown.
					if (col.getIsVisible() == 1)
						record.add(new Boolean(true));
					else
						record.add(new Boolean(false));
					record.add(field.getFieldcode());
					// A missing or empty level defaults to "0", the first choice of the level
					// editor.
					if (col.getShowLevel() == null
							|| col.getShowLevel().equals("")) {
						record.add("0");
					} else {
						record.add(col.getShowLevel());
					}

					proDetailModel.addRow(record);
				}
			}
		}

		// 生成其他未配置字段列表
		if (allGroupDataFields != null) {
			for (int i = 0; i < allGroupDataFields.size(); i++) {
				DataSetField field = (DataSetField) allGroupDataFields.get(i);
				// Example: with fields A, B and C and a scheme that saved only B, the rows are B
				// as saved, then A and C unchecked.
				Object fo = map.get(field.getFieldcode());
				if (fo == null) {
					Vector record = new Vector();
					record.add(field.getFieldname());
					record.add(new Boolean(false));
					record.add(field.getFieldcode());

					// Fields not in the scheme take their level from the field's intcol value, or
					// "0" when that is empty.
					if (field.getIntcol() == null || field.getIntcol().equals("")) {
						record.add("0");
					} else {
						record.add(field.getIntcol());
					}

					proDetailModel.addRow(record);
				}
			}
		}
	}

	/**
	 * 保存分组方案
	 * 
	 * @return 保存成功返回true，否则返回false
	 */
	private boolean savePro(int index) {
		// Handles unsaved edits of row index when the user is about to leave it. On Yes, it
		// validates the name and saves the DTO with the current details, returning true only if
		// the save succeeds. On No, it removes a never-saved scheme or gives a stored one its old
		// name back, and returns true.
		Vector row = proModel.getDataVector().get(index);
		ReportQueryGroupProDTO dto = (ReportQueryGroupProDTO) row.get(1);
		if (JOptionPane.showConfirmDialog(dialog, "当前分组方案未保存，是否要保存?",
				"分组方案", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			// checkProName validates the row at updateTableIndex; the selection listener passes
			// that same row as index.
			if (!checkProName()) {
				this.proTable.setRowSelectionInterval(index, index);
				return false;
			} else {
				dto.setProName((String) row.get(0));
				if (!this.saveReportQueryGroupPro(dto)) {
					return false;
				}
				isConUpdate = false;
				JOptionPane.showMessageDialog(dialog, "保存成功！");
				return true;
			}
		} else {
			// A proId below 1 means the scheme was never stored on the server, so declining drops
			// its row.
			if (dto.getProId() < 1) {
				isConUpdate = false;
				this.proModel.removeRow(index);
				// After removal, the same index stays selected if a row moved into it; otherwise
				// the new last row is selected. Example: removing row 3 of 4 leaves 3 rows, so row
				// 2 is selected.
				if (proModel.getRowCount() > 0) {
					if (this.proTable.getRowCount() > index) {
						this.proTable.getSelectionModel().setSelectionInterval(
								index, index);
					} else {
						this.proTable.getSelectionModel().setSelectionInterval(
								index - 1, index - 1);
					}
					showDetailList();
				} else {
					showDetailList();
				}
			} else {
				// Undoes the rename in both the DTO and the visible name cell, using the copy
				// taken on the first edit.
				dto.setProName((String) row.get(2));// 恢复原名称
				row.setElementAt(row.get(2), 0);
				isConUpdate = false;
				// fireTableDataChanged clears the table's selection, so the selected row is
				// captured first and selected again.
				int selectedRow = this.proTable.getSelectedRow();// 刷新table.
				this.proModel.fireTableDataChanged();
				this.proTable.getSelectionModel().setSelectionInterval(selectedRow,selectedRow);
				
				showDetailList();
			}
			return true;
		}
	}

	private JPanel proPanel;
	/** 添加分组按钮 */
	private JButton buttonAddPro;

	/**
	 * Builds the left panel holding the scheme table and the add, save and delete buttons.
	 */
	private JPanel getProPanel() {
		proPanel = new JPanel();
		proPanel.setMinimumSize(new Dimension(150, 600));
		proPanel.setLayout(new BorderLayout());
		proPanel.setBorder(BorderFactory.createTitledBorder("方案名称"));
		buttonAddPro = new JButton("新增");
		buttonAddPro.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// 终止编辑过程
				if (proTable.getCellEditor() != null) {
					proTable.getCellEditor().stopCellEditing();
				}
				if (proDetailTable.getCellEditor() != null) {
					proDetailTable.getCellEditor().stopCellEditing();
				}
				boolean flag = true;
				// Unsaved edits on the current scheme must be saved or discarded first; a failed
				// save cancels the add.
				if (isConUpdate) {
					flag = savePro(proTable.getSelectedRow());
				}
				if (flag) {
					// The new row has an empty name, an empty backup name and a DTO with proId 0,
					// so it counts as unsaved until stored.
					Vector record = new Vector();
					record.add("");//方案名称
					record.add(addProPre());//dto
					record.add("");//oldName
					proModel.addRow(record);

					// Selecting the new row fires the listener, which rebuilds the details and
					// clears the flag; the flag is set afterwards so the blank scheme is treated
					// as unsaved.
					proTable.setRowSelectionInterval(proModel.getRowCount() - 1, proModel.getRowCount() - 1);
					showDetailList();
	
					isConUpdate = true;
				}
			}
		});
		JScrollPane scrollPane = new JScrollPane(getProTable());
		proPanel.add(scrollPane, BorderLayout.CENTER);
		
		JPanel panel = new JPanel();
		panel.add(buttonAddPro);
		
		JButton btnSave = new JButton();
		btnSave.setText("保存");
		btnSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// 终止编辑过程
				if (proTable.getCellEditor() != null) {
					proTable.getCellEditor().stopCellEditing();
				}
				if (proDetailTable.getCellEditor() != null) {
					proDetailTable.getCellEditor().stopCellEditing();
				}

				// Saving needs a selected row, unsaved edits and a valid, unique name, checked in
				// that order.
				if (proTable.getSelectedRow() < 0) {
					JOptionPane.showMessageDialog(dialog, "请选择要操作的分组方案！");
					return;
				}
				if (!isConUpdate) {
					JOptionPane.showMessageDialog(dialog, "此分组方案已成功保存！");
					return;
				}
				if (!checkProName()) {
					return;
				}

				// getSelectedGroupProDTO copies the edited name into the DTO before it is sent.
				ReportQueryGroupProDTO pro = getSelectedGroupProDTO();
				if (!saveReportQueryGroupPro(pro)) {
					return;
				}
				isConUpdate = false;
				JOptionPane.showMessageDialog(dialog, "保存成功！");
			}
		});
		panel.add(btnSave);
		JButton btnDel = new JButton();
		btnDel.setText("删除");
		btnDel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// 终止编辑过程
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
				// OK_CANCEL_OPTION returns OK_OPTION, which has the same value as YES_OPTION, so
				// this passes only when OK is chosen.
				if (JOptionPane.showConfirmDialog(dialog,
						"确定要删除当前方案吗?", "分组方案",
						JOptionPane.OK_CANCEL_OPTION) != JOptionPane.YES_OPTION) {
					return;
				}

				ReportQueryGroupProDTO pro = getSelectedGroupProDTO();
				// Schemes with proId 0 exist only in the table, so only stored ones are deleted on
				// the server; if the server delete fails, the row is kept.
				if (pro.getProId() > 0) {
		            try {
		                if (cookies2 != null) HttpInvokerRequestExecutor._cookies2 = cookies2;
		                try{
		                	// The service takes a condition fragment built from the numeric id.
		                	reportManageService.deleteReportQueryGroupPro(" and PROID = "+ pro.getProId());
		                }
		                finally{
		                    if (cookies2 != null) HttpInvokerRequestExecutor._cookies2 = null;
		                }
		            } catch (AppException err) {
		                JOptionPane.showMessageDialog(dialog, "删除失败！");
		                return;
		            }
				}
				int ind = proTable.getSelectedRow();

				isConUpdate = false;
				proModel.removeRow(ind);

				// Selects the row that moved into the deleted position, or the new last row; when
				// no rows are left, the detail table is cleared directly.
				if (proModel.getRowCount() > 0) {
					if (proModel.getRowCount() > ind) {
						proTable.setRowSelectionInterval(ind, ind);
					} else {
						proTable.setRowSelectionInterval(
								proModel.getRowCount() - 1,
								proModel.getRowCount() - 1);
					}
					showDetailList();
				} else {
					while (proDetailModel.getRowCount() > 0) {
						proDetailModel.removeRow(0);
					}
				}
				JOptionPane.showMessageDialog(dialog, "删除成功！");
			}
		});
		panel.add(btnDel);
		proPanel.add(panel, BorderLayout.SOUTH);
		return proPanel;
	}

	private JPanel getProPanel2() {
		return null;
	}

	/**
	 * 保存查询方案，包括分组方案名称和分组中的字段
	 * 
	 * @param pro
	 * @return 保存成功返回true，否则返回false
	 */
	private boolean saveReportQueryGroupPro(ReportQueryGroupProDTO pro) {
		// 保存分组详细
		pro.getColumnList().clear();
		// Rebuilds the DTO's column list from the detail table in display order, so each row's
		// position becomes its orderNo, starting at 1. Every row is saved, checked or not.
		for (int i = 0; i < this.proDetailModel.getDataVector().size(); i++) {
			Vector row = proDetailModel.getDataVector().get(i);
			ReportQueryGroupProDetailDTO type = new ReportQueryGroupProDetailDTO();
			type.setColumnCode((String) row.get(2));// 值
			type.setOrderNo(i + 1);// 排序号
            // Comparing the text of the column 1 value with "true" turns the checkbox state into 1
            // or 0.
            if (row.get(1).toString().equals("true")) type.setIsVisible(1); //是否显示
            else type.setIsVisible(0);
			type.setShowLevel((String) row.get(3));// 显示级次
			pro.getColumnList().add(type);
		}
		try {
            if (cookies2 != null) HttpInvokerRequestExecutor._cookies2 = cookies2;
            try{
            	// The service returns the stored id, which is written back so the proId checks in
            	// savePro, delete and OK no longer treat a new scheme as unsaved.
            	pro.setProId(reportManageService.saveReportQueryGroupPro(pro));
            }
            finally{
                if (cookies2 != null) HttpInvokerRequestExecutor._cookies2 = null;
            }
		} catch (AppException err) {
			JOptionPane.showMessageDialog(dialog, err.getMessage());
			err.printStackTrace();
			return false;
		}
		return true;
    }

	/**
	 * Detail table model; the field name in column 0 is read-only, while the other columns can be
	 * edited.
	 */
	private DefaultTableModel proDetailModel = new DefaultTableModel() {
		private static final long serialVersionUID = 3885232551881418294L;

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			if (columnIndex> 0) return true;
			else return false;
		}

		// 响应界面修改
		public void setValueAt(Object value, int rowIndex, int columnIndex) {
			// Ignores writes to rows that no longer exist, for example after the rows were
			// removed.
			if (dataVector.size() <= rowIndex) return;
			Vector row = dataVector.elementAt(rowIndex);
			row.setElementAt(value, columnIndex);
			// Any detail edit marks the current scheme unsaved.
			isConUpdate = true;
			fireTableCellUpdated(rowIndex, columnIndex);
		}
	};

	private JTable proDetailTable = new JTable(proDetailModel);

	/**
	 * Adds the four detail columns (name, visible, code, level) and their editors; call it once.
	 */
	@SuppressWarnings("unchecked")
	private JTable getProDetailTable() {
		proDetailModel.addColumn("字段名称");
		proDetailModel.addColumn("是否显示");
		proDetailModel.addColumn("columncode");
		proDetailModel.addColumn("显示级次");

		/** 设置表格的有关属性 */
		this.proDetailTable.setRowHeight(20);
		this.proDetailTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.proDetailTable.getTableHeader().setReorderingAllowed(false);//不允许用户调整列的顺序
		this.proDetailTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.proDetailTable.getColumnModel().getColumn(0).setPreferredWidth(140);
		this.proDetailTable.getColumnModel().getColumn(1).setPreferredWidth(80);
		// Column 1 uses a check box both for editing and for display.
		this.proDetailTable.getColumnModel().getColumn(1).setCellEditor(
				new DefaultCellEditor(new JCheckBox("")));
		this.proDetailTable.getColumnModel().getColumn(1)
				.setCellRenderer(new JCheckBoxTableCellRenderer());
		// The field code stays in hidden column 2 because saving reads it from there.
		TableUtil.hideColumn(this.proDetailTable, 2);
		this.proDetailTable.getColumnModel().getColumn(3).setPreferredWidth(50);
		// Display levels are limited to the strings "0" to "7"; they stay strings because saving
		// casts column 3 to String.
		JComboBox lvCmb = new JComboBox();
		lvCmb.addItem("0");
		lvCmb.addItem("1");
		lvCmb.addItem("2");
		lvCmb.addItem("3");
		lvCmb.addItem("4");
		lvCmb.addItem("5");
		lvCmb.addItem("6");
		lvCmb.addItem("7");
		this.proDetailTable.getColumnModel().getColumn(3).setCellEditor(
				new DefaultCellEditor(lvCmb));

		return this.proDetailTable;
	}

	/**
	 * 取得该组件的上层容器Frame
	 */
	protected Frame getParentFrame() {
		// Walks up the parents and stops at the first Frame or at the top container; it returns
		// null only when this panel has no parent.
		Container ancestor = this.getParent(); // get the parent.

		while (ancestor != null && !(ancestor instanceof Frame)
				&& ancestor.getParent() != null) {
			ancestor = ancestor.getParent();
		}

		if (ancestor == null) {
			return null;
		} else {
			return (Frame) ancestor;
		}
	}

	/**
	 * 实现移动的小工具条
	 */
	private JPanel getToolPanel() {
		// Builds the move-up and move-down buttons for the detail table; a move changes the saved
		// orderNo, so it marks the scheme unsaved.
		JPanel tPanel = new JPanel(new java.awt.GridBagLayout());

		JButton up = new JButton(" 上  移 ");
		java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
		c.anchor = java.awt.GridBagConstraints.WEST;
		c.fill = java.awt.GridBagConstraints.HORIZONTAL;
		c.gridx = 3;
		c.gridy = 1;
		c.insets.set(5, 5, 5, 5);
		tPanel.add(up, c);
		up.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				int r = proDetailTable.getSelectedRow();
				// Row 0 cannot move up. Example: row 3 moves to row 2 and stays selected.
				if (r > 0) {
					proDetailModel.moveRow(r, r, r - 1);
					proDetailTable.setRowSelectionInterval(r - 1, r - 1);
					isConUpdate = true;
				}
			}
		});

		JButton down = new JButton(" 下  移 ");
		java.awt.GridBagConstraints c1 = new java.awt.GridBagConstraints();
		c1.anchor = java.awt.GridBagConstraints.WEST;
		c1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		c1.gridx = 4;
		c1.gridy = 1;
		c1.insets.set(5, 5, 5, 5);
		tPanel.add(down, c1);

		down.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				int r = proDetailTable.getSelectedRow();
				if (r < 0) {
					return;
				}
				// The last row cannot move down, and a single row never moves.
				if (proDetailTable.getRowCount() > 1
						&& r < proDetailTable.getRowCount() - 1) {
					proDetailModel.moveRow(r, r, r + 1);
					proDetailTable.setRowSelectionInterval(r + 1, r + 1);
					isConUpdate = true;
				}
			}
		});

		// 新的面板
		JPanel myPanel = new JPanel(new BorderLayout());
		// Placing the grid at WEST keeps the buttons left-aligned at their preferred size.
		myPanel.add(tPanel, BorderLayout.WEST);

		return myPanel;
	}

	private JPanel proDetailPanel;
	private JScrollPane jspList;

	/**
	 * 包括全选、反选、清空，以及表格内容
	 */
	private JPanel getProDetailPanel() {
		// Builds the right panel with the move buttons on top and the detail table below them.
		proDetailPanel = new JPanel();
		proDetailPanel.setLayout(new BorderLayout());
		proDetailPanel.setBorder(BorderFactory.createTitledBorder("分组"));

		proDetailPanel.add(getToolPanel(), BorderLayout.NORTH);

		jspList = new JScrollPane(getProDetailTable());
		proDetailPanel.add(jspList, BorderLayout.CENTER);
		JPanel p1 = new JPanel();
		JButton btnSelAll = new JButton();
		btnSelAll.setText("全选");
		btnSelAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				isConUpdate = true;
			}
		});
		p1.add(btnSelAll);
		JButton btnRevertSel = new JButton();
		btnRevertSel.setText("反选");
		btnRevertSel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				int[] sels = proDetailTable.getSelectedRows();
				for (int i = sels.length - 1; i >= 0; i--) {
				}
				isConUpdate = true;
			}
		});
		p1.add(btnRevertSel);
		JButton btnSelNull = new JButton();
		btnSelNull.setText("清空");
		btnSelNull.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// 清空
				while (proDetailModel.getRowCount() > 0) {
					proDetailModel.removeRow(0);
				}
				isConUpdate = true;
			}
		});
		p1.add(btnSelNull);
		return proDetailPanel;
	}

	/**
	 * 显示分组方案设置对话框
	 * 
	 * @param parent
	 *            父窗口
	 * @param title
	 *            标题
	 * @return 退出码（OK 或 CANCEL）
	 */
	public int showDialog(Frame parent, String title) {
		// The dialog is built once and reused. It is modal, so setVisible(true) blocks until a
		// button or the window close hides it. exitCode is reset to CANCEL before each showing.
		if (dialog == null) {
			dialog = new JDialog(parent, true);
			dialog.setBounds(100, 100, 610, 520);
			// Centres the 610 by 520 dialog on the screen. Example: on a 1920 by 1080 screen it
			// lands at 655, 280.
			Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
			int pleft = dimension.width / 2;
			int ptop = dimension.height / 2;
			int cheight = dialog.getHeight();
			int cwidth = dialog.getWidth();
			dialog.setLocation(pleft - cwidth / 2, ptop - cheight / 2);
			dialog.setContentPane(getJContentPane());
		}
		exitCode = CANCEL;

		dialog.setTitle(title);
		dialog.setVisible(true);

		// Returns OK only if the OK or clear button set it before hiding; closing the window keeps
		// CANCEL.
		return exitCode;
	}

	/**
	 * 这个方法初始化 jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			// This panel itself fills the content pane, with the OK and cancel buttons below it.
			jContentPane.add(this, BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * 这个方法初始化 buttonPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			buttonPanel.add(getOKButton());
			buttonPanel.add(getCancelButton());
		}
		return buttonPanel;
	}

	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton();
			cancelButton.setText("取消");
			// Hides the dialog without saving, so exitCode stays CANCEL.
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					dialog.setVisible(false);
				}
			});
		}
		return cancelButton;
	}

	private JButton getClearButton() {
		if (clearButton == null) {
			clearButton = new JButton();
			clearButton.setText("取消选择");
			clearButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Reports OK with a selected id of 0.
					setSelectedProid(0);
					exitCode = OK;
					dialog.setVisible(false);
				}
			});
		}
		return clearButton;
	}

	private JButton getOKButton() {
		if (okButton == null) {
			okButton = new JButton();
			okButton.setMnemonic(KeyEvent.VK_ENTER);
			okButton.setText("确定");
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// 终止编辑过程
					if (proTable.getCellEditor() != null) {
						proTable.getCellEditor().stopCellEditing();
					}
					if (proDetailTable.getCellEditor() != null) {
						proDetailTable.getCellEditor().stopCellEditing();
					}

					// Unsaved edits get a save-or-discard prompt. A failed name check or failed
					// save keeps the dialog open, and declining removes a scheme that was never
					// stored.
					if (isConUpdate) {
						ReportQueryGroupProDTO pro = getSelectedGroupProDTO();
						if (JOptionPane.showConfirmDialog(dialog, "此分组方案未保存，是否要保存?", "分组方案",
										JOptionPane.YES_NO_OPTION)
								== JOptionPane.YES_OPTION) {
							if (!checkProName()) {
								proTable.setRowSelectionInterval(proTable.getSelectedRow(),proTable.getSelectedRow());
								return;
							} else {
								if (!saveReportQueryGroupPro(pro)) {
									return;
								}
								isConUpdate = false;
							}
						} else {
							if (pro.getProId() < 1) {
								isConUpdate = false;
								proModel.removeRow(proTable.getSelectedRow());
							}
						}
					}
					// Reached after saving, after declining, or when nothing was unsaved.
					exitCode = OK;
					dialog.setVisible(false);
				}
			});
		}
		return okButton;
	}

	/**
	 * 载入方案名称列表
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	private void initProList() {
		// Loads the current user's schemes for reportid and adds one row per scheme, with the name
		// in columns 0 and 2 and the DTO in column 1.
		try {
            if (cookies2 != null) HttpInvokerRequestExecutor._cookies2 = cookies2;
            List list;
            try{
            	list = reportManageService.findQueryGroupProByUserIdAndRptId(Application.user.getUserid(), reportid);
            }
            finally{
                if (cookies2 != null) HttpInvokerRequestExecutor._cookies2 = null;
            }

			int index = -1;
			for (int i = 0; i < list.size(); i++) {
				ReportQueryGroupProDTO dto = (ReportQueryGroupProDTO) list.get(i);
				Vector record = new Vector();
				record.add(dto.getProName());//方案名称
				record.add(dto);
				record.add(dto.getProName());//oldName
				proModel.addRow(record);
				// Remembers the row whose id equals proid so it can be preselected; if none
				// matches, the first row is used.
				if (this.proid == dto.getProId()) {
					index = i;
				}
			}
			// Setting -1 makes the selection below differ from the tracked row, so the listener
			// fills the detail table.
			this.updateTableIndex = -1;
			if (proModel.getRowCount() > 0) {
				if (index < 0) {
					index = 0;
				}
				this.proTable.setRowSelectionInterval(index, index);
			}
		} catch (AppException err) {
			// On failure, the message is shown and no scheme is preselected.
			JOptionPane.showMessageDialog(dialog, err.getMessage());
			err.printStackTrace();
		}
	}

	/**
	 * 保存分组名称检查 输入框为空，或名称重复时，提示用户
	 */
	private boolean checkProName() {
		// If no row is tracked yet but edits exist, the selected row is taken as the one being
		// edited.
		if (updateTableIndex < 0 && isConUpdate) {
			updateTableIndex = proTable.getSelectedRow();
		}
		if (updateTableIndex < 0) {
			JOptionPane.showMessageDialog(dialog, "未找到修改的查询方案！");
			return false;
		}
		Vector row = proModel.getDataVector().get(updateTableIndex);
		String pName = (String) row.get(0);
		// Names must be non-empty and must differ, ignoring case, from every other row's name.
		// Example: "Total" is rejected when another row holds "TOTAL".
		if (null == pName || "".equals(pName)) {
			JOptionPane.showMessageDialog(dialog, "请输入分组方案名称！");
			return false;
		}
		for (int i = 0; i < proModel.getRowCount(); i++) {
			if (i == updateTableIndex) {
				continue;
			}
			if (pName.equalsIgnoreCase((String) proModel.getDataVector().get(i).get(0))) {
				JOptionPane.showMessageDialog(dialog, "分组方案名称已存在，请重新输入！");
				return false;
			}
		}
		return true;
	}

	/**
	 * 新增分组dto
	 */
	private ReportQueryGroupProDTO addProPre() {
		// A new scheme starts with id 0, which marks it as not yet stored, and belongs to this
		// report and the logged-in user.
		ReportQueryGroupProDTO dto = new ReportQueryGroupProDTO();
		dto.setProId(0);
		dto.setProName("");
		dto.setReportId(this.reportid);
		dto.setUserId(Application.user.getUserid());
		return dto;
	}
	
}
