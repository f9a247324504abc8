/*
 * Client-side evaluation of cell contents once a report is generated. calculateTable visits every
 * cell, and calculateCell resolves it as plain text, a parameter value or an arithmetic formula.
 * The inner recursive-descent Parser evaluates formulas and calls calculateCell again for any cell
 * reference it meets. Each result is cached in the cell's content, so a cell reached through a
 * reference is not recomputed. The visiting set is shared along one chain of references to cut
 * cycles.
 */
package com.zenmelin.rpt.designer.invoke;

import com.zenmelin.rpt.dto.TableCell;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * 客户端单元格公式计算：报表生成后（函数已由服务端替换为结果）计算各单元格的显示内容
 * </p>
 * <ul>
 * <li>不以"="开头的单元格：内容即文本</li>
 * <li>浮动单元格：不计算，由浮动数据填充</li>
 * <li>"="开头的公式：四则运算、括号、单元格引用(如 A1、AB12)及参数名(取自参数Map)；
 * 公式仅为一个参数名时内容为参数值；无法计算时内容为空</li>
 * </ul>
 */
public class FormulaFactory {

	/**
	 * Holds no state between calls, so one shared instance serves everyone.
	 */
	private static final FormulaFactory defaultInstance = new FormulaFactory();

	/** 除法保留的小数位 */
	private static final int DIVIDE_SCALE = 10;

	public static FormulaFactory getDefaultFormulaFactoryInstance() {
		return defaultInstance;
	}

	/**
	 * 计算所有单元格的内容，返回同一表格
	 * @param cells 单元格
	 * @param params 查询参数
	 * @param paraMap 其他参数，可为null
	 */
	public TableCell[][] calculateTable(TableCell[][] cells, Map params, Map paraMap) {
		for (int i = 0; i < cells.length; i++) {
			for (int j = 0; j < cells[i].length; j++) {
				// A fresh visiting set per top-level cell; only cycles within one reference chain
				// are caught.
				calculateCell(cells, i, j, params, paraMap, new HashSet<String>());
			}
		}
		return cells;
	}

	/**
	 * 计算一个单元格，visiting 防止循环引用
	 */
	private Object calculateCell(TableCell[][] cells, int row, int col, Map params, Map paraMap, Set<String> visiting) {
		TableCell cell = cells[row][col];
		String formula = cell.getFormula() == null ? "" : cell.getFormula();
		// Non-null content means already computed, or filled in by the server or floating data, so
		// it is returned as is.
		if (cell.getContent() != null || cell.isIsfloat()) {
			return cell.getContent();
		}
		if (!formula.startsWith("=")) {
			cell.setContent(formula);
			return formula;
		}
		// Reaching a cell that is already on the chain returns null, which the parser reads as 0;
		// with A1 "=B1" and B1 "=A1", B1 becomes "0" and then A1 becomes "0".
		if (!visiting.add(row + "," + col)) {
			return null;
		}
		String body = formula.substring(1).trim();
		// A body that is exactly a parameter name takes that value directly, without parsing.
		Object value = getParam(body, params, paraMap);
		if (value == null) {
			try {
				Parser parser = new Parser(body, cells, params, paraMap, visiting);
				BigDecimal result = parser.expression();
				// Leftover text means the body did not fully parse, e.g. "1 2" stops after 1; it
				// is thrown and caught below, leaving the content null.
				if (parser.pos < body.length()) {
					throw new IllegalArgumentException(body);
				}
				// For example, 1/4 gives 0.2500000000, which is shown as "0.25"; 10*10 gives "100"
				// rather than "1E+2".
				value = result.stripTrailingZeros().toPlainString();
			} catch (RuntimeException e) {
				value = null;
			}
		}
		// A null result leaves the content null, so the cell is computed again if it is referenced
		// later.
		cell.setContent(value);
		// Removing the key lets two different formulas reference the same cell without it being
		// mistaken for a cycle.
		visiting.remove(row + "," + col);
		return value;
	}

