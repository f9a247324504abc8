/*
 * Loads a report in the background and then opens it in a SimpleReportViewer. doInBackground
 * fetches the report DTO, by cookies when they are given, and publishes the cookies to
 * RptAppUtil.cookies2. It then converts the report to a file and animates progress to 100. On the
 * event thread, done() builds a TemplateEditor from that file and puts it in a
 * SimpleReportViewerPane inside a new frame. It then increments the shared window count and starts
 * a search when the default-search map asks for one.
 */
package com.zenmelin.rpt.app.view.rptview.simplerpt;

import and.actions.RptLog;

import com.zenmelin.rpt.app.view.progressbar.ProgressDlg;
import com.zenmelin.rpt.app.view.rptview.multisheet.MultisheetReportHelper;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.ca.user.UserDTO;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Map;
import java.util.Random;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import jdbreport.design.view.TemplateEditor;
import jdbreport.util.RptAppUtil;
import jdbreport.util.RptUtil;

/**
 * 简单查看器工作线程
 * 
 */
public class SimpleReportViewerWorker extends SwingWorker<File, Void> {
	private Map<String,String> cookies2;//服务调用时使用的cookies
	/**
	 * Set only by the four-argument constructor; otherwise it is passed to the pane as null.
	 */
	private UserDTO user = null;
	private ProgressDlg progressDlg;
	private Integer reportId;
	private LtReportDTO reportDTO;
	/**
	 * 构造函数
	 * 
	 * @param progressDlg
	 *            ProgressDlg
	 * @param reportId
	 *            报表id
	 */
	public SimpleReportViewerWorker(ProgressDlg progressDlg, Integer reportId) {
		this.progressDlg = progressDlg;
		this.reportId = reportId;
		// Closing the dialog cancels the worker with an interrupt, so done() only disposes the
		// dialog.
		this.progressDlg.addWindowListener(new WindowAdapter() {
			@Override
            public void windowClosing(WindowEvent e) {
				cancel(true);
				progressDlg.dispose();
			}
		});
	}
	/**
	 * 带用户和cookies的构造函数
	 * 
	 * @param progressDlg
	 * @param reportId
	 * @param user
	 *            用户
	 * @param cookies2
	 */
	public SimpleReportViewerWorker(ProgressDlg progressDlg,
			Integer reportId, UserDTO user, Map<String,String> cookies2) {
		this.progressDlg = progressDlg;
		this.reportId = reportId;
		this.cookies2 = cookies2;
		this.user = user;
		this.progressDlg.addWindowListener(new WindowAdapter() {
			@Override
            public void windowClosing(WindowEvent e) {
				cancel(true);
				progressDlg.dispose();
			}
		});
	}

	@Override
    protected File doInBackground() throws Exception {
		if (cookies2 != null) {// 有cookies时按cookies取报表
			reportDTO = MultisheetReportHelper.getReportDTOByCookies(reportId,
					cookies2);
		} else {
			reportDTO = MultisheetReportHelper.getReportDTO(reportId);
		}
		//把cookies放入上下文中共享
		RptAppUtil.cookies2 = cookies2;
		setProgress(20);
		File file = MultisheetReportHelper.translateReportToFile(reportDTO);
		setProgress(40);
		// The counter restarts at 20 after 40 was already reported, so the bar can fall back below
		// 40 before climbing to 100.
		int progress = 20;
		Random random = new Random();
		while (progress < 100) {
			// Sleep for up to 50 ms.
			try {
				Thread.sleep(random.nextInt(50));
			} catch (InterruptedException e) {
				e.printStackTrace();
				// Restores the interrupt flag and leaves the loop; the translated file is still
				// returned.
				Thread.currentThread().interrupt();
				break;
			}
			// Make random progress.
			progress += random.nextInt(10);
			progress = Math.min(progress, 100);
			setProgress(progress);
		}

        return file;
	}

	@Override
    protected void done() {

		if (isCancelled()) {
			this.progressDlg.dispose();
			return;
		}
		SimpleReportViewer viewer = null;
		TemplateEditor re = null;
		try {
			// get() yields the file from doInBackground; any failure, including a background
			// exception wrapped by get(), closes the dialog, shows an error and opens no frame.
			re = MultisheetReportHelper.showOneReport(this.get(),
					reportDTO.getReportspec(),cookies2);
		} catch (Exception e) {
			e.printStackTrace();
			RptLog.OutLogInfo("SimpleReportViewerWorker", e.getMessage());
			this.progressDlg.dispose();
			JOptionPane
					.showMessageDialog(
							null
							, "报表查看器构造失败！"
							, "错误信息"
							, JOptionPane.ERROR_MESSAGE);
			return;
		}
		viewer = new SimpleReportViewer();
		// The report spec is appended to the default title after a dash.
		viewer.setTitle(viewer.getTitle() + "——"+reportDTO.getReportspec());
		SimpleReportViewerPane sp = null;
		try{
			sp = new SimpleReportViewerPane(re, reportDTO,user,
			        cookies2);
		}catch (AppException e) {
			e.printStackTrace();
			RptLog.OutLogInfo("SimpleReportViewerWorker", e.getMessage());
			JOptionPane
					.showMessageDialog(
							null
							, "报表查看器构造失败！"
							, "错误信息"
							, JOptionPane.ERROR_MESSAGE);
			this.progressDlg.dispose();
			return;
		}
		
		viewer.setContentPane(sp);
		this.progressDlg.dispose();
		viewer.pack();
		viewer.setVisible(true);
		// Counted only once the frame is visible; the frame's close handler decrements this count.
		MultisheetReportHelper.countViewWindows++;
		
		//判断是否默认查询
		boolean isSearch = false;
		boolean isDoubleClick =false;
		String year="";
		if(cookies2==null) {
			year =RptAppUtil.year ;
		}else{
			year=cookies2.get("ltrptyear");
		}
		// The keys are year + reportId and the same with "dbclick" appended; a missing entry
		// counts as false, and either flag being true runs rptSearch.
		isSearch = null==RptUtil.getIsDefaultSearchMap().get(year+reportId)?false:(Boolean)RptUtil.getIsDefaultSearchMap().get(year+reportId);
		isDoubleClick = null==RptUtil.getIsDefaultSearchMap().get(year+reportId+"dbclick")?false:(Boolean)RptUtil.getIsDefaultSearchMap().get(year+reportId+"dbclick");
		if(isSearch || isDoubleClick){
			sp.rptSearch();
		}
	}
}
