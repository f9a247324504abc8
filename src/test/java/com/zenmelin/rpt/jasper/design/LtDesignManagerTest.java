/*
 * Builds a servlet-style request carrying a jrid (design name, then name:type:value pairs joined
 * by |), a printid and an optional pageSetCookie. It passes the request, with the 2026 data source
 * from the MultiDataSource, to LtDesignManager.getReport. Each test checks the page-set string and
 * the filled JasperPrint exported to XML.
 */
package com.zenmelin.rpt.jasper.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenmelin.rpt.common.service.LtrptServer;
import com.zenmelin.rpt.jasper.dto.LtJasperReportDTO;

import gov.calridor.framework.dao.MultiDataSource;

import net.sf.jasperreports.engine.JasperExportManager;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** The bcal voucher designs, journalize and detail, filled from the server's database as its servlets hand it on. */
public class LtDesignManagerTest {

	private static LtJasperReportDTO report(String printid, String detailstype, String pageSetCookie) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest();
		// detailstype is the only pair that differs between the tests; the batch is always 1.
		req.addParameter("jrid", "LTJASPER_DESIGN_BCALVOUCHER@batchno:string:1|detailstype:integer:" + detailstype + "|accounttype:integer:1"
				+ "|templateprint:integer:0|totletype:integer:1|manager:integer:1|isdigest:integer:0|rowno:integer:0|colwidth:string:0,0,0,0");
		req.addParameter("printid", printid);
		// With a null cookie the parameter is left out, and the first-open case relies on that.
		if (pageSetCookie != null) req.addParameter("pageSetCookie", pageSetCookie);
		MultiDataSource ds = (MultiDataSource) LtrptServer.context().getBean("dataSource");
		return LtDesignManager.getReport(req, ds.getDataSourceByYear("2026"));
	}

	@Test
	public void journalizeFormOnFirstOpen() throws Exception {
		LtJasperReportDTO dto = report("BCALVOUCHER_1", "1", null);
		// With no cookie the report counts as opened for the first time and gets the page set
		// below.
		assertTrue(dto.isFirstOpen());
		assertEquals("20,20,20,20,595,380", dto.getPageSet());
		String xml = JasperExportManager.exportReportToXml(dto.getJasperPrint());
		assertTrue(xml.contains("收到财政拨款") && xml.contains("201,000.00") && xml.contains("003"));
	}

	@Test
	public void detailFormTakesThePageFromTheCookie() throws Exception {
		LtJasperReportDTO dto = report("BCALVOUCHER_2", "2", "10,10,30,30,595,842");
		assertEquals("10,10,30,30,595,842", dto.getPageSet());
		// The cookie's margins reach the filled print: the left margin is 10.
		assertEquals(10, dto.getJasperPrint().getLeftMargin().intValue());
		assertTrue(JasperExportManager.exportReportToXml(dto.getJasperPrint()).contains("支付办公费"));
	}

	@Test
	public void detailFormOnAB5Page() throws Exception {
		// Any six-number cookie passes through unchanged as the page set.
		LtJasperReportDTO dto = report("BCALVOUCHER_2", "2", "20,20,20,20,499,709");
		assertEquals("20,20,20,20,499,709", dto.getPageSet());
		assertTrue(JasperExportManager.exportReportToXml(dto.getJasperPrint()).contains("支付办公费"));
	}
}
