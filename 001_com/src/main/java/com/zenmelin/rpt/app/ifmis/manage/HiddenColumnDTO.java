/*
 * Serializable holder for one hidden-column setting, tied to a user id and a report id, with the
 * column code and a hidden flag.
 */
package com.zenmelin.rpt.app.ifmis.manage;

import java.io.Serializable;

public class HiddenColumnDTO implements Serializable {
	private static final long serialVersionUID = -7194051235613037715L;

	private int hiddenColumnId;
	private String userId;
	private int reportId;
	private String HiddenCol;//隐藏列代码
	/**
	 * An int rather than a boolean; nothing in this class limits which values it holds.
	 */
	private int isHidden;//是否隐藏

	public String getHiddenCol() {
		return HiddenCol;
	}

	public void setHiddenCol(String hiddenCol) {
		HiddenCol = hiddenCol;
	}

	public int getHiddenColumnId() {
		return hiddenColumnId;
	}

	public void setHiddenColumnId(int hiddenColumnId) {
		this.hiddenColumnId = hiddenColumnId;
	}

	public int getIsHidden() {
		return isHidden;
	}

	public void setIsHidden(int isHidden) {
		this.isHidden = isHidden;
	}

	public int getReportId() {
		return reportId;
	}

	public void setReportId(int reportId) {
		this.reportId = reportId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
