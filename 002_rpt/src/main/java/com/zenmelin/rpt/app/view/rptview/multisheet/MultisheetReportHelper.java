/*
 * Static helpers for the multisheet viewer look up reports and groups through a remote
 * report-manager service. They also start loading workers on the Swing event thread behind a
 * progress dialog, and turn a template from base64 into a TemplateEditor. Calls that need a user's
 * cookies put them in HttpInvokerRequestExecutor._cookies2 only for that call and clear it in a
 * finally block. showOneReport(File, ...) fills the public static maps and ReportCellValueChange
 * state keyed by report id or by account year plus report id. The static initializer fetches the
 * service once, so Main.app must be ready before this class is first touched.
 */
package com.zenmelin.rpt.app.view.rptview.multisheet;

import and.actions.RptLog;
import and.swing.Utils;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.MainFuntion;
import com.zenmelin.rpt.app.ifmis.manage.HiddenColumnDTO;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.RptParamInterFaceViewDTO;
import com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor;
import com.zenmelin.rpt.app.util.FileUtil;
import com.zenmelin.rpt.app.view.progressbar.ProgressDlg;
import com.zenmelin.rpt.app.view.rptview.simplerpt.SimpleReportViewerWorker;
import com.zenmelin.rpt.dto.ReportTemplet;
import com.zenmelin.rpt.dto.Table;
import com.zenmelin.rpt.dto.TableCell;
import com.zenmelin.rpt.fm.rpt.rptmanager.bpo.IRptManagerBPO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.ca.user.UserDTO;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;

import jdbreport.design.grid.TemplateGrid;
import jdbreport.design.view.TemplateEditor;
import jdbreport.grid.FixGridManager;
import jdbreport.model.JReportModel;
import jdbreport.model.ReportBook;
import jdbreport.model.io.LoadReportException;
import jdbreport.util.RptAppUtil;
import jdbreport.view.ReportCellValueChange;

public class MultisheetReportHelper {

	private static final long serialVersionUID = 1L;
	/**
	 * Cached remote service that every lookup below shares, set once by the static initializer.
	 */
	private static IRptManagerBPO rptManagerBPO = null;
	public static int countViewWindows = 0;
	public static final Color defaultColor = new Color(232, 232, 232);
	public static final Color selectedColor = new Color(167, 204, 231);
	/**
	 * Formula snapshot of each template opened by showOneReport(File, ...), keyed by the report id
	 * as a string.
	 */
	public static HashMap<String, TableCell[][]> bkCellsMap = new HashMap<String, TableCell[][]>();
	/**
	 * Style id of every cell, keyed by account plus report id (account "A" and id 15 give "A15"),
	 * with inner keys "row,col".
	 */
	public static HashMap<String, Map> floatStyleMapByID = new HashMap<String, Map>();
	public static HashMap<String, String> parameterMap = new HashMap<String, String>();
	public static HashMap<String, String> queryParas = new HashMap<String, String>();
	public static HashMap<String, String> parasValue = new HashMap<String, String>();
	public static boolean isAccountChange = false;

	static {
		rptManagerBPO = getRptManagerBPO();
	}

	/**
	 * 获取报表管理服务
	 */
	private static IRptManagerBPO getRptManagerBPO() {
		// After the static initializer, this branch runs again only if the first bean lookup
		// returned null.
		if (null == rptManagerBPO) {
			rptManagerBPO = (IRptManagerBPO) Main.app.getBean("/RPT/RPTManagerService");
		}
		return rptManagerBPO;
	}

