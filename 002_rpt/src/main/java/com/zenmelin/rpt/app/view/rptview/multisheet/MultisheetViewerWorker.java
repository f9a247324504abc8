/*
 * Loads the report list for one report group on a background thread while a progress dialog runs,
 * then opens a multisheet viewer built from that list. doInBackground fetches the reports through
 * MultisheetReportHelper with the optional cookie map and advances the progress bar. If the list
 * is null or empty, the worker cancels itself. done then runs on the Swing event thread, shows
 * either an information message or the viewer, and always disposes the progress dialog. The viewer
 * is shown only after the shared static query and parameter maps are cleared.
 */
package com.zenmelin.rpt.app.view.rptview.multisheet;

import com.zenmelin.rpt.app.view.progressbar.ProgressDlg;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;

import gov.calridor.fasp.ca.user.UserDTO;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

public class MultisheetViewerWorker extends SwingWorker<List<LtReportDTO>, JPanel> {
    private ProgressDlg progressDlg;
    private Integer rptgroupid;
    /**
     * Cookie map handed to both the report-list lookup and the viewer pane; stays null when the
     * two-argument constructor is used.
     */
    private Map<String, String> cookies2;

    public MultisheetViewerWorker(final ProgressDlg progressDlg, Integer rptgroupid) {
        this.progressDlg = progressDlg;
        this.rptgroupid = rptgroupid;
        // Closing the progress dialog cancels the worker with interruption, which makes the sleep
        // in doInBackground throw and end the loop early.
        progressDlg.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent event) {
                MultisheetViewerWorker.this.cancel(true);
                progressDlg.dispose();
            }
        });
    }

    public MultisheetViewerWorker(final ProgressDlg progressDlg, Integer rptgroupid, UserDTO userDTO, Map<String, String> cookies2) {
        this.progressDlg = progressDlg;
        this.rptgroupid = rptgroupid;
        this.cookies2 = cookies2;
        progressDlg.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent event) {
                MultisheetViewerWorker.this.cancel(true);
                progressDlg.dispose();
            }
        });
    }

    @Override
    protected List<LtReportDTO> doInBackground() throws Exception {
        List<LtReportDTO> ltReportDTOs = MultisheetReportHelper.getReportList(rptgroupid,cookies2);

        // A null or empty list takes the else branch, so the viewer is never built for a group
        // with no reports.
        if (ltReportDTOs != null && ltReportDTOs.size() > 0) {
            setProgress(10);

            Random random = new Random();
            int progress = 10;
            // Advance the progress bar in small random steps
            while (progress < 100) {
                try {
                    Thread.sleep(random.nextInt(50));
                } catch (InterruptedException ignore) {
                    return ltReportDTOs;
                }
                progress += random.nextInt(10);
                setProgress(Math.min(progress, 100));
            }
        }else{
            // Cancelling here makes isCancelled true in done, which then shows the no-reports
            // message instead of building a viewer.
            this.cancel(true);
            return ltReportDTOs;
        }
        return ltReportDTOs;
    }

    @Override
    protected void done() {
        // A cancel from closing the progress dialog also reaches this branch and shows the same
        // message.
        if (isCancelled()) {
            progressDlg.dispose();
            JOptionPane.showMessageDialog(null, "此分组没有配置任何报表！", "信息提示", JOptionPane.INFORMATION_MESSAGE);
        } else {
            MultisheetReportViewerPane panel = null;
            try {
                // get() returns the list from doInBackground. Any exception it or the pane
                // constructor throws is reported in an error dialog and nothing is shown.
                panel = new MultisheetReportViewerPane(get(),cookies2);
            } catch (Exception e) {
                e.printStackTrace();
                progressDlg.dispose();
                JOptionPane.showMessageDialog(null, e.getMessage(), "错误提示", JOptionPane.ERROR_MESSAGE);
                this.cancel(true);
                return;
            }
            MultisheetReportViewer dlg = new MultisheetReportViewer();
            dlg.setContentPane(panel);
            // Both static maps are emptied after the pane is built and before the viewer becomes
            // visible.
            MultisheetReportHelper.queryParas.clear();
            MultisheetReportHelper.parameterMap.clear();
            progressDlg.dispose();
            dlg.pack();
            dlg.setVisible(true);
        }
    }


}
