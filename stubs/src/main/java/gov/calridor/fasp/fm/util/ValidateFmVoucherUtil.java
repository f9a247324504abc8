// Stand-in for the financial platform's emptiness checks.
package gov.calridor.fasp.fm.util;

import java.util.Collection;
import java.util.Map;

public class ValidateFmVoucherUtil {

	public static boolean isNullOrEmpty(Collection c) {
		return c == null || c.isEmpty();
	}

	public static boolean isNullOrEmpty(Map m) {
		return m == null || m.isEmpty();
	}

	public static boolean isNullOrEqualsEmpty(String s) {
		return s == null || s.equals("");
	}

	public static boolean isNullOrZero(Integer i) {
		return i == null || i.intValue() == 0;
	}
}
