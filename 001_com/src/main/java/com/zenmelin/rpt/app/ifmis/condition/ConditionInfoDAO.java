package com.zenmelin.rpt.app.ifmis.condition;

import java.util.List;

/**
 * 条件信息DAO,条件信息的增删改查
 * 
 */
public interface ConditionInfoDAO {
	/**
	 * 根据用户和所选报表去获取对应条件配置信息(条件编号，条件名称)
	 * @param userId  用户编号
	 * @param rptId  报表编号
	 * @return ConditionDTO组成的List
	 */
	public List findConditionInfoByUserIdAndRptId(String userId, int rptId);
	
	/**
	 * 根据条件配置列表去新增或更新条件配置
	 * @param conditionList ConditionDTO组成的list
	 * @return true
	 */
	public boolean createConditionInfo(List conditionList);
	
	/**
	 * 根据条件配置表来新增或更新条件配置
	 * @param condition 条件配置
	 * @return proid
	 * 
	 */
	public int createConditionInfo(ConditionDTO condition);
	
	/**
	 * 根据条件ID,删除条件配置
	 * @param proId  条件编号
	 * @return true 成功   false 失败
	 */
	public boolean deleteConditionInfoByProId(int proId);

}
