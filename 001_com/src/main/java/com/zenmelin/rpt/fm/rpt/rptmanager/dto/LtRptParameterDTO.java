package com.zenmelin.rpt.fm.rpt.rptmanager.dto;

import com.zenmelin.framework.dto.CommonDTO;

import java.io.Serializable;

/**
 * 报表参数 实体DTO
 * 
 *
 */
public class LtRptParameterDTO extends CommonDTO implements Serializable {

    /**
     * Fixed serialization version; changing it makes instances serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 8346297599346079750L;

    /**
     * 参数ID int
     */
    private Integer parameterid;

    /**
     * 报表编码 int
     */
    private Integer reportid;

    /**
     * 参数名称 String
     */
    private String parametername;

    /**
     * 参数类型 String
     */
    private String parametertype;

    /**
     * 控件标签 String
     */
    private String paralabel;

    /**
     * 取值来源 String
     */
    private String getvaluesource;

    /**
     * 新增报表：比如：年度预算 int 1 新增
     */
    private Integer isaddmodel;

    /**
     * 取值方式 int
     */
    private Integer getvaluetype;

    /**
     * 是否必须输入 int 1 是 0 否
     */
    private Integer ismustinput;

    /**
     * 是否为控制参数 int
     */
    private int isctrlright;

    private String tablename;

    private String tablealias;

    private String dateSource;

    private Integer dateSourceType;

    private Integer controltype;

    private String fromTo;


    /**
     * 取得 控制类型 int
     * 
     * @return controltype 控制类型 int
     */

    public Integer getControltype() {
        put("controltype", controltype);
        return this.controltype;
    }

    /**
     * 设置 控制类型 int
     * 
     * @param controltype
     *            控制类型 int
     */

    public void setControltype(Integer controltype) {
        put("controltype", controltype);
        this.controltype = controltype;
    }

    /**
     * 取得 是否为控制参数 int
     * 
     * @return isctrlright 是否为控制参数 int
     */

    public int getIsctrlright() {
        // isctrlright is a primitive int, so when it is unset this passes 0 to put rather than
        // null.
        put("isctrlright", isctrlright);
        return this.isctrlright;
    }

    /**
     * 设置 是否为控制参数 int
     * 
     * @param isctrlright
     *            是否为控制参数 int
     */

    public void setIsctrlright(int isctrlright) {
        put("isctrlright", isctrlright);
        this.isctrlright = isctrlright;
    }

    /**
     * 取得 是否必须输入 int 1 是 0 否
     * 
     * @return ismustinput 是否必须输入 int 1 是 0 否
     */

    public Integer getIsmustinput() {
        put("ismustinput", ismustinput);
        return this.ismustinput;
    }

    /**
     * 设置 是否必须输入 int 1 是 0 否
     * 
     * @param ismustinput
     *            是否必须输入 int 1 是 0 否
     */

    public void setIsmustinput(Integer ismustinput) {
        put("ismustinput", ismustinput);
        this.ismustinput = ismustinput;
    }

    /**
     * 取得 取值方式 int
     * 
     * @return getvaluetype 取值方式 int
     */

    public Integer getGetvaluetype() {
        put("getvaluetype", getvaluetype);
        return this.getvaluetype;
    }

    /**
     * 设置 取值方式 int
     * 
     * @param getvaluetype
     *            取值方式 int
     */

    public void setGetvaluetype(Integer getvaluetype) {
        put("getvaluetype", getvaluetype);
        this.getvaluetype = getvaluetype;
    }

    /**
     * 取得 取值来源 String
     * 
     * @return getvaluesource 取值来源 String
     */

    public String getGetvaluesource() {
        put("getvaluesource", getvaluesource);
        return this.getvaluesource;
    }

    /**
     * 设置 取值来源 String
     * 
     * @param getvaluesource
     *            取值来源 String
     */

    public void setGetvaluesource(String getvaluesource) {
        put("getvaluesource", getvaluesource);
        this.getvaluesource = getvaluesource;
    }

    /**
     * 取得 新增报表：比如：年度预算 int 1 新增
     * 
     * @return isaddmodel 新增报表 int
     */

    public Integer getIsaddmodel() {
        put("isaddmodel", isaddmodel);
        return this.isaddmodel;
    }

    /**
     * 设置 新增报表 int
     * 
     * @param isaddmodel
     *            新增报表 int
     */

    public void setIsaddmodel(Integer isaddmodel) {
        put("isaddmodel", isaddmodel);
        this.isaddmodel = isaddmodel;
    }

