/*
 * Describes one data source a report can connect to: name, driver, URL and credentials, plus a
 * type flag telling a designer whether it is the system default or a registered source.
 */
package com.zenmelin.rpt.fm.rpt.environment.dto;

import gov.calridor.framework.dto.CommonDTO;

/**
 * 报表注册数据源值对象。jqdstype 不入库，只标明给设计器的数据源是系统默认数据源还是注册数据源。
 */
public class LtRptDataSourceDTO extends CommonDTO{

	private static final long serialVersionUID = 5290113187214486907L;

	/** 系统默认数据源的名称，与报表数据集定义中的 sysconn 一致 */
	public static final String DEFAULT_DATASOUCENAME = "sysconn";
	/** 系统默认数据源 */
	public static final int DEFAULT_DATASOURCETYPE = 0;
	/** 注册数据源 */
	public static final int REGISTER_DATASOURCETYPE = 1;

	private Integer datasourceid;
	private String datasourcename;
	/**
	 * The driver is held as a reference to a LtRptDBDriverDTO and is null until set.
	 */
	private LtRptDBDriverDTO dbdriver;
	private String url;
	private String userid;
	private String userpwd;
	/**
	 * An int starts at 0, which equals DEFAULT_DATASOURCETYPE, so an instance whose type is never
	 * set reads as the system default source; setJqdstype(REGISTER_DATASOURCETYPE) marks it as
	 * registered.
	 */
	private int jqdstype;

	public Integer getDatasourceid() {
		return datasourceid;
	}
	public void setDatasourceid(Integer datasourceid) {
		this.datasourceid = datasourceid;
	}
	public String getDatasourcename() {
		return datasourcename;
	}
	public void setDatasourcename(String datasourcename) {
		this.datasourcename = datasourcename;
	}
	public LtRptDBDriverDTO getDbdriver() {
		return dbdriver;
	}
	public void setDbdriver(LtRptDBDriverDTO dbdriver) {
		this.dbdriver = dbdriver;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUserpwd() {
		return userpwd;
	}
	public void setUserpwd(String userpwd) {
		this.userpwd = userpwd;
	}
	public int getJqdstype() {
		return jqdstype;
	}
	public void setJqdstype(int jqdstype) {
		this.jqdstype = jqdstype;
	}
}
