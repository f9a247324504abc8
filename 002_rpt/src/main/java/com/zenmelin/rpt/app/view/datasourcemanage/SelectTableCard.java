/*
 * Wizard card that picks the physical table a data source reads from and marks which of its
 * columns are numeric or amount fields. The left side holds a tree of registered tables. For data
 * source types 2 and 3 it also offers a choice between an existing table and a new code and name.
 * The right side is an eight-column grid whose hidden columns carry type, source element, length
 * and scale. Selecting a tree node or switching to a new table refills the grid, either from the
 * dictionary service or from the SQL or procedure card's createFields. check() validates the
 * choice and splits rows into proColumns and numColumns, getEditTable turns those into new,
 * changed and removed column lists, and getXmlData and setData carry the numeric-field marks out
 * and back in.
 */
package com.zenmelin.rpt.app.view.datasourcemanage;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.Messages;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceDTO;
import com.zenmelin.rpt.app.swing.table.JCheckBoxTableCellRenderer;
import com.zenmelin.rpt.app.swing.text.FixedSizePlainDocument;
import com.zenmelin.rpt.app.swing.tree.DataTreeCreator;
import com.zenmelin.rpt.app.swing.tree.DataTreeNode;
import com.zenmelin.rpt.app.util.SwingUtil;
import com.zenmelin.rpt.app.view.report.table.TableUtil;
import com.zenmelin.rpt.app.wizzard.WizzardCard;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.dic.column.dto.ColumnDTO;
import gov.calridor.fasp.dic.element.dto.ElementDTO;
import gov.calridor.fasp.dic.table.dto.TableDTO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 编辑数据表定义向导面版
 * 
 */
public class SelectTableCard extends WizzardCard {

	private static final long serialVersionUID = 1L;

	/**
	 * Model indexes of the grid columns; they must stay in the same order as the addColumn calls
	 * in getColumnPane. Columns 3 to 7 start hidden, and init shows column 5 again for data source
	 * types 2 and 3.
	 */
	private static final int COL_FIELDNAME_0 = 0;
	private static final int COL_ENNAME_1 = 1;
	private static final int COL_ISNUMBER_2 = 2;
	private static final int COL_COLUMNTYPE_3 = 3;
	private static final int COL_SOURCEELEMENT_4 = 4;
	private static final int COL_SESHOWNAME_5 = 5;
	private static final int COL_DATALENGTH_6 = 6;
	private static final int COL_SCALE_7 = 7;

	/**
	 * Two-way lookup between one-letter type codes and their localized labels, so a label stored
	 * in the grid's type column can be turned back into a code by cloneColumnDTO; a key with no
	 * entry yields null.
	 */
	private static Map columntypes = new HashMap();

	static {
		columntypes.put("S", Messages.getString("SelectTableCard.type.6"));
		columntypes.put("N", Messages.getString("SelectTableCard.type.5"));
		columntypes.put("F", Messages.getString("SelectTableCard.type.3"));
		columntypes.put("D", Messages.getString("SelectTableCard.type.2"));
		columntypes.put("L", Messages.getString("SelectTableCard.type.1"));
		columntypes.put("B", Messages.getString("SelectTableCard.type.6"));
		columntypes.put("8", Messages.getString("SelectTableCard.type.8"));
		// Reverse entries map each label back to a code; codes S and B share one label, and that
		// label maps back only to S.
		columntypes.put(Messages.getString("SelectTableCard.type.6"), "S");
		columntypes.put(Messages.getString("SelectTableCard.type.5"), "N");
		columntypes.put(Messages.getString("SelectTableCard.type.3"), "F");
		columntypes.put(Messages.getString("SelectTableCard.type.2"), "D");
		columntypes.put(Messages.getString("SelectTableCard.type.1"), "L");
		columntypes.put(Messages.getString("SelectTableCard.type.8"), "8");
	}

	/**
	 * Both lists are rebuilt on every check() call, so they reflect the grid as it was when the
	 * card last passed validation.
	 */
	public List getProColumns() {
		return proColumns;
	}

	public List getNumColumns() {
		return numColumns;
	}

	/**
	 * Dictionary columns of the selected table keyed by upper-cased column code;
	 * showNewTableColumn clears it, and showTableColumn and getEditTable refill it.
	 */
	public Map getMapDicColumns() {
		return mapDicColumns;
	}

	/**
	 * Builds an XML fragment holding the chosen table code and every row whose number box is
	 * ticked, each written as English code, dash, field name; a row AMT named Amount gives
	 * AMT-Amount. setData later uses that same text as the key in numMapColumns, and
	 * showTableColumn looks it up to re-tick the box. In existing-table mode with no node below
	 * the root selected, only an empty tablecode element is written.
	 */
	public String getXmlData() {

		// Commits a checkbox still being edited so its value reaches the model before the rows are
		// read.
		if (fieldTable.getCellEditor() != null) {
			fieldTable.getCellEditor().stopCellEditing();
		}

		StringBuffer buff = new StringBuffer();
		DataTreeNode node = getSelectedNode();
		if (!isNewTableSelected && (node == null || node.getLevel() < 1)) {
			buff.append("<tablecode></tablecode>");
		} else {
			if (isNewTableSelected) {
				// A new table's code is trimmed and upper-cased here, the same form getTableCode,
				// check and getEditTable use.
				buff.append("<tablecode>" + txtTableCode.getText().trim().toUpperCase() + "</tablecode>");
			} else {
				buff.append("<tablecode>" + node.getNodeCode() + "</tablecode>");
			}
			buff.append("<numcolunms>");
			for (int i = 0; i < fieldModel.getRowCount(); ++i) {
				// The number column holds Boolean values, so comparing the string form with true
				// picks the ticked rows.
				if (fieldModel.getValueAt(i, COL_ISNUMBER_2).toString().equals("true")) {
					buff.append("<numcolunm>" + DataSourceEditorCard.escapeXml(fieldModel.getValueAt(i, COL_ENNAME_1).toString() 
							+ "-" + fieldModel.getValueAt(i, COL_FIELDNAME_0).toString()) + "</numcolunm>");
				}
			}
			buff.append("</numcolunms>");

		}
		return buff.toString();
	}

