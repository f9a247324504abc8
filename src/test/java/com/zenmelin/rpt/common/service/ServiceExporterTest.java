/*
 * Calls the running server's exported services through the client's own proxies from bean.xml.
 * Each test points them at the loopback port that LtrptServer opened and signs in as admin. The
 * main test reads seeded values through each service, then writes through some of them (last
 * inputs, a saved condition) and reads the results back through others. The session tests count H2
 * sessions through the server's dataSource before and after a sequence of remote calls. The last
 * two tests build a plain Spring HttpInvokerProxyFactoryBean with the client's request executor,
 * to check that the server refuses an unknown user and refuses an invocation that carries a
 * java.io.File attribute.
 */
package com.zenmelin.rpt.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenmelin.rpt.acctetc.rm.bpo.IAccountBookManageBPO;
import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor;
import com.zenmelin.rpt.app.ifmis.condition.ConditionDTO;
import com.zenmelin.rpt.app.ifmis.condition.ConditionDetailDTO;
import com.zenmelin.rpt.app.ifmis.condition.ConditionService;
import com.zenmelin.rpt.app.ifmis.generate.IReportGenerate;
import com.zenmelin.rpt.app.ifmis.integritycheck.IIntegrityCheckBPO;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.ReportQueryCondDTO;
import com.zenmelin.rpt.app.ifmis.manage.ReportQueryGroupProDTO;
import com.zenmelin.rpt.app.ifmis.manage.function.IRptManage;
import com.zenmelin.rpt.app.ifmis.manage.importdata.IImportAndExportLtRptBPO;
import com.zenmelin.rpt.app.ifmis.manage.lastinput.ILastInputValueBPO;
import com.zenmelin.rpt.app.ifmis.manage.lastinput.LastInputValueDTO;
import com.zenmelin.rpt.app.ifmis.manage.relation.IRptQueryRelationBPO;
import com.zenmelin.rpt.fm.rpt.rptmanager.bpo.IRptManagerBPO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;

import gov.calridor.fasp.ca.data.IDataRightBPO;
import gov.calridor.fasp.ca.menu.IMenuBPO;
import gov.calridor.fasp.ifmis.cal.ICalService;
import gov.calridor.fasp.ifmis.cal.acctset.acctdef.dto.NewFmAccountSystemTypeDTO;
import gov.calridor.fasp.sec.user.bpo.IUserIdentityService;
import gov.calridor.fasp.systemset.bpo.ISystemSetService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.aopalliance.intercept.MethodInvocation;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.remoting.RemoteAccessException;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;
import org.springframework.remoting.support.DefaultRemoteInvocationFactory;
import org.springframework.remoting.support.RemoteInvocation;

/** The client's own proxies (bean.xml) reach every exported service of the running server. */
public class ServiceExporterTest {

	/**
	 * A fresh client context for each test, built in connect() only after the server address and
	 * user are set.
	 */
	private ApplicationContext client;

	@Before
	public void connect() throws Exception {
		// port() starts the server if this JVM has not started it yet; the address and user are
		// set before bean.xml is loaded below.
		Application.setServer("127.0.0.1", String.valueOf(LtrptServer.port()), "ltrpt");
		Application.setUserInfo("admin", "admin");
		client = new ClassPathXmlApplicationContext("bean.xml");
	}

	/**
	 * Beans are looked up by the names bean.xml gives them, some of them path-like such as
	 * /RPT/RPTManagerService.
	 */
	private Object bean(String name) {
		return client.getBean(name);
	}

