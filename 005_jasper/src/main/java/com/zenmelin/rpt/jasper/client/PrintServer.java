package com.zenmelin.rpt.jasper.client;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * 打印服务接口。
 */
public interface PrintServer{

	/**
	 * 获得一个完整的 JasperPrint
	 */
	public JasperPrint getJasperPrint(String vtype);
	
	/**
	 * 获得指定页面的JasperPrint对象
	 */
	public JasperPrint getJasperPrint(String vtype,String pages);
	
	/**
	 * 获得页范围
	 */
	public String getPageSet();
	
	/**
	 * 设置页范围。
	 */
	public void setPageSet(String pageSet);
	
	/**
	 * 清除全部页规划。
	 */
	public void removePageSet();
	
	/**
	 * 设置打印机预设。
	 */
	public void setPageSpec(String pageSpec);
	
	/**
	 * 获取打印机预设。
	 */
	public String getPageSpec();
	
	/**
	 * 设置用户纸张设置.
	 */
	public void setPinterProperty(String s);
	
	/**
	 * 获得用户纸张设置.
	 */
	public String getPinterProperty();
	
	/**
	 * 获得打印份数。
	 */
	public String getPrintCount();
	
	/**
	 * 设置打印份数。
	 */
	public void setPrintCount(String s);
	
	/**
	 * 获得打印方向。
	 */
	public String getOrientation();

	/**
	 * 设置打印方向。
	 */
	public void setOrientation(String s);

	/**
	 * 设置打印机名。
	 */
	public void setPrinter(String printer);
	
	/**
	 * 取得打印机名。
	 */
	public String getPrinter();
	
	/**
	 * 设置纸张设置类型。用户或预设类型。
	 */
	public void setPaperSettingType(String paperSettingType);
	
	/**
	 * 获取纸张设置类型。用户或预设类型。
	 */
	public String getPaperSettingType();
	
	/**
	 * 获取打印服务URL。
	 */
	public String getPrintServerURL();
}
