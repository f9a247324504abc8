// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.model.io;

import java.io.File;
import java.io.IOException;

import jdbreport.model.ReportBook;

/** Writes a book to a template file. */
public interface ReportWriter {

	void save(File file, ReportBook book) throws IOException;
}
