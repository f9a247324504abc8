/*
 * Builds report parameters from a report's query-condition settings and later reads the user's
 * condition controls back into them. findParameterCondition runs first: it stores the editor, the
 * unit and scale combo boxes and the report id in fields, gets the condition settings from the
 * remote ReportManageService, and fills the caller's map and list with one ReportParameter per
 * permitted parameter. getQueryValue then walks the sheet's condition pane, matches each named
 * control to its setting and hands it to the handler for its control type, 1 to 10. Each handler
 * writes the value into the matching ReportParameter and into the static parameterMap and
 * parasValue maps of MultisheetReportHelper, and most also append a LastInputValue record. Every
 * remote call puts the cookies into HttpInvokerRequestExecutor._cookies2 and clears them again in
 * a finally block.
 */
package com.zenmelin.rpt.app.view.rptview.simplerpt;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor;
import com.zenmelin.rpt.app.view.rptview.multisheet.DateChoiceControl;
import com.zenmelin.rpt.app.view.rptview.multisheet.MultisheetReportHelper;
import com.zenmelin.rpt.app.view.rptview.multisheet.QureyConditionUtil;
import com.zenmelin.rpt.app.view.rptview.multisheet.RptQueryActiveUtils;
import com.zenmelin.rpt.app.view.rptview.multisheet.RptSheetPane;
import com.zenmelin.rpt.dto.DataSetField;
import com.zenmelin.rpt.dto.ReportDataSet;
import com.zenmelin.rpt.dto.ReportParameter;
import com.zenmelin.rpt.dto.ReportTemplet;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParamInterFaceDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import gov.calridor.fasp.AppException;

import java.awt.Component;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jdbreport.design.view.TemplateEditor;
import jdbreport.util.RptAppUtil;
import jdbreport.util.RptUtil;
import jdbreport.view.ReportCellValueChange;

/**
 * <p>
 * Title: 模板和查询条件工具
 * </p>
 */
public class SearchUtil {
	/**
	 * One record per value read by the handlers, tagged with its control type, parameter code,
	 * data source code and value; this class only ever appends to it, so repeated queries keep
	 * adding entries.
	 */
	public List<LastInputValue> lastInput = new ArrayList<LastInputValue>();
	/**
	 * Value given to every tree-control parameter in findParameterCondition; it must be set
	 * through setTreedata before that call to take effect.
	 */
	private String treedata = "";
	/**
	 * When non-null, these cookies are installed around each remote call, and key "ltrptyear"
	 * gives the report year in getQueryValue; when null, RptAppUtil.year is used instead.
	 */
	private Map<String, String> cookies2;// 传递的cookies 格式：<key,value>

	/**
	 * 默认构造
	 * 
	 * @param cookies2
	 *            cookies
	 */
	public SearchUtil(Map<String, String> cookies2) {
		this.cookies2 = cookies2;
	}

	/**
	 * Set by findParameterCondition, together with reportid and cbbList, and read by getQueryValue
	 * when it appends the unit and scale parameters.
	 */
	private TemplateEditor re;
	private String reportid = "";// 报表编号
	private List<JComboBox> cbbList;

