/*
 * Holds one row of an account-book listing: month and day, voucher number, summary, debit and
 * credit amounts, direction flags, a balance amount, a map of extra columns, and hidden fields for
 * voucher id, term and row type. The int constants name the row kinds (brought forward, data,
 * monthly and yearly totals, carried to next year), most with a Chinese caption for display.
 */
package com.zenmelin.rpt.acctetc.rm.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class AccountBookRowDTO implements Serializable {
	private static final long serialVersionUID = -8034123739131734569L;
	// 行标识
	public static final int LASTYEARBALANCEDOWN = 1; // 上年结转
	public static final String LASTYEARBALANCEDOWN_NAME = "上年结转";// 上年结转名称
	public static final int LASTMONTHACCUM = 11;// 上月累计
	public static final String LASTMONTHACCUM_NAME = "上月累计";// 上月累计名称
	public static final int ROWDATA = 21;// 数据行
	public static final int CURMONTHSUM = 31;// 本月合计
	public static final String CURMONTHSUM_NAME = "本月合计";// 本月合计名称
	public static final int CURMONTHACCUM = 41;// 本月累计
	public static final String CURMONTHACCUM_NAME = "本月累计";// 本月累计名称
	/**
	 * CURYEARACCUM and ROWDATA have no _NAME caption constant, unlike the other row codes.
	 */
	public static final int CURYEARACCUM = 46;// 本年累计
	public static final int BALANCEDOWNNEXTYEAR = 51;// 结转下年
	public static final String BALANCEDOWNNEXTYEAR_NAME = "结转下年";// 结转下年名称

	private int month; // 月
	private int day; // 日
	private String vchno; // 凭证号
	private String remark; // 摘要
	/**
	 * The BigDecimal amounts start as null, not zero, so readers must handle an unset debit,
	 * credit or balance.
	 */
	private BigDecimal debitAmt; // 借方金额
	private BigDecimal creditAmt; // 贷方金额
	private int dc; // 借贷方向
	private int balanceDc; // 余额方向
	private BigDecimal balanceAmt; // 余额金额
	/**
	 * Starts as an empty HashMap so getExtCols is non-null until setExtCols(null); the getter
	 * returns the live map, so callers' puts change this row.
	 */
	private Map extCols = new HashMap();

	//隐藏字段
	private int vchid;	//凭证id
	private int termno;	//期号
	private int dataType;	//行类型
	private String bkTag;	//标识列

	public String getBkTag() {
		return bkTag;
	}

	public void setBkTag(String bkTag) {
		this.bkTag = bkTag;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getTermno() {
		return termno;
	}

	public void setTermno(int termno) {
		this.termno = termno;
	}

	public int getVchid() {
		return vchid;
	}

	public void setVchid(int vchid) {
		this.vchid = vchid;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public String getVchno() {
		return vchno;
	}

	public void setVchno(String vchno) {
		this.vchno = vchno;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public BigDecimal getDebitAmt() {
		return debitAmt;
	}

	public void setDebitAmt(BigDecimal debitAmt) {
		this.debitAmt = debitAmt;
	}

	public BigDecimal getCreditAmt() {
		return creditAmt;
	}

	public void setCreditAmt(BigDecimal creditAmt) {
		this.creditAmt = creditAmt;
	}

	public int getDc() {
		return dc;
	}

	public void setDc(int dc) {
		this.dc = dc;
	}

	public BigDecimal getBalanceAmt() {
		return balanceAmt;
	}

	public void setBalanceAmt(BigDecimal balanceAmt) {
		this.balanceAmt = balanceAmt;
	}

	public Map getExtCols() {
		return extCols;
	}

	public void setExtCols(Map extCols) {
		this.extCols = extCols;
	}

	public int getBalanceDc() {
		return balanceDc;
	}

	/**
	 * Maps only -1 to 贷; every other balanceDc, including the default 0 and 1, yields 借.
	 */
	public String getBalanceDc2Cn() {
		if (this.balanceDc == -1)
			return "贷";
		return "借";
	}

	public void setBalanceDc(int balanceDc) {
		this.balanceDc = balanceDc;
	}

}
