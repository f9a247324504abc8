/*
 * Fetches the query conditions configured for a report code from the report service and returns
 * them with every non-empty default value set to null. The remote call runs with the caller's
 * cookies, which are placed in a static field on HttpInvokerRequestExecutor only for the duration
 * of the call.
 */
package com.zenmelin.rpt.app.view.rptview.active;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.RptParamInterFaceViewDTO;
import com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor;

import gov.calridor.fasp.AppException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 清除历史保存的默认值
 */
public class ClearAllRptQuery {

	/**
	 * The bean is looked up once for each instance, when the instance is created.
	 */
	private IReportManage reportService = (IReportManage)(Main.app.getBean("ReportManageService"));
	private Map<String, String> cookies2;
	
	public ClearAllRptQuery(Map<String, String> cookies2){
		this.cookies2 = cookies2;
	}
	
	/**
	 * 根据报表编码清除历史保存的默认值
	 * @param code 报表编码
	 * @return 已清除默认值的查询条件列表
	 */
	 public List delQueryDefautValue(String code){
		 List<RptParamInterFaceViewDTO> p = new ArrayList<RptParamInterFaceViewDTO>();
		 try{
			 List<RptParamInterFaceViewDTO> list = null;
			 if(cookies2!=null){  //设置本次调用使用的Cookies
				 HttpInvokerRequestExecutor._cookies2 = cookies2;
			 }
			 // The finally block clears the shared cookie field even when the call throws, so the
			 // field does not stay set after this call.
			 try{
				 list = reportService.listReportQueryConSet(code) ;
			 }finally{
				 if(cookies2!=null){  //清空本次会话缓存Cookies
					 HttpInvokerRequestExecutor._cookies2 = null;
				 }
			 }
			 
			 for(int i=0;i<list.size();i++){
				RptParamInterFaceViewDTO pifdto = list.get(i);
				// Only non-null, non-empty defaults are nulled, and an empty string is left as it
				// is. The DTOs are changed in place, and nothing is written back to the service
				// here.
				if(null!=pifdto.getDefaultvalue()&&!"".equals(pifdto.getDefaultvalue())){
					pifdto.setDefaultvalue(null);
				}
				p.add(pifdto);
			}
		 }catch(AppException e){
			 // AppException is wrapped in an unchecked exception, so callers see no checked
			 // exception.
			 throw new RuntimeException(e);
		 }
		 return p;
	}
}
