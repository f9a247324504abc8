/*
 * Fills a jdbreport ReportModel from a report template whose formulas are computed first, turning
 * the template's single body row into one row per record of a floating dataset and then
 * re-appending a saved footer. transferFloatDatas computes the cells, writes them into the model
 * and finds which columns are bound to dataset fields, then calls loadFloatData. loadFloatData
 * rebuilds the rows and applies styles, value mapping, highlight and font rules. deleteAreaFlag,
 * run on the design grid, records area row counts and, through setFooterModle, stores the footer
 * model and footer start row that loadFloatData and insertFooter later read. All of this state
 * sits in static maps keyed by report id, sometimes prefixed with accountYear, so every report
 * shares them.
 */
package com.zenmelin.rpt.app;

import com.zenmelin.rpt.app.swing.table.RptMouseListener;
import com.zenmelin.rpt.app.view.rptview.multisheet.MultisheetReportHelper;
import com.zenmelin.rpt.designer.invoke.FormulaFactory;
import com.zenmelin.rpt.dto.DataSetField;
import com.zenmelin.rpt.dto.ReportTemplet;
import com.zenmelin.rpt.dto.TableCell;
import com.zenmelin.rpt.engine.dataset.GroupDataComparator;

import gov.calridor.fasp.AppException;

import java.awt.Color;
import java.awt.Font;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jdbreport.design.grid.TemplateGrid;
import jdbreport.grid.JReportGrid;
import jdbreport.model.Border;
import jdbreport.model.Cell;
import jdbreport.model.CellStyle;
import jdbreport.model.GridRect;
import jdbreport.model.JReportModel;
import jdbreport.model.ReportModel;
import jdbreport.model.TableRow;
import jdbreport.model.TableRowModel;
import jdbreport.util.RptAppUtil;
import jdbreport.util.RptUtil;
import jdbreport.view.ReportCellValueChange;
import jdbreport.view.ReportVisibleAttributeSet;

public class MainFuntion {

	/**
	 * Highlight rules per field name, reloaded on each loadFloatData call under accountYear +
	 * "HighLight" + reportId; userDataSpeShow reads index 1 as the operator, 2 as the threshold
	 * and 4 as the colour key.
	 */
	private static Map highLightMap;
	/**
	 * Value-mapping rules per field name; userDataMapping reads index 1 as the operator, 2 as the
	 * compared value and 3 as the replacement text.
	 */
	private static Map elementMap;
	/**
	 * Font rules per field name, each a list of rule lists; userFontSetMapping reads index 1 as
	 * the record key to compare, 2 as the operator, 3 as the threshold, 4 as the font size and 5
	 * to choose bold or plain.
	 */
	private static Map fontSetMap;
	/**
	 * Set by transferFloatDatas; loadFloatData reads its EFeildTemp list and passes it to
	 * setCellStyleValue, so it must be set before loadFloatData is called directly.
	 */
	private static ReportTemplet reportTemplet;

	/**
	 * Style ids keyed "row,col", used only in platform mode (open model 1, not a group report).
	 */
	private static Map<String, Object> floatStyleMap;
	/**
	 * Rows queued for a whole-row background, filled by userDataSpeShow and painted after all
	 * records are written; only transferFloatDatas resets it, not loadFloatData.
	 */
	private static List<Integer> paintHighLightRowList;
	/**
	 * Colour per highlighted row; a later match on the same row replaces the earlier colour.
	 */
	private static Map<Integer, Color> colorMap = new HashMap<Integer, Color>();
	/**
	 * Key and value are both the column index; it starts as every model column, and each column
	 * bound to a dataset field is removed.
	 */
	private static Map<Integer, Integer> noFloatColumn = new HashMap<Integer, Integer>(); // 保存非浮动列
	/**
	 * One listener per report id, so that reloading a report updates its float list instead of
	 * adding a second mouse listener.
	 */
	private static Map<String, RptMouseListener> rptMouseListenerMap = new HashMap<String, RptMouseListener>();
	/**
	 * Footer snapshot per report id, built by setFooterModle and consumed by loadFloatData and
	 * insertFooter.
	 */
	private static Map<String, ReportModel> footerModeMap = new HashMap<String, ReportModel>();
	/**
	 * Column count recorded per report id by deleteAreaFlag.
	 */
	private static Map<String, String> oldModecolunmMap = new HashMap<String, String>();
	/**
	 * Footer start row index per report id, stored as a string and parsed back with
	 * Integer.parseInt.
	 */
	private static Map<String, String> rooterflag = new HashMap<String, String>();
	/**
	 * Child count of the footer group row per report id, as a string; insertFooter inserts this
	 * many rows before copying the footer.
	 */
	private static Map<String, String> rootBodyCount = new HashMap<String, String>();

	/**
	 * Prefix for most per-report lookup keys; left empty outside platform mode, so those keys are
	 * then just the report id.
	 */
	public static String accountYear = "";

	/**
	 * Compare value captured from the first record by userFontSetMapping and reused when the last
	 * record is processed.
	 */
	private static String firstLineValue = "";
	/**
	 * Computed template cells per report id; insertFooter fills footer cells from them instead of
	 * the raw template text.
	 */
	private static Map<String, TableCell[][]> resultcellMap = new HashMap<String, TableCell[][]>();

	/**
	 * Zero until the first font rule has been captured; loadFloatData resets it to 0 before
	 * returning so the next load captures its first row again.
	 */
	static int fontSetCount = 0;
	static CellStyle firstStyle = null;
	static List firstDataList = null;

	public static Map<String, TableCell[][]> getResultcellMap() {
		return resultcellMap;
	}

	public static void setResultcellMap(Map<String, TableCell[][]> resultcellMap) {
		MainFuntion.resultcellMap = resultcellMap;
	}

