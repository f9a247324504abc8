// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.math.BigDecimal;
import java.util.EventObject;

import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;

import jdbreport.model.Cell;
import jdbreport.model.CellStyle;
import jdbreport.model.JReportModel;

/**
 * A JTable over a report model: cells drawn in their style (font, alignment, colours, edges),
 * merged cells drawn as one, row heights and column widths taken from the model.
 */
public class JReportGrid extends JTable {

	private static final long serialVersionUID = 1L;

	/** Holds a frozen copy of the header rows while they are locked above the grid. */
	public JPanel rowLockHeadPane = new JPanel();

	private boolean islock;
	private boolean editable = true;

	public JReportGrid(JReportModel model) {
		super(model, model.getColumnModel());
		setAutoCreateColumnsFromModel(false);
		setAutoResizeMode(AUTO_RESIZE_OFF);
		setCellSelectionEnabled(true);
		setUI(new BasicReportUI());
		setDefaultRenderer(Object.class, new ReportCellRenderer());
		setDefaultEditor(Object.class, new DefaultCellEditor(new JTextField()));
		setShowGrid(model.isShowGrid());
		setGridColor(new Color(0xD0, 0xD0, 0xD0));
		getTableHeader().setReorderingAllowed(false);
		rowLockHeadPane.setLayout(new BoxLayout(rowLockHeadPane, BoxLayout.Y_AXIS));
		syncRowHeights();
	}

	public JReportModel getReportModel() {
		return (JReportModel) getModel();
	}

	public JReportModel getJreportModel() {
		return getReportModel();
	}

	/** Inserts count rows after row (row -1 inserts at the top). */
	public void addRows(int count, int row) {
		getReportModel().addRows(count, row);
	}

	/** Removes count rows from index on. */
	public void removeRows(int count, int index) {
		getReportModel().removeRows(count, index);
	}

	public int getFreezedRow() {
		return getReportModel().getFreezedRow();
	}

	public int getFreezedCol() {
		return getReportModel().getFreezedCol();
	}

	public boolean isShowGrid() {
		return getShowHorizontalLines() && getShowVerticalLines();
	}

	/** Whether the user may type into the cells (a view-only grid is not). */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isCellEditable(int row, int column) {
		return editable && super.isCellEditable(row, column);
	}

	public boolean islock() {
		return islock;
	}

	public void setIslock(boolean islock) {
		this.islock = islock;
	}

	public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);
		if (!(getModel() instanceof JReportModel) || e.getType() == TableModelEvent.DELETE)
			return;
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW || e.getLastRow() == Integer.MAX_VALUE)
			syncRowHeights();
		else
			syncRowHeights(e.getFirstRow(), e.getLastRow());
	}

	private void syncRowHeights() {
		syncRowHeights(0, getRowCount() - 1);
	}

	private void syncRowHeights(int first, int last) {
		JReportModel m = getReportModel();
		for (int i = Math.max(0, first); i <= last && i < m.getRowCount() && i < getRowCount(); i++) {
			int h = Math.max(1, m.getRowModel().getRowHeight(i));
			if (getRowHeight(i) != h)
				setRowHeight(i, h);
		}
	}

	/** A merged cell's rectangle covers the whole merge. */
	public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
		Rectangle r = super.getCellRect(row, column, includeSpacing);
		if (!(getModel() instanceof JReportModel) || row < 0 || column < 0 || row >= getRowCount()
				|| column >= getColumnCount())
			return r;
		JReportModel m = getReportModel();
		int[] own = m.getOwnerPosition(row, convertColumnIndexToModel(column));
		Cell owner = m.getReportCell(own[0], own[1]);
		if (!owner.isSpan())
			return r;
		int vc = convertColumnIndexToView(own[1]);
		Rectangle a = super.getCellRect(own[0], vc, includeSpacing);
		Rectangle b = super.getCellRect(Math.min(own[0] + owner.getRowSpan(), getRowCount() - 1),
				Math.min(vc + owner.getColSpan(), getColumnCount() - 1), includeSpacing);
		return a.union(b);
	}

	/** Editing a covered cell edits the merge's top-left cell. */
	public boolean editCellAt(int row, int column, EventObject e) {
		if (row >= 0 && column >= 0 && row < getRowCount() && column < getColumnCount()) {
			int[] own = getReportModel().getOwnerPosition(row, convertColumnIndexToModel(column));
			return super.editCellAt(own[0], convertColumnIndexToView(own[1]), e);
		}
		return super.editCellAt(row, column, e);
	}

	/** Text of a value as shown in a cell of the given style. */
	public static String format(Object value, CellStyle style) {
		if (value == null)
			return "";
		String text = value.toString();
		if (style != null && style.getDecimals() >= 0 && text.length() > 0) {
			try {
				return new BigDecimal(text.trim()).setScale(style.getDecimals(), BigDecimal.ROUND_HALF_UP).toPlainString();
			} catch (NumberFormatException e) {
				return text;
			}
		}
		return text;
	}

	/** Draws a cell in its style. */
	static class ReportCellRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			JReportModel m = (JReportModel) table.getModel();
			CellStyle style = m.getStyles(m.getReportCell(row, table.convertColumnIndexToModel(column)).getStyleId());
			setFont(style.getFont());
			setHorizontalAlignment(style.getHorizontalAlignment());
			setVerticalAlignment(style.getVerticalAlignment());
			setText(format(value, style));
			if (!isSelected) {
				setForeground(style.getForeground() == null ? table.getForeground() : style.getForeground());
				setBackground(style.getBackground() == null ? table.getBackground() : style.getBackground());
			}
			return this;
		}
	}
}
