/*
 * Static null, empty and equality checks for collections, maps, strings and integers. The isSame*
 * methods return 1 for equal and 0 for different, and build on isNullOrEqualsEmpty and
 * isNullOrZero so that null counts the same as an empty or zero value. Some checks throw a checked
 * Exception on null instead of returning true, so callers must catch or declare it.
 */
package com.zenmelin.rpt.common.util;

import java.util.Collection;
import java.util.Map;

public class ValidateUtil {

	/**
	 * The isNull overloads for Collection, String, Integer and Object all return object == null. A
	 * bare null literal argument does not compile, because none of the Collection, String and
	 * Integer overloads is more specific than the others.
	 */
	public static boolean isNull(Collection list) {
		if (list == null) {
			return true;
		}
		return false;
	}

	public static boolean isEmpty(Collection list) throws Exception {
		if (list == null) {
			throw new Exception("对象为null");
		}
		if (list.isEmpty()) {
			return true;
		}
		return false;
	}

	public static boolean isNullOrEmpty(Collection list) {
		if (list == null || list.size() <= 0) {
			return true;
		}
		return false;
	}

	public static boolean isNull(String object) {
		if (object == null) {
			return true;
		}
		return false;
	}

	/**
	 * str must not be null: a null argument makes str.equals throw NullPointerException.
	 */
	public static boolean isEqualsEmpty(String str) {
		if (str.equals("")) {
			return true;
		}
		return false;
	}

	public static boolean isNullOrEqualsEmpty(String str) {
		if (str == null || str.equals("")) {
			return true;
		}
		return false;
	}

	public static boolean isNullOrEqualsEmptyOrZero(String str) {
		if (str == null || str.equals("") || str.equals("0")) {
			return true;
		}
		return false;
	}

	/**
	 * Matches the literal text null, not a null reference; a null reference raises an Exception
	 * instead.
	 */
	public static boolean isEqualsNull(String str) throws Exception {
		if (str == null) {
			throw new Exception("字符串为null");
		}
		if (str.equals("null")) {
			return true;
		}
		return false;
	}

	public static boolean isNull(Integer integer) {
		if (integer == null) {
			return true;
		}
		return false;
	}

	public static boolean isOverZero(Integer integer) throws Exception {
		if (integer == null) {
			throw new Exception("对象为null");
		}
		if (integer.intValue() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Never returns false: any value at or below zero, such as 0, throws an Exception with no
	 * message.
	 */
	public static boolean isOverZerl(int integer) throws Exception {
		if (integer <= 0) {
			throw new Exception();
		}
		return true;
	}

	public static boolean isNull(Object object) {
		if (object == null) {
			return true;
		}
		return false;
	}

	public static boolean isNullOrZero(Integer integer) {
		if (integer == null || integer.intValue() == 0) {
			return true;
		}
		return false;
	}

	public static boolean isNullOrEmpty(Map map) {
		if (map == null || map.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * 比较两个字符串是否相等
	 * 
	 * @param str1
	 * @param str2
	 * @return 0不相同 1相同
	 */
	public static int isSameStr(String str1, String str2) {
		// Null and "" are treated alike, so isSameStr(null, "") returns 1 and isSameStr(null, "a")
		// returns 0.
		if (isNullOrEqualsEmpty(str1) && isNullOrEqualsEmpty(str2)) {
			return 1;
		}
		if (isNullOrEqualsEmpty(str1) && !isNullOrEqualsEmpty(str2)) {
			return 0;
		}
		if (!isNullOrEqualsEmpty(str1) && isNullOrEqualsEmpty(str2)) {
			return 0;
		}
		// Reached only when neither string is null or empty, so str1.equals cannot throw here.
		if (!str1.equals(str2)) {
			return 0;
		}
		return 1;
	}

	/**
	 * 比较两个字符串是否相等
	 * 
	 * @param str1
	 * @param str2
	 * @return 0不相同 1相同
	 */
	public static int isSameStr2(String str1, String str2) {
		if (isNullOrEqualsEmpty(str1) && isNullOrEqualsEmpty(str2)) {
			return 1;
		}
		if (isNullOrEqualsEmpty(str1) && !isNullOrEqualsEmpty(str2)) {
			return 0;
		}
		if (!isNullOrEqualsEmpty(str1) && isNullOrEqualsEmpty(str2)) {
			return 0;
		}
		// Case is ignored, so isSameStr2("Abc", "aBC") returns 1 where isSameStr returns 0.
		if (!str1.equalsIgnoreCase(str2)) {
			return 0;
		}
		return 1;
	}

	/**
	 * 比较两个数字是否相等
	 * 
	 * @param num1
	 * @param num2
	 * @return 0不相同 1相同
	 */
	public static int isSameInt(Integer num1, Integer num2) {
		// Null and 0 count as equal, so isSameInt(null, 0) returns 1; the value comparison below
		// runs only when both are non-null and non-zero.
		if (isNullOrZero(num1) && isNullOrZero(num2)) {
			return 1;
		}
		if (isNullOrZero(num1) && !isNullOrZero(num2)) {
			return 0;
		}
		if (!isNullOrZero(num1) && isNullOrZero(num2)) {
			return 0;
		}
		if (num1.intValue() != num2.intValue()) {
			return 0;
		}
		return 1;
	}

}
