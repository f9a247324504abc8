/*
 * Serves a report to the client as a Java-serialized LtJasperReportDTO, handling GET the same as
 * POST. After requiring jrid and printid, it takes the year's DataSource from the Spring
 * "dataSource" bean, a MultiDataSource. An "HTML@" jrid is handed to LtHtmlManager, which writes
 * the response itself. A jrid starting with "LTJASPER_DESIGN" goes to JasperDesignManager;
 * otherwise the template is read from the database by printid, Base64-decoded and run through
 * LtJasperManager. Any exception is printed, and a null DTO is still serialized.
 */
package com.zenmelin.rpt.jasper.servlet;

import com.zenmelin.rpt.jasper.design.JasperDesignManager;
import com.zenmelin.rpt.jasper.dto.LTIRJrxmlDTO;
import com.zenmelin.rpt.jasper.dto.LtJasperReportDTO;
import com.zenmelin.rpt.jasper.service.LTIRJrxmlManager;
import com.zenmelin.rpt.jasper.service.LtHtmlManager;
import com.zenmelin.rpt.jasper.service.LtJasperManager;

import gov.calridor.framework.dao.MultiDataSource;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

import java.util.Base64;

public class JasperLTDataServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		doPost(req, resp);
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		String jrid = req.getParameter("jrid");
		String printid = req.getParameter("printid");
		String year = req.getParameter("year");
		System.out.println(year);
		if (null == jrid || "".equals(jrid) || null == printid
				|| "".equals(printid)) {
			resp.setContentType("text/html;charset=GBK");
			PrintWriter out = resp.getWriter();
			out.println("请检查jrid和printid,保证其存在且有相应的值！");
			out.flush();
			out.close();
			return;
		}
		// The "HTML@" test ignores case, while the "LTJASPER_DESIGN" test below is case-sensitive.
		if (jrid.toUpperCase().startsWith("HTML@")) {//库中模板输出为html
			LtHtmlManager.getReport(req, resp, jrid, printid, ((MultiDataSource) WebApplicationContextUtils.getWebApplicationContext(getServletContext()).getBean("dataSource")).getDataSourceByYear(year));
			return;
		}
		Connection connection = null;
		DataSource ds = null;
		LtJasperReportDTO ltJasperReportDTO = null;
		try {
			ApplicationContext ctx = WebApplicationContextUtils.getWebApplicationContext(req.getSession().getServletContext());
			MultiDataSource multiDS = (MultiDataSource) ctx.getBean("dataSource");
			ds = multiDS.getDataSourceByYear(year);

			System.out.println("------------------------------------------------------------------------");
			System.out.println("jrid:"+jrid);
			System.out.println("reportid:"+printid);
			
			/**
			 * 动态报表工具
			 */
			if (jrid.startsWith("LTJASPER_DESIGN")) {
				ltJasperReportDTO = JasperDesignManager.getReport(req, ds);
				
			} else {//从数据库加载模板
				//根据printid查询报表模板表,获得报表模板
				LTIRJrxmlDTO lTIRJrxmlDTO = LTIRJrxmlManager.getLTIRJrxmlDTOByReportId(ds.getConnection(), Integer.parseInt(printid));
				//解码base64模板得到输入流
				String model64Str = lTIRJrxmlDTO.getJrxmlModel();
				// The MIME decoder skips line breaks and other characters outside the Base64
				// alphabet, so stored text wrapped over several lines still decodes.
				Base64.Decoder base64Decoder = Base64.getMimeDecoder();
				byte[] byte2 = base64Decoder.decode(model64Str);
				ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byte2);
				
				// This connection is kept in a local variable so the finally block can close it
				// after filling.
				connection = ds.getConnection();
				ltJasperReportDTO = LtJasperManager.getReport(req, byteArrayInputStream, connection);
			}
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
			// Runs on success and failure alike, after the connection is closed, so the client
			// always gets one serialized object, which is null when anything above threw.
			resp.setContentType("application/octet-stream");
			ServletOutputStream servletOutputStream = resp.getOutputStream();
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(
					servletOutputStream);
			objectOutputStream.writeObject(ltJasperReportDTO);
			objectOutputStream.flush();
			objectOutputStream.close();
			servletOutputStream.flush();
			servletOutputStream.close();
		}
	}
}
