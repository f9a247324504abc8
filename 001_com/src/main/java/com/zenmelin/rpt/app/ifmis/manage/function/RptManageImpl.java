/*
 * Implements IRptManage on the JDBC data source that JdbcDaoSupport supplies. resetDefault
 * restores a report from its backup by calling the RptManage steps in a fixed order with the
 * injected collaborators. An empty backup lookup, or a message from updateRpt or updateDsRelation,
 * stops the chain, and steps already run stay applied. hidenAccountRpt filters a report list with
 * one data-source query per candidate, and delRptParaById deletes a single parameter.
 */
package com.zenmelin.rpt.app.ifmis.manage.function;

import com.zenmelin.framework.exception.AppException;
import com.zenmelin.rpt.app.ifmis.manage.ReportManageService;
import com.zenmelin.rpt.app.ifmis.manage.importdata.ExportLtRptBO;
import com.zenmelin.rpt.app.ifmis.manage.importdata.ImportLtRptBO;
import com.zenmelin.rpt.fm.rpt.rptmanager.bo.RptManagerBO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.support.JdbcUtils;

public class RptManageImpl
		extends JdbcDaoSupport
		implements IRptManage
{
	/**
	 * Collaborators set through the setters below. resetDefault uses all five.
	 */
	private RptManagerBO rptbo;
	private ReportManageService rptService;
	private ExportLtRptBO expbo;
	private ImportLtRptBO impbo;
	private RptManage rptManage;

	/**
	 * Removes, from the given list itself, each report of type 1 that has no RPT_T_DSRL row or
	 * whose check fails. The returned list is the same object as the argument.
	 */
	public List hidenAccountRpt(List list)
	{
		LtReportDTO dto = null;
		List rtn = list;
		for (int i = 0; i < list.size(); i++)
		{
			dto = (LtReportDTO)list.get(i);
			if ((null != dto.getReporttypeid()) && (1 == dto.getReporttypeid().intValue()) && (checkRptIsDsource(dto.getReportid()))) {
				rtn.remove(i);
				// the list shrank, so revisit the same index
				i--;
			}
		}
		return rtn;
	}

	/**
	 * Returns true when the report has no RPT_T_DSRL row, and also when the query fails, so a
	 * failure hides the report.
	 */
	private boolean checkRptIsDsource(Integer reportId)
	{
		String sql = "SELECT T.DATASOURCEID FROM RPT_T_DSRL T WHERE T.REPORTID =?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			conn = super.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setInt(1, reportId.intValue());
			rs = ps.executeQuery();
			if (!rs.next()) {
				return true;
			}
			return false;
		}
		catch (SQLException e)
		{
			return true;
		}
		finally
		{
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(ps);
			super.releaseConnection(conn);
			if (null != ps) {
				ps = null;
			}
			if (null != rs) {
				rs = null;
			}
		}
	}

	/**
	 * Deletes the RPT_T_PARAMETER row with this parameter id. The id is joined into the SQL text,
	 * and failures are only printed.
	 */
	public void delRptParaById(int id)
	{
		String sql = "DELETE FROM RPT_T_PARAMETER T WHERE T.PARAMETERID=" + id;
		Connection conn = super.getConnection();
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
			JdbcUtils.closeStatement(st);
			super.releaseConnection(conn);
			if (st != null) {
				st = null;
			}
		}
	}

	/**
	 * Each step gets its own connection from getConnection(). The backup id is looked up in the
	 * general config, keyed by the report id. Results of the other steps are not checked.
	 */
	public String resetDefault(String reportId)
			throws AppException
	{
		String rtn = "";
		String bakReportId = this.rptManage.findBackUpRptId(super.getConnection(), reportId);
		if ("".equals(bakReportId)) {
			return "没有找到导入时备份的报表";
		}
		rtn = this.rptManage.updateRpt(reportId, bakReportId, this.rptbo, super.getConnection());
		if (!"".equals(rtn)) {
			return rtn;
		}
		this.rptManage.updateRptParam(reportId, bakReportId, this.rptbo, super.getConnection(), this.rptService);
		this.rptManage.updateRptQueryParam(reportId, bakReportId, this.rptService, super.getConnection());
		rtn = this.rptManage.updateDsRelation(reportId, bakReportId, this.expbo, super.getConnection());
		if (!"".equals(rtn)) {
			return rtn;
		}
		this.rptManage.updatePrint(reportId, bakReportId, this.expbo, this.rptService);
		this.rptManage.updateRptQueryRelation(reportId, bakReportId, this.expbo, this.impbo);
		this.rptManage.updateRptAccPro(reportId, bakReportId, this.rptService);

		return "";
	}

	public void setRptbo(RptManagerBO rptbo)
	{
		this.rptbo = rptbo;
	}

	public void setRptService(ReportManageService rptService)
	{
		this.rptService = rptService;
	}

	public void setExpbo(ExportLtRptBO expbo)
	{
		this.expbo = expbo;
	}

	public void setImpbo(ImportLtRptBO impbo)
	{
		this.impbo = impbo;
	}

	public void setRptManage(RptManage rptManage)
	{
		this.rptManage = rptManage;
	}
}
