/*
 * Wraps ReportEngine to fill report templates after a one-time setup. The setup registers the
 * shared data source under the key "MultiDataSource" and registers a set of report functions: one
 * bean-provided function plus one CustomFuncBO per stored custom function. Each generate call
 * opens the StringPool, runs setup, refreshes parameter defaults through the ZwkmFunction bean,
 * fills the template, then clears the pool. Setup state lives in the instance's isInit flag, and
 * customFuncDAO must be injected before the first generate call.
 */
package com.zenmelin.rpt.app.ifmis.generate;

import com.zenmelin.framework.exception.AppException;
import com.zenmelin.framework.util.ServiceFactory;
import com.zenmelin.rpt.app.ifmis.selffunction.CustomFuncBO;
import com.zenmelin.rpt.app.ifmis.selffunction.CustomFuncDTO;
import com.zenmelin.rpt.app.ifmis.selffunction.ICustomFuncDAO;
import com.zenmelin.rpt.app.ifmis.selffunction.ZwkmFunction;
import com.zenmelin.rpt.dto.ReportTemplet;
import com.zenmelin.rpt.engine.ReportEngine;
import com.zenmelin.rpt.engine.function.IRptFunction;
import com.zenmelin.rpt.util.StringPool;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

/**
 * 
 * 特殊化的报表生成Bo
 * 增加了特殊函数的注册
 * 
 */
public class ReportGenerateBO implements IReportGenerate{

	/**
	 * Once true, later generate calls skip both data-source and function registration entirely.
	 */
	private boolean isInit = false ;
	
	private ICustomFuncDAO customFuncDAO ;
	
	/**
	 * 生成报表
	 */
	public ReportTemplet generateReport(ReportTemplet reportTemplet,Map params, boolean isFillData,String conditionName) throws AppException, SQLException {
		StringPool.init() ;
		// Must run before updateParamsDefault and fillReport so the engine already has its data
		// source and functions registered.
		init() ;
		//重新更新参数的默认值
		updateParamsDefault(reportTemplet, conditionName);
		ReportTemplet ret = ReportEngine.fillReport(reportTemplet,params, isFillData) ;
		// Pairs with the StringPool.init() call at the start of this method.
		StringPool.clear() ;
		return ret;
	}
	
	/**
	 * 生成账务报表
	 */
	public ReportTemplet generateAccountReport(ReportTemplet reportTemplet,
			Map params, boolean isFillData ,String conditionName) throws AppException, SQLException {
		StringPool.init();
		init();
		//重新更新参数的默认值
		updateParamsDefault(reportTemplet, conditionName);
		// Same sequence as generateReport, but fills through the engine's account-report path.
		ReportTemplet ret = ReportEngine.fillAccountReport(reportTemplet, params, isFillData);
		StringPool.clear();
		return ret;
	}
	
	/**
	 * 更新参数的默认值
	 */
	private void updateParamsDefault(ReportTemplet template,String conditionName) throws AppException {
		 List params = template.getParameters() ;
		// The bean is looked up on every call and given the report id with the template's
		// parameter list.
		ZwkmFunction function = (ZwkmFunction)ServiceFactory.getBean("self.function.ZwkmFunction") ; 
		function.updateParamsDefault(template.getReportid(),params) ;
	}
	
	
	/**
	 * 通过条件组定义ID获得条件组信息
	 */
	public String getCondiTionPro(int conditionGroupItemId,String condiValue) throws AppException, SQLException {
		try {
			// Registers the data source here as well, because this path does not go through
			// init().
			registerDataSource();
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("") ;
		}
		return ReportEngine.getCondiTionPro(conditionGroupItemId,condiValue) ;
	}
	
	
	/**
	 * 特殊化注册函数 与数据源
	 */
	public void init() throws AppException {
		if(!isInit) {
			try {
				// Any failure while fetching or registering the data source is printed and turned
				// into an AppException before any function is registered.
				registerDataSource() ;
			} catch (Exception e) {
				e.printStackTrace();
				throw new AppException("") ;
			}
			try {
				// Because this is a HashSet, a function equal to one already added is kept only
				// once.
				Set functions = new HashSet() ;
				IRptFunction function = (IRptFunction)ServiceFactory.getBean("self.function.ZwkmFunctionTx") ;
				functions.add(function) ;
				// Each stored custom function is wrapped in its own CustomFuncBO, and every
				// wrapper shares this DAO.
				List list = customFuncDAO.findAll() ;
				for(int i=0;i<list.size();i++) {
					CustomFuncDTO fu = (CustomFuncDTO)list.get(i) ;
					CustomFuncBO bo = new CustomFuncBO() ;
					bo.setCustomfunc(fu) ;
					bo.setCustomFuncDAO(customFuncDAO) ;
					functions.add(bo) ;
				}
				 // All functions are handed to the engine together in one registration call.
				 ReportEngine.registCustomFunc(functions) ;
			} catch (Exception e) {
				// Any error while building or registering functions is printed and rethrown.
				// isInit stays false, so the next call tries registration again.
				e.printStackTrace() ;
				throw new AppException("") ;
			}
			// Reached only when both registration steps succeed.
			isInit=true ;
		}
	}
	
	/**
	 * 注册数据源
	 * @throws Exception
	 */
	private void registerDataSource() throws Exception {
		DataSource ds = (DataSource)ServiceFactory.getBean("dataSource") ;
		// The engine resolves this data source by the fixed key "MultiDataSource".
		ReportEngine.registDataSource("MultiDataSource", ds) ;
	}

	public ICustomFuncDAO getCustomFuncDAO() {
		return customFuncDAO;
	}

	public void setCustomFuncDAO(ICustomFuncDAO customFuncDAO) {
		this.customFuncDAO = customFuncDAO;
	}

	
}
