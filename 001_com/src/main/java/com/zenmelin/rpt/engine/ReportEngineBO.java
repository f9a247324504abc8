/*
 * Fills report templates with database rows. Each fill runs the shared function parser over the
 * template, reads the data source's XML configuration, and branches on its nodetype: "3" calls a
 * stored procedure, "1" builds SQL from the page configuration, and "2" wraps configured SQL as a
 * derived table. Rows from either path become lists of column-name maps through getListByResult,
 * which also enforces a row cap, and DataSetFill or DataSetFillAccount writes them into the
 * template. The static data source and function parser are shared by every instance, so
 * registDataSource must run before any fill or query.
 */
package com.zenmelin.rpt.engine;

import gov.calridor.fasp.AppException;
import com.zenmelin.framework.util.ServiceFactory;
import com.zenmelin.rpt.common.util.RptUtil;
import com.zenmelin.rpt.dto.DataSetField;
import com.zenmelin.rpt.dto.ReportDataSet;
import com.zenmelin.rpt.dto.ReportTemplet;
import com.zenmelin.rpt.engine.dataset.DataSetFill;
import com.zenmelin.rpt.engine.dataset.DataSetFillAccount;
import com.zenmelin.rpt.engine.dataset.DataSetFun;
import com.zenmelin.rpt.engine.function.IRptFunction;
import com.zenmelin.rpt.engine.function.RptFunctionParser;
import com.zenmelin.rpt.util.ArrayMap;
import com.zenmelin.rpt.util.FieldsdefMap;

import gov.calridor.fasp2.dic.table.service.IDicTableQueryService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import oracle.jdbc.OracleTypes;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * 报表输出引擎业务对象
 * 
 * <p>
 * 该类对外提供 报表数据填充 
 * 负责填充报表中相应的数据到指定的报表中
 * 处理报表数据转化为SQL查询,并填充报表中数据字段
 * 
 * <p>
 * 外部new ReportEngineBO对象, 调用他的public方法，实现报表引擎的功能！
 */
public class ReportEngineBO {
	
	/**
	 * Static, so functions registered through registCustomFunc on any instance apply to every
	 * instance.
	 */
	private static RptFunctionParser rptFunctionParser = new RptFunctionParser();
	/**
	 * Every query, procedure call and timing message in this class is written at error level to
	 * this named logger.
	 */
	private static Logger logger = Logger.getLogger("LtReport_query_log");
	/**
	 * Starts null and is set only by registDataSource; every connection in this class is taken
	 * from it.
	 */
	public static DataSource dataSource = null;
	
	//最大导出数据条数限制
	private static final int MAXIMUMEDATA = 110000;
	/**
	 * Declared here but not read anywhere in this class.
	 */
	private static final int FETCH_SIZE = 200;
	
