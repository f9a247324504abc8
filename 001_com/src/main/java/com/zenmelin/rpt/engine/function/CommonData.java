/*
 * Holds one typed value for formula evaluation. type selects which cd* field is meaningful, and
 * isNull marks a null value. assign and clone copy only the field for the current type,
 * deep-copying dates but sharing object references. compareTo orders values of the same type and
 * returns 0x00FF when they cannot be ordered; equals builds on compareTo. toString renders the
 * value for comparing or joining with formula text, and a static counter records how many
 * instances are constructed.
 */
package com.zenmelin.rpt.engine.function;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/** 
 * 通用公式计算数据结构
 */
public class CommonData implements Cloneable {
	/**
	 * 用于统计对象的产生次数
	 */
	public static int NEW_COUNT = 0;
	//数据类型定义
	public static final int NULL_TYPE = 0;      //空类型
	public static final int INT_TYPE = 1;       //整数
	public static final int REAL_TYPE = 2;      //实数
	public static final int STRING_TYPE = 3;    //字符型
	public static final int EXP_TYPE = 4;       //表达式型
	public static final int BOOL_TYPE = 5;      //逻辑型	
	public static final int DATE_TYPE = 6;      //时间型	
	public static final int MEMO_TYPE = 7;      //备注型,存放处理后的表达式对象
	public static final int OBJECT_TYPE = 8;    //对象型，引用和其他对象（如记录对象）	
    
    
    /**
     * assign, compareTo and toString read only the field matching type; the other fields keep
     * whatever they last held.
     */
    public int type = NULL_TYPE;              //变量类型号
    
    
    //变量值
    public boolean isNull = false;		  //是否NULL值    
    public int cdInt = 0;                 //整数
   	public double cdReal = 0.00;          //浮点数
    public String cdString = "";          //字符串
   	public boolean cdBool = false;        //逻辑值
   	public Calendar cdDate = null;        //日期时间
   	public Object cdObject = null;        //对象
    
   	
   	
    /**
     * INT is widened to double and REAL is returned as is. Any other type gives 0.0, e.g. a STRING
     * "5" yields 0.0; isNull is not consulted.
     */
    public double getIntRealValue(){
    	if((type == INT_TYPE)){
    		return (double)cdInt;
    	}
    	else if((type == REAL_TYPE)){
    		return cdReal;
    	}
    	else{
    		return 0.00;
    	}
    }
    
    
    /**
     * 定义类型缺省构造函数
     */
    public CommonData() {
    	// Counts every construction, including those made by clone.
    	NEW_COUNT++;
    }
    
	//---- 克隆自己
	public Object clone(){
		// The new instance copies this value through assign, so a clone follows the same per-type
		// copying rules.
		CommonData c = new CommonData();
		this.assignTo(c);
		return(c);
	}
    
    /**
     * 数据赋值
     * @param data 被赋值数据对象
     */
    public void assign(CommonData data) {
    	this.type = data.type;
        this.isNull = data.isNull;           //是否NULL值
        
        // If the source was null, the target's field for that type is reset to its initial value,
        // so a null copy never carries an old number. Fields for other types are left untouched.
        this.initNullValue();
        if(isNull == false){
	        switch(this.type) {
	            case INT_TYPE:
	                this.cdInt = data.cdInt;
	                break;
	            case REAL_TYPE:
	                this.cdReal = data.cdReal;
	                break;
	            case STRING_TYPE:
	                this.cdString = data.cdString;
	                break;
	            case EXP_TYPE:
	                this.cdString = data.cdString;
	                break;
	            case BOOL_TYPE:
	                this.cdBool = data.cdBool;
	                break;
	            case DATE_TYPE:
	            	// Dates are cloned, so changing the copy's calendar leaves the source alone.
	            	// OBJECT and MEMO copies share the same referenced object.
	            	this.cdDate = (data.cdDate == null) ? null : (Calendar)data.cdDate.clone();
	                break;
	            case OBJECT_TYPE:
	            	this.cdObject = data.cdObject;
	                break;
	            case MEMO_TYPE:
	            	this.cdObject = data.cdObject;
	                break;
	                
	        } 
        }
    }

