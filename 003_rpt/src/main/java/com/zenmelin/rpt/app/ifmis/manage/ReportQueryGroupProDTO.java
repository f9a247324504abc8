package com.zenmelin.rpt.app.ifmis.manage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One saved column scheme for a report and user; columnList starts as an empty list, not null,
 * unless a caller sets null.
 */
public class ReportQueryGroupProDTO implements Serializable {
	private static final long serialVersionUID = 3256158068621771300L;

	/**
	 * 方案ID，主键
	 */
	private int proId;

	/**
	 * 报表ID，对应报表编码表主键
	 */
	private int reportId;

	/**
	 * 分组名称
	 */
	private String proName;

	/**
	 * 用户ID
	 */
	private int userId;

	/**
	 * 对应的栏目方案信息
	 */
	private List columnList = new ArrayList();
	
	/**
	 * 账套类型，0：预算口径，1：会计制度口径
	 */
	private int acctsystype;
	
	/**
	 * 核算单位ID
	 */
	private int hsagency;
	

	/**
	 * @return the columnList
	 */
	public List getColumnList() {
		// Returns the held list itself, so a caller's additions change this scheme; the raw List
		// enforces no element type.
		return columnList;
	}

	/**
	 * @param columnList
	 *            the columnList to set
	 */
	public void setColumnList(List columnList) {
		// Stores the reference as given; passing null makes later getColumnList calls return null.
		this.columnList = columnList;
	}

	/**
	 * @return the proId
	 */
	public int getProId() {
		return proId;
	}

	/**
	 * @param proId the proId to set
	 */
	public void setProId(int proId) {
		this.proId = proId;
	}

	/**
	 * @return the reportId
	 */
	public int getReportId() {
		return reportId;
	}

	/**
	 * @param reportId the reportId to set
	 */
	public void setReportId(int reportId) {
		this.reportId = reportId;
	}

	/**
	 * @return the proName
	 */
	public String getProName() {
		return proName;
	}

	/**
	 * @param proName
	 *            the proName to set
	 */
	public void setProName(String proName) {
		this.proName = proName;
	}

	/**
	 * @return the userId
	 */
	public int getUserId() {
		return userId;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	/**
	 * Shows the scheme by its name alone; returns null when proName is unset.
	 */
	public String toString(){
		return getProName();
	}

	/**
	 * @return the acctsystype
	 */
	public int getAcctsystype() {
		return acctsystype;
	}

	/**
	 * @param acctsystype the acctsystype to set
	 */
	public void setAcctsystype(int acctsystype) {
		this.acctsystype = acctsystype;
	}

	/**
	 * @return the hsagency
	 */
	public int getHsagency() {
		return hsagency;
	}

	/**
	 * @param hsagency the hsagency to set
	 */
	public void setHsagency(int hsagency) {
		this.hsagency = hsagency;
	}

}
