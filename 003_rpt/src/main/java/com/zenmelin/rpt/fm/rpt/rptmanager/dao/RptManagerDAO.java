/*
 * Reads and writes report definitions, report types, report parameters, parameter UI layout rows
 * and related tables. It uses three routes: HQL through the Hibernate support base class, plain
 * JDBC on the session's connection, and stored procedures for bulk copy, delete and logic-table
 * work. Report types are cached in one shared map, keyed by the decimal text of the type id.
 * getRptType fills that map lazily, and the type create, update and delete methods evict and
 * reload entries through updateFmRptCache. Direct JDBC methods take a session, close their
 * statements and release the session in finally blocks, while callback methods run inside execute.
 * A deletetype of 0 marks a normal report and 1 marks one in the recycle bin.
 */
package com.zenmelin.rpt.fm.rpt.rptmanager.dao;

import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtParameterDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportSpecFieldDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportTypeDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParamInterFaceDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.fm.util.ValidateFmVoucherUtil;
import gov.calridor.framework.dao.CommonHibernateDAOSupport;
import gov.calridor.fasp2.ca.user.dto.UserDTO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

import org.springframework.orm.hibernate.HibernateCallback;

/**
 * 描述报表管理的数据做作,操作表:<br>
 * t_rptmanager - 报表信息 <br>
 * t_rpttype - 报表类型 <br>
 */
