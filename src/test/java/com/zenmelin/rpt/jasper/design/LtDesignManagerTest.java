package com.zenmelin.rpt.jasper.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenmelin.rpt.jasper.dto.LtJasperReportDTO;

import net.sf.jasperreports.engine.JasperExportManager;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** P4: the bcal voucher designs, journalize and detail, filled from the voucher rows. */
public class LtDesignManagerTest {

	private static LtJasperReportDTO report(String printid, String detailstype, String pageSetCookie) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest();
		req.addParameter("jrid", JasperDesignManagerTest.VOUCHER_JRID.replace("detailstype:integer:1", "detailstype:integer:" + detailstype)
				+ "|rowno:integer:0|colwidth:string:0,0,0,0");
		req.addParameter("printid", printid);
		if (pageSetCookie != null) req.addParameter("pageSetCookie", pageSetCookie);
		return LtDesignManager.getReport(req, JasperDesignManagerTest.voucherDatabase("ltdesign"));
	}

	@Test
	public void journalizeFormOnFirstOpen() throws Exception {
		LtJasperReportDTO dto = report("BCALVOUCHER_1", "1", null);
		assertTrue(dto.isFirstOpen());
		assertEquals("20,20,20,20,595,380", dto.getPageSet());
		String xml = JasperExportManager.exportReportToXml(dto.getJasperPrint());
		for (int e = 1; e <= 8; e++) assertTrue("REMARK-2-" + e, xml.contains("REMARK-2-" + e));
		assertTrue(xml.contains("REMARK-1-2") && xml.contains("V001"));
	}

	@Test
	public void detailFormTakesThePageFromTheCookie() throws Exception {
		LtJasperReportDTO dto = report("BCALVOUCHER_2", "2", "10,10,30,30,595,842");
		assertEquals("10,10,30,30,595,842", dto.getPageSet());
		assertEquals(10, dto.getJasperPrint().getLeftMargin().intValue());
		assertTrue(JasperExportManager.exportReportToXml(dto.getJasperPrint()).contains("REMARK-2-8"));
	}
}
