/*
 * Implements the integrity checks by handing each one straight to the injected DbCheckDAO.
 * getCheckResult calls all eleven DAO checks in a fixed order and collects their results in a new
 * list. Each single-check method returns the one DAO result unchanged. The DAO must be set through
 * setDbCheckDAO before any call.
 */
package com.zenmelin.rpt.app.ifmis.integritycheck;

import com.zenmelin.rpt.app.ifmis.integritycheck.dbcheck.DbCheckDAO;

import gov.calridor.fasp.AppException;

import java.util.ArrayList;
import java.util.List;

/**
 * 完整性检查实现类
 */
public class IntegrityCheckBPOTx implements IIntegrityCheckBPO {
	/**
	 * Injected through the setter; while it is null every method here throws NullPointerException.
	 */
	private DbCheckDAO dbCheckDAO;

	public void setDbCheckDAO(DbCheckDAO dbCheckDAO) {
		this.dbCheckDAO = dbCheckDAO;
	}

	/**
	 * 完整性检查执行方法
	 * 
	 * @return List[ProgramCheckDTO]
	 */

	public List getCheckResult() throws AppException {
		// The order differs from the interface: the child-type and public-menu checks come before
		// the first-type check, so code that reads results by index must follow this order.
		List resultList = new ArrayList();
		// 版本一致性
		resultList.add(dbCheckDAO.checkSystemVersion());
		// 报表TYPEID是否为空
		resultList.add(dbCheckDAO.checkReportTypeIdIsNull());
		// 子类别的父类别ID是否为自身
		resultList.add(dbCheckDAO.checkReportChildTypeId());
		// 报表类型菜单是否为公共菜单
		resultList.add(dbCheckDAO.checkReportTypeMenuIdIsPubMenu());
		// 一级类型不存在一级菜单中
		resultList.add(dbCheckDAO.checkFirstTypeNotFirstMenu());
		// 数据源表是否在数据字典中
		resultList.add(dbCheckDAO.checkDSTableInDIC());
		// 数据源字段是否在数据字典中
		resultList.add(dbCheckDAO.checkDSColumnInDIC());
		// 平台表是否存在
		resultList.add(dbCheckDAO.checkPlatFormTableIsExist());
		// 平台表字段是否存在
		resultList.add(dbCheckDAO.checkPlatFormTableColumnIsExist());
		// 平台表格类型是否正确
		resultList.add(dbCheckDAO.checkPlatFormTableColumnTypeIsExist());
		// 角色相关权限
		resultList.add(dbCheckDAO.checkPurview());
		// An AppException from any one check propagates at once, so no partial list ever reaches
		// the caller.
		return resultList;
	}

	/**
	 * The single-check methods below call the DAO afresh each time and share no state with
	 * getCheckResult.
	 */
	public ProgramCheckDTO checkSystemVersion() throws AppException {
		return dbCheckDAO.checkSystemVersion();
	}

	public ProgramCheckDTO checkReportTypeIdIsNull() throws AppException {
		return dbCheckDAO.checkReportTypeIdIsNull();
	}

	public ProgramCheckDTO checkFirstTypeNotFirstMenu() throws AppException {
		return dbCheckDAO.checkFirstTypeNotFirstMenu();
	}

	public ProgramCheckDTO checkReportTypeMenuIdIsPubMenu() throws AppException {
		return dbCheckDAO.checkReportTypeMenuIdIsPubMenu();
	}

	public ProgramCheckDTO checkReportChildTypeId() throws AppException {
		return dbCheckDAO.checkReportChildTypeId();
	}

	public ProgramCheckDTO checkDSTableInDIC() throws AppException {
		return dbCheckDAO.checkDSTableInDIC();
	}

	public ProgramCheckDTO checkDSColumnInDIC() throws AppException {
		return dbCheckDAO.checkDSColumnInDIC();
	}

	public ProgramCheckDTO checkPlatFormTableIsExist() throws AppException {
		return dbCheckDAO.checkPlatFormTableIsExist();
	}

	public ProgramCheckDTO checkPlatFormTableColumnIsExist() throws AppException {
		return dbCheckDAO.checkPlatFormTableColumnIsExist();
	}

	public ProgramCheckDTO checkPlatFormTableColumnTypeIsExist() throws AppException {
		return dbCheckDAO.checkPlatFormTableColumnTypeIsExist();
	}

	public ProgramCheckDTO checkPurview() throws AppException {
		return dbCheckDAO.checkPurview();
	}
}
