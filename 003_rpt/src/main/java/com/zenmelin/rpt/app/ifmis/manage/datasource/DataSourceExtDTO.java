/*
 * Extends the base data-source bean with three untyped lists and two SQL-related strings. Each
 * list starts as an empty ArrayList, so its getter returns null only after a setter is given null.
 */
package com.zenmelin.rpt.app.ifmis.manage.datasource;

import java.util.ArrayList;
import java.util.List;

public class DataSourceExtDTO extends DataSourceDTO {

	private static final long serialVersionUID = -7337510498006582691L;

	/**
	 * This is a raw List, so element types are not checked. The getter returns this same list, so
	 * a caller adding to it changes the DTO.
	 */
	private List resultFields = new ArrayList();

	private List numFields = new ArrayList();

	private List queryCondition = new ArrayList();

	private String dsSql;

	private String dsProcedure;

	public List getNumFields() {
		return numFields;
	}

	public void setNumFields(List numFields) {
		this.numFields = numFields;
	}

	public List getResultFields() {
		return resultFields;
	}

	public void setResultFields(List resultFields) {
		this.resultFields = resultFields;
	}

	public List getQueryCondition() {
		return queryCondition;
	}

	public void setQueryCondition(List queryCondition) {
		this.queryCondition = queryCondition;
	}

	public String getDsSql() {
		return dsSql;
	}

	public void setDsSql(String dsSql) {
		this.dsSql = dsSql;
	}

	public String getDsProcedure() {
		return dsProcedure;
	}

	public void setDsProcedure(String dsProcedure) {
		this.dsProcedure = dsProcedure;
	}

	/**
	 * This static accessor returns this subclass's own serialization id, not the constant declared
	 * in the base class.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
