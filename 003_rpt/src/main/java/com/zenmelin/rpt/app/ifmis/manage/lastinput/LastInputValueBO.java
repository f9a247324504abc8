/*
 * Reads and writes a user's last-entered query values for a report in T_LTRPTQUERYLASTINPUTVALUE,
 * over JDBC connections taken from the JdbcDaoSupport data source. saveLastInputValue replaces
 * rows by deleting and then inserting, and getLastInputValue and the two getControlTypeValue
 * lookups read them back. Rows with CONTROLTYPE -2 are left out of both the read and the delete.
 * getLastInputValue takes the user id as an argument, while the delete and both lookups take it
 * from SecureUtil. SQLExceptions are printed and swallowed, so callers get empty or null results
 * instead of errors.
 */
package com.zenmelin.rpt.app.ifmis.manage.lastinput;

import gov.calridor.fasp.sec.util.SecureUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.support.JdbcUtils;

public class LastInputValueBO extends JdbcDaoSupport {

	/**
	 * A row whose TYPE is not 1 is stored with its TYPE text as key and VALUE as value, and it
	 * also overwrites the shared "dsCode" key, so only the last such row's data source code
	 * survives. TYPE 1 rows become DTOs in the list under key "1", which is always present, empty
	 * when nothing matched or the query failed.
	 */
	public Map getLastInputValue(int rptId, int userId) {
		Map lastInputValueMap = new HashMap();
		List typeList = new ArrayList();

		String sql = "SELECT TYPE,CONTROLTYPE,PARAMETERCODE,DATASOURCECODE,VALUE FROM T_LTRPTQUERYLASTINPUTVALUE WHERE REPORTID=? AND USERID=? AND CONTROLTYPE != -2";

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			conn = super.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, rptId);
			stmt.setInt(2, userId);
			rs = stmt.executeQuery();
			while (rs.next()) {
				if (rs.getInt(1) != 1) {
					lastInputValueMap.put(rs.getString(1), rs.getString(5));
					lastInputValueMap.put("dsCode", rs.getString(4));
				} else {
					typeList.add(setContyolTypeLastInput(rs, rptId, userId));
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(stmt);
			super.releaseConnection(conn);
			if (conn != null)
				conn = null;
			if (stmt != null)
				stmt = null;
			if (rs != null)
				rs = null;
		}

		lastInputValueMap.put("1", typeList);
		return lastInputValueMap;
	}

	/**
	 * Copies the current row into a DTO with type fixed at 1; a null DATASOURCECODE becomes "", so
	 * the DTO never carries a null code.
	 */
	private LastInputValueDTO setContyolTypeLastInput(ResultSet rs, int rptId,
			int userId) throws SQLException {
		LastInputValueDTO lastInputvalueDTO = new LastInputValueDTO();
		lastInputvalueDTO.setRptId(rptId);
		lastInputvalueDTO.setUserId(userId);
		lastInputvalueDTO.setControlType(rs.getInt(2));
		lastInputvalueDTO.setPmcode(rs.getString(3));
		lastInputvalueDTO.setType(1);
		lastInputvalueDTO.setValue(rs.getString(5));
		if (null != rs.getString(4)) {
			lastInputvalueDTO.setDscode(rs.getString(4));
		} else {
			lastInputvalueDTO.setDscode("");
		}
		return lastInputvalueDTO;
	}

	/**
	 * The delete covers the signed-in user's rows for rptId, while each insert writes the rptId
	 * and userId carried by its own DTO. An empty list only clears rows, and a failed insert is
	 * printed and the loop moves on to the next DTO.
	 */
	public void saveLastInputValue(List lastInputvalueDTOList, int rptId) {
		this.delLastInputValue(rptId);
		LastInputValueDTO lastInputvalueDTO = null;
		for (int i = 0; i < lastInputvalueDTOList.size(); i++) {
			lastInputvalueDTO = (LastInputValueDTO) lastInputvalueDTOList.get(i);
			this.addLastInputValue(lastInputvalueDTO);
		}
	}

