/*
 * Forwards user lookup and login to the user-sync manager supplied by the AbstractUserSyncProxy
 * base class, returning its results and passing its NoPrivilegeException on unchanged.
 */
package com.zenmelin.rpt.app.ifmis.manage;

import com.zenmelin.framework.cache.exceptions.NoPrivilegeException;
import gov.calridor.fasp.AppException;

import gov.calridor.fasp2.ca.user.dto.UserDTO;
import gov.calridor.fasp2.sec.syncuserinfo.AbstractUserSyncProxy;
import gov.calridor.fasp2.sec.syncuserinfo.UserInfo;

public class RptUserSyncDao extends AbstractUserSyncProxy implements InitRptUserSync {
	
	public UserInfo getUser(String strUserId) throws NoPrivilegeException,
			AppException {
		// Fetches the manager from the superclass on each call rather than caching it in a field.
		return super.getUserSyncManager().getUser(strUserId);
	}
	public String doLogin(UserDTO user, Integer intUserId, String strUserId) throws NoPrivilegeException{
		return super.getUserSyncManager().doLogin(user, intUserId, strUserId);
	}
}