	/**
	 * 报表账套数据填充业务
	 * @param reportTemplate ReportTemplet需要填充的报表
	 * @param paramMap Map<String,Object> 填充参数Map
	 * @return ReportTemplet 填充后的报表 
	 * @throws AppException
	 * @throws SQLException 
	 */
	public ReportTemplet fillAccountReport(ReportTemplet reportTemplate,Map paramMap,boolean flag) throws AppException, SQLException{
		// The template returned by the parser is used from here on, so custom functions are
		// resolved before any SQL is built.
		ReportTemplet rt = null;
		rt = rptFunctionParser.parseCustomFunction(reportTemplate, paramMap);

		List allDataset = rt.getReportdataset();
		// With no data sets there is nothing to query, and the parsed template is returned
		// unfilled.
		if (allDataset == null || allDataset.size() == 0) {
			return rt;
		}
		
		ReportEngineAccount creatAccountSQL = new ReportEngineAccount(this);
		// Account reports look up their data source by report id through ReportEngineAccount; an
		// empty configuration returns the template unfilled.
		String datasourceXml = creatAccountSQL.getDataSourceConfig(rt.getReportid()); // 得到xml文件类型的数据源信息描述
		if (datasourceXml == null || datasourceXml.length() == 0) {
			return rt;
		}

		// 获取数据源类型
		String getDataSourceType = getConfigFlag(datasourceXml).trim();
		
		//接口账套数据参数为二位，增加格式判断
		getDataSourceType = getDataSourceType.split("-")[0];
		// The type may carry a suffix after "-", for example "3-1"; only the part before the first
		// "-" selects the branch.
		String sqlString;
		if (getDataSourceType.equals("3")) {// 存储过程
			long l1 =  System.currentTimeMillis();
			List dataList = creatAccountSQL.executePrepareCall(rt,flag,datasourceXml);
			long l2 =  System.currentTimeMillis();
			logger.error("execute stored procedure,cost time: " + (l2-l1));
			// Procedure rows are filled with the account filler, the same as SQL rows below.
			rt = new DataSetFillAccount(rt).executeFill(dataList,paramMap);
		} else {
			sqlString = "";
 
			if (getDataSourceType.equals("1")) {// 根据页面配置生成sql语句
				// Passing "" makes the SQL come from the data set configuration alone; isAccount
				// is true on this path.
				sqlString = createReportSql(rt,"",flag,true);
			} else if (getDataSourceType.equals("2")) {// 复杂sql 获得数据
				// 获得sql 部分语句
				String sql= getConfigSQL(datasourceXml);

				// 拼装sql语句 表演式写成 (select * from t) t 形式
				sql = " ( " + sql+ " ) t ";
				// The configured SQL is aliased t so that the " t." column prefixes used in the
				// conditions resolve against it.
				sqlString = createReportSql(rt,sql,flag,true);
			} 
			// 生成sql语句
			if (sqlString != null && !sqlString.equals("")) {
				// 数据库查询生成 list
				String message = "userid = " + RptUtil.getCurrentUserid() + "," 
						+ "reportid = " + rt.getReportid() 
						+ " SQL语句为:" + sqlString;
				logger.error(message);
				
				long l1 =  System.currentTimeMillis();
				// The template is passed so the row cap can set its oversized flag.
				List dataList = executeQuery(sqlString,null,rt);
				if(getDataSourceType.equals("2")){
					long l2 =  System.currentTimeMillis();
					logger.error("execute complex SQL,cost time: " + (l2-l1));
				}
				rt = new DataSetFillAccount(rt).executeFill(dataList,paramMap);
			}
		}
		// An unknown type, or an empty generated SQL, leaves the template unfilled by data.
		return rt;
	}
	
