/*
 * Evaluates formula columns of a report data set. findFormulaColumn scans the template's floating
 * cells for "=ds[...]" texts whose bracket content is an expression, and chanceFormulaColumn
 * computes each such expression for one row, storing the result under the expression text itself.
 * Formulas containing a function are handed to DataFunction. A small recursive descent Parser does
 * the arithmetic in BigDecimal and also tracks each result's degree in fields, which
 * findNonCurrentUnitColumn uses to pick the columns whose values do not scale with the amount
 * unit. A Parser keeps a read position, so each instance serves one parse call.
 */
package com.zenmelin.rpt.engine.dataset;

import gov.calridor.fasp.AppException;
import com.zenmelin.rpt.dto.Table;
import com.zenmelin.rpt.dto.TableCell;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 公式列。模板浮动单元格写作 "=数据集[字段]"，方括号里不是单个字段而是表达式时为公式列，
 * 如 "=ds[[amt1]+[amt2]]"、"=ds[amt1*100/amt2]"、"=ds[sum([m1]:[m12])]"。
 * 公式列以方括号内的文本为列名（客户端也按此取值），每行的结果放在该列名下。
 * 表达式支持 + - * / 和括号，字段写作 [字段] 或直接写字段名，空值按 0 计，除数为 0 时结果为空。
 */
public class DataFormula {

	/**
	 * 模板中引用数据集 dsName 的浮动单元格里的公式列，按出现顺序，不重复
	 */
	public static List findFormulaColumn(Table table, String dsName) {
		List formulas = new ArrayList();
		TableCell[][] cells = table.getCells();
		for (int i = 0; i < cells.length; i++) {
			for (int j = 0; j < cells[i].length; j++) {
				TableCell cell = cells[i][j];
				if (cell == null || !cell.isfloat || cell.formula == null
						|| cell.formula.indexOf(dsName + "[") < 0) {
					continue;
				}
				// The text is taken from the first "[" to the last "]" of the whole formula, so
				// nested brackets stay inside it; e.g. "=ds[[amt1]+[amt2]]" gives "[amt1]+[amt2]".
				String column = cell.formula.substring(cell.formula.indexOf("[") + 1,
						cell.formula.lastIndexOf("]"));
				if (isFormula(column) && !formulas.contains(column)) {
					formulas.add(column);
				}
			}
		}
		return formulas;
	}

	/**
	 * 不随金额单位换算的公式列：结果不与金额成正比的表达式，如比率 [a]/[b]、[a]*[b]、[a]+1
	 */
	public static List findNonCurrentUnitColumn(Table table, String dsName) {
		List columns = new ArrayList();
		List formulas = findFormulaColumn(table, dsName);
		for (int i = 0; i < formulas.size(); i++) {
			String formula = (String) formulas.get(i);
			if (!DataFunction.hasFunction(formula)
					&& new Parser(formula, null).parse().degree != 1) {
				columns.add(formula);
			}
		}
		return columns;
	}

	/**
	 * 计算一行的公式列，结果放回该行（列名为公式文本）并返回该行。type 为 "m"（明细行）或 "g"（分组、合计行），
	 * 合计行同样由该行的合计值重新计算，比率等公式因此不是逐行结果的相加。含函数的公式交给 DataFunction。
	 */
	public static Map chanceFormulaColumn(Map row, List formulas, Map params, String type) {
		for (int i = 0; i < formulas.size(); i++) {
			String formula = (String) formulas.get(i);
			if (!isFormula(formula)) {
				continue;
			}
			if (DataFunction.hasFunction(formula)) {
				DataFunction.function(formula, row, params);
			} else {
				BigDecimal value = new Parser(formula, row).parse().value;
				// A null value, which comes from a zero divisor somewhere, is stored as an empty
				// string; toPlainString keeps results such as 1000 out of exponent form.
				row.put(formula, value == null ? "" : value.toPlainString());
			}
		}
		return row;
	}

	/**
	 * 方括号外含运算符或括号的才是公式；"amt[01]" 这样的扩展字段不是
	 */
	private static boolean isFormula(String column) {
		// Depth counts open brackets, so operators inside a field name such as "amt[01]" or
		// "[a-b]" are ignored; only a top-level operator or "(" marks an expression.
		int depth = 0;
		for (int i = 0; i < column.length(); i++) {
			char c = column.charAt(i);
			if (c == '[') {
				depth++;
			} else if (c == ']') {
				depth--;
			} else if (depth == 0 && "+-*/(".indexOf(c) >= 0) {
				return true;
			}
		}
		return false;
	}

	/** 计算结果：值（除数为 0 时为 null）和对字段的次数（数值 0，字段 1，加减两边次数不同时为 -99） */
	private static class Result {
		BigDecimal value;
		int degree;

