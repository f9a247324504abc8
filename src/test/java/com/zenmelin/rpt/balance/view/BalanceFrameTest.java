package com.zenmelin.rpt.balance.view;

import static com.zenmelin.rpt.app.ClientUser.answer;
import static com.zenmelin.rpt.app.ClientUser.button;
import static com.zenmelin.rpt.app.ClientUser.dialog;
import static com.zenmelin.rpt.app.ClientUser.find;
import static com.zenmelin.rpt.app.ClientUser.findAll;
import static com.zenmelin.rpt.app.ClientUser.onScreen;
import static com.zenmelin.rpt.app.ClientUser.picked;
import static com.zenmelin.rpt.app.ClientUser.press;
import static com.zenmelin.rpt.app.ClientUser.rows;
import static com.zenmelin.rpt.app.ClientUser.table;
import static com.zenmelin.rpt.app.ClientUser.waitClosed;
import static org.junit.Assert.assertEquals;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.ClientUser;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.ReportQueryCondDTO;
import com.zenmelin.rpt.app.view.AcctBalTableGroupProSet;
import com.zenmelin.rpt.app.view.AcctBalTableQueryConProSet;
import com.zenmelin.rpt.app.view.condition.SelectMore;
import com.zenmelin.rpt.app.view.rptview.multisheet.AccountPeriodControl;

import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The balance table (mode 30, report 5) grouped by a scheme made in its grouping dialog and
 * filtered by a condition added in its condition set-up, against the seeded vouchers of account system 1.
 */
public class BalanceFrameTest {

	/** Selects the rows of t whose first cell starts with one of the codes. */
	private static void select(JTable t, String... codes) throws Exception {
		onScreen(() -> {
			for (int r = 0; r < t.getRowCount(); r++) {
				for (String code : codes) {
					if (String.valueOf(t.getModel().getValueAt(r, 0)).startsWith(code + "-")) {
						t.addRowSelectionInterval(r, r);
					}
				}
			}
		});
	}

	@Test(timeout = 180000)
	public void groupsByANewSchemeAndFiltersByANewCondition() throws Exception {
		ClientUser.signIn("30");
		Application.reportid = 5;
		Application.acctsystype = "1";
		Application.hsagency = "0";
		BalanceFrame frame = BalanceFrame.getInstance();

		// grouping dialog: a new scheme of account and fund type, saved when OK asks
		press(button(frame.getToolPanel(), "分组方案"));
		JDialog groups = dialog(null, AcctBalTableGroupProSet.class);
		onScreen(() -> button(groups, "新增").doClick());
		JTable schemes = table(groups, "方案名称");
		onScreen(() -> schemes.setValueAt("科目及资金性质", schemes.getRowCount() - 1, 0));
		select(table(groups, "待选要素"), "ACCOUNT", "FUNDTYPE");
		onScreen(() -> button(groups, ">>").doClick());
		press(button(groups, "确定"));
		assertEquals("此分组方案未保存，是否要保存?", answer(JOptionPane.YES_OPTION));
		waitClosed(groups);

		// condition set-up: the budget agency becomes a query condition
		press(button(frame.getToolPanel(), "条件设置"));
		JDialog conditions = dialog(null, AcctBalTableQueryConProSet.class);
		select(table(conditions, "待选要素"), "BDGAGENCY");
		onScreen(() -> button(conditions, ">>").doClick());
		press(button(conditions, "确定"));
		waitClosed(conditions);

		JTable[] book = new JTable[1];
		onScreen(() -> {
			ConditionPanel panel = frame.getConditionPanel();
			find(panel, SelectMore.class).setValue(picked("2", "001001-办公室"));
			find(panel, AccountPeriodControl.class).setValue("2026-01-01;2026-03-31");
			for (JComboBox box : findAll(panel, JComboBox.class)) {
				if (box.getItemCount() == 2 && box.getItemAt(1).toString().equals("不合并")) {
					box.setSelectedIndex(1);
				}
			}
			JComboBox scheme = frame.getToolPanel().getGroupProCombox();
			scheme.setSelectedIndex(scheme.getItemCount() - 1);
			book[0] = frame.getBalanceBook().getReportTable();
		});
		assertEquals("科目及资金性质", frame.getToolPanel().getSelectGroup().getProName());
		// from the seed: office (budget agency 2) lines to 31 March, by account and fund type
		assertEquals(Arrays.asList("会计科目|资金性质|年初余额|期初余额|本期借方发生额|本期贷方发生额|借方累计发生额|贷方累计发生额|借 / 贷|期末余额",
				"1002 银行存款|1001 一般公共预算资金|0|0|606000|0|606000|0|借|606000",
				"100201 基本户|1001 一般公共预算资金|0|0|606000|0|606000|0|借|606000",
				"3001 财政拨款结转|1001 一般公共预算资金|500000|500000|0|0|0|0|贷|500000",
				"4001 财政拨款收入|1001 一般公共预算资金|0|0|0|606000|0|606000|贷|606000",
				"5001 经费支出|1001 一般公共预算资金|0|0|360000|0|360000|0|借|360000",
				"500101 基本支出|1001 一般公共预算资金|0|0|360000|0|360000|0|借|360000"),
				headedRows(book[0]));
	}

