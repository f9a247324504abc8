/*
 * Default AppsetDBProvider that ignores the request and always opens a plain JDBC connection
 * through DBProvider, bypassing any configured JNDI name; it returns null on failure.
 */
package com.zenmelin.rpt.jasper.dataprovide;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;

/**
 * 数据库连接参数服务默认实现
 */
public class SimpleAppsetDBProvider implements AppsetDBProvider {

	@Override
	public Connection getConnection(HttpServletRequest request) {
		DBProvider dbProvider = new DBProvider();
		try {
			Connection conn = dbProvider.getJDBCConnection();
			
			return conn;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return null;

	}

}
