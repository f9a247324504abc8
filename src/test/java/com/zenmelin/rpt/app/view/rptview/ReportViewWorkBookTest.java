/*
 * Signs in once for the class, opens menu 7 and checks report browsing from the tree to the
 * viewer. On screen, the test selects the 收支报表 node, reads column 0 of the report table after that
 * selection and selects the first row. Pressing 查看报表 then opens a SimpleReportViewer whose title
 * names the chosen report.
 */
package com.zenmelin.rpt.app.view.rptview;

import static org.junit.Assert.assertEquals;

import com.zenmelin.rpt.app.ClientUser;
import com.zenmelin.rpt.app.view.rptview.simplerpt.SimpleReportViewer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTree;

import org.junit.BeforeClass;
import org.junit.Test;

/** Report browsing (menu 报表查看) lists the reports of the chosen type and opens one in the viewer. */
public class ReportViewWorkBookTest {

	@BeforeClass
	public static void signIn() throws Exception {
		ClientUser.signIn();
	}

	@Test
	public void listsTheReportsOfATypeAndOpensTheChosenOne() throws Exception {
		ClientUser.open("7");
		final ReportViewWorkBook book = ClientUser.await(ReportViewWorkBook.class);
		final JTable table = ClientUser.find(book, JTable.class);
		final List<Object> codes = new ArrayList<Object>();
		ClientUser.onScreen(new Runnable() {
			public void run() {
				JTree tree = book.getTree();
				for (int row = 0; row < tree.getRowCount(); row++) {
					if (tree.getPathForRow(row).getLastPathComponent().toString().equals("收支报表")) {
						tree.setSelectionRow(row);
					}
				}
				for (int row = 0; row < table.getRowCount(); row++) {
					codes.add(table.getModel().getValueAt(row, 0));
				}
				// Row 0 holds SZ001, so the viewer that opens is that report's.
				table.setRowSelectionInterval(0, 0);
			}
		});
		assertEquals("[SZ001, SZ002, SZ003]", codes.toString());

		ClientUser.press(ClientUser.button(book, "查看报表"));
		assertEquals("报表查看器——科目发生额明细表", ClientUser.await(SimpleReportViewer.class).getTitle());
	}
}
