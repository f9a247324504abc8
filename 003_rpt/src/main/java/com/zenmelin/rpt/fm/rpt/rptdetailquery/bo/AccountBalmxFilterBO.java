/*
 * Passes filter-row reads and saves straight through to an IAccountBalmxFilterDAO, which must be
 * set through the setter before either call. AccountRuleBO uses saveData to record the query
 * filters.
 */
package com.zenmelin.rpt.fm.rpt.rptdetailquery.bo;

import com.zenmelin.rpt.fm.rpt.rptdetailquery.dao.IAccountBalmxFilterDAO;

import java.util.List;

public class AccountBalmxFilterBO {

	IAccountBalmxFilterDAO theAccountBalmxFilterDAO;
	
	public AccountBalmxFilterBO() {
	}

	   public List findData(){
	     		return theAccountBalmxFilterDAO.findData();
	   }
	   
	   public void saveData(List list){
		         theAccountBalmxFilterDAO.saveDtata(list);
	}

	public void setTheAccountBalmxFilterDAO(
			IAccountBalmxFilterDAO theAccountBalmxFilterDAO) {
		this.theAccountBalmxFilterDAO = theAccountBalmxFilterDAO;
	}

}
