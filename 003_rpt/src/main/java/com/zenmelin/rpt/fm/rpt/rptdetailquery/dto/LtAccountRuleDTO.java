/*
 * Carries one account rule row for the detail query: the rule, account-set type and account ids, a
 * display flag, the rule's codes, names and code-format string, and an account code. It extends
 * the framework's CommonDTO and fixes serialVersionUID, so serialized instances stay compatible
 * while the field set is unchanged.
 */
package com.zenmelin.rpt.fm.rpt.rptdetailquery.dto;

import gov.calridor.framework.dto.CommonDTO;

public class LtAccountRuleDTO extends CommonDTO{
	private static final long serialVersionUID = 2211566752231759706L;
	/**
	 * The three ids are primitive ints, so a bean that was never filled reports 0 for each of them
	 * instead of null.
	 */
	private int acctruleid;
	private int acctsystypeid;
	private int acctid;
	private int isdisplay; // 是否显示
	private String rulecodes; // 编码
	private String rulenames; // 名称
	private String rulecodefmts; // code规则拼写的ID
	private String acctcode;
	
	public int getAcctid() {
		return acctid;
	}
	public void setAcctid(int acctid) {
		this.acctid = acctid;
	}
	public int getAcctruleid() {
		return acctruleid;
	}
	public void setAcctruleid(int acctruleid) {
		this.acctruleid = acctruleid;
	}
	public int getAcctsystypeid() {
		return acctsystypeid;
	}
	public void setAcctsystypeid(int acctsystypeid) {
		this.acctsystypeid = acctsystypeid;
	}
	public int getIsdisplay() {
		return isdisplay;
	}
	public void setIsdisplay(int isdisplay) {
		this.isdisplay = isdisplay;
	}
	public String getRulecodes() {
		return rulecodes;
	}
	public void setRulecodes(String rulecodes) {
		this.rulecodes = rulecodes;
	}
	public String getRulenames() {
		return rulenames;
	}
	public void setRulenames(String rulenames) {
		this.rulenames = rulenames;
	}
	public String getRulecodefmts() {
		return rulecodefmts;
	}
	public void setRulecodefmts(String rulecodefmts) {
		this.rulecodefmts = rulecodefmts;
	}
	public String getAcctcode() {
		return acctcode;
	}
	public void setAcctcode(String acctcode) {
		this.acctcode = acctcode;
	}
	
	

}
