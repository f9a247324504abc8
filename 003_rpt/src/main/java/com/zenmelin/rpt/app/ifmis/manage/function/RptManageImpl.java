/*
 * Report management service whose setters receive the business objects, the service and the
 * RptManage helper; JdbcDaoSupport supplies the connections. hidenAccountRpt filters a report list
 * in place, dropping reports of type 1 that have no data source relation. delRptParaById deletes
 * one parameter row by id. resetDefault restores a report from its import backup by calling
 * RptManage's steps in order, and stops at the first step that returns error text.
 */
package com.zenmelin.rpt.app.ifmis.manage.function;

import com.zenmelin.rpt.app.ifmis.manage.ReportManageService;
import com.zenmelin.rpt.app.ifmis.manage.importdata.ExportLtRptBO;
import com.zenmelin.rpt.app.ifmis.manage.importdata.ImportLtRptBO;
import com.zenmelin.rpt.fm.rpt.rptmanager.bo.RptManagerBO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dao.RptManagerDAO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;

import gov.calridor.fasp.AppException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * 报表管理功能组合其它各功能
 */
public class RptManageImpl extends JdbcDaoSupport implements IRptManage {
    
    /**
     * 报表dao查询操作
     */
    private RptManagerDAO rptdao;
    
    /**
     * 报表bo
     */
    private RptManagerBO rptbo;
    
    /**
     * 报表管理服务类
     */
    private ReportManageService rptService;
    
    /**
     * 导出报表bo
     */
    private ExportLtRptBO expbo;
    
    /**
     * 导入报表bo
     */
    private ImportLtRptBO impbo;
    
    /**
     * rptManage
     */
    private RptManage rptManage;
    
    // 将账表隐藏
    public List hidenAccountRpt(List list) {
        List newList = null;
        // newList is the same object as the argument, so the caller's list is changed in place and
        // then returned.
        newList = list;
        for (int i = 0; i < list.size(); i++) {
            LtReportDTO dto = (LtReportDTO) list.get(i);
            // Reports with a null type id, or any type other than 1, are always kept.
            if (null != dto.getReporttypeid()
                    && dto.getReporttypeid().intValue() == 1) {
                // 如果该报表没有关联数据源，就隐藏起来
                if (checkRptIsDsource(dto.getReportid())) {
                    newList.remove(i);
                    // Removal shifts the next element down into index i; stepping i back makes the
                    // loop check it. For example, after removing index 2, the old index 3 is
                    // checked at 2.
                    i--;
                }
            }
        }
        return newList;
    }
    
    /**
     * 判断报表是否没有关联数据源，查询出错时也视为没有
     * @param rptId rptId
     * @return boolean
     */
    private boolean checkRptIsDsource(Integer rptId) {
        String sql =
            "SELECT T.DATASOURCEID FROM T_LTRPTDSRL T WHERE T.REPORTID =?";
        Connection conn = null;
        PreparedStatement p = null;
        ResultSet rs = null;
        try {
            conn = super.getConnection();
            p = conn.prepareStatement(sql);
            // The Integer is unboxed here, so a null report id throws NullPointerException, which
            // is not caught.
            p.setInt(1, rptId);
            rs = p.executeQuery();
            // Only the existence of a row is tested; the data source id itself is not read.
            if (!rs.next()) {
                return true;
            } else {
                return false;
            }
        } catch (SQLException e) {
            return true;
        } finally {
            if (null != rs) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    // ignore close error
                }
            }
            if (null != p) {
                try {
                    p.close();
                } catch (SQLException e) {
                    // ignore close error
                }
            }
            if (null != conn) {
                // The connection is handed back through JdbcDaoSupport rather than closed
                // directly.
                super.releaseConnection(conn);
            }
        }
    }

    public void delRptParaById(int paraId) {
		// The row is deleted by parameter id alone, whichever report it belongs to.
		String sql = "DELETE FROM T_RPTPARAMETER T WHERE T.PARAMETERID=" + paraId;
		Connection conn = super.getConnection();
		Statement s = null;
		try {
			s = conn.createStatement();
			s.executeUpdate(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if(s != null){
				try {
					s.close();
				} catch (SQLException e) {
					// ignore close error
				}
			}
			if(conn != null){
				super.releaseConnection(conn);
			}
		}
	}
    
    // 恢复默认
    public String resetDefault(String rptId) throws AppException {
        String result = "";
        // Each step below is given its own connection from super.getConnection().
        String backUpRptId =
            rptManage.findBackUpRptId(super.getConnection(), rptId);
        // Empty text means there was no config row or the lookup failed.
        if ("".equals(backUpRptId)) {
            return "没有找到导入时备份的报表";
        }
        // updateRpt's error text is passed straight back to the caller.
        String updateRpt =
            rptManage.updateRpt(rptId, backUpRptId, rptbo, super.getConnection());
        if (!"".equals(updateRpt)) {
            return updateRpt;
        }
        // The two parameter steps return no status, so resetDefault goes on to the data source
        // step whatever they did.
        rptManage.updateRptParam(
                rptId, backUpRptId, rptbo, super.getConnection(), rptService);
        rptManage.updateRptQueryParam(rptId, backUpRptId, rptService,
                super.getConnection());
        String dsR =
            rptManage.updateDsRelation(rptId, backUpRptId, expbo, super.getConnection());
        if (!"".equals(dsR)) {
            return dsR;
        }
        // These last three steps return no error text; their failures are printed, and a failed
        // read of the backup's print info or delete of the old relations is thrown to the caller.
        rptManage.updatePrint(rptId, backUpRptId, expbo, rptService);
        rptManage.updateRptQueryRelation(rptId, backUpRptId, expbo, impbo);
        rptManage.updateRptAccPro(rptId, backUpRptId, rptService);
        // When every step has run, result is still the empty string.
        return result;
    }

    /**
     * rptdao的set方法
     * @param rptdao rptdao
     */
    public void setRptdao(RptManagerDAO rptdao) {
        this.rptdao = rptdao;
    }

    /**
     * 报表bo的set方法
     * @param rptbo rptbo
     */
    public void setRptbo(RptManagerBO rptbo) {
        this.rptbo = rptbo;
    }
    
    /**
     * 报表管理服务类的set方法
     * @param rptService rptService
     */
    public void setRptService(ReportManageService rptService) {
        this.rptService = rptService;
    }
    
    /**
     * 导出报表bo的set方法
     * @param expbo expbo
     */
    public void setExpbo(ExportLtRptBO expbo) {
        this.expbo = expbo;
    }

    /**
     * 导入报表bo的set方法
     * @param impbo impbo
     */
    public void setImpbo(ImportLtRptBO impbo) {
        this.impbo = impbo;
    }

    /**
     * 报表恢复管理类
     * @param rptManage rptManage
     */
    public void setRptManage(RptManage rptManage) {
        this.rptManage = rptManage;
    }
}