	/**
	 * 读取查询条件控件的值并装配到报表参数
	 * 
	 * @param componentName
	 *            控件名称
	 * @param paramName
	 *            参数
	 * @param parameterValue
	 *            参数编码对应的报表参数
	 * @param ltReport
	 *            报表信息
	 * @param p
	 *            报表页面
	 * @param defaultParames
	 *            默认参数，可以为空
	 * @return 必填条件为空时返回false
	 */
	public boolean getQueryValue(String componentName, String paramName, Map parameterValue, LtReportDTO ltReport,
			JPanel p, Map defaultParames) {
		// The panel must be a RptSheetPane, or the cast throws; its condition pane holds one
		// wrapper component per query condition.
		RptSheetPane pane = (RptSheetPane) p;
		Component[] conditioControls = pane.getConditionPane().getComponents();
		for (Component conditionControl : conditioControls) {
			String controlname = conditionControl.getName();

			// Unnamed controls and the "_Code" companions are skipped; a name such as "agency_Id"
			// becomes the code "AGENCY", which is the same uppercase key findParameterCondition
			// used in parameterByParamName.
			if (controlname == null || controlname.equals("") || controlname.endsWith("_Code")) {
				continue;
			} else {
				controlname = controlname.replace("_Id", "").toUpperCase();
			}

			LtRptParamInterFaceDTO rpif = new LtRptParamInterFaceDTO();

			if (null != controlname && !controlname.equals("null")) {
				// A null result means the report has no setting for this control, so the control
				// contributes nothing.
				rpif = QureyConditionUtil.getRpifByCode(ltReport, controlname);
			} else {
				continue;
			}

			// 如果检查到输入框，传递当前的code和输入框的值，并且将当前控件传递过去
			if (rpif != null) {
				// Each handler returns "false_value" when a required input is empty, and that ends
				// the whole read with false; "continue_value" or any other returned text lets the
				// loop go on. Types 1, 2 and 7 get the wrapper's first child, the actual text
				// field or combo box, while the other types get the wrapper itself.
				if (rpif.getControltype().intValue() == 1) {
					String message = getTextFieldValue(componentName, controlname, parameterValue, ((JPanel) conditionControl).getComponent(0),
							rpif);
					if (!message.equals("continue_value")) {
						if (message.equals("false_value")) {
							return false;
						}
					}
				} else if (rpif.getControltype().intValue() == 2) {
					String message = getComboBoxValue(componentName, controlname, parameterValue, ((JPanel) conditionControl).getComponent(0),
							rpif);
					if (!message.equals("continue_value")) {
						if (message.equals("false_value")) {
							return false;
						}
					}
				} else if (rpif.getControltype().intValue() == 3) { // 动态编码简单选择
					String message = getTextSelectSimple(componentName, controlname, parameterValue, conditionControl, rpif, defaultParames);
					if (!message.equals("continue_value")) {
						if (message.equals("false_value")) {
							return false;
						}
					}
				} else if (rpif.getControltype().intValue() == 4) { // 日期
					String message = getDateTextValue(componentName, controlname, parameterValue, conditionControl, rpif, pane);
					if (!message.equals("continue_value")) {
						if (message.equals("false_value")) {
							return false;
						}
					}
				} else if (rpif.getControltype().intValue() == 5) { // 日期区间
					String message = getDateAreaTextValue(componentName, controlname, parameterValue, conditionControl, rpif, pane);
					if (!message.equals("continue_value")) {
						if (message.equals("false_value")) {
							return false;
						}
					}
				} else if (rpif.getControltype().intValue() == 6) { // 多选分类码
					String message = getTextSelectMoreValue(componentName, controlname, parameterValue, conditionControl, rpif, defaultParames);
					if (!message.equals("continue_value")) {
						if (message.equals("false_value")) {
							return false;
						}
					}
				} else if (rpif.getControltype().intValue() == 7) {
					String message = getSqlTextValue(componentName, controlname, parameterValue, ((JPanel) conditionControl).getComponent(0),
							rpif);
					if (!message.equals("continue_value")) {
						if (message.equals("false_value")) {
							return false;
						}
					}
				} else if (rpif.getControltype().intValue() == 8) { // APC日期
					String message = getAcctDateValue(componentName, controlname, parameterValue, conditionControl, rpif, pane);
					if (!message.equals("continue_value")) {
						if (message.equals("false_value")) {
							return false;
						}
					}
				} else if (rpif.getControltype().intValue() == 9) { // 简单弹出框分类选择
					String message = getTextPopUpBoxValue(componentName, controlname, parameterValue, conditionControl, rpif, defaultParames);
					if (!message.equals("continue_value")) {
						if (message.equals("false_value")) {
							return false;
						}
					}
				} else if (rpif.getControltype().intValue() == 10) {// SQL多选分类选择
					String message = getSQLMoreSelectValue(componentName, controlname, parameterValue, conditionControl, rpif, defaultParames);
					if (!message.equals("continue_value")) {
						if (message.equals("false_value")) {
							return false;
						}
					}
				}
			}
		}

		// The year is part of the key into RptUtil's calculate-by-procedure map below.
		String reportyear = cookies2 == null ? RptAppUtil.year : cookies2.get("ltrptyear");

		/**
		 * 增加单位和小数位参数
		 */
		Boolean boolValue = (RptUtil.getCalByProceduresMap().get(reportyear + reportid) == null) ? false : Boolean
				.valueOf((Boolean) RptUtil.getCalByProceduresMap().get(reportyear + reportid));
		// The key is year plus report id, e.g. year "Y1" and report "105" give "Y1105"; only when
		// that entry is true are the "amtunit" and "scale" parameters appended to the editor's
		// template, using the fields saved by findParameterCondition.
		if (boolValue) {

			List reportParameter = re.getReportTemplet().getParameters();
			reportParameter = addAmtAndUnit(cbbList, reportParameter, reportid);
			re.getReportTemplet().setParameters(reportParameter);
		}

		return true;
	}