	/**
	 * 加载浮动数据
	 */
	public static void transferFloatDatas(JReportGrid reportPanel,
			ReportModel model, ReportTemplet reportTemplet, HashMap sparms,
			boolean editFlag, String reportId, Map<String, String> paraMap)
			throws NumberFormatException, AppException, SQLException {
		// 将年度保存为全局变量(前提是在平台版本下)
		if (ReportCellValueChange.getOpenModel() == 1
				&& RptUtil.isGroupRpt == 0) {
			// In platform mode the year comes from the "ltrptyear" parameter, or from
			// RptAppUtil.year when no parameter map is given.
			if (paraMap == null)
				accountYear = RptAppUtil.year;
			else
				accountYear = paraMap.get("ltrptyear");
		} else {
			accountYear = "";
		}
		ReportCellValueChange.setReportID(reportId);
		
		TableCell[][] cellData = reportTemplet.getTable().getCells();
		MainFuntion.reportTemplet = reportTemplet;

		floatStyleMap = new HashMap<String, Object>();

		paintHighLightRowList = new ArrayList<Integer>();
		// Open models "9" and "10" hand the whole load to MainAccount; formula calculation,
		// resultcellMap caching and listener setup below are then skipped.
		if (RptAppUtil.currentOpenModel.equals("9")
				|| RptAppUtil.currentOpenModel.equals("10")) {
			MainAccount.transferFloatDatas(reportPanel, model, reportTemplet,
					sparms, editFlag, reportId, 0, accountYear);
		} else {
			// Evaluates the template formulas; the result is cached per report so insertFooter can
			// later copy computed footer values.
			cellData = FormulaFactory.getDefaultFormulaFactoryInstance()
					.calculateTable(cellData, sparms, paraMap);
			resultcellMap.put(reportId, cellData);
			List datalist = null;
			int floatColIndex;
			LinkedList<String> floatColNames = new LinkedList<String>();
			HashMap<String, Integer> floatMap = new HashMap<String, Integer>();
			HashMap<String, HashMap<String, Integer>> floatColMap = new HashMap<String, HashMap<String, Integer>>();
			String value = "";
			boolean isHadDataset = false;
			// Resets the non-floating set to all current columns; the scan below removes each
			// column that gets bound to a field.
			noFloatColumn.clear();
			for (int i = 0; i < model.getColumnCount(); i++) {
				noFloatColumn.put(i, i);
			}
			// Ends as the index of the last template row holding non-empty text.
			int rowMark = 0;
			for (int i = 0; i < cellData.length; i++) {
				// Uses the width of row 0 for every row, so the template grid must be rectangular.
				for (int j = 0; j < cellData[0].length; j++) {
					TableCell cell = cellData[i][j];
					// Because the flag is set while scanning in row-major order, a floating cell
					// is only bound below if the dataset marker appeared in it or in an earlier
					// cell.
					if (cell.getFormula().indexOf(
							Messages.getString("MainFuntion.ds.dataset")) > -1) {
						isHadDataset = true;
					}
					// floatMap is reused and holds the coordinates of the latest floating cell; it
					// is cloned when stored so each field keeps its own row and column.
					if (cell.isfloat) {
						floatMap.put("row", i);
						floatMap.put("col", j);
					}
					// Null content becomes a single space; the literal text "null" becomes an
					// empty string.
					if (cell.getContent() == null) {
						model.setValueAt(" ", i, j);
					} else {
						value = cell.getContent().equals("null") ? "" : cell
								.getContent().toString();
						model.setValueAt(value, i, j);
						// 判断如果浮动行有内容 rowMark,显示时去掉多余的浮动行
						if ((null != value) && !value.equals("")) {
							rowMark = i;
						}
						// 给预置的模板加角标、取整
						ReportCellValueChange.setCellStyleValue(reportTemplet,
								model.getStyles(model.getOwnerReportCell(i, j)
										.getStyleId()), model, i, j, accountYear);
					}
					// 浮动数据数量列 判断浮动
					List cellDatalist = cell.getDatas();
					// A cell becomes a float column only when it floats, carries data and a
					// dataset marker has been seen; datalist comes from the first
					// GroupDataComparator, and the last such cell wins.
					if (cell.isIsfloat()
							&& null != cellDatalist
							&& cellDatalist.size() > 0
							&& isHadDataset == true) {
						datalist = ((GroupDataComparator) cellDatalist.get(0))
								.getDatalist();
						// For a formula such as "x[amount]", the indexes of '[' and the last ']'
						// make the substring below yield "amount".
						int bigBracketsBegin = cell.getFormula().indexOf("[");
						int bigBracketsEnd = cell.getFormula()
								.lastIndexOf("]");
						// 判断是否是数量
						if (cell.getFormula().indexOf(
								Messages.getString(Messages
										.getString("MainFuntion.17"))) > -1) {
							// The field name is the formula with the message-defined prefix
							// removed.
							String colName = cell
									.getFormula()
									.replaceAll(
											Messages.getString("MainFuntion.ds.datasetequal"),
											""); // 求出字段名
							// Entries take the form "field#column", for example "amount#4";
							// loadFloatData splits them on '#'.
							floatColNames.add(colName + "#" + j);
							noFloatColumn.remove(j);
							floatColMap
									.put(colName, (HashMap) floatMap.clone());
						} else if (bigBracketsBegin >= 0 && bigBracketsEnd >= 0) {
							String colName = cell.getFormula().substring(
									bigBracketsBegin + 1, bigBracketsEnd) + "";
							if (cell.getContent() != null) {
								model.setValueAt(cell.getContent().equals("null") ? ""
										: cell.getContent(), i, j);
							}
							floatColNames.add(colName + "#" + j);
							noFloatColumn.remove(j);
							floatColMap
									.put(colName, (HashMap) floatMap.clone());
						}
					}
					// Every template cell is made read-only in the model, whether it is bound or
					// not.
					model.getReportCell(i, j).setEditable(false);
				}
			}
			// When the dpbb flag is 1, passes cellData.length - rowMark and rowMark + 1 to
			// removeRows; with 10 template rows and rowMark 6 that is (4, 7), dropping rows after
			// the last one with content.
			if (cellData.length > 0 && model.getDpbbFlag() == 1
					&& rowMark < cellData.length) {
				model.removeRows(cellData.length - rowMark, rowMark + 1);
			}

			ReportCellValueChange.setReportID(reportId);
			Map isMacMap = reportTemplet.getCaclMap();
			// isHadDataset is passed as isDelCotent, and the returned body start row is handed to
			// the mouse listener.
			floatColIndex = loadFloatData(reportPanel, model, floatColNames,
					datalist, cellData.length, isHadDataset, floatColMap, null,
					isMacMap, reportId);
			// Tim 1 marks a first load: a listener is created, registered once and Tim set to 2;
			// later loads only refresh the listener's float list.
			if (model.getTim() == 1) {
				RptMouseListener rptMouseListener = new RptMouseListener(
						reportPanel, reportId, datalist, floatColIndex,
						accountYear);
				rptMouseListenerMap.put(reportId, rptMouseListener);
				reportPanel.addMouseListener(rptMouseListener);
				model.setTim(2);
			} else {
				if (null != rptMouseListenerMap
						&& null != rptMouseListenerMap.get(reportId))
					rptMouseListenerMap.get(reportId).setFloatList(datalist);// 更新浮动信息数据列表
			}
		}
	}

