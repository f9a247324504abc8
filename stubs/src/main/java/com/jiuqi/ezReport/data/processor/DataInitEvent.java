// Stands in for the ezReport engine (com.jiuqi), written from its callers in this project.
package com.jiuqi.ezReport.data.processor;

import javax.sql.DataSource;

import com.jiuqi.ezReport.report.DataSetDef;
import com.jiuqi.ezReport.report.Report;

/** What the engine hands a filler: the report, the data set being filled, its data source and the class parameter text. */
public class DataInitEvent {
	private final Report report;
	private final DataSetDef datasetDef;
	private final DataSource dataSource;
	private final String classParameter;

	public DataInitEvent(Report report, DataSetDef datasetDef, DataSource dataSource, String classParameter) {
		this.report = report;
		this.datasetDef = datasetDef;
		this.dataSource = dataSource;
		this.classParameter = classParameter;
	}

	public Report getReport() {
		return report;
	}

	public DataSetDef getDatasetDef() {
		return datasetDef;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public String getClassParameter() {
		return classParameter;
	}
}
