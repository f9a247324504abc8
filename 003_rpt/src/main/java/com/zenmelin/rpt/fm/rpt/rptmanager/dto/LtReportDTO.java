/*
 * Holds one report's settings for the report-manager layer: its id and code, type, group position,
 * window size, engine, table, menu, and two sets of parameters and parameter interfaces. Parameter
 * rows pass between a list and the parames set through paramesList2Set and paramesSet2List. Both
 * methods stamp each row with this report's current reportid, so setReportid should be called
 * before either one. Only two getters add logic: getIschild substitutes 0 for null, and getClone
 * returns a copy from the superclass clone, or null if that call fails.
 */
package com.zenmelin.rpt.fm.rpt.rptmanager.dto;

import gov.calridor.framework.dto.CommonDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Report entity.
 * 
 */
public class LtReportDTO extends CommonDTO implements Serializable {
	private static final long serialVersionUID = -8336157264479639335L;
	/**
	 * isreplace is a primitive int, so a new object starts at 0, which equals IS_NOT_REPLACE.
	 */
	public  static final int IS_REPLACE = 1;
	public  static final int IS_NOT_REPLACE = 0;
	/**
	 * Public, static and not final, so an assignment anywhere changes this value for every user of
	 * the class.
	 */
	public  static String MENU_TABLECODE_BDG = "T_GLBDGCTRL";


	/**
	 * getIschild reports an unset ischild as 0, the same value as IS_NOT_CHILD.
	 */
	public final static int IS_CHILD = 1;
	public final static int IS_NOT_CHILD = 0;
	// Fields

	Integer reportid;
	

	private Integer reporttypeid;

	private String reportspec;

	/**
	 * Numeric creator id; createrName is stored separately, and nothing here keeps the two in
	 * step.
	 */
	private Integer creater;
    private String createrName;
	private Date createdate;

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
	 * Starts as an empty HashSet, but setParames can replace it with null. The list conversions
	 * below cast every element to LtRptParameterDTO.
	 */
	private Set parames=new HashSet();
	
	/**
	 * Like parames, this starts empty and can be replaced through the setter. It is a separate
	 * field from paraminterfacelist.
	 */
	private Set paraminterfaces=new HashSet();
	private String reportcode;
	/**
	 * A primitive int, unlike the boxed flags around it, so it can never be null and defaults to
	 * 0.
	 */
	private int isreplace;
	private Integer ischild;
	/**
	 * 匹配表达式
	 */
	private String matchexpress;
	/**
	 * 是否显示（目录结构中）
	 */
	private Integer isdisplay;
	/**
	 * 版本号
	 */
	private String rptversion;
	/**
	 * 菜单ID
	 */
	private Integer menuid;
	/**
	 * A boxed flag with no default, so it is null until it is set.
	 */
	private Integer isautocreatetable;
	/**
	 * 表名称
	 */
	private String tablecode;
	/**
	 * 引擎类型
	 */
	private Integer engine;
	/**
	 * 应用类型
	 */
	private String apptype;
	/**
	 * 是否显示到菜单【0:不显示 1：显示】
	 */
	private Integer showmenu;
	/**
	 * 是否是公共的
	 */
	private Integer ispublic;
	/**
	 * 是否是组
	 */
	private Integer isgroup;
	/**
	 * 组ID
	 */
	private Integer rptgroupid;
	/**
	 * 同一组内，组的显示顺序
	 */
	private Integer groupshowseq;
	/** 删除类型 */
	public Integer deletetype = new Integer(0);

	public String getMatchexpress() {
		return matchexpress;
	}

	public void setMatchexpress(String matchexpress) {
		this.matchexpress = matchexpress;
	}

	public Integer getAmtunit() {
		return amtunit;
	}

	/** default constructor */
	public LtReportDTO() {
	}

	public void setAmtunit(Integer amtunit) {
		this.amtunit = amtunit;
	}

	public String getAnnexchar() {
		return annexchar;
	}

	public void setAnnexchar(String annexchar) {
		this.annexchar = annexchar;
	}

	

	public Integer getAnnexnumber() {
		return annexnumber;
	}

	public void setAnnexnumber(Integer annexnumber) {
		this.annexnumber = annexnumber;
	}

	public Date getCreatedate() {
		return createdate;
	}

	public void setCreatedate(Date createdate) {
		this.createdate = createdate;
	}

	public Integer getCreater() {
		return creater;
	}

	public void setCreater(Integer creater) {
		this.creater = creater;
	}

