package com.zenmelin.rpt.app.ifmis.manage;

import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import gov.calridor.fasp.AppException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class ReportManageDAO extends JdbcDaoSupport {

    
    
    

    public void saveDataSetReportProList(final String reportid,final List dataSetReportPros) {
        getJdbcTemplate().execute(new ConnectionCallback(){
        
            public Object doInConnection(Connection conn) throws SQLException {
                
                String delOperSql = "delete from T_LTRPTMUTUAL_PROPERTY  where RPTID=?";
                PreparedStatement delPs = conn.prepareStatement(delOperSql);
                delPs.setString(1, reportid);
                delPs.execute();
                
                String sql = "insert into T_LTRPTMUTUAL_PROPERTY (ID,RPTID,CODE, NAME, SHOWNAME, ORDERNUMBER, LEVELNO, ISGROUP,ISCROSS,ISSORT,ISREPEAT,MERGECOLUMN,COLSUM,ROWSUM, CODECHANGE, ISFORMULA, ISNUM) values (S_LTRPTMUTUAL_PROPERTY.nextval, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                PreparedStatement ps = conn
                .prepareStatement(sql);
                
                if (dataSetReportPros != null) {
                for (int i = 0; i < dataSetReportPros.size(); i++) {
                    DataSetReportProDTO dsrpdto = (DataSetReportProDTO) dataSetReportPros.get(i);
               
                    ps.setInt(1, Integer.parseInt(reportid));
                    ps.setString(2, dsrpdto.getColumncode());
                    ps.setString(3, dsrpdto.getColumnname());
                    ps.setString(4, dsrpdto.getDisname());
                    ps.setInt(5, dsrpdto.getSeq());
                    ps.setInt(6, dsrpdto.getLevelno());
                    ps.setInt(7, dsrpdto.getIsgroup());
                    ps.setInt(8, dsrpdto.getIstabhead());
                    ps.setInt(9, dsrpdto.getIsorder());
                    ps.setInt(10, dsrpdto.getIsremdup());
                    ps.setInt(11, dsrpdto.getIscomcol());
                    ps.setInt(12, dsrpdto.getIscolsum());
                    ps.setInt(13, dsrpdto.getIsrowsum());
                    ps.setInt(14, dsrpdto.getIscoderep());
                    ps.setInt(15, dsrpdto.getIsformula());
                    ps.setInt(16, dsrpdto.getIsnum());
                    ps.executeQuery();
                   
                }
                }
                return null;
            }

        });
    }
    
    
    
    public List getHiddenColumnListbyUserId(int userId, int reportId) {
        List retHiddenColList = new LinkedList();
        
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        
        String sql = "select * from T_RPTHIDDENCOLUMNSET t where t.USERID=? and t.REPORTID=? order by t.COLUMNHIDDENID";
        
        connection = super.getConnection();
        try {
         ps = connection.prepareStatement(sql);
         ps.setInt(1,userId);
         ps.setInt(2,reportId);
         rs = ps.executeQuery();
         while(rs.next()){
             HiddenColumnDTO hcd = new HiddenColumnDTO();
             
             hcd.setHiddenColumnId(rs.getInt(1));
             hcd.setUserId(rs.getInt(2));
             hcd.setReportId(rs.getInt(3));
             hcd.setHiddenCol(rs.getString(4));
             hcd.setIsHidden(rs.getInt(5));
           
             retHiddenColList.add(hcd);
         }
        }  catch (SQLException e) {
            e.printStackTrace();
        }finally{
            try {
               if(connection!=null)
                  connection.close();
               if(ps!=null)
                  ps.close();
               if(rs!=null)
                  rs.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return retHiddenColList;
    }
    
    
    
    public void saveHiddenColList(final int userId,final int reportId, final List hiddenColList){
        
        getJdbcTemplate().execute(new ConnectionCallback(){
        
            public Object doInConnection(Connection conn) throws SQLException, DataAccessException {
                
                String sql = "delete from T_RPTHIDDENCOLUMNSET t where t.USERID ='"+userId+"' and t.REPORTID='"+reportId+"'";
                conn.createStatement().execute(sql);
                
                String insertSql = "insert into T_RPTHIDDENCOLUMNSET ( COLUMNHIDDENID,USERID,REPORTID,HIDDEN_COLUMN,ISHIDDEN) values(S_RPTHIDDENCOLUMNSET.nextval, ?, ?, ?, ?)";
                PreparedStatement ps = conn.prepareStatement(insertSql);
                
                
                if(hiddenColList!=null){
                    for (int i = 0; i < hiddenColList.size(); i++) {
                        HiddenColumnDTO hcd = (HiddenColumnDTO) hiddenColList.get(i);
                        
                        ps.setInt(1, hcd.getUserId());
                        ps.setInt(2, hcd.getReportId());
                        ps.setString(3, hcd.getHiddenCol());
                        ps.setInt(4, hcd.getIsHidden());
                        
                        ps.executeQuery();
                    }
                }
                return null;
            }});
    }
    
    
    
    public void savePrintAdvancedSet(final int userId,final int reportId, final List printAdvancedSetList){
        
        getJdbcTemplate().execute(new ConnectionCallback() {
            public Object doInConnection(Connection connection)
                    throws SQLException, DataAccessException {
                
                String delSql = "DELETE FROM T_LTRPTQUERYLASTINPUTVALUE T WHERE T.REPORTID = ? AND T.USERID = ? AND T.CONTROLTYPE=-2";
                
                PreparedStatement delPs = connection.prepareStatement(delSql);
                delPs.setInt(1, reportId);
                delPs.setInt(2, userId);
                delPs.execute();

                String insertSql = "insert into T_LTRPTQUERYLASTINPUTVALUE(" +
                        "REPORTID, USERID, CONTROLTYPE, PARAMETERCODE, DATASOURCECODE,VALUE,TYPE) " +
                        "VALUES(?,?,?,?,?,?,?)";
                
                PreparedStatement insertPs = connection.prepareStatement(insertSql);
                
                for (int i = 0; i < printAdvancedSetList.size(); i++) {
                    PrintAdvancedSetDTO padt = (PrintAdvancedSetDTO) printAdvancedSetList.get(i);
                    
                    insertPs.setInt(1, padt.getRptId());
                    insertPs.setInt(2, padt.getUserId());
                    insertPs.setInt(3, padt.getControlType());
                    insertPs.setString(4, padt.getPmcode());
                    insertPs.setString(5, padt.getDscode());
                    insertPs.setString(6, padt.getValue());
                    insertPs.setInt(7, padt.getType());
                    
                    insertPs.executeQuery();
                    
                }
                
                
                return null;
            }
            
        });
        
    }
    
    
    public List getPrintAdvancedSet(int userId,int reportId) {
        List retList = new LinkedList();
        
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        
        String sql = "select * from T_LTRPTQUERYLASTINPUTVALUE t where t.USERID =? AND t.REPORTID=? AND t.CONTROLTYPE=-2 order by t.TYPE";
        
        connection = super.getConnection();
        try {
         ps = connection.prepareStatement(sql);
         ps.setInt(1,userId);
         ps.setInt(2,reportId);
         rs = ps.executeQuery();
         while(rs.next()){
             
             PrintAdvancedSetDTO padto = new PrintAdvancedSetDTO();
             
             padto.setRptId(rs.getInt(1));
             padto.setUserId(rs.getInt(2));
             padto.setControlType(rs.getInt(3));
             padto.setPmcode(rs.getString(4));
             padto.setDscode(rs.getString(5));
             padto.setValue(rs.getString(6));
             padto.setType(rs.getInt(7));
             
             retList.add(padto);
         }
        }  catch (Exception e) {
            e.printStackTrace();
        }finally{
            try {
               if(connection!=null)
                  connection.close();
               if(ps!=null)
                  ps.close();
               if(rs!=null)
                  rs.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        
        return retList;
    }
    
    
    
    
    
    public String getReportTypeName(int reportTypeId) throws SQLException{
    String retReportTypeName = "";
    
    String sql = "SELECT t.REPORTTYPENAME FROM T_RPTTYPE t WHERE t.REPORTTYPEID="+reportTypeId+"";
    Connection connection = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    connection =super.getConnection();
    try {
        ps = connection.prepareStatement(sql);
        
        rs = ps.executeQuery();
        
        while(rs.next()){
            retReportTypeName = rs.getString(1);
        }
    } catch (SQLException e) {
        e.printStackTrace();
    }finally{
        if(connection!=null)
            connection.close();
        if(ps!=null)
            ps.close();
        if(rs!=null)
            rs.close();
    }
    
    return retReportTypeName;
}
    
    
    
    public String checkFieldsIsExis(String reportId,List fieldList) throws SQLException{
        String retStr = "";
        
        fieldList = removeCountField(fieldList);
        
        String dataTableCode = checkRptIsExisDateSource(reportId);
        
        if(!"".equals(dataTableCode)){
            String sql = "SELECT t.COLUMN_NAME FROM USER_TAB_COLS t WHERE t.TABLE_NAME=?";
            
            Connection connection = null;
            PreparedStatement ps = null;
            ResultSet rs = null;
            connection = super.getConnection();
            try {
                 ps = connection.prepareStatement(sql);
                 ps.setString(1, dataTableCode);
                 rs = ps.executeQuery();
                 while(rs.next()){
                     if(fieldList.contains(rs.getString(1))){
                         fieldList.remove(rs.getString(1));
                     }
                 }
            } catch (SQLException e) {
                e.printStackTrace();
            }finally{
                if(connection!=null)
                    connection.close();
                if(ps!=null)
                    ps.close();
                if(rs!=null)
                    rs.close();
            }
            
            if(fieldList.size()>0){
                for (int i = 0; i < fieldList.size(); i++) {
                    String notExisField = (String) fieldList.get(i);
                    retStr += '['+notExisField+']'+',';
                }
                retStr = "平台物理表["+dataTableCode+"]不存在字段:"+retStr+"请检查...";
            }
        }
        
        
        return retStr;
    }
    
    
    
    private List removeCountField(List paramFieldList){
        List retFields = new ArrayList();
        
        for (int i = 0; i < paramFieldList.size(); i++) {
            String currentField = (String) paramFieldList.get(i);
            
            int leftIndex = currentField.indexOf("[");
            if(leftIndex>0){
                retFields.add(currentField);
            }
        }
        
        paramFieldList.removeAll(retFields);
        return paramFieldList;
    }
    
    
    private String checkRptIsExisDateSource(String reportId) throws SQLException{
        String retDataCode = "";
        String sql = "SELECT b.TABLECODE,b.DATASOURCETYPE FROM T_LTRPTDSRL a ,T_LTRPTDS b WHERE a.DATASOURCEID=b.DATASOURCEID AND a.REPORTID=?";
        
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        connection = super.getConnection();
        try {
            ps = connection.prepareStatement(sql);
            ps.setString(1, reportId);
            
            rs = ps.executeQuery();
            
            while(rs.next()){
                int type = rs.getInt(2);
                if(type==1){
                    retDataCode = rs.getString(1);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }finally{
            if(connection!=null)
                connection.close();
            if(ps!=null)
                ps.close();
            if(rs!=null)
                rs.close();
        }
        
        return retDataCode;
    }
    
    
    
    
    
    public void delQueryConditionByRptId(String reportId,String controlName) throws SQLException{
        String sql = "DELETE FROM T_RPTPARAMINTERFACE t WHERE t.REPORTID=? AND t.CONTROLNAME=?";
        
        Connection connection = null;
        PreparedStatement ps = null;
        connection = super.getConnection();
        try {
            ps = connection.prepareStatement(sql);
            ps.setString(1, reportId);
            ps.setString(2, controlName);
            
            ps.executeUpdate();
            
        } catch (SQLException e) {
            e.printStackTrace();
        }finally{
            if(connection!=null)
                connection.close();
            if(ps!=null)
                ps.close();
        }
    }
    
    
    
    public List getDataSourceDTOByRptType(int reportType){
        String reportTypeRanges = "";
        List allReportTypes = getAllReportTypes();
        Map map = new HashMap();
        for (int i = 0; i < allReportTypes.size(); i++) {
            map = (Map) allReportTypes.get(i);
            Set set = map.keySet();
            Iterator iterator = set.iterator();
            while(iterator.hasNext()){
                String reportIdStr = iterator.next().toString();
                if(reportIdStr.equals(String.valueOf(reportType))){
                    reportTypeRanges += reportIdStr + ",";
                }else if(checkIsChildType(reportIdStr, reportType)){
                    reportTypeRanges += reportIdStr + ",";
                }
            }
        }
        
        // data sources under the collected report types
        String filter = " and SUPERID IN("+reportTypeRanges.substring(0,reportTypeRanges.length()-1)+")";
        
        return findDataSourceByFilter(filter);
    }
    
    
    
    public List findDataSourceByFilter(String filter) {
        List list = new ArrayList();
        Connection connection = null;
        PreparedStatement pres = null;
        ResultSet rs = null;
         
         String sql = "SELECT DATASOURCEID,SUPERID,TABLECODE,ELEMENTCODE,CODE,NAME,NODETYPE,LEVELNO,ISLEAF,DATASOURCETYPE,MENUID,REMARK, ISACCTDS FROM T_LTRPTDS t WHERE 1=1 " + filter;
             
             
             try {
                 connection = super.getConnection();
                 pres = connection.prepareStatement(sql);
                 rs = pres.executeQuery();
                 while(rs.next()){
                     DataSourceDTO dsd = new DataSourceDTO();
                     
                     dsd.setDatasourceid(rs.getInt(1));
                     dsd.setSuperid(rs.getInt(2));
                     dsd.setTablecode(rs.getString(3));
                     dsd.setElementcode(rs.getString(4));
                     dsd.setCode(rs.getString(5));
                     dsd.setName(rs.getString(6));
                     dsd.setNodetype(rs.getInt(7));
                     dsd.setLevelno(rs.getInt(8));
                     dsd.setIsleaf(rs.getInt(9));
                     dsd.setDatasourcetype(rs.getInt(10));
                     dsd.setMenuid(rs.getInt(11));
                     dsd.setRemark(rs.getString(12));
                     dsd.setIsacctds(rs.getInt(13));
                     
                     list.add(dsd);
                 }
             } catch (SQLException e) {
                 e.printStackTrace();
             }finally{
                 try {
                     if(rs!=null)
                         rs = null;
                     if(pres!=null)
                         pres = null;
                     if(connection!=null)
                         connection = null;
                 } catch (Exception e2) {
                 }
             }
        
        return list;
    }

     
    private boolean checkIsChildType(String reportTypeId,int superReportType){
       boolean flag = false;
       
       String sql = "SELECT t.SUPERID FROM T_RPTTYPE t WHERE t.REPORTTYPEID=?";
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        connection = super.getConnection();
        try {
            ps = connection.prepareStatement(sql);
            ps.setString(1, reportTypeId);
            
            rs = ps.executeQuery();
            
            while(rs.next()){
                if(rs.getInt(1)== superReportType){
                    return true;
                }else if(null == rs.getString(1)){
                    return false;
                }else if(checkIsChildType(rs.getString(1),superReportType)){
                    return true;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }finally{
            if(rs!=null)
                rs = null;
            if(ps!=null)
                ps = null;
            if(connection!=null)
                connection = null;
        }
       
       
        return flag;
    }
    
     private List getAllReportTypes(){
         List list = new ArrayList();
         Connection connection = null;
        PreparedStatement pres = null;
        ResultSet rs = null;
         
         String sql = "SELECT t.REPORTTYPEID,t.SUPERID FROM T_RPTTYPE t WHERE t.ENGINE=1";
             
             
             try {
                 connection = super.getConnection();
                 pres = connection.prepareStatement(sql);
                 rs = pres.executeQuery();
                 Map map;
                 while(rs.next()){
                     map = new HashMap();
                     map.put(rs.getString(1), rs.getString(2));
                     list.add(map);
                 }
             } catch (SQLException e) {
                 e.printStackTrace();
             }finally{
                 try {
                     if(rs!=null)
                         rs = null;
                     if(pres!=null)
                         pres = null;
                     if(connection!=null)
                         connection = null;
                 } catch (Exception e2) {
                 }
             }
        return list;
    }
     
     public Map findReportQueryConSetFieldsByDs(int dataSourceId) throws AppException {
     	Map map = new HashMap();
     	 String sql = "SELECT DISTINCT "+ " UPPER(TOPARAMETERNAME) "+" FROM T_RPTPARAMINTERFACE WHERE REPORTID IN"+
     	 			  "( SELECT REPORTID FROM T_LTRPTDSRL WHERE DATASOURCEID=?)";
         Connection connection = null;
         PreparedStatement pres = null;
         ResultSet rs = null;
              try {
              	  connection = super.getConnection();
                   pres = connection.prepareStatement(sql);
                   pres.setInt(1,dataSourceId);
                   rs = pres.executeQuery();
                   while(rs.next()){
                       map.put(rs.getString(1), rs.getString(1));
                   }
                   
                  } catch (SQLException e) {
                     e.printStackTrace();
                } finally{
                  try {
                      if(rs!=null)
                          rs = null;
                      if(pres!=null)
                          pres = null;
                      if(connection!=null)
                          connection = null;
                  } catch (Exception e2) {
                  }
              }
               return map;
     }     
     
    
    public String getEnumTypeItemsValue(int reportId){
         String retValues = "";
         
         String sql = "SELECT b.CONFIGCLOB FROM T_LTRPTDSRL a ,T_LTRPTDS b WHERE a.DATASOURCEID=b.DATASOURCEID AND a.REPORTID="+reportId;
         
         PreparedStatement ps = null;
         ResultSet rs = null;
         Connection con = super.getConnection();
         try {
             ps=con.prepareStatement(sql);
             rs = ps.executeQuery();
             while(rs.next()){
                 retValues = rs.getString(1);
             }
         } catch (SQLException e) {
             e.printStackTrace();
         }finally{
             if(null != con)
                 con = null;
             if(null != ps)
                 ps = null;
             if(null != rs)
                 rs = null;
         }
         
         return retValues;
    }
    
    
     
     public void setRptParameterAndQueryParameter(int dateSourceId,int type,List paramList){
     	
     	List reportIdList = getReportIdByDateSourceId(dateSourceId);
     	
     	String reportId = "";
     	for(int i=0; i<reportIdList.size(); i++){
     		reportId = (String)reportIdList.get(i);
     		if(checkRptIsExist(reportId)){
     			List rptParasCode = getRptParasCode(Integer.valueOf(reportId).intValue());
     			List dsParasCode = new ArrayList();
     			for(int k=0; k<paramList.size(); k++){
     				DataSourceSetDTO ds = new DataSourceSetDTO();
     				ds = dealWithType((DataSourceSetDTO)paramList.get(k));
     				dsParasCode.add(ds.getCode());	//数据源定义参数的code
     				ParametersDTO pd = getParameterByRptId(reportId,type,ds.getCode());
     				if(pd != null && pd.getParameterID()!=null){
     					updateParameter(pd.getParameterID(),type,ds);
     					LtRptParameterDTO ltr = getParameterQueryByRptId(reportId,type,ds.getCode());
     					if(ltr != null){
     						updateParameterQueryById(ltr.getParameterid(),ds,type);
     					}
     				}else{
     					addParameter(reportId,type,ds);
     				}
     		}
     		for(int j=0; j<rptParasCode.size(); j++){
     			String rptParaCode = rptParasCode.get(j).toString();
     			if(!dsParasCode.contains(rptParaCode)){
     				deleteParameterByRptIdAndCode(reportId,rptParaCode);
     			}	
     		}
     		}
     		
     	}
     	
     }
     
     private List getRptParasCode(int rptId){
     	
     	List rptParasCode = new ArrayList();
     	String getParameterSql = "SELECT t.PARAMETERNAME FROM T_RPTPARAMETER t WHERE (t.ITEMFIELDNAME IS NULL OR t.ITEMFIELDNAME ='0') AND t.REPORTID=?";
     	
     	Connection conn = null;
     	PreparedStatement ps = null;
     	ResultSet rs = null;
     	try{
     		conn = super.getConnection();
     		ps = conn.prepareStatement(getParameterSql);
     		ps.setInt(1,rptId);
     		rs = ps.executeQuery();
     		while(rs.next()){
     			rptParasCode.add(rs.getString(1));
     		}
     		
     	}catch(SQLException e){
     		e.printStackTrace();
     	}finally{
     		if(null != conn)
     			conn = null;
     		if(null != ps)
     			ps = null;
     		if(null != rs)
     			rs = null;
     	}
     	
     	return rptParasCode;
     }
     
     private boolean checkRptIsExist(String reportId){
     	
     	boolean result = false;
     	String checkSql = "SELECT T.REPORTCODE FROM T_RPTMANAGER T WHERE T.REPORTID=?";
     	Connection conn = null;
     	PreparedStatement ps = null;
     	ResultSet rs = null;
     	try{
     		conn = super.getConnection();
     		ps = conn.prepareStatement(checkSql);
     		ps.setString(1, reportId);
     		rs = ps.executeQuery();
     		while(rs.next()){
     			result = true;
     		}
     		
     	}catch(SQLException e){
     		e.printStackTrace();
     	}finally{
     		if(null != conn)
     			conn = null;
     		if(null != ps)
     			ps = null;
     		if(null != rs)
     			rs = null;
     	}
     	return result;
     }
     
     private  void deleteParameterByRptIdAndCode(String reportId,String code){
     	
    	 String sql = "DELETE FROM T_RPTPARAMETER t WHERE t.REPORTID=? AND t.PARAMETERNAME=? AND (t.ITEMFIELDNAME IS NULL OR t.ITEMFIELDNAME = '0')";
     	
     	getJdbcTemplate().update(sql, new Object[]{reportId, code});
     }
     
    
}
