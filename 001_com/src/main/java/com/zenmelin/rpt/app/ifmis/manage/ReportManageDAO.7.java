/*
 * A JdbcDaoSupport DAO reads and writes report-management tables: query-group schemes, parameter
 * and parameter-interface rows, query conditions, registered table codes and menu ids. Most
 * methods take a connection from getConnection, run one statement, and close the statement and
 * release the connection in finally. The field-metadata and table-registration methods instead run
 * inside JdbcTemplate ConnectionCallbacks, which supply and release the connection. Several
 * methods paste a caller-supplied filter into the SQL text. Failures are handled in three ways:
 * some become AppException, some are printed and swallowed, and some return a default value.
 */
package com.zenmelin.rpt.app.ifmis.manage;

import com.zenmelin.framework.exception.AppException;
import com.zenmelin.framework.util.ServiceFactory;
import com.zenmelin.rpt.common.util.DBUtil;
import com.zenmelin.rpt.common.util.RptUtil;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import gov.calridor.fasp2.dic.dataset.service.IDataSetService;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.support.JdbcUtils;

/**
 * Extending JdbcDaoSupport supplies getConnection, releaseConnection and getJdbcTemplate from the
 * configured DataSource.
 */
public class ReportManageDAO extends JdbcDaoSupport {

    /** 维度元素服务. */
    private IDataSetService dsService = (IDataSetService)ServiceFactory
            .getBean("fasp2.dic.dataset.service");

