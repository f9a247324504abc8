// Stand-in for the financial platform's settings: SysConfig.properties on the class path.
package gov.calridor.fasp;

import java.io.InputStream;
import java.util.Properties;

public class SysConfig {

	public static String getString(String key) {
		Properties p = new Properties();
		try {
			InputStream in = SysConfig.class.getResourceAsStream("/SysConfig.properties");
			if (in != null) {
				p.load(in);
				in.close();
			}
		} catch (java.io.IOException e) {
			throw new AppException("0", e, "");
		}
		return p.getProperty(key);
	}
}
