/*
 * Carries one report authorization record as plain bean properties with matching getters and
 * setters, serializable and built on the framework's CommonDTO. The DAO queries filter on
 * reportid, roleoruserid and usertype and sort by authorid.
 */
package com.zenmelin.rpt.fm.rpt.author.dto;

import gov.calridor.framework.dto.CommonDTO;

import java.io.Serializable;

public class LtRptAuthorDTO extends CommonDTO
        implements
            Serializable {

    private static final long serialVersionUID = 8275628324403582446L;

    public static int TYPE_USER = 0;

    public static int TYPE_ROLE = 1;
    
    public static int AUTHORVAL_NONE = 0;
    
    public static int AUTHORVAL_READ = 1;
    
    public static int AUTHORVAL_WRITE = 2;

    /**
     * Fields are Integer, so each can be null until set, unlike the int codes above.
     */
    Integer authorid;

    Integer reportid;

    /**
     * Holds either a user id or a role id; usertype tells which when the DAO filters by id and
     * type together.
     */
    Integer roleoruserid;

    Integer usertype;

    Integer authorvalue;

    Integer roleoruseruiid;

    public Integer getAuthorvalue() {
        return authorvalue;
    }

    public Integer getReportid() {
        return reportid;
    }

    public Integer getRoleoruserid() {
        return roleoruserid;
    }

    public Integer getUsertype() {
        return usertype;
    }

    public void setAuthorvalue(Integer authorvalue) {
        this.authorvalue = authorvalue;
    }

    public void setReportid(Integer reportid) {
        this.reportid = reportid;
    }

    public void setRoleoruserid(Integer roleoruserid) {
        this.roleoruserid = roleoruserid;
    }

    public void setUsertype(Integer usertype) {
        this.usertype = usertype;
    }

    public Integer getAuthorid() {
        return authorid;
    }

    public void setAuthorid(Integer authorid) {
        this.authorid = authorid;
    }

    public Integer getRoleoruseruiid() {
        return roleoruseruiid;
    }

    public void setRoleoruseruiid(Integer roleoruseruiid) {
        this.roleoruseruiid = roleoruseruiid;
    }

}
