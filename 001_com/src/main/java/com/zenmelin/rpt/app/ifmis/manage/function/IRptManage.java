/*
 * Declares report management operations: filtering a report list, deleting one parameter by id,
 * and restoring a report from its backup.
 */
package com.zenmelin.rpt.app.ifmis.manage.function;

import com.zenmelin.framework.exception.AppException;

import java.util.List;

public abstract interface IRptManage
{
	public abstract List hidenAccountRpt(List list);

	public abstract void delRptParaById(int paramInt);

	public abstract String resetDefault(String reportId)
			throws AppException;
}
