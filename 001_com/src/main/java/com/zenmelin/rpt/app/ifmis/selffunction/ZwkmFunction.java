/*
 * Implements the ZWKM report function, passing evaluation to ZwkmFunctionDAO. updateParamsDefault
 * turns a report's submitted parameter values into per-user default-value records and saves them
 * through RptManagerBPO. Both collaborators are injected through setters and must be set before
 * use.
 */
package com.zenmelin.rpt.app.ifmis.selffunction;

import com.zenmelin.framework.exception.AppException;
import com.zenmelin.rpt.common.util.RptUtil;
import com.zenmelin.rpt.dto.ReportParameter;
import com.zenmelin.rpt.dto.ReportTemplet;
import com.zenmelin.rpt.engine.function.IRptFunction;
import com.zenmelin.rpt.fm.rpt.rptdefaultvalue.LtRptParamsDefaultDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.bpo.RptManagerBPO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * "账务科目"自定义函数。
 */

public class ZwkmFunction implements IRptFunction {
    
    private ZwkmFunctionDAO zwkmFunctionDAO = null;  
    
    RptManagerBPO rptManagerBPO = null;
    /**
     * 将查询到的结果集返回
     * @param funcName
     * @param parameters
     * @param reportTemplet
     * @return Map 
     * @throws Exception
     */
    public Map callFunction(String funcName, Set parameters, ReportTemplet reportTemplet) throws Exception {
        
        // Returns the DAO's parameter-to-value map; a null or empty parameter set yields an empty
        // map without any database work.
        return zwkmFunctionDAO.findAccountBalanceReport(funcName,parameters, reportTemplet);
    }

    public String getDescription() {  
        return "账务科目";
    }

    public String getFunctionName() {
        return "ZWKM";
    }

    public final ZwkmFunctionDAO getZwkmFunctionDAO() {
        return zwkmFunctionDAO;
    }

    public final void setZwkmFunctionDAO(ZwkmFunctionDAO zwkmFunctionDAO) {
        this.zwkmFunctionDAO = zwkmFunctionDAO;
    }
    
    /**
     * 此方法为设置查询函数的默认值
     * @param reportid Integer 报表主键
     * @param paramlist List 参数列表
     * @throws AppException
     */
    public void updateParamsDefault(Integer reportid, List paramlist) throws AppException {
        // A null or empty list returns at once, so RptManagerBPO is not called and stored defaults
        // are left as they are.
        if(paramlist == null || paramlist.size() <= 0)
            return;
        
        List paramsdefaultlist = new ArrayList();
        // The current user id is read once, stamped on every record, and also passed to
        // RptManagerBPO.
        String userid = RptUtil.getCurrentUserid();
        for(int i=0; i<paramlist.size(); i++){
            ReportParameter param = (ReportParameter)paramlist.get(i);
            String value = param.getValue();
            value = (value != null) ? value.trim():"";
            // After trimming, and with null treated as empty, a value with a comma after its first
            // character is split into one record per piece; for example 'a,b' gives records 'a'
            // and 'b', while ',a' has its comma at index 0 and is saved whole.
            if(value != "" && value.indexOf(",") >= 1){
                // 分割成字符数组
                String[] values = value.split(",");
                for(int index = 0; index < values.length; index++){
                    // 多值参数每个值保存一条默认值
                    LtRptParamsDefaultDTO paramsdefaultDTO = new LtRptParamsDefaultDTO();
                    paramsdefaultDTO.setParametername(param.getParametername());
                    paramsdefaultDTO.setMvalue(values[index]);
                    paramsdefaultDTO.setReportid(reportid);
                    paramsdefaultDTO.setUserid(userid);
                    paramsdefaultlist.add(paramsdefaultDTO);
                }
            }else{
                // 设置参数默认值
                LtRptParamsDefaultDTO paramsdefaultDTO = new LtRptParamsDefaultDTO();
                paramsdefaultDTO.setParametername(param.getParametername());
                paramsdefaultDTO.setMvalue(value);
                paramsdefaultDTO.setReportid(reportid);
                paramsdefaultDTO.setUserid(userid);
                paramsdefaultlist.add(paramsdefaultDTO);
            }
        }
        
        // 持久化到数据库
        rptManagerBPO.updateParamsDefault(reportid, userid, paramsdefaultlist);
    }

    public final RptManagerBPO getRptManagerBPO() {
        return rptManagerBPO;
    }

    public final void setRptManagerBPO(RptManagerBPO rptManagerBPO) {
        this.rptManagerBPO = rptManagerBPO;
    }

}
