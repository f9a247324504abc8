/*
 * Builds a SQL WHERE-clause fragment from a collection of SQLDTO filter conditions, appending one
 * fragment per DTO in iteration order. Each fragment is the optional left bracket and NOT text,
 * then a comparison chosen by operator and by the first letter of the data type, then the optional
 * right bracket and logical connector. Callers must set the connectors so the joined fragments
 * read as valid SQL. The other helpers build simple equality DTOs, remove filters by column name,
 * gather min/max values by column, and store DTOs in lists as BeanUtils property maps, where
 * addSQLDTO and appendSQLDTO fill in "AND" connectors.
 */
package com.zenmelin.rpt.common.service;

import com.zenmelin.framework.exception.AppRuntimeException;
import com.zenmelin.rpt.common.serviceDto.SQLDTO;
import com.zenmelin.rpt.common.util.CollectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;

public class SQLUtil {
	/**
	 * Only the uppercased first letter of these names matters in SQLDTO2SQL: D, S and N.
	 */
	public static final String DATE_TYPE = "Date";
	public static final String STRING_TYPE = "String";
	public static final String NUMBER_TYPE = "Number";

	/**
	 * Operator names are matched case-insensitively; they select prefix, suffix or substring LIKE
	 * patterns and NOT IN.
	 */
	public static final String LIKE_FIRST = "LikeFirst";
	public static final String LIKE_LAST = "LikeLast";
	public static final String LIKE_ANY = "LikeAny";
	public static final String NOT_IN = "NOT_IN";

