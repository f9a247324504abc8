/*
 * Service layer that forwards each call unchanged to a ConditionInfoDAO injected through
 * setConditionInfo, adding no logic of its own, so results and defaults come straight from the
 * DAO. The setter must run before any other method, since each one dereferences that field.
 */
package com.zenmelin.rpt.app.ifmis.condition;

import java.util.List;

public class ConditionServiceImpl implements ConditionService {

	private ConditionInfoDAO conditionInfo;

	/**
	 * @param conditionInfo the conditionInfo to set
	 */
	public void setConditionInfo(ConditionInfoDAO conditionInfo) {
		this.conditionInfo = conditionInfo;
	}

	public boolean createConditionInfo(List list) {
		return conditionInfo.createConditionInfo(list);
	}

	public boolean deleteConditionInfoByProId(int proId) {
		return conditionInfo.deleteConditionInfoByProId(proId);
	}

	public List findConditionInfoByUserIdAndRptId(int userId, int rptId) {
		return conditionInfo.findConditionInfoByUserIdAndRptId(userId, rptId);
	}

	public int  createConditionInfo(ConditionDTO condition) {
		return conditionInfo.createConditionInfo(condition);
	}

}