	/**
	 * 报表填充业务
	 * @param reportTemplate ReportTemplet需要填充的报表
	 * @param paramMap Map<String,Object> 填充参数Map
	 * @return ReportTemplet 填充后的报表 
	 * @throws AppException
	 * @throws SQLException 
	 */
	public ReportTemplet fillReport(ReportTemplet reportTemplate,Map paramMap,boolean flag) throws AppException, SQLException{
		ReportTemplet rt = null;
		rt = rptFunctionParser.parseCustomFunction(reportTemplate, paramMap);

		List allDataset = rt.getReportdataset();
		if (allDataset == null || allDataset.size() == 0) {
			return rt;
		}

		// The data source code comes from the first data set's first data source entry, taking the
		// part before "-" as the RPT_T_DS code.
		ReportDataSet ds = (ReportDataSet)allDataset.get(0);
		String datasourceArray = (String)ds.getDatasource().get(0);
		String getDataSource = datasourceArray.split("-")[0];  //获得datasource
		String datasourceXml = getDataSourceConfig(getDataSource); // 得到xml文件类型的数据源信息描述
		
		// 获取数据源类型
		String getDataSourceType = getConfigFlag(datasourceXml).trim();
		
		//接口账套数据参数为二位，增加格式判断
		getDataSourceType = getDataSourceType.split("-")[0];
		String sqlString;
		// Same dispatch as fillAccountReport, except that procedures go through this class's
		// executePrepareCall and rows are filled with DataSetFill.
		if (getDataSourceType.equals("3")) {// 存储过程
			long l1 =  System.currentTimeMillis();
			List dataList = executePrepareCall(rt,datasourceXml);
			long l2 =  System.currentTimeMillis();
			logger.error("execute stored procedure,cost time: " + (l2-l1));
			DataSetFill dataSetFill = new DataSetFill(rt);
			rt = dataSetFill.executeFill(dataList,paramMap); //数据填充
		} else {
			sqlString = "";
 
			if (getDataSourceType.equals("1")) {// 根据页面配置生成sql语句
				// isAccount is false here, so createReportSql adds grouping and ordering instead
				// of account conditions.
				sqlString = createReportSql(rt,"",flag,false);
			} else if (getDataSourceType.equals("2")) {// 复杂sql 获得数据
				// 获得sql 部分语句
				String sql = getConfigSQL(datasourceXml);

				// 拼装sql语句 表演式写成 (select * from t) t 形式
				sql = " ( " + sql+ " ) t ";
				sqlString = createReportSql(rt,sql,flag,false);
			} 
			// 生成sql语句
			if (sqlString != null && !sqlString.equals("")) {
				// 数据库查询生成 list
				String message = "userid = '" + RptUtil.getCurrentUserid() + "'," 
						+ "reportid = " + rt.getReportid() 
						+ ", 查询SQL语句为:" + sqlString;
				logger.error(message);
				
				long l1 =  System.currentTimeMillis();
				List dataList = executeQuery(sqlString,null,rt);
				// Only the complex-SQL branch logs its elapsed time.
				if(getDataSourceType.equals("2")){
					long l2 =  System.currentTimeMillis();
					logger.error("execute complex SQL,cost time: " + (l2-l1));
				}
				DataSetFill dataSetFill = new DataSetFill(rt);
				rt = dataSetFill.executeFill(dataList,paramMap); // 数据填充
			}
		}
		// The filled template built by DataSetFill replaces the parsed one.
		return rt;
	}
	
	/**
	 * 调用存储过程, prepareCall
	 * @param rt
	 * @param datasourceXml
	 * @return
	 * @throws AppException
	 * @throws SQLException 
	 */
	public List executePrepareCall(ReportTemplet rt,String datasourceXml) throws AppException, SQLException{
		// Stays null only if an exception occurs, and that case is rethrown as AppException.
		List rv = null;
		
		String powerSQL ;
		String subSQL1;
		Connection connection = null;
		CallableStatement st = null;
		ResultSet rs = null;
		
		try {
			Document doc = DocumentHelper.parseText(datasourceXml);
			List list = doc.selectNodes("/datasource/procedure/name");
			// Only the first procedure/name node is used.
			Node element = (Node)list.get(0);
			String procedureName = element.getText();
			
			//拼接SQL权限
			ReportEngineFun reportEngineFun = new ReportEngineFun();
			StringBuffer prepareCallSql = new StringBuffer() ;
			// Fills prepareCallSql with the detail-data permission condition; the returned flag
			// decides whether it needs a leading " and ".
			boolean creatPrepareCallWhere = reportEngineFun.creatPrepareCallWhere(rt, prepareCallSql);
			
			// 拼装存储过程调用语句
			StringBuffer sqlbuffer = new StringBuffer();
			// The procedure takes four parameters: user id, report id, condition string, and an
			// output cursor.
			sqlbuffer.append("{call ").append(procedureName).append("(?,?,?,?)}");
			connection = dataSource.getConnection();
			st = connection.prepareCall(sqlbuffer.toString());
			
			//SQL关联条件----权限
			powerSQL = rt.getPowerSqlWhere();
			
			//SQL附加条件----高级查询
			subSQL1 = ((ReportDataSet)rt.getReportdataset().get(0)).getTableCode().values().toString().replaceAll("\\[", "").replaceAll("\\]", "");
			// Returns "" when the advanced-query profile has no rows, and then nothing is
			// appended.
			subSQL1 = getCONDITIONPRO(rt.getConditionProId(), subSQL1);
			if(!subSQL1.equals("")){
				powerSQL = powerSQL + " and " + subSQL1;
			}
		
			//附加SQL条件-----明细数据权限
			if( prepareCallSql != null && prepareCallSql.length() > 0 ){
				if(creatPrepareCallWhere){
					powerSQL = powerSQL + " and " + prepareCallSql.toString();
				} else {
					powerSQL = powerSQL + prepareCallSql.toString();
				}
			}
			
			//调用存储过程日志
			String procedureLog = "userid = '" + RptUtil.getCurrentUserid() + "'," 
								+ "reportid = " + rt.getReportid() 
								+ " 存储过程 " + sqlbuffer + "  附加条件为："+  powerSQL;
			logger.error(procedureLog);

			st.setString(1, RptUtil.getCurrentUserid());
			st.setInt(2, rt.getReportid());
			st.setString(3, powerSQL);
			// The fourth parameter is an Oracle REF CURSOR, read back as a ResultSet after
			// execute.
			st.registerOutParameter(4, OracleTypes.CURSOR);
			st.execute();
			rs = (ResultSet) st.getObject(4);
			rv = getListByResult(rs, rt);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including XML parsing and a missing procedure name node, is rethrown as
			// AppException with code "0".
			throw new AppException("0", "调用存储过程错误：" + e.getMessage());
		}finally{
			if(st != null){
				st.close();
			}
			if(rs != null){
				rs.close();
			}
			if(connection != null){
				connection.close();
			}
		}
		return rv;
	}
	
