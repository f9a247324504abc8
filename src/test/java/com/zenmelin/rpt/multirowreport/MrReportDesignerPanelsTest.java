package com.zenmelin.rpt.multirowreport;

import static com.zenmelin.rpt.app.ClientUser.button;
import static com.zenmelin.rpt.app.ClientUser.db;
import static com.zenmelin.rpt.app.ClientUser.dialog;
import static com.zenmelin.rpt.app.ClientUser.find;
import static com.zenmelin.rpt.app.ClientUser.onScreen;
import static com.zenmelin.rpt.app.ClientUser.press;
import static com.zenmelin.rpt.app.ClientUser.table;
import static com.zenmelin.rpt.app.ClientUser.waitClosed;
import static org.junit.Assert.assertEquals;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.ClientUser;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.swing.tree.checknodetree.CheckDataTreeNode;
import com.zenmelin.rpt.app.view.TemplateEditor;
import com.zenmelin.rpt.app.view.tree.JTreeComboBox;
import com.zenmelin.rpt.common.service.LtrptServer;

import java.awt.Frame;
import java.awt.Window;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sql.DataSource;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import jdbreport.grid.JReportGrid;
import jdbreport.model.JReportModel;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * In the designer of report 5, the multi-row set-up panels it registers (shown by the designer
 * through getCommonPanel) fill account rows with DPBB formulas, one of them under a budget agency
 * hung on the account by the detail-tree set-up, and build a cell formula of three accounts, one with
 * a detail item; the preview fills them from the vouchers, the filled rows before the footer.
 */
public class MrReportDesignerPanelsTest {

	private static DefaultMutableTreeNode node(JTree tree, String prefix) {
		for (Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (n.toString().startsWith(prefix)) {
				return n;
			}
		}
		throw new AssertionError("no node " + prefix);
	}

	/** The designer of report 5 (account system 1), as open model 0 opens it. */
	private static TemplateEditor openDesigner() throws Exception {
		ClientUser.signIn("0");
		Application.acctsystype = "1";
		Application.hsagency = "0";
		Application.reportid = 5;
		onScreen(() -> Main.openReportDesignerByReportid("5"));
		TemplateEditor editor = null;
		for (Window w : Window.getWindows()) {
			editor = w instanceof TemplateEditor && w.isShowing() ? (TemplateEditor) w : editor;
		}
		return editor;
	}

	/** The detail-tree set-up opened from the account and formula fill, with account 500101 chosen. */
	private static JDialog detailTreeModeOf500101(JDialog fill) throws Exception {
		press(button(fill, "设置明细树显示方式"));
		JDialog mode = dialog(null, DetailTreeShowModeSetPanel.class);
		onScreen(() -> {
			JTreeComboBox accounts = find(mode, JTreeComboBox.class);
			accounts.setSelectedItem(new TreePath(node(accounts.getTree(), "500101").getPath()));
		});
		return mode;
	}

