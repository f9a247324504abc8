/*
 * Static helpers for print settings: half-up rounding of a number or numeric string to a given
 * count of decimals, a default of "0.00" for blank values, a blank check, and a shared mutable
 * isPrintSet flag that starts false.
 */
package com.zenmelin.rpt.jasper.temp;

public class PrintSetTemp {
	public static boolean isPrintSet = false;

    /** 
     * 得到四舍五入保留精确的小数 
     *  
     * @param value 值 
     * @param scale 保留小数的长度(需要得到的小数点后位数) 
     * @return 
     */  
    public static double roundDouble(double value, int scale) {  
        double roundValue = 0;  
        try {  
            double modValue = Math.pow(10, scale);  
            // Scales, adds 0.5 and floors: 1.236 at scale 2 gives floor(124.1)/100 = 1.24, and
            // halves round toward positive infinity, so -1.5 at scale 0 gives -1.
            roundValue = Math.floor(value * modValue + 0.5) / modValue;  
        } catch (Exception ex) {  
            ex.printStackTrace();  
        }  
  
        return roundValue;  
    } 
    
    public static double roundDouble(String s, int scale) {  
        double roundValue = 0;  
        try {  
        	// A null or non-numeric string throws here, is caught, and the method returns 0.
        	double value = Double.parseDouble(s);
            double modValue = Math.pow(10, scale);  
            roundValue = Math.floor(value * modValue + 0.5) / modValue;  
        } catch (Exception ex) {  
            ex.printStackTrace();  
        }  
  
        return roundValue;  
    } 
    
    public static String getFixPrintSet(String s){
    	if (s == null || s.equals("")) {
    		return "0.00";
    	}
    	return s;
    }
    
    public static boolean checkPrintSet(String s){
    	if (s == null || s.equals("")) {
    		return false;
    	}
    	return true;
    }
	
    
}
