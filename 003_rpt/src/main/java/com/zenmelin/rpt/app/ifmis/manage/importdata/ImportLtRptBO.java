/*
 * Imports one exported report package into the report tables and keeps backup links between
 * reports in T_LTRPTGENCONFIG. importReportDTO first runs checks that record "e_" entries in the
 * shared errorMapMsg field. Only when that map is still empty does it insert the T_RPTMANAGER row,
 * read its id back by report code and write the data model BLOB; it then adds parameters, query
 * settings, public parameters, data-source links, print settings, field relations and, on
 * overwrite, account properties. Every later step gets that id as a string and returns at once
 * when it is "". Because errorMapMsg is instance state cleared at the start and end of each
 * import, two imports running at once on one instance would mix their messages.
 */
package com.zenmelin.rpt.app.ifmis.manage.importdata;

import com.zenmelin.rpt.app.ifmis.manage.DataSetReportProDTO;
import com.zenmelin.rpt.app.ifmis.manage.PrintInfoDTO;
import com.zenmelin.rpt.app.ifmis.manage.PubParameterDTO;
import com.zenmelin.rpt.app.ifmis.manage.ReportManageDAO;
import com.zenmelin.rpt.app.ifmis.manage.ReportManageService;
import com.zenmelin.rpt.app.ifmis.manage.relation.RptQueryRelationBO;
import com.zenmelin.rpt.fm.rpt.rptmanager.bo.RptManagerBO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportTypeDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParamInterFaceDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.sec.util.SecureUtil;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.support.JdbcUtils;

/**
 * Collaborators come in through the setters below. The import paths use rptManagerBO,
 * reportManageDAO, reportManageService and rptRalationBO without null checks, so all four must be
 * set before importReportDTO runs.
 */
public class ImportLtRptBO extends JdbcDaoSupport {

	private ReportManageDAO reportManageDAO;

	private RptManagerBO rptManagerBO;

	private ReportManageService reportManageService;

	private RptQueryRelationBO rptRalationBO;
	/* 是否使用账务取数引擎 */
	private static final int ACCENGINE_99 = 99;

	/* 导入过程中的提示和错误信息 */
	private HashMap errorMapMsg = new HashMap();

	public void setRptRalationBO(RptQueryRelationBO rptRalationBO) {
		this.rptRalationBO = rptRalationBO;
	}

	public void setReportManageDAO(ReportManageDAO reportManageDAO) {
		this.reportManageDAO = reportManageDAO;
	}

	public void setReportManageService(
			ReportManageService reportManageService) {
		this.reportManageService = reportManageService;
	}

	public void setRptManagerBO(RptManagerBO rptManagerBO) {
		this.rptManagerBO = rptManagerBO;
	}

	/**
	 * 导入报表数据
	 * @param importAndExportReportDTO 导入的数据
	 * @param isOverImported 是否覆盖导入
	 * @param isAppEng 是否使用账务引擎
	 * @return 返回处理log of map
	 */
	public HashMap importReportDTO(ImportAndExportReportDTO importAndExportReportDTO,
			boolean isOverImported, boolean isAppEng) throws SQLException {
		// A separate map so the caller keeps the results after errorMapMsg is cleared at the end.
		HashMap rltMap = new HashMap();
		String reportId = "";
		// Cleared first because the field outlives each call; a message left from an earlier
		// import would otherwise fail the size check below.
		errorMapMsg.clear();
		/* 检查导入的必要条件 */
		checkImportRptIsRequirCondition(importAndExportReportDTO.getReportManage(),importAndExportReportDTO.getDataSource(),isOverImported);
		/** 检查通过后再执行后面的导入 */
		if (errorMapMsg != null && errorMapMsg.size() == 0) {

			/** 1.1 新增报表,返回报表id供后续方法使用 */

			reportId = importRptManage(
					importAndExportReportDTO.getReportManage(), isOverImported,isAppEng);
			// Same value importRptManage already stored under this key; it is "" when the insert
			// failed or the code lookup found nothing.
			errorMapMsg.put("RPTID", reportId);

			/** 2.2 增加报表参数 */
			importRptParameters(reportId,
					importAndExportReportDTO.getParameterList());

			/** 2.3 导入查询条件设置 */
			importRptQueryParameters(reportId,
					importAndExportReportDTO.getQueryConSetParaList());

			/** 2.4 导入公共参数 */
			importRptPubParameters(importAndExportReportDTO.getReportManage()
					.getTypeName(), importAndExportReportDTO
					.getPubParameterList());

			/** 2.5 关联数据源 */
			if (null != importAndExportReportDTO.getDataSource()
					.getDataSourceCode()) {
				// The data-source link is added by code lookup only when the package carries a
				// code; the checks have already confirmed that the code exists locally.
				importRptDateSource(reportId, importAndExportReportDTO
						.getDataSource().getDataSourceCode());
			}

			/** 2.6 导入打印设置 */
			importReportPrintInfo(reportId, importAndExportReportDTO
					.getPrintInfo());

			/* 导入报表文件需要补齐字段关联关系 */
			importRptQueryRelation(reportId, importAndExportReportDTO.getRqrList());

			// Account properties and forced data-source links are written only on overwrite; a
			// fresh import stops after the field relations.
			if (isOverImported) {

				/* 覆盖导入时导入账表属性和数据源关联 */
				importAccProperty(reportId, importAndExportReportDTO
						.getAccList());

				// Flag "1" adds one link with data source id "-1". Flag "2" first inserts the
				// accounting-system row from getBcalRptDs() when present, then adds the same "-1"
				// link. A null flag or any other value adds neither.
				if(null !=importAndExportReportDTO.getDPBBFlag()){
					if(importAndExportReportDTO.getDPBBFlag().equals("1")){
						importRptDS(reportId, "-1");
					}

					if(importAndExportReportDTO.getDPBBFlag().equals("2")){

						BcalRPTDsDTO bcalRPTDsDTO = importAndExportReportDTO.getBcalRptDs();

						if(null != bcalRPTDsDTO ){

							addRptsByacctsystype(bcalRPTDsDTO,reportId);
						}

						importRptDS(reportId, "-1");
					}
				}
			}
		}

		// When a check failed, the map holds only the "e_" entries. After a run it also has
		// "typeId", "reportId" and "RPTID", with the id "" when the report row could not be read
		// back.
		rltMap.putAll(errorMapMsg);
		errorMapMsg.clear();
		return rltMap;
	}

