/*
 * Builds a selection control whose items come from the parameter's configured SQL, with a visible
 * field, a "." picker button, a clear button, and hidden id and code fields on
 * rptPane.conditionPane. At construction the SQL is run once without relInputMap. Its items string
 * both validates the last saved value and screens the default passed to the picker on every click.
 * The accepted name and id go to queryParas and to the query map through SelectFunction before the
 * listeners are attached.
 */
package com.zenmelin.rpt.app.view.rptview.control;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.RptParamInterFaceViewDTO;
import com.zenmelin.rpt.app.ifmis.manage.lastinput.ILastInputValueBPO;
import com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor;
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

public class TextSelect extends JPanel {
	
	ILastInputValueBPO lastValue = (ILastInputValueBPO)Main.app.getBean("LastInputValueService");
	
	SelectFunction sf = new SelectFunction();
	
	/**
	 * 定义单选下拉框列表
	 * @param pifdto    报表参数接口维护视图类
	 * @param map       存放控件
	 * @param rptPane   表格Panel
	 * @param rptid     rptid
	 * @param cookies2  登录远程用的session
	 */
	public TextSelect(final RptParamInterFaceViewDTO pifdto, Map map,
			final RptSheetPane rptPane,final int rptid,final Map<String, String> cookies2) {
		setLayout(new FlowLayout(FlowLayout.LEFT));
		final JTextField text = new JTextField();
		text.setPreferredSize(new Dimension(190,20));
		text.setEnabled(true);
		text.setBackground(Color.WHITE);//可编辑控件背景色为白色
		//SelectElementTree控件列表加载数据及存储位置名称统一使用大写功能
		final String paramName = pifdto.getToparametername().toUpperCase();
		setName(paramName);
		text.setName(paramName);
		// Suffix 9 is this control's type code, shared with getControlTypeValue, findItemsBySql
		// and setQueryParaMap.
		map.put(paramName + "_9", text);
		add(text);
		final JTextField textId = new JTextField();
		textId.setName(paramName + "_Id");
		rptPane.conditionPane.add(textId);
		textId.setVisible(false);
		final JTextField textCode = new JTextField();
		textCode.setName(paramName + "_Code");
		rptPane.conditionPane.add(textCode);
		textCode.setVisible(false);
		JButton button = new JButton(".");
		button.setBounds(button.getX(), button.getY(), 2, 5);
		add(button);
		
		//添加上一次录入的值
		String lastINputValue = null;
		if(0 == rptPane.status){
			if(cookies2 != null){
				HttpInvokerRequestExecutor._cookies2 = cookies2;
			}
			try{
				lastINputValue = lastValue.getControlTypeValue(rptid, paramName, 9);
			}finally{
				if(cookies2 != null){
					HttpInvokerRequestExecutor._cookies2 = null;
				}
			}
		}
		
		// Run once here with a null relInputMap; later clicks reuse this sqlMap and items, unlike
		// SqlSelect, which re-runs its SQL on each click.
		Map sqlMap = RptQueryConditionActive.findItemsBySql(paramName, 9, rptid, null, cookies2);
		String items = RptQueryActiveUtils.getItemsByMap(sqlMap);
		
		String recordId = "";
		String recordName = "";
		// Default fixed in the extended SQL configuration; it narrows which saved values are still
		// accepted.
		String defalutValue = pifdto.getIsdefault();//扩展SQL语句中设定的默认值
		if (null != lastINputValue) {
			recordName = lastINputValue;
			recordId = lastINputValue;
			// A saved value is kept when the configured default lies within items and contains it,
			// or when no default is set and items contains it; otherwise it is cleared. These are
			// plain substring checks: with items "01,02,03", default "01,02" and saved "02", the
			// first test passes.
			if(null != defalutValue && items.contains(defalutValue) && defalutValue.contains(lastINputValue)){//默认值有效时，上一次录入值须包含在默认值中
				text.setText(lastINputValue);
				textId.setText(recordId);
			}else if(null == defalutValue && items.contains(lastINputValue)){
				text.setText(lastINputValue);
				textId.setText(recordId);
			}else{
				text.setText("");
				textId.setText("");
				recordName = "";
				recordId = "";
			}
			// queryParas receives the last input value only if it passed the check above.
			MultisheetReportHelper.queryParas.put(paramName, recordName);
			// The id equals the name here, since the saved value serves as both.
			sf.setQueryParaMap(paramName ,recordName, recordId, rptPane, 9);
		} else {
			// Presence is tested on getDefaultvalue, but the shown text and the id both come from
			// getDefaultvaluename.
			if (pifdto.getDefaultvalue() != null) {
			    recordName = pifdto.getDefaultvaluename();
				recordId = recordName;
				text.setText(recordName);
				textId.setText(recordId);
			}else{
				text.setText("");
				textId.setText("");		
			}
			// With no default both values are empty strings, so the parameter is still registered.
			MultisheetReportHelper.queryParas.put(paramName, recordName);
			sf.setQueryParaMap(paramName, recordName, recordId, rptPane, 9);
		}
		
		button.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {	
				String datasource = pifdto.getToparametername();
				if (datasource != null) {
					if(datasource.indexOf("-") > 0){
						datasource = datasource.substring(0,datasource.indexOf("-"));
					}
					// The current text, split by setStringToList, goes to the dialog alongside the
					// screened default.
					List getInitseach = RptQueryActiveUtils.setStringToList(text.getText(),1);
					String initSeach = pifdto.getIsdefault();
					// A configured default that does not occur in the SQL items is passed to the
					// dialog as null.
					if(null != initSeach && !items.contains(initSeach)){//配置设定的默认值不在取值范围内,则默认值无效
						initSeach = null;
					}
					SelectElementTree set = new SelectElementTree(datasource,pifdto.getControlname(),getInitseach,initSeach,sqlMap,9,cookies2);
					set.showDialog(MultisheetReportHelper.getOwnerFrame(rptPane.conditionPane), datasource);
					if (set.getExitCode() == SelectElementTree.OK) {
						Map map = set.getSelectedData();
						text.setText(map.get("texts").toString());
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
		
		// Added last, so the id values written during construction are not seen by this listener.
		textId.getDocument().addDocumentListener(rptPane.textListener(pifdto, text,textId));
		
		add(clearButton);
	}
}
