package com.zenmelin.rpt.dto;

import java.io.Serializable;

/**
 * 客户端界面参数设置面板
 */
public class ParameterUI implements Serializable {

	/** Fields serialVersionUID */
	private static final long serialVersionUID = 9146211146923606572L;

	/** 公式参数名称 */
	private String toparametername;
	/** 显示名称 */
	private String controlname;
	/** 来源类型，数据源,数据字典 */
	private Integer datasouretype;
	/** 来源（表名） */
	private String datasoure;
	/** 是否必填 */
	private Integer ismustinput;
	/** 控件类型,总账科目,单选列表，日期 */
	private Integer controltype;
	/** 序号 */
	private Integer coaorderno;
	/**
	 * Boxed like the other Integer fields, so null means unset.
	 */
	private Integer getvaluetype;

	/**
	 * toparametername
	 * 
	 * @return String
	 */
	public final String getToparametername() {
		// All accessors are final, so subclasses cannot change how these fields are read or
		// written.
		return toparametername;
	}

	/**
	 * toparametername
	 * 
	 * @param toparametername
	 *            String
	 */
	public final void setToparametername(String toparametername) {
		this.toparametername = toparametername;
	}

	/**
	 * controlname
	 * 
	 * @return String
	 */
	public final String getControlname() {
		return controlname;
	}

	/**
	 * controlname
	 * 
	 * @param controlname
	 *            String
	 */
	public final void setControlname(String controlname) {
		this.controlname = controlname;
	}

	/**
	 * datasouretype
	 * 
	 * @return Integer
	 */
	public final Integer getDatasouretype() {
		// The Integer fields are boxed and start null. Compare them with equals, or unbox them
		// after a null check, because == on Integer compares identity outside the small cached
		// range.
		return datasouretype;
	}

	/**
	 * datasouretype
	 * 
	 * @param datasouretype
	 *            Integer
	 */
	public final void setDatasouretype(Integer datasouretype) {
		this.datasouretype = datasouretype;
	}

	/**
	 * datasoure
	 * 
	 * @return String
	 */
	public final String getDatasoure() {
		return datasoure;
	}

	/**
	 * datasoure
	 * 
	 * @param datasoure
	 *            String
	 */
	public final void setDatasoure(String datasoure) {
		this.datasoure = datasoure;
	}

	/**
	 * ismustinput
	 * 
	 * @return Integer
	 */
	public final Integer getIsmustinput() {
		return ismustinput;
	}

	/**
	 * ismustinput
	 * 
	 * @param ismustinput
	 *            Integer
	 */
	public final void setIsmustinput(Integer ismustinput) {
		this.ismustinput = ismustinput;
	}

	/**
	 * controltype
	 * 
	 * @return Integer
	 */
	public final Integer getControltype() {
		return controltype;
	}

	/**
	 * controltype
	 * 
	 * @param controltype
	 *            Integer
	 */
	public final void setControltype(Integer controltype) {
		this.controltype = controltype;
	}

	/**
	 * coaorderno
	 * 
	 * @return Integer
	 */
	public final Integer getCoaorderno() {
		return coaorderno;
	}

	/**
	 * coaorderno
	 * 
	 * @param coaorderno
	 *            Integer
	 */
	public final void setCoaorderno(Integer coaorderno) {
		this.coaorderno = coaorderno;
	}

	/**
	 * getvaluetype
	 * 
	 * @return Integer
	 */
	public final Integer getGetvaluetype() {
		return getvaluetype;
	}

	/**
	 * getvaluetype
	 * 
	 * @param getvaluetype
	 *            Integer
	 */
	public final void setGetvaluetype(Integer getvaluetype) {
		this.getvaluetype = getvaluetype;
	}
}
