/*
 * Static helpers for re-decoding strings, stripping markup and truncating, turning digits into
 * Chinese numerals, named timers, a filter map built from Application's static fields, and reading
 * account-system and element records through the account book service. The service is fetched from
 * Main.app when the class loads, so that context must exist before any method here is used.
 */
package com.zenmelin.rpt.app.util;

import com.zenmelin.rpt.acctetc.rm.bpo.IAccountBookManageBPO;
import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Util {
	private static Map<String, Long> map = new HashMap<String, Long>();
	public static final IAccountBookManageBPO accountBookService = (IAccountBookManageBPO) Main.app.getBean("/RPT/ACCTETC/AccountBookService");	

	/**
	 * 转码
	 * 
	 * @param str
	 *            待转码字符串
	 * @param charset
	 *            编码(GBK,GB2312,GB18030,UTF-8)
	 * @return
	 */
	public static String getStringProperty(String str, String charset) {
		// The chars are turned back into ISO8859-1 bytes and decoded again in charset; an
		// unsupported charset prints the trace and yields an empty string.
		String newstr = "";

		try {
			newstr = new String(str.getBytes("ISO8859-1"), charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return newstr;
	}
	
	/**
	 * 过虑和截取指定长度的字符串
	 * 
	 * @param str
	 *            要过虑和截取字符串
	 * @param length
	 *            截取的长度
	 * @return
	 */
	public static String splitAndFilterString(String str, int length) {
		if(str==null || str.trim().equals("")) {
			return "";
		}
		//去掉所有html元素
		String plainText = str.replaceAll("\\&[a-zA-Z]{1,10};", "").replaceAll(
				"<[^>]*>", "").replaceAll("[(/>)<]", "");
		
		// Entities like "&nbsp;", then tags, then leftover ( / > ) < characters were removed; e.g.
		// "<b>Hello</b> world" with length 5 gives "Hello......".
		if (plainText.length() <= length) {
			return plainText;
		}

		String truncated = plainText.substring(0, length);

		truncated = truncated + "......";

		return truncated;
	}
	
	public static String getYear(String str) {
		// Each digit becomes its Chinese numeral, e.g. "305" gives "三〇五".
		char[] s = new char[str.length()];
		for(int i = 0; i < str.length(); i ++) {
			switch(str.charAt(i)) {
			case '0':
				s[i] = '〇';
				break;
			case '1':
				s[i] = '一';
				break;
			case '2':
				s[i] = '二';
				break;
			case '3':
				s[i] = '三';
				break;
			case '4':
				s[i] = '四';
				break;
			case '5':
				s[i] = '五';
				break;
			case '6':
				s[i] = '六';
				break;
			case '7':
				s[i] = '七';
				break;
			case '8':
				s[i] = '八';
				break;
			case '9':
				s[i] = '九';
				break;
			}
			
		}
		return String.valueOf(s);
	}
	
	public static void time(String key,boolean force) {
		// The first call for a key records the start; the next reports and removes it, so calls
		// come in pairs.
		long start = map.get(key) == null ? 0 : map.get(key);
		if(start > 0) {
			// e.g. 125300 ms splits into 2 minutes, 5 seconds and 300 milliseconds, printed only
			// when forced or past 500 ms.
			long time = System.currentTimeMillis() - start;			
			//毫秒转换为分钟 
			long minutes = time / 1000 / 60; 
			//秒计算 
			long seconds = (time / 1000) - minutes * 60; 
			//毫秒计算 
			long millisecond = time - (seconds* 1000) - (minutes * 60 * 1000);
			if(force || time > 500) {
				System.out.println(String.format("%s 耗时 %s分%s秒%s毫秒 ", 
						key,
						minutes, seconds, millisecond));
			}			
			map.remove(key);
		}else {
			map.put(key, System.currentTimeMillis());
		}
	}
	
	public static Map getFilterMap(){
		Map map = new HashMap();
		map.put("USERID", Application.user.getUserid());
		map.put("ACCTSYSTYPE", Application.acctsystype);
		map.put("REPORTID", Application.reportid);
		map.put("HSAGENCY", Application.hsagency);
		
		return map;
	}
	
	public static String getIsBudget(String acctsystypeid){
		return getValueFromAcctSysType(acctsystypeid, "isbudget");
	}
	
	public static String getMenuId(String acctsystypeid){
		return getValueFromAcctSysType(acctsystypeid, "menuid");
	}

	
	private static String getValueFromAcctSysType(String acctsystypeid, String field){
		try {
			if(null == acctsystypeid || acctsystypeid.equals("")) return "";
			// Only the first returned record is read; any failure prints the trace and yields an
			// empty string.
			Map map = accountBookService.findElementValueListByElementCode("ACCTSYSTYPE", "acctsystypeid=" + acctsystypeid);
			Iterator it =  map.keySet().iterator();
			if(it.hasNext()){
				Map temp = (Map)map.get((String)it.next());
				return temp.get(field) + "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static Map getElement (String elementCode, String itemid) {
		try{
			// Blank itemid, no record or any failure gives a new empty map, never null.
			if(null == itemid || itemid.equals("")) return new HashMap();
			String itemid1 = "itemid=" + itemid;
			Map map = accountBookService.findElementValueListByElementCode(elementCode, itemid1);
			Iterator it =  map.keySet().iterator();
			if(it.hasNext()){
				return (Map)map.get((String)it.next());			
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return new HashMap();
	}
}
