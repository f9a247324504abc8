/*
 * Serves a report as a serialized LtJasperReportDTO using the same request parameters as the
 * database-backed servlet. It reads the template from the web application's
 * /report/zenmelin/jasper/jrxml folder, named by printid. The connection comes from the class
 * named by the init parameter appset_dbprovide_class when one is set, and otherwise from a
 * DBProvider. The connection is opened before the printid path check, and the finally block closes
 * it and writes the DTO, which is null after any failure.
 */
package com.zenmelin.rpt.jasper.servlet;

import com.zenmelin.rpt.jasper.dataprovide.AppsetDBProvider;
import com.zenmelin.rpt.jasper.dataprovide.DBProvider;
import com.zenmelin.rpt.jasper.dto.LtJasperReportDTO;
import com.zenmelin.rpt.jasper.service.LtJasperManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JasperSqlServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doPost(req, resp);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String jrid = request.getParameter("jrid");
		String printid = request.getParameter("printid");
		if (null == jrid || "".equals(jrid) ||
			null == printid	|| "".equals(printid)) {
			response.setContentType("text/html;charset=GBK");
			PrintWriter out = response.getWriter();
			out.println("请检查jrid和printid,保证其存在且有相应的值！");
			out.flush();
			out.close();
			return;
		}
		ServletContext servletCtx = getServletConfig().getServletContext();
		// 默认的连接提供者
		DBProvider dbProvide = new DBProvider();
		Connection connection = null;
		LtJasperReportDTO ltJasperReportDTO = null;
		try {
			// 配置了appset_dbprovide_class时由该类提供连接，否则使用默认的DBProvider
			String classname = getInitParameter("appset_dbprovide_class");
			if (null != classname && !"".equals(classname)) {
				// The named class needs a public no-argument constructor and must be an
				// AppsetDBProvider; otherwise the exception falls to the catch and the client
				// receives null.
				AppsetDBProvider appsetDbProvide = (AppsetDBProvider)Class.forName(classname).newInstance();
				connection = appsetDbProvide.getConnection(request);	
			} else {
				connection = dbProvide.getConnection();	
			}
			if (!isWithinTemplateFolder(printid)) {
				throw new IllegalArgumentException("printid: " + printid);
			}
			// getResourceAsStream returns null when no such template exists, and the resulting
			// load error ends in the catch.
			InputStream inputStream = servletCtx.getResourceAsStream("/report/zenmelin/jasper/jrxml/" + printid + ".jrxml");
			ltJasperReportDTO = LtJasperManager.getReport(request, inputStream, connection);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (connection != null) {
					connection.close();
					connection = null;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			response.setContentType("application/octet-stream");
			ServletOutputStream servletOutputStream = response
					.getOutputStream();
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(
					servletOutputStream);
			objectOutputStream.writeObject(ltJasperReportDTO);
			objectOutputStream.flush();
			objectOutputStream.close();
			servletOutputStream.flush();
			servletOutputStream.close();
		}
	}

	// 模板路径不得含有上级目录段
	private static boolean isWithinTemplateFolder(String printid) {
		// Splits on both '/' and '\' and rejects only a segment that is exactly "..". For example,
		// "sub/../x" and "..\x" are refused, while "a..b" and "..x" pass.
		for (String segment : printid.split("[/\\\\]")) {
			if ("..".equals(segment)) {
				return false;
			}
		}
		return true;
	}

}
