package com.zenmelin.rpt.app.ifmis.manage;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceSpecDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;
import gov.calridor.fasp.sec.util.SecureUtil;
import gov.calridor.framework.util.DBUtil;
import gov.calridor.framework.util.SQLParser;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class ReportManageDAO extends JdbcDaoSupport {

    public List findParamsByFilter(final String filter) {
        return executeQuery("SELECT * FROM T_LTRPTPARAMETER WHERE " + filter, null);
    }

    public List findMenusByFilter(final String filter) {
        String sql="";
        if((filter.indexOf("reporttypeid"))<0){
            sql="SELECT * FROM t_pubmenu where "+filter;
        }else{
            sql = "SELECT * FROM t_pubmenu a START WITH "+" menuid in (select menuid from t_rpttype" +" where "+filter + ")" + " CONNECT BY PRIOR menuid = parentid ORDER BY a.levelno, a.menuorder";
        }

        return executeQuery(sql, null);
    }

    public List executeQuery(final String sql, final List params) {
        return executeFind(new ConnectionCallback() {
            public Object doInConnection(Connection con) throws SQLException {
                PreparedStatement ps = con.prepareStatement(SQLParser.appendUserPrefix(sql));
                putParams(ps, params);
                ResultSet rs = ps.executeQuery();
                List re = new ArrayList();
                HashMap map = null;
                while (rs.next()) {
                    re.add(getHashMapByReS(rs));
                }
                rs.close();
                ps.close();
                return re;
            }
        });
    }

    public List executeQueryForRs(final String sql, final List params) {
        return (List) getJdbcTemplate().execute(new ConnectionCallback() {
            public Object doInConnection(Connection con) throws SQLException {
                List result = new ArrayList();
                PreparedStatement ps = con.prepareStatement(SQLParser.appendUserPrefix(sql));
                ps.setMaxRows(10);
                putParams(ps, params);
                ResultSet rs = ps.executeQuery();
                result.add(getHashMapByRsmd(rs));
                List re = new ArrayList();
                HashMap map = null;
                while (rs.next()) {
                    re.add(getHashMapByReS(rs));
                }
                result.add(re);
                rs.close();
                ps.close();
                return result;
            }
        });
    }

    public List executePrepareCallForRs(final String callName) {
        return (List) getJdbcTemplate().execute(new ConnectionCallback() {
            public Object doInConnection(Connection con) throws SQLException {
                List result = new ArrayList();
                CallableStatement ps = con.prepareCall(callName);
                ps.setInt(1, (SecureUtil.getCurrentUser()).getUserid());
                ps.setInt(2, 0);
                ps.setString(3, " 1=0 ");
                // -10 is the Oracle cursor type
                ps.registerOutParameter(4, -10);
                ps.execute();
                ResultSet rs = (ResultSet) ps.getObject(4);
                result.add(getHashMapByRsmd(rs));
                List re = new ArrayList();
                HashMap map = null;
                while (rs.next()) {
                    re.add(getHashMapByReS(rs));
                }
                result.add(re);
                rs.close();
                ps.close();
                return result;
            }
        });
    }

    protected HashMap getHashMapByReS(ResultSet rs) {
        try {
            ResultSetMetaData rsmd = rs.getMetaData();
            int w = rsmd.getColumnCount();
            String key = null;
            Object value = null;
            HashMap m = new HashMap();
            while (w > 0) {
                key = rsmd.getColumnName(w).toLowerCase();
                m.put(key, rs.getString(key));
                w--;
            }
            return m;
        } catch (SQLException ex) {
            throw DBUtil.convertException(ex);
        }
    }

    protected void putParams(PreparedStatement ps, List params) throws SQLException {
        if (params == null || params.size() == 0)
            return;
        for (int i = 1; i <= params.size(); i++)
            ps.setObject(i, params.get(i - 1));
    }

    public List executeFind(ConnectionCallback action) {
        Object rs = getJdbcTemplate().execute(action);
        if (List.class.isInstance(rs))
            return (List) rs;
        List result = new ArrayList();
        result.add(rs);
        return result;
    }

    public List findDataSourceSpecById(int dataSourceId) {
        return executeQuery("SELECT * FROM T_LTRPTDS WHERE datasourceid=" + dataSourceId, null);
    }

    public List findDataSourceByCode(String code) {
        List params = new ArrayList();
        params.add(code);
        return executeQuery("SELECT * FROM T_LTRPTDS WHERE CODE=?", params);
    }

    public List findRptDsRlByFilter(String filter) {
        String sql = "SELECT r.reportid, m.reportspec,r.datasourceid,m.reportcode FROM T_LTRPTDSRL r , t_rptmanager m WHERE r.reportid=m.reportid " + filter;
        this.logger.debug(sql);
        return executeQuery(sql, null);
    }

    public void updateRptDsRl(final String reportid, final List datasource) {
        getJdbcTemplate().execute(new ConnectionCallback() {
            public Object doInConnection(Connection con) throws SQLException {
                PreparedStatement delete = con.prepareStatement("delete from T_LTRPTDSRL  where reportid=?");
                delete.setString(1, reportid);
                delete.execute();
                PreparedStatement sql = con.prepareStatement("insert into t_ltrptdsrl (id, datasourceid, reportid) values (s_ltrptdsrl.nextval, ?, ?)");
                for (int i = 0; i < datasource.size(); i++) {
                    List list = ReportManageDAO.this.findDataSourceByCode((datasource.get(i).toString().split("-"))[0]);
                    if (list.size() > 0) {
                        sql.setInt(1, Integer.valueOf(((Map) list.get(0)).get("datasourceid").toString()));
                        sql.setInt(2, Integer.valueOf(reportid));
                        sql.executeQuery();
                    }
                }
                return null;
            }
        });
    }

    public void saveDsSpec(final DataSourceSpecDTO dsSpec) {
        getJdbcTemplate().execute(new ConnectionCallback() {
            public Object doInConnection(Connection con) throws SQLException {
                String sql_1 = "SELECT CONFIGCLOB FROM T_LTRPTDS WHERE DATASOURCEID=? FOR UPDATE";
                String dataSourceSpec = String.valueOf(dsSpec.getDatasourceid());
                con.createStatement().execute("update T_LTRPTDS  set  CONFIGCLOB=empty_clob() where DATASOURCEID=" + dataSourceSpec);
                PreparedStatement ps = con.prepareStatement(sql_1);
                ps.setInt(1, dsSpec.getDatasourceid());
                ResultSet rs = ps.executeQuery();
                if (rs.next()) {
                    rs.getClob(1).setString(1L, dsSpec.getConfigclob());
                    rs.close();
                    ps.close();
                }
                return null;
            }
        });
    }

    public List getParametersByReportId(String reportId) throws SQLException {
        List results = new LinkedList();
        String sql = "SELECT PARAMETERID,REPORTID,PARAMETERNAME,PARALABEL,DATASOURETYPE,DATASOURE,ISMUSTINPUT,CONTROLNAME,GETVALUETYPE,GETVALUESOURCE FROM T_RPTPARAMETER WHERE REPORTID=?";
        Connection conn = super.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement(sql);
            ps.setString(1, reportId);
            rs = ps.executeQuery();
            while (rs.next()) {
                ParametersDTO dto = new ParametersDTO();
                dto.setParameterID(rs.getString(1));
                dto.setReportID(rs.getString(2));
                dto.setParameterName(rs.getString(3));
                dto.setParalabel(rs.getString(4));
                dto.setDatasourceType(Integer.getInteger(String.valueOf(rs.getInt(5))));
                dto.setDatasource(rs.getString(6));
                dto.setIsmustInput(Integer.getInteger(String.valueOf(rs.getInt(7))));
                dto.setControlName(rs.getString(8));
                dto.setGetValueType(Integer.getInteger(String.valueOf(rs.getInt(9))));
                dto.setGetValueSource(rs.getString(10));
                results.add(dto);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (ps != null) {
                ps.close();
            }
            if (rs != null) {
                rs.close();
            }
        }
        return results;
    }

    public List getParametersByFilter(String filter) throws SQLException {
        List results = new LinkedList();
        String sql = "SELECT PARAMETERID,REPORTID,PARAMETERNAME,PARALABEL,DATASOURETYPE,DATASOURE,ISMUSTINPUT,CONTROLNAME,GETVALUETYPE,GETVALUESOURCE,REPORTID,PARAMETERTYPE,CONTROLTYPE FROM T_RPTPARAMETER WHERE 1=1 " + filter;
        Connection conn = super.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            while (rs.next()) {
                LtRptParameterDTO dto = new LtRptParameterDTO();
                dto.setParameterid(Integer.valueOf(rs.getString(1)));
                dto.setRptid(Integer.valueOf(rs.getString(2)));
                dto.setParametername(rs.getString(3));
                dto.setParalabel(rs.getString(4));
                dto.setDateSourceType(Integer.getInteger(String.valueOf(rs.getInt(5))));
                dto.setDateSource(rs.getString(6));
                dto.setIsmustinput(Integer.getInteger(String.valueOf(rs.getInt(7))));
                dto.setGetvaluetype(Integer.getInteger(String.valueOf(rs.getInt(9))));
                dto.setGetvaluesource(rs.getString(10));
                dto.setRptid(Integer.valueOf(rs.getString(11)));
                dto.setParametertype(rs.getString(12));
                dto.setControltype(Integer.valueOf(rs.getString(13)));
                results.add(dto);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (ps != null) {
                ps.close();
            }
            if (rs != null) {
                rs.close();
            }
        }
        return results;
    }

    public void addReportPubParameter(List dtos) throws SQLException {
        String sql = "";
        Connection conn = super.getConnection();
        PreparedStatement ps = null;
        try {
            if (dtos.size() > 0) {
                for (int i = 0; i < dtos.size(); i++) {
                    PubParameterDTO pub = new PubParameterDTO();
                    pub = findDataSourceTableInfo((PubParameterDTO) dtos.get(i));
                    sql = "INSERT INTO T_LTRPTPARAMETER (PARAMETERNAME,PARALABEL, RPTTYPE, DATASOURETYPE, DATASOURE, COLUMNNAME, DATASOURCETABLE, IDCOLUMN, CODECOLUM, CONTROLTYPE,SQLCONDITION,SUPERIDCOLUMN) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)";
                    ps = conn.prepareStatement(sql);
                    ps.setString(1, pub.getParametername());
                    ps.setString(2, pub.getParalabel());
                    ps.setObject(3, pub.getRpttype());
                    ps.setObject(4, pub.getDatasouretype());
                    ps.setString(5, pub.getDatasoure());
                    ps.setString(6, pub.getParametername());
                    ps.setString(7, pub.getDatasourcetable());
                    ps.setString(8, pub.getIdcolumn());
                    ps.setString(9, pub.getCodecolum());
                    ps.setObject(10, pub.getControlType());
                    ps.setString(11, pub.getSqlCondition());
                    ps.setString(12, pub.getSuperidcolumn());
                    ps.executeUpdate();
                    updateReportParameterByNewTypeId(pub.getRpttype(), pub.getParametername(), pub);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (ps != null) {
                ps.close();
            }
        }
    }

    public PubParameterDTO getPubParameterById(String parameterName) throws SQLException {
        PubParameterDTO dto = new PubParameterDTO();
        String sql = "SELECT PARAMETERNAME,PARALABEL,DATASOURETYPE,RPTTYPE,DATASOURE,COLUMNNAME,DATASOURCETABLE,IDCOLUMN,CODECOLUM,CONTROLTYPE,SQLCONDITION,SUPERIDCOLUMN FROM T_LTRPTPARAMETER WHERE PARAMETERNAME=?";
        Connection conn = super.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement(sql);
            ps.setString(1, parameterName);
            rs = ps.executeQuery();
            while (rs.next()) {
                dto.setParametername(rs.getString(1));
                dto.setParalabel(rs.getString(2));
                dto.setDatasouretype(Integer.decode(String.valueOf(rs.getInt(3))));
                dto.setRpttype(Integer.decode(String.valueOf(rs.getInt(4))));
                dto.setDatasoure(rs.getString(5));
                dto.setColumnname(rs.getString(6));
                dto.setDatasourcetable(rs.getString(7));
                dto.setIdcolumn(rs.getString(8));
                dto.setCodecolum(rs.getString(9));
                dto.setControlType(Integer.decode(String.valueOf(rs.getInt(10))));
                dto.setSqlCondition(rs.getString(11));
                dto.setSuperidcolumn(rs.getString(12));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (ps != null) {
                ps.close();
            }
            if (rs != null) {
                rs.close();
            }
        }
        return dto;
    }

    public List getReportPubParameterList() throws SQLException {
        List results = new LinkedList();
        String sql = "SELECT PARAMETERNAME,PARALABEL,DATASOURETYPE,RPTTYPE,DATASOURE,COLUMNNAME,DATASOURCETABLE,IDCOLUMN,CODECOLUM,CONTROLTYPE,SQLCONDITION,SUPERIDCOLUMN FROM T_LTRPTPARAMETER";
        Connection conn = super.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            while (rs.next()) {
                PubParameterDTO dto = new PubParameterDTO();
                dto.setParametername(rs.getString(1));
                dto.setParalabel(rs.getString(2));
                dto.setDatasouretype(Integer.decode(String.valueOf(rs.getInt(3))));
                dto.setRpttype(Integer.decode(String.valueOf(rs.getInt(4))));
                dto.setDatasoure(rs.getString(5));
                dto.setColumnname(rs.getString(6));
                dto.setDatasourcetable(rs.getString(7));
                dto.setIdcolumn(rs.getString(8));
                dto.setCodecolum(rs.getString(9));
                dto.setControlType(Integer.decode(String.valueOf(rs.getInt(10))));
                dto.setSqlCondition(rs.getString(11));
                dto.setSuperidcolumn(rs.getString(12));
                results.add(dto);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (ps != null) {
                ps.close();
            }
            if (rs != null) {
                rs.close();
            }
        }
        return results;
    }

    public boolean removePubParameterById(String parameterName) throws SQLException {
        if (checkPubNameFromPrameter(parameterName, 0)) {
            return false;
        }
        delPubParameterAndParameter(parameterName, "T_RPTPARAMETER");
        delPubParameterAndParameter(parameterName, "T_LTRPTPARAMETER");
        return true;
    }

    public boolean updatePubParameterById(PubParameterDTO dto) throws SQLException {
        dto = findDataSourceTableInfo(dto);
        String updateSql = "UPDATE T_LTRPTPARAMETER SET PARALABEL=?,DATASOURETYPE=?,RPTTYPE=?,DATASOURE=?, COLUMNNAME=?,DATASOURCETABLE=?,IDCOLUMN=?,CODECOLUM=?,CONTROLTYPE=?,SQLCONDITION=?,SUPERIDCOLUMN =? WHERE PARAMETERNAME=?";

        return deleteAllRptParametersById(dto.getParametername(), dto.getRpttype(), dto, updateSql);
    }

    private boolean deleteAllRptParametersById(String pubParameterName, int rptTypeId, PubParameterDTO dto, String updateSql) throws SQLException {
        boolean updateSuccess = false;
        int oldRptTypeId = 0;
        String sql = "SELECT t.RPTTYPE FROM T_LTRPTPARAMETER t WHERE t.PARAMETERNAME=?";
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection conn = super.getConnection();
        try {
            ps = conn.prepareStatement(sql);
            ps.setString(1, pubParameterName);
            rs = ps.executeQuery();
            if (rs.next()) {
                oldRptTypeId = rs.getInt(1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (ps != null) {
                ps = null;
            }
            if (rs != null) {
                rs = null;
            }
        }
        if (oldRptTypeId != rptTypeId) {
            deleteReportParameterByOldTypeId(oldRptTypeId, pubParameterName, 1);
            updateReportParameterByNewTypeId(rptTypeId, pubParameterName, dto);
        } else {
            deleteReportParameterByOldTypeId(oldRptTypeId, pubParameterName, 0);
            updateReportParameterByNewTypeId(rptTypeId, pubParameterName, dto);
        }
        List list = getRptIdByPubQuery(pubParameterName);
        if (list.size() > 0) {
            updateRptQueryParas(dto, list);
        }
        try {
            ps = conn.prepareStatement(updateSql);
            setPubParameterUpdateParams(ps, dto);
            int i = ps.executeUpdate();
            if (i == 1) {
                updateSuccess = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (ps != null) {
                ps.close();
            }
        }
        return updateSuccess;
    }

    private void setPubParameterUpdateParams(PreparedStatement ps, PubParameterDTO dto) throws SQLException {
        ps.setString(1, dto.getParalabel());
        ps.setInt(2, dto.getDatasouretype().intValue());
        ps.setInt(3, dto.getRpttype().intValue());
        ps.setString(4, dto.getDatasoure());
        ps.setString(5, dto.getColumnname());
        ps.setString(6, dto.getDatasourcetable());
        ps.setString(7, dto.getIdcolumn());
        ps.setString(8, dto.getCodecolum());
        ps.setObject(9, dto.getControlType());
        ps.setString(10, dto.getSqlCondition());
        ps.setString(11, dto.getSuperidcolumn());
        ps.setString(12, dto.getParametername());
    }

    private void updateRptQueryParas(PubParameterDTO pubDto, List list) {
        String sql = "UPDATE T_RPTPARAMINTERFACE T SET T.CONTROLNAME=?,T.TOPARAMETERNAME=?,T.CONTROLTYPE=?,T.DATASOURETYPE=?,T.DATASOURE=? WHERE T.TOPARAMETERNAME=? AND ITEMFIELDNAME = 1 ";
        for (int i = 0; i < list.size(); i++) {
            Integer reportId = (Integer) list.get(i);
            // one update per report
            getJdbcTemplate().update(sql + "AND T.REPORTID =?", new Object[] { pubDto.getParalabel(), pubDto.getParametername(), String.valueOf(pubDto.getControlType()), String.valueOf(pubDto.getDatasouretype()), pubDto.getDatasoure(), pubDto.getParametername(), reportId });
        }
    }

    private void updateReportParameterByNewTypeId(int rptTypeId, String pubParameterName, PubParameterDTO dto) throws SQLException {
        List reportIds = findReportByOldRptTypeId(rptTypeId);
        for (int i = 0; i < reportIds.size(); i++) {
            LtRptParameterDTO rpDto = new LtRptParameterDTO();
            rpDto.setRptid(Integer.decode(reportIds.get(i).toString()));
            rpDto.setFromTo("1");
            rpDto.setParametername(pubParameterName);
            rpDto.setParalabel(dto.getParalabel());
            rpDto.setDateSourceType(dto.getDatasouretype());
            if (null != dto.getDatasoure()) {
                rpDto.setDateSource(dto.getDatasoure());
            } else {
                rpDto.setDateSource("");
            }
            rpDto.setControltype(dto.getControlType());
            if (4 == dto.getDatasouretype().intValue()) {
                rpDto.setTablealias("acctsystypePara");
            } else {
                rpDto.setTablealias("");
            }
            if (2 == dto.getControlType().intValue() || 3 == dto.getControlType().intValue() || 6 == dto.getControlType().intValue()) {
                rpDto.setParametertype("5");
            } else if (4 == dto.getControlType().intValue()) {
                rpDto.setParametertype("2");
            } else {
                rpDto.setParametertype("6");
            }

            addReportParameter(String.valueOf(rpDto.getRptid()), rpDto);
        }
    }

    private boolean checkParameterNameIsExist(Integer reportId, String parameter, int i) {
        String sql = "";
        if (1 == i) {
            sql = "SELECT t.PARAMETERNAME FROM T_RPTPARAMETER t WHERE t.REPORTID=? AND t.ITEMFIELDNAME=?";
        } else {
            sql = "SELECT t.TOPARAMETERNAME FROM T_RPTPARAMINTERFACE t WHERE t.REPORTID=? AND t.ITEMFIELDNAME=?";
        }
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection conn = super.getConnection();
        try {
            ps = conn.prepareStatement(sql);
            ps.setInt(1, reportId.intValue());
            ps.setString(2, "1");
            rs = ps.executeQuery();
            while (rs.next()) {
                if (parameter.equals(rs.getString(1)))
                    return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (conn != null)
                rs = null;
            if (ps != null)
                ps = null;
            if (rs != null)
                rs = null;
        }
        return false;
    }
}
