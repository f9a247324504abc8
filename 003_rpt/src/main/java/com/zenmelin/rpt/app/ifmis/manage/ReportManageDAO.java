/*
 * Reads and writes the report module's configuration tables over JDBC: report parameters and their
 * interface rows, public parameter definitions, data-source links, print and hidden-column
 * settings, query schemes and conditions, plus program self-checks and a report copier. Most
 * methods borrow a connection from getConnection, run one statement and map rows into DTOs or
 * lower-cased maps; the rest run inside JdbcTemplate connection callbacks. Report types form a
 * tree through SUPERID, and the climb to the first-level type in getReportTypeChildNode decides
 * which reports a public parameter reaches. Changing a public parameter fans out into per-report
 * copies marked ITEMFIELDNAME '1', which the delete paths use to tell copies from a report's own
 * parameters.
 */
package com.zenmelin.rpt.app.ifmis.manage;
import com.zenmelin.rpt.app.ifmis.integritycheck.ProgramCheckDTO;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceDTO;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceSpecDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportTypeDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;
import gov.calridor.fasp.AppException;
import gov.calridor.fasp.IDictionary;
import gov.calridor.fasp.dic.table.dto.TableDTO;
import gov.calridor.fasp.sec.util.SecureUtil;
import gov.calridor.framework.util.DBUtil;
import gov.calridor.framework.util.SQLParser;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import lombok.Lombok;
import oracle.jdbc.OracleTypes;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.support.JdbcUtils;

/**
 * Extends JdbcDaoSupport, which supplies getConnection, releaseConnection and getJdbcTemplate from
 * its configured DataSource. The class declares no fields, so it keeps no state between calls and
 * works only through those inherited methods.
 */
public class ReportManageDAO extends JdbcDaoSupport {

    /**
     * The filter is pasted after WHERE as raw SQL, so it must be a complete condition such as
     * RPTTYPE=3. Rows come back through executeQuery as maps keyed by lower-cased column names,
     * with string values.
     */
    public List findParamsByFilter(final String filter) {
        return executeQuery("SELECT * FROM T_LTRPTPARAMETER WHERE " + filter, null);
    }

    /**
     * Picks its query by whether the filter text contains "reporttypeid". The test is
     * case-sensitive, so REPORTTYPEID does not count. Without that text the filter applies to
     * t_pubmenu directly. With it, the filter selects report types, and their menus plus every
     * menu below them are returned. A null filter throws NullPointerException at indexOf.
     */
    public List findMenusByFilter(final String filter) {
        String sql="";
        if((filter.indexOf("reporttypeid"))<0){
            sql="SELECT * FROM t_pubmenu where "+filter;
        }else{
            // Oracle hierarchical query: it starts at the menus named by the matching t_rpttype
            // rows and follows parentid links downward. A type pointing at menu 10 therefore also
            // returns 10's children and grandchildren, sorted by level and then by menuorder
            // within a level.
            sql = "SELECT * FROM t_pubmenu a START WITH "+" menuid in (select menuid from t_rpttype" +" where "+filter + ")" + " CONNECT BY PRIOR menuid = parentid ORDER BY a.levelno, a.menuorder";
        }

        return executeQuery(sql, null);
    }

    /**
     * Runs sql with positional params and turns each row into a map through getHashMapByReS. The
     * callback returns a List, so executeFind passes it through without wrapping. An empty result
     * gives an empty list.
     */
    public List executeQuery(final String sql, final List params) {
        return executeFind(new ConnectionCallback() {
            public Object doInConnection(Connection con) throws SQLException {
                // The statement prepared is the text SQLParser.appendUserPrefix returns for sql,
                // not sql itself. executeQueryForRs and createFieldsBySql prepare through the same
                // call.
                PreparedStatement ps = con.prepareStatement(SQLParser.appendUserPrefix(sql));
                putParams(ps, params);
                ResultSet rs = ps.executeQuery();
                List re = new ArrayList();
                HashMap map = null;
                while (rs.next()) {
                    re.add(getHashMapByReS(rs));
                }
                rs.close();
                ps.close();
                return re;
            }
        });
    }

    /**
     * Returns a two-element list. Index 0 is the column-type map from getHashMapByRsmd, which maps
     * upper-case names to java.sql.Types codes as text. Index 1 holds the row maps. Callers index
     * into it by position, so the order of the two adds matters.
     */
    public List executeQueryForRs(final String sql, final List params) {
        return (List) getJdbcTemplate().execute(new ConnectionCallback() {
            public Object doInConnection(Connection con) throws SQLException {
                List result = new ArrayList();
                PreparedStatement ps = con.prepareStatement(SQLParser.appendUserPrefix(sql));
                // At most ten rows are fetched, whatever the query would return. The column map at
                // index 0 does not depend on this cap.
                ps.setMaxRows(10);
                putParams(ps, params);
                ResultSet rs = ps.executeQuery();
                // Metadata is read before the first next(), which works because getHashMapByRsmd
                // touches only metadata. A query with no rows still yields its column types and an
                // empty row list.
                result.add(getHashMapByRsmd(rs));
                List re = new ArrayList();
                HashMap map = null;
                while (rs.next()) {
                    re.add(getHashMapByReS(rs));
                }
                result.add(re);
                rs.close();
                ps.close();
                return result;
            }
        });
    }

    /**
     * callName must be a JDBC call string with four placeholders: an int user id, an int, a string
     * and an output cursor. The result has the same two-element shape as executeQueryForRs, built
     * from the cursor instead of a query.
     */
    public List executePrepareCallForRs(final String callName) {
        return (List) getJdbcTemplate().execute(new ConnectionCallback() {
            public Object doInConnection(Connection con) throws SQLException {
                List result = new ArrayList();
                CallableStatement ps = con.prepareCall(callName);
                // The first argument is the id of the user SecureUtil reports as current, so the
                // result can depend on who is logged in.
                ps.setInt(1, (SecureUtil.getCurrentUser()).getUserid());
                ps.setInt(2, 0);
                // The second and third inputs are fixed at 0 and the text " 1=0 ".
                // createFieldsByPkg sends the same three inputs in the same positions.
                ps.setString(3, " 1=0 ");
                ps.registerOutParameter(4, OracleTypes.CURSOR);
                ps.execute();
                // The cursor comes back as the Object in slot 4 and is cast to ResultSet.
                // Registering slot 4 as OracleTypes.CURSOR is what makes that cast valid with the
                // Oracle driver.
                ResultSet rs = (ResultSet) ps.getObject(4);
                result.add(getHashMapByRsmd(rs));
                List re = new ArrayList();
                HashMap map = null;
                while (rs.next()) {
                    re.add(getHashMapByReS(rs));
                }
                result.add(re);
                rs.close();
                ps.close();
                return result;
            }
        });
    }

    /**
     * Reads the row the cursor is on now, so the caller must have called next() and got true.
     * Columns are walked from last to first. Each key is the lower-cased column name, and each
     * value is the column read back by that name as a String, with SQL NULL as null.
     */
    protected HashMap getHashMapByReS(ResultSet rs) {
        try {
            ResultSetMetaData rsmd = rs.getMetaData();
            int columnIndex = rsmd.getColumnCount();
            String key = null;
            Object value = null;
            HashMap m = new HashMap();
            while (columnIndex > 0) {
                key = rsmd.getColumnName(columnIndex).toLowerCase();
                // Reading by name means two columns with the same name both get the value of the
                // first such column, because JDBC resolves a duplicate label to its first match.
                // The map ends up with one key for them.
                m.put(key, rs.getString(key));
                columnIndex--;
            }
            return m;
        } catch (SQLException ex) {
            throw DBUtil.convertException(ex);
        }
    }

    /**
     * Binds list elements to placeholders 1..n with setObject in list order. For example ["A", 5]
     * sets ?1 to "A" and ?2 to 5. A null or empty list binds nothing, so the SQL must then have no
     * placeholders.
     */
    protected void putParams(PreparedStatement ps, List params) throws SQLException {
        if (params == null || params.size() == 0)
            return;
        for (int i = 1; i <= params.size(); i++)
            ps.setObject(i, params.get(i - 1));
    }

    /**
     * Runs the callback on a JdbcTemplate connection and always returns a List. A List result is
     * returned as is, and anything else is wrapped in a one-element list. A null result becomes
     * [null], because isInstance(null) is false.
     */
    public List executeFind(ConnectionCallback action) {
        Object rs = getJdbcTemplate().execute(action);
        if (List.class.isInstance(rs))
            return (List) rs;
        List result = new ArrayList();
        result.add(rs);
        return result;
    }

    /**
     * The id is concatenated into the SQL as a decimal number. Each T_LTRPTDS row comes back as a
     * lower-cased map of string values.
     */
    public List findDataSourceSpecById(int dataSourceId) {
        return executeQuery("SELECT * FROM T_LTRPTDS WHERE datasourceid=" + dataSourceId, null);
    }

    /**
     * CODE is bound as a parameter. updateRptDsRl reads "datasourceid" from the first map
     * returned, which relies on the lower-cased keys.
     */
    public List findDataSourceByCode(String code) {
        List params = new ArrayList();
        params.add(code);
        return executeQuery("SELECT * FROM T_LTRPTDS WHERE CODE=?", params);
    }

    /**
     * The filter is appended after the join condition with nothing in between. It must therefore
     * start with a connector, e.g. " AND r.datasourceid=4", or be empty. The full SQL is logged at
     * debug level before it runs.
     */
    public List findRptDsRlByFilter(String filter) {
        String sql = "SELECT r.reportid, m.reportspec,r.datasourceid,m.reportcode FROM T_LTRPTDSRL r , t_rptmanager m WHERE r.reportid=m.reportid " + filter;
        this.logger.debug(sql);
        return executeQuery(sql, null);
    }

    /**
     * Replaces a report's data-source links inside one JdbcTemplate callback. All existing
     * T_LTRPTDSRL rows for the report are deleted, then one row is inserted per datasource entry
     * whose code is found. Entries read like "CODE-NAME". An entry whose code has no T_LTRPTDS row
     * is skipped without error, and an empty list leaves the report with no links.
     */
    public void updateRptDsRl(final String reportid, final List datasource) {
        getJdbcTemplate().execute(new ConnectionCallback() {
            public Object doInConnection(Connection con) throws SQLException {
                PreparedStatement delete = con.prepareStatement("delete from T_LTRPTDSRL  where reportid=?");
                delete.setString(1, reportid);
                delete.execute();
                PreparedStatement sql = con.prepareStatement("insert into t_ltrptdsrl (id, datasourceid, reportid) values (s_ltrptdsrl.nextval, ?, ?)");
                for (int i = 0; i < datasource.size(); i++) {
                    // The code is the text before the first "-" in the entry's toString, e.g.
                    // "DS1-Sales" gives "DS1". The lookup is a separate JdbcTemplate call through
                    // executeQuery, and only the first matching row is used.
                    List list = ReportManageDAO.this.findDataSourceByCode((datasource.get(i).toString().split("-"))[0]);
                    if (list.size() > 0) {
                        sql.setInt(1, Integer.valueOf(((Map) list.get(0)).get("datasourceid").toString()));
                        // reportid must be numeric text. Otherwise Integer.valueOf throws
                        // NumberFormatException, after the delete above has already run.
                        sql.setInt(2, Integer.valueOf(reportid));
                        sql.executeQuery();
                    }
                }
                return null;
            }
        });
    }

    /**
     * Stores the config text in CONFIGCLOB of one T_LTRPTDS row in two steps on the same
     * connection. First the column is reset to an empty CLOB, then it is selected FOR UPDATE and
     * written through the locator. getEnumTypeItemsValue reads this column back.
     */
    public void saveDsSpec(final DataSourceSpecDTO dsSpec) {
        getJdbcTemplate().execute(new ConnectionCallback() {
            public Object doInConnection(Connection con) throws SQLException {
                String sql_1 = "SELECT CONFIGCLOB FROM T_LTRPTDS WHERE DATASOURCEID=? FOR UPDATE";
                String dataSourceSpec = String.valueOf(dsSpec.getDatasourceid());
                // Resetting to empty_clob() first means the later setString starts from an empty
                // value. A shorter new text then leaves no tail of a longer old one behind, and
                // the select below finds a non-null locator.
                con.createStatement().execute("update T_LTRPTDS  set  CONFIGCLOB=empty_clob() where DATASOURCEID=" + dataSourceSpec);
                PreparedStatement ps = con.prepareStatement(sql_1);
                ps.setInt(1, dsSpec.getDatasourceid());
                ResultSet rs = ps.executeQuery();
                // With no row for the id nothing is written and the callback still returns null,
                // so a missing data source passes without an error.
                if (rs.next()) {
                    // CLOB positions are 1-based, so 1L writes from the first character.
                    rs.getClob(1).setString(1L, dsSpec.getConfigclob());
                    rs.close();
                    ps.close();
                }
                return null;
            }
        });
    }

    /**
     * Maps every T_RPTPARAMETER row of one report into a ParametersDTO, copies included, because
     * there is no ITEMFIELDNAME filter. Integer columns are read through getInt, so NULL becomes
     * 0. A SQLException inside the try is printed and the rows read so far are returned.
     */
    public List getParametersByReportId(String reportId) throws SQLException {
        List results = new LinkedList();
        // Columns are read by position, so the order of this select list is what the setters below
        // depend on.
        String sql = "SELECT PARAMETERID,REPORTID,PARAMETERNAME,PARALABEL,DATASOURETYPE,DATASOURE,ISMUSTINPUT,CONTROLNAME,GETVALUETYPE,GETVALUESOURCE FROM T_RPTPARAMETER WHERE REPORTID=?";
        Connection conn = super.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement(sql);
            ps.setString(1, reportId);
            rs = ps.executeQuery();
            while (rs.next()) {
                ParametersDTO dto = new ParametersDTO();
                dto.setParameterID(rs.getString(1));
                dto.setReportID(rs.getString(2));
                dto.setParameterName(rs.getString(3));
                dto.setParalabel(rs.getString(4));
                dto.setDatasourceType(Integer.valueOf(rs.getInt(5)));
                dto.setDatasource(rs.getString(6));
                dto.setIsmustInput(Integer.valueOf(rs.getInt(7)));
                dto.setControlName(rs.getString(8));
                dto.setGetValueType(Integer.valueOf(rs.getInt(9)));
                dto.setGetValueSource(rs.getString(10));
                results.add(dto);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (ps != null) {
                ps.close();
            }
            if (rs != null) {
                rs.close();
            }
        }
        return results;
    }

    /**
     * filter follows WHERE 1=1 and must begin with AND, or be empty. Each row becomes an
     * LtRptParameterDTO. REPORTID is selected at positions 2 and 11, and both feed setRptid with
     * the same value.
     */
    public List getParametersByFilter(String filter) throws SQLException {
        List results = new LinkedList();
        String sql = "SELECT PARAMETERID,REPORTID,PARAMETERNAME,PARALABEL,DATASOURETYPE,DATASOURE,ISMUSTINPUT,CONTROLNAME,GETVALUETYPE,GETVALUESOURCE,REPORTID,PARAMETERTYPE,CONTROLTYPE FROM T_RPTPARAMETER WHERE 1=1 " + filter;
        Connection conn = super.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            while (rs.next()) {
                LtRptParameterDTO dto = new LtRptParameterDTO();
                // PARAMETERID and REPORTID are read as text and parsed with Integer.valueOf. NULL
                // or non-numeric text throws NumberFormatException, which the SQLException handler
                // below does not catch.
                dto.setParameterid(Integer.valueOf(rs.getString(1)));
                dto.setRptid(Integer.valueOf(rs.getString(2)));
                dto.setParametername(rs.getString(3));
                dto.setParalabel(rs.getString(4));
                dto.setDateSourceType(Integer.valueOf(rs.getInt(5)));
                dto.setDateSource(rs.getString(6));
                dto.setIsmustinput(Integer.valueOf(rs.getInt(7)));
                dto.setGetvaluetype(Integer.valueOf(rs.getInt(9)));
                dto.setGetvaluesource(rs.getString(10));
                dto.setRptid(Integer.valueOf(rs.getString(11)));
                dto.setParametertype(rs.getString(12));
                // CONTROLTYPE is parsed the same way, so a row with a NULL control type ends the
                // method with NumberFormatException.
                dto.setControltype(Integer.valueOf(rs.getString(13)));
                results.add(dto);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (ps != null) {
                ps.close();
            }
            if (rs != null) {
                rs.close();
            }
        }
        return results;
    }