	/**
	 * Prepares parameters for a query. It stores its arguments in fields for getQueryValue, resets
	 * the template's cells and parameter list, and then, for each parameter defined on ltReport,
	 * builds a ReportParameter whose value comes from defaultParames, the configured default, or
	 * treedata. The remote service can throw AppException.
	 */
	public void findParameterCondition(TemplateEditor re, LtReportDTO ltReport, Map parameterByParamName, List reportParameters, Map defaultParames,
			List<JComboBox> cbbList) throws SQLException, AppException {
		this.re = re;
		this.cbbList = cbbList;
		IReportManage iLoadBbs = (IReportManage) Main.app.getBean("ReportManageService");
		ReportTemplet rt = re.getReportTemplet();
		// Kept as a field so getQueryValue builds the same procedure-map key.
		String reportid = rt.getReportid() + "";
		this.reportid = reportid;

		// 取得数据集对应的字段
		List list = re.getReportBook().getTempReportDatasetList();
		if (list != null && list.size() > 0) {
			list = ((ReportDataSet) list.get(0)).dataFields;
		}
		List filedCodeList = new ArrayList();
		if (list != null) {
			for (int idx = 0; idx < list.size(); idx++) {
				filedCodeList.add(((DataSetField) list.get(idx)).getFieldcode());
			}
		}

		// Restores the template's cells from the copy kept in MultisheetReportHelper.bkCellsMap
		// under this report id, then gives the template the caller's parameter list before that
		// list is filled below.
		rt.getTable().setCells(MultisheetReportHelper.bkCellsMap.get(reportid));
		rt.setParameters(reportParameters);
		List ltReportParamInterFaceDTOs = null;

		// 获取查询条件设置
		if (cookies2 != null) {
			// The static cookie field is set only for the duration of the call and is cleared in
			// finally, so a failing call does not leave it set for later requests.
			HttpInvokerRequestExecutor._cookies2 = cookies2;
		}
		try {
			ltReportParamInterFaceDTOs = iLoadBbs.listReportQueryConSet(String.valueOf(rt.getReportid()));
		} finally {
			if (cookies2 != null) {
				HttpInvokerRequestExecutor._cookies2 = null;
			}
		}

		if (ltReport.getParames() != null) {
			Object[] pramArray = ltReport.getParames().toArray();
			ReportParameter rp;
			LtRptParameterDTO param;
			for (int i = 0; i < pramArray.length; i++) {
				param = (LtRptParameterDTO) pramArray[i];
				rp = new ReportParameter();
				rp.setParametername(param.getParametername());
				rp.setParalabel(param.getParalabel());
				rp.setParametertype(param.getParametertype());
				// A null default gives the parameter "". An entry in defaultParames under the
				// uppercase parameter name wins over the default. Otherwise a default like
				// "101-Finance" keeps only "101"; a "-" at index 0 does not count, so "-5" stays
				// whole.
				String value = QureyConditionUtil.getDefaultValue(ltReportParamInterFaceDTOs, param, cookies2);
				if (null != value) {
					// 处理文本框的参数传递
					if (null != defaultParames && defaultParames.containsKey(rp.getParametername().toUpperCase())) {
						rp.setValue(defaultParames.get(rp.getParametername().toUpperCase()).toString());
					} else if (value.indexOf("-") > 0) {
						rp.setValue(value.split("-")[0]);
					} else {
						rp.setValue(value);
					}
				} else {
					rp.setValue("");
				}

				// 处理控制树的参数传递
				if (QureyConditionUtil.checkIsTreeControl(ltReportParamInterFaceDTOs, param)) {
					rp.setValue(this.getTreedata());
				}

				int reportID1 = ltReport.getReportid();
				String paramName1 = param.getParametername();
				rp.setTablealias(param.getTablealias());

				// 权限判断方法，控制查询条件是否参与查询
				boolean bl1 = false;
				// Each parameter is checked against the service; only those it reports as taking
				// part in the query are registered and added, so the others never reach the
				// template.
				if (cookies2 != null) {
					HttpInvokerRequestExecutor._cookies2 = cookies2;
				}
				try {
					bl1 = iLoadBbs.checkRptParasIsExistQuery(reportID1, paramName1);
				} finally {
					if (cookies2 != null) {
						HttpInvokerRequestExecutor._cookies2 = null;
					}
				}
				if (bl1) {

					if (null != rp.getParametername()) {
						// The uppercase key is what getQueryValue passes as paramName, which is
						// how each handler finds this parameter.
						parameterByParamName.put(rp.getParametername().toUpperCase(), rp);
					}

					reportParameters.add(rp);
				}
			}
		}
	}

	/**
	 * 计量单位和小数位处理方法
	 */
	private List addAmtAndUnit(List<JComboBox> cbbListParm, List reportParameter, String reportIdParm) {

		// Finds the combo boxes named "amt" and "num", ignoring case; a later box with the same
		// name replaces an earlier one. If either is absent, the list comes back unchanged.
		// Otherwise two parameters are appended to the same list, which is then returned, so every
		// call adds another pair.
		if (cbbListParm != null && cbbListParm.size() != 0) {
			JComboBox cbbJcbAmt = null;
			JComboBox cbbJcbNum = null;

			for (JComboBox comBox : cbbListParm) {

				String comboBoxName = comBox.getName();
				if ("amt".equalsIgnoreCase(comboBoxName)) {
					cbbJcbAmt = comBox;

					continue;
				}

				if ("num".equalsIgnoreCase(comboBoxName)) {
					cbbJcbNum = comBox;
				}
			}

			if ((cbbJcbAmt == null) || (cbbJcbNum == null)) {
				return reportParameter;
			}

			// Concatenation turns a missing selection into "null", which matches none of the
			// branches, and the parameter is added with no value set.
			String amtComSel = cbbJcbAmt.getSelectedItem() + "";
			String numComSel = cbbJcbNum.getSelectedItem() + "";

			ReportParameter rp1 = new ReportParameter();
			rp1.setParametername("amtunit");
			rp1.setParalabel("单位");

			// The placeholder label "单位" counts as yuan, so it gives 1, as "元" does. "千元" gives
			// 1000, "万元" 10000 and "亿元" 100000000. Any other text leaves the value unset.
			if ((amtComSel.equals("单位")) || (amtComSel.equals("元"))) {
				rp1.setValue("1");
			} else if (amtComSel.equals("千元")) {
				rp1.setValue("1000");
			} else if (amtComSel.equals("万元")) {
				rp1.setValue("10000");
			} else if (amtComSel.equals("亿元")) {
				rp1.setValue("100000000");
			}

			reportParameter.add(rp1);

			ReportParameter rp2 = new ReportParameter();
			rp2.setParalabel("小数位");
			rp2.setParametername("scale");

			// The placeholder "小数位" defaults to 2 and "无小数位" gives 0. "N位小数" gives N for N from 1
			// to 8, e.g. "3位小数" gives "3". Any other text leaves the value unset.
			if (numComSel.equals("小数位")) {
				rp2.setValue("2");
			} else if (numComSel.equals("无小数位")) {
				rp2.setValue("0");
			} else if (numComSel.equals("1位小数")) {
				rp2.setValue("1");
			} else if (numComSel.equals("2位小数")) {
				rp2.setValue("2");
			} else if (numComSel.equals("3位小数")) {
				rp2.setValue("3");
			} else if (numComSel.equals("4位小数")) {
				rp2.setValue("4");
			} else if (numComSel.equals("5位小数")) {
				rp2.setValue("5");
			} else if (numComSel.equals("6位小数")) {
				rp2.setValue("6");
			} else if (numComSel.equals("7位小数")) {
				rp2.setValue("7");
			} else if (numComSel.equals("8位小数")) {
				rp2.setValue("8");
			}

			reportParameter.add(rp2);

			return reportParameter;
		}

		return reportParameter;
	}

