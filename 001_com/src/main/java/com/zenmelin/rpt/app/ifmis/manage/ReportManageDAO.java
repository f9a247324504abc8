/*
 * Reads and writes the report-management tables: common parameters, menus, report types, data
 * sources, report-to-data-source links and report parameters. Most map-based reads go through
 * executeQuery. It runs the SQL inside a JdbcTemplate ConnectionCallback and turns each row into a
 * HashMap via getHashMapByReS. executeQueryForRs and executePrepareCallForRs instead return a
 * two-element list: column metadata first, then row maps. The DTO-based methods take a connection
 * straight from getConnection and map columns by position. Several methods append caller text
 * directly into SQL, so callers must pass ready-made SQL fragments.
 */
package com.zenmelin.rpt.app.ifmis.manage;

import com.zenmelin.framework.exception.AppException;
import com.zenmelin.framework.util.ServiceFactory;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceDTO;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceSpecDTO;
import com.zenmelin.rpt.common.util.DBUtil;
import com.zenmelin.rpt.common.util.RptUtil;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import gov.calridor.fasp2.dic.dataset.service.IDataSetService;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.support.JdbcUtils;

/**
 * 管理模块
 * 
* @ClassName: ReportManageDAO 
 */
public class ReportManageDAO extends JdbcDaoSupport {
	/**
	 * 获取数据集元数据服务
	 */
	private IDataSetService dsService = (IDataSetService) ServiceFactory
			.getBean("fasp2.dic.dataset.service");

	/**
	 * 根据过滤语句查找元数据
	 * 
	 * @param filter
	 * @return
	 */
	public List findParamsByFilter(String filter) {
		// The filter is placed right after WHERE and must be a full predicate, e.g. "rpttype=1"
		// gives "SELECT * FROM RPT_T_COMMPARAMETER WHERE rpttype=1".
		return executeQuery("SELECT * FROM RPT_T_COMMPARAMETER WHERE "
				+ filter, null);
	}

	/**
	 * 根据过滤语句菜单
	 * 
	 * @param filter
	 * @return
	 */
	public List findMenusByFilter(String filter) {
		// The branch is picked by a case-sensitive search, so only a lowercase "reporttypeid" in
		// the filter selects the tree query; a null filter throws NullPointerException here.
		if (filter.indexOf("reporttypeid") < 0)
			return executeQuery("SELECT * FROM fasp_t_pubmenu where "
					+ filter, null);
		else {
			// Oracle hierarchical query: starts from the menus named by the matching RPT_T_TYPE
			// rows and walks down to all descendants through parentid. Results are ordered by
			// level, then by menu order.
			return executeQuery(
					"SELECT * FROM fasp_t_pubmenu a START WITH  menuid in (select menuid from RPT_T_TYPE where "
							+ filter+")"
							+ " CONNECT BY PRIOR menuid = parentid"
							+ " ORDER BY a.levelno, a.menuorder", null);
		}
	}

	/**
	 * 执行查询
	 * 
	 * @param sql
	 * @param params
	 * @return
	 */
	public List executeQuery(final String sql, final List params) {
		// The callback returns an ArrayList, so executeFind passes it through unchanged; no rows
		// gives an empty list.
		return executeFind(new ConnectionCallback() {
			public Object doInConnection(Connection conn) throws SQLException {
				PreparedStatement ps = conn.prepareStatement(sql);
				// Binds nothing when params is null or empty, so in that case sql must contain no
				// placeholders.
				putParams(ps, params);
				ResultSet rs = ps.executeQuery();
				List result = new ArrayList();
				Map map = null;
				while (rs.next()) {
					map = getHashMapByReS(rs);
					result.add(map);
				}
				rs.close();
				ps.close();
				return result;
			}
		});
	}

	/**
	 * 返回数据集元数据resultset
	 * 
	 * @param sql
	 * @param params
	 * @return
	 */
	public List executeQueryForRs(final String sql, final List params) {
		// Result shape: index 0 is the map built by getHashMapByRsmd from the cursor, index 1 is
		// the list of row maps.
		return (List) getJdbcTemplate().execute(new ConnectionCallback() {
			public Object doInConnection(Connection conn) throws SQLException {
				List result = new ArrayList();
				PreparedStatement ps = conn.prepareStatement(sql);
				// Caps the sample at ten rows; the driver drops any further rows without error.
				ps.setMaxRows(10);
				putParams(ps, params);
				ResultSet rs = ps.executeQuery();
				Map dataField = getHashMapByRsmd(rs);
				result.add(dataField);
				List data = new ArrayList();
				Map map = null;
				while (rs.next()) {
					map = getHashMapByReS(rs);
					data.add(map);
				}
				result.add(data);
				rs.close();
				ps.close();
				return result;
			}
		});
	}

