// Stand-in for the platform's table-code parser, which turns the logical table codes in a SQL text
// into physical names ("sql" in the result).
package gov.calridor.fasp2.fw.daosupport.tabcodeparse;

import java.util.HashMap;
import java.util.Map;

/** Here logical and physical names are the same. */
public class TabCodeParseUtil {

	public static TabCodeParseUtil newInstance() {
		return new TabCodeParseUtil();
	}

	public Map parse(String sql) {
		Map result = new HashMap();
		result.put("sql", sql);
		return result;
	}
}
