/*
 * Opens the advanced print settings dialog for the first report model of the pane's current
 * template editor. It passes the logged-in user's id, the pane's cookies and a designer object
 * built from the same cookies.
 */
package com.zenmelin.rpt.app.view.rptview.multisheet;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.ReportDesignerImpl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jdbreport.view.PrintAdvancedSetDialog;

class PrintAdvancedSetAction implements ActionListener
{
    final MultisheetReportViewerPane pane;

    private PrintAdvancedSetDialog printAdvancedSetDialog;

    PrintAdvancedSetAction(MultisheetReportViewerPane rpv)
    {
        pane = rpv;
        printAdvancedSetDialog = null;
    }

    public void actionPerformed(ActionEvent e)
    {
       ReportDesignerImpl reportDesignerImpl=new ReportDesignerImpl(pane.cookies2);
        // The current editor is read at click time, so the dialog follows whichever sheet is
        // current then, and each click builds a new dialog.
        printAdvancedSetDialog = new PrintAdvancedSetDialog(pane.currentTemplateEditor.getReportBook().
                        getReportModel(0), Application.user.getUserid(), pane.cookies2,reportDesignerImpl);
        printAdvancedSetDialog.showDialog(null);
    }
}
