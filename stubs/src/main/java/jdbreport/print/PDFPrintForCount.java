// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.print;

import java.awt.print.PageFormat;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import com.zenmelin.rpt.designer.account.AccountPrintDTO;

/**
 * Prints, previews and exports account books (plain tables) under their heading: title, term,
 * account set, account and amount unit. Several books print one after another, each from a new
 * page, optionally after their directory table.
 */
public class PDFPrintForCount {

	private String term = "";
	private String accountSys = "";
	private String acountTitle = "";
	private String accountElement = "";
	private String amtUnit = "";

	public void setTerm(String term) {
		this.term = term;
	}

	public void setAccountSys(String accountSys) {
		this.accountSys = accountSys;
	}

	public void setAcountTitle(String acountTitle) {
		this.acountTitle = acountTitle;
	}

	public void setAccountElement(String accountElement) {
		this.accountElement = accountElement;
	}

	public void setAmtUnit(String amtUnit) {
		this.amtUnit = amtUnit;
	}

	private static PrintSheet book(JTable table, String title, String term, String sys, String element, String unit) {
		PrintSheet s = PrintSheet.of(table, true);
		s.name = title == null ? "" : title;
		s.headings.add(title == null ? "" : title);
		String line1 = join("会计期间：", term, "会计账套：", sys);
		String line2 = join("科目：", element, "金额单位：", unit);
		if (line1.length() > 0)
			s.headings.add(line1);
		if (line2.length() > 0)
			s.headings.add(line2);
		return s;
	}

	/** The two values, each after its label unless it carries one ("期间：..."). */
	private static String join(String l1, String v1, String l2, String v2) {
		String out = v1 != null && v1.length() > 0 ? (v1.indexOf('：') >= 0 ? "" : l1) + v1 : "";
		if (v2 != null && v2.length() > 0)
			out += (out.length() > 0 ? "        " : "") + (v2.indexOf('：') >= 0 ? "" : l2) + v2;
		return out;
	}

	private PrintSheet book(JTable table) {
		return book(table, acountTitle, term, accountSys, accountElement, amtUnit);
	}

	private static List<PrintSheet> books(List list) {
		List<PrintSheet> sheets = new ArrayList<PrintSheet>();
		for (Object o : list) {
			AccountPrintDTO dto = (AccountPrintDTO) o;
			sheets.add(book(dto.getTable(), dto.getTitle(), dto.getTerm(), dto.getAccountSys(), dto.getAccountElement(),
					dto.getAmtUnit()));
		}
		return sheets;
	}

	private PrintSheet directory(JTable table) {
		PrintSheet s = PrintSheet.of(table, true);
		s.name = "目录";
		s.headings.add("目    录");
		String line = join("会计期间：", term, "会计账套：", accountSys);
		if (line.length() > 0)
			s.headings.add(line);
		return s;
	}

	private static List<PrintSheet> one(PrintSheet s) {
		List<PrintSheet> l = new ArrayList<PrintSheet>();
		l.add(s);
		return l;
	}

	/** Prints one book; the last flag shows the print dialog. */
	public void printBookPanel(JTable table, String rptId, boolean preview, int copies, boolean dialog) {
		if (preview)
			PDFPrint.preview(one(book(table)), null, acountTitle);
		else
			PDFPrint.print(one(book(table)), null, dialog, acountTitle);
	}

	public void printViewBookPanel(JTable table, String rptId, boolean preview) {
		PDFPrint.preview(one(book(table)), null, acountTitle);
	}

	public void exportPDF(String path, JTable table, String rptId, boolean needExportHead) {
		PrintSheet s = needExportHead ? book(table) : PrintSheet.of(table, true);
		write(one(s), path);
	}

	/** Previews (true) or prints the directory of a book set. */
	public void printMultiBookDirectorty(JTable directory, String rptId, boolean preview) {
		if (preview)
			PDFPrint.preview(one(directory(directory)), null, "目录");
		else
			PDFPrint.print(one(directory(directory)), null, true, "目录");
	}

	public void printAccDirtory(JTable directory, String rptId) {
		PDFPrint.print(one(directory(directory)), null, true, "目录");
	}

	public void exportDirtory2Pdf(String path, JTable directory, String rptId) {
		write(one(directory(directory)), path);
	}

	/** Prints the directory (when given) and every book; the first flag previews instead. */
	public void printMultiBookPanel(JTable directory, List books, Map printPara, String rptId, boolean dialog, int copies,
			boolean preview) {
		List<PrintSheet> sheets = new ArrayList<PrintSheet>();
		if (directory != null)
			sheets.add(directory(directory));
		sheets.addAll(books(books));
		if (preview)
			PDFPrint.preview(sheets, null, "账簿");
		else
			PDFPrint.print(sheets, null, dialog, "账簿");
	}

	public void exportMultiBook2Pdf(String rptId, List books, String path) {
		write(books(books), path);
	}

	/** Previews the books from the book holding the given page on (1 based; -1 for all). */
	public void multiBookPreview(String rptId, int startPage, List books) {
		List<PrintSheet> sheets = books(books);
		if (startPage > 1) {
			SheetPages pages = new SheetPages(sheets, null);
			int total = pages.getPageCount(SheetPages.defaultFormat(sheets));
			List<PrintSheet> from = new ArrayList<PrintSheet>();
			for (int i = 0; i < sheets.size(); i++) {
				int last = i + 1 < sheets.size() ? pages.firstPages.get(i + 1) : total;
				if (last >= startPage)
					from.add(sheets.get(i));
			}
			sheets = from;
		}
		if (sheets.isEmpty()) {
			JOptionPane.showMessageDialog(null, "没有可预览的页", "预览", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		PDFPrint.preview(sheets, null, "账簿预览");
	}

	/**
	 * First page (1 based) of every book by its whole name (its account element less the label, as
	 * "银行存款/基本户"), and the page total under "totalPage".
	 */
	public Map<String, Integer> getPageNumMap(List books, String pdfPath, String rptId, boolean blankPage) {
		List<PrintSheet> sheets = books(books);
		SheetPages pages = new SheetPages(sheets, null);
		PageFormat pf = SheetPages.defaultFormat(sheets);
		int total = pages.getPageCount(pf);
		Map<String, Integer> map = new HashMap<String, Integer>();
		for (int i = 0; i < books.size(); i++)
			map.put(wholeName((AccountPrintDTO) books.get(i)), pages.firstPages.get(i) + 1);
		map.put("totalPage", total);
		return map;
	}

	private static String wholeName(AccountPrintDTO book) {
		String element = book.getAccountElement() == null ? "" : book.getAccountElement();
		return element.substring(element.indexOf('：') + 1);
	}

	private static void write(List<PrintSheet> sheets, String path) {
		try {
			PDFPrint.writePdf(sheets, null, new File(path));
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "导出PDF失败：" + e.getMessage(), "导出", JOptionPane.ERROR_MESSAGE);
		}
	}
}
