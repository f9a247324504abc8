// Stands in for the ezReport engine (com.jiuqi), written from its callers in this project.
package com.jiuqi.ezReport.report;

/** One data set of a report: the data source it reads and its query text. */
public class DataSetDef {
	private String dataSourceName;
	private String querySQL;

	public DataSetDef(String dataSourceName, String querySQL) {
		this.dataSourceName = dataSourceName;
		this.querySQL = querySQL;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	public String getQuerySQL() {
		return querySQL;
	}
}
