package com.zenmelin.rpt.jasper.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.PreparedStatement;
import java.util.Base64;

import org.junit.Test;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** P4: a jrxml stored Base64-encoded in t_rptmanager (engine 2), filled from the database and sent as HTML. */
public class LtHtmlManagerTest {

	@Test
	public void storedJrxmlIsFilledAndExportedAsHtml() throws Exception {
		SingleConnectionDataSource ds = new SingleConnectionDataSource("jdbc:h2:mem:lthtml;MODE=Oracle", "sa", "", true);
		ds.getConnection().createStatement().execute("create table t_rptmanager(reportid number(10), reportcode varchar2(50),"
				+ " reportspec varchar2(200), engine number(2), reportdatamodel blob)");
		ds.getConnection().createStatement().execute("create table t_glvoucherfm(vchid number(10), vchno varchar2(20), acctdate varchar2(8),"
				+ " remark varchar2(400), creater varchar2(60))");
		ds.getConnection().createStatement().execute("insert into t_glvoucherfm values(1, 'V-0001', '20260315', 'Office rent', 'Maker')");
		byte[] jrxml = Files.readAllBytes(Paths.get("004_jasper/src/main/webapp/report/zenmelin/jasper/jrxml/1.jrxml"));
		PreparedStatement ps = ds.getConnection().prepareStatement("insert into t_rptmanager values(?,?,?,?,?)");
		ps.setInt(1, 5);
		ps.setString(2, "VCHLIST");
		ps.setString(3, "Voucher list");
		ps.setInt(4, 2);
		ps.setBytes(5, Base64.getMimeEncoder().encode(jrxml));
		ps.executeUpdate();

		MockHttpServletResponse resp = new MockHttpServletResponse();
		LtHtmlManager.getReport(new MockHttpServletRequest(), resp, "HTML@title:string:x", "5", ds);
		String html = resp.getContentAsString();
		assertFalse(html, html.contains("模板调用错误"));
		assertTrue(html, html.contains("<html") && html.contains("V-0001") && html.contains("Office rent"));
	}
}
