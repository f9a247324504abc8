// Stand-in for the financial platform's bean utility: copies the properties both beans have.
package gov.calridor.fasp.rule.scoperuleparse.bo;

import org.apache.commons.beanutils.PropertyUtils;

public class BeanUtil {

	public static void copyObject(Object from, Object to) {
		java.beans.PropertyDescriptor[] props = PropertyUtils.getPropertyDescriptors(from);
		for (int i = 0; i < props.length; i++) {
			String name = props[i].getName();
			if (PropertyUtils.isReadable(from, name) && PropertyUtils.isWriteable(to, name)) {
				try {
					PropertyUtils.setProperty(to, name, PropertyUtils.getProperty(from, name));
				} catch (Exception e) {
					throw new IllegalArgumentException(name, e);
				}
			}
		}
	}
}
