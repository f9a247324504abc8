/*
 * Coordinates report-management work on top of ReportManageDAO, RptManagerBO and the platform
 * dictionary and dataset services. It builds tree-shaped node lists (maps with id, code, name,
 * label, superid, isleaf and children) for parameter pickers, data sources, menus and tables. It
 * also validates data source definitions: it parses their XML config with dom4j, runs their SQL or
 * stored procedure once and compares result-set metadata with the registered columns. It then
 * saves, imports or deletes those definitions and pushes their query conditions into the
 * parameters of linked reports. Many other calls are plain delegations to the DAO or RptManagerBO.
 * reportManageDAO, rptManagerBO and systemSetService are set through setters and must be set
 * before use, and filters are assembled as SQL text with string values passed through
 * escapeLiteral.
 */
package com.zenmelin.rpt.app.ifmis.manage;

import com.zenmelin.framework.cache.exceptions.NoPrivilegeException;
import com.zenmelin.framework.exception.AppException;
import com.zenmelin.framework.util.ServiceFactory;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceDTO;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceExtDTO;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceSpecDTO;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceUtil;
import com.zenmelin.rpt.common.service.ISystemSetService;
import com.zenmelin.rpt.common.serviceDto.SystemSetDTO;
import com.zenmelin.rpt.common.util.BeanUtil;
import com.zenmelin.rpt.common.util.DTOUtil;
import com.zenmelin.rpt.common.util.RptUtil;
import com.zenmelin.rpt.common.util.ValidateUtil;
import com.zenmelin.rpt.fm.rpt.rptmanager.bo.RptManagerBO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtParameterDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportTypeDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParamInterFaceDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import gov.calridor.fasp2.ca.user.dto.UserDTO;
import gov.calridor.fasp2.dic.dataset.appexception.DataSetAppException;
import gov.calridor.fasp2.dic.dataset.dto.DataSetDTO;
import gov.calridor.fasp2.dic.dataset.service.IDataSetService;
import gov.calridor.fasp2.dic.enumclass.TableTypeEnum;
import gov.calridor.fasp2.dic.table.dto.DicColumnDTO;
import gov.calridor.fasp2.dic.table.dto.DicTableDTO;
import gov.calridor.fasp2.dic.table.service.IDicTableQueryService;
import gov.calridor.fasp2.dic.table.service.IDicTableService;
import gov.calridor.fasp2.sec.syncuserinfo.UserInfo;

import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Instance state is limited to collaborators fetched at construction or set by setters. The label
 * lookup maps are static and shared by all instances.
 */
public class ReportManageBO
{

    /**
     * Role code used by checkDupReportQueryGroupPro to widen the duplicate check to every user
     * holding this role.
     */
    private static final String RPTMANAGER = "RPTMANAGER";

    private static Log logger = LogFactory.getLog(ReportManageBO.class);

    /**
     * Injected through setReportManageDAO; almost every method here reads or writes through it, so
     * it must be set first.
     */
    private ReportManageDAO reportManageDAO;

    /**
     * Injected through setRptManagerBO; used for report, parameter and user operations.
     */
    private RptManagerBO rptManagerBO = null;

    /**
     * Created together with this object; getUser is its only caller here.
     */
    private InitRptUserSync rptUserSync = new RptUserSyncDao();


    /**平台接口 数据集服务类**/
    private IDataSetService dsService = (IDataSetService) ServiceFactory.getBean("fasp2.dic.dataset.service");
    /**
     * Like dsService above, these dictionary services are fetched from ServiceFactory by bean name
     * when the object is constructed, not injected.
     */
    private IDicTableQueryService dicQueryService = (IDicTableQueryService) ServiceFactory.getBean("fasp2.dictable.queryService");
    private IDicTableService dicTabService = (IDicTableService) ServiceFactory.getBean("fasp2.dic.dictableService");

    /**
     * Key that makes getDsLevelTreeElementData read RPT_T_DS through the DAO instead of a dataset.
     * findChildDataSource also passes it to the dataset service as an element code.
     */
    private static final String DATASORUCE = "datasource";//数据源元数据元素标识

    /**
     * Set through setSystemSetService; findSystemSetByCode and getSystemsetValue depend on it.
     */
    private ISystemSetService systemSetService; // 系统设置service

    /**枚举表的表类型值，此类表构建为不分级的树**/
    private static final int ENUMBER_TABLE = 4 ;

    public void setRptManagerBO(RptManagerBO rptManagerBO)
    {
        this.rptManagerBO = rptManagerBO;
    }

    /**
     * Lookup tables from a stored code to its display text "code-label". listReportParaDef and
     * listReportQueryConSet fill the *name fields of view DTOs from them. A code that is not a key
     * yields a null name. The static block below fills them once per class load.
     */
    private static Map parametertypes = new HashMap();
    private static Map getvaluesource ;
    private static Map isctrlright ;
    private static Map getvaluetype;
    private static Map ismustinput; ;
    private static Map ishide;
    static {
        parametertypes.put("6", "6-字符");
        parametertypes.put("1", "1-布尔");
        parametertypes.put("2", "2-日期");
        parametertypes.put("3", "3-浮点数");
        parametertypes.put("5", "5-整数");
        parametertypes.put("8", "8-长整型");

        getvaluesource = new HashMap();
        getvaluesource.put("1", "1-界面");
        getvaluesource.put("2", "2-系统");
        getvaluesource.put("3", "3-报表字段");

        isctrlright = new HashMap();
        isctrlright.put("0", "0-否");
        isctrlright.put("1", "1-是");

        getvaluetype = new HashMap();
        getvaluetype.put("0", "0-key");
        getvaluetype.put("1", "1-code");

        ismustinput = new HashMap();
        ismustinput.put("0", "0-否");
        ismustinput.put("1", "1-是");

        ishide = new HashMap();
        ishide.put("0", "0-否");
        ishide.put("1", "1-是");
    }

    /**
     * Turns an inline list such as "1-A;0-B" into flat tree nodes. Entries are split on ";" and
     * then on "-", so that input gives node id "0" with code "1", name "A" and label "1-A", and
     * node id "1" with code "0" and name "B". An entry without "-" keeps its whole text as code
     * and label and gets an empty name. For "a-b-c" only "b" becomes the name. Every node is a
     * leaf under superid "0".
     */
    private List getTreeElements(String elements)
    {
        List list = new ArrayList();

        String eles[] = elements.split(";");
        for(int i=0;i<eles.length;i++)
        {
            String e[] = eles[i].split("-");
            Map ele = new HashMap();
            ele.put("id",String.valueOf(i));
            if(e.length > 1)
            {
                ele.put("name",e[1]);
                ele.put("code",e[0]);
                ele.put("label",e[0] + "-" + e[1]);
            }
            else
            {
                ele.put("name","");
                ele.put("code",e[0]);
                ele.put("label",e[0]);
            }
            ele.put("superid","0");
            ele.put("isleaf","1");
            list.add(ele);
        }

        return list;
    }

    /**
     * Runs the stored SQL through rptManagerBO.findValueInfoBySql and maps each LtParameterDTO to
     * a node: parameter1 is the id, parameter2 the code and parameter3 the name. No superid or
     * isleaf is set. An AppException is printed and swallowed, so the caller receives the nodes
     * built so far, which is none when the query itself failed.
     */
    private List getTreeElementsBySql(String sql)
    {
        DicTableDTO dtable = null;
        List list = new ArrayList();
        try
        {
            List listValue = rptManagerBO.findValueInfoBySql(sql);
            Map hmc = null;
            List valueList = null;
            for(int i = 0;i<listValue.size();i++){
                LtParameterDTO obj = (LtParameterDTO)listValue.get(i);
                Map ele = new HashMap();
                ele.put("id",obj.getParameter1());
                ele.put("name",obj.getParameter3());
                ele.put("code",obj.getParameter2());
                ele.put("label",obj.getParameter2() + "-" + obj.getParameter3());
                list.add(ele);
            }
        }
        catch (AppException e)
        {
            e.printStackTrace();
        }



        return list;
    }

    /**
     * Chooses where picker values come from. Two reserved element codes go straight to the menu
     * tree and the data-source tree. Otherwise parameter definitions are searched for a
     * PARAMETERNAME equal to element_code. With no such row the code itself is read as a dataset
     * element code. With a row, its datasouretype picks the source: an inline list (1), a SQL
     * query (2), or another element code held in datasoure (any other value).
     */
    public List findParamDataByFilter(String loginid,int activeid,String element_code,String sql_filter) throws AppException
    {
        if(element_code.equals("T_PUBMENU")){
            return getLevelTreeMenuData(sql_filter);
        }

        if(element_code.equals("DATASOURCE")){
            // This branch lists data sources with an empty filter, so sql_filter has no effect on
            // it.
            return listDataSource("");
        }

        // Only the TERM element keeps its source order; root nodes of every other element are
        // sorted by code.
        boolean isSortByCode = true;
        if (element_code.equals("TERM"))
        {
            isSortByCode = false;
        }
        // The element code goes into a quoted SQL literal through escapeLiteral. Only the first
        // matching row is used below.
        List list = reportManageDAO.findParamsByFilter("PARAMETERNAME='" + escapeLiteral(element_code) + "'");
        if (list.size() < 1)
        {
            return  getLevelTreeElementData(loginid,activeid,element_code,sql_filter,isSortByCode);
        }
        else
        {
            Map rpWhere = (Map) list.get(0);
            // Both datasoure and datasouretype must be non-null in the row, because toString is
            // called on each.
            String datasoure = rpWhere.get("datasoure").toString();
            String datasoureType = rpWhere.get("datasouretype").toString();
            if (datasoureType.equals("1"))
            {
                return getTreeElements(datasoure);
            }
            else if (datasoureType.equals("2"))
            {
                return getTreeElementsBySql(datasoure);
            }
            else
            {
                return  getLevelTreeElementData(loginid,activeid,datasoure,sql_filter,isSortByCode);
            }
        }
    }

