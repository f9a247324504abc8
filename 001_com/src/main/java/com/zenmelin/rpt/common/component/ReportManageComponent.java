/*
 * Supplies the report-management menu component: loadComponent fills the page model with a fixed
 * list of four entries, each a map holding a display name and a /zenmelin/report link, the links
 * differing only in openModel (8, 5, 6, 7 in list order), stored under "datas" next to a "name"
 * key.
 */
package com.zenmelin.rpt.common.component;

import com.zenmelin.framework.annotation.PageComponent;
import com.zenmelin.framework.component.AbstractComponentService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @describe :动态组件左侧菜单
 */
@PageComponent(serviceid = "reportmanagecomponent", viewid = "reportmanagecomponent", jsLib = "/rpt/js/rpt_template.js", jsObjectName = "Ext.lt.portal.rptManage.managemenu")
public class ReportManageComponent extends AbstractComponentService {
	
	/**
	 * 加载报表管理菜单组件
	 * @param request
	 * @param response
	 * @param model
	 * @return
	 */
	public Map loadComponent(HttpServletRequest request, HttpServletResponse response, Map model)throws Exception {
		List menuList = new ArrayList();
		
		Map menuItem = new HashMap();
		menuItem.put("name", "报表管理");
		menuItem.put("url", "/zenmelin/report?openModel=8");
		menuList.add(menuItem);
		
		// A new map is needed for each entry; reusing the previous one would overwrite its name
		// and url and leave the list holding the same map four times.
		menuItem = new HashMap();
		menuItem.put("name", "数据源管理");
		menuItem.put("url", "/zenmelin/report?openModel=5");
		menuList.add(menuItem);
		
		menuItem = new HashMap();
		menuItem.put("name", "报表定义");
		menuItem.put("url", "/zenmelin/report?openModel=6");
		menuList.add(menuItem);
		
		menuItem = new HashMap();
		menuItem.put("name", "报表查看");
		menuItem.put("url", "/zenmelin/report?openModel=7");
		menuList.add(menuItem);
		
		model.put("datas", menuList);
		model.put("name", "");	
		
		return model;
	}
	
}
