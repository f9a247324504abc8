/*
 * Connects the report designer to the application's server services. Each instance fetches a
 * report generation service and a report management service from Main.app when it is built. Most
 * methods pass their call straight to the management service, and a few of them turn failures into
 * null, false or an error dialog. Saving a report fetches the stored report by the pane's report
 * id and replaces its data model with the Base64 form of the given file. The per-user
 * hidden-column and print-setting calls put the constructor's cookie map on
 * HttpInvokerRequestExecutor for a single remote call and clear it afterwards.
 */
package com.zenmelin.rpt.app;

import and.actions.RptLog;

import com.zenmelin.rpt.app.ifmis.generate.IReportGenerate;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceDTO;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceSpecDTO;
import com.zenmelin.rpt.app.util.FileUtil;
import com.zenmelin.rpt.designer.control.CommonPanel;
import com.zenmelin.rpt.designer.invoke.IReportDesigner;
import com.zenmelin.rpt.dto.ReportTemplet;
import com.zenmelin.rpt.fm.rpt.rptmanager.bpo.IRptManagerBPO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.dic.column.dto.ColumnDTO;

import java.io.File;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JOptionPane;

import jdbreport.design.view.TemplatePane;
import jdbreport.util.RptAppUtil;
import jdbreport.view.ReportPane;