    /**
     * @Description:按照数据源元数据标识来获取属性域(获取数据源)
     */
    private List getDsLevelTreeElementData(String dstance,String sql_filter)
    {
        // Builds the data-source picker tree. For the "datasource" key it reads RPT_T_DS rows
        // through the DAO; for any other key it reads the dataset's ranges. When the filter is
        // empty, is exactly "1=1" or contains a nodetype=0 condition, report types are added as
        // category nodes so that data sources can hang under them. The combined rows then go to
        // getDsLevelTreeElementDataByList.
        List rows = null;
        List data = new ArrayList();
        DicTableDTO dicTable = null;
        boolean isSortByCode = true;

        if (dstance.equals("TERM"))
        {
            isSortByCode = false;
        }

        try
        {
            String tabcode = "";
            // No dictionary lookup is made for the data-source key. Instead a DicTableDTO for
            // RPT_T_DS is built in memory, and this table code makes the tree builder reuse each
            // row map as the node.
            if(dstance.equals(DATASORUCE)){
                tabcode = "RPT_T_DS";
                dicTable = new DicTableDTO();
                dicTable.setTablecode(tabcode);
                dicTable.setTabletype(TableTypeEnum.TABLETYPE_TABLE);
            }else{
                tabcode = dsService.getDataSetByElementCode(dstance).getTablecode();
                dicTable =  dicQueryService.getDicTable(tabcode);
            }
            // Folds three spacing variants into "nodetype=0" so that the indexOf test below finds
            // them. Other spellings, such as two spaces before "=", are not folded.
            sql_filter = sql_filter.replaceAll("nodetype = 0", "nodetype=0")
            .replaceAll("nodetype= 0", "nodetype=0").replaceAll("nodetype =0", "nodetype=0");
            String filter = sql_filter.trim(); //将多余的空格去除
            int nodetypeIndex = filter.indexOf("nodetype=0");//默认的一个nodetype=0的条件
            // A nodetype=0 condition asks for categories only. The data-source filter becomes
            // "1=0", which matches no row, while filter keeps the original text for the
            // report-type query below.
            if(nodetypeIndex >= 0){
                sql_filter = "1=0";// 数据源 字段 where sql过滤条件中有nodetype = 0的值 默认为1=0，为了获取报表分类
            }
            // An empty filter reads every data source as maps; any other filter is appended after
            // " and ". When a nodetype=0 condition was found, sql_filter already holds "1=0" at
            // this point.
            if(dstance.equals(DATASORUCE)){

                if(null == sql_filter||sql_filter.equals("")){
                    rows = reportManageDAO.findDataSourceMapByFilter("");
                }else{
                    rows = reportManageDAO.findDataSourceByFilter(" and "+sql_filter);
                }
            }else{
                rows = dsService.getRangesByWhereSql(dstance,sql_filter);
            }
            // Report types are added for an empty filter, for a trimmed "1=1", or for a nodetype=0
            // filter. Any other filter returns data sources only, which is how the code check in
            // saveDataSourceExt counts data sources without categories.
            if(sql_filter.equals("")||filter.equals("1=1")||nodetypeIndex >= 0){
                //查找报表分类信息
                String conn_tp = "";
                String gz_ignore_sp = "";

                // Removes the nodetype condition and keeps the rest for the report-type query.
                // Example: "nodetype=0 and superid=5" leaves " superid=5", giving " ENGINE=1  and
                // superid=5". A bare "nodetype=0" leaves "", so only ENGINE=1 applies.
                if(filter.indexOf("nodetype=0 and") >= 0){
                    gz_ignore_sp = filter.replaceAll("nodetype=0 and", "");
                }else{
                    gz_ignore_sp = filter.replaceAll("nodetype=0", "");
                }

                if (gz_ignore_sp.equals(""))
                {
                    conn_tp = " ENGINE=1 ";
                }
                else
                {
                    conn_tp = " ENGINE=1  and "+gz_ignore_sp;
                }

                // Each report type becomes a category node with nodetype "0", an empty code and
                // its reporttypeid as datasourceid. Data sources whose superid equals that id can
                // then attach to it. reporttypename, superid and reporttypeid must be non-null,
                // since toString is called on each.
                List rptClassRows = reportManageDAO.findRpttypeByFilter(conn_tp);
                Map rw,rp;
                for(int i=0;i<rptClassRows.size();i++)
                {
                    rw = (Map)rptClassRows.get(i);
                    rp = new HashMap();
                    rp.put("datasourcetype","0");//设置报表分类的数据源类型
                    rp.put("nodetype","0");//将报表分类设置为0
                    rp.put("code","");
                    rp.put("name",rw.get("reporttypename").toString());
                    rp.put("elementcode","DATASOURCE");
                    rp.put("superid",rw.get("superid").toString());
                    rp.put("datasourceid",rw.get("reporttypeid").toString());
                    data.add(rp);
                }
            }
            // Both lists are sorted by datasourceid compared as strings, so "10" sorts before "9".
            // Categories are placed ahead of data-source rows, which lets the single-pass tree
            // builder see a category before its children.
            sortAscList(data, "datasourceid", 2); //按照datasourceid进行排序

            if(null != rows && rows.size() > 0){//如果不为空也不是长度为0，则进行排序，为空或为0则不需进行排序
                sortAscList(rows, "datasourceid", 2); //按照datasourceid进行排序
                data.addAll(rows);
            }

            // A null row list yields an empty result, and the category nodes collected above are
            // not returned either.
            if (rows == null)
            {
                logger.warn("指定的单据属性域(" + dstance + ")中没有授权数据！");
                return new ArrayList();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            logger.error("查找要素时出现了不知名的错误，错误如下：", ex);

        }
        // dicTable must be non-null when this line runs, because the builder reads its table code.
        return getDsLevelTreeElementDataByList(data,dicTable,isSortByCode);
    }

    /**
    * @Description:  有数据源元数据标识时的构建树的方法，节点id取datasourceid
    */
    private List getDsLevelTreeElementDataByList(List rows,DicTableDTO dicTable,boolean isSortByCode)
    {
        // Converts rows into nodes keyed by datasourceid and links them by superid in one pass.
        // For RPT_T_DS the row map itself becomes the node, so each row gains id, label,
        // configclob and possibly children entries; for other tables a fresh map is built. Roots
        // are nodes whose superid is null or "0", plus any node whose parent has not been seen
        // yet.
        Map rw = null;
        List childrw = null;
        Map ele = null;
        List treeRoot = new ArrayList();
        List list = new ArrayList();
        Map treemap = null;

        // 增加对数据源的处理
        int tabType = 0; // 控制传入的dicTable

        String str = "superid";

        String tablecode = dicTable.getTablecode();
        String tabCodeUpper = tablecode.toUpperCase();

        // The table code is compared after toUpperCase, so the case of the stored code does not
        // matter. The code must be non-null.
        if (tabCodeUpper.equals("RPT_T_DS")) // 为数据源则直接使用行数据
        {
            tabType = 1;
        }


        Map datasource = null;
        if (datasource == null)
        {
            for(int r=0;r<rows.size();r++)
            {
                rw = (Map)rows.get(r);
                ele = new HashMap();
                if(tabType == 0) // 不为数据源
                {
                    ele = new HashMap();
                }
                else // 为数据源则传递map
                {
                    ele = rw;
                }
                // configclob is blanked on every node, so the tree never carries a data source's
                // XML configuration even when the row held it.
                ele.put("configclob","");
                ele.put("id",rw.get("datasourceid"));
                ele.put("name",rw.get("name"));
                ele.put("code",rw.get("code"));
                ele.put("label",rw.get("code") + "-" + rw.get("name"));

                if(dicTable != null)
                {
                    // An enumeration table (type ENUMBER_TABLE) flattens all its nodes into roots.
                    // For other tables superid and isleaf are copied from the row unchanged.
                    if (dicTable.getTabletype2Int()==this.ENUMBER_TABLE || str == null)
                    {
                        ele.put("superid","0");
                        ele.put("isleaf","1");
                    }
                    else
                    {
                        ele.put("superid",rw.get(str));
                        ele.put("isleaf",rw.get("isleaf"));
                    }
                    if (rw.get("tablecode")!=null) {
                        ele.put("tablecode",rw.get("tablecode"));
                    }
                }
                list.add(ele);
            }
        }
        treemap = new HashMap();
        // Second pass. A child is attached only if its superid is already a key in treemap, so
        // parents must come earlier in list than their children. Keys are matched with equals, so
        // a superid must have the same type as the parent's id value, for example both String.
        for(int r=0;r<list.size();r++)
        {
            rw = (Map)list.get(r);

            if(rw.get("superid") == null)
            {
                treeRoot.add(rw);
                treemap.put(rw.get("id"),rw);
            }
            else if("0".equals(rw.get("superid")))
            {
                treeRoot.add(rw);
                treemap.put(rw.get("id"),rw);
            }
            else
            {
                // Children go into a "children" list that is created in the parent map on first
                // use. The child is then registered so that its own children can attach.
                Map pw = (Map)treemap.get(rw.get("superid"));
                if(pw != null)
                {
                    childrw = (List)pw.get("children");
                    if(childrw == null)
                    {
                        childrw = new ArrayList();
                        pw.put("children",childrw);
                    }
                    childrw.add(rw);
                    treemap.put(rw.get("id"),rw);
                }
                else
                {
                    // A node whose parent was not found becomes a root and is stored in treemap
                    // under the key "0". Only the last such node stays reachable by that key, and
                    // none of them is reachable by its own id.
                    treeRoot.add(rw);
                    treemap.put("0",rw);
                }
            }
        }
        // Only the root list is sorted, by code as strings; children keep their insertion order.
        if(isSortByCode)
        {
            sortAscList(treeRoot, "code", 2); //按照code进行排序
        }
        return treeRoot;
    }

    /**
     * @Description:根据条件获取菜单信息
     */
    public List getLevelTreeMenuData(String sql_filter){
        // Builds the menu tree used for the T_PUBMENU element from menu rows read through the DAO.
        // The FASP_T_PUBMENU dictionary entry serves as the table descriptor, and node ids come
        // from each row's guid.
        List rows = null;
        DicTableDTO dicTable = null;
        try
        {
            dicTable = dicQueryService.getDicTable("FASP_T_PUBMENU");
            // An empty filter becomes "1=1" so the DAO always receives a condition. sql_filter
            // must not be null.
            if(sql_filter.equals("")){
                sql_filter = "1=1";
            }
            rows = reportManageDAO.findMenusByFilter(sql_filter);
            if (rows == null)
            {
                logger.warn("指定的单据属性域(菜单表 )中没有授权数据！");
                return new ArrayList();
            }
        }
        catch (Exception ex)
        {
            logger.error("查找要素时出现了不知名的错误，错误如下：", ex);

        }
        return getLevelTreeElementDataByList(rows,dicTable,true);
    }

    /**
     * @Description: 获取属性域树元素数据
     */
    private List getLevelTreeElementData(String loginid,int activeid,String element_code,String sql_filter,boolean isSortByCode)
    {

        // Resolves the element's dataset table, fetches the ranges matching sql_filter from the
        // dataset service and builds a guid-keyed tree. A null range list yields an empty list. An
        // exception is only logged, and the builder then runs with whatever was assigned before
        // the failure.
        List rows = null;
        DicTableDTO dicTable = null;
        try
        {
            String m_tablecode = dsService.getDataSetByElementCode(element_code).getTablecode();
            dicTable = dicQueryService.getDicTable(m_tablecode);
            rows = dsService.getRangesByWhereSql(element_code,sql_filter);
            if (rows == null)
            {
                logger.warn("指定的单据属性域(" + element_code + ")中没有授权数据！");
                return new ArrayList();
            }
        }
        catch (Exception ex)
        {
            logger.error("查找要素时出现了不知名的错误，错误如下：", ex);

        }
        return getLevelTreeElementDataByList(rows,dicTable,isSortByCode);
    }

    /***
     * @Description:根据属性域数据行构建树，节点id取guid
     */
    private List getLevelTreeElementDataByList(List rows,DicTableDTO dicTable,boolean isSortByCode)
    {
        // Uses the same two-pass algorithm as getDsLevelTreeElementDataByList; the only difference
        // is that node ids come from the row's guid instead of datasourceid. A change to the node
        // layout has to be made in both methods.
        Map rw = null;
        List childrw = null;
        Map ele = null;
        List treeRoot = new ArrayList();
        List list = new ArrayList();
        Map treemap = null;

        // 增加对数据源的处理
        int tabType = 0; // 控制传入的dicTable

        String str = "superid";

        String tablecode = dicTable.getTablecode();
        String tabCodeUpper = tablecode.toUpperCase();

        if (tabCodeUpper.equals("RPT_T_DS")) // 为数据源则直接使用行数据
        {
            tabType = 1;
        }


        Map datasource = null;
        if (datasource == null)
        {
            for(int r=0;r<rows.size();r++)
            {
                rw = (Map)rows.get(r);
                ele = new HashMap();
                if(tabType == 0) // 不为数据源
                {
                    ele = new HashMap();
                }
                else // 为数据源则传递map
                {
                    ele = rw;
                }
                ele.put("configclob","");
                // Because ids are guids, a row's superid must hold its parent's guid for the child
                // to attach.
                ele.put("id",rw.get("guid"));
                ele.put("name",rw.get("name"));
                ele.put("code",rw.get("code"));
                ele.put("label",rw.get("code") + "-" + rw.get("name"));

                if(dicTable != null)
                {
                    if (dicTable.getTabletype2Int() ==this.ENUMBER_TABLE || str == null)
                    {
                        ele.put("superid","0");
                        ele.put("isleaf","1");
                    }
                    else
                    {
                        ele.put("superid",rw.get(str));
                        ele.put("isleaf",rw.get("isleaf"));
                    }
                    if (rw.get("tablecode")!=null) {
                        ele.put("tablecode",rw.get("tablecode"));
                    }
                }
                list.add(ele);
            }
        }
        treemap = new HashMap();
        for(int r=0;r<list.size();r++)
        {
            rw = (Map)list.get(r);

            if(rw.get("superid") == null)
            {
                treeRoot.add(rw);
                treemap.put(rw.get("id"),rw);
            }
            else if("0".equals(rw.get("superid")))
            {
                treeRoot.add(rw);
                treemap.put(rw.get("id"),rw);
            }
            else
            {
                Map pw = (Map)treemap.get(rw.get("superid"));
                if(pw != null)
                {
                    childrw = (List)pw.get("children");
                    if(childrw == null)
                    {
                        childrw = new ArrayList();
                        pw.put("children",childrw);
                    }
                    childrw.add(rw);
                    treemap.put(rw.get("id"),rw);
                }
                else
                {
                    treeRoot.add(rw);
                    treemap.put("0",rw);
                }
            }
        }
        if(isSortByCode)
        {
            sortAscList(treeRoot, "code", 2); //按照code进行排序
        }

        return treeRoot;
    }




    /**
     * @Description: 根据条件和where查询数据
     */
    public List findParamsByFilter(String filter) throws AppException
    {
        return reportManageDAO.findParamsByFilter(filter);
    }

    /**
     * @Description:根据表代码查找字段
     */
    public List findColumnByTableCode(String pramename) throws AppException
    {

        // Returns the registered columns of the table behind an element. The name is first looked
        // up as a parameter definition. The first row's datasoure becomes the element code only
        // when more than one definition row matches; otherwise pramename itself is the element
        // code. The dataset then gives the table code, and the dictionary gives its columns.
        List list = reportManageDAO.findParamsByFilter("PARAMETERNAME='" + escapeLiteral(pramename) + "'");
        String element_Code = pramename;
        if(list.size() > 1)
        {
            Map rpWhere = (Map) list.get(0);
            element_Code = rpWhere.get("datasoure").toString();
        }
        String tableCode = dsService.getDataSetByElementCode(element_Code).getTablecode();
        DicTableDTO dicTable = dicQueryService.getDicTable(tableCode);
        return (List)dicTable.getListCol();
    }


    public ReportManageDAO getReportManageDAO()
    {
        return reportManageDAO;
    }

    public void setReportManageDAO(ReportManageDAO reportManageDAO)
    {
        this.reportManageDAO = reportManageDAO;
    }


    /**
     * 列出报表参数定义
     */
    @SuppressWarnings( { "unchecked", "unchecked" })
    public List listReportParaDef(String reportId) throws AppException
    {
        // Loads the report's parameter definitions via rptManagerBO and copies each into an
        // RptParameterViewDTO with display labels from the static maps. reportId must parse as an
        // integer, or Integer.valueOf throws NumberFormatException.
        List paradef = rptManagerBO.findReportParameterByReportID(Integer.valueOf(reportId));
        LtRptParameterDTO dto;
        List paradefview = new ArrayList();
        for (Iterator iter = paradef.iterator(); iter.hasNext();) {
            dto = (LtRptParameterDTO) iter.next();
            RptParameterViewDTO viewdto = new RptParameterViewDTO();
            BeanUtil.copyObject(dto, viewdto);
            viewdto.setParametertypename((String)parametertypes.get(viewdto.getParametertype()));
            viewdto.setGetvaluesourcename((String)getvaluesource.get(viewdto.getGetvaluesource()));
            // isctrlright is converted with String.valueOf, so a numeric 1 matches the key "1".
            viewdto.setIsctrlrightname((String)isctrlright.get(String.valueOf(viewdto.getIsctrlright())));
            paradefview.add(viewdto);
        }
        return paradefview;
    }

    /**
     * @Description:保存报表参数定义
     */
    public void saveReportParaDef(String reportId,List paralists) throws AppException, SQLException
    {

        /* 报表参数 */
        LtReportDTO rpt = rptManagerBO.getRpt(Integer.valueOf(reportId));
        // paralists must hold at least two entries. Index 1 is the list of parameter names to
        // attach as public parameters, and index 0 is the data-source relation list; a null entry
        // skips that step. The report is reloaded by id and passed to updateReport with an empty
        // second list before the public parameters are added.
        List ltRptlist = new ArrayList();
        ltRptlist.add(rpt);

        List paradef2 = (List)paralists.get(1);

        if(paralists.get(1)!=null//参数
        )
        {

             List list = new LinkedList();
             rptManagerBO.updateReport(ltRptlist, list);

             this.addPubParameterByRptIdAndParaName(Integer.valueOf(reportId), (List) paralists.get(1));
        }

        if (paralists.get(0)!=null)
        {
            // The whole relation list for this report is handed to the DAO in one call.
            reportManageDAO.updateRptDsRl(reportId, (List) paralists.get(0));
        }




    }

    /**
     * @Description:获取报表参数定义
     */
    @SuppressWarnings( { "unchecked", "unchecked" })
    public Map getReportParaDefs(String reportId) throws AppException
    {
        // Maps each parameter name to its label for the report. When two definitions share a name,
        // the later one wins. listReportQueryConSet uses the map to label related parameters.
        List paradef = rptManagerBO.findReportParameterByReportID(Integer.valueOf(reportId));
        LtRptParameterDTO dto;
        Map pname = new HashMap();
        for (Iterator iter = paradef.iterator(); iter.hasNext();) {
            dto = (LtRptParameterDTO) iter.next();
            pname.put(dto.getParametername(),dto.getParalabel());
        }
        return pname;
    }

    @SuppressWarnings( { "unchecked", "unchecked" })
    public Map getElements() throws AppException
    {
        // Returns all datasets from the dataset service, sorted by elementcode as strings and
        // wrapped under the single key "elements".
        List elements = dsService.getAllDataSet();
        Map elems = new HashMap();
        this.sortAscList(elements, "elementcode", 2);
        elems.put("elements", elements);
        return elems;
    }

    /**
     * 列出报表查询条件
     */
    @SuppressWarnings( { "unchecked", "unchecked" })
    public List listReportQueryConSet(String reportId) throws AppException
    {
        // Builds view rows for the report's query-condition settings. The raw HashMaps from
        // rptManagerBO are sorted, converted to LtRptParamInterFaceDTO and copied into
        // RptParamInterFaceViewDTO. Each row then gets display names for data-source type, control
        // type, value type, mandatory and hidden flags, plus the labels of its parent and sub
        // parameters.
        Map pname = this.getReportParaDefs(reportId);
        Map elems = getElements();

        List list = rptManagerBO.findReportParamInterFaceByReportId(reportId);
        // coaorderno is compared as a long (type 1). A missing value counts as 0, and a
        // non-numeric value makes Long.parseLong throw.
        sortAscList(list, "coaorderno", 1);

        HashMap valuemap;
        LtRptParamInterFaceDTO dto;
        List queryconlist = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            valuemap = (HashMap) iter.next();
            dto = (LtRptParamInterFaceDTO) DTOUtil.HashMap2Object(valuemap,LtRptParamInterFaceDTO.class);


            RptParamInterFaceViewDTO viewdto = new RptParamInterFaceViewDTO();
            BeanUtil.copyObject(dto, viewdto);
            // Codes become map keys through String.valueOf, so a null code becomes the key "null",
            // which none of the maps contains, and the name stays null.
            viewdto.setDatasouretypename((String)DataSourceUtil.datasouretype.get(String.valueOf(viewdto.getDatasouretype())));
            viewdto.setControltypename((String)DataSourceUtil.controltype.get(String.valueOf(viewdto.getControltype())));
            viewdto.setGetvaluetypename((String)getvaluetype.get(String.valueOf(viewdto.getGetvaluetype())));
            viewdto.setIsmustinputname((String)ismustinput.get(String.valueOf(viewdto.getIsmustinput())));
            viewdto.setIshidename((String)ishide.get(String.valueOf(viewdto.getIshide())));


            if (dto.getDefaultvalue() != null)
                viewdto.setDefaultvaluename(dto.getDefaultvalue());
            // toparametername and subparameter are resolved through the name-to-label map from
            // getReportParaDefs; a name with no definition gets a null label.
            viewdto.setToparameternamename((String)pname.get(viewdto.getToparametername()));
            viewdto.setSubparametername((String)pname.get(viewdto.getSubparameter()));
            // For data-source type 3 the name is looked up in the map returned by getElements; for
            // every other type the raw datasoure text is shown.
            if (viewdto.getDatasouretype()!=null&&viewdto.getDatasouretype() == 3){
                viewdto.setDatasourename((String)elems.get(viewdto.getDatasoure()));
            }else{
                viewdto.setDatasourename(viewdto.getDatasoure());
            }


            if(null!=viewdto.getIsdefault()){
                viewdto.setIsdefault(viewdto.getIsdefault());
            }

           if(null!=viewdto.getIstree()){
               viewdto.setIstree(viewdto.getIstree());
           }

            queryconlist.add(viewdto);
        }
       return queryconlist;
    }

