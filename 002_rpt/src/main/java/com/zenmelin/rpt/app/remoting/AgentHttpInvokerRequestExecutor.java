/*
 * Keeps one cookie string per server for Spring HTTP invoker calls. validateResponse stores the
 * name=value pairs from a response's Set-Cookie headers, keyed by the URL authority.
 * prepareConnection sends the stored string back on later requests to the same authority. The map
 * is static, so all instances share it, and clearCookie empties it.
 */
package com.zenmelin.rpt.app.remoting;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.springframework.remoting.httpinvoker.HttpInvokerClientConfiguration;
import org.springframework.remoting.httpinvoker.SimpleHttpInvokerRequestExecutor;

public class AgentHttpInvokerRequestExecutor extends
		SimpleHttpInvokerRequestExecutor {
	/**
	 * Keyed by URL authority (host plus port, e.g. "srv:8080"), so two ports on one host keep
	 * separate cookies.
	 */
	private static Map<String, String> _cookies = new HashMap<String, String>();

	private static String _basicAuth;

	private static final String REMOTE_EXPORTER = "RemoteExporter";
	private static final String HTTP_INVOKER_SERVICE_EXPORTER = "HttpInvokerServiceExporter";

	@Override
	protected void prepareConnection(HttpURLConnection connection,
			int contentLength) throws IOException {
		// Base settings are applied first; the redirect and header settings below then override or
		// add to them.
		super.prepareConnection(connection, contentLength);
		connection.setInstanceFollowRedirects(true);
		connection
				.setRequestProperty(REMOTE_EXPORTER, HTTP_INVOKER_SERVICE_EXPORTER);

		String auth = connection.getURL().getAuthority();
		// use the value of _cookies map as cookie
		String baseAddress = auth;
		String cookieValue = _cookies.get(baseAddress);
		if (cookieValue != null)
			 {
				connection.setRequestProperty("Cookie", cookieValue);
			}
	}

	@Override
	protected void validateResponse(HttpInvokerClientConfiguration config,
			HttpURLConnection con) throws IOException {
		super.validateResponse(config, con);
		String setCookie = HttpInvokerRequestExecutor.getSetCookies(con);
		if (setCookie != null) {
			// Replaces whatever was stored for this authority with only this response's pairs;
			// nothing is merged with earlier cookies.
			_cookies.put(con.getURL().getAuthority(), setCookie);
		}
	}

	public static void clearCookie()
	{
		_cookies.clear();
		_basicAuth = null;
	}
}
