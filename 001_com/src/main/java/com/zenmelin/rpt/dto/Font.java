/*
 * Font style values in public fields; the Boolean flags may be null as well as true or false.
 */
package com.zenmelin.rpt.dto;

import java.io.Serializable;

/**
 * 字体样式对象
 */
public class Font extends Style implements Serializable {

	private static final long serialVersionUID = 6638465420689106633L;

	public String name; // 名称(宋体)

	public int size; // 大小(12,14)

	public Boolean isbold; // 是否粗体

	public Boolean isI; // 是否斜体

	 public String color; // 字体颜色
	
}
