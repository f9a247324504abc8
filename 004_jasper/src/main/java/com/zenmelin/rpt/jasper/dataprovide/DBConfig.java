/*
 * Loads a classpath properties resource once, when the class initializes, and serves its keys
 * through static lookups that return null or the given default when a key is absent. A missing or
 * unreadable resource prints a stack trace and leaves an empty or partly loaded set;
 * initProperties can be called again to reload.
 */
package com.zenmelin.rpt.jasper.dataprovide;

import java.io.InputStream;
import java.util.Properties;

public class DBConfig {
	private static final String CONFIG_PATH = "ltrpt-jasper-dataprovide.properties";

	Properties instanceProperties = new Properties();
	private static Properties properties = new Properties();
	static {
		initProperties();
	}

	public static void initProperties() {
		Properties _properties = new Properties();
		
		Class clazz = DBConfig.class;
	    try {
			try (InputStream in = clazz.getClassLoader().getResourceAsStream(CONFIG_PATH)) {
				_properties.load(in);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The shared field is only reassigned after loading ends, so lookups during a reload keep
		// reading the previous set.
		properties = _properties;
	}
	
	public static String getProperty(String name) {
		return properties.getProperty(name);
	}

	public static String getProperty(String name, String defaultProperty) {
		return properties.getProperty(name, defaultProperty);
	}
}
