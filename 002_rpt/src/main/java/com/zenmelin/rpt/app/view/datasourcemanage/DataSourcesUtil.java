/*
 * Supplies a fresh list of four data source kind labels, each written as a numeric code, a hyphen
 * and a display name.
 */
package com.zenmelin.rpt.app.view.datasourcemanage;

import java.util.ArrayList;
import java.util.List;

public class DataSourcesUtil {

	public static List<String> initList(){
		
		List<String> datasourcelist = new ArrayList<String>();
		datasourcelist.add("2-枚举");
		datasourcelist.add("7-下拉SQL");
		datasourcelist.add("9-文本弹出框");
		datasourcelist.add("10-SQL多选弹出框");
		
		return datasourcelist;
	}
}
