/*
 * Stores and reads the values a user last entered in a report's query form, kept in
 * RPT_T_QUERYLASTINPUTV. getLastInputValue loads all rows for a report and user into a map.
 * saveLastInputValue replaces the current user's rows, and the two getControlTypeValue overloads
 * fetch a single stored value. Rows with CONTROLTYPE -2 are skipped by both the bulk read and the
 * delete. Apart from getLastInputValue, which takes the user id as an argument, the user comes
 * from RptUtil. Each method opens and releases its own connection.
 */
package com.zenmelin.rpt.app.ifmis.manage.lastinput;

import com.zenmelin.rpt.common.util.RptUtil;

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

/**
 * 类描述：LastInputValueBO
 */

public class LastInputValueBO extends JdbcDaoSupport {

	/**
	 * getLastInputValue方法描述:获取上次录入
	 * 
	 * @param rptId
	 * @param userId
	 * @return Map
	 */
	public Map getLastInputValue(int rptId, String userId) {
		// Keys are TYPE values as strings, plus "dsCode" and "1". For example, the rows (TYPE 2,
		// VALUE "x", code "d1") and one TYPE 1 row give {"2":"x", "dsCode":"d1", "1":[one DTO]}.
		Map pm = new HashMap();

		List cvo = new ArrayList();
		String sql = "SELECT TYPE,CONTROLTYPE,PARAMETERCODE,DATASOURCECODE,VALUE FROM RPT_T_QUERYLASTINPUTV WHERE REPORTID=? AND USERID=? AND CONTROLTYPE != -2";
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			connection = super.getConnection();
			pstmt = connection.prepareStatement(sql);
			pstmt.setInt(1, rptId);
			pstmt.setString(2, userId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				// Rows whose TYPE is not 1 are keyed by TYPE, and a later row with the same TYPE
				// overwrites an earlier one. "dsCode" always holds the data-source code of the
				// last such row read.
				if (rs.getInt(1) != 1) {
					pm.put(rs.getString(1), rs.getString(5));
					pm.put("dsCode", rs.getString(4));
				} else {
					cvo.add(setContyolTypeLastInput(rs, rptId, userId));
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstmt);
			super.releaseConnection(connection);
			if (pstmt != null) {
				pstmt = null;
			}
			if (rs != null) {
				rs = null;
			}
		}
		// Put after the finally, so the "1" entry is present even when the query fails or finds
		// nothing, in which case it holds an empty list.
		pm.put("1", cvo);
		return pm;
	}

	/**
	 * setContyolTypeLastInput方法描述:上次录入controlType=1参数值
	 * 
	 * @param rs
	 * @param rptId
	 * @param userId
	 * @return
	 * @throws SQLException
	 *             LastInputValueDTO
	 */
	private LastInputValueDTO setContyolTypeLastInput(ResultSet rs, int rptId,
			String userId) throws SQLException {
		// Copies columns 2 to 5 of the current row. TYPE is fixed at 1 because only TYPE 1 rows
		// reach here, and a null data-source code becomes an empty string.
		LastInputValueDTO lastInputValue = new LastInputValueDTO();
		lastInputValue.setRptId(rptId);
		lastInputValue.setUserId(userId);
		lastInputValue.setControlType(rs.getInt(2));
		lastInputValue.setPmcode(rs.getString(3));
		lastInputValue.setType(1);
		lastInputValue.setValue(rs.getString(5));
		if (null != rs.getString(4)) {
			lastInputValue.setDscode(rs.getString(4));
		} else {
			lastInputValue.setDscode("");
		}
		return lastInputValue;
	}

	/**
	 * saveLastInputValue方法描述:
	 * 
	 * @param list
	 * @param rptId
	 */
	public void saveLastInputValue(List list, int rptId) {
		// Deletes the rows of the current user rather than those of each DTO's userId, then
		// inserts the DTOs. A null list throws NullPointerException after the delete has already
		// run.
		delLastInputValue(rptId);
		LastInputValueDTO lastInputValueDTO = null;
		for (int i = 0; i < list.size(); i++) {
			lastInputValueDTO = (LastInputValueDTO) list.get(i);

			// Each insert runs on its own connection and swallows SQLException, so one failing row
			// does not stop the rest.
			addLastInputValue(lastInputValueDTO);
		}

	}

