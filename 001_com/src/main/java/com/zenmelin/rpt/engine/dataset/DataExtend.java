/*
 * Prepares vertical extension of report columns from dictionary hierarchies, kept in four static
 * maps. findItemFather loads each column's guid-to-DicRangeDTO ranges. setEfItemFather walks those
 * ranges up to the level named in a field's intcol and records, per field, each value's ancestor
 * chain, its level-1 ancestor and the values grouped under each ancestor. getExtendValue reads
 * that state to turn the separated fields into one generated column per combination of their
 * values, and setGroupItemFather and setGroupFmessage add ancestor-level columns for grouping. The
 * maps start null, so initVar must run before setEfItemFather or getExtendValue, and all callers
 * of the class share this state.
 */
package com.zenmelin.rpt.engine.dataset;

import gov.calridor.fasp.AppException;
import com.zenmelin.framework.util.ServiceFactory;
import com.zenmelin.rpt.dto.DataSetField;

import gov.calridor.fasp2.dic.dataset.service.IDataSetService;
import gov.calridor.fasp2.dic.dto.DicRangeDTO;
import gov.calridor.fasp2.dic.table.dto.DicColumnDTO;
import gov.calridor.fasp2.dic.table.service.IDicTableQueryService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 纵向扩展相关方法
 *
 */
public class DataExtend {
	
	//指标父子关系
	private static Map fatherSet;
	//指标与节点所有值对应关系
	private static Map itemFootMap;
	//节点所有指标对应关系
	private static Map footItemsMap;
	//所有节点
	private static Map allfoot;
	
