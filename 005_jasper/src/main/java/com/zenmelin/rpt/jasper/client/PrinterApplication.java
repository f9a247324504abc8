/*
 * Starts a report client from command-line arguments, fetches a filled JasperPrint from a print
 * server URL, and then previews it, prints it or exports it, depending on the requested worker.
 * main parses the arguments into jrid, printId, year and the server URL, builds one instance and
 * calls view, print or pdf. The viewer and the workers call back through the PrintServer interface
 * to getJasperPrint and to the settings accessors. Page set, paper spec, orientation, printer and
 * setting type are kept in java.util.prefs under keys ending in printId. Page values are stored
 * locally in millimetres and sent to the server in points.
 */
package com.zenmelin.rpt.jasper.client;

import com.zenmelin.rpt.jasper.dto.LtJasperReportDTO;
import com.zenmelin.rpt.jasper.temp.PageSpecTemp;
import com.zenmelin.rpt.jasper.temp.PrintSetTemp;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.util.JRLoader;

public class PrinterApplication implements PrintServer {
	private String jrid;
	private String printId;
	private String year;
	private URL url_print;
	private ViewerFrame viewerFrame;
	/**
	 * Copy count last reported by the server; it starts at 1 and is overwritten by each
	 * getJasperPrint call that gets a report back.
	 */
	private int printCount = 1;
	/**
	 * Cached files are removed before the arguments are checked, so this happens even when startup
	 * then fails.
	 */
	public static void main(String args[]) {
		deleteOCXFile();
		// Accepts either one packed argument or at least five positional ones; any other count
		// (none, or two to four) shows an error and exits.
		if (args != null && (args.length == 1 || args.length >= 5)) {
			if (args.length == 1) { // 单个参数: key=value&key=value 形式
				String mArgs = args[0];
				Map<String, String> map = new HashMap<String, String>();
				// Each &-separated piece needs an '=' after its first character and at least one
				// character after it, otherwise it is skipped. Keys are lowercased, so key
				// matching ignores case, and a repeated key keeps its last value; for example
				// "JrId=7&worker=pdf" yields jrid=7 and worker=pdf.
				String[] mainArgs = mArgs.split("&");
				for (int i = 0; i < mainArgs.length; i++) {
					String args_i = mainArgs[i];
					if (args_i != null && args_i.length() > 0) {
						int index = args_i.indexOf("=");
						if (index > 0 && args_i.length() > index + 1) {
							map.put(args_i.substring(0, index).trim().toLowerCase(), args_i.substring(index + 1, args_i.length()).trim());
						}
					}
				}

				try {
					URL print_url = new URL(map.get("printurl"));
					PrinterApplication application = new PrinterApplication(map.get("jrid"), map.get("printid"), map.get("year"), print_url);
					// Any worker value other than printer or pdf, including a missing one, opens
					// the preview.
					if ("printer".equalsIgnoreCase(map.get("worker"))) {
						application.print();
					} else if ("pdf".equalsIgnoreCase(map.get("worker"))) {
						application.pdf();
					} else {
						application.view();
					}

				} catch (MalformedURLException e) {
					System.out.println("打印主界面启动失败!--zenmelin.rpt.jasper");
					JOptionPane.showMessageDialog(null, "打印主界面启动失败，请检查启动参数！", "信息提示", javax.swing.JOptionPane.INFORMATION_MESSAGE);
					e.printStackTrace();
					System.exit(0);
				}

			} else { // 按位置传参: jrid, printid, worker, year, printurl
				// Positional order is jrid, printId, worker, year, printurl; arguments after the
				// fifth are ignored.
				try {
					URL print_url = new URL(args[4]);
					PrinterApplication application = new PrinterApplication(args[0], args[1], args[3], print_url);
					if (args[2].toLowerCase().equals("printer")) {
						application.print();
					} else if (args[2].toLowerCase().equals("pdf")) {
						application.pdf();
					} else {
						application.view();
					}

				} catch (MalformedURLException e) {
					System.out.println("打印主界面启动失败!--zenmelin.rpt.jasper");
					JOptionPane.showMessageDialog(null, "打印主界面启动失败，请检查启动参数！", "信息提示", javax.swing.JOptionPane.INFORMATION_MESSAGE);
					e.printStackTrace();
					System.exit(0);
				}
			}
		} else {
			System.out.println("请检查报表打印参数!--zenmelin.rpt.jasper");
			JOptionPane.showMessageDialog(null, "打印主界面启动失败，请检查启动参数！", "信息提示", javax.swing.JOptionPane.INFORMATION_MESSAGE);
			System.exit(0);
		}
	}

