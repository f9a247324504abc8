/*
 * Combo box item: toString returns the key, so the list shows the key while getValue carries the
 * underlying value.
 */
package com.zenmelin.rpt.app.view.condition;

/**
 * 下拉框的选项：显示键(key)，取值(value)
 */
public class DItem {

	private String key;

	private Object value;

	public DItem(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}

	/** 下拉框中显示键 */
	public String toString() {
		return key;
	}
}
