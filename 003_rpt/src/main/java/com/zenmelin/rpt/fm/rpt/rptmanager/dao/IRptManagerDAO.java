package com.zenmelin.rpt.fm.rpt.rptmanager.dao;

import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportSpecFieldDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportTypeDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParamInterFaceDTO;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp2.ca.user.dto.UserDTO;

import java.util.Collection;
import java.util.List;

import net.sf.hibernate.LockMode;

/**
 * Hibernate-backed data access contract for reports, report types, parameters, parameter
 * interfaces and special fields. Methods that do not declare AppException report failures only
 * through unchecked exceptions.
 */
public interface IRptManagerDAO {


	/**
	 * 查询所有报表
	 * 
	 * @param systemcode 系统代码
	 * @return a list of ReportDTO objects
	 */
	public List findAllReportBySystemCode(String systemcode)throws AppException;

	/**
	 * 客户化报表根据系统代码显示可用报表
	 * 
	 * @param systemcode 系统代码
	 * @return a list of ReportDTO objects
	 */
	public List showNormalReportBySystemCode(String systemcode)throws AppException;
	/**
	 * 客户化报表根据系统代码显示回收站报表
	 * 
	 * @param systemcode 系统代码
	 * @return a list of ReportDTO objects
	 */
	public List showDeleteReportBySystemCode(String systemcode)throws AppException;
	

	/**
	 * 查找所有报表类型
	 * 
	 * @return
	 * @throws AppException
	 */
	public List findAllReportType() throws AppException;

	/**
	 * 查找所有报表金额单位
	 * 
	 * @return List
	 * @throws AppException
	 */
	public List findAllReportAmtUnit() throws AppException;

	/**
	 * @param key
	 * @return
	 */
	public List find(String key);

	/**
	 * @param key
	 * @return
	 */
	public List findValueInfoBySql(String key) throws AppException;

	/**
	 * @param valueinfo
	 * @param keyfilter
	 * @return
	 */
	public List executeQuery(String valueinfo, List keyfilter);

	/**
	 * 根据报表编码查询菜单
	 * 
	 * @param rptCode
	 * @return
	 * @throws AppException
	 */
	public int findMenuid(String rptCode) throws AppException;

	/**
	 * 刷新
	 */
	public void flush();

	/**
	 * 刷新对象
	 * 
	 * @param lockobj
	 * @param lockMode
	 */
	public void refresh(Object lockobj, LockMode lockMode);
	/**
	 * 根据报表id查询报表
	 * 
	 * @param id
	 * @return
	 * @throws AppException
	 */
	public LtReportDTO getRpt(Integer id) throws AppException;
	
	/**
	 * 根据报表编码返回报表
	 * 
	 * @param code  报表编码
	 * @return if rptCode is valid, return String of reportid.
	 */
	public String getRptIdByCode( String code )throws AppException;
	
	/**
	 * 根据报表组ID获得报表DTO列表
	 * @param rptGroupId
	 * @return 报表DTO列表
	 * @throws AppException
	 */
	public List getRptListByRptgroupid(Integer rptGroupId)throws AppException;

	/**
	 * 根据报表类型编号查询报表类型
	 * 
	 * @param id
	 * @return
	 */
	public LtReportTypeDTO getRptType(Integer id) throws AppException;

	/**
	 * 创建一个报表
	 * 
	 * @param dto
	 * @throws AppException
	 */
	public LtReportDTO createReport(LtReportDTO dto) throws AppException;

	/**
	 * 创建一个报表类型
	 * 
	 * @param dto
	 * @throws AppException
	 */
	public LtReportTypeDTO createReportType(LtReportTypeDTO dto)
			throws AppException;

	/**
	 * 更新报表信息
	 * 
	 * @param dto
	 * @throws AppException
	 */
	public LtReportDTO updateReport(LtReportDTO dto) throws AppException;

/**
	 * 更新报表类型
	 * 
	 * @param rptTypeList
	 * @throws AppException
	 */
	public List updateReportType(List rptTypeList) throws AppException;

