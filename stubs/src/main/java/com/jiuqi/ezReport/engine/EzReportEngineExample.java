// An example standing in for the ezReport engine's part (host of the data fillers): it loads the server's root
// context, asks RptEnvironmentBO to load the engine licence, and runs the server's data fillers the
// way the engine runs a report's data sets, printing the rows they put in.
package com.jiuqi.ezReport.engine;

import java.nio.file.Files;
import java.sql.Connection;

import javax.sql.DataSource;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;

import com.jiuqi.ezReport.data.processor.BuildinDataInitiator;
import com.jiuqi.ezReport.data.processor.DataInitEvent;
import com.jiuqi.ezReport.data.processor.SQLExecuter;
import com.jiuqi.ezReport.report.DataSetDef;
import com.jiuqi.ezReport.report.Parameter;
import com.jiuqi.ezReport.report.Report;
import com.jiuqi.sql.OutputDataSet;
import com.zenmelin.rpt.fm.rpt.data.FillGLBDGDataSet;
import com.zenmelin.rpt.fm.rpt.data.FillGlBDG2DataSet;
import com.zenmelin.rpt.fm.rpt.data.FillRptDataSet;
import com.zenmelin.rpt.fm.rpt.data.OracleProcRun;
import com.zenmelin.rpt.fm.rpt.environment.bo.RptEnvironmentBO;

import gov.calridor.fasp.AppException;
import gov.calridor.framework.dao.MultiDataSource;

/** Argument: the database URL (default: a new temporary directory). */
public class EzReportEngineExample {

	public static void main(String[] args) throws Exception {
		System.setProperty("ltrpt.db.url", args.length > 0 ? args[0]
				: "jdbc:h2:file:" + Files.createTempDirectory("ltrpt-ezreport").toAbsolutePath() + "/ltrpt");
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml");

		// the engine licence: the stand-in refuses every licence, so the server's report path ends here
		try {
			((RptEnvironmentBO) context.getBean("rptEnvironmentBO")).init();
		} catch (AppException e) {
			System.out.println("RptEnvironmentBO.init: AppException " + e.getCode());
		}

		// the data source registerDataSource hands the engine; the engine fills a data set on one connection
		MultiDataSource server = MultiDataSource.getUserDataSource();
		Connection con = server.getDataSourceByYear(server.getLoginDS()).getConnection();
		DataSource ds = new SingleConnectionDataSource(con, true);

		fill("FillRptDataSet", new FillRptDataSet(), ds, "COACompagesRule", "BDGAGENCY.EXPFUNC.EXPECONORMIC", 6);
		fill("FillGLBDGDataSet", new FillGLBDGDataSet(), ds, "ctrlid", "1", 5);
		fill("FillGlBDG2DataSet", new FillGlBDG2DataSet(), ds, "ctrlid", "2", 5);

		// a data set of data source DS_VCHDETAIL, run by OracleProcRun: January's voucher lines
		Report report = new Report();
		param(report, "userid", 5, "1");
		param(report, "ReportID", 5, "3");
		param(report, "sqlwhere", 6, "TERM = 1 ORDER BY VCHNO, ACCTCODE");
		String sql = "{call PKG_LTRPT_ACCOUNT.GetAccountDetail(?,?,?,?)}";
		DataSetDef def = new DataSetDef(server.getLoginDS(), sql);
		SQLExecuter.SQLRunResult result = new OracleProcRun().runSQL(sql, new DataInitEvent(report, def, ds, "userid;ReportID;sqlwhere;?"));
		System.out.println("OracleProcRun " + sql + ":");
		while (result.dataset.next()) {
			StringBuilder row = new StringBuilder("  ");
			for (String column : new String[] { "TERM", "VCHNO", "DIGEST", "ACCTCODE", "ACCTNAME", "BDGAGENCYNAME", "DEBITAMT", "CREDITAMT" }) {
				row.append(column).append('=').append(result.dataset.getString(column)).append(' ');
			}
			System.out.println(row);
		}
		result.dataset.close();
		result.stmt.close();
		con.close();
		context.close();
	}

	private static Parameter param(Report report, String name, int type, String value) {
		Parameter p = report.getParameters().add(report.getParameters().size());
		p.setName(name);
		p.setDataType(type);
		p.setValue(value);
		return p;
	}

	private static void fill(String name, BuildinDataInitiator filler, DataSource ds, String param, String value, int type)
			throws Exception {
		Report report = new Report();
		param(report, param, type, value);
		OutputDataSet dataset = new OutputDataSet();
		filler.fillDataset(dataset, new DataInitEvent(report, new DataSetDef(null, null), ds, null));
		System.out.println(name + " " + param + "=" + value + ":");
		for (Object row : dataset.getRows()) {
			System.out.println("  " + row);
		}
	}
}
