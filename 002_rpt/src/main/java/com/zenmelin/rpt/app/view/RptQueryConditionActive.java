/*
 * Static helpers for report querying that fetch a data source's XML configuration through remote
 * services and read per-column condition values from it. They also turn the configured SQL into
 * code/name lists after substituting the parameter values a user chose. Other helpers tidy a
 * report's parameter list by deleting duplicate parameters on the server and reloading it, and
 * filter or reorder parameters against query override entries. The three services are looked up
 * once into static fields. The SQL path runs parseBigStringToItems, then SQLTypeControl.parseSql,
 * then parseUserdefinedSql, then the remote query.
 */
package com.zenmelin.rpt.app.view;

import and.actions.RptLog;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.RptParamInterFaceViewDTO;
import com.zenmelin.rpt.app.ifmis.manage.function.IRptManage;
import com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor;
import com.zenmelin.rpt.app.view.datasourcemanage.SQLTypeControl;
import com.zenmelin.rpt.fm.rpt.rptmanager.bpo.IRptManagerBPO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import gov.calridor.fasp.AppException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/***
 * 报表查询页面，查询信息域对应的内容
 */
public class RptQueryConditionActive
{
    /**
     * Resolved once when the class is initialised, so Main.app must already be set up before any
     * method here is first touched; every static method shares these three service references.
     */
    static IReportManage dtsmanger = (IReportManage) Main.app.getBean("ReportManageService");
    static IRptManagerBPO rptManager = (IRptManagerBPO) Main.app.getBean("/RPT/RPTManagerService");
    static IRptManage rptm = (IRptManage) Main.app.getBean("LTRptManageService");
    
    /***
     * 检查默认值是否正确
     * @param defaultValue  默认值
     * @param sql  SQL语句
     * @return
     */
    public static boolean checkDefaultValue(String defaultValue , String sql)
    {
        // Returns false when the default value text appears anywhere in the SQL, e.g. default
        // "ABC" with "select ... where c='ABC'" gives false, and true otherwise; a null argument
        // throws.
        if(sql.contains(defaultValue))
            return false;
        
        return true;
    }
    /***
     * 通过XML串解析，得到对应字段的值
     * @param columncode  列字段
     * @param configclob  数据源ID
     * @return
     */
    public static String parseBigStringToItems(String columncode , String configclob)
    {
        String value = "";
        String sql = "";
        // An empty id returns "" without calling the service; any other value must parse as an int
        // or the NumberFormatException escapes, because it is thrown before the try block.
        if("".equals(configclob)){
        	return value;
        }
        //从数据库中取数据
        configclob=dtsmanger.getEnumTypeItemsValue(Integer.parseInt(configclob));
        
        // configclob now holds the XML fetched for the data source id, so only lookup and XML
        // parsing failures below are caught.
        try 
        {
            Document document = DocumentHelper.parseText(configclob);
            // Only the first condition whose columncode matches ignoring case is used, because of
            // the break; a condition lacking a columncode or value child throws inside the loop
            // and lands in the catch.
            List nodes = document.selectNodes("/datasource/configclob/querycondition/condition");
            
            for (Iterator iter = nodes.iterator(); iter.hasNext();) 
            {
                Element element = (Element) iter.next();
                if(((Element)element.selectObject("columncode")).getText().equalsIgnoreCase(columncode))
                {
                    value = ((Element)element.selectObject("value")).getText();
                    break;
                }
            }
        }catch (Exception e) 
        {
            // A failure is logged and the method still returns value, which is "" unless a match
            // was already read.
            RptLog.OutLogInfo("RptQueryActive", "\u89e3\u6790\u5927\u5b57\u6bb5\u51fa\u9519:"+e.getMessage());
            e.printStackTrace();
        }
        
        return value;
        
    }
    
    /***
     * 检查报表参数
     * @param ltParaList
     * @return
     */
    public static List checkRptParameter(List ltParaList , String reportid)
    throws NumberFormatException, AppException {
        return checkRptParameterComm(ltParaList , reportid , false);
    }
    