	/**
	 * Returns the new-table code in upper case, the selected node's code, or an empty string when
	 * no node below the root is selected.
	 */
	public String getTableCode() {
		if (isNewTableSelected) {
			return txtTableCode.getText().trim().toUpperCase();
		} else {
			DataTreeNode node = getSelectedNode();
			if (node == null || node.getLevel() < 1) {
				return "";
			} else {
				return node.getNodeCode();
			}
		}
	}

	/**
	 * initialize builds the tree and grid at construction; init runs later, once the card list is
	 * available.
	 */
	public SelectTableCard() {
		super();
		setTitle(Messages.getString("SelectTableCard.dsdef"));// 编辑表定义
		initialize();
	}

	/**
	 * Walks the tree breadth-first and selects the first node whose text before the first dash
	 * equals key; node text T_PAY-Payments matches key T_PAY. Selecting fires the tree listener,
	 * which reloads the grid. With no match the selection is left as it was.
	 */
	public void findUserObject(String key) {
		Enumeration en = ((DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();
		// iterate through the elements
		TreePath p = null;
		while (en.hasMoreElements()) {
			// get element
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) en.nextElement();
			// check match
			if (node.toString().split("-")[0].equals(key)) {
				// match! convert to path
				p = new TreePath(((DefaultTreeModel) tree.getModel()).getPathToRoot(node));
				// select and return when found
				tree.setSelectionPath(p);
				tree.scrollPathToVisible(p);
				return;
			}
		}
	}

	/**
	 * 提供设置数据源编辑参数数据
	 * 
	 * @param dataSource
	 * @param xmlfield
	 *            数字字段定义XML
	 */
	public void setData(DataSourceDTO dataSource, String xmlfield) {

		// numMapColumns must be filled before findUserObject selects the table, because that
		// selection reloads the grid and reads these keys to re-tick number boxes. A parse failure
		// is only printed, and the table is still selected.
		try {
			Document doc = DocumentHelper.parseText(xmlfield);
			List columns = doc.selectNodes("/datasource/numcolunms/numcolunm");
			Element e;
			for (Iterator iter = columns.iterator(); iter.hasNext();) {
				e = (Element) iter.next();
				numMapColumns.put(e.getText(), e);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		findUserObject(dataSource.getTablecode());
	}

	/**
	 * 
	 * 取得父窗口
	 */
	protected Frame getParentFrame() {

		// Climbs the container chain and returns the first Frame ancestor, or null when the chain
		// ends without one.
		Container parent = getParent();
		while (true) {
			if (parent == null) {
				break;
			}
			if (parent instanceof Frame) {
				break;
			}
			if (parent.getParent() == null) {
				return null;
			}
			parent = parent.getParent();
		}
		if (parent == null)
			return null;

		return (Frame) parent;
	}

	private JPanel getColumnPane() {
		JPanel panel2 = new JPanel();
		panel2.setLayout(new BorderLayout());
		JPanel panel3 = new JPanel();
		// Eight columns are added in the order of the COL_ constants; the visible headers come
		// from the message bundle, the hidden ones use fixed names.
		fieldModel.addColumn(Messages.getString("SelectTableCard.fieldname"));
		fieldModel.addColumn(Messages.getString("SelectTableCard.enname"));
		fieldModel.addColumn(Messages.getString("SelectTableCard.ismumber"));
		fieldModel.addColumn(Messages.getString("SelectTableCard.columntype"));
		fieldModel.addColumn("SOURCEELEMENT");

		fieldModel.addColumn("来源数据源");
		fieldModel.addColumn("DATALENGTH");
		fieldModel.addColumn("SCALE");

		// Type, source element, source display, length and scale travel with each row but stay
		// hidden unless init shows column 5.
		TableUtil.hideColumn(fieldTable, COL_COLUMNTYPE_3);
		TableUtil.hideColumn(fieldTable, COL_SOURCEELEMENT_4);
		TableUtil.hideColumn(fieldTable, COL_SESHOWNAME_5);
		TableUtil.hideColumn(fieldTable, COL_DATALENGTH_6);
		TableUtil.hideColumn(fieldTable, COL_SCALE_7);

		// The number column edits and renders as a checkbox, so its cell values are Booleans,
		// which getXmlData and check compare by their string form.
		fieldTable.getColumnModel().getColumn(COL_ISNUMBER_2).setCellEditor(new DefaultCellEditor(new JCheckBox()));
		fieldTable.getColumnModel().getColumn(COL_ISNUMBER_2).setCellRenderer(new JCheckBoxTableCellRenderer());

		// COL_SESHOWNAME_5,下拉编辑框
		JComboBox source = new JComboBox();
		// The blank first entry lets a row carry no source element. Each element is listed as
		// code, dash, name, and mapElements keeps the same text by code so showTableColumn can
		// fill column 5 from a stored code. If the service call fails, the list keeps only the
		// blank entry.
		source.addItem("");
		try {
			Map info = reportManageService.getElements();
			List elements = (List) info.get("elements");
			ElementDTO e;
			for (Iterator iter = elements.iterator(); iter.hasNext();) {
				e = (ElementDTO) iter.next();
				source.addItem(e.getElementcode() + "-" + e.getName());
				mapElements.put(e.getElementcode(), e.getElementcode() + "-" + e.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		source.setFont(new Font("Dialog", Font.PLAIN, 11));
		source.setBackground(Color.white);
		source.setForeground(Color.black);
		// Editable, so a value can be typed; check keeps only the text before the first dash as
		// the source element code.
		source.setEditable(true);

		fieldTable.getColumnModel().getColumn(COL_SESHOWNAME_5).setCellEditor(new DefaultCellEditor(source));

		JPanel panel31 = new JPanel();
		panel31.setLayout(new BorderLayout());
		panel31.setBorder(BorderFactory.createTitledBorder(Messages.getString("SelectTableCard.tablefield")));
		fieldTable.setRowHeight(20);
		// Auto-resize is off, so the scroll pane scrolls sideways when the fitted column widths
		// exceed the view.
		fieldTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		fieldTable.getTableHeader().setReorderingAllowed(false);
		// Column 5 keeps a 110 pixel minimum, the same width that init and showTableColumn give
		// it.
		fieldTable.getColumnModel().getColumn(5).setMinWidth(110);
		SwingUtil.FitTableColumns(fieldTable);
		JScrollPane jsp2 = new JScrollPane(fieldTable);
		jsp2.setPreferredSize(new Dimension(600, 120));

		panel2.add(getCreateColumnPanel(), java.awt.BorderLayout.NORTH);
		panel31.add(jsp2, java.awt.BorderLayout.CENTER);
		panel2.add(panel31, java.awt.BorderLayout.CENTER);

		return panel2;
	}

	private JPanel getCreateColumnPanel() {
		// The panel is kept in a field so init can hide it.
		panelCreateColumn = new JPanel();
		JButton btnCreateColumn = new JButton(" 重新生成表字段 ");

		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridx = 1;
		gc.gridy = 1;
		gc.gridwidth = 10;
		gc.insets.set(5, 5, 5, 5);
		panelCreateColumn.add(btnCreateColumn, gc);
		return panelCreateColumn;
	}

	private JPanel getObjectViewPanel() {
		/** DAO对象树的面板 **/
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		JPanel panel1 = new JPanel();
		// Tree nodes come from listLevelTreeTable; if that call fails, the tree is built from an
		// empty list.
		DataTreeCreator t = new DataTreeCreator(false);
		t.setAddNodeData(true);
		panel1.setLayout(new BorderLayout());
		panel1.setBorder(BorderFactory.createTitledBorder(Messages.getString("SelectTableCard.daoview")));// 树形目录
		List daos = new ArrayList();
		try {
			daos = reportManageService.listLevelTreeTable();
		} catch (Exception ex) {

			ex.printStackTrace();
		}

		tree = t.createJTree(Messages.getString("SelectTableCard.dao"), daos, null, null);// Dao对象树

		// Every selection change reloads the grid from the dictionary for the newly selected
		// table.
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				changeTreeNodeSelect();
			}
		});
		JScrollPane jsp = new JScrollPane(tree, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

		panel.add(getTableInputPanel(), java.awt.BorderLayout.NORTH);
		panel.add(jsp, java.awt.BorderLayout.CENTER);
		panel.setPreferredSize(new Dimension(400, 600));
		return panel;
	}

	private JPanel getTableInputPanel() {
		panelTableInput = new JPanel();
		panelTableInput.setLayout(new GridBagLayout());
		AbstractAction newTableAction = new AbstractAction("新建表 ") {
			private static final long serialVersionUID = -5392191302670413928L;

			public void actionPerformed(ActionEvent e) {
				JCheckBox chk = (JCheckBox) e.getSource();
				if (chk.isSelected()) {
					tree.setEnabled(false);
					labInputCode.setText("*");
					labInputName.setText("*");
					txtTableCode.setEnabled(true);
					txtTableName.setEnabled(true);

					SqlEditorCard sec = DataSourceManage.getSqlEditorCard(getCards());
					SetProcedureCard spc = DataSourceManage.getSetProcedureCard(getCards());
					if (sec != null) {
						showNewTableColumn(sec.createFields());
					} else if (spc != null) {
						showNewTableColumn(spc.createFields());
					}					
				} else {
					tree.setEnabled(true);
					txtTableCode.setEnabled(false);
					txtTableName.setEnabled(false);
					labInputCode.setText(" ");
					labInputName.setText(" ");
					changeTreeNodeSelect();
				}
			}
		};

		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.SOUTH;
		gc.gridwidth = 7;
		gc.gridx = 0;
		gc.gridy = 0;
		gc.ipady = 10;
		gc.insets.set(5, 5, 0, 0);

		// The two radio buttons switch between an existing registered table and a new one;
		// isNewTableSelected starts false to match the default selection.
		ButtonGroup groupImage = new ButtonGroup();
		JRadioButton radioUseReg = new JRadioButton("已注册表");
		radioUseReg.setSelected(true);
		isNewTableSelected = false;
		// Going back to an existing table re-enables the tree, locks the code and name fields,
		// clears the red markers and reloads the grid for the current tree selection.
		radioUseReg.addActionListener(new  ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JRadioButton rdo = (JRadioButton) e.getSource();
				if (rdo.isSelected()) {
					isNewTableSelected = false;
					tree.setEnabled(true);
					txtTableCode.setEnabled(false);
					txtTableName.setEnabled(false);
					labInputCode.setText(" ");
					labInputName.setText(" ");
					changeTreeNodeSelect();
				} 
			}
		});
		
		JRadioButton radioNoReg = new JRadioButton("新注册表");
		// Choosing a new table locks the tree and marks code and name as required. It fills the
		// grid from the SQL editor card's fields, or from the procedure card's when there is no
		// SQL card; with neither card, the grid keeps its rows.
		radioNoReg.addActionListener(new  ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JRadioButton rdo = (JRadioButton) e.getSource();
				if (rdo.isSelected()) {
					isNewTableSelected = true;
					tree.setEnabled(false);
					labInputCode.setText("*");
					labInputName.setText("*");
					txtTableCode.setEnabled(true);
					txtTableName.setEnabled(true);

					SqlEditorCard sec = DataSourceManage.getSqlEditorCard(getCards());
					SetProcedureCard spc = DataSourceManage.getSetProcedureCard(getCards());
					if (sec != null) {
						showNewTableColumn(sec.createFields());
					} else if (spc != null) {
						showNewTableColumn(spc.createFields());
					}
				} 
			}
		});
		
		groupImage.add(radioUseReg);
		groupImage.add(radioNoReg);
		JPanel panelImg = new JPanel(new GridBagLayout());

		GridBagConstraints _gc = new GridBagConstraints();
		_gc = new GridBagConstraints();
		_gc.gridx = 0;
		_gc.gridy = 0;
		_gc.insets.set(0, 0, 0, 35);
		panelImg.add(radioUseReg, _gc);

		_gc = new GridBagConstraints();
		_gc.gridx = 1;
		_gc.gridy = 0;
		_gc.insets.set(0, 0, 0, 0);
		panelImg.add(radioNoReg, _gc);
		
		panelTableInput.add(panelImg, gc);
		
		JLabel labCode = new JLabel("表编码");
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.NORTH;
		gc.gridx = 0;
		gc.gridy = 1;
		gc.ipady = 30;
		gc.insets.set(-15, 5, 0, 0);
		panelTableInput.add(labCode, gc);

		labInputCode = new JLabel(" ");
		labInputCode.setForeground(Color.RED);
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.NORTH;
		gc.gridx = 1;
		gc.gridy = 1;
		gc.ipady = 30;
		gc.insets.set(-15, 5, 0, 0);
		panelTableInput.add(labInputCode, gc);

		txtTableCode = new JTextField(22);
		txtTableCode.setDocument(new FixedSizePlainDocument(30));
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.NORTH;
		gc.gridwidth = 2;
		gc.gridx = 2;
		gc.gridy = 1;
		gc.insets.set(0, 5, 0, 0);
		panelTableInput.add(txtTableCode, gc);

		JLabel labName = new JLabel("表名");
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.NORTH;
		gc.gridx = 4;
		gc.gridy = 1;
		gc.ipady = 30;
		gc.insets.set(-15, 5, 0, 0);
		panelTableInput.add(labName, gc);

		labInputName = new JLabel(" ");
		labInputName.setForeground(Color.RED);
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.NORTH;
		gc.gridx = 5;
		gc.gridy = 1;
		gc.ipady = 30;
		gc.insets.set(-15, 5, 0, 0);
		panelTableInput.add(labInputName, gc);

		txtTableName = new JTextField(22);
		txtTableName.setDocument(new FixedSizePlainDocument(50));
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.NORTH;
		gc.gridwidth = 2;
		gc.gridx = 6;
		gc.gridy = 1;
		gc.insets.set(0, 5, 0, 0);
		panelTableInput.add(txtTableName, gc);

		// Code and name inputs start disabled and are enabled only while the new-table option is
		// chosen.
		txtTableCode.setEnabled(false);
		txtTableName.setEnabled(false);

		return panelTableInput;
	}

