// Stand-in for the platform's (second generation) menu entry.
package gov.calridor.fasp2.ca.menu;

import java.io.Serializable;

public class MenuDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String guid;

	private String parentid;

	private String name;

	private String appid;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAppid() {
		return appid;
	}
}
