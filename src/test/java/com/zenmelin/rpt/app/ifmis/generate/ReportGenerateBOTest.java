package com.zenmelin.rpt.app.ifmis.generate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenmelin.rpt.app.ifmis.condition.ConditionDTO;
import com.zenmelin.rpt.app.ifmis.condition.ConditionDetailDTO;
import com.zenmelin.rpt.app.ifmis.condition.ConditionService;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.common.service.LtrptServer;
import com.zenmelin.rpt.dto.DataSetField;
import com.zenmelin.rpt.dto.ReportDataSet;
import com.zenmelin.rpt.dto.ReportParameter;
import com.zenmelin.rpt.dto.ReportTemplet;
import com.zenmelin.rpt.dto.Table;
import com.zenmelin.rpt.dto.TableCell;
import com.zenmelin.rpt.engine.ReportEngineFun;
import com.zenmelin.rpt.engine.dataset.GroupDataComparator;

import gov.calridor.fasp.sec.user.bpo.IUserIdentityService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The wired ReportGenerateBO fills report templates, built as the client's designer builds them
 * (a dataset "ds" over one data source, float cells "=ds[FIELD]"), from the seeded data sources.
 */
public class ReportGenerateBOTest {

	private ApplicationContext ctx;

	private IReportGenerate generate;

	private JdbcTemplate db;

	@Before
	public void signIn() throws Exception {
		ctx = LtrptServer.context();
		((IUserIdentityService) ctx.getBean("UserAuthService")).login("admin", "admin", "2026");
		generate = (IReportGenerate) ctx.getBean("reportGenerateBO");
		db = new JdbcTemplate((DataSource) ctx.getBean("dataSource"));
	}

	private static DataSetField field(String code, String intcol) {
		DataSetField field = new DataSetField();
		field.setFieldcode(code);
		field.setIntcol(intcol);
		return field;
	}

	/** A saved advanced query plan of report 1: the column 包含 (in) the values. */
	private int inPlan(String name, String column, String values) throws Exception {
		ConditionDetailDTO detail = new ConditionDetailDTO();
		detail.setColumnCode(column);
		detail.setMark("in");
		detail.setValue(values);
		ConditionDTO condition = new ConditionDTO();
		condition.setProName(name);
		condition.setReportId(1);
		condition.setDetailList(new ArrayList(Arrays.asList(detail)));
		return ((ConditionService) ctx.getBean("conditionService")).createConditionInfo(condition);
	}

	/** A one-dataset template over the data source: a row of float cells and a row of plain cells. */
	private ReportTemplet template(int reportId, int dataSourceId, String[] fields, String[] plainCells) throws Exception {
		Map source = (Map) ((IReportManage) ctx.getBean("ifmis.report.ReportManageService")).listDataSource(
				"datasourceid=" + dataSourceId).get(0);
		String code = String.valueOf(source.get("code"));
		ReportDataSet ds = new ReportDataSet();
		ds.setName("ds");
		ds.setDatasource(new ArrayList(Arrays.asList(code + "-" + source.get("name"))));
		Map tableCode = new HashMap();
		tableCode.put(code, source.get("tablecode") != null ? source.get("tablecode") : code);
		ds.setTableCode(tableCode);
		List dataFields = new ArrayList();
		for (int i = 0; i < fields.length; i++) {
			dataFields.add(field(fields[i], null));
		}
		ds.setDataFields(dataFields);
		ds.setGroupDateFields(new ArrayList());
		ds.setOrderDataFields(new ArrayList());
		ds.setCalcFields(new ArrayList());
		ds.setReplaceCodeFields(new ArrayList());
		ds.setSecTitleFields(new ArrayList());
		TableCell[][] cells = new TableCell[2][fields.length];
		for (int j = 0; j < fields.length; j++) {
			cells[0][j] = new TableCell();
			cells[0][j].setFormula("=ds[" + fields[j] + "]");
			cells[0][j].setIsfloat(true);
			cells[1][j] = new TableCell();
			cells[1][j].setFormula(j < plainCells.length ? plainCells[j] : "");
		}
		Table table = new Table();
		table.setCells(cells);
		ReportTemplet t = new ReportTemplet();
		t.setReportid(Integer.valueOf(reportId));
		t.setReportdataset(new ArrayList(Arrays.asList(ds)));
		t.setTable(table);
		t.setParameters(new ArrayList());
		t.setPowerSqlWhere("1=1");
		return t;
	}

