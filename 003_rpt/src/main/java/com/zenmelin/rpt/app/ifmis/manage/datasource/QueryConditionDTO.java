/*
 * Carries one query condition as plain mutable properties: the data source type and source, the
 * column's code, name and type, a value with its remark, the control type, and whether input is
 * required. It holds no logic, so every getter returns the field as last set. Unset strings come
 * back as null and the required flag as false.
 */
package com.zenmelin.rpt.app.ifmis.manage.datasource;

public class QueryConditionDTO {
	
	/**
	 * 数据源类型
	 */
	private String datasourceType;
	
	/**
	 * 列类型
	 */
	private String columnType;
    
    /**
     * 数据来源
     */
    private String dataSource;
	
	public String getDatasourceType() {
		return datasourceType;
	}
	public void setDatasourceType(String datasourceType) {
		this.datasourceType = datasourceType;
	}
	public String getDataSource() {
		return dataSource;
	}
	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}
	public String getColumnType() {
		return columnType;
	}
    /**
     * 列编码
     */
    private String columnCode;
    /**
     * 列名称
     */
    private String columnName;
    public String getColumnCode() {
        return columnCode;
    }
    public void setColumnCode(String columnCode) {
        this.columnCode = columnCode;
    }
    public String getColumnName() {
        return columnName;
    }
    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }
    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }
    /**
     * 值备注
     */
    private String valueRemark;
    /**
     * 控件类型
     */
    private String controlType;
    /**
     * 是否必须输入
     */
    private boolean isMustInput;
    /**
     * 值
     */
    private String value;
    public String getValueRemark() {
        return valueRemark;
    }
    public void setValueRemark(String valueRemark) {
        this.valueRemark = valueRemark;
    }
    public String getControlType() {
        return controlType;
    }
    public void setControlType(String controlType) {
        this.controlType = controlType;
    }
    public boolean isMustInput() {
        return isMustInput;
    }
    /**
     * Under JavaBeans naming the boolean property is mustInput: it is read through isMustInput()
     * and written here, although the field is called isMustInput.
     */
    public void setMustInput(boolean isMustInput) {
        this.isMustInput = isMustInput;
    }
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
}
