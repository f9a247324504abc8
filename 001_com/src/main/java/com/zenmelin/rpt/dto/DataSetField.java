/*
 * Serializable description of one dataset field: its code, name, source, replacement and extension
 * settings as strings, plus a raw list of related datasets. Identity rests on fieldcode alone
 * through equals and hashCode. Collections that test equality therefore treat two fields with the
 * same code as duplicates, whatever their other values.
 */
package com.zenmelin.rpt.dto;

import java.io.Serializable;
import java.util.List;

public class DataSetField implements Serializable {
	private static final long serialVersionUID = -6999615192850753911L;
	private String fieldcode; // 字段编号

	private String fieldname; // 字段名称

	private String intcol;

	private String datasource; // 字段来源

	private String replaceCode; // 待替换字段

	private String replaceCol; // 替换后字段

	private String isExdend; // 是否是扩展的字段

	private String exdendCode; // 扩展的字段

	private String exdendValue; // 字段值

	private String exdendFeild; // 扩展的Feild标识

	private List relDataSource; // 关联数据集

	public String getDatasource() {
		return datasource;
	}

	// 按字段编号判断相等
	@Override
	public boolean equals(Object arg) {

		// instanceof also accepts subclasses and is false for null, so equals(null) returns false
		// without a separate check.
		if (!(arg instanceof DataSetField)) {
			return false;
		}
		String otherCode = ((DataSetField) arg).getFieldcode();
		// Two fields with null codes are equal, and a field coded "A01" equals any other field
		// coded "A01" even if their names differ.
		return otherCode == null ? fieldcode == null : otherCode.equals(fieldcode);

	}

	@Override
	public int hashCode() {
		// Hashes the same single field that equals compares, so equal objects land in the same
		// bucket; a null code hashes to 0.
		return fieldcode == null ? 0 : fieldcode.hashCode();
	}

	public void setDatasource(String datasource) {
		this.datasource = datasource;
	}

	public String getFieldname() {
		return fieldname;
	}

	public void setFieldname(String fieldname) {
		this.fieldname = fieldname;
	}

	public String getIntcol() {
		return intcol;
	}

	public void setIntcol(String intcol) {
		this.intcol = intcol;
	}

	public List getRelDataSource() {
		return relDataSource;
	}

	public void setRelDataSource(List relDataSource) {
		this.relDataSource = relDataSource;
	}

	public String getReplaceCode() {
		return replaceCode;
	}

	public void setReplaceCode(String replaceCode) {
		this.replaceCode = replaceCode;
	}

	public String getFieldcode() {
		return fieldcode;
	}

	public void setFieldcode(String fieldcode) {
		this.fieldcode = fieldcode;
	}

	public String getExdendCode() {
		return exdendCode;
	}

	public void setExdendCode(String exdendCode) {
		this.exdendCode = exdendCode;
	}

	public String getExdendFeild() {
		return exdendFeild;
	}

	public void setExdendFeild(String exdendFeild) {
		this.exdendFeild = exdendFeild;
	}

	public String getExdendValue() {
		return exdendValue;
	}

	public void setExdendValue(String exdendValue) {
		this.exdendValue = exdendValue;
	}

	public String getIsExdend() {
		return isExdend;
	}

	public void setIsExdend(String isExdend) {
		this.isExdend = isExdend;
	}

	public String getReplaceCol() {
		return replaceCol;
	}

	public void setReplaceCol(String replaceCol) {
		this.replaceCol = replaceCol;
	}

}
