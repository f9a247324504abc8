// Stand-in for the financial platform's year-partitioned data source.
package gov.calridor.framework.dao;

import java.sql.SQLFeatureNotSupportedException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DelegatingDataSource;

/**
 * All years live in the one database, so every year maps to the target data source (set with
 * setTargetDataSource), which is registered under the name of the current year.
 */
public class MultiDataSource extends DelegatingDataSource {

	private static MultiDataSource instance;

	private final String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

	public MultiDataSource() {
		instance = this;
	}

	/** The data sources by year name, as the report engine registers them. */
	public static Map getDatasources() {
		return Collections.singletonMap(instance.year, instance.getTargetDataSource());
	}

	public DataSource getDataSourceByYear(String year) {
		return getTargetDataSource();
	}

	public static MultiDataSource getUserDataSource() {
		return instance;
	}

	/** The registered data source name (year) a signed-in user works in: the one database. */
	public String getLoginDS() {
		return year;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

	public Object unwrap(Class iface) throws java.sql.SQLException {
		return getTargetDataSource().unwrap(iface);
	}

	public boolean isWrapperFor(Class iface) throws java.sql.SQLException {
		return getTargetDataSource().isWrapperFor(iface);
	}
}
