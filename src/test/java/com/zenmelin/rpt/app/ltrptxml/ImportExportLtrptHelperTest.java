/*
 * Drives the report management screen and its services to move report designs around. Exported
 * .ltrpt files are imported back under new codes, account reports get a backup that a reset
 * restores, and one report's design is copied onto another. Each result is then checked in the
 * database tables. All tests share one signed-in client and the `ReportManageWorkBook` opened once
 * for the class, and the template stored for report 1 at setup is the title text that the export,
 * import and copy checks look for. Several tests also compare the database session count before
 * and after a service call to show that no connection stays open.
 */
package com.zenmelin.rpt.app.ltrptxml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenmelin.rpt.app.ClientUser;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.function.IRptManage;
import com.zenmelin.rpt.app.ifmis.manage.importdata.IImportAndExportLtRptBPO;
import com.zenmelin.rpt.app.ifmis.manage.importdata.ImportAndExportReportDTO;
import com.zenmelin.rpt.app.ifmis.manage.importdata.PubParametersDTO;
import com.zenmelin.rpt.app.ifmis.manage.importdata.ReportCopyBO;
import com.zenmelin.rpt.app.view.rptmanage.ReportManageWorkBook;
import com.zenmelin.rpt.common.service.LtrptServer;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * A report exported to a .ltrpt file imports back as a new report, an account report with a backup that
 * 恢复报表默认值 restores it from; copying takes over another report's design.
 */
public class ImportExportLtrptHelperTest {

	/**
	 * Gives each test new folders for its export files; JUnit deletes them after the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static ReportManageWorkBook book;

	/**
	 * Runs once for the class and must come before any test. It signs in, stores a template for
	 * report 1, then opens management (openModel 8) and waits for its workbook.
	 */
	@BeforeClass
	public static void openManagement() throws Exception {
		// The template is stored through `parseRptDataModel` as Base64 of the jdbr XML, the same
		// call the account-report test uses later to save an edited template over an imported one.
		ClientUser.signIn();
		// report SZ001 gets a template with a title cell, as the designer saves one
		String jdbr = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><jdbr oldReportId=\"0\" reportId=\"1\"><sheet freezeCol=\"0\""
				+ " freezeRow=\"0\" showGrid=\"true\" title=\"\"><column width=\"80\"/><row height=\"20\" type=\"1\"><cell col=\"0\""
				+ " value=\"text\">科目发生额明细表</cell></row></sheet></jdbr>";
		((IImportAndExportLtRptBPO) Main.app.getBean("ImportAndExportLtRptService")).parseRptDataModel("1",
				Base64.getEncoder().encodeToString(jdbr.getBytes("UTF-8")));
		// `await` blocks until a `ReportManageWorkBook` is showing, so `book` is never read before
		// the screen exists.
		ClientUser.open("8");
		book = ClientUser.await(ReportManageWorkBook.class);
	}

	/** The template of the report, decoded. */
	private static String template(JdbcTemplate db, int reportId) throws Exception {
		// `REPORTDATAMODEL` holds the template as Base64 text.
		String model = (String) db.queryForObject("SELECT REPORTDATAMODEL FROM T_RPTMANAGER WHERE REPORTID = ?",
				new Object[] { Integer.valueOf(reportId) }, String.class);
		// The MIME decoder skips line breaks and other characters outside the Base64 alphabet,
		// which a plain decoder would reject, so a stored value that was wrapped still decodes.
		return new String(Base64.getMimeDecoder().decode(model), "UTF-8");
	}

