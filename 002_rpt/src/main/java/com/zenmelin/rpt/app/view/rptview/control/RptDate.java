/*
 * Builds a single-date input for a report parameter (control type code 4): a DateChoiceControl
 * opened on the current year and month, inside a 255 by 25 panel. Its text field is registered in
 * controlMap under NAME_4 and watched by the sheet's date text listener. The control is kept in
 * ss.dateControls under the upper-cased name.
 */
package com.zenmelin.rpt.app.view.rptview.control;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.RptParamInterFaceViewDTO;
import com.zenmelin.rpt.app.ifmis.manage.lastinput.ILastInputValueBPO;
import com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor;
import com.zenmelin.rpt.app.view.rptview.multisheet.DateChoiceControl;
import com.zenmelin.rpt.app.view.rptview.multisheet.RptSheetPane;

import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.swing.JPanel;

/**
 * 日期
 */
public class RptDate{
	
	/**
	 * 获取日期输入框控件
	 * @param pifdto
	 * @return
	 */
	public static JPanel getRptDate(RptParamInterFaceViewDTO pifdto,Map controlMap,RptSheetPane ss,int rptId,Map<String, String> cookies2){
		ILastInputValueBPO lastQuery = (ILastInputValueBPO)Main.app.getBean("LastInputValueService");
		
		String defaultDate = "";
		String name = pifdto.getToparametername().toUpperCase();
		
		String controlType = null;
		// The last saved value is fetched only when ss.status is 0.
		if(0==ss.status){
			 if(cookies2!=null){  //设置本次调用使用的Cookies
				 HttpInvokerRequestExecutor._cookies2 = cookies2;
			 }
			 try{
				controlType = lastQuery.getControlTypeValue(rptId,name,4);
			 }finally{
				 if(cookies2!=null){  //清空本次会话缓存Cookies
					 HttpInvokerRequestExecutor._cookies2 = null;
				 }
			 }
		}
		
		// When a saved value exists, it is requested again and used as the initial text. Otherwise
		// the configured default is used, or an empty string if there is none.
		if(null!=controlType){
			if(cookies2!=null){  //设置本次调用使用的Cookies
				 HttpInvokerRequestExecutor._cookies2 = cookies2;
			 }
			 try{
				 defaultDate = lastQuery.getControlTypeValue(rptId,name,4);
			 }finally{
				 if(cookies2!=null){  //清空本次会话缓存Cookies
					 HttpInvokerRequestExecutor._cookies2 = null;
				 }
			 }
		}else{
			if(pifdto.getDefaultvalue()!=null){
				defaultDate = pifdto.getDefaultvalue();
			}
		}
		
		DateChoiceControl cb =  new DateChoiceControl(name,getNowDate("year"),getNowDate("month"),4);
		controlMap.put(name +"_"+4,cb.text);
		// The listener is added before setText, so a non-empty initial value also reaches it.
		cb.text.getDocument().addDocumentListener(ss.dataTextListener(pifdto, cb.text));
		// When ss.status is not 0, the field starts empty even if a default exists.
		if(0==ss.status){
			cb.text.setText(defaultDate);			
		}else{
			cb.text.setText("");
		}
		cb.setName(name);

		JPanel jp = new JPanel();
		jp.setPreferredSize(new Dimension(255,25));
		jp.add(cb);
		jp.setName(name);
		
		ss.dateControls.put(name, cb);	
		return jp;
	}
	


	//获取年、月
	private static int getNowDate(String yearOrMonth) {
		// Today's date is formatted as yyyy-MM-dd; characters 0 to 4 give the year and characters
		// 5 to 7 the month. For example, a month part '07' loses its leading zero and becomes 7.
		// Any argument other than year or month returns -1.
		String strDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if ("year".equals(yearOrMonth)) {
			return Integer.parseInt(strDate.substring(0, 4));
		} else if ("month".equals(yearOrMonth)) {
			String dateStr = strDate.substring(5, 7);
			if (dateStr.startsWith("0")) {
				dateStr = dateStr.substring(1);
			}
			return Integer.parseInt(dateStr);
		} else
			return -1;
	}
}
