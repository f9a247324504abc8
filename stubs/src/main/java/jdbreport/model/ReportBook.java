// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jdbreport.design.model.xml.DbrWriter;
import jdbreport.model.io.LoadReportException;

/**
 * The sheets of one report template, the report id the template belongs to and the datasets saved
 * with it. A new book holds one sheet of no rows and one column.
 */
public class ReportBook {

	private final List<JReportModel> models = new ArrayList<JReportModel>();
	private int temperReportID;
	private int oldTemperReportID;
	private List tempReportDatasetList;

	public ReportBook() {
		models.add(new JReportModel(0, 1));
	}

	public JReportModel getReportModel(int index) {
		return index < models.size() ? models.get(index) : null;
	}

	public int getReportModelCount() {
		return models.size();
	}

	public void setReportModels(List<JReportModel> sheets) {
		models.clear();
		models.addAll(sheets);
	}

	public int getTemperReportID() {
		return temperReportID;
	}

	public void setTemperReportID(int temperReportID) {
		this.temperReportID = temperReportID;
	}

	public int getOldTemperReportID() {
		return oldTemperReportID;
	}

	public void setOldTemperReportID(int oldTemperReportID) {
		this.oldTemperReportID = oldTemperReportID;
	}

	public List getTempReportDatasetList() {
		return tempReportDatasetList;
	}

	public void setTempReportDatasetList(List tempReportDatasetList) {
		this.tempReportDatasetList = tempReportDatasetList;
	}

	/**
	 * Replaces the content with the template in file; an empty file gives a new book. The
	 * datasets are handed to the first sheet under the template's report id.
	 */
	public void open(File file) throws LoadReportException {
		if (file.length() == 0) {
			models.clear();
			models.add(new JReportModel(0, 1));
			return;
		}
		DbrWriter.read(file, this);
		JReportModel model = getReportModel(0);
		if (tempReportDatasetList != null && temperReportID > 0 && model != null) {
			model.setReportDatasetMap(String.valueOf(temperReportID), tempReportDatasetList);
			model.setTempReportDataset(String.valueOf(temperReportID), tempReportDatasetList);
		}
	}
}
