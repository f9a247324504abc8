/*
 * Runs the query for every report tab whose checkbox is ticked, as a Swing background task behind
 * a progress dialog. For each selected index, doInBackground gathers and validates query
 * conditions through SearchUtil, generates report data through the ReportGenerateService bean, and
 * copies the result into that tab's grid. Each finished index is published so process can repaint
 * that tab on the event thread. The returned code goes to done, which picks the message to show
 * and disposes the dialog. The checkbox, editor, template, sheet-pane and DTO arrays are all
 * indexed by the same report number, which is also the tab index.
 */
package com.zenmelin.rpt.app.view.rptview.multisheet;

import and.actions.RptBaseFunction;
import and.actions.RptLog;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.MainFuntion;
import com.zenmelin.rpt.app.ifmis.generate.IReportGenerate;
import com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor;
import com.zenmelin.rpt.app.view.progressbar.ProgressDlg;
import com.zenmelin.rpt.app.view.rptview.SetDefaultQueryParameter;
import com.zenmelin.rpt.app.view.rptview.simplerpt.LastInputUtil;
import com.zenmelin.rpt.app.view.rptview.simplerpt.SearchUtil;
import com.zenmelin.rpt.dto.ReportTemplet;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingWorker;

import jdbreport.design.view.TemplateEditor;
import jdbreport.grid.JReportGrid;
import jdbreport.util.RptAppUtil;
import jdbreport.view.ReportCellValueChange;

/**
 * 查询选中的报表页签
 * 总流程：设置查询条件参数值-->查询数据并添加到报表数据集-->设置上下文字段映射-->转换表间公式上下文-->生成报表数据-->将报表数据显示到格体上
 */
@SuppressWarnings("unchecked")
public class SearchSelectSheetWorker extends SwingWorker<Integer, Integer> {
    /**
     * Session cookies passed to SearchUtil and LastInputUtil, and placed in the static
     * HttpInvokerRequestExecutor._cookies2 only for the length of the report-generation call.
     */
    Map<String,String> cookies2;
    private ProgressDlg progressDlg;
    private JCheckBox[] checkBoxArray;
    private TemplateEditor[] templateEditorArray;
    private ReportTemplet[] templetArray;
    private JPanel[] sheetPane;
    private java.util.List<LtReportDTO> reportDTOList;
    private JTabbedPane multiSheetPanel;
    /**查询参数值*/
    private Map shareParaValue = new HashMap();
    private String msg;
    private RptSheetPane[] rptSheetPane;

    private List<JComboBox> cbbList = new ArrayList<>();

