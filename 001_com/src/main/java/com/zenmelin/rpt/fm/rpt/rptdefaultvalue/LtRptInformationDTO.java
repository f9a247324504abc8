/*
 * Holds one row of the report listing that RptParamsDefaultDAO.findRptInformation builds by
 * joining the report, report type and account-system-type tables. Each field is set from one
 * selected column, and the class has no logic of its own.
 */
package com.zenmelin.rpt.fm.rpt.rptdefaultvalue;

import com.zenmelin.framework.dto.CommonDTO;

public class LtRptInformationDTO extends CommonDTO {
	
	private static final long serialVersionUID = 5348635914517397865L;
	
	/**
	 * Report key. It is a primitive int, so a SQL NULL read through ResultSet.getInt arrives as 0.
	 */
	private int reportid;
	 
	 private String reportcode;
	 
	 private String reportspec;
	 
	 private int reporttypeid;
	 
	 private int creater;
	 
	 /**
	  * Comes from the report type row, not the report row, as do systemcode, acctsystypeid and
	  * superid.
	  */
	 private String reporttypename;

	 /**
	  * The query filters on this column, so every DTO in one result list carries the same value
	  * that was passed to findRptInformation.
	  */
	 private String systemcode ;
	 
	 private int acctsystypeid ;
	 
	 private int superid ;
	 
	 /**
	  * This field and accsystypespec are read from the account-system-type table, joined through
	  * acctsystypeid.
	  */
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
