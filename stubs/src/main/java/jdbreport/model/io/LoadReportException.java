// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.model.io;

/** A template file that cannot be read. */
public class LoadReportException extends Exception {

	private static final long serialVersionUID = 1L;

	public LoadReportException(String message, Throwable cause) {
		super(message, cause);
	}
}
