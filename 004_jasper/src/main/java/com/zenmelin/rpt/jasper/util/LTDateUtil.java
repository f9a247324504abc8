/*
 * Turns dates into Chinese-numeral text for report fields. The input is either a java.util.Date
 * formatted through SimpleDateFormat or an eight-character yyyyMMdd string. The plain String
 * getters cut fixed substrings without parsing. The String overloads of the Mid converters parse
 * the text and hand the resulting Date to the Date overload. Year, month and day each have an
 * uppercase converter and a lower-case one, getDate and getDateMid join three parts with 年, 月 and
 * 日, and the getNow methods apply the Date converters to the current time. Every per-part getter
 * returns an empty string for null input instead of throwing.
 */
package com.zenmelin.rpt.jasper.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LTDateUtil {
	/**
	 * 获得 年份 Date型的 大写
	 * @param date
	 * @return
	 */
	public static String getDateUP_yyyy(Date date) {

		if(date==null){
			return "";
		}		
		SimpleDateFormat simpleformat = new SimpleDateFormat("yyyy");
		String time = simpleformat.format(date);
		String rz  = "";
			
		// Each digit of the four-digit year is mapped in order to its uppercase numeral, so 2003
		// becomes 贰零零叁; a character outside 0–9 adds nothing.
		for (int i = 0; i < time.length(); i++) {
			char strTime = time.charAt(i);
			if (strTime=='0') {				
				rz = rz + "零";	
			}
			else if (strTime=='1') {				
				rz = rz + "壹";	
			}
			else if (strTime=='2') {				
				rz = rz + "贰";	
			}
			else if (strTime=='3') {				
				rz = rz + "叁";	
			}
			else if (strTime=='4') {				
				rz = rz + "肆";	
			}
			else if (strTime=='5') {				
				rz = rz + "伍";	
			}
			else if (strTime=='6') {				
				rz = rz + "陆";	
			}
			else if (strTime=='7') {				
				rz = rz + "柒";	
			}
			else if (strTime=='8') {				
				rz = rz + "捌";	
			}
			else if (strTime=='9') {				
				rz = rz + "玖";	
			}
		
		}
		return rz;
	}
	/**
	 * 获得 年份 String型的 
	 * @param date
	 * @return
	 */
	public static String getDate_yyyy(String date) {		
		
		
		// Expects yyyyMMdd text: a non-empty string shorter than four characters makes substring
		// throw StringIndexOutOfBoundsException, and the later getters need six or eight
		// characters in the same way.
		if (date==null || date.equals("")) {
			
			return "";
		}else{
			return date.substring(0, 4);		
		}
		

	}
	/**
	 * 获得 月份 String型的 两位
	 * @param date 
	 * @return
	 */
	public static String getDate_MM_0(String date) {		
		
		
		if (date==null || date.equals("")) {
			
			return "";
		}else{
			// Characters 4–5 of yyyyMMdd hold the month with its leading zero, so 20030924 gives
			// 09.
			return date.substring(4, 6);		
		}
		

	}
	/**
	 * 获得 月份 String型的 一位
	 * @param date 
	 * @return
	 */
	public static String getDate_MM(String date) {		
		
		
		if (date==null || date.equals("")) {
			return "";
		}else{
			String strTemp = date.substring(4, 6);
			// Only a leading zero is dropped: 09 becomes 9 while 10 stays 10.
			if (strTemp.startsWith("0")) {
				strTemp = strTemp.substring(1, 2);
			}
			return strTemp;
		}
	}
	/**
	 * 获得 日 String型 两位    
	 * 
	 * @param date 
	 * @return
	 */
	public static String getDate_dd_0(String date) {		
		
		
		if (date==null || date.equals("")) {
			
			return "";
		}else{
			// Characters 6–7 hold the day, so 20030924 gives 24.
			return date.substring(6, 8);		
		}
		

	}
	/**
	 * 获得 日 String型的  一位
	 * @param date 
	 * @return
	 */
	public static String getDate_dd(String date) {		
		
		
		if (date==null || date.equals("")) {
			return "";
		}else{
			String strTemp = date.substring(6, 8);
			if (strTemp.startsWith("0")) {
				strTemp = strTemp.substring(1, 2);
			}
			return strTemp;
		}
	}

	
	public static String getDate(String date) {		
		
		
		// Each part getter returns an empty string for null or empty input, so such input still
		// yields 年月日; 20030924 gives 2003年9月24日.
		StringBuffer sbf = new StringBuffer();
		sbf.append(getDate_yyyy(date));
		sbf.append("年");
		sbf.append(getDate_MM(date));
		sbf.append("月");
		sbf.append(getDate_dd(date));
		sbf.append("日");
		return sbf.toString();
		

	}
 /**
  * 获得中级年
  * @param date
  * @return
  */
	public static String getDateMid_yyyy(Date date) {

		if(date==null){
			return "";
		}		
		SimpleDateFormat simpleformat = new SimpleDateFormat("yyyy");
		String time = simpleformat.format(date);
		String rz  = "";
			
		for (int i = 0; i < time.length(); i++) {
			char strTime = time.charAt(i);
			if (strTime=='0') {				
				// Lower-case digits, with zero written as the full-width letter Ｏ, so 2003 becomes
				// 二ＯＯ三.
				rz = rz + "Ｏ";	
			}
			else if (strTime=='1') {				
				rz = rz + "一";	
			}
			else if (strTime=='2') {				
				rz = rz + "二";	
			}
			else if (strTime=='3') {				
				rz = rz + "三";	
			}
			else if (strTime=='4') {				
				rz = rz + "四";	
			}
			else if (strTime=='5') {				
				rz = rz + "五";	
			}
			else if (strTime=='6') {				
				rz = rz + "六";	
			}
			else if (strTime=='7') {				
				rz = rz + "七";	
			}
			else if (strTime=='8') {				
				rz = rz + "八";	
			}
			else if (strTime=='9') {				
				rz = rz + "九";	
			}
		
		}
		return rz;
	}
	 /**
	  * 获得中级年
	  * @param date
	  * @return
	  */
		public static String getDateMid_yyyy(String date) {

			if(date!=null &&!date.equalsIgnoreCase("")){	
				Date date2 = null;
				try {
					// SimpleDateFormat parses leniently by default, so an out-of-range month or
					// day rolls over instead of failing; on ParseException the trace is printed,
					// date2 stays null and the Date overload returns an empty string.
					date2 = new SimpleDateFormat("yyyyMMdd").parse(date);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
			
				return getDateMid_yyyy(date2);
			}else{
				return "";
			}
			
			
			
		}
	/**
	 * 获得月份Date型的 大写
	 * @param date
	 * @return
	 */
	public static String getDateUP_MM(Date date) {

		if(date==null){
			return "";
		}		
		SimpleDateFormat simpleformat = new SimpleDateFormat("MM");
		String time = simpleformat.format(date);
			
		
		// Months 01–10 get a leading 零 (10 gives 零壹拾), while 11 and 12 are spelled 壹拾壹 and 壹拾贰;
		// the final empty return is reached only when the formatted month is none of the twelve
		// values.
		if (time.equals("01")) {				
			return "零壹"; 
		}else if (time.equals("02")) {
			return "零贰"; 
		}else if (time.equals("03")) {				
			return "零叁"; 
		}else if (time.equals("04")) {
			return "零肆"; 			
		}else if (time.equals("05")) {
			return "零伍"; 
		}else if (time.equals("06")) {				
			return "零陆"; 
		}else if (time.equals("07")) {
			return "零柒"; 
		}else if (time.equals("08")) {				
			return "零捌"; 
		}else if (time.equals("09")) {
			return "零玖"; 
		}else if (time.equals("10")) {				
			return "零壹拾"; 
		}else if (time.equals("11")) {
			return "壹拾壹"; 
		}else if (time.equals("12")) {				
			return "壹拾贰"; 
		}
	
				
		
		return "";
	}

	
	
	
	/**
	 * 获得月份Date型的 Middle 
	 * @param date
	 * @return
	 */
	public static String getDateMid_MM(Date date) {

		if(date==null){
			return "";
		}		
		SimpleDateFormat simpleformat = new SimpleDateFormat("MM");
		String time = simpleformat.format(date);
			
		
		// Lower-case form with no padding zero: 09 gives 九, 10 gives 十 and 11 gives 十一.
		if (time.equals("01")) {				
			return "一"; 
		}else if (time.equals("02")) {
			return "二"; 
		}else if (time.equals("03")) {				
			return "三"; 
		}else if (time.equals("04")) {
			return "四"; 			
		}else if (time.equals("05")) {
			return "五"; 
		}else if (time.equals("06")) {				
			return "六"; 
		}else if (time.equals("07")) {
			return "七"; 
		}else if (time.equals("08")) {				
			return "八"; 
		}else if (time.equals("09")) {
			return "九"; 
		}else if (time.equals("10")) {				
			return "十"; 
		}else if (time.equals("11")) {
			return "十一"; 
		}else if (time.equals("12")) {				
			return "十二"; 
		}
	
				
		
		return "";
	}
	
	
	
	/**
	 * 获得月份String型的 Middle
	 * @param date
	 * @return
	 */
		public static String getDateMid_MM(String date) {
		
			if(date!=null &&!date.equalsIgnoreCase("")){	
				Date date2 = null;
				try {
					// Same parse-and-delegate path as the year overload: text that fails to parse
					// leaves date2 null, so the result is empty.
					date2 = new SimpleDateFormat("yyyyMMdd").parse(date);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
			
				return getDateMid_MM(date2);
			}else{
				return "";
			}
			
			
			
		}
	/**
	 * 获得日Date型的 大写
	 * @param date
	 * @return
	 */
	public static String getDateUP_dd(Date date) {

		if(date==null){
			return "";
		}
		
		
		SimpleDateFormat simpleformat = new SimpleDateFormat("dd");
		String time = simpleformat.format(date);
			
		String rz  = "";
		// A zero in the second digit is prepended instead of appended, so both 10 and 05 start
		// with 零: 10 gives 零壹拾, 20 gives 零贰拾, 05 gives 零伍 and 15 gives 壹拾伍.
		char ge = time.charAt(0);
		char shi = time.charAt(1);
		if(ge=='0'){
			rz = rz+"零";
		}
		if(ge=='1'){
			rz = rz+"壹拾";
		}
		if(ge=='2'){
			rz = rz+"贰拾";
		}
		if(ge=='3'){
			rz =rz+"叁拾";
		}
		
		if(shi=='0'){
			rz = "零"+rz;
		}
		if(shi=='1'){
			rz = rz+"壹";
		}
		if(shi=='2'){
			rz = rz+"贰";
		}
		if(shi=='3'){
			rz = rz+"叁";
		}
		if(shi=='4'){
			rz =rz+"肆";
		}
		if(shi=='5'){
			rz = rz+"伍";
		}
		if(shi=='6'){
			rz = rz+"陆";
		}
		if(shi=='7'){
			rz = rz+"柒";
		}
		if(shi=='8'){
			rz = rz+"捌";
		}
		if(shi=='9'){
			rz =rz+"玖";
		}
		
		
		return rz;
	}

	/**
	 * 获得日Date型的 Middle大写
	 * @param date
	 * @return
	 */
	public static String getDateMid_dd(Date date) {

		if(date==null){
			return "";
		}
		
		
		SimpleDateFormat simpleformat = new SimpleDateFormat("dd");
		String time = simpleformat.format(date);
			
		String rz  = "";
		char ge = time.charAt(0);
		char shi = time.charAt(1);
		// A zero in either place adds nothing, so 05 gives 五, 10 gives 十 and 21 gives 二十一.
		if(ge=='1'){
			rz = rz+"十";
		}
		if(ge=='2'){
			rz = rz+"二十";
		}
		if(ge=='3'){
			rz =rz+"三十";
		}
		
		if(shi=='1'){
			rz = rz+"一";
		}
		if(shi=='2'){
			rz = rz+"二";
		}
		if(shi=='3'){
			rz = rz+"三";
		}
		if(shi=='4'){
			rz =rz+"四";
		}
		if(shi=='5'){
			rz = rz+"五";
		}
		if(shi=='6'){
			rz = rz+"六";
		}
		if(shi=='7'){
			rz = rz+"七";
		}
		if(shi=='8'){
			rz = rz+"八";
		}
		if(shi=='9'){
			rz =rz+"九";
		}
		
		
		return rz;
	}
	/**
	 * 获得日String型的 Middle(中级小写)
	 * @param date
	 * @return
	 */
		public static String getDateMid_dd(String date) {
			if(date!=null &&!date.equalsIgnoreCase("")){	
				Date date2 = null;
				try {
					// Unparseable text leaves date2 null, which the Date overload turns into an
					// empty string.
					date2 = new SimpleDateFormat("yyyyMMdd").parse(date);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
			
				return getDateMid_dd(date2);
			}else{
				return "";
			}
			
			
			
		}

/**
 * 获得当前年分大写
 * @return
 */
	public static String getNowDateUP_yyyy(){
	// Each getNow method passes a fresh new Date(), the current time read in the JVM default time
	// zone by SimpleDateFormat, to the matching Date converter.
	return getDateUP_yyyy(new Date());
	}
	/**
	 * 获得当前月份大写
	 * @return
	 */
	public static String getNowDateUP_MM(){
	return getDateUP_MM(new Date());
	}
	/**
	 * 获得当前日期的大写
	 * @return
	 */
	public static String getNowDateUP_dd(){
	return getDateUP_dd(new Date());
	}
	
	
	
	/**
	 * 获得中级当前年分小写
	 * @return
	 */
	public static String getNowDateMid_yyyy(){
	return getDateMid_yyyy(new Date());
	}
		/**
	 * 获得当前月份小写
	 * @return
	 */
	public static String getNowDateMid_MM(){
	return getDateMid_MM(new Date());
	}
	
	
	/**
	 * 获得当前日期的小写
	 * @return
	 */
	public static String getNowDateMid_dd(){
	return getDateMid_dd(new Date());
	}
	
	
	
	
	
	
	
	
	/**
	 * 传递一个date型变量,变为中文的当前日期小写
	 * @param date
	 * @return
	 */
	public static String getDateMid(Date date) {

		// A null date gives 年月日 because each part returns an empty string; the date parsed from
		// 20030924 gives 二ＯＯ三年九月二十四日.
		StringBuffer sbf = new StringBuffer();
		sbf.append(getDateMid_yyyy(date));
		sbf.append("年");
		sbf.append(getDateMid_MM(date));
		sbf.append("月");
		sbf.append(getDateMid_dd(date));
		sbf.append("日");
		return sbf.toString();
	}
	
	/**
	 * 得到一个当前日期的小写
	 * @return
	 */
	public static String getNowDateMid() {

		return getDateMid(new Date());
	}
	/**
	 * 传递一个String型变量(格式:yyyyMMdd),变为中文的当前日期小写
	 * @param date String型
	 * @return
	 */
	public static String getDateMid(String date){
		Date date2 = null;
		try {
			// There is no null or empty check here: text that fails to parse is reported by
			// printStackTrace and date2 stays null, so the result is 年月日.
			date2 = new SimpleDateFormat("yyyyMMdd").parse(date);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
	
		return getDateMid(date2);
	}
	

	


	public static void main(String[] args) {
		
		// Prints the lower-case current year, the full lower-case current date and the
		// uppercase-free getDate form of a fixed yyyyMMdd string.
		System.out.println(getDateMid_yyyy(new Date()));
		System.out.println(getNowDateMid());	
		System.out.println(getDate("20030924"));
		

	}

}
