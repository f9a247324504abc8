/*
 * Implements IRptPageDefineBPO by forwarding each call unchanged to a RptPageDefineBO, which must
 * be set through setRptPageDefineBO before use. Create and update return whatever the business
 * object returns, which is null for a null or empty list.
 */
package com.zenmelin.rpt.fm.rpt.rptpage;

import gov.calridor.fasp.AppException;

import java.util.List;

public class RptPageDefineBPO implements IRptPageDefineBPO{
	private RptPageDefineBO rptPageDefineBO;
	public void statPageData(String paramcode, int acctsystype,
			int termstart, int termend) throws AppException {
		this.rptPageDefineBO.stataPageData(paramcode, acctsystype,
				 termstart, termend);
	}
	public RptPageDefineBO getRptPageDefineBO() {
		return rptPageDefineBO;
	}

	public void setRptPageDefineBO(RptPageDefineBO rptPageDefineBO) {
		this.rptPageDefineBO = rptPageDefineBO;
	}

	public List findAllRptPage() throws AppException {
		return this.rptPageDefineBO.getAllRptPage();
	}
	
	public List createRptPage(List list) throws AppException {
		return this.rptPageDefineBO.createRptPage(list);
	}
	
	public void deleteRptPage(LtRptPageDefineDTO dto) throws AppException {
		this.rptPageDefineBO.deleteRptPage(dto);
	}
	
	/**
	 * Routed to the business object's updatePageParam, which saves or updates the list through the
	 * DAO's updateRptPage.
	 */
	public List updateRptPage(List list) throws AppException {
		return this.rptPageDefineBO.updatePageParam(list);
	}
	
	public List findAllPageParam() throws AppException {
		return this.rptPageDefineBO.getAllPageParam();
	}
	
	public List createPageParam(List list) throws AppException {
		return this.rptPageDefineBO.createPageParam(list);
	}
	
	public void deletePageParam(LtRptPageParamDTO dto) throws AppException {
		this.rptPageDefineBO.deletePageParam(dto);
	}
	
	/**
	 * Makes the same business-object call as updateRptPage, so both update paths reach the same
	 * DAO method.
	 */
	public List updatePageParam(List list) throws AppException {
		return this.rptPageDefineBO.updatePageParam(list);
	}
	

}
