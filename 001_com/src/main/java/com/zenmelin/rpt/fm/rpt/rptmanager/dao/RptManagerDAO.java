/*
 * Reads and writes report definitions, report types, report parameters and parameter-interface
 * rows kept in the RPT_T_* tables, using the query, save, update and delete helpers inherited from
 * LTRptDaoSupport. Some lookups bind values as placeholders; others build SQL text by
 * concatenation, where string values are wrapped in quotes after escapeLiteral doubles any
 * embedded quote. Soft deletion is a deletetype column: recycleReport sets it, and the showNormal
 * and showDelete queries filter on 0 and 1. Bulk copy and delete, logic-table and rule work are
 * passed to database stored procedures through Spring CallableStatementCallback. The report data
 * model text is written into its BLOB column over a raw connection inside a ConnectionCallback.
 */
package com.zenmelin.rpt.fm.rpt.rptmanager.dao;

import com.zenmelin.framework.exception.AppException;
import com.zenmelin.rpt.common.service.LTRptDaoSupport;
import com.zenmelin.rpt.common.util.DTOUtil;
import com.zenmelin.rpt.common.util.LTRptDtoUtil;
import com.zenmelin.rpt.common.util.ValidateUtil;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportSpecFieldDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportTypeDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParamInterFaceDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import gov.calridor.fasp2.ca.user.dto.UserDTO;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.CallableStatementCallback;
import org.springframework.jdbc.core.ConnectionCallback;

public class RptManagerDAO extends LTRptDaoSupport implements IRptManagerDAO {

	private final String RPTMANAGER = "rpt_t_manager";
	
	private final String RPTTYPE = "rpt_t_type";
	
	private final String RPTPARAMETER = "RPT_T_PARAMETER";
	
	private final String CACHE_RPTAMTUNIT_LIST = "rpt.amtunit.list";

	private final String FM_CACHE_REPORTTYPE = "ltrpt.cache.reporttype";
	
	/**
	 * Operation codes passed to updateFmRptCache after a report type is created, updated or
	 * deleted.
	 */
	private final int FM_CACHE_UPDATE = 0;
	
	private final int FM_CACHE_REMOVE = 1;

	private void loadRptAmtUnit() {
		
		String sql = "from LtRptAmtUnitDTO";
		find(sql);
	}

	public List findAllReportAmtUnit() throws AppException {
		return null;
	}

	/**
	 * Returns null when no row matches, otherwise a DTO with the id and the two model columns
	 * decoded into strings; a null column leaves its property unset.
	 */
	public LtReportSpecFieldDTO findReportSpecFieldByReportId(Integer reportid)
			throws AppException {
		String sql = "select t.reportid, t.reportdatamodel,t.reportprintmodel from RPT_T_MANAGER t where t.reportid ="+reportid;
		List<HashMap> list = queryForList(sql);
		if (list.size() > 0) {
			HashMap	map = (HashMap) list.get(0);
			LtReportSpecFieldDTO dto = new LtReportSpecFieldDTO();
			dto.setReportid(reportid);
			// The casts expect queryForList to return these columns as byte arrays under lowercase
			// keys; any other value type throws ClassCastException.
			byte[] rptdatamodel = (byte[])map.get("reportdatamodel");
			byte [] rptprintmodel = (byte[])map.get("reportprintmodel");
			if (null != rptdatamodel){
				// new String(byte[]) decodes with the platform default charset, which matches the
				// getBytes() call used when the data model is written in updateReportSpecField.
				dto.setRptdatamodel(new String(rptdatamodel));
			}
			if (null != rptprintmodel){
				dto.setRptprintmodel(new String(rptprintmodel));
			}
			
			return dto;
		}
		return null;
	}

	public List findAllReportType() throws AppException {
		String sql = "select * from RPT_T_TYPE type order by type.reporttypeid ";
		return queryForList(sql);
	}

	public List findAllReportParameter() throws AppException {
		String sql = "select * from RPT_T_PARAMETER r order by r.parameteri ";
		return queryForList(sql);
	}

	public List findAllReportParamInterFace() throws AppException {
		String sql = "select * from RPT_T_PARAMINTERFACE r order by r.rptparamuiid ";
		return queryForList(sql);
	}

	/**
	 * Maps the first matching row into an LtReportDTO through DTOUtil.HashMap2Object, or returns
	 * null when there is no row.
	 */
	public LtReportDTO getRpt(Integer reportId) throws AppException {
		String sql = "select * from  RPT_T_MANAGER  where  reportid=" + reportId;
		List<HashMap> list = queryForList(sql);
		if (list != null && !list.isEmpty()) {
			return (LtReportDTO) DTOUtil.HashMap2Object(list.get(0),
					LtReportDTO.class);
		}
		return null;
	}

	/**
	 * Returns an empty string rather than null when no report has the code; if several match, the
	 * first row's id is used.
	 */
	public String getRptIdByCode(String reportcode) throws AppException {
		String reportid = "";
		String cond = " reportcode=?";
		List<LtReportDTO> list = query(null, cond, this.RPTMANAGER,
				new Object[] { reportcode }, null, null, LtReportDTO.class);

		if (null != list && list.size() > 0) {
			reportid = String.valueOf(list.get(0).getReportid());
		}
		return reportid;
	}

