/*
 * Copies a report's configuration from a source report id to a target report id in five steps: the
 * data-source link, query conditions, parameters, print settings and join-query relations. The
 * data-source link and the parameters go through direct JDBC on connections from the inherited
 * JdbcDaoSupport. The other three steps go through injected collaborators, so every setter must be
 * called before reportCopy. Most steps print SQLException and AppException and go on, so one
 * failing step does not stop the later ones. NumberFormatException from a non-numeric id is caught
 * only in a few places.
 */
package com.zenmelin.rpt.app.ifmis.manage.importdata;

import com.zenmelin.framework.exception.AppException;
import com.zenmelin.rpt.app.ifmis.manage.PrintInfoDTO;
import com.zenmelin.rpt.app.ifmis.manage.ReportManageDAO;
import com.zenmelin.rpt.app.ifmis.manage.ReportManageService;
import com.zenmelin.rpt.app.ifmis.manage.RptParamInterFaceViewDTO;
import com.zenmelin.rpt.app.ifmis.manage.relation.RptQueryRelationBO;
import com.zenmelin.rpt.fm.rpt.rptmanager.bo.RptManagerBO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParamInterFaceDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.support.JdbcUtils;

/**
 * 类描述：ReportCopyBO,copy报表
 */

public class ReportCopyBO extends JdbcDaoSupport {
    /**
     * Supplies the source's parameter list in importParameters. Only NumberFormatException and
     * AppException are caught around it, so if this field is not injected, a NullPointerException
     * leaves reportCopy at step three.
     */
    private RptManagerBO rptManagerBO;

    /**
     * Reads the source's print settings and inserts them for the target in importPrintInfo.
     */
    private ReportManageDAO reportManageDAO;

    /**
     * Lists the source's query conditions and saves the rebuilt list for the target in
     * importQueryCondition.
     */
    private ReportManageService reportManageService;

    /**
     * Reads and saves the join-query relations in importRptQueryRelation, the last copy step.
     */
    private RptQueryRelationBO rptRalationBO;

    public void setReportManageService(ReportManageService reportManageService) {
        this.reportManageService = reportManageService;
    }

    public void setRptRalationBO(RptQueryRelationBO rptRalationBO) {
        this.rptRalationBO = rptRalationBO;
    }

    /**
     * 功能描述
     *
     * @param reportManageDAO 设置reportManageDAO到Bean中
     */

    public void setReportManageDAO(ReportManageDAO reportManageDAO) {
        this.reportManageDAO = reportManageDAO;
    }

    /**
     * 功能描述
     *
     * @param sourceRptManagerBO 设置rptManagerBO到Bean中
     */

    public void setRptManagerBO(RptManagerBO sourceRptManagerBO) {
        this.rptManagerBO = sourceRptManagerBO;
    }

    /**
     * reportCopy方法描述:对报表进行copy
     *
     * @param toRptId   目标报表
     * @param fromRptId 源报表
     */
    public void reportCopy(String toRptId, String fromRptId) {
        // 1.copy数据源
        importDataSource(toRptId,fromRptId);
        // 2.copy查询条件
        importQueryCondition(toRptId,fromRptId);
        // 3.copy参数
        importParameters(toRptId,fromRptId);
        // 4.copy打印条件
        importPrintInfo(toRptId,fromRptId);
        // 5.copy连表查询关系
        importRptQueryRelation(toRptId,fromRptId);

    }

    /**
     * importRptQueryRelation方法描述: 对报表连表查询关系进行copy
     *
     * @param toRptId   目标报表
     * @param fromRptId 源报表
     */
    private void importRptQueryRelation(String toRptId, String fromRptId) {
        // Both ids go through Integer.parseInt with no catch here. A non-numeric id throws
        // NumberFormatException out of reportCopy after the four earlier steps have already
        // written their rows.
        List list = rptRalationBO.getRptQueryRelationByRptId(Integer.parseInt(fromRptId));
        rptRalationBO.saveRptQueryRelation(list,Integer.parseInt(toRptId));
    }

