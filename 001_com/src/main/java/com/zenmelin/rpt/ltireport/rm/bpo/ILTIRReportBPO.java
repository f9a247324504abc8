package com.zenmelin.rpt.ltireport.rm.bpo;

import com.zenmelin.rpt.ltireport.rm.dto.LTIRReportDTO;

import java.util.List;

/**
 * @description 报表信息管理
 */

public interface ILTIRReportBPO {
    /**
     *  功 能 描 述：根据reportId获取金融工具估值报表
     *  参 数 说 明：reportId 报表主键Id
     *  异 常 处 理：无
     *  返 回 语 句：return ltirReportDAO.getLTIRReportDTOByReportId(reportId);
     */
    public LTIRReportDTO getLTIRReportDTOByReportId(Integer reportId);

    /**
     *  功 能 描 述：保存jrxml的格式数据到报表dataModel字段
     *  参 数 说 明：reportId 报表主键Id，jrxml 报表jrxml格式内容
     *  异 常 处 理：无
     *  返 回 语 句：无
     */
    public void saveJrxmlToReportDataModel(Integer reportId,String jrxml);


    /**
     *  功 能 描 述：获取金融工具估值报表清单
     *  参 数 说 明：无
     *  异 常 处 理：无
     *  返 回 语 句：ltirReportDAO.getLTIRReportList();
     *  功 能 备 注：返回报表类型DTO清单 List
     */
    public List getLTIRReportList();
}
