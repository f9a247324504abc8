/*
 * Builds a combo box panel for an enumerated report parameter. When the parameter's data source
 * type is 5, InitSystemMonthControl fills the box as a month list. Otherwise initCombobox fetches
 * the report's enum item string, extracts this parameter's items, and picks the initial selection.
 * Each remote call sets the shared cookie field on HttpInvokerRequestExecutor only while that call
 * runs.
 */
package com.zenmelin.rpt.app.view.rptview.control;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.RptParamInterFaceViewDTO;
import com.zenmelin.rpt.app.ifmis.manage.lastinput.ILastInputValueBPO;
import com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor;
import com.zenmelin.rpt.app.view.RptQueryConditionActive;
import com.zenmelin.rpt.app.view.rptview.multisheet.InitSystemMonthControl;
import com.zenmelin.rpt.app.view.rptview.multisheet.RptSheetPane;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * 枚举类型下拉列表
 */
public class DownEnum extends JPanel{
	/**
	 * Both services are field initializers, so they are already set when the constructor body
	 * reaches initCombobox.
	 */
	IReportManage dtsmanger= (IReportManage)Main.app.getBean("ReportManageService");
	
	ILastInputValueBPO lastValue = (ILastInputValueBPO) Main.app.getBean("LastInputValueService");
	public DownEnum(RptParamInterFaceViewDTO pifdto,Map controlMap,RptSheetPane ss,int rptId,Map<String, String> cookies2){
		this.setLayout(new FlowLayout(FlowLayout.LEFT));
		JComboBox cb = new JComboBox();
		String name = pifdto.getToparametername().toUpperCase();
		this.setName(name);
		cb.setName(name);
		cb.setPreferredSize(new Dimension(255, 20));
		//数据来源类型为5时，初始化为月份下拉
		if(pifdto.getDatasouretype()==5){
			// The default must be an integer string here, because it goes through
			// Integer.parseInt. When there is no default, -1 is passed.
			if(pifdto.getDefaultvalue()!=null){
				new InitSystemMonthControl(cb,Integer.parseInt(pifdto.getDefaultvalue()));
			}else{
				new InitSystemMonthControl(cb,-1);
			}
		}else{
			initCombobox(pifdto,cb,ss,rptId,cookies2);
		}
		this.add(cb);
	}
	
	/**
	 * 初始下拉框
	 */
	private void initCombobox(RptParamInterFaceViewDTO pifdto,JComboBox jc,RptSheetPane ss,int rptId,Map<String, String> cookies2){
		String name = pifdto.getToparametername().toUpperCase();
		String items= "";
		 if(cookies2!=null){  //设置本次调用使用的Cookies
			 HttpInvokerRequestExecutor._cookies2 = cookies2;
		 }
		 try{
			items = dtsmanger.getEnumTypeItemsValue(rptId);
		 }finally{
			 if(cookies2!=null){  //清空本次会话缓存Cookies
				 HttpInvokerRequestExecutor._cookies2 = null;
			 }
		 }
		
		// One item string covers the whole report. parseBigStringToItems picks out the items for
		// this parameter name, with 2 as the control type code.
		List<String> strList = RptQueryConditionActive.parseBigStringToItems(items,name,2);
		// A blank entry always comes first, so the box can show no choice. Each item is trimmed
		// before it is added.
		jc.addItem("");
		for(int j=0;j<strList.size();j++){
			jc.addItem(strList.get(j).trim());
		}
		String controlType = null;
		if(0==ss.status){
			 if(cookies2!=null){  //设置本次调用使用的Cookies
				 HttpInvokerRequestExecutor._cookies2 = cookies2;
			 }
			 try{
				controlType = lastValue.getControlTypeValue(rptId,name,2);
			 }finally{
				 if(cookies2!=null){  //清空本次会话缓存Cookies
					 HttpInvokerRequestExecutor._cookies2 = null;
				 }
			 }
		}
		// The saved value, fetched only when ss.status is 0, wins, then the configured default,
		// then blank. The box is not made editable, so setSelectedItem with text not among the
		// items keeps the current selection, which is the blank entry added first.
		if(null!=controlType){
			jc.setSelectedItem(controlType);
		}else if(pifdto.getDefaultvalue()!=null){
			jc.setSelectedItem(pifdto.getDefaultvalue());
		}else{
			jc.setSelectedItem("");
		}
	}
}
