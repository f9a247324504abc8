package com.zenmelin.rpt.ltireport.lc.bpotx;

import com.zenmelin.rpt.ltireport.lc.dao.LTIRReportDAO;
import com.zenmelin.rpt.ltireport.rm.bpo.ILTIRReportBPO;
import com.zenmelin.rpt.ltireport.rm.dto.LTIRReportDTO;

import java.util.List;

/**
 * @description 报表信息管理
 */

public class LTIRReportBPOTx implements ILTIRReportBPO {

    /**
     * Injected by the setter below. Every method here forwards to it unchanged, so it must be set
     * before any call.
     */
    private LTIRReportDAO ltirReportDAO;

    /**
     * set方法,实现数据注入
     * @param ltirReportDAO
     */
    public void setLtirReportDAO(LTIRReportDAO ltirReportDAO) {
        this.ltirReportDAO = ltirReportDAO;
    }


    /**
     *  功 能 描 述：根据reportId获取金融工具估值报表
     *  参 数 说 明：reportId 报表主键Id
     *  异 常 处 理：无
     *  返 回 语 句：return ltirReportDAO.getLTIRReportDTOByReportId(reportId);
     */
    public LTIRReportDTO getLTIRReportDTOByReportId(Integer reportId) {
        // Returns null when no row matches or when loading fails; the DAO prints the exception
        // instead of rethrowing it.
        return ltirReportDAO.getLTIRReportDTOByReportId(reportId);
    }

    /**
     *  功 能 描 述：保存jrxml的格式数据到报表dataModel字段
     *  参 数 说 明：reportId 报表主键Id，jrxml 报表jrxml格式内容
     *  异 常 处 理：无
     *  返 回 语 句：无
     */
    public void saveJrxmlToReportDataModel(Integer reportId,String jrxml) {
        // A failed write reaches the caller as a RuntimeException from the DAO.
        ltirReportDAO.saveJrxmlToReportDataModel(reportId,jrxml);
    }


    /**
     *  功 能 描 述：获取金融工具估值报表清单
     *  参 数 说 明：无
     *  异 常 处 理：无
     *  返 回 语 句：ltirReportDAO.getLTIRReportList();
     *  功 能 备 注：返回报表类型DTO清单 List
     */
    public List getLTIRReportList() {
        return ltirReportDAO.getLTIRReportList();
    }
}
