/*
 * Service contract for the report environment: loading a report's field data for chosen account
 * systems, listing active data sources, maintaining data sources in batches, looking up database
 * driver records, building report objects and creating COA data. The batch methods take raw Lists,
 * and the element type is set by the implementation behind them.
 */
package com.zenmelin.rpt.fm.rpt.environment.bpo;

import com.zenmelin.rpt.fm.rpt.environment.dto.LtRptDBDriverDTO;
import com.zenmelin.rpt.fm.rpt.environment.dto.LtRptDataSourceDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportSpecFieldDTO;

import gov.calridor.fasp.AppException;

import java.util.List;

/**
 * 报表环境设置业务处理接口
 */
public interface IRptEnvironmentBPO {

	/**
	 * 获取当前报表的数据。
	 *	 
	 * @param reportspecid ：ReportSpecID。
	 * @param systemids：哪些科目体系。
	 * @return ：该报表所有数据。值对象LtReportSpecFieldDTO
	 * @throws AppException
	 */
	public LtReportSpecFieldDTO rptEnvironment(Integer reportspecid, List systemids) throws AppException;

	/**
	 * 获取所有有效状态的数据源对象
	 * @return 数据源对象，值对象LtRptDataSourceDTO
	 * @throws AppException
	 */
	public List getDataSouceForDelp() throws AppException;	

	public void createDataSources(List dataSources) throws AppException;
	public void updateDataSources(List dataSources) throws AppException;
	public void deleteDataSources(List dataSources) throws AppException;
	public List findAllDataSource() throws AppException;
	public LtRptDataSourceDTO findDataSourceById(Integer datasourceid) throws AppException;
	public LtRptDBDriverDTO findDBDriverByDataSourceTypeId(Integer datasourcetypeid) throws AppException;
	public List findAllDBDrivers() throws AppException;
	public Object[] generatReportDate(Integer reportid) throws AppException;
	/**
	 * The two Integers are positional, and RptEnvironmentBPO names them reportid and userid and
	 * forwards them in this order.
	 */
	public void createCoaData(Integer reportspecid, Integer datacodeid)throws AppException;
}
