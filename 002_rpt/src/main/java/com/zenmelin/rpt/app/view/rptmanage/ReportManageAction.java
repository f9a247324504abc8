/*
 * Toolbar handlers for a report-management workbook: each public method reads the selected row of
 * the workbook's table and then opens a viewer, designer or copy dialog, or calls the remote
 * report services to create, update, recycle, delete or restore reports and groups. After a server
 * change the handler refreshes the workbook. In each row vector, index 3 holds the report DTO and
 * index 6 a state code: "0" for an existing row, "2" for a new report, "3" for a new group.
 * addrptAction and addgroupAction append a placeholder row, and saveReport later persists it.
 * controlButton sets which toolbar actions are enabled for each UI case, and state is shared
 * through the workbook's fields and static fields of MultisheetReportHelper and RptUtil.
 */
package com.zenmelin.rpt.app.view.rptmanage;

import and.swing.Utils;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.Messages;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.PubParameterDTO;
import com.zenmelin.rpt.app.ltrptxml.LtrptCopyDialog;
import com.zenmelin.rpt.app.view.rptview.multisheet.MultisheetReportHelper;
import com.zenmelin.rpt.fm.rpt.rptmanager.bpo.IRptManagerBPO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportTypeDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import gov.calridor.fasp.AppException;

import java.awt.Rectangle;
import java.awt.Window;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import jdbreport.util.RptUtil;

/**
 * 功能节点(包括[刷新/分组/新建/删除/保存/设计/打印预览/帮助])事件实现类
 *
 */
public class ReportManageAction {
	// 获取远程服务
	IRptManagerBPO rptManager = (IRptManagerBPO) Main.app.getBean("/RPT/RPTManagerService");
	/**
	 * Report-manage service; rptcopyAction uses it to resolve a type id, while savePublicParamete
	 * looks up its own instance.
	 */
	IReportManage rms = (IReportManage) Main.app.getBean("ReportManageService");
	/**
	 * Workbook whose table, tree, form fields and actions every handler reads and changes; it is
	 * set once, by the constructor.
	 */
	private ReportManageWorkBook rptMWBook = null;

	public ReportManageAction(ReportManageWorkBook rptMWBook) {
		this.rptMWBook = rptMWBook;
	}

