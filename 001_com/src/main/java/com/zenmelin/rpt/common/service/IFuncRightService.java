/*
 * Single lookup contract: an int asid in, a List of rights out.
 */
package com.zenmelin.rpt.common.service;

import gov.calridor.fasp.AppException;

import java.util.List;

public interface IFuncRightService {
	
	//得到用户有效的功能权利
	public List findVaildFuncByUser(int asid)throws AppException;
}
