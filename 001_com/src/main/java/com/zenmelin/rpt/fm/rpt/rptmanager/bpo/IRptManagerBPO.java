/*
 * Declares the report management operations: finding, creating, updating, deleting and recycling
 * reports and report types, reading parameters and spec fields, and loading or saving per-user
 * parameter defaults. RptManagerBPO implements it by forwarding all calls but three to
 * RptManagerBO; the two parameter-default calls and findRptInformation go to IRptParamsDefaultDAO.
 * Most methods declare AppException. Those three do not, so errors from their JDBC layer surface
 * as unchecked Spring exceptions.
 */
package com.zenmelin.rpt.fm.rpt.rptmanager.bpo;

import com.zenmelin.framework.exception.AppException;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportSpecFieldDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportTypeDTO;

import java.util.List;
import java.util.Map;

/**
 * 
 * 报表管理功能的接口业务对象(business proccess object)
 * 
 */

public interface IRptManagerBPO {

    /**
     * The implementation passes all five arguments unchanged to RptManagerBO, where the two flags
     * and the int are interpreted.
     */
    public List findAllReportByCondition(String name,Map condition,boolean isshow,boolean ishasquery,int iswidth)
            throws AppException;

    public List findRptTypeByFuncRight(String funccode) throws AppException;

    /**
     * Implemented through RptManagerBO.findAllReportTypeByEgine; the rights-filtered counterpart
     * is findRptTypeBySysCodeAndEngineOfPower.
     */
    public List findReportTypeBySystemCodeAndEngine(String systemcode, String engine)
            throws AppException;

    /**
     * 查找指定系统，指定引擎的带权限的报表目录
     * 
     * @param systemcode
     *            系统代码
     * @param engine
     *            引擎
     * @return
     * @throws AppException
     */
    public List findRptTypeBySysCodeAndEngineOfPower(String systemcode, String engine)
            throws AppException;

    /**
     * 通过SQL语句查找数据库的相关数据
     * 
     * @param sql 该SQL语句的结果只有一个字段
     * @return
     * @throws AppException
     */
    public List findValueInfoBySql(String sql) throws AppException;

    public List findReportParameterByReportID(Integer reportId) throws AppException;

    public LtReportDTO getRpt(Integer rptid) throws AppException;
    
    /**
     * Implemented through RptManagerBO.getRepSpecField.
     */
    public LtReportSpecFieldDTO getReportSpecField(Integer reportId) throws AppException ;

    /**
     * 按reporttypeid获取对象信息
     * 
     * @param typeid
     * @return
     * @throws AppException
     */
    public LtReportTypeDTO getRptType(Integer typeid) throws AppException;

    /**
     * 报表导入
     * 
     * @param dtoList
     * @throws AppException
     */
    public List createReport(List dtoList,List dtoList2) throws AppException;

    /**
     * 目录导入
     * 
     * @param types
     * @throws AppException
     */
    public List createReportType(List types) throws AppException;

    /**
     * Takes two lists like createReport and passes both unchanged to RptManagerBO.updateReport,
     * whose result list is returned as is.
     */
    public List updateReport(List dto1,List dto2) throws AppException;
    
    /**
     * This and updateReportOnly are single-list variants, forwarded to RptManagerBO methods of the
     * same names.
     */
    public List updateReportModelAndParam(List dto1) throws AppException;
    
    public List updateReportOnly(List dto) throws AppException;

    public List updateReportType(List dto) throws AppException;

    public void updateReportSpecField(List dto) throws AppException;

    public void deleteReport(List reportIds) throws AppException;
    
    public void recycleReport(List reportIds,int isDelete) throws AppException;
    
    public void deleteReportType(List reportTypeIds) throws AppException;
    
    public List findReporTypeDTOByAcctSysTypeId(Integer AcctsysTypeId) throws AppException;
    
    public List createRptParamInterFace(List list,LtReportDTO rptDTO) throws AppException;
    
    
     public List findAccountVCHByAcctSysTypeId(Integer AcctsysTypeId)throws AppException;
     
     //用户看到的报表目录
     public List findRptTypeByUserId(String userId) throws AppException;
     
   //查找所有的报表参数
	public List findAllReportParameter() throws AppException;

	//查找所有的报表接口
	public List findAllReportParamInterFace() throws AppException;
	
	public List findReportParamInterFaceByReportId(String reportId) throws AppException;
	
	  /**
	   * Both code checks forward all three arguments to RptManagerBO and return its Integer
	   * unchanged.
	   */
	  public Integer checkRecportCodeExist(Integer acctsystypeid,String reportcode,Integer reportid) throws AppException; 
	  
	  public Integer checkRecportCodeExistByType(Integer typeid,String reportcode,Integer reportid) throws AppException; 
	  
	  public List findReportByCode(Integer acctSysTypeId,String reportCode) throws AppException;
     
	  public List findReportByTypeAndCode(Integer reportTypeId,String reportCode) throws AppException;

      /**
       * Replaces all defaults the user has saved for the report with the given
       * LtRptParamsDefaultDTO list; an empty list just deletes them.
       */
      public void updateParamsDefault(int rptId, String userid, List paramsDefaults);
      
      /**
       * Returns the saved defaults as LtRptParamsDefaultDTO objects, or an empty list when the
       * user has none for the report.
       */
      public List findRptParamsDefault(int reportid, String userid);
      
      //新增报表后复制参数
      public void genParamsFromReport(int newReportID,int orgReportId, int userid)  throws AppException;
      
      /**
       * Returns LtRptInformationDTO rows for the system, restricted to reports that have entries
       * in RPT_T_PARAMETER.
       */
      public List findRptInformation(String systemcode);
      
      //无权限控制的查询
      public List findReportByVoucherWithoutRight(String voucherNo,String employeeCode)throws AppException;
      //通过帐套分类与报表代码查询
      public List findReportByAcctAndMenu(String accsystypecode,String recportcode)throws AppException;
      
      public LtReportDTO getBigReportDTO(Integer rptid) throws AppException;
	  public List getBigReportDTOList(Integer typeid) throws AppException;
	  public String getRptIdByCode(String reportcode) throws AppException;
	  
  //通过帐套类型和报表代码查找大报表
   public List findBigReportByCode(Integer acctsystypeid,String reportcode) throws AppException;
   public void batchCopyReport(String fromPrj,String toPrj) throws AppException;
   
   public void batchDeleteReport(String systemcode,String reportcode) throws AppException;
   
   public int findMenuId(String systemMenuCode) throws AppException;
   
   //动态数据权限
   public String findUserDataRightByMenu2(int valueType, int menuId,
			String ValueCode,String roleId) throws AppException;
 
   /**
    * Forwards the id list to RptManagerBO.sortReportByGroup; nothing is returned to the caller.
    */
   public void sortReportByGroup(List reportIds) throws AppException;


}
