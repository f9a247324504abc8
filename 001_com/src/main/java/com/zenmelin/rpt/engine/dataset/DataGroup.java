/*
 * Inserts group subtotal rows and a grand total row into a list of row maps, where a group is a
 * run of consecutive rows with equal values. groupCaclData runs one pass per grouping field and
 * feeds each pass's output to the next. Each pass marks group-starting rows with
 * group_field_<pass> and closes the running subtotal when the value changes. Totals sum only the
 * field codes given to the constructor. totalMap, filled on the first pass, is never cleared, so
 * one instance's grand total covers every call made on it.
 */
package com.zenmelin.rpt.engine.dataset;

import com.zenmelin.rpt.dto.DataSetField;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分组和合计相关操作
 *
 */
public class DataGroup {
	
	//总计数据
	private Map totalMap = new HashMap();
	//计算指标
	private List caclfield = new ArrayList();

	/**
	 * 
	 * @param caclfield
	 */
	public DataGroup(List caclfield) {
		this.caclfield = caclfield;
	}

	/**
	 * 分组合计小计函数
	 * @param datalist 处理前的集合
	 * @param groupMap 分组信息
	 * @param exxMap 扩展共用
	 * @return 处理后的数据集合
	 */
	public List groupCaclData(List datalist, List groupMap, Map exxMap) {
		List return_list = new ArrayList();
		if (datalist == null || datalist.size() <= 0 || groupMap == null || groupMap.size() <= 0) {
			// With no rows or no grouping fields, the input list itself is returned.
			return return_list = datalist;
		} else {
			List retrun_temp = datalist;
			for (int k = 0; k < groupMap.size(); k++) {
				return_list = exceGroup(retrun_temp, ((DataSetField) groupMap.get(k)).getFieldcode(), k, groupMap.size(), exxMap);
				retrun_temp = return_list;
			}
		}
		return return_list;
	}

	/**
	 * 分组合计小计
	 */
	private List exceGroup(List datalist, Object fied, int flag, int coutn, Map exxMap) {
		List return_list = new ArrayList();
		String s = "";
		Map total = new HashMap();
		for (int k = 0; k < datalist.size(); k++) {
			Map map = (HashMap) datalist.get(k);
			// Rows without a value for the field are left out of this pass's output.
			if (map.get(fied) == null) {
				continue;
			}
			String name = map.get(fied).toString();
			if (flag == 0) {// 第一个分组字段时累计总计
				totalMap = caclDataSet(totalMap, map);
			}
			if (k == 0) { // 第一行
				s = name;
				map.put("group_field_" + flag, fied);
				total = caclDataSet(total, map);
			} else if (s.equals(name)) {// 和上一行相同
				if (map.get("group_field_" + (flag - 1)) == null) {// 如果本行没有上一级分组标记
					map.put(fied, "");
					total = caclDataSet(total, map);
				} else {
					map.put("group_field_" + flag, fied);
					// No subtotal is emitted when the previous row is itself a total row.
					if (((Map) datalist.get(k - 1)).get("group_flag") == null) {
						return_list.add(addTotalRow(map, fied, "", exxMap, total));
						total = new HashMap();
					}
					total = caclDataSet(total, map);
				}
			} else {// 不相同
				s = name;
				map.put("group_field_" + flag, fied);
				if (((Map) datalist.get(k - 1)).get("group_flag") == null) {
					return_list.add(addTotalRow(map, fied, "", exxMap, total));
					total = new HashMap();
				}
				total = caclDataSet(total, map);
			}
			// The final group's closing subtotal is added only on the first pass. The grand total
			// row is added once, at the end of the last pass, which is the first pass when there
			// is one grouping field.
			if (k == datalist.size() - 1 && flag == 0) {
				map.put("group_field_" + flag, fied);
				return_list.add(map);// 最后一行，是明细数据
				if (k == 0 || ((Map) datalist.get(k - 1)).get("group_flag") == null) {
					return_list.add(addTotalRow(map, fied, "", exxMap, total));
				}
				if (coutn == 1) {
					return_list.add(addTotalRow(map, fied, "tl", exxMap, null));
				}
			} else if (k == datalist.size() - 1 && flag == coutn - 1) {
				return_list.add(map);
				return_list.add(addTotalRow(map, fied, "tl", exxMap, null));
			} else {
				return_list.add(map);
			}
		}
		return return_list;
	}

	/**
	 * 汇总一组数据
	 * @param total_data 数据总汇
	 * @param data 当前的数据
	 * @return 数据总汇
	 */
	private Map caclDataSet(Map total_data, Map data) {
		// Total rows are skipped so subtotals are not counted twice. A later null or blank
		// value counts as zero once a sum exists.
		if (data.get("group_flag") != null) {
			return total_data;
		}
		for (int k = 0; k < caclfield.size(); k++) {
			String cont = (String) caclfield.get(k);
			Object obj = total_data.get(cont);
			// The first value is copied as found; later ones are added as BigDecimal and stored as
			// text, e.g. "5" then "2.5" gives "7.5", and non-numeric text makes BigDecimal throw.
			if (obj != null && !obj.equals("")) {
				Object val = data.get(cont);
				if (val != null && val.toString().trim().length() > 0) {
					BigDecimal bm = new BigDecimal(obj.toString());
					total_data.put(cont,
							String.valueOf(new BigDecimal(val.toString()).add(bm)));
				}
			} else {
				total_data.put(cont, data.get(cont));
			}
		}
		return total_data;
	}
	
	/**
	 * 在数据集合中加入新的统计行
	 */
	private Map addTotalRow(Map map, Object fied, String flag, Map exxMap, Map total) {
		Map sumMap = new HashMap();
		Object[] temp = map.keySet().toArray();
		// The grand total row holds the label under the key named by exxMap's frist entry when the
		// row has the field, plus the group_m flag and the calc fields from totalMap.
		if (flag.equals("tl")) {
			for (int k = 0; k < temp.length; k++) {
				if (temp[k].equals(fied)) {
					sumMap.put(exxMap.get("frist"), Messages.getString("DataSetFill.total"));
					break;
				}
			}
			sumMap.put("group_flag", "group_m");
			if (totalMap != null && totalMap.size() > 0) {
				for (int k = 0; k < caclfield.size(); k++) {
					sumMap.put(caclfield.get(k), totalMap.get(caclfield.get(k)));
				}
			}
			return sumMap;
		}
		// A subtotal row uses the current row's keys as a blank template, puts the label in the
		// group column, is flagged group_c and takes the calc fields from the running total.
		for (int k = 0; k < temp.length; k++) {
			if (temp[k].equals(fied)) {
				sumMap.put(temp[k], Messages.getString("DataSetFill.group_total"));
			} else {
				sumMap.put(temp[k], "");
			}
		}
		sumMap.put("group_flag", "group_c");// 分组小计
		if (total != null && total.size() > 0) {
			for (int k = 0; k < caclfield.size(); k++) {
				sumMap.put(caclfield.get(k), total.get(caclfield.get(k)));
			}
		}
		return sumMap;
	}
}
