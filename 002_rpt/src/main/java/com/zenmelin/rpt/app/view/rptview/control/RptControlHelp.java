/*
 * Maps a numeric control type code to the panel that edits a report parameter: 1 TextBox, 2
 * DownEnum, 3 SelectOne, 4 RptDate, 5 DateInterval, 6 SelectMore, 7 DownSQL, 8 AccInterval, 9
 * TextSelect, 10 SqlSelect. The two methods differ only for code 6: getControl returns an empty
 * panel, while getControl2 builds SelectMore with the extra dataMap. Any change to the mapping has
 * to be made in both methods.
 */
package com.zenmelin.rpt.app.view.rptview.control;

import com.zenmelin.rpt.app.ifmis.manage.RptParamInterFaceViewDTO;
import com.zenmelin.rpt.app.view.rptview.multisheet.RptSheetPane;

import java.awt.Component;
import java.util.Map;

import javax.swing.JPanel;

public class RptControlHelp {

	
	/**
	 * 获取控件
	 * @param cid 控件类型
	 */
	public static Component getControl(int cid,RptParamInterFaceViewDTO pifdto,Map controlMap,RptSheetPane ss,int rptId,Map<String, String> cookies2) {
		// Codes outside 1 to 10, and code 6, return this empty panel.
		JPanel rtn = new JPanel();
			if(1==cid){
				rtn = new TextBox(pifdto,controlMap,ss,rptId,cookies2);
			}else if(2==cid){
				rtn = new DownEnum(pifdto,controlMap,ss,rptId,cookies2);
			}else if(3==cid){
				rtn = new SelectOne(pifdto,controlMap,ss,rptId,cookies2);
			}else if(4==cid){//日期
				rtn = RptDate.getRptDate(pifdto,controlMap,ss,rptId,cookies2);
			}else if(5==cid){//日期区间
				rtn = DateInterval.getDateInterval(pifdto,controlMap,ss,rptId,cookies2);
			}else if(6==cid){//多选树在此不创建，返回空面板
			}else if(7==cid){//sql下拉
				rtn = new DownSQL(pifdto,controlMap,ss,rptId,cookies2);
			}else if(8==cid){//会计期间
				 // AccInterval can return null, and that null is returned as is.
				 rtn = AccInterval.getAccInterval(pifdto,controlMap,ss,rptId,cookies2);
			}else if(9==cid){
				rtn = new TextSelect(pifdto,controlMap,ss,rptId,cookies2);
			}else if(10==cid){
				rtn = new SqlSelect(pifdto,controlMap,ss,rptId,cookies2);
			}
		return rtn;
	}
	/**
	 * 获取控件，类型6时创建多选树
	 * @param cid 控件类型
	 */
	public static Component getControl2(int cid,RptParamInterFaceViewDTO pifdto,Map controlMap,RptSheetPane ss,int rptId,Map<String, String> cookies2,Map dataMap) {
		JPanel rtn = new JPanel();
		if(1==cid){//文本框
			rtn = new TextBox(pifdto,controlMap,ss,rptId,cookies2);
		}else if(2==cid){//枚举
			rtn = new DownEnum(pifdto,controlMap,ss,rptId,cookies2);
		}else if(3==cid){//单选
			rtn = new SelectOne(pifdto,controlMap,ss,rptId,cookies2);
		}else if(4==cid){//日期
			rtn = RptDate.getRptDate(pifdto,controlMap,ss,rptId,cookies2);
		}else if(5==cid){//日期区间
			rtn = DateInterval.getDateInterval(pifdto,controlMap,ss,rptId,cookies2);
		}else if(6==cid){//多选树
			// dataMap is passed only here. SelectMore uses it when it looks up the item limit for
			// the initial value.
			rtn = new SelectMore(pifdto,controlMap,ss,rptId,cookies2,dataMap);
		}else if(7==cid){//sql下拉
			rtn = new DownSQL(pifdto,controlMap,ss,rptId,cookies2);
		}else if(8==cid){//会计期间
			 rtn = AccInterval.getAccInterval(pifdto,controlMap,ss,rptId,cookies2);
		}else if(9==cid){
			rtn = new TextSelect(pifdto,controlMap,ss,rptId,cookies2);
		}else if(10==cid){
			rtn = new SqlSelect(pifdto,controlMap,ss,rptId,cookies2);
		}
		return rtn;
	}
}
