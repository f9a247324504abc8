/*
 * Pairs a page parameter's code with its value as strings, extending the framework's CommonDTO and
 * adding these two fields with their accessors.
 */
package com.zenmelin.rpt.fm.rpt.rptpage;

import gov.calridor.framework.dto.CommonDTO;

/**
 * 报表页面参数：参数编码（主键）及其取值
 */
public class LtRptPageParamDTO extends CommonDTO {
	private static final long serialVersionUID = 3177245836009416623L;
	private String paramcode;	//参数编码
	private String paramvalue;	//参数值
	public String getParamcode() {
		return paramcode;
	}
	public void setParamcode(String paramcode) {
		this.paramcode = paramcode;
	}
	public String getParamvalue() {
		return paramvalue;
	}
	public void setParamvalue(String paramvalue) {
		this.paramvalue = paramvalue;
	}
}
