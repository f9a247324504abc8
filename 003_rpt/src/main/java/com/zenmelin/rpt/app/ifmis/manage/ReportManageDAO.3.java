package com.zenmelin.rpt.app.ifmis.manage;

import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * Every method takes its own connection and closes it in finally. SQLExceptions raised inside the
 * try are printed and swallowed, so callers get the default or partly filled result. Failures
 * outside the try, such as getting the connection or the close calls, still reach the caller.
 */
public class ReportManageDAO extends JdbcDaoSupport {
    /*
     * 通过ID查询对应的下级报表类型
     */

    public List getReportTypeAllChildNode(int typeid) throws SQLException {
        List list = new LinkedList();
        // Only types with SYSTEMCODE '02', ENGINE 1 and a non-null SUPERID are candidates.
        String sql = "SELECT p.REPORTTYPEID,p.REPORTTYPENAME,p.MENUID FROM T_RPTTYPE p  WHERE p.SYSTEMCODE='02' AND p.ENGINE=1 AND p.SUPERID IS NOT NULL";
        Connection conn = super.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.prepareStatement(sql);
            rs = stmt.executeQuery();
            while (rs.next()) {
                // Each entry is {REPORTTYPEID, REPORTTYPENAME, MENUID} as strings, and getInt
                // turns a NULL id or menu into "0".
                String[] s = new String[3];
                // The filter runs in Java. getReportTypeChildNode is called once per row, and only
                // rows whose result equals typeid are kept.
                if (typeid == getReportTypeChildNode(rs.getInt(1))) {
                    s[0] = String.valueOf(rs.getInt(1));
                    s[1] = rs.getString(2);
                    s[2] = String.valueOf(rs.getInt(3));
                    list.add(s);
                }
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (rs != null) {
                rs.close();
            }
        }
        return list;
    }


    /*
     * 检查平台数据字典定义的物理表在数据库中是否存在
     */

    public ProgramCheckDTO checkPlatFormTableIsExist() throws SQLException {
        ProgramCheckDTO programCheckDTO = new ProgramCheckDTO();
        programCheckDTO.setSerialNumber(9);
        programCheckDTO.setCheckContent("平台数据字典定义的物理表，在数据库中不存在");
        String checkContent = "平台表：";
        // This lists TABLETYPE 1 dictionary tables whose TABLECODE has no same-named table in
        // USER_TAB_COMMENTS, which covers only the current schema. Names must match exactly,
        // including case.
        String sql = "SELECT t.TABLECODE,t.NAME FROM T_DICTABLE t WHERE t.TABLECODE NOT IN(SELECT p.TABLECODE FROM USER_TAB_COMMENTS u ,T_DICTABLE p WHERE p.TABLETYPE=1 AND p.TABLECODE=u.TABLE_NAME) AND t.TABLETYPE=1";
        Connection conn = super.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.prepareStatement(sql);
            rs = stmt.executeQuery();
            while (rs.next()) {
                // getRow is 1-based, so every third entry ends its line with a newline and the
                // others with a comma. Four rows give "平台表：A(a),B(b),C(c)\nD(d),".
                if (rs.getRow() % 3 == 0) {
                    checkContent = checkContent + rs.getString(2) + "(" + rs.getString(1) + ")" + "\n";
                } else {
                    checkContent = checkContent + rs.getString(2) + "(" + rs.getString(1) + ")" + ",";
                }
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (rs != null) {
                rs.close();
            }
        }
        // An unchanged prefix means no missing table was found. A swallowed SQLException also ends
        // here and reports 正确.
        if ("平台表：".equals(checkContent)) {
            programCheckDTO.setOperation("正确");
            programCheckDTO.setCheckResult("");
            programCheckDTO.setDescription("");
        } else {
            programCheckDTO.setOperation("错误");
            // The comma is trimmed and the closing line added only when the text ends in a comma.
            // When the row count is divisible by three, the text ends in a newline and is kept as
            // is.
            if (checkContent.endsWith(",")) {
                checkContent = checkContent.substring(0, checkContent.length() - 1);
                checkContent = checkContent + "\n" + "在数据库对应的表中没有创建";
            }
            programCheckDTO.setCheckResult(checkContent);
            programCheckDTO.setDescription("请在数据库中创建对应的物理表");
        }
        return programCheckDTO;
    }

