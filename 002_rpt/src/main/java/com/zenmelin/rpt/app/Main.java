/*
 * Starts the report tool from launcher arguments, logs the user in, and opens a stored report
 * template in a designer window or a viewer. main reads the arguments, loads the bean contexts and
 * logs in; in open mode "0" it calls openReportDesignerByReportid. That method fetches the report
 * DTO, decodes its base64 template to a .jdbr file, opens it in a TemplateEditor, pads empty
 * grids, sets toolbar state and adds default query parameters. openReport turns the open
 * template's grid into a Table of TableCells, attaches the first data set and a filter clause, and
 * has the generate service fill the grid. The methods share static state (reportId, parameterMap,
 * queryParas, bkCellsMap), so setReportId has to run before openReport or DataFilterAction reads
 * reportId.
 */
package com.zenmelin.rpt.app;

import and.actions.RptBaseFunction;
import and.actions.RptLog;
import and.properties.Resources;

import com.zenmelin.rpt.app.ifmis.generate.IReportGenerate;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.ParametersDTO;
import com.zenmelin.rpt.app.ifmis.manage.function.IRptManage;
import com.zenmelin.rpt.app.util.FileUtil;
import com.zenmelin.rpt.app.util.Util;
import com.zenmelin.rpt.app.view.ReportParaDef;
import com.zenmelin.rpt.app.view.ReportQueryConSet;
import com.zenmelin.rpt.app.view.TemplateEditor;
import com.zenmelin.rpt.app.view.rptview.ReportAdvSearchSet;
import com.zenmelin.rpt.app.view.rptview.SetDefaultQueryParameter;
import com.zenmelin.rpt.app.view.rptview.multisheet.MultisheetReportHelper;
import com.zenmelin.rpt.dto.DataSetField;
import com.zenmelin.rpt.dto.ReportDataSet;
import com.zenmelin.rpt.dto.ReportTemplet;
import com.zenmelin.rpt.dto.Table;
import com.zenmelin.rpt.dto.TableCell;
import com.zenmelin.rpt.fm.rpt.rptmanager.bpo.IRptManagerBPO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParamInterFaceDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.ca.user.UserDTO;
import gov.calridor.fasp.sec.datasource.IDatasourceService;
import gov.calridor.fasp.sec.user.bpo.IUserIdentityService;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JToolBar;

import jdbreport.design.grid.TemplateGrid;
import jdbreport.design.view.TemplatePane;
import jdbreport.grid.JReportGrid;
import jdbreport.grid.ReportAction;
import jdbreport.model.JReportModel;
import jdbreport.util.RptAppUtil;
import jdbreport.util.RptUtil;
import jdbreport.view.ReportCellValueChange;
import jdbreport.view.ReportPane;
import jdbreport.view.ReportVisibleAttributeSet;

/**
 * 主类
 * 
 */
public class Main {
	/**
	 * Open-mode value compared with Application.openModel and RptAppUtil.currentOpenModel. In this
	 * mode the designer sets the DPBB flag on the model, pads grids to ADDROWSNUMBER rows and adds
	 * the TERM query parameter.
	 */
	private static final String DPBB = "60";//独盘本版
	/**
	 * Passed to setDpbbFlag on report model 0 when the designer opens in mode DPBB.
	 */
	private static final int DPBBFLAG = 1;//独盘本版条件
	/**
	 * Shared holder used for every getBean lookup and for pubParam; nested action classes reach it
	 * as Main.app.
	 */
	public static Application app = new Application();
	/**
	 * 格子原始数据备份
	 */
	public static HashMap bkCellsMap = new HashMap();
	/**
	 * Set to true by openReport before generation and passed to generateReport and
	 * transferFloatDatas; nothing in this class sets it back to false.
	 */
	private static boolean isEditUI=false;
	/**
	 * Current report id as text, written by setReportId on every open and refresh path.
	 * openReport, DataFilterAction and the designer's close listener read it, and each of them
	 * applies Integer.valueOf, so it has to hold a number by then.
	 */
	private static String reportId;
	/**
	 * Passed as proflag to ReportAdvSearchSet when the data filter dialog opens.
	 */
	public static int powerMenuid = 0;//菜单调用，默认为0
	/**
	 * Filled by callers before openReport; openReport adds CURRENTUSER when it is missing and
	 * clears the map after a successful fill, so its values last for one query.
	 */
	public static HashMap parameterMap = new HashMap();
	/**
	 * Cleared together with parameterMap at the end of each successful openReport.
	 */
	public static HashMap queryParas = new HashMap();
	public static String bdgValue = "";
	/**
	 * Target row count in mode DPBB. An empty template gets this many addRows(1,4,4) calls, and a
	 * shorter one is topped up to this count when the designer opens.
	 */
	private static final int ADDROWSNUMBER = 97;
	
	public static String getReportId()
	{
		return reportId;
	}
	public static void setReportId(String Id)
	{
		Main.reportId=Id;
	}
	/**
	 * 获取报表DTO
	 * @param reportId
	 */
	public static LtReportDTO getReportDTO(String reportId)
	{
		IRptManagerBPO io;
		// The service is looked up again on each call; getBean is not cached here.
		io = (IRptManagerBPO) app.getBean("/RPT/RPTManagerService");
		LtReportDTO rt = null;
		// getBigReportDTO loads the whole report DTO in one call. A non-numeric id such as "abc"
		// makes Integer.valueOf throw NumberFormatException, which ends the same way as a service
		// AppException: an error dialog, a log line and a null result.
		try{
		    //通过reportid一次性获取大表单dto数据
		    rt = io.getBigReportDTO(Integer.valueOf(reportId));
	    }catch(java.lang.NumberFormatException e)
		{
	    	JOptionPane.showMessageDialog(null,"从数据库读取模版文件异常","错误信息",JOptionPane.ERROR_MESSAGE);
	    	RptLog.OutLogInfo("Main", e.getMessage());
			return null;
		} catch (AppException e) {
			JOptionPane.showMessageDialog(null,"从数据库读取模版文件异常","错误信息",JOptionPane.ERROR_MESSAGE);
			RptLog.OutLogInfo("Main", e.getMessage());
			return null;
		}
		return rt;		
	}
	
