/*
 * Gets the environment business object from the server's Spring context. Both init and
 * generatReportDate must end in an AppException with code 62005 instead of returning.
 */
package com.zenmelin.rpt.fm.rpt.environment.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.zenmelin.rpt.common.service.LtrptServer;

import gov.calridor.fasp.AppException;

/** The engine's licence check stays in force, so the server's engine path stops at init. */
public class RptEnvironmentBOTest {

	@Test
	public void initStopsWhenTheEngineRefusesTheLicence() throws Exception {
		RptEnvironmentBO bo = (RptEnvironmentBO) LtrptServer.context().getBean("rptEnvironmentBO");
		try {
			// Reaching fail means that init returned normally.
			bo.init();
			fail("the engine accepted a licence");
		} catch (AppException e) {
			assertEquals("62005", e.getCode());
		}
	}

	@Test
	public void generatReportDateReportsTheRefusedLicenceInsteadOfAnEmptyReport() throws Exception {
		RptEnvironmentBO bo = (RptEnvironmentBO) LtrptServer.context().getBean("rptEnvironmentBO");
		try {
			// This must throw the same code that init throws, instead of returning a report.
			bo.generatReportDate(Integer.valueOf(1));
			fail("an empty report was handed back");
		} catch (AppException e) {
			assertEquals("62005", e.getCode());
		}
	}
}
