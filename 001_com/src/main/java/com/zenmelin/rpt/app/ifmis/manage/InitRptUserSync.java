/*
 * Declares fetching and setting a user by code and logging a user in. Its AppException is the
 * gov.calridor.fasp type, not the framework's, and doLogin declares only NoPrivilegeException.
 */
package com.zenmelin.rpt.app.ifmis.manage;

import com.zenmelin.framework.cache.exceptions.NoPrivilegeException;
import gov.calridor.fasp.AppException;

import gov.calridor.fasp2.ca.user.dto.UserDTO;
import gov.calridor.fasp2.sec.syncuserinfo.UserInfo;

public interface InitRptUserSync {

	UserInfo getUser(String code) throws NoPrivilegeException, AppException;

	void setUser(String code) throws AppException;

	String doLogin(UserDTO user, Integer disabled,String loginAddr) throws NoPrivilegeException;

}
