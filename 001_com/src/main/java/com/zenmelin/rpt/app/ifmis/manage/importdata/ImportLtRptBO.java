/*
 * Imports one exported report bundle into the report tables, and also deletes reports by code and
 * keeps the original-to-backup mapping rows in RPT_T_GENCONFIG. importReportDTO first runs checks
 * that each write an error into the instance map errorMapMsg; only if that map is still empty does
 * it insert the report row, look up the new ID by report code, and pass that ID to helpers that
 * write parameters, query controls, public parameters, the data-source link, print settings, query
 * relations and, for ledger imports, column properties. errorMapMsg is shared by all these helpers
 * and is cleared only at the end of importReportDTO, so one instance should handle one import at a
 * time. Each JDBC helper takes its own connection from JdbcDaoSupport and releases it in finally,
 * and most print SQLExceptions rather than throw them.
 */
package com.zenmelin.rpt.app.ifmis.manage.importdata;

import com.zenmelin.framework.exception.AppException;
import com.zenmelin.rpt.app.ifmis.manage.DataSetReportProDTO;
import com.zenmelin.rpt.app.ifmis.manage.PrintInfoDTO;
import com.zenmelin.rpt.app.ifmis.manage.PubParameterDTO;
import com.zenmelin.rpt.app.ifmis.manage.ReportManageDAO;
import com.zenmelin.rpt.app.ifmis.manage.ReportManageService;
import com.zenmelin.rpt.app.ifmis.manage.relation.RptQueryRelationBO;
import com.zenmelin.rpt.common.util.RptUtil;
import com.zenmelin.rpt.fm.rpt.rptmanager.bo.RptManagerBO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportTypeDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParamInterFaceDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.support.JdbcUtils;

/**
 * 导入LtReportDTO对象
 */
public class ImportLtRptBO extends JdbcDaoSupport
{
    /**
     * 99代表账套引擎的标识
     */
    private static final int ACCENGINE_99 = 99;
    
    /**
     * 报表查询关系BO
     */
    private RptQueryRelationBO rptRalationBO;
    
    /**
     * reportManageDAO
     */
    private ReportManageDAO reportManageDAO;
    
    /**
     * reportManageService
     */
    private ReportManageService reportManageService;
    
    /**
     * rptManagerBO
     */
    private RptManagerBO rptManagerBO;
    
    /**
     * 错误消息
     */
    private HashMap errorMapMsg = new HashMap();
    
    /**
     * 设置rptRalationBO
     * @param rptRalationBO rptRalationBO
     */
    public void setRptRalationBO(RptQueryRelationBO rptRalationBO) {
        // Injected dependency used only by importRptQueryRelation.
        this.rptRalationBO = rptRalationBO;
    }
    
    /**
     * 设置reportManageDAO
     * @param reportManageDAO reportManageDAO
     */
    public void setReportManageDAO(ReportManageDAO reportManageDAO){
        // Injected DAO used for print info, public-parameter type lookup and ledger column
        // properties.
        this.reportManageDAO = reportManageDAO ;
    }
    
    /**
     * 设置reportManageService
     * @param reportManageService reportManageService
     */
    public void setReportManageService(ReportManageService reportManageService)
    {
        // Injected service that stores public parameters, report parameters and query-control
        // sets.
        this.reportManageService = reportManageService;
    }
    
    /**
     * 设置reportManagerBO
     * @param rptManagerBO reportManagerBO
     */
    public void setRptManagerBO(RptManagerBO rptManagerBO) {
        // Injected BO used for report and report-type lookups and for findDsIdByReportId.
        this.rptManagerBO = rptManagerBO;
    }
    
    /**
     * rptDTO 导入LtReportDTO对象的方法
     * @throws SQLException
     * @return 导入结果（错误信息｜成功标识）
     */
    public HashMap importReportDTO(ImportAndExportReportDTO rptDTO,boolean isAccImport,boolean isAccEngine) throws SQLException
    {
        // Becomes a copy of errorMapMsg at the end, so the caller gets both error and warning keys
        // (e_*, w_*) and result keys (RPTID, reportId, typeId) in one map that is separate from
        // the field.
        HashMap sucessingFlag = new HashMap();
        // Dereferences both the report manage DTO and the data source DTO, so neither may be null.
        // Each failed check adds its own e_ key, so several problems can be reported in one
        // result.
        checkImportRptIsRequirCondition(rptDTO.getReportManage(),rptDTO.getDataSource(),isAccImport);
        // Any validation error skips every write. For example, an unknown type name leaves only
        // e_rptType in the map, and the returned map holds just that message.
        if(errorMapMsg != null && errorMapMsg.size() == 0)
        {
            // Returns "" when the insert failed. Most helpers below then return early on "", but
            // importRptPubParameters is keyed by type name and still runs.
            String rptId = importRptManage(rptDTO.getReportManage(),isAccImport,isAccEngine);
            errorMapMsg.put("RPTID", rptId);
            importRptParameters(rptId,rptDTO.getParameterList());
            importRptQueryParameters(rptId,rptDTO.getQueryConSetParaList());
            // Public parameters belong to a report type, not a report, so they are passed the type
            // name rather than rptId.
            importRptPubParameters(rptDTO.getReportManage().getTypeName(),rptDTO.getPubParameterList());
            // The data-source link is written only when a code was supplied; validation has
            // already confirmed that this code exists in RPT_T_DS.
            if(null != rptDTO.getDataSource().getDataSourceCode())
            {
                importRptDateSource(rptId,rptDTO.getDataSource().getDataSourceCode());
            }
            importReportPrintInfo(rptId, rptDTO.getPrintInfo());
            importRptQueryRelation(rptId, rptDTO.getRqrList());
            // Column properties and the extra data-source rows apply only to ledger imports.
            if(isAccImport)
            {
                importAccProperty(rptId, rptDTO.getAccList());
                // Flag "1" links the report to data source ID -1. Flag "2" also writes the
                // ledger-type row first when one is present, then makes the same -1 link. Any
                // other value writes nothing extra.
                if(null != rptDTO.getDPBBFlag())
                {
                    if(rptDTO.getDPBBFlag().equals("1"))
                    {
                        importRptDS(rptId, "-1");
                    }
                    if(rptDTO.getDPBBFlag().equals("2"))
                    {
                        BcalRPTDsDTO bcalRptDs = rptDTO.getBcalRptDs();
                        if(null != bcalRptDs)
                        {
                            addRptsByacctsystype(bcalRptDs, rptId);
                        }
                        importRptDS(rptId, "-1");
                    }
                }
            }
        }
        // The copy is taken before clear(), so the next call starts with an empty error map while
        // the caller keeps this result.
        sucessingFlag.putAll(errorMapMsg);
        errorMapMsg.clear();
        return sucessingFlag;
    }
    