		Result(BigDecimal value, int degree) {
			this.value = value;
			this.degree = degree;
		}
	}

	/** 递归下降求值：expr := term {(+|-) term}，term := factor {(*|/) factor} */
	private static class Parser {
		private final String text;
		private final Map row;
		private int pos = 0;

		Parser(String text, Map row) {
			this.text = text;
			this.row = row;
		}

		Result parse() {
			Result r = expr();
			skipBlank();
			// Any non-blank character left after the whole expression is an error, e.g. "[a] [b]"
			// stops at the second field; the message reports a 1-based position.
			if (pos < text.length()) {
				throw new AppException("0", "公式【" + text + "】第" + (pos + 1) + "个字符有误");
			}
			return r;
		}

		private Result expr() {
			Result r = term();
			while (peek() == '+' || peek() == '-') {
				char op = text.charAt(pos++);
				Result b = term();
				BigDecimal v = r.value == null || b.value == null ? null
						: (op == '+' ? r.value.add(b.value) : r.value.subtract(b.value));
				// Adding terms of different degrees gives -99, so that "[a]+1" is never treated as
				// proportional to the amount.
				r = new Result(v, r.degree == b.degree ? r.degree : -99);
			}
			return r;
		}

		private Result term() {
			Result r = factor();
			while (peek() == '*' || peek() == '/') {
				char op = text.charAt(pos++);
				Result b = factor();
				BigDecimal v = null;
				if (r.value != null && b.value != null) {
					if (op == '*') {
						v = r.value.multiply(b.value);
					} else if (b.value.signum() != 0) {
						// Division keeps 10 decimal places, rounded half up. A zero divisor leaves
						// v null, and a null operand keeps every later result null. Degrees add
						// for "*" and subtract for "/", so [a]/[b] gives 1-1=0.
						v = r.value.divide(b.value, 10, BigDecimal.ROUND_HALF_UP);
					}
				}
				r = new Result(v, op == '*' ? r.degree + b.degree : r.degree - b.degree);
			}
			return r;
		}

		private Result factor() {
			char c = peek();
			// A unary sign keeps the degree; minus negates the value unless it is null.
			if (c == '-' || c == '+') {
				pos++;
				Result r = factor();
				return new Result(c == '-' && r.value != null ? r.value.negate() : r.value, r.degree);
			}
			if (c == '(') {
				pos++;
				Result r = expr();
				expect(')');
				return r;
			}
			String name;
			if (c == '[') {
				int start = ++pos;
				skipBracket();
				name = text.substring(start, pos - 1).trim();
			} else {
				int start = pos;
				// A bare name runs until an operator, parenthesis or space, but a bracket inside
				// it is skipped whole, so "amt[01]" is one name. A name starting with a digit or
				// "." is a literal of degree 0, and new BigDecimal throws NumberFormatException
				// for text such as "1a".
				while (pos < text.length() && "+-*/() ".indexOf(text.charAt(pos)) < 0) {
					if (text.charAt(pos++) == '[') {
						skipBracket();
					}
				}
				name = text.substring(start, pos);
				if (name.length() == 0) {
					throw new AppException("0", "公式【" + text + "】第" + (pos + 1) + "个字符有误");
				}
				if (Character.isDigit(name.charAt(0)) || name.charAt(0) == '.') {
					return new Result(new BigDecimal(name), 0);
				}
			}
			return new Result(fieldValue(name), 1);
		}

		/** 跳到与已读过的 "[" 配对的 "]" 之后，字段名里可再带方括号，如 [expend[01]] */
		private void skipBracket() {
			// The loop ends with pos just past the matching "]"; depth counts nested pairs.
			for (int depth = 1; depth > 0; pos++) {
				if (pos >= text.length()) {
					throw new AppException("0", "公式【" + text + "】缺少“]”");
				}
				char c = text.charAt(pos);
				depth += c == '[' ? 1 : (c == ']' ? -1 : 0);
			}
		}

		private BigDecimal fieldValue(String name) {
			Object v = row == null ? null : row.get(name);
			// Missing, null or blank values count as 0, so a formula over absent fields yields 0
			// rather than null.
			if (v == null || v.toString().trim().equals("")) {
				return BigDecimal.ZERO;
			}
			try {
				return new BigDecimal(v.toString().trim());
			} catch (NumberFormatException e) {
				throw new AppException("0", "数字字段【" + name + "】的结果中存在字符：" + v);
			}
		}

		private char peek() {
			skipBlank();
			return pos < text.length() ? text.charAt(pos) : '\0';
		}

		private void skipBlank() {
			while (pos < text.length() && text.charAt(pos) == ' ') {
				pos++;
			}
		}

		private void expect(char c) {
			if (peek() != c) {
				throw new AppException("0", "公式【" + text + "】缺少“" + c + "”");
			}
			pos++;
		}
	}
}
