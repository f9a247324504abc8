/*
 * Runs an account-style report by calling a stored procedure named in the report's XML data source
 * spec and turning the cursor it returns into a list. Before the call it caches the report's data
 * source config and builds a filter string from the report's power filter, its condition settings
 * and its grouping/order clauses. That string is passed as the procedure's third argument.
 * Connections come from the static ReportEngineBO.dataSource.
 */
package com.zenmelin.rpt.engine;

import gov.calridor.fasp.AppException;
import com.zenmelin.rpt.common.util.RptUtil;
import com.zenmelin.rpt.dto.ReportTemplet;
import com.zenmelin.rpt.engine.dataset.DataSetFun;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.jdbc.OracleTypes;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Node;

public class ReportEngineAccount {

	/**
	 * Static, so each ReportEngineAccount built with a BO replaces it for every instance; the
	 * no-argument constructor leaves it as it is.
	 */
	private static ReportEngineBO reportEngineBO;
	/**
	 * Also static: whichever constructor ran last decides the logger that all instances share.
	 */
	private static  Logger logger;
	
	public ReportEngineAccount(){
		logger = Logger.getLogger(ReportEngineAccount.class);

	}
	
	public ReportEngineAccount(ReportEngineBO reportEngineBO){
		ReportEngineAccount.reportEngineBO = reportEngineBO;
		logger = Logger.getLogger("LtReport_query_long");
	}
	
	public List executePrepareCall(ReportTemplet rpt,boolean isAccountSum,String spec) throws AppException, SQLException{
		CallableStatement pstPrepall = null;
		Connection conn = null;
		ResultSet rsPro = null;
		Document doc = null;
		Node nd = null;
		List liAll = new ArrayList();
		try {
			// spec must be XML; only the first /datasource/procedure/name node is read, and a spec
			// without one makes get(0) throw, which the catch below turns into an AppException.
			doc = DocumentHelper.parseText(spec);
			List nodes = doc.selectNodes("/datasource/procedure/name");
			nd = (Node)nodes.get(0); 
			String isCall = nd.getText();
			StringBuffer sbCall = new StringBuffer();
			sbCall.append("{call ").append(isCall).append("(?,?,?,?)}");
			conn = ReportEngineBO.dataSource.getConnection();
			pstPrepall = conn.prepareCall(sbCall.toString());			
			StringBuffer sbAcountWhere = new StringBuffer();
			String clob = new DataSetFun().getDataSourceConfig(rpt.getReportid());
			// Caches the config text in the shared ReportEngineFun map under the report id as a
			// string, overwriting any earlier entry for that report.
			ReportEngineFun.lsTableMap.put(String.valueOf(rpt.getReportid()), clob);
			creatAccountWhere(rpt.getReportid(),sbAcountWhere);
			//加上此报表中额外的过滤sql
			String powerSqlWhere = rpt.getPowerSqlWhere();
			String strConditionPro = ReportEngineBO.getCONDITIONPRO(rpt.getConditionProId(),clob);
			//Sql中过滤报表中设置过的包含父节点子节点等Sql
			if(!strConditionPro.equals("")){
				// Example: power filter "a=1" and condition "b=2" give "a=1 and b=2"; an empty
				// condition adds nothing, and the grouping text is appended next with no
				// separator.
				powerSqlWhere += " and " + strConditionPro;
			}
			powerSqlWhere += sbAcountWhere.toString();
			String uri = "userid = '"+RptUtil.getCurrentUserid()+"',"+"reportid = "+rpt.getReportid()+"，"+"调用存储过程 "+ sbCall+"  "+"附加条件为："+powerSqlWhere;
			logger.error(uri);
			System.out.println(uri);
			pstPrepall.setString(1,RptUtil.getCurrentUserid());//	userid
			pstPrepall.setInt(2, rpt.getReportid());	//reportid
			pstPrepall.setString(3, powerSqlWhere);	//sqlwhere
			// The cursor comes back through parameter 4 and is read with getObject after execute,
			// so it must be registered before execute.
			pstPrepall.registerOutParameter(4, OracleTypes.CURSOR); // 结果集
			
			pstPrepall.execute();
     		rsPro = (ResultSet)pstPrepall.getObject(4);
    		liAll = ReportEngineBO.getListByResult(rsPro,rpt);

					
		} catch (Exception e) {
			e.printStackTrace();
			// Every failure in the try, whether SQL or XML, is rethrown as an AppException with
			// code "0" and a prefixed message.
			throw new AppException("0","调用存储过程错误："+e.getMessage());
		}finally {
			if(pstPrepall != null)pstPrepall.close();
			if(rsPro != null)rsPro.close();
			if(conn != null)conn.close();
		}		

		return liAll;

	}
	

	/**
	 * Appends the SQL returned by addGroupOrder to accountWhere; getGroupMessage receives newly
	 * created empty lists and map, and only groupList and orderTypeList go on to addGroupOrder,
	 * with a null header list.
	 */
	public void creatAccountWhere(int reportid,StringBuffer accountWhere) throws SQLException, AppException{
	
		List listHead  = null;
	
		List orderTypeList = new ArrayList(); //分组排序类型list
		
		HashMap groupMap = new HashMap();
		List groupList = new ArrayList();
		List groupValueList = new ArrayList();
		List groupTypeList = new ArrayList();
		List groupSqlList = new ArrayList();
		List groupExtraColumnList = new ArrayList();
		ReportEngineFun reportEngineFun =  new ReportEngineFun();
		DataSetFun dataSetFun = new DataSetFun();
		dataSetFun.getGroupMessage(reportid,groupList,groupValueList,groupMap,orderTypeList,groupTypeList,groupSqlList,groupExtraColumnList);
		StringBuffer groupOrderSql = new StringBuffer();
		
			accountWhere.append(reportEngineFun.addGroupOrder(groupOrderSql, groupList, orderTypeList, listHead, String.valueOf(reportid)));
			
		
	}
	
	
	public String getDataSourceConfig(int reportId) throws AppException, SQLException{
		// Joins the data source table to the report link table on datasourceid to find the config
		// CLOB for this report.
		String sql = "select d.CONFIGCLOB  from RPT_T_DS d,RPT_T_DSRL l where d.datasourceid=l.datasourceid and l.reportid= "+reportId;
		PreparedStatement ps = null;
		Connection conn = null;
		String clob = "";
		ResultSet rs = null;
		
		Clob clobDB = null;
		try {
			conn = ReportEngineBO.dataSource.getConnection();
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			// When several rows match, each one overwrites clob so the last row wins; with no rows
			// the empty string is returned.
			while(rs.next()){
				clobDB = (Clob)rs.getObject(1);
			
				clob = ReportEngineBO.ClobToString(clobDB);
			}
	
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("0","获取数据源配置信息错误："+e.getMessage());
		}finally {
			if(rs != null){
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}		
			if (conn != null) {
				conn.close();
			}
		}
		return clob;
		
	}
}
