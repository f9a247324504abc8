package com.zenmelin.rpt.dto;

import java.io.Serializable;

/**
 * Serializable description of one formula parameter. Accessors are final. tablealias starts as an
 * empty string while the other fields start null.
 */
public class ReportParameter implements Serializable {

	private static final long serialVersionUID = -7543544832485194684L;

 /** 公式参数名称 */
 private String parametername;
 /** 公式参数类型 */
 private String parametertype;
 /** 表达式 */
 private String paralabel;
 /** 表名 */
 private String tablename;
 /** 表别名 */
 private String tablealias="";
 /** 取值值域 */
 private String value;

 /**
  * parametername
  * @return	String
  */
 public final String getParametername() {
  return parametername;
 }

 /**
  * parametername
  * @param	parametername String
  */
 public final void setParametername(String parametername) {
  this.parametername = parametername;
 }

 /**
  * parametertype
  * @return	String
  */
 public final String getParametertype() {
  return parametertype;
 }

 /**
  * parametertype
  * @param	parametertype String
  */
 public final void setParametertype(String parametertype) {
  this.parametertype = parametertype;
 }

 /**
  * paralabel
  * @return	String
  */
 public final String getParalabel() {
  return paralabel;
 }

 /**
  * paralabel
  * @param	paralabel String
  */
 public final void setParalabel(String paralabel) {
  this.paralabel = paralabel;
 }

 /**
  * tablename
  * @return	String
  */
 public final String getTablename() {
  return tablename;
 }

 /**
  * tablename
  * @param	tablename String
  */
 public final void setTablename(String tablename) {
  this.tablename = tablename;
 }

 /**
  * tablealias
  * @return	String
  */
 public final String getTablealias() {
  // Returns "" until set, and null only if null was set explicitly.
  return tablealias;
 }

 /**
  * tablealias
  * @param	tablealias String
  */
 public final void setTablealias(String tablealias) {
  this.tablealias = tablealias;
 }

 /**
  * value
  * @return	String
  */
 public final String getValue() {
  return value;
 }

 /**
  * value
  * @param	value String
  */
 public final void setValue(String value) {
  this.value = value;
 }

 
}
