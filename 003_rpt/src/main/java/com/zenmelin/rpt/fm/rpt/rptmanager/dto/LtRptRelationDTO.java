/*
 * Holds one link between a report code, an account type code and a menu code with its subcode,
 * identified by an int itemid. It has only plain getters and setters. It implements Serializable
 * directly rather than extending CommonDTO. It declares no equals or hashCode of its own, so
 * instances compare by identity.
 */
package com.zenmelin.rpt.fm.rpt.rptmanager.dto;

import java.io.Serializable;

public class LtRptRelationDTO implements Serializable {
	private int itemid;
	private String reportcode;
	private String sysaccttypecode;
	private String menucode;
	private String menusubcode;
	public int getItemid() {
		return itemid;
	}
	public void setItemid(int itemid) {
		this.itemid = itemid;
	}
	public String getMenucode() {
		return menucode;
	}
	public void setMenucode(String menucode) {
		this.menucode = menucode;
	}
	public String getReportcode() {
		return reportcode;
	}
	public void setReportcode(String reportcode) {
		this.reportcode = reportcode;
	}
	public String getSysaccttypecode() {
		return sysaccttypecode;
	}
	public void setSysaccttypecode(String sysaccttypecode) {
		this.sysaccttypecode = sysaccttypecode;
	}
	public String getMenusubcode() {
		return menusubcode;
	}
	public void setMenusubcode(String menusubcode) {
		this.menusubcode = menusubcode;
	}
	

}
