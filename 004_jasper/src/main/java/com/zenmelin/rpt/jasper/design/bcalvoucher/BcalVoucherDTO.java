package com.zenmelin.rpt.jasper.design.bcalvoucher;

import java.math.BigDecimal;

/**
 * 凭证打印数据对象：一行为凭证的一条分录，凭证的公共内容在每行重复
 *
 */
public class BcalVoucherDTO {
	
	private String accountname;//账套名称
	private String year;//年
	private String month;//月
	private String day;//日
	private Integer billid;//凭证编号
	private String billcode;//凭证号
	private String inclosurecount;//附件数
	
	private String remark; //摘要
	private String subject; //科目名称
	private String debitsubject; //明细科目(借方)
	private String creditsubject; //明细科目(贷方)
	private Integer debit_credit; //借贷方向=1，向借 =-1，向贷
	private BigDecimal amt;//金额
	private BigDecimal debitamt;//借方数
	private BigDecimal creditamt;//贷方数
	
	private String f_hjzg;//会计主管
	private String f_jzr;//记账人
	private String f_shr;//审核人
	private String f_zdr;//制单人
	
	private Integer detailcount;//所属凭证的分录条数
	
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
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getDebitsubject() {
		return debitsubject;
	}
	public void setDebitsubject(String debitsubject) {
		this.debitsubject = debitsubject;
	}
	public String getCreditsubject() {
		return creditsubject;
	}
	public void setCreditsubject(String creditsubject) {
		this.creditsubject = creditsubject;
	}
	public Integer getDebit_credit() {
		return debit_credit;
	}
	public void setDebit_credit(Integer debit_credit) {
		this.debit_credit = debit_credit;
	}
	public BigDecimal getAmt() {
		return amt;
	}
	public void setAmt(BigDecimal amt) {
		this.amt = amt;
	}
	public BigDecimal getDebitamt() {
		return debitamt;
	}
	public void setDebitamt(BigDecimal debitamt) {
		this.debitamt = debitamt;
	}
	public BigDecimal getCreditamt() {
		return creditamt;
	}
	public void setCreditamt(BigDecimal creditamt) {
		this.creditamt = creditamt;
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
}
