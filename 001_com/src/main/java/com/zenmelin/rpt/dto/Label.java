/*
 * Label style whose displayed name is typed Object and whose font is a plain String.
 */
package com.zenmelin.rpt.dto;

import java.io.Serializable;

/**
 * 标签样式对象
 */
public class Label extends Style implements Serializable {

    private static final long serialVersionUID = 4793328369784716636L;

    public Object name; // 显示字符串

    public String font;

}
