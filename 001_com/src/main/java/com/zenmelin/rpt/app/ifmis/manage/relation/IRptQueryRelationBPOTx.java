/*
 * Exposes the report query-relation operations through the IRptQueryRelationBPO interface by
 * passing every call, with its arguments and result unchanged, to an injected RptQueryRelationBO.
 */
package com.zenmelin.rpt.app.ifmis.manage.relation;

import java.util.List;

/**
 * <p>Title: 事务定义</p>
 * <p>Description: 各方法委托给 RptQueryRelationBO 执行。</p>
 */
public class IRptQueryRelationBPOTx implements IRptQueryRelationBPO{

	/**
	 * Must be set through setRqrb before any interface method is called, since each method uses it
	 * directly.
	 */
	private RptQueryRelationBO rqrb;
	
	public void setRqrb(RptQueryRelationBO rqrb){
	    this.rqrb = rqrb;
	}

    @Override
    public void delRptQueryRelationById(int relationId) {
        rqrb.delRptQueryRelationById(relationId);
    }

    @Override
    public void saveRptQueryRelation(List list, int reportId) {
        rqrb.saveRptQueryRelation(list, reportId);
    }

    @Override
    public List getRptQueryRelationByRptId(int reportId) {
        return rqrb.getRptQueryRelationByRptId(reportId);
    }

    @Override
    public List getRptQueryParameterByRptId(int reportId) {
        return rqrb.getRptQueryParameterByRptId(reportId);
    }

	@Override
    public String[] getMaindByRptidAndRelation(int reportId, String relationField) {
	    return rqrb.getMaindByRptidAndRelation(reportId, relationField);
	}
}
