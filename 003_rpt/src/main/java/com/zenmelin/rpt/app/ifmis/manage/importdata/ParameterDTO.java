/*
 * Carries one report parameter as eight private fields, each with a plain getter and setter and no
 * other logic. The numeric fields are boxed Integer, so null (never set) stays distinct from 0,
 * and no setter checks its value.
 */
package com.zenmelin.rpt.app.ifmis.manage.importdata;

import java.io.Serializable;

/**
 * 报表参数实体<BR>
 * 用于对照老报表设计器参数说明文件的定义表：LtRptParameterDTO；<BR>
 * 该实体类对应的表为：T_RPTPARAMETER<BR>
 *
 */
public class ParameterDTO implements Serializable {

	private static final long serialVersionUID = 8140563120776685377L;
	
	private String parametername;//-- 参数名称（项目号、预算年度、主体、科目、账套等）
	private String parametertype;//-- 参数类型（供报表查询根据该参数的类型，拼写固定的SQL语句）
    private String paralabel;//-- 参数标签
    private String dateSource;//-- 数据来源内容
    private Integer dateSourceType;//-- 数据来源类型
    /**
     * The setter accepts any Integer or null; codes outside those listed are stored unchanged.
     */
    private Integer controltype;//-- 控制类型：1表示树；2表示下拉表；3表示下拉树；4表示下拉层次树
    /**
     * Held as an Integer, whereas LtRptParameterDTO, as bound in ReportCopyBO, yields fromTo as a
     * String, so moving the value between them needs a conversion.
     */
    private Integer fromTo;//-- 合成字段
    private String tablealias;//-- 表别名
    
	public Integer getControltype() {
		return controltype;
	}
	public void setControltype(Integer controltype) {
		this.controltype = controltype;
	}
	public String getDateSource() {
		return dateSource;
	}
	public void setDateSource(String dateSource) {
		this.dateSource = dateSource;
	}
	public Integer getDateSourceType() {
		return dateSourceType;
	}
	public void setDateSourceType(Integer dateSourceType) {
		this.dateSourceType = dateSourceType;
	}
	public String getParalabel() {
		return paralabel;
	}
	public void setParalabel(String paralabel) {
		this.paralabel = paralabel;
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
	public Integer getFromTo() {
		return fromTo;
	}
	public void setFromTo(Integer fromTo) {
		this.fromTo = fromTo;
	}
	public String getTablealias() {
		return tablealias;
	}
	public void setTablealias(String tablealias) {
		this.tablealias = tablealias;
	}
}
