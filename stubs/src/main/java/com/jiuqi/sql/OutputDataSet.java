// Stands in for the ezReport engine (com.jiuqi), written from its callers in this project.
package com.jiuqi.sql;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The rows a filler puts in: open, then append / set... / post per row, then close. */
public class OutputDataSet {
	private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
	private Map<String, Object> row;
	private boolean opened;

	public void open() {
		opened = true;
	}

	public void close() {
		opened = false;
	}

	public void append() {
		if (!opened) {
			throw new IllegalStateException("data set not open");
		}
		row = new LinkedHashMap<String, Object>();
	}

	public void post() {
		rows.add(row);
		row = null;
	}

	public void setString(String field, String value) {
		row.put(field, value);
	}

	public void setDouble(String field, double value) {
		row.put(field, Double.valueOf(value));
	}

	public void setInt(String field, int value) {
		row.put(field, Integer.valueOf(value));
	}

	public List<Map<String, Object>> getRows() {
		return rows;
	}
}
