/*
 * Business layer for report data sources and database drivers. The list methods pass each
 * LtRptDataSourceDTO to IRptDataSourceDAO one at a time, and the finders return the DAO's results
 * unchanged. createCoaData builds stored-procedure call strings for pkg_coa and hands them to the
 * DAO. The DAO must be set through the setter before any call.
 */
package com.zenmelin.rpt.fm.rpt.environment.bo;

import com.zenmelin.rpt.fm.rpt.environment.dao.IRptDataSourceDAO;
import com.zenmelin.rpt.fm.rpt.environment.dto.LtRptDBDriverDTO;
import com.zenmelin.rpt.fm.rpt.environment.dto.LtRptDataSourceDTO;

import gov.calridor.fasp.AppException;

import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * Title: RptDataSourceBO
 * </p>
 *
 *
 */
public class RptDataSourceBO {

	IRptDataSourceDAO rptDataSourceDAO;

	/**
	 * @param rptDataSourceDAO
	 *            The rptDataSourceDAO to set.
	 */
	public void setRptDataSourceDAO(IRptDataSourceDAO rptDataSourceDAO) {
		this.rptDataSourceDAO = rptDataSourceDAO;
	}

	/**
	 * 创建数据源
	 *
	 * @param LtRptDataSourceDTOList
	 * @throws AppException
	 */
	public void createDataSources(List LtRptDataSourceDTOList)
			throws AppException {
		LtRptDataSourceDTO rptDataSourceDTO = null;
		// Elements go to the DAO in list order, and an empty list does nothing. If one call
		// throws, the loop stops, and the elements before it have already been handed over.
		for (Iterator it = LtRptDataSourceDTOList.iterator(); it.hasNext();) {
			rptDataSourceDTO = (LtRptDataSourceDTO) it.next();
			rptDataSourceDAO.createDataSource(rptDataSourceDTO);
		}
	}

	/**
	 * 更新数据源
	 *
	 * @param LtRptDataSourceDTOList
	 * @throws AppException
	 */
	public void updateDataSources(List LtRptDataSourceDTOList)
			throws AppException {
		LtRptDataSourceDTO rptDataSourceDTO = null;
		// Follows the same order and stops on the first failure, as in createDataSources.
		for (Iterator it = LtRptDataSourceDTOList.iterator(); it.hasNext();) {
			rptDataSourceDTO = (LtRptDataSourceDTO) it.next();
			rptDataSourceDAO.updateDataSource(rptDataSourceDTO);
		}
	}

	/**
	 * 删除数据源
	 *
	 * @param ltRptDataSourceDTOList
	 * @throws AppException
	 */
	public void deleteDataSources(List ltRptDataSourceDTOList)
			throws AppException {
		LtRptDataSourceDTO ltRptDataSourceDTO = null;
		// Follows the same order and stops on the first failure, as in createDataSources.
		for (Iterator it = ltRptDataSourceDTOList.iterator(); it.hasNext();) {
			ltRptDataSourceDTO = (LtRptDataSourceDTO) it.next();
			rptDataSourceDAO.deleteDataSource(ltRptDataSourceDTO);
		}
	}

	/**
	 * 获取数据源集合
	 *
	 * @return List
	 * @throws AppException
	 */
	public List findAllDataSource() throws AppException {
		return rptDataSourceDAO.findAllDataSource();
	}

	/**
	 * 根据数据源ID获取数据源
	 *
	 * @param datasourceid
	 * @return LtRptDataSourceDTO
	 * @throws AppException
	 */
	public LtRptDataSourceDTO findDataSourceById(Integer datasourceid)
			throws AppException {
		return rptDataSourceDAO.findDataSourceById(datasourceid);
	}

	/**
	 * 根据数据源大类获取数据源驱动
	 *
	 * @param jqdstypeid
	 * @return LtRptDBDriverDTO
	 * @throws AppException
	 */
	public LtRptDBDriverDTO findDBDriverByDataSourceTypeId(Integer jqdstypeid)
			throws AppException {
		return rptDataSourceDAO.findDBDriverByDataSourceTypeId(jqdstypeid);
	}

	/**
	 * 获取数据源驱动集合
	 *
	 * @return List
	 * @throws AppException
	 */
	public List findAllDBDrivers() throws AppException {
		return rptDataSourceDAO.findAllDBDrivers();
	}

	/**
	 * 政府采购系统特殊处理
	 *
	 * @param flag
	 *            1:政府采购采用政府采购方式 0:传统方式
	 * @throws AppException
	 */
	public void createCoaData(Integer accid, Integer flag) throws AppException {
		// The first call is always made. For accid 12 the text is { call
		// pkg_coa.CREATEFLEXIRECORDBYACC (0, 12, 0, 0 )}, written in JDBC call escape syntax.
		StringBuffer strSQLBuffer = new StringBuffer(
				"{ call pkg_coa.CREATEFLEXIRECORDBYACC (0, ");
		strSQLBuffer.append(accid);
		strSQLBuffer.append(", 0, 0 )}");

		rptDataSourceDAO.callCoaPackage(strSQLBuffer.toString());
		StringBuffer strSQLBuffer2 = new StringBuffer(
				"{ call pkg_coa.CREATEFLEXIRECORDBYACC (0, ");
		strSQLBuffer2.append(accid);

		// Only flag 1 makes the second call, which differs from the first only in its third
		// argument, 5. Any other flag stops after the first call.
		if (flag.intValue() == 1) {

			strSQLBuffer2.append(", 5, 0 )}");

			rptDataSourceDAO.callCoaPackage(strSQLBuffer2.toString());
		}

	}
}
