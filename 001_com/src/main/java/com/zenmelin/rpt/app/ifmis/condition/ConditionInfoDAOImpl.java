/*
 * Saves, loads and deletes per-user query conditions for a report. A header row in
 * RPT_T_CONDITIONPRO holds the name, report and user, and ordered detail rows in
 * RPT_T_CONDITIONPRODETAIL hold the bracketed clauses. A proId of 0 marks a condition as new. Each
 * helper takes its own connection from JdbcDaoSupport and releases it in finally. SQLExceptions
 * are printed and not rethrown, so callers receive default results (0, false or a partial list) on
 * failure.
 */
package com.zenmelin.rpt.app.ifmis.condition;

import com.zenmelin.rpt.common.util.RptUtil;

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
	 * Every element must be a ConditionDTO, or the cast throws ClassCastException. New ones get a
	 * header row and then their details; existing ones get their name updated and their details
	 * replaced.
	 */
	public boolean createConditionInfo(List list) {
		for (int i = 0; i < list.size(); i++) {
			ConditionDTO bean = (ConditionDTO) list.get(i);
			if (bean.getProId()==0) { //条件模型编号如果为0，那么就是新增
				int proId = createCondtion(bean.getProName(),bean.getReportId());
				createOrUpdateConditionDetailsByProId(proId,bean.getDetailList(),0);
			} else { //否则就是更新
				modifyCondition(bean.getProId(),bean.getProName());
				createOrUpdateConditionDetailsByProId(bean.getProId(),bean.getDetailList(),1);
			}
		}
		// The result is true whatever happened, including for an empty list.
		return true;
	}
	
	/**
	 * Returns the new id for an insert or the given id for an update; if the header insert fails,
	 * the id returned is 0.
	 */
	public int createConditionInfo(ConditionDTO condition) {
		if (condition.getProId()== 0) {
			//新增
			int proId = createCondtion(condition.getProName(),condition.getReportId());
			createOrUpdateConditionDetailsByProId(proId,condition.getDetailList(),0);
			return proId ;
		}else {
			//修改
			modifyCondition(condition.getProId(),condition.getProName());
			createOrUpdateConditionDetailsByProId(condition.getProId(),condition.getDetailList(),1);
			return condition.getProId() ;
		}
	}
	
	/**
	 * 修改条件
	 * @param proId 条件ID
	 * @param proName 条件名称
	 */
	private void modifyCondition(int proId, String proName) {
		// Only the name is changed; the report and user of an existing condition stay as stored.
		String sql = "UPDATE RPT_T_CONDITIONPRO t SET t.PRONAME=? WHERE t.PROID = ?";
		PreparedStatement ps = null;
		Connection conn = getConnection();
		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, proName);
			ps.setInt(2, proId);
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JdbcUtils.closeStatement(ps);
			releaseConnection(conn);
			if (ps != null)
				ps = null;
		}
		
	}
	
	/**
	 * 根据条件ID,去新增修改条件详细
	 * @param proId 条件ID
	 * @param conditions 条件详细对象组成的List
	 * @param pdId 为1时先删除原有条件详细
	 */
	private void createOrUpdateConditionDetailsByProId(int proId, List conditions,
			int pdId) {
		// ITEMID comes from a sequence, so the callers supply everything else, and each row is
		// bound to the given proId.
		String sql = "INSERT INTO RPT_T_CONDITIONPRODETAIL (ITEMID,PROID,LEFTBRACKETS,COLUMNCODE,MARK,VALUE,RIGHTBRACKETS,LOGIC,ORDNO,CNVALUE) VALUES (S_RPTCONDITIONPRODETAIL.NEXTVAL,?,?,?,?,?,?,?,?,?)";
		PreparedStatement ps = null;
		// In mode 1 the old detail rows are deleted first, so saving replaces the whole set
		// instead of appending to it; any other mode only inserts.
		if (pdId==1) {
			//更新时先删除原有条件详细
			delConditionDetailsByProId(proId);
		}
		for (int i = 0; i < conditions.size(); i++) {
			ConditionDetailDTO condition = new ConditionDetailDTO();
			 condition = (ConditionDetailDTO) conditions.get(i);
			// Each detail row is inserted on its own connection and statement, and a failure on
			// one row is printed while the loop moves on to the next.
			Connection conn = getConnection();
			try {
				ps = conn.prepareStatement(sql);
				ps.setInt(1, proId);
				ps.setString(2, condition.getLeftBrackets());
				ps.setString(3, condition.getColumnCode());
				ps.setString(4, condition.getMark());
				ps.setString(5, condition.getValue());
				ps.setString(6, condition.getRightBrackets());
				ps.setString(7, condition.getLogic());
				// ORDNO stores the detail's position within the condition.
				ps.setInt(8, condition.getOrder());
				ps.setString(9,condition.getCnValue()) ;
				ps.executeUpdate();
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				JdbcUtils.closeStatement(ps);
				releaseConnection(conn);
				if (ps != null)
					ps = null;
			}
		}
	}
	
	/**
	 * 新增条件
	 * @param conditionName 条件名称
	 * @param rptId 报表ID
	 * @return 条件ID
	 */
	private int createCondtion(String conditionName,int rptId) {
		int proId = 0;
		String sql = "INSERT INTO RPT_T_CONDITIONPRO (PROID,REPORTID,PRONAME,USERID) VALUES(S_RPTCONDITIONPRO.NEXTVAL,?,?,?)";
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = getConnection();
		try {
			ps = conn.prepareStatement(sql);
			ps.setInt(1, rptId);
			ps.setString(2, conditionName);
			// The owner is always the current user from RptUtil, not a value passed in by the
			// caller.
			ps.setString(3, RptUtil.getCurrentUserid());
			ps.executeUpdate();
			// The insert statement is closed before the variable is reused for the sequence query,
			// so only the second statement is left for finally.
			JdbcUtils.closeStatement(ps);
			// 主键的序列
			ps = conn.prepareStatement("SELECT S_RPTCONDITIONPRO.CURRVAL FROM dual");
			// CURRVAL is read on the same connection that ran NEXTVAL, because an Oracle
			// sequence's CURRVAL belongs to the session and here returns the id just inserted.
			rs = ps.executeQuery();
			if (rs.next()) {
				proId = rs.getInt(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(ps);
			releaseConnection(conn);
			if (conn != null) {
				conn = null;
			}
			if (ps != null) {
				ps = null;
			}
		}
		// Stays 0 if the insert or the sequence read fails.
		return proId;
	}

	/**
	 * Detail rows are removed before their header row; only the result of the header delete is
	 * returned.
	 */
	public boolean deleteConditionInfoByProId(int proId) {
		String deleteDetailSql ="DELETE FROM RPT_T_CONDITIONPRODETAIL t WHERE t.PROID =" + proId;
		String deleteSql = "DELETE FROM RPT_T_CONDITIONPRO t WHERE t.PROID =" + proId;

		deleteConditionInfoByProId(proId, deleteDetailSql);
		
		return deleteConditionInfoByProId(proId, deleteSql);
	}

	/**
	 * The second parameter carries a complete SQL statement, which is run as it is.
	 */
	private boolean deleteConditionInfoByProId(int proId, String whereCaues) {
		int i = 0;
		PreparedStatement ps = null;
		Connection conn = getConnection();

		try {
			ps = conn.prepareStatement(whereCaues);
			i = ps.executeUpdate();

			// True only when exactly one row was affected; zero rows or several rows give false.
			if (i == 1)
				return true;
			else
				return false;

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JdbcUtils.closeStatement(ps);
			releaseConnection(conn);
			if (ps != null)
				ps = null;
		}
		return false;
	}

	/**
	 * 根据当前用户和报表ID，获取出对应条件信息
	 */
	public List findConditionInfoByUserIdAndRptId(String userId, int rptId) {
		List conditions = new ArrayList();
		// The query filters by RptUtil's current user, so the userId argument is only copied into
		// the returned DTOs.
		String sql = "SELECT t.PROID,t.PRONAME FROM RPT_T_CONDITIONPRO t WHERE t.REPORTID =? AND t.USERID=?";
		PreparedStatement ps = null;
		ResultSet res = null;
		Connection conn = getConnection();

		try {
			ps = conn.prepareStatement(sql);
			ps.setInt(1,rptId);
			ps.setString(2, RptUtil.getCurrentUserid());
			res = ps.executeQuery();
			while (res.next()) {
				ConditionDTO condition = new ConditionDTO();
				condition.setProId(res.getInt(1));
				condition.setProName(res.getString(2));
				condition.setUserId(userId);
				condition.setReportId(rptId);
				// Each header row triggers a further query that loads its detail list.
				condition.setDetailList(findAllConditionDetailByProId(res.getInt(1)));
				conditions.add(condition);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JdbcUtils.closeResultSet(res);
			JdbcUtils.closeStatement(ps);
			releaseConnection(conn);
			if (ps != null) {
				ps = null;
			}
			if (res != null) {
				res = null;
			}
		}
		return conditions;
	}

	/**
	 * 根据条件ID,获取对应条件对象
	 * @param proId 条件ID
	 * @return ConditionDetailDTO 组成的List
	 */
	private List findAllConditionDetailByProId(int proId) {
		// Builds one ConditionDetailDTO per row and sets its proId from the argument; an empty
		// list means no details or a failed query.
		List list = new ArrayList();
		PreparedStatement ps = null;
		ResultSet res = null;
		String sql = "SELECT t.ITEMID,t.LEFTBRACKETS,t.COLUMNCODE,t.MARK,t.VALUE,t.RIGHTBRACKETS,t.LOGIC,t.ORDNO,t.CNVALUE FROM RPT_T_CONDITIONPRODETAIL t WHERE t.PROID="
				+ proId + "ORDER BY t.ORDNO";
		Connection conn = getConnection();
		try {
			ps = conn.prepareStatement(sql);
			res = ps.executeQuery();
			while (res.next()) {
				ConditionDetailDTO condition = new ConditionDetailDTO();
				condition.setItemId(res.getInt(1));
				condition.setLeftBrackets(res.getString(2));
				condition.setColumnCode(res.getString(3));
				condition.setMark(res.getString(4));
				condition.setValue(res.getString(5));
				condition.setRightBrackets(res.getString(6));
				condition.setLogic(res.getString(7));
				condition.setOrder(res.getInt(8));
				condition.setCnValue(res.getString(9));
				condition.setProId(proId);
				list.add(condition);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JdbcUtils.closeResultSet(res);
			JdbcUtils.closeStatement(ps);
			releaseConnection(conn);
			if (ps != null) {
				ps = null;
			}
			if (res != null) {
				res = null;
			}
		}
		return list;
	}

    /**
     * Deleting several detail rows returns false even when the delete succeeds, because only a
     * count of exactly one gives true.
     */
    public boolean delConditionDetailsByProId(int proId){
    	int i = 0;
    	String sql = "DELETE FROM RPT_T_CONDITIONPRODETAIL t WHERE t.PROID =" + proId;
		PreparedStatement ps = null;
		Connection conn = getConnection();
		
		try {
			ps = conn.prepareStatement(sql);
			i = ps.executeUpdate();
			
			if(i == 1)
				return true;
			else
				return false;
		
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JdbcUtils.closeStatement(ps);
			releaseConnection(conn);
			if (ps != null)
				ps = null;
		}
		return false;
    }
	
}