	/**
	 * Always clears the grid first, then loads columns only for a node below the root, since level
	 * 0 is the root and not a table.
	 */
	private void changeTreeNodeSelect() {
		removeAllTableRows();
		DataTreeNode selIfmisDto = getSelectedNode();
		if (selIfmisDto == null) {
			return;
		}
		if (selIfmisDto.getLevel() > 0) {
			showTableColumn(selIfmisDto.getNodeCode());
		}

	}

	/**
	 * Returns the last component of the selection path, or null when nothing is selected; the cast
	 * expects tree nodes to be DataTreeNode instances.
	 */
	public DataTreeNode getSelectedNode() {
		TreeSelectionModel tsm = tree.getSelectionModel();
		if (tsm.getSelectionPath() == null) {
			return null;
		}
		return (DataTreeNode) tsm.getSelectionPath().getLastPathComponent();
	}

	/**
	 * Removes row 0 repeatedly until the model is empty.
	 */
	private void removeAllTableRows() {
		while (fieldModel.getRowCount() > 0) {
			fieldModel.removeRow(0);
		}

	}

	/**
	 * Fills the grid from field maps given by the SQL or procedure card. Each row uses COLUMNCODE
	 * for both the name and code cells, an unticked number box, the label for DATATYPE, blank
	 * source cells, and DATALENGTH and SCALE. mapDicColumns is cleared because a new table has no
	 * dictionary columns, and a null list leaves an empty grid.
	 */
	@SuppressWarnings("unchecked")
	private void showNewTableColumn(List columns) {
		mapDicColumns.clear();
		removeAllTableRows();
		if (columns == null){
			return;
		}
		Map map;
		for (int i = 0; i < columns.size(); i++) {
			map = (Map) columns.get(i);
			Vector vt = new Vector();
			vt.add(map.get("COLUMNCODE"));
			vt.add(map.get("COLUMNCODE"));
			vt.add(Boolean.valueOf(false));
			// DATATYPE is expected to be a code present in columntypes; the cell stores its label,
			// which cloneColumnDTO turns back into a code.
			vt.add(columntypes.get(map.get("DATATYPE")).toString());
			vt.add("");
			vt.add("");
			vt.add(map.get("DATALENGTH"));
			vt.add(map.get("SCALE"));
			fieldModel.addRow(vt);
		}
	}

