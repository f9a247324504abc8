// Stand-in for the platform's (second generation) JDBC DAO base: update, batch and query forms.
package gov.calridor.fasp2.fw.daosupport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class Fasp2DaoSupport extends JdbcDaoSupport {

	public int update(String sql, Object[] args) {
		return getJdbcTemplate().update(sql, args);
	}

	public int update(String sql, List args) {
		return update(sql, args.toArray());
	}

	/** Runs the statement once for each argument list. */
	public int[] batchSingnalUpdate(String sql, List argsList) {
		List counts = new ArrayList();
		for (Iterator it = argsList.iterator(); it.hasNext();) {
			counts.add(new Integer(update(sql, (List) it.next())));
		}
		int[] result = new int[counts.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ((Integer) counts.get(i)).intValue();
		}
		return result;
	}

	public List query(String sql, Object[] args, RowMapper rowMapper) {
		return getJdbcTemplate().query(sql, args, rowMapper);
	}
}
