/*
 * Persists one display setting of a report element, keyed by report and element code, with a
 * display flag, level, total flag, order and owning user. The constants name values the service
 * stores in these fields. copy2 lets a service overwrite a loaded row with incoming values while
 * that row keeps its id.
 */
package com.zenmelin.rpt.fm.rpt.rptdisplayset;

import gov.calridor.framework.dto.CommonDTO;

public class LtRptDisplaySetDTO extends CommonDTO{

	private static final long serialVersionUID = -2632687721894163963L;

	public static final int ISDISPLAY_NO = 0;
	public static final int ISDISPLAY_YES = 1;

	/**
	 * DISPLAY_DETAIL is the level and DISPLAY_SUM_NO the istotal value given to settings the
	 * service creates from an element.
	 */
	public static final int DISPLAY_DETAIL = 9;
	public static final int DISPLAY_SUM = 1;
	public static final int DISPLAY_SUM_NO = 0;
	
	private int id;
	private int reportid;
	private int isdisplay;
	private int displaylevel;
	private int istotal;
	private int displayorder;
	private String elementcode;
	private int userid;

	public int getDisplaylevel() {
		return displaylevel;
	}
	public void setDisplaylevel(int displaylevel) {
		this.displaylevel = displaylevel;
	}
	public int getDisplayorder() {
		return displayorder;
	}
	public void setDisplayorder(int displayorder) {
		this.displayorder = displayorder;
	}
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
	public int getIsdisplay() {
		return isdisplay;
	}
	public void setIsdisplay(int isdisplay) {
		this.isdisplay = isdisplay;
	}
	public int getIstotal() {
		return istotal;
	}
	public void setIstotal(int istotal) {
		this.istotal = istotal;
	}
	public int getReportid() {
		return reportid;
	}
	public void setReportid(int reportid) {
		this.reportid = reportid;
	}
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public LtRptDisplaySetDTO(){
		// Chains to the full constructor with zero numbers and an empty element code, so a new
		// bean never holds a null elementcode.
		this(0,0,0,0,0,0,"",0);
	}
	
	public LtRptDisplaySetDTO(int id,int reportid,int isdisplay,int displaylevel,int istotal,
			int displayorder,String elementcode,int userid){
		this.id = id;
		this.reportid = reportid;
		this.isdisplay = isdisplay;
		this.displaylevel = displaylevel;
		this.istotal = istotal;
		this.displayorder = displayorder;
		this.elementcode = elementcode;
		this.userid = userid;
		
	}
	
	/**
	 * Copies every field except id into the target. Example: a loaded row with id 7 takes the
	 * incoming report, flags, level, order, code and user, and a later update still writes row 7.
	 */
	public void copy2(LtRptDisplaySetDTO dto){
		dto.reportid = this.reportid;
		dto.isdisplay = this.isdisplay;
		dto.displaylevel = this.displaylevel;
		dto.istotal = this.istotal;
		dto.displayorder = this.displayorder;
		dto.elementcode = this.elementcode;
		dto.userid = this.userid;
	}

}
