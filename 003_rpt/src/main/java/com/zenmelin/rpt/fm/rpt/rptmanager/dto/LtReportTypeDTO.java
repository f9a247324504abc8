/*
 * Describes one node in a tree of report types. The node links to its parent both by superid and
 * by a parenttype object reference, and nothing here keeps the two in agreement. The constants
 * pair a system code with a menu code for two systems. hashCode is cached and built only from
 * reporttypeid, while equals also compares reporttypename.
 */
package com.zenmelin.rpt.fm.rpt.rptmanager.dto;

import gov.calridor.framework.dto.CommonDTO;

import java.io.Serializable;
import java.util.Date;

public class LtReportTypeDTO extends CommonDTO implements Serializable {
	

	private static final long serialVersionUID = 1314572073683190600L;
	/** 资金系统代码值 */
	public static final String SYSCODE_ACCT = "01";
	/** 预算系统代码值 */
	public static final String SYSCODE_BDG = "02";
	/** 资金系统菜单代码 */
	public static final String MENUCODE_ACCT = "rpt";
	/** 预算系统菜单代码 */
	public static final String MENUCODE_BDG = "BDG-90";
	private Integer reporttypeid;

	private String reporttypename;

	private Integer superid;
	
	/**
	 * Object link to the parent type, set apart from superid. toString on the parent returns only
	 * its name.
	 */
	private LtReportTypeDTO parenttype;
	
	
	private Integer creater;
	
	
	private Integer acctsystypeid;
	//系统 代码 
	private String systemcode;

	private Date createdate;

	private Integer engine;

	
	private String apptype;
	
	private Integer menuid;
	
	public Integer getMenuid() {
		return menuid;
	}

	public void setMenuid(Integer menuid) {
		this.menuid = menuid;
	}

	public Integer getCreater(){
		return creater;
	}

    public Integer getReporttypeid(){
		return reporttypeid;
	}

	public String getReporttypename(){
		return reporttypename;
	}

	public void setCreater(Integer integer){
		creater = integer;
	}

	public void setReporttypeid(Integer string){
		reporttypeid = string;
		// Resetting to 0 makes the next hashCode call recompute from the new id.
		hashValue = 0;
	}

	public void setReporttypename(String string){
		reporttypename = string;
	}
	
	public void setParenttype(LtReportTypeDTO parenttype ){
		this.parenttype =  parenttype;
	}
	public LtReportTypeDTO getParenttype(){
		return parenttype ;
	}
	/**
	 * Caches the hash on first call; setting reporttypeid clears the cache. Setting it after the
	 * object has entered a hash-based collection moves its hash, so set the id first.
	 */
	private int hashValue = 0; // to cache the hash value
	/**
	 * 0 marks "not yet computed", so a result that happens to be 0 is recomputed on every call.
	 */
	public int hashCode() {
		if (hashValue == 0) {
			int result = 17;	
			// Example: id 5 gives 37*17+5 = 634. A null id gives 629.
			result = 37 * result
					 + (getReporttypeid() == null ? 0 : this.getReporttypeid().hashCode());				 
			hashValue = result;
		}
		return hashValue;		
	}

	//判断对象是否相等
	public boolean equals(Object other) {
		// Two objects are unequal only when both ids and both names are non-null and either pair
		// differs. If either id or either name is null, any two instances compare equal. For
		// example, ids 1 and 2 with one null name return true.
		if (null == other) return false;
		if (!(other instanceof LtReportTypeDTO)) return false;

		LtReportTypeDTO castOther = (LtReportTypeDTO) other;
		Integer thisReporttypeid = castOther.getReporttypeid();
		String thisReporttypename = castOther.getReporttypename();
		
	
		//主键等
		if (thisReporttypeid != null && this.reporttypeid != null) {
			if (thisReporttypename != null && this.reporttypename != null) {
				if( !thisReporttypeid.equals(this.reporttypeid) 
					||!thisReporttypename.equals(this.reporttypename))return false;
			}
		}
		// This line is also reached when both ids and both names match, or when a null stops the
		// comparison.
		return true;
	}

	public Integer getAcctsystypeid() {
		return acctsystypeid;
	}

	public void setAcctsystypeid(Integer acctsystypeid) {
		this.acctsystypeid = acctsystypeid;
	}

	public Date getCreatedate() {
		return createdate;
	}

	public void setCreatedate(Date createdate) {
		this.createdate = createdate;
	}

	public String getSystemcode() {
		return systemcode;
	}

	public void setSystemcode(String systemcode) {
		this.systemcode = systemcode;
	}

	public Integer getSuperid() {
		return superid;
	}

	public void setSuperid(Integer superid) {
		this.superid = superid;
	}

	/**
	 * @return the engine
	 */
	public final Integer getEngine() {
		return engine;
	}

	/**
	 * @param engine the engine to set
	 */
	public final void setEngine(Integer engine) {
		this.engine = engine;
	}

	/**
	 * @return the appType
	 */
	public final String getApptype() {
		return apptype;
	}

	/**
	 * @param appType the appType to set
	 */
	public final void setApptype(String appType) {
		this.apptype = appType;
	}


	/**
	 * Returns the name alone, so an unnamed type prints as null, and types with the same name
	 * print the same.
	 */
	public String toString(){
		return reporttypename ;
	}

}
