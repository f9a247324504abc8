/*
 * Normalizes a delimited list of integers: sorts it and collapses a run of consecutive values to
 * "first-last", otherwise rejoins the sorted values with the separator.
 */
package com.zenmelin.rpt.jasper.util;

public class LTNumUtil {
	
	/**
	 * 将字符中的数字，按","分离出来，并且按顺序排序，如果全部连续则收缩为"首-尾"。
	 * 如12,14,13 处理后为 12-14；6,2,5 处理后为 2,5,6
	 * @param orginNums
	 * @return
	 */
	public static String getSerialText(String orginNums){
		return getSerialText(orginNums,",");
	}
	/**
	 * regex is used both as the String.split pattern and as the joining text.
	 */
	public static String getSerialText(String orginNums,String regex) {
		if(orginNums==null || "".equals(orginNums))return "";
		String[] nums = orginNums.split(regex);
		if(nums.length==1)return orginNums;//如果就一个值,则就返回原字符串
		int[] arr=new int[nums.length];
		
		for(int i=0;i<nums.length;i++){
			try{
				arr[i]=Integer.parseInt(nums[i]);
			}catch(NumberFormatException e){
				// Any non-integer piece returns the input unchanged.
				return orginNums;
			}
		}
		
		maoPao(arr);
		
		//连号
		boolean serial = true;
		for(int i = 1; i < arr.length; i ++){
			// e.g. 12,14,13 sorts to 12,13,14 with every step 1, giving "12-14"; a duplicate
			// breaks the run.
			if(arr[i] - arr[i-1] != 1) serial = false;
		}
		if(serial){
			return arr[0] + "-" + arr[arr.length-1];
		} else {
			StringBuffer buf = new StringBuffer(arr[0]+"");
			for(int i = 1; i < arr.length; i ++){
				buf.append(regex + arr[i]);
			}
			return buf.toString();
		}
	}

	private static void maoPao(int[] arr) {
		for(int i=0;i<arr.length;i++){
			for(int j=i+1;j<arr.length;j++){
				if(arr[i]>arr[j])
				{
					int temp=arr[i];
					arr[i]=arr[j];
					arr[j]=temp;
				}
			}
		}
	}

}
