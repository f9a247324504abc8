/*
 * Data access for report setup, all run as plain JDBC over an Oracle schema. It saves and deletes
 * report query conditions, lists accounting elements and columns, merges accounting columns into a
 * report's parameter list, copies a report across four tables, and bulk-inserts rows given as
 * maps. Most methods take a connection from JdbcDaoSupport, run their statements in sequence on
 * it, and close the result set and statement in finally before releasing the connection. saveAll
 * is the exception: it builds the rows and passes them to batchSingnalUpdate, which goes through
 * the JdbcTemplate instead. Several read methods wrap SQLException in AppException, while others
 * print it and return what they have.
 */
package com.zenmelin.rpt.app.ifmis.manage;

import com.zenmelin.framework.exception.AppException;
import com.zenmelin.rpt.common.util.LTRptDtoUtil;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.sql.TIMESTAMP;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.support.JdbcUtils;

/**
 * Connections come from the inherited getConnection and go back through releaseConnection, which
 * either closes them or leaves them to a surrounding Spring transaction.
 */
public class ReportManageDAO extends JdbcDaoSupport{
	/**
	 * Has two modes, chosen by the type of the first element. A String is a WHERE fragment for a
	 * delete only. A ReportQueryCondDTO list replaces all stored conditions for that DTO's report,
	 * accounting type and agency.
	 */
	public void saveReportQueryCond(List queryConds) throws AppException {
		// A null or empty list returns before any connection is taken.
		if(null == queryConds||queryConds.size()<1){
			return;
		}
    	int ltrptqueryid = 0;
		String sql = "INSERT INTO RPT_T_QUERYCOND (LTRPTQUERYID, REPORTID, ACCTSYSTYPE, HSAGENCY, CONTROLCODE, CONTROLNAME, CONTROLTYPE, ISHIDE, ORDERNO) VALUES(?,?,?,?,?,?,?,?,?)";
		Connection conn = null;
		PreparedStatement pstm = null;
		conn = this.getConnection();
		try {
			if(queryConds.get(0) instanceof String){
				String sqlRemove = queryConds.get(0).toString();
				// The fragment is appended after "1=1 ", so it must begin with a connector. For
				// example, "and reportid=5" gives "DELETE FROM RPT_T_QUERYCOND WHERE 1=1 and
				// reportid=5".
				String delSQLRemove=new StringBuilder().append("DELETE FROM RPT_T_QUERYCOND WHERE 1=1 ").append(sqlRemove).toString();  
		        pstm = conn.prepareStatement(delSQLRemove);
		        // In String mode nothing is inserted and any further list elements are ignored;
		        // finally still releases the connection.
		        pstm.executeQuery();
		        return;
			}
			ReportQueryCondDTO qc =(ReportQueryCondDTO)queryConds.get(0);
			// Only the first element's keys choose the rows deleted. With reportid 12, acctsystype
			// 1 and hsagency 3 this yields "... reportid=12 and acctsystype=1 and hsagency=3".
			String delSQL=new StringBuilder().append("DELETE FROM RPT_T_QUERYCOND WHERE  reportid=").append(qc.getReportid()).append(" and acctsystype=").append(qc.getAcctsystype()).append(" and hsagency=").append(qc.getHsagency()).toString();  
	        pstm = conn.prepareStatement(delSQL);
	        pstm.executeQuery();
	        String idsql="SELECT S_LTRPTQUERYCOND.Nextval FROM dual";
	        for(int i=0;i<queryConds.size();i++){
			    // The previous statement is closed before pstm is reused, so one statement is open
			    // at a time. On the first pass that statement is the delete.
			    JdbcUtils.closeStatement(pstm);
			    pstm = conn.prepareStatement(idsql);
			    ResultSet idrs = pstm.executeQuery();
	            
			    /** 获取ltrptqueryid **/
		        if (idrs.next()) {
		        	ltrptqueryid = idrs.getInt(1);
		        }
		        JdbcUtils.closeResultSet(idrs);
		        JdbcUtils.closeStatement(pstm);
		        // qc is reloaded from index i, so the first element, used above only for the
		        // delete, is inserted as well.
		        qc =(ReportQueryCondDTO)queryConds.get(i);
				pstm = conn.prepareStatement(sql);
				pstm.setInt(1, ltrptqueryid);
				pstm.setInt(2, qc.getReportid());
				pstm.setInt(3,qc.getAcctsystype());
				pstm.setInt(4, qc.getHsagency());
				pstm.setString(5,qc.getControlcode());
				pstm.setString(6, qc.getControlname());
				pstm.setInt(7, qc.getControltype());
				pstm.setInt(8, qc.getIshide());
				pstm.setInt(9, qc.getOrderno());
				pstm.executeQuery();
	        }
	            
		} catch (SQLException e) {
			throw new AppException(e.getMessage());
		}finally{
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if (pstm != null) {
				pstm = null;
			}
		}
	}
	
