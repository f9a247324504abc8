package com.zenmelin.rpt.app.ifmis.manage;

import java.io.Serializable;

/**
 * Display settings for one column in a scheme. isVisible uses 1 = shown, 0 = hidden, the reverse
 * of ishide in the other classes, and an unset instance reads 0, hidden.
 */
public class ReportQueryGroupProDetailDTO implements Serializable {
	private static final long serialVersionUID = -309465513403167895L;

	/*
	 * 代码栏目编码
	 **/
	private String columnCode;

	/*
	 * 显示层次
	 **/
	private String showLevel;

	/*
	 * 序号
	 **/
	private int orderNo;

	/*
	 * 显示位置 1显示 0不显示
	 **/
	private int isVisible;

	/**
	 * @return the isVisible
	 */
	public int getIsVisible() {
		return isVisible;
	}

	/**
	 * @param isVisible
	 *            the isVisible to set
	 */
	public void setIsVisible(int isVisible) {
		this.isVisible = isVisible;
	}

	/**
	 * @return the orderNo
	 */
	public int getOrderNo() {
		return orderNo;
	}

	/**
	 * @param orderNo
	 *            the orderNo to set
	 */
	public void setOrderNo(int orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * @return the columnCode
	 */
	public String getColumnCode() {
		return columnCode;
	}

	/**
	 * @param columnCode
	 *            the columnCode to set
	 */
	public void setColumnCode(String columnCode) {
		this.columnCode = columnCode;
	}

	/**
	 * @return the showLevel
	 */
	public String getShowLevel() {
		return showLevel;
	}

	/**
	 * @param showLevel
	 *            the showLevel to set
	 */
	public void setShowLevel(String showLevel) {
		this.showLevel = showLevel;
	}

}
