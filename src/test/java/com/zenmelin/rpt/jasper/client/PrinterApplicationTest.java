package com.zenmelin.rpt.jasper.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.zenmelin.rpt.common.service.LtrptServer;
import com.zenmelin.rpt.jasper.servlet.JasperServletsOverHttpTest;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** P5: the print client, started with its 5 arguments against the running server: the pdf worker saves the vouchers as PDF; the viewer's help download. */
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

	private static AbstractButton button(Container c, String text) {
		for (Component k : c.getComponents()) {
			AbstractButton b = k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()) ? (AbstractButton) k : k instanceof Container ? button((Container) k, text) : null;
			if (b != null) return b;
		}
		return null;
	}

	@Test(timeout = 60000)
	public void helpFromTheVoucherViewerAsksTheServer() throws Exception {
		System.setProperty("java.util.prefs.systemRoot", dir.newFolder("prefs").getPath());
		final String base = "http://127.0.0.1:" + LtrptServer.port() + "/ltrpt";
		final List<URI> asked = new CopyOnWriteArrayList<URI>();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) { asked.add(uri); return List.of(Proxy.NO_PROXY); }
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {}
		});
		PrinterApplication.main(new String[] { JasperServletsOverHttpTest.voucherJrid(1), "VOUCHER", "view", "2026", base + "/servlet/ltrpt/JasperLTDataServlet" });
		AbstractButton help = null;
		for (Window w : Window.getWindows()) if (w instanceof ViewerFrame) help = button((ViewerFrame) w, "打印设置说明");
		SwingUtilities.invokeLater(help::doClick);
		JDialog answer = null;
		while (answer == null) {
			Thread.sleep(200);
			for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing() && "下载失败".equals(((JDialog) w).getTitle())) answer = (JDialog) w;
		}
		assertEquals(URI.create(base + "/ltrptapp/ltir/jasper/doc/jasperhelp.doc"), asked.get(asked.size() - 1));
	}
}
