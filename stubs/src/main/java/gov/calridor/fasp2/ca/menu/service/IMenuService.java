// Stand-in for the platform's (second generation) menu service (no implementation is wired).
package gov.calridor.fasp2.ca.menu.service;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp2.ca.menu.MenuDTO;

import java.util.List;

public interface IMenuService {

	MenuDTO find(String guid) throws AppException;

	List<MenuDTO> findAllMenusByAsid(int asid, String userid) throws AppException;

	List<MenuDTO> getFunMenus(String userid) throws AppException;
}