    /*
     * 检查平台定义字段在实际物理表中是否存在
     */

    public ProgramCheckDTO checkPlatFormTableColumnIsExist() throws SQLException {
        ProgramCheckDTO programCheckDTO = new ProgramCheckDTO();
        programCheckDTO.setSerialNumber(10);
        programCheckDTO.setCheckContent("平台定义字段在实际物理表中不存在");
        String checkContent = "平台表：";
        String table_1 = "";
        String strTempColumn = "";
        String sql = "SELECT D.TABLECODE, D.COLUMNCODE FROM T_DICCOLUMN D, T_DICTABLE T WHERE D.COLUMNCODE NOT IN (SELECT B.COLUMN_NAME FROM " +
                "USER_TAB_COLUMNS B, T_DICCOLUMN A WHERE A.TABLECODE = B.TABLE_NAME) AND D.TABLECODE = T.TABLECODE AND T.TABLETYPE = 1";
        Connection conn = super.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.prepareStatement(sql);
            rs = stmt.executeQuery();
            // Rows are grouped by table code into "TABLE(col,col)" pieces, so rows of one table
            // must arrive one after another. For rows (T1,a),(T1,b),(T2,c), the piece "T1(a,b)" is
            // added to checkContent when T2 is first seen, and "T2(c," is then held in
            // strTempColumn.
            while (rs.next()) {
                if (rs.getRow() == 1) {
                    table_1 = rs.getString(1);
                } else {
                    if (table_1.equals(rs.getString(1))) {
                        table_1 = "";
                    } else {
                        checkContent = checkContent + strTempColumn.substring(0, strTempColumn.length() - 1) + ")";
                        strTempColumn = "";
                        table_1 = rs.getString(1);
                    }
                }
                if ("".equals(strTempColumn)) {
                    strTempColumn = table_1 + strTempColumn + "(" + rs.getString(2) + ",";
                } else {
                    strTempColumn = strTempColumn + rs.getString(2) + ",";
                    table_1 = rs.getString(1);
                }
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (rs != null) {
                rs.close();
            }
        }
        if ("平台表：".equals(checkContent)) {
            programCheckDTO.setOperation("正确");
            programCheckDTO.setCheckResult("");
            programCheckDTO.setDescription("");
        } else {
            programCheckDTO.setOperation("错误");
            if (checkContent.endsWith(",")) {
                checkContent = checkContent.substring(0, checkContent.length() - 1);
            }
            programCheckDTO.setCheckResult(checkContent);
            programCheckDTO.setDescription("请在实际物理表中创建相应的字段");
        }
        return programCheckDTO;
    }

    /*
     * 检查平台表字段类型与物理表字段类型是否一致
     */

    public ProgramCheckDTO checkPlatFormTableColumnTypeIsExist() throws SQLException {
        ProgramCheckDTO programCheckDTO = new ProgramCheckDTO();
        programCheckDTO.setSerialNumber(11);
        programCheckDTO.setCheckContent("平台表字段类型与物理表字段类型不一致");
        String checkContent = "平台表：";
        String table_1 = "";
        String strTempColumn = "";
        String table_n = "";
        Connection conn = super.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // getPhyizicalInfo takes and releases its own connection while conn stays open. Each
            // element is {table, column, type code}.
            List phyinfo = getPhyizicalInfo();
            for (int i = 0; i < phyinfo.size(); i++) {
                String s[] = new String[3];
                s = (String[]) phyinfo.get(i);
                // There is one query per physical column. It finds dictionary rows for the same
                // table and column whose DATATYPE differs from the mapped code.
                String sql = "SELECT D.DATATYPE FROM T_DICCOLUMN D, T_DICTABLE T WHERE D.TABLECODE = T.TABLECODE AND d.COLUMNCODE=? AND D.TABLECODE=? AND d.DATATYPE<>?";
                stmt = conn.prepareStatement(sql);
                stmt.setString(1, s[1]);
                stmt.setString(2, s[0]);
                // When getPhyizicalInfo left s[2] null for an unmapped type, "DATATYPE <> NULL" is
                // never true in SQL, so such columns never show up as mismatches.
                stmt.setString(3, s[2]);
                rs = stmt.executeQuery();
                while (rs.next()) {
                    if (rs.getRow() == 1) {
                        table_1 = s[0];
                    } else {
                        if(table_1==s[0]){
                            table_1="";
                        }else {
                            if (strTempColumn.endsWith(",")) {
                                strTempColumn = strTempColumn.substring(0, strTempColumn.length() - 1);
                                strTempColumn = strTempColumn + "\n";
                            }
                            checkContent = strTempColumn;
                            strTempColumn = "";
                            table_1 = s[0];
                        }
                    }
                    if (rs.getRow() % 3 == 0) {
                        strTempColumn = table_1 + strTempColumn + rs.getString(1) + "\n";
                    } else {
                        strTempColumn = table_1 + strTempColumn + rs.getString(1) + ",";
                    }
                }
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (rs != null) {
                rs.close();
            }
        }
        if ("平台表：".equals(checkContent)) {
            programCheckDTO.setOperation("正确");
            programCheckDTO.setCheckResult("");
            programCheckDTO.setDescription("");
        } else {
            programCheckDTO.setOperation("错误");
            if (checkContent.endsWith(",")) {
                checkContent = checkContent.substring(0, checkContent.length() - 1);
            }
            programCheckDTO.setCheckResult(checkContent);
            programCheckDTO.setDescription("请保持字段一致");
        }
        return programCheckDTO;
    }