public class RptManagerDAO extends CommonHibernateDAOSupport implements
        IRptManagerDAO {

    /**
     * Cache key for the whole amount-unit list, written by loadRptAmtUnit and read by
     * findAllReportAmtUnit.
     */
    private final String CACHE_RPTAMTUNIT_LIST = "rpt.amtunit.list";
    /**
     * Cache key for a Map from the type id text to LtReportTypeDTO; for example, type 12 is stored
     * under the key "12".
     */
    private final String FM_CACHE_REPORTTYPE = "ltrpt.cache.reporttype";
    /**
     * Operation codes passed to updateFmRptCache: UPDATE evicts the entry and reloads it from the
     * database, while REMOVE only evicts it.
     */
    private final int FM_CACHE_UPDATE = 0; // 对于更新操作
    private final int FM_CACHE_REMOVE = 1; // 对于删除操作

    /**** 数据处理类实现 *****/
    /****************** PRIVATE **************************/
    private void loadRptAmtUnit() {
        // Loads every amount-unit row, unordered, and stores the list under the cache key,
        // replacing any earlier entry.
        List l = this.find("from LtRptAmtUnitDTO");
        this.getCache().put(CACHE_RPTAMTUNIT_LIST, l);
    }

    /****************** PUBLIC **************************/
    /**
     * 
     * @return List
     * @throws AppException
     */
    public List findAllReportAmtUnit() throws AppException {
        // On a cache miss the list is loaded, then read back from the cache, so later callers
        // share the same cached list.
        List l = (List) this.getCache().get(CACHE_RPTAMTUNIT_LIST);
        if (l == null) {
            loadRptAmtUnit();
            l = (List) this.getCache().get(CACHE_RPTAMTUNIT_LIST);
        }
        return l;
    }

    /**
     * 
     * @param reportId
     *            Integer
     * @return LtReportSpecFieldDTO
     * @throws AppException
     */
    public LtReportSpecFieldDTO findReportSpecFieldByReportId(
            Integer reportId) throws AppException {
        // Looks up the spec-field row by primary key, using the report id itself as that key.
        LtReportSpecFieldDTO dto = (LtReportSpecFieldDTO) this.get(
                LtReportSpecFieldDTO.class, reportId);
        return dto;
    }

    /**
     * 
     * @return List
     * @throws AppException
     */
    public List findAllReportType() throws AppException {
        List l = this
                .find("from LtReportTypeDTO type order by type.reporttypeid");
        return l;
    }

    /**
     * 
     * @return List
     * @throws AppException
     */
    public List findAllReportParameter() throws AppException {
        List l = this
                .find("from LtRptParameterDTO r order by r.parameterid");
        return l;
    }

    /**
     * 找出所有的报表参数接口的数据
     * 
     * @return List
     * @throws AppException
     */
    public List findAllReportParamInterFace() throws AppException {
        List l = this
                .find("from LtRptParamInterFaceDTO r order by r.rptparamuiid");
        return l;
    }

    /**
     * 返回制定的报表对象
     * 
     * @param reportId
     *            Integer
     * @return LtReportDTO
     * @throws AppException
     */
    public LtReportDTO getRpt(Integer reportId) throws AppException {
        // Returns the first matching report, or null when the query yields null or an empty list.
        List l = this.findByNamedParam(
                "from LtReportDTO r where r.reportid=:reportid", "reportid",
                reportId);
        if (l != null && !l.isEmpty()) {
            return (LtReportDTO) l.get(0);
        }
        return null;
    }

    /**
     * 返回制定的报表对象ID，公用接口传递参数用
     * 
     * @param reportCode
     *            String
     * @return String
     * @throws AppException
     */
    public String getRptIdByCode(String reportCode) throws AppException {
        // Only reports with a non-null engine qualify. The result is "" when none match; with
        // several matches the first in query order wins, and the query has no ORDER BY.
        String reportId = "";
        List l = this
                .findByNamedParam(
                        "from LtReportDTO r where r.engine is not null and  r.reportcode=:reportcode",
                        "reportcode", reportCode);
        if (null != l && l.size() > 0) {
            reportId = String.valueOf(((LtReportDTO) l.get(0)).getReportid());
        }
        return reportId;
    }
    
    /**
     * 根据报表组ID查找LtReportDTO的列表，过滤isgroup=1和deletetype=1的报表
     * 
     * @param rptgroupid
     * @return List
     * @throws AppException
     */
    public List getRptListByRptgroupid(Integer rptgroupid)
                                                      throws AppException {
        // Lists the members of a group in display order, leaving out group rows (isgroup 1) and
        // recycled rows (deletetype 1). sortReportByGroup writes the groupshowseq column this
        // query orders by.
        return this
                .findByNamedParam(
                        "from LtReportDTO r where r.rptgroupid=:rptgroupid and r.isgroup<>1 and r.deletetype<>1 order by r.groupshowseq asc",
                        "rptgroupid", rptgroupid);
    }
    
    /**
     * 返回表类型对象
     * 
     * @param reportTypeId
     *            Integer
     * @return LtReportTypeDTO
     * @throws AppException
     */
    public LtReportTypeDTO getRptType(Integer reportTypeId)
            throws AppException {
        // A null or zero id returns null before any cache access, which also keeps loadFmRptType
        // from getting 0.
        if (ValidateFmVoucherUtil.isNullOrZero(reportTypeId)) {
            return null;
        }
        int typeId = reportTypeId.intValue();
        LtReportTypeDTO retRTDTO = null;
        // The cached map is keyed by String.valueOf of the id, so every lookup converts the int
        // the same way.
        Map<String, LtReportTypeDTO> l = (Map<String, LtReportTypeDTO>) this
                .getCache().get(FM_CACHE_REPORTTYPE);
        // With no map, or an empty one, only this one type is loaded; loadFmRptType creates the
        // map and stores it, so it is read back afresh.
        if (ValidateFmVoucherUtil.isNullOrEmpty(l)) {
            loadFmRptType(typeId);
            l = (Map<String, LtReportTypeDTO>) this.getCache().get(
                    FM_CACHE_REPORTTYPE);
            retRTDTO = l.get(String.valueOf(typeId));
        } else {
            // A miss in an existing map loads just that type into the same map. If the database
            // has no such row, the stored value is null, so each later call for that id queries
            // again.
            retRTDTO = l.get(String.valueOf(typeId));
            if (retRTDTO == null) {
                loadFmRptType(typeId);
                l = (Map<String, LtReportTypeDTO>) this.getCache().get(
                        FM_CACHE_REPORTTYPE);
                retRTDTO = l.get(String.valueOf(typeId));
            }
        }
        return retRTDTO;
    }

    /**
     * 查找控制对象
     * 
     * @param rptParamUiId
     *            String
     * @return LtRptParamInterFaceDTO
     * @throws AppException
     */
    public LtRptParamInterFaceDTO findRptParamInterFaceById(
            String rptParamUiId) throws AppException {

        // Returns the first UI row with this id, or null when nothing matches.
        List l = this
                .findByNamedParam(
                        "from LtRptParamInterFaceDTO f where f.rptparamuiid=:rptparamuiid",
                        "rptparamuiid", rptParamUiId);
        if (l != null && !l.isEmpty()) {
            return (LtRptParamInterFaceDTO) l.get(0);
        }
        return null;
    }

    /**
     * 创建报表对象
     * 
     * @param rpt
     *            LtReportDTO
     * @return LtReportDTO
     */
    public LtReportDTO createReport(LtReportDTO rpt) {
        this.save(rpt);
        return rpt;
    }

    /**
     * 创建报表类型对象
     * 
     * @param rptType
     *            LtReportTypeDTO
     * @return LtReportTypeDTO
     */
    public LtReportTypeDTO createReportType(LtReportTypeDTO rptType) {
        this.save(rptType);
        // The type id is read after save, so it must be set by then, and intValue throws on null.
        // The cache entry for that id is then evicted and reloaded from the database.
        updateFmRptCache(rptType.getReporttypeid().intValue(),
                FM_CACHE_UPDATE);
        return rptType;
    }

    /**
     * 修改报表对象
     * 
     * @param rpt
     *            LtReportDTO
     * @return LtReportDTO
     */
    public LtReportDTO updateReport(LtReportDTO rpt) {
        // After saving, deletes every parameter row whose rptid is null across all reports, not
        // only rows linked to this report.
        this.saveOrUpdate(rpt);
        this.delete("from LtRptParameterDTO f where f.rptid is null");
        return rpt;
    }

    /**
     * 更新表类型对象
     * 
     * @param rptType
     *            List
     * @return List
     */
    public List updateReportType(List rptType) {
        // A null or empty input returns a new empty list rather than the argument.
        if (ValidateFmVoucherUtil.isNullOrEmpty(rptType)) {
            return new ArrayList();
        }
        for (Iterator it = rptType.iterator(); it.hasNext();) {
            LtReportTypeDTO dto = (LtReportTypeDTO) it.next();
            // Each type is saved and its cache entry refreshed before the next one, so the cache
            // follows the list one entry at a time.
            this.saveOrUpdate(dto);
            updateFmRptCache(dto.getReporttypeid().intValue(),
                    FM_CACHE_UPDATE);
        }
        return rptType;
    }

    /**
     * 删除报表
     * 
     * @param rpt
     *            LtReportDTO
     */
    public void deleteReport(LtReportDTO rpt) {
        // Dependent rows keyed by this report id go first: parameters, parameter UI rows and
        // author rows, each bound as an Integer. The report itself is deleted last.
        this.delete("from LtRptParameterDTO p where p.rptid=?", rpt
                .getReportid(), Hibernate.INTEGER);
        this.delete("from LtRptParamInterFaceDTO r where r.reportid=?", rpt
                .getReportid(), Hibernate.INTEGER);
        this.delete("from LtRptAuthorDTO a where a.reportid=?", rpt
                .getReportid(), Hibernate.INTEGER);
        this.delete(rpt);
    }

    /**
     * 存入回收站
     * 
     * @param report
     *            LtReportDTO
     * @param deletetype
     *            int
     */
    public void recycleReport(LtReportDTO report, int deletetype) {
        // Going by the show queries, deletetype 1 puts the report in the recycle bin and 0
        // restores it. updateReport also purges parameter rows whose rptid is null.
        report.setDeletetype(new Integer(deletetype));
        this.updateReport(report);
    }

    /**
     * 删除表类型
     * 
     * @param type
     *            LtReportTypeDTO
     */
    public void deleteReportType(LtReportTypeDTO type) {
        // The type is deleted, then its cache entry is evicted with REMOVE, so it is not reloaded.
        this.delete(type);
        updateFmRptCache(type.getReporttypeid().intValue(),
                FM_CACHE_REMOVE);
    }

    /**
     * 根据SQL语句取参数放入List中,每行前三列放入一个LtParameterDTO
     * 
     * @param sql
     *            String
     * @return List
     * @throws AppException
     */
    public List findValueInfoBySql(String sql) throws AppException {
        // Runs the caller's SQL text as given and reads the first three columns of each row as
        // strings. A result with fewer than three columns fails inside the loop and surfaces as
        // AppException 210001.
        Session session = this.getSession();
        List value = new ArrayList();
        LtParameterDTO item = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            ps = session.connection().prepareStatement(sql);
            rs = ps.executeQuery();
            while (rs.next()) {
                item = new LtParameterDTO();
                item.setParameter1(rs.getString(1));
                item.setParameter2(rs.getString(2));
                item.setParameter3(rs.getString(3));
                value.add(item);
            }
        } catch (Exception e) {
            // Any failure while querying is replaced by AppException 210001, without the original
            // exception attached.
            throw new AppException("210001", "数据库操作错误", "数据库操作错误");
        } finally {
            // The result set closes before the statement. The inner finally releases the session
            // even when a close throws.
            try {
                if (rs != null) {
                    rs.close();
                }
                if (ps != null) {
                    ps.close();
                }
            } catch (SQLException e) {
                throw new AppException("210001", "数据库关闭操作错误", "数据库关闭操作错误");
            } finally {
                releaseSession(session);
            }
        }
        return value;
    }

    /**
     * 根据AcctSysTypeId查询对应的ReporTypeDto集合
     * 
     * @param acctSysTypeId
     *            Integer
     * @return List
     * @throws AppException
     */
    public List findReporTypeDTOByAcctSysTypeId(Integer acctSysTypeId)
            throws AppException {
        // The id is passed as a String, so a null acctSysTypeId becomes the text "null".
        List v = this
                .findByNamedParam(
                        "from LtReportTypeDTO reportType where reportType.acctsystypeid=:acctsystypeid",
                        "acctsystypeid", String.valueOf(acctSysTypeId));
        return v;
    }

    /**
     * 根据报表自定义ID查找LtReportDTO
     * 
     * @param id
     *            String
     * @param systemCode
     *            String
     * @return List
     * @throws AppException
     */
    public List findReportByOtherId(String id, String systemCode)
            throws AppException {
        StringBuffer sb = new StringBuffer();
        // Both values are inlined into HQL with single quotes doubled by escapeLiteral; for
        // example, O'K becomes O''K. A report matches only if its type has the given system code.
        sb.append("from LtReportDTO rpt where rpt.otherid = '" + escapeLiteral(id));
        sb.append("' and exists (from LtReportTypeDTO type where type.systemcode = '"
                + escapeLiteral(systemCode));
        sb
                .append("' and rpt.reporttypeid = type.reporttypeid )");
        return this.find(sb.toString());
    }

    /**
     * 根据编号代码查找对应的菜单ID
     * 
     * @param code
     *            String
     * @return int
     * @throws AppException
     */
    public int findMenuid(String code) throws AppException {
        Session session = this.getSession();
        ResultSet rs = null;
        PreparedStatement ps = null;
        int menuid = 0;
        // Matches the menu code case-insensitively; the result is 0 when there is no row and the
        // first row's menuid when there are several.
        String sql = "select menuid from t_pubmenu  where upper(code)=upper(?)";
        try {
            ps = session.connection().prepareStatement(sql);
            ps.setString(1, code);
            rs = ps.executeQuery();
            if (rs.next()) {
                menuid = rs.getInt("menuid");
            }
        } catch (Exception e) {
            // Query failures become AppException 210001; close failures below use the same code
            // with a different message.
            throw new AppException("210001", "数据库操作错误", "数据库操作错误");
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (ps != null) {
                    ps.close();
                }
            } catch (SQLException e) {
                throw new AppException("210001", "数据库关闭操作错误", "数据库关闭操作错误");
            } finally {
                releaseSession(session);
            }
        }
        return menuid;
    }

    /**
     * 创建参数对应界面表
     * 
     * @param obj
     *            LtRptParamInterFaceDTO
     * @return LtRptParamInterFaceDTO
     * @throws AppException
     */
    public LtRptParamInterFaceDTO createRptParamInterFace(
                                                       LtRptParamInterFaceDTO obj)
                                                                                  throws AppException {
        // Saves one UI row and returns the same object.
        this.save(obj);
        return obj;
    }

    /**
     * 根据dto生成或者更新界面表
     * 
     * @param dtos
     *            List
     * @param dto
     *            LtReportDTO
     * @return List
     * @throws AppException
     */
    public List createRptParamInterFace(List dtos, LtReportDTO dto)
                                                                   throws AppException {
        // Replaces the report's UI rows. The id is turned into text by concatenation, and the
        // existing rows are deleted before the new ones are saved.
        List oldp = this.findReportParamInterFaceByReportId(dto
                .getReportid()
                + "");
        if (oldp != null) {
            this.deleteRptParamInterFace(oldp);
        }
        // A null or empty new list returns null after the old rows are already gone, which leaves
        // the report with no UI rows.
        if (dtos == null || dtos.isEmpty()) {
            return null;
        }
        for (Iterator it = dtos.iterator(); it.hasNext();) {
            LtRptParamInterFaceDTO dto2 = (LtRptParamInterFaceDTO) it.next();
            // Each element goes through the single-object overload, one save per row.
            this.createRptParamInterFace(dto2);
        }
        return dtos;
    }

    /**
     * findReportParameterByReportId
     * 
     * @param reportid
     *            String
     * @return List
     * @throws AppException
     */
    public List findReportParameterByReportId(String reportid)
                                                              throws AppException {
        // Integer.parseInt throws NumberFormatException for a non-numeric id. A report with a
        // linked data source (non-zero id) gets its parameter list back unchanged.
        List l = this.findByNamedParam(
                "from LtRptParameterDTO r where r.rptid =:reportid",
                "reportid", reportid);
        if (0 != this.finddataSourceByRptId(Integer.parseInt(reportid))) {
            return l;
        }
        // Without a data source, parameter rows with a null ITEMFIELDNAME are deleted for each
        // listed element. The list is then read again so the caller sees what remains; an empty
        // list deletes nothing.
        this.delRptParameters(l);
        return this.findByNamedParam(
                "from LtRptParameterDTO r where r.rptid =:reportid",
                "reportid", reportid);
    }

    /**
     * findReportParamInterFaceByReportId
     * 
     * @param reportid
     *            String
     * @return List
     * @throws AppException
     */
    public List findReportParamInterFaceByReportId(String reportid)
                                                                   throws AppException {
        // Orders by controltop, then controlleft, which gives top-to-bottom, then left-to-right
        // screen order.
        return this
                .findByNamedParam(
                        "from LtRptParamInterFaceDTO r where r.reportid =:reportid order by controltop,controlleft",
                        "reportid", reportid);
    }

    /**
     * 根据AcctSysType查找LtReportDTO
     * 
     * @param acctSysTypeId
     *            Integer
     * @return List
     * @throws AppException
     */
    public List findReportByAcctSysType(Integer acctSysTypeId)
            throws AppException {
        StringBuffer sb = new StringBuffer();
        // otherid is matched in two spellings, upper and lower case only; mixed case does not
        // match.
        sb
                .append("from LtReportDTO rpt where (rpt.otherid = 'ACCOUNTVCH' or rpt.otherid = 'accountvch')");
        sb
                .append(" and exists (from LtReportTypeDTO type where type.acctsystypeid=:acctsystypeid");
        sb
                .append(" and rpt.reporttypeid = type.reporttypeid )");
        List ret = this.findByNamedParam(sb.toString(), "acctsystypeid",
                acctSysTypeId);
        return ret;

    }

    /**
     * 根据报表类型查找LtReportDTO的列表
     * 
     * @param reporttypeid
     *            Integer
     * @return List
     * @throws AppException
     */
    public List findReportByTypeId(Integer reporttypeid)
            throws AppException {
        // Returns every report of the type whatever its deletetype, with no ordering.
        StringBuffer sb = new StringBuffer();
        sb.append("from LtReportDTO rpt  ");
        sb
                .append(" where rpt.reporttypeid=:reporttypeid");
        List ret = this.findByNamedParam(sb.toString(), "reporttypeid",
                reporttypeid);
        return ret;

    }

    /**
     * 替代function中接口，由id查找reportTypeDTO
     * 
     * @param id
     *            Object
     * @return LtReportTypeDTO
     * @throws AppException
     */
    public LtReportTypeDTO findRptTypeById(Object id) throws AppException {
        // A null id, or one whose text parses to 0, returns null. Non-numeric text throws
        // NumberFormatException; any other id goes through the cached getRptType.
        if (id == null) {
            return null;
        }
        Integer reporttypeid = new Integer(id.toString());
        if (reporttypeid.intValue() == 0) {
            return null;
        }
        return this.getRptType(reporttypeid);
    }

    /**
     * 删除对照表
     * 
     * @param list
     *            List
     * @throws AppException
     */
    public void deleteRptParamInterFace(List list) throws AppException {
        // Deletes every UI row in the list in one deleteAll call.
        this.deleteAll(list);
    }

    /**
     * 查询系统编码对应的所有表
     * 
     * @param systemCode
     *            String
     * @return List
     * @throws AppException
     */
    public List findAllReportBySystemCode(String systemCode)
            throws AppException {

        // Includes both normal and recycled reports of the system code, ordered by report code.
        StringBuffer sb = new StringBuffer();
        sb.append("from LtReportDTO rpt where");
        sb
                .append(" exists (from LtReportTypeDTO type where type.systemcode=:systemcode");
        sb
                .append(" and rpt.reporttypeid = type.reporttypeid ) order by rpt.reportcode");
        List c = this.findByNamedParam(sb.toString(), "systemcode",
                systemCode);
        return c;
    }

    /**
     * 根据系统编号,删除标记显示正常的表
     * 
     * @param systemCode
     *            String
     * @return List
     * @throws AppException
     */
    public List showNormalReportBySystemCode(String systemCode)
            throws AppException {
        StringBuffer sb = new StringBuffer();
        sb.append("from LtReportDTO rpt where");
        sb
                .append(" exists (from LtReportTypeDTO type where type.systemcode=:systemcode");
        // The deletetype=0 filter inside the subquery keeps only normal reports.
        sb
                .append(" and rpt.reporttypeid = type.reporttypeid and rpt.deletetype=0) order by rpt.reportcode");
        List c = this.findByNamedParam(sb.toString(), "systemcode",
                systemCode);
        return c;
    }

    /**
     * 显示回收站中的数据
     * 
     * @param systemCode
     *            String
     * @return List
     * @throws AppException
     */
    public List showDeleteReportBySystemCode(String systemCode)
            throws AppException {
        StringBuffer sb = new StringBuffer();
        sb.append("from LtReportDTO rpt where");
        sb
                .append(" exists (from LtReportTypeDTO type where type.systemcode=:systemcode");
        // The deletetype=1 filter keeps only reports in the recycle bin.
        sb
                .append(" and rpt.reporttypeid = type.reporttypeid and rpt.deletetype=1) order by rpt.reportcode");
        List c = this.findByNamedParam(sb.toString(), "systemcode",
                systemCode);
        return c;
    }

    /**
     * 修改报表一些特殊信息
     * 
     * @param list
     *            List
     * @return List
     * @throws AppException
     */
    public List updateReportSpecField(List list) throws AppException {
        // Saves or updates the whole list and returns the same list.
        this.saveOrUpdateAll(list);
        return list;
    }

    /**
     * 修改报表一些特殊信息
     * 
     * @param puso
     *            LtReportSpecFieldDTO
     * @return LtReportSpecFieldDTO
     * @throws AppException
     */
    public LtReportSpecFieldDTO updateReportSpecField(
                                                      LtReportSpecFieldDTO puso) throws AppException {
        this.saveOrUpdate(puso);
        return puso;
    }

    /**
     * 
     * @param reportId
     *            String
     * @param parameterList
     *            List
     * @throws AppException
     */
    public void updateReportParameter(String reportId, List parameterList)
            throws AppException {
        // Replaces the report's parameters: all rows for reportId (bound as a string) are deleted
        // first. A null or empty list then leaves the report with none.
        this.delete("from LtRptParameterDTO r where r.rptid=?", reportId,
                Hibernate.STRING);
        if (parameterList == null || parameterList.size() == 0) {
            return;
        }
        this.saveAll(parameterList);
    }

    /**
     * checkRecportCodeExist
     * 
     * @param systypeid
     *            Integer 账套类型ID
     * @param reportcode
     *            String 报表编码
     * @return Integer
     * @throws AppException
     */
    public Integer checkRecportCodeExist(final Integer systypeid,
                                         final String reportcode, final Integer reportid)
                                                                                         throws AppException {
        // Counts other reports under the same account-system type with the same code. The pair >
        // and < on reportid means "not equal". Example: if report 5 has code A01, checking A01
        // with id 5 gives 0, and with a null id gives 1.
        HibernateCallback hc = new HibernateCallback() {
            public Object doInHibernate(Session session)
                    throws HibernateException, SQLException {
                Integer count = 0;
                StringBuffer findStr = new StringBuffer();
                findStr
                        .append("SELECT COUNT(1) FROM t_rpttype a, t_rptmanager b ");
                findStr
                        .append(" WHERE a.reporttypeid = b.reporttypeid AND (b.reportid > :reportid OR b.reportid < :reportid) ");
                findStr
                        .append("AND a.acctsystypeid = :acctsystypeid AND b.reportcode = :reportCode");

                PreparedStatement statement = session.connection()
                        .prepareStatement(findStr.toString());
                // The same id fills both comparisons. A null id is bound as 0, so every report
                // with that code is counted.
                if (null != reportid) {
                    statement.setInt(1, reportid.intValue());
                    statement.setInt(2, reportid.intValue());
                } else {
                    statement.setInt(1, 0);
                    statement.setInt(2, 0);
                }
                // systypeid and reporttypeid are unboxed here, so a null value throws
                // NullPointerException.
                statement.setInt(3, systypeid);
                statement.setString(4, reportcode);
                ResultSet rs = statement.executeQuery();
                if (rs.next()) {
                    count = rs.getInt(1);
                }
                rs.close();
                statement.close();
                return new Integer(count);
            }

        };
        try {
            // Any Throwable from the callback is rethrown unchanged through sneakyThrow.
            return (Integer) this.execute(hc);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 传入参数=报表编码和账套类型,去掉逻辑主键辅助键的原则,查询一下报表
     * 
     * @param systypeid
     *            Integer
     * @param reportcode
     *            String
     * @return List
     * @throws AppException
     */
    public List findReportByCode(Integer systypeid, String reportcode)
            throws AppException {
        StringBuffer sb = new StringBuffer();
        // Finds reports with this code under any type of the given account-system type, the same
        // scope checkRecportCodeExist counts.
        sb
                .append("from LtReportDTO rpt where rpt.reportcode = :reportcode");
        sb
                .append(" and exists (from LtReportTypeDTO type where type.acctsystypeid=:acctsystypeid");
        sb
                .append(" and rpt.reporttypeid = type.reporttypeid )");
        String[] keys = { "reportcode", "acctsystypeid" };
        Object[] vals = { reportcode, systypeid };
        return this.findByNamedParam(sb.toString(), keys, vals);
    }

    /**
     * checkRecportCodeExistByType
     * 
     * @param reporttypeid
     *            Integer 报表类型ID
     * @param reportcode
     *            String 报表编码
     * @param reportid
     *            Integer 报表ID
     * @return Integer
     * @throws AppException
     */
    public Integer checkRecportCodeExistByType(final Integer reporttypeid,
                                               final String reportcode, final Integer reportid)
                                                                                               throws AppException {
        HibernateCallback hc = new HibernateCallback() {
            public Object doInHibernate(Session session)
                    throws HibernateException, SQLException {
                Integer count = 0;
                StringBuffer findStr = new StringBuffer();
                findStr.append("SELECT count(1) FROM t_rptmanager a, ");
                // t_rpttype is joined twice: c is the given type and b is any type with the same
                // account-system type, so the count covers same-code reports in every sibling type
                // except reportid.
                findStr.append("t_rpttype b, t_rpttype c");
                findStr.append(" WHERE b.acctsystypeid = c.acctsystypeid");
                findStr.append(" AND a.reporttypeid = b.reporttypeid");
                findStr
                        .append(" AND a.reportid <> :reportid AND a.reportcode = :reportCode");
                findStr
                        .append(" AND c.reporttypeid = :typeid ");

                PreparedStatement statement = session.connection()
                        .prepareStatement(findStr.toString());
                // A null report id is bound as 0, so no report is excluded by id.
                if (null != reportid) {
                    statement.setInt(1, reportid.intValue());
                } else {
                    statement.setInt(1, 0);
                }
                statement.setString(2, reportcode);
                statement.setInt(3, reporttypeid);
                ResultSet rs = statement.executeQuery();
                if (rs.next()) {
                    count = rs.getInt(1);
                }
                rs.close();
                statement.close();
                return new Integer(count);
            }

        };
        try {
            return (Integer) this.execute(hc);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 传入参数=报表编码和报表类型,去掉逻辑主键辅助键的原则,查询一下报表
     * 
     * @param reporttypeid
     *            Integer
     * @param reportcode
     *            String
     * @return List
     * @throws AppException
     */
    public List findReportByTypeAndCode(Integer reporttypeid,
                                        String reportcode) throws AppException {
        StringBuffer sb = new StringBuffer();
        // Requires an exact match on both code and type.
        sb
                .append("from LtReportDTO rpt where rpt.reportcode = :reportcode and rpt.reporttypeid = :reporttypeid");
        String[] keys = { "reportcode", "reporttypeid" };
        Object[] vals = { reportcode, reporttypeid };
        return this.findByNamedParam(sb.toString(), keys, vals);
    }

    /**
     * <li>
     * 将源报表的报表参数和句柄参数自动复制到目标报表参数和界面表中
     * 
     * @param isSingle
     *            int
     * @param rptmanageridSrc
     *            int
     * @param rptmanageridDest
     *            int
     * @throws AppException
     */
    public void genParamsFromReport(int isSingle, int rptmanageridSrc,
            int rptmanageridDest) throws AppException {
        // The parameter copy procedure always runs first, with source and destination ids. If it
        // fails, the interface copy below never runs.
        Session session = this.getSession();
        CallableStatement ps = null;
        String sql = "{ call PKG_RPTFUNCTION.COPYRPTPARAMTER (?,?) }";
        try {
            ps = session.connection().prepareCall(sql);
            ps.setInt(1, rptmanageridSrc);
            ps.setInt(2, rptmanageridDest);
            ps.executeUpdate();
        } catch (Exception e) {
            // Failures are wrapped in AppException 101006 carrying the driver message; close
            // failures use 101003.
            throw new AppException("101006", e.getMessage(), "存储过程执行失败");
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
            } catch (SQLException e) {
                throw new AppException("101003", e.getMessage(), "数据库关闭操作错误");
            } finally {
                releaseSession(session);
            }
        }
        // Only when isSingle is 1 does it take a fresh session and copy the parameter UI rows as
        // well.
        if (isSingle == 1) {
            session = this.getSession();
            sql = "{ call PKG_RPTFUNCTION.COPYRPTPARAINTERFACE (?,?) }";
            try {
                ps = session.connection().prepareCall(sql);
                ps.setInt(1, rptmanageridSrc);
                ps.setInt(2, rptmanageridDest);
                ps.executeUpdate();
            } catch (Exception e) {
                throw new AppException("101006", e.getMessage(),
                        "存储过程执行失败");
            } finally {
                try {
                    if (ps != null) {
                        ps.close();
                    }
                } catch (SQLException e) {
                    throw new AppException("101003", e.getMessage(),
                            "数据库关闭操作错误");
                } finally {
                    releaseSession(session);
                }
            }
        }
    }

    /**
     * 查找菜单和报表的对应关系
     * 
     * @param acctsyscode
     *            String
     * @param menucode
     *            String
     * @return List
     * @throws AppException
     */
    public List findReportByAcctAndMenu(String acctsyscode, String menucode)
            throws AppException {
        // The menu code is always inlined after escaping, so a null menucode becomes the literal
        // 'null'.
        StringBuffer sb = new StringBuffer(
                "from LtRptRelationDTO rpt where rpt.menucode = '" + escapeLiteral(menucode)
                        + "'");

        // The account-system filter is added only when acctsyscode is non-null; otherwise every
        // system's rows for the menu are returned.
        if (acctsyscode != null) {
            sb.append(" and rpt.sysaccttypecode = '" + escapeLiteral(acctsyscode) + "'");
        }
        return this.find(sb.toString());
    }

    /**
     * 批量参照复制报表
     * 
     * @param src
     *            String
     * @param dest
     *            String
     * @throws AppException
     */
    public void batchCopyReport(String src, String dest)
            throws AppException {
        Session session = this.getSession();
        CallableStatement ps = null;
        // The two strings pass to the batch procedure unchanged; everything done depends on that
        // procedure.
        String sql = "{call PKG_RptBatchProc.BatchCopyReport(?,?) }";
        try {
            ps = session.connection().prepareCall(sql);
            ps.setString(1, src);
            ps.setString(2, dest);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new AppException("101006", e.getMessage(), "存储过程执行失败");
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
            } catch (SQLException e) {
                throw new AppException("101003", e.getMessage(), "存储过程关闭操作错误");
            } finally {
                releaseSession(session);
            }
        }
    }

    /**
     * 批量删除自制表
     * 
     * @param acctsyscode
     *            String
     * @param reporttypecode
     *            String
     * @throws AppException
     */
    public void batchDeleteReport(String acctsyscode, String reporttypecode)
            throws AppException {
        Session session = this.getSession();
        CallableStatement ps = null;
        // The two codes pass unchanged to the batch delete procedure.
        String sql = "{call PKG_RptBatchProc.BatchDeleteReport(?,?)}";
        try {
            ps = session.connection().prepareCall(sql);
            ps.setString(1, acctsyscode);
            ps.setString(2, reporttypecode);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new AppException("101006", e.getMessage(), "存储过程执行失败");
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
            } catch (SQLException e) {
                throw new AppException("101003", e.getMessage(), "存储过程关闭操作错误");
            } finally {
                releaseSession(session);
            }
        }
    }

    /**
     * 实际装入cache的方法
     * 
     * @param reporttypeid
     *            int
     */
    private void loadFmRptType(int reporttypeid) {
        // An id of 0 returns at once, which makes the REMOVE branch of updateFmRptCache load
        // nothing.
        if (reporttypeid == 0) {
            return;
        }
        Map<String, LtReportTypeDTO> map = (Map<String, LtReportTypeDTO>) this
                .getCache().get(FM_CACHE_REPORTTYPE);

        Integer typeid = new Integer(reporttypeid);
        String key = String.valueOf(typeid);
        // A non-null cached entry skips the query. A null entry falls through and is queried
        // again.
        if (!ValidateFmVoucherUtil.isNullOrEmpty(map)) {
            LtReportTypeDTO entry = map.get(key);
            if (entry != null) {
                return;
            }
        }
        // A map is created only when absent. An empty existing map is reused and filled in place.
        if (map == null) {
            map = new HashMap<String, LtReportTypeDTO>();
        }
        // Whatever get returns for the id, including null when nothing is found, is stored under
        // the key.
        LtReportTypeDTO o = (LtReportTypeDTO) this.get(
                LtReportTypeDTO.class, typeid);
        map.put(key, o);
        // Putting the map back is what publishes a newly created map; for an existing one it
        // re-stores the same map.
        this.getCache().put(FM_CACHE_REPORTTYPE, map);
    }

    /**
     * 更新ltRptTypeCache
     */
    private void updateFmRptCache(int reporttypeid, int operation) {
        Map<String, LtReportTypeDTO> map = (Map<String, LtReportTypeDTO>) this
                .getCache().get(FM_CACHE_REPORTTYPE);
        // With no cached map, REMOVE calls loadFmRptType(0), which does nothing, so the map stays
        // absent. UPDATE loads this type first.
        if (ValidateFmVoucherUtil.isNullOrEmpty(map)) {
            // 还没有cache报表类型信息
            if (operation == FM_CACHE_REMOVE) {
                this.loadFmRptType(0);
            } else {
                this.loadFmRptType(reporttypeid);
            }

            map = (Map<String, LtReportTypeDTO>) this.getCache().get(
                    FM_CACHE_REPORTTYPE);
        }

        // The key uses the same decimal text form as getRptType and loadFmRptType.
        String key = String.valueOf(reporttypeid);
        if (!ValidateFmVoucherUtil.isNullOrEmpty(map)) {
            // Evicts the entry, so the next read goes to the database.
            map.remove(key);
        }

        if (FM_CACHE_REMOVE == operation) {
            return;
        }

        // UPDATE on an empty cache therefore reads the type twice: once to create the map, then
        // again after the eviction above.
        if (FM_CACHE_UPDATE == operation) {
            // 对于新增、更新操作
            this.loadFmRptType(reporttypeid);
        }
    }

    /**
	 * 通过表类型查找LtReportDTO的列表
	 * 
	 * @param reporttypeId
	 * @return List
	 * @throws AppException
	 */
	public List findReportByReportId(Integer reporttypeId) throws AppException {
		// A null or zero type id returns null instead of an empty list.
		if(reporttypeId==null||reporttypeId.intValue()==0){
			return null;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("from LtReportDTO rpt ");
		sb.append(" where  rpt.reporttypeid = :reporttypeid ");
		return this.findByNamedParam(sb.toString(), "reporttypeid",reporttypeId);
	}
     /**
	  * 获取报表类型名称
	  * @param reporttypeId
	  * @return String
	  * @throws AppException
	  */
    public String getReportTypeName(final Integer reporttypeId)
            throws AppException {

        // Returns the type name, or "" when no row exists. A null id is bound as 0.
        HibernateCallback callback = new HibernateCallback() {
            public Object doInHibernate(Session session)
                    throws HibernateException, SQLException {

                String name = "";
                StringBuffer sbSQL = new StringBuffer("SELECT ReportTypeName FROM t_rpttype ");
                sbSQL.append(" WHERE  reporttypeid = :reporttypeid");

                PreparedStatement statement = session.connection()
                        .prepareStatement(sbSQL.toString());
                if (null != reporttypeId) {
                    statement.setInt(1, reporttypeId.intValue());
                } else {
                    statement.setInt(1, 0);
                }
                ResultSet rs = statement.executeQuery();
                if (rs.next()) {
                    name = rs.getString(1);
                }
                rs.close();
                statement.close();

                return name;
            }

        };
        try {
            return (String) this.execute(callback);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

	/**
	 * 根据报表信息创建逻辑表
	 * 
	 * @param dto
	 *            报表
	 * @param reportlogic
	 *            逻辑表信息
	 * @throws AppException
	 */
	public void createLogicTable(LtReportDTO dto,String reportlogic) throws AppException {		
		Session session = this.getSession();
		CallableStatement ps = null;
		String sql = "{call PKG_RptBatchProc.CreateLogicTable(?,?)}";
		try {
			ps = session.connection().prepareCall(sql);
			// The report id is unboxed and passed with the logic-table text to the procedure.
			ps.setInt(1, dto.getReportid().intValue());           
            ps.setString(2, reportlogic);
			ps.executeUpdate();
		} catch (Exception e) {
			throw new AppException("101006", e.getMessage(), "存储过程执行失败");
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException e) {
				throw new AppException("101003", e.getMessage(), "存储过程关闭操作错误");
			} finally {
				releaseSession(session);
			}
		}
	}

	/**
	 * 根据报表信息删除逻辑表
	 * 
	 * @param dto
	 *            报表
	 * @throws AppException
	 */
	public void deleteLogicTable(LtReportDTO dto) throws AppException {
		Session session = this.getSession();
		CallableStatement ps = null;
		String sql = "{call PKG_RptBatchProc.DeleteLogicTable(?)}";
		try {
			ps = session.connection().prepareCall(sql);
			// Only the report id is passed; which tables are dropped is up to the procedure.
			ps.setInt(1, dto.getReportid().intValue());				            
			ps.executeUpdate();
		} catch (Exception e) {
			throw new AppException("101006", e.getMessage(), "存储过程执行失败");
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException e) {
				throw new AppException("101003", e.getMessage(), "存储过程关闭操作错误");
			} finally {
				releaseSession(session);
			}
		}
	}

	/**
	 * 根据rptcode和系统编号删除规则
	 * 
	 * @param rptcode
	 *            报表编号
	 * @param acctsyscode
	 *            系统编号
	 * @param rulestyle
	 *            规则类型
	 * @throws AppException
	 */
	public void deleteRule(String rptcode, String acctsyscode, int rulestyle)
			throws AppException {
		Session session = this.getSession();
		CallableStatement ps = null;
		String sql = "{call PKG_RptBatchProc.DeleteRule(?, ?, ?)}";
		try {
			ps = session.connection().prepareCall(sql);
			// The report code, system code and rule style are passed in that order.
			ps.setString(1, rptcode);
			ps.setString(2, acctsyscode);
			ps.setInt(3, rulestyle);
			ps.executeUpdate();
		} catch (Exception e) {
			throw new AppException("101006", e.getMessage(), "存储过程执行失败");
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException e) {
				throw new AppException("101003", e.getMessage(), "存储过程关闭操作错误");
			} finally {
				releaseSession(session);
			}
		}
	}

	/**
	 * 根据报表ID删除与该报表相关的数据源和逻辑关系。
	 */
	public void delDataSourceAndRptByRptId(String rptId) {

		// Deletes data-source links for the report, with the id bound as a string.
		String sql = "DELETE FROM T_LTRPTDSRL t WHERE t.REPORTID=?";
		Session session = this.getSession();
		try {
			PreparedStatement statement = session.connection()
					.prepareStatement(sql);
			try {
				statement.setString(1, rptId);
				statement.executeUpdate();
			} finally {
				// The inner finally closes the statement even when executeUpdate fails. The outer
				// finally releases the session.
				statement.close();
			}
		} catch (HibernateException e) {
			// Connection and SQL errors are printed, then rethrown unchanged through sneakyThrow.
			System.out.println("******获得session连接出错*******");
			e.printStackTrace();
			throw sneakyThrow(e);
		} catch (SQLException e) {
			e.printStackTrace();
			throw sneakyThrow(e);
		} finally {
			releaseSession(session);
		}
	}

	/**
	 * 根据报表ID删除与该报表相关的参数等。
	 */
	public void delReprotProSetByRptId(String rptId) {

		// Deletes the report's property rows, with the id bound as a string, in the same pattern
		// as delDataSourceAndRptByRptId.
		String sql = "DELETE FROM T_LTRPTMUTUAL_PROPERTY t WHERE t.RPTID=?";
		Session session = this.getSession();
		try {
			PreparedStatement statement = session.connection()
					.prepareStatement(sql);
			try {
				statement.setString(1, rptId);
				statement.executeUpdate();
			} finally {
				statement.close();
			}
		} catch (HibernateException e) {
			System.out.println("******获得session连接出错*******");
			e.printStackTrace();
			throw sneakyThrow(e);
		} catch (SQLException e) {
			e.printStackTrace();
			throw sneakyThrow(e);
		} finally {
			releaseSession(session);
		}
	}
	
	
	/**
	 * 保存报表排序
	 * @param rptList
	 */
	public void sortReportByGroup(List rptList) {
		
		String sql = "update t_rptmanager t set t.groupshowseq=? WHERE t.reportid=?";
		Session session = this.getSession();
		
		try {
			PreparedStatement statement = session.connection()
					.prepareStatement(sql);			
			try {
				// Reuses one statement and runs one update per report, writing its groupshowseq.
				// The list order does not matter, since each row carries its own value.
				for(int i=0; i<rptList.size(); i++){
					LtReportDTO dto = (LtReportDTO)rptList.get(i);
					statement.setInt(1, dto.getGroupshowseq());
					statement.setInt(2, dto.getReportid());
					statement.executeUpdate();
				}
			} finally {
				statement.close();
			}
			
		} catch (HibernateException e) {
			System.out.println("******获得session连接出错*******");
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			releaseSession(session);
		}
	}
	
	/**
	 * 查找报表关联的数据源
	 * @param reportid
	 * @return 数据源ID，未找到时为0
	 */
	private int finddataSourceByRptId(int reportid) {
		// Returns the first data source id linked to the report, or 0 when there is none.
		String sql = "SELECT t.DATASOURCEID FROM T_LTRPTDSRL t WHERE t.REPORTID=?";
		int result=0;
		Session session = this.getSession();
		Connection con=null;
		PreparedStatement ps=null;
		ResultSet rs = null;
		try {
			con=session.connection();
			ps=con.prepareStatement(sql);
			ps.setInt(1,reportid);
			rs=ps.executeQuery();
			if(rs.next()){
				result=rs.getInt(1);
			}
		} catch (HibernateException e) {
			e.printStackTrace();
			throw sneakyThrow(e);
		} catch (SQLException e) {
			e.printStackTrace();
			throw sneakyThrow(e);
		}finally{
			// Close failures are printed and ignored, so they never hide the result or an earlier
			// exception.
			if(rs!=null){try{rs.close();}catch(SQLException e){e.printStackTrace();}}
			if(ps!=null){try{ps.close();}catch(SQLException e){e.printStackTrace();}}
			releaseSession(session);
			if(con !=null){con= null;}
			if(ps!=null){ps = null;}
		}
		return result;
	}
	
	/**
	 * 删除报表参数
	 * @param rptlist
	 */
	private void delRptParameters(List rptlist) {
		
		// Calls one delete per element with that element's rptid. Elements of the same report
		// repeat the same delete.
		for(int i=0;i<rptlist.size();i++){			
			this.delRptParametersById(((LtRptParameterDTO)rptlist.get(i)).getRptid());
		}
	}
	
	/**
	 * 删除报表参数
	 * @param rptid
	 */
	private void delRptParametersById(Integer rptid) {
		// Deletes only the report's parameter rows whose ITEMFIELDNAME is null.
		String sql = "DELETE FROM T_RPTPARAMETER t WHERE t.ITEMFIELDNAME IS NULL AND t.REPORTID=?";
		
		Session session = this.getSession();
		Connection con=null;
		PreparedStatement ps=null;			
		try {
			con=session.connection();
			ps=con.prepareStatement(sql);
			// The id goes through text and back to int. A null rptid becomes "null", and parseInt
			// throws NumberFormatException, which the catches below do not handle.
			ps.setInt(1,Integer.parseInt(String.valueOf(rptid)));
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (HibernateException e) {
			e.printStackTrace();
		}finally{
			if(ps!=null){try{ps.close();}catch(SQLException e){e.printStackTrace();}}
			releaseSession(session);
			if(con !=null){con= null;}
			if(ps!=null){ps = null;}
		}		
	}

	/**
	 * 根据ID查找表的数据源ID
	 */
	public String findDsIdByReportId(String reportId) {
		// Returns "0" when the report has no data source. Non-numeric input throws
		// NumberFormatException.
		int dsid = this.finddataSourceByRptId(Integer.parseInt(reportId));
		return String.valueOf(dsid);
	}

	/**
	 * 报表类型下未删除的报表（deletetype=0），按报表编码排序
	 */
	public List showNormalRptByType(String rpttype) throws AppException {
		// Integer.valueOf throws NumberFormatException for non-numeric type text.
		return this.findByNamedParam("from LtReportDTO rpt where rpt.reporttypeid=:reporttypeid and rpt.deletetype=0 order by rpt.reportcode",
				"reporttypeid", Integer.valueOf(rpttype));
	}

	/**
	 * 报表类型下的全部报表，按报表编码排序
	 */
	public List findAllRptByRpttype(String rpttype) throws AppException {
		return this.findByNamedParam("from LtReportDTO rpt where rpt.reporttypeid=:reporttypeid order by rpt.reportcode",
				"reporttypeid", Integer.valueOf(rpttype));
	}

	/**
	 * 报表类型下回收站中的报表（deletetype=1），按报表编码排序
	 */
	public List showDeleteRptByType(String rpttype) throws AppException {
		return this.findByNamedParam("from LtReportDTO rpt where rpt.reporttypeid=:reporttypeid and rpt.deletetype=1 order by rpt.reportcode",
				"reporttypeid", Integer.valueOf(rpttype));
	}

	/**
	 * 单独存储Jasper报表：只改报表名称和编码
	 */
	public LtReportDTO updateJasperReport(LtReportDTO dto) throws AppException {
		// Loads the stored report, copies only reportspec and reportcode from the argument, and
		// saves the loaded object. The argument, not the saved object, is returned.
		LtReportDTO rpt = this.getRpt(dto.getReportid());
		rpt.setReportspec(dto.getReportspec());
		rpt.setReportcode(dto.getReportcode());
		this.saveOrUpdate(rpt);
		return dto;
	}

	/**
	 * 获取所有用户信息（guid、名称）
	 */
	public List<UserDTO> findAllUsers() throws AppException {
		return (List<UserDTO>) this.execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				List users = new ArrayList();
				// Reads guid and name for every row of the user table, unordered, into UserDTOs.
				PreparedStatement statement = session.connection().prepareStatement("SELECT guid, name FROM FASP_T_CAUSER");
				ResultSet rs = statement.executeQuery();
				while (rs.next()) {
					UserDTO user = new UserDTO();
					user.setGuid(rs.getString(1));
					user.setName(rs.getString(2));
					users.add(user);
				}
				rs.close();
				statement.close();
				return users;
			}
		});
	}

	/**
	 * 转义HQL字符串常量中的单引号
	 */
	private static String escapeLiteral(String value) {
		// Doubles each single quote for use inside an HQL string literal; a null value becomes the
		// text "null".
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * 原样重新抛出异常，不要求声明受检异常
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Because of erasure the cast is unchecked, so the original throwable, checked or not, is
		// thrown unchanged. The RuntimeException return type lets callers write "throw
		// sneakyThrow(t)", although it never returns.
		throw (T) thrown;
	}
}