	/**
	 * 删除报表信息
	 * 
	 * @param rpt
	 * @throws AppException
	 */
	public void deleteReport(LtReportDTO rpt) throws AppException;
	/**
	 * 回收站或者彻底删除
	 * 
	 * @param rpt
	 * @param type
	 * @throws AppException
	 */
	public void recycleReport(LtReportDTO rpt,final int type) throws AppException;

	/**
	 * 删除所有
	 * 
	 * @param childerTypes
	 */
	public void deleteAll(Collection childerTypes);

	/**
	 * 删除一个报表类型
	 * 
	 * @param dto
	 * @throws AppException
	 */
	public void deleteReportType(LtReportTypeDTO dto) throws AppException;

	/**
	 * @param sql
	 * @param filterValues
	 */
	public void executeUpdate(String sql, List filterValues);

	/**
	 * 根据边疆下标查询报表类型
	 * 
	 * @param acctsystemtypeid
	 * @return
	 * @throws AppException
	 */
	public List findReporTypeDTOByAcctSysTypeId(Integer acctsystemtypeid)
			throws AppException;

	/**
	 * 根据报表编码和报表名称查询报表
	 * 
	 * @param reportCode
	 * @param reportname
	 * @return
	 * @throws AppException
	 */
	public List findReportByOtherId(final String reportCode,
			final String reportname) throws AppException;

	/**
	 * 创建参数接口
	 * 
	 * @param paraminterface
	 * @throws AppException
	 */
	public LtRptParamInterFaceDTO createRptParamInterFace(
			LtRptParamInterFaceDTO paraminterface) throws AppException;

	/**
	 * 创建参数接口
	 * 
	 * @param getIfParam
	 * @param ltReportDTO
	 * @return
	 * @throws AppException
	 */
	public List createRptParamInterFace(List getIfParam, LtReportDTO ltReportDTO)
			throws AppException;

	/**
	 * 根据参数列表删除参数
	 * 
	 * @param deletecomponmentlist
	 * @throws AppException
	 */
	public void deleteRptParamInterFace(List deletecomponmentlist)
			throws AppException;

	/**
	 * 根据id查询参数接口
	 * 
	 * @param intergfacecode
	 * @return
	 * @throws AppException
	 */
	public LtRptParamInterFaceDTO findRptParamInterFaceById(String intergfacecode)
			throws AppException;

	/**
	 * 列出所有参数
	 * 
	 * @return
	 * @throws AppException
	 */
	public List findAllReportParamInterFace() throws AppException;

	/**
	 * 根据边疆下标查询报表
	 * 
	 * @param acctsystypeid
	 * @return
	 * @throws AppException
	 */
	public List findReportByAcctSysType(Integer acctsystypeid)
			throws AppException;

	/**
	 * 根据类型id查询报表类型
	 * 
	 * @param gettype
	 * @return
	 * @throws AppException
	 */
	public LtReportTypeDTO findRptTypeById(Object gettype) throws AppException;

	/**
	 * 列出所有参数
	 * 
	 * @return
	 * @throws AppException
	 */
	public List findAllReportParameter() throws AppException;

	/**
	 * 根据报表ID查询参数
	 * 
	 * @param rptId
	 * @return
	 * @throws AppException
	 */
	public List findReportParameterByReportId(String rptId)
			throws AppException;

	/**
	 * 根据报表ID查询报表接口
	 * 
	 * @param rptId
	 * @return
	 * @throws AppException
	 */
	public List findReportParamInterFaceByReportId(String rptId)
			throws AppException;

	/**
	 * 根据报表ID查询特殊字段
	 * 
	 * @param rptId
	 * @return
	 * @throws AppException
	 */
	public LtReportSpecFieldDTO findReportSpecFieldByReportId(
			Integer rptId) throws AppException;

	/**
	 * 更新报表特殊字段
	 * 
	 * @param updatelist
	 * @throws AppException
	 */
	public List updateReportSpecField(List updatelist) throws AppException;

	/**
	 * 更新报表特殊字段
	 * 
	 * @param specField
	 * @return
	 * @throws AppException
	 */
	public LtReportSpecFieldDTO updateReportSpecField(LtReportSpecFieldDTO specField) throws AppException;
	
	/**
	 * 更新报表参数
	 * 
	 * @param reportId
	 * @param ltRptParams
	 * @throws AppException
	 */
	public void updateReportParameter(String reportId, List ltRptParams) throws AppException;