	public PrinterApplication(String jrid, String printId, String year, URL url_print) {
		this.jrid = jrid;
		this.printId = printId;
		this.year = year;
		this.url_print = url_print;
	}

	/**
	 * The frame is shown before load so that its loading title is visible while the report is
	 * fetched.
	 */
	public void view() {
		viewerFrame = new ViewerFrame(this);
		viewerFrame.setVisible(true);
		viewerFrame.load();
	}

	public void print() {
		new PrinterWorker(this).doprint();
	}

	private void pdf() {
		new ExportWorker(this).doexport();
	}

	/**
	 * Uses the page set stored for this printId, which is empty until one has been saved.
	 */
	public JasperPrint getJasperPrint(String doType) {
		return getJasperPrint(doType, getPageSet());
	}

	public JasperPrint getJasperPrint(String doType, String pageSet) {
		String pageSetCookie = (pageSet == null) ? "" : pageSet;
		JasperPrint jasperPrint = null;
		// A non-empty page set must hold at least six comma-separated numbers in millimetres; each
		// is converted to points before sending, and any further fields are dropped.
		if (!pageSetCookie.equals("")) {
			// 毫米转换为点(1/72英寸)
			String[] pageSets = pageSetCookie.split(",");
			// Adding 0.5 before intValue rounds to the nearest point for non-negative values: 210
			// mm is 595.28 points, plus 0.5 truncates to 595, and 297 mm gives 842.
			Double pageSet0 = (Double.parseDouble(pageSets[0]) * 72 / 25.4 + 0.5);
			pageSets[0] = pageSet0.intValue() + "";
			Double pageSet1 = (Double.parseDouble(pageSets[1]) * 72 / 25.4 + 0.5);
			pageSets[1] = pageSet1.intValue() + "";
			Double pageSet2 = (Double.parseDouble(pageSets[2]) * 72 / 25.4 + 0.5);
			pageSets[2] = pageSet2.intValue() + "";
			Double pageSet3 = (Double.parseDouble(pageSets[3]) * 72 / 25.4 + 0.5);
			pageSets[3] = pageSet3.intValue() + "";

			Double pageSet4 = (Double.parseDouble(pageSets[4]) * 72 / 25.4 + 0.5);
			pageSets[4] = pageSet4.intValue() + "";
			Double pageSet5 = (Double.parseDouble(pageSets[5]) * 72 / 25.4 + 0.5);
			pageSets[5] = pageSet5.intValue() + "";
			pageSetCookie = pageSets[0] + "," + pageSets[1] + "," + pageSets[2] + "," + pageSets[3] + "," + pageSets[4] + "," + pageSets[5];
		}
		try {
			// The server answers with a serialized LtJasperReportDTO, which JRLoader reads;
			// doType, the ids, the year and the converted page set travel as query parameters.
			LtJasperReportDTO reportDTO = (LtJasperReportDTO) JRLoader.loadObject(new URL(url_print.toString() + "?doType=" + doType + "&jrid=" + jrid + "&printid=" + printId + "&year=" + year
					+ "&pageSetCookie=" + pageSetCookie));
			// A missing template ends the program unless PrintSetTemp.isPrintSet is set, in which
			// case null is returned and callers must handle it.
			if (reportDTO == null && !PrintSetTemp.isPrintSet) {
				JOptionPane.showMessageDialog(viewerFrame, "没有找到相应的模板，请检查打印参数！");
				System.exit(0);
			} else// 如果打印模版为空
			if (reportDTO == null) {
				return null;
			}
			jasperPrint = reportDTO.getJasperPrint();
			this.setPrintCount(String.valueOf(reportDTO.getPrintCount()));
			// 将取到的默认的打印设置信息保存到本地
			if (null == pageSetCookie || "".equals(pageSetCookie) || reportDTO.isFirstOpen()) {
				// When no page set was sent, or the server flags a first open, the server's page
				// set in points is converted back to millimetres through PrintSetTemp.roundDouble
				// with two places, and then saved. 595 points comes back as about 209.91 mm, so a
				// round trip need not reproduce the first value. The report is then marked with
				// the isnewpage property.
				String[] pageSets = reportDTO.getPageSet().split(",");
				Double PageSet0 = PrintSetTemp.roundDouble(Double.parseDouble(pageSets[0]) * 25.4 / 72, 2);
				pageSets[0] = PageSet0 + "";
				Double PageSet1 = PrintSetTemp.roundDouble(Double.parseDouble(pageSets[1]) * 25.4 / 72, 2);
				pageSets[1] = PageSet1 + "";
				Double PageSet2 = PrintSetTemp.roundDouble(Double.parseDouble(pageSets[2]) * 25.4 / 72, 2);
				pageSets[2] = PageSet2 + "";
				Double PageSet3 = PrintSetTemp.roundDouble(Double.parseDouble(pageSets[3]) * 25.4 / 72, 2);
				pageSets[3] = PageSet3 + "";
				Double PageSet4 = PrintSetTemp.roundDouble(Double.parseDouble(pageSets[4]) * 25.4 / 72, 2);
				pageSets[4] = PageSet4 + "";
				Double PageSet5 = PrintSetTemp.roundDouble(Double.parseDouble(pageSets[5]) * 25.4 / 72, 2);
				pageSets[5] = PageSet5 + "";
				this.setPageSet(PageSet0 + "," + PageSet1 + "," + PageSet2 + "," + PageSet3 + "," + PageSet4 + "," + PageSet5);
				// 增加新页判断
				jasperPrint.setProperty("isnewpage", "true");
			}

		} catch (MalformedURLException e) {
			// Both failures show a dialog and exit the program instead of returning to the caller.
			e.printStackTrace();
			JOptionPane.showMessageDialog(viewerFrame, "请检查打印服务URL！");
			System.exit(0);
		} catch (JRException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(viewerFrame, "请检查服务端与客户端之间的连接！");
			System.exit(0);
		}
		return jasperPrint;
	}