	/**
	 * 创建人ID的文本形式（平台页面传入），空串表示无创建人
	 */
	public void setCreater(String creater) {
		// Integer.decode accepts sign and radix prefixes: "12" gives 12, "0x1F" gives 31, and
		// "010" gives 8 as octal. Text that is not a number throws NumberFormatException and
		// leaves the old value in place.
		this.creater = (creater == null || creater.equals("")) ? null : Integer.decode(creater);
	}

	/**
	 * @return the createrName
	 */
	public final String getCreaterName() {
		return createrName;
	}

	/**
	 * @param createrName the createrName to set
	 */
	public final void setCreaterName(String createrName) {
		this.createrName = createrName;
	}

	public Integer getDisplaymodel() {
		return displaymodel;
	}

	public void setDisplaymodel(Integer displaymodel) {
		this.displaymodel = displaymodel;
	}

	public Integer getFlexibilityid() {
		return flexibilityid;
	}

	public void setFlexibilityid(Integer flexibilityid) {
		this.flexibilityid = flexibilityid;
	}

	public String getOtherid() {
		return otherid;
	}

	public void setOtherid(String otherid) {
		this.otherid = otherid;
	}

	public Set getParames() {
		return parames;
	}

	public void setParames(Set parames) {
		this.parames = parames;
	}

	public Set getParaminterfaces() {
		return paraminterfaces;
	}

	public void setParaminterfaces(Set paraminterfaces) {
		this.paraminterfaces = paraminterfaces;
	}
	
	
	public String getReportspec() {
		return reportspec;
	}

	public void setReportspec(String reportspec) {
		this.reportspec = reportspec;
	}

	public Integer getReporttypeid() {
		return reporttypeid;
	}

	public void setReporttypeid(Integer reporttypeid) {
		this.reporttypeid = reporttypeid;
	}

	public Integer getShowtable() {
		return showtable;
	}

