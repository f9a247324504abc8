package com.zenmelin.rpt.app;

import static com.zenmelin.rpt.app.ClientUser.answer;
import static com.zenmelin.rpt.app.ClientUser.button;
import static com.zenmelin.rpt.app.ClientUser.dialog;
import static com.zenmelin.rpt.app.ClientUser.findAll;
import static com.zenmelin.rpt.app.ClientUser.onScreen;
import static com.zenmelin.rpt.app.ClientUser.press;
import static org.junit.Assert.assertEquals;

import com.zenmelin.rpt.app.view.TemplateEditor;
import com.zenmelin.rpt.app.view.rptview.simplerpt.SimpleReportViewer;
import com.zenmelin.rpt.common.service.LtrptServer;

import java.awt.Window;
import java.math.BigDecimal;

import javax.sql.DataSource;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;

import jdbreport.design.view.TemplatePane;
import jdbreport.grid.JReportGrid;
import jdbreport.model.JReportModel;
import jdbreport.util.RptAppUtil;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The designer started by Main.main edits report 1's template (a footer label typed in, a ZWKM
 * formula built in the function panel's dialogs), saves it to the server, opens it again, and its
 * preview fills the grid with the server's rows; a column hidden in its 隐藏列 dialog is stored for the
 * user: unticked when the dialog opens again, width 0 in the viewer.
 */
public class ReportDesignerTest {

	private static final String OK = jdbreport.grid.Messages.getString("CellEditorPanel.ok_text");

