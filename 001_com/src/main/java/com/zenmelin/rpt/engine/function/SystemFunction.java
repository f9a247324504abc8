/*
 * A value counts as empty when it is null or equals the empty string; whitespace does not.
 */
package com.zenmelin.rpt.engine.function;

/**
 * 自定义函数帮助类，主要表现在公式的解析相关的帮助，这里可以自定义一些函数来扩展公式
 *
 */
public class SystemFunction {

	/**
	 * 判断是否为空
	 * @param value
	 * @return
	 */
	public boolean isNull(Object value) {
	    if(value == null || value.equals("")) {
	        return true;
	    } else {
	        return false;
	    }
	}
}
