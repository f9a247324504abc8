/*
 * Registers the report home page at /fasp/report/index, rendered by rpt_index.jsp. Its two
 * component slots load by serviceid, the query menu into itemlistdiv and the management menu into
 * detailmenudiv, matching the serviceids declared on ReportQueryComponent and
 * ReportManageComponent.
 */
package com.zenmelin.rpt.common.page;

import com.zenmelin.framework.annotation.PageComponent;
import com.zenmelin.framework.annotation.PageConsole;
import com.zenmelin.framework.annotation.PageTemplate;
import com.zenmelin.framework.server.AbstractPageService;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReportIndexPage extends AbstractPageService {


	@PageConsole(	url = "/fasp/report/index", 
					page = "/rpt/rpt_index.jsp",
					appid="fasp",
					pageTempltate=@PageTemplate(funcShow="Ext.lt.template.portalDivTemplate"),
					component={
								@PageComponent(id="reportquerycomponent",region="itemlistdiv",serviceid="reportquerycomponent"),
								@PageComponent(id="reportmanagecomponent",region="detailmenudiv",serviceid="reportmanagecomponent")
							  }
					)
	public Map index(HttpServletRequest request, HttpServletResponse response, Map model) throws Exception {
		// All content comes from the components, so the model passes through unchanged.
		return model;
	}
}
