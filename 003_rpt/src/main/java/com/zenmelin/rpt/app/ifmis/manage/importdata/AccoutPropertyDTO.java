package com.zenmelin.rpt.app.ifmis.manage.importdata;

import java.io.Serializable;

/**
 * Column-level property of a dataset report. ExportLtRptBO.getAccRptProperty builds one per
 * DataSetReportProDTO row, and the list goes into the export DTO, so this class must stay
 * Serializable.
 */
public class AccoutPropertyDTO implements Serializable{

	/**
	 * 非主逻辑  主要是用于保存数据集属性DO为实体
	 */
	private static final long serialVersionUID = -8038379080602802908L;
	
	/**
	 * The three string fields are copied as-is from DataSetReportProDTO with no null or empty
	 * check.
	 */
	private String columncode	;
	private String columnname	;
	private String disname	;
	/**
	 * seq and levelno are copied unchanged from the source row, so export keeps the source order
	 * and nesting.
	 */
	private int seq;
	private int levelno;
	/**
	 * The is* fields are int flags copied directly from DataSetReportProDTO. No range is enforced
	 * here, so any int passes through, and a field never set reads as 0.
	 */
	private int isgroup;
	private int istabhead;
	private int isorder	;
	private int isremdup	;
	private int iscomcol	;
	private int iscolsum	;
	private int isrowsum	;
	private int iscoderep	;
	private int issectitle	;
	private int isformula	;
	/**
	 * @return the columncode
	 */
	public String getColumncode() {
		return columncode;
	}
	/**
	 * @param columncode the columncode to set
	 */
	public void setColumncode(String columncode) {
		this.columncode = columncode;
	}
	/**
	 * @return the columnname
	 */
	public String getColumnname() {
		return columnname;
	}
	/**
	 * @param columnname the columnname to set
	 */
	public void setColumnname(String columnname) {
		this.columnname = columnname;
	}
	/**
	 * @return the disname
	 */
	public String getDisname() {
		return disname;
	}
	/**
	 * @param disname the disname to set
	 */
	public void setDisname(String disname) {
		this.disname = disname;
	}
	/**
	 * @return the iscoderep
	 */
	public int getIscoderep() {
		return iscoderep;
	}
	/**
	 * @param iscoderep the iscoderep to set
	 */
	public void setIscoderep(int iscoderep) {
		this.iscoderep = iscoderep;
	}
	/**
	 * @return the iscolsum
	 */
	public int getIscolsum() {
		return iscolsum;
	}
	/**
	 * @param iscolsum the iscolsum to set
	 */
	public void setIscolsum(int iscolsum) {
		this.iscolsum = iscolsum;
	}
	/**
	 * @return the iscomcol
	 */
	public int getIscomcol() {
		return iscomcol;
	}
	/**
	 * @param iscomcol the iscomcol to set
	 */
	public void setIscomcol(int iscomcol) {
		this.iscomcol = iscomcol;
	}
	/**
	 * @return the isformula
	 */
	public int getIsformula() {
		return isformula;
	}
	/**
	 * @param isformula the isformula to set
	 */
	public void setIsformula(int isformula) {
		this.isformula = isformula;
	}
	/**
	 * @return the isgroup
	 */
	public int getIsgroup() {
		return isgroup;
	}
	/**
	 * @param isgroup the isgroup to set
	 */
	public void setIsgroup(int isgroup) {
		this.isgroup = isgroup;
	}
	/**
	 * @return the isorder
	 */
	public int getIsorder() {
		return isorder;
	}
	/**
	 * @param isorder the isorder to set
	 */
	public void setIsorder(int isorder) {
		this.isorder = isorder;
	}
	/**
	 * @return the isremdup
	 */
	public int getIsremdup() {
		return isremdup;
	}
	/**
	 * @param isremdup the isremdup to set
	 */
	public void setIsremdup(int isremdup) {
		this.isremdup = isremdup;
	}
	/**
	 * @return the isrowsum
	 */
	public int getIsrowsum() {
		return isrowsum;
	}
	/**
	 * @param isrowsum the isrowsum to set
	 */
	public void setIsrowsum(int isrowsum) {
		this.isrowsum = isrowsum;
	}
	/**
	 * @return the issectitle
	 */
	public int getIssectitle() {
		return issectitle;
	}
	/**
	 * @param issectitle the issectitle to set
	 */
	public void setIssectitle(int issectitle) {
		this.issectitle = issectitle;
	}
	/**
	 * @return the istabhead
	 */
	public int getIstabhead() {
		return istabhead;
	}
	/**
	 * @param istabhead the istabhead to set
	 */
	public void setIstabhead(int istabhead) {
		this.istabhead = istabhead;
	}
	/**
	 * @return the levelno
	 */
	public int getLevelno() {
		return levelno;
	}
	/**
	 * @param levelno the levelno to set
	 */
	public void setLevelno(int levelno) {
		this.levelno = levelno;
	}
	/**
	 * @return the seq
	 */
	public int getSeq() {
		return seq;
	}
	/**
	 * @param seq the seq to set
	 */
	public void setSeq(int seq) {
		this.seq = seq;
	}

}
