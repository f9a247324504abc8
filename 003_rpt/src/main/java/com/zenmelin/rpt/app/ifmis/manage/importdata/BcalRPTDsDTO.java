package com.zenmelin.rpt.app.ifmis.manage.importdata;

import java.io.Serializable;

/**
 * One row of t_bcalrptandasp bound to a report. Export fills it only when account export is
 * requested and the report's data source id is "-1".
 */
public class BcalRPTDsDTO implements Serializable{

	/**
	 * 非主逻辑  主要用于保存绑定的帐和整表信息
	 */
	private static final long serialVersionUID = 4345375444197876108L;
	//rptid,acctsystype,isused,name,datasourceid,ispub,creater,iscustom
	private String rptId;
	/**
	 * Every field is read with getString in the column order listed above, so numeric columns
	 * arrive as text. Fields stay null when no row matches the report.
	 */
	private String acctsysType;
	/**
	 * Holds the isused column; getter and setter keep this spelling.
	 */
	private String isUserd;
	private String name;
	private String datasourceId;
	private String isPub;
	private String creater;
	private String isCustom;
	/**
	 * @return the rptId
	 */
	public String getRptId() {
		return rptId;
	}
	/**
	 * @param rptId the rptId to set
	 */
	public void setRptId(String rptId) {
		this.rptId = rptId;
	}
	/**
	 * @return the acctsysType
	 */
	public String getAcctsysType() {
		return acctsysType;
	}
	/**
	 * @param acctsysType the acctsysType to set
	 */
	public void setAcctsysType(String acctsysType) {
		this.acctsysType = acctsysType;
	}
	/**
	 * @return the isUserd
	 */
	public String getIsUserd() {
		return isUserd;
	}
	/**
	 * @param isUserd the isUserd to set
	 */
	public void setIsUserd(String isUserd) {
		this.isUserd = isUserd;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the datasourceId
	 */
	public String getDatasourceId() {
		return datasourceId;
	}
	/**
	 * @param datasourceId the datasourceId to set
	 */
	public void setDatasourceId(String datasourceId) {
		this.datasourceId = datasourceId;
	}
	/**
	 * @return the isPub
	 */
	public String getIsPub() {
		return isPub;
	}
	/**
	 * @param isPub the isPub to set
	 */
	public void setIsPub(String isPub) {
		this.isPub = isPub;
	}
	/**
	 * @return the creater
	 */
	public String getCreater() {
		return creater;
	}
	/**
	 * @param creater the creater to set
	 */
	public void setCreater(String creater) {
		this.creater = creater;
	}
	/**
	 * @return the isCustom
	 */
	public String getIsCustom() {
		return isCustom;
	}
	/**
	 * @param isCustom the isCustom to set
	 */
	public void setIsCustom(String isCustom) {
		this.isCustom = isCustom;
	}	

}
