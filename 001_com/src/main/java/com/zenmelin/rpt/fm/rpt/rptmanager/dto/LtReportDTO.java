/*
 * Holds one report definition and its settings (type, spec, creator, display and window sizes,
 * amount unit, code, data and print models, engine, logic table, group placement, deletion type
 * and more) as fields with getters and setters. Every setter except setParaminterfacelist assigns
 * the field and then passes the same value to the inherited put under a lower-case key. Three keys
 * differ from the field names: rptdatamodel and rptprintmodel go to reportdatamodel and
 * reportprintmodel, and createrName goes to creatername. The parameter Set can be filled from a
 * List and exported to one, and each of these steps stamps the report's id onto every parameter.
 */
package com.zenmelin.rpt.fm.rpt.rptmanager.dto;

import gov.calridor.fasp2.fw.dto.fasp.FaspDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Cloneable is declared for getClone, which returns the inherited clone() cast to this type.
 */
public class LtReportDTO extends FaspDTO implements Serializable, Cloneable {
    private static final long serialVersionUID = -8336157264479639335L;
    /**
     * 方案替换
     */
    public static final int IS_REPLACE = 1;
    /**
     * 不方案替换
     */
    public static final int IS_NOT_REPLACE = 0;
    /**
     * 预算管理菜单表编码
     */
    public static String MENU_TABLECODE_BDG = "T_GLBDGCTRL";
    /**
     * 主子报表关联
     */
    public static final int IS_CHILD = 1;
    /**
     * 不关联
     */
    public static final int IS_NOT_CHILD = 0;
    /**
     * Package-private rather than private, so code in this package can read or assign it directly,
     * bypassing setReportid and its put.
     */
    Integer reportid;

    private Integer reporttypeid;

    private String reportspec;

    private String creater;
    private String createrName;

    private String createdate;

    private Integer flexibilityid;

    private Integer displaymodel;

    private Integer state;

    private Integer amtunit;

    private String annexchar;

    private Integer annexnumber;

    private Integer showtable;

    private String otherid;

    private Integer windowsheight;

    private Integer windowswidth;

    private Integer authorvalue;

    private String rptdatamodel;
    private String rptprintmodel;

    /**
     * Both Sets start empty, so their getters return non-null unless a setter is handed null;
     * paramesList2Set and paramesSet2List still check for null.
     */
    private Set parames = new HashSet();
    private Set paraminterfaces = new HashSet();

    private String reportcode;

    /**
     * A primitive int, so a report that never had setIsreplace called reads 0 (IS_NOT_REPLACE),
     * while the Integer flags read null.
     */
    private int isreplace;

    private Integer ischild;

    private String matchexpress;

    private Integer isdisplay;

    private String rptversion;

    private String menuid;

    // 是否自动生成报表的逻辑表
    private Integer isautocreatetable;

    // 报表的逻辑表名
    private String tablecode;

    // 报表的引擎
    private Integer engine;

    // 报表应用类型
    private String apptype;

    // 是否同用户菜单
    private Integer showmenu;

    // 是否公共报表
    private Integer ispublic;
    // 是否模板
    private Integer isgroup;
    private Integer rptgroupid;
    private Integer groupshowseq;
    // 标识报表被删除的类型（逻辑删除/物理删除）
    public Integer deletetype = new Integer(0);

    public String getMatchexpress() {
        return matchexpress;
    }

    public void setMatchexpress(String matchexpress) {
        this.matchexpress = matchexpress;
        // As in every setter here except setParaminterfacelist, the field is assigned first and
        // the same value then goes to the inherited put; the key string is what put receives, so
        // renaming a key changes what put is given for this value.
        this.put("matchexpress", matchexpress);
    }

    public LtReportDTO() {
    }

    public Integer getAmtunit() {
        return amtunit;
    }

    public void setAmtunit(Integer amtunit) {
        this.amtunit = amtunit;
        this.put("amtunit", amtunit);
    }

    public String getAnnexchar() {
        return annexchar;
    }

    public void setAnnexchar(String annexchar) {
        this.annexchar = annexchar;
        this.put("annexchar", annexchar);
    }

    public Integer getAnnexnumber() {
        return annexnumber;
    }

    public void setAnnexnumber(Integer annexnumber) {
        this.annexnumber = annexnumber;
        this.put("annexnumber", annexnumber);
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
        this.put("createdate", createdate);
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
        this.put("creater", creater);
    }

    public final String getCreaterName() {
        return this.createrName;
    }

    public final void setCreaterName(String createrName) {
        this.createrName = createrName;
        // The key is all lower case, creatername, while the field is createrName.
        this.put("creatername", createrName);
    }


