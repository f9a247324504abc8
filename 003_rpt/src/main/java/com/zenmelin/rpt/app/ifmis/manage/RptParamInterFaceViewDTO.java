/*
 * Holds the settings of one report parameter's input control as a serializable bean: identifiers,
 * a data source, field names, position and size, a default, bounds and several flags, with many
 * code values sitting beside a separate text field whose name ends in "name". Every field is read
 * and written only through its own getter and setter, with no validation, conversion or
 * cross-field logic. Any rule about the values is therefore kept by the code that fills and reads
 * the object. Most numbers are Integer wrappers and stay null until set; sqlSign alone is a
 * primitive int.
 */
package com.zenmelin.rpt.app.ifmis.manage;

import java.io.Serializable;

/**
 * Implements Serializable, so Java serialization writes and restores every non-static field
 * declared below, nulls included.
 */
public class RptParamInterFaceViewDTO implements Serializable{
	/**
	 * Fixed version stamp for Java serialization; changing it makes streams written under the old
	 * value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -5976672535535689163L;

	/**
	 * Integer rather than int, so an unset id stays null and can be told apart from zero; unboxing
	 * it into an int while null throws NullPointerException.
	 */
	private Integer rptparamuiid;
	
	private Integer reportid;
	
	private String toparametername;
	
	/**
	 * Kept apart from toparametername; nothing here derives one from the other, and the same holds
	 * for each code field and its "name" partner below, so whoever updates one must update the
	 * other to keep them matching.
	 */
	private String toparameternamename;
	
	private String controlname;
	
	private Integer datasouretype;
	
	private String datasouretypename;
	
	private String datasoure;
	
	private String datasourename;
	
	private String itemfieldname;
	
	private String keyitemfieldname;
	
	private String getresultattrib;
	
	/**
	 * The four layout values from here down are stored as given, with no check that they are
	 * non-negative or fit any container.
	 */
	private Integer controlheight;
	
	private Integer controlleft;
	
	private Integer controltop;
	
	private Integer controlwidth;
	
	private String defaultvalue;
	
	private String defaultvaluename;
	
	private Integer ismustinput;
	
	private String ismustinputname;
	
	/**
	 * Both bounds are plain strings; nothing here parses them or checks that minvalue is not above
	 * maxvalue, so a reader must convert them to the right type before comparing.
	 */
	private String maxvalue;
	
	private String minvalue;
	
	private Integer controltype;
	
	private String controltypename;
	
	private Integer coaorderno;
	
	private String returnfieldname;
	
	/**
	 * The only primitive number in the class, so a fresh instance reports 0 here rather than null,
	 * and 0 cannot be told apart from a value that was never set.
	 */
	private int sqlSign;
	
	private Integer getvaluetype;
	
	private String getvaluetypename;
	
	private String subparameter;
	
	private String subparametername;
	
	private String elementrange;
	
	private Integer ishide;

	private String ishidename;
	
	/**
	 * Unlike the other flags, which are Integer, this one is a String, so callers must compare it
	 * as text with equals rather than by number.
	 */
	private String isdefault;

	/**
	 * Nullable; testing it with == against an int unboxes it and throws NullPointerException while
	 * it is unset.
	 */
	private Integer istree;
	public Integer getCoaorderno() {
		return coaorderno;
	}

	public void setCoaorderno(Integer coaorderno) {
		this.coaorderno = coaorderno;
	}

	public Integer getControlheight() {
		return controlheight;
	}

	public void setControlheight(Integer controlheight) {
		this.controlheight = controlheight;
	}

	public Integer getControlleft() {
		return controlleft;
	}

	public void setControlleft(Integer controlleft) {
		this.controlleft = controlleft;
	}

	public String getControlname() {
		return controlname;
	}

	public void setControlname(String controlname) {
		this.controlname = controlname;
	}

	public Integer getControltop() {
		return controltop;
	}

	public void setControltop(Integer controltop) {
		this.controltop = controltop;
	}

	public Integer getControltype() {
		return controltype;
	}

	public void setControltype(Integer controltype) {
		this.controltype = controltype;
	}

	public String getControltypename() {
		return controltypename;
	}

	public void setControltypename(String controltypename) {
		this.controltypename = controltypename;
	}

	public Integer getControlwidth() {
		return controlwidth;
	}

