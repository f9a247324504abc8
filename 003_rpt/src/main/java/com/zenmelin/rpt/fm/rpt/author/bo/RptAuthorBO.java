/*
 * Manages report permission records and works out what permission a user holds on a report.
 * Create, update and delete walk a list of LtRptAuthorDTO and pass each item to the DAO in order.
 * For the current user from SecureUtil, calcUserPurview first looks for a user-type row for that
 * user and report. Only when none exists does it query role-type rows for the user's roles, which
 * come from userBPO. The DAO and the user, role and data-right services are injected through
 * setters and shared by all methods.
 */
package com.zenmelin.rpt.fm.rpt.author.bo;

import com.zenmelin.rpt.fm.rpt.author.dao.IRptAuthorDAO;
import com.zenmelin.rpt.fm.rpt.author.dto.LtRptAuthorDTO;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.ca.data.DataRightDTO;
import gov.calridor.fasp.ca.data.IDataRightBPO;
import gov.calridor.fasp.ca.role.IRoleBPO;
import gov.calridor.fasp.ca.role.RoleDTO;
import gov.calridor.fasp.ca.user.IUserBPO;
import gov.calridor.fasp.ca.user.UserDTO;
import gov.calridor.fasp.sec.util.SecureUtil;
import com.zenmelin.rpt.common.util.DTOUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class RptAuthorBO {
	
	/**
	 * All collaborators start null, so the container must call the matching setter before any
	 * method that uses them runs.
	 */
	IRptAuthorDAO rptAuthorDAO=null;
	IUserBPO userBPO=null;
	IRoleBPO roleBPO=null;
	IDataRightBPO dataBPO = null;
	Logger log = Logger.getLogger(this.getClass().getName());
	
	public void setRptAuthorDAO(IRptAuthorDAO rptAuthorDAO) {
		this.rptAuthorDAO = rptAuthorDAO;
	}
	
	public void setUserBPO(IUserBPO userBPO) {
		this.userBPO = userBPO;
	}
	
	public void setDataBPO(IDataRightBPO dataBPO) {
		this.dataBPO = dataBPO;
	}

	public void setRoleBPO(IRoleBPO roleBPO) {
		this.roleBPO = roleBPO;
	}



	public List findAllRptAuthor() throws AppException {
		return rptAuthorDAO.findAllRptAuthor();
	}

	public LtRptAuthorDTO getRptAuthor(Integer id) throws AppException {
		return rptAuthorDAO.getRptAuthor(id);
	}

	/**
	 * Returns the same list it was given, and null for null or empty input; items are written one
	 * by one, so an exception part way leaves the earlier items already handed to the DAO.
	 */
	public List createRptAuthor(List rptAuthors) throws AppException {
		if(rptAuthors==null || rptAuthors.isEmpty()) return null;
		Iterator itr = rptAuthors.iterator() ;
		while(itr.hasNext()){
			LtRptAuthorDTO dto =(LtRptAuthorDTO) itr.next();
			rptAuthorDAO.createRptAuthor(dto);
		}
		return rptAuthors;
	}

	/**
	 * Same contract as createRptAuthor: the input list is returned, and null or empty input gives
	 * null.
	 */
	public List updateRptAuthor(List rptAuthors) throws AppException {
		if(rptAuthors==null || rptAuthors.isEmpty()) return null;
		Iterator itr = rptAuthors.iterator() ;
		while(itr.hasNext()){
			LtRptAuthorDTO dto =(LtRptAuthorDTO) itr.next();
			rptAuthorDAO.updateRptAuthor(dto);
		}
		return rptAuthors;
	}

	public void deleteRptAuthor(List rptAuthors) throws AppException {
		if(rptAuthors==null || rptAuthors.isEmpty()) return;
		Iterator itr = rptAuthors.iterator() ;
		while(itr.hasNext()){
			LtRptAuthorDTO dto =(LtRptAuthorDTO) itr.next();
			rptAuthorDAO.deleteRptAuthor(dto);
		}
	}
	
	public List findAuthorByDataPurview(Integer reportId) throws AppException{ //按数据权限求用户或角色权限
		return rptAuthorDAO.findRptAuthor(reportId);
	}

	/**
	 * An empty or null row list grants access; otherwise the result depends only on the report's
	 * rows, and is true when the highest authorvalue equals AUTHORVAL_WRITE. Example: rows with
	 * values 1 and 2 give maxVal 2, true only if AUTHORVAL_WRITE is 2. Because maxVal starts at 0,
	 * rows at 0 or below leave it at 0.
	 */
	public boolean checkAuthor(Integer reportId, Integer userId) throws AppException {
		int maxVal=0;
		List list=rptAuthorDAO.findRptAuthor(reportId);
		if(list==null || list.isEmpty()) return true;
		
		Iterator itr=list.iterator();
		while(itr.hasNext()){
			LtRptAuthorDTO dto=(LtRptAuthorDTO)itr.next();
			int authorVal=dto.getAuthorvalue();
			if(authorVal>maxVal){
				maxVal=authorVal;
			}
		}
		
		if(maxVal==LtRptAuthorDTO.AUTHORVAL_WRITE) return true;
		else return false;
	}

	public List findRptAuthorByRptID(Integer rptFmlId) throws AppException {
		return rptAuthorDAO.findRptAuthorByRptID(rptFmlId);
	}

	public List findAllUser() throws AppException {
		return userBPO.findAll();
	}

	public List findAllRole() throws AppException {
		return roleBPO.findAll();
	}
	
	

	/**
	 * Passing null makes findRoleByUserId return data-right entries rather than a user's roles.
	 */
	public List findAllUserAndRole() throws AppException {
		return findRoleByUserId(null);
	}
	
	// 获取当前用户，对表页拥有的权限
	public LtRptAuthorDTO getCurrUserPurview(Integer reportId) throws AppException {
		UserDTO user = SecureUtil.getCurrentUser();
		return this.calcUserPurview(reportId,new Integer(user.getUserid()));
	}
	
	// 获取当前用户，对表页拥有权限值，如果没有获得任何权限返回0
	public int getCurrUserPurviewVal(Integer reportId) throws AppException {
		int purviewVal = 0;
		
		UserDTO user = SecureUtil.getCurrentUser();
		LtRptAuthorDTO dto = this.calcUserPurview(reportId,new Integer(user.getUserid()));
		
		// No matching row in either the user or the role query leaves the value at 0.
		if(dto==null) return purviewVal;
		
		purviewVal = dto.getAuthorvalue();
		return purviewVal;
	}



	/**
	 * 计算某一用户对表页拥有的权限
	 */
	private LtRptAuthorDTO calcUserPurview(Integer reportId, Integer userId) throws AppException {
		// The ids are concatenated straight into the SQL text, and executeQuery receives null as
		// its second argument.
		StringBuffer sb = new StringBuffer(100);
		sb.append("select * from t_rptauthor a where ");
		sb.append(" a.usertype="+LtRptAuthorDTO.TYPE_USER);
		sb.append(" and a.roleoruserid="+userId);
		sb.append(" and a.reportid="+reportId);
		List<HashMap> result = this.rptAuthorDAO.executeQuery(sb.toString(),null);
		Iterator<HashMap> itr = result.iterator();
		LtRptAuthorDTO dto = null;
		
		// A direct user row wins, and only the first one returned is mapped; role rows are
		// consulted only when the user has none.
		if(itr.hasNext()){
			HashMap hm = itr.next();
			dto = (LtRptAuthorDTO) DTOUtil.HashMap2Object(hm, LtRptAuthorDTO.class);
		}else{
			StringBuffer roleSb = new StringBuffer(50);
			roleSb.append("select * from t_rptauthor a where ");
			roleSb.append(" a.usertype="+LtRptAuthorDTO.TYPE_ROLE);
			roleSb.append(" and a.reportid="+reportId);
			
			List roles = this.findRoleByUserId(userId);
			// A user with no roles has no role-based permission, so null is returned before any
			// role query is built.
			if(roles.isEmpty()) return null;
			// The first role opens the bracket and the rest are ORed. Example: roles 5 and 8 give
			// " and (a.roleoruserid=5 or a.roleoruserid=8)".
			for(int i=0;i<roles.size();i++){
				RoleDTO role = (RoleDTO) roles.get(i);
				int roleId = role.getRoleid();
				if(i==0)
					roleSb.append(" and (a.roleoruserid="+roleId);
				else
					roleSb.append(" or a.roleoruserid="+roleId);
			}
			if(!roles.isEmpty()) roleSb.append(")");
			
			List roleTemp = this.rptAuthorDAO.executeQuery(roleSb.toString(),null);
			if(roleTemp==null || roleTemp.isEmpty()) return null;
			// Each row overwrites dto, so when several roles have rows the last row returned is
			// the one kept.
			Iterator iterator = roleTemp.iterator() ;
			while(iterator.hasNext()){
				HashMap rhm = (HashMap) iterator.next();
				dto = (LtRptAuthorDTO) DTOUtil.HashMap2Object(rhm, LtRptAuthorDTO.class);
			}
		}
		return dto;
	}

	/**
	 * 根据用户ID，查询用户所有的角色
	 */
	private List findRoleByUserId(Integer userId) throws AppException {
		// A null userId selects the data-right entries whose accreditid is null, and returns null
		// if dataBPO has none at all. Otherwise it returns the user's roles from userBPO.
		List result = new ArrayList();
		if(userId==null){ // 无用户ID时取未授权的数据权限
			List<DataRightDTO> temp = dataBPO.findAll();
			if(temp==null || temp.isEmpty()) return null;
			for(int i=0;i<temp.size();i++){
				DataRightDTO dr = temp.get(i);
				if(dr.getAccreditid()==null) result.add(dr); 
			}
		}else{
			result = userBPO.findRolesInUser(userId);
		}
		return result;
	}

	public void deleteRptAuthorByIdAndType(Integer idOrRolid, int type) throws AppException {
 		rptAuthorDAO.deleteRptAuthorByIdAndType(idOrRolid,type);
		
	}

	public List findRptAuthorByIdAndType(Integer idOrRolid, int type) throws AppException {
		return rptAuthorDAO.findRptAuthorByIdAndType(idOrRolid,type);
	}

}
