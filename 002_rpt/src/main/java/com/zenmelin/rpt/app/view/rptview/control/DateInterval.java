/*
 * Builds the date-range picker for a report parameter (control type code 5) inside a fixed 255 by
 * 25 panel named after the upper-cased parameter name. The picker is also stored in
 * ss.datePickerMap under that name. Its start and end come from the last saved value, which is
 * fetched only when ss.status is 0, and otherwise from the configured default.
 */
package com.zenmelin.rpt.app.view.rptview.control;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.RptParamInterFaceViewDTO;
import com.zenmelin.rpt.app.ifmis.manage.lastinput.ILastInputValueBPO;
import com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor;
import com.zenmelin.rpt.app.view.rptview.multisheet.DatePickerWin;
import com.zenmelin.rpt.app.view.rptview.multisheet.RptSheetPane;

import java.awt.Dimension;
import java.util.Map;

import javax.swing.JPanel;

public class DateInterval {

	public static JPanel getDateInterval(RptParamInterFaceViewDTO pifdto,Map controlMap,RptSheetPane ss,int rptId,Map<String, String> cookies2){
		ILastInputValueBPO value = (ILastInputValueBPO)Main.app.getBean("LastInputValueService");
		DatePickerWin datePicker = null;
		String name = pifdto.getToparametername().toUpperCase();
		
		String controlType = null;
		if(0==ss.status){
			 if(cookies2!=null){  //设置本次调用使用的Cookies
				 HttpInvokerRequestExecutor._cookies2 = cookies2;
			 }
			 try{
				controlType = value.getControlTypeValue(rptId,name,5);
			 }finally{
				 if(cookies2!=null){  //清空本次会话缓存Cookies
					 HttpInvokerRequestExecutor._cookies2 = null;
				 }
			 }
		}
		// Saved and default values take the form "start;end". A non-empty value with no ";" has no date[1]
		// and throws ArrayIndexOutOfBoundsException.
		if(null!=controlType){
			// A saved value takes precedence over the configured default, and both are split the
			// same way.
			String date[] = controlType.split(";");
			datePicker = new DatePickerWin(name,date[0],date[1],5);
		}else if(pifdto.getDefaultvalue()!=null && pifdto.getDefaultvalue().length()>0){
			String date[] = pifdto.getDefaultvalue().split(";");
			datePicker = new DatePickerWin(name,date[0],date[1],5);
		}else{
			// With neither a saved nor a default value, the picker starts with null start and end.
			datePicker = new DatePickerWin(name,null,null,5);
		}
		
		JPanel jp = new JPanel();
		jp.setPreferredSize(new Dimension(255,25));
		jp.add(datePicker);
		// The wrapper and the picker share the upper-cased name, which is also the datePickerMap
		// key.
		jp.setName(name);
		ss.datePickerMap.put(name,datePicker);
		return jp;
	}
}