	/**
	 * 获得xml文件中的数据源类型(nodetype)
	 * @param datasourceXml
	 * @return
	 * @throws AppException 
	 */
	public String getConfigFlag(String datasourceXml) throws AppException {
		String result = "";
		Document doc = null;
		try {
			doc = DocumentHelper.parseText(datasourceXml);
			// Reads the first /datasource/nodetype node; its text is the type code that the fill
			// methods branch on ("1", "2" or "3", optionally followed by "-suffix").
			List list = doc.selectNodes("/datasource/nodetype");
			Node element = (Node) list.get(0);
			result = element.getText();
		} catch (DocumentException e) {
			e.printStackTrace();
			throw new AppException("0", "得到数据源类型错误：" + e.getMessage());
		}
		return result;
	}
	
	/**
	 * 得到xml文件中sql部分的文本
	 * @param datasourceXml
	 * @return
	 * @throws AppException 
	 */
	public String getConfigSQL(String datasourceXml) throws AppException {
		String result = "";
		Document doc = null;
		try {
			doc = DocumentHelper.parseText(datasourceXml);
			// Takes the /datasource/sql element; its text is a SELECT that callers wrap as "( ...
			// ) t".
			Element sqlEle = (Element) doc.selectObject("/datasource/sql");
			result = sqlEle.getText();
		} catch (DocumentException e) {
			e.printStackTrace();
			throw new AppException("0", "获取数据源配置信息错误：" + e.getMessage());
		}
		return result;
	}
	
