/*
 * Holds one coding rule of an account system together with its description, set through two
 * setters and serializable under a fixed serial id.
 */
package com.zenmelin.rpt.fm.rpt.accountrange;

import java.io.Serializable;

/**
 * 账套的科目编码规则（T_COACOMPAGES 中去重的规则及说明）。
 */
public class LtRptCompagesTypeDTO implements Serializable {

	private static final long serialVersionUID = 2905123870341987632L;
	private String coacompagesrule;
	private String coacompagesrulespec;

	public void setCoacompagesrule(String coacompagesrule) {
		this.coacompagesrule = coacompagesrule;
	}

	public void setCoacompagesrulespec(String coacompagesrulespec) {
		this.coacompagesrulespec = coacompagesrulespec;
	}
}
