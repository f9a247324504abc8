package com.zenmelin.rpt.common.util;

/**
 * Global settings read by SQLParser.
 */
public class Globals {

	/**
	 * Comma separated names of database functions that SQLParser prefixes with the user like
	 * tables; null for none.
	 */
	public static String functions = null;

	/**
	 * When true, SQLParser prints each SQL statement it returns.
	 */
	public static boolean debug_sql = false;
}
