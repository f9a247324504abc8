/*
 * Serializable holder for one entered query value: its pmcode, dscode, control type and text.
 * LastInputUtil copies each of these fields into a LastInputValueDTO when it saves.
 */
package com.zenmelin.rpt.app.view.rptview.simplerpt;

import java.io.Serializable;

/**
 * 最后一次录入值
 *
 */
public class LastInputValue  implements Serializable{
	/**
	 * A fixed serial id keeps the serialized form stable while the fields stay unchanged.
	 */
	private static final long serialVersionUID = 2650895324596040454L;
	private String pmcode;
	private String dscode;
	private int controlType;
	private String value;
	/**
	 * 控件类型
	 */
	public int getControlType() {
		return controlType;
	}
	public void setControlType(int controlType) {
		this.controlType = controlType;
	}
	/**
	 * 取数串
	 */
	public String getDscode() {
		return dscode;
	}
	public void setDscode(String dscode) {
		this.dscode = dscode;
	}
	/**
	 * 取数指标编码
	 */
	public String getPmcode() {
		return pmcode;
	}
	public void setPmcode(String pmcode) {
		this.pmcode = pmcode;
	}
	/**
	 * 录入值
	 */
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
}
