/*
 * Helper logic for the report management screen. It reads reports, report parameters and report
 * types through two service beans taken from Main.app, and feeds the results into a
 * ReportManageWorkBook's tree, table and editor controls. buildTreeFunc fills parentMap with one
 * empty list per report type id and returns the type tree. fullJtalbeData then files each report
 * into the list for its type id, so it needs buildTreeFunc to have run first with the same map. On
 * a row change, tableSelectionListener may let hasChangeRow veto the switch, then setEditorValue
 * copies the row into the editor, and its result picks the button mode for
 * ReportManageAction.controlButton.
 */
package com.zenmelin.rpt.app.view.rptmanage;

import and.actions.RptLog;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.Messages;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.view.ReportTypeSort;
import com.zenmelin.rpt.app.view.rptview.ReportViewSortByCode;
import com.zenmelin.rpt.fm.rpt.rptmanager.bpo.IRptManagerBPO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportTypeDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import gov.calridor.fasp.AppException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class ReportManageFunc {
	/**
	 * Looked up from Main.app once per instance. It serves every report, report-group and
	 * parameter query in this class.
	 */
	IRptManagerBPO rptManager = (IRptManagerBPO) Main.app.getBean("/RPT/RPTManagerService");

	/**
	 * Used only by buildTreeFunc to fetch the report types.
	 */
	IReportManage dtsmanger = (IReportManage) Main.app.getBean("ReportManageService");

	/**
	 * Comparator that orders the reports in fullJtalbeData before they are filed by type.
	 */
	ReportViewSortByCode rvsb = new ReportViewSortByCode();

	/**
	 * Returns true if the report belongs to a report group.
	 * 
	 * @param reportId
	 * @return
	 */
	public boolean checkReportIsExisGroup(int reportId) {
		LtReportDTO rptDto;
		boolean bl = false;
		try {
			rptDto = rptManager.getRpt(reportId);
			// The report counts as a group member only when isgroup is 0 and rptgroupid is set and
			// non-zero. For example, isgroup=0 with rptgroupid=5 gives true, but rptgroupid=0
			// gives false.
			if (rptDto.getIsgroup() != null && rptDto.getRptgroupid() != null && rptDto.getIsgroup().intValue() == 0
					&& rptDto.getRptgroupid().intValue() != 0) {
				bl = true;
			}
		} catch (AppException e) {
			// On a service error the message is shown and logged, and false is returned.
			JOptionPane.showMessageDialog(null, "\u67e5\u8be2\u62a5\u8868\u51fa\u9519", "\u9519\u8bef\u4fe1\u606f",
					JOptionPane.ERROR_MESSAGE);
			RptLog.OutLogInfo("ReportManageWorkBook", e.getMessage());
			e.printStackTrace();
		}
		return bl;
	}

	/**
	 * Returns true when any report fetched for operid has isgroup 0, rptgroupid equal to
	 * reportGroupId, and deletetype 0. Reports with deletetype 1 are the ones
	 * getAllReportCodeAndReportName marks as recycled. The loop does not stop at the first match,
	 * but the result is the same.
	 */
	public boolean checkReportGroupIsReports(Integer reportGroupId, int operid) {
		boolean b = false;
		List reports = null;
		Map ismap = new HashMap();
		Integer temp = new Integer(1);
		ismap.put(temp, temp);
		try {
			reports = rptManager.findAllReportByCondition("02", ismap, true, false, operid);
			if (reports != null && reports.size() > 0) {
				for (int i = 0; i < reports.size(); i++) {
					LtReportDTO ripdto = (LtReportDTO) reports.get(i);
					if (ripdto.getIsgroup() != null && ripdto.getRptgroupid() != null
							&& ripdto.getIsgroup().equals(0) && ripdto.getRptgroupid().equals(reportGroupId)
							&& ripdto.getDeletetype() != null && ripdto.getDeletetype().intValue() == 0) {
						b = true;
					}
				}
			}
		} catch (AppException e) {
			// A query error only prints the replaced message, so the caller gets false as if the
			// group had no members.
			e.setMessage(Messages.getString("ReportManageWorkBook.e.queryrpt"));
			System.out.println(e.getMessage());
		}
		return b;
	}

	/**
	 * Returns true if the report has a parameter with the given name.
	 * 
	 * @param parameterTableName
	 * @param reportId
	 * @return
	 */
	public boolean checkParameterTableIsPubParameter(String parameterTableName, Integer reportId) {
		boolean b = false;
		List paramterList;
		try {
			// Parameter names are compared exactly and the loop stops at the first match. An empty
			// list or a service error yields false.
			paramterList = rptManager.findReportParameterByReportID(reportId);
			if (paramterList != null && paramterList.size() > 0) {
				for (int i = 0; i < paramterList.size(); i++) {
					LtRptParameterDTO parameterDto = new LtRptParameterDTO();
					parameterDto = (LtRptParameterDTO) paramterList.get(i);
					if ((parameterDto.getParametername()).equals(parameterTableName)) {
						b = true;
						break;
					} else
						b = false;
				}
			} else
				b = false;
		} catch (AppException e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * Returns the code if another report already uses it, with "_recycle"
	 * appended when that report is in the recycle bin; otherwise an empty
	 * string.
	 * 
	 * @param reportCode
	 * @param RptId
	 * @return
	 */
	public String getAllReportCodeAndReportName(String reportCode, Integer RptId) {
		String rptCode = "";
		List reports = null;
		Map ismap = new HashMap();
		Integer temp = new Integer(1);
		ismap.put(temp, temp);
		try {
			// The operator argument is fixed at 2 here, unlike the other callers of this query.
			reports = rptManager.findAllReportByCondition("02", ismap, true, false, 2);
			if (reports != null && reports.size() > 0) {
				for (int i = 0; i < reports.size(); i++) {
					LtReportDTO ripdto = new LtReportDTO();
					ripdto = (LtReportDTO) reports.get(i);
					// With RptId given, that report itself is skipped, so a report being edited
					// does not clash with its own code. With null, any report using the code
					// counts. Example: if code "A01" is used only by report 7, RptId=7 gives "",
					// null gives "A01", and if report 7 has deletetype 1, null gives
					// "A01_recycle".
					if (RptId != null) {
						if ((ripdto.getReportcode()).equals(reportCode)
								&& ripdto.getReportid().intValue() != RptId.intValue()) {
							if(ripdto.getDeletetype() != null && ripdto.getDeletetype().intValue()==1){
								rptCode = reportCode+"_recycle";
							}else{
								rptCode = reportCode;
							}
							// The first matching report decides the result.
							break;
						}
					} else {
						if ((ripdto.getReportcode()).equals(reportCode)) {
							if(ripdto.getDeletetype() != null && ripdto.getDeletetype().intValue()==1){
								rptCode = reportCode+"_recycle";
							}else{
								rptCode = reportCode;
							}
							break;
						}
					}
				}
			}
		} catch (AppException e) {
			e.printStackTrace();
		}
		return rptCode;
	}

	/**
	 * Builds the report type tree and registers an empty report list for each
	 * type in parentMap.
	 * 
	 * @param parentMap
	 */
	public DefaultMutableTreeNode buildTreeFunc(Map parentMap) {
		List reportType = new ArrayList();
		LtReportTypeDTO report = null;
		reportType = this.dtsmanger.getAllReportTypesByEngine(-1);
		Main.app.getPowerMenu();
		Collections.sort(reportType, new ReportTypeSort());
		if (reportType == null || reportType.size() == 0) {
			// Only warns when there are no types; the method still returns a root with no
			// children.
			JOptionPane.showMessageDialog(null, "\u8bf7\u521b\u5efa\u62a5\u8868\u5206\u7c7b!", "",
					JOptionPane.ERROR_MESSAGE);
		}
		// allList is the same list object as reportType, so the removals below consume the fetched
		// list.
		List allList = reportType;
		DefaultMutableTreeNode commonRoot = new DefaultMutableTreeNode(Messages.getString("ReportManageWorkBook.all"),
				true);
		DefaultMutableTreeNode childNode = null;
		Map nodeMap = new HashMap();
		if (allList != null && allList.size() > 0) {
			// Walking backwards lets allList.remove(i) drop an entry without shifting indices not
			// yet visited. It also means siblings are added in the reverse of ReportTypeSort
			// order.
			for (int i = allList.size() - 1; i >= 0; i--) {
				report = (LtReportTypeDTO) allList.get(i);
				// Every type, placed in the tree or not, gets a fresh empty list in parentMap,
				// replacing any list already stored under that id.
				parentMap.put(report.getReporttypeid(), new ArrayList());
				if (report.getParenttype() == null) {
					// nodeMap maps the id string to the DTO and id+"_node" to its tree node. Only
					// the plain id key is checked to decide whether a parent is placed.
					nodeMap.put(report.getReporttypeid().toString(), (LtReportTypeDTO) allList.get(i));
					childNode = new DefaultMutableTreeNode(report);
					nodeMap.put(report.getReporttypeid().toString() + "_node", childNode);
					commonRoot.add(childNode);
					allList.remove(i);
				}
			}
			DefaultMutableTreeNode parent = null;
			// attach remaining types once their parent node exists
			while (allList.size() > 0) {
				int remaining = allList.size();
				for (int i = allList.size() - 1; i >= 0; i--) {
					report = (LtReportTypeDTO) allList.get(i);
					String parentId = report.getParenttype().getReporttypeid().toString();
					if (nodeMap.containsKey(parentId)) {
						nodeMap.put(report.getReporttypeid().toString(), (LtReportTypeDTO) allList.get(i));
						childNode = new DefaultMutableTreeNode(report);
						nodeMap.put(report.getReporttypeid().toString() + "_node", childNode);
						parent = (DefaultMutableTreeNode) nodeMap.get(parentId + "_node");
						parent.add(childNode);
						allList.remove(i);
					}
				}
				// A pass that attaches nothing ends the loop. Types whose parent never appears
				// stay out of the tree, though they still have a list in parentMap.
				if (allList.size() == remaining) {
					break;
				}
			}
		}

		return commonRoot;
	}

	/*
	 * Distributes all reports into the per-type lists of parentMap.
	 */
	public void fullJtalbeData(List list, Map parentMap) {
		List reports = null;
		Map ismap = new HashMap();
		Integer temp = new Integer(1);
		ismap.put(temp, temp);
		try {
			// The operator argument is 0 here.
			reports = rptManager.findAllReportByCondition("02", ismap, true, false, 0);
		} catch (Exception e1) {
			JOptionPane.showMessageDialog(null, Messages.getString("ReportManageWorkBook.showmsg.queryrpterror"),
					Messages.getString("ReportManageWorkBook.showmsg.showrpthead"), JOptionPane.ERROR_MESSAGE);
			// After a query error an empty list is used, so every type list stays empty.
			reports = new ArrayList();
		}
		// Sorting before distribution keeps each type's list in the comparator's order.
		Collections.sort(reports, rvsb);
		LtReportDTO ridto = null;
		if (reports != null) {
			for (int x = 0; x < reports.size(); x++) {
				ridto = (LtReportDTO) reports.get(x);
				// Reports whose type id has no key in parentMap are dropped. The id object is the
				// map key, so it must equal the key buildTreeFunc stored.
				if (null != parentMap.get(ridto.getReporttypeid())) {
					((List) parentMap.get(ridto.getReporttypeid())).add(ridto);
				}
			}
		}

	}

	/**
	 * Removes non-public reports created by other operators.
	 * 
	 * @param reportDTO
	 * @param operId
	 * @return
	 */
	private List removeReportIsPublic(List reportDTO, int operId) {
		LtReportDTO ripdto = null;
		List deletetypeList = new ArrayList();
		if (reportDTO != null && reportDTO.size() > 0) {
			for (int i = 0; i < reportDTO.size(); i++) {
				ripdto = (LtReportDTO) reportDTO.get(i);
				// A report is kept if the operator created it, or if its ispublic is anything but
				// 0, including null.
				if (ripdto.getCreater().intValue() != operId) {
					if (null != ripdto.getIspublic() && ripdto.getIspublic().intValue() == 0) {
						deletetypeList.add(ripdto);
					}
				}
			}
			// Matches are collected first and removed after the loop, so the list is not changed
			// while indexing through it. The same list is modified and returned.
			reportDTO.removeAll(deletetypeList);
		}
		return reportDTO;
	}

	/*
	 * Updates the editor and buttons when the table selection changes.
	 */
	public void tableSelectionListener(ReportManageWorkBook rptMrgWorkBook, int selectedRow) {
		// Nothing happens when no row is selected.
		if (rptMrgWorkBook.table.getSelectedRow() == -1)
			return;
		ReportManageAction rptMrgAction = new ReportManageAction(rptMrgWorkBook);
		// selectedRow is the previously selected row. Only a real move to another row asks
		// hasChangeRow, and a false result means the user stays to save.
		if (selectedRow != rptMrgWorkBook.table.getSelectedRow()
				&& !hasChangeRow(rptMrgWorkBook, selectedRow, rptMrgAction)) {
			return;
		}
		// isAccount is passed as the read-only flag for the editor fields.
		boolean isgroup = setEditorValue(rptMrgWorkBook,
				rptMrgWorkBook.tableModel.getDataVector().get(rptMrgWorkBook.table.getSelectedRow()),
				rptMrgWorkBook.isAccount);
		// Button mode precedence is delete mode, then account mode, then group report, then the
		// default refresh mode.
		if (rptMrgWorkBook.isDelete) {
			rptMrgAction.controlButton("delete");
		} else if (rptMrgWorkBook.isAccount) {
			rptMrgAction.controlButton("account");
		} else if (isgroup) {
			rptMrgAction.controlButton("isGroup");
		} else {
			rptMrgAction.controlButton("refresh");
		}
	}

	/**
	 * Fills the editor fields from the table row and returns whether the row's
	 * report is a group.
	 * 
	 * @param row
	 * @param state
	 */
	private boolean setEditorValue(ReportManageWorkBook rptMrgWorkBook, Vector row, boolean state) {
		// The state parameter set to true makes the editor fields read-only.
		rptMrgWorkBook.reportCode.setText(row.get(0).toString());

		rptMrgWorkBook.reportName.setText(row.get(1).toString());

		// A row whose column 6 holds "0" keeps the code read-only whatever the state.
		if (row.get(6).equals("0")) {
			rptMrgWorkBook.reportCode.setEditable(false);
		} else
			rptMrgWorkBook.reportCode.setEditable(!state);
		rptMrgWorkBook.reportName.setEditable(!state);
		rptMrgWorkBook.ispublic.setEnabled(!state);

		rptMrgWorkBook.showmenu.setEnabled(!state);

		if (null != row.get(2)) {
			rptMrgWorkBook.creator.setText(row.get(2).toString());
		} else {
			rptMrgWorkBook.creator.setText("");
		}
		boolean isgroup = false;
		LtReportDTO rdto = null;
		// A row without a DTO in column 3 resets the group combo and clears both check boxes.
		if (row.get(3) != null && !row.get(3).equals("")) {
			LtReportDTO rowDto = (LtReportDTO) row.get(3);
			if (rowDto.getIspublic() != null && rowDto.getIspublic().equals(1))
				rptMrgWorkBook.ispublic.setSelected(true);
			else
				rptMrgWorkBook.ispublic.setSelected(false);
			if (rowDto.getShowmenu() != null && rowDto.getShowmenu().equals(1)) {
				rptMrgWorkBook.showmenu.setSelected(true);
			} else {
				rptMrgWorkBook.showmenu.setSelected(false);
			}
			if (rowDto.getIsgroup() != null && rowDto.getIsgroup().equals(1)) {
				isgroup = true;
			}
			try {
				// The group report is fetched only to read its name. On an error rdto stays null,
				// so the combo falls back to index 0.
				if (rowDto.getRptgroupid() != null)
					rdto = rptManager.getRpt(rowDto.getRptgroupid());
			} catch (AppException e) {
				e.printStackTrace();
			}

		} else {
			rptMrgWorkBook.comboReportGroup.setSelectedIndex(0);
			rptMrgWorkBook.ispublic.setSelected(false);
			rptMrgWorkBook.showmenu.setSelected(false);
		}
		if (!isgroup) {
			rptMrgWorkBook.comboReportGroup.setEnabled(!state);
			boolean isnull = true;
			int count = rptMrgWorkBook.comboReportGroup.getItemCount();
			// The combo item whose text equals the group report's reportspec is selected. For
			// example, a match at index 3 selects 3, and no match selects 0.
			for (int i = 0; i < count; i++) {
				if (rdto != null && rdto.getReportspec() != null
						&& rdto.getReportspec().equals(rptMrgWorkBook.comboReportGroup.getItemAt(i).toString())) {
					rptMrgWorkBook.comboReportGroup.setSelectedIndex(i);
					isnull = false;
					break;
				}
			}
			if (isnull) {
				rptMrgWorkBook.comboReportGroup.setSelectedIndex(0);
			}
		} else {
			// For a group report the combo is always reset to index 0.
			rptMrgWorkBook.comboReportGroup.setSelectedIndex(0);
			rptMrgWorkBook.comboReportGroup.setEnabled(!state);
		}
		return isgroup;
	}

	/**
	 * Asks the user to save pending changes before switching rows; returns
	 * false if the previous selection is kept.
	 * 
	 * @return
	 */
	private boolean hasChangeRow(ReportManageWorkBook rptMrgWorkBook, int selectedRow, ReportManageAction rptMrgAction) {
		// An enabled save action is taken to mean there are pending edits. When it is disabled,
		// the switch goes ahead without asking.
		if (!rptMrgWorkBook.saveAction.isEnabled()) {
			return true;
		}
		// The last row is inspected because rows flagged "2" or "3" in column 6 are treated as
		// pending rows at the table's end; cancelling removes them.
		Vector lastRow = rptMrgWorkBook.tableModel.getDataVector()
				.get((rptMrgWorkBook.table.getRowCount() - 1));
		int rtn = JOptionPane.showConfirmDialog(null, " \u8bf7\u5148\u4fdd\u5b58\u62a5\u8868\uff01", "\u8be2\u95ee..",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		// OK keeps the user on the previous row to save and vetoes the switch.
		if (rtn == JOptionPane.OK_OPTION) {
			rptMrgWorkBook.table.setRowSelectionInterval(0, selectedRow);

			if (lastRow.get(6).equals("2")) {
				rptMrgWorkBook.comboReportGroup.setEnabled(true);
			} else if (lastRow.get(6).equals("3")) {
				rptMrgWorkBook.comboReportGroup.setEnabled(false);
			}
			// Puts the buttons back into add mode for the pending row.
			rptMrgAction.controlButton("addrpt");
			return false;
		} else {
			// Cancel discards the edit. A pending appended row is removed; otherwise the previous
			// row's code and name are restored from its DTO, and the switch is allowed.
			if (lastRow.get(6).equals("2") || lastRow.get(6).equals("3"))
				rptMrgWorkBook.tableModel.removeRow(rptMrgWorkBook.table.getRowCount() - 1);
			else{              
				// restore the edited row's code and name from its report
				LtReportDTO editSrcDto=(LtReportDTO)rptMrgWorkBook.tableModel.getDataVector()
					.get((selectedRow)).get(3);
				rptMrgWorkBook.tableModel.setValueAt(editSrcDto.getReportcode(),selectedRow, 0);
				rptMrgWorkBook.tableModel.setValueAt(editSrcDto.getReportspec(),selectedRow, 1);
			}
			return true;
		}

	}

	/**
	 * Applies the group selected in the combo box to the current report.
	 * 
	 * @param rptMrgWorkBook
	 */
	public void groupPopupMenuListener(ReportManageWorkBook rptMrgWorkBook) {

		if (rptMrgWorkBook.table.getSelectedRow() == -1) {
			return;
		}
		Vector vector = rptMrgWorkBook.tableModel.getDataVector().get(rptMrgWorkBook.table.getSelectedRow());
		// Rows without a DTO in column 3 are ignored.
		if (vector.get(3) == null || vector.get(3).equals("")) {
			return;
		}
		LtReportDTO ltReportDto = (LtReportDTO) vector.get(3);

		// With select tag 2, the code below acts only when the report has no group yet. An empty
		// selection stores 0 only in the workbook, not in the DTO.
		if (rptMrgWorkBook.getSelectTag() == 2) {
			if (ltReportDto.getRptgroupid() == null) {
				if ((rptMrgWorkBook.comboReportGroup.getSelectedItem() == null)
						|| "".equals(rptMrgWorkBook.comboReportGroup.getSelectedItem().toString().trim())) {
					rptMrgWorkBook.setReportgroupId(0);
				} else {
					if (rptMrgWorkBook.group != null && rptMrgWorkBook.group.size() > 0) {
						for (int i = 0; i < rptMrgWorkBook.group.size(); i++) {
							// Each group entry pairs a display name with an id string.
							// Integer.decode reads the id, so "0x10" gives 16 and a leading zero
							// is octal, as in "010" giving 8.
							String temp[] = rptMrgWorkBook.group.get(i);
							if (rptMrgWorkBook.comboReportGroup.getSelectedItem().toString().equals(temp[0])) {
								rptMrgWorkBook.setReportgroupId(Integer.decode(temp[1]).intValue());
								ltReportDto.setRptgroupid(rptMrgWorkBook.getReportgroupId());
								// Assigning a group also marks the report itself as not a group.
								ltReportDto.setIsgroup(0);
							}
						}
					}
				}
				// Returns before the button reset at the end of the method.
				return;
			}
		} else {
			if ((rptMrgWorkBook.comboReportGroup.getSelectedItem() == null)) {
				if ((rptMrgWorkBook.comboReportGroup.getSelectedItem() == null)
						|| "".equals(rptMrgWorkBook.comboReportGroup.getSelectedItem().toString().trim())) {
					rptMrgWorkBook.setReportgroupId(0);
				} else {
					if (rptMrgWorkBook.group != null && rptMrgWorkBook.group.size() > 0) {
						for (int i = 0; i < rptMrgWorkBook.group.size(); i++) {
							String temp[] = rptMrgWorkBook.group.get(i);
							if (rptMrgWorkBook.comboReportGroup.getSelectedItem().toString().equals(temp[0])) {
								rptMrgWorkBook.setReportgroupId(Integer.decode(temp[1]).intValue());
								ltReportDto.setRptgroupid(rptMrgWorkBook.getReportgroupId());
								ltReportDto.setIsgroup(0);
							}
						}
					}
				}
			} else {
				// With a selected item, an empty name clears a non-zero group id to 0. A named
				// item copies the matching group id into both the workbook and the DTO, leaving
				// isgroup untouched.
				String name = rptMrgWorkBook.comboReportGroup.getSelectedItem().toString().trim();
				if (("").equals(name) && ltReportDto.getRptgroupid() != null) {
					if (ltReportDto.getRptgroupid().intValue() != 0) {
						rptMrgWorkBook.setReportgroupId(0);
						ltReportDto.setRptgroupid(0);
					}
				} else {
					if (rptMrgWorkBook.group != null && rptMrgWorkBook.group.size() > 0) {
						for (int i = 0; i < rptMrgWorkBook.group.size(); i++) {
							String temp[] = rptMrgWorkBook.group.get(i);
							if (name.equals(temp[0])) {
								if (ltReportDto.getRptgroupid() != null) {
									if (ltReportDto.getRptgroupid().intValue() != Integer.decode(temp[1]).intValue()) {
										rptMrgWorkBook.setReportgroupId(Integer.decode(temp[1]).intValue());
									} else {
										rptMrgWorkBook.setReportgroupId(Integer.decode(temp[1]).intValue());
									}
								} else {
									rptMrgWorkBook.setReportgroupId(Integer.decode(temp[1]).intValue());
								}
								ltReportDto.setRptgroupid(rptMrgWorkBook.getReportgroupId());
							}
						}
					}
				}
			}
		}

		// Outside tag 2 the buttons switch to add mode after a group change. Tag 2 with an
		// existing group id falls through to here and skips the reset.
		if (rptMrgWorkBook.getSelectTag() != 2) {
			ReportManageAction vmc = new ReportManageAction(rptMrgWorkBook);
			vmc.controlButton("addrpt");
		}

	}
}