	/**
	 * 报表预览
	 */
	public void rptviewAction() {
		// getSelectedRow returns -1 when no row is selected, so the user gets a prompt and nothing
		// else happens.
		if (rptMWBook.table.getSelectedRow() == -1) {
			JOptionPane.showMessageDialog(null, Messages.getString("ReportManageWorkBook.showmsg.selectontmsg"), Messages.getString("ReportManageWorkBook.rptview"),
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// For rows loaded from the server, index 3 of the row vector holds the LtReportDTO.
		Vector vt = rptMWBook.tableModel.getDataVector().get(rptMWBook.table.getSelectedRow());
		LtReportDTO ltReportDTO = (LtReportDTO) vt.get(3);

		// A row without a report id has not been saved yet, so there is nothing to preview.
		if (ltReportDTO.getReportid() == null) {
			return;
		}
		// 清空页面参数的值
		MultisheetReportHelper.parasValue.clear();
		// The static isGroupRpt flag is set before the viewer opens, so later code reads the
		// current mode. A group is previewed by its rptgroupid, and a single report by its whole
		// DTO.
		if (ltReportDTO.getIsgroup() != null && ltReportDTO.getIsgroup() == 1) {
			// 这是用来判断是否是分组报表
			RptUtil.isGroupRpt = 1;
			// 新报表与旧报表的处理
			MultisheetReportHelper.showViewer(ltReportDTO.getRptgroupid());
		} else {
			// The flag is reset to 0 here; otherwise a value left by an earlier group preview
			// would carry over.
			RptUtil.isGroupRpt = 0;
			MultisheetReportHelper.showOneReport(ltReportDTO);
		}
	}

	/**
	 * 复制报表结构再引用其他预算体系的报表到新报表中
	 *
	 * @throws SQLException
	 */
	public void rptcopyAction() throws SQLException {
		// Same selection guard as the preview, with the copy dialog's message keys.
		if (rptMWBook.table.getSelectedRow() == -1) {
			JOptionPane.showMessageDialog(null, Messages.getString("ReportManageWorkBook.showmsg.selectonecopyto"), Messages.getString("ReportManageWorkBook.rptcopy"),
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		Vector vt = rptMWBook.tableModel.getDataVector().get(rptMWBook.table.getSelectedRow());
		LtReportDTO ltReportDTO = (LtReportDTO) vt.get(3);

		if (ltReportDTO.getReportid() == null) {
			return;
		}
		// 如果选择的报表已进行设计，提示不要再引用了
		IRptManagerBPO bean = (IRptManagerBPO) Main.app.getBean("/RPT/RPTManagerService");
		try {
			// Reloads the full DTO so rptdatamodel can be checked. A non-null model means the
			// report is already designed, and the copy is refused. If the fetch throws, the stack
			// trace is printed and the method goes on with the DTO from the table.
			ltReportDTO = bean.getBigReportDTO(ltReportDTO.getReportid());
			if (ltReportDTO.getRptdatamodel() != null) {
				JOptionPane.showMessageDialog(null, "此报表不是新建报表，已进行设计，建议不要进行引用！", "引用报表", JOptionPane.WARNING_MESSAGE);
				return;
			}
		} catch (AppException e1) {
			e1.printStackTrace();
		}

		Window owner = Utils.findParentWindow(rptMWBook);
		// The reporttypeid of the report is passed to getRptTypeIdByRptId, and its result is the
		// id that getRptType loads.
		int reporttypeId = rms.getRptTypeIdByRptId(ltReportDTO.getReporttypeid());
		LtReportTypeDTO ltReportTypeDTO = null;
		try {
			// If loading the type fails, ltReportTypeDTO stays null and the dialog below still
			// opens with it.
			ltReportTypeDTO = rptManager.getRptType(reporttypeId);
		} catch (AppException e) {
			e.printStackTrace();
		}
		// The dialog gets the report id as a string, the report code, the owning window, this
		// workbook and the report type.
		new LtrptCopyDialog(String.valueOf(ltReportDTO.getReportid()), ltReportDTO.getReportcode(), owner, rptMWBook, ltReportTypeDTO).setVisible(true);
	}

	/**
	 * 新建报表
	 */
	public void addrptAction() {
		// Placeholder row for a new report: five empty cells, the label at index 5 and state "2"
		// at index 6, which saveReport reads to choose the create path.
		Vector data = new Vector();
		data.add("");
		data.add("");
		data.add("");
		data.add("");
		data.add("");
		data.add("报表");
		data.add("2");
		rptMWBook.tableModel.addRow(data);
		// Selects every row from the first one to the newly appended last row.
		rptMWBook.table.setRowSelectionInterval(0, rptMWBook.table.getRowCount() - 1);
		// The group combo stays enabled so the new report can be assigned to a group before
		// saving.
		rptMWBook.comboReportGroup.setEnabled(true);

		// Switches to the add state: only refresh and save stay enabled until the row is saved or
		// refreshed.
		controlButton("addrpt");
	}

	/**
	 * 新建分组
	 */
	public void addgroupAction() {
		// Group placeholder: same layout as a new report row, but with state "3" so saveReport
		// creates the entry as a group.
		Vector data = new Vector();
		data.add("");
		data.add("");
		data.add("");
		data.add("");
		data.add("");
		data.add("分组");
		data.add("3");
		rptMWBook.tableModel.addRow(data);
		rptMWBook.table.setRowSelectionInterval(0, rptMWBook.table.getRowCount() - 1);
		// Unlike a new report, a new group row gets the group combo disabled.
		rptMWBook.comboReportGroup.setEnabled(false);

		controlButton("addGroup");
	}

	/**
	 * 报表查询设计页面
	 */
	public void rptmodelAction() {
		// controlButton enables save only in the addrpt/addGroup cases, so an enabled save action
		// means a new row is not saved yet. The designer refuses to open until it is.
		if (rptMWBook.saveAction.isEnabled()) {
			// 有可能新建报表没有进行保存
			JOptionPane.showMessageDialog(null, Messages.getString("ReportManageWorkBook.showmsg.saverptfirst"),
					Messages.getString("ReportManageWorkBook.showmsg.editrptmodelhead"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		if (rptMWBook.table.getSelectedRow() == -1) {
			JOptionPane.showMessageDialog(null, Messages.getString("ReportManageWorkBook.showmsg.selectontmsg"),
					Messages.getString("ReportManageWorkBook.showmsg.editrptmodelhead"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		Vector tempVector = rptMWBook.tableModel.getDataVector().get(rptMWBook.table.getSelectedRow());
		LtReportDTO ltReportDTO = (LtReportDTO) tempVector.get(3);

		// Groups have no design of their own, so the designer is not opened and no message is
		// shown.
		if (ltReportDTO.getIsgroup() != null && ltReportDTO.getIsgroup() == 1) {
			return;
		}
		// The report id is turned into a string by concatenation.
		Main.openReportDesignerByReportid(ltReportDTO.getReportid() + "");
	}

	/**
	 * 报表信息保存
	 *
	 * @param row
	 * @throws SQLException
	 */
	public void saveReport(int row) throws SQLException {
		// Form values are trimmed, so a field holding only spaces counts as empty in the checks
		// below.
		String reportCode = rptMWBook.reportCode.getText().trim();
		String reportName = rptMWBook.reportName.getText().trim();
		String reportGroup = rptMWBook.comboReportGroup.getSelectedItem().toString().trim();
		boolean ispublic = rptMWBook.ispublic.isSelected();
		boolean showmenu = rptMWBook.showmenu.isSelected();

		if (reportCode.equals("")) {
			JOptionPane.showMessageDialog(null, "报表编码不能为空！", "提示..", JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (reportName.equals("")) {
			JOptionPane.showMessageDialog(null, "报表名称不能为空！", "提示..", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Index 6 of the target row tells how to save it: "0" updates, while "2" and "3" create.
		Vector vt = rptMWBook.tableModel.getDataVector().get(row);
		// Duplicate codes are checked only for new rows. An empty errorInfo means the code is
		// free. A result ending in "recycle" that contains "_" means the code clashes with a
		// recycled report, and gets its own message.
		if (!vt.get(6).equals("0")) {
			// 假如新建的是新建时，而不是修改时，对新添加的报表编码不能和已有的报表重复;
			ReportManageFunc ctrl = new ReportManageFunc();
			String errorInfo = ctrl.getAllReportCodeAndReportName(reportCode, null);
			if (!errorInfo.equals("")) {
				if (errorInfo.endsWith("recycle") && errorInfo.indexOf("_") > -1) {
					JOptionPane.showMessageDialog(null, "新增报表编码与已删除的报表编码有重复！", "温馨提示...", JOptionPane.INFORMATION_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(null, "报表编码已经存在！", "温馨提示...", JOptionPane.ERROR_MESSAGE);
				}
				return;
			}
		}

		LtReportDTO dto = null;
		List ltReportDTOs = new ArrayList();
		List addList = new ArrayList();
		try {
			// Update path: the row's existing DTO is filled with the form values and keeps its
			// current isgroup value.
			if (vt.get(6).equals("0")) {// 如果是0就是修改保存
				dto = (LtReportDTO) vt.get(3);
				ltReportDTOs.add(creatInsertMessage(dto, reportCode, reportName, reportGroup, ispublic, showmenu, dto.getIsgroup()));
				rptManager.updateReportOnly(ltReportDTOs);
			} else if (vt.get(6).equals("2") || vt.get(6).equals("3")) {// 如果新建的是报表或者分组扩展一下;
				// For a new row, the selected tree node's user object is the report type the new
				// entry is filed under.
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) rptMWBook.tree.getLastSelectedPathComponent();
				LtReportTypeDTO reportTypeDTO = (LtReportTypeDTO) node.getUserObject();

				dto = new LtReportDTO();
				Integer isgroup = 0;// 表示报表
				if (vt.get(6).equals("3")) {
					isgroup = 1;// 表示新建的是分组
				}
				dto = creatInsertMessage(dto, reportCode, reportName, reportGroup, ispublic, showmenu, isgroup);
				dto.setReporttypeid(reportTypeDTO.getReporttypeid());
				dto.setEngine(1);// 引擎类型为1，代表新报表引擎
				dto.setAmtunit(1);// 默认金额单位为‘元’[目前都改为1，金额单位在新报表设计的后台改为设计]
				dto.setIschild(0);// 0代表是没有下级报表

				// 把当前用户设置为此报表的创建者
				dto.setCreater(Application.user.getUserid());
				// The creator name is stored as "code_name", for example "001_Admin".
				dto.setCreaterName(Application.user.getCode() + "_" + Application.user.getName());

				// 对此报表类型的子节点进行处理
				rptMWBook.setParentId(reportTypeDTO.getReporttypeid());

				// createReport takes a list; here it holds exactly the one new DTO.
				addList.add(dto);
				// 执行创建方法,返回新建的报表
				List reportList = rptManager.createReport(addList, null);
				// Element 0 of the returned list is the created report, with its server id. Its
				// public parameters need that id.
				if (vt.get(6).equals("2")) {// 如果是新建报表
					savePublicParamete((LtReportDTO) reportList.get(0));
				} else if (vt.get(6).equals("3")) {// 如果是新建分组
					LtReportDTO reportDTO = (LtReportDTO) reportList.get(0);
					reportDTO.setRptgroupid(reportDTO.getReportid());// 把新建分组的rptgroupid与reportid两个字段设置成一样的
					rptManager.updateReportOnly(reportList);
				}
			}
			// 刷新页面,保存成功;
			rptMWBook.refresh();
			// After refresh the table is rebuilt, so the saved entry is found by its code in
			// column 0. Rows 0 through i are selected, and the table scrolls to row i.
			for (int i = 0; i < rptMWBook.tableModel.getRowCount(); i++) {// 遍历当前的表格对象
				if (rptMWBook.tableModel.getDataVector().get(i).get(0).equals(reportCode)) {
					rptMWBook.table.setRowSelectionInterval(0, i);
					// 保存成功之后显示选中行
					Rectangle rect = rptMWBook.table.getCellRect(i, 0, true);
					rptMWBook.table.scrollRectToVisible(rect);
					return;
				}
			}
		} catch (AppException e) {
			e.printStackTrace();
			// Service failures are reported with the server message appended. A SQLException is
			// not caught here and goes to the caller.
			JOptionPane.showMessageDialog(null, Messages.getString("ReportManageWorkBook.showmsg.addsavefail") + e.getMessage(), Messages.getString("ReportManageWorkBook.rptdef"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * 报表信息对象拼装
	 *
	 * @param dto
	 * @param reportCode
	 * @param reportSepc
	 * @param reportGroup
	 * @param ispublic
	 * @param showmenu
	 * @param isGroup
	 * @return
	 */
	private LtReportDTO creatInsertMessage(LtReportDTO dto, String reportCode, String reportSepc, String reportGroup, boolean ispublic, boolean showmenu, Integer isGroup) {
		// Fills the passed DTO in place and returns the same object. Callers use it both for an
		// existing DTO and for a fresh one.
		dto.setReportcode(reportCode);
		dto.setReportspec(reportSepc);
		dto.setIsgroup(isGroup);

		// The booleans are stored as 1 or 0.
		if (ispublic) {
			dto.setIspublic(1);// 是否单位专用
		} else {
			dto.setIspublic(0);
		}
		if (showmenu) {
			dto.setShowmenu(1);// 是否显示到预算主界面菜单
		} else {
			dto.setShowmenu(0);
		}

		// 添加从属：ltrpt_searterm表与ltrpt_rptreport表读出rptgroupid ;读ltrpt_group1的编码与名称对应
		if (!reportGroup.equals("") && rptMWBook.group != null && rptMWBook.group.size() > 0) {
			for (int i = 0; i < rptMWBook.group.size(); i++) {
				String[] str = rptMWBook.group.get(i);
				if (reportGroup.equals(str[0])) {
					dto.setRptgroupid(Integer.decode(str[1]));
				}
			}
		}
		return dto;
	}

	/**
	 * 保存报表的公共参数
	 *
	 * @param ltRptReportDTO
	 * @throws SQLException
	 */
	private void savePublicParamete(LtReportDTO ltRptReportDTO) throws SQLException {
		ReportManageFunc ctrl = new ReportManageFunc();
		IReportManage bean = (IReportManage) Main.app.getBean("ReportManageService");
		// Loads every public parameter template. Only those whose rpttype matches the new report's
		// top-level type are copied.
		List list = bean.getReportPubParameterList();// 远程调用查询ltrpt_rptPublicparametemap表
		List publiclist = new LinkedList();
		// Must run before superId is read, because this call is what sets superId.
		rptMWBook.getFirstTypeIdByChildId();// 给SuperId赋值，根据左边树上ltrpt_rpttype的parentid
		Integer typeID = rptMWBook.superId;// 拿到的是根据左边树上对应的parentId
		for (int i = 0; i < list.size(); i++) {
			PubParameterDTO cparameterdto = new PubParameterDTO();
			cparameterdto = (PubParameterDTO) list.get(i);
			// ltrpt_rptPublicparametemap表rpttype为11的1为固定值，10和01为可变值
			if (typeID.toString().equals(cparameterdto.getRpttype().toString())) {
				LtRptParameterDTO dto = new LtRptParameterDTO();
				// 调用manager里面的Ctrl
				boolean checkCanSave = ctrl.checkParameterTableIsPubParameter(cparameterdto.getParametername(), ltRptReportDTO.getReportid());
				// 假如已经存在，不保存，新建报表中的报表参数，假如是现有的参数中不存在，新建的就是公共的参数，在现有的其他报表中也可以使用
				if (!checkCanSave) {
					dto.setRptid(ltRptReportDTO.getReportid());
					dto.setParametername(cparameterdto.getParametername());
					dto.setParalabel(cparameterdto.getParalabel());
					dto.setDateSource(cparameterdto.getDatasoure());
					dto.setDateSourceType(cparameterdto.getDatasouretype());
					dto.setControltype(cparameterdto.getControlType());
					// Maps the control type to a parameter type: 2, 3 or 6 give "5", 4 gives "2",
					// and any other type gives "6". For example, control type 3 yields "5".
					if (cparameterdto.getControlType() == 2 || cparameterdto.getControlType() == 3 || cparameterdto.getControlType() == 6) {
						//规则是数组，区间的都需要左传右
						dto.setParametertype("5");
					} else if (cparameterdto.getControlType() == 4) {
						//数值类型的还是左传右
						dto.setParametertype("2");
					} else {
						//其它型的由人选择
						dto.setParametertype("6");
					}
					dto.setFromTo("1");// 默认为左传右
					// Each qualifying template is saved with its own remote call, keyed by the
					// report id as a string.
					bean.addReportParameter(String.valueOf(ltRptReportDTO.getReportid()), dto);
				}
			}
		}
	}

	/**
	 * 报表（分组）删除，判断是否要删除成功
	 *
	 * @throws SQLException
	 */
	public void rptDelete() throws SQLException {
		// Deleting needs a selected row; otherwise a prompt is shown.
		if (rptMWBook.table.getSelectedRow() == -1) {
			JOptionPane.showMessageDialog(null, Messages.getString("ReportManageWorkBook.showmsg.selectrptandgrouptodelete"), Messages.getString("ReportManageWorkBook.rptdef"),
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// Any choice other than OK, or closing the dialog, does nothing.
		if (JOptionPane.showConfirmDialog(null, Messages.getString("ReportManageWorkBook.showconfirm.isdelete"),
				Messages.getString("ReportManageWorkBook.showconfirm.deleteconfirmhead"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {
			Vector vt = rptMWBook.tableModel.getDataVector().get(rptMWBook.table.getSelectedRow());
			List reportToDelete = new ArrayList();
			// A row whose index 3 holds an empty string is skipped, so nothing is deleted for it.
			if (!vt.get(3).equals("")) {
				try {
					LtReportDTO dto = (LtReportDTO) vt.get(3);
					// The DTO is put in the list before the id check. A null id returns before any
					// remote call.
					reportToDelete.add(dto);
					if (dto.getReportid() == null) {
						return;
					}

					// 假如新建的时候报表没有保存就选中，就不可删除
					// 选中分组时判断其对应的报表选中时不能删除此分组
					ReportManageFunc ctrl = new ReportManageFunc();
					// A true result blocks the deletion and shows the group message below.
					boolean enableDelete = ctrl.checkReportGroupIsReports(dto.getReportid(), 2);
					if (!enableDelete) {
						// If the selected tree node is the recycle-bin node, the report is deleted
						// for good. Otherwise recycleReport with flag 1 moves it there.
						if ("回收站".equals(
								((DefaultMutableTreeNode) rptMWBook.tree.getLastSelectedPathComponent()).getUserObject())) {
							// 当选择回收站目录下才彻底删除
							rptManager.deleteReport(reportToDelete);
						} else {
							rptManager.recycleReport(reportToDelete, 1);
						}
						// 删除方法成功后，刷新右边表格对象
						rptMWBook.refresh();
					} else {
						JOptionPane.showMessageDialog(null, Messages.getString("ReportManageWorkBook.showmsg.canntodeleterptingroup"),
								Messages.getString("ReportManageWorkBook.rptgroup"), JOptionPane.INFORMATION_MESSAGE);
						return;
					}
				} catch (AppException e1) {
					// The failure is reported with the server message, and the table is not
					// refreshed.
					e1.printStackTrace();
					JOptionPane.showMessageDialog(null, Messages.getString("ReportManageWorkBook.showmsg.deletefail") + e1.getMessage(),
							Messages.getString("ReportManageWorkBook.rptdef"), JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		} else {
			return;
		}
	}

	/**
	 * 报表恢复
	 *
	 * @throws SQLException
	 */
	public void rptRecovery() throws SQLException {
		// With no selection, recovery returns without a message.
		if (rptMWBook.table.getSelectedRow() == -1) {
			return;
		}
		if (JOptionPane.showConfirmDialog(null, "是否恢复此报表？", "恢复确认...", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {
			Vector vt = rptMWBook.tableModel.getDataVector().get(rptMWBook.table.getSelectedRow());
			List ltInput = new ArrayList();
			LtReportDTO rptDto = (LtReportDTO) vt.get(3);
			if (!vt.get(3).equals("")) {
				try {
					// 假如是分组行，并且有对应的报表，对应的报表一起进行恢复操作;分两种情况：（1）单独恢复报表、（2）既恢复报表又恢复分组
					LtReportDTO tempDto = getGroupRpt(rptDto);
					if (tempDto != null) {
						// 默认恢复分组与对应的报表
						int flag = JOptionPane.showConfirmDialog(null, "是否恢复相应的分组报表？", "恢复确认", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
						// OK restores the report and its group together.
						if (flag == JOptionPane.OK_OPTION) {
							// 既恢复分组又恢复报表
							ltInput.add(rptDto);
							ltInput.add(tempDto);
						} else {
							// 报表与分组取消对应关系，也就是报表与之前的分组脱离，直接恢复报表
							if (rptDto.getIsgroup() == 0) {
								rptDto.setRptgroupid(null);
							}
							ltInput.add(rptDto);
						}
					} else {
						// 这是普通的报表的恢复
						ltInput.add(rptDto);
					}

					// recycleReport with flag 0 restores the list, but only while the recycle-bin
					// node is selected. The table is refreshed in both cases.
					if (rptDto.getReportid() != null) {
						ReportManageFunc ctrl = new ReportManageFunc();
						// 对应要恢复的报表与分组进行恢复
						if ("回收站".equals(
								((DefaultMutableTreeNode) rptMWBook.tree.getLastSelectedPathComponent()).getUserObject())) {
							// 去执行从回收站到报表目录
							rptManager.recycleReport(ltInput, 0);
						}

						// 恢复方法成功后，刷新右边表格对象
						rptMWBook.refresh();
					}
				} catch (AppException e1) {
					e1.printStackTrace();
					// Recovery failures use the same message key and title as delete failures.
					JOptionPane.showMessageDialog(null, Messages.getString("ReportManageWorkBook.showmsg.deletefail") + e1.getMessage(),
							Messages.getString("ReportManageWorkBook.rptdef"), JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		} else {
			return;
		}
	}

	/**
	 * 假如删除的是单个报表的话，如何去判断是否有对应的分组，假如有的话去把它们一起删掉，方法始终是根据rptgroupid去找
	 *
	 * @param dto
	 * @return
	 * @throws AppException
	 */
	private LtReportDTO getGroupRpt(LtReportDTO dto) throws AppException {
		// Groups return null at once, so only plain reports are matched to a group.
		if (dto.getIsgroup() == 1) {
			return null;
		}
		LtReportDTO rptDto = null;
		// 去除编码为1的数据
		Integer rptgroupid = dto.getRptgroupid();
		// A map with the Integer 1 as both key and value is passed as a search condition.
		Map isgroup = new HashMap();
		Integer isg = new Integer(1);
		isgroup.put(isg, isg);
		if (rptgroupid != null && !rptgroupid.equals("")) {
			// Fetches candidate rows from the service and scans them on the client.
			List result = rptManager.findAllReportByCondition("02", isgroup, true, true, 1);
			if (result != null && result.size() > 0) {
				for (int i = 0; i < result.size(); i++) {
					LtReportDTO tempDto = (LtReportDTO) result.get(i);
					if (tempDto.getIsgroup() != null && tempDto.getRptgroupid() != null) {
						// 找出分组的那一行
						if (tempDto.getIsgroup().equals(1) && tempDto.getRptgroupid().equals(rptgroupid) && tempDto.getDeletetype() == 1) {
							rptDto = tempDto;
						}
					}
				}
			}
		}
		return rptDto;
	}

	/**
	 * 控制工具栏按钮是否可用 (true, false)
	 *
	 * @param activeCase
	 */
	public void controlButton(String activeCase) {
		// Recovery is hidden first. Only the "delete" case shows it again, and an unknown case
		// string only hides it and changes nothing else.
		rptMWBook.recoveryAction.setVisible(false);
		if (activeCase.equals("refresh")) {// 点击刷新按钮
			rptMWBook.refeshAction.setEnabled(true);// 刷新操作
			rptMWBook.groupAction.setEnabled(true);// 新建分组
			rptMWBook.addrptAction.setEnabled(true);// 新建报表　
			rptMWBook.deleteAction.setEnabled(true);// 删除　
			rptMWBook.saveAction.setEnabled(false);// 保存　
			rptMWBook.rptmodelAction.setEnabled(true);// 报表设计　
			rptMWBook.rptviewAction.setEnabled(true);// 报表预览
			rptMWBook.expAction.setEnabled(true);// 导出
			rptMWBook.impAction.setEnabled(true);// 导入
			rptMWBook.copyAction.setEnabled(true);// 引用
		} else if (activeCase.equals("addGroup") || activeCase.equals("addrpt")) {// 如果是新建报表和分组的情况
			rptMWBook.refeshAction.setEnabled(true);// 刷新操作
			rptMWBook.groupAction.setEnabled(false);// 新建分组
			rptMWBook.addrptAction.setEnabled(false);// 新建报表　
			rptMWBook.deleteAction.setEnabled(false);// 删除　
			rptMWBook.saveAction.setEnabled(true);// 保存　
			rptMWBook.rptmodelAction.setEnabled(false);// 报表设计　
			rptMWBook.rptviewAction.setEnabled(false);// 报表预览
			rptMWBook.expAction.setEnabled(false);// 导出
			rptMWBook.impAction.setEnabled(false);// 导入
			rptMWBook.copyAction.setEnabled(false);// 引用
		} else if (activeCase.equals("save")) {// 点击保存按钮
			rptMWBook.refeshAction.setEnabled(true);// 刷新操作
			rptMWBook.groupAction.setEnabled(true);// 新建分组
			rptMWBook.addrptAction.setEnabled(true);// 新建报表　
			rptMWBook.deleteAction.setEnabled(true);// 删除　
			rptMWBook.saveAction.setEnabled(false);// 保存　
			rptMWBook.rptmodelAction.setEnabled(true);// 报表设计　
			rptMWBook.rptviewAction.setEnabled(true);// 报表预览
			rptMWBook.expAction.setEnabled(true);// 导出
			rptMWBook.impAction.setEnabled(true);// 导入
			rptMWBook.copyAction.setEnabled(true);// 引用
		} else if (activeCase.equals("isGroup")) {// 点击分组时的按钮显示状态
			rptMWBook.refeshAction.setEnabled(true);// 刷新操作
			rptMWBook.groupAction.setEnabled(true);// 新建分组
			rptMWBook.addrptAction.setEnabled(true);// 新建报表　
			rptMWBook.deleteAction.setEnabled(true);// 删除　
			rptMWBook.saveAction.setEnabled(false);// 保存　
			rptMWBook.rptmodelAction.setEnabled(false);// 报表设计　
			rptMWBook.rptviewAction.setEnabled(true);// 报表预览
			rptMWBook.expAction.setEnabled(false);// 导出
			rptMWBook.impAction.setEnabled(true);// 导入
			rptMWBook.copyAction.setEnabled(false);// 引用
		} else if (activeCase.equals("account")) {// 财政水平 点击刷新按钮
			rptMWBook.refeshAction.setEnabled(false);// 刷新操作
			rptMWBook.groupAction.setEnabled(false);// 新建分组
			rptMWBook.addrptAction.setEnabled(false);// 新建报表　
			rptMWBook.deleteAction.setEnabled(false);// 删除　
			rptMWBook.saveAction.setEnabled(false);// 保存　
			rptMWBook.rptmodelAction.setEnabled(false);// 报表设计　
			rptMWBook.rptviewAction.setEnabled(false);// 报表预览
			rptMWBook.expAction.setEnabled(true);// 导出
			rptMWBook.impAction.setEnabled(true);// 导入
			rptMWBook.copyAction.setEnabled(false);// 引用
		} else if (activeCase.equals("calcAcc")) {// 可用收付水平
			rptMWBook.refeshAction.setEnabled(false);// 刷新操作
			rptMWBook.groupAction.setEnabled(false);// 新建分组
			rptMWBook.addrptAction.setEnabled(false);// 新建报表　
			rptMWBook.deleteAction.setEnabled(false);// 删除　
			rptMWBook.saveAction.setEnabled(false);// 保存　
			rptMWBook.rptmodelAction.setEnabled(false);// 报表设计　
			rptMWBook.rptviewAction.setEnabled(false);// 报表预览
			rptMWBook.expAction.setEnabled(false);// 导出
			rptMWBook.impAction.setEnabled(false);// 导入
			rptMWBook.copyAction.setEnabled(false);// 引用
		} else if (activeCase.equals("delete")) {// 回收站删除了报表以后的按钮
			rptMWBook.refeshAction.setEnabled(true);// 刷新操作
			rptMWBook.groupAction.setEnabled(false);// 新建分组
			rptMWBook.addrptAction.setEnabled(false);// 新建报表　
			rptMWBook.deleteAction.setEnabled(true);// 删除　
			rptMWBook.saveAction.setEnabled(false);// 保存　
			rptMWBook.rptmodelAction.setEnabled(false);// 报表设计　
			rptMWBook.rptviewAction.setEnabled(false);// 报表预览
			rptMWBook.expAction.setEnabled(false);// 导出
			rptMWBook.impAction.setEnabled(false);// 导入
			rptMWBook.copyAction.setEnabled(false);// 引用
			rptMWBook.recoveryAction.setVisible(true);// 恢复
		}
	}
}
