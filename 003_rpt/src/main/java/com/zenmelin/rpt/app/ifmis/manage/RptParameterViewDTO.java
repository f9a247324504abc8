/*
 * Carries one report parameter definition as a serializable bean: its identity, label and type,
 * where and how its value is obtained, whether input is required, and whether rights are checked
 * against a table. Each field has a plain getter and setter with no logic, so the codes listed in
 * the field comments are kept only by the code that fills and reads the object.
 */
package com.zenmelin.rpt.app.ifmis.manage;

import java.io.Serializable;

/**
 * Serializable, so every field below, including the nullable Integer ones, travels with the object
 * when it is serialized.
 */
public class RptParameterViewDTO implements Serializable{
	/**
	 * Version stamp checked on deserialization; altering it rejects data written under the old
	 * value.
	 */
	private static final long serialVersionUID = -3001194191070058184L;

	/**
	 * 参数ID
	 */
	private Integer parameterid;
	
	/**
	 * 报表ID
	 */
	private Integer rptid;
	
	/**
	 * 参数名称
	 */
	private String parametername;
	
	/**
	 * 参数类型：0：代码字段，1：非代码字段，默认：0
	 */
	private String parametertype;
	
	/**
	 * 参数类型名称
	 */
	private String parametertypename;
	
	/**
	 * 参数标签
	 */
	private String paralabel;
	
	/**
	 *取值来源: 0-手工取值  1-智能取值
	 */
	private String getvaluesource;
	
	/**
	 *取值来源名称
	 */
	private String getvaluesourcename;
	
	/**
	 *是否执行查询UI，0：是；1：否
	 */
	private Integer isaddmodel;
	
	/**
	 *智能化取值类型  0-普通参数 1- 日期 2- 婴儿
	 */
	private Integer getvaluetype;
	
	/**
	 *智能化取值类型名称
	 */
	private String getvaluetypename;
	
	/**
	 *是否必须录入，0：否；1：是
	 */
	private Integer ismustinput;
	
	/**
	 * 是否判断权限 0-否 1-是
	 */
	private int isctrlright;
	
	/**
	 *权限匹配的数据源
	 */
	private String isctrlrightname;
	
	/**
	 *表名
	 */
	private String tablename;
	
	/**
	 *表别名
	 */
	private String tablealias;
	
	/**
	 * 取值来源值得
	 */
	private String dateSource;
	
	/**
	 * 0控制权限但最终取值不用这个值，这个值只是用于控制权限的计算方式！<br/>
	 * 1当前用户<br/>
	 * 2经办人<br/>
	 * 3财政<br/>
	 * 4录入员<br/>
	 * 5审核员<br/>
	 */
	private Integer dateSourceType;
	

	public String getGetvaluesource() {
		return getvaluesource;
	}

	/**
	 * The codes for this field are strings such as "0" and "1", so they must be compared as text
	 * with equals, not as numbers.
	 */
	public void setGetvaluesource(String getvaluesource) {
		this.getvaluesource = getvaluesource;
	}

	public String getGetvaluesourcename() {
		return getvaluesourcename;
	}

	public void setGetvaluesourcename(String getvaluesourcename) {
		this.getvaluesourcename = getvaluesourcename;
	}

	public Integer getGetvaluetype() {
		return getvaluetype;
	}

	public void setGetvaluetype(Integer getvaluetype) {
		this.getvaluetype = getvaluetype;
	}

	public String getGetvaluetypename() {
		return getvaluetypename;
	}

	public void setGetvaluetypename(String getvaluetypename) {
		this.getvaluetypename = getvaluetypename;
	}

	public Integer getIsaddmodel() {
		return isaddmodel;
	}

	public void setIsaddmodel(Integer isaddmodel) {
		this.isaddmodel = isaddmodel;
	}

	/**
	 * Primitive int, so a new instance returns 0, which the field comment gives as no rights
	 * check, until setIsctrlright is called.
	 */
	public int getIsctrlright() {
		return isctrlright;
	}

	public void setIsctrlright(int isctrlright) {
		this.isctrlright = isctrlright;
	}

	public String getIsctrlrightname() {
		return isctrlrightname;
	}

	public void setIsctrlrightname(String isctrlrightname) {
		this.isctrlrightname = isctrlrightname;
	}

	public Integer getIsmustinput() {
		return ismustinput;
	}

	/**
	 * Accepts null; the field comment gives only 0 and 1, and nothing here rejects other values.
	 */
	public void setIsmustinput(Integer ismustinput) {
		this.ismustinput = ismustinput;
	}

	public String getParalabel() {
		return paralabel;
	}

	public void setParalabel(String paralabel) {
		this.paralabel = paralabel;
	}

	public Integer getParameterid() {
		return parameterid;
	}

	public void setParameterid(Integer parameterid) {
		this.parameterid = parameterid;
	}

	public String getParametername() {
		return parametername;
	}

	public void setParametername(String parametername) {
		this.parametername = parametername;
	}

	public String getParametertype() {
		return parametertype;
	}

	public void setParametertype(String parametertype) {
		this.parametertype = parametertype;
	}

	public String getParametertypename() {
		return parametertypename;
	}

	public void setParametertypename(String parametertypename) {
		this.parametertypename = parametertypename;
	}

	public Integer getRptid() {
		return rptid;
	}

	/**
	 * rptid is an Integer, so an unset report id reads null, and unboxing it then throws
	 * NullPointerException.
	 */
	public void setRptid(Integer rptid) {
		this.rptid = rptid;
	}

	public String getTablealias() {
		return tablealias;
	}

	public void setTablealias(String tablealias) {
		this.tablealias = tablealias;
	}

	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	/**
	 * @return the dateSource
	 */
	public String getDateSource() {
		return dateSource;
	}

	/**
	 * @param dateSource the dateSource to set
	 */
	public void setDateSource(String dateSource) {
		this.dateSource = dateSource;
	}

	/**
	 * @return the dateSourceType
	 */
	public Integer getDateSourceType() {
		return dateSourceType;
	}

	/**
	 * @param dateSourceType the dateSourceType to set
	 */
	public void setDateSourceType(Integer dateSourceType) {
		// Stores any Integer, including null or values outside the codes 0 to 5 listed in the
		// field comment.
		this.dateSourceType = dateSourceType;
	}
}