	public String getPageSet() {
		// Every settings accessor uses the user preferences node for this class's package and a
		// key ending in printId, so reports with different printIds keep separate values.
		String pageSet = Preferences.userNodeForPackage(this.getClass()).get("zenmelin_rpt_jasper_pageSet_" + printId, "");
		System.out.println("本地注册表读取打印选项[zenmelin_rpt_jasper_pageSet_" + printId + "]:" + pageSet);
		return pageSet;
	}

	public void setPageSet(String pageSet) {
		Preferences.userNodeForPackage(this.getClass()).put("zenmelin_rpt_jasper_pageSet_" + printId, pageSet);
		System.out.println("本地注册表写入打印选项[zenmelin_rpt_jasper_pageSet_" + printId + "]:" + pageSet);
	}

	public void removePageSet() {
		Preferences.userNodeForPackage(this.getClass()).remove("zenmelin_rpt_jasper_pageSet_" + printId);
	}

	public void setPageSpec(String pageSpec) {
		Preferences.userNodeForPackage(this.getClass()).put("zenmelin_rpt_jasper_pagespec_" + printId, pageSpec);
	}

	public String getPageSpec() {
		// getPinterProperty treats this default as a custom page size.
		return Preferences.userNodeForPackage(this.getClass()).get("zenmelin_rpt_jasper_pagespec_" + printId, "用户自定义");
	}

	public void setPinterProperty(String pinterProperty) {
		Preferences.userNodeForPackage(this.getClass()).put("zenmelin_rpt_jasper_printerproperty_" + printId, pinterProperty);
	}

