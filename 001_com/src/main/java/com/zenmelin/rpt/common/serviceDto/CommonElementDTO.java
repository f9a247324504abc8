/*
 * Holds one item of a coded hierarchy: identifier, code, name, parent id, leaf flag, level, status
 * and validity dates, plus an alias, a guid and a free map. Beside the bean getters and setters it
 * has short accessors that turn nulls into defaults, either an empty string, "0" or -1, so callers
 * need no null checks. setCode and setItemid store the value's toString, so those fields hold
 * strings even though some are typed Object.
 */
package com.zenmelin.rpt.common.serviceDto;

import com.zenmelin.framework.dto.CommonDTO;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

/**
 * 公共要素基本定义
 *
 */
public class CommonElementDTO extends CommonDTO{
	
	private static final long serialVersionUID = 944158714137726840L;
	
	private String itemid;				//数字标识

	private Object code;				//编码
	
	private String name;				//名称
	
	private BigDecimal superid;			//上级项目标识
	
	private BigDecimal isleaf;			//是否末级	0否，1是
	
	private BigDecimal levelno;			//级次号
	
	private BigDecimal status; 			//状态	1启用，2停用
	
	
	private Date startdate;				//执行开始日期
	
	private Date enddate;				//执行终了日期	9999-12-31表示当前有效
	
	private Object codealias;			//编码别名
	
	private String guid;
	
	private Map dataMap;
	
	public String Guid(){
		if(guid != null)
			return guid.toString();
		return "";
	}
	
	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String Codealias(){
		if(codealias != null)
			return codealias.toString();
		return "";
	}
	
	public Object getCodealias() {
		return codealias;
	}

	public void setCodealias(Object codealias) {
		this.codealias = codealias;
	}

	/**
	 * An unset itemid reads as "0".
	 */
	public String itemID(){
		if(itemid != null)
			return itemid;
		return "0";
	}
	
	public String Code(){
		if(code != null)
			return code.toString();
		return "";
	}
	
	/**
	 * Unlike Code, this applies no default and can return null.
	 */
	public String Name(){
		return name;
	}
	
	/**
	 * A null parent reads as -1; intValue drops any fraction, so 3.7 gives 3.
	 */
	public int superID(){
		if(superid != null)
			return superid.intValue();
		return -1;
	}
	
	/**
	 * True only when isleaf equals 1; null, 0 or any other value give false.
	 */
	public boolean isLeaf(){
		boolean ret = false;
		if((isleaf != null) && (isleaf.intValue() == 1))
			ret = true;
		return ret;
	}
	
	public int levelNo(){
		if(levelno != null)
			return levelno.intValue();
		return -1;
	}

	public int status() {
		if (status != null) {
			return status.intValue();
		}
		return -1;
	}
	
	public Date startdate(){
		return startdate;
	}
	
	public Date enddate(){
		return enddate;
	}
	
	public Object getCode() {
		return code;
	}

	/**
	 * Null becomes "" and other values their text, so BigDecimal 101 is stored as "101".
	 */
	public void setCode(Object value){
		if(value == null)
			this.code = "";
		else this.code = value.toString();
	}

	public Date getEnddate() {
		return enddate;
	}

	public void setEnddate(Date enddate) {
		this.enddate = enddate;
	}

	/**
	 * Returns the raw number, unlike isLeaf, which reduces it to a boolean.
	 */
	public BigDecimal isIsleaf() {
		return isleaf;
	}

	public void setIsleaf(BigDecimal isleaf) {
		this.isleaf = isleaf;
	}
	
	public Object getItemid(){
		return itemid;
	}
	
	/**
	 * value must not be null, since its toString is called; a BigDecimal 12 is stored as "12".
	 */
	public void setItemid(Object value){
		this.itemid = value.toString();
	}	

	public BigDecimal getLevelno() {
		return levelno;
	}

	public void setLevelno(BigDecimal levelno) {
		this.levelno = levelno;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getStartdate() {
		return startdate;
	}

	public void setStartdate(Date startdate) {
		this.startdate = startdate;
	}

	public BigDecimal getStatus() {
		return status;
	}

	public void setStatus(BigDecimal status) {
		this.status = status;
	}

	public BigDecimal getSuperid() {
		return superid;
	}

	public void setSuperid(BigDecimal superid) {
		this.superid = superid;
	}

	public Map getDataMap() {
		return dataMap;
	}

	public void setDataMap(Map dataMap) {
		this.dataMap = dataMap;
	}

	/**
	 * With itemid "5", code "101" and name "Cash" this gives "5(101-Cash)"; unset parts print as
	 * "null".
	 */
	public String toString() {
		return this.itemid + "(" + this.code + "-" + this.name + ")";
	}
}
