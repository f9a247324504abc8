/*
 * Border style data kept in public fields. draw and paintComponent override Style's methods with
 * empty bodies, and the String foreground and background fields hide Style's static double
 * constants.
 */
package com.zenmelin.rpt.dto;

import java.io.Serializable;

/**
 * 边框样式对象
 */
public class Border extends Style implements Serializable {
	private static final long serialVersionUID = 56141554063502928L;

	public Object backgroundimg ; // 背景图片
 
 /**
  * 前景颜色
  */
 public String foreground;

 /**
  * 背景颜色
  */
 public String background;

 /**
  * 边框类型
  */
 public int bordertype;

 /**
  * 粗细度
  */
 public Double tick;

 @Override
 public void draw() 
 {
 }

 @Override
 public void paintComponent()
 {
 }
	
}
