/*
 * Describes one condition of a query filter. It holds an optional opening bracket, a NOT, the
 * item, an operator, one or two values, a closing bracket and the AND or OR that joins it to the
 * next condition. cloneDTO gives a shallow copy through Object.clone. toString renders only the
 * item, operator and values, leaving out brackets, NOT and the logical operator.
 */
package com.zenmelin.rpt.common.serviceDto;

import gov.calridor.fasp.AppException;

import java.io.Serializable;

public class SQLDTO implements Serializable, Cloneable {

	private static final long serialVersionUID = -3480222424724583515L;
  
	private String lbracket; //左括号  （   GROUP_START
	private String notopr;//非 NOT
	private String item;//项目 字段  异常处理字段  EXCEPTIONROLL

	private String datatype; //数据类型
	private String operator;//操作符
	private String minvalue;//最小值
	private String maxvalue;//最大值
	private String rbracket;//右括号  ）  GROUP_END
	private String logical;//逻辑运算符号	AND，OR
	
	/**
	 * All fields are immutable Strings, so a shallow copy is enough for the two objects to be
	 * changed independently.
	 */
	public SQLDTO cloneDTO() throws AppException{
		try {
			return (SQLDTO) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AppException("222",
					"SQLDTO执行克隆出错", "SQLDTO执行克隆出错", e);
		}
	}
	
	public String getDatatype() {
		return datatype;
	}
	
	public String getLbracket() {
		return lbracket;
	}
	
	public String getItem() {
		return item;
	}
	
	public String getLogical() {
		return logical;
	}
	
	public String getOperator() {
		return operator;
	}
	
	public String getNotopr() {
		return notopr;
	}
	public String getRbracket() {
		return rbracket;
	}
	public String getMaxvalue() {
		return maxvalue;
	}
	
	public void setMaxvalue(String maxvalue) {
		this.maxvalue = maxvalue;
	}
	
	public String getMinvalue() {
		return minvalue;
	}
	
	public void setMinvalue(String minvalue) {
		this.minvalue = minvalue;
	}
	
	public void setRbracket(String rbracket) {
		this.rbracket = rbracket;
	}
	
	public void setOperator(String operator) {
		this.operator = operator;
	}
	
	public void setNotopr(String notopr) {
		this.notopr = notopr;
	}
	
	
	public void setLogical(String logical) {
		this.logical = logical;
	}
	
	public void setLbracket(String lbracket) {
		this.lbracket = lbracket;
	}
	
	public void setItem(String item) {
		this.item = item;
	}
	
	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}
	
	public String toString() {
		// The local copy shadows the field, so a missing operator prints as "=" without changing
		// the object.
		String operator = this.operator;
		if (operator == null) {
			operator = "=";
		}
		// With item "AMT", no operator and minvalue "5" the result is "AMT=5"; adding maxvalue "9"
		// gives "AMT=5,9".
		if(null == this.maxvalue){
			return this.item + operator + this.minvalue;
		}
		return this.item + operator + this.minvalue +"," +this.maxvalue;
	}
	
}
