// Stand-in for the platform's (second generation) holder of the signed-in user of this thread.
package gov.calridor.fasp2.sec.syncuserinfo;

import gov.calridor.fasp2.ca.user.dto.UserDTO;

public class SecureUtil {

	private static final ThreadLocal<UserDTO> currentUser = new ThreadLocal<UserDTO>();

	private static final ThreadLocal<String> userProvince = new ThreadLocal<String>();

	private static final ThreadLocal<String> userYear = new ThreadLocal<String>();

	public static UserDTO getCurrentUser() {
		return currentUser.get();
	}

	static void setCurrentUser(UserDTO user) {
		currentUser.set(user);
	}

	public static void setUserProvince(String province) {
		userProvince.set(province);
	}

	public static void setUserYear(String year) {
		userYear.set(year);
	}
}
