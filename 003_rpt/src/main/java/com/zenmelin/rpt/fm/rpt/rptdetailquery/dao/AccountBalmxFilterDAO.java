/*
 * Hibernate DAO for filter rows. findData loads every LtAccountBalmxFilterDTO with no condition,
 * and saveDtata saves the whole list and then flushes, so the writes reach the database at that
 * point.
 */
package com.zenmelin.rpt.fm.rpt.rptdetailquery.dao;

import gov.calridor.framework.dao.CommonHibernateDAOSupport;

import java.util.List;

public class AccountBalmxFilterDAO extends CommonHibernateDAOSupport implements IAccountBalmxFilterDAO {

	public AccountBalmxFilterDAO() {
		super();
	}
      public List findData(){
    	 return find("from LtAccountBalmxFilterDTO"); 
      } 
      
      public void saveDtata(List list){
    	   super.saveAll(list);
    	   super.flush();
      }
}
