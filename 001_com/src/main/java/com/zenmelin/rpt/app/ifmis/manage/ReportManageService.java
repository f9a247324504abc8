/*
 * Exposes the report-management operations of IReportManage by forwarding nearly every call, with
 * its arguments unchanged, to a ReportManageBO held in a field, then returning that object's
 * result or letting its exceptions propagate. All shared state lives in two fields: the BO and a
 * custom-function DAO. Both are set only through setters, so each must be injected before any
 * method that uses it runs. Apart from the accessors, only three methods do more than a single
 * forward. previewDataSource chains two BO calls, findAllCustomFunc reads from the DAO instead of
 * the BO, and compositeFindInterface merges three BO lookups into one map.
 */
package com.zenmelin.rpt.app.ifmis.manage;

import com.zenmelin.framework.cache.exceptions.NoPrivilegeException;
import com.zenmelin.framework.exception.AppException;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceDTO;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceExtDTO;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceSpecDTO;
import com.zenmelin.rpt.app.ifmis.selffunction.ICustomFuncDAO;
import com.zenmelin.rpt.common.serviceDto.SystemSetDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import gov.calridor.fasp2.ca.user.dto.UserDTO;
import gov.calridor.fasp2.dic.dataset.dto.DataSetDTO;
import gov.calridor.fasp2.dic.table.dto.DicTableDTO;
import gov.calridor.fasp2.sec.syncuserinfo.UserInfo;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportManageService implements IReportManage {

    /**
     * Target of almost every delegation. No constructor sets it, so setReportManageBO must run
     * before any forwarding method; otherwise each call ends in a NullPointerException.
     */
    private ReportManageBO reportManageBO;
    /**
     * Read only by findAllCustomFunc. The other methods never touch it, so it may stay unset when
     * custom functions are not needed.
     */
    private ICustomFuncDAO customFuncDAO;
    
    /* (non-Javadoc)
     * @see com.zenmelin.rpt.app.ifmis.manage.IReportManage#findParamDataByFilter(java.lang.String, int, java.lang.String, java.lang.String)
     */
    public List findParamDataByFilter(String tableCode, int lineValue,
            String filter, String queryValue) throws AppException {
        // Hands the table code, the int lineValue and both filter strings to the BO in the same
        // order; the returned list is the BO's own.
        return this.reportManageBO.findParamDataByFilter(tableCode, lineValue, filter, queryValue);
    }
    /* (non-Javadoc)
     * @see com.zenmelin.rpt.app.ifmis.manage.IReportManage#findParamsByFilter(java.lang.String)
     */
    public List findParamsByFilter(String filter) throws AppException {
        return this.reportManageBO.findParamsByFilter(filter);
    }
    /* (non-Javadoc)
     * @see com.zenmelin.rpt.app.ifmis.manage.IReportManage#findColumnByTableCode(java.lang.String)
     */
    public List findColumnByTableCode(String tableCode_) throws AppException {
        return this.reportManageBO.findColumnByTableCode(tableCode_);
    }
    
    /**
     * Returns the same injected reference, which lets callers reach BO methods that this class
     * does not forward.
     */
    public ReportManageBO getReportManageBO() {
        return reportManageBO;
    }
    /**
     * Replaces the delegate for every later call on this instance, including those made from
     * compositeFindInterface.
     */
    public void setReportManageBO(ReportManageBO reportManageBO) {
        this.reportManageBO = reportManageBO;
    }
    public List listReportParaDef(String reportId) throws AppException {
        return reportManageBO.listReportParaDef(reportId);
    }
    /**
     * Declares SQLException alongside AppException, so database failures raised by the BO reach
     * callers unwrapped.
     */
    public void saveReportParaDef(String reportId , List list) throws AppException, SQLException {
       reportManageBO.saveReportParaDef(reportId, list);
    }
    public List listReportQueryConSet(String reportId) throws AppException {
        return reportManageBO.listReportQueryConSet(reportId);
    }
    public void saveReportQueryConSet(String reportId , List queryConList) throws AppException {
        reportManageBO.saveReportQueryConSet(reportId, queryConList);
    }
    public Map getElements() throws AppException {
        return reportManageBO.getElements();
    }
    public Map getReportParaDefs(String reportId) throws AppException {
        return reportManageBO.getReportParaDefs(reportId);
    }
    /**
     * The filter string goes through as is; compositeFindInterface builds one of the form
     * "datasourceid = 12" for this method.
     */
    public List listDataSource(String filter) throws AppException {
        return reportManageBO.listDataSource(filter);
    }
    public List findChildDataSource(String filter) throws AppException {
        return reportManageBO.findChildDataSource(filter);
    }
    /**
     * Passes the inReport flag and the extension list untouched; what the returned list contains
     * is decided entirely by the BO.
     */
    public List saveDataSource(DataSourceDTO datasource,
            DataSourceSpecDTO datasourceSpec, List datasourceExts, boolean inReport) throws AppException ,SQLException{
        return reportManageBO.saveDataSource(datasource, datasourceSpec, datasourceExts, inReport);
    }
    /**
     * Writes the extension table records through saveFaspTable before running the SQL and
     * procedure check, so a preview is not read-only. Those records stay saved even if the check
     * then fails, and an exception while saving skips the check altogether.
     */
    public List previewDataSource(DataSourceDTO datasource,
            DataSourceSpecDTO datasourceSpec, List datasourceExts) throws AppException,SQLException {
        this.reportManageBO.saveFaspTable(datasourceExts);
        // Only the main DTO and its spec go to the check; the extension list is not passed a
        // second time.
        return reportManageBO.checkDataSourceSqlAndProc(datasource, datasourceSpec);
    }
    /**
     * The same save that previewDataSource performs, offered on its own without the check.
     */
    public void saveFaspTable(List datasourceExts) throws AppException {
        reportManageBO.saveFaspTable(datasourceExts);
    }
    public void deleteFaspTable(String tableCode) throws AppException {
        reportManageBO.deleteFaspTable(tableCode);
    }
    public List saveDataSourceExt(DataSourceExtDTO dataSourceExt) throws AppException ,SQLException{
        return reportManageBO.saveDataSourceExt(dataSourceExt);
    }
    public void deleteDataSource(DataSourceDTO datasource) throws AppException {
        reportManageBO.deleteDataSource(datasource);
    }
    /**
     * Takes a primitive int, so a missing id cannot arrive as null here, unlike getDataSourceName,
     * which accepts an Integer.
     */
    public DataSourceSpecDTO findDataSourceSpecById(int datasourceId) throws AppException{
        return reportManageBO.findDataSourceSpecById(datasourceId);
    }
    public List listLevelTreeTable() throws AppException {
        return reportManageBO.listLevelTreeTable();
    }
    public Map findTableColumnByTableCode(String tableCode) throws AppException {
        return reportManageBO.findTableColumnByTableCode(tableCode);
    }
    public DataSetDTO findDatasetDtoByGuid(String datasetGuid) throws AppException {
        return reportManageBO.findDatasetDtoByGuid(datasetGuid);
    }
    /**
     * Hands over the original where clause, the column list and the user id, and returns whatever
     * clause string the BO builds from them.
     */
    public String getPowerSqlWhere(String orgSqlWhere, List tableColumnList,
            String strUserId) throws AppException {
        return reportManageBO.getPowerSqlWhere(orgSqlWhere, tableColumnList, strUserId);
    }
    /**
     * This method and the public-parameter methods that follow declare only SQLException, so
     * failures of that kind from the BO reach the caller directly.
     */
    public void addReportPubParameter(List pubParameterList) throws SQLException {
        reportManageBO.addReportPubParameter(pubParameterList);
    }
    public PubParameterDTO getPubParameterById(String pubParameterId) throws SQLException {
        return reportManageBO.getPubParameterById(pubParameterId);
    }
    public List getReportPubParameterList() throws SQLException {
        return reportManageBO.getReportPubParameterList();
    }
    /**
     * Returns the BO's boolean unchanged; this class gives no meaning of its own to true or false.
     */
    public boolean removePubParameterById(String rptPubParameterId) throws SQLException {
        return reportManageBO.removePubParameterById(rptPubParameterId);
    }
    public boolean updatePubParameterById(PubParameterDTO pubParameterDto) throws SQLException {
        return reportManageBO.updatePubParameterById(pubParameterDto);
    }
    public List getParametersByReportId(String reportId) throws SQLException {
        return reportManageBO.getParametersByReportId(reportId);
    }
    /**
     * The only method served by customFuncDAO rather than the BO, so setCustomFuncDAO must have
     * been called first.
     */
    public List findAllCustomFunc() throws AppException{
       return this.customFuncDAO.findAll();
    }
    public ICustomFuncDAO getCustomFuncDAO() {
        return customFuncDAO;
    }
    /**
     * Injects the DAO that findAllCustomFunc reads from; it has no effect on any other method.
     */
    public void setCustomFuncDAO(ICustomFuncDAO customFuncDAO) {
        this.customFuncDAO = customFuncDAO;
    }
    public void addReportParameter(String reportId, LtRptParameterDTO parameterDTO) throws SQLException {
        reportManageBO.addReportParameter(reportId, parameterDTO);
    }
    public boolean getUserIsadminByUserID(String strUserID) throws AppException{
        return this.reportManageBO.getUserIsadminByUserID(strUserID);
    }
    public List getPragramCheck() throws SQLException {
        return reportManageBO.getPragramCheck();
    }
    /**
     * The report id arrives as a boxed Integer and is passed on boxed, so a null id reaches the BO
     * unchanged.
     */
    public void addPubParameterByRptIdAndParaName(Integer integerReportId,
            List listPubPrameterIds) throws SQLException{
        this.reportManageBO.addPubParameterByRptIdAndParaName(integerReportId, listPubPrameterIds);
    }
    public String transformId2Code(String proCode) throws AppException{
        return reportManageBO.transformId2Code(proCode);
    }
    public List importDataSource(List dataSourceCodeList) throws AppException,SQLException{
        return reportManageBO.importDataSource(dataSourceCodeList);
    }
    public String getDataSourceName(Integer datasourceId) throws SQLException{
        return reportManageBO.getDataSourceName(datasourceId);
    }
    /**
     * Begins with a capital letter, unlike the BO method it calls, deletePrintInfoByID; callers of
     * this class must use this spelling.
     */
    public boolean DeletePrintInfoByID(int printID) throws SQLException{
        return this.reportManageBO.deletePrintInfoByID(printID);
    }
    public void addPrintInfo(PrintInfoDTO printInfoDTO)throws SQLException{
        this.reportManageBO.addPrintInfo(printInfoDTO);
        
    }
    public PrintInfoDTO findPrintInfoByID(int PrintID)throws SQLException{
        return this.reportManageBO.findPrintInfoByID(PrintID);
    }
    public boolean updatePrintInfoByID(PrintInfoDTO printInfoDTO)throws SQLException{
        return this.reportManageBO.updatePrintInfoByID(printInfoDTO);
    }
    public boolean checkReportMenuIsAcctSysType(String strRptName) throws SQLException{
        return this.reportManageBO.checkReportMenuIsAcctSysType(strRptName);
    }
    public List getDataSetReportProByReportId(String strReportId)throws SQLException{
        return this.reportManageBO.getDataSetReportProByReportId(strReportId);
    }
    public void saveDataSetReportProList(String reportId, List datasetReportProList) throws AppException {
        this.reportManageBO.saveDataSetReportProList(reportId, datasetReportProList);
    }
	/**
	 * Takes the report id as an int, whereas several earlier methods, such as listReportParaDef,
	 * take it as a String.
	 */
	public int getRptTypeIdByRptId(int rptId) throws SQLException {
		return this.reportManageBO.getRptTypeIdByRptId(rptId);
	}
	public String getRptTypeNameByRptId(int rptId) throws SQLException {
		return this.reportManageBO.getRptTypeNameByRptId(rptId);
	}
	/**
	 * Passes the table code and the field list through and returns the BO's String result as is.
	 */
	public String checkFieldsIsExis(String strTableCode , List listFields) throws SQLException {
		return this.reportManageBO.checkFieldsIsExis(strTableCode , listFields);
	}
	public void delQueryConditionByRptId(String rptId, String strColumn) throws SQLException{
		this.reportManageBO.delQueryConditionByRptId(rptId, strColumn);
	}
	public boolean getDataSourceNameAndCode(Integer datasourceId , String datasourceCode) throws SQLException{
		return this.reportManageBO.getDataSourceNameAndCode(datasourceId,datasourceCode);
	}
	/**
	 * Declares no checked exception, so for this to compile the BO method must declare none
	 * either; only unchecked failures can escape here.
	 */
	public List getDataSourceDTOByRptType(int rptTypeId) {
		return this.reportManageBO.getDataSourceDTOByRptType(rptTypeId);
	}
	/**
	 * Keys and values of the returned map are whatever the BO puts in; this class does not read
	 * them.
	 */
	public Map findReportQueryConSetFieldsByDs(int datasourceId) throws AppException {
		return this.reportManageBO.findReportQueryConSetFieldsByDs(datasourceId);
	}
	public void testAccountBookManageBPO() throws Exception{
		
	}
	public String getEnumTypeItemsValue(int enumTypeId) {
		return this.reportManageBO.getEnumTypeItemsValue(enumTypeId);
	}
	/**
	 * Takes three arguments: the report id and data source id as ints, and the parameter list
	 * forwarded by reference.
	 */
	public void setRptParameterAndQueryParameter(int reportId , int datasourceId ,List rptParameterList) {
		this.reportManageBO.setRptParameterAndQueryParameter(reportId, datasourceId ,rptParameterList);
	}
	public boolean checkReportIsHaveDataSource(int rptId, int datasourceId) {
		return this.reportManageBO.checkReportIsHaveDataSource(rptId, datasourceId);
	}
	public Map getDataSourceCodeAndNameBySQL(String datasourceSql,int datasourceType) {
		return this.reportManageBO.getDataSourceCodeAndNameBySQL(datasourceSql,datasourceType);
	}
	public String checkInputSQLIsCorrect(String inputSQL) {
		return this.reportManageBO.checkInputSQLIsCorrect(inputSQL);
	}
	public List getAllReportTypesByEngine(int engineId) {
		return this.reportManageBO.getAllReportTypesByEngine(engineId);
	}
	public List getAllRpttypeByEngine(int engineId) {
		return this.reportManageBO.getAllRpttypeByEngine(engineId);
	}
	public List getAllRpttypeAndRptByEngine(int engineId) {
		return this.reportManageBO.getAllRpttypeAndRptByEngine(engineId);
	}
	/**
	 * userId is a String and typeId a boxed Integer, so a null type id passes straight through to
	 * the BO.
	 */
	public List getAllRptByTypeid(String userId, Integer typeId) {
		return this.reportManageBO.getAllRptByTypeid(userId, typeId);
	}
	public java.util.List createJasperRpt(List list) throws AppException{
		return this.reportManageBO.createJasperRpt(list);
	}
	public void deleteJasperRpt(List list) throws AppException{
		this.reportManageBO.deleteJasperRpt(list);
	}
	public List updateReport(List list, List exts2del)throws AppException{
		return this.reportManageBO.updateReport(list, exts2del);
	}
	/**
	 * The only method here with a generic return type; its elements are typed as UserDTO.
	 */
	public List<UserDTO> findAllUsers() throws AppException {
		return this.reportManageBO.findAllUsers();
	}
	public List getDateSourceListByRptTypeId(int rptTypeId) {
		return this.reportManageBO.getDateSourceListByRptTypeId(rptTypeId);
	}
	public int getRptTypeIdByName(String rptTypeName) {
		return this.reportManageBO.getRptTypeIdByName(rptTypeName);
	}
	public boolean checkParameterInterViewByRptIdAndParaCode(int reportId,String paraCode) {
		return this.reportManageBO.checkParameterInterViewByRptIdAndParaCode(reportId,paraCode);
	}
	/**
	 * Forwards all six lookup arguments in the same order. Keep that order if the signature
	 * changes, because chrt0 and code1 are both Strings and a swap would still compile.
	 */
	public String getElementIdByCode(int acctSysType, String columnId, String elementCode,int hsAgency,String chrt0,String code1) throws AppException{
		return this.reportManageBO.getElementIdByCode(acctSysType, columnId, elementCode,hsAgency,chrt0,code1);
	}
	public boolean checkRptParasIsExistQuery(int rptId,String parameterId) {
		return this.reportManageBO.checkRptParasIsExistQuery(rptId,parameterId);
	}
	public List reportPowerFilter(int typeId,int reportId,String userName) {
		return this.reportManageBO.reportPowerFilter(typeId,reportId,userName);
	}
	public int getDataSourceIdByRptId(int reportId) {
		return this.reportManageBO.getDataSourceIdByRptId(reportId);
	}
	public String getDataSourceByRptIdAndParameter(int datasoureId, String parameter,int standPara) {
		return this.reportManageBO.getDataSourceByRptIdAndParameter(datasoureId,parameter,standPara);
	}
	public List findQueryGroupProByUserIdAndRptId(String userId, int rptId) throws AppException{
		return this.reportManageBO.findQueryGroupProByUserIdAndRptId(userId,rptId);
	}

	public List findQueryGroupProByRptId(int rptId,String rptCode) throws AppException{
		return this.reportManageBO.findQueryGroupProByRptId(rptId,rptCode);
	}
	/**
	 * The whole DTO goes to the BO; this class reads none of its fields and returns the BO's int.
	 */
	public int saveReportQueryGroupPro(ReportQueryGroupProDTO rptQueryGroupPro) throws AppException{
		return this.reportManageBO.saveReportQueryGroupPro(rptQueryGroupPro);
	}
	/**
	 * A separate save path for the same DTO type; the caller chooses between this one and
	 * saveReportQueryGroupPro.
	 */
	public int saveReportQueryGroupProForAcctBal(ReportQueryGroupProDTO reportQueryGroupProDTO) throws AppException{
		return this.reportManageBO.saveReportQueryGroupProForAcctBal(reportQueryGroupProDTO);
	}
	public boolean checkDupReportQueryGroupPro(ReportQueryGroupProDTO view) throws AppException{
		return this.reportManageBO.checkDupReportQueryGroupPro(view);
	}
	public void deleteReportQueryGroupPro(String proId)throws AppException{
		this.reportManageBO.deleteReportQueryGroupPro(proId);
	}
	public void deleteRptQueryPara(int paraenterTypeInt, String dataSourceIdStr) {
		this.reportManageBO.deleteRptQueryPara(paraenterTypeInt,dataSourceIdStr);
	}
	public List getRptNameByTypeAndPatameters(String type) {
		return this.reportManageBO.getRptNameByTypeAndPatameters(type);
	}
	/**
	 * First of two overloads. This one takes a single int id, while the next takes a report id
	 * plus a data source id string.
	 */
	public void deleteRptParameterById(int id) {
		this.reportManageBO.deleteRptParameterById(id);
	}
	public void deleteRptParameterById(int reportId, String dataSourceIdStr) {
		this.reportManageBO.deleteRptParameterById(reportId,dataSourceIdStr);
	}
	public List getReportByFirstType(int rptTypeId, List listReportSecondType) {
		return this.reportManageBO.getReportByFirstType(rptTypeId,listReportSecondType);
	}
	/**
	 * Takes no arguments and declares only SQLException, which propagates unchanged from the BO.
	 */
	public void synchronizePubparameter() throws SQLException {
        this.reportManageBO.synchronizePubparameter();
    }
	public boolean checkRptdataSourceByRptId(int rptId){
		return this.reportManageBO.checkRptdataSourceByRptId(rptId);
	}
	public void delRptParameters(List parameterList) {
		this.reportManageBO.delRptParameters(parameterList);
	}
	public List createFieldsBySqlAndPkg(int datasoucreType, String pkg) throws AppException{
		return this.reportManageBO.createFieldsBySqlAndPkg(datasoucreType,pkg);
	}
	public List findLtRptRegFaspTable(String rptId) throws AppException {
		return this.reportManageBO.findLtRptRegFaspTable(rptId);
	}
	public DicTableDTO findTableByCode(String strTableCode) throws AppException {
		return this.reportManageBO.findTableByCode(strTableCode);
	}
	public List findRptDsRlByFilter(String filter) throws AppException{
		return this.reportManageBO.findRptDsRlByFilter(filter);
	}
	public int getQueryParameterCount(int reportId) {
		return this.reportManageBO.getQueryParameterCount(reportId);
	}
	public List getHiddenColumnListbyUserId(String userId,int reportId) {
		return this.reportManageBO.getHiddenColumnListbyUserId(userId,reportId);
	}
	/**
	 * The filter string, the report id and the column list are forwarded exactly as received.
	 */
	public void saveHiddenColList(String userFilter, int rtpId,List columnList) {
		this.reportManageBO.saveHiddenColList(userFilter,rtpId,columnList);
	}
	public void savePrintAdvancedSet(String strUserId, int intRptID,List setList) {
		this.reportManageBO.savePrintAdvancedSet(strUserId,intRptID,setList);
	}
	public List getPrintAdvancedSet(String userId, int rtpId) {
		return this.reportManageBO.getPrintAdvancedSet(userId,rtpId);
	}
	public int getPowerMenuByRptid(int rptid) {
		return this.reportManageBO.getPowerMenuByRptid(rptid);
	}

	public String getElementById(String elementId, String columnId) throws AppException {
		return this.reportManageBO.getElementById(elementId,columnId);
	}
	/**
	 * The map argument is passed as the same reference, so any change the BO makes to it is
	 * visible to the caller afterwards.
	 */
	public void updateCaDatasource(int dataSourceType,int dsId, List cols,Map dataSourceMap) throws AppException {
		this.reportManageBO.updateCaDatasource(dataSourceType,dsId,cols,dataSourceMap);
	}
	public List findQueryCondByRptId(int rptid, String coloumCode)	throws AppException {
		return this.reportManageBO.findQueryCondByRptId(rptid,coloumCode);
	}
	public void saveReportQueryCond(List rqcList) throws AppException {
		this.reportManageBO.saveReportQueryCond(rqcList);
	}
	public List findElementByAcctSysType(int typeId) throws AppException {
		return this.reportManageBO.findElementByAcctSysType(typeId);
	}
	public List findCalAccountColumnByAcctSysType(int typeId) throws AppException {
		return this.reportManageBO.findCalAccountColumnByAcctSysType(typeId);
	}
	public List findFmColumn() throws AppException {
		return this.reportManageBO.findFmColumn();
	}
	public String getSystemsetValue(String string) throws AppException {
		return this.reportManageBO.getSystemsetValue(string);
	}
	public SystemSetDTO findSystemSetByCode(String code)  throws AppException {
		return this.reportManageBO.findSystemSetByCode(code);
	}
	public void addCalcAccountParas(String reportId, String paraType, List parameterList) {
		this.reportManageBO.addCalcAccountParas(reportId,paraType,parameterList);
	}
	public int getPowerMenuByAcctSysType(int accttype) throws AppException {
		return this.reportManageBO.getPowerMenuByAcctSysType(accttype);
	}
	/**
	 * Unlike listDataSource, this filter method declares no checked exception.
	 */
	public List findDataSourceByFilter(String filter) {
		return this.reportManageBO.findDataSourceByFilter(filter);
	}
	public List findVch(String tableCode) {
		return this.reportManageBO.findVch(tableCode);
	}

	/**
	 * The filter map is passed by reference, not copied, before the BO builds the result list.
	 */
	public List findAccountByFilter(Map map) throws AppException {
		return this.reportManageBO.findAccountByFilter(map);
	}
	/**
	 * Builds one map holding a report's data-source columns plus, under the key "Datasurce", the
	 * data source list itself, by chaining three BO lookups. The steps go from report to data
	 * source id, from id to data source list, and from table code to columns. For example, a
	 * report whose data source id is 12 produces the filter "datasourceid = 12".
	 */
	public Map compositeFindInterface(int rptId) throws AppException {
		// Default result when no data source is found; it is replaced by the BO's map once a data
		// source exists.
		Map columnMap = new HashMap();
		
		//查询报表的数据源id
		int datasoureceId = reportManageBO.getDataSourceIdByRptId(rptId); 
		
		//根据数据源id查询出该数据源
		List dsList = reportManageBO.listDataSource("datasourceid = "+datasoureceId);
		
		// Skips the column lookup when the list is null or empty, leaving the empty HashMap, so
		// the result then holds only the "Datasurce" entry.
		if(dsList!=null && dsList.size()>0){
			// If the first entry is null, the column lookup still runs, with this empty code.
			String code = "";
			// Only the first entry supplies the table code; any further entries are ignored for
			// the column lookup but are still returned under "Datasurce".
			DataSourceDTO dsdto = (DataSourceDTO)dsList.get(0);
			if(null!=dsdto){
				code = dsdto.getTablecode();
			}
			//根据数据源的表代码查询出字段
			columnMap = reportManageBO.findTableColumnByTableCode(code);
		}
		
		// Added after the column lookup so it lands in whichever map is returned. dsList may be
		// null here, in which case the key maps to null.
		columnMap.put("Datasurce",dsList);
		
		return columnMap;
	}
	/**
	 * The source report id goes through unchanged, and the int the BO produces for the copy is
	 * returned.
	 */
	public int copyReport(int rptId) throws AppException {
		return this.reportManageBO.copyReport(rptId);
	}
	
	/**
	 * Both checked exceptions propagate from the BO unchanged; AppException here is the framework
	 * class imported at the top of this file.
	 */
	public UserInfo getUser(String strUserId) throws NoPrivilegeException,
	AppException {
		return reportManageBO.getUser(strUserId);
	}
}
