/*
 * Value object mirroring one row of t_rptparadefault: the saved default for one named parameter of
 * one report and one user, with its type and two string values, written and read by
 * RptParamsDefaultDAO.
 */
package com.zenmelin.rpt.fm.rpt.rptdefaultvalue;

import gov.calridor.framework.dto.CommonDTO;

public class LtRptParamsDefaultDTO extends CommonDTO {
	private static final long serialVersionUID = 3129567230630108292L;
	/**
	 * reportid and userid are copied into the insert as given, so they decide which report and
	 * which user the stored row belongs to.
	 */
	private int reportid;
	private String parametername;
	private String parametertype;
	private String mvalue;
	private String avalue;
	private int userid;
	
	
	public String getAvalue() {
		return avalue;
	}
	public void setAvalue(String avalue) {
		this.avalue = avalue;
	}
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public String getMvalue() {
		return mvalue;
	}
	public void setMvalue(String mvalue) {
		this.mvalue = mvalue;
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
	public int getReportid() {
		return reportid;
	}
	public void setReportid(int reportid) {
		this.reportid = reportid;
	}	
}