	/**
	 * Scans the report's parameter interface list in order and returns the first entry whose
	 * toparametername equals controlcode; a null report or no match returns null.
	 */
	public static LtRptParamInterFaceDTO getRpifByCode(LtReportDTO report,String controlcode)
	{
		if (report == null) return null;
		for (int i=0;i<report.getParaminterfacelist().size();i++)
		{
			LtRptParamInterFaceDTO rpti = (LtRptParamInterFaceDTO) report.getParaminterfacelist().get(i);
			if (rpti.getToparametername().equals(controlcode))
			{
				return rpti;
			}
		}
		return null;
	}
	/**
     * 启动报表设计器(on many parameters)
     * 
     */
	 public static void main(String[] args)
	 {
		// Stays null without launcher arguments and then falls back to Application.datasource
		// below.
		String sourceId = null;
		// Report id from configuration; it is replaced by args[6] when at least eight arguments
		// arrive.
		String rid = SysConfig.getString("reportid");
		// Argument order as read here: 0 data source, 1 and 2 user info, 3 and 4 passed to
		// setServer with 5 the port, 6 the report id, 7 the open mode. With fewer than eight
		// arguments all of them are ignored.
		if( args != null && args.length >= 8){
			sourceId = args[0];
			Application.setUserInfo(args[1], args[2]);
			String serverPort = args[5];
			// The literal text "null" in any case becomes an empty string; for example a port
			// argument "NULL" gives "".
			if(serverPort != null && serverPort.equalsIgnoreCase("null"))
				serverPort = "";
			String serverName = args[6];
			if (serverName != null && serverName.equalsIgnoreCase("null"))
				serverName = "";
			// The value held in serverName becomes the report id opened below. A "null" argument
			// leaves it empty, and findReportByRepordId then returns null for "", so the designer
			// stops after showing its window.
			rid = serverName;
			Application.openModel = args[7];
			Application.setServer(args[3], args[4], serverPort);			
		}
		if(sourceId == null) 
		    sourceId = Application.datasource;

		// 初始化上下文
		 app.loadContext("bean_login.xml","bean_login.xml");
		 app.loadContext("bean.xml","bean.xml");
		 ReportApplication.initializeContext();
		 // openReport, initialToolBarState and the designer's close listener compare
		 // RptAppUtil.currentOpenModel, not Application.openModel, so the mode has to be copied
		 // here.
		 RptAppUtil.currentOpenModel = Application.openModel;
		 
		 IUserIdentityService ud = (IUserIdentityService) app.getBean("bean_login.xml","UserAuthService");
		 IDatasourceService datasource = (IDatasourceService)app.getBean("bean_login.xml","DataSourceService");
		 UserDTO user = null;
		 try
		 {
			 // If login throws, user stays null: a dialog is shown, Application.user is not set,
			 // no UserDTO goes into pubParam, and startup still continues.
			 user = ud.login(Application.usercode, Application.password,sourceId);
			 Application.user = user;
		 }
		 catch (AppException e)
		 {
			 JOptionPane.showMessageDialog(null,"用户登入报表异常","错误信息",JOptionPane.ERROR_MESSAGE);
			 RptLog.OutLogInfo("Main", e.getMessage());
			 e.printStackTrace();
		 }
		 
		 if (user != null)
		 {
			 System.out.println("登录成功,用户:" + user.getName());
			 // The logged-in UserDTO is published under the key "UserDTO".
			 app.pubParam.put("UserDTO", user);
		 }
		 // Only open mode "0" starts the designer from main; any other mode ends main after login.
		 if(Application.openModel.equals("0"))
		 {
			 openReportDesignerByReportid(rid);
			 System.out.println("===启动设计器完毕");
		 }

	}
	 /**
	  * 报表查询
	  * @param templetPane
	  * @throws SQLException
	  */
	 public static void openReport(TemplatePane templetPane) throws SQLException{
		 // Reads sheet 0 of the template pane into a Table copy and keeps each cell's style id. It
		 // then attaches the data set, field check and filter clause, generates the report and
		 // fills the grid. Any exception ends in an error dialog, and parameterMap and queryParas
		 // are then left uncleared.
		 IReportGenerate repgeneratebpo = (IReportGenerate) app.getBean("ReportGenerateService");
		 IReportManage reportManage = (IReportManage) app.getBean("ReportManageService");
		 try{
			final ReportTemplet reporttemplet = templetPane.getReporttemplet();
			
			// Only report model 0 is read; other sheets of the book are not touched.
			final JReportModel set = ((templetPane.getReportBook()).getReportModel(0));
			int cols = set.getColumnCount(); //报表总列数
		    int rows= set.getRowCount();//报表总行数
		    final Table table=new Table(); 
		    // One TableCell per grid position; the array first given to tcs1 is replaced by the
		    // clone below.
		    final TableCell[][] tcs = new TableCell[rows][cols];
		    TableCell[][] tcs1 = null;
		    tcs1 = new TableCell[rows][cols];
		    final Map stymap = new HashMap();//用来存放格子的样式id
		    
		    for(int i=0;i<rows;i++)
		    {
		      for(int j=0;j<cols;j++)
		      { 	
		        final JReportModel.ReportCellWrap cellWrap = set.getCellWrap(i,j);
		        // Cell text defaults to "" for a null value so that the indexOf and startsWith
		        // tests below never see null.
		        String cellCon ="";
		        String valueType = "";
		        if(cellWrap.getCell().getValue()!=null)
		          cellCon = cellWrap.getCell().getValue().toString();
		        final TableCell tableCell =new TableCell();
		        		        
		        // The raw text, including any leading "=", is kept as the formula before the grid
		        // cell itself is blanked.
		        tableCell.setFormula(cellCon);
		        if(null != cellWrap.getCell().getValueType())
		        {
		        	valueType = cellWrap.getCell().getValueType().toString();
		        	tableCell.setValueType(valueType);
		        }
		        tcs[i][j]=tableCell;
		        String styleid = set.getOwnerReportCell(i, j).getStyleId();
		        // The style key is the row index and the column index with a comma between. For
		        // example, row 3, column 5 gives "3,5".
		        stymap.put(String.valueOf(i)+","+String.valueOf(j),styleid);				 
		        // A cell counts as floating only when "[" and "]" both occur after position 0. For
		        // example "=[A.x]" qualifies because "[" is at index 1, while "[x]" does not
		        // because "[" is at index 0.
		        if(cellCon.indexOf("[") > 0 && cellCon.indexOf("]") > 0) 
		        {
		        	tableCell.setIsfloat(true);	//设置为浮动单元格
		        }
		        // Formula cells are blanked in the grid so that only generated values show there;
		        // the formula text stays in tcs.
		        if(cellCon.startsWith("="))//若单元格内容包含公式，则设置单元格内容为空
		        {
		        	cellWrap.getCell().setValue("");
		        }
		      }
		    }
                   
		    
		    // clone on a two-dimensional array copies only the outer array. tcs, cells2 and the
		    // table's array therefore share the same row arrays and TableCell objects, and
		    // bkCellsMap keeps them under the current reportId.
		    tcs1 = tcs.clone();
		    final TableCell[][] cells2 = tcs1;	
		    bkCellsMap.put(reportId, cells2);   
		    table.setCells(tcs);
		    reporttemplet.setTable(table);
		    
		    // Integer.valueOf throws here when reportId is not numeric; the exception lands in the
		    // catch at the end of this method.
		    reporttemplet.setReportid(Integer.valueOf(reportId));
		    
		    // The table's cells are set a second time, to another outer-array copy of cells2.
		    reporttemplet.getTable().setCells(cells2.clone());
		    		   
		    // ReportPane receives the run table and the style-id map through static setters, so a
		    // later openReport replaces both.
		    ReportPane.setRunTable(reporttemplet.getTable());
		    ReportPane.setStyMap(stymap);//置入格子的样式ID
		    //置入本报表的数据集
		    
		    if(null != templetPane.getReportBook() && null != templetPane.getReportBook().getReportModel(0))
		    reporttemplet.setReportdataset((List)templetPane.getReportBook().getReportModel(0).getTempReportDataset().get(String.valueOf(set.getCurrentSelectReportID())));
		    
		    //取该报表对应的数据集信息，判断该报表是否使用该数据源
		    
		    //取该报表中使用的数据源信息
		    if(null != reporttemplet){
		    	  // The data set list was read from getTempReportDataset under the model's current
		    	  // selected report id as text; only its first entry is used.
		    	  List datasetfromdb = reporttemplet.getReportdataset();
		    	  //现在一张报表只有一个动态数据集
		    	  if(null != datasetfromdb && datasetfromdb.size() > 0 ){
		    		  ReportDataSet rds = (ReportDataSet)datasetfromdb.get(0); 
				    	List dsource = rds.getDatasource();
				    	//报表中选中的字段合法性判断
				    	List dftfrsttab = rds.dataFields;
				    	List ftblistde = new ArrayList();
					    if(null != dftfrsttab)
					    {
					    	// Field codes of the first data set are collected in order.
					    	// checkFieldsIsExis returns "" when all of them pass; any other text
					    	// is shown as an error, and openReport returns without generating.
					    	for(int i = 0; i<dftfrsttab.size(); i++)
					    	{
					    		ftblistde.add(((DataSetField)dftfrsttab.get(i)).getFieldcode()) ;
					    	}
					    }
				    	String fieldsIsExis = reportManage.checkFieldsIsExis(String.valueOf(set.getCurrentSelectReportID()),ftblistde);
				    	if(!"".equals(fieldsIsExis))
				    	{
				    		JOptionPane.showMessageDialog(null,fieldsIsExis,"错误信息",JOptionPane.ERROR_MESSAGE);
				    		return;
				    	}
				    	String dscid = "";
				    	if(null != dsource && dsource.size() > 0)
					    { 					    	
					    	// Only the first data source entry is used. Text before the first "-"
					    	// is kept, for example "ds1-name" gives "ds1"; a "-" at position 0
					    	// keeps the whole text because the test needs i > 0.
					    	Iterator its = dsource.iterator();
					    	if(its.hasNext())
					    	{   
					    		dscid = its.next().toString();					    		
					    		int i = dscid.indexOf("-");
					    		if(i > 0 )
					    		{
					    			dscid = dscid.substring(0,i);
					    		}
					    		// The code is quoted with toSqlLiteral, so "ds1" becomes
					    		// code='ds1' and embedded quotes are doubled.
					    		dscid = "code="+toSqlLiteral(dscid);
					    	}
					    } 
				    	// An empty user position and null are passed; the clause returned for the
				    	// data source code becomes the template's power filter.
				    	String usernameposi = "";
				    	//增加数据过滤条件，将数据中心字段： 数据源字段或数据字典转换成条件  数据过滤
				    	reporttemplet.setPowerSqlWhere(reportManage.getPowerSqlWhere(usernameposi,null,dscid));
		    	  }
			    		
			}
		    // A property set chosen earlier in DataFilterAction for this report id is applied as
		    // the condition property id; Integer.valueOf throws if the stored text is not numeric.
		    if ((String)ReportCellValueChange.getConditionProIdList().get(getReportId()) != null)
		    	reporttemplet.setConditionProId(Integer.valueOf((String)ReportCellValueChange.getConditionProIdList().get(getReportId())));
		    // Field positions found in cells2, plus the hidden-row highlight map stored under
		    // "HiddenRow" + reportId, go to the generator in one map.
		    Map hyperlinkMap = RptBaseFunction.getFeildPostion(cells2, getReportId(),"");
		    hyperlinkMap.put("hiddenRow", ReportCellValueChange.getHighLightMap("HiddenRow"+reportId));
		    templetPane.setReporttemplet(reporttemplet);
		    
		    // The focused grid is taken before generation; transferFloatDatas writes the generated
		    // values into it.
		    final JReportGrid grid = templetPane.getFocusedGrid(); //通过该对象调用填值方法
		    isEditUI = true;
		    
		    SetDefaultQueryParameter.setDefaultAcctsystype(Application.acctsystype, reporttemplet);
		    SetDefaultQueryParameter.setDefaultHsagency(Application.hsagency, reporttemplet);
		    ReportTemplet rt = null;
		    // Mode "9" uses generateAccountReport; every other mode uses generateReport. Both
		    // receive the same template, map, edit flag and acctsystype.
		    if (RptAppUtil.currentOpenModel.equals("9"))
		    	rt = repgeneratebpo.generateAccountReport(reporttemplet, hyperlinkMap, isEditUI, Application.acctsystype);
		    else
		    	rt = repgeneratebpo.generateReport(reporttemplet, hyperlinkMap, isEditUI, Application.acctsystype);
		    // CURRENTUSER is filled from Application.user's name when it is missing or empty.
		    if ("".equals(parameterMap.get("CURRENTUSER")) || parameterMap.get("CURRENTUSER") == null){
		    	UserDTO user = Application.user;
		    	parameterMap.put("CURRENTUSER",user.getName());
		    }
		    // The grid is filled from the generated template. The two static maps are cleared
		    // afterwards, so the next query starts with empty parameters.
		    MainFuntion.transferFloatDatas(grid, templetPane.getReportBook().getReportModel(0), rt,parameterMap, isEditUI, getReportId(),null);
		    queryParas.clear();
		    parameterMap.clear();
		    templetPane.updateUI();
		    
		 }catch(Exception e){	
			 JOptionPane.showMessageDialog(null,"查询报表数据异常,错误信息为："+ e.getMessage(),"错误信息",JOptionPane.ERROR_MESSAGE);
			 RptLog.OutLogInfo("Main", e.getMessage());
			 e.printStackTrace();
		 }
	 }     
	 
	 
	    
