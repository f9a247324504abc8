/*
 * Holds one report parameter control: where it sits on the page and how big it is, which data
 * source and fields it reads, default and limit values, and flags such as required, hidden and
 * tree. Most fields pass straight through plain getters and setters. controlname, reportid and
 * toparametername form the key, and their setters reset the cached hash so hashCode() and equals()
 * follow the current key. Other fields, rptparamuiid included, play no part in equality, so two
 * rows with different ids but the same key count as equal and a HashSet keeps only one of them.
 */
package com.zenmelin.rpt.fm.rpt.rptmanager.dto;

import gov.calridor.framework.dto.CommonDTO;

/**
 * Report parameter page control definition. Equality is decided by controlname, reportid and
 * toparametername, and the hash uses the same three fields.
 */
public class LtRptParamInterFaceDTO extends CommonDTO {

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 3929872969408558429L;
    private Integer rptparamuiid; // 报表参数页面标识
    private Integer reportid; // 表式标识
    private String toparametername; // 报表参数键值字段
    private String controlname; // 控件名称
    private Integer datasouretype; // 控件使用的数据源类型
    private String datasoure; // 控件使用的数据源
    private String itemfieldname; // 返回值所在字段
    private String keyitemfieldname; // 对应的返回键值所在字段
    private String getresultattrib; // 返回关联参数属性字段
    private Integer controlheight; // 控件高度
    private Integer controlleft; // 控件左位置
    private Integer controltop; // 控件顶位置
    private Integer controlwidth; // 控件宽度
    private String defaultvalue; // 控件的默认值
    private Integer ismustinput; // 该控件是否必输入
    private String maxvalue; // 控件最大值
    private String minvalue; // 控件最小值
    private Integer controltype; // 控件类型
    private Integer coaorderno; //COA参数排序号
    private String returnfieldname;//需要返回的字段
    /**
     * A primitive int, so unlike the Integer fields it can never be null and reads 0 until set.
     */
    private int sqlSign; //SQL语句标志
    private Integer getvaluetype;//取值类型
    private String subparameter;//取值来源
    private String elementrange;//要素使用范围
    private Integer ishide;  //是否隐藏， 0：不隐藏，1：隐藏
    private String sqlcondition;  // sql 
    private String isdefault; // 页面默认参数
    private Integer istree; // 是否是树形
    
    /**
     * Caches hashCode(); 0 means not yet computed. Setting controlname, reportid or
     * toparametername clears the cached value so it is computed again.
     */
    int hashValue=0;
    public int getSqlSign() {
		return sqlSign;
	}

    
    
public String getSqlcondition() {
	return sqlcondition;
}



public void setSqlcondition(String sqlcondition) {
	this.sqlcondition = sqlcondition;
}



public void setSqlSign(int sqlSign) {
		this.sqlSign = sqlSign;
	}

	public Integer getCoaorderno() {
		return coaorderno;
	}

    

	public String getElementrange() {
		return elementrange;
	}



	public void setElementrange(String elementrange) {
		this.elementrange = elementrange;
	}



	public Integer getGetvaluetype() {
		return getvaluetype;
	}

	public void setGetvaluetype(Integer getvaluetype) {
		this.getvaluetype = getvaluetype;
	}

	public String getSubparameter() {
		return subparameter;
	}

	public void setSubparameter(String subparameter) {
		this.subparameter = subparameter;
	}

	public void setCoaorderno(Integer coaorderno) {
		this.coaorderno = coaorderno;
	}

	public Integer getControlheight() {
        return controlheight;
    }
    

    public void setControlheight(Integer controlheight) {
        this.controlheight = controlheight;
    }

    public Integer getControlleft() {
        return controlleft;
    }

    public void setControlleft(Integer controlleft) {
        this.controlleft = controlleft;
    }

    public String getControlname() {
        return controlname;
    }

    /**
     * Clearing hashValue makes the next hashCode() use the new name. An object already stored in a
     * hash-based collection must be removed before this call and added again after it, or lookups
     * miss it.
     */
    public void setControlname(String controlname) {
        this.controlname = controlname;
        this.hashValue = 0;
    }

    public Integer getControltop() {
        return controltop;
    }

    public void setControltop(Integer controltop) {
        this.controltop = controltop;
    }

    public Integer getControltype() {
        return controltype;
    }

    public void setControltype(Integer controltype) {
        this.controltype = controltype;
    }

    public Integer getControlwidth() {
        return controlwidth;
    }

    public void setControlwidth(Integer controlwidth) {
        this.controlwidth = controlwidth;
    }

    public String getDatasoure() {
        return datasoure;
    }

    public void setDatasoure(String datasoure) {
        this.datasoure = datasoure;
    }