    /**
     * @Description:保存报表查询条件
     */
    public void saveReportQueryConSet(String reportId,List list) throws AppException
    {
        // Reloads the report by id and lets rptManagerBO create the interface rows in list for
        // that report.
        LtReportDTO rptDto = (LtReportDTO) rptManagerBO.getRpt(Integer.valueOf(reportId));
        rptManagerBO.createRptParamInterFace(list, rptDto);
    }


  /**
    * @Description:列出数据源
    */
   public List listDataSource(String filter) throws AppException
   {
       // Runs the data-source tree builder with the "datasource" key, so filter follows its rules:
       // "" or "1=1" also returns report-type categories.
       return this.getDsLevelTreeElementData(this.DATASORUCE, filter);

   }

    /**
     * @Description:根据条件获取子数据源
     */
    public List findChildDataSource(String filter) throws AppException
    {
        List list0 = new ArrayList();


        // Reads ranges of the "datasource" element through the dataset service and converts each
        // HashMap into a DataSourceDTO. A null result gives an empty list.
        List list = dsService.getRangesByWhereSql(DATASORUCE,filter);
        if (list!=null){
            for (int i=0;i<list.size();i++){
                list0.add(DTOUtil.HashMap2Object((HashMap)list.get(i),DataSourceDTO.class));
            }
        }

        return list0;

    }



    /**
     * Compares the result-set metadata of a test run with the configured fields. assocolumns maps
     * a column name to its java.sql.Types code, and resultinfo is the pair produced by
     * getResultFields. Missing columns throw an AppException that lists them, a type mismatch
     * returns a four-element list, and null means every column matched.
     */
    public List checkRsMetaDataByColumns(Map assocolumns,List resultinfo) throws AppException {
        if (assocolumns==null) assocolumns = new HashMap();

        String col_string = "";
        Map errr_col = new HashMap();
        List errlist = new ArrayList();

       // Element 0 of resultinfo holds the configured DicColumnDTOs; element 1 holds "CODE,type"
       // strings for every column of the table.
       List listcolumn = (List)resultinfo.get(0);

       String dbcol ;
       DicColumnDTO dto;
       for (int i=0;i<listcolumn.size();i++)
       {
           dto = (DicColumnDTO)listcolumn.get(i);
           dbcol = dto.getColumncode();
           // Every configured column is recorded as "CODE,type" in errlist, whether it matched or
           // not, so it can be shown beside the table's columns.
           errlist.add(dbcol + "," + DataSourceUtil.getColumnDataType(dto));
           // Lookup is by exact key, so the metadata names must match the upper-cased configured
           // codes in case.
           if (assocolumns.get(dbcol)==null)
               col_string = col_string + dbcol + ",";
           else
           {
               // 结果集中的java.sql.Types类型
               switch(Integer.valueOf(assocolumns.get(dbcol).toString()))
               {
                   // Integer types need datatype value "N" with scale 0. For example, an INTEGER
                   // column registered as N with scale 2 is reported under the integer label.
                   case Types.BIT:
                   case Types.BIGINT:
                   case Types.INTEGER:
                        if (!dto.getDatatype().getValue().equals("N")||dto.getScale()>=1)
                                errr_col.put(dbcol,"5-整数");
                       break;
                   case Types.BINARY:
                        if (!dto.getDatatype().getValue().equals("B"))
                        errr_col.put(dbcol,"9-二进制");
                       break;
                   case Types.CHAR:
                   case Types.VARCHAR:
                        if (!dto.getDatatype().getValue().equals("S"))
                        errr_col.put(dbcol,"6-字符");
                       break;
                   case Types.NUMERIC:
                       if (!dto.getDatatype().getValue().equals("N"))
                               errr_col.put(dbcol,"4-数字");
                       break;
                   // Floating types need "N" with a scale of at least 1, so a DECIMAL column
                   // registered with scale 0 is a mismatch.
                   case Types.DECIMAL:
                   case Types.FLOAT:
                   case Types.DOUBLE:
                        if (!dto.getDatatype().getValue().equals("N")||dto.getScale()<=0)
                        errr_col.put(dbcol,"3-浮点数");
                       break;
                   case Types.BOOLEAN:
                        if (!dto.getDatatype().getValue().equals("L"))
                        errr_col.put(dbcol,"1-布尔");
                       break;
                   case Types.DATE:
                        if (!dto.getDatatype().getValue().equals("D"))
                        errr_col.put(dbcol,"2-日期");
                       break;
                   // TIME and TIMESTAMP need datatype "T", while DATE needs "D". Both mismatches
                   // carry the same date label.
                   case Types.TIME:
                   case Types.TIMESTAMP:
                        if (!dto.getDatatype().getValue().equals("T"))
                            errr_col.put(dbcol,"2-日期");
                       break;

                   // Any other java.sql.Types code counts as a mismatch and gets the -1 label.
                   default:
                        errr_col.put(dbcol,"-1-无效类型");

               }
           }

       }

        // Missing columns take priority: the comma-joined list, with its trailing comma cut, is
        // thrown before any type mismatch is reported.
        if (!col_string.equals(""))
        {
            if (col_string.substring(col_string.length()-1, col_string.length()).equals(","))
            {
                col_string = col_string.substring(0, col_string.length()-1);
            }
             String retMessage ="数据源结果集中缺少以下字段：" + col_string + "！";
             throw new AppException("999999",retMessage,retMessage);
        }

        // Result layout: [0] "999999", [1] a map from column to expected-type label, [2] sorted
        // configured "CODE,type" strings, [3] sorted table "CODE,type" strings. saveDataSource
        // recognises this list by its first element. Note that resultinfo's second list is sorted
        // in place.
        if (errr_col.size() > 0 )
        {
            //错误-999999：表字段与报表字段类型不匹配
            List re1 = new ArrayList();
            re1.add("999999");
            re1.add(errr_col);
            Collections.sort(errlist);
            re1.add(errlist);
            Collections.sort((List)resultinfo.get(1)); //排序
            re1.add(resultinfo.get(1));
            return re1;
        }



        return null;

    }

 /**
  * Validates a stored-procedure data source by calling it and checking its result-set metadata.
  * The name comes from the first /datasource/procedure/name node of the config XML, and the DAO
  * returns [metadata map, rows]. The method returns the mismatch list from
  * checkRsMetaDataByColumns, or the rows when everything matches.
  */
 public List executePrepareCall(String configxml,List resultinfo) throws  AppException {
         String name = "";
         try {
             org.dom4j.Document doc = DocumentHelper.parseText(configxml);

              StringBuffer buffer = new StringBuffer();

             StringBuffer buffer2 = new StringBuffer();
             name = ((Node)doc.selectNodes("/datasource/procedure/name").get(0)).getText();
               buffer2.append(name);
             // Builds JDBC call escape syntax with four placeholders: the name "PKG.PROC" gives
             // "{call PKG.PROC(?,?,?,?)}".
             buffer.append("{call ").append(buffer2).append("(?,?,?,?)}");

              List powerinfo = reportManageDAO.executePrepareCallForRs(buffer.toString());


             List checkresult = checkRsMetaDataByColumns((Map)powerinfo.get(0),resultinfo);
             if (checkresult != null)
                 return checkresult;

             return (List)powerinfo.get(1);


         }catch(Exception ex){
            // Every exception, including the missing-column AppException from the check, is
            // rethrown as an AppException with code 999999. The dotted name is split so that a
            // message naming either the package part or the procedure part can be matched.
            String tempname [] = name.split("\\.");
            // The raw message is replaced by a "procedure does not exist" message only when two
            // conditions hold. The message must contain one of the two PLS codes after its first
            // character, and it must also contain the first or second part of the name. Otherwise
            // the raw message is passed on.
            if (ex.getMessage().indexOf("PLS-00302:")>0 //无效的标志符
                ||ex.getMessage().indexOf("PLS-00201:")>0 //标志符必须申明
               )
            {
                if ((tempname.length >0&&ex.getMessage().indexOf(tempname[0]) >0)
                    ||(tempname.length >1&&ex.getMessage().indexOf(tempname[1]) >0)
                    )
                     throw new AppException("999999","存储过程“"+ name + "”不存在!");
            }
            throw new AppException("999999",ex.getMessage());
         }




     }

    /**
     * @Description:获取数据源SQL
     */
    public String getConfigSQL(String configxml,int datasourcetype) throws AppException {
        // Derives the test SQL of a data source from its config XML. For type 1 (table) it builds
        // a select of the configured result fields from /datasource/tablecode. For any other type
        // it returns the text of /datasource/sql unchanged. Only XML parse errors are turned into
        // AppException.
        String result = "";

        try {
            org.dom4j.Document doc = DocumentHelper.parseText(configxml);

            if (datasourcetype==1) //表
            {
                 String tmp = " select " ;
                 Element element;
                 String filedcode;
                  Iterator iter = doc.selectNodes("/datasource/configclob/resultfield/field").iterator();

                Map tmpfield = new HashMap();
                String gz_field__split [];
                while(iter.hasNext()){
                    element = (Element)iter.next();
                    filedcode = ((Element)element.selectObject("columncode")).getText();
                    // A field code may carry a suffix in square brackets; only the part before "["
                    // is a column, and repeats are skipped. So fields A, B[1] and B[2] on table T
                    // give " select A,B from T" once the trailing comma is cut.
                    gz_field__split = filedcode.split("\\[");
                    filedcode = gz_field__split[0];
                    if (tmpfield.get(filedcode)==null){
                        tmp = tmp + filedcode + ",";
                        tmpfield.put(filedcode,filedcode);
                    }
                }
                result = tmp.substring(0,tmp.length() - 1) + " from " + ((Element)doc.selectObject("/datasource/tablecode")).getText();
            }

            else
            {
                 String nodestr = "/datasource/sql";
                 // The custom SQL may still contain {! } placeholders; checkDataSourceSqlAndProc
                 // replaces them before running it.
                 result = ((Element)doc.selectObject(nodestr)).getText();// 获取数据源SQL
            }
        }
        catch(DocumentException e){
            throw new AppException("999999",e.getMessage()); //未知错误
        }

        return result;
    }

