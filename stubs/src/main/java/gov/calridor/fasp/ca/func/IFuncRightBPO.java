// Stand-in for the financial platform's function-right service.
package gov.calridor.fasp.ca.func;

import gov.calridor.fasp.AppException;

import java.util.List;

public interface IFuncRightBPO {

	/** The menu ids (Integer) the user's roles hold function rights on. */
	List findVaildFuncByUser(Integer userid) throws AppException;
}
