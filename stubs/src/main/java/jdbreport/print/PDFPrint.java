// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.print;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.FontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.zenmelin.rpt.app.ifmis.manage.PrintInfoDTO;

import jdbreport.design.view.TemplateEditor;
import jdbreport.model.CellStyle;
import jdbreport.model.JReportModel;
import jdbreport.model.ReportModel;
import jdbreport.util.RptUtil;

/**
 * Prints report sheets (java.awt.print), previews them page by page, and exports them to PDF
 * (iText), XLS (POI) or DBF with their real contents.
 */
public class PDFPrint {

	// ---- what the client calls ----

	/**
	 * Exports one model, or the checked sheets of a multi-sheet view, to a file the user picks:
	 * type "P" PDF, "X" XLS, "D" DBF.
	 */
	public void doExportFile(ReportModel model, TemplateEditor[] editors, JCheckBox[] checks, String type, String reportId,
			PrintInfoDTO info) {
		List<PrintSheet> sheets = new ArrayList<PrintSheet>();
		if (model != null)
			sheets.add(PrintSheet.of(model));
		else if (editors != null)
			for (int i = 0; i < editors.length; i++)
				if (editors[i] != null && (checks == null || i >= checks.length || checks[i].isSelected()))
					sheets.add(PrintSheet.of(editors[i].getReportBook().getReportModel(0)));
		if (sheets.isEmpty()) {
			JOptionPane.showMessageDialog(null, "没有可导出的报表", "导出", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		export(sheets, type, info);
	}

	/** Prints each book model, each from a new page. */
	public void printBookForAccSum(List models, String paperSize, List<String> rows, Integer columns) {
		print(sheets(models), null, true, "账簿");
	}

	public void printViewBookForAccSumPanel(List models, String paperSize, List<String> rows, Integer columns) {
		preview(sheets(models), null, "打印预览");
	}

	/** PDF ("P") of every book model, or XLS ("X") of the whole screen grid. */
	public void doExportFileForAccSum(JReportModel model, List models, Integer columns, String type, String paperSize) {
		List<PrintSheet> list = "X".equals(type) ? new ArrayList<PrintSheet>() : sheets(models);
		if ("X".equals(type))
			list.add(PrintSheet.of(model));
		export(list, type, null);
	}

	private static List<PrintSheet> sheets(List models) {
		List<PrintSheet> list = new ArrayList<PrintSheet>();
		for (Object m : models)
			list.add(PrintSheet.of((ReportModel) m));
		return list;
	}

	// ---- shared work ----

	static void export(List<PrintSheet> sheets, String type, PrintInfoDTO info) {
		String ext = "X".equals(type) ? "xls" : "D".equals(type) ? "dbf" : "pdf";
		File file = chooseFile(sheets.get(0).name, ext);
		if (file == null)
			return;
		try {
			if ("X".equals(type))
				writeXls(sheets, file);
			else if ("D".equals(type))
				writeDbf(sheets.get(0), file);
			else
				writePdf(sheets, info, file);
			JOptionPane.showMessageDialog(null, "导出文件成功：" + file.getPath(), "导出", JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "导出文件失败：" + e.getMessage(), "导出", JOptionPane.ERROR_MESSAGE);
		}
	}

	static File chooseFile(String name, String ext) {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new FileNameExtensionFilter(ext.toUpperCase() + " (*." + ext + ")", ext));
		chooser.setSelectedFile(new File((name == null || name.length() == 0 ? "report" : name) + "." + ext));
		if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION)
			return null;
		File f = chooser.getSelectedFile();
		return f.getName().toLowerCase().endsWith("." + ext) ? f : new File(f.getPath() + "." + ext);
	}

