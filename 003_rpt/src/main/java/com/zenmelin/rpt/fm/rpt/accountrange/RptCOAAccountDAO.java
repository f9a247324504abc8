/*
 * Reads and replaces the account rows saved for a report, and queries the account and account-rule
 * views of an account system. Saved rows (RptCOAAccountDTO) go through the inherited Hibernate
 * helpers. Each view query instead runs raw JDBC on the session's own connection inside a
 * HibernateCallback passed to executeFind. Every query builds its SQL in a StringBuffer, binds
 * integer keys, copies each row into a DTO and closes the result set and statement in a finally
 * block. Callers pass filterstring as raw SQL condition text, and it is appended to the WHERE
 * clause as given.
 */
package com.zenmelin.rpt.fm.rpt.accountrange;

import gov.calridor.framework.dao.CommonHibernateDAOSupport;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

import org.springframework.orm.hibernate.HibernateCallback;

/**
 * Gets its finders, bulk save and delete, flush, clear and executeFind from
 * CommonHibernateDAOSupport, and holds no state of its own.
 */
public class RptCOAAccountDAO extends CommonHibernateDAOSupport implements IRptCOAAccountDAO {
    public RptCOAAccountDAO() {
    }

    /**
     * Binds reportid by name as a boxed Integer, so the id never becomes part of the HQL text. It
     * returns every saved row for that report.
     */
    public List findRptCoaAccount(int reportid) {
        return this.findByNamedParam("from RptCOAAccountDTO t WHERE t.reportid=:reportid", "reportid", new Integer(reportid));
    }

    /**
     * Replace-all: the report's current rows are loaded and deleted first, then the given list is
     * saved. A null list only clears the report, and the method then returns null. Otherwise it
     * returns the same list it was given.
     */
    public List updateRptCOAAccount(int reportid, List dtos) {
        super.deleteAll(this.findRptCoaAccount(reportid));
        // The flush sends the deletes to the database before the inserts. The clear then detaches
        // the deleted instances, so saveAll can register new objects that carry the same
        // identifiers.
        super.flush();
        super.clear();
        if (dtos != null) {
            super.saveAll(dtos);
        }

        return dtos;
    }

    //根据账套类型查询科目
    public List findRptCoaAccountByAcctSystemID(final int acctsystemid, final String filterstring) {
        // executeFind hands the callback a live session and returns the list that doInHibernate
        // builds.
        return this.executeFind(new HibernateCallback() {
            @Override
            public Object doInHibernate(Session session) throws HibernateException,
                    SQLException {
                // The connection is borrowed from the session and is never closed here; the
                // session keeps ownership of it.
                Connection conn = session.connection();
                PreparedStatement pst = null;
                ResultSet res = null;

                List result = new ArrayList();
                StringBuffer sql = new StringBuffer();

                sql.append(" select t.acctsystype,t.coaaccountcode,t.coaaccountspec, t.coacompagesrule,t.coacompagesrulespec,t.levelno,");
                sql.append(" t.fundtype,t.ifundtype,t.bdgagency,t.ibdgagency,t.expfunc,t.iexpfunc,t.expeconormic,t.iexpeconormic");
                sql.append(" from VW_COAACCOUNT_WITHLEVEL t where t.acctsystype=? ");
                // The filter is added only when it is longer than three characters. For example,
                // "t.levelno=1" gives "where t.acctsystype=? and t.levelno=1", while null, "" or
                // "1=1" add nothing. The space after "?" keeps "and" separate from the
                // placeholder.
                if (filterstring != null && filterstring.length() > 3) {
                    sql.append("and " + filterstring);

                }
                // ORDER BY is appended after the filter, so a filter must not bring its own ORDER
                // BY or a trailing clause.
                sql.append(" order by t.coaaccountcode");
                // The statement is prepared before the try block, so when preparing fails there is
                // nothing for the finally block to close.
                pst = conn.prepareStatement((sql.toString()));
                try {
                pst.setInt(1, acctsystemid);
                res = pst.executeQuery();
                // Columns are read by position, 1 to 14, in the order of the select list. Changing
                // that list means renumbering these reads. Under JDBC, getInt gives 0 for a SQL
                // NULL.
                while (res.next()) {
                    LtRptCOACompagesDTO rptCOACompagesDTO = new LtRptCOACompagesDTO();
                    rptCOACompagesDTO.setAcctsystype(res.getInt(1));
                    rptCOACompagesDTO.setCoaaccountcode(res.getString(2));
                    rptCOACompagesDTO.setCoaaccountspec(res.getString(3));
                    rptCOACompagesDTO.setCoacompagerule(res.getString(4));
                    rptCOACompagesDTO.setCoacompagesrulespec(res.getString(5));
                    rptCOACompagesDTO.setLevelno(res.getInt(6));
                    rptCOACompagesDTO.setFundtype(res.getString(7));
                    rptCOACompagesDTO.setIfundtype(res.getInt(8));
                    rptCOACompagesDTO.setBdgagency(res.getString(9));
                    rptCOACompagesDTO.setIbdgagency(res.getInt(10));
                    rptCOACompagesDTO.setExpfunc(res.getString(11));
                    rptCOACompagesDTO.setIexpfunc(res.getInt(12));
                    rptCOACompagesDTO.setExpeconormic(res.getString(13));
                    rptCOACompagesDTO.setIexpeconormic(res.getInt(14));
                    result.add(rptCOACompagesDTO);
                }
                } finally {
                    // res is still null if executeQuery threw, so it is closed only when it was
                    // opened.
                    if (res != null) {
                        res.close();
                    }
                    pst.close();
                }
                return result;
            }
        });
    }

