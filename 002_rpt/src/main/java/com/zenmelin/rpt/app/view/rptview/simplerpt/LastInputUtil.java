/*
 * Reads and saves a user's last-entered query values for one report through a remote service bean.
 * The bean and the user id are both looked up once, when the class initializes. Each remote call
 * puts the caller's cookies into the static HttpInvokerRequestExecutor._cookies2 field and clears
 * it in a finally block, so the field is set only for that call. Saving turns LastInputValue
 * entries into type-1 DTOs, then adds DTOs built from up to four combo-box selections, and sends
 * the whole list in one call.
 */
package com.zenmelin.rpt.app.view.rptview.simplerpt;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.lastinput.ILastInputValueBPO;
import com.zenmelin.rpt.app.ifmis.manage.lastinput.LastInputValueDTO;
import com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;

import jdbreport.util.RptUtil;

public class LastInputUtil {
	
	/**
	 * Resolved during class initialization, so Main.app must already be able to supply this bean
	 * when the class is first used.
	 */
	private static ILastInputValueBPO lastValue = (ILastInputValueBPO)Main.app.getBean("LastInputValueService");
	
	/**
	 * Captured once during class initialization, so a user set on Application later is not seen by
	 * these methods.
	 */
	private static int userid = Application.user.getUserid();
	
	//查询某个对象最后一次录入的值
	public  static String getLastInputValue(String ventate,int rptId,Map<String,String> cookies){
		// Stays empty when the service map has no entry for the given key.
		String lastvalue = "";
		Map map = null;
		if(cookies!=null){
			HttpInvokerRequestExecutor._cookies2 = cookies;
		}
		try{
			map = lastValue.getLastInputValue(rptId, userid);
		}finally{
			if(cookies!=null){
				HttpInvokerRequestExecutor._cookies2 = null;
			}
		}
		// The service result is read as a map keyed by the ventate string, and the entry is
		// converted with toString.
		if(null != map.get(ventate))
			lastvalue = map.get(ventate).toString();
		return lastvalue;
	}
	
	/**
	 * Returns the list stored under Integer key 1 of the service map, or an empty list when that
	 * key has no entry.
	 */
	public  static List<LastInputValueDTO> getLastInputValue(int rptId,Map<String,String> cookies){
		List<LastInputValueDTO> lastvalue = new ArrayList();
		Map map = null;
		if(cookies!=null){
			HttpInvokerRequestExecutor._cookies2 = cookies;
		}
		try{
			map = lastValue.getLastInputValue(rptId, userid);
		}finally{
			if(cookies!=null){
				HttpInvokerRequestExecutor._cookies2 = null;
			}
		}
		if(null != map.get(1))
			lastvalue = (List<LastInputValueDTO>)map.get(1);
		return lastvalue;
	}
	
    //保存某个对象最后一次录入的值
	public static void  saveLastInputValue(List lastInput,int rptid,List<JComboBox> cbbList,Map<String, String> cookies){
		
		Map map = null;
		List<LastInputValueDTO> lis = null;
		List value= new ArrayList();
		// Each entry becomes a type-1 DTO carrying its pmcode, dscode, control type and value,
		// stamped with this report id and user.
		for (int i = 0; i < lastInput.size(); i++) {
			LastInputValue last = (LastInputValue)lastInput.get(i);
			LastInputValueDTO dto = new LastInputValueDTO();
			dto.setRptId(rptid);
			dto.setUserId(userid);
			dto.setType(1);
			dto.setPmcode(last.getPmcode());
			dto.setDscode(last.getDscode());
			dto.setControlType(last.getControlType());
			dto.setValue(last.getValue());
			value.add(dto);
		}
		// A non-empty list is read at indexes 0 to 3, so callers must pass at least four entries;
		// null entries are skipped by the helper.
		if(cbbList.size()!=0){
			//前四个下拉框的选中值
			 value =setAmtAcountGroupToList(value, rptid,cbbList.get(0));
			 value =setAmtAcountGroupToList(value, rptid,cbbList.get(1));
			 value =setAmtAcountGroupToList(value, rptid,cbbList.get(2));
			 value =setAmtAcountGroupToList(value, rptid,cbbList.get(3));
		}
			 //保存录入的
			if(cookies!=null){
				HttpInvokerRequestExecutor._cookies2 = cookies;
			}
			try{
				// The typed entries and the combo entries go to the service together in one call
				// for this report.
				lastValue.saveLastInputValue(value, rptid);
			}finally{
				if(cookies!=null){
					HttpInvokerRequestExecutor._cookies2 = null;
				}
			}
	}
	//把下拉框的选中值组装成录入值并加入列表
	private static List<LastInputValueDTO>  setAmtAcountGroupToList(List<LastInputValueDTO> lis,int rptid,JComboBox cbb){
		// Adds at most one DTO to lis and returns that same list; a null combo, an empty selection
		// or either of the two literal texts adds nothing. Example: a combo named "amt" selecting
		// "x" on a group report gives type 3, pmcode LT_amt, value "x", and the current millis as
		// dscode.
		String acctouttype=null;
		if(null!=cbb){
			acctouttype = cbb.getSelectedItem().toString();
			if(!"".equals(acctouttype)
					&& !" 单位".equals(acctouttype)
					&& !"小数位".equals(acctouttype)){
				LastInputValueDTO dto = new LastInputValueDTO();
				dto.setRptId(rptid);
				dto.setUserId(userid);
				dto.setDscode("");
				dto.setControlType(-1);
				dto.setValue(acctouttype);
				// The DTO is added before its type and pmcode are set; the list holds the same
				// object, so the later setters still show up in the saved entry.
				lis.add(dto);
				// The combo's name picks the type: group 2, amt 3, num 4, and any other name 5
				// with pmcode LT_advSearch.
				if("group".equals(cbb.getName())){
					dto.setType(2);
					dto.setPmcode("LT_group");
				}else if("amt".equals(cbb.getName())){
					if(RptUtil.isGroupRpt==1){
						// On group reports, when isGroupRpt is 1, dscode becomes the current time
						// in millis instead of the empty string.
						dto.setDscode(System.currentTimeMillis()+"");
					}
					dto.setType(3);
					dto.setPmcode("LT_amt");
				}else if("num".equals(cbb.getName())){
					if(RptUtil.isGroupRpt==1){
						dto.setDscode(System.currentTimeMillis()+"");
					}
					dto.setType(4);
					dto.setPmcode("LT_num");
				}else{//高级查询条件
					dto.setType(5);
					dto.setPmcode("LT_advSearch");
				}
			}
		}
		return lis;
	}
}