	/** Prints the sheets: 1 printed, 0 cancelled in the print dialog, -1 failed. */
	static int print(List<PrintSheet> sheets, PrintInfoDTO info, boolean dialog, String jobName) {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setJobName(jobName == null || jobName.length() == 0 ? "report" : jobName);
		job.setPrintable(new SheetPages(sheets, info), job.validatePage(SheetPages.defaultFormat(sheets)));
		if (dialog && !job.printDialog())
			return 0;
		try {
			job.print();
			return 1;
		} catch (PrinterException e) {
			JOptionPane.showMessageDialog(null, "打印失败：" + e.getMessage(), "打印", JOptionPane.ERROR_MESSAGE);
			return -1;
		}
	}

	/**
	 * Prints one sheet model for a report pane, counting the result in RptUtil: a blank sheet is
	 * left out when the model says so.
	 */
	public static void printModel(ReportModel model, PrintInfoDTO info, boolean dialog) {
		PrintSheet sheet = PrintSheet.of(model);
		RptUtil.isPrintCancel = false;
		if (model.isNoPrintBlankReport() && sheet.isBlank()) {
			RptUtil.printFalse++;
			return;
		}
		List<PrintSheet> list = new ArrayList<PrintSheet>();
		list.add(sheet);
		int done = print(list, info, dialog, sheet.name);
		if (done == 1)
			RptUtil.printSuccesss++;
		else
			RptUtil.printFalse++;
		RptUtil.isPrintCancel = done == 0;
	}

	public static void previewModel(ReportModel model, PrintInfoDTO info) {
		List<PrintSheet> list = new ArrayList<PrintSheet>();
		list.add(PrintSheet.of(model));
		preview(list, info, "打印预览");
	}

