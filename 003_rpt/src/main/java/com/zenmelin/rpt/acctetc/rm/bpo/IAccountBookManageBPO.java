/*
 * Declares, without any implementation here, the operations callers use to read and save
 * account-book data. These cover element lookups per account, per-account and per-report element
 * customizations, saved query and report conditions, report generation configs, and account-book
 * queries. The queries return Lists, or single AccountBookRowDTO rows for opening balance and
 * prior accumulation. Every method declares AppException, and the untyped Map and List parameters
 * and results leave keys and element types to the implementation.
 */
package com.zenmelin.rpt.acctetc.rm.bpo;

import com.zenmelin.rpt.acctetc.rm.dto.AccountBookRowDTO;

import gov.calridor.fasp.AppException;

import java.util.List;
import java.util.Map;

/**
 * 账簿业务管理
 * 
 */
public interface IAccountBookManageBPO {

	
	/**
	 * 查找科目对应要素
	 * 
	 * @param elementCode
	 * @param acctId
	 */
	public Map findElementValueListByElementCode(String elementCode, String acctId)
			throws AppException;

	
	/**
	 * 查找科目指定要素集合下的所有数据
	 * 
	 * @param acctId
	 * @param params
	 */
	public List findAllElementByAccount(String acctId,
			Map params) throws AppException;
	
	
	
	
	/**
	 * 查找账户对应要素
	 * @param acctId
	 * @throws AppException
	 */
	public List findElementByAccount(String acctId)throws AppException;

	
	/**
	 * 查找账户定制要素
	 */
	public List findAccountElementSetByAccount(String acctId)throws AppException;
	
	
	/**
	 * 保存账户的定制要素
	 * @param acctSetList
	 * @throws AppException
	 */
	public void saveAccountElementSet(String acctId, List acctSetList)throws AppException;

	/**
	 * 查找账户定制要素
	 */
	public List findAccountElementSetPro(String acctId)throws AppException;

	/**
	 * 删除账户定制要素
	 * 
	 * @param acctId
	 * @throws AppException
	 */
	public void deleteAccountElementSet(String acctId)throws AppException;
	
	

	/**
	 * 查找指定科目下的有数据各要素
	 * 
	 * @param accountSysType
	 * @param acctIds
	 * @param params
	 * @throws AppException
	 */
	public List findAccountAElementByHasData(int accountSysType,
			List acctIds,
			Map params) throws AppException;
	
	

	/**
	 * Takes the same account-system type, account id list and parameter map as
	 * findAccountAElementByHasData; which records count as data is decided by the implementation.
	 */
	public List findAccountAElementByHasPayBillData(int accountSysType,
			List acctIds,
			Map params) throws AppException;

	/**
	 * 保存or更新查找条件
	 * 
	 * @param acctCond
	 * @throws AppException
	 */
	public void saveAccountCondition(Map acctCond) throws AppException;

	/**
	 * Takes a parameter Map and returns a raw Map; saveAccountCondition above writes a condition
	 * Map, and the keys of both are defined by the implementation.
	 */
	public Map findAccountCondition(Map params) throws AppException;
	
	public List findMainAccountBook(Map params)throws AppException;
	
	public List findDetailAccountBook(Map params)throws AppException;
	
	public List findDetailAccountBookByHsAgencys(Map params) throws AppException;
	
	public List findMultColDetailAccountBook(Map params)throws AppException;
	
	
	/**
	 * Returns one AccountBookRowDTO rather than a List, as does findLastTermAccumForAccountBook
	 * below.
	 */
	public AccountBookRowDTO findStartBalForAccountBook(Map params)throws AppException;
	
	public AccountBookRowDTO findLastTermAccumForAccountBook(Map params)throws AppException;
	
	
	
	public List findAccountListHasData(Map params)throws AppException;

	public List findAccountListHasPayBillData(Map params)throws AppException;
	
	public Map findElementCodeIncludeSuper(String elementCode, List elementSets) throws AppException;
	
	
	/**
	 * 保存报表要素定制
	 * @param params
	 * @param saveSetList
	 * @throws AppException
	 */
	public void saveStatementElementSet(Map params,List saveSetList) throws AppException;
	
	public List findStatementElementSet(Map params)throws AppException;
	
	public List findStateMent(String acctId) throws AppException;
	
	public List getReportData(Map params) throws AppException;
	
	public void saveReportCondition(Map acctCond) throws AppException;
	
	public Map findReportCondition(Map params) throws AppException;
	
	public List findReportGenConfig(Map params) throws AppException;
	
	public List findAccountElementSetByGenConfig(Map params) throws AppException;
	
	/**
	 * Parameter order is configs then params, the reverse of saveStatementElementSet's (params,
	 * list).
	 */
	public void saveReportGenConfig(List configs,Map params) throws AppException;
	
	public void deleteReportGenConfig(Map params) throws AppException;
	
	/**
	 * Takes the account-system type as a String, while findAccountCls and
	 * findAccountAElementByHasData take it as an int.
	 */
	public String findFmColumn(String acctSysType)throws AppException;
	
	
	public List findHaAccountSumMainAccountBook(Map params)throws AppException;
	
	
	public String getCelllFormulaNameByCode(String cellCode,Map params) throws AppException;
	
	public List findAccountCls(int accountSysType)throws AppException;

}