	/**
	 * Returns the reports of one group as maps, leaving out rows whose isgroup is 1, in ascending
	 * groupshowseq order.
	 */
	public List getRptListByRptgroupid(Integer rptgroupid) throws AppException {
		String sql = " SELECT * FROM RPT_T_MANAGER r  where r.rptgroupid="
				+ rptgroupid + " and r.isgroup<>1 order by r.groupshowseq asc";
		return queryForList(sql);
	}

	/**
	 * A null or zero id returns null before any query runs. Otherwise the row is read with the
	 * column list registered for rpt_t_type, and only the first row is turned into a DTO by
	 * getRptTypeDtoSet.
	 */
	public LtReportTypeDTO getRptType(Integer reportTypeId) throws AppException {
		if (ValidateUtil.isNullOrZero(reportTypeId)) {
			return null;
		}

		if (reportTypeId == null || reportTypeId.intValue() == 0) {
			return null;
		}

		String cond = " reporttypeid=?";

		List<LtReportTypeDTO> list = query(LTRptDtoUtil.getTableColumns(this.RPTTYPE),cond, RPTTYPE,
				new Object[] { reportTypeId }, null, null,
				super.getRowMapper(LtReportTypeDTO.class,LTRptDtoUtil.getTableColumns(this.RPTTYPE)));

		if (list == null || list.isEmpty()) {
			return null;
		} else {
			if (list != null && !list.isEmpty()) {
				return getRptTypeDtoSet(list);
			} else {
				return null;
			}
		}
	}
	/**
	 * Reads raw column values from the mapped DTO by name through its get method and copies each
	 * non-null one into the typed setter. Numbers go through toString and Integer.valueOf, so a
	 * numeric value such as 3 becomes "3" and then 3, while a non-numeric text throws
	 * NumberFormatException. createdate keeps its toString form.
	 */
	private LtReportTypeDTO getRptTypeDtoSet(List list) {
		LtReportTypeDTO dto = ((LtReportTypeDTO) list.get(0));
		if(null != dto){
			if(null != dto.get("reporttypeid")){
				dto.setReporttypeid(Integer.valueOf(dto.get("reporttypeid").toString()));
			}
			if(null != dto.get("reporttypename")){
				dto.setReporttypename(dto.get("reporttypename").toString());
			}
			if(null != dto.get("superid")){
				dto.setSuperid(Integer.valueOf(dto.get("superid").toString()));
			}
			if(null != dto.get("creater")){
				dto.setCreater(dto.get("creater").toString());
			}
			if(null != dto.get("acctsystypeid")){
				dto.setAcctsystypeid(Integer.valueOf(dto.get("acctsystypeid").toString()));
			}
			if(null != dto.get("systemcode")){
				dto.setSystemcode(dto.get("systemcode").toString());
			}
			if(null != dto.get("createdate")){
				dto.setCreatedate(dto.get("createdate").toString());
			}
			if(null != dto.get("menuid")){
				dto.setMenuid(dto.get("menuid").toString());
			}
			if(null != dto.get("engine")){
				dto.setEngine(Integer.valueOf(dto.get("engine").toString()));
			}
			if(null != dto.get("apptype")){
				dto.setApptype(dto.get("apptype").toString());
			}
		}
		return dto;
	}

	/**
	 * Returns the first interface row with the given rptparamuiid, or null when none matches.
	 */
	public LtRptParamInterFaceDTO findRptParamInterFaceById(String rptParamUIId)
			throws AppException {
		String cond = " rptparamuiid=?";

		List<LtRptParamInterFaceDTO> list = query(null, cond,
				"RPT_T_PARAMINTERFACE", new Object[] { rptParamUIId }, null,
				null, LtRptParamInterFaceDTO.class);

		if (list == null || list.isEmpty()) {
			return null;
		} else {
			return (LtRptParamInterFaceDTO) list.get(0);
		}
	}

	/**
	 * Turns the checked AppException from save into an unchecked IllegalStateException, so callers
	 * get the same DTO back or a runtime failure.
	 */
	public LtReportDTO createReport(LtReportDTO dto) {
		try {
			save(dto, this.RPTMANAGER);
		} catch (AppException e) {
			throw new IllegalStateException(e);
		}
		return dto;
	}

	/**
	 * After saving, the type id is unboxed into updateFmRptCache's int parameter, so a DTO whose
	 * reporttypeid is still null throws NullPointerException at that call.
	 */
	public LtReportTypeDTO createReportType(LtReportTypeDTO dto) {
		try {
			save(dto, this.RPTTYPE);
		} catch (AppException e) {
			throw new IllegalStateException(e);
		}
		this.updateFmRptCache(dto.getReporttypeid(), this.FM_CACHE_UPDATE);
		return dto;
	}