	@Test
	public void everyServiceAnswersWithTheSeededData() throws Exception {
		// A login through the remote proxy returns the user's record, whose name for admin is
		// 系统管理员.
		assertEquals("系统管理员", ((IUserIdentityService) bean("UserAuthService")).login("admin", "admin", "2026").getName());
		assertEquals("账务自定义报表", ((IReportManage) bean("ReportManageService")).getRptTypeNameByRptId(1));
		assertEquals("SZ001", ((IRptManagerBPO) bean("/RPT/RPTManagerService")).getRpt(Integer.valueOf(1)).getReportcode());
		// Account system 1 has five account classes in the seed.
		assertEquals(5, ((IAccountBookManageBPO) bean("/RPT/ACCTETC/AccountBookService")).findAccountCls(1).size());
		// Report 1's data source id comes back as the string 101, the same source the server-side
		// tests rely on.
		assertEquals("101", ((IImportAndExportLtRptBPO) bean("ImportAndExportLtRptService")).findDsIdByRptId("1"));
		// Each query parameter comes back as a code and a name joined by a hyphen; report 1 has
		// only TERM.
		assertEquals(Arrays.asList("TERM-会计期间"),
				Arrays.asList(((IRptQueryRelationBPO) bean("RptQueryRelationService")).getRptQueryParameterByRptId(1).toArray()));
		assertEquals("本年累计", ((ISystemSetService) bean("SystemSetService")).findSystemSetByCode("LTRPT_CURYEARSUM_NAME").getParamdata());
		// The first account system type returned for the arguments 1 and 0 carries the seeded
		// description.
		assertEquals("市财政局行政会计", ((NewFmAccountSystemTypeDTO) ((ICalService) bean("CalService")).findFmAcctsystypes(1, 0).get(0)).getAccsystypespec());
		assertTrue(((IDataRightBPO) bean("DataRightService")).findAllByUser(1).size() > 0);
		assertEquals("报表管理", ((IMenuBPO) bean("menu")).findMenubyMenuid(1000).getName());
		// Only checks that the version check returns a non-empty result text.
		assertTrue(((IIntegrityCheckBPO) bean("IntegrityCheckService")).checkSystemVersion().getCheckResult().length() > 0);

		// written through one service, read back through the next
		ILastInputValueBPO lastInput = (ILastInputValueBPO) bean("LastInputValueService");
		LastInputValueDTO input = new LastInputValueDTO();
		input.setRptId(1);
		input.setUserId(1);
		input.setControlType(3);
		input.setPmcode("TERM");
		input.setValue("3");
		input.setType(1);
		// The list is mutable and holds one value, 3, for the TERM control of report 1 and user 1.
		lastInput.saveLastInputValue(new ArrayList(Arrays.asList(input)), 1);
		// Reads back the value just saved, by the same code TERM and control type 3.
		assertEquals("3", lastInput.getControlTypeValue(1, "TERM", 3));

		// The new condition's id must appear in user 1's list for report 1; the flag is ORed so
		// that any matching entry passes.
		int proId = ((ConditionService) bean("ConditionInfoService")).createConditionInfo(accountCondition("基本户"));
		boolean saved = false;
		for (Object c : ((ConditionService) bean("ConditionInfoService")).findConditionInfoByUserIdAndRptId(1, 1)) {
			saved |= ((ConditionDTO) c).getProId() == proId;
		}
		assertTrue(saved);
		// The single saved detail, ACCOUNT = 3 with empty brackets and logic, becomes a bracketed
		// where fragment on alias t.
		assertEquals("( t.ACCOUNT = 3)", ((IReportGenerate) bean("ReportGenerateService")).getCondiTionPro(proId, "VW_GLRECORD_AND_YEARINIT"));

		// report 1 has a data source and stays; report 5 has none and is hidden
		List reports = new ArrayList();
		// Reports 1 and 5 both get type 1, and hidenAccountRpt returns only report 1.
		for (int id : new int[] { 1, 5 }) {
			LtReportDTO report = new LtReportDTO();
			report.setReportid(Integer.valueOf(id));
			report.setReporttypeid(Integer.valueOf(1));
			reports.add(report);
		}
		assertEquals(1, ((IRptManage) bean("LTRptManageService")).hidenAccountRpt(reports).size());
	}

	/** A saved condition of report 1 named name: account 3. */
	private static ConditionDTO accountCondition(String name) {
		// Empty brackets and logic yield the plain fragment ( t.ACCOUNT = 3) that the main test
		// expects.
		ConditionDetailDTO detail = new ConditionDetailDTO();
		detail.setLeftBrackets("");
		detail.setColumnCode("ACCOUNT");
		detail.setMark("=");
		detail.setValue("3");
		detail.setRightBrackets("");
		detail.setLogic("");
		ConditionDTO condition = new ConditionDTO();
		condition.setProName(name);
		condition.setReportId(1);
		condition.setDetailList(new ArrayList(Arrays.asList(detail)));
		return condition;
	}

	/** The database sessions open on the server. */
	private static int sessions() throws Exception {
		// Reads through a new JdbcTemplate over the server's own dataSource, not through the
		// client proxies.
		return new JdbcTemplate((DataSource) LtrptServer.context().getBean("dataSource")).queryForInt("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS");
	}

