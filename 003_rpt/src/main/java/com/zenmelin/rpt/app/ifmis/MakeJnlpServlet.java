/*
 * Answers a GET with a Java Web Start descriptor (JNLP XML) that launches the report desktop
 * application. It reads the request's scheme, host, port and context path plus the report query
 * parameters, fills defaults for a few of them, and uses openModel to pick one of two application
 * paths under the server. The codebase URL comes from those pieces, followed by a fixed jar list
 * and eight positional arguments: year, port, context, reportid, openModel, acctSysType, hsAgency,
 * acctYear. Host, context and parameter values pass through escapeXml before reaching the XML.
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

	public void doGet(HttpServletRequest req, HttpServletResponse resp)  
	throws ServletException, IOException {
		//获取年份
		String year = req.getParameter("year");
		
		String scheme = req.getScheme();
		String serverName = req.getServerName();
		int serverPort = req.getServerPort();
		String context = req.getContextPath();
		
		
		String reportid = req.getParameter("reportid");
		String acctSysType = req.getParameter("acctsystype");
		String hsAgency = req.getParameter("hsagency");
		String acctYear = req.getParameter("acctyear");
		
		
		String openModel = req.getParameter("openModel");
		// An empty context path (root deployment) becomes the text "null", which the codebase
		// branch below tests and which is still sent as the third argument.
		if(context.equals("")) context = "null";
		// A missing or empty reportid is sent as the literal "null" and a missing openModel as
		// "8"; the other parameters get no default.
		if(reportid==null||reportid.equals("")) reportid = "null";
		if(openModel==null||openModel.equals("")) openModel = "8";
		
		String longtuapp = "ltrptapp/zenmelin";
		// Open modes 24 through 28 add a web/ prefix; e.g. port 8080, context /rpt and openModel
		// 25 give a codebase ending :8080/rpt/web/ltrptapp/zenmelin/.
		if(openModel.equals("24")||openModel.equals("25")||openModel.equals("26")||openModel.equals("27")||openModel.equals("28")){
			longtuapp = "web/ltrptapp/zenmelin";
		}
		
		
		// This MIME type lets the browser hand the reply to Java Web Start.
		resp.setContentType("application/x-java-jnlp-file;charset=utf-8");  
		
		PrintWriter out = resp.getWriter();  
		out.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		if(context.equals("null")){
			out.println("<jnlp spec=\"1.0\" codebase=\"" + 
					scheme + "://" + escapeXml(serverName) + ":" + serverPort + "/"+longtuapp+"/\">");
		}else{
			out.println("<jnlp spec=\"1.0\" codebase=\"" + 
					scheme + "://" + escapeXml(serverName) + ":" + serverPort +escapeXml(context) + "/"+longtuapp+"/\">");
		}
		out.println("<information>");
		out.println("  <title>龙图报表</title>");	//标题
		out.println("  <vendor>龙图</vendor>");	//公司
		out.println("</information>");
		out.println("<security>");
		// all-permissions asks the client to run the application outside the sandbox, which Java
		// Web Start grants only to signed jars.
		out.println("<all-permissions/>");
		out.println("</security>");
        out.println("<resources>");
        out.println("  <j2se version=\"1.6+\"/>");
        // Jar sizes and version attributes are literal values written as given, not read from the
        // files on the server.
        out.println("  <jar href=\"LTReportApplication.jar\" size=\""+365952+"\" version=\"2.3.9.4\"/>");
        out.println("  <jar href=\"LTReportEngine.jar\" size=\""+68432+"\"  version=\"2.3.9.4\"/>");
        out.println("  <jar href=\"LTReportDesigner.jar\" size=\""+1344647+"\"  version=\"2.3.9.4\"/>");
        out.println("  <jar href=\"rt_increment.jar\" size=\""+1344647+"\"  version=\"2.3.8.3\"/>");
        out.println("  <jar href=\"spring.jar\" size=\""+2603923+"\"  version=\"1.0.7\"/>");
        out.println("  <jar href=\"commons-logging.jar\" size=\""+40633+"\"  version=\"1.0.7\"/>");
        out.println("  <jar href=\"IKExpression2.1.2.jar\" size=\""+105599+"\"  version=\"2.3.1.0\"/>");
        out.println("  <jar href=\"fasp.jar\" size=\""+2489515+"\"   version=\"2.3.8.4\"/>");
        out.println("  <jar href=\"ifmis-cal.jar\" size=\""+1514948+"\"  version=\"1.0.7\"/>");
        out.println("  <jar href=\"ifmis-report.jar\" size=\""+220173+"\"  version=\"2.3.9.4\"/>");
        out.println("  <jar href=\"commons-beanutils-1.7.0.jar\" size=\""+197366+"\"  version=\"1.0.7\"/>");
        out.println("  <jar href=\"dom4j.jar\" size=\""+326232+"\"  version=\"1.0.8\"/>");
        out.println("  <jar href=\"log4j-1.2.14.jar\" size=\""+367444+"\"  version=\"1.0.7\"/>");

		out.println("  <jar href=\"JTattoo.jar\" size=\""+658559+"\"  version=\"2.3.4.0\"/>");
        out.println("  <jar href=\"PDFRenderer.jar\" size=\""+1540993+"\"  version=\"1.0.7\"/>");
        out.println("  <jar href=\"iText-2.1.5.jar\" size=\""+1158047+"\"  version=\"1.0.7\"/>");
        out.println("  <jar href=\"poi-3.5-beta6-20090622.jar\" size=\""+1561850+"\"  version=\"1.0.7\"/>");
        out.println("  <jar href=\"jxl.jar\" size=\""+725735+"\"  version=\"2.3.2.0\"/>");
        out.println("  <jar href=\"jaxen-1[1].1-beta-4.jar\" size=\""+254267+"\"  version=\"1.0.7\"/>");
		out.println("  <jar href=\"datepicker.jar\" size=\""+210951+"\"  version=\"2.3.2.0\"/>");
		out.println("  <jar href=\"dj-lib-04.jar\" size=\""+565000+"\"  version=\"2.3.2.0\"/>");
		out.println("  <jar href=\"swt-3.6-win32.jar\" size=\""+1695000+"\"  version=\"2.3.2.0\"/>");
		out.println("  <jar href=\"itextpdf-5.3.3.jar\" size=\""+1736+"\"  version=\"2.3.7.0\"/>");
        out.println("</resources>");
        out.println("<application-desc main-class=\"com.zenmelin.rpt.app.ReportApplication\" >");
        // The host is not passed as an argument, only the port. A missing year or other parameter
        // without a default makes escapeXml return null, and concatenation writes
        // <argument>null</argument>.
        out.println("<argument>"+escapeXml(year)+"</argument>");
        out.println("<argument>"+serverPort+"</argument>");
        out.println("<argument>"+escapeXml(context)+"</argument>");
        out.println("<argument>"+escapeXml(reportid)+"</argument>");
        out.println("<argument>"+escapeXml(openModel)+"</argument>");
        out.println("<argument>"+escapeXml(acctSysType)+"</argument>");
        out.println("<argument>"+escapeXml(hsAgency)+"</argument>");
        out.println("<argument>"+escapeXml(acctYear)+"</argument>");
        out.println("</application-desc>");
		out.println("</jnlp>");
		// Closing the writer ends the response; nothing is written after the descriptor.
		out.flush();
		out.close();
	}

	// 转义请求值中的XML特殊字符，null 原样返回
	private static String escapeXml(String value) {
		// A returned null flows into string concatenation as the text null, the same text used as
		// the placeholder for context and reportid.
		if(value==null) return null;
		// The & must be replaced first. Otherwise "a<b" would become "a&lt;b" and then
		// "a&amp;lt;b".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
}