	/**
	 * Writes every registered column of the report row, matched on the table's key column. It then
	 * deletes parameter rows whose reportid is null across the whole parameter table, not only for
	 * this report.
	 */
	public LtReportDTO updateReport(LtReportDTO dto) throws AppException {
		update(LTRptDtoUtil.getTableColumns(RPTMANAGER), dto, this.RPTMANAGER,
				LTRptDtoUtil.getColumnKye(RPTMANAGER));

		this.deleteBySql("reportid is null", null, this.RPTPARAMETER);

		return dto;
	}

	/**
	 * Writes only reportspec and reportcode, matched on reportid; every other column is left as it
	 * is.
	 */
	public LtReportDTO updateJasperReport(LtReportDTO dto) throws AppException {
		StringBuffer sql = new StringBuffer("update  " + this.RPTMANAGER
				+ "   set  reportspec = ?,");
		sql.append("reportcode = ?");

		sql.append(" where reportid =?");

		super.update(sql.toString(), new Object[] { dto.getReportspec(),
				dto.getReportcode(), dto.getReportid() });

		return dto;
	}

	/**
	 * A null or empty list returns a new empty list. Otherwise each type is updated in list order
	 * and the same list is returned; if one update throws, the ones before it are not undone here.
	 */
	public List updateReportType(List reportTypeDto) throws AppException {
		if (ValidateUtil.isNullOrEmpty(reportTypeDto))
			return new ArrayList();

		Iterator tIterator = reportTypeDto.iterator();
		LtReportTypeDTO type = null;
		while (tIterator.hasNext()) {
			type = (LtReportTypeDTO) tIterator.next();
			update(type, this.RPTTYPE);
			this
					.updateFmRptCache(type.getReporttypeid(),
							this.FM_CACHE_UPDATE);
		}
		return reportTypeDto;
	}

	/**
	 * Removes the report's parameter and parameter-interface rows before the report row itself, so
	 * no child rows are left holding the deleted reportid.
	 */
	public void deleteReport(LtReportDTO dto) throws AppException {
		String delParam = "delete from RPT_T_PARAMETER  where  reportid =?";

		update(delParam, new Object[] { dto.getReportid() });

		delParam = "delete  RPT_T_PARAMINTERFACE where reportid =?";

		update(delParam, new Object[] { dto.getReportid() });


		String cond = "reportid = ?";
		deleteBySql(cond, new Object[] { dto.getReportid() }, this.RPTMANAGER);
	}

	/**
	 * Soft delete: the row stays in the table with its deletetype set. Passing 1 moves the report
	 * into the showDelete lists, and passing 0 brings it back into the showNormal lists.
	 */
	public void recycleReport(LtReportDTO dto, int deletetype)
			throws AppException {
		dto.setDeletetype(new Integer(deletetype));

		super.update(LTRptDtoUtil.getTableColumns(RPTMANAGER), dto,
				this.RPTMANAGER, LTRptDtoUtil.getColumnKye(RPTMANAGER));

	}

	/**
	 * The type id is concatenated into the condition; a null id yields the text
	 * "reporttypeid=null", which matches no row.
	 */
	public void deleteReportType(LtReportTypeDTO dto) throws AppException {

		String cond = " reporttypeid=" + dto.getReporttypeid();

		deleteBySql(cond, this.RPTTYPE);
		this
				.updateFmRptCache(dto.getReporttypeid(),
						this.FM_CACHE_REMOVE);

	}

	/**
	 * Runs the given SQL text unchanged and returns its rows as maps.
	 */
	public List findValueInfoBySql(String sql) throws AppException {
		return queryForList(sql);
	}

	public List findReporTypeDTOByAcctSysTypeId(Integer acctSysTypeID)
			throws AppException {
		String cond = " acctsystypeid=?";
		return query(null, cond, this.RPTTYPE, new Object[] { acctSysTypeID },
				null, null, LtReportTypeDTO.class);
	}

	/**
	 * Finds reports with the given otherid whose report type carries the given systemcode; both
	 * values are placed inside quoted literals after escapeLiteral.
	 */
	public List findReportByOtherId(String otherid, String systemcode)
			throws AppException {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from "+this.RPTMANAGER+" rpt where rpt.otherid = '" + escapeLiteral(otherid));
		sb.append("' and exists (select * from RPT_T_TYPE type where type.systemcode = '"
				+ escapeLiteral(systemcode));
		sb.append("' and rpt.reporttypeid = type.reporttypeid )");
		return this.find(sb.toString());
	}

	public LtRptParamInterFaceDTO createRptParamInterFace(
			LtRptParamInterFaceDTO dto) throws AppException {
		save(dto, "RPT_T_PARAMINTERFACE");
		return dto;
	}

