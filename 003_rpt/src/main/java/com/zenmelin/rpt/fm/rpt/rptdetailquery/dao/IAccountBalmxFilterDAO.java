/*
 * Data access contract for listing all filter rows and saving a list of them.
 */
package com.zenmelin.rpt.fm.rpt.rptdetailquery.dao;

import java.util.List;

public interface IAccountBalmxFilterDAO {

	 public List findData();
	   
	 public void saveDtata(List list);
}
