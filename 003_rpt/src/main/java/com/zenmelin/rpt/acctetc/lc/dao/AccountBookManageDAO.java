/*
 * Reads and writes element settings, saved query conditions and report configuration rows. It also
 * builds ledger rows (detail lines, opening balances, prior-period sums, monthly totals) from the
 * vw_glrecord_and_yearinit view. Most methods take a connection, run one or a few statements and
 * call close in finally, which closes result set and statement before releasing the connection.
 * Ledger queries take SQL fragments and parameter lists from paramMap and bind placeholders in the
 * order the fragments appear in the text. The HaAccountSum methods share acctMap:
 * findStartBalForHaAccountSum builds it, then findLastTermAccumForHaAccountSum must run before
 * findHaAccountSumMainAccountBook, since it throws once a list holds two rows.
 */
package com.zenmelin.rpt.acctetc.lc.dao;

import com.zenmelin.rpt.acctetc.rm.dto.AccountBookRowDTO;
import com.zenmelin.rpt.acctetc.rm.dto.AccountElementSetDTO;
import com.zenmelin.rpt.acctetc.rm.dto.ElementSetDTO;
import com.zenmelin.rpt.app.ifmis.selffunction.ZwkmFunction;
import com.zenmelin.rpt.dto.ReportParameter;
import com.zenmelin.rpt.engine.ReportEngineBO;

import gov.calridor.fasp.AppException;
import gov.calridor.framework.util.DBUtil;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import oracle.jdbc.OracleTypes;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * Extends Spring's JdbcDaoSupport, so getConnection and releaseConnection go through Spring's
 * DataSourceUtils: inside a Spring-managed transaction the bound connection is reused and release
 * does not close it. No method here commits or rolls back on its own.
 */
public class AccountBookManageDAO extends JdbcDaoSupport {

    private static final int ZERO = 0;
    private static final int THREE = 3;
    private static final int FOUR = 4;
    
    /**
     * The type value for which the configuration methods take a caller-supplied filter or a key
     * prefix instead of an exact key; it is also the first segment of the keys those methods
     * build, such as mrreport_7.
     */
    private static final String MR_REPORT = "mrreport";

