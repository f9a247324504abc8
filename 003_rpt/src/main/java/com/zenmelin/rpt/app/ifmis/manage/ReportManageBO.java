/*
 * Manages report data sources, report parameters and query conditions, and builds the trees and
 * lists that the configuration screens show. Dictionary, menu and rule-table rows come in as flat
 * lists of maps and are nested into parent/child trees by getLevelTreeElementDataByList. A data
 * source is checked before it is saved: its SQL or stored procedure is run, and the result-set
 * column types are compared with the platform table's columns by checkRsMetaDataByColumns. Saving
 * can first register the backing table and its columns, and can then push query-condition changes
 * into every report linked to the data source. The many short methods near the end pass straight
 * through to ReportManageDAO or RptManagerBO. Every collaborator is injected through a setter and
 * must be set before any method that uses it is called.
 */
package com.zenmelin.rpt.app.ifmis.manage;

import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceDTO;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceExtDTO;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceSpecDTO;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceUtil;
import com.zenmelin.rpt.fm.rpt.rptmanager.bo.RptManagerBO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtParameterDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportTypeDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParamInterFaceDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.IDictionary;
import gov.calridor.fasp.ca.data.DataRightDTO;
import gov.calridor.fasp.ca.data.IDataRightBPO;
import gov.calridor.fasp.ca.menu.IMenuBPO;
import gov.calridor.fasp.ca.menu.MenuDTO;
import gov.calridor.fasp.ca.role.IRoleBPO;
import gov.calridor.fasp.dic.IDictionaryService;
import gov.calridor.fasp.dic.column.dto.ColumnDTO;
import gov.calridor.fasp.dic.element.bpo.IElementService;
import gov.calridor.fasp.dic.element.dto.ElementDTO;
import gov.calridor.fasp.dic.table.dto.TableDTO;
import gov.calridor.fasp.fm.util.FmUtil;
import gov.calridor.fasp.fm.util.ValidateFmVoucherUtil;
import gov.calridor.fasp.rule.scoperuleparse.bo.BeanUtil;
import gov.calridor.fasp.sec.util.SecureUtil;
import gov.calridor.fasp.systemset.bpo.SystemSetBPO;
import gov.calridor.fasp.systemset.dto.SystemSetDTO;
import gov.calridor.fasp2.ca.user.dto.UserDTO;
import gov.calridor.framework.cache.CacheManagerDAO;
import gov.calridor.framework.util.DBUtil;
import com.zenmelin.rpt.common.util.DTOUtil;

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
 * The class keeps no per-call state; its fields hold the injected services and the static
 * code-to-label maps, which are filled once in static blocks and afterwards only read.
 */
public class ReportManageBO {
   /**
    * Role code matched case-insensitively in getUserIsadminByUserID and written as a literal into
    * the query-group filters, so a user's group list and duplicate check also cover groups owned
    * by any holder of this role.
    */
   private static final String RPTMANAGER = "RPTMANAGER";
   private static Log logger = LogFactory.getLog(ReportManageBO.class);
   private IDataRightBPO theIDataRightBPO;
   private IDictionaryService theDictionaryService;
   private ReportManageDAO reportManageDAO;
   private RptManagerBO rptManagerBO = null;
   private IElementService elementBPO;
   /**
    * Dictionary element code for data-source rows, used for listing, insert, update, delete and
    * parent-leaf maintenance.
    */
   private final static String DATASORUCE = "datasource"; // 数据源元素
   public IDataRightBPO dataRightBPO = null;
   protected AppUtil appUtil;
   private IMenuBPO menuBPO;
   CacheManagerDAO cache = null;
   private SystemSetBPO systemSetBPO = null;
   /**
    * Table type that getLevelTreeElementDataByList treats as a flat list, giving every row superid
    * "0" and isleaf "1".
    */
   private static final int ENUMBER_TABLE = 4; // 普通枚举表
   /**
    * Parameter type code mapped to the "code-label" text shown in listReportParaDef; a code not in
    * the map produces a null label rather than an error.
    */
   private static Map parametertypes = new HashMap();
   static {
      parametertypes.put("6", "6-字符");
      parametertypes.put("1", "1-布尔");
      parametertypes.put("2", "2-日期");
      parametertypes.put("3", "3-浮点数");
      parametertypes.put("5", "5-整数");
      parametertypes.put("8", "8-长整型");
   }
   /**
    * Value-source code mapped to its display label, looked up by listReportParaDef with the DTO's
    * getvaluesource string.
    */
   private static Map getvaluesource = new HashMap();
   static {
      getvaluesource.put("1", "1-界面");
      getvaluesource.put("2", "2-系统");
      getvaluesource.put("3", "3-报表字段");
   }
   /**
    * Keys are strings, so listReportParaDef wraps the numeric flag in String.valueOf: a flag of 1
    * is looked up as "1".
    */
   private static Map isctrlright = new HashMap();
   static {
      isctrlright.put("0", "0-否");
      isctrlright.put("1", "1-是");
   }
   /**
    * Key versus code retrieval label, read by listReportQueryConSet through String.valueOf of the
    * DTO's integer field.
    */
   private static Map getvaluetype = new HashMap();
   static {
      getvaluetype.put("0", "0-key");
      getvaluetype.put("1", "1-code");
   }
   /**
    * Mandatory-input label map; as with the other flag maps, a null flag becomes the key "null"
    * and finds no label.
    */
   private static Map ismustinput = new HashMap();
   static {
      ismustinput.put("0", "0-否");
      ismustinput.put("1", "1-是");
   }
   /**
    * Hidden-flag label map, read only by listReportQueryConSet.
    */
   private static Map ishide = new HashMap();
   static {
      ishide.put("0", "0-否");
      ishide.put("1", "1-是");
   }
   private IRoleBPO roleBPO;
   /**
    * The injected cache is cleared in saveFaspTable after table and column changes, so later
    * dictionary reads see the new definitions.
    */
   public void setCache(CacheManagerDAO cache) {
      this.cache = cache;
   }

   public void setRptManagerBO(RptManagerBO rptManagerBO) {
      this.rptManagerBO = rptManagerBO;
   }

   public void setElementBPO(IElementService elementBPO) {
      this.elementBPO = elementBPO;
   }

   public void setDataRightBPO(IDataRightBPO dataRightBPO) {
      this.dataRightBPO = dataRightBPO;
   }

   public void setAppUtil(AppUtil appUtil) {
      this.appUtil = appUtil;
   }

   public void setMenuBPO(IMenuBPO menuBPO) {
      this.menuBPO = menuBPO;
   }

   /**
    * 根据获取非表格取值数据
    *
    * 
    *           如：1-某某;2-xxxx
    * @return List
    */
   @SuppressWarnings("unchecked")
   private List getTreeElements(String treeText) {
      // Turns a "code-name" list separated by semicolons into flat nodes: "1-A;2-B" gives two
      // nodes with ids "0" and "1", codes "1" and "2", names "A" and "B" and labels "1-A" and
      // "2-B".
      List list = new ArrayList();
      String[] strs = treeText.split(";");
      for (int i = 0; i < strs.length; i++) {
         // Only the first two pieces of a split are used: "1-A-B" keeps name "A", and "X" with no
         // hyphen gets code "X", an empty name and label "X".
         String[] codeValue = strs[i].split("-");
         Map nodeMap = new HashMap();
         nodeMap.put("id", String.valueOf(i));
         if (codeValue.length > 1) {
            nodeMap.put("name", codeValue[1]);
            nodeMap.put("code", codeValue[0]);
            nodeMap.put("label", codeValue[0] + "-" + codeValue[1]);
         } else {
            nodeMap.put("name", "");
            nodeMap.put("code", codeValue[0]);
            nodeMap.put("label", codeValue[0]);
         }
         // Every node is a top-level leaf, so the list is used as a flat choice list and never
         // nested.
         nodeMap.put("superid", "0");
         nodeMap.put("isleaf", "1");
         list.add(nodeMap);
      }
      return list;
   }

   /**
    * Description:根据SQL获取树节点
    * 
    */
   @SuppressWarnings("unchecked")
   private List getTreeElementsBySql(String sql) {
      // Each row of the SQL result supplies id from parameter1, code from parameter2 and name from
      // parameter3; unlike getTreeElements, no superid or isleaf key is set.
      LtParameterDTO dto = null;
      List list = new ArrayList();
      try {
         List dataValueList = rptManagerBO.findValueInfoBySql(sql);
         Map nodeMap = null;

         for (int i = 0; i < dataValueList.size(); i++) {
            dto = (LtParameterDTO) dataValueList.get(i);
            nodeMap = new HashMap();
            nodeMap.put("id", dto.getParameter1());
            nodeMap.put("name", dto.getParameter3());
            nodeMap.put("code", dto.getParameter2());
            nodeMap.put("label", dto.getParameter2() + "-" + dto.getParameter3());
            list.add(nodeMap);
         }
      } catch (AppException e) {
         // An AppException from the query is rethrown unchecked with its message kept, so callers
         // need no checked exception for this path.
         e.printStackTrace();
         throw new RuntimeException(e.getMessage(), e);
      }

      return list;
   }

   /**
    * 菜单树
    * 
    */
   @SuppressWarnings("unchecked")
   public List findParamDataByFilter(int tableFlag, int typeId, String elementCode, String filter) throws AppException {
      // Chooses the data for a parameter picker by element code: the menu tree, the data-source
      // tree, a parameter configured in the parameter table, or a plain dictionary element tree;
      // elementCode must not be null because equals is called on it.
      List resultList = null;
      if (elementCode.equals("T_PUBMENU")) {
         // 获得树型权限菜单
         resultList = this.getLevelTreeMenuData(filter);
      } else if (elementCode.equals("DATASOURCE")) {
         // 获得数据源
         resultList = this.listDataSource("");
      } else {

         /**
          * 根据元素编码或报表参数编码获得元素 当为FASP标准数据元素时，直接拼接数据 当系统编码时，查系统配置参数的内嵌sql 当非表格类参数时，直接分解字符串
          * 
          */
         boolean isAll = true;
         // 疑难点：查询层次树元素数据时需要层次树方式，别的树元素时条件为nodetype=0，为平台接口多重条件，会报错
         if (elementCode.equals("TERM")) {
            // For TERM the root nodes are left in query order, because isAll=false skips the final
            // sort by code.
            isAll = false;
         }
         // Looks for a configured parameter with this exact name; single quotes in the code are
         // doubled so that the name stays one SQL string literal.
         List ltRptParameters = reportManageDAO.findParamsByFilter("PARAMETERNAME='" + escapeSqlLiteral(elementCode) + "'");
         // An empty result means elementCode is a platform dictionary element and goes unchanged
         // to getLevelTreeElementData.
         if (ltRptParameters.size() < 1) {
            // 没有配置则为FASP标准元素，直接返回
         } else {
            // 按配置的拼SQL查询元素代码
            Map tmpPara = (Map) ltRptParameters.get(0);
            // The configured datasoure value replaces elementCode: type "1" reads it as a
            // "code-name" list, type "2" runs it as SQL, and any other type uses it as the element
            // code for the dictionary tree.
            elementCode = tmpPara.get("datasoure").toString();
            String dataSourceType = tmpPara.get("datasouretype").toString();
            if (dataSourceType.equals("1")) { // 普通数据源，直接分解字符串
               return this.getTreeElements(elementCode);
            } else if (dataSourceType.equals("2")) { // 内嵌数据源
               return this.getTreeElementsBySql(elementCode);
            }

         }
         // Reached for unconfigured elements and for configured types other than "1" and "2";
         // tableFlag and typeId decide there whether data rights filter the rows.
         resultList = this.getLevelTreeElementData(tableFlag, typeId, elementCode, filter, isAll);
      }
      return resultList;
   }

