/*
 * Declares the report-management service contract. It covers parameter and query-condition
 * definitions, data sources, public parameters, print settings, hidden columns, report types and
 * copies, user lookup and system settings. Collections are mostly raw List and Map, so
 * implementations fix the element types; the one typed list is returned by findAllUsers. Checked
 * exceptions vary by method: some declare AppException, some SQLException, some both, and some
 * none.
 */
package com.zenmelin.rpt.app.ifmis.manage;

import com.zenmelin.framework.cache.exceptions.NoPrivilegeException;
import com.zenmelin.framework.exception.AppException;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceDTO;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceExtDTO;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceSpecDTO;
import com.zenmelin.rpt.common.serviceDto.SystemSetDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import gov.calridor.fasp2.ca.user.dto.UserDTO;
import gov.calridor.fasp2.dic.dataset.dto.DataSetDTO;
import gov.calridor.fasp2.dic.table.dto.DicTableDTO;
import gov.calridor.fasp2.sec.syncuserinfo.UserInfo;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public interface IReportManage {

	/**
	 * Takes two separate filter strings plus a user id and a menu id; the returned list is raw, so
	 * callers cast each element.
	 */
	public List findParamDataByFilter(String userId, int menuId,
			String filter1, String filter2) throws AppException;

	public List findParamsByFilter(String filter) throws AppException;

	public List findColumnByTableCode(String tableCode) throws AppException;

	public List listReportParaDef(String reportId) throws AppException;

	/**
	 * Declares both AppException and SQLException, so callers must handle database errors
	 * separately from application errors.
	 */
	public void saveReportParaDef(String menuId, List defs)
			throws AppException, SQLException;

	public List listReportQueryConSet(String reportId) throws AppException;

	public void saveReportQueryConSet(String menuId, List defs)
			throws AppException;

	/**
	 * Keyed by an int data source id, whereas listDataSource takes a report id as a String.
	 */
	public Map findReportQueryConSetFieldsByDs(int dataSourceId)
			throws AppException;

	public Map getElements() throws AppException;

	public Map getReportParaDefs(String reportId) throws AppException;

	public List listDataSource(String reportId) throws AppException;

	public List findChildDataSource(String filter) throws AppException;

	/**
	 * Takes the data source, its spec and its column list together with an isAdvanceRpt flag, and
	 * returns a List; both checked exception types can escape.
	 */
	public List saveDataSource(DataSourceDTO dataSource,
			DataSourceSpecDTO ds, List columns, boolean isAdvanceRpt)
			throws AppException, SQLException;

	public List previewDataSource(DataSourceDTO dataSource,
			DataSourceSpecDTO uds, List udsColumns) throws AppException, SQLException;
	

	/**
	 * Has no public modifier, but interface methods are implicitly public and abstract, like the
	 * rest.
	 */
	void saveFaspTable(List list) throws AppException;

	void deleteFaspTable(String code) throws AppException;

	public List saveDataSourceExt(DataSourceExtDTO dataSourceExt)
			throws AppException, SQLException;

	/**
	 * Takes a count alongside the list and a formula map; nothing in the signature ties the count
	 * to the list size.
	 */
	public void updateCaDatasource(int dataSourceId, int dataSourceCount,
			List rptRegCaDatasources, Map formulaMap) throws AppException;

	public void deleteDataSource(DataSourceDTO dataSource)
			throws AppException;

	public DataSourceSpecDTO findDataSourceSpecById(int id)
			throws AppException;

	public List listLevelTreeTable() throws AppException;

	public Map findTableColumnByTableCode(String tableCode)
			throws AppException;

	public DataSetDTO findDatasetDtoByGuid(String tableGuid)
			throws AppException;

	/**
	 * The public-parameter methods from here through getParametersByReportId declare only
	 * SQLException, so no AppException reaches their callers.
	 */
	public void addReportPubParameter(List params) throws SQLException;

	public List getReportPubParameterList() throws SQLException;

	/**
	 * Remove and update return a boolean result rather than void.
	 */
	public boolean removePubParameterById(String id) throws SQLException;

	public boolean updatePubParameterById(PubParameterDTO p)
			throws SQLException;

	public PubParameterDTO getPubParameterById(String id) throws SQLException;

	public List getParametersByReportId(String reportId) throws SQLException;

	/**
	 * Parameters marked final bind nothing on implementations, because final on interface
	 * parameters has no effect on overriding methods.
	 */
	public String getPowerSqlWhere(final String code, final List filter,
			final String module) throws AppException;

	public List findAllCustomFunc() throws AppException;

	public boolean getUserIsadminByUserID(String userId) throws AppException;

	public void addReportParameter(String reportId, LtRptParameterDTO param)
			throws SQLException;

	public List getPragramCheck() throws SQLException;

	/**
	 * Takes a boxed Integer report id, so a caller can pass null, unlike the int ids used
	 * elsewhere.
	 */
	public void addPubParameterByRptIdAndParaName(Integer reportId,
			List pubcparadto) throws SQLException;

	public String transformId2Code(final String id) throws AppException;

	public List importDataSource(final List dataSources) throws AppException,
			SQLException;

	public String getDataSourceName(Integer dataSourceId) throws SQLException;

	public void addPrintInfo(PrintInfoDTO p) throws SQLException;

	public boolean updatePrintInfoByID(PrintInfoDTO p) throws SQLException;

	/**
	 * The capitalised name DeletePrintInfoByID is the exact name that implementations must
	 * override.
	 */
	public boolean DeletePrintInfoByID(int id) throws SQLException;

	public PrintInfoDTO findPrintInfoByID(int id) throws SQLException;

	public boolean checkReportMenuIsAcctSysType(String menu) throws SQLException;

	public List getDataSetReportProByReportId(String reportId)
			throws SQLException;

	public void saveDataSetReportProList(final String reportId, List prolist)
			throws AppException;

	public int getRptTypeIdByRptId(int rptId) throws SQLException;

	public String getRptTypeNameByRptId(int id) throws SQLException;

	public String checkFieldsIsExis(String columns, List filter)
			throws SQLException;

	public void delQueryConditionByRptId(String rptId, String userid)
			throws SQLException;

	public boolean getDataSourceNameAndCode(Integer dsId, String name)
			throws SQLException;

	/**
	 * From here on, many methods declare no checked exception, so their implementations may throw
	 * only unchecked ones.
	 */
	public List getDataSourceDTOByRptType(int rpttype);

	/**
	 * Declares plain Exception, the broadest throws clause in this interface.
	 */
	public void testAccountBookManageBPO() throws Exception;

	public String getEnumTypeItemsValue(int enumTypeId);

	public void setRptParameterAndQueryParameter(int fid, int tid, List ids);

	public boolean checkReportIsHaveDataSource(int reportId, int dataSourceId);

	public Map getDataSourceCodeAndNameBySQL(String sql, int reportDsType);

	public String checkInputSQLIsCorrect(String string);

	public List getAllReportTypesByEngine(int engineType);

	public List getAllRpttypeByEngine(int enginType);

	/**
	 * Mixes a String type id with a boxed Integer engine type, which may be null.
	 */
	public List getAllRptByTypeid(String rpttypeid, Integer engineType);

	public List getAllRpttypeAndRptByEngine(int engineType);

	public List createJasperRpt(List transferLtRptRegDTOs) throws AppException;

	public void deleteJasperRpt(List transferLtRptRegDTOs) throws AppException;

	public List updateReport(final List jasperDTOs, List reportIds) throws AppException;

	/**
	 * The only generic return type here; every other list or map in the interface is raw.
	 */
	public List<UserDTO> findAllUsers() throws AppException;

	public List getDateSourceListByRptTypeId(int rpttypeid);

	public int getRptTypeIdByName(String rpttypename);

	public boolean checkParameterInterViewByRptIdAndParaCode(int reportId,
			String paraCode);

	/**
	 * Declares AppException, unlike the neighbouring int-keyed lookups, which declare nothing.
	 */
	public String getElementIdByCode(int acctSysType, String elementName,
			String paraCode ,int reportId,String filter,String preFilter) throws AppException;

	public boolean checkRptParasIsExistQuery(int reportId, String paraCode);

	public List reportPowerFilter(final int acctSysType, final int userId,
			String filter);

	public int getDataSourceIdByRptId(int rptId);

	public String getDataSourceByRptIdAndParameter(int rptId, String paraCode,
			int dataSourceId);

	public List findQueryGroupProByUserIdAndRptId(String userId, int reportId)
			throws AppException;

	public List findQueryGroupProByRptId(int reportId,  String acctSysType) throws AppException;

	/**
	 * Both save variants take the same ReportQueryGroupProDTO and return an int.
	 */
	public int saveReportQueryGroupPro(ReportQueryGroupProDTO dto)
			throws AppException;
	
	public int saveReportQueryGroupProForAcctBal(ReportQueryGroupProDTO dto)
	throws AppException;

	public boolean checkDupReportQueryGroupPro(ReportQueryGroupProDTO dto)
			throws AppException;

	public void deleteReportQueryGroupPro(String filter) throws AppException;

	public void deleteRptQueryPara(int currentReportId,
			String currentQueryParaCode);

	public List getRptNameByTypeAndPatameters(String typeid);

	/**
	 * Overloaded; the second form differs only by the extra acctSysType string.
	 */
	public void deleteRptParameterById(int currentReportId);
	public void deleteRptParameterById(int currentReportId, String acctSysType);

	public List getReportByFirstType(int acctSysType, List filter);

	public void synchronizePubparameter() throws SQLException;

	public boolean checkRptdataSourceByRptId(int rptId);

	public void delRptParameters(List rptPars);

	public List createFieldsBySqlAndPkg(int dataSourceId, String dbFile)
			throws AppException;

	public List findLtRptRegFaspTable(final String filter)
			throws AppException;

	public DicTableDTO findTableByCode(String tableCode) throws AppException;

	public List findRptDsRlByFilter(String filter1) throws AppException;

	public int getQueryParameterCount(int reportId);

	/**
	 * Here userId is a String while the menu id is an int, the same pairing as
	 * getHiddenColumnListbyUserId.
	 */
	public void saveHiddenColList(final String userId, final int menuId,
			final List hiddens);

	public List getHiddenColumnListbyUserId(String userId, int menuId)
			throws AppException;
	
	/**
	 * 自定义列
	 * @param userId
	 * @param reportId
	 * @param printSetList
	 */
	public void savePrintAdvancedSet(String userId,int reportId, List printSetList);
	
	/**
	 * 得到自定义列
	 * @param userId
	 * @param reportId
	 * @return
	 */
	public List  getPrintAdvancedSet(String userId,int reportId);

	public int getPowerMenuByRptid(int rptId);

	public String getElementById(String elementCode,String elementId) throws AppException;

	public List findQueryCondByRptId(int reportId, String userCode) throws AppException;

	public void saveReportQueryCond(List allQueryAll) throws AppException;

	public List findElementByAcctSysType(int acctSysType) throws AppException;

	public List findCalAccountColumnByAcctSysType(int acctSysType) throws AppException;

	public String getSystemsetValue(String systemSetCode) throws AppException;

	public SystemSetDTO findSystemSetByCode(String code) throws AppException;

	public List findFmColumn() throws AppException;

	/**
	 * Takes the old report ids as a single String and the new ones as a List.
	 */
	public void addCalcAccountParas(String userCode, String oldRptIds, List rptIds);

	public int getPowerMenuByAcctSysType(int acctSysType) throws AppException;

	public List findDataSourceByFilter(String filter);

	public List findVch(String string);

	/**
	 * Unlike findDataSourceByFilter, which takes a String, this finder takes its filter as a Map.
	 */
	public List findAccountByFilter(Map filter)throws AppException;
	
	public Map compositeFindInterface(int reportId) throws AppException;
	
	public int copyReport(int reportId) throws AppException;

	/**
	 * Same shape as InitRptUserSync.getUser, but it declares the framework's AppException rather
	 * than the gov.calridor.fasp one.
	 */
	UserInfo getUser(String userid) throws NoPrivilegeException, AppException;

}
