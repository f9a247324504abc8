package com.zenmelin.rpt.ltireport.lc.bo;

import java.util.List;

/**
 * @description 金融工具估值报表
 */

public interface ILTIRReport {

    /**
     *  功 能 描 述：获取金融工具估值报表清单
     *  参 数 说 明：无
     *  异 常 处 理：无
     *  返 回 语 句：ltirReportDAO.getLTIRReportList();
     *  功 能 备 注：返回报表类型DTO清单 List
     */
    public List getLTIRReportList();

}