	/**
	 * 加载浮动数据，isDelCotent为true时清空表体区首行内容，返回表体区起始行号
	 */
	public static int loadFloatData(JReportGrid reportPanel,
			ReportModel model, LinkedList<String> colNames,
			List floatDatas, int existColSize,
			boolean isDelCotent, HashMap<String, HashMap<String, Integer>> floatCountMap,
			Map colInfo, Map isMacMap, final String reportId) {

		// 保存浮动 -- 增加浮动 高亮显示的数据集字段映射
		highLightMap = ReportCellValueChange.getHighLightMap(accountYear
				+ "HighLight" + reportId);
		// The three rule maps are fetched under keys that combine the year, a fixed tag and the
		// report id.
		elementMap = ReportCellValueChange.getHighLightMap(accountYear
				+ "ElementMapping" + reportId);
		fontSetMap = ReportCellValueChange.getHighLightMap(accountYear
				+ "FontSet" + reportId);
		TableRowModel rowModel = model.getRowModel();
		// 找表头 表体
		int emptyRowNum_head = -1;
		// The head row is the last row labelled as header area, the body row is the row labelled
		// as body area, and the title counter starts at -1, so it ends as the header-row count
		// minus one.
		int emptyRowNum_byty = -1;
		int emptyRowNum_head_startNum = -1;
		int emptyRowNum_head_startNum_head_tabletitle = -1;
		int bodyCountRoot = 0;
		List itemList_froeach = reportTemplet.getEFeildTemp();
		int receiveHeadRows = 1;
		if (null != itemList_froeach && itemList_froeach.size() > 0) {
			Integer.parseInt(((DataSetField) itemList_froeach.get(0)).getIntcol());
		}
		// Labels take the form row number plus area name, for example row index 2 matches "3 表头区";
		// the temporary header value is checked first, the visible header only when it is null.
		for (int i = 0; i < existColSize; i++) {
			TableRow rowheadTem = rowModel.getRow(i);
			if (rowheadTem.getTempHeaderValue() != null) {
				if (rowheadTem.getTempHeaderValue().equals(
						(i + 1 + " 表头区"))) {
					emptyRowNum_head = i;
					emptyRowNum_head_startNum_head_tabletitle++;
				}
			} else if (null != rowheadTem.getHeaderValue()
					&& rowheadTem.getHeaderValue().equals(
							(i + 1 + " 表头区"))) {
				emptyRowNum_head = i;
				emptyRowNum_head_startNum_head_tabletitle++;
			}
			if (rowheadTem.getTempHeaderValue() != null) {
				if (rowheadTem.getTempHeaderValue().equals(
						(i + 1 + Messages
								.getString("MainFuntion.table.bodyarea")))) {
					emptyRowNum_byty = i;
					rowheadTem.getBodyCount();
				}
			} else if (null != rowheadTem.getHeaderValue()
					&& rowheadTem.getHeaderValue().equals(
							(i + 1 + Messages
									.getString("MainFuntion.table.bodyarea")))) {
				emptyRowNum_byty = i;
				rowheadTem.getGroup().getChildCount();
			}
		}
		// Without a body label the body is taken as the row after the last header row, or row 0 if
		// no header row was found either.
		if (emptyRowNum_byty == -1) {
			emptyRowNum_byty = emptyRowNum_head + 1;
		}
		if (null != rootBodyCount && rootBodyCount.size() > 0
				&& null != rootBodyCount.get(reportId)) {
			bodyCountRoot = Integer.parseInt(rootBodyCount.get(reportId)
					.toString());
		}
		// In modes 9 and 10 the whole header block gets borders; header rows 1 to 3 give a counter
		// of 2, so rows 1 through 3 are framed.
		if (Application.openModel.equals("9")
				|| Application.openModel.equals("10"))
			model.addBorder(
					emptyRowNum_head - emptyRowNum_head_startNum_head_tabletitle,
					0,
					emptyRowNum_head,
					model.getColumnCount() - 1,
					new boolean[] { true, true, true, true, true, true, false,
							false, false, false, false },
					Border.defaultBorder);

		Map styleMap = new HashMap();
		List cellDataList = new ArrayList();
		int rowSelectDataCenter = emptyRowNum_byty;
		if (null != floatDatas && floatDatas.size() > 0) {
			ReportCellValueChange.startFloatFormat();
			// Drops every row from the body row onwards, then inserts one row per record at the
			// body row and relabels that first row as the body area.
			model.removeRows(model.getRowCount() - emptyRowNum_byty,
					emptyRowNum_byty);
			model.addRows(floatDatas.size(), emptyRowNum_byty);
			rowModel.getRow(emptyRowNum_byty).setTempHeaderValue(
					(emptyRowNum_byty + 1 + " 表体区"));
			Map isMacMapReal = new HashMap();
			Cell[] cells = new Cell[colNames.size()];
			// The template body row's height is read before writing, so it can be copied onto each
			// new row when the display flag is 3, or 1 with adjust-after-fit switched off.
			int height = model.getRowModel().getRow(rowSelectDataCenter).getHeight();
			int displayFlag = 2;
			// The display flag defaults to 2, which keeps the height of the newly added rows.
			Integer key = ReportCellValueChange.getReportDisplayMap()
					.get(accountYear + reportId);
			if (key == null) {
				displayFlag = 2;
			} else {
				displayFlag = key;
			}
			boolean isAdjustHeightAfterFitWidth = true;
			Boolean adjustFlag = (Boolean) RptUtil
					.getAdjustHeightAfterFitWidthMap().get(accountYear
					+ reportId);
			if (adjustFlag == null) {
				isAdjustHeightAfterFitWidth = true;
			} else {
				isAdjustHeightAfterFitWidth = adjustFlag;
			}
			for (int r = 0; r < floatDatas.size(); r++) {
				if (displayFlag == 3
						|| (displayFlag == 1 && !isAdjustHeightAfterFitWidth)) {
					model.getRowModel().getRow(emptyRowNum_byty + r)
							.setHeight(height);
				}
				// Each entry is "field#column"; the suffix, when present, sets tempCol, used for
				// merges and the isMac map; otherwise the entry position is used.
				for (int c = 0; c < colNames.size(); c++) {
					String str = colNames.get(c);
					String[] keyColNum = str.split("#");
					String col_value = keyColNum[0];
					int tempCol = c;
					if (keyColNum.length > 1) {
						tempCol = Integer.valueOf(keyColNum[1]);
					}
					Map rec = (Map) floatDatas.get(r);

					Object value = rec.get(col_value);
					boolean isMac = false;
					String text = "";
					// 给浮动列 写入 true/false 判断，第一行时写入true
					if (isMacMap != null
							&& isMacMap.get(col_value) != null
							&& !isMacMap.get(col_value).equals("")) {
						isMac = true;
						if (r == 0) {
							isMacMapReal.put(tempCol, "true");
						}
					} else {
						if (r == 0) {
							isMacMapReal.put(tempCol, "false");
						}
					}
					if (r == 0 && c == colNames.size() - 1) {
						ReportCellValueChange.getIscaclMap().put(
								reportId.toString(), isMacMapReal);
					}
					// colSum_data判断合城市浮动 添加角标和取整
					if ("colSum_data".equals(col_value)) {
						isMac = true;
					}
					if (value != null) {
						text = value + "";
					}
					if (text.equals("null"))
						text = "";
					// Text containing "&&&" is written as empty.
					if (text.indexOf("&&&") > -1) { // 表头也有可能
						text = "";
					}
					// 单元格合并单元格
					if (text.indexOf(Messages.getString("MainFuntion.40")) > -1) {
						model.unionCells(r + rowSelectDataCenter - 1, tempCol, r
								+ rowSelectDataCenter, tempCol);
					}
					if (text.indexOf(Messages.getString("MainFuntion.41")) > -1) {
						model.unionCells(r + rowSelectDataCenter, tempCol - 1, r
								+ rowSelectDataCenter, tempCol);
					}

					// The target column comes from the field's floating-cell position, so every
					// field in colNames must have an entry in floatCountMap.
					int col = Integer.parseInt(floatCountMap.get(col_value).get("col").toString());
					
					// The raw text is kept for the highlight and font rules, while the cell shows
					// the mapped text.
					String val = text;
					text = userDataMapping(col_value, text);
					model.setValueAt(text, r + rowSelectDataCenter, col);// 读取浮动数据集行数据
					
					if (null != rec.get("group_flag")) {
						model.setGroupFalg(rec.get("group_flag").toString());
					} // 放入模版的父节点
					// The style id is taken from the template body row for every record; in
					// platform mode it is replaced by the "row,col" entry of the stored float
					// style map.
					Object id = model.getOwnerReportCell(rowSelectDataCenter, col)
							.getStyleId();
					if (ReportCellValueChange.getOpenModel() == 1
							&& RptUtil.isGroupRpt == 0) {
						floatStyleMap = MultisheetReportHelper.floatStyleMapByID
								.get(accountYear + reportId);
						// 按年度取不到时按报表ID取
						if (null == floatStyleMap) {
							floatStyleMap = MultisheetReportHelper.floatStyleMapByID
									.get(reportId);
						}
						// The key is the row and the column with a comma between: row 5, col 12
						// gives "5,12".
						id = floatStyleMap.get(rowSelectDataCenter + "," + col);
					}
					// With column info, fields in calMap get the "number" style and other fields
					// the style stored under their own name.
					if (null != colInfo && colInfo.size() > 0) {

						if (((HashMap) colInfo.get("calMap")).get(col_value) != null) {
							model.getReportCell(r + rowSelectDataCenter, col)
									.setStyleId(colInfo.get("number"));
							if (isMac) {
								ReportCellValueChange.setCellStyleValue(
										reportTemplet, model.getStyles(colInfo
												.get("number")), model, r
												+ rowSelectDataCenter, col,
										bodyCountRoot, accountYear);
							}
						} else {
							model.getReportCell(r + rowSelectDataCenter, col)
									.setStyleId(colInfo.get(col_value));
							if (isMac) {
								ReportCellValueChange.setCellStyleValue(
										reportTemplet,
										model.getStyles(colInfo
												.get(col_value)), model, r
												+ rowSelectDataCenter, col,
										accountYear);
							}
						}
					} else {
						model.getReportCell(r + rowSelectDataCenter, col)
								.setStyleId(id);
						if (isMac) {
							ReportCellValueChange.setCellStyleValue(
									reportTemplet, model.getStyles(id), model, r
											+ rowSelectDataCenter, col,
									bodyCountRoot, accountYear);
						}
					}

					Iterator noFloatColumnIt = noFloatColumn.entrySet()
							.iterator();
					while (noFloatColumnIt.hasNext()) {
						int column = 0;
						Map.Entry entry = (Map.Entry) noFloatColumnIt.next();
						column = Integer
								.valueOf(entry.getValue() + "");
						// The first record keeps whatever the body row already holds in a
						// non-floating column; later rows of that column are blanked.
						Object noFloatValue = model.getValueAt(emptyRowNum_byty + r, column);
						/**
						 * 注意：此处使用的是emptyRowNum_byty 也就是表体区行号，模版表体区的格式扩展到了表尾，而非表体，因为表尾区中可能存在部分与表体一样的数据，
						 * 而表体只是默认一行格式
						 */
						Object noFloatStyleId = model.getOwnerReportCell(emptyRowNum_byty + 1, column).getStyleId();
						if(r == 0){
							model.setValueAt(noFloatValue, emptyRowNum_byty + r, column);
						}else{
							model.setValueAt("", emptyRowNum_byty + r, column);
						}
						model.getReportCell(emptyRowNum_byty + r, column).setStyleId(noFloatStyleId);
					}
					// 特殊显示
					userDataSpeShow(col_value, model, val, r + rowSelectDataCenter, col);

					// 字体设置
					userFontSetMapping(rec, col_value, reportPanel, model, val,
							r + rowSelectDataCenter, col, id, false);
					// The first font call only captures the first record's rule and value and
					// returns without styling, so this call with isLastLine true styles the first
					// body row using the captured value.
					if (r == floatDatas.size() - 1) {
						// 最后一条数据设置为第一条的字体及字号
						userFontSetMapping(rec, col_value, reportPanel, model,
								firstLineValue, emptyRowNum_byty, col, id,
								true);
					}

				}
			}
			// Each queued row is painted across all columns, in the colour last stored for it.
			for (int h = 0; h < paintHighLightRowList.size(); h++) {
				int highLightRowNum = paintHighLightRowList.get(h);
				Color color = colorMap.get(highLightRowNum);
				model.setBackground(new GridRect(highLightRowNum, 0,
						highLightRowNum, model.getColumnCount() - 1), color);

			}

			// 表尾插入数据
			if (null != footerModeMap && footerModeMap.size() > 0) {
				// The footer starts after the current last row; footerRowSelect is its start row
				// in the saved footer model.
				int lastRow = model.getRowCount();// 当前modle表的总行数
				ReportModel moderTemp = footerModeMap.get(reportId);
				if (null != moderTemp) {
					int copyColCount = 0;
					// Copies only as many columns as both models share.
					if (model.getColumnCount() < moderTemp.getColumnCount()) {
						copyColCount = model.getColumnCount();
					} else {
						copyColCount = moderTemp.getColumnCount();
					}
					int footerRowSelect = Integer.parseInt(rooterflag
							.get(reportId));
					// 如果原始模版在表尾下有内容，按有内容情况插入，否则在总行下copy模版
					if (moderTemp.getRowCount() >= footerRowSelect + 1) {
						insertFooter(model, moderTemp, footerRowSelect,
								lastRow - 1, reportId);
					} else {
						model.addRow();
						for (int c = 0; c < copyColCount; c++) {
							int unionCount = moderTemp
									.getReportCell(footerRowSelect, c)
									.getColSpan();
							model.setValueAt(
									moderTemp.getValueAt(footerRowSelect, c),
									lastRow, c);
							if (null != moderTemp
									.getReportCell(footerRowSelect, c)
									.getStyleId()) {
								model.getReportCell(lastRow, c)
										.setStyleId(
												moderTemp
														.getReportCell(
																footerRowSelect,
																c).getStyleId());
							} else {
								model.getReportCell(lastRow, c).setStyleId(null);
							}
							// A merged cell skips its spanned columns; c = 2 with span 2 merges
							// columns 2 to 4, sets the width of column 4, and the loop resumes at
							// 5.
							if (unionCount > 0) {
								model.unionCells(lastRow, c, lastRow, c
										+ unionCount);
								c = c + unionCount;
							}
							model.getColumnModel().getColumn(c)
									.setWidth(
											moderTemp.getColumnModel()
													.getColumn(c).getWidth());
						}
						model.getRowModel().setRowHeight(
								lastRow,
								moderTemp.getRowModel().getRowHeight(
										footerRowSelect));
					}
				}
			}
			// Closes the float-format phase opened by startFloatFormat.
			ReportCellValueChange.endFloatFormat();
		} else {
			// No records: rows are dropped, the body row is optionally cleared, and any saved
			// footer is inserted again.
			if (null != footerModeMap && footerModeMap.size() > 0) {// 有表尾
				ReportModel moderRowCount = footerModeMap.get(reportId);
				if (null != moderRowCount) {
					int footerRowSelect = Integer.parseInt(rooterflag
							.get(reportId));
					// Passes the row count and the footer start row to removeRows, then re-inserts
					// the footer right after the footer start row.
					model.removeRows(model.getRowCount(), footerRowSelect);
					if (isDelCotent) {
						for (int i = 0; i < model.getColumnCount(); i++) {
							model.setValueAt("", rowSelectDataCenter, i);
						}
					}
					insertFooter(model, moderRowCount, footerRowSelect,
							footerRowSelect - 1, reportId);
				} else {
					model.removeRows(model.getRowCount(), existColSize);
					if (isDelCotent) {
						for (int i = 0; i < model.getColumnCount(); i++) {
							model.setValueAt("", rowSelectDataCenter, i);
						}
					}
				}
			} else {
				model.removeRows(model.getRowCount(), existColSize);
				if (isDelCotent) {
					for (int i = 0; i < model.getColumnCount(); i++) {
						model.setValueAt("", rowSelectDataCenter, i);
					}
				}
			}
		}
		fontSetCount = 0;
		if (floatDatas != null) {
			// The float count is recorded whenever a data list was passed, including an empty one,
			// which records 0.
			model.setFloatCount(floatDatas.size());
		}

		// Returns the body start row, which equals the first row written with record data.
		return rowSelectDataCenter;
	}

