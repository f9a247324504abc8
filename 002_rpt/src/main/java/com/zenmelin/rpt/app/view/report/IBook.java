/*
 * Base for account book views shown in a scroll pane. Subclasses supply the default columns, the
 * table and the header texts. This class merges saved column widths into the defaults, writes live
 * widths back for saving, builds row arrays for the table, and formats the period text. Saved
 * widths apply only after setData has stored them; until then getStoreColumns returns the defaults
 * unchanged.
 */
package com.zenmelin.rpt.app.view.report;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.view.report.table.ColumnModel;
import com.zenmelin.rpt.app.view.report.table.TableUtil;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * 账簿的基类：子类生成报表表格并提供打印、导出所需的表头信息
 * <ul>
 * <li>createBook 生成账簿并显示</li>
 * <li>getReportTable 按条件查询并生成表格，getTable 取得当前表格</li>
 * <li>getDefaultColumnModels 默认列，getStoreColumns 在默认列上套用上次保存的列宽</li>
 * </ul>
 */
public abstract class IBook extends JScrollPane {

	private static final long serialVersionUID = 1L;

	/** 金额的小数位数 */
	protected int num = 2;

	/** 金额单位（1 元，1000 千元……） */
	protected int amtUnitNum = 1;

	/** 上次保存的列（KEY_name_type_len_align，以";"分隔） */
	private Object storeColumns;

	public abstract void createBook();

	protected abstract void initCondition();

	protected abstract ColumnModel[] getDefaultColumnModels();

	public abstract JTable getReportTable();

	public abstract JTable getTable();

	public abstract String getTitle();

	public abstract String getAccountElement();

	public abstract String getAmtUnit();

	public abstract String getTerm();

	public abstract String getAccountSys();

	public abstract JFrame getFrame();

	public abstract ColumnModel[] getColumnModels();

	/**
	 * 清空账簿
	 */
	public void clearBook() {
		setViewportView(null);
	}

	/**
	 * 放入上次保存的查询条件，取其中的列设置
	 */
	public void setData(Map data) {
		storeColumns = data.get(BaseTool.COLUMN_KEY);
	}

	/**
	 * 取得默认列，宽度按上次保存（setData 放入）的同键列设置
	 */
	protected ColumnModel[] getStoreColumns(Map conditionMap) {
		ColumnModel[] columns = getDefaultColumnModels();
		// Missing or blank saved settings return the defaults as they are.
		if (columns == null || storeColumns == null || storeColumns.toString().trim().length() == 0) {
			return columns;
		}
		String[] saved = storeColumns.toString().split(";");
		for (int i = 0; i < saved.length; i++) {
			// Each saved entry is parsed by ColumnModel, so a malformed entry throws. Entries are
			// matched by key, saved keys absent from the defaults are dropped, and only the width
			// is taken over, so the name, type and alignment always come from the defaults.
			ColumnModel savedColumn = new ColumnModel(saved[i]);
			for (int j = 0; j < columns.length; j++) {
				if (columns[j].getKey().equals(savedColumn.getKey())) {
					columns[j].setLength(savedColumn.getLength());
				}
			}
		}
		return columns;
	}

	/**
	 * 默认列的设置，以";"分隔，供关闭时保存：宽度取表格上的实际宽度，未显示的列保留上次保存的宽度
	 */
	public String getTableColumns() {
		// Starts from the defaults with saved widths, then takes the live width of each column
		// whose name matches a table header. Matching here is by name, not by key as in
		// getStoreColumns.
		ColumnModel[] columns = getStoreColumns(null);
		JTable table = getTable();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; columns != null && i < columns.length; i++) {
			for (int j = 0; table != null && j < table.getColumnCount(); j++) {
				if (columns[i].getName().equals(table.getColumnName(j))) {
					columns[i].setLength(table.getColumnModel().getColumn(j).getWidth());
				}
			}
			if (sb.length() > 0) {
				sb.append(";");
			}
			sb.append(columns[i].toString());
		}
		return sb.toString();
	}

	/**
	 * 按列键取一行数据：第0列放整行数据（供明细联查），ROWINDEX 为行号（rowIndex+1），
	 * 金额(BigDecimal)按金额单位和小数位格式化
	 */
	protected Object[] getReportRow(Map data, String[] columns, int rowIndex) {
		Object[] row = new Object[columns.length];
		for (int i = 0; i < columns.length; i++) {
			Object value = data.get(columns[i]);
			if (i == 0) {
				value = data;
			} else if ("ROWINDEX".equals(columns[i])) {
				value = rowIndex + 1;
			} else if (value instanceof BigDecimal) {
				value = TableUtil.getAMT((BigDecimal) value, amtUnitNum, num);
			}
			row[i] = value;
		}
		return row;
	}

	/**
	 * 期间说明。条件中有 STARTDATE、ENDDATE 时取之，否则取 TERM：
	 * "开始;结束" 为日期范围，数字为月份（0 为本月，负数为全年）
	 */
	protected String getTermString(Map conditionMap) {
		Object start = conditionMap.get("STARTDATE");
		Object end = conditionMap.get("ENDDATE");
		String term = conditionMap.get("TERM") + "";
		// TERM is read with + "", so a missing TERM becomes "null", which neither splits nor
		// parses and gives the whole year; "a;b" with no STARTDATE gives "期间：a 至 b".
		if (start == null && term.indexOf(";") > 0) {
			start = term.split(";")[0];
			end = term.split(";")[1];
		}
		if (start != null) {
			return "期间：" + start + " 至 " + end;
		}
		// E.g. "3" gives "3月"; "0" gives the current month, plus one because Calendar.MONTH starts
		// at 0; any non-numeric text counts as -1.
		int month = term.matches("-?\\d+") ? Integer.parseInt(term) : -1;
		if (month == 0) {
			month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		}
		return "期间：" + Application.acctyear + "年" + (month < 0 ? "全年" : month + "月");
	}
}
