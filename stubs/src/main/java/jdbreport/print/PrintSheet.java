// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.print;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import jdbreport.grid.JReportGrid;
import jdbreport.model.Cell;
import jdbreport.model.CellStyle;
import jdbreport.model.ReportModel;

/**
 * What is printed or exported of a grid: the visible columns and rows with their text, style,
 * sizes and merges, plus heading lines above the cells.
 */
class PrintSheet {

	String name = "";
	final List<String> headings = new ArrayList<String>();
	int rows, cols;
	int[] widths, heights;
	String[][] text;
	CellStyle[][] style;
	int[][] rowSpan, colSpan;
	boolean[][] covered;
	/** Draw every cell edge (plain tables), not only the edges of the cell styles. */
	boolean gridLines;

	private void init(int rows, int cols) {
		this.rows = rows;
		this.cols = cols;
		widths = new int[cols];
		heights = new int[rows];
		text = new String[rows][cols];
		style = new CellStyle[rows][cols];
		rowSpan = new int[rows][cols];
		colSpan = new int[rows][cols];
		covered = new boolean[rows][cols];
	}

	boolean isBlank() {
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
				if (text[r][c] != null && text[r][c].trim().length() > 0)
					return false;
		return true;
	}

	int totalWidth() {
		int w = 0;
		for (int x : widths)
			w += x;
		return w;
	}

	/** The model's cells, leaving out hidden (zero width) columns and, if asked, blank columns. */
	static PrintSheet of(ReportModel m) {
		List<Integer> colList = new ArrayList<Integer>();
		for (int c = 0; c < m.getColumnCount(); c++) {
			TableColumn tc = m.getColumnModel().getColumn(c);
			if (tc.getWidth() <= 0 || tc.getPreferredWidth() <= 0)
				continue;
			if (m.isNoPrintBlankColumn() && blankColumn(m, c))
				continue;
			colList.add(c);
		}
		PrintSheet s = new PrintSheet();
		s.name = m.getReportTitle() == null ? "" : m.getReportTitle();
		s.init(m.getRowCount(), colList.size());
		for (int i = 0; i < colList.size(); i++)
			s.widths[i] = m.getColumnWidth(colList.get(i));
		for (int r = 0; r < m.getRowCount(); r++) {
			s.heights[r] = m.getRowModel().getRowHeight(r);
			for (int i = 0; i < colList.size(); i++) {
				int c = colList.get(i);
				Cell cell = m.getReportCell(r, c);
				s.style[r][i] = m.getStyles(m.getOwnerReportCell(r, c).getStyleId());
				s.text[r][i] = JReportGrid.format(cell.getValue(), s.style[r][i]);
				if (cell.getOwner() != null)
					s.covered[r][i] = true;
				if (cell.isSpan()) {
					s.rowSpan[r][i] = Math.min(cell.getRowSpan(), m.getRowCount() - 1 - r);
					int last = c + cell.getColSpan(), span = 0;
					for (int j = i + 1; j < colList.size() && colList.get(j) <= last; j++)
						span++;
					s.colSpan[r][i] = span;
				}
			}
		}
		return s;
	}

	private static boolean blankColumn(ReportModel m, int c) {
		for (int r = 0; r < m.getRowCount(); r++) {
			Object v = m.getValueAt(r, c);
			if (v != null && v.toString().trim().length() > 0)
				return false;
		}
		return true;
	}

	/** A plain table: its column names as the first row (when asked), then its rows as shown. */
	static PrintSheet of(JTable t, boolean withHeader) {
		List<Integer> colList = new ArrayList<Integer>();
		for (int c = 0; c < t.getColumnCount(); c++)
			if (t.getColumnModel().getColumn(c).getWidth() > 0)
				colList.add(c);
		int head = withHeader ? 1 : 0;
		PrintSheet s = new PrintSheet();
		s.gridLines = true;
		s.init(t.getRowCount() + head, colList.size());
		CellStyle plain = new CellStyle();
		CellStyle bold = CellStyle.of("Dialog", 12, java.awt.Font.BOLD, JLabel.CENTER, JLabel.CENTER, -1, Color.BLACK, null,
				new jdbreport.model.Border[4]);
		for (int i = 0; i < colList.size(); i++) {
			int c = colList.get(i);
			s.widths[i] = t.getColumnModel().getColumn(c).getWidth();
			if (withHeader) {
				s.text[0][i] = t.getColumnName(c);
				s.style[0][i] = bold;
			}
		}
		if (withHeader)
			s.heights[0] = 24;
		for (int r = 0; r < t.getRowCount(); r++) {
			s.heights[r + head] = t.getRowHeight(r);
			for (int i = 0; i < colList.size(); i++) {
				int c = colList.get(i);
				String text = null;
				int align = JLabel.LEFT;
				try {
					TableCellRenderer renderer = t.getCellRenderer(r, c);
					Component comp = renderer.getTableCellRendererComponent(t, t.getValueAt(r, c), false, false, r, c);
					if (comp instanceof JLabel) {
						text = ((JLabel) comp).getText();
						align = ((JLabel) comp).getHorizontalAlignment();
					}
				} catch (RuntimeException e) {
					text = null;
				}
				if (text == null) {
					Object v = t.getValueAt(r, c);
					text = v == null ? "" : v.toString();
				}
				s.text[r + head][i] = text;
				s.style[r + head][i] = align == JLabel.LEFT ? plain
						: CellStyle.of("Dialog", 12, 0, align, JLabel.CENTER, -1, Color.BLACK, null, new jdbreport.model.Border[4]);
			}
		}
		return s;
	}
}
