/*
 * Builds the single-choice condition control for one report parameter: a visible name field, a "."
 * button that opens a SelectElementTree picker, and a clear button. The constructor first seeds
 * the field from the value last saved on the server for this report and parameter, then falls back
 * to a configured default. It writes the result into MultisheetReportHelper.queryParas,
 * rptPane.relInputMap and the query map kept through SelectFunction. The id and code of a choice
 * sit in hidden fields on rptPane.conditionPane, and rptPane's listener on the id field reacts to
 * later changes.
 */
package com.zenmelin.rpt.app.view.rptview.control;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.RptParamInterFaceViewDTO;
import com.zenmelin.rpt.app.ifmis.manage.lastinput.ILastInputValueBPO;
import com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor;
import com.zenmelin.rpt.app.util.Util;
import com.zenmelin.rpt.app.view.SelectElementTree;
import com.zenmelin.rpt.app.view.rptview.control.func.SelectFunction;
import com.zenmelin.rpt.app.view.rptview.multisheet.InitSystemMonthControl;
import com.zenmelin.rpt.app.view.rptview.multisheet.MultisheetReportHelper;
import com.zenmelin.rpt.app.view.rptview.multisheet.QureyConditionUtil;
import com.zenmelin.rpt.app.view.rptview.multisheet.RptQueryActiveUtils;
import com.zenmelin.rpt.app.view.rptview.multisheet.RptSheetPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SelectOne extends JPanel {
	
	/**
	 * Remote service fetched from the application context when the panel is created; it is queried
	 * only while rptPane.status is 0.
	 */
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
	public SelectOne(final RptParamInterFaceViewDTO pifdto, Map map,
			final RptSheetPane rptPane,final int rptid,final Map<String, String> cookies2) {
		setLayout(new FlowLayout(FlowLayout.LEFT));
		// Menu id resolved once per control and reused by the focus listener and by every picker
		// dialog the button opens.
		final int powerMenuid  = QureyConditionUtil.getMenuId(rptPane.re, cookies2);
		final JTextField text = new JTextField();
		text.setPreferredSize(new Dimension(190,20));
		text.setEnabled(true);
		text.setBackground(Color.WHITE);//可编辑控件背景色为白色
		
		//SelectElementTree控件列表加载数据及存储位置名称统一使用大写功能
		String paramName = pifdto.getToparametername().toUpperCase();
		setName(paramName);
		text.setName(paramName);
		// Suffix 3 is this control's type code, the same one passed to getControlTypeValue,
		// inputTextListener and setQueryParaMap.
		map.put(paramName + "_3", text);
		add(text);
		final JTextField textId = new JTextField();
		textId.setName(paramName + "_Id");
		if(null != pifdto.getDatasoure()){
			// The SelectFunction focus listener is attached only when a data source is configured
			// for the parameter.
			text.addFocusListener(sf.inputTextListener(3, pifdto, text, textId,powerMenuid, rptPane.relInputMap, cookies2));
		}
		//添加上一次录入的值.无此值的情况下，使用默认值
		String sysdate = null;
		// Saved values are looked up only when rptPane.status is 0; otherwise sysdate stays null
		// and the default branch below decides.
		if (0 == rptPane.status) {
				if(cookies2 != null){
					// Session cookies are placed on the executor's static field for this lookup
					// only; the finally block clears them even if the lookup throws.
					HttpInvokerRequestExecutor._cookies2 = cookies2;
				}
				try{
					sysdate = lastValue.getControlTypeValue(rptid, paramName, pifdto.getDatasoure(), 3);
					//审计机关参数无上一次录入值时，取登录时的审计机关
					if(paramName.equalsIgnoreCase("HSAGENCY")){
						if(sysdate == null){
							// Fallback applies only when the logon value is non-empty and parses
							// to an integer above zero; code "01" and name "X" give the value
							// "01-X".
							if((Application.hsagency_logon != null && Application.hsagency_logon.length() > 0) &&(Integer.parseInt(Application.hsagency_logon) > 0 ) ){
								Map hsagency = Util.getElement("HSAGENCY", Application.hsagency);
								sysdate = hsagency.get("code") +"-"+hsagency.get("name");
							}
						}
					}
				}finally{
					if(cookies2 != null){
						HttpInvokerRequestExecutor._cookies2 = null;
					}
				}
		}
		
		// An empty string skips the range check below; otherwise the saved id must pass
		// checkQueryIsMaxData to be kept.
		String maxDataItems = sf.findMaxDataItems(pifdto, paramName, cookies2);//获取最大数据取值范围
		
		String recordId = "";
		String recordName = "";
		if (null != sysdate) {			
			recordName = sysdate;
			recordId = sf.findDefaultValueId(pifdto.getDatasoure(),sysdate, cookies2);
			if (!"".equals(maxDataItems)) {
				// When checkQueryIsMaxData returns an empty string for the saved id, the name is
				// still shown but the id is dropped, so textId stays empty and relInputMap
				// receives "".
				if(!"".equals(RptQueryActiveUtils.checkQueryIsMaxData(recordId, maxDataItems, paramName))){
					text.setText(sysdate);							
					textId.setText(recordId);
				} else {
					text.setText(sysdate);	
					recordId = "";
				}
			}else{
				text.setText(sysdate);		
				textId.setText(recordId);
			}
			MultisheetReportHelper.queryParas.put(paramName, sysdate);
			// relInputMap, which SqlSelect passes to findItemsBySql, holds this id under the key
			// "{!NAME}", e.g. "{!HSAGENCY}".
			rptPane.relInputMap.put("{!"+paramName+"}", recordId);
			sf.setQueryParaMap(paramName ,recordName, recordId, rptPane, 3);
		} else {
			if (pifdto.getDefaultvalue() != null && pifdto.getDatasoure() != null) {
				// For the TERM source the field shows the configured default, but textId and
				// queryParas take InitSystemMonthControl's default, and relInputMap and
				// setQueryParaMap are left untouched.
				if ("TERM".equals(pifdto.getDatasoure())) {
					text.setText(pifdto.getDefaultvalue());
					textId.setText(InitSystemMonthControl.getDefaultValue());
					MultisheetReportHelper.queryParas.put(paramName, InitSystemMonthControl.getDefaultValue());
				} else {
					String defvaluename = pifdto.getDefaultvaluename();
					// The id is looked up from the default value, while the field shows the
					// separate default display name.
					recordId = sf.findDefaultValueId(pifdto.getDatasoure(), pifdto.getDefaultvalue(), cookies2);
					text.setText(defvaluename);
					
					textId.setText(recordId);
					MultisheetReportHelper.queryParas.put(paramName, defvaluename);
					rptPane.relInputMap.put("{!"+paramName+"}", recordId);
					sf.setQueryParaMap(paramName ,defvaluename, recordId, rptPane, 3);
				}
			}
		}
		
		// The hidden id and code fields are added to rptPane.conditionPane rather than to this
		// panel.
		rptPane.conditionPane.add(textId);
		textId.setVisible(false);
		JTextField textCode = new JTextField();
		// The code field's name keeps the parameter's original case, unlike the upper-cased names
		// used above.
		textCode.setName(pifdto.getToparametername() + "_Code");
		rptPane.conditionPane.add(textCode);
		textCode.setVisible(false);
		JButton button = new JButton(".");
		button.setBounds(button.getX(), button.getY(), 2,5);
		add(button);
		
		button.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// The picker is opened with the parameter name, not with getDatasoure.
				String datasource=pifdto.getToparametername();
				if (datasource != null) {
					if ("TERM".equals(datasource)) {// 来源数据列为"TERM"时单独处理
						if(datasource.indexOf("-") > 0){
							datasource = datasource.substring(0,datasource.indexOf("-"));
						}
						SelectElementTree set = new SelectElementTree(datasource,pifdto.getControlname(),"1=1",powerMenuid,rptid,"","",cookies2);
						set.showDialog(MultisheetReportHelper.getOwnerFrame(rptPane.conditionPane), datasource);
						if (set.getExitCode() == SelectElementTree.OK) {
							Map map = set.getSelectedData();
							text.setText(map.get("texts").toString());
							MultisheetReportHelper.queryParas.put(datasource.toUpperCase(), map.get("texts").toString());
							textId.setText(map.get("ids").toString());
							textCode.setText(map.get("codes").toString());
						}
					} else {
						// The allowed range is fetched again on each click and handed to the
						// picker.
						String maxDataItems = sf.findMaxDataItems(pifdto, datasource, cookies2);
						
						SelectElementTree set = new SelectElementTree(datasource,pifdto.getControlname(), "1=1", powerMenuid, rptid,maxDataItems,"",cookies2);
						set.showDialog(MultisheetReportHelper.getOwnerFrame(rptPane.conditionPane), datasource);
						if (set.getExitCode() == SelectElementTree.OK) {
							Map map = set.getSelectedData();
							// An OK with an empty selection leaves every field unchanged.
							if (map.size() > 0) {
								text.setText(map.get("texts").toString());
								MultisheetReportHelper.queryParas.put(datasource.toUpperCase(), map.get("texts").toString());
								String selectId = map.get("ids").toString();
								textId.setText(selectId);
								textCode.setText(map.get("codes").toString());
								// Picking an agency stores its id in the global
								// Application.hsagency, which the HSAGENCY fallback above reads
								// when a later control of this kind is built.
								if(0 == datasource.compareToIgnoreCase("HSAGENCY")){//保存选中的审计机关
									Application.hsagency = selectId;
								}
							}
						}
					} 
				} else {
					JOptionPane.showMessageDialog(null, "未指定来源数据元或数据元值集为空(请检查DICCOLUMN表中来源数据项的配置)！", "提示信息",JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});
		
		JButton clearButton = rptPane.clearButton(rptPane.x, rptPane.y, text,
				textId, pifdto.getDatasoure(), pifdto);
		
		// Registered after the initial values are written, so the seeding above does not reach
		// this listener; only later changes to the id do.
		textId.getDocument().addDocumentListener(rptPane.textListener(pifdto, text,textId));
		
		add(clearButton);
	}
}
