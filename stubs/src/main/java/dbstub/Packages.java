// Stands in for the Oracle database's PL/SQL packages that the report server calls: each procedure
// computes its rows from the tables (balances from the vouchers, and so on).
package dbstub;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.h2.tools.SimpleResultSet;

/** The package procedures, by upper-case "PACKAGE.PROCEDURE" name. */
final class Packages {

	static final Map<String, OracleCall.Procedure> PROCEDURES = new HashMap<String, OracleCall.Procedure>();

	/** The element columns of a voucher line. */
	static final List<String> ELEMENTS = Arrays.asList("BDGAGENCY", "FUNDTYPE", "EXPFUNC", "EXPECONORMIC", "PAYTYPE");

	/** Voucher lines with the leaf account (l) and each account above or at it (a). */
	private static final String LINES = " FROM VW_GLRECORD_AND_YEARINIT v JOIN T_FMACCOUNT l ON l.ACCTID = v.ACCOUNT"
			+ " JOIN T_FMACCOUNT a ON a.ACCTSYSTYPEID = l.ACCTSYSTYPEID AND l.ACCTCODE LIKE a.ACCTCODE || '%'";

	private Packages() {
	}

	static {
		PROCEDURES.put("PKG_CAL_LTRPT_BALANCE.GETACCOUNTBALANCE", Packages::accountBalance);
		PROCEDURES.put("PKG_CAL_LTRPT_STATEMENT.GETSTATEMENT", Packages::statement);
		PROCEDURES.put("PKG_LTRPTSELFFUNCTION.ZWKM", Packages::zwkm);
		PROCEDURES.put("PKG_LTRPTSELFFUNCTION.DPBB", Packages::dpbb);
		PROCEDURES.put("PKG_LTRPT_ACCOUNT.GETACCOUNTDETAIL", Packages::accountDetail);
		PROCEDURES.put("PKG_FMACCOUNT.GETACCOUNTTREEDATA", Packages::accountTreeData);
		PROCEDURES.put("PKG_FMACCOUNT.GETACCOUNTDATA", Packages::accountData);
		PROCEDURES.put("PKG_FMACCOUNT.FINDACCOUNTHAPPEN", Packages::accountHappen);
		PROCEDURES.put("PKG_FMACCOUNTTREE.CREATETREEBYCON", Packages::treeByCondition);
		PROCEDURES.put("PKG_FMACCOUNTTREE.CREATECOATREEBATCH", Packages::coaTree);
		PROCEDURES.put("PKG_ACCTRPTPAGE.FINDRPTPAGE", Packages::rptPages);
		PROCEDURES.put("PKG_COA.CREATEFLEXIRECORDBYACC", Packages::flexRecords);
		PROCEDURES.put("PKG_GL_BDG.F_ORINGINALBUDGETSTAT", Packages::budgetStat);
		PROCEDURES.put("PKG_WEB_BCAL_PRINT.GETVCHPRINT", Packages::voucherPrint);
		PROCEDURES.put("PKG_RPTFUNCTION.COPYRPTPARAMTER", c -> copyRows(c.con, "T_RPTPARAMETER", "REPORTID", c.num(1), c.num(2), "PARAMETERID", "S_RPTPARAMETER"));
		PROCEDURES.put("PKG_RPTFUNCTION.COPYRPTPARAINTERFACE", c -> copyRows(c.con, "T_RPTPARAMINTERFACE", "REPORTID", c.num(1), c.num(2), "RPTPARAMUIID", "S_RPTPARAMINTERFACE"));
		PROCEDURES.put("PKG_RPTBATCHPROC.BATCHCOPYREPORT", Packages::batchCopy);
		PROCEDURES.put("PKG_RPTBATCHPROC.BATCHDELETEREPORT", Packages::batchDelete);
		PROCEDURES.put("PKG_RPTBATCHPROC.DELETERULE", Packages::deleteRule);
	}

	// ---------------------------------------------------------------- account books

	/** Balance table: per account (and per group column) the year-start, start, movement and end balances. */
	private static void accountBalance(OracleCall c) throws SQLException {
		Map<String, String> p = defaults(c.con, c.in(2), c.in(1));
		int sys = Integer.parseInt(p.get("ACCTSYSTYPE"));
		String[] t = period(c.con, p, sys);
		List<String> groups = new ArrayList<String>();
		if (!"1".equals(p.get("ISSHOWCLOUMN")) && digits(p.get("SCHEMAID"))) {
			ResultSet rs = query(c.con, "SELECT UPPER(COLUMNCODE) FROM T_LTRPTQUERYGROUPPRO WHERE PROID = ? ORDER BY ORDERNO", p.get("SCHEMAID"));
			while (rs.next()) {
				if (ELEMENTS.contains(rs.getString(1))) {
					groups.add(rs.getString(1));
				}
			}
			rs.close();
		}
		StringBuilder inner = new StringBuilder("SELECT a.ACCTID OBEJCT, ");
		inner.append("2".equals(p.get("ISSHOWCODE")) ? "a.ACCTNAME" : "a.ACCTCODE || ' ' || a.ACCTNAME").append(" ACCOUNT, a.ACCTCODE, a.DC ADC");
		StringBuilder outer = new StringBuilder("SELECT OBEJCT, ACCOUNT");
		for (String g : groups) {
			inner.append(", v.").append(g);
			outer.append(", ").append(display(c.con, g, "x." + g)).append(" ").append(g);
		}
		List<Object> params = new ArrayList<Object>(Arrays.asList((Object) t[0], t[0], t[1], t[0], t[1], t[1], t[1], t[1], sys));
		inner.append(", ").append(amounts()).append(LINES).append(" WHERE v.ACCTSYSTYPE = ?").append(filters(p, c.str(3), params));
		inner.append(" GROUP BY a.ACCTID, a.ACCTCODE, a.ACCTNAME, a.DC");
		for (String g : groups) {
			inner.append(", v.").append(g);
		}
		outer.append(", YEARSTARTBAL, STARTBAL, DEBIT, CREDIT, YEARDEBIT, YEARCREDIT, ")
				.append("CASE WHEN ENDBAL = 0 THEN '平' WHEN (ENDBAL > 0) = (ADC = 1) THEN '借' ELSE '贷' END DC, ABS(ENDBAL) ENDBAL FROM (")
				.append(inner).append(") x ORDER BY ACCTCODE");
		for (String g : groups) {
			outer.append(", ").append(g);
		}
		c.out(4, query(c.con, outer.toString(), params.toArray()));
	}

