/*
 * Copies one report's configuration to another report id in a fixed order: data source link, query
 * conditions, parameters, print settings, then links to basic information. Each step reads what is
 * stored under oldRptId, through an injected collaborator or plain JDBC, and writes it under
 * newRptId. Each step catches and prints its own checked exceptions, so a failing step does not
 * stop the later ones and reportCopy returns normally. The four collaborators must be injected
 * before reportCopy runs.
 */
package com.zenmelin.rpt.app.ifmis.manage.importdata;

import com.zenmelin.rpt.app.ifmis.manage.PrintInfoDTO;
import com.zenmelin.rpt.app.ifmis.manage.ReportManageDAO;
import com.zenmelin.rpt.app.ifmis.manage.ReportManageService;
import com.zenmelin.rpt.app.ifmis.manage.RptParamInterFaceViewDTO;
import com.zenmelin.rpt.app.ifmis.manage.relation.RptQueryRelationBO;
import com.zenmelin.rpt.fm.rpt.rptmanager.bo.RptManagerBO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParamInterFaceDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import gov.calridor.fasp.AppException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.support.JdbcUtils;

/**
 * 报表的复制功能;
 *
 */
public class ReportCopyBO extends JdbcDaoSupport {
	
	/**
	 * Injected through the setters below and null until then: rptManagerBO serves the parameter
	 * step, reportManageDAO the print step, reportManageService the query-condition step and
	 * rptRalationBO the relation step.
	 */
	private RptManagerBO rptManagerBO;//报表管理BO类
	private ReportManageDAO reportManageDAO;//报表管理DAO类
	private ReportManageService reportManageService;//报表管理service类
	private RptQueryRelationBO rptRalationBO;//报表与基础信息关系管理bo层服务
	
	//为报表与基础信息之间的关系赋值
	public void setRptRalationBO(RptQueryRelationBO rptRalationBO) {
		this.rptRalationBO = rptRalationBO;
	}
	
	//为报表管理数据层访问赋值
	public void setReportManageDAO(ReportManageDAO reportManageDAO) {
		this.reportManageDAO = reportManageDAO;
	}
	
	//为　报表管理业务逻辑类赋值
	public void setRptManagerBO(RptManagerBO rptManagerBO) {
		this.rptManagerBO = rptManagerBO;
	}
	
	//为报表管理接口类赋值
	public void setReportManageService(ReportManageService reportManageService) {
		this.reportManageService = reportManageService;
	}

	/**
	 * 根据旧的报表ID和新的报表ID进行报表复制
	 * @param newRptId 新的报表ID
	 * @param oldRptId 旧的报表ID
	 * */
	public void reportCopy(String newRptId, String oldRptId){
		
		//1.导入数据源
		importDataSource(newRptId, oldRptId);
		//2.导入查询条件表信息
		importQueryCondition(newRptId, oldRptId);
		//3.导入报表参数信息
		importParameters(newRptId, oldRptId);
		//4.导入报表的打印信息
		importPrintInfo(newRptId, oldRptId);
		//5.导入报表与基础信息之间的关系
		importRptQueryRelation(newRptId, oldRptId);
	}

	/**
	 * 导入报表与基础信息之间的关系
	 * @param newRptId 新的报表ID
	 * @param oldRptId 旧的报表ID
	 * */
	private void importRptQueryRelation(String newRptId, String oldRptId) {
		//1.根据旧的报表ID查询
		List rptQueryRelationByRptId = rptRalationBO.getRptQueryRelationByRptId(Integer.parseInt(oldRptId));
		//2.保存
		rptRalationBO.saveRptQueryRelation(rptQueryRelationByRptId, Integer.parseInt(newRptId));
		
	}

