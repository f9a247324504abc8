package com.zenmelin.rpt.app.ifmis.manage;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.IDictionary;
import gov.calridor.fasp.dic.table.dto.TableDTO;
import gov.calridor.framework.util.DBUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * DAO for report parameters, parameter-to-interface mappings and the program self-checks. Every
 * method takes its connection from getConnection() of JdbcDaoSupport.
 */
public class ReportManageDAO extends JdbcDaoSupport {

    /**
     * Type 1 removes the parameter from both the parameter table and the interface table. Any
     * other type touches only T_RPTPARAMETER.
     */
    private void deleteReportParameterByOldTypeId(int oldRptTypeId,String oldParameterName, int type){
        List reportIDList = this.findReportByOldRptTypeId(oldRptTypeId);
        if (1 == type){
            this.deleteRptParas(reportIDList,oldParameterName,"T_RPTPARAMETER");
            this.deleteRptParas(reportIDList,oldParameterName,"T_RPTPARAMINTERFACE");
        }else{
            this.deleteRptParas(reportIDList,oldParameterName,"T_RPTPARAMETER");
        }
    }

    /**
     * @description 删除制定参数
     * */
    private void deleteRptParas(List reportIDList,String parameterName, String tableName){
        String sql = "";
        if ("T_RPTPARAMETER".equals(tableName)){
            sql = "DELETE FROM T_RPTPARAMETER t WHERE t.REPORTID =? AND t.PARAMETERNAME = ? AND t.ITEMFIELDNAME = ?";
        }else{
            sql = "DELETE FROM T_RPTPARAMINTERFACE t WHERE t.REPORTID =? AND t.TOPARAMETERNAME =? AND t.ITEMFIELDNAME = ?";
        }
        java.sql.Connection conn = null;
        PreparedStatement ps = null;
        int reportId;
        // One statement per report id. A failing id is printed and the loop moves on, so the
        // deletion can be partial. An empty list deletes nothing.
        for (int i=0;i<reportIDList.size();i++){
            // Ids come from getObject(...).toString() and must read as a plain decimal integer.
            reportId = Integer.parseInt(reportIDList.get(i).toString());
            try {
                conn = super.getConnection();
                ps = conn.prepareStatement(sql);
                ps.setInt(1, reportId);
                ps.setString(2, parameterName);
                // Only rows whose ITEMFIELDNAME is '1' are deleted, matching
                // delPubParameterAndParameter.
                ps.setString(3, "1");
                ps.executeUpdate();
            } catch (SQLException cnfe) {
                cnfe.printStackTrace();
            } finally {
                if (conn != null) conn = null;
                if (ps != null) ps = null;
            }
        }
    }

    /**
     * Only reports with ENGINE=1 and ISGROUP=0 are considered. On a query failure the list
     * collected so far is returned, which may be empty.
     */
    private List findReportByOldRptTypeId(int oldRptTypeId){
        List reportIDList = new ArrayList();
        String sql = "SELECT t.REPORTID,t.REPORTTYPEID FROM T_RPTMANAGER t WHERE t.ENGINE=1 AND t.ISGROUP=0";
        java.sql.Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        conn = super.getConnection();
        try {
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            while (rs.next()){
                // Keeps a report only when its type's first-level ancestor equals oldRptTypeId, so
                // reports in any subtype under that first-level type are included. Each row costs
                // extra lookups, one per level of depth.
                if (getReportTypeChildNode(rs.getInt(2)) == oldRptTypeId)
                    reportIDList.add(rs.getObject(1));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) conn = null;
            if (ps != null) ps = null;
            if (rs != null) rs = null;
        }
        return reportIDList;
    }

