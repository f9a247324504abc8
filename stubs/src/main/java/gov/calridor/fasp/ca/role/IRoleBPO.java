// Stand-in for the financial platform's role service.
package gov.calridor.fasp.ca.role;

import gov.calridor.fasp.AppException;

import java.util.List;

public interface IRoleBPO {

	List findAll() throws AppException;

	RoleDTO find(int roleid) throws AppException;
}
