/*
 * Runs a report query off the event thread. After a short simulated progress phase, it collects
 * the query conditions from the simple query panel and adds the permission conditions. It then
 * calls the remote generation service, writes the returned data into the focused grid, and saves
 * the user's last inputs. The remote call runs under a class-wide lock while the static cookie
 * field is set. On the event thread, done() shows msg for a rejected condition check, refreshes
 * the grid and pane, closes the progress dialog and re-enables the search button.
 */
package com.zenmelin.rpt.app.view.rptview.simplerpt;

import and.actions.RptBaseFunction;
import and.actions.RptLog;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.MainFuntion;
import com.zenmelin.rpt.app.ifmis.generate.IReportGenerate;
import com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor;
import com.zenmelin.rpt.app.util.Util;
import com.zenmelin.rpt.app.view.progressbar.ProgressDlg;
import com.zenmelin.rpt.app.view.rptview.SetDefaultQueryParameter;
import com.zenmelin.rpt.app.view.rptview.multisheet.MultisheetReportHelper;
import com.zenmelin.rpt.app.view.rptview.multisheet.QureyConditionUtil;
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

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

import jdbreport.design.view.TemplateEditor;
import jdbreport.grid.JReportGrid;
import jdbreport.util.RptAppUtil;
import jdbreport.util.RptUtil;
import jdbreport.view.ReportCellValueChange;

/**
 * 简单查询器中的查询事件
 * 
 * 
 */
public class SimpleReportSearchWorker extends SwingWorker<Boolean, Void> {

	/**
	 * When null, the year comes from RptAppUtil.year and no cookies are put on the shared static
	 * field.
	 */
	private Map<String,String> cookies2;//服务调用时使用的cookies
	/**
	 * Static, so across all instances only one worker at a time sets and uses the static cookie
	 * field during generation.
	 */
	private static final Object COOKIES_LOCK = new Object();
	private ProgressDlg progressDlg;
	private TemplateEditor re;
	public LtReportDTO reportDTO;
	public JPanel simpleSheetPanel;
	private JButton searchButton;
	private String treedata;
	private List<JComboBox> cbbList;
	/**
	 * Shown by done() when doInBackground returns false; it starts as the required-value warning.
	 */
	String msg;
	long time;
	/**
	 * 构造函数
	 */
	public SimpleReportSearchWorker(final ProgressDlg progressDlg,
			final TemplateEditor re, final LtReportDTO reportDTO,final JPanel simpleSheetPanel,
			final JButton searchButton,final List<JComboBox> cbbList,final Map<String,String> cookies2) {
		this.progressDlg = progressDlg;
		this.re = re;
		this.reportDTO = reportDTO;
		this.cbbList = cbbList;
		this.simpleSheetPanel = simpleSheetPanel;
		this.searchButton = searchButton;
		this.cookies2 = cookies2;
		// Closing the dialog cancels the worker with an interrupt and restores the button; done()
		// then takes its cancelled branch.
		this.progressDlg.addWindowListener(new WindowAdapter() {
			@Override
            public void windowClosing(WindowEvent e) {
				cancel(true);
				searchButton.setEnabled(true);
				progressDlg.dispose();
			}
		});
	}