	/** Imports the file through 导入报表 under the new code that the code dialog asks for. */
	private static void importAs(File file, Class<? extends Component> codeDialogType, String code) throws Exception {
		// The file is set before the button press, so it is already in place when the import needs
		// a file.
		ClientUser.file = file;
		ClientUser.press(ClientUser.button(book, "导入报表"));
		// The caller gives the dialog type, because a plain report and an account report ask for
		// the new code in different dialogs.
		Component codeDialog = ClientUser.await(codeDialogType);
		// Typing happens on the event thread through `onScreen`; the dialog's one text field takes
		// the new code.
		ClientUser.onScreen(() -> ClientUser.find(codeDialog, JTextField.class).setText(code));
		// `确定` is looked up in the window holding the code dialog, since `codeDialogType` may be a
		// component inside that window.
		ClientUser.press(ClientUser.button(SwingUtilities.getWindowAncestor(codeDialog), "确定"));
		// Waits for the message naming the new code, so the import has finished before the caller
		// queries the database.
		ClientUser.awaitMessage("导入的报表编码:" + code);
	}

	@Test
	public void anExportedReportImportsBackAsANewReportWithItsTemplateDataSourceAndParameter() throws Exception {
		File dir = tmp.newFolder();
		// Picks the 收支报表 group without naming a report; the export dialog's rows are ticked by
		// hand below.
		ClientUser.choose(book, "收支报表", null);
		// Export files are named from this path: exporting to `dir/SZ001` yields
		// `dir/SZ001.ltrpt`, which the import below reads.
		ClientUser.file = new File(dir, "SZ001");
		ClientUser.press(ClientUser.button(book, "导出报表"));
		final JTable reports = ClientUser.find(ClientUser.await(LtrptExportDialog.class), JTable.class);
		ClientUser.onScreen(new Runnable() {
			public void run() {
				for (int row = 0; row < reports.getRowCount(); row++) {
					// Column 2 holds the report code and column 1 the checkbox. Each row is ticked
					// only if its code is SZ001, so exactly one report is exported, matching
					// `成功导出报表[1]张`.
					reports.getModel().setValueAt(Boolean.valueOf("SZ001".equals(reports.getModel().getValueAt(row, 2))), row, 1);
				}
			}
		});
		// The same export dialog is awaited again to press its `确定`.
		ClientUser.press(ClientUser.button(ClientUser.await(LtrptExportDialog.class), "确定"));
		ClientUser.awaitMessage("成功导出报表[1]张");

		// the file's code is taken, so the user gives the imported report a new one
		importAs(new File(dir, "SZ001.ltrpt"), ImportRptMsgDialog.class, "SZ801");

		JdbcTemplate db = ClientUser.db();
		// `REPORTTYPEID` 2 picks the plain report, since account reports below use type 1.
		int id = db.queryForInt("SELECT REPORTID FROM T_RPTMANAGER WHERE REPORTCODE = 'SZ801' AND REPORTTYPEID = 2");
		Object[] report = { Integer.valueOf(id) };
		String model = template(db, id);
		// The imported template must carry the new report's own id while keeping the title cell
		// stored at setup.
		assertTrue(model, model.contains("reportId=\"" + id + "\"") && model.contains("科目发生额明细表"));
		// Data source 101 and the TERM parameter come over from SZ001 with the import.
		assertEquals(101, db.queryForInt("SELECT DATASOURCEID FROM T_LTRPTDSRL WHERE REPORTID = ?", report));
		assertEquals("TERM", db.queryForObject("SELECT PARAMETERNAME FROM T_RPTPARAMETER WHERE REPORTID = ?", report, String.class));
	}

