package com.zenmelin.rpt.financesaccount.hsagencyaccountsum;

import static com.zenmelin.rpt.app.ClientUser.find;
import static com.zenmelin.rpt.app.ClientUser.findAll;
import static com.zenmelin.rpt.app.ClientUser.onScreen;
import static com.zenmelin.rpt.app.ClientUser.picked;
import static com.zenmelin.rpt.app.ClientUser.rows;
import static org.junit.Assert.assertEquals;

import com.zenmelin.rpt.app.ClientUser;
import com.zenmelin.rpt.app.view.condition.SelectMore;
import com.zenmelin.rpt.app.view.rptview.multisheet.AccountPeriodControl;
import com.zenmelin.rpt.financesaccount.hsagencyaccountsum.control.QueryTypeControl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.Test;

/**
 * The agency account summary (mode 70) of the seeded unit-accounting account system 2, per ticked
 * agency, from its own frame through the client's proxies to the server and the seeded vouchers.
 */
public class HsagencyAccountSumFrameTest {

	private static HsagencyAccountSumFrame frame;

	/** Opens the summary on account 1011 of account system 2 for January to March; then sets what the case sets. */
	private static JTable open(Consumer<HsagencyAccountSumFrame> more) throws Exception {
		ClientUser.signIn("70");
		frame = HsagencyAccountSumFrame.openHsagencyAccountSumFrame();
		final HaAccountSumConditionPanel conditions = frame.getConditionPanel();
		final JTable[] book = new JTable[1];
		onScreen(() -> {
			// what the account-set picker and the account picker put in their fields
			conditions.getAcctSysType().setValue(picked("2", "002-单位核算会计"));
			List<SelectMore> selects = findAll(conditions, SelectMore.class);
			selects.get(selects.size() - 1).setValue(picked("201", "1011-零余额账户用款额度"));
			find(conditions, AccountPeriodControl.class).setValue("2026-01-01;2026-03-31");
			more.accept(frame);
			book[0] = frame.getHaAccountSumBook().getReportTable();
		});
		return book[0];
	}

	@Test(timeout = 180000)
	public void summarisesTheLedgerOfEachTickedAgency() throws Exception {
		JTable book = open(f -> find(f.getConditionPanel(), QueryTypeControl.class).setValue("1"));
		// the account system's two agencies, both ticked
		assertEquals(Arrays.asList("true|001001-办公室|2|001001|办公室", "true|001002-预算科|3|001002|预算科"),
				rows(find(frame.getGridPanel(), JTable.class), 0, 0));
		// from the seed: opening balances 10000 and 5000 on 1011, then January's and March's vouchers
		assertEquals(Arrays.asList(
				"|办公室|上年结转|||借|10,000.00",
				"1|办公室|本月合计|50,000.00|12,000.00|借|48,000.00",
				"1|办公室|本年累计|50,000.00|12,000.00|借|48,000.00",
				"3|办公室|本月合计|50,000.00|15,000.00|借|83,000.00",
				"3|办公室|本年累计|100,000.00|27,000.00|借|83,000.00",
				"|预算科|上年结转|||借|5,000.00",
				"1|预算科|本月合计|30,000.00|8,000.00|借|27,000.00",
				"1|预算科|本年累计|30,000.00|8,000.00|借|27,000.00",
				"3|预算科|本月合计||9,000.00|借|18,000.00",
				"3|预算科|本年累计|30,000.00|17,000.00|借|18,000.00"), rows(book, 5, 0));
	}

	/** Only ticked agencies count: the summary with the office unticked holds the budget section's figures alone. */
	@Test(timeout = 180000)
	public void leavesOutAnUntickedAgency() throws Exception {
		JTable book = open(f -> find(f.getGridPanel(), JTable.class).setValueAt(Boolean.FALSE, 0, 0));
		assertEquals(Arrays.asList(
				"|上年结转|||借|5,000.00",
				"1|本月合计|30,000.00|8,000.00|借|27,000.00",
				"1|本年累计|30,000.00|8,000.00|借|27,000.00",
				"3|本月合计||9,000.00|借|18,000.00",
				"3|本年累计|30,000.00|17,000.00|借|18,000.00"), rows(book, 5, 0));
	}

	/** The voucher-type box lists account system 2's types; with 收款凭证 only its vouchers and those of no type (207) count. */
	@Test(timeout = 180000)
	public void keepsToTheChosenVoucherType() throws Exception {
		List<String> types = new ArrayList<String>();
		JTable book = open(f -> {
			JComboBox<?> box = findAll(f.getConditionPanel(), JComboBox.class).get(1);
			for (int i = 0; i < box.getItemCount(); i++) {
				types.add(String.valueOf(box.getItemAt(i)));
			}
			box.setSelectedIndex(1);
		});
		assertEquals(Arrays.asList("", "收款凭证", "付款凭证", "转账凭证"), types);
		assertEquals(Arrays.asList(
				"|上年结转|||借|15,000.00",
				"1|本月合计|80,000.00||借|95,000.00",
				"1|本年累计|80,000.00||借|95,000.00",
				"3|本月合计|50,000.00|9,000.00|借|136,000.00",
				"3|本年累计|130,000.00|9,000.00|借|136,000.00"), rows(book, 5, 0));
	}
}
