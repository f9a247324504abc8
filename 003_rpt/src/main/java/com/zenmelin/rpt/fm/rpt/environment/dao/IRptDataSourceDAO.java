/*
 * Persistence contract for report data sources and database driver records: single-object create,
 * update and delete, full listings, lookups by id, and a hook that runs a raw call statement.
 */
package com.zenmelin.rpt.fm.rpt.environment.dao;

import com.zenmelin.rpt.fm.rpt.environment.dto.LtRptDBDriverDTO;
import com.zenmelin.rpt.fm.rpt.environment.dto.LtRptDataSourceDTO;

import gov.calridor.fasp.AppException;

import java.util.List;

/**
 * 数据源管理数据访问接口
 */
public interface IRptDataSourceDAO {
	public void createDataSource(LtRptDataSourceDTO dataSourceDto)throws AppException;
	public void updateDataSource(LtRptDataSourceDTO dataSourceDto)throws AppException;
	public void deleteDataSource(LtRptDataSourceDTO datasourcedto)throws AppException;
	public List findAllDataSource() throws AppException;
	public LtRptDataSourceDTO findDataSourceById(Integer datasourceid)throws AppException;
	public LtRptDBDriverDTO findDBDriverByDataSourceTypeId(Integer datasourcetypeid) throws AppException;
	public List findAllDBDrivers() throws AppException;
	/**
	 * The sql string is passed through unchanged and executed as a callable statement.
	 */
	public void callCoaPackage(String sql)throws AppException;
}
