// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.view;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.dto.ReportTemplet;

import jdbreport.design.model.TemplateBook;
import jdbreport.design.view.TemplatePane;
import jdbreport.model.CellStyle;
import jdbreport.model.JReportModel;
import jdbreport.model.ReportModel;
import jdbreport.util.RptAppUtil;
import jdbreport.util.RptUtil;

/**
 * The registry the client and the grid share: the report being shown, its view settings kept per
 * report (key: report id, or year + report id) and the display switches. Whatever is put in stays
 * until replaced; what nothing reads back is not kept.
 */
public class ReportCellValueChange {

	/** The rule maps the visibility settings keep per report, by name prefix. */
	public static final String[] RULE_KINDS = { "HighLight", "ElementMapping", "FontSet", "HyperLink", "HiddenRow" };

	private static final Map conditionProIdList = new HashMap();
	private static final Map currencyUnits = new HashMap();
	private static Map decimalUnits = new HashMap();
	private static final Map<String, Map> highLightMaps = new HashMap<String, Map>();
	private static final Map<String, Boolean> isShowAmtUnit = new HashMap<String, Boolean>();
	private static final Map<String, Boolean> isShowDecimalNum = new HashMap<String, Boolean>();
	private static final Map<String, Boolean> isStartSearch = new HashMap<String, Boolean>();
	private static final Map iscaclMap = new HashMap();
	private static final Map<String, Integer> reportDisplayMap = new HashMap<String, Integer>();
	private static final Map reportExplainHashMap = new HashMap();
	private static final Map showCheckBillMap = new HashMap();
	private static final Map showDetailValue = new HashMap();
	private static final Map showElements = new HashMap();
	private static final Map showReportHead = new HashMap();
	private static final Map<String, Map<Integer, Integer>> tableColWidth = new HashMap<String, Map<Integer, Integer>>();

	private static int openModel;
	private static String reportID;
	private static TemplatePane pane;
	private static JReportModel model;
	private static Map hideColumnMap;
	private static boolean printAll;
	private static int showZero = 1;

	public static Map getConditionProIdList() {
		return conditionProIdList;
	}

	public static Map getCurrencyUnits() {
		return currencyUnits;
	}

	public static Map getDecimalUnits() {
		return decimalUnits;
	}

	public static void setDecimalUnits(Map units) {
		decimalUnits = units;
	}

	/** The rule map kept under key (e.g. year + "HighLight" + report id), or null. */
	public static Map getHighLightMap(String key) {
		return highLightMaps.get(key);
	}

	public static void setHighLightMap(String key, Map map) {
		highLightMaps.put(key, map);
	}

	public static Map<String, Boolean> getIsShowAmtUnit() {
		return isShowAmtUnit;
	}

	public static Map<String, Boolean> getIsShowDecimalNum() {
		return isShowDecimalNum;
	}

	public static Map<String, Boolean> getIsStartSearch() {
		return isStartSearch;
	}

	public static Map getIscaclMap() {
		return iscaclMap;
	}

	public static Map<String, Integer> getReportDisplayMap() {
		return reportDisplayMap;
	}

	public static Map getReportExplainHashMap() {
		return reportExplainHashMap;
	}

	public static Map getShowCheckBillMap() {
		return showCheckBillMap;
	}

	public static Map getShowDetailValue() {
		return showDetailValue;
	}

	public static Map getShowElements() {
		return showElements;
	}

	public static Map getShowReportHead() {
		return showReportHead;
	}

	public static Map<String, Map<Integer, Integer>> getTableColWidth() {
		return tableColWidth;
	}

	public static int getOpenModel() {
		return openModel;
	}

	public static void setOpenModel(int model) {
		openModel = model;
	}

	public static String getReportID() {
		return reportID;
	}

	public static void setReportID(String id) {
		reportID = id;
	}

	public static TemplatePane getPane() {
		return pane;
	}

	public static void setPane(TemplatePane p) {
		pane = p;
	}

	public static void setReportPane(ReportEditorPane p) {
	}

	public static void setTemplateBook(TemplateBook book) {
	}

	public static void setModel(JReportModel m) {
		model = m;
	}

	public static void setDtsmanger(IReportManage manager) {
	}

	public static Map getHideColumnMap() {
		return hideColumnMap;
	}

	public static void setHideColumnMap(Map map) {
		hideColumnMap = map;
	}

	public static void setElementData(Object data) {
	}

	public static void setOriginalValue(Map values) {
	}

	public static boolean isPrintAll() {
		return printAll;
	}

	public static void setPrintAll(boolean all) {
		printAll = all;
	}

	public static void setCountTable(JTable table) {
	}

	public static void setDpbbFlag(int flag) {
	}

	/** 1 shows zero amounts, 0 shows them blank. */
	public static void showZeroChange(int show) {
		showZero = show;
	}

	public static void showDetail(int show) {
	}

	public static void showElement(int show) {
	}

	public static void showReportHead(int show) {
		if (model != null) {
			model.setShowHeader(show == 1);
			model.setShowRowHeader(show == 1);
		}
	}

