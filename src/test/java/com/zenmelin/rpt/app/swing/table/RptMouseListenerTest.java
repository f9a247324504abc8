/*
 * Drives the account viewer through a drill-through from start to end. It starts the client,
 * presses the query button and waits for the grid to fill. It then double-clicks a February line
 * and checks the second viewer that appears. Row counts are compared with counts from the database
 * view plus three rows: title, heading and footer.
 */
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenmelin.rpt.app.view.rptview.simplerpt.SimpleReportViewer;

import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

import jdbreport.grid.JReportGrid;
import jdbreport.model.JReportModel;

import org.junit.Test;

/**
 * Drill-through: report 3 in the account viewer (openModel 10, started as the JNLP starts it) lists
 * every voucher line; double-clicking a line of February opens the report named by the code of the
 * same data source (93), showing February's lines only.
 */
public class RptMouseListenerTest {

	/**
	 * Polls every 100 ms, up to 300 times (about 30 s), until the window holds a grid whose model
	 * has more than four rows and busy() is false. The model is reread on each pass because the
	 * grid may not exist yet when polling starts. On timeout it returns the last model seen, which
	 * may be null.
	 */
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
			// Starts at row 2, the first line after title and heading, and stops at the first line
			// whose first column begins with 202602.
			int row = 2;
			while (!lines.getValueAt(row, 0).toString().startsWith("202602")) {
				row++;
			}
			// The row is selected before the click, and the click carries a fixed point (10,10)
			// and a click count of 2, so the test relies on the selection to say which line is
			// drilled.
			grid.changeSelection(row, 1, false, false);
			grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 10, 10, 2, false));
		});
		SimpleReportViewer target = null;
		// Waits up to about 30 s for any showing SimpleReportViewer other than the first one; if
		// none appears, target stays null and reading its title throws NullPointerException.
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
		// Skips the title and heading rows and the footer row; every line in between must belong
		// to February.
		for (int r = 2; r < drilled.getRowCount() - 1; r++) {
			assertTrue(drilled.getValueAt(r, 0).toString().startsWith("202602"));
		}
	}
}
