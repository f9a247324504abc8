package com.zenmelin.rpt.fm.rpt.rptmanager.bpo;

import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportSpecFieldDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportTypeDTO;

import gov.calridor.fasp.AppException;

import java.util.List;
import java.util.Map;

/**
 * Contract for report management. Every List is raw, so element types are fixed only by the
 * implementation, and callers must cast what comes back.
 */
public interface IRptManagerBPO
{
	public List findAllReportByCondition(String accSystemCode, Map condition,
			boolean reportOfRight, boolean containsMore, int top)
			throws AppException;

	public List findRptTypeByFuncRight(Integer acctSysTypeId)
			throws AppException;

	/**
	 * Takes the system id as a String, while findRptTypeByFuncRight takes an Integer, so callers
	 * cannot pass one method's argument to the other unchanged.
	 */
	public List findReportTypeBySystemCodeAndEngine(String acctSysTypeId,
			String buildType) throws AppException;

	public List findRptTypeBySysCodeAndEngineOfPower(String acctSysTypeId,
			String buildType) throws AppException;

	public List findValueInfoBySql(String type) throws AppException;

	/**
	 * 查找所有的报表参数。
	 * 
	 * @param reportId
	 * @return
	 * @throws AppException
	 */
	public List findReportParameterByReportID(Integer reportId)
			throws AppException;

	public LtReportDTO getRpt(Integer reportID) throws AppException;

	public LtReportSpecFieldDTO getReportSpecField(Integer reportID)
			throws AppException;

	public LtReportTypeDTO getRptType(Integer reportTypeId) throws AppException;

	public List createReport(List reportArray, List params) throws AppException;

	public List createReportType(List array) throws AppException;

	/**
	 * 更新制单打印报表及参数
	 * 
	 * @param reportArray，复制报表新要保存的列表
	 * @param params
	 * @return
	 * @throws AppException
	 */
	public List updateReport(List reportArray, List params) throws AppException;

	public List updateReportModelAndParam(List reportArray)
			throws AppException;

	// 无参数，更新制单打印报表
	public List updateReportOnly(List reportArray) throws AppException;

	public List updateReportType(List array) throws AppException;

	public void deleteReport(List array) throws AppException;

	/**
	 * The int flag is passed through untouched. The implementing class names it isDelete rather
	 * than recycle.
	 */
	public void recycleReport(List array, int recycle) throws AppException;

	public void deleteReportType(List array) throws AppException;

	public void updateReportSpecField(List list) throws AppException;

	/**
	 * 查找用户可以使用的上报任务类型集合
	 * 
	 * @param userID
	 * @return
	 * @throws AppException
	 */
	public List findReporTypeDTOByAcctSysTypeId(Integer userID)
			throws AppException;

	/**
	 * 新增报表参数档案及与如报表取值界面档案
	 * 
	 * @param reportParamInterFaceList
	 * @param reportDTO
	 * @return
	 * @throws AppException
	 */
	public List createRptParamInterFace(List reportParamInterFaceList,
			LtReportDTO reportDTO) throws AppException;

	/**
	 * 查找制定的会计系统下的依赖于账套的档案
	 * 
	 * @param acctSysTypeId
	 * @return
	 * @throws AppException
	 */
	public List findAccountVCHByAcctSysTypeId(Integer acctSysTypeId)
			throws AppException;

	/**
	 * 通过报表类型id查询报表类型ID字符串,userId为自定义报表专用
	 * 
	 * @param reportTypeId
	 * @return
	 * @throws AppException
	 */
	public List findRptTypeByUserId(Integer reportTypeId) throws AppException;

	/**
	 * 得到全部的报表取值界面档案
	 * 
	 * @return
	 */
	public List findAllReportParameter() throws AppException;

	/**
	 * 得到全部的取值界面证据明细
	 * 
	 * @return
	 */
	public List findAllReportParamInterFace() throws AppException;

	public List findReportParamInterFaceByReportId(String reportId)
			throws AppException;

	/**
	 * Returns a boxed Integer, so the result can be null. Check it before unboxing or comparing it
	 * with ==.
	 */
	public Integer checkRecportCodeExist(Integer acctSystemId,
			String reportCode, Integer reportId) throws AppException;

	public Integer checkRecportCodeExistByType(Integer reportTypeId,
			String reportCode, Integer reportId) throws AppException;

	public List findReportByCode(Integer acctSysTypeId, String reportCode)
			throws AppException;

	public List findReportByTypeAndCode(Integer rptSysTypeId, String reportCode)
			throws AppException;

	/**
	 * 查找报表
	 * 
	 * @param reportID
	 * @param alias
	 * @return
	 * @throws AppException
	 */
	public List findBigReportByCode(Integer reportID, String alias)
			throws AppException;

