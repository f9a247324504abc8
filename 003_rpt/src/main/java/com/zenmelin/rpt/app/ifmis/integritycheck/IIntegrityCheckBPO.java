/*
 * Declares the integrity checks: getCheckResult runs the whole set and returns a list of results,
 * and each other method runs one check and returns a single ProgramCheckDTO, reporting failures as
 * AppException.
 */
package com.zenmelin.rpt.app.ifmis.integritycheck;

import gov.calridor.fasp.AppException;

import java.util.List;

/**
 * 完整性检查BPO接口
 */
public interface IIntegrityCheckBPO {

	/**
	 * 完整性检查执行方法
	 * 
	 * @return List[ProgramCheckDTO]
	 */
	public List getCheckResult() throws AppException;

	/**
	 * 数据库版本一致性检查
	 */
	public ProgramCheckDTO checkSystemVersion() throws AppException;

	/**
	 * 一级类别，二级类别是否有归属 类型未定义
	 */
	public ProgramCheckDTO checkReportTypeIdIsNull() throws AppException;

	/**
	 * 一级类型不存在一级菜单中
	 */
	public ProgramCheckDTO checkFirstTypeNotFirstMenu() throws AppException;

	/**
	 * 是否为引用公共菜单的报表类型而没有删除实例中对应报表根据
	 */
	public ProgramCheckDTO checkReportTypeMenuIdIsPubMenu() throws AppException;

	/**
	 * 子类别的父类别为自身
	 */
	public ProgramCheckDTO checkReportChildTypeId() throws AppException;

	/**
	 * Checks data-source tables against the data dictionary; checkDSColumnInDIC below does the
	 * same for data-source columns.
	 */
	public ProgramCheckDTO checkDSTableInDIC() throws AppException;

	public ProgramCheckDTO checkDSColumnInDIC() throws AppException;

	/**
	 * 平台表是否存在
	 */
	public ProgramCheckDTO checkPlatFormTableIsExist() throws AppException;

	/**
	 * 平台表字段是否存在
	 */
	public ProgramCheckDTO checkPlatFormTableColumnIsExist() throws AppException;

	/**
	 * 平台表格类型是否正确
	 */
	public ProgramCheckDTO checkPlatFormTableColumnTypeIsExist() throws AppException;

	/**
	 * 角色相关权限
	 */
	public ProgramCheckDTO checkPurview() throws AppException;
}
