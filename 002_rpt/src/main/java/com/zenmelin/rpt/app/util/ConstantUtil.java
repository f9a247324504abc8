/*
 * Collects application-wide constants in a final class with a private constructor, so the class is
 * never instantiated and is only read through static references. Each NUM_ field names its own
 * literal, and DBL_015 does the same for 0.15. The string constants mostly come in pairs: an
 * upper-case identifier value such as TERM_KEY and a Chinese display label for the same parameter
 * such as TERM_NAME. Several later names repeat the string of an earlier key constant.
 */
package com.zenmelin.rpt.app.util;

/**
 * @description 应用程序常量类
 */
public final class ConstantUtil {

	/**
	 * 类名： ConstantUtil
	 * 说明：应用程序常量类的构造函数
	 */
	private ConstantUtil(){
		// Only Object's constructor runs. Being private, this constructor keeps other classes from
		// creating instances.
		super();
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	//  用户界面使用小于及大于方法时所需
	//////////////////////////////////////////////////////////////////////////////////////////////
	
	// 常量 2
	public final static int NUM_2 = 2;
	// 常量 0.70
	public final static double NUM_0_70 = 0.7D;
	// 常量 150
	public final static int NUM_150 = 150;
	// 常量 180
	public final static int NUM_180 = 180;
	// 常量 140
	public final static int NUM_140 = 140;
	// 常量 60
	public final static int NUM_60 = 60;
	// 常量 25
	public final static int NUM_25 = 25;
	// 常量 80
	public final static int NUM_80 = 80;
	// 常量 1
	public final static int NUM_1 = 1;
	// 常量 3
	public final static int NUM_3 = 3;
	// 常量 4
	public final static int NUM_4 = 4;
	// 常量 200
	public final static int NUM_200 = 200;
	// 常量 0
	public final static int NUM_0 = 0;
	// 常量 20
	public final static int NUM_20 = 20;
	// 常量 5
	public final static int NUM_5 = 5;
	// 常量 32
	public final static int NUM_32 = 32;
	// 常量 40
	public final static int NUM_40 = 40;
	// 常量 10
	public final static int NUM_10 = 10;
	// 常量 0.50
	public final static double NUM_0_50 = 0.5D;
	// 常量 190
	public final static int NUM_190 = 190;
	// 常量 220
	public final static int NUM_220 = 220;
	// 常量 320
	public final static int NUM_320 = 320;
	// 常量 250
	public final static int NUM_250 = 250;
	// 常量 300
	public final static int NUM_300 = 300;
	// 常量 435
	public final static int NUM_435 = 435;
	// 常量 365
	public final static int NUM_365 = 365;
    // 常量 355
	public final static int NUM_355 = 355;
    // 常量 343
	public final static int NUM_343 = 343;
	// 常量 400
	public final static int NUM_400 = 400;
	// 常量 600
	public final static int NUM_600 = 600;
	// 常量 6
	public final static int NUM_6 = 6;
    // 常量 70
	public final static int NUM_70 = 70;
	// 常量 330
	public final static int NUM_330 = 330;
	// 常量 50
	public final static int NUM_50 = 50;
	// 常量 100
	public final static int NUM_100 = 100;
	// 常量 120
	public final static int NUM_120 = 120;
	// 常量 16
	public final static int NUM_16 = 16;
	// 常量 575
	public final static int NUM_575 = 575;
	// 常量 490
	public final static int NUM_490 = 490;
	// 常量 225
	public final static int NUM_225 = 225;
	// 常量900
	public final static int NUM_900 = 900;
	// 常量57
	public final static int NUM_57 = 57;
	// 常量206
	public final static int NUM_206 = 206;
	// 常量42
	public final static int NUM_42 = 42;
	// 常量130
	public final static int NUM_130 = 130;
	// 常量104
	public final static int NUM_104 = 104;
	// 常量56
	public final static int NUM_56 = 56;
	// 常量8
	public final static int NUM_8 = 8;
	// 常量30
	public final static int NUM_30 = 30;
	// 常量45
	public final static int NUM_45 = 45;
	// 常量12
	public final static int NUM_12 = 12;
	// 常量7
	public final static int NUM_7 = 7;
	// 常量210
	public final static int NUM_210 = 210;
    // 常量9
	public final static int NUM_9 = 9;
	// 常量260
	public final static int NUM_260 = 260;
	// 常量500
	public final static int NUM_500 = 500;
	// 常量 0.15
	public final static  double DBL_015 = 0.15D;
	
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	//  多核算成员模式
	//////////////////////////////////////////////////////////////////////////////////////////////

	public final static String ISBUDGET = "2";
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	//  选择单位下拉框信息
	//////////////////////////////////////////////////////////////////////////////////////////////
	
	// 核算编码
	public final static String HSAGENCY = "HSAGENCY";
	// 核算名称
	public final static String HSAGENCY_NAME = "核算单位";
	// 下拉列表框的宽度
	public final static int JCHECKED_WIDTH = 300;
	// 下拉列表框的高度
	public final static int JCHECKED_HEIGHT = 20;
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	//  登录界面信息
	//////////////////////////////////////////////////////////////////////////////////////////////
	
	/** 登录用户名 */
	public final static String USERID = "USERID";
	/** 账务系统类型 */
	public final static String ACCTSYSTYPE = "ACCTSYSTYPE";
	/** 报表ID */
	public final static String REPORTID = "REPORTID";
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	//  参数选择界面
	//////////////////////////////////////////////////////////////////////////////////////////////

    // 账务期间       
	public final static String TERM_KEY = "TERM";
	// 要素编号
    public final static String ISSHOWCODE_KEY = "ISSHOWCODE";
    // 年终凭证
    public final static String VCHATTR_KEY = "VCHATTR";
    // 登帐状态
    public final static String STATUS_KEY = "STATUS";
    // 要素栏显示
    public final static String ISSHOWCLOUMN_KEY = "ISSHOWCLOUMN";
	// 账务期间
	public final static String TERM_NAME = "账务期间";
	// 要素编号
	public final static String ISSHOWCODE_NAME = "要素编码";
    // 年终凭证
	public final static String VCHATTR_NAME = "年终凭证";
	// 登账状态
    public final static String STATUS_NAME = "登帐状态";
    // 要素栏显示
    public final static String ISSHOWCLOUMN_NAME = "要素栏显示";
    // 模式ID
    public final static String SCHEMAID_KEY = "SCHEMAID";
    // 功能点
    public final static String FUNCTION = "FUNCTION";
    public final static String LEVEL = "LEVEL";
    /**
     * Holds the same string as TERM_KEY, so either name matches the other in an equals comparison.
     */
    public final static String TERM = "TERM";
    public final static String STARTDATE = "STARTDATE";//开始期间
    public final static String ENDDATE = "ENDDATE";//结束期间
    public final static String ELEMENTTREE="ELEMENTTREE";
    public final static String ELEMENTTREECHILD="ELEMENTTREECHILD";
    /**
     * Unlike its neighbours, this value is mixed case, and String equality is case-sensitive, so
     * it must be matched exactly as written.
     */
    public final static String EXTCOLSTITLE="ExtColsTitle";
    /**
     * Holds the same string as STATUS_KEY.
     */
    public final static String STATUS="STATUS";
    public final static String AMTUNIT="AMTUNIT";
    public final static String DATADETAILSHOW="DATADETAILSHOW";
    public final static String ACCTID = "ACCTID";
    public final static String ELEMENTTREEID = "ELEMENTTREEID";
    public final static String MERGERTYPE = "MERGERTYPE";
    /**
     * Holds the same string as VCHATTR_KEY.
     */
    public final static String VCHATTR = "VCHATTR";
    /**
     * Holds the same string as ISSHOWCODE_KEY.
     */
    public final static String ISSHOWCODE = "ISSHOWCODE";
	public final static String AGENCY = "AGENCY";
}
