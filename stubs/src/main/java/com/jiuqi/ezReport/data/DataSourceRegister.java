// Stands in for the ezReport engine (com.jiuqi), written from its callers in this project.
package com.jiuqi.ezReport.data;

import javax.sql.DataSource;

/**
 * The engine's named data sources. Nothing here looks a name up (each data set's data source comes
 * with its DataInitEvent), so the names are not kept.
 */
public class DataSourceRegister {

	public static void registerDataSource(String name, DataSource ds, boolean option) {
	}

	public static void registerDataSource(String name, String url, String user, String pwd, boolean option) {
	}
}
