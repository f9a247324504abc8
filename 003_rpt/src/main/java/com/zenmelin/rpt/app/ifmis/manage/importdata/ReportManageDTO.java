/*
 * Carries one report record as twelve plain fields with getters and setters and no other logic;
 * Integer fields stay null until set, and no setter checks its value.
 */
package com.zenmelin.rpt.app.ifmis.manage.importdata;

import java.io.Serializable;

/**
 * 报表Code实体<BR>
 * 用于对照老报表设计器参数说明文件的定义表：LtRptDto；<BR>
 * 该实体类对应的表为：T_ltrpt<BR>
 * 
 *
 */
public class ReportManageDTO implements Serializable  {

	
	private static final long serialVersionUID = 8064154802308356430L;
	
    /**
     * An Integer here but a String in ImportAndExportReportDTO, so code moving the id between them
     * must convert it.
     */
    private Integer reportId;//-- 报表ID
    private Integer typeId;//-- 报表种类ID外键：对应 type表中的typeid的值
    /**
     * Stored apart from typeId; changing typeId does not update this name, so a caller must set
     * both together.
     */
    private String typeName;//-- type表中的name值
    private String reportspec;//-- 报表名称
    private String rptdatamodel;//-- 报表标识
    private Integer amtunit;//-- 金额单位
    private String reportcode;//-- 报表Code
    private Integer engine;//-- 报表引擎类型
    /**
     * showmenu, ispublic and isgroup are Integer flags; null stays distinct from 0, and any other
     * number is stored as given.
     */
    private Integer showmenu;//-- 是否显示菜单
    private Integer ispublic;//-- 是否为公用报表
    private Integer isgroup;//-- 是否为报表组
    /**
     * Set independently of isgroup; nothing here requires a group id when isgroup is set, or
     * clears it otherwise.
     */
    private Integer rptgroupid;//-- 报表组的ID
    
	public Integer getAmtunit() {
		return amtunit;
	}
	public void setAmtunit(Integer amtunit) {
		this.amtunit = amtunit;
	}
	public Integer getEngine() {
		return engine;
	}
	public void setEngine(Integer engine) {
		this.engine = engine;
	}
	public Integer getIsgroup() {
		return isgroup;
	}
	public void setIsgroup(Integer isgroup) {
		this.isgroup = isgroup;
	}
	public Integer getIspublic() {
		return ispublic;
	}
	public void setIspublic(Integer ispublic) {
		this.ispublic = ispublic;
	}
	public String getReportcode() {
		return reportcode;
	}
	public void setReportcode(String reportcode) {
		this.reportcode = reportcode;
	}
	public Integer getReportId() {
		return reportId;
	}
	public void setReportId(Integer reportId) {
		this.reportId = reportId;
	}
	public String getReportspec() {
		return reportspec;
	}
	public void setReportspec(String reportspec) {
		this.reportspec = reportspec;
	}
	public String getRptdatamodel() {
		return rptdatamodel;
	}
	public void setRptdatamodel(String rptdatamodel) {
		this.rptdatamodel = rptdatamodel;
	}
	public Integer getRptgroupid() {
		return rptgroupid;
	}
	public void setRptgroupid(Integer rptgroupid) {
		this.rptgroupid = rptgroupid;
	}
	public Integer getShowmenu() {
		return showmenu;
	}
	public void setShowmenu(Integer showmenu) {
		this.showmenu = showmenu;
	}
	public Integer getTypeId() {
		return typeId;
	}
	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