	/**
	 * 检查报表编码是否存在
	 * 
	 * @param reportId
	 * @param reportCode
	 * @param reportGroup
	 * @return
	 * @throws AppException
	 */
	public Integer checkRecportCodeExist(Integer reportId, String reportCode,Integer reportGroup)throws AppException;

	/**
	 * 根据类型和名称查找报表
	 * 
	 * @param reportname
	 * @param typeid
	 * @return
	 * @throws AppException
	 */
	public List findReportByCode(final Integer reportname, final String typeid) throws AppException;

	/**
	 * 根据类型查找报表
	 * 
	 * @param typeid
	 * @param reportGroup
	 * @return
	 * @throws AppException
	 */
	public List findReportByTypeAndCode(final Integer typeid, final String reportGroup)throws AppException;

	/**
	 * 检查报表编号是否存在
	 * 
	 * @param reportId
	 * @param reportCode
	 * @param reportGroup
	 * @return
	 * @throws AppException
	 */
	public Integer checkRecportCodeExistByType(Integer reportId,String reportCode, Integer reportGroup)
			throws AppException;

	/**
	 * 根据边疆下标生成参数列
	 * 
	 * @param isSingle
	 * @param rptmanageridSrc
	 * @param rptmanageridDest
	 * @throws AppException
	 */
	public void genParamsFromReport(int isSingle, int rptmanageridSrc, int rptmanageridDest)
			throws AppException;
	
	/**
	 * 根据边疆下标查询报表
	 * 
	 * @param acctsystypeid
	 * @return
	 * @throws AppException
	 */
	public List findReportByTypeId(Integer acctsystypeid) throws AppException;

	/**
	 * 根据账套和菜单查询报表
	 * 
	 * @param acctcode
	 * @param menuname
	 * @return
	 * @throws AppException
	 */
	public List findReportByAcctAndMenu(final String acctcode,final String menuname) throws AppException;

	/**
	 * 批量复制报表
	 * @param reportGroup  报表所在组id
	 * @param acctcodenew  要复制到的账套
	 * @throws AppException
	 */
	public void batchCopyReport(final String reportGroup, final String acctcodenew) throws AppException;

	/**
	 * 批量删除报表
	 * @param vauecode
	 * @param uesrname
	 * @throws AppException
	 */
	public void batchDeleteReport(final String vauecode,final String uesrname) throws AppException;
	
	/**
	 * 根据报表id查询报列表
	 * 
	 * @param rptId
	 * @return
	 * @throws AppException
	 */
	public List findReportByReportId(Integer rptId) throws AppException;

	/**
	 * 获得报表类型名称
	 * @param reportId
	 * @return
	 * @throws AppException
	 */
	public String getReportTypeName(Integer reportId) throws AppException;

	/**
	 * Declares no Javadoc; the LtReportDTO and the vtablecode string are passed through as given.
	 */
	public void createLogicTable(LtReportDTO dto, String vtablecode) throws AppException;
	public void deleteLogicTable(LtReportDTO rpt) throws AppException;
	/**
	 * isRpt is a primitive int, so callers must always pass a value; null cannot mean
	 * "unspecified".
	 */
	public void deleteRule(String acctCode, String reportCode, int isRpt) throws AppException;
	
	/**
	 * 删除数据源表及引用改数据源表的报表
	 * @param datasourceid
	 */
	public void delDataSourceAndRptByRptId(final String datasourceid);	
	/**
	 * 删除报表关联的基础设置数据
	 * @param rptId
	 */
	public void delReprotProSetByRptId(final String rptId );
	
	/**
	 * 根据报表组及上下界来排序了组i的报表
	 * @param list
	 */
	public void sortReportByGroup(List list);
    /**
     * Looks up the data source id for a report id. Both are passed and returned as strings, not
     * Integer.
     */
    public String findDsIdByReportId(String rptId);

    List showNormalRptByType(String rptType) throws AppException;

    List findAllRptByRpttype(String rpttype) throws AppException;

    List showDeleteRptByType(String rptType) throws AppException;

    LtReportDTO updateJasperReport(LtReportDTO reportDTO) throws AppException;

    List<UserDTO> findAllUsers() throws AppException;
}