   /**
    * 获得查询类数据源树类数据
    * 
    */
   private List getDsLevelTreeElementData(String elementCode, String filter) {
      // Builds the data-source tree: data-source rows from the dictionary, plus report-type rows
      // as folder nodes when the filter asks for top-level or category nodes, nested by
      // getLevelTreeElementDataByList.
      List dataList = new ArrayList();
      TableDTO tableDto = null;
      List faQueryList = null;
      boolean isAll = true;
      // For TERM the roots keep query order, as in findParamDataByFilter.
      if (elementCode.equals("TERM")) {
         isAll = false;
      }
      try {
         String tbCode = theDictionaryService.findPhysicalTable(elementCode);
         tableDto = theDictionaryService.findTableByCode(tbCode);
         // 修改正则表达式，使得sql在oracle中运行正常
         filter = filter.replaceAll("nodetype = 0", "nodetype=0");
         filter = filter.replaceAll("nodetype= 0", "nodetype=0");
         filter = filter.replaceAll("nodetype =0", "nodetype=0");
         String tmpFilter = filter.trim();
         // A filter that asks for nodetype=0 is answered by report types, not data-source rows, so
         // the data-source query gets "1=0" and returns nothing; any other filter is passed
         // through as given.
         faQueryList = theDictionaryService.findElementCodeByElement(elementCode, tmpFilter.indexOf("nodetype=0") >= 0 ? "1=0"
                  : filter);
         dataList.addAll(faQueryList);

         // 如果是查询A_ELEMENT表数据源且条件为空时则查询报表分类T_RPTTYPE表的可用数据源
         if (filter.equals("") || tmpFilter.equals("1=1") || tmpFilter.indexOf("nodetype=0") >= 0) {
            Map nodeMap;
            // 去除掉nodetype=0
            if (tmpFilter.indexOf("nodetype=0 and") >= 0) {
               filter = tmpFilter.replaceAll("nodetype=0 and", "");
            } else {
               filter = tmpFilter.replaceAll("nodetype=0", "");
            }
            // 查询报表分类表
            List rptTypeList = theDictionaryService.findElementCodeByElement("RPTTYPE", " ENGINE=1 "
                     + (filter.equals("") ? "" : " and " + filter));
            Map tmp;
            for (int i = 0; i < rptTypeList.size(); i++) {
               tmp = (Map) rptTypeList.get(i);
               nodeMap = new HashMap();
               // Report-type nodes are marked datasourcetype "0" and nodetype "0" with an empty
               // code; their type id is stored under datasourceid, and superid is the parent key
               // the tree builder uses for T_LTRPTDS.
               nodeMap.put("datasourcetype", "0");
               nodeMap.put("nodetype", "0");
               nodeMap.put("code", "");
               nodeMap.put("name", tmp.get("reporttypename").toString());
               nodeMap.put("elementcode", "DATASOURCE");
               // 顶级分类的SUPERID为空,作为根("0")
               nodeMap.put("superid", tmp.get("superid") == null ? "0" : tmp.get("superid").toString());
               nodeMap.put("datasourceid", tmp.get("reporttypeid").toString());
               dataList.add(nodeMap);
            }
         }
         // Sorts as strings, not numbers, so id "10" comes before "9"; the order matters because a
         // child is nested only when its parent comes earlier in the list.
         ReportManageBO.sortAscList(dataList, "datasourceid", 2);

         // Checked only after the category rows are added; a null result still gives an empty tree
         // here.
         if (faQueryList == null) {
            ReportManageBO.logger.warn("指定的单据属性域(" + elementCode + ")中没有授权数据！"); // 没有授权则返回空数组
            return new ArrayList();
         }
      } catch (Exception e) {

         e.printStackTrace();
         ReportManageBO.logger.error("查找要素时出现了不知名的错误，错误如下：", e);
         throw new RuntimeException(e.getMessage(), e);
      }
      // The table definition of the data-source element supplies the key, name and code column
      // names that the tree builder reads.
      return getLevelTreeElementDataByList(dataList, tableDto, isAll);
   }

   /**
    * 获得树型互斥权限菜单
    * 
    * @param filter
    * @return
    */
   @SuppressWarnings("unchecked")
   public List getLevelTreeMenuData(String filter) {
      // Loads the menu table through the DAO; an empty filter becomes "1=1", and exceptions are
      // logged rather than rethrown.
      List faQueryList = null;
      TableDTO tableDto = null;
      try {
         tableDto = theDictionaryService.findTableByCode("T_PUBMENU");
         if (filter.equals("")) {
            filter = "1=1";
         }
         faQueryList = reportManageDAO.findMenusByFilter(filter);
         if (faQueryList == null) {
            ReportManageBO.logger.warn("指定的单据属性域(菜单表 )中没有授权数据！");
            return new ArrayList();
         }
      } catch (Exception e) {
         ReportManageBO.logger.error("查找要素时出现了不知名的错误，错误如下：", e);
      }
      return getLevelTreeElementDataByList(faQueryList, tableDto, true);
   }

   /**
    * 根据元素编码或报表参数编码获得元素
    * 
    */
   private List getLevelTreeElementData(int tableFlag, int typeId, String elementCode, String filter, boolean isAll) {
      // Loads one element's rows either with data-right filtering or straight from the dictionary,
      // then nests them into a tree; a null row list yields an empty tree.
      List faQueryList = null;
      TableDTO tableDto = null;
      try {
         String tbCode = theDictionaryService.findPhysicalTable(elementCode);
         tableDto = theDictionaryService.findTableByCode(tbCode);
         // 查A_ELEMENT表
         if (tableFlag != -1 && typeId != 0) {
            faQueryList = dataRightBPO.getCodeByElementCodeAndFilter(tableFlag, typeId, elementCode, filter);
         } else {
            faQueryList = theDictionaryService.findElementCodeByElement(elementCode, filter);
         }
         // 没有授权则返回空数组
         if (faQueryList == null) {
            ReportManageBO.logger.warn("指定的单据属性域(" + elementCode + ")中没有授权数据！"); // 没有授权则返回空数组
            return new ArrayList();
         }
      } catch (Exception e) {
         // Lookup failures are logged and rethrown unchecked with the cause attached.
         ReportManageBO.logger.error("查找要素时出现了不知名的错误，错误如下：", e);
         throw new RuntimeException(e.getMessage(), e);
      }
      return getLevelTreeElementDataByList(faQueryList, tableDto, isAll);
   }

   /**
    * 
    * @param faQueryList
    * @param tableDto
    * @param isAll
    * @return
    */
   @SuppressWarnings("unchecked")
   private List getLevelTreeElementDataByList(List faQueryList, TableDTO tableDto, boolean isAll) {
      // Turns flat rows into a forest in one pass: each row is given id, name, code, label,
      // superid and isleaf, then attached under the parent already seen with the same id, or else
      // made a root.
      List dataList = new ArrayList();
      List retList = new ArrayList();
      List tmpList = null;
      Map map = null;
      Map nodeMap = null;
      int newFlag = 0;
      // Column names from the table definition are lower-cased because the row maps are read with
      // lower-case keys.
      String keyColumn = tableDto.getKeycolumn().toLowerCase();
      String nameColumn = tableDto.getNamecolumn().toLowerCase();
      String codeColumn = tableDto.getCodecolumn().toLowerCase();
      String supKeyColumn = tableDto.getSupercolumn() == null ? null : tableDto.getSupercolumn().toLowerCase();
      // Rows of T_LTRPTDS always use "superid" as the parent key, and their maps are reused so
      // that extra keys such as datasourcetype and menuid stay on the node.
      if (tableDto.getTablecode().toUpperCase().equals("T_LTRPTDS")) {
         supKeyColumn = "superid";
         newFlag = 1;
      }
      String isleafColumn = tableDto.getIsleafcolumn() == null ? null : tableDto.getIsleafcolumn().toLowerCase();
      List usedIdList = null;
      Map map2 = null;
      if (usedIdList == null) {
         for (int i = 0; i < faQueryList.size(); i++) {
            map = (Map) faQueryList.get(i);
            nodeMap = new HashMap();
            // For other tables a fresh map holds only the derived keys, so the raw columns of the
            // query row do not reach the caller.
            if (newFlag == 0) {
               map2 = new HashMap();
            } else {
               map2 = map;
            }
            // configclob is always blanked, so large configuration text never travels inside tree
            // nodes.
            map2.put("configclob", "");
            map2.put("id", map.get(keyColumn));
            map2.put("name", map.get(nameColumn));
            map2.put("code", map.get(codeColumn));
            // The label joins code and name with a hyphen; a missing name gives for example
            // "001-null".
            map2.put("label", map.get(codeColumn) + "-" + map.get(nameColumn));
            // Enumeration tables and tables without a parent column are flattened: every row
            // becomes a top-level leaf.
            if (ReportManageBO.ENUMBER_TABLE == tableDto.getTabletype()||supKeyColumn == null) {// 为普通枚举是没有superid，即superID就是0
               map2.put("superid", "0");
               map2.put("isleaf", "1");
            } else {
               map2.put("superid", map.get(supKeyColumn));
               map2.put("isleaf", map.get(isleafColumn));
            }

            // tablecode is copied only when the source row has it, so mixed lists keep which table
            // each node came from.
            if (map.get("tablecode") != null) {
               map2.put("tablecode", map.get("tablecode"));
            }
            dataList.add(map2);
         }
      }
      // childMap holds every node placed so far by id; its keys are compared with equals, so an
      // Integer id 5 does not match a String superid "5", and such a child becomes a root.
      Map childMap = new HashMap();
      for (int i = 0; i < dataList.size(); i++) {
         nodeMap = (Map) dataList.get(i);
         // A null superid counts as top level, the same as "0".
         if (nodeMap.get("superid") == null) {// 若父节点为空（包括普通枚举表）则直接添加到返回结果集
            retList.add(nodeMap);
            childMap.put(nodeMap.get("id"), nodeMap);
         } else {
            if ("0".equals(nodeMap.get("superid"))) {
               retList.add(nodeMap);
               childMap.put(nodeMap.get("id"), nodeMap);
            } else {
               // Nesting works only when the parent came earlier in the list: rows
               // [child(superid=1), parent(id=1)] give two roots, while [parent, child] give one
               // root with one child.
               map2 = (Map) childMap.get(nodeMap.get("superid"));
               if (map2 != null) {
                  tmpList = (List) map2.get("children");
                  if (tmpList == null) {
                     tmpList = new ArrayList();
                     map2.put("children", tmpList);
                  }
                  tmpList.add(nodeMap);
                  childMap.put(nodeMap.get("id"), nodeMap);
               } else {
                  // A node whose parent is missing or comes later is kept as a root, so filtered
                  // results never lose rows.
                  retList.add(nodeMap);
                  childMap.put(nodeMap.get("id"), nodeMap);
               }
            }
         }
      }
      // Only the top level is sorted by code, as strings; children keep the order in which they
      // were read.
      if (isAll) {
         ReportManageBO.sortAscList(retList, "code", 2);
      }
      return retList;
   }

   /**
    * 获得单参数
    * 
    */
   public List findParamsByFilter(String filter) throws AppException {
      // The filter is passed through as raw SQL text; findParamDataByFilter and
      // findColumnByTableCode escape the names they embed.
      return reportManageDAO.findParamsByFilter(filter);
   }

   public List findColumnByTableCode(String tableCode) throws AppException {

      // 菜单表取表字段
      IDictionary dictionary = (IDictionary) DBUtil.getBeanByName("fasp.dic.dictionaryService");
      List ltRptParameters = reportManageDAO.findParamsByFilter("PARAMETERNAME='" + escapeSqlLiteral(tableCode) + "'");
      // A configured parameter of this name redirects to the element code in its datasoure column;
      // otherwise tableCode itself is resolved to a physical table.
      if (ltRptParameters.size() > 0) {
         // 按配置的拼SQL查询元素代码
         Map tmpPara = (Map) ltRptParameters.get(0);
         String elementCode = tmpPara.get("datasoure").toString();
         tableCode = elementCode;
      }
      return dictionary.findColumnByTableCode(theDictionaryService.findPhysicalTable(tableCode));
   }

   /**
    * 转义SQL字符串常量中的单引号
    */
   private static String escapeSqlLiteral(String value) {
      // Doubles every single quote, so a'b becomes a''b inside '...'; null stays null.
      return value == null ? null : value.replace("'", "''");
   }

   public IDataRightBPO getTheIDataRightBPO() {
      return theIDataRightBPO;
   }

   public void setTheIDataRightBPO(IDataRightBPO theIDataRightBPO) {
      this.theIDataRightBPO = theIDataRightBPO;
   }

   public IDictionaryService getTheDictionaryService() {
      return theDictionaryService;
   }

   public void setTheDictionaryService(IDictionaryService theDictionaryService) {
      this.theDictionaryService = theDictionaryService;
   }

   public ReportManageDAO getReportManageDAO() {
      return reportManageDAO;
   }

   public void setReportManageDAO(ReportManageDAO reportManageDAO) {
      this.reportManageDAO = reportManageDAO;
   }

   // ///////////////////////////////////////////////////////////////////////////////
   // 报表参数定义设置逻辑处理
   // ////////////////////////////////////////////////////////////////////////////

   /**
    * 根据报表ID获得参数
    * 
    */
   @SuppressWarnings("unchecked")
   public List listReportParaDef(String reportID) throws AppException {
      // Copies each stored parameter into a view DTO and adds display labels from the static maps;
      // reportID must parse as an integer, or Integer.valueOf throws.
      List volist = rptManagerBO.findReportParameterByReportID(Integer.valueOf(reportID));
      List viewList = new ArrayList();
      for (Iterator iter = volist.iterator(); iter.hasNext();) {
         LtRptParameterDTO dto = (LtRptParameterDTO) iter.next();
         RptParameterViewDTO viewdto = new RptParameterViewDTO();
         BeanUtil.copyObject(dto, viewdto);
         viewdto.setParametertypename((String) ReportManageBO.parametertypes.get(viewdto.getParametertype()));
         viewdto.setGetvaluesourcename((String) ReportManageBO.getvaluesource.get(viewdto.getGetvaluesource()));
         viewdto.setIsctrlrightname((String) ReportManageBO.isctrlright.get(String.valueOf(viewdto.getIsctrlright())));
         viewList.add(viewdto);
      }
      return viewList;
   }

   /**
    * 保存报表参数定义表
    * 
    */
   public void saveReportParaDef(String reportID, List list) throws AppException, SQLException {
      // list[0] holds the report's data-source relations and list[1] its public-parameter rows;
      // the report record is loaded first so that updateReport gets a one-element list.
      LtReportDTO report1 = rptManagerBO.getRpt(Integer.valueOf(reportID));
      List list1 = new ArrayList();
      list1.add(report1);
      
      List listtable = (List) list.get(1);
      
      if(list.get(1)!=null){
         List list2 = new LinkedList();
         // updateReport gets the report and an empty second list before the public parameters for
         // the report id are written.
         rptManagerBO.updateReport(list1, list2);
         
        this.addPubParameterByRptIdAndParaName(Integer.valueOf(reportID),(List)list.get(1));
      }
      
      // Relations are written last, and only when list[0] is present.
      if (list.get(0)!=null) 
         reportManageDAO.updateRptDsRl(reportID,(List)list.get(0));
   }

