/*
 * Pairs a numeric amount unit with its descriptive text. Unlike LtReportDTO and
 * LtReportSpecFieldDTO, its setters only assign fields and make no put call.
 */
package com.zenmelin.rpt.fm.rpt.rptmanager.dto;

import com.zenmelin.framework.dto.CommonDTO;

import java.io.Serializable;

/**
 * 金额单位
 */
public class LtRptAmtUnitDTO extends CommonDTO implements Serializable {
    private static final long serialVersionUID = -9196628011292129861L;
    /**
     * 金额单位
     */
    private Integer amtunit;
    /**
     * 金额单位说明
     */
    private String amtunitspec;
    /**
     * @return 返回金额单位
     */
    public Integer getAmtunit() {
        return amtunit;
    }

    /**
     * @return 返回金额单位说明
     */
    public String getAmtunitspec() {
        return amtunitspec;
    }

    /**
     * @param amtunit 设置金额单位
     */
    public void setAmtunit(Integer amtunit) {
        this.amtunit = amtunit;
    }

    /**
     * @param amtunitspec 设置金额单位说明
     */
    public void setAmtunitspec(String amtunitspec) {
        this.amtunitspec = amtunitspec;
    }
}
