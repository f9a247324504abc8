/*
 * Runs the ZWKM function against the database. It empties RPT_TMP_SELFFUNCTION and writes one row
 * per parameter tagged with the function name. It then calls PKG_LTRPTSELFFUNCTION.ZWKM with the
 * user id, report id and function name, and collects the returned cursor into a map of parameter
 * to value. The three steps are separate JdbcTemplate calls, so they run on one connection only
 * when a transaction is bound to the current thread.
 */
package com.zenmelin.rpt.app.ifmis.selffunction;

import com.zenmelin.framework.exception.AppException;
import com.zenmelin.rpt.common.util.RptUtil;
import com.zenmelin.rpt.dto.ReportTemplet;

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

public class ZwkmFunctionDAO extends JdbcDaoSupport {
    
    /**
     * 调用"账务科目"存储过程.
     * 参数先写入临时表，结果集以游标返回
     * @param funcName 函数名称
     * @param parameters 参数
     * @param reportTemplet 报表实例
     */
    public Map findAccountBalanceReport(
            final String funcName, final Set parameters , final ReportTemplet reportTemplet)
            throws AppException { 

    	// With no parameters nothing is deleted, inserted or called, and a new empty map is
    	// returned.
    	if(parameters == null || parameters.size() < 1)
    		return new HashMap();
        String sql = "DELETE FROM RPT_TMP_SELFFUNCTION";        
        String sql2 = "insert into RPT_TMP_SELFFUNCTION"
            +"(function,parameter) values(?,?)";    
        //清空临时表
        this.getJdbcTemplate().execute(sql);
        
        //插入参数到临时表
        this.getJdbcTemplate().execute(sql2, new PreparedStatementCallback(){
            public Object doInPreparedStatement(PreparedStatement pstmt)
                    throws SQLException, DataAccessException {            
                // Each parameter must be a String; all rows are sent in one batch.
                for (Iterator it = parameters.iterator(); it.hasNext();) {
                    String para = (String)it.next();
                    pstmt.setString(1, funcName);
                    pstmt.setString(2, para);
                    pstmt.addBatch();
                }    
                pstmt.executeBatch();
                return null;
            }            
        });        
        
        // 调用存储过程并取得结果
        return (Map)this.getJdbcTemplate().execute(new ConnectionCallback()
        		{
	                public Object doInConnection(Connection con)
	                        throws SQLException, DataAccessException {
	                	String procedureName = "PKG_LTRPTSELFFUNCTION.ZWKM";
	                	String sql = "{call " + procedureName + "(?,?,?,?)}";
	                        // prepareCall sits outside the try, so proc is non-null whenever the
	                        // finally block runs.
	                        CallableStatement proc = con.prepareCall(sql);
	                        ResultSet refCur = null;
	                        try {
	                        proc.setString(1, RptUtil.getCurrentUserid()); 
	                        // reportTemplet must carry a non-null report id, which is unboxed
	                        // here.
	                        proc.setInt(2, reportTemplet.getReportid().intValue());
	                        proc.setString(3, funcName);
	                        proc.registerOutParameter(4, OracleTypes.CURSOR);
	                        proc.execute();
	                        refCur = (ResultSet) proc.getObject(4);
	                        Map  map = new HashMap();
	                        while (refCur.next()) {
	                        	// Cursor rows must have parameter and value columns; a repeated
	                        	// parameter keeps the last value.
	                        	map.put(refCur.getString("parameter"), refCur.getString("value")) ;
	                        }
	                        
	                    return map;
	                        } finally {
	                        	// The nested finally closes proc even if closing the cursor
	                        	// throws.
	                        	try {
	                        		if (refCur != null) refCur.close();
	                        	} finally {
	                        		proc.close();
	                        	}
	                        }
	                }
	            });
    }
    
}
