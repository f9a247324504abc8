/*
 * Holds one report's import or export data in a single Serializable object: the report record, its
 * data source, three parameter lists, print settings, two further lists, a flag and a
 * BcalRPTDsDTO. Each member is a plain getter or setter that stores or returns the reference it is
 * given, with no checks. A list the caller changes after setting it is therefore changed here too.
 * The lists are raw List, so element types are not checked when they are set or read.
 */
package com.zenmelin.rpt.app.ifmis.manage.importdata;

import com.zenmelin.rpt.app.ifmis.manage.PrintInfoDTO;

import java.io.Serializable;
import java.util.List;

/**
 * 该类用于报表的导入导出功能。
 * 
 *
 */
public class ImportAndExportReportDTO implements Serializable {

	private static final long serialVersionUID = 5263982544065267975L;
	/**
	 * Kept as a String, while ReportManageDTO stores its report id as an Integer; nothing here
	 * keeps the two in step.
	 */
	private String reportId;
	private ReportManageDTO reportManage;
	private DataSourceDTO dataSource;
	private List parameterList;
	private List pubParameterList;
	private List queryConSetParaList;
	private PrintInfoDTO printInfo;
	private List rqrList;
	private List accList;
	/**
	 * Starts as "0" on each new instance and stays so until setDPBBFlag is called; the setter
	 * accepts any string, null included.
	 */
	private String DPBBFlag="0";
	private BcalRPTDsDTO bcalRptDs;

	public List getParameterList() {
		return parameterList;
	}

	public void setParameterList(List parameterList) {
		this.parameterList = parameterList;
	}

	public List getPubParameterList() {
		return pubParameterList;
	}

	public void setPubParameterList(List pubParameterList) {
		this.pubParameterList = pubParameterList;
	}

	public List getQueryConSetParaList() {
		return queryConSetParaList;
	}

	public void setQueryConSetParaList(List queryConSetParaList) {
		this.queryConSetParaList = queryConSetParaList;
	}

	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public ReportManageDTO getReportManage() {
		return reportManage;
	}

	public void setReportManage(ReportManageDTO reportManage) {
		this.reportManage = reportManage;
	}

	public DataSourceDTO getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSourceDTO dataSource) {
		this.dataSource = dataSource;
	}

	public PrintInfoDTO getPrintInfo() {
		return printInfo;
	}

	public void setPrintInfo(PrintInfoDTO printInfo) {
		this.printInfo = printInfo;
	}

	public List getRqrList() {
		return rqrList;
	}

	public void setRqrList(List rqrList) {
		this.rqrList = rqrList;
	}

	public List getAccList() {
		return accList;
	}

	public void setAccList(List accList) {
		this.accList = accList;
	}

	public String getDPBBFlag() {
		return this.DPBBFlag;
	}

	public void setDPBBFlag(String flag) {
		this.DPBBFlag = flag;
	}

	public BcalRPTDsDTO getBcalRptDs() {
		return bcalRptDs;
	}

	public void setBcalRptDs(BcalRPTDsDTO bcalRptDs) {
		this.bcalRptDs = bcalRptDs;
	}
}
