package com.zenmelin.rpt.financesaccount.view;

import static com.zenmelin.rpt.app.ClientUser.*;
import static org.junit.Assert.assertEquals;

import java.awt.Dialog;
import java.awt.Window;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * In the detail ledger (open model 20, book type 2) of account system 3, an element set that
 * hangs fund types under the bank account is saved, gives the tree its fund-type nodes and their
 * ledgers, is reloaded and deleted.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountSettingDialogTest {

	/** The dialog's table of sets (2 columns) or of the elements hung on the account (4). */
	private static JTable table(Dialog d, int columns) {
		for (JTable t : findAll(d, JTable.class)) {
			if (t.getModel().getColumnCount() == columns) {
				return t;
			}
		}
		throw new AssertionError();
	}

	@Test
	public void aNamedElementSetIsSavedUsedReloadedAndDeleted() throws Exception {
		start("2", "20", "3", "2");
		final AccountFrame frame = await(AccountFrame.class);
		select(tree(frame), "1021");
		onScreen(() -> {
			Map term = new HashMap();
			term.put("TERM", "2026-01-01;2026-04-30");
			frame.getConditionPanel().setData(term);
		});

		press(frame.getToolPane(), "科目树设置");
		final Dialog setting = dialog("科目树设置", null);
		onScreen(() -> button(setting, "新增").doClick());
		final JList elements = find(setting, JList.class);
		onScreen(() -> {
			elements.setSelectedIndex(0);
			button(setting, " >> ").doClick();
		});
		press(setting, "保存");
		assertEquals("保存成功！", answer(JOptionPane.OK_OPTION));
		press(setting, "确　定");
		waitClosed(setting);
		// closing reloads the sets and the tree
		for (int i = 0; i < 100 && busy(); i++) {
			Thread.sleep(100);
		}
		assertEquals(1, db().queryForInt("SELECT COUNT(*) FROM T_LTRPTFM_ACCTELEMENT WHERE PRONAME = '方案一' AND ACCTID = 301"
				+ " AND ELEMENTCODE = 'FUNDTYPE' AND ACCTSYSTYPE = 3 AND ACCOUNTBOOKTYPE = 2"));

		// the set chosen, the bank account carries the fund types it has lines of, each with its ledger
		for (final JComboBox sets : findAll(frame.getToolPane(), JComboBox.class)) {
			if ("PRONAME".equals(sets.getName())) {
				onScreen(() -> sets.setSelectedIndex(1));
			}
		}
		for (int i = 0; i < 100 && node(tree(frame), "1021").isLeaf(); i++) {
			Thread.sleep(100);
		}
		select(tree(frame), "1001");
		List<String> rows = rows(query(frame.getAccountBook(), frame.getToolPane()), 0, 5);
		String lines = "FROM VW_GLRECORD_AND_YEARINIT v WHERE v.ACCOUNT = 301 AND v.HSAGENCY = 2 AND v.FUNDTYPE = 2 AND v.ACCTDATE <= '20260430'";
		assertEquals("本年累计|" + amount("SELECT SUM(v.DEBITAMT) " + lines) + "|" + amount("SELECT SUM(v.CREDITAMT) " + lines) + "|借|"
				+ amount("SELECT SUM(v.STARTBAL + v.DEBITAMT - v.CREDITAMT) " + lines), rows.get(rows.size() - 1));

		press(frame.getToolPane(), "科目树设置");
		final Dialog again = dialog("科目树设置", null);
		final JTable sets = table(again, 2);
		assertEquals("方案一", sets.getValueAt(0, 0));
		onScreen(() -> sets.setRowSelectionInterval(0, 0));
		JTable hung = table(again, 4);
		assertEquals("资金性质|1|2", rows(hung, 0, 1).get(0));

		press(again, "删除");
		assertEquals("确定要删除当前方案吗?", answer(JOptionPane.OK_OPTION));
		assertEquals("删除成功！", answer(JOptionPane.OK_OPTION));
		assertEquals(0, sets.getRowCount());
		assertEquals(0, db().queryForInt("SELECT COUNT(*) FROM T_LTRPTFM_ACCTELEMENT WHERE PRONAME = '方案一'"));
	}

	/** A saved set edited again is offered for saving when another set is chosen (after the case above, in its frame). */
	@Test
	public void leavingAnEditedSavedSetOffersToSaveIt() throws Exception {
		boolean shown = false;
		for (Window w : Window.getWindows()) {
			shown |= w instanceof AccountFrame && w.isShowing();
			if (w.isShowing() && w instanceof Dialog && "科目树设置".equals(((Dialog) w).getTitle())) {
				press(w, "取　消");
				waitClosed(w);
			}
		}
		if (!shown) {
			start("2", "20", "3", "2");
		}
		final AccountFrame frame = await(AccountFrame.class);
		press(frame.getToolPane(), "科目树设置");
		final Dialog setting = dialog("科目树设置", null);
		final JList elements = find(setting, JList.class);
		final JTable sets = table(setting, 2);
		for (final String name : new String[] { "方案一", "方案二" }) {
			onScreen(() -> {
				button(setting, "新增").doClick();
				sets.setValueAt(name, sets.getRowCount() - 1, 0);
				elements.setSelectedIndex(0);
				button(setting, " >> ").doClick();
			});
			press(setting, "保存");
			assertEquals("保存成功！", answer(JOptionPane.OK_OPTION));
		}
		// the saved second set renamed, then the first chosen
		onScreen(() -> sets.setValueAt("方案三", 1, 0));
		SwingUtilities.invokeLater(() -> sets.setRowSelectionInterval(0, 0));
		assertEquals("当前科目设置方案未保存，是否要保存?", answer(JOptionPane.NO_OPTION));
	}
}
