/*
 * Presents one CustomFuncDTO as a report function: the name and description come from the injected
 * DTO, and evaluation is passed to the injected ICustomFuncDAO.
 */
package com.zenmelin.rpt.app.ifmis.selffunction;

import com.zenmelin.rpt.dto.ReportTemplet;
import com.zenmelin.rpt.engine.function.IRptFunction;

import java.util.Map;
import java.util.Set;

/**
 * 自定义函数友好的接口
 */
public class CustomFuncBO implements IRptFunction{
	
	private CustomFuncDTO customfunc;
	
    private ICustomFuncDAO customFuncDAO;
	
	/** 取得自定义函数的说明 */
	public String getDescription(){
		// customfunc must be set before getDescription or getFunctionName is called.
		return customfunc.getDescription();
	}

	/** 自定义函数Function */
	public String getFunctionName() {
		return customfunc.getFuncname();
	}

	/** 得到自定义函数结果集合 */
	public Map callFunction(
	        String funcName, Set parameters, ReportTemplet reportTemplet
	        ) throws Exception {        
	    // Passes the funcName argument, not the DTO's name, to the DAO.
	    return customFuncDAO.callFunc( funcName, parameters, reportTemplet);
	}
	
	public CustomFuncDTO getCustomfunc() {
		return customfunc;
	}

	public void setCustomfunc(CustomFuncDTO customfunc) {
		this.customfunc = customfunc;
	}

    public ICustomFuncDAO getCustomFuncDAO() {
        return customFuncDAO;
    }

    public void setCustomFuncDAO(ICustomFuncDAO customFuncDAO) {
        this.customFuncDAO = customFuncDAO;
    }

}
