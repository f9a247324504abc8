// Stand-in for the platform's user-sync base: user look-up and sign-in by token (user code).
package gov.calridor.fasp2.sec.syncuserinfo;

import gov.calridor.fasp.AppException;

public abstract class AbstractUserSyncProxy {

	private final UserSyncManager manager = new UserSyncManager();

	protected UserSyncManager getUserSyncManager() {
		return manager;
	}

	/** Makes the user with this token (user code) the signed-in user of the current call. */
	public void setUser(String code) throws AppException {
		manager.setUser(code);
	}
}
