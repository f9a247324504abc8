/*
 * Holds process-wide client settings as static fields, filled once by the static initializer from
 * SysConfig: server address, login user and password, data source, accounting year and agency,
 * book type, report id and header flag. getServer joins protocol, host, port, optional web context
 * and remoting path into the service URL, and setServer or setUserInfo overwrite those parts at
 * run time. Each instance also keeps Spring contexts by key, a permission menu map and cached
 * report group cell grids. getBean hands off to AsyncContextManage, which waits for the shared
 * background-loaded context.
 */
package com.zenmelin.rpt.app;

import com.zenmelin.rpt.app.commandserver.OcxCommandhandle;
import com.zenmelin.rpt.dto.TableCell;

import gov.calridor.fasp.ca.user.UserDTO;

import java.util.Date;
import java.util.HashMap;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class Application{
	private HashMap<String,ApplicationContext> context;
	public final static String SPRING_CONFIGS = "bean.xml";
	public final static String LOGIN_CONFIGS = "bean_login.xml";
	
	public final static String OM_ACCTCUSTREPORTSET="9";  //自定义报表设计  参照的cod_moudelid;
	public final static String OM_ACCTCUSTREPORTVIEW="10";  //自定义报表浏览 参照的cod_moudelid;
	
	
	public static int BALANCEDC = 1;//取余额时，是否区分余额方向 0（否）；1（是）
	
	 
	
	public static int EDITMODELFLAG = 0;
	
	public static int RPT_BAT = 0; //批量报表标志
	
	public static OcxCommandhandle cmdhandle ;
	
	public static String openModel = "8";///模块标识
	
	
	public HashMap<String, Object> pubParam = new HashMap<String, Object>();
	
	public static String http="http://";
	public static String ip = "127.0.0.1";
	public static String port = "7001";
	public static String webcontext = "";
	public static String remoteting = "/remoting/";
	
	private static String server = "";
	public static String usercode="";
	public static UserDTO user=null;
	public static int accuser=0;
	public static String password="";
	public static String datasource="";
	public static String dataSourceid="";
	public static String year="";
	public static String acctsystype="";
	public static String hsagency="";
	public static String hsagency_logon="";
	public static String acctyear="";
	public static String isAccountChake="0";
	public static int accountbooktype=1;

	
	public static Date severDate = null;
	
	public static boolean isRCP_BFMIS = false;
	public static int reportid=0;
	public static int showhead = 0;
	static{
		ip = SysConfig.getString("ip");
		port = SysConfig.getString("port");
		webcontext = SysConfig.getString("webcontext");
		usercode = SysConfig.getString("system.usercode");
		password=SysConfig.getString("system.password");
		datasource=SysConfig.getString("datasource");
		openModel = SysConfig.getString("openModel");
		dataSourceid = SysConfig.getString("dataSourceid");
		// A configured value that is exactly the literal "!acctsystype!" is treated as not set and
		// becomes the empty string; hsagency below follows the same rule.
		if(SysConfig.getString("acctsystype").equals("!acctsystype!")){
			acctsystype = "";
		}else{
			acctsystype = SysConfig.getString("acctsystype");
		}
		if(SysConfig.getString("hsagency").equals("!hsagency!")){
			hsagency="";
		}else{
			hsagency = SysConfig.getString("hsagency");
		}
		// Keeps the agency read at startup separately, so later assignments to hsagency leave it
		// unchanged.
		hsagency_logon = hsagency;
		acctyear= SysConfig.getString("acctyear");
		// Parsed only when neither the literal "!accountbooktype!" nor empty, else the default 1
		// stays; a non-numeric value makes Integer.parseInt throw and class initialization fails.
		// reportid and showhead follow the same rule with default 0.
		if(!SysConfig.getString("accountbooktype").equals("!accountbooktype!")
				&&!SysConfig.getString("accountbooktype").equals("")){
			accountbooktype= Integer.parseInt(SysConfig.getString("accountbooktype"));
		}
		if(!SysConfig.getString("reportid").equals("!reportid!")&&!SysConfig.getString("reportid").equals("")){
			reportid= Integer.parseInt(SysConfig.getString("reportid"));
		}
		if(!SysConfig.getString("showhead").equals("!showhead!")&&!SysConfig.getString("showhead").equals("")){
			showhead= Integer.parseInt(SysConfig.getString("showhead"));
		}
		
		
	}
	public static String getServer(){
		// With an empty webcontext the remoting path follows the port directly; otherwise the
		// context sits between them with its own slash, e.g. webcontext rpt gives port 7001
		// followed by /rpt/remoting/. The result is also cached in server.
		if(webcontext.equals(""))
			server = Application.http+ip+":"+port+remoteting;
		else
		server = Application.http+ip+":"+port+"/"+webcontext+remoteting;
		return server;
	}
	/**
	 * Only stores the parts; the next getServer call rebuilds the URL from them.
	 */
	public static void setServer(String ip, String port,String webcontext){
		Application.ip = ip;
		Application.port = port;
		Application.webcontext = webcontext;
	}
	public static void setUserInfo(String name, String pwd){
		Application.usercode = name;
		Application.password = pwd;
	}
	public static void setAccuser(int accuser){
		Application.accuser = accuser;
	}
	Application(){
        context = new HashMap<String,ApplicationContext>();
	}
    /**
     * A key already present keeps its first context and configPath is then ignored; a new key
     * builds the context from the classpath right away, on the calling thread.
     */
    public void loadContext(String configKey, String configPath){
        if(!context.containsKey(configKey))
        	context.put(configKey, new ClassPathXmlApplicationContext(configPath));
    }
    
	//根据BeanId获得Spring中的bean  
	public Object getBean(String beanName) {  
		// Blocks until the asynchronously loaded context is ready;
		// AsyncContextManage.initializeContext must have run first.
		return AsyncContextManage.getBean(beanName);  
	}  	
	
	public Object getBean(String filename,String beanName) {  
		return AsyncContextManage.getBean(beanName);  
	}  
	private HashMap<String,String> powerMenu = new HashMap<String,String>();


	/**
	 * Returns the live map, so edits by callers change this instance's menu.
	 */
	public HashMap<String, String> getPowerMenu() {
		return powerMenu;
	}
	public void setPowerMenu(HashMap<String, String> powerMenu) {
		this.powerMenu = powerMenu;
	}
	
	private HashMap<String, TableCell[][]> rptGroupValueMap = new HashMap<String, TableCell[][]>();

	 
	
	public HashMap<String, TableCell[][]> getRptGroupValueMap() {
		return rptGroupValueMap;
	}
	/**
	 * Adds or replaces the grid for one key; the map itself is never replaced.
	 */
	public  void setRptGroupValueMap(String key,TableCell[][] value) {
		this.rptGroupValueMap.put(key, value);
	}
}
