/*
 * Reads voucher data and print settings through a DataSource, opening and closing one connection
 * per call. The two getVoucherList overloads call a stored procedure that returns its rows through
 * an Oracle cursor output parameter and map each row to a VoucherDTO. getPrintsetList and
 * getPrintPerNum query t_bcalprintlistset for one type, user and schema. VoucherDesignManager
 * calls getPrintPerNum first and passes its result to getPrintsetList, which forces an A4 page
 * size when two vouchers share a page.
 */
package com.zenmelin.rpt.jasper.design.bcal.voucher;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

public class VoucherDAO {

	/**
	 * Supplies a fresh connection to each query method, and each method closes what it opened in
	 * its finally block.
	 */
	private DataSource ds;

	public VoucherDAO(DataSource ds) {
		this.ds = ds;
	}

	/* 获得凭证数据，返回List */
	public List getVoucherList(long batchno, int voucherType, int accounttype) {
		List list = new ArrayList();

		Connection conn = null;
		CallableStatement cs = null;
		ResultSet rs = null;

		try {
			conn = ds.getConnection();

			// The fourth placeholder is the output cursor; the first three are batch number,
			// voucher type and account type.
			cs = conn.prepareCall("{call PKG_Web_bcal_print.GETVCHPRINT(?,?,?,?)}");
			cs.setLong(1, batchno);
			cs.setInt(2, voucherType);
			cs.setInt(3, accounttype);
			// The output must be registered as an Oracle cursor before execute so that
			// getObject(4) can return it as a ResultSet.
			cs.registerOutParameter(4, oracle.jdbc.OracleTypes.CURSOR);
			
			cs.execute();

			rs = (ResultSet) cs.getObject(4);

			VoucherDTO voucherdto = null;

			while (rs.next()) {
				voucherdto = new VoucherDTO();
				voucherdto.setAccountname(rs.getString("accsystypespec"));
				// acctdate must be a non-null string of at least eight characters: characters 0-3
				// become the year, 4-5 the month and 6-7 the day. A shorter or null value makes
				// substring throw.
				String tmp = rs.getString("acctdate");
				voucherdto.setYear(tmp.substring(0, 4));
				voucherdto.setMonth(tmp.substring(4, 6));
				voucherdto.setDay(tmp.substring(6, 8));
				// getInt returns 0 for an SQL null, so a null vchid, dc or detailcount becomes
				// Integer 0 rather than null.
				voucherdto.setBillid(new Integer(rs.getInt("vchid")));
				voucherdto.setBillcode(rs.getString("vchno"));
				voucherdto.setInclosurecount(rs.getString("appenum"));
				voucherdto.setRemark(rs.getString("remark"));
				voucherdto.setSubject(rs.getString("acctname"));
				voucherdto.setDebitsubject(rs.getString("debitacctname"));
				voucherdto.setCreditsubject(rs.getString("creditacctname"));
				voucherdto.setDebit_credit(new Integer(rs.getInt("dc")));
				voucherdto.setAmt(rs.getBigDecimal("amt"));
				voucherdto.setDebitamt(rs.getBigDecimal("debitamt"));
				voucherdto.setCreditamt(rs.getBigDecimal("creditamt"));
				voucherdto.setF_hjzg(rs.getString("acctdirector"));
				voucherdto.setF_jzr(rs.getString("poster"));
				voucherdto.setF_shr(rs.getString("auditor"));
				voucherdto.setF_zdr(rs.getString("creater"));
				voucherdto.setDetailcount(new Integer(rs.getInt("detailcount")));
				list.add(voucherdto);
			}

			// The commit runs after every row has been read, ending the transaction the procedure
			// call ran in before the connection is closed.
			conn.commit();

		} catch (SQLException e) {
			// Any SQL failure is rethrown unchecked, so callers get a RuntimeException and no
			// partial list.
			throw new RuntimeException(e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (cs != null) {
					cs.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e1) {
				;
			}
		}

		return list;
	}
	
	/* 获得凭证数据，增加分录切分参数subdc和合并参数ismerger，返回List */
	public List getVoucherList(long batchno, int voucherType, int accounttype, int subdc, int ismerger) {
		List list = new ArrayList();

		Connection conn = null;
		CallableStatement cs = null;
		ResultSet rs = null;

		try {
			conn = ds.getConnection();

			cs = conn.prepareCall("{call PKG_Web_bcal_print.GETVCHPRINT(?,?,?,?,?,?)}");
			cs.setLong(1, batchno);
			cs.setInt(2, voucherType);
			cs.setInt(3, accounttype);
			cs.setInt(4, subdc);
			cs.setInt(5, ismerger);
			cs.registerOutParameter(6, oracle.jdbc.OracleTypes.CURSOR);
			
			cs.execute();

			rs = (ResultSet) cs.getObject(6);

			VoucherDTO voucherdto = null;

			while (rs.next()) {
				voucherdto = new VoucherDTO();
				voucherdto.setAccountname(rs.getString("accsystypespec"));
				String tmp = rs.getString("acctdate");
				voucherdto.setYear(tmp.substring(0, 4));
				voucherdto.setMonth(tmp.substring(4, 6));
				voucherdto.setDay(tmp.substring(6, 8));
				voucherdto.setBillid(new Integer(rs.getInt("vchid")));
				voucherdto.setBillcode(rs.getString("vchno"));
				voucherdto.setInclosurecount(rs.getString("appenum"));
				voucherdto.setRemark(rs.getString("remark"));
				voucherdto.setSubject(rs.getString("acctname"));
				voucherdto.setDebitsubject(rs.getString("debitacctname"));
				voucherdto.setCreditsubject(rs.getString("creditacctname"));
				voucherdto.setDebit_credit(new Integer(rs.getInt("dc")));
				voucherdto.setAmt(rs.getBigDecimal("amt"));
				voucherdto.setDebitamt(rs.getBigDecimal("debitamt"));
				voucherdto.setCreditamt(rs.getBigDecimal("creditamt"));
				voucherdto.setF_hjzg(rs.getString("acctdirector"));
				voucherdto.setF_jzr(rs.getString("poster"));
				voucherdto.setF_shr(rs.getString("auditor"));
				voucherdto.setF_zdr(rs.getString("creater"));
				voucherdto.setDetailcount(new Integer(rs.getInt("detailcount")));
				list.add(voucherdto);
			}

			conn.commit();

		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (cs != null) {
					cs.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e1) {
				;
			}
		}

		return list;
	}

	/* 获得打印单据尺寸设定，返回List    */
	public List getPrintsetList(int acctsystype, int userid, int schemaid, int printPerNum) {
		List list = new ArrayList();

		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;

		try {
			conn = ds.getConnection();

			// The three ids are appended as numbers to select every setting row for that type,
			// user and schema.
			StringBuffer strbuffer = new StringBuffer();
			strbuffer.append("select schemaid,acctsystype,userid,procode,attcode,value");
			strbuffer.append(" from t_bcalprintlistset");
			strbuffer.append(" where acctsystype="+acctsystype);
			strbuffer.append(" and userid="+userid);
			strbuffer.append(" and schemaid="+schemaid);

			stmt = conn.createStatement();
			rs = stmt.executeQuery(strbuffer.toString());
			
			PrintlistsetDTO printlistsetdto = null;

			while (rs.next()) {
				printlistsetdto = new PrintlistsetDTO();
				printlistsetdto.setSchemaid(rs.getInt("schemaid"));
				printlistsetdto.setAcctsystype(rs.getInt("acctsystype"));
				printlistsetdto.setUserid(rs.getInt("userid"));
				// Upper-casing lets PrintlistsetHelper's upper-case constants match; a null
				// procode or attcode throws here.
				printlistsetdto.setProcode(rs.getString("procode").toUpperCase());
				printlistsetdto.setAttcode(rs.getString("attcode").toUpperCase());
				printlistsetdto.setValue(rs.getDouble("value"));
				// 每页打印两份时，页面尺寸固定为宽210高297
				
				if(printPerNum == 2){
					// Compares the column values as stored, before upper-casing, so only rows
					// stored exactly as PAGE with HEIGHT or WIDTH are replaced.
					if(rs.getString("procode").equals("PAGE") && rs.getString("attcode").equals("HEIGHT")){
						printlistsetdto.setValue(297);
					}
					
					if(rs.getString("procode").equals("PAGE") && rs.getString("attcode").equals("WIDTH")){
						printlistsetdto.setValue(210);
					}
				}
				list.add(printlistsetdto);
			}
		} catch (SQLException e) {
			// On SQL failure the stack trace is printed and the rows read so far are returned,
			// possibly none. An empty list leaves every PrintlistsetHelper lookup at 0.
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e1) {
				;
			}
		}

		return list;
	}
	
	/*
	 * 获取凭证打印份数，返回值int，默认为单份
	 */

	public int getPrintPerNum(int acctsystype, int userid, int schemaid) {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		// Default used when no VCHNUMPERPAGE/VCHNUM row exists or the query fails.
		int printPerNum = 1;

		try {
			conn = ds.getConnection();

			StringBuffer strbuffer = new StringBuffer();
			strbuffer.append("select  t.value");
			strbuffer.append(" from t_bcalprintlistset t");
			strbuffer.append(" where t.acctsystype=" + acctsystype);
			strbuffer.append(" and t.userid=" + userid);
			strbuffer.append(" and t.schemaid=" + schemaid);
			strbuffer.append(" and t.procode = 'VCHNUMPERPAGE'");
			strbuffer.append("  and t.attcode = 'VCHNUM'");

			stmt = conn.createStatement();
			rs = stmt.executeQuery(strbuffer.toString());
			// Only the first matching row is read, and its stored double is truncated, so 2.0
			// gives 2.
			if(rs.next()){
				printPerNum = (int)rs.getDouble("value");
			}
	
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e1) {
				;
			}
		}

		return printPerNum;
	}
}