    /**
     * Saves new public parameters. Each DTO is first completed from the dictionary by
     * findDataSourceTableInfo, then inserted into T_LTRPTPARAMETER, then copied into every report
     * under its rpttype through updateReportParameterByNewTypeId. Any exception ends the loop and
     * is printed rather than rethrown.
     */
    public void addReportPubParameter(List dtos) throws SQLException {
        String sql = "";
        Connection conn = super.getConnection();
        PreparedStatement ps = null;
        try {
            if (dtos.size() > 0) {
                for (int i = 0; i < dtos.size(); i++) {
                    PubParameterDTO pub = new PubParameterDTO();
                    pub = findDataSourceTableInfo((PubParameterDTO) dtos.get(i));
                    sql = "INSERT INTO T_LTRPTPARAMETER (PARAMETERNAME,PARALABEL, RPTTYPE, DATASOURETYPE, DATASOURE, COLUMNNAME, DATASOURCETABLE, IDCOLUMN, CODECOLUM, CONTROLTYPE,SQLCONDITION,SUPERIDCOLUMN) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)";
                    ps = conn.prepareStatement(sql);
                    ps.setString(1, pub.getParametername());
                    ps.setString(2, pub.getParalabel());
                    ps.setObject(3, pub.getRpttype());
                    ps.setObject(4, pub.getDatasouretype());
                    ps.setString(5, pub.getDatasoure());
                    // COLUMNNAME gets the parameter name as well, the same value
                    // findDataSourceTableInfo writes into columnname when it runs its lookup.
                    ps.setString(6, pub.getParametername());
                    ps.setString(7, pub.getDatasourcetable());
                    ps.setString(8, pub.getIdcolumn());
                    ps.setString(9, pub.getCodecolum());
                    ps.setObject(10, pub.getControlType());
                    ps.setString(11, pub.getSqlCondition());
                    ps.setString(12, pub.getSuperidcolumn());
                    ps.executeUpdate();
                    // getRpttype() is unboxed into an int here, so a DTO without rpttype throws
                    // NullPointerException, which the broad catch prints.
                    updateReportParameterByNewTypeId(pub.getRpttype(), pub.getParametername(), pub);
                }
            }
        } catch (Exception e) {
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
     * Returns a DTO filled from the T_LTRPTPARAMETER row with this PARAMETERNAME. When no row
     * exists it returns an empty DTO whose getRpttype() is null. Several callers unbox that
     * rpttype right away, so an unknown name becomes a NullPointerException there.
     */
    public PubParameterDTO getPubParameterById(String parameterName) throws SQLException {
        PubParameterDTO dto = new PubParameterDTO();
        String sql = "SELECT PARAMETERNAME,PARALABEL,DATASOURETYPE,RPTTYPE,DATASOURE,COLUMNNAME,DATASOURCETABLE,IDCOLUMN,CODECOLUM,CONTROLTYPE,SQLCONDITION,SUPERIDCOLUMN FROM T_LTRPTPARAMETER WHERE PARAMETERNAME=?";
        Connection conn = super.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement(sql);
            ps.setString(1, parameterName);
            rs = ps.executeQuery();
            while (rs.next()) {
                dto.setParametername(rs.getString(1));
                dto.setParalabel(rs.getString(2));
                // Integer.decode(String.valueOf(getInt)) just boxes the int. SQL NULL in
                // DATASOURETYPE, RPTTYPE or CONTROLTYPE therefore arrives as 0, never as null.
                dto.setDatasouretype(Integer.decode(String.valueOf(rs.getInt(3))));
                dto.setRpttype(Integer.decode(String.valueOf(rs.getInt(4))));
                dto.setDatasoure(rs.getString(5));
                dto.setColumnname(rs.getString(6));
                dto.setDatasourcetable(rs.getString(7));
                dto.setIdcolumn(rs.getString(8));
                dto.setCodecolum(rs.getString(9));
                dto.setControlType(Integer.decode(String.valueOf(rs.getInt(10))));
                dto.setSqlCondition(rs.getString(11));
                dto.setSuperidcolumn(rs.getString(12));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (ps != null) {
                ps.close();
            }
            if (rs != null) {
                rs.close();
            }
        }
        return dto;
    }

    /**
     * Loads every public parameter with the same column mapping as getPubParameterById. There is
     * no ORDER BY, so the order is not fixed.
     */
    public List getReportPubParameterList() throws SQLException {
        List results = new LinkedList();
        String sql = "SELECT PARAMETERNAME,PARALABEL,DATASOURETYPE,RPTTYPE,DATASOURE,COLUMNNAME,DATASOURCETABLE,IDCOLUMN,CODECOLUM,CONTROLTYPE,SQLCONDITION,SUPERIDCOLUMN FROM T_LTRPTPARAMETER";
        Connection conn = super.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            while (rs.next()) {
                PubParameterDTO dto = new PubParameterDTO();
                dto.setParametername(rs.getString(1));
                dto.setParalabel(rs.getString(2));
                dto.setDatasouretype(Integer.decode(String.valueOf(rs.getInt(3))));
                dto.setRpttype(Integer.decode(String.valueOf(rs.getInt(4))));
                dto.setDatasoure(rs.getString(5));
                dto.setColumnname(rs.getString(6));
                dto.setDatasourcetable(rs.getString(7));
                dto.setIdcolumn(rs.getString(8));
                dto.setCodecolum(rs.getString(9));
                dto.setControlType(Integer.decode(String.valueOf(rs.getInt(10))));
                dto.setSqlCondition(rs.getString(11));
                dto.setSuperidcolumn(rs.getString(12));
                results.add(dto);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (ps != null) {
                ps.close();
            }
            if (rs != null) {
                rs.close();
            }
        }
        return results;
    }

    /**
     * Returns false and deletes nothing while any report under the parameter's type still has a
     * T_RPTPARAMINTERFACE row with its name and ITEMFIELDNAME '1'; the 0 passed below selects that
     * table. Otherwise the copies in T_RPTPARAMETER are deleted first, then the definition.
     */
    public boolean removePubParameterById(String parameterName) throws SQLException {
        if (checkPubNameFromPrameter(parameterName, 0)) {
            return false;
        }
        // This removes copies with ITEMFIELDNAME '1' under that name in every report, not only the
        // reports under the parameter's type. Report-own parameters with the same name stay.
        delPubParameterAndParameter(parameterName, "T_RPTPARAMETER");
        delPubParameterAndParameter(parameterName, "T_LTRPTPARAMETER");
        return true;
    }

    /**
     * Refreshes the dictionary-derived fields, then hands over to deleteAllRptParametersById,
     * which rebuilds the per-report copies and runs updateSql. The result is true only when
     * exactly one T_LTRPTPARAMETER row was updated.
     */
    public boolean updatePubParameterById(PubParameterDTO dto) throws SQLException {
        dto = findDataSourceTableInfo(dto);
        String updateSql = "UPDATE T_LTRPTPARAMETER SET PARALABEL=?,DATASOURETYPE=?,RPTTYPE=?,DATASOURE=?, COLUMNNAME=?,DATASOURCETABLE=?,IDCOLUMN=?,CODECOLUM=?,CONTROLTYPE=?,SQLCONDITION=?,SUPERIDCOLUMN =? WHERE PARAMETERNAME=?";

        return deleteAllRptParametersById(dto.getParametername(), dto.getRpttype(), dto, updateSql);
    }

    /**
     * Runs in this order: read the stored RPTTYPE, drop old copies, insert fresh copies for
     * reports under the new type, rewrite matching interface rows, then update the definition.
     * Example: stored type 3 and new type 5 remove copies and matching interface rows from reports
     * under 3 and insert copies into reports under 5. With both types 3, only the T_RPTPARAMETER
     * copies are dropped and re-added.
     */
    private boolean deleteAllRptParametersById(String pubParameterName, int rptTypeId, PubParameterDTO dto, String updateSql) throws SQLException {
        boolean updateSuccess = false;
        // When no row has this name, oldRptTypeId stays 0, so a nonzero new type takes the
        // changed-type branch with 0 as the old type.
        int oldRptTypeId = 0;
        String sql = "SELECT t.RPTTYPE FROM T_LTRPTPARAMETER t WHERE t.PARAMETERNAME=?";
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection conn = super.getConnection();
        try {
            ps = conn.prepareStatement(sql);
            ps.setString(1, pubParameterName);
            rs = ps.executeQuery();
            if (rs.next()) {
                oldRptTypeId = rs.getInt(1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (ps != null) {
                ps = null;
            }
            if (rs != null) {
                rs = null;
            }
        }
        // The two branches differ only in the last argument. A 1 also deletes the interface rows.
        // A 0 keeps them, and updateRptQueryParas below then rewrites those that match.
        if (oldRptTypeId != rptTypeId) {
            deleteReportParameterByOldTypeId(oldRptTypeId, pubParameterName, 1);
            updateReportParameterByNewTypeId(rptTypeId, pubParameterName, dto);
        } else {
            deleteReportParameterByOldTypeId(oldRptTypeId, pubParameterName, 0);
            updateReportParameterByNewTypeId(rptTypeId, pubParameterName, dto);
        }
        // getRptIdByPubQuery reads RPTTYPE from the stored row, and the UPDATE below has not run
        // yet. It therefore searches reports under the stored type, not the new one.
        List list = getRptIdByPubQuery(pubParameterName);
        if (list.size() > 0) {
            updateRptQueryParas(dto, list);
        }
        try {
            // The connection taken at the start is reused here. The helpers called in between each
            // took their own connections.
            ps = conn.prepareStatement(updateSql);
            setPubParameterUpdateParams(ps, dto);
            int i = ps.executeUpdate();
            if (i == 1) {
                updateSuccess = true;
            }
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
        return updateSuccess;
    }

    /**
     * Binds the twelve placeholders of the update built in updatePubParameterById, with
     * PARAMETERNAME last as the WHERE key. Datasouretype and rpttype are unboxed, so null in
     * either throws NullPointerException.
     */
    private void setPubParameterUpdateParams(PreparedStatement ps, PubParameterDTO dto) throws SQLException {
        ps.setString(1, dto.getParalabel());
        ps.setInt(2, dto.getDatasouretype().intValue());
        ps.setInt(3, dto.getRpttype().intValue());
        ps.setString(4, dto.getDatasoure());
        ps.setString(5, dto.getColumnname());
        ps.setString(6, dto.getDatasourcetable());
        ps.setString(7, dto.getIdcolumn());
        ps.setString(8, dto.getCodecolum());
        ps.setObject(9, dto.getControlType());
        ps.setString(10, dto.getSqlCondition());
        ps.setString(11, dto.getSuperidcolumn());
        ps.setString(12, dto.getParametername());
    }

    /**
     * For each report id, rewrites that report's T_RPTPARAMINTERFACE rows for this name that have
     * ITEMFIELDNAME 1. CONTROLNAME takes the label, the name is written back unchanged, and the
     * control type and data-source type are bound as text. String.valueOf of a null Integer gives
     * the text "null".
     */
    private void updateRptQueryParas(PubParameterDTO pubDto, List list) {
        String sql = "UPDATE T_RPTPARAMINTERFACE T SET T.CONTROLNAME=?,T.TOPARAMETERNAME=?,T.CONTROLTYPE=?,T.DATASOURETYPE=?,T.DATASOURE=? WHERE T.TOPARAMETERNAME=? AND ITEMFIELDNAME = 1 ";
        for (int i = 0; i < list.size(); i++) {
            // Entries must be Integer objects, which is how getRptIdByPubQuery builds the list.
            Integer reportId = (Integer) list.get(i);
            // one update per report
            getJdbcTemplate().update(sql + "AND T.REPORTID =?", new Object[] { pubDto.getParalabel(), pubDto.getParametername(), String.valueOf(pubDto.getControlType()), String.valueOf(pubDto.getDatasouretype()), pubDto.getDatasoure(), pubDto.getParametername(), reportId });
        }
    }

    /**
     * Inserts one copy of the public parameter into each report under rptTypeId, with fromTo "1"
     * so the row's ITEMFIELDNAME is '1'. Nothing checks for an existing copy;
     * deleteAllRptParametersById deletes old ones before calling this. A type id that is not
     * first-level matches no report.
     */
    private void updateReportParameterByNewTypeId(int rptTypeId, String pubParameterName, PubParameterDTO dto) throws SQLException {
        List reportIds = findReportByOldRptTypeId(rptTypeId);
        for (int i = 0; i < reportIds.size(); i++) {
            LtRptParameterDTO rpDto = new LtRptParameterDTO();
            rpDto.setRptid(Integer.decode(reportIds.get(i).toString()));
            rpDto.setFromTo("1");
            rpDto.setParametername(pubParameterName);
            rpDto.setParalabel(dto.getParalabel());
            rpDto.setDateSourceType(dto.getDatasouretype());
            // A null data source is stored as "", so the insert binds an empty string rather than
            // null.
            if (null != dto.getDatasoure()) {
                rpDto.setDateSource(dto.getDatasoure());
            } else {
                rpDto.setDateSource("");
            }
            rpDto.setControltype(dto.getControlType());
            // Data-source type 4 tags the copy with table alias "acctsystypePara", the same text
            // checkParameterInterViewByRptIdAndParaCode looks for. A null data-source type or
            // control type throws NullPointerException at intValue.
            if (4 == dto.getDatasouretype().intValue()) {
                rpDto.setTablealias("acctsystypePara");
            } else {
                rpDto.setTablealias("");
            }
            // This control-type to parameter-type mapping is the one
            // addPubParameterByRptIdAndParaName and addParameter also use; control type 4, for
            // instance, gives "2".
            if (2 == dto.getControlType().intValue() || 3 == dto.getControlType().intValue() || 6 == dto.getControlType().intValue()) {
                rpDto.setParametertype("5");
            } else if (4 == dto.getControlType().intValue()) {
                rpDto.setParametertype("2");
            } else {
                rpDto.setParametertype("6");
            }

            addReportParameter(String.valueOf(rpDto.getRptid()), rpDto);
        }
    }

    /**
     * With i equal to 1 it searches T_RPTPARAMETER.PARAMETERNAME, otherwise
     * T_RPTPARAMINTERFACE.TOPARAMETERNAME, limited to the report's rows with ITEMFIELDNAME '1'. It
     * returns true on the first exact, case-sensitive match, and false when none matches or the
     * query fails.
     */
    private boolean checkParameterNameIsExist(Integer reportId, String parameter, int i) {
        String sql = "";
        if (1 == i) {
            sql = "SELECT t.PARAMETERNAME FROM T_RPTPARAMETER t WHERE t.REPORTID=? AND t.ITEMFIELDNAME=?";
        } else {
            sql = "SELECT t.TOPARAMETERNAME FROM T_RPTPARAMINTERFACE t WHERE t.REPORTID=? AND t.ITEMFIELDNAME=?";
        }
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection conn = super.getConnection();
        try {
            ps = conn.prepareStatement(sql);
            ps.setInt(1, reportId.intValue());
            ps.setString(2, "1");
            rs = ps.executeQuery();
            while (rs.next()) {
                // A NULL name in the table never matches, since equals(null) is false. A null
                // parameter throws NullPointerException on the first row.
                if (parameter.equals(rs.getString(1)))
                    return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            JdbcUtils.closeResultSet(rs);
            JdbcUtils.closeStatement(ps);
            super.releaseConnection(conn);
            if (conn != null)
                rs = null;
            if (ps != null)
                ps = null;
            if (rs != null)
                rs = null;
        }
        return false;
    }

    /*
     * DAO for report parameters, parameter-to-interface mappings and the program self-checks. Every
     * method takes its connection from getConnection() of JdbcDaoSupport.
     */

    /**
     * Type 1 removes the parameter from both the parameter table and the interface table. Any
     * other type touches only T_RPTPARAMETER.
     */
    private void deleteReportParameterByOldTypeId(int oldRptTypeId,String oldParameterName, int type){
        // Reports are matched through their first-level type, so passing a subtype id selects no
        // reports and deletes nothing.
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
        // Any table name other than "T_RPTPARAMETER" deletes from T_RPTPARAMINTERFACE, where the
        // name is matched against TOPARAMETERNAME.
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
                // A fresh connection is taken for every report id and closed in the finally block
                // before the next id.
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
                try {
                    if (ps != null) ps.close();
                    if (conn != null) conn.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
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
        // All engine-1 reports that are not groups are read and then filtered in Java. Ids are
        // kept as getObject returned them, so callers turn them into numbers through toString().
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
            JdbcUtils.closeResultSet(rs);
            JdbcUtils.closeStatement(ps);
            super.releaseConnection(conn);
            if (conn != null) conn = null;
            if (ps != null) ps = null;
            if (rs != null) rs = null;
        }
        return reportIDList;
    }

    /**
     * Completes the given DTO in place and returns the same object. A data source that is null,
     * empty or the text "null" in any case leaves every field untouched. Otherwise columnname is
     * set to the parameter name, the key, code and parent columns and the table come from the
     * dictionary, and the SQL condition is cleared.
     */
    private PubParameterDTO findDataSourceTableInfo(PubParameterDTO parameterDTO) {
        // The dictionary service is looked up by bean name on every call.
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

    /**
     * Whatever the parameter is called, the int is passed on as the table selector of
     * checkParameterNameIsExist: 1 searches T_RPTPARAMETER and any other value
     * T_RPTPARAMINTERFACE. Only reports under the stored type of the named public parameter are
     * searched. An unknown name throws NullPointerException when its null rpttype is unboxed.
     */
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
        // Both statements bind the parameter name to the SET and the WHERE placeholder alike, so
        // matching rows keep their name. Only the data source, the label or control name, and the
        // two type codes concatenated into the SQL are replaced.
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
            // An unknown name gives a null rpttype, and unboxing it throws NullPointerException,
            // which the SQLException catch does not stop.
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
        // The T_RPTPARAMETER statement calls intValue() on the control type, so it must not be
        // null there. The interface statement concatenates the Integer itself, where null becomes
        // the SQL word null.
        if ("T_RPTPARAMETER".equals(tableName)) {
            sql = "UPDATE T_RPTPARAMETER SET "+otherSql+"DATASOURE=?,CONTROLTYPE=" + ltRptParameterDTO.getControltype().intValue()
                + ",PARALABEL=?,PARAMETERTYPE=? WHERE parameterid=?";
            // The parameter table is updated by PARAMETERID alone, and the interface table by
            // report id plus name.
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
            // The label bound at position 2 lands in PARALABEL for the parameter table and in
            // CONTROLNAME for the interface table.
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
        // DATASOURETYPE and CONTROLTYPE are concatenated into the text. For example, type 3 and
        // control 6 give VALUES(S_RPTPARAMETER.NEXTVAL,?,?,?,3,?,6,?,?,?), which leaves seven
        // placeholders. A null Integer becomes the word null, which stores SQL NULL.
        strSql
            .append(
                    "INSERT INTO T_RPTPARAMETER (PARAMETERID,REPORTID,PARAMETERNAME,PARALABEL,DATASOURETYPE,DATASOURE,CONTROLTYPE,PARAMETERTYPE,TABLEALIAS,ITEMFIELDNAME) VALUES(")
            .append("S_RPTPARAMETER.NEXTVAL,?,?,?,")         .append(ltRptParameterDTO.getDateSourceType())
            .append(",?,")                                   .append(ltRptParameterDTO.getControltype())
            .append(",?,?,?)");

        // A connection is taken per call, so callers looping over reports open one per inserted
        // row.
        Connection conn = super.getConnection();
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(strSql.toString());
            // reportId is bound as text. Callers such as updateReportParameterByNewTypeId pass
            // String.valueOf of a numeric id.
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
        // With "T_RPTPARAMETER" it deletes only the copies carrying this name, those with
        // ITEMFIELDNAME '1', across every report. Any other table name deletes the definition
        // itself from T_LTRPTPARAMETER.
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
        // Uses only metadata, so it may be called before next() and still gives the full column
        // map for an empty result.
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
        // A check whose close calls throw SQLException from its finally block stops the whole
        // list. Errors inside a check's try leave only that entry partly filled.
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
        // The last three checks carry serial numbers 9, 10 and 11, so no entry is numbered 6 to 8.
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
        // Looks up the row whose CODE is 'ltreport'. The operation is set to "请核对" whether or not
        // a version was found, as long as the query ran.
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
        // SYSTEMCODE '02' with ENGINE 1 is the type scope shared by the menu checks that follow.
        String sql = "SELECT REPORTTYPEID,REPORTTYPENAME,MENUID FROM T_RPTTYPE p WHERE p.SYSTEMCODE='02' AND p.ENGINE=1";
        java.sql.Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        conn = super.getConnection();
        try {
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            while (rs.next()){
                // A MENUID that is NULL or reads as empty text flags the type. The column is read
                // as text here, so a menu id of 0 is not flagged.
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

    /**
     * Flags first-level types whose menu exists but has a parent menu, listed as name(menuId)
     * separated by spaces. Types whose MENUID has no T_PUBMENU row drop out of the inner join;
     * checkReportTypeMenuIdIsPubMenu reports those, if at all.
     */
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
                // A missing menu is listed as name(menuId). A NULL MENUID reads 0 through getInt
                // and is looked up as menu 0.
                if (!rs2.next())  result += rs.getString(2) + "(" + rs.getInt(1) + ")"  + " ";
                rs2.close();
                ps2.close();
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
                // For each first-level type, getReportTypeAllChildNode returns every descendant at
                // any depth, each as {id, name, menu}.
                List list = getReportTypeAllChildNode(rs.getInt(1));
                // The parentheses hold the menu id, not the type id, e.g. "Sales(300):".
                String s = rs.getString(2) + "(" + rs.getInt(3) + ")"  + ":";
                if (list.size()>0 || list != null){
                    for (int i=0;i<list.size();i++){
                        // Each child entry is a String[]: index 1 is printed as the name and index
                        // 2 is parsed as the menu id. A non-numeric index 2 throws
                        // NumberFormatException, which this catch does not handle.
                        String[] str = (String[])list.get(i);
                        // A child whose MENUID is NULL carries "0", so it is listed unless the
                        // first-level type's menu also reads 0.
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
        // Each level opens its own connection, and the recursion happens before the finally block
        // closes it. A chain n levels deep therefore holds n connections at its deepest point. A
        // SUPERID chain that loops back never reaches 0 and recurses until the stack runs out.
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
            // REPORTTYPEID is read through getInt, so a report with a NULL type returns 0 rather
            // than throwing.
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

    /*
     * Every method takes its own connection and closes it in finally. SQLExceptions raised inside the
     * try are printed and swallowed, so callers get the default or partly filled result. Failures
     * outside the try, such as getting the connection or the close calls, still reach the caller.
     */
    /*
     * 通过ID查询对应的下级报表类型
     */

    public List getReportTypeAllChildNode(int typeid) throws SQLException {
        List list = new LinkedList();
        // Only types with SYSTEMCODE '02', ENGINE 1 and a non-null SUPERID are candidates.
        String sql = "SELECT p.REPORTTYPEID,p.REPORTTYPENAME,p.MENUID FROM T_RPTTYPE p  WHERE p.SYSTEMCODE='02' AND p.ENGINE=1 AND p.SUPERID IS NOT NULL";
        // A row matches only when its climb stops at typeid, so only a first-level id can collect
        // anything; a subtype id returns an empty list.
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
        // Compares each dictionary column of a TABLETYPE 1 table with USER_TAB_COLUMNS for the
        // same table name. A table missing from the schema therefore lists every one of its
        // columns.
        String sql = "SELECT D.TABLECODE, D.COLUMNCODE FROM T_DICCOLUMN D, T_DICTABLE T WHERE D.COLUMNCODE NOT IN (SELECT B.COLUMN_NAME FROM " +
                "USER_TAB_COLUMNS B WHERE B.TABLE_NAME = D.TABLECODE) AND D.TABLECODE = T.TABLECODE AND T.TABLETYPE = 1";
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
            // The open piece is closed here, so the example rows yield "平台表：T1(a,b)T2(c)", with
            // nothing between pieces.
            if (!"".equals(strTempColumn)) {
                checkContent = checkContent + strTempColumn.substring(0, strTempColumn.length() - 1) + ")";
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
                            checkContent = checkContent + strTempColumn;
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
                // rs and stmt are closed after each column, so only the last pair is left for the
                // finally block.
                rs.close();
                stmt.close();
            }
            if (!"".equals(strTempColumn)) {
                checkContent = checkContent + strTempColumn;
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
                // Every matched column is added, mapped or not, so the list has one entry per
                // column of the schema's TABLETYPE 1 tables.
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
        // Resolves the report's first-level type before anything changes. getReportTypeByRptid
        // throws RuntimeException for an unknown report, so nothing is deleted in that case. A
        // null reportid throws NullPointerException at unboxing.
        int num = getReportTypeChildNode(getReportTypeByRptid(reportid));
        // All public parameters are loaded and filtered in the loop below rather than in SQL.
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
        // Deletes every T_RPTPARAMINTERFACE row of the report, whatever its ITEMFIELDNAME or
        // control name. The two-argument overload narrows this to one control name.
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
        // dName has to be in the CODE-NAME form built above, the same form updateRptDsRl splits on
        // "-". Anything else counts as a change and clears the report's interface rows.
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
            // Bind order follows the remaining placeholders: ISPAGING, HEADER_CONTEXT,
            // HEADER_COLOR, HEADER_ALIGN, FOOTER_CONTEXT, FOOTER_COLOR, FOOTER_ALIGN. The two font
            // sizes are not bound.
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
        // The menu is taken from the report's own type, whereas getPowerMenuByRptid reads the menu
        // of the report's data source.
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
                // ID becomes itemid and ORDERNUMBER becomes seq. saveDataSetReportProList writes
                // the same fields back to the same columns.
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




    
    
    

    /**
     * Replaces a report's property rows in one JdbcTemplate callback. Every T_LTRPTMUTUAL_PROPERTY
     * row for RPTID is deleted, then each DTO is inserted with a new id from
     * S_LTRPTMUTUAL_PROPERTY. A null list only deletes.
     */
    public void saveDataSetReportProList(final String reportid,final List dataSetReportPros) {
        getJdbcTemplate().execute(new ConnectionCallback(){
        
            public Object doInConnection(Connection conn) throws SQLException {
                
                String delOperSql = "delete from T_LTRPTMUTUAL_PROPERTY  where RPTID=?";
                PreparedStatement delPs = conn.prepareStatement(delOperSql);
                delPs.setString(1, reportid);
                delPs.execute();
                
                String sql = "insert into T_LTRPTMUTUAL_PROPERTY (ID,RPTID,CODE, NAME, SHOWNAME, ORDERNUMBER, LEVELNO, ISGROUP,ISCROSS,ISSORT,ISREPEAT,MERGECOLUMN,COLSUM,ROWSUM, CODECHANGE, ISFORMULA, ISNUM) values (S_LTRPTMUTUAL_PROPERTY.nextval, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                PreparedStatement ps = conn
                .prepareStatement(sql);
                
                if (dataSetReportPros != null) {
                for (int i = 0; i < dataSetReportPros.size(); i++) {
                    DataSetReportProDTO dsrpdto = (DataSetReportProDTO) dataSetReportPros.get(i);
               
                    // reportid is parsed for every row. Non-numeric text throws
                    // NumberFormatException after the delete has already run.
                    ps.setInt(1, Integer.parseInt(reportid));
                    ps.setString(2, dsrpdto.getColumncode());
                    ps.setString(3, dsrpdto.getColumnname());
                    ps.setString(4, dsrpdto.getDisname());
                    ps.setInt(5, dsrpdto.getSeq());
                    ps.setInt(6, dsrpdto.getLevelno());
                    ps.setInt(7, dsrpdto.getIsgroup());
                    // The insert binds the same field-to-column pairing that
                    // getDataSetReportProByReportId reads, so a saved list reads back with the
                    // same values.
                    ps.setInt(8, dsrpdto.getIstabhead());
                    ps.setInt(9, dsrpdto.getIsorder());
                    ps.setInt(10, dsrpdto.getIsremdup());
                    ps.setInt(11, dsrpdto.getIscomcol());
                    ps.setInt(12, dsrpdto.getIscolsum());
                    ps.setInt(13, dsrpdto.getIsrowsum());
                    ps.setInt(14, dsrpdto.getIscoderep());
                    ps.setInt(15, dsrpdto.getIsformula());
                    ps.setInt(16, dsrpdto.getIsnum());
                    ps.executeQuery();
                   
                }
                }
                return null;
            }

        });
    }
    
    
    
    /**
     * SELECT * is read by position, so T_RPTHIDDENCOLUMNSET must list COLUMNHIDDENID, USERID,
     * REPORTID, HIDDEN_COLUMN and ISHIDDEN in that order, as the insert in saveHiddenColList does.
     * Rows come sorted by COLUMNHIDDENID. On a failure the rows read so far are returned.
     */
    public List getHiddenColumnListbyUserId(int userId, int reportId) {
        List retHiddenColList = new LinkedList();
        
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        
        String sql = "select * from T_RPTHIDDENCOLUMNSET t where t.USERID=? and t.REPORTID=? order by t.COLUMNHIDDENID";
        
        connection = super.getConnection();
        try {
         ps = connection.prepareStatement(sql);
         ps.setInt(1,userId);
         ps.setInt(2,reportId);
         rs = ps.executeQuery();
         while(rs.next()){
             HiddenColumnDTO hcd = new HiddenColumnDTO();
             
             hcd.setHiddenColumnId(rs.getInt(1));
             hcd.setUserId(rs.getInt(2));
             hcd.setReportId(rs.getInt(3));
             hcd.setHiddenCol(rs.getString(4));
             hcd.setIsHidden(rs.getInt(5));
           
             retHiddenColList.add(hcd);
         }
        }  catch (SQLException e) {
            e.printStackTrace();
        }finally{
            try {
               if(connection!=null)
                  connection.close();
               if(ps!=null)
                  ps.close();
               if(rs!=null)
                  rs.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return retHiddenColList;
    }
    
    
    
    /**
     * Replaces the hidden-column rows of one user and report. The delete uses the arguments,
     * quoted as text, while each inserted row takes USERID and REPORTID from its DTO. Rows whose
     * DTO names another user or report land there and are not removed by this delete. A null list
     * only deletes.
     */
    public void saveHiddenColList(final int userId,final int reportId, final List hiddenColList){
        
        getJdbcTemplate().execute(new ConnectionCallback(){
        
            public Object doInConnection(Connection conn) throws SQLException, DataAccessException {
                
                String sql = "delete from T_RPTHIDDENCOLUMNSET t where t.USERID ='"+userId+"' and t.REPORTID='"+reportId+"'";
                conn.createStatement().execute(sql);
                
                String insertSql = "insert into T_RPTHIDDENCOLUMNSET ( COLUMNHIDDENID,USERID,REPORTID,HIDDEN_COLUMN,ISHIDDEN) values(S_RPTHIDDENCOLUMNSET.nextval, ?, ?, ?, ?)";
                PreparedStatement ps = conn.prepareStatement(insertSql);
                
                
                if(hiddenColList!=null){
                    for (int i = 0; i < hiddenColList.size(); i++) {
                        HiddenColumnDTO hcd = (HiddenColumnDTO) hiddenColList.get(i);
                        
                        ps.setInt(1, hcd.getUserId());
                        ps.setInt(2, hcd.getReportId());
                        ps.setString(3, hcd.getHiddenCol());
                        ps.setInt(4, hcd.getIsHidden());
                        
                        ps.executeQuery();
                    }
                }
                return null;
            }});
    }
    
    
    
    /**
     * Replaces one user's rows for a report that have CONTROLTYPE -2 in
     * T_LTRPTQUERYLASTINPUTVALUE; that user's other rows for the report stay. Inserted rows take
     * report, user and control type from each DTO, and getPrintAdvancedSet reads back only those
     * with control type -2. The list must not be null, since iterating null throws after the
     * delete has run.
     */
    public void savePrintAdvancedSet(final int userId,final int reportId, final List printAdvancedSetList){
        
        getJdbcTemplate().execute(new ConnectionCallback() {
            public Object doInConnection(Connection connection)
                    throws SQLException, DataAccessException {
                
                String delSql = "DELETE FROM T_LTRPTQUERYLASTINPUTVALUE T WHERE T.REPORTID = ? AND T.USERID = ? AND T.CONTROLTYPE=-2";
                
                PreparedStatement delPs = connection.prepareStatement(delSql);
                delPs.setInt(1, reportId);
                delPs.setInt(2, userId);
                delPs.execute();

                String insertSql = "insert into T_LTRPTQUERYLASTINPUTVALUE(" +
                        "REPORTID, USERID, CONTROLTYPE, PARAMETERCODE, DATASOURCECODE,VALUE,TYPE) " +
                        "VALUES(?,?,?,?,?,?,?)";
                
                PreparedStatement insertPs = connection.prepareStatement(insertSql);
                
                // Each DTO becomes one row, and getPrintAdvancedSet returns them ordered by TYPE.
                for (int i = 0; i < printAdvancedSetList.size(); i++) {
                    PrintAdvancedSetDTO padt = (PrintAdvancedSetDTO) printAdvancedSetList.get(i);
                    
                    insertPs.setInt(1, padt.getRptId());
                    insertPs.setInt(2, padt.getUserId());
                    insertPs.setInt(3, padt.getControlType());
                    insertPs.setString(4, padt.getPmcode());
                    insertPs.setString(5, padt.getDscode());
                    insertPs.setString(6, padt.getValue());
                    insertPs.setInt(7, padt.getType());
                    
                    insertPs.executeQuery();
                    
                }
                
                
                return null;
            }
            
        });
        
    }
    
    
    /**
     * SELECT * is read by position in the insert's column order: REPORTID, USERID, CONTROLTYPE,
     * PARAMETERCODE, DATASOURCECODE, VALUE, TYPE. Rows come sorted by TYPE. Any exception is
     * printed and the rows read so far are returned.
     */
    public List getPrintAdvancedSet(int userId,int reportId) {
        List retList = new LinkedList();
        
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        
        String sql = "select * from T_LTRPTQUERYLASTINPUTVALUE t where t.USERID =? AND t.REPORTID=? AND t.CONTROLTYPE=-2 order by t.TYPE";
        
        connection = super.getConnection();
        try {
         ps = connection.prepareStatement(sql);
         ps.setInt(1,userId);
         ps.setInt(2,reportId);
         rs = ps.executeQuery();
         while(rs.next()){
             
             PrintAdvancedSetDTO padto = new PrintAdvancedSetDTO();
             
             padto.setRptId(rs.getInt(1));
             padto.setUserId(rs.getInt(2));
             padto.setControlType(rs.getInt(3));
             padto.setPmcode(rs.getString(4));
             padto.setDscode(rs.getString(5));
             padto.setValue(rs.getString(6));
             padto.setType(rs.getInt(7));
             
             retList.add(padto);
         }
        }  catch (Exception e) {
            e.printStackTrace();
        }finally{
            try {
               if(connection!=null)
                  connection.close();
               if(ps!=null)
                  ps.close();
               if(rs!=null)
                  rs.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        
        return retList;
    }
    
    
    
    
    
    /**
     * Returns "" when no type has this id, and the last name read when several rows match.
     */
    public String getReportTypeName(int reportTypeId) throws SQLException{
    String retReportTypeName = "";
    
    String sql = "SELECT t.REPORTTYPENAME FROM T_RPTTYPE t WHERE t.REPORTTYPEID="+reportTypeId+"";
    Connection connection = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    connection =super.getConnection();
    try {
        ps = connection.prepareStatement(sql);
        
        rs = ps.executeQuery();
        
        while(rs.next()){
            retReportTypeName = rs.getString(1);
        }
    } catch (SQLException e) {
        e.printStackTrace();
    }finally{
        if(connection!=null)
            connection.close();
        if(ps!=null)
            ps.close();
        if(rs!=null)
            rs.close();
    }
    
    return retReportTypeName;
}
    
    
    
    /**
     * Reports which field names are missing from the physical table behind the report's
     * DATASOURCETYPE 1 data source. Entries with "[" after the first character are dropped first,
     * then every name found in USER_TAB_COLS is removed. Example: fields [A, B, SUM[C]] against
     * table T with column A give "平台物理表[T]不存在字段:[B],请检查...". Returns "" when nothing is missing or
     * no such data source exists.
     */
    public String checkFieldsIsExis(String reportId,List fieldList) throws SQLException{
        String retStr = "";
        
        // removeCountField works on the caller's list and returns it, and the removals below use
        // that same list, so the caller sees its list shortened.
        fieldList = removeCountField(fieldList);
        
        String dataTableCode = checkRptIsExisDateSource(reportId);
        
        if(!"".equals(dataTableCode)){
            String sql = "SELECT t.COLUMN_NAME FROM USER_TAB_COLS t WHERE t.TABLE_NAME=?";
            
            Connection connection = null;
            PreparedStatement ps = null;
            ResultSet rs = null;
            connection = super.getConnection();
            try {
                 ps = connection.prepareStatement(sql);
                 ps.setString(1, dataTableCode);
                 rs = ps.executeQuery();
                 while(rs.next()){
                     // Matching is exact and case-sensitive, and USER_TAB_COLS holds unquoted
                     // Oracle names in upper case, so lower-case field names stay in the missing
                     // list.
                     if(fieldList.contains(rs.getString(1))){
                         fieldList.remove(rs.getString(1));
                     }
                 }
            } catch (SQLException e) {
                e.printStackTrace();
            }finally{
                if(connection!=null)
                    connection.close();
                if(ps!=null)
                    ps.close();
                if(rs!=null)
                    rs.close();
            }
            
            if(fieldList.size()>0){
                for (int i = 0; i < fieldList.size(); i++) {
                    String notExisField = (String) fieldList.get(i);
                    retStr += '['+notExisField+']'+',';
                }
                retStr = "平台物理表["+dataTableCode+"]不存在字段:"+retStr+"请检查...";
            }
        }
        
        
        return retStr;
    }
    
    
    
    /**
     * Removes from the given list every entry whose "[" sits after the first character, e.g.
     * "SUM[C]", and returns that same list. An entry starting with "[" stays, since only indexOf
     * greater than 0 counts. A null entry throws NullPointerException.
     */
    private List removeCountField(List paramFieldList){
        List retFields = new ArrayList();
        
        for (int i = 0; i < paramFieldList.size(); i++) {
            String currentField = (String) paramFieldList.get(i);
            
            int leftIndex = currentField.indexOf("[");
            if(leftIndex>0){
                retFields.add(currentField);
            }
        }
        
        paramFieldList.removeAll(retFields);
        return paramFieldList;
    }
    
    
    /**
     * Returns the TABLECODE of the report's data source whose DATASOURCETYPE is 1. With several
     * such links the last row read wins, and with none the result is "".
     */
    private String checkRptIsExisDateSource(String reportId) throws SQLException{
        String retDataCode = "";
        String sql = "SELECT b.TABLECODE,b.DATASOURCETYPE FROM T_LTRPTDSRL a ,T_LTRPTDS b WHERE a.DATASOURCEID=b.DATASOURCEID AND a.REPORTID=?";
        
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        connection = super.getConnection();
        try {
            ps = connection.prepareStatement(sql);
            ps.setString(1, reportId);
            
            rs = ps.executeQuery();
            
            while(rs.next()){
                int type = rs.getInt(2);
                if(type==1){
                    retDataCode = rs.getString(1);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }finally{
            if(connection!=null)
                connection.close();
            if(ps!=null)
                ps.close();
            if(rs!=null)
                rs.close();
        }
        
        return retDataCode;
    }
    
    
    
    
    
    /**
     * Deletes only the report's interface rows with this control name. Unlike the Integer
     * overload, the report's other rows stay.
     */
    public void delQueryConditionByRptId(String reportId,String controlName) throws SQLException{
        String sql = "DELETE FROM T_RPTPARAMINTERFACE t WHERE t.REPORTID=? AND t.CONTROLNAME=?";
        
        Connection connection = null;
        PreparedStatement ps = null;
        connection = super.getConnection();
        try {
            ps = connection.prepareStatement(sql);
            ps.setString(1, reportId);
            ps.setString(2, controlName);
            
            ps.executeUpdate();
            
        } catch (SQLException e) {
            e.printStackTrace();
        }finally{
            if(connection!=null)
                connection.close();
            if(ps!=null)
                ps.close();
        }
    }
    
    
    
    /**
     * Collects reportType and all its descendants, then returns the T_LTRPTDS rows whose SUPERID
     * is one of them. Example: types 5, 7 (parent 5) and 9 (parent 7) with reportType 5 give the
     * filter " and SUPERID IN(5,7,9)". Each type costs its own chain of checkIsChildType queries.
     */
    public List getDataSourceDTOByRptType(int reportType){
        String reportTypeRanges = "";
        List allReportTypes = getAllReportTypes();
        Map map = new HashMap();
        for (int i = 0; i < allReportTypes.size(); i++) {
            map = (Map) allReportTypes.get(i);
            Set set = map.keySet();
            Iterator iterator = set.iterator();
            while(iterator.hasNext()){
                String reportIdStr = iterator.next().toString();
                if(reportIdStr.equals(String.valueOf(reportType))){
                    reportTypeRanges += reportIdStr + ",";
                }else if(checkIsChildType(reportIdStr, reportType)){
                    reportTypeRanges += reportIdStr + ",";
                }
            }
        }
        
        // With no matching type an empty list is returned without a query. Without this check,
        // substring(0, length - 1) on "" would throw.
        if ("".equals(reportTypeRanges)) {
            return new ArrayList();
        }
        // data sources under the collected report types
        String filter = " and SUPERID IN("+reportTypeRanges.substring(0,reportTypeRanges.length()-1)+")";
        
        return findDataSourceByFilter(filter);
    }
    
    
    
    /**
     * filter follows WHERE 1=1 and must start with AND or be empty. Numeric columns are read
     * through getInt, so NULL becomes 0. The connection is handed back through releaseConnection
     * rather than closed directly.
     */
    public List findDataSourceByFilter(String filter) {
        List list = new ArrayList();
        Connection connection = null;
        PreparedStatement pres = null;
        ResultSet rs = null;
         
         String sql = "SELECT DATASOURCEID,SUPERID,TABLECODE,ELEMENTCODE,CODE,NAME,NODETYPE,LEVELNO,ISLEAF,DATASOURCETYPE,MENUID,REMARK, ISACCTDS FROM T_LTRPTDS t WHERE 1=1 " + filter;
             
             
             try {
                 connection = super.getConnection();
                 pres = connection.prepareStatement(sql);
                 rs = pres.executeQuery();
                 while(rs.next()){
                     DataSourceDTO dsd = new DataSourceDTO();
                     
                     dsd.setDatasourceid(rs.getInt(1));
                     dsd.setSuperid(rs.getInt(2));
                     dsd.setTablecode(rs.getString(3));
                     dsd.setElementcode(rs.getString(4));
                     dsd.setCode(rs.getString(5));
                     dsd.setName(rs.getString(6));
                     dsd.setNodetype(rs.getInt(7));
                     dsd.setLevelno(rs.getInt(8));
                     dsd.setIsleaf(rs.getInt(9));
                     dsd.setDatasourcetype(rs.getInt(10));
                     dsd.setMenuid(rs.getInt(11));
                     dsd.setRemark(rs.getString(12));
                     dsd.setIsacctds(rs.getInt(13));
                     
                     list.add(dsd);
                 }
             } catch (SQLException e) {
                 e.printStackTrace();
             }finally{
                 JdbcUtils.closeResultSet(rs);
                 JdbcUtils.closeStatement(pres);
                 super.releaseConnection(connection);
                 try {
                     if(rs!=null)
                         rs = null;
                     if(pres!=null)
                         pres = null;
                     if(connection!=null)
                         connection = null;
                 } catch (Exception e2) {
                 }
             }
        
        return list;
    }

     
    /**
     * Climbs SUPERID links from reportTypeId, one query and one connection per level, and answers
     * whether superReportType is an ancestor. The target is compared before the NULL test, and
     * getInt reads NULL as 0. With superReportType 0, every type whose chain ends at a root
     * therefore answers true.
     */
    private boolean checkIsChildType(String reportTypeId,int superReportType){
       boolean flag = false;
       
       String sql = "SELECT t.SUPERID FROM T_RPTTYPE t WHERE t.REPORTTYPEID=?";
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        connection = super.getConnection();
        try {
            ps = connection.prepareStatement(sql);
            ps.setString(1, reportTypeId);
            
            rs = ps.executeQuery();
            
            while(rs.next()){
                if(rs.getInt(1)== superReportType){
                    return true;
                }else if(null == rs.getString(1)){
                    return false;
                }else if(checkIsChildType(rs.getString(1),superReportType)){
                    return true;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }finally{
            JdbcUtils.closeResultSet(rs);
            JdbcUtils.closeStatement(ps);
            super.releaseConnection(connection);
            if(rs!=null)
                rs = null;
            if(ps!=null)
                ps = null;
            if(connection!=null)
                connection = null;
        }
       
       
        return flag;
    }
    
     /**
      * Each engine-1 type becomes its own one-entry map from REPORTTYPEID to SUPERID, both as
      * text, with SUPERID null for roots. getDataSourceDTOByRptType reads only the keys.
      */
     private List getAllReportTypes(){
         List list = new ArrayList();
         Connection connection = null;
        PreparedStatement pres = null;
        ResultSet rs = null;
         
         String sql = "SELECT t.REPORTTYPEID,t.SUPERID FROM T_RPTTYPE t WHERE t.ENGINE=1";
             
             
             try {
                 connection = super.getConnection();
                 pres = connection.prepareStatement(sql);
                 rs = pres.executeQuery();
                 Map map;
                 while(rs.next()){
                     map = new HashMap();
                     map.put(rs.getString(1), rs.getString(2));
                     list.add(map);
                 }
             } catch (SQLException e) {
                 e.printStackTrace();
             }finally{
                 JdbcUtils.closeResultSet(rs);
                 JdbcUtils.closeStatement(pres);
                 super.releaseConnection(connection);
                 try {
                     if(rs!=null)
                         rs = null;
                     if(pres!=null)
                         pres = null;
                     if(connection!=null)
                         connection = null;
                 } catch (Exception e2) {
                 }
             }
        return list;
    }
     
     /**
      * Collects the distinct upper-cased TOPARAMETERNAME values used by any report linked to the
      * data source. The map works as a set, with each name mapped to itself. SQL errors are
      * printed and the map collected so far is returned.
      */
     public Map findReportQueryConSetFieldsByDs(int dataSourceId) throws AppException {
     	Map map = new HashMap();
     	 String sql = "SELECT DISTINCT "+ " UPPER(TOPARAMETERNAME) "+" FROM T_RPTPARAMINTERFACE WHERE REPORTID IN"+
     	 			  "( SELECT REPORTID FROM T_LTRPTDSRL WHERE DATASOURCEID=?)";
         Connection connection = null;
         PreparedStatement pres = null;
         ResultSet rs = null;
              try {
              	  connection = super.getConnection();
                   pres = connection.prepareStatement(sql);
                   pres.setInt(1,dataSourceId);
                   rs = pres.executeQuery();
                   while(rs.next()){
                       map.put(rs.getString(1), rs.getString(1));
                   }
                   
                  } catch (SQLException e) {
                     e.printStackTrace();
                } finally{
                  JdbcUtils.closeResultSet(rs);
                  JdbcUtils.closeStatement(pres);
                  super.releaseConnection(connection);
                  try {
                      if(rs!=null)
                          rs = null;
                      if(pres!=null)
                          pres = null;
                      if(connection!=null)
                          connection = null;
                  } catch (Exception e2) {
                  }
              }
               return map;
     }     
     
    
    /**
     * Returns the CONFIGCLOB text that saveDsSpec writes, for the data source linked to the
     * report. The last linked row wins, and "" means there is no link. The id is concatenated into
     * the SQL.
     */
    public String getEnumTypeItemsValue(int reportId){
         String retValues = "";
         
         String sql = "SELECT b.CONFIGCLOB FROM T_LTRPTDSRL a ,T_LTRPTDS b WHERE a.DATASOURCEID=b.DATASOURCEID AND a.REPORTID="+reportId;
         
         PreparedStatement ps = null;
         ResultSet rs = null;
         Connection con = super.getConnection();
         try {
             ps=con.prepareStatement(sql);
             rs = ps.executeQuery();
             while(rs.next()){
                 retValues = rs.getString(1);
             }
         } catch (SQLException e) {
             e.printStackTrace();
         }finally{
             JdbcUtils.closeResultSet(rs);
             JdbcUtils.closeStatement(ps);
             super.releaseConnection(con);
             if(null != con)
                 con = null;
             if(null != ps)
                 ps = null;
             if(null != rs)
                 rs = null;
         }
         
         return retValues;
    }
    
    
     
     /**
      * Pushes a data source's parameter definitions into every existing report linked to it. Per
      * report, each definition is normalised by dealWithType, then either updates the matching
      * report-own parameter and its interface row or is added as a new one. Afterwards, report-own
      * parameters not among the definitions are deleted. type 1 writes label, default value and
      * control type; any other type also writes parameter type, data source and data-source type.
      */
     public void setRptParameterAndQueryParameter(int dateSourceId,int type,List paramList){
     	
     	List reportIdList = getReportIdByDateSourceId(dateSourceId);
     	
     	String reportId = "";
     	for(int i=0; i<reportIdList.size(); i++){
     		reportId = (String)reportIdList.get(i);
     		// Ids with no T_RPTMANAGER row are skipped.
     		if(checkRptIsExist(reportId)){
     			List rptParasCode = getRptParasCode(Integer.valueOf(reportId).intValue());
     			List dsParasCode = new ArrayList();
     			for(int k=0; k<paramList.size(); k++){
     				DataSourceSetDTO ds = new DataSourceSetDTO();
     				// dealWithType edits and returns the DTO held in paramList, so the caller's
     				// list is normalised too, and the same DTOs are normalised again for each
     				// report.
     				ds = dealWithType((DataSourceSetDTO)paramList.get(k));
     				dsParasCode.add(ds.getCode());	//数据源定义参数的code
     				ParametersDTO pd = getParameterByRptId(reportId,type,ds.getCode());
     				// getParameterByRptId never returns null. An empty DTO with a null parameter
     				// id is what signals that the report lacks this parameter.
     				if(pd != null && pd.getParameterID()!=null){
     					updateParameter(pd.getParameterID(),type,ds);
     					LtRptParameterDTO ltr = getParameterQueryByRptId(reportId,type,ds.getCode());
     					// getParameterQueryByRptId also never returns null. When no interface row
     					// exists its id is null, which updateParameterQueryById writes into the
     					// SQL as RPTPARAMUIID=null, updating nothing.
     					if(ltr != null){
     						updateParameterQueryById(ltr.getParameterid(),ds,type);
     					}
     				}else{
     					addParameter(reportId,type,ds);
     				}
     		}
     		// Only report-own parameters are candidates here (ITEMFIELDNAME NULL or '0'), so
     		// copies of public parameters survive. Names are compared exactly with the codes left
     		// by dealWithType.
     		for(int j=0; j<rptParasCode.size(); j++){
     			String rptParaCode = rptParasCode.get(j).toString();
     			if(!dsParasCode.contains(rptParaCode)){
     				deleteParameterByRptIdAndCode(reportId,rptParaCode);
     			}	
     		}
     		}
     		
     	}
     	
     }
     
     /**
      * Returns the names of the report's own parameters only: rows whose ITEMFIELDNAME is NULL, as
      * addParameter leaves it, or '0', as addReportParameter writes by default.
      */
     private List getRptParasCode(int rptId){
     	
     	List rptParasCode = new ArrayList();
     	String getParameterSql = "SELECT t.PARAMETERNAME FROM T_RPTPARAMETER t WHERE (t.ITEMFIELDNAME IS NULL OR t.ITEMFIELDNAME ='0') AND t.REPORTID=?";
     	
     	Connection conn = null;
     	PreparedStatement ps = null;
     	ResultSet rs = null;
     	try{
     		conn = super.getConnection();
     		ps = conn.prepareStatement(getParameterSql);
     		ps.setInt(1,rptId);
     		rs = ps.executeQuery();
     		while(rs.next()){
     			rptParasCode.add(rs.getString(1));
     		}
     		
     	}catch(SQLException e){
     		e.printStackTrace();
     	}finally{
     		JdbcUtils.closeResultSet(rs);
     		JdbcUtils.closeStatement(ps);
     		super.releaseConnection(conn);
     		if(null != conn)
     			conn = null;
     		if(null != ps)
     			ps = null;
     		if(null != rs)
     			rs = null;
     	}
     	
     	return rptParasCode;
     }
     
     /**
      * True when any T_RPTMANAGER row has this id. Errors are printed and read as false.
      */
     private boolean checkRptIsExist(String reportId){
     	
     	boolean result = false;
     	String checkSql = "SELECT T.REPORTCODE FROM T_RPTMANAGER T WHERE T.REPORTID=?";
     	Connection conn = null;
     	PreparedStatement ps = null;
     	ResultSet rs = null;
     	try{
     		conn = super.getConnection();
     		ps = conn.prepareStatement(checkSql);
     		ps.setString(1, reportId);
     		rs = ps.executeQuery();
     		while(rs.next()){
     			result = true;
     		}
     		
     	}catch(SQLException e){
     		e.printStackTrace();
     	}finally{
     		JdbcUtils.closeResultSet(rs);
     		JdbcUtils.closeStatement(ps);
     		super.releaseConnection(conn);
     		if(null != conn)
     			conn = null;
     		if(null != ps)
     			ps = null;
     		if(null != rs)
     			rs = null;
     	}
     	return result;
     }
     
     /**
      * Uses the same ITEMFIELDNAME NULL-or-'0' scope as getRptParasCode, so only report-own rows
      * can be deleted. Both values are bound through JdbcTemplate.
      */
     private  void deleteParameterByRptIdAndCode(String reportId,String code){
     	
    	 String sql = "DELETE FROM T_RPTPARAMETER t WHERE t.REPORTID=? AND t.PARAMETERNAME=? AND (t.ITEMFIELDNAME IS NULL OR t.ITEMFIELDNAME = '0')";
     	
     	getJdbcTemplate().update(sql, new Object[]{reportId, code});
     }
     
    


    /**
     * <li>功能：获取报表的参数（去除报表类型的统一参数）
     * @param reportId
     * @return list
     */
    private List getReportParameterCodes(String reportId) {
        // Lists the report's parameter names minus those of public parameters under its
        // first-level type. If the type lookup fails with NumberFormatException or SQLException,
        // the public list stays empty and nothing is removed. The RuntimeException
        // getReportTypeByRptid throws for an unknown report is not caught here.
        List reportPubParameterCodes = new ArrayList(); //统一参数的Code
        List reportParameterCodes = new ArrayList();  //所有参数的Code
        try {
            int reportTypeId = getReportTypeByRptid(Integer.parseInt(reportId));
            int parentId = getReportTypeChildNode(reportTypeId);         //获取根节点父节点
            List reportPubParameters = getReportPubParameterList();  //获取所有报表统一参数
            PubParameterDTO reportPubParameter = null;
            for (int i = 0; i < reportPubParameters.size(); i++) {
                reportPubParameter = (PubParameterDTO) reportPubParameters.get(i);
                if (reportPubParameter.getRpttype().intValue() == parentId) {
                    //将统一参数的CODE放入List中
                    reportPubParameterCodes.add(reportPubParameter.getParametername());
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        //获取报表参数的CODE放入List中
        reportParameterCodes = getParameterCodesByRptId(reportId);
        //从获取报表参数的CODE中去除统一参数的CODE
        if (reportParameterCodes != null  && reportParameterCodes.size() > 0) {
            // removeAll drops every occurrence, so a report-own parameter that shares a public
            // name is dropped as well.
            reportParameterCodes.removeAll(reportPubParameterCodes);
        }
        return reportParameterCodes;
    }



    /**
     * <li>功能描述：获取报表参数
     * @param reportId
     * @return list
     */
    private List getParameterCodesByRptId(String reportId) {
        // Returns every parameter name of the report, copies included, since there is no
        // ITEMFIELDNAME filter.
        List parameterCodes = new ArrayList();
        String sql = "SELECT PARAMETERNAME FROM T_RPTPARAMETER WHERE REPORTID = ?";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, reportId);
            rs = ps.executeQuery();
            while (rs.next()) {
                parameterCodes.add(rs.getString(1));
            }
        } catch (SQLException e) {
            e.printStackTrace();

        } finally {
            JdbcUtils.closeResultSet(rs);
            JdbcUtils.closeStatement(ps);
            super.releaseConnection(conn);
            try {
                if (null != rs) {
                    rs = null;
                }
                if (null != ps) {
                    ps = null;
                }
                if (null != conn) {
                    conn = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return parameterCodes;
    }


    /**
     * <li>功能描述：给报表添加参数
     * @param reportId
     * @param retType
     * @param dataSourceSetDTO
     */
    private void addParameter(String reportId, int retType, DataSourceSetDTO dataSourceSetDTO) {
        // Inserts a report-own parameter. ITEMFIELDNAME is not set, so it stays NULL, the value
        // getParameterByRptId and getRptParasCode look for. The parameter type is derived from the
        // control type text and overwrites what dealWithType left. A null control type throws
        // NullPointerException at equals.
        String sql = "";
        Object[] params = null;
        if (dataSourceSetDTO.getControlType().equals("2") || dataSourceSetDTO.getControlType().equals("3") || dataSourceSetDTO.getControlType().equals("6")) {
            dataSourceSetDTO.setParaType("5");
        } else if (dataSourceSetDTO.getControlType().equals("4")) {
            dataSourceSetDTO.setParaType("2");
        } else {
            dataSourceSetDTO.setParaType("6");
        }
        // type 1 leaves DATASOURE and DATASOURETYPE out. getUpdateConnection binds every value as
        // text, so a null becomes the text "null".
        if (retType == 1) {
            sql = "INSERT INTO t_Rptparameter (Parameterid,Reportid,Parametername,Paralabel,Controltype,Parametertype) VALUES (" +
                    "s_Rptparameter.Nextval,?,?,?,?,?)";
            params = new Object[]{reportId, dataSourceSetDTO.getCode(), dataSourceSetDTO.getName(), dataSourceSetDTO.getControlType(), dataSourceSetDTO.getParaType()};
        } else {
            sql = "INSERT INTO t_Rptparameter (Parameterid,Reportid,Parametername,Paralabel,Controltype,Parametertype,Datasoure,Datasouretype) VALUES (" +
                    "s_Rptparameter.Nextval,?,?,?,?,?,?,?)";
            params = new Object[]{reportId, dataSourceSetDTO.getCode(), dataSourceSetDTO.getName(), dataSourceSetDTO.getControlType(), dataSourceSetDTO.getParaType(), dataSourceSetDTO.getDateSource(), dataSourceSetDTO.getDateSourceType()};
        }
        getUpdateConnection(sql, params);
    }


    /**
     * <li>功能：截取type（选择的是文字描述变为-1）
     * @param dataSourceSetDTO
     * @return
     */
    private DataSourceSetDTO dealWithType(DataSourceSetDTO dataSourceSetDTO) {
        //去除选择的控件类型（id - text）中的-text
        if (dataSourceSetDTO.getControlType() != null && dataSourceSetDTO.getControlType().indexOf("-") > -1) {
            // Only the first character survives when a "-" is present, e.g. "4-Tree" becomes "4".
            // The same cut is applied to the data-source type and parameter type below.
            dataSourceSetDTO.setControlType(dataSourceSetDTO.getControlType().substring(0, 1));
        }
        //去除选择的获值方式（id - text text）中的 - text text
        if (dataSourceSetDTO.getDateSourceType() != null && dataSourceSetDTO.getDateSourceType().indexOf("-") > -1) {
            dataSourceSetDTO.setDateSourceType(dataSourceSetDTO.getDateSourceType().substring(0, 1));
        }
        //去除选择的参数类型（id - text text）中的 - text text
        if (dataSourceSetDTO.getParaType() != null && dataSourceSetDTO.getParaType().indexOf("-") > -1) {
            dataSourceSetDTO.setParaType(dataSourceSetDTO.getParaType().substring(0, 1));
        }

        //去除选择的获值参数（id - text text）中的 - text text
        if (dataSourceSetDTO.getDateSource() != null && dataSourceSetDTO.getDateSource().indexOf("-") > -1) {
            // The data source keeps everything before the first "-", e.g. "DS01-Sales" becomes
            // "DS01".
            dataSourceSetDTO.setDateSource(dataSourceSetDTO.getDateSource().substring(0, dataSourceSetDTO.getDateSource().indexOf("-")));
        }
        // The DTO passed in is changed in place and returned.
        return dataSourceSetDTO;
    }


    /**
     * <li>功能：按参数界面ID更新报表参数界面
     * @param paramUiId
     * @param dataSourceSetDTO
     * @param retType
     */
    private void updateParameterQueryById(Integer paramUiId, DataSourceSetDTO dataSourceSetDTO, int retType) {
        // Updates one interface row by RPTPARAMUIID, concatenated into the SQL, and only when its
        // ITEMFIELDNAME is NULL. type 1 changes just the control type. Other types also rewrite
        // control name, name, data-source type and data source.
        String sql = "";
        Object[] params = null;
        if (retType == 1) {
            sql = "UPDATE T_RPTPARAMINTERFACE T SET T.CONTROLTYPE=? WHERE T.RPTPARAMUIID=" + paramUiId + " AND ITEMFIELDNAME IS NULL";
            params = new Object[]{dataSourceSetDTO.getControlType()};
        } else {
            sql = "UPDATE T_RPTPARAMINTERFACE T SET T.CONTROLNAME=?,T.TOPARAMETERNAME=?,T.CONTROLTYPE=?,T.DATASOURETYPE=?,T.DATASOURE=? WHERE T.RPTPARAMUIID=" + paramUiId + " AND ITEMFIELDNAME IS NULL";
            params = new Object[]{dataSourceSetDTO.getName(), dataSourceSetDTO.getCode(), dataSourceSetDTO.getControlType(), dataSourceSetDTO.getDateSourceType(), dataSourceSetDTO.getDateSource()};
        }
        getUpdateConnection(sql, params);
    }


    /**
     * <li>功能：按参数界面ID删除报表参数界面
     * @param paramUiId
     */
    private void deleteParameterQueryById(Integer paramUiId) {
        // Deletes one interface row by its id, concatenated into the SQL. A null id gives
        // Rptparamuiid=null and deletes nothing.
        getUpdateConnection("DELETE FROM t_Rptparaminterface t WHERE t.Rptparamuiid=" + paramUiId);
    }


    /**
     * <li>功能：按报表ID和参数名称查询报表参数界面
     * @param reportId
     * @param retType
     * @param parameterName
     * @return
     */
    private LtRptParameterDTO getParameterQueryByRptId(String reportId, int retType, String parameterName) {
        // Returns a DTO that is never null; with no row every field stays unset. RPTPARAMUIID goes
        // into parameterid and CONTROLNAME into paralabel. Data-source fields are read only when
        // retType is not 1. Integer.decode on a NULL id or control type throws
        // NullPointerException, which the SQLException handler does not catch.
        LtRptParameterDTO ltRptParameterDTO = new LtRptParameterDTO();
        String sql = "SELECT t.Rptparamuiid,t.Toparametername,t.Controlname,t.Datasoure,t.Datasouretype,t.Controltype FROM t_Rptparaminterface t WHERE t.Reportid=? AND t.Toparametername=? AND t.ITEMFIELDNAME IS NULL";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, reportId);
            ps.setString(2, parameterName);
            rs = ps.executeQuery();
            while (rs.next()) {
                ltRptParameterDTO.setParameterid(Integer.decode(rs.getString(1)));
                ltRptParameterDTO.setParametername(rs.getString(2));
                ltRptParameterDTO.setParalabel(rs.getString(3));
                ltRptParameterDTO.setControltype(Integer.decode(rs.getString(6)));
                if (retType != 1) {
                    ltRptParameterDTO.setDateSource(rs.getString(4));
                    ltRptParameterDTO.setDateSourceType(Integer.decode(rs.getString(5)));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            JdbcUtils.closeResultSet(rs);
            JdbcUtils.closeStatement(ps);
            super.releaseConnection(conn);
            try {
                if (null != rs) {
                    rs = null;
                }
                if (null != ps) {
                    ps = null;
                }
                if (null != conn) {
                    conn = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ltRptParameterDTO;
    }


    /**
     * <li>功能：按参数ID更新报表参数
     * @param parameterId
     * @param retType
     * @param dataSourceSetDTO
     */
    private void updateParameter(String parameterId, int retType, DataSourceSetDTO dataSourceSetDTO) {
        // type 1 writes label, DEFAULTVALUE and control type. Other types write label, parameter
        // type, control type, data source and data-source type. The row is chosen by PARAMETERID,
        // bound as text.
        String sql = "";
        Object[] params = null;
        if (retType == 1) {
            sql = "UPDATE t_Rptparameter t SET t.Paralabel=?,t.Defaultvalue=?,t.Controltype=?  WHERE t.Parameterid=?";
            params = new Object[]{dataSourceSetDTO.getName(), dataSourceSetDTO.getValue(), dataSourceSetDTO.getControlType(), parameterId};
        } else {
            sql = "UPDATE t_Rptparameter t SET t.Paralabel=?,t.Parametertype=?,t.Controltype=?,t.Datasoure=?,t.Datasouretype=? WHERE t.Parameterid=?";
            params = new Object[]{dataSourceSetDTO.getName(), dataSourceSetDTO.getParaType(), dataSourceSetDTO.getControlType(), dataSourceSetDTO.getDateSource(), dataSourceSetDTO.getDateSourceType(), parameterId};
        }
        getUpdateConnection(sql, params);
    }

    /**
     * <li>功能：执行带参数的更新语句
     * @param sql
     * @param params
     */
    private void getUpdateConnection(String sql, Object[] params) {
        // Binds every element as text with String.valueOf, so a null element is stored as the four
        // letters "null". getDataSourceByRptIdAndParameter and findDataSourceTableInfo both treat
        // that text as no value. params must not be null.
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < params.length; i++) {
                ps.setString(i + 1, String.valueOf(params[i]));
            }
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (ps != null) ps.close();
                if (conn != null) conn.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            ps = null;
            conn = null;
        }
    }


    /**
     * <li>功能：执行更新语句
     * @param sql
     */
    private void getUpdateConnection(String sql) {
        // Runs a statement that carries its values in its text. A SQLException is printed, and the
        // connection is handed back through releaseConnection.
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(sql);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            JdbcUtils.closeStatement(ps);
            super.releaseConnection(conn);
            try {
                if (null != ps) {
                    ps = null;
                }
                if (null != conn) {
                    conn = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    
    
    /**
     * <li>按参数名称和报表ID查询报表参数对象接口
     * @param reportId
     * @param retType
     * @param parameterName
     * @return
     */
    private ParametersDTO getParameterByRptId(String reportId, int retType, String parameterName) {
        // Finds the report-own parameter (ITEMFIELDNAME NULL) with this exact name. With several
        // rows the last one wins; with none, an empty DTO with a null parameter id comes back.
        // CONTROLTYPE goes into controlName. For type 1, DEFAULTVALUE becomes the value source;
        // otherwise the data source and data-source type are read.
        ParametersDTO parametersDTO = new ParametersDTO();
        String sql = "SELECT t.Parameterid,t.Parametername,t.Paralabel,t.Defaultvalue,t.Controltype,t.Parametertype,t.Datasoure,t.Datasouretype FROM t_Rptparameter t WHERE t.Reportid=? AND t.Parametername=? AND ITEMFIELDNAME IS NULL";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, reportId);
            ps.setString(2, parameterName);
            rs = ps.executeQuery();
            while (rs.next()) {
                parametersDTO = new ParametersDTO();
                parametersDTO.setParameterID(rs.getString(1));
                parametersDTO.setParameterName(rs.getString(2));
                parametersDTO.setParalabel(rs.getString(3));
                parametersDTO.setControlName(rs.getString(5));
                if (retType == 1) {
                    parametersDTO.setGetValueSource(rs.getString(4));
                } else {
                    parametersDTO.setDatasource(rs.getString(7));
                    // A stored data-source type like "3-Items" is cut to its first character
                    // before decoding. A NULL type throws NullPointerException here, which escapes
                    // the SQLException handler.
                    if (rs.getString(8).indexOf("-") > -1) {
                        parametersDTO.setGetValueType(Integer.decode(rs.getString(8).substring(0, 1)));
                    } else {
                        parametersDTO.setGetValueType(Integer.decode(rs.getString(8)));
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            JdbcUtils.closeResultSet(rs);
            JdbcUtils.closeStatement(ps);
            super.releaseConnection(conn);
            try {
                if (null != rs) {
                    rs = null;
                }
                if (null != ps) {
                    ps = null;
                }
                if (null != conn) {
                    conn = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return parametersDTO;
    }


    /**
     * <li>功能：通过数据源ID查询报表id
     * @param dataSourceId  数据源主表id
     * @return List
     */
    private List getReportIdByDateSourceId(int dataSourceId) {
        // Report ids come back as strings, and setRptParameterAndQueryParameter casts each entry
        // to String.
        List reportIds = new ArrayList();
        String sql = "SELECT t.reportid FROM T_LTRPTDSRL t WHERE t.datasourceid=" + dataSourceId;
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            while (rs.next()) {
                reportIds.add(rs.getString(1));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != rs) {
                    rs = null;
                }
                if (null != ps) {
                    ps = null;
                }
                if (null != conn) {
                    conn = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return reportIds;
    }

    /**
     * <li>功能：检测报表是否有数据源
     * @param rptId     报表id
     * @param datasourceId  数据源设置id
     * @return boolean
     */
    public boolean checkReportIsHaveDataSource(int rptId, int datasourceId) {
        // True when at least one link row ties this report to this data source. Both ids are
        // concatenated into the SQL.
        String sql = "SELECT a.Id FROM T_LTRPTDSRL a WHERE a.DATASOURCEID=" + datasourceId + " AND a.REPORTID=" + rptId;
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        boolean isExist = false;

        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            while (rs.next()) {
                isExist = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != rs) {
                    rs = null;
                }
                if (null != ps) {
                    ps = null;
                }
                if (null != conn) {
                    conn = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isExist;
    }


    /**
     * <li>通用数据数据用的：通过sql查询出（报表类型和报表的所有值）或者（参数或者域的所有值），为一对多关系列下的哟多
     * @param sql
     * @param type
     * @return
     */
    public Map getDataSourceCodeAndNameBySQL(String sql, int type) {
        // Runs the caller's SQL and shapes the rows by type. For 7 or 10 the first column maps to
        // the second in first-seen order; a repeated key keeps its position but takes the later
        // value. For 9 the keys are "items0", "items1" and so on. Any other type still runs the
        // query but returns an empty map.
        Map map = new LinkedHashMap();
        int i = 0;
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            if (7 == type || type == 10) {//报表类型和参数
                while (rs.next()) {
                    map.put(rs.getString(1), rs.getString(2));
                }
            } else if (9 == type) {//全部域值
                while (rs.next()) {
                    map.put("items" + i, rs.getString(1));
                    i++;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            JdbcUtils.closeResultSet(rs);
            JdbcUtils.closeStatement(ps);
            super.releaseConnection(conn);
            try {
                if (null != rs) {
                    rs = null;
                }
                if (null != ps) {
                    ps = null;
                }
                if (null != conn) {
                    conn = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * <li>测试sql是否正确
     * @param strSQL 传入的sql语句
     * @return 返回空则正确
     */
    public String checkInputSQLIsCorrect(String strSQL) {
        // Returns "" when the statement prepares and executes through executeQuery, and the
        // SQLException message otherwise. The statement is actually run, not only parsed.
        String errorMessage = "";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(strSQL);
            rs = ps.executeQuery();
        } catch (SQLException e) {
            errorMessage = e.getMessage();
        } finally {
            try {
                if (null != rs) {
                    rs = null;
                }
                if (null != ps) {
                    ps = null;
                }
                if (null != conn) {
                    conn = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return errorMessage;
    }

    /**
     * <li>功能：获取所有类型为引擎下的报表类型，不加入应用 
     * @param rootId 根节点id，-1为全部
     * @return List
     */
    public List getAllReportTypesByEngine(int rootId) {
        // Loads every engine-1 type and turns a NULL SUPERID into 0 so roots can be recognised. It
        // then shapes the list: -1 links each type to its parent through findRptTypeSuperId, and
        // any other value keeps only the types under that root. A NULL CREATER or MENUID makes
        // Integer.decode throw NullPointerException.
        String sql = "SELECT t.REPORTTYPEID,t.REPORTTYPENAME,t.SUPERID,t.CREATER,t.MENUID FROM T_RPTTYPE t WHERE t.ENGINE=1";
        List list = new ArrayList();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            while (rs.next()) {
                LtReportTypeDTO ltReportTypeDTO = new LtReportTypeDTO();
                ltReportTypeDTO.setReporttypeid(Integer.decode(rs.getString(1)));
                ltReportTypeDTO.setReporttypename(rs.getString(2));
                if (null == rs.getString(3)) {
                    ltReportTypeDTO.setSuperid(new Integer(0));
                } else {
                    ltReportTypeDTO.setSuperid(Integer.decode(rs.getString(3)));
                }
                ltReportTypeDTO.setCreater(Integer.decode(rs.getString(4)));
                ltReportTypeDTO.setMenuid(Integer.decode(rs.getString(5)));
                list.add(ltReportTypeDTO);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != rs) {
                    rs = null;
                }
                if (null != ps) {
                    ps = null;
                }
                if (null != conn) {
                    conn = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (rootId == -1) {
            return findRptTypeSuperId(list);
        } else {
            return findRptTypeSuperIdByTypeId(list,rootId);
		}
    }

	/**
	 * Same shape as the one-argument overload, but it reads RPT_T_TYPE with engine concatenated
	 * into the filter. The same -1 convention picks between the two list shapers.
	 */
	public List getAllReportTypesByEngine(int typeid,int engine) {
		String sql = "SELECT t.REPORTTYPEID,t.REPORTTYPENAME,t.SUPERID,t.CREATER,t.MENUID FROM RPT_T_TYPE t WHERE t.ENGINE="+engine;
		List typeList = new ArrayList();
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			conn = super.getConnection();
			pstm = conn.prepareStatement(sql);
			rs = pstm.executeQuery();
			while (rs.next()) {
				LtReportTypeDTO type = new LtReportTypeDTO();
				type.setReporttypeid(Integer.decode(rs.getString(1)));
				type.setReporttypename(rs.getString(2));
				if (rs.getString(3) == null) {
					type.setSuperid(new Integer(0));
				} else {
					type.setSuperid(Integer.decode(rs.getString(3)));
				}
				type.setCreater(Integer.decode(rs.getString(4)));
				type.setMenuid(Integer.decode(rs.getString(5)));
				typeList.add(type);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (pstm != null) {
				pstm = null;
			}
			if (rs != null) {
				rs = null;
			}
		}
		if(typeid==-1){
			typeList = this.findRptTypeSuperId(typeList);
		}else{
			typeList = this.findRptTypeSuperIdByTypeId(typeList,typeid);
		}
		return typeList;
	}

	/**
	 * <li>功能：获取指定根节点下的报表类型
	 * @param list
	 * @param rootId 根节点id
	 * @return
	 */
	private List findRptTypeSuperIdByTypeId(List list, int rootId) {
		// Keeps the root itself, recognised by SUPERID 0 and an id equal to rootId, plus every
		// type whose climb through getReportTypeChildNode ends at rootId. Every other entry costs
		// one climb, and a failed climb is printed and leaves that type out.
		List reportSuperTypeList = new ArrayList();
		LtReportTypeDTO ltReportTypeDTO = null;
		for(int i=0;i<list.size();i++){
			ltReportTypeDTO = (LtReportTypeDTO)list.get(i);
			int reportTypeId = ltReportTypeDTO.getReporttypeid();
			if(ltReportTypeDTO.getSuperid().intValue() == 0 && reportTypeId == rootId){
				reportSuperTypeList.add(ltReportTypeDTO);
			}else{
				try {
					if(getReportTypeChildNode(reportTypeId) == rootId){
						reportSuperTypeList.add(ltReportTypeDTO);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			
		}
		return reportSuperTypeList;
	}


	/**
     * <li>功能：为报表类型设置父类型
     * @param list
     * @return
     */
    private List findRptTypeSuperId(List list) {
        // Sets each type's parenttype to the list entry whose id equals its SUPERID, and returns
        // the roots plus the linked types in input order. A type whose parent is not in the list
        // is dropped. Types are compared pairwise, so the cost grows with the square of the list
        // size.
        int rptTypeId = 0;

        LtReportTypeDTO ltReportTypeDTOA = null;
        LtReportTypeDTO ltReportTypeDTOB = null;
        List reportSuperTypeList = new ArrayList();
        //获取报表类型的parenttype用于树的父子关系
        for (int i = 0; i < list.size(); i++) {
            ltReportTypeDTOA = (LtReportTypeDTO) list.get(i);
            rptTypeId = ltReportTypeDTOA.getReporttypeid();
            if (ltReportTypeDTOA.getSuperid().intValue() != 0) {
                for (int j = 0; j < list.size(); j++) {
                    ltReportTypeDTOB = (LtReportTypeDTO) list.get(j);
                    int rptTypeIdB = ltReportTypeDTOB.getReporttypeid();
                    if (rptTypeIdB != rptTypeId) {
                        if (ltReportTypeDTOA.getSuperid().intValue() == rptTypeIdB) {
                            ltReportTypeDTOA.setParenttype(ltReportTypeDTOB);
                            reportSuperTypeList.add(ltReportTypeDTOA);
                            break;
                        }
                    }
                }
            } else {
                reportSuperTypeList.add(ltReportTypeDTOA);
            }
        }
        return reportSuperTypeList;
    }

    /**
     * <li>功能：通过报表类型id获取数据源列表
     * @param rptTrpeId 报表类型id
     * @return datasourceList
     */
    public List getDateSourceListByRptTypeId(int rptTrpeId) {
        // Returns the T_LTRPTDS rows whose SUPERID equals this type id directly. Unlike
        // getDataSourceDTOByRptType it does not include descendant types, and it does not read
        // ISACCTDS.
        List list = new ArrayList();
        DataSourceDTO dataSourceDTO = null;
        String sql = "SELECT t.DATASOURCEID,t.SUPERID,t.TABLECODE,t.ELEMENTCODE,t.CODE,t.NAME,t.NODETYPE,t.LEVELNO,t.ISLEAF,t.DATASOURCETYPE,t.MENUID,t.REMARK FROM T_LTRPTDS t WHERE t.SUPERID =" + rptTrpeId;
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();

            while (rs.next()) {
                dataSourceDTO = new DataSourceDTO();
                dataSourceDTO.setDatasourceid(rs.getInt(1));
                dataSourceDTO.setSuperid(rs.getInt(2));
                dataSourceDTO.setTablecode(rs.getString(3));
                dataSourceDTO.setElementcode(rs.getString(4));
                dataSourceDTO.setCode(rs.getString(5));
                dataSourceDTO.setName(rs.getString(6));
                dataSourceDTO.setNodetype(rs.getInt(7));
                dataSourceDTO.setLevelno(rs.getInt(8));
                dataSourceDTO.setIsleaf(rs.getInt(9));
                dataSourceDTO.setDatasourcetype(rs.getInt(10));
                dataSourceDTO.setMenuid(rs.getInt(11));
                dataSourceDTO.setRemark(rs.getString(12));
                list.add(dataSourceDTO);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != rs) {
                    rs = null;
                }
                if (null != ps) {
                    ps = null;
                }
                if (null != conn) {
                    conn = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * <li>功能：通过报表类型名称获取报表类型id
     * @param rptTrpeName 报表类型名称
     * @return reportTypeID
     */
    public int getRptTypeIdByName(String rptTrpeName) {
        // Returns -1 when no engine-1 type has this exact name, and the last id read when several
        // do.
        String sql = "SELECT t.REPORTTYPEID FROM T_RPTTYPE t WHERE t.ENGINE=1 AND t.REPORTTYPENAME=?";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int reportTypeID = -1;
        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, rptTrpeName);
            rs = ps.executeQuery();
            while (rs.next()) {
                reportTypeID = rs.getInt(1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != rs) {
                    rs = null;
                }
                if (null != ps) {
                    ps = null;
                }
                if (null != conn) {
                    conn = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return reportTypeID;
    }


    /**
     * <li>功能：从t_rptparaminterface表中检测是否是科目
     * @param rptId 报表id
     * @param paraCode 报表参数code
     * @return
     */
    public boolean checkParameterInterViewByRptIdAndParaCode(int rptId, String paraCode) {
        // True only when the first row's RETURNFIELDNAME equals "acctsystypePara" exactly. NULL,
        // no row or a SQL error give false.
        boolean flag = false;
        String sql = "SELECT t.RETURNFIELDNAME FROM T_RPTPARAMINTERFACE t WHERE t.REPORTID = ? AND t.TOPARAMETERNAME=?";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, rptId);
            ps.setString(2, paraCode);
            rs = ps.executeQuery();
            //只判断第一条记录
            if (rs.next()) {
                if (null != rs.getString(1)) {
                    flag = rs.getString(1).equals("acctsystypePara");
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != rs) {
                    rs = null;
                }
                if (null != ps) {
                    ps = null;
                }
                if (null != conn) {
                    conn = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return flag;
    }

    /**
     * <li>功能：通过code获取对应表的内部id
     * @param type int 3为传入code转id，其他为按编码或名称匹配
     * @param tableCode String 对应的表的实体类名称
     * @param codes String 多个则以逗号隔开
     * @param orderType 0为返回id，其他为返回code
     * @param matchType code为按编码匹配，其他为按名称匹配
     * @param acctSysTypeId String 收支账户对应的科目体系类型id，可以为空
     * @return String
     * @throws AppException
     */
    public String getElementIdByCode(int type, String tableCode, String codes, int orderType, String matchType, String acctSysTypeId) throws AppException {
    	// Resolves comma-separated codes for a dictionary table. With type 3 each code becomes one
    	// id: account codes go through findAccIdByCode when acctSysTypeId is set, and others
    	// through the dictionary. Otherwise each code becomes a LIKE condition on the code or name
    	// column (ACCTCODE or ACCTNAME for ACCOUNT), and every match adds its id (orderType 0) or
    	// its code. The result is comma-joined.
    	IDictionary dictionary = (IDictionary) DBUtil.getBeanByName("fasp.dic.dictionaryService");
        String[] codeArr = codes.split(",");
        String sql = "";
        String ids = "";
        int iD = 0;
        if (type == 3) {//code转换成id
            for (int i = 0; i < codeArr.length; i++) {
            	if(null!=acctSysTypeId && !"".equals(acctSysTypeId) && "ACCOUNT".equalsIgnoreCase(tableCode)){
            		// findAccIdByCode returns 0 for an unknown code, so that code appears as "0"
            		// in the result.
            		iD = findAccIdByCode(codeArr[i], acctSysTypeId);
            	}else{
            		iD = dictionary.getIDByCode(tableCode, codeArr[i]);
            	}
                ids += String.valueOf(iD) + ",";
            }
        } else {//按编码或名称匹配
            for (int i = 0; i < codeArr.length; i++) {
                sql = "";
                List elementCodes = null;
                Map map = null;
                // Single quotes are doubled before the code enters a literal, e.g. O'B gives "
                // CODE like '%O''B%'".
                String codeLiteral = codeArr[i].replace("'", "''");
                if("code".equals(matchType)){
                	if(tableCode.equalsIgnoreCase("ACCOUNT")){
                    	sql = " ACCTCODE like '%"+codeLiteral+"%'";
                	}else{
                		sql = " CODE like '%"+codeLiteral+"%'";
                	}
                }else{
                	if(tableCode.equalsIgnoreCase("ACCOUNT")){
                    	sql = " ACCTNAME like '%"+codeLiteral+"%'";
                	}else{
                		sql = " NAME like '%"+codeLiteral+"%'";
                	}
                }
                if(null!=acctSysTypeId && !"".equals(acctSysTypeId) && "ACCOUNT".equalsIgnoreCase(tableCode)){
                	// findAccIdOrCode already ends each value with a comma, the same separator
                	// pattern as the dictionary branch.
                	ids += findAccIdOrCode(orderType, sql, acctSysTypeId);
                }else{
	                elementCodes = dictionary.findElementCodeByElement(tableCode, sql);
	                for (int j = 0; j < elementCodes.size(); j++) {
	                    map = (Map) elementCodes.get(j);
	                    if (0 == orderType) {
	                    	if(tableCode.equalsIgnoreCase("ACCOUNT")){
	                            // Dictionary rows are read by lower-case keys: acctid or acctcode
	                            // for ACCOUNT, itemid or code otherwise.
	                            ids += map.get("acctid").toString() + ",";
	                    	}else{
	                            ids += map.get("itemid").toString() + ",";
	                    	}
	                    } else {
	                    	if(tableCode.equalsIgnoreCase("ACCOUNT")){
	                            ids += map.get("acctcode").toString() + ",";
	                    	}else{
	                            ids += map.get("code").toString() + ",";
	                    	}
	                    }
	                }
                }
            }
        }
        // One trailing comma is trimmed, e.g. "5,7," becomes "5,7". No matches leave "".
        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }
    
    /**
     * <li>功能:通过科目代码和科目系统类型查询科目ID
     * @param accCode 科目代码
     * @param sysTypeId 科目系统类型代码
     * @return
     */
    public int findAccIdByCode(String accCode, String sysTypeId){
    	// Returns the first matching account id, or 0 when none exists. sysTypeId must be numeric
    	// text; otherwise Integer.parseInt throws NumberFormatException, which is not caught.
    	String sql = "SELECT T.ACCTID FROM T_FMACCOUNT T WHERE T.ACCTCODE = ? AND T.ACCTSYSTYPEID = ?";
    	int acctId = 0;
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        conn = super.getConnection();
        try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, accCode);
			ps.setInt(2, Integer.parseInt(sysTypeId));
			rs = ps.executeQuery();
			//只取第一条记录
			if(rs.next()){
				acctId = rs.getInt(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(ps);
			super.releaseConnection(conn);
			try {
				if (null != rs) {
					rs = null;
				}
				if (null != ps) {
					ps = null;
				}
				if (null != conn) {
					conn = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    	return acctId;
    }


    /**
     * 根据账户类型主键查出该账户系统下所有符合条件的账户
     * @param type 0 代表查询账户ACCTID ;否则查询ACCTCODE
     */
	public String findAccIdOrCode(int type,String acc,String accType) {
		// acc is appended after "T." as a column condition, e.g. " ACCTCODE like '%01%'" from
		// getElementIdByCode. Each id (type 0) or code is followed by a comma, so two matches give
		// "11,12,".
		String sql = "SELECT T.ACCTID,T.ACCTCODE FROM T_FMACCOUNT T WHERE T.ACCTSYSTYPEID = ? AND T." +acc;
		String accId = "";
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = super.getConnection();
		try {
			ps = conn.prepareStatement(sql);
			ps.setInt(1, Integer.parseInt(accType));
			rs = ps.executeQuery();
			while (rs.next()) {
				if (0 == type) {
					accId += rs.getString(1) + ",";// 账户ID
				} else {
					accId += rs.getString(2) + ",";// 账户CODE
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(ps);
			super.releaseConnection(conn);
			if (null != conn) {
				conn = null;
			}
			if (null != ps) {
				ps = null;
			}
			if (null != rs) {
				rs = null;
			}
		}
		return accId;
	}
	/** 判断是否存在相同的数据查询接口输出字段
     * <p>方法名称: checkRptParasIsExistQuery</p>
     * @param rptId
     * @param name
     */
	public boolean checkRptParasIsExistQuery(int rptId,String name){
		// Matches the name regardless of case by upper-casing both sides in SQL. Returns true on
		// the first row, and false when there is none or on error.
		String sql = "SELECT t.RPTPARAMUIID FROM T_RPTPARAMINTERFACE t WHERE t.REPORTID=? AND upper(t.TOPARAMETERNAME)= upper(?)";
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = super.getConnection();
		try {
			ps = conn.prepareStatement(sql);
			ps.setInt(1, rptId);
			ps.setString(2, name);
			rs = ps.executeQuery();
			if(rs.next()){
				return true;
			}else{
				return false;
			}
		}catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (null != conn) {
				conn = null;
			}
			if (null != ps) {
				ps = null;
			}
			if (null != rs) {
				rs = null;
			}
		}
	}

	/** 根据报表ID 获取数据源ID
     * <p>方法名称: getDataSourceIdByRptId</p>
     * @param rptId
     */
	public int getDataSourceIdByRptId(int rptId){
		// Returns the first linked data-source id, or 0 when the report has none.
		// checkRptdataSourceByRptId reads 0 as no data source.
		String sql = "SELECT t.DATASOURCEID FROM T_LTRPTDSRL t WHERE t.REPORTID=?";
		int dataSourceId = 0;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = super.getConnection();
		try {
			ps = conn.prepareStatement(sql);
			ps.setInt(1, rptId);
			rs = ps.executeQuery();
			if(rs.next()){
				dataSourceId = rs.getInt(1);
			}
		}catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (null != conn) {
				conn = null;
			}
			if (null != ps) {
				ps = null;
			}
			if (null != rs) {
				rs = null;
			}
		}
		return dataSourceId;
	}
	/** 根据查询参数名、报表ID获取 数据来源（datasource 直接写的字符串那种）
     * <p>方法名称: getDataSourceByRptIdAndParameter</p>
     * @param rptId
     * @param parameter
     * @param type 0 返回参数标签；否则返回数据来源
     */
	public String getDataSourceByRptIdAndParameter(int rptId,String parameter,int type){
		// The name is upper-cased in Java and the column in SQL, so the match ignores case. Type 0
		// returns PARALABEL. Any other type returns DATASOURE unless it holds the text "null",
		// which getUpdateConnection stores for null values. A SQL NULL passes that test and is
		// returned as null.
		String sql = "SELECT t.DATASOURE,t.PARALABEL FROM T_RPTPARAMETER t WHERE t.REPORTID=? AND upper(t.PARAMETERNAME)=?";
		String datasource = "";
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = super.getConnection();
		try {
			ps = conn.prepareStatement(sql);
			ps.setInt(1, rptId);
			ps.setString(2, parameter.toUpperCase());
			rs = ps.executeQuery();
			if(rs.next()){
				if(0==type){
					datasource = rs.getString(2);
				}else{
					if(!"null".equalsIgnoreCase(rs.getString(1))){
						datasource = rs.getString(1);
					}
				}
			}
		}catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (null != rs) {
				rs = null;
			}
			if (null != ps) {
				ps = null;
			}
			if (null != conn) {
				conn = null;
			}
		}
		return datasource;
	}


    /**
     * <p>方法名称: findQueryGroupProByUserIdAndRptId</p>
     * <p>描述: 查询方案群组 </p>
     * @param filter 附加的查询条件
     * @param groupId 大于0时作为第二个查询参数
     * @param reportId 报表ID
     * @throws AppException
     */
	public List findQueryGroupProByUserIdAndRptId(String filter,int groupId,int reportId)  throws AppException{
		// Builds schemes from T_LTRPTQUERYGROUPPRO, which holds one row per scheme column. Rows
		// are grouped by PRONAME in ORDERNO order: the first row of a name creates the scheme DTO,
		// and every row with a non-empty COLUMNCODE adds a column detail. When groupId is above 0
		// it is bound as the second placeholder, so filter must then contain exactly one "?", e.g.
		// " and PROID=?".
		List list = new ArrayList();
        Map m = new HashMap();
		String sql = "SELECT t.PROID,t.PRONAME,t.REPORTID,t.USERID,t.COLUMNCODE,t.ORDERNO, t.ISVISIBLE , t.SHOWLEVEL, t.ACCTSYSTYPE, t.HSAGENCY  FROM T_LTRPTQUERYGROUPPRO t WHERE t.REPORTID =? "+filter+" ORDER BY ORDERNO";
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = getConnection();
		try {
			ps = conn.prepareStatement(sql);
            ps.setInt(1, reportId);
            if(groupId>0){
                ps.setInt(2,groupId);
            }
			rs = ps.executeQuery();
			while(rs.next()){
               ReportQueryGroupProDetailDTO dt = new ReportQueryGroupProDetailDTO();
				// The grouping key is the name, so rows with different PROIDs but the same PRONAME
				// merge into the first DTO seen.
				if(m.get(rs.getString(2)) == null){
					ReportQueryGroupProDTO dto = new ReportQueryGroupProDTO();
					dto.setProId(rs.getInt(1));
					dto.setProName(rs.getString(2));
					dto.setReportId(rs.getInt(3));
					dto.setUserId(rs.getInt(4));
                    dto.setAcctsystype(rs.getInt(9));
                    dto.setHsagency(rs.getInt(10));
					if((rs.getString(5) != null) && (!rs.getString(5).equals(""))){ //处理默认方案
                        dt.setColumnCode(rs.getString(5));
                        dt.setOrderNo(rs.getInt(6));
                        dt.setIsVisible(rs.getInt(7));
                        dt.setShowLevel(rs.getString(8));
                        dto.getColumnList().add(dt);
					}
                    m.put(rs.getString(2),dto);
					list.add(dto);
				}else{
					if((rs.getString(5) != null )&& (!rs.getString(5).equals(""))){
						ReportQueryGroupProDTO dto = (ReportQueryGroupProDTO) m.get(rs.getString(2));
                        dt.setColumnCode(rs.getString(5));
                        dt.setOrderNo(rs.getInt(6));
                        dt.setIsVisible(rs.getInt(7));
                        dt.setShowLevel(rs.getString(8));
						dto.getColumnList().add(dt);
					}
				}

			}
		}catch (SQLException e) {
			throw new AppException(e.getMessage());
		} finally {
			if (null != rs) {
				rs = null;
			}
			if (null != ps) {
				ps = null;
			}
			if (null != conn) {
				conn = null;
			}
		}
		return list;
	}

	/**
     * <p>方法名称: saveReportQueryGroupPro</p>
     * <p>描述: 保存数据方案</p>
     * @param dto
     * @throws AppException
     */
	public int saveReportQueryGroupPro(ReportQueryGroupProDTO dto) throws AppException{
		// A new scheme (proId below 1) takes the next S_LTRPTQUERYGROUPPRO value. An existing
		// scheme has all its rows deleted and is re-inserted under the same id. Each column detail
		// becomes one row carrying the scheme fields. The PROID used is returned.
		int maxId = 0;
		String sql = "INSERT INTO T_LTRPTQUERYGROUPPRO (PROID,REPORTID,PRONAME,USERID, COLUMNCODE, ORDERNO, ISVISIBLE, SHOWLEVEL, ACCTSYSTYPE, HSAGENCY) VALUES(?,?,?,?,?,?,?,?,?,?)";
		PreparedStatement ps = null;
		Connection conn = getConnection();
		try{
			if(dto.getProId() < 1){
				ps = conn.prepareStatement("SELECT S_LTRPTQUERYGROUPPRO.Nextval FROM dual");
				ResultSet rs = ps.executeQuery();
				if (rs.next()) {
					maxId = rs.getInt(1);
				}
			}else{
				// The delete runs through deleteReportQueryGroupPro on its own connection, before
				// the inserts on this one.
				this.deleteReportQueryGroupPro(" and PROID="+dto.getProId());
				maxId = dto.getProId();
			}
			JdbcUtils.closeStatement(ps);
			ps = conn.prepareStatement(sql);
			if(dto.getColumnList().size() > 0){
                ReportQueryGroupProDetailDTO dt = null;
				for(int i=0; i<dto.getColumnList().size();i++){
					ps.setInt(1, maxId);
					ps.setInt(2, dto.getReportId());
					ps.setString(3,dto.getProName());
					ps.setInt(4, dto.getUserId());
                    dt = (ReportQueryGroupProDetailDTO) dto.getColumnList().get(i);
                    ps.setString(5, dt.getColumnCode());
                    ps.setInt(6, dt.getOrderNo());
                    ps.setInt(7,dt.getIsVisible());
                    ps.setString(8,dt.getShowLevel());
					ps.setInt(9,dto.getAcctsystype());
					ps.setInt(10,dto.getHsagency());
					ps.executeUpdate();
				}
			}else{ //没有字段时保存一条空字段的方案记录
                // An empty column list still stores one row, with COLUMNCODE "", ORDERNO 1,
                // ISVISIBLE 0 and SHOWLEVEL "0", so the scheme exists.
                // findQueryGroupProByUserIdAndRptId skips that empty code and shows the scheme
                // with no columns.
                ps.setInt(1, maxId);
                ps.setInt(2, dto.getReportId());
                ps.setString(3,dto.getProName());
                ps.setInt(4, dto.getUserId());
                ps.setString(5, "");
                ps.setInt(6, 1);
                ps.setInt(7,0);
                ps.setString(8,"0");
				ps.setInt(9,dto.getAcctsystype());
				ps.setInt(10,dto.getHsagency());
                ps.executeUpdate();
			}

		}catch(SQLException e){
			throw new AppException(e.getMessage());
		}finally{
			JdbcUtils.closeStatement(ps);
			releaseConnection(conn);
			if (null != ps) {
				ps = null;
			}
			if (null != conn) {
				conn = null;
			}
		}
		return maxId;
	}

	/**
     * <p>方法名称: checkDupReportQueryGroupPro</p>
     * <p>描述: 验证重复方案</p>
     * @param filter
     * @param qgp
     * @throws AppException
     */
	public boolean checkDupReportQueryGroupPro(String filter,ReportQueryGroupProDTO qgp) throws AppException{
		// True when another row of the same report has this PRONAME under the extra filter. For a
		// saved scheme (proId above 0) its own rows are excluded through PROID <> ?. filter sits
		// before that clause and must carry no placeholders.
		String sql = "SELECT t.PROID,t.PRONAME,t.REPORTID,t.USERID,t.COLUMNCODE  FROM T_LTRPTQUERYGROUPPRO t WHERE t.PRONAME=? and t.REPORTID =? "+filter;
		if(qgp.getProId() > 0){
			sql += " and t.PROID <>?";
		}
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = getConnection();
		try {
			ps = conn.prepareStatement(sql);
            ps.setString(1,qgp.getProName());
            ps.setInt(2,qgp.getReportId());
			if(qgp.getProId() > 0 ){
                ps.setInt(3, qgp.getProId());
            }
            rs = ps.executeQuery();
			if(rs.next()){
				return true;
			}else{
				return false;
			}
		}catch (SQLException e) {
			throw new AppException(e.getMessage());
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(ps);
			releaseConnection(conn);
			if (null != rs) {
				rs = null;
			}
			if (null != ps) {
				ps = null;
			}
			if (null != conn) {
				conn = null;
			}
		}
	}

	/**
     * <p>方法名称: deleteReportQueryGroupPro</p>
     * <p>描述: 根据条件删除数据方案数据 filter 必须为 "and" +字段名"="+变量  如 可为 and PROID=.... ;and REPORTID=... and PROID=..; and USERID=..</p>
     * @param filter
     * @throws AppException
     */
	public void deleteReportQueryGroupPro(String filter)  throws AppException{
		// filter is appended after WHERE 1 = 1, so an empty filter deletes every scheme row of
		// every report. SQL errors become AppException with the driver message.
		String sql = "DELETE FROM T_LTRPTQUERYGROUPPRO WHERE 1 = 1 "+filter;
		PreparedStatement ps = null;
		Connection conn = super.getConnection();
		try {
			ps = conn.prepareStatement(sql);
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new AppException(e.getMessage());
		} finally {
			JdbcUtils.closeStatement(ps);
			super.releaseConnection(conn);
			if (null != conn) {
				conn = null;
			}
			if (null != ps) {
				ps = null;
			}
		}

	}
	/** 删除数据查询接口参数
     * <p>方法名称: deleteRptQueryPara</p>
     * @param rptId
     * @param paraName
     */
	public void deleteRptQueryPara(int rptId,String paraName){
		// Deletes the report's interface rows with exactly this TOPARAMETERNAME, whatever their
		// ITEMFIELDNAME.
		String sql = "DELETE FROM T_RPTPARAMINTERFACE t WHERE t.REPORTID=? and t.TOPARAMETERNAME=?";
		PreparedStatement ps = null;
		Connection conn = super.getConnection();
		try {
			ps = conn.prepareStatement(sql);
			ps.setInt(1, rptId);
			ps.setString(2,paraName);
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JdbcUtils.closeStatement(ps);
			super.releaseConnection(conn);
			if (null != ps) {
				ps = null;
			}
			if (null != conn) {
				conn = null;
			}
		}
	}
	
    /** 根据查询字段 获取查询条件表中符合条件的报表
     * <p>方法名称: getRptIdByPubQuery</p>
     * @param parameter
     */
	private List getRptIdByPubQuery(String parameter){
		// Lists, as Integer ids, the reports under the stored type of the public parameter whose
		// interface rows carry this name with ITEMFIELDNAME '1'. updateRptQueryParas consumes the
		// result.
		List rptList = new ArrayList();
		PubParameterDTO dto = null;
		try {
			dto = this.getPubParameterById(parameter);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// An unknown name leaves the empty DTO's rpttype null, and passing it to the int parameter
		// below throws NullPointerException.
		Integer typeId = dto.getRpttype();
		List rptIdList = this.findReportByOldRptTypeId(typeId);
		boolean flag = false;
		for(int i=0;i<rptIdList.size();i++){
			Integer rptId = Integer.decode(rptIdList.get(i).toString());
			flag = this.checkParameterNameIsExist(rptId, parameter, 0);
			if(flag){
				rptList.add(rptId);
			}
		}
		return rptList;
	}


	/** 根据公共条件字段ID获取对应的 报表名称
     * <p>方法名称: getRptNameByTypeAndPatameters</p>
     * @param parameter
     */
	public List getRptNameByTypeAndPatameters(String parameter){
		// Uses the same report selection as getRptIdByPubQuery and as checkPubNameFromPrameter
		// with 0, but returns each report's REPORTSPEC, with one lookup per matching report.
		List rptList = new ArrayList();
		PubParameterDTO dto = null;
		try {
			dto = this.getPubParameterById(parameter);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		Integer typeId = dto.getRpttype();
		List rptIdList = this.findReportByOldRptTypeId(typeId);
		boolean flag = false;
		for(int i=0;i<rptIdList.size();i++){
			Integer rptId = Integer.decode(rptIdList.get(i).toString());
			flag = this.checkParameterNameIsExist(rptId, parameter, 0);
			if(flag){
				String rptName = this.getRptNameById(rptId);
				rptList.add(rptName);
			}
		}
		return rptList;
	}
	
	/** 根据报表Id获取报表名称
     * <p>方法名称: getRptNameById</p>
     * @param rptId
     */
	private String getRptNameById(Integer rptId){
		// Returns the REPORTSPEC of the first matching row, or "" when none exists or the query
		// fails.
		String sql = "SELECT t.REPORTSPEC FROM T_RPTMANAGER t WHERE t.REPORTID=?";
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = this.getConnection();
		try {
			ps = conn.prepareStatement(sql);
			ps.setInt(1, rptId);
			rs = ps.executeQuery();
			while(rs.next()){
				return rs.getString(1);
			}
		}catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(ps);
			super.releaseConnection(conn);
			if (null != rs) {
				rs = null;
			}
			if (null != ps) {
				ps = null;
			}
			if (null != conn) {
				conn = null;
			}
		}
		return "";
	}

    /**
     * The meaning of id depends on repType. With "calcAcc" it is a report id, and every parameter
     * of that report is deleted, copies included. With anything else it is a PARAMETERID, and that
     * single row is deleted only if its ITEMFIELDNAME is NULL.
     */
    public void deleteRptParameterById(int id,String repType) {
		String sql = "";
		if(null != repType  && repType.equals("calcAcc")) {
			sql = "DELETE FROM T_RPTPARAMETER t WHERE t.REPORTID=" + id;
		}else{
			sql = "DELETE FROM T_RPTPARAMETER t WHERE t.ITEMFIELDNAME IS NULL AND t.PARAMETERID=" + id;
		}
		Connection conn = super.getConnection();
		Statement sta = null;
		try {
			sta = conn.createStatement();
			sta.executeUpdate(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally{
			JdbcUtils.closeStatement(sta);
			super.releaseConnection(conn);
			if(null != sta){
				sta = null;
			}
			if(null != conn){
				conn = null;
			}
		}
	}

    /**
     * Keeps the DTOs whose report type climbs to firstKind, in input order. There is one climb per
     * report, and a failing climb drops that report.
     */
    public List getReportByFirstType(int firstKind, List reportList) {
    	List list = new ArrayList();
        ResultSet rs = null ;
        for(int i = 0 ; i < reportList.size();i++){
        	LtReportDTO dto = (LtReportDTO)reportList.get(i);
        	try {
				int childNode = this.getReportTypeChildNode(dto.getReporttypeid());
				if(firstKind == childNode){
					list.add(dto);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
        }
        return list;
    }

    /**
     * Saves every public parameter again through updatePubParameterById, which rebuilds its copies
     * in every report under its type. Types are read back unchanged, so each call takes the
     * same-type branch, and the work grows with parameters times reports.
     */
    public void synchronizePubparameter() throws SQLException {
        List reportList = this.getReportPubParameterList();
        PubParameterDTO dto = null;
        for(int i = 0; i < reportList.size(); i++){
            dto = (PubParameterDTO) reportList.get(i);
            this.updatePubParameterById(dto);
        }
    }

    /** <p>判断当前报表是否存在数据源（true:存在数据源；false：不存在数据源）</p>
     * @param reportId
     */
	public boolean checkRptdataSourceByRptId(int reportId){
		// A data source whose id is 0 is indistinguishable from none here.
		if(0 != this.getDataSourceIdByRptId(reportId)){
			return true;
		}
		return false;
	}

    /** 删除报表查询条件外的其他配置参数
     * <p>方法名称: delRptParameters</p>
     * @param rptIds
     */
    public void delRptParameters(List rptIds){
        // Each element is an LtRptParameterDTO whose rptid names a report. Duplicate ids just
        // repeat the delete.
        LtRptParameterDTO dto = null;
        for(int i = 0; i < rptIds.size(); i++){
            dto = (LtRptParameterDTO) rptIds.get(i);
            this.delRptParametersById(dto.getRptid());
        }
    }
    
    /** 删除报表条件字段表中的数据
     * <p>方法名称: delRptParametersById</p>
     * @param rptId
     */
    private void delRptParametersById(Integer rptId){
        // Only rows with ITEMFIELDNAME NULL are removed. Rows with '0', which addReportParameter
        // writes by default, and copies with '1' stay.
        String sql = "DELETE FROM T_RPTPARAMETER t WHERE t.ITEMFIELDNAME IS NULL AND t.REPORTID=?";
        Connection conn = super.getConnection();
        PreparedStatement ps = null;
        try{
            ps = conn.prepareStatement(sql);
            // A null rptId becomes the text "null", and Integer.parseInt then throws
            // NumberFormatException, which is not caught.
            ps.setInt(1, Integer.parseInt(String.valueOf(rptId)));
            ps.executeUpdate();
        }catch(SQLException e){
            e.printStackTrace();
        }finally{
            JdbcUtils.closeStatement(ps);
            super.releaseConnection(conn);
            if(null != ps){
                ps = null;
            }
            if(null != conn){
                conn = null;
            }
        }
    }

	/**
	 * Describes each result column as a map of COLUMNCODE (upper case), DATATYPE, DATALENGTH and
	 * SCALE, built from metadata only. Columns are visited last to first, so the first map
	 * describes the last column. Example: an Oracle NUMBER column reports NUMERIC and gets N, 20,
	 * 6; a VARCHAR2 column gets S, 512, 0.
	 */
	@SuppressWarnings("unchecked")
	private List createFieldsByRs(ResultSet rs) {
		List fields = new ArrayList();
		try {
			ResultSetMetaData rsMeta = rs.getMetaData();
			int colCount = rsMeta.getColumnCount();
			for (int i = colCount; i > 0; i--) {
				Map field = new HashMap();
				field.put("COLUMNCODE", rsMeta.getColumnName(i).toUpperCase());
				
				switch (rsMeta.getColumnType(i)) {
					case java.sql.Types.BIT:
					case java.sql.Types.BIGINT:
					case java.sql.Types.INTEGER:
						field.put("DATATYPE", "N");
						field.put("DATALENGTH", "9");
						field.put("SCALE", "0");
						break;
					case java.sql.Types.DATE:
					case java.sql.Types.TIMESTAMP:
					case java.sql.Types.TIME:
						field.put("DATATYPE", "D");						
						field.put("DATALENGTH", "0");
						field.put("SCALE", "0");
						break;
					case java.sql.Types.BINARY:
						field.put("DATATYPE", "N");
						field.put("DATALENGTH", "2");
						field.put("SCALE", "0");
						break;
					case java.sql.Types.NUMERIC:
					case java.sql.Types.DOUBLE:
					case java.sql.Types.FLOAT:
					case java.sql.Types.DECIMAL:
						field.put("DATATYPE", "N");
						field.put("DATALENGTH", "20");
						field.put("SCALE", "6");
						break;
					case java.sql.Types.CHAR:
					case java.sql.Types.VARCHAR:
						field.put("DATATYPE", "S");
						field.put("DATALENGTH", "512");
						field.put("SCALE", "0");
						break;
					case java.sql.Types.BOOLEAN:
						field.put("DATATYPE", "L");
						field.put("DATALENGTH", "0");
						field.put("SCALE", "0");
						break;
					// Any type not listed above, such as CLOB or BLOB, is described like a string:
					// S, 512, 0.
					default:
						field.put("DATATYPE", "S");
						field.put("DATALENGTH", "512");
						field.put("SCALE", "0");
						break;
				}
				fields.add(field);
			}
			return fields;

		} catch (SQLException sqlE) {
			throw DBUtil.convertException(sqlE);
		}
	}

	/**
	 * Follows the same query path as executeQueryForRs (user prefix, at most ten rows, positional
	 * params) but returns field descriptors instead of rows. Whatever the callback throws is
	 * rethrown unchanged by Lombok.sneakyThrow, checked or not, without wrapping.
	 */
	public List createFieldsBySql(final String sql, final List params) {
		try {
			return (List) getJdbcTemplate().execute(new ConnectionCallback() {
				public Object doInConnection(Connection con) throws SQLException {
					PreparedStatement ps = con.prepareStatement(SQLParser.appendUserPrefix(sql));
					ps.setMaxRows(10);
					putParams(ps, params);

					ResultSet rs = ps.executeQuery();
					List fields = createFieldsByRs(rs);
					rs.close();
					ps.close();

					return fields;
				}
			});
		} catch (Throwable thrown) {
			throw Lombok.sneakyThrow(thrown);
		}
	}

	/**
	 * Calls a procedure with the same four-argument contract as executePrepareCallForRs and
	 * describes the returned cursor's columns with createFieldsByRs.
	 */
	public List createFieldsByPkg(final String callName) {
		try {
			return (List) getJdbcTemplate().execute(new ConnectionCallback() {
				public Object doInConnection(Connection con) throws SQLException {
					CallableStatement cs = con.prepareCall(callName);
					cs.setInt(1, SecureUtil.getCurrentUser().getUserid()); // userId
					cs.setInt(2, 0);
					cs.setString(3, " 1=0 ");
					cs.registerOutParameter(4, OracleTypes.CURSOR);

					cs.execute();
					ResultSet rst = (ResultSet)cs.getObject(4);
					List fields = createFieldsByRs(rst);
					rst.close();
					cs.close();

					return fields;
				}
			});
		} catch (Throwable thrown) {
			throw Lombok.sneakyThrow(thrown);
		}
	}

	/**
	 * Returns registered TABLECODE values. A non-empty filter is appended after WHERE as raw SQL;
	 * null or "" lists every row.
	 */
	public List findLtRptRegFaspTable(final String filter) throws AppException {
		try {
			return (List)getJdbcTemplate().execute(new ConnectionCallback() {
				public Object doInConnection(Connection con) throws SQLException {
					String strSQL = "SELECT TABLECODE FROM T_LTRPTREGFASPTABLE";
					if (filter != null && !filter.equals("")) {
						strSQL += " WHERE " + filter;
					}
					
					PreparedStatement s = con.prepareStatement(strSQL);
					ResultSet rs = s.executeQuery();

					List list = new ArrayList();
					while(rs.next()) {
						String t = rs.getString(1);
						list.add(t);
					}
					rs.close();
					s.close();
					return list;
				}
			});
		} catch (Throwable thrown) {
			throw Lombok.sneakyThrow(thrown);
		}
	}

	/**
	 * A null or empty tableCode returns without touching the table. Otherwise one delete removes
	 * both any earlier row for tableCode and every row whose code no longer exists in T_DICTABLE,
	 * and then tableCode is inserted. Saving the same code twice therefore still leaves one row.
	 */
	public void saveRegFaspTable(final String tableCode) throws AppException {
		try {
			if (tableCode == null || tableCode.equals("")) return;
			getJdbcTemplate().execute(new ConnectionCallback() {
				public Object doInConnection(Connection con) throws SQLException {
					PreparedStatement s = con.prepareStatement("DELETE FROM T_LTRPTREGFASPTABLE R WHERE  R.TABLECODE NOT IN (SELECT T.TABLECODE FROM T_DICTABLE T) OR R.TABLECODE=?");
					s.setString(1, tableCode);
					s.executeQuery();

					s = con.prepareStatement("insert into T_LTRPTREGFASPTABLE (TABLECODE) values (?)");
					s.setString(1, tableCode);
					s.executeQuery();
	
					return null;
				}
			});
		} catch (Throwable thrown) {
			throw Lombok.sneakyThrow(thrown);
		}
	}

    /**
     * Counts the report's visible interface rows (ISHIDE 0) except those whose ISTREE is exactly
     * "1"; a NULL ISTREE counts. On a SQL error the count reached so far is returned.
     */
    public int getQueryParameterCount(int rptId) {
        int count = 0;
        String sql = "SELECT t.ISTREE FROM T_RPTPARAMINTERFACE t WHERE t.ISHIDE=0 AND t.REPORTID=?";
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection conn = this.getConnection();
        try {
            ps = conn.prepareStatement(sql);
            ps.setInt(1, rptId);
            rs = ps.executeQuery();
            while(rs.next()){
            	if(null != rs.getString(1) && "1".equals(rs.getString(1))){
            	}else{
            		count++;
            	}
            }
        } catch (SQLException e) {
            return count;
        } finally {
            JdbcUtils.closeResultSet(rs);
            JdbcUtils.closeStatement(ps);
            super.releaseConnection(conn);
            if (null != conn) {
                conn = null;
            }
            if (null != ps) {
                ps = null;
            }
            if (null != rs) {
                rs = null;
            }
        }
        return count;
    }


	/**
	 * Returns the MENUID of the report's data source. The last row wins, and no row, a NULL or an
	 * error give 0.
	 */
	public int getPowerMenuByRptid(int reportid) {
		int menuid = 0;
		String sql = "SELECT a.MENUID FROM t_LTRPTDS a,T_LTRPTDSRL b WHERE a.DATASOURCEID = b.DATASOURCEID AND b.REPORTID=?";
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet re = null;
		try {
			conn = getConnection();
			pst = conn.prepareStatement(sql);
			pst.setInt(1, reportid);
			re = pst.executeQuery();
			while (re.next()) {
				menuid = re.getInt(1);
			}
		} catch (SQLException e) {
			return menuid;
		} finally {
			if (conn != null) {
				conn = null;
			}
			if (pst != null) {
				pst = null;
			}
			if (re != null) {
				re = null;
			}
		}
		return menuid;
	}

	/**
	 * Returns the type's MENUID as an int, and 0 when the type is missing, the column is NULL or
	 * the query fails.
	 */
	private int getRptTypeMenuId(int rpttypeid) {
		String sql = "SELECT T.MENUID FROM T_RPTTYPE T WHERE T.REPORTTYPEID=?";
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet re = null;
		try {
			conn = getConnection();
			pst = conn.prepareStatement(sql);
			pst.setInt(1, rpttypeid);
			re = pst.executeQuery();
			if (re.next()) {
				if (null != re.getString(1)) {
					return Integer.valueOf(re.getString(1));
				} else {
					return 0;
				}
			}
		} catch (SQLException e) {
			return 0;
		} finally {
			if (conn != null) {
				conn = null;
			}
			if (pst != null) {
				pst = null;
			}
			if (re != null) {
				re = null;
			}
		}
		return 0;
	}

	/**
	 * For each comma-separated key value, asks the dictionary for elements whose key column equals
	 * it and appends one "code-name" pair per element, comma-joined. Values enter the condition
	 * unquoted, so they must be valid SQL literals such as numbers. The table's metadata is looked
	 * up once, through its physical table.
	 */
	public String getElementById(String table, String code) throws AppException {
		IDictionary dicService = (IDictionary) DBUtil.getBeanByName("fasp.dic.dictionaryService");
		String[] codes = code.split(",");
		String sb = "";
		TableDTO t = dicService.findTableByCode(dicService.findPhysicalTable(table));
		for (int i = 0; i < codes.length; i++) {
			List re = dicService.findElementCodeByElement(table, t.getKeycolumn() + "=" + codes[i]);
			for (int j = 0; j < re.size(); j++) {
				Map m = (Map) re.get(j);
				String _code = "";
				String _name = "";
				if (null == m.get(t.getCodecolumn())) {
					_code = m.get(t.getCodecolumn().toLowerCase()).toString();
				}
				if (null == m.get(t.getNamecolumn())) {
					_name = m.get(t.getNamecolumn().toLowerCase()).toString();
				}
				sb = sb + _code + "-" + _name + ",";
			}
		}
		if (sb.endsWith(",")) {
			sb = sb.substring(0, sb.length() - 1);
		}
		return sb;
	}

	/**
	 * filterStr is appended after the report condition and must start with AND or be empty. Rows
	 * are ordered by report, ACCTSYSTYPE, HSAGENCY and ORDERNO. SQL errors become AppException.
	 */
	public List findQueryCondByRptId(int reportid, String filterStr)
			throws AppException {
		List list = new ArrayList();
		String sql = "SELECT LTRPTQUERYID, REPORTID, ACCTSYSTYPE, HSAGENCY, CONTROLCODE, CONTROLNAME, CONTROLTYPE, ISHIDE, ORDERNO FROM T_LTRPTQUERYCOND t WHERE t.REPORTID =? "
				+ filterStr + " ORDER BY REPORTID, ACCTSYSTYPE, HSAGENCY, ORDERNO";
		PreparedStatement pst = null;
		ResultSet re = null;
		Connection conn = getConnection();

		try {
			pst = conn.prepareStatement(sql);
			pst.setInt(1, reportid);
			re = pst.executeQuery();

			while (re.next()) {
				ReportQueryCondDTO dto = new ReportQueryCondDTO();
				dto.setLtrptqueryid(re.getInt(1));
				dto.setReportid(re.getInt(2));
				dto.setAcctsystype(re.getInt(3));
				dto.setHsagency(re.getInt(4));
				dto.setControlcode(re.getString(5));
				dto.setControlname(re.getString(6));
				dto.setControltype(re.getInt(7));
				dto.setIshide(re.getInt(8));
				dto.setOrderno(re.getInt(9));
				list.add(dto);
			}

		} catch (SQLException e) {
			throw new AppException(e.getMessage());
		} finally {
			if (re != null) {
				re = null;
			}
			if (pst != null) {
				pst = null;
			}
			if (conn != null) {
				conn = null;
			}
		}

		return list;
	}

	/**
	 * Has two modes. If the first element is a String, it is a filter appended after WHERE 1=1 for
	 * a delete, and nothing is inserted. Otherwise every element must be a ReportQueryCondDTO: the
	 * rows sharing the first DTO's report, ACCTSYSTYPE and HSAGENCY are deleted, and each DTO is
	 * inserted with its own sequence value. A null or empty list does nothing.
	 */
	public void saveReportQueryCond(List list) throws AppException {
		if (list == null || list.size() < 1) {
			return;
		}
		int pk = 0;
		String sql = "INSERT INTO T_LTRPTQUERYCOND (LTRPTQUERYID, REPORTID, ACCTSYSTYPE, HSAGENCY, CONTROLCODE, CONTROLNAME, CONTROLTYPE, ISHIDE, ORDERNO) VALUES(?,?,?,?,?,?,?,?,?)";
		PreparedStatement pst = null;
		Connection conn = getConnection();

		try {
			if (list.get(0) instanceof String) {
				pst = conn
						.prepareStatement("DELETE FROM T_LTRPTQUERYCOND WHERE 1=1 "
								+ list.get(0));
				pst.executeQuery();
				return;
			}
			ReportQueryCondDTO dto = (ReportQueryCondDTO) list.get(0);
			// The delete scope comes from the first DTO only. Later DTOs are inserted with their
			// own values, whatever scope they name.
			pst = conn
					.prepareStatement("DELETE FROM T_LTRPTQUERYCOND WHERE  reportid="
							+ dto.getReportid()
							+ " and acctsystype="
							+ dto.getAcctsystype()
							+ " and hsagency=" + dto.getHsagency());
			pst.executeQuery();
			String sql1 = "SELECT S_LTRPTQUERYCOND.Nextval FROM dual";
			for (int i = 0; i < list.size(); i++) {
				JdbcUtils.closeStatement(pst);
				// The key is fetched from S_LTRPTQUERYCOND before each row's insert, so n DTOs
				// cost 2n statements.
				pst = conn.prepareStatement(sql1);
				ResultSet re1 = pst.executeQuery();
				if (re1.next()) {
					pk = re1.getInt(1);
				}
				JdbcUtils.closeResultSet(re1);
				JdbcUtils.closeStatement(pst);

				dto = (ReportQueryCondDTO) list.get(i);
				pst = conn.prepareStatement(sql);
				pst.setInt(1, pk);
				pst.setInt(2, dto.getReportid());
				pst.setInt(3, dto.getAcctsystype());
				pst.setInt(4, dto.getHsagency());
				pst.setString(5, dto.getControlcode());
				pst.setString(6, dto.getControlname());
				pst.setInt(7, dto.getControltype());
				pst.setInt(8, dto.getIshide());
				pst.setInt(9, dto.getOrderno());
				pst.executeQuery();
			}
		} catch (SQLException e) {
			throw new AppException(e.getMessage());
		} finally {
			JdbcUtils.closeStatement(pst);
			super.releaseConnection(conn);
			if (pst != null) {
				pst = null;
			}
			if (conn != null) {
				conn = null;
			}
		}

	}

	/**
	 * Unions three sources into lower-cased maps keyed columncode, elementname, codeformat,
	 * inputtype and isself, the names a UNION takes from its first branch. The sources are
	 * t_calaccountcolumn elements when the type's ACCTSTYLE is 2, T_fmcolumn elements when it is
	 * 1, and always the ACCOUNT dictionary element. All five placeholders take acctSysType.
	 */
	public List findElementByAcctSysType(int acctSysType) throws AppException {
		List list = new ArrayList();
		String sql = "select a.elementcode as columncode,"
				+ "        a.elementname, de.codeformat, a.inputtype, a.isself"
				+ "   from (select ae.elementcode, e.elementname, e.inputtype, e.isself, e.sourceelement"
				+ "          from (select distinct a.elementcode"
				+ "                   from t_fmacctelement a, t_fmaccount b"
				+ "                  where a.acctid = b.acctid"
				+ "                    and b.acctsystypeid = ?) ae,"
				+ "                t_calaccountcolumn e"
				+ "          where ae.elementcode = e.columncode"
				+ "            and e.acctsystype = ?"
				+ "            and 2 in"
				+ "               (select ACCTSTYLE"
				+ "                   from t_fmaccountsystemtype"
				+ "                  where acctsystypeid  = ?)) a"
				+ "   left join t_dicelement de" 
				+ "     on de.elementcode = a.sourceelement"
				
		        + " union all"
		        
		        + " select a.elementcode as columncode, a.elementname, de.codeformat, a.inputtype, a.isself"
				+ "   from (select ae.elementcode, e.elementname, e.inputtype, e.isself, e.sourceelement"
				+ "           from (select distinct a.elementcode"
				+ "                   from t_fmacctelement a, t_fmaccount b"
				+ "                 where a.acctid = b.acctid"
				+ "                    and b.acctsystypeid = ?) ae,"
				+ "                T_fmcolumn e"
				+ "          where ae.elementcode = e.columncode"
				+ "            and 1 in"
				+ "                (select ACCTSTYLE"
				+ "                   from t_fmaccountsystemtype"
				+ "                  where acctsystypeid  = ?)) a"
				+ "   left join t_dicelement de" 
				+ "     on de.elementcode = a.sourceelement"
				
				+ " union all"
				+ " select de.elementcode columncode, de.name, de.codeformat, de.elementtype, 0" 
				+ "   from t_dicelement de" 
				+ "  where de.elementcode = 'ACCOUNT'";
		
		PreparedStatement pst = null;
		ResultSet re = null;
		Connection conn = getConnection();
		
		try {
			pst = conn.prepareStatement(sql);
			pst.setInt(1, acctSysType);
			pst.setInt(2, acctSysType);
			pst.setInt(3, acctSysType);
			pst.setInt(4, acctSysType);
			pst.setInt(5, acctSysType);
			re = pst.executeQuery();
			while(re.next()){
				list.add(this.getHashMapByReS(re));
			}
		} catch (SQLException e) {
			throw new AppException(e.getMessage());
		} finally {
			JdbcUtils.closeResultSet(re);
			JdbcUtils.closeStatement(pst);
			super.releaseConnection(conn);
			if (re != null) {
				re = null;
			}
			if (pst != null) {
				pst = null;
			}
			if (conn != null) {
				conn = null;
			}
		}
		
		return list;
	}

	/**
	 * Returns the used columns (ISUSED 1) of the account system in ELEMENTSEQ order. The inner
	 * join drops columns whose SOURCEELEMENT has no t_dicelement row.
	 */
	public List findCalAccountColumnByAcctSysType(int acctSysType)
			throws AppException {
		List list = new ArrayList();
		String sql = "select ac.columncode, ac.elementname, de.codeformat, ac.sourceelement, ac.inputtype from t_calaccountcolumn ac, t_dicelement de "
				+ " where ac.acctsystype=? and ac.isused=1 and de.elementcode=ac.sourceelement order by ac.elementseq";

		PreparedStatement pst = null;
		ResultSet re = null;
		Connection conn = getConnection();
		try {
			pst = conn.prepareStatement(sql);
			pst.setInt(1, acctSysType);
			re = pst.executeQuery();
			while (re.next()) {
				list.add(this.getHashMapByReS(re));
			}
		} catch (SQLException e) {
			throw new AppException(e.getMessage());
		} finally {
			JdbcUtils.closeResultSet(re);
			JdbcUtils.closeStatement(pst);
			super.releaseConnection(conn);
			if (re != null) {
				re = null;
			}
			if (pst != null) {
				pst = null;
			}
			if (conn != null) {
				conn = null;
			}
		}
		return list;
	}

	/**
	 * Rows become lower-cased maps keyed columncode, sourceelement and elementname.
	 * findFmColumnMap runs the same query into a code-to-element map.
	 */
	public List findFmColumn() throws AppException {
		List list = new ArrayList();
		String sql = "SELECT COLUMNCODE, SOURCEELEMENT, ELEMENTNAME FROM T_FMCOLUMN ORDER BY COLUMNCODE";
		PreparedStatement pst = null;
		ResultSet re = null;
		Connection conn = getConnection();
		try {
			pst = conn.prepareStatement(sql);
			re = pst.executeQuery();
			while (re.next()) {
				list.add(this.getHashMapByReS(re));
			}
		} catch (SQLException e) {
			throw new AppException(e.getMessage());
		} finally {
			JdbcUtils.closeResultSet(re);
			JdbcUtils.closeStatement(pst);
			super.releaseConnection(conn);
			if (re != null) {
				re = null;
			}
			if (pst != null) {
				pst = null;
			}
			if (conn != null) {
				conn = null;
			}
		}
		return list;
	}

	/**
	 * Merges the account system's used columns into paraList and rewrites the report's parameters.
	 * Columns already present by upper-cased name are skipped and the rest are appended to the
	 * caller's list. Then every parameter of the report is deleted and the merged list is
	 * inserted. A null or empty acctSysType does nothing.
	 */
	public void addCalcAccountParas(String reportId, String acctSysType,
			List paraList) {
		if ((null == acctSysType) || ("".equals(acctSysType))) {
			return;
		}
		List paraName = getRptParasCode(paraList);
		List calcParaList = findCalcAccountParaList(acctSysType, reportId);
		for (int j = 0; j < calcParaList.size(); j++) {
			LtRptParameterDTO dto = (LtRptParameterDTO) calcParaList.get(j);
			if (!paraName.contains(dto.getParametername())) {
				paraList.add(dto);
			}
		}
		updateParasToTable(paraList, reportId);
	}

	/**
	 * Deletes every parameter of the report, copies included, through the "calcAcc" mode, then
	 * inserts each list entry. A failing insert is printed and the loop goes on.
	 */
	private void updateParasToTable(List rptParaList, String rptId) {
		deleteRptParameterById(Integer.parseInt(rptId), "calcAcc");
		LtRptParameterDTO dto = null;
		for (int i = 0; i < rptParaList.size(); i++) {
			dto = (LtRptParameterDTO) rptParaList.get(i);
			try {
				addReportParameter(rptId, dto);
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Upper-cases every name, so the check in addCalcAccountParas ignores case on the list side. A
	 * null name throws NullPointerException.
	 */
	private List getRptParasCode(List rptParaList) {
		List paraName = new ArrayList();
		LtRptParameterDTO dto = null;
		for (int i = 0; i < rptParaList.size(); i++) {
			dto = (LtRptParameterDTO) rptParaList.get(i);
			paraName.add(dto.getParametername().toUpperCase());
		}
		return paraName;
	}

	/**
	 * Turns each used column of the account system into a parameter DTO. On a SQL error the DTOs
	 * built so far are returned.
	 */
	private List findCalcAccountParaList(String acctSysType, String rptId) {
		List list = new ArrayList();
		String sql = "SELECT T.COLUMNCODE,T.ELEMENTNAME,T.SOURCEELEMENT ,T.inputtype "
				+ " FROM T_CALACCOUNTCOLUMN T WHERE T.isused=1 and T.ACCTSYSTYPE =?";
		PreparedStatement pst = null;
		ResultSet re = null;
		Connection conn = getConnection();
		try {
			pst = conn.prepareStatement(sql);
			pst.setString(1, acctSysType);
			re = pst.executeQuery();
			while (re.next()) {
				list.add(this.setCalcAccToParaList(re, rptId));
			}
		} catch (SQLException e) {
			return list;
		} finally {
			JdbcUtils.closeResultSet(re);
			JdbcUtils.closeStatement(pst);
			super.releaseConnection(conn);
			if (re != null) {
				re = null;
			}
			if (pst != null) {
				pst = null;
			}
			if (conn != null) {
				conn = null;
			}
		}
		return list;
	}

	/**
	 * Builds a report-own parameter from one account column. The upper-cased COLUMNCODE is the
	 * name, ELEMENTNAME the label and the upper-cased SOURCEELEMENT the data source. Parameter
	 * type is "5", data-source type 3, and fromTo "0", so ITEMFIELDNAME becomes '0'. NULL text
	 * columns become "".
	 */
	private LtRptParameterDTO setCalcAccToParaList(ResultSet re, String rptId)
			throws SQLException {
		LtRptParameterDTO dto = new LtRptParameterDTO();
		dto.setRptid(Integer.decode(rptId));
		if (null != re.getString(1)) {
			dto.setParametername(re.getString(1).toUpperCase());
		} else {
			dto.setParametername("");
		}
		if (null != re.getString(2)) {
			dto.setParalabel(re.getString(2));
		} else {
			dto.setParalabel("");
		}
		if (null != re.getString(3)) {
			dto.setDateSource(re.getString(3).toUpperCase());
		} else {
			dto.setDateSource("");
		}
		dto.setParametertype("5");
		dto.setDateSourceType(Integer.decode("3"));
		// INPUTTYPE 1 gives control type 6, 2 gives 1 and 3 gives 4. Other values or NULL leave
		// the control type as the new DTO had it.
		if (null != re.getString(4)) {
			String type = re.getString(4);
			if (type.equals("1"))
				dto.setControltype(Integer.decode("6"));
			if (type.equals("2"))
				dto.setControltype(Integer.decode("1"));
			if (type.equals("3"))
				dto.setControltype(Integer.decode("4"));
		}

		dto.setTablealias("");
		dto.setFromTo("0");
		return dto;
	}

	/**
	 * Returns the MENUID of the account system type. The last row wins, and no row or an error
	 * gives 0.
	 */
	public int getPowerMenuByAcctSysType(int acctsystype) throws AppException {
		int menuid = 0;
		String sql = "select menuid from t_fmaccountsystemtype t where t.acctsystypeid=?";
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet re = null;
		try {
			conn = getConnection();
			pst = conn.prepareStatement(sql);
			pst.setInt(1, acctsystype);
			re = pst.executeQuery();
			while (re.next()) {
				menuid = re.getInt(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return menuid;
		} finally {
			JdbcUtils.closeResultSet(re);
			JdbcUtils.closeStatement(pst);
			super.releaseConnection(conn);
			if (conn != null) {
				conn = null;
			}
			if (pst != null) {
				pst = null;
			}
			if (re != null) {
				re = null;
			}
		}
		return menuid;
	}
	
	/**
	 * condition is appended after WHERE 1=1 and must start with AND or be empty. Each row is a
	 * one-key map under "vchid".
	 */
	public List findVch(String condition) {
		List vchResultList = new ArrayList();
		Map map = new HashMap();
		String vchSql = "select t.VCHID from t_glvoucherfm t where 1=1 " + condition;
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet re = null;
		try {
			con = super.getConnection();
			pst = con.prepareStatement(vchSql);
			re = pst.executeQuery();
			while (re.next()) {
				vchResultList.add(getHashMapByReS(re));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JdbcUtils.closeResultSet(re);
			JdbcUtils.closeStatement(pst);
			super.releaseConnection(con);
			if (re != null) {
				re = null;
			}
			if (pst != null) {
				pst = null;
			}
			if (con != null) {
				con = null;
			}
		}
		return vchResultList;
	}

	/**
	 * Maps COLUMNCODE to SOURCEELEMENT; a repeated code keeps the later row. SQL errors become
	 * AppException.
	 */
	public Map findFmColumnMap() throws AppException {
		Map map = new HashMap();
		String sql = "SELECT COLUMNCODE, SOURCEELEMENT, ELEMENTNAME FROM T_FMCOLUMN ORDER BY COLUMNCODE";
		PreparedStatement pst = null;
		ResultSet re = null;
		Connection conn = getConnection();
		try {
			pst = conn.prepareStatement(sql);
			re = pst.executeQuery();
			while (re.next()) {
				map.put(re.getString("COLUMNCODE"), re.getString("SOURCEELEMENT"));
			}
		} catch (SQLException e) {
			throw new AppException(e.getMessage());
		} finally {
			JdbcUtils.closeResultSet(re);
			JdbcUtils.closeStatement(pst);
			super.releaseConnection(conn);
			if (re != null) {
				re = null;
			}
			if (pst != null) {
				pst = null;
			}
			if (conn != null) {
				conn = null;
			}
		}
		return map;
	}
	
	/**
	 * Copies a report under a new id taken from s_rptmanager. The tables t_rptmanager,
	 * t_rptparameter, t_rptparaminterface and t_ltrptdsrl are handled in turn. For each, the first
	 * row of the old report supplies the column list, and one INSERT ... SELECT copies all of its
	 * rows with REPORTID set to the new id, REPORTCODE and REPORTSPEC prefixed with "copy ", and
	 * new sequence values for PARAMETERID, RPTPARAMUIID and ID. A table with no rows for the old
	 * report is skipped.
	 */
	public int copyReport(int oldReportID) throws AppException{
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		int ReportID = oldReportID;

		try {
			conn = this.getConnection();
			pst = conn.prepareStatement("select s_rptmanager.nextval as reportid from dual");
			rs = pst.executeQuery();
			while(rs.next()){
				ReportID = rs.getInt(1);
			}
	        String[] tableNames = new String[]{"t_rptmanager","t_rptparameter","t_rptparaminterface","t_ltrptdsrl"};
	        for (int j = 0; j < tableNames.length; j++) {
	            String tableName = tableNames[j];
	            StringBuffer targetColumns = new StringBuffer();
	            StringBuffer sourceColumns = new StringBuffer();
	            // columns whose values are replaced in the copied rows
	            ArrayList subQueryColumns = new ArrayList();
	            subQueryColumns.add("REPORTID");
	            subQueryColumns.add("REPORTCODE");
	            subQueryColumns.add("REPORTSPEC");
	            subQueryColumns.add("PARAMETERID");
	            subQueryColumns.add("RPTPARAMUIID");
	            subQueryColumns.add("ID");

	            StringBuffer sql = new StringBuffer("select * from ");
	            sql.append(tableName).append(" where reportid=?");
	            JdbcUtils.closeResultSet(rs);
	            JdbcUtils.closeStatement(pst);
	            pst = conn.prepareStatement(sql.toString());
	            pst.setInt(1, oldReportID);
	            rs = pst.executeQuery();

	            // Only the first row is read, and only for its metadata. The column list comes
	            // from the table itself, so columns added to it later are copied too.
	            if(rs.next()){
	                ResultSetMetaData rsMetaData = rs.getMetaData();
	                int count = rsMetaData.getColumnCount();

	                for(int i = 1; i <= count; i++) {
	                    String columnName = rsMetaData.getColumnName(i);
	                    targetColumns.append(columnName);

	                    // Names are compared upper-cased, so the replacement applies whatever case
	                    // the metadata reports.
	                    if (subQueryColumns.contains(columnName.toUpperCase())) {
	                        if(columnName.equalsIgnoreCase("REPORTID")) {
	                            sourceColumns.append(ReportID).append(" as REPORTID ");
	                        } else if (columnName.equalsIgnoreCase("REPORTCODE")) {
	                            Object obj = rs.getObject(i);
	                            // The first row's value is embedded as a text literal with quotes
	                            // doubled, e.g. O'Neil gives 'copy O''Neil'. A NULL gives 'copy
	                            // null', since String.valueOf of null is "null".
	                            sourceColumns.append("'copy ").append(String.valueOf(obj).replace("'", "''")).append("' as REPORTCODE ");
	                        }else if (columnName.equalsIgnoreCase("REPORTSPEC")){
	                            Object obj = rs.getObject(i);
	                            sourceColumns.append("'copy ").append(String.valueOf(obj).replace("'", "''")).append("' as REPORTSPEC ");
	                        }else if (columnName.equalsIgnoreCase("PARAMETERID")){
	                            // nextval inside INSERT ... SELECT yields a fresh key for each
	                            // copied row.
	                            sourceColumns.append("s_rptparameter.nextval as PARAMETERID ");
	                        }else if (columnName.equalsIgnoreCase("RPTPARAMUIID")){
	                            sourceColumns.append("s_rptparaminterface.nextval as RPTPARAMUIID ");
	                        }else if (columnName.equalsIgnoreCase("ID")) {
	                            sourceColumns.append("s_ltrptdsrl.nextval as ID ");
	                        }

	                    }else {
	                        sourceColumns.append(columnName);
	                    }

	                    if(i < count){
	                        targetColumns.append(  ",");
	                        sourceColumns.append(  ",");
	                    }
	                }
	            }

	            if (targetColumns.length() > 0) {
	                sql = new StringBuffer("insert into ");
	                sql.append(tableName);
	                sql.append("(").append(targetColumns).append(")");
	                sql.append(" select ");
	                sql.append(sourceColumns);
	                sql.append(" from ").append( tableName);
	                // The INSERT reads straight from the old report's rows, so every row is
	                // copied, not just the first one inspected above.
	                sql.append(" where reportid=?");
	                JdbcUtils.closeResultSet(rs);
	                JdbcUtils.closeStatement(pst);
	                pst = conn.prepareStatement(sql.toString());
	                pst.setInt(1, oldReportID);
	                pst.executeUpdate();
	            }
	        }
		} catch (Exception e) {
			// Any failure, SQL or otherwise, becomes AppException with code "0" and the original
			// message.
			throw new AppException("0",e.getMessage(), "");
		}finally{
			try{
				if(rs != null) rs.close();
				if(pst != null) pst.close();
				if(conn != null) conn.close();
			} catch(SQLException e){
				throw new AppException("0",e.getMessage(), "");
			}
		}
		return ReportID;
	}

	/**
	 * Returns SOURCEELEMENT for the column in the account system, or ColumnCode itself when no row
	 * matches. The last row wins, and a NULL SOURCEELEMENT comes back as null.
	 */
	public String findSourceELementByColumnCode(int acctsysType, String ColumnCode) throws AppException {
		String sqlStr = "select sourceelement from t_calaccountcolumn where columncode = ? and acctsystype = ?";
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		String code = ColumnCode;
		try {
			conn = this.getConnection();
			pst = conn.prepareStatement(sqlStr);
			pst.setString(1, ColumnCode);
			pst.setInt(2, acctsysType);
			rs = pst.executeQuery();
			while(rs.next()){
				code = rs.getString(1);
			}
		} catch (Exception e) {
			throw new AppException("0",e.getMessage(), "");
		}finally{
			try{
				if(rs != null) rs.close();
				if(pst != null) pst.close();
				if(conn != null) conn.close();
			} catch(SQLException e){
				throw new AppException("0",e.getMessage(), "");
			}
		}
		return code;
	}

}
