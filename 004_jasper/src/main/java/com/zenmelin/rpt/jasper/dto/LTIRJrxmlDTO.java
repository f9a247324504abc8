/*
 * Holds a report's id, code, description and template text; only the template has a getter.
 */
package com.zenmelin.rpt.jasper.dto;

import java.io.IOException;
import java.io.InputStream;

/**
 * t_rptmanager中jasper报表(engine=2)的一条记录，模板为base64编码的jrxml
 */
public class LTIRJrxmlDTO {
	private int reportId;
	private String reportCode;
	private String reportSpec;
	private String jrxmlModel;

	public void setReportId(int reportId) {
		this.reportId = reportId;
	}
	public void setReportCode(String reportCode) {
		this.reportCode = reportCode;
	}
	public void setReportSpec(String reportSpec) {
		this.reportSpec = reportSpec;
	}
	public String getJrxmlModel() {
		return jrxmlModel;
	}
	/**
	 * 模板流在此读完（调用方随后关闭连接），null表示没有模板
	 */
	public void setJrxmlModel(InputStream jrxmlModel) throws IOException {
		// ISO-8859-1 maps each byte to exactly one char, so getBytes("ISO-8859-1") gives back the
		// bytes read unchanged, e.g. byte 200 becomes char 200 and returns as byte 200.
		this.jrxmlModel = jrxmlModel == null ? null : new String(jrxmlModel.readAllBytes(), "ISO-8859-1");
	}
}
