/*
 * Holds one filter condition as a plain bean with no behaviour beyond its getters and setters: the
 * item to filter, a relational operator, the chosen value, a rule-constraint flag and the field's
 * full name.
 */
package com.zenmelin.rpt.fm.rpt.rptdetailquery.dto;

public class LtAccountBalmxFilterDTO {
	/**
	 * The id is a primitive int, so a bean whose id was never set reports 0 rather than null.
	 */
	private int id;
	private String filteritem; 	//过滤项目
	private String opttype; 	//关系运算符，给值运算符，如大于、等于、小于等
	private String value; 	//选择值
	private int isrule; 	//是否规则约束配置
	private String wholename; 	//过滤字段完整名称
	
	public String getFilteritem() {
		return filteritem;
	}

	public void setFilteritem(String filteritem) {
		this.filteritem = filteritem;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIsrule() {
		return isrule;
	}

	public void setIsrule(int isrule) {
		this.isrule = isrule;
	}

	public String getOpttype() {
		return opttype;
	}

	public void setOpttype(String opttype) {
		this.opttype = opttype;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getWholename() {
		return wholename;
	}

	public void setWholename(String wholename) {
		this.wholename = wholename;
	}

}