	/**
	 * 1、输入框处理方法
	 * 
	 * @param componentName
	 *            控件名称
	 * @param paramName
	 *            参数
	 * @param parameterValue
	 *            参数值
	 * @param conditionControl
	 *            条件控件
	 * @param rpif
	 *            参数信息
	 * @return 必填条件为空返回false_value，跳过该控件返回continue_value
	 */
	public String getTextFieldValue(String componentName, String paramName, Map parameterValue, Component conditionControl, LtRptParamInterFaceDTO rpif) {
		String value = "";
		String paramCode = "";
		// Without a registered parameter for this code, the control is skipped before its text is
		// even read.
		ReportParameter rp = (ReportParameter) parameterValue.get(paramName);
		if (rp == null) {
			return "continue_value";
		}
		value = ((JTextField) conditionControl).getText();

		// 全角转换为半角
		value = RptQueryActiveUtils.QtoB(value);
		// The required check runs after the width conversion, so text made only of full-width
		// spaces counts as empty only if QtoB maps them to spaces that trim removes.
		if (rpif.getIsmustinput().intValue() == 1 && (value == null || value.trim().equals(""))) {
			return "false_value";
		}

		// The text is stored twice: in parasValue under the setting's original-case name and in
		// parameterMap under its uppercase code.
		MultisheetReportHelper.parasValue.put(rpif.getToparametername(), value);
		rp.setValue(value);

		paramCode = rpif.getToparametername().toUpperCase();

		if (MultisheetReportHelper.parameterMap.containsKey(paramCode)) {
			MultisheetReportHelper.parameterMap.remove(paramCode);
		}
		MultisheetReportHelper.parameterMap.put(paramCode, value);
		rp.setParametertype("1");

		setLastInputValue(1, paramCode, "", value);

		// On success the returned value is the text itself; an empty optional field returns "",
		// which getQueryValue accepts.
		return value;
	}

	/**
	 * 2、下拉框综合处理方法
	 * 
	 * @param componentName
	 *            控件名称
	 * @param paramName
	 *            参数
	 * @param parameterValue
	 *            参数值
	 * @param conditionControl
	 *            条件控件
	 * @param rpif
	 *            参数信息
	 * @return 必填条件为空返回false_value，跳过该控件返回continue_value
	 */
	public String getComboBoxValue(String componentName, String paramName, Map parameterValue, Component conditionControl, LtRptParamInterFaceDTO rpif) {
		String field = "";
		String value = "";
		String paramCode = "";
		// The required check comes before the empty check, so an empty required selection fails
		// the query while an empty optional one is skipped.
		value = ((JComboBox) conditionControl).getSelectedItem().toString();
		if (rpif.getIsmustinput().intValue() == 1 && (value == null || value.trim().equals(""))) {
			return "false_value";
		}
		if ("".equals(value)) {
			return "continue_value";
		}

		// The parameter gets only the code before the first "-", e.g. "01-Cash" gives "01", while
		// parameterMap, parasValue and lastInput keep the full "01-Cash" text.
		field = value.split("-")[0];
		ReportParameter rp = (ReportParameter) parameterValue.get(paramName);
		if (rp == null) {
			return "continue_value";
		}
		rp.setValue(field);
		paramCode = rpif.getToparametername().toUpperCase();
		if (MultisheetReportHelper.parameterMap.containsKey(paramCode)) {
			MultisheetReportHelper.parameterMap.remove(paramCode);
		}
		MultisheetReportHelper.parameterMap.put(paramCode, value);
		rp.setParametertype("2");

		MultisheetReportHelper.parasValue.put(rpif.getToparametername(), value);
		setLastInputValue(2, paramCode, "", value);
		return field;
	}

