/*
 * Builds the balance report table shown in the balance frame. getReportTable reads the current
 * search values from the frame's tool panel and derives the title and term strings. It then lays
 * out the columns: optional group columns followed by the fixed balance columns. Rows come from
 * the account-book service and go into a single table model. Two JTables share that model: a
 * non-editable one shown in the scroll pane, and realTable, which is handed out with widths copied
 * from the shown table. initCondition must run before getColumnModels, because the columns depend
 * on conditionMap and elementlist.
 */
package com.zenmelin.rpt.balance.view;

import com.zenmelin.rpt.acctetc.rm.bpo.IAccountBookManageBPO;
import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.ReportQueryGroupProDTO;
import com.zenmelin.rpt.app.ifmis.manage.ReportQueryGroupProDetailDTO;
import com.zenmelin.rpt.app.util.Util;
import com.zenmelin.rpt.app.view.report.IBook;
import com.zenmelin.rpt.app.view.report.table.ColumnModel;
import com.zenmelin.rpt.app.view.report.table.TableMouseListener;
import com.zenmelin.rpt.app.view.report.table.TableUtil;
import com.zenmelin.rpt.balance.util.BalanceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public final class BalanceBook extends IBook {

	private static final long serialVersionUID = 1L;
	
	private JTable table, realTable;

	private String title, accountSys, term, accountElement, heading, amtUnit = "单位：元";
	private JScrollPane jscroll;
	/**
	 * Search values captured by initCondition and read later by getColumnModels and getBookData.
	 */
	private Map conditionMap = new HashMap();
	private String accountKey = "ACCOUNT", accountName = "科目";
	/**
	 * Element maps for the current account system type; their columncode and elementname keys
	 * label the group columns.
	 */
	private List elementlist = new ArrayList();

	public BalanceBook() {
		this.init();
	}

	private void init() {
		this.table = new JTable();
		this.jscroll = new JScrollPane();
		this.setViewportView(this.jscroll);
	}

	public JTable getTable() {
		// Null until getReportTable has run; after clearBook it is an empty table with no columns
		// to copy.
		if (realTable == null) {
			return null;
		}
		int colCount = realTable.getColumnCount();// 得到列数
		for (int i = 0; i < colCount; i++) {
			String caption = realTable.getColumnName(i);
			// Widths are matched by caption, which works because both tables take their columns
			// from the same model, so user resizing carries into the returned table.
			realTable.getColumn(caption).setWidth(table.getColumn(caption).getWidth());
		}
		return realTable;
	}

	public String getTitle() {
		return this.title;
	}

	public String getAccountElement() {
		return this.accountElement;
	}

	public String getAmtUnit() {
		return amtUnit;
	}

	public String getAccountSys() {
		return this.accountSys;
	}

	public String getTerm() {
		return this.term;
	}

	public String getHeading() {
		return this.heading;
	}

	/**
	 * Synchronized on this book, so concurrent createBook calls rebuild the tables one at a time.
	 */
	public synchronized void createBook() {			
		this.createReportTable();
	}

	protected void initCondition() {
		// Takes a fresh snapshot of the toolbar and condition-panel values on every load.
		this.conditionMap = BalanceFrame.getInstance().getToolPanel()
				.getSearchValue();
		try {
			// On failure elementlist keeps its earlier contents; without a match, group columns
			// are labelled with their column codes.
			elementlist = BalanceUtil.reportManageService.findElementByAcctSysType(Integer
					.parseInt(Application.acctsystype));
		} catch (Exception e) {
			e.printStackTrace();
		}
		StringBuffer stb = new StringBuffer();
		stb.append(Util.getYear(Application.acctyear)).append("年");

		stb.append("余额表");

		this.title = stb.toString();

		this.accountSys = this.getAccountSysString();
		this.term = this.getTermString(conditionMap);
		this.accountElement = " ";

		// AMTUNIT and NUM are cast to Integer, and a missing key leaves null in the inherited
		// amtUnitNum and num fields.
		this.amtUnit = (String) this.conditionMap.get("AMTUNITNAME");
		this.amtUnitNum = (Integer) this.conditionMap.get("AMTUNIT");
		this.num = (Integer) this.conditionMap.get("NUM");

	}
	

	private String getAccountSysString() {
		String sysStr = "账套：";
		IAccountBookManageBPO accountService = (IAccountBookManageBPO) Main.app
				.getBean("/RPT/ACCTETC/AccountBookService");
		try {
			Map map = accountService.findElementValueListByElementCode(
					"ACCTSYSTYPE", "acctsystypeid=" + Application.acctsystype);

			// Appends each key-name pair with no separator, so one entry with key K and name N
			// gives 账套：K-N.
			for (Iterator it = map.keySet().iterator(); it.hasNext();) {
				String key = (String) it.next();
				sysStr += key + "-" + ((Map) map.get(key)).get("name");
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(BalanceFrame.getInstance(), e
					.getMessage(), "信息提示", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}
		return sysStr;
	}

	protected ColumnModel[] getDefaultColumnModels() {
		
		// Each descriptor packs code, label, type, width and a last field into one
		// underscore-separated string, the same five parts the first entry gives as an array.
		return new ColumnModel[] {
				new ColumnModel(new String[] { accountKey, accountName,
						"String", "192", "1" }),
				new ColumnModel("YEARSTARTBAL_年初余额_Number_120_3"),
				new ColumnModel("STARTBAL_期初余额_Number_120_3"),
				new ColumnModel("DEBIT_本期借方发生额_Number_120_3"),
				new ColumnModel("CREDIT_本期贷方发生额_Number_120_3"),
				new ColumnModel("YEARDEBIT_借方累计发生额_Number_120_3"),
				new ColumnModel("YEARCREDIT_贷方累计发生额_Number_120_3"),
				new ColumnModel("DC_借 / 贷_String_60_2"),
				new ColumnModel("ENDBAL_期末余额_Number_120_3"),
				};
	}

	public ColumnModel[] getColumnModels() {
		ColumnModel[] defColumnModels = this.getStoreColumns(this.conditionMap);
		// All stored columns after the first are the fixed balance columns, kept in their stored
		// order.
		ColumnModel[] columnModels = new ColumnModel[defColumnModels.length - 1];
		System.arraycopy(defColumnModels, 1, columnModels, 0,
				columnModels.length);
		// The first stored column is the leading column that group scheme columns may replace.
		ColumnModel columnModel = defColumnModels[0];
		ColumnModel[] tmpcolumnModel = null;
		// ISSHOWCLOUMN must hold an Integer; any value other than 1 lets the selected group scheme
		// supply the leading columns.
		if (((Integer)conditionMap.get("ISSHOWCLOUMN")).intValue()!=1) {
			ReportQueryGroupProDTO dto = BalanceFrame.getInstance().getToolPanel().getSelectGroup();
			if (dto != null) {
				ColumnModel[] w = new ColumnModel[dto.getColumnList().size()];
				for (int i = 0; i < w.length; i++) {
					ReportQueryGroupProDetailDTO detail = (ReportQueryGroupProDetailDTO) dto.getColumnList().get(i);
					
					String columnName = detail.getColumnCode();
					for (Iterator iter = elementlist.iterator(); iter.hasNext();) {
						Map map = (Map) iter.next();
						String columnCode = (String) map.get("columncode");
						// With several matching elements the last one's name wins.
						if (columnCode != null && columnCode.equals(detail.getColumnCode())) {
							columnName = (String) map.get("elementname");	
						}										
					}
					
					w[i] = new ColumnModel(new String[] { detail.getColumnCode() ,columnName, "String", "160", "1" });
				}
				// A scheme with no columns falls back to the single leading column.
				if (w.length == 0) {
					w = new ColumnModel[] { columnModel };
				}
				
				tmpcolumnModel = w;
			} else {
				tmpcolumnModel = new ColumnModel[] { columnModel };
			}
		} else {
			tmpcolumnModel = new ColumnModel[] { columnModel };
		}
		
		// Layout is OBEJCT, ROWINDEX, the leading columns, then the balance columns; for example,
		// 2 scheme columns and 8 balance columns give 2+2+8 = 12.
		ColumnModel[] c = new ColumnModel[2 + tmpcolumnModel.length + columnModels.length];
		
		c[0] = new ColumnModel(new String[] {"OBEJCT","对象","String", "0", "1"});
		c[1] = new ColumnModel("ROWINDEX_序号_String_30_2");
		System.arraycopy(tmpcolumnModel, 0, c, 2, tmpcolumnModel.length);

		System.arraycopy(columnModels, 0, c, tmpcolumnModel.length + 2,
				columnModels.length);
		return c;
	}

	private void createReportTable() {
		this.getReportTable();

		this.jscroll.setViewportView(table);
		// The listener is created only for its effect on the shown table; the instance is not
		// kept.
		new TableMouseListener(this.table,null);

	}

	private List getBookData() throws Exception {
		IAccountBookManageBPO accountBookService = (IAccountBookManageBPO) Main.app
				.getBean("/RPT/ACCTETC/AccountBookService");

		Map reportParam = new HashMap();
		reportParam.putAll(this.conditionMap);

		// The service gets this function name under FUNCTION, together with a copy of every search
		// value; conditionMap itself is not changed.
		reportParam.put("FUNCTION", "Pkg_Cal_Ltrpt_Balance.GetAccountBalance");

		Object o = null;
		// The loop walks conditionMap while editing the reportParam copy, so removing keys does
		// not disturb iteration. A key such as X_ids that has text before _ids and a non-null
		// value becomes X, with semicolons turned into commas, and X_ids and X_texts are dropped.
		// For example, DEPT_ids="1;2" gives DEPT="1,2".
		for (Iterator it = conditionMap.keySet().iterator(); it.hasNext();) {
			o = it.next();
			String key = o + "";
			if (key.indexOf("_ids") > 0) {
				o = reportParam.get(o);
				if (o != null) {
					key = key.replace("_ids", "");
					reportParam.put(key, (o + "").replace(";", ","));
					reportParam.remove(key + "_ids");
					reportParam.remove(key + "_texts");
				}
			}
		}
		return accountBookService.getReportData(reportParam);
	}

	/**
	 * Rows go into the model both tables share; the inherited getReportRow builds each one from
	 * the record, the column codes and the index i.
	 */
	private void fillReportTable(List<Map> list, String[] columns) {
		DefaultTableModel model = (DefaultTableModel) this.table.getModel();
		for (int i = 0; i < list.size(); i++) {
			model.addRow(this.getReportRow(list.get(i), columns, i));
		}
	}

	public JFrame getFrame() {
		return BalanceFrame.getInstance();
	}

	public void clearBook() {
		// Replaces both tables instead of clearing the model, so getTable afterwards returns an
		// empty table rather than stale rows.
		this.table = new JTable();
		this.realTable = new JTable();
		this.jscroll.getViewport().setView(table);
	}

	@Override
	public JTable getReportTable() {
		this.initCondition();
		ColumnModel[] newColumnModels = this.getColumnModels();
		String[] columnNames = TableUtil.getColumn(newColumnModels, 0);
		String[] columnLabels = TableUtil.getColumn(newColumnModels, 1);
		// One model feeds both tables, so rows added later appear in each.
		DefaultTableModel dm = new DefaultTableModel(new String[][] {},
				columnLabels);
		this.table = new JTable(dm) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		// realTable is rendered before the data loads, and the shown table only after it is
		// filled.
		this.realTable=new JTable(dm);
		//表格格式化
		TableUtil.renderReportTable(this.realTable, newColumnModels);
		List list;
		try {
			list = this.getBookData();
		} catch (Exception e) {
			// If the query fails, the user is told and the table still gets its headers but no
			// rows.
			list = new ArrayList();
			e.printStackTrace();
			JOptionPane.showMessageDialog(BalanceFrame.getInstance(), "数据查询出错！");
		}
		fillReportTable(list, columnNames);
		//表格格式化
		TableUtil.renderReportTable(this.table, newColumnModels);
		return realTable;
	}
}
