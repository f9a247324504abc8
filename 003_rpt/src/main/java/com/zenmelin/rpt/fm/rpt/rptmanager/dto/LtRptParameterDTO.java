/*
 * Holds one report parameter: its name, type and label, where its value comes from, table and
 * date-source settings, control type, and flags for required input and access control. parameterid
 * is the identity. It alone feeds the cached hash, and equals requires it to match. rptid and
 * parametername only break equality when both sides hold differing values. Other fields, reportid
 * included, never affect equality.
 */
package com.zenmelin.rpt.fm.rpt.rptmanager.dto;

import gov.calridor.framework.dto.CommonDTO;

public class LtRptParameterDTO extends CommonDTO {


    private static final long serialVersionUID = 8346297599346079750L;
    
    private Integer parameterid; //参数标识
    private Integer rptid; //报表标识
    private String parametername; //参数名称 标识该参数在所有报文中是唯一的
    private String parametertype; //参数类型 该参数是标准参数，或是业务参数
    private String paralabel; //参数标签，用于报表的查询条件生成
    private String getvaluesource; //取值来源
    private Integer isaddmodel; //是否增加起始月份和截止月份
    private Integer getvaluetype;//取值类型
    private Integer ismustinput;//是否必须输入
    /**
     * A primitive int, so this flag reads 0 when never set, unlike the nullable Integer flags.
     */
    private int isctrlright; //是否需要控制权限
    private String tablename; // 表名
    private String tablealias; // 表别名
    private String dateSource; // 日期来源
    private Integer dateSourceType; // 期间类型
    private Integer controltype ;// 控件类型
    private String fromTo;
    /**
     * Kept separately from rptid, and only rptid takes part in equals.
     */
    private Integer reportid;
    /**
     * Caches hashCode(); 0 means not yet computed. Setting parameterid clears the cached value
     * so it is computed again.
     */
    int hashValue=0;

  
    
    public Integer getControltype() {
		return controltype;
	}

	public void setControltype(Integer controltype) {
		this.controltype = controltype;
	}

	public int getIsctrlright() {
		return isctrlright;
	}

	public void setIsctrlright(int isctrlright) {
		this.isctrlright = isctrlright;
	}

	public Integer getIsmustinput() {
		return ismustinput;
	}

	public void setIsmustinput(Integer ismustinput) {
		this.ismustinput = ismustinput;
	}

	public Integer getGetvaluetype() {
		return getvaluetype;
	}

	public void setGetvaluetype(Integer getvaluetype) {
		this.getvaluetype = getvaluetype;
	}

	public String getGetvaluesource() {
		return getvaluesource;
	}

	public void setGetvaluesource(String getvaluesource) {
		this.getvaluesource = getvaluesource;
	}

	public Integer getIsaddmodel() {
		return isaddmodel;
	}

	public void setIsaddmodel(Integer isaddmodel) {
		this.isaddmodel = isaddmodel;
	}

	public String getParalabel() {
        return paralabel;
    }

    public Integer getParameterid() {
        return parameterid;
    }

    public String getParametername() {
        return parametername;
    }

    public String getParametertype() {
        return parametertype;
    }

    public Integer getRptid() {
        return rptid;
    }

    public void setParalabel(String paralabel) {
        this.paralabel = paralabel;
    }

    /**
     * parameterid is the only hash input, so changing it clears the cache. The other setters leave
     * hashValue alone.
     */
    public void setParameterid(Integer parameterid) {
        this.parameterid = parameterid;
        this.hashValue = 0;
    }

    public void setParametername(String parametername) {
        this.parametername = parametername;
    }

    public void setParametertype(String parametertype) {
        this.parametertype = parametertype;
    }

    public void setRptid(Integer rptid) {
        this.rptid = rptid;
    }

    /**
     * A null parameterid hashes to 37 * 17 = 629. The value is computed once and reused until parameterid changes.
     */
    public int hashCode() {
        // The hash is 629 + parameterid, so an id of -629 yields 0. That value is never cached and
        // is recomputed on each call, with the same result.
        if(hashValue == 0) {
       int result = 17;
       // Example: parameterid 12 gives 37*17+12 = 641.
       result = 37 * result + 
         (this.getParameterid() == null ? 0:this.getParameterid().hashCode());
       hashValue=result;
        }
       return hashValue;
    }
    /**
     * parameterid must match, a missing id matching only a missing id. rptid and parametername are
     * checked only when both sides hold a value, so a missing one on either side never causes
     * inequality.
     */
    public boolean equals(Object other) {
       if(null == other) return false;
       // null and objects that are not LtRptParameterDTO are unequal. Subclasses pass the
       // instanceof test.
       if(!(other instanceof LtRptParameterDTO)) return false;
       LtRptParameterDTO castOther = (LtRptParameterDTO) other;
       
	       // Example: ids 7 and 7 pass, 7 and null fail, and null and null pass.
	       if(this.parameterid != null || castOther.parameterid != null) {
	           if(this.parameterid == null || !this.parameterid.equals(castOther.parameterid)) return false;
	       }
	       // Example: rptid 3 against null passes this test, while 3 against 4 fails.
	       if(this.rptid != null && castOther.rptid != null) {
	           if(!this.rptid.equals(castOther.rptid)) return false;
	       }
	       if(this.parametername != null && castOther.parametername != null) {
	           if(!this.parametername.equals(castOther.parametername)) return false;
	       }
       // Equal objects always share a parameterid, so they hash alike even when their rptid or
       // parametername values differ in nulls.
       return true;
    }

	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	public String getTablealias() {
		return tablealias;
	}

	public void setTablealias(String tablealias) {
		this.tablealias = tablealias;
	}

	public String getDateSource() {
		return dateSource;
	}

	public void setDateSource(String dateSource) {
		this.dateSource = dateSource;
	}

	public Integer getDateSourceType() {
		return dateSourceType;
	}

	public void setDateSourceType(Integer dateSourceType) {
		this.dateSourceType = dateSourceType;
	}

	public String getFromTo() {
		return fromTo;
	}

	public void setFromTo(String fromTo) {
		this.fromTo = fromTo;
	}

	public Integer getReportid() {
		return reportid;
	}

	public void setReportid(Integer reportid) {
		this.reportid = reportid;
	}
}