	private void addLastInputValue(LastInputValueDTO lastInputvalueDTO) {
		String sql = "INSERT INTO T_LTRPTQUERYLASTINPUTVALUE(REPORTID,USERID,"
				+"CONTROLTYPE,PARAMETERCODE,DATASOURCECODE,VALUE,TYPE) VALUES(?,?,?,?,?,?,?)";

		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = super.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, lastInputvalueDTO.getRptId());
			stmt.setInt(2, lastInputvalueDTO.getUserId());
			stmt.setInt(3, lastInputvalueDTO.getControlType());
			stmt.setString(4, lastInputvalueDTO.getPmcode());
			stmt.setString(5, lastInputvalueDTO.getDscode());
			stmt.setString(6, lastInputvalueDTO.getValue());
			stmt.setInt(7, lastInputvalueDTO.getType());
			stmt.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JdbcUtils.closeStatement(stmt);
			super.releaseConnection(conn);
			if (conn != null)
				conn = null;
			if (stmt != null)
				stmt = null;
		}
	}

	private void delLastInputValue(int rptId) {
		// Rows with CONTROLTYPE -2 are kept, the same rows getLastInputValue skips.
		String sql = "DELETE FROM T_LTRPTQUERYLASTINPUTVALUE T WHERE T.REPORTID = ? AND T.USERID = ? AND T.CONTROLTYPE != -2";

		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = super.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, rptId);
			stmt.setInt(2, this.getUserId());
			stmt.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JdbcUtils.closeStatement(stmt);
			super.releaseConnection(conn);
			if (conn != null)
				conn = null;
			if (stmt != null)
				stmt = null;
		}
	}

	/**
	 * Scans TYPE 1 rows and returns the first non-null VALUE, skipping rows whose value is null;
	 * null when no row has a value or the query fails.
	 */
	public String getControlTypeValue(int rptId, String parameterCode,
			int controlType) {
		String sql = "SELECT VALUE FROM T_LTRPTQUERYLASTINPUTVALUE WHERE REPORTID=? AND USERID=? AND PARAMETERCODE=? AND TYPE=? AND CONTROLTYPE=?";

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			conn = super.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, rptId);
			stmt.setInt(2, this.getUserId());
			stmt.setString(3, parameterCode);
			stmt.setInt(4, 1);
			stmt.setInt(5, controlType);
			rs = stmt.executeQuery();
			while (rs.next()) {
				if (null != rs.getString(1)) {
					return rs.getString(1);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(stmt);
			super.releaseConnection(conn);
			if (conn != null)
				conn = null;
			if (stmt != null)
				stmt = null;
			if (rs != null)
				rs = null;
		}
		return null;
	}

	public String getControlTypeValue(int rptId, String parameterCode,
			String dataSourceCode, int controlType) {

		// A null code returns null without touching the database.
		if (null == dataSourceCode) {
			return null;
		}

		String sql = "SELECT VALUE FROM T_LTRPTQUERYLASTINPUTVALUE WHERE REPORTID=? AND USERID=? AND PARAMETERCODE=? AND TYPE=? AND DATASOURCECODE=? AND CONTROLTYPE=?";

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			conn = super.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, rptId);
			stmt.setInt(2, this.getUserId());
			stmt.setString(3, parameterCode);
			stmt.setInt(4, 1);
			stmt.setString(5, dataSourceCode);
			stmt.setInt(6, controlType);
			rs = stmt.executeQuery();
			// Only the first matching row counts: a null VALUE there gives "", so "" means a row
			// exists without a value while null means no row or a failed query.
			while (rs.next()) {
				if (null != rs.getString(1)) {
					return rs.getString(1);
				} else {
					return "";
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(stmt);
			super.releaseConnection(conn);
			if (conn != null)
				conn = null;
			if (stmt != null)
				stmt = null;
			if (rs != null)
				rs = null;
		}
		return null;
	}
	
	/**
	 * Current user from SecureUtil, used where no user id is passed in.
	 */
	private int getUserId(){
		return SecureUtil.getCurrentUser().getUserid();
	}
}
