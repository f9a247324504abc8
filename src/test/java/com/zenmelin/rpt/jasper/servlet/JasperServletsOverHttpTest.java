/*
 * Calls the running server's Jasper servlets over HTTP at 127.0.0.1. fetch asks a servlet with
 * doType=view, year 2026, an empty pageSetCookie and the URL-encoded jrid, and JRLoader reads the
 * response as a serialized LtJasperReportDTO. text exports that DTO's JasperPrint to XML for
 * string checks. The class setup sets the database properties before the server is first asked for
 * its port. voucherJrid is public so that the print-client test sends the same request.
 */
package com.zenmelin.rpt.jasper.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenmelin.rpt.common.service.LtrptServer;
import com.zenmelin.rpt.jasper.dataprovide.DBConfig;
import com.zenmelin.rpt.jasper.dto.LtJasperReportDTO;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.util.JRLoader;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The running server's Jasper servlets, asked as the print client asks them, and the HTML of a stored jrxml. */
public class JasperServletsOverHttpTest {

	/** The voucher batch 1 of account system 1, user 1, with the print settings of scheme s. */
	public static String voucherJrid(int scheme) {
		// A design name followed by name:type:value pairs joined with "|". Only detailstype takes
		// the scheme; every other value is fixed.
		return "LTJASPER_DESIGN_BCALVOUCHER@batchno:string:1|detailstype:integer:" + scheme + "|accounttype:integer:1|templateprint:integer:0"
				+ "|totletype:integer:1|manager:integer:1|isdigest:integer:0|userid:integer:1|acctsystype:integer:1|subdc:integer:0|ismerger:integer:0";
	}

	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();

	private static int port;

	/** JasperSqlServlet connects by ltrpt-jasper-dataprovide.properties: the server runs on that database, here in a temp folder. */
	@BeforeClass
	public static void startServer() throws Exception {
		// The database location is resolved under the temp folder.
		System.setProperty("h2.baseDir", dir.getRoot().getPath());
		// Keeps only the part of db.url before the first ";".
		System.setProperty("ltrpt.db.url", DBConfig.getProperty("db.url").split(";")[0]);
		// Both properties are already set when the port is first asked for; port is kept for every
		// URL below.
		port = LtrptServer.port();
	}

	private static LtJasperReportDTO fetch(String servlet, String jrid, String printid) throws Exception {
		// The jrid holds "|", ":" and "@", so it is URL-encoded; the other parameters are plain.
		return (LtJasperReportDTO) JRLoader.loadObject(new URL("http://127.0.0.1:" + port + "/ltrpt/servlet/ltrpt/" + servlet
				+ "?doType=view&year=2026&pageSetCookie=&printid=" + printid + "&jrid=" + URLEncoder.encode(jrid, "UTF-8")));
	}

	private static String text(LtJasperReportDTO dto) throws Exception {
		return JasperExportManager.exportReportToXml(dto.getJasperPrint());
	}

	@Test
	public void jnlpStartsThePrintClient() throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + port
				+ "/ltrpt/servlet/ltrpt/MakeJasperJnlpServlet?jrid=VCHLIST&printid=1&worker=pdf&year=2026&jnlpbase=http://127.0.0.1:" + port + "/ltrpt").openConnection();
		// The content type is checked before the body is read.
		assertTrue(con.getContentType().startsWith("application/x-java-jnlp-file"));
		InputStream in = con.getInputStream();
		String jnlp = new String(in.readAllBytes(), "UTF-8");
		in.close();
		assertTrue(jnlp, jnlp.contains("main-class=\"com.zenmelin.rpt.jasper.client.PrinterApplication\""));
		// The arguments follow the query's order: jrid, printid, worker, year. The data-servlet
		// URL is built from jnlpbase and ends in JasperSqlServlet.
		assertTrue(jnlp, jnlp.contains("<argument>VCHLIST</argument>\n<argument>1</argument>\n<argument>pdf</argument>\n<argument>2026</argument>\n<argument>http://127.0.0.1:" + port + "/ltrpt/servlet/ltrpt/JasperSqlServlet</argument>"));
	}

	@Test
	public void sqlServletFillsTheJrxmlFromTheDatabase() throws Exception {
		LtJasperReportDTO dto = fetch("JasperSqlServlet", "VCHLIST", "1");
		// The default page set of this report, since the cookie is empty.
		assertEquals("20,20,20,20,595,842", dto.getPageSet());
		String xml = text(dto);
		assertTrue(xml.contains("凭证清单") && xml.contains("20260125") && xml.contains("支付办公费"));
	}

	@Test
	public void voucherFormsOneAndTwoToASheet() throws Exception {
		LtJasperReportDTO one = fetch("JasperLTDataServlet", voucherJrid(1), "VOUCHER");
		// Scheme 1 prints on pages 420 high, three pages for batch 1.
		assertEquals(420, one.getJasperPrint().getPageHeight());
		assertEquals(3, one.getJasperPrint().getPages().size());
		// the sign-off row under the lines holds the batch's names (blank when the font's line does not fit the row)
		String oneXml = text(one);
		assertTrue(oneXml.contains("会计主管") && oneXml.contains("王主管") && oneXml.contains("李审核") && oneXml.contains("张会计"));
		// scheme 3 prints two vouchers a sheet: A4 sheets
		LtJasperReportDTO two = fetch("JasperLTDataServlet", voucherJrid(3), "VOUCHER");
		// Scheme 3 gives 842-high pages.
		assertEquals(842, two.getJasperPrint().getPageHeight());
		String xml = text(two);
		assertTrue(xml.contains("贰拾万壹仟元整") && xml.contains("100201 基本户") && xml.contains("3,100.00"));
	}

	@Test
	public void storedJrxmlIsFilled() throws Exception {
		String xml = text(fetch("JasperLTDataServlet", "VCHLIST", "6"));
		assertTrue(xml.contains("Vouchers") && xml.contains("20260225") && xml.contains("发放工资"));
	}

	@Test
	public void storedJrxmlAsHtml() throws Exception {
		// The HTML form is chosen by a jrid that starts with "HTML@", with only a year pair; the
		// body is decoded as GBK.
		InputStream in = new URL("http://127.0.0.1:" + port + "/ltrpt/servlet/ltrpt/JasperLTDataServlet?year=2026&printid=6&jrid=" + URLEncoder.encode("HTML@year:string:2026", "UTF-8")).openStream();
		String html = new String(in.readAllBytes(), "GBK");
		in.close();
		assertTrue(html, html.contains("<html") && html.contains("Vouchers") && html.contains("20260125") && html.contains("发放工资"));
	}
}
