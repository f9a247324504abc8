/*
 * Drives the statement-of-account screen through the shared ClientUser helpers to check batch
 * printing from start to finish. After the frame opens, the test sets the term condition. It then
 * opens the print-settings dialog and ticks the nodes of its check-box tree whose labels start
 * with the two agency codes. It reads the print content straight from
 * AccountPrintAction.getPrintValue on that tree and checks it against the database. It then
 * presses the directory, preview and print buttons in turn, hiding the preview and directory
 * before the settings dialog's print button is used.
 */
package com.zenmelin.rpt.app.view.report.accountprint;

import static com.zenmelin.rpt.app.ClientUser.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenmelin.rpt.app.view.report.accountprint.tree.CheckBoxTreeNode;
import com.zenmelin.rpt.designer.account.AccountPrintDTO;
import com.zenmelin.rpt.statementaccount.view.StateMentFrame;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;

import org.junit.Test;

/**
 * Batch print from the statement of account (open model 40, report 4) for February: the two
 * ticked agencies' statements, their directory and its preview, and the print.
 */
public class AccountPrintUITest {

	@Test
	public void theTickedNodesStatementsAndTheirDirectoryArePrinted() throws Exception {
		start("4", "40", "1", "1");
		final StateMentFrame frame = await(StateMentFrame.class);
		// The condition panel is a Swing component, so its term map is set inside onScreen like
		// the other Swing reads here; the TERM value holds the period's first and last day joined
		// by a semicolon.
		onScreen(() -> {
			Map term = new HashMap();
			term.put("TERM", "2026-02-01;2026-02-28");
			frame.getConditionPanel().setData(term);
		});
		press(frame, "批量打印");
		final Dialog setting = dialog("往来对账单-打印设置", null);
		final JTree tree = find(setting, JTree.class);
		onScreen(() -> {
			// A breadth-first walk visits every node at any depth; matching a code followed by a
			// dash keeps, for example, 0010011- from matching the 001001- prefix.
			Enumeration nodes = ((CheckBoxTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();
			while (nodes.hasMoreElements()) {
				CheckBoxTreeNode node = (CheckBoxTreeNode) nodes.nextElement();
				if (node.toString().startsWith("001001-") || node.toString().startsWith("001002-")) {
					node.setSelected(true);
				}
			}
		});

		// what the print holds: a statement per ticked node (their parent, now ticked too, first)
		final List[] books = new List[1];
		// The one-element array carries the result out of the lambda, which can only capture
		// effectively final locals.
		onScreen(() -> books[0] = AccountPrintAction.getPrintValue(tree));
		List<String> codes = new ArrayList<String>();
		for (Object book : books[0]) {
			codes.add(((AccountPrintDTO) book).getCode());
		}
		assertEquals("[001, 001001, 001002]", codes.toString());
		// Index 1 is the statement of 001001. The last row of its first six columns ends with the
		// balance after the last |贷| marker. That balance must equal the negated sum from the view
		// for BDGAGENCY 2, with opening balances counted through TERM = 0.
		JTable office = ((AccountPrintDTO) books[0].get(1)).getTable();
		List<String> rows = rows(office, 0, 6);
		String lines = "FROM VW_GLRECORD_AND_YEARINIT v WHERE v.ACCTSYSTYPE = 1 AND v.BDGAGENCY = 2 AND (v.TERM = 0 OR v.ACCTDATE <= '20260228')";
		assertEquals(amount("SELECT -SUM(CASE WHEN v.TERM = 0 THEN v.STARTBAL * v.DC ELSE v.DEBITAMT - v.CREDITAMT END) " + lines),
				rows.get(rows.size() - 1).replaceAll(".*\\|贷\\|", ""));

		press(setting, "目录格式");
		Dialog directory = dialog("往来对账单-目录打印界面", null);
		// One directory row per printed statement, in print order; removing the six-space runs
		// lets the labels compare without their padding.
		assertEquals("[001-市财政局|*, 001001-办公室|*, 001002-预算科|*]", rows(find(directory, JTable.class), 0, 0).toString().replace("      ", ""));
		press(directory, "预览");
		Dialog preview = dialog("目录", null);
		List<String> labels = new ArrayList<String>();
		for (JLabel l : findAll(preview, JLabel.class)) {
			labels.add(String.valueOf(l.getText()).trim());
		}
		// The label list is the failure message, so a missing page count shows every label the
		// preview drew.
		assertTrue(labels.toString(), labels.contains("第 1 页 共 1 页"));
		onScreen(() -> preview.setVisible(false));
		onScreen(() -> directory.setVisible(false));

		// on a machine without a print service the print stops at the system's message
		press(setting, "打印");
		assertEquals("No print service found.", answer(JOptionPane.OK_OPTION));
	}
}
