/*
 * Prefixes a string with a given count of padding units, spaces or a caller-given string,
 * returning the input unchanged when the count is zero or negative.
 */
package com.zenmelin.rpt.jasper.util;

/**
 * 向前缀补空格,默认方式，后台的工具
 *
 */
public class StepspaceUtil {
	
	public static String stepDefaulFormat(int steps,String str){
		
		  if( steps<=0 ) return str;
		  StringBuffer sb = new StringBuffer();
		  for(int i=0; i<steps; i++) {
			  sb.append(" ");
		  }
		  sb.append(str);
		  return sb.toString();
	}
	
	public static String stepDefaulFormat(int steps,String stepChar,String str){
		  if( steps<=0 ) return str;
		  StringBuffer sb = new StringBuffer();
		  for(int i=0; i<steps; i++) {
			  sb.append(stepChar);
		  }
		  sb.append(str);
		  return sb.toString();
	}

}
