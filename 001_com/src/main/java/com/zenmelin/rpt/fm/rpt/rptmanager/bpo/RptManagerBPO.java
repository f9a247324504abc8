/*
 * Implements IRptManagerBPO as a thin pass-through layer with no logic of its own. Report, report
 * type, parameter and rights calls go unchanged to the RptManagerBO held in rptManagerBO. Saving
 * and loading per-user parameter defaults, and listing reports with parameters, go to
 * paramsDefaultDAO. Both collaborators arrive through setters, so the object must be wired before
 * use, or the first call on a missing one throws NullPointerException. No state is kept between
 * calls beyond these two references.
 */
package com.zenmelin.rpt.fm.rpt.rptmanager.bpo;

import com.zenmelin.framework.exception.AppException;
import com.zenmelin.rpt.fm.rpt.rptdefaultvalue.IRptParamsDefaultDAO;
import com.zenmelin.rpt.fm.rpt.rptmanager.bo.RptManagerBO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportSpecFieldDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportTypeDTO;

import java.util.List;
import java.util.Map;

/**
 * 报表建立功能的实现类
 * 
 */

public class RptManagerBPO implements IRptManagerBPO {

    /**
     * Business object behind every method except the three that use paramsDefaultDAO; it stays
     * null until setRptManagerBO runs.
     */
    RptManagerBO rptManagerBO = null;
    /**
     * Used only by updateParamsDefault, findRptParamsDefault and findRptInformation.
     */
    IRptParamsDefaultDAO paramsDefaultDAO;

    /**
     * 
     * 根据条件的查找报表信息
     */
    public List findAllReportByCondition(String employeecode, Map conditionMap, boolean isShow,
            boolean isNeedQuery, int menuid) throws AppException {
        // Arguments keep their order; the employee code, filter map, two flags and menu id are
        // interpreted by RptManagerBO.
        return rptManagerBO.findAllReportByCondition(employeecode, conditionMap, isShow, isNeedQuery,
                menuid);
    }
    
    /**
     * Resolves a menu code to an int id through RptManagerBO.
     */
    public int findMenuId(String menucode)throws AppException{
    	return rptManagerBO.findMenuId(menucode);
    }
    
    public List findRptTypeByFuncRight(String employeecode)throws AppException{
    	return rptManagerBO.findRptTypeByFuncRight(employeecode);
    }
    
    /**
     * 根据系统找报表类型
     */
    public List findReportTypeBySystemCodeAndEngine(String systemcode, String engine)
            throws AppException {
        // Maps to RptManagerBO.findAllReportTypeByEgine; the names differ, so search under that
        // name when tracing the query.
        return rptManagerBO.findAllReportTypeByEgine(systemcode, engine);
    }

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
            throws AppException {
        // Maps to findAllReportTypeByEgineOfPower, the rights-aware counterpart of the call above.
        return rptManagerBO.findAllReportTypeByEgineOfPower(systemcode, engine);
    }

    public LtReportDTO getRpt(Integer rptid) throws AppException {
        // Returns the business object's DTO without copying or checking it.
        LtReportDTO dto = rptManagerBO.getRpt(rptid);
        return dto;
    }

    public LtReportTypeDTO getRptType(Integer typeid) throws AppException {
        LtReportTypeDTO dto = rptManagerBO.getRptType(typeid);
        return dto;
    }

    /**
     * Both lists go to RptManagerBO.createReport together, so how they pair up is decided there.
     */
    public List createReport(List dtolist,List dtolist2) throws AppException {
        return rptManagerBO.createReport(dtolist,dtolist2);
    }

    public List createReportType(List types) throws AppException {
        return rptManagerBO.createReportType(types);
    }

    public List updateReport(List dtolist,List dtolist2) throws AppException {
        return rptManagerBO.updateReport(dtolist,dtolist2);
    }
    
    public List updateReportModelAndParam(List dtolist) throws AppException {
        return rptManagerBO.updateReportModelAndParam(dtolist);
    }
    
    public List updateReportOnly(List dtolist) throws AppException {
        return rptManagerBO.updateReportOnly(dtolist);
    }

    public List updateReportType(List dto) throws AppException {
        return rptManagerBO.updateReportType(dto);
    }

    /**
     * Deleting the listed reports happens entirely in RptManagerBO; deleteReportType below works
     * the same way for type ids.
     */
    public void deleteReport(List reportIds) throws AppException {
        rptManagerBO.deleteReport(reportIds);
    }
    
	/**
	 * The int flag is passed through untouched alongside the id list.
	 */
	public void recycleReport(List reportIds,int isDelete) throws AppException{
		rptManagerBO.recycleReport(reportIds,isDelete);
	}

    public void deleteReportType(List reportTypeIds) throws AppException {
        rptManagerBO.deleteReportType(reportTypeIds);
    }

    /**
     * 按id查找规格信息
     */
    public LtReportSpecFieldDTO getReportSpecField(Integer reportid) throws AppException{
        // Maps to RptManagerBO.getRepSpecField.
        return rptManagerBO.getRepSpecField(reportid);
    }
    
    public void updateReportSpecField(List dto) throws AppException{
        rptManagerBO.updateReportSpecField(dto);
    }
    
    public List findValueInfoBySql(String sql) throws AppException{
       return rptManagerBO.findValueInfoBySql(sql);
    }
    
    public List findReportParameterByReportID(Integer reportid) throws AppException{
        return rptManagerBO.findReportParameterByReportID(reportid);
    }
    
    public List findReporTypeDTOByAcctSysTypeId(Integer acctSysTypeId) throws AppException{
        return rptManagerBO.findReporTypeDTOByAcctSysTypeId(acctSysTypeId);
    }
    
