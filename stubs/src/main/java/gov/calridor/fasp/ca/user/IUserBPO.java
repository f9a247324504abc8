// Stand-in for the financial platform's user service.
package gov.calridor.fasp.ca.user;

import gov.calridor.fasp.AppException;

import java.util.List;

public interface IUserBPO {

	List findAll() throws AppException;

	List findRolesInUser(Integer userid) throws AppException;
}
