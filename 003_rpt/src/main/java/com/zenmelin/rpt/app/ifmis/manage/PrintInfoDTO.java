/*
 * Carries a report's print settings: whether to page, plus the text, font size, color and
 * alignment of the header and footer, tied to a report through rptId. Its only logic is in the two
 * content getters, which turn a missing text, or the literal text "null", into an empty string.
 */
package com.zenmelin.rpt.app.ifmis.manage;

import java.io.Serializable;

public class PrintInfoDTO implements Serializable {
	private static final long serialVersionUID = 2016255859586084711L;
	/**
	 * The paging flag is a string, not a boolean, and reads "0" until setIsPaging is called.
	 */
	private String isPaging="0";// 设置是否分页
	private String headerContext;
	private int headerFontSize;
	private String headerColor;
	private String headerAlign;
	private String footerContext;
	private int footerFontSize;
	private String footerColor;
	private String footerAlign;
	private int rptId;
	public String getFooterAlign() {
		return footerAlign;
	}

	public void setFooterAlign(String footerAlign) {
		this.footerAlign = footerAlign;
	}

	public String getFooterColor() {
		return footerColor;
	}

	public void setFooterColor(String footerColor) {
		this.footerColor = footerColor;
	}

	public String getFooterContext() {
		// The getter writes the empty string back into the field. After the first read, a stored
		// null or "null" is gone, so later reads and serialization see "".
		if(footerContext==null||footerContext.equals("null"))
			footerContext ="";
		return footerContext;
	}

	public void setFooterContext(String footerContext) {
		this.footerContext = footerContext;
	}

	public int getFooterFontSize() {
		return footerFontSize;
	}

	public void setFooterFontSize(int footerFontSize) {
		this.footerFontSize = footerFontSize;
	}

	public String getHeaderAlign() {
		return headerAlign;
	}

	public void setHeaderAlign(String headerAlign) {
		this.headerAlign = headerAlign;
	}

	public String getHeaderColor() {
		return headerColor;
	}

	public void setHeaderColor(String headerColor) {
		this.headerColor = headerColor;
	}

	public String getHeaderContext() {
		// Same normalization as the footer getter: null or the four-character text "null" becomes
		// "" and is stored back.
		if(headerContext==null||headerContext.equals("null"))
			headerContext ="";
		return headerContext;
	}

	public void setHeaderContext(String headerContext) {
		this.headerContext = headerContext;
	}

	public int getHeaderFontSize() {
		return headerFontSize;
	}

	public void setHeaderFontSize(int headerFontSize) {
		this.headerFontSize = headerFontSize;
	}

	public String getIsPaging() {
		return isPaging;
	}

	public void setIsPaging(String isPaging) {
		this.isPaging = isPaging;
	}

	public int getRptId() {
		return rptId;
	}

	public void setRptId(int rptId) {
		this.rptId = rptId;
	}
}
