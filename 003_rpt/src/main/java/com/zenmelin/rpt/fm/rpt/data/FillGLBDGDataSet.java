/*
 * Fills a report's built-in dataset from an Oracle stored function. For each report parameter
 * named ctrlid, ignoring case, it calls PKG_GL_BDG.F_ORINGINALBUDGETSTAT with that parameter's
 * value as an integer. It reads the returned cursor and appends one dataset row per cursor row
 * with twelve columns: COL6 to COL10 as doubles, the rest as strings. Any failure is wrapped in
 * DataException, and the cursor, statement and connection are closed after each call.
 */
package com.zenmelin.rpt.fm.rpt.data;

import com.jiuqi.ezReport.data.DataException;
import com.jiuqi.ezReport.data.processor.BuildinDataInitiator;
import com.jiuqi.ezReport.data.processor.DataInitEvent;
import com.jiuqi.ezReport.report.Parameter;
import com.jiuqi.ezReport.report.Parameters;
import com.jiuqi.sql.OutputDataSet;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import oracle.jdbc.OracleTypes;

public class FillGLBDGDataSet implements BuildinDataInitiator{

    public void fillDataset(OutputDataSet dataset, DataInitEvent event)throws DataException {
        Parameters parameters = event.getReport().getParameters(); 
        // size() is never negative, so only a null list returns here; an empty list just skips the
        // loop.
        if(parameters==null||parameters.size()<0){ return;} 
        for (int i = 0; i < parameters.size(); i++) {
           Parameter p = parameters.get(i);
           if(p.getName().equalsIgnoreCase("ctrlid")){
            ResultSet rs = null;
            CallableStatement stmt =null;
            Connection conn = null;
            try {
                // A fresh connection is taken for each matching parameter and released in the
                // finally block.
                conn = event.getDataSource().getConnection();   
                StringBuffer sql = new StringBuffer(50);
                sql.append("{?=call PKG_GL_BDG.F_ORINGINALBUDGETSTAT(?)}");   
                stmt = conn.prepareCall( sql.toString() );  
                // The function's result comes back as a REF CURSOR in position 1, read through
                // getObject after execute.
                stmt.registerOutParameter( 1, OracleTypes.CURSOR );  
                // A non-numeric value such as 12a throws NumberFormatException, which the catch
                // below turns into DataException.
                stmt.setInt(2, Integer.parseInt( p.getValue()));
                stmt.execute() ;
                rs = (java.sql.ResultSet)stmt.getObject(1);
                dataset.open();
                while(rs.next()){
                    dataset.append();
                    dataset.setString("COL1", rs.getString("COL1"));
                    dataset.setString("COL2", rs.getString("COL2"));
                    dataset.setString("COL3", rs.getString("COL3"));
                    dataset.setString("COL4", rs.getString("COL4"));
                    dataset.setString("COL5", rs.getString("COL5"));
                    // A null or non-numeric cursor value in COL6 to COL10 fails parseDouble and
                    // aborts the whole fill.
                    dataset.setDouble("COL6", Double.parseDouble(rs.getString("COL6")));
                    dataset.setDouble("COL7", Double.parseDouble(rs.getString("COL7")));
                    dataset.setDouble("COL8", Double.parseDouble(rs.getString("COL8")));
                    dataset.setDouble("COL9", Double.parseDouble(rs.getString("COL9")));
                    dataset.setDouble("COL10", Double.parseDouble(rs.getString("COL10")));
                    dataset.setString("COL11", rs.getString("COL11"));
                    dataset.setString("COL12", rs.getString("COL12"));
                    dataset.post();
                }
                dataset.close();
            }
            catch ( Exception     e ) {   
                e.printStackTrace();
                throw new DataException("设置指标数据集错误", e);
            }finally{
                try
                {
                    if (rs != null) rs.close();
                    if (stmt != null) stmt.close();
                    if (conn != null) conn.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    throw new DataException("设置指标数据集错误", e);
                }
            }
           }
        }
    }
}
