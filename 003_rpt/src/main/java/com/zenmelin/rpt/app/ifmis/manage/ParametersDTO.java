/*
 * Holds one report parameter definition as a serializable bean: its id, owning report, name,
 * label, data source settings, required-input flag, control name and value source. Equality and
 * hashing use different fields. equals compares parameterID, reportID and parameterName. hashCode
 * uses only parameterID and caches its result in hashValue, which setParameterID clears.
 */
package com.zenmelin.rpt.app.ifmis.manage;

import java.io.Serializable;

public class ParametersDTO implements Serializable {

	private static final long serialVersionUID = 2016255859586084711L;
	private String parameterID;
	private String reportID;
	private String parameterName;
	private String paralabel;
	private Integer datasourceType;
	private String datasource;
	private Integer ismustInput;
	private String controlName;
	private Integer getValueType;
	private String getValueSource;
	/**
	 * Cached hashCode result, where 0 means not yet computed. The field is not transient, so
	 * default serialization writes it along with the other fields.
	 */
	int hashValue =0 ;

	 public String getControlName() {
			return controlName;
		}

		public void setControlName(String controlName) {
			this.controlName = controlName;
		}

	public String getDatasource() {
		return datasource;
	}

	public void setDatasource(String datasource) {
		this.datasource = datasource;
	}

	public Integer getDatasourceType() {
		return datasourceType;
	}

	public void setDatasourceType(Integer datasourceType) {
		this.datasourceType = datasourceType;
	}

	public String getGetValueSource() {
		return getValueSource;
	}

	public void setGetValueSource(String getValueSource) {
		this.getValueSource = getValueSource;
	}

	public Integer getGetValueType() {
		return getValueType;
	}

	public void setGetValueType(Integer getValueType) {
		this.getValueType = getValueType;
	}

	public Integer getIsmustInput() {
		return ismustInput;
	}

	public void setIsmustInput(Integer ismustInput) {
		this.ismustInput = ismustInput;
	}

	public String getParalabel() {
		return paralabel;
	}

	public void setParalabel(String paralabel) {
		this.paralabel = paralabel;
	}

	public String getParameterID() {
		return parameterID;
	}

	public void setParameterID(String parameterID) {
		this.parameterID = parameterID;
		// Clearing the cache here makes the next hashCode call hash the new id instead of
		// returning the old result.
		this.hashValue = 0;
	}

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public String getReportID() {
		return reportID;
	}

	public void setReportID(String reportID) {
		this.reportID = reportID;
	}

	
	/**
	 * Computed on the first call and kept until parameterID is set again. Example: a null
	 * parameterID gives 17 * 37 + 0 = 629. A result that happens to be 0 is recomputed on every
	 * call.
	 */
	public int hashCode() {
		if (this.hashValue == 0) {
			int result = 17;

			int idValue = getParameterID() == null ? 0 : getParameterID()
				.hashCode();

			// Example: parameterID "a" has String hash 97, so the result is 17 * 37 + 97 = 726.
			result = result * 37 + idValue;

			this.hashValue = result;
		}

		return this.hashValue;
	}

	
	public boolean equals(Object obj) {
		if (obj == null)
			return false;

		// instanceof also accepts subclass instances, and it is false for null, so the null test
		// above only returns early.
		if (!(obj instanceof ParametersDTO))
			return false;

		ParametersDTO other = (ParametersDTO) obj;

		// A field that is null on either side is skipped, not counted as a mismatch. For example,
		// ids "P1"/"P1" with reportIDs null/"R9" compare equal. Only two non-null values that
		// differ make equals return false.
		if ((this.parameterID != null) && (other.parameterID != null) &&
				(!this.parameterID.equals(other.parameterID))) {
			return false;
		}

		if ((this.reportID != null) && (other.reportID != null) &&
				(!this.reportID.equals(other.reportID))) {
			return false;
		}

		if ((this.parameterName != null) && (other.parameterName != null) &&
				(!this.parameterName.equals(other.parameterName))) {
			return false;
		}

		return true;
	}

}
