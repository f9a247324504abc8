/*
 * Serializable holder for one advanced-query scheme and its detail rows; plain fields with no
 * logic.
 */
package com.zenmelin.rpt.app.ifmis.condition;

import java.io.Serializable;
import java.util.List;

/**
 * 高级查询方案（T_LTRPTCONDITIONPRO），明细为 ConditionDetailDTO 列表。proId 为 0 表示未保存的新方案。
 */
public class ConditionDTO implements Serializable {

	private static final long serialVersionUID = 3962447104518260375L;
	private int proId;
	private String proName;
	private int reportId;
	/**
	 * Has a setter but no getter.
	 */
	private int userId;
	/**
	 * Raw list; elements are not type-checked here.
	 */
	private List detailList;

	public int getProId() {
		return proId;
	}

	public void setProId(int proId) {
		this.proId = proId;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public int getReportId() {
		return reportId;
	}

	public void setReportId(int reportId) {
		this.reportId = reportId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public List getDetailList() {
		return detailList;
	}

	public void setDetailList(List detailList) {
		this.detailList = detailList;
	}
}
