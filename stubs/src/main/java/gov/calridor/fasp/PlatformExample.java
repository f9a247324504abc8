// An example standing in for the financial platform's part (host of the report hooks): it loads the report server's
// root context, signs the user in, hands the report hook its menu list, creates, renames and deletes a
// report from a data source through LTAccountRptImpl, and renders the report type tree.
package gov.calridor.fasp;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.bpo.IRptManagerBPO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportTypeDTO;

import gov.calridor.fasp.ca.menu.IMenuBPO;
import gov.calridor.fasp.ifmis.ltrptapp.manage.DynamicMenuImpl;
import gov.calridor.fasp.ifmis.ltrptapp.manage.LTAccountRptImpl;
import gov.calridor.fasp.ifmis.ltrptapp.manage.LTReportTypeTreeView;
import gov.calridor.fasp2.ca.menu.MenuDTO;
import gov.calridor.fasp2.sec.syncuserinfo.UserSyncManager;

/** Arguments: the database URL (default: a new temporary directory), the user code (default admin). */
public class PlatformExample {

	public static void main(String[] args) throws Exception {
		System.setProperty("ltrpt.db.url", args.length > 0 ? args[0]
				: "jdbc:h2:file:" + Files.createTempDirectory("ltrpt-platform").toAbsolutePath() + "/ltrpt");
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml");
		DataSource ds = (DataSource) context.getBean("dataSource");
		new UserSyncManager().setUser(args.length > 1 ? args[1] : "admin");

		// the menus of the accounting system (menu 2000) the user may use, then the report hook's own
		List menus = menus((IMenuBPO) context.getBean("menu"), 2000);
		int before = menus.size();
		DynamicMenuImpl hook = new DynamicMenuImpl();
		hook.setDataSource(ds);
		hook.addDynamicMenus(menus);
		System.out.println("addDynamicMenus: " + before + " menus of system 2000, then:");
		for (Object o : menus) {
			MenuDTO m = (MenuDTO) o;
			System.out.println("  " + m.getGuid() + " under " + m.getParentid() + ": " + m.getName());
		}

		// a report made from data source 101 of report type 2, renamed, then deleted
		LTAccountRptImpl reports = (LTAccountRptImpl) context.getBean("lTAccountRptImpl");
		for (Object o : reports.getAccountDataSource(2)) {
			System.out.println("data source of type 2: " + ((DataSourceDTO) o).getDatasourceid() + " " + ((DataSourceDTO) o).getName());
		}
		LtReportDTO rpt = new LtReportDTO();
		rpt.setReporttypeid(2);
		rpt.setReportcode("SZ101");
		rpt.setReportspec("凭证分录表");
		rpt.setAmtunit(1);
		rpt.setShowmenu(1);
		rpt.setIsgroup(0);
		rpt.setIspublic(1);
		rpt.setCreater(1);
		System.out.println("saveDataSourceReport(101): " + reports.saveDataSourceReport(101, rpt));
		JdbcTemplate db = new JdbcTemplate(ds);
		String id = db.queryForObject("SELECT REPORTID FROM RPT_T_MANAGER WHERE REPORTCODE = ?", new Object[] { "SZ101" }, String.class).toString();
		System.out.println("  parameters: " + db.queryForList("SELECT PARAMETERNAME, PARALABEL, PARAMETERTYPE, CONTROLTYPE FROM RPT_T_PARAMETER WHERE REPORTID = ?",
				new Object[] { id }));
		reports.updataRptNameByid(id, "凭证分录查询表");
		for (Object o : reports.getDataSourceReport(101)) {
			LtReportDTO r = (LtReportDTO) o;
			System.out.println("  report of data source 101: " + r.getReportid() + " " + r.getReportcode() + " " + r.getReportspec());
		}
		System.out.println("delReportById(" + id + "): " + reports.delReportById(id) + ", left in RPT_T_MANAGER: "
				+ db.queryForInt("SELECT COUNT(*) FROM RPT_T_MANAGER WHERE REPORTID = ?", new Object[] { id }));

		// the report type tree of system 02, engine 1, as the platform's page draws it
		List types = ((IRptManagerBPO) context.getBean("rptManagerBPO")).findReportTypeBySystemCodeAndEngine("02", "1");
		StringBuffer tree = new StringBuffer();
		LTReportTypeTreeView.showTree(views(types, null), 0, "rptmain", tree);
		System.out.println("showTree: " + tree);
		context.close();
	}

	/** The platform's menus under parent as its second-generation menu entries (guid and parent id are the menu ids). */
	static List menus(IMenuBPO menuBPO, int parent) {
		List list = new ArrayList();
		for (Iterator it = menuBPO.findMenuForUser((byte) 0, 0).iterator(); it.hasNext();) {
			gov.calridor.fasp.ca.menu.MenuDTO m = (gov.calridor.fasp.ca.menu.MenuDTO) it.next();
			if (m.getParentid() != null && m.getParentid().intValue() == parent) {
				MenuDTO entry = new MenuDTO();
				entry.setGuid(String.valueOf(m.getMenuid()));
				entry.setParentid(String.valueOf(m.getParentid()));
				entry.setName(m.getName());
				list.add(entry);
			}
		}
		return list;
	}

	/** Tree nodes of the types whose parent type is parent (null: the roots). */
	static List views(List types, Integer parent) {
		List list = new ArrayList();
		for (Object o : types) {
			LtReportTypeDTO t = (LtReportTypeDTO) o;
			Integer up = t.getParenttype() == null ? null : t.getParenttype().getReporttypeid();
			if (parent == null ? up == null : parent.equals(up)) {
				LTReportTypeTreeView view = new LTReportTypeTreeView();
				view.setReportTypeDTO(t);
				view.setSubList(views(types, t.getReporttypeid()));
				list.add(view);
			}
		}
		return list;
	}
}
