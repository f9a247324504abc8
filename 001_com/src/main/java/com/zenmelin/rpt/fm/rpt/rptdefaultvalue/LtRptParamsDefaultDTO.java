/*
 * Carries one saved parameter default for one user on one report, in the row shape that
 * RptParamsDefaultDAO writes to and reads from RPT_T_PARADEFAULT.
 */
package com.zenmelin.rpt.fm.rpt.rptdefaultvalue;

import com.zenmelin.framework.dto.CommonDTO;

/**
 * 报表常用默认值
 * 
 */
public class LtRptParamsDefaultDTO extends CommonDTO
{

    private static final long serialVersionUID = 3129567230630108292L;

    /** 报表ID */
    private int reportid;

    /** 参数名称 */
    private String parametername;

    /** 参数类型 */
    private String parametertype;

    /**
     * Stored and read back as a plain string in the MVALUE column; avalue maps to AVALUE the same
     * way, and this class does no parsing of either.
     */
    private String mvalue;

    private String avalue;
    
    /** 用户ID*/
    private String userid;
    

    public String getAvalue()
    {
        return avalue;
    }

    public void setAvalue(String avalue)
    {
        this.avalue = avalue;
    }

    public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getMvalue()
    {
        return mvalue;
    }

    public void setMvalue(String mvalue)
    {
        this.mvalue = mvalue;
    }

    public String getParametername()
    {
        return parametername;
    }

    public void setParametername(String parametername)
    {
        this.parametername = parametername;
    }

    public String getParametertype()
    {
        return parametertype;
    }

    public void setParametertype(String parametertype)
    {
        this.parametertype = parametertype;
    }

    public int getReportid()
    {
        return reportid;
    }

    /**
     * The DAO inserts this value, not the report id passed to updateParamsDefault, so it must be
     * set to that report for the row to be replaced by a later save.
     */
    public void setReportid(int reportid)
    {
        this.reportid = reportid;
    }

}
