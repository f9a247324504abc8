package com.zenmelin.rpt.financesaccount.hsagencyaccountsum;

import static org.junit.Assert.assertEquals;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.AsyncContextManage;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.view.condition.SelectMore;
import com.zenmelin.rpt.app.view.rptview.multisheet.AccountPeriodControl;
import com.zenmelin.rpt.common.service.LtrptServer;
import com.zenmelin.rpt.financesaccount.hsagencyaccountsum.control.QueryTypeControl;

import gov.calridor.fasp.sec.user.bpo.IUserIdentityService;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * C15: the agency account summary (mode 70) of the seeded unit-accounting account system 2, per ticked
 * agency, from its own frame through the client's proxies to the server and the seeded vouchers.
 */
public class HsagencyAccountSumFrameTest {

	static void signIn(String openModel) throws Exception {
		Application.setServer("127.0.0.1", String.valueOf(LtrptServer.port()), "ltrpt");
		Application.setUserInfo("admin", "admin");
		AsyncContextManage.getInstance().initializeContext(ctx -> { });
		Application.user = ((IUserIdentityService) Main.app.getBean("UserAuthService")).login("admin", "admin", "2026");
		Application.acctyear = "2026";
		Application.openModel = openModel;
	}

	static <T> List<T> find(Component root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}

	static Map<String, String> pick(String ids, String texts) {
		Map<String, String> value = new HashMap<String, String>();
		value.put("ids", ids);
		value.put("texts", texts);
		return value;
	}

	@Test(timeout = 180000)
	public void summarisesTheLedgerOfEachTickedAgency() throws Exception {
		signIn("70");
		final HsagencyAccountSumFrame frame = HsagencyAccountSumFrame.openHsagencyAccountSumFrame();
		final HaAccountSumConditionPanel conditions = frame.getConditionPanel();
		final JTable[] book = new JTable[1];
		SwingUtilities.invokeAndWait(() -> {
			// what the account-set picker and the account picker put in their fields
			conditions.getAcctSysType().setValue(pick("2", "002-单位核算会计"));
			List<SelectMore> selects = find(conditions, SelectMore.class);
			selects.get(selects.size() - 1).setValue(pick("201", "1011-零余额账户用款额度"));
			find(conditions, AccountPeriodControl.class).get(0).setValue("2026-01-01;2026-03-31");
			find(conditions, QueryTypeControl.class).get(0).setValue("1");
			book[0] = frame.getHaAccountSumBook().getReportTable();
		});
		JTable agencies = find(frame.getGridPanel(), JTable.class).get(0);
		assertEquals(Arrays.asList("true 001001-办公室", "true 001002-预算科"),
				Arrays.asList(agencies.getValueAt(0, 0) + " " + agencies.getValueAt(0, 1), agencies.getValueAt(1, 0) + " " + agencies.getValueAt(1, 1)));
		List<String> rows = new ArrayList<String>();
		for (int r = 5; r < book[0].getRowCount(); r++) {
			StringBuilder row = new StringBuilder();
			for (int c = 0; c < 7; c++) {
				row.append(book[0].getValueAt(r, c)).append(c < 6 ? "|" : "");
			}
			rows.add(row.toString());
		}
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
				"3|预算科|本年累计|30,000.00|17,000.00|借|18,000.00"), rows);
	}
}
