/*
 * Steps through the simplified condition frame. It selects account 1002, presses the down button
 * to reach its sub-accounts, selects 100201, ticks the detail-ledger radio button and sets the two
 * spinners to months 2 and 3, then queries. The book opens in a dialog: its last row is compared
 * with view sums up to the end of March, and one heading label must name the account.
 */
package com.zenmelin.rpt.financesaccount.view;

import static com.zenmelin.rpt.app.ClientUser.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;

import org.junit.Test;

/**
 * The simplified ledger (open model 20, book type 999900004) of account system 1: from the
 * asset accounts down to the sub-account 100201, its detail ledger for February to March.
 */
public class SimpleAccountConditionFrameTest {

	/**
	 * Returns the first row whose column 0 equals the code. If there is none it throws an
	 * AssertionError naming the code, instead of returning -1, which the selection calls would
	 * receive.
	 */
	private static int row(JTable accounts, String code) {
		for (int r = 0; r < accounts.getRowCount(); r++) {
			if (code.equals(accounts.getValueAt(r, 0))) {
				return r;
			}
		}
		throw new AssertionError("no account " + code);
	}

	@Test
	public void theDetailLedgerOfASubAccountForAMonthRange() throws Exception {
		start("999900004", "20", "1", "1");
		final SimpleAccountConditionFrame frame = await(SimpleAccountConditionFrame.class);
		final JTable accounts = find(frame, JTable.class);
		// A single row is selected as an interval whose start and end are the same index.
		onScreen(() -> accounts.setRowSelectionInterval(row(accounts, "1002"), row(accounts, "1002")));
		onScreen(() -> button(frame, "    向下    ").doClick());
		onScreen(() -> {
			accounts.setRowSelectionInterval(row(accounts, "100201"), row(accounts, "100201"));
			((JRadioButton) button(frame, "明细账")).setSelected(true);
			// The first spinner takes the start month and the second the end month, which gives
			// February to March.
			findAll(frame, JSpinner.class).get(0).setValue(2);
			findAll(frame, JSpinner.class).get(1).setValue(3);
		});
		press(frame, "  查询  ");
		Dialog book = dialog(null, SimpleAccountBook.class);
		List<String> rows = rows(find(book, SimpleAccountBook.class).getTable(), 0, 5);
		// There is no TERM filter, so the opening rows count along with every line dated up to the
		// end of March.
		String lines = "FROM VW_GLRECORD_AND_YEARINIT v WHERE v.ACCOUNT = 3 AND v.ACCTDATE <= '20260331'";
		assertEquals("本月累计|" + amount("SELECT SUM(v.DEBITAMT) " + lines) + "|" + amount("SELECT SUM(v.CREDITAMT) " + lines) + "|借|"
				+ amount("SELECT SUM(v.STARTBAL + v.DEBITAMT - v.CREDITAMT) " + lines), rows.get(rows.size() - 1));
		List<String> head = new ArrayList<String>();
		for (JLabel l : findAll(book, JLabel.class)) {
			head.add(l.getText());
		}
		// head.toString() is the failure message, so a miss lists every label the dialog holds.
		assertTrue(head.toString(), head.contains("三栏明细账科目名称：银行存款 - 基本户"));
	}
}
