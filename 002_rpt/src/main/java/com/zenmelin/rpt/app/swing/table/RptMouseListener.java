/*
 * Handles double clicks on report grid rows, turning the clicked row's data into a browser link or
 * a drill-through to another report. Every click first looks up highlight link definitions.
 * Outside open model "10", it disables the grid while such links exist; only double clicks go
 * further. In link mode the first link's URL template is filled with the row value, and the result
 * is opened through getUrl's login address. In new-report mode, rows of a dataset with VCHNO and
 * MONTH columns open their voucher. Other rows go to openReport, which saves the row and its
 * parent groups as default parameters of a target report and opens it.
 */
package com.zenmelin.rpt.app.swing.table;

import com.zenmelin.rpt.acctetc.rm.bpo.IAccountBookManageBPO;
import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.DataSetReportProDTO;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceDTO;
import com.zenmelin.rpt.app.util.Util;
import com.zenmelin.rpt.fm.rpt.rptdefaultvalue.LtRptParamsDefaultDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.bpo.IRptManagerBPO;

import gov.calridor.fasp.AppException;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jdbreport.grid.JReportGrid;
import jdbreport.util.RptAppUtil;
import jdbreport.util.RptUtil;
import jdbreport.view.ReportCellValueChange;

public class RptMouseListener extends MouseAdapter
{
	
	private static final String VCHID = "VCHID";
	private static final String VCHNO = "VCHNO";
	private static final String MONTH = "MONTH";
	private static final String REPORTID = "reportid";
	private static final String REPORTCODE = "reportcode";
	private JReportGrid jReGrid;
	private String reportId;
	/**
	 * One map per data row, indexed by row after the detailFlag offset; a map may hold its parent
	 * group map under "superObj" and a "group_flag" value.
	 */
	private List	floatList;
	private static final int LENGTHFLAG=4;
	/**
	 * Number of rows subtracted from the selected row while the grid is unlocked.
	 */
	private int detailFlag;
	private String accountYear;

	public List getFloatList()
	{
		return floatList;
	}

	public void setFloatList(List floatList)
	{
		this.floatList = floatList;
	}

	public RptMouseListener(JReportGrid jReGrid, String reportId,
			List floatList,int detailFlag,String accountYear)
	{
		this.jReGrid = jReGrid;
		this.reportId = reportId;
		this.floatList=floatList;
		this.detailFlag=detailFlag;
		this.accountYear=accountYear;
	}

