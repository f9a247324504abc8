/*
 * Carries one saved query-configuration scheme for a report between layers: its id, owning report
 * and user, name, two int settings and a list of columns. It is Serializable, and toString returns
 * only the name, so a scheme displays as that name alone.
 */
package com.zenmelin.rpt.app.ifmis.manage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReportQueryGroupProDTO implements Serializable {
  
	/**
	 * 配置方案dto
	 */
	private static final long serialVersionUID = 3256158068621771300L;

	private int proId;
	
	private int reportId;
	
	private String proName;
	
	private String userId;
	
	private int acctsystype;
	
	private int hsagency;
	
	/**
	 * Starts as an empty list, so getColumnList returns null only if setColumnList was given null;
	 * the setter keeps the caller's list rather than a copy.
	 */
	private List columnList = new ArrayList();
	
	public List getColumnList() {
		return columnList;
	}

	public void setColumnList(List columnList) {
		this.columnList = columnList;
	}

	public int getProId() {
		return proId;
	}

	public void setProId(int proId) {
		this.proId = proId;
	}

	public int getReportId() {
		return reportId;
	}

	public void setReportId(int reportId) {
		this.reportId = reportId;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Returns the name alone, which is null if setProName was never called.
	 */
	public String toString() {
		return getProName();
	}

	public int getAcctsystype() {
		return acctsystype;
	}

	public void setAcctsystype(int acctsystype) {
		this.acctsystype = acctsystype;
	}

	public int getHsagency() {
		return hsagency;
	}

	public void setHsagency(int hsagency) {
		this.hsagency = hsagency;
	}
}
