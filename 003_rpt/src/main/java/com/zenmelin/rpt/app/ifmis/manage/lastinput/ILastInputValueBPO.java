/*
 * Declares how a report's last-entered query values are read and saved per user.
 * ILastInputValueBPOTx implements it by delegating to LastInputValueBO.
 */
package com.zenmelin.rpt.app.ifmis.manage.lastinput;

import java.util.List;
import java.util.Map;

public interface ILastInputValueBPO {

	public Map getLastInputValue(int rptId,int userId);
    
    public void saveLastInputValue(List lastInputvalueDTOList,int rptId);
    
    public String getControlTypeValue(int rptId,String pmcode,int controlType);
    
    public String getControlTypeValue(int rptId,String pmcode,String dsCode,int controlType);
}