	/**
	 * 根据存储过程获取resultset
	 * 
	 * @param callName
	 * @return
	 */
	public List executePrepareCallForRs(final String callName) {
		// callName must be a call with four placeholders: current user id, the integer 0, a
		// condition string and an output cursor. The result has the same two-element shape as
		// executeQueryForRs.
		return (List) getJdbcTemplate().execute(new ConnectionCallback() {
			public Object doInConnection(Connection conn) throws SQLException {
				// 条件 1=0，存储过程只获取表结构，不获取数据
				List result = new ArrayList();
				CallableStatement cstmt = conn.prepareCall(callName);
				cstmt.setString(1, RptUtil.getCurrentUserid());
				cstmt.setInt(2, 0);
				// Because of this condition the row list at index 1 is normally empty, and only
				// the metadata at index 0 carries information.
				cstmt.setString(3, " 1=0 ");
				// -10 为 Oracle 游标类型
				cstmt.registerOutParameter(4, -10);
				cstmt.execute();
				// The cursor can only be fetched after execute, from the same index that was
				// registered as output.
				ResultSet rs = (ResultSet) cstmt.getObject(4);
				// 获取数据集字段
				Map list = getHashMapByRsmd(rs);
				result.add(list);
				List data = new ArrayList();
				Map map = null;
				while (rs.next()) {
					map = getHashMapByReS(rs);
					data.add(map);
				}
				result.add(data);
				rs.close();
				cstmt.close();
				return result;
			}
		});
	}

	/**
	 * 执行更新
	 * 
	 * @param updateSql
	 */
	public void executeUpdateSql(final String updateSql) {
		// Runs the text as-is with no binding, and the boolean from execute is ignored, so any
		// statement type is accepted.
		getJdbcTemplate().execute(new ConnectionCallback() {
			public Object doInConnection(Connection conn) throws SQLException {
				Statement stmt = conn.createStatement();
				stmt.execute(updateSql);
				stmt.close();
				return null;
			}
		});

	}

	/**
	 * 获取数据resultset,返回数据为key为字段名的map，值为字段对应是数据值
	 * 
	 * @param rs
	 * @return
	 */
	protected HashMap getHashMapByReS(ResultSet rs) {
		// Builds one map per row, keyed by lowercase column name, with every value read as a
		// String and SQL NULL stored as null. For example, "select s_rpttype.nextval from dual"
		// yields the key "nextval", which saveDs relies on.
		try {
			ResultSetMetaData rsMeta = rs.getMetaData();
			int i = rsMeta.getColumnCount();
			HashMap hm = new HashMap();
			String sColumName = null;
			String value = null;
			// Walks columns from last to first and reads each value by name rather than by index,
			// so columns sharing a name collapse into one key.
			for (; i > 0; i--) {
				sColumName = rsMeta.getColumnName(i).toLowerCase();
				value = rs.getString(sColumName);
				hm.put(sColumName, value);
			}
			return hm;
		} catch (SQLException e) {
			// The method declares no checked exceptions, so the converted exception is thrown
			// unchecked to the caller.
			throw DBUtil.convertException(e);
		}
	}

	/**
	 * 设置参数
	 * @param ps
	 * @param params
	 * @throws SQLException
	 */
	protected void putParams(PreparedStatement ps, List params)
			throws SQLException {
		if (params == null || params.size() == 0)
			return;
		// JDBC placeholders are 1-based while the list is 0-based; e.g. [a, b] binds a to the
		// first ? and b to the second.
		for (int i = 1; i <= params.size(); i++) {
			ps.setObject(i, params.get(i - 1));
		}
	}

	/**
	 * execute 返回结果集
	 * 
	 * @param action
	 * @return
	 */
	public List executeFind(ConnectionCallback action) {
		// Any non-List result, including null, is wrapped in a one-element list; a null result
		// becomes [null].
		Object object = getJdbcTemplate().execute(action);
		if (List.class.isInstance(object))
			return (List) object;
		List list = new ArrayList();
		list.add(object);
		return list;
	}



