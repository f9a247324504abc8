/*
 * Holds one row of print-layout settings. The procode and attcode pair selects which measurement
 * the numeric value carries, and the type, user and schema ids record the settings group the row
 * came from. VoucherDAO fills these from query rows, and PrintlistsetHelper searches a list of
 * them by code pair.
 */
package com.zenmelin.rpt.jasper.design.bcal.voucher;

/**
 * 	打印单据打印类型、打印尺寸DTO
 *  @see PrintlistsetHelper
 */
public class PrintlistsetDTO {
	private int acctsystype;  //打印单据类型
	private int userid;       //用户id  根据不同的用户在t_bcalprintlistset表有不同的设置
	private int schemaid;     //打印方案ID
	private String procode;
	private String attcode;
	/**
	 * PrintlistsetHelper truncates this to an int for LINENUM and converts it from millimetres to
	 * pixels for every other procode.
	 */
	private double value;     //当procode为LINENUM时，该值为每页显示行数，其他情况下是尺寸值

	public int getAcctsystype() {
		return acctsystype;
	}
	public void setAcctsystype(int acctsystype) {
		this.acctsystype = acctsystype;
	}
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public int getSchemaid() {
		return schemaid;
	}
	public void setSchemaid(int schemaid) {
		this.schemaid = schemaid;
	}
	public String getProcode() {
		return procode;
	}
	public void setProcode(String procode) {
		this.procode = procode;
	}
	public String getAttcode() {
		return attcode;
	}
	public void setAttcode(String attcode) {
		this.attcode = attcode;
	}
	public double getValue() {
		return value;
	}
	public void setValue(double value) {
		this.value = value;
	}
}