	/**
	 * 3、动态编码简单选择
	 * 
	 * @param componentName
	 *            控件名称
	 * @param paramName
	 *            参数
	 * @param parameterValue
	 *            参数值
	 * @param conditionControl
	 *            条件控件
	 * @param rpif
	 *            参数信息
	 * @return 必填条件为空返回false_value，跳过该控件返回continue_value
	 */
	public String getTextSelectSimple(String componentName, String paramName, Map parameterValue, Component conditionControl, LtRptParamInterFaceDTO rpif,
			Map defaultParames) {
		String field = "";
		// Starts as componentName and comes back unchanged when the setting's value type is not 0
		// (input).
		String value = componentName;
		String paramCode = "";

		paramCode = rpif.getToparametername().toUpperCase();

		String datasource = "";
		if (null != rpif.getDatasoure()) {
			datasource = rpif.getDatasoure();
		}

		String paramValue = "";
		// Defaults for this control type are keyed by the uppercase name plus "_3", e.g.
		// "AGENCY_3".
		if (defaultParames != null && defaultParames.size() > 0 && defaultParames.containsKey(paramName.toUpperCase() + "_3")) {
			paramValue = defaultParames.get(paramName.toUpperCase() + "_3").toString();
		}

		if (rpif.getGetvaluetype() != null && rpif.getGetvaluetype().intValue() == 0) { // 输入
			// Only a JTextField whose name has "_Id" after index 1 and whose code matches the
			// setting is processed; anything else is skipped with "continue_value".
			if (conditionControl.getName().indexOf("_Id") > 1 && paramName.equalsIgnoreCase(rpif.getToparametername())
					&& conditionControl instanceof JTextField) {

				if (MultisheetReportHelper.parameterMap.containsKey(paramCode)) {
					MultisheetReportHelper.parameterMap.remove(paramCode);
				}

				// parameterMap gets a display name resolved from the data source, not the raw
				// code. When defaultParames is non-null, the lookup uses the "_3" default, which
				// is "" if that key is absent.
				if ("".equals(((JTextField) conditionControl).getText())) {
					MultisheetReportHelper.parameterMap.put(paramCode, "");
				} else {
					if (defaultParames == null) {
						paramValue = ((JTextField) conditionControl).getText();
					}

					String name = RptQueryActiveUtils.getElementById(datasource, paramValue, cookies2);
					MultisheetReportHelper.parameterMap.put(paramCode, name);
				}

				if (conditionControl.getName().indexOf("_Id") > 1) {
					field = "";
					value = "";
					ReportParameter rp = (ReportParameter) parameterValue.get(paramName);
					if (rp == null) {
						return "continue_value";
					}
					field = ((JTextField) conditionControl).getText();
					// Only the code before the first "-" is used, e.g. "0102-Office" gives "0102".
					field = field.split("-")[0];

					value = field;
					if (rpif.getIsmustinput().intValue() == 1 && (value == null || value.trim().equals(""))) {
						return "false_value";
					}

					// With a non-empty defaultParames, the parameter takes only the "_3" default;
					// if that key is missing, the parameter keeps its old value, its type is not
					// set and no lastInput record is added.
					if (null != defaultParames && defaultParames.size() != 0) {
						if (defaultParames.containsKey(paramName.toUpperCase() + "_3")) {
							paramValue = defaultParames.get(paramName.toUpperCase() + "_3").toString();
							rp.setValue(paramValue);
							String name = RptQueryActiveUtils.getElementById(datasource, paramValue, cookies2);
							setLastInputValue(3, paramCode, datasource, name);
						}
					} else {
						rp.setValue(value);
						rp.setParametertype("3");

						String name = value;
						// For the "EXECUTEMETHOD" data source, the display name comes from
						// MultisheetReportHelper.queryParas instead of a remote lookup.
						if ("EXECUTEMETHOD".equals(datasource)) {
							name = MultisheetReportHelper.queryParas.get(paramCode);
							setLastInputValue(3, paramCode, datasource, name);
						} else {
							name = RptQueryActiveUtils.getElementById(datasource, value, cookies2);
							setLastInputValue(3, paramCode, datasource, name);
						}
					}

					// parasValue gets the code typed in the field even when the parameter took a
					// default value.
					MultisheetReportHelper.parasValue.put(rpif.getToparametername(), value);

				}
			} else {
				return "continue_value";
			}
		}

		return value;
	}

	/**
	 * 4、日期
	 * 
	 * @param componentName
	 *            控件名称
	 * @param paramName
	 *            参数
	 * @param parameterValue
	 *            参数值
	 * @param conditionControl
	 *            条件控件
	 * @param rpif
	 *            参数信息
	 * @return 必填条件为空返回false_value，否则返回控件名称
	 */
	public String getDateTextValue(String componentName, String paramName, Map parameterValue, Component conditionControl, LtRptParamInterFaceDTO rpif,
			RptSheetPane pane) {
		String value = "";
		String paramCode = "";
		ReportParameter rp = (ReportParameter) parameterValue.get(paramName);

		paramCode = rpif.getToparametername().toUpperCase();
		// The date control is looked up first under the setting's own name, then under the
		// uppercase name.
		DateChoiceControl d = pane.dateControls.get(rpif.getToparametername());
		if (null == d) {
			d = pane.dateControls.get(rpif.getToparametername().toUpperCase());
		}

		String data = d.getDate();
		value = data;
		if (rpif.getIsmustinput().intValue() == 1 && (value == null || value.trim().equals(""))) {
			return "false_value";
		}
		if (MultisheetReportHelper.parameterMap.containsKey(paramCode)) {
			MultisheetReportHelper.parameterMap.remove(paramCode);
		}
		MultisheetReportHelper.parameterMap.put(paramCode, data);
		rp.setValue(data);
		rp.setParametertype("4");

		MultisheetReportHelper.parasValue.put(rpif.getToparametername(), value);
		setLastInputValue(4, paramCode, "", value);
		// On success this returns componentName, not the date; getQueryValue only checks it for
		// "false_value".
		return componentName;
	}

