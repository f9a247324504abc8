// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.print;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

import com.zenmelin.rpt.app.ifmis.manage.PrintInfoDTO;

import jdbreport.model.Border;
import jdbreport.model.CellStyle;

/**
 * Lays sheets out on pages: the page header and footer of the print settings, the sheet's heading
 * lines, then as many rows as fit, scaled down to the page width when wider. Each sheet starts a
 * new page.
 */
class SheetPages implements Printable {

	private static final int HEADING_HEIGHT = 22;
	private static final int TITLE_HEIGHT = 30;
	private static final int MARGIN_TEXT = 18;

	private final List<PrintSheet> sheets;
	private final PrintInfoDTO info;
	private final List<int[]> pages = new ArrayList<int[]>();
	private PageFormat laidOut;
	/** First page of each sheet (0 based), after layout. */
	final List<Integer> firstPages = new ArrayList<Integer>();

	SheetPages(List<PrintSheet> sheets, PrintInfoDTO info) {
		this.sheets = sheets;
		this.info = info;
	}

	/** A4, turned to landscape when the widest sheet is wider than the portrait page. */
	static PageFormat defaultFormat(List<PrintSheet> sheets) {
		PageFormat pf = new PageFormat();
		Paper paper = new Paper();
		paper.setSize(595, 842);
		paper.setImageableArea(36, 36, 595 - 72, 842 - 72);
		pf.setPaper(paper);
		int widest = 0;
		for (PrintSheet s : sheets)
			widest = Math.max(widest, s.totalWidth());
		pf.setOrientation(widest > 595 - 72 ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
		return pf;
	}

	private double scale(PrintSheet s, PageFormat pf) {
		int w = s.totalWidth();
		return w > pf.getImageableWidth() ? pf.getImageableWidth() / w : 1.0;
	}

	private int headerSpace() {
		return info != null && text(info.getHeaderContext()) ? MARGIN_TEXT : 0;
	}

	private static boolean text(String s) {
		return s != null && s.trim().length() > 0;
	}

	private static int headingsHeight(PrintSheet s) {
		return s.headings.isEmpty() ? 0 : TITLE_HEIGHT + (s.headings.size() - 1) * HEADING_HEIGHT;
	}

	/** Splits every sheet into pages of {sheet, first row, last row}. */
	int layout(PageFormat pf) {
		if (pf == laidOut)
			return pages.size();
		pages.clear();
		firstPages.clear();
		for (int i = 0; i < sheets.size(); i++) {
			PrintSheet s = sheets.get(i);
			firstPages.add(pages.size());
			double scale = scale(s, pf);
			double room = pf.getImageableHeight() - headerSpace() - MARGIN_TEXT - headingsHeight(s);
			int first = 0;
			double used = 0;
			for (int r = 0; r < s.rows; r++) {
				double h = s.heights[r] * scale;
				if (used + h > room && r > first) {
					pages.add(new int[] { i, first, r - 1 });
					first = r;
					used = 0;
				}
				used += h;
			}
			pages.add(new int[] { i, first, s.rows - 1 });
		}
		laidOut = pf;
		return pages.size();
	}

	int getPageCount(PageFormat pf) {
		return layout(pf);
	}

	public int print(Graphics graphics, PageFormat pf, int pageIndex) {
		if (pageIndex >= layout(pf))
			return NO_SUCH_PAGE;
		Graphics2D g = (Graphics2D) graphics.create();
		int[] page = pages.get(pageIndex);
		PrintSheet s = sheets.get(page[0]);
		double x0 = pf.getImageableX(), y = pf.getImageableY(), w = pf.getImageableWidth();
		g.setColor(Color.BLACK);
		if (info != null && text(info.getHeaderContext())) {
			line(g, info.getHeaderContext(), info.getHeaderFontSize(), info.getHeaderColor(), info.getHeaderAlign(), x0, y, w);
			y += MARGIN_TEXT;
		}
		for (int i = 0; i < s.headings.size(); i++) {
			int h = i == 0 ? TITLE_HEIGHT : HEADING_HEIGHT;
			Font f = new Font("Dialog", i == 0 ? Font.BOLD : Font.PLAIN, i == 0 ? 16 : 11);
			drawText(g, s.headings.get(i), f, i == 0 ? SwingConstants.CENTER : SwingConstants.LEFT, SwingConstants.CENTER,
					new Rectangle((int) x0, (int) y, (int) w, h));
			y += h;
		}
		Graphics2D cg = (Graphics2D) g.create();
		cg.translate(x0, y);
		double scale = scale(s, pf);
		cg.scale(scale, scale);
		drawCells(cg, s, page[1], page[2]);
		cg.dispose();
		String footer = info != null && text(info.getFooterContext()) ? info.getFooterContext() + "    " : "";
		footer += "第 " + (pageIndex + 1) + " 页 共 " + pages.size() + " 页";
		line(g, footer, info == null ? 9 : info.getFooterFontSize(), info == null ? null : info.getFooterColor(),
				info == null ? "center" : info.getFooterAlign(), x0, pf.getImageableY() + pf.getImageableHeight() - MARGIN_TEXT, w);
		g.dispose();
		return PAGE_EXISTS;
	}

	private static void line(Graphics2D g, String text, int size, String color, String align, double x, double y, double w) {
		Font f = new Font("Dialog", Font.PLAIN, size > 0 ? size : 9);
		Color old = g.getColor();
		g.setColor(color(color));
		int a = "left".equalsIgnoreCase(align) || "0".equals(align) ? SwingConstants.LEFT
				: "right".equalsIgnoreCase(align) || "2".equals(align) ? SwingConstants.RIGHT : SwingConstants.CENTER;
		drawText(g, text, f, a, SwingConstants.CENTER, new Rectangle((int) x, (int) y, (int) w, MARGIN_TEXT));
		g.setColor(old);
	}

	private static Color color(String c) {
		if (c == null || c.trim().length() == 0)
			return Color.BLACK;
		try {
			return Color.decode(c.trim().startsWith("#") ? c.trim() : "#" + c.trim());
		} catch (NumberFormatException e) {
			return Color.BLACK;
		}
	}

	/** Draws rows first..last of the sheet with its top-left corner at (0, 0). */
	static void drawCells(Graphics2D g, PrintSheet s, int first, int last) {
		int[] xs = new int[s.cols + 1];
		for (int c = 0; c < s.cols; c++)
			xs[c + 1] = xs[c] + s.widths[c];
		int[] ys = new int[Math.max(0, last - first + 2)];
		for (int r = first; r <= last; r++)
			ys[r - first + 1] = ys[r - first] + s.heights[r];
		for (int r = first; r <= last; r++)
			for (int c = 0; c < s.cols; c++) {
				if (s.covered[r][c])
					continue;
				int r2 = Math.min(last, r + s.rowSpan[r][c]), c2 = Math.min(s.cols - 1, c + s.colSpan[r][c]);
				Rectangle rect = new Rectangle(xs[c], ys[r - first], xs[c2 + 1] - xs[c], ys[r2 - first + 1] - ys[r - first]);
				CellStyle st = s.style[r][c];
				if (st != null && st.getBackground() != null) {
					g.setColor(st.getBackground());
					g.fill(rect);
				}
				g.setColor(st != null && st.getForeground() != null ? st.getForeground() : Color.BLACK);
				Rectangle inner = new Rectangle(rect.x + 2, rect.y, rect.width - 4, rect.height);
				drawText(g, s.text[r][c], st == null ? new Font("Dialog", Font.PLAIN, 12) : st.getFont(),
						st == null ? SwingConstants.LEFT : st.getHorizontalAlignment(),
						st == null ? SwingConstants.CENTER : st.getVerticalAlignment(), inner);
				if (s.gridLines) {
					g.setColor(Color.BLACK);
					g.setStroke(new BasicStroke(0.5f));
					g.draw(rect);
				}
				if (st != null) {
					edge(g, st.getBorder(CellStyle.LEFT), rect.x, rect.y, rect.x, rect.y + rect.height);
					edge(g, st.getBorder(CellStyle.TOP), rect.x, rect.y, rect.x + rect.width, rect.y);
					edge(g, st.getBorder(CellStyle.RIGHT), rect.x + rect.width, rect.y, rect.x + rect.width, rect.y + rect.height);
					edge(g, st.getBorder(CellStyle.BOTTOM), rect.x, rect.y + rect.height, rect.x + rect.width, rect.y + rect.height);
				}
			}
	}

	private static void edge(Graphics2D g, Border b, int x1, int y1, int x2, int y2) {
		if (b == null)
			return;
		g.setColor(b.getColor());
		g.setStroke(new BasicStroke(b.getLineWidth()));
		g.drawLine(x1, y1, x2, y2);
	}

	static void drawText(Graphics2D g, String text, Font font, int halign, int valign, Rectangle r) {
		if (text == null || text.length() == 0)
			return;
		Shape clip = g.getClip();
		g.clip(r);
		g.setFont(font);
		FontMetrics fm = g.getFontMetrics();
		String[] lines = text.split("\n");
		int total = lines.length * fm.getHeight();
		int y = valign == SwingConstants.TOP ? r.y : valign == SwingConstants.BOTTOM ? r.y + r.height - total
				: r.y + (r.height - total) / 2;
		for (String line : lines) {
			int tw = fm.stringWidth(line);
			int x = halign == SwingConstants.CENTER ? r.x + (r.width - tw) / 2
					: halign == SwingConstants.RIGHT || halign == SwingConstants.TRAILING ? r.x + r.width - tw : r.x;
			g.drawString(line, x, y + fm.getAscent());
			y += fm.getHeight();
		}
		g.setClip(clip);
	}
}
