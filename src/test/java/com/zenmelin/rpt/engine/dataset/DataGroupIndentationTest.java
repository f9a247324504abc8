package com.zenmelin.rpt.engine.dataset;

import static org.junit.Assert.assertEquals;

import com.zenmelin.rpt.dto.DataSetField;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DataGroupIndentationTest {

	private static Map row(String dept, String amt, String qty) {
		Map row = new HashMap();
		row.put("dept", dept);
		row.put("amt", amt);
		row.put("qty", qty);
		return row;
	}

	/** 按部门分组：总计行在最前，各组小计行在组前，公式列由合计值重算（单价 = 金额合计 / 数量合计） */
	@Test
	public void groupsGetSubtotalsAndGrandTotalWithFormulaRecomputed() {
		Map site = new HashMap();
		site.put("dept", "dept");
		Map siteMap = new HashMap();
		siteMap.put("dept", site);
		DataGroupIndentation grouping = new DataGroupIndentation(new ArrayList(Arrays.asList("amt", "qty")),
				siteMap, Arrays.asList("amt/qty"), "", new ArrayList(), null, null);
		DataSetField dept = new DataSetField();
		dept.setFieldcode("dept");
		List rows = new ArrayList(Arrays.asList(row("A", "10", "1"), row("A", "30", "3"), row("B", "9", "1")));

		List result = grouping.groupCaclData(rows, Arrays.asList(dept), new HashMap(), "GENERAL");

		assertEquals(6, result.size());
		Map total = (Map) result.get(0);
		assertEquals("group_m", total.get("group_flag"));
		assertEquals(0, new BigDecimal("49").compareTo(new BigDecimal(total.get("amt").toString())));
		assertEquals(0, new BigDecimal("9.8").compareTo(new BigDecimal(total.get("amt/qty").toString())));
		Map groupA = (Map) result.get(1);
		assertEquals("group_c_0", groupA.get("group_flag"));
		assertEquals("A", groupA.get("dept"));
		assertEquals(0, new BigDecimal("40").compareTo(new BigDecimal(groupA.get("amt").toString())));
		assertEquals(0, new BigDecimal("10").compareTo(new BigDecimal(groupA.get("amt/qty").toString())));
		Map groupB = (Map) result.get(4);
		assertEquals("B", groupB.get("dept"));
		assertEquals(0, new BigDecimal("9").compareTo(new BigDecimal(groupB.get("amt").toString())));
	}
}