	/**
	 * The sums of the balance table for accounts a over lines v, with the period start and end as
	 * the parameters: start, start, end, start, end, end, end, end.
	 */
	private static String amounts() {
		String move = "(v.DEBITAMT - v.CREDITAMT) * a.DC";
		String open = "v.STARTBAL * v.DC * a.DC";
		return "SUM(CASE WHEN v.TERM = 0 THEN " + open + " ELSE 0 END) YEARSTARTBAL, "
				+ "SUM(CASE WHEN v.TERM = 0 THEN " + open + " WHEN v.ACCTDATE < ? THEN " + move + " ELSE 0 END) STARTBAL, "
				+ "SUM(CASE WHEN v.TERM > 0 AND v.ACCTDATE BETWEEN ? AND ? THEN v.DEBITAMT ELSE 0 END) DEBIT, "
				+ "SUM(CASE WHEN v.TERM > 0 AND v.ACCTDATE BETWEEN ? AND ? THEN v.CREDITAMT ELSE 0 END) CREDIT, "
				+ "SUM(CASE WHEN v.TERM > 0 AND v.ACCTDATE <= ? THEN v.DEBITAMT ELSE 0 END) YEARDEBIT, "
				+ "SUM(CASE WHEN v.TERM > 0 AND v.ACCTDATE <= ? THEN v.CREDITAMT ELSE 0 END) YEARCREDIT, "
				+ "SUM(CASE WHEN v.TERM = 0 THEN " + open + " WHEN v.ACCTDATE <= ? THEN " + move + " ELSE 0 END) ENDBAL";
	}

	/** Statement of account for the element node ELEMENTTREE: an opening row, then each line with its running balance. */
	private static void statement(OracleCall c) throws SQLException {
		Map<String, String> p = defaults(c.con, c.in(2), c.in(1));
		int sys = Integer.parseInt(p.get("ACCTSYSTYPE"));
		String[] t = period(c.con, p, sys);
		List<Object> params = new ArrayList<Object>();
		params.add(sys);
		StringBuilder where = new StringBuilder(" WHERE v.ACCTSYSTYPE = ?").append(filters(p, c.str(3), params));
		int dc = 1;
		for (String node : String.valueOf(p.get("ELEMENTTREE")).split(";")) {
			String[] kv = node.split(":");
			if (kv.length < 2) {
				continue;
			}
			String element = kv[0].trim().toUpperCase();
			if (element.equals("ACCOUNT")) {
				where.append(" AND l.ACCTCODE LIKE ?");
				ResultSet rs = query(c.con, "SELECT DC FROM T_FMACCOUNT WHERE ACCTSYSTYPEID = ? AND ACCTCODE = ?", sys, kv[1].trim());
				dc = rs.next() && rs.getInt(1) != 0 ? rs.getInt(1) : dc;
				rs.close();
			} else if (ELEMENTS.contains(element)) {
				String[] e = elementTable(c.con, element);
				where.append(" AND v.").append(element).append(" IN (SELECT ").append(e[1]).append(" FROM ").append(e[0])
						.append(" WHERE ").append(e[2]).append(" LIKE ?)");
			} else {
				continue;
			}
			params.add(kv[1].trim() + "%");
		}
		String opening = "SELECT NVL(SUM(CASE WHEN v.TERM = 0 THEN v.STARTBAL * v.DC * ? ELSE (v.DEBITAMT - v.CREDITAMT) * ? END), 0)"
				+ " FROM VW_GLRECORD_AND_YEARINIT v JOIN T_FMACCOUNT l ON l.ACCTID = v.ACCOUNT" + where + " AND (v.TERM = 0 OR v.ACCTDATE < ?)";
		String sql = "SELECT TERM, ACCTDATE, VCHNO, DIGEST, DEBIT, CREDIT, CASE WHEN BAL = 0 THEN '平' WHEN (BAL > 0) = (? = 1) THEN '借' ELSE '贷' END DC,"
				+ " ABS(BAL) ENDBAL FROM (SELECT 0 TERM, '' ACCTDATE, '' VCHNO, '期初余额' DIGEST, 0 DEBIT, 0 CREDIT, (" + opening + ") BAL,"
				+ " '0' SORTDATE, '' SORTNO, 0 SORTSEQ FROM DUAL UNION ALL SELECT v.TERM, SUBSTR(v.ACCTDATE, 7, 2), v.VCHNO, v.DIGEST,"
				+ " v.DEBITAMT, v.CREDITAMT, (" + opening + ") + SUM((v.DEBITAMT - v.CREDITAMT) * ?) OVER (ORDER BY v.ACCTDATE, v.VCHNO, v.ACCTSEQ,"
				+ " v.RECID ROWS UNBOUNDED PRECEDING), v.ACCTDATE, v.VCHNO, v.ACCTSEQ FROM VW_GLRECORD_AND_YEARINIT v JOIN T_FMACCOUNT l"
				+ " ON l.ACCTID = v.ACCOUNT" + where + " AND v.TERM > 0 AND v.ACCTDATE BETWEEN ? AND ?) ORDER BY SORTDATE, SORTNO, SORTSEQ";
		List<Object> openParams = new ArrayList<Object>(Arrays.asList((Object) dc, dc));
		openParams.addAll(params);
		openParams.add(t[0]);
		List<Object> ordered = new ArrayList<Object>();
		ordered.add(dc);
		ordered.addAll(openParams);
		ordered.addAll(openParams);
		ordered.add(dc);
		ordered.addAll(params);
		ordered.add(t[0]);
		ordered.add(t[1]);
		c.out(4, query(c.con, sql, ordered.toArray()));
	}