   /**
    * 根据报表id查询对应的报表参数记录
    * 
    */
   public Map getReportParaDefs(String reportID) throws AppException {
      // 参数列表
      List paralist = rptManagerBO.findReportParameterByReportID(Integer.valueOf(reportID));
      // Maps parameter name to label; if two parameters share a name, the later one wins.
      Map paramap = new HashMap();
      for (Iterator iterator = paralist.iterator(); iterator.hasNext();) {
         LtRptParameterDTO paradto = (LtRptParameterDTO) iterator.next();
         paramap.put(paradto.getParametername(), paradto.getParalabel());
      }
      return paramap;
   }

   /**
    * 返回所有数据元素
    * 
    * @return Map 数据源元素
    */
   @SuppressWarnings("unchecked")
   public Map getElements() throws AppException {
      // Every element is returned under the single key "elements", sorted by elementcode as
      // strings.
      List elements = elementBPO.findAllElement();
      Map map = new HashMap();
      ReportManageBO.sortAscList(elements, "elementcode", 2);
      map.put("elements", elements);
      return map;
   }

   // ////////////////////////////////////////////////////////////////////////////
   // 查询条件设置逻辑处理
   @SuppressWarnings("unchecked")
   public List listReportQueryConSet(String reportID) throws AppException {
      // Loads parameter labels and all elements once up front, because each query-interface row
      // below needs both.
      Map paramap = this.getReportParaDefs(reportID);
      Map elements = this.getElements();
      // 查询接口定义
      List volist = rptManagerBO.findReportParamInterFaceByReportId(reportID);
      // Sorted numerically by coaorderno (type 1), so 2 comes before 10; a blank order number
      // sorts as 0.
      ReportManageBO.sortAscList(volist, "coaorderno", 1);
      List viewList = new ArrayList();
      for (Iterator iter = volist.iterator(); iter.hasNext();) {
         LtRptParamInterFaceDTO dto = (LtRptParamInterFaceDTO) iter.next();
         RptParamInterFaceViewDTO viewdto = new RptParamInterFaceViewDTO();
         BeanUtil.copyObject(dto, viewdto);
         // Type codes become display labels through the label maps; an unknown code leaves the
         // label null.
         viewdto.setDatasouretypename((String) DataSourceUtil.datasouretype.get(String.valueOf(viewdto.getDatasouretype())));
         viewdto.setControltypename((String) DataSourceUtil.controltype.get(String.valueOf(viewdto.getControltype())));
         viewdto.setGetvaluetypename((String) ReportManageBO.getvaluetype.get(String.valueOf(viewdto.getGetvaluetype())));
         viewdto.setIsmustinputname((String) ReportManageBO.ismustinput.get(String.valueOf(viewdto.getIsmustinput())));
         viewdto.setIshidename((String) ReportManageBO.ishide.get(String.valueOf(viewdto.getIshide())));
         if (dto.getDefaultvalue()!= null) {
            viewdto.setDefaultvaluename(dto.getDefaultvalue());
         }
         // Parent and child parameter references are shown by their labels from paramap; a name
         // with no matching parameter gives null.
         viewdto.setToparameternamename((String) paramap.get(viewdto.getToparametername()));
         viewdto.setSubparametername((String) paramap.get(viewdto.getSubparameter()));
         // 数据源处理
         if (viewdto.getDatasouretype() != null && viewdto.getDatasouretype().intValue() == 3) {
            for (Iterator it = ((List) elements.get("elements")).iterator(); it.hasNext();) {
               ElementDTO element = (ElementDTO) it.next();
               if (element.getElementcode().equals(viewdto.getDatasoure())) {
                  viewdto.setDatasourename(element.getName());
               }
            }
         } else {
            // For other types the raw datasource text is also the display name.
            viewdto.setDatasourename(viewdto.getDatasoure());
         }
         // 是否默认项
         if (null != viewdto.getIsdefault()) {
            viewdto.setIsdefault(viewdto.getIsdefault());
         }
         // 是否层次树
         if (null != viewdto.getIstree()) {
            viewdto.setIstree(viewdto.getIstree());
         }

         viewList.add(viewdto);
      }
      return viewList;
   }

   /**
    * 保存查询条件表
    * 
    */
   public void saveReportQueryConSet(String reportID, List list) throws AppException {
      // The report must exist, because its DTO is passed with the new interface rows to
      // createRptParamInterFace.
      LtReportDTO report = rptManagerBO.getRpt(Integer.valueOf(reportID));
      rptManagerBO.createRptParamInterFace(list, report);
   }

   // ////////////////////////////////////////////////////////////////////////////
   // 数据源设置功能开始

   public List listDataSource(String filter) throws AppException {
      // The filter is applied to data-source rows; an empty filter or "1=1" also adds every report
      // type as a folder node.
      return this.getDsLevelTreeElementData(ReportManageBO.DATASORUCE, filter);
   }

   @SuppressWarnings("unchecked")
   public List findChildDataSource(String filter) throws AppException {
      // Unlike listDataSource, this returns flat DataSourceDTOs with no category nodes and no
      // nesting; a null dictionary result yields an empty list.
      List childBusinessVoucher = new ArrayList();
      List voucherlist = theDictionaryService.findElementCodeByElement(ReportManageBO.DATASORUCE, filter);
      DataSourceDTO tmp;
      if (voucherlist != null) {
         for (int i = 0; i < voucherlist.size(); i++) {
            tmp = (DataSourceDTO) DTOUtil.HashMap2Object((HashMap) voucherlist.get(i), DataSourceDTO.class);
            childBusinessVoucher.add(tmp);
         }
      }
      return childBusinessVoucher;
   }

   /**
    * 数据源检查
    * 
    * @param typeMapModule
    *           结果集列名与列类型
    * @param rsMetaData
    *           0-结果字段列表,1-平台表列
    * @return List 0-ErrorCode,1-{字段名称：正确类型}
    */
   @SuppressWarnings("unchecked")
   public List checkRsMetaDataByColumns(Map typeMapModule, List rsMetaData) throws AppException {
      // rsMetaData[0] holds the expected ColumnDTOs and rsMetaData[1] the platform "code,type"
      // strings; typeMapModule maps each result-set column name to its java.sql.Types code, and a
      // null map counts as empty.
      if (typeMapModule == null) {
         typeMapModule = new HashMap();
      }

      ColumnDTO columnDto = null;
      String notExists = "";
      Map filedMes = new HashMap();
      List listDs = new ArrayList();

      // 放入源列类型=对应平台列类型，以便于对后面的源列类型进行排序
      List listColumns = (List) rsMetaData.get(0);
      for (int j = 0; j < listColumns.size(); j++) {
         columnDto = (ColumnDTO) listColumns.get(j);
         // Each expected column is recorded as "CODE,type" for the sorted comparison list returned
         // with any type errors.
         listDs.add(columnDto.getColumncode() + "," + DataSourceUtil.getColumnDataType(columnDto));

         // Lookup is by exact column code, so a case mismatch between the result set and the
         // platform column counts as missing.
         if (typeMapModule.get(columnDto.getColumncode()) == null) {
            notExists += columnDto.getColumncode() + ",";
         } else {// 数据类型检查
            // Compares the JDBC type with the platform data type letter and records the expected
            // label on mismatch; for example DECIMAL against an "N" column with scale 0 records
            // "3-浮点数", because only scale above 0 counts as a float.
            switch (Integer.valueOf(typeMapModule.get(columnDto.getColumncode()).toString()).intValue()) {
               case Types.VARCHAR:
               case Types.CHAR:
                  if (!columnDto.getDatatype().equals("S")) {
                     filedMes.put(columnDto.getColumncode(), "6-字符");
                  }
                  break;
               case Types.INTEGER:
               case Types.BIGINT:
               case Types.BIT:
                  // Integer-like JDBC types need an "N" column with scale below 1, so scale 0
                  // passes and scale 2 is reported as "5-整数".
                  if (!(columnDto.getDatatype().equals("N") && columnDto.getScale() < 1)) {
                     filedMes.put(columnDto.getColumncode(), "5-整数");
                  }
                  break;
               case Types.DECIMAL:
               case Types.DOUBLE:
               case Types.FLOAT:
                  if (!(columnDto.getDatatype().equals("N") && columnDto.getScale() > 0)) {
                     filedMes.put(columnDto.getColumncode(), "3-浮点数");
                  }
                  break;
               case Types.BOOLEAN:

                  if (!columnDto.getDatatype().equals("L")) {
                     filedMes.put(columnDto.getColumncode(), "1-布尔");
                  }
                  break;
               case Types.DATE:
                  if (!columnDto.getDatatype().equals("D")) {
                     filedMes.put(columnDto.getColumncode(), "2-日期");
                  }
                  break;
               // TIMESTAMP and TIME need the "T" type, while DATE needs "D"; both report the same
               // "2-日期" label.
               case Types.TIMESTAMP:
               case Types.TIME:
                  if (!columnDto.getDatatype().equals("T")) {
                     filedMes.put(columnDto.getColumncode(), "2-日期");
                  }
                  break;
               case Types.NUMERIC:
                  if (!columnDto.getDatatype().equals("N")) {
                     filedMes.put(columnDto.getColumncode(), "4-数字");
                  }
                  break;
               case Types.BINARY:
                  if (!columnDto.getDatatype().equals("B")) {
                     filedMes.put(columnDto.getColumncode(), "9-二进制");
                  }
                  break;
               // Any JDBC type not listed, for example CLOB, is reported as "-1-无效类型" whatever the
               // platform type.
               default:
                  filedMes.put(columnDto.getColumncode(), "-1-无效类型");
            }
         }
      }
      // Missing columns take priority over type errors: "A,B," becomes "A,B" and is thrown inside
      // one AppException.
      if (!notExists.equals("")) {
         if (notExists.substring(notExists.length() - 1, notExists.length()).equals(",")) {
            notExists = notExists.substring(0, notExists.length() - 1);
         }
         notExists = "数据源结果集中缺少以下字段：" + notExists + "！";
         throw new AppException("999999", notExists, notExists);
      }

      // Type errors are returned as ["999999", {column: expected label}, sorted source columns,
      // sorted platform columns]; null means every column matched.
      if (filedMes.size() > 0) {
         List mListXlong = new ArrayList();
         mListXlong.add("999999");
         mListXlong.add(filedMes);
         // 源列类型排序
         Collections.sort(listDs);
         mListXlong.add(listDs);

         // 平台列排序
         Collections.sort((List) rsMetaData.get(1));
         mListXlong.add(rsMetaData.get(1));
         return mListXlong;
      } else {
         return null;
      }
   }

   /**
    * 数据源检查-存储过程
    * 
    * @param inDataSource
    *           数据源
    * @param columns
    *           输入列（如果为null则默认按照数据源或表字段进行输出）
    * @return
    * @throws AppException
    */
   @SuppressWarnings("unchecked")
   public List executePrepareCall(String inDataSource, List columns) throws AppException {
      // 数组第0个为错误类型，错误後为输入列(Map),比对平台表结构相同类型的字段
      List ret = null;
      // Runs the procedure named in the configuration XML with four placeholders and checks the
      // returned metadata; it returns the type-error list from checkRsMetaDataByColumns or, if the
      // types match, the result data.
      String procedureName0 = "";
      try {
         Document document = DocumentHelper.parseText(inDataSource);
         // Only the first /datasource/procedure/name node is used; if there is none, get(0) throws
         // and the catch below turns that into an AppException.
         procedureName0 = ((Node) document.selectNodes("/datasource/procedure/name").get(0)).getText();
         // 准备调用存储过程，输出
         StringBuffer sb = new StringBuffer();
         // For a name such as PKG.PROC the statement is "{call PKG.PROC(?,?,?,?)}".
         sb.append("{call ").append(procedureName0).append("(?,?,?,?)}");
         List dsRet = reportManageDAO.executePrepareCallForRs(sb.toString());
         // dsRet[0] is the metadata map and dsRet[1] the rows; columns is the expected-field list
         // from getResultFields.
         List retList = this.checkRsMetaDataByColumns((Map) dsRet.get(0), columns);
         if (retList != null) {
            return retList;
         } else {
            ret = (List) dsRet.get(1);
         }

      } catch (Exception e) {
         // 当没有权限时，错误如下：java.sql.SQLException: ORA-06550: line 1, column 7:\nPLS-00201:
         // 标识符 'SET_RPT_VOUCHER_TABLE.GETNUMBER' 必须声明\nORA-06550: line 1, column 7:
         // \nPLS-00904: 无法进入子程序; 无法访问远程数据库\nORA-06550: line 1, column 7:\nPL/SQL:
         // Statement ignored
         String[] procedureNameArray = procedureName0.split("\\.");// 一般都是：数据源.过程
         // An error counts as a missing procedure when the message holds PLS-00302: or PLS-00201:
         // and also a part of the dotted name after its first character; any other failure is
         // rethrown with its original message.
         if ((e.getMessage().indexOf("PLS-00302:") > 0 || e.getMessage().indexOf("PLS-00201:") > 0)
                  && ((procedureNameArray.length > 0 && e.getMessage().indexOf(procedureNameArray[0]) > 0) || (procedureNameArray.length > 1 && e
                           .getMessage().indexOf(procedureNameArray[1]) > 0))) {
            throw new AppException("999999", "存储过程“" + procedureName0 + "”不存在!");
         } else {
            throw new AppException("999999", e.getMessage());
         }
      }
      return ret;
   }

