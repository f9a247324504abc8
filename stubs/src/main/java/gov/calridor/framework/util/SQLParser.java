// Stand-in for the financial platform's SQL parser.
package gov.calridor.framework.util;

/**
 * It prefixes table names with the schema of the user's year; here every year lives in the one
 * schema, so the SQL stays as it is.
 */
public class SQLParser {

	public static String appendUserPrefix(String sql) {
		return com.zenmelin.rpt.common.service.SQLParser.appendUserPrefix(sql, null);
	}
}
