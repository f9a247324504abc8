package com.zenmelin.rpt.app.ifmis.condition;

import java.io.Serializable;

public class ConditionDetailDTO implements Serializable {

	
	private static final long serialVersionUID = -967000804140304378L;
	private int itemId;
	private int proId;
	private String leftBrackets;
	private String columnCode;
	private String mark;
	private String value;
	private String rightBrackets;
	private String logic;
	private int order;
	
	private String cnValue;
	
	/**
     * @return the columnCode
     */
    public String getColumnCode() {
        return columnCode;
    }
    /**
     * @param columnCode the columnCode to set
     */
    public void setColumnCode(String columnCode) {
        this.columnCode = columnCode;
    }
    /**
	 * @return the itemId
	 */
	public int getItemId() {
		return itemId;
	}
	/**
	 * @param itemId the itemId to set
	 */
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	/**
	 * @return the leftBrackets
	 */
	public String getLeftBrackets() {
		return leftBrackets;
	}
	/**
	 * @param leftBrackets the leftBrackets to set
	 */
	public void setLeftBrackets(String leftBrackets) {
		this.leftBrackets = leftBrackets;
	}
	/**
	 * @return the logic
	 */
	public String getLogic() {
		return logic;
	}
	/**
	 * @param logic the logic to set
	 */
	public void setLogic(String logic) {
		this.logic = logic;
	}
	/**
	 * @return the mark
	 */
	public String getMark() {
		return mark;
	}
	/**
	 * @param mark the mark to set
	 */
	public void setMark(String mark) {
		this.mark = mark;
	}
	/**
	 * @return the order
	 */
	public int getOrder() {
		return order;
	}
	/**
	 * @param order the order to set
	 */
	public void setOrder(int order) {
		this.order = order;
	}
	/**
	 * @return the proId
	 */
	public int getProId() {
		return proId;
	}
	/**
	 * @param proId the proId to set
	 */
	public void setProId(int proId) {
		this.proId = proId;
	}
	/**
	 * @return the rightBrackets
	 */
	public String getRightBrackets() {
		return rightBrackets;
	}
	/**
	 * @param rightBrackets the rightBrackets to set
	 */
	public void setRightBrackets(String rightBrackets) {
		this.rightBrackets = rightBrackets;
	}
	
	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}
	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}
	/**
     * @return the cnValue
     */
    public String getCnValue() {
        return cnValue;
    }
    /**
     * @param cnValue the cnValue to set
     */
    public void setCnValue(String cnValue) {
        this.cnValue = cnValue;
    }
	
	
	
}
