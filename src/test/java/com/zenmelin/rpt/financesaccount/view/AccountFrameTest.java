/*
 * Drives the account frame through the client helpers: start the client, wait for the frame, pick
 * a tree node, set the term, press query and read rows from the book table. Expected lines are
 * rebuilt with SQL over the voucher-and-year-opening view, so each assertion compares the screen
 * with the database instead of with fixed figures. One static frame, opened once in the class
 * setup, serves the single test, which then moves from one tree node to another and adds an agency
 * condition, clearing it again after its query.
 */
package com.zenmelin.rpt.financesaccount.view;

import static com.zenmelin.rpt.app.ClientUser.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenmelin.rpt.app.view.AcctBalTableQueryConProSet;
import com.zenmelin.rpt.app.view.condition.SelectMore;

import java.awt.Dialog;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The multi-column account book (open model 20, book type 3) of account system 1 for
 * February to April, started as the JNLP starts it; figures checked against the seeded vouchers.
 */
public class AccountFrameTest {

	/**
	 * Shared SQL tail for balance and sum: the view's lines whose account belongs to account
	 * system 1 and whose code matches the LIKE pattern. It ends in a space so that a further "AND
	 * ..." can be appended, and callers pass code + "%" so that an account and all of its
	 * sub-accounts count together.
	 */
	private static final String LINES = "FROM VW_GLRECORD_AND_YEARINIT v JOIN T_FMACCOUNT a ON a.ACCTID = v.ACCOUNT"
			+ " WHERE a.ACCTSYSTYPEID = 1 AND a.ACCTCODE LIKE ? ";

	private static AccountFrame frame;

	@BeforeClass
	public static void open() throws Exception {
		// The first three arguments line up with the class comment's book type 3, open model 20
		// and account system 1.
		start("3", "20", "1", "1");
		frame = await(AccountFrame.class);
		select(tree(frame), "1001");
		// setData goes through onScreen so that the condition panel is changed on the event
		// thread; TERM holds the first and last date of the range, separated by a semicolon.
		onScreen(() -> {
			Map term = new HashMap();
			term.put("TERM", "2026-02-01;2026-04-30");
			frame.getConditionPanel().setData(term);
		});
	}

	/** Balance of the accounts under the code before the date (the year's opening included). */
	private static String balance(String code, String before) throws Exception {
		// Sums STARTBAL + DEBITAMT - CREDITAMT over the year's opening rows (TERM = 0) and over
		// every line dated strictly before the given yyyymmdd date. For example, balance("100201",
		// "20260201") is the balance at the end of January, which is what the first row of a
		// February range shows.
		return amount("SELECT SUM(v.STARTBAL + v.DEBITAMT - v.CREDITAMT) " + LINES + "AND (v.TERM = 0 OR v.ACCTDATE < ?)", code + "%", before);
	}

	private static String sum(String column, String code, String from, String to) throws Exception {
		// NVL turns an empty range into 0, so a month with no lines still gives a number to
		// compare. TERM > 0 leaves out the opening rows, and BETWEEN includes both end dates. The
		// column name is pasted into the SQL text, so only DEBITAMT or CREDITAMT are passed.
		return amount("SELECT NVL(SUM(v." + column + "), 0) " + LINES + "AND v.TERM > 0 AND v.ACCTDATE BETWEEN ? AND ?", code + "%", from, to);
	}

	@Test
	public void ledgersOfAnAccountAndOfItsSubaccountsForAMonthRange() throws Exception {
		select(tree(frame), "100201");
		List<String> rows = rows(query(frame.getAccountBook(), frame.getToolPane()), 0, 5);
		// The first row is the month before the range: January's debits and credits, with the
		// balance before February.
		assertEquals("上月累计|" + sum("DEBITAMT", "100201", "20260101", "20260131") + "|" + sum("CREDITAMT", "100201", "20260101", "20260131")
				+ "|借|" + balance("100201", "20260201"), rows.get(0));
		// March's month total sits somewhere among the middle rows, so the test only checks that
		// it is present.
		assertTrue(rows.contains("本月合计|" + sum("DEBITAMT", "100201", "20260301", "20260331") + "|"
				+ sum("CREDITAMT", "100201", "20260301", "20260331") + "|借|" + balance("100201", "20260401")));
		// The last row is the year to date: debits and credits from January through April, with
		// the balance before May.
		assertEquals("本年累计|" + sum("DEBITAMT", "100201", "20260101", "20260430") + "|" + sum("CREDITAMT", "100201", "20260101", "20260430")
				+ "|借|" + balance("100201", "20260501"), rows.get(rows.size() - 1));

		// a node with sub-accounts gives a column per sub-account
		select(tree(frame), "5001");
		rows = rows(query(frame.getAccountBook(), frame.getToolPane()), 0, 5);
		// For a parent node, each sub-account gets its own column after the balance, here 500101
		// and then 500102. The parent's credit column is expected to be empty.
		assertEquals("本年累计|" + sum("DEBITAMT", "5001", "20260101", "20260430") + "||借|" + balance("5001", "20260501") + "|"
				+ sum("DEBITAMT", "500101", "20260101", "20260430") + "|" + sum("DEBITAMT", "500102", "20260101", "20260430"),
				rows.get(rows.size() - 1));

		// a condition set up for the budget agency, filled with 001001, keeps the lines of that agency
		press(frame.getToolPane(), "条件设置");
		// The condition-setting dialog's table whose first column is named "待选要素" lists the
		// elements to choose from. The row whose second column is BDGAGENCY is selected, and ">>"
		// moves it across.
		final Dialog setUp = dialog(null, AcctBalTableQueryConProSet.class);
		for (final JTable t : findAll(setUp, JTable.class)) {
			if ("待选要素".equals(t.getModel().getColumnName(0))) {
				onScreen(() -> {
					for (int r = 0; r < t.getModel().getRowCount(); r++) {
						if ("BDGAGENCY".equals(t.getModel().getValueAt(r, 1))) {
							t.setRowSelectionInterval(r, r);
						}
					}
					button(setUp, ">>").doClick();
				});
			}
		}
		press(setUp, "确定");
		// The agency selector is looked up only after the dialog has closed.
		waitClosed(setUp);
		final SelectMore agency = find(frame.getConditionPanel(), SelectMore.class);
		Map office = new HashMap();
		office.put("ids", "2");
		office.put("texts", "001001-办公室");
		// A selector value is a map of ids and texts; id 2 goes with the office's code-name text.
		onScreen(() -> agency.setValue(office));
		rows = rows(query(frame.getAccountBook(), frame.getToolPane()), 0, 5);
		// Cleared once the query has run, so the frame is left without the agency filter.
		onScreen(() -> agency.setValue(null));
		// The expected figures come straight from account ids 9 and 10 for agency 2 up to the end
		// of April. The total column sums both accounts, with its debit sum repeated as the
		// balance. The next column holds account 9 alone, and the row ends with an empty column.
		String own = "FROM VW_GLRECORD_AND_YEARINIT v WHERE v.BDGAGENCY = 2 AND v.ACCOUNT IN (9, 10) AND v.ACCTDATE <= '20260430'";
		assertEquals("本年累计|" + amount("SELECT SUM(v.DEBITAMT) " + own) + "||借|" + amount("SELECT SUM(v.DEBITAMT) " + own) + "|"
				+ amount("SELECT SUM(v.DEBITAMT) " + own + " AND v.ACCOUNT = 9") + "|", rows.get(rows.size() - 1));
	}
}
