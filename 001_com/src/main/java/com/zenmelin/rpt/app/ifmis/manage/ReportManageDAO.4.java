/*
 * Reads and writes per-report settings through JDBC: the bound data source, print header and
 * footer, column properties, hidden columns and print advanced settings. Single-statement methods
 * borrow a connection with getConnection, run one prepared statement and release the connection in
 * finally. The save methods instead pass a ConnectionCallback to JdbcTemplate, delete the existing
 * rows for the key and then insert one row per list entry. Most methods catch SQLException, print
 * it and return a default such as an empty string, an empty list or false, so a failed read looks
 * the same as a read that found nothing.
 */
package com.zenmelin.rpt.app.ifmis.manage;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * Extends Spring's JdbcDaoSupport, so a DataSource or JdbcTemplate must be set before any method
 * runs; getConnection, releaseConnection and getJdbcTemplate come from there.
 */
public class ReportManageDAO extends JdbcDaoSupport {
    
	/**
	 * Compares the report's bound data source, formatted as CODE-NAME, with codeAndName, and when
	 * they differ calls delQueryConditionByRptId for the report and returns true. Example: a row
	 * with CODE DS1 and NAME Sales gives DS1-Sales, so passing DS1-Sales returns false. With no
	 * bound row, oldStr stays empty, so any non-empty codeAndName counts as changed. codeAndName
	 * must not be null, since equals is called on it.
	 */
	public boolean getDataSourceNameAndCode(Integer reportId,String codeAndName) throws SQLException{
		boolean isHave = false;
		String oldStr = "";
		String sql = "SELECT b.CODE,b.NAME FROM RPT_T_DSRL a ,RPT_T_DS b WHERE a.DATASOURCEID=b.DATASOURCEID AND a.REPORTID=?";
        Connection conn = super.getConnection();
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try{
            pstm = conn.prepareStatement(sql);
            pstm.setInt(1, reportId.intValue());
            rs = pstm.executeQuery();
            // Only the last row read is kept; the query has no ORDER BY, so with several rows the
            // database decides which one is last.
            while (rs.next()) {
            	oldStr = rs.getString(1)+"-"+rs.getString(2);
            }
       	}catch(SQLException e){
       		e.printStackTrace();
        }finally{
            if(pstm != null){
                pstm.close();
            }
            if(rs != null){
                rs.close();
            }
            super.releaseConnection(conn);
        }
		if(!codeAndName.equals(oldStr)){
			delQueryConditionByRptId(reportId);
			isHave = true;
		}
		return isHave;
	}
	
	/**
	 * Uses the same join as getDataSourceNameAndCode but returns only NAME, or an empty string
	 * when no row matches or the query fails.
	 */
	public String getDataSourceName(Integer reportId) throws SQLException{
		String dataSourceName = "";
		String sql = "SELECT b.NAME FROM RPT_T_DSRL a ,RPT_T_DS b WHERE a.DATASOURCEID=b.DATASOURCEID AND a.REPORTID=?";
        Connection conn = super.getConnection();
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try{
            pstm = conn.prepareStatement(sql);
            pstm.setInt(1, reportId.intValue());
            rs = pstm.executeQuery();
            while (rs.next()) {
            	dataSourceName = rs.getString(1);
            }
       		return dataSourceName;
    	}catch(SQLException e){
    		e.printStackTrace();
    		return dataSourceName;
        }finally{
            if(pstm != null){
                pstm.close();
            }
            if(rs != null){
                rs.close();
            }
            super.releaseConnection(conn);
        }
	}
	