	/**
	 * Loads the dictionary columns of tableCode, caches them in mapDicColumns by upper-cased code,
	 * and adds one grid row for each.
	 */
	private void showTableColumn(String tableCode) {

		ColumnDTO c = null;

		Map map = new HashMap();
		try {
			map = reportManageService.findTableColumnByTableCode(tableCode);
			List<ColumnDTO> columns = (List<ColumnDTO>) map.get("columns");
			mapDicColumns.clear();
			for (Iterator i = columns.iterator(); i.hasNext();) {
				c = (ColumnDTO) i.next();
				mapDicColumns.put(c.getColumncode().toUpperCase(), c);
				Vector vt = new Vector();
				vt.add(c.getName());
				vt.add(c.getColumncode());

				// The box is ticked when code, dash, name, such as AMT-Amount, was among the
				// numeric fields read by setData.
				Element e = (Element) numMapColumns.get(c.getColumncode() + "-" + c.getName());
				if (e != null) {
					vt.add(Boolean.valueOf(true));
				} else {
					vt.add(Boolean.valueOf(false));
				}

				// A column with a scale of 1 or more shows the float label whatever its stored
				// type, so type N with scale 2 shows as F. Otherwise an unknown type shows blank.
				if (c.getScale() < 1) {
					if (null != columntypes.get(c.getDatatype())){
						vt.add(columntypes.get(c.getDatatype()).toString());
					} else {
						vt.add("");
					}
				} else { // 有小数点的都为浮点型
					vt.add(columntypes.get("F").toString());
				}

				// Column 4 keeps the raw element code and column 5 its code-name text from
				// mapElements, which is null when the code was not among the loaded elements.
				if (c.getSourceelement() != null) {
					vt.add(c.getSourceelement());
					vt.add(mapElements.get(c.getSourceelement()));
				} else {
					vt.add("");
					vt.add("");
				}
				// Length and scale are left blank, so check leaves them unset on the ColumnDTO for
				// dictionary rows.
				vt.add("");
				vt.add("");
				fieldModel.addRow(vt);
			}

		} catch (Exception ex) {
			// A failure is only printed, and any rows already added stay in the grid.
			ex.printStackTrace();
		}
		// Refitting resets the widths, so column 5 gets its 110 pixel width back afterwards.
		SwingUtil.FitTableColumns(fieldTable);
		fieldTable.getColumnModel().getColumn(5).setPreferredWidth(110);
	}

