/*
 * Builds a plain text input for one report parameter. It is seeded from the value last saved on
 * the server for this report and parameter when rptPane.status is 0, else from the configured
 * default after RptQueryActiveUtils.QtoB, else empty. Focus handling comes from
 * rptPane.textFocusListener, and setText lets callers overwrite the field later.
 */
package com.zenmelin.rpt.app.view.rptview.control;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.RptParamInterFaceViewDTO;
import com.zenmelin.rpt.app.ifmis.manage.lastinput.ILastInputValueBPO;
import com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor;
import com.zenmelin.rpt.app.view.rptview.multisheet.RptQueryActiveUtils;
import com.zenmelin.rpt.app.view.rptview.multisheet.RptSheetPane;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class TextBox extends JPanel {
	ILastInputValueBPO lastValue = (ILastInputValueBPO)Main.app.getBean("LastInputValueService");
	JTextField jTextField;
	
	public TextBox(RptParamInterFaceViewDTO pifdto, Map map,
			final RptSheetPane rptPane,final int rptid,final Map<String, String> cookies2) {
		setLayout(new FlowLayout(FlowLayout.LEFT));
		jTextField = new JTextField();
		jTextField.setPreferredSize(new Dimension(255,20));
		//SelectElementTree控件列表加载数据及存储位置名称统一使用大写功能
		String paramName = pifdto.getToparametername().toUpperCase();
		setName(paramName);
		// Unlike the selection controls, the panel itself rather than its text field is stored
		// under the "_1" key; 1 is also the type code passed to getControlTypeValue.
		map.put(paramName + "_1", this);
		//添加上一次录入的值.无此值的情况下，使用默认值
		String lastINputValue = null;
		if(0 == rptPane.status){
			if(cookies2 != null){
				// Cookies sit on the executor's static field only for this lookup and are cleared
				// in finally even if it throws.
				HttpInvokerRequestExecutor._cookies2 = cookies2;
			}
			try{
				lastINputValue = lastValue.getControlTypeValue(rptid, paramName, 1);
			}finally{
				if(cookies2 != null){
					HttpInvokerRequestExecutor._cookies2 = null;
				}
			}
		}
		if (null != lastINputValue) {
			jTextField.setText(lastINputValue);
		} else {
			if (pifdto.getDefaultvalue() != null) {
				jTextField.setText(RptQueryActiveUtils.QtoB(pifdto.getDefaultvalue()));
			}else{//无默认值初始化值为空
				jTextField.setText("");
			}
		}
		jTextField.addFocusListener(rptPane.textFocusListener(pifdto, jTextField));
		add(jTextField);
	}
	
	/**
	 * Writes through to the inner field; the parameter name shadows the field, hence
	 * this.jTextField.
	 */
	public void setText(String jTextField){
		this.jTextField.setText(jTextField);
	}
}
