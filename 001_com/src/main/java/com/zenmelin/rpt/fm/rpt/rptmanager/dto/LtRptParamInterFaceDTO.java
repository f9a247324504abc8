package com.zenmelin.rpt.fm.rpt.rptmanager.dto;

import com.zenmelin.framework.dto.CommonDTO;

import java.io.Serializable;

/**
 * 报表参数  用于接口报表查询参数定制
 * 
 * 
 */
public class LtRptParamInterFaceDTO extends CommonDTO implements Serializable {

    /**
     * Fixed serialization version; changing it makes instances serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 3929872969408558429L;

    /**
     * 参数编码 int
     */
    private Integer rptparamuiid;

    /**
     * 报表编码 int
     */
    private Integer reportid;

    /**
     * 唯一参数名称 String
     */
    private String toparametername;

    /**
     * 控制名称 String
     */
    private String controlname;

    /**
     * 数据源类型 int
     */
    private Integer datasouretype;

    /**
     * 数据源 String
     */
    private String datasoure;

    /**
     * 控制显示内容 String
     */
    private String itemfieldname;

    /**
     * 控件显示字段关键字 String
     */
    private String keyitemfieldname;

    /**
     * 取值属性字段 String
     */
    private String getresultattrib;

    /**
     * 控制高度 int
     */
    private Integer controlheight;

    /**
     * 控制左距 int
     */
    private Integer controlleft;

    /**
     * 控制上距 int
     */
    private Integer controltop;

    /**
     * 控制宽度 int
     */
    private Integer controlwidth;

    /**
     * 默认值 String
     */
    private String defaultvalue;

    /**
     * 是否必须输入 int 1 是 0 否
     */
    private Integer ismustinput;

    /**
     * 最大值 String
     */
    private String maxvalue;

    /**
     * 最小值 String
     */
    private String minvalue;

    /**
     * 控制类型 int
     */
    private Integer controltype;

    private Integer coaorderno;

    private String returnfieldname;

    /**
     * Primitive int, so it reads 0 until set and put always receives a number, never null, unlike
     * the Integer fields.
     */
    private int sqlSign;

    private Integer getvaluetype;

    private String subparameter;

    private String elementrange;

    private Integer ishide;

    private String sqlcondition; // 不显示该参数报表sql里的所处的情况

    private String isdefault;
    
    private Integer istree;

    /**
     * Every accessor, getter as well as setter, hands the current value to the inherited put under
     * an all-lowercase key, so even a read writes the entry. The key here is "sqlsign", not the
     * field name sqlSign, and code that reads the entries must use that spelling.
     */
    public int getSqlSign() {
        put("sqlsign", sqlSign);
        return sqlSign;
    }

    public String getSqlcondition() {
        put("sqlcondition",sqlcondition);
        return sqlcondition;
    }

    public void setSqlcondition(String sqlcondition) {
        put("sqlcondition",sqlcondition);
        this.sqlcondition = sqlcondition;
    }

    /**
     * The parameter is passed to put before the field is assigned, so the entry and the field end
     * up holding the same value.
     */
    public void setSqlSign(int sqlSign) {
        put("sqlsign", sqlSign);
        this.sqlSign = sqlSign;
    }

    /**
     * Same put-on-read pattern: calling this while the field is unset passes null to put.
     */
    public Integer getCoaorderno() {
        put("coaorderno", coaorderno);
        return coaorderno;
    }

    public String getElementrange() {
        put("elementrange", elementrange);
        return elementrange;
    }

    public void setElementrange(String elementrange) {
        put("elementrange", elementrange);
        this.elementrange = elementrange;
    }

    public Integer getGetvaluetype() {
        put("getvaluetype", getvaluetype);
        return getvaluetype;
    }

    public void setGetvaluetype(Integer getvaluetype) {
        put("getvaluetype", getvaluetype);
        this.getvaluetype = getvaluetype;
    }

    public String getSubparameter() {
        put("subparameter", subparameter);
        return subparameter;
    }

    public void setSubparameter(String subparameter) {
        put("subparameter", subparameter);
        this.subparameter = subparameter;
    }

    public void setCoaorderno(Integer coaorderno) {
        put("coaorderno", coaorderno);
        this.coaorderno = coaorderno;
    }

    /**
     * 取得 控制高度 int
     * 
     * @return controlheight 控制高度 int
     */

    public Integer getControlheight() {
        put("controlheight", controlheight);
        return this.controlheight;
    }

    /**
     * 设置 控制高度 int
     * 
     * @param controlheight
     *            控制高度 int
     */

    public void setControlheight(Integer controlheight) {
        put("controlheight", controlheight);
        this.controlheight = controlheight;
    }

    /**
     * 取得 控制左距 int
     * 
     * @return controlleft 控制左距 int
     */

