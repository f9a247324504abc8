// Stands in for the ezReport engine (com.jiuqi), written from its callers in this project.
package com.jiuqi.ezReport.data;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

/** The engine's named data sources, which data set definitions name. */
public class DataSourceRegister {
	private static final Map<String, DataSource> dataSources = new HashMap<String, DataSource>();

	public static synchronized void registerDataSource(String name, DataSource ds, boolean option) {
		dataSources.put(name, ds);
	}

	public static void registerDataSource(String name, String url, String user, String pwd, boolean option) {
		registerDataSource(name, new DriverManagerDataSource(url, user, pwd), option);
	}
}
