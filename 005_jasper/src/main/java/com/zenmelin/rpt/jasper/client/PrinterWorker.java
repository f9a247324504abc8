/*
 * Fetches the report in print mode from a PrintServer and sends it to a printer in one of two
 * ways, chosen by the stored paper setting type. One way shows a print dialog after the computed
 * printer property is attached to the report; the other prints silently to the system default
 * printer. A null report means nothing is printed, and any exception during printing is shown in a
 * dialog instead of propagating.
 */
package com.zenmelin.rpt.jasper.client;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;

public class PrinterWorker {
	private PrintServer printServer;

	public PrinterWorker(PrintServer printServer) {
		this.printServer = printServer;
	}

	public void doprint() {
		JasperPrint jasperPrint = printServer.getJasperPrint("print");
		// A null report, which getJasperPrint can return when no template is found, skips printing
		// without a message.
		if (jasperPrint != null) {
			try {
				if ("PROGRAM".equals(printServer.getPaperSettingType())) {
					String lt_string_PinterProperty = printServer.getPinterProperty();
					jasperPrint.setProperty("ZENMELIN_PinterProperty", lt_string_PinterProperty);

					// Passing true shows the print dialog; the success message appears only when
					// printReport returns true, so a cancelled dialog shows nothing.
					boolean ret = JasperPrintManager.printReport(jasperPrint, true);
					if (ret) JOptionPane.showMessageDialog(null, "模板已成功加入打印队列！", "打印成功", javax.swing.JOptionPane.INFORMATION_MESSAGE);

				} else {
					// Any other setting type prints one portrait copy to the default printer with
					// both dialogs turned off, regardless of the stored orientation and printer.
					PrintRequestAttributeSet printRequestAttributeSet = new HashPrintRequestAttributeSet();
					printRequestAttributeSet.add(new Copies(1));
					printRequestAttributeSet.add(OrientationRequested.PORTRAIT);
					JRPrintServiceExporter exporter = new JRPrintServiceExporter();

					exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);

					// 得到默认打印机
					PrintService printService = PrintServiceLookup.lookupDefaultPrintService();
					if (printService != null) {
						exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, printService);
						exporter.setParameter(JRPrintServiceExporterParameter.PRINT_REQUEST_ATTRIBUTE_SET, printRequestAttributeSet);
						exporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PAGE_DIALOG, Boolean.FALSE);
						exporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PRINT_DIALOG, Boolean.FALSE);
						exporter.exportReport();
						JOptionPane.showMessageDialog(null, "模板已成功加入打印队列！", "打印成功", javax.swing.JOptionPane.INFORMATION_MESSAGE);
					} else {
						JOptionPane.showMessageDialog(null, "检查到没有设置默认打印机，请在控制面板中设置。 ", "打印机设置", javax.swing.JOptionPane.INFORMATION_MESSAGE);
						return;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(null, ex.getMessage(), "打印失败", javax.swing.JOptionPane.INFORMATION_MESSAGE);
				return;
			}
		}
	}

}
