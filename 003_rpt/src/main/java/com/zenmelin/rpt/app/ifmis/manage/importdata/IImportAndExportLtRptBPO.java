package com.zenmelin.rpt.app.ifmis.manage.importdata;

import gov.calridor.fasp.AppException;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * 导入导出报表接口
 * 
 */
public interface IImportAndExportLtRptBPO {
	/**
	 * 导出报表信息
	 * @param reportId 报表号
	 * @param isAccount     是否导出帐务报表
	 * @return 导出报表对象
	 * @throws SQLException
	 */
	public ImportAndExportReportDTO exportReportDTO(String reportId,boolean isAccount)throws SQLException;
	/**
	 * 导入报表信息
	 * @param ieDTO 导入报表对象
	 * @param isAccount  是否导入帐务报表
	 * @return 导入结果（IMPORTRPT、BACKUPRPT）
	 * @throws SQLException
	 */
	public HashMap importReportDTO(ImportAndExportReportDTO ieDTO,boolean isAccount)throws SQLException;
	/**
	 * 解析报表数据模型
	 * @param reportId 报表号
	 * @param rptDataModel 数据模型
	 */
	public void parseRptDataModel(String reportId,String rptDataModel);
	/**
	 * 动态报表拷贝
	 * @param sreportId 原报表号
	 * @param dreportId 新拷贝生成报表号
	 */
	public void reportCopy(String sreportId,String dreportId);
	/**
	 * 判断报表编码是否存在
	 * @param reportCode 报表编码
	 * @return
	 */
	public boolean checkRptCodeIsExist(String reportCode);
	/**
	 * 根据报表编码查找导入的目的库已存在的报表
	 * @param reportCode 报表编码
	 * @return
	 */
	public String checkRptRptCodeRptId(String reportCode);
	/**
	 * 删除报表编码对应的配置信息
	 * @param rptCode 报表编码
	 */
	public void delRptByCode(String rptCode);
	
	/**
	 * 根据报表号查找数据源ID
	 * @param rptid 报表号
	 * @return
	 */
	public String findDsIdByRptId(String rptid) throws AppException;
}
