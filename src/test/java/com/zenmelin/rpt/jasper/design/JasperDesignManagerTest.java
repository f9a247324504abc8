package com.zenmelin.rpt.jasper.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenmelin.rpt.jasper.dto.LtJasperReportDTO;

import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;

import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.datasource.DelegatingDataSource;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;
import org.springframework.mock.web.MockHttpServletRequest;

/** P3: voucher forms designed in code and filled from voucher rows, one and two vouchers per sheet. */
public class JasperDesignManagerTest {

	static final String VOUCHER_JRID = "LTJASPER_DESIGN_BCALVOUCHER@batchno:string:1|detailstype:integer:1|accounttype:integer:1"
			+ "|templateprint:integer:0|totletype:integer:1|manager:integer:1|isdigest:integer:0";

	private DataSource ds;

	/**
	 * An in-memory database with the voucher rows that PKG_Web_bcal_print.GETVCHPRINT returns (its
	 * cursor read here from a table by batch number) and the print settings of acctsystype 1, user 1.
	 */
	static DataSource voucherDatabase(String name) throws Exception {
		final SingleConnectionDataSource h2 = new SingleConnectionDataSource("jdbc:h2:mem:" + name + System.nanoTime() + ";MODE=Oracle;NON_KEYWORDS=VALUE", "sa", "", true);
		Statement st = h2.getConnection().createStatement();
		st.execute("create table vchprint(batchno number, accsystypespec varchar2(60), acctdate varchar2(8), vchid number, vchno varchar2(20),"
				+ " appenum varchar2(5), remark varchar2(100), acctname varchar2(60), debitacctname varchar2(60), creditacctname varchar2(60),"
				+ " dc number, amt number(16,2), debitamt number(16,2), creditamt number(16,2), acctdirector varchar2(20), poster varchar2(20),"
				+ " auditor varchar2(20), creater varchar2(20), detailcount number)");
		for (int v = 1; v <= 2; v++) {
			int entries = v == 1 ? 2 : 8;
			for (int e = 1; e <= entries; e++) {
				st.execute("insert into vchprint values(1, 'ACCT-SYS', '20260315', " + v + ", 'V00" + v + "', '1', 'REMARK-" + v + "-" + e
						+ "', 'Cash', 'Cash', 'Bank', 1, " + (e * 10) + ", " + (e * 10) + ", 0, 'Dir', 'Poster', 'Auditor', 'Maker', " + entries + ")");
			}
		}
		st.execute("create table t_bcalprintlistset(schemaid number, acctsystype number, userid number, procode varchar2(20), attcode varchar2(20), value number)");
		String[] set = { "PAGE,WIDTH,210", "PAGE,HEIGHT,140", "MARGIN,LEFT,10", "MARGIN,TOP,10", "COL,COL1,50", "COL,COL2,60", "COL,COL3,35",
				"COL,COL4,35", "TITLE,HEIGHT,10", "DATE,HEIGHT,7", "ACCTSYSTYPE,HEIGHT,7", "HEADER,HEIGHT,8", "SUB,HEIGHT,8", "TOTAL,HEIGHT,8",
				"DIRECTOR,HEIGHT,8", "LINENUM,NUM,5", "VCHNUMPERPAGE,VCHNUM,1" };
		for (int i = 0; i < set.length; i++) {
			String[] s = set[i].split(",");
			st.execute("insert into t_bcalprintlistset values(1, 1, 1, '" + s[0] + "', '" + s[1] + "', " + s[2] + ")");
		}
		return new DelegatingDataSource(h2) {
			public Connection getConnection() throws SQLException {
				final Connection con = h2.getConnection();
				return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Connection.class }, (p, m, a) ->
						m.getName().equals("prepareCall") && ((String) a[0]).contains("GETVCHPRINT") ? cursorCall(con) : m.invoke(con, a));
			}
		};
	}

	private static CallableStatement cursorCall(Connection con) throws Exception {
		final PreparedStatement query = con.prepareStatement("select * from vchprint where batchno = ? order by vchid");
		final ResultSet[] cursor = new ResultSet[1];
		return (CallableStatement) Proxy.newProxyInstance(JasperDesignManagerTest.class.getClassLoader(), new Class[] { CallableStatement.class }, (p, m, a) -> {
			if (m.getName().equals("setLong")) query.setLong(1, (Long) a[1]);
			if (m.getName().equals("execute")) cursor[0] = query.executeQuery();
			return m.getName().equals("getObject") ? cursor[0] : m.getName().equals("execute") ? Boolean.TRUE : null;
		});
	}

	@Before
	public void setUp() throws Exception {
		ds = voucherDatabase("vchdesign");
	}

	private JasperPrint fill() throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest();
		req.addParameter("jrid", VOUCHER_JRID + "|userid:integer:1|acctsystype:integer:1|subdc:integer:0|ismerger:integer:0");
		req.addParameter("printid", "VOUCHER");
		LtJasperReportDTO dto = JasperDesignManager.getReport(req, ds);
		return dto.getJasperPrint();
	}

	@Test
	public void onePerSheetStartsEachVoucherOnItsOwnPages() throws Exception {
		JasperPrint print = fill();
		String xml = JasperExportManager.exportReportToXml(print);
		// five rows a page: voucher 1 (2 rows) on one page, voucher 2 (8 rows) on two
		assertEquals(3, print.getPages().size());
		assertEquals(397, print.getPageHeight());
		for (int e = 1; e <= 8; e++) assertTrue("REMARK-2-" + e, xml.contains("REMARK-2-" + e));
		assertTrue(xml.contains("REMARK-1-2") && xml.contains("V002"));
	}

	@Test
	public void twoPerSheetPagesTheVouchersBySixRows() throws Exception {
		ds.getConnection().createStatement().execute("update t_bcalprintlistset set value = 2 where procode = 'VCHNUMPERPAGE'");
		JasperPrint print = fill();
		String xml = JasperExportManager.exportReportToXml(print);
		// six rows a form, two forms an A4 sheet: V001, V002 1/2 on the first, V002 2/2 on the second
		assertEquals(842, print.getPageHeight());
		assertEquals(2, print.getPages().size());
		for (int e = 1; e <= 8; e++) assertTrue("REMARK-2-" + e, xml.contains("REMARK-2-" + e));
		assertTrue(xml.contains("REMARK-1-1"));
	}
}
