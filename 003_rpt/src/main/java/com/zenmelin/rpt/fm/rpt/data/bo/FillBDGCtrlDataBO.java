/*
 * Loads rows of t_glbdgctrl and turns each returned HashMap row into a GLBdgCtrlDTO through
 * DTOUtil. The rows can be narrowed by a WHERE clause that SQLUtil.Collction2SQL builds from the
 * given SQLDTO list. The DAO must be injected through the setter before fillBDGCtrl is called.
 */
package com.zenmelin.rpt.fm.rpt.data.bo;

import com.zenmelin.rpt.fm.rpt.data.dao.IRptDataSetDAO;

import gov.calridor.fasp.gl.service.dto.sub.GLBdgCtrlDTO;
import com.zenmelin.rpt.common.util.DTOUtil;
import com.zenmelin.rpt.common.service.SQLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FillBDGCtrlDataBO {

	IRptDataSetDAO rptDataSetDAO;

	public void setRptDataSetDAO(IRptDataSetDAO rptDataSetDAO) {
		this.rptDataSetDAO = rptDataSetDAO;
	}

	/**
	 * 填充指标控制方式数据集
	 * 
	 * @param list
	 *            SQLDTO
	 * @return List
	 */
	public List fillBDGCtrl(List list) {
		List retList = new ArrayList();
		StringBuffer sb = new StringBuffer(100);
		// A null or empty filter list selects the whole table with no WHERE clause.
		if (list != null && !list.isEmpty()) {
			String whereStr = SQLUtil.Collction2SQL(list);
			sb.append("SELECT * FROM t_glbdgctrl ");
			sb.append(" WHERE ");
			sb.append(whereStr);
		} else {
			sb.append("SELECT * FROM t_glbdgctrl ");
		}

		List hashMapList = rptDataSetDAO.executeQuery(sb.toString(), null);
		if (hashMapList != null && !hashMapList.isEmpty()) {
			HashMap hashMap = null;
			GLBdgCtrlDTO dto = null;
			for (Iterator it = hashMapList.iterator(); it.hasNext();) {
				hashMap = (HashMap) it.next();
				dto = (GLBdgCtrlDTO) DTOUtil.HashMap2Object(hashMap,
						GLBdgCtrlDTO.class);
				retList.add(dto);
			}
		} else {
			// A null or empty query result yields an empty list rather than null.
			return new ArrayList(1);
		}
		return retList;
	}
}
