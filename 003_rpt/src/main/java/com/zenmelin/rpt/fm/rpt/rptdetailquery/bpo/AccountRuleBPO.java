/*
 * Implements IAccountRuleBPO by forwarding every call to AccountRuleBO with the arguments
 * unchanged. Behaviour such as null results, saved filter rows and AppException codes therefore
 * comes from the BO and its DAO. setAccountRuleBO must be called before any method is used.
 */
package com.zenmelin.rpt.fm.rpt.rptdetailquery.bpo;

import com.zenmelin.rpt.fm.rpt.rptdetailquery.bo.AccountRuleBO;

import gov.calridor.fasp.AppException;
import gov.calridor.framework.util.PaginationDTO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AccountRuleBPO implements IAccountRuleBPO {
	private AccountRuleBO accountRuleBO;
	
	public List findAccountRule(Integer acctsystypeid) throws AppException 
	{
		// The new empty list is replaced straight away. A null or 0 id makes the result null.
		List result = new ArrayList();
		result = this.accountRuleBO.findAllAcctRule(acctsystypeid);
		return result;
	}
	
	   public List updateAccountRule(List list) throws AppException {
		  return accountRuleBO.updateAccountRule(list);
	   }

	/**
	 * accountRuleBO。
	 * @param AccountRuleBO t
	 */
	public void setAccountRuleBO(AccountRuleBO t) {
		this.accountRuleBO = t;
	}
	public List findData(int i) throws AppException{
		return accountRuleBO.findData(i);
	}
	
	public List updateData(List data) throws AppException{
		return accountRuleBO.updateData(data);
	}
	
	public List getAccountTree(Integer acctSysTypeId,Integer acctYear,Integer amtUnit,Integer term)
			throws AppException
	{
		return accountRuleBO.getAccountTree(acctSysTypeId,acctYear,amtUnit,term);
	}
	
	public PaginationDTO queryAccountDetailData(List filterData,List queryParams,PaginationDTO pdto) throws AppException, SQLException
	{
		// filterData is stored before the query runs, even when queryParams turns out to be empty.
		return accountRuleBO.queryAccountDetailData( filterData, queryParams, pdto);
		
	}
	public List getWherSub(List sqldtos){
		return accountRuleBO.getWherSub(sqldtos);
	}
	
	public List findAccountHappen( Integer acctSysID)throws AppException, SQLException{
		return accountRuleBO.findAccountHappen(acctSysID);
	}


    public List findAccountTree(Integer acctSysTypeID) throws AppException{
       return accountRuleBO.findAccountTree(acctSysTypeID);
    }

	public List createCOATree(Integer acctSysTypeID) throws AppException, SQLException{
	   return accountRuleBO.createCOATree(acctSysTypeID);	
	}

	public List getAccountTreeByRuleID(Integer acctSysTypeID, Integer startTerm, Integer endTerm, Integer isSubsys, Integer isWhole, String ruleID, List conditions) throws AppException{
	   // Arguments keep the signature order here; the DAO rebinds them in the procedure's own
	   // order.
	   return accountRuleBO.getAccountTreeByRuleID(acctSysTypeID,startTerm,endTerm,isSubsys,isWhole,ruleID,conditions);
	}

}
