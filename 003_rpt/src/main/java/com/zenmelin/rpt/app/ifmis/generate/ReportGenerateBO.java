/*
 * Fills report templates through ReportEngine after one-time setup held per instance. Each
 * generate call opens the StringPool, runs init, applies parameter defaults through a ZwkmFunction
 * bean, fills the template and then clears the pool. init registers the "dataSource" bean and the
 * report functions with ReportEngine once, guarded by isInit. The custom functions come from the
 * injected customFuncDAO, which must be set first. getCondiTionPro only registers the data source
 * again before delegating to the engine.
 */
package com.zenmelin.rpt.app.ifmis.generate;

import com.zenmelin.rpt.app.ifmis.selffunction.CustomFuncBO;
import com.zenmelin.rpt.app.ifmis.selffunction.CustomFuncDTO;
import com.zenmelin.rpt.app.ifmis.selffunction.ICustomFuncDAO;
import com.zenmelin.rpt.app.ifmis.selffunction.ZwkmFunction;
import com.zenmelin.rpt.dto.ReportTemplet;
import com.zenmelin.rpt.engine.ReportEngine;
import com.zenmelin.rpt.engine.function.IRptFunction;
import com.zenmelin.rpt.util.StringPool;

import gov.calridor.fasp.AppException;
import gov.calridor.framework.dao.MultiDataSource;
import gov.calridor.framework.util.DBUtil;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 报表生成业务逻辑类
 */
public class ReportGenerateBO implements IReportGenerate {
	/**
	 * Set only after both the data source and the functions are registered, so a failed init
	 * repeats the data source registration as well on the next call.
	 */
	private boolean isInit = false;
	// ======================= 自定义函数 S ===========================
	private ICustomFuncDAO customFuncDAO;

	// ======================= 自定义函数 E ===========================
	public ReportTemplet generateReport(ReportTemplet reportTemplet, Map params, boolean isPreview, String strParentRptId) throws AppException, SQLException {
		StringPool.init();
		init();
		updateParamsDefault(reportTemplet, strParentRptId);
		ReportTemplet report = ReportEngine.fillReport(reportTemplet, params, isPreview);
		StringPool.clear();
		return report;
	}

	public ReportTemplet generateAccountReport(ReportTemplet reportTemplet, Map params, boolean isPreview, String strParentRptId) throws AppException, SQLException {
		StringPool.init();
		init();
		updateParamsDefault(reportTemplet, strParentRptId); // 参数默认值
		// fillAccountReport is the only difference from generateReport; the setup and cleanup
		// around it are the same.
		ReportTemplet report = ReportEngine.fillAccountReport(reportTemplet, params, isPreview);
		StringPool.clear();
		return report;
	}

	private void updateParamsDefault(ReportTemplet reportTemplet, String strParentRptId) throws AppException {
		// 参数默认值
		List list = reportTemplet.getParameters();
		// Fetched by bean name and cast, so a bean of another type fails with ClassCastException,
		// which is not wrapped here.
		ZwkmFunction zwkfun = (ZwkmFunction) DBUtil.getBeanByName("self.function.ZwkmFunction");
		zwkfun.updateParamsDefault(reportTemplet.getReportid(), list);
	}

	public String getCondiTionPro(int rptid, String paraCode) throws AppException, SQLException {
		try {
			registerDataSource();
		} catch (Exception e) {
			e.printStackTrace();
			// The cause is only printed; the thrown AppException carries an empty message, so
			// callers see just that registration failed.
			throw new AppException("");
		}
		return ReportEngine.getCondiTionPro(rptid, paraCode);
	}

	public void init() throws AppException {
		if (!isInit) { // 防止重复初始化报表
			try {
				registerDataSource();
			} catch (Exception e) {
				e.printStackTrace();
				throw new AppException("");
			}
			// Failures here are printed and rethrown. isInit is then not set, so custom
			// functions are retried on the next call.
			try {
				// 注册自定义函数
				Set funcSet = new HashSet();
				// Any failure from this lookup or cast is caught below and turned into an
				// AppException with an empty message.
				IRptFunction zwkmFuncTx = (IRptFunction) DBUtil.getBeanByName("self.function.ZwkmFunctionTx");
				funcSet.add(zwkmFuncTx);
				// customFuncDAO must be injected before init(); if it is null, the exception is
				// caught and rethrown below.
				List customfunList = customFuncDAO.findAll();
				// Each DAO row becomes its own CustomFuncBO that shares the same DAO; an empty
				// list registers only the ZwkmFunctionTx function.
				for (int i = 0; i < customfunList.size(); i++) {
					CustomFuncDTO customFuncDto = (CustomFuncDTO) customfunList.get(i);
					CustomFuncBO funcBo = new CustomFuncBO();
					funcBo.setCustomfunc(customFuncDto);
					funcBo.setCustomFuncDAO(customFuncDAO);
					funcSet.add(funcBo);
				}
				ReportEngine.registCustomFunc(funcSet);
			} catch (Exception e) {
				e.printStackTrace();
				throw new AppException("");
			}
			isInit = true;
		}
	}

	private void registerDataSource() throws Exception {
		ReportEngine.registDataSource("MultiDataSource", (MultiDataSource) DBUtil.getBeanByName("dataSource"));
	}

	public ICustomFuncDAO getCustomFuncDAO() {
		return customFuncDAO;
	}

	public void setCustomFuncDAO(ICustomFuncDAO customFuncDAO) {
		this.customFuncDAO = customFuncDAO;
	}
}
