/*
 * Service contract for reading and maintaining report permission records and for reading the
 * current user's permission on a report. Callers pass lists of LtRptAuthorDTO for batch writes and
 * get raw lists back from the queries.
 */
package com.zenmelin.rpt.fm.rpt.author.bpo;

import com.zenmelin.rpt.fm.rpt.author.dto.LtRptAuthorDTO;

import gov.calridor.fasp.AppException;

import java.util.List;

public interface IRptAuthorBPO {
	public List findAllRptAuthor() throws AppException;
	
	public List findRptAuthorByRptID(Integer rptFmlId) throws AppException; // 根据表页ID，查询权限
	
	public List findAllUser() throws AppException; // 所有用户
	
	public List findAllUserAndRole() throws AppException; // 所有用户和角色
	
	public List findAllRole() throws AppException; // 所有角色

	/**
	 * Looks up a single permission record by its id.
	 */
	public LtRptAuthorDTO getRptAuthor(Integer id) throws AppException;

	public List createRptAuthor(List rptAuthors) throws AppException;

	public List updateRptAuthor(List rptAuthors) throws AppException;

	public void deleteRptAuthor(List rptAuthors) throws AppException;
	
	// 获取当前用户，对表页拥有权限
	public LtRptAuthorDTO getCurrUserPurview(Integer reportId) throws AppException;
	
	// 获取当前用户，对表页拥有权限值，如果没有获得任何权限返回0
	public int getCurrUserPurviewVal(Integer reportId) throws AppException;

	/**
	 * In RptAuthorBPO this goes to RptAuthorBO.findAuthorByDataPurview, which returns every
	 * permission row for the report.
	 */
	public List findRptAuthor(Integer reportId) throws AppException;  //按数据权限多角色数据权限所重
	
	/**
	 * type tells whether idOrRolid is a user id or a role id.
	 */
	public	void deleteRptAuthorByIdAndType(Integer idOrRolid, int type) throws AppException;

	public	List findRptAuthorByIdAndType(Integer idOrRolid, int type) throws AppException;
}
