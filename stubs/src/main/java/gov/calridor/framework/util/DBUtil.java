// Stand-in for the financial platform's database utility: bean lookup and SQL error wrapping, and
// the row mapping the platform stand-ins share.
package gov.calridor.framework.util;

import gov.calridor.fasp.AppException;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

import com.zenmelin.framework.util.ServiceFactory;

public class DBUtil {

	public static Object getBeanByName(String name) {
		return ServiceFactory.getBean(name);
	}

	public static AppException convertException(SQLException e) {
		return new AppException(String.valueOf(e.getErrorCode()), e.getMessage(), e.getSQLState(), e);
	}

	/** Rows as maps from lower-case column name to the value's text (a null stays null). */
	public static List queryForMaps(JdbcTemplate jdbc, String sql, Object[] args) {
		return jdbc.query(sql, args, new RowMapper() {
			public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				ResultSetMetaData md = rs.getMetaData();
				Map row = new HashMap();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					row.put(md.getColumnLabel(i).toLowerCase(), rs.getString(i));
				}
				return row;
			}
		});
	}

	/** Rows as beans of the class, each property filled from the column of its name. */
	public static List queryForBeans(JdbcTemplate jdbc, String sql, Object[] args, final Class clazz) {
		List rows = queryForMaps(jdbc, sql, args);
		for (int i = 0; i < rows.size(); i++) {
			rows.set(i, toBean((Map) rows.get(i), clazz));
		}
		return rows;
	}

	public static Object toBean(Map row, Class clazz) {
		try {
			Object bean = clazz.newInstance();
			BeanUtils.populate(bean, row);
			return bean;
		} catch (Exception e) {
			throw new AppException("0", e, "");
		}
	}
}
