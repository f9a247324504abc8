package com.zenmelin.rpt.jasper.util;

public class LTLKXUtil {
	/**
	 * 获取类模块的字符串
	 * @param strLei
	 * @param strWZ
	 * int wz 0 前面 ,1中间 ,2后面
	 * @return
	 */
	public static String getLei(String strLei ,String strWZ , int wz ){
		// Null or empty strLei returns "" whatever wz is. wz 0 gives strWZ, 1 gives strLei, 2
		// gives strLei+strWZ, and any other value gives "".
		String strRZ = "";
		if (strLei==null || strLei.equals("")) {
			return "";
		}else{
			if (wz==0) {
				return strWZ;  // 回传位置的字符串
			}else if (wz==1) {
				return strLei;	//	回传类的字符串					
			} else if (wz==2) {
				strRZ = strLei + strWZ;	//	回传类的字符串	和 回传位置的字符串			
			}
		}
		
		return strRZ;
	}
	/**
	 * 获取款模块的字符串
	 * @param lei
	 * @param str
	 * int wz 0 前面 ,1中间 ,2后面
	 * int chuli 0 不进行处理 , 1 去掉前面字符串
	 * @return
	 */
	public static String getKuan(String lei ,String str ,String strWZ, int wz,int chuli ){
		String strRZ = "";
		String strZX = str;
		

		
		if (str==null || str.equals("")) {
			return "";
		}else{
	 		// chuli 1 drops the first lei.length() characters, so lei "201" with str "20105" gives
	 		// "05". lei must be non-null and no longer than str.
	 		if (chuli==0) {
				strZX = str;
			} else if (chuli==1) {
				strZX = str.substring(lei.length());
			}
	 		
			if (wz==0) {
				return strWZ;  // 回传位置的字符串
			}else if (wz==1) {
				return strZX;	//	回传处理后的字符串					
			} else if (wz==2) {
				strRZ = strZX + strWZ;	//	回传处理后的字符串	和 回传位置的字符串			
			}
		}
		
		return strRZ;
	}
	
	/**
	 * 获取 项 模块的字符串
	 * @param lei
	 * @param str
	 * int wz 0 前面 ,1中间 ,2后面
	 * int chuli 0 不进行处理 , 1 去掉前面字符串
	 * @return
	 */
	public static String getXiang(String lei ,String str ,String strWZ, int wz,int chuli ){
		String strRZ = "";
		String strZX = str;

		
		
	
		
		
		// Here lei decides the empty result, and with chuli 1 an empty str does too. chuli and wz work as in getKuan.
		if (lei==null || lei.equals("")) {
			return "";
		}else{
	 		if (chuli==0) {
				strZX = str;
			} else if (chuli==1) {
				if (str==null || str.equals("")) {
					return "";
				}
				strZX = str.substring(lei.length());
			}	
			if (wz==0) {
				return strWZ;  // 回传位置的字符串
			}else if (wz==1) {
				return strZX;	//	回传处理后的字符串	
			} else if (wz==2) {
				strRZ = strZX + strWZ;	//	回传处理后的字符串	和 回传位置的字符串			
			}
		}
		
		return strRZ;
	}
	
	
}
