/*
 * Holds one group level: a field name stored in lower case, the row's value for it, and UPORDER
 * (0, the default) or DOWNORDER.
 */
package com.zenmelin.rpt.engine.dataset;

/**
 * 存储分组字段信息
 */
public class GroupSetDTO {
	public static int UPORDER = 0;
	public static int DOWNORDER = 1;
	private String fieldName;
	private Object fieldVale;
	private int orderType;
	/**
	 * Copies name and order only; fieldVale starts null on the copy.
	 */
	public static GroupSetDTO copyGroupSetDTO(GroupSetDTO old){
		GroupSetDTO news = new GroupSetDTO();
		news.setFieldName(old.getFieldName());
		news.setOrderType(old.getOrderType());
		return news;
	}
	public String getFieldName() {
    	return fieldName;
    }
	public void setFieldName(String fieldName) {
    	// A null name throws NullPointerException.
    	this.fieldName = fieldName.toLowerCase();
    }
	public Object getFieldVale() {
    	return fieldVale;
    }
	public void setFieldVale(Object fieldVale) {
    	this.fieldVale = fieldVale;
    }
	public int getOrderType() {
    	return orderType;
    }
	public void setOrderType(int orderType) {
    	this.orderType = orderType;
    }
	
}
