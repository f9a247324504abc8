package com.zenmelin.rpt.fm.rpt.data.bpo;

import com.zenmelin.rpt.fm.rpt.data.IRptDataSetService;
import com.zenmelin.rpt.fm.rpt.data.bo.FillBDGCtrlDataBO;
import com.zenmelin.rpt.fm.rpt.data.bo.RptDataSetBO;

import java.util.List;

/**
 * <p>
 * Title: RptDataSetBPO
 * </p>
 *
 *
 */
public class RptDataSetBPO implements IRptDataSetService {

	private FillBDGCtrlDataBO bdgCtrlDataBO;

	private RptDataSetBO theRptDataSetBO;

	/**
	 * @param bdgCtrlDataBO
	 *            The bdgCtrlDataBO to set.
	 */
	public void setBdgCtrlDataBO(FillBDGCtrlDataBO bdgCtrlDataBO) {
		this.bdgCtrlDataBO = bdgCtrlDataBO;
	}

	/**
	 * @param theRptDataSetBO
	 *            The theRptDataSetBO to set.
	 */
	public void setTheRptDataSetBO(RptDataSetBO theRptDataSetBO) {
		this.theRptDataSetBO = theRptDataSetBO;
	}

	/**
	 * 指标控制方式数据集填充
	 *
	 * @param list
	 *            SQLDTO
	 * @return List
	 */
	public List fillBDGCtrl(List list) {
		return bdgCtrlDataBO.fillBDGCtrl(list);
	}

	/**
	 * 将符合条件的支付申请记录写入导出临时表
	 *
	 * @param list
	 *            SQLDTO
	 */
	public void updateFmVoucherPoste(List list) {
		theRptDataSetBO.updateFmVoucherPoste(list);
	}
}
