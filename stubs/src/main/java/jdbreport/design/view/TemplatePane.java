// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.design.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.designer.control.CommonPanel;
import com.zenmelin.rpt.designer.control.MrReportCommonPanel;
import com.zenmelin.rpt.designer.invoke.IReportDesigner;
import com.zenmelin.rpt.dto.DataSetField;
import com.zenmelin.rpt.dto.ReportDataSet;
import com.zenmelin.rpt.dto.ReportTemplet;
import com.zenmelin.rpt.multirowreport.MrReportAcctAndFormulaFillPanel;
import com.zenmelin.rpt.multirowreport.MrReportCellFormulaSetPanel;

import jdbreport.design.grid.TemplateGrid;
import jdbreport.design.model.TemplateBook;
import jdbreport.design.model.xml.DbrWriter;
import jdbreport.grid.JReportGrid;
import jdbreport.model.JReportModel;
import jdbreport.view.ReportCellValueChange;
import jdbreport.view.ReportEditorPane;
import jdbreport.view.ReportExplainDialog;

/**
 * The template designer pane: template grids with areas, a dataset chosen from the report data
 * sources (its fields go into cells as "=ds[FIELD]"), the report's parameters and functions,
 * and save / preview through the host's report designer.
 */
public class TemplatePane extends ReportEditorPane {

	private static final long serialVersionUID = 1L;

	/** The name cells use for the template's dataset. */
	public static final String DATASET_NAME = "ds";

	/** The report's name (file name when saving). */
	public String rptName = "";

	private ReportTemplet reporttemplet = new ReportTemplet();
	private IReportDesigner reportDesigner;
	private IReportDesigner designeImpl;
	private JTree functionTree;
	private List param = new ArrayList();
	private JComboBox unitsBox;
	private final DefaultListModel fieldList = new DefaultListModel();
	private final DefaultListModel paramList = new DefaultListModel();
	private final JPanel functionPanel = new JPanel(new BorderLayout());
	/** The expression the host's function panel writes; "写入单元格" puts it into the cell as "=expression". */
	private final javax.swing.JTextField expression = new javax.swing.JTextField();
	private boolean functionsShown;
	private JToolBar designBar;

	public TemplatePane(Properties properties) {
		super(properties, new TemplateBook());
	}

	protected JReportGrid createGrid(JReportModel model) {
		TemplateGrid grid = new TemplateGrid(model);
		grid.setDesignMode(designBar != null);
		return grid;
	}

	public void showBook() {
		super.showBook();
		if (designBar != null)
			showFields();
	}

	public ReportTemplet getReporttemplet() {
		return reporttemplet;
	}

	public void setReporttemplet(ReportTemplet reporttemplet) {
		this.reporttemplet = reporttemplet;
	}

	/** The host that saves and previews; with it the pane shows its designer tools. */
	public void setReportDesigner(IReportDesigner designer) {
		this.reportDesigner = designer;
		if (designBar == null) {
			createDesignTools();
			for (JReportGrid grid : grids)
				((TemplateGrid) grid).setDesignMode(true);
		}
	}

	public void setIDesigneImpl(IReportDesigner designer) {
		this.designeImpl = designer;
	}

