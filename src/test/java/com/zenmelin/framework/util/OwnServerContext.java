package com.zenmelin.framework.util;

import java.lang.reflect.Field;
import java.nio.file.Files;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import gov.calridor.framework.dao.MultiDataSource;

/**
 * The report server's root context (applicationContext.xml) over a database of its own in a new
 * temporary directory, for tests of the parts its hosts call. Loading it points the platform's static
 * locators (ServiceFactory, MultiDataSource) at it, and the tests sign users in on their thread;
 * restore() puts all of that back, so a server that other tests of the same run started keeps its own.
 */
public class OwnServerContext {

	private static final Object[][] HOLDERS = { { ServiceFactory.class, "context" }, { MultiDataSource.class, "instance" },
			{ gov.calridor.fasp.sec.util.SecureUtil.class, "currentUser" }, { gov.calridor.fasp2.sec.syncuserinfo.SecureUtil.class, "currentUser" } };

	private static Object[] saved;

	private static String url;

	public static ApplicationContext open(String name) throws Exception {
		saved = new Object[HOLDERS.length];
		for (int i = 0; i < HOLDERS.length; i++) {
			Object value = field(i).get(null);
			saved[i] = value instanceof ThreadLocal ? ((ThreadLocal) value).get() : value;
		}
		url = System.getProperty("ltrpt.db.url");
		System.setProperty("ltrpt.db.url", "jdbc:h2:file:" + Files.createTempDirectory(name).toAbsolutePath() + "/ltrpt");
		return new ClassPathXmlApplicationContext("applicationContext.xml");
	}

	public static void restore() throws Exception {
		for (int i = 0; i < HOLDERS.length; i++) {
			Field f = field(i);
			if (f.get(null) instanceof ThreadLocal) {
				((ThreadLocal) f.get(null)).set(saved[i]);
			} else {
				f.set(null, saved[i]);
			}
		}
		if (url == null) {
			System.clearProperty("ltrpt.db.url");
		} else {
			System.setProperty("ltrpt.db.url", url);
		}
	}

	private static Field field(int i) throws Exception {
		Field f = ((Class) HOLDERS[i][0]).getDeclaredField((String) HOLDERS[i][1]);
		f.setAccessible(true);
		return f;
	}
}