    /**
     * 导入报表查询关系
     * @param rptId
     * @param rptParamList
     */
    public void importRptQueryRelation(String rptId,List rptParamList)
    {
        // Integer.parseInt below throws NumberFormatException for any non-numeric ID other than
        // "".
        if("".equals(rptId)) return;
        rptRalationBO.saveRptQueryRelation(rptParamList, Integer.parseInt(rptId));
    }
    
    /**
     * 导入打印信息
     * @param reportManageID
     * @param printInfo
     */
    private void importReportPrintInfo(String reportManageID, 
            PrintInfoDTO printInfo)
    {
        // Does nothing when there is no print info or the report insert failed.
        if(null != printInfo 
                && !"".equals(reportManageID))
        {
            // The DTO is changed in place, so the caller's print info object now carries the new
            // report ID.
            printInfo.setRptId(Integer.parseInt(reportManageID));
            try
            {
                // Upsert: updates the existing print row for this report, otherwise adds one.
                // Errors are printed and the import carries on.
                if(null != reportManageDAO.findPrintInfoByID(Integer.parseInt(reportManageID)))
                {
                    reportManageDAO.updatePrintInfo(printInfo);
                }
                else
                {
                    reportManageDAO.addPrintInfoByID(printInfo);
                }
            }
            catch(NumberFormatException e)
            {
                e.printStackTrace();
            }
            catch(SQLException e)
            {
               e.printStackTrace();
            }
        }
    }
    
    /**
     * 为报表添加数据源
     * @param rptId
     * @param dsCode
     */
    private void importRptDateSource(String rptId,String dsCode)
    {
        //如果ID为空值，直接返回
        if("".equals(rptId)) return;
        // Stays "" if no data source matches. When several rows share the code, the last row read
        // wins.
        String dsId  = "";
        String findsql = "SELECT t.DATASOURCEID FROM RPT_T_DS t WHERE t.CODE=?";
        // JdbcDaoSupport.getConnection goes through Spring's DataSourceUtils, so the matching
        // releaseConnection in finally is required to return it.
        Connection con = super.getConnection();
        PreparedStatement pstmt = null;
        ResultSet seachRset = null;
        try
        {
            pstmt = con.prepareStatement(findsql);
            pstmt.setString(1, dsCode);
            seachRset = pstmt.executeQuery();
            while(seachRset.next())
            {
                dsId = seachRset.getString(1);
            }
            seachRset.close();
            // The row ID comes from sequence S_RPTDSRL. The data-source and report IDs are joined
            // into the text as unquoted numeric literals.
            String savesql = "INSERT INTO RPT_T_DSRL(ID,DATASOURCEID,REPORTID) VALUES(S_RPTDSRL.NEXTVAL,"+dsId+","+rptId+")";
            // The lookup statement is closed before the variable is reused for the insert. The
            // finally block closes whichever statement is current.
            pstmt.close();
            pstmt = con.prepareStatement(savesql);
            pstmt.executeUpdate();
            pstmt.close();
        }
        catch (SQLException e)
        {
            //写日志记录
            System.out.println("*********数据库打开异常********");
            e.printStackTrace();
        }
        finally
        {
            JdbcUtils.closeResultSet(seachRset);
            JdbcUtils.closeStatement(pstmt);
            releaseConnection(con);
        }
    }
    
    /**
     * 为报表关联数据源ID
     * @param rptId
     * @param dsCode
     */
    private void importRptDS(String rptId,String dsCode)
    {
        //如果ID为空值，直接返回
        if("".equals(rptId)) return;
        // Unlike importRptDateSource, dsCode here is written directly as DATASOURCEID without a
        // lookup. The only caller passes "-1".
        String savesql = "INSERT INTO RPT_T_DSRL(ID,DATASOURCEID,REPORTID) VALUES(S_RPTDSRL.NEXTVAL,"+dsCode+","+rptId+")";
        Connection con = super.getConnection();
        PreparedStatement pstmt = null;
        try
        {
            pstmt = con.prepareStatement(savesql);
            pstmt.executeUpdate();
            pstmt.close();
        }
        catch (SQLException e)
        {
            //写日志记录
            System.out.println("*********数据库打开异常********");
            e.printStackTrace();
        }
        finally
        {
            JdbcUtils.closeStatement(pstmt);
            releaseConnection(con);
        }
    }
    
