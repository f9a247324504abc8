/*
 * Serializable carrier for one report row of RPT_T_MANAGER, filled by the DAO and passed up
 * through the business layer. Every field is a nullable wrapper or string. A DTO from the list
 * query carries only id, code, spec and type, while one fetched by id also carries the data model
 * text and the engine value.
 */
package com.zenmelin.rpt.ltireport.rm.dto;

import java.io.Serializable;

/**
 * @description 报表DTO
 */

public class LTIRReportDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    //报表主键Id
    private Integer reportId;
    //报表代码
    private String reportCode;
    //报表名称
    private String reportSpec;
    //报表类型
    private Integer reportTypeId;
    //报表jrxml格式数据
    private String reportDataModel;

    //报表执行引擎
    private Integer engine;

    public Integer getReportId() {
        return reportId;
    }

    public void setReportId(Integer reportId) {
        this.reportId = reportId;
    }

    public String getReportCode() {
        return reportCode;
    }

    public void setReportCode(String reportCode) {
        this.reportCode = reportCode;
    }

    public String getReportSpec() {
        return reportSpec;
    }

    public void setReportSpec(String reportSpec) {
        this.reportSpec = reportSpec;
    }

    public Integer getReportTypeId() {
        return reportTypeId;
    }

    public void setReportTypeId(Integer reportTypeId) {
        this.reportTypeId = reportTypeId;
    }

    /**
     * Null when the row had no BLOB, and always null in DTOs built by the list query.
     */
    public String getReportDataModel() {
        return reportDataModel;
    }

    public void setReportDataModel(String reportDataModel) {
        this.reportDataModel = reportDataModel;
    }

    public Integer getEngine() {
        return engine;
    }

    public void setEngine(Integer engine) {
        this.engine = engine;
    }
}
