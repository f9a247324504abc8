/*
 * Plain holder pairing a data-permission element with the data source it is checked against; no
 * logic.
 */
package com.zenmelin.rpt.app.ifmis.integritycheck.dbcheck;

/**
 * 数据权限规则的数据项及其所在数据源（检查数据项在数据源表中是否有对应字段）。
 */
public class PurviewDTO {

	private String elementcode;
	/**
	 * Has a setter but no getter.
	 */
	private int menuid;
	private String code;
	private String name;
	private String tablecode;

	public String getElementcode() {
		return elementcode;
	}

	public void setElementcode(String elementcode) {
		this.elementcode = elementcode;
	}

	public void setMenuid(int menuid) {
		this.menuid = menuid;
	}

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
}