import org.dom4j.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReportDesignerImpl implements IReportDesigner, Serializable {
    /**
     * Set by registerFunctionDesignerPane and returned by getFunctionDesignerPane; it is null
     * until a panel is registered.
     */
    CommonPanel panel; //自定义菜单

    /**
     * Registering the same key again replaces the earlier panel, and getCommonPanel returns null
     * for a key that was never registered.
     */
    private Map<Integer, CommonPanel> commonPanel = new HashMap<Integer, CommonPanel>();
    /**
     * Fetched once when the instance is built; generate() returns its input template unchanged
     * when this is null.
     */
    IReportGenerate generate = (IReportGenerate) Main.app
            .getBean("ReportGenerateService");//报表生成服务

    //报表管理服务
    private IReportManage reportManageService = (IReportManage) Main.app
            .getBean("ReportManageService");

    /**
     * Static, so each new instance replaces the cookies seen by every instance; while it is null
     * the cookie-carrying calls below leave the executor's field as it is.
     */
    private static Map<String, String> cookies2;

    /**
     * Only stores the map; the service lookups happen in the field initializers.
     */
    public ReportDesignerImpl(Map<String, String> cookie2) {
        cookies2 = cookie2;
    }

    /**
     * Calls generateReport with no parameter map, isShow false and an empty type string, and
     * returns the template the service produces.
     */
    public ReportTemplet generate(ReportTemplet report) throws Exception {
        ReportTemplet templet = null;
        if (generate != null) {
            //生成报表.参数report生成报表的模板
            // , Map param 是生成该报表的参数 ,boolean isShow , String type
            templet = generate.generateReport(report, null, false, "");
        } else
            templet = report;
        return templet;
    }

    @Override
    public void registerFunctionDesignerPane(CommonPanel panel) throws Exception {
        this.panel = panel;
    }

    public void registerReportMenuAction(List<Action> actions) throws Exception {

    }

    /**
     * The report is looked up by the 'reportid' entry of the pane's user-object map, so that entry
     * must exist and its text must parse as an integer, or the call throws before anything is
     * saved.
     */
    public void save(File dataModelFile, String str, ReportPane pane) throws Exception {
        System.out.println("开始保存到服务器....");
        //实现报表保存，可以由调用方产生文件名，或封装在调用类中;同时可以修改参数 保存特定ReportTemplet对象
        IRptManagerBPO service = (IRptManagerBPO) Main.app
                .getBean("/RPT/RPTManagerService");
        LtReportDTO reportDTO = service.getRpt(
                Integer.valueOf(pane.getUserObjectMap().get("reportid").toString()));
        // If no report is stored under that id, the method returns without saving and without
        // telling the caller.
        if (reportDTO == null) return;
        reportDTO.setRptdatamodel(FileUtil.fileToBase64(dataModelFile.getPath()));

        reportDTO.setReportspec(reportDTO.getReportspec());
        // updateReport takes lists, so the single report is wrapped, and its current parameters
        // are copied into a new list and sent with it unchanged.
        List<LtReportDTO> list = new ArrayList<LtReportDTO>();
        list.add(reportDTO);
        service.updateReport(list, new ArrayList<LtRptParameterDTO>(reportDTO.getParames()));
    }

    public CommonPanel getFunctionDesignerPane() throws Exception {
        return this.panel;
    }

    /**
     * 弹出预览报表
     */
    public ReportTemplet run(TemplatePane templetPane) throws Exception {
        //预览报表
        Main.openReport(templetPane);
        // The preview is shown by Main.openReport, and callers always get null instead of a
        // template.
        return null;
    }

    /*
     * 获得数据源名称
     */
    public List getReportDataSource() throws AppException {
        List dataSourceDTOList = new ArrayList();
        // The empty string is the only argument to listDataSource, and whatever list the service
        // returns replaces the empty list created above.
        dataSourceDTOList = reportManageService.listDataSource(
                "");
        return dataSourceDTOList;
    }

    /*
     * 获得数据源信息
     */
    public String findDataSourceSpecById(int dataSourceId) throws Exception {
        // If the service returns null, the getConfigclob call below throws NullPointerException.
        final DataSourceSpecDTO dateSource =
                reportManageService.findDataSourceSpecById(dataSourceId);
        return dateSource.getConfigclob();
    }

    /**
     * Depth-first walk of every node below node. Each element named columncode or columnname, at
     * any depth, adds its own one-entry map to list in document order. For example,
     * <columncode>A</columncode><columnname>Amount</columnname> adds {columncode=A} and then
     * {columnname=Amount}. The i argument grows by one at each level.
     */
    public static void visit(Node node, int i, List<HashMap> list) {
        NodeList nodes = node.getChildNodes();
        for (int z = 0; z < nodes.getLength(); z++) {
            Node tempNode = nodes.item(z);
            String tempNodeName = tempNode.getNodeName();
            if (tempNodeName.equals("columncode")) {
                HashMap map = new HashMap();
                map.put("columncode", tempNode.getTextContent());
                list.add(map);
            }
            if (tempNodeName.equals("columnname")) {
                HashMap map = new HashMap();
                map.put("columnname", tempNode.getTextContent());
                list.add(map);
            }
            // Recursion stops at nodes with no children, such as text nodes, because their child
            // list is empty.
            visit(tempNode, i + 1, list);
        }
    }

    /**
     * 保存报表参数列表
     */
    public void saveRptParaDef(String reportId, String dataSetName, List paralist, List otherPro) throws Exception {
        // relist holds the parameter DTOs that get saved. They are built from paralist when it has
        // entries, and otherwise loaded from the report's stored parameters.
        List relist = new ArrayList();
        LtRptParameterDTO rptParameters = null;
        Element itemelement = null;
        try {
            // Each paralist entry is cast to a dom4j Element and must have columncode, columnname,
            // columntype and controltype children.
            if (paralist != null && paralist.size() > 0) {
                //找到表所有字段获取字段的参照编码和参照类型
                final Map maps =
                        reportManageService.findTableColumnByTableCode(
                                dataSetName);
                // The columns of the dataSetName table come from the map's 'columns' entry and
                // supply a fallback data source for parameters that do not name one.
                List<ColumnDTO> columnDTOs = (List<ColumnDTO>) maps.get("columns");
                //明细
                columnDTOs.iterator();
                for (Object o : paralist) {
                    itemelement = (Element) o;
                    // The controltype text is cut at its first '-' and parsed as an Integer, so
                    // '3-Combo' gives 3, and text with no digits before the dash throws
                    // NumberFormatException.
                    rptParameters = new LtRptParameterDTO();
                    //字段编码
                    rptParameters.setParametername(
                            ((Element) itemelement.selectObject("columncode")).getText());
                    //字段名称
                    rptParameters.setParalabel(((Element) itemelement.selectObject("columnname")).getText());
                    //报表ID
                    rptParameters.setRptid(new Integer(reportId));


                    //参数类型
                    rptParameters.setParametertype(((Element) itemelement.selectObject("columntype")).getText());
                    //控件类型 Integer型整数
                    rptParameters.setControltype(new Integer(((Element) itemelement.selectObject("controltype")).getText().split("-")[0]));
                    //设置数据源
                    if (itemelement.selectObject("datasource") != null && itemelement.selectObject("datasource") instanceof Element) {
                        // Only a datasource child that resolves to a single Element counts as an
                        // explicit data source; otherwise the field stays unset here.
                        rptParameters.setDateSource(((Element) itemelement.selectObject("datasource")).getText());
                    }

                    //未指定数据源时，取表字段的参照编码
                    if (rptParameters.getDateSource()==null||rptParameters.getDateSource().equals(""))
                        for (int j = 0; j < columnDTOs.size(); j++) {
                            // The first column whose code equals the parameter name supplies the
                            // data source; with no match it stays null or empty.
                            ColumnDTO columnDTO = columnDTOs.get(j);
                            if (columnDTO.getColumncode().equals(rptParameters.getParametername())) {
                                //数据源信息：参照编码、参照类型
                                rptParameters.setDateSource(columnDTO.getSourceelement());
                                break;
                            }
                        }
                    relist.add(rptParameters);
                }
            } else {
                //获取参数
                final List reportParameterByReportID = ((IRptManagerBPO) Main.app
                        .getBean("/RPT/RPTManagerService")).findReportParameterByReportID(new Integer(reportId));
                // With no new definitions, the report's stored parameters are saved again together
                // with otherPro.
                relist.addAll(reportParameterByReportID);
            }
            // paralist is reused as a two-element list with otherPro first and the parameter DTOs
            // second, which is the form passed to saveReportParaDef.
            paralist = new ArrayList();
            paralist.add(otherPro);
            paralist.add(relist);
            //保存参数列表
            reportManageService.saveReportParaDef(reportId, paralist);
        } catch (AppException e) {
            // An AppException is shown in a dialog, logged and then swallowed; other exceptions,
            // such as a failed cast or parse, reach the caller.
            JOptionPane.showMessageDialog(null, "保存报表参数异常", "错误信息", JOptionPane.ERROR_MESSAGE);
            RptLog.OutLogInfo("ReportApplication",e.getMessage());
            e.printStackTrace();
        }
    }

    public List findAllCustomFunc() throws Exception {
        try {
            // An AppException gives null instead of an exception, so callers must handle a null
            // list.
            return reportManageService.findAllCustomFunc();
        } catch (AppException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getRptFirstType() throws SQLException {
        int rpttype = 0;
        // The current report id from Main is parsed to int and turned back into a string, so an id
        // that is not numeric throws NumberFormatException, and the report must exist for
        // getReporttypeid to work.
        LtReportDTO rptreport = Main.getReportDTO(String.valueOf(Integer.parseInt(Main.getReportId())));
        rpttype = reportManageService.getRptTypeIdByRptId(rptreport.getReporttypeid());

        return rpttype;
    }

    public boolean getUserIsadminByUserID() {
        try {
            // A failed lookup counts as a non-admin user.
            return reportManageService.getUserIsadminByUserID(Application.user.getUserid());
        } catch (AppException e) {
            e.printStackTrace();
            return false;
        }
    }

    public List getDataSetReportProByReportId(String reportId) {
        try {
            // Any exception, not only AppException, gives null.
            return reportManageService.getDataSetReportProByReportId(reportId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void saveDataSetReportProList(String reportId, List dataList) {
        try {
            reportManageService.saveDataSetReportProList(reportId, dataList);
        } catch (AppException e) {
            // Same handling as saveRptParaDef: a dialog, a log entry and a stack trace, with no
            // exception passed on.
            JOptionPane.showMessageDialog(null, "保存数据集报表属性异常", "错误信息", JOptionPane.ERROR_MESSAGE);
            RptLog.OutLogInfo("ReportApplication", e.getMessage());
            e.printStackTrace();
        }
    }

    public boolean checkDateSourceIsSame(Integer reportId, String dataSourceName) throws SQLException {
        return reportManageService.getDataSourceNameAndCode(reportId, dataSourceName);
    }

    public boolean checkReportIsHaveDataSource(int reportId, int dataSourceId) {
        return reportManageService.checkReportIsHaveDataSource(reportId, dataSourceId);
    }

    public List<DataSourceDTO> getDataSourceByRptType(int type) {
        return reportManageService.getAllReportTypesByEngine(type);
    }

    public List getDataSourceListByType(int id) {
        return reportManageService.getDateSourceListByRptTypeId(id);
    }

    public List findQueryGroupProByRptId(int rptId, String accountCode) throws AppException {
        return reportManageService.findQueryGroupProByRptId(rptId, accountCode);
    }

    /**
     * 根据数据集和分组删除表LtReportQueryGroupPro中数据
     *
     * @param rptID              报表编号
     * @param listColumnCodeData 分组列表
     */
    public void deleteQueryGroupProByDatasetGroup(String rptID, List listColumnCodeData) throws AppException {
        // A null or empty list deletes nothing and makes no service call.
        if (null != listColumnCodeData && listColumnCodeData.size() > 0) {
            StringBuffer deleteSql = new StringBuffer();
            // The service receives a condition fragment that starts with ' and '. For example,
            // rptID 5 with codes A and B gives " and REPORTID=5 and COLUMNCODE in( 'A',  'B',
            // '')". The rptID value goes in without quotes.
            deleteSql.append(" and REPORTID=" + rptID);
            deleteSql.append(" and COLUMNCODE in(");
            // Each element is cast to String, so any other type throws ClassCastException.
            for (int i = 0; i < listColumnCodeData.size(); i++) {
                // 转义单引号，防止拼接的条件被篡改
                deleteSql.append(" '" + String.valueOf((String) listColumnCodeData.get(i)).replace("'", "''") + "', ");
            }
            // The closing empty literal takes the trailing comma left by the loop, which keeps the
            // IN list well formed.
            deleteSql.append("'')");
            reportManageService.deleteReportQueryGroupPro(deleteSql.toString());
        }
    }

    /**
     * 通过指定报表id 打开指定的单个报表
     */
    public void openReportDesignerByReportid(String reportId) throws AppException {
        Main.openReportDesignerByReportid(reportId);
    }

    public List findCalAccountColumnByAcctSysType(
            int acctSysType) throws AppException {
        return reportManageService.findCalAccountColumnByAcctSysType(acctSysType);
    }

    public List findFmColumn() throws AppException {

        return reportManageService.findFmColumn();
    }

    public int getAcctsystype() {
        String acctsystype_str = Application.acctsystype;
        // A null or empty Application.acctsystype gives 0; any other value must be an integer
        // string or parseInt throws.
        if (null == acctsystype_str || acctsystype_str.equals("")) {
            return 0;
        }
        return Integer.parseInt(acctsystype_str);
    }

    /**
     * 获取服务器日期
     */
    public final Date getServerDate() {
        // Returns the date already held in Application.severDate without asking the server again.
        return Application.severDate;
    }

    public Map getElements() throws AppException {
        return reportManageService.getElements();
    }


    public void openOneReport(Integer reportId) {
        // Acts only when openModel is "9" and isAccountChake is "1". It switches both Application
        // and RptAppUtil to mode "10" before opening the view, so a second call does nothing until
        // openModel is set back to "9". Application.openModel must not be null.
        if (Application.openModel.equals("9") && Application.isAccountChake.equals("1")) {

            Application.openModel = "10";
            //单个打开
            RptAppUtil.currentOpenModel = "10";
            com.zenmelin.rpt.app.Main.openReportBsViewByReportid(String.valueOf(reportId), null);
        }
    }

    public List getHiddenColumnListbyUserId(int rptId, int userid) {
        List _return = null;
        // The cookies are put on the executor for this call only, and the finally block resets
        // them to null even when the call fails.
        if (cookies2 != null)
            com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor._cookies2 = cookies2;
        try {
            _return = reportManageService.getHiddenColumnListbyUserId(rptId, userid);
        } catch (AppException e) {
            // An AppException leaves _return null, which is what the caller gets.
            e.printStackTrace();
        } finally {
            if (cookies2 != null)
                com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor._cookies2 = null;
        }
        return _return;
    }

    public void saveHiddenColList(int rptId, int userid, List hiddenColList) {
        // Same cookie handling as getHiddenColumnListbyUserId, except that exceptions from the
        // save reach the caller after the cookies are cleared.
        if (cookies2 != null)
            com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor._cookies2 = cookies2;
        try {
            reportManageService.saveHiddenColList(rptId, userid, hiddenColList);
        } finally {
            if (cookies2 != null)
                com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor._cookies2 = null;
        }

    }

    public List getPrintAdvancedSet(int rptId, int userId) {
        List _return = null;
        if (cookies2 != null)
            com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor._cookies2 = cookies2;
        try {
            _return = reportManageService.getPrintAdvancedSet(rptId, userId);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cookies2 != null)
                com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor._cookies2 = null;
        }

        return _return;
    }

    public void savePrintAdvancedSet(int rptId, int userid, List printSetList) {
        // Exceptions from the save reach the caller, and the finally block still clears the
        // cookies.
        if (cookies2 != null)
            com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor._cookies2 = cookies2;
        try {
            reportManageService.savePrintAdvancedSet(rptId, userid, printSetList);
        } finally {
            if (cookies2 != null)
                com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor._cookies2 = null;
        }

    }

    @Override
    public void registerCommonPanel(Integer panel,CommonPanel commonPanel) {
        this.commonPanel.put(panel,commonPanel);
    }

    @Override
    public CommonPanel getCommonPanel(Integer panel) {
        return commonPanel.get(panel);
    }
}
