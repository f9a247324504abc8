/*
 * Opens database connections from settings read through DBConfig: a JNDI DataSource when a default
 * datasource name is configured, otherwise DriverManager with driver, URL, user and password. The
 * settings are copied into static fields once, when this class initializes, so a later DBConfig
 * reload does not change them. Both paths print the underlying exception and rethrow a generic
 * Exception without attaching it as the cause.
 */
package com.zenmelin.rpt.jasper.dataprovide;

import java.sql.Connection;
import java.sql.DriverManager;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class DBProvider {
	private static String propDbDriver = DBConfig.getProperty("db.driver");
	private static String propDbUrl = DBConfig.getProperty("db.url");
	private static String propDbUser = DBConfig.getProperty("db.user");
	private static String propDbPwd = DBConfig.getProperty("db.password");
	
	private static String dsJndiName = DBConfig.getProperty("jdbc.default.datasource");
	

	/**
	 * 
	 * 获得连接方式优先级：
	 * 1.从jndi获取连接；
	 * 2.连接URL
	 */
	public Connection getConnection() throws Exception {
		// A null or empty JNDI name falls back to the plain JDBC path.
		if (null != dsJndiName && !"".equals(dsJndiName))
			return getJNDIConnection(dsJndiName);
		else
			return getJDBCConnection();
	}
	
	public Connection getJDBCConnection() throws Exception {
		Connection conn = null;
		try {
			Class.forName(propDbDriver);
			conn = DriverManager.getConnection(propDbUrl, propDbUser,
					propDbPwd);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new Exception("get JDBC connection error!");
		}

		return conn;
	}
	
	public Connection getJNDIConnection(String jndiName) throws Exception{
		Connection conn = null;
		DataSource ds = null;
		Context context = null;
		try {
			context = new InitialContext();
			ds = (DataSource) context.lookup(jndiName);
			
			conn = ds.getConnection();
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new Exception("get JDBC connection error!");
		}

		return conn;
	}
}