	/**
	 * Fragments are joined with no separator, so each DTO's logical connector must supply the
	 * AND/OR between them. Every element must be a SQLDTO, or the cast throws ClassCastException.
	 */
	public static String Collction2SQL(Collection collection) {
		if(CollectionUtils.isEmpty(collection)) {
			return "";
		}
		ArrayList lst = new ArrayList(collection);

		if (lst.size() == 0)
			return "";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < lst.size(); i++) {
			sb.append(SQLDTO2SQL((SQLDTO) lst.get(i)));
		}
		return sb.toString();
	}

	/**
	 * Needs a non-null datatype and minvalue, since both are dereferenced. Example: item "t.amt",
	 * datatype "Number", operator "between", min "1", max "9", logical "AND" gives "t.amt between
	 * 1 and 9 AND ".
	 */
	private static String SQLDTO2SQL(SQLDTO sqldts) {
		StringBuffer sbret = new StringBuffer();
		if (null != sqldts.getLbracket()) {
			sbret.append(" " + sqldts.getLbracket() + " ");
		}
		if (null != sqldts.getNotopr()) {
			sbret.append(" " + sqldts.getNotopr() + " ");
		}

		String operator = sqldts.getOperator();

		// 数据类型首字母：D 日期，N 数值，S 字符串
		char chr = sqldts.getDatatype().toUpperCase().charAt(0);
		String minval = sqldts.getMinvalue().toString();
		// String values have single quotes doubled, so O'Brien becomes O''Brien inside the
		// literal. Numbers must pass checkNumber. Dates go unchanged into to_date.
		if (chr == 'S') {
			minval = minval.replaceAll("'", "''");
		} else if (chr == 'N') {
			minval = checkNumber(minval);
		}
		if ("between".equalsIgnoreCase(operator)) {
			// A missing maxvalue fails here, and the message names the item.
			if (sqldts.getMaxvalue() == null)
				throw (new AppRuntimeException("没有为<" + sqldts.getItem()
						+ ">设置最大值!"));
			String maxval = sqldts.getMaxvalue().toString();
			if (chr == 'S') {
				maxval = maxval.replaceAll("'", "''");
			} else if (chr == 'N') {
				maxval = checkNumber(maxval);
			}

			switch (chr) {
			case 'D':
				sbret.append(changeLongToDate(sqldts.getItem().trim()));
				sbret.append(" between ");
				// Date values must be in yyyy-mm-dd text for to_date to parse them.
				sbret.append(" to_date('" + minval + "', 'yyyy-mm-dd') ");
				sbret.append(" and ");
				sbret.append(" to_date('" + maxval + "', 'yyyy-mm-dd') ");
				break;
			case 'N':
				sbret.append(sqldts.getItem());
				sbret.append(" between ");
				sbret.append(minval);
				sbret.append(" and ");
				sbret.append(maxval);
				break;
			case 'S':
				sbret.append(sqldts.getItem());
				sbret.append(" between '");
				sbret.append(minval);
				sbret.append("' and '");
				sbret.append(maxval);
				sbret.append("'");
	
				break;
			default:
				throw (new AppRuntimeException("未知的数据类型"));
			}
		} else if ("<>".equalsIgnoreCase(operator)) {
			switch (chr) {
			case 'D':
				sbret.append(changeLongToDate(sqldts.getItem().trim()));
				sbret.append(" <> ");
				sbret.append(" to_date('" + minval + "', 'yyyy-mm-dd') ");
				break;
			case 'N':
				sbret.append(sqldts.getItem());
				sbret.append(" <> ");
				sbret.append(minval);
				break;
			case 'S':
				sbret.append(sqldts.getItem());
				sbret.append(" <> ");
				sbret.append(" '" + minval + "' ");
				break;
			default:
				throw (new AppRuntimeException("未知的数据类型"));
			}
		} else if ("=".equalsIgnoreCase(operator)) {
			switch (chr) {
			case 'D':
				sbret.append(changeLongToDate(sqldts.getItem().trim()));
				sbret.append(" = ");
				sbret.append(" to_date('" + minval + "', 'yyyy-mm-dd') ");
				break;
			case 'N':
				sbret.append(sqldts.getItem());
				sbret.append(" = ");
				// Only the numeric "=" branch trims the value; the other numeric branches keep
				// checkNumber's untrimmed result.
				sbret.append(minval.trim());
				break;
			case 'S':
				sbret.append(sqldts.getItem());
				sbret.append(" = ");
				sbret.append(" '" + minval + "' ");
				break;
			default:
				throw (new AppRuntimeException("未知的数据类型"));
			}
		} else if (">".equalsIgnoreCase(operator)) {
			switch (chr) {
			case 'D':
				sbret.append(changeLongToDate(sqldts.getItem().trim()));
				sbret.append(" > ");
				sbret.append(" to_date('" + minval + "', 'yyyy-mm-dd') ");
				break;
			case 'N':
				sbret.append(sqldts.getItem());
				sbret.append(" > ");
				sbret.append(minval);
				break;
			case 'S':
				sbret.append(sqldts.getItem());
				sbret.append(" > ");
				sbret.append(" '" + minval + "' ");
				break;
			default:
				throw (new AppRuntimeException("未知的数据类型"));
			}
		} else if (">=".equalsIgnoreCase(operator)) {
			switch (chr) {
			case 'D':
				sbret.append(changeLongToDate(sqldts.getItem().trim()));
				sbret.append(" >= ");
				sbret.append(" to_date('" + minval + "', 'yyyy-mm-dd') ");
				break;
			case 'N':
				sbret.append(sqldts.getItem());
				sbret.append(" >= ");
				sbret.append(minval);
				break;
			case 'S':
				sbret.append(sqldts.getItem());
				sbret.append(" >= ");
				sbret.append(" '" + minval + "' ");
				break;
			default:
				throw (new AppRuntimeException("未知的数据类型"));
			}
		} else if ("<".equalsIgnoreCase(operator)) {
			switch (chr) {
			case 'D':
				sbret.append(changeLongToDate(sqldts.getItem().trim()));
				sbret.append(" < ");
				sbret.append(" to_date('" + minval + "', 'yyyy-mm-dd') ");
				break;
			case 'N':
				sbret.append(sqldts.getItem());
				sbret.append(" < ");
				sbret.append(minval);
				break;
			case 'S':
				sbret.append(sqldts.getItem());
				sbret.append(" < ");
				sbret.append(" '" + minval + "' ");
				break;
			default:
				throw (new AppRuntimeException("未知的数据类型"));
			}
		} else if ("<=".equalsIgnoreCase(operator)) {
			switch (chr) {
			case 'D':
				sbret.append(changeLongToDate(sqldts.getItem().trim()));
				sbret.append(" <= ");
				sbret.append(" to_date('" + minval + "', 'yyyy-mm-dd') ");
				break;
			case 'N':
				sbret.append(sqldts.getItem());
				sbret.append(" <= ");
				sbret.append(minval);
				break;
			case 'S':
				sbret.append(sqldts.getItem());
				sbret.append(" <= ");
				sbret.append(" '" + minval + "' ");
				break;
			default:
				throw (new AppRuntimeException("未知的数据类型"));
			}
		} else if ("IN".equalsIgnoreCase(operator)) {
			switch (chr) {
			case 'D':
				throw (new AppRuntimeException("未知的数据类型"));
			case 'N':
				sbret.append(sqldts.getItem());
				sbret.append(" in ");
				sbret.append(" (" + minval + ") ");
				break;
			case 'S':
				sbret.append(sqldts.getItem());
				sbret.append(" in ");
				sbret.append(" ('" + minval.replaceAll(",", "','") + "') ");
				break;
			default:
				throw (new AppRuntimeException("未知的数据类型"));
			}
		} else if (LIKE_FIRST.equalsIgnoreCase(operator)) {
			switch (chr) {
			case 'D':
				throw (new AppRuntimeException("未知的数据类型"));
			case 'N':
				sbret.append(sqldts.getItem());
				sbret.append(" like ");
				sbret.append(" '" + minval + "%' ");
				break;
			case 'S':
				sbret.append("upper(" + sqldts.getItem() + ")");
				sbret.append(" like upper(");
				sbret.append(" '" + minval + "%') ");
				break;
			default:
				throw (new AppRuntimeException("未知的数据类型"));
			}
		} else if (LIKE_LAST.equalsIgnoreCase(operator)) {
			switch (chr) {
			case 'D':
				throw (new AppRuntimeException("未知的数据类型"));
			case 'N':
				sbret.append(sqldts.getItem());
				sbret.append(" like ");
				sbret.append(" '%" + minval + "' ");
				break;
			case 'S':
				sbret.append("upper(" + sqldts.getItem() + ")");
				sbret.append(" like upper(");
				sbret.append(" '%" + minval + "') ");
				break;
			default:
				throw (new AppRuntimeException("未知的数据类型"));
			}
		} else if (LIKE_ANY.equalsIgnoreCase(operator)) {
			switch (chr) {
			case 'D':
				throw (new AppRuntimeException("未知的数据类型"));
			case 'N':
				sbret.append(sqldts.getItem());
				sbret.append(" like ");
				sbret.append(" '%" + minval + "%' ");
				break;
			case 'S':
				sbret.append("upper(" + sqldts.getItem() + ")");
				sbret.append(" like upper(");
				sbret.append(" '%" + minval + "%') ");
				break;
			default:
				throw (new AppRuntimeException("未知的数据类型"));
			}
		} else if (NOT_IN.equalsIgnoreCase(operator)) {
			switch (chr) {
			case 'D':
				throw (new AppRuntimeException("未知的数据类型"));
			case 'N':
				sbret.append(sqldts.getItem());
				sbret.append(" NOT IN (");
				sbret.append(minval + ") ");
				break;
			case 'S':
				sbret.append(sqldts.getItem());
				
				sbret.append(" NOT IN (");
				sbret.append("'" + minval.replaceAll(",", "','") + "') ");
				break;
			default:
				throw (new AppRuntimeException("未知的数据类型"));
			}
		} else if ("IS".equalsIgnoreCase(operator)) {
			switch (chr) {
			case 'D':
				throw (new AppRuntimeException("未知的数据类型"));
			case 'S':
				sbret.append(sqldts.getItem());
				sbret.append(" IS ");
				sbret.append(minval + " ");
				break;
			default:
				throw (new AppRuntimeException("未知的数据类型"));
			}
		} else {
			switch (chr) {
			case 'D':
				sbret.append(changeLongToDate(sqldts.getItem().trim()));
				sbret.append(" = ");
				sbret.append(" to_date('" + minval + "', 'yyyy-mm-dd') ");
				break;
			case 'N':
				sbret.append(sqldts.getItem());
				sbret.append(" = ");
				sbret.append(minval);
				break;
			case 'S':
				sbret.append(sqldts.getItem());
				sbret.append(" = ");
				sbret.append(" '" + minval + "' ");
				break;
			default:
				throw (new AppRuntimeException("未知的数据类型"));
			}

		}

		// The right bracket and connector come last so the next DTO's fragment follows the
		// connector.
		if (null != sqldts.getRbracket()) {
			sbret.append(" " + sqldts.getRbracket() + " ");
		}
		if (null != sqldts.getLogical()) {
			sbret.append(" " + sqldts.getLogical() + " ");
		}
		return sbret.toString();
	}

	/**
	 * Returns its input unchanged; the date branches pass the trimmed item through it.
	 */
	private static String changeLongToDate(String yearMonthStr) {
		return yearMonthStr;
	}

	/**
	 * Accepts signed decimals such as "1", "-2.5" or ".3", or a comma list of them with spaces
	 * around commas. "1;x" throws. Blank input passes. The untrimmed original is returned.
	 */
	private static String checkNumber(String value) {
		String v = value.trim();
		if (v.length() > 0
				&& !v.matches("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)(\\s*,\\s*[-+]?(\\d+(\\.\\d*)?|\\.\\d+))*")) {
			throw (new AppRuntimeException("非法的数值"));
		}
		return value;
	}

	/**
	 * Keys are "max" or "min" plus the lowercased item after its first dot, so "T.Amt" gives
	 * "maxamt" and "minamt". With no dot, indexOf returns -1 and the whole name is kept. A later
	 * DTO for the same item overwrites earlier values.
	 */
	public static HashMap Collction2HashMap(Collection collection) {
		ArrayList lst = new ArrayList(collection);

		HashMap sbret = new HashMap();
		for (int i = 0; i < lst.size(); i++) {
			SQLDTO sqldts = (SQLDTO) lst.get(i);
			String itemname = sqldts.getItem().toLowerCase().trim();
			itemname = itemname.substring(itemname.indexOf(".") + 1,
					itemname.length());

			sbret.put("max" + itemname, sqldts.getMaxvalue());
			sbret.put("min" + itemname, sqldts.getMinvalue());
		}
		return sbret;
	}

	/**
	 * Items are compared without their prefix up to the first dot and case-insensitively, and
	 * every match is removed. The collection must be an ArrayList because of the cast below. The
	 * last remaining DTO's connector is cleared so the SQL does not end with a dangling AND/OR.
	 */
	public static void removeFilterByItem(Collection collection, String item) {
		for (Iterator it=collection.iterator();it.hasNext();) {
			SQLDTO dto = (SQLDTO) it.next();
			String ditem=dto.getItem().toLowerCase().trim();
			ditem = ditem.substring(ditem.indexOf(".") + 1,ditem.length());
			if( ditem.equals(item.toLowerCase().trim()) ){
				it.remove();
			}
		}
		ArrayList lst=(ArrayList)collection;
		if( lst.size()>0){
			((SQLDTO)lst.get(lst.size()-1)).setLogical("");
		}
	}
	/**
	 * Builds an equality condition. The empty brackets and NOT are non-null, so SQLDTO2SQL appends
	 * only spaces for them.
	 */
	public static SQLDTO genSqlDTOSimple(String item,String datatype,String value,String logn){
		SQLDTO dto= new SQLDTO();
		dto.setLbracket("");
		dto.setNotopr("");
		dto.setItem(item);
		dto.setDatatype(datatype);
		dto.setOperator("=");
		dto.setMinvalue(value);
		dto.setRbracket("");
		dto.setLogical(logn);
		return dto;
	}
	
	/**
	 * Inserts at the front, so the new entry's own connector is set to AND to join it to the entry
	 * that was first before.
	 */
	public static void addSQLDTO(List lst, SQLDTO dto) {
		if (lst.size() > 0) {
			dto.setLogical("AND");
		}
		lst.add(0, SQLUtil.Object2HashMap(dto));
	}

	/**
	 * Appends at the end, so the previous last map's "logical" entry becomes AND, and the new
	 * entry keeps its own connector.
	 */
	public static void appendSQLDTO(List lst, SQLDTO dto) {
		if (lst.size() > 0) {
			((HashMap) (lst.get(lst.size() - 1))).put("logical", "AND");
		}
		lst.add(SQLUtil.Object2HashMap(dto));
	}

	/**
	 * BeanUtils.describe maps each readable property name to its string value and includes a
	 * "class" entry, which is removed. Reflection failures are rethrown as AppRuntimeException
	 * carrying only the message. A null bean returns null.
	 */
	public static HashMap Object2HashMap(Object bean) {
		if (bean == null)
			return null;
		HashMap map = null;
		try {
			map = new HashMap(BeanUtils.describe(bean));

		} catch (IllegalAccessException e) {

			throw (new AppRuntimeException(e.getMessage()));
		} catch (InvocationTargetException e) {

			throw (new AppRuntimeException(e.getMessage()));
		} catch (NoSuchMethodException e) {

			throw (new AppRuntimeException(e.getMessage()));

		}
		if (map != null)
			map.remove("class");
		return map;
	}

}
