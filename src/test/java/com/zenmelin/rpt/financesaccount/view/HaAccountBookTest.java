/*
 * Runs the merged-agency ledger for two agencies and checks each agency's block of rows against
 * the view. It then checks that a book whose creation throws shows the exception's message in a
 * dialog. Each ledger row begins with its agency's CODE-NAME text. The test strips that prefix to
 * compare one agency at a time.
 */
package com.zenmelin.rpt.financesaccount.view;

import static com.zenmelin.rpt.app.ClientUser.*;
import static org.junit.Assert.assertEquals;

import com.zenmelin.rpt.app.view.report.table.TableUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * The merged-agency ledger (open model 20, book type 999900003) of the bank account of the
 * unit-accounting account system 3 for January to April, for both of its agencies.
 */
public class HaAccountBookTest {

	@Test
	public void eachTickedAgencyHasItsOpeningMovementsAndClosing() throws Exception {
		// Book type 999900003, open model 20, account system 3, as in the class comment.
		start("999900003", "20", "3", "2");
		final AccountFrame frame = await(AccountFrame.class);
		select(tree(frame), "1021");
		onScreen(() -> {
			Map condition = new HashMap();
			condition.put("TERM", "2026-01-01;2026-04-30");
			// ids and texts are parallel semicolon-separated lists, paired by position: 2 with the
			// office, 3 with the budget section.
			condition.put("HSAGENCY_ids", "2;3");
			condition.put("HSAGENCY_texts", "001001-办公室;001002-预算科");
			frame.getConditionPanel().setData(condition);
		});
		select(tree(frame), "1021");
		List<String> rows = rows(query(frame.getAccountBook(), frame.getToolPane()), 0, 5);

		for (String agency : new String[] { "2", "3" }) {
			// Builds the row prefix from T_PUBAGENCY in the same CODE-NAME shape that the
			// HSAGENCY_texts value uses.
			String name = (String) db().queryForObject("SELECT CODE || '-' || NAME FROM T_PUBAGENCY WHERE ITEMID = " + agency, String.class);
			List<String> own = new ArrayList<String>();
			for (String row : rows) {
				if (row.startsWith(name + "|")) {
					// Drops the name and its "|" so that the rest of the row lines up with the
					// expected strings.
					own.add(row.substring(name.length() + 1));
				}
			}
			String lines = "FROM VW_GLRECORD_AND_YEARINIT v WHERE v.ACCOUNT = 301 AND v.HSAGENCY = " + agency + " AND v.ACCTDATE <= '20260430'";
			// An agency's first row is the carried-forward opening: the STARTBAL sum, with empty
			// debit and credit.
			assertEquals("上年结转|||借|" + amount("SELECT SUM(v.STARTBAL) " + lines), own.get(0));
			// A zero credit sum prints as blank. The anchored regex therefore empties only an
			// exact "0.00" and leaves an amount such as "10.00" as it is.
			assertEquals("本月累计|" + amount("SELECT SUM(v.DEBITAMT) " + lines) + "|" + amount("SELECT SUM(v.CREDITAMT) " + lines).replaceAll("^0\\.00$", "")
					+ "|借|" + amount("SELECT SUM(v.STARTBAL + v.DEBITAMT - v.CREDITAMT) " + lines), own.get(own.size() - 1));
		}
	}

	/** A book that fails while it is made shows why once its progress dialog closes. */
	@Test
	public void aBookThatFailsWhileItIsMadeSaysWhy() throws Exception {
		// The anonymous book throws from createBook. answer returns the shown message, which must
		// be that exception's text.
		TableUtil.loadBook(new HaAccountBook() {
			@Override
			public synchronized void createBook() {
				throw new IllegalStateException("账簿数据读取失败");
			}
		});
		assertEquals("账簿数据读取失败", answer(JOptionPane.OK_OPTION));
	}
}
