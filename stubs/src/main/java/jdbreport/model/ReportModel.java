// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.model;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A sheet of cells with row heights, column widths, merges and shared cell styles (kept by id).
 * Row and column operations take (count, index).
 */
public class ReportModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	public static final int DEFAULT_COLUMN_WIDTH = 80;

	private final List<List<Cell>> cells = new ArrayList<List<Cell>>();
	private final TableRowModel rowModel = new TableRowModel(this);
	private final DefaultTableColumnModel columnModel = new DefaultTableColumnModel();
	final Map<String, CellStyle> styles = new LinkedHashMap<String, CellStyle>();
	private final Map<CellStyle, String> styleIds = new HashMap<CellStyle, String>();
	/** The merges, each {top, left, bottom, right}; the cells carry owner and spans to match. */
	private List<int[]> merges = new ArrayList<int[]>();
	private final CellStyle defaultStyle = new CellStyle();

	private int dpbbFlag;
	private int tim = 1;
	private boolean showHeader = true;
	private boolean showRowHeader = true;
	private boolean showGrid = true;
	private int freezedRow;
	private int freezedCol;
	private int currentSelectReportID;
	private boolean noPrintBlankColumn;
	private boolean noPrintBlankReport;
	private String reportTitle = "";
	private Map tempReportDataset = new HashMap();
	private Map reportDatasetMap = new HashMap();

	public ReportModel(int rows, int cols) {
		addColumns(cols);
		addRows(rows, 0);
	}

	// ---- table model ----

	public int getRowCount() {
		return cells.size();
	}

	public int getColumnCount() {
		return columnModel.getColumnCount();
	}

	public String getColumnName(int column) {
		String name = "";
		for (int c = column + 1; c > 0; c = (c - 1) / 26)
			name = (char) ('A' + (c - 1) % 26) + name;
		return name;
	}

	public Object getValueAt(int row, int col) {
		return inRange(row, col) ? cells.get(row).get(col).getValue() : null;
	}

	public void setValueAt(Object value, int row, int col) {
		if (!inRange(row, col))
			return;
		cells.get(row).get(col).setValue(value);
		fireTableCellUpdated(row, col);
	}

	public boolean isCellEditable(int row, int col) {
		return inRange(row, col) && getOwnerReportCell(row, col).isEditable();
	}

	private boolean inRange(int row, int col) {
		return row >= 0 && col >= 0 && row < cells.size() && col < getColumnCount();
	}

	// ---- cells ----

	/** The cell at (row, col); a detached blank cell outside the sheet. */
	public Cell getReportCell(int row, int col) {
		return inRange(row, col) ? cells.get(row).get(col) : new Cell();
	}

	/** The cell that shows at (row, col): the merge owner for covered cells. */
	public Cell getOwnerReportCell(int row, int col) {
		Cell cell = getReportCell(row, col);
		return cell.getOwner() != null ? cell.getOwner() : cell;
	}

	/** Position {row, col} of the top-left cell of the merge covering (row, col). */
	public int[] getOwnerPosition(int row, int col) {
		Cell owner = getReportCell(row, col).getOwner();
		if (owner == null)
			return new int[] { row, col };
		int r = row, c = col;
		while (r > 0 && covers(owner, cells.get(r - 1).get(c)))
			r--;
		while (c > 0 && covers(owner, cells.get(r).get(c - 1)))
			c--;
		return new int[] { r, c };
	}

	private static boolean covers(Cell owner, Cell cell) {
		return cell == owner || cell.getOwner() == owner;
	}

	public TableRowModel getRowModel() {
		return rowModel;
	}

	public TableColumnModel getColumnModel() {
		return columnModel;
	}

	// ---- rows and columns ----

	public void addRow() {
		addRows(1, getRowCount());
	}

	/** Inserts count rows after row index (-1 inserts at the top, past the end appends). */
	public void addRows(int count, int index) {
		if (count <= 0)
			return;
		index = Math.max(0, Math.min(index + 1, getRowCount()));
		List<int[]> merges = takeMerges();
		List<List<Cell>> newCells = new ArrayList<List<Cell>>();
		List<TableRow> newRows = new ArrayList<TableRow>();
		for (int i = 0; i < count; i++) {
			List<Cell> row = new ArrayList<Cell>();
			for (int c = 0; c < getColumnCount(); c++)
				row.add(new Cell());
			newCells.add(row);
			newRows.add(new TableRow(TableRowModel.DEFAULT_HEIGHT));
		}
		cells.addAll(index, newCells);
		rowModel.insert(index, newRows);
		for (int[] m : merges) {
			if (m[0] >= index) {
				m[0] += count;
				m[2] += count;
			} else if (m[2] >= index) {
				m[2] += count;
			}
		}
		putMerges(merges);
		fireTableRowsInserted(index, index + count - 1);
	}

	/** Removes count rows from index on (fewer when the sheet ends first). */
	public void removeRows(int count, int index) {
		index = Math.max(0, index);
		count = Math.min(count, getRowCount() - index);
		if (count <= 0)
			return;
		List<int[]> merges = takeMerges();
		cells.subList(index, index + count).clear();
		rowModel.remove(index, count);
		putMerges(shrink(merges, 0, index, count));
		fireTableRowsDeleted(index, index + count - 1);
	}

	public void addColumns(int count) {
		addColumns(count, getColumnCount());
	}

	/** Inserts count columns before index (index past the end appends). */
	public void addColumns(int count, int index) {
		if (count <= 0)
			return;
		index = Math.max(0, Math.min(index, getColumnCount()));
		List<int[]> merges = takeMerges();
		List<TableColumn> cols = columns();
		for (int i = 0; i < count; i++) {
			for (List<Cell> row : cells)
				row.add(index + i, new Cell());
			TableColumn tc = new TableColumn(0, DEFAULT_COLUMN_WIDTH);
			tc.setMinWidth(0); // a hidden column is one of width 0
			cols.add(index + i, tc);
		}
		setColumns(cols);
		for (int[] m : merges) {
			if (m[1] >= index) {
				m[1] += count;
				m[3] += count;
			} else if (m[3] >= index) {
				m[3] += count;
			}
		}
		putMerges(merges);
		fireTableStructureChanged();
	}

	/** Removes count columns from index on. */
	public void removeColumns(int count, int index) {
		index = Math.max(0, index);
		count = Math.min(count, getColumnCount() - index);
		if (count <= 0)
			return;
		List<int[]> merges = takeMerges();
		List<TableColumn> cols = columns();
		for (int i = 0; i < count; i++) {
			for (List<Cell> row : cells)
				row.remove(index);
			cols.remove(index);
		}
		setColumns(cols);
		putMerges(shrink(merges, 1, index, count));
		fireTableStructureChanged();
	}

	private List<TableColumn> columns() {
		List<TableColumn> cols = new ArrayList<TableColumn>();
		for (int i = 0; i < columnModel.getColumnCount(); i++)
			cols.add(columnModel.getColumn(i));
		return cols;
	}

	private void setColumns(List<TableColumn> cols) {
		while (columnModel.getColumnCount() > 0)
			columnModel.removeColumn(columnModel.getColumn(0));
		for (int i = 0; i < cols.size(); i++) {
			TableColumn tc = cols.get(i);
			tc.setModelIndex(i);
			tc.setHeaderValue(getColumnName(i));
			columnModel.addColumn(tc);
		}
	}

	public int getColumnWidth(int col) {
		return columnModel.getColumn(col).getPreferredWidth();
	}

	public void setColumnWidth(int col, int width) {
		TableColumn tc = columnModel.getColumn(col);
		tc.setPreferredWidth(width);
		tc.setWidth(width);
	}

	public void setColumnWidths(int[] widths) {
		for (int i = 0; i < widths.length && i < getColumnCount(); i++)
			setColumnWidth(i, widths[i]);
	}

	/** Puts the row in an area: 1 title, 2 head, 4 body, 7 footer, 0 none. */
	public void setRowType(int row, int type) {
		rowModel.getRow(row).setType(type);
		fireTableRowsUpdated(row, row);
	}

	public void setRowHeight(int row, int height) {
		rowModel.setRowHeight(row, height);
	}

	void rowHeightChanged(int row) {
		fireTableRowsUpdated(row, row);
	}

	// ---- merges ----

	/** Merges the block into its top-left cell; a single cell clears any merge there. */
	public void unionCells(int topRow, int leftCol, int bottomRow, int rightCol) {
		bottomRow = Math.min(bottomRow, getRowCount() - 1);
		rightCol = Math.min(rightCol, getColumnCount() - 1);
		if (topRow < 0 || leftCol < 0 || topRow > bottomRow || leftCol > rightCol)
			return;
		List<int[]> merges = takeMerges();
		for (int i = merges.size() - 1; i >= 0; i--) {
			int[] m = merges.get(i);
			if (m[0] <= bottomRow && m[2] >= topRow && m[1] <= rightCol && m[3] >= leftCol)
				merges.remove(i);
		}
		if (bottomRow > topRow || rightCol > leftCol)
			merges.add(new int[] { topRow, leftCol, bottomRow, rightCol });
		putMerges(merges);
		fireTableRowsUpdated(topRow, bottomRow);
	}

	/** All merges as {top, left, bottom, right}, cleared from the cells. */
	private List<int[]> takeMerges() {
		List<int[]> out = merges;
		for (int[] m : out)
			for (int r = m[0]; r <= m[2] && r < cells.size(); r++)
				for (int c = m[1]; c <= m[3] && c < cells.get(r).size(); c++) {
					Cell cell = cells.get(r).get(c);
					cell.setSpan(0, 0);
					cell.setOwner(null);
				}
		merges = new ArrayList<int[]>();
		return out;
	}

	private void putMerges(List<int[]> list) {
		for (int[] m : list) {
			int bottom = Math.min(m[2], getRowCount() - 1), right = Math.min(m[3], getColumnCount() - 1);
			if (bottom <= m[0] && right <= m[1])
				continue;
			m[2] = bottom;
			m[3] = right;
			merges.add(m);
			Cell owner = cells.get(m[0]).get(m[1]);
			owner.setSpan(bottom - m[0], right - m[1]);
			for (int r = m[0]; r <= bottom; r++)
				for (int c = m[1]; c <= right; c++)
					if (r != m[0] || c != m[1])
						cells.get(r).get(c).setOwner(owner);
		}
	}

	/** Adjusts merges after removing count rows (axis 0) or columns (axis 1) at index. */
	private static List<int[]> shrink(List<int[]> merges, int axis, int index, int count) {
		List<int[]> out = new ArrayList<int[]>();
		int end = index + count;
		for (int[] m : merges) {
			int a = m[axis], b = m[axis + 2];
			int na = a < index ? a : (a < end ? index : a - count);
			int nb = b < index ? b : (b < end ? index - 1 : b - count);
			if (nb < na)
				continue;
			m[axis] = na;
			m[axis + 2] = nb;
			out.add(m);
		}
		return out;
	}

	// ---- styles ----

	/** The style with this id; the default style for null or unknown ids. */
	public CellStyle getStyles(Object id) {
		CellStyle s = id == null ? null : styles.get(id.toString());
		return s != null ? s : defaultStyle;
	}

	public Map<String, CellStyle> getStyleMap() {
		return styles;
	}

	/** The id under which an equal style is kept, adding it when new. */
	public String addStyle(CellStyle style) {
		if (styleIds.size() != styles.size()) {
			styleIds.clear();
			for (Map.Entry<String, CellStyle> e : styles.entrySet())
				styleIds.put(e.getValue(), e.getKey());
		}
		String id = styleIds.get(style);
		if (id != null)
			return id;
		id = String.valueOf(styles.size() + 1);
		while (styles.containsKey(id))
			id = id + "_";
		styles.put(id, style);
		styleIds.put(style, id);
		return id;
	}

	interface StyleChange {
		void apply(CellStyle s);
	}

	private void changeStyle(GridRect rect, StyleChange change) {
		restyle(rect, change);
		if (getRowCount() > 0)
			fireTableRowsUpdated(Math.max(0, rect.getTopRow()), Math.min(rect.getBottomRow(), getRowCount() - 1));
	}

	private void restyle(GridRect rect, StyleChange change) {
		for (int r = rect.getTopRow(); r <= Math.min(rect.getBottomRow(), getRowCount() - 1); r++)
			for (int c = rect.getLeftCol(); c <= Math.min(rect.getRightCol(), getColumnCount() - 1); c++) {
				Cell cell = getReportCell(r, c);
				CellStyle s = getStyles(cell.getStyleId()).copy();
				change.apply(s);
				cell.setStyleId(addStyle(s));
			}
	}

	public void setHorizontalAlignment(GridRect rect, final int align) {
		changeStyle(rect, new StyleChange() {
			public void apply(CellStyle s) {
				s.horizontalAlignment = align;
			}
		});
	}

	public void setVerticalAlignment(GridRect rect, final int align) {
		changeStyle(rect, new StyleChange() {
			public void apply(CellStyle s) {
				s.verticalAlignment = align;
			}
		});
	}

	/** Sets (on) or clears (off) the given Font style bits; Font.PLAIN with on makes it plain. */
	public void setFontStyle(GridRect rect, final int style, final boolean on) {
		changeStyle(rect, new StyleChange() {
			public void apply(CellStyle s) {
				if (style == Font.PLAIN)
					s.fontStyle = on ? Font.PLAIN : s.fontStyle;
				else
					s.fontStyle = on ? (s.fontStyle | style) : (s.fontStyle & ~style);
			}
		});
	}

	public void setFontSize(GridRect rect, final int size) {
		changeStyle(rect, new StyleChange() {
			public void apply(CellStyle s) {
				s.fontSize = size;
			}
		});
	}

	public void setBackground(GridRect rect, final Color color) {
		changeStyle(rect, new StyleChange() {
			public void apply(CellStyle s) {
				s.background = color;
			}
		});
	}

	public void setDecimals(GridRect rect, final int decimals) {
		changeStyle(rect, new StyleChange() {
			public void apply(CellStyle s) {
				s.decimals = decimals;
			}
		});
	}

	/**
	 * Draws lines on the block: flags[0..3] the outer left, top, right and bottom edges,
	 * flags[4] the inner horizontal lines and flags[5] the inner vertical lines.
	 */
	public void addBorder(int topRow, int leftCol, int bottomRow, int rightCol, final boolean[] flags, Border border) {
		final Border b = border == null ? Border.defaultBorder : border;
		bottomRow = Math.min(bottomRow, getRowCount() - 1);
		rightCol = Math.min(rightCol, getColumnCount() - 1);
		for (int r = topRow; r <= bottomRow; r++)
			for (int c = leftCol; c <= rightCol; c++) {
				final boolean left = c == leftCol ? flag(flags, 0) : flag(flags, 5);
				final boolean top = r == topRow ? flag(flags, 1) : flag(flags, 4);
				final boolean right = c == rightCol ? flag(flags, 2) : flag(flags, 5);
				final boolean bottom = r == bottomRow ? flag(flags, 3) : flag(flags, 4);
				restyle(new GridRect(r, c, r, c), new StyleChange() {
					public void apply(CellStyle s) {
						if (left)
							s.borders[CellStyle.LEFT] = b;
						if (top)
							s.borders[CellStyle.TOP] = b;
						if (right)
							s.borders[CellStyle.RIGHT] = b;
						if (bottom)
							s.borders[CellStyle.BOTTOM] = b;
					}
				});
			}
		if (topRow >= 0 && topRow <= bottomRow)
			fireTableRowsUpdated(topRow, bottomRow);
	}

	private static boolean flag(boolean[] flags, int i) {
		return flags != null && i < flags.length && flags[i];
	}

	// ---- copies ----

	/** A new empty sheet of rows x cols that shares this sheet's styles and column widths. */
	public JReportModel clone(int rows, int cols) {
		JReportModel m = new JReportModel(rows, cols);
		m.styles.putAll(styles);
		for (int c = 0; c < cols && c < getColumnCount(); c++)
			m.setColumnWidth(c, getColumnWidth(c));
		m.setShowGrid(showGrid);
		return m;
	}

	// ---- settings kept on the sheet ----

	public int getDpbbFlag() {
		return dpbbFlag;
	}

	public void setDpbbFlag(int dpbbFlag) {
		this.dpbbFlag = dpbbFlag;
	}

	public int getTim() {
		return tim;
	}

	public void setTim(int tim) {
		this.tim = tim;
	}

	// set by the project, read by nothing: not kept
	public void setFloatCount(int floatCount) {
	}

	public void setFooterCount(int footerCount) {
	}

	public void setGroupFalg(String groupFalg) {
	}

	public boolean isShowHeader() {
		return showHeader;
	}

	public void setShowHeader(boolean showHeader) {
		this.showHeader = showHeader;
		fireTableChanged(new javax.swing.event.TableModelEvent(this, javax.swing.event.TableModelEvent.HEADER_ROW));
	}

	public boolean isShowRowHeader() {
		return showRowHeader;
	}

	public void setShowRowHeader(boolean showRowHeader) {
		this.showRowHeader = showRowHeader;
		fireTableChanged(new javax.swing.event.TableModelEvent(this, javax.swing.event.TableModelEvent.HEADER_ROW));
	}

	public boolean isShowGrid() {
		return showGrid;
	}

	public void setShowGrid(boolean showGrid) {
		this.showGrid = showGrid;
	}

	public int getFreezedRow() {
		return freezedRow;
	}

	public int getFreezedCol() {
		return freezedCol;
	}

	public void setFreezed(int row, int col) {
		this.freezedRow = row;
		this.freezedCol = col;
	}

	public int getCurrentSelectReportID() {
		return currentSelectReportID;
	}

	public void setCurrentSelectReportID(int currentSelectReportID) {
		this.currentSelectReportID = currentSelectReportID;
	}

	// set by the project, read by nothing: not kept
	public void setCookies(Map<String, String> cookies) {
	}

	public boolean isNoPrintBlankColumn() {
		return noPrintBlankColumn;
	}

	public void setNoPrintBlankColumn(boolean noPrintBlankColumn) {
		this.noPrintBlankColumn = noPrintBlankColumn;
	}

	public boolean isNoPrintBlankReport() {
		return noPrintBlankReport;
	}

	public void setNoPrintBlankReport(boolean noPrintBlankReport) {
		this.noPrintBlankReport = noPrintBlankReport;
	}

	public String getReportTitle() {
		return reportTitle;
	}

	public void setReportTitle(String reportTitle) {
		this.reportTitle = reportTitle;
	}

	/** Report id (text) to its dataset list, as used by the query. */
	public Map getTempReportDataset() {
		return tempReportDataset;
	}

	public void setTempReportDataset(String reportId, List datasets) {
		tempReportDataset.put(reportId, datasets);
	}

	/** Report id (text) to its dataset list, as saved with the template. */
	public Map getReportDatasetMap() {
		return reportDatasetMap;
	}

	public void setReportDatasetMap(String reportId, List datasets) {
		reportDatasetMap.put(reportId, datasets);
	}
}
