/*
 * Writes a Java Web Start (JNLP) descriptor that starts the client class PrinterApplication with
 * all permissions and a fixed list of jars. The codebase is the jnlpbase parameter when it is an
 * http or https address on this server's host name. Otherwise it is rebuilt from the request's
 * scheme, server name, port and context path. jrid, printid, worker, year and the JasperSqlServlet
 * address are passed as program arguments in that order, each escaped for XML.
 */
package com.zenmelin.rpt.jasper.servlet;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MakeJasperJnlpServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		System.out.println("调用套打组件..." + "[" + request.getRemoteAddr() + "]--[" + new Date().toLocaleString() + "]");
		String jrid = request.getParameter("jrid");
		String printid = request.getParameter("printid");
		String jnlpbase = request.getParameter("jnlpbase");
		if (!isSameHost(jnlpbase, request)) {
			jnlpbase = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort()
					+ request.getContextPath();
		}
		response.setContentType("application/x-java-jnlp-file;charset=utf-8");
		PrintWriter output = response.getWriter();
		output.println("<?xml version=\"1.0\" encoding=\"" + "utf-8" + "\"?>");
		output.println("<jnlp spec=\"1.0\" codebase=\"" + escapeXml(jnlpbase) + "/" + "\">");
		output.println("<information>");
		output.println("  <title>示例软件－套打组件</title>");
		output.println("  <vendor>示例</vendor>");
		output.println("</information>");
		output.println("<security>");
		output.println("<all-permissions/>");
		output.println("</security>");
		output.println("<resources>");
		output.println("  <j2se version=\"1.6+\"/>");

		output.println("  <jar href=\"ltrpt-jasper-client.jar\"  version=\"2.3.7.0\" size=\"29464\"/>");
		output.println("  <jar href=\"commons-collections-2.1.1.jar\"  version=\"1.0.0\" size=\"175426\"/>");
		output.println("  <jar href=\"commons-digester-1.8.jar\"  version=\"1.0.0\" size=\"140426\"/>");
		output.println("  <jar href=\"commons-logging-1.0.4.jar\"  version=\"1.0.0\" size=\"38015\"/>");
		output.println("  <jar href=\"rt_increment.jar\"  version=\"2.3.3.1\" size=\"16000\"/>");
		output.println("  <jar href=\"jasperreports-4.0.1.jar\"  version=\"2.3.3.1\" size=\"443063\"/>");
		output.println("  <jar href=\"iText-2.1.7.jar\"  version=\"2.3.2.0\" size=\"30738\"/>");
		output.println("  <jar href=\"iTextAsian.jar\"  version=\"2.3.2.0\" size=\"30738\"/>");
		output.println("  <jar href=\"batik-zenmelin.jar\"  version=\"2.3.3.1\" size=\"295600\"/>");
		output.println("</resources>");
		output.println("<application-desc main-class=\"com.zenmelin.rpt.jasper.client.PrinterApplication\" >");
		output.println("<argument>" + escapeXml(jrid) + "</argument>");
		output.println("<argument>" + escapeXml(printid) + "</argument>");
		// A missing parameter reaches escapeXml as null, and string concatenation prints that as
		// the text "null".
		output.println("<argument>" + escapeXml(request.getParameter("worker")) + "</argument>");
		output.println("<argument>" + escapeXml(request.getParameter("year")) + "</argument>");
		// Points the client at the JasperSqlServlet path under the chosen base.
		output.println("<argument>" + escapeXml(jnlpbase) + "/servlet/ltrpt/JasperSqlServlet</argument>");
		output.println("</application-desc>");
		output.println("</jnlp>");
		output.flush();
		output.close();
	}

	// 转义XML特殊字符，null原样返回
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// '&' is replaced first so that the '&' in entities added afterwards is not escaped again;
		// "a<b&c" becomes "a&lt;b&amp;c".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	// 判断地址是否指向本服务器
	private static boolean isSameHost(String base, HttpServletRequest request) {
		if (base == null) {
			return false;
		}
		try {
			URI uri = new URI(base);
			String scheme = uri.getScheme();
			// A relative base such as "/ctx" has no host and is refused; the port and path are not
			// compared.
			return uri.getHost() != null && uri.getHost().equalsIgnoreCase(request.getServerName())
					&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
		} catch (URISyntaxException e) {
			return false;
		}
	}
}