	private static ReportDataSet dataset(ReportTemplet t) {
		return (ReportDataSet) t.getReportdataset().get(0);
	}

	/** The rows the engine put into the float cells. */
	private static List rows(ReportTemplet filled) {
		return ((GroupDataComparator) filled.getTable().getCells()[0][0].getDatas().get(0)).getDatalist();
	}

	private static BigDecimal amount(Object value) {
		return new BigDecimal(String.valueOf(value));
	}

	private BigDecimal sum(String sql) {
		return (BigDecimal) db.queryForObject(sql, BigDecimal.class);
	}

	/** Kind 1 (table) with a query condition, the permission clause, an advanced condition, groups, totals and names. */
	@Test
	public void tableSourceIsFilteredGroupedTotalledAndTranslated() throws Exception {
		ReportTemplet t = template(1, 101, new String[] { "VCHNO", "ACCOUNT", "BDGAGENCY", "DEBITAMT", "CREDITAMT" },
				new String[] { "=ds[[DEBITAMT]-[CREDITAMT]]" });
		// a formula column: a float cell whose brackets hold an expression of the fields
		t.getTable().getCells()[1][0].setIsfloat(true);
		dataset(t).setGroupDateFields(new ArrayList(Arrays.asList(field("VCHNO", "0"))));
		dataset(t).setCalcFields(new ArrayList(Arrays.asList(field("VCHNO", "VCHNO=VCHNO-1,DEBITAMT=true,CREDITAMT=true"))));
		ReportParameter term = new ReportParameter();
		term.setParametername("TERM");
		term.setValue("1");
		t.setParameters(new ArrayList(Arrays.asList(term)));
		t.setPowerSqlWhere(((IReportManage) ctx.getBean("ifmis.report.ReportManageService")).getPowerSqlWhere(
				"t.BDGAGENCY = 2", null, "code='DS_GLRECORD'"));
		t.setConditionProId(inPlan("基本户和基本支出", "ACCOUNT", "3,9"));

		List rows = rows(generate.generateReport(t, new HashMap(), false, "1"));
		Map total = (Map) rows.get(0);
		assertEquals("group_m", total.get("group_flag"));
		assertEquals(0, amount(total.get("DEBITAMT")).compareTo(sum("SELECT SUM(DEBITAMT) FROM VW_GLRECORD_AND_YEARINIT "
				+ "WHERE TERM = 1 AND BDGAGENCY = 2 AND ACCOUNT IN (3, 9)")));
		int vouchers = 0;
		BigDecimal voucherSum = BigDecimal.ZERO;
		for (int i = 1; i < rows.size(); i++) {
			Map row = (Map) rows.get(i);
			if (row.get("group_flag") != null) {
				vouchers++;
				voucherSum = voucherSum.add(amount(row.get("DEBITAMT")));
			} else {
				assertEquals("办公室", row.get("BDGAGENCY"));
				assertTrue(Arrays.asList("基本户", "基本支出").contains(row.get("ACCOUNT")));
			}
		}
		assertEquals(2, vouchers);
		assertEquals(0, voucherSum.compareTo(amount(total.get("DEBITAMT"))));
		for (Object o : rows) {
			Map row = (Map) o;
			assertEquals(0, amount(row.get("[DEBITAMT]-[CREDITAMT]")).compareTo(amount(row.get("DEBITAMT")).subtract(amount(row.get("CREDITAMT")))));
		}
	}

	/** An advanced condition 包含 (in) with one value, as the viewer saves it, selects that value's rows. */
	@Test
	public void advancedConditionInWithOneValueSelectsItsRows() throws Exception {
		ReportTemplet t = template(1, 101, new String[] { "BDGAGENCY", "DEBITAMT" }, new String[0]);
		t.setConditionProId(inPlan("办公室", "BDGAGENCY", "2"));
		List rows = rows(generate.generateReport(t, new HashMap(), false, "1"));
		assertEquals(db.queryForInt("SELECT COUNT(*) FROM VW_GLRECORD_AND_YEARINIT WHERE BDGAGENCY = 2"), rows.size() - 1);
	}

