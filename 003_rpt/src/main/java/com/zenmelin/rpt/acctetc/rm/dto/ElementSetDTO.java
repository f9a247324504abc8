/*
 * Carries one report element customization: element code and name, a start/end level range and
 * sequence, plus the owning account system, user, report, agency and account. It is a plain
 * Serializable bean with no logic and, unlike AccountElementSetDTO, has no procedure name, source
 * element or account-book type.
 */
package com.zenmelin.rpt.acctetc.rm.dto;

import java.io.Serializable;

public class ElementSetDTO implements Serializable {

	/**
	 * The same serialVersionUID as AccountElementSetDTO; it only guards this class's own
	 * serialized form.
	 */
	private static final long serialVersionUID = 3368752835389276303L;
	private int id; //要素定制编号
	private int acctsystype;//科目体系编号
	private String elementcode; //要素编码
	private String elementname;//要素名称
	/**
	 * startlevel and endlevel are stored as given, with no check that start does not exceed end.
	 */
	private int startlevel;//起始级次
	private int endlevel;//结束级次
	private int elementseq;//要素顺序
	private int userid;//用户ID
	/**
	 * reportid, hsagency and acctid are ints defaulting to 0, so an unset key reads as 0.
	 */
	private int reportid;//报表编号
	private int hsagency;//机构ID
	private int acctid;//科目表ID
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public int getAcctsystype() {
		return acctsystype;
	}
	public void setAcctsystype(int acctsystype) {
		this.acctsystype = acctsystype;
	}
	public String getElementcode() {
		return elementcode;
	}
	public void setElementcode(String elementcode) {
		this.elementcode = elementcode;
	}
	public String getElementname() {
		return elementname;
	}
	public void setElementname(String elementname) {
		this.elementname = elementname;
	}
	public int getStartlevel() {
		return startlevel;
	}
	public void setStartlevel(int startlevel) {
		this.startlevel = startlevel;
	}
	public int getEndlevel() {
		return endlevel;
	}
	public void setEndlevel(int endlevel) {
		this.endlevel = endlevel;
	}
	public int getElementseq() {
		return elementseq;
	}
	public void setElementseq(int elementseq) {
		this.elementseq = elementseq;
	}
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}

	public int getHsagency() {
		return hsagency;
	}
	public void setHsagency(int hsagency) {
		this.hsagency = hsagency;
	}
	public int getAcctid() {
		return acctid;
	}
	public void setAcctid(int acctid) {
		this.acctid = acctid;
	}

	public int getReportid() {
		return reportid;
	}
	public void setReportid(int reportid) {
		this.reportid = reportid;
	}
	
}
