/*
 * Keeps a report's elements and their display settings in step through the injected DAO. Creating
 * an element also saves a setting built from it, deleting one removes its setting, and updating
 * one copies its must flag to the setting's display flag. Both update methods merge the same way:
 * id 0 items are inserted, other incoming items are matched to stored rows by element code,
 * matched rows are overwritten and unmatched stored rows are deleted. setRptElementDAO must run
 * before any other call.
 */
package com.zenmelin.rpt.fm.rpt.rptdisplayset;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.ca.user.UserDTO;
import gov.calridor.fasp.fm.util.ValidateFmVoucherUtil;
import gov.calridor.fasp.sec.util.SecureUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RptElementBO{
	
	private IRptElementDAO rptElementDAO;
	
	public RptElementBO(){
		
	}
	
	public List findAllReportElement()  throws AppException{
		return rptElementDAO.findAllReportElement();
	}
	
	public List findElementByReport(int reportid)  throws AppException{
		return rptElementDAO.findElementByReport(reportid);
	}
	
	/**
	 * Returns null for a null or empty list, otherwise the same list after saving each element and
	 * a display setting for it.
	 */
	public List createRptElement(List rptElements)  throws AppException{
		if(rptElements == null || rptElements.isEmpty()) return null;
		for(Iterator it=rptElements.iterator();it.hasNext();){
			LtRptElementDTO dto = (LtRptElementDTO)it.next();
			rptElementDAO.createRptElement(dto);
			createRptDisplaySetByRptElement(dto);
		}
		return rptElements;
	}
	
	/**
	 * The new setting takes isdisplay from the element's ismust, level DISPLAY_DETAIL (9), istotal
	 * DISPLAY_SUM_NO (0), order 0, and the current user from the security context.
	 */
	private void createRptDisplaySetByRptElement(LtRptElementDTO rptElement)  throws AppException{
		UserDTO user = getCurrUser(); 
		String elementcode = rptElement.getElementcode();
		LtRptDisplaySetDTO display = new LtRptDisplaySetDTO(0,rptElement.getReportid(),rptElement.getIsmust(),
				LtRptDisplaySetDTO.DISPLAY_DETAIL,LtRptDisplaySetDTO.DISPLAY_SUM_NO,0,elementcode,user.getUserid());
		createRptDisplaySet(display);		
	}
	
	/**
	 * A null or empty input returns a new empty list and leaves stored elements untouched; with no
	 * stored elements, every input is created.
	 */
	public List updateRptElement(int reportid, List rptElements)  throws AppException{
		if(ValidateFmVoucherUtil.isNullOrEmpty(rptElements)){
			return new ArrayList();
		}
		// Read before any insert below, so rows created for id 0 items are not in this list and
		// cannot be deleted as unmatched.
		List oldElements = findElementByReport(reportid);
		if(ValidateFmVoucherUtil.isNullOrEmpty(oldElements))
			createRptElement(rptElements);
		else{//如果同一个elementcode,则不删除不新增，仅重新设置isMust;
			Map rptMap = new HashMap();
			// When two incoming items share an element code, the later one wins in the map.
			for(Iterator it=rptElements.iterator();it.hasNext();){
				LtRptElementDTO dto = (LtRptElementDTO)it.next();
				if(dto.getId()==0)
					createFmRptElement(dto);
				else
					rptMap.put(dto.getElementcode(), dto);
			}
			for(Iterator it=oldElements.iterator();it.hasNext();){
				LtRptElementDTO dto = (LtRptElementDTO)it.next();
				String elementcode = dto.getElementcode();
				LtRptElementDTO dto1 = (LtRptElementDTO)rptMap.get(elementcode);
				// Example: stored codes A and B, incoming A with id 5 and C with id 0. C is
				// inserted with a setting, A takes the incoming ismust and its setting's isdisplay
				// follows, and B is deleted with its setting.
				if(dto1 == null)
					deleteRptElement(dto,elementcode);
				else{
					dto1.copy2(dto);
					updateRptElement(dto);
					LtRptDisplaySetDTO displayDTO = findRptDisplaySet(dto.getReportid(),elementcode);
					if(displayDTO != null){
						displayDTO.setIsdisplay(dto.getIsmust());
						updateRptDisplaySet(displayDTO);
					}
				}
			}
		}
		return rptElements;
	}
	
	public void createFmRptElement(LtRptElementDTO rptElement) throws AppException{
		rptElementDAO.createRptElement(rptElement);
		createRptDisplaySetByRptElement(rptElement);
	}
	
	public List findDisplaySetByReport(int reportid) throws AppException {
		return rptElementDAO.findDisplaySetByReport(reportid);
	}

	public List createRptDisplaySet(List displaySets) throws AppException {
		if(displaySets == null || displaySets.isEmpty()) return null;
		for(Iterator it=displaySets.iterator();it.hasNext();){
			LtRptDisplaySetDTO dto = (LtRptDisplaySetDTO)it.next();
			createRptDisplaySet(dto);
		}
		return displaySets;
	}	
	

	/**
	 * Here an empty list deletes every setting of the report. After a merge, the result is re-read
	 * from storage rather than taken from the input.
	 */
	public List updateRptDisplaySet(int reportid, List rptDisplaySets) throws AppException {
		if(ValidateFmVoucherUtil.isNullOrEmpty(rptDisplaySets)){
			deleteRptDisplaySetByRptid(reportid);
			return new ArrayList();
		}			
		// Fetched before id 0 items are inserted, so they are not treated as stale and deleted.
		List oldDisplaySets = findDisplaySetByReport(reportid);
		if(ValidateFmVoucherUtil.isNullOrEmpty(oldDisplaySets)){
			for(Iterator it=rptDisplaySets.iterator();it.hasNext();){
				LtRptDisplaySetDTO dto1 = (LtRptDisplaySetDTO)it.next();
				createRptDisplaySet(dto1);
			}
			return rptDisplaySets;
		}
		Map rptdisplayMap = new HashMap();
		for(Iterator it1=rptDisplaySets.iterator();it1.hasNext();){
			LtRptDisplaySetDTO dto1 = (LtRptDisplaySetDTO)it1.next();
			if(dto1.getId() == 0){
				createRptDisplaySet(dto1);
			}else
				rptdisplayMap.put(dto1.getElementcode(), dto1);
		}
		for(Iterator it=oldDisplaySets.iterator();it.hasNext();){
			LtRptDisplaySetDTO dto = (LtRptDisplaySetDTO)it.next();
			LtRptDisplaySetDTO dto1 = (LtRptDisplaySetDTO)rptdisplayMap.get(dto.getElementcode());
			if(dto1 == null)
				deleteRptDisplaySet(dto);
			else{
				// Writes the incoming fields, including elementcode and reportid, into the stored
				// row while its id stays.
				dto1.copy2(dto);
				updateRptDisplaySet(dto);
			}
		}
		return findDisplaySetByReport(reportid);
	}


	public void deleteRptElement(LtRptElementDTO element)  throws AppException{
		rptElementDAO.deleteRptElement(element);
	}
	
	public void deleteRptDisplaySet(LtRptDisplaySetDTO displayset) throws AppException{
		rptElementDAO.deleteRptDisplaySet(displayset);
	}
	
	public LtRptDisplaySetDTO findRptDisplaySet(int reportid,String elementcode) throws AppException{
		return rptElementDAO.findRptDisplaySet(reportid,elementcode);
		
	}
	
	
	private void updateRptElement(LtRptElementDTO element)  throws AppException{
		rptElementDAO.updateRptElement(element);
	}
	
	private UserDTO getCurrUser(){
		return SecureUtil.getCurrentUser();
	}
	
	private void createRptDisplaySet(LtRptDisplaySetDTO dto) throws AppException{
		rptElementDAO.createRptDisplaySet(dto);
	}
	
	/**
	 * Deletes the element first, then looks up the setting by the element's report id and the
	 * given code, deleting it only if one exists.
	 */
	public void deleteRptElement(LtRptElementDTO dto,String elementcode) 
			throws AppException{
		deleteRptElement(dto);
		LtRptDisplaySetDTO displayDTO = findRptDisplaySet(dto.getReportid(), elementcode);
		if(displayDTO != null)
			deleteRptDisplaySet(displayDTO);
	}
	
	/**
	 * Removes a report's elements and then its settings.
	 */
	public void deleteRptElementByRptid(int rptid){
		rptElementDAO.deleteRptElement(rptid);
		deleteRptDisplaySetByRptid(rptid);
	}
	
	private void updateRptDisplaySet(LtRptDisplaySetDTO dto) 
	    throws AppException{
		rptElementDAO.updateRptDisplaySet(dto);
	}
	
	private void deleteRptDisplaySetByRptid(int rptid){
		rptElementDAO.deleteRptDisplaySet(rptid);
	}

	public void setRptElementDAO(IRptElementDAO rptElementDAO) {
		this.rptElementDAO = rptElementDAO;
	}

}