	/** Kind 2 (SQL): the configured statement, wrapped as "( sql ) t", gives every row. */
	@Test
	public void sqlSourceFillsFromItsStatement() throws Exception {
		ReportTemplet t = template(2, 102, new String[] { "TERM", "ACCTCODE", "ACCTNAME", "DEBITAMT", "CREDITAMT" }, new String[0]);
		List rows = rows(generate.generateReport(t, new HashMap(), false, "1"));
		assertEquals(db.queryForInt("SELECT COUNT(*) FROM (SELECT v.TERM, v.ACCOUNT FROM VW_GLRECORD_AND_YEARINIT v "
				+ "WHERE v.TERM > 0 GROUP BY v.TERM, v.ACCOUNT)"), rows.size() - 1);
		BigDecimal debit = BigDecimal.ZERO;
		for (int i = 1; i < rows.size(); i++) {
			debit = debit.add(amount(((Map) rows.get(i)).get("DEBITAMT")));
		}
		assertEquals(0, debit.compareTo(sum("SELECT SUM(DEBITAMT) FROM VW_GLRECORD_AND_YEARINIT WHERE TERM > 0")));
	}

	/** Kind 3 (procedure): the named procedure's cursor fills the report, under the permission clause. */
	@Test
	public void procedureSourceFillsFromItsCursor() throws Exception {
		ReportTemplet t = template(3, 103, new String[] { "VCHNO", "ACCTNAME", "BDGAGENCYNAME", "DEBITAMT" }, new String[0]);
		t.setPowerSqlWhere("TERM = 2");
		List rows = rows(generate.generateReport(t, new HashMap(), false, "1"));
		assertEquals(db.queryForInt("SELECT COUNT(*) FROM VW_GLRECORD_AND_YEARINIT WHERE TERM = 2"), rows.size() - 1);
	}

	/** A procedure report grouped by a field with a value set orders by the value's code, as a table report does. */
	@Test
	public void procedureGroupOnValueSetFieldOrdersByItsCode() throws Exception {
		ReportTemplet t = template(3, 103, new String[] { "TERM", "DEBITAMT" }, new String[0]);
		dataset(t).setGroupDateFields(new ArrayList(Arrays.asList(field("TERM", "0"))));
		StringBuffer where = new StringBuffer();
		new ReportEngineFun().creatPrepareCallWhere(t, where);
		assertTrue(where.toString(), where.indexOf("select code from T_PUBTERM") > 0);
	}

	/** A ZWKM(account system, account code, value type) cell takes the account's value from the books. */
	@Test
	public void zwkmCellIsEvaluated() throws Exception {
		ReportTemplet t = template(1, 101, new String[] { "ACCOUNT", "DEBITAMT" }, new String[] { "=ZWKM(1,100201,JFFSE)" });
		ReportParameter term = new ReportParameter();
		term.setParametername("TERM");
		term.setValue("2");
		t.setParameters(new ArrayList(Arrays.asList(term)));
		ReportTemplet filled = generate.generateReport(t, new HashMap(), false, "1");
		// the period is the report's TERM, saved as the user's default before the fill
		assertEquals("=" + sum("SELECT SUM(DEBITAMT) FROM VW_GLRECORD_AND_YEARINIT WHERE ACCOUNT = 3 AND TERM = 2").toPlainString(),
				filled.getTable().getCells()[1][0].getFormula());
	}

	/** An account report takes its data source, groups and order from the report's saved properties. */
	@Test
	public void accountReportFillsFromTheReportsProperties() throws Exception {
		ReportTemplet t = template(1, 101, new String[] { "TERM", "ACCOUNT", "BDGAGENCY", "DEBITAMT", "CREDITAMT" }, new String[0]);
		List rows = rows(generate.generateAccountReport(t, new HashMap(), false, "1"));
		// report 1 groups by TERM and shows ACCOUNT as code-name (T_LTRPTMUTUAL_PROPERTY); with no calc
		// field nothing merges, so every line is shown
		int groups = 0;
		BigDecimal debit = BigDecimal.ZERO;
		for (int i = 0; i < rows.size(); i++) {
			Map row = (Map) rows.get(i);
			if (row.get("group_flag") != null) {
				groups++;
			} else {
				assertTrue(String.valueOf(row.get("ACCOUNT")).matches("\\d+-.+"));
				debit = debit.add(amount(row.get("DEBITAMT")));
			}
		}
		assertEquals(db.queryForInt("SELECT COUNT(DISTINCT TERM) FROM VW_GLRECORD_AND_YEARINIT WHERE TERM > 0"), groups);
		assertEquals(0, debit.compareTo(sum("SELECT SUM(DEBITAMT) FROM VW_GLRECORD_AND_YEARINIT")));
	}

