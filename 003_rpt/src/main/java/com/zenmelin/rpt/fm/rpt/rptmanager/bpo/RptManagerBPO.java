/*
 * Serves as the business-process facade for report management: each public method forwards its
 * arguments unchanged to one of three injected collaborators and returns that collaborator's
 * result as is. Report, report-type, parameter, big-report, data-right and batch operations go to
 * the RptManagerBO. Account-range and dimension (compage) lookups go to the COA account DAO.
 * Stored parameter defaults and findRptInformation go to the defaults DAO. Many methods first
 * write an entry through LogHelper.log with a module label and an action label, then delegate; the
 * rest delegate without logging. No state is held beyond the injected references, so the setters
 * must run before any business call.
 */
package com.zenmelin.rpt.fm.rpt.rptmanager.bpo;

import com.zenmelin.rpt.fm.rpt.accountrange.IRptCOAAccountDAO;
import com.zenmelin.rpt.fm.rpt.rptdefaultvalue.IRptParamsDefaultDAO;
import com.zenmelin.rpt.fm.rpt.rptmanager.bo.RptManagerBO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportSpecFieldDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportTypeDTO;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.ifmis.ltrptapp.manage.LTAccountRptImpl;
import gov.calridor.framework.log.LogHelper;

import java.util.List;
import java.util.Map;

public class RptManagerBPO implements IRptManagerBPO
{

	/**
	 * Set through setRptManagerBO and starts null, so any method that delegates to the BO throws
	 * NullPointerException if it is called before injection.
	 */
	RptManagerBO rptManagerBO = null;

	/**
	 * Backs the account-range and compage lookups. It is set through setRptCOAAccountDAO.
	 */
	IRptCOAAccountDAO rptCOAAccountDAO;

	/**
	 * Backs updateParamsDefault, findRptParamsDefault and findRptInformation. It is set through
	 * setParamsDefaultDAO.
	 */
	IRptParamsDefaultDAO paramsDefaultDAO;

	LTAccountRptImpl lTAccountRptImpl;
	
	
	public LTAccountRptImpl getlTAccountRptImpl() {
		return lTAccountRptImpl;
	}

	public void setlTAccountRptImpl(LTAccountRptImpl lTAccountRptImpl) {
		this.lTAccountRptImpl = lTAccountRptImpl;
	}

	/**
	 * Passes all five arguments through unchanged and writes no log entry, so whatever the BO does
	 * with condition, the two flags and top is the whole behavior.
	 */
	public List findAllReportByCondition(String accSystemCode, Map condition,
			boolean reportOfRight, boolean containsMore, int top)
			throws AppException
	{
		return rptManagerBO.findAllReportByCondition(accSystemCode, condition,
				reportOfRight, containsMore, top);
	}
	
	/**
	 * Returns the BO's primitive int directly, with no log entry.
	 */
	public int findMenuId(String menuCode)throws AppException{
		return rptManagerBO.findMenuId(menuCode);
	}

	public List findRptTypeByFuncRight(Integer acctSysTypeID)
			throws AppException
	{
		// 记日志
		LogHelper.log("账务报表设置", "查询报表类型");
		// The log entry is written before the query, so it is recorded even when the BO throws
		// AppException.
		return rptManagerBO.findRptTypeByFuncRight(acctSysTypeID);
	}

	public List findReportTypeBySystemCodeAndEngine(String acctSysTypeId,
			String buildType) throws AppException
	{
		// 记日志
		LogHelper.log("报表设置", "查询报表类型");
		// Maps onto the BO's findAllReportTypeByEgine. This method and the next one log under a
		// different module label from the other report-setting methods.
		return rptManagerBO.findAllReportTypeByEgine(acctSysTypeId, buildType);
	}

	public List findRptTypeBySysCodeAndEngineOfPower(String acctSysTypeId,
			String buildType) throws AppException
	{
		// 记日志
		LogHelper.log("报表设置", "查询报表类型");
		// Same as the method above, but it calls the BO's findAllReportTypeByEgineOfPower with the
		// same two strings.
		return rptManagerBO.findAllReportTypeByEgineOfPower(acctSysTypeId, buildType);
	}
	
	public LtReportDTO getRpt(Integer reportID) throws AppException
	{
		// 记日志
		LogHelper.log("账务报表设置", "查询报表");
		return rptManagerBO.getRpt(reportID);
	}

