/*
 * Carries one system parameter: its code, name, option and data strings, a remark, and metadata on
 * how the value is typed, edited and grouped. SystemSetService fills paramcode, paramdata and
 * paramname from a table row, or paramdata and paramoption with a formatted date for the
 * accounting-date code. The other fields are plain bean properties with no logic of their own.
 */
package com.zenmelin.rpt.common.serviceDto;

import gov.calridor.fasp2.fw.dto.fasp.FaspDTO;

import java.io.Serializable;

public class SystemSetDTO extends FaspDTO implements Serializable {

	private static final long serialVersionUID = -1718216327051337440L;
	
	/**
	 * Matched against the paramcode column of fw_t_systemset when the parameter is looked up.
	 */
	private String paramcode;
	private String paramname;
	/**
	 * SystemSetService sets this only for the accounting date, where it equals paramdata.
	 */
	private String paramoption;
	/**
	 * Holds the value as a string whatever datatype says; SystemSetService stores "" when the
	 * column is null.
	 */
	private String paramdata;
	private String remark;
	/**
	 * The primitive boolean and int fields read as false or 0 until set, so an unset value cannot
	 * be told apart from a real false or 0.
	 */
	private boolean isused;// 是否使用
	private String datatype;// 参数数据类型(STR为字符型、NUM为数字型、LOG为逻辑型、DAT为日期型、SQL为语句型
	private boolean dispensable;//是否为必选参数
	private boolean editable;//是否可由用户编辑
	private int datalength;//数据的有效长度
	private String editmask;//编辑串
	/**
	 * Declared as Integer rather than int, so it stays null until set instead of defaulting to 0.
	 */
	private Integer systemtype;//0公共类,1为国库,2为充值,3为业务,4为内控,5为动管,9其他
	private int edittype;//编辑类型
	private String elementcode; // 子账单要素
	
	public int getDatalength() {
		return datalength;
	}
	
	public void setDatalength(int datalength) {
		this.datalength = datalength;
	}
	
	public String getDatatype() {
		return datatype;
	}
	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}
	
	public boolean isDispensable() {
		return dispensable;
	}
	
	public void setDispensable(boolean dispensable) {
		this.dispensable = dispensable;
	}
	
	public boolean isEditable() {
		return editable;
	}
	
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	
	public String getEditmask() {
		return editmask;
	}
	
	public void setEditmask(String editmask) {
		this.editmask = editmask;
	}
	public boolean isIsused() {
		return isused;
	}
	public void setIsused(boolean isused) {
		this.isused = isused;
	}
	public String getParamcode() {
		return paramcode;
	}
	public void setParamcode(String paramcode) {
		this.paramcode = paramcode;
	}
	
	public String getParamdata() {
		return paramdata;
	}
	public void setParamdata(String paramdata) {
		this.paramdata = paramdata;
	}
	public String getParamname() {
		return paramname;
	}
	public void setParamname(String paramname) {
		this.paramname = paramname;
	}
	public String getParamoption() {
		return paramoption;
	}
	public void setParamoption(String paramoption) {
		this.paramoption = paramoption;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getEdittype() {
		return edittype;
	}
	public void setEdittype(int edittype) {
		this.edittype = edittype;
	}
	public Integer getSystemtype() {
		return systemtype;
	}
	public void setSystemtype(Integer systemtype) {
		this.systemtype = systemtype;
	}
	public String getElementcode() {
		return elementcode;
	}
	public void setElementcode(String elementcode) {
		this.elementcode = elementcode;
	}
	
}
