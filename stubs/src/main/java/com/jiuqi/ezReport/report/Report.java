// Stands in for the ezReport engine (com.jiuqi), written from its callers in this project.
package com.jiuqi.ezReport.report;

import com.jiuqi.ezReport.data.DataException;

/** A report model: its parameters and data set definitions. */
public class Report {
	private final Parameters parameters = new Parameters();
	private final DataSetDefList dataSetDefs = new DataSetDefList();

	public Parameters getParameters() {
		return parameters;
	}

	public DataSetDefList getDataSetDefs() {
		return dataSetDefs;
	}

	/** Reading a stored report model is engine work, which needs a licence (never accepted). */
	public void loadFromBase64Str(String model) throws DataException {
		throw new DataException("ezReport has no licence loaded");
	}
}
