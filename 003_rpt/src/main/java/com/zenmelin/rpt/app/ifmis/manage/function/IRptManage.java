/*
 * Report management operations: hide entries of a report list, delete one parameter by id, and
 * restore a report's defaults.
 */
package com.zenmelin.rpt.app.ifmis.manage.function;

import gov.calridor.fasp.AppException;

import java.util.List;

public interface IRptManage {
	public List hidenAccountRpt(List list);
	public void delRptParaById(int paraId);
	public String resetDefault(String rptId) throws AppException;
}
