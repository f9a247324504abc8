/*
 * Restores a report from the backup copy kept at import time, one piece per public method, each
 * keyed by the target report id and the backup id. findBackUpRptId looks up the backup id.
 * updateRpt copies the main record and then its data model. The other update methods copy
 * parameters, query parameters, the data source relation, print info, query relations and account
 * properties. The parameter, query-parameter and print-info steps delete the target's rows before
 * inserting the copies. Connections and helpers come from the caller, and close releases only
 * statements and result sets.
 */
package com.zenmelin.rpt.app.ifmis.manage.function;

import com.zenmelin.rpt.app.ifmis.manage.PrintInfoDTO;
import com.zenmelin.rpt.app.ifmis.manage.ReportManageService;
import com.zenmelin.rpt.app.ifmis.manage.importdata.ExportLtRptBO;
import com.zenmelin.rpt.app.ifmis.manage.importdata.ImportLtRptBO;
import com.zenmelin.rpt.fm.rpt.rptmanager.bo.RptManagerBO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParamInterFaceDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import gov.calridor.fasp.AppException;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * 报表管理功能组合其它各功能
 */
public class RptManage {

    /**
     * 3
     */
    private static final int NUM_3 = 3;
    
    /**
     * 4
     */
    private static final int NUM_4 = 4;
    
    /**
     * 5
     */
    private static final int NUM_5 = 5;
    
    /**
     * 6
     */
    private static final int NUM_6 = 6;
    
    /**
     * 7
     */
    private static final int NUM_7 = 7;
    
    /**
     * 8
     */
    private static final int NUM_8 = 8;
    
    /**
     * 9
     */
    private static final int NUM_9 = 9;
    
    /**
     * 10
     */
    private static final int NUM_10 = 10;
    
    /**
     * 11
     */
    private static final int NUM_11 = 11;
    
    /**
     * 12
     */
    private static final int NUM_12 = 12;
    
    /**
     * 13
     */
    private static final int NUM_13 = 13;
    
    /**
     * 14
     */
    private static final int NUM_14 = 14;
    
    /**
     * 15
     */
    private static final int NUM_15 = 15;
    
    /**
     * 标识固定长度为12
     */
    private static final int LENGTH_11 = 12;
    
