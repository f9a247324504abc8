/*
 * Carries one account book's printable content for batch printing or table-of-contents generation:
 * the JTable plus the header texts shown above it. It has no logic. Every field starts null, and
 * the setters store whatever reference they are given.
 */
package com.zenmelin.rpt.designer.account;

import javax.swing.JTable;

/**
 * 批量打印、生成目录时一本账簿的打印内容：表格及表头信息，code 为科目（节点）编码，用于记录页码
 */
public class AccountPrintDTO {

	/**
	 * The table itself is printed, so later changes to it show up in the printout.
	 */
	private JTable table;

	private String term;

	private String title;

	private String accountElement;

	private String accountSys;

	/**
	 * Amount unit text, a header field kept apart from the table data.
	 */
	private String amtUnit;

	private String code;

	public JTable getTable() {
		return table;
	}

	public void setTable(JTable table) {
		this.table = table;
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAccountElement() {
		return accountElement;
	}

	public void setAccountElement(String accountElement) {
		this.accountElement = accountElement;
	}

	public String getAccountSys() {
		return accountSys;
	}

	public void setAccountSys(String accountSys) {
		this.accountSys = accountSys;
	}

	public String getAmtUnit() {
		return amtUnit;
	}

	public void setAmtUnit(String amtUnit) {
		this.amtUnit = amtUnit;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
