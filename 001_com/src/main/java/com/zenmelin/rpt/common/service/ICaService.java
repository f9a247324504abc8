package com.zenmelin.rpt.common.service;

import gov.calridor.fasp.AppException;

import gov.calridor.fasp2.ca.menu.MenuDTO;
import gov.calridor.fasp2.ca.user.dto.UserDTO;

import java.util.List;

public interface ICaService {
	
	/**
	 * 登陆
	 * @param account  账号
	 * @param password 密码
	 * @param ip 客户端ip
	 * @param encryType 加密类型 
	 * @return 用户对象 UserDTO
	 * @throws AppException
	 */
	public UserDTO login(String account,String password,String ip,String encryType) throws AppException;
	
	/**
	 * 根据用户名（登陆账号）找用户对象
	 * @param account
	 * @return
	 * @throws AppException
	 */
	public UserDTO queryUserDTO(String account) throws AppException;
	
	/**
	 * 根据用户ID（主键）找用户对象
	 * @param guid
	 * @return
	 * @throws AppException
	 */
	public UserDTO findUserByGuid(String guid) throws AppException;
	
	/**
	 * 根据用户ID（主键），返回树结构的用户菜单
	 * @param asid 
	 * @param userid
	 * @return
	 * @throws AppException
	 */
	public List<MenuDTO> findAllMenusByAsid(int asid, String userid) throws AppException;
		
	/**
	 * 根据用户ID（主键），返回列表结构的用户菜单
	 * @param userId 
	 * @return
	 * @throws AppException
	 */
	public List<MenuDTO> getFunMenus(String userId) throws AppException;	
	
	
	
	
}
