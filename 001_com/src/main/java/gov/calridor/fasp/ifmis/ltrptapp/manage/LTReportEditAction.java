/*
 * Builds a tree of LTReportTypeTreeView nodes from flat report-type DTOs. Each DTO's superid holds
 * its parent's type id, filled from its parent type where one is set. buildTree sorts the DTOs
 * into roots and child lists keyed by parent id. It then hangs those lists under the roots, and
 * findSubList repeats this down each branch.
 */
package gov.calridor.fasp.ifmis.ltrptapp.manage;

import gov.calridor.fasp.AppException;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportTypeDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LTReportEditAction {

	private static Log logger = LogFactory.getLog(LTReportEditAction.class);

	private List findReportTypeBySystemCodeAndEngine(String systemCode,
			String engine) throws AppException {
		List dtolist = null;
		for (Iterator it = dtolist.iterator(); it.hasNext();) {
			LtReportTypeDTO dto = (LtReportTypeDTO) it.next();
			// Only DTOs with a parent type get a superid; the others keep whatever superid they
			// had.
			if (null != dto.getParenttype()) {
				dto.setSuperid(dto.getParenttype().getReporttypeid());// 上级
			}
		}
		return dtolist;
	}

	private List buildTree(List reportTypes) {
		List list = new ArrayList();
		Map map = new HashMap();
		for (Iterator it = reportTypes.iterator(); it.hasNext();) {
			LtReportTypeDTO dto = (LtReportTypeDTO) it.next();
			// A null or zero superid makes the type a root; any other value files it under the
			// string form of that id.
			if (null != dto.getSuperid()
					&& 0 != dto.getSuperid().intValue()) {
				String superid = String.valueOf(dto.getSuperid());
				if (map.keySet().contains(superid)) {
					List subList = (List) map.get(superid);
					LTReportTypeTreeView view = new LTReportTypeTreeView();
					view.setReportTypeDTO(dto);
					subList.add(view);
					map.put(superid, subList);
				} else {
					List subList = new ArrayList();
					LTReportTypeTreeView view = new LTReportTypeTreeView();
					view.setReportTypeDTO(dto);
					subList.add(view);
					map.put(superid, subList);
				}
			} else {
				LTReportTypeTreeView view = new LTReportTypeTreeView();
				view.setReportTypeDTO(dto);
				list.add(view);
			}
		}

		// Second pass: roots are linked to their children only after every DTO has been sorted.
		// For example, types 1 (superid 0), 2 (superid 1) and 3 (superid 2) give roots [1] and the
		// map {"1":[2], "2":[3]}, so 1 gets child 2 and 2 gets child 3.
		for (Iterator it = list.iterator(); it.hasNext();) {
			LTReportTypeTreeView tview = (LTReportTypeTreeView) it.next();
			String id = String.valueOf(tview.getReportTypeDTO()
					.getReporttypeid());
			// A child whose parent id matches no type reachable from a root is never attached, so
			// it does not appear in the result.
			if (map.keySet().contains(id)) {
				List value = (List) map.get(id);
				tview.setSubList(value);
				if (null != value && value.size() > 0) {
					findSubList(tview, map);
				}
			}
		}
		return list;
	}

	/**
	 * Recurses once per level, attaching to each child the list filed under its own type id.
	 */
	private void findSubList(LTReportTypeTreeView view, Map map) {
		for (Iterator it = view.getSubList().iterator(); it.hasNext();) {
			LTReportTypeTreeView tview = (LTReportTypeTreeView) it.next();
			String id = String.valueOf(tview.getReportTypeDTO()
					.getReporttypeid());
			if (map.keySet().contains(id)) {
				List value = (List) map.get(id);
				tview.setSubList(value);
				findSubList(tview, map);
			}
		}
	}


}
