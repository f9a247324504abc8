/*
 * Implements ILastInputValueBPO by passing every call unchanged to the LastInputValueBO set
 * through setLivb. That setter must run before any other method, because the field starts null and
 * every method dereferences it.
 */
package com.zenmelin.rpt.app.ifmis.manage.lastinput;

import java.util.List;
import java.util.Map;

public class ILastInputValueBPOTx implements ILastInputValueBPO {

	private LastInputValueBO livb;

	public void setLivb(LastInputValueBO livb) {
		this.livb = livb;
	}

	public Map getLastInputValue(int rptId, int userId) {
		return livb.getLastInputValue(rptId, userId);
	}

	public void saveLastInputValue(List lastInputvalueDTOList, int rptId) {
		livb.saveLastInputValue(lastInputvalueDTOList, rptId);
	}

	public String getControlTypeValue(int rptId, String pmcode, int controlType) {
		return livb.getControlTypeValue(rptId, pmcode, controlType);
	}

	@Override
	public String getControlTypeValue(int rptId, String pmcode, String dsCode,
			int controlType) {
		return livb.getControlTypeValue(rptId, pmcode, dsCode, controlType);
	}
}
