/*
 * Evaluates the one supported aggregate, sum, written inside a key string: hasFunction finds it by
 * substring, and function passes the key to functionSum, which stores the result in the row under
 * the key itself.
 */
package com.zenmelin.rpt.engine.dataset;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class DataFunction {
	
	private static String[] FUNCTION = { "sum" };
	
	/**
	 * 是否包含函数
	 * @param expression
	 * @return
	 */
	public static boolean hasFunction(String expression) {
		boolean flag = false;
		for (int k = 0; k < FUNCTION.length; k++) {
			if (expression.indexOf(FUNCTION[k]) > -1) {
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * 
	 * @param key
	 * @param datamap
	 * @param map1
	 */
	public static void function(String key, Map datamap, Map map1) {
		if (key.indexOf("sum") > -1) {
			functionSum(key, datamap, map1);
		}
	}
	
	/**
	 * 
	 * @param key
	 * @param datamap
	 * @param map1
	 */
	private static void functionSum(String key, Map datamap, Map map1) {
		// In a key such as sum(t[c2]:t[c4]), the bracketed codes name the first and last columns;
		// with postion [c1..c5] holding 1 to 5 the result is 2+3+4 = 9.
		String code = key.substring(key.indexOf("(") + 1, key.indexOf(")"));
		String[] code_str = code.split(":");
		int j1 = code_str[0].indexOf("[");
		int m1 = code_str[0].lastIndexOf("]");
		String str = code_str[0].substring(j1 + 1, m1).trim();
		int j = code_str[1].indexOf("[");
		int m = code_str[1].lastIndexOf("]");
		String str1 = code_str[1].substring(j + 1, m).trim();
		List li = (List) map1.get("postion");
		BigDecimal b1 = new BigDecimal("0");
		// k1 starts out of range so nothing counts before the start column is seen, and k2 starts
		// at the list size so a missing end column sums through to the last column.
		int k1 = 10000;
		int k2 = li.size();
		for (int k = 0; k < li.size(); k++) {
			if (li.get(k).equals(str)) {
				k1 = k;
			} else if (li.get(k).equals(str1)) {
				k2 = k;
			}
			if (k >= k1 && k <= k2) {
				BigDecimal b2 = null;
				if (datamap.get(li.get(k)) == null || datamap.get(li.get(k)).equals("")) {
					b2 = new BigDecimal("0");
				} else {
					b2 = new BigDecimal(datamap.get(li.get(k)).toString());
				}
				b1 = b1.add(b2);
			}
		}
		datamap.put(key, b1);
	}
}
