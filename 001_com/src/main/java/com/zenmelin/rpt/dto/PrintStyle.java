/*
 * Page layout values in public fields; margins and sizes are Double and may be null.
 */
package com.zenmelin.rpt.dto;

import java.io.Serializable;

import javax.swing.JPanel;

/**
 * 页面样式对象
 */
public class PrintStyle extends Style implements Serializable {

private static final long serialVersionUID = -5453256797907292660L;

public Integer pagtype;//页面样式

public Double leftmargin;

public Double rightmargin;

public Integer islinkpage; //纸张方向，横向与竖向

public Double height;

public Double width;

public Integer align; //对齐方式,0：左对齐，1：居中，2右对齐

 
/**
 * Always returns null here, so callers receive no panel from this class.
 */
public JPanel preview()
{
    return null;
}

 
}
