/*
 * Drives ReportSetIndexPage directly with mock requests and responses against the running server's
 * database. The first test checks the left index tree and the type and creator translations. The
 * second test saves an update and an addition, then removes the added report, and checks each step
 * with SQL on T_RPTMANAGER. The removal uses the REPORTID that the first save wrote, so both saves
 * must run in that order within one test.
 */
package com.zenmelin.rpt.common.page;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.zenmelin.rpt.common.service.LtrptServer;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;

import gov.calridor.fasp2.sec.syncuserinfo.UserSyncManager;

/** The report-set page as the page server calls it, for the signed-in admin, over the server's root context. */
public class ReportSetIndexPageTest {

	/**
	 * Set once in server() before any test, and shared by both tests to read T_RPTMANAGER
	 * directly.
	 */
	private static JdbcTemplate db;

	@BeforeClass
	public static void server() throws Exception {
		db = new JdbcTemplate((DataSource) LtrptServer.context().getBean("dataSource"));
		// Admin becomes the current user for the page's calls; the save test expects the added
		// report's CREATER to be 1, which translateCreater maps to 系统管理员.
		new UserSyncManager().setUser("admin");
	}

	/**
	 * Builds a raw HashMap from alternating keys and values, so map("type", "4") gives {type=4}.
	 * An odd number of arguments throws ArrayIndexOutOfBoundsException on the last key, and a
	 * repeated key keeps its last value.
	 */
	private static HashMap map(Object... keyValues) {
		HashMap map = new HashMap();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	@Test
	public void indexTreeAndTranslationsShowThePrintReportTypesAndUsers() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		ReportSetIndexPage page = new ReportSetIndexPage();
		page.index(request, new MockHttpServletResponse(), new HashMap());
		// index() leaves the tree in the leftconfig request attribute; its datas list holds two
		// nodes, the second being the print-report type with guid 4.
		List nodes = (List) ((Map) request.getAttribute("leftconfig")).get("datas");
		assertEquals(2, nodes.size());
		assertEquals("打印报表", ((Map) nodes.get(1)).get("name"));
		assertEquals("4", ((Map) nodes.get(1)).get("guid"));
		// Each translation row is an array of code, name and a third entry that is null for these
		// rows.
		assertEquals(Arrays.asList("4", "打印报表", null), Arrays.asList(page.translateType()[0]));
		assertEquals(Arrays.asList("1", "系统管理员", null), Arrays.asList(page.translateCreater()[0]));
	}

	@Test
	public void saveReportsWritesChangesAdditionsAndRemovals() throws Exception {
		ReportSetIndexPage page = new ReportSetIndexPage();
		// One call carries all three lists. The update entry wraps the edited row under nowData,
		// the add entry has no reportid yet, and remove is empty.
		Map saved = page.saveReports(map("type", "4", "remove", new ArrayList(),
				"update", Arrays.asList(map("nowData", map("reportid", "6", "reporttypeid", "4", "reportcode", "PR001", "reportspec", "凭证清单(修订)"))),
				"add", Arrays.asList(map("reportcode", "PR002", "reportspec", "拨款单清单"))));
		assertEquals(Boolean.TRUE, saved.get("issuccess"));
		assertEquals(2, ((List) saved.get("newreports")).size());
		assertEquals("凭证清单(修订)", db.queryForObject("SELECT REPORTSPEC FROM T_RPTMANAGER WHERE REPORTID = 6", String.class));
		Map added = db.queryForMap("SELECT REPORTID, ENGINE, CREATER FROM T_RPTMANAGER WHERE REPORTCODE = 'PR002'");
		// ENGINE and CREATER are joined with a space so that one assertion checks both: engine 2
		// and creator 1.
		assertEquals("2 1", added.get("ENGINE") + " " + added.get("CREATER"));

		// The second save only removes a report, by the REPORTID read back for PR002; afterwards
		// newreports for type 4 lists just PR001.
		saved = page.saveReports(map("type", "4", "update", new ArrayList(), "add", new ArrayList(),
				"remove", Arrays.asList(map("reportid", added.get("REPORTID").toString(), "reporttypeid", "4"))));
		assertEquals("PR001", ((LtReportDTO) ((List) saved.get("newreports")).get(0)).getReportcode());
		assertEquals(1, ((List) saved.get("newreports")).size());
		assertEquals(0, db.queryForInt("SELECT COUNT(*) FROM T_RPTMANAGER WHERE REPORTCODE = 'PR002'"));
	}
}
