/*
 * Main window of the report viewer. It uses the bundled logo as its icon and is disposed on close.
 * In open modes "0", "1", "9" and "10" closing it ends the whole JVM.
 */
package com.zenmelin.rpt.app.view.rptview.multisheet;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

import jdbreport.util.RptAppUtil;

public class MultisheetReportViewer extends JFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Set once in initialize; in open modes outside the listed four, closing only disposes this
	 * frame.
	 */
	private int closeOperation = WindowConstants.DISPOSE_ON_CLOSE;

	/**
	 * Create the frame.
	 */
	public MultisheetReportViewer() {
		initialize();
	}

	private void initialize() {
		setIconImage(new ImageIcon(this.getClass().getResource("/jdbreport/resources/logo.png")).getImage());
		setTitle("报表查看器");
		setDefaultCloseOperation(closeOperation);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// windowClosing runs before the dispose step, so in these modes System.exit also
				// closes every other open window.
				if ((RptAppUtil.currentOpenModel.equals("1"))
						|| (RptAppUtil.currentOpenModel.equals("0"))
						|| (RptAppUtil.currentOpenModel.equals("9"))
						|| (RptAppUtil.currentOpenModel.equals("10"))) {//直接退出程序
					System.exit(0);
				}
			}
		});
	}


}