	/**
	 * 初始化全局变量
	 */
	public static void initVar() {
		// Replaces the maps instead of clearing them, so maps handed out earlier by getExfInfo
		// keep their old contents.
		fatherSet = new HashMap();
		itemFootMap = new HashMap();
		footItemsMap = new HashMap();
		allfoot = new HashMap();
	}
	/**
	 * 纵向扩展
	 * 
	 */
	public static List getExtendValue(List datalist, List separateds, List colList, List fieldList, List selFields, Map dimMap, String exfEx, Map map, Map fieldmap) {
		// One map per separated field, in reverse field order (last field first); each maps a
		// value's position in its sorted array to its display name.
		List print_fields = new ArrayList();
		if (separateds.size() > 0) {
			Object obj = null;
			// Once any separated field has ancestor groups, exf_flag stays true for every later
			// field and switches on the ancestor filter below.
			boolean exf_flag = false;
			for (int k = 0; k < separateds.size(); k++) {
				Set set = new HashSet();
				Map footItemsExf = (Map) footItemsMap.get(separateds.get(k));
				if (null != footItemsExf && footItemsExf.size() > 0) {
					exf_flag = true;
					// Adds each ancestor whose group holds more than just its own id, e.g.
					// G->"c1,c2" adds G while G->"G" adds nothing, so parents appear beside the
					// data values.
					for (Object key_obj : footItemsExf.keySet()) {
						if(!key_obj.toString().equals(footItemsExf.get(key_obj.toString()).toString())) {
							set.add(key_obj.toString());
						}
					}
				}
				for (int j = 0; j < datalist.size(); j++) {
					set.add(((Map) datalist.get(j)).get(separateds.get(k)));
				}
				// The distinct values are written into the caller's map under the field code, and
				// the second loop reads them back from there.
				map.put(separateds.get(k), set);
			}
			List code_list = new ArrayList();
			List id_list = new ArrayList();
			List exf_code_list = new ArrayList();
			// Walks the fields from last to first and prepends each to the combinations built so
			// far, so the first field varies slowest: A (a1,a2) and B (b1,b2) give A=a1;B=b1,
			// A=a1;B=b2, A=a2;B=b1, A=a2;B=b2.
			for (int k = separateds.size() - 1; k >= 0; k--) {
				String code = separateds.get(k).toString();
				Object[] data = oderObjs((Set) map.get(separateds.get(k)), code, dimMap, exf_flag);
				List newList = new ArrayList();
				List newList1 = new ArrayList();
				List newList2 = new ArrayList();
				Map fMap = new HashMap();
				// mapExf maps each value to its level-1 ancestor. The filter keeps a value when
				// filtering is off, when the value has no ancestor entry or when it is its own
				// ancestor, and drops values that sit under another ancestor.
				Map mapExf = (Map) itemFootMap.get(code);
				for (int j = 0; j < data.length; j++) {
					String id = data[j].toString();
					// The last field seeds the three lists; code_list, id_list and exf_code_list
					// are always filled together and stay index-aligned.
					if (k == separateds.size() - 1) {
						if (!exf_flag || exf_flag && (null != mapExf && mapExf.size() > 0 && null == mapExf.get(id) || null == mapExf || mapExf.size() == 0 || null != mapExf && mapExf.size() > 0 && id.equals(mapExf.get(id).toString()))) {
							code_list.add(code);
							id_list.add(id);
							exf_code_list.add(code + "=" + id);
							String name = changeExItemIdToName(dimMap, exfEx, code, id);
							// Keys are positions in the sorted array, so positions of dropped
							// values are absent.
							fMap.put(String.valueOf(j), name);
						}
					} else {
						for (int m = 0; m < exf_code_list.size(); m++) {
							if(!exf_flag || exf_flag && (null != mapExf && mapExf.size() > 0 && null == mapExf.get(id) || null == mapExf || mapExf.size() == 0 || null != mapExf && mapExf.size() > 0 && id.equals(mapExf.get(id).toString()))) {
								newList.add(code + ";" + code_list.get(m));
								newList1.add(id + ";" + id_list.get(m));
								newList2.add(code + "=" + id + ";" + exf_code_list.get(m));
								String name = changeExItemIdToName(dimMap, exfEx, code, id);
								fMap.put(String.valueOf(j), name);
							}
						}
					}
				}
				print_fields.add(fMap);
				// The last field fills the seed lists directly, so only earlier fields swap in the
				// new combinations; a field that keeps no values empties the product and no
				// columns are generated.
				if (k < separateds.size() - 1) {
					code_list = newList;
					id_list = newList1;
					exf_code_list = newList2;
				}
			}
			for (int k = 0; k < exf_code_list.size(); k++) {
				for (int j = 0; j < selFields.size(); j++) {
					String fieldcode = selFields.get(j).toString();
					DataSetField DataSetField = new DataSetField();
					DataSetField.setExdendCode(code_list.get(k).toString());
					DataSetField.setExdendFeild(fieldcode);
					DataSetField.setExdendValue(id_list.get(k).toString());
					// The generated code is the selected field with the combination in brackets,
					// e.g. amt with A=a1;B=b1 gives amt[A=a1;B=b1].
					String fieldcode_new = fieldcode + "[" + exf_code_list.get(k) + "]";
					DataSetField.setFieldcode(fieldcode_new);
					DataSetField.setFieldname(code_list.get(k).toString());
					DataSetField.setIsExdend("1");
					fieldList.add(DataSetField);
					colList.add(fieldcode_new);
					fieldmap.put(fieldcode_new, "true");
				}
			}
		} else {
			// Without separated fields the selected fields pass through unchanged as columns.
			for (int k = 0; k < selFields.size(); k++) {
				colList.add(selFields.get(k));
				fieldmap.put(selFields.get(k), "true");
			}
		}
		return print_fields;
	}
	/**
	 * 纵向扩展，按档案代码对扩展值排序
	 * @param set 扩展值
	 * @param code 扩展字段
	 * @param dimMap 维度档案
	 * @param islast 是否存在扩展父节点
	 * @return 排序后的扩展值
	 */
	private static Object[] oderObjs(Set set, String code, Map dimMap, boolean islast) {
		Object[] data = null;
		// Besides one item map per id, a dictionary entry carries the keys "code" and "name",
		// which name the item entries that hold the code and the name.
		Map idMap = (Map) dimMap.get(code);
		Map mapCode_id = new HashMap();// 代码与id映射
		Set setCode = new HashSet();
		int flag = (idMap != null && idMap.size() > 0) ? 1 : 0;// 如果那个条目在档案中找不到就取消以代码排序
		for (Object obj : set) {
			if (idMap != null && idMap.size() > 0) {
				if (null == obj || obj.equals("")) {
					setCode.add("0");
					mapCode_id.put("0", null == obj ? "" : obj.toString());
				} else {
					Map itemMap = (Map) idMap.get(obj.toString());
					String code_field = idMap.get("code").toString();
					// Any value missing from the dictionary or lacking a code cancels code
					// ordering for the whole set, and the values keep the set's iteration order.
					if (itemMap == null || null == itemMap.get(code_field) || itemMap.get(code_field).equals("")) {
						flag = 0;
						break;
					}
					String itemcode = itemMap.get(code_field).toString();
					// Stripping leading zeros lets the code text match String.valueOf of its
					// parsed number when mapped back, e.g. "010" becomes "10".
					if (itemcode.indexOf("0") == 0) {
						itemcode = trimString(itemcode);
					}
					setCode.add(itemcode);
					mapCode_id.put(itemcode, obj.toString());
				}
			}
		}
		// Codes must be numeric text or Integer.parseInt throws, and codes that are equal after
		// stripping collapse into one entry. Example: g1 with "010" and g2 with "002" sort as 2,
		// 10 and give [g2, g1].
		if (flag != 0) {
			Object[] o1 = setCode.toArray();
			int[] i1 = new int[o1.length];
			for (int j = 0; j < o1.length; j++) {
				i1[j] = Integer.parseInt(o1[j].toString());
			}
			for (int j = 0; j < i1.length - 1; j++) {
				for (int m = j + 1; m < i1.length; m++) {
					if (i1[j] > i1[m]) {
						int a = i1[j];
						i1[j] = i1[m];
						i1[m] = a;
					}
				}
			}
			data = new Object[o1.length];
			for (int j = 0; j < i1.length; j++) {
				if (flag != 0) {
					data[j] = mapCode_id.get(String.valueOf(i1[j]));
				} else {
					data[j] = String.valueOf(i1[j]);
				}
			}
		} else {
			data = set.toArray();
		}
		return data;
	}
	/**
	 * 去掉字符串前面的数字0
	 * @param string
	 * @return
	 */
	private static String trimString(String string) {
		// Returns the text from the first non-zero character, e.g. "0050" gives "50"; an all-zero
		// string gives its last "0" and an empty string gives "".
		String str = "";
		for (int k = 0; k < string.length(); k++) {
			str = string.substring(k, k + 1);
			if (!str.equals("0")) {
				str = string.substring(k);
				break;
			}
		}
		return str;
	}
	/**
	 * 如果公式中有维度，则把id转换为code+name
	 */
	private static String changeExItemIdToName(Map dimMap, String exfEx, String code, String id) {
		// Falls back to the id when the field has no dictionary or the item has no name. The
		// code-name form applies only when exfEx contains the field code as a substring, e.g. code
		// 01 and name X give "01-X".
		Map levelMap = (Map) dimMap.get(code);
		String name = id;
		if (levelMap != null && levelMap.size() > 0) {
			Map itemMap = (Map) levelMap.get(id);
			String code_field1 = levelMap.get("code").toString();
			String name_field = levelMap.get("name").toString();
			if (itemMap != null && itemMap.get(name_field) != null
					&& !itemMap.get(name_field).equals("")) {
				if (exfEx.indexOf(code) > -1) {
					name = itemMap.get(code_field1) + "-" + itemMap.get(name_field).toString();
				} else {
					name = itemMap.get(name_field).toString();
				}
			}
		}
		return name;
	}
	/**
	 * 获取计算字段
	 * @param datalist
	 * @return
	 */
	public static List getCalcField(List datalist) {
		List caclList = new ArrayList();
		if (datalist != null && datalist.size() > 0) {
			// Only the first field's intcol is read, as comma-separated name=flag entries, e.g.
			// "amt=true,qty=false" yields [amt].
			String fieldss = ((DataSetField) datalist.get(0)).getIntcol();
			String[] fields = fieldss.split(",");
			for (int k = 0; k < fields.length; k++) {
				String Codes = fields[k];
				// Splitting at the last '=' lets a name contain '='. An entry with no '=' ends the
				// scan and returns what was collected so far.
				int j = Codes.lastIndexOf("=");
				if (j == -1) {
					return caclList;
				}
				String cont = Codes.substring(0, j);
				Codes = Codes.substring(j + 1, Codes.length()).trim();
				if (Codes.equals("true")) {
					caclList.add(cont);
				}
			}
		}
		return caclList;
	}
	/**
	 * 查找表中各字段的值集
	 * @param tableCode 表代码
	 * @param mp 需要查找的字段
	 * @return 字段与值集的映射
	 * @throws AppException
	 */
	public static Map findItemFather(String tableCode, Map mp) throws AppException {
		// A column gets an entry only if it is a key of mp with a non-null value and carries a
		// csid. Each entry maps the column code to the guid-to-DicRangeDTO shape that
		// setGroupItemFather and setEfItemFather read per field.
		Map idMap = new HashMap();// 字段与值集映射
		IDicTableQueryService table = (IDicTableQueryService) ServiceFactory
				.getBean("fasp2.dictable.queryService");
		IDataSetService datasetService = (IDataSetService) ServiceFactory
				.getBean("fasp2.dic.dataset.service");
		Collection coll = table.getDicTable(tableCode).getListCol();
		if (coll == null || coll.size() == 0) {
		} else {
			for (DicColumnDTO col : (Collection<DicColumnDTO>) coll) {
				String guid = col.getCsid();
				String columncode = col.getColumncode();
				if (null == mp || null == mp.get(columncode)) {
					continue;
				}
				if (guid == null || guid.equals("")) {
					continue;
				}
				// A failing range lookup is swallowed, which leaves that column out of the result.
				try {
					List rangeslist = datasetService.getRangesByGuid(guid);
					Map rangMap = new HashMap();
					for (DicRangeDTO dic : (List<DicRangeDTO>) rangeslist) {
						rangMap.put(dic.getGuid(), dic);
					}
					idMap.put(columncode, rangMap);
				} catch (Exception e) {
				}
			}
		}
		return idMap;
	}
	/**
	 * 查找父节点和常用明细组
	 * @param datalist 数据集
	 * @param fields 指标信息
	 * @param map 范围
	 * @param cls_fields 组字段
	 */
	public static void setGroupItemFather(List datalist, List fields, Map map, List cls_fields, List fieldlist2) {
		// The replace column of the first fieldlist2 entry decides, by substring match on the
		// field code, whether labels are written as code-name.
		String exfEX = "";
		if (fieldlist2 != null && fieldlist2.size() > 0) {
			exfEX = ((DataSetField) fieldlist2.get(0)).getReplaceCol();
		}
		if (fields == null || fields.size() == 0) {
			return;
		}
		for (int k = 0; k < fields.size(); k++) {
			DataSetField DataSetField = (DataSetField) fields.get(k);
			// intcol holds the target level; a blank or zero level skips the field, and
			// non-numeric text makes Integer.parseInt throw.
			int level = 0;
			if (DataSetField.getIntcol() != null && !DataSetField.getIntcol().equals("")) {
				level = Integer.parseInt(DataSetField.getIntcol());
			}
			if (level == 0) {
				continue;
			}
			Set set = new HashSet();
			String field = DataSetField.getFieldcode();
			Map mapLevel = (Map) map.get(field);
			for (int m = 0; m < datalist.size(); m++) {
				Map datamap = (Map) datalist.get(m);
				// Every row must contain the field because toString is called on its value;
				// findFather writes the ancestor labels straight into the row.
				String id = datamap.get(field).toString();
				if (!id.equals("")) {
					if (mapLevel != null && mapLevel.get(id) != null) {
						findFather(level, id, mapLevel, set, datamap, field, exfEX);
					}
				}
			}
			// Keys look like field#level and are appended in ascending level order, e.g. {F#2,
			// F#1} becomes F#1, F#2.
			Object[] data = set.toArray();
			data = oderObj(data);
			for (int m = 0; m < data.length; m++) {
				cls_fields.add(data[m]);
			}
		}
	}
	/**
	 * 把指标排序
	 * @param data
	 * @return
	 */
	private static Object[] oderObj(Object[] data) {
		// Sorts the numbers after '#', then fills each slot with an element of that level; when
		// levels repeat, the last matching element fills every slot of that level.
		int[] i1 = new int[data.length];
		for (int j = 0; j < data.length; j++) {
			String level = data[j].toString().split("#")[1];
			i1[j] = Integer.parseInt(level);
		}
		for (int j = 0; j < i1.length - 1; j++) {
			for (int m = j + 1; m < i1.length; m++) {
				if (i1[j] > i1[m]) {
					int a = i1[j];
					i1[j] = i1[m];
					i1[m] = a;
				}
			}
		}
		Object[] datas = new Object[data.length];
		int n = 0;
		for (int j = 0; j < i1.length; j++) {
			int item = i1[j];
			for (int k = 0; k < data.length; k++) {
				int item_k = Integer.parseInt(data[k].toString().split("#")[1]);
				if (item == item_k) {
					datas[j] = data[k];
				}
			}
		}
		return datas;
	}
	/**
	 * 递归查找指标父节点
	 * @param level
	 * @param id
	 * @param map
	 * @param set
	 * @param datamap
	 * @param field
	 * @param exfEX
	 */
	private static void findFather(int level, String id, Map map, Set set, Map datamap, Object field, String exfEX) {
		// Climbs superguid links, passing over nodes whose level number is above the target, then
		// records the first node at or under it and every ancestor above. Example: target 2 and a
		// value at level 3 under P (level 2) under G (level 1) write F#2 for P and F#1 for G, each
		// with an _id entry holding the guid. The walk stops at a guid missing from the map or a
		// node without a level number.
		DicRangeDTO levelDTO = (DicRangeDTO) map.get(id);
		if (levelDTO == null || levelDTO.getLevelno() == null) {
			return;
		} else {
			if (Integer.parseInt(levelDTO.getLevelno()) > level) {
				findFather(level, levelDTO.getSuperguid(), map, set, datamap, field, exfEX);
			} else {
				String key = field + "#" + levelDTO.getLevelno();
				if (exfEX.indexOf(field.toString()) > -1) {
					datamap.put(key, levelDTO.getCode() + "-" + levelDTO.getName());
				} else {
					datamap.put(key, levelDTO.getName());
				}
				if (null != levelDTO.getGuid()) {
					datamap.put(key + "_id", levelDTO.getGuid());
				}
				set.add(key);
				findFather(level, levelDTO.getSuperguid(), map, set, datamap, field, exfEX);
			}
		}
	}
	/**
	 * 生成常用明细父节点
	 * 
	 * @param fieldList 字段集合
	 * @param listsum 汇总字段集合
	 * @param crrentitem 当前指标
	 * @param allfeid 所有字段
	 * @param data_fields 父节点字段
	 * @return
	 */
	public static List setGroupFmessage(List fieldList, List listsum, Map crrentitem,
			Map allfeid, List data_fields) {
		// A null or empty fieldList is returned as is.
		List newlist = new ArrayList();
		if (fieldList == null || fieldList.size() == 0) {
			return fieldList;
		}
		String first_field = "";
		// A field whose code equals the part before '#' of data_fields entries is replaced by one
		// new field per entry, and other fields are kept: [A, F] with [F#1, F#2] gives [A, F#1,
		// F#2].
		for (int k = 0; k < fieldList.size(); k++) {
			boolean f_flag = false;
			DataSetField DataSetField = (DataSetField) fieldList.get(k);
			String field = DataSetField.getFieldcode();
			if (k == 0) {
				first_field = field;
			}
			for (int j = 0; j < data_fields.size(); j++) {
				allfeid.put(data_fields.get(j), "true");
				DataSetField DataSet = new DataSetField();
				DataSet.setFieldcode(data_fields.get(j).toString());
				// Only the first pass adds to listsum, so each data_fields entry lands there once.
				if (k == 0) {
					listsum.add(DataSet);
				}
				String tem_name = data_fields.get(j).toString().split("#")[0];
				if (field.equals(tem_name)) {
					newlist.add(DataSet);
					Map map = new HashMap();
					// crrentitem maps each entry to a one-entry map that points at first_field
					// when allfeid already holds the bare field code, and otherwise at the field
					// itself.
					if (allfeid.get(tem_name) != null) {
						map.put(data_fields.get(j), first_field);
					} else {
						map.put(data_fields.get(j), field);
					}
					crrentitem.put(data_fields.get(j), map);
					f_flag = true;
				}
			}
			if (f_flag == false) {
				newlist.add(DataSetField);
			}
		}
		return newlist;
	}
	/**
	 * 设置扩展父次影响范围
	 * @param map 范围
	 */
	public static void setEfItemFather(List datalist, List fields, Map map) {
		if (fields == null || fields.size() == 0) {
			return;
		}
		for (int k = 0; k < fields.size(); k++) {
			DataSetField DataSetField = (DataSetField) fields.get(k);
			int level = 0;
			if (DataSetField.getIntcol() != null && !DataSetField.getIntcol().equals("")) {
				level = Integer.parseInt(DataSetField.getIntcol());
			}
			if (level == 0) {
				continue;
			}
			// At the end of this loop, tempMap, groupMap, itemFotMap and foots are stored under
			// the field in fatherSet, footItemsMap, itemFootMap and allfoot.
			Map tempMap = new HashMap();
			String field = DataSetField.getFieldcode();
			Map mapLevel = (Map) map.get(field);
			String tempId = "";
			Map groupMap = new HashMap();
			Map itemFotMap = new HashMap();// 每个明细节点
			List foots = new ArrayList();
			Set set = new HashSet();
			for (int m = 0; m < datalist.size(); m++) {
				Map datamap = (Map) datalist.get(m);
				// Each row must contain the field, and values are deduplicated so each distinct
				// value is resolved once.
				String id = datamap.get(field).toString();
				set.add(id);
			}
			for (String id : (Set<String>) set) {
				String footid = "";
				Map map1 = new HashMap();
				if (!id.equals("")) {
					if (mapLevel != null && mapLevel.get(id) != null) {
						// map1 receives the level-1 ancestor only when the target level is 1; for
						// other levels only the chain in footid is kept.
						footid = findExfFather(level, id, mapLevel, map1, field, null, footid);
					}
				}
				if (null != map1.get(field)) {
					itemFotMap.put(id, map1.get(field).toString());
					foots.add(map1.get(field).toString());
					// Together these branches append each value to a comma-separated list under
					// its ancestor, e.g. c1 and c2 under G give G->"c1,c2"; a level-1 value is
					// grouped under itself.
					if (tempId.equals("")) {
						tempId = map1.get(field).toString();
						groupMap.put(tempId, id);
					} else if (!tempId.equals(map1.get(field).toString())) {
						if (null != groupMap.get(map1.get(field).toString())) {
							String ids = groupMap.get(map1.get(field).toString()) + "," + id;
							tempId = map1.get(field).toString();
							groupMap.put(tempId, ids);
						} else {
							tempId = map1.get(field).toString();
							groupMap.put(tempId, id);
						}
					} else if (tempId.equals(map1.get(field).toString())) {
						groupMap.put(tempId, groupMap.get(tempId) + "," + id);
					}
				}
				// Only values below the target level have a chain, mapped to their ancestor guids
				// from the parent upward.
				if (!footid.equals("")) {
					tempMap.put(id, footid);
				}
			}
			fatherSet.put(field, tempMap);
			footItemsMap.put(field, groupMap);
			itemFootMap.put(field, itemFotMap);
			allfoot.put(field, foots);
		}
	}
	/**
	 * 递归查找指标父节点
	 * @param level
	 * @param id
	 * @param map
	 * @param set
	 * @param field
	 * @param string
	 * @param footid //存放子父关系
	 */
	private static String findExfFather(int level, String id, Map map, Map set, Object field, String string, String footid) {
		// Appends each superguid while the node's level number is above the target. For target 1
		// and a value at level 3 under P under G, it returns "P,G" and puts G into set under the
		// field; a node missing from the map ends the walk with the chain built so far.
		DicRangeDTO levelDTO = (DicRangeDTO) map.get(id);
		if (levelDTO == null || levelDTO.getLevelno() == null) {
			return footid;
		} else {
			if (Integer.parseInt(levelDTO.getLevelno()) > level) {
				String gid = levelDTO.getSuperguid();
				if (footid.equals("")) {
					footid = footid + gid;
				} else {
					footid = footid + "," + gid;
				}
				footid = findExfFather(level, gid, map, set, field, null, footid);
			} else {
				if (level == 1 && levelDTO.getLevelno() != null && levelDTO.getLevelno().toString().equals("1")) {
					set.put(field, id);
				}
			}
		}
		return footid;
	}
	
	/**
	 * Hands out the current map objects, so later writes by setEfItemFather show through until
	 * initVar replaces them; allfoot is not included.
	 */
	public static Map getExfInfo() {
		Map map = new HashMap();
		map.put("fatherSet", fatherSet);
		map.put("itemFootMap", itemFootMap);
		map.put("footItemsMap", footItemsMap);
		return map;
	}

	public static Map flushCaclMap(Map mapCls_fields) {
		return mapCls_fields;
	}
}
