/*
 * Opens the general ledger for account 100201 once for the class, queries it, and drives its tool
 * bar in every test on the same frame. open() builds the expected last row from the database view
 * and checks the queried book against it. The XLS and PDF exports are later checked against the
 * same string. user.home points at a temporary folder before the client starts, so the exports
 * land in that folder.
 */
package com.zenmelin.rpt.app.view.report;

import static com.zenmelin.rpt.app.ClientUser.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenmelin.rpt.app.view.report.table.TableMouseListener;
import com.zenmelin.rpt.financesaccount.view.AccountFrame;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * The general ledger (open model 20, book type 1) of account 100201 for February to
 * April, and its tool bar: explanation, preview, XLS and PDF holding the book's rows, print, and
 * the index of the books of the account tree.
 */
public class BaseToolTest {

	private static AccountFrame frame;

	/**
	 * Temporary folder, also set as user.home, that receives the exported files.
	 */
	private static File dir;

	/** The book's last row: the year's movements to April and the closing balance. */
	private static String closing;

	@BeforeClass
	public static void open() throws Exception {
		dir = Files.createTempDirectory("account-book").toFile();
		System.setProperty("user.home", dir.getPath());
		// Must come after user.home is set, so the started client sees the temporary folder.
		start("1", "20", "1", "1");
		frame = await(AccountFrame.class);
		select(tree(frame), "100201");
		// The period from 2026-02-01 to 2026-04-30 is one TERM value, with start and end joined by
		// a semicolon.
		onScreen(() -> {
			Map term = new HashMap();
			term.put("TERM", "2026-02-01;2026-04-30");
			frame.getConditionPanel().setData(term);
		});
		// All three sums run over the same WHERE clause: the account's lines up to the end of
		// April.
		String lines = "FROM VW_GLRECORD_AND_YEARINIT v WHERE v.ACCOUNT = 3 AND v.ACCTDATE <= '20260430'";
		// Cells are joined by |: the label, the debit sum, the credit sum, 借 as the direction,
		// then the balance as start plus debit minus credit. For example, start 100, debit 30 and
		// credit 10 give 120.
		closing = "本年累计|" + amount("SELECT SUM(v.DEBITAMT) " + lines) + "|" + amount("SELECT SUM(v.CREDITAMT) " + lines) + "|借|"
				+ amount("SELECT SUM(v.STARTBAL + v.DEBITAMT - v.CREDITAMT) " + lines);
		// The queried book's last row must equal closing.
		List<String> rows = rows(query(frame.getAccountBook(), frame.getToolPane()), 0, 5);
		assertEquals(closing, rows.get(rows.size() - 1));
	}

	@Test
	public void theBookIsExplainedPreviewedAndExportedToXlsAndPdf() throws Exception {
		press(frame.getToolPane(), "报表说明");
		// The explanation shown must be the text stored under rptdescript_1 in T_LTRPTGENCONFIG.
		Dialog explain = dialog("报表说明", null);
		assertEquals(db().queryForObject("SELECT VALS FROM T_LTRPTGENCONFIG WHERE KEYS = 'rptdescript_1'", String.class),
				find(explain, JTextArea.class).getText());
		onScreen(() -> explain.setVisible(false));

		press(frame.getToolPane(), "预　览");
		Dialog preview = dialog(frame.getAccountBook().getTitle(), null);
		List<String> labels = new ArrayList<String>();
		for (JLabel l : findAll(preview, JLabel.class)) {
			// String.valueOf turns a null label text into "null" instead of failing on trim.
			labels.add(String.valueOf(l.getText()).trim());
		}
		// The book must fit on one preview page.
		assertTrue(labels.toString(), labels.contains("第 1 页 共 1 页"));
		onScreen(() -> preview.setVisible(false));

		File xls = new File(dir, "book.xls");
		press(frame.getToolPane(), "导出XLS");
		saveAs(xls);
		assertEquals("导出EXCEL文件成功!", answer(JOptionPane.OK_OPTION));
		HSSFSheet sheet = new HSSFWorkbook(new FileInputStream(xls)).getSheetAt(0);
		HSSFRow last = sheet.getRow(sheet.getLastRowNum());
		// In the sheet, the closing row's cells sit in columns 4 to 8 and are joined the way
		// closing is.
		assertEquals(closing, last.getCell(4) + "|" + last.getCell(5) + "|" + last.getCell(6) + "|" + last.getCell(7) + "|" + last.getCell(8));

		File pdf = new File(dir, "book.pdf");
		press(frame.getToolPane(), "导出PDF");
		saveAs(pdf);
		assertEquals("导出PDF文件成功!", answer(JOptionPane.OK_OPTION));
		String text = new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1);
		// An empty amount would leave || in closing, and the PDF text has no gap for it. So the
		// pair is merged before each | turns into a space.
		assertTrue(text, text.contains(closing.replace("||", "|").replace('|', ' ')));
		// the title (with its 〇), headings and names
		for (String s : new String[] { frame.getAccountBook().getTitle(), "会计科目：银行存款/基本户", "摘　　要 借　方 贷　方" }) {
			assertTrue(text, text.contains(s));
		}