	/**
	 * ZWKM(acctsystype, account code, value type[, filter]): the values of an account for the
	 * report's period. Value types (the designer's TemplateEditor.valuetype list): NCYE year-start
	 * balance, QCYE start balance, JFFSE/DFFSE debit and credit in the period, JFLJ/DFLJ debit and
	 * credit of the year, QMYE end balance, JFSE net movement, JLJ net movement of the year,
	 * NCJF/NCDF year-start debit and credit balance; 0 to 10 stand for them in that order.
	 */
	private static void zwkm(OracleCall c) throws SQLException {
		List<String> types = Arrays.asList("NCYE", "QCYE", "JFFSE", "DFFSE", "JFLJ", "DFLJ", "QMYE", "JFSE", "JLJ", "NCJF", "NCDF");
		Map<String, String> p = defaults(c.con, c.in(2), c.in(1));
		SimpleResultSet result = parameterValues();
		ResultSet rows = query(c.con, "SELECT PARAMETER FROM TMP_LTRPTSELFFUNCTION WHERE UPPER(FUNCTION) = UPPER(?)", c.str(3));
		while (rows.next()) {
			String param = rows.getString(1);
			String[] a = param.split(",", -1);
			if (a.length < 3 || !digits(a[0].trim())) {
				continue;
			}
			int sys = Integer.parseInt(a[0].trim());
			String[] t = period(c.con, p, sys);
			String[] acct = a[1].trim().split("\\s+");
			String type = a[2].trim().toUpperCase();
			int index = digits(type) ? Integer.parseInt(type) : types.indexOf(type);
			List<Object> params = new ArrayList<Object>(Arrays.asList((Object) t[0], t[0], t[1], t[0], t[1], t[1], t[1], t[1], sys, acct[acct.length - 1]));
			String sql = "SELECT " + amounts() + ", MAX(a.DC) ADC" + LINES + " WHERE v.ACCTSYSTYPE = ? AND a.ACCTCODE = ?" + (a.length > 3 ? filter(a[3], c.con, params) : "");
			ResultSet rs = query(c.con, sql, params.toArray());
			rs.next();
			java.math.BigDecimal v = index >= 0 && index < 7 ? rs.getBigDecimal(index + 1) : null;
			if ((index == 7 || index == 8) && rs.getBigDecimal(index == 7 ? 3 : 5) != null) {
				v = rs.getBigDecimal(index == 7 ? 3 : 5).subtract(rs.getBigDecimal(index == 7 ? 4 : 6));
			} else if ((index == 9 || index == 10) && rs.getBigDecimal(1) != null) {
				v = rs.getBigDecimal(1).multiply(java.math.BigDecimal.valueOf(rs.getInt("ADC") * (index == 9 ? 1 : -1))).max(java.math.BigDecimal.ZERO);
			}
			rs.close();
			result.addRow(param, v == null ? "0" : v.toPlainString());
		}
		rows.close();
		c.out(4, result);
	}

	/** The cursor of a custom function: each formula's parameter text and its value. */
	private static SimpleResultSet parameterValues() {
		SimpleResultSet result = new SimpleResultSet();
		result.addColumn("PARAMETER", java.sql.Types.VARCHAR, 2000, 0);
		result.addColumn("VALUE", java.sql.Types.VARCHAR, 40, 0);
		return result;
	}

	/**
	 * DPBB(data type, amount kind, terms), as the multi-row report panels write it: the amount of the
	 * terms "ACCOUNT=code[/ELEMENT=code]..." joined by + and - (an element code takes the codes under
	 * it) for the report's period. Data type 1 reads the vouchers and year openings, 2 the pay bills
	 * (by their debit account). Kinds (MrReportCommonPanel.AMTTYPES): BYHJJE net movement in the
	 * account's direction, BYJFJE debit, BYDFJE credit of the period; SNJZ the year opening; BYLJJE,
	 * BYJFLJJE, BYDFLJJE the same three from the start of the year to the period's end.
	 */
	private static void dpbb(OracleCall c) throws SQLException {
		List<String> kinds = Arrays.asList("BYHJJE", "BYJFJE", "BYDFJE", "SNJZ", "BYLJJE", "BYJFLJJE", "BYDFLJJE");
		String net = "(v.DEBITAMT - v.CREDITAMT) * a.DC";
		String[] amounts = { net, "v.DEBITAMT", "v.CREDITAMT", "v.STARTBAL * v.DC * a.DC", net, "v.DEBITAMT", "v.CREDITAMT" };
		Map<String, String> p = defaults(c.con, c.in(2), c.in(1));
		String sys = p.get("ACCTSYSTYPE");
		if (!digits(sys)) {
			ResultSet rs = query(c.con, "SELECT t.ACCTSYSTYPEID FROM T_RPTMANAGER m JOIN T_RPTTYPE t ON t.REPORTTYPEID = m.REPORTTYPEID"
					+ " WHERE m.REPORTID = ?", c.in(2));
			sys = rs.next() ? rs.getString(1) : "0";
			rs.close();
		}
		String[] t = period(c.con, p, Integer.parseInt(sys));
		SimpleResultSet result = parameterValues();
		ResultSet rows = query(c.con, "SELECT PARAMETER FROM TMP_LTRPTSELFFUNCTION WHERE UPPER(FUNCTION) = UPPER(?)", c.str(3));
		while (rows.next()) {
			String param = rows.getString(1);
			String[] a = param.split(",", 3);
			int k = a.length < 3 ? -1 : kinds.indexOf(a[1].trim().toUpperCase());
			if (k < 0) {
				continue;
			}
			boolean bills = a[0].trim().equals("2");
			// a pay bill's amount stands on its debit account
			k = bills && (k == 0 || k == 4) ? k + 1 : k;
			String lines = bills ? LINES.replace("VW_GLRECORD_AND_YEARINIT", "(SELECT ACCTSYSTYPE, HSAGENCY, DEBITACCOUNT ACCOUNT, ACCTDATE, 1 TERM,"
					+ " AMT DEBITAMT, 0 CREDITAMT, 0 STARTBAL, 1 DC, 3 STATUS, BDGAGENCY, FUNDTYPE, EXPFUNC, EXPECONORMIC, PAYTYPE FROM T_BCALPAYBILL)") : LINES;
			java.math.BigDecimal value = java.math.BigDecimal.ZERO;
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("([+-]?)([^+-]+)").matcher(a[2]);
			while (m.find()) {
				List<Object> params = new ArrayList<Object>(Arrays.asList((Object) (k < 3 ? t[0] : t[1].substring(0, 4) + "0101"), t[1], sys));
				StringBuilder sql = new StringBuilder("SELECT NVL(SUM(").append(amounts[k]).append("), 0)").append(lines)
						.append(" WHERE v.TERM ").append(k == 3 ? "= 0" : "> 0").append(" AND v.ACCTDATE BETWEEN ? AND ? AND v.ACCTSYSTYPE = ?");
				for (String term : m.group(2).split("/")) {
					String[] kv = term.split("=", 2);
					String element = kv[0].trim().toUpperCase();
					if (element.equals("ACCOUNT")) {
						sql.append(" AND a.ACCTCODE = ?");
						params.add(kv[1].trim());
					} else if (ELEMENTS.contains(element)) {
						String[] e = elementTable(c.con, element);
						sql.append(" AND v.").append(element).append(" IN (SELECT ").append(e[1]).append(" FROM ").append(e[0]).append(" WHERE ")
								.append(e[2]).append(" LIKE ?)");
						params.add(kv[1].trim() + "%");
					} else {
						throw new SQLException("DPBB: " + element + " is not an element of the vouchers");
					}
				}
				sql.append(filters(p, null, params));
				ResultSet rs = query(c.con, sql.toString(), params.toArray());
				rs.next();
				value = m.group(1).equals("-") ? value.subtract(rs.getBigDecimal(1)) : value.add(rs.getBigDecimal(1));
				rs.close();
			}
			result.addRow(param, value.toPlainString());
		}
		rows.close();
		c.out(4, result);
	}

