/*
 * Implements ICaService by passing each call straight to the platform user service (login,
 * queryUserDTO, findUserByGuid) or menu service (findAllMenusByAsid, getFunMenus), with no checks
 * or conversion of its own. Both services are fetched from ServiceFactory when a CaService is
 * constructed, so results and AppExceptions come back exactly as those services produce them.
 */
package com.zenmelin.rpt.common.service;

import gov.calridor.fasp.AppException;
import com.zenmelin.framework.util.ServiceFactory;

import gov.calridor.fasp2.ca.menu.MenuDTO;
import gov.calridor.fasp2.ca.menu.service.IMenuService;
import gov.calridor.fasp2.ca.user.dto.UserDTO;
import gov.calridor.fasp2.ca.user.service.IUserService;

import java.util.List;

public class CaService implements ICaService {

	private IUserService userService = (IUserService)ServiceFactory.getBean("fasp2.ca.user.service");
	
	private IMenuService menuService = (IMenuService)ServiceFactory.getBean("fasp2.ca.menu.service");
	
	public UserDTO login(String account, String password, String ip,String encryType) throws AppException {
		return userService.login(account,password,ip,encryType);
	}
	
	public UserDTO queryUserDTO(String account) throws AppException{
		return userService.queryUserDTO(account);
	}

	public UserDTO findUserByGuid(String guid) throws AppException {
		return userService.findUserByGuid(guid);
	}
	
	public List<MenuDTO> findAllMenusByAsid(int asid, String userid)
		throws AppException {
		return menuService.findAllMenusByAsid(asid,userid);
	}

	public List<MenuDTO> getFunMenus(String userId)	throws AppException {
			return menuService.getFunMenus(userId);
	}
}
