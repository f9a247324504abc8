/*
 * Contract for saving, loading and clearing per-user default report parameter values, and for
 * listing reports.
 */
package com.zenmelin.rpt.fm.rpt.rptdefaultvalue;

import java.util.List;

public interface IRptParamsDefaultDAO {
	public void updateParamsDefault(int rptid, int userid, List rptparas);
	public List findRptParamsDefault(int rptid,int userid);
	public List findRptInformation(String systemcode);
	public void deleteRptInfomation(int rptid);
}
