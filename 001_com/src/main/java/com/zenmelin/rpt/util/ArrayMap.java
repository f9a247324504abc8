/*
 * A Map that stores its values in a list by position, while a FieldsdefMap shared between
 * instances maps each key to that position. put adds unknown keys to the shared FieldsdefMap, so
 * every ArrayMap built on the same definition then reports the new key in keySet, size and
 * containsKey, even before it holds a value for it. Reads by key go from key to index to list
 * slot. The inner iterators walk list slots in index order and build entries that read and write
 * through to the list.
 */
package com.zenmelin.rpt.util;

import java.util.Iterator;
import java.util.Map;

@SuppressWarnings("unchecked")
public class ArrayMap implements java.util.Map, java.io.Serializable,Cloneable{
	
	private static final long serialVersionUID = -1436417161451125125L;
	private java.util.List table;
	private FieldsdefMap fields;
	/**
	 * The views are transient and are rebuilt lazily on first use, including after
	 * deserialization.
	 */
	private transient java.util.Set entrySet = null;
	
	private transient volatile java.util.Collection values = null;

	public ArrayMap(FieldsdefMap fields) {
		this.fields = fields;
		table = new java.util.ArrayList();
	}
	
	/**
	 * 功能：按照给定的FieldsdefMap和Map，初始化
	 * 按fieldsdef中已有字段的顺序，从map中取值填入
	 * 
	 * @param fieldsdef
	 * @param map
	 */
	public ArrayMap(FieldsdefMap fieldsdef,Map map){
		this.fields = fieldsdef;
		table = new java.util.ArrayList();
		// A null map leaves the table empty. Otherwise every defined field gets a slot, holding
		// null where map lacks the key, so the table grows to fields.size().
		if(map!=null){
			for (int i = 0; i < fields.size(); i++) {
				Object object = fields.getFieldNameByIndex(i);
				put(object,map.get(object));
			}
		}
	}
	
	/**
	 * Shares the field definition of map but starts with no values.
	 */
	public ArrayMap(ArrayMap map) {
		this.fields = map.fields;
		table = new java.util.ArrayList();
	}