	    /**
	     * Same lookup as getReportDTO but silent: a non-numeric id or a service error returns null
	     * without a dialog or log line.
	     */
	    public static LtReportDTO findReportByRepordId(String reportId)
	    {
			IRptManagerBPO io;
			 io = (IRptManagerBPO) app.getBean("/RPT/RPTManagerService");
		    LtReportDTO rt = null;
	    	try{
	    		//通过reportid一次性获取大表单dto数据
	    		rt =io.getBigReportDTO(Integer.valueOf(reportId));
		    }catch(java.lang.NumberFormatException ne)
			{
				return null;
				
			} catch (AppException e) {
				return null;
			}
			return rt;
			      
	    }
		
	    
	    /**
	     * Returns "" when the service throws; otherwise returns whatever getRptIdByCode gives.
	     */
	    public static String getRptidBycode(String rptCode){
			IRptManagerBPO io;
			 io = (IRptManagerBPO) app.getBean("/RPT/RPTManagerService");
			 String reportID="";
			 try {
				reportID=io.getRptIdByCode(rptCode);
				} catch (AppException e) {
					e.printStackTrace();
				}
			return reportID;
			
	    	
	    }
	    
	    
	    /**
		 * 查询报表
		 * @param reportId
		 * @param templetPane
		 */
		public static void openReportBsViewByReportid(String reportId,TemplatePane templetPane) {
			// The static reportId is set before the lookup. A missing report shows a dialog and
			// ends the process through System.exit. The group flag 1 opens the multi-sheet viewer
			// by group id and anything else opens the single report; RptUtil.isGroupRpt records
			// which path was taken.
			setReportId(reportId);
			LtReportDTO dto = findReportByRepordId(reportId);
			if ( dto == null )
			{
				JOptionPane.showMessageDialog(null,"报表不存在:"+reportId,"错误信息",JOptionPane.ERROR_MESSAGE);
				System.exit(0);
				return;
			}
			IReportManage reportManage = (IReportManage) app.getBean("ReportManageService");
			ReportCellValueChange.setDtsmanger(reportManage);
			if(null != dto){
            	if(dto.getIsgroup() != null && dto.getIsgroup().intValue() == 1){//动态多SHEET报表
            		RptUtil.isGroupRpt = 1;
            		MultisheetReportHelper.showViewer(dto.getRptgroupid());
            	}else{
            		RptUtil.isGroupRpt = 0;
            		MultisheetReportHelper.showOneReport(dto);
            	}
            }
	    }
		/**
		 * 重新加载报表模板信息
		 * @param reportId
		 * @param tempEidtor
		 */
		public static void refreshCustomReportDesignerByReportid(String reportId,TemplateEditor tempEidtor){
			// Reloads the template through refreshReportDesignerByReportid. In mode "9" it then
			// rebuilds the account data set and the account cell functions. A null editor or an
			// empty id does nothing.
			if(tempEidtor== null)
				return;
			if (reportId == null || reportId.equals(""))
			{
				return;
			}
			refreshReportDesignerByReportid(reportId,tempEidtor);
			if (Application.openModel.equals("9"))
			{
				JReportModel model = tempEidtor.getReportBook().getReportModel(0);
				IReportManage reportManage = (IReportManage) app.getBean("ReportManageService");
				ReportCellValueChange.setDtsmanger(reportManage);
				List tempDatas = new ArrayList();
				// The account data set is wrapped in a one-element list and stored under reportId,
				// the same list shape that initialToolBarState and openReport read with get(0).
				tempDatas.add(tempEidtor.getTemplatePane().getAccountDataset(reportId));
				model.setTempReportDataset(reportId, tempDatas);
				tempEidtor.getReportPane().setAcctSysType(true);
				// Application.dataSourceid has to parse as an int; otherwise NumberFormatException
				// leaves this method.
				tempEidtor.getReportPane().setDatasourceid(Integer.parseInt(Application.dataSourceid));
				tempEidtor.getTemplatePane().selectCellFunctions();
			}
		}
		 /**
		     * 启动报表设计器(on many parameters)
		     * 
		     */
		    public static void refreshReportDesignerByReportid(String reportId,TemplateEditor tempEidtor)
		    {
				
		    	// Repeats the loading steps of openReportDesignerByReportid on an existing editor.
		    	// It installs no menu actions or close listener and sets no DPBB flag; DPBB row
		    	// padding happens only for an empty grid. A null editor or an empty id returns at
		    	// once.
		    	if(tempEidtor== null)
					return;
		        if (reportId == null || reportId.equals(""))
		        {
		            return;
		        }
		        setReportId(reportId);
		        File tmp = null;
		        // Per-report state in ReportCellValueChange is reset so that values from the
		        // previously open report do not carry over.
		        ReportCellValueChange.setHideColumnMap(null);
		        ReportCellValueChange.setElementData(null);
		        ReportCellValueChange.setOpenModel(0);
		        ReportCellValueChange.setReportID(reportId);
		        ReportCellValueChange.showZeroChange(1);
		        ReportCellValueChange.showDetail(1);
		        ReportCellValueChange.setOriginalValue(new HashMap());
		        ReportCellValueChange.getCurrencyUnits().put("Multisheet", "");
				ReportCellValueChange.setDecimalUnits(new HashMap());
		        try {
		        	tempEidtor.getTemplatePane().revalidate();
		        	tempEidtor.getTemplatePane().repaint();
		            LtReportDTO dto = findReportByRepordId(reportId);
		            if ( dto == null )
		            {
		                return;
		            }
		            // The base64 template in the DTO is decoded to a file named after the report
		            // spec under c:\. The file is opened below and deleted in the finally block
		            // once tmp has been set.
		            String name = "c:\\"+dto.getReportspec()+".jdbr";
		            try {
		            	FileUtil.base64ToFile(dto.getRptdatamodel(), name);
		            } catch (IOException e) {
		            	JOptionPane.showMessageDialog(null,"读取报表文件异常","错误信息",JOptionPane.ERROR_MESSAGE);
		            	RptLog.OutLogInfo("Main", e.getMessage());
		            	e.printStackTrace();
		            	return;
		            }
		            ReportCellValueChange.setPane(tempEidtor.getTemplatePane());
		            tmp = new File(name);		            
		            tempEidtor.open(tmp);
		            tempEidtor.getTemplatePane().rptName = dto.getReportspec();
		            // findReportByRepordId has already returned null for a non-numeric id, so
		            // reaching this point means Integer.parseInt succeeds.
		            tempEidtor.getReportBook().getReportModel(0).setCurrentSelectReportID(Integer.parseInt(reportId));
		            
		            // RestoreReportButtonAction later reads "reportid" back from this map and
		            // casts it to Integer.
		            tempEidtor.getTemplatePane().getUserObjectMap().put("reportid",dto.getReportid());
		            tempEidtor.getTemplatePane().getUserObjectMap().put("report", dto);
		            int nullRows = tempEidtor.getReportBook().getReportModel(0).getRowCount() ;
		            ReportPane.setRPT_ID(String.valueOf(reportId));
		            /*没有内容时增加行用于查询填值*/
		            if(nullRows == 0){
		            	// An empty template gets starter rows: addRows(1,1,1), (1,2,2) and
		            	// (1,3,4). Modes that end in "9" or equal DPBB skip the (1,4,7) call. Mode
		            	// DPBB instead runs ADDROWSNUMBER calls of (1,4,4).
		            	TemplateGrid grid = (TemplateGrid) tempEidtor.getTemplatePane().getFocusedGrid();
		            	grid.addRows(1,1,1);
		            	grid.addRows(1,2,2);
		            	grid.addRows(1,3,4);
		            	//非电子报时
		            	if(!Application.openModel.endsWith("9") && !Application.openModel.equals(DPBB)){
		            		grid.addRows(1,4,7);
		            	}
		            	if(Application.openModel.equals(DPBB)){
		            		for(int i=0;i<ADDROWSNUMBER;i++){
		            			grid.addRows(1,4,4);
		            		}
		            	}
		            }
		            
		            // This toolbar rebuild repeats the first part of initialToolBarState; the
		            // fit-width, stored-procedure and last-condition buttons are not set here.
		            JToolBar detailToolBar = tempEidtor.getReportPane().getDetailBar();
		            JToolBar elementsToolBar = tempEidtor.getReportPane().getElementsBar();
		            JToolBar apptoolbar2 = tempEidtor.getReportPane().getReportHeadBar(); 
		            JToolBar unitsToolbar = tempEidtor.getReportPane().getIsShowAmtBar(); 
		            JToolBar decimalNumber = tempEidtor.getReportPane().getIsShowDecimalNumBar(); 
		            JToolBar apptoolbar4 = tempEidtor.getReportPane().getReportDisplayBar();
		            JToolBar apptoolbar5 = tempEidtor.getReportPane().getReportDefaultSearchBar();
		            detailToolBar.removeAll();
		            elementsToolBar.removeAll();
		            apptoolbar2.removeAll();
		            unitsToolbar.removeAll();
		            decimalNumber.removeAll();
		            apptoolbar4.removeAll();
		            apptoolbar5.removeAll();
		            boolean bShowDetailValue = true;
		            if (ReportCellValueChange.getShowDetailValue().get(reportId) != null)
		            {
		                bShowDetailValue = ((Boolean) ReportCellValueChange.getShowDetailValue().get(reportId)).booleanValue();
		            }
		            boolean bShowElementsValue = true;
		            if (ReportCellValueChange.getShowElements().get(reportId) != null)
		            {
		                bShowElementsValue = ((Boolean) ReportCellValueChange.getShowElements().get(reportId)).booleanValue();
		            }
		            boolean bShowReportHead = true;
		            if (ReportCellValueChange.getShowReportHead().get(reportId) != null)
		            {
		                bShowReportHead = ((Boolean) ReportCellValueChange.getShowReportHead().get(reportId)).booleanValue();
		            }
		            
		            boolean bShowAmtUnit = true;
		            if (ReportCellValueChange.getIsShowAmtUnit().get(reportId) != null)
		            {
		                bShowAmtUnit = ReportCellValueChange.getIsShowAmtUnit().get(reportId).booleanValue();
		            }
		            boolean bShowDecimalNum = true;
		            if (ReportCellValueChange.getIsShowDecimalNum().get(reportId) != null)
		            {
		            	bShowDecimalNum = ReportCellValueChange.getIsShowDecimalNum().get(reportId).booleanValue();
		            }
		            
		            // The display type is the stored value when reportId has one. Otherwise it is
		            // 1 in mode "9" and 2 in every other mode.
		            int reportDisplayType = 2;
		            if(!ReportCellValueChange.getReportDisplayMap().containsKey(reportId) && RptAppUtil.currentOpenModel.equals("9"))
		            {
		            	reportDisplayType = 1;
		            }
		            else if(!ReportCellValueChange.getReportDisplayMap().containsKey(reportId))
		            {
		            	reportDisplayType = 2;
		            }
		            else if(ReportCellValueChange.getReportDisplayMap().containsKey(reportId))
		            {
		            	reportDisplayType = ReportCellValueChange.getReportDisplayMap().get(reportId).intValue();
		            }
		            boolean bAdjustHeight = true;
		            if (RptUtil.getIsAutoHeadColWidthMap().get(reportId) != null)
		            {
		            	bAdjustHeight = ((Boolean) RptUtil.getIsAutoHeadColWidthMap().get(reportId)).booleanValue();
		            }
		            tempEidtor.getReportPane().addDetailAction(detailToolBar,bShowDetailValue);
		            tempEidtor.getReportPane().addElementsAction(elementsToolBar,bShowElementsValue);
		            tempEidtor.getReportPane().addReportHeadAction(apptoolbar2,bShowReportHead);
		            
		            tempEidtor.getReportPane().showAmtAction(unitsToolbar, bShowAmtUnit);
		            tempEidtor.getReportPane().showDecimalNumAction(decimalNumber, bShowDecimalNum);
		            
					tempEidtor.getReportPane().addReportDisplayAction(apptoolbar4,reportDisplayType);
					if(null != tempEidtor.getReportPane().getAutoHeadColWidthBtn())
					{
						tempEidtor.getReportPane().getAutoHeadColWidthBtn().setSelected(bAdjustHeight);
					}
					tempEidtor.getReportPane().addReportDefaultSearchAction(apptoolbar5);
					ReportCellValueChange.setTemplateBook(tempEidtor.getTemplateBook());
					JReportModel model = tempEidtor.getReportBook().getReportModel(0);
					ReportCellValueChange.setModel(model);
					ReportCellValueChange.setReportPane(tempEidtor.getReportPane());
					tempEidtor.getTemplatePane().getUnitsBox();
					//核算
			        addParasForHS(reportId);
			        if(Application.openModel.equals(DPBB)){addParasForDPBB(reportId);}
		        }
		        catch (Exception e) {
		        	JOptionPane.showMessageDialog(null," 启动报表设计器异常","错误信息",JOptionPane.ERROR_MESSAGE);
		        	RptLog.OutLogInfo("Main", e.getMessage());
		        	e.printStackTrace();
		        }finally{
		        	// Runs on every exit from the try, including the early returns, but only once
		        	// tmp has been set after a successful decode.
		        	if(tmp != null){
		        		tmp.delete();
		        	}
		        }
		    }
	    /**
	     * 启动报表设计器(on many parameters)
	     * 
	     */
	    public static void openReportDesignerByReportid(String reportId)
	    {
	        // Creates and shows a new editor, registers its menu actions, then loads the report as
	        // the refresh path does. It also sets the DPBB flag, pads or tops up rows, installs
	        // the close behaviour and builds the toolbars.
	        setReportId(reportId);
	        File tmp = null;
	        ReportCellValueChange.setHideColumnMap(null);
	        ReportCellValueChange.setElementData(null);
	        ReportCellValueChange.setOpenModel(0);
	        ReportCellValueChange.setReportID(reportId);
	        ReportCellValueChange.showZeroChange(1);
	        ReportCellValueChange.showDetail(1);
	        ReportCellValueChange.setOriginalValue(new HashMap());
	        ReportCellValueChange.getCurrencyUnits().put("Multisheet", "");
			ReportCellValueChange.setDecimalUnits(new HashMap());
	        try {
	            final TemplateEditor tempEidtor = new TemplateEditor();
	            // Each action receives the editor as its parent frame and casts it back to
	            // TemplateEditor when it runs.
	            tempEidtor.addQueryParamMenuAction(new QueryConSetAction(tempEidtor));
        		tempEidtor.addVisibleAttributeMenuAction(new VisibleAttributeAction(tempEidtor));  
            	tempEidtor.addDataFilterMenuAction(new DataFilterAction(tempEidtor));
            	// Any mode ending in "9" also gets the restore-defaults action, registered through
            	// addDataFilterMenuAction.
            	if(Application.openModel.endsWith("9")){
            		tempEidtor.addDataFilterMenuAction(new RestoreReportButtonAction(tempEidtor));
            	}
            	// The window is shown before the report is fetched, so a missing report leaves an
            	// empty editor on screen.
            	tempEidtor.setVisible(true);
	        	tempEidtor.getTemplatePane().revalidate();
	        	tempEidtor.getTemplatePane().repaint();
	            LtReportDTO dto = findReportByRepordId(reportId);
	            if ( dto == null )
	            {
	                return;
	            }
	            String name = "c:\\"+dto.getReportspec()+".jdbr";
	            try {
	            	FileUtil.base64ToFile(dto.getRptdatamodel(), name);
	            } catch (IOException e) {
	            	JOptionPane.showMessageDialog(null,"读取报表文件异常","错误信息",JOptionPane.ERROR_MESSAGE);
	            	RptLog.OutLogInfo("Main", e.getMessage());
	            	e.printStackTrace();
	            	return;
	            }
	            ReportCellValueChange.setPane(tempEidtor.getTemplatePane());
	            tmp = new File(name);	            
	            tempEidtor.open(tmp);
	            tempEidtor.getTemplatePane().rptName = dto.getReportspec();
	            tempEidtor.getReportBook().getReportModel(0).setCurrentSelectReportID(Integer.parseInt(reportId));
	            
	            tempEidtor.getTemplatePane().getUserObjectMap().put("reportid",dto.getReportid());
	            tempEidtor.getTemplatePane().getUserObjectMap().put("report", dto);
	            int nullRows = tempEidtor.getReportBook().getReportModel(0).getRowCount() ;
	            ReportPane.setRPT_ID(String.valueOf(reportId));
	            /*设置独盘本版条件标记*/
	            if(Application.openModel.equals(DPBB)){	            	
	            	tempEidtor.getReportBook().getReportModel(0).setDpbbFlag(DPBBFLAG);
	            }
	            /*没有内容时增加行用于查询填值*/
	            if(nullRows == 0){
	            	TemplateGrid grid = (TemplateGrid) tempEidtor.getTemplatePane().getFocusedGrid();
	            	grid.addRows(1,1,1);
	            	grid.addRows(1,2,2);
	            	grid.addRows(1,3,4);
	            	//非电子报时
	            	if(!Application.openModel.endsWith("9") && !Application.openModel.equals(DPBB)){
	            		grid.addRows(1,4,7);
	            	}
	            	if(Application.openModel.equals(DPBB)){
	            		for(int i=0;i<ADDROWSNUMBER;i++){
	            			grid.addRows(1,4,4);
	            		}
	            	}
	            }
	            /*独盘本版补足行数*/
	            else if(nullRows < ADDROWSNUMBER && Application.openModel.equals(DPBB)){ 	          	
	            	TemplateGrid grid = (TemplateGrid) tempEidtor.getTemplatePane().getFocusedGrid(); 
	            	for(int j=nullRows;j<ADDROWSNUMBER;j++){
	            		grid.addRows(1,nullRows,4);
	            	}
	            }
	            // Closing depends on currentOpenModel at that moment. Modes "1", "0" and DPBB exit
	            // the process. Modes "9" and "10" switch to viewer mode "10" when isAccountChake
	            // is "1" and dispose the editor, and otherwise exit. Any other mode does nothing
	            // here.
	            tempEidtor.addWindowListener(new WindowAdapter()
	            		{
	            			public void windowClosing(WindowEvent e)
	            			{
	            				if (RptAppUtil.currentOpenModel.equals("1") || RptAppUtil.currentOpenModel.equals("0") || RptAppUtil.currentOpenModel.equals(DPBB))
	            				{
	            					System.exit(0);
	            				}
	            				else if(RptAppUtil.currentOpenModel.equals("9") || RptAppUtil.currentOpenModel.equals("10"))
	            				{
	                                if(Application.isAccountChake.equals("1"))
	                                { 
	                                	Application.openModel = "10";
	                                	RptAppUtil.currentOpenModel = "10";
	                                    // The viewer opens with the static Main.reportId as it
	                                    // stands at close time; if the report is missing there,
	                                    // that call exits the process.
	                                    openReportBsViewByReportid(String.valueOf(Main.reportId),null);
	                                    tempEidtor.dispose();
	                                }else{
	                                	System.exit(0);
	                                }
	            				}
	            				
	            			}
	            		}
	            );
	            // The toolbars are built from the per-report maps before ReportCellValueChange
	            // receives the book, the model and the pane.
	            initialToolBarState(reportId, tempEidtor);
	            ReportCellValueChange.setTemplateBook(tempEidtor.getTemplateBook());
				JReportModel model = tempEidtor.getReportBook().getReportModel(0);
				ReportCellValueChange.setModel(model);
				ReportCellValueChange.setReportPane(tempEidtor.getReportPane());
				// Only the exact mode "9" builds the account data set, although the restore action
				// is added for every mode that ends in "9".
				if(Application.openModel.equals("9")){
	            	IReportManage reportManage = (IReportManage) app.getBean("ReportManageService");
	            	ReportCellValueChange.setDtsmanger(reportManage);
					List tempDatas = new ArrayList();
					tempDatas.add(tempEidtor.getTemplatePane().getAccountDataset(reportId));
					model.setTempReportDataset(reportId, tempDatas);
					tempEidtor.getReportPane().setAcctSysType(true);
	            	tempEidtor.getReportPane().setDatasourceid(Integer.parseInt(Application.dataSourceid));
	            	tempEidtor.pack();
	    			tempEidtor.getTemplatePane().selectCellFunctions();
				}

				//核算
	            addParasForHS(reportId);
		        if(Application.openModel.equals(DPBB)){addParasForDPBB(reportId);}
	        }
	        catch (Exception e) {
	        	JOptionPane.showMessageDialog(null," 启动报表设计器异常","错误信息",JOptionPane.ERROR_MESSAGE);
	        	RptLog.OutLogInfo("Main", e.getMessage());
	        	e.printStackTrace();
	        }finally{
	        	if(tmp != null){
	        		tmp.delete();
	        	}
	        }
	    }

