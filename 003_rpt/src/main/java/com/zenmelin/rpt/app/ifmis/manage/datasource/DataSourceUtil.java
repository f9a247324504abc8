/*
 * Shared helpers for data sources. Two static maps turn condition codes into display labels, and
 * getColumnDataType labels platform column types. getDsDssByDse splits an extended data source
 * into a DataSourceDTO and a DataSourceSpecDTO whose configclob is assembled with dom4j.
 * updateCaDatasource parses an existing configclob, lists account-element columns to create or
 * rename, appends missing result fields, and writes the XML back into the spec.
 */
package com.zenmelin.rpt.app.ifmis.manage.datasource;

import gov.calridor.fasp.dic.column.dto.ColumnDTO;
import gov.calridor.fasp.dic.table.dto.TableDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 数据源公用处理：查询条件的类型名称、平台字段类型、数据源定义 XML（configclob）的组装与账务要素字段登记。
 * XML 的结构与客户端数据源向导写出的一致：
 * datasource/{nodetype,code,name,remark,tablecode,numcolunms,configclob/{resultfield,querycondition},sql,procedure}。
 */
public class DataSourceUtil {

	/** 数据来源类型：编码 → 显示名 */
	public static Map datasouretype = new HashMap();
	static {
		// Keys are string codes; each label repeats its code before the name.
		datasouretype.put("0", "0-文本");
		datasouretype.put("3", "3-要素");
		datasouretype.put("4", "4-账务类型");
		datasouretype.put("5", "5-系统月份");
	}

	/** 控件类型：编码 → 显示名 */
	public static Map controltype = new HashMap();
	static {
		// Same key and label scheme as datasouretype.
		controltype.put("0", "0-label");
		controltype.put("1", "1-文本输入框");
		controltype.put("2", "2-下拉选择框");
		controltype.put("3", "3-弹出式选择框(单选)");
		controltype.put("4", "4-日期");
		controltype.put("5", "5-日期区间");
		controltype.put("6", "6-弹出式选择框(多选)");
		controltype.put("7", "7-下拉SQL");
		controltype.put("8", "8-账务区间");
		controltype.put("9", "9-文本弹出框");
		controltype.put("10", "10-SQL多选弹出框");
	}

	/**
	 * 平台字段的类型名称，与数据源检查的提示一致：S 字符，N 整数或浮点数（看小数位），L 布尔，D/T 日期，B 二进制。
	 */
	public static String getColumnDataType(ColumnDTO column) {
		String datatype = column.getDatatype();
		if ("S".equals(datatype)) {
			return "6-字符";
		} else if ("N".equals(datatype)) {
			// For example, scale 2 gives "3-浮点数" and scale 0 gives "5-整数".
			return column.getScale() > 0 ? "3-浮点数" : "5-整数";
		} else if ("L".equals(datatype)) {
			return "1-布尔";
		} else if ("D".equals(datatype) || "T".equals(datatype)) {
			return "2-日期";
		} else if ("B".equals(datatype)) {
			return "9-二进制";
		}
		// Any other type code, including null, falls through to the invalid label.
		return "-1-无效类型";
	}

