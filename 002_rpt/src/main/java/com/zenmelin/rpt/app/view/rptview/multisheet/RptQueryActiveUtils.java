/*
 * Static helpers for a multi-sheet report query view that turn comma-separated code lists into id
 * lists, filter strings, SQL fragments and popup item structures. Entries written as start-end
 * ranges are reduced to their start value by inputStrToTagetStr, which several other methods call
 * first. When a cookie map is given, each remote lookup through dtsmanger first stores it in the
 * shared static HttpInvokerRequestExecutor._cookies2 and clears it again in a finally block, so
 * the cookies apply to that one call. filterAccsysAndPower also resets the shared
 * AcctsysAndPowerFilter.codeList after each use.
 */
package com.zenmelin.rpt.app.view.rptview.multisheet;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.relation.IRptQueryRelationBPO;
import com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor;
import com.zenmelin.rpt.app.view.AcctsysAndPowerFilter;

import gov.calridor.fasp.AppException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RptQueryActiveUtils {

	/**
	 * Fetched from Main.app when the class is first loaded, so the application context must be
	 * ready before any method here is called.
	 */
	private static IReportManage dtsmanger = (IReportManage) Main.app.getBean("ReportManageService");
	private static IRptQueryRelationBPO qrb = (IRptQueryRelationBPO) Main.app.getBean("RptQueryRelationService");
	/**
	 * Matches one or more digit groups joined by single commas, with no spaces or empty parts,
	 * e.g. 10000,20000.
	 */
	private final static String regex = "\\d+(,\\d+)*";


	/**
	 * 获取范围内的值（每个范围取起始值）
	 * 
	 * @param inputstr
	 * @return
	 */
	public static String inputStrToTagetStr(String inputstr) {
		String targetstr = "";
		if (null == inputstr)
			return targetstr;
		// Each piece is kept whole or cut before its first hyphen: "10000,20000-30000" gives
		// "10000,20000". An empty input yields one empty piece, so an empty string is returned.
		String[] arr = inputstr.split(",");
		int o = 0;
		int p = 0;
		for (int i = 0; i < arr.length; i++) {
			o = arr[i].indexOf("-");
			if (o == -1) {
				targetstr = targetstr + arr[i] + ",";
			} else {
				p = o;
				targetstr = targetstr + arr[i].substring(0, p) + ",";
			}
		}
		if (targetstr.endsWith(","))
			targetstr = targetstr.substring(0, targetstr.length() - 1);
		return targetstr;
	}

	/**
	 * 检查输入串是否为 10000,20000-30000样式
	 * 
	 * @param inputstr
	 * @return
	 */
	public static boolean checkStringInputIsNot(String inputstr) {
		boolean flag = true;
		// inputstr must not be null. Ranges are reduced only when a hyphen appears after the first
		// character; a leading hyphen such as "-5" is left in place and fails the regex.
		int o = inputstr.indexOf("-");
		if (o > 0) {
			inputstr = inputStrToTagetStr(inputstr);
		}
		flag = inputstr.matches(regex);
		return flag;
	}
	/**
	 * 
	 * @param elementType 元素类型，为3时直接返回空串
	 * @param code
	 * @param codeRang
	 * @param filter
	 * @param cookie
	 * @return
	 * @throws AppException
	 */
	public static String findElementIdByCode(int elementType, String code, String codeRang, String filter,Map<String, String> cookie) throws AppException {
		String idstr = "";
		// Type 3 never reaches the service here; the four-argument overload below is the one that
		// queries type 3.
		if(3==elementType){
			return "";
		}
		
		// The cookie map is published through a shared static field read by the remoting executor,
		// then cleared in finally even when the call throws. With a null map the field is neither
		// set nor cleared.
		if(cookie!=null){
			HttpInvokerRequestExecutor._cookies2=cookie;
		}
			try{
				idstr = dtsmanger.getElementIdByCode(elementType, code, codeRang, 0, filter,Application.acctsystype);
			}finally{
				if(cookie!=null){
				HttpInvokerRequestExecutor._cookies2=null;
				}
			}
		return idstr;
	}
	
	/**
	 * Same lookup as above with the element type fixed at 3; AppException from the service
	 * propagates to the caller.
	 */
	public static String findElementIdByCode(String code, String codeRang, String filter,Map<String, String> cookie) throws AppException {
		String idstr = "";
		if(cookie!=null){
			HttpInvokerRequestExecutor._cookies2=cookie;
		}
		try{
			idstr = dtsmanger.getElementIdByCode(3, code, codeRang, 0, filter,Application.acctsystype);
			}finally{
				if(cookie!=null){
				HttpInvokerRequestExecutor._cookies2=null;
				}
			}
		
		return idstr;
	}
	
	/**
	 * 将逗号分隔的值转为 acctid=x or ... / itemid=x or ... 形式的过滤串
	 */
	public static String inputStrToFilterStr(String inputstr,String acctitem) {
		String targetstr = "";
		if("".equals(inputstr)){
			return "";
		}
		
		String[] arr = inputstr.split(",");
			for (int i = 0; i < arr.length; i++) {
				// Any acctitem other than ACCOUNT, compared ignoring case, produces itemid terms;
				// acctitem must not be null.
				if(acctitem.equalsIgnoreCase("ACCOUNT"))
				{
					targetstr = targetstr + "acctid=" + arr[i] + " or ";
				}else{
					targetstr = targetstr + "itemid=" + arr[i] + " or ";
				}
				
			}
			
		
		// Only the trailing "or " is cut, so "1,2" with ACCOUNT becomes "acctid=1 or acctid=2 "
		// with a trailing space.
		if (targetstr.endsWith("or "))
			targetstr = targetstr.substring(0, targetstr.length() - 3);
		return targetstr;
	}
	/**
	 * 根据权限过滤科目和项目
	 * 
	 * @param code
	 * 
	 * @param SystemType
	 * 
	 * @param acctitem
	 * 
	 * @param id
	 * 
	 * @param cookie
	 * 
	 * @return
	 */
	
	public static String filterAccsysAndPower(String code,String SystemType, int acctitem, String id,Map<String, String> cookie) {
		String targetstr = "";
		String[] arr = code.split(",");
		// Codes permitted for this system type, id and element kind. Input codes are kept in their
		// given order, duplicates included, only when equal to an entry here.
		List realnum = AcctsysAndPowerFilter.getTreeItemsCode(AcctsysAndPowerFilter.getElements(SystemType, id,acctitem,cookie));
			for (int i = 0; i < arr.length; i++) {
				if(realnum.contains(arr[i])){
					targetstr = targetstr + arr[i] + ",";
				}
			}
			
		
		if (targetstr.endsWith(","))
			targetstr = targetstr.substring(0, targetstr.length() - 1);
		// Replaces the shared static list with an empty one after use, so the next lookup does not
		// start from this call's codes.
		AcctsysAndPowerFilter.codeList = new ArrayList<String>();
		return targetstr;
	}
	

	public static List<String> getSelectedItemCode(int elementType,String strCode, String strName, Map<String, String> cookie) {

		List<String> list = new ArrayList<String>();
		
		String strParams = "";
		if("".equals(strName)){
			return list;
		}
		// A hyphen after the first character sends the whole string down the local path: range
		// starts are returned as they are, with no remote lookup, even for pieces that had no
		// range.
		if(strName.indexOf("-")>0){
			strParams=RptQueryActiveUtils.inputStrToTagetStr(strName);
		}else{
			try {
				if(cookie!=null){
					HttpInvokerRequestExecutor._cookies2=cookie;
				}
				try{
					// Looks up strName within strCode with mode 1 and the code filter. On
					// AppException the trace is printed and strParams stays empty, so an empty
					// list is returned.
					strParams = dtsmanger.getElementIdByCode(elementType, strCode, strName, 1, "code",Application.acctsystype);	
				}finally{
					if(cookie!=null){
						HttpInvokerRequestExecutor._cookies2=null;
					}
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
		
		if("".equals(strParams)){
			return list;
		}
		
		String[] parr = strParams.split(",");		
		for(int i =0;i<parr.length;i++){
			list.add(parr[i]);
		}
		return list;

	}
	/**
	 * 
	 * 为单位隐藏元素初始值赋值
	 * 
	 * @param unitCode 单位代码
	 * 
	 * @param jobId 选中的值
	 * 
	 * @param cookie
	 * 
	 * @return
	 */

	public static String gethiddenDefaultValue(String unitCode, String jobId, Map<String, String> cookie) {
		if(null ==jobId)
			return "";
		// Ranges in jobId are reduced to their start values, then used as the code range for a
		// type-3 lookup under unitCode; any AppException yields an empty string.
		String paratarget = RptQueryActiveUtils.inputStrToTagetStr(jobId);
		try {
			if(cookie!=null){
				HttpInvokerRequestExecutor._cookies2=cookie;
			}
			try{
			paratarget = dtsmanger.getElementIdByCode(3, unitCode, paratarget, 0, "code",Application.acctsystype);
			}finally{
				if(cookie!=null){
				HttpInvokerRequestExecutor._cookies2=null;
				}
			}
		} catch (AppException e) {
			e.printStackTrace();
			return "";
		}
		return paratarget;
	}
	/**
	 * 将全角转化为半角
	 * @param s
	 * @return String
	 */
	public static String QtoB(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// 12288 is the full-width ideographic space, mapped to an ASCII space; 65281 to 65374
			// are full-width forms of ASCII 33 to 126, so subtracting 65248 turns 65281 into 33
			// (!).
			if (chars[i] == 12288) {
				chars[i] = ' ';
			} else if ((chars[i] > 65280) && (chars[i] < 65375)) {
				chars[i] = (char) (chars[i] - 65248);
			}
		}
		return new String(chars);
	}

	public static String checkQueryIsMaxData(String maxdata, String filterdata,String acctitem) {
		String usefuldata = "";
		// An empty filter means no restriction, so all of maxdata is returned; an empty maxdata
		// returns empty.
		if("".equals(filterdata)){
			return maxdata;
		}
		if ("".equals(maxdata)){
			return "";
		}
		List listfilter = new ArrayList();
		// Splits on every "or" substring, then trims, so "acctid=2 or acctid=3" gives the terms
		// acctid=2 and acctid=3.
		String[] arrfilter = filterdata.split("or");
		for (int i = 0; i < arrfilter.length; i++) {
			listfilter.add(arrfilter[i].trim());
		}
		String[] arrmaxdata = inputStrToFilterStr(maxdata,acctitem).split("or");
		for (int i = 0; i < arrmaxdata.length; i++) {
			String temp = arrmaxdata[i].trim();
			if (listfilter.contains(temp)) {
				// Both acctid= and itemid= are seven characters, so this leaves the bare value.
				// Example: maxdata "1,2,3", filterdata "acctid=2 or acctid=3", ACCOUNT gives
				// "2,3".
				temp = temp.substring(7, temp.length());
				usefuldata += temp + ",";
			}
		}
		if (usefuldata.endsWith(","))
			usefuldata = usefuldata.substring(0, usefuldata.length() - 1);
		return usefuldata;
	}

	/**
	 * 用主字段对应的值替换SQL中的 =[code] 或 =[id]
	 */
	public static String getRelationSQLByMainField(String mainFieldValue,
			Map<String, String[]> map, String sql) {
		String newsql = "";
		// Each map value holds the code string at index 0 and the id string at index 1. The result
		// is empty when the key is absent, when neither placeholder is in the SQL, or when the id
		// string is empty.
		if (map.containsKey(mainFieldValue)) {
			String next[] = map.get(mainFieldValue);
			// [code] is checked first, so it wins when the SQL holds both placeholders.
			if (sql.contains("[code]")) {
				String strcode = next[0];
				// Everything from the first hyphen on is dropped, e.g. "100,200-300" becomes
				// "100,200" and appears as IN(100,200).
				if (strcode.indexOf("-") > 0) {
					strcode = strcode
							.substring(0, strcode.indexOf("-"));
				}
				newsql = sql.replace("=[code]", " IN(" + strcode+")");
				System.out.println("转换后的SQL为："+newsql);
			} else if (sql.contains("[id]")) {
				String strid = next[1];
				if (!"".equals(strid)) {
					if (strid.indexOf("-") > 0) {
						strid = strid.substring(0, strid.indexOf("-"));
					}
					newsql = sql.replace("=[id]", " IN(" + strid+")");
					System.out.println("转换后的SQL为："+newsql);
				}
			}

		}
		return newsql;
	}

	public static String getElementById(String code, String id,Map<String, String> cookie) {
		// An empty id returns at once without a remote call; on AppException the trace is printed
		// and an empty name is returned.
		if ("".equals(id)) {
			return "";
		}
		String name = "";
		try {
			if(cookie!=null){
				HttpInvokerRequestExecutor._cookies2=cookie;
			}
			try{
				name = dtsmanger.getElementById(code, id);
			}finally{
				if(cookie!=null){
					HttpInvokerRequestExecutor._cookies2=null;
				}
			}
		} catch (AppException e) {
			e.printStackTrace();
		}
		return name;
	}

	public static String getItemsByMap(Map setMap) {
		String setname = "";
		Iterator iterset = setMap.entrySet().iterator();
		while (iterset.hasNext()) {
			Map.Entry<String, String> entryset = (Map.Entry<String, String>) iterset
					.next();
			// Values are joined in the map's iteration order; with the LinkedHashMap from
			// setStringToMap this is the input order.
			setname += entryset.getValue().toString() + ",";
		}
		if (setname.endsWith(","))
			setname = setname.substring(0, setname.length() - 1);
		return setname;
	}

	public static List getTextPopUpItems(Map map, int type) {
		List list = new ArrayList();
		Iterator iter = map.entrySet().iterator();
		Map arrmap = null;
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = (Map.Entry<String, String>) iter
					.next();
			arrmap = new HashMap();
			// Every node has no children and shows the entry value as its name; type 9 also uses
			// the value as id and code and marks it as a text popup, type 10 uses the key, and
			// other types set neither id nor code.
			arrmap.put("children", null);
			arrmap.put("name", entry.getValue());
			if (9 == type) {
				arrmap.put("id", entry.getValue());
				arrmap.put("code", entry.getValue());
				arrmap.put("istextpopup", "true");
			} else if (10 == type) {
				arrmap.put("id", entry.getKey());
				arrmap.put("code", entry.getKey());
			}
			list.add(arrmap);
		}
		return list;
	}

	/**
	 * 将逗号分隔的串转为Map
	 * 
	 * @param strvalue
	 * @return
	 */
	public static Map setStringToMap(String strvalue) {
		Map map = new LinkedHashMap();
		if (null == strvalue || "".equals(strvalue))
			return map;
		String[] arr = strvalue.split(",");
		for (int i = 0; i < arr.length; i++) {
			// Keys are items0, items1, ... in input order, so "a,b" gives {items0=a, items1=b}.
			map.put("items" + i, arr[i]);
		}
		return map;
	}

	/**
	 * 
	 * @param strvalue
	 * @param type
	 * 
	 *            type(0:文本弹出;1:其他)
	 * @return
	 */
	public static List setStringToList(String strvalue, int type) {
		List list = new ArrayList();
		// Type 0 builds type-9 popup nodes from the values; type 1 keeps each piece up to its
		// first hyphen, so "5-9,12" gives [5, 12]; any other type returns an empty list.
		if (0 == type) {
			list = RptQueryActiveUtils.getTextPopUpItems(
					RptQueryActiveUtils.setStringToMap(strvalue), 9);
		} else if (1 == type) {
			String[] arr = strvalue.split(",");
			for (int i = 0; i < arr.length; i++) {
				list.add(arr[i].split("-")[0]);
			}
		}
		return list;
	}
}
