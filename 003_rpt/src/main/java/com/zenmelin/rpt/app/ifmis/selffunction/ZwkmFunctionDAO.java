/*
 * Evaluates the ZWKM function. It stages the requested parameter names in TMP_LTRPTSELFFUNCTION
 * and calls PKG_LTRPTSELFFUNCTION.ZWKM with user id, report id and function name. The
 * parameter-to-value pairs read from the returned cursor become a map.
 */
package com.zenmelin.rpt.app.ifmis.selffunction;

import com.zenmelin.rpt.dto.ReportTemplet;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.sec.util.SecureUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import oracle.jdbc.OracleTypes;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.PreparedStatementCallback;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * 账务科目函数DAO
 */
public class ZwkmFunctionDAO extends JdbcDaoSupport {

	public Map findAccountBalanceReport(final String funcName,
			final Set parameters, final ReportTemplet rpd) throws AppException {
		// An empty or null set returns an empty map before any table is touched or procedure
		// called.
		if (parameters == null || parameters.size() < 1)
			return new HashMap();
		final String deleteSql = "DELETE FROM TMP_LTRPTSELFFUNCTION";
		final String insertSql = "insert into TMP_LTRPTSELFFUNCTION(function,parameter) values(?,?)";
		//先将参数写到数据库中
		getJdbcTemplate().execute(deleteSql);
		getJdbcTemplate().execute(insertSql, new PreparedStatementCallback() {
			public Object doInPreparedStatement(PreparedStatement ps)
					throws SQLException, DataAccessException {
				for (Iterator it = parameters.iterator(); it.hasNext();) {
					ps.setString(1,funcName);
					ps.setString(2,(String)it.next());
					ps.addBatch();
				}
				ps.executeBatch();
				return null;
			}
		});
		
		// Unlike the custom-function DAO, the procedure name here is fixed, not read from a
		// definition table.
		return (Map) getJdbcTemplate().execute(new ConnectionCallback() {
			public Object doInConnection(Connection con) throws SQLException,
					DataAccessException {
				CallableStatement proc = null;
				
				proc = con.prepareCall("{call "
						+ "PKG_LTRPTSELFFUNCTION.ZWKM(?,?,?,?)}");
				ResultSet rs = null;
				try {
				proc.setInt(1, SecureUtil.getCurrentUser().getUserid());
				proc.setInt(2,rpd.getReportid().intValue());
				proc.setString(3,funcName);
				proc.registerOutParameter(4, OracleTypes.CURSOR);
				proc.execute();
				rs = (ResultSet) proc.getObject(4);
				Map ret = new HashMap();
				while (rs.next()) {
					ret.put(rs.getString("parameter"), rs.getString("value"));
				}
				return ret;
				} finally {
					// The cursor is closed before its statement; the statement is closed even when
					// execution fails.
					if (rs != null) rs.close();
					proc.close();
				}
			}
		});

	}
}
