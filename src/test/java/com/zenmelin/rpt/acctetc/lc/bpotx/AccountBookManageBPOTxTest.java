/*
 * Checks the account book service through its client proxy against sums read straight from the
 * server's view VW_GLRECORD_AND_YEARINIT, so each expected figure comes from the data rather than
 * from fixed numbers.
 */
package com.zenmelin.rpt.acctetc.lc.bpotx;

import static org.junit.Assert.assertEquals;

import com.zenmelin.rpt.acctetc.rm.bpo.IAccountBookManageBPO;
import com.zenmelin.rpt.acctetc.rm.dto.AccountBookRowDTO;
import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.common.service.LtrptServer;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The ledger rules the account books rest on, through the client's proxy of the server: a year's
 * ledger opens with the year's opening balance and closes with the balance carried to the next
 * year, the posted-only status leaves out the vouchers not yet posted (December's), and a credit
 * account's balance runs on the credit side.
 */
public class AccountBookManageBPOTxTest {

	private IAccountBookManageBPO books;

	private JdbcTemplate db;

	/**
	 * The database template wraps the in-process server's own dataSource bean, so the service and
	 * the expected sums read the same data.
	 */
	@Before
	public void connect() throws Exception {
		Application.setServer("127.0.0.1", String.valueOf(LtrptServer.port()), "ltrpt");
		Application.setUserInfo("admin", "admin");
		books = (IAccountBookManageBPO) new ClassPathXmlApplicationContext("bean.xml").getBean("/RPT/ACCTETC/AccountBookService");
		db = new JdbcTemplate((DataSource) LtrptServer.context().getBean("dataSource"));
	}

	/**
	 * Builds the query for account system 1, agency "1" and all of 2026; only the account code and
	 * STATUS vary, with 2 and 0 passed as statuses.
	 */
	private static Map condition(String account, int status) {
		Map condition = new HashMap();
		condition.put("USERID", 1);
		condition.put("ACCTSYSTYPE", 1);
		condition.put("ACCOUNTBOOKTYPE", 2);
		condition.put("HSAGENCY", "1");
		condition.put("ELEMENTTREE", "ACCOUNT:" + account);
		condition.put("STATUS", status);
		condition.put("STARTDATE", "20260101");
		condition.put("ENDDATE", "20261231");
		condition.put("MERGERTYPE", 2);
		return condition;
	}

	/**
	 * BigDecimal.equals compares scale, so 5.5 and 5.50 would differ; setScale(2) without a
	 * rounding mode aligns them and throws ArithmeticException if digits would be lost.
	 */
	private static BigDecimal balance(AccountBookRowDTO row) {
		return row.getBalanceAmt().setScale(2);
	}

	/**
	 * SUM over no matching rows yields null, and setScale would then throw NullPointerException.
	 */
	private static BigDecimal sum(JdbcTemplate db, String sql) {
		return ((BigDecimal) db.queryForObject(sql, BigDecimal.class)).setScale(2);
	}

	@Test
	public void aYearsLedgerCarriesTheOpeningInAndTheClosingOutAndPostedOnlyLeavesOutUnpostedVouchers() throws Exception {
		// Each view row contributes opening plus debit minus credit for ACCOUNT = 3, the id this
		// test pairs with code 100201.
		String lines = "SELECT SUM(v.STARTBAL + v.DEBITAMT - v.CREDITAMT) FROM VW_GLRECORD_AND_YEARINIT v WHERE v.ACCOUNT = 3";

		List posted = books.findDetailAccountBook(condition("100201", 2));
		AccountBookRowDTO first = (AccountBookRowDTO) posted.get(0);
		AccountBookRowDTO last = (AccountBookRowDTO) posted.get(posted.size() - 1);
		assertEquals("上年结转", first.getRemark());
		assertEquals(sum(db, lines + " AND v.TERM = 0"), balance(first));
		assertEquals("结转下年", last.getRemark());
		assertEquals(sum(db, lines + " AND v.STATUS = 3"), balance(last));

		List all = books.findDetailAccountBook(condition("100201", 0));
		// With STATUS 0 the closing row must match the sum over every row, unfiltered.
		assertEquals(sum(db, lines), balance((AccountBookRowDTO) all.get(all.size() - 1)));
	}

	@Test
	public void aCreditAccountsGeneralLedgerRunsOnTheCreditSide() throws Exception {
		List ledger = books.findMainAccountBook(condition("4001", 0));
		AccountBookRowDTO last = (AccountBookRowDTO) ledger.get(ledger.size() - 1);
		assertEquals(-1, last.getBalanceDc());
		// A credit-side balance is credit minus debit, here for ACCOUNT = 7, paired with code
		// 4001.
		assertEquals(sum(db, "SELECT SUM(v.CREDITAMT - v.DEBITAMT) FROM VW_GLRECORD_AND_YEARINIT v WHERE v.ACCOUNT = 7"), balance(last));
	}

	@Test
	public void readingTheAccountClassesLeavesNoDatabaseSessionOpen() throws Exception {
		String sessions = "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS";
		int before = db.queryForInt(sessions);
		assertEquals(5, books.findAccountCls(1).size());
		assertEquals(before, db.queryForInt(sessions));
	}
}