	/**
	 * 创建SQL，包含高级条件、权限控制、关系拼、分组和排序
	 * @param rt
	 * @param sql 复杂sql时外层包着"(select * from t1)t", 否则为空
	 * @return
	 * @throws AppException 
	 * @throws SQLException 
	 */
	public String createReportSql(ReportTemplet rt,String sql, boolean flag, boolean isAccount) throws AppException, SQLException {

		// Builds one SQL string per data set and returns them joined with ", ".
		List allRperortDataSet = rt.getReportdataset();
		List retList = new ArrayList();
		ReportDataSet reportDataSet;
		String s;
		List parameters = rt.getParameters(); 
		if (allRperortDataSet != null) {
			List dateFileds; 
			for (int i = 0; i < allRperortDataSet.size(); i++) {
				StringBuffer sqlbuffer = new StringBuffer();
				reportDataSet = (ReportDataSet) allRperortDataSet.get(i);
				
				//得到数据集字段
				StringBuffer exdendwhere = null;
				List dataFile = null;
				exdendwhere = new StringBuffer();
				dataFile = new ArrayList();
				
				String powerSQL;
				
				//账套接口数据优化			
				if(isAccount){
					DataSetFun dsf  = new DataSetFun();
					dsf.getFloatField(rt.getReportid(),dataFile);
					if(dataFile.size() == 0){
						// Account reports with no floating fields return "" at once, which makes
						// the caller skip the query.
						return "";
					}
				}else{
					// Non-account data sets gather their field list here, and the same call writes
					// the extended-field IN conditions into exdendwhere.
					dataFile = this.getDataSetField(reportDataSet.getDataFields(),exdendwhere);
				}
				
				dateFileds = reportDataSet.getRemDupFields();				// 去重字段
				List groupFields = reportDataSet.getGroupDateFields();		// 根据模板得到groupfield
				List orderFields = reportDataSet.getOrderDataFields();		// 根据模板得到orderfield
				
				//SQL关联条件----权限
				powerSQL = rt.getPowerSqlWhere();
	
				// 得到附加条件where 
				ReportEngineFun reportEngineFun = new ReportEngineFun(sql,powerSQL,exdendwhere,flag);
				// The helper combines the base SQL, the permission SQL, the extended where and the
				// advanced conditions into one statement in sqlbuffer.
				StringBuffer where = reportEngineFun.createAddSQLWhere(sqlbuffer,parameters,reportDataSet,dataFile,isAccount,rt.getReportid(),rt.getConditionProId());

				//账套数据附加账套条件，否则附加分组和排序
				if(isAccount){
					ReportEngineAccount engineAccount = new ReportEngineAccount(this);
					engineAccount.creatAccountWhere(rt.getReportid(), where);
				}else{
					where = reportEngineFun.addGroupOrder(where,groupFields,orderFields,dateFileds,String.valueOf(rt.getReportid()));
				}

				retList.add(where.toString());
			}
		} 
		
		// List.toString yields "[sql1, sql2]"; the brackets are removed below, so a single data
		// set yields just "sql1".
		s = retList.toString();
		if (s != null && !s.equals("")) {
			if (s.indexOf("[") == 0 && s.lastIndexOf("]") == s.length() - 1) {
				return s.substring(1, s.length() - 1);// 返回的是带有[]的字符串需要去掉，[]为list所添加的
			} else {
				return ""; // 走不到这里
			}
		} else {
			return "";
		}
	}
	
	/**
	 * @param dataSetField
	 * @param whereBuffer 拓展字段的附加条件
	 * @return
	 */
	public List getDataSetField(List dataSetField,StringBuffer whereBuffer){
				
			// Builds the set of field codes to select, and turns the extended-field values into IN
			// conditions written to whereBuffer.
			List retList = new ArrayList();
			DataSetField dsf;
			Map ExdendDataSetField = new HashMap();
			Set set = new HashSet();
			for(int i =0;i < dataSetField.size();i++){
				dsf = (DataSetField)dataSetField.get(i);
				// An extended field expands into several codes from the ";"-separated exdendCode
				// list, each paired by position with a value from exdendValue, plus its own
				// exdendFeild column.
				if((dsf.getIsExdend()!= null) && (dsf.getIsExdend().equals("1"))){
					String c = dsf.getExdendCode();
					String[] s = c.split(";");
					String[] s1 = dsf.getExdendValue().split(";");
				
					for(int n = 0; n < s.length;n++){
						DataSetField dsf1 = new DataSetField();
						dsf1.setFieldcode(s[n]);
						set.add(dsf1);

						// Codes with an empty value are still selected but add no condition.
						if((s1[n]==null) || s1[n].isEmpty()){continue;}

						//某个拓展字段内的值用map的方式存储
						if(ExdendDataSetField.get(s[n]) == null){
							ExdendDataSetField.put(s[n], s1[n]);
						}else{
							String s3 = ExdendDataSetField.get(s[n]).toString();
							s3 = s3 + ";" +s1[n];
							ExdendDataSetField.put(s[n], s3); 
						}						
					}
						DataSetField dsf1 = new DataSetField();
						dsf1.setFieldcode(dsf.getExdendFeild());
						set.add(dsf1);
				}else{
					DataSetField dsf1 = new DataSetField();
					dsf1.setFieldcode(dsf.getFieldcode());
					set.add(dsf1);				
				}
			}
				
			// Each code becomes " t.CODE in('v1','v2')" and codes are joined with " or "; key
			// order follows the HashMap. For example, A→"x;=y" gives " t.A in('x','y')".
			if(ExdendDataSetField.size() >0){
				Object[] c = ExdendDataSetField.keySet().toArray();
				for(int n = 0 ; n< ExdendDataSetField.keySet().size();n++){
					if(n== 0){
						whereBuffer.append(" t." + c[n] +" in(");
					}else{
						whereBuffer.append(" or t." + c[n] +" in(");
					}
					String[] s = ExdendDataSetField.get(c[n]).toString().split(";");
					for(int k =0; k<s.length;k++){
						s[k]=s[k].trim();
						// Every "=" is removed from the value, then the value is quoted, with
						// embedded single quotes doubled.
						s[k]=s[k].replaceAll("=", "");
						
						if(k==0){
							whereBuffer.append(quoteLiteral(s[k]));
						}else{
							whereBuffer.append("," + quoteLiteral(s[k]));
						}
					}
					whereBuffer.append(")");
				}
			}

		// The returned list's order follows the HashSet and is not fixed.
		retList.addAll(set);
		return retList;
	}
		

