/*
 * Row object that RptParamsDefaultDAO.findRptInformation fills from a join of the report, report
 * type and account-system type tables. There is one instance for each report that has parameters,
 * and it only carries values, computing nothing.
 */
package com.zenmelin.rpt.fm.rpt.rptdefaultvalue;

import gov.calridor.framework.dto.CommonDTO;

public class LtRptInformationDTO extends CommonDTO {
	private static final long serialVersionUID = 5348635914517397865L;
	/**
	 * reportid through creater come from t_rptmanager, reporttypename, systemcode, acctsystypeid
	 * and superid come from t_rpttype, and the two accsystype strings come from
	 * t_fmaccountsystemtype.
	 */
	private int reportid;
	private String reportcode;
	private String reportspec;
	private int reporttypeid;
	private int creater;
	private String reporttypename;
	private String systemcode;
	private int acctsystypeid;
	/**
	 * Like every int field here it is read with getInt, so a NULL in the source column arrives as
	 * 0 rather than as an absent value.
	 */
	private int superid;
	private String accsystypecode;
	private String accsystypespec;

	public String getAccsystypecode() {
		return accsystypecode;
	}
	public void setAccsystypecode(String accsystypecode) {
		this.accsystypecode = accsystypecode;
	}
	public String getAccsystypespec() {
		return accsystypespec;
	}
	public void setAccsystypespec(String accsystypespec) {
		this.accsystypespec = accsystypespec;
	}
	public int getAcctsystypeid() {
		return acctsystypeid;
	}
	public void setAcctsystypeid(int acctsystypeid) {
		this.acctsystypeid = acctsystypeid;
	}
	public int getCreater() {
		return creater;
	}
	public void setCreater(int creater) {
		this.creater = creater;
	}
	public int getReportid() {
		return reportid;
	}
	public void setReportid(int reportid) {
		this.reportid = reportid;
	}
	public String getReportspec() {
		return reportspec;
	}
	public void setReportspec(String reportspec) {
		this.reportspec = reportspec;
	}
	public int getReporttypeid() {
		return reporttypeid;
	}
	public void setReporttypeid(int reporttypeid) {
		this.reporttypeid = reporttypeid;
	}
	public String getReporttypename() {
		return reporttypename;
	}
	public void setReporttypename(String reporttypename) {
		this.reporttypename = reporttypename;
	}
	public int getSuperid() {
		return superid;
	}
	public void setSuperid(int superid) {
		this.superid = superid;
	}
	public String getSystemcode() {
		return systemcode;
	}
	public void setSystemcode(String systemcode) {
		this.systemcode = systemcode;
	}
	public String getReportcode() {
		return reportcode;
	}
	public void setReportcode(String reportcode) {
		this.reportcode = reportcode;
	}
	
	
}