	/**
	 * 单据维护: 查询所有核算项目列表
	 * 
	 * @param acctSysType
	 * 
	 * @return List
	 * 
	 * @exception AppException
	 * 
	 *            <pre>
	 * 
	 *  [成功]
	 * 
	 *    返回每个列表的元素值Map包含以下KEY-VALUE值:
	 * 
	 *    [KEY]                     [VALUE英文名]     [VALUE中文] 
	 * 
	 *    COLUMNCODE                 核算项目ID         核算项目ID
	 * 
	 *    ELEMENTNAME             核算项目名称       name
	 *     [失败]
	 * 
	 *    列表元素为空
	 * 
	 *    AppException
	 * 
	 * </pre>
	 */
	public List findElementByAcctSysType(int acctSysType) throws AppException
	{	
		List elements = new ArrayList();
		
		// The first two branches of this union act as a switch on the type's ACCTSTYLE. Style 2
		// takes names from t_calaccountcolumn and style 1 from T_fmcolumn, each limited to the
		// distinct element codes used by accounts of the type. The third branch adds the ACCOUNT
		// dictionary element whenever it exists, with 0 in the isself position. The left joins
		// keep elements that have no dictionary entry, with codeformat null.
		String sql = "select a.elementcode as columncode,"
				+ "        a.elementname, de.codeformat, a.inputtype, a.isself"
				+ "   from (select ae.elementcode, e.elementname, e.inputtype, e.isself, e.sourceelement"
				+ "          from (select distinct a.elementcode"
				+ "                   from t_fmacctelement a, t_fmaccount b"
				+ "                  where a.acctid = b.acctid"
				+ "                    and b.acctsystypeid = ?) ae,"
				+ "                t_calaccountcolumn e"
				+ "          where ae.elementcode = e.columncode"
				+ "            and e.acctsystype = ?"
				+ "            and 2 in"
				+ "               (select ACCTSTYLE"
				+ "                   from t_fmaccountsystemtype"
				+ "                  where acctsystypeid  = ?)) a"
				+ "   left join t_dicelement de"
				+ "     on de.elementcode = a.sourceelement"
				+ " union all"
				+ " select a.elementcode as columncode, a.elementname, de.codeformat, a.inputtype, a.isself"
				+ "   from (select ae.elementcode, e.elementname, e.inputtype, e.isself, e.sourceelement"
				+ "           from (select distinct a.elementcode"
				+ "                   from t_fmacctelement a, t_fmaccount b"
				+ "                 where a.acctid = b.acctid"
				+ "                    and b.acctsystypeid = ?) ae,"
				+ "                T_fmcolumn e"
				+ "          where ae.elementcode = e.columncode"
				+ "            and 1 in"
				+ "                (select ACCTSTYLE"
				+ "                   from t_fmaccountsystemtype"
				+ "                  where acctsystypeid  = ?)) a"
				+ "   left join t_dicelement de"
				+ "     on de.elementcode = a.sourceelement"
				+ " union all"
				+ " select de.elementcode columncode, de.name, de.codeformat, de.elementtype, 0"
				+ "   from t_dicelement de  where de.elementcode = 'ACCOUNT'";
		
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		conn = this.getConnection();
		try {
			pstm = conn.prepareStatement(sql);
			// All five placeholders take the same value. Positions 1 to 3 feed the style 2 branch
			// (account filter, column filter, style check) and positions 4 to 5 feed the style 1
			// branch.
			pstm.setInt(1, acctSysType);
			pstm.setInt(2, acctSysType);
			pstm.setInt(3, acctSysType);
            pstm.setInt(4, acctSysType);
			pstm.setInt(5, acctSysType);

            rs = pstm.executeQuery();
			
			while (rs.next()) {
				elements.add(getHashMapByReS(rs));
			}
		} catch (SQLException e) {
			throw new AppException(e.getMessage());
		}finally{
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if (rs != null) {
				rs = null;
			}
			if (pstm != null) {
				pstm = null;
			}
		}
		// Even with no accounts the list can hold the ACCOUNT row from the third branch.
		return elements;
	}
	
