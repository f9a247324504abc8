/*
 * Backs the report settings page: index puts the report-type tree into the request,
 * getReportsByType lists one type's reports, and saveReports applies a grid's edits and returns
 * the refreshed list. saveReports handles updates, removals and additions in that order,
 * converting each row map to an LtReportDTO through loadReportDTO and stringConvert. translateType
 * and translateCreater build code-to-name arrays from the types and the users. Every method reads
 * through the shared reportManage service.
 */
package com.zenmelin.rpt.common.page;

import com.zenmelin.framework.annotation.PageComponent;
import com.zenmelin.framework.annotation.PageConsole;
import com.zenmelin.framework.annotation.PageTemplate;
import com.zenmelin.framework.daosupport.RecordSet;
import gov.calridor.fasp.AppException;
import com.zenmelin.framework.server.AbstractPageService;
import com.zenmelin.framework.util.ServiceFactory;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;

import gov.calridor.fasp2.ca.user.dto.UserDTO;
import gov.calridor.fasp2.sec.syncuserinfo.SecureUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReportSetIndexPage extends AbstractPageService {

	/**
	 * Looked up once when the page object is created and shared by all methods below.
	 */
	private IReportManage reportManage = (IReportManage) ServiceFactory.getBean("ifmis.report.ReportManageService");	
	
	@PageConsole(	url = "/fasp/reportset/index", 
					page = "/rpt/rptset_index.jsp",
					appid="fasp",
					jslib="/rpt/js/rptset_template.js",
					pageTempltate=@PageTemplate(funcShow="Ext.lt.template.drawDivTemplate"),					
					component={
								@PageComponent(id="reporttypetree",region="lefttreediv",serviceid="buslefttree"),
								@PageComponent(id="toolbutton",region="buttontooldiv",serviceid="toolbutton"),									
								@PageComponent(id="uidatatable",region="tablediv",serviceid="uidatatable",config="{title:'报表设置',edit:true,radio:true}")									
							  }
					)
	public Map index(HttpServletRequest request, HttpServletResponse response, Map model) throws Exception {
		//取得要传递的tree的数据
		Map treeleftconfig = new HashMap();
		List reportTypeList = showReportTypeTree();
		treeleftconfig.put("datas", reportTypeList);
		// The tree data goes on the request attribute "leftconfig", not into the returned model.
		request.setAttribute("leftconfig", treeleftconfig);
		return model;
	}
	
	/**
	 * 报表类别树数据转换
	 */
	public List showReportTypeTree(){
		
		List typeList = reportManage.getAllRpttypeByEngine(2);
		List nodelist = new ArrayList();
		Map node = new HashMap();
	    // Root node; every type node below names this guid as its superguid, so the tree has two
	    // levels.
	    node.put("guid", "0000000000");
		node.put("name", "报表类别");
		node.put("superguid", "0");
		node.put("code", null);
		node.put("levelno", 1);
		nodelist.add(node);
		for(int i=0; i < typeList.size(); i++){
		    Map typeDTO = (Map)typeList.get(i);
			node = new HashMap();
		    node.put("guid", typeDTO.get("reporttypeid").toString());
			node.put("name", typeDTO.get("reporttypename").toString());
			node.put("superguid", "0000000000");
			node.put("code", typeDTO.get("reporttypeid").toString());
			node.put("levelno", 2);
			node.put("isleaf", 1);
			nodelist.add(node);
		}
		return nodelist;
	}
	
	/**
	 * 根据报表类别查询报表
	 */
	public List getReportsByType(HashMap paramMap) throws Exception{
		String typeid = (String)paramMap.get("type");
		Integer flag = new Integer(2);
		List rptList = reportManage.getAllRptByTypeid(typeid, flag);
		RecordSet rptRS = new RecordSet();
		// A null or empty result gives an empty RecordSet rather than null.
		if(rptList != null && rptList.size() > 0){
			rptRS.addAll(rptList);
		}
		return rptRS;
	}
		
	/**
	 * 报表保存
	 */
	public Map saveReports(HashMap paramMap) throws Exception{
		
		Map returnMap = new HashMap();
		//保存修改的
		List updateList = (List)paramMap.get("update");
		// The "update", "remove" and "add" lists must all be present, even if empty, because
		// size() is called on each.
		if(updateList.size() > 0){
			List updatebeanlist = new ArrayList();
			for(int i=0; i < updateList.size(); i++){
				// Updated rows arrive wrapped under "nowData", while removed and added rows are
				// the row maps themselves.
				Map map = (Map)((Map)updateList.get(i)).get("nowData");
				LtReportDTO tabledto = loadReportDTO(map);
				updatebeanlist.add(tabledto);
			}
			reportManage.updateReport(updatebeanlist, null);
		}
		
		
		//删除报表
		List removeList = (List)paramMap.get("remove");
		if(removeList.size() > 0){
			List deletetablebeanlist = new ArrayList();
			for(int i=0; i < removeList.size(); i++){
				Map map = (Map)removeList.get(i);
				LtReportDTO dto = loadReportDTO(map);
				deletetablebeanlist.add(dto);
			}
			reportManage.deleteJasperRpt(deletetablebeanlist);
		}
		
		//添加报表
		List addList = (List)paramMap.get("add");
		if(addList.size() > 0){
			List createbeanlist = new ArrayList();
			// The current user is fetched once, and only when there are rows to add.
			UserDTO currentUser = SecureUtil.getCurrentUser();
			for(int i=0; i < addList.size(); i++){
				Map addMap = (Map)addList.get(i);
				// Each added row map is changed in place: its creator becomes the current user's
				// guid, its type becomes the saved "type", and its reportid becomes "0".
				addMap.put("creater", currentUser.getGuid());
				addMap.put("reporttypeid", paramMap.get("type").toString());
				addMap.put("reportid", "0");
				LtReportDTO rptDTO = loadReportDTO(addMap);
				createbeanlist.add(rptDTO);
			}
			reportManage.createJasperRpt(createbeanlist);				
		}
		
		returnMap.put("issuccess", true);			
		// Re-reads the reports of the same "type" after the save, so the grid can show the stored
		// state.
		List newReports = getReportsByType(paramMap);
		returnMap.put("newreports", newReports);

		return returnMap;
	}
		
	/**
	 * 从返回的数据对象中取数据，对LtReportDTO数据进行赋值
	 */
	public LtReportDTO loadReportDTO(Map dtoMap){
		LtReportDTO dto = new LtReportDTO();
		dto.setReportspec(stringConvert(dtoMap,"reportspec",""));
		dto.setReportcode(stringConvert(dtoMap,"reportcode",""));
		// Missing or empty numeric fields become "0" and parse to 0; non-numeric text makes
		// Integer.parseInt throw NumberFormatException.
		dto.setReporttypeid(Integer.parseInt(stringConvert(dtoMap,"reporttypeid","int")));
		dto.setCreater(stringConvert(dtoMap,"creater",""));
		dto.setReportid(Integer.parseInt(stringConvert(dtoMap,"reportid","int")));

		return dto;
	}
	
	/*
	 * 转换数组补充名称
	 */
	public String[][] translateType() {
		List reportTypeList = reportManage.getAllRpttypeByEngine(2);
		
		// Each row has three slots, but only the code (index 0) and the name (index 1) are filled.
		String[][] origins = new String[reportTypeList.size()][3];
		for(int i=0; i < reportTypeList.size(); i++){
			Map typeDTO = (Map)reportTypeList.get(i);
			origins[i][0] = typeDTO.get("reporttypeid").toString();
			origins[i][1] = typeDTO.get("reporttypename").toString();
		}
		return origins;
	}
	
	public String[][] translateCreater() throws AppException {
		List userList = reportManage.findAllUsers();
		
		String[][] origins = new String[userList.size()][3];
		for(int i=0; i < userList.size(); i++){
			UserDTO userDTO = (UserDTO)userList.get(i);
			origins[i][0] = userDTO.getGuid();
			origins[i][1] = userDTO.getName();
		}
		return origins;
	}

	
	/**
	 * 页面设置取数
	 */
	public String stringConvert(Map dtoMap, String propname, String sort){
		String returnvalue = null;
		// A non-empty value is returned as its string. Otherwise sort "int" gives "0" and any
		// other sort gives null; for example, a missing reportcode read with a non-"int" sort
		// yields null.
		if( dtoMap.get(propname) != null && !"".equals(dtoMap.get(propname).toString()))
			returnvalue = dtoMap.get(propname).toString();
		else if("int".equals(sort))
			returnvalue = "0";
		return returnvalue;
	}

	
}