    public List findRptCompagesByAcctSystemID(final int acctsystemid) {
        return executeFind(new HibernateCallback() {
            @Override
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                Connection conn = session.connection();
                PreparedStatement pst = null;
                ResultSet res = null;
                List result = new ArrayList();
                StringBuffer sql = new StringBuffer();
                // REPLACE removes every occurrence of the row's ACCOUNTNAME from the rule
                // description, and a fixed text is placed in front using Oracle-style ||. DISTINCT
                // then merges rows whose rule and trimmed description become identical.
                sql.append(" SELECT DISTINCT T.COACOMPAGESRULE,'会计科目' ||REPLACE(T.COACOMPAGESRULESPEC, T.ACCOUNTNAME, '') COACOMPAGESRULESPEC");
                sql.append(" FROM T_COACOMPAGES T");
                sql.append(" WHERE T.ACCTSYSTYPE = ? ORDER BY T.COACOMPAGESRULE");
                pst = conn.prepareStatement((sql.toString()));
                try {
                pst.setInt(1, acctsystemid);
                res = pst.executeQuery();

                //查询T_COACOMPAGES，获得所有科目编码规则
                while (res.next()) {
                    LtRptCompagesTypeDTO ltRptCompagesTypeDTO = new LtRptCompagesTypeDTO();
                    // Only two columns are mapped: the rule code and the rebuilt description.
                    ltRptCompagesTypeDTO.setCoacompagesrule(res.getString(1));
                    ltRptCompagesTypeDTO.setCoacompagesrulespec(res.getString(2));

                    result.add(ltRptCompagesTypeDTO);
                }
                } finally {
                    if (res != null) {
                        res.close();
                    }
                    pst.close();
                }
                return result;
            }
        });
    }

    /**
     * Returns view rows limited to the rule and account-code pairs saved for the report. When the
     * report has nothing saved, it returns every row that passes the filter.
     */
    public List findRptCompagesByParams(final int acctsystemid, final int reportid, final String filterstring) {
        return this.executeFind(new HibernateCallback() {
            @Override
            public Object doInHibernate(Session session) throws HibernateException,
                    SQLException {
                Connection conn = session.connection();
                PreparedStatement pst = null;
                ResultSet res = null;

                List result = new ArrayList();
                StringBuffer sql = new StringBuffer();
                sql.append(" select distinct t.coacompagesid,t.Flexibilityid,t.coacompagesrule,t.coacompagesrulespec,t.coaaccountcode,t.coaaccountspec,t.acctsystype,t.account,");
                sql.append(" t.levelno,t.fundtype,t.ifundtype,t.bdgagency,t.ibdgagency,t.expfunc,t.iexpfunc,t.expeconormic,t.iexpeconormic from VW_COAPAGES_WITHLEVEL t where((");
                // First branch: keep a view row only if the report saved a row with the same rule
                // and the same account code.
                sql.append(" exists (select * from T_RPTCOAACCOUNT a where a.coacompagesrule=t.coacompagesrule and a.coaaccountcode = t.coaaccountcode and reportid= ?)");
                // Second branch: if the report has no saved rows at all, every view row passes.
                // For example, a report with no rows in T_RPTCOAACCOUNT sees the whole filtered
                // view.
                sql.append(" ) or (not exists (select * from T_RPTCOAACCOUNT where reportid= ?)  )) and ");
                // The filter follows "and" with no check, unlike in the account finders. The
                // caller must always pass a complete, non-empty SQL condition.
                sql.append(filterstring);
                pst = conn.prepareStatement((sql.toString()));
                try {
                // The same reportid feeds both placeholders: the per-row match and the fallback
                // that tests whether anything is saved.
                pst.setInt(1, reportid);
                pst.setInt(2, reportid);
                res = pst.executeQuery();
                while (res.next()) {
                    LtRptCoaCompagesRuleDTO ltRptCoaCompageDTO = new LtRptCoaCompagesRuleDTO();
                    // Columns are read by name, not position, so changing the order in the select
                    // list does not affect this mapping. Unlike the positional finders,
                    // acctsystype is read here as a String.
                    ltRptCoaCompageDTO.setCoacompagesid(res.getInt("coacompagesid"));
                    ltRptCoaCompageDTO.setFlexibilityid(res.getInt("flexibilityid"));
                    ltRptCoaCompageDTO.setCoacompagesrule(res.getString("coacompagesrule"));
                    ltRptCoaCompageDTO.setCoacompagesrulespec(res.getString("coacompagesrulespec"));
                    ltRptCoaCompageDTO.setCoaaccountcode(res.getString("coaaccountcode"));
                    ltRptCoaCompageDTO.setCoaaccountspec(res.getString("coaaccountspec"));
                    ltRptCoaCompageDTO.setAcctsystype(res.getString("acctsystype"));
                    ltRptCoaCompageDTO.setAccount(res.getString("account"));
                    ltRptCoaCompageDTO.setLevelno(res.getInt("levelno"));
                    ltRptCoaCompageDTO.setFundtype(res.getString("fundtype"));
                    ltRptCoaCompageDTO.setIfundtype(res.getInt("ifundtype"));
                    ltRptCoaCompageDTO.setBdgagency(res.getString("bdgagency"));
                    ltRptCoaCompageDTO.setIbdgagency(res.getInt("ibdgagency"));
                    ltRptCoaCompageDTO.setExpfunc(res.getString("expfunc"));
                    ltRptCoaCompageDTO.setIexpfunc(res.getInt("iexpfunc"));
                    ltRptCoaCompageDTO.setExpeconormic(res.getString("expeconormic"));
                    ltRptCoaCompageDTO.setIexpeconormic(res.getInt("iexpeconormic"));
                    result.add(ltRptCoaCompageDTO);
                }
                } finally {
                    if (res != null) {
                        res.close();
                    }
                    pst.close();
                }
                return result;
            }
        });
    }

    //查询报表对应的科目分组数据
    public List findRptCompagesByParams2(final int acctsystemid, final int reportid, final String filterstring) {
        // Works like findRptCompagesByParams, but matches the saved account codes against
        // coaaccountcodebak. It also returns the parent id and code and the bak code and
        // description.
        return this.executeFind(new HibernateCallback() {
            @Override
            public Object doInHibernate(Session session) throws HibernateException,
                    SQLException {
                Connection conn = session.connection();
                PreparedStatement pst = null;
                ResultSet res = null;

                List result = new ArrayList();
                StringBuffer sql = new StringBuffer();
                sql.append(" select distinct t.coacompagesid,t.Flexibilityid,t.supercoaaccountcode,t.supercoacompagesid,t.coacompagesrule,t.coacompagesrulespec,t.coaaccountcode,t.coaaccountspec,t.acctsystype,t.account,");
                sql.append(" t.levelno,t.fundtype,t.ifundtype,t.bdgagency,t.ibdgagency,t.expfunc,t.iexpfunc,t.expeconormic,t.iexpeconormic,t.coaaccountcodebak,t.coaaccountspecbak from VW_COAPAGES_WITHLEVEL t where((");
                // The saved code is compared with t.coaaccountcodebak, not t.coaaccountcode. A row
                // is kept when its bak code was saved, even if its current code differs.
                sql.append(" exists (select * from T_RPTCOAACCOUNT a where a.coacompagesrule=t.coacompagesrule and a.coaaccountcode = t.coaaccountcodebak and reportid= ?)");
                sql.append(" ) or (not exists (select * from T_RPTCOAACCOUNT where reportid= ?)  )) and ");
                sql.append(filterstring);
                pst = conn.prepareStatement((sql.toString()));
                try {
                pst.setInt(1, reportid);
                pst.setInt(2, reportid);
                res = pst.executeQuery();
                while (res.next()) {
                    LtRptCoaCompagesRuleDTO ltRptCoaCompageDTO = new LtRptCoaCompagesRuleDTO();
                    ltRptCoaCompageDTO.setCoacompagesid(res.getInt("coacompagesid"));
                    ltRptCoaCompageDTO.setFlexibilityid(res.getInt("flexibilityid"));
                    ltRptCoaCompageDTO.setCoacompagesrule(res.getString("coacompagesrule"));
                    ltRptCoaCompageDTO.setCoacompagesrulespec(res.getString("coacompagesrulespec"));
                    ltRptCoaCompageDTO.setCoaaccountcode(res.getString("coaaccountcode"));
                    ltRptCoaCompageDTO.setCoaaccountspec(res.getString("coaaccountspec"));
                    ltRptCoaCompageDTO.setAcctsystype(res.getString("acctsystype"));
                    ltRptCoaCompageDTO.setAccount(res.getString("account"));
                    ltRptCoaCompageDTO.setLevelno(res.getInt("levelno"));
                    ltRptCoaCompageDTO.setFundtype(res.getString("fundtype"));
                    ltRptCoaCompageDTO.setIfundtype(res.getInt("ifundtype"));
                    ltRptCoaCompageDTO.setBdgagency(res.getString("bdgagency"));
                    ltRptCoaCompageDTO.setIbdgagency(res.getInt("ibdgagency"));
                    ltRptCoaCompageDTO.setExpfunc(res.getString("expfunc"));
                    ltRptCoaCompageDTO.setIexpfunc(res.getInt("iexpfunc"));
                    ltRptCoaCompageDTO.setExpeconormic(res.getString("expeconormic"));
                    ltRptCoaCompageDTO.setIexpeconormic(res.getInt("iexpeconormic"));
                    // The parent account code from the view is stored through
                    // setSupercoacompagescode.
                    ltRptCoaCompageDTO.setSupercoacompagescode(res.getString("supercoaaccountcode"));
                    ltRptCoaCompageDTO.setSupercoacompagesid(res.getInt("supercoacompagesid"));
                    ltRptCoaCompageDTO.setCoaaccountcodebak(res.getString("coaaccountcodebak"));
                    ltRptCoaCompageDTO.setCoaaccountspecbak(res.getString("coaaccountspecbak"));

                    result.add(ltRptCoaCompageDTO);
                }
                } finally {
                    if (res != null) {
                        res.close();
                    }
                    pst.close();
                }
                return result;
            }
        });

    }

    /**
     * Deletes every saved row for the report in one HQL statement. Because reportid is an int, the
     * concatenated text can only be a number. Unlike updateRptCOAAccount, nothing is flushed,
     * cleared or saved afterwards.
     */
    public void deleteRptCOAAccount(int reportid) {
        super.delete("from RptCOAAccountDTO where reportid=" + reportid);
    }


    /**
     * Same query, filter rule and ordering as findRptCoaAccountByAcctSystemID. It adds five
     * columns: the parent id and code, the bak code and description, and the row's own
     * coacompagesid.
     */
    public List findRptCompagesByParams3(final int acctsystemid,  final String filterstring) {
        return this.executeFind(new HibernateCallback() {
            @Override
            public Object doInHibernate(Session session) throws HibernateException,
                    SQLException {
                Connection conn = session.connection();
                PreparedStatement pst = null;
                ResultSet res = null;

                List result = new ArrayList();
                StringBuffer sql = new StringBuffer();

                sql.append(" select t.acctsystype,t.coaaccountcode,t.coaaccountspec, t.coacompagesrule,t.coacompagesrulespec,t.levelno,");
                sql.append(" t.fundtype,t.ifundtype,t.bdgagency,t.ibdgagency,t.expfunc,t.iexpfunc,t.expeconormic,t.iexpeconormic,");
                // The five extra columns come after the fourteen shared ones, so the shared
                // positions 1 to 14 keep the same mapping as in the shorter finder.
                sql.append(" t.supercoacompagesid,t.supercoaaccountcode,t.coaaccountcodebak,t.coaaccountspecbak,t.coacompagesid from VW_COAACCOUNT_WITHLEVEL t where t.acctsystype=? ");
                if (filterstring != null && filterstring.length() > 3) {
                    sql.append("and " + filterstring);

                }
                sql.append(" order by t.coaaccountcode");
                pst = conn.prepareStatement((sql.toString()));
                try {
                pst.setInt(1, acctsystemid);
                res = pst.executeQuery();
                while (res.next()) {
                    LtRptCOACompagesDTO rptCOACompagesDTO = new LtRptCOACompagesDTO();
                    rptCOACompagesDTO.setAcctsystype(res.getInt(1));
                    rptCOACompagesDTO.setCoaaccountcode(res.getString(2));
                    rptCOACompagesDTO.setCoaaccountspec(res.getString(3));
                    rptCOACompagesDTO.setCoacompagerule(res.getString(4));
                    rptCOACompagesDTO.setCoacompagesrulespec(res.getString(5));
                    rptCOACompagesDTO.setLevelno(res.getInt(6));
                    rptCOACompagesDTO.setFundtype(res.getString(7));
                    rptCOACompagesDTO.setIfundtype(res.getInt(8));
                    rptCOACompagesDTO.setBdgagency(res.getString(9));
                    rptCOACompagesDTO.setIbdgagency(res.getInt(10));
                    rptCOACompagesDTO.setExpfunc(res.getString(11));
                    rptCOACompagesDTO.setIexpfunc(res.getInt(12));
                    rptCOACompagesDTO.setExpeconormic(res.getString(13));
                    rptCOACompagesDTO.setIexpeconormic(res.getInt(14));
                    // Columns 15 to 19 map, in order, to the parent id, parent code, bak code, bak
                    // description and the row id. A SQL NULL id comes back as 0.
                    rptCOACompagesDTO.setSupercoacompagesid(res.getInt(15));
                    rptCOACompagesDTO.setSupercoacompagescode(res.getString(16));
                    rptCOACompagesDTO.setCoaaccountcodebak(res.getString(17));
                    rptCOACompagesDTO.setCoaaccountspecbak(res.getString(18));
                    rptCOACompagesDTO.setCoacompagesid(res.getInt(19));
                    result.add(rptCOACompagesDTO);
                }
                } finally {
                    if (res != null) {
                        res.close();
                    }
                    pst.close();
                }
                return result;
            }
        });
    }
}