	public void mouseClicked(MouseEvent e)
	{

		int curCol = 0;

		int flag = 0;
		
		// Key combines year, "HyperLink" and the report id, so link settings are kept apart per
		// year and report.
		Map linkMap = ReportCellValueChange.getHighLightMap(accountYear + "HyperLink" + reportId);
		
		if (RptAppUtil.currentOpenModel.equals("10")) {
			//打开新报表
			flag =1;
		}else{
			//原地址打开 则判断是否有高亮穿透信息
			if (linkMap != null && linkMap.size() >0 ) {
				jReGrid.setEnabled(false);
			}
		}

		// The grid state set above is applied on every click, single ones included.
		if (e.getClickCount() != 2)
		{
			return;
		}
		
		// Example: selected row 5 with detailFlag 2 on an unlocked grid gives floatList index 3.
		int curRow = jReGrid.getSelectedRow();
		if(!jReGrid.islock()){
			//非锁定状态下 行号-detailFlag 得到正确的行数 
			curRow = curRow - detailFlag;
		}
		if(floatList==null||floatList.size()==0||curRow<0||curRow>=floatList.size())
			return;
			
		if(floatList.get(curRow)==null)
		{
			return;
		}
		
		Map cellMap = (Map)floatList.get(curRow);
		String mv = "";
		String url;
		String return_url = "";
		String ipConfig = "";
		String flag_base64="";

		IReportManage reportManageService = (IReportManage) Main.app
				.getBean("ReportManageService");
		
		try
		{
			// If the service throws, both values stay "", and getUrl falls back to Application's
			// address and plain query parameters.
			ipConfig = reportManageService
					.getSystemsetValue("LTRPT_IPCONFIG");
			flag_base64=reportManageService
					.getSystemsetValue("portal_base64");
		}
		catch (AppException e3)
		{
			e3.printStackTrace();
		}
		if(flag==0)
		{
			if (linkMap == null || linkMap.size() == 0)
			{
				return;
			}
			// Only the first key of the map's key set is used. Element 2 of its list is the URL
			// template, which holds a "{!key}" placeholder.
			String key = (String) linkMap.keySet().toArray()[0];
			url = (String) ((List) linkMap.get(key)).get(2);
			jReGrid.setEnabled(true);
			if (cellMap.get(key) != null)
			{
				mv = cellMap.get(key).toString();
			}
			return_url = url;
			openLink(key, return_url, mv,ipConfig,flag_base64);
		}
		else
		{

			List dataSetReportPros = new ArrayList();
			try
			{
				dataSetReportPros = reportManageService
						.getDataSetReportProByReportId(reportId);
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
				return;
			}
			List cellIds = new ArrayList();
			for (int i = 0; i < dataSetReportPros.size(); i++)
			{
				DataSetReportProDTO dro = (DataSetReportProDTO) dataSetReportPros
						.get(i);
				cellIds.add(dro.getColumncode());
			}

			if(cellIds.contains(VCHNO)&&cellIds.contains(MONTH))
			{
				List acctmContainer=null;
							
				// Concatenating with "" turns a missing value into "null", which the check below
				// treats like an empty voucher number.
				String temp_1=cellMap.get(MONTH)+"";
				String temp_2=cellMap.get(VCHNO)+"";
				String temp_3=cellMap.get("group_flag")+"";
				
				if("null".equals(temp_2)||"".equals(temp_2)||"group_c_m".equals(temp_3)){
					return;
				}
			
				// Single quotes in the voucher number are doubled; the month and Application
				// values are appended as they are.
				String filter2 = " and t.acctsystype=" + Application.acctsystype
						+ " and t.hsagency=" + Application.hsagency
						+ " and t.term=" + temp_1
						+ " and to_number(t.vchno)=to_number('"+temp_2.replace("'", "''")+"')";
				 acctmContainer=reportManageService.findVch(filter2);
				
					if(acctmContainer.size()==0){
						return;
					}
				 // The template ends with "{!VCHID}"; the voucher id, read from the first match
				 // under the lowercase key "vchid", replaces it in getUrl.
				 url = this.getVchUrl(VCHID);
				 Map vMap=(Map)acctmContainer.get(0);
					return_url=url;
					 mv = vMap.get(VCHID.toLowerCase())+"";
					openLink(VCHID, return_url, mv,ipConfig,flag_base64);
			}
			else
			{
				openReport(curRow);
			}
			
		}
	}
	/**
	 * Re-enables the grid whether or not the launch succeeds.
	 */
	private void openLink(String key, String return_url, String mv,String ipConfig,String flag_base64)
	{
		String url = getUrl(key, return_url, mv,ipConfig,flag_base64,accountYear);
		try {
			// Double quotes are percent-encoded as %22 before the URL is passed as one argument to
			// explorer.exe.
			Runtime.getRuntime().exec(new String[] { "explorer.exe", url.replace("\"", "%22") });
			jReGrid.setEnabled(true);
		} catch (IOException e) {
			jReGrid.setEnabled(true);
			e.printStackTrace();
		}
	}
	public static String getUrl(String key, String return_url, String mv,String ipConfig,String flag_base64,String accountYear)
	{
		String url = return_url.replace("{!" + key + "}", mv);
		StringBuffer sbUrl = new StringBuffer();
		// A blank or null ipConfig falls back to Application's scheme, host and port.
		if (null != ipConfig && !ipConfig.equals(""))
		{
			sbUrl.append(ipConfig);
		}
		else
		{
			sbUrl.append(Application.http);
			sbUrl.append(Application.ip);
			sbUrl.append(":");
			sbUrl.append(Application.port);
		}
		sbUrl.append("/login.do");
		String userName = Application.usercode;
		String passWord = Application.password;
		StringBuffer  param=new StringBuffer();
		// Only the exact value "1" selects the single Base64 "v" parameter. That parameter holds
		// the unencoded "username=...&password=..." text.
		if(null != flag_base64 && !flag_base64.equals("")
				&& flag_base64.equals("1")){
			String s="username="+userName+"&password="+passWord;
			param.append("?v=");
			String v=getBASE64(s);
			param.append(v);
		}else{
			param.append("?username=");
			param.append(URLEncoder.encode(userName));
			param.append("&password=");
			param.append(URLEncoder.encode(passWord));
		}
		//设置年度
		if(null != accountYear && !accountYear.equals(""))
		{
			param.append("&year=");
			param.append(URLEncoder.encode(accountYear));
		}
		else
		{
			param.append("&year=");
			param.append(URLEncoder.encode(Application.year));
		}
		param.append("&url=");
		// The target URL is appended without encoding, so its own query parameters follow the
		// login ones.
		param.append(url);
		sbUrl.append(param.toString());
		return sbUrl.toString();
	}

