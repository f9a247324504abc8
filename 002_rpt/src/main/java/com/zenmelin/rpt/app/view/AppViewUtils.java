/*
 * Resolves the column code that a report parameter maps to, for a given report and accounting main
 * id. Each dynamicFindElementCode method first asks the account-book service when an account-set
 * type is set and the parameter is ELEMENT01–03. Otherwise it fills the shared static
 * colSourceMap, which maps each column code to either its display name or its source element,
 * looks up the parameter there, and falls back to asking the report service. The first method
 * fetches the data source and columns remotely, while the second takes them ready-made in a map.
 * Remote calls put any cookies passed in on HttpInvokerRequestExecutor._cookies2 and clear them
 * afterwards.
 */
package com.zenmelin.rpt.app.view;

import com.zenmelin.rpt.acctetc.rm.bpo.IAccountBookManageBPO;
import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.dic.column.dto.ColumnDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppViewUtils {
	private static IReportManage rs = (IReportManage) Main.app
			.getBean("ReportManageService");
	
	/**
	 * Rebuilt by every initColSourceMap call and shared by all callers, so a lookup reads whatever
	 * the latest initialisation stored.
	 */
	private static Map colSourceMap;

	private static IAccountBookManageBPO abs = (IAccountBookManageBPO) Main.app
			.getBean("/RPT/ACCTETC/AccountBookService");
	
	
	public static String dynamicFindElementCode(String _element, int rptId,
			int acctMianId , Map<String, String> cookies) {
		// With no report, the parameter code is returned unchanged.
		if (rptId == 0) return _element;
		if (Application.acctsystype != null
				&& !Application.acctsystype.equals("")
				&& ("ELEMENT01".equals(_element) || "ELEMENT02".equals(_element) || "ELEMENT03"
						.equals(_element))) {
			try {
				if(cookies!=null)
					HttpInvokerRequestExecutor._cookies2 = cookies;
				try {
					// If this lookup throws AppException, the error is printed and resolution
					// continues through the data-source path below.
					return abs.findFmColumn(_element);
				} finally {
					if(cookies!=null)
						HttpInvokerRequestExecutor._cookies2 = null;
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
		}

		String dynamic_elementcode = "";
		String table_code = "";// 数据来源表
		int dataSourceId = 0;// 数据来源id
		if(cookies!=null)
			HttpInvokerRequestExecutor._cookies2 = cookies;
		try {
			// The report id is first turned into a data source id, which in turn selects the
			// source table.
			dataSourceId = rs.getDataSourceIdByRptId(rptId);
		} finally {
			if(cookies!=null)
				HttpInvokerRequestExecutor._cookies2 = null;
		}
		try {
			List tableColumnList = null;
			if(cookies!=null)
				HttpInvokerRequestExecutor._cookies2 = cookies;
			try {
				tableColumnList = rs.listDataSource("datasourceid = "+ dataSourceId);
			} finally {
				if(cookies!=null)
					HttpInvokerRequestExecutor._cookies2 = null;
			}
			// With no data source row, the result is an empty string and no fallback lookup is
			// made.
			if (tableColumnList.size() == 0) {
				return "";
			}
			// Only the first data-source row is used; its "tablecode" must be non-null.
			table_code = ((HashMap) tableColumnList.get(0)).get("tablecode")
					.toString();
			initColSourceMap(table_code, acctMianId, cookies);
			// A null or empty mapping here sends the code to the report-service fallback below.
			dynamic_elementcode = (String) colSourceMap.get(_element);
		} catch (AppException e1) {
			e1.printStackTrace();
		}
		if (null == dynamic_elementcode || "".equals(dynamic_elementcode)) {
			if(cookies!=null)
				HttpInvokerRequestExecutor._cookies2 = cookies;
			try {
				dynamic_elementcode = rs.getDataSourceByRptIdAndParameter(
						rptId, _element, acctMianId);
			} finally {
				if(cookies!=null)
					HttpInvokerRequestExecutor._cookies2 = null;
			}
			// For a nonzero acctMianId, the text from the first "-" onward is dropped, e.g.
			// "AGENCY-1" becomes "AGENCY".
			if (acctMianId != 0 && dynamic_elementcode != null
					&& dynamic_elementcode.indexOf("-") > -1) {
				dynamic_elementcode = dynamic_elementcode.substring(0,
						dynamic_elementcode.indexOf("-"));
			}
		}
		return dynamic_elementcode;
	}
	
	/**
	 * The map is replaced before the remote call, so when the call fails the map stays empty, and
	 * later lookups return null and use the fallback.
	 */
	private static void initColSourceMap(String tableCode, int acctMianId, Map<String, String> cookies) {
		colSourceMap = new HashMap();
		Map resultMap = new HashMap();
		try {
			if(cookies!=null)
				HttpInvokerRequestExecutor._cookies2 = cookies;
			try {
				resultMap = rs.findTableColumnByTableCode(tableCode);
			} finally {
				if(cookies!=null)
					HttpInvokerRequestExecutor._cookies2 = null;
			}
		} catch (AppException e) {
			e.printStackTrace();
			return;
		}
        List<ColumnDTO> columns = (List<ColumnDTO>) resultMap
		.get("columns");
        for (ColumnDTO dto : columns) {
			// An acctMianId of 0 maps each column code to its name; any other value maps it to its
			// source element.
			if (0 == acctMianId) {
				colSourceMap.put(dto.getColumncode(), dto.getName());
			} else {
				colSourceMap.put(dto.getColumncode(), dto.getSourceelement());
			}
		}
	}
	
	/**
	 * Same resolution as dynamicFindElementCode, but the data source and columns come from the
	 * caller's map under "Datasurce" and "columns", with no remote lookup; both entries must be
	 * present.
	 */
	public static String dynamicFindElementCode2(String _element, int rptId,
			int acctMianId , Map<String, String> cookies, Map map) {
		if (rptId == 0) return _element;
		if (Application.acctsystype != null
				&& !Application.acctsystype.equals("")
				&& ("ELEMENT01".equals(_element) || "ELEMENT02".equals(_element) || "ELEMENT03"
						.equals(_element))) {
			try {
				if(cookies!=null)
					HttpInvokerRequestExecutor._cookies2 = cookies;
				try {
					return abs.findFmColumn(_element);
				} finally {
					if(cookies!=null)
						HttpInvokerRequestExecutor._cookies2 = null;
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
		}

		String dynamic_elementcode = "";
		List tableColumnList = null;// 数据来源列的信息
		List tablecolumnList_tmp = (List) map.get("Datasurce");// 数据来源表
		List columnlebeListlist = (List) map.get("columns");// 表的字段
		tableColumnList = tablecolumnList_tmp;
		// An empty data-source list ends the lookup with "", as in the remote version.
		if (tableColumnList.size() == 0) {
			return "";
		}
		initColSourceMap2(columnlebeListlist, acctMianId);
		dynamic_elementcode = (String) colSourceMap.get(_element);
		if (null == dynamic_elementcode || "".equals(dynamic_elementcode)) {
			if(cookies!=null)
				HttpInvokerRequestExecutor._cookies2 = cookies;
			try {
				dynamic_elementcode = rs.getDataSourceByRptIdAndParameter(
						rptId, _element, acctMianId);
			} finally {
				if(cookies!=null)
					HttpInvokerRequestExecutor._cookies2 = null;
			}
			if (acctMianId != 0 && dynamic_elementcode != null
					&& dynamic_elementcode.indexOf("-") > -1) {
				dynamic_elementcode = dynamic_elementcode.substring(0,
						dynamic_elementcode.indexOf("-"));
			}
		}
		return dynamic_elementcode;
	}
	
	/**
	 * Fills colSourceMap from a column list already in hand, using the same acctMianId rule as
	 * initColSourceMap.
	 */
	private static void initColSourceMap2(List tableColumns, int acctMianId) {
		colSourceMap = new HashMap();
		List<ColumnDTO> columns = tableColumns;
		for (ColumnDTO dto : columns) {
			if (0 == acctMianId) {
				colSourceMap.put(dto.getColumncode(), dto.getName());
			} else {
				colSourceMap.put(dto.getColumncode(), dto.getSourceelement());
			}
		}
	}
	
}
