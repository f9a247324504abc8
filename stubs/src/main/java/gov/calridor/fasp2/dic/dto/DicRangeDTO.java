// Stand-in for the platform's (second generation) value of a value set (a code row).
package gov.calridor.fasp2.dic.dto;

import java.io.Serializable;

public class DicRangeDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String guid;

	private String code;

	private String name;

	private String superguid;

	private String levelno;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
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

	public String getSuperguid() {
		return superguid;
	}

	public void setSuperguid(String superguid) {
		this.superguid = superguid;
	}

	public String getLevelno() {
		return levelno;
	}

	public void setLevelno(String levelno) {
		this.levelno = levelno;
	}
}
