/*
 * Holds one report page definition: page code and name, level and name-mode settings for accounts,
 * agencies and expenditure functions, digest and detail options, catalog display mode, lock state,
 * last statistics time, page total and a client sort string. RptPageDefineDAO lists these ordered
 * by pagecode and saves, updates or deletes them whole. All numeric fields are primitive int, so
 * an unset value reads 0. Only the three String fields and lasttime can be null.
 */
package com.zenmelin.rpt.fm.rpt.rptpage;

import gov.calridor.framework.dto.CommonDTO;

import java.util.Date;

/**
 * 报表页面定义
 */
public class LtRptPageDefineDTO extends CommonDTO {
	private static final long serialVersionUID = -9196628011792129861L;
	private String pagecode;	//报表页编码
	private String pagename;		//报表页名称，页编码相同的页，页名称必须相同
	private int accountlevel;		//科目级次
	private int accountnamemode;		//科目名称模式
	private int agencylevel;		//单位级次
	private int agencynamemode;		//单位名称模式
	private int expfunclevel;		//支出科目级次
	private int expfuncnamemode;		//支出科目名称模式
	private int digestmode;		//摘要模式
	private int isgetdetail;		//是否取明细
	private int needsumbank;		//可以小结的汇总科目
	private int catalogmode;		//报表目录显示模式 0：报表编码方式显示 1：报表页名称方式显示 2：自定义
	/**
	 * A new object also starts at 0, so a page whose state was never set reads as normal rather
	 * than locked.
	 */
	private int state;		//状态 0：正常 1：锁定
	private Date lasttime;		//最后统计页面时间
	private int totalpage;		//总页数
	private String orderstring;		//客户端显示排序字符
	public int getAccountlevel() {
		return accountlevel;
	}
	public void setAccountlevel(int accountlevel) {
		this.accountlevel = accountlevel;
	}
	public int getAccountnamemode() {
		return accountnamemode;
	}
	public void setAccountnamemode(int accountnamemode) {
		this.accountnamemode = accountnamemode;
	}
	public int getAgencylevel() {
		return agencylevel;
	}
	public void setAgencylevel(int agencylevel) {
		this.agencylevel = agencylevel;
	}
	public int getAgencynamemode() {
		return agencynamemode;
	}
	public void setAgencynamemode(int agencynamemode) {
		this.agencynamemode = agencynamemode;
	}
	public int getCatalogmode() {
		return catalogmode;
	}
	public void setCatalogmode(int catalogmode) {
		this.catalogmode = catalogmode;
	}
	public int getDigestmode() {
		return digestmode;
	}
	public void setDigestmode(int digestmode) {
		this.digestmode = digestmode;
	}
	public int getExpfunclevel() {
		return expfunclevel;
	}
	public void setExpfunclevel(int expfunclevel) {
		this.expfunclevel = expfunclevel;
	}
	public int getExpfuncnamemode() {
		return expfuncnamemode;
	}
	public void setExpfuncnamemode(int expfuncnamemode) {
		this.expfuncnamemode = expfuncnamemode;
	}
	public int getIsgetdetail() {
		return isgetdetail;
	}
	public void setIsgetdetail(int isgetdetail) {
		this.isgetdetail = isgetdetail;
	}
	public Date getLasttime() {
		return lasttime;
	}
	/**
	 * Stores the caller's Date object itself, so later changes to that Date show through
	 * getLasttime().
	 */
	public void setLasttime(Date lasttime) {
		this.lasttime = lasttime;
	}
	public int getNeedsumbank() {
		return needsumbank;
	}
	public void setNeedsumbank(int needsumbank) {
		this.needsumbank = needsumbank;
	}
	public String getOrderstring() {
		return orderstring;
	}
	public void setOrderstring(String orderstring) {
		this.orderstring = orderstring;
	}
	public String getPagecode() {
		return pagecode;
	}
	public void setPagecode(String pagecode) {
		this.pagecode = pagecode;
	}
	public String getPagename() {
		return pagename;
	}
	public void setPagename(String pagename) {
		this.pagename = pagename;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getTotalpage() {
		return totalpage;
	}
	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}
	

	
	
	
}
