/*
 * Holds one account a report is limited to: its own id, the report id, the combination rule and
 * the account code, read and written through getters and setters.
 */
package com.zenmelin.rpt.fm.rpt.accountrange;

import java.io.Serializable;

/**
 * 报表限定的科目（T_RPTCOAACCOUNT 的一行）：报表、科目组合规则和科目编码。
 */
public class RptCOAAccountDTO implements Serializable {

	private static final long serialVersionUID = -6523108841177539261L;
	/**
	 * Ids are boxed Integers, so they read as null until set, and unboxing an unset one throws
	 * NullPointerException.
	 */
	private Integer rptcoaaccountid;
	private Integer reportid;
	private String coacompagesrule;
	private String coaaccountcode;

	public Integer getRptcoaaccountid() {
		return rptcoaaccountid;
	}

	public void setRptcoaaccountid(Integer rptcoaaccountid) {
		this.rptcoaaccountid = rptcoaaccountid;
	}

	public Integer getReportid() {
		return reportid;
	}

	public void setReportid(Integer reportid) {
		this.reportid = reportid;
	}

	public String getCoacompagesrule() {
		return coacompagesrule;
	}

	public void setCoacompagesrule(String coacompagesrule) {
		this.coacompagesrule = coacompagesrule;
	}

	public String getCoaaccountcode() {
		return coaaccountcode;
	}

	public void setCoaaccountcode(String coaaccountcode) {
		this.coaaccountcode = coaaccountcode;
	}
}
