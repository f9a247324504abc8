/*
 * Persists saved query conditions as a header row in T_LTRPTCONDITIONPRO and ordered detail rows
 * in T_LTRPTCONDITIONPRODETAIL, linked by PROID. Saving a ConditionDTO either inserts a header,
 * with its PROID from a sequence and its owner taken from the current user, or renames an existing
 * one. It then writes the details, replacing the old ones on update. Reading loads the headers for
 * a report and the current user and fills each with its details. Every statement gets its own
 * connection from getConnection and releases it in finally, and SQLExceptions are only printed, so
 * callers see defaults such as 0, false or an empty list.
 */
package com.zenmelin.rpt.app.ifmis.condition;

import gov.calridor.fasp.sec.util.SecureUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.support.JdbcUtils;

public class ConditionInfoDAOImpl extends JdbcDaoSupport implements ConditionInfoDAO {

	/**
	 * Saves each ConditionDTO in list order with the same create-or-update rule as the single-item
	 * overload, and returns true whatever happened, since failures inside are only printed.
	 */
	public boolean createConditionInfo(List list) {
		int proId = 0;
		ConditionDTO condition = null;
		for(int i = 0;i<list.size();i++){
			condition = (ConditionDTO)list.get(i);
			proId =condition.getProId();
			// A PROID of 0 marks a condition not yet stored, so a header is inserted and its
			// details are written without deleting anything first.
			if (proId==0) {//新增
				proId = this.createCondtion(condition.getProName(),condition.getReportId());
				this.createOrUpdateConditionDetailsByProId(proId,condition.getDetailList(),0);
			} else {
				String proName = condition.getProName();
				this.modifyCondition(proId,proName);
				// For an existing condition the header is renamed and flag 1 is passed, so the old
				// detail rows are removed before the list is inserted again.
				this.createOrUpdateConditionDetailsByProId(proId,condition.getDetailList(),1);
			}
		}		
		return true;
	}
	// returns the id of the created or updated condition
	public int createConditionInfo(ConditionDTO condition) {
	    	int proId = condition.getProId();
			if (proId==0) {//新增
				proId = this.createCondtion(condition.getProName(),condition.getReportId());
				this.createOrUpdateConditionDetailsByProId(proId,condition.getDetailList(),0);
			} else {
				String proName = condition.getProName();
				this.modifyCondition(proId,proName);
				this.createOrUpdateConditionDetailsByProId(proId,condition.getDetailList(),1);
			}
			
		// For a new condition this is the sequence value read by createCondtion, or 0 if that
		// insert or read failed.
		return proId;
	}
	
