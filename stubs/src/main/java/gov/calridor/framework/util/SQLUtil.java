// Stand-in for the financial platform's condition-to-SQL utility; hands the work on to the
// project's own copy in 001_com (same method, same condition items).
package gov.calridor.framework.util;

import java.util.Collection;

public class SQLUtil {

	public static String Collction2SQL(Collection conditions) {
		return com.zenmelin.rpt.common.service.SQLUtil.Collction2SQL(conditions);
	}
}
