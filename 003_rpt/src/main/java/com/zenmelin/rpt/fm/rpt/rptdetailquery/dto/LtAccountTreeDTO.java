/*
 * Holds one account of an account system as a tree node: its id, system type, code, name and the
 * id of its parent.
 */
package com.zenmelin.rpt.fm.rpt.rptdetailquery.dto;

import java.io.Serializable;

/**
 * 账套科目树的一个节点：科目及其上级科目。
 */
public class LtAccountTreeDTO implements Serializable {

	private static final long serialVersionUID = 6680724018530466941L;
	private int acctid;
	private int acctsystypeid;
	private String acctcode;
	private String acctname;
	/**
	 * The parent is linked by id, not by reference, so building a tree means matching each node's
	 * superid to another node's acctid.
	 */
	private int superid;

	public int getAcctid() {
		return acctid;
	}

	public void setAcctid(int acctid) {
		this.acctid = acctid;
	}

	public int getAcctsystypeid() {
		return acctsystypeid;
	}

	public void setAcctsystypeid(int acctsystypeid) {
		this.acctsystypeid = acctsystypeid;
	}

	public String getAcctcode() {
		return acctcode;
	}

	public void setAcctcode(String acctcode) {
		this.acctcode = acctcode;
	}

	public String getAcctname() {
		return acctname;
	}

	public void setAcctname(String acctname) {
		this.acctname = acctname;
	}

	public int getSuperid() {
		return superid;
	}

	public void setSuperid(int superid) {
		this.superid = superid;
	}
}
