/*
 * Lists the custom report functions from RPT_T_CUSTOMFUNC together with one built-in entry, and
 * runs a function through its stored procedure. callFunc loads every function into a map by name.
 * Then, on one connection, it empties RPT_TMP_SELFFUNCTION and inserts one row per parameter. Last
 * it calls the procedure with the user id, report id and function name and reads the returned
 * cursor into a parameter-to-value map.
 */
package com.zenmelin.rpt.app.ifmis.selffunction;

import com.zenmelin.framework.exception.AppException;
import com.zenmelin.rpt.common.service.LTRptDaoSupport;
import com.zenmelin.rpt.common.util.RptUtil;
import com.zenmelin.rpt.dto.ReportTemplet;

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

import oracle.jdbc.OracleTypes;

import org.springframework.jdbc.core.ConnectionCallback;

public class CustomFuncDAO extends LTRptDaoSupport implements ICustomFuncDAO {
    
    /** 多排报表 */
    private static final String DPBBS = "多排报表";
    
    private static final String PKG_LTRPTSELFFUNCTION_DPBB = 
        "PKG_LTRPTSELFFUNCTION.DPBB";
    private static final String DPBB = "DPBB";    
    private static final int ORDERID = -2;
    
    /** 取得所有自定义函数，并追加多排报表函数 */
    public List findAll() throws AppException {
        // The list returned by executeQuery must accept add, since the built-in entry is appended
        // to it.
        List retList =  executeQuery(
                "SELECT funcname, displayname, procedure, "
                + "reporttypes, orderid, description "
                + "FROM RPT_T_CUSTOMFUNC ORDER BY orderid", null);
        //多排报表
        CustomFuncDTO dpDTO = new CustomFuncDTO();
        dpDTO.setDisplayname(DPBBS);
        dpDTO.setDescription(DPBBS);
        dpDTO.setProcedure(PKG_LTRPTSELFFUNCTION_DPBB);
        dpDTO.setFuncname(DPBB);
        dpDTO.setOrderid(ORDERID);
        
        // The built-in entry is appended after the ordered query rows, so it comes last even
        // though its orderid of -2 is the lowest.
        retList.add(dpDTO);
        return retList;
    }
    
    /** 根据函数名以key返回全部自定义函数 */
    private Map findAllMap() throws AppException {
        List funcDtoList = findAll();
        Map funcMap = new HashMap();
        for (int i=0; i<funcDtoList.size(); i++) {
            CustomFuncDTO funcDto = (CustomFuncDTO)funcDtoList.get(i);
            // A later entry with the same name replaces an earlier one; because the built-in entry
            // is last, it wins over a table row named DPBB.
            funcMap.put(funcDto.getFuncname(), funcDto);
        }
        return funcMap;
    }
    
    /** 将参数写入临时表后调用函数对应的存储过程，返回参数与值的映射 */
    public Map callFunc(
            final String funcName, final Set parameters, final ReportTemplet reportTemplet
            ) throws AppException {

        final Map funcMap = findAllMap();
        final HashMap map = new HashMap();
        executeFind(new ConnectionCallback() {                  
            public Object doInConnection(Connection conn)
            throws SQLException {                
                String sql = "DELETE FROM RPT_TMP_SELFFUNCTION"; 
                String sql2 = "insert into RPT_TMP_SELFFUNCTION"
                    +"(function,parameter) values(?,?)";            
                Statement del = null;
                CallableStatement proc =  null;
                PreparedStatement insert = null;
                ResultSet rs = null;
                try {
                //清除临时表
                del = conn.createStatement();
                // Deletes every row of the temporary table, not only rows for this function,
                // before the new parameters are written.
                del.executeUpdate(sql);
                //插入参数
                insert = conn.prepareStatement(sql2);
                for (Iterator it = parameters.iterator(); it.hasNext();) {
                    // Each parameter must be a String; one batched row is added per parameter, all
                    // tagged with funcName.
                    String para = (String)it.next();
                    insert.setString(1, funcName);
                    insert.setString(2, para);
                    insert.addBatch();
                }    
                insert.executeBatch();
                
                //取得函数对应的存储过程
                CustomFuncDTO sfDTO = (CustomFuncDTO)funcMap.get(funcName.toUpperCase());
                // For the built-in entry this becomes {call PKG_LTRPTSELFFUNCTION.DPBB(?,?,?,?)}.
                String procedureCall = "{call " + sfDTO.getProcedure() + "(?,?,?,?)}";
                //得到用户
                String userid = RptUtil.getCurrentUserid();
                proc = conn.prepareCall(procedureCall);
                proc.setString(1, userid);     
                //报表Id
                proc.setInt(2, reportTemplet.getReportid().intValue());
                proc.setString(3, funcName);
                proc.registerOutParameter(4, OracleTypes.CURSOR);
                proc.execute();
                rs = (ResultSet)proc.getObject(4);
                while (rs.next()) {
                    // The cursor rows carry parameter and value columns; a parameter that appears
                    // in several rows keeps the last value read.
                    map.put(rs.getString("parameter"), rs.getString("value")) ;
                }
                return map;
                } finally {
                    if (rs != null) rs.close();
                    if (proc != null) proc.close();
                    if (insert != null) insert.close();
                    if (del != null ) del.close();
                }
            }
        });   
        // map is filled inside the callback, so it is returned here and the callback's own return
        // value is not used.
        return map;
    }

}
