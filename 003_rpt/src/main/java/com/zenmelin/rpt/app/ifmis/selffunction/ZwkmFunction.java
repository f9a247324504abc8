/*
 * Exposes the fixed report function named ZWKM, which delegates evaluation to ZwkmFunctionDAO, and
 * saves a user's report parameter values as defaults. updateParamsDefault turns each submitted
 * parameter into one or more default rows for the current user. It splits comma-separated values
 * into separate rows and passes the whole list to RptManagerBPO in one call. Both collaborators
 * are set through setters and must be present before use.
 */
package com.zenmelin.rpt.app.ifmis.selffunction;

import com.zenmelin.rpt.dto.ReportParameter;
import com.zenmelin.rpt.dto.ReportTemplet;
import com.zenmelin.rpt.engine.function.IRptFunction;
import com.zenmelin.rpt.fm.rpt.rptdefaultvalue.LtRptParamsDefaultDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.bpo.RptManagerBPO;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.sec.util.SecureUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 账务科目函数。
 * 
 */
public class ZwkmFunction implements IRptFunction {

	/**
	 * 通过DAO执行账务科目函数，返回参数与取值的对应关系
	 * 
	 * @param sql
	 *            String 函数名
	 * @return Map
	 * @throws Exception
	 */
	public Map callFunction(String sql, Set parameters, ReportTemplet rpd)
			throws Exception {
		// The first argument is passed through as the function name, not as SQL.
		return this.zwkmFunctionDAO.findAccountBalanceReport(sql, parameters,
				rpd);
	}

	/**
	 * 取得函数的描述
	 * 
	 * @return String
	 */
	public String getDescription() {
		return "账务科目";
	}

	/**
	 * 取得函数的名称
	 * 
	 * @return String
	 */
	public String getFunctionName() {
		return "ZWKM";
	}

	/**
	 * @return Returns the zwkmFunctionDAO.
	 */
	public final ZwkmFunctionDAO getZwkmFunctionDAO() {
		return zwkmFunctionDAO;
	}

	/**
	 * @param zwkmFunctionDAO
	 *            The zwkmFunctionDAO to set.
	 */
	public final void setZwkmFunctionDAO(ZwkmFunctionDAO zwkmFunctionDAO) {
		this.zwkmFunctionDAO = zwkmFunctionDAO;
	}

	private ZwkmFunctionDAO zwkmFunctionDAO = null;
	
	/**
	 * Package-private and null until setRptManagerBPO is called; updateParamsDefault needs it set.
	 */
	RptManagerBPO rptManagerBPO = null;
	
	public void updateParamsDefault(Integer reportId,List parameterList) throws AppException{
		List defaultList = null;
		LtRptParamsDefaultDTO reportParams = null;
		String defaultValue = null;
		String deli = ",";
		// Null or empty lists return early without reaching the BPO, so existing defaults stay
		// untouched.
		if (parameterList == null || parameterList.size() <= 0 ){			
			return ;
		}
		defaultList = new ArrayList();
		// Read once so every row in this call carries the same user id.
		int userId =SecureUtil.getCurrentUser().getUserid();
		for (int i = 0 ; i < parameterList.size(); i ++ ){			
			ReportParameter valueItem = (ReportParameter)parameterList.get(i);			
			String strValue = valueItem.getValue();
			defaultValue = strValue!=null ? strValue.trim() : "";
			// Values without a comma after the first character are kept whole: "A" gives one row
			// "A", and ",A" also gives one row ",A" because indexOf returns 0.
			if (defaultValue == "" || defaultValue.indexOf(deli) < 1){				
				reportParams = new LtRptParamsDefaultDTO();
				reportParams.setParametername(valueItem.getParametername());
				reportParams.setMvalue(defaultValue);			
				reportParams.setReportid(reportId);
				reportParams.setUserid(userId);				
				defaultList.add(reportParams);				
			}else{
				// 多个取值时按逗号拆分，每个取值单独保存
				String[] valueArr = defaultValue.split(deli);
				// For "A,,B" this yields "A", "", "B"; for "A,B," String.split drops the trailing
				// empty piece, giving "A" and "B".
				for (int j = 0 ; j < valueArr.length; j++){
					reportParams = new LtRptParamsDefaultDTO();
					reportParams.setParametername(valueItem.getParametername());
					reportParams.setMvalue(valueArr[j]);			
					reportParams.setReportid(reportId);
					reportParams.setUserid(userId);
					defaultList.add(reportParams);
				}				
			}		
		}
		// The full list goes over in one call together with report and user ids.
		rptManagerBPO.updateParamsDefault(reportId,userId,defaultList);
	}
	public final RptManagerBPO getRptManagerBPO() {
		return rptManagerBPO;
	}

	public final void setRptManagerBPO(RptManagerBPO rptManagerBPO) {
		this.rptManagerBPO = rptManagerBPO;
	}
}