   /**
    * 获得SQL配置语句
    * 
    */
   public String getConfigSQL(String strConfig, int sourcetype) throws AppException {
      // 转换sql供检查使用
      Document retDoc;
      // Returns the SQL to check: for basic queries (type 1) a select of the configured result
      // fields from the configured table, and for every other type the stored /datasource/sql
      // text.
      String ret = "";
      Element element = null;
      try {
         retDoc = DocumentHelper.parseText(strConfig);
         if (sourcetype == 1) { // 基本查询
            ret = " select ";
            Iterator it = retDoc.selectNodes("/datasource/configclob/resultfield/field").iterator();
            String strColumn;
            Map hsColumn = new HashMap();
            while (it.hasNext()) {
               element = (Element) it.next();
               // Text from "[" onward is dropped and duplicates are skipped: fields "A[1]", "A[2]"
               // and "B" on table T give " select A,B from T".
               strColumn = ((Element) element.selectObject("columncode")).getText().split("\\[")[0];
               if (hsColumn.get(strColumn) == null) {
                  ret += strColumn + ",";
                  hsColumn.put(strColumn, strColumn);
               }
            }
            // Removes the trailing comma; with no result fields it removes the space after
            // "select" instead.
            ret = ret.substring(0, ret.length() - 1) + " from "
                     + ((Element) retDoc.selectObject("/datasource/tablecode")).getText();
         } else {// 内嵌sql和存储过程
            ret = ((Element) retDoc.selectObject("/datasource/sql")).getText();
         }
      } catch (DocumentException e) {
         // An XML parse error becomes an AppException carrying the parser message.
         throw new AppException("999999", e.getMessage());
      }
      return ret;
   }

   /**
    * 获得结果字段集
    * 
    */
   @SuppressWarnings("unchecked")
   public List getResultFields(String strConfig, String tableCode) throws AppException {
      // Returns [ColumnDTOs for the distinct configured result fields, "CODE,type" strings for
      // every column of tableCode], the two inputs that checkRsMetaDataByColumns expects.
      List hstransformColumnDTO = new ArrayList();
      try {
         Document retDoc = DocumentHelper.parseText(strConfig);
         List nodes = retDoc.selectNodes("/datasource/configclob/resultfield/field");
         for (Iterator iterator = nodes.iterator(); iterator.hasNext();) {
            Element element = (Element) iterator.next();
            // Field codes are upper-cased here, so "amt" in the configuration matches platform
            // column "AMT".
            hstransformColumnDTO.add(((Element) element.selectObject("columncode")).getText().toUpperCase());
         }
      } catch (DocumentException e1) {
         throw new AppException("999999", e1.getMessage());
      }

      // 设置返回类型
      List columns = theDictionaryService.findColumnByTableCode(tableCode);

      Map mapColumns = new HashMap();
      List listtableColumns = new ArrayList();
      for (int k = 0; k < columns.size(); k++) {
         ColumnDTO c0 = (ColumnDTO) columns.get(k);
         // The table reference is cleared on each column, so the DTOs returned do not carry their
         // parent table.
         c0.setTable(null);
         mapColumns.put(c0.getColumncode(), c0);

         String columnType = DataSourceUtil.getColumnDataType(c0);
         listtableColumns.add(c0.getColumncode() + "," + columnType);
      }
      // 取唯一列
      Map keyHasmap = new HashMap();
      List retList = new ArrayList();
      for (int k = 0; k < hstransformColumnDTO.size(); k++) {
         // The bracket suffix is removed before the dedup, so "AMT[1]" and "AMT[2]" give one
         // entry.
         String cKey = hstransformColumnDTO.get(k).toString().split("\\[")[0];

         if (keyHasmap.get(cKey) == null) {
            if (mapColumns.get(cKey) != null) {
               retList.add(mapColumns.get(cKey));
            } else {// 平台表没有的字段
               // A field the platform table lacks is still returned, as a bare ColumnDTO with an
               // empty datatype.
               ColumnDTO c1 = new ColumnDTO();
               c1.setColumncode(cKey);
               c1.setDatatype("");
               retList.add(c1);
            }
            keyHasmap.put(cKey, cKey);
         }

      }

      // Order matters: index 0 is the expected column list, index 1 the platform column strings.
      List rsList = new ArrayList();
      rsList.add(retList);
      rsList.add(listtableColumns);
      return rsList;
   }

   /**
    * 检查SQL数据源及存储过程
    * 
    */
   @SuppressWarnings("unchecked")
   public List checkDataSourceSqlAndProc(DataSourceDTO dataSourceDTO, DataSourceSpecDTO sourceSpecDTO)
            throws AppException {
      // 返回结果集
      List retList = this.getResultFields(sourceSpecDTO.getConfigclob(),
               dataSourceDTO.getTablecode());
      // Type 3 goes through the stored-procedure path; types 1 and 2 run SQL; for any other type
      // strSQl stays "" and null is returned.
      if (dataSourceDTO.getDatasourcetype() == 3) {
         return executePrepareCall(sourceSpecDTO.getConfigclob(), retList);
      } else {
         String strSQl = "";
         if (dataSourceDTO.getDatasourcetype() == 1) {// 基本查询
            strSQl = getConfigSQL(sourceSpecDTO.getConfigclob(), dataSourceDTO.getDatasourcetype());
         } else if (dataSourceDTO.getDatasourcetype() == 2) {// 内嵌sql
            // Embedded SQL (type 2) first has every {!name null default} placeholder replaced by
            // its default so that it can run.
            strSQl = this.praser3SQL(getConfigSQL(sourceSpecDTO.getConfigclob(), dataSourceDTO.getDatasourcetype()));
         }
         if (strSQl == null || strSQl.equals("")) {
            return null;
         }
         // rs[0] is the result metadata map and rs[1] the rows; the rows are returned only if the
         // column types match.
         List rs = reportManageDAO.executeQueryForRs(strSQl, null);
         List retList2 = this.checkRsMetaDataByColumns((Map) rs.get(0), retList);
         if (retList2 != null) {
            return retList2;
         } else {
            return (List) rs.get(1);
         }

      }
   }

   /**
    * 解析sql配置信息对其中的参数进行过滤
    * 
    */
   private String praser3SQL(String inSQL) throws AppException {
      // Replaces placeholders one at a time: "select * from t where a={!p null 5}" becomes "select
      // * from t where a=5", and the method calls itself until no "{!" remains after the first
      // character.
      if (inSQL.indexOf("{!") > 0) {
         int paraStart = inSQL.indexOf("{!");

         // paraLength runs to the first "}" after the first "{!": for "p null 5}" indexOf gives 8,
         // so paraLength is 10 and the substring below covers the 11 characters "{!p null 5}".
         int paraLength = inSQL.split("\\{!")[1].indexOf("}") + 2;
         String para1 = inSQL.substring(paraStart, paraStart + paraLength + 1);
         String paraValue = "";
         int paraDefualtstart3;
         String paraDefualt3;
         // The default is the text between "null" and "}", trimmed; a placeholder without "null",
         // or with nothing after it, throws an AppException showing the expected format.
         if (para1.indexOf("null") > 0) {
            paraDefualtstart3 = para1.indexOf("null") + 4;
            paraDefualt3 = para1.substring(paraDefualtstart3, para1.indexOf("}")).trim();
            if (paraDefualt3 == null || paraDefualt3.equals("")) {
               throw new AppException("0", "自定义参数默认值为空! 格式为：{!参数名称 null 默认值}");
            } else {
               paraValue = paraDefualt3;
            }
         } else {
            throw new AppException("0", "自定义参数中请设置默认值! 格式为：{!参数名称 null 默认值}");
         }
         // Recursion ends once no placeholder is found after position 0.
         inSQL = this.praser3SQL(inSQL.substring(0, paraStart) + paraValue
                  + inSQL.substring(paraStart + paraLength + 1));

      }

      return inSQL;
   }

   /**
    * Counts report-type depth by following superid upward: type 5 with parent 3, and 3 with
    * superid 0, gives 1 + 1 = 2.
    */
   private int getRptTypeLevelNo(int reportTypeId, Map checkMap) throws AppException {

      // checkMap records the ids visited, so a cycle such as 5→3→5 throws instead of recursing
      // forever.
      if (checkMap.get(String.valueOf(reportTypeId)) != null) {
         throw new AppException("0", "报表分类级次错误,无法计算其级次！");
      } else {
         checkMap.put(String.valueOf(reportTypeId), String.valueOf(reportTypeId));
      }
      int iLevel = 1;
      // 查报表分类表,按上级节点递归计算级次
      List rs = theDictionaryService.findElementCodeByElement("RPTTYPE", " ENGINE=1 and reporttypeid= " + reportTypeId);
      if (rs.size() > 0) {
         Object superObj = ((Map) rs.get(0)).get("superid");
         String superId = superObj == null ? null : superObj.toString();
         // A null, empty or "0" superid marks a top-level type with level 1.
         if (superId == null || superId.equals("") || superId.equals("0")) {
            return iLevel;
         } else {
            iLevel += getRptTypeLevelNo(Integer.valueOf(superId), checkMap);

         }
      } else {
         // A missing type at any step aborts with the offending id in the message.
         throw new AppException("0", "报表分类“" + reportTypeId + "”不存在");
      }
      return iLevel;
   }

   /**
    * 存储扩展数据源
    * 
    */
   @SuppressWarnings("unchecked")
   public List saveDataSourceExt(DataSourceExtDTO dsExtDTO) throws AppException, SQLException {

      // Checks that the code is unique and the category exists, derives the tree level, then saves
      // through saveDataSource with the syntax check on and no table changes.
      List retList = new ArrayList();
      // 检查编码是否存在
      if (dsExtDTO.getDatasourceid() > 0) {
         // On edit (id > 0) the record's own row is excluded from the uniqueness check; quotes in
         // the code are doubled.
         retList = this.listDataSource("datasourceid <>" + dsExtDTO.getDatasourceid() + " and nodetype=1 and code='"
                  + escapeSqlLiteral(dsExtDTO.getCode()) + "'");
      } else {
         retList = this.listDataSource("nodetype=1 and code='" + escapeSqlLiteral(dsExtDTO.getCode()) + "'");
      }
      if (retList.size() > 0) {
         throw new AppException("0", "数据源编码“" + dsExtDTO.getCode() + "”已存在！\n\r");
      }
      // Extended data sources are stored as leaf nodes of type 1, which is the node type the
      // uniqueness filters above search.
      dsExtDTO.setIsleaf(1);
      // 节点类型=1
      dsExtDTO.setNodetype(1);
      // 检查分类
      if (theDictionaryService.findElementCodeByElement("RPTTYPE",
               " ENGINE=1 and reporttypeid= " + dsExtDTO.getSuperid()).size() < 1) {
         throw new AppException("0", "报表分类“" + dsExtDTO.getSuperid() + "”不存在！\n\r");
      }

      // 级次为所属报表分类级次加一
      Map getRptTypeCheck = new HashMap();
      // Level is one below the category: a data source under a second-level type gets levelno 3.
      int reportTypeLevel = this.getRptTypeLevelNo(dsExtDTO.getSuperid(), getRptTypeCheck);
      dsExtDTO.setLevelno(reportTypeLevel + 1);
      // 封装属性值
      List dseList = DataSourceUtil.getDsDssByDse(dsExtDTO);

      // getDsDssByDse splits the extended DTO into [DataSourceDTO, DataSourceSpecDTO], the two
      // arguments that saveDataSource takes.
      return this.saveDataSource((DataSourceDTO) dseList.get(0), (DataSourceSpecDTO) dseList.get(1), null, true);

   }

   /**
    * 保存数据源
    * 
    */
   @SuppressWarnings("unchecked")
   public List saveDataSource(DataSourceDTO dstransformColumnDTO, DataSourceSpecDTO sourceSpecDTO, List xList,
            boolean isCheck) throws AppException, SQLException {
      // Table registration runs first, before the syntax check, so the check sees any columns just
      // added; a null or empty xList skips it.
      saveFaspTable(xList);
      // 检查数据源语法

      if (isCheck) {
         List retList = this.checkDataSourceSqlAndProc(dstransformColumnDTO, sourceSpecDTO);
         // A check result whose first element is "999999" is a type-error report and is returned
         // to the caller without saving anything.
         if (retList != null && retList.size() > 0 && retList.get(0).toString().equals("999999")) {
            return retList;
         }
      }

      List list = new ArrayList();
      list.add(dstransformColumnDTO);
      // 新增
      if (dstransformColumnDTO.getDatasourceid() < 1) {
         // 更新为非叶子节点
         List retList = theDictionaryService.findElementCodeByElement(ReportManageBO.DATASORUCE, DataSourceDTO.class,
                  "datasourceid=" + dstransformColumnDTO.getSuperid());
         // On insert, the parent data-source node (if there is one) is marked non-leaf, so the
         // tree shows it as expandable.
         if (retList.size() > 0) {
            ((DataSourceDTO) retList.get(0)).setIsleaf(0);
            theDictionaryService.updateElementCode(ReportManageBO.DATASORUCE, retList);
         }

         // 插入
         List rs = theDictionaryService.createElementCode(ReportManageBO.DATASORUCE, list);
         // The generated datasourceid is copied into the spec before it is saved, tying the detail
         // row to the new record.
         if (rs.size() > 0 && sourceSpecDTO != null) {
            sourceSpecDTO.setDatasourceid(((DataSourceDTO) rs.get(0)).getDatasourceid());

            // 插入数据源明细表
            reportManageDAO.saveDsSpec(sourceSpecDTO);
         }

         return rs;
      } else {
         // 修改
         List retList = theDictionaryService.findElementCodeByElement(ReportManageBO.DATASORUCE, DataSourceDTO.class,
                  "datasourceid=" + dstransformColumnDTO.getDatasourceid());
         // On edit, only code, name, table, remark, type, menu and account flag are copied onto
         // the stored record; other stored fields keep their values.
         if (retList.size() > 0) {
            DataSourceDTO vo = (DataSourceDTO) retList.get(0);
            vo.setCode(dstransformColumnDTO.getCode());
            vo.setName(dstransformColumnDTO.getName());
            vo.setTablecode(dstransformColumnDTO.getTablecode());
            vo.setRemark(dstransformColumnDTO.getRemark());
            vo.setDatasourcetype(dstransformColumnDTO.getDatasourcetype());
            vo.setMenuid(dstransformColumnDTO.getMenuid());
            vo.setIsacctds(dstransformColumnDTO.getIsacctds());
            String sql = null;
            if (sourceSpecDTO != null) {
               // 保存
               reportManageDAO.saveDsSpec(sourceSpecDTO);
               // The saved configuration text is kept so that updateParamsByDs can push its query
               // conditions into linked reports; with no spec that step returns at once.
               sql = sourceSpecDTO.getConfigclob();
            }

            // 还是对FA_ELEMENT进行更新
            List upList = theDictionaryService.updateElementCode(ReportManageBO.DATASORUCE, retList);

            this.updateParamsByDs(vo, vo.getTablecode(), sql);
            return upList;

         }

      }

      // Returned when the record to edit is not found.
      return null;
   }

