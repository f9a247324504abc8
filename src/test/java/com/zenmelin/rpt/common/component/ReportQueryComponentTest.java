/*
 * Starts the report server's web application and calls ReportQueryComponent.loadComponent with a
 * mock request, a mock response and an empty map. It finds the type named 收支报表 in the returned
 * datas list. It then checks that type's child reports: there are three, and the first is 科目发生额明细表
 * with rptid 1.
 */
package com.zenmelin.rpt.common.component;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.zenmelin.rpt.common.service.LtrptServer;

/** The report index page's query component lists each report type of the report engine with its reports. */
public class ReportQueryComponentTest {

	@Test
	public void loadComponentListsTheTypesWithTheirReports() throws Exception {
		// context() is called only for its side effect: the first call in this JVM starts the web
		// application, and the returned context is not used here.
		LtrptServer.context();
		Map model = new ReportQueryComponent().loadComponent(new MockHttpServletRequest(), new MockHttpServletResponse(), new HashMap());
		Map incomes = null;
		for (Object o : (List) model.get("datas")) {
			// The conditional keeps the last entry named 收支报表; if no entry matches, incomes stays
			// null and the child lookup below throws NullPointerException.
			incomes = "收支报表".equals(((Map) o).get("name")) ? (Map) o : incomes;
		}
		List reports = (List) incomes.get("child");
		assertEquals(3, reports.size());
		assertEquals("科目发生额明细表", ((Map) reports.get(0)).get("name"));
		assertEquals(Integer.valueOf(1), ((Map) reports.get(0)).get("rptid"));
	}
}
