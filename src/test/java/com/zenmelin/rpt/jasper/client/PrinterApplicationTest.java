package com.zenmelin.rpt.jasper.client;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.zenmelin.rpt.common.service.LtrptServer;
import com.zenmelin.rpt.jasper.servlet.JasperServletsOverHttpTest;

import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** P5: the print client's pdf worker, started with its 5 arguments against the running server, saves the vouchers as PDF. */
public class PrinterApplicationTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test(timeout = 120000)
	public void pdfWorkerWritesTheVouchersWithTheirChineseText() throws Exception {
		System.setProperty("java.util.prefs.systemRoot", dir.newFolder("prefs").getPath());
		final String url = "http://127.0.0.1:" + LtrptServer.port() + "/ltrpt/servlet/ltrpt/JasperLTDataServlet";
		Thread client = new Thread(() -> PrinterApplication.main(new String[] { JasperServletsOverHttpTest.voucherJrid(1), "VOUCHER", "pdf", "2026", url }));
		client.start();
		JFileChooser chooser = null;
		while (chooser == null && client.isAlive()) {
			Thread.sleep(200);
			for (Window w : Window.getWindows()) {
				Container pane = w instanceof JDialog && w.isShowing() ? ((JDialog) w).getContentPane() : null;
				if (pane != null && pane.getComponentCount() > 0 && pane.getComponent(0) instanceof JFileChooser) chooser = (JFileChooser) pane.getComponent(0);
			}
		}
		assertNotNull("the save dialog", chooser);
		final JFileChooser save = chooser;
		final File pdf = new File(dir.getRoot(), "vouchers");
		SwingUtilities.invokeAndWait(() -> { save.setSelectedFile(pdf); save.approveSelection(); });
		client.join();
		PdfReader reader = new PdfReader(pdf.getPath() + ".pdf");
		String text = new PdfTextExtractor(reader).getTextFromPage(1) + new PdfTextExtractor(reader).getTextFromPage(3);
		assertTrue(text, reader.getNumberOfPages() == 3 && text.contains("合计：贰拾万壹仟元整") && text.contains("凭证号：003") && text.contains("3,100.00"));
	}
}
