/*
 * Provides a Swing panel for managing the saved advanced-search schemes of one report and choosing
 * one of them; showDialog can show it as a modal dialog. The left table (proModel) lists schemes,
 * each row holding the shown name, its ConditionDTO and the name from before the current edits.
 * The right table (conModel) holds the selected scheme's condition rows in ten columns, three of
 * them hidden. The constructor loads code-table links, builds both tables, reads the data source's
 * field lists and then loads the schemes, and later steps rely on the tables and maps built by
 * earlier ones. The shared flag isConUpdate, together with updateTableIndex, makes switching or
 * adding schemes ask to save first, and makes preview and OK save before they go on, while each
 * remote service call sets the static HttpInvokerRequestExecutor._cookies2 to cookies2 and resets
 * it in finally.
 */
package com.zenmelin.rpt.app.view.rptview;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.condition.ConditionDTO;
import com.zenmelin.rpt.app.ifmis.condition.ConditionDetailDTO;
import com.zenmelin.rpt.app.ifmis.condition.ConditionService;
import com.zenmelin.rpt.app.ifmis.generate.IReportGenerate;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceSpecDTO;
import com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor;
import com.zenmelin.rpt.app.swing.ButtonEditor;
import com.zenmelin.rpt.app.swing.ButtonRenderer;
import com.zenmelin.rpt.app.view.SelectElementTree;
import com.zenmelin.rpt.app.view.report.table.TableUtil;
import com.zenmelin.rpt.app.view.rptview.multisheet.RptQueryActiveUtils;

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
import java.math.BigDecimal;
import java.util.ArrayList;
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
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 高级查询设置
 * 
 */
public class ReportAdvSearchSet extends JPanel {

	private static final long serialVersionUID = 7774093654365724309L;
	/**
	 * Cookies handed to remote calls through the static executor field and to the selection
	 * helpers; when null, the static field is left untouched.
	 */
	private Map<String, String> cookies2;

	/**
	 * 
	 * @description 退出码--关闭
	 */
	public static final int CANCEL = 0;
	/**
	 * 退出码--提交
	 *
	 */
	public static final int OK = 1;

	private String tableCode = ""; // 当前表哪的tableCode
	private int reportid;// 报表id
	private int datatsourceid;// 数据源id

	/**
	 * Output: the scheme id chosen with the OK button, or 0 from the clear button; read it after
	 * showDialog returns OK.
	 */
	private int selectedProid;// 查询方案id

	/**
	 * Input: the scheme id to select when the list is first loaded; no row is selected if it
	 * matches none.
	 */
	private int proid;// 点击高级查询时自动选中的查询方案id

	private int powerMenuid;// 基础信息(有些权限需要引用的代码表)所属模块
	/**
	 * Row of proTable whose unsaved edits isConUpdate refers to, or -1 when none; the selection
	 * listener compares each new selection against it.
	 */
	private int updateTableIndex;// 当comboBox被修改时指示是修改的proTable那一行
	/**
	 * Maps a column code to its source element (code table); the value button opens the picker
	 * only when this gives a non-empty entry.
	 */
	private Map colSourceMap; // 字段和代码表的对应关系(currentTable)
	/**
	 * Each pair is stored both ways, so a lookup by shown name gives the code and a lookup by code
	 * gives the name.
	 */
	private Map colsMap; // 字段中文名与字段英文名相互查找map
	/**
	 * Also keyed both ways; saveCondition looks it up by the shown name in condition column 2 to
	 * decide whether the value must be numeric.
	 */
	private Map numColsMap; // 数字字段(数据类型为数字)英文名列表
	/**
	 * Editor of condition column 2; created in initComColName and refilled by initCmbColName.
	 */
	private JComboBox cmbColName;

	private JDialog dialog;
	private JPanel jContentPane;
	private int exitCode;
	private JPanel buttonPanel;
	private JButton cancelButton;
	private JButton okButton;
	private JButton clearButton;
	private JTextField txtConName;
	private JButton txtAddButton;

	/**
	 * Set by cell edits through either model and by adding, removing or clearing condition rows;
	 * loading rows in showDetailList leaves it unchanged.
	 */
	private boolean isConUpdate = false;// 当前条件查询方案是否被更新过

	/**
	 * Account-system columns, each a Map with "columncode" and "elementname"; stays null unless
	 * initElemenetMap runs.
	 */
	private List elements;
	private Map elementMap = new HashMap();

	/**
	 * Names of data source fields to show, kept so initCmbColName can refill the combo before
	 * appending account-system names.
	 */
	private List advSearchFieldsList;

	/**
	 * Both services are fetched from Main.app when the instance is created, before the constructor
	 * body runs.
	 */
	private ConditionService conditionService = (ConditionService) Main.app
			.getBean("ConditionInfoService");

	IReportManage reportManageService = (IReportManage) Main.app
			.getBean("ReportManageService");

	/**
	 * @return Returns the exitCode.
	 */
	public int getExitCode() {
		return exitCode;
	}

	/**
	 * @param exitCode
	 *            The exitCode to set.
	 */
	private void setExitCode(int exitCode) {
		this.exitCode = exitCode;
	}

	/**
	 * 获取选中的查询方案id
	 * 
	 * @return int
	 */
	public int getSelectedProid() {
		return selectedProid;
	}

	/**
	 * 设置选中的查询方案id
	 */
	private void setSelectedProid(int selectedProid) {
		this.selectedProid = selectedProid;
	}

	/**
	 * @param tableCode
	 *            String 当前表
	 */
	public ReportAdvSearchSet(int reportid, int datatsourceid,
			String tableCode, int proid, int powerMenuid,
			Map<String, String> cookies2) {
		// The fields must be set before initialize, which makes remote calls with tableCode,
		// datatsourceid, reportid and cookies2 and selects the row matching proid.
		this.tableCode = tableCode;
		this.reportid = reportid;
		this.datatsourceid = datatsourceid;
		this.proid = proid;
		this.powerMenuid = powerMenuid;
		this.cookies2 = cookies2;
		this.initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setSize(new Dimension(800, 600));
		// Runs first because it needs only tableCode and fills the map the value button reads.
		this.initColSourceMap();

		// Building both panels creates the table columns; initData must come after this, because
		// initComColName installs the field editor on conTable column 2.
		JSplitPane conPro = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				this.getConProPanel(), this.getConProDetailPanel());
		conPro.setDividerLocation(0.85);
		conPro.setDividerSize(8);
		conPro.setResizeWeight(0.15);
		conPro.setOneTouchExpandable(true);

		this.add(conPro);

