/*
 * End-to-end tests of the simple report viewer that sign in, set RptAppUtil's open-model static
 * and drive the viewer through ClientUser helpers. The main test picks a period, queries and
 * checks the grid against the database. It then compares the XLS and PDF exports with the grid
 * cell by cell and reopens the report to see the period restored. Another test saves a generated
 * template with DbrWriter and opens it through MultisheetReportHelper to check the float-style
 * map. A third opens the query-condition dialog and presses a picker button. viewer, field and
 * text locate windows, find named fields and normalise cells for comparison.
 */
package com.zenmelin.rpt.app.view.rptview.simplerpt;

import static com.zenmelin.rpt.app.ClientUser.answer;
import static com.zenmelin.rpt.app.ClientUser.button;
import static com.zenmelin.rpt.app.ClientUser.dialog;
import static com.zenmelin.rpt.app.ClientUser.find;
import static com.zenmelin.rpt.app.ClientUser.findAll;
import static com.zenmelin.rpt.app.ClientUser.onScreen;
import static com.zenmelin.rpt.app.ClientUser.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.ClientUser;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.view.ReportQueryConSet;
import com.zenmelin.rpt.app.view.rptview.multisheet.MultisheetReportHelper;
import com.zenmelin.rpt.common.service.LtrptServer;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;

import javax.sql.DataSource;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import jdbreport.design.model.xml.DbrWriter;
import jdbreport.grid.JReportGrid;
import jdbreport.model.JReportModel;
import jdbreport.model.ReportBook;
import jdbreport.util.RptAppUtil;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The viewer of report 1 as openModel 1 opens it: a period picked with the condition's picker,
 * the query fills the grid with the server's rows for it, the XLS and PDF exports hold the shown
 * cells, and the picked period comes back when the report is opened again.
 */
public class SimpleReportViewerPaneTest {

