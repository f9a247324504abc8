package com.zenmelin.rpt.engine.dataset;

import static org.junit.Assert.assertEquals;

import com.zenmelin.rpt.dto.Table;
import com.zenmelin.rpt.dto.TableCell;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DataFormulaTest {

	private static TableCell cell(String formula) {
		TableCell cell = new TableCell();
		cell.setFormula(formula);
		cell.setIsfloat(formula.indexOf("[") > 0);
		return cell;
	}

	private static Table template() {
		Table table = new Table();
		table.setCells(new TableCell[][] {
				{ cell("单位"), cell("收入"), cell("支出"), cell("结余"), cell("支出占比") },
				{ cell("=ds[agency]"), cell("=ds[income]"), cell("=ds[expend[01]]"),
						cell("=ds[[income]-[expend[01]]]"), cell("=ds[expend[01]*100/income]") } });
		return table;
	}

	/** 模板里的公式列被找出并按行计算；比率列不随金额单位换算 */
	@Test
	public void formulaColumnsOfTemplateAreComputedPerRow() {
		List formulas = DataFormula.findFormulaColumn(template(), "ds");
		assertEquals(Arrays.asList("[income]-[expend[01]]", "expend[01]*100/income"), formulas);
		assertEquals(Arrays.asList("expend[01]*100/income"),
				DataFormula.findNonCurrentUnitColumn(template(), "ds"));

		Map row = new HashMap();
		row.put("income", "800");
		row.put("expend[01]", new BigDecimal("200"));
		DataFormula.chanceFormulaColumn(row, formulas, new HashMap(), "m");
		assertEquals(0, new BigDecimal("600").compareTo(new BigDecimal(row.get("[income]-[expend[01]]").toString())));
		assertEquals(0, new BigDecimal("25").compareTo(new BigDecimal(row.get("expend[01]*100/income").toString())));

		Map empty = new HashMap();
		DataFormula.chanceFormulaColumn(empty, formulas, new HashMap(), "m");
		assertEquals("", empty.get("expend[01]*100/income"));
	}
}
