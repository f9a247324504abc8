/*
 * Keeps the report engine's custom functions, loaded from t_ltrptcustomfunc plus one fixed entry
 * added in code, and runs the stored procedure behind a named function. callFunc indexes those
 * definitions by function name. It then clears TMP_LTRPTSELFFUNCTION, stages each requested
 * parameter there under the function name, and calls the procedure with the current user id,
 * report id and function name on the same connection. It collects the procedure's cursor rows into
 * a parameter-to-value map.
 */
package com.zenmelin.rpt.app.ifmis.selffunction;

import com.zenmelin.rpt.dto.ReportTemplet;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.sec.util.SecureUtil;
import gov.calridor.framework.dao.CommonHibernateDAOSupport;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import oracle.jdbc.OracleTypes;

import org.springframework.orm.hibernate.HibernateCallback;

/**
 * 自定义公式执行DAO
 * 
 */
public class CustomFuncDAO extends CommonHibernateDAOSupport implements
		ICustomFuncDAO {
	
	/**
	 * Together these describe the built-in DPBB function: its display text, the package procedure
	 * it calls, its key and its sort value.
	 */
	private static final String DPBBS = "多排报表";
	
	private static final String PKG_LTRPTSELFFUNCTION_DPBB = "PKG_LTRPTSELFFUNCTION.DPBB";

	private static final String DPBB = "DPBB";
	
	private static final int ORDERID = -2;

	/**
	 * 查询所有
	 * 
	 * @return List
	 */
	public List findAll() throws AppException {
		// Each row becomes a CustomFuncDTO through the DTO passed as the row mapper; the ORDER BY
		// sets list order only.
		List list = super.executeQuery(
				"SELECT funcname, displayname, procedure, reporttypes, orderid, description "
						+ "FROM t_ltrptcustomfunc ORDER BY orderid", null,
				new CustomFuncDTO());
		//增加"多排报表"
		CustomFuncDTO ff = new CustomFuncDTO();
		ff.setDisplayname(DPBBS);
		ff.setDescription(DPBBS);
		ff.setProcedure(PKG_LTRPTSELFFUNCTION_DPBB);
		ff.setFuncname(DPBB);
		ff.setOrderid(ORDERID);
		// Added after the query rows, so the DPBB entry is always last regardless of its orderid
		// of -2.
		list.add(ff);
		return list;
		
	}

	/**
	 * Maps funcname to definition; on duplicate names the later entry wins, so the code-added DPBB
	 * entry replaces any table row keyed "DPBB".
	 */
	private Map findAllMap() throws AppException {
		List list = findAll();
		Map ret = new HashMap();
		for (int i = 0; i < list.size(); i++) {
			CustomFuncDTO cfd = (CustomFuncDTO) list.get(i);
			ret.put(cfd.getFuncname(), cfd);
		}
		return ret;
	}

	/**
	 * @param funcName
	 * @param parameters
	 * @param rpd
	 * @throws AppException
	 * @return Map
	 */
	public Map callFunc(final String funcName, final Set parameters,
			final ReportTemplet rpd) throws AppException {
		// Definitions are reloaded from the database on every call, so table changes take effect
		// without restart.
		final Map funcMap = findAllMap();
		final String deleteSql = "DELETE FROM TMP_LTRPTSELFFUNCTION";
		final String insertSql = "insert into TMP_LTRPTSELFFUNCTION(function,parameter) values(?,?)";
		// Filled inside the callback and returned from the outer method, so the callback's own
		// return value is not needed.
		final Map map = new HashMap();
		super.execute(new HibernateCallback() {

			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				Connection con = session.connection();
				Statement stmt = null;
				PreparedStatement pstmt = null;
				CallableStatement cstmt = null;
				ResultSet rs = null;
				try {
					stmt = con.createStatement();
					// Removes every staged row in the table, not only this function's, before new
					// ones are written.
					stmt.execute(deleteSql);
					pstmt = con.prepareStatement(insertSql);
					// With an empty set the batch is empty, yet the procedure below is still
					// called.
					for (Iterator it = parameters.iterator(); it.hasNext();) {
						pstmt.setString(1, funcName);
						pstmt.setString(2, (String) it.next());
						pstmt.addBatch();
					}
					pstmt.executeBatch();
					// 自定义函数
					CustomFuncDTO cFunc = (CustomFuncDTO) funcMap
							.get(funcName.toUpperCase());

					cstmt = con.prepareCall("{call " + cFunc.getProcedure()
							+ "(?,?,?,?)}");
					cstmt.setInt(1,
							SecureUtil.getCurrentUser().getUserid());
					cstmt.setInt(2, rpd.getReportid().intValue());
					cstmt.setString(3, funcName);
					// The fourth argument returns a cursor whose rows carry "parameter" and
					// "value" columns.
					cstmt.registerOutParameter(4, OracleTypes.CURSOR);
					cstmt.execute();
					rs = (ResultSet) cstmt.getObject(4);
					while (rs.next()) {
						// If the cursor repeats a parameter, its last value overwrites earlier
						// ones.
						map.put(rs.getString("parameter"), rs
								.getString("value"));
					}
				} finally {
					if (stmt != null) {
						stmt.close();
					}
					if (pstmt != null) {
						pstmt.close();
					}
					if (rs != null) {
						rs.close();
					}
					if (cstmt != null) {
						cstmt.close();
					}
				}
				return map;
			}
		});
		return map;
	}
}
