/*
 * Parses parameter strings, giving 0 for null or non-digit text and false for anything but "true"
 * in any case.
 */
package com.zenmelin.rpt.jasper.util;

public class LTParameterUtil {
	
	/**
	 * 字串转化成int值
	 * @param s
	 * @return
	 */
	public static Integer getInteger(String s) {
		if (s != null && s.matches("^-?\\d+$")) {
			return Integer.valueOf(s);
		}
		return Integer.valueOf("0");
	}
	
	public static Boolean getBoolean(String s){
		if("true".equalsIgnoreCase(s)){
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}
}
