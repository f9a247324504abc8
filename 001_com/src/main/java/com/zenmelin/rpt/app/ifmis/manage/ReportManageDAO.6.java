/*
 * Reads and checks report-configuration data over plain JDBC: report parameters, data-source
 * links, report-type trees, account and range codes, and saved query-group properties. Each public
 * method opens its own connection with the inherited getConnection, runs one query, maps the rows
 * into DTOs, maps, strings or flags, and releases the connection in a finally block. The methods
 * share no state except the dictionary data-set service, which getElementIdByCode uses to turn
 * codes or name fragments into range ids or codes. Most methods print an SQLException and return
 * whatever they had built so far. findQueryGroupProByUserIdAndRptId instead rethrows it as an
 * AppException.
 */
package com.zenmelin.rpt.app.ifmis.manage;

import com.zenmelin.framework.exception.AppException;
import com.zenmelin.framework.util.ServiceFactory;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportTypeDTO;

import gov.calridor.fasp2.dic.dataset.service.IDataSetService;
import gov.calridor.fasp2.dic.dto.DicRangeDTO;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.support.JdbcUtils;

/**
 * Every query method follows the same pattern: get a connection from the JdbcDaoSupport parent,
 * execute, map the rows, then close the result set and statement and release the connection in
 * finally, so no call order between methods is needed.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ReportManageDAO extends JdbcDaoSupport {
	// Looked up by bean name once, when the DAO is constructed; only getElementIdByCode calls it,
	// to resolve range entries for non-account element codes.
	private IDataSetService dsService = (IDataSetService) ServiceFactory.getBean("fasp2.dic.dataset.service"); 
	
	// Finds the parameter row whose name equals code and whose ITEMFIELDNAME is NULL; if several
	// rows match, the last one wins, and with no match an empty DTO is returned.
	private ParametersDTO getParameterByRptId(String rptid, int dateSourceType,String code) {
		ParametersDTO p = new ParametersDTO();
		String sql = "SELECT t.Parameterid,t.Parametername,t.Paralabel,t.Defaultvalue,t.Controltype,t.Parametertype,t.Datasoure,t.Datasouretype FROM RPT_T_PARAMETER t WHERE t.Reportid=? AND t.Parametername=? AND ITEMFIELDNAME IS NULL";
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			conn = super.getConnection();
			pstm = conn.prepareStatement(sql);
			pstm.setString(1, rptid);
			pstm.setString(2, code);
			rs = pstm.executeQuery();
			while (rs.next()) {
				p = new ParametersDTO();
				p.setParameterID(rs.getString(1));
				p.setParameterName(rs.getString(2));
				p.setParalabel(rs.getString(3));
				p.setControlName(rs.getString(5));
				// Type 1 takes the value source from DEFAULTVALUE; any other type takes DATASOURE
				// as the source and derives the value type from DATASOURETYPE.
				if (dateSourceType == 1) {
					p.setGetValueSource(rs.getString(4));
				} else {
					p.setDatasource(rs.getString(7));
					if (rs.getString(8) != null) {
						// With a dash, only the first character is decoded, so "2-abc" gives 2; a
						// non-numeric value makes Integer.decode throw NumberFormatException,
						// which this method does not catch.
						if (rs.getString(8).indexOf("-") > -1) {
							p.setGetValueType(Integer.decode(rs.getString(8).substring(0, 1)));
						} else {
							p.setGetValueType(Integer.decode(rs.getString(8)));
						}
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return p;
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if (pstm != null) {
				pstm = null;
			}
			if (rs != null) {
				rs = null;
			}
		}
		return p;
	}

	
	// Returns the REPORTID values linked to one data source as strings, in row order, or an empty
	// list when none match.
	private List getReportIdByDateSourceId(int dateSourceId){
		List rptIds = new ArrayList();
		String sql = "SELECT t.reportid FROM RPT_T_DSRL t WHERE t.datasourceid="+dateSourceId;
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			conn = super.getConnection();
			pstm = conn.prepareStatement(sql);
			rs = pstm.executeQuery();
			while (rs.next()) {
				rptIds.add(rs.getString(1));
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return rptIds;
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if (pstm != null) {
				pstm = null;
			}
			if (rs != null) {
				rs = null;
			}
		}
		return rptIds;
	}
	// Returns true when at least one link row joins this report to this data source; it also
	// returns false if the query fails.
	public boolean checkReportIsHaveDataSource(int rptId,int dataSourceId){
		boolean isHave = false;
		String sql = "SELECT a.Id FROM RPT_T_DSRL a WHERE a.DATASOURCEID="+dataSourceId+" AND a.REPORTID="+rptId;
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			conn = super.getConnection();
			pstm = conn.prepareStatement(sql);
			rs = pstm.executeQuery();
			while (rs.next()) {
				isHave = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return isHave;
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if (pstm != null) {
				pstm = null;
			}
			if (rs != null) {
				rs = null;
			}
		}
		return isHave;
	}
 
	
	
	// Runs caller-supplied SQL and reads columns by position, so the query's column order sets the
	// map's keys and values.
	public Map getDataSourceCodeAndNameBySQL(String sql,int controlType) {
		Map sqlMap = new LinkedHashMap();
		int count = 0;
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			conn = super.getConnection();
			pstm = conn.prepareStatement(sql);
			rs = pstm.executeQuery();
			// Control types 7 and 10 map column 1 to column 2; a repeated key keeps its first
			// position in the LinkedHashMap but takes the later value.
			if(7==controlType ||10==controlType){
				while (rs.next()) {
					sqlMap.put(rs.getString(1),rs.getString(2));
				}
			}else if(9==controlType){
				while (rs.next()) {
					sqlMap.put("items"+count,rs.getString(1));
					count += 1;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return sqlMap;
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if (pstm != null) {
				pstm = null;
			}
			if (rs != null) {
				rs = null;
			}
		}
		return sqlMap;
	}
	// Returns "" when the statement prepares and executes without error, otherwise the driver's
	// error message; the query really runs, so its cost and side effects happen.
	public String checkInputSQLIsCorrect(String sql){
		String msg = "";
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			conn = super.getConnection();
			pstm = conn.prepareStatement(sql);
			rs = pstm.executeQuery();
			
		} catch (SQLException e) {
			msg = e.getMessage();
			return msg;
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if (pstm != null) {
				pstm = null;
			}
			if (rs != null) {
				rs = null;
			}
		}
		return msg;
	}
	
	// Loads every type of the given engine, then either links each type to its parent (typeid -1)
	// or keeps only the types tied to typeid.
	public List getAllReportTypesByEngine(int typeid,int engine) {
		String sql = "SELECT t.REPORTTYPEID,t.REPORTTYPENAME,t.SUPERID,t.CREATER,t.MENUID FROM RPT_T_TYPE t WHERE t.ENGINE="+engine;
		List typeList = new ArrayList();
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			conn = super.getConnection();
			pstm = conn.prepareStatement(sql);
			rs = pstm.executeQuery();
			while (rs.next()) {
				LtReportTypeDTO type = new LtReportTypeDTO();
				type.setReporttypeid(Integer.decode(rs.getString(1)));
				type.setReporttypename(rs.getString(2));
				// A NULL SUPERID becomes 0, and the helper methods below treat 0 as a root node.
				if (rs.getString(3) == null) {
					type.setSuperid(new Integer(0));
				} else {
					type.setSuperid(Integer.decode(rs.getString(3)));
				}
				type.setCreater(rs.getString(4));
				type.setMenuid(rs.getString(5));
				typeList.add(type);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if (pstm != null) {
				pstm = null;
			}
			if (rs != null) {
				rs = null;
			}
		}
		if(typeid==-1){
			typeList = this.findRptTypeSuperId(typeList);
		}else{
			typeList = this.findRptTypeSuperIdByTypeId(typeList,typeid);
		}
		return typeList;
	}
	
	/**
	 * 根据报表分类Id去查找其父级Id的节点
	 * @param typeList
	 * @return
	 */
	private List findRptTypeSuperIdByTypeId(List typeList,int typeid){
		List types = new ArrayList();
		LtReportTypeDTO type = null;
		for(int i=0;i<typeList.size();i++){
			type = (LtReportTypeDTO)typeList.get(i);
			int typeId = type.getReporttypeid();
			if(type.getSuperid().intValue()==0 && typeId==typeid){
				types.add(type);
			}else{
				try {
					if(getReportTypeChildNode(typeId)==typeid){
						types.add(type);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return types;
	}
	
	/**
	 * 根据类别察看它的父级Id
	 * @param typeList
	 * @return
	 */
	private List findRptTypeSuperId(List typeList){
		LtReportTypeDTO type = null;
		LtReportTypeDTO temp = null;
		List types = new ArrayList();
		for(int i=0;i<typeList.size();i++){
			type = (LtReportTypeDTO)typeList.get(i);
			int typeId = type.getReporttypeid();
			if(type.getSuperid().intValue()!=0){//非根节点
				for(int j=0;j<typeList.size();j++){
					temp = (LtReportTypeDTO)typeList.get(j);
					int tempId = temp.getReporttypeid();
					// Skipping the type itself stops a node whose SUPERID equals its own id from
					// becoming its own parent.
					if(tempId!=typeId){
						if(type.getSuperid().intValue() == tempId){
							type.setParenttype(temp);
							types.add(type);
							break;
						}
					}
				}
			}else{
				types.add(type);
			}
		}
		return types;
	}
	


	
	/**
	 * 根据报表分类Id获取其数据源
	 * @param typeId
	 * @return
	 */
	public List getDateSourceListByRptTypeId(int typeId){
		List dsList = new ArrayList();
		DataSourceDTO d = null;
		String sql = "SELECT t.DATASOURCEID,t.SUPERID,t.TABLECODE,t.ELEMENTCODE,t.CODE,t.NAME,t.NODETYPE,t.LEVELNO,t.ISLEAF,t.DATASOURCETYPE,t.MENUID,t.REMARK FROM RPT_T_DS t WHERE t.SUPERID ="+typeId;
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			conn = super.getConnection();
			pstm = conn.prepareStatement(sql);
			rs = pstm.executeQuery();
			while(rs.next()){
				d = new DataSourceDTO();
				d.setDatasourceid(rs.getInt(1));
				d.setSuperid(rs.getInt(2));
				d.setTablecode(rs.getString(3));
				d.setElementcode(rs.getString(4));
				d.setCode(rs.getString(5));
				d.setName(rs.getString(6));
				d.setNodetype(rs.getInt(7));
				d.setLevelno(rs.getInt(8));
				d.setIsleaf(rs.getInt(9));
				d.setDatasourcetype(rs.getInt(10));
				d.setMenuid(rs.getInt(11));
				d.setRemark(rs.getString(12));
				dsList.add(d);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return dsList;
		}finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if (pstm != null) {
				pstm = null;
			}
			if (rs != null) {
				rs = null;
			}
		}
		return dsList;
	}
	
	// Looks only at engine 1; returns -1 when no type has this exact name, and the last row's id
	// when several do.
	public int getRptTypeIdByName(String typeName){
		int typeId = -1;
		String sql = "SELECT t.REPORTTYPEID FROM RPT_T_TYPE t WHERE t.ENGINE=1 AND t.REPORTTYPENAME=?";
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			conn = super.getConnection();
			pstm = conn.prepareStatement(sql);
			pstm.setString(1, typeName);
			rs = pstm.executeQuery();
			while(rs.next()){
				typeId = rs.getInt(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return typeId;
		}finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if (pstm != null) {
				pstm = null;
			}
			if (rs != null) {
				rs = null;
			}
		}
		return typeId;
	}
	
	/**
	 * 根据报表Id和参数代码判定参数接口是否设置
	 * @param rptId
	 * @param paraCode
	 * @return
	 */
	public boolean checkParameterInterViewByRptIdAndParaCode(int rptId,String paraCode){
		boolean tag = false;
		String sql = "SELECT t.RETURNFIELDNAME FROM RPT_T_PARAMINTERFACE t WHERE t.REPORTID = ? AND t.TOPARAMETERNAME=?";
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			conn = super.getConnection();
			pstm = conn.prepareStatement(sql);
			pstm.setInt(1, rptId);
			pstm.setString(2, paraCode);
			rs = pstm.executeQuery();
			if(rs.next()){
				if(rs.getString(1)!=null){
					tag = rs.getString(1).equals("acctsystypePara");
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return tag;
		}finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if (pstm != null) {
				pstm = null;
			}
			if (rs != null) {
				rs = null;
			}
		}
		return tag;
	}
	
	// Splits code on commas and builds a comma-joined list of ids or codes with the trailing comma
	// removed; a null code throws NullPointerException at split.
	public String getElementIdByCode(int mark, String elementcode, String code
			, int tag, String flag, String accType) throws AppException {
		String[] arrCode = code.split(",");
		String value = "";
		String id = "0";
		// Mark 3 looks up each code exactly and always adds one entry per code, using "0" when
		// nothing is found. For "101,102" with only 101 known, the result is "<id of 101>,0".
		if(3 == mark){
			for (int i = 0; i < arrCode.length; i++) {
				id = "0";
				//处理数据来源为“科目”的情况,如果是帐户,通过代码查Id
				if(accType != null && !"".equals(accType) && "ACCOUNT".equalsIgnoreCase(elementcode)){
					id = String.valueOf(this.findAccIdByCode(arrCode[i], accType));
				}else{
					DicRangeDTO dto= dsService.getRangeByElementcode(elementcode, arrCode[i]);
					if (dto!= null) {
						id = dto.getGuid();
					} 
				}
				value = value + id + ",";
			}
		}else{
			for (int i = 0; i < arrCode.length; i++) {
				String condition = "";
				// Quotes are doubled so the fragment stays one SQL literal inside the LIKE
				// pattern; an empty fragment gives '%%', which matches every row.
				String likeValue = toSqlLiteralText(arrCode[i]);
				//如果是代码
				if ("code".equals(flag)) {
					if (elementcode.equalsIgnoreCase("ACCOUNT")) {
						condition = " ACCTCODE like '%" + likeValue+ "%'";
					} else {
						condition = " CODE like '%" + likeValue + "%'";
					}	
				} else {
					if (elementcode.equalsIgnoreCase("ACCOUNT")) {
						condition = " ACCTNAME like '%" + likeValue + "%'";
					} else {
						condition = " NAME like '%" + likeValue + "%'";
					}
				}
				//到了此处，说明为普通范围集处理方式
				if(accType == null || "".equals(accType) || !"ACCOUNT".equalsIgnoreCase(elementcode)){
					List l = dsService.getRangesByWhereSql( elementcode,condition);
					for(int j = 0; j < l.size(); j++ ){
						Map m = (Map)l.get(j);
						// tag 0 collects ids (acctid or itemid) and any other tag collects codes
						// (acctcode or code); a map missing that key throws NullPointerException
						// at toString.
						if( tag == 0 ){
							//科目统一由科目Id,普通范围集，为范围Id
							if (elementcode.equalsIgnoreCase("ACCOUNT")) {
								value = value + m.get("acctid").toString() + ",";
							} else {
								value = value + m.get("itemid").toString() + ",";
							}
						}else{
							if (elementcode.equalsIgnoreCase("ACCOUNT")) {
								value = value + m.get("acctcode").toString() + ",";
							} else {
								value = value + m.get("code").toString() + ",";
							}
						}
					}
				}else{
					//特殊科目：按condition（代码或名称的like条件）直接从科目表中查询
					value = value + this.findAccIdOrCode(tag, condition, accType);
				}
			}
		}
		//若最后有分隔符,去掉
		if (value.endsWith(",")) {
			value = value.substring(0, value.length() - 1);
		}
		return value;
	}
	
	// Doubles each single quote, so a'b becomes a''b; null becomes "".
	private static String toSqlLiteralText(String value) {
		return value == null ? "" : value.replace("'", "''");
	}
	
	/**
	 * 根据科目代码查询其科目Id
	 * @param code
	 * @param accType
	 * @return
	 */
	public int findAccIdByCode(String code,String accType){
		String sql = "SELECT T.ACCTID FROM T_FMACCOUNT T WHERE T.ACCTCODE = ? AND T.ACCTSYSTYPEID = ?";
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// The connection is taken outside the try block, so a failure to get it reaches the caller
		// rather than the catch.
		Connection conn1 = super.getConnection();
		try {
			pstm = conn1.prepareStatement(sql);
			pstm.setString(1, code);
			// accType must be a decimal integer string; otherwise Integer.parseInt throws
			// NumberFormatException, which this method does not catch.
			pstm.setInt(2, Integer.parseInt(accType));
			rs = pstm.executeQuery();
			if (rs.next()) {
				return rs.getInt(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn1);
			if (pstm != null) {
				pstm = null;
			}
			if (rs != null) {
				rs = null;
			}
		}
		return 0;
	}
	/**
	 * 查询科目Id或科目代码
	 * @param tag 0:Id,1：代码
	 * @param condition
	 * @param accType
	 * @return
	 */
	public String findAccIdOrCode(int tag,String condition,String accType){
		// condition is spliced into the SQL text, so it must already be a complete column
		// predicate; only the account system id is bound.
		String sql = "SELECT T.ACCTID,T.ACCTCODE FROM T_FMACCOUNT T WHERE T.ACCTSYSTYPEID = ? AND T." + condition;//此处condition已带条件：数据库字段值 like '%value%'
		String value = "";
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		conn = super.getConnection();
		try {
			pstm = conn.prepareStatement(sql);
			pstm.setInt(1, Integer.parseInt(accType));
			rs = pstm.executeQuery();
			while (rs.next()) {
				if( tag == 0 ){
					value = value + rs.getString(1) + ",";
				}else{
					value = value + rs.getString(2) + ",";
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return value;
		}finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if (pstm != null) {
				pstm = null;
			}
			if (rs != null) {
				rs = null;
			}
		}
		return value;
	}
	
	// True when at least one interface row maps this report to this parameter name.
	public boolean checkRptParasIsExistQuery(int rptId,String parameter){
		String sql = "SELECT t.RPTPARAMUIID FROM RPT_T_PARAMINTERFACE t WHERE t.REPORTID=? AND t.TOPARAMETERNAME=?";
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		conn = super.getConnection();
		try {
			pstm = conn.prepareStatement(sql);
			pstm.setInt(1, rptId);
			pstm.setString(2, parameter);
			rs = pstm.executeQuery();
			if(rs.next()){
				return true;
			}else{
				return false;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if (pstm != null) {
				pstm = null;
			}
			if (rs != null) {
				rs = null;
			}
		}
	}
	// Returns the first linked DATASOURCEID for the report, or 0 when none is linked or the query
	// fails.
	public int getDataSourceIdByRptId(int rptId){
		String sql = "SELECT t.DATASOURCEID FROM RPT_T_DSRL t WHERE t.REPORTID=?";
		int dataSourceId = 0;
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		conn = super.getConnection();
		try {
			pstm = conn.prepareStatement(sql);
			pstm.setInt(1, rptId);
			rs = pstm.executeQuery();
			if(rs.next()){
				dataSourceId = rs.getInt(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return dataSourceId;
		}finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if (pstm != null) {
				pstm = null;
			}
			if (rs != null) {
				rs = null;
			}
		}
		return dataSourceId;
	}
	
	// The parameter name is compared in upper case on both sides, so "Year" and "YEAR" match the
	// same row.
	public String getDataSourceByRptIdAndParameter(int rptId,String paras,int tag){
		String sql = "SELECT t.DATASOURE,t.PARALABEL FROM RPT_T_PARAMETER t WHERE t.REPORTID=? AND upper(t.PARAMETERNAME)=?";
		String dataSource = "";
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		conn = super.getConnection();
		try {
			pstm = conn.prepareStatement(sql);
			pstm.setInt(1, rptId);
			pstm.setString(2, paras.toUpperCase());
			rs = pstm.executeQuery();
			if(rs.next()){
				//0:为参数格式名
				if( tag == 0 ){
					dataSource = rs.getString(2);
				}else{
					// The literal text "null" in any case gives ""; a real SQL NULL fails this
					// check, so null is returned.
					if ( !"null".equalsIgnoreCase( rs.getString(1) ) ){
					dataSource = rs.getString(1);
					}
				}
				
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return dataSource;
		}finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if (rs != null) {
				rs = null;
			}
			if (pstm != null) {
				pstm = null;
			}
		}
		return dataSource;
	}
	
	
	// filter is appended as raw SQL between the report condition and ORDER BY. When userId is
	// non-empty and not "-1" or "0", it is bound as the second parameter, so filter must then hold
	// exactly one placeholder; otherwise it must hold none.
	public List findQueryGroupProByUserIdAndRptId(String filter, String userId,int rptId)throws AppException{
		List proList = new ArrayList();
		Map tmpMap = new HashMap();
		String sql = "SELECT t.PROID,t.PRONAME,t.REPORTID,t.USERID,t.COLUMNCODE,t.ORDERNO" +
					", t.ISVISIBLE , t.SHOWLEVEL, t.ACCTSYSTYPE, t.HSAGENCY " +
				 " FROM RPT_T_QUERYGROUPPRO t WHERE t.REPORTID =? "+filter + 
				 " ORDER BY ORDERNO";
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		conn = this.getConnection();
		try{
			pstm = conn.prepareStatement(sql);
			pstm.setInt(1, rptId);
			if(userId!=null && !userId.equals("") && !userId.equals("-1") && !userId.equals("0")){
				pstm.setString(2, userId);
			}
			rs = pstm.executeQuery();
			while(rs.next()){
				ReportQueryGroupProDetailDTO qgpd = new ReportQueryGroupProDetailDTO();
				/*如果第一次遍历ResultSet*/
				if(tmpMap.get(rs.getString(2))==null){
					ReportQueryGroupProDTO qgp = new ReportQueryGroupProDTO();
					qgp.setProId(rs.getInt(1));
					qgp.setProName(rs.getString(2));
					qgp.setReportId(rs.getInt(3));
					qgp.setUserId(rs.getString(4));
					//将科目体系用户手工设置的科目Id取出
					qgp.setAcctsystype(rs.getInt(9));
					//将将核算机构（单位）用户手工设置的单位Id取出
					qgp.setHsagency(rs.getInt(10));
					/*如果查询属性中存在字段*/
					if(rs.getString(5)!=null && !rs.getString(5).equals("")){
						qgpd.setColumnCode(rs.getString(5));
						qgpd.setOrderNo(rs.getInt(6));
						qgpd.setIsVisible(rs.getInt(7));
						qgpd.setShowLevel(rs.getString(8));
						qgp.getColumnList().add(qgpd);
					}
					/*将每一个关键字作为Key,value作为多行多列排在一起*/
					tmpMap.put(rs.getString(2), qgp);
					proList.add(qgp);
				}else{
					if(rs.getString(5)!=null && !rs.getString(5).equals("")){
						ReportQueryGroupProDTO qgp = (ReportQueryGroupProDTO)tmpMap.get(rs.getString(2));
						qgpd.setColumnCode(rs.getString(5));
						qgpd.setOrderNo(rs.getInt(6));
						qgpd.setIsVisible(rs.getInt(7));
						qgpd.setShowLevel(rs.getString(8));
						qgp.getColumnList().add(qgpd);
					}
				}
			}
		} catch (SQLException e) {
			// Unlike the other methods, a query failure reaches the caller as an AppException
			// carrying the driver message.
			throw new AppException(e.getMessage());
		}finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if (rs != null) {
				rs = null;
			}
			if (pstm != null) {
				pstm = null;
			}
		}	
		return proList;
	}
	
}
