/*
 * Declares the persistence operations behind report elements and display settings. These are
 * queries by report, single-row save, update and delete, lookup of one setting by report and
 * element code, and bulk deletes by report id. The two bulk deletes take an int report id and,
 * unlike the rest, declare no AppException.
 */
package com.zenmelin.rpt.fm.rpt.rptdisplayset;

import gov.calridor.fasp.AppException;

import java.util.List;

public interface IRptElementDAO{

	public List findAllReportElement() throws AppException;
		
	public List findElementByReport(int rptid)  throws AppException;
	
	public LtRptElementDTO createRptElement(LtRptElementDTO dto)  throws AppException;
	
	public LtRptElementDTO updateRptElement(LtRptElementDTO dto)  throws AppException;
	
	public void deleteRptElement(LtRptElementDTO element)  throws AppException;

	public List findDisplaySetByReport(int reportid) throws AppException;

	public LtRptDisplaySetDTO createRptDisplaySet(LtRptDisplaySetDTO dto)  throws AppException;

	public List updateRptDisplaySet(List displaySet)  throws AppException;

	public void updateRptDisplaySet(LtRptDisplaySetDTO dto)  throws AppException;
	
	public void deleteRptDisplaySet(LtRptDisplaySetDTO dto)  throws AppException;

	public LtRptDisplaySetDTO findRptDisplaySet(int reportid, String elementcode) throws AppException;

	public void deleteRptElement(int rptid);

	public void deleteRptDisplaySet(int rptid);
	
}
