/*
 * Defines paper sizes as string width/height pairs in millimetres, with display labels for the
 * size choices, and looks a size up through a static map filled once at class load. A caller
 * passes a name such as "A4", and the map key is that name plus "_size", so the lookup returns the
 * matching array or null for any name without an entry.
 */
package com.zenmelin.rpt.jasper.temp;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description : 页面规格模块
 *
 */
public class PageSpecTemp {
    //规格参数定义
    public final static String CUSTOM="用户自定义";
    public final static String A0="A0";
    public final static String A1="A1";
    public final static String A2="A2";
    public final static String A3="A3";
    /**
     * The landscape labels hold display text, not map keys: getPageSize(A3_LANDSCAPE) looks up
     * "A3横向_size", which has no entry, while "A3_LANDSCAPE" does reach the landscape size.
     */
    public final static String A3_LANDSCAPE="A3横向";
    public final static String A4="A4";
    public final static String A4_LANDSCAPE="A4横向";
    public final static String A5="A5";
    public final static String B0="B0";
    public final static String B1="B1";
    public final static String B2="B2";
    public final static String B3="B3";
    public final static String B4="B4";
    public final static String B5="B5";
    /**
     * CUSTOM and REPORT have no entry in the size map, so getPageSize returns null for them.
     */
    public final static String REPORT="模板默认";
    public final static String REPORT_size="0.0,0.0,0.0,0.0,0.0,0.0";
    
  //纸张尺寸参数定义(数组下标:0、宽度、1、高度)
  //{宽度,高度}
    public final static String[] A0_size={"841","1189"};
    public final static String[] A1_size={"594","841"};
    public final static String[] A2_size={"420","594"};
    public final static String[] A3_size={"297","420"};
    /**
     * Landscape variants swap the portrait pair, e.g. A4 {210,297} becomes {297,210}.
     */
    public final static String[] A3_LANDSCAPE_size={"420","297"};
    public final static String[] A4_size={"210","297"};
    public final static String[] A4_LANDSCAPE_size={"297","210"};
    
   
    public final static String[] A5_size={"148","210"};
    public final static String[] B0_size={"1000","1414"};
    public final static String[] B1_size={"707","1000"};
    public final static String[] B2_size={"500","707"};
    public final static String[] B3_size={"353","500"};
    public final static String[] B4_size={"250","353"};
    public final static String[] B5_size={"176","250"};
   
    //<纸张,纸张尺寸>
    private final static Map<String, String[]> pageSizeMap=new HashMap<String, String[]>();
    static{
        // The map holds the same array instances as the public constants, so writing into a
        // returned array also changes the constant.
        pageSizeMap.put("A0_size",A0_size);
        pageSizeMap.put("A1_size",A1_size);
        pageSizeMap.put("A2_size",A2_size);
        pageSizeMap.put("A3_size",A3_size);
        pageSizeMap.put("A3_LANDSCAPE_size",A3_LANDSCAPE_size);
        pageSizeMap.put("A4_size",A4_size);
        pageSizeMap.put("A4_LANDSCAPE_size",A4_LANDSCAPE_size);
       
        pageSizeMap.put("A5_size",A5_size);
        pageSizeMap.put("B0_size",B0_size);
        pageSizeMap.put("B1_size",B1_size);
        pageSizeMap.put("B2_size",B2_size);
        pageSizeMap.put("B3_size",B3_size);
        pageSizeMap.put("B4_size",B4_size);
        pageSizeMap.put("B5_size",B5_size);
    }
    
  //页边距数组定义
    public final static String[] Page_margin={"5.0","5.0"};
    
    /**
     * Example: getPageSize("B5") builds the key "B5_size" and returns {"176","250"}.
     */
    public static String[] getPageSize(String pageName){
        return pageSizeMap.get(pageName+"_size");        
    }
    
}
