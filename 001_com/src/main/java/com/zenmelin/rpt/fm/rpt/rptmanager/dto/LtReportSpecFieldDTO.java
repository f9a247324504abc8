/*
 * Carries a report's id together with its data-model and print-model text, and each setter stores
 * the field and passes the value to the inherited put. The put keys are reportdatamodel and
 * reportprintmodel, the same keys LtReportDTO uses for these two values.
 */
package com.zenmelin.rpt.fm.rpt.rptmanager.dto;

import com.zenmelin.framework.dto.CommonDTO;

import java.io.Serializable;

/**
 * 报表说明
 *
 */
public class LtReportSpecFieldDTO extends CommonDTO implements Serializable {
	private static final long serialVersionUID = -7982163114750415743L;

    /**
	 * 报表ID
	 */
	Integer reportid;
	/**
	 * 报表数据模型
	 */
	String rptdatamodel;

    /**
     * 报表打印模型
     */
    String rptprintmodel;

	/**
	 * 报表ID
	 */
	public Integer getReportid() {
		return reportid;
	}

	/**
	 * 报表ID
	 */
	public void setReportid(Integer reportid) {
		// reportid is package-private, so code in this package can assign it directly and skip
		// this put.
		this.reportid = reportid;
		put("reportid", reportid);
	}

	/**
	 * 报表数据模型 
	 */
	public String getRptdatamodel() {
		return rptdatamodel;
	}

    /**
     * @return 返回报表打印模型。
     */
    public String getRptprintmodel() {
        return rptprintmodel;
    }
    /**
	 * 报表数据模型 
	 */
	public void setRptdatamodel(String rptdatamodel) {
		this.rptdatamodel = rptdatamodel;
		put("reportdatamodel",rptdatamodel);
	}
    /**
     * @param rptprintmodel 要设置的报表打印模型。
     */
    public void setRptprintmodel(String rptprintmodel) {
        this.rptprintmodel = rptprintmodel;
        put("reportprintmodel", rptprintmodel);
    }
}