    /**
     * 取得 控件标签 String
     * 
     * @return paralabel 控件标签 String
     */

    public String getParalabel() {
        put("paralabel", paralabel);
        return this.paralabel;
    }

    /**
     * 取得 参数ID int
     * 
     * @return parameterid 参数ID int
     */

    public Integer getParameterid() {
        put("parameterid", parameterid);
        return this.parameterid;
    }

    /**
     * 取得 参数名称 String
     * 
     * @return parametername 参数名称 String
     */

    public String getParametername() {
        put("parametername", parametername);
        return this.parametername;
    }

    /**
     * 取得 参数类型 String
     * 
     * @return parametertype 参数类型 String
     */

    public String getParametertype() {
        put("parametertype", parametertype);
        return this.parametertype;
    }

    /**
     * 设置 控件标签 String
     * 
     * @param paralabel
     *            控件标签 String
     */

    public void setParalabel(String paralabel) {
        put("paralabel", paralabel);
        this.paralabel = paralabel;
    }

    /**
     * 设置 参数ID int
     * 
     * @param parameterid
     *            参数ID int
     */

    public void setParameterid(Integer parameterid) {
        put("parameterid", parameterid);
        this.parameterid = parameterid;
        this.hashValue = 0;
    }

    /**
     * 设置 参数名称 String
     * 
     * @param parametername
     *            参数名称 String
     */

    public void setParametername(String parametername) {
        put("parametername", parametername);
        this.parametername = parametername;
    }

    /**
     * 设置 参数类型 String
     * 
     * @param parametertype
     *            参数类型 String
     */

    public void setParametertype(String parametertype) {
        put("parametertype", parametertype);
        this.parametertype = parametertype;
    }

    /**
     * hashcode
     */
    int hashValue = 0;

    /**
     * hashCode
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Cached on the first call and built from parameterid only; setParameterid clears the
        // cached value. It calls getParameterid rather than reading the field,
        // so computing the hash also calls put for parameterid.
        if (hashValue == 0) {
            int result = 17;
            result = 37 * result + ((this.getParameterid() == null) ? 0 : this.getParameterid().hashCode());
            hashValue = result;
        }
        return this.hashValue;
    }

    /**
     * equals
     * 
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof LtRptParameterDTO)) {
            return false;
        }
        else {
            LtRptParameterDTO other = (LtRptParameterDTO) obj;
            // parameterid must match, with two nulls counting as a match. reportid and
            // parametername are compared only when both sides are non-null; a null on either side
            // counts as a match. Two instances with these fields unset are therefore equal.
            if (this.parameterid == null ? other.parameterid != null : !this.parameterid.equals(other.parameterid)) {
                return false;
            }

            if (this.reportid != null && other.reportid != null && !this.reportid.equals(other.reportid)) {
                return false;
            }
            if (this.parametername != null && other.parametername != null && !this.parametername.equals(other.parametername)) {
                return false;
            }
            return true;
        }
    }

    public String getTablename() {
        put("tablename", tablename);
        return tablename;
    }

    public void setTablename(String tablename) {
        put("tablename", tablename);
        this.tablename = tablename;
    }

    public String getTablealias() {
        put("tablealias", tablealias);
        return tablealias;
    }

    public void setTablealias(String tablealias) {
        put("tablealias", tablealias);
        this.tablealias = tablealias;
    }

    public String getDateSource() {
        put("dateSource", dateSource);
        return dateSource;
    }

    public void setDateSource(String dateSource) {
        put("dateSource", dateSource);
        this.dateSource = dateSource;
    }

    public Integer getDateSourceType() {
        // The key is "datesourcetype" in lowercase, while getDateSource uses "dateSource" and
        // getFromTo uses "fromTo". Code that reads the entries must match each spelling exactly.
        put("datesourcetype", dateSourceType);
        return dateSourceType;
    }

    public void setDateSourceType(Integer dateSourceType) {
        put("datesourcetype", dateSourceType);
        this.dateSourceType = dateSourceType;
    }

    public String getFromTo() {
        put("fromTo", fromTo);
        return fromTo;
    }

    public void setFromTo(String fromTo) {
        put("fromTo", fromTo);
        this.fromTo = fromTo;
    }

	/**
	 * Unlike the other getters, this one does not call put. Within this class only setReportid
	 * writes the reportid entry, so reading the value leaves the entry as the setter last wrote
	 * it.
	 */
	public Integer getReportid() {
		return reportid;
	}

	public void setReportid(Integer reportid) {
		put("reportid", reportid);
		this.reportid = reportid;
	}
}
