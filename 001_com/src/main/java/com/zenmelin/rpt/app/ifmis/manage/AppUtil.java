/*
 * Static helpers that assemble SQL where-clause text from condition lists and merge two clauses.
 */
package com.zenmelin.rpt.app.ifmis.manage;

import com.zenmelin.rpt.common.service.SQLUtil;

import java.util.List;

public class AppUtil {
	
	public static String createWFHQLWhere(List ands) {
		String ret = "" ;
		return ret ;
	}
	
	public static String createSQLDTOWhere(List ands) {
		if(ands == null) return "" ;
		String ret = SQLUtil.Collction2SQL(ands) ;
		if(ret.length() > 4) {
			ret = ret.substring(0,ret.length()-4) ;
		}
		return ret ;
	}
	
	public static String MergeWhere(String src1,String src2) {
		String s1 = src1==null?"":src1.trim() ;
		String s2 = src2==null?"":src2.trim() ;
		String conj ="" ;
		// Example: "a=1" and " b=2 " give "a=1 and b=2"; if either is blank, the other is returned
		// trimmed.
		if(!s1.equals("") && !s2.equals(""))
			conj = " and " ;
		return s1+conj+s2 ;
	}

}