    /***
     * 检查报表参数(用于会计报表)
     * @param ltParaList
     * @return
     */
    public static List checkAccoumtRptParameter(List ltParaList , String reportid)
    throws NumberFormatException, AppException{
        return checkRptParameterComm(ltParaList , reportid , true);
    }
    
    /***
     * 检查报表参数
     * @param ltParaList
     * @return
     */
    private static List checkRptParameterComm(List ltParaList , String reportid,boolean isYear)
    throws NumberFormatException, AppException {
        // Replaced by the server's reloaded list unless isYear is set.
        List backList = new ArrayList();

        //字符串数组
        List stringList = new ArrayList();
        // fromtoList holds upper-cased names of range parameters (fromTo "1") and stringList holds
        // the others. stringMap maps each upper-cased name to the id first seen for it, and both
        // categories write into the same map.
        List fromtoList = new ArrayList();
        
        //用于字符串匹配的Map
        Map stringMap = new HashMap();

        Object dto = null;
        for (int i = 0; i < ltParaList.size(); i++)
        {
            // Entries with a null parameterid are skipped entirely and are never compared or
            // deleted.
            int code = -1;
            dto = ltParaList.get(i);
            LtRptParameterDTO para = (LtRptParameterDTO) dto;
            if(null != para.getParameterid())
            {
                code = para.getParameterid().intValue();
                //含有横线的参数，可能是重复的
                if(null != para.getFromTo() && "1".equals(para.getFromTo()))
                {
                    // For a repeated range name, a later entry starting with an upper-case letter
                    // deletes the first-seen entry's id, and otherwise the current entry is
                    // deleted. E.g. "Year" then "YEAR" deletes Year's id, while "YEAR" then "year"
                    // deletes year's.
                    if(fromtoList.contains(para.getParametername().toUpperCase()))
                    {
                        //如果是横线，则判断首字符是否为大写
                        //如果是大写的删除代码字段，小写删除名称字段
                        if(checkCharacterIsUpper(para.getParametername()))
                        {
                            // The stored value was autoboxed from code, so this cast to Integer
                            // holds.
                            code = ((Integer)stringMap.get(para.getParametername().toUpperCase())).intValue();
                            rptm.delRptParaById(code);
                        }
                        else
                        {
                            rptm.delRptParaById(code);
                        }
                    }else
                    {
                        stringMap.put(para.getParametername().toUpperCase(), code);
                        fromtoList.add(para.getParametername().toUpperCase());
                    }
                }
                else //情况2：没有横线的重复参数，很容易判断，删除重复参数就可以了
                {
                    // For plain parameters the first occurrence of a name, compared ignoring case,
                    // is kept and each later one is deleted on the server by its own id.
                    if(stringList.contains(para.getParametername().toUpperCase()))
                    {
                        rptm.delRptParaById(code);
                    }
                    else
                    {
                        stringMap.put(para.getParametername().toUpperCase(), code);
                        stringList.add(para.getParametername().toUpperCase());
                    }
                }
            }
        }
        //如果是会计查询，不从连接的数据库去取
        if(isYear)
        {
            // The caller's list is returned as given, still holding any entries just deleted on
            // the server.
            return ltParaList;
        }else{
            // Reloads the report's parameters after the deletions above, so the result reflects
            // them; reportid must parse as an int.
            backList = rptManager.findReportParameterByReportID(Integer.parseInt(reportid));
        }
        return backList;
    }

