/*
 * Persists one element assigned to a report, with its element code and a must flag that the
 * service copies into the matching display setting's isdisplay.
 */
package com.zenmelin.rpt.fm.rpt.rptdisplayset;

import gov.calridor.framework.dto.CommonDTO;

public class LtRptElementDTO extends CommonDTO{
	private static final long serialVersionUID = -8749917563732633714L;
	private int id;
	private int reportid;
	private String elementcode;
	private int ismust;
	
	public String getElementcode() {
		return elementcode;
	}
	public void setElementcode(String elementcode) {
		this.elementcode = elementcode;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getIsmust() {
		return ismust;
	}
	public void setIsmust(int ismust) {
		this.ismust = ismust;
	}
	public int getReportid() {
		return reportid;
	}
	public void setReportid(int reportid) {
		this.reportid = reportid;
	}
	/**
	 * Copies only elementcode and ismust, so the target's id and reportid stay as they were.
	 */
	public void copy2(LtRptElementDTO dto){
		dto.setElementcode(this.getElementcode());
		dto.setIsmust(this.getIsmust());
	}

}
