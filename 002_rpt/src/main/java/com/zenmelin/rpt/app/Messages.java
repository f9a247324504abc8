/*
 * Looks up strings in the com.zenmelin.rpt.app.messages bundle, which is loaded once when the
 * class initializes; a missing key comes back wrapped in exclamation marks, for example "!x!",
 * instead of throwing.
 */
package com.zenmelin.rpt.app;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * @ClassName: Messages
 * @Description: 国际化资源
 */
public class Messages {
	/**
	 * 国际化资源文件名
	 */
	private static final String BUNDLE_NAME = "com.zenmelin.rpt.app.messages"; //$NON-NLS-1$

	/**
	 * 国际化资源缓存
	 * */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
