/*
 * Carries one account combination a report can use: its id, rule and description, its account,
 * level and parent combination, filled through setters only.
 */
package com.zenmelin.rpt.fm.rpt.accountrange;

import java.io.Serializable;

/**
 * 报表可用的科目组合（VW_COAPAGES_WITHLEVEL 的一行）。
 */
public class LtRptCoaCompagesRuleDTO implements Serializable {

	/**
	 * Fixed serial id; changing it breaks deserialization of instances serialized before the
	 * change.
	 */
	private static final long serialVersionUID = -4170532919283624170L;
	private int coacompagesid;
	/**
	 * flexibilityid and account are held here but not in LtRptCOACompagesDTO; the other fields
	 * share names with that class.
	 */
	private int flexibilityid;
	private String coacompagesrule;
	private String coacompagesrulespec;
	private String coaaccountcode;
	private String coaaccountspec;
	/**
	 * acctsystype is a String here while LtRptCOACompagesDTO holds it as an int, so copying
	 * between the two needs a conversion, e.g. Integer.parseInt("1") gives 1.
	 */
	private String acctsystype;
	private String account;
	private int levelno;
	private String fundtype;
	/**
	 * Each int field prefixed by i sits beside a String field of the same name, and the setters
	 * write each field independently.
	 */
	private int ifundtype;
	private String bdgagency;
	private int ibdgagency;
	private String expfunc;
	private int iexpfunc;
	private String expeconormic;
	private int iexpeconormic;
	/**
	 * supercoacompagesid is an int and stays 0 when never set, while supercoacompagescode stays
	 * null.
	 */
	private int supercoacompagesid;
	private String supercoacompagescode;
	/**
	 * Each bak field is stored apart from its unsuffixed counterpart, so the two can differ.
	 */
	private String coaaccountcodebak;
	private String coaaccountspecbak;

	public void setCoacompagesid(int coacompagesid) {
		this.coacompagesid = coacompagesid;
	}

	public void setFlexibilityid(int flexibilityid) {
		this.flexibilityid = flexibilityid;
	}

	public void setCoacompagesrule(String coacompagesrule) {
		this.coacompagesrule = coacompagesrule;
	}

	public void setCoacompagesrulespec(String coacompagesrulespec) {
		this.coacompagesrulespec = coacompagesrulespec;
	}

	public void setCoaaccountcode(String coaaccountcode) {
		this.coaaccountcode = coaaccountcode;
	}

	public void setCoaaccountspec(String coaaccountspec) {
		this.coaaccountspec = coaaccountspec;
	}

	public void setAcctsystype(String acctsystype) {
		this.acctsystype = acctsystype;
	}

	public void setAccount(String account) {
		this.account = account;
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
