// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.model;

/** The sheet model the grids show; hands out cells wrapped with their position. */
public class JReportModel extends ReportModel {

	private static final long serialVersionUID = 1L;

	public JReportModel(int rows, int cols) {
		super(rows, cols);
	}

	public ReportCellWrap getCellWrap(int row, int col) {
		return new ReportCellWrap(getReportCell(row, col));
	}

	/** A cell of the sheet. */
	public static class ReportCellWrap {
		private final Cell cell;

		public ReportCellWrap(Cell cell) {
			this.cell = cell;
		}

		public Cell getCell() {
			return cell;
		}
	}
}
