/*
 * Declares the storage operations for per-user report parameter defaults and for listing reports
 * that have parameters; RptParamsDefaultDAO implements them.
 */
package com.zenmelin.rpt.fm.rpt.rptdefaultvalue;

import java.util.List;

/**
 *
 * <p>
 * 查找、修改用户设置的报表参数默认值
 * </p>
 * 
 */
public interface IRptParamsDefaultDAO
{

    void updateParamsDefault(int rptId, String userid, List paramsDefaults);

    List findRptParamsDefault(int reportid, String userid);
    
    List findRptInformation(String systemcode);
    
    void deleteRptInfomation(int rptid);
}
