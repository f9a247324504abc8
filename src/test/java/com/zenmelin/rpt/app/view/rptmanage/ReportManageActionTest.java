/*
 * Exercises the report-management workbook against its database. A class-level set-up signs in,
 * opens menu 8 and keeps the workbook in a static field that all four tests share, so each test
 * first chooses its own type and report. Tests fill fields and click the workbook's actions inside
 * onScreen, then check T_RPTMANAGER and T_RPTPARAMETER through the JdbcTemplate from
 * ClientUser.db. The last test calls the ReportManageService bean directly, without the screen.
 */
package com.zenmelin.rpt.app.view.rptmanage;

import static org.junit.Assert.assertEquals;

import com.zenmelin.rpt.app.ClientUser;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.RptParamInterFaceViewDTO;

import java.awt.event.KeyEvent;
import java.util.Map;


import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/** Report management (menu 报表管理) saves new groups and reports and keeps deleted ones in the recycle bin. */
public class ReportManageActionTest {

	/**
	 * The one open workbook that every test drives; rows the tests save, such as SZG9 and SZ901,
	 * stay in the database for the tests that run after.
	 */
	private static ReportManageWorkBook book;

	@BeforeClass
	public static void openManagement() throws Exception {
		ClientUser.signIn();
		ClientUser.open("8");
		book = ClientUser.await(ReportManageWorkBook.class);
	}

	/**
	 * Fills code, name and group and clicks save in a single onScreen call, so the save sees all
	 * three values together; the tests pass an empty group where the record is to sit in no group.
	 */
	private static void save(final String code, final String name, final String group) throws Exception {
		ClientUser.onScreen(new Runnable() {
			public void run() {
				book.reportCode.setText(code);
				book.reportName.setText(name);
				book.comboReportGroup.setSelectedItem(group);
				book.saveAction.doClick();
			}
		});
	}

	@Test
	public void savesANewGroupAndAReportInItButRefusesATakenCode() throws Exception {
		JdbcTemplate db = ClientUser.db();
		ClientUser.choose(book, "收支报表", null);
		ClientUser.onScreen(new Runnable() {
			public void run() {
				book.groupAction.doClick();
			}
		});
		save("SZG9", "月报组", "");
		// A group saved under 收支报表 gets REPORTTYPEID 2, ISGROUP 1 and a RPTGROUPID equal to its
		// own REPORTID; building both sides as one list string reports all three values in a
		// single failure.
		Map group = db.queryForMap("SELECT REPORTID, REPORTTYPEID, ISGROUP, RPTGROUPID FROM T_RPTMANAGER WHERE REPORTCODE = 'SZG9'");
		assertEquals("[2, 1, " + group.get("REPORTID") + "]", "[" + group.get("REPORTTYPEID") + ", " + group.get("ISGROUP") + ", "
				+ group.get("RPTGROUPID") + "]");

		ClientUser.onScreen(new Runnable() {
			public void run() {
				book.addrptAction.doClick();
			}
		});
		save("SZ001", "月度收支表", "月报组");
		// SZ001 is already taken, so this save must raise the message instead of inserting; the
		// count of 1 below confirms that only the SZ901 row carries this name.
		ClientUser.awaitMessage("报表编码已经存在！");
		save("SZ901", "月度收支表", "月报组");
		assertEquals(group.get("REPORTID").toString(), db.queryForObject(
				"SELECT RPTGROUPID FROM T_RPTMANAGER WHERE REPORTCODE = 'SZ901' AND REPORTSPEC = '月度收支表'", String.class));
		assertEquals(1, db.queryForInt("SELECT COUNT(*) FROM T_RPTMANAGER WHERE REPORTSPEC = '月度收支表'"));
		// the public parameters of the report type come with the new report
		assertEquals(1, db.queryForInt("SELECT COUNT(*) FROM T_RPTPARAMETER p, T_RPTMANAGER r WHERE p.REPORTID = r.REPORTID"
				+ " AND r.REPORTCODE = 'SZ901' AND p.PARAMETERNAME = 'TERM'"));
	}

	@Test
	public void aReportWithoutANameGetsOneUnderAMenuControlledSystem() throws Exception {
		JdbcTemplate db = ClientUser.db();
		// Turns on ISCTRLRIGHT for account system 1 for this test only; the finally block turns it
		// off again whatever the outcome, so the other tests see it off.
		db.update("UPDATE T_FMACCOUNTSYSTEMTYPE SET ISCTRLRIGHT = 1 WHERE ACCTSYSTYPEID = 1");
		try {
			// Clearing REPORTSPEC produces the nameless report that the save must fill in.
			db.update("UPDATE T_RPTMANAGER SET REPORTSPEC = NULL WHERE REPORTCODE = 'SZ002'");
			ClientUser.choose(book, "收支报表", "SZ002");
			// a key in the code field, as a user edits the report, makes it savable
			ClientUser.onScreen(new Runnable() {
				public void run() {
					// The key event is dispatched straight to the field, so its listeners run
					// without a real keystroke.
					book.reportCode.dispatchEvent(new KeyEvent(book.reportCode, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED));
				}
			});
			save("SZ002", "科目月度发生额表", "");
			assertEquals("科目月度发生额表", db.queryForObject("SELECT REPORTSPEC FROM T_RPTMANAGER WHERE REPORTCODE = 'SZ002'", String.class));
		} finally {
			db.update("UPDATE T_FMACCOUNTSYSTEMTYPE SET ISCTRLRIGHT = 0 WHERE ACCTSYSTYPEID = 1");
		}
	}

	@Test
	public void aDeletedReportWaitsInTheRecycleBinUntilRecovered() throws Exception {
		JdbcTemplate db = ClientUser.db();
		ClientUser.choose(book, "收支报表", "SZ003");
		ClientUser.onScreen(new Runnable() {
			public void run() {
				book.deleteAction.doClick();
			}
		});
		// Deleting sets DELETETYPE to 1 instead of removing the row, which is why recovery can
		// still find the report under RECYCLE_STRING.
		assertEquals(1, db.queryForInt("SELECT DELETETYPE FROM T_RPTMANAGER WHERE REPORTCODE = 'SZ003'"));

		ClientUser.choose(book, ReportManageWorkBook.RECYCLE_STRING, "SZ003");
		ClientUser.onScreen(new Runnable() {
			public void run() {
				book.recoveryAction.doClick();
			}
		});
		// Recovery sets DELETETYPE back to 0, and choosing the report under its type again fills
		// the code field, which proves it is listed there once more.
		assertEquals(0, db.queryForInt("SELECT DELETETYPE FROM T_RPTMANAGER WHERE REPORTCODE = 'SZ003'"));
		ClientUser.choose(book, "收支报表", "SZ003");
		assertEquals("SZ003", book.reportCode.getText());
	}

	@Test
	public void aQueryConditionOnAnElementIsListedWithTheElementsName() throws Exception {
		// report 1's TERM condition takes its values from the element TERM (data source type 3)
		IReportManage manage = (IReportManage) Main.app.getBean("ReportManageService");
		// The first query condition set for report 1 is its TERM condition, whose data-source name
		// comes back as the element's display name.
		RptParamInterFaceViewDTO term = (RptParamInterFaceViewDTO) manage.listReportQueryConSet("1").get(0);
		assertEquals("会计期间", term.getDatasourename());
	}
}
