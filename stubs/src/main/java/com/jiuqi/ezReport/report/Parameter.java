// Stands in for the ezReport engine (com.jiuqi), written from its callers in this project.
package com.jiuqi.ezReport.report;

/** A report parameter: a name, a data type (1 boolean, 3 float, 5/7/8 integer, 6 string) and a text value. */
public class Parameter {
	private String name;
	private int dataType = 6;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isNull() {
		return value == null || value.length() == 0;
	}

	public boolean getBoolean() {
		return Boolean.valueOf(value.trim()).booleanValue() || "1".equals(value.trim());
	}

	public double getDouble() {
		return Double.parseDouble(value.trim());
	}

	public int getInt() {
		return Integer.parseInt(value.trim());
	}
}