	private void initialize() {
		// Puts the tree panel on the west and the column grid in the center.
		setLayout(new BorderLayout());
		this.setSize(800, 600);

		JPanel panel1 = new JPanel();
		panel1.setLayout(new BorderLayout());

		panel1.add(getObjectViewPanel(), java.awt.BorderLayout.WEST);
		panel1.add(getColumnPane(), java.awt.BorderLayout.CENTER);
		add(panel1);
	}

	/**
	 * Service looked up by bean name from the application; every dictionary read and existence
	 * check in this card goes through it.
	 */
	private IReportManage reportManageService = (IReportManage) Main.app.getBean("ReportManageService");

	/**
	 * 当前编辑的数据源
	 */
	private DataSourceDTO dataSourceDTO;
	/**
	 * 树形目录
	 */
	private JTree tree;
	// 存放要创建的物理表的字段的一些信息 ，从界面取的
	private List proColumns = new ArrayList();
	// 存放要创建的数字字段和金额字段的一些信息 ，从界面取的
	private List numColumns = new ArrayList();
	// 当前表存在的数字字段和金额字段
	private Map numMapColumns = new HashMap();
	// 获取数据字典中对应的字段
	private Map mapDicColumns = new HashMap();
	// 维度
	private Map mapElements = new HashMap();

	private JPanel panelTableInput;

	private JPanel panelCreateColumn;

	/**
	 * 验证新建表面板是否选择为新建表
	 */
	private JCheckBox cbNewTable;
	private JTextField txtTableCode;
	private JTextField txtTableName;
	private JLabel labInputCode;
	private JLabel labInputName;