	public Object clone(){
		ArrayMap newArrayMap = null;
		try {
			newArrayMap = (ArrayMap) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		
		// super.clone copies references, so the table is replaced and refilled through putAll; the
		// clone shares fields with this map but not its value list.
		newArrayMap.fields = this.fields;
		newArrayMap.table = new java.util.ArrayList();
		newArrayMap.entrySet = null;
		newArrayMap.values = null;
		newArrayMap.putAll(this);
		return newArrayMap;
	}
	
	/**
	 * Pads the list with nulls up to level first; e.g. on an empty table setValue(2, x) gives
	 * [null, null, x].
	 */
	public void setValue(int level, Object value) {
		if (level + 1 > table.size()) {
			for (int i = table.size(); i < level + 1; i++) {
				table.add(null);
			}
		}
		table.set(level, value);
	}

	public void clear() {
		table.clear();
	}

	/**
	 * True for any key in the shared definition, even when this map holds no value for it.
	 */
	public boolean containsKey(Object key) {
		if (fields.getIndex(key) == -1) {
			return false;
		}
		return true;
	}

	public boolean containsValue(Object value) {
		return table.contains(value);
	}

	public java.util.Set entrySet() {
		if (entrySet == null)
			entrySet = new EntrySet();
		return entrySet;
	}

	public Object get(Object key) {
		try {
			int index = fields.getIndex(key);
			// An index past the end of the table means the key was defined after this map last
			// grew, so null is returned instead of an IndexOutOfBoundsException.
			if (index == -1 || index + 1 > table.size()) {
				return null;
			}
			return table.get(index);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Checks the value list, so a map with defined fields but no values is empty while size() is
	 * nonzero.
	 */
	public boolean isEmpty() {
		if (table == null || table.size() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This is the key set of the definition's HashMap, so its order is not index order.
	 */
	public java.util.Set keySet() {
		return fields.keySet();
	}

	/**
	 * Returns the new value, not the previous one as Map.put normally does.
	 */
	public Object put(Object key, Object value) {
		int index = fields.getIndex(key);
		if (index == -1) {
			fields.addField(key);
			index = fields.getIndex(key);
		}
		setValue(index, value);
		return value;
	}

	/**
	 * Only ArrayMap arguments are accepted; any other Map causes a RuntimeException.
	 */
	public void putAll(java.util.Map map) {
		if (!(map instanceof ArrayMap)) {
			throw new RuntimeException("只支持对ArrayMap的参数！");
		}
		for (Object key : map.keySet()) {
			put(key, map.get(key));
		}
	}

	public Object remove(Object key) {
		return null;
	}

	/**
	 * Counts defined fields, not stored values.
	 */
	public int size() {
		return fields.size();
	}

	public java.util.Collection values() {
		if (values == null)
			values = new Values();
		return values;
	}

	private Entry getEntry(Object key) {
		int index = fields.getIndex(key);
		if (index == -1) {
			return null;
		}
		return new Entry(index);
	}

	Iterator newKeyIterator() {
		return new KeyIterator();
	}

	Iterator newValueIterator() {
		return new ValueIterator();
	}

	Iterator newEntryIterator() {
		return new EntryIterator();
	}

	/**
	 * Holds only an index, so getValue and setValue read and write the live list slot.
	 */
	private class Entry implements java.util.Map.Entry {

		private int index;

		public Entry(int index) {
			this.index = index;
		}

		public Object getKey() {
			return fields.getFieldNameByIndex(index);
		}

		public Object getValue() {
			return table.get(index);
		}

		public Object setValue(Object value) {
			ArrayMap.this.setValue(index, value);
			return value;
		}

		public boolean equals(Object obj) {
			if (!(obj instanceof Map.Entry))
				return false;
			Map.Entry e = (Map.Entry) obj;
			Object k1 = getKey();
			Object k2 = e.getKey();
			if (k1 == k2 || (k1 != null && k1.equals(k2))) {
				Object v1 = getValue();
				Object v2 = e.getValue();
				if (v1 == v2 || (v1 != null && v1.equals(v2)))
					return true;
			}
			return false;
		}

		/**
		 * XOR of the key hash and the value hash, with null counting as 0, as the Map.Entry
		 * contract requires.
		 */
		public int hashCode() {
			int ki = 0;
			int vi = 0;
			if (getKey() != null) {
				ki = getKey().hashCode();
			}
			if (getValue() != null) {
				vi = getValue().hashCode();
			}
			return ki ^ vi;
		}
	}

	/**
	 * Walks list positions 0 to table.size()-1, so fields defined past the end of the table are
	 * not visited.
	 */
	private abstract class HashIterator implements java.util.Iterator {

		private int index = 0;

		public boolean hasNext() {
			if (table.size() > index) {
				return true;
			} else {
				return false;
			}
		}

		Entry nextEntry() {
			if (index >= table.size()) {
				throw new java.util.NoSuchElementException();
			}
			index++;
			return new Entry(index - 1);
		}

		public void remove() {
		}
	}

	private class ValueIterator extends HashIterator {
		public Object next() {
			return nextEntry().getValue();
		}
	}

	private class KeyIterator extends HashIterator {
		public Object next() {
			return nextEntry().getKey();
		}
	}

	private class EntryIterator extends HashIterator {
		public Object next() {
			return nextEntry();
		}
	}

	private class EntrySet extends java.util.AbstractSet {
		public Iterator iterator() {
			return newEntryIterator();
		}

		public boolean contains(Object o) {
			if (!(o instanceof Map.Entry)) {
				return false;
			}
			Map.Entry e = (Map.Entry) o;
			// Looks the key up in the definition and then compares both key and value, so an entry
			// with a defined key but a different value is not contained.
			ArrayMap.Entry entry = getEntry(e.getKey());
			return entry != null && entry.equals(e);
		}

		public boolean remove(Object o) {// 不可操作
			return false;
		}

		/**
		 * Counts list slots, which can be fewer than the field count that the map's size()
		 * reports.
		 */
		public int size() {
			return table.size();
		}

		public void clear() {
			ArrayMap.this.clear();
		}
	}
	
	private class Values extends java.util.AbstractCollection {
        public Iterator iterator() {
            return newValueIterator();
        }
        public int size() {
            return ArrayMap.this.size();
        }
        public boolean contains(Object v) {
            return containsValue(v);
        }
        public void clear() {
            ArrayMap.this.clear();
        }
    }
	
}
