package com.zenmelin.rpt.dto;

import java.io.Serializable;

/**
 * 报表数据源
 */
public class ReportDataSource implements Serializable {

 /** Fields serialVersionUID */
 private static final long serialVersionUID = 2198502299080589502L;

 public String name;

 public String databasetype; //（SQL, Sybase, Oracle,DB2）

 public String linkserver; //服务器

 public String username;

 public String password; //密码

 /**
  * Boxed, so an unset port is null rather than 0.
  */
 public Integer port; //端口号
}