    /**
     * 查询导入时备份的报表id
     * @param conn 数据库连接
     * @param rptId 报表id
     * @return String 返回备份报表id
     */
    public String findBackUpRptId(Connection conn, String rptId) {
        // The report id is the lookup key in the general config table, and its VALS column holds
        // the backup report id.
        String sql = "SELECT T.VALS FROM T_LTRPTGENCONFIG T WHERE T.KEYS =?";
        PreparedStatement p = null;
        ResultSet rs = null;
        String rptBackUpId = "";
        try {
            p = conn.prepareStatement(sql);
            p.setString(1, rptId);
            rs = p.executeQuery();
            // When several rows match, the last one read wins. With no row, or after an
            // SQLException, the result stays the empty string, which resetDefault takes to mean
            // there is no backup.
            while (rs.next()) {
                rptBackUpId = rs.getString(1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // close releases the statement and result set only; the caller's connection stays
            // open.
            close(p, rs);
            if (null != conn) {
                conn = null;
            }
            if (null != p) {
                p = null;
            }
            if (null != rs) {
                rs = null;
            }
        }
        return rptBackUpId;
    }
    
    /**
     * 更新报表
     * @param rptId 更新的报表号
     * @param backUpRptId 备份报表号
     * @param rptbo rptbo
     * @param conn conn
     * @return String 出错提示，成功时为空串
     */
    public String updateRpt(String rptId, String backUpRptId,
            RptManagerBO rptbo, Connection conn) {
        try {
            // Integer.decode reads the backup id: 123 gives 123, a 0x prefix is read as hex and a
            // leading 0 as octal, so 010 gives 8. A non-numeric id throws NumberFormatException,
            // which is caught below.
            LtReportDTO importRpt = rptbo.getRpt(Integer.decode(backUpRptId));
            // A null from getRpt means no backup report exists, and this is reported as error text
            // rather than thrown.
            if (null == importRpt) {
                return "没有找到导入时备份的报表";
            }
            // The backup is first copied into a fresh DTO, which clears a null-like amount unit,
            // strips the code marker and sets the engine to 1.
            LtReportDTO ltRptDto = getRpt(importRpt);
            // The record is updated before the model is written. modifyRpt and addRptDataModelBLOB
            // turn SQL failures into IllegalStateException, which lands in the last catch, and the
            // model write also closes conn.
            modifyRpt(rptId, ltRptDto, conn);
            /**
             * 导出报表的报表模型
             */
            String rptModelXml = ltRptDto.getRptdatamodel();
            /**
             * 把得到的报表模型添加到导入库中
             */
            addRptDataModelBLOB(rptId, rptModelXml, conn);
        } catch (NumberFormatException e) {
            // Failures are printed and returned to the caller as an error message.
            e.printStackTrace();
            return "更新报表失败";
        } catch (AppException e) {
            e.printStackTrace();
            return "更新报表失败";
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return "更新报表失败";
        }
        // Empty text means every step succeeded; resetDefault checks for exactly this value.
        return "";
    }
    
    /**
     * 更新报表参数
     * @param rptId 更新的报表号
     * @param backUpRptId 备份报表号
     * @param rptbo rptbo
     * @param conn conn
     * @param rptService rptService
     */
    public void updateRptParam(String rptId, String backUpRptId,
            RptManagerBO rptbo, Connection conn, ReportManageService rptService) {
        // getParam returns null only when its query fails, and then the target's parameters are
        // kept.
        List param = getParam(Integer.parseInt(backUpRptId), conn);
        if (null != param) {
            // Integer.parseInt accepts only plain decimal, unlike the Integer.decode used in
            // updateRpt. A bad id throws NumberFormatException, which this method does not catch.
            int rptid = Integer.parseInt(rptId);
            // All of the target's parameter rows go first, so the copies below replace them rather
            // than add to them.
            deleteParam(rptid, conn);
            LtRptParameterDTO lrpDto = null;
            for (int i = 0; i < param.size(); i++) {
                // Each DTO still carries the backup's report id from getParam; the target id
                // reaches the service as the first argument instead.
                lrpDto = (LtRptParameterDTO) param.get(i);
                try {
                    // A failed insert is printed and the loop goes on, so the remaining parameters
                    // are still copied.
                    rptService.addReportParameter(rptId, lrpDto);
                } catch (SQLException exp) {
                    exp.printStackTrace();
                }
            }
        }
    }
    
    /**
     * 保存报表查询参数
     * @param rptId 导入的更新报表id
     * @param backUpRptId 备份报表id
     * @param rptService 报表管理业务类
     * @param conn 数据库连接
     */
    public void updateRptQueryParam(String rptId, String backUpRptId,
            ReportManageService rptService, Connection conn) {
        // The target's query parameters are deleted only after the backup's are read; a failed
        // read keeps them. A non-numeric backup id throws NumberFormatException before the delete.
        List rptParaIntList = getQueryParam(Integer.parseInt(backUpRptId),
                conn);
        if (null != rptParaIntList) {
            // Deleting here and re-inserting below replaces the whole set. If the backup has no
            // rows, the target ends up with none.
            delRptQueryParas(rptId, conn);
            LtRptParamInterFaceDTO rpiDto = null;
            for (int i = 0; i < rptParaIntList.size(); i++) {
                rpiDto = (LtRptParamInterFaceDTO) rptParaIntList.get(i);
                // getQueryParam filled in the backup's id, so each copy is re-pointed at the
                // target before it is inserted.
                rpiDto.setReportid(Integer.decode(rptId));
                // addQueryParam prints its own failures, so one bad row does not stop the rest.
                addQueryParam(rpiDto, conn);
            }
        }
    }
    
    /**
     * 将报表和数据源的关联关系添加到数据库
     * @param rptId 报表id
     * @param backUpRptId 备份的报表id
     * @param expbo expbo
     * @param conn 数据库连接
     * @return String
     */
    public String updateDsRelation(String rptId, String backUpRptId,
            ExportLtRptBO expbo, Connection conn) {
        // The backup's data source record is looked up by the decoded backup id, and only its id
        // is used.
        String dsId = expbo.getDataSourceCode(Integer.decode(
                backUpRptId)).getDataSourceId();
        // A null or empty id is returned as error text, and resetDefault then stops before the
        // print, query relation and account property steps.
        if (null != dsId && !"".equals(dsId)) {
            // The private overload only updates existing relation rows. If the target has none,
            // nothing changes and success is still returned.
            updateDsRelation(rptId, dsId, conn);
            return "";
        } else {
            return "没有找到备份的数据源";
        }
    }
    
    /**
     * 更新报表时打印信息
     * @param rptId rptId
     * @param backUpRptId backUpRptId
     * @param expbo expbo
     * @param rptService rptService
     */
    public void updatePrint(String rptId, String backUpRptId,
            ExportLtRptBO expbo, ReportManageService rptService) {
        // The backup id is passed here as text. A null result skips the step and leaves the
        // target's print info as it is.
        PrintInfoDTO printInfoDto = expbo.getReportPrintInfo(backUpRptId);
        if (null != printInfoDto) {
            try {
                // The old print info is removed first; then the backup's DTO is re-keyed to the
                // target id and added as the new record.
                rptService.DeletePrintInfoByID(Integer.parseInt(rptId));
                printInfoDto.setRptId(Integer.parseInt(rptId));
                rptService.addPrintInfo(printInfoDto);
            } catch (NumberFormatException e) {
                // A non-numeric rptId fails while the argument of the delete is parsed, so nothing
                // has changed yet.
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 更新报表-查询类型-关系
     * @param rptId rptId
     * @param backUpRptId backUpRptId
     * @param expbo expbo
     * @param impbo impbo
     */
    public void updateRptQueryRelation(String rptId, String backUpRptId,
            ExportLtRptBO expbo, ImportLtRptBO impbo) {
        // Relations read from the backup are handed to the import BO together with the target id;
        // a null list skips the step.
        List rptQueryList = expbo.getRptQueryRelation(backUpRptId);
        if (null != rptQueryList) {
            impbo.importRptQueryRelation(rptId, rptQueryList);
        }
    }
    
    /**
     * 更新科目属性
     * @param rptId rptId
     * @param backUpRptId backUpRptId
     * @param rptService rptService
     */
    public void updateRptAccPro(String rptId, String backUpRptId,
            ReportManageService rptService) {
        try {
            // Account properties are read under the backup id and saved under the target id. The
            // inner try keeps a save failure apart from a read failure, and both are only printed.
            List rptAccProList = rptService.getDataSetReportProByReportId(
                    backUpRptId);
            if (null != rptAccProList) {
                try {
                    rptService.saveDataSetReportProList(rptId, rptAccProList);
                } catch (AppException e) {
                    e.printStackTrace();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 删除报表查询参数
     * @param rptId 导入的更新报表id
     * @param conn 数据库连接
     */
    private void delRptQueryParas(String rptId, Connection conn) {
        // Removes every query parameter row of the report, with the id bound as text.
        String sql =
            "DELETE FROM T_RPTPARAMINTERFACE T WHERE T.REPORTID = ?";
        PreparedStatement p = null;
        try {
            p = conn.prepareStatement(sql);
            p.setString(1, rptId);
            p.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Only the statement is closed, so the same conn can be used by updateRptQueryParam
            // for the inserts that follow.
            close(p, null);
            if (null != conn) {
                conn = null;
            }
            if (null != p) {
                p = null;
            }
        }
    }
    
    /**
     * 更新报表和数据源的关联关系
     * @param rptId 更新的报表id
     * @param dsId 数据源id
     * @param conn 数据库连接
     */
    private void updateDsRelation(String rptId, String dsId, Connection conn) {
        // Re-points every relation row of the target report at the given data source; no row is
        // inserted.
        String sql =
            "UPDATE T_LTRPTDSRL T SET T.DATASOURCEID = ? WHERE T.REPORTID = ?";
        PreparedStatement p = null;
        try {
            p = conn.prepareStatement(sql);
            p.setString(1, dsId);
            p.setString(2, rptId);
            p.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            close(p, null);
            if (null != conn) {
                conn = null;
            }
            if (null != p) {
                p = null;
            }
        }
    }
    
    /**
     * 将报表对象更新到数据库
     * @param rptId 更新的报表id
     * @param ltRptDto 导出的报表对象
     * @param conn 数据库连接
     */
    private void modifyRpt(String rptId, LtReportDTO ltRptDto, Connection conn) {
        String sql = "";
        String amtUnit = "";
        // An amount unit that is null or the text null is bound as an empty string, so the word
        // null is never written to the column.
        if (null != ltRptDto.getAmtunit() && !"null".equals(
                ltRptDto.getAmtunit())) {
            amtUnit = String.valueOf(ltRptDto.getAmtunit());
        }
        // There are twelve placeholders, bound in order below: eleven columns, then the report id
        // in the WHERE clause.
        sql =
            "UPDATE T_RPTMANAGER T SET T.AMTUNIT =?"
                + ",T.REPORTTYPEID=?"
                + ",T.REPORTCODE=?,"
                + "T.REPORTSPEC=?,T.ENGINE=?"
                + ",T.SHOWMENU=?"
                + ",T.RPTGROUPID=?"
                + ",T.ISGROUP=?"
                + ",T.ISPUBLIC=?," + "T.CREATER=?"
                + ",T.CREATEDATE= to_date(?,'yyyy-MM-dd') WHERE T.REPORTID=?";

        PreparedStatement s = null;
        try {
            s = conn.prepareStatement(sql);
            s.setString(1, amtUnit);
            // Nullable object fields go through setValue, which binds a typed NULL instead of
            // calling setObject with null.
            setValue(s, 2, ltRptDto.getReporttypeid());
            s.setString(NUM_3, String.valueOf(ltRptDto.getReportcode()));
            s.setString(NUM_4, String.valueOf(ltRptDto.getReportspec()));
            setValue(s, NUM_5, ltRptDto.getEngine());
            setValue(s, NUM_6, ltRptDto.getShowmenu());
            setValue(s, NUM_7, ltRptDto.getRptgroupid());
            setValue(s, NUM_8, ltRptDto.getIsgroup());
            setValue(s, NUM_9, ltRptDto.getIspublic());
            setValue(s, NUM_10, ltRptDto.getCreater());
            // The created date's string form must match yyyy-MM-dd for to_date, or the update
            // fails and the error is passed on to the caller.
            s.setString(NUM_11, String.valueOf(ltRptDto.getCreatedate()));
            s.setString(NUM_12, rptId);
            s.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
            // Rethrowing as IllegalStateException lets updateRpt return its error text instead of
            // going on to write the model.
            throw new IllegalStateException(e.getMessage());
        } finally {
            close(s, null);
            if (null != conn) {
                conn = null;
            }
            if (null != s) {
                s = null;
            }
        }
    }
    
    /**
     * 更新报表模型
     * @param rptId 更新的报表id
     * @param rptModelXml 报表模型
     * @param conn 数据库连接
     */
    public void addRptDataModelBLOB(String rptId, String rptModelXml,
            Connection conn) {
        // A null model leaves the stored model unchanged and leaves conn open.
        if (null == rptModelXml) {
            return;
        }
        
        // The column is first reset to an empty BLOB and then selected FOR UPDATE, which locks the
        // row and yields a locator the bytes can be written through. The two statements must run
        // in this order on the same connection.
        String rptUpdateSql =
            "UPDATE T_RPTMANAGER t SET t.REPORTDATAMODEL=empty_blob() WHERE t.REPORTID=?";
        String rptSelectSql =
            "SELECT t.REPORTDATAMODEL FROM T_RPTMANAGER t WHERE t.REPORTID=? FOR UPDATE";
        PreparedStatement ups = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ups = conn.prepareStatement(rptUpdateSql);
            ups.setString(1, rptId);
            ups.execute();
            ps = conn.prepareStatement(rptSelectSql);
            // The id is bound as an int here but as text in the update. A non-numeric id throws
            // NumberFormatException, which this method does not catch.
            ps.setInt(1, Integer.parseInt(rptId));
            rs = ps.executeQuery();
            // With no matching row, nothing is written.
            while (rs.next()) {
                Blob myBlob = rs.getBlob(1);
                // Blob positions start at 1. getBytes uses the platform default charset, so the
                // stored bytes depend on the JVM's encoding.
                myBlob.setBytes(1L, rptModelXml.getBytes());
            }
            // The connection passed in is closed here once the model is written, so callers must
            // not use it afterwards.
            conn.close();
        } catch (SQLException e) {
            e.printStackTrace();
            // Failures reach updateRpt as IllegalStateException.
            throw new IllegalStateException(e.getMessage());
        } finally {
            close(ups, null);
            close(ps, rs);
        }
    }
    
    /**
     * 获取导出对象，防止出现null
     * @param ltRptDto 从导入库取得出得报表
     * @return ltRptDto 导出的报表
     */
    private LtReportDTO getRpt(LtReportDTO ltRptDto) {
        // The copy holds exactly the fields modifyRpt binds, plus the data model that is written
        // afterwards.
        LtReportDTO expRpt = new LtReportDTO();
        // If the amount unit is null, empty or the text null, it is left unset on the copy.
        if (null != ltRptDto.getAmtunit() && !"".equals(ltRptDto.getAmtunit())
                && !"null".equals(ltRptDto.getAmtunit())) {
            expRpt.setAmtunit(ltRptDto.getAmtunit());
        }
        expRpt.setReporttypeid(ltRptDto.getReporttypeid());
        // 报表编码可能含有标识
        String rptCode = ltRptDto.getReportcode();
        // The marker is 12 characters long, so %&LTACCRPT&%A01 becomes A01, and a code without the
        // marker is kept as is. A null code throws NullPointerException, which updateRpt does not
        // catch.
        if (rptCode.startsWith("%&LTACCRPT&%")) {
            expRpt.setReportcode(rptCode.substring(LENGTH_11, rptCode.length()));
        } else {
            expRpt.setReportcode(rptCode);
        }
        // The engine is always set to 1, whatever the backup holds.
        expRpt.setEngine(new Integer(1));
        expRpt.setReportspec(ltRptDto.getReportspec());
        expRpt.setShowmenu(ltRptDto.getShowmenu());
        expRpt.setRptgroupid(ltRptDto.getRptgroupid());
        expRpt.setIsgroup(ltRptDto.getIsgroup());
        expRpt.setIspublic(ltRptDto.getIspublic());
        expRpt.setCreater(ltRptDto.getCreater());
        expRpt.setCreatedate(ltRptDto.getCreatedate());
        expRpt.setRptdatamodel(ltRptDto.getRptdatamodel());
        return expRpt;
    }
    
    /**
     * 删除更新报表的参数
     * @param rptId 导入的更新报表id
     * @param conn 数据库连接
     */
    private void deleteParam(int rptId, Connection conn) {
        // The int id is appended to the SQL text, and every parameter row of that report is
        // removed.
        String sql = "DELETE FROM T_RPTPARAMETER T WHERE T.REPORTID =" + rptId;
        Statement s = null;
        try {
            s = conn.createStatement();
            s.executeUpdate(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            close(s, null);
            if (null != conn) {
                conn = null;
            }
            if (null != s) {
                s = null;
            }
        }
    }
    
    /**
     * 查询报表参数
     * @param rptId 报表id
     * @param conn 数据库连接
     * @return rptParams 如果有参数列表
     */
    private List getParam(int rptId, Connection conn) {
        // Reads the backup's parameter rows, with the int id appended to the SQL text.
        String sql =
            "SELECT T.PARAMETERID,T.PARAMETERNAME,T.PARALABEL,T.DATASOURETYPE,T.DATASOURE,T.CONTROLTYPE,"
                + "T.PARAMETERTYPE,T.TABLEALIAS,T.ITEMFIELDNAME"
                + " FROM T_RPTPARAMETER T WHERE T.REPORTID =" + rptId;
        PreparedStatement p = null;
        ResultSet rs = null;
        List rptParams = new ArrayList();
        LtRptParameterDTO lrpdto = null;
        try {
            p = conn.prepareStatement(sql);
            rs = p.executeQuery();
            while (rs.next()) {
                lrpdto = new LtRptParameterDTO();
                // Parameter id and data source type come back as text and are parsed. A null or
                // non-numeric value throws NumberFormatException, which is not an SQLException and
                // so escapes this method.
                lrpdto.setParameterid(Integer.valueOf(rs.getString(1)));
                lrpdto.setParametername(rs.getString(2));
                lrpdto.setParalabel(rs.getString(NUM_3));
                lrpdto.setDateSourceType(Integer.valueOf(rs.getString(NUM_4)));
                if (null != rs.getString(NUM_5) && !"".equals(rs.getString(
                        NUM_5))) {
                    lrpdto.setDateSource(rs.getString(NUM_5));
                } else {
                    lrpdto.setDateSource("");
                }
                // Control type falls back on the data source. A stored 3 gives 3; no stored value
                // and no data source gives 1; no stored value but a data source gives 6.
                if (null != rs.getString(NUM_6) && !"".equals(rs.getString(
                        NUM_6))) {
                    lrpdto.setControltype(
                            Integer.valueOf(rs.getString(NUM_6)));
                } else if ("".equals(lrpdto.getDateSource())) {
                    lrpdto.setControltype(new Integer(1));
                } else {
                    lrpdto.setControltype(new Integer(NUM_6));
                }
                
                lrpdto.setParametertype(rs.getString(NUM_7));
                // A null alias becomes empty text, and a null item field name becomes the from-to
                // value 0.
                if (null == rs.getString(NUM_8)) {
                    lrpdto.setTablealias("");
                } else {
                    lrpdto.setTablealias(rs.getString(NUM_8));
                }
                if (null == rs.getString(NUM_9)) {
                    lrpdto.setFromTo("0");
                } else {
                    lrpdto.setFromTo(rs.getString(NUM_9));
                }
                // 导入时的所属报表id
                lrpdto.setRptid(Integer.decode(String.valueOf(rptId)));
                rptParams.add(lrpdto);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing here does not affect conn, which updateRptParam reuses for the delete that
            // follows.
            close(p, rs);
            if (null != conn) {
                conn = null;
            }
            if (null != p) {
                p = null;
            }
            if (null != rs) {
                rs = null;
            }
        }
        // Null when the query fails. The list is empty when no rows match.
        return rptParams;
    }
    
    /**
     * 查询报表查询参数
     * @param rptId rptId
     * @param conn conn
     * @return List
     */
    private List getQueryParam(int rptId, Connection conn) {
        // Column 1 is selected but not read; the report id is taken from the argument instead.
        String sql =
            "SELECT T.REPORTID,T.CONTROLNAME,T.CONTROLTYPE,T.TOPARAMETERNAME,"
                + "T.DATASOURETYPE,T.DATASOURE,T.ISMUSTINPUT,T.DEFAULTVALUE,"
                + "T.ISHIDE,T.COAORDERNO,T.GETVALUETYPE,T.RETURNFIELDNAME,"
                + "T.ITEMFIELDNAME,T.ISDEFAULT,T.ISTREE "
                + "FROM T_RPTPARAMINTERFACE T WHERE T.REPORTID =" + rptId;
        ResultSet rs = null;
        PreparedStatement p = null;
        List rptParaIntList = new ArrayList();
        LtRptParamInterFaceDTO rpiDto = null;
        try {
            p = conn.prepareStatement(sql);
            rs = p.executeQuery();
            while (rs.next()) {
                rpiDto = new LtRptParamInterFaceDTO();
                rpiDto.setReportid(Integer.valueOf(String.valueOf(rptId)));
                rpiDto.setControlname(rs.getString(2));
                // Control type, data source type, must-input, hide, order and get-value type must
                // be non-null numbers. Integer.decode throws NullPointerException on null and
                // NumberFormatException on other text, and neither is caught here.
                rpiDto.setControltype(Integer.decode(rs.getString(3)));
                rpiDto.setToparametername(rs.getString(NUM_4));
                rpiDto.setDatasouretype(Integer.decode(rs.getString(NUM_5)));
                rpiDto.setDatasoure(rs.getString(NUM_6));
                rpiDto.setIsmustinput(Integer.decode(rs.getString(NUM_7)));
                rpiDto.setDefaultvalue(rs.getString(NUM_8));
                rpiDto.setIshide(Integer.decode(rs.getString(NUM_9)));
                rpiDto.setCoaorderno(Integer.decode(rs.getString(NUM_10)));
                rpiDto.setGetvaluetype(Integer.decode(rs.getString(NUM_11)));
                // When null, the return field, item field and default flag become empty text, and
                // the tree flag becomes 0.
                if (null != rs.getString(NUM_12)) {
                    rpiDto.setReturnfieldname(rs.getString(NUM_12));
                } else {
                    rpiDto.setReturnfieldname("");
                }
                if (null != rs.getString(NUM_13)) {
                    rpiDto.setItemfieldname(rs.getString(NUM_13));
                } else {
                    rpiDto.setItemfieldname("");
                }
                if (null != rs.getString(NUM_14)) {
                    rpiDto.setIsdefault(rs.getString(NUM_14));
                } else {
                    rpiDto.setIsdefault("");
                }
                if (null != rs.getString(NUM_15)) {
                    rpiDto.setIstree(Integer.decode(rs.getString(NUM_15)));
                } else {
                    rpiDto.setIstree(new Integer(0));
                }
                rptParaIntList.add(rpiDto);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(p, rs);
        }
        // Null when the query fails. The list is empty when no rows match.
        return rptParaIntList;
    }
    
    /**
     * 添加报表查询参数到数据库
     * @param lrpiDto lrpiDto
     * @param conn conn
     */
    private void addQueryParam(LtRptParamInterFaceDTO lrpiDto, Connection conn) {
        // 如果是空在这里转化一下，防止sql语句出错
        if (null == lrpiDto.getDatasoure() || "null".equals(lrpiDto.getDatasoure())) {
            lrpiDto.setDatasoure("");
        }
        if (null == lrpiDto.getDefaultvalue() || "null".equals(lrpiDto.getDefaultvalue())) {
            lrpiDto.setDefaultvalue("");
        }
        // The key comes from the S_RPTPARAMINTERFACE sequence, so each copy gets a fresh key. The
        // fifteen placeholders are bound below in column order.
        String sql =
            "INSERT INTO T_RPTPARAMINTERFACE (RPTPARAMUIID,REPORTID,CONTROLNAME,"
                + "CONTROLTYPE,TOPARAMETERNAME,DATASOURETYPE," + "DATASOURE,"
                + "ISMUSTINPUT,DEFAULTVALUE,ISHIDE," + "COAORDERNO,"
                + "GETVALUETYPE,RETURNFIELDNAME,ITEMFIELDNAME,"
                + "ISDEFAULT,ISTREE) VALUES(S_RPTPARAMINTERFACE.nextval,"
                + "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        PreparedStatement s = null;
        try {
            s = conn.prepareStatement(sql);
            setValue(s, 1, lrpiDto.getReportid());
            s.setString(2, String.valueOf(lrpiDto.getControlname()));
            setValue(s, NUM_3, lrpiDto.getControltype());
            s.setString(NUM_4, String.valueOf(lrpiDto.getToparametername()));
            setValue(s, NUM_5, lrpiDto.getDatasouretype());
            s.setString(NUM_6, String.valueOf(lrpiDto.getDatasoure()));
            setValue(s, NUM_7, lrpiDto.getIsmustinput());
            s.setString(NUM_8, String.valueOf(lrpiDto.getDefaultvalue()));
            setValue(s, NUM_9, lrpiDto.getIshide());
            setValue(s, NUM_10, lrpiDto.getCoaorderno());
            setValue(s, NUM_11, lrpiDto.getGetvaluetype());
            s.setString(NUM_12, String.valueOf(lrpiDto.getReturnfieldname()));
            s.setString(NUM_13, String.valueOf(lrpiDto.getItemfieldname()));
            s.setString(NUM_14, String.valueOf(lrpiDto.getIsdefault()));
            setValue(s, NUM_15, lrpiDto.getIstree());
            s.executeUpdate();
        } catch (SQLException e) {
            // A failed insert is printed and the row is skipped; the caller carries on.
            e.printStackTrace();
        } finally {
            close(s, null);
            if (null != conn) {
                conn = null;
            }
            if (null != s) {
                s = null;
            }
        }
    }
    
    /**
     * 设置语句参数，空值按NULL处理
     * @param s 语句
     * @param index 参数位置
     * @param value 参数值
     * @throws SQLException SQLException
     */
    private void setValue(PreparedStatement s, int index, Object value)
            throws SQLException {
        // setNull needs a SQL type, and VARCHAR is used for every null, whatever the column type.
        if (null == value) {
            s.setNull(index, Types.VARCHAR);
        } else {
            // setObject leaves the SQL type to the driver, which chooses it from the Java type,
            // for example Integer.
            s.setObject(index, value);
        }
    }

    /**
     * The result set is closed before its statement, each in its own try, so a failure closing one
     * still lets the other close. The connection is never touched.
     */
    private static void close(Statement st, ResultSet rs) {
        try {
            if (null != rs) {
                rs.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            if (null != st) {
                st.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