   /**
    * 保存注册的表
    * 
    */
   @SuppressWarnings("unchecked")
   public void saveFaspTable(List list) throws AppException {
      // list holds [TableDTO, new columns, edited columns, deleted columns]; the column lists are
      // optional and each is applied only when present and non-empty.
      if (list != null && list.size() > 0) {
         // 创建表
         TableDTO table = (TableDTO) list.get(0);
         List listTable = new ArrayList();
         listTable.add(table);
         // The existing definition is read before the table class is set, and the table is created
         // only when none exists, so a re-save changes only columns.
         TableDTO tmptable = findTableByCode(table.getTablecode());

         // 表分类
         List tmpList = theDictionaryService.findElementCodeByElement("TABLECLASS", "CODEALIAS='龙图报表'");
         // The table class is taken from the first TABLECLASS item whose CODEALIAS matches; with
         // no match the class is left as given.
         if (tmpList.size() > 0) {
            table.setTableclass(Integer.valueOf((String) ((Map) tmpList.get(0)).get("itemid")));
         }

         // 保存新建表
         if (tmptable == null) {
            theDictionaryService.createTable(listTable);
         }

         // 新增字段
         if (list.size() > 1) {
            List listNewColumns = (List) list.get(1);
            if (listNewColumns != null && listNewColumns.size() > 0) {
               for (int k = 0; k < listNewColumns.size(); k++) {
                  ColumnDTO c = (ColumnDTO) listNewColumns.get(k);
                  // Each column is pointed at the table DTO before the dictionary call, so all
                  // column changes apply to this table.
                  c.setTable(table);
               }
               theDictionaryService.createColumn(listNewColumns);
            }
         }

         // 修改字段
         if (list.size() > 2) {
            List listEditColumns = (List) list.get(2);
            if (listEditColumns != null && listEditColumns.size() > 0) {
               for (int k = 0; k < listEditColumns.size(); k++) {
                  ColumnDTO c = (ColumnDTO) listEditColumns.get(k);
                  c.setTable(table);
               }
               theDictionaryService.updateColumn(listEditColumns);
            }
         }

         // 删除字段
         if (list.size() > 3) {
            List listDelColumns = (List) list.get(3);
            if (listDelColumns != null && listDelColumns.size() > 0) {
               for (int k = 0; k < listDelColumns.size(); k++) {
                  ColumnDTO c = (ColumnDTO) listDelColumns.get(k);
                  c.setTable(table);
               }
               // After the deletions the cache is cleared and the table is marked registered in
               // the DAO, so both steps happen only after all column changes succeed.
               theDictionaryService.deleteColumn(listDelColumns);
            }
         }

         // 清除缓存
         cache.clearCache();
         // 更新表状态
         reportManageDAO.saveRegFaspTable(table.getTablecode());
      }

   }

   /**
    * 删除注册的表
    * 
    */
   public void deleteFaspTable(String tableCode) throws AppException {

      // Deletes the dictionary table only if it is registered; an unknown code does nothing.
      TableDTO tmptable = findTableByCode(tableCode);
      if (tmptable != null) {
         List listTable = new ArrayList();
         listTable.add(tmptable);
         theDictionaryService.deleteTable(listTable);
      }

   }

