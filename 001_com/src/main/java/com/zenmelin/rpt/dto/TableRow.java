/*
 * Row style with public name and index, and an int width field that hides Style's static width.
 */
package com.zenmelin.rpt.dto;

import java.io.Serializable;

public class TableRow extends Style implements Serializable {
	private static final long serialVersionUID = -1958940383874814842L;
 public  String rowname; //行的名称
 public  int index; //第几行
 public  int width;
}
