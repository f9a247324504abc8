// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.design.model;

import jdbreport.model.ReportBook;

/** The book a template designer edits. */
public class TemplateBook extends ReportBook {
}
