/*
 * Resolves a code typed into a parameter field to an element id, and builds default filter strings
 * for report query parameters. inputTextListener returns a focus listener that runs when the code
 * field loses focus. It looks the code up through RptQueryActiveUtils and narrows the id with
 * filterAccsysAndPower. It then shows the id in the id field and records it in the caller's
 * relInputMap. findMaxDataItems and findMaxDataItems2 turn a parameter's hidden default value into
 * a filter string, and setQueryParaMap stores a key and code pair in a pane's queryParaMap.
 */
package com.zenmelin.rpt.app.view.rptview.control.func;

import com.zenmelin.rpt.app.ifmis.manage.RptParamInterFaceViewDTO;
import com.zenmelin.rpt.app.view.AppViewUtils;
import com.zenmelin.rpt.app.view.rptview.multisheet.RptQueryActiveUtils;
import com.zenmelin.rpt.app.view.rptview.multisheet.RptSheetPane;

import gov.calridor.fasp.AppException;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class SelectFunction {
	/**
	 * 为文本框添加焦点监听器
	 * 
	 * @param text
	 *            参数文本框
	 */
	public FocusListener inputTextListener(int mark,
			final RptParamInterFaceViewDTO pifdto, final JTextField text,
			final JTextField textId, final int powerMenuid,
			final Map<String, String> relInputMap,
			final Map<String, String> cookies) {
		FocusListener l = new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				// The id field is blanked first, so an empty, malformed or unmatched code never
				// leaves an older id behind.
				textId.setText("");
				// Blank or whitespace-only input stops here, after the clearing, and relInputMap
				// is left unchanged.
				if (!"".equals(text.getText().trim())) {
					if (RptQueryActiveUtils.checkStringInputIsNot(text
							.getText())) {
						try {
							String findId = "";
							String inputOrCode = text.getText().trim();
							String findField = AppViewUtils
									.dynamicFindElementCode(
											pifdto.getToparametername(),
											pifdto.getReportid(), 1, cookies);
							// The first lookup passes mark, while the retry below uses the
							// overload without it.
							findId = RptQueryActiveUtils.findElementIdByCode(
									mark, findField, text.getText().trim(),
									"code", cookies);
							// When the exact code finds nothing, the input is converted by
							// inputStrToTagetStr and looked up once more. That id goes through
							// the same checks below as an id found by the exact code.
							if ("".equals(findId) && !"".equals(inputOrCode)) {
								inputOrCode = RptQueryActiveUtils
										.inputStrToTagetStr(inputOrCode);
								findId = RptQueryActiveUtils
										.findElementIdByCode(findField,
												inputOrCode, "code", cookies);
							}
							if ("".equals(findId)) {
								JOptionPane.showMessageDialog(
										null,
										"没有找到您输入编码对应的值,请检查!",
										"提示信息", JOptionPane.INFORMATION_MESSAGE);
								return;
								
							} else {
								// Even an id that was found can be removed by this account-system
								// and power filter for powerMenuid, and that case shows the same
								// not-found message.
								findId = RptQueryActiveUtils
										.filterAccsysAndPower(findId,
												findField, powerMenuid, null, cookies);
								if ("".equals(findId)) {

									JOptionPane.showMessageDialog(
											null,
											"没有找到您输入编码对应的值,请检查!",
											"提示信息",
											JOptionPane.INFORMATION_MESSAGE);
									return;
								}
								textId.setText(findId);
							}
							inputOrCode = findId;
							// The key wraps the upper-cased parameter name, so "dept" gives
							// "{!DEPT}", and a later id for the same parameter replaces the
							// earlier one.
							relInputMap.put("{!"
									+ pifdto.getToparametername().toUpperCase()
									+ "}", inputOrCode);
						} catch (AppException e1) {
							// On an AppException the trace is printed and the map is not updated
							// for this input.
							e1.printStackTrace();
						}
					} else {
						JOptionPane.showMessageDialog(null, "您输入的格式不正确请检查!",
								"提示信息", JOptionPane.INFORMATION_MESSAGE);
						return;
					}
				}
			}
		};
		return l;
	}

	/**
	 * 查找参数的默认值并转换为过滤串
	 * 
	 * @param pifdto
	 *            参数化接口数据传输对象
	 * @param findField
	 *            要查询的字段
	 */
	public String findMaxDataItems(RptParamInterFaceViewDTO pifdto,
			String findField, Map<String, String> cookies) {
		// An isdefault of "0" means no default and yields "". Otherwise the field is resolved with
		// flag 1, falling back to findField itself when the lookup returns "". The hidden default
		// found for it is then turned into a filter on findField.
		String result = "";
		if (!"0".equals(pifdto.getIsdefault())) {
			String findStr = AppViewUtils.dynamicFindElementCode(findField,
					pifdto.getReportid(), 1, cookies);
			if ("".equals(findStr))
				findStr = findField;
			result = RptQueryActiveUtils.inputStrToFilterStr(
					RptQueryActiveUtils.gethiddenDefaultValue(findStr,
							pifdto.getIsdefault(), cookies), findField);
		}
		return result;
	}

	/**
	 * 查找参数的默认值并转换为过滤串
	 * 
	 * @param pifdto
	 *            参数化接口数据传输对象
	 * @param findField
	 *            要查询的字段
	 */
	public String findMaxDataItems2(RptParamInterFaceViewDTO pifdto,
			String findField, Map<String, String> cookies, Map extraMap) {
		String result = "";
		if (!"0".equals(pifdto.getIsdefault())) {

			String findStr = "";
			// A null extraMap skips the lookup, so the raw findField is used. Otherwise
			// dynamicFindElementCode2 is called with 0 and the extra map.
			if (null != extraMap) {
				findStr = AppViewUtils.dynamicFindElementCode2(findField,
						pifdto.getReportid(), 0, cookies, extraMap);
			}
			if ("".equals(findStr))
				findStr = findField;
			result = RptQueryActiveUtils.inputStrToFilterStr(
					RptQueryActiveUtils.gethiddenDefaultValue(findStr,
							pifdto.getIsdefault(), cookies), findField);
		}
		return result;
	}

	/**
	 * 保存查询参数
	 */
	public void setQueryParaMap(String sheetName, String key, String paramCode,
			RptSheetPane rsp, int partId) {
		String[] paraArr = new String[2];
		paraArr[0] = key;
		paraArr[1] = paramCode;
		// The key is sheet name plus "_" plus part id, e.g. "Sheet1_2". The map is the pane's, so a
		// later call for the same sheet and part replaces the earlier pair.
		rsp.queryParaMap.put(sheetName + "_" + partId, paraArr);
	}

	public String findDefaultValueId(String multiItemAttr, String configItem,
			Map<String, String> cookies) {
		return RptQueryActiveUtils.gethiddenDefaultValue(multiItemAttr,
				configItem, cookies);
	}
}
