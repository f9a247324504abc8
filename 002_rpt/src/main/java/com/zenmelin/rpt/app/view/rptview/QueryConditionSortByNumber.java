/*
 * Orders RptParamInterFaceViewDTO objects ascending by getCoaorderno(). Both arguments are cast,
 * so any other type throws ClassCastException.
 */
package com.zenmelin.rpt.app.view.rptview;

import com.zenmelin.rpt.app.ifmis.manage.RptParamInterFaceViewDTO;

import java.util.Comparator;

public class QueryConditionSortByNumber implements Comparator{

    public int compare(Object obj1, Object obj2)
    {
       int iRet=0 ;
       RptParamInterFaceViewDTO o1 = (RptParamInterFaceViewDTO)obj1;
       RptParamInterFaceViewDTO o2 = (RptParamInterFaceViewDTO)obj2;
       // A null order number sorts after any non-null one; two nulls compare as equal.
       if((o1.getCoaorderno()!=null) && (o2.getCoaorderno()!=null)){
    	   // The int values are compared directly rather than subtracted, so extreme values cannot
    	   // overflow. For example, order numbers 3 and 7 give -1, so 3 sorts first.
    	   if(o1.getCoaorderno().intValue() > o2.getCoaorderno().intValue()){
    		   iRet=1;
    	   }else if(o1.getCoaorderno().intValue() < o2.getCoaorderno().intValue()){
    		   iRet=-1;
    	   }else{
    		   iRet=0;
    	   }
       }else if(o1.getCoaorderno()==null && o2.getCoaorderno()!=null){
    	   iRet=1;
       }else if(o1.getCoaorderno()!=null && o2.getCoaorderno()==null){
    	   iRet=-1;
       }
       return iRet;
    }
}