	/**
	 * 导入的关联关系
	 * @param reportId
	 * @param rqrList
	 */
	public void importRptQueryRelation(String reportId, List rqrList) {

		// Guard needed because Integer.parseInt("") throws NumberFormatException; an empty id
		// means the report row was not created or not found.
		if("".equals(reportId)){
			return;
		}

		rptRalationBO.saveRptQueryRelation(rqrList, Integer.parseInt(reportId));
	}

	/**
	 * 导入打印设置
	 * @param reportId
	 * @param printInfo
	 */
	private void importReportPrintInfo(String reportId, PrintInfoDTO printInfo) {

		// Print settings are optional in the package; without them, or without a report id,
		// nothing is written.
		if(null == printInfo || "".equals(reportId)){
			return;
		}

		// The id is set on the DTO before either DAO call, so both the update and the insert
		// target this report.
		printInfo.setRptId(Integer.parseInt(reportId));
		try {
			// Acts as an upsert: an existing print row for the id is updated, otherwise a new one
			// is added.
			if (null != reportManageDAO.findPrintInfoByID(Integer
					.parseInt(reportId))) {
				reportManageDAO.updatePrintInfo(printInfo);
			} else {
				reportManageDAO.addPrintInfoByID(printInfo);
			}
		} catch (NumberFormatException e) {
			// Failures are only printed, so a missing print setup does not stop the remaining
			// import steps.
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 导入报表数据源
	 * @param reportId
	 * @param dataSourceCode
	 */
	private void importRptDateSource(String reportId, String dataSourceCode) {

		if("".equals(reportId)){
			return ;
		}

		String dataSourceId = "";

		// Maps the package's data-source code to the local DATASOURCEID. With several matching
		// rows the last one read wins; with none the id stays "" and the insert below still runs
		// with it.
		String sql = "SELECT t.DATASOURCEID FROM T_LTRPTDS t WHERE t.CODE=?";
		Connection conn = super.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, dataSourceCode);
			rs = ps.executeQuery();
			while (rs.next()) {
				dataSourceId = rs.getString(1);
			}

			// Closed here because ps is reassigned to the insert; the finally block then closes
			// only the second statement.
			rs.close();
			ps.close();

			// The link row id comes from sequence S_LTRPTDSRL; the report id is bound as a string.
			ps = conn.prepareStatement("INSERT INTO T_LTRPTDSRL"
					+ "(ID,DATASOURCEID,REPORTID) VALUES"
					+ "(S_LTRPTDSRL.NEXTVAL,?,?)");
			ps.setString(1, dataSourceId);
			ps.setString(2, reportId);
			ps.executeUpdate();
			ps.close();

		} catch (SQLException e) {
			System.out.println("*********数据库打开异常********");
			e.printStackTrace();
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(ps);
			releaseConnection(conn);
		}
	}

