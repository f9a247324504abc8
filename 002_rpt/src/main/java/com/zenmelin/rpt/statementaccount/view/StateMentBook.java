/*
 * Holds the statement book's report table and fills it from the account book service. createBook
 * leads to getReportTable. There, initCondition reads the toolbar's search values and derives the
 * title, the account system, the period, the unit name and the amount scaling. getReportTable then
 * builds two JTables on one DefaultTableModel, turns each service row into display columns and
 * renders both tables. The uneditable table is the one shown in the scroll pane. realTable is
 * handed to getTable callers, with the shown table's column widths copied onto it. tree and node
 * are set from outside and decide where the unit name is taken from.
 */
package com.zenmelin.rpt.statementaccount.view;

import com.zenmelin.rpt.acctetc.rm.bpo.IAccountBookManageBPO;
import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.util.Util;
import com.zenmelin.rpt.app.view.report.IBook;
import com.zenmelin.rpt.app.view.report.accountprint.tree.CheckBoxTreeNode;
import com.zenmelin.rpt.app.view.report.table.ColumnModel;
import com.zenmelin.rpt.app.view.report.table.TableMouseListener;
import com.zenmelin.rpt.app.view.report.table.TableUtil;
import com.zenmelin.rpt.app.view.tree.DTreeNode;
import com.zenmelin.rpt.statementaccount.util.StateMentUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

public final class StateMentBook	 extends IBook {

	private static final long serialVersionUID = 1L;

	/** 报表表格 **/
	private JTable table;

	/**
	 * Shares its model with table, so rows added to table's model appear here too.
	 */
	private JTable realTable;

	/** 报表标题 **/
	private String title;

	/** 核算体系 **/
	private String accountSys;

	/** 账务期间 **/
	private String term;

	/** 核算要素 **/
	private String accountElement;

	/** 金额单位，默认 **/
	private String amtUnit = "单位：元";

	/** 单位数量转换，默认 **/
	private int amtUnitNum = 1;

	/** 报表表头 **/
	private String heading;

	private JScrollPane jscroll;

	/** 树形控件 **/
	private JTree tree = null;
	/**
	 * The heading's unit name comes from this node only when tree is set.
	 */
	private CheckBoxTreeNode node;
	/**
	 * Replaced on every initCondition; getBookData sends the service a shallow copy of this map,
	 * not the map itself.
	 */
	private Map conditionMap = new HashMap();

	private ColumnModel[] columnModels;

	public StateMentBook() {
		super();
		init();
	}

	private void init() {
		table = new JTable();
		jscroll = new JScrollPane();
		this.setViewportView(jscroll);
	}

