/*
 * Carries the data model and print model strings of one report, keyed by reportid. These are the
 * same three values that LtReportDTO holds in its own fields of those names. The fields have
 * package access and no logic beyond getters and setters.
 */
package com.zenmelin.rpt.fm.rpt.rptmanager.dto;

import gov.calridor.framework.dto.CommonDTO;

import java.io.Serializable;

/**
 * Report spec field entity.
 * 
 */
public class LtReportSpecFieldDTO extends CommonDTO implements Serializable {
	private static final long serialVersionUID = -7982163114750415743L;

	// Fields

	Integer reportid;
	
	String rptdatamodel;

	String rptprintmodel;

	public Integer getReportid() {
		return reportid;
	}

	public void setReportid(Integer reportid) {
		this.reportid = reportid;
	}

	public String getRptdatamodel() {
		return rptdatamodel;
	}

	public String getRptprintmodel() {
		return rptprintmodel;
	}

	public void setRptdatamodel(String rptdatamodel) {
		this.rptdatamodel = rptdatamodel;
	}

	public void setRptprintmodel(String rptprintmodel) {
		this.rptprintmodel = rptprintmodel;
	}
	
}
