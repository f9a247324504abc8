/*
 * Looks up text from the messages bundle, which is loaded once at class initialisation; a missing
 * key yields the key between exclamation marks, such as !title!.
 */
package com.zenmelin.rpt.engine.dataset;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private static final String BUNDLE_NAME = "com.zenmelin.rpt.engine.dataset.messages";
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
