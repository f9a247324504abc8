/*
 * Pairs an amount unit identifier with its display name, in a plain holder with no logic. The
 * identifier is an Integer, like the amtunit field of LtReportDTO. Both values start as null.
 */
package com.zenmelin.rpt.fm.rpt.rptmanager.dto;

import gov.calridor.framework.dto.CommonDTO;

/**
 * 报表金额单位实体 
 * 
 */
public class LtRptAmtUnitDTO extends CommonDTO {
	
	private static final long serialVersionUID = -9196628011292129861L;
	// 金额单位标识符
	private Integer amtunit;
	// 金额名称
	private String amtunitspec;

	/**
	 * 返回金额单位标识符
	 */
	public Integer getAmtunit() {
		return amtunit;
	}

	/**
	 * 返回金额名称
	 */
	public String getAmtunitspec() {
		return amtunitspec;
	}

	/**
	 * 设置金额单位标识符
	 * 
	 * @param amtunit
	 */
	public void setAmtunit(Integer amtunit) {
		this.amtunit = amtunit;
	}

	/**
	 * 设置金额名称
	 * 
	 * @param amtunitspec
	 */
	public void setAmtunitspec(String amtunitspec) {
		this.amtunitspec = amtunitspec;
	}

}