	/**
	 * 获取数据源信息
	 * 
	 * @param dataSourceId
	 * @return
	 */
	public List findDataSourceSpecById(int dataSourceId) {
		// The int is concatenated into the SQL, e.g. 12 gives "WHERE datasourceid=12"; the result
		// is a list of row maps.
		return executeQuery("SELECT * FROM RPT_T_DS WHERE datasourceid="
				+ dataSourceId, null);
	}

	/**
	 * 根据数据源CODE取数据源iD
	 * 
	 * @param code
	 * @return
	 */
	public List findDataSourceByCode(String code) {
		// The code is bound as a parameter. Every matching row is returned, and callers such as
		// updateRptDsRl use only the first.
		List params = new ArrayList();
		params.add(code);
		return executeQuery(
				"SELECT * FROM RPT_T_DS WHERE CODE=?", params);
	}

	/**
	 * 查询report type
	 * 
	 * @param filter
	 * @return
	 */
	public List findRpttypeByFilter(String filter) {
		return executeQuery("SELECT * FROM RPT_T_TYPE WHERE " + filter, null);
	}

	/**
	 * 查询数据源与报表关系
	 * 
	 * @param filter
	 * @return
	 */
	public List findRptDsRlByFilter(String filter) {
		// The filter follows the join condition, so it must start with AND, e.g. " AND
		// r.datasourceid=5", or be empty.
		String sql = "SELECT r.reportid, m.reportspec,r.datasourceid,m.reportcode FROM RPT_T_DSRL r , RPT_T_MANAGER m WHERE r.reportid=m.reportid "
				+ filter;
		// Uses the logger inherited from Spring's DaoSupport base class.
		logger.debug(sql);
		return executeQuery(sql, null);
	}

	/**
	 * 更新rpt_t_dsrl
	 * 
	 * @param reportid
	 * @param datasource
	 */
	public void updateRptDsRl(final String reportid, final List datasource) {
		// Replaces a report's links: all existing rows for reportid are deleted first, then one
		// row is inserted per resolvable entry.
		getJdbcTemplate().execute(new ConnectionCallback() {
			public Object doInConnection(Connection conn) throws SQLException {
				PreparedStatement stmt = conn.prepareStatement("delete from RPT_T_DSRL  where reportid=?");
				stmt.setString(1, reportid);
				stmt.execute();
				PreparedStatement pstmt = conn
						.prepareStatement("insert into RPT_T_DSRL (id, datasourceid, reportid) values (S_RPTDSRL.nextval, ?, ?)");
				for (int i = 0; i < datasource.size(); i++) {
					// Each entry's text is cut at the first "-" to get the data source code, e.g.
					// "DS01-Sales" looks up "DS01"; codes with no match are skipped.
					List ds = findDataSourceByCode(datasource.get(i)
							.toString().split("-")[0]);
					if (ds.size() > 0) {
						Map mm = (Map) ds.get(0);
						pstmt.setInt(1, Integer.valueOf(mm.get(
								"datasourceid").toString())
								.intValue());
						// reportid is bound as text for the delete but parsed here, so a
						// non-numeric reportid throws NumberFormatException once a code resolves.
						pstmt.setInt(2, Integer.valueOf(reportid).intValue());
						pstmt.executeQuery();
					}
				}
				return null;
			}
		});
	}

	/**
	 * 持久化数据源规格
	 * 
	 * @param dsSpec
	 * @throws SQLException
	 */
	public void saveDsSpec(final DataSourceSpecDTO dsSpec) throws SQLException {
		// Writes the CLOB in three steps: reset the column to an empty CLOB, lock the row with
		// SELECT FOR UPDATE to obtain a writable locator, then write the text from position 1. The
		// reset guarantees a locator exists even if the column held NULL.
		getJdbcTemplate().execute(new ConnectionCallback() {
			public Object doInConnection(Connection conn) throws SQLException {
				String id = String.valueOf(dsSpec.getDatasourceid());
				Statement stmt = conn.createStatement();
				String sql = "update RPT_T_DS  set  CONFIGCLOB=empty_clob() where DATASOURCEID="
						+ id;
				stmt.execute(sql);
				PreparedStatement pstmt = conn
						.prepareStatement("SELECT CONFIGCLOB FROM RPT_T_DS WHERE DATASOURCEID=? FOR UPDATE");
				pstmt.setInt(1, dsSpec.getDatasourceid());
				ResultSet rs = pstmt.executeQuery();
				// If no row has this id, nothing is written and no error is raised.
				if (rs.next()) {
					Clob clob = rs.getClob(1);
					clob.setString(1, dsSpec.getConfigclob());
					rs.close();
					pstmt.close();
				}
				return null;
			}
		});

	}
	
