/*
 * Builds a SQL-driven popup selection control for one report parameter: a visible text field, a
 * "." button and a clear button, with the chosen ids and codes kept in hidden fields on
 * rptPane.conditionPane. Nothing is restored from earlier input; the parameter starts with empty
 * values in queryParas and the query map. Each button click runs the configured SQL through
 * findItemsBySql with the current relInputMap, opens a SelectElementTree over the result and
 * copies the selected texts, ids and codes back.
 */
package com.zenmelin.rpt.app.view.rptview.control;

import com.zenmelin.rpt.app.ifmis.manage.RptParamInterFaceViewDTO;
import com.zenmelin.rpt.app.view.RptQueryConditionActive;
import com.zenmelin.rpt.app.view.SelectElementTree;
import com.zenmelin.rpt.app.view.rptview.control.func.SelectFunction;
import com.zenmelin.rpt.app.view.rptview.multisheet.MultisheetReportHelper;
import com.zenmelin.rpt.app.view.rptview.multisheet.RptQueryActiveUtils;
import com.zenmelin.rpt.app.view.rptview.multisheet.RptSheetPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SqlSelect extends JPanel {
	
	SelectFunction sf = new SelectFunction();
	
	/**
	 * 定义SQL弹出选择框
	 * @param pifdto    报表参数接口维护视图类
	 * @param map       存放控件
	 * @param rptPane   表格Panel
	 * @param rptid     rptid
	 * @param cookies2  登录远程用的session
	 */
	public SqlSelect(final RptParamInterFaceViewDTO pifdto,
			Map map, final RptSheetPane rptPane,final int rptid,final Map<String, String> cookies2) {
		setLayout(new FlowLayout(FlowLayout.LEFT));
		final JTextField text = new JTextField();
		text.setPreferredSize(new Dimension(190,20));
		text.setEnabled(true);
		text.setBackground(Color.WHITE);//可编辑控件背景色为白色
		final String pmcode = pifdto.getToparametername().toUpperCase();
		text.setName(pmcode);
		// Suffix 10 is this control's type code, also passed to setQueryParaMap and
		// findItemsBySql.
		map.put(pmcode + "_10", text);
		add(text);
		final JTextField textId = new JTextField();
		textId.setName(pmcode + "_Id");
		rptPane.conditionPane.add(textId);
		textId.setVisible(false);
		final JTextField textCode = new JTextField();
		textCode.setName(pmcode + "_Code");
		rptPane.conditionPane.add(textCode);
		textCode.setVisible(false);
		JButton button = new JButton(".");
		button.setBounds(button.getX(), button.getY(), 2, 5);
		add(button);
		// Registers the parameter with an empty name and id at construction, before any pick is
		// made.
		MultisheetReportHelper.queryParas.put(pmcode, "");
		sf.setQueryParaMap(pmcode , "", "", rptPane, 10);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {	
				String datasource = pifdto.getToparametername();
				// The SQL is evaluated on every click against relInputMap, so its items follow the
				// values other controls have placed there, such as "{!HSAGENCY}" from SelectOne.
				Map sqlMap = RptQueryConditionActive.findItemsBySql(pmcode, 10, rptid, rptPane.relInputMap, cookies2);
				// A null or empty result stops here with a message and no dialog.
				if(null == sqlMap || 0 == sqlMap.size()){
					JOptionPane.showMessageDialog(null, "未找到SQL多选弹出框数据项,请检查SQL语句配置是否正确!", "提示信息",JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				if (datasource != null) {
					// Only the part before the first hyphen is used: "DEPT-2" becomes "DEPT"; a
					// hyphen at index 0 is kept because the test is > 0.
					if(datasource.indexOf("-") > 0){
						datasource = datasource.substring(0,datasource.indexOf("-"));
					}
					// The text currently shown is split into a list and passed to the dialog
					// together with the SQL map.
					List getInitseach = RptQueryActiveUtils.setStringToList(text.getText(),1);
					SelectElementTree set = new SelectElementTree(datasource,pifdto.getControlname(),getInitseach,"",sqlMap,10,cookies2);
					set.showDialog(MultisheetReportHelper.getOwnerFrame(rptPane.conditionPane), datasource);
					if (set.getExitCode() == SelectElementTree.OK) {
						Map map = set.getSelectedData();
						text.setText(map.get("texts").toString());
						// queryParas is written under the trimmed, upper-cased name, so for
						// "DEPT-2" the key is "DEPT" while the constructor seeded "DEPT-2".
						MultisheetReportHelper.queryParas.put(datasource.toUpperCase(), map.get("texts").toString());
						textId.setText(map.get("ids").toString());
						textCode.setText(map.get("codes").toString());
					}
				} else {
					JOptionPane.showMessageDialog(null, "未指定来源数据元或数据元值集为空(请检查DICCOLUMN表中来源数据项的配置)！", "提示信息",JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});
		
		JButton clearButton = rptPane.clearButton(rptPane.x, rptPane.y, text,
				textId, pifdto.getDatasoure(), pifdto);
		
		textId.getDocument().addDocumentListener(rptPane.textListener(pifdto, text,textId));
		
		add(clearButton);
	}
}
