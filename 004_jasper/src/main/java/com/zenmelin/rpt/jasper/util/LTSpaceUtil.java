package com.zenmelin.rpt.jasper.util;

import java.math.BigDecimal;

/**
 * makeRPT转换的页面级,图片信息是以像素级表示的,但该值不是相差匀速增加的值,而且也无法统一的进行设置
 * 所以,通过该类进行换算转换.
 */
public class LTSpaceUtil {
	
	/**
	 * 像素级别转成毫米级别
	 * @param pixels
	 * @return
	 */
	public static int pixelsToMm(int pixels) {
		// Uses 72 points and 25.4 mm per inch, e.g. 72 gives 25.4, which rounds to 25.
		return getRound(pixels * 25.4 / 72); 
	}
	
	/**
	 * 毫米级别转换成像素级别
	 * @param mm
	 * @return
	 */
	public static int mmToPixels(double mm) {
		return getRound(mm / 25.4 * 72);
	}
	
	/**
	 * 取整数,四舍五入
	 * @param value
	 * @return
	 */
	public static int getRound(double value) {
		int round=0;
		BigDecimal d=new BigDecimal(value);
		// Halves round away from zero, e.g. 2.5 to 3 and -2.5 to -3.
		round=d.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		return round;
	}
}
