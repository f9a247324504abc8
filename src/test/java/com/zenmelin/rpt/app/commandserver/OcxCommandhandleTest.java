package com.zenmelin.rpt.app.commandserver;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ReportApplication;
import com.zenmelin.rpt.app.view.rptview.simplerpt.SimpleReportViewer;
import com.zenmelin.rpt.common.service.LtrptServer;

import java.awt.Window;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Properties;

import org.junit.Test;

/** A command sent to the running client's command server opens the viewer for its report. */
public class OcxCommandhandleTest {

	@Test
	public void aCommandOpensTheViewerOfItsReport() throws Exception {
		// the OCX's connection stays open while the command is handled
		Socket ocx = sendCommand("1");
		awaitViewer("1");
		ocx.close();
	}

	@Test
	public void aCommandOfAConnectionClosedAtOnceOpensTheViewerOfItsReport() throws Exception {
		// the sender writes the command and closes the connection without waiting
		sendCommand("2").close();
		awaitViewer("2");
	}

	/** Starts the client and writes the command opening the report's viewer to its command server; gives the open connection. */
	private static Socket sendCommand(String reportId) throws Exception {
		ReportApplication.main(new String[] { "2026", String.valueOf(LtrptServer.port()), "/ltrpt", "null", "8", "null", "null", "null" });
		// the command server's port, where it writes it for the OCX, under the user's code
		Properties ports = new Properties();
		InputStream in = new FileInputStream(UserPortWrite.getSystemRootPath() + UserPortWrite.configFileName);
		ports.load(in);
		in.close();
		Socket ocx = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(ports.getProperty("admin")));
		ocx.getOutputStream().write(("openmodel=1&reportid=" + reportId + "&usercode=admin&pws=admin&year=2026").getBytes("GBK"));
		return ocx;
	}

	private static void awaitViewer(String reportId) throws Exception {
		String title = "——" + Main.findReportByRepordId(reportId).getReportspec();
		for (int i = 0; !viewerShown(title); i++) {
			if (i == 600) {
				throw new AssertionError("no viewer of report " + reportId);
			}
			Thread.sleep(100);
		}
	}

	private static boolean viewerShown(String title) {
		for (Window w : Window.getWindows()) {
			if (w instanceof SimpleReportViewer && w.isShowing() && ((SimpleReportViewer) w).getTitle().endsWith(title)) {
				return true;
			}
		}
		return false;
	}
}