	public void setFunctionTree(JTree tree) {
		this.functionTree = tree;
		if (tree != null) {
			tree.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					TreePath path = functionTree.getSelectionPath();
					if (e.getClickCount() == 2 && path != null
							&& ((DefaultMutableTreeNode) path.getLastPathComponent()).isLeaf())
						insert(path.getLastPathComponent().toString() + "()");
				}
			});
			JScrollPane scroll = new JScrollPane(tree);
			scroll.setPreferredSize(new Dimension(200, 60));
			functionPanel.add(scroll, BorderLayout.NORTH);
		}
	}

	// set by the project, read by nothing: not kept
	public void setTreeDatas(List treeDatas) {
	}

	/** The report's parameters, each {label, name}. */
	public void setParam(List param) {
		this.param = param == null ? new ArrayList() : param;
		paramList.clear();
		for (Object o : this.param) {
			String[] p = (String[]) o;
			paramList.addElement(p[1] + " - " + p[0]);
		}
	}

	private String reportId() {
		JReportModel m = reportBook.getReportModel(0);
		int id = m != null && m.getCurrentSelectReportID() > 0 ? m.getCurrentSelectReportID() : reportBook.getTemperReportID();
		return String.valueOf(id);
	}

	private void insert(String text) {
		formulaField.replaceSelection(text);
		formulaField.requestFocusInWindow();
	}

	private void createDesignTools() {
		designBar = new JToolBar();
		designBar.setFloatable(false);
		JButton save = new JButton("保存");
		save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});
		JButton preview = new JButton("预览");
		preview.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				preview();
			}
		});
		JButton dataset = new JButton("数据集");
		dataset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chooseDataset();
			}
		});
		JButton fill = new JButton("科目及公式填充");
		fill.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fillAccountsAndFormulas();
			}
		});
		JButton cellFormula = new JButton("单元格公式");
		cellFormula.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setCellFormula();
			}
		});
		JButton explain = new JButton("报表说明");
		explain.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new ReportExplainDialog(1, "").showDialog(TemplatePane.this);
			}
		});
		JButton paraDef = new JButton("参数");
		paraDef.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new Main.ParaDefAction(frame()).actionPerformed(e);
			}
		});
		JButton hideColumns = new JButton("隐藏列");
		hideColumns.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new jdbreport.view.RptColumnHideDialog(reportBook.getReportModel(0), Application.user.getUserid(),
						null, (com.zenmelin.rpt.app.ReportDesignerImpl) reportDesigner).showDialog(TemplatePane.this);
			}
		});
		JButton printSet = new JButton("打印设置");
		printSet.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new jdbreport.view.PrintAdvancedSetDialog(reportBook.getReportModel(0), Application.user.getUserid(),
						null, (com.zenmelin.rpt.app.ReportDesignerImpl) reportDesigner).showDialog(TemplatePane.this);
			}
		});
		designBar.add(save);
		designBar.add(preview);
		designBar.add(dataset);
		designBar.add(fill);
		designBar.add(cellFormula);
		designBar.add(explain);

		designBar.add(paraDef);
		designBar.add(hideColumns);
		designBar.add(printSet);
		getCoolBar().add(designBar, 0);
		JTabbedPane side = new JTabbedPane();
		final JList fields = new JList(fieldList);
		fields.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && fields.getSelectedValue() != null)
					insert(fields.getSelectedValue().toString().split(" ")[0]);
			}
		});
		javax.swing.JPopupMenu fieldMenu = new javax.swing.JPopupMenu();
		fieldMenu.add(new javax.swing.AbstractAction("设为/取消分组字段") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				toggleGroupField(fields.getSelectedIndex());
			}
		});
		fields.setComponentPopupMenu(fieldMenu);
		side.addTab("数据集字段", new JScrollPane(fields));
		final JList params = new JList(paramList);
		params.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && params.getSelectedValue() != null)
					insert(params.getSelectedValue().toString().split(" ")[0]);
			}
		});
		side.addTab("参数", new JScrollPane(params));
		side.addTab("函数", functionPanel);
		side.setPreferredSize(new Dimension(400, 200));
		final JTabbedPane tabs = side;
		side.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent e) {
				if (tabs.getSelectedComponent() == functionPanel)
					selectCellFunctions();
			}
		});
		JPanel write = new JPanel(new BorderLayout());
		JButton toCell = new JButton("写入单元格");
		toCell.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String text = expression.getText().trim();
				formulaField.setText(text.startsWith("=") ? text : "=" + text);
				commit();
			}
		});
		write.add(expression, BorderLayout.CENTER);
		write.add(toCell, BorderLayout.EAST);
		functionPanel.add(write, BorderLayout.SOUTH);
		add(side, BorderLayout.EAST);
		showFields();
	}

	// ---- save and preview ----

	/** Writes the template (with its datasets) to a temporary .jdbr file. */
	public File writeTemplate() throws java.io.IOException {
		if (getFocusedGrid() != null && getFocusedGrid().isEditing())
			getFocusedGrid().getCellEditor().stopCellEditing();
		String id = reportId();
		if (!"0".equals(id))
			reportBook.setTemperReportID(Integer.parseInt(id));
		List ds = datasets(id);
		if (ds != null)
			reportBook.setTempReportDatasetList(ds);
		File file = File.createTempFile("rpt", ".jdbr");
		file.deleteOnExit();
		new DbrWriter().save(file, reportBook);
		return file;
	}

	/** Saves through the host designer (or to a file the user picks when there is none). */
	public void save() {
		try {
			File file = writeTemplate();
			if (reportDesigner != null) {
				reportDesigner.save(file, rptName, this);
				JOptionPane.showMessageDialog(this, "报表已保存", "保存", JOptionPane.INFORMATION_MESSAGE);
			} else {
				javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
				chooser.setSelectedFile(new File(rptName + ".jdbr"));
				if (chooser.showSaveDialog(this) == javax.swing.JFileChooser.APPROVE_OPTION)
					new DbrWriter().save(chooser.getSelectedFile(), reportBook);
			}
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "保存报表失败：" + e.getMessage(), "保存", JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Opens a copy of the template in a viewer window and lets the host fill it with data. */
	public void preview() {
		try {
			File file = writeTemplate();
			TemplateEditor viewer = new TemplateEditor();
			viewer.open(file);
			viewer.setTitle("预览 - " + rptName);
			TemplatePane pane = viewer.getTemplatePane();
			pane.cellBar.setVisible(false);
			pane.getUserObjectMap().putAll(getUserObjectMap());
			pane.rptName = rptName;
			String id = reportId();
			JReportModel m = viewer.getReportBook().getReportModel(0);
			m.setCurrentSelectReportID(Integer.parseInt(id));
			List ds = datasets(id);
			if (ds != null) {
				m.setTempReportDataset(id, ds);
				m.setReportDatasetMap(id, ds);
			}
			ReportTemplet templet = new ReportTemplet();
			templet.setReportid(Integer.valueOf(id));
			pane.setReporttemplet(templet);
			viewer.setVisible(true);
			// as the report viewers do: area flags and the footer kept for the fill
			com.zenmelin.rpt.app.MainFuntion.deleteAreaFlag((TemplateGrid) pane.getFocusedGrid(), Integer.parseInt(id));
			if (reportDesigner != null)
				reportDesigner.run(pane);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "预览报表失败：" + e.getMessage(), "预览", JOptionPane.ERROR_MESSAGE);
		}
	}

	// ---- datasets ----

	private List datasets(String id) {
		JReportModel m = reportBook.getReportModel(0);
		List ds = (List) m.getReportDatasetMap().get(id);
		return ds != null ? ds : (List) m.getTempReportDataset().get(id);
	}

	private void setDataset(ReportDataSet ds) {
		String id = reportId();
		List list = new ArrayList();
		list.add(ds);
		JReportModel m = reportBook.getReportModel(0);
		m.setReportDatasetMap(id, list);
		m.setTempReportDataset(id, list);
		reportBook.setTempReportDatasetList(list);
		showFields();
	}

	private void showFields() {
		fieldList.clear();
		List ds = datasets(reportId());
		if (ds == null || ds.isEmpty())
			return;
		ReportDataSet set = (ReportDataSet) ds.get(0);
		if (set.getDataFields() != null)
			for (Object o : set.getDataFields()) {
				DataSetField f = (DataSetField) o;
				fieldList.addElement("=" + set.getName() + "[" + f.getFieldcode() + "] " + f.getFieldname()
						+ (groupField(set, f.getFieldcode()) != null ? " (分组)" : ""));
			}
	}

	private static DataSetField groupField(ReportDataSet set, String code) {
		if (set.getGroupDateFields() != null)
			for (Object o : set.getGroupDateFields())
				if (code.equals(((DataSetField) o).getFieldcode()))
					return (DataSetField) o;
		return null;
	}

	/** Makes the dataset field a group field (show level 0) of the dataset, or no longer one. */
	private void toggleGroupField(int index) {
		List ds = datasets(reportId());
		if (ds == null || ds.isEmpty() || index < 0)
			return;
		ReportDataSet set = (ReportDataSet) ds.get(0);
		DataSetField field = (DataSetField) set.getDataFields().get(index);
		List groups = set.getGroupDateFields() == null ? new ArrayList() : set.getGroupDateFields();
		DataSetField group = groupField(set, field.getFieldcode());
		if (group != null) {
			groups.remove(group);
		} else {
			group = new DataSetField();
			group.setFieldcode(field.getFieldcode());
			group.setFieldname(field.getFieldname());
			group.setIntcol("0");
			groups.add(group);
		}
		set.setGroupDateFields(groups);
		showFields();
	}

	private static IReportManage manager() {
		return (IReportManage) Main.app.getBean("ReportManageService");
	}

	/** Lets the user pick one of the report data sources as the template's dataset. */
	public void chooseDataset() {
		try {
			List sources = manager().listDataSource("");
			List<Map> leaves = new ArrayList<Map>();
			List<String> names = new ArrayList<String>();
			for (Object o : sources) {
				Map m = lower((Map) o);
				if (m.get("datasourceid") != null && !"0".equals(String.valueOf(m.get("nodetype")))) {
					leaves.add(m);
					names.add(m.get("code") + "-" + m.get("name"));
				}
			}
			if (names.isEmpty()) {
				JOptionPane.showMessageDialog(this, "没有可用的数据源", "数据集", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			Object chosen = JOptionPane.showInputDialog(this, "选择数据源", "数据集", JOptionPane.QUESTION_MESSAGE, null,
					names.toArray(), names.get(0));
			if (chosen == null)
				return;
			Map m = leaves.get(names.indexOf(chosen));
			setDataset(createDataset(Integer.parseInt(String.valueOf(m.get("datasourceid"))), m));
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "读取数据源失败：" + e.getMessage(), "数据集", JOptionPane.ERROR_MESSAGE);
		}
	}

	private static Map lower(Map m) {
		Map out = new HashMap();
		for (Object k : m.keySet())
			out.put(String.valueOf(k).toLowerCase(), m.get(k));
		return out;
	}

	/** The dataset of the account data source (Application.dataSourceid). */
	public ReportDataSet getAccountDataset(String reportId) {
		try {
			int id = Integer.parseInt(Application.dataSourceid.trim());
			List found = manager().listDataSource("datasourceid=" + id);
			Map m = found == null || found.isEmpty() ? new HashMap() : lower((Map) found.get(0));
			return createDataset(id, m);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A dataset named "ds" over one data source, typed by the source's node type, with the
	 * source's result fields (used in cells as "=ds[FIELD]").
	 */
	private static ReportDataSet createDataset(int dataSourceId, Map source) throws Exception {
		String xml = manager().findDataSourceSpecById(dataSourceId).getConfigclob();
		org.w3c.dom.Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new java.io.StringReader(xml)));
		String code = source.get("code") != null ? source.get("code").toString() : String.valueOf(dataSourceId);
		String name = source.get("name") != null ? source.get("name").toString() : code;
		ReportDataSet ds = new ReportDataSet();
		ds.setName(DATASET_NAME);
		NodeList type = doc.getElementsByTagName("nodetype");
		ds.setDstype(type.getLength() > 0 ? Integer.parseInt(type.item(0).getTextContent().trim().split("-")[0]) : 1);
		List datasource = new ArrayList();
		datasource.add(code + "-" + name);
		ds.setDatasource(datasource);
		Map tableCode = new HashMap();
		tableCode.put(code, source.get("tablecode") != null ? source.get("tablecode").toString() : code);
		ds.setTableCode(tableCode);
		List fields = new ArrayList();
		NodeList list = doc.getElementsByTagName("field");
		for (int i = 0; i < list.getLength(); i++) {
			Element f = (Element) list.item(i);
			NodeList c = f.getElementsByTagName("columncode"), n = f.getElementsByTagName("columnname");
			if (c.getLength() == 0 || f.getParentNode() == null || !"resultfield".equals(f.getParentNode().getNodeName()))
				continue;
			DataSetField field = new DataSetField();
			field.setFieldcode(c.item(0).getTextContent().trim());
			field.setFieldname(n.getLength() > 0 ? n.item(0).getTextContent().trim() : field.getFieldcode());
			field.setDatasource(code);
			fields.add(field);
		}
		ds.setDataFields(fields);
		ds.setGroupDateFields(new ArrayList());
		ds.setOrderDataFields(new ArrayList());
		ds.setCalcFields(new ArrayList());
		ds.setReplaceCodeFields(new ArrayList());
		ds.setSecTitleFields(new ArrayList());
		return ds;
	}

	// ---- multi-row report set-up: the host's panels, by their MrReportCommonPanel numbers ----

	/**
	 * Shows the host's account and formula fill panel from the selected row; on OK writes each
	 * chosen account's row (code, name and DPBB formulas in the columns the panel names) from the
	 * start row on: the rows past the first go in after the start row, in its area (which grows),
	 * so the rows of the other areas stay as they are.
	 */
	public void fillAccountsAndFormulas() {
		IReportDesigner d = designeImpl != null ? designeImpl : reportDesigner;
		JReportGrid grid = getFocusedGrid();
		if (d == null || grid == null)
			return;
		MrReportAcctAndFormulaFillPanel panel = (MrReportAcctAndFormulaFillPanel) d
				.getCommonPanel(MrReportCommonPanel.MRREPORTACCTANDFORMULAFILL_PANEL);
		Map values = new HashMap();
		values.put("DEFAULT_ROW", Integer.valueOf(Math.max(grid.getSelectedRow(), 0)));
		panel.setValues(values);
		if (panel.showDialog(owner(), "科目及公式填充", 900, 600) != MrReportCommonPanel.OK)
			return;
		Map result = panel.getValues();
		JReportModel model = grid.getReportModel();
		int row = Integer.parseInt(String.valueOf(result.get("startrow")).trim()) - 1;
		List accounts = (List) result.get("columns");
		if (row >= model.getRowCount())
			model.addRows(row - model.getRowCount() + 1, model.getRowCount());
		((TemplateGrid) grid).addRows(accounts.size() - 1, row + 1, model.getRowModel().getRow(row).getType());
		for (Object cells : accounts) {
			for (Object letter : (List) result.get("colset")) {
				int col = column((String) letter);
				if (col >= model.getColumnCount())
					model.addColumns(col - model.getColumnCount() + 1);
				model.setValueAt(((Map) cells).get(letter), row, col);
			}
			row++;
		}
	}

	/**
	 * Shows the host's cell formula panel for the selected cell (with its DPBB formula, if any);
	 * on OK the cell gets the formula built.
	 */
	public void setCellFormula() {
		IReportDesigner d = designeImpl != null ? designeImpl : reportDesigner;
		JReportGrid grid = getFocusedGrid();
		if (d == null || grid == null || grid.getSelectedRow() < 0 || grid.getSelectedColumn() < 0)
			return;
		int row = grid.getSelectedRow(), col = grid.getSelectedColumn();
		MrReportCellFormulaSetPanel panel = (MrReportCellFormulaSetPanel) d
				.getCommonPanel(MrReportCommonPanel.MRREPORTCELLFORMULASET_PANEL);
		Object value = grid.getReportModel().getValueAt(row, col);
		Map values = null;
		if (value != null && value.toString().startsWith("=DPBB(")) {
			values = new HashMap();
			values.put("code", value.toString());
		}
		panel.setValues(values);
		if (panel.showDialog(owner(), "单元格公式设置", 900, 600) == MrReportCommonPanel.OK)
			grid.getReportModel().setValueAt(panel.getValues().get("code"), row, col);
	}

	private java.awt.Frame owner() {
		return (java.awt.Frame) javax.swing.SwingUtilities.getAncestorOfClass(java.awt.Frame.class, this);
	}

	/** The column index of a column name such as "A" or "AB". */
	private static int column(String letters) {
		int col = 0;
		for (char c : letters.trim().toUpperCase().toCharArray())
			col = col * 26 + (c - 'A' + 1);
		return col - 1;
	}

	// ---- functions and units ----

	/** Shows the host's function panel (once), writing into the functions tab's expression. */
	public void selectCellFunctions() {
		IReportDesigner d = designeImpl != null ? designeImpl : reportDesigner;
		if (d == null || functionsShown)
			return;
		try {
			CommonPanel panel = d.getFunctionDesignerPane();
			if (panel == null)
				return;
			functionsShown = true;
			panel.setFormulaEditor(expression);
			functionPanel.add(new JScrollPane(panel), BorderLayout.CENTER);
			functionPanel.revalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The amount unit chooser of the report (kept in ReportCellValueChange under the report id). */
	public JComboBox getUnitsBox() {
		if (unitsBox == null) {
			unitsBox = new JComboBox(new String[] { "", "元", "千元", "万元", "亿元" });
			Object unit = ReportCellValueChange.getCurrencyUnits().get(reportId());
			if (unit != null)
				unitsBox.setSelectedItem(unit);
			unitsBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ReportCellValueChange.getCurrencyUnits().put(reportId(), unitsBox.getSelectedItem());
				}
			});
			if (designBar != null) {
				designBar.add(new JLabel(" 金额单位"));
				designBar.add(unitsBox);
			}
		}
		return unitsBox;
	}
}
