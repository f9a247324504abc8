/*
 * Opens the column-hiding dialog for the report in the selected sheet tab. It opens only when that
 * sheet's focused grid has no frozen rows or columns. Otherwise it shows an information message
 * asking the user to unlock the report first.
 */
package com.zenmelin.rpt.app.view.rptview.multisheet;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.ReportDesignerImpl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import jdbreport.grid.JReportGrid;
import jdbreport.view.RptColumnHideDialog;

class ColumnHideAction implements ActionListener
{
    final MultisheetReportViewerPane pane;

    /**
     * A new dialog replaces this one on every allowed click, and it stays null until the first
     * one.
     */
    RptColumnHideDialog columnHideDialog;

    ColumnHideAction(MultisheetReportViewerPane rpv)
    {
        pane = rpv;
        columnHideDialog = null;
    }

    public void actionPerformed(ActionEvent e)
    {
    	int index=pane.multiSheetPanel.getSelectedIndex();
        // The selected tab index picks the editor from the pane's array, so the array order must
        // match the tab order.
        JReportGrid grid=pane.templateEditorArray[index].getReportPane().getFocusedGrid();
        if(grid.getFreezedRow()==0&&grid.getFreezedCol()==0){
        	 // The dialog gets the book's first report model, the logged-in user's id and the
        	 // pane's cookies, which also build the designer object passed in.
        	 columnHideDialog = new RptColumnHideDialog(pane.templateEditorArray[index].getReportBook().
                     getReportModel(0), Application.user.getUserid(), pane.cookies2, new ReportDesignerImpl(pane.cookies2));
             columnHideDialog.showDialog(null);
        }else{
        	JOptionPane.showMessageDialog(null, "如要进行隐藏列操作，请先对报表解除锁定！", "信息提示",
     				JOptionPane.INFORMATION_MESSAGE);
        }
       
    }

}
