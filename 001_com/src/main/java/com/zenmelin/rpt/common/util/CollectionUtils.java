package com.zenmelin.rpt.common.util;

import java.util.Collection;

/**
 * Collection helpers.
 */
public class CollectionUtils {

	/**
	 * True for a null or empty collection.
	 */
	public static boolean isEmpty(Collection collection) {
		return collection == null || collection.isEmpty();
	}
}