    /**
     * 导入 报表公共参数
     * @param rptType 所在报表分类
     * @param parameters 报表公共参数
     * @throws SQLException
     */
    private void importRptPubParameters(String rptType,List parameters) throws SQLException
    {
        // Resolves the type name to its ID again. Validation has already found it, so this
        // normally returns a non-zero ID.
        int rptTypeId =checkRptType(rptType);
        // New public parameters are attached to the child type that the DAO returns for this type,
        // not to the named type itself.
        int childTypeId = reportManageDAO.getReportTypeChildNode(rptTypeId);
        // Integer.decode(String.valueOf(int)) just boxes the same number. The name is used only in
        // the mismatch warning below.
        String childTypeName = getReportTypeName(Integer.decode(String.valueOf(childTypeId)));
        List rPubList_add = new LinkedList();
        List pubList = reportManageService.getReportPubParameterList();
        // With no public parameters in the system, every incoming one is queued unchanged except
        // for its type. parameters must be non-null, since size() is called on it.
        if(null == pubList || pubList.size()==0)//如果获取公共参数集合为空,则直接将这一批公共参数加入到list中
        {
            PubParameterDTO rptPubPara =null;
            for (int i = 0; i < parameters.size(); i++)
            {
                PubParametersDTO rptPubPara_dto = (PubParametersDTO)parameters.get(i);
                rptPubPara = new PubParameterDTO();
                rptPubPara.setControlType(rptPubPara_dto.getControlType());
                rptPubPara.setDatasoure(rptPubPara_dto.getDatasoure());
                rptPubPara.setDatasouretype(rptPubPara_dto.getDatasouretype());
                rptPubPara.setParalabel(rptPubPara_dto.getParalabel());
                rptPubPara.setParametername(rptPubPara_dto.getParametername());
                rptPubPara.setRpttype(Integer.decode(String.valueOf(childTypeId)));
                rPubList_add.add(rptPubPara);
            }
            reportManageService.addReportPubParameter(rPubList_add);//批量添加
        }
        else//如果公共参数不为空，那么就要作比较
        {
            // Otherwise each incoming parameter is compared by name against every existing one,
            // and flag records whether any name matched.
            for(int i=0; i<parameters.size(); i++)
            {
                PubParametersDTO pubParaTempDTO = (PubParametersDTO)parameters.get(i);
                String parameterName = pubParaTempDTO.getParametername();
                Integer rptTypeTemp = pubParaTempDTO.getRpttype();
                PubParameterDTO rt_temp = new PubParameterDTO();
                int flag=0;
                for(int k=0; k < pubList.size(); k++)
                {
                    rt_temp = (PubParameterDTO)pubList.get(k);
                    if(parameterName.equals(rt_temp.getParametername()))//如果参数名相同时
                    {
                        flag=1;//标记参数已存在
                        // Same name but a different type gives a warning and the parameter is not
                        // added. For example, incoming X with type 5 against existing X with type
                        // 7 warns that X sits on type 7's name rather than the child type. The key
                        // is fixed, so only the last such warning survives, and a warning does not
                        // undo anything already written.
                        if(rptTypeTemp.intValue() != rt_temp.getRpttype().intValue())//添加到错误消息中
                        {
                            String rptTypeName=getReportTypeName(rt_temp.getRpttype());
                            errorMapMsg.put("w_addPubParameter", "公共参数"+parameterName+"在【"+rptTypeName+"】报表分类上,没有在对应的【"+childTypeName+"】报表分类上,请检查");
                        }
                    }
                }
                // Only names not found in pubList are queued, each assigned to the child type.
                if(flag==0)//参数名不存在时才添加
                {
                    rt_temp = new PubParameterDTO();
                    rt_temp.setControlType(pubParaTempDTO.getControlType());
                    rt_temp.setDatasoure(pubParaTempDTO.getDatasoure());
                    rt_temp.setDatasouretype(pubParaTempDTO.getDatasouretype());
                    rt_temp.setParalabel(pubParaTempDTO.getParalabel());
                    rt_temp.setParametername(pubParaTempDTO.getParametername());
                    rt_temp.setRpttype(Integer.decode(String.valueOf(childTypeId)));
                    rPubList_add.add(rt_temp);
                }
            }
            // Called even when nothing was queued, with an empty list.
            reportManageService.addReportPubParameter(rPubList_add);
        }
    }
    
    /**
     * 导入报表查询控制参数的方法
     * @param rptId 报表ID
     * @param conSets 查询参数集合
     */
    @SuppressWarnings("unchecked")
    private void importRptQueryParameters(String rptId, List conSets)
    {
        // Skipped when the report insert failed.
        if ("".equals(rptId)) return;
        List reportQueryConSetList = new LinkedList();
        // A null or empty conSets leaves the list empty, but the save call below still runs with
        // that empty list.
        if(null != conSets && conSets.size()>0)
        {
            LtRptParamInterFaceDTO rptQueryConSet =null ;
            for (int i=0; i< conSets.size(); i++)
            {
                rptQueryConSet = new LtRptParamInterFaceDTO();
                QueryConsetParasDTO rptQueryConSet_dto = (QueryConsetParasDTO)conSets.get(i);
                // Every control row is tied to the new report ID. Integer.valueOf requires rptId
                // to be numeric.
                rptQueryConSet.setReportid(Integer.valueOf(rptId));
                rptQueryConSet.setControlname(rptQueryConSet_dto.getControlname());
                rptQueryConSet.setControltype(rptQueryConSet_dto.getControltype());
                rptQueryConSet.setToparametername(rptQueryConSet_dto.getToparametername());
                rptQueryConSet.setDatasouretype(rptQueryConSet_dto.getDatasouretype());
                rptQueryConSet.setDatasoure(rptQueryConSet_dto.getDatasoure());
                rptQueryConSet.setIsmustinput(rptQueryConSet_dto.getIsmustinput());
                rptQueryConSet.setDefaultvalue(rptQueryConSet_dto.getDefaultvalue());
                rptQueryConSet.setIshide(rptQueryConSet_dto.getIshide());
                rptQueryConSet.setCoaorderno(rptQueryConSet_dto.getCoaorderno());
                rptQueryConSet.setGetvaluetype(rptQueryConSet_dto.getGetvaluetype());
                // Optional fields are copied only when present, so the target DTO keeps its own
                // defaults for the rest.
                if(null != rptQueryConSet_dto.getReturnFieldName())
                {
                    rptQueryConSet.setReturnfieldname(rptQueryConSet_dto.getReturnFieldName());
                }
                if(null != rptQueryConSet_dto.getFromTo())
                {
                    // fromTo is stored as text in the itemfieldname property.
                    rptQueryConSet.setItemfieldname(String.valueOf(rptQueryConSet_dto.getFromTo()));
                }
                if(null != rptQueryConSet_dto.getIsdefault())
                {
                    rptQueryConSet.setIsdefault(rptQueryConSet_dto.getIsdefault());
                }
                if(null != rptQueryConSet_dto.getIstree())
                {
                    rptQueryConSet.setIstree(rptQueryConSet_dto.getIstree());
                }
                reportQueryConSetList.add(rptQueryConSet);
            }
        }
        
            try
            {
                // An AppException from the service is printed and the import continues.
                reportManageService.saveReportQueryConSet(rptId, reportQueryConSetList);
            }
            catch(AppException e)
            {
                e.printStackTrace();
            }
    }
    
