/*
 * Hibernate-backed store for data sources and driver records, built on the save, update, delete,
 * find and get helpers inherited from CommonHibernateDAOSupport. The listings are unfiltered HQL
 * queries over the mapped classes, and id lookups go through get. callCoaPackage steps outside
 * Hibernate to run a JDBC callable statement on the session's connection.
 */
package com.zenmelin.rpt.fm.rpt.environment.dao;

import com.zenmelin.rpt.fm.rpt.environment.dto.LtRptDBDriverDTO;
import com.zenmelin.rpt.fm.rpt.environment.dto.LtRptDataSourceDTO;

import gov.calridor.fasp.AppException;
import gov.calridor.framework.dao.CommonHibernateDAOSupport;

import java.sql.CallableStatement;
import java.sql.SQLException;
import java.util.List;

import net.sf.hibernate.Session;

/**
 * 数据源管理数据访问实现。
 */
public class RptDataSourceDAO extends CommonHibernateDAOSupport implements IRptDataSourceDAO {
	public void createDataSource(LtRptDataSourceDTO dataSourceDto) throws AppException{
		save(dataSourceDto);
	}
	public void updateDataSource(LtRptDataSourceDTO dataSourceDto) throws AppException{
		update(dataSourceDto);
	}
	public void deleteDataSource(LtRptDataSourceDTO datasourcedto) throws AppException{
		delete(datasourcedto);
	}
	public List findAllDataSource() throws AppException{
		// There is no where clause or ordering, so every mapped data-source row is returned in
		// whatever order the database gives.
		List listds = find("from LtRptDataSourceDTO ");
		return (listds);
	}
	public LtRptDataSourceDTO findDataSourceById(Integer datasourceid) throws AppException{
		return (LtRptDataSourceDTO) get(LtRptDataSourceDTO.class, datasourceid, null);
	}
	public LtRptDBDriverDTO findDBDriverByDataSourceTypeId(Integer datasourcetypeid) throws AppException{
		// The data-source type id is used directly as the primary key of the driver record.
		return (LtRptDBDriverDTO)get(LtRptDBDriverDTO.class, datasourcetypeid, null);
	}
	public List findAllDBDrivers() throws AppException{
		return find("from LtRptDBDriverDTO ");
	}
	/**
	 * Any failure while preparing or running the call, checked or not, surfaces as AppException
	 * with code 101006, and the original exception is not passed on.
	 */
	public void callCoaPackage(final String sql) throws AppException {
		Session session = getSession();
		CallableStatement cs = null;		
		try {
			cs = session.connection().prepareCall(sql);
			cs.executeUpdate();
			
		} catch (Exception ex) {
			throw new AppException("101006");
		}finally{
			// The statement is closed whether or not the call succeeded. If close itself fails,
			// the 101003 exception thrown here replaces any 101006 exception already leaving the
			// try block.
			try {
				if (cs != null) {
					cs.close();
				}
			} catch (SQLException e) {
				throw new AppException("101003");
			}
		}
	}
}
