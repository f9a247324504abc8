/*
 * Drives the lTAccountRptImpl bean from the server context and checks the database with SQL after
 * each call. The first test creates report SZ101 from data source 101, expects two TERM
 * parameters, renames it, finds it in the listing of that source under the new name, deletes it
 * and checks that the manager, relation and parameter tables hold no row of it. The second test
 * saves SZ102 twice, expects the second save to be refused with a message and nothing more stored,
 * and removes what it saved in a finally block.
 */
package gov.calridor.fasp.ifmis.ltrptapp.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import gov.calridor.fasp.AppException;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.zenmelin.rpt.common.service.LtrptServer;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;

/** The platform makes a report from data source 101, renames it and deletes it, through the server's bean. */
public class LTAccountRptImplTest {

	@Test
	public void aReportFromADataSourceIsCreatedRenamedAndDeleted() throws Exception {
		ApplicationContext context = LtrptServer.context();
		JdbcTemplate db = new JdbcTemplate((DataSource) context.getBean("dataSource"));
		LTAccountRptImpl reports = (LTAccountRptImpl) context.getBean("lTAccountRptImpl");

		assertEquals("添加成功!", reports.saveDataSourceReport(101, report("SZ101")));
		// The new report's id is read back by its code and concatenated into the later SQL.
		String id = db.queryForObject("SELECT REPORTID FROM RPT_T_MANAGER WHERE REPORTCODE = 'SZ101'", String.class).toString();
		// the root type's common parameter and the data source's query condition
		assertEquals(2, db.queryForInt("SELECT COUNT(*) FROM RPT_T_PARAMETER WHERE REPORTID = " + id + " AND PARAMETERNAME = 'TERM'"));
		// After the rename, the listing of data source 101 is searched with contains, since other
		// reports of that source may be listed too; the failure message prints the whole list.
		reports.updataRptNameByid(id, "凭证分录查询表");
		List<String> ofSource = new ArrayList<String>();
		for (Object o : reports.getDataSourceReport(101)) {
			ofSource.add(((LtReportDTO) o).getReportcode() + " " + ((LtReportDTO) o).getReportspec());
		}
		assertTrue(ofSource.toString(), ofSource.contains("SZ101 凭证分录查询表"));

		// The delete must report true, and then none of the three tables may keep a row with this
		// id.
		assertTrue(reports.delReportById(id));
		assertEquals(0, db.queryForInt("SELECT COUNT(*) FROM RPT_T_MANAGER WHERE REPORTID = " + id));
		assertEquals(0, db.queryForInt("SELECT COUNT(*) FROM RPT_T_DSRL WHERE REPORTID = " + id));
		assertEquals(0, db.queryForInt("SELECT COUNT(*) FROM RPT_T_PARAMETER WHERE REPORTID = " + id));
	}

	@Test
	public void aSecondReportWithTheSameCodeIsRefusedAndNotStored() throws Exception {
		ApplicationContext context = LtrptServer.context();
		JdbcTemplate db = new JdbcTemplate((DataSource) context.getBean("dataSource"));
		LTAccountRptImpl reports = (LTAccountRptImpl) context.getBean("lTAccountRptImpl");
		// The finally block removes the SZ102 rows even when an assertion fails, so a later run
		// does not meet the refusal on its first save.
		try {
			reports.saveCommDataSourceReport(101, report("SZ102"));
			try {
				// The same code a second time must throw AppException; reaching fail means it was
				// stored.
				reports.saveCommDataSourceReport(101, report("SZ102"));
				fail("a second report SZ102 was saved");
			} catch (AppException e) {
				assertEquals("存在相同的报表编码:SZ102", e.getMessage());
			}
			// Exactly one row: the refused save added none.
			assertEquals(1, db.queryForInt("SELECT COUNT(*) FROM RPT_T_MANAGER WHERE REPORTCODE = 'SZ102'"));
		} finally {
			// Deletes every report with code SZ102, whether none, one or more were stored.
			for (Object id : db.queryForList("SELECT REPORTID FROM RPT_T_MANAGER WHERE REPORTCODE = 'SZ102'", String.class)) {
				reports.delReportById((String) id);
			}
		}
	}

	/**
	 * Every field but the code is fixed, so two calls with one code differ only in that code.
	 */
	private static LtReportDTO report(String code) {
		LtReportDTO rpt = new LtReportDTO();
		rpt.setReporttypeid(2);
		rpt.setReportcode(code);
		rpt.setReportspec("凭证分录表");
		rpt.setAmtunit(1);
		rpt.setShowmenu(1);
		rpt.setIsgroup(0);
		rpt.setIspublic(1);
		rpt.setCreater(1);
		return rpt;
	}
}
