package com.zenmelin.rpt.app.view.rptview.multisheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenmelin.rpt.app.AsyncContextManage;
import com.zenmelin.rpt.app.IinitializeContextAfter;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ApplicationContext;

/** The code lists, ranges and filters the query controls pass between them. */
public class RptQueryActiveUtilsTest {

	@BeforeClass
	public static void loadClientContext() {
		// RptQueryActiveUtils takes its remote services from the client's Spring context when it
		// loads; the proxies are only created here, nothing is called on them.
		AsyncContextManage.getInstance().initializeContext(new IinitializeContextAfter() {
			public void initializeafterdo(ApplicationContext rptApplicationContext) {
			}
		});
	}

	@Test
	public void acceptsCodeListsWithRangesAndTakesTheStartOfEachRange() {
		assertTrue(RptQueryActiveUtils.checkStringInputIsNot("10000,20000-30000"));
		assertFalse(RptQueryActiveUtils.checkStringInputIsNot("10000,2000a"));
		assertEquals("10000,20000", RptQueryActiveUtils.inputStrToTagetStr("10000,20000-30000"));
	}

	@Test
	public void keepsOnlyTheMaximumValuesTheFilterAllows() {
		assertEquals("101,103", RptQueryActiveUtils.checkQueryIsMaxData("101,102,103", "acctid=101 or acctid=103", "ACCOUNT"));
	}

	@Test
	public void putsTheMainFieldCodesIntoTheRelatedSql() {
		Map<String, String[]> relation = new HashMap<String, String[]>();
		relation.put("01-北京", new String[] { "'0101','0102'", "" });
		assertEquals("select * from agency where code IN('0101','0102')",
				RptQueryActiveUtils.getRelationSQLByMainField("01-北京", relation, "select * from agency where code=[code]"));
	}

	@Test
	public void turnsFullWidthInputIntoHalfWidth() {
		assertEquals("101, 102", RptQueryActiveUtils.QtoB("１０１，　１０２"));
	}
}
