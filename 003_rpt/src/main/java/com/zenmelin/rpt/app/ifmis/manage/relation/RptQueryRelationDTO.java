/*
 * Carries one T_LTRPTQUERYRELATION row between RptQueryRelationBO and its callers as plain get/set
 * properties. On read the BO fills every field, upper-casing mainField and relationField. On save
 * it uses only the four field texts and regulation, taking the report id from its own argument and
 * the relation id from a sequence, so reportId and relationId set here are not written.
 */
package com.zenmelin.rpt.app.ifmis.manage.relation;

import java.io.Serializable;

public class RptQueryRelationDTO implements Serializable{

	private static final long serialVersionUID = 2571968585227130917L;
	
	private int relationId;
	private int reportId;
	private String mainField;
	private String mainFieldCN;
	private String relationField;
	private String relationFieldCN;
	private String regulation;
	
	public String getMainField() {
		return mainField;
	}
	public void setMainField(String mainField) {
		this.mainField = mainField;
	}
	public String getMainFieldCN() {
		return mainFieldCN;
	}
	public void setMainFieldCN(String mainFieldCN) {
		this.mainFieldCN = mainFieldCN;
	}
	public String getRegulation() {
		return regulation;
	}
	public void setRegulation(String regulation) {
		this.regulation = regulation;
	}
	public String getRelationField() {
		return relationField;
	}
	public void setRelationField(String relationField) {
		this.relationField = relationField;
	}
	public String getRelationFieldCN() {
		return relationFieldCN;
	}
	public void setRelationFieldCN(String relationFieldCN) {
		this.relationFieldCN = relationFieldCN;
	}
	public int getRelationId() {
		return relationId;
	}
	public void setRelationId(int relationId) {
		this.relationId = relationId;
	}
	public int getReportId() {
		return reportId;
	}
	public void setReportId(int reportId) {
		this.reportId = reportId;
	}
}
