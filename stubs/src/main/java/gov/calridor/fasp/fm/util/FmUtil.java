// Stand-in for the financial platform's utility: a property of a bean or map, as text.
package gov.calridor.fasp.fm.util;

import org.apache.commons.beanutils.BeanUtils;

public class FmUtil {

	public static String getPropery(Object bean, String property) {
		try {
			return BeanUtils.getProperty(bean, property);
		} catch (Exception e) {
			throw new IllegalArgumentException(property, e);
		}
	}
}
