/*
 * Business layer for account rules, account trees and the paged account detail query, mostly
 * forwarding calls to IAccountRuleDAO. getAccountTree first reads the element list of the system
 * type from FmAccountSystemTypeBO and hands it to the DAO. queryAccountDetailData records the
 * screen's filter rows through AccountBalmxFilterBO before running the query, and rule element
 * data goes to a separate IFmAcctRuleElDAO. Every collaborator is set through a setter after
 * construction and is null until then.
 */
package com.zenmelin.rpt.fm.rpt.rptdetailquery.bo;

import com.zenmelin.rpt.fm.rpt.rptdetailquery.dao.IAccountRuleDAO;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.fm.acctsystype.bo.FmAccountSystemTypeBO;
import gov.calridor.fasp.fm.fmtool.acctRule.dao.IFmAcctRuleElDAO;
import gov.calridor.fasp.fm.util.ValidateFmVoucherUtil;
import gov.calridor.framework.util.PaginationDTO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AccountRuleBO {
	private FmAccountSystemTypeBO theAccountSystemTypeBO;
	private AccountBalmxFilterBO theAccountBalmxFilterBO;
	/**
	 * Serves every method except findData, updateData and the filter save.
	 */
	private IAccountRuleDAO accountRuleDAO; 
	private IFmAcctRuleElDAO theFmAcctRuleElDAO;
	
	public AccountRuleBO() {
	}

	public void setTheAccountSystemTypeBO(FmAccountSystemTypeBO t) {
		this.theAccountSystemTypeBO = t;
	}

	/**
	 * accountRuleDAO。
	 * @param IAccountRuleDAO t
	 */
	public void setAccountRuleDAO(IAccountRuleDAO t) {
		this.accountRuleDAO = t;
	}

	public List findAllAcctRule(Integer acctsystypeid) throws AppException{
		// Returns null, not an empty list, when the id is null or 0.
		return accountRuleDAO.findAllAccounttRule(acctsystypeid);
	}
	
	public List updateAccountRule(List al)throws AppException{
		return accountRuleDAO.updateAccountRule(al);
	}
	   
	public List findData(int i) throws AppException{
		return theFmAcctRuleElDAO.findData(i);
	}
	
	public List updateData(List data) throws AppException{
		return theFmAcctRuleElDAO.updateData(data);
	}
	
	public List getAccountTree(Integer acctSysTypeId,Integer acctYear,Integer amtUnit,Integer term)
			throws AppException{
		List r = new ArrayList();
		// The DAO reads one extra column per element, named by that element's code, so this list
		// decides which keys each returned row map has.
		List rT = theAccountSystemTypeBO.findCOAElementByAcctsystypeid(acctSysTypeId);
		r = accountRuleDAO.getAccountTree(rT,acctSysTypeId,acctYear,amtUnit,term);
		return r;
	}
	
	/**
	 * 将前台操作的条件出入到LT_ACCOUNTBALMXFILTER，并获取检索脚本
	 * @param filterData
	 * @param queryParams
	 * @param pdto
	 * @return
	 * @throws AppException
	 * @throws SQLException
	 */
	public PaginationDTO queryAccountDetailData(List filterData,List queryParams,PaginationDTO pdto) throws AppException, SQLException{
		PaginationDTO r =null;
		// 将前台筛选条件记录到LT_ACCOUNTBALMXFILTER中
		if(!ValidateFmVoucherUtil.isNullOrEmpty(filterData))
			theAccountBalmxFilterBO.saveData(filterData);
		// Filter rows are saved first, and the filter DAO flushes them. If queryParams is null or
		// empty, the DAO then returns null instead of a page.
		r = accountRuleDAO.queryAccountDetailData(queryParams, pdto);
		return r;
	 }
	
	public List getWherSub(List QueryCollectionDTO){
		return accountRuleDAO.getWherSub(QueryCollectionDTO);
	}

	public void setTheFmAcctRuleElDAO(IFmAcctRuleElDAO t) {
		this.theFmAcctRuleElDAO = t;
	}
	/**
	 * 判断科目体系是否有有效发生
	 * @param acctSysTypeID
	 * @return
	 */
	public List findAccountHappen( Integer acctSysTypeID)throws AppException, SQLException{
        return accountRuleDAO.findAccountHappen(acctSysTypeID);
	}

	public List findAccountTree(Integer acctSysTypeID) throws AppException{
		return accountRuleDAO.findAccountTree(acctSysTypeID);
	}
	
	public List createCOATree(Integer acctSysTypeID) throws AppException, SQLException{
		List r = new ArrayList();
		// The DAO returns true or throws, so after a successful build the tree is always read
		// back. If the build succeeds for id 0, that read returns null.
		if(accountRuleDAO.createCOATree(acctSysTypeID))
			r = findAccountTree(acctSysTypeID);
		return r;
	}

	public List getAccountTreeByRuleID(Integer acctSysTypeID, Integer startTerm, Integer endTerm, Integer isSubsys, Integer isWhole, String ruleID, List conditions) throws AppException{
		return accountRuleDAO.getAccountTreeByRuleID(acctSysTypeID,startTerm,endTerm,isSubsys,isWhole,ruleID,conditions);
	}

	public void setTheAccountBalmxFilterBO(
			AccountBalmxFilterBO theAccountBalmxFilterBO) {
		this.theAccountBalmxFilterBO = theAccountBalmxFilterBO;
	}

}
