/*
 * Implements the service interface by forwarding each call unchanged to an injected RptElementBO,
 * with no logic of its own. It also exposes createRptElement, which the interface does not
 * declare. Every method dereferences the BO field, so setRptElementBO has to be called first.
 */
package com.zenmelin.rpt.fm.rpt.rptdisplayset;

import gov.calridor.fasp.AppException;

import java.util.List;

public class RptElementBPO implements IRptElementBPO{
	
	private RptElementBO rptElementBO;
	
	public RptElementBPO(){
		
	}
	
	public List findAllReportElement() throws AppException{
		return rptElementBO.findAllReportElement();
	}
	
	public List findElementByReport(int reportid)  throws AppException{
		return rptElementBO.findElementByReport(reportid);
	}

	public List createRptElement(List rptElements)  throws AppException{
		return rptElementBO.createRptElement(rptElements);
	}
	
	public List updateRptElement(int reportid, List rptElements)  throws AppException{
		return rptElementBO.updateRptElement(reportid, rptElements);
	} 

	public List findDisplaySetByReport(int reportid) throws AppException {
		return rptElementBO.findDisplaySetByReport(reportid);
	}

	public List createRptDisplaySet(List displaySets) throws AppException {
		return rptElementBO.createRptDisplaySet(displaySets);
	}

	public List updateRptDisplaySet(int reportid, List rptDisplaySets) throws AppException {
		return rptElementBO.updateRptDisplaySet(reportid,rptDisplaySets);
	}	

	/**
	 * Injection point; without it every call fails with NullPointerException.
	 */
	public void setRptElementBO(RptElementBO rptElementBO) {
		this.rptElementBO = rptElementBO;
	}
}
