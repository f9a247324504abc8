package com.zenmelin.rpt.app.swing.table;

import static com.zenmelin.rpt.app.ClientUser.busy;
import static com.zenmelin.rpt.app.ClientUser.button;
import static com.zenmelin.rpt.app.ClientUser.db;
import static com.zenmelin.rpt.app.ClientUser.find;
import static com.zenmelin.rpt.app.ClientUser.findAll;
import static com.zenmelin.rpt.app.ClientUser.onScreen;
import static com.zenmelin.rpt.app.ClientUser.press;
import static com.zenmelin.rpt.app.ClientUser.start;
import static com.zenmelin.rpt.app.ClientUser.await;
import static com.zenmelin.rpt.app.ClientUser.tree;
import static com.zenmelin.rpt.app.ClientUser.select;
import static com.zenmelin.rpt.app.ClientUser.rows;
import static com.zenmelin.rpt.app.ClientUser.query;
import static com.zenmelin.rpt.app.ClientUser.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenmelin.rpt.app.view.rptview.simplerpt.SimpleReportViewer;
import com.zenmelin.rpt.common.service.LtrptServer;
import com.zenmelin.rpt.financesaccount.view.AccountFrame;

import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import jdbreport.grid.JReportGrid;
import jdbreport.model.JReportModel;

import org.junit.Assume;
import org.junit.Test;

/**
 * C3 drill-through: report 3 in the account viewer (openModel 10, started as the JNLP starts it) lists
 * every voucher line; double-clicking a line of February opens the report named by the code of the
 * same data source (93), showing February's lines only.
 * C14: in the general ledger (open model 20, book type 1) of account 1001 for March to June a
 * double-clicked voucher line opens 凭证详情 on the platform's voucher page, signed in at the address of
 * the setting LTRPT_IPCONFIG (here the test's server), showing that voucher as the database holds it.
 */
public class RptMouseListenerTest {

	private static JReportModel filled(Window viewer) throws Exception {
		JReportModel model = null;
		for (int i = 0; i < 300 && (model == null || model.getRowCount() <= 4 || busy()); i++) {
			Thread.sleep(100);
			model = findAll(viewer, JReportGrid.class).isEmpty() ? null : find(viewer, JReportGrid.class).getReportModel();
		}
		Thread.sleep(500);
		onScreen(() -> { });
		return model;
	}

	@Test
	public void doubleClickOpensTheTargetReportOfTheClickedRowsPeriod() throws Exception {
		start("3", "10", "1", "null");
		SimpleReportViewer viewer = await(SimpleReportViewer.class);
		AbstractButton query = button(viewer, "查　询");
		press(viewer, "查　询");
		JReportModel lines = filled(viewer);
		// title, head, every line of account system 1, the footer
		assertEquals(2 + db().queryForInt("SELECT COUNT(*) FROM VW_GLRECORD_AND_YEARINIT WHERE TERM > 0 AND ACCTSYSTYPE = 1") + 1,
				lines.getRowCount());
		assertTrue(query.isEnabled());

		JReportGrid grid = find(viewer, JReportGrid.class);
		onScreen(() -> {
			int row = 2;
			while (!lines.getValueAt(row, 0).toString().startsWith("202602")) {
				row++;
			}
			grid.changeSelection(row, 1, false, false);
			grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 10, 10, 2, false));
		});
		SimpleReportViewer target = null;
		for (int i = 0; i < 300 && target == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w instanceof SimpleReportViewer && w != viewer && w.isShowing()) {
					target = (SimpleReportViewer) w;
				}
			}
		}
		assertEquals("报表查看器——凭证明细（联查）", target.getTitle());
		JReportModel drilled = filled(target);
		assertEquals(2 + db().queryForInt("SELECT COUNT(*) FROM VW_GLRECORD_AND_YEARINIT WHERE TERM = 2 AND ACCTSYSTYPE = 1") + 1,
				drilled.getRowCount());
		for (int r = 2; r < drilled.getRowCount() - 1; r++) {
			assertTrue(drilled.getValueAt(r, 0).toString().startsWith("202602"));
		}
	}

	@Test
	public void aDoubleClickedLedgerLineShowsItsVoucher() throws Exception {
		Assume.assumeFalse(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE));
		db().update("UPDATE FW_T_SYSTEMSET SET PARAMDATA = ? WHERE PARAMCODE = 'LTRPT_IPCONFIG'",
				new Object[] { "http://127.0.0.1:" + LtrptServer.port() + "/ltrpt" });
		start("1", "20", "1", "1");
		AccountFrame frame = await(AccountFrame.class);
		select(tree(frame), "1001");
		onScreen(() -> frame.getConditionPanel().setData(Collections.singletonMap("TERM", "2026-03-01;2026-06-30")));
		JTable book = query(frame.getAccountBook(), frame.getToolPane());
		JTable shown = (JTable) frame.getAccountBook().getViewport().getView();
		DecimalFormat money = new DecimalFormat("#,##0.00");
		for (int month : new int[] { 3, 5 }) {
			if (month == 5) {
				// the second sign-in goes as v=<Base64>
				db().update("INSERT INTO FW_T_SYSTEMSET (PARAMCODE, PARAMDATA) VALUES ('portal_base64', '1')");
			}
			int row = 0;
			while (!rows(book, 0, 2).get(row).startsWith(month + "|25|003|")) {
				row++;
			}
			final int r = row;
			onScreen(() -> shown.setRowSelectionInterval(r, r));
			Rectangle cell = shown.getCellRect(r, 3, true);
			SwingUtilities.invokeLater(() -> shown.dispatchEvent(new MouseEvent(shown, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					cell.x + 2, cell.y + 2, 2, false, MouseEvent.BUTTON1)));
			Dialog voucher = dialog("凭证详情", null);

			Object vchid = db().queryForObject("SELECT VCHID FROM T_GLVOUCHERFM WHERE ACCTSYSTYPE = 1 AND TERM = ? AND VCHNO = '003'",
					new Object[] { month }, Integer.class);
			Map v = db().queryForMap("SELECT VCHNO, ACCTDATE, REMARK FROM T_GLVOUCHERFM WHERE VCHID = ?", new Object[] { vchid });
			String expected = "凭证 " + v.get("VCHNO") + "\n日期 " + v.get("ACCTDATE") + "　摘要 " + v.get("REMARK") + "\n科目\n摘要\n借方金额\n贷方金额";
			for (Object o : db().queryForList("SELECT a.ACCTCODE, a.ACCTNAME, v.DIGEST, v.DEBITAMT, v.CREDITAMT FROM VW_GLRECORD_AND_YEARINIT v"
					+ " JOIN T_FMACCOUNT a ON a.ACCTID = v.ACCOUNT WHERE v.VCHID = ? ORDER BY v.ACCTSEQ", new Object[] { vchid })) {
				Map line = (Map) o;
				BigDecimal debit = (BigDecimal) line.get("DEBITAMT"), credit = (BigDecimal) line.get("CREDITAMT");
				expected += "\n" + line.get("ACCTCODE") + " " + line.get("ACCTNAME") + "\n" + line.get("DIGEST") + "\n"
						+ (debit.signum() == 0 ? "" : money.format(debit)) + "\n" + (credit.signum() == 0 ? "" : money.format(credit));
			}
			Document page = find(voucher, JEditorPane.class).getDocument();
			for (int i = 0; i < 100 && !page.getText(0, page.getLength()).trim().equals(expected); i++) {
				Thread.sleep(100);
			}
			assertEquals(expected, page.getText(0, page.getLength()).trim());
			onScreen(() -> voucher.dispose());
		}
	}
}