    /***
     * 判断第一个字符是否为大写
     * @param code
     * @return true
     */
    private static boolean checkCharacterIsUpper(String code)
    {
        // An empty name throws StringIndexOutOfBoundsException.
        char firstCode = code.charAt(0);

        // Only ASCII 'A' to 'Z' (65 to 90) count as upper case; other letters, digits and symbols
        // give false.
        if((firstCode >= 65) && (firstCode <= 90) )
        {
            return true;
        }
        
        return false;
    }
    
    
    /***
     * 检查参数
     * @param overList
     * @param orgList
     * @return
     */
    public static List checkQueryRptParameter(List overList , List orgList)
    {
        List removeList = new ArrayList();
        
        // An empty overList yields a new empty list. Otherwise overList itself is modified and
        // returned, so the caller's list loses the dropped entries.
        if(overList.size() < 1)
        {
            return removeList;
        }
        
        List paraList = getRptParaNames(orgList);
        
        for (int i = 0; i < overList.size(); i++)
        {
            RptParamInterFaceViewDTO over = new RptParamInterFaceViewDTO();
            over = (RptParamInterFaceViewDTO)overList.get(i);
            // Keeps an override only when its target name equals a parameter name exactly, case
            // included.
            if(!paraList.contains(over.getToparametername()))
            {
                removeList.add(over);
            }
        }
        
        overList.removeAll(removeList);
        
        return overList;
    }
    
    /***
     * 取得参数名称
     * 
     * @param paraList
     * @return
     */
    private static List<String> getRptParaNames(List paraList)
    {
        // Names come back in list order, with duplicates and nulls kept as they are.
        List list = new ArrayList();
        
        LtRptParameterDTO dto = null;
        
        for (int i = 0; i < paraList.size(); i++)
        {
            dto = (LtRptParameterDTO) paraList.get(i);
            list.add(dto.getParametername());            
        }        
        
        return list;
    }
    
    /***
     * 取得查询参数后排序
     * 
     * @param overList
     * @param orgList
     * @return
     */
    public static List sortRptParameterByQuery(List overList,List orgList)
    {
        
        List removeList = new ArrayList();
        List orderList = new ArrayList();
        
        // With no overrides, the caller's orgList itself is returned unchanged.
        if(overList.size() == 0)
        {
            return orgList;
        }
        
        RptParamInterFaceViewDTO over = null;
        LtRptParameterDTO para = null;
        String paramname = null;
        for (int i = 0; i < overList.size(); i++)
        {
            over = (RptParamInterFaceViewDTO) overList.get(i);
            paramname = over.getToparametername();
            for (int j = 0; j < orgList.size(); j++)
            {
                para = (LtRptParameterDTO) orgList.get(j);
                if(paramname.equals(para.getParametername()))
                {    
                    // A parameter pairs with an override only when both are marked range ("1") or
                    // both markers are null. Any other combination, such as fromTo "0", leaves the
                    // parameter in its original position.
                    if((null != para.getFromTo() && "1".equals(para.getFromTo()) && null != over.getItemfieldname() && "1".equals(over.getItemfieldname()))
                                    || (null == para.getFromTo() && null == over.getItemfieldname()))
                    {
                        orderList.add(para);
                    }
                }
            }           
        }        
        
        //覆盖过的参数不需要再重复加入到列表中
        orgList.removeAll(orderList);   
        
        //将参数加入到参数详细列表中
        for (int i = 0; i < orderList.size(); i++)
        {
            // orgList has already lost every matched entry, which mutates the caller's list. The
            // result therefore lists matched parameters in override order, then the rest in
            // original order. E.g. overrides [B] with parameters [A, B, C] give [B, A, C].
            removeList.add(orderList.get(i));            
        }
        
        for (int i = 0; i < orgList.size(); i++)
        {
            removeList.add(orgList.get(i));            
        }
        
        return removeList;
    }
    
    
	 /**
     * 根据SQL取列表信息
     * @param columncode 字段名称
     * @param queryinputtype 查询输入类型
     * @param datasourceid 数据源ID
     * @param formulaMap 用户定义的参数
     * @param cMap 调用服务时使用的cookie
     * @return Map
     */
    public static Map findItemsBySql(String columncode,int queryinputtype,int datasourceid,Map<String, String> formulaMap,Map<String, String> cMap)
    {
        //取大字段的信息
        String column_info=""; 
        String config=""; 
        // The cookies sit in a shared static field only around each remote call and are cleared in
        // finally even when the call throws, so later calls without cMap send none.
        if(null!=cMap)
        {
        	HttpInvokerRequestExecutor._cookies2 =cMap;
        }
        try{
        	config=dtsmanger.getEnumTypeItemsValue(datasourceid);
        }finally
        {
        	if(null!=cMap)
        	{
        		HttpInvokerRequestExecutor._cookies2=null;
        	}
        }
        
        //解析大字段
        List columns=parseBigStringToItems(config,columncode,queryinputtype);
        
        Map treeMap=new HashMap();
        if(columns.size()>0)
        {
            // Only the first item is used: the whole value for types 7, 9 and 10, otherwise the
            // text before the first comma.
            column_info=(String) columns.get(0);
            //解析SQL
            SQLTypeControl SQLControl=new SQLTypeControl();
            String sql=SQLControl.parseSql(column_info,"1");
            
            if(sql.contains("0=0"))
            {
                // Every "0=0" becomes a filter on this data source id, e.g. id 12 turns "where
                // 0=0" into "where reportid=12".
                sql=sql.replace("0=0", "reportid="+datasourceid);
            }
            //解析用户定义的参数
            sql=parseUserdefinedSql(sql.toUpperCase(),formulaMap);
            // The SQL was upper-cased before user parameters were substituted, so formulaMap keys
            // only match when written in upper case.
            if(null!=cMap)
            {
            	HttpInvokerRequestExecutor._cookies2 =cMap;
            }
            try{
            	treeMap=dtsmanger.getDataSourceCodeAndNameBySQL(sql,queryinputtype);
            }finally
            {
            	if(null!=cMap)
            	{
            		HttpInvokerRequestExecutor._cookies2=null;
            	}
            }
        }
        // Empty when the column has no configured value.
        return treeMap;
    }
    
