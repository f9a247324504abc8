/*
 * Orders GroupDataComparator objects themselves, each holding one group's values as a list of
 * GroupSetDTO in level order, so groups can be sorted by several fields. compare walks both lists
 * by index, and the first level whose values differ decides. Comparable values use compareTo, and
 * other values compare as case-insensitive strings. The first object's order type picks ascending
 * or reversed order. A null sorts before a non-null value when ascending and after it when
 * descending. Two nulls move on to the next level.
 */
package com.zenmelin.rpt.engine.dataset;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

/**
 * 进行分组排序
 */
public class GroupDataComparator implements Comparator, Serializable{

	private List groupSetDTOs;
	private String groupField;
	private Object groupFieldValue;
	private List datalist;
	

	@Override
	public int compare(Object object1, Object object2) {
		int i = 0;
		GroupDataComparator groupDateComparator1 = (GroupDataComparator)object1;
		GroupDataComparator groupDateComparator2 = (GroupDataComparator)object2;		
		for( i = 0;i < groupDateComparator1.groupSetDTOs.size();i++ ){
			GroupSetDTO group1 = (GroupSetDTO)groupDateComparator1.groupSetDTOs.get(i);				
			GroupSetDTO group2 = (GroupSetDTO)groupDateComparator2.groupSetDTOs.get(i);				
			if( group1.getFieldVale() != null && group2.getFieldVale() != null){
				int n = 0;
				if(group1.getFieldVale() instanceof Comparable){
					n = ((Comparable)group1.getFieldVale()).compareTo(group2.getFieldVale());				
				}else{
					n = String.valueOf(group1.getFieldVale()).compareToIgnoreCase(String.valueOf(group2.getFieldVale()));
				}       		
				if(n != 0 ){
					if(group1.getOrderType()==GroupSetDTO.UPORDER ){
						return n;
					}else{
						if(n > 0 ){
							return -1;
						}else{
							return 1;
						}
					}
				}
			} 
			else if(group1.getFieldVale() == null && group2.getFieldVale() == null){
			}else if(group1.getFieldVale() == null){
				if(group1.getOrderType()==GroupSetDTO.UPORDER ){
					return -1;
				}else{
					return 1;
				}
			}else if(group2.getFieldVale() == null ){
				if(group1.getOrderType()==GroupSetDTO.UPORDER ){
					return 1;
				}else{
					return -1;
				}
			}
		}
		return 0;
		
	}	
    
	public List getDatalist() {
    	return datalist;
    }
    
	public void setDatalist(List datalist) {
    	this.datalist = datalist;
    }
    
	public String getGroupField() {
    	return groupField;
    }
    
	public void setGroupField(String groupField) {
    	this.groupField = groupField;
    }
    
	public Object getGroupFieldValue() {
    	return groupFieldValue;
    }
    
	public void setGroupFieldValue(Object groupValue) {
    	this.groupFieldValue = groupValue;
    }

	public List getGroupSetDTOs() {
		return groupSetDTOs;
	}

	public void setGroupSetDTOs(List groupSetDTOs) {
		this.groupSetDTOs = groupSetDTOs;
	}	
}
