/*
 * Keeps per-report parameter rows (RPT_T_PARAMETER) and query conditions (RPT_T_PARAMINTERFACE) in
 * step with shared parameters defined in RPT_T_COMMPARAMETER, and runs configuration checks on
 * report types and menus. Shared-parameter rows are marked by ITEMFIELDNAME '1', which
 * addReportParameter writes from the DTO's fromTo value and which the delete, existence and update
 * queries filter on. The reports a shared parameter affects are found by findReportByOldRptTypeId,
 * which passes each report's type through getReportTypeChildNode before comparing it. Each method
 * takes its own connection from JdbcDaoSupport and releases it, and SQL errors are mostly printed
 * and swallowed, so callers see defaults or partial work rather than exceptions. The check methods
 * each fill one ProgramCheckDTO, and getPragramCheck gathers them in a fixed order.
 */
package com.zenmelin.rpt.app.ifmis.manage;

import com.zenmelin.framework.exception.AppException;
import com.zenmelin.framework.util.ServiceFactory;
import com.zenmelin.rpt.common.util.DBUtil;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import gov.calridor.fasp2.dic.dataset.service.IDataSetService;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.support.JdbcUtils;

public class ReportManageDAO extends JdbcDaoSupport{

	/**
	 * Data-set service looked up by bean name when the DAO is created; findDataSourceTableInfo
	 * uses it to turn a data-source element code into a table code.
	 */
	private IDataSetService dsService = (IDataSetService)ServiceFactory.getBean("fasp2.dic.dataset.service");

