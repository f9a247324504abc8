package com.zenmelin.rpt.app.ifmis.manage;

import java.io.Serializable;

/**
 * Carries one query-condition row for a report. Int fields default to 0, which by the field notes
 * already means budget basis, code-type control and shown, so an unset row reads as those choices.
 */
public class ReportQueryCondDTO implements Serializable {
	/**
	 * Fixed so previously serialized instances still deserialize; changing it makes them fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -6724494434824400814L;

	/**
	 * 查询条件表ID
	 */
	private int ltrptqueryid;
	
	/**
	 * 报表ID
	 */
	private int reportid;
	
	/**
	 * 帐套类型，0：预算口径，1：会计制度口径
	 */
	private int acctsystype;
	
	/**
	 * 核算单位ID
	 */
	private int hsagency;
	
	/**
	 * 控件编码
	 */
	private String controlcode;
	
	/**
	 * 控件名称（与控件编码顺序对应，用';'隔开）
	 */
	private String controlname;
	
	/**
	 * 查询控件类型，0：编码；1：名称
	 */
	private int controltype;
	
	/**
	 * 是否显示，0：显示；1：隐藏
	 */
	private int ishide;
	
	/**
	 * 排序号
	 */
	private int orderno;

	/**
	 * @return the ltrptqueryid
	 */
	public int getLtrptqueryid() {
		return ltrptqueryid;
	}

	/**
	 * @param ltrptqueryid the ltrptqueryid to set
	 */
	public void setLtrptqueryid(int ltrptqueryid) {
		this.ltrptqueryid = ltrptqueryid;
	}

	/**
	 * @return the reportid
	 */
	public int getReportid() {
		return reportid;
	}

	/**
	 * @param reportid the reportid to set
	 */
	public void setReportid(int reportid) {
		this.reportid = reportid;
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

	/**
	 * @return the controlcode
	 */
	public String getControlcode() {
		return controlcode;
	}

	/**
	 * @param controlcode the controlcode to set
	 */
	public void setControlcode(String controlcode) {
		this.controlcode = controlcode;
	}

	/**
	 * @return the controlname
	 */
	public String getControlname() {
		return controlname;
	}

	/**
	 * @param controlname the controlname to set
	 */
	public void setControlname(String controlname) {
		// Names must stay in the same ';'-separated order as the codes in controlcode; nothing
		// here checks that the two lists line up or have equal length.
		this.controlname = controlname;
	}

	/**
	 * @return the controltype
	 */
	public int getControltype() {
		return controltype;
	}

	/**
	 * @param controltype the controltype to set
	 */
	public void setControltype(int controltype) {
		this.controltype = controltype;
	}

	/**
	 * @return the ishide
	 */
	public int getIshide() {
		return ishide;
	}

	/**
	 * @param ishide the ishide to set
	 */
	public void setIshide(int ishide) {
		this.ishide = ishide;
	}

	/**
	 * @return the orderno
	 */
	public int getOrderno() {
		return orderno;
	}

	/**
	 * @param orderno the orderno to set
	 */
	public void setOrderno(int orderno) {
		this.orderno = orderno;
	}
	

}
