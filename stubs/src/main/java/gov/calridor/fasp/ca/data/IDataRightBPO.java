// Stand-in for the financial platform's data-right service.
package gov.calridor.fasp.ca.data;

import gov.calridor.fasp.AppException;

import java.util.List;

public interface IDataRightBPO {

	List<DataRightDTO> findAll() throws AppException;

	List findAllByUser(int userid) throws AppException;

	/** The where clause (over alias) that limits rows to the user's data rights under the menu. */
	String findUserDataRightByMenu(int menuid, int userid, char type, String alias) throws AppException;

	String findUserDataRightByMenu2(int menuid, int userid, String alias, String tablecode) throws AppException;

	List getCodeByElementCodeAndFilter(int userid, int menuid, String elementcode, String filter)
			throws AppException;

	List obtainUserElementIdDataRight(int userid, int tableclassid, String filter) throws AppException;
}