	/**
	 * 5、日期区间
	 * 
	 * @param componentName
	 *            控件名称
	 * @param paramName
	 *            参数
	 * @param parameterValue
	 *            参数值
	 * @param conditionControl
	 *            条件控件
	 * @param rpif
	 *            参数信息
	 * @return 必填条件为空返回false_value，否则返回控件名称
	 */
	public String getDateAreaTextValue(String componentName, String paramName, Map parameterValue, Component conditionControl, LtRptParamInterFaceDTO rpif,
			RptSheetPane pane) {
		String value = "";
		String paramCode = "";
		ReportParameter rp = (ReportParameter) parameterValue.get(paramName);

		paramCode = rpif.getToparametername().toUpperCase();
		// The range picker is keyed by the uppercase code only.
		String data = pane.datePickerMap.get(paramCode).getDateTimeValue();
		value = data;
		// Besides null and blank, the literal "null;null" also counts as empty for a required
		// range.
		if (rpif.getIsmustinput().intValue() == 1 && (value == null || value.trim().equals("") || "null;null".equals(value))) {
			return "false_value";
		}
		if (MultisheetReportHelper.parameterMap.containsKey(paramCode)) {
			MultisheetReportHelper.parameterMap.remove(paramCode);
		}
		MultisheetReportHelper.parameterMap.put(paramCode, data);
		rp.setValue(data);
		rp.setParametertype("5");

		MultisheetReportHelper.parasValue.put(rpif.getToparametername(), value);
		setLastInputValue(5, paramCode, "", value);
		return componentName;
	}

	/**
	 * 6、多选分类码
	 * 
	 * @param componentName
	 *            控件名称
	 * @param paramName
	 *            参数
	 * @param parameterValue
	 *            参数值
	 * @param conditionControl
	 *            条件控件
	 * @param rpif
	 *            参数信息
	 * @return 必填条件为空返回false_value，跳过该控件返回continue_value
	 */
	public String getTextSelectMoreValue(String componentName, String paramName, Map parameterValue, Component conditionControl, LtRptParamInterFaceDTO rpif,
			Map defaultParames) {
		String field = "";
		String value = componentName;
		String paramCode = "";

		paramCode = rpif.getToparametername().toUpperCase();

		String datasource = "";
		if (null != rpif.getDatasoure()) {
			datasource = rpif.getDatasoure();
		}

		// Only input-type settings (value type 0) on controls whose name contains "_Id" after
		// index 0 are read; other cases return componentName unchanged.
		if (rpif.getGetvaluetype() != null && rpif.getGetvaluetype().intValue() == 0) {
			if ((conditionControl.getName().indexOf("_Id")) > 0) {
				ReportParameter rp = (ReportParameter) parameterValue.get(paramName);
				if (rp == null) {
					return "continue_value";
				}
				field = ((JTextField) conditionControl).getText();
				field = field.split("-")[0];

				value = field;
				if (rpif.getIsmustinput().intValue() == 1 && (value == null || value.trim().equals(""))) {
					return "false_value";
				}

				// Defaults for this type are keyed by name plus "_6"; the rules match type 3,
				// including leaving the parameter untouched when that key is absent.
				if (null != defaultParames && defaultParames.size() != 0) {
					if (defaultParames.containsKey(paramName.toUpperCase() + "_6")) {
						String paramValue = defaultParames.get(paramName.toUpperCase() + "_6").toString();
						rp.setValue(paramValue);
						String name = RptQueryActiveUtils.getElementById(datasource, paramValue, cookies2);
						setLastInputValue(6, paramCode, datasource, name);
					}
				} else {
					rp.setValue(value);
					rp.setParametertype("6");

					String name = value;
					if ("EXECUTEMETHOD".equals(datasource)) {
						name = MultisheetReportHelper.queryParas.get(paramCode);
						setLastInputValue(6, paramCode, datasource, name);
					} else {
						name = RptQueryActiveUtils.getElementById(datasource, value, cookies2);
						setLastInputValue(6, paramCode, datasource, name);
					}

				}

				// This check runs after the parameter and lastInput have already been updated, so
				// a control that fails it still changes them but returns "continue_value" and
				// skips parasValue. When it passes, parameterMap gets the display name of the
				// parameter's current value, which may be the "_6" default.
				if (conditionControl.getName().indexOf("_Id") > 1 && paramName.equalsIgnoreCase(rpif.getToparametername())
						&& conditionControl instanceof JTextField) {
					if (MultisheetReportHelper.parameterMap.containsKey(paramCode)) {
						MultisheetReportHelper.parameterMap.remove(paramCode);
					}
					String name = RptQueryActiveUtils.getElementById(datasource, rp.getValue(), cookies2);
					MultisheetReportHelper.parameterMap.put(paramCode, name);
				} else {
					return "continue_value";
				}
				MultisheetReportHelper.parasValue.put(rpif.getToparametername(), value);

			}
		}

		return value;
	}

