/*
 * Opens the print and export advanced-settings dialog for the pane's first report model. Each
 * action builds a new ReportDesignerImpl and PrintAdvancedSetDialog from the pane's cookie map and
 * the current user id, replaces the previously held dialog, and calls showDialog with null.
 */
package com.zenmelin.rpt.app.view.rptview.simplerpt;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.ReportDesignerImpl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jdbreport.view.PrintAdvancedSetDialog;

class PrintAdvancedSetListener implements ActionListener {

    private PrintAdvancedSetDialog printAdvancedSetDialog;
    final SimpleReportViewerPane pane;

    PrintAdvancedSetListener(final SimpleReportViewerPane pane) {
        this.pane = pane;
        printAdvancedSetDialog = null;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ReportDesignerImpl reportDesignerImpl = new ReportDesignerImpl(this.pane.cookies2);
        printAdvancedSetDialog = new PrintAdvancedSetDialog(this.pane.re.getReportBook().getReportModel(0),
                Application.user.getUserid(), this.pane.cookies2, reportDesignerImpl);
        printAdvancedSetDialog.showDialog(null);
    }

}