    private PubParameterDTO findDataSourceTableInfo(PubParameterDTO parameterDTO) {
        IDictionary iDictionary = (IDictionary) DBUtil.getBeanByName("fasp.dic.dictionaryService");
        // 如果数据源不为空，就判断数据源是否存在,存在就得到数据源中用到的一些关键字
        if (null != parameterDTO.getDatasoure() && !"null".equalsIgnoreCase(parameterDTO.getDatasoure()) && !"".equals(parameterDTO.getDatasoure())) {
            try {
                // 根据数据源编码得到对用数据源表的物理表名
                String tabalecolumn = iDictionary.findPhysicalTable(parameterDTO.getDatasoure());
                // 根据物理表民得到此表的信息
                TableDTO dto = iDictionary.findTableByCode(tabalecolumn);
                // 设置字段名称
                parameterDTO.setColumnname(parameterDTO.getParametername());
                // When no table metadata is found, the key columns stay unset, but the column name
                // and SQL condition are still set.
                if (dto != null) {
                    parameterDTO.setIdcolumn(dto.getKeycolumn());
                    parameterDTO.setCodecolum(dto.getCodecolumn());
                    parameterDTO.setDatasourcetable(tabalecolumn);
                    parameterDTO.setSuperidcolumn(dto.getSupercolumn());
                }
                // 清空SQL条件
                parameterDTO.setSqlCondition("");
            } catch (AppException e) {
                // On a dictionary failure the DTO is returned partly filled.
                e.printStackTrace();
            }

        }
        return parameterDTO;
    }

    public boolean checkPubNameFromPrameter(String parameterName,int rptTypeId) throws SQLException {
        PubParameterDTO pubParamterDTO = getPubParameterById(parameterName);
        List reportTypeList = this.findReportByOldRptTypeId(pubParamterDTO.getRpttype());
        for (int i=0;i<reportTypeList.size();i++){
            // Stops at the first report in which the name is found.
            boolean flag = checkParameterNameIsExist(Integer.decode(reportTypeList.get(i).toString()),parameterName,rptTypeId);
            if (flag)
                return true;
        }
        return false;
    }

