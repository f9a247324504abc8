/*
 * Contract for reading all filter rows and saving a list of them.
 */
package com.zenmelin.rpt.fm.rpt.rptdetailquery.bpo;

import java.util.List;

public interface IAccountBalmxFilterBPO {

	public List findData();
	
    public void saveData(List list) ;
}