		/**
		 * Clears the seven toolbars and re-adds their actions with states read from the per-report
		 * maps. A missing entry defaults to true, except the stored-procedure flag, which defaults
		 * to false, and the display type, which follows the rule below.
		 */
		private static void initialToolBarState(String reportId, TemplateEditor tempEidtor) {
			JToolBar detailToolBar = tempEidtor.getReportPane().getDetailBar();
			JToolBar elementsToolBar = tempEidtor.getReportPane().getElementsBar();
			JToolBar apptoolbar2 = tempEidtor.getReportPane().getReportHeadBar(); 
			JToolBar unitsToolbar = tempEidtor.getReportPane().getIsShowAmtBar(); 
			JToolBar decimalNumber = tempEidtor.getReportPane().getIsShowDecimalNumBar(); 
			JToolBar apptoolbar4 = tempEidtor.getReportPane().getReportDisplayBar();
			JToolBar apptoolbar5 = tempEidtor.getReportPane().getReportDefaultSearchBar();
			detailToolBar.removeAll();
			elementsToolBar.removeAll();
			apptoolbar2.removeAll();
			unitsToolbar.removeAll();
			decimalNumber.removeAll();
			apptoolbar4.removeAll();
			apptoolbar5.removeAll();
			boolean bShowDetailValue = true;
			if (ReportCellValueChange.getShowDetailValue().get(reportId) != null)
			{
			    bShowDetailValue = ((Boolean) ReportCellValueChange.getShowDetailValue().get(reportId)).booleanValue();
			}
			boolean bShowElementsValue = true;
			if (ReportCellValueChange.getShowElements().get(reportId) != null)
			{
			    bShowElementsValue = ((Boolean) ReportCellValueChange.getShowElements().get(reportId)).booleanValue();
			}
			boolean bShowReportHead = true;
			if (ReportCellValueChange.getShowReportHead().get(reportId) != null)
			{
			    bShowReportHead = ((Boolean) ReportCellValueChange.getShowReportHead().get(reportId)).booleanValue();
			}
			
			boolean bShowAmtUnit = true;
			if (ReportCellValueChange.getIsShowAmtUnit().get(reportId) != null)
			{
			    bShowAmtUnit = ReportCellValueChange.getIsShowAmtUnit().get(reportId).booleanValue();
			}
			boolean bShowDecimalNum = true;
			if (ReportCellValueChange.getIsShowDecimalNum().get(reportId) != null)
			{
				bShowDecimalNum = ReportCellValueChange.getIsShowDecimalNum().get(reportId).booleanValue();
			}
			
			int reportDisplayType = 2;
			if(!ReportCellValueChange.getReportDisplayMap().containsKey(reportId) && RptAppUtil.currentOpenModel.equals("9"))
			{
				reportDisplayType = 1;
			}
			else if(!ReportCellValueChange.getReportDisplayMap().containsKey(reportId))
			{
				reportDisplayType = 2;
			}
			else if(ReportCellValueChange.getReportDisplayMap().containsKey(reportId))
			{
				reportDisplayType = ReportCellValueChange.getReportDisplayMap().get(reportId).intValue();
			}
			boolean bAdjustHeight = true;
			if (RptUtil.getIsAutoHeadColWidthMap().get(reportId) != null)
			{
				bAdjustHeight = ((Boolean) RptUtil.getIsAutoHeadColWidthMap().get(reportId)).booleanValue();
			}
			boolean AdjustHeightAfterFitWidth = true;
			if(RptUtil.getAdjustHeightAfterFitWidthMap().get(reportId) != null)
			{
				AdjustHeightAfterFitWidth = ((Boolean)RptUtil.getAdjustHeightAfterFitWidthMap().get(reportId)).booleanValue();
			}
			boolean bCalByProcedures = false;
			if(RptUtil.getCalByProceduresMap().get(reportId)!= null)
			{
				bCalByProcedures = ((Boolean)RptUtil.getCalByProceduresMap().get(reportId)).booleanValue();
			}
			
			boolean bFillLastSearchCondition = true;
			if(RptUtil.getFillLastSearchConditionMap().get(reportId)!= null)
			{
				bFillLastSearchCondition = ((Boolean)RptUtil.getFillLastSearchConditionMap().get(reportId)).booleanValue();
			}
			//只有数据集类型为3时才允许按存储过程计算
			int datasettype = 0;
			// datasettype comes from the first data set stored for reportId in the model and stays
			// 0 when there is none.
			if(tempEidtor.getReportBook().getReportModel(0).getReportDatasetMap().get(reportId) != null)
			{
				datasettype =((ReportDataSet)((List)tempEidtor.getReportBook().getReportModel(0).getReportDatasetMap().get(reportId)).get(0)).getDstype();
			}
			// Any data set type other than 3 forces the procedure button off and disabled, even if
			// the map stored true; for example type 2 gives an unchecked, disabled button.
			if(datasettype != 3 && tempEidtor.getReportPane().getCalByProceduresBtn() != null)
			{
				bCalByProcedures = false;
				tempEidtor.getReportPane().getCalByProceduresBtn().setEnabled(bCalByProcedures);
			}
			tempEidtor.getReportPane().addDetailAction(detailToolBar,bShowDetailValue);
			tempEidtor.getReportPane().addElementsAction(elementsToolBar,bShowElementsValue);
			tempEidtor.getReportPane().addReportHeadAction(apptoolbar2,bShowReportHead);
			
			tempEidtor.getReportPane().showAmtAction(unitsToolbar, bShowAmtUnit);
			tempEidtor.getReportPane().showDecimalNumAction(decimalNumber, bShowDecimalNum);
			
			tempEidtor.getReportPane().addReportDisplayAction(apptoolbar4,reportDisplayType);
			if(null != tempEidtor.getReportPane().getAutoHeadColWidthBtn())
			{
				tempEidtor.getReportPane().getAutoHeadColWidthBtn().setSelected(bAdjustHeight);
			}
			if(null != tempEidtor.getReportPane().getAdjustHeightAfterFitWidthBtn())
			{
				tempEidtor.getReportPane().getAdjustHeightAfterFitWidthBtn().setSelected(AdjustHeightAfterFitWidth);
			}
			if(null != tempEidtor.getReportPane().getCalByProceduresBtn())
			{
				tempEidtor.getReportPane().getCalByProceduresBtn().setSelected(bCalByProcedures);
			}
			if(null != tempEidtor.getReportPane().getFillLastSearchConditionBtn())
			{
				tempEidtor.getReportPane().getFillLastSearchConditionBtn().setSelected(bFillLastSearchCondition);
			}
			tempEidtor.getReportPane().addReportDefaultSearchAction(apptoolbar5);
			tempEidtor.getTemplatePane().getUnitsBox();
		}