    /**
     * 取得实体从大字段中的配置参数
     * @param colb 实体字符串
     * @param columncode 字段名称
     * @param type 类型
     * @return
     */
    public static List<String> parseBigStringToItems(String colb,String columncode,int type)
    {
        List returnList=new ArrayList();
        
        try{
            Document document = DocumentHelper.parseText(colb);
            List nodes = document.selectNodes("/datasource/configclob/querycondition/condition");
            for (Iterator<?> iterator = nodes.iterator(); iterator.hasNext();) {            	
                Element element = (Element) iterator.next();
                if(((Element)element.selectObject("columncode")).getText().equalsIgnoreCase(columncode))
                {
                    String value=((Element)element.selectObject("value")).getText();
                    // An empty value gives an empty list.
                    if(!"".equals(value))
                    {
                    	// These three types keep the value whole, so commas inside it survive.
                    	// Other types are split on commas, e.g. "A,B" gives [A, B].
                    	if(7==type || 9==type || 10==type)
                    	{
                    		returnList.add(value);
                    	}else
                    	{
	                        for (String param : value.split(",")) {
	                            returnList.add(param);
	                        }
                    	}
                    }
                    // Stops at the first matching condition, even if its value was empty.
                    break;
                }
            }
        }catch (Exception e) {
            // Parsing errors are logged and whatever was collected so far, normally nothing, is
            // returned.
            RptLog.OutLogInfo("RptQueryActive", "\u89e3\u6790\u5927\u5b57\u6bb5\u51fa\u9519:"+e.getMessage());
            e.printStackTrace();
        }
        
        return returnList;
    }
    
