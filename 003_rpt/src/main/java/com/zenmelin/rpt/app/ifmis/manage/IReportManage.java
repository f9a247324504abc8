/*
 * Declares one report management service covering parameter definitions and public parameters,
 * query conditions and query groups, data sources and platform tables, print settings, hidden
 * columns, report types and Jasper reports. It holds no state or logic of its own. Most inputs and
 * results are plain ints, strings, raw Lists and Maps, so element types are not checked by the
 * compiler and callers must cast what they read. Checked exceptions differ per method: some
 * declare AppException, some SQLException, some both and some none.
 */
package com.zenmelin.rpt.app.ifmis.manage;

import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceDTO;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceExtDTO;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceSpecDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.dic.table.dto.TableDTO;
import gov.calridor.fasp2.ca.user.dto.UserDTO;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public interface IReportManage {
	/**
	 * The filter arrives as one ready-made string, so its content is the caller's to build;
	 * isCondition and relRptId are plain ints with no type limiting their values.
	 */
	public List findParamDataByFilter(int isCondition, int relRptId, String where, String pIdColname) throws AppException;

	public List findParamsByFilter(String hql) throws AppException;

	public List findColumnByTableCode(String tableCode) throws AppException;

	public List listReportParaDef(String rptTypeId) throws AppException;

	/**
	 * The ids to remove come as a single string rather than a list, so the implementation fixes
	 * its format.
	 */
	public void saveReportParaDef(String canDelIdStr, List listData) throws AppException, SQLException;

	public List listReportQueryConSet(String rptTypeId) throws AppException;

	public void saveReportQueryConSet(String canDelIdStr, List listData) throws AppException;

	public Map findReportQueryConSetFieldsByDs(int dataSourceId) throws AppException;

	public Map getElements() throws AppException;

	public Map getReportParaDefs(String rptTypeId) throws AppException;

	public List listDataSource(String filter) throws AppException;

	public List findChildDataSource(String parentDataSourceKey) throws AppException;

	/**
	 * The isAdd flag lets one method serve both adding and updating a data source.
	 */
	public List saveDataSource(DataSourceDTO dataSource, DataSourceSpecDTO dsSpec, List params, boolean isAdd) throws AppException, SQLException;

	public List previewDataSource(DataSourceDTO dataSource, DataSourceSpecDTO dsSpec, List params) throws AppException, SQLException;

	public void saveFaspTable(List faspTables) throws AppException;

	public void deleteFaspTable(String faspTableCode) throws AppException;

	public List saveDataSourceExt(DataSourceExtDTO dsExt) throws AppException, SQLException;

	public void updateCaDatasource(int reportTypeId, int datasourceId, List parentDatasourceList, Map updateMap) throws AppException;

	public void deleteDataSource(DataSourceDTO parentDataSource) throws AppException;

	public DataSourceSpecDTO findDataSourceSpecById(int id) throws AppException;

	public List listLevelTreeTable() throws AppException;

	public Map findTableColumnByTableCode(String tableCode) throws AppException;

	/**
	 * The public-parameter methods from here declare only SQLException, so AppException cannot
	 * pass through them as a checked exception.
	 */
	public void addReportPubParameter(List list) throws SQLException;

	public List getReportPubParameterList() throws SQLException;

	public boolean removePubParameterById(String paraId) throws SQLException;

	public boolean updatePubParameterById(PubParameterDTO dto) throws SQLException;

	public PubParameterDTO getPubParameterById(String id) throws SQLException;

	public List getParametersByReportId(String reportId) throws SQLException;

	public String getPowerSqlWhere(String accSetAndDwdm, List SYS_ELS, String KJNDstr) throws AppException;

	public List findAllCustomFunc() throws AppException;

	public boolean getUserIsadminByUserID(int userId) throws AppException;

	public void addReportParameter(String paraCode, LtRptParameterDTO parameterDto) throws SQLException;

	public List getPragramCheck() throws SQLException;

	public void addPubParameterByRptIdAndParaName(Integer ptid, List Parameters) throws SQLException;

	public String transformId2Code(String ids) throws AppException;

	/**
	 * Declares both checked exception types, like saveDataSource and previewDataSource.
	 */
	public List importDataSource(List dslist) throws AppException, SQLException;

	public String getDataSourceName(Integer dataSourceId) throws SQLException;

	public void addPrintInfo(PrintInfoDTO printInfoDto) throws SQLException;

	public boolean updatePrintInfoByID(PrintInfoDTO printInfo) throws SQLException;

	/**
	 * Starts with a capital letter, unlike its neighbours, so callers must use this exact
	 * spelling.
	 */
	public boolean DeletePrintInfoByID(int id) throws SQLException;

	public PrintInfoDTO findPrintInfoByID(int id) throws SQLException;

	public boolean checkReportMenuIsAcctSysType(String typeId) throws SQLException;

	public List getDataSetReportProByReportId(String reportId) throws SQLException;

	public void saveDataSetReportProList(String reportType, List list) throws AppException;

	public int getRptTypeIdByRptId(int rptId) throws SQLException;

	public String getRptTypeNameByRptId(int rptId) throws SQLException;

	public String checkFieldsIsExis(String type, List fields) throws SQLException;

	/**
	 * Declared without public, yet still public because it is an interface member.
	 */
	void delQueryConditionByRptId(String condition, String value) throws SQLException;

	public boolean getDataSourceNameAndCode(Integer dsid, String dsName) throws SQLException;

	/**
	 * Many methods from here declare no checked exception, so implementations have to wrap
	 * database failures in unchecked ones.
	 */
	public List getDataSourceDTOByRptType(int type);

	/**
	 * Declares plain Exception, the broadest throws clause in this interface.
	 */
	public void testAccountBookManageBPO() throws Exception;

	public String getEnumTypeItemsValue(int typeItemsCode);

	public void setRptParameterAndQueryParameter(int rptTypeId, int rptid, List list);

	public boolean checkReportIsHaveDataSource(int dsTypeId, int reportTypeId);

	public Map getDataSourceCodeAndNameBySQL(String sql, int type);

	public String checkInputSQLIsCorrect(String dataSourceKey);

	public List getAllReportTypesByEngine(int engineType);

	public List getAllRpttypeByEngine(int enginType);

	/**
	 * engineType is an Integer here, unlike the ints of its neighbours, so callers may pass null.
	 */
	public List getAllRptByTypeid(String rpttypeid, Integer engineType);

	public List getAllRpttypeAndRptByEngine(int engineType);

	public List createJasperRpt(List transferLtRptRegDTOs) throws AppException;

	public void deleteJasperRpt(List transferLtRptRegDTOs) throws AppException;

	/**
	 * The final on jasperDTOs does not bind implementations or callers; it is not part of the
	 * contract.
	 */
	public List updateReport(final List jasperDTOs, List reportIds) throws AppException;

	/**
	 * The only method whose List carries a type argument, UserDTO.
	 */
	public List<UserDTO> findAllUsers() throws AppException;

	public List getDateSourceListByRptTypeId(int reportTypeId);

	public int getRptTypeIdByName(String rptTypeName);

	public boolean checkParameterInterViewByRptIdAndParaCode(int rptTypeId, String parameterCode);

	public String getElementIdByCode(int sysType, String elEleName, String elEleCode, int length, String customrptcode, String funcStatus) throws AppException;

	public boolean checkRptParasIsExistQuery(int rptid, String paraCode);

	public List reportPowerFilter(int rpttypeid, int userid, String rpttype);

	public int getDataSourceIdByRptId(int rptId);

	public String getDataSourceByRptIdAndParameter(int rptId, String parameterName, int isCalcAccount);

	public List findQueryGroupProByUserIdAndRptId(int userId, int rptId) throws AppException;

	public List findQueryGroupProByRptId(int rptId, String rptParaCode) throws AppException;

	public int saveReportQueryGroupPro(ReportQueryGroupProDTO reportQueryGroupProDto) throws AppException;

	/**
	 * A separate save variant with the same argument and int result as saveReportQueryGroupPro.
	 */
	public int saveReportQueryGroupProForAcctBal(ReportQueryGroupProDTO reportQueryGroupProDto) throws AppException;

	public boolean checkDupReportQueryGroupPro(ReportQueryGroupProDTO reportQueryGroupProDto) throws AppException;

	public void deleteReportQueryGroupPro(String queryGroupId) throws AppException;

	public void deleteRptQueryPara(int rpId, String parameters);

	/**
	 * Like delQueryConditionByRptId, it is declared without public yet public as an interface
	 * member.
	 */
	List getRptNameByTypeAndPatameters(String rpttype);

	/**
	 * Overloaded with the next method, which adds a report type string; a call with one int
	 * argument binds to this one.
	 */
	void deleteRptParameterById(int id);

	void deleteRptParameterById(int id, String repType);

	public List getReportByFirstType(int firstpid, List rpttypelist);

	public void synchronizePubparameter() throws SQLException;

	public boolean checkRptdataSourceByRptId(int rptId);

	public void delRptParameters(List rptParameters);

	public List createFieldsBySqlAndPkg(int dsType, String data) throws AppException;

	public List findLtRptRegFaspTable(String tableid) throws AppException;

	public TableDTO findTableByCode(String code) throws AppException;

	public List findRptDsRlByFilter(String hql) throws AppException;

	public int getQueryParameterCount(int rptTypeId);

	/**
	 * Hidden-column methods take the same pair of keys, a user id and a report id.
	 */
	public void saveHiddenColList(int userId, int reportId, List hiddenList);

	public List getHiddenColumnListbyUserId(int userId, int rptId) throws AppException;

	/**
	 * Print advanced settings use the same user and report pair as the hidden-column methods.
	 */
	public void savePrintAdvancedSet(int userId, int reportId, List list);

	public List getPrintAdvancedSet(int userId, int reportId);

	public int getPowerMenuByRptid(int rptId);

	public String getElementById(String acacid, String typekey) throws AppException;

	public List findQueryCondByRptId(int rptId, String extraSql) throws AppException;

	public void saveReportQueryCond(List dels) throws AppException;

	public List findElementByAcctSysType(int accttype) throws AppException;

	public List findCalAccountColumnByAcctSysType(int accttype) throws AppException;

	public String getSystemsetValue(String valuecode) throws AppException;

	public List findFmColumn() throws AppException;

	public void addCalcAccountParas(String reportid, String paratype, List cols);

	public int getPowerMenuByAcctSysType(int type) throws AppException;

	/**
	 * Like findParamsByFilter, this method and findVch take the whole filter as a single string.
	 */
	public List findDataSourceByFilter(String hql);

	public List findVch(String hql);

	public List findAccountByFilter(Map fmap) throws AppException;

	public Map compositeFindInterface(int rptTypeId) throws AppException;

	public int copyReport(int rptid) throws AppException;

	public String findSourceELementByColumnCode(int acctSysCode, String columncode) throws AppException;

}
