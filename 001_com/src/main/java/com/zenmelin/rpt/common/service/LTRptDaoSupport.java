/*
 * Builds parameterised INSERT, UPDATE, DELETE and SELECT statements from a table name, a column
 * list and row maps, and runs them through the superclass's update, batch and query methods or
 * through the Spring JdbcTemplate. Column values are looked up in each map by the lowercased
 * column name, and Enum values are bound as their toString() text. The query path works as a
 * chain: executeQuery opens a statement inside executeFind, putParams binds values by position
 * from 1, and getHashMapByReS turns each result row into a map of lowercased column names to
 * string values.
 */
package com.zenmelin.rpt.common.service;

import gov.calridor.fasp.AppException;
import com.zenmelin.rpt.common.util.DBUtil;
import com.zenmelin.rpt.common.util.DTOUtil;
import com.zenmelin.rpt.common.util.LTRptDtoUtil;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParamInterFaceDTO;

import gov.calridor.fasp2.fw.daosupport.Fasp2DaoSupport;
import gov.calridor.fasp2.fw.daosupport.tabcodeparse.TabCodeParseUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.RowMapper;

public class LTRptDaoSupport extends Fasp2DaoSupport
{
    /**
     * Builds one INSERT with a "?" for each column returned by LTRptDtoUtil.getTableColumns, then
     * one argument list per row map, and sends them all as a single batch. For example, columns
     * [A,B] give "insert into T(A,B)values(?,?)". A column missing from a map binds null.
     */
    public int saveAll(Collection<? extends Map> values,String tableCode)
            throws AppException
    {
        if (tableCode == null) {
            throw new AppException("", tableCode + " 不存在");
        }

        StringBuilder sql = new StringBuilder();
        StringBuilder spe = new StringBuilder();
        sql.append("insert into ").append(tableCode).append("(");

        List argsList = new ArrayList();

        Collection col = LTRptDtoUtil.getTableColumns(tableCode);

        for (Iterator localIterator = col.iterator(); localIterator.hasNext(); ) {
            String s = (String)localIterator.next();
            sql.append(s).append(",");
            spe.append("?,");
        }
        // Drops the trailing comma left by the loop before the column list is closed.
        sql.delete(sql.length() - 1, sql.length());

        sql.append(")");

        sql.append("values(");
        sql.append(spe.delete(spe.length() - 1, spe.length()));
        sql.append(")");


        for (Map map : values) {
            List args = new ArrayList();
            for (String column : (Collection<String>) col) {

                Object val = map.get(column.toLowerCase());

                if ((val instanceof Enum))
                    args.add(val.toString());
                else {
                    args.add(val);
                }

            }

            argsList.add(args);
        }

        super.batchSingnalUpdate(sql.toString(), argsList);

        // The count is the number of argument lists built, one per input map, not a count reported
        // by the database.
        return argsList.size();
    }

    /**
     * Inserts one row, appending commas only between items, so no trimming is needed. For table
     * rpt_t_paraminterface, the value of its key column is always replaced by the next value of
     * sequence S_RptParamInterFace, whatever the map holds.
     */
    public int save(Map value, String tableCode)
            throws AppException
    {
        if (tableCode == null) {
            throw new AppException("", "tablecode不存在");
        }

        if (tableCode == null) {
            throw new AppException("", "tablecode不存在");
        }

        StringBuilder sql = new StringBuilder();
        StringBuilder spe = new StringBuilder();

        sql.append("insert into ").append(tableCode).append("(");

        List args = new ArrayList();

        Collection col = LTRptDtoUtil.getTableColumns(tableCode);
        for (Iterator localIterator = col.iterator(); localIterator.hasNext(); ) {
            String s = (String)localIterator.next();

            sql.append(s);

            Object val = value.get(s.toLowerCase());
            // The key column is found by comparing LTRptDtoUtil.getColumnKye with the lowercased
            // column name.
            if ((tableCode.toLowerCase().equals("rpt_t_paraminterface")) && (LTRptDtoUtil.getColumnKye(tableCode).equals(s.toLowerCase()))) {
                val = Integer.valueOf(getNextSequce("S_RptParamInterFace"));
            }
            if ((val instanceof Enum))
                args.add(val.toString());
            else {
                args.add(val);
            }
            spe.append("?");
            if (localIterator.hasNext()) {
                sql.append(",");
                spe.append(",");
            }
        }
        sql.append(")").append("values(");
        sql.append(spe);
        sql.append(")");

        return super.update(sql.toString(), args);
    }