    /**
     * 导入报表参数的方法
     * @param reportID 报表ID
     * @param parameters 导入参数数组
     * @throws SQLException 
     */
    private void importRptParameters(String reportID,List parameters) throws SQLException
    {
        // Nothing is written for a failed insert or for a null or empty parameter list.
        if("".equals(reportID))return ;
        if(null == parameters || parameters.size()<=0) return;
        LtRptParameterDTO rptParameter = null;
        for (int i = 0; i < parameters.size(); i++)
        {
            rptParameter = new LtRptParameterDTO();
            ParameterDTO rptParameter_dto = (ParameterDTO)parameters.get(i);
            rptParameter.setParametername(rptParameter_dto.getParametername());
            rptParameter.setParalabel(rptParameter_dto.getParalabel());
            rptParameter.setParametertype(rptParameter_dto.getParametertype());
  
            // Null becomes "" so the control-type fallback below can test for an empty data
            // source.
            if(null!=rptParameter_dto.getDateSource())
            {
                rptParameter.setDateSource(rptParameter_dto.getDateSource());
            }
            else
            {
                rptParameter.setDateSource("");
            }
            rptParameter.setDateSourceType(rptParameter_dto.getDateSourceType());
            // Control type rule: a supplied non-empty value is kept; otherwise 6 if a data source
            // is set, else 1. For example, no control type with data source "abc" gives 6, and no
            // control type with no data source gives 1.
            if (null!=rptParameter_dto.getControltype() && !"".equals(rptParameter_dto.getControltype()))
            {
                rptParameter.setControltype(rptParameter_dto.getControltype());
            }
            else if(!"".equals(rptParameter.getDateSource()))
            {
                rptParameter.setControltype(new Integer(6));
            }
            else
            {
                rptParameter.setControltype(new Integer(1));
            }
            rptParameter.setReportid(Integer.valueOf(reportID));
            // Missing fromTo becomes "0" and missing tablealias becomes "", so these fields are
            // never null.
            if(null!=rptParameter_dto.getFromTo())
            {
                rptParameter.setFromTo(String.valueOf(rptParameter_dto.getFromTo()));
            }
            else
            {
                rptParameter.setFromTo("0");
            }
            if(null!=rptParameter_dto.getTablealias())
            {
                rptParameter.setTablealias(rptParameter_dto.getTablealias());
            }
            else
            {
                rptParameter.setTablealias("");
            }
            // One service call per parameter, in list order.
            reportManageService.addReportParameter(reportID, rptParameter);
        }
    }
    
    /**
     * rptDTO 导入报表管理对象
     * @return 导入后的报表ID
     * @param isAccImport 是否为帐套引擎导入
     * @param isAccEngine 是否设置为帐套引擎
     */
    private String importRptManage(ReportManageDTO rptManageDTO,boolean isAccImport,boolean isAccEngine)
    {
        String rptId = "";
        // Returns 0 and adds e_rptType when the name is unknown. This is normally already ruled
        // out by validation.
        Integer rptTypeId =checkRptType(rptManageDTO.getTypeName());          
        // The resolved type ID is returned to the caller under key typeId.
        errorMapMsg.put("typeId", rptTypeId);
        LtReportDTO rptDTO = new LtReportDTO();

        rptDTO.setAmtunit(rptManageDTO.getAmtunit());
        rptDTO.setReporttypeid(rptTypeId);
        rptDTO.setReportcode(rptManageDTO.getReportcode());
        rptDTO.setRptdatamodel(rptManageDTO.getRptdatamodel());

        rptDTO.setReportspec(rptManageDTO.getReportspec());
        /**
         * 如果是帐套导入的则需要设置被导入的报表为帐套引擎
         */
        if(isAccImport && isAccEngine)
        {
            // Engine is forced to 99 only when both flags are true. Otherwise the exported engine
            // value is kept.
            rptDTO.setEngine(new Integer(ACCENGINE_99));
        }
        else
        {
            rptDTO.setEngine(rptManageDTO.getEngine());
        }
        rptDTO.setShowmenu(rptManageDTO.getShowmenu());
        rptDTO.setRptgroupid(rptManageDTO.getRptgroupid());
        rptDTO.setIsgroup(rptManageDTO.getIsgroup());
        rptDTO.setIspublic(rptManageDTO.getIspublic());
        // For a ledger import with a positive exported ID, that ID is reused for the new row;
        // getReportId must then be non-null. Every other case leaves the ID unset, so addRptManage
        // takes it from a sequence.
        if(isAccImport && rptManageDTO.getReportId().intValue() > 0)
        {
            rptDTO.setReportid(rptManageDTO.getReportId());
            addRptManage(rptDTO);
        }
        else
        {
            addRptManage(rptDTO);
        }
        List rptDTO_List_Add = new LinkedList();
        rptDTO_List_Add.add(rptDTO);
        // If the insert recorded e_addRptManage, the ID is ""; otherwise it is read back by report
        // code. Ledger imports skip the code-uniqueness check, so several rows can share the code,
        // and then the last one read is used.
        rptId = errorMapMsg.containsKey("e_addRptManage") ? "" : getRptIdByRptCode(rptDTO.getReportcode());
        // The data model BLOB can only be written after the row exists. It is skipped for an empty
        // ID or a null model.
        addRptDataModelBLOB(rptId,rptDTO.getRptdatamodel());           
        // Both result keys are always set, to the ID or to "", so callers can read RPTID without a
        // null check.
        if(!"".equals(rptId))
        {
            errorMapMsg.put("reportId", rptId);
            errorMapMsg.put("RPTID", rptId);
        }
        else
        {
            errorMapMsg.put("reportId", "");
            errorMapMsg.put("RPTID", "");
        }
        return rptId;
    }
    
    /**
     * 根据报表ID将STRING类型的模型文件数据保存到BLOB字段中
     * @param rptId
     * @param rptDataModel
     */
    public void addRptDataModelBLOB(String rptId,String rptDataModel)
    {
        // A null model or a failed insert means nothing to write.
        if ((null==rptDataModel) || "".equals(rptId)) return;
        // Two-step LOB write: first set the column to empty_blob() so a LOB locator exists, then
        // select it FOR UPDATE to lock the row and get a writable locator.
        String initializeSql = "UPDATE RPT_T_MANAGER t SET t.REPORTDATAMODEL=empty_blob() WHERE t.REPORTID=?";
        String seachSql = "SELECT t.REPORTDATAMODEL FROM RPT_T_MANAGER t WHERE t.REPORTID=? FOR UPDATE";
        Connection conn = super.getConnection();
        PreparedStatement initStmt = null;
        PreparedStatement pstmt = null;
        ResultSet seachRset = null;

        try
        {
            initStmt = conn.prepareStatement(initializeSql);
            initStmt.setString(1, rptId);
            initStmt.execute();
            pstmt = conn.prepareStatement(seachSql);
            // The first statement binds the ID as a string, this one as an int, so rptId must
            // parse as an integer.
            pstmt.setInt(1, Integer.parseInt(rptId));
            seachRset = pstmt.executeQuery();
            while(seachRset.next()){
                // Writes the whole string from byte position 1 (LOB positions are 1-based),
                // encoded with the platform default charset.
                seachRset.getBlob(1).setBytes(1L, rptDataModel.getBytes());
            }
        }
        catch (SQLException e)
        {
            //写日志
            System.out.println("******添加报表大字段出错********");
            e.printStackTrace();
        }
        finally
        {
            JdbcUtils.closeResultSet(seachRset);
            JdbcUtils.closeStatement(pstmt);
            JdbcUtils.closeStatement(initStmt);
            releaseConnection(conn);
        }
    }
        