	/**
	 * Replaces a report's interface rows: every existing row for the report is deleted first, then
	 * each new DTO is saved in list order. A null or empty list therefore clears the interface and
	 * returns null. A null reportid is turned into the text "null" by the string concatenation.
	 */
	public List createRptParamInterFace(List rptParamInterFaces,LtReportDTO dto)
			throws AppException {
		List usq=findReportParamInterFaceByReportId(dto.getReportid()+"");
		if(usq!=null&&usq.size()>0){
			deleteRptParamInterFace(usq);
		}
		if (rptParamInterFaces == null || rptParamInterFaces.isEmpty())
			return null;
		else {
			Iterator rptParamIterator = rptParamInterFaces.iterator();
			while (rptParamIterator.hasNext()) {
				LtRptParamInterFaceDTO temp = (LtRptParamInterFaceDTO) rptParamIterator
						.next();
				createRptParamInterFace(temp);
			}
			return rptParamInterFaces;
		}
	}


	/**
	 * Maps each parameter row into a DTO, then looks up the report's data source link. When there
	 * is none (finddataSourceByRptId gives 0), the parameter rows with a null ITEMFIELDNAME are
	 * deleted and an empty list is returned in place of the loaded rows. A non-numeric reportid
	 * throws NumberFormatException at parseInt.
	 */
	public List findReportParameterByReportId(String reportid)
			throws AppException {
		String sql = "select * from  RPT_T_PARAMETER where reportid = '"
				+ escapeLiteral(reportid) + "'";

		List<HashMap> list = queryForList(sql);

		List returnList = new ArrayList();
		Iterator<HashMap> iterator = list.iterator();
		HashMap map = null;
		while (iterator.hasNext()) {
			map = iterator.next();
			LtRptParameterDTO dto = (LtRptParameterDTO) DTOUtil
					.HashMap2Object(map, LtRptParameterDTO.class);
			returnList.add(dto);
		}
		int datasourceid =finddataSourceByRptId(Integer.parseInt(reportid));
		if(0== datasourceid){
			if(null != returnList && returnList.size() > 0){
				// Issues one delete per loaded row, each scoped to that row's reportid and limited
				// to rows whose ITEMFIELDNAME is null.
				delRptParameters(returnList);
			}
		     return new ArrayList();
		}
		return returnList;
	}

	/**
	 * Rows come back ordered by controltop and then controlleft and are each mapped into an
	 * LtRptParamInterFaceDTO.
	 */
	public List findReportParamInterFaceByReportId(String reportid)
			throws AppException {
		String sql = "select *   from RPT_T_PARAMINTERFACE r where  r.reportid = '"
				+ escapeLiteral(reportid) + "' order by controltop,controlleft";

		List<HashMap> list = queryForList(sql);

		List returnList = new ArrayList();
		Iterator<HashMap> iterator = list.iterator();
		HashMap map = null;
		while (iterator.hasNext()) {
			map = iterator.next();
			LtRptParamInterFaceDTO dto = (LtRptParamInterFaceDTO) DTOUtil
					.HashMap2Object(map, LtRptParamInterFaceDTO.class);

			returnList.add(dto);
		}
		return returnList;
	}

	/**
	 * Matches otherid only in all-uppercase or all-lowercase form, so a mixed-case value such as
	 * "AccountVch" is not returned; the type filter is on acctsystypeid.
	 */
	public List findReportByAcctSysType(Integer acctsystypeid)
			throws AppException {
		StringBuffer sb = new StringBuffer();
		sb
				.append("select * from "+this.RPTMANAGER+" rpt where (rpt.otherid = 'ACCOUNTVCH' or rpt.otherid = 'accountvch')");
		sb
				.append(" and exists (select * from RPT_T_TYPE type where type.acctsystypeid=")
				.append(acctsystypeid);
		sb.append(" and rpt.reporttypeid = type.reporttypeid )");
		return queryForList(sb.toString());
	}

	public List findReportByTypeId(Integer typeid) throws AppException {

		String cond = " reporttypeid =?";

		return query(null, cond, this.RPTMANAGER, new Object[] { typeid }, null,
				null, LtReportDTO.class);
	}

	/**
	 * Accepts any object whose toString is an integer: for example a Long 5 becomes "5", then 5,
	 * then getRptType(5). Null and "0" return null, and non-numeric text throws
	 * NumberFormatException.
	 */
	public LtReportTypeDTO findRptTypeById(Object reportTypeId)
			throws AppException {
		if (reportTypeId == null)
			return null;
		Integer typeid = new Integer(reportTypeId.toString());
		if (typeid.intValue() == 0)
			return null;
		else {
			return getRptType(typeid);
		}
	}

	/**
	 * Deletes the given interface DTOs from RPT_T_PARAMINTERFACE through the inherited
	 * deleteAllRptParamInterFaceDTO helper.
	 */
	public void deleteRptParamInterFace(List dto) throws AppException {

		deleteAllRptParamInterFaceDTO(dto, "RPT_T_PARAMINTERFACE");
	}

