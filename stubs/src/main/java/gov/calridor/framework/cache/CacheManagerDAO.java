// Stand-in for the financial platform's cache manager: one shared in-memory cache.
package gov.calridor.framework.cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CacheManagerDAO {

	private static final Map CACHE = Collections.synchronizedMap(new HashMap());

	public static Map getCache() {
		return CACHE;
	}

	public void clearCache() {
		CACHE.clear();
	}
}
