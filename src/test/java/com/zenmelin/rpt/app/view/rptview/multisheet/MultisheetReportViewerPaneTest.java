package com.zenmelin.rpt.app.view.rptview.multisheet;

import static com.zenmelin.rpt.app.ClientUser.busy;
import static com.zenmelin.rpt.app.ClientUser.db;
import static com.zenmelin.rpt.app.ClientUser.dialog;
import static com.zenmelin.rpt.app.ClientUser.find;
import static com.zenmelin.rpt.app.ClientUser.findAll;
import static com.zenmelin.rpt.app.ClientUser.onScreen;
import static com.zenmelin.rpt.app.ClientUser.press;
import static com.zenmelin.rpt.app.ClientUser.start;
import static com.zenmelin.rpt.app.ClientUser.waitClosed;
import static com.zenmelin.rpt.app.ClientUser.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import jdbreport.grid.JReportGrid;
import jdbreport.model.JReportModel;

import org.junit.Test;

/**
 * The seeded group 90 opened by the client's start (openModel 1) shows its two sheets; the period
 * picked on the first sheet queries both from the server: the SQL source's monthly sums and the
 * procedure source's voucher lines (which reads the period saved for its report).
 */
public class MultisheetReportViewerPaneTest {

	@Test
	public void queryFillsBothSheetsWithThePeriodsServerRows() throws Exception {
		start("90", "1", "null", "null");
		MultisheetReportViewer viewer = await(MultisheetReportViewer.class);
		// Waits up to about 30 seconds (300 × 100 ms) for both sheets' grids before any button is
		// pressed.
		for (int i = 0; i < 300 && findAll(viewer, JReportGrid.class).size() < 2; i++) {
			Thread.sleep(100);
		}
		onScreen(() -> { });

		press(viewer, ".");
		Dialog picker = dialog(null, JTree.class);
		onScreen(() -> {
			JTree tree = find(picker, JTree.class);
			for (int r = 0; r < tree.getRowCount(); r++) {
				// Selection is by label prefix, so '02-' selects the period 02 node; if several
				// labels matched, the last one found would stay selected.
				if (String.valueOf(tree.getPathForRow(r).getLastPathComponent()).startsWith("02-")) {
					tree.setSelectionRow(r);
				}
			}
		});
		// The OK text is looked up in jdbreport's message bundle, so the press matches whatever
		// language the library shows.
		press(picker, jdbreport.grid.Messages.getString("CellEditorPanel.ok_text"));
		waitClosed(picker);
		press(viewer, "全选报表");
		List<JReportGrid> grids = findAll(viewer, JReportGrid.class);
		assertEquals(2, grids.size());
		JReportModel sums = grids.get(0).getReportModel(), lines = grids.get(1).getReportModel();
		// each sheet's whole grid is refreshed once its data is in, on the event thread
		List<String> refreshed = new CopyOnWriteArrayList<String>();
		for (JReportModel m : Arrays.asList(sums, lines)) {
			m.addTableModelListener(e -> {
				if (e.getLastRow() == Integer.MAX_VALUE) {
					refreshed.add((m == sums ? "sums" : "lines") + (SwingUtilities.isEventDispatchThread() ? "" : " off the event thread"));
				}
			});
		}
		press(viewer, "查　询");

		// More than 4 rows means data has arrived beyond the fixed rows, and busy() must also be
		// false; the extra 500 ms and onScreen let late refresh events land before the list is
		// compared.
		for (int i = 0; i < 300 && (sums.getRowCount() <= 4 || lines.getRowCount() <= 4 || busy()); i++) {
			Thread.sleep(100);
		}
		Thread.sleep(500);
		onScreen(() -> { });
		// Exactly [sums, lines] also checks the order and that each sheet refreshed only once.
		assertEquals(Arrays.asList("sums", "lines"), refreshed);
		// title, head, the dataset's total row, the period's rows, the footer
		assertEquals("科目月度发生额表", sums.getValueAt(0, 0));
		// One row per distinct ACCOUNT of TERM 2, so 5 accounts would give 3 + 5 + 1 = 9 rows.
		assertEquals(3 + db().queryForInt("SELECT COUNT(DISTINCT ACCOUNT) FROM VW_GLRECORD_AND_YEARINIT WHERE TERM = 2") + 1, sums.getRowCount());
		BigDecimal debit = BigDecimal.ZERO;
		// Rows from 3 up to the footer are the period rows; compareTo is used so that a scale
		// difference such as 10.0 against 10.00 doesn't fail the check.
		for (int r = 3; r < sums.getRowCount() - 1; r++) {
			assertEquals("2月", sums.getValueAt(r, 0));
			debit = debit.add(new BigDecimal(sums.getValueAt(r, 3).toString()));
		}
		assertEquals(0, debit.compareTo((BigDecimal) db().queryForObject(
				"SELECT SUM(DEBITAMT) FROM VW_GLRECORD_AND_YEARINIT WHERE TERM = 2", BigDecimal.class)));
		assertEquals("凭证明细表", lines.getValueAt(0, 0));
		assertEquals(3 + db().queryForInt("SELECT COUNT(*) FROM VW_GLRECORD_AND_YEARINIT WHERE TERM = 2") + 1, lines.getRowCount());
		for (int r = 3; r < lines.getRowCount() - 1; r++) {
			// Each voucher line's first column must start with the year-and-month prefix of the
			// chosen period.
			assertTrue(lines.getValueAt(r, 0).toString().startsWith("202602"));
		}
	}