	/**
	 * Lists every report whose type has the given systemcode, whatever its deletetype, ordered by
	 * reportcode.
	 */
	public List findAllReportBySystemCode(String systemcode)
			throws AppException {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM RPT_T_MANAGER rpt where  exists (select * from RPT_T_TYPE type where type.systemcode='");
		sb.append(escapeLiteral(systemcode)).append(
				"' and rpt.reporttypeid = type.reporttypeid ) order by rpt.reportcode");
		return queryForList(sb.toString());
	}

	/**
	 * The type id is compared as a quoted string literal, so the database converts it when
	 * reporttypeid is numeric.
	 */
	public List findAllRptByRpttype(String rpttype) throws AppException {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM RPT_T_MANAGER rpt where  rpt.reporttypeid='")
				.append(escapeLiteral(rpttype)).append("' order by rpt.reportcode");
		return queryForList(sb.toString());
	}

	/**
	 * Unlike the delete-list variant, systemcode is appended without quotes, so callers must pass
	 * text that is already a valid SQL value. The deletetype=0 filter sits inside the exists
	 * subquery.
	 */
	public List showNormalReportBySystemCode(String systemcode)
			throws AppException {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM RPT_T_MANAGER rpt where  exists (select * from RPT_T_TYPE type where type.systemcode=");
		sb
				.append(systemcode)
				.append(
						" and rpt.reporttypeid = type.reporttypeid and rpt.deletetype=0) order by rpt.reportcode");
		return queryForList(sb.toString());
	}

	/**
	 * rpttype is appended unquoted; only reports with deletetype 0 are returned, ordered by
	 * reportcode.
	 */
	public List showNormalRptByType(String rpttype) throws AppException {
		StringBuffer sb = new StringBuffer();
		sb
				.append("SELECT * FROM RPT_T_MANAGER rpt where rpt.reporttypeid=")
				.append(rpttype).append("  and rpt.deletetype=0")
				.append(" order by rpt.reportcode");
		return queryForList(sb.toString());
	}

	/**
	 * Counterpart of showNormalReportBySystemCode that lists reports with deletetype 1, with
	 * systemcode quoted and escaped.
	 */
	public List showDeleteReportBySystemCode(String systemcode)
			throws AppException {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM RPT_T_MANAGER rpt where  exists (select * from RPT_T_TYPE type where type.systemcode='");
		sb
				.append(escapeLiteral(systemcode))
				.append(
						"' and rpt.reporttypeid = type.reporttypeid and rpt.deletetype=1) order by rpt.reportcode");
		return queryForList(sb.toString());
	}

	/**
	 * Lists reports of one type with deletetype 1; rpttype is appended unquoted.
	 */
	public List showDeleteRptByType(String rpttype) throws AppException {
		StringBuffer sb = new StringBuffer();
		sb
				.append("SELECT * FROM RPT_T_MANAGER rpt where  rpt.reporttypeid =")
				.append(rpttype).append("  and rpt.deletetype=1").append(
						" order by rpt.reportcode");
		return queryForList(sb.toString());
	}

	/**
	 * Writes a report's data model text into its BLOB column on a connection borrowed from the
	 * JdbcTemplate. Each list element is a Map holding reportdatamodel and the table's key column;
	 * because every pass of the loop overwrites keyvalue and datamidol, the last map decides the
	 * row and the text written. An empty list leaves keyvalue empty, so the update statement fails
	 * with a SQLException.
	 */
	public List updateReportSpecField(final List rptSpecFieldDTO)
			throws AppException {

		List columns = LTRptDtoUtil.getTableColumns(this.RPTMANAGER);
		getJdbcTemplate().execute(new ConnectionCallback() {

			public Object doInConnection(Connection conn) throws SQLException {
				String key = LTRptDtoUtil.getColumnKye(RPTMANAGER);
				String datamidol = "";
				String printmidol ="";
				String keyvalue = "";
				Iterator it = rptSpecFieldDTO.iterator();
				while(it.hasNext()){
					Map hashmap = (Map) it.next();
					if(datamidol ==null){
						System.out.println("data is null");
					}
					// A missing reportdatamodel entry becomes an empty string, so the column is
					// reset to an empty BLOB with no bytes written.
					datamidol = hashmap.get("reportdatamodel") == null ? "":hashmap.get("reportdatamodel").toString();
					keyvalue = hashmap.get(key).toString();
				}
				Statement st = null;
				ResultSet rs = null;
				try {
					// Auto-commit is turned off so the reset, the row lock taken by select for
					// update and the stream write all run in one transaction on this connection.
					conn.setAutoCommit(false);
					st = conn.createStatement();
					// reset the blob, then lock the row and stream the data model into it
					st.executeUpdate("update RPT_T_MANAGER set reportdatamodel = empty_blob() where reportid = " + keyvalue);
					rs = st.executeQuery("select reportdatamodel from RPT_T_MANAGER t where t.reportid = "+keyvalue+" for update" );
					if(rs.next()){
			               Blob blob = rs.getBlob(1);
			               // getBinaryOutputStream is looked up by reflection on the driver's Blob
			               // class; if that class lacks the method, NoSuchMethodException is
			               // rewrapped below.
			               OutputStream os = (OutputStream) blob.getClass().getMethod("getBinaryOutputStream").invoke(blob);
			               // The text is encoded with the platform default charset and copied in
			               // 2048-byte chunks.
			               InputStream is = new ByteArrayInputStream(datamidol.getBytes());
			               
			               byte[] temp = new byte[2048];
			               int i = 0;
			               while((i = is.read(temp))!=-1){
			                   os.write(temp, 0, i);
			               }
			               is.close();
			               os.flush();
			               os.close();
			           }
					
				} catch (FileNotFoundException e) {
					throw new SQLException(e);
				} catch (IOException e) {
					throw new SQLException(e);
				} catch (SecurityException e) {
					throw new SQLException(e);
				} catch (NoSuchMethodException e) {
					throw new SQLException(e);
				} catch (IllegalArgumentException e) {
					throw new SQLException(e);
				} catch (IllegalAccessException e) {
					throw new SQLException(e);
				} catch (InvocationTargetException e) {
					throw new SQLException(e);
				} finally {
					// The result set and statement are closed here; the connection itself is
					// released by JdbcTemplate.
					if (rs != null) {
						rs.close();
					}
					if (st != null) {
						st.close();
					}
				}
				
				return rptSpecFieldDTO;
			}
			
		});


		
		return rptSpecFieldDTO;
	}

	/**
	 * Writes every registered report column from the DTO, matched on the key column, and returns
	 * the same DTO.
	 */
	public LtReportSpecFieldDTO updateReportSpecField(
			LtReportSpecFieldDTO anddto) throws AppException {

		super.update(LTRptDtoUtil.getTableColumns(RPTMANAGER), anddto,
				RPTMANAGER, LTRptDtoUtil.getColumnKye(RPTMANAGER));

		return anddto;
	}

	/**
	 * Replace-all: the report's existing parameter rows are deleted first, so a null or empty list
	 * leaves the report with no parameters.
	 */
	public void updateReportParameter(String reportid, List dto)
			throws AppException {
		String cond = " reportid =?";
		deleteBySql(cond, new Object[] { reportid }, this.RPTPARAMETER);

		if (dto == null || dto.size() == 0)
			return;

		super.saveAll(dto, RPTPARAMETER);
	}

	/**
	 * Counts reports with the same code under any type of account system type typeid, excluding
	 * reportid itself through the pair "> reportid OR < reportid". For example, with reportid 7
	 * the row for report 7 is skipped. A null reportid renders as "null", both comparisons are
	 * unknown, and the count is 0.
	 */
	public Integer checkRecportCodeExist(Integer typeid, String reportcode,Integer reportid)
			throws AppException {
		StringBuffer sql = new StringBuffer(
				"SELECT COUNT(1) FROM RPT_T_TYPE a, RPT_T_MANAGER b ");
		sql.append(" WHERE a.reporttypeid = b.reporttypeid AND (b.reportid > ")
				.append(reportid);
		sql.append(" OR b.reportid < ").append(reportid).append(" ) ");
		sql.append("AND a.acctsystypeid = ").append(typeid);
		sql.append(" AND b.reportcode = '").append(escapeLiteral(reportcode)).append("'");
		return queryForInt(sql.toString());
	}

	/**
	 * typeid is compared with acctsystypeid, not reporttypeid, and is appended unquoted.
	 */
	public List findReportByCode(Integer typeid, String reportcode)
			throws AppException {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from "+this.RPTMANAGER+"  rpt where rpt.reportcode ='").append(
				escapeLiteral(reportcode)).append("'");
		sb
				.append(" and exists ( select * from RPT_T_TYPE type where type.acctsystypeid=")
				.append(typeid).append(" and rpt.reporttypeid = type.reporttypeid )");
		return this.queryForList(sb.toString());
	}

	/**
	 * RPT_T_TYPE is joined twice: c is the given type and b is any type sharing c's acctsystypeid.
	 * The count covers reports under those types that have the same code, other than reportid.
	 */
	public Integer checkRecportCodeExistByType(Integer typeid,
			String reportcode,Integer reportid) throws AppException {
		StringBuffer sql = new StringBuffer(
				"SELECT count(1) FROM RPT_T_MANAGER a, RPT_T_TYPE b, RPT_T_TYPE c");
		sql
				.append(
						" WHERE b.acctsystypeid = c.acctsystypeid AND a.reporttypeid = b.reporttypeid")
				.append(" AND a.reportid <> ").append(
						reportid);
		sql.append(" AND a.reportcode = '").append(escapeLiteral(reportcode)).append("'")
				.append(" AND c.reporttypeid = ").append(typeid);
		return this.queryForInt(sql.toString());
	}

	/**
	 * Binds both values as placeholders and maps the result rows onto LtReportDTO with the
	 * registered column list.
	 */
	public List findReportByTypeAndCode(Integer typeid, String reportcode)
			throws AppException {
		String cond = " reportcode = ? and reporttypeid = ?";
		return query(LTRptDtoUtil.getTableColumns(RPTMANAGER),cond, this.RPTMANAGER, new Object[] {
				reportcode,typeid }, null, null, LtReportDTO.class);
	}

	/**
	 * Copies parameters from one report to another through a stored procedure. A second procedure
	 * copies the interface rows only when withInterface is exactly 1. The two calls run
	 * separately, one after the other.
	 */
	public void genParamsFromReport(final int withInterface ,
			final int sourceId, final int targetid) throws AppException {
		
		super.getJdbcTemplate().execute(
				"{ call PKG_RPTFUNCTION.COPYRPTPARAMTER (?,?) }",
				new CallableStatementCallback() {
					public Object doInCallableStatement(CallableStatement cs)
							throws SQLException, DataAccessException {
						
						cs.setInt(1, sourceId);
						cs.setInt(2, targetid);
						cs.executeUpdate();
						
						
						// Each callback closes its statement itself and returns it to
						// JdbcTemplate.execute.
						if (null != cs) {
							cs.close();
						}
						return cs;
					}

				});
		if(withInterface == 1){
			super.getJdbcTemplate().execute("{ call PKG_RPTFUNCTION.COPYRPTPARAINTERFACE (?,?) }",
					new CallableStatementCallback(){
					
					public Object doInCallableStatement(CallableStatement cs) throws SQLException,
							DataAccessException {
							cs.setInt(1, sourceId);
							cs.setInt(2, targetid);
							cs.executeUpdate();
							if(null != cs){
								cs.close();
							}
						return cs;
					}
			});
		}
	}

	/**
	 * With a null acctid, only the menu code filters the relation rows.
	 */
	public List findReportByAcctAndMenu(String acctid, String menuid)
			throws AppException {
		StringBuffer buffer = new StringBuffer(
				"select * from T_RPTRELATION rpt where rpt.menucode = '"+escapeLiteral(menuid)+"'");
		if(acctid != null){
			buffer.append(" and rpt.acctsyscode = '"+escapeLiteral(acctid)+"'");
		}
		return this.find(buffer.toString());
	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal, for example
	 * O'Neil becomes O''Neil. Null stays null and is concatenated as the text null.
	 */
	private String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Passes both id strings unchanged to the batch-copy procedure, which reads and acts on them.
	 */
	public void batchCopyReport(final String reportids, final String acctsystypeids) throws AppException{
	
	   this.getJdbcTemplate().execute("{call PKG_RptBatchProc.BatchCopyReport(?,?) }",new CallableStatementCallback() {
		
		public Object doInCallableStatement(CallableStatement cs) throws SQLException,
				DataAccessException {
			
			cs.setString(1, reportids);
			cs.setString(2, acctsystypeids);
			
			cs.executeUpdate();
			if(cs != null){
				cs.close();
			}
			
			return cs;
		}
	   });
	}
	
	/**
	 * Passes both id strings unchanged to the batch-delete procedure.
	 */
	public void batchDeleteReport(final String reportids, final String acctsystypeids) throws AppException{
		
		this.getJdbcTemplate().execute("{call PKG_RptBatchProc.BatchDeleteReport(?,?)}",new CallableStatementCallback() {
			
			public Object doInCallableStatement(CallableStatement cs) throws SQLException,
					DataAccessException {
				
				cs.setString(1, reportids);
				cs.setString(2, acctsystypeids);
				cs.executeUpdate();
				if(null != cs){
					cs.close();
				}
				return cs;
			}
		});
	}
	
	

	private void loadFmRptType(int reportId){
	}

	private void updateFmRptCache(int reportTypeId, int cacheOp) {
		if (this.FM_CACHE_REMOVE == cacheOp) {
			return;
		}
        
		if (this.FM_CACHE_UPDATE == cacheOp) {
			this.loadFmRptType(reportTypeId);
		}
	}

	/**
	 * Despite its name, this filters on reporttypeid. A null or zero id returns null rather than
	 * an empty list.
	 */
	public List findReportByReportId(Integer reporttypeid) throws AppException {
		if(reporttypeid == null || reporttypeid == 0){   
            return null;
        }
        
        String cond = " reporttypeid =? ";
        return this.query(LTRptDtoUtil.getTableColumns(this.RPTMANAGER), cond, this.RPTMANAGER, new Object[]{reporttypeid}
                 , null, null, LtReportDTO.class);
	}
	

	/**
	 * A null id is queried as 0. Returns the first type name, or null when there is no row.
	 */
	public String getReportTypeName(Integer reporttypeid)  throws AppException{
		Integer typeid = 0;
		if(null != reporttypeid){
			typeid = reporttypeid;    
		}
		 List list = queryForList("SELECT ReportTypeName FROM RPT_T_TYPE where reporttypeid = ?",new Object[]{typeid}, String.class);
		 if(null != list && list.size() > 0){
			 return list.get(0).toString();
		 }else{
			 return null;
		 }
	}

	/**
	 * The report id is unboxed from the DTO before the call, so a null id throws
	 * NullPointerException before any database work; paramStr is captured by the callback as an
	 * effectively final variable.
	 */
	public void createLogicTable(LtReportDTO dto,String paramStr)  throws AppException{
		final int reportid = dto.getReportid();

		getJdbcTemplate().execute("{call PKG_RptBatchProc.CreateLogicTable(?,?)}", new CallableStatementCallback() {
			
			public Object doInCallableStatement(CallableStatement cs) throws SQLException,
					DataAccessException {
				
				cs.setInt(1, reportid);
				cs.setString(2, paramStr);

				cs.executeUpdate();
				if(null != cs){
					cs.close();
				}
				return cs;
			}
		}); 
	}

	/**
	 * Calls the procedure that removes the report's logic table, passing the report id unboxed
	 * from the DTO.
	 */
	public void deleteLogicTable(LtReportDTO dto) throws AppException {
		final int reportid = dto.getReportid();

		getJdbcTemplate().execute("{call PKG_RptBatchProc.DeleteLogicTable(?)}", new CallableStatementCallback(){
			
			
			public Object doInCallableStatement(CallableStatement cs) throws SQLException,
					DataAccessException {
				
				cs.setInt(1, reportid);
				cs.executeUpdate();
				if(null != cs){
					cs.close();
				}
				return cs;
			}
		});
	}

	/**
	 * Forwards the table code, parameter text and delete-all flag to the rule-deletion procedure
	 * in that parameter order.
	 */
	public void deleteRule(String tablecode,String params,int isDelAll) throws AppException {
		
		getJdbcTemplate().execute("{call PKG_RptBatchProc.DeleteRule(?, ?, ?)}", new CallableStatementCallback() {
			
			public Object doInCallableStatement(CallableStatement cs) throws SQLException,
					DataAccessException {
				
				cs.setString(1, tablecode);
				cs.setString(2, params);
				cs.setInt(3, isDelAll);		
				cs.executeUpdate();
				if(null != cs){
					cs.close();
				}
				return cs;
			}
		});
	}

	/**
	 * Removes the report's data source links from RPT_T_DSRL. An AppException is printed and not
	 * rethrown, so the caller continues.
	 */
	public void delDataSourceAndRptByRptId(String reportId){
		String cond = "REPORTID= ? ";
		try {
			this.deleteBySql(cond, new Object[]{reportId}, "RPT_T_DSRL");
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
	 
	/**
	 * Removes the report's rows in RPT_T_MUTUAL_PROPERTY; a failure is printed and not rethrown.
	 */
	public void delReprotProSetByRptId(String rptId){
		String cond = "RPTID = ? ";
		try {
			this.deleteBySql(cond, new Object[]{rptId}, "RPT_T_MUTUAL_PROPERTY");
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes every registered column for each DTO in the list, matched on the key column; a
	 * failure is printed and not rethrown.
	 */
	public void sortReportByGroup(List groupReport) {
		String SQL = "update RPT_T_MANAGER t set t.groupshowseq=? WHERE t.reportid=?";
		try {
			super.updateAll(LTRptDtoUtil.getTableColumns(RPTMANAGER), groupReport, this.RPTMANAGER,LTRptDtoUtil.getColumnKye(RPTMANAGER));
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the first DATASOURCEID linked to the report; 0 means no link, and
	 * findReportParameterByReportId acts on that value.
	 */
	private int finddataSourceByRptId(int rptid){
		String sql = "SELECT t.DATASOURCEID FROM RPT_T_DSRL t WHERE t.REPORTID=?";
		int dsId = 0;
		List list = queryForList(sql,new Object[]{rptid},String.class);
		if(null != list && list.size() > 0){
			dsId = Integer.parseInt(list.get(0).toString());
		}else{
			dsId = 0;
		}
		
		
		return dsId;
	}
	
	private void delRptParameters(List l){
		for(int i=0;i<l.size();i++){
			this.delRptParametersById(((LtRptParameterDTO)(l.get(i))).getReportid());
		}
	}
	
	/**
	 * Deletes only parameter rows of the report whose ITEMFIELDNAME is null; errors are printed
	 * and not rethrown.
	 */
	private void delRptParametersById(Integer rptid){
		String cond = " ITEMFIELDNAME IS NULL AND t.REPORTID=?";
		try {
			this.deleteBySql(cond, new Object[]{rptid}, RPTPARAMETER);
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns "0" when the report has no data source link; a non-numeric reportId throws
	 * NumberFormatException.
	 */
	public String findDsIdByReportId(String reportId) {
		return String.valueOf(finddataSourceByRptId(Integer.parseInt(reportId)));
	}

	/**
	 * Runs the given SQL text through queryForList and returns its rows as maps.
	 */
	public List find(String sql) {
		return queryForList(sql);
	}

	@Override
	public int findMenuid(String name) throws AppException {
		return 0;
	}

	/**
	 * Reads only the guid and name columns of every row in FASP_T_CAUSER, with no condition,
	 * mapped onto UserDTO.
	 */
	@Override
	public List<UserDTO> findAllUsers() throws AppException {
		List columns = new ArrayList();
		columns.add("guid");
		columns.add("name");
		return super.query(columns, null,  "FASP_T_CAUSER", null,null, UserDTO.class);
	}
}
