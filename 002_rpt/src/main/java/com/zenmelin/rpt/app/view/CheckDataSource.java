/*
 * Checks a data-source XML definition for query conditions that other conditions depend on but
 * whose control type does not allow that. findSQLSelectByXML collects the SQL of conditions using
 * the multi-select SQL control. findSQLRelParaCode scans that SQL for {!CODE} placeholders and
 * gathers the codes in upper case. findIllegalRelCode then reports the first referenced condition
 * whose control-type prefix is neither 3 nor 6. Parse errors are logged, and an empty result is
 * returned.
 */
package com.zenmelin.rpt.app.view;

import and.actions.RptLog;

import com.zenmelin.rpt.app.view.datasourcemanage.SQLTypeControl;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class CheckDataSource {
	
	
	private List<String> findSQLSelectByXML(String xmldateSource) {
		List<String> rets = new ArrayList<String>();
		Document document = null;
		try {

			document = DocumentHelper.parseText(xmldateSource);

			// Each condition must have controltype and value children, or the null element throws
			// and the error is logged below.
			List<Element> nodes = (List<Element>) document.selectNodes("/datasource/configclob/querycondition/condition");
			for (Element node : nodes) {
				Element controlType = (Element) node.selectObject("controltype");
				if ("10-SQL多选弹出框".equals(controlType.getText())) {
					Element value = (Element) node.selectObject("value");
					rets.add(value.getText());
				}
			}

		} catch (Exception e) {
			RptLog.OutLogInfo("RptQueryActive", "解析大字段出错:" + e.getMessage());
			e.printStackTrace();
		}
		return rets;
	}
	
	/**
	 * Returns the distinct, upper-cased codes used as {!CODE} placeholders in the SQL text of the
	 * conditions.
	 */
	private List<String> findSQLRelParaCode(String xmldateSource){
		List<String> rets = new ArrayList<String>();
		
		List<String> sqls = findSQLSelectByXML(xmldateSource);

		SQLTypeControl mSynColChg = new SQLTypeControl();
		for (int i = 0; i < sqls.size(); i++) {
			String str = mSynColChg.parseSql(sqls.get(i), "1");

			int posStart, posEnd;
			String retStr;
			// Example: "where a = {!agency}" adds "AGENCY", then becomes "where a = {'-1'}", which
			// removes the marker so the loop ends.
			while (str.indexOf("{!") > -1) {
				posStart = str.indexOf("{!") + 2;
				posEnd = str.indexOf("}", posStart);
				// A "{!" with no closing brace stops the scan of this statement.
				if (posEnd < 0)
					break;
				retStr = str.substring(posStart, posEnd);
				if(!rets.contains(retStr.toUpperCase()))
					rets.add(retStr.toUpperCase());
				// 不处理依赖其他，默认值设置为空
				str = str.replace("!" + retStr, "'-1'");
			}
		}
		return rets;
	}
	
	/**
	 * Returns an empty string when no condition is at fault, and otherwise a message naming the
	 * first one found.
	 */
	public String findIllegalRelCode(String xmldateSource) {
		List<String> rets = findSQLRelParaCode(xmldateSource);
		String IllegalRetStr = "";
		Document document = null;
		try {

			document = DocumentHelper.parseText(xmldateSource);

			List<Element> nodes = (List<Element>) document.selectNodes("/datasource/configclob/querycondition/condition");
			for (Element node : nodes) {
				Element controlTypeEl = (Element) node.selectObject("controltype");
				String controlType = controlTypeEl.getText();//控件类型
				// Keeps the text before the first "-", e.g. "3-…" gives "3"; a type without "-"
				// throws and is logged.
				controlType = controlType.substring(0, controlType.indexOf("-"));
				Element cEl = (Element) node.selectObject("columncode");
				String col = cEl.getText();//字段列
				Element nameEl = (Element) node.selectObject("columnname");
				String colname = nameEl.getText();//字段名
				
				// Codes are compared in upper case on both sides, so the match ignores case.
				if(rets.contains(col.toUpperCase()) && !"3".equals(controlType) && !"6".equals(controlType)){
					IllegalRetStr = "查询条件【"+colname+"】存在依赖关系,控件类型必须是单选弹出框或者多选弹出框";
					break;
				}
				
			}

		} catch (Exception e) {
			RptLog.OutLogInfo("RptQueryActive", "解析大字段出错:" + e.getMessage());
			e.printStackTrace();
		}
		return IllegalRetStr;
	}
}