	/**
	 * True while the new-table option is chosen; getTableCode, getXmlData, check, canEditTable and
	 * getEditTable use it to decide where the table comes from.
	 */
	private boolean isNewTableSelected;

	/**
	 * 表字段DATA对象
	 */
	private DefaultTableModel fieldModel = new DefaultTableModel() {
		private static final long serialVersionUID = -8560417842092501213L;

		// The number box is always editable. The name and source display columns are editable only
		// when canEditTable allows it, and that call may query the service each time the table
		// asks.
		public boolean isCellEditable(int row, int column) {
			if (column == COL_ISNUMBER_2) { // 是否金额字段或数字可编辑
				return true;
			} else if (canEditTable() && (column == COL_FIELDNAME_0 || column == COL_SESHOWNAME_5)) {
				return true;
			} else {
				return false;
			}
		}
	};
	/**
	 * 表字段UI对象
	 */
	private JTable fieldTable = new JTable(fieldModel) {
		private static final long serialVersionUID = -3027427382864637572L;

		// Centers checkbox renderers; other renderers pass through unchanged.
		public TableCellRenderer getCellRenderer(int row, int column) {
			TableCellRenderer tcr = super.getCellRenderer(row, column);
			if (tcr instanceof JCheckBox) {
				JCheckBox renderer = (JCheckBox) tcr;
				renderer.setHorizontalAlignment(SwingConstants.CENTER);
			}
			return tcr;
		}
	};

	public void init() {
		// Reads the data source from the first card when it is the editor card. Types 2 and 3 show
		// the new-or-registered choice and the source column at 110 pixels; every other type hides
		// both. The regeneration panel is hidden in both cases.
		if (getCards().get(0) instanceof DataSourceEditorCard) {
			dataSourceDTO = ((DataSourceEditorCard) getCards().get(0)).getDataSourceDTO(null);
		}
		if (dataSourceDTO.getDatasourcetype() != 3 && dataSourceDTO.getDatasourcetype() != 2) {
			panelTableInput.setVisible(false);
			TableUtil.hideColumn(fieldTable, COL_SESHOWNAME_5);
			panelCreateColumn.setVisible(false);
		} else {
			panelTableInput.setVisible(true);
			TableUtil.showColumn(fieldTable, COL_SESHOWNAME_5, 110);
			panelCreateColumn.setVisible(false);
		}
	}

