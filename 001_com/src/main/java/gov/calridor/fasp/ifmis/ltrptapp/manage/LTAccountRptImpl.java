/*
 * Stores and removes report definitions and their links to data sources through plain JDBC, using
 * connections obtained from Spring's JdbcDaoSupport. Saving a report inserts an RPT_T_MANAGER row
 * and then reads its sequence-generated id back by report code. With that id it adds the common
 * parameters of the report type's root and the parameters parsed from the data source's XML config
 * to RPT_T_PARAMETER. Last it links report and data source in RPT_T_DSRL. The code lookup only
 * works if report codes are unique, which the save paths check first. Every method obtains and
 * closes its own connection rather than passing one between helpers.
 */
package gov.calridor.fasp.ifmis.ltrptapp.manage;

import gov.calridor.fasp.AppException;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.xml.sax.SAXException;

/**
 * JDBC implementation of LTAccountReport; each method calls super.getConnection() itself and
 * closes the connection in its finally block.
 */
public class LTAccountRptImpl extends JdbcDaoSupport implements LTAccountReport  {
    public LTAccountRptImpl() {
    }

    /**
     * Returns the data sources whose SUPERID equals reportTypeId, each DTO carrying only id and
     * name. On SQLException the trace is printed and the rows read so far are returned, so the
     * result is never null but may be empty.
     */
    public List getAccountDataSource(Integer reportTypeId) {
        List dataSources = new ArrayList();
        // The id is concatenated into the SQL text; a null reportTypeId becomes "SUPERID=null",
        // which matches no rows.
        String sql = "SELECT t.DATASOURCEID,t.NAME FROM RPT_T_DS t WHERE t.SUPERID=" + reportTypeId + "";
        Connection _connection = super.getConnection();
        PreparedStatement _preparedStatement = null;
        ResultSet _resultSet = null;
        DataSourceDTO _dataSourceDTO = null;
        try {
            _preparedStatement = _connection.prepareStatement(sql);
            _resultSet = _preparedStatement.executeQuery();
            while (_resultSet.next()) {
                _dataSourceDTO = new DataSourceDTO();
                _dataSourceDTO.setDatasourceid(_resultSet.getInt(1));
                _dataSourceDTO.setName(_resultSet.getString(2));
                dataSources.add(_dataSourceDTO);
            }
        } catch (SQLException _e) {
            _e.printStackTrace();
        } finally {
            try {
                if (null != _connection)
                    _connection.close();
                if (_preparedStatement != null)
                    _preparedStatement.close();
                if (_resultSet != null)
                    _resultSet.close();
            } catch (SQLException _e) {
                _e.printStackTrace();
            }
        }
        return dataSources;
    }

    /**
     * Returns the reports joined to data source dsId through the RPT_T_DSRL link table, with id,
     * spec and code set. Errors are handled as in getAccountDataSource: the trace is printed and
     * the partial list is returned.
     */
    public List getDataSourceReport(Integer dsId) {
        List dataSourceRports = new ArrayList();
        String sql = "SELECT t1.REPORTID,t1.REPORTSPEC,t1.REPORTCODE FROM RPT_T_DSRL t,RPT_T_MANAGER t1 WHERE t.REPORTID=t1.REPORTID AND t.DATASOURCEID=" + dsId + "";
        Connection _connection = super.getConnection();
        PreparedStatement _preparedStatement = null;
        ResultSet _resultSet = null;
        LtReportDTO _reportDTO = null;
        try {
            _preparedStatement = _connection.prepareStatement(sql);
            _resultSet = _preparedStatement.executeQuery();
            while (_resultSet.next()) {
                _reportDTO = new LtReportDTO();
                // REPORTID is read as text and parsed with Integer.decode, so a value such as "42"
                // becomes 42.
                _reportDTO.setReportid(Integer.decode(_resultSet.getString(1)));
                _reportDTO.setReportspec(_resultSet.getString(2));
                _reportDTO.setReportcode(_resultSet.getString(3));
                dataSourceRports.add(_reportDTO);
            }
        } catch (SQLException _e) {
            _e.printStackTrace();
        } finally {
            try {
                if (null != _connection)
                    _connection.close();
                if (_preparedStatement != null)
                    _preparedStatement.close();
                if (_resultSet != null)
                    _resultSet.close();
            } catch (SQLException _e) {
                _e.printStackTrace();
            }
        }
        return dataSourceRports;
    }

