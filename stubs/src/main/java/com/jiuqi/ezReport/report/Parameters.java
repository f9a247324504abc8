// Stands in for the ezReport engine (com.jiuqi), written from its callers in this project.
package com.jiuqi.ezReport.report;

import java.util.ArrayList;
import java.util.List;

public class Parameters {
	private final List<Parameter> list = new ArrayList<Parameter>();

	public int size() {
		return list.size();
	}

	public Parameter get(int index) {
		return list.get(index);
	}

	/** Adds a new, unnamed parameter at index and returns it. */
	public Parameter add(int index) {
		Parameter p = new Parameter();
		list.add(index, p);
		return p;
	}

	/** The parameter of that name (case ignored), or null. */
	public Parameter find(String name) {
		for (Parameter p : list) {
			if (p.getName() != null && p.getName().equalsIgnoreCase(name)) {
				return p;
			}
		}
		return null;
	}
}