	/**
	 * Only PRONAME changes, and REPORTID and USERID keep their stored values; a PROID with no
	 * matching row updates nothing and raises no error.
	 */
	private  void modifyCondition(int proId, String proName) {
		String sql = "UPDATE T_LTRPTCONDITIONPRO t SET t.PRONAME=? " +
				"WHERE t.PROID = ?";
		Connection connection = null;
		PreparedStatement ps = null;
		connection = this.getConnection();
		try {
			ps = connection.prepareStatement(sql);
			ps.setString(1, proName);
			ps.setInt(2, proId);
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally{
			JdbcUtils.closeStatement(ps);
			this.releaseConnection(connection);
			if (connection!=null) {
				connection=null;
			}
			if (ps != null) {
				ps=null;
			}
		}
	}

	/**
	 * @param proId
	 * @param detailList
	 * @param flag //是否修改时修改明细表 = 1 不修改 = 0
	 */
	private void createOrUpdateConditionDetailsByProId(int proId,
			List detailList,int flag) {
		// ITEMID comes from S_LTRPTCONDITIONPRODETAIL, so any itemId in the DTO is ignored, while
		// the DTO's order is stored as ORDNO and drives the sort on reading.
		String sql = "INSERT INTO T_LTRPTCONDITIONPRODETAIL " +
				"(ITEMID,PROID,LEFTBRACKETS,COLUMNCODE,MARK,VALUE," +
				"RIGHTBRACKETS,LOGIC,ORDNO,CNVALUE) VALUES " +
				"(S_LTRPTCONDITIONPRODETAIL.NEXTVAL,?,?,?,?,?,?,?,?,?)";
		Connection connection = null;
		PreparedStatement ps = null;
		ConditionDetailDTO cd = null;
		// With flag 1 the existing rows are deleted first, so an update that carries 3 details
		// leaves only those 3 new rows for the PROID, each with a fresh ITEMID.
		if (flag==1) {
			this.delConditionDetailsByProId(proId);
		}
		for(int i = 0;i<detailList.size();i++){
			cd = new ConditionDetailDTO();
			cd = (ConditionDetailDTO)detailList.get(i);
			// Each detail row gets a fresh connection and statement, and a row that fails is
			// printed and skipped while the loop goes on with the next.
			connection = this.getConnection();
			try {
				ps = connection.prepareStatement(sql);
				ps.setInt(1, proId);
				ps.setString(2, cd.getLeftBrackets());
				ps.setString(3, cd.getColumnCode());
				ps.setString(4, cd.getMark());
				ps.setString(5, cd.getValue());
				ps.setString(6, cd.getRightBrackets());
				ps.setString(7, cd.getLogic());
				ps.setInt(8, cd.getOrder());
				ps.setString(9, cd.getCnValue());
				
				ps.executeUpdate();
			} catch (SQLException e) {
				e.printStackTrace();
			} finally{
				JdbcUtils.closeStatement(ps);
				this.releaseConnection(connection);
				if (connection!=null) {
					connection=null;
				}
				if (ps != null) {
					ps=null;
				}
			}
		}
	}
/**
 * @param proName
 * @param reportId
 * @return the new PROID read from the sequence, or 0
 */
	private int createCondtion(String proName,int reportId) {
		// USERID is not a parameter: it is taken from the logged-in user, the same value
		// findConditionInfoByUserIdAndRptId filters on.
		String sql = "INSERT INTO T_LTRPTCONDITIONPRO (PROID,REPORTID,PRONAME,USERID) VALUES" +
				"(S_LTRPTCONDITIONPRO.NEXTVAL,?,?,?)";
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int proId = 0;
		connection = this.getConnection();
		try {
			ps = connection.prepareStatement(sql);
			ps.setInt(1, reportId);
			ps.setString(2,proName);
			ps.setInt(3, SecureUtil.getCurrentUser().getUserid());
			ps.executeUpdate();
			// The insert statement is closed before ps is reused, and the same connection is kept
			// because CURRVAL returns the value this session's NEXTVAL just produced.
			JdbcUtils.closeStatement(ps);
			ps = connection.prepareStatement("SELECT S_LTRPTCONDITIONPRO.CURRVAL FROM dual");
			rs = ps.executeQuery();
			// proId stays 0 if no row comes back or any step throws.
			if (rs.next()) {
				proId = rs.getInt(1);
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		} finally{
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(ps);
			this.releaseConnection(connection);
			if (connection!=null) {
				connection=null;
			}
			if (ps != null) {
				ps=null;
			}
		}
		return proId;
	}

	public boolean deleteConditionInfoByProId(int proId) {
		// Details are deleted before the header, so no detail rows are left pointing at a removed
		// PROID, and only the header delete decides the returned result.
		String sql1 = "DELETE FROM T_LTRPTCONDITIONPRODETAIL t WHERE t.PROID =" + proId;
		String sql2 = "DELETE FROM T_LTRPTCONDITIONPRO t WHERE t.PROID =" + proId;
		deleteConditionInfoByProId(proId,sql1);
		return deleteConditionInfoByProId(proId,sql2);
	}

	/**
	 * Runs a ready SQL string and reports true only when exactly one row was affected, so deleting
	 * several detail rows yields false.
	 */
	private boolean deleteConditionInfoByProId(int proId,String sql) {
		Connection connection = null;
		PreparedStatement ps = null;
		boolean deleted = false;
		connection = this.getConnection();
		try {
			ps = connection.prepareStatement(sql);
			int i = ps.executeUpdate();
			if (i==1) {
				deleted = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally{
			JdbcUtils.closeStatement(ps);
			this.releaseConnection(connection);
			if (connection!=null) {
				connection=null;
			}
			if (ps != null) {
				ps=null;
			}
		}
		return deleted;
	}

	/**
	 * Each header row found triggers a separate detail query on its own connection, so N
	 * conditions cost N+1 queries, and the returned DTOs carry userId and rptId as passed in.
	 */
	public List findConditionInfoByUserIdAndRptId(int userId, int rptId) {
		List list = new ArrayList();
		String sql = "SELECT t.PROID,t.PRONAME FROM T_LTRPTCONDITIONPRO t WHERE t.REPORTID =? AND t.USERID=?";
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		connection = this.getConnection();
		try {
			ps = connection.prepareStatement(sql);
			ps.setInt(1, rptId);
			// the query is filtered by the logged-in user, not by userId
			ps.setInt(2, SecureUtil.getCurrentUser().getUserid());
			rs = ps.executeQuery();
			while (rs.next()) {
				ConditionDTO condition = new ConditionDTO();
					condition.setProId(rs.getInt(1));
					condition.setProName(rs.getString(2));
					condition.setUserId(userId);
					condition.setReportId(rptId);
					condition.setDetailList(this.findAllConditionDetailByProId(rs.getInt(1)));
					list.add(condition);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally{
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(ps);
			this.releaseConnection(connection);
			if (connection!=null) {
				connection=null;
			}
			if (ps != null) {
				ps=null;
			}
			if (rs != null) {
				rs=null;
			}
		}
		return list;
	}

	/**
	 * Returns detail DTOs sorted by ORDNO, with proId set from the argument, or an empty list when
	 * none exist or the query fails.
	 */
	private List findAllConditionDetailByProId(int proId){
		List list = new ArrayList();
		String sql = "SELECT t.ITEMID,t.LEFTBRACKETS,t.COLUMNCODE,t.MARK,t.VALUE,t.RIGHTBRACKETS,t.LOGIC,t.ORDNO,t.CNVALUE " +
				"FROM T_LTRPTCONDITIONPRODETAIL t WHERE t.PROID="+proId +"ORDER BY t.ORDNO";
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		connection = this.getConnection();
		try {
			ps = connection.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				ConditionDetailDTO condition = new ConditionDetailDTO();
				condition.setItemId(rs.getInt(1));
				condition.setLeftBrackets(rs.getString(2));
				condition.setColumnCode(rs.getString(3));
				condition.setMark(rs.getString(4));
				condition.setValue(rs.getString(5));
				condition.setRightBrackets(rs.getString(6));
				condition.setLogic(rs.getString(7));
				condition.setOrder(rs.getInt(8));
				condition.setCnValue(rs.getString(9));
				condition.setProId(proId);
				list.add(condition);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally{
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(ps);
			this.releaseConnection(connection);
			if (connection!=null) {
				connection=null;
			}
			if (ps != null) {
				ps=null;
			}
			if (rs != null) {
				rs=null;
			}
		}
		return list;
	}
	
	/**
	 * Removes every detail row of the given PROID, but returns true only if the count is exactly
	 * 1, so 0 or several deleted rows both give false.
	 */
	public boolean delConditionDetailsByProId(int proId){
		String sql = "DELETE FROM T_LTRPTCONDITIONPRODETAIL t WHERE t.PROID =" + proId;
		Connection connection = null;
		PreparedStatement ps = null;
		boolean deleted = false;
		connection = this.getConnection();
		try {
			ps = connection.prepareStatement(sql);
			int i = ps.executeUpdate();
			if (i==1) {
				deleted = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally{
			JdbcUtils.closeStatement(ps);
			this.releaseConnection(connection);
			if (connection!=null) {
				connection=null;
			}
			if (ps != null) {
				ps=null;
			}
		}
		return deleted;
	}

}