	/**
	 * 导入强制关联报表数据源
	 * @param reportId
	 * @param dataSourceId
	 */
	private void importRptDS(String reportId, String dataSourceId) {

		if("".equals(reportId)){
			return ;
		}

		// Same link table as importRptDateSource, but the data-source id comes from the caller;
		// importReportDTO passes "-1" for the forced link.
		String sql = "INSERT INTO T_LTRPTDSRL" + "(ID,DATASOURCEID,REPORTID) VALUES" + "(S_LTRPTDSRL.NEXTVAL,?,?)";

		Connection conn = super.getConnection();
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, dataSourceId);
			ps.setString(2, reportId);
			ps.executeUpdate();
			ps.close();

		} catch (SQLException e) {
			System.out.println("*********数据库打开异常********");
			e.printStackTrace();
		} finally {
			JdbcUtils.closeStatement(ps);
			releaseConnection(conn);
		}
	}

	/**
	 * 导入公共参数
	 * @param reportTypeName
	 * @param pubParameterList
	 * @throws SQLException
	 */
	private void importRptPubParameters(String reportTypeName,
			List pubParameterList) throws SQLException {

		/**
		 * 问题是关于公共参数的分类,比如:可能在本地的公共参数中是[机构]报表分类:[区划],这样的话是不能正常导入的
		 */

		Integer typeId = checkRptType(reportTypeName);

		/** 获取公共参数中属于typeId分类的直接子节点 */
		int pubRptType = reportManageDAO.getReportTypeChildNode(typeId);

		// pubRptType is the child category returned for typeId. decode(valueOf(...)) only boxes
		// it: 12 becomes "12" and then Integer 12. typeName is used only in the warning text
		// below.
		String typeName = getReportTypeName(Integer.decode(String
				.valueOf(pubRptType)));

		// Collects only the parameters that will be inserted. Both branches hand it to
		// addReportPubParameter in one call, even when it is empty.
		List publicList = new LinkedList();

		/** 查询本地的公共参数 */
		List localPubParameterList = reportManageService.getReportPubParameterList();

		/**
		 * <code>
		 *   if()
		 *   {
		 *      如果导入的公共参数存在,但是分类与当前报表不一致提示.
		 *      如果不存在则插入到对应的分类中.
		 *   }
		 *   else
		 *   {
		 *       如果数据库没有数据就直接insert.
		 *   }
		 * </code>
		 */

		if ((null != localPubParameterList)
				&& (localPubParameterList.size() != 0)) {
			/** 1如果本地数据库有数据 */

			for (int i = 0; i < pubParameterList.size(); i++) {
				// Each imported parameter is compared by exact name against every local one; a
				// name match means it is not inserted.
				PubParametersDTO pubParameters = (PubParametersDTO) pubParameterList
						.get(i);

				/** 检查导入的报表公共参数在本地公共参数中是否存在 */
				String checkParameterName = pubParameters.getParametername();
				Integer pubRptTypeId = pubParameters.getRpttype();

				PubParameterDTO ppdto = new PubParameterDTO();

				boolean isExist = false;
				for (int j = 0; j < localPubParameterList.size(); j++) {
					ppdto = (PubParameterDTO) localPubParameterList.get(j);
					if (checkParameterName.equals(ppdto.getParametername())) {
						isExist = true;

						// A name match with a different category id records a warning. Since the
						// key is fixed, only the last mismatch survives in the map, and the import
						// goes on.
						if (pubRptTypeId.intValue() != ppdto.getRpttype()
								.intValue()) {
							/** 如果导入报表的分类和本地的分类不一致,报错提示 */
							String nameType = getReportTypeName(ppdto
									.getRpttype());
							errorMapMsg
									.put(
											"w_addPubParameter",
											"公共参数"
													+ checkParameterName
													+ "在【"
													+ nameType
													+ "】报表分类上,没有在对应的【"
													+ typeName
													+ "】报表分类上,请检查");
						}
					}
				}

				// New parameters are filed under the child category pubRptType rather than the
				// category id carried in the package.
				if (!isExist) {

					/** 本地没有,增加 */
					ppdto = new PubParameterDTO();
					ppdto.setControlType(pubParameters.getControlType());
					ppdto.setDatasoure(pubParameters.getDatasoure());
					ppdto
							.setDatasouretype(pubParameters
									.getDatasouretype());
					ppdto.setParalabel(pubParameters.getParalabel());
					ppdto.setParametername(pubParameters.getParametername());

					ppdto
							.setRpttype(Integer.decode(String
									.valueOf(pubRptType)));
					publicList.add(ppdto);
				}
			}
			reportManageService.addReportPubParameter(publicList);
		} else {
			/** 如果本地数据为空,直接导入报表公共参数 */
			for (int i = 0; i < pubParameterList.size(); i++) {

				// With no local parameters at all, every imported one is inserted under pubRptType
				// without any name check.
				PubParametersDTO pubParameters = (PubParametersDTO) pubParameterList
						.get(i);
				PubParameterDTO ppDto = new PubParameterDTO();
				ppDto.setControlType(pubParameters.getControlType());
				ppDto.setDatasoure(pubParameters.getDatasoure());
				ppDto.setDatasouretype(pubParameters.getDatasouretype());
				ppDto.setParalabel(pubParameters.getParalabel());
				ppDto.setParametername(pubParameters.getParametername());
				ppDto.setRpttype(Integer.decode(String
						.valueOf(pubRptType)));
				publicList.add(ppDto);
			}
			reportManageService.addReportPubParameter(publicList);
		}
	}

	/**
	 * 导入报表查询设置
	 * @param reportId
	 * @param queryConSetParas
	 */
	private void importRptQueryParameters(String reportId,
			List queryConSetParas) {

		if("".equals(reportId)){
			return ;
		}

		// Stays empty when the package has no query settings, and the save below still runs with
		// it for this report.
		List paramInterface = new LinkedList();


		if ((null != queryConSetParas)&&(queryConSetParas.size() > 0)){
			LtRptParamInterFaceDTO paramInfDTO = null;
			QueryConsetParasDTO  qcsDTO = null;
			for (int i = 0; i < queryConSetParas.size(); i++) {
				paramInfDTO = new LtRptParamInterFaceDTO();
				qcsDTO = (QueryConsetParasDTO) queryConSetParas.get(i);
				// Parsed with Integer.valueOf; the guard above keeps "" from reaching it.
				paramInfDTO.setReportid(Integer.valueOf(reportId));
				paramInfDTO.setControlname((qcsDTO.getControlname()));
				paramInfDTO.setControltype((qcsDTO.getControltype()));
				paramInfDTO.setToparametername(qcsDTO.getToparametername());
				paramInfDTO.setDatasouretype(qcsDTO.getDatasouretype());
				paramInfDTO.setDatasoure(qcsDTO.getDatasoure());
				paramInfDTO.setIsmustinput(qcsDTO.getIsmustinput());
				paramInfDTO.setDefaultvalue(qcsDTO.getDefaultvalue());
				paramInfDTO.setIshide(qcsDTO.getIshide());
				paramInfDTO.setCoaorderno(qcsDTO.getCoaorderno());
				paramInfDTO.setGetvaluetype(qcsDTO.getGetvaluetype());
				// Optional fields are copied only when present, so the DTO otherwise keeps its own
				// default. getFromTo is stored as text in itemfieldname.
				if (null != qcsDTO.getReturnFieldName()) {
					paramInfDTO.setReturnfieldname(qcsDTO.getReturnFieldName());
				}
				if (null != qcsDTO.getFromTo()) {
					paramInfDTO.setItemfieldname(String.valueOf(qcsDTO
							.getFromTo()));
				}
				if (null != qcsDTO.getIsdefault()) {
					paramInfDTO.setIsdefault(qcsDTO.getIsdefault());
				}

				if (null != qcsDTO.getIstree()) {
					paramInfDTO.setIstree(qcsDTO.getIstree());
				}

				paramInterface.add(paramInfDTO);

			}

		}


		try {
			reportManageService.saveReportQueryConSet(reportId,
					paramInterface);
		} catch (AppException e) {
			// AppException is only printed; the import continues with the next step.
			e.printStackTrace();
		}

	}

	/**
	 * 导入报表参数
	 * @param reportId
	 * @param paramList
	 * @throws SQLException
	 */
	private void importRptParameters(String reportId, List paramList)
			throws SQLException {

		if("".equals(reportId)){
			return ;
		}

		// Each parameter is saved by its own addReportParameter call; a null or empty list writes
		// nothing.
		if ((null != paramList) && (paramList.size() > 0)) {

			LtRptParameterDTO dbRptParam = null;
			ParameterDTO dtoRptParam = null;
			for (int i = 0; i < paramList.size(); i++) {
				dbRptParam = new LtRptParameterDTO();
				dtoRptParam = (ParameterDTO) paramList.get(i);
				dbRptParam.setParametername(dtoRptParam.getParametername());
				dbRptParam.setParalabel(dtoRptParam.getParalabel());
				dbRptParam.setParametertype(dtoRptParam.getParametertype());
				// A null data source becomes "" so the control-type choice below can compare it as
				// text.
				if (null != dtoRptParam.getDateSource()) {
					dbRptParam.setDateSource(dtoRptParam.getDateSource());
				} else {
					dbRptParam.setDateSource("");
				}

				dbRptParam.setDateSourceType(dtoRptParam.getDateSourceType());
				// Default control type when none is given: 6 if a data source is set, else 1. A
				// null control type with a data source gives 6; with no data source it gives 1.
				if ((null != dtoRptParam.getControltype())
						&&!"".equals(dtoRptParam.getControltype())) {
					dbRptParam.setControltype(dtoRptParam.getControltype());
				} else {
					if (!"".equals((dbRptParam.getDateSource()))) {
						dbRptParam.setControltype(new Integer(6));
					} else {
						dbRptParam.setControltype(new Integer(1));
					}
				}
				dbRptParam.setRptid(Integer.valueOf(reportId));
				// A missing fromTo defaults to "0" and a missing table alias to "".
				if (null != dtoRptParam.getFromTo()) {
					dbRptParam.setFromTo(String.valueOf(dtoRptParam.getFromTo()));
				} else {
					dbRptParam.setFromTo("0");
				}

				if (null != dtoRptParam.getTablealias()) {
					dbRptParam.setTablealias(dtoRptParam.getTablealias());
				} else {
					dbRptParam.setTablealias("");
				}
				reportManageService.addReportParameter(reportId, dbRptParam);

			}
		}
	}

	/**
	 * 报表管理模块导入报表信息至打包信息列表
	 * @param reportManageDTO
	 */
	private String importRptManage(ReportManageDTO reportManageDTO,
			boolean isOverImported, boolean isAppEng) {

		String reportId = "";
		// Repeats the category lookup from the checks, which already found it to pass the gate.
		// The id is also returned to the caller under "typeId".
		Integer typeId = checkRptType(reportManageDTO.getTypeName());

		errorMapMsg.put("typeId", typeId);

		LtReportDTO report = new LtReportDTO();
		report.setAmtunit(reportManageDTO.getAmtunit());
		report.setReporttypeid(typeId);
		report.setReportcode(reportManageDTO.getReportcode());
		report.setRptdatamodel(reportManageDTO.getRptdatamodel());
		report.setReportspec(reportManageDTO.getReportspec());

		// The engine is replaced by ACCENGINE_99 only when both flags are true; an overwrite
		// without the accounting engine keeps the imported engine value.
		if ((isOverImported) && (isAppEng)) {
			/** 覆盖并且是使用账务引擎是,使用标状态 */
			report.setEngine(new Integer(ImportLtRptBO.ACCENGINE_99));
		} else {
			/** 其他的维持原设置 */
			report.setEngine(reportManageDTO.getEngine());
		}

		report.setShowmenu(reportManageDTO.getShowmenu());
		report.setRptgroupid(reportManageDTO.getRptgroupid());
		report.setIsgroup(reportManageDTO.getIsgroup());
		report.setIspublic(reportManageDTO.getIspublic());

		// Both branches insert. On overwrite with a positive package id the row keeps that id;
		// otherwise reportid stays unset and addRptManage takes the next S_RPTMANAGER value.
		// getReportId is read only when isOverImported is true.
		if (isOverImported && reportManageDTO.getReportId().intValue() > 0) {
			/**
			 * <code>
			 * 覆盖导入时沿用原报表id添加报表
			 * </code>
			 */
			report.setReportid(reportManageDTO.getReportId());
			addRptManage(report);
		} else {
			addRptManage(report);
		}

		/** 导入完成后，把报表编码对应的报表id放入map供后面引用 */
		List rptTotalList = new LinkedList();
		rptTotalList.add(report);
		// The insert does not return the new key, so the id is read back by report code. When the
		// insert failed or the lookup finds nothing, "" is returned and every later import step
		// returns early on it.
		String reportIdTemp = errorMapMsg.containsKey("e_addRptManage") ? "" : getRptIdByRptCode(report.getReportcode());
		// Written after the insert because the INSERT leaves the BLOB column out; it returns at
		// once for an empty id or a null model.
		addRptDataModelBLOB(reportIdTemp, report.getRptdatamodel());
		// Both keys carry the same id so callers can read either.
		if (!"".equals(reportIdTemp)) {
			errorMapMsg.put("reportId", reportIdTemp);
			errorMapMsg.put("RPTID", reportIdTemp);
		} else {
			errorMapMsg.put("reportId", "");
			errorMapMsg.put("RPTID", "");
		}
		reportId = reportIdTemp;
		return reportId;
	}

	/**
	 * 把报表的大字段添加进新增的报表
	 * @param reportIdTemp
	 * @param rptdatamodel
	 */
	public void addRptDataModelBLOB(String reportIdTemp,
			String rptdatamodel) {

		// Nothing to write without a model, and no row to write into without an id.
		if((null == rptdatamodel) || ("".equals(reportIdTemp))){
			return ;
		}

		// The column is first reset to an empty BLOB. The row is then selected FOR UPDATE to lock
		// it and obtain a BLOB locator that can be written in place.
		String sql = "UPDATE T_RPTMANAGER t SET t.REPORTDATAMODEL=empty_blob() WHERE t.REPORTID=?";
		String sql1 = "SELECT t.REPORTDATAMODEL FROM T_RPTMANAGER t WHERE t.REPORTID=? FOR UPDATE";
		Connection conn = super.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			PreparedStatement psEmpty = conn.prepareStatement(sql);
			try {
				psEmpty.setString(1, reportIdTemp);
				psEmpty.execute();
			} finally {
				psEmpty.close();
			}
			ps = conn.prepareStatement(sql1);
			// The same id is bound as an int here, so reportIdTemp must be numeric text; parseInt
			// throws on anything else.
			ps.setInt(1, Integer.parseInt(reportIdTemp));
			rs = ps.executeQuery();
			while (rs.next()) {
				Blob blob = rs.getBlob(1);
				// Blob positions start at 1, so this writes the model bytes from the start;
				// getBytes() uses the platform default charset.
				blob.setBytes(1, rptdatamodel.getBytes());
			}
		} catch (SQLException e) {
			System.out.println("******添加报表大字段出错********");
			e.printStackTrace();
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(ps);
			releaseConnection(conn);
		}

	}

	/**
	 * 根据报表编码返回报表id
	 * @param reportCode
	 * @return
	 */
	private String getRptIdByRptCode(String reportCode) {

		String rptIdByCode = "";
		// Exact, case-sensitive code match. When several rows share the code, the last one read is
		// returned; there is "" on no match or on an SQL error.
		String sql = "SELECT t.REPORTID FROM T_RPTMANAGER t WHERE t.REPORTCODE=?";
		Connection conn = super.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, reportCode);
			rs = ps.executeQuery();
			while (rs.next()) {
				rptIdByCode = rs.getString(1);
			}

		} catch (SQLException e) {
			System.out.println("********查询报表出错********");
			e.printStackTrace();
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(ps);
			releaseConnection(conn);
		}

		return rptIdByCode;
	}

	/**
	 * 添加报表
	 * @param rmdto
	 */
	private void addRptManage(LtReportDTO rmdto) {

		// The creator is the logged-in user's id, put into the SQL text rather than bound.
		int userId = SecureUtil.getCurrentUser().getUserid();

		// Pattern M writes single-digit months without a leading zero; the string goes into the
		// to_date call of the INSERT.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-dd");
		String createDate = dateFormat.format(new Date());

		String sql = null;
		String rptType = null;
		// A positive preset id is written as the key; otherwise the row takes the next value of
		// sequence S_RPTMANAGER.
		if ((null != rmdto.getReportid()) && (rmdto.getReportid().intValue() > 0)) {
			rptType = "INSERT INTO T_RPTMANAGER (REPORTID,AMTUNIT,REPORTTYPEID,REPORTCODE,CREATEDATE,REPORTSPEC,CREATER,"
					+ "ENGINE,SHOWMENU,RPTGROUPID,ISGROUP,ISPUBLIC) VALUES("
					+ rmdto.getReportid();
		} else {
			rptType = "INSERT INTO T_RPTMANAGER (REPORTID,AMTUNIT,REPORTTYPEID,REPORTCODE,CREATEDATE,REPORTSPEC,CREATER,"
					+ "ENGINE,SHOWMENU,RPTGROUPID,ISGROUP,ISPUBLIC) VALUES("
					+ "S_RPTMANAGER.NEXTVAL";
		}

		// Binds nine placeholders in column order: 1 AMTUNIT, 2 REPORTTYPEID, 3 REPORTCODE, 4
		// REPORTSPEC, 5 ENGINE, 6 SHOWMENU, 7 RPTGROUPID, 8 ISGROUP, 9 ISPUBLIC. CREATEDATE and
		// CREATER are literals between them.
		sql = rptType + ",?,?," + "?,"
				+ "to_date('" + createDate + "','yyyy-MM-dd')" + ","
				+ "?," + Integer.valueOf(String.valueOf(userId)) + ",?,"
				+ "?,?,"
				+ "?,?)";

		Connection conn = super.getConnection();
		PreparedStatement ps = null;

		try {
			ps = conn.prepareStatement(sql);
			setParameter(ps, 1, rmdto.getAmtunit());
			setParameter(ps, 2, rmdto.getReporttypeid());
			// String.valueOf turns a null code or spec into the text "null" rather than SQL NULL.
			ps.setString(3, String.valueOf(rmdto.getReportcode()));
			ps.setString(4, String.valueOf(rmdto.getReportspec()));
			setParameter(ps, 5, rmdto.getEngine());
			setParameter(ps, 6, rmdto.getShowmenu());
			setParameter(ps, 7, rmdto.getRptgroupid());
			setParameter(ps, 8, rmdto.getIsgroup());
			setParameter(ps, 9, rmdto.getIspublic());
			ps.executeUpdate();
		} catch (SQLException e) {

			System.out.println("********新增报表失败*******");
			e.getStackTrace()[0].getClassName();
			e.printStackTrace();
			// This key makes importRptManage skip the id lookup, so every later step sees "" and
			// stops.
			errorMapMsg.put("e_addRptManage", "新增报表：【" + rmdto.getReportcode() + "】失败：" + e.getMessage());
		} finally {
			JdbcUtils.closeStatement(ps);
			releaseConnection(conn);
		}

	}

	/**
	 * 检查导入的报表是否必要的条件,如果不满足则跳过此报表
	 * @param reportManageDTO
	 * @param dataSourceDTO
	 * @param isOverImported
	 */
	private void checkImportRptIsRequirCondition(
			ReportManageDTO reportManageDTO,
			DataSourceDTO dataSourceDTO, boolean isOverImported) {

		// Each check records its own "e_" entry, so one run can report a missing category, a
		// duplicate code and an unknown data source together.
		checkRptType(reportManageDTO.getTypeName());

		// An overwrite import may reuse an existing code, so the duplicate check runs only for a
		// fresh import.
		if (!isOverImported) {
			/* 如果不是覆盖导入报表要检查在本地数据的报表编码是否存在 */
			checkRptCodeIsExist(reportManageDTO.getReportcode());
		}

		if (null != dataSourceDTO.getDataSourceCode()) {
			/* 有报表数据源编码时才检查数据源 */
			checkDataSourceCodeIsExist(dataSourceDTO);
		}
	}

	/**
	 * 判断导入的报表数据源在本地是否存在
	 * @param dataSourceDTO
	 */
	private void checkDataSourceCodeIsExist(DataSourceDTO dataSourceDTO) {

		// Reads every code and compares in Java with exact equals, stopping at the first match.
		String sql = "SELECT CODE FROM T_LTRPTDS";
		PreparedStatement ps = null;
		Connection conn = super.getConnection();
		boolean isExistRptDataSourceCode = false;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				if (dataSourceDTO.getDataSourceCode().equals(rs.getString(1))) {
					isExistRptDataSourceCode = true;
					break;
				}

			}
		} catch (SQLException e) {

			e.printStackTrace();
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(ps);
			releaseConnection(conn);
		}

		// An SQL error also leaves the flag false, so it is reported as an unknown data source.
		if (!isExistRptDataSourceCode) {
			errorMapMsg.put("e_rptDataSourceCode", "报表数据源编码：【"
					+ dataSourceDTO.getDataSourceCode() + "】不存在，请检查或者导入此数据源");
		}
	}

	/**
	 * 检查本地报表编码是否存在
	 * @param reportCode
	 * @return
	 */
	public boolean checkRptCodeIsExist(String reportCode) {

		// Filter map with a single 1→1 entry, passed to findAllReportByCondition with the fixed
		// arguments below.
		Map rltMap = new HashMap();
		Integer integer_num = new Integer(1);
		rltMap.put(integer_num, integer_num);

		List rptTotalList = null;
		try {
			rptTotalList = rptManagerBO
					.findAllReportByCondition("02", rltMap, true, false, 2);
			if ((null != rptTotalList) && (rptTotalList.size() > 0)) {

				LtReportDTO ltReport = null;
				for (int j = 0; j < rptTotalList.size(); j++) {
					ltReport = (LtReportDTO) rptTotalList.get(j);
					// Codes are compared ignoring case, so "abc" matches a local "ABC". The first
					// match records "e_rptCode" and returns true.
					if (reportCode.toUpperCase().equals(
							ltReport.getReportcode().toUpperCase())) {
						errorMapMsg.put("e_rptCode", "存在相同的报表编码：【" + reportCode
								+ "】,请检查");

						return true;
					}

				}

				return false;
			} else {
				return false;
			}
		} catch (AppException e) {

			// A failed query returns false without a message, so the import is not blocked.
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 根据报表编码查询报表id,如果不存在返回null
	 *
	 * @param reportCode
	 * @return
	 */
	public String findRptCodeRptid(String reportCode) {

		// Same report query and case-insensitive match as checkRptCodeIsExist. It returns the
		// first matching report id as text and writes nothing to errorMapMsg.
		Map rltMap = new HashMap();
		Integer integer_num = new Integer(1);
		rltMap.put(integer_num, integer_num);

		List rptTotalList = null;
		try {
			rptTotalList = rptManagerBO
					.findAllReportByCondition("02", rltMap, true, false, 2);
			if ((null != rptTotalList) && (rptTotalList.size() > 0)) {

				LtReportDTO ltReport = null;
				for (int j = 0; j < rptTotalList.size(); j++) {
					ltReport = (LtReportDTO) rptTotalList.get(j);
					if (reportCode.toUpperCase().equals(
							ltReport.getReportcode().toUpperCase())) {

						return ltReport.getReportid().toString();
					}

				}

				return null;
			} else {
				return null;
			}
		} catch (AppException e) {

			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 检查本地是否存在此类报表分类
	 * @param typeName
	 * @return
	 */
	private Integer checkRptType(String typeName) {

		// 0 marks "not found"; it stays 0 when no type name matches exactly or the lookup throws.
		Integer typeId = new Integer(0);

		List rptTypeList = null;
		try {
			// The first category whose name equals typeName exactly wins.
			rptTypeList = rptManagerBO.findAllReportTypeByEgine("02", "1");
			LtReportTypeDTO ltReportType = null;
			if ((null != rptTypeList) && (rptTypeList.size() > 0)) {
				for (int i = 0; i < rptTypeList.size(); i++) {
					ltReportType = (LtReportTypeDTO) rptTypeList.get(i);
					if (typeName.equals(ltReportType.getReporttypename())) {
						typeId = ltReportType.getReporttypeid();
						break;
					}
				}
			}

		} catch (AppException e) {
			System.out.println("********查询报表分类出错**********");
			e.printStackTrace();
		}

		// Every failing call writes the same key, so repeated lookups leave one message.
		if (typeId.intValue() == 0) {
			errorMapMsg.put("e_rptType", "没有找到对应的报表分类,请先创建分类:【"
					+ typeName + "】");
		}

		return typeId;
	}

	/**
	 * 根据分类id获取分类名称
	 * @param typeId
	 * @return
	 */
	public String getReportTypeName(Integer typeId) {

		String typeName = "";

		try {
			// Returns "" when the lookup throws AppException.
			typeName = rptManagerBO.getRptType(typeId).getReporttypename();
		} catch (AppException e) {

			e.printStackTrace();
		}
		return typeName;
	}

	/**
	 * 导入账表属性
	 * @param reportId
	 * @param accList
	 */
	private void importAccProperty(String reportId, List accList) {

		if("".equals(reportId)){
			return ;
		}

		List dbAccList = new ArrayList();
		DataSetReportProDTO dro = null;
		AccoutPropertyDTO rap = null;
		// Each account property is copied field by field into a DataSetReportProDTO for this
		// report, and the whole list is saved in one DAO call.
		for (int i = 0; i < accList.size(); i++) {

			rap = (AccoutPropertyDTO) accList.get(i);
			dro = new DataSetReportProDTO();
			dro.setReportid(Integer.parseInt(reportId));
			dro.setColumncode(rap.getColumncode());
			dro.setColumnname(rap.getColumnname());
			dro.setDisname(rap.getDisname());
			dro.setSeq(rap.getSeq());
			dro.setLevelno(rap.getLevelno());
			dro.setIsgroup(rap.getIsgroup());
			dro.setIstabhead(rap.getIstabhead());
			dro.setIsorder(rap.getIsorder());
			dro.setIsremdup(rap.getIsremdup());
			dro.setIscomcol(rap.getIscomcol());
			dro.setIscolsum(rap.getIscolsum());
			dro.setIsrowsum(rap.getIsrowsum());
			dro.setIscoderep(rap.getIscoderep());
			dro.setIsformula(rap.getIsformula());
			dbAccList.add(dro);
		}
		reportManageDAO.saveDataSetReportProList(reportId, dbAccList);
	}

	/**
	 * 删除该报表编码对应的全部报表
	 * @param RptCode 报表编码
	 */
	public void delRptInfoByCode(String RptCode) {
		// Removes every report stored with this exact code, one id at a time; each id object is
		// turned into text with toString.
		List rptList = findRptByCode(RptCode);
		for (int i = 0; i < rptList.size(); i++) {
			String rptId = rptList.get(i).toString();

			// 删除报表及其相关数据
			delRptInfoById(rptId);
		}
	}

	/**
	 * 根据报表id,删除备份的数据和其他数据
	 * @param reportId
	 */
	private void delRptInfoById(String reportId) {

		SecureUtil.getCurrentUser().getUserid();

		String sql1 = "DELETE FROM T_RPTPARAMETER t WHERE t.REPORTID=?";

		String sql2 = "DELETE FROM T_RPTMANAGER t WHERE t.REPORTID=?";

		String sql3 = "DELETE FROM T_LTRPTDSRL t WHERE t.REPORTID= ?";

		String sql4 = "DELETE FROM T_RPTPARAMINTERFACE t WHERE t.REPORTID=?";

		String sql5 = "DELETE FROM T_LTRPTMUTUAL_PROPERTY t WHERE t.RPTID=?";

		String sql6 = "DELETE FROM T_LTRPTGENCONFIG T WHERE T.VALS = ?";
		String sql7 = "DELETE FROM t_rptparadefault t WHERE t.reportid = ?";

		Connection conn = null;

		try {
			// All deletes share this one connection; child tables go first and T_RPTMANAGER last.
			conn = super.getConnection();

			/** 执行删除语句 */
			executeUpdate(conn, sql3, reportId);
			executeUpdate(conn, sql1, reportId);
			executeUpdate(conn, sql4, reportId);
			executeUpdate(conn, sql5, reportId);
			// The backup link is removed only when this id appears as a VALS entry, that is, as
			// the backup side of a pair written by addBackUpRelation.
			if (!"".equals(findBackUpRptId("VId", reportId))) {
				executeUpdate(conn, sql6, reportId);
			}
			executeUpdate(conn, sql7, reportId);
			executeUpdate(conn, sql2, reportId);

		} catch (SQLException e) {
			System.out.println("********删除报表失败********");
			// Unlike the other helpers, a failure here is rethrown wrapped in RuntimeException, so
			// delRptInfoByCode stops at the first report that cannot be deleted.
			throw new RuntimeException(e);
		} finally {
			if (null != conn) {
				super.releaseConnection(conn);
				conn = null;
			}
		}

	}

	private List findRptByCode(String RptCode) {
		List rptList = new ArrayList();
		String sql = "SELECT T.REPORTID FROM T_RPTMANAGER T WHERE T.REPORTCODE = ?";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = super.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, RptCode);
			rs = ps.executeQuery();

			while (rs.next()) {
				// getObject keeps the driver's id type; callers convert with toString.
				rptList.add(rs.getObject(1));
			}

		} catch (SQLException e) {
			// On an SQL error the ids read so far are returned.
			e.printStackTrace();
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(ps);
			if (null != conn) {
				super.releaseConnection(conn);
				conn = null;
			}

			if (null != ps) {
				ps = null;
			}

			if (null != rs) {
				rs = null;
			}
		}

		return rptList;
	}

	/**
	 * 添加备份关联关系
	 * @param rptKeyMap 原报表信息
	 * @param rptvMap 备份报表信息
	 */
	public void addBackUpRelation(Map rptKeyMap, Map rptvMap) {
		// Both maps must carry "RPTID"; the original report id becomes KEYS and the backup id
		// becomes VALS.
		String keyId = rptKeyMap.get("RPTID").toString();
		String valId = rptvMap.get("RPTID").toString();
		// "" means no KEYS row has keyId, which selects the insert; otherwise the existing row's
		// VALS is replaced. Key 5 with no row inserts (5, 9); a later call with backup 12 updates
		// that row to (5, 12).
		String backUpId = findBackUpRptId("KId", keyId);

		// 有备份就刷新备份数据关联关系
		String sql = "";
		boolean isInsert = "".equals(backUpId);
		if (isInsert) {
			sql = "INSERT INTO T_LTRPTGENCONFIG (KEYS,VALS) VALUES(?,?)";
		} else {

			sql = "UPDATE T_LTRPTGENCONFIG T SET T.VALS = ? WHERE T.KEYS = ?";
		}

		Connection conn = null;
		PreparedStatement ps = null;

		try {
			conn = super.getConnection();

			ps = conn.prepareStatement(sql);
			if (isInsert) {
				ps.setString(1, keyId);
				ps.setString(2, valId);
			} else {
				// The update binds VALS first and the key second, matching the SET-then-WHERE
				// order.
				ps.setString(1, valId);
				ps.setString(2, keyId);
			}
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JdbcUtils.closeStatement(ps);
			if (null != conn) {
				super.releaseConnection(conn);
				conn = null;
			}

			if (null != ps) {
				ps = null;
			}
		}

	}

	/**
	 * 删除备份关联关系
	 * @param rptKeyMap 原报表信息
	 */
	public void delBackUpRelation(Map rptKeyMap) {
		String sql = "DELETE FROM T_LTRPTGENCONFIG T WHERE T.KEYS = ?";

		Connection conn = null;
		PreparedStatement ps = null;

		try {
			conn = super.getConnection();

			ps = conn.prepareStatement(sql);
			// Bound through setParameter, so a missing "RPTID" binds NULL and the equality deletes
			// nothing.
			setParameter(ps, 1, rptKeyMap.get("RPTID"));
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (null != conn) {
				super.releaseConnection(conn);
				conn = null;
			}

			if (null != ps) {
				ps = null;
			}
		}

	}

	/**
	 * 根据报表id删除报表及与报表相关的数据
	 * @param reportId 报表id
	 */
	public boolean delReportById(String reportId) {

		boolean isDel = false;
		String sql1 = "DELETE FROM T_RPTPARAMETER t WHERE t.REPORTID=?";

		String sql2 = "DELETE FROM T_RPTMANAGER t WHERE t.REPORTID=?";

		String sql3 = "DELETE FROM T_LTRPTDSRL t WHERE t.REPORTID=?";

		String sql4 = "DELETE FROM T_RPTPARAMINTERFACE t WHERE t.REPORTID=?";

		String sql5 = "DELETE FROM T_LTRPTMUTUAL_PROPERTY t WHERE t.RPTID=?";

	    String sql6 = "DELETE FROM T_RPTPARADEFAULT t WHERE t.reportid=?";

		int sucessflag = 0;
		Connection conn = super.getConnection();
		Statement st = null;
		try {

			// Same delete order as delRptInfoById, plus T_RPTPARADEFAULT, but backup links are
			// left untouched.
			executeUpdate(conn, sql3, reportId);
			executeUpdate(conn, sql1, reportId);
			executeUpdate(conn, sql4, reportId);
			executeUpdate(conn, sql5, reportId);
			executeUpdate(conn, sql6, reportId);
			sucessflag = executeUpdate(conn, sql2, reportId);

			// Success means exactly one T_RPTMANAGER row was removed; zero rows or an SQL error
			// returns false.
			if (sucessflag == 1) {
				isDel = true;
			}
			conn.close();

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (conn != null) {
					conn.close();

				}
				if (st != null) {
					st.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isDel;
	}

	/**
	 * 修改报表
	 * @param reportId
	 * @param ltRptyep LtReportDTO
	 */
	private void modifyRpt(String reportId, LtReportDTO ltRptyep) {

		int userId = SecureUtil.getCurrentUser().getUserid();

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-dd");
		String createDate = dateFormat.format(new Date());

		String sql = "";
		String amtunit = "";

		// AMTUNIT becomes "" when null or when the value is the text "null"; otherwise it is its
		// string form.
		if (null != ltRptyep.getAmtunit()) {

			if ("null".equals(ltRptyep.getAmtunit())) {
				amtunit = "";
			} else {

				amtunit = String.valueOf(ltRptyep.getAmtunit());
			}
		}

		// Placeholders 1 to 9 follow the same column order as addRptManage, and 10 is the report
		// id. CREATER and CREATEDATE are reset to the current user and today.
		sql = "UPDATE T_RPTMANAGER T SET T.AMTUNIT =?,"
				+ "T.REPORTTYPEID=?,"
				+ "T.REPORTCODE=?,"
				+ "T.REPORTSPEC=?,"
				+ "T.ENGINE=?,"
				+ "T.SHOWMENU=?,"
				+ "T.RPTGROUPID=?,"
				+ "T.ISGROUP=?,"
				+ "T.ISPUBLIC=?,"
				+ "T.CREATER="
				+ userId
				+ ","
				+ "T.CREATEDATE= to_date('"
				+ createDate
				+ "','yyyy-MM-dd') WHERE T.REPORTID=?";

		PreparedStatement st = null;
		Connection conn = null;

		try {
			conn = super.getConnection();
			st = conn.prepareStatement(sql);
			st.setString(1, amtunit);
			setParameter(st, 2, ltRptyep.getReporttypeid());
			st.setString(3, String.valueOf(ltRptyep.getReportcode()));
			st.setString(4, String.valueOf(ltRptyep.getReportspec()));
			setParameter(st, 5, ltRptyep.getEngine());
			setParameter(st, 6, ltRptyep.getShowmenu());
			setParameter(st, 7, ltRptyep.getRptgroupid());
			setParameter(st, 8, ltRptyep.getIsgroup());
			setParameter(st, 9, ltRptyep.getIspublic());
			st.setString(10, reportId);
			st.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (null != conn) {
				super.releaseConnection(conn);
				conn = null;
			}

			if (null != st) {
				st = null;
			}
		}

	}

	/**
	 * 根据参数配置，获取备份或映射的id
	 * @param type 备份或者映射id
	 * @param rptId 查询条件 报表id
	 * @return
	 */
	public String findBackUpRptId(String type, String rptId) {

		String backUpId = "";
		String sql = "";

		// "VId" searches the VALS column; any other type searches the KEYS column.
		if ("VId".equals(type)) {
			sql = "SELECT T.VALS FROM T_LTRPTGENCONFIG T ";
		} else {
			sql = "SELECT T.KEYS FROM T_LTRPTGENCONFIG T ";
		}

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = super.getConnection();
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {

				System.out.println(rs.getString(1));
				// Scans all rows in Java. On a match it returns the matched value, which equals
				// rptId, so the result is either rptId or "". The finally block still runs on that
				// early return.
				if (rptId.equals(rs.getString(1))) {
					backUpId = rs.getString(1);
					return backUpId;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();

		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(ps);
			if (null != conn) {
				super.releaseConnection(conn);
				conn = null;
			}

			if (null != ps) {
				ps = null;
			}

			if (null != rs) {
				rs = null;
			}
		}

		return "";
	}


	/**
	 * Binds null as VARCHAR NULL so callers need not know the column type; non-null values go
	 * through setObject and the driver's type mapping.
	 */
	private void setParameter(PreparedStatement ps, int index, Object value)
			throws SQLException {
		if (null == value) {
			ps.setNull(index, Types.VARCHAR);
		} else {
			ps.setObject(index, value);
		}
	}

	/**
	 * Runs a statement with one string parameter on a connection the caller owns, and closes only
	 * the statement. The returned row count is what delReportById checks.
	 */
	private int executeUpdate(Connection conn, String sql, String reportId)
			throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			ps.setString(1, reportId);
			return ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

    /**
     * 通过报表id得到数据源
     * @param rptId
     * @return
     */
    public String findDsIdByReportId(String rptId){
        return rptManagerBO.findDsIdByReportId(rptId);
    }

	public void addRptsByacctsystype(BcalRPTDsDTO bcalrptdto,String rptId) {

		// The INSERT has no column list, so the eight values must follow the table's column order:
		// report id, account system type, used flag, name, data source id, public flag, creater,
		// custom flag.
		String insertsql = "insert into t_bcalrptandasp values (?,?,?,?,?,?,?,?)";

		List addlist = new ArrayList();

		addlist.add(rptId);
		addlist.add(bcalrptdto.getAcctsysType());
		addlist.add(bcalrptdto.getIsUserd());
		addlist.add(bcalrptdto.getName());
		addlist.add(bcalrptdto.getDatasourceId());
		addlist.add(bcalrptdto.getIsPub());
		addlist.add(bcalrptdto.getCreater());
		addlist.add(bcalrptdto.getIsCustom());

		Connection conn = super.getConnection();
		PreparedStatement pstmt = null;

		try {
			pstmt = conn.prepareStatement(insertsql);

			if (addlist == null || addlist.size() == 0) {
				return;
			}
			// JDBC indexes start at 1, so parameter i takes list element i-1.
			for (int i = 1; i <= addlist.size(); i++) {

				pstmt.setObject(i, addlist.get(i - 1));
			}
			pstmt.executeUpdate();
			pstmt.close();

		} catch (SQLException e) {

			e.printStackTrace();
		} finally {
			JdbcUtils.closeStatement(pstmt);
			releaseConnection(conn);
		}
	}
}
