package com.zenmelin.rpt.app.ifmis.selffunction;

import com.zenmelin.rpt.dto.ReportTemplet;
import com.zenmelin.rpt.engine.function.IRptFunction;

import java.util.Map;
import java.util.Set;

/**
 * Report function backed by one CustomFuncDTO. Its name and description come from that DTO, so
 * setCustomfunc must be called before getFunctionName or getDescription.
 */
public class CustomFuncBO implements IRptFunction{
	/**
	 * 通过DAO执行自定义函数，返回参数与取值的对应关系
	 *
	 * @param sql
	 *            String 函数名
	 * @return Map
	 * @throws Exception
	 */
	public Map callFunction(String sql, Set parameters, ReportTemplet rpd)
			throws Exception {
		// The sql argument is passed on as the function name. The DAO uses it to find which stored
		// procedure to run.
		return this.customFuncDAO.callFunc(sql, parameters, rpd);
	}

	/**
	 * 取得函数的描述
	 * 
	 * @return String
	 */
	public String getDescription() {
		return customfunc.getDescription();
	}

	/**
	 * 取得函数的名称
	 * 
	 * @return String
	 */
	public String getFunctionName() {
		return customfunc.getFuncname();
	}
	/**
	 * @return Returns the customfunc.
	 */
	public CustomFuncDTO getCustomfunc() {
		return customfunc;
	}
	/**
	 * @param customfunc The customfunc to set.
	 */
	public void setCustomfunc(CustomFuncDTO customfunc) {
		this.customfunc = customfunc;
	}
	/**
	 * @return Returns the customFuncDAO.
	 */
	public ICustomFuncDAO getCustomFuncDAO() {
		return customFuncDAO;
	}
	/**
	 * @param customFuncDAO The customFuncDAO to set.
	 */
	public void setCustomFuncDAO(ICustomFuncDAO customFuncDAO) {
		this.customFuncDAO = customFuncDAO;
	}
	
	
	private CustomFuncDTO customfunc;
	private ICustomFuncDAO customFuncDAO;
}