	public LtReportTypeDTO getRptType(Integer reportTypeId)
			throws AppException
	{
		// 记日志
		LogHelper.log("账务报表设置", "查询报表类型");
		return rptManagerBO.getRptType(reportTypeId);
	}

	public List createReport(List list, List params) throws AppException
	{
		// 记日志
		LogHelper.log("账务报表设置", "新增报表");
		return rptManagerBO.createReport(list, params);
	}

	public List createReportType(List list) throws AppException
	{
		// 记日志
		LogHelper.log("账务报表设置", "新增报表类型");
		return rptManagerBO.createReportType(list);
	}

	public List updateReport(List list, List params) throws AppException
	{
		// 记日志
		LogHelper.log("账务报表设置", "修改报表");
		return rptManagerBO.updateReport(list, params);
	}
	public List updateReportModelAndParam(List list) throws AppException
	{
		// 记日志
		LogHelper.log("账务报表设置", "修改报表");
		// Logs the same action label as updateReport, so the two update paths cannot be told apart
		// in the log.
		return rptManagerBO.updateReportModelAndParam(list);
	}
	

	public List updateReportOnly(List list) throws AppException
	{
		// Unlike the other update methods, writes no log entry before delegating.
		return rptManagerBO.updateReportOnly(list);
	}
	
	public List updateReportType(List list) throws AppException
	{
		// 记日志
		LogHelper.log("账务报表设置", "修改报表类型");
		return rptManagerBO.updateReportType(list);
	}

	public void deleteReport(List list) throws AppException
	{
		// 记日志
		LogHelper.log("账务报表设置", "删除报表");
		rptManagerBO.deleteReport(list);
	}
	
	public void recycleReport(List list,int isDelete)throws AppException{
		// The int flag is passed through as is under the name isDelete. Unlike deleteReport, no
		// log entry is written.
		rptManagerBO.recycleReport(list,isDelete);
	}

	public void deleteReportType(List list) throws AppException
	{
		// 记日志
		LogHelper.log("账务报表设置", "删除报表类型");
		rptManagerBO.deleteReportType(list);
	}

	public LtReportSpecFieldDTO getReportSpecField(Integer reportID)
			throws AppException
	{
		// 记日志
		LogHelper.log("账务报表设置", "查询报表");
		// Maps onto the BO's getRepSpecField and logs the same query label that getRpt uses.
		return rptManagerBO.getRepSpecField(reportID);
	}

	public void updateReportSpecField(List list) throws AppException
	{
		// 记日志
		LogHelper.log("账务报表设置", "修改报表");
		rptManagerBO.updateReportSpecField(list);
	}

	public List findValueInfoBySql(String type) throws AppException
	{
		// 记日志
		LogHelper.log("账务报表设置", "查询信息");
		return rptManagerBO.findValueInfoBySql(type);
	}

	/**
	 * 查找所有的报表参数。
	 * 
	 * @param reportId
	 * @return
	 * @throws AppException
	 */
	public List findReportParameterByReportID(Integer reportId)
			throws AppException
	{
		// 记日志
		LogHelper.log("账务报表设置", "查询报表参数");
		return rptManagerBO.findReportParameterByReportID(reportId);
	}

	/**
	 * 查找用户可以使用的上报任务类型集合
	 * 
	 * @param userID
	 * @return
	 * @throws AppException
	 */
	public List findReporTypeDTOByAcctSysTypeId(Integer userID)
			throws AppException
	{
		// The argument is named userID but is forwarded as the single Integer the BO method takes.
		// No log entry is written.
		return rptManagerBO.findReporTypeDTOByAcctSysTypeId(userID);
	}

	/**
	 * 新增报表参数档案及与如报表取值界面档案
	 * 
	 * @param reportParamInterFaceList
	 * @param reportDTO
	 * @return
	 * @throws AppException
	 */
	public List createRptParamInterFace(List reportParamInterFaceList,
			LtReportDTO reportDTO) throws AppException
	{
		// 记日志
		LogHelper.log("账务报表设置", "新增报表参数界面定义");
		return rptManagerBO.createRptParamInterFace(reportParamInterFaceList,reportDTO);
	}

