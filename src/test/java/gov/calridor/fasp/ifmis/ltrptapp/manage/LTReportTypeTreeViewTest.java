/*
 * Loads the report types of system 02 and engine 1 from the rptManagerBPO bean, nests them into
 * LTReportTypeTreeView objects by parent id, and checks the script text showTree appends for them.
 */
package gov.calridor.fasp.ifmis.ltrptapp.manage;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.zenmelin.rpt.common.service.LtrptServer;
import com.zenmelin.rpt.fm.rpt.rptmanager.bpo.IRptManagerBPO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportTypeDTO;

/** The platform draws the report types of system 02 and the report engine (1) as a tree. */
public class LTReportTypeTreeViewTest {

	/**
	 * A null parent picks the types with no parent type; each view's sub list comes from recursing
	 * with its own id, and order within a level follows the input list.
	 */
	private static List views(List types, Integer parent) {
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

	@Test
	public void showTreeAddsEachTypeUnderItsParent() throws Exception {
		IRptManagerBPO bpo = (IRptManagerBPO) LtrptServer.context().getBean("rptManagerBPO");
		StringBuffer tree = new StringBuffer();
		// The expected text lists type 7 before its children 2, 3 and 6, which carry 7 as their
		// parent.
		LTReportTypeTreeView.showTree(views(bpo.findReportTypeBySystemCodeAndEngine("02", "1"), null), 0, "main", tree);
		assertEquals("d.add(1,0,'账务自定义报表','main');d.add(5,0,'账务查询','main');d.add(7,0,'账务报表','main');d.add(2,7,'收支报表','main');"
				+ "d.add(3,7,'账簿','main');d.add(6,7,'报表组与联查','main');",
				tree.toString());
	}
}
