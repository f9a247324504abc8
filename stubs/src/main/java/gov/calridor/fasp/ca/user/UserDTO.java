// Stand-in for the financial platform's user (type 2: super user).
package gov.calridor.fasp.ca.user;

import java.io.Serializable;

public class UserDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int userid;

	private String code;

	private String name;

	private int type;

	private int accuserid;

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** The user whose data rights apply (see IUserIdentityService.loginaccuser). */
	public int getAccuserid() {
		return accuserid;
	}

	public void setAccuserid(int accuserid) {
		this.accuserid = accuserid;
	}
}