    /**
     * 获得下一个序列值
     */
    private int getNextSequce(final String Sequce){


        // Runs "select <name>.nextval from dual" on a connection taken from the JdbcTemplate and
        // reads the first column of the single row it returns. The sequence name is joined into
        // the text, not bound.
        int index = (Integer)getJdbcTemplate().execute(new ConnectionCallback() {

            public Integer doInConnection(Connection conn) throws SQLException {

                String sql = "select " + Sequce + ".nextval from dual";

                Statement stati = conn.createStatement();
                ResultSet rs = stati.executeQuery(sql);
                rs.next();

                int index = rs.getInt(1);

                rs.close();
                stati.close();

                return index;
            }

        });


        return index;

    }

    /**
     * 按主键更新表中的一条记录
     *
     * @param tableColumns
     *            表中的列
     * @param args
     *            列值
     * @param sql
     *            表名
     * @param sKey
     *            主键列
     * @return 更新记录的条数
     * @throws AppException
     */
    public int update(Collection<String> tableColumns, Map args, String sql,String sKey) throws AppException {
        // Writes "update <table> t set t.col=?,... where t.<key>=?". The SET list skips the key
        // and the reportdatamodel and reportprintmodel columns. If sKey is null or empty, no SET
        // list or WHERE is added and params stays empty.
        StringBuilder sql1 = new StringBuilder("update ");


        sql1.append(sql);
        sql1.append(" t  set ");
        List params = new ArrayList();

        if ((null != sKey) && (!sKey.equals("")))
        {
            Iterator localIterator = tableColumns.iterator();
            while (localIterator.hasNext()) {
                String column = (String)localIterator.next();
                if ((!column.toLowerCase().equals("reportdatamodel")) && (!column.toLowerCase().equals("reportprintmodel")) && (!sKey.equalsIgnoreCase(column))) {
                    sql1.append(" t.").append(column).append('=').append("?,");

                    Object val = args.get(column.toLowerCase());
                    if ((val instanceof Enum))
                        params.add(val.toString());
                    else {
                        params.add(val);
                    }
                }
            }
            sql1.delete(sql1.length() - 1, sql1.length());
            sql1.append(" where t.").append(sKey.trim()).append("=? ");
            // The key value is read with sKey exactly as given, not lowercased, and is added last
            // so it binds to the final "?".
            params.add(args.get(sKey));
        }

        // The text is executed only through the "sql" entry of TabCodeParseUtil.parse. If that
        // returns null or an empty map, an empty statement string is passed on.
        Map initResult = TabCodeParseUtil.newInstance().parse(sql1.toString());
        String hql = "";
        if ((null != initResult) && (initResult.size() > 0)) {
            hql = initResult.get("sql").toString();
        }

        return super.update(hql, params);
    }