    /**
     * 根据报表编码获取该报表ID
     * @param rptCode
     * @return
     */
    private String getRptIdByRptCode(String rptCode)
    {
        // Returns "" when no row matches or the query fails. The code is matched exactly here,
        // unlike the case-insensitive check in checkRptCodeIsExist.
        String reportID = "";
        String seachSql = "SELECT t.REPORTID FROM RPT_T_MANAGER t WHERE t.REPORTCODE=?";
        Connection conn = super.getConnection();
        PreparedStatement pstmt = null;
        ResultSet seachRset = null;
        try
        {
            pstmt = conn.prepareStatement(seachSql);
            pstmt.setString(1, String.valueOf(rptCode));
            seachRset = pstmt.executeQuery();
            while(seachRset.next()){
                reportID = seachRset.getString(1);
            }
        }
        catch (SQLException e)
        {
            System.out.println("********查询报表出错********");
            e.printStackTrace();
        }
        finally
        {
            JdbcUtils.closeResultSet(seachRset);
            JdbcUtils.closeStatement(pstmt);
            releaseConnection(conn);
        }
        return reportID;
    }
    
    /**
     * 保存单条报表信息
     * @param rptManage
     */
    private void addRptManage(LtReportDTO rptManage)
    {
        // The CREATER column receives this fixed string on every insert.
        String userId = "0C2F99B14693472088C3AC146CDE8F9C";
        // Pattern "yyyy-M-dd" gives a month with no leading zero and a two-digit day. The text is
        // inserted as a quoted literal, so the database converts it to the column type.
        String currentDate = new SimpleDateFormat("yyyy-M-dd").format(new Date());
        String throughSql = null;
        /**
         * 如果导入报表的ID不为空则用该ID作为新增报表的ID
         */
        if(null != rptManage.getReportid() && rptManage.getReportid().intValue() > 0)
        {
            throughSql = "INSERT INTO RPT_T_MANAGER (REPORTID,AMTUNIT,REPORTTYPEID,REPORTCODE,CREATEDATE,REPORTSPEC,CREATER,ENGINE,SHOWMENU,RPTGROUPID,ISGROUP,ISPUBLIC) VALUES("+rptManage.getReportid();
        }
        else
        {
            throughSql = "INSERT INTO RPT_T_MANAGER (REPORTID,AMTUNIT,REPORTTYPEID,REPORTCODE,CREATEDATE,REPORTSPEC,CREATER,ENGINE,SHOWMENU,RPTGROUPID,ISGROUP,ISPUBLIC) VALUES("+"S_RPTMANAGER.NEXTVAL";
        }
        // Numeric fields are joined as text. A null Integer is written as the word null, which SQL
        // reads as NULL. For example, a null amtunit produces ",null".
        StringBuffer rptInset=new StringBuffer(throughSql);
        rptInset.append(","+rptManage.getAmtunit());
        rptInset.append(","+rptManage.getReporttypeid());
        // Placeholder 1 is the report code and placeholder 2 (after the date literal) is the spec.
        // This order must match the setString calls below.
        rptInset.append(",?");
        rptInset.append(",");
        rptInset.append("'"+currentDate);
        rptInset.append("',?");
        rptInset.append(",'"+userId);
        rptInset.append("',");
        rptInset.append(rptManage.getEngine());
        rptInset.append(","+rptManage.getShowmenu());
        rptInset.append(","+rptManage.getRptgroupid());
        rptInset.append(","+rptManage.getIsgroup());
        rptInset.append(","+rptManage.getIspublic());
        rptInset.append(")");
        Connection conn = super.getConnection();
        PreparedStatement pstmt = null;
        try
        {
            pstmt = conn.prepareStatement(rptInset.toString());
            // String.valueOf turns a null code or spec into the text "null" rather than SQL NULL.
            pstmt.setString(1, String.valueOf(rptManage.getReportcode()));
            pstmt.setString(2, String.valueOf(rptManage.getReportspec()));
            pstmt.executeUpdate();
        }
        catch (SQLException e)
        {
            System.out.println("********新增报表失败*******");
            e.getStackTrace()[0].getClassName();
            e.printStackTrace();
            // The failure is recorded under e_addRptManage, which importRptManage checks to decide
            // whether to look up the new ID.
            errorMapMsg.put("e_addRptManage", "新增报表：【"+rptManage.getReportcode()+"】失败："+e.getMessage());
        }
        finally
        {
            JdbcUtils.closeStatement(pstmt);
            releaseConnection(conn);
        }
    }
    
    /**
     * 检查对象DTO
     * @param rptDTO
     */
    private void checkImportRptIsRequirCondition(ReportManageDTO rptDTO,DataSourceDTO dataSource,boolean isAccImport)
    {
        // Adds e_rptType when the type name is not found; the ID returned here is not used.
        checkRptType(rptDTO.getTypeName());
        /**
         * 当导入帐套引擎的时候不需要判断报表编码是否已经存在
         */
        if(!isAccImport)
        {
            // Ledger imports may reuse an existing code, so the uniqueness check runs only for
            // normal imports.
            checkRptCodeIsExist(rptDTO.getReportcode());
        }
        // The data-source code is checked only when one was supplied.
        if(null != dataSource.getDataSourceCode())
        {
            checkDataSourceCodeIsExist(dataSource);
        }
        
    }
    
