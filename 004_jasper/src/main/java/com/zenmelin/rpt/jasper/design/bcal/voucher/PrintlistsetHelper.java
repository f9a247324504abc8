/*
 * Turns a list of PrintlistsetDTO rows into layout numbers for a voucher report. Each getter names
 * an element code and an attribute code, and getElementValue scans the list for the first row
 * matching both and converts its value. Derived sizes are built from those lookups: the right
 * margin from page width, left margin and column width, and the rows per page from the page height
 * left after the fixed bands. A code pair absent from the list yields 0, which then flows into
 * those sums.
 */
package com.zenmelin.rpt.jasper.design.bcal.voucher;

import com.zenmelin.rpt.jasper.util.LTSpaceUtil;

import java.util.List;

/**
 * 	凭证打印尺寸和打印类型帮助类
 * 	@see PrintlistsetDTO
 */
public class PrintlistsetHelper {
	
	/* 打印对象名称 */
	public static final String Pro_page = "PAGE";
	public static final String Pro_margin = "MARGIN";
	public static final String Pro_title = "TITLE";
	public static final String Pro_date = "DATE";
	public static final String Pro_acctsystype = "ACCTSYSTYPE";
	public static final String Pro_header = "HEADER";
	public static final String Pro_sub = "SUB";
	public static final String Pro_total = "TOTAL";
	public static final String Pro_director = "DIRECTOR";
	
	/* 尺寸属性名称 */
	public static final String Att_width = "WIDTH";
	public static final String Att_height = "HEIGHT";
	public static final String Att_top = "TOP";
	public static final String Att_left = "LEFT";//Pro_page、Pro_margin拥有的属性
	
	public static final String Pro_linenum = "LINENUM";
	public static final String Pro_col = "COL";
	
	public static final String Att_col1 = "COL1";
	public static final String Att_col2 = "COL2";
	public static final String Att_col3 = "COL3";
	public static final String Att_col4 = "COL4";
	public static final String Att_num = "NUM";//Pro_linenum的属性
	
	/* 字体、字号 */
	public static final String DEFAULT_fontName = "宋体"; //默认字体
	public static final int DEFAULT_fontSize = 10;         //默认字号
	public static final int Title_fontSize = 18;           //标题字号
	
	/**
	 * Raw list whose elements must all be PrintlistsetDTO, each with procode and attcode set,
	 * because getElementValue casts every element and calls equals on both codes.
	 */
	private List printlistsetList;
	
	public PrintlistsetHelper(List printlistsetList) {
		this.printlistsetList = printlistsetList;
	}
	
	public int getPageWidth() {
		return getElementValue(Pro_page, Att_width);
	}
	
	public int getPageHeight() {
		return getElementValue(Pro_page, Att_height);
	}
	
	public int getMarginLeft() {
		return getElementValue(Pro_margin, Att_left);
	}
	
	/* 右边空间等于 打印纸张宽度 - 左边空间 - 每页凭证（子报表）的宽度 */
	public int getMarginRight() {
		// Example: a page width of 800 px, a left margin of 40 px and a column width of 700 px
		// leave a right margin of 60 px. The result goes negative if the columns plus the left
		// margin exceed the page.
		return getPageWidth() - getMarginLeft() - getColumnWidth();
	}
	
	public int getMarginTop() {
		return getElementValue(Pro_margin, Att_top);
	}
	
	public int getMarginBottom() {
		// A constant 10 that is not looked up in the settings list and not converted from
		// millimetres like the other margins; getLinenum subtracts it.
		return 10;
	}
	
	public int getCol1Width() {
		return getElementValue(Pro_col, Att_col1);
	}
	
	public int getCol2Width() {
		return getElementValue(Pro_col, Att_col2);
	}
	
	public int getCol3Width() {
		return getElementValue(Pro_col, Att_col3);
	}
	
	public int getCol4Width() {
		return getElementValue(Pro_col, Att_col4);
	}
	
	public int getColumnWidth() {
		// The four configured column widths plus 5 extra pixels; getMarginRight subtracts this
		// total from the page width.
		return getCol1Width() + getCol2Width() + getCol3Width() 
			+ getCol4Width() + 5;
	}
	
	public int getTitleHeight() {
		return getElementValue(Pro_title, Att_height);
	}
	
	public int getDateHeight() {
		return getElementValue(Pro_date, Att_height);
	}
	
	public int getAcctsystypeHeight() {
		return getElementValue(Pro_acctsystype, Att_height);
	}
	
	public int getHeaderHeight() {
		return getElementValue(Pro_header, Att_height);
	}
	
	public int getSubHeight() {
		return getElementValue(Pro_sub, Att_height);
	}
	
	/* 每页分录行数   参数：凭证每页打印份数，为1时取配置值，否则按页面剩余高度计算 */
	public int getLinenum(int printPerNum) {
		// With one voucher per page, the configured NUM row count is used directly; any other
		// count derives the rows from the space left after the header and footer bands.
		if (printPerNum == 1) {
			return getElementValue(Pro_linenum, Att_num);
		} else {
			// Integer division drops any partial row: if the subtractions leave 400 px and the SUB
			// height is 30 px, the result is 13. A SUB height of 0, as happens when that setting
			// is absent, makes this division throw ArithmeticException.
			return (getPageHeight() - getMarginTop() - getMarginBottom()
					- getTitleHeight() - getDateHeight() - getAcctsystypeHeight()
					- getHeaderHeight() - getTotalHeight() - getDirectorHeight()
					) / getSubHeight();
		}
		
	}
	
	public int getTotalHeight() {
		return getElementValue(Pro_total, Att_height);
	}
	
	public int getDirectorHeight() {
		return getElementValue(Pro_director, Att_height);
	}
	
	/* 根据 打印对象 和 属性 获得值，配置中尺寸单位为毫米，返回像素值；LINENUM直接返回行数 */
	private int getElementValue(String procode, String attcode) {
		// Stays 0 when no row matches both codes.
		int value = 0;
		for (int i = 0; i < printlistsetList.size(); i++) {
			PrintlistsetDTO dto = (PrintlistsetDTO) printlistsetList.get(i);
			// The first matching row wins and the loop stops there, so a duplicate pair later in
			// the list is ignored. Matching is case-sensitive, and VoucherDAO upper-cases both
			// codes to fit the upper-case constants used here.
			if (dto.getProcode().equals(procode) && dto.getAttcode().equals(attcode)) {
				// LINENUM holds a row count, so it is truncated (25.9 becomes 25) instead of going
				// through the millimetre conversion.
				if (procode.equals(Pro_linenum)) {
					value = (int) dto.getValue();
				} else {
					value = LTSpaceUtil.mmToPixels(dto.getValue());
				}
				break;
			}
		}
		
		return value;
	}
}
