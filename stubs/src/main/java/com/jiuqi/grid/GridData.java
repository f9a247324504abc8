// Stands in for the ezReport engine (com.jiuqi), written from its callers in this project.
package com.jiuqi.grid;

/** A generated grid. Only the licensed engine makes one, and none is ever licensed. */
public class GridData {
	public static String gridToBase64(GridData grid) {
		throw new IllegalStateException("ezReport has no licence loaded");
	}
}