	public String getPinterProperty() {
		String pinterProperty = Preferences.userNodeForPackage(this.getClass()).get("zenmelin_rpt_jasper_printerproperty_" + printId, "");
		// With nothing stored, a value of the form spec|orientation|width|height is built, with
		// width and height in points.
		if ("".equals(pinterProperty)) {
			String s_pageSpec = getPageSpec();
			StringBuffer sb = new StringBuffer();
			// The custom case takes the width and height from fields 4 and 5 of the stored page
			// set, so a page set must already be saved.
			if (s_pageSpec.equals("用户自定义")) {
				sb.append("CUSTOM");
				sb.append("|");
				sb.append("PORTRAIT");
				sb.append("|");
				String[] pageSets = getPageSet().split(",");
				int w = (int) (Double.parseDouble(pageSets[4]) * 72 / 25.4 + 0.5);
				int h = (int) (Double.parseDouble(pageSets[5]) * 72 / 25.4 + 0.5);
				sb.append(String.valueOf(w));
				sb.append("|");
				sb.append(String.valueOf(h));
			} else {
				String s_ori = "PORTRAIT";
				boolean is_portrait = true;
				// A spec that contains 横向 after its first character is treated as landscape, and
				// the marker is replaced by _LANDSCAPE before PageSpecTemp.getPageSize is asked
				// for the size.
				if (s_pageSpec.indexOf("横向") > 0) {
					s_pageSpec = s_pageSpec.replace("横向", "_LANDSCAPE");
					s_ori = "LANDSCAPE";
					is_portrait = false; // 横向
				}
				String[] arr_pageSize = PageSpecTemp.getPageSize(s_pageSpec);
				int w = (int) (Double.parseDouble(arr_pageSize[0]) * 72 / 25.4 + 0.5);
				int h = (int) (Double.parseDouble(arr_pageSize[1]) * 72 / 25.4 + 0.5);
				// Landscape swaps the looked-up sizes: if getPageSize gave 210 and 297, the result
				// ends in 842|595.
				if (!is_portrait) { // 如果不是纵向
					int w2 = w;
					w = h;
					h = w2;
				}
				sb.append(s_pageSpec);
				sb.append("|");
				sb.append(s_ori);
				sb.append("|");
				sb.append(String.valueOf(w));
				sb.append("|");
				sb.append(String.valueOf(h));
			}
			return sb.toString();
		}

		return pinterProperty;
	}

	public void setPrintCount(String printCount) {
		// Throws NumberFormatException for text that is not an integer; the count is held as an
		// int and handed out again as a string.
		this.printCount = Integer.parseInt(printCount);
	}

	public String getPrintCount() {
		return String.valueOf(this.printCount);
	}

	public void setOrientation(String orientation) {
		Preferences.userNodeForPackage(this.getClass()).put("zenmelin_rpt_jasper_orientation_" + printId, orientation);
	}

	public String getOrientation() {
		return Preferences.userNodeForPackage(this.getClass()).get("zenmelin_rpt_jasper_orientation_" + printId, "PORTRAIT");
	}

	public void setPrinter(String printer) {
		Preferences.userNodeForPackage(this.getClass()).put("zenmelin_rpt_jasper_printer_" + printId, printer);
	}

	public String getPrinter() {
		// When no preferred printer is saved, the name of the system default printer is returned,
		// or an empty string if the system has none.
		PrintService defaultService = PrintServiceLookup.lookupDefaultPrintService();
		String defaultPrinter = defaultService == null ? "" : defaultService.getName();
		return Preferences.userNodeForPackage(this.getClass()).get("zenmelin_rpt_jasper_printer_" + printId, defaultPrinter);
	}

	public void setPaperSettingType(String paperSettingType) {
		Preferences.userNodeForPackage(this.getClass()).put("zenmelin_rpt_jasper_papersettingtype_" + printId, paperSettingType);
	}

	public String getPaperSettingType() {
		return Preferences.userNodeForPackage(this.getClass()).get("zenmelin_rpt_jasper_papersettingtype_" + printId, "PROGRAM");
	}

	public String getPrintServerURL() {
		String str = url_print.toString();
		// Returns the part of the print URL before /servlet/ltrpt/, so the URL must contain that
		// path.
		return str.substring(0, str.indexOf("/servlet/ltrpt/"));
	}

	// 每次启动时删除缓存产生的文件
	private static void deleteOCXFile() {
		// Files are looked for in an ltrpt_jasper folder inside the parent of java.home, and each
		// of the three is deleted only if it exists.
		String jre = System.getProperty("java.home"); 
		jre=jre.substring(0,jre.lastIndexOf(File.separator)); 
		String zenmelin_jasper= jre+ "\\ltrpt_jasper";
		File jnlpFile = new File(zenmelin_jasper+"\\jnlpurl.txt");
        if (jnlpFile.exists()) {
        	jnlpFile.delete();
        }
        File ocxFile = new File(zenmelin_jasper+"\\ocxinvArgs.txt");
        if (ocxFile.exists()) {
        	ocxFile.delete();
        }
        File orginalFiles = new File(zenmelin_jasper+"\\runbat.bat");
        if (orginalFiles.exists()) {
        	orginalFiles.delete();
        }
	}
}
