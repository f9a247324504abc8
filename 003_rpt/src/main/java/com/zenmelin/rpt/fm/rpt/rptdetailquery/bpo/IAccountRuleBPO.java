/*
 * Contract for the account rule service: rule lists and updates, rule element data, account trees,
 * activity checks and the paged detail query. AccountRuleBPO implements it by delegation. The
 * untyped lists carry DTOs or maps depending on the method; for example, getAccountTree returns
 * one map per row.
 */
package com.zenmelin.rpt.fm.rpt.rptdetailquery.bpo;

import gov.calridor.fasp.AppException;
import gov.calridor.framework.util.PaginationDTO;

import java.sql.SQLException;
import java.util.List;

public interface IAccountRuleBPO {
	public List findAccountRule(Integer acctsystypeid) throws AppException;
	   
	public List updateAccountRule(List list) throws AppException ;
	     
	public List getAccountTree(Integer acctSysTypeId,Integer acctYear,Integer amtUnit,Integer term)throws AppException ;
			
	/**
	 * filterData is saved before querying. queryParams holds SQLDTO items whose names select
	 * procedure inputs, and unmatched items become where conditions.
	 */
	public PaginationDTO queryAccountDetailData(List filterData,List queryParams,PaginationDTO pdto) throws AppException, SQLException;
			
	public List getWherSub(List sqldtos);
	
	public List findData(int i) throws AppException;
	
	public List updateData(List aclist) throws AppException ;
	
	public List findAccountHappen( Integer acctsystemtypeid) throws AppException, SQLException;

	public List findAccountTree(Integer acctsysTypeID) throws AppException;	

	public List createCOATree(Integer acctsysTypeID) throws AppException, SQLException;
	
	public List getAccountTreeByRuleID(Integer acctSysTypeID,Integer    startTime, Integer endTime, Integer issubsys, Integer iswhole, String   ruleID ,List listCon) throws AppException;
}