    public Integer getControlleft() {
        put("controlleft", controlleft);
        return this.controlleft;
    }

    /**
     * 设置 控制左距 int
     * 
     * @param controlleft
     *            控制左距 int
     */

    public void setControlleft(Integer controlleft) {
        put("controlleft", controlleft);
        this.controlleft = controlleft;
    }

    /**
     * 取得 控制名称 String
     * 
     * @return controlname 控制名称 String
     */

    public String getControlname() {
        put("controlname", controlname);
        return this.controlname;
    }

    /**
     * 设置 控制名称 String
     * 
     * @param controlname
     *            控制名称 String
     */

    public void setControlname(String controlname) {
        put("controlname", controlname);
        this.controlname = controlname;
        this.hashValue = 0;
    }

    /**
     * 取得 控制上距 int
     * 
     * @return controltop 控制上距 int
     */

    public Integer getControltop() {
        put("controltop", controltop);
        return this.controltop;
    }

    /**
     * 设置 控制上距 int
     * 
     * @param controltop
     *            控制上距 int
     */

    public void setControltop(Integer controltop) {
        put("controltop", controltop);
        this.controltop = controltop;
    }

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
     * 取得 控制宽度 int
     * 
     * @return controlwidth 控制宽度 int
     */

    public Integer getControlwidth() {
        put("controlwidth", controlwidth);
        return this.controlwidth;
    }

    /**
     * 设置 控制宽度 int
     * 
     * @param controlwidth
     *            控制宽度 int
     */

    public void setControlwidth(Integer controlwidth) {
        put("controlwidth", controlwidth);
        this.controlwidth = controlwidth;
    }

    /**
     * 取得 数据源 String
     * 
     * @return datasoure 数据源 String
     */

    public String getDatasoure() {
        put("datasoure", datasoure);
        return this.datasoure;
    }

    /**
     * 设置 数据源 String
     * 
     * @param datasoure
     *            数据源 String
     */

    public void setDatasoure(String datasoure) {
        put("datasoure", datasoure);
        this.datasoure = datasoure;
    }

    /**
     * 取得 数据源类型 int
     * 
     * @return datasouretype 数据源类型 int
     */

    public Integer getDatasouretype() {
        put("datasouretype", datasouretype);
        return this.datasouretype;
    }

    /**
     * 设置 数据源类型 int
     * 
     * @param datasouretype
     *            数据源类型 int
     */

    public void setDatasouretype(Integer datasouretype) {
        put("datasouretype", datasouretype);
        this.datasouretype = datasouretype;
    }

    /**
     * 取得 默认值 String
     * 
     * @return defaultvalue 默认值 String
     */

    public String getDefaultvalue() {
        put("defaultvalue", defaultvalue);
        return this.defaultvalue;
    }

    /**
     * 设置 默认值 String
     * 
     * @param defaultvalue
     *            默认值 String
     */

    public void setDefaultvalue(String defaultvalue) {
        put("defaultvalue", defaultvalue);
        this.defaultvalue = defaultvalue;
    }

    /**
     * 取得 取值属性字段 String
     * 
     * @return getresultattrib 取值属性字段 String
     */

    public String getGetresultattrib() {
        put("getresultattrib", getresultattrib);
        return this.getresultattrib;
    }

    /**
     * 设置 取值属性字段 String
     * 
     * @param getresultattrib
     *            取值属性字段 String
     */

