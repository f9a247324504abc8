/*
 * Implements IRptQueryRelationBPO by forwarding each call unchanged to the RptQueryRelationBO
 * injected through setRqrb. No checks or handling are added here, so results and exceptions are
 * exactly those of the BO. setRqrb must be called before any other method.
 */
package com.zenmelin.rpt.app.ifmis.manage.relation;

import java.util.List;

public class IRptQueryRelationBPOTx implements IRptQueryRelationBPO {

	private RptQueryRelationBO rqrb;

	public void setRqrb(RptQueryRelationBO rqrb) {
		this.rqrb = rqrb;
	}

	public void delRptQueryRelationById(int relationId) {
		rqrb.delRptQueryRelationById(relationId);
	}

	public void saveRptQueryRelation(List rptQueryRelationDTOList, int rptId) {
		rqrb.saveRptQueryRelation(rptQueryRelationDTOList, rptId);
	}

	public List getRptQueryRelationByRptId(int rptId) {
		return rqrb.getRptQueryRelationByRptId(rptId);
	}

	public List getRptQueryParameterByRptId(int rptId) {
		return rqrb.getRptQueryParameterByRptId(rptId);
	}

	@Override
	public String[] getMaindByRptidAndRelation(int rptid, String relationField) {
		return rqrb.getMaindByRptidAndRelation(rptid, relationField);
	}
}