	/**
	 * 查找制定的会计系统下的依赖于账套的档案
	 * 
	 * @param acctSysTypeId
	 * @return
	 * @throws AppException
	 */
	public List findAccountVCHByAcctSysTypeId(Integer acctSysTypeId)
			throws AppException
	{
		return rptManagerBO.findAccountVCHByAcctSysTypeId(acctSysTypeId);
	}

	/**
	 * 通过报表类型id查询报表类型ID字符串,userId为自定义报表专用
	 * 
	 * @param reportTypeId
	 * @return
	 * @throws AppException
	 */
	public List findRptTypeByUserId(Integer reportTypeId) throws AppException
	{
		return rptManagerBO.findRptTypeByUserId(reportTypeId);
	}

	/**
	 * 得到全部的报表取值界面档案
	 * 
	 * @return
	 */
	public List findAllReportParameter() throws AppException
	{
		return rptManagerBO.findAllReportParameter();
	}

	/**
	 * 得到全部的取值界面证据明细
	 * 
	 * @return
	 */
	public List findAllReportParamInterFace() throws AppException
	{
		return rptManagerBO.findAllReportParamInterFace();
	}

	public List findReportParamInterFaceByReportId(String reportId)
			throws AppException
	{
		return rptManagerBO.findReportParamInterFaceByReportId(reportId);
	}

	public Integer checkRecportCodeExist(Integer acctSystemId,
			String reportCode, Integer reportId) throws AppException
	{
		// Returns the BO's Integer unchanged, with no logging. checkRecportCodeExistByType below
		// does the same, keyed by report type id instead of accounting system id.
		return rptManagerBO.checkRecportCodeExist(acctSystemId, reportCode,
				reportId);
	}

	public Integer checkRecportCodeExistByType(Integer reportTypeId,
			String reportCode, Integer reportId) throws AppException
	{
		return rptManagerBO.checkRecportCodeExistByType(reportTypeId,
				reportCode, reportId);
	}
	
	public List findReportByCode(Integer acctSysTypeId, String reportCode) throws AppException
	{
		return rptManagerBO.findReportByCode(acctSysTypeId,reportCode);
	}

	public List findReportByTypeAndCode(Integer rptSysTypeId, String reportCode) throws AppException
	{
		return rptManagerBO.findReportByTypeAndCode(rptSysTypeId,reportCode);
	}
	
	
	public List findRptCoaAccount(int acctSystemId) throws AppException{
		// From here through findRptCompagesByParams, calls go to the COA account DAO rather than
		// the BO, and none of them log.
		return rptCOAAccountDAO.findRptCoaAccount(acctSystemId);
	}
	
	// 管理业务表关联的权限账套
	public List updateRptCOAAccount(int acctSystemId, List acctCodes) throws AppException{
		return rptCOAAccountDAO.updateRptCOAAccount(acctSystemId, acctCodes);
	}
	
	public List findRptCoaAccountByAcctSystemID(int acctSystemId,
			String accountCode) throws AppException{
		return rptCOAAccountDAO.findRptCoaAccountByAcctSystemID(acctSystemId, accountCode);
	}
	
	public List findRptCompagesByAcctSystemID(int acctSystemId){
		return rptCOAAccountDAO.findRptCompagesByAcctSystemID(acctSystemId);
	}
	
	public List findRptCompagesByParams(int acctSystemId,int menuId,String reportCode){
		// The third argument is named reportCode here but fills the position the interface calls
		// acctCode.
		return rptCOAAccountDAO.findRptCompagesByParams(acctSystemId,menuId,reportCode);
	}
	
	public void updateParamsDefault(int acctSystemId,int menuId,List listDefault){
		// Uses the same acctSystemId and menuId key pair as findRptParamsDefault below, and writes
		// no log entry.
		paramsDefaultDAO.updateParamsDefault(acctSystemId,menuId,listDefault);
	}
	
	public List findRptParamsDefault(int acctSystemId,int menuId){
		return paramsDefaultDAO.findRptParamsDefault(acctSystemId,menuId);
	}

	public void setRptCOAAccountDAO(IRptCOAAccountDAO rptCOAAccountDAO) {
		this.rptCOAAccountDAO = rptCOAAccountDAO;
	}

	public void setRptManagerBO(RptManagerBO rptManagerBO) {
		this.rptManagerBO = rptManagerBO;
	}

