/*
 * Passes each condition call straight to the ConditionInfoDAO without extra logic. The DAO must be
 * injected through the setter before any method is called, or the call throws
 * NullPointerException.
 */
package com.zenmelin.rpt.app.ifmis.condition;

import java.util.List;

public class ConditionServiceImpl implements ConditionService {
	private ConditionInfoDAO conditionInfo;

	public void setConditionInfo(ConditionInfoDAO conditionInfo) {
		this.conditionInfo = conditionInfo;
	}

	public boolean createConditionInfo(List list) {	
		return conditionInfo.createConditionInfo(list);
	}

	public boolean deleteConditionInfoByProId(int proId) {
		return conditionInfo.deleteConditionInfoByProId(proId);
	}

	public List findConditionInfoByUserIdAndRptId(String username, int rptId) {
		return conditionInfo.findConditionInfoByUserIdAndRptId(username, rptId);
	}

	public int createConditionInfo(ConditionDTO condition) {
		return conditionInfo.createConditionInfo(condition);
	}

}
