/*
 * Static helpers for the pop-up date picker: year labels for its spinner, Chinese month names for
 * its combo and conversion between those names and the numbers 1 to 12. It also fills a 6-by-7
 * table with the days of a given month, placing day 1 under its weekday column.
 */
package com.zenmelin.rpt.app.view.rptview.multisheet;

import java.util.Calendar;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class DateChoiceActive {

	public static String[] initItemsYear() {
		// Seventy entries, 1980 through 2049; the picker's arrow buttons stop at these same two
		// years.
		String[] strY = new String[70];
		int i = 0;
		for (int j = 1980; j < 2050; j++) {
			strY[i++] = String.valueOf(j);
		}

		return strY;
	}

	public static void initItemsMonth(JComboBox box) {

		// Months are added in calendar order, so combo index i holds month i + 1.
		box.addItem("一月");
		box.addItem("二月");
		box.addItem("三月");
		box.addItem("四月");
		box.addItem("五月");
		box.addItem("六月");
		box.addItem("七月");
		box.addItem("八月");
		box.addItem("九月");
		box.addItem("十月");
		box.addItem("十一月");
		box.addItem("十二月");
	}

	/**
	 * 根据月份值获取combobox中对应的月份名称
	 * 
	 * @param i
	 *            月份值，小于1时为十二月，大于12时为一月
	 * @return 月份名称
	 */
	public static String initComboboxSelected(int i) {
		if (i < 1) {
			return "十二月";
		} else if (1 == i) {
			return "一月";
		} else if (2 == i) {
			return "二月";
		} else if (3 == i) {
			return "三月";
		} else if (4 == i) {
			return "四月";
		} else if (5 == i) {
			return "五月";
		} else if (6 == i) {
			return "六月";
		} else if (7 == i) {
			return "七月";
		} else if (8 == i) {
			return "八月";
		} else if (9 == i) {
			return "九月";
		} else if (10 == i) {
			return "十月";
		} else if (11 == i) {
			return "十一月";
		} else if (12 == i) {
			return "十二月";
		} else if (i > 12) {
			return "一月";
		}

		return "一月";

	}

	/**
	 * 为了获取对应点击的月份值 返回选中的Item 对应的下标
	 * 
	 * @param str
	 *            月份名称
	 * @return 月份值，无法识别时为0
	 */
	public static int getSelectItemValue(String str) {

		// Calling equals on the literal means a null str falls through to 0, like any unknown
		// name.
		if ("一月".equals(str)) {
			return 1;
		} else if ("二月".equals(str)) {
			return 2;
		} else if ("三月".equals(str)) {
			return 3;
		} else if ("四月".equals(str)) {
			return 4;
		} else if ("五月".equals(str)) {
			return 5;
		} else if ("六月".equals(str)) {
			return 6;
		} else if ("七月".equals(str)) {
			return 7;
		} else if ("八月".equals(str)) {
			return 8;
		} else if ("九月".equals(str)) {
			return 9;
		} else if ("十月".equals(str)) {
			return 10;
		} else if ("十一月".equals(str)) {
			return 11;
		} else if ("十二月".equals(str)) {
			return 12;
		} else {
			return 0;
		}
	}

	/**
	 * 获取当前年月为第一天的所在星期
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	private static int getCurrentMonthFirstDay(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, 1);
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so the result is 0 for Sunday up to 6
		// for Saturday, matching the table columns 日 to 六.
		return cal.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/**
	 * 获取当前月份的天数
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	private static int getCurrentMonthDays(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, 1);
		// getActualMaximum gives 28 or 29 for February depending on the year, and 30 or 31 for
		// other months.
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 设置table的值
	 * 
	 * @param year
	 * @param month
	 * @param row
	 */
	public static void updateMonthPanel(JTable table, DefaultTableModel model, int year, int month, Object[] row) {

		// 一号对应的星期
		int firstDay = getCurrentMonthFirstDay(year, month);
		// 总天数
		int days = getCurrentMonthDays(year, month);
		// Six rows of seven cells hold any month: the worst case, 31 days starting on a Saturday,
		// needs 6 + 31 = 37 cells.
		int dayMax = 1;
		for (int i = 0; i < 6; i++) {
			// Each call appends six rows, so the model must be empty beforehand; refreshTable
			// clears it before calling again.
			model.addRow(row);
			for (int j = 0; j < 7; j++) {
				String strDay = dayMax + "";
				// Cells after the last day get an empty string, which the click handler ignores.
				if (dayMax > days) {
					strDay = "";
				} else {
					// Only for day 1, j jumps to the weekday column. For a month starting on
					// Wednesday, firstDay is 3, so "1" goes into row 0, column 3, and columns 0 to
					// 2 keep the row's initial values. Setting firstDay to 0 below stops any
					// further jump.
					if (i == 0) {
						if (firstDay != 0) {
							j = firstDay;
						}
					}
				}
				table.setValueAt(strDay, i, j);
				firstDay = 0;
				dayMax++;
			}
		}

	}

}