    /***
     * 解析自定参数
     * @param sql
     * @param formulaMap
     * @return
     */
    public static String parseUserdefinedSql(String sql,Map<String, String> formulaMap)
    {
        if(null==formulaMap)
            return sql;
        
        for (Iterator iter =formulaMap.entrySet().iterator(); iter.hasNext();) 
        {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = entry.getKey().toString();
            // Only occurrences written as "=KEY" are rewritten, e.g. key K with value "1,2" turns
            // "X=K" into "X in(1,2)"; keys with an empty value are left in place.
            if(sql.contains(key))
            {
            	//如果参数对应的列表值不为空时
            	if(!"".equals(formulaMap.get(key)))
            	{
	                //替换参数
	                sql=sql.replace("="+key, " in("+formulaMap.get(key)+")");
            	}
            }
        }
        
        //如果有参数不存在时，表达式失效
        String params=null;
        int point=0;
        // Each leftover "{!NAME}" marker loses "!NAME" (point is the index of '!'), leaving
        // "{'-1'}", e.g. "A={!P}" becomes "A={'-1'}". Each replace removes every occurrence of
        // that text.
        while(sql.indexOf("{!")>-1)
        {
            point=sql.indexOf("{!")+1;
            params=sql.substring(point, sql.indexOf("}",point));
            sql =sql.replace(params, "'-1'");
        }
        
        //用户自定义SQL解析成实时取数
        if(sql.indexOf("{")>-1&&sql.indexOf("}")>-1)
        {
            // "={" becomes "!=" and every "}" is dropped, so "A={'-1'}" ends as "A!='-1'".
            sql=sql.replaceAll("=\\{", "!=").replaceAll("}","");
        }
        
        // Writes the final SQL to standard output.
        System.out.println("\u89e3\u6790\u540e\u7684SQL\u8bed\u53e5\u4e3a\uff1a"+sql);
        
        return sql;
    }

    
    /**
     * 解析SQL语句，取得其中的参数名称
     *@param datasourceid 数据源ID
     *@param mytable 参数表格
     */
    public static List<String> findSQLSelectParamet(String datasourceid,DefaultTableModel mytable)
    {
    	//从数据库中取数据
    	String config=dtsmanger.getEnumTypeItemsValue(Integer.parseInt(datasourceid));
    	List<String> names=new ArrayList<String>();
    	int point=0; //查询下标
    	String params=null; //参数名称

    	// Only rows flagged as query conditions with condition type "10" contribute column codes.
    	List<String> codes=RptQueryConditionActive.findSQLSelectCode(mytable);
    	
    	for (int i = 0; i < codes.size(); i++) 
    	{
    		
    		// Type 10 keeps the configured value whole instead of splitting it on commas.
    		List<String> items=RptQueryConditionActive.parseBigStringToItems(config,codes.get(i),10);
            if(items.size()>0)
            {
            	 String column_info=items.get(0);
    		
		        //解析SQL
		        SQLTypeControl SQLControl=new SQLTypeControl();
		        String sql=SQLControl.parseSql(column_info,"1");
		        
		        if(sql.contains("0=0"))
		        {
		            sql=sql.replace("0=0", "reportid="+datasourceid);
		        }
		        
		        while(sql.indexOf("{!")>-1)
		        {
		            // Here point skips both "{!" characters, so params is the bare name. Replacing
		            // "!NAME" with "'-1'" removes the marker and moves the loop on, e.g. "A={!p}
		            // AND B={!P}" yields just [P].
		            point=sql.indexOf("{!")+2;
		            params=sql.substring(point, sql.indexOf("}",point));
		            if(!names.contains(params.toUpperCase()))
		            {
		            	names.add(params.toUpperCase());
		            }
		            sql=sql.replace("!"+params, "'-1'");
		        }
            }
		}
    	return names;
    }
    
    /***
     * 查找报表对应的列表参数
     * @param mytable
     * @return
     */
    public static List<String> findSQLSelectCode(DefaultTableModel mytable)
    {
    	List<String> names=new ArrayList<String>();
    	//查询信息域
    	String isQueryCondition="";
    	//查询条件类型
    	String conditiontype="";
    	for (int i = 0; i < mytable.getRowCount(); i++) 
    	{
    		// Column 1 holds the query-condition flag, column 15 the condition type and column 14
    		// the column code; a null cell in any of them throws on toString.
    		isQueryCondition=mytable.getValueAt(i, 1).toString();
            conditiontype=mytable.getValueAt(i, 15).toString();
            if("true".equals(isQueryCondition)&&null!=conditiontype&&"10".equals(conditiontype))
            {
            	names.add(mytable.getValueAt(i, 14).toString().toUpperCase()) ;
            }
		}
    	
    	return names;
    }
}