     /**
     * @Description:通过配置clob获取结果字段信息
     */
    public List getResultFields(String configxml,String tablecode) throws AppException {
        // Returns a two-element list for the metadata check. Element 0 holds one DicColumnDTO per
        // distinct configured result field, in config order. Element 1 holds "CODE,type" strings
        // for every column of tablecode. A configured field that is not a registered column gets a
        // stub DTO with only its code set and a null datatype.
        List fieldlist = new ArrayList();
        try {
            org.dom4j.Document doc = DocumentHelper.parseText(configxml);
            Iterator iter = doc.selectNodes("/datasource/configclob/resultfield/field").iterator();
            Element element;
            String columncode;

            while(iter.hasNext())
            {
                element = (Element)iter.next();
               // Config codes are upper-cased, so they match only columns whose registered code is
               // in upper case.
               columncode = ((Element)element.selectObject("columncode")).getText().toUpperCase();
                fieldlist.add(columncode);
            }

        }
        catch(DocumentException e){
            throw new AppException("999999",e.getMessage());
        }
        //获取所有字段数据源
        DicTableDTO dicTable =  findTableByCode(tablecode);
        // tablecode must name a table the dictionary service knows, since its column collection is
        // read without a null check.
        Collection allFieldCols = dicTable.getListCol();


        //生成字段与适配成的Map
        Map ColumnMap = new HashMap();
        List fieldlist1 = new ArrayList();
        DicColumnDTO dicCol ;
        String dbtype ;
        for(Iterator iter = allFieldCols.iterator();iter.hasNext();){
            dicCol = (DicColumnDTO)iter.next();
            ColumnMap.put(dicCol.getColumncode(),dicCol);


            dbtype = DataSourceUtil.getColumnDataType(dicCol);
            fieldlist1.add(dicCol.getColumncode() + "," + dbtype);


        }

        Map tmpfield = new HashMap();
        List resultlist = new ArrayList();
        String filedcode;
        String gz_field__split [];
        // Deduplication uses the code before "[", as getConfigSQL does, so the configured list
        // lines up with the generated select.
        for (int i=0;i<fieldlist.size();i++){
            gz_field__split = fieldlist.get(i).toString().split("\\[");
            filedcode = gz_field__split[0];
            if (tmpfield.get(filedcode)==null)
            {
                if (ColumnMap.get(filedcode)!=null)
                resultlist.add((DicColumnDTO)ColumnMap.get(filedcode));
                else
                {
                    DicColumnDTO dto = new DicColumnDTO();
                    dto.setColumncode(filedcode);
                    dto.setDatatype(null);
                    resultlist.add(dto);

                }

                tmpfield.put(filedcode,filedcode);
            }

        }

        List retlist = new ArrayList();
        retlist.add(resultlist); //配置中的结果字段

        retlist.add(fieldlist1); //该表所有字段及其类型

        return retlist;


    }


    /**
     * @Description:检查数据源SQL和存储过程
     */
    public List checkDataSourceSqlAndProc(DataSourceDTO dto,DataSourceSpecDTO dsSpec) throws AppException {

        // Runs a data source's query once to validate its configuration. Type 3 calls the stored
        // procedure, type 1 builds a select from the result fields, and type 2 takes the custom
        // SQL with each {! } placeholder replaced by its default. Any other type yields no SQL,
        // and the method returns null without checking.
        List resultinfo = getResultFields(dsSpec.getConfigclob(),dto.getTablecode());





        // Procedures are validated by calling them; no SELECT is built for them.
        if (dto.getDatasourcetype()==3) //存储过程也要做校验
        {

            return executePrepareCall(dsSpec.getConfigclob(),resultinfo);
        }



        String sql = "";

        if (dto.getDatasourcetype()==1) //表
            sql = getConfigSQL(dsSpec.getConfigclob(),dto.getDatasourcetype());
        else if (dto.getDatasourcetype()==2)
            sql = praser3SQL(getConfigSQL(dsSpec.getConfigclob(),dto.getDatasourcetype()));

        //非存储过程具体解释
        if ((sql!=null)&&(!sql.equals("")))
        {
            // The DAO returns [metadata map, rows], and the same check used for procedures decides
            // between the mismatch list and the rows.
            List powerinfo = reportManageDAO.executeQueryForRs(sql,null);

            List checkresult = checkRsMetaDataByColumns((Map)powerinfo.get(0),resultinfo);
            if (checkresult != null)
                return checkresult;

            return (List)powerinfo.get(1);
        }else{
            return null;
        }


     }

    /**
     * @Description: 解析自定义参数，用默认值替换 {!参数名称 null 默认值}
     */
    private String praser3SQL(String sql) throws AppException {

        // Replaces each placeholder {!name null default} with its default so the SQL can run.
        // Example: for "select * from t where a={!p null 5}", tmp[1] is "p null 5}" and m_index2
        // is 8+2=10, so the placeholder cut out is the 11 characters "{!p null 5}". "null" sits at
        // position 4 in it, and the trimmed text up to "}" is "5", giving "where a=5". The method
        // recurses until no "{!" remains after position 0.
        if (sql.indexOf("{!")>0)
        {
            int m_index = sql.indexOf("{!");
            String tmp[] = sql.split("\\{!");
            int m_index2 = tmp[1].indexOf("}")+2;
            String result = sql.substring(m_index,m_index+m_index2+1);

            // A placeholder without "null" after its name, or with nothing between "null" and "}",
            // throws an AppException with code "0".
            int indexdef = result.indexOf("null");
            if (indexdef>0)
            {
                result = result.substring(indexdef+4,result.indexOf("}"));
                result=result.trim();
                if (result == null || result.equals(""))
                {
                    throw new AppException("0","自定义参数默认值为空! 格式为：{!参数名称 null 默认值}");
                }
            }
            else
            {
                throw new AppException("0","自定义参数中请设置默认值! 格式为：{!参数名称 null 默认值}");
            }

            sql = praser3SQL(sql.substring(0,m_index) + result+ sql.substring(m_index+m_index2+1));
        }

        return sql;
    }



    private int getRptTypeLevelNo(int reportypeid,Map eternalid) throws AppException
    {
        // Computes a report type's depth by walking superid links upward, adding one per step.
        // eternalid collects the visited ids, and revisiting one means a cycle, which throws.
        // Example: type 7 with superid 3, and type 3 with superid 0, gives 1 + 1 = 2.
        int lev = 1;
        //防止出现循环递归，比较级别
        if (eternalid.get(String.valueOf(reportypeid)
        )!=null)
        {
               throw new  AppException("0","报表分类级次错误,无法计算其级次！");
        }
        eternalid.put(String.valueOf(reportypeid),String.valueOf(reportypeid));

         // Each step reads the RPTTYPE element through the dataset service; an id with no row
         // throws "does not exist".
         List f =  dsService.getRangesByWhereSql("RPTTYPE", " ENGINE=1 and reporttypeid= " + reportypeid);

        if (f.size()>0)
        {
            String superid = ((Map)f.get(0)).get("superid").toString();
            // superid comes from toString, so it is never null here. The value "" or "0" ends the
            // walk.
            if (superid == null||superid.equals("")||superid.equals("0"))
                return lev;
            else
            {
                lev = lev + this.getRptTypeLevelNo(Integer.valueOf(superid),eternalid);

            }
           return lev;

        }
        else
        {
            throw new  AppException("0","报表分类“" + reportypeid + "”不存在");
        }

    }

    /**保存数据源和扩展信息
     * @Description:
     * */
    public List saveDataSourceExt(DataSourceExtDTO dataSourceExt) throws AppException, SQLException{

        // Creates or updates a data source from the extended form. It rejects a duplicate code,
        // fixes the node as a leaf of nodetype 1 and checks that the parent report type exists. It
        // then sets the level below that type, splits the DTO via DataSourceUtil and saves with
        // validation.
        List list = new ArrayList();
        List f ;
        // For an existing data source its own id is excluded, so keeping the same code is not a
        // duplicate. Example: id 12 with code DS01 gives "datasourceid <>12 and nodetype=1 and
        // code='DS01'". Because there is no nodetype=0 condition, the tree holds data sources
        // only.
        if (dataSourceExt.getDatasourceid()>0)
             f = listDataSource("datasourceid <>" +dataSourceExt.getDatasourceid() + " and nodetype=1 and code='" + escapeLiteral(dataSourceExt.getCode())+"'");
        else
             f = listDataSource("nodetype=1 and code='" + escapeLiteral(dataSourceExt.getCode())+"'");

        // f holds tree roots only, but it is non-empty whenever any row matched, because a
        // matching row is either a root or sits under another matching row.
        if (f.size()>0)
        {
             throw new  AppException("0","数据源编码“" + dataSourceExt.getCode() + "”已存在！\n\r");
        }
        dataSourceExt.setIsleaf(1);
        dataSourceExt.setNodetype(1); //实体数据源

        // The parent report type is checked here before its depth is walked, so an unknown superid
        // fails with a message about the type rather than inside the level walk.
        f = dsService.getRangesByWhereSql("RPTTYPE", " ENGINE=1 and reporttypeid= " + dataSourceExt.getSuperid());
        if (f.size()<1)
        {
             throw new  AppException("0","报表分类“" + dataSourceExt.getSuperid() + "”不存在！\n\r");
        }
        else
        {
            //判断级次
            Map mp = new HashMap();

           // The level is the report type's depth plus one, so a data source under a type at depth
           // 2 gets levelno 3. A fresh map is passed so that cycle detection starts empty.
           int i = this.getRptTypeLevelNo(dataSourceExt.getSuperid(),mp);
           dataSourceExt.setLevelno(i+1);


        }

        // Element 0 of the split is the DataSourceDTO and element 1 the DataSourceSpecDTO. No
        // table registration is passed, so saveFaspTable does nothing.
        List list3 = DataSourceUtil.getDsDssByDse(dataSourceExt);

        return saveDataSource((DataSourceDTO)list3.get(0),(DataSourceSpecDTO)list3.get(1),null,true);
    }

    /**
     * @Description:保存数据源
     */
    public List saveDataSource(DataSourceDTO dto,
            DataSourceSpecDTO dsspec,List ftdto,boolean ischeck) throws AppException, SQLException{


        // Registers the table in ftdto first, then (when ischeck is true) validates by running the
        // source; a result starting with "999999" is returned without saving. An id below 1
        // inserts the data source and, when both objects exist, its spec under the new id, then
        // returns [dto]. Otherwise the stored row is updated and query conditions are pushed to
        // report parameters. An unknown id returns null.
        this.saveFaspTable(ftdto);

        if (ischeck)
        {
            List checkresult = this.checkDataSourceSqlAndProc(dto,dsspec);// 将其结果集放于包含全部字段的结果集中进行校验


            // Only a result whose first element is "999999" blocks the save; a null result or a
            // returned row list lets saving proceed.
            if ((checkresult !=null)&&
            (checkresult.size() >0)&&
            (checkresult.get(0).toString().equals("999999")))

            {
                return checkresult;
            }

        }


        List re1 = new ArrayList();
        re1.add(dto);





        if (dto.getDatasourceid()<1) //新增时
        {
           DataSourceDTO dts = reportManageDAO.saveDs(dto);


           if (dts!=null&&dsspec!=null)
           {
               // The spec takes the id generated by saveDs, so it has to be saved after the data
               // source.
               dsspec.setDatasourceid(dts.getDatasourceid());
               reportManageDAO.saveDsSpec(dsspec);
           }

        }
        else
        {

            // The stored row is read first; when it is missing, the method returns null and writes
            // nothing.
            List f = reportManageDAO.findDataSourceByFilter(" and datasourceid=" + dto.getDatasourceid());
            if (f.size()>0)
            {
                DataSourceDTO dss = (DataSourceDTO)f.get(0);;
                // The stored DTO receives the edited fields, so updateParamsByDs below sees the
                // new type and table code. superid, levelno and the other stored fields keep their
                // stored values.
                dss.setCode(dto.getCode());
                dss.setName(dto.getName());
                dss.setTablecode(dto.getTablecode());
                dss.setRemark(dto.getRemark());
                dss.setDatasourcetype(dto.getDatasourcetype());
                dss.setMenuid(dto.getMenuid());
                dss.setIsacctds(dto.getIsacctds());
                String configclob = null;

                // configclob stays null when no spec is given, and updateParamsByDs then returns
                // without touching any parameter.
                if (dsspec!=null)
                {
                    reportManageDAO.saveDsSpec(dsspec);
                    configclob = dsspec.getConfigclob();

                }
                // The UPDATE is built from dto, so the caller's values are the ones written to
                // RPT_T_DS.
                this.updateDataSourceDTO(dto);
                this.updateParamsByDs(dss,dss.getTablecode(),configclob);



                // The update branch returns the rows read before the update; their first element
                // already carries the edited fields.
                return f;
            }
            else
                return null;



        }

        // Only the insert branch reaches this line; the list holds the caller's dto.
        return re1;


    }
    
    /**
     * 更新数据源主表信息
     */
    private void updateDataSourceDTO(DataSourceDTO dto){
    	// Writes the editable columns of one RPT_T_DS row as a literal UPDATE. Text values pass
    	// through escapeLiteral, a null tablecode or remark becomes SQL NULL, and numeric fields
    	// are appended directly. Example: code A'B and id 5 give "UPDATE RPT_T_DS  SET
    	// CODE='A''B',... where DATASOURCEID=5".
    	StringBuffer updateSql = new StringBuffer("UPDATE RPT_T_DS  SET ");
    	updateSql.append("CODE='").append(escapeLiteral(dto.getCode())).append("'");
    	updateSql.append(",NAME='").append(escapeLiteral(dto.getName())).append("'");
    	if(null!=dto.getTablecode()){
    		updateSql.append(",TABLECODE='").append(escapeLiteral(dto.getTablecode())).append("'");	
    	}else{
    		updateSql.append(",TABLECODE=null");
    	}
    	if(null!=dto.getRemark()){
    		updateSql.append(",REMARK='").append(escapeLiteral(dto.getRemark())).append("'");
    	}else{
    		updateSql.append(",REMARK=null");
    	}
    	updateSql.append(",DATASOURCETYPE=").append(dto.getDatasourcetype());
    	updateSql.append(",MENUID=").append(dto.getMenuid());
    	updateSql.append(",ISACCTDS=").append(dto.getIsacctds());
    	updateSql.append(" where DATASOURCEID=").append(dto.getDatasourceid());
    	reportManageDAO.executeUpdateSql(updateSql.toString());
    }