	/**
	 * addLastInputValue方法描述:
	 * 
	 * @param lastInputValueDTO
	 */
	private void addLastInputValue(LastInputValueDTO lastInputValueDTO) {
		String sql = "INSERT INTO RPT_T_QUERYLASTINPUTV(REPORTID,USERID,CONTROLTYPE,PARAMETERCODE,DATASOURCECODE,VALUE,TYPE) VALUES(?,?,?,?,?,?,?)";
		PreparedStatement pstmt = null;

		Connection connection = null;
		try {
			connection = super.getConnection();
			pstmt = connection.prepareStatement(sql);
			pstmt.setInt(1, lastInputValueDTO.getRptId());
			pstmt.setString(2, lastInputValueDTO.getUserId());
			pstmt.setInt(3, lastInputValueDTO.getControlType());
			pstmt.setString(4, lastInputValueDTO.getPmcode());
			pstmt.setString(5, lastInputValueDTO.getDscode());
			pstmt.setString(6, lastInputValueDTO.getValue());
			pstmt.setInt(7, lastInputValueDTO.getType());
			pstmt.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JdbcUtils.closeStatement(pstmt);
			super.releaseConnection(connection);
			if (pstmt != null) {
				pstmt = null;
			}
		}
	}

	/**
	 * delLastInputValue方法描述:
	 * 
	 * @param rptId void
	 */
	private void delLastInputValue(int rptId) {
		// Rows with CONTROLTYPE -2 survive the delete, matching the filter in getLastInputValue.
		String sql = "DELETE FROM RPT_T_QUERYLASTINPUTV T WHERE T.REPORTID = ? AND T.USERID = ? AND T.CONTROLTYPE != -2";
		PreparedStatement pstmt = null;
		Connection connection = null;
		try {
			connection = super.getConnection();
			pstmt = connection.prepareStatement(sql);
			pstmt.setInt(1, rptId);
			pstmt.setString(2, getUserId());
			pstmt.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JdbcUtils.closeStatement(pstmt);
			super.releaseConnection(connection);
			if (pstmt != null) {
				pstmt = null;
			}
		}

	}

	/**
	 * getControlTypeValue方法描述:
	 * 
	 * @param rptId
	 * @param PC
	 * @param controlType
	 * @return String
	 */
	public String getControlTypeValue(int rptId, String PC, int controlType) {
		String sql = "SELECT VALUE FROM RPT_T_QUERYLASTINPUTV WHERE REPORTID=? AND USERID=? AND PARAMETERCODE=? AND TYPE=? AND CONTROLTYPE=?";
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection connection = null;
		try {
			connection = super.getConnection();
			pstmt = connection.prepareStatement(sql);
			pstmt.setInt(1, rptId);
			pstmt.setString(2, getUserId());
			pstmt.setString(3, PC);
			pstmt.setInt(4, 1);
			pstmt.setInt(5, controlType);
			rs = pstmt.executeQuery();
			// Returns the first non-null VALUE among the current user's TYPE 1 rows that match the
			// parameter code and control type. The finally still closes everything when it returns
			// from inside the loop. Without a match or on SQLException, the result is null.
			while (rs.next()) {
				if (null != rs.getString(1)) {
					return rs.getString(1);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstmt);
			super.releaseConnection(connection);
			if (pstmt != null) {
				pstmt = null;
			}
			if (rs != null) {
				rs = null;
			}
		}
		return null;
	}

	public String getControlTypeValue(int rptId, String PC, String DSC,
			int controlType) {
		// PC参数的数据源code为空
		if (null == DSC) {
			return null;
		}
		// Same lookup as the three-argument overload, but DATASOURCECODE must also match. A null
		// DSC has already returned null before any query runs.
		String sql = "SELECT VALUE FROM RPT_T_QUERYLASTINPUTV WHERE REPORTID=? AND USERID=? AND PARAMETERCODE=? AND TYPE=? AND DATASOURCECODE=? AND CONTROLTYPE=?";
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection connection = null;
		try {
			connection = super.getConnection();
			pstmt = connection.prepareStatement(sql);
			pstmt.setInt(1, rptId);
			pstmt.setString(2, getUserId());
			pstmt.setString(3, PC);
			pstmt.setInt(4, 1);
			pstmt.setString(5, DSC);
			pstmt.setInt(6, controlType);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				if (null != rs.getString(1)) {
					return rs.getString(1);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstmt);
			super.releaseConnection(connection);
			if (pstmt != null) {
				pstmt = null;
			}
			if (rs != null) {
				rs = null;
			}
		}
		return null;
	}

	/**
	 * 
	 * getUserId方法描述:
	 * 
	 * @return String
	 */
	private String getUserId() {
		// Used by the delete and both lookups, while getLastInputValue takes its user id from the
		// caller.
		return RptUtil.getCurrentUserid();
	}

}
