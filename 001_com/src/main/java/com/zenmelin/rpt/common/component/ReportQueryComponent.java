/*
 * Builds the report-query menu as a two-level tree. loadComponent asks the report manager for the
 * report types with their reports (argument -1). It turns each type map into a menu node whose
 * child list holds one {name, rptid} entry per report, taken from the LtReportDTO's reportspec and
 * reportid. The nodes go into the model under "datas". getPendingBeanByMenu resolves a menu to its
 * system's pending-task service by bean name and returns that service's task list, or null when no
 * service is found.
 */
package com.zenmelin.rpt.common.component;

import com.zenmelin.businessframework.common.pendingtask.IPendingtask;
import com.zenmelin.businessframework.common.pendingtask.PendingTaskDTO;
import com.zenmelin.framework.annotation.PageComponent;
import com.zenmelin.framework.component.AbstractComponentService;
import gov.calridor.fasp.AppException;
import com.zenmelin.framework.util.ServiceFactory;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;

import gov.calridor.fasp2.ca.menu.MenuDTO;
import gov.calridor.fasp2.ca.menu.service.IMenuService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @describe :动态组件左侧菜单
 */
@PageComponent(serviceid = "reportquerycomponent", viewid = "reportquerycomponent", jsLib = "/rpt/js/rpt_template.js", jsObjectName = "Ext.lt.portal.rptManage.querymenu")
public class ReportQueryComponent extends AbstractComponentService {
	
		
	/**
	 * Resolved from ServiceFactory once, when the component instance is created.
	 */
	private IReportManage reportManage = (IReportManage) ServiceFactory.getBean("ifmis.report.ReportManageService");
	
	public Map loadComponent(HttpServletRequest request, HttpServletResponse response, Map model)throws Exception {
	   List typeCounts = reportManage.getAllRpttypeAndRptByEngine(-1);
	   List datas = new ArrayList();
	   for(int i=0; i < typeCounts.size(); i++){
		   Map typeCountInfo = (Map)typeCounts.get(i);
		   Map parentmenu = new HashMap();
		   Map typeInfo = new HashMap();
		   parentmenu.put("name", typeCountInfo.get("rpttype"));
		   typeInfo.put("parentmenu", parentmenu);
		   typeInfo.put("name", typeCountInfo.get("rpttype"));
		   List child = (List)typeCountInfo.get("rpt");
		   List rptInfo = new ArrayList();
		   // A type with no report list still becomes a node, with an empty child list.
		   if(null != child){
			   for(int j=0;j < child.size();j++){
				   LtReportDTO childInfo = (LtReportDTO)child.get(j);
				   Map rptInfo2 = new HashMap();
				   rptInfo2.put("name", childInfo.getReportspec());
				   rptInfo2.put("rptid", childInfo.getReportid());
				   rptInfo.add(rptInfo2);
			   }
		   }
		   typeInfo.put("child", rptInfo);
		   datas.add(typeInfo);
	   }
	   model.put("datas", datas);
	   model.put("name", "");
		
	   return model;
	}

	/**
	 * 根据菜单取得所属系统的待办任务
	 */
	private List<PendingTaskDTO> getPendingBeanByMenu(String menuId) throws AppException{
		
		IMenuService menuService = (IMenuService) ServiceFactory.getBean("fasp2.ca.menu.service");
		
		// An unknown menu id yields an empty MenuDTO, so the bean name below is still built from
		// its appid.
		MenuDTO menuDTO = menuService.find(menuId) == null ? new MenuDTO() : menuService.find(menuId);
		
		// For an appid of "xyz" this looks up the bean "fasp2.xyz.pedingtask".
		String beanName = "fasp2."+menuDTO.getAppid()+".pedingtask";
		IPendingtask pendingtaskbs = null;
		
		// A failed lookup is printed and swallowed, leaving pendingtaskbs null so the method
		// returns null.
		try {
			pendingtaskbs = ((IPendingtask) ServiceFactory.getBean(beanName));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(pendingtaskbs!=null)
			return pendingtaskbs.getPendingTaskForSystem();
		else
			return null;		
	}
}
