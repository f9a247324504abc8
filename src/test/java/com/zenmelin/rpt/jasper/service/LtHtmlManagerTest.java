package com.zenmelin.rpt.jasper.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenmelin.rpt.common.service.LtrptServer;

import gov.calridor.framework.dao.MultiDataSource;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** P4: the jrxml stored in t_rptmanager (report 6, engine 2) filled from the server's database and sent as HTML. */
public class LtHtmlManagerTest {

	@Test
	public void storedJrxmlIsFilledAndExportedAsHtml() throws Exception {
		MultiDataSource ds = (MultiDataSource) LtrptServer.context().getBean("dataSource");
		MockHttpServletResponse resp = new MockHttpServletResponse();
		LtHtmlManager.getReport(new MockHttpServletRequest(), resp, "HTML@title:string:x", "6", ds.getDataSourceByYear("2026"));
		String html = resp.getContentAsString();
		assertFalse(html, html.contains("模板调用错误"));
		assertTrue(html, html.contains("<html") && html.contains("Vouchers") && html.contains("20260125"));
	}
}
