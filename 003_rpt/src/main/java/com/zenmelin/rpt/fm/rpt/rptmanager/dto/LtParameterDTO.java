/*
 * Holds one row of parameter values as three strings, parameter1 to parameter3, with getters and
 * setters; the class does no parsing, and any field left unset reads as null.
 */
package com.zenmelin.rpt.fm.rpt.rptmanager.dto;

import java.io.Serializable;

/**
 * 参数取值的一行：SQL 结果的前三列（标识、编码、名称）。
 */
public class LtParameterDTO implements Serializable {

	private static final long serialVersionUID = 1843260953770182541L;
	private String parameter1;
	private String parameter2;
	private String parameter3;

	public String getParameter1() {
		return parameter1;
	}

	public void setParameter1(String parameter1) {
		this.parameter1 = parameter1;
	}

	public String getParameter2() {
		return parameter2;
	}

	public void setParameter2(String parameter2) {
		this.parameter2 = parameter2;
	}

	public String getParameter3() {
		return parameter3;
	}

	public void setParameter3(String parameter3) {
		this.parameter3 = parameter3;
	}
}