	/**
	 * Columns are read by position from SELECT *, so the table's column order must match the order
	 * RPTID, ISPAGING, header fields, footer fields used by addPrintInfoByID. With no row the DTO
	 * comes back as constructed, and per JDBC getInt turns a NULL font size into 0.
	 */
	public PrintInfoDTO findPrintInfoByID(int reportId) throws SQLException {
		PrintInfoDTO pid = new PrintInfoDTO();
		String querySQL = "SELECT * FROM RPT_T_PRINTINFO a WHERE a.RPTID=?";
		Connection conn = super.getConnection();
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			pstm = conn.prepareStatement(querySQL);
			pstm.setInt(1, reportId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				pid.setRptId(rs.getInt(1));
				pid.setIsPaging(rs.getString(2));
				pid.setHeaderContext(rs.getString(3));
				pid.setHeaderFontSize(rs.getInt(4));
				pid.setHeaderColor(rs.getString(5));
				pid.setHeaderAlign(rs.getString(6));
				pid.setFooterContext(rs.getString(7));
				pid.setFooterFontSize(rs.getInt(8));
				pid.setFooterColor(rs.getString(9));
				pid.setFooterAlign(rs.getString(10));
			}
			return pid;
		} catch (SQLException e) {
			e.printStackTrace();
			return pid;
		} finally {
			if (pstm != null) {
				pstm.close();
			}
			if (rs != null) {
				rs.close();
			}
			super.releaseConnection(conn);
		}
	}
	
	/**
	 * The ten placeholders follow the column list in order; a SQLException is printed and
	 * swallowed, so the caller gets no signal that the insert failed.
	 */
	public void addPrintInfoByID(PrintInfoDTO pid) throws SQLException {
		String sql = "";
		Connection conn = super.getConnection();
		PreparedStatement pstm = null;
		sql = "INSERT INTO RPT_T_PRINTINFO (RPTID, ISPAGING, HEADER_CONTEXT, HEADER_FONTSIZE, HEADER_COLOR, HEADER_ALIGN, FOOTER_CONTEXT, FOOTER_FONTSIZE, FOOTER_COLOR, FOOTER_ALIGN) VALUES(?,?,?,?,?,?,?,?,?,?)";
		try {
			pstm = conn.prepareStatement(sql);
			pstm.setInt(1, pid.getRptId());
			pstm.setString(2, pid.getIsPaging());
			pstm.setString(3, pid.getHeaderContext());
			pstm.setInt(4, pid.getHeaderFontSize());
			pstm.setString(5, pid.getHeaderColor());
			pstm.setString(6, pid.getHeaderAlign());
			pstm.setString(7, pid.getFooterContext());
			pstm.setInt(8, pid.getFooterFontSize());
			pstm.setString(9, pid.getFooterColor());
			pstm.setString(10, pid.getFooterAlign());
			pstm.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
			return;
		} finally {
			if (pstm != null) {
				pstm.close();
			}
			super.releaseConnection(conn);
		}
	}
	
	/**
	 * The report id is bound last, to the WHERE clause. Returns true only when exactly one row
	 * changed: zero rows, several rows or a SQLException all give false.
	 */
	public boolean updatePrintInfo(PrintInfoDTO pid) throws SQLException{
		boolean tag = false;
		Connection conn = super.getConnection();
		PreparedStatement pstm = null;
		String sql = "UPDATE RPT_T_PRINTINFO SET ISPAGING=?,HEADER_CONTEXT=?,HEADER_FONTSIZE=?,HEADER_COLOR=?, HEADER_ALIGN=?,FOOTER_CONTEXT=?,FOOTER_FONTSIZE=?,FOOTER_COLOR=?,FOOTER_ALIGN=? WHERE RPTID=?";
		try{
			pstm = conn.prepareStatement(sql);
			pstm.setString(1, pid.getIsPaging());
			pstm.setString(2, pid.getHeaderContext());
			pstm.setInt(3, pid.getHeaderFontSize());
			pstm.setString(4, pid.getHeaderColor());
			pstm.setString(5, pid.getHeaderAlign());
			pstm.setString(6, pid.getFooterContext());
			pstm.setInt(7, pid.getFooterFontSize());
			pstm.setString(8, pid.getFooterColor());
			pstm.setString(9, pid.getFooterAlign());
			pstm.setInt(10, pid.getRptId());
			int i = pstm.executeUpdate();
			tag = i==1?true:false;
		}catch(SQLException e){
			e.printStackTrace();
			return tag;
		}finally{
			if(pstm!=null)
				pstm.close();
			super.releaseConnection(conn);
		}
		return tag;
	}

	/**
	 * Returns true whenever the statement runs, including when no row matched; only a SQLException
	 * yields false.
	 */
	public boolean deletePrintInfoByID(int reportId) throws SQLException {
		boolean tag;
		String sql = "DELETE FROM RPT_T_PRINTINFO a WHERE a.RPTID=?";
		Connection conn = super.getConnection();
		PreparedStatement pstm = null;
		try {
			pstm = conn.prepareStatement(sql);
			pstm.setInt(1, reportId);
			pstm.executeUpdate();
			tag = true;
		} catch (SQLException e) {
			tag = false;
			e.printStackTrace();
			return tag;
		} finally {
			if (pstm != null) {
				pstm.close();
			}
			super.releaseConnection(conn);
		}
		return tag;
	}
	
	/**
	 * Finds the MENUID of the report's type and returns true only when the last row read holds the
	 * string 28000, because each row overwrites the flag; no rows give false.
	 */
	public boolean checkReportMenuIsAcctSysType(String rptId) throws SQLException{
		boolean isAcctSysType = false;
		String sql = "SELECT t1.MENUID FROM RPT_T_MANAGER t,RPT_T_TYPE t1 WHERE t.REPORTTYPEID=t1.REPORTTYPEID AND t.REPORTID=?";
        Connection conn = super.getConnection();
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            pstm = conn.prepareStatement(sql);
            pstm.setString(1, rptId);
            rs = pstm.executeQuery();
            while((rs.next())){
            	if("28000".equals(rs.getString(1))){
            		isAcctSysType = true;
            	}else{
            		isAcctSysType = false;
            	}
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (pstm != null) {
                pstm.close();
            }
            if (rs != null) {
                rs.close();
            }
            super.releaseConnection(conn);
        }
        return isAcctSysType;
	}
	/**
	 * Returns rows ordered by ORDERNUMBER, or an empty list on no match or failure. Several
	 * setters differ from their columns: ISCROSS goes to istabhead, ISSORT to isorder, ISREPEAT to
	 * isremdup, MERGECOLUMN to iscomcol, COLSUM to iscolsum, ROWSUM to isrowsum and CODECHANGE to
	 * iscoderep; saveDataSetReportProList writes them back in the same pairing.
	 */
	public List getDataSetReportProByReportId(String reportId) throws SQLException {
		List paraList = new LinkedList();
		String sql = "SELECT ID,RPTID,CODE, NAME, SHOWNAME, ORDERNUMBER, LEVELNO, ISGROUP,ISCROSS,ISSORT,ISREPEAT,MERGECOLUMN,COLSUM,ROWSUM, CODECHANGE, ISFORMULA, ISNUM FROM RPT_T_MUTUAL_PROPERTY WHERE RPTID=? order by ORDERNUMBER ";
		Connection conn = super.getConnection();
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			pstm = conn.prepareStatement(sql);
			pstm.setString(1, reportId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				DataSetReportProDTO p = new DataSetReportProDTO();
				p.setItemid(rs.getInt(1));
				p.setReportid(rs.getInt(2));
				p.setColumncode(rs.getString(3));
				p.setColumnname(rs.getString(4));
				p.setDisname(rs.getString(5)); 
				p.setSeq(rs.getInt(6));
				p.setLevelno(rs.getInt(7));
				p.setIsgroup(rs.getInt(8));
				p.setIstabhead(rs.getInt(9));
				p.setIsorder(rs.getInt(10));
				p.setIsremdup(rs.getInt(11));
				p.setIscomcol(rs.getInt(12));
				p.setIscolsum(rs.getInt(13));
				p.setIsrowsum(rs.getInt(14));
				p.setIscoderep(rs.getInt(15));
				p.setIsformula(rs.getInt(16));
				p.setIsnum(rs.getInt(17));
				paraList.add(p);
			}
			return paraList;
		} catch (SQLException e) {
			e.printStackTrace();
			return paraList;
		} finally {
			if (pstm != null) {
				pstm.close();
			}
			if (rs != null) {
				rs.close();
			}
			super.releaseConnection(conn);
		}
	}

	/**
	 * Replaces all column property rows of a report: the delete runs first, then one insert per
	 * entry with ID taken from the S_RPTMUTUAL_PROPERTY sequence. Both run on the single
	 * connection JdbcTemplate hands to the callback, and Spring translates a thrown SQLException
	 * into a DataAccessException. A null list leaves the report with no rows.
	 */
	public void saveDataSetReportProList(final String reportid,final List dataSetReportPros){
		ConnectionCallback callBack = new ConnectionCallback() {
			public Object doInConnection(Connection conn) throws SQLException {
				String sql = "delete from RPT_T_MUTUAL_PROPERTY  where RPTID=?";
				PreparedStatement stmt = conn.prepareStatement(sql);
				stmt.setString(1, reportid);
				stmt.execute();
				PreparedStatement pstmt = conn.prepareStatement("insert into RPT_T_MUTUAL_PROPERTY (ID,RPTID,CODE, NAME, SHOWNAME, ORDERNUMBER, LEVELNO, ISGROUP,ISCROSS,ISSORT,ISREPEAT,MERGECOLUMN,COLSUM,ROWSUM, CODECHANGE, ISFORMULA, ISNUM) values (S_RPTMUTUAL_PROPERTY.nextval, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
				if (dataSetReportPros != null) {
					for (int i = 0; i < dataSetReportPros.size(); i++) {
						DataSetReportProDTO rp = (DataSetReportProDTO) dataSetReportPros.get(i);
						// reportid is bound as a string in the delete but must parse as an int
						// here; a non-numeric id throws NumberFormatException only after the
						// delete has run.
						pstmt.setInt(1, Integer.parseInt(reportid));
						pstmt.setString(2, rp.getColumncode());
						pstmt.setString(3, rp.getColumnname());
						pstmt.setString(4, rp.getDisname());
						pstmt.setInt(5, rp.getSeq());
						pstmt.setInt(6, rp.getLevelno());
						pstmt.setInt(7, rp.getIsgroup());
						pstmt.setInt(8, rp.getIstabhead());
						pstmt.setInt(9, rp.getIsorder());
						pstmt.setInt(10, rp.getIsremdup());
						pstmt.setInt(11, rp.getIscomcol());
						pstmt.setInt(12, rp.getIscolsum());
						pstmt.setInt(13, rp.getIsrowsum());
						pstmt.setInt(14, rp.getIscoderep());
						pstmt.setInt(15, rp.getIsformula());
						pstmt.setInt(16, rp.getIsnum());
						pstmt.executeQuery();
					}
				}
				return null;
			}
		};
		this.getJdbcTemplate().execute(callBack);
	}

	/**
	 * Columns are read by position as id, user, report, column and flag. An empty list comes back
	 * when nothing matches or the query fails, and errors while closing are printed rather than
	 * thrown.
	 */
	public List getHiddenColumnListbyUserId(String userId,int reportId){
		List hiddenColList = new LinkedList();
		String sql = "select * from RPT_T_HIDDENCOLUMNSET t where t.USERID=? and t.REPORTID=? order by t.COLUMNHIDDENID";
		Connection conn = this.getConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try{
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, userId);
			pstmt.setInt(2, reportId);
			rs = pstmt.executeQuery();
			while(rs.next()){
				HiddenColumnDTO hc = new HiddenColumnDTO();
				hc.setHiddenColumnId(rs.getInt(1));
				hc.setUserId(rs.getString(2));
				hc.setReportId(rs.getInt(3));
				hc.setHiddenCol(rs.getString(4));
				hc.setIsHidden(rs.getInt(5));
				hiddenColList.add(hc);
			}
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			try {
				if(pstmt!=null)
				pstmt.close();
				if(rs!=null)
				rs.close();
			} catch (Exception e) {
				e.printStackTrace();
			}  
			super.releaseConnection(conn);
		}
		return hiddenColList;
	}
	/**
	 * Deletes by the userId and reportId parameters, but each insert takes user and report from
	 * its HiddenColumnDTO, so entries carrying other ids land outside the set just cleared. Ids
	 * come from the S_RPTHIDDENCOLUMNSET sequence; a null list only clears.
	 */
	public void saveHiddenColList(final String userId,final int reportId,final List hiddenColList){
		ConnectionCallback callBack = new ConnectionCallback() {
			public Object doInConnection(Connection conn) throws SQLException,DataAccessException {
				String sql = "delete from RPT_T_HIDDENCOLUMNSET t where t.USERID =? and t.REPORTID=?";
				PreparedStatement stmt = conn.prepareStatement(sql);
				stmt.setString(1, userId);
				stmt.setInt(2, reportId);
				stmt.execute();
				PreparedStatement pstmt = conn
						.prepareStatement("insert into RPT_T_HIDDENCOLUMNSET ( COLUMNHIDDENID,USERID,REPORTID,HIDDEN_COLUMN,ISHIDDEN) values(S_RPTHIDDENCOLUMNSET.nextval, ?, ?, ?, ?)");
				if (hiddenColList != null) {
					for (int i = 0; i < hiddenColList.size(); i++) {
						HiddenColumnDTO hc = (HiddenColumnDTO) hiddenColList.get(i);
						pstmt.setString(1, hc.getUserId());
						pstmt.setInt(2, hc.getReportId());
						pstmt.setString(3, hc.getHiddenCol());
						pstmt.setInt(4, hc.getIsHidden());
						pstmt.executeQuery();
					}
				}
				return null;
			}
		};
		this.getJdbcTemplate().execute(callBack);
	}
	/**
	 * Print advanced settings live in RPT_T_QUERYLASTINPUTV as rows with CONTROLTYPE -2, and only
	 * those rows are deleted. The insert takes report, user and control type from each
	 * PrintAdvancedSetDTO, so only entries whose control type is -2 are found again by
	 * getPrintAdvancedSet. The list must not be null: its size is read without a check, after the
	 * delete has run.
	 */
	public void savePrintAdvancedSet(final String userId,final int reportId,final List printAdvancedSetList){
		ConnectionCallback callBack = new ConnectionCallback() {
			public Object doInConnection(Connection conn) throws SQLException,DataAccessException {
				PreparedStatement pstmt = conn.prepareStatement("DELETE FROM RPT_T_QUERYLASTINPUTV T WHERE T.REPORTID = ? AND T.USERID = ? AND T.CONTROLTYPE=-2");
				pstmt.setInt(1, reportId);
				pstmt.setString(2, userId);
				pstmt.execute();
				pstmt = conn.prepareStatement("insert into RPT_T_QUERYLASTINPUTV(REPORTID, USERID, CONTROLTYPE, PARAMETERCODE, DATASOURCECODE,VALUE,TYPE) VALUES(?,?,?,?,?,?,?)");
				for (int i = 0; i < printAdvancedSetList.size(); i++) {
					PrintAdvancedSetDTO pasd = (PrintAdvancedSetDTO) printAdvancedSetList.get(i);
					pstmt.setInt(1, pasd.getRptId());
					pstmt.setString(2, pasd.getUserId());
					pstmt.setInt(3, pasd.getControlType());
					pstmt.setString(4, pasd.getPmcode());
					pstmt.setString(5, pasd.getDscode());
					pstmt.setString(6, pasd.getValue());
					pstmt.setInt(7, pasd.getType());
					pstmt.executeQuery();
				}
				return null;
			}
		};
		this.getJdbcTemplate().execute(callBack);
	}
	/**
	 * Maps columns by position in the order savePrintAdvancedSet inserts them, ordered by TYPE.
	 * Any exception, not just SQLException, is printed and the list built so far is returned.
	 */
	public List getPrintAdvancedSet(String userId,int reportId){
		List printAdvSetList = new LinkedList();
        String sql = "select * from RPT_T_QUERYLASTINPUTV t where t.USERID =? AND t.REPORTID=? AND t.CONTROLTYPE=-2 order by t.TYPE";
        Connection conn = this.getConnection();
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try{
        	pstmt = conn.prepareStatement(sql);
        	pstmt.setString(1,userId);
        	pstmt.setInt(2,reportId);
        	rs = pstmt.executeQuery();
        	while(rs.next()){
        		PrintAdvancedSetDTO pasd = new PrintAdvancedSetDTO();
        		pasd.setRptId(rs.getInt(1));
        		pasd.setUserId(rs.getString(2));
        		pasd.setControlType(rs.getInt(3));
        		pasd.setPmcode(rs.getString(4));
        		pasd.setDscode(rs.getString(5));
        		pasd.setValue(rs.getString(6));
        		pasd.setType(rs.getInt(7));
        		printAdvSetList.add(pasd);
        	}
        }catch(Exception e){
        	e.printStackTrace();
        }finally{
        	try{
        		if(pstmt!=null)
        		pstmt.close();
        		if(rs!=null)
        		rs.close();
        	}catch(SQLException e){
        		e.printStackTrace();
        	}
        	super.releaseConnection(conn);
        }
		return printAdvSetList;
	}
	
	/**
	 * typeId is placed directly in the SQL text; an empty string comes back when no type matches
	 * or the query fails.
	 */
	public String getReportTypeName(int typeId) throws SQLException{
		
		String typeName = "";
        String sql = "SELECT t.REPORTTYPENAME FROM RPT_T_TYPE t WHERE t.REPORTTYPEID="+typeId;
        Connection conn = super.getConnection();
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            pstm = conn.prepareStatement(sql);
            rs = pstm.executeQuery();
            
            while(rs.next()){
            	typeName = rs.getString(1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (pstm != null) {
                pstm.close();
            }
            if (rs != null) {
                rs.close();
            }
            super.releaseConnection(conn);
        }
		return typeName;
	}
	/**
	 * Checks each listed field against the columns of the table that checkRptIsExisDateSource
	 * returns for the report, as listed in Oracle's USER_TAB_COLS. Example: fields AMT, QTY and
	 * SUM[AMT] against a table with only AMT: removeCountField drops SUM[AMT], AMT is matched, and
	 * the message names the table and lists [QTY],. An empty table name or all fields found gives
	 * an empty string.
	 */
	public String checkFieldsIsExis(String rptId,List fields) throws SQLException{
		String message = "";
		// removeCountField edits and returns the caller's list, and the loop below removes from it
		// too, so the list passed in is changed by this call.
		fields = removeCountField(fields);
		String tbName = checkRptIsExisDateSource(rptId);
		if(!"".equals(tbName)){
			String sql = "SELECT t.COLUMN_NAME FROM USER_TAB_COLS t WHERE t.TABLE_NAME=?";
	        Connection conn = super.getConnection();
	        PreparedStatement pstm = null;
	        ResultSet rs = null;
	        try {
	            pstm = conn.prepareStatement(sql);
	            pstm.setString(1, tbName);
	            rs = pstm.executeQuery();
	            while(rs.next()){
	            	// List.remove(Object) drops one occurrence, so a field listed twice keeps a
	            	// copy and is reported even though the column exists.
	            	if(fields.contains(rs.getString(1))){
	            		fields.remove(rs.getString(1));
	            	}
	            }
	        } catch (SQLException e) { 
	            e.printStackTrace();
	        }finally{
	        	if (pstm != null) {
	                pstm.close();
	            }
	            if (rs != null) {
	                rs.close();
	            }
	            super.releaseConnection(conn);
	        }
	        if(fields.size()>0){
	        	for(int i=0;i<fields.size();i++){
	        		message += "["+fields.get(i)+"],";
	        	}
	        	message =  "\u5e73\u53f0\u7269\u7406\u8868["+tbName+"]\u4e0d\u5b58\u5728\u5b57\u6bb5:"+message+"\u8bf7\u68c0\u67e5...";
	        	return message;
	        }
		}
		return message;
	}
	
	/**
	 * Removes in place every entry whose first '[' sits after index 0, and returns the same list.
	 * Example: SUM[AMT] has '[' at index 3 and is removed; AMT and [X] stay. Entries must be
	 * non-null Strings, or the cast or indexOf fails.
	 */
	private List removeCountField(List fields){
		List fieldList = new ArrayList();
		for(int i=0;i<fields.size();i++){
			String field = (String)fields.get(i);
			if(field.indexOf("[")>0){
				fieldList.add(field);
			}
		}
		fields.removeAll(fieldList);
		return fields;
	}
}
