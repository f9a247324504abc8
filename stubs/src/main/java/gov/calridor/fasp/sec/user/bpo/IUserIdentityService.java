// Stand-in for the financial platform's sign-in service (bean "UserAuthService").
package gov.calridor.fasp.sec.user.bpo;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.ca.user.UserDTO;

public interface IUserIdentityService {

	UserDTO login(String usercode, String password, String year) throws AppException;

	void loginaccuser(int accuserid) throws AppException;
}