	/**
	 * A scheme is stored as one RPT_T_QUERYGROUPPRO row per column, all sharing one PROID. A new
	 * scheme (proId < 1) takes the next sequence value. An existing scheme has its rows deleted
	 * and then rewritten. The method returns the PROID, which stays 0 if the sequence query gives
	 * no row.
	 */
	public int saveReportQueryGroupPro(ReportQueryGroupProDTO proDTO) throws AppException {
		String sql = "INSERT INTO RPT_T_QUERYGROUPPRO (PROID,REPORTID,PRONAME,USERID, COLUMNCODE, ORDERNO, ISVISIBLE, SHOWLEVEL, ACCTSYSTYPE, HSAGENCY) VALUES(?,?,?,?,?,?,?,?,?,?)";
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int proId = 0;
		conn = this.getConnection();
		try {
			if(proDTO.getProId() < 1){
				String idsql = "SELECT S_RPTQUERYGROUPPRO.Nextval FROM dual";
				pstm = conn.prepareStatement(idsql);
				rs = pstm.executeQuery();
				if (rs.next()) {
					proId = rs.getInt(1);
				}
			}else{
				// The delete runs through deleteReportQueryGroupPro on its own getConnection call.
				// For PROID 42 it executes "DELETE ... WHERE 1 = 1  and PROID=42".
				this.deleteReportQueryGroupPro(" and PROID="+proDTO.getProId());
				proId = proDTO.getProId();
			}
			// Closes the sequence statement before pstm is reused. In the update branch pstm is
			// still null, and Spring's closeStatement ignores null.
			JdbcUtils.closeStatement(pstm);
			pstm = conn.prepareStatement(sql);
			// Each column detail becomes one row carrying its code, order, visibility and level.
			// USERID here comes from the current session, not from proDTO.
			if(proDTO.getColumnList().size()>0){
				for (int i=0;i<proDTO.getColumnList().size();i++) {
					pstm.setInt(1, proId);
					pstm.setInt(2, proDTO.getReportId());
					pstm.setString(3, proDTO.getProName());
					pstm.setString(4, RptUtil.getCurrentUserid());
					ReportQueryGroupProDetailDTO pd = (ReportQueryGroupProDetailDTO)proDTO.getColumnList().get(i);
					pstm.setString(5, pd.getColumnCode());
					pstm.setInt(6, pd.getOrderNo());
					pstm.setInt(7, pd.getIsVisible());
					pstm.setString(8, pd.getShowLevel());
					pstm.setInt(9, proDTO.getAcctsystype());
					pstm.setInt(10, proDTO.getHsagency());
					pstm.executeUpdate();
				}
			}else{
				// With no columns, a single row with an empty COLUMNCODE, ORDERNO 1, ISVISIBLE 0
				// and SHOWLEVEL "0" is written, so the scheme's name and id still exist in the
				// table.
				pstm.setInt(1, proId);
				pstm.setInt(2, proDTO.getReportId());
				pstm.setString(3, proDTO.getProName());
				pstm.setString(4, proDTO.getUserId());
				pstm.setString(5, "");
				pstm.setInt(6, 1);
				pstm.setInt(7, 0);
				pstm.setString(8, "0");
				pstm.setInt(9, proDTO.getAcctsystype());
				pstm.setInt(10, proDTO.getHsagency());
				pstm.executeUpdate();
			}
		} catch (SQLException e) {
			// Only the SQLException message is carried into the AppException, not the exception
			// itself.
			throw new AppException(e.getMessage());
		}finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			this.releaseConnection(conn);
			if (rs != null)
				rs = null;
			if (pstm != null)
				pstm = null;
		}
		return proId;
	}

	/**
	 * Returns true if any row has the same name and report and also matches the extra filter. When
	 * editing (proId > 0), the scheme's own rows are excluded, so saving under its current name is
	 * not a duplicate.
	 */
	public boolean checkDupReportQueryGroupPro(String filter, ReportQueryGroupProDTO proDTO) throws AppException {
		String sql = "SELECT t.PROID,t.PRONAME,t.REPORTID,t.USERID,t.COLUMNCODE  FROM RPT_T_QUERYGROUPPRO t WHERE t.PRONAME=? and t.REPORTID =? "+filter;
		if(proDTO.getProId()>0){
			// The filter is inserted before this placeholder, so it must not contain "?" markers;
			// otherwise parameter index 3 would no longer match.
			sql += " and t.PROID <>?";
		}
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		conn = this.getConnection();
		try {
			pstm = conn.prepareStatement(sql);
			pstm.setString(1, proDTO.getProName());
			pstm.setInt(2, proDTO.getReportId());
			if(proDTO.getProId()>0){
				pstm.setInt(3, proDTO.getProId());
			}
			rs = pstm.executeQuery();
			if (rs.next()) {
				// Returning from inside try still runs the finally block, so the resources are
				// released.
				return true;
			}
		} catch (SQLException e) {
			throw new AppException(e.getMessage());
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			this.releaseConnection(conn);
			if (rs != null)
				rs = null;
			if (pstm != null)
				pstm = null;
		}
		return false;
	}

	public void deleteReportQueryGroupPro(String filter) throws AppException {
		// The filter is appended after "WHERE 1 = 1", so it must begin with "and". An empty filter
		// deletes every row in the table.
		String sql = "DELETE FROM RPT_T_QUERYGROUPPRO WHERE 1 = 1 " + filter;
		Connection conn = super.getConnection();
		PreparedStatement pstm = null;
		try {
			pstm = conn.prepareStatement(sql);
			pstm.executeUpdate();
		} catch (SQLException e) {
			throw new AppException(e.getMessage());
		}finally{
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if(pstm != null) pstm = null;
		}
	}
	
	/**
	 * SQL errors are printed and swallowed, so callers cannot tell whether the row was removed.
	 */
	public void deleteRptQueryPara(int rptId , String queryName){
		String sql = "DELETE FROM RPT_T_PARAMINTERFACE t WHERE t.REPORTID=? and t.TOPARAMETERNAME=?";
		Connection conn = super.getConnection();
		PreparedStatement pstm = null;
		try {
			pstm = conn.prepareStatement(sql);
			pstm.setInt(1, rptId);
			pstm.setString(2, queryName);
			pstm.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if(pstm != null) pstm = null;
		}
	}

	/**
	 * Finds the public parameter's report type, then keeps only the reports of that type that have
	 * a parameter named pras. Integer.decode reads a leading zero as octal, so "012" would become
	 * 10.
	 */
	private List getRptIdByPubQuery(String pras){
		List idList = new ArrayList();
		PubParameterDTO ppd = null; 
		try {
			ppd = this.getPubParameterById(pras);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		int typeId = ppd.getRpttype();
		List rptIds = this.findReportByOldRptTypeId(typeId);
		for (int i = 0; i < rptIds.size(); i++) {
			Integer rptId = Integer.decode(rptIds.get(i).toString());
			if(this.checkParameterNameIsExist(rptId, pras, 0)){
				idList.add(rptId);
			}
		}
		return idList;
	}
	
	/**
	 * Follows the same selection as getRptIdByPubQuery, but collects each match's REPORTSPEC,
	 * which costs one extra query per report.
	 */
	public List getRptNameByTypeAndPatameters(String pras){
		List nameList = new ArrayList();
		PubParameterDTO ppd = null; 
		try {
			ppd = this.getPubParameterById(pras);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		int typeId = ppd.getRpttype();
		List rptIds = this.findReportByOldRptTypeId(typeId);
		for (int i = 0; i < rptIds.size(); i++) {
			Integer rptId = Integer.decode(rptIds.get(i).toString());
			if(this.checkParameterNameIsExist(rptId, pras, 0)){
				nameList.add(this.getRptNameById(rptId));
			}
		}
		return nameList;
	}
	
	/**
	 * Returns the first REPORTSPEC found, or "" when the report is absent or the query fails.
	 */
	private String getRptNameById(Integer rptId){
		String sql = "SELECT t.REPORTSPEC FROM RPT_T_MANAGER t WHERE t.REPORTID=?";
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		conn = this.getConnection();
		try {
			pstm = conn.prepareStatement(sql);
			pstm.setInt(1, rptId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				return rs.getString(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return "";
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if (rs != null)
				rs = null;
			if (pstm != null)
				pstm = null;
		}
		return "";
	}
	
	public void deleteRptParameterById(int pid , String isAcc){
		String sql = "";
		// With "calcAcc", pid is a report id and all of that report's parameter rows go. Otherwise
		// pid is a PARAMETERID and only rows whose ITEMFIELDNAME is null are deleted.
		if(isAcc!=null && isAcc.equals("calcAcc")){
			sql = "DELETE FROM RPT_T_PARAMETER t WHERE t.REPORTID="+pid;
		}else{
			sql = "DELETE FROM RPT_T_PARAMETER t WHERE t.ITEMFIELDNAME IS NULL AND t.PARAMETERID="+pid;
		}
		Connection conn = super.getConnection();
		Statement pstm = null;
		try {
			pstm = conn.createStatement();
			pstm.executeUpdate(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if(pstm != null) pstm = null;
		}
	}
	
	/**
	 * Keeps the reports whose type, resolved through getReportTypeChildNode, equals tid. If a
	 * lookup throws SQLException, that report is skipped and the loop continues. Each element must
	 * be an LtReportDTO with a non-null reporttypeid.
	 */
	public List getReportByFirstType(int tid, List rptList){
		List reports = new ArrayList();
		LtReportDTO rpt = null;
		for (int i = 0; i < rptList.size(); i++) {
			rpt = (LtReportDTO)rptList.get(i);
			try {
				if(tid == this.getReportTypeChildNode(rpt.getReporttypeid().intValue())){
					reports.add(rpt);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return reports;
	}
	
	/**
	 * Writes each public parameter back with one update call per entry. The first SQLException
	 * stops the loop and propagates.
	 */
	public void synchronizePubparameter() throws SQLException{
		List rptParsList = this.getReportPubParameterList();
		PubParameterDTO ppt = null;
		for (int i = 0; i < rptParsList.size(); i++) {
			ppt = (PubParameterDTO)rptParsList.get(i);
			this.updatePubParameterById(ppt);
		}
	}
	
	/**
	 * Any nonzero data source id, including a negative one, counts as having a data source.
	 */
	public boolean checkRptdataSourceByRptId(int rptid){
		int dsid = this.getDataSourceIdByRptId(rptid);
		if(dsid!=0){
			return true;
		}else
		return false;
	}
	
	/**
	 * Deletes by each DTO's report id. A report listed twice is deleted twice, and the second
	 * delete matches nothing.
	 */
	public void delRptParameters(List paraList){
		LtRptParameterDTO lt = null;
		for (int i = 0; i < paraList.size(); i++) {
			lt = (LtRptParameterDTO)paraList.get(i);
			this.delRptParametersById(lt.getReportid());
		}
	}
	
	private void delRptParametersById(Integer rptid){
		String sql = "DELETE FROM RPT_T_PARAMETER t WHERE t.ITEMFIELDNAME IS NULL AND t.REPORTID=?";
		Connection conn = super.getConnection();
		PreparedStatement pstm = null;
		try {
			pstm = conn.prepareStatement(sql);
			// Round-trips through String, so a null rptid becomes "null" and throws
			// NumberFormatException.
			pstm.setInt(1, Integer.parseInt(String.valueOf(rptid)));
			pstm.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if(pstm != null) pstm = null;
		}
	}
	
    /**
     * Builds one map per result column from metadata only; no rows are read. The map holds
     * COLUMNCODE in upper case, DATATYPE as S, N, D or L, and DATALENGTH and SCALE as strings. The
     * loop runs from the last column to the first, so "SELECT A, B" yields B's map, then A's.
     */
    private List createFieldsByRs(ResultSet rs) {
        List result = new ArrayList();
        try {
            ResultSetMetaData rsMeta = rs.getMetaData();
            for (int i = rsMeta.getColumnCount(); i > 0; i--) {
                Map hm = new HashMap();
                hm.put("COLUMNCODE", rsMeta.getColumnName(i).toUpperCase());
                // For example, VARCHAR maps to S/512/0, NUMERIC to N/20/6, BINARY to N/2/0, and
                // any unlisted type falls through to S/512/0.
                switch (rsMeta.getColumnType(i)) {
                case Types.CHAR:
                case Types.VARCHAR:
                    hm.put("DATATYPE", "S");
                    hm.put("DATALENGTH", "512");
                    hm.put("SCALE", "0");
                    break;
                case Types.BIT:
                case Types.BIGINT:
                case Types.INTEGER:
                    hm.put("DATATYPE", "N");
                    hm.put("DATALENGTH", "9");
                    hm.put("SCALE", "0");
                    break;
                case Types.NUMERIC:
                case Types.DECIMAL:
                case Types.FLOAT:
                case Types.DOUBLE:
                    hm.put("DATATYPE", "N");
                    hm.put("DATALENGTH", "20");
                    hm.put("SCALE", "6");
                    break;
                case Types.BINARY:
                    hm.put("DATATYPE", "N");
                    hm.put("DATALENGTH", "2");
                    hm.put("SCALE", "0");
                    break;
                case Types.DATE:
                case Types.TIME:
                case Types.TIMESTAMP:
                    hm.put("DATATYPE", "D");
                    hm.put("DATALENGTH", "0");
                    hm.put("SCALE", "0");
                    break;
                case Types.BOOLEAN:
                    hm.put("DATATYPE", "L");
                    hm.put("DATALENGTH", "0");
                    hm.put("SCALE", "0");
                    break;
                default:
                    hm.put("DATATYPE", "S");
                    hm.put("DATALENGTH", "512");
                    hm.put("SCALE", "0");
                    break;
                }
                result.add(hm);
            }
            return result;
        } catch (SQLException e) {
            // The method declares no checked exception, so the converted exception must be
            // unchecked.
            throw DBUtil.convertException(e);
        }
    }

    /**
     * Runs the SQL with its bound parameters and returns createFieldsByRs output. The connection
     * comes from JdbcTemplate and is released by it.
     */
    public List createFieldsBySql(final String sql, final List params) {
        return (List)this.getJdbcTemplate().execute(new ConnectionCallback() {
            @SuppressWarnings("unchecked")
			public Object doInConnection(Connection conn) throws SQLException {
                PreparedStatement ps = conn.prepareStatement(sql);
                ps.setMaxRows(10); //最多取十行判断数据类型及大小
                putParams(ps, params);
                ResultSet rs = ps.executeQuery();
                List result = createFieldsByRs(rs);
                rs.close();
                ps.close();
                return result;
            }
        });
    }
    
    /**
     * callName must be a JDBC call with four placeholders: the session user id, 0, the text " 1=0
     * ", and an out cursor at position 4. Only the cursor's column metadata is used.
     */
    public List createFieldsByPkg(final String callName) {
    	return (List)this.getJdbcTemplate().execute(new ConnectionCallback(){
    		public Object doInConnection(Connection conn) throws SQLException{
    			CallableStatement cstmt = conn.prepareCall(callName);
    			cstmt.setString(1, RptUtil.getCurrentUserid());
    			cstmt.setInt(2, 0);
    			cstmt.setString(3, " 1=0 ");
    			// -10: Oracle cursor type
    			cstmt.registerOutParameter(4, -10);
    			cstmt.execute();
    			ResultSet rs = (ResultSet)cstmt.getObject(4);
    			List result = createFieldsByRs(rs);
    			rs.close();
    			cstmt.close();
    			return result;
    		}
    	});
    }
    
    /**
     * A null or empty filter lists every registered TABLECODE. Otherwise the filter text becomes
     * the WHERE clause.
     */
    public List findLtRptRegFaspTable(final String filter) throws AppException{
		return (List)this.getJdbcTemplate().execute(new ConnectionCallback(){
			public Object doInConnection(Connection conn) throws SQLException{
				String sql = "SELECT TABLECODE FROM RPT_T_REGFASPTABLE";
				if(filter!=null && !filter.equals("")){
					sql += " WHERE "+filter;
				}
				PreparedStatement ps = conn.prepareStatement(sql);
				ResultSet rs = ps.executeQuery();
				List result = new ArrayList();
				while(rs.next()){
					result.add(rs.getString(1));
				}
				rs.close();
				ps.close();
				return result;
			}
		});
	}
    
    public void saveRegFaspTable(final String tableCode) throws AppException{
    	// A null or empty code returns without touching the table.
    	if(tableCode==null||tableCode.equals("")){
    		return;
    	}
    	this.getJdbcTemplate().execute(new ConnectionCallback(){
			public Object doInConnection(Connection conn) throws SQLException{
				// Removes registrations whose table no longer exists in T_DICTABLE, plus any
				// existing row for this code. The insert that follows then leaves the code
				// registered exactly once.
				PreparedStatement pstmt = conn.prepareStatement("DELETE FROM RPT_T_REGFASPTABLE R WHERE  R.TABLECODE NOT IN (SELECT T.TABLECODE FROM T_DICTABLE T) OR R.TABLECODE=?");
				pstmt.setString(1, tableCode);
				pstmt.executeQuery();
				pstmt = conn.prepareStatement("insert into RPT_T_REGFASPTABLE (TABLECODE) values (?)");
				pstmt.setString(1, tableCode);
				pstmt.executeQuery();
				return null;
			}
    	});
    }
	
    /**
     * Counts the visible parameters (ISHIDE=0) whose ISTREE is not "1", with NULL counted. For
     * example, rows "1", "0" and NULL give 2. On an SQLException it returns the count reached so
     * far.
     */
    public int getQueryParameterCount(int rptid){
    	int count = 0;
		String sql = "SELECT t.ISTREE FROM RPT_T_PARAMINTERFACE t WHERE t.ISHIDE=0 AND t.REPORTID=?";
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		conn = this.getConnection();
		try {
			pstm = conn.prepareStatement(sql);
			pstm.setInt(1, rptid);
			rs = pstm.executeQuery();
			while (rs.next()) {
				if(rs.getString(1)!=null && "1".equals(rs.getString(1))){
					continue;
				}
				count++;
			}
			return count;
		} catch (SQLException e) {
			return count;
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if (pstm != null)
				pstm = null;
			if (rs != null)
				rs = null;
		}
    }
    
    public int getPowerMenuByRptid(int rptid){
    	int menuId = 0;
	    String sql = "SELECT a.MENUID FROM RPT_T_DS a,RPT_T_DSRL b WHERE a.DATASOURCEID = b.DATASOURCEID AND b.REPORTID=?";
	    Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try{
			conn = this.getConnection();
			pstm = conn.prepareStatement(sql);
	    	pstm.setInt(1, rptid);
	    	rs = pstm.executeQuery();
	    	// When several linked data sources exist, the last row read wins. getInt gives 0 for a
	    	// NULL MENUID, and no rows or an error also give 0.
	    	while(rs.next()){
	    		menuId = rs.getInt(1);
	    	}
		} catch (SQLException e) {
			return menuId;
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if (pstm != null)
				pstm = null;
			if (rs != null)
				rs = null;
		}
	    return menuId;
    }
    
    private int getRptTypeMenuId(int typeid){
    	String sql = "SELECT T.MENUID FROM RPT_T_TYPE T WHERE T.REPORTTYPEID=?";
	    Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try{
			conn = this.getConnection();
			pstm = conn.prepareStatement(sql);
	    	pstm.setInt(1, typeid);
	    	rs = pstm.executeQuery();
	    	// Only the first row matters: NULL gives 0, and any other value is parsed as an
	    	// integer. Non-numeric text throws NumberFormatException out of the method.
	    	while(rs.next()){
	    		if(rs.getString(1)==null){
	    			return 0;
	    		}
	    		return Integer.valueOf(rs.getString(1)).intValue();
	    	}
		} catch (SQLException e) {
			return 0;
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if (pstm != null)
				pstm = null;
			if (rs != null)
				rs = null;
		}
	    return 0;
    }
    
    /**
     * 根据主键的列表获取维度子元素的名称
     */
    public String getElementById(String elecode, String id) throws AppException{
    	// id is a comma-separated list of guids. Each guid is queried with its single quotes
    	// doubled, and every returned row adds "code-name,". For ids "a,b" matching codes 01 and
    	// 02 with names X and Y, the result is "01-X,02-Y". A missing code gives "-X".
    	String[] arrid = id.split(",");
    	String value = "";
    	for(int i=0; i<arrid.length; i++){
    		List l = dsService.getRangesByWhereSql(elecode,"guid = '"+arrid[i].replace("'", "''")+"'");
    		for(int j=0; j<l.size(); j++){
    			Map m = (Map)l.get(j);
    			String code = "";
    			String name = "";
    			if(m.get("code")!=null){
    				code = m.get("code").toString();
    			}
    			if(m.get("name")!=null){
    				name = m.get("name").toString();
    			}
    			value += code + "-" + name + ",";
    		}
    	}
    	if(value.endsWith(",")){
    		value = value.substring(0, value.length()-1);
    	}
    	return value;
    }

    /**
     * The filter is inserted before ORDER BY, so it must be empty or start with "and". Results are
     * sorted by report, ACCTSYSTYPE, HSAGENCY and ORDERNO, and any SQL failure becomes an
     * AppException.
     */
    public List findQueryCondByRptId(int rptId,String filter) throws AppException {
    	List queryConds = new ArrayList();
		String sql = "SELECT LTRPTQUERYID, REPORTID, ACCTSYSTYPE, HSAGENCY, CONTROLCODE, CONTROLNAME, CONTROLTYPE, ISHIDE, ORDERNO FROM RPT_T_QUERYCOND t WHERE t.REPORTID =? "+filter+" ORDER BY REPORTID, ACCTSYSTYPE, HSAGENCY, ORDERNO";
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		conn = this.getConnection();
		try {
			pstm = conn.prepareStatement(sql);
			pstm.setInt(1, rptId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				ReportQueryCondDTO qc = new ReportQueryCondDTO();
				qc.setLtrptqueryid(rs.getInt(1));
				qc.setReportid(rs.getInt(2));
				qc.setAcctsystype(rs.getInt(3));
				qc.setHsagency(rs.getInt(4));
				qc.setControlcode(rs.getString(5));
				qc.setControlname(rs.getString(6));
				qc.setControltype(rs.getInt(7));
				qc.setIshide(rs.getInt(8));
				qc.setOrderno(rs.getInt(9));
				queryConds.add(qc);
			}
			return queryConds;
		} catch (SQLException e) {
			throw new AppException(e.getMessage());
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if (rs != null)
				rs = null;
			if (pstm != null)
				pstm = null;
		}
	}
	
}