		/**
		 * @Desc 独盘本版查询条件
		 * @param reportId
		 * @throws Exception
		 */
		private static void addParasForDPBB(String reportId) throws Exception {
			// Adds the TERM parameter only when the list holds nothing equal to a ParametersDTO
			// with this report id and the name "TERM", so detection relies on
			// ParametersDTO.equals. When TERM is already there, nothing changes.
			IReportManage rm = (IReportManage) app.getBean("ReportManageService");
			List parameterList = rm.getParametersByReportId(reportId);
			/*独盘本版仅添加账务期间作为查询条件*/
			int cs = Integer.valueOf(reportId).intValue();; 
			ParametersDTO paraDTO=new ParametersDTO();
			paraDTO.setReportID(reportId);
			paraDTO.setParameterName("TERM");
			if(!parameterList.contains(paraDTO))
			{				
				LtRptParameterDTO parameter = new LtRptParameterDTO();		
				parameter.setRptid(cs);
				parameter.setParametername("TERM");
				parameter.setParalabel("账务期间");
				parameter.setParametertype("6");
				parameter.setControltype(8);
				parameter.setDateSourceType(3);
				parameter.setDateSource("");
				parameter.setTablealias("");
				parameter.setFromTo("0");
				
				// The "calcAcc" parameter is deleted only in the same step that adds TERM, before
				// the add.
				rm.deleteRptParameterById(cs, "calcAcc");
				rm.addReportParameter(reportId, parameter);
			}
		}
		
