// Stand-in for the financial platform's menu service (bean "menu").
package gov.calridor.fasp.ca.menu;

import gov.calridor.fasp.AppException;

import java.util.List;

public interface IMenuBPO {

	MenuDTO findMenubyMenuid(int menuid) throws AppException;

	List findMenuForUser(byte appsystem, int userid) throws AppException;

	/** Stores a new menu and sets its new menu id on the object. */
	void create(MenuDTO menu) throws AppException;

	void update(MenuDTO menu) throws AppException;

	void delete(MenuDTO menu) throws AppException;
}