    /*
     *获取平台表对应物理表的字段类型
     */

    public List getPhyizicalInfo() throws SQLException {
        List list = new LinkedList();
        // Pairs every current-schema column with its TABLETYPE 1 dictionary table.
        String sql = "SELECT u.TABLE_NAME ,u.COLUMN_NAME,u.DATA_TYPE FROM USER_TAB_COLUMNS u,T_DICTABLE t WHERE u.TABLE_NAME=t.TABLECODE AND t.TABLETYPE=1";
        Connection conn = super.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.prepareStatement(sql);
            rs = stmt.executeQuery();
            while (rs.next()) {
                String[] s = new String[3];
                s[0] = rs.getString(1);
                s[1] = rs.getString(2);
                // Only these Oracle type names map to a code (N, S, T or D), which is compared
                // with T_DICCOLUMN.DATATYPE. BLOB and LONG also give S, and only the exact name
                // TIMESTAMP(6) gives T. Any other type leaves s[2] null.
                if ("NUMBER".equals(rs.getString(3))) {
                    s[2] = "N";
                } else if ("FLOAT".equals(rs.getString(3))) {
                    s[2] = "N";
                } else if ("NVARCHAR2".equals(rs.getString(3))) {
                    s[2] = "S";
                } else if ("CHAR".equals(rs.getString(3))) {
                    s[2] = "S";
                } else if ("CLOB".equals(rs.getString(3))) {
                    s[2] = "S";
                } else if ("NCHAR".equals(rs.getString(3))) {
                    s[2] = "S";
                } else if ("NCLOB".equals(rs.getString(3))) {
                    s[2] = "S";
                } else if ("VARCHAR2".equals(rs.getString(3))) {
                    s[2] = "S";
                } else if ("BLOB".equals(rs.getString(3))) {
                    s[2] = "S";
                } else if ("LONG".equals(rs.getString(3))) {
                    s[2] = "S";
                } else if ("TIMESTAMP(6)".equals(rs.getString(3))) {
                    s[2] = "T";
                } else if ("DATE".equals(rs.getString(3))) {
                    s[2] = "D";
                }
                list.add(s);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (rs != null) {
                rs.close();
            }
        }
        return list;
    }

    /*
     * 将平台定义默认值，生成查询条件
     */