	/**
	 * Copies the footer rows, from footerRowSelect to the end, into model_Now after lastRow, after
	 * inserting rootBodyCount rows at lastRow; values come from the cached computed cells when
	 * present, else from the footer model. Without cached cells for the report only row heights
	 * are copied. rootBodyCount must hold the report id, or Integer.parseInt fails.
	 */
	private static void insertFooter(ReportModel model_Now,
			ReportModel moderRowCount, int footerRowSelect, int lastRow,
			String reportId) {
		TableCell[][] cellData = null;
		if (null != resultcellMap && resultcellMap.size() > 0) {
			cellData = resultcellMap.get(reportId);
		}
		model_Now.addRows(
				Integer.parseInt(rootBodyCount.get(reportId).toString()),
				lastRow);
		for (int r = footerRowSelect; r < moderRowCount.getRowCount(); r++) {
			// lastRow is moved on before writing, so the first footer row lands one below the row
			// passed in.
			lastRow = lastRow + 1;
			for (int c = 0; c < moderRowCount.getColumnCount(); c++) {
				if (null != cellData) {
					TableCell cellTemp = cellData[r][c]; // 得到公式对象
					Cell reportCell = moderRowCount.getReportCell(r, c);
					int unionCount = reportCell.getColSpan();
					int unionRowCount = reportCell.getRowSpan();
					if (null != cellTemp) {
						// Content that is null or the text "null" is written as empty.
						String value = (cellTemp.getContent() == null || cellTemp.getContent().equals("null")) ? ""
								: cellTemp.getContent().toString();
						model_Now.setValueAt(value, lastRow, c);
					} else {
						model_Now
								.setValueAt(moderRowCount.getValueAt(r, c),
										lastRow, c);
					}

					if (null != moderRowCount.getReportCell(r, c).getStyleId()) {
						model_Now
								.getReportCell(lastRow, c)
								.setStyleId(
										moderRowCount.getReportCell(r, c)
												.getStyleId());
					} else {
						model_Now.getReportCell(lastRow, c).setStyleId(null);
					}
					// Both spans merge a rectangle, for example spans 1 and 1 at (10,3) merge to
					// (11,4) and move c to 4; a column span alone merges along the row; a row span
					// alone merges down the column without skipping columns.
					if (unionCount > 0 && unionRowCount > 0) {
						model_Now.unionCells(lastRow, c, lastRow + unionRowCount, c
								+ unionCount);
						c = c + unionCount;
					}
					if (unionCount > 0 && unionRowCount == 0) {
						model_Now.unionCells(lastRow, c, lastRow, c + unionCount);
						c = c + unionCount;
					}
					if (unionCount == 0 && unionRowCount > 0) {
						model_Now.unionCells(lastRow, c, lastRow + unionRowCount, c);
					}
					model_Now.getColumnModel().getColumn(c)
							.setWidth(moderRowCount.getColumnModel().getColumn(c).getWidth());
				}
			}
			model_Now.getRowModel().setRowHeight(lastRow,
					moderRowCount.getRowModel().getRowHeight(r));
		}
	}

