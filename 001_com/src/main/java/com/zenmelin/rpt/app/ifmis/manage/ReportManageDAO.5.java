/*
 * Reads and writes report metadata through JDBC connections taken from the Spring JdbcDaoSupport
 * base class. The tables cover report-to-data-source links, report parameters, the query-condition
 * rows in RPT_T_PARAMINTERFACE that tie parameters to controls, report types and data-source
 * records. The main write path is setRptParameterAndQueryParameter: for each linked report it
 * normalizes the submitted DTOs, inserts or updates each parameter and its query-condition row,
 * then deletes the old parameters that were not resubmitted. getDataSourceDTOByRptType walks the
 * report-type tree to collect a type and its descendants before filtering data sources. Most
 * methods catch SQLException, print it and return whatever they had gathered, so callers get empty
 * or partial results on database errors.
 */
package com.zenmelin.rpt.app.ifmis.manage;

import com.zenmelin.framework.exception.AppException;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.support.JdbcUtils;

/**
 * Database helpers for report-to-datasource links, report parameters and
 * query-condition records.
 */
public class ReportManageDAO extends JdbcDaoSupport {
	
	/**
	 * 查询报表所关联数据源的配置内容
	 * @param rptReportId
	 * @return
	 */
	public String getEnumTypeItemsValue(int rptReportId){
		// Stays empty when the report has no linked data source or the query fails.
		String enumTypeItems = "";
		String sql = "SELECT b.CONFIGCLOB FROM RPT_T_DSRL a ,RPT_T_DS b WHERE a.DATASOURCEID=b.DATASOURCEID AND a.REPORTID="+rptReportId;
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		conn = this.getConnection();
		try {
			pstm = conn.prepareStatement(sql);
			rs = pstm.executeQuery();
			// When the report links to several data sources, each row overwrites the last, so the
			// last CONFIGCLOB read is returned.
			while(rs.next()){
				enumTypeItems = rs.getString(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			// JdbcUtils ignores close failures, and releaseConnection hands the connection back to
			// Spring, which leaves a transaction-bound connection open.
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if(pstm!=null){
				pstm = null;
			}
			if(rs!=null){
				rs = null;
			}
		}
		return enumTypeItems;
	}
	
	/**
	 * @param rptId
	 * @return
	 */
	private List getRptParasCode(int rptId ){
		// Returns only parameters not tied to an item field (ITEMFIELDNAME null or '0'). This is
		// the same filter deleteParameterByRptIdAndCode uses, so these are the codes that may be
		// removed later.
		List codes = new ArrayList();
		String sql = "SELECT t.PARAMETERNAME FROM RPT_T_PARAMETER t WHERE (t.ITEMFIELDNAME IS NULL OR t.ITEMFIELDNAME ='0') AND t.REPORTID=?";
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			conn = super.getConnection();
			pstm = conn.prepareStatement(sql);
			pstm.setInt(1, rptId);
			rs = pstm.executeQuery();
			while(rs.next()){
				codes.add(rs.getString(1));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if(pstm!=null){
				pstm = null;
			}
			if(rs!=null){
				rs = null;
			}
		}
		
		return codes;
	}
	/**
	 * @param rptid
	 * @return
	 */
	private boolean checkRptIsExist(String rptid){
		// True as soon as at least one RPT_T_MANAGER row carries this report id; the number of
		// rows does not matter.
		boolean isExist = false;
		
		String sql = "SELECT T.REPORTCODE FROM RPT_T_MANAGER T WHERE T.REPORTID="+rptid;
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			conn = super.getConnection();
			pstm = conn.prepareStatement(sql);
			rs = pstm.executeQuery();
			while(rs.next()){
				isExist = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if(pstm!=null){
				pstm = null;
			}
			if(rs!=null){
				rs = null;
			}
		}
		return isExist;
	}
	/**
	 * @param rptid
	 * @param dateSourceType
	 * @param code
	 * @return
	 */
	private LtRptParameterDTO getParameterQueryByRptId(String rptid,int dateSourceType,String code){
		// The DTO is created before the query and returned whether or not a row matched, so the
		// result is never null; with no match its fields keep their constructed values.
		LtRptParameterDTO lpd = new LtRptParameterDTO();
		String sql = "SELECT t.Rptparamuiid,t.Toparametername,t.Controlname,t.Datasoure,t.Datasouretype,t.Controltype FROM RPT_T_PARAMINTERFACE " +
				"t WHERE t.Reportid=? AND t.Toparametername=? AND t.ITEMFIELDNAME IS NULL";
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			conn =  super.getConnection();
			pstm = conn.prepareStatement(sql);
			pstm.setString(1, rptid);
			pstm.setString(2, code);
			rs = pstm.executeQuery();
			while(rs.next()){
				// Integer.decode also accepts hex ("0x1F" gives 31) and leading-zero octal ("010"
				// gives 8). Its unchecked exceptions on non-numeric or null text are not caught by
				// the SQLException handler.
				lpd.setParameterid(Integer.decode(rs.getString(1)));
				lpd.setParametername(rs.getString(2));
				lpd.setParalabel(rs.getString(3));
				lpd.setControltype(Integer.decode(rs.getString(6)));
				// For data-source type 1 the source columns are left unset, which matches the
				// type-1 branch of updateParameterQueryById, where only CONTROLTYPE is written.
				if(dateSourceType!=1){
					lpd.setDateSource(rs.getString(4));
					lpd.setDateSourceType(Integer.decode(rs.getString(5)));
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if(pstm!=null){
				pstm = null;
			}
			if(rs!=null){
				rs = null;
			}
		}
		return lpd;
	}
	/**
	 * @param parameterid
	 */
	private void deleteParameterQueryById(Integer parameterid){
		// Removes one query-condition row by its id through the helper that binds no arguments.
		String sql  = "DELETE FROM RPT_T_PARAMINTERFACE t WHERE t.Rptparamuiid="+parameterid;
		this.getUpdateConnection(sql);
	}
	/**
	 * @param parameterid
	 * @param dssd
	 * @param dateSourceType
	 */
	private void updateParameterQueryById(Integer parameterid,DataSourceSetDTO dssd,int dateSourceType){
		String sql = "";
		String[] args = null;
		// Type 1 rewrites only the control type; other types rewrite name, code, control type,
		// source type and source. The args array follows the placeholder order, and both forms
		// touch only rows without ITEMFIELDNAME.
		if(dateSourceType==1){
			sql = "UPDATE RPT_T_PARAMINTERFACE T SET T.CONTROLTYPE=? WHERE T.RPTPARAMUIID="+parameterid+" AND ITEMFIELDNAME IS NULL";
			args = new String[]{dssd.getControlType()};

		}else{
			sql = "UPDATE RPT_T_PARAMINTERFACE T SET T.CONTROLNAME=?,T.TOPARAMETERNAME=?,T.CONTROLTYPE=?,T.DATASOURETYPE=?,T.DATASOURE=? WHERE T.RPTPARAMUIID="+parameterid+" AND ITEMFIELDNAME IS NULL";
			args = new String[]{dssd.getName(),dssd.getCode(),dssd.getControlType(),dssd.getDateSourceType(),dssd.getDateSource()};
		}
		this.getUpdateConnection(sql, args);
		
	}
	/**
	 * Turns "code-label" display strings back into codes and mutates the given DTO in place.
	 * Control type, source type and parameter type keep their first character, e.g. "3-List"
	 * becomes "3". The data source keeps everything before the first hyphen, e.g. "12-Dept"
	 * becomes "12". Null fields and values without a hyphen are left as they are.
	 */
	private DataSourceSetDTO dealWithType(DataSourceSetDTO dssd){
		if(dssd.getControlType()!=null){
			if(dssd.getControlType().indexOf("-")>-1){
				dssd.setControlType(dssd.getControlType().substring(0, 1));
			}
		}
		if(dssd.getDateSourceType()!=null){
			if(dssd.getDateSourceType().indexOf("-")>-1){
				dssd.setDateSourceType(dssd.getDateSourceType().substring(0, 1));
			}
		}
		if(dssd.getParaType()!=null){
			if(dssd.getParaType().indexOf("-")>-1){
				dssd.setParaType(dssd.getParaType().substring(0, 1));
			}
		}
		if(dssd.getDateSource()!=null){
			if(dssd.getDateSource().indexOf("-")>-1){
				dssd.setDateSource(dssd.getDateSource().substring(0, dssd.getDateSource().indexOf("-")));
			}
		}
		return dssd;
	}
	
	/**
	 *  查询数据源所关联报表的查询条件字段
	 * @param datasourceid
	 * @return
	 * @throws AppException
	 */
	public Map findReportQueryConSetFieldsByDs(int datasourceid)throws AppException{
		// The map serves as a set: key and value are the same upper-cased parameter name, so names
		// differing only in case collapse into one entry.
		Map result = new HashMap();
		String sql = "SELECT DISTINCT  UPPER(TOPARAMETERNAME)  FROM RPT_T_PARAMINTERFACE WHERE REPORTID IN( SELECT REPORTID FROM RPT_T_DSRL WHERE DATASOURCEID=?)";
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			conn = super.getConnection();
			pstm = conn.prepareStatement(sql);
			pstm.setInt(1, datasourceid);
			rs = pstm.executeQuery();
			while(rs.next()){
				result.put(rs.getString(1), rs.getString(1));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if(rs!=null){
				rs = null;
			}
			if(pstm!=null){
				pstm = null;
			}
		}
		return result;
	}
	/**
	 * @param rptId
	 * @param controlName
	 */
	public void delQueryConditionByRptId(String rptId,String controlName) throws SQLException{
		// Execution errors are caught and printed; only a failure in pstm.close() reaches the
		// caller as SQLException.
		String sql = "DELETE FROM RPT_T_PARAMINTERFACE t WHERE t.REPORTID=? AND t.CONTROLNAME=?";
		Connection conn = null;
		PreparedStatement pstm = null;
		try {
			conn = super.getConnection();
			pstm = conn.prepareStatement(sql);
			pstm.setString(1, rptId);
			pstm.setString(2, controlName);
			pstm.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			if(pstm!=null){pstm.close();}
			super.releaseConnection(conn);
		}
		
	}
	/**
	 *  <pre>
	 * 该方法用于查找报表所关联的数据源是否已经建表
	 * 该方法只查找表的实体名，如果表名为空则是尚未建表
	 * </pre>
	 * @param rptId
	 * @return
	 */
	private String checkRptIsExisDateSource(String rptId)throws SQLException{
		// Returns TABLECODE only for linked data sources whose DATASOURCETYPE is 1. The last such
		// row wins, and "" means no table has been built.
		String tableName = "";
		String sql = "SELECT b.TABLECODE,b.DATASOURCETYPE FROM RPT_T_DSRL a ,RPT_T_DS b WHERE a.DATASOURCEID=b.DATASOURCEID AND a.REPORTID=?";
		Connection conn = this.getConnection();
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			pstm = conn.prepareStatement(sql);
			pstm.setString(1, rptId);
			rs = pstm.executeQuery();
			while(rs.next()){
				if(rs.getInt(2)==1){
					tableName = rs.getString(1);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			// Closing the statement also closes its result set under JDBC; close failures here
			// propagate through the declared SQLException.
			if(pstm!=null){
				pstm.close();
			}
			if(rs!=null){
				rs.close();
			}
			super.releaseConnection(conn);
		}
		return tableName;
	}
	
	/**
	 * @param rptid
	 * @param dateSourceType
	 * @param dssd
	 */
	private void addParameter(String rptid,int dateSourceType,DataSourceSetDTO dssd){
		String sql = "";
		// Derives the parameter type from the control type: "2", "3" or "6" gives "5", "4" gives
		// "2", anything else gives "6". getControlType() must be non-null here, because equals is
		// called on it.
		if(dssd.getControlType().equals("2") || dssd.getControlType().equals("3") || dssd.getControlType().equals("6")){
			dssd.setParaType("5");
		}else if(dssd.getControlType().equals("4")){
			dssd.setParaType("2");
		}else{
			dssd.setParaType("6");
		}
		
		String[] args = null;
		// The id comes from the Oracle sequence s_Rptparameter. Type 1 omits the Datasoure and
		// Datasouretype columns.
		if(dateSourceType==1){
			sql = "INSERT INTO RPT_T_PARAMETER (Parameterid,Reportid,Parametername,Paralabel,Controltype,Parametertype) VALUES (s_Rptparameter.Nextval," +
					"?,?,?,?,?)";
			args = new String[]{rptid,dssd.getCode(),dssd.getName(),dssd.getControlType(),dssd.getParaType()};
		}else{
			sql = "INSERT INTO RPT_T_PARAMETER (Parameterid,Reportid,Parametername,Paralabel,Controltype,Parametertype,Datasoure,Datasouretype) " +
					"VALUES (s_Rptparameter.Nextval,?,?,?,?,?,?,?)";
			args = new String[]{rptid,dssd.getCode(),dssd.getName(),dssd.getControlType(),
					dssd.getParaType(),dssd.getDateSource(),dssd.getDateSourceType()};
		}
		this.getUpdateConnection(sql, args);
		
	}
	private void deleteParameterByRptIdAndCode(String rptId,String string) {
		// Deletes only rows not tied to an item field, so item-field parameters sharing the same
		// name survive.
		String sql = "DELETE FROM RPT_T_PARAMETER t WHERE t.REPORTID=? AND t.PARAMETERNAME=? AND (t.ITEMFIELDNAME IS NULL OR t.ITEMFIELDNAME = '0')";
		this.getUpdateConnection(sql, new String[]{rptId,string});
	}
	
	// 报表的参数编码，去掉所属报表类型的公共参数
	private List getReportParameterCodes(String rptid) {
		// If rptid is not numeric or the type lookup fails, the error is printed and temp stays
		// empty, so no codes are removed.
		List temp = new ArrayList();
		int rpttypeid = 0;
		try {
			rpttypeid = this.getReportTypeByRptid(Integer.parseInt(rptid));
			// Public parameters are matched against the id returned by getReportTypeChildNode, not
			// the report's direct type id.
			rpttypeid = this.getReportTypeChildNode(rpttypeid);
			List pubs = this.getReportPubParameterList();
			PubParameterDTO p = null;
			for(int i=0;i<pubs.size();i++){
				p = (PubParameterDTO)pubs.get(i);
				if(p.getRpttype().intValue()==rpttypeid){
					temp.add(p.getParametername());
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		List paraCode = this.getParameterCodesByRptId(rptid);
		if(paraCode!=null && paraCode.size()>0){
			// removeAll drops every code equal to a public one: codes [A,B,C] with public [B]
			// leave [A,C].
			paraCode.removeAll(temp);
		}
		return paraCode;
	}
	private List getParameterCodesByRptId(String rptId) {
		List codes = new ArrayList();
		// Unlike getRptParasCode, this returns every parameter of the report whatever its
		// ITEMFIELDNAME.
		String sql = "SELECT PARAMETERNAME FROM RPT_T_PARAMETER WHERE REPORTID ="+rptId;
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			conn = this.getConnection();
			pstm = conn.prepareStatement(sql);
			rs = pstm.executeQuery();
			while(rs.next()){
				codes.add(rs.getString(1));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if(pstm!=null)
				pstm = null;
			if(rs!=null)
				rs = null;
		}
		return codes;
	}
	/**
	 * @param dateSourceId
	 * @param dateSourceType
	 * @param paras
	 */
	public void setRptParameterAndQueryParameter(int dateSourceId,int dateSourceType,List paras){
		// The returned ids are cast to String. Reports missing from RPT_T_MANAGER are skipped.
		List rptIds = this.getReportIdByDateSourceId(dateSourceId);
		DataSourceSetDTO dssd = null;
		for(int i=0;i<rptIds.size();i++){
			String rptid = (String)rptIds.get(i);
			boolean isExist = this.checkRptIsExist(rptid);
			if(isExist){
				// Existing codes are read before any change, so the deletion pass compares the old
				// set with the submitted one.
				List codes = this.getRptParasCode(Integer.valueOf(rptid).intValue());
				List newCodes = new ArrayList();
				for(int j=0;j<paras.size();j++){
					dssd = new DataSourceSetDTO();
					dssd = (DataSourceSetDTO)paras.get(j);
					// The DTOs in paras are normalized in place. For the second and later reports
					// they no longer contain hyphens, so dealWithType leaves them unchanged.
					dssd = dealWithType(dssd);
					newCodes.add(dssd.getCode());
					ParametersDTO p = getParameterByRptId(rptid,dateSourceType,dssd.getCode());
					// A missing parameter id means the code is new and is inserted. Otherwise the
					// parameter row and then its query-condition row are updated.
					if(p==null || p.getParameterID()==null){
						this.addParameter(rptid,dateSourceType, dssd);
					}else{
						this.updateParameter(p.getParameterID(),dateSourceType,dssd);
						LtRptParameterDTO l = this.getParameterQueryByRptId(rptid,dateSourceType,dssd.getCode());
						if(l!=null){
							this.updateParameterQueryById(l.getParameterid(),dssd,dateSourceType);
						}
					}
				}
				// Example: old codes [A,B,C] and submitted [A,C,D] give D inserted, A and C
				// updated, B deleted. An empty paras list deletes every old code.
				for(int j=0;j<codes.size();j++){
					String code = codes.get(j).toString();
					if(newCodes.contains(code)){
						continue;
					}
					deleteParameterByRptIdAndCode(rptid,code);
				}
			}
		}
		
	}
	/**
	 * Climbs the SUPERID chain from value and returns true when an ancestor equals typeId.
	 * Example: 30 has parent 20, which has parent 10; with typeId 10, the parent of 30 is 20, so
	 * the method recurses on "20", whose parent is 10, giving true.
	 */
	private boolean checkIsChildType(String value,int typeId){
		boolean tag  = false;
		String sql = "SELECT t.SUPERID FROM RPT_T_TYPE t WHERE t.REPORTTYPEID="+value;
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			conn = super.getConnection();
			pstm = conn.prepareStatement(sql);
			rs = pstm.executeQuery();
			while(rs.next()){
				// getInt reads a null SUPERID as 0, so this comparison runs before the null test
				// below.
				if(rs.getInt(1)==typeId){
					tag = true;
					return tag;
				}else if(rs.getString(1)==null){
					tag = false;
					return tag;
				}
				// Each recursion level opens its own connection while the caller's is still held;
				// with several rows the last result wins.
				tag = checkIsChildType(rs.getString(1),typeId);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if(rs!=null)rs=null;
			if(pstm!=null)pstm=null;
		}
		
		return tag;
	}
	/**
	 * Type 1 updates label, default value and control type; other types update label, parameter
	 * type, control type and both source columns, but not the default value. paraId binds the last
	 * placeholder.
	 */
	private void updateParameter(String paraId,int dateSourceType,DataSourceSetDTO d){
		String sql = "";
		String[] args = null;
		if(dateSourceType==1){
			sql = "UPDATE RPT_T_PARAMETER t SET t.Paralabel=?,t.Defaultvalue=?,t.Controltype=?  " +
					"WHERE t.Parameterid=?";
			args = new String[]{d.getName(),String.valueOf(d.getValue()),d.getControlType(),paraId};
		}else{
			sql = "UPDATE RPT_T_PARAMETER t SET t.Paralabel=?,t.Parametertype=?,t.Controltype=?,t.Datasoure=?,t.Datasouretype=? WHERE t.Parameterid=?";
			args = new String[]{d.getName(),d.getParaType(),d.getControlType(),d.getDateSource(),d.getDateSourceType(),paraId};
		}
		this.getUpdateConnection(sql, args);
	}
	/**
	 * Binds each argument as a string in order, so args must be non-null and match the placeholder
	 * count.
	 */
	private void getUpdateConnection(String sql,String[] args){
		Connection conn = null;
		PreparedStatement pstm = null;
		try {
			conn = super.getConnection();
			pstm = conn.prepareStatement(sql);
			for(int i=0;i<args.length;i++){
				pstm.setString(i+1, args[i]);
			}
			pstm.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if(pstm!=null)
				pstm = null;
		}
	}
	/**
	 * For statements whose values are already in the SQL text.
	 */
	private void getUpdateConnection(String sql){
		Connection conn = null;
		PreparedStatement pstm = null;
		try {
			conn = super.getConnection();
			pstm = conn.prepareStatement(sql);
			pstm.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if(pstm!=null)
				pstm = null;
		}
	}
	//查找所有的报表类型
	private List getAllReportTypes(){
		// Each row of an ENGINE=1 type becomes its own single-entry map from type id to parent id.
		List typeList  = new ArrayList();
		Map typeMap = null;
		String sql = "SELECT t.REPORTTYPEID,t.SUPERID FROM RPT_T_TYPE t WHERE t.ENGINE=1";
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			conn = super.getConnection();
			pstm = conn.prepareStatement(sql);
			rs = pstm.executeQuery();
			while(rs.next()){
				typeMap = new HashMap();
				typeMap.put(rs.getString(1), rs.getString(2));
				typeList.add(typeMap);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if(rs!= null)rs=null;
			if(pstm!=null)pstm=null;
		}
		return typeList;
	}
	public List getDataSourceDTOByRptType(int typeId){
		// Builds a comma list of typeId and its descendants. With types 10, 20 (under 10) and 30
		// (under 20) and typeId 10, str becomes "10,20,30," and is trimmed to "10,20,30".
		String  str = "";
		List typeList  = this.getAllReportTypes();
		Map typeMap  = new HashMap();
		for(int i=0;i<typeList.size();i++){
			typeMap = (Map)typeList.get(i);
			Iterator it = typeMap.keySet().iterator();
			while(it.hasNext()){
				String key = (String)it.next();
				if(key.equals(String.valueOf(typeId))){
					str += key+",";
				}else if(checkIsChildType(key,typeId)){
					str += key+",";
				}
			}
		}
		// At least one type must match: trimming an empty str calls substring(0, -1), which
		// throws.
		return this.findDataSourceByFilter(" and SUPERID IN("+str.substring(0, str.length()-1)+")");
	}
	
	public List findDataSourceByFilter(String filter){
		List dsList = new ArrayList();
		DataSourceDTO d = null;
		// The filter is appended after "WHERE 1=1", so it must start with " and ...". An empty
		// filter returns every row, and getInt reads null columns as 0.
		String sql = "SELECT DATASOURCEID,SUPERID,TABLECODE,ELEMENTCODE,CODE,NAME,NODETYPE,LEVELNO,ISLEAF,DATASOURCETYPE,MENUID,REMARK, ISACCTDS FROM RPT_T_DS t WHERE 1=1 "+filter;
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			conn = super.getConnection();
			pstm = conn.prepareStatement(sql);
			rs = pstm.executeQuery();
			while(rs.next()){
				d = new DataSourceDTO();
				d.setDatasourceid(rs.getInt(1));
				d.setSuperid(rs.getInt(2));
				d.setTablecode(rs.getString(3));
				d.setElementcode(rs.getString(4));
				d.setCode(rs.getString(5));
				d.setName(rs.getString(6));
				d.setNodetype(rs.getInt(7));
				d.setLevelno(rs.getInt(8));
				d.setIsleaf(rs.getInt(9));
				d.setDatasourcetype(rs.getInt(10));
				d.setMenuid(rs.getInt(11));
				d.setRemark(rs.getString(12));
				d.setIsacctds(rs.getInt(13));
				dsList.add(d);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if(rs!=null)rs=null;
			if(pstm!=null)pstm=null;
		}
		return dsList;
	}
	
	public List findDataSourceMapByFilter(String filter){
		List dsList = new ArrayList();
		Map d = null;
		// Same query as findDataSourceByFilter, but each row becomes a map keyed by lower-case
		// column name. Values stay strings, so null columns remain null instead of becoming 0.
		String sql = "SELECT DATASOURCEID,SUPERID,TABLECODE,ELEMENTCODE,CODE,NAME,NODETYPE,LEVELNO,ISLEAF,DATASOURCETYPE,MENUID,REMARK, ISACCTDS FROM RPT_T_DS t WHERE 1=1 "+filter;
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			conn = super.getConnection();
			pstm = conn.prepareStatement(sql);
			rs = pstm.executeQuery();
			while(rs.next()){
				d = new HashMap();
				d.put("datasourceid", rs.getString(1));
				d.put("superid", rs.getString(2));
				d.put("tablecode", rs.getString(3));
				d.put("elementcode", rs.getString(4));
				d.put("code", rs.getString(5));
				d.put("name", rs.getString(6));
				d.put("nodetype", rs.getString(7));
				d.put("levelno", rs.getString(8));
				d.put("isleaf", rs.getString(9));
				d.put("datasourcetype", rs.getString(10));
				d.put("menuid", rs.getString(11));
				d.put("remark", rs.getString(12));
				d.put("isacctds", rs.getString(13));
				dsList.add(d);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstm);
			super.releaseConnection(conn);
			if(rs!=null)rs=null;
			if(pstm!=null)pstm=null;
		}
		return dsList;
	}
	
	
}