	/**
	 * 注册自定义函数
	 * @param functions 自定义函数列表
	 * @exception AppException
	 */
	public void registCustomFunc(Set functions) throws AppException {
		// Each function is registered on the static parser, so it applies to all instances.
		IRptFunction tempFunction;
		for (Iterator itr = functions.iterator(); itr.hasNext();) {
			tempFunction = (IRptFunction) itr.next();
			rptFunctionParser.registerFunction(tempFunction);
		}
	}

	/**
	 * 注册数据源
	 * 
	 * @param dsID
	 *            String
	 * @param ds
	 *            DataSource
	 * @throws AppException
	 */
	public void registDataSource(String dsID, DataSource ds) throws AppException {
		// dsID is not used; each call replaces the single shared data source.
		dataSource = ds;
	}

	/**
	 * 查询sql语句
	 * 
	 * @param sql
	 * @param datasource
	 * @return
	 * @throws AppException
	 * @throws SQLException
	 */
	public List executeQuery(String sql, List datasource, ReportTemplet rt) throws AppException, SQLException {
		String tempsql = sql;
		List columnName = new ArrayList();
		List rv = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		Connection conn = null;
		try {
			conn = dataSource.getConnection();
			st = conn.prepareStatement(tempsql);
			rs = st.executeQuery();
			// The template is passed on so that the row cap can set its oversized flag.
			rv = getListByResult(rs, rt);
			rs.close();
			st.close();
		} catch (SQLException e) {
			e.printStackTrace();
			// SQL errors are rethrown as AppException with code "0" after the finally block closes
			// the resources.
			throw new AppException("0", "执行sql错误：" + e.getMessage());
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (st != null) {
				st.close();
			}
			if (conn != null) {
				conn.close();
			}
		}
		return rv;
	}

	/**
	 * 该方法用来根据数据源的code得到相应的xml文件信息描述
	 * @param DataCode 数据源标识
	 * @throws AppException 
	 */
	private String getDataSourceConfig(String DataCode) throws AppException,SQLException {
		// Reads the configuration CLOB for a data source code; if several rows match, the last one
		// read wins, and no row yields "".
		String querySql = "select CONFIGCLOB  from RPT_T_DS where code = ?";
		String s = "";
		PreparedStatement st = null;
		ResultSet rs = null;
		Connection conn = null;
		try {
			conn = dataSource.getConnection();
			st = conn.prepareStatement(querySql);
			st.setString(1, DataCode);
			rs = st.executeQuery();
			while (rs.next()) {
				Clob clob = (Clob) rs.getObject(1);
				s = this.ClobToString(clob);
			}
			rs.close();
			st.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("0", "获取数据源配置信息错误：" + e.getMessage());
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (st != null) {
				st.close();
			}
			if (conn != null) {
				conn.close();
			}
		}
		return s;
	}
	