	/**
	 * 导入打印信息
	 * @param newRptId 新的报表ID
	 * @param oldRptId 旧的报表ID
	 * @return void
	 * */
	private void importPrintInfo(String newRptId, String oldRptId) {
		//1.查询旧ID的打印信息
		PrintInfoDTO dto = null;
		try {
			// A non-numeric oldRptId or a failing query is printed and leaves dto null, so the
			// print step then writes nothing.
			dto = reportManageDAO.findPrintInfoByID(Integer.parseInt(oldRptId));
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		
		if(dto!=null){
			// The record read for the old report is re-keyed in place and inserted, so the new
			// report gets every print setting of the old one; a non-numeric newRptId throws
			// NumberFormatException here, which this method does not catch.
			dto.setRptId(Integer.parseInt(newRptId));
			try {
				reportManageDAO.addPrintInfoByID(dto);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 导入参数
	 * @param newRptId,新的报表ID
	 * @param oldRptId 旧的报表ID
	 * */
	private void importParameters(String newRptId, String oldRptId) {
		
		//1.根据旧的报表ID查询参数信息
		List list = null;
		// If the lookup fails, the new report keeps its parameters: nothing is deleted or inserted.
		try {
			list = rptManagerBO.findReportParameterByReportID(Integer.valueOf(oldRptId));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return;
		} catch (AppException e) {
			e.printStackTrace();
			return;
		}
		
		//2.删除旧的参数信息
		delParametersByRptId(newRptId);
		
		//3.批量插入
		String sql = "INSERT INTO T_RPTPARAMETER (PARAMETERID,REPORTID,"+
		"PARAMETERNAME,PARALABEL,DATASOURETYPE,DATASOURE,CONTROLTYPE,PARAMETERTYPE,"+
		"ITEMFIELDNAME,TABLEALIAS) VALUES(S_RPTPARAMETER.NEXTVAL,?,?,?,?,?,?,?,?,?)";
		// Runs after delParametersByRptId, which uses its own connection; when both succeed and,
		// for example, the new report had two parameters and the old one three, the new report
		// ends with the three copied rows.
		Connection conn = super.getConnection();
		PreparedStatement ps = null;
		try {
			// One prepared statement is reused, and each row is executed on its own; an
			// SQLException on a row ends the loop, so rows after it are not inserted.
			ps = conn.prepareStatement(sql);
			if(null!=list&&list.size()>0){
				for(int i=0;i<list.size();i++){
					LtRptParameterDTO dto = (LtRptParameterDTO)list.get(i);
					// PARAMETERID comes from the sequence, so bind index 1 is REPORTID and index 8
					// is ITEMFIELDNAME, which receives the DTO's fromTo value.
					ps.setInt(1, Integer.parseInt(newRptId));
					ps.setString(2, dto.getParametername());
					ps.setString(3, dto.getParalabel());
					// A null data source type or control type is bound as 0, and a null fromTo or
					// tablealias as an empty string; the other strings are bound as given, null
					// included.
					if(dto.getDateSourceType()!=null){
						ps.setInt(4, dto.getDateSourceType());
					}else{
						ps.setInt(4, 0);
					}
					ps.setString(5, dto.getDateSource());
					if(null == dto.getControltype()){
						ps.setInt(6, 0);
					}else{
						ps.setInt(6, dto.getControltype());	
					}
					ps.setString(7, dto.getParametertype());
					if(null!=dto.getFromTo()){
						ps.setString(8, dto.getFromTo());
					}else{
						ps.setString(8, "");
					}
					if(null!=dto.getTablealias()){
						ps.setString(9, dto.getTablealias());
					}else{
						ps.setString(9, "");
					}
					ps.executeUpdate();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			JdbcUtils.closeStatement(ps);
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 导入查询条件表信息
	 * @param newRptId,新的报表ID
	 * @param oldRptId 旧的报表ID
	 * */
	private void importQueryCondition(String newRptId, String oldRptId) {
		
		// Filled with converted rows and saved even when empty, so saveReportQueryConSet is called
		// for the new report whether or not the old one has query conditions.
		List list = new LinkedList();
		List list1 = null;
		try {
			list1 = reportManageService.listReportQueryConSet(oldRptId);
			if(null!=list1&&list1.size()>0){
				LtRptParamInterFaceDTO dto = null;
				for(int i =0;i<list1.size();i++){
					// A fresh target object per row carries newRptId and only the fields set
					// below; anything else keeps the target's initial value.
					dto = new LtRptParamInterFaceDTO();
					RptParamInterFaceViewDTO d = (RptParamInterFaceViewDTO)list1.get(i);
					dto.setReportid(Integer.valueOf(newRptId));
					dto.setControlname(d.getControlname());
					dto.setControltype(d.getControltype());
					dto.setToparametername(d.getToparametername());
					dto.setDatasouretype(d.getDatasouretype());
					dto.setDatasoure(d.getDatasoure());
					dto.setIsmustinput(d.getIsmustinput());
					dto.setDefaultvalue(d.getDefaultvalue());
					dto.setIshide(d.getIshide());
					dto.setCoaorderno(d.getCoaorderno());
					dto.setGetvaluetype(d.getGetvaluetype());
					// Order matters: returnfieldname is applied first and a non-null itemfieldname
					// overwrites it. For example, return field A with item field B gives B, and A
					// with a null item field gives A.
					if(null!=d.getReturnfieldname()){
					dto.setItemfieldname(d.getReturnfieldname());
					}
					if(null!=d.getItemfieldname()){
					dto.setItemfieldname(d.getItemfieldname());
					}
					// isdefault and istree are set only when present, so a null in the view leaves
					// the target's own initial value.
					if(null!=d.getIsdefault()){
					dto.setIsdefault(d.getIsdefault());
					}
					if(null!=d.getIstree()){
					dto.setIstree(d.getIstree());
					}
					list.add(dto);
				}
			}
			// Inside the try, so an AppException from listing skips the save; a non-numeric
			// newRptId throws NumberFormatException from Integer.valueOf above, which is not
			// caught here.
			reportManageService.saveReportQueryConSet(newRptId, list);
		} catch (AppException e) {
			System.out.println("********获得报表查询条件参数出错*********");
			e.printStackTrace();
		}
	}

	/**
	 * 导入数据源
	 * @param newRptId,新的报表ID
	 * @param oldRptId 旧的报表ID
	 * */
	private void importDataSource(String newRptId, String oldRptId) {
		Connection conn = null;
		String dataSourceId = "";//数据源ID
		// Reads only the first row the query returns; if the old report has several rows, which
		// one is copied is not fixed, since the query has no ORDER BY.
		String sql = "SELECT t.DATASOURCEID FROM T_LTRPTDSRL t WHERE t.REPORTID=?";
		conn = super.getConnection();
		PreparedStatement ps = null;
		PreparedStatement insertPs = null;
		ResultSet rs = null;
		try {
			//查询旧报表ID的数据源ID
			ps = conn.prepareStatement(sql);
			ps.setString(1, oldRptId);
			rs = ps.executeQuery();
			if(rs.next()){
				dataSourceId = rs.getString(1);
			}
			rs.close();
			// getString gives null for a SQL NULL, hence the null check as well as the empty
			// check; when no row is found, the new report gets no data source link.
			if(dataSourceId != null&&!"".equals(dataSourceId)){
				//将旧的数据ID赋值给新生成的ID
				insertPs = conn.prepareStatement("INSERT INTO T_LTRPTDSRL(ID,DATASOURCEID,REPORTID)" +
						" VALUES(S_LTRPTDSRL.NEXTVAL,?,?)");
				insertPs.setString(1, dataSourceId);
				insertPs.setString(2, newRptId);
				insertPs.executeUpdate();
				insertPs.close();
			}
			ps.close();
		} catch (SQLException e) {
			System.out.println("*********数据库打开异常********");
			e.printStackTrace();
		} finally {
			// Closing again in finally also covers the exception path; closing an already closed
			// JDBC statement or result set has no effect, and JdbcUtils skips nulls.
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(insertPs);
			JdbcUtils.closeStatement(ps);
			// Released through JdbcDaoSupport to match getConnection, so a connection bound to an
			// ongoing Spring transaction is left open.
			releaseConnection(conn);
		}
		
	}
	
	/**
	 * 根据报表ID删除报表所对应的参数
	 * @param rptId
	 * @return void
	 * */
	public void delParametersByRptId(String rptId){
		
		// Removes every parameter row of the report; an SQLException is only printed, so the
		// caller cannot tell whether rows were deleted.
		String sql = "DELETE FROM T_RPTPARAMETER t WHERE t.REPORTID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = super.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, rptId);
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JdbcUtils.closeStatement(ps);
			releaseConnection(conn);
		}
	}
	
	/**
	 * 添加报表参数
	 * */
	public void addReportParameter(String reportId,LtRptParameterDTO dto){
		// Writes one parameter on its own connection with the same column mapping and null
		// defaults as the copy loop in importParameters.
		String sql = "INSERT INTO T_RPTPARAMETER (PARAMETERID,REPORTID,"+
		"PARAMETERNAME,PARALABEL,DATASOURETYPE,DATASOURE,CONTROLTYPE,PARAMETERTYPE,"+
		"ITEMFIELDNAME,TABLEALIAS) VALUES(S_RPTPARAMETER.NEXTVAL,?,?,?,?,?,?,?,?,?)";
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = super.getConnection();
			ps = conn.prepareStatement(sql);
			// The REPORTID bound is the reportId argument, whatever report id the DTO carries.
			ps.setInt(1, Integer.parseInt(reportId));
			ps.setString(2, dto.getParametername());
			ps.setString(3, dto.getParalabel());
			if(dto.getDateSourceType()!=null){
				ps.setInt(4, dto.getDateSourceType());
			}else{
				ps.setInt(4, 0);
			}
			ps.setString(5, dto.getDateSource());
			// A null control type is stored as 0, as in the copy loop.
			if(null == dto.getControltype()){
				ps.setInt(6, 0);
			}else{
				ps.setInt(6, dto.getControltype());	
			}
			ps.setString(7, dto.getParametertype());
			if(null!=dto.getFromTo()){
				ps.setString(8, dto.getFromTo());
			}else{
				ps.setString(8, "");
			}
			if(null!=dto.getTablealias()){
				ps.setString(9, dto.getTablealias());
			}else{
				ps.setString(9, "");
			}
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JdbcUtils.closeStatement(ps);
			releaseConnection(conn);
		}
	}
}