    /**
     * 将值中的单引号转义，用于SQL字符串常量
     */
    private static String escapeLiteral(Object value) {
        // Doubles every single quote for use inside a quoted SQL literal, so ab'c becomes ab''c.
        // String.valueOf turns a null value into the text "null".
        return String.valueOf(value).replace("'", "''");
    }

    public void saveFaspTable(List ftdto) throws AppException  {



        // Does nothing for a null or empty list. Element 0 must be a DicTableDTO. The method looks
        // the table up, sets its appid from the first TABLECLASS row matching the fixed CODEALIAS,
        // and registers the table code through the DAO.
        if (ftdto!=null&&ftdto.size()>0)
        {

            DicTableDTO dicTable =  (DicTableDTO)ftdto.get(0);
            List re1 = null;
                     dicTable = (DicTableDTO)ftdto.get(0);
                     re1 = new ArrayList();
                     re1.add(dicTable);

                     findTableByCode(dicTable.getTablecode());


                     List result1;
                     // appid is taken from the "itemid" of the first TABLECLASS row found and is
                     // left unchanged when no row matches.
                     result1 = dsService.getRangesByWhereSql("TABLECLASS", "CODEALIAS='龙图报表'");
                     if (result1.size()>0)
                     {
                         dicTable.setAppid((String)((Map)result1.get(0)).get("itemid"));


                     }



                 if (ftdto.size()>1)
                 {
                     List listcol = (List)ftdto.get(1);
                     DicColumnDTO dto;
                     if ((listcol!=null)&&(listcol.size()>0))
                     {
                         for (int i=0;i<listcol.size();i++)
                         {
                             dto = (DicColumnDTO)listcol.get(i);
                         }
                     }
                 }
                 if (ftdto.size()>2)
                 {
                     List listcol = (List)ftdto.get(2);
                     DicColumnDTO dto;
                     if ((listcol!=null)&&(listcol.size()>0))
                     {
                         for (int i=0;i<listcol.size();i++)
                         {
                             dto = (DicColumnDTO)listcol.get(i);
                         }
                     }
                 }
                 if (ftdto.size()>3)
                 {
                     List listcol = (List)ftdto.get(3);
                     DicColumnDTO dto;
                     if ((listcol!=null)&&(listcol.size()>0))
                     {
                         for (int i=0;i<listcol.size();i++)
                         {
                             dto = (DicColumnDTO)listcol.get(i);
                         }
                     }
                 }


                 reportManageDAO.saveRegFaspTable(dicTable.getTablecode());
        }


    }


    @SuppressWarnings("unchecked")
    public void deleteFaspTable(String tabcode) throws AppException {

        dicTabService.deleteDicTab(tabcode);

    }

    /**
     * @Description 根据数据源扩展更新其下的参数
     */
    @SuppressWarnings("unchecked")
    public void updateParamsByDs(DataSourceDTO dataSource,String tabcode,String configClob) throws AppException,SQLException{
        org.dom4j.Document doc = null;
        // Pushes the data source's query conditions into the parameters of each report linked to
        // it in RPT_T_DSRL. Every condition element becomes an LtRptParameterDTO. Reports already
        // holding a parameter of that name, compared case-insensitively, are updated; the rest get
        // it added. A null, empty or unparsable configClob, or one without condition elements,
        // changes nothing.
        if (null != configClob && !configClob.equals("")) // 数据源
        {
            try
            {
                doc = DocumentHelper.parseText(configClob);
            }
            catch (DocumentException e)
            {
                 // A parse error is printed and treated like a missing config rather than thrown.
                 doc = null;
                e.printStackTrace();
            }

        }

        List qc = null;

        if (doc!=null) {
            qc = doc.selectNodes("/datasource/configclob/querycondition/condition");
        }else{
            return;
        }
        if (qc==null||qc.size()<1){
            return;
        }

        // Maps column code to deid for the table; table-type sources take a condition's value
        // source from this map.
        Map colmap = getColumnsMapByTablecode(tabcode);

        Iterator iter = qc.iterator();
        Element eter;

        LtRptParameterDTO rptels;
            while(iter.hasNext()){
                eter = (Element)iter.next();

                   // The update runs before the add, and the add query excludes reports that
                   // already have the name, so a report is not given a second copy of a parameter
                   // it holds.
                   rptels = getRptParameterDTObyElement(dataSource,colmap,eter);

                   //判断报表参数对照中是否已经存在相应字段,如果已经存在则更新参数内容

                    updateExistParamsByDs(dataSource, rptels);

                    //报表参数对照中都不存在该参数，则增加到引用该数据源的报表中
                    addParamsByDs(dataSource, rptels);
             }
    }

    /**
     * Builds a map from column code to deid from the sorted column list of
     * findTableColumnByTableCode; an unknown table gives an empty map.
     */
    private Map getColumnsMapByTablecode(String tabcode) throws AppException{
        Map rp = findTableColumnByTableCode(tabcode);
        Iterator iter = ((List)rp.get("columns")).iterator();
        Map colmp = new HashMap();
        DicColumnDTO dicTable;
        while(iter.hasNext()){
            dicTable = (DicColumnDTO)iter.next();
            colmp.put(dicTable.getColumncode(),dicTable.getDeid());
        }
        return colmp;
    }




    /**
     * Reads one condition element. columncode becomes the parameter name and columnname its label,
     * and both elements are required. columntype and the optional controltype are stored by their
     * numeric prefix before "-", so "6-text" gives "6".
     */
    private LtRptParameterDTO getRptParameterDTObyElement(
            DataSourceDTO dataSource,Map colmap,Element eter){
        Element m_param;
        LtRptParameterDTO rptels;
        rptels = new LtRptParameterDTO();

        m_param = (Element)eter.selectObject("columncode");
        rptels.setParametername(m_param.getText());

        m_param = (Element)eter.selectObject("columnname");
        rptels.setParalabel(m_param.getText());

        // For non-table sources (any type other than 1) the condition's datasource text supplies
        // the value source, cut at the first "-", and an optional non-empty datasourcetype
        // supplies its numeric prefix. Table sources use the column's deid, or "" when the column
        // is not registered.
        if (dataSource.getDatasourcetype()!=1)
        {

            m_param = (Element)eter.selectObject("datasource");
            String values [] = m_param.getText().split("-");
            rptels.setDateSource(values[0]);

           Object t_dto = eter.selectObject("datasourcetype");
           // selectObject returns an Element only when exactly one node matches, so the type is
           // set only when a single non-empty datasourcetype child exists.
           if ((t_dto instanceof org.dom4j.Element)&&(
           !((Element)t_dto).getText().equals("") ))
           {
               m_param = (Element)eter.selectObject("datasourcetype");
               String values_1[] =  m_param.getText().split("-");
               rptels.setDateSourceType(Integer.valueOf(values_1[0]));
           }

        }
        else
        {
            if (colmap.get(rptels.getParametername())!=null)
                rptels.setDateSource(colmap.get(rptels.getParametername()).toString());
            else
                rptels.setDateSource("");
        }

        m_param = (Element)eter.selectObject("columntype");
        rptels.setParametertype(m_param.getText().split("-")[0]);

        Object t_ctrl = eter.selectObject("controltype");
         // controltype is parsed with new Integer, so a prefix that is not a whole number throws
         // NumberFormatException.
         if ((t_ctrl instanceof org.dom4j.Element)&&(
                 !((Element)t_ctrl).getText().equals("") ))
       rptels.setControltype(new Integer(((Element)eter.selectObject("controltype")).getText().split("-")[0]));

         return rptels;
    }

    //引用该数据源但还没有该参数的报表，增加该参数
    private void addParamsByDs(DataSourceDTO dataSource,LtRptParameterDTO rptels)
                                        throws SQLException {
        // Selects relation rows of reports linked to this data source that do not yet have a
        // parameter with this name, compared in upper case, and inserts the parameter into each of
        // them.
        List f = reportManageDAO.findRptDsRlByFilter(" and datasourceid=" + dataSource.getDatasourceid()
                + " and r.reportid not in( "
                +  " SELECT reportid from RPT_T_PARAMETER where "
                + " UPPER(parametername)=UPPER('"+ escapeLiteral(rptels.getParametername()) +"')"
                + " and reportid in(" +
                        "select reportid from RPT_T_DSRL where datasourceid="
                + dataSource.getDatasourceid() + "))");
        if (f.size()>0){
            for (int i=0;i<f.size();i++)
            {
                Map map;
                map = (Map)f.get(i);
                // One DTO is reused for every report: its reportid is overwritten before each
                // insert, so the caller's object ends up with the last report's id.
                rptels.setReportid(new Integer(map.get("reportid").toString()));
                reportManageDAO.addReportParameter(map.get("reportid").toString(),rptels);
            }

        }
    }

    /**
     *  更新参数
     * @param dataSource
     * @param rptels
     * @throws SQLException
     */
    private void updateExistParamsByDs(DataSourceDTO dataSource,LtRptParameterDTO rptels)
                                                            throws SQLException {
        // Finds parameters of the same name, compared case-insensitively, in every report linked
        // to the data source and overwrites their label, type and control type; the parameter name
        // is kept. The same DTO then updates both the parameter table and the parameter-interface
        // table.
        List list = reportManageDAO.getParametersByFilter(" and UPPER(parametername)=UPPER('"+ escapeLiteral(rptels.getParametername()) +"') and " +
        		"reportid in(" +
                "select reportid from RPT_T_DSRL where datasourceid="
        + dataSource.getDatasourceid() + ")");
        if(list.size()>0){
            for (int i=0;list.size()>i;i++){
                LtRptParameterDTO dto = (LtRptParameterDTO)list.get(i);
                //更新标签，数据源等 不更新参数名
                dto.setParalabel(rptels.getParalabel());
                dto.setParametertype(rptels.getParametertype());
                dto.setControltype(rptels.getControltype());
                // Value source and its type change only for non-table data sources; for table
                // sources the existing values stay.
                if (dataSource.getDatasourcetype()!=1)
                {
                    dto.setDateSource(rptels.getDateSource());
                    dto.setDateSourceType(rptels.getDateSourceType());
                }
                reportManageDAO.updateParamOrParamInter("RPT_T_PARAMETER",dto);
                reportManageDAO.updateParamOrParamInter("RPT_T_PARAMINTERFACE",dto);
            }

        }
    }


    /**
     * @Description 删除数据源
     */
    public void  deleteDataSource(DataSourceDTO dto) throws AppException
    {

        // Refuses deletion while any report references the data source, listing each reportspec,
        // comma-separated, in the exception. Otherwise it deletes the row. If the row had a
        // parent, the parent is marked as a leaf once no other row names it as superid.
        List list = reportManageDAO.findRptDsRlByFilter(" and datasourceid="+dto.getDatasourceid());
        if(list.size()>0){
            String str = "以下报表引用了此数据源：";
            for(int i = 0;i<list.size();i++){
                Map Params = (Map)list.get(i);
                if(null!=Params){
                    str = str + Params.get("reportspec").toString();
                    if(i<(list.size()-1)){
                        str = str + ",";
                    }

                }
            }
            str = str + "。因此，此数据源不能被删除！";
            throw new AppException("999999",str);
        }
        List dslist = new ArrayList();
        dslist.add(dto);
        if (null != dto)
        {
            reportManageDAO.deleteDs(dto.getDatasourceid());
            /*重新判断父节点是否还有下一级孩子节点，如果没有孩子，则更新其为叶子节点*/
            if(dto.getSuperid()>0){
                // value holds the superid and serves both queries: first to find the parent's
                // remaining children, then to read the parent row itself.
                String sql = "select * from RPT_T_DS "+" where superid =?";
                List value = new ArrayList();
                if(dto.getSuperid()>0){
                    value.add(String.valueOf(dto.getSuperid()));
                }else{
                    value.add("0");
                }
                List superList = reportManageDAO.executeQuery(sql, value);
                if(superList.size()<1){
                    String sql2 = "select * from RPT_T_DS  where datasourceid =?";
                    // The parent row is cast to DataSourceDTO, so executeQuery must return DTOs
                    // for this table.
                    List list2 = reportManageDAO.executeQuery(sql2, value);
                    if(list2.size()>0){
                        DataSourceDTO dataSoruceDto = (DataSourceDTO)list2.get(0);
                        dataSoruceDto.setIsleaf(1);//父节点设置为叶子节点
                        StringBuffer updateSql = new StringBuffer("UPDATE RPT_T_DS  SET ");
                        updateSql.append("ISLEAF=1");
                        updateSql.append(" where DATASOURCEID=").append(dataSoruceDto.getDatasourceid());
                        reportManageDAO.executeUpdateSql(updateSql.toString());
                    }
                }
            }
        }
    }

    public DataSourceSpecDTO findDataSourceSpecById(int datasourceid) throws AppException
    {
        // Returns a spec built from the first matching row, or an empty DataSourceSpecDTO when
        // none exists. datasourceid and configclob must be non-null in the row, because toString
        // is called on them.
        List datasourcespec = reportManageDAO.findDataSourceSpecById(datasourceid);
        DataSourceSpecDTO dto = new DataSourceSpecDTO();
        Map hmc = null;
        if(datasourcespec.size()>0){
            hmc = (Map)datasourcespec.get(0);
            dto.setDatasourceid(Integer.valueOf(hmc.get("datasourceid").toString()));
            dto.setConfigclob(hmc.get("configclob").toString());
        }
        return dto;
    }



    /**
     * 权限过滤的sql条件，当前总是返回 1=1
     * @return sqlfilter
     */
    public  String getPowerSqlWhere(String sqlfilter,List filterList,String userCode) throws AppException
    {
        String result = "";

        if(result.equals("")){
            result = "1=1";

        }
        return result;


    }
    /**获取菜单对应的表代码**/
    private String  getTablecodeOfMenuDTO(int menuId){
        return "";
    }