		/**
		 *添加核算单位
		 */
		private static void addParasForHS(String reportId)throws Exception {
			// HSAGENCY is added only when getIsBudget returns "2" (case-insensitive), and only
			// once, using the same contains check as addParasForDPBB.
			String strIsBdg = Util.getIsBudget(Application.acctsystype);
			if(strIsBdg.compareToIgnoreCase("2") == 0)//核算模式
			{
				IReportManage rm = (IReportManage) app.getBean("ReportManageService");
				List parameterList = rm.getParametersByReportId(reportId);
				int cs = Integer.valueOf(reportId).intValue(); 
				ParametersDTO paraDTO=new ParametersDTO();
				paraDTO.setReportID(reportId);
				paraDTO.setParameterName("HSAGENCY");
				if(!parameterList.contains(paraDTO))
				{				
					LtRptParameterDTO parameter = new LtRptParameterDTO();		
					parameter.setRptid(cs);
					parameter.setParametername("HSAGENCY");
					parameter.setParalabel("核算单位");
					parameter.setParametertype("6");
					parameter.setControltype(3);//下拉框
					parameter.setDateSourceType(3);
					parameter.setDateSource("HSAGENCY");				
					parameter.setTablealias("");
					parameter.setFromTo("0");
					
					rm.addReportParameter(reportId, parameter);
				}
			}
		}
		