	/**
	 * 面板退出时执行数据校验，校验不通过则不进入下一面版
	 * 
	 * @return boolean
	 */
	public boolean check() {

		// Same commit as in getXmlData, so validation sees the last edited cell.
		if (fieldTable.getCellEditor() != null) {
			fieldTable.getCellEditor().stopCellEditing();
		}

		// In new-table mode the code and name must be non-blank and the upper-cased code must not
		// already exist; a lookup failure shows a message but does not stop validation. Otherwise
		// a node below the root must be selected.
		if (isNewTableSelected) {
			if (txtTableCode.getText().toString().trim().equals("")) {
				JOptionPane.showMessageDialog(null, "表编码不能为空,请重新输入!", Messages.getString("SelectTableCard.dsdef"),
						JOptionPane.INFORMATION_MESSAGE);
				return false;
			}

			if (txtTableName.getText().toString().trim().equals("")) {
				JOptionPane.showMessageDialog(null, "表名称不能为空,请重新输入!", Messages.getString("SelectTableCard.dsdef"),
						JOptionPane.INFORMATION_MESSAGE);
				return false;
			}

			try {
				if (null != reportManageService.findTableByCode(txtTableCode.getText().trim().toUpperCase())) {
					JOptionPane.showMessageDialog(null, "表编码已经存在,请重新输入!", Messages.getString("SelectTableCard.dsdef"),
							JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
			} catch (AppException e) {
				JOptionPane.showMessageDialog(null, "查找平台表出错,请与管理员联系处理!", Messages.getString("SelectTableCard.dsdef"),
						JOptionPane.INFORMATION_MESSAGE);
				e.printStackTrace();
			}

		} else {

			DataTreeNode node = getSelectedNode();
			if (node == null || node.getLevel() < 1) {
				JOptionPane.showMessageDialog(null, Messages.getString("SelectTableCard.showmsg.selectdao"),
						Messages.getString("SelectTableCard.dsdef"),
						JOptionPane.INFORMATION_MESSAGE);
				return false;
			}

		}

		// Rebuilds both lists from scratch: unticked rows go to proColumns and ticked rows to
		// numColumns, each as a new ColumnDTO.
		proColumns.clear();
		numColumns.clear();
		ColumnDTO c;
		for (int i = 0; i < fieldModel.getRowCount(); ++i) {
			c = new ColumnDTO();
			// The source display text is cut at the first dash, so E01-Agency yields source
			// element E01, and a null cell yields an empty code.
			String element = (String) fieldModel.getValueAt(i, COL_SESHOWNAME_5);
			if (element == null) {
				c.setSourceelement("");
			} else {
				String[] arr = element.split("-");
				c.setSourceelement(arr[0]);
			}

			// Length and scale are copied only from non-empty strings; dictionary rows hold blanks
			// here, so theirs stay unset.
			String dataLength = (String) fieldModel.getValueAt(i, COL_DATALENGTH_6);
			if (dataLength != null && dataLength.equals("") == false) {
				c.setDatalength(Integer.valueOf(dataLength));
			}

			String scale = (String) fieldModel.getValueAt(i, COL_SCALE_7);
			if (scale != null && scale.equals("") == false) {
				c.setScale(Short.valueOf(scale));
			}

			if (fieldModel.getValueAt(i, COL_ISNUMBER_2).toString().equals("false")) {
				c.setName(fieldModel.getValueAt(i, COL_FIELDNAME_0).toString());
				c.setColumncode(fieldModel.getValueAt(i, COL_ENNAME_1).toString());
				c.setDatatype(fieldModel.getValueAt(i, COL_COLUMNTYPE_3).toString());// 转换过了
				// For a text row with no chosen source, the raw code in column 4 is used instead;
				// numeric rows keep whatever column 5 gave.
				if (c.getSourceelement().equals("")) {
					if (fieldModel.getValueAt(i, COL_SOURCEELEMENT_4) != null) {
						c.setSourceelement(fieldModel.getValueAt(i, COL_SOURCEELEMENT_4).toString());
					} else {
						c.setSourceelement("");
					}
				}

				proColumns.add(c);
			} else {
				c.setName(fieldModel.getValueAt(i, COL_FIELDNAME_0).toString());
				c.setColumncode(fieldModel.getValueAt(i, COL_ENNAME_1).toString());
				c.setDatatype(fieldModel.getValueAt(i, COL_COLUMNTYPE_3).toString());// 转换过了
				numColumns.add(c);
			}

		}

		// The list getEditTable returns is not used here, but the call reloads mapDicColumns for
		// an editable existing table. An AppException from it is printed and does not block.
		try {
			getEditTable();
		} catch (AppException e) {
			e.printStackTrace();
		}

		// With no numeric field the user is asked. Answering yes returns false so the card stays
		// open for ticking boxes, and answering no lets the wizard go on.
		if (numColumns.size() < 1) {

			int result = JOptionPane.showConfirmDialog(this, "未设置数字字段及金额字段，不设置将不能分组统计，是否要设置?",
					Messages.getString("SelectTableCard.dsdef"), JOptionPane.YES_NO_OPTION);

			if (result == JOptionPane.YES_OPTION) {

				return false;
			}
		}
		return true;

	}

	/**
	 * 只能修改注册的表
	 */
	public boolean canEditTable() {

		if (isNewTableSelected) { // 新建表不存在，总是新建
			return true;
		} else {
			// For an existing table, editing needs a SQL or procedure card plus at least one
			// registration row whose TABLECODE equals the selected node's code. Without either
			// card the result is false, and a lookup error shows a message and also returns false.
			SqlEditorCard sec = DataSourceManage.getSqlEditorCard(getCards());
			SetProcedureCard spc = DataSourceManage.getSetProcedureCard(getCards());
			if (sec != null || spc != null) {
				try {
					DataTreeNode selIfmisDto = getSelectedNode();
					List files = reportManageService.findLtRptRegFaspTable("TABLECODE='"
							+ quoteLiteral(selIfmisDto.getNodeCode()) + "'");
					if (files.size() > 0) {
						return true;
					} else {
						return false;
					}
				} catch (AppException e) {
					JOptionPane.showMessageDialog(null, "查找龙图报表注册的平台表出错,请与管理员联系处理!");
					e.printStackTrace();
					return false;
				}
			} else {
				return false;
			}
		}
	}

	/**
	 * Doubles single quotes so the code stays one SQL literal in canEditTable: O'X becomes O''X,
	 * and null passes through.
	 */
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Compares grid columns with the dictionary and returns a list whose first item is the target
	 * TableDTO. For a new table not yet in the dictionary, the second item holds clones of all
	 * grid columns. For an editable existing table, the next three items are columns to add,
	 * update and drop; otherwise the result is null. Dictionary A and B against rows A renamed and
	 * C gives add [C], update [A], drop [B].
	 */
	@SuppressWarnings("unchecked")
	public List getEditTable() throws AppException {

		Map mapLaunationColumns = new HashMap();

		List toTables = new ArrayList();
		List proColumnDTOs = new ArrayList();

		TableDTO fromTable = null;
		TableDTO toTable = null;

		fromTable = reportManageService.findTableByCode(getTableCode());

		// A new-table code that already exists skips this branch and is handled as editing that
		// table, since canEditTable answers true in new-table mode.
		if (isNewTableSelected && fromTable == null) {
			toTable = new TableDTO();
			toTable.setTablecode(txtTableCode.getText().trim().toUpperCase());
			toTable.setName(txtTableName.getText());
			toTable.setTabletype((short) 2); // 普通表
			toTables.add(toTable);
			for (int i = 0; i < proColumns.size(); ++i) {
				proColumnDTOs.add(cloneColumnDTO((ColumnDTO)proColumns.get(i)));
			}
			for (int i = 0; i < numColumns.size(); ++i) {
				proColumnDTOs.add(cloneColumnDTO((ColumnDTO)numColumns.get(i)));
			}

			toTables.add(proColumnDTOs);

			return toTables;
		}

		if (canEditTable()) {

			// An editable table that cannot be found in the dictionary raises an AppException.
			if (fromTable == null) {
				throw new AppException("未能找到需要修改的表,请重新打开数据源定义界面!");
			}

			Map mapColumns = reportManageService.findTableColumnByTableCode(getTableCode());
			List<ColumnDTO> columns = (List<ColumnDTO>) mapColumns.get("columns");
			mapDicColumns.clear();
			for (Iterator i = columns.iterator(); i.hasNext();) {
				ColumnDTO c = (ColumnDTO) i.next();
				// Keys are upper-cased, and the loops below look up the upper-cased row code;
				// unmatched rows are cloned as new columns.
				mapDicColumns.put(c.getColumncode().toUpperCase(), c);
			}

			toTables.add(fromTable);

			proColumnDTOs = new ArrayList();
			List proColumnDTOs4U = new ArrayList();// 修改表字段列表
			List proColumnDTOs4D = new ArrayList();// 删除表字段列表

			/** 文本字段的判断 **/
			for (int i = 0; i < proColumns.size(); ++i) {

				ColumnDTO fromColumn = (ColumnDTO) proColumns.get(i);
				ColumnDTO toColumn = (ColumnDTO) mapDicColumns.get(fromColumn.getColumncode().toUpperCase());

				// A matched column is queued for update only when its source element or name
				// changed, and the dictionary DTO itself receives the new values. Either way its
				// code is recorded as kept. Null source elements become empty strings first so
				// equals can compare them.
				if (toColumn != null) {
					if (toColumn.getSourceelement() == null) {
						toColumn.setSourceelement("");
					}
					if (fromColumn.getSourceelement() == null) {
						fromColumn.setSourceelement("");
					}
					if (toColumn.getSourceelement().equals(fromColumn.getSourceelement()) == false
							|| toColumn.getName().equals(fromColumn.getName()) == false) {
						toColumn.setSourceelement(fromColumn.getSourceelement());
						toColumn.setName(fromColumn.getName());
						proColumnDTOs4U.add(toColumn);
					}

					mapLaunationColumns.put(toColumn.getColumncode(), toColumn.getColumncode());
				} else {
					// A grid column missing from the dictionary is cloned as a new column, with
					// its type turned from label to code.
					proColumnDTOs.add(cloneColumnDTO(fromColumn));
				}
			}

			/** 数字字段的判断 **/
			for (int i = 0; i < numColumns.size(); ++i) {

				// Numeric rows go through the same match, update and add rules as text rows.
				ColumnDTO fromColumn = (ColumnDTO) numColumns.get(i);
				ColumnDTO toColumn = (ColumnDTO) mapDicColumns.get(fromColumn.getColumncode().toUpperCase());

				if (toColumn != null) {
					if (toColumn.getSourceelement() == null) {
						toColumn.setSourceelement("");
					}
					if (fromColumn.getSourceelement() == null) {
						fromColumn.setSourceelement("");
					}
					if (toColumn.getSourceelement().equals(fromColumn.getSourceelement()) == false
							|| toColumn.getName().equals(fromColumn.getName()) == false) {
						toColumn.setSourceelement(fromColumn.getSourceelement());
						toColumn.setName(fromColumn.getName());
						proColumnDTOs4U.add(toColumn);
					}

					mapLaunationColumns.put(toColumn.getColumncode(), toColumn.getColumncode());
				} else {
					proColumnDTOs.add(cloneColumnDTO(fromColumn));
				}
			}

			String columnCode;
			/** 需要删除的字段判断 **/
			for (Iterator iter = mapDicColumns.entrySet().iterator(); iter.hasNext();) {
				// Any dictionary column whose code was not recorded as kept is queued for removal;
				// both the record and this lookup use the code as stored in the dictionary.
				Map.Entry entry = (Map.Entry) iter.next();
				ColumnDTO c = (ColumnDTO) entry.getValue();

				columnCode = (String) mapLaunationColumns.get(c.getColumncode());
				if (columnCode == null) {
					proColumnDTOs4D.add(c);
				}
			}

			toTables.add(proColumnDTOs);
			toTables.add(proColumnDTOs4U);
			toTables.add(proColumnDTOs4D);

			return toTables;
		} else {

			return null;
		}

	}

	/**
	 * Copies code, name, length, scale and source element, marks the copy as used with 1, and
	 * turns the datatype through columntypes, so a label becomes its code and the float label
	 * becomes F. A blank or unknown datatype becomes S with length 512.
	 */
	private ColumnDTO cloneColumnDTO(ColumnDTO comingColumn) {
		ColumnDTO toColumn = new ColumnDTO();
		toColumn.setColumncode(comingColumn.getColumncode());
		toColumn.setName(comingColumn.getName());
		toColumn.setDatalength(comingColumn.getDatalength());

		String datatype = comingColumn.getDatatype();
		if (datatype == null || datatype.equals("") ) {
			toColumn.setDatatype("S");
			toColumn.setDatalength(512);
		} else {
			if (columntypes.get(datatype) != null) {
				toColumn.setDatatype((String) columntypes.get(datatype));
			} else {
				toColumn.setDatatype("S");
				toColumn.setDatalength(512);
			}
		}

		toColumn.setScale(comingColumn.getScale());
		toColumn.setSourceelement(comingColumn.getSourceelement());
		toColumn.setUsed((short) 1);
		return toColumn;
	}

	/**
	 * Reports whether the new-table option is currently chosen.
	 */
	public boolean isNewTable() {
		return isNewTableSelected;
	}
}