    /**
     * Passes the list and the report DTO through and returns the business object's list.
     */
    public List createRptParamInterFace(List list,LtReportDTO rptDTO) throws AppException{
        return rptManagerBO.createRptParamInterFace(list,rptDTO);
    }
    
    public List findAccountVCHByAcctSysTypeId(Integer AcctsysTypeId)throws AppException{
    	return rptManagerBO.findAccountVCHByAcctSysTypeId(AcctsysTypeId);
    }
  //用户看到的报表目录
    public List findRptTypeByUserId(String userId) throws AppException {
    	return rptManagerBO.findRptTypeByUserId(userId);
    }
    
  //查找所有的报表参数
	public List findAllReportParameter() throws AppException{
		return rptManagerBO.findAllReportParameter();
	}

	//查找所有的报表接口
	public List findAllReportParamInterFace() throws AppException{
		return rptManagerBO.findAllReportParamInterFace();
	}
	
	
	public List findReportParamInterFaceByReportId(String reportId) throws AppException{
		return rptManagerBO.findReportParamInterFaceByReportId(reportId);
	}
	
	/**
	 * Both code checks pass their three arguments through and return RptManagerBO's Integer
	 * unchanged.
	 */
	public Integer checkRecportCodeExist(Integer acctsystypeid,String reportcode,Integer reportid) throws AppException{
		return rptManagerBO.checkRecportCodeExist(acctsystypeid,reportcode, reportid);
	}
	
	public Integer checkRecportCodeExistByType(Integer typeid,String reportcode,Integer reportid) throws AppException{
		return rptManagerBO.checkRecportCodeExistByType(typeid,reportcode, reportid);
		
	}
	
	public List findReportByCode(Integer acctSysTypeId,String reportCode) throws AppException{
		return rptManagerBO.findReportByCode(acctSysTypeId,reportCode);
	}
	
	public List findReportByTypeAndCode(Integer reportTypeId,String reportCode) throws AppException{
		return rptManagerBO.findReportByTypeAndCode(reportTypeId,reportCode);
	}
	
	public void updateParamsDefault(int rptId, String userid, List paramsDefaults)
	{
	    // Goes straight to the DAO, which deletes this user's saved rows for rptId and
	    // batch-inserts the list. Its unchecked DataAccessException passes through.
	    paramsDefaultDAO.updateParamsDefault(rptId, userid, paramsDefaults);
	}
	
	public List findRptParamsDefault(int reportid, String userid)
	{
	    // Returns the DAO's list of LtRptParamsDefaultDTO, which is empty when nothing is saved.
	    return paramsDefaultDAO.findRptParamsDefault(reportid, userid);
	}
	/**
	 * Setter for dependency injection; it must run before any business-object call.
	 */
	public void setRptManagerBO(RptManagerBO rptManagerBO)
    {
        this.rptManagerBO = rptManagerBO;
    }

    /**
     * Setter for the defaults DAO; it is needed before the three methods that use it.
     */
    public void setParamsDefaultDAO(IRptParamsDefaultDAO paramsDefaultDAO)
    {
        this.paramsDefaultDAO = paramsDefaultDAO;
    }

    public void genParamsFromReport(int orgReportid,int newReportId, int userId) throws AppException
    {
	    rptManagerBO.genParamsFromReport(orgReportid, newReportId, userId);
    }
    
    public List findRptInformation(String systemcode) {
		 // Reads straight from the DAO: reports of the given system that have rows in
		 // RPT_T_PARAMETER, as LtRptInformationDTO objects.
		 return paramsDefaultDAO.findRptInformation(systemcode);
	}
    
    //无权限控制的查询
    public List findReportByVoucherWithoutRight(String menuCode,String employeecode)throws AppException{
    	return rptManagerBO.findReportByVoucherWithoutRight(menuCode, employeecode);
    }
      //通过帐套分类与报表代码查询
    public List findReportByAcctAndMenu(String accsystypecode,String recportcode)throws AppException{
    	return rptManagerBO.findReportByAcctAndMenu(accsystypecode, recportcode);
    }

    /**
     * Like getBigReportDTO and getRptIdByCode below, a direct hand-off to RptManagerBO.
     */
    public List findBigReportByCode(Integer acctsystypeid,String reportcode) throws AppException{
    	return rptManagerBO.findBigReportByCode(acctsystypeid,reportcode);
    }
    
    public LtReportDTO getBigReportDTO(Integer rptid) throws AppException{
    	return rptManagerBO.getBigReportDTO(rptid);
    }
    
    public String getRptIdByCode(String reportcode) throws AppException{
    	return rptManagerBO.getRptIdByCode(reportcode);
    }
    
    /**
	 * 按目录查询大报表
	 * 
	 * @param typeid
	 * @return
	 * @throws AppException
	 */
	public List getBigReportDTOList(Integer typeid) throws AppException{
		// Passes the type id through; the returned list is RptManagerBO's.
		return rptManagerBO.getBigReportDTOList(typeid);
	}
	
	 //批量复制报表
    public void batchCopyReport(String fromPrj,String toPrj) throws AppException{
    	// Forwards the source and target identifiers in that order.
    	rptManagerBO.batchCopyReport(fromPrj, toPrj);
    }
    
    public void batchDeleteReport(String accycode,String code) throws AppException{
    	rptManagerBO.batchDeleteReport(accycode, code);
    }
    
    public String findUserDataRightByMenu2(int valueType, int menuId,
			String ValueCode,String roleId)throws AppException{
    	// All four arguments keep their order, and the returned string comes from RptManagerBO
    	// unchanged.
    	return rptManagerBO.findUserDataRightByMenu2(valueType, menuId, ValueCode, roleId);
    }
    
    public void sortReportByGroup(List reportIds) throws AppException{
    	rptManagerBO.sortReportByGroup(reportIds);
    }
}
