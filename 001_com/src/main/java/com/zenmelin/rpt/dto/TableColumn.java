/*
 * Column style with public name, index and width; width hides Style's static width.
 */
package com.zenmelin.rpt.dto;

import java.io.Serializable;

public class TableColumn extends Style implements Serializable {
	private static final long serialVersionUID = -6063914605530039754L;
 public  String columnname; //对列的名称
 public  int index; //第几列
 public  int width; //列宽
}
