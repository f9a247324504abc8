// Stand-in for the financial platform's data right: a role given to a user (T_CADATARIGHT).
package gov.calridor.fasp.ca.data;

import java.io.Serializable;

public class DataRightDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int roleid;

	private Integer accreditid;

	public int getRoleid() {
		return roleid;
	}

	public void setRoleid(int roleid) {
		this.roleid = roleid;
	}

	public Integer getAccreditid() {
		return accreditid;
	}

	public void setAccreditid(Integer accreditid) {
		this.accreditid = accreditid;
	}
}
