package com.zenmelin.rpt.app.ifmis.condition;

import java.util.List;

public interface ConditionInfoDAO {

	/**
	 * @param userId
	 * @param rptId
	 */
	public abstract List findConditionInfoByUserIdAndRptId(int userId,int rptId);

	/**
	 * @param list
	 */
	public abstract boolean createConditionInfo(List list);

	/**
	 * @param proId
	 */
	public abstract boolean deleteConditionInfoByProId(int proId);
	/**
	 * @param condition
	 */
	public int createConditionInfo(ConditionDTO condition);

}
