// Stands in for the ezReport engine (com.jiuqi), written from its callers in this project.
package com.jiuqi.ezReport.data.processor;

import com.jiuqi.ezReport.data.DataException;
import com.jiuqi.sql.OutputDataSet;

/** A class that fills a built-in data set itself. */
public interface BuildinDataInitiator {
	void fillDataset(OutputDataSet dataset, DataInitEvent event) throws DataException;
}
