package com.zenmelin.rpt.app.ifmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** S2: the JNLP that starts the report client. */
public class MakeJnlpServletTest {

	private static String jnlp(MockHttpServletRequest req) throws Exception {
		MockHttpServletResponse resp = new MockHttpServletResponse();
		new MakeJnlpServlet().doGet(req, resp);
		assertTrue(resp.getContentType().startsWith("application/x-java-jnlp-file"));
		return resp.getContentAsString();
	}

	private static List<String> arguments(String jnlp) {
		List<String> args = new ArrayList<String>();
		Matcher m = Pattern.compile("<argument>(.*?)</argument>").matcher(jnlp);
		while (m.find()) args.add(m.group(1));
		return args;
	}

	@Test
	public void carriesTheRequestIntoTheEightArguments() throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/ltrpt/servlet/MakeJnlpServlet");
		req.setServerName("localhost");
		req.setServerPort(8080);
		req.setContextPath("/ltrpt");
		req.addParameter("year", "2026");
		req.addParameter("reportid", "12");
		req.addParameter("openModel", "1");
		req.addParameter("acctsystype", "01");
		req.addParameter("hsagency", "001&2");
		req.addParameter("acctyear", "2025");
		String out = jnlp(req);
		assertTrue(out.contains("main-class=\"com.zenmelin.rpt.app.ReportApplication\""));
		assertTrue(out.contains("/ltrpt/ltrptapp/zenmelin/\">"));
		List<String> args = arguments(out);
		assertEquals(8, args.size());
		assertEquals("2026", args.get(0));
		assertEquals("8080", args.get(1));
		assertEquals("/ltrpt", args.get(2));
		assertEquals("12", args.get(3));
		assertEquals("1", args.get(4));
		assertEquals("01", args.get(5));
		assertEquals("001&amp;2", args.get(6));
		assertEquals("2025", args.get(7));
	}

	@Test
	public void defaultsWhenReportAndModeAreMissing() throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/servlet/MakeJnlpServlet");
		req.setServerPort(9090);
		req.setContextPath("");
		List<String> args = arguments(jnlp(req));
		assertEquals("null", args.get(0));
		assertEquals("null", args.get(2));
		assertEquals("null", args.get(3));
		assertEquals("8", args.get(4));
	}

	@Test
	public void modes24To28LoadFromTheWebPath() throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/servlet/MakeJnlpServlet");
		req.setContextPath("");
		req.addParameter("openModel", "26");
		assertTrue(jnlp(req).contains(":80/web/ltrptapp/zenmelin/\""));
	}
}
