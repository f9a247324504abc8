/*
 * Takes service beans straight from the server's root context, with no HTTP in between, and checks
 * their answers against the seeded data. The first test signs admin in, then goes through the
 * report, author, driver, element, page, account-rule, filter and dataset services in turn.
 * Another test checks a NOT IN filter on budget control codes. The rest count H2 sessions in
 * INFORMATION_SCHEMA.SESSIONS before and after loading, saving and listing, so a connection left
 * open by a service shows up as a higher count.
 */
package com.zenmelin.rpt.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenmelin.rpt.common.serviceDto.SQLDTO;
import com.zenmelin.rpt.fm.rpt.author.bpo.IRptAuthorBPO;
import com.zenmelin.rpt.fm.rpt.data.IRptDataSetService;
import com.zenmelin.rpt.fm.rpt.environment.bpo.IRptEnvironmentBPO;
import com.zenmelin.rpt.fm.rpt.environment.dto.LtRptDBDriverDTO;
import com.zenmelin.rpt.fm.rpt.rptdetailquery.bpo.IAccountBalmxFilterBPO;
import com.zenmelin.rpt.fm.rpt.rptdetailquery.bpo.IAccountRuleBPO;
import com.zenmelin.rpt.fm.rpt.rptdisplayset.IRptElementBPO;
import com.zenmelin.rpt.fm.rpt.rptdisplayset.LtRptElementDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.bpo.IRptManagerBPO;
import com.zenmelin.rpt.fm.rpt.rptpage.IRptPageDefineBPO;
import com.zenmelin.rpt.fm.rpt.rptpage.LtRptPageDefineDTO;
import com.zenmelin.rpt.ltireport.rm.bpo.ILTIRReportBPO;
import com.zenmelin.rpt.ltireport.rm.dto.LTIRReportDTO;

import gov.calridor.fasp.sec.user.bpo.IUserIdentityService;
import gov.calridor.framework.util.PaginationDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/** The services no client bean reaches are wired in the server's context and answer from the seeded data. */
public class ServerContextTest {

	@Test
	public void theServicesWithoutAClientBeanAnswer() throws Exception {
		// The first context() call in this JVM starts the web application; later tests reuse the
		// same context.
		ApplicationContext ctx = LtrptServer.context();
		((IUserIdentityService) ctx.getBean("UserAuthService")).login("admin", "admin", "2026");
		assertTrue(((ILTIRReportBPO) ctx.getBean("ltirReportBPO")).getLTIRReportList().size() > 0);
		assertEquals(1, ((IRptAuthorBPO) ctx.getBean("rptAuthorBPO")).findAllRptAuthor().size());
		assertEquals("org.h2.Driver", ((LtRptDBDriverDTO) ((IRptEnvironmentBPO) ctx.getBean("rptEnvironmentBPO")).findAllDBDrivers().get(0)).getDrivername());
		IRptElementBPO elements = (IRptElementBPO) ctx.getBean("rptElementBPO");
		LtRptElementDTO element = new LtRptElementDTO();
		element.setReportid(2);
		element.setElementcode("BDGAGENCY");
		// updateRptElement takes the report id and a mutable list; the next assertion reads report
		// 2's elements back and expects the written code first.
		elements.updateRptElement(2, new ArrayList(Arrays.asList(element)));
		assertEquals("BDGAGENCY", ((LtRptElementDTO) elements.findElementByReport(2).get(0)).getElementcode());
		assertEquals("MXZ", ((LtRptPageDefineDTO) ((IRptPageDefineBPO) ctx.getBean("rptPageDefineBPO")).findAllRptPage().get(0)).getPagecode());
		IAccountRuleBPO rules = (IAccountRuleBPO) ctx.getBean("accountRuleBPO");
		assertEquals(2, rules.findAccountRule(Integer.valueOf(1)).size());
		List query = new ArrayList();
		// Each pair becomes an SQLDTO holding the item name and its value in minvalue: account
		// system 1, year 2026, amount unit 1, terms 1 to 12, account 5001 and fund type 1.
		for (String[] item : new String[][] { { "AcctSysTypeId", "1" }, { "AcctYear", "2026" }, { "AmtUnit", "1" }, { "StartTerm", "1" },
				{ "EndTerm", "12" }, { "IsUnAcct", "1" }, { "Acctvalues", "5001" }, { "FUNDTYPE", "1" } }) {
			SQLDTO dto = new SQLDTO();
			dto.setItem(item[0]);
			dto.setMinvalue(item[1]);
			query.add(dto);
		}
		// the detail query's cursor: expenses of fund type 1001, under type 10 (id 1) by SUPERITEMID: salaries and office costs, each month
		assertEquals(24, rules.queryAccountDetailData(null, query, new PaginationDTO()).getResult().size());
		assertEquals(1, ((IAccountBalmxFilterBPO) ctx.getBean("accountBalmxFilterBPO")).findData().size());
		// With an empty filter list, both budget controls come back, ZB001 and ZB002, as the next
		// test shows.
		assertEquals(2, ((IRptDataSetService) ctx.getBean("rptDataSetBPO")).fillBDGCtrl(new ArrayList()).size());
	}

