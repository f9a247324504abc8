/*
 * Declares the data-access contract for report definitions and report types: lookups by system
 * code, type, code or id, creation and update, deletion and recycling, batch copy and delete,
 * parameter and parameter-interface upkeep, spec fields, logic tables and users. Report and
 * report-type data travels as LtReportDTO and LtReportTypeDTO. Most queries return raw Lists whose
 * element type the signatures leave open; only findAllUsers is typed. Most methods declare
 * AppException, but find, executeQuery, the two delete-by-report-id methods, sortReportByGroup and
 * findDsIdByReportId do not, so callers get no checked failure from them.
 */
package com.zenmelin.rpt.fm.rpt.rptmanager.dao;

import com.zenmelin.framework.exception.AppException;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportSpecFieldDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportTypeDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParamInterFaceDTO;

import gov.calridor.fasp2.ca.user.dto.UserDTO;

import java.util.List;

public interface IRptManagerDAO {

    List findAllReportBySystemCode(String systemCode) throws AppException;

    List showNormalReportBySystemCode(String systemCode) throws AppException;

    List showDeleteReportBySystemCode(String systemCode) throws AppException;

    List showNormalRptByType(String rptType) throws AppException;

    List findAllRptByRpttype(String rpttype) throws AppException;

    List showDeleteRptByType(String rptType) throws AppException;

    List findAllReportType() throws AppException;

    List findAllReportAmtUnit() throws AppException;

    List find(String queryString);

    List findValueInfoBySql(String sql) throws AppException;

    /**
     * Takes the statement text and a separate List of keys; the signature alone does not fix how
     * the keys relate to the SQL.
     */
    List executeQuery(String strSql, List keys);

    /**
     * Returns a primitive int, so an implementation has no null with which to signal a missing
     * menu.
     */
    int findMenuid(String systemCode) throws AppException;

    LtReportDTO getRpt(Integer aRptid) throws AppException;

    /**
     * Returns the id as a String, whereas getRpt takes an Integer, so callers moving between the
     * two must convert.
     */
    String getRptIdByCode(String reportCode) throws AppException;

    List getRptListByRptgroupid(Integer reportTypeId) throws AppException;

    LtReportTypeDTO getRptType(Integer reportTypeId) throws AppException;

    LtReportDTO createReport(LtReportDTO rptdto) throws AppException;

    LtReportTypeDTO createReportType(LtReportTypeDTO rpttypedto) throws AppException;

    LtReportDTO updateReport(LtReportDTO rptdto) throws AppException;

    LtReportDTO updateJasperReport(LtReportDTO reportDTO) throws AppException;

    /**
     * Takes and returns a List, so several report types go through one call.
     */
    List updateReportType(List rpttypedtos) throws AppException;

    void deleteReport(LtReportDTO arptdto) throws AppException;

    /**
     * Takes the target state as a plain int alongside the report.
     */
    void recycleReport(LtReportDTO arptdto, int reportState) throws AppException;

    void deleteReportType(LtReportTypeDTO rpttypedto) throws AppException;

    List findReporTypeDTOByAcctSysTypeId(Integer acctSystId) throws AppException;

    List findReportByOtherId(String modelsign, String systemcode) throws AppException;

    LtRptParamInterFaceDTO createRptParamInterFace(LtRptParamInterFaceDTO arptparaminterface) throws AppException;

    /**
     * Overload of the single-DTO create: it takes a List of interfaces together with the owning
     * report and returns a List.
     */
    List createRptParamInterFace(List arptparaminterfaces, LtReportDTO rptdto) throws AppException;

    void deleteRptParamInterFace(List paraminterfaces) throws AppException;

    LtRptParamInterFaceDTO findRptParamInterFaceById(String reportId) throws AppException;

    List findAllReportParamInterFace() throws AppException;

    List findReportByAcctSysType(Integer acctSysType) throws AppException;

    /**
     * Accepts the id as Object, unlike getRptType, which takes an Integer.
     */
    LtReportTypeDTO findRptTypeById(Object reportTypeId) throws AppException;

    List findAllReportParameter() throws AppException;

    List findReportParameterByReportId(String reportId) throws AppException;

    List findReportParamInterFaceByReportId(String reportId) throws AppException;

    LtReportSpecFieldDTO findReportSpecFieldByReportId(Integer reportId) throws AppException;

    /**
     * Paired overloads: this one takes and returns a List of spec fields, the next a single
     * LtReportSpecFieldDTO.
     */
    List updateReportSpecField(List fieldlist) throws AppException;

    LtReportSpecFieldDTO updateReportSpecField(LtReportSpecFieldDTO field) throws AppException;

    void updateReportParameter(String reportId, List parameters) throws AppException;

    /**
     * This check and checkRecportCodeExistByType take the same three arguments and return an
     * Integer, not a boolean; the signatures alone do not tell them apart.
     */
    Integer checkRecportCodeExist(Integer reportTypeId, String reportCode, Integer deletetype) throws AppException;

    List findReportByCode(Integer reportId, String reportCode) throws AppException;

    List findReportByTypeAndCode(Integer reportTypeId, String reportCode) throws AppException;

    Integer checkRecportCodeExistByType(Integer reportTypeId, String reportCode, Integer deletetype) throws AppException;

    /**
     * All three arguments are primitive ints, so none of them can be passed as null.
     */
    void genParamsFromReport(int paramtype, int reportId, int deletetype) throws AppException;

    List findReportByTypeId(Integer reportTypeId) throws AppException;

    List findReportByAcctAndMenu(String reportStyle, String bgtMenuId) throws AppException;

    /**
     * Both ids arrive as Strings, with the report ids packed into one String whose format the
     * signature does not fix.
     */
    void batchCopyReport(String newReportTypeId, String reportIds) throws AppException;

    /**
     * Here deletetype is a String, whereas the code-existence checks take it as an Integer.
     */
    void batchDeleteReport(String delreportids, String deletetype) throws AppException;

    List findReportByReportId(Integer reportId) throws AppException;

    String getReportTypeName(Integer reportTypeId) throws AppException;
    
    void createLogicTable(LtReportDTO report,String engine)throws AppException;
    
    void deleteLogicTable(LtReportDTO report) throws AppException;
    
    void deleteRule(String ruleId,String ruleName,int ruleType) throws AppException;
    
    void delDataSourceAndRptByRptId(String paramString);
    
    void delReprotProSetByRptId(String paramString);

    void sortReportByGroup(List list);
    
    String findDsIdByReportId(String paramString);
    
    /**
     * The only method with a generic return type, a List of UserDTO.
     */
    List<UserDTO> findAllUsers() throws AppException;
}