	@Test
	public void savingRenamingListingAndDeletingAConditionLeavesNoDatabaseSessionOpen() throws Exception {
		ConditionService conditions = (ConditionService) bean("ConditionInfoService");
		ConditionDTO condition = accountCondition("一般户");
		int before = sessions();
		// The first save returns a new positive id, which is then set on the same DTO.
		int proId = conditions.createConditionInfo(condition);
		assertTrue(proId > 0);
		condition.setProId(proId);
		condition.setProName("零余额户");
		// The second call passes the same condition again, now with its proId set and a new name.
		conditions.createConditionInfo(condition);
		assertTrue(conditions.findConditionInfoByUserIdAndRptId(1, 1).size() > 0);
		// Deleting by that id must report success; the session count is taken only after all four
		// calls.
		assertTrue(conditions.deleteConditionInfoByProId(proId));
		assertEquals(before, sessions());
	}

	@Test
	public void savingAndLoadingTheLastInputsLeavesNoDatabaseSessionOpen() throws Exception {
		ILastInputValueBPO lastInput = (ILastInputValueBPO) bean("LastInputValueService");
		LastInputValueDTO input = new LastInputValueDTO();
		input.setRptId(1);
		input.setUserId(1);
		input.setControlType(3);
		input.setPmcode("TERM");
		input.setValue("5");
		input.setType(1);
		int before = sessions();
		// The same DTO appears twice in one save; reading it back still gives 5.
		lastInput.saveLastInputValue(new ArrayList(Arrays.asList(input, input)), 1);
		assertEquals("5", lastInput.getControlTypeValue(1, "TERM", 3));
		lastInput.getLastInputValue(1, 1);
		assertEquals(before, sessions());
	}

	@Test
	public void savingAQueryGroupAgainLeavesNoDatabaseSessionOpen() throws Exception {
		IReportManage manage = (IReportManage) bean("ReportManageService");
		ReportQueryGroupProDTO group = new ReportQueryGroupProDTO();
		group.setProName("按科目");
		group.setReportId(1);
		group.setUserId(1);
		// The first save assigns the id the group then carries, and the count is taken only after
		// it, so only a save of an existing group is measured.
		group.setProId(manage.saveReportQueryGroupPro(group));
		int before = sessions();
		manage.saveReportQueryGroupPro(group);
		assertEquals(before, sessions());
	}

	@Test
	public void deletingAReportsParametersLeavesNoDatabaseSessionOpen() throws Exception {
		// as opening report 8, which has no TERM parameter yet, does before adding TERM
		IReportManage manage = (IReportManage) bean("ReportManageService");
		int before = sessions();
		// Deletes report 8's calcAcc parameter and then its TERM query parameter, in the order the
		// comment above describes.
		manage.deleteRptParameterById(8, "calcAcc");
		manage.deleteRptQueryPara(8, "TERM");
		// as the parameter set-up does when TERM cannot be deleted
		manage.getRptNameByTypeAndPatameters("TERM");
		assertEquals(before, sessions());
	}

	@Test
	public void readingADataSourceCategoryAndItsSettingsLeavesNoDatabaseSessionOpen() throws Exception {
		// as the data source screen and a report's enum control do
		IReportManage manage = (IReportManage) bean("ReportManageService");
		int before = sessions();
		manage.getDataSourceDTOByRptType(1);
		manage.getEnumTypeItemsValue(1);
		manage.findReportQueryConSetFieldsByDs(101);
		// as a drop-down filled by SQL and the count of a report's query parameters do
		assertEquals("科目发生额明细表", manage.getDataSourceCodeAndNameBySQL("SELECT REPORTCODE, REPORTSPEC FROM T_RPTMANAGER", 7).get("SZ001"));
		// Report 2 has exactly one query parameter.
		assertEquals(1, manage.getQueryParameterCount(2));
		assertEquals(before, sessions());
	}

	@Test
	public void severalAccountCodesOfAnAccountSystemGiveAllTheirIds() throws Exception {
		// Two comma-separated codes give their ids 1 and 7, joined by a comma in that order.
		assertEquals("1,7", ((IReportManage) bean("ReportManageService")).getElementIdByCode(1, "ACCOUNT", "1001,4001", 0, "code", "1"));
		// 1002 is also in the codes of its two sub-accounts
		assertEquals("2,3,4", ((IReportManage) bean("ReportManageService")).getElementIdByCode(1, "ACCOUNT", "1002", 0, "code", "1"));
	}