	/** Brings back the columns hidden (width 0) on the current model, at their saved widths. */
	public static void showHidedCol() {
		if (model == null)
			return;
		Map<Integer, Integer> widths = tableColWidth.get(RptAppUtil.year + reportID);
		if (widths == null)
			widths = tableColWidth.get(reportID);
		for (int i = 0; i < model.getColumnCount(); i++) {
			TableColumn column = model.getColumnModel().getColumn(i);
			if (column.getWidth() == 0 || column.getPreferredWidth() == 0) {
				Integer w = widths == null ? null : widths.get(i);
				int width = w == null || w.intValue() == 0 ? ReportModel.DEFAULT_COLUMN_WIDTH : w.intValue();
				column.setResizable(true);
				column.setPreferredWidth(width);
				column.setWidth(width);
			}
		}
		if (hideColumnMap != null)
			hideColumnMap.remove(reportID);
		model.fireTableDataChanged();
	}

	/** True when the text is a number. */
	public static boolean checkToFloat(String text) {
		if (text == null)
			return false;
		try {
			new BigDecimal(text.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** Float rows are being written (between start and end). */
	public static void startFloatFormat() {
	}

	public static void endFloatFormat() {
	}

	public static void setCellStyleValue(ReportTemplet templet, CellStyle style, ReportModel model, int row, int col,
			String year) {
		setCellStyleValue(templet, style, model, row, col, 0, year);
	}

	/**
	 * Rounds a numeric cell to the decimals chosen for the report (year + report id), else to the
	 * decimals of its style, and blanks zeros when zeros are switched off.
	 */
	public static void setCellStyleValue(ReportTemplet templet, CellStyle style, ReportModel model, int row, int col,
			int bodyCountRoot, String year) {
		Object value = model.getValueAt(row, col);
		if (value == null || !checkToFloat(value.toString()))
			return;
		BigDecimal number = new BigDecimal(value.toString().trim());
		int decimals = style == null ? -1 : style.getDecimals();
		Object chosen = decimalUnits == null ? null : decimalUnits.get(year + reportID);
		if (chosen != null && chosen.toString().length() > 0 && checkToFloat(chosen.toString()))
			decimals = Integer.parseInt(chosen.toString().trim());
		if (decimals >= 0)
			number = number.setScale(decimals, BigDecimal.ROUND_HALF_UP);
		String text = decimals >= 0 ? number.toPlainString() : value.toString();
		if (showZero == 0 && number.signum() == 0)
			text = "";
		model.setValueAt(text, row, col);
	}

	// ---- settings saved with a template ----

	/** The view settings kept under the report id, for saving with its template. */
	public static Map exportSettings(String id) {
		Map<String, Object> s = new HashMap<String, Object>();
		put(s, "showDetail", showDetailValue.get(id));
		put(s, "showElements", showElements.get(id));
		put(s, "showReportHead", showReportHead.get(id));
		put(s, "showAmtUnit", isShowAmtUnit.get(id));
		put(s, "showDecimalNum", isShowDecimalNum.get(id));
		put(s, "display", reportDisplayMap.get(id));
		put(s, "explain", reportExplainHashMap.get(id));
		put(s, "checkBill", showCheckBillMap.get(id));
		put(s, "autoHeadColWidth", RptUtil.getIsAutoHeadColWidthMap().get(id));
		put(s, "adjustHeight", RptUtil.getAdjustHeightAfterFitWidthMap().get(id));
		put(s, "calByProcedures", RptUtil.getCalByProceduresMap().get(id));
		put(s, "fillLastSearch", RptUtil.getFillLastSearchConditionMap().get(id));
		put(s, "defaultSearch", RptUtil.getIsDefaultSearchMap().get(id));
		for (String kind : RULE_KINDS)
			put(s, kind, highLightMaps.get(kind + id));
		return s;
	}

	private static void put(Map<String, Object> s, String key, Object value) {
		if (value != null)
			s.put(key, value);
	}

	/** Puts saved view settings back under year + report id. */
	public static void importSettings(Map s, String year, String id) {
		String key = year + id;
		take(s, "showDetail", showDetailValue, key);
		take(s, "showElements", showElements, key);
		take(s, "showReportHead", showReportHead, key);
		take(s, "showAmtUnit", isShowAmtUnit, key);
		take(s, "showDecimalNum", isShowDecimalNum, key);
		take(s, "display", reportDisplayMap, key);
		take(s, "explain", reportExplainHashMap, key);
		take(s, "checkBill", showCheckBillMap, key);
		take(s, "autoHeadColWidth", RptUtil.getIsAutoHeadColWidthMap(), key);
		take(s, "adjustHeight", RptUtil.getAdjustHeightAfterFitWidthMap(), key);
		take(s, "calByProcedures", RptUtil.getCalByProceduresMap(), key);
		take(s, "fillLastSearch", RptUtil.getFillLastSearchConditionMap(), key);
		take(s, "defaultSearch", RptUtil.getIsDefaultSearchMap(), key);
		for (String kind : RULE_KINDS)
			if (s.get(kind) != null)
				highLightMaps.put(year + kind + id, (Map) s.get(kind));
	}

	private static void take(Map s, String name, Map target, String key) {
		if (s.get(name) != null)
			target.put(key, s.get(name));
	}

}