		// initData fills colsMap, which initConList needs: selecting the preset scheme loads its
		// rows through showDetailList, and rows whose code is missing from colsMap are dropped.
		this.initData();
		this.initConList();
	}

	/**
	 * Parses the data source XML and records the numeric fields. Each numcolunm text is split on
	 * "-" into code and name; if the code contains "[", the code is cut before "[" and the name
	 * before "(", so "AMT [1]-金额(元)" gives AMT and 金额. A text with no "-" throws, the message is
	 * shown, and the entries already read stay.
	 */
	public void initNumColsMap(String clobConfig) {
		numColsMap = new HashMap();
		String key;
		String value;
		try {
			org.dom4j.Document doc = DocumentHelper.parseText(clobConfig);
			List colums = doc
					.selectNodes("/datasource/numcolunms/numcolunm");
			for (Iterator itor = colums.iterator(); itor.hasNext();) {
				Element element = (Element) itor.next();

				String code = element.getText();
				String[] arry = code.split("-");
				key = arry[0];
				value = arry[1];

				if (key.indexOf("[") >= 0) {
					key = key.split("\\[")[0].trim();
					value = value.split("\\(")[0].trim();
				}
				// The duplicate test uses the code only, so a second entry with the same code is
				// ignored.
				if (numColsMap.get(key) == null) {
					numColsMap.put(value, key); // key 中文 value 英文
					numColsMap.put(key, value); // key 英文 value 中文
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(dialog, e.getMessage());
		}
	}

	/**
	 * Refreshes the account-system columns and rebuilds the field combo with them appended; the
	 * argument is not read.
	 */
	public void initComColNameByModel(String treeXml) {
		this.initElemenetMap();
		this.initCmbColName();
	}

	/**
	 * Loads account-system columns only when Application.acctsystype is set, parsing it as an int;
	 * otherwise, or after an AppException and its message, the list is empty and elementMap ends
	 * empty.
	 */
	protected void initElemenetMap() {
		elementMap.clear();

		try {

			if (null != Application.acctsystype
					&& !Application.acctsystype.equals("")) {

				if (cookies2 != null) {
					HttpInvokerRequestExecutor._cookies2 = cookies2;
				}
				try {
					elements = reportManageService
							.findCalAccountColumnByAcctSysType(Integer
									.parseInt(Application.acctsystype));
				} finally {
					if (cookies2 != null) {
						HttpInvokerRequestExecutor._cookies2 = null;
					}
				}
			} else {
				elements = new ArrayList();
			}
		} catch (AppException e) {
			elements = new ArrayList();
			JOptionPane.showMessageDialog(dialog, e.getMessage());
			e.printStackTrace();
		}

		// Keys the map by column code; a repeated code keeps the last element.
		for (Iterator itor = this.elements.iterator(); itor.hasNext();) {
			Map element = (Map) itor.next();
			String elementCode = (String) element.get("columncode");
			elementMap.put(elementCode, element);
		}
	}

	/**
	 * Clears the combo and refills it, first with the data source names in advSearchFieldsList and
	 * then with every account-system element name, registering each element in colsMap both ways.
	 * colsMap is not cleared, so the data source entries stay.
	 */
	private void initCmbColName() {
		this.cmbColName.removeAllItems();
		String key;
		String value;

		for (Iterator itor = this.advSearchFieldsList.iterator(); itor
				.hasNext();) {
			String s = (String) itor.next();
			cmbColName.addItem(s);
		}

		for (Iterator itor = this.elements.iterator(); itor.hasNext();) {
			Map element = (Map) itor.next();
			key = (String) element.get("columncode");
			value = (String) element.get("elementname");

			cmbColName.addItem(value);

			colsMap.put(value, key); // key 中文 value 英文
			colsMap.put(key, value); // key 英文 value 中文

		}
	}

	/**
	 * Builds the field combo from the result fields of the data source XML and installs it as the
	 * editor of condition column 2. A field is shown when it has no advsearch element or its text
	 * is exactly "true"; codes with "[" are trimmed as in initNumColsMap, and the first field for
	 * each code wins. Fields absent from elementMap go into advSearchFieldsList; when initData
	 * calls this, initElemenetMap has not run yet, so that map is empty and every shown field is
	 * listed.
	 */
	public void initComColName(String clobConfig) {
		cmbColName = new JComboBox();
		String key;
		String value;
		colsMap = new HashMap();
		try {
			org.dom4j.Document doc = DocumentHelper.parseText(clobConfig);

			List colums = doc.selectNodes("/datasource/configclob/resultfield/field");
			boolean show = false;
			advSearchFieldsList = new ArrayList();
			for (Iterator itor = colums.iterator(); itor.hasNext();) {
				Element element = (Element) itor.next();

				key = ((Element) element.selectObject("columncode")).getText();
				value = ((Element) element.selectObject("columnname"))
						.getText();
				if (key.indexOf("[") >= 0) {
					key = key.split("\\[")[0].trim();
					value = value.split("\\(")[0].trim();
				}

				show = false;
				Object obj = element.selectObject("advsearch");
				if (obj instanceof Element) {
					if (((Element) obj).getText().equals("true")) {
						show = true;
					}
				} else {
					show = true;
				}

				if (show && colsMap.get(key) == null) {
					if (elementMap.get(key) == null) {
						advSearchFieldsList.add(value);
					}

					cmbColName.addItem(value);

					colsMap.put(value, key); // key 中文 value 英文
					colsMap.put(key, value); // key 英文 value 中文

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(dialog, e.getMessage());
		}
		cmbColName.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		cmbColName.setBackground(java.awt.Color.white);
		cmbColName.setForeground(java.awt.Color.black);
		// Switching the field of the edited row clears its value text and codes.
		cmbColName.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent e) {
				// Testing isEditing limits the clearing to a field chosen in the row being edited;
				// selections made while the combo is filled, with no cell in edit, leave the table
				// alone.
				if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED
						&& conTable.isEditing()) {
					conModel.setValueAt("", conTable.getEditingRow(), 5);
					conModel.setValueAt("", conTable.getEditingRow(), 9);
				}
			}
		});
		// Column 2 exists here because getConTable ran during initialize before initData calls
		// this method.
		conTable.getColumnModel().getColumn(2).setCellEditor(
				new DefaultCellEditor(cmbColName));
	}

	/**
	 * 初始化字段和代码表的对应关系(currentTable)
	 */
	protected void initColSourceMap() {
		// Built fresh on each call; on AppException the column list is replaced by an empty one,
		// so the loop below still runs and the map stays empty.
		colSourceMap = new HashMap();
		Map result = new HashMap();
		try {
			if (cookies2 != null) {
				HttpInvokerRequestExecutor._cookies2 = cookies2;
			}
			try {
				result = reportManageService.findTableColumnByTableCode(tableCode);
			} finally {
				if (cookies2 != null) {
					HttpInvokerRequestExecutor._cookies2 = null;
				}
			}
		} catch (AppException e) {
			e.printStackTrace();
			result.put("columns", new ArrayList<ColumnDTO>());
		}
		for (ColumnDTO colDTO : (List<ColumnDTO>) result.get("columns")) {
			colSourceMap.put(colDTO.getColumncode(), colDTO.getSourceelement());
		}
	}

	/**
	 * Fetches the data source spec and feeds its config XML to the numeric-field and field-combo
	 * parsers; account-system fields are added only when Application.openModel is "10". On
	 * AppException both maps are created empty so later lookups do not hit null.
	 */
	private void initData() {
		DataSourceSpecDTO dsDTO;
		try {
			if (cookies2 != null) {
				HttpInvokerRequestExecutor._cookies2 = cookies2;
			}
			try {
				dsDTO = reportManageService.findDataSourceSpecById(datatsourceid);
			} finally {
				if (cookies2 != null) {
					HttpInvokerRequestExecutor._cookies2 = null;
				}
			}
			this.initNumColsMap(dsDTO.getConfigclob());
			this.initComColName(dsDTO.getConfigclob());
			if (Application.openModel.equals("10")) {
				this.initComColNameByModel(Application.openModel);
			}

		} catch (AppException e) {
			e.printStackTrace();
			if (numColsMap == null) numColsMap = new HashMap();
			if (colsMap == null) colsMap = new HashMap();
		}
	}

	/**
	 * Returns null when nothing is selected. The row's shown name, which the user may have edited,
	 * is copied into the DTO so a following save sends it.
	 */
	private ConditionDTO getSelectedConditionDTO() {
		if (proTable.getSelectedRow() < 0) {
			return null;
		}
		Vector vector = proModel.getDataVector().get(
				proTable.getSelectedRow());
		ConditionDTO conditionDTO = (ConditionDTO) vector.get(1);
		conditionDTO.setProName((String) vector.get(0));
		return conditionDTO;
	}

	/**
	 * 得到当前条件查询方案详细列表 List中对象为Vector model为conModel
	 */
	private void showDetailList() {
		// The table is cleared before the null check, so with no selection the condition table
		// ends empty.
		ConditionDTO conditionDTO = getSelectedConditionDTO();

		while (conModel.getRowCount() > 0) {
			conModel.removeRow(0);
		}

		if (conditionDTO == null) {
			return;
		}
		// Rows come from the DTO, not from unsaved edits; edits live only in conModel until
		// saveCondition writes them back, so reloading here discards them.
		List detailList = conditionDTO.getDetailList();

		for (int i = 0; i < detailList.size(); i++) {
			ConditionDetailDTO dto = (ConditionDetailDTO) detailList.get(i);
			// A detail whose code is not in colsMap is logged and skipped, so it is also left out
			// the next time this scheme is saved.
			if (colsMap.get(dto.getColumnCode()) == null) {
				System.out.println("方案"
						+ conditionDTO.getProName()
						+ ": 字段"
						+ dto.getColumnCode() + "在数据源中不存在！");
				continue;
			}
			// Builds the ten cells in conModel column order: order, left brackets, field name,
			// operator label, button label, shown value, right brackets, logic, column code,
			// stored value.
			Vector vector = new Vector();
			vector.add(Integer.valueOf(dto.getOrder()));
			vector.add(dto.getLeftBrackets());
			vector.add(colsMap.get(dto.getColumnCode()));
			// Maps stored marks back to labels; any mark other than >, < or in, including the "<>"
			// that saveCondition writes, shows as 不等于.
			if (">".equals(dto.getMark())) {
				vector.add("大于");
			} else if ("<".equals(dto.getMark())) {
				vector.add("小于");
			} else if ("in".equals(dto.getMark())) {
				vector.add("包含");
			} else {
				vector.add("不等于");
			}

			vector.add("值");
			vector.add(dto.getCnValue());
			vector.add(dto.getRightBrackets());
			vector.add(dto.getLogic());
			vector.add(dto.getColumnCode());
			vector.add(dto.getValue());

			// addRow does not go through setValueAt, so loading rows does not set isConUpdate.
			conModel.addRow(vector);
		}
	}

	/**
	 * Columns: 0 shown name, 1 ConditionDTO, 2 name before the current edits. Like the other table
	 * fields it is created before the constructor body runs, so initialize can use it.
	 */
	private DefaultTableModel proModel = new DefaultTableModel() {

		private static final long serialVersionUID = 3885232551881418294L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return true;
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			Vector vector = this.dataVector.elementAt(row);
			vector.setElementAt(value, column);
			// Only the first edit since the scheme was last clean records the old name, so
			// repeated edits keep the name that savePro restores when the user declines to save.
			if (!isConUpdate) {
				// 记录修改前的方案名称
				vector.setElementAt(((ConditionDTO) vector.get(1)).getProName(), 2);
				this.fireTableCellUpdated(row, 2);
			}
			isConUpdate = true;
			this.fireTableCellUpdated(row, column);
		}
	};

	private JTable proTable = new JTable(proModel);

	/**
	 * Sets up the scheme table; hidden columns 1 and 2 keep the DTO and the old name on each row
	 * without showing them.
	 */
	private JTable getProTable() {
		proModel.addColumn("方案名称");
		proModel.addColumn("DTO");
		proModel.addColumn("oldName");

		proTable.setRowHeight(20);
		proTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // 关闭自动调整列宽
		proTable.getTableHeader().setReorderingAllowed(false); // 禁止拖动列顺序
		proTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		proTable.getColumnModel().getColumn(0).setPreferredWidth(180);
		proTable.getColumnModel().getColumn(1).setPreferredWidth(140);

		TableUtil.hideColumn(proTable, 1);
		TableUtil.hideColumn(proTable, 2);

		proModel.addTableModelListener(new TableModelListener() {

			@Override
			public void tableChanged(TableModelEvent e) {
			}
		});

		ListSelectionListener listener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {

				// Stopping both editors first commits any pending cell text through setValueAt,
				// which may set isConUpdate before it is tested below.
				if (proTable.getCellEditor() != null) {
					proTable.getCellEditor().stopCellEditing();
				}
				if (conTable.getCellEditor() != null) {
					conTable.getCellEditor().stopCellEditing();
				}

				int currTableIndex = proTable.getSelectedRow();
				// Leaving a dirty scheme makes savePro ask about the row in updateTableIndex. On
				// failure it reselects that row, which reenters this listener with equal indexes
				// and does nothing, so the user stays on the unsaved scheme. Example: editing row
				// 0 and clicking row 2 saves row 0, then tracks and shows row 2.
				if (currTableIndex != updateTableIndex && isConUpdate) {

					if (!savePro(updateTableIndex)) {
						return;
					}
					updateTableIndex = proTable.getSelectedRow();
					isConUpdate = false;
					showDetailList();
					return;
				}

				// -1 arises when the selected row is removed; tracking is reset so the next
				// selection reloads details.
				if (currTableIndex == -1) { // removePro then return
					updateTableIndex = -1 ;
					isConUpdate = false;
					return;
				}

				if (currTableIndex != updateTableIndex) {
					updateTableIndex = proTable.getSelectedRow();
					isConUpdate = false;
					showDetailList();
				}

			}
		};
		proTable.getSelectionModel().addListSelectionListener(listener);
		return proTable;
	}

	/**
	 * 保存updateRowIndex所指的方案
	 * 
	 * @param updateRowIndex
	 * @return true:success, false:fail
	 */
	private boolean savePro(int updateRowIndex) {
		// Yes validates and saves, and on any failure reselects updateRowIndex. No drops a
		// never-saved scheme (proId below 1) and moves the selection to the same index, or to the
		// previous one when the last row was removed; for a saved scheme it restores the old name
		// and reloads its stored rows. Returns false only when a save was attempted and failed.
		Vector vector = proModel.getDataVector().get(updateRowIndex);
		ConditionDTO conditionDTO = (ConditionDTO) vector.get(1);
		int flag = JOptionPane.showConfirmDialog(dialog, "当前查询方案未保存，是否要保存?",
				"高级查询", JOptionPane.YES_NO_OPTION);
		if (flag == JOptionPane.YES_OPTION) {

			if (!checkTxtConName()) {
				proTable.setRowSelectionInterval(updateRowIndex, updateRowIndex);
				return false;
			}

			if (!checkCondition()) {
				proTable.setRowSelectionInterval(updateRowIndex, updateRowIndex);
				return false;
			}

			// 设置ProName
			conditionDTO.setProName((String) vector.get(0));

			boolean saveRes = saveCondition(conditionDTO);
			if (!saveRes) {
				proTable.setRowSelectionInterval(updateRowIndex, updateRowIndex);
				return false;
			}
			isConUpdate = false;
			JOptionPane.showMessageDialog(dialog, "保存成功！");

		} else {
			if (conditionDTO.getProId() < 1) { // removePro updateTableIndex
				isConUpdate = false;
				// Clearing isConUpdate before removeRow keeps the selection events caused by the
				// removal from prompting again.
				proModel.removeRow(updateRowIndex);
				if (proModel.getRowCount() > 0) {
					if (proTable.getRowCount() > updateRowIndex) {
						proTable.getSelectionModel().setSelectionInterval(
								updateRowIndex, updateRowIndex);
					} else {
						proTable.getSelectionModel().setSelectionInterval(
								updateRowIndex - 1, updateRowIndex - 1);
					}
					showDetailList();
				} else {
					while (conModel.getRowCount() > 0) {
						conModel.removeRow(0);
					}
				}
				return true;
			}

			// 恢复修改前的方案名称
			conditionDTO.setProName((String) vector.get(2));
			vector.setElementAt((String) vector.get(2), 0);

			isConUpdate = false;
			// 立即刷新proModel，显示方案名称
			int selectTableIndex = proTable.getSelectedRow();
			proModel.fireTableDataChanged();
			proTable.getSelectionModel().setSelectionInterval(selectTableIndex,
					selectTableIndex);

			showDetailList();

		}

		return true;
	}

	/**
	 * 条件查询方案列表面板
	 * 
	 * @return JPanel
	 */
	private JPanel getConProPanel() {
		// Builds the scheme list with its add, save, delete and preview buttons; the add, save and
		// delete buttons stop editing in both tables first so typed text is committed.
		JPanel conProPanel = new JPanel();
		conProPanel.setMinimumSize(new Dimension(150, 600));
		conProPanel.setLayout(new BorderLayout());
		conProPanel.setBorder(BorderFactory.createTitledBorder("方案名称"));
		conProPanel.add(new JScrollPane(this.getProTable()), BorderLayout.CENTER);

		JPanel addPromPanel = new JPanel();

		txtAddButton = new JButton("新增");
		txtAddButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				if (proTable.getCellEditor() != null) {
					proTable.getCellEditor().stopCellEditing();
				}
				if (conTable.getCellEditor() != null) {
					conTable.getCellEditor().stopCellEditing();
				}

				// 保存当前方案
				if (isConUpdate) {
					// If the user cannot or will not make the current scheme valid, the add is
					// cancelled.
					boolean res = savePro(proTable.getSelectedRow());
					if (!res)
						return;
				}

				while (conModel.getRowCount() > 0) {
					conModel.removeRow(0);
				}

				// New row: empty name, a fresh DTO with proId 0, and an empty old name.
				Vector newVector = new Vector();
				newVector.add("");
				newVector.add(addConditionPre()); // ConditionDTO 
				newVector.add("");
				proModel.addRow(newVector);
				// Selecting the new row fires the listener, which calls showDetailList on the
				// empty detail list; the blank condition row is added only afterwards so it is not
				// wiped, and isConUpdate is set after the selection so the new scheme counts as
				// unsaved.
				proTable.setRowSelectionInterval(proModel.getRowCount() - 1,
						proModel.getRowCount() - 1);
				isConUpdate = true;
				addConRow(1);
			}
		});

		addPromPanel.add(txtAddButton);

		// 保
		JButton btnsave = new JButton();
		btnsave.setText("保存");
		btnsave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (proTable.getCellEditor() != null) {
					proTable.getCellEditor().stopCellEditing();
				}
				if (conTable.getCellEditor() != null) {
					conTable.getCellEditor().stopCellEditing();
				}

				// An empty selection is rejected before the dirty check, and a clean scheme is
				// only reported as saved.
				if (proTable.getSelectedRowCount() < 1) {
					JOptionPane.showMessageDialog(dialog, "请选择要操作的查询方案！");
					return;
				}

				if (!isConUpdate) {
					JOptionPane.showMessageDialog(dialog, "当前查询方案已成功保存！");
					return;
				}

				ConditionDTO conditionDTO = getSelectedConditionDTO();
				if (!checkTxtConName())
					return;

				if (!checkCondition())
					return;

				// saveCondition stores the returned id in the DTO, so a new scheme can afterwards
				// be deleted on the server.
				if (!saveCondition(conditionDTO))
					return;

				isConUpdate = false;
				JOptionPane.showMessageDialog(dialog, "保存成功！");
			}
		});
		addPromPanel.add(btnsave);

		// 删
		JButton btndelete = new JButton();
		btndelete.setText("删除");
		btndelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (proTable.getCellEditor() != null) {
					proTable.getCellEditor().stopCellEditing();
				}
				if (conTable.getCellEditor() != null) {
					conTable.getCellEditor().stopCellEditing();
				}

				if (proTable.getSelectedRow() < 0) {
					JOptionPane.showMessageDialog(dialog, "请选择要操作的查询方案！");
					return;
				}

				int flag = JOptionPane.showConfirmDialog(dialog, "确定要删除当前方案吗?",
						"高级查询", JOptionPane.OK_CANCEL_OPTION);
				if (flag != JOptionPane.OK_OPTION)
					return;

				ConditionDTO conditionDTO = getSelectedConditionDTO();

				// A scheme with proId 0 was never saved, so it is only removed from the table.
				if (conditionDTO.getProId() > 0) {
					boolean result;
					if (cookies2 != null) {
						HttpInvokerRequestExecutor._cookies2 = cookies2;
					}
					try {
						result = conditionService.deleteConditionInfoByProId(conditionDTO.getProId());
					} finally {
						if (cookies2 != null) {
							HttpInvokerRequestExecutor._cookies2 = null;
						}
					}
					if (!result) {
						JOptionPane.showMessageDialog(dialog, "删除失败！");
						return;
					}
				}

				int selectIndex = proTable.getSelectedRow();
				// Cleared before removeRow so the selection change from the removal does not offer
				// to save the deleted scheme.
				isConUpdate = false;
				proModel.removeRow(selectIndex);
				// The selection moves to the row now at the same index, or to the new last row
				// when the last one was deleted; deleting row 2 of rows 0 to 2 selects row 1.
				if (proModel.getRowCount() > 0) {
					if (proModel.getRowCount() > selectIndex) {
						proTable.setRowSelectionInterval(selectIndex,
								selectIndex);
					} else {
						proTable.setRowSelectionInterval(
								proModel.getRowCount() - 1, proModel
										.getRowCount() - 1);
					}

					showDetailList();
				} else {
					while (conModel.getRowCount() > 0) {
						conModel.removeRow(0);
					}
				}
				JOptionPane.showMessageDialog(dialog, "删除成功！");

			}
		});
		addPromPanel.add(btndelete);

		// 预
		JButton btnpreview = new JButton();
		btnpreview.setText("预览");
		btnpreview.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (conTable.getCellEditor() != null) {
					conTable.getCellEditor().stopCellEditing();
				}

				if (proTable.getSelectedRow() < 0) {
					JOptionPane.showMessageDialog(dialog, "请选择要预览的查询方案！");
					return;
				}

				ConditionDTO conditionDTO = getSelectedConditionDTO();
				// Preview needs the server copy, so unsaved edits must be saved first; declining
				// or a failed check stops here.
				if (isConUpdate) {
					int flag = JOptionPane.showConfirmDialog(dialog,
							"当前查询方案未保存，不能预览,是否要保存后再预览?", "高级查询",
							JOptionPane.YES_NO_OPTION);
					if (flag != JOptionPane.YES_OPTION)
						return;
					if (!checkTxtConName())
						return;
					if (!checkCondition())
						return;
					if (!saveCondition(conditionDTO))
						return;
					isConUpdate = false;
				}

				// 预览
				IReportGenerate reportGenerateService = (IReportGenerate) Main.app
						.getBean("ReportGenerateService");
				try {
					String showString = "";
					if (cookies2 != null) {
						HttpInvokerRequestExecutor._cookies2 = cookies2;
					}
					try {
						// The text returned for the scheme id and table is shown as is; any
						// exception is shown by its message.
						showString = reportGenerateService.getCondiTionPro(conditionDTO.getProId(), tableCode);
					} finally {
						if (cookies2 != null) {
							HttpInvokerRequestExecutor._cookies2 = null;
						}
					}

					JOptionPane.showMessageDialog(dialog, showString);
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(dialog, ex.getMessage());
					ex.printStackTrace();
				}
			}
		});
		addPromPanel.add(btnpreview);

		conProPanel.add(addPromPanel, BorderLayout.SOUTH);

		return conProPanel;
	}

	private JPanel getConProPanel2() {
		return null;
	}

	/**
	 * 条件检查
	 * 
	 * @return
	 */
	private boolean checkCondition() {
		// Checks every condition row: field, operator and value must be non-empty, and every row
		// but the last needs 且 or 或. A value with a comma after its first character must use 包含,
		// so "A,B" with 大于 is rejected. An empty table passes; the offending row is selected for a
		// missing cell, not for the comma rule.
		String cls = "";// 字段英文名
		String cod = ""; // 符合 > < 等于
		String sub = ""; // 条件取值
		String log = ""; // 逻辑运算符 与 或

		for (int i = 0; i < conModel.getDataVector().size(); i++) {
			Vector vector = conModel.getDataVector().get(i);

			cls = vector.get(2) == null ? "" : vector.get(2).toString();
			cod = vector.get(3) == null ? "" : vector.get(3).toString();

			sub = (vector.get(5) == null ? "" : (String) vector.get(5));
			log = (vector.get(7) == null ? "" : (String) vector.get(7));

			// For a single row this is false, so both branches reduce to whether this is the last
			// row.
			if (conModel.getRowCount() != 1
					&& i != (conModel.getRowCount() - 1)) {
				// 非最后一行还必须选择逻辑运算符

				if (cls.trim().length() < 1 || cod.trim().length() < 1
						|| sub.trim().length() < 1) {
					conTable.setRowSelectionInterval(i, i);
					JOptionPane.showMessageDialog(dialog, "第" + (i + 1)
							+ "行数据填写不完整，请补充完整后再保存!如不想保存该行数据，请删除！");
					return false;
				}
				if (!cls.trim().equals("") && log.trim().equals("")) {
					conTable.setRowSelectionInterval(i, i);
					JOptionPane.showMessageDialog(dialog, "多条数据查询语句，请选择“且” 或 “或”条件!");
					return false;
				}
			} else {
				// 只有一行或最后一行，不需要逻辑运算符
				if (cls.trim().length() < 1 || cod.trim().length() < 1
						|| sub.trim().length() < 1) {
					conTable.setRowSelectionInterval(i, i);
					JOptionPane.showMessageDialog(dialog, "第" + (i + 1)
							+ "行数据填写不完整，请补充完整后再保存!如不想保存该行数据，请删除！");
					return false;
				}

			}

			// 多个条件取值时必须选择包含
			if (sub.indexOf(",")>0) {
				if (!cod.equals("包含")) {
					JOptionPane.showMessageDialog(dialog, "条件取值为多个时,必须选择包含！");
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Rebuilds the DTO's detail list from the condition table, numbering order from 1, and sends
	 * it to createConditionInfo. A numeric field whose value does not parse as BigDecimal is
	 * reported and false is returned before anything is sent. The stored value is column 9 (codes
	 * from the picker) when non-empty, else the shown text, both passed through
	 * RptQueryActiveUtils.QtoB.
	 */
	private boolean saveCondition(ConditionDTO proDto) {
		List details = new ArrayList();
		for (int i = 0; i < conModel.getDataVector().size(); i++) {
			Vector vector = conModel.getDataVector().get(i);

			// 数字字段(数据类型为数字)是否保存的是数字
			if (numColsMap.get((String) vector.get(2)) != null) { // 保存的是数字字段
				Object obj = null;
				try {
					// The parsed number is not kept; the parse only validates, so "12.5" passes
					// and "1,2" fails.
					obj = new BigDecimal((String) vector.get(5));
				} catch (Exception e) {
					JOptionPane.showMessageDialog(dialog, (String) vector.get(5)
							+ "不是有效数字,请重新输入!");
					return false;
				}
			}

			ConditionDetailDTO vo = new ConditionDetailDTO();
			vo.setOrder(i + 1);
			vo.setLeftBrackets((String) vector.get(1));
			// colsMap maps the shown name back to the column code.
			vo.setColumnCode((String) colsMap.get(vector.get(2)));

			if ("大于".equals((String) vector.get(3))) {
				vo.setMark(">");
			} else if ("小于".equals((String) vector.get(3))) {
				vo.setMark("<");
			} else if ("包含".equals((String) vector.get(3))) {
				vo.setMark("in");
			} else {
				// Any label other than 大于, 小于 or 包含 is stored as "<>".
				vo.setMark("<>");
			}

			vo.setCnValue((String) vector.get(5));
			String value = (String) vector.get(9); // 已选的代码值
			if (value != null && !value.equals("")) {
				vo.setValue(RptQueryActiveUtils.QtoB(value));
			} else {
				vo.setValue(RptQueryActiveUtils.QtoB((String) vector.get(5)));
			}

			vo.setRightBrackets((String) vector.get(6));
			vo.setLogic((String) vector.get(7));

			details.add(vo);
		}
		proDto.setDetailList(details);
		if (cookies2 != null) {
			HttpInvokerRequestExecutor._cookies2 = cookies2;
		}
		try {
			// The id returned by the service replaces the DTO's id.
			proDto.setProId(conditionService.createConditionInfo(proDto));
		} finally {
			if (cookies2 != null) {
				HttpInvokerRequestExecutor._cookies2 = null;
			}
		}
		return true;
	}

	/**
	 * Columns 0 to 9 follow the order built by showDetailList and addConRow; all cells are
	 * editable and every write marks the scheme dirty.
	 */
	private DefaultTableModel conModel = new DefaultTableModel() {

		private static final long serialVersionUID = 3885232551881418294L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return true;
		}

		@Override
		public void setValueAt(Object value, int row, int column) {

			// Writes to rows that no longer exist, such as an editor committing after the rows
			// were cleared, are ignored.
			if (this.dataVector.size() <= row)
				return;

			Vector vector = this.dataVector.elementAt(row);
			// A typed value is copied into hidden column 9 as well, replacing any codes chosen
			// earlier in the picker.
			if (column == 5) {
				vector.setElementAt(value, column);
				vector.setElementAt(value, 9);
			} else if (column == 2 && !((String) vector.get(2)).equals(value)) {
				// 字段改变时清空条件取值
				vector.setElementAt(value, column);
				vector.setElementAt("", 5);
				vector.setElementAt("", 9);
			} else {
				vector.setElementAt(value, column);
			}

			isConUpdate = true;
			this.fireTableCellUpdated(row, column);
		};

	};

	private JTable conTable = new JTable(conModel);

	/**
	 * Builds the ten columns and installs editors: bracket combos for columns 1 and 6, an operator
	 * combo for 3, an and/or combo for 7 and a button for 4; columns 0, 8 and 9 are hidden.
	 */
	private JTable getConTable() {

		conModel.addColumn("序号");
		conModel.addColumn("括号");
		conModel.addColumn("名称");
		conModel.addColumn("符号");
		conModel.addColumn("值");
		conModel.addColumn("条件取值");

		conModel.addColumn("括号");
		conModel.addColumn("且...");

		conModel.addColumn("columncode");
		conModel.addColumn("value");

		conTable.setRowHeight(20);
		conTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // 关闭自动调整列宽
		conTable.getTableHeader().setReorderingAllowed(false); // 禁止拖动列顺序
		conTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		conTable.getColumnModel().getColumn(1).setPreferredWidth(80);
		conTable.getColumnModel().getColumn(2).setPreferredWidth(140);
		conTable.getColumnModel().getColumn(3).setPreferredWidth(60);
		conTable.getColumnModel().getColumn(4).setPreferredWidth(40);
		conTable.getColumnModel().getColumn(5).setPreferredWidth(100);
		conTable.getColumnModel().getColumn(6).setPreferredWidth(80);
		conTable.getColumnModel().getColumn(7).setPreferredWidth(80);
		TableUtil.hideColumn(conTable, 0);

		TableUtil.hideColumn(conTable, 8);
		TableUtil.hideColumn(conTable, 9);

		// 括号左
		JComboBox cellComLeft = new JComboBox();
		cellComLeft.addItem("");
		cellComLeft.addItem("(");
		cellComLeft.addItem("((");
		cellComLeft.addItem("(((");
		cellComLeft.addItem("((((");
		cellComLeft.addItem("(((((");
		cellComLeft.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		cellComLeft.setBackground(java.awt.Color.white);
		cellComLeft.setForeground(java.awt.Color.black);
		conTable.getColumnModel().getColumn(1).setCellEditor(
				new DefaultCellEditor(cellComLeft));

		// 括号右
		JComboBox cellComRight = new JComboBox();
		cellComRight.addItem("");
		cellComRight.addItem(")");
		cellComRight.addItem("))");
		cellComRight.addItem(")))");
		cellComRight.addItem("))))");
		cellComRight.addItem(")))))");
		cellComRight.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		cellComRight.setBackground(java.awt.Color.white);
		cellComRight.setForeground(java.awt.Color.black);
		conTable.getColumnModel().getColumn(6).setCellEditor(
				new DefaultCellEditor(cellComRight));

		// 符号
		JComboBox cellComSame = new JComboBox();
		cellComSame.addItem("大于");
		cellComSame.addItem("小于");
		cellComSame.addItem("不等于".toString());
		cellComSame.addItem("包含");
		cellComSame.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		cellComSame.setBackground(java.awt.Color.white);
		cellComSame.setForeground(java.awt.Color.black);
		conTable.getColumnModel().getColumn(3).setCellEditor(
				new DefaultCellEditor(cellComSame));

		// 逻辑运算符
		JComboBox cellComAndOr = new JComboBox();
		cellComAndOr.addItem("");
		cellComAndOr.addItem("且");
		cellComAndOr.addItem("或");
		cellComAndOr.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		cellComAndOr.setBackground(java.awt.Color.white);
		cellComAndOr.setForeground(java.awt.Color.black);
		cellComAndOr.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent e) {

				JComboBox combo = (JComboBox) e.getSource();
				// Choosing 且 or 或 while the last row is selected tries to append a row;
				// addConRow(2) adds it only if that row's logic cell in the model is already
				// non-empty.
				if (combo.getSelectedItem() != null) {
					if ((combo.getSelectedItem().equals("且") || combo
							.getSelectedItem().equals("或"))
							&& conTable.getSelectedRow() == (conTable
									.getRowCount() - 1)) {
						addConRow(2);
					}
				}

			}

		});
		conTable.getColumnModel().getColumn(7).setCellEditor(new DefaultCellEditor(cellComAndOr));

		// 值按钮
		conTable.getColumn("值").setCellRenderer(new ButtonRenderer());
		conTable.getColumn("值").setCellEditor(new ButtonEditor(new JCheckBox()) {

					private static final long serialVersionUID = 348648750902198973L;

					@Override
					public void addButtonListener() {

						List tempList = new ArrayList();
						// Column 8 is refreshed from the shown field name so the lookups below use
						// the current field.
						conTable.setValueAt(colsMap.get(conTable.getValueAt(row,
								2)), row, 8);
						// 当前条件column值
						String code = (String) colSourceMap.get((String) conTable
								.getValueAt(row, 8)); 
						String colunmcode = (String) conTable.getValueAt(row, 8);
						// A field without a code table gets no picker; its value is typed
						// directly.
						if (code == null || code.equals("")) {
							return;
						}
						// 获得value列的值
						if (null != conTable.getValueAt(row, 5)) {

							// The text already in the cell is turned into the picker's
							// preselection.
							tempList = RptQueryActiveUtils.getSelectedItemCode(6,
									code, conTable.getValueAt(row, 5).toString(),
									cookies2);
						}

						SelectElementTree selectElementDlg = new SelectElementTree(
								colunmcode, ((String) conTable.getValueAt(row, 2)),
								"1=1", true, powerMenuid, false, tempList,
								reportid, "", "", cookies2);
						selectElementDlg.showDialog(getParentFrame(), colunmcode);
						if (selectElementDlg.getExitCode() == SelectElementTree.OK) {
							// 在这里设置相应的属性值
							Map map = selectElementDlg.getSelectedData();
							// An empty selection leaves the row unchanged.
							if (!map.get("texts").toString().equals("")) {
								String[] textsName = map.get("texts").toString()
										.split(",");
								StringBuilder sb = new StringBuilder();
								// Splitting and rejoining gives the same comma list without
								// trailing empty parts, so "A,B," becomes "A,B".
								for (int i = 0; i < textsName.length; i++) {
									sb.append(textsName[i] + ",");

								}
								sb.delete(sb.length() - 1, sb.length());
								// Column 5 must be written before column 9, because conModel
								// copies a write to column 5 into column 9 too.
								conTable.setValueAt(sb.toString(), row, 5);
								conTable.setValueAt(map.get("ids").toString(),
										row, 9);
							}

						}
					}
				});
		return conTable;
	}

	/**
	 * Walks up getParent() until a Frame is found, to own the picker dialog; returns null when the
	 * panel has no parent.
	 */
	protected Frame getParentFrame() {
		Container c = this.getParent();
		while (c != null && !(c instanceof Frame)) {
			Container tmp = c.getParent();
			if (tmp == null) {
				break;
			}
			c = tmp;
		}
		if (c == null) {
			return null;
		}
		return (Frame) c;
	}

	/**
	 * 条件查询设置面板
	 * 
	 * @return JPanel
	 */
	private JPanel getConProDetailPanel() {
		// Builds the condition panel with add, remove and clear buttons, each of which marks the
		// scheme dirty.
		JPanel conproDetailPanel = new JPanel();
		conproDetailPanel.setLayout(new BorderLayout());
		conproDetailPanel.setBorder(BorderFactory.createTitledBorder("条件"));
		conproDetailPanel.add(new JScrollPane(this.getConTable()), BorderLayout.CENTER);

		JPanel addPromPanel = new JPanel();
		JButton btnAdd = new JButton();
		btnAdd.setText("添加");
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addConRow(1);
			}
		});
		addPromPanel.add(btnAdd);

		JButton btnRemove = new JButton();
		btnRemove.setText("删除");
		btnRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				int selectRowTemp = -1;
				int[] selectIndexs = conTable.getSelectedRows();
				if (selectIndexs.length > 0) {
					selectRowTemp = selectIndexs[0];
				}
				// Rows are removed from the highest index down so the remaining indexes stay
				// valid.
				for (int i = selectIndexs.length - 1; i >= 0; i--) {
					conModel.removeRow(selectIndexs[i]);
				}

				if (selectRowTemp >= 0) {
					// Selects the row now at the first removed index, or the one before it when
					// that index is past the end.
					if (conTable.getRowCount() > selectRowTemp) {
						conTable.getSelectionModel().setSelectionInterval(
								selectRowTemp, selectRowTemp);
					} else {
						conTable.getSelectionModel().setSelectionInterval(
								selectRowTemp - 1, selectRowTemp - 1);
					}
				}

				// Set even when nothing was selected and no row was removed.
				isConUpdate = true;

			}
		});
		addPromPanel.add(btnRemove);

		JButton btnClear = new JButton();
		btnClear.setText("清空");
		btnClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				while (conModel.getRowCount() > 0) {
					conModel.removeRow(0);
				}
				isConUpdate = true;
			}
		});
		addPromPanel.add(btnClear);

		conproDetailPanel.add(addPromPanel, BorderLayout.SOUTH);

		return conproDetailPanel;
	}

	/**
	 * rowcount is a mode, not a count: 1 always appends one blank row, 2 appends only when the
	 * table is empty or its last row has a logic operator.
	 */
	private void addConRow(int rowcount) {

		if (rowcount == 2 && conModel.getRowCount() > 0) {
			Object value;

			value = conModel.getValueAt(conModel.getRowCount() - 1, 7);

			if (value == null || value.equals("")) {
				return;
			}
		}

		Vector vector = new Vector();
		vector.add("");
		vector.add(""); // 括号
		vector.add("");
		vector.add(""); // 符合
		// Label drawn by the button renderer in column 4.
		vector.add("值");
		vector.add(""); // 条件取值
		vector.add(""); // 括号
		vector.add(""); // 且...
		vector.add("");
		vector.add("");

		conModel.addRow(vector);

		isConUpdate = true;
	}

	/**
	 * This method initializes jDialog
	 * 
	 * @return void
	 */
	public int showDialog(Frame parent, String title) {
		// The dialog and its content are built on the first call only; later calls reuse them and
		// only change the title.
		if (dialog == null) {
			dialog = new JDialog(parent, true);
			dialog.setBounds(100, 100, 910, 520);
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			int width = screenSize.width / 2;
			int height = screenSize.height / 2;
			int w = dialog.getWidth();
			int h = dialog.getHeight();
			// Centres the dialog on the screen; a 1920x1080 screen gives (960-455, 540-260) =
			// (505, 280).
			dialog.setLocation(width - w / 2, height - h / 2);
			dialog.setContentPane(this.getJContentPane());
		}
		// Reset before the modal setVisible blocks, so closing the window or pressing cancel
		// returns CANCEL; only the OK or clear buttons set OK before hiding.
		exitCode = CANCEL;
		this.dialog.setTitle(title);
		this.dialog.setVisible(true);
		return exitCode;
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// This panel goes in the centre with the buttons below it.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(this, java.awt.BorderLayout.CENTER);
			jContentPane.add(this.getButtonPanel(), java.awt.BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes buttonPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getButtonPanel() {
		// Holds only OK and cancel; the clear button is not added.
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			buttonPanel.add(this.getOKButton());
			buttonPanel.add(this.getCancelButton());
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
	 * 不选本条件查询记录
	 */
	@SuppressWarnings("unused")
	private JButton getClearButton() {
		// Closes with OK and scheme id 0, meaning no scheme is chosen.
		if (clearButton == null) {
			clearButton = new JButton();
			clearButton.setText("取消选择");
			clearButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setSelectedProid(0);
					exitCode = OK;// 关闭界面
					dialog.setVisible(false);
				}
			});
		}
		return clearButton;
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
			okButton.setText("确定");
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (proTable.getCellEditor() != null) {
						proTable.getCellEditor().stopCellEditing();
					}
					if (conTable.getCellEditor() != null) {
						conTable.getCellEditor().stopCellEditing();
					}

					// Pending edits are saved first; any failed check keeps the dialog open.
					if (isConUpdate) { 
						ConditionDTO conditionDTO = getSelectedConditionDTO();
						if (conditionDTO == null) {
							return;
						}

						if (!checkTxtConName())
							return;

						if (!checkCondition())
							return;

						if (!saveCondition(conditionDTO))
							return;
						isConUpdate = false;
					}

					// A scheme must then be selected, and its id becomes the result.
					if (proTable.getSelectedRow() < 0) {
						JOptionPane.showMessageDialog(dialog, "请选择查询方案！");
						return;
					}
					ConditionDTO condition = getSelectedConditionDTO();
					setSelectedProid(condition.getProId());
					exitCode = OK;
					dialog.setVisible(false);
				}
			});

		}
		return okButton;
	}

	private void initConList() {
		// Each row gets the scheme name twice, as shown name and as old name, with the DTO between
		// them.
		List list = new ArrayList();
		if (cookies2 != null) {
			HttpInvokerRequestExecutor._cookies2 = cookies2;
		}
		try {
			// The signed-in user's schemes of this report; user id 0 as addConditionPre saves them.
			list = conditionService.findConditionInfoByUserIdAndRptId(0, reportid);
		} finally {
			if (cookies2 != null) {
				HttpInvokerRequestExecutor._cookies2 = null;
			}
		}
		int index = -1;
		for (int i = 0; i < list.size(); i++) {
			ConditionDTO vo = (ConditionDTO) list.get(i);
			Vector v = new Vector();
			v.add(vo.getProName());
			v.add(vo);
			v.add(vo.getProName());

			proModel.addRow(v);
			if (proid == vo.getProId()) {
				index = i;
			}
		}

		// Reset to -1 before selecting so the listener sees a change and loads that scheme's rows.
		updateTableIndex = -1;
		if (index > -1)
			proTable.setRowSelectionInterval(index, index);
	}

	/**
	 * Validates the name of the scheme being edited, adopting the current selection when none is
	 * tracked yet. The name must be non-empty and differ, ignoring case, from every other row, so
	 * "Plan" clashes with "plan".
	 */
	private boolean checkTxtConName() {
		if (updateTableIndex < 0 && isConUpdate) {
			updateTableIndex = proTable.getSelectedRow();
		}

		if (updateTableIndex < 0) {
			JOptionPane.showMessageDialog(dialog, "未找到修改的查询方案！");
			return false;
		}

		String newName = (String) proModel.getDataVector().get(
				updateTableIndex).get(0);
		if (null == newName || "".equals(newName)) {
			JOptionPane.showMessageDialog(dialog, "请输入查询方案名称！");
			return false;
		}

		for (int i = 0; i < proModel.getRowCount(); i++) {
			if (i != updateTableIndex
					&& newName.equalsIgnoreCase((String) proModel
							.getDataVector().get(i).get(0))) {
				JOptionPane.showMessageDialog(dialog, "查询方案名称已存在，请重新输入！");
				return false;
			}
		}

		return true;
	}

	/**
	 * proId 0 marks the scheme as unsaved; savePro and the delete button test for it.
	 */
	private ConditionDTO addConditionPre() {
		ConditionDTO condition = new ConditionDTO();
		condition.setProId(0);
		condition.setProName("");
		condition.setReportId(reportid);
		condition.setUserId(0);
		condition.setDetailList(new ArrayList());
		return condition;
	}
}
