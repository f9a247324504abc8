// Stand-in for the financial platform's operation log: writes module and action to the log.
package gov.calridor.framework.log;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LogHelper {

	private static final Log log = LogFactory.getLog(LogHelper.class);

	public static void log(String module, String action) {
		log.info(module + ": " + action);
	}
}
