// An example standing in for the page server's part (host of the pages and components): it loads the server's root
// context, signs the user in, serves the report pages by their @PageConsole url (page method, then
// each @PageComponent by its serviceid), and makes the report-set page's data calls.
package com.zenmelin.framework.server;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.zenmelin.framework.annotation.PageComponent;
import com.zenmelin.framework.annotation.PageConsole;
import com.zenmelin.rpt.common.component.ReportManageComponent;
import com.zenmelin.rpt.common.component.ReportQueryComponent;
import com.zenmelin.rpt.common.page.ReportIndexPage;
import com.zenmelin.rpt.common.page.ReportSetIndexPage;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;

import gov.calridor.fasp2.sec.syncuserinfo.UserSyncManager;

/** Argument: the database URL (default: a new temporary directory). */
public class PageServerExample {

	/** The page and component classes the page server finds by their annotations. */
	static final Class[] PAGES = { ReportIndexPage.class, ReportSetIndexPage.class };

	static final Class[] COMPONENTS = { ReportQueryComponent.class, ReportManageComponent.class };

	public static void main(String[] args) throws Exception {
		System.setProperty("ltrpt.db.url", args.length > 0 ? args[0]
				: "jdbc:h2:file:" + Files.createTempDirectory("ltrpt-pageserver").toAbsolutePath() + "/ltrpt");
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml");
		new UserSyncManager().setUser("admin");

		serve("/fasp/report/index");
		Object setPage = serve("/fasp/reportset/index");

		HashMap query = new HashMap();
		query.put("type", "4");
		System.out.println("getReportsByType type=4: " + reports((List) call(setPage, "getReportsByType", query)));
		HashMap save = new HashMap(query);
		save.put("update", Arrays.asList(row("nowData", row("reportid", "6", "reporttypeid", "4", "reportcode", "PR001", "reportspec", "凭证清单(修订)", "creater", "1"))));
		save.put("remove", new ArrayList());
		save.put("add", Arrays.asList(row("reportcode", "PR002", "reportspec", "拨款单清单")));
		Map saved = (Map) call(setPage, "saveReports", save);
		System.out.println("saveReports: issuccess=" + saved.get("issuccess") + " newreports=" + reports((List) saved.get("newreports")));
		JdbcTemplate db = new JdbcTemplate((javax.sql.DataSource) context.getBean("dataSource"));
		String rows = "SELECT REPORTID, REPORTCODE, REPORTSPEC, ENGINE, CREATER FROM T_RPTMANAGER WHERE REPORTTYPEID = 4 ORDER BY REPORTID";
		System.out.println("  in T_RPTMANAGER: " + db.queryForList(rows));
		LtReportDTO added = null;
		for (Object r : (List) saved.get("newreports")) {
			added = "PR002".equals(((LtReportDTO) r).getReportcode()) ? (LtReportDTO) r : added;
		}
		HashMap remove = new HashMap(query);
		remove.put("update", new ArrayList());
		remove.put("remove", Arrays.asList(row("reportid", String.valueOf(added.getReportid()), "reporttypeid", "4")));
		remove.put("add", new ArrayList());
		saved = (Map) call(setPage, "saveReports", remove);
		System.out.println("saveReports (remove " + added.getReportid() + "): newreports=" + reports((List) saved.get("newreports")));
		System.out.println("  in T_RPTMANAGER: " + db.queryForList(rows));
		System.out.println("translateType: " + Arrays.deepToString((Object[]) call(setPage, "translateType")));
		System.out.println("translateCreater: " + Arrays.deepToString((Object[]) call(setPage, "translateCreater")));
		context.close();
	}

	/** Serves a page url: the page method marked with it, then the components it places; returns the page object. */
	static Object serve(String url) throws Exception {
		HttpServletRequest request = request();
		// Every method of this response gives null, getWriter and getOutputStream included, while
		// a servlet container's response returns a usable writer and stream.
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(PageServerExample.class.getClassLoader(),
				new Class[] { HttpServletResponse.class }, (proxy, m, a) -> null);
		for (Class page : PAGES) {
			for (Method m : page.getMethods()) {
				PageConsole console = m.getAnnotation(PageConsole.class);
				if (console == null || !console.url().equals(url)) {
					continue;
				}
				Object service = page.newInstance();
				Map model = (Map) m.invoke(service, request, response, new HashMap());
				System.out.println(url + " -> " + page.getSimpleName() + "." + m.getName() + ": page " + console.page() + ", template "
						+ console.pageTempltate().funcShow() + ", model " + model + ", leftconfig " + request.getAttribute("leftconfig"));
				for (PageComponent place : console.component()) {
					Class component = component(place.serviceid());
					if (component == null) {
						System.out.println("  " + place.region() + ": " + place.serviceid() + " (a component of the page server itself) " + place.config());
						continue;
					}
					PageComponent own = (PageComponent) component.getAnnotation(PageComponent.class);
					Map cmodel = (Map) component.getMethod("loadComponent", HttpServletRequest.class, HttpServletResponse.class, Map.class)
							.invoke(component.newInstance(), request, response, new HashMap());
					System.out.println("  " + place.region() + ": " + own.jsObjectName() + " (" + own.jsLib() + ") " + cmodel);
				}
				return service;
			}
		}
		throw new IllegalArgumentException("no page for " + url);
	}

	static Class component(String serviceid) {
		for (Class c : COMPONENTS) {
			PageComponent p = (PageComponent) c.getAnnotation(PageComponent.class);
			if (p != null && p.serviceid().equals(serviceid)) {
				return c;
			}
		}
		return null;
	}

	/** A page's data call, by method name, as the page's scripts make it. */
	static Object call(Object page, String method, Object... args) throws Exception {
		for (Method m : page.getClass().getMethods()) {
			if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
				return m.invoke(page, args);
			}
		}
		throw new NoSuchMethodException(method);
	}

	static HttpServletRequest request() {
		final Map attributes = new HashMap();
		// Only setAttribute and getAttribute do anything here. Every other request method gives
		// null, getParameter and getSession included. One with a primitive result, such as
		// getContentLength, fails with a NullPointerException. A servlet container, by contrast,
		// returns the request's parameters and can create a session.
		return (HttpServletRequest) Proxy.newProxyInstance(PageServerExample.class.getClassLoader(), new Class[] { HttpServletRequest.class },
				(proxy, m, a) -> {
					if (m.getName().equals("setAttribute")) {
						return attributes.put(a[0], a[1]);
					}
					return m.getName().equals("getAttribute") ? attributes.get(a[0]) : null;
				});
	}

	static HashMap row(Object... keyValues) {
		HashMap row = new HashMap();
		for (int i = 0; i < keyValues.length; i += 2) {
			row.put(keyValues[i], keyValues[i + 1]);
		}
		return row;
	}

	static List reports(List list) {
		List out = new ArrayList();
		for (Object o : list) {
			LtReportDTO r = (LtReportDTO) o;
			out.add(r.getReportid() + " " + r.getReportcode() + " " + r.getReportspec());
		}
		return out;
	}
}