	@Test(timeout = 180000)
	public void fillsAccountRowsAndBuildsACellFormula() throws Exception {
		TemplateEditor editor = openDesigner();
		JReportGrid grid = find(editor, JReportGrid.class);
		JReportModel model = grid.getReportModel();

		// account and formula fill from row 3: debit and credit of the month in G and H
		onScreen(() -> grid.changeSelection(2, 0, false, false));
		press(button(editor, "科目及公式填充"));
		JDialog fill = dialog(null, MrReportAcctAndFormulaFillPanel.class);
		// detail tree: the budget agency hung on 500101
		JDialog mode = detailTreeModeOf500101(fill);
		onScreen(() -> {
			JList elements = find(mode, JList.class);
			for (int i = 0; i < elements.getModel().getSize(); i++) {
				if (elements.getModel().getElementAt(i).toString().startsWith("BDGAGENCY")) {
					elements.setSelectedIndex(i);
				}
			}
			button(mode, " >> ").doClick();
		});
		press(button(mode, "确　定"));
		waitClosed(mode);
		JTree accounts = find(fill, JTree.class);
		onScreen(() -> accounts.expandPath(new TreePath(node(accounts, "5001-").getPath())));
		onScreen(() -> accounts.expandPath(new TreePath(node(accounts, "500101-").getPath())));
		onScreen(() -> {
			for (String code : new String[] { "1001-", "4001-", "001001-" }) {
				((CheckDataTreeNode) node(accounts, code)).setSelected(true);
			}
			table(fill, "  ").setValueAt(Boolean.TRUE, 1, 0);
			table(fill, "  ").setValueAt(Boolean.TRUE, 2, 0);
		});
		press(button(fill, "确　定"));
		waitClosed(fill);
		List<String> rows = new ArrayList<String>();
		for (int r = 2; r < 5; r++) {
			rows.add(String.valueOf(model.getValueAt(r, 0)).trim() + "|" + String.valueOf(model.getValueAt(r, 1)).trim() + "|"
					+ model.getValueAt(r, 6) + "|" + model.getValueAt(r, 7));
		}
		// from the seed: the accounts 1001 and 4001, and the one budget agency of 500101's vouchers
		assertEquals(Arrays.asList("1001|库存现金|=DPBB(1,BYJFJE,ACCOUNT=1001)|=DPBB(1,BYDFJE,ACCOUNT=1001)",
				"4001|财政拨款收入|=DPBB(1,BYJFJE,ACCOUNT=4001)|=DPBB(1,BYDFJE,ACCOUNT=4001)",
				"001001|办公室|=DPBB(1,BYJFJE,ACCOUNT=500101/BDGAGENCY=001001)|=DPBB(1,BYDFJE,ACCOUNT=500101/BDGAGENCY=001001)"), rows);

		// cell formula in F4: bank plus, cash minus, plus 500102 with its fund type set in the detail edit
		onScreen(() -> grid.changeSelection(3, 5, false, false));
		press(button(editor, "单元格公式"));
		JDialog cell = dialog(null, MrReportCellFormulaSetPanel.class);
		JTree tree = find(cell, JTree.class);
		onScreen(() -> {
			tree.setSelectionPath(new TreePath(node(tree, "1002-").getPath()));
			button(cell, "加科目").doClick();
			tree.setSelectionPath(new TreePath(node(tree, "1001-").getPath()));
			button(cell, "减科目").doClick();
			button(cell, "添加时修改明细").doClick();
			tree.expandPath(new TreePath(node(tree, "5001-").getPath()));
			tree.setSelectionPath(new TreePath(node(tree, "500102-").getPath()));
		});
		press(button(cell, "加科目"));
		JDialog detail = dialog(null, EditAccountDetailPanel.class);
		JTable elements = table(detail, "字段");
		List<String> names = new ArrayList<String>();
		for (int r = 0; r < elements.getRowCount(); r++) {
			names.add(elements.getValueAt(r, 0) + "");
		}
		// the seeded elements of account 500102
		assertEquals(Arrays.asList("预算单位", "资金性质", "功能分类", "经济分类"), names);
		onScreen(() -> {
			// what the fund type picker writes
			elements.setValueAt("1001-一般公共预算资金", 1, 2);
			elements.setValueAt("1001", 1, 4);
		});
		press(button(detail, "确　定"));
		waitClosed(detail);
		press(button(cell, "确　定"));
		waitClosed(cell);
		assertEquals("=DPBB(1,BYHJJE,ACCOUNT=1002-ACCOUNT=1001+ACCOUNT=500102/FUNDTYPE=1001)", model.getValueAt(3, 5));

		// the preview computes it from the year's vouchers (the report has no period parameter)
		press(button(editor.getTemplatePane(), "预览"));
		onScreen(() -> { });
		jdbreport.design.view.TemplateEditor preview = null;
		for (Window w : Window.getWindows()) {
			preview = w instanceof jdbreport.design.view.TemplateEditor && ((Frame) w).getTitle().startsWith("预览") ? (jdbreport.design.view.TemplateEditor) w : preview;
		}
		JdbcTemplate db = new JdbcTemplate((DataSource) LtrptServer.context().getBean("dataSource"));
		assertEquals(0, new BigDecimal(String.valueOf(preview.getReportBook().getReportModel(0).getValueAt(3, 5)).trim()).compareTo(
				(BigDecimal) db.queryForObject("SELECT SUM(CASE WHEN a.ACCTCODE = '1001' THEN v.CREDITAMT - v.DEBITAMT ELSE v.DEBITAMT - v.CREDITAMT END)"
						+ " FROM VW_GLRECORD_AND_YEARINIT v JOIN T_FMACCOUNT a ON a.ACCTID = v.ACCOUNT LEFT JOIN T_PUBFUNDTYPE f ON f.ITEMID = v.FUNDTYPE"
						+ " WHERE v.TERM > 0 AND (a.ACCTCODE IN ('1001', '100201', '100202') OR a.ACCTCODE = '500102' AND f.CODE = '1001')", BigDecimal.class)));
		// the three filled rows, with their debit (G) and credit (H) of the year's vouchers, then the footer row
		JReportModel shown = preview.getReportBook().getReportModel(0);
		assertEquals(6, shown.getRowCount());
		String[][] filled = { { "1001", "%" }, { "4001", "%" }, { "500101", "001001%" } };
		for (int r = 2; r < 5; r++) {
			for (int c = 6; c < 8; c++) {
				assertEquals(0, new BigDecimal(String.valueOf(shown.getValueAt(r, c)).trim()).compareTo((BigDecimal) db.queryForObject(
						"SELECT NVL(SUM(l.AMT), 0) FROM T_GLRECORD l JOIN T_GLVOUCHERFM v ON v.VCHID = l.VCHID JOIN T_FMACCOUNT a ON a.ACCTID = l.ACCOUNT"
								+ " LEFT JOIN T_PUBAGENCY g ON g.ITEMID = l.BDGAGENCY WHERE v.TERM > 0 AND l.DC = ? AND a.ACCTCODE = ? AND NVL(g.CODE, ' ') LIKE ?",
						new Object[] { Integer.valueOf(c == 6 ? 1 : -1), filled[r - 2][0], filled[r - 2][1] }, BigDecimal.class)));
			}
		}
	}