	/**
	 * 清除并重新记录报表的表尾信息
	 */
	public static void deleteAreaFlag(TemplateGrid grid, int reportId) {
		// Clears the saved footer, column count and footer size for this report before scanning
		// again.
		String key = String.valueOf(reportId);
		if (null != footerModeMap && footerModeMap.size() > 0
				&& null != footerModeMap.get(key)) {
			footerModeMap.remove(key);
		}
		if (null != oldModecolunmMap && oldModecolunmMap.size() > 0
				&& null != oldModecolunmMap.get(key)) {
			oldModecolunmMap.remove(key);
		}
		if (null != rootBodyCount && rootBodyCount.size() > 0
				&& null != rootBodyCount.get(key)) {
			rootBodyCount.remove(key);
		}
		int footFlag = 0;
		ReportModel reportModel = grid.getReportModel();
		int rowCount = reportModel.getRowCount();
		int columnCount = reportModel.getColumnCount();
		oldModecolunmMap.put(key, String.valueOf(columnCount));
		TableRowModel rowModel = reportModel.getRowModel();
		for (int i = 0; i < rowCount; i++) {
			int[] rows = new int[1];
			TableRow rowTemp = rowModel.getRow(i);
			rows[0] = i;
			// Each row's label is compared with its row number plus an area name; head and body
			// rows get type 1, footer rows type 7, and title rows only store their child count.
			if (rowTemp.getHeaderValue().equals(
					i + 1 + Messages.getString("MainFuntion.table.titlearea"))) {
				rowTemp.setTempHeaderValue(rowTemp.getHeaderValue());
				rowTemp.setTitleCount(rowTemp.getGroup().getChildCount());
			} else if (rowTemp.getHeaderValue().equals(
					i + 1 + Messages.getString("MainFuntion.table.headarea"))) {
				rowTemp.setTempHeaderValue(rowTemp.getHeaderValue());
				rowTemp.setHeadCount(rowTemp.getGroup().getChildCount());
				grid.setRowType(rows, 1);
			} else if (rowTemp.getHeaderValue().equals(
					i + 1 + Messages.getString("MainFuntion.table.bodyarea"))) {
				rowTemp.setTempHeaderValue(rowTemp.getHeaderValue());
				rowTemp.setBodyCount(rowTemp.getGroup().getChildCount());
				grid.setRowType(rows, 1);
			} else if (rowTemp.getHeaderValue().equals(
					i + 1 + Messages.getString("MainFuntion.56"))) {// 表尾区
				rowTemp.setTempHeaderValue(rowTemp.getHeaderValue());
				rowTemp.setBodyCount(rowTemp.getGroup().getChildCount());
				grid.setRowType(rows, 7);
				// footFlag ends as the last footer-labelled row; its group child count becomes the
				// footer size used by insertFooter.
				footFlag = i;
				rootBodyCount.put(key, String
						.valueOf(rowTemp.getBodyCount()));
				grid.getJreportModel().setFooterCount(rowTemp.getBodyCount());
			}
			for (int j = 0; j < columnCount; j++) {
				// Cells containing the message-defined marker are blanked; any non-null value must
				// be a String for this cast.
				if (null != reportModel.getValueAt(i, j)
						&& ((String) reportModel.getValueAt(i, j))
								.indexOf(Messages.getString("MainFuntion.57")) > -1) {
					reportModel.setValueAt("", i, j);
				}
			}
		}
		// Resets the row type to 0 for every row from the footer row, or from the last row, up to
		// row 0, replacing types set in the scan above.
		int step = rowCount - 1;
		if (footFlag > 0) {
			step = footFlag;
		}
		for (int i = step; i >= 0; i--) {
			int[] rows = new int[1];
			rows[0] = i;
			grid.setRowType(rows, 0);
		}
		Boolean headFlage = (Boolean) ReportCellValueChange.getShowReportHead()
				.get(accountYear + reportId);
		// Headers stay visible unless a false flag is stored for the year plus report id.
		if (headFlage == null) {
			headFlage = true;
		}
		if (!headFlage) {
			reportModel.setShowHeader(false);
			reportModel.setShowRowHeader(false);
		}
		// A footer at row 0 is treated like no footer, so no snapshot is saved.
		if (footFlag > 0) {
			setFooterModle(grid, reportId, rowCount, columnCount, footFlag);
		}
	}

