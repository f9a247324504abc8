/*
 * Holds two service beans fetched once from the application context when the class loads. It also
 * has static helpers that build filter text from the global Application settings and ask the
 * report-manage service for query conditions or group schemes. Both helpers print any service
 * exception and return an empty list instead.
 */
package com.zenmelin.rpt.balance.util;

import com.zenmelin.rpt.acctetc.rm.bpo.IAccountBookManageBPO;
import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.ReportQueryCondDTO;

import gov.calridor.fasp.ca.user.UserDTO;

import java.util.ArrayList;
import java.util.List;

public final class BalanceUtil {

	public static final IAccountBookManageBPO accountBookService = (IAccountBookManageBPO) Main.app
			.getBean("/RPT/ACCTETC/AccountBookService");

	public static final IReportManage reportManageService = (IReportManage) Main.app
			.getBean("ReportManageService");

	private BalanceUtil() {
	}

	public static List getQueryConds(int rptId) {
		String cond = "";
		String hsagency = Application.hsagency;
		// With account book type 999900003, the filter uses hsagency=0 in place of the current
		// agency.
		if (Application.accountbooktype == 999900003) {
			hsagency = "0";
		}
		cond = " and acctsystype = " + Application.acctsystype + " and hsagency=" + hsagency;
		List list = new ArrayList();
		try {
			List l = reportManageService.findQueryCondByRptId(rptId, cond);
			for (int i = 0; i < l.size(); i++) {
				ReportQueryCondDTO dto = (ReportQueryCondDTO) l.get(i);
				// Only conditions whose ishide equals 0 are kept, so hidden conditions never reach
				// the caller.
				if (dto.getIshide() == 0) {
					list.add(dto);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List getGroupList() {
		UserDTO user = Application.user;
		String cond = "";
		cond = cond + " and acctsystype = " + Application.acctsystype;
		// Matches schemes stored for the current user and those stored under userid 0.
		cond = cond + " and (userid=" + user.getUserid()+ " or userid=0)";
		List list = new ArrayList();
		try {
			list = reportManageService.findQueryGroupProByRptId(Application.reportid, cond);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
