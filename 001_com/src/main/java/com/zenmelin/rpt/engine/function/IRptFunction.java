package com.zenmelin.rpt.engine.function;

import com.zenmelin.rpt.dto.ReportTemplet;

import java.util.Map;
import java.util.Set;

/**
 * 自定义函数接口
 */
public interface IRptFunction {

	/**
	 * 函数名称，按此名称注册
	 * @return 函数名称
	 */
	public String getFunctionName();
	
	/**
	 * 函数描述，比如说函数的用法
	 * @return 函数描述
	 */
	public String getDescription();
	
	/**
	 * 批量计算函数
	 * @param functionName 函数名称
	 * @param parameters 参数
	 * @param reportTemplet 报表对象
	 * @return 结果为Map对象：<参数，函数结果>
	 */
	public Map callFunction(String functionName, Set parameters, ReportTemplet reportTemplet) throws Exception;
}
