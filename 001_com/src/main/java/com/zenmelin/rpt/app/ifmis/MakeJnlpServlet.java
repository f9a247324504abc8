/*
 * Builds a Java Web Start (JNLP) launch file for the report client from the current request. It
 * takes scheme, host, port and context path from the request to form the codebase, and the query
 * parameters become the program arguments. No state is kept between requests.
 */
package com.zenmelin.rpt.app.ifmis;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MakeJnlpServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		// Holds the "year" request parameter, which becomes program argument 0.
		String soft_ver = request.getParameter("year"); // 软件版本号

		String schme = request.getScheme(); // 返回当前页面使用的协议，通常是http或https
		String servername = request.getServerName();
		int serverport = request.getServerPort();
		String proname = request.getContextPath(); // 工程目录名称
		String reportId = request.getParameter("reportid"); // 账簿编码
		String acctsysType = request.getParameter("acctsystype"); // 账簿系统类型
		String hsAgency = request.getParameter("hsagency"); // 汇总机构代码
		String acctYear=request.getParameter("acctyear");
		String openModel = request.getParameter("openModel"); // 启动模式

		// getContextPath returns an empty string for an application at the root context, so the
		// marker "null" stands in for it, chooses the codebase branch below and is passed as
		// argument 2.
		if (proname.equals("")) {
			proname = "null";
		}

		// A missing or empty report id is sent as the literal text "null" rather than left out, so
		// the argument positions stay fixed.
		if (reportId == null || reportId.equals("")) {
			reportId = "null";
		}

		// With no openModel parameter, mode "8" is used, so the check below always has a value to
		// compare.
		if (openModel == null || openModel.equals("")) {
			openModel = "8";// 默认启动模式
		}

		String serverurl = "ltrptapp/zenmelin";
		// Only modes 24 to 28 add the "web/" prefix; every other mode, the default included, keeps
		// "ltrptapp/zenmelin".
		if (openModel.equals("24") || openModel.equals("25")
				|| openModel.equals("26") || openModel.equals("27")
				|| openModel.equals("28")) {

			serverurl = "web/ltrptapp/zenmelin";// 表示为web版本

		}

		// The JNLP MIME type lets the browser hand the response to Java Web Start instead of
		// showing it as text.
		response.setContentType("application/x-java-jnlp-file;charset=utf-8");

		PrintWriter out = response.getWriter();
		out.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

		if (proname.equals("null")) {
			out.println("<jnlp spec=\"1.0\" codebase=\"" + schme + "://"
					+ servername + ":" + serverport + "/" + serverurl + "/\">");
		} else {
			out.println("<jnlp spec=\"1.0\" codebase=\"" + schme + "://"
					+ servername + ":" + serverport + proname + "/"
					+ serverurl + "/\">");
		}

		out.println("<information>");
		out.println("  <title>示例报表</title>");
		out.println("  <vendor>示例</vendor>");
		out.println("</information>");
		out.println("<security>");
		out.println("<all-permissions/>");
		out.println("</security>");
		out.println("<resources>");
		out.println("  <j2se version=\"1.6+\"/>");
		out.println("  <jar href=\"LTReportApplication.jar\" size=\"365952\" version=\"2.4.1.0\"/>");
		out.println("  <jar href=\"LTReportEngine.jar\" size=\"68432\"  version=\"2.4.1.0\"/>");
		out.println("  <jar href=\"LTReportDesigner.jar\" size=\"1344647\"  version=\"2.4.1.0\"/>");
		out.println("  <jar href=\"rt_increment.jar\" size=\"1344647\"  version=\"2.4.1.0\"/>");

		out.println("  <jar href=\"spring.jar\" size=\"2603923\"  version=\"1.0.7\"/>");
		out.println("  <jar href=\"commons-logging.jar\" size=\"40633\"  version=\"1.0.7\"/>");
		out.println("  <jar href=\"IKExpression2.1.2.jar\" size=\"105599\"  version=\"2.4.1.0\"/>");
		out.println("  <jar href=\"fasp.jar\" size=\"2489515\"   version=\"2.1.1.0\"/>");

		out.println("  <jar href=\"ifmis-report.jar\" size=\"220173\"  version=\"2.4.1.0\"/>");
		out.println("  <jar href=\"commons-beanutils-1.7.0.jar\" size=\"197366\"  version=\"1.0.7\"/>");
		out.println("  <jar href=\"dom4j.jar\" size=\"326232\"  version=\"1.0.8\"/>");

		out.println("  <jar href=\"log4j-1.2.14.jar\" size=\"367444\"  version=\"1.0.7\"/>");
		out.println("  <jar href=\"JTattoo.jar\" size=\"658559\"  version=\"1.0.7\"/>");
		out.println("  <jar href=\"PDFRenderer.jar\" size=\"1540993\"  version=\"2.4.1.0\"/>");
		out.println("  <jar href=\"iText-2.1.5.jar\" size=\"1158047\"  version=\"1.0.7\"/>");

		out.println("  <jar href=\"poi-3.5-beta6-20090622.jar\" size=\"1561850\"  version=\"1.0.7\"/>");
		out.println("  <jar href=\"jxl.jar\" size=\"725735\"  version=\"2.3.9.0\"/>");
		out.println("  <jar href=\"jaxen-1[1].1-beta-4.jar\" size=\"254267\"  version=\"1.0.7\"/>");
		out.println("  <jar href=\"datepicker.jar\" size=\"210951\"  version=\"2.3.2.0\"/>");

		out.println("  <jar href=\"poi-3.8-final-jdk1.4.jar\" size=\"4103\"  version=\"1.0.7\"/>");
		out.println("  <jar href=\"poi-3.8-final-jdk1.4-ooxml.jar\" size=\"1783\"  version=\"1.0.7\"/>");
		out.println("  <jar href=\"poi-3.8-final-jdk1.4-scratchpad.jar\" size=\"2437\"  version=\"1.0.7\"/>");
		out.println("  <jar href=\"dj-lib-04.jar\" size=\"565000\"  version=\"2.3.2.0\"/>");

		out.println("  <jar href=\"swt-3.6-win32.jar\" size=\"1695000\"  version=\"2.3.2.0\"/>");

		out.println("  <jar href=\"itextpdf-5.3.3.jar\" size=\"1736\"  version=\"2.3.7.0\"/>");

		out.println("</resources>");
		out.println("<application-desc main-class=\"com.zenmelin.rpt.app.ReportApplication\" >");
		// Arguments reach the main class in this order, so their position is the contract
		// indicated by the index comments; a parameter that is absent goes through escapeXml as
		// null and string concatenation writes it as "null".
		out.println("<argument>" + escapeXml(soft_ver) + "</argument>"); // 0
		out.println("<argument>" + serverport + "</argument>");// 1
		out.println("<argument>" + proname + "</argument>");// 2
		out.println("<argument>" + escapeXml(reportId) + "</argument>");// 3
		out.println("<argument>" + escapeXml(openModel) + "</argument>");// 4
		out.println("<argument>" + escapeXml(acctsysType) + "</argument>");// 5
		out.println("<argument>" + escapeXml(hsAgency) + "</argument>");// 6
		out.println("<argument>" + escapeXml(acctYear) + "</argument>");// 7
		out.println("</application-desc>");
		out.println("</jnlp>");
		// The writer is flushed and closed once the whole document has been written.
		out.flush();
		out.close();

	}

	/**
	 * 转义请求参数中的XML特殊字符，null原样返回
	 */
	private static String escapeXml(String value) {
		// Returning null lets the caller's string concatenation print "null" instead of throwing.
		if (value == null) {
			return null;
		}
		// The ampersand is replaced first so the entities added by the later replacements are not
		// escaped again; for example "a<b&c" becomes "a&lt;b&amp;c".
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

}