    public Integer getDisplaymodel() {
        return displaymodel;
    }

    public void setDisplaymodel(Integer displaymodel) {
        this.displaymodel = displaymodel;
        this.put("displaymodel", displaymodel);
    }

    public Integer getFlexibilityid() {
        return flexibilityid;
    }

    public void setFlexibilityid(Integer flexibilityid) {
        this.flexibilityid = flexibilityid;
        this.put("flexibilityid", flexibilityid);
    }

    public String getOtherid() {
        return otherid;
    }

    public void setOtherid(String otherid) {
        this.otherid = otherid;
        this.put("otherid", otherid);
    }

    public Set getParames() {
        return parames;
    }

    public void setParames(Set parames) {
        // Stores the caller's Set itself, so later additions made by paramesList2Set go into that
        // same Set object.
        this.parames = parames;
        this.put("parames", parames);
    }

    public Set getParaminterfaces() {
        return paraminterfaces;
    }

    public void setParaminterfaces(Set paraminterfaces) {
        this.paraminterfaces = paraminterfaces;
        this.put("paraminterfaces", paraminterfaces);
    }

    public String getReportspec() {
        return reportspec;
    }

    public void setReportspec(String reportspec) {
        this.reportspec = reportspec;
        this.put("reportspec", reportspec);
    }

    public Integer getReporttypeid() {
        return reporttypeid;
    }

    public void setReporttypeid(Integer reporttypeid) {
        this.reporttypeid = reporttypeid;
        this.put("reporttypeid", reporttypeid);
    }

    public Integer getShowtable() {
        return showtable;
    }

    public void setShowtable(Integer showtable) {
        this.showtable = showtable;
        this.put("showtable", showtable);
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
        this.put("state", state);
    }

    public Integer getWindowsheight() {
        return windowsheight;
    }

    public void setWindowsheight(Integer windowsheight) {
        this.windowsheight = windowsheight;
        this.put("windowsheight", windowsheight);
    }

    public Integer getWindowswidth() {
        return windowswidth;
    }

    public void setWindowswidth(Integer windowswidth) {
        this.windowswidth = windowswidth;
        this.put("windowswidth", windowswidth);
    }

    public Integer getAuthorvalue() {
        return authorvalue;
    }

    public void setAuthorvalue(Integer authorvalue) {
        this.authorvalue = authorvalue;
        this.put("authorvalue", authorvalue);
    }

    public Integer getReportid() {
        return reportid;
    }

    public void setReportid(Integer reportid) {
        this.reportid = reportid;
        this.put("reportid", reportid);
    }

    public String getRptdatamodel() {
        return rptdatamodel;
    }

    public void setRptdatamodel(String rptdatamodel) {
        this.rptdatamodel = rptdatamodel;
        // The key is reportdatamodel, not the field name, and LtReportSpecFieldDTO puts its own
        // rptdatamodel under the same key.
        this.put("reportdatamodel", rptdatamodel);
    }

    public String getRptprintmodel() {
        return rptprintmodel;
    }

    public void setRptprintmodel(String rptprintmodel) {
        this.rptprintmodel = rptprintmodel;
        // The key is reportprintmodel, matching the key LtReportSpecFieldDTO uses for its print
        // model.
        this.put("reportprintmodel", rptprintmodel);
    }

    public String getReportcode() {
        return reportcode;
    }

    public void setReportcode(String reportcode) {
        this.reportcode = reportcode;
        this.put("reportcode", reportcode);
    }

    public int getIsreplace() {
        return isreplace;
    }

    public void setIsreplace(int isreplace) {
        this.isreplace = isreplace;
        this.put("isreplace", isreplace);
    }

    public Integer getIschild() {
        // A null flag reads as 0 (IS_NOT_CHILD), so callers can compare it without a null check;
        // the field itself stays null and nothing is put.
        if (this.ischild == null) {
            return new Integer(0);
        } else {
            return this.ischild;
        }
    }

    public void setIschild(Integer ischild) {
        this.ischild = ischild;
        this.put("ischild", ischild);
    }

    /**
     * Adds every element of the list to parames after setting its reportid to this report's id, so
     * the caller's parameter objects are changed in place. A null or empty list leaves parames
     * alone, and a null parames is first replaced through setParames. An element that is not an
     * LtRptParameterDTO throws ClassCastException, leaving the elements before it already added.
     * Example: for report id 12 and a list of two parameters, both end up in the Set carrying
     * reportid 12, and if this report has no id yet, null is written instead.
     */
    public void paramesList2Set(List list) {
        LtRptParameterDTO dto = null;
        if (list == null || list.isEmpty()) {
            return;
        }
        if (this.getParames() == null)
            this.setParames(new HashSet());
        for (Iterator it = list.iterator(); it.hasNext();) {
            dto = (LtRptParameterDTO) it.next();
            dto.setReportid(this.getReportid());
            // Adds to the field directly; setParames runs only above, when the Set was null, so
            // this addition itself triggers no put.
            parames.add(dto);
        }
    }

