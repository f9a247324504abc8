/*
 * Implements the integrity checks by delegating every call to the injected DbCheckDAO, which must
 * be set through setDbCheckDAO before any check runs. getCheckResult runs eleven checks in a fixed
 * order and collects their results. Each single-check method forwards one call and returns the
 * DAO's result unchanged.
 */
package com.zenmelin.rpt.app.ifmis.integritycheck;

import com.zenmelin.framework.exception.AppException;
import com.zenmelin.rpt.app.ifmis.integritycheck.dbcheck.DbCheckDAO;

import java.util.ArrayList;
import java.util.List;

public class IntegrityCheckBPOTx implements IIntegrityCheckBPO {

	/**
	 * The DAO performs every check; nothing is cached here, so each call asks the DAO again.
	 */
	private DbCheckDAO dbCheckDAO;

	public void setDbCheckDAO(DbCheckDAO dbCheckDAO) {
		this.dbCheckDAO = dbCheckDAO;
	}

	public List getCheckResult() throws AppException {
		// If any check throws AppException, it propagates and the partially filled list is never
		// returned.
		List result = new ArrayList();

		// The order differs from the interface's declaration order: version, report type id, child
		// type id, public menu, first menu, dictionary table, dictionary column, platform table,
		// column, column type, then purview. Callers that read the list by position depend on this
		// order.
		result.add(dbCheckDAO.checkSystemVersion());
		result.add(dbCheckDAO.checkReportTypeIdIsNull());
		result.add(dbCheckDAO.checkReportChildTypeId());
		result.add(dbCheckDAO.checkReportTypeMenuIdIsPubMenu());
		result.add(dbCheckDAO.checkFirstTypeNotFirstMenu());
		result.add(dbCheckDAO.checkDSTableInDIC());
		result.add(dbCheckDAO.checkDSColumnInDIC());
		result.add(dbCheckDAO.checkPlatFormTableIsExist());
		result.add(dbCheckDAO.checkPlatFormTableColumnIsExist());
		result.add(dbCheckDAO.checkPlatFormTableColumnTypeIsExist());
		result.add(dbCheckDAO.checkPurview());

		return result;
	}

	public ProgramCheckDTO checkSystemVersion() throws AppException {
		return dbCheckDAO.checkSystemVersion();
	}

	public ProgramCheckDTO checkReportTypeIdIsNull() throws AppException {
		return dbCheckDAO.checkReportTypeIdIsNull();
	}

	public ProgramCheckDTO checkFirstTypeNotFirstMenu() throws AppException {
		return dbCheckDAO.checkFirstTypeNotFirstMenu();
	}

	public ProgramCheckDTO checkReportTypeMenuIdIsPubMenu()
			throws AppException {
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

	public ProgramCheckDTO checkPlatFormTableColumnIsExist()
			throws AppException {
		return dbCheckDAO.checkPlatFormTableColumnIsExist();
	}

	public ProgramCheckDTO checkPlatFormTableColumnTypeIsExist()
			throws AppException {
		return dbCheckDAO.checkPlatFormTableColumnTypeIsExist();
	}

	public ProgramCheckDTO checkPurview() throws AppException {
		return dbCheckDAO.checkPurview();
	}

}