    /**
     * 批量按主键更新
     *
     * @param tableColum
     *            表中的列
     * @param rs
     *            各行的列值
     * @param tableCode
     *            表名
     * @param sKey
     *            主键列
     * @return 参数行数
     * @throws AppException
     */
    public int updateAll(Collection<String> tableColum, Collection<? extends Map> rs, String tableCode, String sKey)
            throws AppException
    {
        // Builds one UPDATE over all non-key columns with the key in the WHERE clause, and one
        // argument list per row, then batches them. sKey must not be null, since equalsIgnoreCase
        // is called on it. An empty rs creates no lists and returns 0.
        StringBuilder sql = new StringBuilder("update ");



        sql.append(tableCode);
        List argsList = new ArrayList();

        int loop = 0;

        int index = 0;

        sql.append(" set ");

        // Fills the lists column by column: for each column, every row appends one value to its
        // own list. With columns [ID,A,B], key ID and rows r1 and r2, the lists end as [r1.a,
        // r1.b, r1.ID] and [r2.a, r2.b, r2.ID].
        for (String s : tableColum) {
            if (!sKey.equalsIgnoreCase(s)) {
                sql.append(" ").append(s).append("=?,");
                loop = 0;
                for (Map param : rs) {
                    // Each row's list is created on the first column pass; later passes reuse it
                    // by the same row index.
                    if (argsList.size() <= loop) {
                        argsList.add(new ArrayList());
                    }
                    List a = (List)argsList.get(loop);

                    Object inter = param.get(s.toLowerCase());

                    if ((inter instanceof Enum))
                        a.add(inter.toString());
                    else {
                        a.add(inter);
                    }
                    loop++;
                }

            }

        }

        sql.delete(sql.length() - 1, sql.length());
        // The key name is trimmed in the SQL, but values below are read with the untrimmed sKey.
        sql.append(" where ").append(sKey.trim()).append("=? ");
        loop = 0;
        // Key values go after every SET value so that each binds to the trailing "?" of its row.
        for (Map param : rs) {
            List a = (List)argsList.get(loop);
            a.add(param.get(sKey));
            loop++;
        }



        batchSingnalUpdate(sql.toString(), argsList);

        return argsList.size();
    }

    /**
     * 根据实体删除
     *
     * @param t
     * @param tableCode
     * @return
     * @throws AppException
     */
    public int deleteAllRptParamInterFaceDTO(Collection<LtRptParamInterFaceDTO> t, String tableCode)
            throws AppException
    {
        // Deletes rows whose reportid matches any element's reportid. A null or empty collection
        // returns 0 without touching the database.
        if (tableCode == null) {
            throw new AppException("", "tablecode不存在");
        }
        String newTableCode = tableCode;
        if ((t == null) || ((null != t) && (t.size() == 0))) {
            return 0;
        }

        // Sets the builder's starting capacity at about 32 characters per id plus 100.
        int loop = t.size() * 32 + 100;
        StringBuilder hql = new StringBuilder(loop);
        hql.append("delete from ").append(newTableCode).append(" where ");

        hql.append("reportid in( ");
        int index = 0;
        List args = new ArrayList();
        Object param = null;
        for (Iterator localIterator = t.iterator(); localIterator.hasNext(); ) { param = (LtRptParamInterFaceDTO)localIterator.next();

            // Elements that are not DTOs are converted from HashMap by DTOUtil.HashMap2Object
            // before getReportid is read.
            if (!(param instanceof LtRptParamInterFaceDTO)) {
                param = DTOUtil.HashMap2Object((HashMap)param, LtRptParamInterFaceDTO.class);
            }

            index++;
            hql.append("?");
            args.add(((LtRptParamInterFaceDTO) param).getReportid());

            // Closes a group after each 999 placeholders. With 1000 ids, the 999th "?" ends the
            // first "in(" and the 1000th goes into a new "or reportid in (". The hasNext check
            // avoids an empty trailing group when the count is an exact multiple of 999.
            if (index == 999 && localIterator.hasNext()) {
                index = 0;
                hql.append(") or reportid in (");
            } else {
                hql.append(",");
            }
        }

        // Removes the comma after the last "?" before closing the bracket.
        hql.deleteCharAt(hql.length() - 1);
        hql.append(")");
        return super.update(hql.toString(), args.toArray());
    }

    /**
     * 根据条件删除数据
     *
     * @param whereTarget
     * @param params
     * @param tableCode
     * @return
     */
    public int deleteBySql(String whereTarget, Object[] params, String tableCode)
            throws AppException
    {
        if (tableCode == null) {
            throw new AppException("", "tablecode不存在");
        }

        StringBuilder sql = new StringBuilder(200);
        // whereTarget is appended verbatim after "where", and params bind its placeholders in
        // order.
        sql.append("delete from ").append(tableCode).append(" where ").append(whereTarget);
        return super.update(sql.toString(), params);
    }

    /**
     * 执行查询
     *
     * @param conCallback
     * @return
     */
    @SuppressWarnings("unchecked")
    public List executeFind(ConnectionCallback conCallback)
    {
        // A List result is returned as is; any other result, null included, is wrapped in a
        // one-element list.
        Object result = getJdbcTemplate().execute(conCallback);
        if (List.class.isInstance(result)) {
            return (List)result;
        }
        List findResult = new ArrayList();
        findResult.add(result);
        return findResult;
    }

