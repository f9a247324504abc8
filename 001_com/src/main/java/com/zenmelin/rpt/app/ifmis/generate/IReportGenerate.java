/*
 * Declares the contract for filling a report template with parameters, either as a general report
 * or as an account report, and for looking up condition-group information for a condition value.
 */
package com.zenmelin.rpt.app.ifmis.generate;

import com.zenmelin.framework.exception.AppException;
import com.zenmelin.rpt.dto.ReportTemplet;

import java.sql.SQLException;
import java.util.Map;

/**
 * 
 * 财政报表相关的报表生成工具接口
 * 
 */
public interface IReportGenerate {
	
	public ReportTemplet generateReport(ReportTemplet reportTemplet,Map params, boolean isFillData,String conditionName) throws AppException, SQLException ;
	
	public ReportTemplet generateAccountReport(ReportTemplet reportTemplet,Map params, boolean isFillData,String conditionName) throws AppException, SQLException ;
	
	public String getCondiTionPro(int conditionGroupItemId, String condiValue) throws AppException, SQLException;
}
