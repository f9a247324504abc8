/*
 * Prepares report data for display with the imported report engine. rptEnvironment first runs
 * init, which loads the engine license and registers data sources once per instance. It then
 * decodes the stored Base64 data model and fills its parameters from page input, the user's data
 * rights and defaults. It points sysconn data sets at the user's login data source, generates the
 * grid, and returns it Base64-encoded together with the unchanged print model. getDataSouceForDelp
 * lists a default source plus the stored ones, and generatReportDate returns the decoded report
 * without filling it.
 */
package com.zenmelin.rpt.fm.rpt.environment.bo;

import com.jiuqi.ezReport.data.DataSourceRegister;
import com.jiuqi.ezReport.engine.ReportGenerator;
import com.jiuqi.ezReport.report.DataSetDefList;
import com.jiuqi.ezReport.report.Parameter;
import com.jiuqi.ezReport.report.Parameters;
import com.jiuqi.ezReport.report.Report;
import com.jiuqi.grid.GridData;
import com.zenmelin.rpt.fm.rpt.environment.dto.LtRptDBDriverDTO;
import com.zenmelin.rpt.fm.rpt.environment.dto.LtRptDataSourceDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.bpo.IRptManagerBPO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportSpecFieldDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.SysConfig;
import gov.calridor.fasp.ca.data.IDataRightBPO;
import gov.calridor.fasp.sec.util.SecureUtil;
import gov.calridor.framework.dao.MultiDataSource;
import com.zenmelin.rpt.common.serviceDto.SQLDTO;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Title: RptEnvironmentBO
 * </p>
 *
 *
 */
public class RptEnvironmentBO {
	/**
	 * SysConfig key whose string value, converted to bytes, is passed to
	 * ReportGenerator.loadLicense.
	 */
	private static final String JQ_LICENSE = "jq.license";

	IRptManagerBPO rptManaBPO = null;

	MultiDataSource dataSource = null;

	RptDataSourceBO rptDataSourceBO = null;

	Log log = LogFactory.getLog(RptEnvironmentBO.class);

	/**
	 * Set only after the license and every data source have been registered, so a failed init is
	 * retried on the next call.
	 */
	private boolean isInit = false;

	private IDataRightBPO dataRightBPO = null;

	/**
	 * @param rptManaBPO
	 *            The rptManaBPO to set.
	 */
	public void setRptManaBPO(IRptManagerBPO rptManaBPO) {
		this.rptManaBPO = rptManaBPO;
	}

	/**
	 * 获取BS报表链接信息
	 *
	 * @param reportid
	 * @param params
	 * @return LtReportSpecFieldDTO
	 * @throws AppException
	 */
	public LtReportSpecFieldDTO rptEnvironment(Integer reportid, List params)
			throws AppException {
		// 获取列表的对应报表信息
		LtReportSpecFieldDTO reportSpecFieldRe = new LtReportSpecFieldDTO();
		// init must run before parseData, because generating report data needs the license and the
		// registered data sources.
		init();
		// 对获得的信息进行处理
		LtReportSpecFieldDTO ltReportSpecFieldDTO = rptManaBPO
				.getReportSpecField(reportid);

		String rptdatamodel = ltReportSpecFieldDTO.getRptdatamodel();

		rptdatamodel = parseData(rptdatamodel, params, reportid);

		String rptprintmodel = ltReportSpecFieldDTO.getRptprintmodel();
		reportSpecFieldRe.setReportid(ltReportSpecFieldDTO.getReportid());
		reportSpecFieldRe.setRptdatamodel(rptdatamodel);
		reportSpecFieldRe.setRptprintmodel(rptprintmodel);
		ltReportSpecFieldDTO = null;
		return reportSpecFieldRe;
	}

	// 返回数据源列表
	public List getDataSouceForDelp() throws AppException {
		List retList = new ArrayList();

		LtRptDataSourceDTO defaultDS = new LtRptDataSourceDTO();
		// The default source comes first and takes the driver of data source type 1. The stored
		// sources follow with their type overwritten to REGISTER_DATASOURCETYPE, which changes the
		// DTO objects the finder returned.
		defaultDS
				.setDatasourcename(LtRptDataSourceDTO.DEFAULT_DATASOUCENAME);
		defaultDS.setJqdstype(LtRptDataSourceDTO.DEFAULT_DATASOURCETYPE);
		LtRptDBDriverDTO dbDriver = rptDataSourceBO
				.findDBDriverByDataSourceTypeId(new Integer(1));
		if (dbDriver != null)
			defaultDS.setDbdriver(dbDriver);
		retList.add(defaultDS);

		List tmpList = rptDataSourceBO.findAllDataSource();
		if (tmpList != null && !tmpList.isEmpty()) {
			LtRptDataSourceDTO tmpDTO = null;
			for (Iterator it = tmpList.iterator(); it.hasNext();) {
				tmpDTO = (LtRptDataSourceDTO) it.next();
				tmpDTO
						.setJqdstype(LtRptDataSourceDTO.REGISTER_DATASOURCETYPE);
			}
			retList.addAll(tmpList);
		}

		return retList;
	}