	/**
	 * 根据RPT_T_CONDITIONPRODETAIL表中的数据拼装高级查询条件,输出格式：( t.cpName1 != 'value' )
	 * @param proId
	 * @param tableCode
	 * @return 高级查询条件
	 * @throws AppException
	 * @throws SQLException 
	 */
	public static String getCONDITIONPRO(int proId,String tableCode) throws AppException, SQLException{
		// Rows are read in ORDNO order so that brackets and logic words combine in the configured
		// sequence.
		String sql = "select LEFTBRACKETS,COLUMNCODE,MARK,VALUE,RIGHTBRACKETS,LOGIC from  "
				+ "RPT_T_CONDITIONPRODETAIL where PROID="+ proId+ " order by ORDNO";
		String result = "";
		PreparedStatement st = null;
		ResultSet rs = null;
		Connection conn = null;
		String leftbrackets;
		String columncode;
		String mark;
		String value;
		String rightbrackets;
		String logic;
		String s1;
		
		try {
			// The dictionary service supplies each column's data type, which decides between
			// numeric and quoted output.
			IDicTableQueryService dicTableService = (IDicTableQueryService)ServiceFactory.getBean("fasp2.dictable.queryService");
			conn = dataSource.getConnection();
			st = conn.prepareStatement(sql);
			rs = st.executeQuery();
			while (rs.next()) {
				//左括号
				if(rs.getObject(1) != null){
					leftbrackets = rs.getObject(1).toString();
				}else{
					leftbrackets = "";
				}
				//条件字段code
				if(rs.getObject(2) != null){
					columncode = rs.getObject(2).toString();
				}else{
					columncode = "";
				}
				//标识
				if(rs.getObject(3) != null){
					mark = rs.getObject(3).toString();
				}else{
					mark = "";
				}
				//数值
				if(rs.getObject(4) != null){
					value = rs.getObject(4).toString();
				}else{
					value = "";
				}
				//右括号
				if(rs.getObject(5) != null){
					rightbrackets = rs.getObject(5).toString();
				}else{
					rightbrackets = "";
				}
				//逻辑符
				if(rs.getObject(6) != null){
					logic = rs.getObject(6).toString();
				}else{
					logic = "";
				}
								
				// Appends to everything built so far, so result always holds the full condition up
				// to the current row.
				s1 = result + leftbrackets + " t." + columncode + " " + mark + " ";
				
				//判断类型
				String type = dicTableService.getDicColumnDTO(tableCode, columncode).getDatatype().getValue();
				String apet = "";
				
				// Numeric values are checked with BigDecimal and written unquoted; a bad value
				// throws and is rethrown as AppException.
				if( type.equals("N") ){
					checkNumeric(value);
					if (value.indexOf(",")>=0 || mark.equals("in")){
						s1 = s1+apet+ "("+value+")";
					}else{
						s1 = s1+apet+value;
					}
				} else {
					// Text values containing commas (or any value of "in") become a quoted IN list, one literal per part.
					if (value.indexOf(",")>=0 || mark.equals("in")){
						String[] values = value.split(",");
						s1 = s1+apet+"(";
						for(int i=0;i<values.length;i++){
							if(i==0){
								s1 = s1+quoteLiteral(values[i]);
							}else{
								s1 = s1+","+quoteLiteral(values[i]);
							}
						}
						s1 = s1 + ")";
					}else{
						s1 = s1+apet+quoteLiteral(value);
					}
				}
				
				//组合一个条件语句
				result = s1 + rightbrackets;
				
				// "且" joins with and, "或" joins with or, and any other logic word adds no joiner.
				if (logic.equals("且")) {
					result = result + " and ";
				} else if(logic.equals("或")){
					result = result + " or ";
				}
			}
			
			// Example: rows ("(", AMT, ">", 100, ")", "且") and ("", NAME, "in", "a,b", "", "")
			// give "(( t.AMT > 100) and  t.NAME in ('a','b'))".
			if(!result.equals("")){
				result = "(" + result  + ")";
				System.out.println("高级查询条件为： "+ result);
			}

			rs.close();
			st.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("0", "获取高级查询条件错误：" + e.getMessage());
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (st != null) {
				st.close();
			}
			if (conn != null) {
				conn.close();
			}
		}	
		return result;
	}

