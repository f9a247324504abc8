/*
 * Static lookups in the SysConfig resource bundle, which is loaded once when the class
 * initializes. A missing key returns the key between '!' marks, for example '!title!', instead of
 * throwing. The argument versions fill MessageFormat placeholders such as {0}.
 */
package com.zenmelin.rpt.app;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * 系统属性
 */
public class SysConfig {

    private static final ResourceBundle messages = ResourceBundle
            .getBundle("SysConfig");

    public static String getString(String key) {
        try {
            return messages.getString(key);
        } catch (MissingResourceException e) {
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
        // A single argument is wrapped in a one-element array, so it fills placeholder {0}.
        return getString(key, new Object[] { arg });
    }

    private SysConfig() {
    }

}