    /**
     * 数据赋值到某个目标对象
     *@param data 目标对象
     */
    public void assignTo(CommonData data) {
    	data.assign(this);
    }
    
    /**
     * 根据类型将数据设置为初值
     */
    public void initValue(){
        // NULL_TYPE has no case here, so nothing is reset for it.
        switch(this.type) {
            case INT_TYPE:
                this.cdInt = 0;
                break;
            case REAL_TYPE:
                this.cdReal = 0.00;
                break;
            case STRING_TYPE:
                this.cdString = "";
                break;
            case EXP_TYPE:
                this.cdString = "";
                break;
            case BOOL_TYPE:
                this.cdBool = false;
                break;
            case DATE_TYPE:
            	this.cdDate = null;
                break;
            case OBJECT_TYPE:
            	this.cdObject = null;
                break;                
            case MEMO_TYPE:
            	this.cdObject = null;
                break;                
        }
    }
    
    
    public void initNullValue(){
    	if(this.isNull){
    		this.initValue();
    	}
    }

    

    /**
     * 比较二个数据的大小
     * 与另外一个数据对象进行比较
     * @param data 被比较对象
     * @return 0时二者相等，类型不同或不可比较时为0x00FF
     */
    public int compareTo(CommonData data){
    	return(this.compareTo(data, 0));
    }
    
    /**
     * 比较二个数据的大小
     * 与另外一个数据对象进行比较
     * @param data 被比较对象
     * @param dEps 实数比较的精度，为0时使用0.00001
     * @return 0时二者相等，类型不同或不可比较时为0x00FF
     */
    public int compareTo(CommonData data, double dEps) {

        int iResult = 0;
        // 0x00FF (255) means "not comparable", so callers must test for it before reading the
        // result as an ordering.
        if(data == null) return(0x00FF);  //不同类型错

        //类型不同或有一个为NULL值
        if(this.type != data.type){
         	return(0x00FF);  //不同类型错            
            }
        else if((this.isNull)&&(data.isNull)){
        	return(0);
            }
        else if(this.isNull != data.isNull){
        	// When one side is null, its field is reset to the initial value before comparing, so
        	// a null INT compares as 0: null vs 5 gives -1. This changes that operand's fields.
        	this.initNullValue();
        	data.initNullValue();
        }
        
        switch(this.type) {
            case NULL_TYPE:
                iResult = 0;
                break;
            case INT_TYPE:
                iResult = (this.cdInt < data.cdInt) ? -1 : ((this.cdInt == data.cdInt) ? 0 : 1);
                break;
            case REAL_TYPE:
                // With dEps 0 the tolerance is 0.00001. For example, 1.000001 vs 1.000005 differ
                // by 0.000004 and compare equal, while 1.0 vs 1.1 gives -1.
                if(dEps == 0.00){
                	if(Math.abs(this.cdReal - data.cdReal) < 0.00001){
                		iResult = 0;
                	}
                	else{
                		if(this.cdReal <= data.cdReal){
                			iResult = -1;
                		}else{
                			iResult = 1;
                		}
                	}
                }
                else{
                	if(Math.abs(this.cdReal - data.cdReal) < dEps){
                		iResult = 0;
                	}
                	else{
                		if(this.cdReal <= data.cdReal){
                			iResult = -1;
                		}else{
                			iResult = 1;
                		}
                	}
                }
	                
	             break;
            case STRING_TYPE:
               // String.compareTo can return any int, not only -1, 0 or 1.
               iResult = this.cdString.compareTo(data.cdString);
                break;
            case EXP_TYPE:
            	iResult = this.cdString.compareTo(data.cdString);
               	break;
            case BOOL_TYPE:
            	// Booleans are either equal (0) or not comparable; true vs false gives 0x00FF,
            	// never -1 or 1.
            	if(this.cdBool != data.cdBool){
                	return(0x00FF);  //只能相等或不等比较      
            	}
            	else{
            		iResult = 0;
            	}
                break;
            case DATE_TYPE:
            	// A DATE value with no calendar cannot be compared.
            	if(this.cdDate == null||data.cdDate==null){
                	return(0x00FF);  //不同类型错  
            	}
            	else if(this.cdDate.before(data.cdDate)){
            		iResult = -1;
        		}
            	else if(this.cdDate.after(data.cdDate)){
            		iResult = 1;
        		}
            	else{
            		iResult = 0;
        		}
                break;
            // OBJECT and MEMO values land here.
            default:
                return(0x00FF);  //不可比较的类型
        }
        return(iResult);
    }
    