	private static ReportQueryCondDTO condition(String code, String name) {
		ReportQueryCondDTO dto = new ReportQueryCondDTO();
		dto.setReportid(4);
		dto.setAcctsystype(1);
		dto.setControlcode(code);
		dto.setControlname(name);
		dto.setControltype(1);
		return dto;
	}

	/** The condition set-up saves a report's conditions as a whole: the last set replaces the earlier one, and none clears them. */
	@Test(timeout = 120000)
	public void savedConditionsReplaceTheEarlierOnes() throws Exception {
		ClientUser.signIn("30");
		IReportManage manage = (IReportManage) Main.app.getBean("ReportManageService");
		String ofReport4 = " and acctsystype = 1 and hsagency=0";
		manage.saveReportQueryCond(Arrays.asList(condition("BDGAGENCY", "预算单位"), condition("FUNDTYPE", "资金性质")));
		manage.saveReportQueryCond(Arrays.asList(condition("EXPFUNC", "功能分类")));
		java.util.List<?> saved = manage.findQueryCondByRptId(4, ofReport4);
		assertEquals(1, saved.size());
		assertEquals("EXPFUNC", ((ReportQueryCondDTO) saved.get(0)).getControlcode());
		manage.saveReportQueryCond(Arrays.asList(" and reportid = 4" + ofReport4));
		assertEquals(0, manage.findQueryCondByRptId(4, ofReport4).size());
	}

	private static java.util.List<String> headedRows(JTable t) {
		StringBuilder head = new StringBuilder();
		for (int c = 2; c < t.getColumnCount(); c++) {
			head.append(c > 2 ? "|" : "").append(t.getColumnName(c));
		}
		java.util.List<String> all = new java.util.ArrayList<String>(Arrays.asList(head.toString()));
		all.addAll(rows(t, 0, 2));
		return all;
	}

	/** In the grouping dialog of a report without schemes, a new scheme left unsaved at the next 新增 gives way to the new one. */
	@Test(timeout = 120000)
	public void anUnsavedNewSchemeDroppedAtTheNextNewOneLeavesThatOne() throws Exception {
		ClientUser.signIn("30");
		SwingUtilities.invokeLater(() -> new AcctBalTableGroupProSet(5, 2, 0).showDialog(null, "分组方案"));
		JDialog groups = dialog("分组方案", null);
		onScreen(() -> button(groups, "新增").doClick());
		press(button(groups, "新增"));
		assertEquals("当前分组方案未保存，是否要保存?", answer(JOptionPane.NO_OPTION));
		onScreen(() -> assertEquals(1, table(groups, "方案名称").getRowCount()));
		onScreen(() -> groups.setVisible(false));
	}
}
