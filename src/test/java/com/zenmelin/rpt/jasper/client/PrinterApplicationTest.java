/*
 * Runs the print client's main against the server's Jasper data servlet, using the voucher jrid
 * the servlet test builds. In the pdf test, saveAs answers the save dialog with a temp path, and
 * the PDF is read back. The help test installs a recording proxy selector to see which URI the
 * help button fetches. The last test packs url, jrid, printid and year into the single
 * query-string-shaped argument. Each test points the preferences root at a new temp folder.
 */
package com.zenmelin.rpt.jasper.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.zenmelin.rpt.app.ClientUser;
import com.zenmelin.rpt.common.service.LtrptServer;
import com.zenmelin.rpt.jasper.servlet.JasperServletsOverHttpTest;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The print client, started with its 5 arguments against the running server: the pdf worker saves the vouchers as PDF; the viewer's help download; the 1-argument form without a worker opens the viewer. */
public class PrinterApplicationTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test(timeout = 120000)
	public void pdfWorkerWritesTheVouchersWithTheirChineseText() throws Exception {
		// The property names the folder that holds user preferences; each test gets a new, empty
		// one.
		System.setProperty("java.util.prefs.userRoot", dir.newFolder("prefs").getPath());
		final String url = "http://127.0.0.1:" + LtrptServer.port() + "/ltrpt/servlet/ltrpt/JasperLTDataServlet";
		// main runs on its own thread so that this thread can answer the save dialog; join then
		// waits for the client to finish.
		Thread client = new Thread(() -> PrinterApplication.main(new String[] { JasperServletsOverHttpTest.voucherJrid(1), "VOUCHER", "pdf", "2026", url }));
		client.start();
		File pdf = new File(dir.getRoot(), "vouchers");
		ClientUser.saveAs(pdf);
		client.join();
		// The file was named without an extension and is opened with ".pdf" appended.
		PdfReader reader = new PdfReader(pdf.getPath() + ".pdf");
		// The text of pages 1 and 3 is joined, and the assertion also requires exactly 3 pages;
		// the message shows the text if it fails.
		String text = new PdfTextExtractor(reader).getTextFromPage(1) + new PdfTextExtractor(reader).getTextFromPage(3);
		assertTrue(text, reader.getNumberOfPages() == 3 && text.contains("合计：贰拾万壹仟元整") && text.contains("凭证号：003") && text.contains("3,100.00"));
	}

	@Test(timeout = 60000)
	public void helpFromTheVoucherViewerAsksTheServer() throws Exception {
		System.setProperty("java.util.prefs.userRoot", dir.newFolder("prefs").getPath());
		final String base = "http://127.0.0.1:" + LtrptServer.port() + "/ltrpt";
		final List<URI> asked = new CopyOnWriteArrayList<URI>();
		// A global selector that records each URI a connection asks about and always answers with
		// a direct connection.
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) { asked.add(uri); return List.of(Proxy.NO_PROXY); }
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {}
		});
		PrinterApplication.main(new String[] { JasperServletsOverHttpTest.voucherJrid(1), "VOUCHER", "view", "2026", base + "/servlet/ltrpt/JasperLTDataServlet" });
		ClientUser.press(ClientUser.await(ViewerFrame.class), "打印设置说明");
		// The download ends in a "下载失败" dialog; the URI checked is the last one asked.
		ClientUser.dialog("下载失败", null);
		assertEquals(URI.create(base + "/ltrptapp/ltir/jasper/doc/jasperhelp.doc"), asked.get(asked.size() - 1));
	}

	@Test(timeout = 60000)
	public void oneArgumentFormWithoutWorkerOpensTheViewer() throws Exception {
		System.setProperty("java.util.prefs.userRoot", dir.newFolder("prefs").getPath());
		final String url = "http://127.0.0.1:" + LtrptServer.port() + "/ltrpt/servlet/ltrpt/JasperLTDataServlet";
		// The single argument takes the query-string form instead of five separate values.
		PrinterApplication.main(new String[] { "printurl=" + url + "&jrid=" + JasperServletsOverHttpTest.voucherJrid(1) + "&printid=VOUCHER&year=2026" });
		final ViewerFrame frame = ClientUser.await(ViewerFrame.class);
		// Disposed on the event thread so that later tests do not find this viewer.
		ClientUser.onScreen(frame::dispose);
	}
}
