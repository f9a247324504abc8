// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.util;

import java.util.HashMap;
import java.util.Map;

/** Shared flags and per-report option maps (key: report id, or year + report id). */
public class RptUtil {

	/** 1 while a multi-sheet group is open, 0 for a single report. */
	public static int isGroupRpt = 0;
	public static String userCode = "";
	public static String acctSysType = "";
	/** Counts of the last print run. */
	public static int printSuccesss = 0;
	public static int printFalse = 0;
	/** True when the user cancelled the last print dialog. */
	public static boolean isPrintCancel = false;

	private static final Map isAutoHeadColWidthMap = new HashMap();
	private static final Map adjustHeightAfterFitWidthMap = new HashMap();
	private static final Map calByProceduresMap = new HashMap();
	private static final Map fillLastSearchConditionMap = new HashMap();
	private static final Map isDefaultSearchMap = new HashMap();

	public static Map getIsAutoHeadColWidthMap() {
		return isAutoHeadColWidthMap;
	}

	public static Map getAdjustHeightAfterFitWidthMap() {
		return adjustHeightAfterFitWidthMap;
	}

	public static Map getCalByProceduresMap() {
		return calByProceduresMap;
	}

	public static Map getFillLastSearchConditionMap() {
		return fillLastSearchConditionMap;
	}

	public static Map getIsDefaultSearchMap() {
		return isDefaultSearchMap;
	}
}
