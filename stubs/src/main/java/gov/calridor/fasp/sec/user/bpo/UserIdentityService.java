// Stand-in for the financial platform's sign-in: checks user code and password against the user
// table FASP_T_CAUSER and makes that user the signed-in user of the call.
package gov.calridor.fasp.sec.user.bpo;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.ca.user.UserDTO;
import gov.calridor.fasp.sec.util.SecureUtil;
import gov.calridor.fasp2.sec.syncuserinfo.UserSyncManager;

import java.util.Map;

public class UserIdentityService implements IUserIdentityService, gov.calridor.fasp.sec.datasource.IDatasourceService {

	public UserDTO login(String usercode, String password, String year) throws AppException {
		Map row = usercode == null ? null : UserSyncManager.findUserRow("CODE", usercode);
		if (row == null || password == null || !password.equals(row.get("PASSWORD"))) {
			throw new AppException("0", "用户名或密码错误");
		}
		UserSyncManager.signedIn(usercode, year, null);
		new UserSyncManager().setUser(usercode);
		return SecureUtil.getCurrentUser();
	}

	public void loginaccuser(int accuserid) throws AppException {
		UserDTO user = SecureUtil.getCurrentUser();
		if (user == null) {
			throw new AppException("0", "用户未登录");
		}
		UserSyncManager.signedIn(user.getCode(), null, new Integer(accuserid));
		user.setAccuserid(accuserid);
	}
}
