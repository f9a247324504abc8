/*
 * Refreshes tmp_fmvoucherpost_export from a join of payment applications, bill feedback, vouchers
 * and reference tables. updateFmVoucherPoste builds one SELECT of bill id, current timestamp text
 * and an empty remark, then appends the caller's prebuilt filter fragments. Inside a Hibernate
 * callback it runs a DELETE correlated with that SELECT, then an INSERT of the SELECT's rows, both
 * on the session's JDBC connection. The fragments are expected to begin with AND, as RptDataSetBO
 * produces them.
 */
package com.zenmelin.rpt.fm.rpt.data.dao;

import gov.calridor.fasp.fm.util.ValidateFmVoucherUtil;
import gov.calridor.framework.dao.CommonHibernateDAOSupport;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

import org.springframework.orm.hibernate.HibernateCallback;

/**
 * <p>Title: RptDataSetDAO</p>
 *
 *
 */
public class RptDataSetDAO extends CommonHibernateDAOSupport  implements IRptDataSetDAO{

    /**
     * 将符合条件的支付申请记录写入导出临时表（先删除已存在的记录再插入）
     * @param begin
     * @param end
     * @param fundtype
     * @param contag
     * @param paytype
     * @param back
     * @param expoert
     */
	public void updateFmVoucherPoste(String begin,String end,String fundtype,String contag,String paytype,String back,String expoert){
		// The three selected columns line up with the BILLID, exportTIME, remark column list of
		// the INSERT below.
		StringBuffer sql = new StringBuffer(1000);
		sql.append("SELECT t.billid,");
		sql.append("       to_char(Sysdate,'yyyy-mm-dd hh24:mi:ss'),");
		sql.append("       ''");
		sql.append("  FROM T_PAYAPP           T,");
		sql.append("       T_FMBSBILLFEEDBACK V,");
		sql.append("       T_GLVOUCHER_01     V1,");
		sql.append("       T_PUBFUNC          B,");
		sql.append("       T_PUBEXPECONORMIC  I,");
		sql.append("       T_PUBAGENCY        E,");
		sql.append("       T_PUBFUNDTYPE      M1,");
		sql.append("       T_PUBFUNDTYPE      M,");
		sql.append("       T_PUBBANK          BANK,");
		sql.append("       T_PUBAGENCY        D,");
		sql.append("       T_PUBAGENCY        DE,");
		sql.append("       T_PUBPAYTYPE       P,");
		sql.append("       T_DICENUMITEM      TD");
		sql.append(" WHERE T.BILLID = V.BSBILLID");
		sql.append(" AND V.VCHID = V1.VCHID");
		sql.append("   AND V1.STATUS >= 3");

		// Null or empty fragments are skipped, so each of these filters is optional. The date
		// range below is always appended, even when begin and end are empty.
		if (!ValidateFmVoucherUtil.isNullOrEqualsEmpty(fundtype))
			sql.append(" ").append(fundtype);
		if (!ValidateFmVoucherUtil.isNullOrEqualsEmpty(paytype))
			sql.append(" ").append(paytype);

		if (!ValidateFmVoucherUtil.isNullOrEqualsEmpty(contag)) {
			sql.append(" ").append(contag);
		}
		if (!ValidateFmVoucherUtil.isNullOrEqualsEmpty(back)) {
			sql.append(" ").append(back);
		}

		sql.append("   AND V1.ACCTDATE BETWEEN ").append("'");
		sql.append(begin).append("' AND '").append(end).append("'");
		sql.append("   AND T.EXPFUNC = B.ITEMID AND T.EXPECONORMIC = I.ITEMID");
		sql
				.append("   AND T.DEPARTMENTDIVISION = D.ITEMID ");
		sql
				.append("   AND T.BDGAGENCY = E.ITEMID AND T.FUNDTYPE = M1.ITEMID");
		sql
				.append("   AND SUBSTR(M1.CODE, 1, 2) = M.CODE AND T.ELEMENT07 = BANK.ITEMID");
		sql.append("   AND SUBSTR(E.CODE, 1, 3) = DE.CODE AND T.PAYTYPE = P.ITEMID ");
		sql.append("   AND T.ELEMENT04 = TD.ITEMID");

		// The export clause goes last and brings its own leading spaces. Because the SELECT still
		// ends in a WHERE condition, the DELETE can add its correlation condition directly after
		// it.
		if (!ValidateFmVoucherUtil.isNullOrEqualsEmpty(expoert)) {
			sql.append(expoert);
		}

		// The text is made final so the anonymous callback can read it.
		final String tmpSQL = sql.toString();
		execute(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
			//delete
			StringBuffer deleteSQL = new StringBuffer(2000);
			// The DELETE runs first so that bills the SELECT matches lose their earlier export
			// rows before fresh ones are inserted, instead of gaining duplicates. The SELECT is
			// nested inside EXISTS and tied to each temp row by billid.
			deleteSQL.append("  DELETE FROM ");
			deleteSQL.append("  (SELECT * FROM tmp_fmvoucherpost_export tmp1 WHERE EXISTS");
			deleteSQL.append("(");
			deleteSQL.append(tmpSQL);
			deleteSQL.append("  AND t.billid =tmp1.billid");
			deleteSQL.append(" ))");
			PreparedStatement deleteStatement = session
					.connection().prepareStatement(deleteSQL.toString());
			// Each statement is closed in finally, even when the update throws. A failed DELETE
			// stops the callback before the INSERT runs.
			try {
				deleteStatement.executeUpdate();
			} finally {
				deleteStatement.close();
			}
			//insert

			StringBuffer insertSQL = new StringBuffer(2000);
			insertSQL.append("INSERT INTO tmp_fmvoucherpost_export(BILLID,exportTIME,remark)");
			insertSQL.append(tmpSQL);
			PreparedStatement insertStatement = session
					.connection().prepareStatement(insertSQL.toString());
			try {
				insertStatement.executeUpdate();
			} finally {
				insertStatement.close();
			}
			return null;
		}
	});
}

}