	/**
	 * Wraps a value in single quotes and doubles any inner quote, so O'Neil becomes 'O''Neil'.
	 */
	private static String quoteLiteral(String v) {
		return "'" + v.replace("'", "''") + "'";
	}

	/**
	 * Each non-blank comma-separated part must parse as a BigDecimal, otherwise
	 * NumberFormatException is thrown; blank parts are skipped.
	 */
	private static void checkNumeric(String value) {
		String[] parts = value.split(",");
		for (int i = 0; i < parts.length; i++) {
			String t = parts[i].trim();
			if (t.length() > 0) {
				new BigDecimal(t);
			}
		}
	}

	/**
	 * 将Clob类型转换为字符串类型
	 * @param clob
	 * @return
	 * @throws SQLException
	 * @throws IOException
	 */
	public static String ClobToString(Clob clob) throws SQLException, IOException {
		// Each line is followed by one space, so line breaks in the stored XML or SQL become
		// spaces: "a\nb" becomes "a b ".
		String reString = "";
		Reader is = clob.getCharacterStream();// 得到流
		BufferedReader br = new BufferedReader(is);
		String s = br.readLine();
		StringBuffer sb = new StringBuffer();
		while (s != null) {// 执行循环将字符串全部取出付值给StringBuffer由StringBuffer转成STRING
			sb.append(s + " ");
			s = br.readLine();
		}
		reString = sb.toString();
		return reString;
	}
	
	/**
	 * 根据ResultSet获取List
	 * @param rs
	 * @return
	 * @throws SQLException
	 */
	public static List getListByResult(ResultSet rs, ReportTemplet rt) throws SQLException {
		// Every row map shares one FieldsdefMap built from the result-set column names.
		List rv = new ArrayList();
		Map p = null;
		ResultSetMetaData rsmd = rs.getMetaData();
		int cc = rsmd.getColumnCount();
		
		String[] cn;
		FieldsdefMap fieldsdef;
		
		cn = new String[cc];
		fieldsdef = new FieldsdefMap();
		for (int i = 1; i <= cc; i++) {
			cn[i - 1] = rsmd.getColumnName(i);
			fieldsdef.addField(cn[i - 1]);
		}
		// 对获取的数据数目进行判断,如果超过阈值,直接返回
		int datalength = 0;
		while (rs.next()) {
			p = new ArrayMap(fieldsdef);
			datalength = datalength + 1;
			// With a non-null template, reading row 110001 sets the oversized flag and returns an
			// empty list instead of partial data; with a null template there is no cap.
			if (null != rt) {
				if (datalength > MAXIMUMEDATA) {
					rt.setOversizedFlag(1);
					return new ArrayList();
				}
			}
			for (int i = 1; i <= cc; i++) {
				String s = rs.getString(i);
				// SQL NULL is stored as "", so the fillers never see null values.
				if (s == null) {
					p.put(cn[i - 1], "");
				} else {
					p.put(cn[i - 1], s);
				}
			}
			rv.add(p);
		}
		return rv;
	}
	
	/**
	 * Returns the parser shared by all instances.
	 */
	public static RptFunctionParser getRptFunctionParser() {
		return rptFunctionParser;
	}

	/**
	 * Replaces the shared parser for all instances, and every later fill uses it.
	 */
	public static void setRptFunctionParser(RptFunctionParser rptFunctionParser) {
		ReportEngineBO.rptFunctionParser = rptFunctionParser;
	}
	
}
