/*
 * Declares the service operations for report elements and their display settings: listing all
 * elements or a report's elements, replacing a report's element set, and reading, creating or
 * replacing its display settings.
 */
package com.zenmelin.rpt.fm.rpt.rptdisplayset;

import gov.calridor.fasp.AppException;

import java.util.List;

public interface IRptElementBPO{

	public List findAllReportElement()  throws AppException;
		
	public List findElementByReport(int reportid)  throws AppException;

	public List updateRptElement(int reportid, List rptElements)  throws AppException;
	
	public List findDisplaySetByReport(int reportid) throws AppException;

	public List createRptDisplaySet(List displaySets) throws AppException;

	public List updateRptDisplaySet(int reportid, List displaySets) throws AppException;
}
