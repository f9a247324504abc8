/*
 * Implements IReportManage as a thin service layer in front of ReportManageBO. Nearly every method
 * forwards its arguments unchanged, returns the BO's result and lets AppException or SQLException
 * pass straight through. Collaborators arrive through setters, so setReportManageBO must run
 * before any delegating call and setCustomFuncDAO before findAllCustomFunc, or the call fails with
 * NullPointerException. Three methods add logic: findAllCustomFunc reads through the DAO,
 * previewDataSource runs two BO steps in a set order, and compositeFindInterface chains a lookup,
 * a listing and a column query into one map.
 */
package com.zenmelin.rpt.app.ifmis.manage;

import com.zenmelin.rpt.acctetc.lc.bpotx.AccountBookManageBPOTx;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceDTO;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceExtDTO;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceSpecDTO;
import com.zenmelin.rpt.app.ifmis.selffunction.ICustomFuncDAO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.dic.table.dto.TableDTO;
import gov.calridor.fasp2.ca.user.dto.UserDTO;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportManageService implements IReportManage {

	/**
	 * Backs every report, data source, parameter, print-setting and query-group call in this
	 * class; it is null until injected.
	 */
	private ReportManageBO reportManageBO;
	/**
	 * Read only by findAllCustomFunc and its own accessors.
	 */
	private ICustomFuncDAO customFuncDAO;
	private AccountBookManageBPOTx accountBookManageBPOTx;

	
	/**
	 *
	 * 方法说明：
	 * 
	 * @param reportId
	 * @param dataSourceId
	 * @param elementId
	 * @param elementCode
	 * @return
	 */
	public List findParamDataByFilter(int reportId, int dataSourceId, String elementId, String elementCode)
			throws AppException {
		// Arguments keep their order: report id, data source id, then element id and element code.
		return this.reportManageBO.findParamDataByFilter(reportId, dataSourceId, elementId, elementCode);
	}

	
	/**
	 *
	 * 方法说明：
	 * 
	 * @param filter
	 * @return
	 */
	public List findParamsByFilter(String filter) throws AppException {
		// The filter is a string built by the caller and passed on as is; this layer does not
		// inspect or change it.
		return this.reportManageBO.findParamsByFilter(filter);
	}

	
	public List findColumnByTableCode(String filter) throws AppException {
		return this.reportManageBO.findColumnByTableCode(filter);
	}

	public ReportManageBO getReportManageBO() {
		return this.reportManageBO;
	}

	public void setReportManageBO(ReportManageBO reportManageBO) {
		this.reportManageBO = reportManageBO;
	}

	public List listReportParaDef(String filter) throws AppException {
		return this.reportManageBO.listReportParaDef(filter);
	}

	/**
	 * Declares SQLException as well as AppException; both come straight from the BO, with no
	 * wrapping or rollback here.
	 */
	public void saveReportParaDef(String filter, List data) throws AppException, SQLException {
		this.reportManageBO.saveReportParaDef(filter, data);

	}

	public List listReportQueryConSet(String filter) throws AppException {
		return this.reportManageBO.listReportQueryConSet(filter);
	}

	/**
	 * Unlike saveReportParaDef, this save declares only AppException.
	 */
	public void saveReportQueryConSet(String filter, List data) throws AppException {
		this.reportManageBO.saveReportQueryConSet(filter, data);
	}

	public Map getElements() throws AppException {

		return this.reportManageBO.getElements();
	}

	public Map getReportParaDefs(String filter) throws AppException {

		// Returns the BO's map as is, with no copy or null check.
		return this.reportManageBO.getReportParaDefs(filter);
	}

	public List listDataSource(String filter) throws AppException {
		return this.reportManageBO.listDataSource(filter);
	}

	public List findChildDataSource(String filter) throws AppException
	{
		// Returns the BO's list unchanged; an empty or null result reaches the caller as such.
		return this.reportManageBO.findChildDataSource(filter);
	}
	
	public List saveDataSource(DataSourceDTO dataSourceDTO, DataSourceSpecDTO dataSourceSpecDTO, List parameterList,
			boolean isReport) throws AppException, SQLException {
		// The isReport flag travels to the BO with both DTOs and the parameter list, and the list
		// the BO returns is handed back unchanged.
		return this.reportManageBO.saveDataSource(dataSourceDTO, dataSourceSpecDTO, parameterList, isReport);
	}
	
	public List previewDataSource(DataSourceDTO dataSourceDTO,
			DataSourceSpecDTO dataSourceSpecDTO, List paramterList)
			throws AppException, SQLException
	{
		// The field list is handed to saveFaspTable first, so the check below runs after it. If
		// that call throws, the SQL and procedure check is never reached.
		this.reportManageBO.saveFaspTable(paramterList);
		// Neither DTO is passed to a save call here; they are only checked, and the check's list
		// is returned.
		return this.reportManageBO.checkDataSourceSqlAndProc(dataSourceDTO,dataSourceSpecDTO);
	}
	/**
	 *
	 * 方法说明：保存表字段
	 * 
	 * @param paramterList
	 * @throws AppException
	 */
	public void saveFaspTable(List paramterList) throws AppException {
		this.reportManageBO.saveFaspTable(paramterList);
	}

	
	/**
	 *
	 * 方法说明：
	 * 
	 * @param tableCode
	 *            表名
	 * @throws AppException
	 */
	@SuppressWarnings("unused")
	public void deleteFaspTable(String tableCode) throws AppException {
		// Forwards the table code unchanged; the method returns nothing, so any failure shows only
		// as an AppException.
		this.reportManageBO.deleteFaspTable(tableCode);
	}

	/**
	 *
	 * 方法说明：
	 * 
	 * @param dataSourceExtDTO
	 * @throws AppException
	 * @throws SQLException
	 */
	public List saveDataSourceExt(DataSourceExtDTO dataSourceExtDTO) throws AppException, SQLException {
		// The returned list comes from the BO as is.
		return this.reportManageBO.saveDataSourceExt(dataSourceExtDTO);
	}

	public void deleteDataSource(DataSourceDTO dataSourceDTO) throws AppException {
		// The whole DTO is forwarded; this layer reads none of its fields.
		this.reportManageBO.deleteDataSource(dataSourceDTO);
	}

	public DataSourceSpecDTO findDataSourceSpecById(int dataSourceSpecID) throws AppException {
		return this.reportManageBO.findDataSourceSpecById(dataSourceSpecID);
	}

	public List listLevelTreeTable() throws AppException {
		return this.reportManageBO.listLevelTreeTable();

	}

	public Map findTableColumnByTableCode(String filter) throws AppException {
		return this.reportManageBO.findTableColumnByTableCode(filter);
	}

	/*
	 * 根据详细权限获取权限sql条件
	 */
	
	public String getPowerSqlWhere(String menuId, List codeList, String codeField) throws AppException {
		return this.reportManageBO.getPowerSqlWhere(menuId, codeList, codeField);
	}

	public void addReportPubParameter(List params) throws SQLException {
		// Declares only SQLException, so BO failures of that type reach the caller directly.
		this.reportManageBO.addReportPubParameter(params);
	}

	public PubParameterDTO getPubParameterById(String parametercode) throws SQLException {
		return this.reportManageBO.getPubParameterById(parametercode);
	}

	public List getReportPubParameterList() throws SQLException {
		return this.reportManageBO.getReportPubParameterList();
	}

	public boolean removePubParameterById(String parametercode) throws SQLException {
		// The boolean is the BO's result for the given parameter code, unchanged.
		return this.reportManageBO.removePubParameterById(parametercode);
	}

	public boolean updatePubParameterById(PubParameterDTO dto) throws SQLException {
		return this.reportManageBO.updatePubParameterById(dto);
	}

	public List getParametersByReportId(String filter) throws SQLException {
		return this.reportManageBO.getParametersByReportId(filter);
	}

	/**
	 *
	 * 方法说明：获取所有自定义函数
	 * 
	 * @return List
	 */
	public List findAllCustomFunc() throws AppException {
		// Returns whatever findAll yields, with no filtering or sorting in this layer.
		return this.customFuncDAO.findAll();
	}

	public ICustomFuncDAO getCustomFuncDAO() {
		return this.customFuncDAO;
	}

	public void setCustomFuncDAO(ICustomFuncDAO customFuncDAO) {
		this.customFuncDAO = customFuncDAO;
	}

	public void addReportParameter(String id, LtRptParameterDTO dto) throws SQLException {
		// The id string and the parameter DTO are forwarded together; nothing is returned.
		this.reportManageBO.addReportParameter(id, dto);
	}

	public boolean getUserIsadminByUserID(int userID) throws AppException {
		return this.reportManageBO.getUserIsadminByUserID(userID);
	}

	public List getPragramCheck() throws SQLException {
		return this.reportManageBO.getPragramCheck();
	}

	public void addPubParameterByRptIdAndParaName(Integer rptId, List params) throws SQLException {
		// rptId is a boxed Integer and is passed as is, so a null value reaches the BO unchanged.
		this.reportManageBO.addPubParameterByRptIdAndParaName(rptId, params);
	}

	/**
	 *
	 * 方法说明：根据id获取元素编码
	 * 
	 * @param id
	 * @return String
	 */
	public String transformId2Code(String id) throws AppException {
		return this.reportManageBO.transformId2Code(id);
	}

	public List importDataSource(List list) throws AppException, SQLException {
		return this.reportManageBO.importDataSource(list);
	}

	public String getDataSourceName(Integer id) throws SQLException {
		return this.reportManageBO.getDataSourceName(id);
	}

	/**
	 * 功能说明:删除指定ID的打印设置
	 * 
	 * @param smsid
	 * @return
	 * @throws SQLException
	 */
	public boolean DeletePrintInfoByID(int smsid) throws SQLException {

		// The capitalized public name forwards to the BO's deletePrintInfoByID; the boolean is the
		// BO's result.
		return this.reportManageBO.deletePrintInfoByID(smsid);
	}

	/**
	 * 功能说明:增加打印设置信息
	 * 
	 * @param dto
	 * @throws SQLException
	 */
	public void addPrintInfo(PrintInfoDTO dto) throws SQLException {
		// The DTO goes to the BO unchanged. Its header and footer getters return "" in place of
		// null or "null" text.
		this.reportManageBO.addPrintInfo(dto);
	}

	/**
	 * 功能说明:根据ID查找打印设置信息
	 * 
	 * @param id
	 * @return
	 * @throws SQLException
	 */
	public PrintInfoDTO findPrintInfoByID(int id) throws SQLException {
		// Returns the BO's PrintInfoDTO as is; no default object is built here if none is found.
		return this.reportManageBO.findPrintInfoByID(id);
	}

	/**
	 * 功能说明:根据ID更新打印设置信息
	 * 
	 * @param dto
	 * @return
	 * @throws SQLException
	 */
	public boolean updatePrintInfoByID(PrintInfoDTO dto) throws SQLException {
		// The boolean is passed back from the BO unchanged.
		return this.reportManageBO.updatePrintInfoByID(dto);
	}

	public boolean checkReportMenuIsAcctSysType(String menuId) throws SQLException {

		// Forwards the menu id text; the boolean comes from the BO.
		return this.reportManageBO.checkReportMenuIsAcctSysType(menuId);
	}

	public List getDataSetReportProByReportId(String filter) throws SQLException {
		return this.reportManageBO.getDataSetReportProByReportId(filter);
	}

	public void saveDataSetReportProList(String filter, List codes) throws AppException {
		// Declares only AppException, while the matching read, getDataSetReportProByReportId,
		// declares SQLException.
		this.reportManageBO.saveDataSetReportProList(filter, codes);
	}

	/**
	 * 根据在报表管理页面中选择的报表的主键 获取这个报表对应的报表类型的主键
	 * 
	 * @param reportId
	 * @return
	 * @throws SQLException
	 */
	public int getRptTypeIdByRptId(int reportId) throws SQLException {

		// The int result is returned as given by the BO; no sentinel is added here.
		return this.reportManageBO.getRptTypeIdByRptId(reportId);
	}

	/**
	 * 根据在报表管理页面中选择的报表的主键 获取这个报表对应的报表类型的名称
	 * 
	 * @param reportId
	 * @return
	 * @throws SQLException
	 */
	public String getRptTypeNameByRptId(int reportId) throws SQLException {

		return this.reportManageBO.getRptTypeNameByRptId(reportId);
	}

	/**
	 * 根据解析生成的Fields 和 初始数据源中的Fields进行比较 查找不存在的Fields
	 * 
	 * @param existsFiledsList
	 * @param newFieldsList
	 * @return
	 */
	public String checkFieldsIsExis(String existsFiledsList, List newFieldsList) throws SQLException {
		// The existing fields arrive as one String and the new fields as a List; the BO produces
		// the returned string.
		return this.reportManageBO.checkFieldsIsExis(existsFiledsList, newFieldsList);
	}

	/**
	 * 获取编制模版 -> 初始化参数-> 查询条件设置 与 数据源有关的字段
	 * 
	 * @param dataSourceId
	 * @return
	 * @throws AppException
	 */
	public Map findReportQueryConSetFieldsByDs(int dataSourceId) throws AppException {

		return this.reportManageBO.findReportQueryConSetFieldsByDs(dataSourceId);
	}

	public void delQueryConditionByRptId(String rptId, String conditionCode) throws SQLException {
		// Both ids are strings and go to the BO in the same order; nothing is returned.
		this.reportManageBO.delQueryConditionByRptId(rptId, conditionCode);

	}

	
	public boolean getDataSourceNameAndCode(Integer dataSourceId, String datasourcecode) throws SQLException {

		return this.reportManageBO.getDataSourceNameAndCode(dataSourceId, datasourcecode);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zenmelin.rpt.app.ifmis.manage.IReportManage#getDataSourceDTOByRptType
	 * (int)
	 */
	public List getDataSourceDTOByRptType(int reportType) {

		// This method declares no checked exception. Java therefore requires that the BO method it
		// calls declare none either, so only unchecked exceptions can escape.
		return this.reportManageBO.getDataSourceDTOByRptType(reportType);
	}

	public AccountBookManageBPOTx getAccountBookManageBPOTx() {

		// Stored and exposed through this getter and its setter only.
		return this.accountBookManageBPOTx;
	}

	public void setAccountBookManageBPOTx(AccountBookManageBPOTx accountBookManageBPOTx) {

		this.accountBookManageBPOTx = accountBookManageBPOTx;
	}

	public void testAccountBookManageBPO() throws Exception {
		// Runs the BO's testRegFaspTable. Because this method declares Exception, any checked
		// exception from that call passes out.
		this.reportManageBO.testRegFaspTable();
	}

	public String getEnumTypeItemsValue(int seriId) {
		return this.reportManageBO.getEnumTypeItemsValue(seriId);
	}

	public void setRptParameterAndQueryParameter(int reportID, int elementID, List codeTypeList) {
		// Returns nothing, so the BO's handling of the report, element and code-type list is the
		// only effect.
		this.reportManageBO.setRptParameterAndQueryParameter(reportID, elementID, codeTypeList);
	}

	public boolean checkReportIsHaveDataSource(int reportID, int datasourceid) {
		return this.reportManageBO.checkReportIsHaveDataSource(reportID, datasourceid);
	}

	public Map getDataSourceCodeAndNameBySQL(String sqlString, int type) {
		// The SQL text and the int type travel together to the BO, which builds the returned map.
		return this.reportManageBO.getDataSourceCodeAndNameBySQL(sqlString, type);
	}

	public String checkInputSQLIsCorrect(String sqlString) {
		// The returned string comes from the BO; this layer does not run the SQL itself.
		return this.reportManageBO.checkInputSQLIsCorrect(sqlString);
	}

	public List getAllReportTypesByEngine(int type) {
		return this.reportManageBO.getAllReportTypesByEngine(type);
	}

	public List getAllRpttypeByEngine(int engineId) {
		return this.reportManageBO.getAllRpttypeByEngine(engineId);
	}
	public List getAllRpttypeAndRptByEngine(int engineId) {
		return this.reportManageBO.getAllRpttypeAndRptByEngine(engineId);
	}
	public List getAllRptByTypeid(String userId, Integer typeId) {
		return this.reportManageBO.getAllRptByTypeid(userId, typeId);
	}
	public java.util.List createJasperRpt(List list) throws AppException{
		// The fully qualified java.util.List is the same type as List used elsewhere in this
		// class.
		return this.reportManageBO.createJasperRpt(list);
	}
	public void deleteJasperRpt(List list) throws AppException{
		this.reportManageBO.deleteJasperRpt(list);
	}
	public List updateReport(List list, List exts2del)throws AppException{
		// exts2del is forwarded as the second list next to the report list, and the BO's list is
		// returned.
		return this.reportManageBO.updateReport(list, exts2del);
	}
	public List<UserDTO> findAllUsers() throws AppException {
		// The only method here with a typed List, of UserDTO, as declared by the BO call.
		return this.reportManageBO.findAllUsers();
	}

	public List getDateSourceListByRptTypeId(int rpttypeid) {
		return this.reportManageBO.getDateSourceListByRptTypeId(rpttypeid);
	}

	public int getRptTypeIdByName(String typename) {
		return this.reportManageBO.getRptTypeIdByName(typename);
	}

	
	public boolean checkParameterInterViewByRptIdAndParaCode(int rptID, String paramCode) {
		return this.reportManageBO.checkParameterInterViewByRptIdAndParaCode(rptID, paramCode);
	}

	
	public String getElementIdByCode(int elementtype, String elementcode, String sysType, int businesscode, String beforeAccountriqi, String afterAccountriqi) throws AppException {
		// All six arguments go to the BO in the same order, including both date strings.
		return this.reportManageBO.getElementIdByCode(elementtype, elementcode, sysType, businesscode, beforeAccountriqi, afterAccountriqi);
	}

	/* (non-Javadoc)
	 * @see com.zenmelin.rpt.app.ifmis.manage.IReportManage#checkRptParasIsExistQuery(int, java.lang.String)
	 */
	
	public boolean checkRptParasIsExistQuery(int rptID, String paraCode) {
		return this.reportManageBO.checkRptParasIsExistQuery(rptID, paraCode);
	}

	/* (non-Javadoc)
	 * @see com.zenmelin.rpt.app.ifmis.manage.IReportManage#reportPowerFilter(int, int, java.lang.String)
	 */
	
	public List reportPowerFilter(int rptTypeId, int rptId, String userId) {
		return this.reportManageBO.reportPowerFilter(rptTypeId, rptId, userId);
	}
	
	public int getDataSourceIdByRptId(int reportID) {
		return this.reportManageBO.getDataSourceIdByRptId(reportID);
	}
	
	
	public String getDataSourceByRptIdAndParameter(int reportID,
			String paramName, int dataSourcetype) {
		return this.reportManageBO.getDataSourceByRptIdAndParameter(reportID,
				paramName, dataSourcetype);
	}
	
	public List findQueryGroupProByUserIdAndRptId(int rptId, int modId)
			throws AppException {
		// The arguments go to the BO in the order rptId, then modId.
		return this.reportManageBO.findQueryGroupProByUserIdAndRptId(rptId, modId);
	}
	
	public List findQueryGroupProByRptId(int rptId, String filter) throws AppException {
		return this.reportManageBO.findQueryGroupProByRptId(rptId, filter);
	}
	
	public int saveReportQueryGroupPro(ReportQueryGroupProDTO dto)
			throws AppException {
		// Returns the BO's int result unchanged.
		return this.reportManageBO.saveReportQueryGroupPro(dto);
	}
	
	public int saveReportQueryGroupProForAcctBal(ReportQueryGroupProDTO dto)
			throws AppException {
		// Takes the same DTO type as saveReportQueryGroupPro but forwards it to a separate BO
		// method.
		return this.reportManageBO.saveReportQueryGroupProForAcctBal(dto);
	}
	
	public boolean checkDupReportQueryGroupPro(ReportQueryGroupProDTO dto)
			throws AppException {
		// The boolean comes from the BO; this method does not save anything.
		return this.reportManageBO.checkDupReportQueryGroupPro(dto);
	}
	
	public void deleteReportQueryGroupPro(String filter) throws AppException {
		this.reportManageBO.deleteReportQueryGroupPro(filter);
	}
	public void deleteRptQueryPara(int rptId,String ParaCode) {
		this.reportManageBO.deleteRptQueryPara(rptId, ParaCode);
	}
	
	public List getRptNameByTypeAndPatameters(String queryConditionCode) {
		return this.reportManageBO.getRptNameByTypeAndPatameters(queryConditionCode);
	}
	public void deleteRptParameterById(int id) {
		// This one-argument overload forwards to the BO's one-argument deleteRptParameterById. The
		// two-argument overload below also passes repType.
		this.reportManageBO.deleteRptParameterById(id);
	}

	/*
	 * (non-Javadoc)
	 * @see com.zenmelin.rpt.app.ifmis.manage.IReportManage#deleteRptParameterById(int, java.lang.String)
	 */
	public void deleteRptParameterById(int id, String repType) {
		this.reportManageBO.deleteRptParameterById(id, repType);
	}

	/*
	 * (non-Javadoc)
	 * @see com.zenmelin.rpt.app.ifmis.manage.IReportManage#getReportByFirstType(int, java.util.List)
	 */
	public List getReportByFirstType(int firstType, List allDataSource) {
		// Forwards allDataSource as given; this layer neither fills nor filters it.
		return this.reportManageBO.getReportByFirstType(firstType, allDataSource);
	}
	
	/*
	 * 同步公共参数表
	 */
	public void synchronizePubparameter() throws SQLException {
		// Takes no arguments and returns nothing, so all of its work happens in the BO.
		this.reportManageBO.synchronizePubparameter();
	}

	/*
	 * 查询编制模板中根据报表查询 的字段数据来源是否全部设置
	 */
	public boolean checkRptdataSourceByRptId(int filter)
	{
		// The int argument named filter is forwarded unchanged as the BO's only argument.
		return this.reportManageBO.checkRptdataSourceByRptId(filter);
	}
	
	public void delRptParameters(List dtos) {
		this.reportManageBO.delRptParameters(dtos);
	}
	public List createFieldsBySqlAndPkg(int dataSourceID, String pkg) throws AppException {
		return this.reportManageBO.createFieldsBySqlAndPkg(dataSourceID, pkg);
	}
	
	public List findLtRptRegFaspTable(String filter) throws AppException {
		return this.reportManageBO.findLtRptRegFaspTable(filter);
	}
	
	public TableDTO findTableByCode(String code) throws AppException {
		return this.reportManageBO.findTableByCode(code);
	}
	
	public List findRptDsRlByFilter(String filter) throws AppException {
		return this.reportManageBO.findRptDsRlByFilter(filter);
	}
	
	public int getQueryParameterCount(int reportId) {
		
		// Returns the BO's count unchanged.
		return this.reportManageBO.getQueryParameterCount(reportId);
	}

	/* (non-Javadoc)
	 * @see com.zenmelin.rpt.app.ifmis.manage.IReportManage#getHiddenColumnListbyUserId(int, int)
	 */
	public List getHiddenColumnListbyUserId(int userId, int reportId) {
		return this.reportManageBO.getHiddenColumnListbyUserId(userId, reportId);
	}

	/* (non-Javadoc)
	 * @see com.zenmelin.rpt.app.ifmis.manage.IReportManage#saveHiddenColList(int, int, java.util.List)
	 */
	public void saveHiddenColList(int userId, int reportId, List hiddenColList) {
		// Arguments are ordered userId, then reportId, then the list, matching
		// getHiddenColumnListbyUserId.
		this.reportManageBO.saveHiddenColList(userId, reportId, hiddenColList);
	}
	
	/* (non-Javadoc)
	 * @see com.zenmelin.rpt.app.ifmis.manage.IReportManage#savePrintAdvancedSet(int, int, java.util.List)
	 */
	public void savePrintAdvancedSet(int userId, int reportId, List printList) {
		// Same userId, reportId order as getPrintAdvancedSet below, which reads these settings
		// back.
		this.reportManageBO.savePrintAdvancedSet(userId, reportId, printList);
	}
	
	public List getPrintAdvancedSet(int userId, int reportId) {
		return this.reportManageBO.getPrintAdvancedSet(userId, reportId);
	}
	
	public int getPowerMenuByRptid(int rptid) {
		return this.reportManageBO.getPowerMenuByRptid(rptid);
	}
	
	/* (non-Javadoc)
	 * @see com.zenmelin.rpt.app.ifmis.manage.IReportManage#getElementById(java.lang.String, java.lang.String)
	 */
	public String getElementById(String elementid, String elementtype)
			throws AppException {
		return this.reportManageBO.getElementById(elementid, elementtype);
	}
	/*
	 * (non-Javadoc)
	 * @see com.zenmelin.rpt.app.ifmis.manage.IReportManage#updateCaDatasource(int, int, java.util.List, java.util.Map)
	 */
	public void updateCaDatasource(int acctype, int dataBoo, List finLevelList,Map elementMap) throws AppException
	{
		// Both ints, the level list and the element map are forwarded in their given order.
		this.reportManageBO.updateCaDatasource(acctype,dataBoo,finLevelList,elementMap);
	}
	public List findQueryCondByRptId(int paraType, String filter)throws AppException
	{
		return this.reportManageBO.findQueryCondByRptId(paraType, filter);
	}
	/* (non-Javadoc)
	 * @see com.zenmelin.rpt.app.ifmis.manage.IReportManage#saveReportQueryCond(java.util.List)
	 */
	
	public void saveReportQueryCond(List data)throws AppException
	{
		 // The list is forwarded and nothing is returned; failures surface only as AppException.
		 this.reportManageBO.saveReportQueryCond(data);;
		
	}
	public List findElementByAcctSysType(int acctType)throws AppException
	{
		return this.reportManageBO.findElementByAcctSysType(acctType);
	}

	/* (non-Javadoc)
	 * @see com.zenmelin.rpt.app.ifmis.manage.IReportManage#findCalAccountColumnByAcctSysType(int)
	 */
	public List findCalAccountColumnByAcctSysType(int calacctType)throws AppException {
		return this.reportManageBO.findCalAccountColumnByAcctSysType(calacctType);
	}
	public List findFmColumn()throws AppException{
		return this.reportManageBO.findFmColumn();
	}
	public String getSystemsetValue(String configcode)throws AppException{
		 // Returns the BO's string for the config code unchanged.
		 return this.reportManageBO.getSystemsetValue(configcode);
	}
	public void addCalcAccountParas(String rptdefcode,String rptcode,List list){
		// The codes go to the BO in the order rptdefcode, then rptcode, with the list last.
		this.reportManageBO.addCalcAccountParas(rptdefcode, rptcode, list);
	}
	/* (non-Javadoc)
	 * @see com.zenmelin.rpt.app.ifmis.manage.IReportManage#getPowerMenuByAcctSysType(int)
	 */
	public int getPowerMenuByAcctSysType(int calctype) throws AppException {
		return this.reportManageBO.getPowerMenuByAcctSysType(calctype);
	}
	
	/* (non-Javadoc)
	 * @see com.zenmelin.rpt.app.ifmis.manage.IReportManage#findDataSourceByFilter(java.lang.String)
	 */
	public List findDataSourceByFilter(String filter) {
		return this.reportManageBO.findDataSourceByFilter(filter);
	}
	
	/* (non-Javadoc)
	 * @see com.zenmelin.rpt.app.ifmis.manage.IReportManage#findVch(java.lang.String)
	 */
	
	public List findVch(String filter) {
		return this.reportManageBO.findVch(filter);
	}
	@SuppressWarnings("unchecked")
	
	public List findAccountByFilter(Map prmMap) throws AppException {
		// The parameter map is forwarded as is; the list comes from the BO.
		return this.reportManageBO.findAccountByFilter(prmMap);
	}

	public Map compositeFindInterface(int dataSourceId)throws AppException {
		// Starts as an empty map, so a result exists even when no data source row is found.
		Map dareSet= new HashMap();
		// the argument is a report id; resolve the report's data source id
		dataSourceId=this.reportManageBO.getDataSourceIdByRptId(dataSourceId);
		// Example: if report 12 resolves to data source 5, the filter text is "datasourceid = 5".
		// The id is concatenated into the text.
		String filter="datasourceid = "+dataSourceId;
		List dateSource=this.reportManageBO.listDataSource(filter);
		// Only the first row is used. It must be a HashMap that holds "tablecode", or the cast or
		// the toString call throws.
		if(null!=dateSource&&dateSource.size()>0){
			HashMap datetemp=(HashMap)dateSource.get(0);
			String tablecode= datetemp.get("tablecode").toString();
			// Replaces the empty map with the column map the BO returns for that table, so the key
			// below is added to that map object.
			dareSet=this.reportManageBO.findTableColumnByTableCode(tablecode);
		}
		// This key is set on every path. When no row matches, the result holds only this key,
		// mapped to the empty or null list.
		dareSet.put("Datasurce", dateSource);
		
		return dareSet;
	}
	public int copyReport(int reporId) throws AppException
	{
		// Returns the BO's int for the copy unchanged.
		return this.reportManageBO.copyReport(reporId);
	}

	public String findSourceELementByColumnCode(int rptid,String columncode) throws AppException {
		// The report id and column code go to the BO in that order; the string result is returned
		// as is.
		return this.reportManageBO.findSourceELementByColumnCode(rptid, columncode);
	}
}