	private Report setParamVal2Rpt(Report report, List params, Integer reportid)
			throws AppException {

		Parameters parameters = report.getParameters();
		// Each report parameter is filled in three steps: the page value, then the data-right
		// value, then the amount-unit default. Because of this order, a data-right value replaces
		// whatever the page sent.
		if (parameters != null && parameters.size() >= 0) {
			Object dataValue =null;
			String database = null;

			String value = null;
			// 将界面查询的信息赋值给查询参数
			LtReportDTO rptDTO = rptManaBPO.getRpt(reportid);
			if (rptDTO == null)
				return null;
			List paramsArray = rptDTO.paramesSet2List();
			List tableArray = new ArrayList();
			// 查询条件数/key
			String key = null;
			// 表allias
			String tableAlias = null;
			// 表名
			String tableName = null;
			// 字段名
			String columnName = null;
			LtRptParameterDTO ltRptParameterDTO;
			// init ltRptParameterDTO
			if (paramsArray != null && paramsArray.size() > 0) {
				for (int i = 0; i < paramsArray.size(); i++) {
					ltRptParameterDTO = (LtRptParameterDTO) paramsArray
							.get(i);
					// 如果该参数有对应字段，则保存该参数
					if (ltRptParameterDTO.getTablename() != null
							&& !ltRptParameterDTO.getTablename().trim().equals(
									"")) {
						if (ltRptParameterDTO.getTablealias() == null) {
							ltRptParameterDTO.setTablealias("t");
						} else {
							ltRptParameterDTO.setTablealias(ltRptParameterDTO
									.getTablealias().trim());
						}
						tableArray.add(ltRptParameterDTO);
					}
				}
			}

			// 获取 menuid,userid
			int menuid = rptDTO.getMenuid() == null ? 0 : rptDTO.getMenuid()
					.intValue();
			int userid = SecureUtil.getCurrentUser().getUserid();
			String dataRightVal = "";
			for (int i = 0; i < parameters.size(); i++) {
				Parameter parameter = parameters.get(i);
				key = parameter.getName();
				// 如果页面有参数入参，获取值
				if (params != null && params.size() >= 0)
					for (Iterator iter = params.iterator(); iter.hasNext();) {
						SQLDTO sQLDTO = (SQLDTO) iter.next();
						columnName = sQLDTO.getItem();
						value = sQLDTO.getMinvalue();

						// Names match without regard to case. If several items share the name, the
						// last one wins, and a blank value becomes the empty string.
						if (key.equalsIgnoreCase(columnName)) {
							if (value == null || value.trim().equals(""))
								value = "";
							parameter.setValue(value);
						}
					}
				// 获取数据权限对应的值
				for (int j = 0; j < tableArray.size(); j++) {
					ltRptParameterDTO = (LtRptParameterDTO) tableArray
							.get(j);
					if (key.equalsIgnoreCase(ltRptParameterDTO.getParametername())) {
						tableAlias = ltRptParameterDTO.getTablealias();
						tableName = ltRptParameterDTO.getTablename().trim();
						// The user's data-right value for this menu and table replaces any page
						// value. A null result becomes the empty string.
						dataRightVal = this.dataRightBPO
								.findUserDataRightByMenu2(menuid, userid,
										tableAlias, tableName);
						if (dataRightVal == null)
							dataRightVal = "";
						parameter.setValue(dataRightVal);
					}
				}
				// 处理金额单位
				if (parameter.getName().equalsIgnoreCase("amtunit")) {
					if (parameter.getValue() == null)
						parameter.setValue(String.valueOf(rptDTO
								.getAmtunit()));
				}

			}
		}

		return report;
	}