	/** A detail-tree setting taken off again, so that none is left, is no longer stored. */
	@Test(timeout = 180000)
	public void aDetailTreeSettingTakenOffIsNoLongerStored() throws Exception {
		TemplateEditor editor = openDesigner();
		JReportGrid grid = find(editor, JReportGrid.class);
		onScreen(() -> grid.changeSelection(2, 0, false, false));
		press(button(editor, "科目及公式填充"));
		JDialog fill = dialog(null, MrReportAcctAndFormulaFillPanel.class);
		List<Integer> stored = new ArrayList<Integer>();
		for (final boolean on : new boolean[] { true, false }) {
			JDialog mode = detailTreeModeOf500101(fill);
			onScreen(() -> {
				JList elements = find(mode, JList.class);
				for (int i = 0; on && i < elements.getModel().getSize(); i++) {
					if (elements.getModel().getElementAt(i).toString().startsWith("BDGAGENCY")) {
						elements.setSelectedIndex(i);
						button(mode, " >> ").doClick();
					}
				}
				for (JTable hungOn : ClientUser.findAll(mode, JTable.class)) {
					if (!on && hungOn.getColumnCount() == 4) {
						hungOn.setRowSelectionInterval(0, 0);
						button(mode, " << ").doClick();
					}
				}
			});
			press(button(mode, "确　定"));
			waitClosed(mode);
			stored.add(db().queryForInt("SELECT COUNT(*) FROM T_LTRPTGENCONFIG WHERE KEYS LIKE 'mrreport_5_%'"));
		}
		press(button(fill, "取　消"));
		waitClosed(fill);
		assertEquals(Arrays.asList(1, 0), stored);
	}

