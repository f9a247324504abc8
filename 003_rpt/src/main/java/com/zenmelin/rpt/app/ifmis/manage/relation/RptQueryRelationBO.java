/*
 * Keeps a report's field relations in T_LTRPTQUERYRELATION and reads its candidate parameters from
 * T_RPTPARAMINTERFACE, each method taking and releasing its own JDBC connection from the
 * JdbcDaoSupport data source. saveRptQueryRelation rewrites the whole set, with new ids drawn from
 * the S_LTRPTQUERYRELATION sequence. getRptQueryRelationByRptId and getMaindByRptidAndRelation
 * read that set back, and every method ends in closeQuietly.
 */
package com.zenmelin.rpt.app.ifmis.manage.relation;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * Works on T_LTRPTQUERYRELATION. Every method catches SQLException, prints it and returns what it
 * has; only a failed delete in saveRptQueryRelation is passed on.
 */
public class RptQueryRelationBO extends JdbcDaoSupport {

	/**
	 * Removes one relation by id; an unknown id deletes nothing, and a failure is only printed.
	 */
	public void delRptQueryRelationById(int relationId) {
		String sql = "DELETE FROM T_LTRPTQUERYRELATION T WHERE T.RELATIONID = ?";

		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = super.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, relationId);
			stmt.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(null, stmt, conn);
			if (conn != null)
				conn = null;
			if (stmt != null)
				stmt = null;
		}
	}

	/**
	 * Only the SQLException's message is carried into the thrown exception.
	 */
	private void delRptQueryRelationByRptId(int rptId) {
		String sql = "DELETE FROM T_LTRPTQUERYRELATION T WHERE T.REPORTID = ?";

		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = super.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, rptId);
			stmt.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new IllegalStateException(e.getMessage());
		} finally {
			closeQuietly(null, stmt, conn);
			if (conn != null)
				conn = null;
			if (stmt != null)
				stmt = null;
		}
	}

	/**
	 * Replaces all of a report's relations: the delete comes first, then one insert per DTO. An
	 * empty list leaves the report with none. If the delete fails, nothing is inserted and the
	 * IllegalStateException reaches the caller.
	 */
	public void saveRptQueryRelation(List rptQueryRelationDTOList, int rptId) {
		RptQueryRelationDTO rptQueryRelationDTO = null;
		this.delRptQueryRelationByRptId(rptId);
		for (int i = 0; i < rptQueryRelationDTOList.size(); i++) {
			rptQueryRelationDTO = (RptQueryRelationDTO) rptQueryRelationDTOList
					.get(i);
			this.savaRptQueryRelation(rptQueryRelationDTO, rptId);
		}
	}

	/**
	 * Inserts one row under the rptId argument, ignoring the DTO's reportId and relationId, since
	 * RELATIONID comes from the sequence. A failure is printed, and the caller goes on to the next
	 * DTO.
	 */
	private void savaRptQueryRelation(RptQueryRelationDTO rptQueryRelationDTO,
			int rptId) {
		String sql = "INSERT INTO T_LTRPTQUERYRELATION(RELATIONID,REPORTID,MAINFIELD,MAINFIELD_CN,RELATIONFIELD,RELATIONFIELD_CN,REGULATION) VALUES(S_LTRPTQUERYRELATION.nextval,?,?,?,?,?,?)";

		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = super.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, rptId);
			stmt.setString(2, rptQueryRelationDTO.getMainField());
			stmt.setString(3, rptQueryRelationDTO.getMainFieldCN());
			stmt.setString(4, rptQueryRelationDTO.getRelationField());
			stmt.setString(5, rptQueryRelationDTO.getRelationFieldCN());
			stmt.setString(6, rptQueryRelationDTO.getRegulation());
			stmt.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(null, stmt, conn);
			if (conn != null)
				conn = null;
			if (stmt != null)
				stmt = null;
		}

	}

	/**
	 * MAINFIELD and RELATIONFIELD are upper-cased on read, while the _CN columns and REGULATION
	 * come back as stored. The list is empty when nothing matches or the query fails.
	 */
	public List getRptQueryRelationByRptId(int rptId) {
		String sql = "SELECT RELATIONID,REPORTID,MAINFIELD,MAINFIELD_CN,RELATIONFIELD,RELATIONFIELD_CN,REGULATION FROM T_LTRPTQUERYRELATION T WHERE T.REPORTID =?";
		List rptQueryRelationDTOList = new ArrayList();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			conn = super.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, rptId);
			rs = stmt.executeQuery();
			while (rs.next()) {
				RptQueryRelationDTO rptQueryRelationDTO = new RptQueryRelationDTO();
				rptQueryRelationDTO.setRelationId(rs.getInt(1));
				rptQueryRelationDTO.setReportId(rs.getInt(2));
				rptQueryRelationDTO.setMainField(rs.getString(3).toUpperCase());
				rptQueryRelationDTO.setMainFieldCN(rs.getString(4));
				rptQueryRelationDTO.setRelationField(rs.getString(5)
						.toUpperCase());
				rptQueryRelationDTO.setRelationFieldCN(rs.getString(6));
				rptQueryRelationDTO.setRegulation(rs.getString(7));
				rptQueryRelationDTOList.add(rptQueryRelationDTO);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(rs, stmt, conn);
			if (conn != null)
				conn = null;
			if (stmt != null)
				stmt = null;
			if (rs != null)
				rs = null;
		}
		return rptQueryRelationDTOList;
	}

	/**
	 * Builds one "NAME-control" string per parameter with CONTROLTYPE 3 or 6, upper-casing only
	 * the parameter name; a row (deptCode, Dept) gives "DEPTCODE-Dept". The list is empty on no
	 * rows or failure.
	 */
	public List getRptQueryParameterByRptId(int rptId) {
		String sql = "SELECT T.TOPARAMETERNAME,T.CONTROLNAME FROM T_RPTPARAMINTERFACE T WHERE T.CONTROLTYPE IN(3,6) AND T.REPORTID=?";
		List rptParameterNameList = new ArrayList();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			conn = super.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, rptId);
			rs = stmt.executeQuery();
			while (rs.next()) {
				rptParameterNameList.add(rs.getString(1).toUpperCase() + "-"
						+ rs.getString(2));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(rs, stmt, conn);
			if (conn != null)
				conn = null;
			if (stmt != null)
				stmt = null;
			if (rs != null)
				rs = null;
		}

		return rptParameterNameList;
	}

	/**
	 * Returns {MAINFIELD, REGULATION}: when several rows match, the loop overwrites, so the last
	 * row read wins, and when none match both slots stay null. RELATIONFIELD is compared exactly
	 * as passed, with no upper-casing.
	 */
	public String[] getMaindByRptidAndRelation(int rptid, String relationField) {
		String[] result = new String[2];
		String sql = "SELECT MAINFIELD,REGULATION FROM T_LTRPTQUERYRELATION T WHERE T.REPORTID =? AND T.RELATIONFIELD =?";
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			conn = super.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, rptid);
			stmt.setString(2, relationField);
			rs = stmt.executeQuery();
			while (rs.next()) {
				result[0] = rs.getString(1);
				result[1] = rs.getString(2);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(rs, stmt, conn);
			if (conn != null)
				conn = null;
			if (stmt != null)
				stmt = null;
			if (rs != null)
				rs = null;
		}

		return result;
	}

	/**
	 * Closes the result set and the statement in separate tries so one failure cannot stop the
	 * rest. The connection goes back through releaseConnection rather than close, so Spring can
	 * keep a transaction-bound connection open.
	 */
	private void closeQuietly(ResultSet rs, PreparedStatement stmt, Connection conn) {
		try {
			if (rs != null)
				rs.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			if (stmt != null)
				stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (conn != null)
			super.releaseConnection(conn);
	}
}
