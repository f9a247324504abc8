/*
 * Carries one account of an account system with its combination rule, level and parent
 * combination, filled field by field through setters; the class declares no getters.
 */
package com.zenmelin.rpt.fm.rpt.accountrange;

import java.io.Serializable;

/**
 * 账套科目及其科目组合规则（VW_COAACCOUNT_WITHLEVEL 的一行）。
 */
public class LtRptCOACompagesDTO implements Serializable {

	/**
	 * Fixed so serialized instances stay readable across builds; changing it makes objects
	 * serialized before the change fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 7386409261470871528L;
	private int coacompagesid;
	private int acctsystype;
	private String coaaccountcode;
	private String coaaccountspec;
	private String coacompagerule;
	private String coacompagesrulespec;
	private int levelno;
	/**
	 * Several values come as a String field plus an int field of the same name prefixed by i
	 * (fundtype and ifundtype, bdgagency and ibdgagency, expfunc and iexpfunc, expeconormic and
	 * iexpeconormic); each setter writes only its own field, so keeping a pair consistent is up to
	 * the caller.
	 */
	private String fundtype;
	private int ifundtype;
	private String bdgagency;
	private int ibdgagency;
	private String expfunc;
	private int iexpfunc;
	private String expeconormic;
	private int iexpeconormic;
	/**
	 * Like every int field here, this stays 0 until its setter runs, and that cannot be told apart
	 * from a stored 0.
	 */
	private int supercoacompagesid;
	private String supercoacompagescode;
	/**
	 * The bak fields are stored apart from coaaccountcode and coaaccountspec, so setting one
	 * leaves the other untouched.
	 */
	private String coaaccountcodebak;
	private String coaaccountspecbak;

	public void setCoacompagesid(int coacompagesid) {
		this.coacompagesid = coacompagesid;
	}

	public void setAcctsystype(int acctsystype) {
		this.acctsystype = acctsystype;
	}

	public void setCoaaccountcode(String coaaccountcode) {
		this.coaaccountcode = coaaccountcode;
	}

	public void setCoaaccountspec(String coaaccountspec) {
		this.coaaccountspec = coaaccountspec;
	}

	public void setCoacompagerule(String coacompagerule) {
		this.coacompagerule = coacompagerule;
	}

	public void setCoacompagesrulespec(String coacompagesrulespec) {
		this.coacompagesrulespec = coacompagesrulespec;
	}

	public void setLevelno(int levelno) {
		this.levelno = levelno;
	}

	public void setFundtype(String fundtype) {
		this.fundtype = fundtype;
	}

	public void setIfundtype(int ifundtype) {
		this.ifundtype = ifundtype;
	}

	public void setBdgagency(String bdgagency) {
		this.bdgagency = bdgagency;
	}

	public void setIbdgagency(int ibdgagency) {
		this.ibdgagency = ibdgagency;
	}

	public void setExpfunc(String expfunc) {
		this.expfunc = expfunc;
	}

	public void setIexpfunc(int iexpfunc) {
		this.iexpfunc = iexpfunc;
	}

	public void setExpeconormic(String expeconormic) {
		this.expeconormic = expeconormic;
	}

	public void setIexpeconormic(int iexpeconormic) {
		this.iexpeconormic = iexpeconormic;
	}

	public void setSupercoacompagesid(int supercoacompagesid) {
		this.supercoacompagesid = supercoacompagesid;
	}

	public void setSupercoacompagescode(String supercoacompagescode) {
		this.supercoacompagescode = supercoacompagescode;
	}

	public void setCoaaccountcodebak(String coaaccountcodebak) {
		this.coaaccountcodebak = coaaccountcodebak;
	}

	public void setCoaaccountspecbak(String coaaccountspecbak) {
		this.coaaccountspecbak = coaaccountspecbak;
	}
}
