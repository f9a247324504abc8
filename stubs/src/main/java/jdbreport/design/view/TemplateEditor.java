// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.design.view;

import com.zenmelin.rpt.dto.ReportTemplet;

import jdbreport.view.ReportEditor;
import jdbreport.view.ReportEditorPane;

/** A report window over a template pane, holding the report template the query fills. */
public class TemplateEditor extends ReportEditor {

	private static final long serialVersionUID = 1L;

	private ReportTemplet reportTemplet;

	protected ReportEditorPane createClientPanel() {
		return new TemplatePane(properties);
	}

	public TemplatePane getTemplatePane() {
		return (TemplatePane) getReportPane();
	}

	public ReportTemplet getReportTemplet() {
		return reportTemplet;
	}

	public void setReportTemplet(ReportTemplet reportTemplet) {
		this.reportTemplet = reportTemplet;
	}
}
