/*
 * Filters parameter data by account-set type and accounting unit before fetching it from the
 * report service, and flattens tree data into a list of node codes. getElements builds an extra
 * where clause from Application.acctsystype and Application.hsagency, ANDs it onto the caller's
 * filter, then asks the ReportManageService bean for the matching rows. Around each remote call,
 * any cookies passed in are placed on HttpInvokerRequestExecutor._cookies2 and reset to null
 * afterwards. getTreeItemsCode walks nested maps recursively and collects their ids into the
 * shared static codeList.
 */
package com.zenmelin.rpt.app.view;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor;

import gov.calridor.fasp.dic.column.dto.ColumnDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按账套类型和核算单位过滤参数数据
 * 
 */
public class AcctsysAndPowerFilter {

	/**
	 * The service is looked up once, when the class loads, so Main.app must already be initialised
	 * by then.
	 */
	static IReportManage rs = (IReportManage) Main.app
			.getBean("ReportManageService");

	/**
	 * 树形节点code集合
	 */
	public static List<String> codeList = new ArrayList<String>();
	
	public static List getElements(String aTablecode, String e_sql, int hasType,Map<String, String> cookies) {
		List elements = new ArrayList();
		String where_sql = "";
		try {
			// The extra filter is added only when an account-set type is set and hasType is
			// positive; otherwise e_sql goes to the service unchanged.
			if (Application.acctsystype != null
					&& !Application.acctsystype.equals("") && hasType > 0) {
				// For the table code "hsagnecy", a subquery on t_fmacctagency replaces the column
				// scan below.
				if (aTablecode.equals("hsagnecy")) {
					where_sql = " itemid in (select hsagency from t_fmacctagency where ACCTSYSTYPEID="
							+ Application.acctsystype + ") ";
				} else {
					List cols = null;
					// The cookies are published only for the duration of the remote call, and the
					// finally block clears them even when the call throws.
					if(cookies!=null)
						HttpInvokerRequestExecutor._cookies2 = cookies;
					try {
						cols = rs
								.findColumnByTableCode(aTablecode);
					} finally {
						if(cookies!=null)
							HttpInvokerRequestExecutor._cookies2 = null;
					}
					if (cols != null) {
						for (int i = 0; i < cols.size(); i++) {
							ColumnDTO col = (ColumnDTO) cols.get(i);
							// Example: columns ACCTSYSTYPEID and HSAGENCY, with acctsystype 2 and
							// hsagency 101, give "ACCTSYSTYPEID = 2 and HSAGENCY = 101".
							if (col.getColumncode().indexOf("ACCTSYSTYPE") > -1) {
								if (!where_sql.equals("")) {
									where_sql += " and "
											+ col.getColumncode()
											+ " = "
											+ Application.acctsystype;
								} else {
									where_sql = col.getColumncode()
											+ " = "
											+ Application.acctsystype;
								}
							}
							if (col.getColumncode().equalsIgnoreCase("HSAGENCY")) {
								if (!where_sql.equals("")) {
									where_sql += " and "
											+ col.getColumncode()
											+ " = "
											+ Application.hsagency;
								} else {
									where_sql = col.getColumncode()
											+ " = "
											+ Application.hsagency;
								}
							}
						}
					}
				}
			} 
			
			// Example: e_sql "a=1" becomes "( a=1 ) and ACCTSYSTYPEID = 2 and HSAGENCY = 101",
			// with the parentheses keeping any OR in the caller's filter grouped.
			if (where_sql != null && !where_sql.equals("")) {
				e_sql = "( " + e_sql + " ) and " + where_sql;
			}
			if(cookies!=null)
				HttpInvokerRequestExecutor._cookies2 = cookies;
			try {
				elements = rs
						.findParamDataByFilter(Application.accuser,
								hasType, aTablecode, e_sql);
			} finally {
				if(cookies!=null)
					HttpInvokerRequestExecutor._cookies2 = null;
			}
		} catch (Exception ex1) {
			ex1.printStackTrace();
			// Every failure, including one from the column lookup, reaches the caller as an
			// unchecked exception after being printed.
			throw new RuntimeException(ex1);
		}
		return elements;
	}
	
	/**
	 * 递归遍历取出树形结构里边的所有子节点的code值. 返回code 的List
	 * @param treeitems
	 * @return List<String>
	 */
	public static List<String> getTreeItemsCode(List treeitems){
		for (int i = 0; i < treeitems.size(); i++) {
			Map map = (HashMap) treeitems.get(i);
			// Each map must have a non-null "id", or toString throws.
			if(null != map.get("id").toString() && !"".equals(map.get("id").toString())){
				// Duplicate ids are added only once.
				if(!codeList.contains(map.get("id").toString())){
					codeList.add(map.get("id").toString());
				}
			}
			// Children are visited depth-first, right after their parent, so parents precede their
			// descendants in the list.
			if (map.get("children") != null) {
				getTreeItemsCode((List)map.get("children"));
			} 
		}
		// The returned list is the shared static codeList itself, so codes from earlier calls stay
		// in it.
		return codeList;
	}
}
