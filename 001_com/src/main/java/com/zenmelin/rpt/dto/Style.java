/*
 * Serializable base for the style classes, with two public Integer fields, four static double
 * constants that are all 0, and empty draw and paintComponent methods.
 */
package com.zenmelin.rpt.dto;

import java.io.Serializable;

public class Style implements Serializable {

	private static final long serialVersionUID = 390878229225224597L;

 public Integer x;

 public Integer y;
 
 public static final double heiht = 0;

 public static final double foreground = 0;
 public static final double background = 0;

 public static final double width = 0;
 
 
 public void draw()
 {
  
 }

 public void paintComponent()
 {
    
 }

}
