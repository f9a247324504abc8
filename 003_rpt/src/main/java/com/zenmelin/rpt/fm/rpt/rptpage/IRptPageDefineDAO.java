/*
 * Persistence contract used by RptPageDefineBO. Unlike the service interface, each create method
 * takes and returns one DTO, so callers loop over lists themselves. Updates take whole lists.
 * RptPageDefineDAO implements it with Hibernate helpers and a stored procedure call.
 */
package com.zenmelin.rpt.fm.rpt.rptpage;

import gov.calridor.fasp.AppException;

import java.util.List;

public interface IRptPageDefineDAO {
	
	public void statPageData(String paramcode,int acctsystype, int termstart,int termend)throws AppException;

    public List findAllRptPage() throws AppException;
    
    public LtRptPageDefineDTO createRptPage(LtRptPageDefineDTO dto) throws AppException;
    
    public List updateRptPage(List list) throws AppException;
    
    public void deleteRptPage(LtRptPageDefineDTO dto) throws AppException;
    
    public List findAllPageParam() throws AppException;
    
    public LtRptPageParamDTO createPageParam(LtRptPageParamDTO dto) throws AppException;
    
    public List updatePageParam(List list) throws AppException;
    
    public void deletePageParam(LtRptPageParamDTO dto) throws AppException;
	
}
