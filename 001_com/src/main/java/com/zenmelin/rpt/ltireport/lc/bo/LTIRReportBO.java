package com.zenmelin.rpt.ltireport.lc.bo;

import com.zenmelin.rpt.ltireport.lc.dao.LTIRReportDAO;

import java.util.List;

/**
 * @description 金融工具估值报表
 */

public class LTIRReportBO implements ILTIRReport {

    private LTIRReportDAO ltirReportDAO;

    /**
     * set方法,实现数据注入
     * @param ltirReportDAO
     */
    public void setLtirReportDAO(LTIRReportDAO ltirReportDAO) {
        this.ltirReportDAO = ltirReportDAO;
    }


    /**
     *  功 能 描 述：获取金融工具估值报表清单
     *  参 数 说 明：无
     *  异 常 处 理：无
     *  返 回 语 句：ltirReportDAO.getLTIRReportList();
     *  功 能 备 注：返回报表类型DTO清单 List
     */
    public List getLTIRReportList() {
        // Forwards straight to the DAO, so setLtirReportDAO must have been called first or this
        // throws NullPointerException.
        return ltirReportDAO.getLTIRReportList();
    }

}
