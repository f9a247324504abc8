/*
 * Reads and writes rows of RPT_T_QUERYRELATION, which pair a main field with a relation field and
 * a rule for one report, and reads query parameters from RPT_T_PARAMINTERFACE. Every method takes
 * a connection from the DAO support's data source and runs one prepared statement. In finally it
 * closes the statement and result set and releases the connection. A SQLException is printed and
 * not rethrown, so callers see normal completion, and queries return an empty or partly filled
 * result. saveRptQueryRelation replaces a report's rows by running the private delete-by-report
 * method before the private insert for each element.
 */
package com.zenmelin.rpt.app.ifmis.manage.relation;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.support.JdbcUtils;

public class RptQueryRelationBO extends JdbcDaoSupport {

/**
 * 根据主键销毁
 * @param relationId
 */
    public void delRptQueryRelationById(int relationId) {
        // Removes at most the row with this primary key; an unknown id deletes nothing and raises
        // no error.
        String sql = "DELETE FROM RPT_T_QUERYRELATION T WHERE T.RELATIONID = ?";
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, relationId);
            ps.executeUpdate();
        }catch (SQLException e) {
            e.printStackTrace();
        }finally {
            JdbcUtils.closeStatement(ps);
            super.releaseConnection(conn);
            if(ps != null)
                ps = null;
            if(conn != null)
            	conn = null;
        }
    }
    
 /**
 * 根据报表的主键销毁
 * @param rptId
 */
    private void delRptQueryRelationByRptId(int rptId) {
        // Removes every relation row of the report, so the inserts that follow in
        // saveRptQueryRelation start from an empty set for that report.
        String sql = "DELETE FROM RPT_T_QUERYRELATION T WHERE T.REPORTID = ?";
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, rptId);
            ps.executeUpdate();
        }catch (SQLException e) {
            e.printStackTrace();
        }finally {
            JdbcUtils.closeStatement(ps);
            super.releaseConnection(conn);
            if(ps != null)
                ps = null;
            if(conn != null)
            	conn = null;
        }
    }
    
/**
 * 保存语句：先删除该报表原有的关联，再逐条插入
 * @param list
 * @param reportId
 */
    public void saveRptQueryRelation(List list, int reportId){
        // Deletion comes first so the saved list replaces, rather than adds to, the stored
        // relations; an empty list leaves the report with no relations. Each delete and insert
        // takes its own connection through getConnection, so they share one transaction only if
        // the caller has one bound to the thread.
        delRptQueryRelationByRptId(reportId);
        for(int i=0;i<list.size();i++){
            // Each element must be a RptQueryRelationDTO or the cast fails; the DTO's own relation
            // id is not used.
            savaRptQueryRelation((RptQueryRelationDTO) list.get(i),reportId);
         }
    }
 
    private void savaRptQueryRelation(RptQueryRelationDTO ts,int reportId){
        // RELATIONID comes from the S_RPTQUERYRELATION sequence, and the six placeholders take the
        // report id and then the DTO's five field values in column order.
        String sql = "INSERT INTO RPT_T_QUERYRELATION(RELATIONID,REPORTID,MAINFIELD,MAINFIELD_CN,RELATIONFIELD,RELATIONFIELD_CN,REGULATION) VALUES(S_RPTQUERYRELATION.nextval,?,?,?,?,?,?)";
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, reportId);
            ps.setString(2, ts.getMainField());
            ps.setString(3, ts.getMainFieldCN());
            ps.setString(4, ts.getRelationField());
            ps.setString(5, ts.getRelationFieldCN());
            ps.setString(6, ts.getRegulation());
            ps.executeUpdate();
        }catch (SQLException e) {
            e.printStackTrace();
        }finally {
            JdbcUtils.closeStatement(ps);
            super.releaseConnection(conn);
            if(ps != null)
                ps = null;
            if(conn != null)
            	conn = null;
        }
    }
    