	/**
	 * Polls up to 300 times, 100 ms apart, until at least count showing viewers hold a grid, then
	 * returns the count-th in Window.getWindows order. For example, count 2 after a reopen returns
	 * the second one listed. The 500 ms sleep and empty onScreen give pending event-thread work
	 * time to run first.
	 */
	private static SimpleReportViewer viewer(int count) throws Exception {
		for (int i = 0; i < 300; i++) {
			onScreen(() -> { });
			java.util.List<SimpleReportViewer> shown = new java.util.ArrayList<SimpleReportViewer>();
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				if (w instanceof SimpleReportViewer && w.isShowing() && !findAll(w, JReportGrid.class).isEmpty()) {
					shown.add((SimpleReportViewer) w);
				}
			}
			if (shown.size() >= count) {
				Thread.sleep(500);
				onScreen(() -> { });
				return shown.get(count - 1);
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no viewer");
	}

	/**
	 * Matches by component name rather than by label, for example the condition field named TERM;
	 * the AssertionError names the field that is missing.
	 */
	private static JTextField field(SimpleReportViewer viewer, String name) {
		for (JTextField f : findAll(viewer, JTextField.class)) {
			if (name.equals(f.getName())) {
				return f;
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** A shown cell as text; numbers without trailing zeros. */
	private static String text(Object value) {
		// Null becomes empty. A numeric text such as 12.50 becomes 12.5 and 100.00 becomes 100,
		// with toPlainString avoiding 1E+2. Text that BigDecimal cannot parse comes back trimmed.
		String s = value == null ? "" : value.toString().trim();
		try {
			return new BigDecimal(s).stripTrailingZeros().toPlainString();
		} catch (NumberFormatException e) {
			return s;
		}
	}

	@Test
	public void queryFillsTheGridWithServerRowsAndTheExportHoldsThem() throws Exception {
		ClientUser.signIn("1");
		// These statics are set before the report is opened, since the viewer opens under them.
		RptAppUtil.currentOpenModel = "1";
		RptAppUtil.year = Application.year = "2026";
		// Expected counts and sums come from the server context's dataSource bean, the same
		// database the query reads.
		JdbcTemplate db = new JdbcTemplate((DataSource) LtrptServer.context().getBean("dataSource"));

		Main.openReportBsViewByReportid("1", null);
		SimpleReportViewer viewer = viewer(1);

		// the period is picked in the condition's element tree
		press(button(viewer, "."));
		JDialog picker = dialog(null, JTree.class);
		onScreen(() -> {
			JTree tree = find(picker, JTree.class);
			for (int r = 0; r < tree.getRowCount(); r++) {
				if (String.valueOf(tree.getPathForRow(r).getLastPathComponent()).startsWith("02-")) {
					tree.setSelectionRow(r);
				}
			}
		});
		press(button(picker, jdbreport.grid.Messages.getString("CellEditorPanel.ok_text")));
		ClientUser.waitClosed(picker);
		assertEquals("02-2月", field(viewer, "TERM").getText());

		javax.swing.AbstractButton query = button(viewer, "查　询");
		press(query);
		JReportModel model = find(viewer, JReportGrid.class).getReportModel();
		for (int i = 0; i < 300 && (model.getRowCount() <= 4 || !query.isEnabled()); i++) {
			Thread.sleep(100);
		}
		onScreen(() -> { });
		int records = db.queryForInt("SELECT COUNT(*) FROM VW_GLRECORD_AND_YEARINIT WHERE TERM = 2");
		// title, head, the dataset's total row, the period's records, the footer
		assertEquals(3 + records + 1, model.getRowCount());
		BigDecimal debit = BigDecimal.ZERO;
		// Records fill rows 3 to 3 + records - 1, and their column-3 debits must sum to the view's
		// SUM(DEBITAMT) for TERM 2.
		for (int r = 3; r < 3 + records; r++) {
			assertEquals("2月", model.getValueAt(r, 0));
			debit = debit.add(new BigDecimal(model.getValueAt(r, 3).toString()));
		}
		assertEquals(0, debit.compareTo((BigDecimal) db.queryForObject(
				"SELECT SUM(DEBITAMT) FROM VW_GLRECORD_AND_YEARINIT WHERE TERM = 2", BigDecimal.class)));

		// the XLS export holds the cells shown
		File xls = File.createTempFile("report1", ".xls");
		// createTempFile creates the file, so it is deleted before the chooser is handed its path.
		xls.delete();
		press(button(viewer, "导出XLS"));
		JDialog save = dialog(null, JFileChooser.class);
		onScreen(() -> {
			JFileChooser chooser = find(save, JFileChooser.class);
			chooser.setSelectedFile(xls);
			chooser.approveSelection();
		});
		// The confirmation message must end with the saved path; answer closes it with OK.
		assertTrue(answer(JOptionPane.OK_OPTION).endsWith(xls.getPath()));
		HSSFSheet sheet = new HSSFWorkbook(new FileInputStream(xls)).getSheetAt(0);
		// Row 0, the title, is skipped. Missing rows or cells compare as empty, and numeric cells
		// read as doubles go through text, so 12.50 in the grid matches 12.5 in the sheet.
		for (int r = 1; r < model.getRowCount(); r++) {
			HSSFRow row = sheet.getRow(r);
			for (int c = 0; c < model.getColumnCount(); c++) {
				HSSFCell cell = row == null ? null : row.getCell(c);
				Object exported = cell == null ? "" : cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC
						? (Object) BigDecimal.valueOf(cell.getNumericCellValue()) : cell.getStringCellValue();
				assertEquals("row " + r + " column " + c, text(model.getValueAt(r, c)), text(exported));
			}
		}

		// the PDF draws the shown cells: the title, headings, names and the period's name
		File pdf = new File(xls.getPath().replace(".xls", ".pdf"));
		press(button(viewer, "导出PDF"));
		ClientUser.saveAs(pdf);
		assertTrue(answer(JOptionPane.OK_OPTION).endsWith(pdf.getPath()));
		// Only page 1 is read, so every grid row must fit on it; each row's non-empty cells,
		// joined by single spaces, must appear in the extracted text.
		String pdfText = new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1);
		for (int r = 0; r < model.getRowCount(); r++) {
			String line = "";
			for (int c = 0; c < model.getColumnCount(); c++) {
				line += text(model.getValueAt(r, c)).isEmpty() ? "" : " " + text(model.getValueAt(r, c));
			}
			assertTrue(pdfText, pdfText.contains(line.trim()));
		}

		// opened again, the viewer shows the period last queried
		Main.openReportBsViewByReportid("1", null);
		assertEquals("02-2月", field(viewer(2), "TERM").getText());
	}

	/** A template of 12 rows and 13 columns keeps the float style of row 1, column 12 apart from that of row 11, column 2. */
	@Test
	public void theFloatStylesOfALargeTemplateStayApart() throws Exception {
		ClientUser.signIn("1");
		RptAppUtil.currentOpenModel = "1";
		JReportModel sheet = new JReportModel(12, 13);
		// The two cells get different style ids, so the check below fails if one overwrote the
		// other in the map.
		sheet.getReportCell(1, 12).setStyleId("head");
		sheet.getReportCell(11, 2).setStyleId("foot");
		ReportBook book = new ReportBook();
		book.setReportModels(java.util.Arrays.asList(sheet));
		book.setTemperReportID(9901);
		File file = File.createTempFile("large", ".jdbr");
		new DbrWriter().save(file, book);
		MultisheetReportHelper.showOneReport(file, "", null);
		// The map is keyed by RptAppUtil.year concatenated with 9901, the id given to
		// setTemperReportID.
		java.util.Map styles = MultisheetReportHelper.floatStyleMapByID.get(RptAppUtil.year + 9901);
		assertTrue(styles.containsValue("head") && styles.containsValue("foot"));
	}

	/** In the query condition set-up, the maximum range button of report 2's period (no default value) opens its picker. */
	@Test
	public void maximumRangePickerOpensForAConditionWithoutDefault() throws Exception {
		ClientUser.signIn("1");
		// invokeLater means the test thread does not wait on showDialog and goes on to find the
		// dialog by its title.
		SwingUtilities.invokeLater(() -> new ReportQueryConSet("2").showDialog(null));
		JDialog set = dialog("报表查询条件设置", null);
		onScreen(() -> {
			JTable conditions = find(set, JTable.class);
			// Editing row 0, column 12 makes the cell's button the table's editor component, which
			// is then pressed to open the picker.
			conditions.editCellAt(0, 12);
			press((javax.swing.AbstractButton) conditions.getEditorComponent());
		});
		JDialog picker = dialog(null, JTree.class);
		// Cancel closes the picker without a selection, after which the set-up dialog is hidden.
		press(button(picker, jdbreport.grid.Messages.getString("CellEditorPanel.cancel_text")));
		ClientUser.waitClosed(picker);
		onScreen(() -> set.setVisible(false));
	}
}