	/**
	 * 7、SQL下拉列表
	 * 
	 * @param componentName
	 *            控件名称
	 * @param paramName
	 *            参数
	 * @param parameterValue
	 *            参数值
	 * @param conditionControl
	 *            条件控件
	 * @param rpif
	 *            参数信息
	 * @return 必填条件为空返回false_value，跳过该控件返回continue_value
	 */
	public String getSqlTextValue(String componentName, String paramName, Map parameterValue, Component conditionControl, LtRptParamInterFaceDTO rpif) {
		String field = "";
		String value = "";
		String paramCode = "";
		// This is handled like type 2, except that parasValue gets only the code before "-" rather
		// than the full selected text.
		value = ((JComboBox) conditionControl).getSelectedItem().toString();

		paramCode = rpif.getToparametername().toUpperCase();
		if (rpif.getIsmustinput().intValue() == 1 && (value == null || value.trim().equals(""))) {
			return "false_value";
		}
		if ("".equals(value)) {
			return "continue_value";
		}
		field = value.split("-")[0];
		ReportParameter rp = (ReportParameter) parameterValue.get(paramName);
		if (rp == null) {
			return "continue_value";
		}
		rp.setValue(field);
		if (MultisheetReportHelper.parameterMap.containsKey(paramCode)) {
			MultisheetReportHelper.parameterMap.remove(paramCode);
		}
		MultisheetReportHelper.parameterMap.put(paramCode, value);
		rp.setParametertype("7");

		MultisheetReportHelper.parasValue.put(rpif.getToparametername(), field);
		setLastInputValue(7, paramCode, "", value);
		return field;
	}

	/**
	 * 8、APC日期
	 * 
	 * @param componentName
	 *            控件名称
	 * @param paramName
	 *            参数
	 * @param parameterValue
	 *            参数值
	 * @param conditionControl
	 *            条件控件
	 * @param rpif
	 *            参数信息
	 * @return 必填条件为空返回false_value，否则返回会计期间值
	 */
	public String getAcctDateValue(String componentName, String paramName, Map parameterValue, Component conditionControl, LtRptParamInterFaceDTO rpif,
			RptSheetPane pane) {
		String value = "";
		String paramCode = "";
		ReportParameter rp = (ReportParameter) parameterValue.get(paramName);

		paramCode = rpif.getToparametername().toUpperCase();
		// The period control is looked up under the setting's original-case name only. The
		// returned account value is also what the method returns.
		String data = pane.apcControl.get(rpif.getToparametername()).getAccountValue();
		value = data;
		if (rpif.getIsmustinput().intValue() == 1 && (value == null || value.trim().equals(""))) {
			return "false_value";
		}
		if (MultisheetReportHelper.parameterMap.containsKey(paramCode)) {
			MultisheetReportHelper.parameterMap.remove(paramCode);
		}
		MultisheetReportHelper.parameterMap.put(paramCode, data);
		rp.setValue(data);
		rp.setParametertype("8");

		MultisheetReportHelper.parasValue.put(rpif.getToparametername(), value);
		setLastInputValue(8, paramCode, "", value);
		return value;
	}

	/**
	 * 9、简单弹出框分类选择
	 * 
	 * @param componentName
	 *            控件名称
	 * @param paramName
	 *            参数
	 * @param parameterValue
	 *            参数值
	 * @param conditionControl
	 *            条件控件
	 * @param rpif
	 *            参数信息
	 * @return 必填条件为空返回false_value，跳过该控件返回continue_value
	 */
	public String getTextPopUpBoxValue(String componentName, String paramName, Map parameterValue, Component conditionControl, LtRptParamInterFaceDTO rpif,
			Map defaultParames) {
		String field = "";
		String value = componentName;
		String paramCode = "";

		paramCode = rpif.getToparametername().toUpperCase();

		// This follows the type 3 path, but parameterMap stores the raw field text without a data
		// source lookup, defaults use the "_9" key, and lastInput records the value with no data
		// source code.
		if (rpif.getGetvaluetype() != null && rpif.getGetvaluetype().intValue() == 0) {
			if (conditionControl.getName().indexOf("_Id") > 1 && paramName.equalsIgnoreCase(rpif.getToparametername())
					&& conditionControl instanceof JTextField) {

				if (MultisheetReportHelper.parameterMap.containsKey(paramCode)) {
					MultisheetReportHelper.parameterMap.remove(paramCode);
				}

				if ("".equals(((JTextField) conditionControl).getText())) {
					MultisheetReportHelper.parameterMap.put(paramCode, "");
				} else {
					MultisheetReportHelper.parameterMap.put(paramCode, ((JTextField) conditionControl).getText());
				}

				if (conditionControl.getName().indexOf("_Id") > 0) {
					field = "";
					value = "";
					ReportParameter rp = (ReportParameter) parameterValue.get(paramName);
					if (rp == null) {
						return "continue_value";
					}
					field = ((JTextField) conditionControl).getText();
					field = field.split("-")[0];

					value = field;
					if (rpif.getIsmustinput().intValue() == 1 && (value == null || value.trim().equals(""))) {
						return "false_value";
					}

					if (null != defaultParames && defaultParames.size() != 0) {
						if (defaultParames.containsKey(paramName.toUpperCase() + "_9")) {
							String paramValue = defaultParames.get(paramName.toUpperCase() + "_9").toString();
							rp.setValue(paramValue);
							String name = paramValue;
							setLastInputValue(9, paramCode, "", name);
						}
					} else {
						rp.setValue(value);

						rp.setParametertype("9");
						String name = value;
						setLastInputValue(9, paramCode, "", name);
					}

					MultisheetReportHelper.parasValue.put(rpif.getToparametername(), value);

				}
			} else {
				return "continue_value";
			}
		}

		return value;
	}