    public void addPubParameterByRptIdAndParaName(Integer reportid, List listPara) throws SQLException {
        int num = getReportTypeChildNode(getReportTypeByRptid(reportid));
        List listPubPara = getReportPubParameterList();
        // Old parameters of the report are deleted before any insert, so the public defaults and
        // listPara replace the existing set rather than add to it.
        deleteRptParameterById(reportid);
        for (int i = 0; i < listPubPara.size(); i++) {
            PubParameterDTO pubParameterDTO = new PubParameterDTO();
            pubParameterDTO = (PubParameterDTO) listPubPara.get(i);
            // Only public parameters whose rpttype equals num are copied. A null rpttype throws
            // NullPointerException here.
            if (pubParameterDTO.getRpttype().intValue() == num) {
                LtRptParameterDTO ltRptParameterDTO = new LtRptParameterDTO();
                ltRptParameterDTO.setRptid(reportid);
                ltRptParameterDTO.setParametername(pubParameterDTO.getParametername());
                ltRptParameterDTO.setParalabel(pubParameterDTO.getParalabel());
                ltRptParameterDTO.setDateSource(pubParameterDTO.getDatasoure());
                ltRptParameterDTO.setDateSourceType(pubParameterDTO.getDatasouretype());
                ltRptParameterDTO.setControltype(pubParameterDTO.getControlType());
                // Control types 2, 3 and 6 give parameter type "5", 4 gives "2", and anything else
                // gives "6". Every copied default gets fromTo "1".
                if (pubParameterDTO.getControlType() == 2 || pubParameterDTO.getControlType() == 3 || pubParameterDTO.getControlType() == 6) {
                    ltRptParameterDTO.setParametertype("5");
                } else if (pubParameterDTO.getControlType() == 4) {
                    ltRptParameterDTO.setParametertype("2");
                } else {
                    ltRptParameterDTO.setParametertype("6");
                }
                ltRptParameterDTO.setFromTo("1");
                addReportParameter(String.valueOf(reportid), ltRptParameterDTO);
            }
        }
        // A null or empty listPara leaves only the public defaults.
        if (null != listPara && 0 < listPara.size()) {
            for (int i = 0; i < listPara.size(); i++) {
                LtRptParameterDTO ltRptParameterDTO = new LtRptParameterDTO();
                ltRptParameterDTO = (LtRptParameterDTO) listPara.get(i);
                // The label "6-字符" is stored as plain "6". This changes the caller's DTO inside
                // listPara, and other types pass through unchanged.
                if ("6-字符".equals(ltRptParameterDTO.getParametertype())) {
                    ltRptParameterDTO.setParametertype("6");
                }
                addReportParameter(String.valueOf(reportid), ltRptParameterDTO);
            }
        }
    }

