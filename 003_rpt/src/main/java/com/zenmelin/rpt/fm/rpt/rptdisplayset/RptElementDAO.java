/*
 * Stores report elements and display settings through the Hibernate support base class, using HQL
 * over the two entity classes. Finds filter on reportid with a named parameter. Single-row writes
 * pass the bean straight to save, update or delete. The per-report bulk deletes pass an HQL string
 * built from the int id.
 */
package com.zenmelin.rpt.fm.rpt.rptdisplayset;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.fm.util.ValidateFmVoucherUtil;
import gov.calridor.framework.dao.CommonHibernateDAOSupport;

import java.util.Iterator;
import java.util.List;

public class RptElementDAO extends CommonHibernateDAOSupport implements IRptElementDAO{

	public RptElementDAO(){
		
	}
	
	public List findAllReportElement() throws AppException{
		return find("from LtRptElementDTO");
	}

	public List findElementByReport(int reportid)  throws AppException{
		return findByNamedParam("from LtRptElementDTO dto where dto.reportid = :rptid",
				"rptid",Integer.valueOf(reportid));
	}
	
	public LtRptElementDTO createRptElement(LtRptElementDTO dto)  throws AppException{
		save(dto);
		return dto;
	}
	
	public LtRptElementDTO updateRptElement(LtRptElementDTO dto)  throws AppException{
		update(dto);
		return dto;
	}
	
	public void deleteRptElement(LtRptElementDTO element)  throws AppException{
		delete(element);
	}

	public List findDisplaySetByReport(int reportid) throws AppException {
		return findByNamedParam("from LtRptDisplaySetDTO dto where dto.reportid = :rptid",
				"rptid",Integer.valueOf(reportid));
	}

	public LtRptDisplaySetDTO createRptDisplaySet(LtRptDisplaySetDTO dto) throws AppException{
		save(dto);
		return dto;
	}

	/**
	 * Returns null for a null or empty list, otherwise updates each setting in list order and
	 * returns the same list.
	 */
	public List updateRptDisplaySet(List displaySet) throws AppException {
		if(displaySet == null || displaySet.isEmpty()) return null;
		for(Iterator it=displaySet.iterator();it.hasNext();){
			LtRptDisplaySetDTO dto = (LtRptDisplaySetDTO)it.next();
			update(dto);
		}
		return displaySet;
	}

	public void updateRptDisplaySet(LtRptDisplaySetDTO dto)  throws AppException{
		update(dto);
	}

	public void deleteRptDisplaySet(LtRptDisplaySetDTO dto) throws AppException{
		delete(dto);
	}

	/**
	 * Returns the first row matching both report and element code, or null when none match; any
	 * further matches are ignored.
	 */
	public LtRptDisplaySetDTO findRptDisplaySet(int reportid, String elementcode) throws AppException{
		List disLits = findByNamedParam("from LtRptDisplaySetDTO where reportid =:rptid and elementcode =:ele",
				new String[]{"rptid","ele"},new Object[]{Integer.valueOf(reportid),elementcode});
		if(ValidateFmVoucherUtil.isNullOrEmpty(disLits)) return null;
		return (LtRptDisplaySetDTO)disLits.get(0);
	}

	/**
	 * Example: rptid 12 gives the string "from LtRptElementDTO where reportid =12".
	 */
	public void deleteRptElement(int rptid){
		delete("from LtRptElementDTO where reportid =" + String.valueOf(rptid));
	}
	
	public void deleteRptDisplaySet(int rptid){
		delete("from LtRptDisplaySetDTO where reportid =" + String.valueOf(rptid));
	}
	
}