	/**
	 * Starts from a default voucher path and replaces it with the "vals" of the first config row,
	 * if any. On AppException it returns the default without the query part. Otherwise it appends
	 * acctsystype and a "{!vchId}" placeholder.
	 */
	public static String getVchUrl(String vchId)
	{
		IAccountBookManageBPO allSetMangeService = (IAccountBookManageBPO) Main.app
			.getBean("/RPT/ACCTETC/AccountBookService");
		Map params = new HashMap();
		params.put("type", "vchurl");
		params.put("isbudget",Util.getIsBudget(Application.acctsystype));
		String ret="/cal/vchdeal/showautovch.do";
		List reportConfig;
		try
		{
			reportConfig = allSetMangeService.findReportGenConfig(params);
		}
		catch (AppException e)
		{
			e.printStackTrace();
			return ret;
		}
		
		if (reportConfig.size() > 0)
		{
			Map map = (Map) reportConfig.get(0);
			// A row without "vals" yields the text "null".
			ret = map.get("vals") + "";
		}
		
		ret += "?acctsystype=" + Application.acctsystype + "&vchid=" +"{!"+vchId+"}";
		return ret;
	}
	
	/**
	 * 打开报表
	 */
	void openReport(int row){
		//用于维护map中存放的数据集筛选的值
		Map<String,LtRptParamsDefaultDTO> ltRptParamsDefaultDTOMap = null;
		// Finds the drill target: a report on the same data source, with engine 1, whose
		// reportcode equals the data source code. The lookups before the try are not caught here.
		IReportManage reportManageService = (IReportManage) Main.app.getBean("ReportManageService");
		Integer datasourceid = reportManageService.getDataSourceIdByRptId(Integer.parseInt(reportId));
		DataSourceDTO dataSourceDTO1 = (DataSourceDTO) reportManageService.findDataSourceByFilter(" and DATASOURCEID="+datasourceid).get(0);
		String reportcode = dataSourceDTO1.getCode();
		//当前报表要贯通的目标报表
		String throughRptIds = " and r.DATASOURCEID="+datasourceid +" and m.engine=1 and m.reportcode='"+reportcode.replace("'", "''")+"'";
		
		try{
			List<HashMap> cublist = reportManageService.findRptDsRlByFilter(" and m.reportid="+reportId);
			// Returns when the current report's own code already matches, so a report never drills
			// into itself.
			if(cublist!= null && cublist.size() > 0 && reportcode.equalsIgnoreCase((String) cublist.get(0).get(REPORTCODE))){
				//当前报表即穿透目标报表时不处理
				return;
			}
			
			List containerDest = reportManageService.findRptDsRlByFilter(throughRptIds);
			if(containerDest != null && containerDest.size() > 0){
				String destReportId = (String) ((HashMap) containerDest.get(0)).get(REPORTID);
				if(destReportId != null){
					//当前行
					int datarow =  row ;
					// This local shadows the field; this.reportId below still names the source
					// report.
					int reportId = Integer.parseInt(destReportId);
					//初始化要穿透的报表默认值
					IRptManagerBPO rptManagerBPOService = (IRptManagerBPO) Main.app.getBean("/RPT/RPTManagerService");
					// The source report's saved defaults for the current user are copied and
					// retargeted at the destination report.
					List<LtRptParamsDefaultDTO> dtos = rptManagerBPOService.findRptParamsDefault(Integer.parseInt(this.reportId), Application.user.getUserid());
					for(int i=0;i<dtos.size();i++){
						//设置穿透的目标报表默认值
						dtos.get(i).setReportid(reportId);
					}
					//从双击行开始一直到最顶部组
					//将所有从起始组到最顶部组的字段表名与行列的名称的信息
					Map cellMap = (Map) floatList.get(datarow);
					//所有的字段全部放置到ltRptParamsDefaultDTOMap
					ltRptParamsDefaultDTOMap = new HashMap<String,LtRptParamsDefaultDTO>();
					//初始化ltRptParamsDefaultDTOMap
					putData(cellMap,reportId,ltRptParamsDefaultDTOMap,true);
					// Climbs parent groups through "superObj". A parent without group_flag is
					// skipped but the climb goes on. The "group_c_m" group ends it without adding
					// its fields.
					while(cellMap.get("superObj") != null){
						cellMap = (Map)cellMap.get("superObj");
						String group_flag = (String)cellMap.get("group_flag");
						if(group_flag == null){
							continue;
						}
						group_flag = group_flag.replace("group_c_", "");
						if(group_flag.equals("m")){
							//最顶层组 解析到此结束
							break;
						}else{
							//获取上级组的信息.
							putData(cellMap,reportId,ltRptParamsDefaultDTOMap,false);
						}
					}
					// Row-derived entries are appended after the copied defaults, and the whole
					// list is saved for the target report and user.
					dtos.addAll(ltRptParamsDefaultDTOMap.values());
					rptManagerBPOService.updateParamsDefault(reportId, Application.user.getUserid(), dtos);
					// Both flags are keyed by year plus target id and are set before the report
					// opens.
					RptUtil.getIsDefaultSearchMap().put(Application.year+destReportId+"dbclick", true);
					//直接进入浏览界面
					RptUtil.getIsDefaultSearchMap().put(Application.year+destReportId+"direct", true);
					Main.openReportBsViewByReportid(destReportId + "", null);					
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Turns a row map into filter parameters keyed by name. Only keys containing "_id" qualify,
	 * and keys containing AMT, "null", "superObj" or "group_flag" are skipped. Values containing
	 * "&&&" are skipped too.
	 */
	private void putData(Map cellMap ,int reportId,Map<String,LtRptParamsDefaultDTO> ltRptParamsDefaultDTOMap,boolean isBegin){
		Set data = cellMap.entrySet();
		//rowvalue 代表上级组数据
		Object rowvalue = cellMap.get("superObj");
		String keyStr = null;
		//keyStr包含_id的代表数据集筛选字段
		String constatStr = "_id";
		
		boolean isTop = false;
		if(rowvalue==null){
			isTop = true;
		}
		String amt="AMT";
		for (Iterator it = data.iterator(); it.hasNext();){
			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();
			Object value = entry.getValue();
			if(key == null){
				continue;
			}
			if(key.contains(amt)){
				continue;
			}
			if(key.contains("null")){
				continue;
			}
			if(key.contains("superObj")){
				continue;
			}
			if(key.contains("group_flag")){
				continue;
			}
			//过滤包含&&&的值
			String valStr=value+"";
			if(valStr.contains("&&&")){
				continue;
			}
			LtRptParamsDefaultDTO dro = new LtRptParamsDefaultDTO();
			dro.setReportid(reportId);
			dro.setUserid(Application.user.getUserid());
			dro.setParametertype("1");
			keyStr = key+"";
			if(!keyStr.contains(constatStr)){
				continue;
			}
			// Every "_id" is removed and the text is cut at the first '#'. Example: "dept_id#2"
			// gives parameter "dept".
			String []parameterName=keyStr.replace(constatStr, "").split("#");
			dro.setParametername(parameterName[0]);
			// A null value is stored as the text "null".
			dro.setMvalue(value+"");
			//起始组中与参数名完全对应的字段覆盖已有值,其余字段仅在map中不存在时添加.
			if(isBegin){
				if((key+"").equals(parameterName[0]+constatStr)){
					//直接添加 实体或重复key值.
					ltRptParamsDefaultDTOMap.put(parameterName[0], dro);
				}else{
					if(!ltRptParamsDefaultDTOMap.keySet().contains(parameterName[0])){
						//重复的key只添加一次.
						ltRptParamsDefaultDTOMap.put(parameterName[0], dro);
					}
				}
				continue;
			}else{
				if(!ltRptParamsDefaultDTOMap.keySet().contains(parameterName[0])){
					//重复的key只添加一次.
					ltRptParamsDefaultDTOMap.put(parameterName[0], dro);
				}
				continue;
			}
		}
	}
	/**
	 * Encodes with the platform default charset from getBytes(); null gives "".
	 */
	private static String getBASE64(String s) {
		if (s == null)
			return "";
		return java.util.Base64.getEncoder().encodeToString(s.getBytes());
	}
	
}