	@Test
	public void anImportedAccountReportIsRestoredFromItsBackup() throws Exception {
		// Clears collected messages so the waits below are met only by this test's own export and
		// import.
		ClientUser.messages.clear();
		File dir = tmp.newFolder();
		// ZW001 is chosen in the book, so the export dialog is confirmed without ticking any row
		// and still exports one report.
		ClientUser.choose(book, "账务自定义报表", "ZW001");
		ClientUser.file = new File(dir, "ZW001");
		ClientUser.press(ClientUser.button(book, "导出报表"));
		ClientUser.press(ClientUser.button(ClientUser.await(LtrptExportDialog.class), "确定"));
		ClientUser.awaitMessage("成功导出报表[1]张");

		// An account report's import asks for its code in `ImpAccountDlg`, not
		// `ImportRptMsgDialog`.
		importAs(new File(dir, "ZW001.ltrpt"), ImpAccountDlg.class, "ZW801");
		ClientUser.messages.clear();

		JdbcTemplate db = ClientUser.db();
		int id = db.queryForInt("SELECT REPORTID FROM T_RPTMANAGER WHERE REPORTCODE = 'ZW801' AND REPORTTYPEID = 1");
		// `T_LTRPTGENCONFIG` maps the imported report's id (`KEYS`) to the id of its backup report
		// (`VALS`).
		int backup = db.queryForInt("SELECT VALS FROM T_LTRPTGENCONFIG WHERE KEYS = ?", new Object[] { String.valueOf(id) });
		// The backup is stored under the new code with the `%&LTACCRPT&%` prefix and `ENGINE` 99,
		// which is how it is told apart from ordinary reports.
		assertEquals("%&LTACCRPT&%ZW801 99", db.queryForObject("SELECT REPORTCODE || ' ' || ENGINE FROM T_RPTMANAGER WHERE REPORTID = ?",
				new Object[] { Integer.valueOf(backup) }, String.class));
		// Both the imported report and its backup are linked to data source 101, giving a count of
		// 2.
		assertEquals(2, db.queryForInt("SELECT COUNT(*) FROM T_LTRPTDSRL WHERE DATASOURCEID = 101 AND REPORTID IN (?, ?)",
				new Object[] { Integer.valueOf(id), Integer.valueOf(backup) }));

		// an edited template saved over it; 恢复报表默认值's call brings back the imported title and formulas, and finds
		// no backup for a report never imported
		IImportAndExportLtRptBPO bpo = (IImportAndExportLtRptBPO) Main.app.getBean("ImportAndExportLtRptService");
		// Replaces the title and the `=ds[DEBITAMT]` formula in the imported template and saves it
		// back. The restore must then undo both changes.
		bpo.parseRptDataModel(String.valueOf(id), Base64.getEncoder().encodeToString(template(db, id)
				.replace("科目发生额账表", "改过的标题").replace("=ds[DEBITAMT]", "=ds[TERM]").getBytes("UTF-8")));
		IRptManage restore = (IRptManage) Main.app.getBean("LTRptManageService");
		// An empty string is the success result; the template read back must hold the original
		// title and formula again.
		assertEquals("", restore.resetDefault(String.valueOf(id)));
		String model = template(db, id);
		assertTrue(model, model.contains("科目发生额账表") && model.contains("=ds[DEBITAMT]") && !model.contains("改过的标题"));
		// Report 9 was never imported, so it has no backup and `resetDefault` returns this message
		// instead of changing anything.
		assertEquals("没有找到导入时备份的报表", restore.resetDefault("9"));
	}

	@Test
	public void listingAnAccountReportForExportLeavesNoDatabaseSessionOpen() throws Exception {
		JdbcTemplate db = ClientUser.db();
		IRptManage manage = (IRptManage) Main.app.getBean("LTRptManageService");
		// Only an id and type 1 (account report) are set, which is all `hidenAccountRpt` is given
		// here.
		LtReportDTO account = new LtReportDTO();
		account.setReportid(9);
		account.setReporttypeid(1);
		String sessions = "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS";
		// Sessions are counted before the calls. Three repeated calls would show up as a higher
		// count if any call kept its connection.
		int before = db.queryForInt(sessions);
		for (int i = 0; i < 3; i++) {
			List<LtReportDTO> reports = new ArrayList<LtReportDTO>();
			reports.add(account);
			// ZW001 has its data source, so the export dialog keeps it
			assertEquals(1, manage.hidenAccountRpt(reports).size());
		}
		assertEquals(before, db.queryForInt(sessions));
	}

