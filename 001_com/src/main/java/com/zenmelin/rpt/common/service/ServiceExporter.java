/*
 * Exposes a service as a Spring MVC controller that delegates to an HttpInvokerServiceExporterEx.
 * setService creates the delegate, and setServiceInterface and afterPropertiesSet forward to it,
 * so setService must run first. Each request logs non-serializable session attributes, validates
 * the userToken header, and stores the user's province and year in SecureUtil. It then delegates
 * only when the RemoteExporter header names HttpInvokerServiceExporter, and it always returns null
 * so no view is rendered.
 */
package com.zenmelin.rpt.common.service;

import com.zenmelin.rpt.app.ifmis.manage.InitRptUserSync;
import com.zenmelin.rpt.app.ifmis.manage.RptUserSyncDao;

import gov.calridor.fasp2.sec.syncuserinfo.SecureUtil;
import gov.calridor.fasp2.sec.syncuserinfo.UserInfo;

import java.io.Serializable;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.remoting.httpinvoker.HttpInvokerServiceExporter;
import org.springframework.remoting.support.RemoteExporter;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

/**
 * 服务引出器
 */
@SuppressWarnings("unchecked")
public class ServiceExporter extends RemoteExporter implements Controller,
		InitializingBean {

	// 压缩传输方式
	public static final String HTTPINVOKER_COMPRESS = "1";
	public static final String HTTPINVOKER_GZIPHEADER = "gzip";

	// 选用的引出器类型
	public static final String REMOTE_EXPORTER = "RemoteExporter";
	// 用户标记
	public static final String USER_TOKEN = "userToken";

	public static final String HTTP_INVOKER_SERVICE_EXPORTER = "HttpInvokerServiceExporter";

	/**
	 * Null until setService runs.
	 */
	HttpInvokerServiceExporter httpInvoker;

	public ServiceExporter() {

	}

	@Override
	public void setService(Object service) {
		super.setService(service);
		// Each call replaces the delegate with a new one.
		httpInvoker = new HttpInvokerServiceExporterEx();
		httpInvoker.setService(service);
	}

	@Override
	public void setServiceInterface(Class serviceInterface) {
		super.setServiceInterface(serviceInterface);
		httpInvoker.setServiceInterface(serviceInterface);
	}

	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		 // 检查会话中未实现序列化的属性
		 HttpSession s = request.getSession();
		 // Non-serializable attributes are only printed, not removed.
		 Enumeration attrNames=s.getAttributeNames();
		 if( null != attrNames ){
		     while(attrNames.hasMoreElements()){
		         Object o=s.getAttribute(attrNames.nextElement().toString());
		         if( !( o instanceof Serializable)){
                     System.out.println("未实现序列化："+o.getClass().getName());
		         }
		     }
		 }

		// 选用引出器类型
		String remoteExporter = request.getHeader(REMOTE_EXPORTER);
		// The token is checked before the exporter header, so an invalid token throws even when no
		// delegation would happen.
		String ut = request.getHeader(USER_TOKEN);
        InitRptUserSync userSync = new RptUserSyncDao();
        UserInfo user = userSync.getUser(ut);
		if(user == null || user.getUser() == null) {
			throw new Exception("报表用户令牌无效，请重新登录系统！");
		}
		
		// User context is set before delegating so the invoked service sees this request's
		// province and year.
		userSync.setUser(ut);
		SecureUtil.setUserProvince(user.getUser().getProvince());
		SecureUtil.setUserYear(user.getUser().getYear());
		// Any other header value writes nothing to the response.
		if (HTTP_INVOKER_SERVICE_EXPORTER.equalsIgnoreCase(remoteExporter)) {
			httpInvoker.handleRequest(request, response);
		}

		return null;
	}

	public void afterPropertiesSet() throws Exception {

		httpInvoker.afterPropertiesSet();
	}

}