	/**
	 * 添加数据源
	 * @param ds
	 * @return
	 * @throws AppException
	 */
	public DataSourceDTO saveDs(DataSourceDTO ds) throws AppException {
		// A null DTO is returned as null without touching the database.
		if(ds==null) return ds;
		
		// The new id comes from the s_rpttype sequence; getHashMapByReS lowercases the NEXTVAL
		// column, hence the "nextval" key.
		String sqltop="select s_rpttype.nextval from dual";
		List next=executeQuery(sqltop,null);
		Map val=(Map)next.get(0);
		int datasourceid=Integer.parseInt(val.get("nextval").toString());
		
		String sql="INSERT INTO RPT_T_DS (DATASOURCEID, SUPERID, TABLECODE, ELEMENTCODE, CODE, NAME, NODETYPE, LEVELNO, ISLEAF,GUID,DATASOURCETYPE,MENUID,REMARK,ISACCTDS) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		Connection conn=null;
		PreparedStatement pstm=null;
		// Uses DaoSupport's getConnection, which returns the connection bound to the current
		// transaction when one exists.
		conn=this.getConnection();
		try{
			pstm=conn.prepareStatement(sql);
			pstm.setInt(1, datasourceid);
			pstm.setInt(2,ds.getSuperid());
			pstm.setString(3,ds.getTablecode());
			pstm.setString(4,ds.getElementcode());
			pstm.setString(5,ds.getCode());
			pstm.setString(6,ds.getName());
			pstm.setInt(7,ds.getNodetype());
			pstm.setInt(8,ds.getLevelno());
			pstm.setInt(9,ds.getIsleaf());
			pstm.setString(10,ds.getGuid());
			pstm.setInt(11,ds.getDatasourcetype());
			pstm.setInt(12,ds.getMenuid());
			pstm.setString(13,ds.getRemark());
			pstm.setInt(14,ds.getIsacctds());
			pstm.executeQuery();
			pstm.close();
			// The generated id is stored on the DTO only after the insert succeeds, so the caller
			// receives the new key.
			ds.setDatasourceid(datasourceid);
		}catch(SQLException e){
			// Only the message of the SQLException is carried into the AppException.
			throw new AppException(e.getMessage());
		}finally{
			if(pstm!=null){
				pstm=null;
			}
		}
		return ds;
	}
	/**
	 * 删除数据源
	 * @param dsid
	 */
	public void deleteDs(int dsid) {
		// Deleting an id that does not exist affects zero rows and is not reported.
		String sql="DELETE FROM RPT_T_DS t WHERE t.datasourceid=?";
		Connection conn=super.getConnection();
		PreparedStatement pstm=null;
		try{
			pstm=conn.prepareStatement(sql);
			pstm.setInt(1, dsid);
			pstm.executeUpdate();
		}catch(SQLException e){
			// A failure is printed and the method returns normally, so the caller gets no signal
			// that the delete failed.
			e.printStackTrace();
			return ;
		}finally{
			// Runs on both the success and failure paths, closing the statement and then releasing
			// the connection through Spring.
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if(pstm!=null){
				pstm=null;
			}
		}
	}
	/**
	 * 得到报表参数
	 * @param reportId
	 * @return
	 * @throws SQLException
	 */
	public List getParametersByReportId(String reportId) throws SQLException {
		// Maps columns by position into ParametersDTO. getInt returns 0 for SQL NULL, so numeric
		// fields become 0 rather than null.
		List paraList = new LinkedList();
		String sql = "SELECT PARAMETERID,REPORTID,PARAMETERNAME,PARALABEL,DATASOURETYPE,DATASOURE,ISMUSTINPUT,CONTROLNAME,GETVALUETYPE,GETVALUESOURCE FROM RPT_T_PARAMETER WHERE REPORTID=?";
		Connection conn = super.getConnection();
		PreparedStatement pstm=null;
		ResultSet rs =null;
		try {
			pstm = conn.prepareStatement(sql);
				pstm.setString(1, reportId);
				rs = pstm.executeQuery();
				while (rs.next()) {
					ParametersDTO p = new ParametersDTO();
					p.setParameterID(rs.getString(1));
					p.setReportID(rs.getString(2));
					p.setParameterName(rs.getString(3));
					p.setParalabel(rs.getString(4));
					p.setDatasourceType(Integer.valueOf(rs.getInt(5)));
					p.setDatasource(rs.getString(6));
					p.setIsmustInput(Integer.valueOf(rs.getInt(7)));
					p.setControlName(rs.getString(8));
					p.setGetValueType(Integer.valueOf(rs.getInt(9)));
					p.setGetValueSource(rs.getString(10));
					paraList.add(p);
				}
				return paraList;
		} catch (SQLException e) {
			// On SQLException, the rows collected so far are returned, which may be a partial
			// list.
			e.printStackTrace();
			return paraList;
		} finally {
			if(pstm!=null){
				pstm.close();
			}
			if(rs!=null){
				rs.close();
			}
		}

	}
	/**
	 * 查询报表定义参数
	 * @param filter
	 * @return
	 * @throws SQLException
	 */
	public List getParametersByFilter(String filter)throws SQLException  {
		List paraList = new LinkedList();
		// The filter follows "WHERE 1=1 ", so it must start with AND; an empty filter returns
		// every parameter row.
		String sql = "SELECT PARAMETERID,REPORTID,PARAMETERNAME,PARALABEL,DATASOURETYPE,DATASOURE,ISMUSTINPUT,CONTROLNAME,GETVALUETYPE,GETVALUESOURCE,REPORTID,PARAMETERTYPE,CONTROLTYPE FROM RPT_T_PARAMETER WHERE 1=1 "
				+ filter;
		Connection conn = super.getConnection();
		PreparedStatement pstm=null;
		ResultSet rs =null;
		try {
			pstm = conn.prepareStatement(sql);
				rs = pstm.executeQuery();
				while (rs.next()) {
					LtRptParameterDTO p = new LtRptParameterDTO();
					// new Integer throws NumberFormatException on a null or non-numeric value;
					// that is not a SQLException, so it escapes the catch below.
					p.setParameterid(new Integer(rs.getString(1)));
					p.setReportid(new Integer(rs.getString(2)));
					p.setParametername(rs.getString(3));
					p.setParalabel(rs.getString(4));
					p.setDateSourceType(Integer.valueOf(rs.getInt(5)));
					p.setDateSource(rs.getString(6));
					p.setIsmustinput(Integer.valueOf(rs.getInt(7)));
					p.setGetvaluetype(Integer.valueOf(rs.getInt(9)));
					p.setGetvaluesource(rs.getString(10));
					// REPORTID is selected twice, and this second read from column 11 overwrites
					// the value set from column 2.
					p.setReportid(new Integer(rs.getString(11)));
					p.setParametertype(rs.getString(12));
					p.setControltype(new Integer(rs.getString(13)));
					paraList.add(p);
				}
				return paraList;
		} catch (SQLException e) {
			e.printStackTrace();
			return paraList;
		} finally {
			if(pstm!=null){
				pstm.close();
			}
			if(rs!=null){
				rs.close();
			}
		}

	}
	