		/**
		 * Abstract base whose constructor passes the key "find" to BasedAction; getResource only
		 * delegates to super.
		 */
		public abstract static class SearchAction extends ReportAction.BasedAction {
			private static final long serialVersionUID = 1L;


			public SearchAction() {
				super("find");
			}

			public Resources getResource() {
				return super.getResource();
			}

		}	
		
		public static class QueryConSetAction extends ReportAction.BasedAction {
			private static final long serialVersionUID = 1L;

			Frame parent = null;

			/**
			 * The parent has to be a TemplateEditor, because actionPerformed casts it before
			 * building ReportQueryConSet.
			 */
			public QueryConSetAction(Frame parent) {
				super("查询条件设置");
				this.parent = parent;
			}

			public Resources getResource() {
				return super.getResource();
			}

			public void actionPerformed(ActionEvent ev) {
				ReportQueryConSet obj =   new ReportQueryConSet((TemplateEditor) parent);
				obj.showDialog(parent);
				if (obj.getExitCode() == ReportQueryConSet.OK) {;}
			}
			
		} 
		
		public static class ParaDefAction extends ReportAction.BasedAction {
			private static final long serialVersionUID = 1L;

			Frame parent = null;

			/**
			 * As with QueryConSetAction, the parent is cast to TemplateEditor when the dialog is
			 * built.
			 */
			public ParaDefAction(Frame parent) {
				super("公共参数设置");
				this.parent = parent;
			}

			public Resources getResource() {
				return super.getResource();
			}

