/*
 * Service facade that writes a log entry under the 账务报表运行 category and then hands each call to one
 * of two business objects. Report data, active data sources and generatReportDate go to
 * rptEnvironBO. Data-source maintenance, driver lookups and createCoaData go to rptDataSourceBO.
 * Both objects arrive through setters and must be set before any method runs, because no call
 * checks them for null.
 */
package com.zenmelin.rpt.fm.rpt.environment.bpo;

import com.zenmelin.rpt.fm.rpt.environment.bo.RptDataSourceBO;
import com.zenmelin.rpt.fm.rpt.environment.bo.RptEnvironmentBO;
import com.zenmelin.rpt.fm.rpt.environment.dto.LtRptDBDriverDTO;
import com.zenmelin.rpt.fm.rpt.environment.dto.LtRptDataSourceDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportSpecFieldDTO;

import gov.calridor.fasp.AppException;
import gov.calridor.framework.log.LogHelper;

import java.util.List;

/**
 * 报表环境设置业务处理实现
 */
public class RptEnvironmentBPO implements IRptEnvironmentBPO{
	
	/**
	 * Starts as null, so rptEnvironment, getDataSouceForDelp and generatReportDate throw
	 * NullPointerException until setRptEnvironBO has been called.
	 */
	RptEnvironmentBO rptEnvironBO = null;
	public void setRptEnvironBO(RptEnvironmentBO rptEnvironBO){
		this.rptEnvironBO = rptEnvironBO;
	}
	
	/**
	 * Handles every data-source, driver and createCoaData call, and stays null until
	 * setRptDataSourceBO runs.
	 */
	RptDataSourceBO rptDataSourceBO;
	
	public void setRptDataSourceBO(RptDataSourceBO rptDataSourceBO) {
		this.rptDataSourceBO = rptDataSourceBO;
	}

	public LtReportSpecFieldDTO rptEnvironment(Integer reportspecid, List systemids) throws AppException {
		LogHelper.log("账务报表运行","获取当前报表的数据");
		return rptEnvironBO.rptEnvironment(reportspecid, systemids);
	}
	
	public List getDataSouceForDelp() throws AppException{
		LogHelper.log("账务报表运行","获取有效的数据源");
		return rptEnvironBO.getDataSouceForDelp();
	}
    
	public void createDataSources(List dataSources) throws AppException {
		LogHelper.log("账务报表运行","新增数据源");
		rptDataSourceBO.createDataSources(dataSources);
	}

	public void updateDataSources(List dataSources) throws AppException {
		LogHelper.log("账务报表运行","修改数据源");
		rptDataSourceBO.updateDataSources(dataSources);
	}

	public void deleteDataSources(List dataSources) throws AppException {
		LogHelper.log("账务报表运行","删除数据源");
		rptDataSourceBO.deleteDataSources(dataSources);
	}

	public List findAllDataSource() throws AppException {
		LogHelper.log("账务报表运行","查询数据源");
		return rptDataSourceBO.findAllDataSource();
	}

	public LtRptDataSourceDTO findDataSourceById(Integer datasourceid) throws AppException {
		LogHelper.log("账务报表运行","查询数据源");
		return rptDataSourceBO.findDataSourceById(datasourceid);
	}

	public LtRptDBDriverDTO findDBDriverByDataSourceTypeId(Integer datasourcetypeid) throws AppException {
		LogHelper.log("账务报表运行","查询数据源驱动");
		return rptDataSourceBO.findDBDriverByDataSourceTypeId(datasourcetypeid);
	}	

	public List findAllDBDrivers() throws AppException {
		LogHelper.log("账务报表运行","查询数据源驱动");
		return rptDataSourceBO.findAllDBDrivers();
	}
	public Object[] generatReportDate(Integer reportid) throws AppException{
		LogHelper.log("账务报表运行","查询报表对象");
		return rptEnvironBO.generatReportDate(reportid);
	}

	/**
	 * Unlike the other methods it writes no log entry, and it passes both ids unchanged and in the
	 * same order to the business object's createCoaData.
	 */
	public void createCoaData(Integer reportid, Integer userid)
			throws AppException {
		rptDataSourceBO.createCoaData(reportid, userid);
	}
	

}
