/*
 * Gives each distinct field key a position, numbered 0, 1, 2 and so on in order of first
 * insertion, and keeps two HashMaps so the lookup works both ways, from key to position and from
 * position to key. Keys are never removed, so positions stay stable, which ArrayMap relies on to
 * index its value lists.
 */
package com.zenmelin.rpt.util;

import java.util.Set;

public class FieldsdefMap implements java.io.Serializable{

	private static final long serialVersionUID = -2584327117459046719L;
	private java.util.Map data;
	private java.util.Map indexKey;
	
	
	
	/**
	 * 创建Map，并指定初始容量
	 * @param defsize
	 */
	public FieldsdefMap(int defsize){
		data = new java.util.HashMap(defsize);
		indexKey = new java.util.HashMap(defsize);
	}
	
	/**
	 * 创建一个空的Map
	 */
	public FieldsdefMap(){
		data = new java.util.HashMap();
		indexKey = new java.util.HashMap();
	}
	
	/**
	 * 向字段Map中增加字段
	 * @param fields
	 */
	public void addField(Set fields){
		// A null set is ignored; each element is cast to String, so a non-String element throws
		// ClassCastException.
		if(fields==null){
			return;
		}
		for (Object object : fields) {
			addField((String) object);
		}
	}
	
	/**
	 * 向字段Map中增加字段
	 * @param field
	 */
	public void addField(Object field){
		// Duplicates are skipped, so both maps keep the same size and the next index always equals
		// that size.
		if(!data.containsKey(field)){
			data.put(field,new Integer(data.size()));
			indexKey.put(new Integer(indexKey.size()),field);
		}
	}
	
	/**
	 * 查询字段的位置，不存在时返回-1
	 * @param field
	 */
	public int getIndex(Object field){
		Integer index = (Integer)data.get(field);
		if(index==null){
			return -1;
		}
		return index.intValue();
	}
	
	/**
	 * 查询位置上的字段名称
	 * @param pos
	 */
	public Object getFieldNameByIndex(int pos){	
		return indexKey.get(new Integer(pos));
	}
	
	/**
	 * 查询数据定义map的大小
	 */
	public int size(){
		return data.size();
	}
	
	public java.util.Set keySet(){
		return data.keySet();
	}
}