	/** A cell's DPBB formula reopens in the cell formula panel as its accounts, named by the server. */
	@Test(timeout = 180000)
	public void aCellFormulaReopensAsItsAccounts() throws Exception {
		TemplateEditor editor = openDesigner();
		JReportGrid grid = find(editor, JReportGrid.class);
		onScreen(() -> {
			grid.getReportModel().setValueAt("=DPBB(1,BYJFJE,ACCOUNT=1002-ACCOUNT=500101/BDGAGENCY=001001)", 1, 0);
			grid.changeSelection(1, 0, false, false);
		});
		press(button(editor, "单元格公式"));
		JDialog cell = dialog(null, MrReportCellFormulaSetPanel.class);
		JTable accounts = table(cell, "  ");
		List<String> rows = new ArrayList<String>();
		for (int r = 0; r < accounts.getRowCount(); r++) {
			rows.add(accounts.getValueAt(r, 1) + "|" + accounts.getValueAt(r, 2) + "|" + accounts.getValueAt(r, 3));
		}
		press(button(cell, "取　消"));
		waitClosed(cell);
		assertEquals(Arrays.asList("+|1002|银行存款", "-|500101\\001001|基本支出\\办公室"), rows);
	}

	/** A first account taken off is saved with its minus, and reopens so. */
	@Test(timeout = 180000)
	public void aSubtractedFirstAccountKeepsItsMinus() throws Exception {
		TemplateEditor editor = openDesigner();
		JReportGrid grid = find(editor, JReportGrid.class);
		List<String> rows = new ArrayList<String>();
		for (final boolean first : new boolean[] { true, false }) {
			onScreen(() -> grid.changeSelection(1, 0, false, false));
			press(button(editor, "单元格公式"));
			JDialog cell = dialog(null, MrReportCellFormulaSetPanel.class);
			JTree tree = find(cell, JTree.class);
			JTable accounts = table(cell, "  ");
			onScreen(() -> {
				if (first) {
					tree.setSelectionPath(new TreePath(node(tree, "1001-").getPath()));
					button(cell, "减科目").doClick();
					tree.setSelectionPath(new TreePath(node(tree, "1002-").getPath()));
					button(cell, "加科目").doClick();
				}
				for (int r = 0; r < accounts.getRowCount(); r++) {
					rows.add(accounts.getValueAt(r, 1) + "|" + accounts.getValueAt(r, 2));
				}
			});
			press(button(cell, "确　定"));
			waitClosed(cell);
		}
		assertEquals("=DPBB(1,BYHJJE,-ACCOUNT=1001+ACCOUNT=1002)", grid.getReportModel().getValueAt(1, 0));
		assertEquals(Arrays.asList("-|1001", "+|1002", "-|1001", "+|1002"), rows);
	}

	/** The worker-based refresh of the account tree rebuilds the tree on the event thread. */
	@Test(timeout = 180000)
	public void theWorkerRefreshRebuildsTheTreeOnTheEventThread() throws Exception {
		openDesigner();
		Map<String, String> type = new HashMap<String, String>();
		type.put("datatype", "1");
		type.put("ischeck", "false");
		type.put("showall", "true");
		MrReportAccountTreePanel[] panel = new MrReportAccountTreePanel[1];
		List<Boolean> onEventThread = new CopyOnWriteArrayList<Boolean>();
		onScreen(() -> {
			panel[0] = new MrReportAccountTreePanel(true);
			panel[0].rebuildByLevel(0, type);
			panel[0].getTree().addPropertyChangeListener("UI", e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
		});
		panel[0].refreshTree(false, panel[0].getAccountNoteList(), panel[0].getAccountNoteListFilter(), type);
		for (int i = 0; i < 300 && onEventThread.isEmpty(); i++) {
			Thread.sleep(100);
		}
		onScreen(() -> { });
		assertEquals(Arrays.asList(true), onEventThread);
	}
}
