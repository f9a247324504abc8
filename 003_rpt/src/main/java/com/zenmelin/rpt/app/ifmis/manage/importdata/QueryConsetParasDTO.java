/*
 * Carries one query-condition parameter of a report as twenty plain fields with getters and
 * setters. Several values come as a code and a display name in separate fields: datasouretype and
 * datasouretypename, datasoure and datasourename, defaultvalue and defaultvaluename, ismustinput
 * and ismustinputname, controltype and controltypename, and toparametername and
 * toparameternamename. Setting one of a pair never updates its partner, so a caller that changes a
 * code must also set the name. No setter validates or converts its input.
 */
package com.zenmelin.rpt.app.ifmis.manage.importdata;

import java.io.Serializable;

/**
 * 查询条件参数实体类；<BR>
 * 用于对照老报表设计器参数说明文件的定义表：RptParamInterFaceDTO；<BR>
 * 该实体类对应的表为：T_RPTQUERYCONSEPARAS。<BR>
 * 
 * 
 */
public class QueryConsetParasDTO implements Serializable {
	private static final long serialVersionUID = -6178189980468632550L;

	private String toparametername;// 联动的查询条件参数。
	private String toparameternamename;//-- 联动的查询条件参数名称
	private String controlname;// 控制名称。
	private Integer datasouretype;// 数据源类型。
	private String datasouretypename;// 数据源类型名称。
	private String datasoure;// 数据源。
	private String datasourename;//-- 数据来源名称
	private String  defaultvalue;//-- 默认值
	private String  defaultvaluename;//-- 默认值名称
	private Integer ismustinput;// 是否必录。
	private String  ismustinputname; //-- 是否必录名称
	/**
	 * Numeric code that controltypename describes in words; either may be null on its own.
	 */
	private Integer controltype;
	private String controltypename;// 控制类型名称。
	private Integer ishide;//-- 是否隐藏
	/**
	 * Only stored here; nothing in this class sorts entries by it.
	 */
	private Integer coaorderno;//-- 显示顺序
	/**
	 * Because the field name begins with get, its accessors are getGetvaluetype and
	 * setGetvaluetype.
	 */
	private Integer getvaluetype;
	/**
	 * A String, while the other flag-like fields (ismustinput, ishide, istree) are Integer, so
	 * values must be passed in the matching type.
	 */
	private String isdefault;//-- 是否为默认值
	private Integer fromTo;//-- 合成字段
	private Integer istree;
	/**
	 * Camel case, so the accessors are getReturnFieldName and setReturnFieldName, not the
	 * all-lowercase form used by most fields here.
	 */
	private String returnFieldName;//-- 取参数值的字段

	public String getControlname() {
		return controlname;
	}

	public void setControlname(String controlname) {
		this.controlname = controlname;
	}

	public Integer getControltype() {
		return controltype;
	}

	public void setControltype(Integer controltype) {
		this.controltype = controltype;
	}

	public String getControltypename() {
		return controltypename;
	}

	public void setControltypename(String controltypename) {
		this.controltypename = controltypename;
	}

	public String getDatasoure() {
		return datasoure;
	}

	public void setDatasoure(String datasoure) {
		this.datasoure = datasoure;
	}

	public String getDatasourename() {
		return datasourename;
	}

	public void setDatasourename(String datasourename) {
		this.datasourename = datasourename;
	}

	public Integer getDatasouretype() {
		return datasouretype;
	}

	public void setDatasouretype(Integer datasouretype) {
		this.datasouretype = datasouretype;
	}

	public String getDatasouretypename() {
		return datasouretypename;
	}

	public void setDatasouretypename(String datasouretypename) {
		this.datasouretypename = datasouretypename;
	}

	public String getDefaultvalue() {
		return defaultvalue;
	}

	public void setDefaultvalue(String defaultvalue) {
		this.defaultvalue = defaultvalue;
	}

	public String getDefaultvaluename() {
		return defaultvaluename;
	}

	public void setDefaultvaluename(String defaultvaluename) {
		this.defaultvaluename = defaultvaluename;
	}

	public Integer getIshide() {
		return ishide;
	}

	public void setIshide(Integer ishide) {
		this.ishide = ishide;
	}

	public Integer getIsmustinput() {
		return ismustinput;
	}

	public void setIsmustinput(Integer ismustinput) {
		this.ismustinput = ismustinput;
	}

	public String getIsmustinputname() {
		return ismustinputname;
	}

	public void setIsmustinputname(String ismustinputname) {
		this.ismustinputname = ismustinputname;
	}

	public String getToparametername() {
		return toparametername;
	}

	public void setToparametername(String toparametername) {
		this.toparametername = toparametername;
	}

	public String getToparameternamename() {
		return toparameternamename;
	}

	public void setToparameternamename(String toparameternamename) {
		this.toparameternamename = toparameternamename;
	}

	public Integer getCoaorderno() {
		return coaorderno;
	}

	public void setCoaorderno(Integer coaorderno) {
		this.coaorderno = coaorderno;
	}

	public Integer getGetvaluetype() {
		return getvaluetype;
	}

	public void setGetvaluetype(Integer getvaluetype) {
		this.getvaluetype = getvaluetype;
	}

	public Integer getFromTo() {
		return fromTo;
	}

	public void setFromTo(Integer fromTo) {
		this.fromTo = fromTo;
	}

	public String getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}

	public Integer getIstree() {
		return istree;
	}

	public void setIstree(Integer istree) {
		this.istree = istree;
	}

	public String getReturnFieldName() {
		return returnFieldName;
	}

	/**
	 * Like every setter here, stores the value as given; passing null clears it.
	 */
	public void setReturnFieldName(String returnFieldName) {
		this.returnFieldName = returnFieldName;
	}

	
}
