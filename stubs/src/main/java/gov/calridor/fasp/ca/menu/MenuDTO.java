// Stand-in for the financial platform's menu (table T_PUBMENU; system, deploy and right flags are
// not kept).
package gov.calridor.fasp.ca.menu;

import java.io.Serializable;

public class MenuDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int menuid;

	private Integer parentid;

	private String code;

	private String name;

	private Integer levelno;

	private Integer isleaf;

	private Integer status;

	private String tablecode;

	public int getMenuid() {
		return menuid;
	}

	public void setMenuid(int menuid) {
		this.menuid = menuid;
	}

	public Integer getParentid() {
		return parentid;
	}

	public void setParentid(Integer parentid) {
		this.parentid = parentid;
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

	public Integer getLevelno() {
		return levelno;
	}

	public void setLevelno(Integer levelno) {
		this.levelno = levelno;
	}

	public Integer getIsleaf() {
		return isleaf;
	}

	public void setIsleaf(Integer isleaf) {
		this.isleaf = isleaf;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	// set by the project, read by nothing: not kept
	public void setAppsystem(byte appsystem) {
	}

	public void setDeploytag(byte deploytag) {
	}

	public void setRighttag(byte righttag) {
	}

	public void setElementcode(String elementcode) {
	}

	public String getTablecode() {
		return tablecode;
	}

	public void setTablecode(String tablecode) {
		this.tablecode = tablecode;
	}
}
