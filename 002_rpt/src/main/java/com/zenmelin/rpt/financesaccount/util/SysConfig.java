/*
 * Looks up texts in the SysConfig resource bundle, which is loaded once when the class
 * initializes, and can fill placeholders with MessageFormat.
 */
package com.zenmelin.rpt.financesaccount.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class SysConfig {
    private static final ResourceBundle messages = ResourceBundle.
                                                       getBundle("SysConfig");

    public static String getString(String key) {
        try {
            return messages.getString(key);
        } catch (MissingResourceException e) {
            // A missing key returns the key between exclamation marks instead of throwing, so
            // "title" gives "!title!".
            return '!' + key + '!';
        }
    }

    public static String getString(String key, Object[] args) {
        try {
            return MessageFormat.format(messages.getString(key), args);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }

    public static String getString(String key, Object arg) {
        // Wraps the single argument in an array so that it fills placeholder {0}.
        return getString(key, new Object[] {arg});
    }

    private SysConfig() {
    }
}