    /**
     * 列出所有平台表
     */
    public List listLevelTreeTable() throws AppException
    {
        // Lists every dictionary table as a flat node. Ids are numbered 1, 2, ... in the
        // dictionary's iteration order before the sort by code, so after sorting the ids no longer
        // follow list position.
        List list = new ArrayList();
        Collection colds = this.dicQueryService.getAllDicTable();
        int i = 0;
        for(Iterator iter=colds.iterator();iter.hasNext();){
            DicTableDTO dicTable = (DicTableDTO)iter.next();
            Map hmc = new HashMap();
            i++;
            hmc.put("id", String.valueOf(i));
            hmc.put("name", dicTable.getName());
            hmc.put("code", dicTable.getTablecode());
            hmc.put("label", dicTable.getTablecode() + "-" + dicTable.getName());
            list.add(hmc);
        }

        sortAscList(list, "code", 2); //按照code进行排序
        return list;
    }

    /**
     * 根据表CODE，查找表的字段信息
     */
    public Map findTableColumnByTableCode(String tableCode) throws AppException{
        // An unknown table, or a table without columns, gives {"columns": []}. Null entries are
        // skipped and the rest are sorted by columncode as strings.
        Map map = new HashMap();
        DicTableDTO dicTableDTO = null;
        Collection TablesCol = null;
        dicTableDTO = dicQueryService.getDicTable(tableCode);

        if(null != dicTableDTO){
            TablesCol = dicTableDTO.getListCol();
        }
        List list = new ArrayList();
        if(null != TablesCol){
            DicColumnDTO dto = null;
            for(Iterator iter=TablesCol.iterator();iter.hasNext();){
                dto = (DicColumnDTO)iter.next();
                if(null != dto){
                    list.add(dto);
                }else{
                     System.out.println("取出的column为NULL");
                }
            }
        }
        this.sortAscList(list, "columncode", 2);
        map.put("columns", list);
        return map;
    }

    /**
     * 通过uuid获取数据集dto
     **/
    public DataSetDTO findDatasetDtoByGuid(String uuid) throws AppException{
       return dsService.getDataSetByGuid(uuid);
    }


    /**
     * @Description 升序排列
     * @param list 要排序的集合
     * @param properties 排序属性名
     * @param type 排序类型 1 或 2
     *             类型1,表示按照 long数据型 排序;
     *             类型2,表示按照 字符型 排序;
     */
    @SuppressWarnings("unchecked")
    public static void sortAscList(List list,final String properties,final int type)
    {
        // Sorts in place, ascending, by a property read through RptUtil.getPropery; this file
        // applies it to both maps and DTOs. A null or empty property counts as "0". Type 1
        // compares values as longs, so "10" comes after "9"; any other type compares strings, so
        // "10" comes before "9". A null or empty list is returned untouched.
        if(checkIsNullOrEmpty(list)){
            return;
        }
        Collections.sort(list, new Comparator() {
            public int compare(Object obj1, Object obj2) {
                String prop1String = "";
                String prop2String = "";
                prop1String = RptUtil.getPropery(obj1, properties);
                if (ValidateUtil.isNullOrEqualsEmpty(prop1String)) {
                    prop1String = "0";
                }
                prop2String = RptUtil.getPropery(obj2, properties);
                if (ValidateUtil.isNullOrEqualsEmpty(prop2String)) {
                    prop2String = "0";
                }
                if (type == 1){
                    // Type 1 requires every value to be a whole number; otherwise Long.parseLong
                    // throws NumberFormatException and the sort is aborted.
                    long prop1 = Long.parseLong(prop1String);
                    long prop2 = Long.parseLong(prop2String);
                    //按照 long型 进行比较
                    if (prop1 == prop2)
                        return 0;
                    if (prop1 > prop2)
                    {
                        return 1;
                    }else {
                        return -1;
                    }
                }
                else{
                    return prop1String.compareTo(prop2String);//按照默认排序
                }
            }
        });
    }
    /**
     * @Description 空判断
     */
    @SuppressWarnings("unchecked")
    public static boolean checkIsNullOrEmpty(Collection list){
        if(list==null){
            return true;
        }
        if(list.isEmpty()){
            return true;
        }
        return false;
    }

    public void addReportPubParameter(List list) throws SQLException {
         reportManageDAO.addReportPubParameter(list);
    }

    public List getReportPubParameterList() throws SQLException {
        return reportManageDAO.getReportPubParameterList();
    }

    public boolean removePubParameterById(String guid) throws SQLException {
        return reportManageDAO.removePubParameterById(guid);
    }

    public boolean updatePubParameterById(PubParameterDTO dto) throws SQLException {
        return reportManageDAO.updatePubParameterById(dto);
    }

    public PubParameterDTO getPubParameterById(String guid) throws SQLException {
        return reportManageDAO.getPubParameterById(guid);
    }

    public List getParametersByReportId(String reportId) throws SQLException {
        return reportManageDAO.getParametersByReportId(reportId);
    }

    public void addReportParameter(String reportId,LtRptParameterDTO dto) throws SQLException {
        reportManageDAO.addReportParameter(reportId,dto);
    }

    public boolean getUserIsadminByUserID(String loginid) throws AppException {
        // Returns false for every login id.
        return false;

    }


     public List getPragramCheck() throws SQLException {
         return reportManageDAO.getPragramCheck();
     }

    //报表加入公共参数
    public void addPubParameterByRptIdAndParaName(Integer reportId,List paraNames) throws SQLException {
        reportManageDAO.addPubParameterByRptIdAndParaName(reportId, paraNames);
    }

    /**
     * 根据指定的要素代码和ID获取相应的CODE
     *
     * @param pcMap 形如 要素代码=ID
     * @return 形如 要素代码=CODE，如果不存在，则返回空串
     * @throws AppException
     *             查找代码的过程中所发生的未知异常（也包括授权异常等信息）
     */
    public  String transformId2Code(String pcMap) throws AppException
    {
        // Example: "ACCOUNT=123" queries the ACCOUNT element with "guid=123" and returns
        // "ACCOUNT=" plus the first row's code, or "" when no row matches. pcMap must contain "=".
        // The id part goes into the condition as written, so it must already be a valid SQL value.
        String result = "";
        String [] str = pcMap.split("=");
        List list = this.dsService.getRangesByWhereSql(str[0].trim(), "guid="+str[1]);
        if(list.size() > 0){
            Map hmc = (Map)list.get(0);
            result = str[0] + "=" + hmc.get("code").toString();
        }

        return result;

     }
    /**
     * 根据 要素代码=CODE 形式的字符串查找相应的要素数据
     * @param pcMap
     * @return
     * @throws AppException
     */
    public List findElementCodeByElement(String pcMap) throws AppException {
        // Splits "ELEMENT=CODE" at "=". The element part is trimmed, while the code part is used
        // as is, spaces included, inside an escaped quoted literal.
        String [] str = pcMap.split("=");
        return dsService.getRangesByWhereSql(str[0].trim(), "code ='"+escapeLiteral(str[1])+"'");
    }

     /*
     * 在服务端导入数据源
     * @param dsSetList List  导入的数据源的相关信息
     * 依次是：数据源、数据源规范配置、对照的字段code和字段name（注册数据元字段列表）
     * 包括了校验查询条件设置和结果字段设置中的字段是否与中间库字段存在
     * 查询条件设置和结果字段设置中的要素是否与相等
     * 表中对应的菜单是否存在
     * 报表分类是否存在
     * 校验不通过时抛出包含错误信息的异常
    *    List 下标对应内容：
    *     0数据源
    *     1数据源规范配置
    *     2数据源的菜单名称、报表分类

    */
    public List importDataSource(List dsSetList) throws AppException, SQLException {
        // Works in two phases. Every entry is validated first and all messages are collected, and
        // entries are inserted only when no message arose. Each entry is a list of the data
        // source, its spec, and a map whose "menu" and "rpttype" names are used in messages.
        // Returns the result of the last validation run.
        List   returnList  =  new  ArrayList();

        List    list = null;
        String errorInfo = "";
        //校验
        for (int j = 0; j < dsSetList.size(); j++) {
            list = (List) dsSetList.get(j);
            //判断数据源
            DataSourceDTO datasourceDTO = (DataSourceDTO)list.get(0);
            // Checks code uniqueness, menu and report type; the returned text carries the messages
            // gathered so far.
            errorInfo = checkDsForImportDs(errorInfo,datasourceDTO,(Map)list.get(2));

            //判断表
            DicTableDTO dicTable = dicQueryService.getDicTable(datasourceDTO.getTablecode());

            // A data source whose table is unknown skips the field checks and the SQL check.
            if(dicTable ==null){
                errorInfo = errorInfo + "平台表“" + datasourceDTO.getTablecode() + "”不存在！\n\r";
            }else{
                //校验数据源规范配置
                DataSourceSpecDTO datasourceSpecDTO = (DataSourceSpecDTO)list.get(1);
                //判断字段
                Collection columns = dicTable.getListCol();
                Map columnMap = new HashMap();
                for (Iterator iterator = columns.iterator(); iterator.hasNext();) {
                    DicColumnDTO  dicColumnDTO = (DicColumnDTO)iterator.next();
                    columnMap.put(dicColumnDTO.getColumncode(), dicColumnDTO);
                }
                // 解析XML
                org.dom4j.Document doc = null;
                try {
                    // A config that cannot be parsed aborts the whole import immediately with an
                    // AppException instead of being collected.
                    doc = DocumentHelper.parseText(datasourceSpecDTO.getConfigclob());
                    errorInfo = errorInfo+ checkDsResultFieldForImportDs(doc,columnMap);
                    errorInfo = errorInfo+ checkQueryConditionForImportDs(doc,columnMap);
                } catch (DocumentException e) {
                    throw new AppException("0", e.getMessage());
                }
                //校验数据源SQL和存储过程
                try {
                    returnList = this.checkDataSourceSqlAndProc(datasourceDTO,datasourceSpecDTO);
                } catch (AppException e) {                // 处理可预见异常信息
                    // Only the text after the first "-" of the exception message is kept in the
                    // collected errors.
                    errorInfo = errorInfo + e.getMessage().split("-", 2)[1];
                }
            }
        }
        //校验不通过，返回
        if(!errorInfo.equals("")){
            // All collected messages go into one AppException with code "0"; nothing has been
            // inserted at this point.
            throw new AppException("0",errorInfo);
        }

        //校验通过，插入
        for (int j = 0; j < dsSetList.size(); j++) {
            list = (List) dsSetList.get(j);
            DataSourceDTO datasourceDTO = (DataSourceDTO)list.get(0);
            //因为是导入，所以数据源ID重置为0
            datasourceDTO.setDatasourceid(0);
            // Ids of both the data source and the spec are reset, so saveDataSource takes its
            // insert branch, where the data source is validated again.
            DataSourceSpecDTO datasourceSpecDTO = (DataSourceSpecDTO)list.get(1);
            datasourceSpecDTO.setDatasourceid(0);
            // The return value of saveDataSource is not examined, so the loop continues with the
            // next entry even when that entry was returned unsaved.
            this.saveDataSource(datasourceDTO, datasourceSpecDTO, null, true);
        }
        return  returnList;
    }

    /*
     * 查询条件设置中字段是否与中间库字段存在
     * 查询条件设置中的要素是否与相等
     * @param doc document  xml解析形成的doc元素
     * @param columnMap  字段的Map集合，有code值和name值
     * @return string
     *          如果存在， 返回空串
     *          如果中间件表字段不存在，--返回error说明；
     * 仅供importDataSource 方法使用
    */
    private String checkQueryConditionForImportDs(Document doc, Map columnMap) throws AppException {

        // Checks every query condition and returns the concatenated messages, or "" when all pass.
        // A condition without an istablefield element, or with istablefield "1", must name an
        // existing table column. When its datasourcetype also starts with "3-" and a datasource is
        // given, the element code before "-" must be a known dataset. Conditions with any other
        // istablefield value are not checked.
        String errorInfo ="";

         // 1、查询条件设置
        Element element = null;//查询条件设置element
        List wiseptypelist = doc.selectNodes("/datasource/configclob/querycondition/condition");
        for (Iterator iterator = wiseptypelist.iterator(); iterator.hasNext();) {
            element = (Element)iterator.next();
            //字段判断
            Object elementCol = element.selectObject("columncode");
            String colCode = ((Element)elementCol).getText();
            Object elementColName =  element.selectObject("columnname");
            String colName = ((Element)elementColName).getText();
            //字段来源方式
            String  datasourceTypeString ="";
            if(!(element.selectObject("istablefield") instanceof Element)||((Element)element.selectObject("istablefield")).getText().equals("1")){
                //数据源类型
                if(element.selectObject("datasourcetype") instanceof Element){
                    datasourceTypeString = ((Element)element.selectObject("datasourcetype")).getText();
                }
                //数据源
                String datasourceString = "";
                if(element.selectObject("datasource") instanceof Element){
                    datasourceString = ((Element)element.selectObject("datasource")).getText();
                }
                if(columnMap.get(colCode)==null){
                    errorInfo = errorInfo+ "表字段“" + colCode +"-"+colName+ "”不存在！\n\r";
                }else{
                    if(!datasourceString.equals("")&&datasourceTypeString.startsWith("3-")){
                         DataSetDTO  dataSetDTO = this.dsService.getDataSetByElementCode(datasourceString.split("-")[0]);
                        if(dataSetDTO==null){
                            errorInfo = errorInfo + "数据元“" + datasourceString +"”不存在！\n\r";

                        }
                    }
                }
            }
        }
        return  errorInfo;
    }