    /**
     *
     *@desc 更新报表参数名称(公共传来)
     */
    public void updatePubNameFromPrameter(String tableName,PubParameterDTO parameterDTO) throws SQLException {
        // Reports are chosen by the first-level type of the public parameter with this name.
        String rptIdList = getRptIdListToString(parameterDTO.getParametername());
        String sql = "";
        String superSql = "";
        if ("T_RPTPARAMETER".equals(tableName)){
            // getDatasouretype() must be non-null here because intValue() is called on it
            // unguarded.
            sql = "UPDATE T_RPTPARAMETER SET PARAMETERNAME=?,DATASOURETYPE="+parameterDTO.getDatasouretype().intValue()+",DATASOURE=?,CONTROLTYPE="+parameterDTO.getControlType()+",PARALABEL=? WHERE PARAMETERNAME=? AND REPORTID IN("+rptIdList+")";
        }else{
            sql = "UPDATE T_RPTPARAMINTERFACE SET TOPARAMETERNAME=?,DATASOURETYPE="+parameterDTO.getDatasouretype().intValue()+",DATASOURE=?,CONTROLNAME=?,CONTROLTYPE="+parameterDTO.getControlType()+" WHERE TOPARAMETERNAME=? AND REPORTID IN("+rptIdList+")";
        }
        Connection conn = super.getConnection();
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(sql);
            ps.setString(1, parameterDTO.getParametername());
            ps.setString(2, parameterDTO.getDatasoure());
            // In the interface statement the third placeholder is CONTROLNAME, so it also receives
            // the paralabel value.
            ps.setString(3, parameterDTO.getParalabel());
            ps.setString(4, parameterDTO.getParametername());
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (ps != null) {
                ps.close();
            }

        }
    }

    /**
     * Joins the ids with commas, e.g. [101, 102, 103] gives "101,102,103". Returns "" when there
     * are no reports or the lookup fails.
     */
    private String getRptIdListToString(String oldParameterName){
        String rptIdList = "";
        try {
            List rptIDList = this.findReportByOldRptTypeId(getPubParameterById(oldParameterName).getRpttype());
            for (int i=0;i<rptIDList.size();i++){
                rptIdList += rptIDList.get(i)+ ",";
            }
            if (rptIdList.endsWith(",")){
                rptIdList = rptIdList.substring(0,rptIdList.length()-1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return rptIdList;
    }
    /**
     *
     *@desc 更新报表参数
     */
    public void updateParamOrParamInter(String tableName, LtRptParameterDTO ltRptParameterDTO)
            throws SQLException {

        String sql = "";
        String otherSql = "";
        // When the type is null, DATASOURETYPE is left out of the SET list and keeps its stored
        // value.
        if(ltRptParameterDTO.getDateSourceType()!=null){
            otherSql = "DATASOURETYPE="+ltRptParameterDTO.getDateSourceType().intValue()+",";
        }
        // Both statements use four placeholders in the same order, so the binding below is shared.
        // Only the third and fourth values differ by table.
        String thirdValue;
        Object fourthValue;
        if ("T_RPTPARAMETER".equals(tableName)) {
            sql = "UPDATE T_RPTPARAMETER SET "+otherSql+"DATASOURE=?,CONTROLTYPE=" + ltRptParameterDTO.getControltype().intValue()
                + ",PARALABEL=?,PARAMETERTYPE=? WHERE parameterid=?";
            thirdValue = ltRptParameterDTO.getParametertype();
            fourthValue = ltRptParameterDTO.getParameterid();
        } else {
            sql = "UPDATE T_RPTPARAMINTERFACE SET "+otherSql+"DATASOURE=?"
                    + ",CONTROLNAME=?"
                    + ",CONTROLTYPE=" + ltRptParameterDTO.getControltype() + " WHERE UPPER(TOPARAMETERNAME)=?"
                    + " and reportid=?";// -- 报表iD
            // The match ignores case: the column is upper-cased in SQL and the value here.
            thirdValue = ltRptParameterDTO.getParametername().toUpperCase();
            fourthValue = ltRptParameterDTO.getRptid();
        }

        Connection conn = super.getConnection();
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(sql);
            ps.setString(1, ltRptParameterDTO.getDateSource());
            ps.setString(2, ltRptParameterDTO.getParalabel());
            ps.setString(3, thirdValue);
            ps.setObject(4, fourthValue);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (ps != null) {
                ps.close();
            }
        }

    }

    /**
     *
     *@desc 参数添加
     *@param reportId 所属报表
     */
    public void addReportParameter(String reportId, LtRptParameterDTO ltRptParameterDTO) throws SQLException {
        // 如果数据源字段为空就替换成空
        if (null == ltRptParameterDTO.getDateSource()) {
            ltRptParameterDTO.setDateSource("");
        }
        if (null == ltRptParameterDTO.getFromTo()) {
            ltRptParameterDTO.setFromTo("0");
        }
        if (null == ltRptParameterDTO.getTablealias()) {
            ltRptParameterDTO.setTablealias("");
        }
        // 组织sql语句
        StringBuilder strSql = new StringBuilder();
        strSql
            .append(
                    "INSERT INTO T_RPTPARAMETER (PARAMETERID,REPORTID,PARAMETERNAME,PARALABEL,DATASOURETYPE,DATASOURE,CONTROLTYPE,PARAMETERTYPE,TABLEALIAS,ITEMFIELDNAME) VALUES(")
            .append("S_RPTPARAMETER.NEXTVAL,?,?,?,")         .append(ltRptParameterDTO.getDateSourceType())
            .append(",?,")                                   .append(ltRptParameterDTO.getControltype())
            .append(",?,?,?)");

        Connection conn = super.getConnection();
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(strSql.toString());
            ps.setString(1, reportId);
            ps.setString(2, ltRptParameterDTO.getParametername());
            ps.setString(3, ltRptParameterDTO.getParalabel());
            ps.setString(4, ltRptParameterDTO.getDateSource());
            ps.setString(5, ltRptParameterDTO.getParametertype());
            ps.setString(6, ltRptParameterDTO.getTablealias());
            // The seventh placeholder fills ITEMFIELDNAME from getFromTo(), which defaults to "0"
            // above. The deletes that filter on ITEMFIELDNAME '1' therefore leave rows added with
            // the default untouched.
            ps.setString(7, ltRptParameterDTO.getFromTo());
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (ps != null) {
                ps.close();
            }

        }

    }

    /**
     * @desc 根据参数编码删除公共参数或独立参数
     */
    public void delPubParameterAndParameter(String code,String tablename) throws SQLException {
        String sql = "";
        if("T_RPTPARAMETER".equals(tablename)){
            sql = "DELETE FROM T_RPTPARAMETER WHERE PARAMETERNAME=? AND ITEMFIELDNAME='1'";
        }else{
            sql = "DELETE FROM T_LTRPTPARAMETER WHERE PARAMETERNAME=?";
        }
        Connection conn = super.getConnection();
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(sql);
            ps.setString(1, code);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (ps != null) {
                ps.close();
            }

        }
    }
    /**
     *
     * @desc 根据表的元数据建立hashMap
     *
     */
    protected Map getHashMapByRsmd(ResultSet rs) {
        try {
            ResultSetMetaData rsmd = rs.getMetaData();
            int cnt = rsmd.getColumnCount();
            Map map = new HashMap();
            // Iterates from the last column down, so when two columns share a name after
            // upper-casing, the lowest-numbered column's type is the one kept. Values are
            // java.sql.Types codes as strings, e.g. a VARCHAR column maps to "12".
            for (int i = cnt; i > 0; i--) {
                map.put(rsmd.getColumnName(i).toUpperCase(), String
                    .valueOf(rsmd.getColumnType(i)));
            }
            return map;
        } catch (SQLException e) {
            // Rethrown as unchecked, so callers need not handle SQLException.
            throw DBUtil.convertException(e);
        }
    }

    /**
     * @desc 程序检查
     * */
    public List getPragramCheck() throws SQLException {
        // Results are added in a fixed order. The first five checks carry serial numbers 1 to 5,
        // matching this order.
        List list = new LinkedList();
        //系统版本号，版本存在
        ProgramCheckDTO checkDTO = checkSystemVersion();
        list.add(checkDTO);
        //类别对应菜单有空值集
        checkDTO = checkReportTypeIdIsNull();
        list.add(checkDTO);
        //子类别对应的菜单ID和一级类别菜单ID要一样
        checkDTO = checkReportChildTypeId();
        list.add(checkDTO);
        //管理类别对应的MENUID在平台中实际存在的检查校验
        checkDTO = checkReportTypeMenuIdIsPubMenu();
        list.add(checkDTO);
        //一级报表类别对应的菜单id不是一级菜单
        checkDTO = checkFirstTypeNotFirstMenu();
        list.add(checkDTO);
        //平台表存在性检查
        checkDTO = checkPlatFormTableIsExist();
        list.add(checkDTO);
        //平台表字段存在性检查
        checkDTO = checkPlatFormTableColumnIsExist();
        list.add(checkDTO);
        //平台表字段类型检查
        checkDTO = checkPlatFormTableColumnTypeIsExist();
        list.add(checkDTO);
        return list;
    }

    /**
     * @desc 查询系统版本号
     * */
    public ProgramCheckDTO checkSystemVersion() throws SQLException {
        ProgramCheckDTO checkDTO = new ProgramCheckDTO();
        String sql = "SELECT LATESTVERSION FROM T_SYSVERSION t WHERE t.CODE='ltreport'";
        checkDTO.setSerialNumber(1);
        checkDTO.setCheckContent("系统版本号");
        java.sql.Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        conn = super.getConnection();
        try {
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            // If several rows match, the last one wins. With no row, the check result is left
            // unset.
            while (rs.next()){
                checkDTO.setCheckResult(rs.getString(1));
            }
            checkDTO.setOperation("请核对");
            checkDTO.setDescription("");
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) conn.close();
            if (ps != null) ps.close();
            if (rs != null) rs.close();
        }

        return checkDTO;
    }

    /**
     * @desc 类别对应菜单有空值集
     * */
    public ProgramCheckDTO checkReportTypeIdIsNull() throws SQLException {
        ProgramCheckDTO checkDTO = new ProgramCheckDTO();
        checkDTO.setSerialNumber(2);
        checkDTO.setCheckContent("类别对应菜单有空值集");
        String result = "类别名称：";
        String sql = "SELECT REPORTTYPEID,REPORTTYPENAME,MENUID FROM T_RPTTYPE p WHERE p.SYSTEMCODE='02' AND p.ENGINE=1";
        java.sql.Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        conn = super.getConnection();
        try {
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            while (rs.next()){
                if(rs.getString(3) == null || rs.getString(3).equals("") ){
                    result += rs.getString(2) + "(" + rs.getInt(1) + ")"  + "  ";
                }
            }
            // An unchanged prefix means no type lacked a menu id. Otherwise each offender is
            // appended as name(typeId).
            if("类别名称：".equals(result)){
                checkDTO.setOperation("正确");
                checkDTO.setCheckResult("");
                checkDTO.setDescription("");
            }else{
                checkDTO.setOperation("错误");
                checkDTO.setCheckResult(result);
                checkDTO.setDescription("请将此类别对应的menuid补充");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) conn.close();
            if (ps != null) ps.close();
            if (rs != null) rs.close();
        }
        return checkDTO;
    }

    public ProgramCheckDTO checkFirstTypeNotFirstMenu() throws SQLException {
        ProgramCheckDTO checkDTO = new ProgramCheckDTO();
        checkDTO.setSerialNumber(5);
        checkDTO.setCheckContent("一级报表类别对应的菜单ID不是一级菜单");
        String result = "";
        // nvl lets SUPERID NULL and 0 both count as first-level, and a menu whose parentid is NULL
        // counts as top-level.
        String sql = "SELECT p.REPORTTYPENAME,t.PARENTID,p.MENUID FROM T_RPTTYPE p ,T_PUBMENU t WHERE p.SYSTEMCODE='02' AND p.ENGINE=1 AND nvl(p.SUPERID,0) = 0 AND t.MENUID=p.MENUID AND nvl(t.parentid,0) <> 0";
        java.sql.Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        conn = super.getConnection();
        try {
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            while (rs.next()){
                if (rs.getInt(2) != 0)  result += rs.getString(1) + "(" + rs.getInt(3) + ")"  + " ";
            }
            if("".equals(result)){
                checkDTO.setOperation("正确");
                checkDTO.setCheckResult("");
                checkDTO.setDescription("");
            }else{
                checkDTO.setOperation("错误");
                checkDTO.setCheckResult(result);
                checkDTO.setDescription("请给此类别更换菜单ID，或者在平台中将此ID的菜单改为一级菜单");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) conn.close();
            if (ps != null) ps.close();
            if (rs != null) rs.close();
        }
        return checkDTO;
    }

    /**
     * @desc 类别对应的menuid在平台菜单表中不存在
     * */
    public ProgramCheckDTO checkReportTypeMenuIdIsPubMenu() throws SQLException {
        ProgramCheckDTO checkDTO = new ProgramCheckDTO();
        checkDTO.setSerialNumber(4);
        checkDTO.setCheckContent("类别对应的MENUID在平台菜单表中不存在");
        String result = "";
        // Only types whose SUPERID IS NULL are checked here. Types with SUPERID 0 are not.
        String sql = "SELECT p.MENUID,p.REPORTTYPENAME FROM T_RPTTYPE p WHERE p.SYSTEMCODE='02' AND p.ENGINE=1 AND p.SUPERID IS NULL";
        java.sql.Connection conn = null;
        PreparedStatement ps = null, ps2 = null;
        ResultSet rs = null, rs2 = null;
        conn = super.getConnection();
        try {
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            while (rs.next()){
                // One lookup per first-level type. An empty result marks that type's MENUID as
                // missing from T_PUBMENU.
                ps2 = conn.prepareStatement("SELECT t.MENUID FROM T_PUBMENU t WHERE t.MENUID="+rs.getInt(1)+"");
                rs2 = ps2.executeQuery();
                if (!rs2.next())  result += rs.getString(2) + "(" + rs.getInt(1) + ")"  + " ";
            }
            conn.close();
            if("".equals(result)){
                checkDTO.setOperation("正确");
                checkDTO.setCheckResult("");
                checkDTO.setDescription("");
            }else{
                checkDTO.setOperation("错误");
                checkDTO.setCheckResult(result);
                checkDTO.setDescription("请给此类别更换菜单id，或者在平台中补充此id的菜单");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) conn.close();
            if (ps != null) ps.close();
            if (ps2 != null) ps2.close();
            if (rs != null) rs.close();
            if (rs2 != null) rs2.close();
        }
        return checkDTO;
    }

    /**
     * @desc 子类别对应的菜单ID和一级类别菜单ID要一样
     * */
    public ProgramCheckDTO checkReportChildTypeId() throws SQLException {
        ProgramCheckDTO checkDTO = new ProgramCheckDTO();
        checkDTO.setSerialNumber(3);
        checkDTO.setCheckContent("一级类别下子类别对应的菜单ID与一级类别的菜单ID不一致");
        String result = "";
        String tmpResult = "", child = "";
        String sql = "SELECT p.REPORTTYPEID,p.REPORTTYPENAME,p.MENUID FROM T_RPTTYPE p  WHERE p.SYSTEMCODE='02' AND p.ENGINE=1 AND p.SUPERID IS NULL";
        java.sql.Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        conn = super.getConnection();
        try {
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            while (rs.next()){
                List list = getReportTypeAllChildNode(rs.getInt(1));
                // The parentheses hold the menu id, not the type id, e.g. "Sales(300):".
                String s = rs.getString(2) + "(" + rs.getInt(3) + ")"  + ":";
                if (list.size()>0 || list != null){
                    for (int i=0;i<list.size();i++){
                        // Each child entry is a String[]: index 1 is printed as the name and index
                        // 2 is parsed as the menu id. A non-numeric index 2 throws
                        // NumberFormatException, which this catch does not handle.
                        String[] str = (String[])list.get(i);
                        if (rs.getInt(3) != Integer.parseInt(str[2])){
                            child += str[1]+"("+str[2]+")"+ " ";
                        }
                    }
                }
                // 只记录存在不一致子类别的一级类别
                if (!"".equals(child)){
                    String temp = s+ child +"\n";
                    result += temp;
                    // Cleared only after use, so the next first-level type starts with no
                    // mismatches. A line reads like "Sales(300):Daily(301) \n".
                    child = "";
                }
            }
            if("".equals(result)){
                checkDTO.setOperation("正确");
                checkDTO.setCheckResult("");
                checkDTO.setDescription("");
            }else{
                checkDTO.setOperation("错误");
                checkDTO.setCheckResult(result);
                checkDTO.setDescription("将子类别的菜单ID修改，保持与一级类别一致");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) conn.close();
            if (ps != null) ps.close();
            if (rs != null) rs.close();
        }
        return checkDTO;
    }

    /**
     * Walks up the SUPERID chain one query per level and returns the first-level type id. SQL NULL
     * reads as 0 through getInt, so NULL or 0 both stop the climb. Example: type 12 with SUPERID
     * 5, and 5 with SUPERID NULL, gives 5. An unknown id comes back unchanged.
     */
    public int getReportTypeChildNode(int reportTypeId) throws SQLException {
        String sql = "SELECT p.SUPERID FROM T_RPTTYPE p  WHERE p.REPORTTYPEID="+reportTypeId+"";
        java.sql.Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        conn = super.getConnection();
        try {
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            if (rs.next() && rs.getInt(1) != 0){
                reportTypeId = getReportTypeChildNode(rs.getInt(1));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) conn.close();
            if (ps != null) ps.close();
            if (rs != null) rs.close();
        }
        return reportTypeId;
    }

    /**
     * <pre>
     * 根据报表id查询报表所属类别
     * &#064;param rptid 报表id
     * &#064;return #java.lang.int
     * </pre>
     */
    public int getReportTypeByRptid(int rptid) throws SQLException {
        String sql = "SELECT a.REPORTTYPEID FROM T_RPTMANAGER a WHERE a.REPORTID = ?";
        Connection connection = super.getConnection();
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            ps = connection.prepareStatement(sql);
            ps.setInt(1, rptid);
            rs = ps.executeQuery();
            int result = 0;
            if (rs.next()){
            	result = rs.getInt(1);
            }
            else {
            	// A missing report is reported with its id. This RuntimeException is not caught by
            	// the SQLException handler below.
            	throw new RuntimeException("报表不存在，reportid = " + rptid);
            }
            
            return result;
        } catch (SQLException e) {
            e.printStackTrace();
            // SQL failures reach the caller as unchecked exceptions carrying only the message
            // text.
            throw new RuntimeException(e.getMessage());
        } finally {
            if (connection != null) connection.close();
            if (ps != null) ps.close();
            if (rs != null) rs.close();
        }
    }
}
