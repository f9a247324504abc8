/*
 * Holds string constants and three per-thread caches: value sets per column, computed display
 * strings per dictionary, and derived id column names per table. init must run on a thread before
 * addField, getDisplayName or getIdColName, because they use the cached maps directly and throw
 * NullPointerException otherwise; clear drops the maps afterwards. The two dictionary services are
 * fetched from ServiceFactory once, when the class is loaded.
 */
package com.zenmelin.rpt.util;

import gov.calridor.fasp.AppException;
import com.zenmelin.framework.util.ServiceFactory;
import com.zenmelin.rpt.dto.DataSetField;

import gov.calridor.fasp2.dic.dataset.service.IDataSetService;
import gov.calridor.fasp2.dic.dto.DicRangeDTO;
import gov.calridor.fasp2.dic.table.dto.DicColumnDTO;
import gov.calridor.fasp2.dic.table.service.IDicTableQueryService;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * String常量及线程级的基础数据、显示值缓存。
 */
public final class StringPool {

	private static IDicTableQueryService dicQueryService = (IDicTableQueryService) ServiceFactory.getBean("fasp2.dictable.queryService");
	private static IDataSetService dsService = (IDataSetService)ServiceFactory.getBean("fasp2.dic.dataset.service");
	/**
	 * With InheritableThreadLocal, a thread started after init gets the parent's map reference, so
	 * both threads read and change the same map.
	 */
	private static ThreadLocal display = new InheritableThreadLocal();
	private static ThreadLocal idColName = new InheritableThreadLocal();
	private static ThreadLocal baseData = new InheritableThreadLocal();
	
	// 表上的主键字段后缀
	public static final String UNDERSCORE_ID = "_id";
	// 无基础数据标识
	public static final String NOBASEDATA = "#NOBASEDATA#";
	// 空标识
	public static final String EMPTYSTRING = "";
	// 金额字段标识尾串
	public static final String AMT = "AMT";

	
	private StringPool() {}

	
	/**
	 * 为表中关联了数据集、且出现在fields中的字段加载值集，放入当前线程的baseData，
	 * baseData中已有的字段跳过。
	 * 返回值：当前线程的baseData，Map<字段名,值集Map>
	 */
	public static Map addField(String table,List fields){
		// Returns the map cached for this thread, which is updated in place.
		Map tmpRs = (Map) baseData.get();
		try {
			Collection cols = dicQueryService.getDicTable(table).getListCol();
			if(cols!=null && cols.size()>0){
				Iterator it = cols.iterator();
				while(it.hasNext()){
					DicColumnDTO dicCol = null;
					dicCol = (DicColumnDTO)it.next();
					
					String csid = dicCol.getCsid();
					// Only columns bound to a value set (a non-empty csid) are considered.
					if(csid!=null && !"".equals(csid)){
						
						//已加载过值集的字段跳过
						String fieldName = dicCol.getColumncode();
						if(tmpRs.get(fieldName)!=null){
							continue;
						}
						
						// The column is loaded only if an entry in fields has the same field code;
						// fields must hold DataSetField objects.
						for(int i=0;i<fields.size();i++){
							String fname = ((DataSetField) fields.get(i)).getFieldcode();
							if (!fieldName.equals(fname)) {
								continue;
							}
							if(dsService.getDataSetByGuid(csid)!=null){
								List ranges = dsService.getRangesByDsGuid(csid);
								Map map = new HashMap();
								for(Object obj:ranges){
									DicRangeDTO dicRange = (DicRangeDTO)obj;
									map.put(dicRange.getGuid(), dicRange);
								}
								// An empty range list stores nothing, so the column is checked
								// again on the next call.
								if(map.size()>0){
									// These entries sit beside the guid keys and name the keys
									// that getDisplayName reads from each range.
									map.put("code", "code");
									map.put("name", "name");
									tmpRs.put(fieldName, map);
								}
							}
						}
					}
				}
			}
		} catch (AppException e) {
			throw new RuntimeException(e);
		}
		return tmpRs;
	}

	/**
	 * 获取值在字典中的显示字符串，结果按dictName缓存在当前线程中。
	 * column中包含dictName时显示为"编码-名称"，否则只显示名称；
	 * 值不在字典中时返回空串，没有该字典的基础数据时返回NOBASEDATA。
	 * @param column
	 * @param dictName
	 * @param value
	 * @return 显示字符串
	 */
	public static String getDisplayName(String column,String dictName,String value) {
		
		// The cache is keyed by dictName and value only, so the first call for a value fixes its
		// display string for later calls with any column.
		Map typeData = (Map)((Map) display.get()).get(dictName);
		if(typeData==null){
			typeData = new HashMap();
			((Map) display.get()).put(dictName, typeData);
		}
		
		String rs = (String)typeData.get(value);
		if (rs == null) {
			Map dictMap = (Map) ((Map)baseData.get()).get(dictName);
			if(dictMap!=null){
				Map obj = (Map)dictMap.get(value);
				if(obj!=null){
					StringBuffer sb = new StringBuffer();
					
					String code = (String)dictMap.get("code");
					String name = (String) obj.get((String) dictMap.get("name"));
					
					// Example: code 01 and name Bank give 01-Bank when column contains dictName;
					// if either part is missing, the dash is dropped.
					if(column!=null && column.indexOf(dictName)>-1){
						String value1 = (String) obj.get(code);
						if(value1!=null){
							sb.append(value1);
						}
						if(value1!=null && name!=null){
							sb.append("-");
						}
						if(name!=null){
							sb.append(name);
						}
						typeData.put(value,sb.toString());
					}else{
						typeData.put(value,name);
					}
					return (String)typeData.get(value);
				}else{
					// A value not found in the dictionary is cached as an empty string, so the
					// lookup is not repeated.
					typeData.put(value, "");
					return (String)typeData.get(value);
				}
			}else{
				// This result is not cached, so the base data is checked again on the next call.
				return NOBASEDATA;
			}
		}
		return rs;
	}
	
	/**
	 * 获取表的主键名
	 * @param table_name
	 * @return 主键名
	 */
	public static String getIdColName(String table_name){
		String id = (String)((Map) idColName.get()).get(table_name);
		if(id==null){
			// E.g. T_ACCOUNT gives T_ACCOUNT_id.
			id = table_name+UNDERSCORE_ID;
			((Map) idColName.get()).put(table_name, id);
		}
		return id;
	}
	
	
	/**
	 * 初始化三个ThreadLocal
	 */
	public static void init(){
		baseData.set(new HashMap());
		display.set(new HashMap());
		idColName.set(new HashMap());
	}
	
	/**
	 * 清除ThreadLocal内存占用
	 */
	public static void clear(){
		// After clear, the accessor methods fail on this thread until init is called again.
		baseData.set(null);
		display.set(null);
		idColName.set(null);
	}
}
