/*
 * Plain holder for one registered data-source table used by the dictionary check; no logic.
 */
package com.zenmelin.rpt.app.ifmis.integritycheck.dbcheck;

/**
 * 数据源登记的表（检查数据源表是否在平台数据字典中）。
 */
public class DisTableDTO {

	private String name;
	private String code;
	/**
	 * Has a setter but no getter.
	 */
	private String tablecode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setTablecode(String tablecode) {
		this.tablecode = tablecode;
	}
}