	@Test
	public void theBudgetControlsNotInAListOfCodesAreFound() throws Exception {
		SQLDTO dto = new SQLDTO();
		dto.setItem("CTRLCODE");
		// A string-typed NOT IN with minvalue ZB001 leaves out that code, so the only result is
		// ZB002.
		dto.setDatatype(SQLUtil.STRING_TYPE);
		dto.setOperator(SQLUtil.NOT_IN);
		dto.setMinvalue("ZB001");
		List found = ((IRptDataSetService) LtrptServer.context().getBean("rptDataSetBPO")).fillBDGCtrl(new ArrayList(Arrays.asList(dto)));
		assertEquals(1, found.size());
		assertEquals("ZB002", ((Map) found.get(0)).get("ctrlcode"));
	}

	@Test
	public void loadingSavingAndListingLtirReportsLeavesNoDatabaseSessionOpen() throws Exception {
		ApplicationContext ctx = LtrptServer.context();
		JdbcTemplate db = new JdbcTemplate((DataSource) ctx.getBean("dataSource"));
		// The session count is read before and after the service calls; a session left open by
		// them would make the second reading higher.
		String sessions = "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS";
		ILTIRReportBPO reports = (ILTIRReportBPO) ctx.getBean("ltirReportBPO");
		int before = db.queryForInt(sessions);
		// report 6 (PR001) is the seeded engine-2 report
		LTIRReportDTO report = reports.getLTIRReportDTOByReportId(Integer.valueOf(6));
		assertEquals("PR001", report.getReportCode());
		// Saves the model it just loaded back unchanged, so the last assertion can compare the
		// reloaded model with it.
		reports.saveJrxmlToReportDataModel(Integer.valueOf(6), report.getReportDataModel());
		assertEquals(1, reports.getLTIRReportList().size());
		assertEquals(before, db.queryForInt(sessions));
		assertEquals(report.getReportDataModel(), reports.getLTIRReportDTOByReportId(Integer.valueOf(6)).getReportDataModel());
	}

	@Test
	public void loadingAReportsParametersLeavesNoDatabaseSessionOpen() throws Exception {
		ApplicationContext ctx = LtrptServer.context();
		JdbcTemplate db = new JdbcTemplate((DataSource) ctx.getBean("dataSource"));
		String sessions = "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS";
		int before = db.queryForInt(sessions);
		// report 1 (SZ001) has data source 101, so its parameters are read and kept
		List parameters = ((IRptManagerBPO) ctx.getBean("rptManagerBPO")).findReportParameterByReportID(Integer.valueOf(1));
		// The expected count is read from T_RPTPARAMETER itself, so the check holds whatever
		// number of parameters the seed gives report 1.
		assertEquals(db.queryForInt("SELECT COUNT(*) FROM T_RPTPARAMETER WHERE REPORTID = 1"), parameters.size());
		assertEquals(before, db.queryForInt(sessions));
	}
}