	/**
	 * 将公共参数同步到所属类型的报表参数及查询条件中，再执行sql2
	 * @param parametername
	 * @param newRptTypeId
	 * @param ppd
	 * @param sql2
	 * @return sql2是否只影响了一行
	 * @throws SQLException
	 */
	private boolean deleteAllRptParametersById(String parametername, int newRptTypeId, PubParameterDTO ppd,String sql2) throws SQLException {
		// Stays false unless sql2 runs and reports exactly one affected row.
		boolean tag = false;
		// Stays 0 when the parameter has no RPT_T_COMMPARAMETER row or the lookup fails, so
		// reports of type 0 are then treated as the old type.
		int oldRptTypeId = 0;
		String sql = "SELECT t.RPTTYPE FROM RPT_T_COMMPARAMETER t WHERE t.PARAMETERNAME=?";
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// This connection stays open through all the nested calls below, each of which takes its
		// own connection, and is released only in the last finally block after sql2.
		conn = super.getConnection();
		try {
			pstm = conn.prepareStatement(sql);
			pstm.setString(1, parametername);
			rs = pstm.executeQuery();
			if(rs.next()){
				oldRptTypeId = rs.getInt(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			if(pstm != null){pstm = null;}
			if(rs != null){rs = null;}
		}
		// When the type changed, old-type reports lose the parameter in both tables; when it is
		// unchanged, only RPT_T_PARAMETER rows are removed, because the query conditions are
		// updated in place further down. Either way the new-type reports then get fresh rows.
		if(oldRptTypeId!=newRptTypeId){
			deleteReportParameterByOldTypeId(oldRptTypeId,parametername,1);
			updateReportParameterByNewTypeId(newRptTypeId,parametername,ppd);
		}else{
			deleteReportParameterByOldTypeId(oldRptTypeId,parametername,0);
			updateReportParameterByNewTypeId(newRptTypeId,parametername,ppd);
		}
		// getRptIdByPubQuery supplies the IDs of reports whose query conditions use this
		// parameter; an empty list skips the interface update.
		List queryList = getRptIdByPubQuery(parametername);
		if(queryList.size() > 0){
			updateRptQueryParas(ppd,queryList);
		}
		
		try {
			// sql2 runs last, after all parameter rows are rewritten, and its row count alone
			// decides the return value.
			pstm = conn.prepareStatement(sql2);
			tag = pstm.executeUpdate() == 1;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			if(pstm != null){pstm.close();}
			super.releaseConnection(conn);
		}
		return tag;
	}
	
	/**
	 * 根据公共参数和现有查询条件的报表ID更新查询条件
	 * @param ppd
	 * @param queryList
	 */
	private void updateRptQueryParas(PubParameterDTO ppd,List queryList){
		// Only conditions with ITEMFIELDNAME 1 are touched, and the parameter name is both written
		// and matched, so each row keeps its name.
		String sql = "UPDATE RPT_T_PARAMINTERFACE T SET T.CONTROLNAME=?,T.TOPARAMETERNAME=?,"+
		"T.CONTROLTYPE=?,T.DATASOURETYPE=?,T.DATASOURE=?"+
		" WHERE T.TOPARAMETERNAME=? AND ITEMFIELDNAME = 1 AND T.REPORTID =?";
		Connection conn = super.getConnection();
		// One statement is prepared and closed per report; a failure on one report is printed and
		// the loop goes on to the next.
		for(int i = 0;i < queryList.size();i++){
			// Elements must be Integer objects, or the cast throws ClassCastException.
			Integer rptId = (Integer) queryList.get(i);
			PreparedStatement pstm = null;
			try {
				pstm = conn.prepareStatement(sql);
				pstm.setString(1, ppd.getParalabel());
				pstm.setString(2, ppd.getParametername());
				setParam(pstm, 3, ppd.getControlType());
				setParam(pstm, 4, ppd.getDatasouretype());
				pstm.setString(5, ppd.getDatasoure());
				pstm.setString(6, ppd.getParametername());
				setParam(pstm, 7, rptId);
				pstm.executeUpdate();
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if(pstm != null){
					try {
						pstm.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		}
		super.releaseConnection(conn);
	}

	/**
	 * Null values are bound as VARCHAR nulls; any other value goes through setObject with its own
	 * Java type.
	 */
	private static void setParam(PreparedStatement pstm, int index, Object value) throws SQLException {
		if(value == null){
			pstm.setNull(index, Types.VARCHAR);
		}else{
			pstm.setObject(index, value);
		}
	}
	/**
	 * 将修改后的参数添加到新的类型报表参数中去
	 * @param newRptTypeId
	 * @param parametername
	 * @throws SQLException
	 */
	private void updateReportParameterByNewTypeId(int newRptTypeId,
			String parametername,PubParameterDTO ppd) throws SQLException {
		// Each matching report gets a new RPT_T_PARAMETER row through addReportParameter without
		// checking for an existing one, so the caller deletes old rows first.
		List rptList = findReportByOldRptTypeId(newRptTypeId);//找到指定类型的所有子报表
		for(int i = 0;i < rptList.size();i++){
			LtRptParameterDTO lt = new LtRptParameterDTO();
			Integer rptId = Integer.decode(rptList.get(i).toString());
			lt.setReportid(rptId);
			// fromTo "1" is stored as ITEMFIELDNAME, marking the row as coming from a shared
			// parameter so later deletes and checks find it.
			lt.setFromTo("1");
			lt.setParametername(parametername);
			lt.setParalabel(ppd.getParalabel());
			lt.setDateSourceType(ppd.getDatasouretype());
			if(ppd.getDatasoure() != null){
				lt.setDateSource(ppd.getDatasoure());
			}else{
				lt.setDateSource("");
			}
			lt.setControltype(ppd.getControlType());
			// Data-source type 4 gets the fixed table alias acctsystypePara; any other type gets
			// an empty alias.
			if(ppd.getDatasouretype() == 4){
				lt.setTablealias("acctsystypePara");
			}else{
				lt.setTablealias("");
			}
			// Control type decides the parameter type: 2, 3 or 6 give "5", 4 gives "2", anything
			// else gives "6"; for example, control type 1 stores "6". The control type must not be
			// null here, because the comparison unboxes it.
			if(ppd.getControlType() == 2 || ppd.getControlType() == 3 || ppd.getControlType() == 6){
				lt.setParametertype("5");
			}else{
				if(ppd.getControlType() == 4){
					lt.setParametertype("2");
				}else{
					lt.setParametertype("6");
				}
			}
			
			addReportParameter(String.valueOf(lt.getReportid()),lt);
		}
		
	}
	/**
	 * 验证parametername是否已经在报表的RPT_T_PARAMETER或RPT_T_PARAMINTERFACE中存在
	 * @param rptId
	 * @param parametername
	 * @param tag 1-->RPT_T_PARAMETER，其他-->RPT_T_PARAMINTERFACE
	 * @return
	 */
	private boolean checkParameterNameIsExist(Integer rptId, String parametername,int tag) {
		String sql = "";
		if(1 == tag){
			sql = "SELECT t.PARAMETERNAME FROM RPT_T_PARAMETER t WHERE t.REPORTID=? AND t.ITEMFIELDNAME=?";//子报表
		}else{
			sql = "SELECT t.TOPARAMETERNAME FROM RPT_T_PARAMINTERFACE t WHERE t.REPORTID=? AND t.ITEMFIELDNAME=?";//即席查询
		}
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		conn = super.getConnection();
		try {
			// All shared-parameter names of the report are fetched and matched in Java with a
			// case-sensitive equals, so "Year" does not match "YEAR".
			pstm = conn.prepareStatement(sql);
			pstm.setInt(1, rptId);
			pstm.setString(2, "1");
			rs = pstm.executeQuery();
			while(rs.next()){
				if(parametername.equals(rs.getString(1))){
					// Returning here still runs the finally block, so the connection is released;
					// an SQL error leads to false.
					return true;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if(pstm != null){pstm = null;}
			if(rs != null){rs = null;}
		}
		return false;
	}
	/**
	 * 删除指定类型子报表的指定参数
	 * @param oldRptTypeId
	 * @param parametername
	 */
	private void deleteReportParameterByOldTypeId(int oldRptTypeId,
			String parametername,int tag) {
		List rptList = findReportByOldRptTypeId(oldRptTypeId);//找到指定类型的所有子报表
		// tag 1 removes the parameter from both tables; any other value removes it only from
		// RPT_T_PARAMETER.
		if(1 == tag){
			deleteRptParas(rptList,parametername,"RPT_T_PARAMETER");
			deleteRptParas(rptList,parametername,"RPT_T_PARAMINTERFACE");
		}else{
			deleteRptParas(rptList,parametername,"RPT_T_PARAMETER");
		}
	}
	/**
	 * 删除list里面指定报表中的某个参数
	 * @param rptList
	 * @param parametername
	 */
	private void deleteRptParas(List rptList, String parametername,String tbName) {
		String sql = "";
		// Any table name other than RPT_T_PARAMETER selects the RPT_T_PARAMINTERFACE delete.
		if("RPT_T_PARAMETER".equals(tbName)){
			sql = "DELETE FROM RPT_T_PARAMETER t WHERE t.REPORTID =? AND t.PARAMETERNAME = ? AND t.ITEMFIELDNAME = ?";//删除RPT_T_PARAMETER里的
		}else{
			sql = "DELETE FROM RPT_T_PARAMINTERFACE t WHERE t.REPORTID =? AND t.TOPARAMETERNAME =? AND t.ITEMFIELDNAME = ?";//删除RPT_T_PARAMINTERFACE表里的
		}
		Connection conn = null;
		PreparedStatement pstm = null;
		for(int i = 0;i < rptList.size();i++){
			// IDs are parsed from their string form, so list elements may be of any type whose
			// toString is a decimal integer.
			int rptId = Integer.parseInt(rptList.get(i).toString());
			try {
				// A connection is taken and released per report ID, and a failure on one ID is
				// printed while the rest are still processed.
				conn = super.getConnection();
				pstm = conn.prepareStatement(sql);
				pstm.setInt(1, rptId);
				pstm.setString(2, parametername);
				pstm.setString(3, "1");
				pstm.executeUpdate();
			} catch (SQLException e) {
				e.printStackTrace();
			}finally{
				JdbcUtils.closeStatement(pstm);
				super.releaseConnection(conn);
				if(pstm != null){pstm = null;}
			}
		}
	}
	
	/**
	 * 根据旧的报表TypeID查询到该种类型的所有子报表ID
	 * @param oldRptTypeId
	 * @return
	 */
	private List findReportByOldRptTypeId(int oldRptTypeId){
		List rptList = new ArrayList();
		// All non-group reports of engine 1 are read and filtered in Java, not in SQL.
		String sql = "SELECT t.REPORTID,t.REPORTTYPEID FROM RPT_T_MANAGER t WHERE t.ENGINE=1 AND t.ISGROUP=0";
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		conn = super.getConnection();
		try {
			pstm = conn.prepareStatement(sql);
			rs = pstm.executeQuery();
			while(rs.next()){
				// Each report's type ID goes through getReportTypeChildNode before the comparison,
				// and the report ID is kept as the object the driver returned.
				if(getReportTypeChildNode(rs.getInt(2))==oldRptTypeId){
					rptList.add(rs.getObject(1));
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if(pstm != null){pstm = null;}
			if(rs != null){rs = null;}
		}
		return rptList;
	}
	/**
	 * 数据表与公共参数信息表对应关系
	 * @param ppd
	 * @return
	 */
	private PubParameterDTO findDataSourceTableInfo(PubParameterDTO ppd) {
		// Skips the lookup when the data source is null, empty or the text "null" in any case, and
		// returns the DTO unchanged.
		if(ppd.getDatasoure() != null && !"null".equalsIgnoreCase(ppd.getDatasoure()) && !"".equals(ppd.getDatasoure())){
			
			try {
				// If this lookup throws AppException, none of the setters below run and the DTO
				// comes back as it was.
				String tableName = dsService.getDataSetByElementCode(ppd.getDatasoure()).getTablecode();
				// The column name follows the parameter name; the ID, code and parent columns use
				// fixed names.
				ppd.setColumnname(ppd.getParametername());//数据表列名
				ppd.setIdcolumn("guid");//数据表ID列名
				ppd.setCodecolum("code");//数据表代码列名
				ppd.setDatasourcetable(tableName);//数据表名
				ppd.setSuperidcolumn("superguid ");//数据表父级ID列名
				ppd.setSqlCondition("");//数据表过滤条件
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
		return ppd;
	}
	/**
	 * 验证该公共参数是否在报表中使用
	 * @param pubPrameterId 
	 * @param tag (判断是从RPT_T_PARAMETER表中查询还是从RPT_T_PARAMINTERFACE表中查询) 1-->RPT_T_PARAMETER,其他-->RPT_T_PARAMINTERFACE
	 * @return
	 * @throws SQLException
	 */
	public boolean checkPubNameFromPrameter(String pubPrameterId, int tag) throws SQLException {//公共参数已经在该类型的报表中使用
		// pubPrameterId is used as the parameter name, both to look up the shared parameter and to
		// match it in each report.
		PubParameterDTO ppd = getPubParameterById(pubPrameterId);
		int typeId = ppd.getRpttype();
		List rptIds = findReportByOldRptTypeId(typeId);//根据公共参数所属的类型，得到这种类型的所有子报表
		// Stops at the first report of the parameter's type that already holds the name; an empty
		// report list gives false.
		for(int i = 0;i < rptIds.size();i++){
			Integer rptId = Integer.decode(rptIds.get(i).toString());
			if(checkParameterNameIsExist(rptId,pubPrameterId,tag)){
				return true;
			}
		}
		return false;
	}
	/**
	 * 更新公共参数所属类型的所有子报表中该参数的信息
	 * @param tableName (操作表名：RPT_T_PARAMETER或RPT_T_PARAMINTERFACE)
	 * @param ppd
	 * @throws SQLException 
	 */
	public void updatePubNameFromPrameter(String tableName, PubParameterDTO ppd) throws SQLException {
		// The ID list is spliced into the SQL text rather than bound; for example, reports 12 and
		// 15 give "REPORTID IN(12,15)".
		String idStr = getRptIdListToString(ppd.getParametername());//公共参数所属类型的所有子报表ID
		String sql = "";
		boolean isParameter = "RPT_T_PARAMETER".equals(tableName);
		// The data-source type must not be null, because it is unboxed here before the SQL is
		// built.
		int dataSourceType = ppd.getDatasouretype().intValue();
		if(isParameter){
			 sql = "UPDATE RPT_T_PARAMETER SET PARAMETERNAME=?,DATASOURETYPE=?,DATASOURE=?"
				+",CONTROLTYPE=?,PARALABEL=? WHERE PARAMETERNAME=? AND REPORTID IN("+idStr+")";
		}else{
			sql = "UPDATE RPT_T_PARAMINTERFACE SET TOPARAMETERNAME=?,DATASOURETYPE=?,DATASOURE=?"
				+",CONTROLNAME=?,CONTROLTYPE=? WHERE TOPARAMETERNAME=? AND REPORTID IN("+idStr+")";
		}
		Connection conn = super.getConnection();
		PreparedStatement pstm = null;
		try {
			pstm = conn.prepareStatement(sql);
			pstm.setString(1, ppd.getParametername());
			pstm.setInt(2, dataSourceType);
			pstm.setString(3, ppd.getDatasoure());
			// Positions 4 and 5 differ by table: RPT_T_PARAMETER takes the control type and then
			// the label, while RPT_T_PARAMINTERFACE takes the label as CONTROLNAME and then the
			// control type.
			if(isParameter){
				setParam(pstm, 4, ppd.getControlType());
				pstm.setString(5, ppd.getParalabel());
			}else{
				pstm.setString(4, ppd.getParalabel());
				setParam(pstm, 5, ppd.getControlType());
			}
			// Rows are matched by the same name that is written at position 1, so this method
			// cannot rename a parameter.
			pstm.setString(6, ppd.getParametername());
			pstm.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			if(pstm != null){
				pstm.close();
			}
			super.releaseConnection(conn);
		}
	}
	/**
	 * 根据公共参数名称得到该参数所属类型的所有子报表ID，并以逗号分隔开 
	 * @param parametername
	 * @return
	 */
	private String getRptIdListToString(String parametername) {
		String rptids = "";
		try {
			PubParameterDTO ppd = getPubParameterById(parametername);
			int typeId = ppd.getRpttype();
			List rptIds = findReportByOldRptTypeId(typeId);//根据公共参数所属的类型，得到这种类型的所有子报表
			for(int i = 0;i < rptIds.size();i++){
				// For IDs 12 and 15 the loop builds "12,15," and the trailing comma is cut to give
				// "12,15"; no IDs, or a failed lookup, give an empty string.
				rptids += rptIds.get(i)+",";
			}
			if(rptids.endsWith(",")){
				rptids = rptids.substring(0,rptids.length()-1);
			}
			return rptids;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rptids;
	}
	/**
	 * 根据子报表参数ID或即席查询条件ID修改来源及控件
	 * @param ppd
	 * @throws SQLException 
	 */
	public void updateParamOrParamInter(String tableName, LtRptParameterDTO ppd) throws SQLException {
		String sql = "";
		String field = "";
		// DATASOURETYPE is updated only when a value is given; otherwise the column keeps its
		// value and every later placeholder moves down one position.
		if(ppd.getDateSourceType() != null){
			field = "DATASOURETYPE=?,";
		}
		boolean isParameter = "RPT_T_PARAMETER".equals(tableName);
		String upperName = null;
		if(isParameter){
			// Unboxing the control type here makes a null value fail before any connection is
			// taken.
			ppd.getControltype().intValue();
			sql = "UPDATE RPT_T_PARAMETER SET "+field+"DATASOURE=?,CONTROLTYPE=?,PARALABEL=?,PARAMETERTYPE=? WHERE parameterid=?";
		}else{
			// The interface row is matched case-insensitively by upper-casing both the stored name
			// and the given one.
			upperName = ppd.getParametername().toUpperCase();
			sql = "UPDATE RPT_T_PARAMINTERFACE SET "+field+"DATASOURE=?,CONTROLNAME=?,CONTROLTYPE=? WHERE UPPER(TOPARAMETERNAME)=? and reportid=?";
		}
		Connection conn = super.getConnection();
		PreparedStatement pstm = null;
		try {
			pstm = conn.prepareStatement(sql);
			// idx follows the placeholder order built above. For RPT_T_PARAMINTERFACE with a
			// data-source type the positions run type 1, source 2, label 3, control 4, name 5,
			// report 6; without a type they shift to 1 through 5.
			int idx = 1;
			if(ppd.getDateSourceType() != null){
				pstm.setInt(idx++, ppd.getDateSourceType().intValue());
			}
			pstm.setString(idx++, ppd.getDateSource());
			if(isParameter){
				pstm.setInt(idx++, ppd.getControltype().intValue());
				pstm.setString(idx++, ppd.getParalabel());
				pstm.setString(idx++, ppd.getParametertype());
				setParam(pstm, idx++, ppd.getParameterid());
			}else{
				pstm.setString(idx++, ppd.getParalabel());
				setParam(pstm, idx++, ppd.getControltype());
				pstm.setString(idx++, upperName);
				setParam(pstm, idx++, ppd.getReportid());
			}
			pstm.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			if(pstm != null){
				pstm.close();
			}
			super.releaseConnection(conn);
		}
	}
	/**
	 * 向子报表参数表中添加记录
	 * @param reportId
	 * @param rpt
	 * @throws SQLException 
	 */
	public void addReportParameter(String reportId,LtRptParameterDTO rpt) throws SQLException {//向RPT_T_PARAMETER表中插入数据
		// Null source, fromTo and alias values are replaced in the caller's DTO itself before the
		// insert.
		if(rpt.getDateSource() == null){
			rpt.setDateSource("");
		}
		if(rpt.getFromTo() == null){
			rpt.setFromTo("0");
		}
		if(rpt.getTablealias() == null){
			rpt.setTablealias("");
		}
		// PARAMETERID comes from the Oracle sequence S_RPTPARAMETER, and fromTo is stored as
		// ITEMFIELDNAME. A DTO without fromTo is therefore saved with "0", and the
		// shared-parameter deletes and checks, which look for "1", do not see it.
		String sql = "INSERT INTO RPT_T_PARAMETER (PARAMETERID,REPORTID,PARAMETERNAME,PARALABEL,DATASOURETYPE,DATASOURE,CONTROLTYPE,PARAMETERTYPE,TABLEALIAS,ITEMFIELDNAME) " +
					"VALUES(S_RPTPARAMETER.NEXTVAL,?,?,?,?,?,?,?,?,?)";
		Connection conn = super.getConnection();
		PreparedStatement pstm = null;
		try {
			pstm = conn.prepareStatement(sql);
			pstm.setString(1, reportId);
			pstm.setString(2, rpt.getParametername());
			pstm.setString(3, rpt.getParalabel());
			setParam(pstm, 4, rpt.getDateSourceType());
			pstm.setString(5, rpt.getDateSource());
			setParam(pstm, 6, rpt.getControltype());
			pstm.setString(7, rpt.getParametertype());
			pstm.setString(8, rpt.getTablealias());
			pstm.setString(9, rpt.getFromTo());
			pstm.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			if(pstm != null){
				pstm.close();
			}
			super.releaseConnection(conn);
		}
	}
	/**
	 * 删除指定公共参数名称的记录
	 * @param paraName
	 * @param tableName
	 * @throws SQLException 
	 */
	public void delPubParameterAndParameter(String paraName,String tableName) throws SQLException {
		String sql = "";
		// For RPT_T_PARAMETER only shared-parameter rows (ITEMFIELDNAME '1') are removed, across
		// every report; any other table name deletes the definition from RPT_T_COMMPARAMETER
		// instead.
		if("RPT_T_PARAMETER".equals(tableName)){
			sql = "DELETE FROM RPT_T_PARAMETER WHERE PARAMETERNAME=? AND ITEMFIELDNAME='1'";
		}else{
			sql = "DELETE FROM RPT_T_COMMPARAMETER WHERE PARAMETERNAME=?";
		}
		Connection conn = super.getConnection();
		PreparedStatement pstm = null;
		try {
			pstm = conn.prepareStatement(sql);
			pstm.setString(1, paraName);
			pstm.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			if(pstm != null){
				pstm.close();
			}
			super.releaseConnection(conn);
		}
		
	}

	/**
	 * 将SQL查询结果字段名和类型存入HashMap
	 * 
	 * @param rs
	 *            :ResultSet
	 * @return HashMap
	 */
	@SuppressWarnings("unchecked")
	protected Map getHashMapByRsmd(ResultSet rs) {
		try {
			ResultSetMetaData rsMeta = rs.getMetaData();
			int i = rsMeta.getColumnCount();
			Map hm = new HashMap();
			// Columns are read from last to first, so when two columns share a name after
			// upper-casing, the lower-numbered one wins. Values are java.sql.Types codes as
			// strings; for example, an INTEGER column "id" gives "ID" -> "4".
			while (i > 0) {
				hm.put(rsMeta.getColumnName(i).toUpperCase(), String
						.valueOf(rsMeta.getColumnType(i)));
				i--;
			}
			return hm;
		} catch (SQLException e) {
			// The converted exception is thrown unchecked, since the method declares no
			// SQLException.
			throw DBUtil.convertException(e);
		}
	}
	/**
	 * 程序检查
	 * @return List
	 */
	public List getPragramCheck() throws SQLException{
		// The list keeps the call order below, with one ProgramCheckDTO per check.
		List checkList = new LinkedList();
		checkList.add(checkSystemVersion());
		checkList.add(checkReportTypeIdIsNull());
		checkList.add(checkReportChildTypeId());
		checkList.add(checkReportTypeMenuIdIsPubMenu());
		checkList.add(checkFirstTypeNotFirstMenu());
		checkList.add(checkPlatFormTableIsExist());
		checkList.add(checkPlatFormTableColumnIsExist());
		checkList.add(checkPlatFormTableColumnTypeIsExist());
		return checkList;
	}
	/**
	 * 系统版本号检查
	 * @return ProgramCheckDTO
	 */
	public ProgramCheckDTO checkSystemVersion() throws SQLException{
		ProgramCheckDTO pc = new ProgramCheckDTO();
		String sql = "SELECT LATESTVERSION FROM T_SYSVERSION t WHERE t.CODE='ltreport'";
		pc.setSerialNumber(1);
		pc.setCheckContent("系统版本号");
		Connection conn = super.getConnection();
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			pstm = conn.prepareStatement(sql);
		    rs = pstm.executeQuery();
			// With several rows the last version read is kept; with none the result stays unset.
			// The operation text asks the user to verify the value.
			while(rs.next()){
				pc.setCheckResult(rs.getString(1));
			}
			pc.setOperation("请核对");
			pc.setDescription("");
			// Returning inside try still closes the statement, result set and connection in
			// finally; after an SQL error the DTO is returned with only its number and content
			// set.
			return pc;
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			if(pstm != null){
				pstm.close();
			}
			if(rs != null){
				rs.close();
			}
			super.releaseConnection(conn);
		}
		return pc;
	}
	/**
	 * 类别对应菜单ID空值检查
	 * @return ProgramCheckDTO
	 */
	public ProgramCheckDTO checkReportTypeIdIsNull() throws SQLException{
		ProgramCheckDTO pc = new ProgramCheckDTO();
		pc.setSerialNumber(2);
		pc.setCheckContent("类别对应菜单有空值集");
		// errorMsg starts as a fixed label and still equals it after the loop only when no type
		// lacked a menu ID, which is how success is detected.
		String errorMsg = "类别名称：";
		String sql = "SELECT REPORTTYPEID,REPORTTYPENAME,MENUID FROM RPT_T_TYPE p WHERE p.SYSTEMCODE='02' AND p.ENGINE=1";
		Connection conn = super.getConnection();
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			pstm = conn.prepareStatement(sql);
		    rs = pstm.executeQuery();
			while(rs.next()){
				if(rs.getString(3) == null || rs.getString(3).equals("")){
					// Each type with a null or empty MENUID adds "name(id)" and two spaces; for
					// example, type "Budget" with ID 7 adds "Budget(7)  ".
					errorMsg += rs.getString(2)+"("+rs.getInt(1)+")"+"  ";
				}
			}
			if("类别名称：".equals(errorMsg)){
				pc.setOperation("正确");
				pc.setCheckResult("");
				pc.setDescription("");
				return pc;
			}else{
				pc.setOperation("错误");
				pc.setCheckResult(errorMsg);
				pc.setDescription("请将此类别对应的menuid补充");
			}
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			if(pstm != null){
				pstm.close();
			}
			if(rs != null){
				rs.close();
			}
			super.releaseConnection(conn);
		}
		return pc;
	}
	/**
	 * 一级报表类别对应主菜单检查
	 * @return ProgramCheckDTO
	 */
	public ProgramCheckDTO checkFirstTypeNotFirstMenu() throws SQLException{
		ProgramCheckDTO pc = new ProgramCheckDTO();
		pc.setSerialNumber(5);
		pc.setCheckContent("一级报表类别对应的菜单ID不是一级菜单");
		String errorMsg = "";
		// Top-level types are those with SUPERID null or 0, and the join keeps those whose menu
		// has a non-zero parent, so a type whose menu is missing from T_PUBMENU is not reported.
		String sql = "SELECT p.REPORTTYPENAME,t.PARENTID,p.MENUID FROM RPT_T_TYPE p ,T_PUBMENU t WHERE p.SYSTEMCODE='02' AND p.ENGINE=1 AND nvl(p.SUPERID,0) = 0 AND t.MENUID=p.MENUID AND nvl(t.parentid,0) <> 0";
		Connection conn = super.getConnection();
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			pstm = conn.prepareStatement(sql);
		    rs = pstm.executeQuery();
			while(rs.next()){
				// getInt returns 0 for a null parent, so this repeats the SQL filter; each hit
				// adds "name(menuid) " to the message.
				if(rs.getInt(2) != 0){
					errorMsg += rs.getString(1)+"("+rs.getInt(3)+")"+" ";
				}
			}
			if("".equals(errorMsg)){
				pc.setOperation("正确");
				pc.setCheckResult("");
				pc.setDescription("");
				return pc;
			}else{
				pc.setOperation("错误");
				pc.setCheckResult(errorMsg);
				pc.setDescription("请给此类别更换菜单ID，或者在平台中将此ID的菜单改为一级菜单");
			}
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			if(pstm != null){
				pstm.close();
			}
			if(rs != null){
				rs.close();
			}
			super.releaseConnection(conn);
		}
		return pc;
	}
}
