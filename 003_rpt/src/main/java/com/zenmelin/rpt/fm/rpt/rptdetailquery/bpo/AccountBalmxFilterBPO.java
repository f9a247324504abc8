/*
 * Forwards filter-row reads and saves to AccountBalmxFilterBO, implementing
 * IAccountBalmxFilterBPO. The BO must be set before use, and findData returns whatever the DAO's
 * unfiltered query yields.
 */
package com.zenmelin.rpt.fm.rpt.rptdetailquery.bpo;

import com.zenmelin.rpt.fm.rpt.rptdetailquery.bo.AccountBalmxFilterBO;

import java.util.List;

public class AccountBalmxFilterBPO implements IAccountBalmxFilterBPO {

	AccountBalmxFilterBO theAccountBalmxFilterBO;
	
	public AccountBalmxFilterBPO() {
	}

	   public List findData(){
		 	 return  theAccountBalmxFilterBO.findData();
	   }
	   
	   public void saveData(List list){
		   theAccountBalmxFilterBO.saveData(list);   
	   }

	public void setTheAccountBalmxFilterBO(
			AccountBalmxFilterBO theAccountBalmxFilterBO) {
		this.theAccountBalmxFilterBO = theAccountBalmxFilterBO;
	}


}