	/**
	 * 取得大报表工具对象
	 * 
	 * @param reportId
	 *            报表主键
	 * @return 大报表工具对象
	 * @throws AppException
	 */
	public LtReportDTO getBigReportDTO(Integer reportId) throws AppException;

	/**
	 * 得到大报表报表名称对应的ID
	 * 
	 * @param reportName
	 *            大报表报表名称
	 * @return ID
	 * @throws AppException
	 */
	public String getRptIdByCode(String reportName) throws AppException;

	/**
	 * 取得大报表工具报表集合
	 * 
	 * @param reportId
	 *            报表主键
	 * @return 返回List
	 * @throws AppException
	 */
	public List getBigReportDTOList(Integer reportId) throws AppException;

	public List findRptCoaAccount(int acctSystemId) throws AppException;

	/**
	 * 根据账套ID和账套编码查找账套名称
	 * 
	 * @param acctSystemId
	 *            会计系统类型ID
	 * @param accountCode
	 *            账套编码
	 * @return
	 * @throws AppException
	 */
	public List findRptCoaAccountByAcctSystemID(int acctSystemId,
			String accountCode) throws AppException;

	// 管理业务表关联的权限账套
	public List updateRptCOAAccount(int acctSystemId, java.util.List acctCodes)
			throws AppException;

	/**
	 * Declares no AppException. The same holds for findRptCompagesByAcctSystemID,
	 * updateParamsDefault, findRptParamsDefault and findRptInformation. An implementation can
	 * throw only unchecked exceptions from these, so callers get no checked failure to handle.
	 * Adding the throws clause later forces every caller to catch it.
	 */
	public List findRptCompagesByParams(int acctSystemId, int menuId,
			String acctCode);

	/**
	 * 通过会计系统ID查找可以选择的维度列表
	 * 
	 * @param acctSystemId
	 * @return
	 */
	public List findRptCompagesByAcctSystemID(int acctSystemId);

	/**
	 * 根据账套、菜单编码保存默认值（支持草稿及非草稿）
	 * 
	 * @param acctSystemId
	 * @param menuId
	 * @param listDefault
	 */
	public void updateParamsDefault(int acctSystemId, int menuId,
			List listDefault);

	/**
	 * 通过会计系统ID、菜单编码得到默认值集合
	 * 
	 * @param acctSystemId
	 * @param menuId
	 * @return
	 */
	public List findRptParamsDefault(int acctSystemId, int menuId);

	/**
	 * 从Sql中解析报表维度，保存到参数表中
	 * @param isSingle
	 * @param rptmanageridSrc
	 * @param rptmanageridDest
	 * @throws AppException
	 */
	public void genParamsFromReport(int isSingle, int rptmanageridSrc, int rptmanageridDest)
			throws AppException;

	public List findRptInformation(String paramCode);

	/**
	 * 根据凭证类型查找报表和权限
	 * @param voucherId
	 * @param reportTypeIDS
	 * @return
	 * @throws AppException
	 */
	public List findReportByVoucherWithoutRight(String voucherId, String reportTypeIDS) throws AppException;

	/**
	 * 根据账套和报表类型查找报表
	 * @param acctSystemId
	 * @param reportTypeIDS
	 * @return
	 * @throws AppException
	 */
	public List findReportByAcctAndMenu(String acctSystemId, String reportTypeIDS) throws AppException;
	
	/**
	 * Same arguments as findRptCompagesByParams, but this variant declares AppException, so
	 * callers must handle it.
	 */
	public List findRptCompagesByParams2(int acctSystemId, int menuId, String acctCode) throws AppException;
	
	/**
	 * Has no menuId, unlike the two variants above.
	 */
	public List findRptCompagesByParams3(int acctSystemId, String acctCode) throws AppException;
	
	/**
	 * 查询MenuCode对应的MenuId
	 * @param menuCode
	 * @return
	 * @throws AppException
	 */
	public int findMenuId(String menuCode)throws AppException;
	
	/**
	 * 查询用户的数据权限
	 * @param acctSystemId
	 * @param menuId
	 * @param userId
	 * @param dataRightType
	 * @return
	 * @throws AppException
	 */
	public String findUserDataRightByMenu2(int acctSystemId,int menuId,String userId,String dataRightType)throws AppException;
	
	/**
	 * @param list  报表id集合
	 * @throws AppException
	 */
	public void sortReportByGroup(List list)throws AppException;
	
	/**
	 * @param copyReportIds 复制起始报表
	 * @param targetAcctIds 要复制到的目标账套
	 * @throws AppException
	 */
	public void batchCopyReport(String copyReportIds,String targetAcctIds)throws AppException;
	
	/**
	 * 批量删除报表
	 * @param acctIds 账套id
	 * @param reportIds 选择的报表id
	 * @throws AppException
	 */
	public void batchDeleteReport(String acctIds,String reportIds)throws AppException;
}
