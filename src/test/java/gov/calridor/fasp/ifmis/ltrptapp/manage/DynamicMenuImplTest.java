/*
 * Feeds DynamicMenuImpl a list of menus under parent 2000 built per test, and reads back only the
 * entries the hook appends after them, each as "parent name". A second user without the report
 * manager role is inserted once for the class, so the tests compare that user with admin. The
 * expected results put the reports under entry 2003 when it is given and under the last given menu
 * when it is not. The last test also compares the database session count before and after the
 * call.
 */
package gov.calridor.fasp.ifmis.ltrptapp.manage;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.zenmelin.rpt.common.service.LtrptServer;

import gov.calridor.fasp2.ca.menu.MenuDTO;
import gov.calridor.fasp2.sec.syncuserinfo.UserSyncManager;

/** The platform hands the report hook the menus of the accounting system (menu 2000) of the signed-in user. */
public class DynamicMenuImplTest {

	private static DataSource ds;

	@BeforeClass
	public static void server() throws Exception {
		// The one data source shared by the setup insert, the hook and the session count.
		ds = (DataSource) LtrptServer.context().getBean("dataSource");
		// a second user, without the report manager role
		new JdbcTemplate(ds).update("INSERT INTO FASP_T_CAUSER (GUID, NAME, USERID, CODE, PASSWORD, USERTYPE) VALUES ('2', '出纳', 2, 'clerk', 'clerk', 1)");
	}

	private static List<String> menusFor(String user, String... idNames) throws Exception {
		// Sets the user whose menus are asked for, before the hook is built and run.
		new UserSyncManager().setUser(user);
		// Left raw because the hook appends to this same list; the entries it adds are read back
		// from it below.
		List menus = new ArrayList();
		for (String idName : idNames) {
			MenuDTO m = new MenuDTO();
			// Each argument is "id name", split on the space: "2003 报表管理" gives the guid 2003 and
			// the name after it.
			m.setGuid(idName.split(" ")[0]);
			m.setParentid("2000");
			m.setName(idName.split(" ")[1]);
			menus.add(m);
		}
		DynamicMenuImpl hook = new DynamicMenuImpl();
		// The data source is set before addDynamicMenus, which is the call that produces the
		// entries.
		hook.setDataSource(ds);
		hook.addDynamicMenus(menus);
		List<String> added = new ArrayList<String>();
		// The sublist from idNames.length on skips the menus passed in, so only appended entries
		// are returned.
		for (Object o : menus.subList(idNames.length, menus.size())) {
			added.add(((MenuDTO) o).getParentid() + " " + ((MenuDTO) o).getName());
		}
		return added;
	}

	@Test
	public void theReportManagerGetsEveryReportOfTheSystemUnderTheManagerEntry() throws Exception {
		List<String> expected = new ArrayList<String>();
		expected.add("2003 凭证汇总表");
		expected.add("2003 科目日报表");
		assertEquals(expected, menusFor("admin", "2001 账簿查询", "2002 凭证管理", "2003 报表管理"));
	}

	@Test
	public void anotherUserGetsOnlyThePublicReports() throws Exception {
		// Same menus as the admin case, but the clerk is expected to get one report instead of
		// two.
		List<String> expected = new ArrayList<String>();
		expected.add("2003 凭证汇总表");
		assertEquals(expected, menusFor("clerk", "2001 账簿查询", "2002 凭证管理", "2003 报表管理"));
	}

	@Test
	public void aSystemWithoutAManagerEntryGetsItsReportsUnderItsLastMenu() throws Exception {
		List<String> expected = new ArrayList<String>();
		expected.add("2002 凭证汇总表");
		expected.add("2002 科目日报表");
		assertEquals(expected, menusFor("admin", "2001 账簿查询", "2002 凭证管理"));
	}

	@Test
	public void buildingTheMenusLeavesNoDatabaseSessionOpen() throws Exception {
		JdbcTemplate db = new JdbcTemplate(ds);
		String sessions = "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS";
		// Counts sessions before and after; an equal count shows the hook's work left none open,
		// and the size check confirms the clerk still got one entry.
		int before = db.queryForInt(sessions);
		assertEquals(1, menusFor("clerk", "2001 账簿查询", "2002 凭证管理", "2003 报表管理").size());
		assertEquals(before, db.queryForInt(sessions));
	}
}
