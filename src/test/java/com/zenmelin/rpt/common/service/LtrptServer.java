package com.zenmelin.rpt.common.service;

import java.net.InetSocketAddress;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The report server web application (003_rpt's web.xml, as mvn jetty:run serves it) started once per
 * test class (each runs in its own JVM) in Jetty on a free loopback port, over its own in-memory
 * database built from the seed (or the database a test names in ltrpt.db.url).
 */
public class LtrptServer {

	private static WebAppContext app;

	private static int port;

	public static synchronized int port() throws Exception {
		if (app == null) {
			System.setProperty("ltrpt.db.url", System.getProperty("ltrpt.db.url", "jdbc:h2:mem:ltrpt-test"));
			Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
			app = new WebAppContext();
			app.setContextPath("/ltrpt");
			app.setBaseResource(new ResourceCollection(new String[] { "003_rpt/src/main/webapp", "004_jasper/src/main/webapp" }));
			app.setParentLoaderPriority(true);
			server.setHandler(app);
			server.start();
			port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		}
		return port;
	}

	/** The web application's root context: the wired DAOs, BOs, BPOs and platform services. */
	public static ApplicationContext context() throws Exception {
		port();
		return WebApplicationContextUtils.getWebApplicationContext(app.getServletContext());
	}
}