    /**
     * importPrintInfo方法描述:对报表的打印参数进行copy
     *
     * @param toRptId   目标报表
     * @param fromRptId 源报表
     */
    private void importPrintInfo(String toRptId, String fromRptId) {
        // Stays null when the source id is non-numeric, when the lookup throws SQLException, or
        // when the DAO returns null. In all three cases nothing is written for the target.
        PrintInfoDTO printInfoDTO = null;
        try {
            printInfoDTO = reportManageDAO.findPrintInfoByID(Integer.parseInt(fromRptId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (printInfoDTO != null) {
            // The object read for the source is retargeted by overwriting its report id, then
            // passed to the insert. toRptId is parsed without a catch, so a non-numeric target id
            // throws here.
            printInfoDTO.setRptId(Integer.parseInt(toRptId));
            try {
                reportManageDAO.addPrintInfoByID(printInfoDTO);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param toRptId      目标报表
     * @param fromRptId    源报表
     * @Title: importParameters
     * @Description: 拷贝报表参数查询条件
     */
    private void importParameters(String toRptId, String fromRptId) {
        // When the source id is non-numeric or the lookup throws AppException, the target keeps
        // its parameters: nothing is deleted or inserted.
        List parameters = null;
        try {
            parameters = rptManagerBO.findReportParameterByReportID(Integer
                    .valueOf(fromRptId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        } catch (AppException e) {
            e.printStackTrace();
            return;
        }
        // The target's parameters are deleted before the insert and even when the source has none,
        // so the target can end up with no parameters.
        delParametersByRptId(toRptId);
        // Same column list and null defaults as addReportParameter. PARAMETERID comes from the
        // S_RPTPARAMETER sequence, so the source's parameter ids are not carried over.
        String sqlParameters = "INSERT INTO RPT_T_PARAMETER (PARAMETERID,REPORTID,PARAMETERNAME,PARALABEL,DATASOURETYPE,DATASOURE," +
                "CONTROLTYPE,PARAMETERTYPE,ITEMFIELDNAME,TABLEALIAS) VALUES(S_RPTPARAMETER.NEXTVAL,?,?,?,?,?,?,?,?,?)";
        Connection connection = super.getConnection();
        PreparedStatement ps = null;
        try {
            // One statement is prepared and re-executed for each parameter, one row per
            // executeUpdate. The first SQLException ends the loop and leaves the rows already
            // inserted, and this method issues no rollback.
            ps = connection.prepareStatement(sqlParameters);
            // 源报表没有参数时不插入
            if (null != parameters && parameters.size() > 0) {
                for (int i = 0; i < parameters.size(); i++) {
                    LtRptParameterDTO ltRptParameterDTO = (LtRptParameterDTO) parameters.get(i);
                    ps.setInt(1, Integer.parseInt(toRptId));
                    ps.setString(2, ltRptParameterDTO.getParametername());
                    ps.setString(3, ltRptParameterDTO.getParalabel());
                    // A null data-source type or control type is written as 0, because setInt
                    // needs a primitive value.
                    if (ltRptParameterDTO.getDateSourceType() != null) {
                        ps.setInt(4, ltRptParameterDTO.getDateSourceType());
                    } else {
                        ps.setInt(4, 0);
                    }
                    ps.setString(5, ltRptParameterDTO.getDateSource());
                    if (null == ltRptParameterDTO.getControltype()) {
                        ps.setInt(6, 0);
                    } else {
                        ps.setInt(6, ltRptParameterDTO.getControltype());
                    }
                    ps.setString(7, ltRptParameterDTO.getParametertype());
                    // The DTO's fromTo value is bound to the ITEMFIELDNAME column. A null fromTo
                    // or a null table alias is stored as an empty string.
                    if (null != ltRptParameterDTO.getFromTo()) {
                        ps.setString(8, ltRptParameterDTO.getFromTo());
                    } else {
                        ps.setString(8, "");
                    }
                    if (null != ltRptParameterDTO.getTablealias()) {
                        ps.setString(9, ltRptParameterDTO.getTablealias());
                    } else {
                        ps.setString(9, "");
                    }
                    ps.executeUpdate();
                }
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        } finally {
            // Runs in finally, so the statement and connection are closed even when prepare or an
            // insert fails.
            JdbcUtils.closeStatement(ps);
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param toRptId      目标报表
     * @param fromRptId    源报表
     * @Title: importQueryCondition
     * @Description: 拷贝报表查询条件
     */
    private void importQueryCondition(String toRptId, String fromRptId) {
        // Stays empty when the source has no query conditions, and is still passed to
        // saveReportQueryConSet for the target.
        List queryConList = new LinkedList();
        LtRptParamInterFaceDTO rptParamInterFaceDTO = null;
        try {
            // 获得源报表所有查询条件
            List queryList = reportManageService.listReportQueryConSet(fromRptId);
            if (null != queryList && queryList.size() > 0) {
                RptParamInterFaceViewDTO rptParamInterFaceViewDTO = null;
                for (int i = 0; i < queryList.size(); i++) {
                    rptParamInterFaceDTO = new LtRptParamInterFaceDTO();
                    rptParamInterFaceViewDTO = (RptParamInterFaceViewDTO) queryList.get(i);

                    // Integer.valueOf is not covered by the AppException catch. Once the source
                    // has at least one condition, a non-numeric toRptId throws
                    // NumberFormatException out of this method.
                    rptParamInterFaceDTO.setReportid(Integer.valueOf(toRptId));
                    rptParamInterFaceDTO.setControlname(rptParamInterFaceViewDTO.getControlname());
                    rptParamInterFaceDTO.setControltype(rptParamInterFaceViewDTO.getControltype());
                    rptParamInterFaceDTO.setToparametername(rptParamInterFaceViewDTO.getToparametername());
                    rptParamInterFaceDTO.setDatasouretype(rptParamInterFaceViewDTO.getDatasouretype());
                    rptParamInterFaceDTO.setDatasoure(rptParamInterFaceViewDTO.getDatasoure());
                    rptParamInterFaceDTO.setIsmustinput(rptParamInterFaceViewDTO.getIsmustinput());
                    rptParamInterFaceDTO.setDefaultvalue(rptParamInterFaceViewDTO.getDefaultvalue());
                    //是否隐藏
                    rptParamInterFaceDTO.setIshide(rptParamInterFaceViewDTO.getIshide());
                    rptParamInterFaceDTO.setCoaorderno(rptParamInterFaceViewDTO.getCoaorderno());
                    rptParamInterFaceDTO.setGetvaluetype(rptParamInterFaceViewDTO.getGetvaluetype());
                    // Item field name: returnfieldname is applied first, and itemfieldname
                    // overwrites it when both are set. For example, "A" and "B" give "B", while
                    // "A" and null give "A".
                    if (null != rptParamInterFaceViewDTO.getReturnfieldname()) {
                        rptParamInterFaceDTO.setItemfieldname(rptParamInterFaceViewDTO.getReturnfieldname());
                    }
                    if (null != rptParamInterFaceViewDTO.getItemfieldname()) {
                        rptParamInterFaceDTO.setItemfieldname(rptParamInterFaceViewDTO.getItemfieldname());
                    }
                    // isdefault and istree are only set when the source value is non-null;
                    // otherwise the new DTO keeps its own initial value.
                    if (null != rptParamInterFaceViewDTO.getIsdefault()) {
                        rptParamInterFaceDTO.setIsdefault(rptParamInterFaceViewDTO.getIsdefault());
                    }
                    if (null != rptParamInterFaceViewDTO.getIstree()) {
                        rptParamInterFaceDTO.setIstree(rptParamInterFaceViewDTO.getIstree());
                    }

                    queryConList.add(rptParamInterFaceDTO);
                }
            }
            reportManageService.saveReportQueryConSet(toRptId, queryConList);
        } catch (AppException e) {
            // An AppException from either the listing or the save is printed and swallowed, so
            // reportCopy goes on to the parameter step.
            System.out.println("********获得报表查询条件参数出错*********");
            e.printStackTrace();
        }
    }

    /**
     * @param toRptId   目标报表
     * @param fromRptId 源报表
     * @Title: importDataSource
     * @Description: 拷贝报表的数据源关联
     */
    private void importDataSource(String toRptId, String fromRptId) {
        String sql = "SELECT t.DATASOURCEID FROM RPT_T_DSRL t WHERE t.REPORTID=?";
        // The empty string means no data source was found. A null column value read below is
        // treated the same, and both skip the insert.
        String DATASOURCEID = "";
        Connection connection = super.getConnection();
        PreparedStatement ps = null;
        PreparedStatement insertPs = null;
        ResultSet rs = null;
        try {
            ps = connection.prepareStatement(sql);
            ps.setString(1, fromRptId);
            rs = ps.executeQuery();
            // Only the first matching row is read, so if the source has several data-source links,
            // only one is copied to the target.
            if (rs.next()) {
                DATASOURCEID = rs.getString(1);
            }
            rs.close();
            // The insert adds a new link with an id from S_RPTDSRL. Links the target already has
            // are not removed first.
            if (DATASOURCEID != null && !"".equals(DATASOURCEID)) {
                insertPs = connection
                        .prepareStatement("INSERT INTO RPT_T_DSRL(ID,DATASOURCEID,REPORTID) VALUES(S_RPTDSRL.NEXTVAL,?,?)");
                insertPs.setString(1, DATASOURCEID);
                insertPs.setString(2, toRptId);
                insertPs.executeUpdate();
                insertPs.close();
            }
            // Objects closed here are closed again in finally. Closing an already closed JDBC
            // object has no effect, and the finally also covers the exception path.
            ps.close();
        } catch (SQLException e) {
            System.out.println("*********数据库打开异常********");

            e.printStackTrace();
        } finally {
            JdbcUtils.closeResultSet(rs);
            JdbcUtils.closeStatement(insertPs);
            JdbcUtils.closeStatement(ps);
            // releaseConnection from JdbcDaoSupport returns the connection through Spring's
            // DataSourceUtils, which keeps a transaction-bound connection open.
            releaseConnection(connection);
        }
    }

    /**
     * delParametersByRptId方法描述:根据报表Id，删除参数
     *
     * @param rptId 报表Id
     */
    public void delParametersByRptId(String rptId) {
        // Removes every parameter row of the report. importParameters calls this before its
        // inserts, on a separate connection.
        String sql = "DELETE FROM RPT_T_PARAMETER t WHERE t.REPORTID=?";
        Connection connection = super.getConnection();
        PreparedStatement ps = null;
        try {
            ps = connection.prepareStatement(sql);
            ps.setString(1, rptId);
            ps.executeUpdate();
        } catch (SQLException e1) {
            e1.printStackTrace();
        } finally {
            JdbcUtils.closeStatement(ps);
            releaseConnection(connection);
        }
    }

    /**
     * addReportParameter方法描述:往报表中增加参数
     *
     * @param reportid  报表Id
     * @param dto       参数
     */
    public void addReportParameter(String reportid, LtRptParameterDTO dto) {
        // The DTO-to-column mapping and null defaults match the insert in importParameters, so a
        // change to one needs the same change in the other.
        String sql = "INSERT INTO RPT_T_PARAMETER (PARAMETERID,REPORTID,PARAMETERNAME,PARALABEL,DATASOURETYPE,DATASOURE," +
                "CONTROLTYPE,PARAMETERTYPE,ITEMFIELDNAME,TABLEALIAS) VALUES(S_RPTPARAMETER.NEXTVAL,?,?,?,?,?,?,?,?,?)";
        // The REPORTID value is the reportid argument, whatever report id the DTO carries.
        Connection connection = super.getConnection();
        PreparedStatement ps = null;
        try {
            ps = connection.prepareStatement(sql);
            // reportid must be numeric; otherwise Integer.parseInt throws NumberFormatException,
            // which is not caught in this method.
            ps.setInt(1, Integer.parseInt(reportid));
            ps.setString(2, dto.getParametername());
            ps.setString(3, dto.getParalabel());
            if (dto.getDateSourceType() != null) {
                ps.setInt(4, dto.getDateSourceType());
            } else {
                ps.setInt(4, 0);
            }
            ps.setString(5, dto.getDateSource());
            if (null == dto.getControltype()) {
                ps.setInt(6, 0);
            } else {
                ps.setInt(6, dto.getControltype());
            }
            ps.setString(7, dto.getParametertype());
            //如果在报表开发中，参数维护添加参数的时候，没有填写实际参数名称==null判断
            if (null != dto.getFromTo()) {
                ps.setString(8, dto.getFromTo());
            } else {
                ps.setString(8, "");
            }
            if (null != dto.getTablealias()) {
                ps.setString(9, dto.getTablealias());
            } else {
                ps.setString(9, "");
            }
            // Inserts a single row. An SQLException is printed and not rethrown, so the caller
            // cannot tell whether the row was written.
            ps.executeUpdate();
        } catch (SQLException e1) {
            e1.printStackTrace();
        } finally {
            JdbcUtils.closeStatement(ps);
            releaseConnection(connection);
        }

    }

}
