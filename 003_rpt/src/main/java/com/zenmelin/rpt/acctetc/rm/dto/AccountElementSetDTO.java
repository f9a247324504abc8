/*
 * Carries one per-account element customization: element code, name and source element, a
 * start/end level range and sequence number, and the owning account, account system, user,
 * account-book type and procedure name. It is a plain Serializable bean with getters and setters
 * and no logic.
 */
package com.zenmelin.rpt.acctetc.rm.dto;

import java.io.Serializable;

public class AccountElementSetDTO implements Serializable {

	/**
	 * Has the same serialVersionUID value as ElementSetDTO; the two are separate classes, so the
	 * shared number does not link them.
	 */
	private static final long serialVersionUID = 3368752835389276303L;
	/**
	 * Unset int fields read as 0 rather than null, so 0 cannot be told apart from a missing id.
	 */
	private int id; //要素定制编号
	private String proname; // 存储过程名称
	private int acctid; //科目表ID
	private int acctsystype;//科目体系编号
	private String elementcode; //要素编码
	private String elementname;//要素名称
	private String sourceelement;//源要素编码
	/**
	 * No check keeps startlevel at or below endlevel; both default to 0.
	 */
	private int startlevel;//起始级次
	private int endlevel;//结束级次
	private int elementseq;//要素顺序
	private int userid;//用户ID
	private int accountbooktype;//账簿类型
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getAcctid() {
		return acctid;
	}
	public void setAcctid(int acctid) {
		this.acctid = acctid;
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
	public int getAccountbooktype() {
		return accountbooktype;
	}
	public void setAccountbooktype(int accountbooktype) {
		this.accountbooktype = accountbooktype;
	}

	public String getProname() {
		return proname;
	}
	public void setProname(String proname) {
		this.proname = proname;
	}
	public String getSourceelement() {
		return sourceelement;
	}
	public void setSourceelement(String sourceelement) {
		this.sourceelement = sourceelement;
	}

}
