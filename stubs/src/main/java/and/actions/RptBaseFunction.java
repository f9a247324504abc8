// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package and.actions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.zenmelin.rpt.dto.TableCell;

import jdbreport.view.ReportCellValueChange;

/** Builds the options a report query sends to the engine. */
public class RptBaseFunction {

	/**
	 * The options of one query of a report: "postion", the dataset fields of the float cells
	 * ("ds[field]") in row and column order; "showDetail", "showElement" and "currencyUnits" from
	 * the report's view settings (key year + report id; a multi-sheet group uses "Multisheet" for
	 * the unit).
	 */
	public static Map getFeildPostion(TableCell[][] cells, String reportId, String year) {
		Map options = new HashMap();
		List fields = new ArrayList();
		if (cells != null)
			for (TableCell[] row : cells)
				if (row != null)
					for (TableCell cell : row) {
						String f = cell == null ? null : cell.getFormula();
						if (f == null)
							continue;
						int a = f.indexOf('['), b = f.lastIndexOf(']');
						if (a > 0 && b > a && !fields.contains(f.substring(a + 1, b)))
							fields.add(f.substring(a + 1, b));
					}
		options.put("postion", fields);
		String key = (year == null ? "" : year) + reportId;
		Object detail = ReportCellValueChange.getShowDetailValue().get(key);
		options.put("showDetail", detail == null ? "true" : detail.toString());
		Object element = ReportCellValueChange.getShowElements().get(key);
		options.put("showElement", element == null ? "true" : element.toString());
		Object unit = ReportCellValueChange.getCurrencyUnits().get(key);
		if (unit == null || unit.toString().trim().length() == 0)
			unit = ReportCellValueChange.getCurrencyUnits().get("Multisheet");
		if (unit != null && unit.toString().trim().length() > 0)
			options.put("currencyUnits", unit.toString().trim());
		return options;
	}
}
