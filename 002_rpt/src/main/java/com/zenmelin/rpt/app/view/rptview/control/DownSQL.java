/*
 * Builds a combo box panel whose items come from a SQL lookup for the parameter through
 * RptQueryConditionActive.findItemsBySql, with control type code 7. Each entry is shown after a
 * leading blank entry. Only a last saved value, fetched when ss.status is 0, sets the selection;
 * the parameter's configured default is not consulted.
 */
package com.zenmelin.rpt.app.view.rptview.control;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.RptParamInterFaceViewDTO;
import com.zenmelin.rpt.app.ifmis.manage.lastinput.ILastInputValueBPO;
import com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor;
import com.zenmelin.rpt.app.view.RptQueryConditionActive;
import com.zenmelin.rpt.app.view.rptview.multisheet.RptSheetPane;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 *  SQl下拉列表
 */
public class DownSQL extends JPanel{
	ILastInputValueBPO lastValue = (ILastInputValueBPO) Main.app.getBean("LastInputValueService");
	public DownSQL(RptParamInterFaceViewDTO pifdto,Map controlMap,RptSheetPane ss,int rptId,Map<String, String> cookies2){
		this.setLayout(new FlowLayout(FlowLayout.LEFT));
		String name = pifdto.getToparametername().toUpperCase();
		this.setName(name);
		JComboBox cb = new JComboBox();
		cb.setName(name);
		cb.setPreferredSize(new Dimension(255, 20));
		Map<String,String> items = RptQueryConditionActive.findItemsBySql(name, 7, rptId, null ,cookies2);
		cb.addItem("");
		// A null or empty map leaves only the blank entry.
		if (items!=null&&!items.isEmpty()) {
			for(Map.Entry<String, String> item : items.entrySet()){
				String key = item.getKey().toString();
				String value = item.getValue().toString();
				// For example, key 01 and value Cash give the item '01-Cash'. A saved value must
				// match this joined form to be selected.
				cb.addItem(key+"-"+value);
			} 
		}
		
		String controlType = null;
		if(0==ss.status){
			 if(cookies2!=null){  //设置本次调用使用的Cookies
				 HttpInvokerRequestExecutor._cookies2 = cookies2;
			 }
			 try{
				controlType = lastValue.getControlTypeValue(rptId,name,7);
			 }finally{
				 if(cookies2!=null){  //清空本次会话缓存Cookies
					 HttpInvokerRequestExecutor._cookies2 = null;
				 }
			 }
		}
		if(null!=controlType){
			cb.setSelectedItem(controlType);
		}else{
			cb.setSelectedItem("");
		}
		this.add(cb);
	}
}
