/*
 * Groups the conditions of one account detail query: the account set, a period range from
 * startterm to endterm, a leaf-account switch, the rule spelling, the account codes and a prepared
 * account condition string. Every setter stores its value unchanged and applies no check.
 */
package com.zenmelin.rpt.fm.rpt.rptdetailquery.dto;

public class LtAcctDetailCaseDTO {
	private int acctsystypeid; 	//账套ID
	private int startterm; 	//期间
	private int endterm;
	/**
	 * An int switch rather than a boolean; an unset bean reads 0.
	 */
	private int isunacct; 	//是否按末级科目查询
	private String acctrule; 	//规则拼写
	private String acctvaules; 	//科目代码
	private String wheresub; 	//包含的科目条件
	
	public String getAcctrule() {
		return acctrule;
	}
	public void setAcctrule(String acctrule) {
		this.acctrule = acctrule;
	}
	public int getAcctsystypeid() {
		return acctsystypeid;
	}
	public void setAcctsystypeid(int acctsystypeid) {
		this.acctsystypeid = acctsystypeid;
	}
	public String getAcctvaules() {
		return acctvaules;
	}
	public void setAcctvaules(String acctvaules) {
		this.acctvaules = acctvaules;
	}
	public int getEndterm() {
		return endterm;
	}
	public void setEndterm(int endterm) {
		this.endterm = endterm;
	}
	public int getIsunacct() {
		return isunacct;
	}
	public void setIsunacct(int isunacct) {
		this.isunacct = isunacct;
	}
	public int getStartterm() {
		return startterm;
	}
	public void setStartterm(int startterm) {
		this.startterm = startterm;
	}
	public String getWheresub() {
		return wheresub;
	}
	public void setWheresub(String wheresub) {
		this.wheresub = wheresub;
	}
}
