package com.zenmelin.rpt.app.ifmis.manage.lastinput;

import java.util.List;
import java.util.Map;

/**
 * 类描述：ILastInputValueBPO
 */

public interface ILastInputValueBPO {

	/**
	 * getLastInputValue方法描述:获取上次录入
	 * 
	 * @param rptId
	 * @param userId
	 * @return Map
	 */
	public Map getLastInputValue(int rptId, String userId);

	/**
	 * saveLastInputValue方法描述:记录上次录入
	 * 
	 * @param list
	 * @param rptId
	 */
	public void saveLastInputValue(List list, int rptId);

	/**
	 * getControlTypeValue方法描述:
	 * 
	 * @param rptId
	 * @param PC
	 * @param controlType
	 * @return String
	 */
	public String getControlTypeValue(int rptId, String PC, int controlType);

	/**
	 * This is the same lookup as the three-argument form, with the match also narrowed by the data
	 * source code DSC.
	 */
	public String getControlTypeValue(int rptId, String PC, String DSC,
			int controlType);
}