	/**
	 * 10、SQL多选分类选择
	 * 
	 * @param componentName
	 *            控件名称
	 * @param paramName
	 *            参数
	 * @param parameterValue
	 *            参数值
	 * @param conditionControl
	 *            条件控件
	 * @param rpif
	 *            参数信息
	 * @return 必填条件为空返回false_value，跳过该控件返回continue_value
	 */
	public String getSQLMoreSelectValue(String componentName, String paramName, Map parameterValue, Component conditionControl, LtRptParamInterFaceDTO rpif,
			Map defaultParames) {
		String field = "";
		String value = componentName;
		String paramCode = "";

		paramCode = rpif.getToparametername().toUpperCase();

		// This follows type 9 with defaults under the "_10" key, but it adds no lastInput record.
		if (rpif.getGetvaluetype() != null && rpif.getGetvaluetype().intValue() == 0) {
			if (conditionControl.getName().indexOf("_Id") > 1 && paramName.equalsIgnoreCase(rpif.getToparametername())
					&& conditionControl instanceof JTextField) {

				if (MultisheetReportHelper.parameterMap.containsKey(paramCode)) {
					MultisheetReportHelper.parameterMap.remove(paramCode);
				}

				if ("".equals(((JTextField) conditionControl).getText())) {
					MultisheetReportHelper.parameterMap.put(paramCode, "");
				} else {
					MultisheetReportHelper.parameterMap.put(paramCode, ((JTextField) conditionControl).getText());
				}

				if (conditionControl.getName().indexOf("_Id") > 0) {
					field = "";
					value = "";
					ReportParameter rp = (ReportParameter) parameterValue.get(paramName);
					if (rp == null) {
						return "continue_value";
					}
					field = ((JTextField) conditionControl).getText();
					field = field.split("-")[0];

					value = field;
					if (rpif.getIsmustinput().intValue() == 1 && (value == null || value.trim().equals(""))) {
						return "false_value";
					}

					if (null != defaultParames && defaultParames.size() != 0) {
						if (defaultParames.containsKey(paramName.toUpperCase() + "_10")) {
							String paramValue = defaultParames.get(paramName.toUpperCase() + "_10").toString();
							rp.setValue(paramValue);
						}
					} else {
						rp.setValue(value);
						rp.setParametertype("10");
					}

					MultisheetReportHelper.parasValue.put(rpif.getToparametername(), value);

				}
			} else {
				return "continue_value";
			}
		}

		return value;
	}

	/**
	 * 设置报表的权限查询条件和条件处理编号
	 * 
	 * @param template
	 * @param rt
	 * @param reportID
	 * @param cookies2
	 * @throws AppException
	 */
	public void getPowerWhereAndConditionPro(TemplateEditor template, ReportTemplet rt, String reportID, Map<String, String> cookies2) throws AppException {
		// Sets the template's permission WHERE text from the service, using a filter built from
		// the first data source of its first dataset, and sets the condition-processing id
		// registered for reportID.
		IReportManage irptm = (IReportManage) Main.app.getBean("ReportManageService");
		ReportTemplet reportTemplet = rt;

		if (null != reportTemplet) {
			List dataer = reportTemplet.getReportdataset();

			if (null != dataer && dataer.size() > 0) {
				dataer = ((ReportDataSet) dataer.get(0)).getDatasource();

				String sqlCon = "";

				if (null != dataer && dataer.size() > 0) {

					// 只取第一个数据源的编码
					Iterator iterator = dataer.iterator();
					if (iterator.hasNext()) {
						// Only the part before the first "-" is used as the code, e.g.
						// "D01-Budget" gives "code='D01'". With no data source, an empty filter is
						// sent.
						sqlCon = iterator.next().toString();

						int i = sqlCon.indexOf("-");
						if (i > 0) {
							sqlCon = sqlCon.substring(0, i);
						}

						sqlCon = "code='" + sqlCon + "'";
					}
				}

				String sql = "";
				if (cookies2 != null) {
					HttpInvokerRequestExecutor._cookies2 = cookies2;
				}
				try {
					sql = irptm.getPowerSqlWhere("", null, sqlCon);
				} finally {
					if (cookies2 != null) {
						HttpInvokerRequestExecutor._cookies2 = null;
					}
				}

				reportTemplet.setPowerSqlWhere(sql);
			}
		}

		// The registered id is stored as a string and parsed with Integer.valueOf, so a
		// non-numeric entry throws NumberFormatException.
		if (ReportCellValueChange.getConditionProIdList().get(reportID) != null) {
			String conditionProId = (String) ReportCellValueChange.getConditionProIdList().get(reportID);
			reportTemplet.setConditionProId(Integer.valueOf(conditionProId));
		}
	}

	/**
	 * controlType is the dispatch number used in getQueryValue. dscode is the data source code,
	 * which only types 3 and 6 pass; the other types pass "".
	 */
	private void setLastInputValue(int controlType, String pmcode, String dscode, String value) {
		LastInputValue l = new LastInputValue();
		l.setControlType(controlType);
		l.setPmcode(pmcode);
		l.setDscode(dscode);
		l.setValue(value);
		lastInput.add(l);
	}

	/**
	 * @return the treedata
	 */
	public String getTreedata() {
		return treedata;
	}

	/**
	 * @param treedata
	 *            the treedata to set
	 */
	public void setTreedata(String treedata) {
		// This must be called before findParameterCondition for tree-control parameters to receive
		// the value.
		this.treedata = treedata;
	}

}