		// on a machine without a print service the print stops at the system's message
		press(frame.getToolPane(), "打　印");
		assertEquals("No print service found.", answer(JOptionPane.OK_OPTION));
	}

	@Test
	public void anIndexOfTheTreesBooksIsCreatedAndOpened() throws Exception {
		// The index can only be previewed after all accounts are selected and generation reports
		// 生成目录完成.
		press(frame.getToolPane(), "批量打印");
		Dialog create = dialog("批量打印", null);
		onScreen(() -> button(create, "全选").doClick());
		press(create, "生成目录");
		assertEquals("生成目录完成", answer(JOptionPane.OK_OPTION));
		press(create, "预览目录");
		Dialog index = dialog("目录预览界面", null);
		JTable pages = find(index, JTable.class);
		List<String> entries = new ArrayList<String>();
		for (int r = 0; r < pages.getRowCount(); r++) {
			// Each entry drops the leader dots (．) and keeps the code-name text and the page
			// number.
			entries.add(pages.getValueAt(r, 0).toString().replace("．", "").trim() + " " + pages.getValueAt(r, 1));
		}
		// every account of the tree has a book of one page, in the tree's order
		List<String> expected = new ArrayList<String>();
		// Pages count up from 1, one per account of system 1 in code order; the third account must
		// be on page 3.
		for (Object code : db().queryForList("SELECT ACCTCODE || '-' || ACCTNAME FROM T_FMACCOUNT WHERE ACCTSYSTYPEID = 1 ORDER BY ACCTCODE",
				String.class)) {
			expected.add(code + " " + (expected.size() + 1));
		}
		assertEquals(expected, entries);
		onScreen(() -> index.setVisible(false));
		onScreen(() -> create.setVisible(false));
	}

	@Test
	public void theIndexDialogsSelectAllButtonClearsTheSelectionWhenPressedAgain() throws Exception {
		press(frame.getToolPane(), "批量打印");
		Dialog create = dialog("批量打印", null);
		JTable accounts = find(create, JTable.class);
		// The dialog is hidden in finally, so a failed assertion does not leave it open for later
		// tests.
		try {
			onScreen(() -> button(create, "全选").doClick());
			assertEquals(accounts.getRowCount(), accounts.getSelectedRowCount());
			onScreen(() -> button(create, "全取消").doClick());
			assertEquals(0, accounts.getSelectedRowCount());
		} finally {
			onScreen(() -> create.setVisible(false));
		}
	}

	@Test
	public void copyingTheBookWithNoLineSelectedSaysTheSelectionIsInvalid() throws Exception {
		KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK);
		JTable lines = null;
		// The book's line table is the one whose Ctrl+C action is a TableMouseListener; if several
		// match, the last one is used.
		for (JTable t : findAll(frame.getAccountBook(), JTable.class)) {
			if (t.getActionForKeyStroke(copy) instanceof TableMouseListener) {
				lines = t;
			}
		}
		JTable book = lines;
		onScreen(() -> book.clearSelection());
		// The action is queued with invokeLater, so the test thread stays free to answer the
		// message it shows.
		SwingUtilities.invokeLater(() -> book.getActionForKeyStroke(copy).actionPerformed(
				new ActionEvent(book, ActionEvent.ACTION_PERFORMED, "Copy")));
		assertEquals("Invalid Copy Selection", answer(JOptionPane.OK_OPTION));
	}
}
