/*
 * Runs the report data fillers outside the engine. report builds a Report from name/type/value
 * triples. fill runs one filler's fillDataset with a DataInitEvent and returns the rows of the
 * output data set. The first tests share one connection from the server's data source, wrapped so
 * that it is never really closed. The last two take the pooled bean directly: one checks that the
 * procedure's cursor can still be read, the other counts the database's sessions before and after
 * the fillers.
 */
package com.zenmelin.rpt.fm.rpt.data;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;

import com.jiuqi.ezReport.data.processor.BuildinDataInitiator;
import com.jiuqi.ezReport.data.processor.DataInitEvent;
import com.jiuqi.ezReport.data.processor.SQLExecuter;
import com.jiuqi.ezReport.report.DataSetDef;
import com.jiuqi.ezReport.report.Parameter;
import com.jiuqi.ezReport.report.Report;
import com.jiuqi.sql.OutputDataSet;
import com.zenmelin.rpt.common.service.LtrptServer;

/** The data fillers the ezReport engine runs, over the server's data source and the seeded rows. */
public class EngineFillersTest {

	private static DataSource ds;

	@BeforeClass
	public static void server() throws Exception {
		// With suppressClose true, SingleConnectionDataSource hands out proxies whose close calls
		// are ignored. Every filler given ds therefore reuses this one connection.
		Connection con = ((DataSource) LtrptServer.context().getBean("dataSource")).getConnection();
		// the engine fills a report's data sets on one connection
		ds = new SingleConnectionDataSource(con, true);
	}

	private static Report report(String... nameTypeValue) {
		Report report = new Report();
		// i steps by 3. A trailing incomplete triple would index past the array and throw. Each
		// parameter is appended at the current size, and its type string is parsed as an int.
		for (int i = 0; i < nameTypeValue.length; i += 3) {
			Parameter p = report.getParameters().add(report.getParameters().size());
			p.setName(nameTypeValue[i]);
			p.setDataType(Integer.parseInt(nameTypeValue[i + 1]));
			p.setValue(nameTypeValue[i + 2]);
		}
		return report;
	}

	private static List<Map<String, Object>> fill(BuildinDataInitiator filler, Report report) throws Exception {
		OutputDataSet dataset = new OutputDataSet();
		// The DataSetDef and the last event argument are null; the fillers here get the report and
		// ds.
		filler.fillDataset(dataset, new DataInitEvent(report, new DataSetDef(null, null), ds, null));
		return dataset.getRows();
	}

	@Test
	public void fillRptDataSetNamesEachSegmentOfTheRule() throws Exception {
		// The rule "BDGAGENCY.PAYTYPE" has two segments, so it gives two rows in rule order, the
		// second with coaorder 1.
		List<Map<String, Object>> rows = fill(new FillRptDataSet(), report("COACompagesRule", "6", "BDGAGENCY.PAYTYPE"));
		assertEquals(2, rows.size());
		assertEquals("预算单位", rows.get(0).get("ELEMENTNAME"));
		assertEquals(Integer.valueOf(1), rows.get(1).get("coaorder"));
		assertEquals("支付方式", rows.get(1).get("ELEMENTNAME"));
	}

	@Test
	public void budgetFillersReadTheControlOfCtrlidWithItsSpending() throws Exception {
		// control 1: 1,500,000 + 20,000 granted; the salary lines of the twelve months on its account spend 120,000 each
		List<Map<String, Object>> rows = fill(new FillGLBDGDataSet(), report("ctrlid", "5", "1"));
		// COL8 = 1,500,000 + 20,000 = 1,520,000 granted. COL9 = 12 × 120,000 = 1,440,000 spent.
		// COL10 = 1,520,000 − 1,440,000 = 80,000 left.
		assertEquals(1, rows.size());
		assertEquals("ZB001", rows.get(0).get("COL1"));
		assertEquals(Arrays.asList(1500000.0, 20000.0, 1520000.0, 1440000.0, 80000.0), Arrays.asList(rows.get(0).get("COL6"),
				rows.get(0).get("COL7"), rows.get(0).get("COL8"), rows.get(0).get("COL9"), rows.get(0).get("COL10")));
		// The second budget filler, asked for control 2, puts ZB002 in COL1.
		assertEquals("ZB002", fill(new FillGlBDG2DataSet(), report("CTRLID", "5", "2")).get(0).get("COL1"));
	}

	@Test
	public void oracleProcRunBindsTheClassParametersAndHandsBackTheCursor() throws Exception {
		String sql = "{call PKG_LTRPT_ACCOUNT.GetAccountDetail(?,?,?,?)}";
		Report report = report("userid", "5", "1", "ReportID", "5", "3", "sqlwhere", "6", "TERM = 2 AND DEBITAMT > 0 ORDER BY VCHNO");
		SQLExecuter.SQLRunResult result = new OracleProcRun().runSQL(sql,
				new DataInitEvent(report, new DataSetDef("2026", sql), ds, "userid;ReportID;sqlwhere;?"));
		List<String> lines = new ArrayList<String>();
		while (result.dataset.next()) {
			lines.add(result.dataset.getString("VCHNO") + " " + result.dataset.getString("ACCTCODE"));
		}
		// Only the statement is closed; the shared connection stays open for the other tests.
		result.stmt.close();
		assertEquals(Arrays.asList("001 100201", "002 500101", "003 500102"), lines);
	}

	@Test
	public void oracleProcRunCursorStaysReadableOverAPooledSource() throws Exception {
		// a data source whose connections really close, as a pool's do
		DataSource pooled = (DataSource) LtrptServer.context().getBean("dataSource");
		String sql = "{call PKG_LTRPT_ACCOUNT.GetAccountDetail(?,?,?,?)}";
		Report report = report("userid", "5", "1", "ReportID", "5", "3", "sqlwhere", "6", "TERM = 2 AND DEBITAMT > 0 ORDER BY VCHNO");
		SQLExecuter.SQLRunResult result = new OracleProcRun().runSQL(sql,
				new DataInitEvent(report, new DataSetDef("2026", sql), pooled, "userid;ReportID;sqlwhere;?"));
		int lines = 0;
		while (result.dataset.next()) {
			lines++;
		}
		// The connection is taken before the statement is closed and then closed itself, which
		// returns it to the pool. All three rows are read first, while the cursor is still open.
		Connection con = result.stmt.getConnection();
		result.stmt.close();
		con.close();
		assertEquals(3, lines);
	}

	@Test
	public void fillersGiveBackTheConnectionsTheyTake() throws Exception {
		DataSource pooled = (DataSource) LtrptServer.context().getBean("dataSource");
		JdbcTemplate db = new JdbcTemplate(pooled);
		String sessions = "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS";
		// The session count before the fillers run; each filler borrows from the pool.
		int open = db.queryForInt(sessions);
		for (Object[] fill : new Object[][] { { new FillRptDataSet(), report("COACompagesRule", "6", "BDGAGENCY.PAYTYPE") },
				{ new FillGLBDGDataSet(), report("ctrlid", "5", "1") }, { new FillGlBDG2DataSet(), report("ctrlid", "5", "2") } }) {
			((BuildinDataInitiator) fill[0]).fillDataset(new OutputDataSet(),
					new DataInitEvent((Report) fill[1], new DataSetDef(null, null), pooled, null));
		}
		// An unchanged count means that each filler closed every connection it took.
		assertEquals(open, db.queryForInt(sessions));
	}
}