	@Override
	public JTable getTable() {
		// Returns null until a report has been built.
		if (realTable == null) {
			return null;
		}
		int colCount = realTable.getColumnCount();
		// Both tables are built on the same model, so every column name here also exists in table,
		// and widths the user set on the shown table carry over.
		for (int i = 0; i < colCount; i++) {
			String colName = realTable.getColumnName(i);
			realTable.getColumn(colName).setWidth(table.getColumn(colName).getWidth());
		}
		return realTable;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getAccountElement() {
		return accountElement;
	}

	@Override
	public String getAmtUnit() {
		return amtUnit;
	}

	@Override
	public String getAccountSys() {
		return accountSys;
	}

	@Override
	public String getTerm() {
		return term;
	}

	public String getHeading() {
		return heading;
	}

	/**
	 * Synchronized, so overlapping createBook calls on one book run one after another.
	 */
	@Override
	public synchronized void createBook() {
		createReportTable();
	}

	@Override
	protected void initCondition() {
		JTree tree = getTree();
		CheckBoxTreeNode node = getNode();
		// tree and node may both be null; the toolbar builds the condition map from whatever it is
		// given.
		conditionMap = StateMentFrame.getInstance().getStateMentToolBar().getSearchValue(tree, node);

		/** 报表标题 **/
		StringBuffer tmpSB = new StringBuffer();
		// The title is the formatted year from Util.getYear, then "年", then the statement type
		// name.
		tmpSB.append(Util.getYear(Application.acctyear)).append("年");
		tmpSB.append(StateMentUtil.getStateMentTypeName());
		this.title = tmpSB.toString();
		/** 核算体系 **/
		this.accountSys = getAccountSysString();

		/** 账套期间 **/
		this.term = getTermString(conditionMap);
		// With no tree set, the unit name comes from the node last selected in the main statement
		// tree, so a node must be selected there and its user object must be a DTreeNode.
		if (null == tree) {
			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) ((JTree) StateMentFrame.getInstance().getStateMentTree().getjScrollPane().getViewport().getView()).getLastSelectedPathComponent();
			DTreeNode treeNode = (DTreeNode) rootNode.getUserObject();
			/** 核算单位 **/
			this.accountElement = "单位名称：" + treeNode.getName();
		} else {
			DTreeNode treeNode = (DTreeNode) node.getUserObject();
			/** 核算单位 **/
			this.accountElement = "单位名称：" + treeNode.getName();
		}
		/** 金额单位 **/
		this.amtUnit = (String) conditionMap.get("AMTUNITNAME");
		// The map must hold AMTUNIT and NUM, because a missing key fails when it is unboxed.
		// AMTUNIT and the inherited num field are the scaling arguments later passed to
		// TableUtil.getAMT.
		this.amtUnitNum = (int) conditionMap.get("AMTUNIT");
		this.num = (Integer) conditionMap.get("NUM");
	}