	/**
	 * 显示打开报表查看器
	 */
	public static void showViewer(final Integer rptgroupid) {
		// A failed remote call also gives null here after its own error dialog, so the user then
		// sees both messages.
		if (getReportDTO(rptgroupid) == null) {
			JOptionPane.showMessageDialog(null, "无法找到相应的分组，请检查此分组是否已被删除！", "信息提示", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// Sets the look and feel for the whole application; a failure is only printed and opening
		// goes on.
		try {
			UIManager.setLookAndFeel("com.jtattoo.plaf.mcwin.McWinLookAndFeel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The worker loads off the event thread, and the progress dialog follows it as a
		// property-change listener, made visible after execute().
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Clears hide-column state left by a previous report and sets open mode 1 before
				// the worker starts.
				ReportCellValueChange.setHideColumnMap(null);
				ReportCellValueChange.setOpenModel(1);
				ProgressDlg dlg = new ProgressDlg("正在打开报表查看器");
				MultisheetViewerWorker worker = new MultisheetViewerWorker(dlg, rptgroupid);
				worker.addPropertyChangeListener(dlg);
				worker.execute();
				dlg.setVisible(true);
			}
		});
	}

	/**
	 * 在UserDTO参数存在情况下显示打开报表查看器
	 */
	public static void showViewerByUser(final Integer rptgroupid, final UserDTO user, final Map<String, String> cookies2) {
		// Same flow as showViewer, but both the lookup and the worker use the given user's
		// cookies.
		if (getReportDTOByCookies(rptgroupid, cookies2) == null) {
			JOptionPane.showMessageDialog(null, "无法找到相应的分组，请检查此分组是否已被删除！", "信息提示", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		try {
			UIManager.setLookAndFeel("com.jtattoo.plaf.mcwin.McWinLookAndFeel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ReportCellValueChange.setHideColumnMap(null);
				// Blanks the "Multisheet" currency and decimal unit entries so an earlier choice
				// does not carry into this viewer.
				ReportCellValueChange.getCurrencyUnits().put("Multisheet", "");
				ReportCellValueChange.getDecimalUnits().put("Multisheet", "");
				ReportCellValueChange.setOpenModel(1);
				ProgressDlg dlg = new ProgressDlg("正在打开报表查看器");
				MultisheetViewerWorker worker = new MultisheetViewerWorker(dlg, rptgroupid, user, cookies2);
				worker.addPropertyChangeListener(dlg);
				worker.execute();
				dlg.setVisible(true);
			}
		});
	}

	/**
	 * 打开单张表
	 */
	public static void showOneReportByUser(final Integer reportId, final UserDTO user, final Map<String, String> cookies2) {
		if (getReportDTOByCookies(reportId, cookies2) == null) {
			JOptionPane.showMessageDialog(null, "无法找到相应的报表，请检查此报表是否已被删除！", "信息提示", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		try {
			UIManager.setLookAndFeel("com.jtattoo.plaf.mcwin.McWinLookAndFeel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				synchronized (this) {
					// Single reports get a fresh empty hide-column map, while the group viewers
					// above set it to null.
					ReportCellValueChange.setHideColumnMap(new HashMap<String, HashMap<Integer, Boolean>>());
					ReportCellValueChange.getCurrencyUnits().put("Multisheet", "");
					ReportCellValueChange.getDecimalUnits().put("Multisheet", "");
					ReportCellValueChange.setOpenModel(1);
					ProgressDlg dlg = new ProgressDlg("正在打开报表查看器");
					SimpleReportViewerWorker worker = new SimpleReportViewerWorker(dlg, reportId, user, cookies2);
					worker.addPropertyChangeListener(dlg);
					worker.execute();
					dlg.setVisible(true);
				}
			}
		});

	}

	/**
	 * 根据ltreport表本身打开单张表
	 */
	public static void showOneReport(final LtReportDTO reportDTO) {
		if (reportDTO == null) {
			JOptionPane.showMessageDialog(null, "无法找到相应的"
					+ "报表，请检查此报表是否已被删除！", "信息提示", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		try {
			UIManager.setLookAndFeel("com.jtattoo.plaf.mcwin.McWinLookAndFeel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				synchronized (this) {
					ReportCellValueChange.setHideColumnMap(new HashMap<String, HashMap<Integer, Boolean>>());
					ReportCellValueChange.getCurrencyUnits().put("Multisheet", "");
					ReportCellValueChange.getDecimalUnits().put("Multisheet", "");
					ReportCellValueChange.setOpenModel(1);
					ProgressDlg dlg = new ProgressDlg("正在打开报表查看器");
					long beginTime = System.currentTimeMillis();
					// The measured time covers only building the worker, not the loading done
					// after execute().
					SimpleReportViewerWorker worker = new SimpleReportViewerWorker(dlg, reportDTO.getReportid());
					long endTime = System.currentTimeMillis();
					worker.addPropertyChangeListener(dlg);
					System.out.println("open report view time: " + (endTime - beginTime));
					worker.execute();
					dlg.setVisible(true);
				}
			}
		});
	}

	/**
	 * 根据分组ID、用户信息查询报表列表
	 */
	public static List<LtReportDTO> getReportList(Integer groupId, Map<String, String> cookies) {
		// Returns null when the remote call fails, after an error dialog and a log entry.
		List<LtReportDTO> reportList = null;
		HttpInvokerRequestExecutor._cookies2 = cookies;
		try {
			reportList = rptManagerBPO.getBigReportDTOList(groupId);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "远程调用异常", "错误信息", JOptionPane.ERROR_MESSAGE);
			RptLog.OutLogInfo("MultisheetReportHelper", e.getMessage());
			e.printStackTrace();
		} finally {
			HttpInvokerRequestExecutor._cookies2 = null;
		}
		return reportList;
	}

	public static void sortReportByGroup(List<LtReportDTO> list) {
		// Only AppException is caught here; other runtime exceptions reach the caller.
		try {
			rptManagerBPO.sortReportByGroup(list);
		} catch (AppException e) {
			JOptionPane.showMessageDialog(null, "远程调用异常", "错误信息", JOptionPane.ERROR_MESSAGE);
			RptLog.OutLogInfo("MultisheetReportHelper", e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 根据报表ID、用户信息查询报表
	 */
	public static LtReportDTO getReportDTOByCookies(Integer reportId, Map<String, String> cookies) {
		// Null means either no such report or a failed call; in the second case an error dialog
		// has already been shown.
		LtReportDTO reportDTO = null;
		HttpInvokerRequestExecutor._cookies2 = cookies;
		try {
			reportDTO = rptManagerBPO.getBigReportDTO(reportId);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "远程调用异常", "错误信息", JOptionPane.ERROR_MESSAGE);
			RptLog.OutLogInfo("com.zenmelin.rpt.app.view.rptview.MultisheetReportHelper", e.getMessage());
			e.printStackTrace();
		} finally {
			HttpInvokerRequestExecutor._cookies2 = null;
		}
		return reportDTO;
	}

	/**
	 * 根据报表ID查询报表
	 */
	public static LtReportDTO getReportDTO(Integer reportId) {
		LtReportDTO reportDTO = null;
		// Unlike getReportDTOByCookies, this sets no cookies and uses whatever the executor holds
		// at the time.
		try {
			reportDTO = rptManagerBPO.getBigReportDTO(reportId);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "远程调用异常", "错误信息", JOptionPane.ERROR_MESSAGE);
			RptLog.OutLogInfo("com.zenmelin.rpt.app.view.rptview.MultisheetReportHelper", e.getMessage());
			e.printStackTrace();
		}
		return reportDTO;
	}

	/**
	 * 将ReportDTO中的模板数据写入本地
	 */
	public static File translateReportToFile(LtReportDTO reportDTO) {
		String rptdatamodel = reportDTO.getRptdatamodel();
		String reportspec = reportDTO.getReportspec();
		// Builds the path from the report spec on the C: drive, so spec "R01" gives c:\R01.jdbr;
		// returns null after an error dialog if writing fails.
		String path = "c:\\" + reportspec + ".jdbr";
		try {
			FileUtil.base64ToFile(rptdatamodel, path);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, "读取报表文件异常", "错误信息", JOptionPane.ERROR_MESSAGE);
			RptLog.OutLogInfo("MultisheetReportHelper", e.getMessage());
			return null;
		}
		return new File(path);
	}

	/**
	 * When the book has a temp dataset list, a first model and a positive temp report id, it
	 * registers the list on that model under the id as a string.
	 */
	public static ReportBook createReportBook(File file) {
		ReportBook reportBook = new ReportBook();
		// A zero-length file yields an empty book, and File.length() is also 0 for a missing file.
		// A parse error is logged and null is returned.
		if (file.length() > 0) {
			try {
				reportBook.open(file);
				if (null != reportBook.getTempReportDatasetList() && null != reportBook.getReportModel(0) && reportBook.getTemperReportID() > 0) {
					reportBook.getReportModel(0).setReportDatasetMap(String.valueOf(reportBook.getTemperReportID()), reportBook.getTempReportDatasetList());
					reportBook.getReportModel(0).setTempReportDataset(String.valueOf(reportBook.getTemperReportID()), reportBook.getTempReportDatasetList());
				}

			} catch (LoadReportException e) {
				System.err.print("ReportBook解释模板文件出错！");
				RptLog.OutLogInfo("MultisheetReportHelper", e.getMessage());
				return null;
			}
		}
		return reportBook;
	}

	/**
	 * Texts over 10 characters keep the first 8 and gain "...", so "abcdefghijk" (11) becomes
	 * "abcdefgh..."; a 10-character text stays whole and null gives "...".
	 */
	public static String shortText(String text) {
		String ret = "";
		if (text == null) {
			ret = "...";
		} else {
			if (text.length() > 10) {
				ret = text.substring(0, 8) + "...";
			} else {
				ret = text;
			}
		}
		return ret;
	}

	/**
	 * Loads a template into a hidden TemplateEditor. It records every cell's formula and blanks
	 * formula cells, saves style ids, hides the user's hidden columns and stores column widths.
	 * The file is deleted once loaded. Shared ReportCellValueChange state (model, report id, pane)
	 * is overwritten, so it holds only the latest report.
	 */
	public static TemplateEditor showOneReport(File file, String groupName,
			Map<String, String> cookies) throws AppException {
		// Resets display switches and installs a fresh original-value map before loading, so
		// nothing from the previous report is reused.
		ReportCellValueChange.showZeroChange(1);
		ReportCellValueChange.showDetail(1);
		ReportCellValueChange.showElement(1);
		ReportCellValueChange.showReportHead(1);
		Map<String, List<Integer>> originalValue = new HashMap<String, List<Integer>>();
		ReportCellValueChange.setOriginalValue(originalValue);
		TemplateEditor jTemplateEditor = new TemplateEditor();
		jTemplateEditor.open(file);
		ReportBook reportBookTemp = jTemplateEditor.getReportBook();
		int reportIDTemp = reportBookTemp.getTemperReportID();
		ReportTemplet reportTemplet = new ReportTemplet();
		reportTemplet.setReportid(reportIDTemp);
		JReportModel model = reportBookTemp.getReportModel(0);
		model.setCookies(cookies);
		ReportCellValueChange.setModel(model);
		ReportCellValueChange.setReportID(String.valueOf(reportIDTemp));
		int moricovecount = model.getColumnCount();// 获取模板的列数
		int scrollPanelHeight = model.getRowCount();// 获取模板的行数
		Table table = new Table();
		// The snapshot grid is sized from the template before any cell is changed.
		TableCell[][] cells1 = new TableCell[scrollPanelHeight][moricovecount];
		model.setCurrentSelectReportID(reportBookTemp.getTemperReportID());
		model.setReportTitle(groupName);

		// 模板已载入，删除本地临时文件
		file.delete();
		for (int rowindex = 0; rowindex < scrollPanelHeight; rowindex++) {
			for (int columnindex = 0; columnindex < moricovecount; columnindex++) {
				JReportModel.ReportCellWrap wrap = null;
				wrap = model.getCellWrap(rowindex, columnindex);
				Object value = wrap.getCell().getValue();// 获取单元格的公式
				String rpttemplet = value == null ? "" : value.toString();
				TableCell templet = new TableCell();
				templet.setFormula(rpttemplet);
				if (null != wrap.getCell().getValueType()) {
					templet.setValueType(wrap.getCell().getValueType()
							.toString());
				}
				cells1[rowindex][columnindex] = templet;
				// A cell counts as floating when "[" and "]" are both found at positions above 0,
				// so "A[x]" counts but "[x]" does not, since indexOf returns 0 there.
				int inedttemp = rpttemplet.indexOf("[");
				int indext2 = rpttemplet.indexOf("]");
				if (inedttemp > 0 && indext2 > 0) {
					templet.setIsfloat(true);
				}
				// The formula is already kept in the TableCell, so blanking the cell stops the
				// grid from showing formula text.
				if (rpttemplet.startsWith("=")) {// 如果单元格为公式，那么清除单元格中内容
					wrap.getCell().setValue("");
				}
			}
		}
		// clone() on a 2-D array copies only the outer array, so the stored rows are the same
		// TableCell arrays set on the table below.
		TableCell[][] clonecell = cells1.clone();
		bkCellsMap.put(String.valueOf(reportBookTemp.getTemperReportID()),
				clonecell);
		Map<String, Object> mapusr = new HashMap<String, Object>();
		// 循环模板的行数
		for (int row = 0; row < model.getRowCount(); row++) {
			// 循环模板的列数
			for (int col = 0; col < model.getColumnCount(); col++) {
				// 获取每一个风格放入风格集合中
				Object styleid = model.getOwnerReportCell(row, col)
						.getStyleId();
				// The key is the row and the column with a comma between, so row 3, column 4
				// gives "3,4".
				mapusr.put(row + "," + col, styleid);
			}
		}
		// Account defaults to RptAppUtil.year, but with cookies present it comes from "ltrptyear";
		// a missing entry makes the keys below start with "null".
		String account = RptAppUtil.year;
		String tempStr = "";
		if (cookies != null) {
			tempStr = cookies.get("ltrptyear");
			account = tempStr;
		}
		floatStyleMapByID.put(String.valueOf(account + reportBookTemp.getTemperReportID()), mapusr);
		table.setCells(cells1);
		reportTemplet.setTable(table);
		jTemplateEditor.setReportTemplet(reportTemplet);
		jTemplateEditor.getTemplatePane().setReporttemplet(reportTemplet);
		ReportCellValueChange.setPane(jTemplateEditor.getTemplatePane());
		ReportCellValueChange.getDecimalUnits().put(account + reportBookTemp.getTemperReportID() + "", null);
		List<HiddenColumnDTO> listHiddenColumn = null;
		try {
			// The lookup uses the logged-in user's id; an AppException leaves the list null, so no
			// column is hidden.
			IReportManage iReportManage = (IReportManage) Main.app
					.getBean("ReportManageService");
			Application app = Main.app;
			int userid = Application.user.getUserid();
			if (cookies != null) {
				HttpInvokerRequestExecutor._cookies2 = cookies;
			}
			try {
				listHiddenColumn = iReportManage.getHiddenColumnListbyUserId(
						userid, reportIDTemp);
			} finally {
				if (cookies != null) {
					HttpInvokerRequestExecutor._cookies2 = null;
				}
			}
		} catch (AppException e2) {
			e2.printStackTrace();
		}
		int currencyUnits = 2;
		if (ReportCellValueChange.getReportDisplayMap().get(account + reportIDTemp) == null) {
			currencyUnits = 2;
		} else {
			currencyUnits = ReportCellValueChange.getReportDisplayMap().get(account + reportIDTemp);
		}
		if (RptAppUtil.currentOpenModel.equals("10")) {
			currencyUnits = 1;
		}
		// Reuses the width map stored for this account and report, or starts a new one.
		Map<Integer, Integer> colWidthTemp = ReportCellValueChange.getTableColWidth().get(account + reportIDTemp);
		if (colWidthTemp == null) {
			colWidthTemp = new HashMap<Integer, Integer>();
		}

		for (int k = 0; k < model.getColumnCount(); k++) {
			// 获取模板所有列的宽度
			TableColumn column = model.getColumnModel().getColumn(k);
			// Widths are recorded before any column is collapsed, so the stored values are the
			// template's own widths.
			colWidthTemp.put(k, column.getPreferredWidth());
			// Entries match columns by position, and an isHidden of 0 collapses the column;
			// entries [1,0] hide only column 1, and columns past the list's end stay visible.
			if (listHiddenColumn != null && k < listHiddenColumn.size()
					&& listHiddenColumn.get(k).getIsHidden() == 0) {
				column.setPreferredWidth(0);
				column.setWidth(0);
				column.setResizable(false);
			}
		}
		ReportCellValueChange.getTableColWidth().put(account + reportIDTemp + "", colWidthTemp);
		// The editor is shown only while area flags are removed and the grid is set up, then
		// hidden again before it is returned.
		jTemplateEditor.setVisible(true);
		if (null != jTemplateEditor.getReportBook().getReportModel(0)) {
			// Sets the global account year before area flags are removed from the focused grid.
			MainFuntion.accountYear = account;
			TemplateGrid grid = (TemplateGrid) jTemplateEditor
					.getTemplatePane().getFocusedGrid();
			MainFuntion.deleteAreaFlag(grid,
					jTemplateEditor.getReportBook().getTemperReportID());
		}
		TemplateGrid grid = (TemplateGrid) jTemplateEditor.getTemplatePane()
				.getFocusedGrid();
		// A FixGridManager is attached only when the grid's grandparent is a JScrollPane, as when
		// the grid sits in its viewport.
		Container par = grid.getParent().getParent();
		FixGridManager manager;
		if (par instanceof JScrollPane) {
			JScrollPane scrollPane = (JScrollPane) par;
			manager = new FixGridManager(grid, scrollPane, false);
		}
		jTemplateEditor.setVisible(false);
		return jTemplateEditor;
	}
	
	/**
	 * 去除隐藏的查询条件
	 */
	public static void removeHideQueryCondition(List listData){
		// Matches are gathered first and removed afterwards, because removing inside the index
		// loop would skip the next element. An entry both hidden and tree is added twice, which
		// removeAll handles. Every element must be a RptParamInterFaceViewDTO or the cast fails.
		List removeList = new ArrayList();
		for (int m = 0; m < listData.size();m++){
			RptParamInterFaceViewDTO rptparaminterfaceviewdto = new RptParamInterFaceViewDTO();
			rptparaminterfaceviewdto= (RptParamInterFaceViewDTO) listData.get(m);
			if (rptparaminterfaceviewdto.getIshide() != null && rptparaminterfaceviewdto.getIshide() == 1) {// 如果设置为隐藏，那么就不显示该查询条件
				removeList.add(rptparaminterfaceviewdto);
			}
			if (rptparaminterfaceviewdto.getIstree() != null && rptparaminterfaceviewdto.getIstree() == 1) {// 如果是树字段，并且作为查询条件时一起排除掉
				removeList.add(rptparaminterfaceviewdto);
			}
		}
		listData.removeAll(removeList);
	}
	
	public static Frame getOwnerFrame(Component comp) {
		// Gives null when the found window is not a Frame, such as a dialog, or when no window is
		// found.
		Window window = Utils.findParentWindow(comp);
		if (window instanceof Frame) {
			return (Frame) window;
		}
		return null;
	}
}
