// Stand-in for the platform's synchronised user information: the user behind a token.
package gov.calridor.fasp2.sec.syncuserinfo;

import gov.calridor.fasp2.ca.user.dto.UserDTO;

import java.io.Serializable;

public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final UserDTO user;

	public UserInfo(UserDTO user) {
		this.user = user;
	}

	public UserDTO getUser() {
		return user;
	}
}
