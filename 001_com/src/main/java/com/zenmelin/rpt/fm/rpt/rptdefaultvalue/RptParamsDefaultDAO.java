/*
 * Reads and writes per-user report parameter defaults in RPT_T_PARADEFAULT and lists reports that
 * have parameters, running plain JDBC inside Spring connection callbacks from the inherited
 * support class. Saving deletes a user's rows for a report and then batch-inserts the new set,
 * while reading maps each row to a LtRptParamsDefaultDTO. The report listing joins RPT_T_MANAGER,
 * RPT_T_TYPE and t_fmaccountsystemtype into LtRptInformationDTO objects. The save and read
 * callbacks close what they open in finally blocks.
 */
package com.zenmelin.rpt.fm.rpt.rptdefaultvalue;

import com.zenmelin.rpt.common.service.LTRptDaoSupport;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ConnectionCallback;

public class RptParamsDefaultDAO extends LTRptDaoSupport implements IRptParamsDefaultDAO
{

    
    /**
     * Replaces the stored defaults. For example, rptId 5, userid u1 and two DTOs delete every row
     * with reportid 5 and userid u1, then insert two rows built from the DTOs. Each list element
     * must be a LtRptParamsDefaultDTO, or the cast throws ClassCastException. JdbcTemplate turns
     * any SQLException into an unchecked DataAccessException.
     */
    public void updateParamsDefault(final int rptId, final String userid, final List paramsDefaults)
    {
        getJdbcTemplate().execute(new ConnectionCallback()
        {
            public Object doInConnection(Connection con) throws SQLException
            {
                PreparedStatement ps = null;
                try
                {
                // 先删除该用户在此报表上的旧默认值，再整体插入
                ps = con.prepareStatement("DELETE FROM RPT_T_PARADEFAULT WHERE reportid=? AND userid=?");
                ps.setInt(1, rptId);
                ps.setString(2, userid);
                ps.execute();
                // The delete statement is closed here because ps is reused for the insert; the
                // finally block only closes whatever ps holds last.
                ps.close();

                ps = con.prepareStatement("INSERT INTO RPT_T_PARADEFAULT "
                        + "(REPORTID, PARAMETERNAME, PARAMETERTYPE, MVALUE, AVALUE, USERID) "
                        + " VALUES (?,?,?,?,?,?)");
                for (int i = 0; i < paramsDefaults.size(); i++)
                {
                    LtRptParamsDefaultDTO dto = (LtRptParamsDefaultDTO) paramsDefaults.get(i);
                    // These columns come from the DTO, not from rptId and userid, so the DTOs must
                    // carry the same report and user for the next call's delete to find them.
                    ps.setInt(1, dto.getReportid());
                    ps.setString(2, dto.getParametername());
                    ps.setString(3, dto.getParametertype());
                    ps.setString(4, dto.getMvalue());
                    ps.setString(5, dto.getAvalue());
                    ps.setString(6, dto.getUserid());
                    ps.addBatch();
                }
                // An empty list skips the batch, so the call just clears the user's defaults for
                // the report.
                if (!paramsDefaults.isEmpty())
                {
                    ps.executeBatch();
                }
                return null;
                }
                finally
                {
                    if (ps != null)
                    {
                        ps.close();
                    }
                }
            }
        });
    }
    

    
    /**
     * Returns one DTO per stored row for the report and user, in whatever order the database
     * yields, since there is no ORDER BY. The list is empty rather than null when nothing is
     * stored.
     */
    public List findRptParamsDefault(final int reportid, final String userid)
    {   
        return (List) getJdbcTemplate().execute(new ConnectionCallback<List>()
        {
            public List doInConnection(Connection con) throws SQLException, DataAccessException
            {
                ResultSet rs = null;
                PreparedStatement ps = null;
                StringBuffer sql = new StringBuffer();
                sql.append(" select s.REPORTID, s.PARAMETERNAME, s.PARAMETERTYPE, s.MVALUE, s.AVALUE, s.USERID") ;
                sql.append(" FROM RPT_T_PARADEFAULT s" );
                sql.append(" where s.REPORTID=? and s.USERID=? ");
                try
                {
                ps = con.prepareStatement(sql.toString());
                ps.setInt(1, reportid);
                ps.setString(2, userid);
                rs = ps.executeQuery();
                List resultList = new ArrayList();
                LtRptParamsDefaultDTO dto;
                while (rs.next())
                {
                    dto = new LtRptParamsDefaultDTO();
                    dto.setReportid(rs.getInt(1));
                    dto.setParametername(rs.getString(2));
                    dto.setParametertype(rs.getString(3));
                    dto.setMvalue(rs.getString(4));
                    dto.setAvalue(rs.getString(5));
                    dto.setUserid(rs.getString(6));
                    resultList.add(dto);
                }
                return resultList;
                }
                finally
                {
                    // The nested finally closes the statement even when closing the result set
                    // throws.
                    try
                    {
                        if (rs != null) rs.close();
                    }
                    finally
                    {
                        if (ps != null) ps.close();
                    }
                }
            }
        });
    }