    /**
     * 判断导入数据源时所输入的数据源编码是否存在，如果不存则提示信息。
     * @param dataSource
     */
    private void checkDataSourceCodeIsExist(DataSourceDTO dataSource)
    {
        // Reads every code and compares each in Java; the match is exact and case-sensitive.
        String seachSql = "SELECT CODE FROM RPT_T_DS";
        Connection conn = super.getConnection();
        PreparedStatement pstmt = null;
        ResultSet seachRset = null;
        try
        {
            pstmt = conn.prepareStatement(seachSql);
            seachRset = pstmt.executeQuery();
            while(seachRset.next()){
                //如果数据源编码已存在于报表库中
                if(dataSource.getDataSourceCode().equals(seachRset.getString(1))){
                    // Returning inside try still runs the finally block, so the connection is
                    // released and no error is recorded.
                    return;
                }
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }   
        finally
        {
            JdbcUtils.closeResultSet(seachRset);
            JdbcUtils.closeStatement(pstmt);
            releaseConnection(conn);
        }
        // Reached when no code matched or the query threw. For example, code "DS9" absent from
        // RPT_T_DS gives e_rptDataSourceCode.
        errorMapMsg.put("e_rptDataSourceCode", "报表数据源编码：【"+dataSource.getDataSourceCode()+"】"+"不存在，请检查或者导入此数据源");
    }
    
    /**
     * 检查报表编码是否已经存在
     * @param rptCode
     * @return
     */
    @SuppressWarnings("unchecked")
    public boolean checkRptCodeIsExist(String rptCode)
    {
        // Passes a one-entry condition map {1→1} along with the other fixed arguments to the BO's
        // report search.
        Map condition = new HashMap();
        Integer one = new Integer(1);
        condition.put(one, one);
        List rptList = new LinkedList();
        try
        {
            rptList = rptManagerBO.findAllReportByCondition("02", condition, true, false, 2);
            if((null != rptList) && rptList.size()>0)
            {
                LtReportDTO rptManager = null;
                for (int i = 0; i < rptList.size(); i++)
                {
                    rptManager = (LtReportDTO)rptList.get(i);
                    // Case-insensitive: "ab01" matches an existing "AB01". The first match adds
                    // e_rptCode and returns true.
                    if(rptCode.toUpperCase().equals(rptManager.getReportcode().toUpperCase()))
                    {
                        errorMapMsg.put("e_rptCode", "存在相同的报表编码：【"+rptCode+"】,请检查");
                        return true;
                    }
                }
                return false;
            }
        }
        catch (AppException e)
        {
            e.printStackTrace();
        }
        // Also reached on an AppException, so a failed lookup counts as "not existing" and adds no
        // error.
        return false;
    }
    
    /**
     * 根据报表编码查找报表ID
     * @param rptCode
     * @return 报表ID，不存在时返回null
     */
    @SuppressWarnings("unchecked")
    public String findRptCodeRptid(String rptCode)
    {
        // Same search as checkRptCodeIsExist, but returns the matched report's ID instead of
        // recording an error.
        Map condition = new HashMap();
        Integer one = new Integer(1);
        condition.put(one, one);
        List rptList = new LinkedList();
        try
        {
            rptList = rptManagerBO.findAllReportByCondition("02", condition, true, false, 2);
            if((null != rptList) && rptList.size()>0)
            {
                LtReportDTO rptManager = null;
                for (int i = 0; i < rptList.size(); i++)
                {
                    rptManager = (LtReportDTO)rptList.get(i);
                    // Case-insensitive match; the first matching report's ID is returned.
                    if(rptCode.toUpperCase().equals(rptManager.getReportcode().toUpperCase()))
                    {
                        return rptManager.getReportid().toString();
                    }
                }
                return null;
            }
        }
        catch (AppException e)
        {
            e.printStackTrace();
        }
        // null covers no match, an empty list and an AppException.
        return null;
    }
    
    /**
     * 检查报表类型是否存在
     * @param typeName
     * @return Integer
     */
    @SuppressWarnings("unchecked")
    private Integer checkRptType(String typeName)
    {
        // 0 is the "not found" sentinel, tested below and kept when the lookup fails.
        Integer rptTypeId = new Integer(0);
        List allRptType = new LinkedList();
        try
        {
            allRptType = rptManagerBO.findAllReportTypeByEgine("02", "1");
            if((null!=allRptType) && allRptType.size()>0)
            {
                LtReportTypeDTO dto =null;
                for (int i=0; i<allRptType.size(); i++)
                {
                    dto = (LtReportTypeDTO)allRptType.get(i);
                    // Exact, case-sensitive name match; the first type with that name wins.
                    if(typeName.equals(dto.getReporttypename()))
                    {
                        rptTypeId = dto.getReporttypeid();
                        break;
                    }
                }
            }
        }
        catch (AppException e)
        {
            System.out.println("********查询报表分类出错**********");
            e.printStackTrace();
        }
        // Records e_rptType both when no name matched and when the lookup threw.
        if(rptTypeId.intValue() == 0)
        {
            errorMapMsg.put("e_rptType", "没有找到对应的报表分类,请先创建分类:【"+typeName+"】");
        }
        return rptTypeId;
    }
    
    /**
     * 根据typeId返回对应的报表分类名称
     * @param typeId
     * @return
     */
    public String getReportTypeName(Integer typeId)
    {
        String rptTypeName = "";
        try
        {
            // Returns "" when the BO throws AppException.
            rptTypeName = rptManagerBO.getRptType(typeId).getReporttypename();
        }
        catch (AppException e)
        {
            e.printStackTrace();
        }
        return rptTypeName;
    }
    
    /**
     * 为导入的报表添加账套属性
     * @param reportId
     * @param channedDS
     */
    private void importAccProperty(String reportId,List channedDS)
    {
        // Skipped when the report insert failed. channedDS must be non-null, since size() is
        // called on it.
        if("".equals(reportId)) return;
        List dsrpList = new ArrayList();
        DataSetReportProDTO dsrpDTO = null;
        AccoutPropertyDTO rptAccPro = null;
        for (int i=0; i < channedDS.size(); i++)
        {
            rptAccPro = (AccoutPropertyDTO)channedDS.get(i);
            dsrpDTO = new DataSetReportProDTO();
            // Every column property is tied to the new report ID, with the remaining fields copied
            // one to one.
            dsrpDTO.setReportid(Integer.parseInt(reportId));
            dsrpDTO.setColumncode(rptAccPro.getColumncode());
            dsrpDTO.setColumnname(rptAccPro.getColumnname());
            dsrpDTO.setDisname(rptAccPro.getDisname());
            dsrpDTO.setSeq(rptAccPro.getSeq());
            dsrpDTO.setLevelno(rptAccPro.getLevelno());
            dsrpDTO.setIsgroup(rptAccPro.getIsgroup());
            dsrpDTO.setIstabhead(rptAccPro.getIstabhead());
            dsrpDTO.setIsorder(rptAccPro.getIsorder());
            dsrpDTO.setIsremdup(rptAccPro.getIsremdup());
            dsrpDTO.setIscomcol(rptAccPro.getIscomcol());
            dsrpDTO.setIscolsum(rptAccPro.getIscolsum());
            dsrpDTO.setIsrowsum(rptAccPro.getIsrowsum());
            dsrpDTO.setIscoderep(rptAccPro.getIscoderep());
            dsrpDTO.setIsformula(rptAccPro.getIsformula());
            dsrpList.add(dsrpDTO);
        }
        // All properties are saved in a single DAO call for this report.
        reportManageDAO.saveDataSetReportProList(reportId, dsrpList);
    }
    
    /**
     * 删除报表
     * @param reportCode 报表编码
     */
    public void delRptInfoByCode(String reportCode)
    {
        // Every report row with this exact code is deleted, each through its own connection. An
        // exception from one stops the loop, leaving later IDs in place.
        List rptIds = findRptByCode(reportCode);
        for (int i = 0; i < rptIds.size(); i++)
        {
            delRptInfoById(rptIds.get(i).toString());
        }
    }
    
    /**
     * 根据报表ID删除报表及其相关信息
     * @param rptId
     */
    private void delRptInfoById(String rptId)
    {
        // Most deletes quote the ID as a string literal; the DSRL, GENCONFIG and PARADEFAULT
        // statements use it unquoted.
        String rptSql = "DELETE FROM RPT_T_PARAMETER t WHERE t.REPORTID='"+rptId+"'";
        String updSql = "DELETE FROM RPT_T_MANAGER t WHERE t.REPORTID='"+rptId+"'";
        String dsrlSql = "DELETE FROM RPT_T_DSRL t WHERE t.REPORTID= "+rptId;
        String parSql = "DELETE FROM RPT_T_PARAMINTERFACE t WHERE t.REPORTID='"+rptId+"'";
        String mrpSql = "DELETE FROM RPT_T_MUTUAL_PROPERTY t WHERE t.RPTID='"+rptId+"'";
        String gcnSql = "DELETE FROM RPT_T_GENCONFIG T WHERE T.VALS = "+rptId;
        String pdfSql = "DELETE FROM RPT_T_PARADEFAULT t WHERE t.reportid = "+rptId;
        
        Connection conn = super.getConnection();
        Statement pstmt = null;
 
        try
        {
            pstmt = conn.createStatement();
            // Dependent rows (data-source links, parameters, control settings, mutual properties)
            // are deleted first, and the manager row last.
            pstmt.executeUpdate(dsrlSql);
            pstmt.executeUpdate(rptSql);
            pstmt.executeUpdate(parSql);
            pstmt.executeUpdate(mrpSql);
            
            //删除备份
            if(!"".equals(this.findBackUpRptId("VId", rptId)))
            {
                pstmt.executeUpdate(gcnSql);
            }
            pstmt.executeUpdate(pdfSql);
            // The manager row goes last, after every table that refers to it by report ID.
            pstmt.executeUpdate(updSql);
        }
        catch (SQLException e1)
        {
            System.out.println("********删除报表失败********");
            // Unlike the other methods, a failed delete is rethrown as an unchecked exception so
            // delRptInfoByCode stops.
            throw new RuntimeException(e1);
        }
        finally
        {
            JdbcUtils.closeStatement(pstmt);
            super.releaseConnection(conn);
            if(null != pstmt)
            {
                pstmt = null;
            }
        }
    }
    
    /**
     * 查找相应编码在数据库中的所有ID
     * @param reportCode
     * @return 该编码下所有ID的集合
     */
    private List findRptByCode(String reportCode){
        // IDs are collected as whatever Object the driver returns; the caller uses toString(). An
        // empty list is returned on no match or on error.
        List rPtidlist = new ArrayList();
        String sql = "SELECT T.REPORTID FROM RPT_T_MANAGER T WHERE T.REPORTCODE = ?";
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        try
        {
            conn = super.getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, String.valueOf(reportCode));
            rset = pstmt.executeQuery();
            while(rset.next()){
                rPtidlist.add(rset.getObject(1));
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        finally{
            JdbcUtils.closeResultSet(rset);
            JdbcUtils.closeStatement(pstmt);
            super.releaseConnection(conn);
            if(null != pstmt){
                pstmt = null;
            }
            if(null != rset){
                rset = null;
            }
        }
        return  rPtidlist;
    }
    
    /**
     * 添加备份报表信息
     * @param oriRptMap
     * @param backUpMap
     */
    public void addBackUpRelation(Map oriRptMap,Map backUpMap)
    {
        // Both maps must contain RPTID, as importReportDTO's result maps do; a missing key throws
        // NullPointerException here.
        String oriRptId = oriRptMap.get("RPTID").toString();
        String backRptId = backUpMap.get("RPTID").toString();
        
        String sqlCheck = "";
        // Looks for the original ID in the KEYS column to decide between insert and update.
        String findRel = this.findBackUpRptId("KId", oriRptId);
        String sqlModify = "UPDATE RPT_T_GENCONFIG T SET T.VALS = ? WHERE T.KEYS = ?"; 
        String sqlCreate = "INSERT INTO RPT_T_GENCONFIG (KEYS,VALS) VALUES(?,?)";
        String sql =  "";
        // First backup inserts (original, backup). A later one updates VALS. For example, original
        // 101 with backup 205 inserts KEYS=101, VALS=205; a later backup 310 updates that row to
        // VALS=310.
        boolean isCreate = "".equals(findRel);
        if(isCreate){
            sql = sqlCreate;
        }else{
            sql = sqlModify;
        }
        
        Connection conn = null;
        PreparedStatement pstmt = null;
        
        try
        {
            conn = super.getConnection();
            pstmt = conn.prepareStatement(sql);
            // Placeholder order differs between the two statements: INSERT takes KEYS then VALS,
            // UPDATE takes VALS then KEYS.
            if(isCreate)
            {
                pstmt.setString(1, oriRptId);
                pstmt.setString(2, backRptId);
            }
            else
            {
                pstmt.setString(1, backRptId);
                pstmt.setString(2, oriRptId);
            }
            pstmt.executeUpdate();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        finally
        {
            JdbcUtils.closeStatement(pstmt);
            super.releaseConnection(conn);
            if(null != pstmt)
            {
                pstmt = null;
            }
        }
    }
    
    /**
     * 删除备份报表信息
     * @param bckRpts
     */
    public void delBackUpRelation(Map bckRpts)
    {
        // Removes the mapping row keyed by the original report ID.
        String sql = "DELETE FROM RPT_T_GENCONFIG T WHERE T.KEYS = ?";
        Connection conn = null;
        PreparedStatement pstmt = null;
        try
        {
            conn = super.getConnection();
            pstmt = conn.prepareStatement(sql);
            // String.valueOf turns a missing RPTID into the text "null", which matches no row.
            pstmt.setString(1, String.valueOf(bckRpts.get("RPTID")));
            pstmt.executeUpdate();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        finally
        {
            super.releaseConnection(conn);
            if(null != pstmt)
            {
                pstmt = null;
            }
        }
    }
    
    /**
     * 通过基本信息修改报表内容
     * @param rptId  报表ID
     * @param rpt    报表基本信息
     */
    private void modifyRpt(String rptId,LtReportDTO rpt)
    {
        // Unlike addRptManage, the creator here is the current user from RptUtil.
        String userId = RptUtil.getCurrentUserid();
        String currentDate = new SimpleDateFormat("yyyy-M-dd").format(new Date());

        String amtUnit = "";
        // A null unit is bound as "". Otherwise the value is bound as text.
        if(null != rpt.getAmtunit() && !"null".equals(rpt.getAmtunit()))
        {
            amtUnit = String.valueOf(rpt.getAmtunit());
        }
        // Mixes joined numeric fields with six placeholders: unit, code, spec, creator, date and
        // report ID, in that order.
        String sql = "UPDATE RPT_T_MANAGER T SET T.AMTUNIT =?,T.REPORTTYPEID="+rpt.getReporttypeid()+",T.REPORTCODE=?,"+
        "T.REPORTSPEC=?,T.ENGINE="+rpt.getEngine()+",T.SHOWMENU="+rpt.getShowmenu()+",T.RPTGROUPID="+rpt.getRptgroupid()+",T.ISGROUP="+rpt.getIsgroup()+",T.ISPUBLIC="+rpt.getIspublic()+","+
        "T.CREATER=?,T.CREATEDATE= to_date(?,'yyyy-MM-dd') WHERE T.REPORTID=?";
        PreparedStatement pstmt = null;
        Connection con = null;
        try
        {
            con = super.getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setString(1, amtUnit);
            pstmt.setString(2, String.valueOf(rpt.getReportcode()));
            pstmt.setString(3, String.valueOf(rpt.getReportspec()));
            pstmt.setString(4, String.valueOf(userId));
            pstmt.setString(5, currentDate);
            pstmt.setString(6, rptId);
            pstmt.executeUpdate();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        finally
        {
            super.releaseConnection(con);
            if(null != pstmt)
            {
                pstmt = null;
            }
        }
    }
    
    /**
     * 在备份关系表中查找报表ID
     * @param type "VId"时在备份报表ID（VALS）中查找，否则在原报表ID（KEYS）中查找
     * @param rptid 报表ID
     * @return 找到时返回该报表ID，否则返回空串
     */
    public String findBackUpRptId(String type,String rptid)
    {
        String reValue = "";
        String sql = "";
        // "VId" searches the backup-ID column (VALS); any other value searches the original-ID
        // column (KEYS).
        if("VId".equals(type))
        {
            // No WHERE clause: the whole column is read and compared in Java, exactly and
            // case-sensitively.
            sql = "SELECT T.VALS FROM RPT_T_GENCONFIG T ";
        }
        else
        {
            sql = "SELECT T.KEYS FROM RPT_T_GENCONFIG T ";
        }
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        try
        {
            conn = super.getConnection();
            pstmt = conn.prepareStatement(sql);
            rset = pstmt.executeQuery();
            while(rset.next()){
                System.out.println(rset.getString(1));
                // The value returned equals rptid, so callers use the result only as a found /
                // not-found test.
                if(rptid.equals(rset.getString(1))){
                    return rset.getString(1);
                }
            }
           // Returned when no row matched. The finally block still releases resources.
           return "";
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        finally
        {
            JdbcUtils.closeResultSet(rset);
            JdbcUtils.closeStatement(pstmt);
            super.releaseConnection(conn);
            if(null != pstmt)
            {
                pstmt = null;
            }
            if(null != rset)
            {
                rset = null;
            }
        }
        // Reached only when the query threw an SQLException.
        return reValue;
    }
    
    /**
     * 根据报表ID获取该报表数据源ID
     * @param rptid 报表ID
     * @return 该报表的数据源ID
     */
    public String findDsIdByReportId(String rptid)
    {
        // Delegates directly to the report manager BO.
        return this.rptManagerBO.findDsIdByReportId(rptid);
    }
    
    /**
     * 把报表与账套类型的关联信息添加到t_bcalrptandasp表中
     * @param bcalrptdsdto
     * @param reportid 报表ID
     */
    public void addRptsByacctsystype(BcalRPTDsDTO bcalrptdsdto ,String reportid)
    {
        // The INSERT gives no column list, so the eight values must follow the table's own column
        // order. The list below fixes that order, with the report ID first.
        String addBcalRPTDssql="insert into t_bcalrptandasp values (?,?,?,?,?,?,?,?)";
        List list = new ArrayList();
        list.add(reportid);
        list.add(bcalrptdsdto.getAcctsysType());
        list.add(bcalrptdsdto.getIsUserd());
        list.add(bcalrptdsdto.getName());
        list.add(bcalrptdsdto.getDatasourceId());
        list.add(bcalrptdsdto.getIsPub());
        list.add(bcalrptdsdto.getCreater());
        list.add(bcalrptdsdto.getIsCustom());
        Connection conn = super.getConnection();
        PreparedStatement pstmt = null;
        try
        {
            pstmt = conn.prepareStatement(addBcalRPTDssql);
            if(list == null ||list.size() == 0)
            {
                return;
            }
            // JDBC parameter indexes start at 1, hence i - 1 for the list index. setObject lets
            // the driver pick the SQL type from each Java value.
            for (int i = 1; i <= list.size(); i++)
            {
                Object obj = list.get(i - 1);
                pstmt.setObject(i, obj);
            }
            // Exceptions are only printed, so a failed ledger-type row does not stop
            // importReportDTO from adding the -1 data-source link.
            pstmt.executeUpdate();
            pstmt.close();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        finally
        {
            JdbcUtils.closeStatement(pstmt);
            releaseConnection(conn);
        }
    }
}