	/** Shows the pages in a window, with paging and a print button. */
	static void preview(final List<PrintSheet> sheets, final PrintInfoDTO info, String title) {
		final SheetPages pages = new SheetPages(sheets, info);
		final PageFormat pf = SheetPages.defaultFormat(sheets);
		final int count = pages.getPageCount(pf);
		final JDialog dialog = new JDialog((java.awt.Frame) null, title, true);
		final JLabel image = new JLabel();
		image.setHorizontalAlignment(SwingConstants.CENTER);
		final JLabel status = new JLabel();
		final int[] current = { 0 };
		final Runnable show = new Runnable() {
			public void run() {
				image.setIcon(new ImageIcon(pageImage(pages, pf, current[0])));
				status.setText(" 第 " + (current[0] + 1) + " 页 共 " + count + " 页 ");
			}
		};
		JButton prev = new JButton("上一页");
		prev.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (current[0] > 0) {
					current[0]--;
					show.run();
				}
			}
		});
		JButton next = new JButton("下一页");
		next.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (current[0] < count - 1) {
					current[0]++;
					show.run();
				}
			}
		});
		JButton print = new JButton("打印");
		print.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				print(sheets, info, true, dialog.getTitle());
			}
		});
		JButton close = new JButton("关闭");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		JPanel bar = new JPanel();
		bar.add(prev);
		bar.add(next);
		bar.add(status);
		bar.add(print);
		bar.add(close);
		dialog.getContentPane().add(bar, BorderLayout.NORTH);
		dialog.getContentPane().add(new JScrollPane(image), BorderLayout.CENTER);
		show.run();
		dialog.setSize(900, 700);
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
	}

	static BufferedImage pageImage(SheetPages pages, PageFormat pf, int index) {
		BufferedImage img = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		pages.print(g, pf, index);
		g.dispose();
		return img;
	}

	/**
	 * Maps the sheet fonts to PDF fonts: Debian's AR PL UMing CN with Chinese glyphs (embedded) when
	 * it is installed, else Helvetica.
	 */
	static class PdfFonts implements FontMapper {
		private static final String CJK = "/usr/share/fonts/truetype/arphic/uming.ttc";
		private BaseFont plain, bold;

		public BaseFont awtToPdf(java.awt.Font font) {
			try {
				if (plain == null && new File(CJK).exists()) {
					plain = bold = BaseFont.createFont(CJK + ",0", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
				} else if (plain == null) {
					plain = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, BaseFont.NOT_EMBEDDED);
					bold = BaseFont.createFont(BaseFont.HELVETICA_BOLD, BaseFont.CP1252, BaseFont.NOT_EMBEDDED);
				}
				return font.isBold() ? bold : plain;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		public java.awt.Font pdfToAwt(BaseFont font, int size) {
			return new java.awt.Font("Dialog", java.awt.Font.PLAIN, size);
		}
	}

	/** Draws every page into a PDF. */
	static void writePdf(List<PrintSheet> sheets, PrintInfoDTO info, File file) throws Exception {
		SheetPages pages = new SheetPages(sheets, info);
		PageFormat pf = SheetPages.defaultFormat(sheets);
		int count = pages.getPageCount(pf);
		float w = (float) pf.getWidth(), h = (float) pf.getHeight();
		Document doc = new Document(new Rectangle(w, h));
		OutputStream out = new FileOutputStream(file);
		try {
			PdfWriter writer = PdfWriter.getInstance(doc, out);
			doc.open();
			PdfContentByte cb = writer.getDirectContent();
			PdfFonts fonts = new PdfFonts();
			for (int i = 0; i < count; i++) {
				if (i > 0)
					doc.newPage();
				Graphics2D g = cb.createGraphics(w, h, fonts);
				pages.print(g, pf, i);
				g.dispose();
			}
			doc.close();
		} finally {
			out.close();
		}
	}

	/** One worksheet per sheet: values (numbers as numbers), merges, sizes, fonts, alignment, edges. */
	static void writeXls(List<PrintSheet> sheets, File file) throws IOException {
		HSSFWorkbook wb = new HSSFWorkbook();
		Map<CellStyle, HSSFCellStyle> styles = new HashMap<CellStyle, HSSFCellStyle>();
		for (int i = 0; i < sheets.size(); i++) {
			PrintSheet s = sheets.get(i);
			String name = s.name == null || s.name.trim().length() == 0 ? "Sheet" + (i + 1) : s.name.replaceAll("[\\\\/?*\\[\\]:]", "_");
			if (name.length() > 28)
				name = name.substring(0, 28);
			if (wb.getSheet(name) != null)
				name = name + (i + 1);
			HSSFSheet sheet = wb.createSheet(name);
			for (int c = 0; c < s.cols; c++)
				sheet.setColumnWidth(c, Math.min(255 * 256, s.widths[c] * 256 / 7));
			for (int r = 0; r < s.rows; r++) {
				HSSFRow row = sheet.createRow(r);
				row.setHeightInPoints(s.heights[r] * 0.75f);
				for (int c = 0; c < s.cols; c++) {
					HSSFCell cell = row.createCell(c);
					String text = s.text[r][c];
					if (!s.covered[r][c] && text != null && text.length() > 0) {
						if (text.matches("-?\\d+(\\.\\d+)?") && text.length() < 16)
							cell.setCellValue(new BigDecimal(text).doubleValue());
						else
							cell.setCellValue(text);
					}
					cell.setCellStyle(xlsStyle(wb, styles, s.style[r][c], s.gridLines));
					if (!s.covered[r][c] && (s.rowSpan[r][c] > 0 || s.colSpan[r][c] > 0))
						sheet.addMergedRegion(new CellRangeAddress(r, r + s.rowSpan[r][c], c, c + s.colSpan[r][c]));
				}
			}
		}
		OutputStream out = new FileOutputStream(file);
		try {
			wb.write(out);
		} finally {
			out.close();
		}
	}

	private static HSSFCellStyle xlsStyle(HSSFWorkbook wb, Map<CellStyle, HSSFCellStyle> cache, CellStyle st, boolean grid) {
		if (st == null)
			st = new CellStyle();
		HSSFCellStyle x = cache.get(st);
		if (x != null)
			return x;
		x = wb.createCellStyle();
		HSSFFont font = wb.createFont();
		font.setFontName(st.getFontFamily());
		font.setFontHeightInPoints((short) st.getFontSize());
		if ((st.getFont().getStyle() & java.awt.Font.BOLD) != 0)
			font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		font.setItalic((st.getFont().getStyle() & java.awt.Font.ITALIC) != 0);
		x.setFont(font);
		int a = st.getHorizontalAlignment();
		x.setAlignment(a == SwingConstants.CENTER ? HSSFCellStyle.ALIGN_CENTER
				: a == SwingConstants.RIGHT ? HSSFCellStyle.ALIGN_RIGHT : HSSFCellStyle.ALIGN_LEFT);
		int v = st.getVerticalAlignment();
		x.setVerticalAlignment(v == SwingConstants.TOP ? HSSFCellStyle.VERTICAL_TOP
				: v == SwingConstants.BOTTOM ? HSSFCellStyle.VERTICAL_BOTTOM : HSSFCellStyle.VERTICAL_CENTER);
		x.setBorderLeft(grid || st.getBorder(CellStyle.LEFT) != null ? HSSFCellStyle.BORDER_THIN : HSSFCellStyle.BORDER_NONE);
		x.setBorderTop(grid || st.getBorder(CellStyle.TOP) != null ? HSSFCellStyle.BORDER_THIN : HSSFCellStyle.BORDER_NONE);
		x.setBorderRight(grid || st.getBorder(CellStyle.RIGHT) != null ? HSSFCellStyle.BORDER_THIN : HSSFCellStyle.BORDER_NONE);
		x.setBorderBottom(grid || st.getBorder(CellStyle.BOTTOM) != null ? HSSFCellStyle.BORDER_THIN : HSSFCellStyle.BORDER_NONE);
		x.setWrapText(true);
		cache.put(st, x);
		return x;
	}

	/** A dBase III table: one character field per column, named after the first row. */
	static void writeDbf(PrintSheet s, File file) throws IOException {
		String enc = "GBK";
		int fields = s.cols;
		int[] len = new int[fields];
		String[] names = new String[fields];
		for (int c = 0; c < fields; c++) {
			names[c] = "F" + (c + 1);
			for (int r = 0; r < s.rows; r++)
				len[c] = Math.max(len[c], s.text[r][c] == null ? 0 : s.text[r][c].getBytes(enc).length);
			len[c] = Math.max(1, Math.min(254, len[c]));
		}
		int recLen = 1;
		for (int l : len)
			recLen += l;
		int headLen = 32 + 32 * fields + 1;
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] head = new byte[32];
			java.util.Calendar now = java.util.Calendar.getInstance();
			head[0] = 0x03;
			head[1] = (byte) (now.get(java.util.Calendar.YEAR) - 1900);
			head[2] = (byte) (now.get(java.util.Calendar.MONTH) + 1);
			head[3] = (byte) now.get(java.util.Calendar.DAY_OF_MONTH);
			le(head, 4, s.rows, 4);
			le(head, 8, headLen, 2);
			le(head, 10, recLen, 2);
			out.write(head);
			for (int c = 0; c < fields; c++) {
				byte[] f = new byte[32];
				byte[] n = names[c].getBytes("US-ASCII");
				System.arraycopy(n, 0, f, 0, Math.min(10, n.length));
				f[11] = 'C';
				f[16] = (byte) len[c];
				out.write(f);
			}
			out.write(0x0D);
			for (int r = 0; r < s.rows; r++) {
				out.write(' ');
				for (int c = 0; c < fields; c++) {
					byte[] v = (s.text[r][c] == null ? "" : s.text[r][c]).getBytes(enc);
					byte[] cell = new byte[len[c]];
					java.util.Arrays.fill(cell, (byte) ' ');
					System.arraycopy(v, 0, cell, 0, Math.min(v.length, len[c]));
					out.write(cell);
				}
			}
			out.write(0x1A);
		} finally {
			out.close();
		}
	}

	private static void le(byte[] b, int at, int value, int n) {
		for (int i = 0; i < n; i++)
			b[at + i] = (byte) (value >> (8 * i));
	}
}
