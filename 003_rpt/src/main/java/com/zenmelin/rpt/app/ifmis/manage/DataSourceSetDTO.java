/*
 * Serializable bean describing how one report parameter gets its data, with every value kept as a
 * string.
 */
package com.zenmelin.rpt.app.ifmis.manage;

import java.io.Serializable;

/**
 * 数据源设定VO
 */
public class DataSourceSetDTO implements Serializable {

	/**
	 * Fixed serialization id; keep it when fields change compatibly so stored copies still load.
	 */
	private static final long serialVersionUID = 6567044234382355181L;
    //参数名称
	private String name;
    //参数代码
	private String code;
    //默认值
	private String value;
    //Tree 树最下层树节点的Type
	private String dateSource;
    //值类型 0-数值型  1-字符型
	private String paraType;
    //tree 树默认展开到第几级
	private String dateSourceType;
    //控件类型
	private String controlType;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getControlType() {
		return controlType;
	}

	public void setControlType(String controlType) {
		this.controlType = controlType;
	}

	public String getDateSource() {
		return dateSource;
	}

	public void setDateSource(String dateSource) {
		this.dateSource = dateSource;
	}

	public String getDateSourceType() {
		return dateSourceType;
	}

	/**
	 * The expand level is kept as a string, so readers must parse it to a number themselves.
	 */
	public void setDateSourceType(String dateSourceType) {
		this.dateSourceType = dateSourceType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParaType() {
		return paraType;
	}

	/**
	 * Stored as text, so the 0 and 1 codes arrive as strings and are not checked here.
	 */
	public void setParaType(String paraType) {
		this.paraType = paraType;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}


}
