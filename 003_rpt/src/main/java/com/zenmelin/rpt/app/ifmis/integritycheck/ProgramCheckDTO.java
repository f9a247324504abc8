/*
 * Serializable row of an integrity-check result list, carrying the sequence number, content,
 * result, handling and description of one check; plain fields, no logic.
 */
package com.zenmelin.rpt.app.ifmis.integritycheck;

import java.io.Serializable;

/**
 * 完整性检查的一项结果：序号、检查内容、检查结果、处理（正确/错误/请核对）和说明。
 */
public class ProgramCheckDTO implements Serializable {

	private static final long serialVersionUID = 4471208856302194410L;
	/**
	 * Position of the item in the result list.
	 */
	private int serialNumber;
	private String checkContent;
	private String checkResult;
	/**
	 * Handling status text for the item.
	 */
	private String operation;
	private String description;

	public int getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(int serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getCheckContent() {
		return checkContent;
	}

	public void setCheckContent(String checkContent) {
		this.checkContent = checkContent;
	}

	public String getCheckResult() {
		return checkResult;
	}

	public void setCheckResult(String checkResult) {
		this.checkResult = checkResult;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