    /**
     * Returns null, not an empty list, when parames is null or empty, so callers must check for
     * null. Otherwise it builds a new ArrayList in the Set's iteration order and, on the way,
     * overwrites each parameter's reportid with this report's current id.
     */
    public List paramesSet2List() {
        if (this.getParames() == null || this.getParames().isEmpty()) {
            return null;
        }
        List list = new ArrayList();
        LtRptParameterDTO dto = null;
        for (Iterator it = this.getParames().iterator(); it.hasNext();) {
            dto = (LtRptParameterDTO) it.next();
            dto.setReportid(this.getReportid());
            list.add(dto);
        }
        return list;
    }

    private List paraminterfacelist;

    public List getParaminterfacelist() {
        return paraminterfacelist;
    }

    /**
     * Unlike the other setters, this one makes no put call, so the list lives only in the field.
     */
    public void setParaminterfacelist(List paraminterfacelist) {
        this.paraminterfacelist = paraminterfacelist;
    }

    public Integer getIsdisplay() {
        return this.isdisplay;
    }

    public void setIsdisplay(Integer isdisplay) {
        this.isdisplay = isdisplay;
        this.put("isdisplay", isdisplay);
    }

    public String getRptversion() {
        return rptversion;
    }

    public void setRptversion(String rptversion) {
        this.rptversion = rptversion;
        this.put("rptversion", rptversion);
    }

    public String getMenuid() {
        return menuid;
    }

    public void setMenuid(String menuid) {
        this.menuid = menuid;
        this.put("menuid", menuid);
    }

    /**
     * Casts the object returned by the inherited clone() so callers get an LtReportDTO without
     * casting; what the copy shares with the original is decided by that inherited method.
     */
    public LtReportDTO getClone() {
        return (LtReportDTO) super.clone();
    }



    /**
     * @return 返回是否自动生成报表的逻辑表
     */
    public Integer getIsautocreatetable() {
        return isautocreatetable;
    }

    /**
     * @param isautocreatetable 设置是否自动生成报表的逻辑表
     */
    public void setIsautocreatetable(Integer isautocreatetable) {
        this.isautocreatetable = isautocreatetable;
        this.put("isautocreatetable", isautocreatetable);
    }

    /**
     * @return 返回报表的逻辑表名
     */
    public String getTablecode() {
        return tablecode;
    }

    /**
     * @param tablecode 设置报表的逻辑表名
     */
    public void setTablecode(String tablecode) {
        this.tablecode = tablecode;
        this.put("tablecode", tablecode);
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
        this.put("engine", engine);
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
        this.put("apptype", apptype);
    }


    /**
     * @return 返回是否公共报表
     */
    public Integer getIspublic() {
        return ispublic;
    }

    /**
     * @param ispublic 设置是否公共报表
     */
    public void setIspublic(Integer ispublic) {
        this.ispublic = ispublic;
        this.put("ispublic", ispublic);
    }


    /**
     * @return 返回是否同用户菜单
     */
    public Integer getShowmenu() {
        return showmenu;
    }

    /**
     * @param showmenu 是否同用户菜单
     */
    public void setShowmenu(Integer showmenu) {
        this.showmenu = showmenu;
        this.put("showmenu", showmenu);
    }

    public Integer getIsgroup() {
        return isgroup;
    }

    public void setIsgroup(Integer isgroup) {
        this.isgroup = isgroup;
        put("isgroup", isgroup);
    }

    public Integer getRptgroupid() {
        return rptgroupid;
    }

    public void setRptgroupid(Integer rptgroupid) {
        this.rptgroupid = rptgroupid;
        put("rptgroupid", rptgroupid);
	}
	
	public Integer getGroupshowseq() {
		return groupshowseq;
	}
	
	public void setGroupshowseq(Integer groupshowseq) {
        this.groupshowseq = groupshowseq;
        put("groupshowseq",groupshowseq);
	}
	
	/**
	 * A new object reads 0 here because the field starts at 0. The field is public, though, so a
	 * direct assignment skips the put that setDeletetype performs.
	 */
	public Integer getDeletetype() {
		return deletetype;
	}
	
	public void setDeletetype(Integer deletetype) {
		this.deletetype = deletetype;
		put("deletetype", deletetype);
	}
}