	private static void setFooterModle(TemplateGrid grid, int reportId,
			int rowCount, int columnCount, int footFlag) {
		ReportModel reportModel = grid.getReportModel();
		// The snapshot has the full size of the grid, and footer rows keep their original row
		// indexes in it.
		JReportModel footModle = reportModel.clone(rowCount, columnCount);
		// More than one row from the footer row on copies each of them; otherwise only the footer
		// row itself is copied.
		if (rowCount > footFlag + 1) {
			for (int i = footFlag; i < rowCount; i++) {
				for (int j = 0; j < columnCount; j++) {
					Cell reportCell = reportModel.getReportCell(i, j);
					int colSpan = reportCell.getColSpan();
					int rowSpan = reportCell.getRowSpan();
					if (null != reportModel.getValueAt(i, j)) {
						footModle.setValueAt(reportModel.getValueAt(i, j),
								i, j);
					} else {
						footModle.setValueAt("", i, j);
					}
					if (null != reportModel.getReportCell(i, j).getStyleId()) {
						footModle.getReportCell(i, j).setStyleId(
								reportModel.getReportCell(i, j).getStyleId());
					}

					if (colSpan > 0 && rowSpan > 0) {
						// In this branch merged columns are not skipped, unlike the single-row
						// branch below.
						footModle.unionCells(i, j, i + rowSpan, j + colSpan);
					}
					if (colSpan > 0 && rowSpan == 0) {
						footModle.unionCells(i, j, i, j + colSpan);
					}
					if (colSpan == 0 && rowSpan > 0) {
						footModle.unionCells(i, j, i + rowSpan, j);
					}
					footModle.getColumnModel().getColumn(j)
							.setWidth(grid.getColumnModel().getColumn(j).getWidth());
				}
				footModle.getRowModel().setRowHeight(
						i,
						grid.getReportModel().getRowModel()
								.getRowHeight(i));
			}
		} else {
			for (int j = 0; j < columnCount; j++) {
				int colSpan = reportModel.getReportCell(footFlag, j).getColSpan();
				if (null != reportModel.getValueAt(footFlag, j)) {
					footModle.setValueAt(reportModel.getValueAt(footFlag, j),
							footFlag, j);
				} else {
					footModle.setValueAt("", footFlag, j);
				}
				if (null != reportModel.getReportCell(footFlag, j).getStyleId()) {
					footModle.getReportCell(footFlag, j).setStyleId(
							reportModel.getReportCell(footFlag, j)
									.getStyleId());
				}
				// Skips the spanned columns, so the width is set on the last column of the merge.
				if (colSpan > 0) {
					footModle.unionCells(footFlag, j, footFlag, j + colSpan);
					j = j + colSpan;
				}
				footModle.getColumnModel().getColumn(j)
						.setWidth(grid.getColumnModel().getColumn(j).getWidth());
			}
		}
		footModle.getRowModel().setRowHeight(footFlag,
				reportModel.getRowModel().getRowHeight(footFlag));
		// Stores the footer start row and snapshot read later by loadFloatData and insertFooter.
		rooterflag.put(String.valueOf(reportId), String.valueOf(footFlag));
		footerModeMap.put(String.valueOf(reportId), footModle);
	}