    /*
     * 结果字段设置中字段是否与中间库字段存在
     * 结果字段设置中的要素是否与相等
     * 结果字段设置中对照字段的值（即替换值）中是否有不正确的（即值中数据值不存在）
     * @param doc document  xml解析形成的doc元素
     * @param columnMap  字段的Map集合，有code值和name值
     * @return string
     *          如果存在， 返回空串
     *          如果中间件表字段不存在，--返回error说明；
     * 仅供importDataSource 方法使用
    */
    private String checkDsResultFieldForImportDs(Document doc,
            Map columnMap) throws AppException {
        // Checks every result field and returns the concatenated messages, or "". The columncode,
        // columnname and conditionremark elements are required. The code before "[" must be a
        // table column, and a conditioncode of the form "ELEMENT=CODE" must name a known dataset
        // and an existing value in it. Messages pair each part with the matching part of
        // conditionremark split on "=".
        String errorInfo ="";

        //2、结果字段设置
        Element element2 = null;//结果字段设置element
        List wiseptypelist = doc.selectNodes("/datasource/configclob/resultfield/field");
        for (Iterator iterator = wiseptypelist.iterator(); iterator.hasNext();) {
            element2 = (Element)iterator.next();
            //字段判断
            Object elementCol = element2.selectObject("columncode");
            String colCode = ((Element)elementCol).getText();
            Object elementColName =  element2.selectObject("columnname");
            String colName = ((Element)elementColName).getText();
            elementColName =  element2.selectObject("conditionremark");
            String colRemark = ((Element)elementColName).getText();
            String conditionCodeString="";
            if(element2.selectObject("conditioncode") instanceof Element){
                elementColName =  element2.selectObject("conditioncode");//对照字段
                conditionCodeString = ((Element)elementColName).getText();
            }
            colCode =colCode.split("\\[")[0];
            if(columnMap.get(colCode)==null){
                errorInfo = errorInfo+ "表字段“" + colCode +"-"+colName+ "”不存在！\n\r";
            }else{
                if(!conditionCodeString.equals("")){
                    DataSetDTO  dataSetDTO = this.dsService.getDataSetByElementCode(conditionCodeString.split("=")[0].trim());
                    if(dataSetDTO==null){
                        errorInfo = errorInfo + "数据元“" + conditionCodeString.split("=")[0]+"-"+colRemark.split("=")[0] +"”不存在！\n\r";
                    }else{
                        //根据对照字段替换值查找数据值
                        List  rangesList = this.findElementCodeByElement(conditionCodeString);
                        // A null or empty range list means the code after "=" does not exist in
                        // that element.
                        if (rangesList==null||rangesList.size()<1){
                            errorInfo = errorInfo + "数据值“" + conditionCodeString.split("=")[1]+"-"+colRemark.split("=")[1] +"”不存在！\n\r";
                        }
                    }
                }
            }
        }
        return  errorInfo;
    }

    /** 在服务端导入数据源中，校验 数据源、菜单、报表分类的信息
     * */
    private String checkDsForImportDs(String errorInfo,DataSourceDTO dataSourceDTO,Map rp) throws AppException {
        //判断数据源是否已存在
        List dataSources = listDataSource("code='" + escapeLiteral(dataSourceDTO.getCode())+"'");
        // Flags a code already used by an existing data source. It also flags a menuid above 0
        // that finds no menu, and a superid that matches no report type with ENGINE=1.
        if (dataSources.size()>0)
        {
            errorInfo = "数据源“"+dataSourceDTO.getCode() + "-" + dataSourceDTO.getName() + "”已存在！\n\r";
        }
        //判断菜单   menuid
        if (dataSourceDTO.getMenuid()>0) {
            // Menus are checked through the T_PUBMENU branch of findParamDataByFilter, using a
            // dummy login id and activeid 0.
            List listMenu = findParamDataByFilter("-1", 0,"T_PUBMENU", "menuid=" + dataSourceDTO.getMenuid());
            if (listMenu.size() < 1)
            {
                errorInfo = errorInfo + "菜单“" + rp.get("menu") + "”不存在！\n\r";
            }
        }
        //判断报表分类   superid
        List rptTypes = this.reportManageDAO.findRpttypeByFilter(" ENGINE=1 and reporttypeid= "+dataSourceDTO.getSuperid());
        if (rptTypes.size()<1){
            errorInfo = errorInfo + "报表分类“" + rp.get("rpttype") + "”不存在！\n\r";
        }
        return  errorInfo;
    }

    /**
     * 根据数据源ID，查找名称
     *
     * @param datasourceid
     * @throws SQLException
     */
    public String getDataSourceName(Integer datasourceid) throws SQLException
    {
        return reportManageDAO.getDataSourceName(datasourceid);
    }


    /**
     * 根据打印ID，删除相应的打印控制表的记录
     * @param printid
     * @return
     * @throws SQLException
     */
    public boolean  deletePrintInfoByID(int printid) throws SQLException {
        return reportManageDAO.deletePrintInfoByID(printid);
    }

    /***
     * 增加打印信息
     * @param printInfoDTO
     * @throws SQLException
     */
    public void addPrintInfo(PrintInfoDTO printInfoDTO)throws SQLException {
         reportManageDAO.addPrintInfoByID(printInfoDTO);
    }


    /**
     * 根据打印ID，查找打印信息
     *
     * @param printid
     * @throws SQLException
     */
    public PrintInfoDTO  findPrintInfoByID(int printid) throws SQLException
    {
        return reportManageDAO.findPrintInfoByID(printid);
    }

    /**
     * 修改打印信息
     *
     * @param printInfoDTO
     * @throws SQLException
     */
    public boolean updatePrintInfoByID(PrintInfoDTO printInfoDTO) throws SQLException
    {
        return reportManageDAO.updatePrintInfo(printInfoDTO);
    }

    /**
     * 根据选择菜单确定该报表分类下的报表所指定返回的单据类型的值
     *
     * @param menuid
     * @throws SQLException
     */
    public boolean checkReportMenuIsAcctSysType(String menuid) throws SQLException
    {
        return reportManageDAO.checkReportMenuIsAcctSysType(menuid);
    }
    /**
     * 获取报表对应的数据集存储过程
     * @param reportid 报表id
     * @throws SQLException
     */
    public List getDataSetReportProByReportId(String reportid) throws SQLException{
        return reportManageDAO.getDataSetReportProByReportId(reportid);
    }

    /**
     * 保存数据集存储过程
     * @param reportId 报表ID
     * @param plist 数据集存储过程
     */
    public void saveDataSetReportProList(String reportId, List plist) throws AppException{
        reportManageDAO.saveDataSetReportProList(reportId, plist);
    }

    public int getRptTypeIdByRptId(int rptid) throws SQLException{
        return reportManageDAO.getReportTypeChildNode(rptid);
    }

    public String getRptTypeNameByRptId(int rptid) throws SQLException{
         // Resolves the report's type id first and then its name, in two DAO calls.
         int report_type_id = reportManageDAO.getReportTypeChildNode(rptid);
         return reportManageDAO.getReportTypeName(report_type_id);
    }
    public String checkFieldsIsExis(String str,List l) throws SQLException{
        return reportManageDAO.checkFieldsIsExis(str, l);
    }

    public void delQueryConditionByRptId(String paramcode, String rptId) throws SQLException{
        reportManageDAO.delQueryConditionByRptId(paramcode, rptId);
    }
    public boolean getDataSourceNameAndCode(Integer datasourceid,String datasourcename) throws SQLException
    {

        return reportManageDAO.getDataSourceNameAndCode(datasourceid,datasourcename);

    }
    public List getDataSourceDTOByRptType(int report_type_id){
        return reportManageDAO.getDataSourceDTOByRptType(report_type_id);
    }

    public Map findReportQueryConSetFieldsByDs(int datasourceid) throws AppException
    {
        return reportManageDAO.findReportQueryConSetFieldsByDs(datasourceid);
    }

    public String getEnumTypeItemsValue(int Constant){
        return reportManageDAO.getEnumTypeItemsValue(Constant);
    }
    public void setRptParameterAndQueryParameter(int rptid,int ControlType,List list){
         reportManageDAO.setRptParameterAndQueryParameter(rptid,ControlType,list);
    }

    public boolean checkReportIsHaveDataSource(int rptid, int menuid){
        return reportManageDAO.checkReportIsHaveDataSource(rptid,menuid);
    }

    public Map getDataSourceCodeAndNameBySQL(String sql,int rptId){
        return reportManageDAO.getDataSourceCodeAndNameBySQL(sql, rptId);
    }

    public String checkInputSQLIsCorrect(String sql){
        return reportManageDAO.checkInputSQLIsCorrect( sql);
    }

    /**
     * 获取报表分类
     * @return
     */
    public List getAllReportTypesByEngine(int engine){
        return reportManageDAO.getAllReportTypesByEngine(engine,1);
    }

    public List getAllRpttypeByEngine(int engine){
        // The argument order differs from getAllReportTypesByEngine: here -1 comes first and
        // engine second. Each LtReportTypeDTO is reduced to a map of reporttypeid and
        // reporttypename.
        List allRpts = reportManageDAO.getAllReportTypesByEngine(-1,engine);
        List allreptTypes = null;
        LtReportTypeDTO rpttypedto = null;
        allreptTypes = new ArrayList();

        for (int i=0;i<allRpts.size();i++){
            Map rpttypeMap = new HashMap();
            rpttypedto = (LtReportTypeDTO)allRpts.get(i);
            rpttypeMap.put("reporttypeid", rpttypedto.getReporttypeid());
            rpttypeMap.put("reporttypename", rpttypedto.getReporttypename());
            allreptTypes.add(rpttypeMap);
        }
        return allreptTypes;
    }

    public List getAllRptByTypeid(String rptTypeId,Integer userid){
        // The auth map holds the user id as both key and value. An AppException is printed, and
        // the method then returns null rather than an empty list.
        Map auth=new HashMap();
        auth.put(userid,userid);
        List allRpts = null;
        try {
            allRpts = this.rptManagerBO.findAllRptByRpttpye(rptTypeId, auth, true, true, 0);
        } catch (AppException e) {
            e.printStackTrace();
        }
       
        return allRpts;
    }

    public List getAllRpttypeAndRptByEngine(int engine){

        List allRpts = reportManageDAO.getAllReportTypesByEngine(engine, 1);

        List allrptlist = null;
        Map rptlistmap = null;

        // Reports are listed for each type using the fixed user id 1 in the auth map. A type whose
        // lookup throws is printed and left out, so the result can be shorter than the type list.
        Integer userid = new Integer(1);

        Map auth=new HashMap();
        auth.put(userid,userid);

        List listnodefilter = new ArrayList();

        for (int j = 0;j<allRpts.size();j++){

            LtReportTypeDTO rptType = (LtReportTypeDTO)allRpts.get(j);

            try {
                rptlistmap = new HashMap();
                allrptlist = this.rptManagerBO.findAllRptByRpttpye(
                        rptType.getReporttypeid().toString(), auth, true, true, 0);
                rptlistmap.put("rpt", allrptlist);
                rptlistmap.put("rpttype", rptType.getReporttypename());
                rptlistmap.put("reporttypeid", rptType.getReporttypeid());
                listnodefilter.add(rptlistmap);
            } catch (AppException e) {
                e.printStackTrace();
            }


        }



        return listnodefilter;
    }

      /**保存导入进来的引擎报表
     *
     */
    public List createJasperRpt(List JasperReportDtoList) throws AppException{
        // Marks each report as engine 2 and clears its id so that createReport inserts new rows. A
        // null or empty list returns null.
        if(JasperReportDtoList!=null&&!JasperReportDtoList.isEmpty()){
            LtReportDTO rptDto = null;
          for (Iterator iter = JasperReportDtoList.iterator(); iter.hasNext();) {
                rptDto = (LtReportDTO) iter.next();
                rptDto.setEngine(2);
                rptDto.setReportid(null);
            }
            return rptManagerBO.createReport(JasperReportDtoList, null);

        }
        return null;

    }

    /**删除引擎报表数据
     * @param JasperReportDtoList
     * @throws AppException
     */
    public void deleteJasperRpt(List JasperReportDtoList) throws AppException{
       rptManagerBO.deleteReport(JasperReportDtoList);
    }

    public List updateReport(List Report,List Report2) throws AppException{
        return rptManagerBO.updateJasperReport(Report, Report2);
    }

    public List<UserDTO> findAllUsers()
        throws AppException
    {
        return rptManagerBO.findAllUsers();
    }


    /**根据报表分类获取主数据数据源
     * @param report_type_id
     * @return
     */
    public List getDateSourceListByRptTypeId(int report_type_id){
        return reportManageDAO.getDateSourceListByRptTypeId(report_type_id);
    }

    public int getRptTypeIdByName(String report_type_name){
        return reportManageDAO.getRptTypeIdByName(report_type_name);
    }

    public boolean checkParameterInterViewByRptIdAndParaCode(int rptId,String parameterCode) {
            return  reportManageDAO.checkParameterInterViewByRptIdAndParaCode(rptId,parameterCode);
    }

    public String getElementIdByCode(int rptId,String codes,String paraCode,int controlType,String depth, String queryCode) throws AppException {
        return reportManageDAO.getElementIdByCode(rptId,codes,paraCode,controlType,depth,queryCode);
    }

    public  boolean checkRptParasIsExistQuery(int rptId,String parameterCode){
        return reportManageDAO.checkRptParasIsExistQuery(rptId,parameterCode);
    }

