/*
 * Serializable bean holding one column's settings for a report: an item id, the owning report id,
 * the column code, name and display name, a sequence and level number, and a set of int flags. It
 * has no logic. The getters and setters store and return values unchanged, with no range checks.
 */
package com.zenmelin.rpt.app.ifmis.manage;

import java.io.Serializable;

public class DataSetReportProDTO implements Serializable {
	/**
	 * Keep this value when fields change compatibly; a new value makes earlier serialized copies
	 * unreadable.
	 */
	private static final long serialVersionUID = 5776334629383478283L;

	/**
	 * Ints default to 0 and strings to null, so an unset id reads as 0 rather than as absent.
	 */
	private int itemid;

	private int reportid;

	private String columncode;

	private String columnname;

	private String disname;

	private int seq;

	private int levelno;

	/**
	 * The is* fields from here on are plain ints; nothing here limits them to 0 and 1, so callers
	 * decide what non-zero means.
	 */
	private int isgroup;

	private int istabhead;

	private int isorder;

	private int isremdup;

	private int iscomcol;

	private int iscolsum;
    
    private int isrowsum;
	
	private int iscoderep;

	private int issectitle;

	private int isformula;
    
    private int isnum;
     
    /**
     * The accessors follow a different order from the fields; isformula, iscoderep and issectitle
     * come first.
     */
    public int getIsformula() {
		return isformula;
	}

	public void setIsformula(int isformula) {
		this.isformula = isformula;
	}

	public int getIscoderep() {
		return iscoderep;
	}

	public void setIscoderep(int iscoderep) {
		this.iscoderep = iscoderep;
	}

	public int getIssectitle() {
		return issectitle;
	}

	public void setIssectitle(int issectitle) {
		this.issectitle = issectitle;
	}

	public int getItemid() {
		return itemid;
	}

	public void setItemid(int itemid) {
		this.itemid = itemid;
	}

	public int getReportid() {
		return reportid;
	}

	public void setReportid(int reportid) {
		this.reportid = reportid;
	}

	public String getColumncode() {
		return columncode;
	}

	public void setColumncode(String columncode) {
		this.columncode = columncode;
	}

	public String getColumnname() {
		return columnname;
	}

	public void setColumnname(String columnname) {
		this.columnname = columnname;
	}

	public String getDisname() {
		return disname;
	}

	public void setDisname(String disname) {
		this.disname = disname;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public int getLevelno() {
		return levelno;
	}

	public void setLevelno(int levelno) {
		this.levelno = levelno;
	}

	public int getIsgroup() {
		return isgroup;
	}

	public void setIsgroup(int isgroup) {
		this.isgroup = isgroup;
	}

	public int getIstabhead() {
		return istabhead;
	}

	public void setIstabhead(int istabhead) {
		this.istabhead = istabhead;
	}

	public int getIsorder() {
		return isorder;
	}

	public void setIsorder(int isorder) {
		this.isorder = isorder;
	}

	public int getIsremdup() {
		return isremdup;
	}

	public void setIsremdup(int isremdup) {
		this.isremdup = isremdup;
	}

	public int getIscomcol() {
		return iscomcol;
	}

	public void setIscomcol(int iscomcol) {
		this.iscomcol = iscomcol;
	}

	public int getIscolsum() {
		return iscolsum;
	}

	public void setIscolsum(int iscolsum) {
		this.iscolsum = iscolsum;
	}

	public int getIsrowsum() {
		return isrowsum;
	}

	public void setIsrowsum(int isrowsum) {
		this.isrowsum = isrowsum;
	}

    public int getIsnum() {
        return isnum;
    }

    public void setIsnum(int isnum) {
        this.isnum = isnum;
    }

}
