/*
 * Sorts a list of row maps in place by several fields in turn. executeSort hands the list to
 * Collections.sort with ComparatorMap, which walks the groupSetDTOs given to the constructor and
 * decides by the first field on which two rows differ. main builds 2 × 4 × 4 × 4 = 128 sample rows
 * and sorts them by customer descending, year ascending and month descending.
 */
package com.zenmelin.rpt.engine.dataset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSort {
	/**需要排序的数据**/
     private List data;
     /** 分组集 **/
     private List groupSetDTOs;
     
     /**构造方法 
     * **/
     public DataSort(List data,List groupSetDTOs){
    	this.data = data; 
    	this.groupSetDTOs = groupSetDTOs;
     }
     
     /**
      * 执行排序
      * 
      * ***/
     public List executeSort(){
    	 // The caller's list itself is reordered and then returned.
    	 Collections.sort(data, new ComparatorMap()); 
    	
    	 return data;
     }

	public static void main(String[] args) {
		List initData = new ArrayList();
		//初始化数据
		for(int customCount=0;customCount<2;customCount++){
			String customname = "ABC "+customCount;
				for(int y=0;y<4;y++){
					String year = "200"+y;	
					for(int m=0;m<4;m++){
						String moth =String.valueOf(m) ;
						for(int i=0;i<4;i++){
							String number = String.valueOf(i);
							Map map = new HashMap();
							map.put("customname", customname);
							map.put("year", year);
							map.put("moth", moth);
							map.put("amount", number);
							
							initData.add(map);
						}
					}
				}
		}
		
        List groupSetDTOs = new ArrayList();
		//按“客户”进行排序
		GroupSetDTO groupSetDTO = new GroupSetDTO();
		groupSetDTO.setFieldName("customname");
		groupSetDTO.setOrderType(GroupSetDTO.DOWNORDER);
		groupSetDTOs.add(groupSetDTO);
		
		//按“年”进行排序
		GroupSetDTO groupSetDTO2 = new GroupSetDTO();
		groupSetDTO2.setFieldName("year");
		groupSetDTO2.setOrderType(GroupSetDTO.UPORDER);
		groupSetDTOs.add(groupSetDTO2);
		
		//按“月”进行排序
		GroupSetDTO groupSetDTO3 = new GroupSetDTO();
		groupSetDTO3.setFieldName("moth");
		groupSetDTO3.setOrderType(GroupSetDTO.DOWNORDER);
		groupSetDTOs.add(groupSetDTO3);
		
		
		DataSort dSort = new DataSort(initData,groupSetDTOs);
		List listData = dSort.executeSort();
		for(int i=0;i<listData.size();i++)
		{
			Map m = (Map)listData.get(i);
		}

	}
	/**
	 * An inner class, so it can read the enclosing DataSort's groupSetDTOs.
	 */
	class ComparatorMap implements Comparator
	{
	
		@Override
		public int compare(Object o1, Object o2) {
			Map m1 = (Map)o1;
			Map m2 = (Map)o2;
			for(int i=0;i<groupSetDTOs.size();i++)
			{
				GroupSetDTO gsdt = (GroupSetDTO) groupSetDTOs.get(i);
				Object obj1 = m1.get(gsdt.getFieldName());
				Object obj2 = m2.get(gsdt.getFieldName());
				// Rows that both lack a field tie on it and move on to the next field; a single
				// null sorts first in ascending order and last otherwise.
				if(obj1==null&&obj2==null)
				{
					continue;
				}
				if(obj1==null)
				{
					if(gsdt.getOrderType()==GroupSetDTO.UPORDER)
					{
						return -1;
					}else{
						return 1;
					}
				}
				if(obj2==null)
				{
					if(gsdt.getOrderType()==GroupSetDTO.UPORDER)
					{
						return 1;
					}else{
						return -1;
					}
				}
				int irelt = 0;
				// Values compare through obj1's compareTo, so strings order by text and "10" sorts
				// before "9".
				if(obj1 instanceof Comparable)
				{
					Comparable cmp = (Comparable)obj1;
					irelt = cmp.compareTo(obj2);
				}else
				{
					String sobj1 = (String)obj1;
					String sobj2 = (String)obj2;
					irelt = sobj1.compareToIgnoreCase(sobj2);
				}
				// Any order type other than UPORDER reduces the result to its reversed sign, so a
				// compareTo of 5 becomes -1.
				if(irelt!=0)
				{
					if(gsdt.getOrderType()==GroupSetDTO.UPORDER)
					{
						return irelt;
					}else
					{
						if(irelt>0){
							return -1;
						}else{
							return 1;
						}
					}
				}
			}
			return 0;
			
		}

		
	}

}
