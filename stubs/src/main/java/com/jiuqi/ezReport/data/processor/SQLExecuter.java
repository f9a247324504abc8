// Stands in for the ezReport engine (com.jiuqi), written from its callers in this project.
package com.jiuqi.ezReport.data.processor;

import java.sql.ResultSet;
import java.sql.Statement;

import com.jiuqi.ezReport.data.DataException;

/** A class that runs a data set's query itself and hands back its rows. */
public interface SQLExecuter {
	SQLRunResult runSQL(String sql, DataInitEvent event) throws DataException;

	class SQLRunResult {
		public Statement stmt;
		public ResultSet dataset;
	}
}
