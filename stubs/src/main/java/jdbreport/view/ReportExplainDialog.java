// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.view;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The report explanation: mode 1 edits it, mode 2 only shows it. By default the text is kept in
 * ReportCellValueChange under year + report id; subclasses may fetch and save it elsewhere.
 */
public class ReportExplainDialog extends DialogPanel {

	private static final long serialVersionUID = 1L;

	private final int mode;
	private final String year;
	private final JTextArea text = new JTextArea();

	public ReportExplainDialog(int mode, String year) {
		super("报表说明");
		this.mode = mode;
		this.year = year == null ? "" : year;
		text.setLineWrap(true);
		text.setEditable(mode != 2);
		JScrollPane scroll = new JScrollPane(text);
		scroll.setPreferredSize(new Dimension(460, 300));
		add(scroll);
	}

	private String key() {
		return year + ReportCellValueChange.getReportID();
	}

	public String getVal() {
		Object v = ReportCellValueChange.getReportExplainHashMap().get(key());
		return v == null ? "" : v.toString();
	}

	public void saveVal(String value) {
		ReportCellValueChange.getReportExplainHashMap().put(key(), value);
	}

	public int showDialog(java.awt.Component parent) {
		text.setText(getVal());
		return super.showDialog(parent);
	}

	protected boolean hasCancel() {
		return mode != 2;
	}

	protected boolean ok() {
		if (mode != 2)
			saveVal(text.getText());
		return true;
	}
}
