// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.print.table;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Shows table cells aligned to the right. */
public class RightAlignCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public RightAlignCellRenderer() {
		setHorizontalAlignment(SwingConstants.RIGHT);
	}
}