	/**
	 * 添加公共参数，并把该参数设置到已定义的报表参数
	 * @param listRptPubParameterDTO
	 * @throws SQLException
	 */
	public void addReportPubParameter(List listRptPubParameterDTO)
			throws SQLException {
		// For each DTO: enrich it with findDataSourceTableInfo, insert a RPT_T_COMMPARAMETER row,
		// then call updateReportParameterByNewTypeId. Any exception stops the loop and is only
		// printed, so the caller is not told.
		String sql="";
		Connection conn = super.getConnection();
		PreparedStatement pstm=null;
		try {
			if (listRptPubParameterDTO.size()>0) {
				for (int i=0;i<listRptPubParameterDTO.size();i++) {
					PubParameterDTO ppd=new PubParameterDTO();
					ppd=(PubParameterDTO)listRptPubParameterDTO.get(i);
					ppd=  findDataSourceTableInfo(ppd); 
					sql="INSERT INTO RPT_T_COMMPARAMETER (PARAMETERNAME,PARALABEL, RPTTYPE, DATASOURETYPE, DATASOURE, COLUMNNAME, DATASOURCETABLE, IDCOLUMN, CODECOLUM, CONTROLTYPE,SQLCONDITION,SUPERIDCOLUMN) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)";
					pstm=conn.prepareStatement(sql);
					// String.valueOf turns a null field into the text "null", which is what gets
					// stored.
					pstm.setString(1, String.valueOf(ppd.getParametername()));
					pstm.setString(2, String.valueOf(ppd.getParalabel()));
					pstm.setObject(3, ppd.getRpttype());
					pstm.setObject(4, ppd.getDatasouretype());
					pstm.setString(5, String.valueOf(ppd.getDatasoure()));
					// COLUMNNAME is filled with the parameter name, not a separate column value.
					pstm.setString(6, String.valueOf(ppd.getParametername()));
					pstm.setString(7, String.valueOf(ppd.getDatasourcetable()));
					pstm.setString(8, String.valueOf(ppd.getIdcolumn()));
					pstm.setString(9, String.valueOf(ppd.getCodecolum()));
					pstm.setString(10, String.valueOf(ppd.getControlType()));
					pstm.setString(11, String.valueOf(ppd.getSqlCondition()));
					pstm.setString(12, String.valueOf(ppd.getSuperidcolumn()));
					pstm.executeUpdate();
		    		updateReportParameterByNewTypeId(ppd.getRpttype(),ppd.getParametername(),ppd); 
		    	}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		} finally {
			if(pstm!=null){
				pstm.close();
			}
		}
	}
	
	/**
	 * 根据参数名取公共参数
	 * @param pubParameterId
	 * @return
	 * @throws SQLException
	 */
	public PubParameterDTO getPubParameterById(String pubParameterId)
			throws SQLException {
		// Returns a DTO even when no row matches, with all fields unset. If several rows match,
		// the last one read wins.
		PubParameterDTO ppd=new PubParameterDTO();
		String querySQL="SELECT PARAMETERNAME,PARALABEL,DATASOURETYPE,RPTTYPE,DATASOURE,COLUMNNAME,DATASOURCETABLE,IDCOLUMN,CODECOLUM,CONTROLTYPE,SQLCONDITION,SUPERIDCOLUMN FROM RPT_T_COMMPARAMETER WHERE PARAMETERNAME=?";
		Connection conn = super.getConnection();
		PreparedStatement pstm=null;
		ResultSet rs =null;
		try {
			pstm = conn.prepareStatement(querySQL);
				pstm.setString(1, pubParameterId);
				rs = pstm.executeQuery();
				while (rs.next()) {
					ppd.setParametername(rs.getString(1));
					ppd.setParalabel(rs.getString(2));
					// Integer.decode of the printed int just boxes it; a NULL column becomes 0.
					ppd.setDatasouretype(Integer.decode(String.valueOf(rs.getInt(3))));
					ppd.setRpttype(Integer.decode(String.valueOf(rs.getInt(4))));
					ppd.setDatasoure(rs.getString(5));
					ppd.setColumnname(rs.getString(6));
					ppd.setDatasourcetable(rs.getString(7));
					ppd.setIdcolumn(rs.getString(8));
					ppd.setCodecolum(rs.getString(9));
					ppd.setControlType(Integer.decode(String.valueOf(rs.getInt(10))));
					ppd.setSqlCondition(rs.getString(11));
					ppd.setSuperidcolumn(rs.getString(12));
				}
				return ppd;
		} catch (SQLException e) {
			e.printStackTrace();
			return ppd;
		} finally {
			if(pstm!=null){
				pstm.close();
			}
			if(rs!=null){
				rs.close();
			}
			// Releases the connection through Spring after closing the statement and result set.
			super.releaseConnection(conn);
		}
	}
	
	/**
	 * 取全部公共参数
	 * @return
	 * @throws SQLException
	 */
	public List getReportPubParameterList() throws SQLException {
		// Same positional mapping as getPubParameterById, producing one DTO per row of
		// RPT_T_COMMPARAMETER.
		List rptPubParaList = new LinkedList();
		String sql = "SELECT PARAMETERNAME,PARALABEL,DATASOURETYPE,RPTTYPE,DATASOURE," +
				"COLUMNNAME,DATASOURCETABLE,IDCOLUMN,CODECOLUM,CONTROLTYPE," +
				"SQLCONDITION,SUPERIDCOLUMN FROM RPT_T_COMMPARAMETER";
		Connection conn = super.getConnection();
		PreparedStatement pstm=null;
		ResultSet rs =null;
		try {
			pstm = conn.prepareStatement(sql);
				rs = pstm.executeQuery();
				while (rs.next()) {
					PubParameterDTO ppd=new PubParameterDTO();
					
					ppd.setParametername(rs.getString(1));
					ppd.setParalabel(rs.getString(2));
					ppd.setDatasouretype(Integer.decode(String.valueOf(rs.getInt(3))));
					ppd.setRpttype(Integer.decode(String.valueOf(rs.getInt(4))));
					ppd.setDatasoure(rs.getString(5));
					ppd.setColumnname(rs.getString(6));
					ppd.setDatasourcetable(rs.getString(7));
					ppd.setIdcolumn(rs.getString(8));
					ppd.setCodecolum(rs.getString(9));
					ppd.setControlType(Integer.decode(String.valueOf(rs.getInt(10))));
					ppd.setSqlCondition(rs.getString(11));
					ppd.setSuperidcolumn(rs.getString(12));
					
					rptPubParaList.add(ppd);
				}
				return rptPubParaList;
		} catch (SQLException e) {
			e.printStackTrace();
			return rptPubParaList;
		} finally {
			if(pstm!=null){
				pstm.close();
			}
			if(rs!=null){
				rs.close();
			}
		}
	}
	/**
	 * 删除公共参数，被引用时不删除
	 * @param pubParameterId
	 * @return
	 * @throws SQLException
	 */
	public boolean removePubParameterById(String pubParameterId) throws SQLException {
		// checkPubNameFromPrameter with 0 decides whether the parameter is still referenced; if
		// so, nothing is deleted and false is returned.
		if(checkPubNameFromPrameter(pubParameterId,0)){
			return false;
		}
		// Clears the rows in RPT_T_PARAMETER before removing the definition from
		// RPT_T_COMMPARAMETER.
		delPubParameterAndParameter(pubParameterId,"RPT_T_PARAMETER");
		delPubParameterAndParameter(pubParameterId,"RPT_T_COMMPARAMETER");
		
		return true;
	}
	/**
	 * 更新公共参数
	 * @param ppd
	 * @return
	 * @throws SQLException
	 */
	public boolean updatePubParameterById(PubParameterDTO ppd)
			throws SQLException {

		// Enrichment runs before the SQL is built, so the statement uses the looked-up table and
		// column values.
		ppd=  findDataSourceTableInfo(ppd);

		// String values pass through quoteText, while numeric fields are concatenated directly. A
		// null DATASOURETYPE or RPTTYPE throws NullPointerException on intValue. The finished
		// UPDATE text is handed to deleteAllRptParametersById, whose boolean is returned.
		String sql="UPDATE RPT_T_COMMPARAMETER SET PARALABEL='"+quoteText(ppd.getParalabel())+"'"+
			",DATASOURETYPE="+ppd.getDatasouretype().intValue()+
			",RPTTYPE="+ppd.getRpttype().intValue()+","+	
			"DATASOURE='"+quoteText(ppd.getDatasoure())+
			"', COLUMNNAME='"+quoteText(ppd.getColumnname())+
			"',DATASOURCETABLE='"+quoteText(ppd.getDatasourcetable())+
			"',IDCOLUMN='"+quoteText(ppd.getIdcolumn())+
			"',CODECOLUM='"+quoteText(ppd.getCodecolum())+"',"+
			"CONTROLTYPE="+ppd.getControlType()+
			",SQLCONDITION='"+quoteText(ppd.getSqlCondition())+"',"+
			"SUPERIDCOLUMN ='"+quoteText(ppd.getSuperidcolumn())+"' WHERE PARAMETERNAME='"+quoteText(ppd.getParametername())+"'";
		
		return deleteAllRptParametersById(ppd.getParametername(),ppd.getRpttype(),ppd,sql);
	}

	/**
	 * 转义SQL字符串常量中的单引号
	 * @param value
	 * @return
	 */
	private static String quoteText(Object value) {
		// Doubles each single quote so the value fits inside a SQL string literal, e.g. O'Neil
		// becomes O''Neil; null becomes the text "null".
		return String.valueOf(value).replaceAll("'", "''");
	}
	
	
}
