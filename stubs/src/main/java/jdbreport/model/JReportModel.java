// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.model;

/** The sheet model the grids show; hands out cells wrapped with their position. */
public class JReportModel extends ReportModel {

	private static final long serialVersionUID = 1L;

	public JReportModel() {
	}

	public JReportModel(int rows, int cols) {
		super(rows, cols);
	}

	public ReportCellWrap getCellWrap(int row, int col) {
		return new ReportCellWrap(getReportCell(row, col), row, col);
	}

	/** A cell and where it stands. */
	public static class ReportCellWrap {
		private final Cell cell;
		private final int row;
		private final int column;

		public ReportCellWrap(Cell cell, int row, int column) {
			this.cell = cell;
			this.row = row;
			this.column = column;
		}

		public Cell getCell() {
			return cell;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}
	}
}