	/**
	 * Lists reports of the given system whose type joins to an account system type, keeping only
	 * reports whose id appears in RPT_T_PARAMETER, so reports without parameters are left out.
	 */
	public List findRptInformation(final String systemcode) {
		 return executeFind(new ConnectionCallback<List>()
		 {
			 public List doInConnection(Connection con) throws SQLException, DataAccessException
			 {
				 ResultSet rs = null;
				 PreparedStatement ps = null;
				 StringBuffer sql = new StringBuffer();
				 sql.append(" select t.reportid,t.reportcode,t.reporttypeid,t.reportspec,t.creater,s.reporttypename,s.systemcode,s.acctsystypeid,s.superid,r.accsystypecode,r.accsystypespec") ;
				 sql.append(" from RPT_T_MANAGER t,RPT_T_TYPE s,t_fmaccountsystemtype r where t.reporttypeid=s.reporttypeid and s.acctsystypeid=r.acctsystypeid  and s.systemcode=?");
				 sql.append(" and t.reportid in(select reportid from RPT_T_PARAMETER)");
				 try
				 {
				 ps = con.prepareStatement(sql.toString());
				 ps.setString(1, systemcode);
				 rs = ps.executeQuery();
				 List resultList = new ArrayList();
				 LtRptInformationDTO dto;
				 while (rs.next())
				 {
					 dto = new LtRptInformationDTO();
					 // Indices follow the select list, which puts reporttypeid (3) before
					 // reportspec (4); adding or reordering columns means shifting these indices
					 // too.
					 dto.setReportid(rs.getInt(1));
					 dto.setReportcode(rs.getString(2));
					 dto.setReporttypeid(rs.getInt(3));
					 dto.setReportspec(rs.getString(4));
					 dto.setCreater(rs.getInt(5));
					 dto.setReporttypename(rs.getString(6));
					 dto.setSystemcode(rs.getString(7));
					 dto.setAcctsystypeid(rs.getInt(8));
					 dto.setSuperid(rs.getInt(9));
					 dto.setAccsystypecode(rs.getString(10));
					 dto.setAccsystypespec(rs.getString(11));
					 resultList.add(dto);
				 }
				 return resultList;
				 }
				 finally
				 {
					 try
					 {
						 if (rs != null) rs.close();
					 }
					 finally
					 {
						 if (ps != null) ps.close();
					 }
				 }
			 }
		 });
	}

	/**
	 * Removes the saved defaults of every user for one report; no other table is touched here.
	 */
	public void deleteRptInfomation(final int rptid) {
        getJdbcTemplate().execute(new ConnectionCallback()
        {
            public Object doInConnection(Connection con) throws SQLException, DataAccessException
            {
                 PreparedStatement ps1;
                 ps1 = con.prepareStatement("DELETE FROM RPT_T_PARADEFAULT WHERE reportid=? ");
                 ps1.setInt(1, rptid);
                 ps1.executeUpdate();
                 ps1.close();
                 
              return null;
            }
        });
		
	}
    
}
