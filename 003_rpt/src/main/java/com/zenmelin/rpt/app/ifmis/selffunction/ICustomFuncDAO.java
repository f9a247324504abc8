package com.zenmelin.rpt.app.ifmis.selffunction;

import com.zenmelin.rpt.dto.ReportTemplet;

import gov.calridor.fasp.AppException;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 自定义DAO
 */
public interface ICustomFuncDAO {

	/**
	 * 查询所有
	 * 
	 * @throws AppException
	 * @return List
	 */
	List findAll() throws AppException;

	/**
	 * 调用自定义函数
	 * 
	 * @throws AppException
	 */
	Map callFunc(String funcName, Set parameters, ReportTemplet rpd)
			throws AppException;
}
