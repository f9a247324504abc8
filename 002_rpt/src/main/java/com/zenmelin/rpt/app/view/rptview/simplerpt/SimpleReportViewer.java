/*
 * Main frame of the simple report viewer. It sets the icon, title and close action, and on closing
 * uses RptAppUtil.currentOpenModel and the shared window count to choose between exiting the
 * process and disposing only this frame.
 */
package com.zenmelin.rpt.app.view.rptview.simplerpt;

import com.zenmelin.rpt.app.view.rptview.multisheet.MultisheetReportHelper;

import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import jdbreport.util.RptAppUtil;

/**
 * 简单查看器主窗体
 */
public class SimpleReportViewer extends JFrame {
	private static final long serialVersionUID = 1L;
	/*
	 *关闭操作
	 */
	private int closeOperation = JFrame.DISPOSE_ON_CLOSE;
	/**
	 * 构造函数
	 */
	public SimpleReportViewer() {
		initialize();
	}

	private void initialize() {
		Image icon = new ImageIcon(getClass().getResource(
				"/jdbreport/resources/logo.png")).getImage();
		this.setIconImage(icon);
		this.setTitle("报表查看器");
		this.setDefaultCloseOperation(closeOperation);
		this.addWindowListener(new WindowAdapter() {
			@Override
            public void windowClosing(WindowEvent e) {
				// For models "1" and "10" the count drops by one; the last window, or any window
				// after an account change, exits the JVM, and otherwise only this frame is
				// disposed. Models "0" and "9" always exit, and any other model keeps the default
				// dispose.
				if(RptAppUtil.currentOpenModel.equals("1") ||  RptAppUtil.currentOpenModel.equals("10")){
					MultisheetReportHelper.countViewWindows--;
					if(MultisheetReportHelper.countViewWindows < 1){
						System.exit(0);
					}else if(MultisheetReportHelper.isAccountChange){//是否更换了机构
						System.exit(0);
					}else{
						dispose();
					}
				}else if(RptAppUtil.currentOpenModel.equals("0") || RptAppUtil.currentOpenModel.equals("9")){
					System.exit(0);
				}
			}
		});
	}

	
     
}