	public void setShowtable(Integer showtable) {
		this.showtable = showtable;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Integer getWindowsheight() {
		return windowsheight;
	}

	public void setWindowsheight(Integer windowsheight) {
		this.windowsheight = windowsheight;
	}

	public Integer getWindowswidth() {
		return windowswidth;
	}

	public void setWindowswidth(Integer windowswidth) {
		this.windowswidth = windowswidth;
	}


	public Integer getAuthorvalue() {
		return authorvalue;
	}

	public void setAuthorvalue(Integer authorvalue) {
		this.authorvalue = authorvalue;
	}

	public Integer getReportid() {
		return reportid;

	}

	public void setReportid(Integer reportid) {
		this.reportid = reportid;
	}

	public String getRptdatamodel() {
		return rptdatamodel;
	}

	public void setRptdatamodel(String rptdatamodel) {
		this.rptdatamodel = rptdatamodel;
	}

	public String getRptprintmodel() {
		return rptprintmodel;
	}

	public void setRptprintmodel(String rptprintmodel) {
		this.rptprintmodel = rptprintmodel;
	}

	public String getReportcode() {
		return reportcode;
	}

	public void setReportcode(String reportcode) {
		this.reportcode = reportcode;
	}

	public int getIsreplace() {
		return isreplace;
	}

	public void setIsreplace(int isreplace) {
		this.isreplace = isreplace;
	}

	/**
	 * @return the ischild
	 */
	public Integer getIschild() {
		// A fresh Integer 0 is returned while the field itself stays null, so callers never get
		// null here.
		if(ischild==null)
			return new Integer(0);
		
		return ischild;
	}

	/**
	 * @param ischild the ischild to set
	 */
	public void setIschild(Integer ischild) {
		this.ischild = ischild;
	}
	
	
	/**
	 * Adds rows to the existing set without clearing it first. A null or empty list returns at
	 * once and leaves the set unchanged. Each element must be an LtRptParameterDTO, or the cast
	 * throws ClassCastException part way through the list. Whether an equal row is stored twice
	 * depends on LtRptParameterDTO's equals and hashCode.
	 */
	public void paramesList2Set(List list) {
		if (list == null || list.isEmpty())
			return;	
		// Needed because setParames can store null, and the add below would then throw
		// NullPointerException.
		if(getParames()==null){
			setParames(new HashSet());
		}
		for (Iterator it = list.iterator(); it.hasNext();) {
			LtRptParameterDTO rptpara = (LtRptParameterDTO) it.next();
			// The row's rptid is overwritten with this report's id, which is still null if the
			// report has no id yet.
			rptpara.setRptid(getReportid());
			this.parames.add(rptpara);
		}
		return;
	}

	/**
	 * Returns null rather than an empty list when the set is null or empty, so callers must check
	 * for null. As a side effect it also rewrites every row's rptid to the current reportid.
	 */
	public List paramesSet2List() {
		if (getParames() == null || getParames().isEmpty())
			return null;
		
		// The order follows the HashSet iteration, so it is not guaranteed to match the order in
		// which rows were added.
		List list = new ArrayList();

		LtRptParameterDTO rptpara = null;
		for (Iterator it = getParames().iterator(); it.hasNext();) {
			rptpara = (LtRptParameterDTO) it.next();
			rptpara.setRptid(getReportid());
			list.add(rptpara);
		}

		return list;
	}

	/** 参数接口 */
	private List paraminterfacelist;

	/**
	 * @return the paraminterfacelist
	 */
	public List getParaminterfacelist() {
		return paraminterfacelist;
	}

	/**
	 * @param paraminterfacelist the paraminterfacelist to set
	 */
	public void setParaminterfacelist(List paraminterfacelist) {
		this.paraminterfacelist = paraminterfacelist;
	}

	/**
	 * @return the isdisplay
	 */
	public Integer getIsdisplay() {
		return isdisplay;
	}

	/**
	 * @param isdisplay the isdisplay to set
	 */
	public void setIsdisplay(Integer isdisplay) {
		this.isdisplay = isdisplay;
	}

	/**
	 * @return the rptversion
	 */
	public String getRptversion() {
		return rptversion;
	}

	/**
	 * @param rptversion the rptversion to set
	 */
	public void setRptversion(String rptversion) {
		this.rptversion = rptversion;
	}

	/**
	 * @return the menuid
	 */
	public Integer getMenuid() {
		return menuid;
	}

	/**
	 * @param menuid the menuid to set
	 */
	public void setMenuid(Integer menuid) {
		this.menuid = menuid;
	}

	/**
	 * Returns null when the clone call throws CloneNotSupportedException; the stack trace is
	 * printed and nothing is rethrown.
	 */
	public LtReportDTO getClone() {
		LtReportDTO rpt = null;
		try {
			// How deep the copy goes depends on the superclass clone. The parames and
			// paraminterfaces sets are not copied by this method.
			rpt = (LtReportDTO) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		return rpt;
	}

	/**
	 * @return the isautocreatetable
	 */
	public Integer getIsautocreatetable() {
		return isautocreatetable;
	}

	/**
	 * @param isautocreatetable the isautocreatetable to set
	 */
	public void setIsautocreatetable(Integer isautocreatetable) {
		this.isautocreatetable = isautocreatetable;
	}

	/**
	 * @return the tablecode
	 */
	public String getTablecode() {
		return tablecode;
	}

	/**
	 * @param tablecode the tablecode to set
	 */
	public void setTablecode(String tablecode) {
		this.tablecode = tablecode;
	}

	/**
	 * @return the engine
	 */
	public final Integer getEngine() {
		return engine;
	}

	/**
	 * @param engine the engine to set
	 */
	public final void setEngine(Integer engine) {
		this.engine = engine;
	}

	/**
	 * @return the appType
	 */
	public final String getApptype() {
		return apptype;
	}

	/**
	 * @param appType the appType to set
	 */
	public final void setApptype(String appType) {
		this.apptype = appType;
	}

	/**
	 * @return the ispublic
	 */
	public Integer getIspublic() {
		return ispublic;
	}

	/**
	 * @param ispublic the ispublic to set
	 */
	public void setIspublic(Integer ispublic) {
		this.ispublic = ispublic;
	}

	/**
	 * @return the showmenu
	 */
	public Integer getShowmenu() {
		return showmenu;
	}

	/**
	 * @param showmenu the showmenu to set
	 */
	public void setShowmenu(Integer showmenu) {
		this.showmenu = showmenu;
	}

	/**
	 * @return the isgroup
	 */
	public Integer getIsgroup() {
		return isgroup;
	}

	/**
	 * @param isgroup the isgroup to set
	 */
	public void setIsgroup(Integer isgroup) {
		this.isgroup = isgroup;
	}

	/**
	 * @return the rptgroupid
	 */
	public Integer getRptgroupid() {
		return rptgroupid;
	}

	/**
	 * @param rptgroupid the rptgroupid to set
	 */
	public void setRptgroupid(Integer rptgroupid) {
		this.rptgroupid = rptgroupid;
	}

	/**
	 * @return the groupshowseq
	 */
	public Integer getGroupshowseq() {
		return groupshowseq;
	}

	/**
	 * @param groupshowseq the groupshowseq to set
	 */
	public void setGroupshowseq(Integer groupshowseq) {
		this.groupshowseq = groupshowseq;
	}

	/**
	 * @return the deletetype
	 */
	public Integer getDeletetype() {
		return deletetype;
	}

	/**
	 * @param deletetype the deletetype to set
	 */
	public void setDeletetype(Integer deletetype) {
		this.deletetype = deletetype;
	}



	
}
