/*
 * Sits between RptPageDefineBPO and an IRptPageDefineDAO injected through setRptPageDefineDAO,
 * which must be set before any other call. List methods return null for a null or empty list.
 * Otherwise they hand the work to the DAO and return the same list they were given.
 */
package com.zenmelin.rpt.fm.rpt.rptpage;

import gov.calridor.fasp.AppException;

import java.util.Iterator;
import java.util.List;

public class RptPageDefineBO {
	private IRptPageDefineDAO rptPageDefineDAO;

	public IRptPageDefineDAO getRptPageDefineDAO() {
		return rptPageDefineDAO;
	}

	public void setRptPageDefineDAO(IRptPageDefineDAO rptPageDefineDAO) {
		this.rptPageDefineDAO = rptPageDefineDAO;
	}

	public void stataPageData(String paramcode, int acctsystype,
			int termstart, int termend) throws AppException {
		this.rptPageDefineDAO
				.statPageData(paramcode, acctsystype, termstart, termend);
	}
	
	public List getAllRptPage() throws AppException {
		return this.rptPageDefineDAO.findAllRptPage();
	};

	public List createRptPage(List list) throws AppException {
		if (list == null || list.isEmpty()) {
			return null;
		} else {
			Iterator it = list.iterator();
			while (it.hasNext()) {
				// Each element is cast, so an element of another type throws ClassCastException
				// after the earlier elements have already gone to the DAO. The DTO the DAO returns
				// is ignored.
				this.rptPageDefineDAO.createRptPage((LtRptPageDefineDTO)it.next());
			}
		}
		return list;
	};

	/**
	 * Passes the whole list to the DAO's updateRptPage in one call. The BPO uses this method for
	 * both of its update methods.
	 */
	public List updatePageParam(List list) throws AppException {
		if (list == null || list.isEmpty()) {
			return null;
		} else {
			this.rptPageDefineDAO.updateRptPage(list);
		}
		return list;
	}
	
	public void deleteRptPage(LtRptPageDefineDTO dto) throws AppException {
		this.rptPageDefineDAO.deleteRptPage(dto);
	};
	
    public List getAllPageParam() throws AppException {
    	return this.rptPageDefineDAO.findAllPageParam();
    };
    
    public List createPageParam(List list) throws AppException {
    	if (list == null || list.isEmpty()) {
			return null;
		} else {
			Iterator it = list.iterator();
			while (it.hasNext()) {
				this.rptPageDefineDAO.createPageParam((LtRptPageParamDTO)it.next());
			}
		}
		return list;
    };
    
    /**
     * Applies the same null and empty handling, and makes the same DAO call, as updatePageParam.
     */
    public List updateRptPageParam(List list) throws AppException {
    	if (list == null || list.isEmpty()) {
			return null;
		} else {
			this.rptPageDefineDAO.updateRptPage(list);
		}
		return list;
    };
    
    public void deletePageParam(LtRptPageParamDTO dto) throws AppException {
    	this.rptPageDefineDAO.deletePageParam(dto);
    };
}