    public SearchSelectSheetWorker(ProgressDlg progressDlg, JCheckBox[] checkBoxArray, TemplateEditor[] templateEditorArray,
                             ReportTemplet[] templetArray, JPanel[] sheetPane,
                             java.util.List<LtReportDTO> reportDTOList, JTabbedPane multiSheetPanel, Map shareParaValue, RptSheetPane[] rptSheetPane,
                                   List<JComboBox> cbbList, Map<String,String> cookies2) {
        this.cookies2=cookies2;
        this.progressDlg = progressDlg;
        this.checkBoxArray = checkBoxArray;
        this.templateEditorArray = templateEditorArray;
        this.templetArray = templetArray;
        this.sheetPane = sheetPane;
        this.reportDTOList = reportDTOList;
        this.multiSheetPanel = multiSheetPanel;
        this.cbbList = cbbList;
        this.shareParaValue = shareParaValue;
        this.rptSheetPane = rptSheetPane;
        // Closing the dialog calls cancel(true), which interrupts the worker thread; done then
        // sees isCancelled and only disposes the dialog.
        progressDlg.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                cancel(true);
                progressDlg.dispose();
            }
        });
    }

    @Override
    protected Integer doInBackground() throws Exception {
        // Return codes: -1 if the startup sleep is interrupted, a report index when that report
        // failed validation or threw, and -2 when every selected report finished or a template had
        // no dataset.
        int result = -1;
        // "nullData" stays in msg when getQueryValue rejects the input, so done shows the
        // required-value warning; an exception replaces it with a data-error text.
        msg = "nullData";
        Random random = new Random();
        int progress = 0;
        // This loop only animates the bar with random steps up to 20%; the remaining 70% is spread
        // across the reports below.
        while (progress < 20) {
            //Sleep for up to 50 milliseconds.
            try {
                Thread.sleep(random.nextInt(50));
            } catch (InterruptedException ignore) {
                return result;
            }
            //Make random progress.
            progress += random.nextInt(10);
            setProgress(Math.min(progress, 20));
        }
        // The current tab is saved because each selected report is brought to the front while it
        // runs, and the saved tab is restored at the end.
        int activeTab = multiSheetPanel.getSelectedIndex();
        for (int reportno = 0; reportno < checkBoxArray.length; reportno++) {
            if (checkBoxArray[reportno].isSelected()) {
                multiSheetPanel.setSelectedIndex(reportno);
                LtReportDTO reportDTO = reportDTOList.get(reportno);
                try {
                    ReportTemplet reportTemplet = templetArray[reportno];
                    String startDate = "";
                    String endDate = "";
                    HashMap queryConditionMap = new HashMap();
                    String reportId = String.valueOf(reportTemplet.getReportid());
                    ArrayList arrayList = new ArrayList();
                    SearchUtil searchUtil = new SearchUtil(cookies2);
                    // Fills queryConditionMap and arrayList from the editor's parameter controls,
                    // using the shared parameter values and the combo box list.
                    searchUtil.findParameterCondition(templateEditorArray[reportno], reportDTO, queryConditionMap, arrayList, shareParaValue, cbbList);
                    //调用getQueryValue设置查询条件及参数值
                    boolean getquery = searchUtil.getQueryValue(startDate, endDate, queryConditionMap, reportDTO, rptSheetPane[reportno], shareParaValue);
                    // Returning at once stops the loop at the first report whose conditions are
                    // invalid, so later selected reports are not queried.
                    if (!getquery) {
                        return reportno;
                    } else {
                        // Only the first report model's dataset for this report id is attached;
                        // the template keeps its previous dataset if the book or model is missing.
                        if (null != templateEditorArray[reportno].getReportBook()) {
                            if (null != templateEditorArray[reportno].getReportBook().getReportModel(0)) {
                                reportTemplet.setReportdataset((List) templateEditorArray[reportno].getReportBook().getReportModel(0).getReportDatasetMap().get(reportId));
                            }
                        }
                        //得到权限条件和业务条件sql
                        searchUtil.getPowerWhereAndConditionPro(templateEditorArray[reportno], reportTemplet, reportId, this.cookies2);
                        //	设置为不查询表达式
                        boolean overwrite = false;
                        //隐藏行

                        Map<Integer,Boolean> hiddenRow=null;
                        // The hidden-row map for this report is passed to the engine inside
                        // hashMap under the key "hiddenRow".
                        hiddenRow = ReportCellValueChange.getHighLightMap("HiddenRow"+reportId);

                        Map hashMap = RptBaseFunction.getFeildPostion(MultisheetReportHelper.bkCellsMap.get(reportId), reportId, "");
                        //隐藏行标志
                        hashMap.put("hiddenRow", hiddenRow);
                        ReportTemplet rt = null;
                        SetDefaultQueryParameter.setDefaultAcctsystype(Application.acctsystype, reportTemplet);
                        SetDefaultQueryParameter.setDefaultHsagency(Application.hsagency, reportTemplet);
                        try {
                            // The static cookie field is set only when this worker has cookies,
                            // and the finally block clears it again, so a failed generation does
                            // not leave these cookies in place.
                            if (this.cookies2!=null){
                                HttpInvokerRequestExecutor._cookies2 = this.cookies2;
                            }
                            IReportGenerate reportEngine = (IReportGenerate) Main.app.getBean("ReportGenerateService");
                            // The open-model value "10" selects generateAccountReport; any other
                            // value uses generateReport, with the same arguments.
                            if(RptAppUtil.currentOpenModel.equals("10")){
                                rt = reportEngine.generateAccountReport(reportTemplet, hashMap, overwrite, Application.acctsystype);

                            }else{
                                rt = reportEngine.generateReport(reportTemplet, hashMap, overwrite, Application.acctsystype);
                            }
                        }finally{
                            if (this.cookies2!=null) {
                                HttpInvokerRequestExecutor._cookies2 = null;
                            }
                        }
                        
                        // An oversize flag of 1 only shows an advisory dialog; the oversized
                        // result is still loaded into the grid.
                        if(null != rt && rt.getOversizedFlag() == 1){
                            JOptionPane.showMessageDialog(null, " 报表数据信息量非常大，建议选择查询条件进行查询！", "报表查询提示信息",
                                    JOptionPane.INFORMATION_MESSAGE);
                        }
                        
                        ReportCellValueChange.getPane().setReporttemplet(rt);
                        JReportGrid reportGrid=templateEditorArray[reportno].getFocusedGrid();
                        QureyConditionUtil.setFunctionVar(templetArray[reportno]);
                        // Copies the generated data into the focused grid of model 0 using the
                        // shared parameterMap. The map is cleared right afterwards so values from
                        // this report do not carry into the next one.
                        MainFuntion.transferFloatDatas(reportGrid, templateEditorArray[reportno].getReportBook().getReportModel(0), rt,  MultisheetReportHelper.parameterMap, overwrite, reportId,null);
                        MultisheetReportHelper.parameterMap.clear();
                        LastInputUtil.saveLastInputValue(searchUtil.lastInput,reportDTO.getReportid(),cbbList,this.cookies2);
                        //数据替换完成后，更新数据至表里面
                        publish(reportno);
                        // Integer division spreads 70% over the reports: with 3 reports 70/3 is
                        // 23, so finishing index 1 sets 20 + 23 * 2 = 66.
                        setProgress(20 + 70 / checkBoxArray.length * (reportno + 1));
                        // Marks this report id as searched, keyed by its id as a string.
                        ReportCellValueChange.getIsStartSearch().put(reportDTO.getReportid()+"",true);
                    }
                } catch (Exception e) {
                    //抛出的是0，说明是模板没有设置数据集
                    if ("0".equals(e.getMessage())) {
                        JOptionPane.showMessageDialog(null, "报表[" + reportDTO.getReportspec() + "]没有设置数据集!", "提示信息", JOptionPane.INFORMATION_MESSAGE);
                        return -2;
                    } else {
                        JOptionPane.showMessageDialog(null, "查询报表数据异常,错误信息为：" + e.getMessage(), "错误信息", JOptionPane.ERROR_MESSAGE);
                        RptLog.OutLogInfo("SearchSelectSheetWorker",e.getMessage());
                        e.printStackTrace();
                    }
                    msg = "报表数据异常！";
                    // Other exceptions show the error, log it and return this index, so done
                    // switches to the failing tab.
                    return reportno;
                }
            }
        }
        // Reached only when every selected report succeeded; the saved active tab becomes the
        // current report id again.
        ReportCellValueChange.setReportID(templetArray[activeTab].getReportid() + "");
        multiSheetPanel.setSelectedIndex(activeTab);
        return -2;
    }

    @Override
    protected void process(List<Integer> chunks) {
        for (Integer reportno : chunks) {
            process(reportno);
        }
    }

    /**
     * This overload takes a single index; process(List) calls it on the event thread for each index
     * published.
     */
    protected void process(Integer reportno) {
        templateEditorArray[reportno].getReportBook().getReportModel(0).fireTableDataChanged();
        templateEditorArray[reportno].getReportPane().updateUI();
    }

    @Override
    protected void done() {
        // Cancellation is checked first because get would throw on a cancelled task.
        Integer re;
        if (isCancelled()) {
            progressDlg.dispose();
            return;
        }
        try {
            re = get();
            // -2 means nothing more to report. -1 shows the select-a-report hint, and any other
            // value is the index of the report that failed.
            if (re != -2) {
                if (re == -1) {
                    progressDlg.dispose();
                    JOptionPane.showMessageDialog(null, "请选择您要查询的报表(选中相应报表页签中的复选框)！", "信息提示",
                            JOptionPane.INFORMATION_MESSAGE);
                } else {
                    progressDlg.dispose();
                    multiSheetPanel.setSelectedIndex(re);
                    if (msg.equals("nullData")) {
                        JOptionPane.showMessageDialog(null, "      必填值不能为空！", "错误提示", JOptionPane.WARNING_MESSAGE);
                    } else {
                        JOptionPane.showMessageDialog(null, "当前报表异常：" + msg, "错误提示", JOptionPane.WARNING_MESSAGE);
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // Disposing here covers the -2 path, where no branch above closed the dialog.
        progressDlg.dispose();
    }
}
