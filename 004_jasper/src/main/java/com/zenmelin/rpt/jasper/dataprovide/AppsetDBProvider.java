/*
 * Contract for handing out a JDBC connection for the current HTTP request.
 */
package com.zenmelin.rpt.jasper.dataprovide;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;

/**
 * 应用数据源连接信息的服务接口
 */
public interface AppsetDBProvider {
	public Connection getConnection(HttpServletRequest request);
}
