package com.zenmelin.rpt.app.ifmis.selffunction;

import gov.calridor.framework.dto.CommonDTO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义名称DTO
 */
public class CustomFuncDTO extends CommonDTO {
	private static final long serialVersionUID = 5126555674077937174L;

	@Override
	public String toString() {
		return getFuncname() + "-" + getDisplayname() + "-" + getProcedure();
	}

	/**
	 * @param rs
	 *            ResultSet
	 * @throws SQLException
	 * @return List
	 */
	public List getListByRs(ResultSet rs) throws SQLException {
		// One DTO per row. A null ResultSet gives an empty list, not an error.
		List list = new ArrayList();
		CustomFuncDTO dto;
		if (null != rs) {
			while (rs.next()) {
				dto = new CustomFuncDTO();
				// Names are stored upper case so that callFunc's upper-cased lookup matches
				// however the table spells them. A null funcname column throws a
				// NullPointerException here.
				dto.setFuncname(rs.getString("funcname").toUpperCase());
				dto.setDisplayname(rs.getString("displayname"));
				dto.setProcedure(rs.getString("procedure"));
				dto.setReporttypes(rs.getString("reporttypes"));
				// getInt returns 0 when orderid is SQL NULL.
				dto.setOrderid(rs.getInt("orderid"));
				dto.setDescription(rs.getString("description"));
				list.add(dto);
			}
		}
		return list;
	}

	/**
	 * @return Returns the name.
	 */
	public String getDisplayname() {
		return displayname;
	}

	/**
	 * @param name
	 *            The name to set.
	 */
	public void setDisplayname(String name) {
		this.displayname = name;
	}

	/**
	 * @return Returns the function.
	 */
	public String getFuncname() {
		return funcname;
	}

	/**
	 * @param function
	 *            The function to set.
	 */
	public void setFuncname(String function) {
		this.funcname = function;
	}

	/**
	 * @return Returns the procedure.
	 */
	public String getProcedure() {
		return procedure;
	}

	/**
	 * @param procedure
	 *            The procedure to set.
	 */
	public void setProcedure(String procedure) {
		this.procedure = procedure;
	}

	/**
	 * @return Returns the reporttypes.
	 */
	public String getReporttypes() {
		return reporttypes;
	}

	/**
	 * @param reporttypes
	 *            The reporttypes to set.
	 */
	public void setReporttypes(String reporttypes) {
		this.reporttypes = reporttypes;
	}

	private String funcname;
	private String displayname;
	private String procedure;
	private int orderid;
	/**
	 * @return Returns the orderid.
	 */
	public int getOrderid() {
		return orderid;
	}

	/**
	 * @param orderid
	 *            The orderid to set.
	 */
	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	private String description;
	private String reporttypes;
	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}
}