	@Test
	public void theExportDialogOpenedWithNothingChosenListsEachReportOnceAndUnchecked() throws Exception {
		// Opens the group, then clears both the tree and table selections on the event thread so
		// the export dialog starts with nothing chosen.
		ClientUser.choose(book, "收支报表", null);
		ClientUser.onScreen(() -> {
			book.getTree().clearSelection();
			book.table.clearSelection();
		});
		ClientUser.press(ClientUser.button(book, "导出报表"));
		final LtrptExportDialog export = ClientUser.await(LtrptExportDialog.class);
		final JTable reports = ClientUser.find(export, JTable.class);
		final List<Object> codes = new ArrayList<Object>();
		final List<Object> checked = new ArrayList<Object>();
		// Reads every row's code and tick on the event thread, then disposes the dialog so it does
		// not stay open for later tests.
		ClientUser.onScreen(() -> {
			for (int row = 0; row < reports.getRowCount(); row++) {
				codes.add(reports.getModel().getValueAt(row, 2));
				checked.add(reports.getModel().getValueAt(row, 1));
			}
			export.dispose();
		});
		// A code listed twice would make the set smaller than the list, so equal sizes mean each
		// report appears once.
		assertTrue(codes.toString(), !codes.isEmpty() && new HashSet<Object>(codes).size() == codes.size());
		assertTrue(checked.toString(), !checked.contains(Boolean.TRUE));
	}

	@Test
	public void copyingTakesOverTheDesignDataSourceAndParametersOfTheChosenReport() throws Exception {
		// ZB002 is the target chosen in the book; the source is picked in the copy dialog.
		ClientUser.choose(book, "账簿", "ZB002");
		ClientUser.press(ClientUser.button(book, "引用报表"));
		final LtrptCopyDialog copy = ClientUser.await(LtrptCopyDialog.class);
		ClientUser.onScreen(new Runnable() {
			public void run() {
				JTable reports = ClientUser.find(copy, JTable.class);
				for (int row = 0; row < reports.getRowCount(); row++) {
					// In the copy dialog the code is in column 1, unlike column 2 in the export
					// dialog; the SZ001 row is selected, not ticked.
					if ("SZ001".equals(reports.getModel().getValueAt(row, 1))) {
						reports.setRowSelectionInterval(row, row);
					}
				}
			}
		});
		ClientUser.press(ClientUser.button(copy, "确定"));
		ClientUser.awaitMessage("已将报表[SZ001]复制到报表ZB002");

		JdbcTemplate db = ClientUser.db();
		// Report 5 is checked as the copy target. Its template must keep its own id but contain
		// SZ001's title cell from setup.
		String model = template(db, 5);
		assertTrue(model, model.contains("reportId=\"5\"") && model.contains("科目发生额明细表"));
		assertEquals(101, db.queryForInt("SELECT DATASOURCEID FROM T_LTRPTDSRL WHERE REPORTID = 5"));
		assertEquals("TERM", db.queryForObject("SELECT PARAMETERNAME FROM T_RPTPARAMETER WHERE REPORTID = 5", String.class));
	}

	@Test
	public void eachPublicParameterNewHereComesWithAnImportedReport() throws Exception {
		IImportAndExportLtRptBPO bpo = (IImportAndExportLtRptBPO) Main.app.getBean("ImportAndExportLtRptService");
		// Exports report 1 to an in-memory DTO, then gives it an unused code, SZ802, so the import
		// adds a new report.
		ImportAndExportReportDTO report = bpo.exportReportDTO("1", false);
		report.getReportManage().setReportcode("SZ802");
		// the file brings two public parameters besides TERM and BDGAGENCY, which this database has
		for (String name : new String[] { "FUNDTYPE", "PAYTYPE" }) {
			PubParametersDTO pub = new PubParametersDTO();
			pub.setParametername(name);
			pub.setParalabel(name);
			pub.setRpttype(Integer.valueOf(7));
			pub.setDatasouretype(Integer.valueOf(3));
			pub.setDatasoure(name);
			pub.setControlType(Integer.valueOf(3));
			report.getPubParameterList().add(pub);
		}
		JdbcTemplate db = ClientUser.db();
		try {
			bpo.importReportDTO(report, false);
			// Exactly two rows means each new public parameter was created once.
			assertEquals(2, db.queryForInt("SELECT COUNT(*) FROM T_LTRPTPARAMETER WHERE PARAMETERNAME IN ('FUNDTYPE', 'PAYTYPE')"));
		} finally {
			// Removes the two parameters from both tables even when the assertion fails, so they
			// do not stay in the shared database for other tests.
			db.update("DELETE FROM T_RPTPARAMETER WHERE PARAMETERNAME IN ('FUNDTYPE', 'PAYTYPE')");
			db.update("DELETE FROM T_LTRPTPARAMETER WHERE PARAMETERNAME IN ('FUNDTYPE', 'PAYTYPE')");
		}
	}