	/** A second viewer of the group open at the same time, with another period picked, leaves this viewer's period and query alone. */
	@Test
	public void anotherViewersPeriodStaysOutOfThisViewersQuery() throws Exception {
		start("90", "1", "null", "null");
		MultisheetReportViewer viewer = await(MultisheetReportViewer.class);
		// The loop polls Window.getWindows() for a showing MultisheetReportViewer other than the
		// first and stops once it holds two grids.
		MultisheetReportHelper.showViewer(90);
		MultisheetReportViewer other = null;
		for (int i = 0; i < 300 && (other == null || findAll(other, JReportGrid.class).size() < 2); i++) {
			Thread.sleep(100);
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				other = w != viewer && w instanceof MultisheetReportViewer && w.isShowing() ? (MultisheetReportViewer) w : other;
			}
		}
		for (MultisheetReportViewer v : Arrays.asList(viewer, other)) {
			onScreen(() -> { });
			press(v, ".");
			Dialog picker = dialog(null, JTree.class);
			// The first viewer gets period 02 and the other gets 03, picked last, so a period
			// shared between viewers would surface as 03 in the first viewer.
			String period = v == viewer ? "02-" : "03-";
			onScreen(() -> {
				JTree tree = find(picker, JTree.class);
				for (int r = 0; r < tree.getRowCount(); r++) {
					if (String.valueOf(tree.getPathForRow(r).getLastPathComponent()).startsWith(period)) {
						tree.setSelectionRow(r);
					}
				}
			});
			press(picker, jdbreport.grid.Messages.getString("CellEditorPanel.ok_text"));
			waitClosed(picker);
		}
		press(viewer, "全选报表");
		JReportModel sums = findAll(viewer, JReportGrid.class).get(0).getReportModel();
		press(viewer, "查　询");
		// Only the first viewer is queried; its TERM field and its first period row are then read
		// together on screen.
		for (int i = 0; i < 300 && (sums.getRowCount() <= 4 || busy()); i++) {
			Thread.sleep(100);
		}
		MultisheetReportViewer shown = other;
		List<Object> seen = new CopyOnWriteArrayList<Object>();
		onScreen(() -> {
			for (javax.swing.JTextField f : findAll(viewer, javax.swing.JTextField.class)) {
				// seen.isEmpty() keeps only the first TERM field found.
				if ("TERM".equals(f.getName()) && seen.isEmpty()) {
					seen.addAll(Arrays.asList(f.getText(), sums.getValueAt(3, 0)));
				}
			}
			// closed, so that the other case starts with a viewer of its own
			viewer.dispose();
			// shown holds other in an effectively final local so that the lambda can dispose it.
			shown.dispose();
		});
		assertTrue(seen.get(0).toString(), seen.get(0).toString().startsWith("02-"));
		assertEquals("2月", seen.get(1));
	}
}
