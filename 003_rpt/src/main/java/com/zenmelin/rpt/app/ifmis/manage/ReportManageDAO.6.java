package com.zenmelin.rpt.app.ifmis.manage;

import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.sec.util.SecureUtil;
import gov.calridor.framework.util.DBUtil;
import gov.calridor.framework.util.SQLParser;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class ReportManageDAO extends JdbcDaoSupport {

    /**
     * 根据账户类型主键查出该账户系统下第一条符合条件的账户
     * @param type 0 代表查询账户ACCTID ;否则查询ACCTCODE
     */
	public String findAccIdOrCode(int type,String acc,String accType) {
		String sql = "SELECT T.ACCTID,T.ACCTCODE FROM T_FMACCOUNT T WHERE T.ACCTSYSTYPEID = ? AND T." +acc;
		String accId = "";
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = super.getConnection();
		try {
			ps = conn.prepareStatement(sql);
			ps.setInt(1, Integer.parseInt(accType));
			rs = ps.executeQuery();
			if (rs.next()) {
				if (0 == type) {
					accId += rs.getString(1) + ",";// 账户ID
				} else {
					accId += rs.getString(2) + ",";// 账户CODE
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (null != conn) {
				conn = null;
			}
			if (null != ps) {
				ps = null;
			}
			if (null != rs) {
				rs = null;
			}
		}
		return accId;
	}
	/** 判断是否存在相同的数据查询接口输出字段
     * <p>方法名称: checkRptParasIsExistQuery</p>
     * @param rptId
     * @param name
     */
	public boolean checkRptParasIsExistQuery(int rptId,String name){
		String sql = "SELECT t.RPTPARAMUIID FROM T_RPTPARAMINTERFACE t WHERE t.REPORTID=? AND upper(t.TOPARAMETERNAME)= upper(?)";
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = super.getConnection();
		try {
			ps = conn.prepareStatement(sql);
			ps.setInt(1, rptId);
			ps.setString(2, name);
			rs = ps.executeQuery();
			if(rs.next()){
				return true;
			}else{
				return false;
			}
		}catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (null != conn) {
				conn = null;
			}
			if (null != ps) {
				ps = null;
			}
			if (null != rs) {
				rs = null;
			}
		}
	}

	/** 根据报表ID 获取数据源ID
     * <p>方法名称: getDataSourceIdByRptId</p>
     * @param rptId
     */
	public int getDataSourceIdByRptId(int rptId){
		String sql = "SELECT t.DATASOURCEID FROM T_LTRPTDSRL t WHERE t.REPORTID=?";
		int dataSourceId = 0;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = super.getConnection();
		try {
			ps = conn.prepareStatement(sql);
			ps.setInt(1, rptId);
			rs = ps.executeQuery();
			if(rs.next()){
				dataSourceId = rs.getInt(1);
			}
		}catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (null != conn) {
				conn = null;
			}
			if (null != ps) {
				ps = null;
			}
			if (null != rs) {
				rs = null;
			}
		}
		return dataSourceId;
	}
	/** 根据查询参数名、报表ID获取 数据来源（datasource 直接写的字符串那种）
     * <p>方法名称: getDataSourceByRptIdAndParameter</p>
     * @param rptId
     * @param parameter
     * @param type 0 返回参数标签；否则返回数据来源
     */
	public String getDataSourceByRptIdAndParameter(int rptId,String parameter,int type){
		String sql = "SELECT t.DATASOURE,t.PARALABEL FROM T_RPTPARAMETER t WHERE t.REPORTID=? AND upper(t.PARAMETERNAME)=?";
		String datasource = "";
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = super.getConnection();
		try {
			ps = conn.prepareStatement(sql);
			ps.setInt(1, rptId);
			ps.setString(2, parameter.toUpperCase());
			rs = ps.executeQuery();
			if(rs.next()){
				if(0==type){
					datasource = rs.getString(2);
				}else{
					if(!"null".equalsIgnoreCase(rs.getString(1))){
						datasource = rs.getString(1);
					}
				}
			}
		}catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (null != rs) {
				rs = null;
			}
			if (null != ps) {
				ps = null;
			}
			if (null != conn) {
				conn = null;
			}
		}
		return datasource;
	}


    /**
     * <p>方法名称: findQueryGroupProByUserIdAndRptId</p>
     * <p>描述: 查询方案群组 </p>
     * @param filter 附加的查询条件
     * @param groupId 大于0时作为第二个查询参数
     * @param reportId 报表ID
     * @throws AppException
     */
	public List findQueryGroupProByUserIdAndRptId(String filter,int groupId,int reportId)  throws AppException{
		List list = new ArrayList();
        Map m = new HashMap();
		String sql = "SELECT t.PROID,t.PRONAME,t.REPORTID,t.USERID,t.COLUMNCODE,t.ORDERNO, t.ISVISIBLE , t.SHOWLEVEL, t.ACCTSYSTYPE, t.HSAGENCY  FROM T_LTRPTQUERYGROUPPRO t WHERE t.REPORTID =? "+filter+" ORDER BY ORDERNO";
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = getConnection();
		try {
			ps = conn.prepareStatement(sql);
            ps.setInt(1, reportId);
            if(groupId>0){
                ps.setInt(2,groupId);
            }
			rs = ps.executeQuery();
			while(rs.next()){
               ReportQueryGroupProDetailDTO dt = new ReportQueryGroupProDetailDTO();
				if(m.get(rs.getString(2)) == null){
					ReportQueryGroupProDTO dto = new ReportQueryGroupProDTO();
					dto.setProId(rs.getInt(1));
					dto.setProName(rs.getString(2));
					dto.setReportId(rs.getInt(3));
					dto.setUserId(rs.getInt(4));
                    dto.setAcctsystype(rs.getInt(9));
                    dto.setHsagency(rs.getInt(10));
					if((rs.getString(5) != null) && (!rs.getString(5).equals(""))){ //处理默认方案
                        dt.setColumnCode(rs.getString(5));
                        dt.setOrderNo(rs.getInt(6));
                        dt.setIsVisible(rs.getInt(7));
                        dt.setShowLevel(rs.getString(8));
                        dto.getColumnList().add(dt);
					}
                    m.put(rs.getString(2),dto);
					list.add(dto);
				}else{
					if((rs.getString(5) != null )&& (!rs.getString(5).equals(""))){
						ReportQueryGroupProDTO dto = (ReportQueryGroupProDTO) m.get(rs.getString(2));
                        dt.setColumnCode(rs.getString(5));
                        dt.setOrderNo(rs.getInt(6));
                        dt.setIsVisible(rs.getInt(7));
                        dt.setShowLevel(rs.getString(8));
						dto.getColumnList().add(dt);
					}
				}

			}
		}catch (SQLException e) {
			throw new AppException(e.getMessage());
		} finally {
			if (null != rs) {
				rs = null;
			}
			if (null != ps) {
				ps = null;
			}
			if (null != conn) {
				conn = null;
			}
		}
		return list;
	}

	/**
     * <p>方法名称: saveReportQueryGroupPro</p>
     * <p>描述: 保存数据方案</p>
     * @param dto
     * @throws AppException
     */
	public int saveReportQueryGroupPro(ReportQueryGroupProDTO dto) throws AppException{
		int maxId = 0;
		String sql = "INSERT INTO T_LTRPTQUERYGROUPPRO (PROID,REPORTID,PRONAME,USERID, COLUMNCODE, ORDERNO, ISVISIBLE, SHOWLEVEL, ACCTSYSTYPE, HSAGENCY) VALUES(?,?,?,?,?,?,?,?,?,?)";
		PreparedStatement ps = null;
		Connection conn = getConnection();
		try{
			if(dto.getProId() < 1){
				ps = conn.prepareStatement("SELECT S_LTRPTQUERYGROUPPRO.Nextval FROM dual");
				ResultSet rs = ps.executeQuery();
				if (rs.next()) {
					maxId = rs.getInt(1);
				}
			}else{
				this.deleteReportQueryGroupPro(" and PROID="+dto.getProId());
				maxId = dto.getProId();
			}
			ps = conn.prepareStatement(sql);
			if(dto.getColumnList().size() > 0){
                ReportQueryGroupProDetailDTO dt = null;
				for(int i=0; i<dto.getColumnList().size();i++){
					ps.setInt(1, maxId);
					ps.setInt(2, dto.getReportId());
					ps.setString(3,dto.getProName());
					ps.setInt(4, dto.getUserId());
                    dt = (ReportQueryGroupProDetailDTO) dto.getColumnList().get(i);
                    ps.setString(5, dt.getColumnCode());
                    ps.setInt(6, dt.getOrderNo());
                    ps.setInt(7,dt.getIsVisible());
                    ps.setString(8,dt.getShowLevel());
					ps.setInt(9,dto.getAcctsystype());
					ps.setInt(10,dto.getHsagency());
					ps.executeUpdate();
				}
			}else{ //没有字段时保存一条空字段的方案记录
                ps.setInt(1, maxId);
                ps.setInt(2, dto.getReportId());
                ps.setString(3,dto.getProName());
                ps.setInt(4, dto.getUserId());
                ps.setString(5, "");
                ps.setInt(6, 1);
                ps.setInt(7,0);
                ps.setString(8,"0");
				ps.setInt(9,dto.getAcctsystype());
				ps.setInt(10,dto.getHsagency());
                ps.executeUpdate();
			}

		}catch(SQLException e){
			throw new AppException(e.getMessage());
		}finally{
			if (null != ps) {
				ps = null;
			}
			if (null != conn) {
				conn = null;
			}
		}
		return maxId;
	}

	/**
     * <p>方法名称: checkDupReportQueryGroupPro</p>
     * <p>描述: 验证重复方案</p>
     * @param filter
     * @param qgp
     * @throws AppException
     */
	public boolean checkDupReportQueryGroupPro(String filter,ReportQueryGroupProDTO qgp) throws AppException{
		String sql = "SELECT t.PROID,t.PRONAME,t.REPORTID,t.USERID,t.COLUMNCODE  FROM T_LTRPTQUERYGROUPPRO t WHERE t.PRONAME=? and t.REPORTID =? "+filter;
		if(qgp.getProId() > 0){
			sql += " and t.PROID <>?";
		}
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = getConnection();
		try {
			ps = conn.prepareStatement(sql);
            ps.setString(1,qgp.getProName());
            ps.setInt(2,qgp.getReportId());
			if(qgp.getProId() > 0 ){
                ps.setInt(3, qgp.getProId());
            }
            rs = ps.executeQuery();
			if(rs.next()){
				return true;
			}else{
				return false;
			}
		}catch (SQLException e) {
			throw new AppException(e.getMessage());
		} finally {
			if (null != rs) {
				rs = null;
			}
			if (null != ps) {
				ps = null;
			}
			if (null != conn) {
				conn = null;
			}
		}
	}

	/**
     * <p>方法名称: deleteReportQueryGroupPro</p>
     * <p>描述: 根据条件删除数据方案数据 filter 必须为 "and" +字段名"="+变量  如 可为 and PROID=.... ;and REPORTID=... and PROID=..; and USERID=..</p>
     * @param filter
     * @throws AppException
     */
	public void deleteReportQueryGroupPro(String filter)  throws AppException{
		String sql = "DELETE FROM T_LTRPTQUERYGROUPPRO WHERE 1 = 1 "+filter;
		PreparedStatement ps = null;
		Connection conn = super.getConnection();
		try {
			ps = conn.prepareStatement(sql);
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new AppException(e.getMessage());
		} finally {
			if (null != conn) {
				conn = null;
			}
			if (null != ps) {
				ps = null;
			}
		}

	}
	/** 删除数据查询接口参数
     * <p>方法名称: deleteRptQueryPara</p>
     * @param rptId
     * @param paraName
     */
	public void deleteRptQueryPara(int rptId,String paraName){
		String sql = "DELETE FROM T_RPTPARAMINTERFACE t WHERE t.REPORTID=? and t.TOPARAMETERNAME=?";
		PreparedStatement ps = null;
		Connection conn = super.getConnection();
		try {
			ps = conn.prepareStatement(sql);
			ps.setInt(1, rptId);
			ps.setString(2,paraName);
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (null != ps) {
				ps = null;
			}
			if (null != conn) {
				conn = null;
			}
		}
	}
	
    /** 根据查询字段 获取查询条件表中符合条件的报表
     * <p>方法名称: getRptIdByPubQuery</p>
     * @param parameter
     */
	private List getRptIdByPubQuery(String parameter){
		List rptList = new ArrayList();
		PubParameterDTO dto = null;
		try {
			dto = this.getPubParameterById(parameter);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		Integer typeId = dto.getRpttype();
		List rptIdList = this.findReportByOldRptTypeId(typeId);
		boolean flag = false;
		for(int i=0;i<rptIdList.size();i++){
			Integer rptId = Integer.decode(rptIdList.get(i).toString());
			flag = this.checkParameterNameIsExist(rptId, parameter, 0);
			if(flag){
				rptList.add(rptId);
			}
		}
		return rptList;
	}


	/** 根据公共条件字段ID获取对应的 报表名称
     * <p>方法名称: getRptNameByTypeAndPatameters</p>
     * @param parameter
     */
	public List getRptNameByTypeAndPatameters(String parameter){
		List rptList = new ArrayList();
		PubParameterDTO dto = null;
		try {
			dto = this.getPubParameterById(parameter);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		Integer typeId = dto.getRpttype();
		List rptIdList = this.findReportByOldRptTypeId(typeId);
		boolean flag = false;
		for(int i=0;i<rptIdList.size();i++){
			Integer rptId = Integer.decode(rptIdList.get(i).toString());
			flag = this.checkParameterNameIsExist(rptId, parameter, 0);
			if(flag){
				String rptName = this.getRptNameById(rptId);
				rptList.add(rptName);
			}
		}
		return rptList;
	}
	
	/** 根据报表Id获取报表名称
     * <p>方法名称: getRptNameById</p>
     * @param rptId
     */
	private String getRptNameById(Integer rptId){
		String sql = "SELECT t.REPORTSPEC FROM T_RPTMANAGER t WHERE t.REPORTID=?";
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = this.getConnection();
		try {
			ps = conn.prepareStatement(sql);
			ps.setInt(1, rptId);
			rs = ps.executeQuery();
			while(rs.next()){
				return rs.getString(1);
			}
		}catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (null != rs) {
				rs = null;
			}
			if (null != ps) {
				ps = null;
			}
			if (null != conn) {
				conn = null;
			}
		}
		return "";
	}

    public void deleteRptParameterById(int id,String repType) {
		String sql = "";
		if(null != repType  && repType.equals("calcAcc")) {
			sql = "DELETE FROM T_RPTPARAMETER t WHERE t.REPORTID=" + id;
		}else{
			sql = "DELETE FROM T_RPTPARAMETER t WHERE t.ITEMFIELDNAME IS NULL AND t.PARAMETERID=" + id;
		}
		Connection conn = super.getConnection();
		Statement sta = null;
		try {
			sta = conn.createStatement();
			sta.executeUpdate(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally{
			if(null != sta){
				sta = null;
			}
			if(null != conn){
				conn = null;
			}
		}
	}

    public List getReportByFirstType(int firstKind, List reportList) {
    	List list = new ArrayList();
        ResultSet rs = null ;
        for(int i = 0 ; i < reportList.size();i++){
        	LtReportDTO dto = (LtReportDTO)reportList.get(i);
        	try {
				int childNode = this.getReportTypeChildNode(dto.getReporttypeid());
				if(firstKind == childNode){
					list.add(dto);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
        }
        return list;
    }

    public void synchronizePubparameter() throws SQLException {
        List reportList = this.getReportPubParameterList();
        PubParameterDTO dto = null;
        for(int i = 0; i < reportList.size(); i++){
            dto = (PubParameterDTO) reportList.get(i);
            this.updatePubParameterById(dto);
        }
    }

    /** <p>判断当前报表是否存在数据源（true:存在数据源；false：不存在数据源）</p>
     * @param reportId
     */
	public boolean checkRptdataSourceByRptId(int reportId){
		if(0 != this.getDataSourceIdByRptId(reportId)){
			return true;
		}
		return false;
	}

    /** 删除报表查询条件外的其他配置参数
     * <p>方法名称: delRptParameters</p>
     * @param rptIds
     */
    public void delRptParameters(List rptIds){
        LtRptParameterDTO dto = null;
        for(int i = 0; i < rptIds.size(); i++){
            dto = (LtRptParameterDTO) rptIds.get(i);
            this.delRptParametersById(dto.getRptid());
        }
    }
    
    /** 删除报表条件字段表中的数据
     * <p>方法名称: delRptParametersById</p>
     * @param rptId
     */
    private void delRptParametersById(Integer rptId){
        String sql = "DELETE FROM T_RPTPARAMETER t WHERE t.ITEMFIELDNAME IS NULL AND t.REPORTID=?";
        Connection conn = super.getConnection();
        PreparedStatement ps = null;
        try{
            ps = conn.prepareStatement(sql);
            ps.setInt(1, Integer.parseInt(String.valueOf(rptId)));
            ps.executeUpdate();
        }catch(SQLException e){
            e.printStackTrace();
        }finally{
            if(null != ps){
                ps = null;
            }
            if(null != conn){
                conn = null;
            }
        }
    }

	@SuppressWarnings("unchecked")
	private List createFieldsByRs(ResultSet rs) {
		List fields = new ArrayList();
		try {
			ResultSetMetaData rsMeta = rs.getMetaData();
			int colCount = rsMeta.getColumnCount();
			for (int i = colCount; i > 0; i--) {
				Map field = new HashMap();
				field.put("COLUMNCODE", rsMeta.getColumnName(i).toUpperCase());
				
				switch (rsMeta.getColumnType(i)) {
					case java.sql.Types.BIT:
					case java.sql.Types.BIGINT:
					case java.sql.Types.INTEGER:
						field.put("DATATYPE", "N");
						field.put("DATALENGTH", "9");
						field.put("SCALE", "0");
						break;
					case java.sql.Types.DATE:
					case java.sql.Types.TIMESTAMP:
					case java.sql.Types.TIME:
						field.put("DATATYPE", "D");						
						field.put("DATALENGTH", "0");
						field.put("SCALE", "0");
						break;
					case java.sql.Types.BINARY:
						field.put("DATATYPE", "N");
						field.put("DATALENGTH", "2");
						field.put("SCALE", "0");
						break;
					case java.sql.Types.NUMERIC:
					case java.sql.Types.DOUBLE:
					case java.sql.Types.FLOAT:
					case java.sql.Types.DECIMAL:
						field.put("DATATYPE", "N");
						field.put("DATALENGTH", "20");
						field.put("SCALE", "6");
						break;
					case java.sql.Types.CHAR:
					case java.sql.Types.VARCHAR:
						field.put("DATATYPE", "S");
						field.put("DATALENGTH", "512");
						field.put("SCALE", "0");
						break;
					case java.sql.Types.BOOLEAN:
						field.put("DATATYPE", "L");
						field.put("DATALENGTH", "0");
						field.put("SCALE", "0");
						break;
					default:
						field.put("DATATYPE", "S");
						field.put("DATALENGTH", "512");
						field.put("SCALE", "0");
						break;
				}
				fields.add(field);
			}
			return fields;

		} catch (SQLException sqlE) {
			throw DBUtil.convertException(sqlE);
		}
	}

	public List createFieldsBySql(final String sql, final List params) {
		try {
			return (List) getJdbcTemplate().execute(new ConnectionCallback() {
				public Object doInConnection(Connection con) throws SQLException {
					PreparedStatement ps = con.prepareStatement(SQLParser.appendUserPrefix(sql));
					ps.setMaxRows(10);
					putParams(ps, params);

					ResultSet rs = ps.executeQuery();
					List fields = createFieldsByRs(rs);
					rs.close();
					ps.close();

					return fields;
				}
			});
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	public List createFieldsByPkg(final String callName) {
		try {
			return (List) getJdbcTemplate().execute(new ConnectionCallback() {
				public Object doInConnection(Connection con) throws SQLException {
					CallableStatement cs = con.prepareCall(callName);
					cs.setInt(1, SecureUtil.getCurrentUser().getUserid()); // userId
					cs.setInt(2, 0);
					cs.setString(3, " 1=0 ");
					// -10: Oracle 游标类型
					cs.registerOutParameter(4, -10);

					cs.execute();
					ResultSet rst = (ResultSet)cs.getObject(4);
					List fields = createFieldsByRs(rst);
					rst.close();
					cs.close();

					return fields;
				}
			});
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	public List findLtRptRegFaspTable(final String filter) throws AppException {
		try {
			return (List)getJdbcTemplate().execute(new ConnectionCallback() {
				public Object doInConnection(Connection con) throws SQLException {
					String strSQL = "SELECT TABLECODE FROM T_LTRPTREGFASPTABLE";
					if (filter != null && !filter.equals("")) {
						strSQL += " WHERE " + filter;
					}
					
					PreparedStatement s = con.prepareStatement(strSQL);
					ResultSet rs = s.executeQuery();

					List list = new ArrayList();
					while(rs.next()) {
						String t = rs.getString(1);
						list.add(t);
					}
					rs.close();
					s.close();
					return list;
				}
			});
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	public void saveRegFaspTable(final String tableCode) throws AppException {
		try {
			if (tableCode == null || tableCode.equals("")) return;
			getJdbcTemplate().execute(new ConnectionCallback() {
				public Object doInConnection(Connection con) throws SQLException {
					PreparedStatement s = con.prepareStatement("DELETE FROM T_LTRPTREGFASPTABLE R WHERE  R.TABLECODE NOT IN (SELECT T.TABLECODE FROM T_DICTABLE T) OR R.TABLECODE=?");
					s.setString(1, tableCode);
					s.executeQuery();

					s = con.prepareStatement("insert into T_LTRPTREGFASPTABLE (TABLECODE) values (?)");
					s.setString(1, tableCode);
					s.executeQuery();
	
					return null;
				}
			});
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

    public int getQueryParameterCount(int rptId) {
        int count = 0;
        String sql = "SELECT t.ISTREE FROM T_RPTPARAMINTERFACE t WHERE t.ISHIDE=0 AND t.REPORTID=?";
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection conn = this.getConnection();
        try {
            ps = conn.prepareStatement(sql);
            ps.setInt(1, rptId);
            rs = ps.executeQuery();
            while(rs.next()){
            	if(null != rs.getString(1) && "1".equals(rs.getString(1))){
            	}else{
            		count++;
            	}
            }
        } catch (SQLException e) {
            return count;
        } finally {
            if (null != conn) {
                conn = null;
            }
            if (null != ps) {
                ps = null;
            }
            if (null != rs) {
                rs = null;
            }
        }
        return count;
    }
}
