// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.grid;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellRenderer;

import jdbreport.model.Border;
import jdbreport.model.Cell;
import jdbreport.model.CellStyle;
import jdbreport.model.JReportModel;

/** Paints a report grid: each merge once over its whole area, then the grid lines and cell edges. */
public class BasicReportUI extends BasicTableUI {

	// set by the project, read by nothing: not kept
	public void setCookies2(Map<String, String> cookies2) {
	}

	public void paint(Graphics g, JComponent c) {
		if (table.getRowCount() == 0 || table.getColumnCount() == 0)
			return;
		Rectangle clip = g.getClipBounds();
		int rMin = row(new Point(clip.x, clip.y), 0);
		int rMax = row(new Point(clip.x, clip.y + clip.height - 1), table.getRowCount() - 1);
		int cMin = col(new Point(clip.x, clip.y), 0);
		int cMax = col(new Point(clip.x + clip.width - 1, clip.y), table.getColumnCount() - 1);
		JReportModel m = (JReportModel) table.getModel();
		Set<Cell> done = new HashSet<Cell>();
		Graphics2D g2 = (Graphics2D) g;
		for (int r = rMin; r <= rMax; r++)
			for (int vc = cMin; vc <= cMax; vc++) {
				int[] own = m.getOwnerPosition(r, table.convertColumnIndexToModel(vc));
				Cell cell = m.getReportCell(own[0], own[1]);
				if (!done.add(cell))
					continue;
				int ovc = table.convertColumnIndexToView(own[1]);
				Rectangle rect = table.getCellRect(own[0], ovc, true);
				if (table.isEditing() && table.getEditingRow() == own[0] && table.getEditingColumn() == ovc)
					continue;
				TableCellRenderer renderer = table.getCellRenderer(own[0], ovc);
				Component comp = table.prepareRenderer(renderer, own[0], ovc);
				rendererPane.paintComponent(g, comp, table, rect.x, rect.y, rect.width, rect.height, true);
				// Whether any grid is drawn depends only on getShowHorizontalLines: with it set,
				// the stub outlines each cell or merge on all four sides, and getShowVerticalLines
				// is never read. Swing's BasicTableUI, which this class extends, draws horizontal
				// lines according to getShowHorizontalLines and vertical lines according to
				// getShowVerticalLines.
				if (table.getShowHorizontalLines()) {
					g.setColor(table.getGridColor());
					g.drawRect(rect.x - 1, rect.y - 1, rect.width, rect.height);
				}
				CellStyle style = m.getStyles(cell.getStyleId());
				edge(g2, style.getBorder(CellStyle.LEFT), rect.x, rect.y, rect.x, rect.y + rect.height - 1);
				edge(g2, style.getBorder(CellStyle.TOP), rect.x, rect.y, rect.x + rect.width - 1, rect.y);
				edge(g2, style.getBorder(CellStyle.RIGHT), rect.x + rect.width - 1, rect.y, rect.x + rect.width - 1,
						rect.y + rect.height - 1);
				edge(g2, style.getBorder(CellStyle.BOTTOM), rect.x, rect.y + rect.height - 1, rect.x + rect.width - 1,
						rect.y + rect.height - 1);
			}
		rendererPane.removeAll();
	}

	private static void edge(Graphics2D g, Border b, int x1, int y1, int x2, int y2) {
		if (b == null)
			return;
		g.setColor(b.getColor());
		g.setStroke(new BasicStroke(b.getLineWidth()));
		g.drawLine(x1, y1, x2, y2);
		g.setStroke(new BasicStroke(1f));
	}

	private int row(Point p, int dflt) {
		int r = table.rowAtPoint(p);
		return r < 0 ? dflt : r;
	}

	private int col(Point p, int dflt) {
		int c = table.columnAtPoint(p);
		return c < 0 ? dflt : c;
	}
}