	public void setControlwidth(Integer controlwidth) {
		this.controlwidth = controlwidth;
	}

	public String getDatasoure() {
		return datasoure;
	}

	public void setDatasoure(String datasoure) {
		this.datasoure = datasoure;
	}

	public String getDatasourename() {
		return datasourename;
	}

	public void setDatasourename(String datasourename) {
		this.datasourename = datasourename;
	}

	public Integer getDatasouretype() {
		return datasouretype;
	}

	public void setDatasouretype(Integer datasouretype) {
		this.datasouretype = datasouretype;
	}

	public String getDatasouretypename() {
		return datasouretypename;
	}

	public void setDatasouretypename(String datasouretypename) {
		this.datasouretypename = datasouretypename;
	}

	public String getDefaultvalue() {
		return defaultvalue;
	}

	public void setDefaultvalue(String defaultvalue) {
		this.defaultvalue = defaultvalue;
	}

	public String getElementrange() {
		return elementrange;
	}

	public void setElementrange(String elementrange) {
		this.elementrange = elementrange;
	}

	public String getGetresultattrib() {
		return getresultattrib;
	}

	public void setGetresultattrib(String getresultattrib) {
		this.getresultattrib = getresultattrib;
	}

	public Integer getGetvaluetype() {
		return getvaluetype;
	}

	public void setGetvaluetype(Integer getvaluetype) {
		this.getvaluetype = getvaluetype;
	}

	public String getGetvaluetypename() {
		return getvaluetypename;
	}

	public void setGetvaluetypename(String getvaluetypename) {
		this.getvaluetypename = getvaluetypename;
	}

	public Integer getIshide() {
		return ishide;
	}

	public void setIshide(Integer ishide) {
		this.ishide = ishide;
	}

	public String getIshidename() {
		return ishidename;
	}

	public void setIshidename(String ishidename) {
		this.ishidename = ishidename;
	}

	public Integer getIsmustinput() {
		return ismustinput;
	}

	public void setIsmustinput(Integer ismustinput) {
		this.ismustinput = ismustinput;
	}

	public String getIsmustinputname() {
		return ismustinputname;
	}

	public void setIsmustinputname(String ismustinputname) {
		this.ismustinputname = ismustinputname;
	}

	public String getItemfieldname() {
		return itemfieldname;
	}

	public void setItemfieldname(String itemfieldname) {
		this.itemfieldname = itemfieldname;
	}

	public String getKeyitemfieldname() {
		return keyitemfieldname;
	}

	public void setKeyitemfieldname(String keyitemfieldname) {
		this.keyitemfieldname = keyitemfieldname;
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

	public Integer getReportid() {
		return reportid;
	}

	public void setReportid(Integer reportid) {
		this.reportid = reportid;
	}

	public String getReturnfieldname() {
		return returnfieldname;
	}

	public void setReturnfieldname(String returnfieldname) {
		this.returnfieldname = returnfieldname;
	}

	public Integer getRptparamuiid() {
		return rptparamuiid;
	}

	public void setRptparamuiid(Integer rptparamuiid) {
		this.rptparamuiid = rptparamuiid;
	}

	/**
	 * Returns 0 for any instance on which setSqlSign was never called.
	 */
	public int getSqlSign() {
		return sqlSign;
	}

	public void setSqlSign(int sqlSign) {
		this.sqlSign = sqlSign;
	}

	public String getSubparameter() {
		return subparameter;
	}

	public void setSubparameter(String subparameter) {
		this.subparameter = subparameter;
	}

	public String getSubparametername() {
		return subparametername;
	}

	public void setSubparametername(String subparametername) {
		this.subparametername = subparametername;
	}

	public String getToparametername() {
		return toparametername;
	}

	public void setToparametername(String toparametername) {
		this.toparametername = toparametername;
	}

	public String getToparameternamename() {
		return toparameternamename;
	}

	public void setToparameternamename(String toparameternamename) {
		this.toparameternamename = toparameternamename;
	}

	public String getDefaultvaluename() {
		return defaultvaluename;
	}

	public void setDefaultvaluename(String defaultvaluename) {
		this.defaultvaluename = defaultvaluename;
	}

	public String getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}

	public Integer getIstree() {
		return istree;
	}

	public void setIstree(Integer istree) {
		this.istree = istree;
	}
}
