/*
 * Carries one public parameter setting as six plain fields with getters and setters and nothing
 * else; Integer fields stay null until set, and no value is checked.
 */
package com.zenmelin.rpt.app.ifmis.manage.importdata;

import java.io.Serializable;

/**
 * 公共参数配置实体<BR>
 * 用于对照老报表设计器参数说明文件的定义表：LtRptParameterDTO；<BR>
 * 该实体类对应的表为：T_RPTPUBLICPARAS。<BR>
 * 
 * 
 */
public class PubParametersDTO implements Serializable {
	private static final long serialVersionUID = -5292663483134299250L;
	
   private String parametername;//-- 参数名称（项目号、预算年度、主体、科目、账套等）
   private String paralabel;//-- 参数说明
   /**
    * Any Integer is accepted; values beyond the three listed codes are stored without complaint.
    */
   private Integer datasouretype;//-- 该表对应的T_ltrpt的datasourtype字段。含义：0sql；1http；2sap
   private Integer rpttype;//-- 报表类型：-- 1固定表2自定义表
   private String datasoure;//-- 该表对应的T_ltrpt的datasourcefrom
   /**
    * Named in camel case, so its accessors are getControlType and setControlType, unlike
    * getControltype in ParameterDTO; code copying between the two must call each by its own name.
    */
   private Integer controlType;// 控件类型

   
	public Integer getControlType() {
		return controlType;
	}
	public void setControlType(Integer controlType) {
		this.controlType = controlType;
	}
	public String getDatasoure() {
		return datasoure;
	}
	public void setDatasoure(String datasoure) {
		this.datasoure = datasoure;
	}
	public Integer getDatasouretype() {
		return datasouretype;
	}
	public void setDatasouretype(Integer datasouretype) {
		this.datasouretype = datasouretype;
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
	public Integer getRpttype() {
		return rpttype;
	}
	public void setRpttype(Integer rpttype) {
		this.rpttype = rpttype;
	}
}