	// 初始化报表数据源
	public void init() throws AppException {
		try {
			if (!this.isInit) {
				ReportGenerator.loadLicense(SysConfig.getString(
						JQ_LICENSE ).getBytes());
				registerDataSource();
				this.isInit = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including one while loading the license, prints its stack trace and is
			// rethrown as AppException 62005.
			throw new AppException("62005");
		}
	}

	private void registerDataSource() throws Exception {
		// The Oracle driver class is loaded before the application's own pools are registered.
		// There is one pool per name in MultiDataSource, and each is resolved through
		// getDataSourceByYear.
		Class.forName("oracle.jdbc.driver.OracleDriver");

		for (Iterator it = MultiDataSource.getDatasources().keySet().iterator(); it.hasNext();) {
			String dsName = (String) it.next();
			DataSourceRegister.registerDataSource(dsName, dataSource
					.getDataSourceByYear(dsName), false);
		}

		List dsList = rptDataSourceBO.findAllDataSource();

		if (dsList != null && !dsList.isEmpty()) {
			LtRptDataSourceDTO tmpDTO = null;
			String driverName = "";
			for (Iterator it = dsList.iterator(); it.hasNext();) {
				tmpDTO = (LtRptDataSourceDTO) it.next();
				driverName = tmpDTO.getDbdriver().getDrivername();
				// Stored sources with an empty driver class name are skipped. The others load
				// their driver class and register by name, URL, user and password.
				if (driverName != null && !driverName.equals("")) {
					Class.forName(driverName);
					DataSourceRegister.registerDataSource(tmpDTO
							.getDatasourcename(), tmpDTO.getUrl(), tmpDTO
							.getUserid(), tmpDTO.getUserpwd(), false);
				}
			}
		}
	}

	// 处理数据模型信息
	private String parseData(String rptdatamodel, List params, Integer reportid)
			throws AppException {
		String str = null;
		Report report = new Report();
		ByteArrayInputStream bis = null;
		String database = null;
		try {
			report.loadFromBase64Str(rptdatamodel);
			Report report2 = setParamVal2Rpt(report, params, reportid);
			checkIsExistParam(report2.getParameters(), reportid);
			DataSetDefList dataSetDefs = report2.getDataSetDefs();
			if (dataSetDefs != null) {
				// Data sets that name sysconn, in any letter case, are redirected to the current
				// user's login data source.
				database = MultiDataSource.getUserDataSource().getLoginDS();
				for (int i = 0; i < dataSetDefs.size(); i++) {
					String dataSourceName = dataSetDefs.get(i)
							.getDataSourceName();
					if (dataSourceName != null
							&& dataSourceName.equalsIgnoreCase("sysconn"))
						dataSetDefs.get(i).setDataSourceName(database);
				}
			}

			GridData g = ReportGenerator.generateData(report2);
			str = GridData.gridToBase64(g);

		} catch (Exception e) {
			// The report id and the data source are printed to standard output before the failure
			// is rethrown as AppException 62004.
			System.out.println("reportid=" + reportid + ";数据源：" + database);
			e.printStackTrace();
			throw new AppException("62004");
		}
		return str;
	}

	private void checkIsExistParam(Parameters parameters, int reportId) {
		// Each flag stays true while no parameter of that name has been seen. Existing reportid
		// and userid parameters get their values overwritten, and missing ones are appended.
		// Either way, both reach the engine.
		boolean hasReportId = true;
		boolean hasUserId = true;
		for (int i = 0; i < parameters.size(); i++) {
			Parameter parameter = parameters.get(i);
			if (parameter.getName().equalsIgnoreCase("reportid")) {
				parameter.setValue(String.valueOf(reportId));
				hasReportId = false;
			} else if (parameter.getName().equalsIgnoreCase("userid")) {
				parameter.setValue(String.valueOf(this.getUserid()));
				hasUserId = false;
			}
		}
		if (hasReportId) {
			Parameter parameter = parameters.add(parameters.size());
			parameter.setName("ReportID");
			parameter.setDataType(3);
			parameter.setValue(String.valueOf(reportId));
		}
		if (hasUserId) {
			Parameter parameter = parameters.add(parameters.size());
			parameter.setName("userid");
			parameter.setDataType(3);
			parameter.setValue(String.valueOf(this.getUserid()));
		}
	}

	/**
	 * Decodes a report's data model without filling its parameters and returns the Report and its
	 * spec DTO, in that order. An AppException passes through unchanged; any other failure becomes
	 * AppException 62004.
	 */
	public Object[] generatReportDate(Integer reportid) throws AppException {
		LtReportSpecFieldDTO ltReportSpecFieldDTO = null;
		Report report = new Report();
		try {
			init();
			ltReportSpecFieldDTO = rptManaBPO.getReportSpecField(reportid);
			report.loadFromBase64Str(ltReportSpecFieldDTO.getRptdatamodel());
		} catch (AppException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("62004");
		}

		return new Object[] { report, ltReportSpecFieldDTO };
	}

	private int getUserid() {
		return SecureUtil.getCurrentUser().getUserid();
	}

	public void setDataSource(MultiDataSource msource) {
		this.dataSource = msource;
	}

	public void setRptDataSourceBO(RptDataSourceBO rptDataSourceBO) {
		this.rptDataSourceBO = rptDataSourceBO;
	}

	public void setDataRightBPO(IDataRightBPO dataRightBPO) {
		this.dataRightBPO = dataRightBPO;
	}
}
