/*
 * Plain holder for one data-source table column used by the data-dictionary check; no logic.
 */
package com.zenmelin.rpt.app.ifmis.integritycheck.dbcheck;

/**
 * 数据源表的字段（检查字段是否在平台数据字典中）。
 */
public class DisColumnDTO {

	private String code;
	private String name;
	/**
	 * Table code the column belongs to.
	 */
	private String tablecode;
	/**
	 * Column code that is matched against the dictionary.
	 */
	private String columncode;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTablecode() {
		return tablecode;
	}

	public void setTablecode(String tablecode) {
		this.tablecode = tablecode;
	}

	public String getColumncode() {
		return columncode;
	}

	public void setColumncode(String columncode) {
		this.columncode = columncode;
	}
}
