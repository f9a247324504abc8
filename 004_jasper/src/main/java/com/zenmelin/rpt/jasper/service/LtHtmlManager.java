/*
 * Renders a stored jrxml report as HTML into the servlet response. The template is fetched by id
 * through LTIRJrxmlManager, MIME-Base64 decoded, parsed into a JasperDesign and compiled.
 * Parameters parsed from paramSpec and a second connection feed the fill. JRHtmlExporter then
 * writes GBK output to match the content type set first.
 */
package com.zenmelin.rpt.jasper.service;

import com.zenmelin.rpt.jasper.dto.LTIRJrxmlDTO;
import com.zenmelin.rpt.jasper.util.LTParameterUtil;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import java.util.Base64;

public class LtHtmlManager {	
	
	/**
	 * 根据报表编号读取jrxml构造jasperReport报表模板，填充html到output
	 * @param request
	 * @param response
	 * @param paramSpec 形如 HTML@名称:类型:值|名称:类型:值 的参数串
	 * @param reportId
	 * @param dataSource
	 */
	public static void getReport(HttpServletRequest request,
			HttpServletResponse response, String paramSpec,String reportId,DataSource dataSource) {
		response.setContentType("text/html;charset=GBK");
		PrintWriter out = null;
		Connection con = null;
		try {
			out = response.getWriter();
			// This connection is closed inside getLTIRJrxmlDTOByReportId, so a separate one is
			// opened below for filling. A non-numeric reportId or a missing report ends in the
			// catch block.
			LTIRJrxmlDTO objLTIRJrxmlDTO = LTIRJrxmlManager.getLTIRJrxmlDTOByReportId(dataSource.getConnection(),Integer.parseInt(reportId));
			Base64.Decoder base64decoder = Base64.getMimeDecoder();
			byte[] jrxmlByte = base64decoder.decode(objLTIRJrxmlDTO.getJrxmlModel());
			ByteArrayInputStream jrxmlInputStr = new ByteArrayInputStream(jrxmlByte);
			con = dataSource.getConnection();
			// These are JVM-wide system properties that affect every thread. The SAX factory
			// override is removed again right after compilation.
			System.setProperty("java.awt.headless", "true");
			System.setProperty("javax.xml.parsers.SAXParserFactory",
			"org.apache.xerces.jaxp.SAXParserFactoryImpl");
			System.setProperty("entityExpansionLimit", "99999999");
			JasperDesign  objJasperDesign = JRXmlLoader.load(jrxmlInputStr);
			Map params = new HashMap();
			if(paramSpec.toUpperCase().startsWith("HTML@")){
				paramSpec = paramSpec.substring("HTML@".length());
				// The bar is wrapped in a character class because split takes a regular
				// expression, where a bare | means alternation. Example:
				// HTML@n:integer:5|f:boolean:true maps n to LTParameterUtil.getInteger of 5 and f
				// to getBoolean of true. Any other type keeps the value as a String.
				String[] parameterStrParrayList = paramSpec.split("[|]");
		    	for(int i=0;i<parameterStrParrayList.length;i++){
		    		// Each entry needs at least three colon-separated parts. Fewer cause an
		    		// ArrayIndexOutOfBoundsException handled by the catch, and any text after a
		    		// third colon is dropped.
		    		String[] onParameterStrParrayList = parameterStrParrayList[i].split(":");
		    		for(int j=0;j<onParameterStrParrayList.length;j++){
		    			if(onParameterStrParrayList[1].toUpperCase().equals("INTEGER")){
		    				params.put(onParameterStrParrayList[0], LTParameterUtil.getInteger(onParameterStrParrayList[2]));
		    			}else if(onParameterStrParrayList[1].toUpperCase().equals("BOOLEAN")){
		    				params.put(onParameterStrParrayList[0], LTParameterUtil.getBoolean(onParameterStrParrayList[2]));
		    			}
		    			else{
		    				params.put(onParameterStrParrayList[0], onParameterStrParrayList[2]);
		    			}		    		
		    		}
		    	}		    	
			}	
			JasperReport  objJasperReport = JasperCompileManager.compileReport(objJasperDesign);
			System.getProperties().remove("javax.xml.parsers.SAXParserFactory"); 
			JasperPrint objJasperPrint = JasperFillManager.fillReport(objJasperReport,params,con);
			JRHtmlExporter exporter = new JRHtmlExporter();  
			exporter.setParameter(JRExporterParameter.JASPER_PRINT, objJasperPrint);
			exporter.setParameter(JRExporterParameter.OUTPUT_WRITER, out);    
			exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, Boolean.FALSE);
			exporter.setParameter(JRHtmlExporterParameter.CHARACTER_ENCODING, "GBK");
			exporter.exportReport();
			out.flush();
		} catch (Exception e) {
			// Any failure, from lookup to export, replaces the report with a fixed error message.
			// The finally block still closes the fill connection.
			out.println("模板调用错误!");
			out.flush();
			out.close();
			out = null;
			return;
		}finally{
			try {
				if(con!=null){
					con.close();
					con = null;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
