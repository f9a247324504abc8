/*
 * Holds print-plan settings for voucher reports: static defaults for the JOURNALIZE and DETAIL
 * layouts, plus per-plan values read and written through plain getters and setters. No constructor
 * copies the constants into the instance fields. A caller has to apply the defaults through the
 * setters, or the fields keep Java's zero, false and null values.
 */
package com.zenmelin.rpt.jasper.design.bcalvoucher;

import com.zenmelin.rpt.jasper.design.PageDTO;

public class PrintPlanDTO {	
	/**
	 * 每页行数
	 */
	public final static int JOURNALIZE_FIT_rowPrePage = 6;
	public final static int DETAIL_FIT_rowPrePage = 22;
	
	/**
	 * Default band heights. At 28 per detail row, 6 JOURNALIZE rows take 168 and 22 DETAIL rows
	 * take 616.
	 */
	public final static int DEFAULT_pageHeadHeight = 80;
	public final static int DEFAULT_columnHeadHeigth = 35;
	public final static int DEFAULT_detailHeigth = 28;	
	public final static int DEFAULT_stringHeigth = 25;	
	public final static int DEFAULT_groupHeigth = 55;	
	public final static int DEFAULT_pageFootHeigth = 0;
	
	public final static String DEFAULT_fontName = "宋体";
	public final static int DEFAULT_fontSize = 10;
	
	public final static PageDTO JOURNALIZE_PAGE_DTO = new PageDTO(20,20,20,20,595,380);
	public final static PageDTO DETAIL_PAGE_DTO = new PageDTO(20,20,20,20,595,842);
	
	/**
	 * Both column width arrays add up to 540 (160+135+135+110 and 150+170+110+110). Widening one
	 * column therefore means narrowing another to keep the total.
	 */
	public final static int[] JOURNALIZE_columnWeith = new int[]{160,135,135,110};
	public final static int[] DETAIL_columnWeith = new int[]{150,170,110,110};
	
	private int printplanId;
	private String batchno;
	private PageDTO pageDTO;
	private int pageHeadHeight;
	private int columnHeadHeigth;
	private int detailHeigth;
	private int stringHeigth;
	private int groupHeigth;
	private int pageFootHeigth;
	/**
	 * Like the other boolean flags here, false until its setter is called.
	 */
	private boolean isprintsum;
	private boolean isprintjgry;
	private int accounttype;
	private int voucherType;
	private boolean isprint;
	/**
	 * Rows per page for this plan. It stays 0 until set, as does every other int field here.
	 */
	private int rowPrePage;
	private int [] columnWeith;
	private boolean iscustomremark;
	private String customremark;
	

	public int getPrintplanId() {
		return printplanId;
	}
	public void setPrintplanId(int printplanId) {
		this.printplanId = printplanId;
	}
	public PageDTO getPageDTO() {
		return pageDTO;
	}
	public void setPageDTO(PageDTO pageDTO) {
		this.pageDTO = pageDTO;
	}
	public int getPageHeadHeight() {
		return pageHeadHeight;
	}
	public void setPageHeadHeight(int pageHeadHeight) {
		this.pageHeadHeight = pageHeadHeight;
	}
	public int getColumnHeadHeigth() {
		return columnHeadHeigth;
	}
	public void setColumnHeadHeigth(int columnHeadHeigth) {
		this.columnHeadHeigth = columnHeadHeigth;
	}
	public int getDetailHeigth() {
		return detailHeigth;
	}
	public void setDetailHeigth(int detailHeigth) {
		this.detailHeigth = detailHeigth;
	}
	public int getPageFootHeigth() {
		return pageFootHeigth;
	}
	public void setPageFootHeigth(int pageFootHeigth) {
		this.pageFootHeigth = pageFootHeigth;
	}
	public boolean isIsprintsum() {
		return isprintsum;
	}
	public void setIsprintsum(boolean isprintsum) {
		this.isprintsum = isprintsum;
	}
	public boolean isIsprint() {
		return isprint;
	}
	public void setIsprint(boolean isprint) {
		this.isprint = isprint;
	}
	public int getRowPrePage() {
		return rowPrePage;
	}
	public void setRowPrePage(int rowPrePage) {
		this.rowPrePage = rowPrePage;
	}
	public int[] getColumnWeith() {
		return columnWeith;
	}
	/**
	 * The array is stored and returned as the same reference. A plan given one of the static width
	 * arrays shares it, so a change made through either is visible to both.
	 */
	public void setColumnWeith(int[] columnWeith) {
		this.columnWeith = columnWeith;
	}
	public int getVoucherType() {
		return voucherType;
	}
	public void setVoucherType(int voucherType) {
		this.voucherType = voucherType;
	}
	public boolean isIsprintjgry() {
		return isprintjgry;
	}
	public void setIsprintjgry(boolean isprintjgry) {
		this.isprintjgry = isprintjgry;
	}
	public String getBatchno() {
		return batchno;
	}
	public void setBatchno(String batchno) {
		this.batchno = batchno;
	}
	public int getAccounttype() {
		return accounttype;
	}
	public void setAccounttype(int accounttype) {
		this.accounttype = accounttype;
	}
	public boolean isIscustomremark() {
		return iscustomremark;
	}
	public void setIscustomremark(boolean iscustomremark) {
		this.iscustomremark = iscustomremark;
	}
	public String getCustomremark() {
		return customremark;
	}
	public void setCustomremark(String customremark) {
		this.customremark = customremark;
	}
	public int getGroupHeigth() {
		return groupHeigth;
	}
	public void setGroupHeigth(int groupHeigth) {
		this.groupHeigth = groupHeigth;
	}
	public int getStringHeigth() {
		return stringHeigth;
	}
	public void setStringHeigth(int stringHeigth) {
		this.stringHeigth = stringHeigth;
	}
	
}
