// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.grid;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import jdbreport.model.JReportModel;

/**
 * The column header of a grid in a scroll pane that also keeps the grid's first rows and columns
 * in view: frozen columns are shown in the row header, frozen rows under the column header.
 * Made for a grid, it becomes that grid's table header.
 */
public class FixGridManager extends JTableHeader {

	private static final long serialVersionUID = 1L;

	private final JReportGrid grid;
	private final JScrollPane scrollPane;
	private boolean show;
	private int fixRow;
	private int fixCol;

	public FixGridManager(JReportGrid grid, JScrollPane scrollPane, boolean show) {
		super(grid.getColumnModel());
		this.grid = grid;
		this.scrollPane = scrollPane;
		this.show = show;
		this.fixRow = grid.getFreezedRow();
		this.fixCol = grid.getFreezedCol();
		setReorderingAllowed(false);
		grid.setTableHeader(this);
		freeze();
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public void setFixRow(int fixRow) {
		this.fixRow = fixRow;
	}

	public void setFixCol(int fixCol) {
		this.fixCol = fixCol;
	}

	/** Lays the frozen parts out again (or takes them away when not shown). */
	public void freeze() {
		JReportModel model = grid.getReportModel();
		JPanel top = new JPanel(new BorderLayout());
		if (model.isShowHeader())
			top.add(this, BorderLayout.NORTH);
		if (show && fixRow > 0)
			top.add(fixedTable(model, Math.min(fixRow, model.getRowCount()), model.getColumnCount()), BorderLayout.CENTER);
		scrollPane.setColumnHeaderView(top);
		if (show && fixCol > 0)
			scrollPane.setRowHeaderView(fixedTable(model, model.getRowCount(), Math.min(fixCol, model.getColumnCount())));
		scrollPane.revalidate();
		scrollPane.repaint();
	}

	/** A read-only view of the first rows x cols cells of the grid. */
	private JTable fixedTable(final JReportModel model, final int rows, final int cols) {
		DefaultTableColumnModel columns = new DefaultTableColumnModel();
		for (int c = 0; c < cols; c++) {
			TableColumn tc = new TableColumn(c, grid.getColumnModel().getColumn(c).getWidth());
			columns.addColumn(tc);
		}
		JTable table = new JTable(new AbstractTableModel() {
			private static final long serialVersionUID = 1L;

			public int getRowCount() {
				return Math.min(rows, model.getRowCount());
			}

			public int getColumnCount() {
				return cols;
			}

			public Object getValueAt(int row, int col) {
				return JReportGrid.format(model.getValueAt(row, col),
						model.getStyles(model.getReportCell(row, col).getStyleId()));
			}
		}, columns);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setEnabled(false);
		table.setShowGrid(grid.isShowGrid());
		for (int r = 0; r < table.getRowCount(); r++)
			table.setRowHeight(r, Math.max(1, grid.getRowHeight(r)));
		table.setPreferredScrollableViewportSize(table.getPreferredSize());
		return table;
	}
}