	/**
	 * The SelectFilter text "logic parameter operator code ..." as conditions on the line's element
	 * columns; the parameter is an element code or a public parameter's label.
	 */
	private static String filter(String text, Connection con, List<Object> params) throws SQLException {
		String[] w = text.trim().split("\\s+");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 3 < w.length; i += 4) {
			String column = w[i + 1].toUpperCase();
			ResultSet named = query(con, "SELECT UPPER(PARAMETERNAME) FROM T_LTRPTPARAMETER WHERE PARALABEL = ?", w[i + 1]);
			column = named.next() ? named.getString(1) : column;
			named.close();
			String[] e = ELEMENTS.contains(column) ? elementTable(con, column) : null;
			if (e == null || !w[i + 3].matches("[\\w.]+")) {
				continue;
			}
			boolean not = w[i + 2].contains("<>") || w[i + 2].contains("!=") || w[i + 2].contains("不");
			sb.append(sb.length() == 0 ? " AND (" : w[i].equalsIgnoreCase("or") ? " OR " : " AND ").append("v.").append(column)
					.append(not ? " NOT IN" : " IN").append(" (SELECT ").append(e[1]).append(" FROM ").append(e[0]).append(" WHERE ")
					.append(e[2]).append(" LIKE ?)");
			params.add(w[i + 3] + "%");
		}
		return sb.length() == 0 ? "" : sb.append(")").toString();
	}

	/**
	 * The procedure a data source of kind 3 names: voucher lines with their accounts and element names, of the
	 * period, account system, account and element ids the report's user last queried (the report's default
	 * values, which a drill-through also sets for its target from the clicked row; several values: any of them).
	 */
	private static void accountDetail(OracleCall c) throws SQLException {
		StringBuilder sql = new StringBuilder("SELECT * FROM (SELECT v.ACCTSYSTYPE, v.HSAGENCY, v.TERM, v.ACCTDATE, v.VCHNO, v.DIGEST,"
				+ " v.ACCOUNT, l.ACCTCODE, l.ACCTNAME");
		for (String g : ELEMENTS) {
			sql.append(", v.").append(g).append(", ").append(display(c.con, g, "v." + g)).append(" ").append(g).append("NAME");
		}
		sql.append(", v.DEBITAMT, v.CREDITAMT FROM VW_GLRECORD_AND_YEARINIT v JOIN T_FMACCOUNT l ON l.ACCTID = v.ACCOUNT WHERE v.TERM > 0");
		Map<String, String> p = defaults(c.con, c.in(2), c.in(1));
		List<String> columns = new ArrayList<String>(Arrays.asList("TERM", "ACCTSYSTYPE", "ACCOUNT"));
		columns.addAll(ELEMENTS);
		List<Object> values = new ArrayList<Object>();
		for (String column : columns) {
			List<String> ids = ids(p.get(column));
			if (!ids.isEmpty()) {
				sql.append(" AND v.").append(column).append(" IN (").append(String.join(",", java.util.Collections.nCopies(ids.size(), "?"))).append(")");
				values.addAll(ids);
			}
		}
		sql.append(") t");
		String where = c.str(3) == null ? "" : c.str(3).trim();
		if (where.length() > 0) {
			sql.append(where.toLowerCase().startsWith("order ") ? " " : " WHERE ").append(where);
		}
		c.out(4, query(c.con, sql.toString(), values.toArray()));
	}

	// ---------------------------------------------------------------- the detail query (PKG_FMACCOUNT, PKG_FMACCOUNTTree)

	/** Account and element codes of each combination kept up to a term, with its balance. */
	private static void accountTreeData(OracleCall c) throws SQLException {
		StringBuilder sql = new StringBuilder("SELECT l.ACCTCODE ACCOUNT");
		StringBuilder group = new StringBuilder(" GROUP BY l.ACCTCODE");
		for (String g : ELEMENTS) {
			String[] e = elementTable(c.con, g);
			sql.append(", (SELECT ").append(e[2]).append(" FROM ").append(e[0]).append(" WHERE ").append(e[1]).append(" = v.").append(g)
					.append(") ").append(g);
			group.append(", v.").append(g);
		}
		sql.append(", ROUND(SUM((v.DEBITAMT - v.CREDITAMT + v.STARTBAL * v.DC) * l.DC) / ?, 2) BAL FROM VW_GLRECORD_AND_YEARINIT v")
				.append(" JOIN T_FMACCOUNT l ON l.ACCTID = v.ACCOUNT WHERE v.ACCTSYSTYPE = ? AND v.TERM <= ?").append(group)
				.append(" ORDER BY ACCOUNT");
		c.out(5, query(c.con, sql.toString(), Math.max(1, c.num(3)), c.num(1), c.num(4)));
	}

	/** Detail lines of the accounts, a page at a time: the page count goes out at 14, the rows at 15. */
	private static void accountData(OracleCall c) throws SQLException {
		int unit = Math.max(1, c.num(3));
		StringBuilder where = new StringBuilder(" WHERE t.ACCTSYSTYPE = ? AND t.TERM BETWEEN ? AND ?");
		List<Object> params = new ArrayList<Object>(Arrays.asList((Object) unit, unit, unit, c.num(1), c.num(4), c.num(5)));
		if (c.num(6) != 1) {
			where.append(" AND t.STATUS = 3");
		}
		String values = c.str(8) == null ? "" : c.str(8).trim();
		if (values.length() > 0) {
			where.append(" AND (1 = 0");
			for (String code : values.split(",")) {
				where.append(" OR l.ACCTCODE LIKE ?");
				params.add(code.trim() + "%");
			}
			where.append(")");
		}
		if (c.str(11) != null && c.str(11).trim().length() > 0) {
			where.append(" AND (").append(c.str(11)).append(")");
		}
		String lines = "SELECT t.TERM AS MONTH, SUBSTR(t.ACCTDATE, 7, 2) AS DAY, t.VCHNO, t.DIGEST, ROUND(t.DEBITAMT / ?, 2) DEBIT, ROUND(t.CREDITAMT / ?,"
				+ " 2) CREDIT, ROUND(SUM((t.DEBITAMT - t.CREDITAMT) * l.DC) OVER (PARTITION BY t.ACCOUNT ORDER BY t.ACCTDATE, t.VCHNO,"
				+ " t.ACCTSEQ, t.RECID ROWS UNBOUNDED PRECEDING) / ?, 2) AS BAL, t.DC, t.VCHID, l.ACCTNAME,"
				+ " ROW_NUMBER() OVER (ORDER BY l.ACCTCODE, t.ACCTDATE, t.VCHNO, t.ACCTSEQ, t.RECID) RN"
				+ " FROM VW_GLRECORD_AND_YEARINIT t JOIN T_FMACCOUNT l ON l.ACCTID = t.ACCOUNT" + where;
		ResultSet count = query(c.con, "SELECT COUNT(*) FROM (" + lines + ")", params.toArray());
		count.next();
		int total = count.getInt(1), rows = c.num(12), page = Math.max(1, c.num(13));
		count.close();
		c.out(14, rows > 0 ? (total + rows - 1) / rows : 1);
		params.add(rows > 0 ? (page - 1) * rows : 0);
		params.add(rows > 0 ? page * rows : Integer.MAX_VALUE);
		c.out(15, query(c.con, "SELECT MONTH, DAY, VCHNO, DIGEST, DEBIT, CREDIT, BAL, DC, VCHID, ACCTNAME FROM (" + lines
				+ ") WHERE RN > ? AND RN <= ? ORDER BY RN", params.toArray()));
	}

	/** The accounts of an account system that have vouchers. */
	private static void accountHappen(OracleCall c) throws SQLException {
		c.out(2, query(c.con, "SELECT a.* FROM T_FMACCOUNT a WHERE a.ACCTSYSTYPEID = ? AND EXISTS (SELECT 1 FROM"
				+ " VW_GLRECORD_AND_YEARINIT v WHERE v.ACCOUNT = a.ACCTID AND v.TERM > 0) ORDER BY a.ACCTCODE", c.num(1)));
	}

	/** The account tree nodes (accounts and those above them) with lines in the terms that meet the condition. */
	private static void treeByCondition(OracleCall c) throws SQLException {
		String cond = c.str(7) == null || c.str(7).trim().length() == 0 ? "" : " AND (" + c.str(7) + ")";
		c.out(8, query(c.con, "SELECT a.ACCTID, a.ACCTSYSTYPEID, a.ACCTCODE, a.ACCTNAME, NVL(a.SUPERID, 0) SUPERID FROM T_FMACCOUNT a"
				+ " WHERE a.ACCTSYSTYPEID = ? AND EXISTS (SELECT 1 FROM VW_GLRECORD_AND_YEARINIT v JOIN T_FMACCOUNT l ON l.ACCTID = v.ACCOUNT"
				+ " WHERE v.ACCTSYSTYPE = a.ACCTSYSTYPEID AND v.TERM BETWEEN ? AND ? AND l.ACCTCODE LIKE a.ACCTCODE || '%'" + cond
				+ ") ORDER BY a.ACCTCODE", c.num(1), c.num(3), c.num(4)));
	}

	/** Links each account of an account system to the account above it, by code, and sets levels and leaves. */
	private static void coaTree(OracleCall c) throws SQLException {
		String above = " FROM T_FMACCOUNT p WHERE p.ACCTSYSTYPEID = a.ACCTSYSTYPEID AND a.ACCTCODE LIKE p.ACCTCODE || '%' AND p.ACCTID <> a.ACCTID";
		update(c.con, "UPDATE T_FMACCOUNT a SET SUPERID = NVL((SELECT p.ACCTID" + above + " ORDER BY LENGTH(p.ACCTCODE) DESC FETCH FIRST 1 ROWS ONLY), 0),"
				+ " LEVELNO = (SELECT COUNT(*)" + above + ") + 1, ISLEAF = CASE WHEN EXISTS (SELECT 1 FROM T_FMACCOUNT s WHERE"
				+ " s.ACCTSYSTYPEID = a.ACCTSYSTYPEID AND s.ACCTCODE LIKE a.ACCTCODE || '%' AND s.ACCTID <> a.ACCTID) THEN 0 ELSE 1 END"
				+ " WHERE a.ACCTSYSTYPEID = ?", c.num(1));
	}

	/** Counts the lines of each account in the terms, and the pages they fill, for a book page definition. */
	private static void rptPages(OracleCall c) throws SQLException {
		ResultSet rs = query(c.con, "SELECT PARAMVALUE FROM T_RPTPAGEPARAM WHERE PARAMCODE = 'LINEPERPAGE'");
		int perPage = rs.next() && digits(rs.getString(1)) ? Integer.parseInt(rs.getString(1)) : 30;
		rs.close();
		update(c.con, "DELETE FROM T_RPTPAGE WHERE PAGECODE = ? AND ACCTSYSTYPE = ?", c.str(1), c.num(2));
		update(c.con, "INSERT INTO T_RPTPAGE (PAGECODE, ACCTSYSTYPE, ACCOUNT, ACCTCODE, ACCTNAME, STARTTERM, ENDTERM, LINECOUNT, PAGES)"
				+ " SELECT ?, ?, l.ACCTID, l.ACCTCODE, l.ACCTNAME, ?, ?, COUNT(*), CEIL(COUNT(*) * 1.0 / ?) FROM VW_GLRECORD_AND_YEARINIT v"
				+ " JOIN T_FMACCOUNT l ON l.ACCTID = v.ACCOUNT WHERE v.ACCTSYSTYPE = ? AND v.TERM BETWEEN ? AND ? GROUP BY l.ACCTID,"
				+ " l.ACCTCODE, l.ACCTNAME", c.str(1), c.num(2), c.num(3), c.num(4), perPage, c.num(2), c.num(3), c.num(4));
		update(c.con, "UPDATE T_RPTPAGEDEFINE SET TOTALPAGE = (SELECT NVL(SUM(PAGES), 0) FROM T_RPTPAGE WHERE PAGECODE = ? AND"
				+ " ACCTSYSTYPE = ?), LASTTIME = SYSDATE, STATE = 1 WHERE PAGECODE = ?", c.str(1), c.num(2), c.str(1));
	}

	/** pkg_coa: rebuilds the account and element combinations (COA) of an account system from its vouchers. */
	private static void flexRecords(OracleCall c) throws SQLException {
		int sys = c.num(2);
		update(c.con, "DELETE FROM T_COACOMPAGES WHERE ACCTSYSTYPE = ?", sys);
		update(c.con, "INSERT INTO T_COACOMPAGES (COACOMPAGESID, FLEXIBILITYID, ACCTSYSTYPE, ACCOUNT, ACCOUNTNAME, COACOMPAGESRULE,"
				+ " COACOMPAGESRULESPEC, COAACCOUNTCODE, COAACCOUNTSPEC, LEVELNO, FUNDTYPE, IFUNDTYPE, BDGAGENCY, IBDGAGENCY, EXPFUNC,"
				+ " IEXPFUNC, EXPECONORMIC, IEXPECONORMIC) SELECT (SELECT NVL(MAX(COACOMPAGESID), 0) FROM T_COACOMPAGES)"
				+ " + ROW_NUMBER() OVER (ORDER BY a.ACCTCODE, f.CODE, g.CODE, e.CODE, m.CODE), ?, ?, a.ACCTID, a.ACCTNAME,"
				+ " 'ACCOUNT,FUNDTYPE,BDGAGENCY,EXPFUNC,EXPECONORMIC', a.ACCTNAME || '+资金性质+预算单位+功能分类+经济分类',"
				+ " a.ACCTCODE || '.' || f.CODE || '.' || g.CODE || '.' || e.CODE || '.' || m.CODE,"
				+ " a.ACCTNAME || '.' || f.NAME || '.' || g.NAME || '.' || e.NAME || '.' || m.NAME, NVL(a.LEVELNO, 1),"
				+ " f.CODE, f.ITEMID, g.CODE, g.ITEMID, e.CODE, e.ITEMID, m.CODE, m.ITEMID FROM (SELECT DISTINCT r.ACCOUNT, r.FUNDTYPE,"
				+ " r.BDGAGENCY, r.EXPFUNC, r.EXPECONORMIC FROM T_GLRECORD r JOIN T_GLVOUCHERFM h ON h.VCHID = r.VCHID WHERE h.ACCTSYSTYPE = ?) x"
				+ " JOIN T_FMACCOUNT a ON a.ACCTID = x.ACCOUNT LEFT JOIN T_PUBFUNDTYPE f ON f.ITEMID = x.FUNDTYPE"
				+ " LEFT JOIN T_PUBAGENCY g ON g.ITEMID = x.BDGAGENCY LEFT JOIN T_PUBFUNC e ON e.ITEMID = x.EXPFUNC"
				+ " LEFT JOIN T_PUBEXPECONORMIC m ON m.ITEMID = x.EXPECONORMIC", sys, sys, sys);
	}

	/** The function result: a budget control line with its original, adjusted, used and remaining amounts. */
	private static void budgetStat(OracleCall c) throws SQLException {
		String used = "(SELECT NVL(SUM(v.DEBITAMT), 0) FROM VW_GLRECORD_AND_YEARINIT v WHERE v.TERM > 0 AND v.ACCTSYSTYPE = b.ACCTSYSTYPE"
				+ " AND v.ACCOUNT = b.ACCOUNT AND v.BDGAGENCY = b.BDGAGENCY AND v.EXPFUNC = b.EXPFUNC AND v.FUNDTYPE = b.FUNDTYPE)";
		c.out(0, query(c.con, "SELECT b.CTRLCODE COL1, b.CTRLNAME COL2, g.NAME COL3, e.NAME COL4, f.NAME COL5, NVL(b.ORIGINALAMT, 0) COL6,"
				+ " NVL(b.ADJUSTAMT, 0) COL7, NVL(b.ORIGINALAMT, 0) + NVL(b.ADJUSTAMT, 0) COL8, " + used + " COL9, NVL(b.ORIGINALAMT, 0)"
				+ " + NVL(b.ADJUSTAMT, 0) - " + used + " COL10, m.NAME COL11, b.REMARK COL12 FROM T_GLBDGCTRL b"
				+ " LEFT JOIN T_PUBAGENCY g ON g.ITEMID = b.BDGAGENCY LEFT JOIN T_PUBFUNC e ON e.ITEMID = b.EXPFUNC"
				+ " LEFT JOIN T_PUBFUNDTYPE f ON f.ITEMID = b.FUNDTYPE LEFT JOIN T_PUBEXPECONORMIC m ON m.ITEMID = b.EXPECONORMIC"
				+ " WHERE b.CTRLID = ?", c.num(1)));
	}

	/** The vouchers of a print batch, a row per line (merged by account and side when asked). */
	private static void voucherPrint(OracleCall c) throws SQLException {
		boolean merge = c.count() >= 6 && c.num(5) == 1;
		String lines = merge ? "(SELECT VCHID, MIN(ACCTSEQ) ACCTSEQ, ACCOUNT, DC, MIN(DIGEST) DIGEST, SUM(AMT) AMT FROM T_GLRECORD GROUP BY VCHID, ACCOUNT, DC)"
				: "T_GLRECORD";
		c.out(c.count(), query(c.con, "SELECT s.ACCSYSTYPESPEC, h.ACCTDATE, h.VCHID, h.VCHNO, h.APPENUM, r.DIGEST REMARK,"
				+ " l.ACCTCODE || ' ' || l.ACCTNAME ACCTNAME, CASE WHEN r.DC = 1 THEN l.ACCTNAME ELSE '' END DEBITACCTNAME,"
				+ " CASE WHEN r.DC = 1 THEN '' ELSE l.ACCTNAME END CREDITACCTNAME, r.DC, r.AMT, CASE WHEN r.DC = 1 THEN r.AMT ELSE 0 END DEBITAMT,"
				+ " CASE WHEN r.DC = 1 THEN 0 ELSE r.AMT END CREDITAMT, h.ACCTDIRECTOR, h.POSTER, h.AUDITOR, h.CREATER,"
				+ " COUNT(*) OVER (PARTITION BY h.VCHID) DETAILCOUNT FROM T_GLVCHPRINTBATCH b JOIN T_GLVOUCHERFM h ON h.VCHID = b.VCHID"
				+ " JOIN " + lines + " r ON r.VCHID = h.VCHID JOIN T_FMACCOUNT l ON l.ACCTID = r.ACCOUNT"
				+ " JOIN T_FMACCOUNTSYSTEMTYPE s ON s.ACCTSYSTYPEID = h.ACCTSYSTYPE WHERE b.BATCHNO = ? ORDER BY h.VCHNO, r.ACCTSEQ", c.in(1)));
	}

	// ---------------------------------------------------------------- report management

	/** Copies the rows of one report to another under new ids, replacing the other's rows. */
	private static void copyRows(Connection con, String table, String key, int from, int to, String id, String sequence) throws SQLException {
		StringBuilder cols = new StringBuilder();
		StringBuilder values = new StringBuilder();
		ResultSet rs = query(con, "SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = ? ORDER BY ORDINAL_POSITION", table);
		while (rs.next()) {
			String col = rs.getString(1);
			cols.append(cols.length() == 0 ? "" : ", ").append(col);
			values.append(values.length() == 0 ? "" : ", ")
					.append(col.equals(id) ? sequence + ".NEXTVAL" : col.equals(key) ? "?" : col);
		}
		rs.close();
		update(con, "DELETE FROM " + table + " WHERE " + key + " = ?", to);
		update(con, "INSERT INTO " + table + " (" + cols + ") SELECT " + values + " FROM " + table + " WHERE " + key + " = ?", to, from);
	}

	/** Copies the listed reports into each listed account system, under the report type of the same name there. */
	private static void batchCopy(OracleCall c) throws SQLException {
		for (String acct : ids(c.str(2))) {
			for (String report : ids(c.str(1))) {
				ResultSet rs = query(c.con, "SELECT t.REPORTTYPEID FROM T_RPTTYPE t, T_RPTTYPE s, T_RPTMANAGER m WHERE m.REPORTID = ?"
						+ " AND s.REPORTTYPEID = m.REPORTTYPEID AND t.REPORTTYPENAME = s.REPORTTYPENAME AND t.ACCTSYSTYPEID = ?", report, acct);
				Object type = rs.next() ? rs.getObject(1) : null;
				rs.close();
				if (type == null) {
					continue;
				}
				rs = query(c.con, "SELECT S_RPTMANAGER.NEXTVAL FROM DUAL");
				rs.next();
				int id = rs.getInt(1);
				rs.close();
				copyRows(c.con, "T_RPTMANAGER", "REPORTID", Integer.parseInt(report), id, "", "");
				update(c.con, "UPDATE T_RPTMANAGER SET REPORTTYPEID = ? WHERE REPORTID = ?", type, id);
				copyRows(c.con, "T_RPTPARAMETER", "REPORTID", Integer.parseInt(report), id, "PARAMETERID", "S_RPTPARAMETER");
				copyRows(c.con, "T_RPTPARAMINTERFACE", "REPORTID", Integer.parseInt(report), id, "RPTPARAMUIID", "S_RPTPARAMINTERFACE");
				copyRows(c.con, "T_LTRPTDSRL", "REPORTID", Integer.parseInt(report), id, "ID", "S_LTRPTDSRL");
			}
		}
	}

	/** Deletes, in each listed account system, the reports with the codes of the listed reports. */
	private static void batchDelete(OracleCall c) throws SQLException {
		for (String acct : ids(c.str(1))) {
			for (String report : ids(c.str(2))) {
				String doomed = "SELECT m.REPORTID FROM T_RPTMANAGER m, T_RPTTYPE t WHERE t.REPORTTYPEID = m.REPORTTYPEID AND t.ACCTSYSTYPEID = ?"
						+ " AND m.REPORTCODE = (SELECT REPORTCODE FROM T_RPTMANAGER WHERE REPORTID = ?)";
				for (String table : new String[] { "T_RPTPARAMETER", "T_RPTPARAMINTERFACE", "T_LTRPTDSRL", "T_RPTMANAGER" }) {
					update(c.con, "DELETE FROM " + table + " WHERE REPORTID IN (" + doomed + ")", acct, report);
				}
			}
		}
	}

	/** Deletes the data-right scope items of the given element codes on a table. */
	private static void deleteRule(OracleCall c) throws SQLException {
		for (String element : String.valueOf(c.str(2)).split(",")) {
			update(c.con, "DELETE FROM T_RUSCOPEITEM WHERE UPPER(ELEMENTCODE) = UPPER(?) AND SCOPESUBID IN"
					+ " (SELECT SCOPESUBID FROM T_RUSCOPESUB WHERE UPPER(TABLECODE) = UPPER(?))", element.trim(), c.str(1));
		}
	}

	// ---------------------------------------------------------------- helpers

	/** The query parameters the report's user last gave (saved by the report's default values), by upper-case name. */
	static Map<String, String> defaults(Connection con, Object reportid, Object userid) throws SQLException {
		Map<String, String> p = new LinkedHashMap<String, String>();
		ResultSet rs = query(con, "SELECT PARAMETERNAME, MVALUE FROM T_RPTPARADEFAULT WHERE REPORTID = ? AND USERID = ?", reportid, userid);
		while (rs.next()) {
			String name = rs.getString(1).toUpperCase();
			String value = rs.getString(2) == null ? "" : rs.getString(2);
			p.put(name, p.containsKey(name) ? p.get(name) + "," + value : value);
		}
		rs.close();
		return p;
	}

	/** The first and last date (yyyymmdd) of the period TERM ("yyyy-mm-dd;yyyy-mm-dd" or a month), else of the year. */
	static String[] period(Connection con, Map<String, String> p, int sys) throws SQLException {
		String term = p.get("TERM");
		if (term != null && term.contains(";")) {
			String[] t = term.replace("-", "").split(";");
			return new String[] { t[0].trim(), t[1].trim() };
		}
		String year = p.get("ACCTYEAR");
		if (!digits(year)) {
			ResultSet rs = query(con, "SELECT ACCTYEAR FROM T_FMACCOUNTSYSTEMTYPE WHERE ACCTSYSTYPEID = ?", sys);
			year = rs.next() && rs.getString(1) != null ? rs.getString(1) : String.valueOf(java.time.Year.now().getValue());
			rs.close();
		}
		if (digits(term) && Integer.parseInt(term) >= 1 && Integer.parseInt(term) <= 12) {
			String m = String.format("%02d", Integer.parseInt(term));
			return new String[] { year + m + "01", year + m + "31" };
		}
		return new String[] { year + "0101", year + "1231" };
	}

	/** Conditions on the lines v (and the leaf account l) from the posted STATUS, HSAGENCY and element values, whose values go to params. */
	private static String filters(Map<String, String> p, String where, List<Object> params) {
		StringBuilder sb = new StringBuilder();
		if ("2".equals(p.get("STATUS"))) {
			sb.append(" AND v.STATUS = 3");
		} else if ("1".equals(p.get("STATUS"))) {
			sb.append(" AND v.STATUS < 3");
		}
		String hs = p.get("HSAGENCY");
		if (digits(hs) && !hs.equals("0")) {
			sb.append(" AND (v.HSAGENCY = ? OR v.HSAGENCY IS NULL)");
			params.add(hs);
		}
		for (String e : ELEMENTS) {
			String ids = p.get(e);
			if (ids != null && ids.matches("\\d+(,\\d+)*")) {
				sb.append(" AND v.").append(e).append(" IN (").append(String.join(",", java.util.Collections.nCopies(ids.split(",").length, "?"))).append(")");
				params.addAll(Arrays.asList(ids.split(",")));
			}
		}
		if (where != null && where.trim().length() > 0) {
			sb.append(" AND (").append(where).append(")");
		}
		return sb.toString();
	}

	/** The value table of an element column: table, key, code and name columns (from the dictionary). */
	static String[] elementTable(Connection con, String column) throws SQLException {
		ResultSet rs = query(con, "SELECT t.TABLECODE, t.KEYCOLUMN, t.CODECOLUMN, t.NAMECOLUMN FROM T_FMCOLUMN c, T_DICELEMENT e, T_DICTABLE t"
				+ " WHERE c.COLUMNCODE = ? AND e.ELEMENTCODE = c.SOURCEELEMENT AND t.TABLECODE = e.TABLECODE", column);
		String[] e = rs.next() ? new String[] { rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4) } : null;
		rs.close();
		if (e == null) {
			throw new SQLException("element column " + column + " has no value table in the dictionary");
		}
		return e;
	}

	/** "code name" of the element value that the expression holds. */
	private static String display(Connection con, String column, String expr) throws SQLException {
		String[] e = elementTable(con, column);
		return "(SELECT " + e[2] + " || ' ' || " + e[3] + " FROM " + e[0] + " WHERE " + e[1] + " = " + expr + ")";
	}

	private static List<String> ids(String list) {
		List<String> ids = new ArrayList<String>();
		for (String s : String.valueOf(list).split("[,;]")) {
			if (digits(s.trim())) {
				ids.add(s.trim());
			}
		}
		return ids;
	}

	static boolean digits(String s) {
		return s != null && s.matches("\\d+");
	}

	static ResultSet query(Connection con, String sql, Object... params) throws SQLException {
		PreparedStatement st = con.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			st.setObject(i + 1, params[i]);
		}
		ResultSet rs = st.executeQuery();
		st.closeOnCompletion();
		return rs;
	}

	static int update(Connection con, String sql, Object... params) throws SQLException {
		PreparedStatement st = con.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			st.setObject(i + 1, params[i]);
		}
		int n = st.executeUpdate();
		st.close();
		return n;
	}
}
