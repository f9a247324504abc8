/*
 * Builds the accounting-period control for a report parameter and registers it in the sheet's
 * apcControl map. Its initial value comes from the last saved value, else the configured default,
 * else the current month. The saved value is fetched only when ss.status is 0, using control type
 * code 8. A value containing ';' is passed whole to the control along with the current month,
 * while any other value is parsed as a month number.
 */
package com.zenmelin.rpt.app.view.rptview.control;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.RptParamInterFaceViewDTO;
import com.zenmelin.rpt.app.ifmis.manage.lastinput.ILastInputValueBPO;
import com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor;
import com.zenmelin.rpt.app.view.rptview.multisheet.AccountPeriodControl;
import com.zenmelin.rpt.app.view.rptview.multisheet.RptSheetPane;

import java.util.Calendar;
import java.util.Map;

/**
 * 会计期间区间
 *
 */
public final class AccInterval {
	/**
	 * This is the current month as 1 to 12, because Calendar.MONTH counts from 0. It is computed
	 * once at class load and never refreshed.
	 */
	private static int defalt = Calendar.getInstance().get(Calendar.MONTH)+1;
	private AccInterval(){
		
	}
	/** 会计期间**/
	public static AccountPeriodControl getAccInterval(RptParamInterFaceViewDTO pifdto,Map controlMap,RptSheetPane ss,int rptId,Map<String, String> cookies2){
		ILastInputValueBPO value = (ILastInputValueBPO)Main.app.getBean("LastInputValueService");
		AccountPeriodControl apc1 = null;
		String name = pifdto.getToparametername().toUpperCase();
		
		String controlType = null;
		if(0==ss.status){
			 if(cookies2!=null){  //设置本次调用使用的Cookies
				 HttpInvokerRequestExecutor._cookies2 = cookies2;
			 }
			 try{
				controlType = value.getControlTypeValue(rptId,name,8);
			 }finally{
				 if(cookies2!=null){  //清空本次会话缓存Cookies
					 HttpInvokerRequestExecutor._cookies2 = null;
				 }
			 }
		}
		
		if(null!=controlType){
			apc1 = initAccountPerriod(pifdto,controlType);
		}else if(pifdto.getDefaultvalue()!=null&&pifdto.getDefaultvalue().length()>0){
			apc1 = initAccountPerriod(pifdto,pifdto.getDefaultvalue());
		}else if(0==ss.status){
			apc1 = new AccountPeriodControl(pifdto.getToparametername(),defalt,"");
		}else if(1==ss.status){
			apc1 = new AccountPeriodControl(pifdto.getToparametername(),defalt,"");
		}
		// The map key is the parameter name as configured; the upper-cased name is used only for
		// the saved-value lookup.
		ss.apcControl.put(pifdto.getToparametername(),apc1);
		return apc1;
	}
	
	/**
	 * 初始周期控件
	 * @param pifdto	参数接口
	 * @param controlType	控件的值
	 * @return
	 */
	private static AccountPeriodControl initAccountPerriod(RptParamInterFaceViewDTO pifdto,String controlType){
		AccountPeriodControl apc1;
		// For example, '1;3' has ';' at index 1, so the whole string goes to the control. '3'
		// becomes month 3 through parseInt.
		if(controlType.indexOf(";")>0){
			apc1 = new AccountPeriodControl(pifdto.getToparametername(),defalt,controlType);
		}else{
			apc1 = new AccountPeriodControl(pifdto.getToparametername(),Integer.parseInt(controlType),"");
		}
		return apc1;
	}
}
