package dbstub;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.sf.hibernate.SessionFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.orm.hibernate.LocalSessionFactoryBean;

import com.zenmelin.rpt.acctetc.lc.dao.AccountBookManageDAO;
import com.zenmelin.rpt.acctetc.rm.dto.AccountBookRowDTO;
import com.zenmelin.rpt.app.ifmis.manage.ReportManageDAO;
import com.zenmelin.rpt.common.serviceDto.SQLDTO;
import com.zenmelin.rpt.engine.ReportEngineBO;
import com.zenmelin.rpt.fm.rpt.rptdefaultvalue.LtRptParamsDefaultDTO;
import com.zenmelin.rpt.fm.rpt.rptdefaultvalue.RptParamsDefaultDAO;
import com.zenmelin.rpt.fm.rpt.rptdetailquery.dao.AccountRuleDAO;

import gov.calridor.framework.util.PaginationDTO;

/** The database replacement on an empty directory, with the seed's account system 1 and its 2026 vouchers. */
public class OracleModeDataSourceTest {

	private static OracleModeDataSource ds;
	private static SessionFactory sessions;

	@BeforeClass
	public static void emptyDirectory() throws Exception {
		File dir = Files.createTempDirectory("ltrptdb").toFile();
		ds = new OracleModeDataSource();
		ds.setUrl("jdbc:h2:file:" + dir.getAbsolutePath() + "/ltrpt");
		LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
		factory.setDataSource(ds);
		factory.setMappingLocations(new PathMatchingResourcePatternResolver().getResources("classpath*:com/zenmelin/rpt/**/*.hbm.xml"));
		Properties p = new Properties();
		p.setProperty("hibernate.dialect", "net.sf.hibernate.dialect.OracleDialect");
		p.setProperty("hibernate.cache.provider_class", "net.sf.hibernate.cache.HashtableCacheProvider");
		factory.setHibernateProperties(p);
		factory.afterPropertiesSet();
		sessions = (SessionFactory) factory.getObject();
	}

	/** The report's saved query values, as ZwkmFunction.updateParamsDefault stores them before the book's procedure runs. */
	private static void defaults(int reportid, String... nameValues) {
		List list = new ArrayList();
		for (int i = 0; i < nameValues.length; i += 2) {
			LtRptParamsDefaultDTO dto = new LtRptParamsDefaultDTO();
			dto.setReportid(reportid);
			dto.setUserid(1);
			dto.setParametername(nameValues[i]);
			dto.setMvalue(nameValues[i + 1]);
			list.add(dto);
		}
		RptParamsDefaultDAO dao = new RptParamsDefaultDAO();
		dao.setSessionFactory(sessions);
		dao.updateParamsDefault(reportid, 1, list);
	}

	/** The call AccountBookManageDAO.getReportData makes, read as it reads it. */
	private static List<Map> book(String function, int reportid) throws Exception {
		Connection con = ds.getConnection();
		CallableStatement cs = con.prepareCall("{call " + function + "(?,?,?,?)}");
		cs.setInt(1, 1);
		cs.setInt(2, reportid);
		cs.setString(3, null);
		cs.registerOutParameter(4, -10);
		cs.execute();
		List<Map> rows = ReportEngineBO.getListByResult((ResultSet) cs.getObject(4), null);
		con.close();
		return rows;
	}

	private static Map row(List<Map> rows, String key, String value) {
		for (Map r : rows) {
			if (value.equals(r.get(key))) {
				return r;
			}
		}
		throw new AssertionError(value + " not in " + rows);
	}

	@Test
	public void ledgerReadsTheSeededVouchers() throws Exception {
		AccountBookManageDAO dao = new AccountBookManageDAO();
		dao.setDataSource(ds);
		Map p = new HashMap();
		p.put("ACCTSYSTYPE", Integer.valueOf(1));
		p.put("STARTDATE", "20260101");
		p.put("ENDDATE", "20260331");
		p.put("ELEMENTTREE", "ACCOUNT:1002");
		p.put("STATUSFORSQL", "-1,0,1,2,3");
		List rows = dao.findMainAccountBook(p);
		assertEquals(6, rows.size());
		AccountBookRowDTO first = (AccountBookRowDTO) rows.get(0);
		assertEquals(1, first.getMonth());
		assertEquals(0, new BigDecimal("201000").compareTo(first.getDebitAmt()));
	}

	@Test
	public void balanceTableIsComputedFromTheVouchers() throws Exception {
		defaults(5, "ACCTSYSTYPE", "1", "TERM", "2026-03-01;2026-03-31", "STATUS", "0");
		Map cash = row(book("Pkg_Cal_Ltrpt_Balance.GetAccountBalance", 5), "ACCOUNT", "1001 库存现金");
		assertEquals("20000", cash.get("YEARSTARTBAL"));
		assertEquals("13700", cash.get("STARTBAL"));
		assertEquals("3300", cash.get("CREDIT"));
		assertEquals("借", cash.get("DC"));
		assertEquals("10400", cash.get("ENDBAL"));
	}

	@Test
	public void statementRunsTheBalanceOfTheNode() throws Exception {
		defaults(4, "ACCTSYSTYPE", "1", "TERM", "2026-01-01;2026-02-28", "ELEMENTTREE", "ACCOUNT:1002");
		List<Map> rows = book("pkg_cal_ltrpt_Statement.GetStatement", 4);
		assertEquals(5, rows.size());
		assertEquals("480000", rows.get(0).get("ENDBAL"));
		assertEquals("120000", rows.get(4).get("CREDIT"));
		assertEquals("643000", rows.get(4).get("ENDBAL"));
	}

	@Test
	public void detailQueryCallsItsCursorWithAHierarchicalCondition() throws Exception {
		AccountRuleDAO dao = new AccountRuleDAO();
		dao.setSessionFactory(sessions);
		List q = new ArrayList();
		String[][] items = { { "AcctSysTypeId", "1" }, { "AcctYear", "2026" }, { "AmtUnit", "1" }, { "StartTerm", "1" }, { "EndTerm", "12" },
				{ "IsUnAcct", "1" }, { "Acctvalues", "5001" }, { "FUNDTYPE", "1" } };
		for (String[] item : items) {
			SQLDTO dto = new SQLDTO();
			dto.setItem(item[0]);
			dto.setMinvalue(item[1]);
			q.add(dto);
		}
		List rows = dao.queryAccountDetailData(q, new PaginationDTO()).getResult();
		// expenses of fund type 1001, under type 10 (id 1) by SUPERITEMID: salaries and office costs, each month
		assertEquals(24, rows.size());
	}

	@Test
	public void menusUnderAReportTypeComeFromConnectBy() throws Exception {
		ReportManageDAO dao = new ReportManageDAO();
		dao.setDataSource(ds);
		List<String> ids = new ArrayList<String>();
		for (Object menu : dao.findMenusByFilter("reporttypeid=1")) {
			ids.add((String) ((Map) menu).get("menuid"));
		}
		assertEquals(Arrays.asList("1000", "1001", "1002"), ids);
	}
}