	@Test
	public void deletingAnImportedReportByItsCodeLeavesNoDatabaseSessionOpen() throws Exception {
		IImportAndExportLtRptBPO bpo = (IImportAndExportLtRptBPO) Main.app.getBean("ImportAndExportLtRptService");
		ImportAndExportReportDTO report = bpo.exportReportDTO("1", false);
		report.getReportManage().setReportcode("SZ803");
		bpo.importReportDTO(report, false);
		JdbcTemplate db = ClientUser.db();
		String sessions = "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS";
		// Sessions are counted after the import, so only the delete's own connections are
		// compared.
		int before = db.queryForInt(sessions);
		bpo.delRptByCode("SZ803");
		// No row with code SZ803 may remain after `delRptByCode`.
		assertEquals(0, db.queryForInt("SELECT COUNT(*) FROM T_RPTMANAGER WHERE REPORTCODE = 'SZ803'"));
		assertEquals(before, db.queryForInt(sessions));
	}

	@Test
	public void aParameterAddedForACopyGoesToTheReportGiven() throws Exception {
		// the parameter carries no report id of its own
		LtRptParameterDTO parameter = new LtRptParameterDTO();
		parameter.setParametername("HSAGENCY");
		parameter.setParalabel("核算单位");
		parameter.setControltype(Integer.valueOf(3));
		((ReportCopyBO) LtrptServer.context().getBean("reportCopyBO")).addReportParameter("2", parameter);
		assertEquals(1, ClientUser.db().queryForInt("SELECT COUNT(*) FROM T_RPTPARAMETER WHERE REPORTID = 2 AND PARAMETERNAME = 'HSAGENCY'"));
	}

	@Test
	public void aParameterWithNoControlTypeIsAddedForACopy() throws Exception {
		LtRptParameterDTO parameter = new LtRptParameterDTO();
		parameter.setParametername("ACCTCODE");
		parameter.setParalabel("会计科目");
		((ReportCopyBO) LtrptServer.context().getBean("reportCopyBO")).addReportParameter("2", parameter);
		// The parameter leaves control type unset and is stored with `CONTROLTYPE` 0.
		assertEquals(0, ClientUser.db().queryForInt("SELECT CONTROLTYPE FROM T_RPTPARAMETER WHERE REPORTID = 2 AND PARAMETERNAME = 'ACCTCODE'"));
	}

	@Test
	public void anImportWhoseReportCannotBeAddedFailsAndLeavesTheReportWithThatCodeAlone() throws Exception {
		IImportAndExportLtRptBPO bpo = (IImportAndExportLtRptBPO) Main.app.getBean("ImportAndExportLtRptService");
		// an overwrite import of SZ003 while SZ003 is still there: its report id is taken
		ImportAndExportReportDTO report = bpo.exportReportDTO("3", true);
		Map imported = (Map) bpo.importReportDTO(report, true).get("IMPORTRPT");
		// An empty `reportId` in the `IMPORTRPT` map means no report was added.
		assertEquals("", imported.get("reportId"));
		// SZ003's existing single parameter row is left untouched by the failed import.
		assertEquals(1, ClientUser.db().queryForInt("SELECT COUNT(*) FROM T_RPTPARAMETER WHERE REPORTID = 3"));
	}
}