    public void setGetresultattrib(String getresultattrib) {
        put("getresultattrib", getresultattrib);
        this.getresultattrib = getresultattrib;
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
     * 取得 控制显示内容 String
     * 
     * @return itemfieldname 控制显示内容 String
     */

    public String getItemfieldname() {
        put("itemfieldname", itemfieldname);
        return this.itemfieldname;
    }

    /**
     * 设置 控制显示内容 String
     * 
     * @param itemfieldname
     *            控制显示内容 String
     */

    public void setItemfieldname(String itemfieldname) {
        put("itemfieldname", itemfieldname);
        this.itemfieldname = itemfieldname;
    }

    /**
     * 取得 控件显示字段关键字 String
     * 
     * @return keyitemfieldname 控件显示字段关键字 String
     */

    public String getKeyitemfieldname() {
        put("keyitemfieldname", keyitemfieldname);
        return this.keyitemfieldname;
    }

    /**
     * 设置 控件显示字段关键字 String
     * 
     * @param keyitemfieldname
     *            控件显示字段关键字 String
     */

    public void setKeyitemfieldname(String keyitemfieldname) {
        put("keyitemfieldname", keyitemfieldname);
        this.keyitemfieldname = keyitemfieldname;
    }

    /**
     * 取得 最大值 String
     * 
     * @return maxvalue 最大值 String
     */

    public String getMaxvalue() {
        put("maxvalue", maxvalue);
        return this.maxvalue;
    }

    /**
     * 设置 最大值 String
     * 
     * @param maxvalue
     *            最大值 String
     */

    public void setMaxvalue(String maxvalue) {
        put("maxvalue", maxvalue);
        this.maxvalue = maxvalue;
    }

    /**
     * 取得 最小值 String
     * 
     * @return minvalue 最小值 String
     */

    public String getMinvalue() {
        put("minvalue", minvalue);
        return this.minvalue;
    }

    /**
     * 设置 最小值 String
     * 
     * @param minvalue
     *            最小值 String
     */

    public void setMinvalue(String minvalue) {
        put("minvalue", minvalue);
        this.minvalue = minvalue;
    }

    /**
     * 取得 报表编码 int
     * 
     * @return reportid 报表编码 int
     */

    public Integer getReportid() {
        put("reportid", reportid);
        return this.reportid;
    }

    /**
     * 设置 报表编码 int
     * 
     * @param reportid
     *            报表编码 int
     */

    public void setReportid(Integer reportid) {
        put("reportid", reportid);
        this.reportid = reportid;
        this.hashValue = 0;
    }

    /**
     * 取得 返回字段名称 String
     * 
     * @return returnfieldname 返回字段名称 String
     */

    public String getReturnfieldname() {
        put("returnfieldname", returnfieldname);
        return this.returnfieldname;
    }

    /**
     * 设置 返回字段名称 String
     * 
     * @param returnfieldname
     *            返回字段名称 String
     */

    public void setReturnfieldname(String returnfieldname) {
        put("returnfieldname", returnfieldname);
        this.returnfieldname = returnfieldname;
    }

    /**
     * 取得 参数编码 int
     * 
     * @return rptparamuiid 参数编码 int
     */

    public Integer getRptparamuiid() {
        put("rptparamuiid", rptparamuiid);
        return this.rptparamuiid;
    }

    /**
     * 设置 参数编码 int
     * 
     * @param rptparamuiid
     *            参数编码 int
     */

    public void setRptparamuiid(Integer rptparamuiid) {
        put("rptparamuiid", rptparamuiid);
        this.rptparamuiid = rptparamuiid;
    }

    /**
     * 取得 唯一参数名称 String
     * 
     * @return toparametername 唯一参数名称 String
     */

    public String getToparametername() {
        put("toparametername", toparametername);
        return this.toparametername;
    }

    /**
     * 设置 唯一参数名称 String
     * 
     * @param toparametername
     *            唯一参数名称 String
     */

    public void setToparametername(String toparametername) {
        put("toparametername", toparametername);
        this.toparametername = toparametername;
        this.hashValue = 0;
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
        // Computed on the first call and cached in hashValue; setting controlname, reportid or
        // toparametername clears it. A computed result of 0 is recomputed on every call.
        if (hashValue == 0) {
            // controlname, reportid and toparametername, the fields equals compares, feed the
            // hash, and null contributes 0.
            int result = 17;
            result = 37 * result + ((this.controlname == null) ? 0 : this.controlname.hashCode());
            result = 37 * result + ((this.reportid == null) ? 0 : this.reportid.hashCode());
            result = 37 * result + ((this.toparametername == null) ? 0 : this.toparametername.hashCode());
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
        // equals never looks at rptparamuiid. It compares only controlname, reportid and
        // toparametername.
        if (obj == null) {
            return false;
        }
        // instanceof rather than a class check, so an instance of a subclass can compare equal to
        // this class.
        if (!(obj instanceof LtRptParamInterFaceDTO)) {
            return false;
        }
        else {
            LtRptParamInterFaceDTO other = (LtRptParamInterFaceDTO) obj;
            // Each field must match, a null matching only a null.
            if (this.controlname == null ? other.controlname != null : !this.controlname.equals(other.controlname)) {
                return false;
            }

            if (this.reportid == null ? other.reportid != null : !this.reportid.equals(other.reportid)) {
                return false;
            }
            if (this.toparametername == null ? other.toparametername != null : !this.toparametername.equals(other.toparametername)) {
                return false;
            }

            return true;
        }
    }

    /**
     * ishide, isdefault and istree follow the same put-on-read pattern. isdefault is a String,
     * while ishide and istree are Integer.
     */
    public Integer getIshide() {
        put("ishide",ishide);
        return ishide;
    }

    public void setIshide(Integer ishide) {
        put("ishide",ishide);
        this.ishide = ishide;
    }

    public String getIsdefault() {
        put("isdefault",isdefault);
        return isdefault;
    }

    public void setIsdefault(String isdefault) {
        put("isdefault",isdefault);
        this.isdefault = isdefault;
    }

	public Integer getIstree() {
		put("istree",istree);
		return istree;
	}

	public void setIstree(Integer istree) {
		put("istree",istree);
		this.istree = istree;
	}

}
