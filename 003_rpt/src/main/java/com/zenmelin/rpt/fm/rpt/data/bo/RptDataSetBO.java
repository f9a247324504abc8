/*
 * Turns a list of SQLDTO filter items into the pieces the DAO needs to refresh the payment export
 * table: the dates as bare strings and every other filter as a ready-made AND clause or an empty
 * string. Each item's getItem names the filter and getMinvalue carries its value. The collected
 * pieces go to IRptDataSetDAO.updateFmVoucherPoste in a single call.
 */
package com.zenmelin.rpt.fm.rpt.data.bo;

import com.zenmelin.rpt.fm.rpt.data.dao.IRptDataSetDAO;

import gov.calridor.fasp.fm.util.ValidateFmVoucherUtil;
import com.zenmelin.rpt.common.serviceDto.SQLDTO;

import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * Title: RptDataSetBO
 * </p>
 *
 *
 */
public class RptDataSetBO {

	private IRptDataSetDAO theRptDataSetDAO;

	public void updateFmVoucherPoste(List paramsList) {

		// A null or empty list returns before the DAO is called, so nothing is deleted or
		// inserted.
		if (ValidateFmVoucherUtil.isNullOrEmpty(paramsList)) {
			return;
		}

		// 查询条件
		String begindate = "";
		String enddate = "";
		String fundtype = "";
		String contag = "";
		String paytype = "";
		String back = "";
		String expoert = "";

		// Items are read in order, so a later recognized value for the same name replaces an
		// earlier one. Items with unknown names, or with a null or blank name or value, are
		// ignored.
		for (Iterator iter = paramsList.iterator(); iter.hasNext();) {

			SQLDTO sQLDTO = (SQLDTO) iter.next();
			String col = sQLDTO.getItem();

			if (ValidateFmVoucherUtil.isNullOrEqualsEmpty(col))
				continue;
			String value = sQLDTO.getMinvalue();
			if (ValidateFmVoucherUtil.isNullOrEqualsEmpty(value))
				continue;

			if (col.equalsIgnoreCase("begindate")) {
				// Hyphens are removed and single quotes are doubled. A date that never arrives
				// stays an empty string and is passed to the DAO's BETWEEN in that form.
				begindate = value.replaceAll("-", "").replaceAll("'", "''");

			} else if (col.equalsIgnoreCase("enddate")) {
				enddate = value.replaceAll("-", "").replaceAll("'", "''");

			} else if (col.equalsIgnoreCase("fundtype")) {
				// The value is used as a LIKE pattern, so callers can pass wildcards. For example,
				// 01% yields AND M.CODE LIKE '01%'.
				fundtype = " AND M.CODE LIKE " + "'" + value.replaceAll("'", "''") + "'";

			} else if (col.equalsIgnoreCase("contag")) {
				// Only 1 and 2 select a clause. Any other value leaves contag as it was.
				if (value.equals("1"))
					contag = " AND td.itemid=1000404";
				else if (value.equals("2")) {
					contag = " AND td.itemid=1000405";
				}

			} else if (col.equalsIgnoreCase("paytype")) {
				// 只接受逗号分隔的数字ID
				if (value.matches("[0-9,\\s]+"))
					paytype = " AND p.itemid in" + "(" + value + ")";
			} else if (col.equalsIgnoreCase("back")) {
				if (value.equals("1"))
					back = " AND V.BSTYPEID IN (341,420,422,424)"; // 划拨类业务
				else if (value.equals("2")) {
					back = " AND V.BSTYPEID IN (301,321,421,423)"; // 直接类业务
				}
			} else if (col.equalsIgnoreCase("export")) {
				// The item is named export. A value of 1 keeps only bills absent from
				// tmp_fmvoucherpost_export, and 2 keeps only bills already in it.
				if (value.equals("1"))
					expoert = "    AND NOT EXISTS (SELECT * FROM tmp_fmvoucherpost_export tmp WHERE t.billid =tmp.billid)";
				else if (value.equals("2")) {
					expoert = "    AND EXISTS (SELECT * FROM tmp_fmvoucherpost_export tmp WHERE t.billid =tmp.billid)";
				}
			}
		}

		// SQL语句生成
		theRptDataSetDAO.updateFmVoucherPoste(begindate, enddate, fundtype,
				contag, paytype, back, expoert);

	}

	/**
	 * @param theRptDataSetDAO
	 *            The theRptDataSetDAO to set.
	 */
	public void setTheRptDataSetDAO(IRptDataSetDAO theRptDataSetDAO) {
		this.theRptDataSetDAO = theRptDataSetDAO;
	}
}
