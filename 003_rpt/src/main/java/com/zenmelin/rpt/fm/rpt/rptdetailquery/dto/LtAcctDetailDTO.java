/*
 * Represents one line of an account detail listing, such as voucher date parts, voucher number and
 * id, digest, debit and credit amounts, direction and balance. It also builds lists of itself from
 * a JDBC ResultSet: getListByRs walks the set forward once and hands each row to getDtoByRs, which
 * reads columns by label into a fresh bean.
 */
package com.zenmelin.rpt.fm.rpt.rptdetailquery.dto;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LtAcctDetailDTO implements Cloneable{ 
	private int acctsystypeid; 	//账套ID
	private String recdate; 	//录入日期
	private String month; 	//制单月份
	private String day; 	//制单日期
	private int vchno; 	//凭证号
	private String digest; 	//摘要
	private BigDecimal debit; 	//借方金额
	private BigDecimal credit; 	//贷方金额
	private int dc; 	//方向:1-借 ; 2-贷
	private BigDecimal bal; 	//余额
	private int seqno; 	//分录号
	private String acctyear; 	//会计年度
	private int vchid; 	//凭证ID
	private String acctname; 	//科目名称

	public int getAcctsystypeid() {
		return acctsystypeid;
	}

	public void setAcctsystypeid(int acctsystypeid) {
		this.acctsystypeid = acctsystypeid;
	}

	public String getAcctyear() {
		return acctyear;
	}

	public void setAcctyear(String acctyear) {
		this.acctyear = acctyear;
	}

	public BigDecimal getBal() {
		return bal;
	}

	public void setBal(BigDecimal bal) {
		this.bal = bal;
	}

	public BigDecimal getCredit() {
		return credit;
	}

	public void setCredit(BigDecimal credit) {
		this.credit = credit;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public int getDc() {
		return dc;
	}

	public void setDc(int dc) {
		this.dc = dc;
	}

	public BigDecimal getDebit() {
		return debit;
	}

	public void setDebit(BigDecimal debit) {
		this.debit = debit;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public int getSeqno() {
		return seqno;
	}

	public void setSeqno(int seqno) {
		this.seqno = seqno;
	}

	public String getRecdate() {
		return recdate;
	}

	public void setRecdate(String recdate) {
		this.recdate = recdate;
	}

	public int getVchno() {
		return vchno;
	}

	public void setVchno(int vchno) {
		this.vchno = vchno;
	}

	public int getVchid() {
		return vchid;
	}

	public void setVchid(int vchid) {
		this.vchid = vchid;
	}
	
	/**
	 * Returns null for a null result set but an empty list when the set has no rows, and it leaves
	 * the cursor past the last row.
	 */
	public List getListByRs(ResultSet rs) throws SQLException{
		if(rs == null) return null;
		List<LtAcctDetailDTO> list = new ArrayList<LtAcctDetailDTO>();
		while(rs.next()){
			LtAcctDetailDTO dto = new LtAcctDetailDTO();
			getDtoByRs(dto, rs);
			list.add(dto);
		}
		return list;
	}


	/**
	 * Reads ten columns by label, so the query must select MONTH, DAY, VCHNO, DIGEST, DEBIT,
	 * CREDIT, BAL, DC, VCHID and ACCTNAME, and a missing label raises SQLException. Fields without
	 * a column here (account set id, entry date, seqno, year) keep their prior values. It fills
	 * the dto passed in, not this.
	 */
	public void getDtoByRs(LtAcctDetailDTO dto,ResultSet rs) throws SQLException{
		dto.setMonth(rs.getString("MONTH"));
		dto.setDay(rs.getString("DAY"));
		// getInt returns 0 for SQL NULL while getString and getBigDecimal return null, so a
		// missing voucher number reads as 0 but a missing amount reads as null.
		dto.setVchno(rs.getInt("VCHNO"));
		dto.setDigest(rs.getString("DIGEST"));
		dto.setDebit(rs.getBigDecimal("DEBIT"));
		dto.setCredit(rs.getBigDecimal("CREDIT"));
		dto.setBal(rs.getBigDecimal("BAL"));
		dto.setDc(rs.getInt("DC"));
		dto.setVchid(rs.getInt("VCHID"));
		dto.setAcctname(rs.getString("ACCTNAME"));
	}
	
	public String getAcctname() {
		return acctname;
	}

	public void setAcctname(String acctname) {
		this.acctname = acctname;
	}
}
