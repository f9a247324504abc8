/*
 * Loads a JRXML template, applies the caller's page margins and size, builds fill parameters from
 * doType and jrid, then compiles and fills the report. It returns the filled report together with
 * the page settings it actually used. The request and file overloads read request parameters and
 * pass them to the cookie overload, which turns the comma-separated page-set string into six ints
 * for the main method. A negative value keeps the template's own setting, and if the requested
 * geometry fails compilation, the template's original geometry is restored and compiled again. The
 * database connection is used only for filling and is left open for the caller.
 */
package com.zenmelin.rpt.jasper.service;

import com.zenmelin.rpt.jasper.dto.LtJasperReportDTO;
import com.zenmelin.rpt.jasper.util.LTParameterUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRValidationException;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

/**
 * jasper打印的主控类
 */
public class LtJasperManager {

	/**
	 * 获得报表
	 * 
	 * @throws JRException
	 */
	public static LtJasperReportDTO getReport(InputStream inputStream,
			int leftMargin, int rightMargin, int topMargin, int bottomMargin,
			int pageWidth, int pageHeight, String doType, String jrid,
			Connection connection) throws JRException {
		JasperReport jasperReport = null;
		LtJasperReportDTO ltJasperReportDTO = new LtJasperReportDTO();
		// These are JVM-wide system properties, so they affect every thread in the process, not
		// only this report; only the parser property is removed again after filling.
		System.setProperty("java.awt.headless", "true");
		// 使用指定的解析器
		System.setProperty("javax.xml.parsers.SAXParserFactory", "org.apache.xerces.jaxp.SAXParserFactoryImpl");
		
		// 放宽实体扩展数量限制
		System.setProperty("entityExpansionLimit", "99999999");
		
		JasperDesign jasperDesign = JRXmlLoader.load(inputStream);
		// The template's original geometry is saved before the overrides so the catch block can
		// restore it if the requested sizes fail validation.
		int editLeftMargin = jasperDesign.getLeftMargin();
		int editRightMargin = jasperDesign.getRightMargin();
		int editTopMargin = jasperDesign.getTopMargin();
		int editBottomMargin = jasperDesign.getBottomMargin();
		int editPageWidth = jasperDesign.getPageWidth();
		int editPageHeght = jasperDesign.getPageHeight();
		
		System.out.println("模板实际页边距：" + jasperDesign.getLeftMargin() + ","
				+ jasperDesign.getRightMargin() + "," + jasperDesign.getTopMargin() + ","
				+ jasperDesign.getBottomMargin() + ","
				+ jasperDesign.getPageWidth() + ","
				+ jasperDesign.getPageHeight());
		// Only width, height, left margin and right margin decide the modify flag, and top and
		// bottom are not compared. A -1 "unset" value also counts as a change, so with no page-set
		// cookie the flag is true.
		if (pageWidth != jasperDesign.getPageWidth() || pageHeight != jasperDesign.getPageHeight()
				|| leftMargin != jasperDesign.getLeftMargin() || rightMargin != jasperDesign.getRightMargin() ) {
			ltJasperReportDTO.setModify(true);
		} else {
			ltJasperReportDTO.setModify(false);
		}
		// 参数为负时沿用模板的设置
		jasperDesign.setLeftMargin(leftMargin >= 0 ? leftMargin : jasperDesign.getLeftMargin());
		jasperDesign.setRightMargin(rightMargin >= 0 ? rightMargin : jasperDesign.getRightMargin());
		jasperDesign.setTopMargin(topMargin >= 0 ? topMargin : jasperDesign.getTopMargin());
		jasperDesign.setBottomMargin(bottomMargin >= 0 ? bottomMargin : jasperDesign.getBottomMargin());
		jasperDesign.setPageWidth(pageWidth >= 0 ? pageWidth : jasperDesign.getPageWidth());
		jasperDesign.setPageHeight(pageHeight >= 0 ? pageHeight : jasperDesign.getPageHeight());
		
		// Stored as left,right,top,bottom,width,height, the same order laytingPageSet reads back,
		// e.g. "20,20,30,30,595,842".
		StringBuffer pageSet = new StringBuffer();
		pageSet.append(jasperDesign.getLeftMargin() + ",").append(jasperDesign.getRightMargin() + ",").append(jasperDesign.getTopMargin() + ",")
		.append(jasperDesign.getBottomMargin() + ",").append(jasperDesign.getPageWidth() + ",").append(jasperDesign.getPageHeight());
		ltJasperReportDTO.setPageSet(pageSet.toString());
		// Width and height both -1 is what laytingPageSet returns for a missing or malformed
		// cookie, so this marks a request that carried no usable page settings.
		if (pageWidth==-1 && pageHeight==-1) {
			ltJasperReportDTO.setFirstOpen(true);
		} else {
			ltJasperReportDTO.setFirstOpen(false);
		}

		System.out.println("-------------------------------------------------------");
		System.out.println("最终打印的页面属性：" + ltJasperReportDTO.getPageSet());
		System.out.println("-------------------------------------------------------");
		Map<String, Object> params = new HashMap<String, Object>();
		// 预览还是打印
		if (doType != null && doType.equalsIgnoreCase("print")) {
			params.put("IsShow", false);
			params.put("isprint", false);
		} else {
			params.put("IsShow", true);
			params.put("isprint", true);
		}
		// jrid must be non-null here, or a NullPointerException is thrown. With the prefix
		// (matched ignoring case), the rest is name:type:value entries separated by '|'. Type
		// INTEGER or BOOLEAN, in any case, is converted through LTParameterUtil, and any other
		// type keeps the value as a string. Example:
		// "LTJASPER_MUTIPARAM@id:integer:5|flag:boolean:true" puts id from getInteger("5") and
		// flag from getBoolean("true").
		if (jrid.toUpperCase().startsWith("LTJASPER_MUTIPARAM@")) {
			String temp = jrid.substring("LTJASPER_MUTIPARAM@".length());
			String[] m_params = temp.split("[|]");
			for (int i = 0; i < m_params.length; i++) {
				String[] param = m_params[i].split(":");
				for (int j = 0; j < param.length; j++) {
					if (param[1].toUpperCase().equals("INTEGER")) {
						params.put(param[0], LTParameterUtil.getInteger(param[2]));
					} else if (param[1].toUpperCase().equals("BOOLEAN")) {
						params.put(param[0], LTParameterUtil.getBoolean(param[2]));
					} else {
						params.put(param[0], param[2]);
					}
				}
			}
		} else {
			// Without the prefix, "A|B" gives jrid=A and jretc=B, and segments after the second
			// are dropped; a value with no '|' is passed whole as jrid.
			String[] ids = jrid.split("[|]");
			if (ids.length > 1) {
				params.put("jrid", ids[0]);
				params.put("jretc", ids[1]);
			} else {
				params.put("jrid", jrid);
			}
		}

		try {
			jasperReport = JasperCompileManager.compileReport(jasperDesign);
		} catch (JRValidationException e) {
			// 如果页面宽度大于纸张的大小会编译错误，需要用最初的纸张又编译一次
			e.printStackTrace();
			// Restores the saved template geometry and compiles again; if this second compile
			// fails, the JRException is not caught and propagates. The modify flag computed
			// earlier is left as it was, while pageSet and firstOpen now describe the template's
			// own settings.
			if (jasperReport == null) {
				jasperDesign.setLeftMargin(editLeftMargin);
				jasperDesign.setRightMargin(editRightMargin);
				jasperDesign.setTopMargin(editTopMargin);
				jasperDesign.setBottomMargin(editBottomMargin);
				jasperDesign.setPageWidth(editPageWidth);
				jasperDesign.setPageHeight(editPageHeght);
				jasperReport = JasperCompileManager.compileReport(jasperDesign);
				pageSet = new StringBuffer();
				pageSet.append(jasperDesign.getLeftMargin() + ",").append(jasperDesign.getRightMargin() + ",")
				.append(jasperDesign.getTopMargin() + ",").append(jasperDesign.getBottomMargin() + ",")
				.append(jasperDesign.getPageWidth() + ",").append(jasperDesign.getPageHeight() );
				ltJasperReportDTO.setPageSet(pageSet.toString());
				ltJasperReportDTO.setFirstOpen(true);
			}
		}
		
		// Fills with the parameter map and the caller's connection, which this method does not
		// close.
		JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, connection);
		System.getProperties().remove("javax.xml.parsers.SAXParserFactory");// 移除系统配置
		ltJasperReportDTO.setJasperPrint(jasperPrint);
		return ltJasperReportDTO;
	}
	/**
	 * Expands the page-set string into left, right, top, bottom, width and height, in that order.
	 */
	public static LtJasperReportDTO getReport(InputStream inputStream, String pageSetCookie, String doType, String jrid, Connection connection) throws JRException {
		int[] result = laytingPageSet(pageSetCookie);
		return getReport(inputStream, result[0], result[1], result[2], result[3], result[4], result[5], doType, jrid, connection);
	}
	/**
	 * 解析页面属性，没有值或格式错误时各项为-1，否则为设置的值
	 * @param pageSetCookie
	 * @return
	 */
	private static int[] laytingPageSet(String pageSetCookie) {
		// Example: "20,20,30,30,595,842" gives those six numbers. "20,20" or "20,x,30,30,595,842"
		// resets every entry to -1, and parts after the sixth are ignored.
		int[] result = new int[]{-1,-1,-1,-1,-1,-1};
		if (pageSetCookie != null && pageSetCookie.length() > 0) {
			String[] temps = pageSetCookie.split(",");
			for (int i = 0; i < temps.length; i++) {
				try {
					result[0] = Integer.parseInt(temps[0]);
					result[1] = Integer.parseInt(temps[1]);
					result[2] = Integer.parseInt(temps[2]);
					result[3] = Integer.parseInt(temps[3]);
					result[4] = Integer.parseInt(temps[4]);
					result[5] = Integer.parseInt(temps[5]);
				} catch (NumberFormatException e) {
					result = new int[]{-1,-1,-1,-1,-1,-1};
				} catch (ArrayIndexOutOfBoundsException e) {
					result = new int[]{-1,-1,-1,-1,-1,-1};
				}
			}
		}
		return result;
	}
	public static LtJasperReportDTO getReport(HttpServletRequest request, File file, Connection connection) throws JRException, FileNotFoundException {
		// The stream is opened here and closed in finally; a close failure is only printed, so it
		// never replaces the method's result or exception.
		FileInputStream fileInputStream = new  FileInputStream(file);
		try {
			return getReport(request, fileInputStream, connection);
		} finally {
			try {
				fileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static LtJasperReportDTO getReport(HttpServletRequest request, InputStream inputStream, Connection connection) throws JRException {
		// doType, jrid and pageSetCookie come straight from request parameters, and pageSetCookie
		// may be absent.
		String doType = request.getParameter("doType");
		String jrid = request.getParameter("jrid");
		String pageSetCookie = request.getParameter("pageSetCookie");
		System.out.println("本地(客户端)页面属性：" + pageSetCookie);
		return getReport(inputStream, pageSetCookie, doType, jrid, connection);
	}
}
