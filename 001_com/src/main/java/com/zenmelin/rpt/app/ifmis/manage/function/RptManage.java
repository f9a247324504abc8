/*
 * Restores one report from a backup report by copying the backup's stored data onto the target
 * report id, one table or service at a time. findBackUpRptId finds the backup id. Each public
 * update method then takes the target id and the backup id as strings, reads the backup through a
 * business object, a service or plain JDBC on the given connection, and writes copies for the
 * target. The private helpers run the SQL, and the static close releases each statement and result
 * set. Most failures are printed and swallowed. Only modifyRpt and addRptDataModelBLOB rethrow an
 * SQLException, as IllegalStateException, and some methods return a message string that is empty
 * on success.
 */
package com.zenmelin.rpt.app.ifmis.manage.function;

import com.zenmelin.framework.exception.AppException;
import com.zenmelin.rpt.app.ifmis.manage.PrintInfoDTO;
import com.zenmelin.rpt.app.ifmis.manage.ReportManageService;
import com.zenmelin.rpt.app.ifmis.manage.importdata.ExportLtRptBO;
import com.zenmelin.rpt.app.ifmis.manage.importdata.ImportLtRptBO;
import com.zenmelin.rpt.fm.rpt.rptmanager.bo.RptManagerBO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParamInterFaceDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class RptManage
{
	/**
	 * NUM_4 and NUM_15 serve as result-set column indexes in getQueryParam, beside literal indexes
	 * for the other columns.
	 */
	private static final int NUM_3 = 3;
	private static final int NUM_4 = 4;
	private static final int NUM_5 = 5;
	private static final int NUM_6 = 6;
	private static final int NUM_7 = 7;
	private static final int NUM_8 = 8;
	private static final int NUM_9 = 9;
	private static final int NUM_10 = 10;
	private static final int NUM_11 = 11;
	private static final int NUM_12 = 12;
	private static final int NUM_13 = 13;
	private static final int NUM_14 = 14;
	private static final int NUM_15 = 15;
	private static final int LENGTH_11 = 12;

	/**
	 * Reads the VALS column of the RPT_T_GENCONFIG row whose KEYS equals the given key, which
	 * resetDefault passes as the report id. If several rows match, the last one read wins. With no
	 * row, or when the query fails, the result is the empty string, which resetDefault treats as
	 * no backup.
	 */
	public String findBackUpRptId(Connection conn, String keys)
	{
		String sql = "SELECT T.VALS FROM RPT_T_GENCONFIG T WHERE T.KEYS =?";
		PreparedStatement ps = null;
		ResultSet rs = null;
		String reportId = "";
		try
		{
			ps = conn.prepareStatement(sql);
			ps.setString(1, keys);
			rs = ps.executeQuery();
			while (rs.next()) {
				reportId = rs.getString(1);
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			close(ps, rs);
			if (null != ps) {
				ps = null;
			}
			if (null != rs) {
				rs = null;
			}
		}
		return reportId;
	}

	/**
	 * Overwrites the report's manager row and data model with the backup's. Returns a message when
	 * the backup report is missing or the update fails.
	 */
	public String updateRpt(String reportId, String bakReportId, RptManagerBO rptbo, Connection conn)
	{
		try
		{
			// Integer.decode throws NumberFormatException for a backup id that is not a number; it
			// is caught below and reported as the failure message.
			LtReportDTO r = rptbo.getRpt(Integer.decode(bakReportId).intValue());
			if (null == r) {
				return "没有找到导入时备份的报表";
			}
			// getRpt builds a normalised copy, with the code prefix stripped and the engine forced
			// to 1, before anything is written.
			LtReportDTO rpt = getRpt(r);
			// modifyRpt rethrows SQL failures as IllegalStateException, so the data model below is
			// not written when the row update fails.
			modifyRpt(reportId, rpt, conn);
			// Nothing is written here when the backup has no data model, and the target then keeps
			// its old one.
			addRptDataModelBLOB(reportId, rpt.getRptdatamodel(), conn);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			return "更新报表失败";
		}
		catch (AppException e)
		{
			e.printStackTrace();
			return "更新报表失败";
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
			return "更新报表失败";
		}
		return "";
	}

	public void updateRptParam(String reportId, String bakReportId, RptManagerBO rptbo, Connection conn, ReportManageService rptService)
	{
		// getParam returns null only when its query fails, and then the target's parameters are
		// kept. If the backup has no parameters, the target ends up with none.
		List list = getParam(Integer.parseInt(bakReportId), conn);
		if (null != list)
		{
			// Deleting first and then adding makes this a full replacement. A failed add is
			// printed and skipped, so the target can end up with only some of the backup's
			// parameters.
			deleteParam(Integer.parseInt(reportId), conn);
			LtRptParameterDTO dto = null;
			for (int i = 0; i < list.size(); i++)
			{
				dto = (LtRptParameterDTO)list.get(i);
				try
				{
					rptService.addReportParameter(reportId, dto);
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	public void updateRptQueryParam(String reportId, String bakReportId, ReportManageService rptService, Connection conn)
	{
		// Existing query parameters are deleted only after the backup's are read. Each copy is
		// then re-pointed at the target report.
		List list = getQueryParam(Integer.parseInt(bakReportId), conn);
		LtRptParamInterFaceDTO dto = null;
		if (null != list) {
			delRptQueryParas(reportId, conn);
			for (int i = 0; i < list.size(); i++)
			{
				dto = (LtRptParamInterFaceDTO)list.get(i);
				// getQueryParam filled in the backup's id, so it is replaced with the target id
				// before the insert.
				dto.setReportid(Integer.decode(reportId));
				// addQueryParam prints and swallows insert failures, so the loop goes on with the
				// next parameter.
				addQueryParam(dto, conn);
			}
		}
	}

	/**
	 * Points the target's RPT_T_DSRL rows at the backup's data source. Returns the message when
	 * the backup's data source id is null or empty. Otherwise it returns the empty string, even
	 * when the update fails, because the private overload only prints SQL errors.
	 */
	public String updateDsRelation(String reportId, String bakReportId, ExportLtRptBO expbo, Connection conn)
	{
		String dataSourceId = expbo.getDataSourceCode(Integer.decode(bakReportId).intValue()).getDataSourceId();
		if ((null == dataSourceId) || ("".equals(dataSourceId))) {
			return "没有找到备份的数据源";
		}
		updateDsRelation(reportId, dataSourceId, conn);
		return "";
	}

	public void updatePrint(String reportId, String bakReportId, ExportLtRptBO expbo, ReportManageService rptService)
	{
		// When the backup has no print info, nothing is changed and the target keeps its own.
		PrintInfoDTO dto = expbo.getReportPrintInfo(bakReportId);
		if (null != dto) {
			try
			{
				// The target's print info is removed before the backup's copy, re-keyed to the
				// target id, is added. If the add fails, the target is left without print info.
				rptService.DeletePrintInfoByID(Integer.parseInt(reportId));
				dto.setRptId(Integer.parseInt(reportId));
				rptService.addPrintInfo(dto);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
			catch (SQLException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void updateRptQueryRelation(String reportId, String bakReportId, ExportLtRptBO expbo, ImportLtRptBO impbo)
	{
		// A null list skips the import, but an empty list is still passed on.
		List list = expbo.getRptQueryRelation(bakReportId);
		if (null != list) {
			impbo.importRptQueryRelation(reportId, list);
		}
	}

	public void updateRptAccPro(String reportId, String bakReportId, ReportManageService rptService)
	{
		try
		{
			// The backup's list is saved under the target id. This method deletes nothing
			// beforehand, and either failure is only printed.
			List list = rptService.getDataSetReportProByReportId(bakReportId);
			if (null != list) {
				try
				{
					rptService.saveDataSetReportProList(reportId, list);
				}
				catch (AppException e)
				{
					e.printStackTrace();
				}
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Removes every RPT_T_PARAMINTERFACE row of the report, with the id bound as text.
	 */
	private void delRptQueryParas(String reportId, Connection conn)
	{
		String sql = "DELETE FROM RPT_T_PARAMINTERFACE T WHERE T.REPORTID = ?";
		PreparedStatement ps = null;
		try
		{
			ps = conn.prepareStatement(sql);
			ps.setString(1, reportId);
			ps.executeUpdate();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			close(ps, null);
			if (null != ps) {
				ps = null;
			}
		}
	}

	/**
	 * Only updates existing rows. A report with no RPT_T_DSRL row stays without one, and a count
	 * of zero changed rows is not reported.
	 */
	private void updateDsRelation(String reportId, String dataSourceId, Connection conn)
	{
		String sql = "UPDATE RPT_T_DSRL T SET T.DATASOURCEID = ? WHERE T.REPORTID = ?";
		PreparedStatement ps = null;
		try
		{
			ps = conn.prepareStatement(sql);
			ps.setString(1, dataSourceId);
			ps.setString(2, reportId);
			ps.executeUpdate();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			close(ps, null);
			if (null != ps) {
				ps = null;
			}
		}
	}

	/**
	 * Overwrites the RPT_T_MANAGER row of reportId with the fields of dto. Numeric fields are
	 * joined into the SQL text, so a null one becomes the SQL word null and sets the column to
	 * NULL. Text fields are bound, and String.valueOf turns a null one into the text "null". An
	 * SQLException is rethrown as IllegalStateException so that updateRpt can return its failure
	 * message.
	 */
	private void modifyRpt(String reportId, LtReportDTO dto, Connection conn)
	{
		String amtUnit = "";
		// amtUnit stays empty when the DTO value is null or the text "null".
		if ((null != dto.getAmtunit()) && (!"null".equals(dto.getAmtunit()))) {
			amtUnit = String.valueOf(dto.getAmtunit());
		}
		String sql = "UPDATE RPT_T_MANAGER T SET T.AMTUNIT =?," + "T.REPORTTYPEID=" + dto.getReporttypeid() + "," + "T.REPORTCODE=?," + "T.REPORTSPEC=?," + "T.ENGINE=" + dto.getEngine() + "," + "T.SHOWMENU=" + dto.getShowmenu() + "," + "T.RPTGROUPID=" + dto.getRptgroupid() + "," + "T.ISGROUP=" + dto.getIsgroup() + "," + "T.ISPUBLIC=" + dto.getIspublic() + "," + "T.CREATER=" + dto.getCreater() + "," + "T.CREATEDATE= to_date(?,'yyyy-MM-dd') WHERE T.REPORTID=?";
		PreparedStatement ps = null;
		try
		{
			ps = conn.prepareStatement(sql);
			ps.setString(1, amtUnit);
			ps.setString(2, String.valueOf(dto.getReportcode()));
			ps.setString(3, String.valueOf(dto.getReportspec()));
			// The created date is bound as text and parsed with the yyyy-MM-dd pattern, so its
			// string form must fit that pattern.
			ps.setString(4, String.valueOf(dto.getCreatedate()));
			ps.setString(5, reportId);
			ps.executeUpdate();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw new IllegalStateException(e.getMessage());
		}
		finally
		{
			close(ps, null);
			if (null != ps) {
				ps = null;
			}
		}
	}

	/**
	 * Writes amtModel into the REPORTDATAMODEL blob of the report. The column is first reset with
	 * empty_blob(), then the row is selected FOR UPDATE so the returned Blob can be written. The
	 * text's bytes, in the platform default charset, are written from position 1, the first byte
	 * in JDBC's 1-based blob positions. A null model leaves the column untouched.
	 */
	public void addRptDataModelBLOB(String reportId, String amtModel, Connection conn)
	{
		if (null == amtModel) {
			return;
		}
		String updateSql = "UPDATE RPT_T_MANAGER t SET t.REPORTDATAMODEL=empty_blob() WHERE t.REPORTID=?";
		String selectSql = "SELECT t.REPORTDATAMODEL FROM RPT_T_MANAGER t WHERE t.REPORTID=? FOR UPDATE";
		PreparedStatement ups = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			ups = conn.prepareStatement(updateSql);
			ups.setString(1, reportId);
			ups.execute();
			ps = conn.prepareStatement(selectSql);
			// The select binds the id as an int, so a non-numeric reportId throws
			// NumberFormatException here, which updateRpt catches.
			ps.setInt(1, Integer.parseInt(reportId));
			rs = ps.executeQuery();
			while (rs.next())
			{
				Blob blob = rs.getBlob(1);
				byte[] buffer = amtModel.getBytes();
				blob.setBytes(1L, buffer);
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw new IllegalStateException(e.getMessage());
		}
		finally
		{
			close(ups, null);
			close(ps, rs);
		}
	}

	/**
	 * Builds a fresh DTO from the backup's fields. The amount unit is copied only when it is not
	 * null, empty or the text "null", and otherwise the new DTO keeps its default.
	 */
	private LtReportDTO getRpt(LtReportDTO rpt)
	{
		LtReportDTO r = new LtReportDTO();
		if ((null != rpt.getAmtunit()) && (!"".equals(rpt.getAmtunit())) && (!"null".equals(rpt.getAmtunit()))) {
			r.setAmtunit(rpt.getAmtunit());
		}
		r.setReporttypeid(rpt.getReporttypeid());
		String reportCode = rpt.getReportcode();
		// The prefix is 12 characters long, so "%&LTACCRPT&%ABC" is stored as "ABC". Codes without
		// the prefix are copied unchanged.
		if (reportCode.startsWith("%&LTACCRPT&%")) {
			r.setReportcode(reportCode.substring(12, reportCode.length()));
		} else {
			r.setReportcode(reportCode);
		}
		// The engine is always set to 1, whatever the backup holds.
		r.setEngine(new Integer(1));
		r.setReportspec(rpt.getReportspec());
		r.setShowmenu(rpt.getShowmenu());
		r.setRptgroupid(rpt.getRptgroupid());
		r.setIsgroup(rpt.getIsgroup());
		r.setIspublic(rpt.getIspublic());
		r.setCreater(rpt.getCreater());
		r.setCreatedate(rpt.getCreatedate());
		r.setRptdatamodel(rpt.getRptdatamodel());
		return r;
	}

	/**
	 * Deletes all RPT_T_PARAMETER rows of the report. The int id is joined into the SQL text, and
	 * failures are only printed.
	 */
	private void deleteParam(int reportId, Connection conn)
	{
		String sql = "DELETE FROM RPT_T_PARAMETER T WHERE T.REPORTID =" + reportId;
		Statement st = null;
		try
		{
			st = conn.createStatement();
			st.executeUpdate(sql);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			close(st, null);
			if (null != st) {
				st = null;
			}
		}
	}

	/**
	 * Reads the report's RPT_T_PARAMETER rows into LtRptParameterDTOs and fills in defaults for
	 * empty columns.
	 */
	private List getParam(int reportId, Connection conn)
	{
		String sql = "SELECT T.PARAMETERID,T.PARAMETERNAME,T.PARALABEL,T.DATASOURETYPE,T.DATASOURE,T.CONTROLTYPE,T.PARAMETERTYPE,T.TABLEALIAS,T.ITEMFIELDNAME FROM RPT_T_PARAMETER T WHERE T.REPORTID =" + reportId;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List list = new ArrayList();
		LtRptParameterDTO dto = null;
		try
		{
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next())
			{
				dto = new LtRptParameterDTO();
				// PARAMETERID and DATASOURETYPE must hold numeric text, or Integer.valueOf throws
				// NumberFormatException, which is not caught here.
				dto.setParameterid(Integer.valueOf(rs.getString(1)));
				dto.setParametername(rs.getString(2));
				dto.setParalabel(rs.getString(3));
				dto.setDateSourceType(Integer.valueOf(rs.getString(4)));
				if ((null == rs.getString(5)) || ("".equals(rs.getString(5)))) {
					dto.setDateSource("");
				} else {
					dto.setDateSource(rs.getString(5));
				}
				// With no stored control type, the type is derived: 1 when the data source is
				// empty and 6 otherwise. For example, a row with DATASOURE set and CONTROLTYPE
				// null gets 6.
				if ((null == rs.getString(6)) || ("".equals(rs.getString(6)))) {
					if ("".equals(dto.getDateSource())) {
						dto.setControltype(new Integer(1));
					} else {
						dto.setControltype(new Integer(6));
					}
				} else {
					dto.setControltype(Integer.valueOf(rs.getString(6)));
				}
				dto.setParametertype(rs.getString(7));
				if (null == rs.getString(8)) {
					dto.setTablealias("");
				} else {
					dto.setTablealias(rs.getString(8));
				}
				// ITEMFIELDNAME is kept in the fromTo field and defaults to "0" when null.
				if (null == rs.getString(9)) {
					dto.setFromTo("0");
				} else {
					dto.setFromTo(rs.getString(9));
				}
				// The DTO carries the id of the report that was read, which for updateRptParam is
				// the backup's.
				dto.setReportid(Integer.decode(String.valueOf(reportId)));
				list.add(dto);
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			close(ps, rs);
			if (null != ps) {
				ps = null;
			}
			if (null != rs) {
				rs = null;
			}
		}
		// Null when the query fails. The list is empty when no rows match.
		return list;
	}

	/**
	 * Reads the report's RPT_T_PARAMINTERFACE rows into LtRptParamInterFaceDTOs. It returns null
	 * when the query fails and an empty list when no rows match.
	 */
	private List getQueryParam(int reportId, Connection conn)
	{
		String sql = "SELECT T.REPORTID,T.CONTROLNAME,T.CONTROLTYPE,T.TOPARAMETERNAME,T.DATASOURETYPE,T.DATASOURE,T.ISMUSTINPUT,T.DEFAULTVALUE,T.ISHIDE,T.COAORDERNO,T.GETVALUETYPE,T.RETURNFIELDNAME,T.ITEMFIELDNAME,T.ISDEFAULT,T.ISTREE FROM RPT_T_PARAMINTERFACE T WHERE T.REPORTID =" + reportId;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List list = new ArrayList();
		LtRptParamInterFaceDTO dto = null;
		try
		{
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next())
			{
				dto = new LtRptParamInterFaceDTO();
				dto.setReportid(Integer.valueOf(String.valueOf(reportId)));
				dto.setControlname(rs.getString(2));
				// CONTROLTYPE, DATASOURETYPE, ISMUSTINPUT, ISHIDE, COAORDERNO and GETVALUETYPE
				// must hold numeric text for Integer.decode.
				dto.setControltype(Integer.decode(rs.getString(3)));
				dto.setToparametername(rs.getString(NUM_4));
				dto.setDatasouretype(Integer.decode(rs.getString(5)));
				dto.setDatasoure(rs.getString(6));
				dto.setIsmustinput(Integer.decode(rs.getString(7)));
				dto.setDefaultvalue(rs.getString(8));
				dto.setIshide(Integer.decode(rs.getString(9)));
				dto.setCoaorderno(Integer.decode(rs.getString(10)));
				dto.setGetvaluetype(Integer.decode(rs.getString(11)));
				// The three optional text columns default to the empty string, and ISTREE defaults
				// to 0 below.
				if (null != rs.getString(12)) {
					dto.setReturnfieldname(rs.getString(12));
				} else {
					dto.setReturnfieldname("");
				}
				if (null != rs.getString(13)) {
					dto.setItemfieldname(rs.getString(13));
				} else {
					dto.setItemfieldname("");
				}
				if (null != rs.getString(14)) {
					dto.setIsdefault(rs.getString(14));
				} else {
					dto.setIsdefault("");
				}
				if (null != rs.getString(NUM_15)) {
					dto.setIstree(Integer.decode(rs.getString(NUM_15)));
				} else {
					dto.setIstree(new Integer(0));
				}
				list.add(dto);
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			close(ps, rs);
		}
		return list;
	}

	/**
	 * Inserts one RPT_T_PARAMINTERFACE row, with its key taken from the S_RPTPARAMINTERFACE
	 * sequence. A null data source or default value, or the text "null", is stored as the empty
	 * string. Integer fields are joined into the SQL text. The seven text fields are bound in the
	 * placeholders' order: controlname, toparametername, datasoure, defaultvalue, returnfieldname,
	 * itemfieldname, isdefault. Failures are only printed.
	 */
	private void addQueryParam(LtRptParamInterFaceDTO dto, Connection conn)
	{
		if ((null == dto.getDatasoure()) || ("null".equals(dto.getDatasoure()))) {
			dto.setDatasoure("");
		}
		if ((null == dto.getDefaultvalue()) || ("null".equals(dto.getDefaultvalue()))) {
			dto.setDefaultvalue("");
		}
		String sql = "INSERT INTO RPT_T_PARAMINTERFACE (RPTPARAMUIID,REPORTID,CONTROLNAME,CONTROLTYPE,TOPARAMETERNAME,DATASOURETYPE,DATASOURE,ISMUSTINPUT,DEFAULTVALUE,ISHIDE,COAORDERNO,GETVALUETYPE,RETURNFIELDNAME,ITEMFIELDNAME,ISDEFAULT,ISTREE) VALUES(S_RPTPARAMINTERFACE.nextval," + dto.getReportid() + "," + "?," + dto.getControltype() + "," + "?," + dto.getDatasouretype() + "," + "?," + dto.getIsmustinput() + "," + "?," + dto.getIshide() + "," + "" + dto.getCoaorderno() + "," + dto.getGetvaluetype() + "," + "?,?," + "?," + dto.getIstree() + ")";
		PreparedStatement ps = null;
		try
		{
			ps = conn.prepareStatement(sql);
			ps.setString(1, String.valueOf(dto.getControlname()));
			ps.setString(2, String.valueOf(dto.getToparametername()));
			ps.setString(3, String.valueOf(dto.getDatasoure()));
			ps.setString(4, String.valueOf(dto.getDefaultvalue()));
			ps.setString(5, String.valueOf(dto.getReturnfieldname()));
			ps.setString(6, String.valueOf(dto.getItemfieldname()));
			ps.setString(7, String.valueOf(dto.getIsdefault()));
			ps.executeUpdate();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			close(ps, null);
			if (null != ps) {
				ps = null;
			}
		}
	}

	/**
	 * Closes the result set before its statement. Each close has its own try, so a failure closing
	 * one still lets the other close, and null arguments are skipped.
	 */
	private static void close(Statement st, ResultSet rs)
	{
		try
		{
			if (null != rs) {
				rs.close();
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		try
		{
			if (null != st) {
				st.close();
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}
}