    /**
     * 判断数据内容是否相等
     * 与另外一个数据对象进行比较
     * @param data 被比较对象
     * @return TRUE-相等，FALSE-不等；
     */
    public boolean equals(CommonData data){
    	// This overloads rather than overrides Object.equals, so hash-based collections do not use
    	// it. It is true only when compareTo gives 0, so values that cannot be compared count as
    	// unequal.
    	if(this.compareTo(data) == 0){
    		return(true);
    	}else{
    		return(false);
    	}
    	
    }
    
    /**
     * 判断数据内容是否相等
     * 与另外一个数据对象进行比较
     * @param data 被比较对象
     * @return TRUE-相等，FALSE-不等；
     */
    public boolean equals(CommonData data, double dEps){
    	if(this.compareTo(data, dEps) == 0){
    		return(true);
    	}else{
    		return(false);
    	}
    }
    
    //转换成字符串，用于跟公式元素的内容比较或连接
    public String toString(){
    	// INT and REAL render through String.valueOf, so a REAL 2 renders as "2.0". NULL_TYPE,
    	// OBJECT and MEMO render as "", and a date uses Calendar.toString rather than a date
    	// format.
    	String sContent = new String();
        switch(this.type) {
            case INT_TYPE:
                sContent = String.valueOf(this.cdInt);
                break;
            case REAL_TYPE:
                sContent =  String.valueOf(this.cdReal);
                break;
            case STRING_TYPE:
                sContent =  this.cdString;
                break;
            case EXP_TYPE:
                sContent =  this.cdString;
               break;
            case BOOL_TYPE:
                sContent =  String.valueOf(this.cdBool);
                break;
            case DATE_TYPE:
            	if(this.cdDate == null){
            		sContent = "";
            	}else{
            		sContent =  this.cdDate.toString();
            	}
                break;            	
            case OBJECT_TYPE:
            	sContent = "";
                break;
            case MEMO_TYPE:
            	sContent = "";
                break;
        }
        return(sContent);
    }
    
    
    /**
     * An existing Calendar is reused and updated; clones and assigned copies hold their own. A null
     * date clears it.
     */
    public void setDateValue(Date value) {
    	// The type becomes DATE_TYPE even when value is null.
    	this.type   = DATE_TYPE;
        this.isNull = (value == null);
        if(this.isNull == false && this.cdDate == null){
        	this.cdDate = new GregorianCalendar();
        }
    	if(value!=null){
    		this.cdDate.setTime(value);
    	} 
    	else if(this.cdDate != null){
    		this.cdDate.clear();
    	}
    }
    
    /**
     * With no date set, a default Calendar is created: 1 February 1899 at the current time of day.
     */
    public Calendar getValidcdDate(){
    	if(this.cdDate==null){
    		cdDate = new GregorianCalendar();
    		cdDate.getTime().setDate(0);

    		cdDate.set(Calendar.YEAR, 1899);
    		cdDate.set(Calendar.MONTH, Calendar.FEBRUARY);
    		cdDate.set(Calendar.DATE, 1);
    	}
    	return(this.cdDate);
    }
    
}
