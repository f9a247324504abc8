// Stand-in for the financial platform's holder of the signed-in user of this thread.
package gov.calridor.fasp.sec.util;

import gov.calridor.fasp.ca.user.UserDTO;

public class SecureUtil {

	private static final ThreadLocal<UserDTO> currentUser = new ThreadLocal<UserDTO>();

	public static UserDTO getCurrentUser() {
		return currentUser.get();
	}

	/** The signed-in user; its accuserid names the user whose data rights apply. */
	public static UserDTO getAuthUser() {
		return currentUser.get();
	}

	public static void setCurrentUser(UserDTO user) {
		currentUser.set(user);
	}
}
