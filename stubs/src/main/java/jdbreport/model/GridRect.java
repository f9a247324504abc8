// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.model;

/** A block of cells from (topRow, leftCol) to (bottomRow, rightCol), both corners included. */
public class GridRect {

	private final int topRow;
	private final int leftCol;
	private final int bottomRow;
	private final int rightCol;

	public GridRect(int topRow, int leftCol, int bottomRow, int rightCol) {
		this.topRow = Math.min(topRow, bottomRow);
		this.leftCol = Math.min(leftCol, rightCol);
		this.bottomRow = Math.max(topRow, bottomRow);
		this.rightCol = Math.max(leftCol, rightCol);
	}

	public int getTopRow() {
		return topRow;
	}

	public int getLeftCol() {
		return leftCol;
	}

	public int getBottomRow() {
		return bottomRow;
	}

	public int getRightCol() {
		return rightCol;
	}
}