	/**
	 * 由扩展数据源拆出数据源和数据源明细：0-DataSourceDTO，1-DataSourceSpecDTO（configclob 为定义 XML）。
	 * 结果字段和查询条件的每一项为 Map（节点名 → 值），数值字段为字段编码。
	 */
	public static List getDsDssByDse(DataSourceExtDTO dse) {
		DataSourceDTO ds = new DataSourceDTO();
		try {
			// Copies properties whose names match; any failure is rethrown as
			// IllegalStateException with the original message.
			PropertyUtils.copyProperties(ds, dse);
		} catch (Exception e) {
			throw new IllegalStateException("数据源属性复制失败：" + e.getMessage());
		}
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("datasource");
		root.addElement("nodetype").setText(String.valueOf(dse.getDatasourcetype()));
		// String.valueOf writes the text "null" when code or name is null, while remark and
		// tablecode fall back to "".
		root.addElement("code").setText(String.valueOf(dse.getCode()));
		root.addElement("name").setText(String.valueOf(dse.getName()));
		root.addElement("remark").setText(dse.getRemark() == null ? "" : dse.getRemark());
		root.addElement("tablecode").setText(dse.getTablecode() == null ? "" : dse.getTablecode());
		Element nums = root.addElement("numcolunms");
		// getNumFields must return a list; each entry becomes one numcolunm element.
		for (Iterator it = dse.getNumFields().iterator(); it.hasNext();) {
			nums.addElement("numcolunm").setText(String.valueOf(it.next()));
		}
		Element config = root.addElement("configclob");
		addRows(config.addElement("resultfield"), "field", dse.getResultFields());
		addRows(config.addElement("querycondition"), "condition", dse.getQueryCondition());
		if (dse.getDsSql() != null) {
			// CDATA keeps characters such as < in the SQL unescaped.
			root.addElement("sql").addCDATA(dse.getDsSql());
		}
		if (dse.getDsProcedure() != null) {
			root.addElement("procedure").addElement("name").setText(dse.getDsProcedure());
		}
		DataSourceSpecDTO spec = new DataSourceSpecDTO();
		spec.setDatasourceid(dse.getDatasourceid());
		spec.setConfigclob(doc.asXML());
		List list = new ArrayList();
		list.add(ds);
		// Callers rely on this order: index 0 is the data source and index 1 is its spec.
		list.add(spec);
		return list;
	}

	private static void addRows(Element parent, String rowName, List rows) {
		for (Iterator it = rows.iterator(); it.hasNext();) {
			Element row = parent.addElement(rowName);
			Map values = (Map) it.next();
			for (Iterator keys = values.keySet().iterator(); keys.hasNext();) {
				Object key = keys.next();
				Object value = values.get(key);
				// Each map key becomes an element name, so keys must be valid XML names; null
				// values become empty text.
				row.addElement(key.toString()).setText(value == null ? "" : value.toString());
			}
		}
	}

	/**
	 * 把账务要素字段登记到账务数据源：elements 的每一项为 Map（columncode、elementname），表中没有的字段新建，
	 * 名称不同的字段更新，数据源明细的结果字段中没有的补上。columns 为表现有字段（大写编码 → ColumnDTO）。
	 * 返回 0-新建字段，1-更新字段，2-删除字段（登记不删字段，为空）。
	 */
	public static List updateCaDatasource(int userId, List elements, TableDTO table, DataSourceDTO datasource,
			DataSourceSpecDTO spec, Map columnMap, Map columns) throws DocumentException {
		List created = new ArrayList();
		List updated = new ArrayList();
		List deleted = new ArrayList();
		// The stored XML must contain /datasource/configclob for the next line to find it.
		Document doc = DocumentHelper.parseText(spec.getConfigclob());
		Element config = (Element) doc.selectSingleNode("/datasource/configclob");
		// A missing resultfield element is created, so a spec without result fields still gets
		// them appended.
		Element resultfield = config.element("resultfield") == null ? config.addElement("resultfield") : config.element("resultfield");
		for (Iterator it = elements.iterator(); it.hasNext();) {
			Map element = (Map) it.next();
			// Upper-casing matches the keys of columns, which are upper-case codes.
			String code = element.get("columncode").toString().toUpperCase();
			String name = String.valueOf(element.get("elementname"));
			ColumnDTO column = (ColumnDTO) columns.get(code);
			// A new column is a string column of length 60, flagged used and tied to the given
			// table.
			if (column == null) {
				column = new ColumnDTO();
				column.setColumncode(code);
				column.setName(name);
				column.setDatatype("S");
				column.setDatalength(60);
				column.setUsed((short) 1);
				column.setTable(table);
				created.add(column);
			} else if (!name.equals(column.getName())) {
				column.setName(name);
				updated.add(column);
			}
			// The XPath check adds each code at most once, even if elements repeats it.
			if (resultfield.selectSingleNode("field[columncode='" + code + "']") == null) {
				Element field = resultfield.addElement("field");
				field.addElement("columncode").setText(code);
				field.addElement("columnname").setText(name);
			}
		}
		// The spec is changed in place; callers must save it for the new fields to persist.
		spec.setConfigclob(doc.asXML());
		List result = new ArrayList();
		result.add(created);
		result.add(updated);
		// Registration never deletes, so this list is always empty.
		result.add(deleted);
		return result;
	}
}