	/**
	 * 
	 * 
	 * @param acctSysType
	 * 
	 * @return List
	 * 
	 * @exception AppException
	 * 
	 *            <pre>
	 * 
	 *  [成功]
	 * 
	 *    返回每个列表的元素值Map包含以下KEY-VALUE值:
	 * 
	 *    [KEY]                     [VALUE英文名]     [VALUE中文] 
	 * 
	 *    COLUMNCODE                核算项目ID         核算项目ID
	 * 
	 *    ELEMENTNAME               核算项目名称       name
	 *     [失败]
	 * 
	 *    列表元素为空
	 * 
	 *    AppException
	 * 
	 * </pre>
	 */
	public List findCalAccountColumnByAcctSysType(int acctSysType) throws AppException
	{
		
		List elements = new ArrayList();
		
		// Unlike findElementByAcctSysType this is an inner join, so a column whose sourceelement
		// has no dictionary entry is left out. Only columns with isused=1 are returned, ordered by
		// elementseq.
		String sql = "select ac.columncode, ac.elementname, de.codeformat, ac.sourceelement, ac.inputtype from t_calaccountcolumn ac, t_dicelement de"
				   + "  where ac.acctsystype=? and ac.isused=1 and de.elementcode=ac.sourceelement order by ac.elementseq";
		
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		conn = this.getConnection();
		try {
			pstm = conn.prepareStatement(sql);
			pstm.setInt(1, acctSysType);
			rs = pstm.executeQuery();
			
			while (rs.next()) {
				elements.add(getHashMapByReS(rs));
			}
			
		} catch (SQLException e) {
			throw new AppException(e.getMessage());
		}finally{
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if (rs != null) {
				rs = null;
			}
			if (pstm != null) {
				pstm = null;
			}
		}
		return elements;
	}
	
	/**
	 * 单据维护: 查询所有核算项目列表
	 * 
	 * @return List
	 * 
	 * @exception AppException
	 * 
	 *            <pre>
	 * 
	 *  [成功]
	 * 
	 *    返回每个列表的元素值Map包含以下KEY-VALUE值:
	 * 
	 * <br>    [KEY]                     [VALUE英文名]     [VALUE中文] 
	 * 
	 * <br>    COLUMNCODE                核算项目ID         核算项目ID
	 * 
	 * <br>    ELEMENTNAME               核算项目名称       name  
	 * 
	 * <br>    [失败]
	 * 
	 * <br>    列表元素为空
	 * 
	 * <br>    AppException
	 * 
	 *</pre>
	 */
	public List findFmColumn() throws AppException
	{
		List fmColumns = new ArrayList();
		
		// Reads every column with no filter; findFmColumnMap runs the same query.
		String sql = "SELECT COLUMNCODE, SOURCEELEMENT, ELEMENTNAME FROM T_FMCOLUMN ORDER BY COLUMNCODE";
		
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		conn = this.getConnection();
		try {
			pstm = conn.prepareStatement(sql);
			rs = pstm.executeQuery();
			
			while (rs.next()) {
				fmColumns.add(getHashMapByReS(rs));
			}
			
		} catch (SQLException e) {
			throw new AppException(e.getMessage());
		}finally{
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if (rs != null) {
				rs = null;
			}
			if (pstm != null) {
				pstm = null;
			}
		}
		
		return fmColumns;
	}
	
