/*
 * Registry of report functions keyed by upper-cased name, so registration and lookup ignore case.
 * The first function registered under a name stays; a later one with the same name is refused and
 * registerFunction returns false.
 */
package com.zenmelin.rpt.engine.function;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 单元格函数管理容器
 */
public final class RptFunctionContainers implements Serializable {

	private static final long serialVersionUID = 1;
	private Map functions = new HashMap();

	/**
	 * 注册函数,同名无效
	 * @param function
	 * @return
	 */
	public boolean registerFunction(IRptFunction function) {
		if (functions.get(function.getFunctionName().toUpperCase()) == null) {
			functions.put(function.getFunctionName().toUpperCase(), function);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断函数是否存在
	 * @param functionName
	 * @return
	 */
	public boolean existsFunction(String functionName) {
		if (functions.get(functionName.toUpperCase()) == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 获取函数
	 * @param functionName
	 * @return
	 */
	public IRptFunction getFunction(String functionName) {
		return (IRptFunction) functions.get(functionName.toUpperCase());
	}
}