	@Test
	public void savingAndClearingAReportsQueryConditionsLeavesNoDatabaseSessionOpen() throws Exception {
		IReportManage manage = (IReportManage) bean("ReportManageService");
		ReportQueryCondDTO condition = new ReportQueryCondDTO();
		condition.setReportid(5);
		condition.setAcctsystype(1);
		condition.setControlcode("BDGAGENCY");
		condition.setControlname("预算单位");
		condition.setControltype(1);
		int before = sessions();
		// The same condition is saved twice in one list; the second call passes a where fragment
		// on report 5, account system 1 and hsagency 0, which clears the conditions just saved.
		manage.saveReportQueryCond(new ArrayList(Arrays.asList(condition, condition)));
		manage.saveReportQueryCond(new ArrayList(Arrays.asList(" and reportid = 5 and acctsystype = 1 and hsagency = 0")));
		assertEquals(before, sessions());
	}

	@Test
	public void readingAnAccountSystemsElementsMenuAndVouchersLeavesNoDatabaseSessionOpen() throws Exception {
		IReportManage manage = (IReportManage) bean("ReportManageService");
		int before = sessions();
		manage.findElementByAcctSysType(1);
		manage.findCalAccountColumnByAcctSysType(1);
		// Account system 1 is expected to give the menu id 2000.
		assertEquals(2000, manage.getPowerMenuByAcctSysType(1));
		// A where fragment on alias t selects exactly voucher 1.
		assertEquals(1, manage.findVch(" and t.VCHID = 1").size());
		assertEquals(before, sessions());
	}

	@Test
	public void aCallWithoutAKnownUserIsRefused() throws Exception {
		// Spring's own proxy (the client's shows a dialog on failure) with the client's executor
		HttpInvokerProxyFactoryBean proxy = new HttpInvokerProxyFactoryBean();
		// getServer() returns the base URL set in connect(), and the service name is appended to
		// it.
		proxy.setServiceUrl(Application.getServer() + "ReportManageService");
		proxy.setServiceInterface(IReportManage.class);
		proxy.setHttpInvokerRequestExecutor(new HttpInvokerRequestExecutor());
		// afterPropertiesSet builds the proxy from the URL, interface and executor set above;
		// getObject then hands it out.
		proxy.afterPropertiesSet();
		// The user is switched after the proxy is built and before the call. Because Application
		// holds it statically, the finally block restores admin for the tests that follow.
		Application.setUserInfo("nobody", "");
		// The refusal has to surface as Spring's RemoteAccessException; any other exception fails
		// the test.
		try {
			((IReportManage) proxy.getObject()).getRptTypeNameByRptId(1);
			fail("the server answered an unknown user");
		} catch (RemoteAccessException expected) {
		} finally {
			Application.setUserInfo("admin", "admin");
		}
	}

	@Test
	public void aCallCarryingAnObjectOfAClassNoCallSendsIsRefused() throws Exception {
		HttpInvokerProxyFactoryBean proxy = new HttpInvokerProxyFactoryBean();
		proxy.setServiceUrl(Application.getServer() + "ReportManageService");
		proxy.setServiceInterface(IReportManage.class);
		proxy.setHttpInvokerRequestExecutor(new HttpInvokerRequestExecutor());
		// The overridden factory adds a File attribute to each invocation this proxy builds, so
		// the request carries an object of a class the client's own calls do not send.
		proxy.setRemoteInvocationFactory(new DefaultRemoteInvocationFactory() {
			public RemoteInvocation createRemoteInvocation(MethodInvocation methodInvocation) {
				RemoteInvocation invocation = super.createRemoteInvocation(methodInvocation);
				invocation.addAttribute("file", new File("sources.ltds"));
				return invocation;
			}
		});
		proxy.afterPropertiesSet();
		// As in the unknown-user test, only a RemoteAccessException counts as a refusal; a normal
		// answer reaches fail.
		try {
			((IReportManage) proxy.getObject()).getRptTypeNameByRptId(1);
			fail("the server read a java.io.File from the request");
		} catch (RemoteAccessException expected) {
		}
	}
}
