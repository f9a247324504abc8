// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.grid;

import and.properties.Resources;

/** The grid library's images, under /jdbreport/resources/. */
public class ReportResources extends Resources {

	private static final ReportResources INSTANCE = new ReportResources();

	private ReportResources() {
		super("/jdbreport/resources/");
	}

	public static ReportResources getInstance() {
		return INSTANCE;
	}
}
