/*
 * Handles the hidden-column command for a SimpleReportViewerPane. It reads the report id from the
 * pane's template editor and does nothing while the static lockFlag entry for that id equals
 * lockHead. Otherwise it opens a new RptColumnHideDialog on the first report model, passing the
 * current user id and the pane's cookie map.
 */
package com.zenmelin.rpt.app.view.rptview.simplerpt;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.ReportDesignerImpl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import jdbreport.grid.JReportGrid;
import jdbreport.view.RptColumnHideDialog;

class HiddenColListener implements ActionListener {
	private RptColumnHideDialog columnHideDialog;
    final SimpleReportViewerPane pane;

    HiddenColListener(final SimpleReportViewerPane pane) {
        this.pane = pane;
        columnHideDialog = null;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    	String reportId = String.valueOf(this.pane.re.getReportTemplet().getReportid());
		/**解锁表头后方可进行隐藏列操作*/
		if(null != SimpleReportViewerPane.lockFlag.get(reportId) && SimpleReportViewerPane.lockFlag.get(reportId).equals(SimpleReportViewerPane.lockHead)){
			return;
		}
		JReportGrid currGrid = this.pane.re.getReportPane().getReportGrid(0);
		// 报表没有冻结行列时，提供隐藏列设置
		if(currGrid.getFreezedRow()==0 && currGrid.getFreezedCol()==0){
			ReportDesignerImpl reportDesignerImpl = new ReportDesignerImpl(this.pane.cookies2);
			columnHideDialog = new RptColumnHideDialog(this.pane.re.getReportBook().getReportModel(0),Application.user.getUserid(), this.pane.cookies2, reportDesignerImpl);
			columnHideDialog.showDialog(null);
		}else{
			JOptionPane.showMessageDialog(null, "如要进行隐藏列操作，请先对报表解除锁定！", "信息提示", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
    }
}