	private String getAccountSysString() {
		String acctSysType = "账套：";
		IAccountBookManageBPO bpo = (IAccountBookManageBPO) Main.app.getBean("/RPT/ACCTETC/AccountBookService");
		try {
			// Each returned entry is appended as key, "-", and the entry's "name", with no
			// separator between entries. If the call fails, a message is shown and only the "账套："
			// prefix is returned.
			Map objMaps = bpo.findElementValueListByElementCode("ACCTSYSTYPE", "acctsystypeid=" + Application.acctsystype);
			for (String key : (Set<String>) objMaps.keySet())
				acctSysType += key + "-" + ((Map) objMaps.get(key)).get("name");
		}catch (Exception e) {
			JOptionPane.showMessageDialog(StateMentFrame.getInstance(), e.getMessage(), "信息提示",JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}
		return acctSysType;
	}

	@Override
	protected ColumnModel[] getDefaultColumnModels() {
		
		 // The first part of each spec is the row-map key that fillReportTable fills in, followed
		 // by the header text, a type and two numeric settings read by ColumnModel.
		 return new ColumnModel[]{new ColumnModel("OBJECT_对象_String_0_1"),
                 new ColumnModel("ROWINDEX_序号_String_30_2"),
                 new ColumnModel("MONTH_月_String_30_2"),
                 new ColumnModel("DAY_日_String_30_2"),
                 new ColumnModel("VCHR_凭单号_String_42_2"),
                 new ColumnModel("REMARK_摘　　要_String_188_1"),
                 
                 new ColumnModel("DEBITAMT_借　方_Number_120_3"),
                 new ColumnModel("CREDITAMT_贷　方_Number_120_3"),
                 new ColumnModel("DC_借 / 贷_String_60_2"),
                 new ColumnModel("AMT_余　　额_Number_120_3")};
	}

	private void createReportTable() {
		/** 创建表格真实结构 **/
		getReportTable();
		// Only the uneditable table is shown; a new mouse listener is attached to it on each
		// build.
		jscroll.setViewportView(table);
		new TableMouseListener(this.table, null);
	}

	@Override
	public JTable  getReportTable() {
		// initCondition must run first, because getStoreColumns, getBookData and the amount
		// scaling all read what it sets.
		initCondition();
		ColumnModel[] columnModels = this.getStoreColumns(conditionMap);
		this.columnModels = columnModels;
		// Index 1 of TableUtil.getColumn supplies the model's header names; index 0 supplies the
		// keys that fillReportTable uses to pick row values.
		DefaultTableModel vTableModel = new DefaultTableModel(new String[][] {}, TableUtil.getColumn(columnModels, 1));
		this.table = new JTable(vTableModel) {

			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};

		// realTable is created before rows are added, but because it shares the model it shows the
		// same rows once filling ends.
		this.realTable = new JTable(vTableModel);
		TableUtil.renderReportTable(realTable, columnModels);
		
		List<Map> dataList;
		try {
			dataList = this.getBookData();
		} catch (Exception e) {
			// On any query failure the table is still built with its headers and no rows, and the
			// user is told.
			dataList = new ArrayList<Map>();
			e.printStackTrace();
			JOptionPane.showMessageDialog(StateMentFrame.getInstance(), "数据查询出错！");
		}
		fillReportTable(dataList, TableUtil.getColumn(columnModels, 0));
		TableUtil.renderReportTable(table, columnModels);
		return this.realTable;

	}

	/**
	 *
	 * 获取数据
	 *
	 * @return
	 * @throws Exception
	 */
	private List getBookData() throws Exception {
		IAccountBookManageBPO bpo = (IAccountBookManageBPO) Main.app.getBean("/RPT/ACCTETC/AccountBookService");
		return bpo.getReportData(new HashMap(this.conditionMap));
	}

	/**
	 *
	 * 填充报表数据
	 *
	 * @param objList
	 * @param columnNames
	 */
	private void fillReportTable(List<Map> objList, String[] columnNames) {
		DefaultTableModel vTableModel = (DefaultTableModel) this.table.getModel();
		for (int i = 0; i < objList.size(); i++) {
			Map obj = objList.get(i);
			// Service fields are copied under the column keys. String.valueOf turns a missing
			// value into the text "null", not an empty cell.
			obj.put("MONTH", String.valueOf(obj.get("TERM")));
			obj.put("DAY", String.valueOf(obj.get("ACCTDATE")));
			obj.put("VCHR", String.valueOf(obj.get("VCHNO")));
			obj.put("REMARK", String.valueOf(obj.get("DIGEST")));
			// Each amount is turned into text, parsed as a Double and scaled by getAMT. Rows must
			// therefore carry numeric DEBIT, CREDIT and ENDBAL, or Double.valueOf throws and stops
			// the fill.
			obj.put("DEBITAMT", TableUtil.getAMT(BigDecimal.valueOf(Double.valueOf(obj.get("DEBIT") + "")), amtUnitNum, num));
			obj.put("CREDITAMT", TableUtil.getAMT(BigDecimal.valueOf(Double.valueOf(obj.get("CREDIT") + "")), amtUnitNum, num));
			obj.put("DC", obj.get("DC"));
			obj.put("AMT", TableUtil.getAMT(BigDecimal.valueOf(Double.valueOf(obj.get("ENDBAL") + "")), amtUnitNum, num));
			// The loop index is passed as the row position, for example 0 for the first data row.
			Object[] row = getReportRow(obj, columnNames, i);
			vTableModel.addRow(row);
		}

	}

	@Override
	public JFrame getFrame() {
		return StateMentFrame.getInstance();
	}

	@Override
	public ColumnModel[] getColumnModels() {
		return columnModels;
	}

	public JTree getTree() {
		return tree;
	}

	public void setTree(JTree tree) {
		this.tree = tree;
	}

	public CheckBoxTreeNode getNode() {
		return node;
	}

	public void setNode(CheckBoxTreeNode node) {
		this.node = node;
	}
	/**
	  * 清空报表内容
	  */
    @Override
    public void clearBook() {
       // After clearing, getTable returns an empty table, not null, because realTable is replaced
       // rather than reset.
       this.table = new JTable();
       this.realTable=new JTable();
       jscroll.setViewportView(table);
    }
}