   /**
    * 修改报表参数
    * 
    * @param ds
    * @param tableCode
    * @param configclob
    * @throws AppException
    * @throws SQLException
    */
   @SuppressWarnings("unchecked")
   public void updateParamsByDs(DataSourceDTO ds, String tableCode, String configclob) throws AppException, SQLException {
      // A null or empty configuration means there are no query conditions, so linked reports are
      // left unchanged.
      if (null == configclob || configclob.equals("")) {
         return;
      }

      try {
         Document dom4jDoc = DocumentHelper.parseText(configclob);
         // Each query-condition node becomes one report parameter.
         List list = dom4jDoc.selectNodes("/datasource/configclob/querycondition/condition");
         if (list == null || list.size() < 1) {
            return;
         }
         // Column code to source element, needed only for basic data sources, where the XML has no
         // datasource node.
         Map allColumns = this.getColumnsMapByTablecode(tableCode); // 取出列元素key,name
         for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            Element element = (Element) iterator.next();
            LtRptParameterDTO param = getRptParameterDTObyElement(ds, allColumns, element);
            // Existing parameters of that name are updated first, then reports linked to the data
            // source that lack it get it added.
            updateExistParamsByDs(ds, param);
            addParamsByDs(ds, param);
         }
      } catch (DocumentException e) {
         // A parse failure is printed and ends the method before any parameter is changed.
         e.printStackTrace();
      }

   }

   @SuppressWarnings("unchecked")
   private Map getColumnsMapByTablecode(String tableCode) throws AppException {
      // Maps each column code of the table to its source element, through the column list returned
      // by findTableColumnByTableCode.
      Map tableColumnsMap = new HashMap();
      Map selectColumnsMap = this.findTableColumnByTableCode(tableCode);
      List tableColumnsList = (List) selectColumnsMap.get("columns");
      for (Iterator iterator = tableColumnsList.iterator(); iterator.hasNext();) {
         ColumnDTO column = (ColumnDTO) iterator.next();
         tableColumnsMap.put(column.getColumncode(), column.getSourceelement());
      }
      return tableColumnsMap;
   }

   /**
    * 封装一个报表参数DTO对象通过当前查询条件节点元素
    * 
    * @param ds
    * @param allColumns
    * @param element
    * @return
    */
   private LtRptParameterDTO getRptParameterDTObyElement(DataSourceDTO ds, Map allColumns, Element element) {
      // columncode, columnname and columntype are required child nodes; the value before the first
      // hyphen is kept, so "6-字符" gives type "6".
      LtRptParameterDTO param = new LtRptParameterDTO();
      param.setParametername(((Element) element.selectObject("columncode")).getText());
      param.setParalabel(((Element) element.selectObject("columnname")).getText());
      if (ds.getDatasourcetype() != 1) {// 不是基本数据源
         // For SQL and procedure sources the datasource node must exist; the data-source type is
         // set only when that node is present and non-empty.
         param.setDateSource(((Element) element.selectObject("datasource")).getText().split("-")[0]);
         Object datasourcetype = element.selectObject("datasourcetype");
         if (datasourcetype instanceof Element && !((Element) datasourcetype).getText().equals("")) {
            param.setDateSourceType(Integer.valueOf(((Element) element.selectObject("datasourcetype")).getText()
                     .split("-")[0]));
         }
      } else {
         // Basic sources take the column's source element from the table definition, or "" if the
         // column is unknown.
         if (allColumns.get(param.getParametername()) != null) {
            param.setDateSource(allColumns.get(param.getParametername()).toString());
         } else {
            param.setDateSource("");
         }
      }
      param.setParametertype(((Element) element.selectObject("columntype")).getText().split("-")[0]);
      Object ctrltype = element.selectObject("controltype");
      // Control type is optional; "2-xxx" gives 2, and an absent or empty node leaves it unset.
      if (ctrltype instanceof Element && !((Element) ctrltype).getText().equals("")) {
         param.setControltype(new Integer(((Element) element.selectObject("controltype")).getText().split("-")[0]));
      }
      return param;
   }

   /**
    * 新增参数 下拉类型改变
    * 
    * @param ds
    * @param param
    * @throws SQLException
    */
   private void addParamsByDs(DataSourceDTO ds, LtRptParameterDTO param) throws SQLException {
      // 分析新增参数
      List notExsist = reportManageDAO.findRptDsRlByFilter(" and datasourceid=" + ds.getDatasourceid()
               + " and r.reportid not in( " + " SELECT reportid from T_RPTPARAMETER where "
               + " UPPER(parametername)=UPPER('" + escapeSqlLiteral(param.getParametername()) + "') and reportid in("
               + "select reportid from T_LTRPTDSRL where datasourceid=" + ds.getDatasourceid() + "))");
      // Lists the reports linked to this data source that have no parameter of this name
      // (case-insensitive), and adds the same parameter DTO to each one.
      if (notExsist.size() > 0) {
         for (int j = 0; j < notExsist.size(); j++) {
            Map map = (Map) notExsist.get(j);
            // rptid is reset on the shared DTO before each insert, so every report gets its own id
            // on the row.
            param.setRptid(new Integer(map.get("reportid").toString()));
            reportManageDAO.addReportParameter(map.get("reportid").toString(), param);
         }
      }
   }

   /**
    * 已存在的参数 修改参数
    * 
    * @param ds
    * @param param
    * @throws SQLException
    */
   private void updateExistParamsByDs(DataSourceDTO ds, LtRptParameterDTO param) throws SQLException {
      // 分析已存在参数
      List exsist = reportManageDAO.getParametersByFilter(" and UPPER(parametername)=UPPER('" + escapeSqlLiteral(param.getParametername())
               + "') and reportid in(select reportid from T_LTRPTDSRL where datasourceid=" + ds.getDatasourceid() + ")");
      // Existing parameters are matched by name without regard to case, in any report linked to
      // this data source.
      if (exsist.size() > 0) {
         for (int j = 0; exsist.size() > j; j++) {
            LtRptParameterDTO paraDTO = (LtRptParameterDTO) exsist.get(j);
            paraDTO.setParalabel(param.getParalabel());
            paraDTO.setParametertype(param.getParametertype());
            paraDTO.setControltype(param.getControltype());
            // Basic sources keep each report's own data-source settings; only label, type and
            // control type change.
            if (ds.getDatasourcetype() != 1) {// 不是基本数据源
               paraDTO.setDateSource(param.getDateSource());
               paraDTO.setDateSourceType(param.getDateSourceType());
            }

            // The same DTO is written to both the parameter table and the query-interface table to
            // keep the two in step.
            reportManageDAO.updateParamOrParamInter("T_RPTPARAMETER", paraDTO);
            reportManageDAO.updateParamOrParamInter("T_RPTPARAMINTERFACE", paraDTO);
         }
      }
   }

   /**
    * 删除数据源
    * 
    * @param dstransformColumnDTO
    */
   @SuppressWarnings("unchecked")
   public void deleteDataSource(DataSourceDTO dstransformColumnDTO)throws AppException{
      //检查是否被报表使用
      List useRpt=reportManageDAO.findRptDsRlByFilter(" and datasourceid="+dstransformColumnDTO.getDatasourceid());
      
      // Deletion is refused while any report uses the data source; the error lists the reportspec
      // of each such report, separated by commas.
      if(useRpt.size()>0){
         String e="以下报表引用了此数据源：";
         for (int i = 0; i < useRpt.size(); i++) {
            Map map=(Map)useRpt.get(i);
            if(map!=null){
               e+=map.get("reportspec").toString();
               if(i<useRpt.size()-1){
                  e+=",";
               }
            }
         }
         throw new AppException("999999",e+"。因此，此数据源不能被删除！");
      }
      List list = new ArrayList();
      list.add(dstransformColumnDTO);
      // 删除
      theDictionaryService.deleteElementCode(ReportManageBO.DATASORUCE, list);
      // 父节点无子节点时更新为叶子节点

      if (dstransformColumnDTO.getSuperid() > 0) {
         // Reached only for a record with a parent; if the parent has no children left, it is
         // marked as a leaf again.
         List childNull = theDictionaryService.findElementCodeByElement(ReportManageBO.DATASORUCE, DataSourceDTO.class,
                  "superid=" + dstransformColumnDTO.getSuperid());

         if (childNull.size() < 1) {
            List retList = theDictionaryService.findElementCodeByElement(ReportManageBO.DATASORUCE, DataSourceDTO.class,
                     "datasourceid=" + dstransformColumnDTO.getSuperid());
            if (retList.size() > 0) {
               ((DataSourceDTO) retList.get(0)).setIsleaf(1);
               theDictionaryService.updateElementCode(ReportManageBO.DATASORUCE, retList);
            }
         }
      }
   }

   /**
    * 获得数据源明细
    * 
    */
   public DataSourceSpecDTO findDataSourceSpecById(int datasourceId) throws AppException {
      // Always returns a DTO; when no detail row exists, its id and configuration are left unset
      // instead of returning null.
      List rs = reportManageDAO.findDataSourceSpecById(datasourceId);
      DataSourceSpecDTO dsspecdto = new DataSourceSpecDTO();
      if (rs.size() > 0) {
         Map map = (Map) rs.get(0);

         dsspecdto.setDatasourceid(Integer.valueOf(map.get("datasourceid").toString()));
         dsspecdto.setConfigclob(map.get("configclob").toString());
      }
      return dsspecdto;
   }

   /**
    * 根据权限获得过滤条件
    * 
    * @param filter
    * @param excepttableList
    * @param datasourceCode
    * @return
    */
   public String getPowerSqlWhere(String filter, List excepttableList, String datasourceCode) throws AppException {
      // datasourceCode is used as the whole filter for listDataSource, and only the first root
      // after the code sort is used.
      List rsList = this.listDataSource(datasourceCode);
      String filterEnd = "";
      int menuid = 0;
      if (null != rsList && rsList.size() > 0) {
         Map mapInner = (Map) rsList.get(0);
         if (null != mapInner.get("menuid")) {
            // A missing menuid leaves 0, which is still passed on to find the menu table.
            menuid = Integer.parseInt(mapInner.get("menuid").toString());
         }

         String tablecode = this.getTablecodeOfMenuDTO(menuid);
         // Builds the data-right condition for the data source's menu and its table, leaving out
         // the tables in excepttableList.
         filterEnd = AppUtil.createAllWhere(filter, menuid, dataRightBPO, null, excepttableList, tablecode);
      }

      // With no matching data source or no rights condition, "1=1" is returned, so callers can
      // always append it.
      if (filterEnd.equals("")) {
         filterEnd = "1=1";
      }

      return filterEnd;
   }

   /**
    * 依据菜单id获取表名称
    * 
    * @param menuid
    * @return
    */
   private String getTablecodeOfMenuDTO(int menuid) {
      String tablecode = "";
      // 得到相对应的信息表的表名tablecode
      MenuDTO menudto = null;
      // A lookup failure is printed and treated like a missing menu.
      try {
         menudto = menuBPO.findMenubyMenuid(menuid);
      } catch (AppException e) {
         e.printStackTrace();
      }
      // Returns null, not "", when the menu is not found.
      if (null != menudto) {
         return menudto.getTablecode();
      }
      return null;
   }

   /**
    * 单据属性域树形表
    * 
    * @return
    * @throws AppException
    */
   @SuppressWarnings("unchecked")
   public List listLevelTreeTable() throws AppException {
      // Builds a flat list of all dictionary tables for a tree component; ids are numbered 1, 2,
      // 3… in load order.
      List resultList = new ArrayList();

      // java 树组件使用
      List faTables = theDictionaryService.findAllTable();
      Map nodeMap = null;
      TableDTO table = null;
      int i = 0;
      for (Iterator iterator = faTables.iterator(); iterator.hasNext();) {
         table = (TableDTO) iterator.next();
         nodeMap = new HashMap();
         nodeMap.put("id", String.valueOf(++i));
         nodeMap.put("name", table.getName());
         nodeMap.put("code", table.getTablecode());
         nodeMap.put("label", table.getTablecode() + "-" + table.getName());
         resultList.add(nodeMap);
      }
      // Sorting by code happens after numbering, so ids no longer follow list position.
      ReportManageBO.sortAscList(resultList, "code", 2);
      return resultList;
   }

   /**
    * 表字段 树形结构
    * 
    * @param tableCode
    * @return
    * @throws AppException
    */
   public Map findTableColumnByTableCode(String tableCode) throws AppException {
      // Collects the table's columns under the key "columns", skipping null entries and clearing
      // each table reference.
      Map retMap = new HashMap();
      List columns = theDictionaryService.findColumnByTableCode(tableCode);
      // 取出列元素key,name
      ColumnDTO column = null;
      List arrTmp = new ArrayList();
      if (null != columns) {
         for (int i = 0; i < columns.size(); i++) {
            column = (ColumnDTO) columns.get(i);
            if (null != column) {
               column.setTable(null);
               arrTmp.add(column);
            } else {
               System.out.println("取出的column为NULL" + i);
            }
         }
      }
      // Sorted by column code as strings.
      ReportManageBO.sortAscList(arrTmp, "columncode", 2);
      retMap.put("columns", arrTmp);
      return retMap;

   }

   /**
    * 按某个属性名称进行排序
    * 
    * @param beanList
    * @param properties
    * @param type
    *           : (1)按长整型数值排序(2)按字符串排序
    */
   public static void sortAscList(List beanList, final String properties, final int type) {
      // A null or empty list is returned untouched; otherwise the list is sorted in place in
      // ascending order.
      if (checkIsNullOrEmpty(beanList)) {
         return;
      }
      // 升序排列
      Collections.sort(beanList, new Comparator() {
         public int compare(Object o1, Object o2) {
            String obj1Value = FmUtil.getPropery(o1, properties);
            // Blank values sort as "0", so with numeric sorting an empty order number comes before
            // 1.
            if (ValidateFmVoucherUtil.isNullOrEqualsEmpty(obj1Value)) {
               obj1Value = "0";
            }
            String obj2Value = FmUtil.getPropery(o2, properties);
            if (ValidateFmVoucherUtil.isNullOrEqualsEmpty(obj2Value)) {
               obj2Value = "0";
            }

            // Type 1 parses both values as long: "9" comes before "10", and a non-numeric value
            // throws NumberFormatException; type 2 compares strings, so "10" comes before "9".
            if (type == 1) {
               long lObj1 = Long.parseLong(obj1Value);
               long lObj2 = Long.parseLong(obj2Value);
               if (lObj1 == lObj2) {
                  return 0;
               }
               if (lObj1 > lObj2) {
                  return 1;
               }
               return -1;
            } else {
               return obj1Value.compareTo(obj2Value);
            }
         }
      });
   }

   /**
    * 检查集合是否为null或空，为null或空返回true 否则返回false
    * 
    * @return true or false
    */
   public static boolean checkIsNullOrEmpty(Collection collection) {
      // True for null as well as for an empty collection, so callers need only one check.
      if (collection == null) {
         return true;
      }
      if (collection.isEmpty()) {
         return true;
      }
      return false;
   }


   public void addReportPubParameter(List paralist) throws SQLException{
      reportManageDAO.addReportPubParameter(paralist);
   }
   
   public List getReportPubParameterList() throws SQLException{
      return reportManageDAO.getReportPubParameterList();
   }
   
   public boolean removePubParameterById(String id) throws SQLException{
      return reportManageDAO.removePubParameterById(id);
   }
   
   public boolean updatePubParameterById(PubParameterDTO pubParameterDTO) throws SQLException{
      return reportManageDAO.updatePubParameterById(pubParameterDTO);
   }
   
   public PubParameterDTO getPubParameterById(String id) throws SQLException{
      return reportManageDAO.getPubParameterById(id);
   }
   
   public List getParametersByReportId(String reportId) throws SQLException{
      return reportManageDAO.getParametersByReportId(reportId) ;
   }
   
   public void addReportParameter(String reportId,LtRptParameterDTO dto) throws SQLException{
      reportManageDAO.addReportParameter(reportId,dto);
   }
   
   /**
    * 指定当前用户ID是否管理员
    * @param userID
    * @return
    * @throws AppException 
    */
   public boolean getUserIsadminByUserID(int userID) throws AppException{
      boolean userIsAdmin = false;
      // True as soon as any of the user's data-right roles has the RPTMANAGER code, ignoring case;
      // a user with no data rights is not an admin.
      List datarights = dataRightBPO.findAllByUser(userID);
      if(datarights!=null&&datarights.size()>0){
         for(int i=0;i<datarights.size();i++){
            DataRightDTO dataright = (DataRightDTO)datarights.get(i);
            if(this.roleBPO.find(dataright.getRoleid()).getCode().equalsIgnoreCase(RPTMANAGER)){
               
               return true;
            }
         }
      }
      return userIsAdmin;
   }

   /**
    * @return the roleBPO
    */
   public IRoleBPO getRoleBPO() {
      return roleBPO;
   }

   /**
    * @param roleBPO the roleBPO to set
    */
   public void setRoleBPO(IRoleBPO roleBPO) {
      this.roleBPO = roleBPO;
   }
   
   public List getPragramCheck()throws SQLException{
      return reportManageDAO.getPragramCheck();
   }
   
   public void addPubParameterByRptIdAndParaName(Integer rptId,List dataList)throws SQLException{
      
      reportManageDAO.addPubParameterByRptIdAndParaName(rptId,dataList);
   }
   
   public String transformId2Code(String idExpress)throws AppException {
      // Turns "ELEMENT=id" into "ELEMENT=code": the row whose key column equals the id is loaded,
      // and its code column is read with a lower-case key.
      String codeExpres="";
      String[] arrIds=idExpress.split("=");
      String tableCode=this.theDictionaryService.findPhysicalTable(arrIds[0].trim());
      TableDTO tableDTO=this.findTableByCode(tableCode);
      List codeList=theDictionaryService.findElementCodeByElement(arrIds[0].trim(), tableDTO.getKeycolumn()+"='"+escapeSqlLiteral(arrIds[1].trim())+"'");
      // Returns "" when no row matches; the part before "=" is copied into the result untrimmed.
      if(codeList.size()>0){
         Map codeMap=(Map)codeList.get(0);
         codeExpres=arrIds[0]+"="+codeMap.get(tableDTO.getCodecolumn().toLowerCase()).toString();;
      }
      return codeExpres;
   }
   
   public List findElementCodeByElement(String idExpress)throws AppException {
      // Same split as transformId2Code but matches on the code column; the value after "=" is not
      // trimmed before it is quoted.
      String[] arrIds=idExpress.split("=");
      String tableCode=this.theDictionaryService.findPhysicalTable(arrIds[0].trim());
      TableDTO tableDTO=this.findTableByCode(tableCode);
      return theDictionaryService.findElementCodeByElement(arrIds[0].trim(), tableDTO.getCodecolumn()+"='"+escapeSqlLiteral(arrIds[1])+"'");
   }
   
   /**
    * 数据源导入
    * @param dataList
    * @return
    */
   public List importDataSource(List dataList)throws AppException,SQLException{
      // Validates every imported data source first and saves only if no record had an error, so
      // one bad record stops the whole import.
      List list = new ArrayList(); 
      String errorInfo="";
      for (int i = 0; i < dataList.size(); i++) {
         List importList=(List)dataList.get(i);
         // Each import entry is [DataSourceDTO, DataSourceSpecDTO, map with the "menu" and
         // "rpttype" display names used in error messages].
         DataSourceDTO dataSourceDTO=(DataSourceDTO)importList.get(0);
         //检查数据扩展字段是否存在
         //菜单不存在，分类不存在，数据源已存在
         errorInfo=checkDsForImportDs(errorInfo,dataSourceDTO,(Map)importList.get(2));
         
         TableDTO tableDTO=theDictionaryService.findTableByCode(dataSourceDTO.getTablecode());
         if(tableDTO==null){
            errorInfo=errorInfo+"平台表“"+dataSourceDTO.getTablecode()+"”不存在！\n\r";
            // A missing table is reported, and the field and syntax checks for this record are
            // skipped.
            continue;
         }
         DataSourceSpecDTO sourceSpecDTO=(DataSourceSpecDTO)importList.get(1);
         
         tableDTO=theDictionaryService.findTableByCode(dataSourceDTO.getTablecode());
         if(tableDTO==null){
            errorInfo=errorInfo+"平台表“"+dataSourceDTO.getTablecode()+"”不存在！\n\r";
         }else{
            List dt=theDictionaryService.findColumnByTableCode(dataSourceDTO.getTablecode());
            Map allColumns=new HashMap();
            for (int j = 0; j < dt.size(); j++) {
               ColumnDTO columnDTO=(ColumnDTO)dt.get(j);
               columnDTO.setTable(null);
               allColumns.put(columnDTO.getColumncode(), columnDTO);
            }
            //检查数据源字段
            //检查查询条件字段
            try {
               // Result fields and query conditions in the configuration are checked against the
               // table's columns, and their errors are collected.
               Document dom4jDoc = DocumentHelper.parseText(sourceSpecDTO.getConfigclob());
               //查询条件
               errorInfo+=checkDsResultFieldForImportDs(dom4jDoc,allColumns);
               errorInfo+=checkQueryConditionForImportDs(dom4jDoc,allColumns);
            } catch (DocumentException e) {
               throw new AppException("0",e.getMessage());
            }
         }
         
         try {
            // Runs the SQL or procedure check; list keeps the result of the most recent check that
            // ran and becomes the return value.
            list=this.checkDataSourceSqlAndProc(dataSourceDTO,sourceSpecDTO);
         } catch (AppException e) {
            // Only the text after the first hyphen of the exception message is added to the
            // collected errors.
            errorInfo+=e.getMessage().split("-",2)[1];
         }
         
      }
      // All errors are thrown together in one AppException.
      if(!errorInfo.equals("")){
         throw new AppException("0",errorInfo);
      }else{
         for (int i = 0; i < dataList.size(); i++) {
            List importList=(List)dataList.get(i);
            DataSourceDTO dataSourceDTO=(DataSourceDTO)importList.get(0);
            // Ids are reset to 0 so that saveDataSource inserts new records instead of updating.
            dataSourceDTO.setDatasourceid(0);
            DataSourceSpecDTO sourceSpecDTO=(DataSourceSpecDTO)importList.get(1);
            sourceSpecDTO.setDatasourceid(0);
            this.saveDataSource(dataSourceDTO,sourceSpecDTO,null,true);
         }
      }
      
      return list;
   }
   
   private String checkQueryConditionForImportDs(Document dom4jDoc,Map allColumns)throws AppException{
      // Checks each query condition's column and, for element-backed drop-downs, its element;
      // returns the errors found, with "" meaning none.
      List list = dom4jDoc.selectNodes("/datasource/configclob/querycondition/condition");
      String errorInfo="";
      for (Iterator iterator = list.iterator(); iterator.hasNext();) {
         Element element = (Element) iterator.next();
         String columnCode =((Element)element.selectObject("columncode")).getText();
         String columnName =((Element)  element.selectObject("columnname")).getText();
         
         String dataSource="",dataSourceType="";
         
         Object objIstablefield = element.selectObject("istablefield");
         
         // A condition with an istablefield node other than "1" is skipped; one with no such node
         // is still checked.
         if(objIstablefield instanceof Element&&!((Element)objIstablefield).getText().equals("1")){//不是表字段
            continue;
         }
         
         //查询条件：下拉类型数据源存在
         Object objDatasourceType = element.selectObject("datasourcetype");
         if(objDatasourceType instanceof Element){
            dataSourceType=((Element)objDatasourceType).getText();
         }
         Object objDatasource = element.selectObject("datasource");
         if(objDatasource instanceof Element){
            dataSource=((Element)objDatasource).getText();
         }
         if(allColumns.get(columnCode)==null){
            errorInfo+="表字段“"+columnCode+"-"+columnName+"”不存在！\n\r";
         }else{
            // Only datasource types beginning "3-" are element codes, which are checked by the
            // part before the hyphen.
            if(!dataSource.equals("")&&dataSourceType.startsWith("3-")){
               if(theDictionaryService.findElementByCode(dataSource.split("-")[0])==null){
                  errorInfo+="数据元“"+dataSource+"”不存在！\n\r";
               }
               
            }
         }   
      }
      
         
      return errorInfo;
   }
   
   private String checkDsResultFieldForImportDs(Document dom4jDoc,Map allColumns)throws AppException{
      // Checks each result field's column, and for inline-edit fields the element and value in its
      // conditioncode of the form "ELEMENT=CODE".
      List list = dom4jDoc.selectNodes("/datasource/configclob/resultfield/field");
      String errorInfo="";
      for (Iterator iterator = list.iterator(); iterator.hasNext();) {
         Element element = (Element) iterator.next();
         // The bracket suffix is removed before the column lookup, as in getResultFields.
         String columnCode =((Element)element.selectObject("columncode")).getText().split("\\[")[0];
         String columnName =((Element)  element.selectObject("columnname")).getText();
         String conditionRemark =((Element)element.selectObject("conditionremark")).getText();
         String conditionCode ="";
         //查询条件：下拉类型数据源存在
         Object conditionCodeObject = element.selectObject("conditioncode");
         if(conditionCodeObject instanceof Element){
            conditionCode=((Element)conditionCodeObject).getText();
         }
         if(allColumns.get(columnCode)==null){
            errorInfo+="表字段“"+columnCode+"-"+columnName+"”不存在！\n\r";
         }else{
            // An empty conditioncode means plain display and needs no element check.
            if(!conditionCode.equals("")){//行内编辑：数据元和代码值检查
               if(theDictionaryService.findElementByCode(conditionCode.split("=")[0].trim())==null){
                  errorInfo+="数据元“"+conditionCode.split("=")[0]+"-"+conditionRemark.split("=")[0]+"”不存在！\n\r";
               }else{
                  // The value is matched on the element's code column, so "ELEM=01" needs a row
                  // with code 01.
                  List list2=findElementCodeByElement(conditionCode);
                  if(list2==null||list2.size()<1){
                     errorInfo+="数据值“"+conditionCode.split("=")[1]+"-"+conditionRemark.split("=")[1]+"”不存在！\n\r";
                  }
               }
            }
         }   
      }
      
         
      return errorInfo;
   }
   
   private String checkDsForImportDs(String errorInfo,DataSourceDTO dsDto,Map map)throws AppException{
      // Any data-source row with the same code already counts as a conflict, since on import every
      // record is new.
      List list=this.listDataSource("code='"+escapeSqlLiteral(dsDto.getCode())+"'");
      if(list.size()>0){
         errorInfo+="数据源“"+dsDto.getCode()+"-"+dsDto.getName()+"”已存在！\n\r";
      }
      if(dsDto.getMenuid()>0){
         // A menu id above 0 must exist; 0 or below means no menu and is not checked.
         List menuList=this.findParamDataByFilter(-1, 0, "T_PUBMENU", "menuid="+dsDto.getMenuid());
         if(menuList.size()<1){
            errorInfo+="菜单“"+map.get("menu")+"”不存在！\n\r";
         }
      }
      
      //报表分类为必填项
      if(theDictionaryService.findElementCodeByElement("RPTTYPE",
               " ENGINE=1 and reporttypeid= " + dsDto.getSuperid()).size() < 1){
         // The category must exist in the report-type table for the same engine filter used when
         // saving.
         errorInfo+="报表分类“"+map.get("rpttype")+"”不存在！\n\r";
      }
      
      
      return errorInfo;
   }

   public String getDataSourceName(Integer dataSourceId) throws SQLException {
      return this.reportManageDAO.getDataSourceName(dataSourceId);
   }
   
   public boolean deletePrintInfoByID(int id) throws SQLException{
      return reportManageDAO.deletePrintInfoByID(id);
   }
   
   public void addPrintInfo(PrintInfoDTO pdto) throws SQLException{
      reportManageDAO.addPrintInfoByID(pdto);
   }
   
   public PrintInfoDTO findPrintInfoByID(int id) throws SQLException{
      return reportManageDAO.findPrintInfoByID(id);
   }
   
   public boolean updatePrintInfoByID(PrintInfoDTO pdto)throws SQLException{
      
      return reportManageDAO.updatePrintInfo(pdto);
   }
   
   public boolean checkReportMenuIsAcctSysType(String rptId)throws SQLException{
      return reportManageDAO.checkReportMenuIsAcctSysType(rptId);
   }
   
   public List getDataSetReportProByReportId(String rptId)throws SQLException{
      return reportManageDAO.getDataSetReportProByReportId(rptId);
   }

   public void saveDataSetReportProList(String rptId,List dataList)throws AppException{
      
      reportManageDAO.saveDataSetReportProList(rptId,dataList);
   }
   
   public int getRptTypeIdByRptId(int rptId)throws SQLException{
      
      return reportManageDAO.getReportTypeChildNode(rptId);
   }
   
   public String getRptTypeNameByRptId(int rptId)throws SQLException{
      int typeId = reportManageDAO.getReportTypeChildNode(rptId);
      return reportManageDAO.getReportTypeName(typeId);
   }
   
   public String checkFieldsIsExis(String tableName,List fieldList)throws SQLException{
      
      return reportManageDAO.checkFieldsIsExis(tableName,fieldList);
   }
   
   public void delQueryConditionByRptId(String rptId,String paramCode)throws SQLException{
      reportManageDAO.delQueryConditionByRptId(rptId,paramCode);
   }
   
   public boolean getDataSourceNameAndCode(Integer dataSourceId,String code)throws SQLException{
      return reportManageDAO.getDataSourceNameAndCode(dataSourceId,code);
   }
   
   public List getDataSourceDTOByRptType(int reporttypeid){
      return reportManageDAO.getDataSourceDTOByRptType(reporttypeid);
   }
   
   public Map findReportQueryConSetFieldsByDs(int rptId)throws AppException{
      return reportManageDAO.findReportQueryConSetFieldsByDs(rptId);
   }
   
   public String getEnumTypeItemsValue(int entypeId){
      return reportManageDAO.getEnumTypeItemsValue(entypeId);
   }
   
   public void setRptParameterAndQueryParameter(int rptId,int enumTypeId,List rptdsList){
      reportManageDAO.setRptParameterAndQueryParameter(rptId,enumTypeId,rptdsList);
   }
   
   public boolean checkReportIsHaveDataSource(int reportid,int reportTypeId){
      return reportManageDAO.checkReportIsHaveDataSource(reportid,reportTypeId);
   }

   /**
    * Description:根据sql标识获取数据源编码
    * 
    *Map key=new10sql标识，old10sql标识，new3sql标识，old3sql标识；reportsource=1基础，2内嵌
    *
    */
   public Map getDataSourceCodeAndNameBySQL(String tablecode,int reportsource){
      return reportManageDAO.getDataSourceCodeAndNameBySQL( tablecode, reportsource);
   }
   
   /**
    * Description:校验内嵌sql语法是否内嵌表
    * 
    *return: 存在内嵌表的标识符号串
    *
    */
   public String checkInputSQLIsCorrect(String sql){
      return reportManageDAO.checkInputSQLIsCorrect(sql);
   }
   
   /**
    * Description:通过引擎获取所有报表分类
    * 
    *
    */
   public List getAllReportTypesByEngine(int reportEngineId){
      return reportManageDAO.getAllReportTypesByEngine(reportEngineId);
   }

    public List getAllRpttypeByEngine(int engine){
        // Reduces each report type to a map with only reporttypeid and reporttypename.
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
        Map auth=new HashMap();
        // The auth map holds only the given user id, as both key and value; a lookup failure is
        // printed and null is returned.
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

        // Groups reports by type for one engine; the access map holds user id 1 for every type.
        List allRpts = reportManageDAO.getAllReportTypesByEngine(engine, 1);

        List allrptlist = null;
        Map rptlistmap = null;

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
        // Every imported DTO gets engine 2 and a cleared reportid before createReport; a null or
        // empty list returns null without calling the service.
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
   /**
    * Description:通过报表分类获取数据源列表
    * 
    *
    */
   public List getDateSourceListByRptTypeId(int rptTypeId){
      return reportManageDAO.getDateSourceListByRptTypeId(rptTypeId);
   }
   
   public int getRptTypeIdByName(String rptTypeName){
      
      return reportManageDAO.getRptTypeIdByName(rptTypeName);
   }
   
   public boolean checkParameterInterViewByRptIdAndParaCode (int rptId,String paraCode){
      return reportManageDAO.checkParameterInterViewByRptIdAndParaCode(rptId,paraCode);
   }
   
   public String getElementIdByCode(int type,String tablecode,String elementCode,int superId,String superCode,
         String topElementCode)throws AppException{
      return reportManageDAO.getElementIdByCode(type,tablecode,elementCode,superId,superCode,topElementCode);
   }
   
   public boolean checkRptParasIsExistQuery(int rptId,String paraCode){
      return reportManageDAO.checkRptParasIsExistQuery(rptId,paraCode);
   }

   public List reportPowerFilter(int n, int tableClassId, String strFilter) {
      int userId;
      try {
         // Uses the logged-in user's account id; a failure is printed and yields an empty list.
         userId = SecureUtil.getAuthUser().getAccuserid();
         return this.dataRightBPO.obtainUserElementIdDataRight(userId, tableClassId, strFilter);
      } catch (AppException e) {
         e.printStackTrace();
      }
      return new ArrayList();
   }
   
   public int getDataSourceIdByRptId(int rptId){
      return reportManageDAO.getDataSourceIdByRptId(rptId);
   }
   
   public String getDataSourceByRptIdAndParameter(int rptId,String parameter,int datasourceid){
      return reportManageDAO.getDataSourceByRptIdAndParameter(rptId,parameter,datasourceid);
   }
   
   public List findQueryGroupProByUserIdAndRptId(int userId,int rptId) throws AppException{
      
      // The ? placeholder is bound to userId by the DAO, so the list covers the user's own groups
      // and those of every RPTMANAGER role holder.
      String tablecode = "  and (userid=? or userid in (select userid from t_cadataright d, t_caRole r"
         + "     where d.roleid=r.roleid and r.code='" + RPTMANAGER + "'))";
    return reportManageDAO.findQueryGroupProByUserIdAndRptId(tablecode,userId,rptId);
}
   
   /**
    * Same DAO call with user 0 and a caller-supplied raw filter fragment.
    */
   public List findQueryGroupProByRptId(int rptId,String filter) throws AppException{      
      return reportManageDAO.findQueryGroupProByUserIdAndRptId(filter,0,rptId);
   }
   
   public int saveReportQueryGroupPro(ReportQueryGroupProDTO dto) throws AppException{
      // A duplicate within the user's or managers' groups throws instead of saving; otherwise the
      // DAO's int result is returned.
      if(checkDupReportQueryGroupPro(dto))//看看是否有重复的
         throw new AppException("报表查询分组方案重复！");
      else
         return reportManageDAO.saveReportQueryGroupPro(dto);
   }
   public int saveReportQueryGroupProForAcctBal(ReportQueryGroupProDTO dto) throws AppException{
      // Account-balance groups are checked for duplicates by account system type and agency
      // instead of by user.
      String sql=" and t.acctsystype="+dto.getAcctsystype()+" and t.hsagency = "+dto.getHsagency();
      if(reportManageDAO.checkDupReportQueryGroupPro(sql,dto))//看看是否有重复的
         throw new AppException("科目余额表查询分组方案重复！");
      else
         return reportManageDAO.saveReportQueryGroupPro(dto);
   }
   
   public void deleteReportQueryGroupPro(String id) throws AppException{
      
      reportManageDAO.deleteReportQueryGroupPro(id);
   }
   
   public boolean checkDupReportQueryGroupPro(ReportQueryGroupProDTO dto) throws AppException{
         // The duplicate scope matches findQueryGroupProByUserIdAndRptId, but with the user id
         // written into the SQL text.
         String sql= "  and (userid=" +dto.getUserId()
         + " or userid in (select userid from t_cadataright d, t_caRole r" + "     where d.roleid=r.roleid and r.code='"
         + RPTMANAGER + "'))";
         
       return reportManageDAO.checkDupReportQueryGroupPro(sql,dto);
   }
   
   public void deleteRptQueryPara(int rptId,String groupShortName){
      
      reportManageDAO.deleteRptQueryPara(rptId,groupShortName);
   }
   
   public List getRptNameByTypeAndPatameters(String condition){
      
      return reportManageDAO.getRptNameByTypeAndPatameters(condition);
   }
   
   public void deleteRptParameterById(int id){
      
      reportManageDAO.deleteRptParameterById(id,null);
   }
   public void deleteRptParameterById(int id,String repType){
      
      reportManageDAO.deleteRptParameterById(id,repType);
   }
   
   public List getReportByFirstType(int id, List rptTypes) {
      return this.reportManageDAO.getReportByFirstType(id,rptTypes);
   }
   public void synchronizePubparameter() throws SQLException{
      this.reportManageDAO.synchronizePubparameter();
   }
   
   /**
    * 判断报表定义中是否配置了数据源
    * @param rptId
    * @return
    */
   public boolean checkRptdataSourceByRptId(int rptId){
      return this.reportManageDAO.checkRptdataSourceByRptId(rptId);
   }
   
   /**
    * 删除报表参数
    * @param ltlist
    */
   public void delRptParameters(List ltlist){
      this.reportManageDAO.delRptParameters(ltlist);
   }
   
   public List createFieldsBySqlAndPkg(int datasourcetype , String tablecode)throws AppException{
      // Type 2 reads fields from the SQL, type 3 from the procedure through a four-placeholder
      // call, and other types return null.
      if(datasourcetype==2){
      return this.reportManageDAO.createFieldsBySql(tablecode,null);
      }else if(datasourcetype==3){
         StringBuffer sb = new StringBuffer();
         sb.append("{call ").append(tablecode).append("(?,?,?,?)}");
         return this.reportManageDAO.createFieldsByPkg(sb.toString());
      }
      return null;
   }
   
   public List findLtRptRegFaspTable(String tableCode)throws AppException {
      return reportManageDAO.findLtRptRegFaspTable( tableCode);
   }
   
   public TableDTO findTableByCode(String code) throws AppException {
     return this.theDictionaryService.findTableByCode(code);
   }
   
   public List findRptDsRlByFilter(String filter) throws AppException{
      return this.reportManageDAO.findRptDsRlByFilter(filter);
   }
   
   public int getQueryParameterCount(int reportId) {
      
      return reportManageDAO.getQueryParameterCount(reportId);
   }

	public List getHiddenColumnListbyUserId(int reportid, int userId) {
       return this.reportManageDAO.getHiddenColumnListbyUserId(reportid ,userId );
    }
	
	public void saveHiddenColList(int reportid, int userId,List havelist) {
		this.reportManageDAO.saveHiddenColList(reportid,userId, havelist);
		
	}
	public List getPrintAdvancedSet(int reportid, int userId) {
      return this.reportManageDAO.getPrintAdvancedSet(reportid ,userId );
	}
	
	public void savePrintAdvancedSet(int reportid, int userId,List havelist) {
		this.reportManageDAO.savePrintAdvancedSet(reportid,userId, havelist);
		
	}
	
	public int getPowerMenuByRptid(int reportid){
	   return this.reportManageDAO.getPowerMenuByRptid(reportid);
	}
	public String getElementById(String sourceElement,String colCode)throws AppException{
       return reportManageDAO.getElementById(sourceElement,colCode);
     }
    public void testRegFaspTable()throws AppException {
    	// Creates table CSZ with one string column BB of length 100 and used flag 1; nothing is
    	// checked or rolled back.
    	TableDTO tableDto=new TableDTO();
    	tableDto.setTablecode("CSZ");
    	tableDto.setName("CSZ");
    	tableDto.setTableclass(90001891);
    	List tableList=new ArrayList();
    	tableList.add(tableDto);
    	this.theDictionaryService.createTable(tableList);
    	
    	List columnList = new  ArrayList();
    	ColumnDTO columnDto=new ColumnDTO();
    	columnDto.setColumncode("BB");
    	columnDto.setName("BB");
    	columnDto.setDatalength(100);
    	columnDto.setDatatype("S");
    	columnDto.setUsed((short)1);
    	columnDto.setTable(tableDto);
    	
    	columnList.add(columnDto);
    	this.theDictionaryService.createColumn(columnList);
    	
    }
    
    public void updateCaDatasource(int userId,int reportTypeId,List dsexpression,Map columnMap)throws AppException{
       // Nothing is done when there are no expressions to register.
       if(dsexpression==null||dsexpression.size()<1){
          return;
       }
       // Only account data sources (ISACCTDS = 1) are updated; a report type above 0 narrows them
       // to that type and all types under it through an Oracle CONNECT BY query.
       String format =" and ISACCTDS = 1 ";
       if(reportTypeId>0){
          format+=" and superid in(select reporttypeid from t_rpttype start with reporttypeid="+reportTypeId+" connect by prior reporttypeid=superid)";
       }
       List daList= reportManageDAO.findDataSourceByFilter(format);
       if(daList!=null&&daList.size()>0){
          Map columntList=null;
          DataSourceSpecDTO dto=null;
          
       Map columns=new HashMap();
       TableDTO tableDto =null;
       for (int i = 0; i < daList.size(); i++) {
          DataSourceDTO datasource=(DataSourceDTO)daList.get(i);
          dto=this.findDataSourceSpecById(datasource.getDatasourceid());
          tableDto=this.theDictionaryService.findTableByCode(datasource.getTablecode());
          List columnList=theDictionaryService.findColumnByTableCode(tableDto.getTablecode());
          // The column map is reused, so it is cleared and refilled with upper-cased codes for
          // each data source.
          columns.clear();
          for (Iterator iterator = columnList.iterator(); iterator.hasNext();) {
             ColumnDTO column = (ColumnDTO) iterator.next();
             columns.put(column.getColumncode().toUpperCase(), column);
          }
          
          try {
             // The returned lists are [columns to create, columns to update, columns to delete];
             // the spec is saved before they are applied.
             List columntlist=DataSourceUtil.updateCaDatasource(userId,dsexpression,tableDto,datasource,dto,columnMap,columns);
             System.out.println(columntlist.size());
             reportManageDAO.saveDsSpec(dto);
             if(((List)columntlist.get(0)).size()>0){
                theDictionaryService.createColumn(((List)columntlist.get(0)));
             }
             
             if(((List)columntlist.get(1)).size()>0){
                theDictionaryService.updateColumn((List)columntlist.get(1));
             }
             if(((List)columntlist.get(2)).size()>0){
                theDictionaryService.deleteColumn((List)columntlist.get(2));
             }
          } catch (Exception e) {
             e.printStackTrace();
             // Any failure for any data source stops the loop and is rethrown as a single
             // AppException.
             throw new AppException("999999", "注册账务要素字段到账务数据源失败!!");
          } 
       }
       
       }
    }
    
    public List findQueryCondByRptId(int rptId,String userId)throws AppException{
    	return reportManageDAO.findQueryCondByRptId(rptId,userId);
    }
    
    public void saveReportQueryCond(List inline)throws AppException{
    	reportManageDAO.saveReportQueryCond(inline);
    }
    
    public List findElementByAcctSysType(int acctsystype)throws AppException{
       List data = reportManageDAO.findElementByAcctSysType(acctsystype);
       sortAscList(data,"columncode",2);
       return data;
    }
    
    public List findCalAccountColumnByAcctSysType(int acctsystype)throws AppException{
       return reportManageDAO.findCalAccountColumnByAcctSysType(acctsystype);
    }
    
    public List findFmColumn()throws AppException{
       return reportManageDAO.findFmColumn();
    }
    
    /**
     * 获得系统设置
     * @param configcode
     * @return
     * @throws AppException
     */
    public String getSystemsetValue(String configcode) throws AppException{
       String strCurtomer="";
       // Returns "" when the setting is missing, has no value, or the lookup throws, so callers
       // never get null.
       try {
          SystemSetDTO setDto=systemSetBPO.findSystemSetByCode(configcode);
          if(setDto==null){
             strCurtomer="";
          }else if(setDto.getParamdata()==null){
             strCurtomer="";
          }else{
             strCurtomer=setDto.getParamdata();
          }
       } catch (Exception e) {
          strCurtomer="";
       }
       
       return strCurtomer;
    }
    
    public void setSystemSetBPO(SystemSetBPO systemSetBPO){
       this.systemSetBPO=systemSetBPO;
    }
    
    public void addCalcAccountParas(String paralocate,String paraname, List dlist){
       reportManageDAO.addCalcAccountParas(paralocate,paraname,dlist);
    }
    
    public int getPowerMenuByAcctSysType(int acctsystype)throws AppException{
       return reportManageDAO.getPowerMenuByAcctSysType(acctsystype);
    }
    public List findDataSourceByFilter(String filter){
       return reportManageDAO.findDataSourceByFilter(filter);
    }
    
    public List findVch(String filter){
       return reportManageDAO.findVch(filter);
    }
    
    @SuppressWarnings("unchecked")
	public List findAccountByFilter(Map parameters) throws AppException{
    	// Without ELEMENTCODE, or with ACCOUNT, it returns the full ACCOUNT tree filtered by
    	// "where"; any other code loads the listed keys together with their parents.
    	String elementCode = (String)parameters.get("ELEMENTCODE");
		if(null==elementCode||"ACCOUNT".equals(elementCode))
			return this.getLevelTreeElementData(
					-1,
					0,//No use
					"ACCOUNT",(String)parameters.get("where"),true);
		else 
			return findLevelTreeElementCodeIncludeSuper(elementCode,(List)parameters.get("filterList"), 
					-1
					);
	}
    
    @SuppressWarnings("unchecked")
	public List findLevelTreeElementCodeIncludeSuper(String elementCode, List codes, int userID)throws AppException{
       // Root nodes are always sorted by code here.
       boolean p = true;
		
		List faQueryList = null;
		TableDTO tableDto = null;
		Random random = new Random();
		// nextInt(900000000) gives 0 to 899999999, so sessionId runs from 99999999 to 999999998.
		int sessionId = random.nextInt(900000000)+100000000-1;
		try {
			// Element codes found in the column map are replaced by their mapped element before
			// the table lookup.
			Map fmColumnMap = this.reportManageDAO.findFmColumnMap();
			if(fmColumnMap.get(elementCode)!=null)
				elementCode = (String)fmColumnMap.get(elementCode);
			String tbCode = this.theDictionaryService.findPhysicalTable(elementCode);
			tableDto = this.theDictionaryService.findTableByCode(tbCode);
			
			String strElementWhere = "";
			// More than 900 keys are read through a subquery on t_rptparadefault keyed by
			// sessionId and userID; up to 900 are written directly into an IN list.
			if(codes.size()>900)
				//使用session
				strElementWhere =tableDto.getKeycolumn()+" in( select mvalue from t_rptparadefault" +
    			" where parametername='"+tableDto.getKeycolumn()+"'" +
    			" and reportid= "+sessionId+" and userid="+userID+")";
			else{
				//使用拼写IN
				strElementWhere = getInString(tableDto.getKeycolumn(), codes);
			}							
			
			// The dictionary returns the matching rows together with their ancestors, so the tree
			// builder can nest every hit under its parents.
			faQueryList = this.theDictionaryService.findElementCodeIncludeSuper(elementCode, strElementWhere, null).getResult();
			if(faQueryList == null){
				logger.warn("指定的单据属性域(" + elementCode + ")中没有授权数据！");//没有授权则返回空数组
				faQueryList = new ArrayList();
				return faQueryList;
			}
			
		}
		catch (Exception e) {
			// Any failure, including an unknown element, is logged and yields an empty list.
			logger.error("查找要素时出现了不知名的错误，错误如下：", e);
			faQueryList = new ArrayList();
			return faQueryList;
		}
		return this.getLevelTreeElementDataByList(
				faQueryList, tableDto, p);
    }
    
    private String getInString(String elementCode,List ids){
		// Values are joined without quotes: column ID with [3, 7] gives "ID in (3,7)".
		String strinIds = elementCode + " in (";
		if (ids.size() == 0) {
			// An empty list gives " 1 = 0 ", which matches no row instead of producing an invalid
			// "in ()".
			strinIds = " 1 = 0 ";
		}
		else {
			for (int i = 0; i < ids.size(); i++) {
				strinIds += ids.get(i);
				if (i != ids.size() - 1) {
					strinIds += ",";
				}
			}
			strinIds += ")";
		}
		return strinIds;
	}

    public int copyReport(int rptId)throws AppException{
       return reportManageDAO.copyReport(rptId);
    }
    
    public String findSourceELementByColumnCode(int rptId, String columnCode) throws AppException{
       return this.reportManageDAO.findSourceELementByColumnCode( rptId,  columnCode);
    }
}
