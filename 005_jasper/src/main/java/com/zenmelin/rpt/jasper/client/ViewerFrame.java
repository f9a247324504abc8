/*
 * Wraps a JRViewerPlus in a 1024 by 768 window centred on the screen, and fills it on demand with
 * the report that the PrintServer returns in view mode.
 */
package com.zenmelin.rpt.jasper.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

import net.sf.jasperreports.engine.JasperPrint;

public class ViewerFrame extends JFrame {
	private static final long serialVersionUID = 1L;
	private PrintServer printServer;
	private JPanel pnlMain;
	private JRViewerPlus viewer;

	public ViewerFrame(PrintServer printServer) {
		this.printServer = printServer;
		this.pnlMain = new JPanel();
		this.viewer = new JRViewerPlus(this, printServer,null);
		initComponents();
	}

	public void load() {
		this.setTitle("数据加载中，请稍候......");
		this.setIconImage(new ImageIcon(this.getClass().getResource("/com/zenmelin/rpt/jasper/resources/logo.png")).getImage());
		// The report may be null when no template is found; it is passed to the viewer as it is,
		// and the title switches back once loading returns.
		JasperPrint jasperPrint = printServer.getJasperPrint("view");
		this.viewer.load(jasperPrint);
		this.pnlMain.updateUI();
		this.setTitle("打印预览");
	}

	private void initComponents() {
		this.setTitle("打印预览");
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		this.pnlMain.setLayout(new BorderLayout());
		this.getContentPane().add(this.viewer, BorderLayout.CENTER);

		this.pack();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setSize(new Dimension(1024, 768));
		// Centring subtracts the fixed size from the screen size, so a 1920 by 1080 screen puts
		// the window's corner at 448, 156.
		this.setLocation((screenSize.width - 1024) / 2, (screenSize.height - 768) / 2);
	}
}
