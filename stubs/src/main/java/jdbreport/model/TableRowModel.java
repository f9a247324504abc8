// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.model;

import java.util.ArrayList;
import java.util.List;

/** The rows of a report model, in order. */
public class TableRowModel {

	public static final int DEFAULT_HEIGHT = 20;

	private final List<TableRow> rows = new ArrayList<TableRow>();
	private final ReportModel model;

	TableRowModel(ReportModel model) {
		this.model = model;
	}

	public TableRow getRow(int index) {
		return rows.get(index);
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getRowHeight(int row) {
		return rows.get(row).getHeight();
	}

	public void setRowHeight(int row, int height) {
		rows.get(row).setHeight(height);
	}

	void insert(int index, List<TableRow> added) {
		for (TableRow row : added)
			row.rowModel = this;
		rows.addAll(index, added);
		renumber();
	}

	void remove(int index, int count) {
		rows.subList(index, index + count).clear();
		renumber();
	}

	private void renumber() {
		for (int i = 0; i < rows.size(); i++)
			rows.get(i).index = i;
	}

	void heightChanged(int row) {
		model.rowHeightChanged(row);
	}
}