	/**
	 * 报表参数维护： 将核算源参数添加报表参数维护中
	 * 
	 * @param rptid
	 *            报表ID
	 * @param acctsystypeid
	 *            核算类型
	 * @param paraList
	 *            参数列表
	 * 
	 * 
	 */
	public void addCalcAccountParas(String rptid, String acctsystypeid,
			List paraList) {

		// A null or empty accounting type leaves both paraList and the table untouched.
		if (acctsystypeid == null || "".equals(acctsystypeid)) {
			return;
		}

		// Existing names are upper-cased here and accounting names in setCalcAccToParaList, so an
		// existing "orgcode" keeps a new "ORGCODE" out. Every paraList entry needs a non-null
		// parameter name.
		List pmcode = this.getRptParasCode(paraList);
		List calcs = this.findCalcAccountParaList(acctsystypeid, rptid);

		LtRptParameterDTO paradto = null;
		for (int i = 0; i < calcs.size(); i++) {
			paradto = (LtRptParameterDTO) calcs.get(i);
			// paraList is extended in place, so the caller's list also gains the appended DTOs.
			if (!pmcode.contains(paradto.getParametername())) {
				paraList.add(paradto);
			}
		}

		updateParasToTable(paraList, rptid);

	}

	private void updateParasToTable(List paraList, String rptid) {
		// rptid must be a decimal integer, or parseInt throws before anything is deleted. The
		// delete runs before any re-insert.
		this.deleteRptParameterById(Integer.parseInt(rptid), "calcAcc");
		LtRptParameterDTO paradto = null;
		for (int i = 0; i < paraList.size(); i++) {
			paradto = (LtRptParameterDTO) paraList.get(i);
			try {
				this.addReportParameter(rptid, paradto);
			} catch (SQLException e) {
				// A failed insert is printed and the loop goes on, so the table can end up holding
				// only some of the parameters.
				e.printStackTrace();
			}
		}
	}

	private List getRptParasCode(List paraList) {
		List pmcodes = new ArrayList();
		LtRptParameterDTO paradto = null;
		for (int i = 0; i < paraList.size(); i++) {
			paradto = (LtRptParameterDTO) paraList.get(i);
			pmcodes.add(paradto.getParametername().toUpperCase());
		}
		return pmcodes;
	}

	private List findCalcAccountParaList(String acctsystypeid, String rptid) {
		List calcs = new ArrayList();
		// The type is bound as a string, and only columns marked isused=1 become parameters.
		String sql = "SELECT T.COLUMNCODE,T.ELEMENTNAME,T.SOURCEELEMENT ,T.inputtype  FROM T_CALACCOUNTCOLUMN T WHERE T.isused=1 and T.ACCTSYSTYPE =?";
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		conn = this.getConnection();
		try {
			pstm = conn.prepareStatement(sql);
			pstm.setString(1, acctsystypeid);
			rs = pstm.executeQuery();

			while (rs.next()) {
				calcs.add(setCalcAccToParaList(rs, rptid));
			}

		} catch (SQLException e) {
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if (rs != null) {
				rs = null;
			}
			if (pstm != null) {
				pstm = null;
			}
		}
		return calcs;
	}

	private LtRptParameterDTO setCalcAccToParaList(ResultSet rs, String rptid) throws SQLException {
		LtRptParameterDTO paradto = new LtRptParameterDTO();
		// rptid is read with Integer.decode here, so "12" gives 12, while a leading zero is read
		// as octal ("012" gives 10). updateParasToTable uses parseInt instead.
		paradto.setReportid(Integer.decode(rptid));
		// Column 1 (COLUMNCODE) becomes the upper-cased parameter name, column 2 (ELEMENTNAME) the
		// label, and column 3 (SOURCEELEMENT) the upper-cased data source. Null turns each into
		// "".
		if (rs.getString(1) != null) {
			paradto.setParametername(rs.getString(1).toUpperCase());
		} else {
			paradto.setParametername("");
		}
		if (rs.getString(2) != null) {
			paradto.setParalabel(rs.getString(2));
		} else {
			paradto.setParalabel("");
		}
		if (rs.getString(3) != null) {
			paradto.setDateSource(rs.getString(3).toUpperCase());
		} else {
			paradto.setDateSource("");
		}
		// 设置默认值
		paradto.setParametertype("5");
		paradto.setDateSourceType(Integer.decode("3"));
		// inputtype "1", "2" and "3" map to control types 6, 1 and 4. Any other value, or null,
		// leaves the control type unset.
		if (rs.getString(4) != null) {
			String acctountInputtype = rs.getString(4);
			if (acctountInputtype.equals("1")) {
				paradto.setControltype(Integer.decode("6"));
			}
			if (acctountInputtype.equals("2")) {
				paradto.setControltype(Integer.decode("1"));
			}
			if (acctountInputtype.equals("3")) {
				paradto.setControltype(Integer.decode("4"));
			}
		}

		paradto.setTablealias("");
		paradto.setFromTo("0");

		return paradto;
	}
	
