/*
 * Fetches the report client's JNLP over HTTP from the running server and checks the reply: status
 * 200, a JNLP content type, the client main class, a codebase under the context path, and the
 * eight `<argument>` values in order, taken from the query string or derived from the request.
 */
package com.zenmelin.rpt.app.ifmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenmelin.rpt.common.service.LtrptServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The running server answers the JNLP that starts the report client with its 8 arguments. */
public class MakeJnlpServletOverHttpTest {

	@Test
	public void theServerAnswersTheJnlp() throws Exception {
		int port = LtrptServer.port();
		// `hsagency=001%262` is URL-encoded, so the servlet receives `001&2`; the expected list
		// below shows it escaped as `001&amp;2` in the XML.
		HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + port
				+ "/ltrpt/servlet/MakeJnlpServlet?year=2026&reportid=1&openModel=1&acctsystype=01&hsagency=001%262&acctyear=2025").openConnection();
		assertEquals(200, con.getResponseCode());
		assertTrue(con.getContentType().startsWith("application/x-java-jnlp-file"));
		InputStream in = con.getInputStream();
		String jnlp = new String(in.readAllBytes(), "UTF-8");
		in.close();
		assertTrue(jnlp.contains("main-class=\"com.zenmelin.rpt.app.ReportApplication\""));
		// the context path stands once in the codebase
		assertTrue(jnlp, jnlp.contains("codebase=\"http://127.0.0.1:" + port + "/ltrpt/ltrptapp/zenmelin/\""));
		List<String> args = new ArrayList<String>();
		// The reluctant `.*?` stops each match at its own `</argument>`, so the arguments are
		// collected one by one in document order.
		Matcher m = Pattern.compile("<argument>(.*?)</argument>").matcher(jnlp);
		while (m.find()) {
			args.add(m.group(1));
		}
		// a value holding "&" stays well-formed XML
		assertEquals(Arrays.asList("2026", String.valueOf(port), "/ltrpt", "1", "1", "01", "001&amp;2", "2025"), args);
	}
}
