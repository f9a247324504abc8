/*
 * Unit tests of QureyConditionUtil's static helpers, with no screen or server. Two builders make
 * interface entries and parameters that carry only the fields under test. Two tests look a
 * parameter up in a list of entries by name, and one finds an entry in a report's interface list
 * by code.
 */
package com.zenmelin.rpt.app.view.rptview.multisheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zenmelin.rpt.app.ifmis.manage.RptParamInterFaceViewDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParamInterFaceDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** How the viewer reads a report's parameter interface when it builds the query conditions. */
public class QureyConditionUtilTest {

	/**
	 * Entries are matched to parameters through toparametername; hide and tree go straight into
	 * the ishide and istree flags, with 1 meaning set in these tests.
	 */
	private static RptParamInterFaceViewDTO interfaceEntry(String name, int hide, int tree, String defaultValue) {
		RptParamInterFaceViewDTO dto = new RptParamInterFaceViewDTO();
		dto.setToparametername(name);
		dto.setIshide(hide);
		dto.setIstree(tree);
		dto.setDefaultvalue(defaultValue);
		return dto;
	}

	private static LtRptParameterDTO parameter(String name, int controlType) {
		LtRptParameterDTO dto = new LtRptParameterDTO();
		dto.setParametername(name);
		dto.setControltype(controlType);
		return dto;
	}

	@Test
	public void onlyAHiddenParameterTakesItsDefault() {
		List<RptParamInterFaceViewDTO> entries = Arrays.asList(interfaceEntry("YEAR", 1, 0, "2024"), interfaceEntry("MONTH", 0, 0, "6"));
		// YEAR is hidden, so its default comes back; MONTH is visible, so null comes back even
		// though it has a default. The third argument is null in both calls.
		assertEquals("2024", QureyConditionUtil.getDefaultValue(entries, parameter("YEAR", 1), null));
		assertNull(QureyConditionUtil.getDefaultValue(entries, parameter("MONTH", 1), null));
	}

	@Test
	public void aTreeEntryIsATreeControlOnlyForTreeControlTypes() {
		List<RptParamInterFaceViewDTO> entries = Arrays.asList(interfaceEntry("AGENCY", 0, 1, ""));
		// Control type 6 counts as a tree control for this istree entry while type 1 does not,
		// although both match the same entry.
		assertTrue(QureyConditionUtil.checkIsTreeControl(entries, parameter("AGENCY", 6)));
		assertFalse(QureyConditionUtil.checkIsTreeControl(entries, parameter("AGENCY", 1)));
	}

	@Test
	public void findsTheInterfaceEntryIgnoringCase() {
		LtRptParamInterFaceDTO entry = new LtRptParamInterFaceDTO();
		entry.setToparametername("Agency");
		LtReportDTO report = new LtReportDTO();
		report.setParaminterfacelist(Arrays.asList(entry));
		// assertSame checks that the very list element comes back, matched even though the entry
		// reads Agency and the code AGENCY.
		assertSame(entry, QureyConditionUtil.getRpifByCode(report, "AGENCY"));
	}
}
