/*
 * Plain serializable bean for a shared report parameter. It holds a name, label, data source type
 * and text, report type, the column and table names used to look up values, a control type and a
 * SQL condition string. It has no logic: each getter returns its field and each setter overwrites
 * it.
 */
package com.zenmelin.rpt.app.ifmis.manage;

import java.io.Serializable;

/**
 * No equals or hashCode is declared, so two instances with identical fields are still distinct as
 * set members or map keys.
 */
public class PubParameterDTO implements Serializable {
	/**
	 * Changing this value makes instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String parametername;
	private String paralabel;
	/**
	 * The Integer fields start as null. Unboxing an unset datasouretype, rpttype or controlType to
	 * int throws NullPointerException.
	 */
	private Integer datasouretype;
	private Integer rpttype;
	private String datasoure;
	private String columnname;
	private String datasourcetable;
	private String idcolumn;
	private String codecolum;
	private String superidcolumn;
	private Integer controlType;
	/**
	 * Stored and returned exactly as set; this class does not parse or alter the text.
	 */
	private String sqlCondition;

	public String getParametername() {
		return parametername;
	}

	public void setParametername(String parametername) {
		this.parametername = parametername;
	}

	public String getParalabel() {
		return paralabel;
	}

	public void setParalabel(String paralabel) {
		this.paralabel = paralabel;
	}

	public Integer getDatasouretype() {
		return datasouretype;
	}

	public void setDatasouretype(Integer datasouretype) {
		this.datasouretype = datasouretype;
	}

	public Integer getRpttype() {
		return rpttype;
	}

	public void setRpttype(Integer rpttype) {
		this.rpttype = rpttype;
	}

	public String getDatasoure() {
		return datasoure;
	}

	public void setDatasoure(String datasoure) {
		this.datasoure = datasoure;
	}

	public String getColumnname() {
		return columnname;
	}

	public void setColumnname(String columnname) {
		this.columnname = columnname;
	}

	public String getDatasourcetable() {
		return datasourcetable;
	}

	public void setDatasourcetable(String datasourcetable) {
		this.datasourcetable = datasourcetable;
	}

	public String getIdcolumn() {
		return idcolumn;
	}

	public void setIdcolumn(String idcolumn) {
		this.idcolumn = idcolumn;
	}

	public String getCodecolum() {
		return codecolum;
	}

	public void setCodecolum(String codecolum) {
		this.codecolum = codecolum;
	}

	public String getSuperidcolumn() {
		return superidcolumn;
	}

	public void setSuperidcolumn(String superidcolumn) {
		this.superidcolumn = superidcolumn;
	}

	public Integer getControlType() {
		return controlType;
	}

	public void setControlType(Integer controlType) {
		this.controlType = controlType;
	}

	public String getSqlCondition() {
		return sqlCondition;
	}

	public void setSqlCondition(String sqlCondition) {
		this.sqlCondition = sqlCondition;
	}
}
