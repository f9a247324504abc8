/*
 * Holds one printed page of a voucher. It carries the header fields, six parallel row slots filled
 * by index, the page's number and page count, and the voucher's running totals through this page.
 * The helper fills rows through the arrays the getters return, and the data source reads slots 0
 * to 5 as fields numbered 1 to 6, so all three classes share the six-slot layout.
 */
package com.zenmelin.rpt.jasper.design.bcal.voucher.twopage;

import java.math.BigDecimal;

/**
 * 凭证数据封装对象
 *
 */
public class VoucherDTO2Page {
	
	private String accountname;
	private String year;//年
	private String month;//月
	private String day;//日
	private Integer billid;//凭证编号
	private String billcode;//科目编码
	private String inclosurecount;//附件数
	
	/**
	 * These are parallel arrays: index k in each one describes the same row of this page.
	 */
	private String remark[]; //摘要
    private String subject[]; //科目名称
	private String debitsubject[]; //明细科目(借方)
	private String creditsubject[]; //明细科目(贷方)
	private Integer debit_credit[]; //借贷方向=1，向借 =-1，向贷
	private BigDecimal amt[];//合计
	private BigDecimal debitamt[];//借方数
	private BigDecimal creditamt[];//贷方数
	
	private String f_hjzg;
	private String f_jzr;
	private String f_shr;
	private String f_zdr;
	
	private Integer detailcount;//分录条数
	/**
	 * pageCount and pageNum are 0 until set, so isLastPage is true on a fresh object.
	 */
	private int pageCount;//当前凭证的总页数
	private int pageNum;//当前凭证的当前页数
	/**
	 * The helper fills this with the running sum of the amt column, from the voucher's first row
	 * through this page.
	 */
	private BigDecimal sumAmt;//合计金额：借方合计+贷方合计
	private BigDecimal sumDebitAmt;//合计金额：借方合计
	private BigDecimal sumCreditAmt;//合计金额：贷方合计
	
	/**
	 * Every row array gets exactly six slots, all null at first.
	 */
	public VoucherDTO2Page(){ 
		int count = 6;//每页凭证打印行数
		remark = new String[count];
		subject = new String[count];
		debitsubject = new String[count];
		creditsubject = new String[count];
		debit_credit=new Integer[count];
		
		amt=new BigDecimal[count];
		debitamt=new BigDecimal[count];
		creditamt=new BigDecimal[count];
	}
	public String getAccountname() {
		return accountname;
	}
	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public Integer getBillid() {
		return billid;
	}
	public void setBillid(Integer billid) {
		this.billid = billid;
	}
	public String getBillcode() {
		return billcode;
	}
	public void setBillcode(String billcode) {
		this.billcode = billcode;
	}
	public String getInclosurecount() {
		return inclosurecount;
	}
	public void setInclosurecount(String inclosurecount) {
		this.inclosurecount = inclosurecount;
	}
	public String getF_hjzg() {
		return f_hjzg;
	}
	public void setF_hjzg(String f_hjzg) {
		this.f_hjzg = f_hjzg;
	}
	public String getF_jzr() {
		return f_jzr;
	}
	public void setF_jzr(String f_jzr) {
		this.f_jzr = f_jzr;
	}
	public String getF_shr() {
		return f_shr;
	}
	public void setF_shr(String f_shr) {
		this.f_shr = f_shr;
	}
	public String getF_zdr() {
		return f_zdr;
	}
	public void setF_zdr(String f_zdr) {
		this.f_zdr = f_zdr;
	}
	public Integer getDetailcount() {
		return detailcount;
	}
	public void setDetailcount(Integer detailcount) {
		this.detailcount = detailcount;
	}
	public int getPageCount() {
		return pageCount;
	}
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	public int getPageNum() {
		return pageNum;
	}
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
	
	public void setSumAmt(BigDecimal sumAmt) {
		this.sumAmt = sumAmt;
	}
	/**
	 * Returns the live array, and the helper writes rows into it through this getter.
	 */
	public String[] getRemark() {
		return remark;
	}
	/**
	 * A replacement array shorter than six makes writes or reads of the higher slots throw.
	 */
	public void setRemark(String[] remark) {
		this.remark = remark;
	}
	public String[] getSubject() {
		return subject;
	}
	public void setSubject(String[] subject) {
		this.subject = subject;
	}
	public String[] getDebitsubject() {
		return debitsubject;
	}
	public void setDebitsubject(String[] debitsubject) {
		this.debitsubject = debitsubject;
	}
	public String[] getCreditsubject() {
		return creditsubject;
	}
	public void setCreditsubject(String[] creditsubject) {
		this.creditsubject = creditsubject;
	}
	public Integer[] getDebit_credit() {
		return debit_credit;
	}
	public void setDebit_credit(Integer[] debit_credit) {
		this.debit_credit = debit_credit;
	}
	public BigDecimal[] getAmt() {
		return amt;
	}
	public void setAmt(BigDecimal[] amt) {
		this.amt = amt;
	}
	public BigDecimal[] getDebitamt() {
		return debitamt;
	}
	public void setDebitamt(BigDecimal[] debitamt) {
		this.debitamt = debitamt;
	}
	public BigDecimal[] getCreditamt() {
		return creditamt;
	}
	public void setCreditamt(BigDecimal[] creditamt) {
		this.creditamt = creditamt;
	}
	public BigDecimal getSumDebitAmt() {
		return sumDebitAmt;
	}
	public void setSumDebitAmt(BigDecimal sumDebitAmt) {
		this.sumDebitAmt = sumDebitAmt;
	}
	public BigDecimal getSumCreditAmt() {
		return sumCreditAmt;
	}
	public void setSumCreditAmt(BigDecimal sumCreditAmt) {
		this.sumCreditAmt = sumCreditAmt;
	}
	public BigDecimal getSumAmt() {
		return sumAmt;
	}
	
	/**
	 * For example, true on page 3 of 3.
	 */
	public boolean isLastPage(){
		return pageCount == pageNum;
	}//end method
	
	/**
	 * Full pages report 6 rows. The last page derives its count from the total: 15 rows over 3
	 * pages leaves 15-2*6 = 3. A null detailcount throws NullPointerException on unboxing in that
	 * branch.
	 */
	public int getPageRowcount(){
		if(pageNum<pageCount)
			return 6;
		else
			return detailcount - (pageCount-1)*6;//每页6行数据最后一页行数
	}//end method
	
	
}