    /**
     * 取得一个科目的所有成分
     */
    public List findAllElementByAccount(String whereForGlrecordOrBudget, Map paramMap) throws AppException {
        // Builds one AccountElementSetDTO per element defined for the accounts that
        // whereForGlrecordOrBudget selects; paramMap is not read. The predicate text is spliced
        // four times, into the join over t_fmacctelement and into subqueries over t_fmaccount
        // alone, so it must be a complete boolean expression whose column references resolve in
        // both places. It must not contain placeholders, because nothing is bound before
        // execution.
        List list = new ArrayList();
        Connection con = getConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            StringBuffer stringBuffer = new StringBuffer();
            // The outer query aliases elementcode and elementname as code and name, which the row
            // loop reads, and adds codeformat from t_dicelement, which drives the level count.
            stringBuffer.append("select ae.elementcode as code, ae.elementname as name, e.codeformat, ae.sourceelement from ");

            // First branch: when a matched account's system has ACCTSTYLE 2, element columns come
            // from t_calaccountcolumn, limited to the account systems of the matched accounts.
            stringBuffer.append("(select ae.elementcode, e.elementname, e.sourceelement ");
            stringBuffer.append(" from t_fmacctelement ae, t_calaccountcolumn e ");
            stringBuffer.append(" where ");
            stringBuffer.append(" ae.elementcode = e.columncode and " + whereForGlrecordOrBudget);
            stringBuffer.append(" and e.acctsystype in ");
            stringBuffer.append(" (select acctsystypeid from t_fmaccount where " + whereForGlrecordOrBudget);
            stringBuffer.append(")");
            stringBuffer.append("             and 2 in (select ACCTSTYLE from t_fmaccountsystemtype where acctsystypeid in");
            stringBuffer.append("                (select acctsystypeid from t_fmaccount where " + whereForGlrecordOrBudget);
            stringBuffer.append(")) ");

            // UNION ALL keeps duplicates; if the matched accounts span systems of both styles,
            // both branches contribute rows.
            stringBuffer.append(" union all");

            // Second branch: for ACCTSTYLE 1 the columns come from t_fmcolumn, with no
            // account-system filter on the column table.
            stringBuffer.append("  select ae.elementcode, e.elementname, e.sourceelement");
            stringBuffer.append("            from t_fmacctelement ae, t_fmcolumn e");
            stringBuffer.append("           where ae.elementcode = e.columncode");
            stringBuffer.append("             and " + whereForGlrecordOrBudget);
            stringBuffer.append("             and 1 in (select ACCTSTYLE from t_fmaccountsystemtype where acctsystypeid in");
            stringBuffer.append("                 (select acctsystypeid from t_fmaccount where " + whereForGlrecordOrBudget);
            stringBuffer.append("))) ae, t_dicelement e ");

            // Inner join on the source element: an element whose sourceelement has no t_dicelement
            // row is dropped from the result.
            stringBuffer.append(" where ae.sourceelement = e.elementcode ");

            st = con.prepareStatement(stringBuffer.toString());

            rs = st.executeQuery();
            while (rs.next()) {
                AccountElementSetDTO elementDto = new AccountElementSetDTO();
                elementDto.setElementcode(rs.getString("code"));
                elementDto.setElementname(rs.getString("name"));
                elementDto.setSourceelement(rs.getString("sourceelement"));
                int sysid = 1;
                //用来计算成分的级次数
                String[] array = null;
                // The level count is the number of "-"-separated parts of codeformat: "2-2-3"
                // gives endlevel 3 and "4" gives 1. A null or blank format gives a one-slot array,
                // so endlevel 1. The start level is always 1.
                String format = rs.getString("codeformat");
                if (format == null || format.trim().length() == 0) {
                    array = new String[1];
                } else {
                    array = format.split("-");
                }
                int len = array.length;
                elementDto.setStartlevel(1);
                elementDto.setEndlevel(len);
                list.add(elementDto);
            }
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, rs);
        }
        return list;
    }
    
    /**
     * Shared cleanup: closes the result set before its statement, skipping nulls. It releases the
     * connection in an inner finally, so the connection goes back even when a close throws. A
     * close failure is rethrown as AppException; since callers invoke this from finally, that
     * exception then takes the place of one already propagating.
     */
    private void close(Connection conn, Statement statement, ResultSet rs) throws AppException {
        try {
            if(rs != null) rs.close();
                if(statement != null) statement.close();
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            releaseConnection(conn);
        }
    }

    /**
     * Binds null as a typed VARCHAR NULL and anything else with setObject. Under SQL rules a
     * "column = ?" bound to NULL is never true, so a missing key in paramMap makes the callers'
     * delete or select touch no rows rather than all rows.
     */
    private void setConditionValue(PreparedStatement st, int index, Object value) throws SQLException {
        if (value == null) {
            st.setNull(index, Types.VARCHAR);
        } else {
            st.setObject(index, value);
        }
    }

    /**
     * 取得一个科目的所有成分
     */
    public List findElementByAccount(String whereForGlrecordOrBudget) throws AppException {
        // Runs the same two-branch element query as findAllElementByAccount and derives levels the
        // same way; the two differ only in signature, so a change to the query belongs in both.
        List list = new ArrayList();
        Connection con = getConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("select ae.elementcode as code, ae.elementname as name, e.codeformat, ae.sourceelement from ");

            stringBuffer.append("(select ae.elementcode, e.elementname, e.sourceelement ");
            stringBuffer.append(" from t_fmacctelement ae, t_calaccountcolumn e ");
            stringBuffer.append(" where ");
            stringBuffer.append(" ae.elementcode = e.columncode and " + whereForGlrecordOrBudget);
            stringBuffer.append(" and e.acctsystype in ");
            stringBuffer.append(" (select acctsystypeid from t_fmaccount where " + whereForGlrecordOrBudget);
            stringBuffer.append(")");
            stringBuffer.append("             and 2 in (select ACCTSTYLE from t_fmaccountsystemtype where acctsystypeid in");
            stringBuffer.append("                 (select acctsystypeid from t_fmaccount where " + whereForGlrecordOrBudget);
            stringBuffer.append(")) ");

            stringBuffer.append(" union all");

            stringBuffer.append("  select ae.elementcode, e.elementname, e.sourceelement");
            stringBuffer.append("            from t_fmacctelement ae, t_fmcolumn e");
            stringBuffer.append("           where   ae.elementcode = e.columncode");
            stringBuffer.append("             and " + whereForGlrecordOrBudget);
            stringBuffer.append("             and 1 in (select ACCTSTYLE from t_fmaccountsystemtype where acctsystypeid in");
            stringBuffer.append("                 (select acctsystypeid from t_fmaccount where " + whereForGlrecordOrBudget);
            stringBuffer.append("))) ae, t_dicelement e ");

            stringBuffer.append(" where ae.sourceelement = e.elementcode ");

            st = con.prepareStatement(stringBuffer.toString());
            rs = st.executeQuery();
            while (rs.next()) {
                AccountElementSetDTO elementDto = new AccountElementSetDTO();
                elementDto.setElementcode(rs.getString("code"));
                elementDto.setElementname(rs.getString("name"));
                elementDto.setSourceelement(rs.getString("sourceelement"));
                int sysid = 1;
                //用来计算成分的级次数
                String[] array = null;
                String format = rs.getString("codeformat");

                if (format == null || format.trim().length() == 0) {
                    array = new String[1];
                } else {
                    array = format.split("-");
                }
                int len = array.length;
                elementDto.setStartlevel(1);
                elementDto.setEndlevel(len);

                list.add(elementDto);
            }
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, rs);
        }
        return list;
    }

    /**
     * 查询一个序时账已经保存的组合显示有哪些
     */
    public List findAccountElementSetPro(String conditions) throws AppException {
        // Returns the distinct PRONAME values of saved element rows matching conditions, in
        // whatever order the database yields, since there is no ORDER BY; a NULL PRONAME appears
        // as a null entry.
        List list = new ArrayList();
        Connection con = getConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            // conditions is spliced as the whole WHERE clause, so it must be a valid predicate
            // without placeholders.
            String sql = "select distinct PRONAME from T_LTRPTFM_ACCTELEMENT where " + conditions;
            st = con.prepareStatement(sql);
            rs = st.executeQuery();
            while (rs.next()) {
                String pro = rs.getString("PRONAME");
                list.add(pro);
            }
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, rs);
        }
        return list;
    }

    /**
     * 复制成分设置,验证要复制到的用户是否已经设置了相同的组合显示
     */
    public boolean checkDupAccountElementSetPro(String conditions) throws AppException {
        // Returns true as soon as one matching row exists and false for none; the finally block
        // still closes the result set after the return value is chosen.
        Connection con = getConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            String sql = "select distinct PRONAME from T_LTRPTFM_ACCTELEMENT where " + conditions;
            st = con.prepareStatement(sql);
            rs = st.executeQuery();
            if (rs.next()) {
                return true;
            }
            return false;
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, rs);
        }
    }

    /**
     * 查询一个序时账已经保存的成分设置
     */
    public List findAccountElementSetByAccount(String conditions) throws AppException {
        // Returns saved element rows matching conditions, each joined to its column definition to
        // pick up sourceelement. The first branch joins t_calaccountcolumn on both column code and
        // acctsystype; the second joins t_fmcolumn on column code only.
        List list = new ArrayList();
        Connection con = getConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("select a.*, b.sourceelement ");
            stringBuffer.append(" from (select * ");
            stringBuffer.append("           from T_LTRPTFM_ACCTELEMENT ");
            stringBuffer.append("          where " + conditions);
            stringBuffer.append(") a, ");
            stringBuffer.append("        t_calaccountcolumn b ");
            stringBuffer.append(" where b.columncode = a.elementcode ");
            stringBuffer.append("   and a.acctsystype = b.acctsystype ");
            stringBuffer.append(" union all                 ");
            stringBuffer.append(" select a.*, b.sourceelement ");
            stringBuffer.append("   from (select * ");
            stringBuffer.append("           from T_LTRPTFM_ACCTELEMENT ");
            // conditions is expected to contain the account-style guard " and 2 in " for the first
            // branch, and rewriting it to " and 1 in " gives the guard for the t_fmcolumn branch.
            // If that exact text, spaces included, is absent, both branches use the same
            // conditions. The pattern holds no regex metacharacters, so replaceAll acts as a
            // literal replace.
            String compdtioncon = conditions.replaceAll(" and 2 in ", " and 1 in ");
            stringBuffer.append("          where " + compdtioncon);
            stringBuffer.append(") a, ");
            stringBuffer.append("        t_fmcolumn b ");
            stringBuffer.append(" where b.columncode = a.elementcode");

            st = con.prepareStatement(stringBuffer.toString());
            rs = st.executeQuery();
            while (rs.next()) {
                AccountElementSetDTO elementDto = new AccountElementSetDTO();
                // Columns come from a.*, so the names read here must exist in
                // T_LTRPTFM_ACCTELEMENT; getInt yields 0 for SQL NULL.
                elementDto.setId(rs.getInt("id"));
                elementDto.setAcctid(rs.getInt("acctid"));
                elementDto.setAcctsystype(rs.getInt("acctsystype"));
                elementDto.setElementcode(rs.getString("elementcode"));
                elementDto.setSourceelement(rs.getString("sourceelement"));
                elementDto.setStartlevel(rs.getInt("startlevel"));
                elementDto.setEndlevel(rs.getInt("endlevel"));
                elementDto.setElementseq(rs.getInt("elementseq"));
                elementDto.setAccountbooktype(rs.getInt("accountbooktype"));
                elementDto.setUserid(rs.getInt("userid"));
                elementDto.setProname(rs.getString("proname"));
                list.add(elementDto);
            }
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, rs);
        }
        return list;
    }

    /**
     * 查询科目成分对应的来源要素
     */
    public Map findFmColumn() throws AppException {
        // Maps each COLUMNCODE of T_FMCOLUMN to its SOURCEELEMENT; if a code appeared twice, the
        // later row would overwrite the earlier one in the HashMap, and the ORDER BY has no effect
        // on lookups.
        Map map = new HashMap();
        String sql = "SELECT COLUMNCODE, SOURCEELEMENT, ELEMENTNAME FROM T_FMCOLUMN ORDER BY COLUMNCODE";
        Connection con = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            con = getConnection();
            st = con.prepareStatement(sql);
            rs = st.executeQuery();
            while (rs.next()) {
                map.put(rs.getString("COLUMNCODE"), rs.getString("SOURCEELEMENT"));
            }
        } catch (SQLException e) {
            throw new AppException("0", e.getMessage(), "");
        } finally {
            close(con, st, rs);
        }
        return map;
    }

    /**
     * 查询科目成分对应的来源要素，查不到时返回原代码
     */
    public String findFmColumn(String columnCode) throws AppException {
        // Looks up one column code. It returns SOURCEELEMENT of the first matching row, the input
        // code unchanged when there is no row, and null when the row exists but SOURCEELEMENT is
        // NULL. The connection is taken before the try, so a failure there needs no cleanup.
        String sql = "SELECT SOURCEELEMENT FROM T_FMCOLUMN T WHERE T.COLUMNCODE =?";
        Connection con = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        con = getConnection();
        try {
            pst = con.prepareStatement(sql);
            pst.setString(1, columnCode);
            rs = pst.executeQuery();
            if (rs.next()) {
                return rs.getString(1);
            } else {
                return columnCode;
            }
        } catch (SQLException e) {
            throw new AppException("0", e.getMessage(), "");
        } finally {
            close(con, pst, rs);
        }
    }

    /**
     * 批量保存一个序时账已经保存的成分设置
     */
    public void saveAccountElementSet(String conditions, List elementDtoList) throws AppException {
        // Replaces the saved element set: deletes every row matching conditions, then inserts
        // elementDtoList as one batch on the same connection. No commit or rollback is issued
        // here, so whether the two steps succeed or fail together depends on the caller's
        // transaction.
        Connection con = getConnection();
        PreparedStatement st = null;
        try {
            //所有符合条件则删除
            String conditionsParam = "1=0";
            if (conditions != null && conditions.trim().length() != 0) {
                conditionsParam = conditions;
            }
            String sql = "delete from T_LTRPTFM_ACCTELEMENT  where " + conditionsParam;
            st = con.prepareStatement(sql);
            st.executeUpdate();
            //插入记录
            st = con.prepareStatement("insert into T_LTRPTFM_ACCTELEMENT "
                    + "(id, acctid, acctsystype,"
                    + "elementcode,startlevel,endlevel,elementseq,"
                    + "userid, accountbooktype, proname)"
                    + "values (S_LTRPTFM_ACCTELEMENT.nextval, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            // Each DTO becomes one batched insert, with id drawn from sequence
            // S_LTRPTFM_ACCTELEMENT; sourceelement and elementname are not stored. With an empty
            // list nothing is inserted, and only the delete has taken effect. Every element must
            // be an AccountElementSetDTO or the cast throws.
            for (int i = 0; i < elementDtoList.size(); i++) {
                AccountElementSetDTO dto = (AccountElementSetDTO) elementDtoList.get(i);
                st.setInt(1, dto.getAcctid());
                st.setInt(2, dto.getAcctsystype());
                st.setString(3, dto.getElementcode());
                st.setInt(4, dto.getStartlevel());
                st.setInt(5, dto.getEndlevel());
                st.setInt(6, dto.getElementseq());
                st.setInt(7, dto.getUserid());
                st.setInt(8, dto.getAccountbooktype());
                st.setString(9, dto.getProname());

                st.addBatch();
            }
            st.executeBatch();
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, null);
        }
    }

    /**
     * 批量删除一个序时账已经保存的成分设置
     */
    public void deleteAccountElementSet(String conditions) throws AppException {
        Connection con = getConnection();
        PreparedStatement st = null;
        try {
            //所有符合条件则删除
            String conditionsParam = "1=0";
            // Same guard as in saveAccountElementSet: blank conditions become "1=0", so nothing is
            // deleted.
            if (conditions != null && conditions.trim().length() != 0) {
                conditionsParam = conditions;
            }
            String sql = "delete from T_LTRPTFM_ACCTELEMENT  where " + conditionsParam;
            st = con.prepareStatement(sql);
            st.executeUpdate();
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, null);
        }
    }

    /**
     * 查出某些科目在某年数据库中存在的成分
     */
    public List findAccountAElementByHasData(int addYear, String accts, String sql) throws AppException {
        // Runs caller-supplied SQL that must hold exactly two placeholders, addYear as an int
        // first and accts as a string second. It returns each row as its column values joined by
        // commas.
        List list = new ArrayList();
        Connection con = getConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            st = con.prepareStatement(sql);
            st.setInt(1, addYear);
            st.setString(2, accts);
            rs = st.executeQuery();
            while (rs.next()) {
                String record = "";
                // Each value is prefixed with a comma and the leading one is cut off afterwards:
                // columns A, B and NULL give ",A,B,null" and then "A,B,null", since string
                // concatenation turns null into "null".
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    record += "," + rs.getString(i);
                }
                list.add(record.substring(1, record.length()));
            }
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, rs);
        }
        return list;
    }

    /**
     * 取得主页面显示的明细账本的数据
     */
    public List findMainAccountBook(Map paramMap) throws AppException {

        // Returns the detail lines of one account subtree for the date range, summed per voucher
        // line, as AccountBookRowDTO rows of data type 21. The account prefix comes from
        // ELEMENTTREE and the status list from STATUSFORSQL. ACCTSYSTYPE must be an Integer
        // because of the cast.
        AccountBookRowDTO dto = null;

        List list = new ArrayList();
        StringBuffer sql = new StringBuffer();
        Integer acctsystype = (Integer) paramMap.get("ACCTSYSTYPE");
        String start = paramMap.get("STARTDATE") + "";
        String end = paramMap.get("ENDDATE") + "";
        String elementTree = (String) paramMap.get("ELEMENTTREE");
        //设置状态
        String status = (String) paramMap.get("STATUSFORSQL");

        // No element tree means nothing to show: an empty list returns before any database work.
        if (elementTree == null || elementTree.equals("")) {
            return list;
        }
        // ELEMENTTREE is split on ";" and the first piece on ":", and only the part after that ":"
        // is used, as an acctcode prefix. For "k:1001;m:02" the bind becomes "1001%", so every
        // account whose code starts with 1001 is included. A first piece without ":" makes split
        // yield one part, and the index then throws.
        String[] array = elementTree.split(";");

        sql.append("select acctdate,vchno,remark,sum(debitamt) debitamt,sum(creditamt) creditamt,sum(amt) amt, dc,term,vchid,acctseq");
        sql.append(" from vw_glrecord_and_yearinit v");
        // term > 0 leaves out the year-opening rows with term 0, which findStartBalForAccountBook
        // reads instead. Dates are bound and compared as strings, so STARTDATE and ENDDATE must
        // share the acctdate text format, in which month and day sit at characters 5-6 and 7-8.
        sql.append(" where term >0 and acctsystype = ? and acctdate between ? and ? ");
        sql.append(getOtherCondition(paramMap));
        // STATUSFORSQL is spliced as a literal list, and OTHERCONDITION is spliced earlier without
        // binds. Neither may contain "?", or the five positional binds below would shift.
        // ACCTSYSTYPE is bound twice, at 1 for the view and at 4 for the account subquery.
        sql.append(" and status in(" + status + ") and v.account in (" + " select acctid from t_fmaccount where acctsystypeid = ?"
                + " and acctcode like ?)");
        //分组
        sql.append(" group by acctseq, acctdate, term, vchno, vchid, remark, dc");
        //顺序
        sql.append(" order by acctdate, vchno, term");
        
        Connection con = getConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            st = con.prepareStatement(sql.toString());
            st.setInt(1, acctsystype.intValue());
            st.setString(2, start);
            st.setString(3, end);
            st.setInt(4, acctsystype.intValue());
            st.setString(5, array[0].split(":")[1] + "%");
            rs = st.executeQuery();
            while (rs.next()) {
                dto = new AccountBookRowDTO();
                // Data types as set in this class: 1 for the opening carry-forward row, 11 for the
                // prior-month accumulation, 21 for detail lines and 31 for monthly totals.
                dto.setDataType(21);
                // acctdate is cut by position: characters 5-6 give the month and 7-8 the day, so
                // 03 and 15 at those places give month 3 and day 15. A NULL or shorter acctdate
                // throws.
                dto.setMonth(Integer.valueOf(rs.getString("acctdate").substring(4, 6)));
                dto.setDay(Integer.valueOf(rs.getString("acctdate").substring(6, 8)));
                dto.setVchno(rs.getString("vchno"));
                dto.setRemark(rs.getString("remark"));
                // A NULL sum, as produced when every summed value is NULL, is turned into zero so
                // later arithmetic never meets null.
                if (rs.getBigDecimal("debitAmt") != null) {
                    dto.setDebitAmt(rs.getBigDecimal("debitAmt"));
                } else {
                    dto.setDebitAmt(new BigDecimal(0));
                }

                if (rs.getBigDecimal("creditAmt") != null) {
                    dto.setCreditAmt(rs.getBigDecimal("creditAmt"));
                } else {
                    dto.setCreditAmt(new BigDecimal(0));
                }

                // getInt returns 0 for NULL as well as for a stored 0; both cases default the
                // direction to 1.
                if (rs.getInt("dc") != 0) {
                    dto.setDc(rs.getInt("dc"));
                } else {
                    dto.setDc(1);
                }
                dto.setVchid(rs.getInt("vchid"));
                dto.setTermno(rs.getInt("term"));
                list.add(dto);
            }
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, rs);
        }
        return list;
    }

    /**
     * 取得主页面显示的明细账本的年初数据
     */
    public AccountBookRowDTO findStartBalForAccountBook(Map paramMap) throws AppException {
        // Builds the opening carry-forward row (type 1) for the current element filter, with its
        // balance signed against the account's balance direction. ACCOUNTDC must be a numeric
        // String. The row is returned with zero amounts when ELEMENTTREE is empty.
        int aBalDc = Integer.valueOf((String) paramMap.get("ACCOUNTDC")).intValue();

        AccountBookRowDTO dto = new AccountBookRowDTO();
        dto.setDataType(1);
        dto.setDc(1);
        dto.setDebitAmt(new BigDecimal(0));
        dto.setCreditAmt(new BigDecimal(0));
        dto.setBalanceDc(aBalDc);
        dto.setBalanceAmt(new BigDecimal(0));
        dto.setRemark("上年结转");

        StringBuffer sql = new StringBuffer();
        Integer acctsystype = (Integer) paramMap.get("ACCTSYSTYPE");
        String elementTree = (String) paramMap.get("ELEMENTTREE");
        if (elementTree == null || elementTree.equals("")) {
            return dto;
        }

        // term = 0 selects the opening rows, DATASQL is appended as the element filter, and
        // grouping by dc gives at most one row per direction. Bind 1 is ACCTSYSTYPE, so DATASQL's
        // placeholders start at 2 and must match DATASQLPARAMS one for one.
        sql.append("select sum(debitamt) debitamt,sum(creditamt) creditamt, sum(amt) amt, sum(startbal) startbal, dc from vw_glrecord_and_yearinit v where acctsystype = ? and term =0 and status in(" + paramMap.get("STATUSFORSQL") + ") "
                + getOtherCondition(paramMap)
                + paramMap.get("DATASQL"));

        sql.append(" group by dc");

        List dataSqlParams = (List) paramMap.get("DATASQLPARAMS");

        Connection con = getConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            st = con.prepareStatement(sql.toString());
            st.setInt(1, acctsystype.intValue());
            // Integers are bound with setInt, and everything else is cast to String; a value of
            // any other type throws ClassCastException, which is not wrapped in AppException.
            for (int i = 0; i < dataSqlParams.size(); i++) {
                if (dataSqlParams.get(i) instanceof Integer) {
                    st.setInt(i + 2, ((Integer) dataSqlParams.get(i)).intValue());
                } else {
                    st.setString(i + 2, (String) dataSqlParams.get(i));
                }
            }
            rs = st.executeQuery();
            // Rows of both directions are merged: debit and credit sums add up, and startbal is
            // added when the row's dc matches the balance direction and subtracted otherwise. With
            // balance direction 1, rows dc 1 startbal 500 and dc 2 startbal 200 give a balance of
            // 300.
            while (rs.next()) {
                if (rs.getBigDecimal("debitAmt") != null) {
                    dto.setDebitAmt(dto.getDebitAmt().add(rs.getBigDecimal("debitAmt")));
                }
                if (rs.getBigDecimal("creditAmt") != null) {
                    dto.setCreditAmt(dto.getCreditAmt().add(rs.getBigDecimal("creditAmt")));
                }
                if (rs.getBigDecimal("startbal") != null) {
                    if (rs.getInt("dc") == dto.getBalanceDc()) {
                        dto.setBalanceAmt(dto.getBalanceAmt().add(rs.getBigDecimal("startbal")));
                    } else {
                        dto.setBalanceAmt(dto.getBalanceAmt().subtract(rs.getBigDecimal("startbal")));
                    }
                }

            }
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, rs);
        }
        return dto;
    }

    /**
     * 取得主页面显示的明细账本的上月累计数据
     */
    public AccountBookRowDTO findLastTermAccumForAccountBook(Map paramMap) throws AppException {
        // Builds the prior-period accumulation row (type 11), summing detail lines from the start
        // of STARTDATE's year up to but not including STARTDATE. It returns zeros when ELEMENTTREE
        // is empty or nothing matches.
        AccountBookRowDTO dto = new AccountBookRowDTO();
        int aBalDc = Integer.valueOf((String) paramMap.get("ACCOUNTDC")).intValue();
        dto.setDataType(11);
        dto.setDc(1);
        dto.setDebitAmt(new BigDecimal(0));
        dto.setCreditAmt(new BigDecimal(0));
        dto.setBalanceDc(aBalDc);
        dto.setBalanceAmt(new BigDecimal(0));
        dto.setRemark("上月累计");

        StringBuffer sql = new StringBuffer();
        Integer acctsystype = (Integer) paramMap.get("ACCTSYSTYPE");
        String start = paramMap.get("STARTDATE") + "";
        // The year start is the first four characters of STARTDATE followed by 0101; if STARTDATE
        // already is that day, the half-open range is empty and all three sums stay at zero.
        String yearStartDate = start.substring(0, 4) + "0101";
        String elementTree = (String) paramMap.get("ELEMENTTREE");
        if (elementTree == null || elementTree.equals("")) {
            return dto;
        }

        sql.append("select sum(debitamt) debitamt,sum(creditamt) creditamt,sum(amt) amt from vw_glrecord_and_yearinit v"
                + " where term >0 and acctsystype = ? and acctdate >= ? and acctdate < ? and status in(" + paramMap.get("STATUSFORSQL") + ") "
                + getOtherCondition(paramMap)
                + paramMap.get("DATASQL"));
        List dataSqlParams = (List) paramMap.get("DATASQLPARAMS");

        Connection con = getConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            st = con.prepareStatement(sql.toString());
            // Bind order is ACCTSYSTYPE, year start, STARTDATE, then DATASQLPARAMS from position
            // 4, matching their order in the SQL text.
            st.setInt(1, acctsystype.intValue());
            st.setString(2, yearStartDate);
            st.setString(3, start);
            for (int i = 0; i < dataSqlParams.size(); i++) {
                if (dataSqlParams.get(i) instanceof Integer) {
                    st.setInt(i + 4, ((Integer) dataSqlParams.get(i)).intValue());
                } else {
                    st.setString(i + 4, (String) dataSqlParams.get(i));
                }
            }
            rs = st.executeQuery();
            // Without GROUP BY, the aggregate query returns exactly one row, with NULL sums when
            // nothing matched; the null checks then keep the zero defaults.
            if (rs.next()) {
                if (rs.getBigDecimal("debitAmt") != null) {
                    dto.setDebitAmt(rs.getBigDecimal("debitAmt"));
                }
                if (rs.getBigDecimal("creditAmt") != null) {
                    dto.setCreditAmt(rs.getBigDecimal("creditAmt"));
                }
                // The balance is the plain sum of amt, taken without any sign change for the
                // balance direction, unlike the opening row where startbal is signed per dc.
                if (rs.getBigDecimal("amt") != null) {
                    dto.setBalanceAmt(rs.getBigDecimal("amt"));
                }
            }
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, rs);
        }
        return dto;
    }

    /**
     * 取得主页面显示的明细账本的年初数据
     */
    public AccountBookRowDTO findMultColsStartBalForAccountBook(Map paramMap) throws AppException {
        // Starts from the single-column opening row and then fills its extCols with per-element
        // opening amounts, so ACCOUNTDC, DATASQL and the column fragments must all be present in
        // paramMap.
        AccountBookRowDTO dto = findStartBalForAccountBook(paramMap);
        // confirmParam 0 selects the term 0 opening rows.
        this.setMultColsStartBalAndLastMonthTotalBal(paramMap, dto, 0);
        return dto;
    }

    /**
     * 取中间各列的总合计/或者是各列的总结转的sql
     */
    private void setMultColsStartBalAndLastMonthTotalBal(Map paramMap, AccountBookRowDTO aBookRowDto, int confirmParam) throws AppException {
        // Fills aBookRowDto's extCols with one amount per element code listed in ELEMENTTREECHILD.
        // confirmParam 0 sums the opening rows, and any other value sums detail lines from the
        // year start up to STARTDATE. The caller's fragments are nested: STARTROWTOCOL must supply
        // result columns MultCol0, MultCol1 and so on, CODESUBSTR and CONVERTSQL wrap the filtered
        // view rows, and DATASQL filters them.
        StringBuffer sql = new StringBuffer();
        Integer acctsystype = (Integer) paramMap.get("ACCTSYSTYPE");
        String start = paramMap.get("STARTDATE") + "";
        String yearStartDate = start.substring(0, 4) + "0101";
        String elementTree = (String) paramMap.get("ELEMENTTREE");
        String elementTreeChild = (String) paramMap.get("ELEMENTTREECHILD");
        String elementColumnVal = (String) paramMap.get("ELEMENTCOLUMN");

        String distinctColumn = "";

        // A null or ACCOUNT element column adds nothing; any other value X adds " v.X, " to the
        // inner select list, so X must be a column of the view.
        if (elementColumnVal == null || elementColumnVal.equals("ACCOUNT")) {
            distinctColumn = "";
        } else {
            distinctColumn = " v." + elementColumnVal + ", ";
        }

        // Returns before any query, leaving the row's extCols untouched.
        if (elementTree == null || elementTree.equals("")) {
            return;
        }

        sql.append("select dc "); //有列加入增加到这里  是返回的中间的列的列名
        sql.append(paramMap.get("STARTROWTOCOL"));
        sql.append("  from ");
        sql.append("  (select code, dc, sum(debitamt) debitamt,");
        sql.append("    sum(creditamt) creditamt, " );

        //将金额转成文本形式，以“-”号开头的使用a替换
        sql.append(" replace(to_char(sum(amt), 'fm99999999999999990.99'), '-', 'a') amt ");

        sql.append("  from (" + paramMap.get("CODESUBSTR"));
        sql.append("     (select v.acctdate, v.vchno, v.remark, v.debitamt, v.creditamt, v.amt, v.dc,");
        sql.append("       v.account, v.term, v.vchid, v.acctseq, " + distinctColumn + " v.acctseqsub");
        sql.append("       from vw_glrecord_and_yearinit v");
        sql.append("        where acctsystype = ? ");

        if (confirmParam == 0) {
            sql.append(" and term = 0 ");
        } else {
            sql.append(" and term > 0 and acctdate >= ? and acctdate < ? ");
        }

        sql.append(" and status in(" + paramMap.get("STATUSFORSQL") + ") ");
        sql.append(getOtherCondition(paramMap));
        sql.append(paramMap.get("DATASQL"));
        sql.append("         order by v.term, v.vchno, v.dc, v.acctseq,  v.account, v.bdgagency) "
                + paramMap.get("CONVERTSQL"));
        sql.append("      )");
        sql.append("    group by dc, code");
        sql.append("    order by dc, code)");
        sql.append(" group by dc order by dc");

        List startRowParams = (List) paramMap.get("STARTROWTOCOLPARAMS");
        List codeSubstrParams = (List) paramMap.get("CODESUBSTRPARAMS");
        List dataSqlParams = (List) paramMap.get("DATASQLPARAMS");
        List convertParams = (List) paramMap.get("CONVERTSQLPARAMS");
        Connection con = getConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        // imax is the next placeholder position, advanced past each parameter list in text order:
        // STARTROWTOCOLPARAMS, CODESUBSTRPARAMS, ACCTSYSTYPE, the two dates when confirmParam is
        // not 0, DATASQLPARAMS, CONVERTSQLPARAMS. With 2 and 1 entries in the first two lists,
        // ACCTSYSTYPE lands at 4, the dates at 5 and 6, and DATASQLPARAMS from 7.
        int imax = 1;
        try {
            st = con.prepareStatement(sql.toString());
            for (int i = 0; i < startRowParams.size(); i++) {
                if (startRowParams.get(i) instanceof Integer) {
                    st.setInt(i + 1, ((Integer) startRowParams.get(i)).intValue());
                } else {
                    st.setString(i + 1, (String) startRowParams.get(i));
                }
            }
            imax += startRowParams.size();
            for (int i = 0; i < codeSubstrParams.size(); i++) {
                if (codeSubstrParams.get(i) instanceof Integer) {
                    st.setInt(i + imax, ((Integer) codeSubstrParams.get(i)).intValue());
                } else {
                    st.setString(i + imax, (String) codeSubstrParams.get(i));
                }
            }
            imax += codeSubstrParams.size();
            st.setInt(imax, acctsystype.intValue());
            imax++;

            if (confirmParam != 0) {
                st.setString(imax, yearStartDate);
                st.setString(imax + 1, start);
                imax += 2;
            }

            for (int i = 0; i < dataSqlParams.size(); i++) {
                if (dataSqlParams.get(i) instanceof Integer) {
                    st.setInt(i + imax, ((Integer) dataSqlParams.get(i)).intValue());
                } else {
                    st.setString(i + imax, (String) dataSqlParams.get(i));
                }
            }
            imax += dataSqlParams.size();
            for (int i = 0; i < convertParams.size(); i++) {
                if (convertParams.get(i) instanceof Integer) {
                    st.setInt(i + imax, ((Integer) convertParams.get(i)).intValue());
                } else {
                    st.setString(i + imax, (String) convertParams.get(i));
                }
            }

            rs = st.executeQuery();
            // The codes after the first ":" of ELEMENTTREECHILD, split on ",", become extCols
            // keys, and the i-th code takes result column MultCol{i}. For "x:01,02", code 01 takes
            // MultCol0 and 02 takes MultCol1. Only the piece between the first and second ":" is
            // used.
            String[] array = elementTreeChild.split(":");
            String[] ds = array[1].split(",");

            // Mode 0 resets every code to zero before summing; the other mode only creates missing
            // codes and keeps any value already present.
            if (confirmParam == 0) {
                for (int i = 0; i < ds.length; i++) {
                    aBookRowDto.getExtCols().put(ds[i], new BigDecimal(0));
                }
                while (rs.next()) {
                    for (int i = 0; i < ds.length; i++) {
                        // Each row holds one direction; its amounts are added when dc equals the
                        // row's balance direction and subtracted otherwise. With direction 1, rows
                        // dc 1 MultCol0 80 and dc 2 MultCol0 30 leave 50. MultCol values must not
                        // be NULL, as BigDecimal add and subtract throw on a null argument.
                        if (rs.getInt("dc") == aBookRowDto.getBalanceDc()) {
                            aBookRowDto.getExtCols().put(ds[i], ((BigDecimal) aBookRowDto.getExtCols().get(ds[i])).add(rs.getBigDecimal("MultCol" + i)));
                        } else {
                            aBookRowDto.getExtCols().put(ds[i], ((BigDecimal) aBookRowDto.getExtCols().get(ds[i])).subtract(rs.getBigDecimal("MultCol" + i)));
                        }
                    }
                }
            } else {
                for (int i = 0; i < ds.length; i++) {
                    if (aBookRowDto.getExtCols().get(ds[i]) == null) {
                        aBookRowDto.getExtCols().put(ds[i], new BigDecimal(0));
                    }
                }
                while (rs.next()) {
                    for (int i = 0; i < ds.length; i++) {
                        if (rs.getInt("dc") == aBookRowDto.getBalanceDc()) {
                            aBookRowDto.getExtCols().put(ds[i], ((BigDecimal) aBookRowDto.getExtCols().get(ds[i])).add(rs.getBigDecimal("MultCol" + i)));
                        } else {
                            aBookRowDto.getExtCols().put(ds[i], ((BigDecimal) aBookRowDto.getExtCols().get(ds[i])).subtract(rs.getBigDecimal("MultCol" + i)));
                        }
                    }
                }
            }

        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, rs);
        }
    }

    /**
     * 取得主页面显示的明细账本的上月累计数据
     */
    public AccountBookRowDTO findMultColsLastTermAccumForAccountBook(Map paramMap) throws AppException {
        // Starts from the single-column prior-period row and adds per-element accumulations from
        // the year start to STARTDATE through mode 1.
        AccountBookRowDTO dto = findLastTermAccumForAccountBook(paramMap);
        this.setMultColsStartBalAndLastMonthTotalBal(paramMap, dto, 1);
        return dto;
    }

    /**
     * 取得细节页面的明细账本数据
     */
    public List findDetailAccountBook(Map paramMap) throws AppException {
        // Returns detail lines for the date range and DATASQL filter as rows of type 21, either
        // merged per voucher line or one per posting, as chosen by MERGERTYPE.
        AccountBookRowDTO dto = null;

        List list = new ArrayList();
        StringBuffer sql = new StringBuffer();
        Integer acctsystype = (Integer) paramMap.get("ACCTSYSTYPE");
        String start = paramMap.get("STARTDATE") + "";
        String end = paramMap.get("ENDDATE") + "";
        String elementTree = (String) paramMap.get("ELEMENTTREE");
        //设置状态
        String status = (String) paramMap.get("STATUSFORSQL");

        if (elementTree == null || elementTree.equals("")) {
            return list;
        }

        String fromDate = "";

        //明细账本的合并方式，默认为3（不合并）
        Integer mergerType = (Integer) paramMap.get("MERGERTYPE");
        // A missing MERGERTYPE means 3, no merging; any value other than 1 or 2 takes the same
        // unmerged path.
        if (mergerType == null) {
            mergerType = new Integer(3);
        }

        // This is the shared FROM/WHERE text. Bind 1 is ACCTSYSTYPE, 2 and 3 are the inclusive
        // date range, and DATASQLPARAMS follow from 4. OTHERCONDITION and STATUSFORSQL are spliced
        // as text with no binds.
        fromDate = " from vw_glrecord_and_yearinit v " +
                " where term >0 and acctsystype = ? and acctdate between ? and ? and status in(" + status + ") " + getOtherCondition(paramMap) + paramMap.get("DATASQL");
        List dataSqlParams = (List) paramMap.get("DATASQLPARAMS");

        sql.append("select v.acctdate,v.vchno,v.dc,v.term,v.vchid");

        // Types 1 and 2 build the same GROUP BY, summing amounts per voucher line, account and
        // remark. The remark is aliased digest so the reader below works for both paths.
        if (mergerType.intValue() == 1 || mergerType.intValue() == 2) {
            sql.append(",v.remark digest,sum(v.debitamt) debitamt,sum(v.creditamt) creditamt,sum(v.amt) amt");

            sql.append(fromDate);
            String groupby = " group by ";

            if (mergerType.intValue() == 1) {
                groupby += " v.acctseq, v.term, v.vchno, v.vchid, v.acctdate, v.dc, v.account,v.remark ";
            } else if (mergerType.intValue() == 2) {
                groupby += " v.acctseq, v.term, v.vchno, v.vchid, v.acctdate, v.dc, v.account,v.remark ";
            }
            sql.append(groupby);
            sql.append(" order by v.acctdate, v.vchno, v.term, v.acctseq");

        } else { //不合并
            // Unmerged rows keep one output line per posting, ordered by acctseqsub within a
            // voucher line.
            sql.append(",v.digest,v.debitamt,v.creditamt,v.amt, v.acctseq,v.status");
            sql.append(fromDate);
            sql.append(" order by v.acctdate, v.vchno, v.term, v.acctseq, v.acctseqsub");
        }

        Connection con = getConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            st = con.prepareStatement(sql.toString());
            st.setInt(1, acctsystype.intValue());
            st.setString(2, start);
            st.setString(3, end);
            for (int i = 0; i < dataSqlParams.size(); i++) {
                if (dataSqlParams.get(i) instanceof Integer) {
                    st.setInt(i + 4, ((Integer) dataSqlParams.get(i)).intValue());
                } else {
                    st.setString(i + 4, (String) dataSqlParams.get(i));
                }
            }

            rs = st.executeQuery();
            while (rs.next()) {
                dto = new AccountBookRowDTO();
                dto.setDataType(21);
                dto.setMonth(Integer.valueOf(rs.getString("acctdate").substring(4, 6)));
                dto.setDay(Integer.valueOf(rs.getString("acctdate").substring(6, 8)));
                dto.setVchno(rs.getString("vchno"));
                // Both paths expose the text under the digest label, so this single read covers
                // merged and unmerged queries.
                dto.setRemark(rs.getString("digest"));
                if (rs.getBigDecimal("debitAmt") != null) {
                    dto.setDebitAmt(rs.getBigDecimal("debitAmt"));
                } else {
                    dto.setDebitAmt(new BigDecimal(0));
                }

                if (rs.getBigDecimal("creditAmt") != null) {
                    dto.setCreditAmt(rs.getBigDecimal("creditAmt"));
                } else {
                    dto.setCreditAmt(new BigDecimal(0));
                }
                if (rs.getInt("dc") != 0) {
                    dto.setDc(rs.getInt("dc"));
                } else {
                    dto.setDc(1);
                }
                dto.setVchid(rs.getInt("vchid"));
                dto.setTermno(rs.getInt("term"));
                list.add(dto);
            }
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, rs);
        }
        return list;
    }

    /**
     * 取得细节页面的明细账本数据
     */
    public List findMultColDetailAccountBook(Map paramMap, int aBalDc) throws AppException {
        // Returns detail lines with one amount per element code in extCols, using SQL from
        // getSqlForMultColDetail. aBalDc is the account's balance direction and decides the sign
        // of each element amount.
        AccountBookRowDTO dto = null;

        List list = new ArrayList();
        Integer acctsystype = (Integer) paramMap.get("ACCTSYSTYPE");
        String elementTree = (String) paramMap.get("ELEMENTTREE");
        String elementTreeChild = (String) paramMap.get("ELEMENTTREECHILD");
        String start = paramMap.get("STARTDATE") + "";
        String end = paramMap.get("ENDDATE") + "";

        if (elementTree == null || elementTree.equals("")) {
            return list;
        }
        // Placeholder order in the built SQL is DATAROWTOCOL, CODESUBSTR, ACCTSYSTYPE, start and
        // end dates, DATASQL, CONVERTSQL; the binds below follow the same order through imax.
        StringBuffer sql = this.getSqlForMultColDetail(paramMap);

        List dataRowToColParams = (List) paramMap.get("DATAROWTOCOLPARAMS");
        List codeSubstrParams = (List) paramMap.get("CODESUBSTRPARAMS");
        List dataSqlParams = (List) paramMap.get("DATASQLPARAMS");
        List convertParams = (List) paramMap.get("CONVERTSQLPARAMS");
        Connection con = getConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        int imax = 1;
        try {
            st = con.prepareStatement(sql.toString());

            for (int i = 0; i < dataRowToColParams.size(); i++) {
                if (dataRowToColParams.get(i) instanceof Integer) {
                    st.setInt(i + imax, ((Integer) dataRowToColParams.get(i)).intValue());
                    sql.replace(sql.indexOf("?"), sql.indexOf("?") + 1, dataRowToColParams.get(i).toString());
                } else {
                    st.setString(i + imax, (String) dataRowToColParams.get(i));
                    sql.replace(sql.indexOf("?"), sql.indexOf("?") + 1, "'" + (String) dataRowToColParams.get(i) + "'");
                }
            }
            imax += dataRowToColParams.size();

            for (int i = 0; i < codeSubstrParams.size(); i++) {
                if (codeSubstrParams.get(i) instanceof Integer) {
                    st.setInt(i + imax, ((Integer) codeSubstrParams.get(i)).intValue());
                    sql.replace(sql.indexOf("?"), sql.indexOf("?") + 1, codeSubstrParams.get(i).toString());
                } else {
                    st.setString(i + imax, (String) codeSubstrParams.get(i));
                    sql.replace(sql.indexOf("?"), sql.indexOf("?") + 1, "'" + (String) codeSubstrParams.get(i) + "'");
                }
            }
            imax += codeSubstrParams.size();

            st.setInt(imax, acctsystype.intValue());
            sql.replace(sql.indexOf("?"), sql.indexOf("?") + 1, acctsystype.toString());
            imax++;

            st.setString(imax, start);
            st.setString(imax + 1, end);
            sql.replace(sql.indexOf("?"), sql.indexOf("?") + 1, start);
            sql.replace(sql.indexOf("?"), sql.indexOf("?") + 1, end);
            imax += 2;

            for (int i = 0; i < dataSqlParams.size(); i++) {
                if (dataSqlParams.get(i) instanceof Integer) {
                    st.setInt(i + imax, ((Integer) dataSqlParams.get(i)).intValue());
                    sql.replace(sql.indexOf("?"), sql.indexOf("?") + 1, dataSqlParams.get(i).toString());
                } else {
                    st.setString(i + imax, (String) dataSqlParams.get(i));
                    sql.replace(sql.indexOf("?"), sql.indexOf("?") + 1, "'" + (String) dataSqlParams.get(i) + "'");
                }
            }
            imax += dataSqlParams.size();
            for (int i = 0; i < convertParams.size(); i++) {
                if (convertParams.get(i) instanceof Integer) {
                    st.setInt(i + imax, ((Integer) convertParams.get(i)).intValue());
                    sql.replace(sql.indexOf("?"), sql.indexOf("?") + 1, convertParams.get(i).toString());
                } else {
                    st.setString(i + imax, (String) convertParams.get(i));
                    sql.replace(sql.indexOf("?"), sql.indexOf("?") + 1, "'" + (String) convertParams.get(i) + "'");
                }
            }
            rs = st.executeQuery();
            // As in setMultColsStartBalAndLastMonthTotalBal, the codes after the first ":" of
            // ELEMENTTREECHILD map in order to MultCol0, MultCol1 and so on.
            String[] array = elementTreeChild.split(":");
            String[] ds = array[1].split(",");

            // For each row, every element amount goes into extCols, negated when the row's
            // direction differs from aBalDc. totalValue adds the unsigned amounts and goes wholly
            // to the debit side for dc 1 and to credit otherwise. For dc 2, aBalDc 1 and MultCol
            // values 40 and 60, extCols hold -40 and -60 and the credit is 100.
            while (rs.next()) {
                BigDecimal totalValue = new BigDecimal(0);
                dto = new AccountBookRowDTO();
                dto.setDataType(21);
                dto.setMonth(Integer.valueOf(rs.getString("acctdate").substring(4, 6)));
                dto.setDay(Integer.valueOf(rs.getString("acctdate").substring(6, 8)));
                dto.setVchno(rs.getString("vchno"));
                dto.setRemark(rs.getString("remark"));
                if (rs.getInt("dc") != 0) {
                    dto.setDc(rs.getInt("dc"));
                } else {
                    dto.setDc(1);
                }
                for (int i = 0; i < ds.length; i++) {
                    //借贷方向与余额方向不同时取反
                    if (dto.getDc() == aBalDc) {
                        dto.getExtCols().put(ds[i], rs.getBigDecimal("MultCol" + i));
                    } else {
                        dto.getExtCols().put(ds[i], new BigDecimal(0).subtract(rs.getBigDecimal("MultCol" + i)));
                    }
                    totalValue = totalValue.add(rs.getBigDecimal("MultCol" + i));
                }
                if (dto.getDc() == 1) {
                    dto.setDebitAmt(totalValue);
                    dto.setCreditAmt(new BigDecimal(0));
                } else {
                    dto.setDebitAmt(new BigDecimal(0));
                    dto.setCreditAmt(totalValue);
                }
                dto.setVchid(rs.getInt("vchid"));
                dto.setTermno(rs.getInt("term"));
                list.add(dto);
            }
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, rs);
        }
        return list;

    }

    /**
     * Builds three-level SQL for multi-column detail lines. The innermost select filters view rows
     * and is preceded by the CODESUBSTR text. The middle level sums per code, and the outer level
     * groups per voucher line and must yield the MultCol columns through DATAROWTOCOL.
     */
    private StringBuffer getSqlForMultColDetail(Map paramMap) {
        StringBuffer sql = new StringBuffer();
        String status = (String) paramMap.get("STATUSFORSQL");
        String elementColumnVal = (String) paramMap.get("ELEMENTCOLUMN");
        String distinctColumn = "";
        if (elementColumnVal == null || elementColumnVal.equals("ACCOUNT")) {
            distinctColumn = "";
        } else {
            distinctColumn = " v." + elementColumnVal + ", ";
        }

        //明细账本的列是否合并 默认为1（合并)  0为不合并 
        Integer mergerType = (Integer) paramMap.get("MERGERTYPE");
        // Here a missing MERGERTYPE means 1, merged, unlike findDetailAccountBook, where it means
        // 3.
        if (mergerType == null) {
            mergerType = new Integer(1);
        }

        // The middle level returns debit and credit sums as text with a minus sign replaced by
        // "a", and keeps the amt sum numeric. The parenthesis it opens is closed by the order by
        // line of each branch.
        String fromDate = " from (  select acctdate,vchno,remark,"
                + "replace(to_char(sum(debitamt), 'fm99999999999999990.99'),'-','a') debitamt,"
                + " replace(to_char(sum(creditamt), 'fm99999999999999990.99'),'-','a') creditamt, "
                + " sum(amt) amt, dc,term,vchid";
        // Opens the innermost select, which also returns recid so the unmerged branch can keep
        // postings apart.
        String fromDate2 = "(   "
                + " select v.recid, v.acctdate,v.vchno,";
        // Closes the innermost select after DATASQL and then closes the level opened by "from("
        // after CONVERTSQL, so CODESUBSTR, DATASQL and CONVERTSQL must each be balanced. Its
        // filter binds are ACCTSYSTYPE, then the start and end dates.
        String fromDate3 = "v.debitamt,v.creditamt,v.amt,v.dc,v.account,v.term,"
                + "    v.vchid, v.acctseq," + distinctColumn + " v.acctseqsub"
                + " from vw_glrecord_and_yearinit v"
                + "  where term > 0 and acctsystype = ?"
                + " and acctdate between ? and ?"
                + " and status in("
                + status
                + ")"
                + getOtherCondition(paramMap)
                + paramMap.get("DATASQL") + ")"
                + paramMap.get("CONVERTSQL") + ")";

        sql.append("select acctdate,vchno,remark, dc,term,vchid");

        // Types 1 and 2 differ only in the middle ORDER BY, where type 2 also orders by dc; both
        // group by voucher line, code, direction and remark.
        if (mergerType.intValue() == 1) {
            sql.append(",acctseq" + (String) paramMap.get("DATAROWTOCOL") + fromDate);
            sql.append(",code,acctseq from(");
            sql.append((String) paramMap.get("CODESUBSTR"));
            sql.append(fromDate2 + "v.remark," + fromDate3);
            sql.append(" group by acctseq, term, vchid, vchno, acctdate, code, dc, remark");
            sql.append(" order by acctdate, vchno,acctseq,code )");
            sql.append(" group by acctseq, term, vchid, vchno, acctdate, dc, remark");
            sql.append(" order by acctdate, vchno,acctseq");
        } else if (mergerType.intValue() == 2) {
            sql.append(",acctseq" + (String) paramMap.get("DATAROWTOCOL") + fromDate);
            sql.append(",code,acctseq from(");
            sql.append((String) paramMap.get("CODESUBSTR"));
            sql.append(fromDate2 + "v.remark," + fromDate3);
            sql.append(" group by acctseq, term, vchid, vchno, acctdate, code, dc, remark");
            sql.append(" order by acctdate, vchno, dc,acctseq,code )");
            sql.append(" group by acctseq, term, vchid, vchno, acctdate, dc, remark");
            sql.append(" order by acctdate, vchno,acctseq");
        } else {//不合并
            // In the unmerged branch, recid and acctseqsub are carried through every level and
            // grouped on, and the remark comes from v.digest, so each posting stays its own row.
            sql.append(",acctseq,acctseqsub,recid" + (String) paramMap.get("DATAROWTOCOL") + fromDate);
            sql.append(",code,acctseq,acctseqsub,recid from(" + (String) paramMap.get("CODESUBSTR"));
            sql.append(fromDate2 + "v.digest remark," + fromDate3);
            sql.append(" group by term, vchid, vchno, acctdate, recid, dc, code, acctseq, acctseqsub, remark");
            sql.append(" order by acctdate, vchno, dc,acctseq,code )");
            sql.append(" group by acctseq, acctseqsub, term, vchid, vchno, acctdate, recid, dc, code, remark");
            sql.append(" order by acctdate, vchno, acctseq, acctseqsub");
        }
        return sql;
    }

    /**
     * 找出某期间某科目下有数据的科目
     */
    public List findAccountListHasData(Map paramMap) throws AppException {
        // Returns each account with rows in the period as a map holding itemid, in first-seen
        // order. The range runs from the start of STARTDATE's year to ENDDATE and also takes every
        // term 0 row regardless of date. ACCTSYSTYPE and STATUS are converted through their text
        // form, so an Integer or a numeric String both work.
        List list = new ArrayList();
        StringBuffer sql = new StringBuffer();
        Integer acctsystype = Integer.valueOf(paramMap.get("ACCTSYSTYPE") + "");
        String start = paramMap.get("STARTDATE") + "";
        String yearStartDate = start.substring(0, 4) + "0101";
        String end = paramMap.get("ENDDATE") + "";
        Integer status = Integer.valueOf(paramMap.get("STATUS") + "");

        sql.append("SELECT ACCOUNT, ACCTSYSTYPE,STATUS,TERM FROM VW_GLRECORD_AND_YEARINIT WHERE ACCTSYSTYPE=?");
        sql.append(" AND ( (ACCTDATE between ? and ?) OR TERM=0)");
        // STATUS 1 keeps statuses -1 to 2, STATUS 2 keeps only 3, and any other value adds no
        // status filter.
        if (status.intValue() == 1) {
            sql.append(" AND STATUS IN (-1, 0, 1,2)");
        } else if (status.intValue() == 2) {
            sql.append(" AND STATUS=3");
        }
        sql.append(getOtherCondition(paramMap));

        Connection con = getConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            Map map = new HashMap();
            st = con.prepareStatement(sql.toString());
            st.setInt(1, acctsystype.intValue());
            st.setString(2, yearStartDate);
            st.setString(3, end);
            rs = st.executeQuery();
            Map valMap = new HashMap();
            while (rs.next()) {
                //过滤相同的值
                String key = rs.getString("ACCOUNT");

                // The query has no DISTINCT, so the map drops repeat accounts while the list keeps
                // the order in which rows arrive.
                if (map.get(key) == null) {
                    Map item = new HashMap();
                    item.put("itemid", key);
                    list.add(item);
                    map.put(key, key);
                }
            }

        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, rs);
        }
        return list;
    }

    /**
     * 找出有付款单数据的科目
     */
    public List findAccountListHasPayBillData(Map paramMap) throws AppException {
        // Returns each distinct DEBITACCOUNT of pay-bill rows for the account system as a map
        // holding itemid; ACCTSYSTYPE may be an Integer or a numeric String.
        List list = new ArrayList();
        StringBuffer sql = new StringBuffer();
        Integer acctsystype = Integer.valueOf(paramMap.get("ACCTSYSTYPE") + "");

        sql.append("SELECT DISTINCT DEBITACCOUNT FROM T_BCALPAYBILL WHERE ACCTSYSTYPE=?");

        Connection con = getConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            Map map = new HashMap();
            st = con.prepareStatement(sql.toString());
            st.setInt(1, acctsystype.intValue());
            rs = st.executeQuery();
            Map valMap = new HashMap();
            while (rs.next()) {
                //过滤相同的值
                String key = rs.getString("DEBITACCOUNT");

                if (map.get(key) == null) {
                    Map item = new HashMap();
                    item.put("itemid", key);
                    list.add(item);
                    map.put(key, key);
                }
            }
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, rs);
        }
        return list;
    }

    /**
     * Returns a lone space when OTHERCONDITION is absent, so callers can concatenate without
     * checks. Otherwise it wraps the text as " AND (...) " with every ";" turned into ","; "x in
     * (1;2)" gives " AND (x in (1,2)) ". The text is spliced, not bound, so it must contain no
     * placeholders.
     */
    private String getOtherCondition(Map paramMap) {
        String result = " ";
        String otherCondition = (String) paramMap.get("OTHERCONDITION");
        if (otherCondition != null && otherCondition.length() > 0) {
            result = " AND (" + otherCondition.replaceAll(";", ",") + ") ";
        }
        return result;
    }

    /**
     * 保存一个序时账的查询条件
     */
    public void saveAccountCondtion(Map paramMap) throws AppException {
        // Replaces a user's saved query condition: deletes the row keyed by USERID,
        // ACCOUNTBOOKTYPE and ACCTSYSTYPE, then inserts the whole paramMap serialised as text. An
        // empty or null map returns early, and the finally block still releases the connection
        // taken above.
        Connection con = getConnection();
        PreparedStatement st = null;
        try {
            //所有符合条件则删除
            String conditionsParams = "";
            if (paramMap == null || paramMap.size() == 0) {
                return;
            }
            conditionsParams = " USERID = ?"
                    + " and ACCOUNTBOOKTYPE = ?"
                    + " and ACCTSYSTYPE = ?";

            String sql = "delete from T_LTRPTFM_ACCTCONDITION  where " + conditionsParams;
            st = con.prepareStatement(sql);
            // Missing keys bind NULL, which matches no rows, so the delete removes nothing in that
            // case.
            setConditionValue(st, 1, paramMap.get("USERID"));
            setConditionValue(st, 2, paramMap.get("ACCOUNTBOOKTYPE"));
            setConditionValue(st, 3, paramMap.get("ACCTSYSTYPE"));
            st.executeUpdate();
            //插入记录
            st = con.prepareStatement("insert into T_LTRPTFM_ACCTCONDITION "
                    + "(id, userid, accountbooktype,"
                    + "acctsystype,condition)"
                    + "values (S_LTRPTFM_ACCTCONDITION.nextval, ?, ?, ?, ?)");

            // Keys are converted through their text form, so Integer or numeric String values
            // work. A missing key becomes "null", and parseInt throws NumberFormatException, which
            // is not wrapped in AppException.
            st.setInt(1, Integer.parseInt(paramMap.get("USERID") + ""));
            st.setInt(2, Integer.parseInt(paramMap.get("ACCOUNTBOOKTYPE") + ""));
            st.setInt(3, Integer.parseInt(paramMap.get("ACCTSYSTYPE") + ""));

            //处理查询条件，并将其串成为以,号分隔
            StringBuffer stringBuffer = new StringBuffer();
            // Every entry, the three keys included, is written as "key:value,", so {USERID=5, A=x}
            // gives "USERID:5,A:x," in the map's iteration order. Null values are written as
            // "null", and keys or values containing "," or ":" will not split back correctly in
            // findAccountCondition. Non-String keys throw ClassCastException.
            Iterator it = paramMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                stringBuffer.append(key);
                stringBuffer.append(":");
                stringBuffer.append(value);
                stringBuffer.append(",");
            }

            st.setString(4, stringBuffer.toString());
            st.executeUpdate();
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, null);
        }
    }

    /**
     * 取出用户保存的查询条件
     */
    public Map findAccountCondition(Map paramMap) throws AppException {
        // Reads the saved condition back into a map; if several rows match, the last one wins. The
        // three key columns are put as Integers first, but the parsed pairs come after and
        // overwrite them with Strings: a stored "USERID:5," leaves USERID as the String "5".
        Connection con = getConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        Map map = new HashMap();
        String conditionsParams = "";
        conditionsParams = " USERID = ?"
                + " and ACCOUNTBOOKTYPE = ?"
                + " and ACCTSYSTYPE = ?";
        try {
            String sql = "select * from T_LTRPTFM_ACCTCONDITION where " + conditionsParams;
            st = con.prepareStatement(sql);
            setConditionValue(st, 1, paramMap.get("USERID"));
            setConditionValue(st, 2, paramMap.get("ACCOUNTBOOKTYPE"));
            setConditionValue(st, 3, paramMap.get("ACCTSYSTYPE"));
            rs = st.executeQuery();
            while (rs.next()) {
                map.put("USERID", new Integer(rs.getInt("userid")));
                map.put("ACCTSYSTYPE", new Integer(rs.getInt("acctsystype")));
                map.put("ACCOUNTBOOKTYPE", new Integer(rs.getInt("accountbooktype")));
                String condition = rs.getString("condition");
                if (condition != null) {
                    // The trailing comma leaves no empty piece, because String.split drops
                    // trailing empty strings.
                    String[] conditions = condition.split(",");
                    for (int i = 0; i < conditions.length; i++) {
                        String[] pairs = conditions[i].split(":");
                        // Each piece must hold a value after ":", since "K:" splits to one part
                        // and pairs[1] throws; findReportCondition guards this case. A value
                        // containing ":" keeps only its first part.
                        map.put(pairs[0], pairs[1]);
                    }
                }
            }
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, rs);
        }
        return map;
    }

    /**
     * 查询账套的起止期间
     */
    public List findAcctSysTypeTerm(Map paramMap) throws AppException {
        // Returns STARTTERMNO and ENDTERMNO of the account system as strings, start then end for
        // each row. ACCTSYSTYPE must be an Integer because of the cast.
        List list = new ArrayList();
        Integer acctsystype = (Integer) paramMap.get("ACCTSYSTYPE");
        
        Connection con = getConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            // The int is spliced into the SQL text, so only a numeric value can reach it.
            st = con.prepareStatement("SELECT STARTTERMNO,ENDTERMNO FROM T_FMACCOUNTSYSTEMTYPE WHERE ACCTSYSTYPEID=" + acctsystype.intValue());
            rs = st.executeQuery();
            while (rs.next()) {
                list.add(rs.getString("STARTTERMNO"));
                list.add(rs.getString("ENDTERMNO"));
            }
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, rs);
        }
        return list;
    }
    
    /**
     * 批量保存报表的成分配置
     */
    public void saveStatementElementSet(Map saveMap, List elementList) throws AppException {
        // Replaces the statement element set for one account system, agency and report: deletes by
        // the three keys from saveMap, then batch-inserts elementList. Inserted rows take their
        // keys from each ElementSetDTO, not from saveMap, so the two must agree for a later delete
        // or find to cover them.
        Connection con = getConnection();
        PreparedStatement st = null;
        try {
            //所有符合条件则删除

            int acctsystype = Integer.valueOf(saveMap.get("ACCTSYSTYPE") + "").intValue();
            int reportid = Integer.valueOf(saveMap.get("REPORTID") + "").intValue();
            int hsagency = Integer.valueOf(saveMap.get("HSAGENCY") + "").intValue();

            // The three keys pass through Integer.valueOf, so the values spliced into the delete
            // are always integers.
            String sql = "delete from T_LTRPTSTATEMENTELEMENT  where acctsystype=" + acctsystype + " and hsagency = " + hsagency + " and reportid =" + reportid;
            st = con.prepareStatement(sql);
            st.executeUpdate();

            st = con.prepareStatement("insert into T_LTRPTSTATEMENTELEMENT "
                    + "(acctsystype,hsagency,acctid,reportid,elementcode,endlevel,elementseq)"
                    + "values ( ?, ?, ?, ?, ?, ?, ? )");

            for (int i = 0; i < elementList.size(); i++) {
                ElementSetDTO dto = (ElementSetDTO) elementList.get(i);

                st.setInt(1, dto.getAcctsystype());
                st.setInt(2, dto.getHsagency());
                st.setInt(3, dto.getAcctid());
                st.setInt(4, dto.getReportid());
                st.setString(5, dto.getElementcode());
                st.setInt(6, dto.getEndlevel());
                st.setInt(7, dto.getElementseq());

                st.addBatch();
            }
            st.executeBatch();
        } catch (Exception e1) {
            // Unlike most methods here, the catch takes any Exception, so a NumberFormatException
            // from key parsing or a ClassCastException from the list is also wrapped in
            // AppException.
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, null);
        }
    }

    /**
     * 查询报表已经保存的成分设置
     */
    public List findStatementElementSet(Map paramMap) throws AppException {
        // Returns the saved statement elements for the three keys; startlevel is not stored and is
        // always set to 1.
        List list = new ArrayList();
        Connection con = getConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            int acctsystype = Integer.valueOf(paramMap.get("ACCTSYSTYPE") + "").intValue();
            int hsagency = Integer.valueOf(paramMap.get("HSAGENCY") + "").intValue();
            int reportid = Integer.valueOf(paramMap.get("REPORTID") + "").intValue();
            String same = "select * from T_LTRPTSTATEMENTELEMENT  where acctsystype=" + acctsystype + " and hsagency = " + hsagency + " and reportid = " + reportid;               
            st = con.prepareStatement(same);
            rs = st.executeQuery();
            while (rs.next()) {

                ElementSetDTO elementDto = new ElementSetDTO();
                elementDto.setReportid(rs.getInt("reportid"));
                elementDto.setAcctsystype(rs.getInt("acctsystype"));
                elementDto.setHsagency(rs.getInt("hsagency"));
                elementDto.setAcctid(rs.getInt("acctid"));
                elementDto.setElementcode(rs.getString("elementcode"));
                elementDto.setStartlevel(1);
                elementDto.setEndlevel(rs.getInt("endlevel"));
                elementDto.setElementseq(rs.getInt("elementseq"));

                list.add(elementDto);
            }
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, rs);
        }
        return list;
    }
    
    
    /**
     * 查询报表类型
     */
    public List findStateMent(String where) throws AppException {
        // Returns statement types matching the caller's WHERE text as maps, with reportid as an
        // Integer and the other three columns as Strings.
        List list = new ArrayList();
        Connection con = getConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            String same = "select * from T_LtRptStatementType where " + where;               
            st = con.prepareStatement(same);
            rs = st.executeQuery();
            while (rs.next()) {

                Map map = new HashMap();
                map.put("reportid", Integer.valueOf(rs.getInt("reportid") + ""));
                map.put("statementtype",rs.getString("statementtype"));
                map.put("name",rs.getString("name"));
                map.put("elementcode", rs.getString("elementcode"));
                list.add(map);
            }
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, rs);
        }
        return list;
    }
    
    
    /**
     * 取得报表数据
     */
    public List getReportData(Map paramMap) throws AppException {
        // Runs a reporting stored procedure and returns its cursor converted by
        // ReportEngineBO.getListByResult. Before the call, every paramMap entry is wrapped as a
        // ReportParameter with name and value as text. The list is passed with the report id to
        // updateParamsDefault of the bean DBUtil returns for self.function.ZwkmFunction.
        ResultSet rs = null;
        ReportEngineBO report = new ReportEngineBO();
        Connection con = getConnection();
        CallableStatement cs = null;
        try {
            //存储过程 取得数据
            Object fun = null;
            //取报表ID
            Integer reportId = Integer.valueOf(paramMap.get("REPORTID") + "");
            //设置默认值
            ZwkmFunction zwkmfunction = (ZwkmFunction)DBUtil.getBeanByName("self.function.ZwkmFunction");
            // String concatenation turns a null key or value into the text "null".
            Iterator it = paramMap.entrySet().iterator();
            List updateParams = new ArrayList();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                ReportParameter reportParameter = new ReportParameter();
                reportParameter.setParametername("" + entry.getKey());
                reportParameter.setValue("" + entry.getValue());
                updateParams.add(reportParameter);
            }
            //取报表默认值
            zwkmfunction.updateParamsDefault(reportId, updateParams);
            
            // FUNCTION, when given, replaces the default procedure name and is spliced into the
            // call escape, so it must name a procedure taking the same four arguments.
            Object obj = paramMap.get("FUNCTION");
            if (obj == null) {
                fun = "pkg_cal_ltrpt_Statement.GetStatement";
            } else {
                fun = obj;
            }
            String processCall = "{call " + fun + "(?,?,?,?)}";
            //取用户编号
            int userId = Integer.valueOf(paramMap.get("USERID") + "");
            cs = con.prepareCall(processCall);
            cs.setInt(1, userId);
            cs.setInt(2, reportId.intValue());
            cs.setString(3, null);
            // The arguments are the user id, the report id, a NULL third value and an OUT ref
            // cursor registered with the Oracle driver type; the cursor is read back as a
            // ResultSet after execute.
            cs.registerOutParameter(4, OracleTypes.CURSOR);// 注册输出游标
            cs.execute();
            rs = (ResultSet) cs.getObject(4);
            // The list is built before finally runs close, which then closes the cursor, the call
            // and the connection.
            return report.getListByResult(rs, null);
        } catch (Exception e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, cs, rs);
        }
    }
    
    /**
     * 保存报表的查询条件
     */
    public void saveReportCondtion(Map paramMap) throws AppException {
        // Replaces a user's saved report condition keyed by USERID, REPORTID, ACCTSYSTYPE and
        // HSAGENCY. It uses the same delete-then-insert and "key:value," format as
        // saveAccountCondtion; this table takes no id column.
        Connection con = getConnection();
        PreparedStatement st = null;
        try {
            //所有符合条件则删除
            String conditionsParams = "";
            if (paramMap == null || paramMap.size() == 0) {
                return;
            }
            conditionsParams = " USERID = ?"
                    + " and REPORTID = ?"
                    + " and ACCTSYSTYPE = ?"
                    + " and HSAGENCY= ?";

            String sql = "delete from T_LTRPTSEARCHCONDITION  where " + conditionsParams;
            st = con.prepareStatement(sql);
            setConditionValue(st, 1, paramMap.get("USERID"));
            setConditionValue(st, 2, paramMap.get("REPORTID"));
            setConditionValue(st, 3, paramMap.get("ACCTSYSTYPE"));
            setConditionValue(st, 4, paramMap.get("HSAGENCY"));
            st.executeUpdate();
            //插入记录
            st = con.prepareStatement("insert into T_LTRPTSEARCHCONDITION "
                    + "(userid, reportid,"
                    + "acctsystype,hsagency,condition)"
                    + "values ( ?, ?, ?, ?, ?)");

            st.setInt(1, Integer.parseInt(paramMap.get("USERID") + ""));
            st.setInt(2, Integer.parseInt(paramMap.get("REPORTID") + ""));
            st.setInt(3, Integer.parseInt(paramMap.get("ACCTSYSTYPE") + ""));
            st.setInt(4, Integer.parseInt(paramMap.get("HSAGENCY") + ""));

            //处理查询条件，并将其串成为以,号分隔
            StringBuffer stringBuffer = new StringBuffer();
            Iterator it = paramMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                stringBuffer.append(key);
                stringBuffer.append(":");
                stringBuffer.append(value);
                stringBuffer.append(",");
            }

            st.setString(5, stringBuffer.toString());
            st.executeUpdate();
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, null);
        }
    }

    /**
     * 取出用户保存的查询条件
     */
    public Map findReportCondition(Map paramMap) throws AppException {
        // Reads the saved report condition back; as in findAccountCondition, parsed pairs
        // overwrite the Integer key values with Strings.
        Connection con = getConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        Map map = new HashMap();
        String conditionsParams = "";
        conditionsParams = " USERID = ?"
                + " and REPORTID = ?"
                + " and ACCTSYSTYPE = ?"
                + " and HSAGENCY = ?" ;
        try {
            String sql = "select * from T_LTRPTSEARCHCONDITION where " + conditionsParams;
            st = con.prepareStatement(sql);
            setConditionValue(st, 1, paramMap.get("USERID"));
            setConditionValue(st, 2, paramMap.get("REPORTID"));
            setConditionValue(st, 3, paramMap.get("ACCTSYSTYPE"));
            setConditionValue(st, 4, paramMap.get("HSAGENCY"));
            rs = st.executeQuery();
            while (rs.next()) {
                map.put("USERID", new Integer(rs.getInt("userid")));
                map.put("ACCTSYSTYPE", new Integer(rs.getInt("acctsystype")));
                map.put("REPORTID", new Integer(rs.getInt("reportid")));
                map.put("HSAGENCY", new Integer(rs.getInt("hsagency")));

                String condition = rs.getString("condition");
                if (condition != null) {
                    String[] conditions = condition.split(",");
                    for (int i = 0; i < conditions.length; i++) {
                        String[] pairs = conditions[i].split(":");
                        // A pair without a value, such as "K:" or a bare "K", maps K to null.
                        map.put(pairs[0], (pairs.length<=1)?null:pairs[1]);
                    }
                }
            }
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, rs);
        }
        return map;
    }
    
    /**
     * 取出报表参数
     */
    public List findReportGenConfig(Map paramMap) throws AppException {
        // Returns configuration rows as maps of keys, vals and remark. Type rptdescript looks up
        // the exact key rptdescript_{reportid}, and vchurl looks up vchurl_{isbudget}. mrreport
        // splices the caller's filter text as the whole WHERE clause, and any other type returns
        // an empty list.
        List list = new ArrayList();
        Connection con = getConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        String type = paramMap.get("type") + "";
        String conditionsParams = "0=1";
        String keyParam = null;
        // Missing values become the text "null", so reportid 7 gives key rptdescript_7 while a
        // missing reportid looks up rptdescript_null.
        if("rptdescript".equals(type)){
        	String reportId = paramMap.get("reportid") + "";
        	 conditionsParams =" keys=?";
        	 keyParam = type + "_" + reportId;
        }else if("vchurl".equals(type)){
        	String isBudget = paramMap.get("isbudget") + "";
        	 conditionsParams =" keys=?";
        	 keyParam = type + "_" + isBudget;
        }else if(MR_REPORT.equals(type)){
        	conditionsParams = paramMap.get("filter") + "" ;
        }else{
        	return list;
        }
        try {
            String sql = "select * from T_LTRPTGENCONFIG where " + conditionsParams;
            st = con.prepareStatement(sql);
            // Only the exact-key branches have a placeholder; nothing is bound for the mrreport
            // filter.
            if (keyParam != null) {
                st.setString(1, keyParam);
            }
            rs = st.executeQuery();
            while (rs.next()) {
                Map map = new HashMap();
                map.put("keys", rs.getString("keys"));
                map.put("vals", rs.getString("vals"));
                map.put("remark", rs.getString("remark"));
                
                list.add(map);
            }
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, rs);
        }
        return list;
    }
    
    /**
     * 根据报表参数配置取得科目成分设置
     */
    public List findAccountElementSetByGenConfig(Map paramMap) throws AppException {
        // Turns mrreport configuration rows into AccountElementSetDTOs; any other type returns an
        // empty list. A row's keys must have at least three "_" parts, the third being the account
        // id, and vals must be groups "code,start,end" separated by ";". keys mrreport_7_345 with
        // vals "A,1,2;B,1,3" gives two elements for account 345: A levels 1-2 seq 1, B levels 1-3
        // seq 2.
        List list = new ArrayList();
        Connection con = getConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        String type = paramMap.get("type") + "";
        String conditionsParams = " 0=1 ";
        if(MR_REPORT.equals(type)){
           conditionsParams = paramMap.get("filter") + "" ;
        }else{
        	return list;
        }
        // The column-to-source map is loaded once before the query, so each element's
        // sourceelement is a map lookup; a code missing from T_FMCOLUMN gets null.
        Map fmCMap = this.findFmColumn();
        try {
            String sql = "select * from T_LTRPTGENCONFIG where " + conditionsParams;
            st = con.prepareStatement(sql);
            rs = st.executeQuery();
            while (rs.next()) {
              String keys =  rs.getString("keys");
              String[] keyParts =  keys.split("_");
              
              String groups =  rs.getString("vals");
              String[] group =  groups.split(";");
              for(int i=0;i<group.length;i++){
            	  String[] element = group[i].split(",");
           		  AccountElementSetDTO dto = new AccountElementSetDTO();
           		  dto.setAcctid(Integer.valueOf(keyParts[2]));
        		  dto.setElementcode(element[0]);
        		  dto.setSourceelement((String)fmCMap.get(element[0]));
        		  dto.setStartlevel(Integer.valueOf(element[1]));
        		  dto.setEndlevel(Integer.valueOf(element[2]));
        		  // elementseq restarts at 1 for each configuration row.
        		  dto.setElementseq(i+1);
        		  list.add(dto);
              }             
            }
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, rs);
        }
        return list;
    }

    
    /**
     * 批量保存报表参数
     */
    public void saveReportGenConfig(List configList, Map paramMap) throws AppException {
        // Saves configuration rows. For mrreport it first deletes every key starting with
        // mrreport_{reportid}, narrowed to mrreport_{reportid}_{account} when account is
        // non-blank; other types delete nothing and only insert. With reportid 7 and account 1001
        // the pattern is mrreport_7_1001%.
        Connection con = getConnection();
        PreparedStatement st = null;
        String type = paramMap.get("type") + "";
        String conditionsParams= "0=1";
        try {
            if(MR_REPORT.equals(type)){
                String reportId = paramMap.get("reportid") + "";
                conditionsParams =" keys like ?";
                String keyPattern = type + "_" + reportId;
                String account = (String)paramMap.get("account");
                if(account!=null && !account.equals("")){
                	keyPattern +="_" +account;
                }
                keyPattern += "%";

                //所有符合条件则删除
                String sql = "delete from T_LTRPTGENCONFIG  where " + conditionsParams;
                st = con.prepareStatement(sql);
                st.setString(1, keyPattern);
                st.executeUpdate();
            }
            // After the delete, a null or empty list ends the call, so saving an empty list for
            // mrreport just clears the matching keys.
            if(configList == null || configList.size()==0) {
                return ;
            }

            // Each list entry must be a Map whose keys, vals and remark are Strings or null; all
            // entries go in as one batch.
            st = con.prepareStatement("insert into T_LTRPTGENCONFIG "
                    + "( KEYS, VALS, REMARK )"
                    + "values ( ?, ?, ? )");

            for (int i = 0; i < configList.size(); i++) {
            	Map map = (Map)configList.get(i);

                st.setString(1, (String)map.get("keys"));
                st.setString(2, (String)map.get("vals"));
                st.setString(3, (String)map.get("remark"));

                st.addBatch();
            }
            st.executeBatch();
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, null);
        }
    }

    /**
     * 删除报表参数
     */
    public void deleteReportGenConfig(Map paramMap) throws AppException {
        // Deletes mrreport configuration rows with the same key pattern as saveReportGenConfig;
        // other types do nothing. Here account may be of any type because it is converted to text,
        // while saveReportGenConfig casts it to String.
        Connection con = getConnection();
        PreparedStatement st = null;
        String type = paramMap.get("type") + "";
        String conditionsParams= "0=1";
        try {
            if(MR_REPORT.equals(type)){
            	String reportId = paramMap.get("reportid") + "";
                conditionsParams =" keys like ?";
                String keyPattern = type + "_" + reportId;
                String account = paramMap.get("account") == null ? null : paramMap.get("account") + "";
                if(account!=null && !account.equals("")){
                	keyPattern +="_" +account;
                }
                keyPattern += "%";
               	String sql = "delete from T_LTRPTGENCONFIG  where " + conditionsParams;
	            st = con.prepareStatement(sql);
	            st.setString(1, keyPattern);
	            st.executeUpdate();
            }
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, null);
        }
    }
    
    /**
     * 创建临时表
     */
    public void createTempTable(String tableName, String columnName, int count) throws AppException {
        // Creates a table with a single varchar column of length count, with the table and column
        // names spliced into the DDL. On Oracle, DDL commits any pending work on the connection.
        Connection con = getConnection();
        PreparedStatement st = null;
        try {
            st = con.prepareStatement("Create table "+tableName + "("+columnName+" varchar(" +count+ ") )");
            st.executeUpdate();

        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, null);
        }
    }
    
    
    /**
     * 删除临时表
     */
    public void dropTempTable(String tableName) throws AppException {
        // A failed drop, for example of a table that does not exist, is printed and not rethrown,
        // so the caller continues.
        Connection con = getConnection();
        PreparedStatement st = null;
        try {
            st = con.prepareStatement("drop table "+tableName );
            st.executeUpdate();
        } catch (SQLException e1) {
        	e1.printStackTrace();
        } finally {
            close(con, st, null);
        }
    }

    
    /**
     * 批量插入记录到临时表中
     */
    public void insertTempTable(String tableName, List values) throws AppException {
        // Inserts each list value as one row of a one-column table in a single batch. Values are
        // stored by their text form, so null becomes the text "null", not SQL NULL.
        Connection con = getConnection();
        PreparedStatement st = null;
        try {
            
            st = con.prepareStatement("insert into  "+tableName + " values ( ? )");
            
            for (int i = 0; i < values.size(); i++) {
               
                st.setString(1,values.get(i)+"");
                st.addBatch();
            }
            st.executeBatch();
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, null);
        }
    }
    
    
    
    /**
     * 取得某期间各科目的本月合计数据
     */
    public void findHaAccountSumMainAccountBook(Map paramMap, Map acctMap) throws AppException {
        // Appends one monthly-total row (type 31) per key, agency and term to the lists in
        // acctMap, chaining each balance from the last row already in the list. One SELECT per
        // BOOKTYPELIST value is joined with UNION ALL.
        AccountBookRowDTO dto = null;
        
        Map bookTypeDcMap = (Map)paramMap.get("BOOKTYPEDCMAP");

        StringBuffer sql = new StringBuffer();
        Integer acctsystype = (Integer) paramMap.get("ACCTSYSTYPE");
        String start = paramMap.get("STARTDATE") + "";
        String end = paramMap.get("ENDDATE") + "";
        
        String queryType = (String)paramMap.get("QUERYTYPE");
        
        List bookTypeList = (List) paramMap.get("BOOKTYPELIST");
        
        String bookType = (String) paramMap.get("BOOKTYPE");
        String hasagency = "";
        String hasagencyCol = "";
        
        String bookCondition = "";

        // For ACCOUNT, a list value selects all accounts whose code starts with it; for any other
        // BOOKTYPE it is compared, as an int, with the view column of that name.
        if (bookType.equals("ACCOUNT")) {
            bookCondition = " and v.account in(" + " select acctid from t_fmaccount where acctsystypeid = ?" + " and acctcode like ?)";
        } else {
            bookCondition = " and v." + bookType + " = ? ";
        }
        
        // QUERYTYPE "1" adds hsagency to the select, grouping and ordering, and the lists in
        // acctMap are then keyed by agency inside each key's map; otherwise each key's map holds a
        // single list under the key itself.
        if(queryType.equals("1")){
        	hasagencyCol = "hsagency";
        	hasagency = ", hsagency ";
        }

        for (int k = 0; k < bookTypeList.size(); k++) {
            sql.append("select ");
            // The list value is emitted as a literal column labelled with the BOOKTYPE name, so
            // each union branch tags its rows with its own value: 1001 with ACCOUNT gives "select
            // 1001 ACCOUNT". Values must therefore be valid SQL literals, and this label is what
            // keys acctMap and BOOKTYPEDCMAP.
            sql.append(bookTypeList.get(k) + " ");
            sql.append(bookType);
            sql.append(hasagency);
            sql.append(", term, sum(debitamt) debitamt,sum(creditamt) creditamt");
            sql.append(" from vw_glrecord_and_yearinit v");
            sql.append(" where term >0 and acctsystype = ? and acctdate >= ? and acctdate <= ? ");
            sql.append(getOtherCondition(paramMap));
            sql.append(bookCondition);
            
            sql.append(" group by term" + hasagency);
            if (k < bookTypeList.size() - 1) {
                sql.append(" union all ");
            }
        }
        // The ORDER BY covers the whole union, so each list receives its terms in ascending order,
        // which the running balance below depends on.
        sql.append(" order by " + bookType + ", term" + hasagency);

        Connection con = getConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            st = con.prepareStatement(sql.toString());
            
            // Binds go per branch in text order. ACCOUNT uses five: ACCTSYSTYPE, start, end,
            // ACCTSYSTYPE, and the prefix with %. Other types use four, the last being the list
            // value as an int. Two accounts therefore need ten binds.
            int imax = 0;
            for (int i = 0; i < bookTypeList.size(); i++) {
            	imax += 1;
            	st.setInt(imax, acctsystype.intValue());
            	imax += 1;
            	st.setString(imax, start);
            	imax += 1;
            	st.setString(imax, end);
            	
            	if (bookType.equals("ACCOUNT")) {
            		imax += 1;
                    st.setInt(imax, acctsystype.intValue());
                    imax += 1;
                    st.setString(imax, (String) bookTypeList.get(i) + "%");
                } else {
                	imax += 1;
                    st.setInt(imax, Integer.valueOf((String) bookTypeList.get(i)).intValue());
                }
            }

            rs = st.executeQuery();
            
            // LASTYEARBALANCEDOWN must be a numeric String; 1 labels a newly created opening row
            // as carried forward from last year, and other values label it as prior-month
            // accumulation.
            int lastYearBalanceDown = Integer.parseInt((String) paramMap.get("LASTYEARBALANCEDOWN"));
            List l = null;
            while (rs.next()) {
            	
            	String key = rs.getString(bookType);
            	
            	// Missing nested maps and lists are created on demand, so keys not seen by the
            	// earlier methods start fresh.
            	if(acctMap.get(key) == null){
            		acctMap.put(key, new HashMap());
            	}
            	Map alreadyMap = (Map)acctMap.get(key);
                
            	if(!hasagencyCol.equals("")){
            		String hasagencyVal = rs.getString(hasagencyCol);
            		if(alreadyMap.get(hasagencyVal) == null){
                		alreadyMap.put(hasagencyVal, new ArrayList());
                	}
                	l = ((List)alreadyMap.get(hasagencyVal));
            	}else{
            		if(alreadyMap.get(key) == null){
                		alreadyMap.put(key, new ArrayList());
                	}
                	l = ((List)alreadyMap.get(key));
            	}

            	
            	BigDecimal debitAmt,creditAmt,balanceAmt;
            	
            	if (rs.getBigDecimal("debitAmt") != null) {
            		debitAmt = rs.getBigDecimal("debitAmt");
                } else {
                	debitAmt = new BigDecimal(0);
                }

            	if (rs.getBigDecimal("creditAmt") != null) {
            		creditAmt = rs.getBigDecimal("creditAmt");
                } else {
                	creditAmt = new BigDecimal(0);
                }
                
            	// With rows present, the month starts from the last row's balance. If that row is
            	// still the tagged opening row, its own debit and credit are folded in first and
            	// the tag cleared so later months do not fold them again; the opening row keeps
            	// its stored balance. With direction 1, opening balance 100, debit 20 and credit
            	// 5, the month starts at 115.
            	if(l.size()>0){
            		//取得最后行的数据，获取最后一个行的金额
            		dto = ((AccountBookRowDTO)l.get(l.size()-1));
            		balanceAmt = dto.getBalanceAmt();
            		if(dto.getBkTag()=="上年结转" ){
            			if(dto.getBalanceDc()==1){
            				balanceAmt = balanceAmt.add(dto.getDebitAmt()).subtract(dto.getCreditAmt());
            			}
            			else{
            				balanceAmt = balanceAmt.subtract(dto.getDebitAmt()).add(dto.getCreditAmt());
            			}
            			
            			dto.setBkTag("");
            		}
            	}
            	else{
            		dto = new AccountBookRowDTO();
                	dto.setDebitAmt(new BigDecimal(0));
                	dto.setCreditAmt(new BigDecimal(0));
                	dto.setDc(1);
                	
                	if (lastYearBalanceDown == 1) {
                		/*是否结转，如果不结转则体现“上月累计”*/
                		dto.setDataType(1);
                		dto.setRemark("上年结转");
                		
                	}else{
                		dto.setDataType(11);
                		dto.setRemark("上月累计");
                	}

                	
                	// BOOKTYPEDCMAP must hold a numeric String direction for every key; a missing
                	// one makes Integer.valueOf throw NumberFormatException, which is not wrapped.
                	dto.setBalanceDc(Integer.valueOf((String)bookTypeDcMap.get(key)).intValue());
                	dto.setBalanceAmt(new BigDecimal(0));
                	
                	l.add(dto);
                	balanceAmt = new BigDecimal(0);
            	}
            	dto = new AccountBookRowDTO();
            	dto.setDataType(31);
                
                dto.setDc(1);
                dto.setDebitAmt(debitAmt);
                dto.setCreditAmt(creditAmt);
                dto.setBalanceDc(Integer.valueOf((String)bookTypeDcMap.get(key)).intValue());
                dto.setBalanceAmt(new BigDecimal(0));
                dto.setMonth(rs.getInt("term"));
                dto.setRemark("本月合计");
                
                l.add(dto);
                // The row is already in the list, so setting its balance here updates the list
                // entry. Direction 1 gives start + debit - credit, and any other gives start -
                // debit + credit: 115 with debit 30 and credit 10 ends at 135.
                if(dto.getBalanceDc()==1){
                	dto.setBalanceAmt(balanceAmt.add(debitAmt).subtract(creditAmt));
                }
                else{
                	dto.setBalanceAmt(balanceAmt.subtract(debitAmt).add(creditAmt));
                }

            }
            
       
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, rs);
        }
    }

    /**
     * 取得主页面显示的明细账本的年初数据
     */
    public Map findStartBalForHaAccountSum(Map paramMap) throws AppException {

        // Builds acctMap from the term 0 rows. For each key, and each agency when QUERYTYPE is
        // "1", the list receives one opening row per direction group. Each row is tagged so the
        // later methods fold its debit and credit into the balance once.
        Map acctMap = new HashMap();
        
        Map bookTypeDcMap = (Map)paramMap.get("BOOKTYPEDCMAP");
        
        StringBuffer sql = new StringBuffer();
        Integer acctsystype = (Integer) paramMap.get("ACCTSYSTYPE");

        String bookType = (String) paramMap.get("BOOKTYPE");
        List bookTypeList = (List) paramMap.get("BOOKTYPELIST");
        
        String queryType = (String)paramMap.get("QUERYTYPE");
        
        String bookCondition = "";
        String hasagency = "";
        String hasagencyCol = "";

        if (bookType.equals("ACCOUNT")) {
            bookCondition = " and v.account in(" + " select acctid from t_fmaccount where acctsystypeid = ?" + " and acctcode like ?)";
        } else {
        	bookCondition = " and v." + bookType + " = ? ";
        }
        
        if(queryType.equals("1")){
        	hasagencyCol = "hsagency";
        	hasagency = " hsagency,";
        }

        // One SELECT per BOOKTYPELIST value, joined by UNION ALL with no ORDER BY;
        // rs.getString(bookType) below reads the label column to find the key.
        for (int k = 0; k < bookTypeList.size(); k++) {
            sql.append("select ");
            sql.append(bookTypeList.get(k));
            sql.append(bookType);
            sql.append(", ");
            sql.append(hasagency);
            sql.append(" sum(debitamt) debitamt,sum(creditamt) creditamt,");
            //返回借贷方向以区分余额的方向
            sql.append(" sum(startbal) amt, dc from vw_glrecord_and_yearinit v");
            sql.append(" where acctsystype = ? and term =0 ");

            sql.append(getOtherCondition(paramMap));
            sql.append(bookCondition);
            
            // Grouping by dc gives one row per direction, so a key with term 0 rows of both
            // directions receives two opening rows.
            sql.append(" group by " + hasagency+ " dc");
            if (k < bookTypeList.size() - 1) {
                sql.append(" union all ");
            }
        }

        Connection con = getConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            st = con.prepareStatement(sql.toString());
        
            // Binds per branch are ACCTSYSTYPE, then either ACCTSYSTYPE and the prefix with % for
            // ACCOUNT or the list value as an int otherwise: three or two binds per branch.
            int imax = 0;
            for (int i = 0; i < bookTypeList.size(); i++) {
            	imax += 1;
                st.setInt(imax, acctsystype.intValue());
            	
                if (bookType.equals("ACCOUNT")) {
                	imax += 1;
                    st.setInt(imax, acctsystype.intValue());
                    imax += 1;
                    st.setString(imax, (String) bookTypeList.get(i) + "%");
                } else {
                	imax += 1;
                    st.setInt(imax, Integer.valueOf((String) bookTypeList.get(i)).intValue());
                }
            }

            rs = st.executeQuery();
            
            int lastYearBalanceDown = Integer.parseInt((String) paramMap.get("LASTYEARBALANCEDOWN"));
            List l = null;

            while (rs.next()) {
            	String key = rs.getString(bookType);
            	if(acctMap.get(key) == null){
            		acctMap.put(key, new HashMap());
            	}
            	Map alreadyMap = (Map)acctMap.get(key);
            	
            	if(!hasagencyCol.equals("")){
            		String hasagencyVal = rs.getString(hasagencyCol);
            		if(alreadyMap.get(hasagencyVal) == null){
                		alreadyMap.put(hasagencyVal, new ArrayList());
                	}
                	l = ((List)alreadyMap.get(hasagencyVal));
            	}else{
            		if(alreadyMap.get(key) == null){
                		alreadyMap.put(key, new ArrayList());
                	}
                	l = ((List)alreadyMap.get(key));
            	}

            	
            	AccountBookRowDTO dto = new AccountBookRowDTO();
            	
            	// Both labels carry the same bkTag, which tells findLastTermAccumForHaAccountSum
            	// and findHaAccountSumMainAccountBook to fold this row's debit and credit into the
            	// balance; only remark and data type depend on LASTYEARBALANCEDOWN.
            	if (lastYearBalanceDown == 1) {
            		/*是否结转，如果不结转则体现“上月累计”*/
            		dto.setDataType(1);
            		dto.setRemark("上年结转");
            		dto.setBkTag("上年结转");
            	}else{
            		dto.setDataType(11);
            		dto.setRemark("上月累计");
            		dto.setBkTag("上年结转");
            	}

            	dto.setDc(1);

                dto.setDebitAmt(new BigDecimal(0));
                dto.setCreditAmt(new BigDecimal(0));

                dto.setBalanceDc(Integer.valueOf((String)bookTypeDcMap.get(key)).intValue());
                dto.setBalanceAmt(new BigDecimal(0));

                if (rs.getBigDecimal("debitAmt") != null) {
                    dto.setDebitAmt(rs.getBigDecimal("debitAmt"));
                }
                if (rs.getBigDecimal("creditAmt") != null) {
                    dto.setCreditAmt(rs.getBigDecimal("creditAmt"));
                }
                // The startbal sum is signed against the key's balance direction: with direction
                // 2, a dc 1 row of 50 gives -50. A NULL sum leaves the balance at zero.
                if (rs.getBigDecimal("amt") != null) {

                	//判断余额的方向：sql中返回的方向与科目余额方向相同则为正，不相同则为负
                    if (rs.getInt("dc") == dto.getBalanceDc()) {
                        dto.setBalanceAmt(rs.getBigDecimal("amt"));
                    } else {
                        //正负互换
                        dto.setBalanceAmt(rs.getBigDecimal("amt").multiply(new BigDecimal(-1)));
                    }

                }
            	
            	l.add(dto);
            }
            
       
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, rs);
        }
        return acctMap;
    }

    /**
     * 取得各科目的上月累计数据
     */
    public void findLastTermAccumForHaAccountSum(Map paramMap, Map acctMap) throws AppException {
        // Adds the movements from the start of STARTDATE's year up to STARTDATE to each list in
        // acctMap, either turning an existing opening row into the prior-month row or creating
        // one. It expects each list to hold at most one row.
        AccountBookRowDTO dto = null;
        
        Map bookTypeDcMap = (Map)paramMap.get("BOOKTYPEDCMAP");
        
        StringBuffer sql = new StringBuffer();
        Integer acctsystype = (Integer) paramMap.get("ACCTSYSTYPE");
        String start = paramMap.get("STARTDATE") + "";
        String yearStartDate = start.substring(0, 4) + "0101";
        
        String bookType = (String) paramMap.get("BOOKTYPE");
        
        String queryType = (String)paramMap.get("QUERYTYPE");
        
        List bookTypeList = (List) paramMap.get("BOOKTYPELIST");
        
        String bookCondition = "";
        if (bookType.equals("ACCOUNT")) {
            bookCondition = " and v.account in(" + " select acctid from t_fmaccount where acctsystypeid = ?" + " and acctcode like ?)";
        } else {
        	bookCondition = " and v." + bookType + " = ? ";
        }
        String hasagency = "";
        String hasagencyCol = "";
        
        if(queryType.equals("1")){
        	hasagencyCol = "hsagency";
        	hasagency = ", hsagency";
        }

        for (int k = 0; k < bookTypeList.size(); k++) {
            sql.append("select ");
            sql.append(bookTypeList.get(k) + " ");
            sql.append(bookType);
            sql.append(hasagency);
            sql.append(", sum(debitamt) debitamt,sum(creditamt) creditamt");
            sql.append(" from vw_glrecord_and_yearinit v");
            sql.append(" where term >0 and acctsystype = ? and acctdate >= ? and acctdate < ? ");
            sql.append(getOtherCondition(paramMap));
            sql.append(bookCondition);
            // Grouping by acctsystype, and agency when requested, gives one row per branch or per
            // branch and agency, since acctsystype is fixed by the bind.
            sql.append(" group by acctsystype" + hasagency);
            if (k < bookTypeList.size() - 1) {
                sql.append(" union all ");
            }
        }
        Connection con = getConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            st = con.prepareStatement(sql.toString());
            
            // Binds per branch are ACCTSYSTYPE, year start and STARTDATE, followed by either
            // ACCTSYSTYPE and the prefix with % or the list value as an int.
            int imax = 0;
            for (int i = 0; i < bookTypeList.size(); i++) {
            	imax += 1;
            	st.setInt(imax, acctsystype.intValue());
            	imax += 1;
            	st.setString(imax, yearStartDate);
            	imax += 1;
            	st.setString(imax, start);
            	
            	if (bookType.equals("ACCOUNT")) {
            		imax += 1;
                    st.setInt(imax, acctsystype.intValue());
                    imax += 1;
                    st.setString(imax, (String) bookTypeList.get(i) + "%");
                } else {
                	imax += 1;
                    st.setInt(imax, Integer.valueOf((String) bookTypeList.get(i)).intValue());
                }
            }

            rs = st.executeQuery();
            
            while (rs.next()) {
            	String key = rs.getString(bookType);
            	
            	if(acctMap.get(key) == null){
            		acctMap.put(key, new HashMap());
            	}
            	Map alreadyMap = (Map)acctMap.get(key);
            	List l = null;
            	if(!hasagencyCol.equals("")){
            		String hasagencyVal = rs.getString(hasagencyCol);
            		if(alreadyMap.get(hasagencyVal) == null){
                		alreadyMap.put(hasagencyVal, new ArrayList());
                	}
                	l = ((List)alreadyMap.get(hasagencyVal));
            	}else{
            		if(alreadyMap.get(key) == null){
                		alreadyMap.put(key, new ArrayList());
                	}
                	l = ((List)alreadyMap.get(key));
            	}
            	
            	BigDecimal debitAmt, creditAmt;
            	
            	if (rs.getBigDecimal("debitAmt") != null) {
            		debitAmt = rs.getBigDecimal("debitAmt");
                } else {
                	debitAmt = new BigDecimal(0);
                }

            	if (rs.getBigDecimal("creditAmt") != null) {
            		creditAmt = rs.getBigDecimal("creditAmt");
                } else {
                	creditAmt = new BigDecimal(0);
                }
                
                // With just the opening row, the period is merged into it. The opening debit and
                // credit are first folded into the balance and the tag cleared, the row is
                // relabelled type 11, and the period's movements are then applied to the balance
                // and added to its debit and credit. Direction 1, balance 100, debit 20, credit 5,
                // period debit 30 and credit 10 end at balance 135, debit 50, credit 15.
                if(l.size()==1){
                	
                	dto = ((AccountBookRowDTO)l.get(0));
                	
                	if(dto.getBkTag()=="上年结转" ){
            			if(dto.getBalanceDc()==1){
            				dto.setBalanceAmt(dto.getBalanceAmt().add(dto.getDebitAmt()).subtract(dto.getCreditAmt()));
            			}
            			else{
            				dto.setBalanceAmt(dto.getBalanceAmt().subtract(dto.getDebitAmt()).add(dto.getCreditAmt()));
            			}
            			
            			dto.setBkTag("");
            		}
                	dto.setDataType(11);
                	dto.setRemark("上月累计");
                	
                	//借贷发生额需要累加
                	if(dto.getBalanceDc()==1){
                		dto.setBalanceAmt(dto.getBalanceAmt().add(debitAmt).subtract(creditAmt));
                	}
                	else{
                		dto.setBalanceAmt(dto.getBalanceAmt().subtract(debitAmt).add(creditAmt));
                	}
                	
                	dto.setDebitAmt(debitAmt.add(dto.getDebitAmt()));
                	dto.setCreditAmt(creditAmt.add(dto.getCreditAmt()));
                	continue;
                }
                
                // A list with more than one row stops the method with an AppException, so this
                // must run before monthly totals are appended.
                if(l.size()>1){
                	throw new AppException("0", "计算上月累计出错!",
                            "");
                }
                
                // With no opening row, a new type 11 row holds the period's movements, with a
                // balance computed from zero and signed by the key's direction.
                dto = new AccountBookRowDTO();
                dto.setDataType(11);

                dto.setDc(1);

                dto.setDebitAmt(debitAmt);
                dto.setCreditAmt(creditAmt);

                dto.setBalanceDc(Integer.valueOf((String)bookTypeDcMap.get(key)).intValue());
                dto.setBalanceAmt(new BigDecimal(0));
                
                dto.setRemark("上月累计");
                
                l.add(dto);
                if(dto.getBalanceDc()==1){
                	dto.setBalanceAmt(dto.getBalanceAmt().add(debitAmt).subtract(creditAmt));
                }
                else{
                	dto.setBalanceAmt(dto.getBalanceAmt().subtract(debitAmt).add(creditAmt));
                }
            	
            }
            
       
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            close(con, st, rs);
        }
    }
    
    /**
     * 查询系统配置里的科目成分
     */
	public Map findFmColumnName() throws AppException {
        // Maps each SOURCEELEMENT to its ELEMENTNAME; when several column codes share a source
        // element, the name of the last one in COLUMNCODE order wins because later puts overwrite.
        // Errors use the single-message AppException constructor.
        Map map = new HashMap();
        String sql = "SELECT COLUMNCODE, SOURCEELEMENT, ELEMENTNAME FROM T_FMCOLUMN ORDER BY COLUMNCODE";
        Connection con = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        con = getConnection();
        try {
            st = con.prepareStatement(sql);
            rs = st.executeQuery();
            while (rs.next()) {
                map.put(rs.getString("SOURCEELEMENT"), rs.getString("ELEMENTNAME"));
            }
        } catch (SQLException e) {
        	throw new AppException(e.getMessage());
        } finally {
            close(con, st, rs);
        }
        return map;
    }
    
	/**
     * 取得一个科目的所有成分
     */
    public List findAccountElement(String whereForGlrecordOrBudget, Map paramMap) throws AppException {
        // Uses the same element listing and level count as findAllElementByAccount, but only over
        // t_calaccountcolumn, with no account-style branch; paramMap is not read.
        // whereForGlrecordOrBudget is appended right after the join predicate, so it must be empty
        // or start with "and".
        List list = new ArrayList();
        Connection con = getConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("select ae.elementcode code, ae.elementname name, e.codeformat, ae.sourceelement from ");

            stringBuffer.append("(select ae.elementcode, e.elementname, e.sourceelement ");
            stringBuffer.append(" from t_fmacctelement ae, t_calaccountcolumn e ");
            stringBuffer.append(" where ");
            stringBuffer.append(" ae.elementcode = e.columncode ");
            stringBuffer.append(whereForGlrecordOrBudget);

            stringBuffer.append(") ae, t_dicelement e ");
            stringBuffer.append(" where ae.sourceelement = e.elementcode ");
            
            st = con.prepareStatement(stringBuffer.toString());

            rs = st.executeQuery();
            while (rs.next()) {
                AccountElementSetDTO elementDto = new AccountElementSetDTO();
                elementDto.setElementcode(rs.getString("code"));
                elementDto.setElementname(rs.getString("name"));
                elementDto.setSourceelement(rs.getString("sourceelement"));
                int sysid = 1;
                //用来计算成分的级次数
                String[] array = null;
                String format = rs.getString("codeformat");

                if (format == null || format.trim().length() == 0) {
                    array = new String[1];
                } else {
                    array = format.split("-");
                }
                int len = array.length;
                elementDto.setStartlevel(1);
                elementDto.setEndlevel(len);

                list.add(elementDto);
            }
        } catch (SQLException e1) {
            throw new AppException("0", e1.getMessage(), "");
        } finally {
            // The cleanup is written inline but follows the same order as close: result set, then
            // statement, then the connection released even if closing fails.
            try {
                if (rs != null)
                    rs.close();
                if (st != null)
                    st.close();
            } catch (SQLException e1) {
                throw new AppException("0", e1.getMessage(), "");
            } finally {
                releaseConnection(con);
            }
        }
        return list;
    }
    
    /**
     * 查询科目类级
     */
    public List findAccountCls(int acctSysTypeId) throws AppException {
        // Returns each account class of the account system as a map from lower-cased column names
        // to text values, ordered by acctclscode.
        List elementlist = new ArrayList();
        Connection con = getConnection();
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            pstmt = con.prepareStatement("select * from t_fmaccountcls where acctsystypeid=? order by acctclscode");
            pstmt.setInt(1, acctSysTypeId);
            rs = pstmt.executeQuery();

            while (rs.next()) {
                Map map = this.getHashMapByReS(rs);
                elementlist.add(map);
            }
        } catch (SQLException e) {
            throw new AppException("0", e.getMessage(), "");
        } finally {
            close(con, pstmt, rs);
        }

        return elementlist;
    }
    
    /**
     * Copies the current row into a HashMap keyed by lower-cased column name, with every value
     * read as a String. Columns are visited from last to first, and columns sharing a name
     * collapse into one entry. SQLException is rethrown as the unchecked exception that
     * DBUtil.convertException returns.
     */
    protected HashMap getHashMapByReS(ResultSet rs) {
        try {
            ResultSetMetaData rsmeta = rs.getMetaData();
            int cc = rsmeta.getColumnCount();
            String sTmp = "";
            HashMap hashmap = new HashMap();
            BigDecimal big = null;

            while (cc > 0) {
                sTmp = rsmeta.getColumnName(cc).toLowerCase();
                hashmap.put(sTmp, rs.getString(sTmp));
                cc--;
            }
            return hashmap;
        } catch (SQLException e) {
            throw DBUtil.convertException(e);
        }
    }
}
