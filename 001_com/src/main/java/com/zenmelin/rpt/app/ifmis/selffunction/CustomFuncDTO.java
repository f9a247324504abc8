/*
 * Holds one custom function's name, display name, procedure, sort order, description and report
 * types, and builds lists of such objects from a result set.
 */
package com.zenmelin.rpt.app.ifmis.selffunction;

import com.zenmelin.framework.dto.CommonDTO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义函数DTO
 */
public class CustomFuncDTO extends CommonDTO {

	private static final long serialVersionUID = 5126555674077937174L;

	/** 
	 * 自定义函数名
	 */
	private String funcname;
	
	/** 
	 * 自定义函数显示名称 
	 */
	private String displayname;
	
	/** 调用的存储过程 */
	private String procedure;
	
	/** 排序 */
	private int orderid;
	
	/** 说明 */
	private String description;
	
	/** 报表类型 */
	private String reporttypes;
		
	/**
	 * toString
	 */
	public String toString(){
		// Produces funcname-displayname-procedure; for example DPBB, 多排报表 and
		// PKG_LTRPTSELFFUNCTION.DPBB give 'DPBB-多排报表-PKG_LTRPTSELFFUNCTION.DPBB', and unset fields
		// print as null.
		StringBuffer strBuf = new StringBuffer();		
		strBuf.append(funcname).append("-");
		strBuf.append(displayname).append("-");
		strBuf.append(procedure);
				
		return strBuf.toString();
	}
	
	/**
	 * 由rs自动组装一个列表
	 * @param rs
	 * @return
	 * @throws SQLException
	 */
	public List getListByRs(ResultSet rs ) throws SQLException{
		// Creates new objects and leaves this instance unchanged; a null result set yields an
		// empty list, and the result set is read to its end but not closed here.
		List list = new ArrayList();
		CustomFuncDTO dto = null;
		if(null != rs){
			while(rs.next()){
				dto = new CustomFuncDTO();
				// Function names are stored upper-cased, so the funcname column must not be null;
				// for example 'zwkm' is stored as 'ZWKM'.
				dto.setFuncname(rs.getString("funcname").toUpperCase());
				dto.setDisplayname(rs.getString("displayname"));
				dto.setProcedure(rs.getString("procedure"));
				dto.setReporttypes(rs.getString("reporttypes"));
				dto.setOrderid(rs.getInt("orderid"));
				dto.setDescription(rs.getString("description"));
				
				list.add(dto);
			}
		}
		
		return list;
	}

	public String getDisplayname() {
		return displayname;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public String getFuncname() {
		return funcname;
	}

	public void setFuncname(String funcname) {
		this.funcname = funcname;
	}

	public String getProcedure() {
		return procedure;
	}

	public void setProcedure(String procedure) {
		this.procedure = procedure;
	}

	public String getReporttypes() {
		return reporttypes;
	}

	public void setReporttypes(String reporttypes) {
		this.reporttypes = reporttypes;
	}

	public int getOrderid() {
		return orderid;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
