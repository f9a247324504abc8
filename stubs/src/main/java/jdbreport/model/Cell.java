// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.model;

import java.io.Serializable;

/**
 * One grid cell: its value (or formula text), value type, style id, and, for the top-left cell of
 * a merge, the number of extra rows and columns it covers. Covered cells point at that owner.
 */
public class Cell implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object value;
	private Object valueType;
	private String styleId;
	private int rowSpan;
	private int colSpan;
	private Cell owner;
	private boolean editable = true;

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getValueType() {
		return valueType;
	}

	public void setValueType(Object valueType) {
		this.valueType = valueType;
	}

	public String getStyleId() {
		return styleId;
	}

	public void setStyleId(Object styleId) {
		this.styleId = styleId == null ? null : styleId.toString();
	}

	/** Extra rows covered below this cell (0 when not merged). */
	public int getRowSpan() {
		return rowSpan;
	}

	/** Extra columns covered right of this cell (0 when not merged). */
	public int getColSpan() {
		return colSpan;
	}

	void setSpan(int rowSpan, int colSpan) {
		this.rowSpan = rowSpan;
		this.colSpan = colSpan;
	}

	/** The top-left cell of the merge covering this cell, or null. */
	public Cell getOwner() {
		return owner;
	}

	void setOwner(Cell owner) {
		this.owner = owner;
	}

	public boolean isSpan() {
		return rowSpan > 0 || colSpan > 0;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}
}