    /*
     * 删除查询参数
     */
    private void deleteRptParameterById(Integer reportid) throws SQLException {
        // reportid is joined into the SQL text, so a null reportid yields "REPORTID=null", which
        // deletes nothing.
        String sql = " DELETE FROM T_RPTPARAMETER t WHERE t.REPORTID=" + reportid;
        Connection conn = super.getConnection();
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement(sql);
            stmt.executeUpdate();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (stmt != null) {
                stmt.close();
            }
        }

    }

    /*
     * 删除查询数据
     */

    private void delQueryConditionByRptId(Integer reportId) throws SQLException {
        String sql = "DELETE FROM T_RPTPARAMINTERFACE t WHERE t.REPORTID=" + reportId + "";
        Connection conn = super.getConnection();
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement(sql);
            stmt.executeUpdate();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Returns true, after deleting the report's T_RPTPARAMINTERFACE rows, when dName differs from
     * the "CODE-NAME" of its data source. For example, CODE "DS1" with NAME "Sales" gives
     * "DS1-Sales". With no data source the text is "", and a null dName throws
     * NullPointerException.
     */
    public boolean getDataSourceNameAndCode(Integer reportId, String dName) throws SQLException {
        boolean result = false;
        String dataSourceNameAndCode = "";
        String sql = "SELECT b.CODE,b.NAME FROM T_LTRPTDSRL a ,T_LTRPTDS b WHERE a.DATASOURCEID=b.DATASOURCEID AND a.REPORTID=?";
        Connection conn = super.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.prepareStatement(sql);
            stmt.setInt(1, reportId);
            rs = stmt.executeQuery();
            // With several rows, the last one read wins.
            while (rs.next()) {
                dataSourceNameAndCode = rs.getString(1) + "-" + rs.getString(2);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (rs != null) {
                rs.close();
            }
        }
        if (!dName.equals(dataSourceNameAndCode)) {
            delQueryConditionByRptId(reportId);
            result = true;
        }
        return result;
    }

    /**
     * Returns "" when the report has no data source, and the last row read when it has several.
     */
    public String getDataSourceName(Integer reportId) throws SQLException {
        String dataSourceName = "";
        String sql = "SELECT b.NAME FROM T_LTRPTDSRL a ,T_LTRPTDS b WHERE a.DATASOURCEID=b.DATASOURCEID AND a.REPORTID=?";
        Connection conn = super.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.prepareStatement(sql);
            stmt.setInt(1, reportId);
            rs = stmt.executeQuery();
            while (rs.next()) {
                dataSourceName = rs.getString(1);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (rs != null) {
                rs.close();
            }
        }
        return dataSourceName;
    }

    /*
     * 通过报表ID查询打印参数
     */

    public PrintInfoDTO findPrintInfoByID(int reportId) throws SQLException {
        PrintInfoDTO printInfoDTO = new PrintInfoDTO();
        // SELECT * is read by position, so the table's column order must be RPTID, ISPAGING,
        // HEADER_CONTEXT, HEADER_FONTSIZE, HEADER_COLOR, HEADER_ALIGN, FOOTER_CONTEXT,
        // FOOTER_FONTSIZE, FOOTER_COLOR, FOOTER_ALIGN. No row leaves a DTO with default fields,
        // and NULL ids or font sizes read as 0.
        String sql = "SELECT * FROM T_RPTPRINTINFO a WHERE a.RPTID=?";
        Connection conn = super.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.prepareStatement(sql);
            stmt.setInt(1, reportId);
            rs = stmt.executeQuery();
            while (rs.next()) {
                printInfoDTO.setRptId(rs.getInt(1));
                printInfoDTO.setIsPaging(rs.getString(2));
                printInfoDTO.setHeaderContext(rs.getString(3));
                printInfoDTO.setHeaderFontSize(rs.getInt(4));
                printInfoDTO.setHeaderColor(rs.getString(5));
                printInfoDTO.setHeaderAlign(rs.getString(6));
                printInfoDTO.setFooterContext(rs.getString(7));
                printInfoDTO.setFooterFontSize(rs.getInt(8));
                printInfoDTO.setFooterColor(rs.getString(9));
                printInfoDTO.setFooterAlign(rs.getString(10));
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (rs != null) {
                rs.close();
            }
        }
        return printInfoDTO;
    }

    /*
     * 增加打印参数
     */

    public void addPrintInfoByID(PrintInfoDTO printInfoDTO) throws SQLException {
        String sql_new = "";
        Connection conn = super.getConnection();
        PreparedStatement stmt = null;
        // The id and font sizes are written into the SQL text, and the seven string fields are
        // bound in the order of the remaining placeholders.
        String sql = "INSERT INTO T_RPTPRINTINFO (RPTID, ISPAGING, HEADER_CONTEXT, HEADER_FONTSIZE, HEADER_COLOR, HEADER_ALIGN, FOOTER_CONTEXT," +
                " FOOTER_FONTSIZE, FOOTER_COLOR, FOOTER_ALIGN) VALUES(" + printInfoDTO.getRptId() + ",?," +
                "?," + printInfoDTO.getHeaderFontSize() + ",?," +
                "?,?," + printInfoDTO.getFooterFontSize() + "," +
                "?,?)";
        try {
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, printInfoDTO.getIsPaging());
            stmt.setString(2, printInfoDTO.getHeaderContext());
            stmt.setString(3, printInfoDTO.getHeaderColor());
            stmt.setString(4, printInfoDTO.getHeaderAlign());
            stmt.setString(5, printInfoDTO.getFooterContext());
            stmt.setString(6, printInfoDTO.getFooterColor());
            stmt.setString(7, printInfoDTO.getFooterAlign());
            stmt.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (stmt != null) {
                stmt.close();
            }
        }

    }

    /*
     * 更新打印参数
     */

    public boolean updatePrintInfo(PrintInfoDTO changedPrintInfo) throws SQLException {
        boolean result = false;
        Connection conn = super.getConnection();
        PreparedStatement stmt = null;
        // RPTID is compared with a quoted text literal, and the font sizes are written into the
        // SQL text.
        String sql = "UPDATE T_RPTPRINTINFO SET ISPAGING=?," +
                "HEADER_CONTEXT=?,HEADER_FONTSIZE=" + changedPrintInfo.getHeaderFontSize() + "," +
                "HEADER_COLOR=?, HEADER_ALIGN=?," +
                "FOOTER_CONTEXT=?,FOOTER_FONTSIZE=" + changedPrintInfo.getFooterFontSize() + "," +
                "FOOTER_COLOR=?,FOOTER_ALIGN=? WHERE RPTID='" + changedPrintInfo.getRptId() + "'";
        try {
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, changedPrintInfo.getIsPaging());
            stmt.setString(2, changedPrintInfo.getHeaderContext());
            stmt.setString(3, changedPrintInfo.getHeaderColor());
            stmt.setString(4, changedPrintInfo.getHeaderAlign());
            stmt.setString(5, changedPrintInfo.getFooterContext());
            stmt.setString(6, changedPrintInfo.getFooterColor());
            stmt.setString(7, changedPrintInfo.getFooterAlign());
            int rows = stmt.executeUpdate();
            // True only when exactly one row with that RPTID was updated.
            result = rows == 1;
            conn.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (stmt != null) {
                stmt.close();
            }
        }
        return result;
    }

    /*
     * 删除打印参数
     */
    public boolean deletePrintInfoByID(int rptId) throws SQLException {
        boolean result = false;
        String sql = "DELETE FROM T_RPTPRINTINFO a WHERE a.RPTID=?";
        Connection conn = super.getConnection();
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement(sql);
            stmt.setInt(1, rptId);
            stmt.executeUpdate();
            // True whenever the delete did not throw, including when no row matched.
            result = true;
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (stmt != null) {
                stmt.close();
            }
        }
        return result;
    }

    /*
     *判断报表模板的菜单是否为总账类型
     */
    public boolean checkReportMenuIsAcctSysType(String reportId) throws SQLException {
        boolean result = false;
        String strSql = "SELECT t1.MENUID FROM T_RPTMANAGER t,T_RPTTYPE t1 WHERE t.REPORTTYPEID=t1.REPORTTYPEID AND t.REPORTID=?";
        Connection conn = super.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.prepareStatement(strSql);
            stmt.setString(1, reportId);
            rs = stmt.executeQuery();
            // The MENUID of the last row read decides the result, and no row gives false.
            while (rs.next()) {
                if ("28000".equals(rs.getString(1))) {
                    result = true;
                } else {
                    result = false;
                }
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (rs != null) {
                rs.close();
            }
        }
        return result;
    }

    /*
     *通过报表Id，获得报表属性
     */

    public List getDataSetReportProByReportId(String treeID) throws SQLException {
        List list = new LinkedList();
        // treeID is bound as text against RPTID, and rows come sorted by ORDERNUMBER.
        String strSql = "SELECT ID,RPTID,CODE, NAME, SHOWNAME, ORDERNUMBER, LEVELNO, ISGROUP,ISCROSS,ISSORT,ISREPEAT,MERGECOLUMN,COLSUM,ROWSUM, CODECHANGE, ISFORMULA, ISNUM " +
                "FROM T_LTRPTMUTUAL_PROPERTY WHERE RPTID=? order by ORDERNUMBER ";
        Connection conn = super.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.prepareStatement(strSql);
            stmt.setString(1, treeID);
            rs = stmt.executeQuery();
            while (rs.next()) {
                DataSetReportProDTO dataSetReportProDTO = new DataSetReportProDTO();
                dataSetReportProDTO.setItemid(rs.getInt(1));
                dataSetReportProDTO.setReportid(rs.getInt(2));
                dataSetReportProDTO.setColumncode(rs.getString(3));
                dataSetReportProDTO.setColumnname(rs.getString(4));
                dataSetReportProDTO.setDisname(rs.getString(5));
                dataSetReportProDTO.setSeq(rs.getInt(6));
                dataSetReportProDTO.setLevelno(rs.getInt(7));
                dataSetReportProDTO.setIsgroup(rs.getInt(8));
                // Fields are filled by position, so ISCROSS goes to istabhead, ISSORT to isorder,
                // ISREPEAT to isremdup, MERGECOLUMN to iscomcol and CODECHANGE to iscoderep.
                dataSetReportProDTO.setIstabhead(rs.getInt(9));
                dataSetReportProDTO.setIsorder(rs.getInt(10));
                dataSetReportProDTO.setIsremdup(rs.getInt(11));
                dataSetReportProDTO.setIscomcol(rs.getInt(12));
                dataSetReportProDTO.setIscolsum(rs.getInt(13));
                dataSetReportProDTO.setIsrowsum(rs.getInt(14));
                dataSetReportProDTO.setIscoderep(rs.getInt(15));
                dataSetReportProDTO.setIsformula(rs.getInt(16));
                dataSetReportProDTO.setIsnum(rs.getInt(17));
                list.add(dataSetReportProDTO);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (rs != null) {
                rs.close();
            }
        }
        return list;
    }


}
