/*
 * Carries one data-source record between layers as a serializable bean. Each field is a plain int
 * or String with a matching getter and setter, and no method checks or derives anything. Unset int
 * fields read as 0 and unset String fields as null, so a caller cannot tell an unset number from
 * an explicit 0.
 */
package com.zenmelin.rpt.app.ifmis.manage.datasource;

import java.io.Serializable;

public class  DataSourceDTO  implements Serializable{

	/**
	 * This is the fixed Java serialization version id. Changing it makes instances serialized
	 * earlier fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -5375568554033483436L;
	/**
	 * Setters accept any int, including negatives. Because equals and hashCode are not overridden,
	 * two DTOs with the same datasourceid are still distinct keys in sets and maps.
	 */
	private int datasourceid;
	private int superid;
	private String tablecode;
	private String elementcode;
	private String code;
	private String name;
	private int nodetype;
	private int levelno;
	/**
	 * The class stores isleaf, like isacctds, as an int rather than a boolean and imposes no 0/1
	 * range, so any value set here is returned unchanged.
	 */
	private int isleaf;
	private String guid;
	private int datasourcetype;
	private String remark;
	private int menuid;
	private int isacctds;

	public int getMenuid() {
		return menuid;
	}

	public void setMenuid(int menuid) {
		this.menuid = menuid;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getDatasourceid() {
		return datasourceid;
	}
	public void setDatasourceid(int datasourceid) {
		this.datasourceid = datasourceid;
	}
	public int getDatasourcetype() {
		return datasourcetype;
	}
	public void setDatasourcetype(int datasourcetype) {
		this.datasourcetype = datasourcetype;
	}
	public String getElementcode() {
		return elementcode;
	}
	public void setElementcode(String elementcode) {
		this.elementcode = elementcode;
	}
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public int getIsleaf() {
		return isleaf;
	}
	public void setIsleaf(int isleaf) {
		this.isleaf = isleaf;
	}
	public int getLevelno() {
		return levelno;
	}
	public void setLevelno(int levelno) {
		this.levelno = levelno;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getNodetype() {
		return nodetype;
	}
	public void setNodetype(int nodetype) {
		this.nodetype = nodetype;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getSuperid() {
		return superid;
	}
	public void setSuperid(int superid) {
		this.superid = superid;
	}
	public String getTablecode() {
		return tablecode;
	}
	public void setTablecode(String tablecode) {
		this.tablecode = tablecode;
	}

	public int getIsacctds() {
		return isacctds;
	}

	public void setIsacctds(int isacctds) {
		this.isacctds = isacctds;
	}
}
