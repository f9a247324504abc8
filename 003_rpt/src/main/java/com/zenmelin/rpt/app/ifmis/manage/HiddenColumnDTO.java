/*
 * Serializable bean recording a hidden-column entry for one user and report, with its own id, the
 * column value and an int hidden flag.
 */
package com.zenmelin.rpt.app.ifmis.manage;

import java.io.Serializable;

public class HiddenColumnDTO implements Serializable {

	private static final long serialVersionUID = -7194051235613037715L;

	private int hiddenColumnId;
	private int userId;
	private int reportId;
	/**
	 * Because of the capitalised name, setHiddenCol assigns without this: the parameter hiddenCol
	 * differs from the field only in case.
	 */
	private String HiddenCol;
	private int isHidden;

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

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
