// Stand-in for the platform's (second generation) value of a value set (a code row).
package gov.calridor.fasp2.dic.dto;

import java.io.Serializable;
import java.util.HashMap;

/** A map of its properties by lower-case name: the report engine reads "code" and "name" with get. */
public class DicRangeDTO extends HashMap implements Serializable {

	private static final long serialVersionUID = 1L;

	public String getGuid() {
		return (String) get("guid");
	}

	public void setGuid(String guid) {
		put("guid", guid);
	}

	public String getCode() {
		return (String) get("code");
	}

	public void setCode(String code) {
		put("code", code);
	}

	public String getName() {
		return (String) get("name");
	}

	public void setName(String name) {
		put("name", name);
	}

	public String getSuperguid() {
		return (String) get("superguid");
	}

	public void setSuperguid(String superguid) {
		put("superguid", superguid);
	}

	public String getLevelno() {
		return (String) get("levelno");
	}

	public void setLevelno(String levelno) {
		put("levelno", levelno);
	}
}
