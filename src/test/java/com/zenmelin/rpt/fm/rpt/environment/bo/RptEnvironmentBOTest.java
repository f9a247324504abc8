package com.zenmelin.rpt.fm.rpt.environment.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.AfterClass;
import org.junit.Test;

import com.zenmelin.framework.util.OwnServerContext;

import gov.calridor.fasp.AppException;

/** S4: the engine's licence check stays in force, so the server's engine path stops at init. */
public class RptEnvironmentBOTest {

	@AfterClass
	public static void putBack() throws Exception {
		OwnServerContext.restore();
	}

	@Test
	public void initStopsWhenTheEngineRefusesTheLicence() throws Exception {
		RptEnvironmentBO bo = (RptEnvironmentBO) OwnServerContext.open("ltrpt-s4-licence").getBean("rptEnvironmentBO");
		try {
			bo.init();
			fail("the engine accepted a licence");
		} catch (AppException e) {
			assertEquals("62005", e.getCode());
		}
	}
}
