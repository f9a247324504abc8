/*
 * Holder pairing a query condition key with its display name and the Swing component that edits
 * it; all three are set once in the constructor.
 */
package com.zenmelin.rpt.app.view.condition;

import java.awt.Component;

/**
 * 查询条件项：把控件对应到标识(key)上，name为控件前显示的名称
 */
public class ConditionCmp {

	private String key;

	private String name;

	private Component component;

	public ConditionCmp(String key, String name, Component component) {
		this.key = key;
		this.name = name;
		this.component = component;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public Component getComponent() {
		return component;
	}
}
