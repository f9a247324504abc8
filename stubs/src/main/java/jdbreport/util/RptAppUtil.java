// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.util;

import java.util.Map;

/** Application state the client publishes for the grid library. */
public class RptAppUtil {

	/** Open model of the running client ("0" designer, "1" viewer, "9"/"10" account modes ...). */
	public static String currentOpenModel = "0";

	/** Account year; view settings are kept under year + report id. */
	public static String year = "";

	/** Web cookies of the running viewer, or null. */
	public static Map<String, String> cookies2;
}
