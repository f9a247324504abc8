/*
 * Wraps the voucher-print parameter map and a report id, and answers each print option by reading
 * and casting the matching map entry at call time, so the map's contents decide each map-backed
 * answer. The per-page count is the only option held in a field a setter can change. The copy
 * count and the appendix option fall back to 1 when their entry is missing or an empty string.
 */
package com.zenmelin.rpt.jasper.design.bcal.voucher;

import java.util.Map;

/**
 * 
 * 凭证打印参数
 *
 */
public class VoucherParameterDTO {
	private Map parameterMap;
	
	private String reportid;
	
	private long batchno;
	
	private boolean isprintsum;
	
	private boolean isprintjgry;
	
	private int accounttype;
	
	private int voucherType;
	
	private boolean isprint;
	
	private boolean iscustomremark;
	
	private String customremark;
	
	private int userid;
	
	private int acctsystype;
	
	private int subdc;
	
	/**
	 * 每页凭证打印笔数，默认1笔
	 */
	private int printPerNum=1;
	
	/**
	 * 打印张数
	 */
	private int isPrintNum=1;
	/**
	 * 打印附件
	 */
	private int isPrintFujian=1;
	
	private int ismerger;
	
	/**
	 * Keeps the caller's map itself, not a copy, so later changes to that map show up in every
	 * map-backed getter.
	 */
	public VoucherParameterDTO(Map parameterMap,String reportid){
		this.parameterMap = parameterMap;
		
		this.reportid = reportid;
	}
	
	public Map getParameterMap() {
		return parameterMap;
	}

	public String getReportid() {
		return reportid;
	}

	/**
	 * The batchno entry must be a String of digits. A missing entry or text such as "12a" throws
	 * NumberFormatException, and a non-String value throws ClassCastException.
	 */
	public long getBatchno() {
		return Long.parseLong((String)parameterMap.get("batchno"));
	}
	public boolean isIsprintsum() {
		// This flag and the flags below are true only for exactly 1, so 0, 2 or -1 all read as
		// false. A missing key makes intValue on the null cast throw NullPointerException.
		if(((Integer)parameterMap.get("totletype")).intValue()==1)//=1，打印合计
			return true;
		return false;
	}

	public boolean isIsprintjgry() {
		if(((Integer)parameterMap.get("manager")).intValue()==1)//=1，打印部门经理
			return true;
		return false;
	}

	public int getAccounttype() {
		return ((Integer)parameterMap.get("accounttype")).intValue();
	}
	
	public int getVoucherType() {
		return ((Integer)parameterMap.get("detailstype")).intValue();
	}

	/**
	 * Unlike the other flags, this returns false when templateprint is 1 and true for any other
	 * value.
	 */
	public boolean isIsprint() {
		if(((Integer)parameterMap.get("templateprint")).intValue()==1)//=1，直接打印
			return false;
		 return true;
	}
	
	
	public boolean isIscustomremark() {
		if(((Integer)parameterMap.get("isdigest")).intValue()==1)//=1，自定义摘要
			return true;
		return false;
	}

	/**
	 * 自定义摘要
	 */
	public String getCustomremark() {
		return (String)parameterMap.get("digest");
	}

	public int getUserid() {
		return ((Integer)parameterMap.get("userid")).intValue();
	}

	public int getAcctsystype() {
		return ((Integer)parameterMap.get("acctsystype")).intValue();
	}

	public int getSubdc() {
		return ((Integer)parameterMap.get("subdc")).intValue();
	}
	
	public int getIsmerger() {
		return ((Integer)parameterMap.get("ismerger")).intValue();
	}

	/**
	 * @return the printPerNum
	 */
	public int getPrintPerNum() {
		return printPerNum;
	}

	/**
	 * @param printPerNum the printPerNum to set
	 */
	public void setPrintPerNum(int printPerNum) {
		this.printPerNum = printPerNum;
	}
	/**
	 * 打印张数
	 */
	public int getIsPrintNum() {
		// A missing entry or an empty string means one copy. Any other value must be an Integer,
		// so a String such as "2" throws ClassCastException.
		Object object = parameterMap.get("pagenum");
		if(object==null || object.equals("")){
			return 1;
		}
		return (Integer)object;
	}
	/**
	 * 打印附件
	 */
	public int getIsPrintFujian() {
		// Uses the same fallback as the copy count: a missing or empty appendix entry gives 1.
		Object object = parameterMap.get("appendix");
		if(object==null || object.equals("")){
			return 1;
		}
		return (Integer)object;
	}
	
}
