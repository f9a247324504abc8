/*
 * Declares operations on a report's query relations and its relatable parameters.
 * IRptQueryRelationBPOTx implements it by delegating to RptQueryRelationBO.
 */
package com.zenmelin.rpt.app.ifmis.manage.relation;

import java.util.List;

public interface IRptQueryRelationBPO {
	public void saveRptQueryRelation(List rptQueryRelationDTOList,int rptId);

	public void delRptQueryRelationById(int relationId);

	public List getRptQueryRelationByRptId(int rptId);

	public List getRptQueryParameterByRptId(int rptId);

	public String[] getMaindByRptidAndRelation(int rptid, String relationField);
}