    /**
     * 执行sql查询
     *
     * @param sql
     * @param params
     * @return
     */
    @SuppressWarnings("unchecked")
    public List executeQuery(final String sql, final List params)
    {
        List list = executeFind(new ConnectionCallback() {


            /**
             * @throws SQLException
             * @see org.springframework.jdbc.core.ConnectionCallback#doInConnection(java.sql.Connection)
             */
            public Object doInConnection(Connection conn) throws SQLException
            {
                // The result set and the statement are closed in finally, so they are released
                // even when binding or reading fails.
                PreparedStatement stati = conn.prepareStatement(sql);
                ResultSet rs = null;
                try {
                putParams(stati, params);

                rs = stati.executeQuery();
                List list = new ArrayList();
                HashMap map = null;
                while (rs.next()) {
                    map = getHashMapByReS(rs);
                    list.add(map);
                }
                return list;
                } finally {
                    if (rs != null) {
                        rs.close();
                    }
                    stati.close();
                }
            }

        });
        return list;
    }



    protected void putParams(PreparedStatement stati, List params)
            throws SQLException
    {
        // A null or empty list binds nothing. Element i-1 binds to JDBC index i.
        if ((params == null) || (params.size() == 0))
            return;
        for (int i = 1; i <= params.size(); i++) {
            stati.setObject(i, params.get(i - 1));
        }
    }

    @SuppressWarnings("unchecked")
    protected HashMap getHashMapByReS(ResultSet rs) {
        ResultSetMetaData data = null;
        try {
            data = rs.getMetaData();
            int loop = data.getColumnCount();
            HashMap rsMap = new HashMap();
            Object val = null;
            String name = null;
            // Walks the columns from last to first and reads each value by name with getString, so
            // every value is a String or null. Columns sharing a lowercased name end up under one
            // key.
            for (; loop > 0; loop--) {
                name = data.getColumnName(loop).toLowerCase();
                val = rs.getString(name);
                rsMap.put(name, val);
            }
            return rsMap;
        } catch (SQLException e) {
            throw DBUtil.convertException(e);
        }
    }



    /**
     * 根据RowMapper返回
     */
    public List<Map> query(Collection<String> tableColumn, String whereCondition, String tableCode,
                           Object[] args, Integer columnType, String tableNames, RowMapper rowMapper)
            throws AppException
    {
        // The columnType and tableNames arguments go only to getSQL. The built text and args are
        // then passed to the superclass query with the caller's RowMapper.
        String sql = getSQL(tableColumn, tableCode, whereCondition, columnType, tableNames);

        return query(sql, args, rowMapper);

    }

    private String getSQL(Collection<String> tableColumn, String tableCode, String whereCondition, Integer tableNamesType, String tableNames)
            throws AppException
    {
        // Throws AppException when the table code is blank or the column list is null. A non-blank
        // where condition goes through TabCodeParseUtil.parse, and only its "sql" entry becomes
        // the WHERE clause. If parsing yields nothing, no WHERE is added.
        StringBuilder sql = new StringBuilder("select ");

        if ((tableCode == null) || (tableCode.trim().length() == 0)) {
            throw new AppException("", "tablecode不存在");
        }


        if (tableColumn == null) {
            throw new AppException("", "没有tableColumns不存在");
        }
        for (Iterator localIterator = tableColumn.iterator(); localIterator.hasNext(); ) {
            String column = (String)localIterator.next();
            sql.append(column).append(",");
        }
        sql.delete(sql.length() - 1, sql.length() - 0);



        sql.append(" from ").append(tableCode);
        if ((null != whereCondition) && (whereCondition.trim().length() > 0)) {
            Map initResult = TabCodeParseUtil.newInstance().parse(whereCondition);

            if ((null != initResult) && (initResult.size() > 0)) {
                String where = initResult.get("sql").toString();
                sql.append(" where ").append(where);
            }

        }

        return sql.toString();
    }
}
