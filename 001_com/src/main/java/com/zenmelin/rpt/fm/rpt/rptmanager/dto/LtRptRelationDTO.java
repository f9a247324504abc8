/*
 * Holds one record linking a menu code, sub-menu code, report code and account type code under an
 * integer item id; its accessors only read and write fields and never call the inherited put.
 */
package com.zenmelin.rpt.fm.rpt.rptmanager.dto;

import com.zenmelin.framework.dto.CommonDTO;

import java.io.Serializable;

/**
 * 目录关联子目录关联报表DTO
 * 
 *
 */
public class LtRptRelationDTO extends CommonDTO implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    // 目录关联子目录关联报表id
    private int itemid;

    // 目录代码
    private String menucode;

    // 子目录代码
    private String menusubcode;

    // 报表代码
    private String reportcode;

    // 账户类型代码
    private String sysaccttypecode;

    /**
     * itemid is a primitive int, so an unset id reads as 0 rather than null.
     */
    public int getItemid() {
        return itemid;
    }

    public void setItemid(int itemid) {
        this.itemid = itemid;
    }

    public String getMenucode() {
        return menucode;
    }

    public void setMenucode(String menucode) {
        this.menucode = menucode;
    }

    public String getReportcode() {
        return reportcode;
    }

    public void setReportcode(String reportcode) {
        this.reportcode = reportcode;
    }

    public String getSysaccttypecode() {
        return sysaccttypecode;
    }

    public void setSysaccttypecode(String sysaccttypecode) {
        this.sysaccttypecode = sysaccttypecode;
    }

    public String getMenusubcode() {
        return menusubcode;
    }

    public void setMenusubcode(String menusubcode) {
        this.menusubcode = menusubcode;
    }
}
