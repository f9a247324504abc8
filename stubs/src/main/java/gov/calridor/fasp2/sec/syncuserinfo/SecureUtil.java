// Stand-in for the platform's (second generation) holder of the signed-in user of this thread.
package gov.calridor.fasp2.sec.syncuserinfo;

import gov.calridor.fasp2.ca.user.dto.UserDTO;

public class SecureUtil {

	private static final ThreadLocal<UserDTO> currentUser = new ThreadLocal<UserDTO>();

	public static UserDTO getCurrentUser() {
		return currentUser.get();
	}

	static void setCurrentUser(UserDTO user) {
		currentUser.set(user);
	}

	// set by the project, read by nothing: not kept
	public static void setUserProvince(String province) {
	}

	public static void setUserYear(String year) {
	}
}
