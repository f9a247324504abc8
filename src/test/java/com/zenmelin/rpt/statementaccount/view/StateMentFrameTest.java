/*
 * Signs in as user 40 and sets the Application report, accounting-system and agency fields before
 * the statement frame singleton is obtained, then polls until the frame's tree of budget agencies
 * has children. It walks that tree in preorder to check every node label and keep the office node,
 * then, in one onScreen call, sets the period control, selects the office node and takes the
 * book's table. The rows of that table are compared with the lines the seeded vouchers give,
 * running balance included.
 */
package com.zenmelin.rpt.statementaccount.view;

import static com.zenmelin.rpt.app.ClientUser.find;
import static com.zenmelin.rpt.app.ClientUser.findAll;
import static com.zenmelin.rpt.app.ClientUser.onScreen;
import static com.zenmelin.rpt.app.ClientUser.rows;
import static org.junit.Assert.assertEquals;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.ClientUser;
import com.zenmelin.rpt.app.view.rptview.multisheet.AccountPeriodControl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The statement of account of the seeded statement type (report 4): its tree of budget agencies,
 * and the book of the office's lines with their running balance, from the seeded vouchers.
 */
public class StateMentFrameTest {

	@Test(timeout = 180000)
	public void showsTheStatementOfTheChosenAgency() throws Exception {
		ClientUser.signIn("40");
		Application.reportid = 4;
		Application.acctsystype = "1";
		Application.hsagency = "0";
		StateMentFrame frame = StateMentFrame.getInstance();
		JTree tree = null;
		// Polls up to 300 times at 100 ms, about 30 seconds, finding the tree again on each pass,
		// and stops once a tree exists whose root has at least one child; after the last try the
		// loop ends whatever the tree holds.
		for (int i = 0; i < 300 && (tree == null || tree.getModel().getChildCount(tree.getModel().getRoot()) == 0); i++) {
			Thread.sleep(100);
			// The first JTree inside the statement-tree component is taken; an empty result keeps
			// tree null so the loop goes on.
			List<JTree> trees = findAll(frame.getStateMentTree(), JTree.class);
			tree = trees.isEmpty() ? null : trees.get(0);
		}
		List<String> nodes = new ArrayList<String>();
		DefaultMutableTreeNode office = null;
		for (Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			nodes.add(node.toString());
			// Keeps the last node whose label matches exactly, and stays null if no node does.
			office = node.toString().equals("001001-办公室") ? node : office;
		}
		assertEquals(Arrays.asList("单位往来对账单", "001-市财政局", "001001-办公室", "001002-预算科", "002-市教育局"), nodes);

		// A copy that is never reassigned, since tree changes inside the loop and so cannot be
		// captured by the lambda below.
		JTree statements = tree;
		TreePath path = new TreePath(office.getPath());
		// A one-element array lets the lambda hand the table out of the onScreen call.
		JTable[] book = new JTable[1];
		// The balance column moves by each line's amount: the carried-over 500,000.00 less the
		// 201,000.00 debit gives 299,000.00, the matching credit brings it back to 500,000.00, and
		// the 120,000.00 debit leaves 380,000.00.
		onScreen(() -> {
			find(frame.getConditionPanel(), AccountPeriodControl.class).setValue("2026-01-01;2026-03-31");
			statements.setSelectionPath(path);
			book[0] = frame.getStateMentBook().getReportTable();
		});
		// from the seed: the office's (budget agency 2) carried-over balance and its lines of January to March
		assertEquals(Arrays.asList(
				"0|||期初余额|||贷|500,000.00",
				"1|05|001|收到财政拨款|201,000.00||贷|299,000.00",
				"1|05|001|收到财政拨款||201,000.00|贷|500,000.00",
				"1|15|002|发放工资|120,000.00||贷|380,000.00",
				"2|05|001|收到财政拨款|202,000.00||贷|178,000.00",
				"2|05|001|收到财政拨款||202,000.00|贷|380,000.00",
				"2|15|002|发放工资|120,000.00||贷|260,000.00",
				"3|05|001|收到财政拨款|203,000.00||贷|57,000.00",
				"3|05|001|收到财政拨款||203,000.00|贷|260,000.00",
				"3|15|002|发放工资|120,000.00||贷|140,000.00"), rows(book[0], 0, 2));
	}
}
