package com.zenmelin.rpt.app.ifmis.manage;

import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.IDictionary;
import gov.calridor.fasp.dic.table.dto.TableDTO;
import gov.calridor.framework.util.DBUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class ReportManageDAO extends JdbcDaoSupport {

	public int getPowerMenuByRptid(int reportid) {
		int menuid = 0;
		String sql = "SELECT a.MENUID FROM t_LTRPTDS a,T_LTRPTDSRL b WHERE a.DATASOURCEID = b.DATASOURCEID AND b.REPORTID=?";
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet re = null;
		try {
			conn = getConnection();
			pst = conn.prepareStatement(sql);
			pst.setInt(1, reportid);
			re = pst.executeQuery();
			while (re.next()) {
				menuid = re.getInt(1);
			}
		} catch (SQLException e) {
			return menuid;
		} finally {
			if (conn != null) {
				conn = null;
			}
			if (pst != null) {
				pst = null;
			}
			if (re != null) {
				re = null;
			}
		}
		return menuid;
	}

	private int getRptTypeMenuId(int rpttypeid) {
		String sql = "SELECT T.MENUID FROM T_RPTTYPE T WHERE T.REPORTTYPEID=?";
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet re = null;
		try {
			conn = getConnection();
			pst = conn.prepareStatement(sql);
			pst.setInt(1, rpttypeid);
			re = pst.executeQuery();
			if (re.next()) {
				if (null != re.getString(1)) {
					return Integer.valueOf(re.getString(1));
				} else {
					return 0;
				}
			}
		} catch (SQLException e) {
			return 0;
		} finally {
			if (conn != null) {
				conn = null;
			}
			if (pst != null) {
				pst = null;
			}
			if (re != null) {
				re = null;
			}
		}
		return 0;
	}

	public String getElementById(String table, String code) throws AppException {
		IDictionary dicService = (IDictionary) DBUtil.getBeanByName("fasp.dic.dictionaryService");
		String[] codes = code.split(",");
		String sb = "";
		TableDTO t = dicService.findTableByCode(dicService.findPhysicalTable(table));
		for (int i = 0; i < codes.length; i++) {
			List re = dicService.findElementCodeByElement(table, t.getKeycolumn() + "=" + codes[i]);
			for (int j = 0; j < re.size(); j++) {
				Map m = (Map) re.get(j);
				String _code = "";
				String _name = "";
				if (null == m.get(t.getCodecolumn())) {
					_code = m.get(t.getCodecolumn().toLowerCase()).toString();
				}
				if (null == m.get(t.getNamecolumn())) {
					_name = m.get(t.getNamecolumn().toLowerCase()).toString();
				}
				sb = sb + _code + "-" + _name + ",";
			}
		}
		if (sb.endsWith(",")) {
			sb = sb.substring(0, sb.length() - 1);
		}
		return sb;
	}

	public List findQueryCondByRptId(int reportid, String filterStr)
			throws AppException {
		List list = new ArrayList();
		String sql = "SELECT LTRPTQUERYID, REPORTID, ACCTSYSTYPE, HSAGENCY, CONTROLCODE, CONTROLNAME, CONTROLTYPE, ISHIDE, ORDERNO FROM T_LTRPTQUERYCOND t WHERE t.REPORTID =? "
				+ filterStr + " ORDER BY REPORTID, ACCTSYSTYPE, HSAGENCY, ORDERNO";
		PreparedStatement pst = null;
		ResultSet re = null;
		Connection conn = getConnection();

		try {
			pst = conn.prepareStatement(sql);
			pst.setInt(1, reportid);
			re = pst.executeQuery();

			while (re.next()) {
				ReportQueryCondDTO dto = new ReportQueryCondDTO();
				dto.setLtrptqueryid(re.getInt(1));
				dto.setReportid(re.getInt(2));
				dto.setAcctsystype(re.getInt(3));
				dto.setHsagency(re.getInt(4));
				dto.setControlcode(re.getString(5));
				dto.setControlname(re.getString(6));
				dto.setControltype(re.getInt(7));
				dto.setIshide(re.getInt(8));
				dto.setOrderno(re.getInt(9));
				list.add(dto);
			}

		} catch (SQLException e) {
			throw new AppException(e.getMessage());
		} finally {
			if (re != null) {
				re = null;
			}
			if (pst != null) {
				pst = null;
			}
			if (conn != null) {
				conn = null;
			}
		}

		return list;
	}

	public void saveReportQueryCond(List list) throws AppException {
		if (list == null || list.size() < 1) {
			return;
		}
		int pk = 0;
		String sql = "INSERT INTO T_LTRPTQUERYCOND (LTRPTQUERYID, REPORTID, ACCTSYSTYPE, HSAGENCY, CONTROLCODE, CONTROLNAME, CONTROLTYPE, ISHIDE, ORDERNO) VALUES(?,?,?,?,?,?,?,?,?)";
		PreparedStatement pst = null;
		Connection conn = getConnection();

		try {
			if (list.get(0) instanceof String) {
				pst = conn
						.prepareStatement("DELETE FROM T_LTRPTQUERYCOND WHERE 1=1 "
								+ list.get(0));
				pst.executeQuery();
				return;
			}
			ReportQueryCondDTO dto = (ReportQueryCondDTO) list.get(0);
			pst = conn
					.prepareStatement("DELETE FROM T_LTRPTQUERYCOND WHERE  reportid="
							+ dto.getReportid()
							+ " and acctsystype="
							+ dto.getAcctsystype()
							+ " and hsagency=" + dto.getHsagency());
			pst.executeQuery();
			String sql1 = "SELECT S_LTRPTQUERYCOND.Nextval FROM dual";
			for (int i = 0; i < list.size(); i++) {
				pst = conn.prepareStatement(sql1);
				ResultSet re1 = pst.executeQuery();
				if (re1.next()) {
					pk = re1.getInt(1);
				}

				dto = (ReportQueryCondDTO) list.get(i);
				pst = conn.prepareStatement(sql);
				pst.setInt(1, pk);
				pst.setInt(2, dto.getReportid());
				pst.setInt(3, dto.getAcctsystype());
				pst.setInt(4, dto.getHsagency());
				pst.setString(5, dto.getControlcode());
				pst.setString(6, dto.getControlname());
				pst.setInt(7, dto.getControltype());
				pst.setInt(8, dto.getIshide());
				pst.setInt(9, dto.getOrderno());
				pst.executeQuery();
			}
		} catch (SQLException e) {
			throw new AppException(e.getMessage());
		} finally {
			if (pst != null) {
				pst = null;
			}
			if (conn != null) {
				conn = null;
			}
		}

	}

	public List findElementByAcctSysType(int acctSysType) throws AppException {
		List list = new ArrayList();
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
				+ "   from t_dicelement de" 
				+ "  where de.elementcode = 'ACCOUNT'";
		
		PreparedStatement pst = null;
		ResultSet re = null;
		Connection conn = getConnection();
		
		try {
			pst = conn.prepareStatement(sql);
			pst.setInt(1, acctSysType);
			pst.setInt(2, acctSysType);
			pst.setInt(3, acctSysType);
			pst.setInt(4, acctSysType);
			pst.setInt(5, acctSysType);
			re = pst.executeQuery();
			while(re.next()){
				list.add(this.getHashMapByReS(re));
			}
		} catch (SQLException e) {
			throw new AppException(e.getMessage());
		} finally {
			if (re != null) {
				re = null;
			}
			if (pst != null) {
				pst = null;
			}
			if (conn != null) {
				conn = null;
			}
		}
		
		return list;
	}

	public List findCalAccountColumnByAcctSysType(int acctSysType)
			throws AppException {
		List list = new ArrayList();
		String sql = "select ac.columncode, ac.elementname, de.codeformat, ac.sourceelement, ac.inputtype from t_calaccountcolumn ac, t_dicelement de "
				+ " where ac.acctsystype=? and ac.isused=1 and de.elementcode=ac.sourceelement order by ac.elementseq";

		PreparedStatement pst = null;
		ResultSet re = null;
		Connection conn = getConnection();
		try {
			pst = conn.prepareStatement(sql);
			pst.setInt(1, acctSysType);
			re = pst.executeQuery();
			while (re.next()) {
				list.add(this.getHashMapByReS(re));
			}
		} catch (SQLException e) {
			throw new AppException(e.getMessage());
		} finally {
			if (re != null) {
				re = null;
			}
			if (pst != null) {
				pst = null;
			}
			if (conn != null) {
				conn = null;
			}
		}
		return list;
	}

	public List findFmColumn() throws AppException {
		List list = new ArrayList();
		String sql = "SELECT COLUMNCODE, SOURCEELEMENT, ELEMENTNAME FROM T_FMCOLUMN ORDER BY COLUMNCODE";
		PreparedStatement pst = null;
		ResultSet re = null;
		Connection conn = getConnection();
		try {
			pst = conn.prepareStatement(sql);
			re = pst.executeQuery();
			while (re.next()) {
				list.add(this.getHashMapByReS(re));
			}
		} catch (SQLException e) {
			throw new AppException(e.getMessage());
		} finally {
			if (re != null) {
				re = null;
			}
			if (pst != null) {
				pst = null;
			}
			if (conn != null) {
				conn = null;
			}
		}
		return list;
	}

	public void addCalcAccountParas(String reportId, String acctSysType,
			List paraList) {
		if ((null == acctSysType) || ("".equals(acctSysType))) {
			return;
		}
		List paraName = getRptParasCode(paraList);
		List calcParaList = findCalcAccountParaList(acctSysType, reportId);
		for (int j = 0; j < calcParaList.size(); j++) {
			LtRptParameterDTO dto = (LtRptParameterDTO) calcParaList.get(j);
			if (!paraName.contains(dto.getParametername())) {
				paraList.add(dto);
			}
		}
		updateParasToTable(paraList, reportId);
	}

	private void updateParasToTable(List rptParaList, String rptId) {
		deleteRptParameterById(Integer.parseInt(rptId), "calcAcc");
		LtRptParameterDTO dto = null;
		for (int i = 0; i < rptParaList.size(); i++) {
			dto = (LtRptParameterDTO) rptParaList.get(i);
			try {
				addReportParameter(rptId, dto);
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}
	}

	private List getRptParasCode(List rptParaList) {
		List paraName = new ArrayList();
		LtRptParameterDTO dto = null;
		for (int i = 0; i < rptParaList.size(); i++) {
			dto = (LtRptParameterDTO) rptParaList.get(i);
			paraName.add(dto.getParametername().toUpperCase());
		}
		return paraName;
	}

	private List findCalcAccountParaList(String acctSysType, String rptId) {
		List list = new ArrayList();
		String sql = "SELECT T.COLUMNCODE,T.ELEMENTNAME,T.SOURCEELEMENT ,T.inputtype "
				+ " FROM T_CALACCOUNTCOLUMN T WHERE T.isused=1 and T.ACCTSYSTYPE =?";
		PreparedStatement pst = null;
		ResultSet re = null;
		Connection conn = getConnection();
		try {
			pst = conn.prepareStatement(sql);
			pst.setString(1, acctSysType);
			re = pst.executeQuery();
			while (re.next()) {
				list.add(this.setCalcAccToParaList(re, rptId));
			}
		} catch (SQLException e) {
			return list;
		} finally {
			if (re != null) {
				re = null;
			}
			if (pst != null) {
				pst = null;
			}
			if (conn != null) {
				conn = null;
			}
		}
		return list;
	}

	private LtRptParameterDTO setCalcAccToParaList(ResultSet re, String rptId)
			throws SQLException {
		LtRptParameterDTO dto = new LtRptParameterDTO();
		dto.setRptid(Integer.decode(rptId));
		if (null != re.getString(1)) {
			dto.setParametername(re.getString(1).toUpperCase());
		} else {
			dto.setParametername("");
		}
		if (null != re.getString(2)) {
			dto.setParalabel(re.getString(2));
		} else {
			dto.setParalabel("");
		}
		if (null != re.getString(3)) {
			dto.setDateSource(re.getString(3).toUpperCase());
		} else {
			dto.setDateSource("");
		}
		dto.setParametertype("5");
		dto.setDateSourceType(Integer.decode("3"));
		if (null != re.getString(4)) {
			String type = re.getString(4);
			if (type.equals("1"))
				dto.setControltype(Integer.decode("6"));
			if (type.equals("2"))
				dto.setControltype(Integer.decode("1"));
			if (type.equals("3"))
				dto.setControltype(Integer.decode("4"));
		}

		dto.setTablealias("");
		dto.setFromTo("0");
		return dto;
	}

	public int getPowerMenuByAcctSysType(int acctsystype) throws AppException {
		int menuid = 0;
		String sql = "select menuid from t_fmaccountsystemtype t where t.acctsystypeid=?";
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet re = null;
		try {
			conn = getConnection();
			pst = conn.prepareStatement(sql);
			pst.setInt(1, acctsystype);
			re = pst.executeQuery();
			while (re.next()) {
				menuid = re.getInt(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return menuid;
		} finally {
			if (conn != null) {
				conn = null;
			}
			if (pst != null) {
				pst = null;
			}
			if (re != null) {
				re = null;
			}
		}
		return menuid;
	}
	
	public List findVch(String condition) {
		List vchResultList = new ArrayList();
		Map map = new HashMap();
		String vchSql = "select t.VCHID from t_glvoucherfm t where 1=1 " + condition;
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet re = null;
		try {
			con = super.getConnection();
			pst = con.prepareStatement(vchSql);
			re = pst.executeQuery();
			while (re.next()) {
				vchResultList.add(getHashMapByReS(re));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (re != null) {
				re = null;
			}
			if (pst != null) {
				pst = null;
			}
			if (con != null) {
				con = null;
			}
		}
		return vchResultList;
	}

	public Map findFmColumnMap() throws AppException {
		Map map = new HashMap();
		String sql = "SELECT COLUMNCODE, SOURCEELEMENT, ELEMENTNAME FROM T_FMCOLUMN ORDER BY COLUMNCODE";
		PreparedStatement pst = null;
		ResultSet re = null;
		Connection conn = getConnection();
		try {
			pst = conn.prepareStatement(sql);
			re = pst.executeQuery();
			while (re.next()) {
				map.put(re.getString("COLUMNCODE"), re.getString("SOURCEELEMENT"));
			}
		} catch (SQLException e) {
			throw new AppException(e.getMessage());
		} finally {
			if (re != null) {
				re = null;
			}
			if (pst != null) {
				pst = null;
			}
			if (conn != null) {
				conn = null;
			}
		}
		return map;
	}
	
	public int copyReport(int oldReportID) throws AppException{
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		int ReportID = oldReportID;

		try {
			conn = this.getConnection();
			pst = conn.prepareStatement("select s_rptmanager.nextval as reportid from dual");
			rs = pst.executeQuery();
			while(rs.next()){
				ReportID = rs.getInt(1);
			}
	        String[] tableNames = new String[]{"t_rptmanager","t_rptparameter","t_rptparaminterface","t_ltrptdsrl"};
	        for (int j = 0; j < tableNames.length; j++) {
	            String tableName = tableNames[j];
	            StringBuffer targetColumns = new StringBuffer();
	            StringBuffer sourceColumns = new StringBuffer();
	            // columns whose values are replaced in the copied rows
	            ArrayList subQueryColumns = new ArrayList();
	            subQueryColumns.add("REPORTID");
	            subQueryColumns.add("REPORTCODE");
	            subQueryColumns.add("REPORTSPEC");
	            subQueryColumns.add("PARAMETERID");
	            subQueryColumns.add("RPTPARAMUIID");
	            subQueryColumns.add("ID");

	            StringBuffer sql = new StringBuffer("select * from ");
	            sql.append(tableName).append(" where reportid=?");
	            pst = conn.prepareStatement(sql.toString());
	            pst.setInt(1, oldReportID);
	            rs = pst.executeQuery();

	            if(rs.next()){
	                ResultSetMetaData rsMetaData = rs.getMetaData();
	                int count = rsMetaData.getColumnCount();

	                for(int i = 1; i <= count; i++) {
	                    String columnName = rsMetaData.getColumnName(i);
	                    targetColumns.append(columnName);

	                    if (subQueryColumns.contains(columnName.toUpperCase())) {
	                        if(columnName.equalsIgnoreCase("REPORTID")) {
	                            sourceColumns.append(ReportID).append(" as REPORTID ");
	                        } else if (columnName.equalsIgnoreCase("REPORTCODE")) {
	                            Object obj = rs.getObject(i);
	                            sourceColumns.append("'copy ").append(String.valueOf(obj).replace("'", "''")).append("' as REPORTCODE ");
	                        }else if (columnName.equalsIgnoreCase("REPORTSPEC")){
	                            Object obj = rs.getObject(i);
	                            sourceColumns.append("'copy ").append(String.valueOf(obj).replace("'", "''")).append("' as REPORTSPEC ");
	                        }else if (columnName.equalsIgnoreCase("PARAMETERID")){
	                            sourceColumns.append("s_rptparameter.nextval as PARAMETERID ");
	                        }else if (columnName.equalsIgnoreCase("RPTPARAMUIID")){
	                            sourceColumns.append("s_rptparaminterface.nextval as RPTPARAMUIID ");
	                        }else if (columnName.equalsIgnoreCase("ID")) {
	                            sourceColumns.append("s_ltrptdsrl.nextval as ID ");
	                        }

	                    }else {
	                        sourceColumns.append(columnName);
	                    }

	                    if(i < count){
	                        targetColumns.append(  ",");
	                        sourceColumns.append(  ",");
	                    }
	                }
	            }

	            if (targetColumns.length() > 0) {
	                sql = new StringBuffer("insert into ");
	                sql.append(tableName);
	                sql.append("(").append(targetColumns).append(")");
	                sql.append(" select ");
	                sql.append(sourceColumns);
	                sql.append(" from ").append( tableName);
	                sql.append(" where reportid=?");
	                pst = conn.prepareStatement(sql.toString());
	                pst.setInt(1, oldReportID);
	                pst.executeUpdate();
	            }
	        }
		} catch (Exception e) {
			throw new AppException("0",e.getMessage(), "");
		}finally{
			try{
				if(rs != null) rs.close();
				if(pst != null) pst.close();
				if(conn != null) conn.close();
			} catch(SQLException e){
				throw new AppException("0",e.getMessage(), "");
			}
		}
		return ReportID;
	}

	public String findSourceELementByColumnCode(int acctsysType, String ColumnCode) throws AppException {
		String sqlStr = "select sourceelement from t_calaccountcolumn where columncode = ? and acctsystype = ?";
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		String code = ColumnCode;
		try {
			conn = this.getConnection();
			pst = conn.prepareStatement(sqlStr);
			pst.setString(1, ColumnCode);
			pst.setInt(2, acctsysType);
			rs = pst.executeQuery();
			while(rs.next()){
				code = rs.getString(1);
			}
		} catch (Exception e) {
			throw new AppException("0",e.getMessage(), "");
		}finally{
			try{
				if(rs != null) rs.close();
				if(pst != null) pst.close();
				if(conn != null) conn.close();
			} catch(SQLException e){
				throw new AppException("0",e.getMessage(), "");
			}
		}
		return code;
	}

}