	/** With calc fields an account report merges runs of lines of one account and agency; no line is lost. */
	@Test
	public void accountReportMergingLinesKeepsEveryAmount() throws Exception {
		ReportTemplet t = template(1, 101, new String[] { "TERM", "ACCOUNT", "BDGAGENCY", "DEBITAMT", "CREDITAMT" }, new String[0]);
		dataset(t).setCalcFields(new ArrayList(Arrays.asList(field("DEBITAMT", "DEBITAMT=true,CREDITAMT=true"))));
		// each period ends with a run of lines of account 201 that merges into one
		t.setPowerSqlWhere("t.TERM IN (1, 3) AND t.ACCOUNT IN (3, 201)");
		List rows = rows(generate.generateAccountReport(t, new HashMap(), false, "1"));
		BigDecimal debit = BigDecimal.ZERO;
		BigDecimal group = BigDecimal.ZERO;
		for (int i = rows.size() - 1; i >= 0; i--) {
			Map row = (Map) rows.get(i);
			if (row.get("group_flag") != null) {
				assertEquals(0, group.compareTo(amount(row.get("DEBITAMT"))));
				group = BigDecimal.ZERO;
			} else {
				group = group.add(amount(row.get("DEBITAMT")));
				debit = debit.add(amount(row.get("DEBITAMT")));
			}
		}
		assertEquals(0, debit.compareTo(sum("SELECT SUM(DEBITAMT) FROM VW_GLRECORD_AND_YEARINIT WHERE TERM IN (1, 3) AND ACCOUNT IN (3, 201)")));
	}

	/** Without a group field the lines of one period and account merge from the first line on, run after run. */
	@Test
	public void accountReportMergesEveryRunOfLines() throws Exception {
		ReportTemplet t = template(1, 101, new String[] { "TERM", "ACCOUNT", "BDGAGENCY", "DEBITAMT", "CREDITAMT" }, new String[0]);
		dataset(t).setCalcFields(new ArrayList(Arrays.asList(field("DEBITAMT", "DEBITAMT=true,CREDITAMT=true"))));
		// periods 1 and 3 each hold a run of lines of account 201
		t.setPowerSqlWhere("t.TERM IN (1, 3) AND t.ACCOUNT = 201");
		db.update("UPDATE T_LTRPTMUTUAL_PROPERTY SET ISGROUP = 0 WHERE RPTID = 1 AND CODE = 'TERM'");
		List rows;
		try {
			rows = rows(generate.generateAccountReport(t, new HashMap(), false, "1"));
		} finally {
			db.update("UPDATE T_LTRPTMUTUAL_PROPERTY SET ISGROUP = 1 WHERE RPTID = 1 AND CODE = 'TERM'");
		}
		assertEquals(2, rows.size());
		for (Object o : rows) {
			Map row = (Map) o;
			assertEquals(0, amount(row.get("DEBITAMT")).compareTo(sum("SELECT SUM(DEBITAMT) FROM VW_GLRECORD_AND_YEARINIT "
					+ "WHERE ACCOUNT = 201 AND TERM = " + row.get("TERM_id"))));
		}
	}

	/** A fill gives back every connection it takes from the data source. */
	@Test
	public void fillsReleaseTheirConnections() throws Exception {
		String sessions = "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS";
		int open = db.queryForInt(sessions);
		generate.generateReport(template(1, 101, new String[] { "ACCOUNT", "DEBITAMT" }, new String[0]), new HashMap(), false, "1");
		generate.generateAccountReport(template(1, 101, new String[] { "TERM", "ACCOUNT", "BDGAGENCY", "DEBITAMT", "CREDITAMT" }, new String[0]),
				new HashMap(), false, "1");
		assertEquals(open, db.queryForInt(sessions));
	}
}