	public void setParamsDefaultDAO(IRptParamsDefaultDAO paramsDefaultDAO) {
		this.paramsDefaultDAO = paramsDefaultDAO;
	}
	
	public void genParamsFromReport(int isSingle,int rptmanageridSrc,int rptmanageridDest) throws AppException{
		// The isSingle flag and the source and destination report ids go to the BO unchanged, with
		// no log entry.
		rptManagerBO.genParamsFromReport(isSingle,rptmanageridSrc,rptmanageridDest);
	}
	
	public List findRptInformation(String paramCode){
		// Served by the defaults DAO rather than the BO.
		return paramsDefaultDAO.findRptInformation(paramCode);
	}
	
   public List findReportByVoucherWithoutRight(String voucherId, String reportTypeIDS) throws AppException
   {
	   return rptManagerBO.findReportByVoucherWithoutRight(voucherId, reportTypeIDS);
   }
   
   
   public List findReportByAcctAndMenu(String acctSystemId, String reportTypeIDS) throws AppException
   {
	   return rptManagerBO.findReportByAcctAndMenu(acctSystemId, reportTypeIDS);
   }
   
   public List findRptCompagesByParams2(int acctSystemId,int menuId,String acctCode) throws AppException
   {
	   // Params2 and Params3 also go to the COA account DAO but, unlike findRptCompagesByParams,
	   // they declare AppException. Params3 takes no menu id.
	   return rptCOAAccountDAO.findRptCompagesByParams2(acctSystemId,menuId,acctCode);
   }
   
   // 查询大报表参数
   public List findRptCompagesByParams3(int acctSystemId,String acctCode) throws AppException
   {
	   return rptCOAAccountDAO.findRptCompagesByParams3(acctSystemId,acctCode);
   }
   
   /**
	 * 查找报表
	 * 
	 * @param reportID
	 * @param alias
	 * @return
	 * @throws AppException
	 */
	public List findBigReportByCode(Integer reportID, String alias) throws AppException{
		return rptManagerBO.findBigReportByCode(reportID, alias);
	}
	
	/**
	 * 取得大报表工具对象
	 * @param reportId 报表主键
	 * @return 大报表工具对象
	 * @throws AppException
	 */
	public LtReportDTO getBigReportDTO(Integer reportId)
			throws AppException{
		// Delegates without logging, as do the other big-report methods around it.
		return rptManagerBO.getBigReportDTO(reportId);
	}
	
	/**
	 * 得到大报表报表名称对应的ID
	 * @param reportName 大报表报表名称
	 * @return ID
	 * @throws AppException
	 */
	public String getRptIdByCode(String reportName)
			throws AppException{
		return rptManagerBO.getRptIdByCode(reportName);
	}
	
	/**
	 * 取得大报表工具对象中的报表集合
	 * @param reportId 报表主键
	 * @return 返回List
	 * @throws AppException
	 */
	public List getBigReportDTOList(Integer reportId)
			throws AppException{
		return rptManagerBO.getBigReportDTOList(reportId);
	}
	
	public void batchCopyReport(String copyReportIds,String targetAcctIds)throws AppException{
		// Both id arguments stay single strings and are handed to the BO without parsing or
		// logging.
		rptManagerBO.batchCopyReport(copyReportIds, targetAcctIds);
	}

	/**
	 * 批量删除报表
	 * @param acctSystemIds 选择要删除的账套id
	 * @param reportIds  选择的报表id
	 * @throws AppException
	 */
	public void batchDeleteReport(String acctSystemIds,String reportIds)throws AppException{
		rptManagerBO.batchDeleteReport(acctSystemIds, reportIds);
	}
	
	/**
	 * 查询用户的数据权限
	 * @param acctSystemId
	 * @param menuId
	 * @param userId
	 * @param dataRightType
	 * @return
	 * @throws AppException
	 */
	public String findUserDataRightByMenu2(int acctSystemId,int menuId,String userId,String dataRightType)throws AppException{
		// Returns the BO's string result as is. None of the four arguments is checked here.
		return rptManagerBO.findUserDataRightByMenu2(acctSystemId, menuId, userId, dataRightType);
	}
	
   public void sortReportByGroup(List list)throws AppException{
		// The list of report ids is handed to the BO in the order given, and no log entry is
		// written.
		rptManagerBO.sortReportByGroup(list);
	}
}
