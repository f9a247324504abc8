package com.zenmelin.rpt.common.util;

import java.sql.SQLException;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.support.SQLStateSQLExceptionTranslator;

/**
 * Database helpers.
 */
public class DBUtil {

	/**
	 * Turns a JDBC SQLException into Spring's unchecked DataAccessException, classified by its
	 * SQL state, so callers can throw it without declaring it.
	 */
	public static DataAccessException convertException(SQLException e) {
		return new SQLStateSQLExceptionTranslator().translate("", null, e);
	}
}
