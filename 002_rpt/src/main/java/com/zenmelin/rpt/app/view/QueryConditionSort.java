/*
 * Orders query-condition DTOs by ascending coaorderno, with null numbers placed after all numbered
 * ones and two nulls treated as equal.
 */
package com.zenmelin.rpt.app.view;

import com.zenmelin.rpt.app.ifmis.manage.RptParamInterFaceViewDTO;

import java.util.Comparator;

/**
*描述：查询条件按序号排序
*/
public class QueryConditionSort implements Comparator {

	@Override
	public int compare(Object dto1, Object dto2){
		int ret = 0;

		RptParamInterFaceViewDTO sortDto1 = (RptParamInterFaceViewDTO)dto1;
		RptParamInterFaceViewDTO sortDto2 = (RptParamInterFaceViewDTO)dto2;
		
		// Example: orders 2 and 5 give -1; 5 and null give -1; null and 3 give 1.
		if(sortDto1.getCoaorderno() != null && sortDto2.getCoaorderno() != null){
			if(sortDto1.getCoaorderno().intValue() > sortDto2.getCoaorderno().intValue()){
				ret = 1;
			}else if(sortDto1.getCoaorderno().intValue() < sortDto2.getCoaorderno().intValue()){
				ret = -1;
			}else{
				ret = 0;
			}
		}else if(sortDto1.getCoaorderno() != null){
			ret = -1;
		}else if(sortDto2.getCoaorderno() != null){
			ret = 1;
		}
		return ret;
	}
}
