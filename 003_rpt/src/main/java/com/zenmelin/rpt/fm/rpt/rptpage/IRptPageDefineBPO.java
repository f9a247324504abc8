/*
 * Service contract for report page definitions and page parameters: list-based create and update,
 * single-object delete, find-all queries, and a statistics call taking a code, an account system
 * type and a start and end term. RptPageDefineBPO implements it by forwarding to RptPageDefineBO.
 */
package com.zenmelin.rpt.fm.rpt.rptpage;

import gov.calridor.fasp.AppException;

import java.util.List;

public interface IRptPageDefineBPO {
	
	public void statPageData(String paramcode,int acctsystype, int termstart,int termend)throws AppException;

    public List findAllRptPage() throws AppException;
    
    public List createRptPage(List list) throws AppException;
    
    public List updateRptPage(List list) throws AppException;
    
    public void deleteRptPage(LtRptPageDefineDTO dto) throws AppException;
    
    public List findAllPageParam() throws AppException;
    
    public List createPageParam(List list) throws AppException;
    
    public List updatePageParam(List list) throws AppException;
    
    public void deletePageParam(LtRptPageParamDTO dto) throws AppException;
}