	private static void userFontSetMapping(Map rec, String col_value,
			JReportGrid reportPanel, ReportModel model, String srcValue,
			int row, int col, Object id, boolean isLastLine) {

		// Rules are checked in order and a later match overrides an earlier one; the first call
		// after a reset only captures the style, rule and value, then stops.
		if (null != fontSetMap && fontSetMap.size() > 0
				&& fontSetMap.get(col_value) != null) {
			for (int i = 0; i < ((List) fontSetMap.get(col_value)).size(); i++) {
				List dataList = (List) ((List) fontSetMap.get(col_value))
						.get(i);
				// The value compared is the record's value for the key at index 1, not the cell's
				// own text.
				String compValue = rec.get(dataList.get(1)) + "";
				if (fontSetCount == 0) {
					// 第一行数据需要将数据保存
					firstStyle = model.getStyles(id);
					firstDataList = dataList;
					firstLineValue = compValue;

					fontSetCount++;
					break;
				}
				if (isLastLine) {
					compValue = firstLineValue;
					// 第一条字体设置弥补浮动无法取最后一条数据情况
				}
				// With "=", both sides are compared numerically when both parse, so "5.0" equals
				// "5" because BigDecimal.compareTo ignores scale; otherwise the trimmed text is
				// compared as a string.
				if (dataList.get(2).equals("=")) {
					if (ReportCellValueChange
							.checkToFloat(compValue)
							&& ReportCellValueChange.checkToFloat(dataList
									.get(3).toString())) {
						if (new BigDecimal(compValue).compareTo(new BigDecimal(
								dataList.get(3).toString())) == 0) { // 字体设置中间值为等号
							if (dataList.get(5).equals(
									Messages.getString("MainFuntion.60"))) {
								model.setFontStyle(new GridRect(row, col, row,
										col), Font.BOLD, true);
							} else {
								model.setFontStyle(new GridRect(row, col, row,
										col), Font.PLAIN, true);
							}
							model.setFontSize(new GridRect(row, col, row, col),
									Integer.valueOf(dataList.get(4) + ""));
						}
					} else {
						if (dataList.get(3).equals(compValue.trim())) {

							if (dataList.get(5).equals(
									Messages.getString("MainFuntion.62"))) {
								model.setFontStyle(new GridRect(row, col, row,
										col), Font.BOLD, true);
							} else {
								model.setFontStyle(new GridRect(row, col, row,
										col), Font.PLAIN, true);
							}
							model.setFontSize(new GridRect(row, col, row, col),
									Integer.valueOf(dataList.get(4) + ""));

						}
					}
				} else {
					// ">" and "<" apply only when the record value is numeric; the threshold at
					// index 3 is parsed without a check.
					if (ReportCellValueChange.checkToFloat(compValue)
							&& dataList.get(2).equals(">")) {
						if (new BigDecimal(compValue).compareTo(new BigDecimal(
								dataList.get(3).toString())) == 1) {
							if (dataList.get(5).equals(
									Messages.getString("MainFuntion.65"))) {
								model.setFontStyle(new GridRect(row, col, row,
										col), Font.BOLD, true);
							} else {
								model.setFontStyle(new GridRect(row, col, row,
										col), Font.PLAIN, true);
							}
							model.setFontSize(new GridRect(row, col, row, col),
									Integer.valueOf(dataList.get(4) + ""));
						}
					} else if (ReportCellValueChange.checkToFloat(compValue)
							&& dataList.get(2).equals("<")) {
						if (new BigDecimal(compValue).compareTo(new BigDecimal(
								dataList.get(3).toString())) == -1) {
							if (dataList.get(5).equals(
									Messages.getString("MainFuntion.68"))) {
								model.setFontStyle(new GridRect(row, col, row,
										col), Font.BOLD, true);
							} else {
								model.setFontStyle(new GridRect(row, col, row,
										col), Font.PLAIN, true);
							}
							model.setFontSize(new GridRect(row, col, row, col),
									Integer.valueOf(dataList.get(4) + ""));
						}
					}
				}
			}
		}
	}