    public List reportPowerFilter(int reportid,int ds_id, String account_code) {
        try {
            return this.dsService.getRangesByElementcode(account_code);
        } catch (DataSetAppException e) {
            e.printStackTrace();
        } catch (AppException e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }

    public int getDataSourceIdByRptId(int rptid) {
        return reportManageDAO.getDataSourceIdByRptId(rptid);
    }

    /**
     * 根据报表ID与参数名称来 断定该参数是否属于某数据源
     */
    public String getDataSourceByRptIdAndParameter(int rptid,String paraCode,int dataSourceid) {
        return reportManageDAO.getDataSourceByRptIdAndParameter(rptid,paraCode,dataSourceid);
    }

    /***** 自定义查询 BEGIN *******/
    /**
     * 根据用户ID 查询 自定义查询方案
     * @param userid 用户ID
     * @param rptid 报表ID
     * @return List 方案
     */
    public List findQueryGroupProByUserIdAndRptId(String userid, int rptid)throws AppException
    {
        // The filter carries a "?" placeholder, and userid is passed separately for it.
        String filter="  and userid=?  ";
        List list = reportManageDAO.findQueryGroupProByUserIdAndRptId( filter,userid,rptid);
         return list;
    }

    /**
     * 根据报表ID和过滤条件 查询 自定义查询方案
     * @param rptid
     * @param sql 过滤条件
     * @return List 方案
     */
    public List findQueryGroupProByRptId( int rptid,String sql) throws AppException
    {
        // Passes the caller's condition text with an empty user id.
        return reportManageDAO.findQueryGroupProByUserIdAndRptId(sql,"",rptid);
    }
    /**
     * 保存报表查询方案
     * @param gp 查询方案Dto
     */
    public int saveReportQueryGroupPro(ReportQueryGroupProDTO gp) throws AppException{
        //判重
        if(checkDupReportQueryGroupPro(gp))
          throw new AppException("报表查询分组方案重复！");
        else
          return reportManageDAO.saveReportQueryGroupPro(gp);



    }

    /**
     * Checks for duplicates by acctsystype and hsagency, appended as numbers to the filter, rather
     * than by the user scope of checkDupReportQueryGroupPro. A duplicate throws before anything is
     * saved.
     */
    public int saveReportQueryGroupProForAcctBal(ReportQueryGroupProDTO gp) throws AppException{
        //判重
        String addtionaFilter = " and t.acctsystype="+gp.getAcctsystype()+" and t.hsagency = "+gp.getHsagency();

        if ( reportManageDAO.checkDupReportQueryGroupPro(addtionaFilter,gp))
            throw new AppException("科目余额表查询分组方案重复！");
        else
            return reportManageDAO.saveReportQueryGroupPro(gp);

    }

   /**
    * 删除报表查询方案
    * @param id 查询方案ID
    */
    public void deleteReportQueryGroupPro(String id) throws AppException {
          reportManageDAO.deleteReportQueryGroupPro(id);
   }

    public boolean checkDupReportQueryGroupPro(ReportQueryGroupProDTO gp) throws  AppException
    {
        // A scheme counts as a duplicate when it matches one owned by this user, or by any user
        // holding a role whose code is RPTMANAGER. The user id is escaped into the literal.
        String filter = "  and (userid= '"+escapeLiteral(gp.getUserId())+"' or userid in (select d.userguid " +
                " from fasp_t_causerrole d, fasp_t_carole r" +
                "     where d.roleguid=r.guid and r.code='"+RPTMANAGER+"'))";
        return reportManageDAO.checkDupReportQueryGroupPro(filter,gp);

    }

    /***** 自定义查询 END *******/


    public void deleteRptQueryPara(int rptid,String param_code) {
         reportManageDAO.deleteRptQueryPara(rptid,param_code);
    }

    public List getRptNameByTypeAndPatameters(String rpt_ids) {
        return reportManageDAO.getRptNameByTypeAndPatameters(rpt_ids);
    }

    public void deleteRptParameterById(int para_id,String rptid) {
        reportManageDAO.deleteRptParameterById(para_id,rptid);
    }

    public void deleteRptParameterById(int para_id){
        // Delegates with a null report id.
        deleteRptParameterById(para_id,null);
    }

    public List getReportByFirstType(int rptype_id,List disReport) {
        return reportManageDAO.getReportByFirstType(rptype_id,disReport);
    }

    public void synchronizePubparameter() throws SQLException {
         reportManageDAO.synchronizePubparameter();
    }

    public boolean checkRptdataSourceByRptId(int rptid) {
        return reportManageDAO.checkRptdataSourceByRptId(rptid);
    }

    public void delRptParameters(List reportid)
    {
         reportManageDAO.delRptParameters(reportid);
    }

    public List createFieldsBySqlAndPkg(int type,String sql) throws AppException {
        List retlist = null;
        // Type 2 derives fields from a SQL statement, and type 3 from the procedure call "{call
        // name(?,?,?,?)}"; any other type returns null.
        if (type==2)
             retlist = reportManageDAO.createFieldsBySql(sql,null);
        else if (type==3)
        {
            StringBuffer buffer = new StringBuffer();
            buffer.append("{call ").append(sql).append("(?,?,?,?)}");
            retlist = reportManageDAO.createFieldsByPkg(buffer.toString());
        }


        return retlist;
    }

    public List findLtRptRegFaspTable(String code) throws AppException {
        return reportManageDAO.findLtRptRegFaspTable(code);
    }

    public DicTableDTO findTableByCode(String code) throws AppException {
        return dicQueryService.getDicTable(code);

    }

    public List findRptDsRlByFilter(String filter) throws AppException {
        return reportManageDAO.findRptDsRlByFilter(filter);
    }


    public int getQueryParameterCount(int rptid) {
        return reportManageDAO.getQueryParameterCount(rptid);
    }

    //得到当前用户的隐藏列
    public List getHiddenColumnListbyUserId(String userid,int Rptid) {
        return reportManageDAO.getHiddenColumnListbyUserId(userid,Rptid);
    }

    //保存当前用户的隐藏列
    public void saveHiddenColList(String userid,int Rptid,List HiddenColumnList) {
        reportManageDAO.saveHiddenColList(userid,Rptid,HiddenColumnList);
    }

    public List getPrintAdvancedSet(String userid,int Rptid){
        return reportManageDAO.getPrintAdvancedSet(userid,Rptid);
    }

    public void savePrintAdvancedSet(String userid,int Rptid,List printAdvancedSetList){
       reportManageDAO.savePrintAdvancedSet(userid,Rptid,printAdvancedSetList);
    }

    public int getPowerMenuByRptid(int rptid) {
        return reportManageDAO.getPowerMenuByRptid(rptid);
    }

    public String getElementById(String elmentCode,String elementGuid) throws AppException{
         return reportManageDAO.getElementById(elmentCode,elementGuid);
    }

    /**更新所有数据源与会计元素的对照
     * @param AcctSysType
     * @throws AppException
     */
    public void updateCaDatasource(int AcctSysType,int reporttypeid,List dataElements,Map CaColumns) throws AppException{
        // Re-registers accounting element fields into each accounting data source (ISACCTDS = 1).
        // For each source it loads the spec and the table's columns, lets DataSourceUtil rewrite
        // the spec, and saves it. A null or empty element list returns at once.
        if (dataElements==null||dataElements.size()<1) return;
        String filter = " and ISACCTDS = 1 "; //只更新账务数据源
        if (reporttypeid>0)
          filter = filter + " and superid in(select reporttypeid from RPT_T_TYPE start with reporttypeid="+reporttypeid +
                  " connect by prior reporttypeid=superid)";
        // With reporttypeid above 0, only sources whose superid lies in the RPT_T_TYPE subtree
        // built by START WITH ... CONNECT BY are kept; that subtree includes the type itself.
        List infoList = reportManageDAO.findDataSourceByFilter(filter);
        if (infoList!=null&&infoList.size()>0) {
            DataSourceDTO DataSourceDTO = null;
            DataSourceSpecDTO DataSourceSpecDTO = null;

            DicTableDTO DicTableDTO= null;
            List list = null;
            Map columnMap = new HashMap();
            for (int i=0; i<infoList.size(); i++) {
                DataSourceDTO = (DataSourceDTO) infoList.get(i);
                DataSourceSpecDTO = findDataSourceSpecById(DataSourceDTO.getDatasourceid());
                DicTableDTO =  dicQueryService.getDicTable(DataSourceDTO.getTablecode());
                //判断字段
                Collection columns = DicTableDTO.getListCol();
                // The map is reused across data sources and cleared for each one; its keys are
                // upper-cased column codes.
                columnMap.clear();
                for (Iterator iterator = columns.iterator(); iterator.hasNext();) {
                    DicColumnDTO  dicColumnDTO = (DicColumnDTO)iterator.next();
                    columnMap.put(dicColumnDTO.getColumncode().toUpperCase(), dicColumnDTO);
                }
                try{
                    // The spec object passed in is what gets saved afterwards, so changes
                    // DataSourceUtil makes to it are persisted. list must hold at least three
                    // elements for the checks below.
                    list = DataSourceUtil.updateCaDatasource(AcctSysType,dataElements,DicTableDTO,DataSourceDTO,DataSourceSpecDTO,CaColumns,columnMap);
                    System.out.println(list.size());
                    reportManageDAO.saveDsSpec(DataSourceSpecDTO);
                    if (((List)list.get(0)).size()>0){
                        ;
                    }
                    if (((List)list.get(1)).size()>0){
                        ;
                    }
                    if (((List)list.get(2)).size()>0){
                        ;
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    // Any failure, including the spec save, becomes one AppException and stops
                    // processing of the remaining data sources.
                    throw new AppException("999999", "注册账务要素字段到账务数据源失败!!");
                }
            }
        }

    }

    /** 取报表查询条件设置
     * @param rptid
     * @param control_type
     * @return
     * @throws AppException
     */
    public List findQueryCondByRptId(int rptid, String control_type) throws AppException {
        return reportManageDAO.findQueryCondByRptId(rptid,control_type);
    }

    public void saveReportQueryCond(List rptqueryConds) throws AppException {
         reportManageDAO.saveReportQueryCond(rptqueryConds);
    }

    /**根据账务类型找到所属账务要素的数据源
     * @param acctSysType
     * @return
     * @throws AppException
     */
    public List findElementByAcctSysType(int acctSysType) throws AppException {
        List fmClumns =  reportManageDAO.findElementByAcctSysType(acctSysType);
        // The columns are sorted by columncode as strings.
        this.sortAscList(fmClumns, "columncode", 2);//排序
        return fmClumns;
    }
    /**根据账务类型找到所属会计要素的字段
    * @param acctSysType
    * @return
    * @throws AppException
    */
    public List findCalAccountColumnByAcctSysType(int acctSysType) throws AppException {
        return reportManageDAO.findCalAccountColumnByAcctSysType(acctSysType);
    }
    /**找到会计元素字段
    * @return
    * @throws AppException
    */
    public List findFmColumn() throws AppException{
        return reportManageDAO.findFmColumn();
    }

    /**
     * @param code
     * @return
     * @throws AppException
     */
    public String getSystemsetValue(String code) throws AppException {
        // Returns the setting's paramdata, or "" when the setting is missing or its data is null,
        // so callers never receive null.
        SystemSetDTO systemSetDTO = findSystemSetByCode(code);
        if(systemSetDTO != null){
            if(null != systemSetDTO.getParamdata()){
                return systemSetDTO.getParamdata();
            }else{
                return "";
            }
        }else{
            return "";
        }
    }

    /**
     * @param code
     * @return
     * @throws AppException
     */
    public SystemSetDTO findSystemSetByCode(String code) throws AppException {
        return this.systemSetService.findSystemSetByCode(code);
    }

    public void setSystemSetService(ISystemSetService systemSetService) {
        this.systemSetService = systemSetService;
    }

    /**统计总账的补加动态参数
    */
    public void addCalcAccountParas(String rptid,String rptname,List paradefs)  {
        reportManageDAO.addCalcAccountParas(rptid,rptname,paradefs);
    }

    public int getPowerMenuByAcctSysType(int acctSysType) throws AppException {
        return reportManageDAO.getPowerMenuByAcctSysType(acctSysType);
    }

    public List findDataSourceByFilter(String filter)
    {
        return reportManageDAO.findDataSourceByFilter(filter);
    }

    public List findVch(String filter)
    {
        return reportManageDAO.findVch(filter);
    }

    public List findAccountByFilter(Map rp)  throws AppException
    {
        // rp supplies ELEMENTCODE, where and filterList. A missing code, or ACCOUNT, builds the
        // ACCOUNT tree from the where text. Any other code builds a tree from a guid list through
        // findLevelTreeElementCodeIncludeSuper with user id -1.
        String code = (String)rp.get("ELEMENTCODE");
        if (code==null||"ACCOUNT".equals(code))
        {
             return this.getLevelTreeElementData("-1",0,"ACCOUNT",(String)rp.get("where"),true);
        }
        return this.findLevelTreeElementCodeIncludeSuper(code,(List)rp.get("filterList"),-1);
    }

    /**
     * 获取级次显示数据
     * @param code
     *            要素代码
     * @param filterList
     *            filter内容
     * @param userid
     *            用户ID
     * @return 返回级次的数据（可以为空）
     * @throws AppException
     *             系统运行期中未知错误
     */
    public List findLevelTreeElementCodeIncludeSuper(String code,List filterList,int userid) throws AppException
    {
        // Maps the element code through the DAO's column map when that map has an entry for it. It
        // then reads the element's ranges whose guid is in filterList and builds a guid-keyed tree
        // sorted by code. Any exception, and a null range list, give an empty list.
        List params = null;
        List rows = null;
        DicTableDTO dicTable = null;
        String sql_filter ="";
        // nextInt(900000000) yields 0 to 899999999, so random falls between 99999999 and
        // 999999998.
        int random =(int)(new Random().nextInt(900000000)+100000000-1);
             try
             {
                 Map fm = reportManageDAO.findFmColumnMap();
                 String colstr = code;
                 if (fm.get(colstr)!=null)
                     colstr =(String)fm.get(colstr);
                 String m_tablecode = "";
                 //将filterList变成where中in的形式

                 if (filterList.size()>900){
                     // With more than 900 ids, guids are matched through a sub-select on
                     // RPT_T_PARADEFAULT rows whose reportid equals random and whose userid equals
                     // the given one, instead of an inline list.
                     sql_filter = " guid in( select mvalue from RPT_T_PARADEFAULT where parametername='code' and reportid= "+
                     random+" and userid="+ userid+")";
                 }else
                      sql_filter = this.getInString("guid", filterList);

                 rows = dsService.getRangesByWhereSql(colstr,sql_filter);
                 if (rows == null)
                 {
                     logger.warn("指定的单据属性域(" + colstr + ")中没有授权数据！");
                     return new ArrayList();
                 }
             }
             catch (Exception ex)
             {
                 logger.error("查找要素时出现了不知名的错误，错误如下：", ex);
                 return new ArrayList();
             }
             return getLevelTreeElementDataByList(rows,dicTable,true);
    }

    /**
     * 根据filterList返回sql where中in形式的片段
     */
    private String getInString(String name,List inList){
        // Example: "guid" and [a, b] give "guid in (a,b)". Values are joined as written, without
        // quotes, and an empty list gives " 1 = 0 ", which matches no row.
        String sql_Filter = name + " in (";
        String result = " 1 = 0 ";
        if (inList.size() == 0){
        }else{
            for(int i=0;i<inList.size();i++){
                sql_Filter = sql_Filter + inList.get(i);
                if(i!= inList.size()-1){
                    sql_Filter = sql_Filter +",";
                }
            }
            result = sql_Filter + ")";
        }
        return result;
    }

    public int copyReport(int reportId) throws AppException{
        return reportManageDAO.copyReport(reportId);
    }

    public UserInfo getUser(String userid) throws NoPrivilegeException, AppException {
        // Delegates to the RptUserSyncDao created together with this object.
        return rptUserSync.getUser(userid);
    }
}