	/**
	 * 
	 * Description:根据核算类型找到对应的报表维护菜单
	 * 
	 * @param acctSysTypeId
	 * @return
	 * @throws AppException
	 */
	public int getPowerMenuByAcctSysType(int acctSysTypeId) throws AppException{
		int menuId=0;
		String sql="select menuid from t_fmaccountsystemtype t where t.acctsystypeid=?";
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try{
			conn = this.getConnection();
	        pstm=conn.prepareStatement(sql);
	        pstm.setInt(1, acctSysTypeId);
	        rs=pstm.executeQuery();
	        // With several matching rows the last one read wins. With no row, or on an error, the
	        // result stays 0.
	        while (rs.next()) {
	        	menuId=rs.getInt(1);
	        }
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if (pstm != null) {
				pstm = null;
			}
			if (rs != null) {
				rs = null;
			}
		}
		return menuId;
	}
	
	/**
	* Description:获取记账单据的VCHID
	*
	* @param filter
	* @return
	*/
	public List findVch(String filter) {
		List dsList=new ArrayList();
		Map map=new HashMap();
		// The filter is appended after "1=1 ", so it must start with a connector such as "and". A
		// null filter appends the text null, the query fails, and the empty list is returned.
		String sql =new StringBuilder().append("select t.VCHID from t_glvoucherfm t where 1=1 ").append(filter).toString();
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			conn = super.getConnection();
			pstm=conn.prepareStatement(sql);
			rs=pstm.executeQuery();
			while (rs.next()) {
			map = getHashMapByReS(rs);
			dsList.add(map);
		}
		} catch (SQLException e) {
			// Errors are printed, not thrown, so callers get the rows read before the failure.
			e.printStackTrace();
		}finally{
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if(rs!=null)
				rs=null;
			if(pstm!=null)
				pstm=null;
		}
		return dsList;
	}
	
	/**
	 * 查询T_FMCOLUMN, 返回 COLUMNCODE 到 SOURCEELEMENT 的映射
	 * 
	 * @return Map
	 * 
	 * @exception AppException
	 */
	public Map findFmColumnMap() throws AppException
	{
		Map fmColumns = new HashMap();
		
		String sql = "SELECT COLUMNCODE, SOURCEELEMENT, ELEMENTNAME FROM T_FMCOLUMN ORDER BY COLUMNCODE";
		
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		conn = this.getConnection();
		try {
			pstm = conn.prepareStatement(sql);
			rs = pstm.executeQuery();
			
			while (rs.next()) {
				// A repeated COLUMNCODE overwrites the earlier entry, and a null SOURCEELEMENT is
				// stored as a null value.
				fmColumns.put(rs.getString("COLUMNCODE"),rs.getString("SOURCEELEMENT"));
			}
			
		} catch (SQLException e) {
			throw new AppException(e.getMessage());
		}finally{
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if (rs != null) {
				rs = null;
			}
			if (pstm != null) {
				pstm = null;
			}
		}
		
		return fmColumns;
	}
	
	/**
	 * copy 报表
	 * 
	 * @param int reportId  报表ID
	 * 
	 * @return int  报表ID	
	 * 
	 * @exception AppException
	 * 	  
	 */
	public int copyReport(int reportId) throws AppException{
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// If the sequence returns no row, the method falls back to the source id.
		int newReportId=reportId;
		try {
			conn = this.getConnection();
			pstm =conn.prepareStatement("select s_rptmanager.nextval as reportid from dual");
			rs=pstm.executeQuery();
			while (rs.next()) {
				newReportId=rs.getInt(1);
			}
			// Tables are copied in this order. Each is copied with one INSERT ... SELECT that
			// duplicates every row of the source report.
			String[] tableNames={"RPT_T_MANAGER","RPT_T_PARAMETER","RPT_T_PARAMINTERFACE","RPT_T_DSRL"};
			for(String tableName:tableNames){
				//insert 的目标列名
				StringBuffer columnNames=new StringBuffer();
				//select 中对应的列表达式
				StringBuffer columnNamesChange=new StringBuffer();
				//需要替换取值的列
				ArrayList changeNames=new ArrayList();
				changeNames.add("REPORTID");
				changeNames.add("REPORTCODE");
				changeNames.add("REPORTSPEC");
				changeNames.add("PARAMETERID");
				changeNames.add("RPTPARAMUIID");
				changeNames.add("ID");
				
				JdbcUtils.closeResultSet(rs);
				JdbcUtils.closeStatement(pstm);
				// This select serves only to read the column metadata and the first row's values;
				// its row count does not drive the copy.
				pstm=conn.prepareStatement("select * from "+tableName+" where reportid=?");
				pstm.setInt(1, reportId);
				rs=pstm.executeQuery();
				// A table with no rows for the source report leaves columnNames empty and is
				// skipped at the length check below.
				if( rs.next()){
					int columnCount=rs.getMetaData().getColumnCount();
					for(int i=1;i<=columnCount;i++){
						String name=rs.getMetaData().getColumnName(i);
						columnNames.append(name);
						if(changeNames.contains(name.toUpperCase())){
							if(name.equalsIgnoreCase("REPORTID")){
								columnNamesChange.append(newReportId).append(" as REPORTID ");
							}else
							if(name.equalsIgnoreCase("REPORTCODE")){
								// REPORTCODE and REPORTSPEC are taken from the first row and
								// written as literals, so every copied row gets that same value.
								// Quotes are doubled: AB'1 becomes 'copy AB''1' and is stored as
								// "copy AB'1", while a null value becomes "copy null".
								Object  value=rs.getObject(i);
								columnNamesChange.append("'copy ").append(String.valueOf(value).replace("'", "''")).append("' as REPORTCODE ");
							}else
							if(name.equalsIgnoreCase("REPORTSPEC")){
								Object  value=rs.getObject(i);
								columnNamesChange.append("'copy ").append(String.valueOf(value).replace("'", "''")).append("' as REPORTSPEC ");
							}else
							if(name.equalsIgnoreCase("PARAMETERID")){
								// Key columns call nextval inside the SELECT, so each copied row
								// gets its own new key.
								columnNamesChange.append("s_rptparameter.nextval as PARAMETERID ");
							}else
							if(name.equalsIgnoreCase("RPTPARAMUIID")){
								columnNamesChange.append("s_rptparaminterface.nextval as RPTPARAMUIID ");
							}else
							if(name.equalsIgnoreCase("ID")){
								columnNamesChange.append("S_RPTDSRL.nextval as ID ");
							}
						}else{
							columnNamesChange.append(name);
						}
						// Commas go between columns only. For columns ID, REPORTID and NAME with
						// new id 57 this builds "insert into RPT_T_DSRL(ID,REPORTID,NAME) select
						// S_RPTDSRL.nextval as ID ,57 as REPORTID ,NAME from RPT_T_DSRL where
						// reportid=?".
						if(i<columnCount){
							columnNames.append(",");
							columnNamesChange.append(",");
						}
					}
				}
				if(columnNames.length()>0){
					String insertSql=new StringBuffer().append("insert into ")
					.append(tableName).append("(").append(columnNames).append(")")
					.append(" select ").append(columnNamesChange).append(" from ").append(tableName)
					.append(" where reportid=?").toString();
					JdbcUtils.closeResultSet(rs);
					JdbcUtils.closeStatement(pstm);
					pstm =conn.prepareStatement(insertSql);
					pstm.setInt(1, reportId);
					pstm.executeUpdate();
				}
			}
		} catch (Exception e) {
			// No rollback is issued here, so inserts into earlier tables are undone only by
			// whatever transaction the connection belongs to.
			throw new AppException("0",e.getMessage(),"");
		}finally{
			try {
				if(rs!=null)rs.close();
				if(pstm!=null)pstm.close();
				this.releaseConnection(conn);
			} catch (SQLException e) {
				throw new AppException("0",e.getMessage(),"");
			}
			
		}
		return newReportId;
	}
	
	/**
	 * Description:将 dto 中的记录批量插入到指定表
	 *
	 * @param dto
	 * @param tablename
	 * @return
	 */
	public int saveAll(Collection<? extends Map> dto,String tablename) throws AppException {
		if (tablename == null) {
			// Only a null name is caught here, and the message then begins with the text null.
			throw new AppException("", tablename + " 不存在");
		}

		StringBuilder vchsql = new StringBuilder();
		StringBuilder valuesql = new StringBuilder();

		vchsql.append("insert into ").append(tablename).append("(");

		List sqlList = new ArrayList();

		Collection<String> TableColumn=LTRptDtoUtil.getTableColumns(tablename);

		for (String column : TableColumn) {
			vchsql.append(column).append(",");
			valuesql.append("?,");
		}

		// Trims the trailing comma after each list. Columns A and B give "insert into
		// T(A,B)values(?,?)".
		vchsql.delete(vchsql.length() - 1, vchsql.length());
		vchsql.append(")values(");
		vchsql.append(valuesql.delete(valuesql.length() - 1, valuesql.length()));
		vchsql.append(")");

		for (Map rowMap : dto) {
			List listDto = new ArrayList();
			for (String key : TableColumn) {
				// Row maps are read by the lower-cased column name. A missing key gives null,
				// which is bound with setNull. An enum is stored as its toString text.
				Object o=rowMap.get(key.toLowerCase());
				if(o instanceof Enum){
					listDto.add(o.toString());
				}else{
					listDto.add(o);
				}
			}
			sqlList.add(listDto);
		}
		batchSingnalUpdate(vchsql.toString(),sqlList);
		// Returns the number of row maps, and 0 for an empty collection, in which case no
		// statement runs.
		return sqlList.size();
	}

	public void batchSingnalUpdate(String vchsql,final List SQLBuffer) {
		// A null or empty buffer only logs its size and returns.
		if (SQLBuffer == null||SQLBuffer.isEmpty()||SQLBuffer.size()<1) {
			logger.info("sqlbuffersize"+(SQLBuffer == null ? 0 : SQLBuffer.size()));
			return;
		}
		// Logs the SQL and every parameter value at info level.
		logger.info("vchsql:"+vchsql+"  :: "+SQLBuffer.toString());

		try {
			// Runs through the JdbcTemplate, which handles its own connection rather than using
			// this class's getConnection.
			this.getJdbcTemplate().batchUpdate(vchsql,
					new BatchPreparedStatementSetter() {
						public int getBatchSize() {
							return SQLBuffer.size();
						}

						public void setValues(PreparedStatement ps, int i)
								throws SQLException {

							// Each element of SQLBuffer is one row's list; position j binds to
							// placeholder j+1.
							List params = (List) SQLBuffer.get(i);
							for (int j = 0; j < params.size(); j++) {
								Object o = params.get(j);
								setValues2Type(ps, o, j);
							}
						}
					});
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any failure is rethrown unchecked, so saveAll callers get a RuntimeException rather
			// than an AppException.
			throw new RuntimeException(ex);
		}
	}

	private void setValues2Type(PreparedStatement ps, Object o, int i)
			throws SQLException {
		if (o == null) {
			// Type code 0 is java.sql.Types.NULL.
			ps.setNull(i + 1, 0);
		}else{
			if (o instanceof String) {
				ps.setString(i + 1, o == null ? null : String.valueOf(o));
			}else{
				// Only java.sql.Date matches here. Timestamp is not a subclass of it and falls
				// through to its own branch further down.
				if (o instanceof Date)
					ps.setDate(i + 1, (Date)o);
				else
					if (o instanceof Integer) {
						ps.setInt(i + 1, (Integer)o);
					}else
						if (o instanceof BigDecimal) {
							
							ps.setBigDecimal(i+1, (BigDecimal) o);
						}else
							if(o instanceof Number){
								ps.setBigDecimal(i+1, new BigDecimal(o.toString()));
							}else
								if(o instanceof Clob){
									ps.setClob(i+1, (Clob) o);
								}else
									if(o instanceof Blob){
										ps.setBlob(i+1,(Blob)o);
									}else
										if(o instanceof Timestamp){
											ps.setTimestamp(i+1,(Timestamp)o);
										}else
											if(o instanceof TIMESTAMP){
												// Oracle's TIMESTAMP is converted to a JDBC
												// Timestamp before binding.
												ps.setTimestamp(i+1,((TIMESTAMP)o).timestampValue());
											}else
												throw new RuntimeException("参数"+i+"类型未知："+o.getClass());
			}
		}
	}
	
}
