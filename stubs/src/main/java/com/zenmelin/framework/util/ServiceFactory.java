// Stand-in for the page framework's service locator.
package com.zenmelin.framework.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Declare it as a bean in the root application context (or call setApplicationContext); getBean
 * then reads that context.
 */
public class ServiceFactory implements ApplicationContextAware {

	private static ApplicationContext context;

	public void setApplicationContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}

	public static Object getBean(String name) {
		if (context == null) {
			throw new IllegalStateException("ServiceFactory: no application context set");
		}
		return context.getBean(name);
	}
}
