/*
 * Declares report generation: two fill operations that each take a template, a parameter map, a
 * preview flag and a parent report id and return a filled template, plus a condition lookup by
 * report id and parameter code.
 */
package com.zenmelin.rpt.app.ifmis.generate;

import com.zenmelin.rpt.dto.ReportTemplet;

import gov.calridor.fasp.AppException;

import java.sql.SQLException;
import java.util.Map;

/**
 * 生成报表接口
 */
public interface IReportGenerate {
	public ReportTemplet generateReport(ReportTemplet reportTemplet, Map params, boolean isPreview, String strParentRptId) throws AppException, SQLException;

	public ReportTemplet generateAccountReport(ReportTemplet reportTemplet, Map params, boolean isPreview, String strParentRptId) throws AppException, SQLException;

	public String getCondiTionPro(int rptid, String paraCode) throws AppException, SQLException;
}
