/*
 * Carries a filled JasperPrint report together with its page-setting string, a modified flag, a
 * first-preview flag and a print count, as one serializable value object with plain getters and
 * setters and no logic of its own.
 */
package com.zenmelin.rpt.jasper.dto;

import java.io.Serializable;

import net.sf.jasperreports.engine.JasperPrint;

public class LtJasperReportDTO implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private JasperPrint jasperPrint;
	private String pageSet;
	private boolean isModify;  //判断此模板有没被修改过。用来加快生成PDF速度。
	private boolean isFirstOpen; //是否第一次打开预览
	private int printCount;
	
	
	public boolean isFirstOpen() {
		return isFirstOpen;
	}
	public void setFirstOpen(boolean isFirstOpen) {
		this.isFirstOpen = isFirstOpen;
	}
	public JasperPrint getJasperPrint() {
		return jasperPrint;
	}
	public void setJasperPrint(JasperPrint jasperPrint) {
		this.jasperPrint = jasperPrint;
	}
	public String getPageSet() {
		return pageSet;
	}
	public void setPageSet(String pageSet) {
		this.pageSet = pageSet;
	}
	/**
	 * The boolean accessors drop the field's is prefix, so JavaBean introspection sees the
	 * properties as modify and firstOpen, not isModify and isFirstOpen.
	 */
	public boolean isModify() {
		return isModify;
	}
	public void setModify(boolean isModify) {
		this.isModify = isModify;
	}
	public int getPrintCount() {
		return printCount;
	}
	public void setPrintCount(int printCount) {
		this.printCount = printCount;
	}
	
	
	

}