			public void actionPerformed(ActionEvent ev) {
				ReportParaDef obj =   new ReportParaDef((TemplateEditor) parent);
				obj.showDialog(parent);
				if (obj.getExitCode() == ReportParaDef.OK) {;}
			}
			
		}
		
		
		/**能够设置哪些固定列要根据可见属性隐藏起来*/
		public static class VisibleAttributeAction extends ReportAction.BasedAction {
			private static final long serialVersionUID = 1L;

			Frame parent = null;

			public VisibleAttributeAction(Frame parent) {
				super("可见性设置");
				this.parent = parent;
			}

			public Resources getResource() {
				return super.getResource();
			}

			public void actionPerformed(ActionEvent ev) {
				// The dialog is built without an editor reference; parent is only passed to
				// showDialog.
				ReportVisibleAttributeSet obj =   new ReportVisibleAttributeSet();
				obj.showDialog(parent);
			}			
		}
		
		public static class DataFilterAction extends ReportAction.BasedAction {
			private static final long serialVersionUID = 1L;

			Frame parent = null;

			public DataFilterAction(Frame parent) {
				super("数据过滤");
				this.parent = parent;
			}

			public Resources getResource() {
				return super.getResource();
			}

			public void actionPerformed(ActionEvent ev) {
				// kpiid stays 0 when no data source is found, which leads to the message at the
				// end.
				int kpiid = 0;
				String kpiCode = "";
				TemplateEditor tempEidtor = (TemplateEditor) parent;
				
				// The report comes from the static reportId, not from the editor's user object
				// map.
				LtReportDTO reportDTO = MultisheetReportHelper.getReportDTO(Integer.valueOf(reportId).intValue());
				String obj = (String)ReportCellValueChange.getConditionProIdList().get(reportDTO.getReportid().toString()); 
				int proid = -1;
				// proid stays -1 when no property set is stored, or when the stored text is "" or
				// "null".
				if(obj != null && !obj.equals("")&&!obj.equals("null"))
					proid = Integer.valueOf(obj).intValue();
				IReportManage reportManage = (IReportManage) app.getBean("ReportManageService");
				//对于本地模式，数据过滤是根据数据源信息
				if (!(Application.openModel.equals("9") || Application.openModel.equals("10"))){
					List ds = (List) tempEidtor.getReportBook().getReportModel(0).getTempReportDataset().get(String.valueOf(reportDTO.getReportid()));
					if(ds != null){
						// The data source list is turned into text, cut at the first "-", and its
						// first character is dropped. For example ["ds1-x"] gives "[ds1-x]", then
						// "[ds1", then "ds1".
						String tmpDstr = ((ReportDataSet)ds.get(0)).getDatasource().toString().split("-")[0];
						tmpDstr = tmpDstr.substring(1);
						try {
							List datasourceSpec = findDataSourceSpecByfilter(tmpDstr);
							// The first row of the lookup supplies datasourceid and tablecode. An
							// empty result throws into the catch, which shows the message and
							// returns.
							kpiid = Integer.valueOf(((HashMap)datasourceSpec.get(0)).get("datasourceid").toString());
							kpiCode = ((HashMap)datasourceSpec.get(0)).get("tablecode").toString();
						} catch (Exception e) {
							e.printStackTrace();
							JOptionPane.showMessageDialog(null, e.getMessage(), "数据过滤", JOptionPane.INFORMATION_MESSAGE);
							return;
						}
					}
				} 
				//对于电子表单模式，数据过滤是根据数据源的ID字段 dataSourceid
				else{
					// In modes "9" and "10" the id comes from Application.dataSourceid. An
					// AppException from listDataSource leaves kpiCode as "" while the dialog still
					// opens.
					kpiid = Integer.valueOf(Application.dataSourceid);
					try {
						List dataSourceDef = reportManage.listDataSource("datasourceid = " + kpiid );
						kpiCode = ((HashMap)dataSourceDef.get(0)).get("tablecode").toString();
					} catch (AppException e) {
						e.printStackTrace();
					}
				}
				
				if (kpiid != 0) {
					int proflag = Main.powerMenuid;
					//根据数据源编号和表名编号打开“数据过滤设置”对话框，并显示该数据源下的所有属性集
					ReportAdvSearchSet advSearchSet = new ReportAdvSearchSet(reportDTO.getReportid(), kpiid, kpiCode, proid, proflag, null);
					// On OK the chosen property id is stored as text; this action and openReport
					// read it back on their next run.
					int res = advSearchSet.showDialog(parent,"数据过滤");
					// Result OK stores the chosen property id as a string, read back when this action starts
					// and by openReport.
					if (res == ReportAdvSearchSet.OK) {
						//将选中的属性集ID存入集合中
						ReportCellValueChange.getConditionProIdList().put(reportDTO.getReportid().toString(), String.valueOf(advSearchSet.getSelectedProid()));
					}
				} else {
					// Reached when the template has no data set in local mode, or when the id
					// parsed in modes "9" and "10" is 0.
					JOptionPane.showMessageDialog(null,"此报表不存在数据源，不能使用数据过滤", "数据过滤", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		} 
		/**数据过滤获取数据源信息*/
		private static List findDataSourceSpecByfilter(String tmpDstr) throws Exception {
			// Builds a filter such as code = 'ds1' with toSqlLiteral and returns the rows that
			// listDataSource gives back for it.
			List lst = new ArrayList();
			StringBuffer sb = new StringBuffer();
			sb.append("code = " )
			.append(toSqlLiteral(tmpDstr));
			IReportManage rep = (IReportManage) app.getBean("ReportManageService");
			lst = rep.listDataSource(sb.toString());
			return lst;
		}

		private static String toSqlLiteral(String value) {
			// Wraps the value in single quotes and doubles each quote inside it; for example ab'c
			// becomes 'ab''c'. A null value throws.
			return "'" + value.replaceAll("'", "''") + "'";
		}
	    
	    public static class RestoreReportButtonAction extends ReportAction.BasedAction {
			private static final long serialVersionUID = 1L;
			private Frame parent = null;

			public RestoreReportButtonAction(Frame parentFrame) {
				super("恢复报表默认值");
				parent = parentFrame;
			}

			public void actionPerformed(ActionEvent ev) {
				
				// Only the OK choice continues; cancel or closing the dialog leaves the template
				// unchanged.
				int flag = JOptionPane.showConfirmDialog(null, "恢复报表默认值将覆盖当前的报表模板及相关设置,确定要恢复吗？", "恢复报表默认值",JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if (flag == JOptionPane.OK_OPTION)
				{
					TemplateEditor tempEidtor = (TemplateEditor) parent;
					// The "reportid" entry put there by the open and refresh paths is cast to
					// Integer; if it is missing, toString throws inside the try below and the
					// error dialog shows.
					Integer reportId = (Integer) tempEidtor.getTemplatePane().getUserObjectMap().get("reportid");
					IRptManage io =(IRptManage) Main.app.getBean("LTRptManageService");
					String rtn = "";
					try {
						rtn = io.resetDefault(reportId.toString());
					} catch (Exception e) {
						e.printStackTrace();
						JOptionPane.showMessageDialog(null,"恢复报表默认值异常","错误信息",JOptionPane.ERROR_MESSAGE);
						return;
					}
					// A non-empty reply from resetDefault is shown as a message and nothing is
					// reloaded; "" reloads the template through
					// refreshCustomReportDesignerByReportid.
					if (!rtn.equals(""))
					{
						JOptionPane.showMessageDialog(null, rtn);
						return;
					}
					else
					{
						refreshCustomReportDesignerByReportid(reportId.toString(),tempEidtor);
					}
				}
			}
		}

}
