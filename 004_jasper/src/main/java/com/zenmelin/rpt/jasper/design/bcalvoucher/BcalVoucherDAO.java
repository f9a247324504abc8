/*
 * Runs the stored procedure PKG_Web_bcal_print.GETVCHPRINT for one batch and page range, and turns
 * each row of the cursor it returns into a BcalVoucherDTO. The DataSource given to the constructor
 * supplies a new connection on every call. That connection is committed and closed before the list
 * is returned.
 */
package com.zenmelin.rpt.jasper.design.bcalvoucher;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import oracle.jdbc.OracleTypes;

public class BcalVoucherDAO {

	private DataSource ds;

	public BcalVoucherDAO(DataSource ds) {
		this.ds = ds;
	}

	public List getBcalVoucherList(long batchid, int startPageno, int endPageno) {
		List list = new ArrayList();
		Connection conn = null;
		CallableStatement callstmt = null;
		ResultSet rset = null;
		try {
			conn = ds.getConnection();
			callstmt = conn
					.prepareCall("{call PKG_Web_bcal_print.GETVCHPRINT(?,?,?,?)}");
			callstmt.setLong(1, batchid);
			callstmt.setInt(2, startPageno);
			callstmt.setInt(3, endPageno);
			// Parameter 4 is an Oracle REF CURSOR. After execute it is read back with getObject
			// and cast to ResultSet.
			callstmt.registerOutParameter(4, OracleTypes.CURSOR);
			callstmt.execute();
			rset = (ResultSet) callstmt.getObject(4);
			BcalVoucherDTO dto = null;
			while (rset.next()) {
				dto = new BcalVoucherDTO();

				dto.setAccountname(rset.getString("accsystypespec"));
				String acctdate = rset.getString("acctdate");
				// acctdate is split by position into characters 0-4, 4-6 and 6-8, so it must be a
				// string of at least eight characters. A null or shorter value raises an unchecked
				// exception, which the SQLException handler does not catch.
				dto.setYear(acctdate.substring(0, 4));
				dto.setMonth(acctdate.substring(4, 6));
				dto.setDay(acctdate.substring(6, 8));
				dto.setBillid(new Integer(rset.getInt("vchid")));
				dto.setBillcode(rset.getString("vchno"));
				dto.setInclosurecount(rset.getString("appenum"));
				dto.setRemark(rset.getString("remark"));
				dto.setSubject(rset.getString("acctname"));
				dto.setDebitsubject(rset.getString("debitacctname"));
				dto.setCreditsubject(rset.getString("creditacctname"));
				dto.setDebit_credit(new Integer(rset.getInt("dc")));
				dto.setAmt(rset.getBigDecimal("amt"));
				dto.setDebitamt(rset.getBigDecimal("debitamt"));
				dto.setCreditamt(rset.getBigDecimal("creditamt"));
				dto.setF_hjzg(rset.getString("acctdirector"));
				dto.setF_jzr(rset.getString("poster"));
				dto.setF_shr(rset.getString("auditor"));
				dto.setF_zdr(rset.getString("creater"));
				dto.setDetailcount(new Integer(rset.getInt("detailcount")));

				list.add(dto);
			}

			conn.commit();

		} catch (SQLException e) {
			// On SQLException the error is passed on to the caller.
			throw new RuntimeException(e);
		} finally {
			// Each close has its own try, so a failure closing the cursor still lets the statement
			// and then the connection close.
			try {
				if (rset != null) {
					rset.close();
				}
			} catch (SQLException e) {

			}
			try {
				if (callstmt != null) {
					callstmt.close();
				}
			} catch (SQLException e) {

			}
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e) {

			}
		}

		return list;
	}

}
