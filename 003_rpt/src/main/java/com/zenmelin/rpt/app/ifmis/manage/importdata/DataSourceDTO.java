package com.zenmelin.rpt.app.ifmis.manage.importdata;

import java.io.Serializable;

/**
 * Data source id, code and name linked to a report through T_LTRPTDSRL. All three stay null when
 * the report has no link row.
 */
public class DataSourceDTO implements Serializable {
	/**
	 * 非主逻辑  主要用于保存数据源ID约束和编码
	 */
	private static final long serialVersionUID = -7105618802701086293L;
	private String dataSourceId;
	private String dataSourceCode;
	/**
	 * Holds the NAME column; accessors keep the same spelling.
	 */
	private String daraSourceName;

	/**
	 * @return the daraSourceName
	 */
	public String getDaraSourceName() {
		return daraSourceName;
	}

	/**
	 * @param daraSourceName
	 *            the daraSourceName to set
	 */
	public void setDaraSourceName(String daraSourceName) {
		this.daraSourceName = daraSourceName;
	}

	/**
	 * @return the dataSourceCode
	 */
	public String getDataSourceCode() {
		return dataSourceCode;
	}

	/**
	 * @param dataSourceCode
	 *            the dataSourceCode to set
	 */
	public void setDataSourceCode(String dataSourceCode) {
		this.dataSourceCode = dataSourceCode;
	}

	/**
	 * @return the dataSourceId
	 */
	public String getDataSourceId() {
		return dataSourceId;
	}

	/**
	 * @param dataSourceId
	 *            the dataSourceId to set
	 */
	public void setDataSourceId(String dataSourceId) {
		this.dataSourceId = dataSourceId;
	}

}
