/*
 * Exports the report from a PrintServer to a PDF file. doexport fetches the "print" JasperPrint
 * and asks ExportTemp.createExportChooser for a target name. It then writes the file with
 * JRPdfExporter and reports any failure in a message dialog.
 */
package com.zenmelin.rpt.jasper.client;

import com.zenmelin.rpt.jasper.temp.ExportTemp;

import java.io.File;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPdfExporter;

/**
 *	导出文件服务。
 */
public class ExportWorker{

	private PrintServer printServer;

	public ExportWorker(PrintServer ps) {
		this.printServer = ps;
	}
	
	public void doexport() {
		JasperPrint jp = printServer.getJasperPrint("print");
		if (jp!=null) {
			String fileName = ExportTemp.createExportChooser("" ,".pdf", null);
			// A null or empty name ends the export silently, with no file written and no dialog
			// shown.
			if(fileName == null || "".equals(fileName)) {
				return;
			}
			
			JRPdfExporter exporter = new JRPdfExporter();
			exporter.setParameter(JRExporterParameter.JASPER_PRINT, jp);
			exporter.setParameter(JRExporterParameter.OUTPUT_FILE, new File(fileName));
			try {
				exporter.exportReport();
			}catch (JRException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, "导出失败，" + e.getMessage());
			}
		} else {
			// Reached when the print server returns no JasperPrint for "print".
			JOptionPane.showMessageDialog(null, "导出失败，请检查模板相关参数！");
		}
	}
	
}
