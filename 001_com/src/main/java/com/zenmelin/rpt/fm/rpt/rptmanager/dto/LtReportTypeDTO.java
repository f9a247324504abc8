/*
 * Describes a report type with its id, name, parent id and parent object, creator, system code,
 * engine, application type and menu id. Unlike LtReportDTO, its setters only assign fields and
 * never call the inherited put. Equality compares both id and name, while the hash uses only the
 * id and is cached after the first call. toString yields the name, so the object prints as its
 * name wherever it is turned into text.
 */
package com.zenmelin.rpt.fm.rpt.rptmanager.dto;

import gov.calridor.fasp2.fw.dto.fasp.FaspDTO;

import java.io.Serializable;

/**
 * ReportType class
 * <p/>
 * Description: ReportType DTO Class.
 */
public class LtReportTypeDTO extends FaspDTO implements Serializable {
    private static final long serialVersionUID = 1314572073683190600L;
    /**
     * 账务系统
     */
    public static final String SYSCODE_ACCT = "01";
    /**
     * 预算系统
     */
    public static final String SYSCODE_BDG = "02";
    /**
     * 账务子系统的菜单编码rpt
     */
    public static final String MENUCODE_ACCT = "rpt";
    /**
     * 预算子系统的菜单编码
     */
    public static final String MENUCODE_BDG = "BDG-90";

    private Integer reporttypeid;

    private String reporttypename;

    /**
     * 上级报表类型
     */
    private Integer superid;

    /**
     * Holds the parent as an object, separate from superid; nothing in this class keeps the two in
     * step.
     */
    private LtReportTypeDTO parenttype;

    /**
     * 创建人
     */
    private String creater;

    private Integer acctsystypeid;

    /**
     * 系统编码
     */
    private String systemcode;

    /**
     * 创建日期
     */
    private String createdate;

    /**
     * 报表的引擎
     */
    private Integer engine;

    /**
     * 报表应用类型
     */
    private String apptype;

    private String menuid;

    /**
     * Cache for hashCode, where 0 means not yet computed.
     */
    private int hashValue = 0;

    public String getMenuid() {
        return menuid;
    }

    public void setMenuid(String menuid) {
        this.menuid = menuid;
    }

    public String getCreater() {
        return creater;
    }

    public Integer getReporttypeid() {
        return reporttypeid;
    }

    public String getReporttypename() {
        return reporttypename;
    }

    public void setCreater(String string) {
        creater = string;
    }

    public void setReporttypeid(Integer integer) {
        reporttypeid = integer;
    }

    public void setReporttypename(String string) {
        reporttypename = string;
    }

    public void setParenttype(LtReportTypeDTO parenttype) {
        this.parenttype = parenttype;
    }

    public LtReportTypeDTO getParenttype() {
        return this.parenttype;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Computed once as 37 * 17 plus the id's hash: id 5 gives 629 + 5 = 634 and a null id
        // gives 629. Because the value is cached, a later change to reporttypeid leaves the hash
        // as it was, so set the id before using the object as a HashSet element or HashMap key.
        if (hashValue == 0) {
            int result = 17;
            int reporttypeidCode = getReporttypeid() == null ? 0 : getReporttypeid().hashCode();
            hashValue = 37 * result + reporttypeidCode;
        }
        return hashValue;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (!(obj instanceof LtReportTypeDTO)) {
            return false;
        }
        LtReportTypeDTO dto = (LtReportTypeDTO) obj;
        Integer _reporttypeid = dto.getReporttypeid();
        String _reporttypename = dto.getReporttypename();
        // Null-safe id comparison: two null ids count as equal, but a null id and a non-null id do
        // not.
        if (_reporttypeid == null ? this.reporttypeid != null : !_reporttypeid.equals(this.reporttypeid)) {
            return false;
        }
        // The name is compared in the same null-safe way, so two types with the same id but
        // different names are unequal even though their hashes match.
        return _reporttypename == null ? this.reporttypename == null : _reporttypename.equals(this.reporttypename);
    }

    public Integer getAcctsystypeid() {
        return acctsystypeid;
    }

    public void setAcctsystypeid(Integer acctsystypeid) {
        this.acctsystypeid = acctsystypeid;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getSystemcode() {
        return systemcode;
    }

    public void setSystemcode(String systemcode) {
        this.systemcode = systemcode;
    }

    /**
     * @return 返回上级报表类型
     */
    public Integer getSuperid() {
        return superid;
    }

    /**
     * @param superid 设置上级报表类型
     */
    public void setSuperid(Integer superid) {
        this.superid = superid;
    }

    /**
     * @return 返回报表的引擎
     */
    public final Integer getEngine() {
        return engine;
    }

    /**
     * @param engine 设置报表的引擎
     */
    public final void setEngine(Integer engine) {
        this.engine = engine;
    }

    /**
     * @return 返回报表应用类型
     */
    public final String getApptype() {
        return apptype;
    }

    /**
     * @param apptype 设置报表应用类型
     */
    public final void setApptype(String apptype) {
        this.apptype = apptype;
    }

    /**
     * Returns the name, which is null if it was never set.
     */
    public String toString() {
        return this.reporttypename;
    }
}
