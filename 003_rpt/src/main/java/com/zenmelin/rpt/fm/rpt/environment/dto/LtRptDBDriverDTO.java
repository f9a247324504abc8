/*
 * Value object for one database driver record, which RptDataSourceDAO loads and lists. It holds a
 * driver name, a type description, a URL template and a default port, keyed by the data-source
 * type id, plus int codes for three database kinds.
 */
package com.zenmelin.rpt.fm.rpt.environment.dto;

import gov.calridor.framework.dto.CommonDTO;

/**
 * 数据库驱动值对象
 */
public class LtRptDBDriverDTO extends CommonDTO{

	private static final long serialVersionUID = -2811237188949826477L;

	/** Oracle */
	public static final int DSTYPE_ORACLE = 1;
	/** MS-SQL */
	public static final int DSTYPE_MSSQL = 2;
	/** DB2 */
	public static final int DSTYPE_DB2 = 3;
	
	/**
	 * Primary key of the record, because RptDataSourceDAO.findDBDriverByDataSourceTypeId passes
	 * its argument straight to get as this id.
	 */
	private Integer datasourcetypeid;
	private String drivername;
	private String datasourcetypespec;
	private String urltemplate;
	private Integer defaultport;
	/**
	 * This is a primitive int, so it reads 0 when never set, while the Integer fields of this
	 * class start as null.
	 */
	private int systemconst;
	
	public Integer getDatasourcetypeid() {
		return datasourcetypeid;
	}
	public void setDatasourcetypeid(Integer datasourcetypeid) {
		this.datasourcetypeid = datasourcetypeid;
	}
	public String getDatasourcetypespec() {
		return datasourcetypespec;
	}
	public void setDatasourcetypespec(String datasourcetypespec) {
		this.datasourcetypespec = datasourcetypespec;
	}
	
	public Integer getDefaultport() {
		return defaultport;
	}
	public void setDefaultport(Integer defaultport) {
		this.defaultport = defaultport;
	}
	public String getDrivername() {
		return drivername;
	}
	public void setDrivername(String drivername) {
		this.drivername = drivername;
	}
	public String getUrltemplate() {
		return urltemplate;
	}
	public void setUrltemplate(String urltemplate) {
		this.urltemplate = urltemplate;
	}
	/**
	 * @return Returns the systemconst.
	 */
	public int getSystemconst() {
		return systemconst;
	}

	/**
	 * @param systemconst The systemconst to set.
	 */
	public void setSystemconst(int systemconst) {
		this.systemconst = systemconst;
	}
}
