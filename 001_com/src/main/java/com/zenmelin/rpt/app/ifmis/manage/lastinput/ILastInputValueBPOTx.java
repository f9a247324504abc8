package com.zenmelin.rpt.app.ifmis.manage.lastinput;

import java.util.List;
import java.util.Map;

/**
 * Every call is passed unchanged to LastInputValueBO. This class holds no state beyond the
 * injected livb.
 */
public class ILastInputValueBPOTx implements ILastInputValueBPO {
	private LastInputValueBO livb;

	/**
	 * livb must be set before any call, or every method throws NullPointerException.
	 */
	public void setLivb(LastInputValueBO livb) {
		this.livb = livb;
	}

	/**
	 * getLastInputValue方法描述:获取上次录入
	 * 
	 * @param rptId
	 * @param userId
	 * @return Map
	 */
	public Map getLastInputValue(int rptId, String userId) {
		return livb.getLastInputValue(rptId, userId);
	}

	/**
	 * saveLastInputValue方法描述:记录上次录入
	 * 
	 * @param list
	 * @param rptId
	 */
	public void saveLastInputValue(List list, int rptId) {
		livb.saveLastInputValue(list, rptId);
	}

	/**
	 * getControlTypeValue方法描述:
	 * 
	 * @param rptId
	 * @param PC
	 * @param controlType
	 * @return String
	 */
	public String getControlTypeValue(int rptId, String PC, int controlType) {
		return livb.getControlTypeValue(rptId, PC, controlType);
	}

	public String getControlTypeValue(int rptId, String PC, String DSC,
			int controlType) {
		return livb.getControlTypeValue(rptId, PC, DSC, controlType);
	}
}
