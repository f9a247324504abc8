/*
 * Data access contract for account rules and trees, implemented by AccountRuleDAO with Hibernate
 * queries and PL/SQL procedure calls.
 */
package com.zenmelin.rpt.fm.rpt.rptdetailquery.dao;

import gov.calridor.fasp.AppException;
import gov.calridor.framework.util.PaginationDTO;

import java.sql.SQLException;
import java.util.List;

public interface IAccountRuleDAO {

	/**
	 * 根据科目体系查询出规则列表
	 */
	public List findAllAccounttRule(Integer acctsystypeid) throws AppException;

	/**
	 * 批量更新科目取数规则
	 * 
	 * @param list
	 * @return
	 */
	public List updateAccountRule(List list) throws AppException;

	/**
	 * rTOObj holds FmManageElementDTO entries whose element codes name the extra columns read from
	 * each row, and one map is returned per row.
	 */
	public List getAccountTree(List rTOObj, Integer acctSysTypeId, Integer acctYear,Integer amtUnit,Integer term) throws AppException;
    
	/**
	 * Returns null for null or empty querySQL; otherwise a page whose result list comes from the
	 * procedure's cursor.
	 */
	public PaginationDTO queryAccountDetailData(List querySQL,PaginationDTO pdto) throws AppException, SQLException;
	
	public List getWherSub(List sqldtos);
	
	public List findAccountHappen(Integer acctsystemtypeid) throws AppException, SQLException;

    public List findAccountTree(Integer acctsysTypeID) throws AppException;	
    
    /**
     * Returns true on success; failures are thrown rather than reported as false.
     */
    public boolean createCOATree(Integer acctsysTypeID) throws AppException, SQLException;
	
    public List getAccountTreeByRuleID(Integer acctSysTypeID,Integer startTime,Integer endTime,Integer issubsys,Integer iswhole,String ruleID,List listCon) throws AppException;


}