	/**
	 * Applies the field's single mapping rule and returns the replacement on a match; for a rule
	 * with ">" and "100", "150" becomes the replacement while "100" stays unchanged, and fields
	 * without a rule keep their value.
	 */
	private static String userDataMapping(String col_value, String value) {

		if (null != elementMap && elementMap.size() > 0
				&& elementMap.get(col_value) != null) {
			List list = (List) elementMap.get(col_value);
			if (list.get(1).equals("=")) {
				if (ReportCellValueChange.checkToFloat(value)
						&& ReportCellValueChange.checkToFloat(list.get(2).toString())) {
					if (new BigDecimal(value).compareTo(new BigDecimal(list
							.get(2).toString())) == 0) { // 数据集映射中间值为等号

						value = list.get(3).toString();
					}
				} else {
					if (value.trim().equals(list.get(2).toString())) { // 数据集映射中间值为等号
						value = list.get(3).toString();
					}
				}
			} else {
				if (ReportCellValueChange.checkToFloat(value)
						&& list.get(1).equals(">")
						&& ReportCellValueChange.checkToFloat(list.get(2).toString())) {
					if (new BigDecimal(value).compareTo(new BigDecimal(list
							.get(2).toString())) == 1) {
						value = list.get(3).toString();
					}
				} else if (ReportCellValueChange.checkToFloat(value)
						&& list.get(1).equals("<")
						&& ReportCellValueChange.checkToFloat(list.get(2).toString())) {
					if (new BigDecimal(value).compareTo(new BigDecimal(list
							.get(2).toString())) == -1) {
						value = list.get(3).toString();
					}
				}
			}
		}
		return value;
	}

	/**
	 * A matching value queues its row and stores that row's colour; with ">", a numeric value that
	 * does not match sets only its own cell to white straight away. A row may be queued more than
	 * once when several fields match.
	 */
	private static void userDataSpeShow(String col_value, ReportModel model,
			String value, int row, int col) {
		if (null != highLightMap && highLightMap.size() > 0
				&& highLightMap.get(col_value) != null) {
			List list = (List) highLightMap.get(col_value);
			if (list.get(1).equals("=")) {
				if (ReportCellValueChange.checkToFloat(value)
						&& ReportCellValueChange.checkToFloat(list.get(2).toString())) {
					if (new BigDecimal(value).compareTo(new BigDecimal(list
							.get(2).toString())) == 0) {
						Color color = (Color) ReportVisibleAttributeSet.colorMap
								.get(list.get(4));
						paintHighLightRowList.add(row);
						colorMap.put(row, color);
					}

				} else if (value.trim().equals(list.get(2).toString())) { // 中间值为等号
					Color color = (Color) ReportVisibleAttributeSet.colorMap
							.get(list.get(4));
					paintHighLightRowList.add(row);
					colorMap.put(row, color);
				}
			} else {
				if (ReportCellValueChange.checkToFloat(value)
						&& list.get(1).equals(">")) {
					if (new BigDecimal(value).compareTo(new BigDecimal(list
							.get(2).toString())) == 1) {
						Color color = (Color) ReportVisibleAttributeSet.colorMap
								.get(list.get(4));
						paintHighLightRowList.add(row);
						colorMap.put(row, color);
					} else {
						model.setBackground(
								new GridRect(row, col, row, col),
								Color.WHITE);
					}
				} else if (ReportCellValueChange.checkToFloat(value)
						&& list.get(1).equals("<")) {
					if (new BigDecimal(value).compareTo(new BigDecimal(list
							.get(2).toString())) == -1) {
						Color color = (Color) ReportVisibleAttributeSet.colorMap
								.get(list.get(4));
						paintHighLightRowList.add(row);
						colorMap.put(row, color);
					}
				}

			}
		}
	}

}
