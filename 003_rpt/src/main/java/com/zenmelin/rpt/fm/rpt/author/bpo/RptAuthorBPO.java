/*
 * Service layer that writes a log entry through LogHelper for every call, then hands the same
 * arguments to RptAuthorBO and returns its result unchanged. Each entry records a module label and
 * an action text. The log call runs before the delegation, so an entry is written even when the
 * delegated call throws. The class adds no checks or transactions of its own.
 */
package com.zenmelin.rpt.fm.rpt.author.bpo;

import com.zenmelin.rpt.fm.rpt.author.bo.RptAuthorBO;
import com.zenmelin.rpt.fm.rpt.author.dto.LtRptAuthorDTO;

import gov.calridor.fasp.AppException;
import gov.calridor.framework.log.LogHelper;

import java.util.List;

public class RptAuthorBPO implements IRptAuthorBPO {
	
	/**
	 * Injected by setRptAuthorBO; every method dereferences it, so it must be set before first
	 * use.
	 */
	RptAuthorBO rptAuthorBO = null;

	
	public void setRptAuthorBO(RptAuthorBO rptAuthorBO) {
		this.rptAuthorBO = rptAuthorBO;
	}
	
	public List findAllRptAuthor() throws AppException {
		LogHelper.log("账务报表权限权限", "报表权限权限查询");
		return rptAuthorBO.findAllRptAuthor();
	}

	public LtRptAuthorDTO getRptAuthor(Integer id) throws AppException {
		LogHelper.log("账务报表权限", "报表权限查询");
		return rptAuthorBO.getRptAuthor(id);
	}

	public List createRptAuthor(List rptAuthors) throws AppException {
		LogHelper.log("账务报表权限", "新增报表权限");
		// Returns the input list after each item is created, or null when the list is null or
		// empty.
		return rptAuthorBO.createRptAuthor(rptAuthors);
	}

	public List updateRptAuthor(List rptAuthors) throws AppException {
		LogHelper.log("账务报表权限", "修改报表权限");
		return rptAuthorBO.updateRptAuthor(rptAuthors);
	}

	public void deleteRptAuthor(List rptAuthors) throws AppException {
		LogHelper.log("账务报表权限", "删除报表权限");
		// Null or empty input still produces a log entry but deletes nothing.
		rptAuthorBO.deleteRptAuthor(rptAuthors);
	}

	public List findAllUser() throws AppException {
		LogHelper.log("账务报表权限", "查询所有的用户");
		return rptAuthorBO.findAllUser();
	}

	public List findAllRole() throws AppException {
		LogHelper.log("账务报表权限", "查询所有的角色");
		return rptAuthorBO.findAllRole();
	}

	public List findRptAuthorByRptID(Integer rptFmlId) throws AppException {
		LogHelper.log("账务报表权限", "查询报表权限");
		return rptAuthorBO.findRptAuthorByRptID(rptFmlId);
	}

	public List findAllUserAndRole() throws AppException {
		LogHelper.log("账务报表权限", "获取所有的拥护和角色");
		// The result is built by RptAuthorBO.findRoleByUserId(null), which yields data-right
		// entries with no accreditid.
		return rptAuthorBO.findAllUserAndRole();
	}

	public LtRptAuthorDTO getCurrUserPurview(Integer reportId) throws AppException {
		LogHelper.log("账务报表权限", "获取当前用户对该报表的权限");
		// Returns null when the current user has neither a direct row nor a role row for the
		// report.
		return rptAuthorBO.getCurrUserPurview(reportId);
	}

	public int getCurrUserPurviewVal(Integer reportId) throws AppException {
		LogHelper.log("账务报表权限", "获取当前用户对该报表的最大权限");
		// Returns the authorvalue of the resolved row, or 0 when none is found.
		return rptAuthorBO.getCurrUserPurviewVal(reportId);
	}

	public List findRptAuthor(Integer reportId) throws AppException {
		LogHelper.log("账务报表权限", "根据角色或用户ID查询报表权限");
		// The interface method name maps to findAuthorByDataPurview here, which returns every
		// permission row for the report.
		return rptAuthorBO.findAuthorByDataPurview(reportId);
	}

	public void deleteRptAuthorByIdAndType(Integer idOrRolid, int type) throws AppException {
		LogHelper.log("账务报表权限", "删除报表权限");
		rptAuthorBO.deleteRptAuthorByIdAndType(idOrRolid,type);
	}

	public List findRptAuthorByIdAndType(Integer idOrRolid, int type) throws AppException {
		LogHelper.log("账务报表权限", "查询报表权限");
		return rptAuthorBO.findRptAuthorByIdAndType(idOrRolid,type);
	}
}