/**
 * 根据报表主键查询
 * @param rptId
 * @return
 */
    public List getRptQueryRelationByRptId(int rptId){
        String sql = "SELECT RELATIONID,REPORTID,MAINFIELD,MAINFIELD_CN,RELATIONFIELD,RELATIONFIELD_CN,REGULATION FROM RPT_T_QUERYRELATION T WHERE T.REPORTID =?";
        List<RptQueryRelationDTO> list = new ArrayList<RptQueryRelationDTO>();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, rptId);
            rs = ps.executeQuery();
            while (rs.next()) {
                RptQueryRelationDTO ts = new RptQueryRelationDTO();
                ts.setRelationId(rs.getInt(1));
                ts.setReportId(rs.getInt(2));
                // MAINFIELD and RELATIONFIELD are upper-cased on read, so they must not be null;
                // for example a stored 'acctcode' is returned as 'ACCTCODE'. The _CN and
                // REGULATION columns are returned as stored.
                ts.setMainField(rs.getString(3).toUpperCase());
                ts.setMainFieldCN(rs.getString(4));
                ts.setRelationField(rs.getString(5).toUpperCase());
                ts.setRelationFieldCN(rs.getString(6));
                ts.setRegulation(rs.getString(7));
                list.add(ts);
            }
        }catch (SQLException e) {
            e.printStackTrace();
        }finally {
            JdbcUtils.closeResultSet(rs);
            JdbcUtils.closeStatement(ps);
            super.releaseConnection(conn);
            if(ps != null)
                ps = null;
            if(rs != null)
            	rs = null;
            if(conn != null)
            	conn = null;
        }
        // Empty when the report has no rows or the query fails.
        return list;
    }
    
/**
 * 查询参数
 * @param rptId
 * @return
 */
    public List getRptQueryParameterByRptId(int rptId){
        String sql = "SELECT T.TOPARAMETERNAME,T.CONTROLNAME FROM RPT_T_PARAMINTERFACE T WHERE T.CONTROLTYPE IN(3,6) AND T.REPORTID=?";
        List list = new ArrayList();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try{
            conn = super.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, rptId);
            rs = ps.executeQuery();
            while(rs.next()){
                // Each entry joins the upper-cased TOPARAMETERNAME and the CONTROLNAME with a
                // hyphen; for example 'acct' and 'Account' give 'ACCT-Account'.
                list.add(rs.getString(1).toUpperCase()+"-"+rs.getString(2));
            }
        }catch(SQLException e){
            e.printStackTrace();
        }finally{
            JdbcUtils.closeResultSet(rs);
            JdbcUtils.closeStatement(ps);
            super.releaseConnection(conn);
            if(ps != null)
                ps = null;
            if(rs != null)
            	rs = null;
            if(conn != null)
            	conn = null;
        }
        
        return list;
    }
    
    /**
     * 根据报表主键,关联字段获得主表字段及规则
     * @param reportId
     * @param relationField
     * @return
     */
	
	public String[] getMaindByRptidAndRelation(int reportId ,String relationField){
		String sql = "SELECT MAINFIELD,REGULATION FROM RPT_T_QUERYRELATION T WHERE T.REPORTID =? AND T.RELATIONFIELD =?";
		// Slot 0 receives MAINFIELD and slot 1 REGULATION; both stay null when no row matches.
		String[] mianFields = new String[2];
		Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, reportId);
            // relationField is bound as given, while getRptQueryRelationByRptId upper-cases the
            // field values it returns.
            ps.setString(2, relationField);
            rs = ps.executeQuery();
            // When several rows match, each overwrites the array, so the last row the database
            // returns is kept.
            while (rs.next()) {
            	mianFields[0] = rs.getString(1);
            	mianFields[1] = rs.getString(2);
            }
        }catch (SQLException e) {
            e.printStackTrace();
        }finally {
            JdbcUtils.closeResultSet(rs);
            JdbcUtils.closeStatement(ps);
            super.releaseConnection(conn);
            if(ps != null)
                ps = null;
            if (rs != null)
                rs = null;
            if(conn != null)
            	conn = null;
        }
        return mianFields;
	}
}
