// Stands in for the ezReport engine (com.jiuqi), written from its callers in this project.
package com.jiuqi.ezReport.report;

import java.util.ArrayList;
import java.util.List;

public class DataSetDefList {
	private final List<DataSetDef> list = new ArrayList<DataSetDef>();

	public int size() {
		return list.size();
	}

	public DataSetDef get(int index) {
		return list.get(index);
	}
}