	@Override
    protected Boolean doInBackground() throws Exception {
		time =System.currentTimeMillis();
		// Becomes false only when getQueryValue rejects the conditions. An exception in the try
		// block shows an error dialog here and still returns true, so done() shows no msg warning
		// in that case.
		Boolean isRight = true;
		msg ="     必填值不能为空！";
		Random random = new Random();
		int progress = 0;
		// Simulated progress up to 20. Each step sleeps 0–49 ms and adds 0–9. An interrupt from
		// cancel(true) ends the work here, before the search runs.
		while (progress < 20) {
			// Sleep for up to 50 ms.
			try {
				Thread.sleep(random.nextInt(50));
			} catch (InterruptedException ignore) {
				return isRight;
			}
			// Make random progress.
			progress += random.nextInt(10);
			// The reported value is capped at 20; for example 18 plus 7 gives 25, but 20 is
			// reported.
			setProgress(Math.min(progress, 20));
		}
		try {
			ReportTemplet reportTemp = re.getReportTemplet();
			String reportid = String.valueOf(reportTemp.getReportid());
			String pwhere = "";
			String pIndexBand = "";
			Map<String, String> conditionCode = new HashMap<String, String>();
			List<String> defaultValueCodeList = new ArrayList<String>();
			SearchUtil util = new SearchUtil(cookies2);
			util.setTreedata(getTreedata());
			// The key joins the year, the report id and "direct"; a true value skips collecting
			// and validating the conditions.
			Object isSingle =  RptUtil.getIsDefaultSearchMap().get(Application.year+""+reportDTO.getReportid()+"direct");
			//如果单指标直接查询就不要判断参数是否为空
			if(!(null!=isSingle && (Boolean)isSingle)){
				// Fills conditionCode and defaultValueCodeList from the query panel and the combo
				// boxes.
				util.findParameterCondition(re, reportDTO, conditionCode, defaultValueCodeList, null, cbbList);
				//查询条件值
				isRight = util.getQueryValue(pwhere, pIndexBand, conditionCode, reportDTO, simpleSheetPanel,null);
				if(!isRight){
					return isRight;
				}
				// The default acctsystype and hsagency are applied only on the validated path, not
				// for direct single-indicator queries.
				SetDefaultQueryParameter.setDefaultAcctsystype(Application.acctsystype, reportTemp);
				SetDefaultQueryParameter.setDefaultHsagency(Application.hsagency, reportTemp);
			}
			// The template takes this report's dataset list from model 0, but only when the book
			// and model 0 exist.
			if(null != re.getReportBook() && null != re.getReportBook().getReportModel(0))
			reportTemp.setReportdataset((List)re.getReportBook().getReportModel(0).getReportDatasetMap().get(reportid));
			//可查看机构权限查询条件
			util.getPowerWhereAndConditionPro(re, reportTemp, reportid,cookies2);
			String year = "";
			if (cookies2 == null) {
				year = RptAppUtil.year;
			} else {
				year = cookies2.get("ltrptyear");
			}
			// Field positions come from this report's cells for the year; the hiddenRow entry
			// comes from the highlight map keyed year + "HiddenRow" + reportid.
			Map privateVo = RptBaseFunction.getFeildPostion(MultisheetReportHelper.bkCellsMap.get(reportid),
					reportid,year);
			privateVo.put("hiddenRow", ReportCellValueChange.getHighLightMap(year+"HiddenRow"+reportid));
			
			synchronized (COOKIES_LOCK) {
			if(cookies2!=null){
				HttpInvokerRequestExecutor._cookies2 = cookies2;
			}
			try{
				// 获得查询结果
				IReportGenerate reportGenerate = (IReportGenerate)Main.app.getBean("ReportGenerateService");
				// Open model "10" uses generateAccountReport and every other model uses
				// generateReport, with the same template, field map and acctsystype.
				if(RptAppUtil.currentOpenModel.equals("10")){
					reportTemp = reportGenerate.generateAccountReport(reportTemp, privateVo, false, Application.acctsystype);
				}else{
					reportTemp = reportGenerate.generateReport(reportTemp, privateVo, false, Application.acctsystype);
				}
			}finally{
				// Cleared in finally, so a failed generation does not leave the cookies on the
				// shared field.
				if(cookies2!=null){
					HttpInvokerRequestExecutor._cookies2 = null;
				}
			}
			}
			// Oversized flag 1 only shows an advisory message; rendering still goes on with the
			// returned data.
			if(null!=reportTemp && reportTemp.getOversizedFlag()==1){
				JOptionPane.showMessageDialog(null, " 报表数据信息量非常大，建议选择查询条件进行查询！", "报表查询提示信息", JOptionPane.INFORMATION_MESSAGE);
			}
			//获得数据完毕后渲染数据
			JReportGrid grid = re.getFocusedGrid();
			QureyConditionUtil.setFunctionVar(reportTemp);
			MainFuntion.transferFloatDatas(grid, re.getReportBook().getReportModel(0), reportTemp,
					MultisheetReportHelper.parameterMap, false, reportid,cookies2);
			// Cleared after the transfer, so the next search starts with an empty parameter map.
			MultisheetReportHelper.parameterMap.clear();
			//保存用户最后录入
			LastInputUtil.saveLastInputValue(util.lastInput, reportDTO.getReportid(), cbbList,cookies2);
			//标记已执行过查询
			ReportCellValueChange.getIsStartSearch().put(year+reportDTO.getReportid(), true);
		} catch (Exception e) {
			// An exception whose message is exactly "0" counts as a report with no dataset and
			// returns true, so done() shows no warning.
			if ("0".equals(e.getMessage())) {
				JOptionPane.showMessageDialog(null, "该报表没有设置数据集!", "提示信息",
						JOptionPane.INFORMATION_MESSAGE);
				return true;
			}
			JOptionPane.showMessageDialog(null, "     查询报表数据异常!", "错误信息",
					JOptionPane.ERROR_MESSAGE);
			RptLog.OutLogInfo("SimpleReportSearchWorker", e.getMessage());
			e.printStackTrace();
		}
		return isRight;
	}


	@Override
    protected void done() {
		// A cancelled worker skips get() and the grid refresh; it only closes the dialog and
		// restores the button.
		if (isCancelled()) {
			this.progressDlg.dispose();
			searchButton.setEnabled(true);
			return;
		}
		
		try {
			// Only a false result shows msg, after splitAndFilterString; a true result goes
			// straight to the refresh.
			if (!this.get().booleanValue()) {
				this.progressDlg.dispose();
				msg = Util.splitAndFilterString(msg, msg.length());
				JOptionPane.showMessageDialog(
						null, 
						msg,
						"错误提示", JOptionPane.WARNING_MESSAGE);
			} 
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		// The refresh runs for both true and false results, and also after get() throws.
		re.getReportBook().getReportModel(0).fireTableDataChanged();
		re.getReportPane().updateUI();
		this.progressDlg.dispose();
		searchButton.setEnabled(true);
	}

	public String getTreedata() {
		return treedata;
	}

	public void setTreedata(String treedata) {
		this.treedata = treedata;
	}
	
}
