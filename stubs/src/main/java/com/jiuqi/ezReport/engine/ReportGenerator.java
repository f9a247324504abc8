// Stands in for the ezReport engine (com.jiuqi), written from its callers in this project.
package com.jiuqi.ezReport.engine;

import com.jiuqi.ezReport.data.DataException;
import com.jiuqi.ezReport.report.Report;
import com.jiuqi.grid.GridData;

/**
 * The engine's entry. Its licence check stays in force: no licence is ever accepted, so the engine
 * never becomes licensed and generates nothing.
 */
public class ReportGenerator {
	public static void loadLicense(byte[] license) throws DataException {
		throw new DataException("ezReport licence refused");
	}

	public static GridData generateData(Report report) throws DataException {
		throw new DataException("ezReport has no licence loaded");
	}
}
