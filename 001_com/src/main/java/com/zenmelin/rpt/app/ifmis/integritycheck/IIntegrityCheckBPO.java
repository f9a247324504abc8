/*
 * Declares integrity checks over the report configuration and its platform tables: getCheckResult
 * gathers all results, and each other method runs a single check and returns its ProgramCheckDTO.
 */
package com.zenmelin.rpt.app.ifmis.integritycheck;

import com.zenmelin.framework.exception.AppException;

import java.util.List;

public interface IIntegrityCheckBPO {

	/**
	 * The returned list holds one result per check; the order is left to the implementation.
	 */
	public List getCheckResult() throws AppException;

	public ProgramCheckDTO checkSystemVersion() throws AppException;

	public ProgramCheckDTO checkReportTypeIdIsNull() throws AppException;

	public ProgramCheckDTO checkFirstTypeNotFirstMenu() throws AppException;

	public ProgramCheckDTO checkReportTypeMenuIdIsPubMenu()
			throws AppException;

	public ProgramCheckDTO checkReportChildTypeId() throws AppException;

	public ProgramCheckDTO checkDSTableInDIC() throws AppException;

	public ProgramCheckDTO checkDSColumnInDIC() throws AppException;

	public ProgramCheckDTO checkPlatFormTableIsExist() throws AppException;

	public ProgramCheckDTO checkPlatFormTableColumnIsExist()
			throws AppException;

	public ProgramCheckDTO checkPlatFormTableColumnTypeIsExist()
			throws AppException;

	public ProgramCheckDTO checkPurview() throws AppException;

}