	/** The newest showing window of the type. */
	private static <T extends Window> T window(Class<T> type, String title) throws Exception {
		for (int i = 0; i < 300; i++) {
			onScreen(() -> { });
			Window[] all = Window.getWindows();
			for (int w = all.length - 1; w >= 0; w--) {
				if (type.isInstance(all[w]) && all[w].isShowing() && ((java.awt.Frame) all[w]).getTitle().startsWith(title)) {
					return type.cast(all[w]);
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no window " + title);
	}

	/** Picks the tree node whose text starts with the prefix in the showing dialog and confirms it. */
	private static void pick(String prefix) throws Exception {
		JDialog dialog = dialog(null, JTree.class);
		onScreen(() -> {
			for (JTree tree : findAll(dialog, JTree.class)) {
				for (int r = 0; r < tree.getRowCount(); r++) {
					tree.expandRow(r);
				}
				for (int r = 0; r < tree.getRowCount(); r++) {
					if (tree.isShowing() && String.valueOf(tree.getPathForRow(r).getLastPathComponent()).startsWith(prefix)) {
						tree.setSelectionRow(r);
						return;
					}
				}
			}
			throw new AssertionError("no node " + prefix);
		});
		press(button(dialog, OK));
		ClientUser.waitClosed(dialog);
	}

	/** Types the text into the cell bar for the cell and presses Enter. */
	private static void type(TemplatePane pane, int row, int col, String text) throws Exception {
		onScreen(() -> {
			pane.getFocusedGrid().changeSelection(row, col, false, false);
			JTextField formula = ClientUser.find(pane.cellBar, JTextField.class);
			formula.setText(text);
			formula.postActionEvent();
		});
	}

	private static BigDecimal number(Object value) {
		return new BigDecimal(String.valueOf(value).trim());
	}

	@Test
	public void designedTemplateIsSavedReloadedAndPreviewedWithServerData() throws Exception {
		Main.main(new String[] { "2026", "admin", "admin", "127.0.0.1", String.valueOf(LtrptServer.port()), "ltrpt", "1", "0" });
		TemplateEditor designer = window(TemplateEditor.class, "");
		TemplatePane pane = designer.getTemplatePane();
		JdbcTemplate db = new JdbcTemplate((DataSource) LtrptServer.context().getBean("dataSource"));

		// the footer row (row 4): a label typed in, and ZWKM(account set, account, debit of the period) from the panel
		type(pane, 3, 0, "本期借方");
		onScreen(() -> pane.selectCellFunctions());
		press(button(pane, Messages.getString("TemplateEditor.setaccountset...")));
		pick("001-");
		press(button(pane, Messages.getString("TemplateEditor.selectsubject")));
		pick("100201-");
		onScreen(() -> {
			for (JComboBox box : findAll(pane, JComboBox.class)) {
				for (int i = 0; i < box.getItemCount(); i++) {
					if (String.valueOf(box.getItemAt(i)).endsWith("-JFFSE")) {
						box.setSelectedIndex(i);
					}
				}
			}
		});
		press(button(pane, Messages.getString("TemplateEditor.addtoexpr")));
		onScreen(() -> pane.getFocusedGrid().changeSelection(3, 3, false, false));
		press(button(pane, "写入单元格"));
		onScreen(() -> { });
		assertEquals("=ZWKM(001,100201,JFFSE)", designer.getReportBook().getReportModel(0).getValueAt(3, 3));

		press(button(pane, "保存"));
		assertEquals("报表已保存", answer(JOptionPane.OK_OPTION));

		// opened again from the server
		Main.openReportDesignerByReportid("1");
		TemplateEditor reopened = window(TemplateEditor.class, "");
		JReportModel saved = reopened.getReportBook().getReportModel(0);
		assertEquals("本期借方", saved.getValueAt(3, 0));
		assertEquals("=ZWKM(001,100201,JFFSE)", saved.getValueAt(3, 3));

		// the preview: every row of the data source under the head, the footer's ZWKM from the books
		press(button(reopened.getTemplatePane(), "预览"));
		jdbreport.design.view.TemplateEditor preview = window(jdbreport.design.view.TemplateEditor.class, "预览");
		JReportModel filled = preview.getReportBook().getReportModel(0);
		for (int i = 0; i < 300 && filled.getRowCount() <= 4; i++) {
			Thread.sleep(100);
		}
		onScreen(() -> { });
		int records = db.queryForInt("SELECT COUNT(*) FROM VW_GLRECORD_AND_YEARINIT");
		// title, head, the dataset's total row, the records, the footer
		assertEquals(3 + records + 1, filled.getRowCount());
		BigDecimal debit = BigDecimal.ZERO;
		for (int r = 3; r < 3 + records; r++) {
			debit = debit.add(number(filled.getValueAt(r, 3)));
		}
		assertEquals(0, debit.compareTo((BigDecimal) db.queryForObject("SELECT SUM(DEBITAMT) FROM VW_GLRECORD_AND_YEARINIT", BigDecimal.class)));
		int footer = filled.getRowCount() - 1;
		assertEquals("本期借方", filled.getValueAt(footer, 0));
		assertEquals(0, number(filled.getValueAt(footer, 3)).compareTo((BigDecimal) db.queryForObject("SELECT SUM(v.DEBITAMT) FROM "
				+ "VW_GLRECORD_AND_YEARINIT v JOIN T_FMACCOUNT a ON a.ACCTID = v.ACCOUNT WHERE a.ACCTCODE = '100201' AND v.TERM > 0",
				BigDecimal.class)));
	}

	@Test
	public void columnHiddenInTheDesignerIsUntickedWhenOpenedAgainAndHiddenInTheViewer() throws Exception {
		Main.main(new String[] { "2026", "admin", "admin", "127.0.0.1", String.valueOf(LtrptServer.port()), "ltrpt", "2", "0" });
		press(button(window(TemplateEditor.class, "").getTemplatePane(), "隐藏列"));
		JDialog dialog = dialog(null, JTable.class);
		onScreen(() -> ClientUser.find(dialog, JTable.class).setValueAt(Boolean.FALSE, 1, 0));
		press(button(dialog, "确定"));
		ClientUser.waitClosed(dialog);

		// a new designer's dialog shows the stored choice
		Main.openReportDesignerByReportid("2");
		press(button(window(TemplateEditor.class, "").getTemplatePane(), "隐藏列"));
		JDialog again = dialog(null, JTable.class);
		assertEquals(Boolean.TRUE, ClientUser.find(again, JTable.class).getValueAt(0, 0));
		assertEquals(Boolean.FALSE, ClientUser.find(again, JTable.class).getValueAt(1, 0));
		press(button(again, "取消"));
		ClientUser.waitClosed(again);

		// the viewer (openModel 1) shows column B with width 0
		RptAppUtil.currentOpenModel = "1";
		Main.openReportBsViewByReportid("2", null);
		SimpleReportViewer viewer = window(SimpleReportViewer.class, "");
		for (int i = 0; i < 300 && ClientUser.find(viewer, JReportGrid.class) == null; i++) {
			Thread.sleep(100);
		}
		Thread.sleep(500);
		onScreen(() -> { });
		javax.swing.table.TableColumnModel columns = ClientUser.find(viewer, JReportGrid.class).getReportModel().getColumnModel();
		assertEquals(80, columns.getColumn(0).getWidth());
		assertEquals(0, columns.getColumn(1).getWidth());
	}
}