	private static Object getParam(String name, Map params, Map paraMap) {
		// params wins over paraMap when both hold the name.
		Object value = params == null ? null : params.get(name);
		if (value == null && paraMap != null) {
			value = paraMap.get(name);
		}
		return value;
	}

	/**
	 * 四则运算解析：expression = term {(+|-) term}，term = factor {(*|/) factor}
	 */
	private class Parser {
		private String text;
		/**
		 * Read position in text; each method advances it past what it consumed.
		 */
		private int pos;
		private TableCell[][] cells;
		private Map params;
		private Map paraMap;
		private Set<String> visiting;

		Parser(String text, TableCell[][] cells, Map params, Map paraMap, Set<String> visiting) {
			this.text = text;
			this.cells = cells;
			this.params = params;
			this.paraMap = paraMap;
			this.visiting = visiting;
		}

		BigDecimal expression() {
			BigDecimal value = term();
			while (true) {
				if (eat('+')) {
					value = value.add(term());
				} else if (eat('-')) {
					value = value.subtract(term());
				} else {
					return value;
				}
			}
		}

		BigDecimal term() {
			BigDecimal value = factor();
			while (true) {
				if (eat('*')) {
					value = value.multiply(factor());
				} else if (eat('/')) {
					// Quotients keep 10 decimal places, rounded half-up.
					value = value.divide(factor(), DIVIDE_SCALE, BigDecimal.ROUND_HALF_UP);
				} else {
					return value;
				}
			}
		}

		BigDecimal factor() {
			skipSpaces();
			// Unary signs recurse, so "--3" is 3.
			if (eat('-')) {
				return factor().negate();
			}
			if (eat('+')) {
				return factor();
			}
			if (eat('(')) {
				BigDecimal value = expression();
				// A missing closing parenthesis fails the whole formula.
				if (!eat(')')) {
					throw new IllegalArgumentException(text);
				}
				return value;
			}
			int start = pos;
			// A literal is a run of digits and dots; "1.2.3" makes BigDecimal throw
			// NumberFormatException.
			if (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
				while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
					pos++;
				}
				return new BigDecimal(text.substring(start, pos));
			}
			while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) {
				pos++;
			}
			String name = text.substring(start, pos);
			if (name.length() == 0) {
				throw new IllegalArgumentException(text);
			}
			Object value;
			// Only uppercase letters followed by digits, such as "AB12", count as cell references;
			// "a1" or "A1B" is looked up as a parameter name.
			if (name.matches("[A-Z]+[0-9]+")) {
				value = calculateCell(cells, rowOf(name), columnOf(name), params, paraMap, visiting);
			} else {
				value = getParam(name, params, paraMap);
			}
			// Thousands separators are dropped, so "1,234.50" becomes 1234.50; null or blank
			// values count as 0.
			String s = value == null ? "" : value.toString().replace(",", "").trim();
			return s.length() == 0 ? BigDecimal.ZERO : new BigDecimal(s);
		}

		private void skipSpaces() {
			while (pos < text.length() && text.charAt(pos) == ' ') {
				pos++;
			}
		}

		private boolean eat(char c) {
			skipSpaces();
			if (pos < text.length() && text.charAt(pos) == c) {
				pos++;
				return true;
			}
			return false;
		}
	}

	/** A1 的行下标（从0起） */
	static int rowOf(String ref) {
		// Strips the letters and makes the row zero-based: "AB12" gives 11.
		return Integer.parseInt(ref.replaceAll("[A-Z]", "")) - 1;
	}

	/** A1 的列下标（从0起），AA 为 26 */
	static int columnOf(String ref) {
		String letters = ref.replaceAll("[0-9]", "");
		int col = 0;
		for (int i = 0; i < letters.length(); i++) {
			// Reads the letters in base 26 with A=1: "AB" gives 1*26+2 = 28, returned as 27; "A"
			// gives 0.
			col = col * 26 + (letters.charAt(i) - 'A' + 1);
		}
		return col - 1;
	}
}