    public Integer getDatasouretype() {
        return datasouretype;
    }

    public void setDatasouretype(Integer datasouretype) {
        this.datasouretype = datasouretype;
    }

    public String getDefaultvalue() {
        return defaultvalue;
    }

    public void setDefaultvalue(String defaultvalue) {
        this.defaultvalue = defaultvalue;
    }

    public String getGetresultattrib() {
        return getresultattrib;
    }

    public void setGetresultattrib(String getresultattrib) {
        this.getresultattrib = getresultattrib;
    }

    public Integer getIsmustinput() {
        return ismustinput;
    }

    public void setIsmustinput(Integer ismustinput) {
        this.ismustinput = ismustinput;
    }

    public String getItemfieldname() {
        return itemfieldname;
    }

    public void setItemfieldname(String itemfieldname) {
        this.itemfieldname = itemfieldname;
    }

    public String getKeyitemfieldname() {
        return keyitemfieldname;
    }

    public void setKeyitemfieldname(String keyitemfieldname) {
        this.keyitemfieldname = keyitemfieldname;
    }

    public String getMaxvalue() {
        return maxvalue;
    }

    public void setMaxvalue(String maxvalue) {
        this.maxvalue = maxvalue;
    }

    public String getMinvalue() {
        return minvalue;
    }

    public void setMinvalue(String minvalue) {
        this.minvalue = minvalue;
    }

    public Integer getReportid() {
        return reportid;
    }

    /**
     * Resets the cached hash for the same reason as setControlname, since reportid is part of the
     * key.
     */
    public void setReportid(Integer reportid) {
        this.reportid = reportid;
        this.hashValue = 0;
    }

    public String getReturnfieldname() {
        return returnfieldname;
    }

    public void setReturnfieldname(String returnfieldname) {
        this.returnfieldname = returnfieldname;
    }

    public Integer getRptparamuiid() {
        return rptparamuiid;
    }

    public void setRptparamuiid(Integer rptparamuiid) {
        this.rptparamuiid = rptparamuiid;
    }

    public String getToparametername() {
        return toparametername;
    }

    /**
     * toparametername is the third key field, so the cached hash is reset here too.
     */
    public void setToparametername(String toparametername) {
        this.toparametername = toparametername;
        this.hashValue = 0;
    }

    /**
     * controlname, reportid and toparametername feed the hash, and the result is kept until one
     * of them is set. A null field contributes 0.
     */
    public int hashCode() {
        // 0 marks an empty cache, so a key whose hash works out to exactly 0 is recomputed on
        // every call, giving the same result each time.
        if(hashValue == 0) {
            // Example: controlname null, reportid 5 and toparametername null give 37*17+0 = 629,
            // then 37*629+5 = 23278, then 37*23278+0 = 861286. The int products wrap on overflow
            // without error.
            int result = 17;
            result = 37 * result + 
             (controlname == null ? 0:this.controlname.hashCode());
            result = 37 * result + 
             (reportid == null ? 0:this.reportid.hashCode());
            result = 37 * result + 
             (toparametername == null ? 0:this.toparametername.hashCode());
            hashValue=result;
        }
       return hashValue;
    }
    /**
     * controlname, reportid and toparametername must each match, a null matching only a null, so
     * equal objects get the same hash.
     */
    public boolean equals(Object other) {
       // null and objects of other classes are never equal. The instanceof test also admits
       // subclasses.
       if(null == other) return false;
       if(!(other instanceof LtRptParamInterFaceDTO)) return false;
       LtRptParamInterFaceDTO castOther = (LtRptParamInterFaceDTO) other;
       // The outer test skips the field when both sides are null. Otherwise this side must be
       // non-null and equal to the other, so a null against a value fails whichever side holds the
       // null.
       if(this.controlname != null || castOther.controlname != null) {
           if(this.controlname == null || !this.controlname.equals(castOther.controlname)) return false;
       }
       if(this.reportid != null || castOther.reportid != null) {
           if(this.reportid == null || !this.reportid.equals(castOther.reportid)) return false;
       }
       if(this.toparametername != null || castOther.toparametername != null) {
           if(this.toparametername == null || !this.toparametername.equals(castOther.toparametername)) return false;
       }
      
       // Reaching here means all three key fields matched. Layout, data source and rptparamuiid
       // are not compared.
       return true;
    }
	public Integer getIshide() {
		return ishide;
	}
	public void setIshide(Integer ishide) {
		this.ishide = ishide;
	}
    public String getIsdefault() {
		return isdefault;
	}
	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}
	public Integer getIstree() {
		return istree;
	}
	public void setIstree(Integer istree) {
		this.istree = istree;
	}
}
