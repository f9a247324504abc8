package com.zenmelin.rpt.app.ifmis.manage;

import java.io.Serializable;

/**
 * 打印高级设置的一项，存于 T_LTRPTQUERYLASTINPUTVALUE（CONTROLTYPE=-2），pmcode 为设置名，value 为设置值。
 */
public class PrintAdvancedSetDTO implements Serializable {

	private static final long serialVersionUID = -2530861179066520391L;
	private int rptId;
	private int userId;
	private int controlType;
	private String pmcode;
	private String dscode;
	private String value;
	private int type;

	public int getRptId() {
		return rptId;
	}

	public void setRptId(int rptId) {
		this.rptId = rptId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getControlType() {
		return controlType;
	}

	public void setControlType(int controlType) {
		this.controlType = controlType;
	}

	public String getPmcode() {
		return pmcode;
	}

	public void setPmcode(String pmcode) {
		this.pmcode = pmcode;
	}

	public String getDscode() {
		return dscode;
	}

	public void setDscode(String dscode) {
		this.dscode = dscode;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