    /**
     * Creates a report for data source dsId and reports the outcome as a message string: success
     * text, duplicate-code text or failure text. It returns null when an SQLException occurs, so
     * callers must treat null as a separate failure case.
     */
    public String saveDataSourceReport(Integer dsId, LtReportDTO ltReportDTO) {
        String message = "";
        String result = "";
        // A null or empty code gets a generated one: "RPT-" followed by the current time as 14
        // digits (yyyyMMddHHmmss). Two saves within the same second get the same code, and the
        // second is then rejected by the duplicate check below.
        if (ltReportDTO.getReportcode() == null || ltReportDTO.getReportcode().equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String reportcode = "RPT-" + sdf.format(new Date());
            ltReportDTO.setReportcode(reportcode);
        }
        // Duplicates are reported by returning a message, not by throwing; nothing has been
        // written yet at this point.
        if (this.checkRptCodeIsExist(ltReportDTO.getReportcode()))
            return "存在相同的报表编码:" + ltReportDTO.getReportcode();
        Integer groupId = new Integer(0);
        String createdate = "";
        // When no create date is given, today's date is used. Otherwise the value's toString is
        // used, and it must produce yyyy-MM-dd text because it is fed to to_date with that mask.
        if (ltReportDTO.getCreatedate() == null) {
            createdate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        } else {
            createdate = ltReportDTO.getCreatedate().toString();
        }
        // The group id defaults to 0 when the DTO has none.
        if (ltReportDTO.getRptgroupid() != null) {
            groupId = ltReportDTO.getRptgroupid();
        }
        // Engine is forced to 1, which is the value checkRptCodeIsExist filters on, so codes saved
        // here are the ones that check sees.
        ltReportDTO.setEngine(new Integer(1));
        // REPORTID comes from sequence S_RPTMANAGER. Code and spec are bound as parameters, while
        // the other fields are concatenated, so a null getter becomes the SQL literal null.
        String managertmpinsersql = "INSERT INTO RPT_T_MANAGER " +
                "(REPORTID,AMTUNIT,REPORTTYPEID,REPORTCODE,REPORTSPEC,ENGINE,SHOWMENU,RPTGROUPID,ISGROUP,ISPUBLIC,CREATER,CREATEDATE) " +
                "VALUES" +
                "(S_RPTMANAGER.NEXTVAL," + ltReportDTO.getAmtunit() + "," + ltReportDTO.getReporttypeid() + ",?,?," +
                ltReportDTO.getEngine() + "," + ltReportDTO.getShowmenu() + "," + groupId + "," + ltReportDTO.getIsgroup() +
                "," + ltReportDTO.getIspublic() + "," + ltReportDTO.getCreater() +
                "," + "to_date('" + createdate + "','yyyy-MM-dd')" +
                ")";
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        boolean isSF = false;
        try {
            connection = super.getConnection();
            preparedStatement = connection.prepareStatement(managertmpinsersql);
            preparedStatement.setString(1, ltReportDTO.getReportcode());
            // String.valueOf turns a null spec into the text "null" rather than SQL NULL.
            preparedStatement.setString(2, String.valueOf(ltReportDTO.getReportspec()));
            int isL = preparedStatement.executeUpdate();
            // Success means exactly one inserted row.
            isSF = isL == 1 ? true : false;
            if (isSF) {
                // The insert does not return the sequence value, so the new id is looked up again
                // by the unique report code. That lookup must come before the parameter and link
                // inserts, which all need the id.
                String rptId = this.getRptIdByRptCode(ltReportDTO.getReportcode());
                // Common parameters of the root report type are inserted first, then those from
                // the data source config. Both use separate connections, and a failure in
                // addPubParameterToParas escapes as a RuntimeException that this method does not
                // catch.
                this.getPubParameter(ltReportDTO.getReporttypeid(), Integer.decode(rptId));
                this.getPatameterBydsId(rptId, dsId);
                // 添加数据源与报表的关联
                String dsRptSql = "INSERT INTO RPT_T_DSRL(ID,DATASOURCEID,REPORTID) VALUES(S_RPTDSRL.NEXTVAL," + dsId + "," + Integer.parseInt(rptId) + ")";
                // Runs the link insert on the same statement object; one inserted row counts as
                // success.
                int issuc = preparedStatement.executeUpdate(dsRptSql);
                if (issuc == 1)
                    result = "添加成功!";
                else {
                    // If the link insert does not add exactly one row, the manager row is deleted
                    // again. Parameter rows added above are not touched by this delete.
                    String delsql = "DELETE FROM RPT_T_MANAGER t WHERE t.REPORTID=" + Integer.parseInt(rptId) + "";
                    preparedStatement.executeUpdate(delsql);
                    result = "添加失败(对应的数据源没有添加成功)!";
                }
            } else {
                result = "添加失败!";
            }
        } catch (SQLException e) {
            e.getMessage();
            e.printStackTrace();
            // Every SQLException in the insert sequence ends here as a null result after the trace
            // is printed.
            return null;
        } finally {
            try {
                if (null != connection)
                    connection.close();
                if (preparedStatement != null)
                    preparedStatement.close();
            } catch (Exception _e) {
                _e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same save sequence as saveDataSourceReport, but it returns the DTO with its new report id
     * filled in. A duplicate code, a failed insert or an SQLException is turned into an
     * AppException with code "0".
     */
    public LtReportDTO saveCommDataSourceReport(Integer dsId, LtReportDTO ltReportDTO) throws AppException {
        String message = "";
        String result = "";
        boolean issucc = true;
        if (ltReportDTO.getReportcode() == null || ltReportDTO.getReportcode().equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String reportcode = "RPT-" + sdf.format(new Date());
            ltReportDTO.setReportcode(reportcode);
        }
        // Unlike saveDataSourceReport, a duplicate code aborts by exception before anything is
        // written.
        if (this.checkRptCodeIsExist(ltReportDTO.getReportcode())){
          message = "存在相同的报表编码:" + ltReportDTO.getReportcode();  
          throw new AppException("0", message);
        } 
        Integer groupId = new Integer(0);
        String createdate = "";
        if (ltReportDTO.getCreatedate() == null) {
            createdate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        } else {
            createdate = ltReportDTO.getCreatedate().toString();
        }
        if (ltReportDTO.getRptgroupid() != null) {
            groupId = ltReportDTO.getRptgroupid();
        }
        ltReportDTO.setEngine(new Integer(1));
        String managertmpinsersql = "INSERT INTO RPT_T_MANAGER " +
                "(REPORTID,AMTUNIT,REPORTTYPEID,REPORTCODE,REPORTSPEC,ENGINE,SHOWMENU,RPTGROUPID,ISGROUP,ISPUBLIC,CREATER,CREATEDATE) " +
                "VALUES" +
                "(S_RPTMANAGER.NEXTVAL," + ltReportDTO.getAmtunit() + "," + ltReportDTO.getReporttypeid() + ",?,?," +
                ltReportDTO.getEngine() + "," + ltReportDTO.getShowmenu() + "," + groupId + "," + ltReportDTO.getIsgroup() +
                "," + ltReportDTO.getIspublic() + "," + ltReportDTO.getCreater() +
                "," + "to_date('" + createdate + "','yyyy-MM-dd')" +
                ")";
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        boolean isSF = false;
        try {
            connection = super.getConnection();
            preparedStatement = connection.prepareStatement(managertmpinsersql);
            preparedStatement.setString(1, ltReportDTO.getReportcode());
            preparedStatement.setString(2, String.valueOf(ltReportDTO.getReportspec()));
            int isL = preparedStatement.executeUpdate();
            isSF = isL == 1 ? true : false;
            if (isSF) {
                String rptId = this.getRptIdByRptCode(ltReportDTO.getReportcode());
                // The id read back by code is stored on the DTO, which is what the caller receives
                // on success.
                ltReportDTO.setReportid(Integer.valueOf(rptId));
                // Parameter inserts happen before the link insert, as in saveDataSourceReport; a
                // RuntimeException from them passes straight through the SQLException handler.
                this.getPubParameter(ltReportDTO.getReporttypeid(), Integer.decode(rptId));
                this.getPatameterBydsId(rptId, dsId);
                // 添加数据源与报表的关联
                String dsRptSql = "INSERT INTO RPT_T_DSRL(ID,DATASOURCEID,REPORTID) VALUES(S_RPTDSRL.NEXTVAL," + dsId + "," + Integer.parseInt(rptId) + ")";
                int issuc = preparedStatement.executeUpdate(dsRptSql);
                // If the link row is not added, the manager row is deleted and a failure is
                // recorded; the exception is thrown only after the finally block has closed the
                // connection.
                if (issuc != 1) {
                    String delsql = "DELETE FROM RPT_T_MANAGER t WHERE t.REPORTID=" + Integer.parseInt(rptId) + "";
                    preparedStatement.executeUpdate(delsql);
                    message = "添加失败(对应的数据源没有添加成功)!";        
                    issucc = false;
                }
            } else {
                message = "添加失败!";        
                issucc = false;
            }
        } catch (SQLException e) {
            String errText = e.getMessage();
            e.printStackTrace();
            // The database error text becomes the AppException message.
            throw new AppException("0", errText);
        } finally {
            try {
                if (null != connection)
                    connection.close();
                if (preparedStatement != null)
                    preparedStatement.close();
            } catch (Exception _e) {
                _e.printStackTrace();
            }
        }
        // issucc is cleared only in the two failure branches, so reaching this point with true
        // means the manager row and the link row were both inserted.
        if(issucc){
            return ltReportDTO;
        }else{
            throw new AppException("0",message );
        }
        

    }
    
    /**
     * Resolves a data source by its code and saves the report against it through
     * saveCommDataSourceReport. Exactly one matching data source is required; zero or several
     * matches throw an AppException naming the code.
     */
    public LtReportDTO saveRrtByDsCode(String dsCode,LtReportDTO ltReportDTO)throws AppException{
        String message = "";
        Integer dsid = new Integer(0);
        List list = this.findDataSourceBycode(dsCode);
        boolean issuc = true;
        // findDataSourceBycode never returns null; it throws RuntimeException on SQL errors, so
        // the null test here only guards the empty case.
        if(null!=list && list.size()>0 ){
            if(list.size()>1){
                issuc = false;
                message = "找到多个code为["+dsCode+"] 的数据源";        
            } else{
                DataSourceDTO dsdto = new DataSourceDTO();
                dsdto = (DataSourceDTO) list.get(0);
                // The data source id is boxed via its decimal text, e.g. 7 becomes "7" and then
                // Integer 7.
                dsid =  Integer.valueOf(dsdto.getDatasourceid()+"");
            }
        }else{
            issuc = false;
            message = "没有找到code为["+dsCode+"] 的数据源.";        
        }
        if(issuc){
            return this.saveCommDataSourceReport(dsid, ltReportDTO);
        }else{
            throw new AppException("0", message);
        }
    }

    /**
     * Reads the data source's CONFIGCLOB and DATASOURCETYPE, parses condition parameters from the
     * config XML and inserts them for report rptid. If several rows match, the last one wins; if
     * none match or the config is empty, nothing is inserted.
     */
    private void getPatameterBydsId(String rptid, Integer dsid) {
        String sql = "SELECT CONFIGCLOB,DATASOURCETYPE FROM RPT_T_DS WHERE DATASOURCEID=" + dsid;
        String configclob = "";
        String dstype = "";
        Connection _connection = super.getConnection();
        PreparedStatement _preparedStatement = null;
        ResultSet _resultSet = null;
        try {
            _preparedStatement = _connection.prepareStatement(sql);
            _resultSet = _preparedStatement.executeQuery();
            while (_resultSet.next()) {
                configclob = _resultSet.getString(1);
                dstype = _resultSet.getString(2);
            }
        } catch (SQLException _e) {
            // A query failure is only printed; configclob stays "" and the parameter step is
            // skipped.
            _e.printStackTrace();
        } finally {
            try {
                if (null != _resultSet)
                    _resultSet.close();
                if (null != _preparedStatement)
                    _preparedStatement.close();
                if (null != _connection)
                    _connection.close();
            } catch (Exception _e) {
            }
        }
        // Both null and empty config skip parsing, so the dstype value is only used when a config
        // string was read.
        if (configclob != null && !"".equals(configclob)) {
            List parlist = this.getParameterByPraseXml(configclob, rptid, dstype);
            this.addPubParameterToParas(parlist);
        }
    }

    /**
     * Turns each /datasource/configclob/querycondition/condition element into a parameter DTO for
     * rptId. columncode serves as both parameter name and data source, and columnname serves as
     * the label. A parse failure is printed and yields an empty list.
     */
    private List getParameterByPraseXml(String clobStr, String rptId, String datasourceType) {
        List parlist = new ArrayList();
        LtRptParameterDTO pardto = null;
        String xmlstr = clobStr;
        Document document;
        try {
            SAXReader reader = new SAXReader();
            // 禁止解析外部实体
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            document = reader.read(new StringReader(xmlstr));
            List nodes = document.selectNodes("/datasource/configclob/querycondition/condition");
            Iterator it = nodes.iterator();
            while (it.hasNext()) {
                Element elm = (Element) it.next();
                pardto = new LtRptParameterDTO();
                // rptId and datasourceType are parsed with Integer.decode, so both must be numeric
                // text such as "15" or "2".
                pardto.setReportid(Integer.decode(rptId));
                pardto.setParametername(((Element) elm.selectObject("columncode")).getText());
                pardto.setParalabel(((Element) elm.selectObject("columnname")).getText());
                pardto.setDateSource(((Element) elm.selectObject("columncode")).getText());
                pardto.setDateSourceType(Integer.decode(datasourceType));
                String controltype = ((Element) elm.selectObject("controltype")).getText();
                // When the control type contains a dash, only its first character is kept, e.g.
                // "3-list" gives 3 and "12-x" gives 1; otherwise the whole text is decoded.
                if (controltype.indexOf("-") > -1)
                    pardto.setControltype(Integer.decode(controltype.substring(0, 1)));
                else
                    pardto.setControltype(Integer.decode(controltype));
                String columntype = ((Element) elm.selectObject("columntype")).getText();
                // Column type follows the same rule but stays a string, e.g. "2-date" gives "2".
                if (columntype.indexOf("-") > -1)
                    pardto.setParametertype(columntype.substring(0, 1));
                else
                    pardto.setParametertype(columntype);
                parlist.add(pardto);
            }
        } catch (DocumentException | SAXException e) {
            System.out.println("解析大字段" + xmlstr + "出错");
            e.printStackTrace();
        }
        return parlist;
    }

    /**
     * Collects the common parameters defined for the root of reporttypeId's type tree from
     * RPT_T_COMMPARAMETER, attaches them to reportId and inserts them. Query errors are printed,
     * and any rows already read are still inserted.
     */
    private void getPubParameter(Integer reporttypeId, Integer reportId) {
        List parlist = new ArrayList();
        LtRptParameterDTO pardto = null;
        // reporttypeId is unboxed to int here, so a null type id throws NullPointerException. The
        // walk up to the root means parameters are defined once per top-level type.
        int rootreporttypeId = this.getReportTypeChildNode(reporttypeId);
        String sql = "SELECT t.PARAMETERNAME,t.PARALABEL,t.RPTTYPE,t.DATASOURE,t.DATASOURETYPE,t.CONTROLTYPE FROM RPT_T_COMMPARAMETER t WHERE t.RPTTYPE=" + rootreporttypeId + "";
        Connection _connection = null;
        PreparedStatement _preparedStatement = null;
        ResultSet _resultSet = null;
        try {
            _connection = super.getConnection();
            _preparedStatement = _connection.prepareStatement(sql);
            _resultSet = _preparedStatement.executeQuery();
            while (_resultSet.next()) {
                pardto = new LtRptParameterDTO();
                pardto.setReportid(reportId);
                pardto.setParametername(_resultSet.getString(1));
                pardto.setParalabel(_resultSet.getString(2));
                pardto.setDateSource(_resultSet.getString(4));
                // getInt returns 0 for SQL NULL, so a missing type becomes 0; the round trip
                // through text and decode yields the same int.
                pardto.setDateSourceType(Integer.decode((_resultSet.getInt(5)) + ""));
                pardto.setControltype(Integer.decode(_resultSet.getInt(6) + ""));
                // Maps control type to parameter type: 2, 3 and 6 give "5", 4 gives "2", and any
                // other value (including 0 from NULL) gives "6".
                if (_resultSet.getInt(6) == 2 || _resultSet.getInt(6) == 3 || _resultSet.getInt(6) == 6)
                    pardto.setParametertype("5");
                else if (_resultSet.getInt(6) == 4)
                    pardto.setParametertype("2");
                else
                    pardto.setParametertype("6");
                parlist.add(pardto);
            }
        } catch (SQLException _e) {
            _e.printStackTrace();
        } finally {
            try {
                if (_connection != null)
                    _connection.close();
                if (_preparedStatement != null)
                    _preparedStatement.close();
                if (_resultSet != null)
                    _resultSet.close();
            } catch (Exception _e) {
                _e.printStackTrace();
            }
        }
        // Called even for an empty list; addPubParameterToParas then opens no connection.
        this.addPubParameterToParas(parlist);
    }

    /**
     * Inserts each parameter DTO as an RPT_T_PARAMETER row with an id from S_RPTPARAMETER, all on
     * one connection. Any exception is printed and rethrown as a RuntimeException, and rows
     * inserted before the failing one are not removed here.
     */
    private void addPubParameterToParas(List plist) {
        Connection _connection = null;
        PreparedStatement _preparedStatement = null;
        try {
            // An empty list returns without obtaining a connection.
            if (plist.size() > 0) {
                String insertsql = null;
                LtRptParameterDTO pardto = null;
                _connection = super.getConnection();
                for (int i = 0; i < plist.size(); i++) {
                    pardto = (LtRptParameterDTO) plist.get(i);
                    insertsql = "INSERT INTO RPT_T_PARAMETER (PARAMETERID,REPORTID,PARAMETERNAME,DATASOURETYPE,DATASOURE,PARAMETERTYPE,PARALABEL,CONTROLTYPE) " +
                            "VALUES (S_RPTPARAMETER.NEXTVAL," + pardto.getReportid() + ",?," + pardto.getDateSourceType() + ",?" +
                            ",?,?," + pardto.getControltype() + ")";
                    // The SQL text differs per row because report id, source type and control type
                    // are concatenated, so the previous statement is closed and a new one prepared
                    // for each DTO.
                    if (_preparedStatement != null)
                        _preparedStatement.close();
                    _preparedStatement = _connection.prepareStatement(insertsql);
                    // Name, data source and label pass through String.valueOf, so nulls become the
                    // text "null", while parametertype is passed as is.
                    _preparedStatement.setString(1, String.valueOf(pardto.getParametername()));
                    _preparedStatement.setString(2, String.valueOf(pardto.getDateSource()));
                    _preparedStatement.setString(3, pardto.getParametertype());
                    _preparedStatement.setString(4, String.valueOf(pardto.getParalabel()));
                    _preparedStatement.executeUpdate();
                }
            }
        } catch (Exception _e) {
            _e.printStackTrace();
            throw new RuntimeException(_e);
        } finally {
            try {
                if (_connection != null)
                    _connection.close();
                if (_preparedStatement != null)
                    _preparedStatement.close();
            } catch (Exception _e) {
                _e.printStackTrace();
            }
        }
    }

    /**
     * Reports whether any ENGINE=1 report already uses rptCode. It loads all such codes and tests
     * membership in memory. On an SQL error the list may be partial or empty, so false is returned
     * without a full check.
     */
    private boolean checkRptCodeIsExist(String rptCode) {
        boolean isexist = false;
        List onelist = new ArrayList();
        String sql = "SELECT t.REPORTCODE FROM RPT_T_MANAGER t WHERE t.ENGINE=1";
        Connection _connection = super.getConnection();
        PreparedStatement _preparedStatement = null;
        ResultSet _resultSet = null;
        try {
            _preparedStatement = _connection.prepareStatement(sql);
            _resultSet = _preparedStatement.executeQuery();
            while (_resultSet.next()) {
                onelist.add(_resultSet.getString(1));
            }
            _connection.close();
        } catch (SQLException _e) {
            _e.printStackTrace();
        } finally {
            try {
                if (_connection != null)
                    _connection.close();
                if (_preparedStatement != null)
                    _preparedStatement.close();
                if (_resultSet != null)
                    _resultSet.close();
            } catch (Exception _e) {
                _e.printStackTrace();
            }
        }
        // The size test is only a shortcut; contains on an empty list would also give false.
        if (onelist.size() > 0) {
            if (onelist.contains(rptCode)) {
                isexist = true;
            }
        }
        return isexist;
    }

    /**
     * Returns the REPORTID text for rptCode, or "" when no row matches or the query fails. If
     * several rows share the code, the last one read wins, which is why callers check for
     * duplicates before inserting.
     */
    private String getRptIdByRptCode(String rptCode) {
        String rptid = "";
        String sql = "SELECT t.REPORTID FROM RPT_T_MANAGER t WHERE t.REPORTCODE=?";
        Connection _connection = super.getConnection();
        PreparedStatement _preparedStatement = null;
        ResultSet _resultSet = null;
        try {
            _preparedStatement = _connection.prepareStatement(sql);
            _preparedStatement.setString(1, String.valueOf(rptCode));
            _resultSet = _preparedStatement.executeQuery();
            while (_resultSet.next()) {
                rptid = _resultSet.getString(1);
            }
            _connection.close();
        } catch (SQLException _e) {
            _e.printStackTrace();
        } finally {
            try {
                if (_connection != null)
                    _connection.close();
                if (_preparedStatement != null)
                    _preparedStatement.close();
                if (_resultSet != null)
                    _resultSet.close();
            } catch (Exception _e) {
                _e.printStackTrace();
            }
        }
        return rptid;
    }

    /**
     * Deletes a report and its dependent rows in six tables, binding reportId to each statement.
     * It returns true only when the final delete of the RPT_T_MANAGER row removed exactly one row;
     * the row counts of the dependent deletes are ignored.
     */
    public boolean delReportById(String reportId) {
        String rptsql = "DELETE FROM RPT_T_PARAMETER t WHERE t.REPORTID=?";
        String rptMangersql = "DELETE FROM RPT_T_MANAGER t WHERE t.REPORTID=?";
        String rptDSsql = "DELETE FROM RPT_T_DSRL t WHERE t.REPORTID=?";
        String rptParaInfasql = "DELETE FROM RPT_T_PARAMINTERFACE t WHERE t.REPORTID=?";
        String rptMutualPropertysql = "DELETE FROM RPT_T_MUTUAL_PROPERTY t WHERE t.RPTID=?";
        String paraDefaultsql = "DELETE FROM RPT_T_PARADEFAULT t WHERE t.reportid=?";
        boolean b = false;
        Connection _connection = super.getConnection();
        PreparedStatement _st = null;
        try {
            // 先删除关联数据，最后删除报表本身
            String[] delsqls = {rptDSsql, rptsql, rptParaInfasql, rptMutualPropertysql, paraDefaultsql, rptMangersql};
            int k = 0;
            for (String delsql : delsqls) {
                if (_st != null)
                    _st.close();
                _st = _connection.prepareStatement(delsql);
                // String.valueOf makes a null id the text "null", which matches no rows.
                _st.setString(1, String.valueOf(reportId));
                // k is overwritten on each pass, so after the loop it holds only the count from
                // the manager delete.
                k = _st.executeUpdate();
            }
            if (k == 1)
                b = true;
            _connection.close();
        } catch (SQLException _e) {
            _e.printStackTrace();
        } finally {
            try {
                if (_connection != null)
                    _connection.close();
                if (_st != null)
                    _st.close();
            } catch (Exception _e) {
                _e.printStackTrace();
            }
        }
        return b;
    }

    /**
     * Follows SUPERID upward recursively and returns the first type whose SUPERID is 0, i.e. the
     * root of the type tree. Example: type 12 with SUPERID 5, and type 5 with SUPERID 0, returns
     * 5. A type with no row, or a query error, returns the type passed in.
     */
    public int getReportTypeChildNode(int type) {
        String sql = "SELECT p.SUPERID FROM RPT_T_TYPE p  WHERE p.REPORTTYPEID=" + type + "";
        Connection connection = super.getConnection();
        ResultSet rs = null;
        PreparedStatement st = null;
        try {
            st = connection.prepareStatement(sql);
            rs = st.executeQuery();
            while (rs.next()) {
                // getInt gives 0 for a NULL SUPERID, so such a type counts as a root. Only the
                // first row is examined because both branches return.
                if (rs.getInt(1) != 0) {
                    // Each recursion level keeps its connection open until the deeper call returns
                    // and its finally block runs.
                    return this.getReportTypeChildNode(rs.getInt(1));
                } else {
                    return type;
                }
            }
        } catch (SQLException e2) {
            e2.printStackTrace();
        } finally {
            try {
                if (null != connection)
                    connection.close();
                if (st != null)
                    st.close();
                if (rs != null)
                    rs.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return type;
    }
    
    /**
     * Returns every data source whose code equals dscode, with id, code and name set. Several rows
     * are possible; saveRrtByDsCode rejects that case. SQL errors are rethrown as
     * RuntimeException, so the result is never null.
     */
    private List findDataSourceBycode(String dscode){
        List dlist = new ArrayList();
        String sql = "SELECT t.DATASOURCEID,t.code,t.NAME FROM RPT_T_DS t WHERE t.code=?";
        Connection _connection = super.getConnection();
        PreparedStatement _preparedStatement = null;
        ResultSet _resultSet = null;
        DataSourceDTO _dataSourceDTO = null;
        try {
            _preparedStatement = _connection.prepareStatement(sql);
            _preparedStatement.setString(1, String.valueOf(dscode));
            _resultSet = _preparedStatement.executeQuery();
            while (_resultSet.next()) {
                _dataSourceDTO = new DataSourceDTO();
                _dataSourceDTO.setDatasourceid(_resultSet.getInt(1));
                _dataSourceDTO.setCode(_resultSet.getString(2));
                _dataSourceDTO.setName(_resultSet.getString(3));
                dlist.add(_dataSourceDTO);
            }
        } catch (SQLException _e) {
            _e.printStackTrace();
            throw new RuntimeException(_e);
        } finally {
            try {
                if (null != _connection)
                    _connection.close();
                if (_preparedStatement != null)
                    _preparedStatement.close();
                if (_resultSet != null)
                    _resultSet.close();
            } catch (SQLException _e) {
                _e.printStackTrace();
            }
        }
        return dlist;
    }    

	/**
	 * Sets REPORTSPEC, the report's display text, for report rptid. The updated row count is not
	 * checked and SQL errors are only printed, so a missing id passes silently; a null name is
	 * stored as the text "null".
	 */
	public void updataRptNameByid(String rptid,String rptname) {
		String sql="UPDATE  RPT_T_MANAGER SET REPORTSPEC=? WHERE  REPORTID=?";
		Connection _connection = super.getConnection();
        PreparedStatement _st = null;
        try {
            _st = _connection.prepareStatement(sql);
            _st.setString(1, String.valueOf(rptname));
            _st.setString(2, rptid);
            _st.executeUpdate();
        } catch (SQLException _e) {
            _e.printStackTrace();
        } finally {
            try {
                if (null != _connection)
                    _connection.close();
                if (_st != null)
                    _st.close();
            } catch (SQLException _e) {
                _e.printStackTrace();
            }
        }
		
		
	}
}
