package com.zenmelin.rpt.app.ifmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenmelin.rpt.common.service.LtrptServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

/** S2: the running server answers the JNLP that starts the report client. */
public class MakeJnlpServletOverHttpTest {

	@Test
	public void theServerAnswersTheJnlp() throws Exception {
		int port = LtrptServer.port();
		HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + port
				+ "/ltrpt/servlet/MakeJnlpServlet?year=2026&reportid=1&openModel=1").openConnection();
		assertEquals(200, con.getResponseCode());
		assertTrue(con.getContentType().startsWith("application/x-java-jnlp-file"));
		InputStream in = con.getInputStream();
		String jnlp = new String(in.readAllBytes(), "UTF-8");
		in.close();
		assertTrue(jnlp.contains("main-class=\"com.zenmelin.rpt.app.ReportApplication\""));
		assertTrue(jnlp.contains("<argument>" + port + "</argument>"));
		assertTrue(jnlp.contains("<argument>/ltrpt</argument>"));
	}
}
