// Stand-in for the platform's (second generation) value sets.
package gov.calridor.fasp2.dic.dataset.service;

import gov.calridor.fasp2.dic.dataset.dto.DataSetDTO;
import gov.calridor.fasp2.dic.dto.DicRangeDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * A value set is a dictionary element (its guid is the element code, T_DICELEMENT); its values are
 * the rows of the element's table, read through the key, code, name and super columns T_DICTABLE
 * names for it. A value's level counts its ancestors (a top value is level 1).
 */
public class DataSetService extends JdbcDaoSupport implements IDataSetService {

	public DataSetDTO getDataSetByGuid(String guid) {
		List rows = getJdbcTemplate().queryForList("SELECT TABLECODE FROM T_DICELEMENT "
				+ "WHERE UPPER(ELEMENTCODE) = UPPER(?)", new Object[] { guid });
		if (rows.isEmpty()) {
			return null;
		}
		DataSetDTO ds = new DataSetDTO();
		ds.setTablecode((String) ((Map) rows.get(0)).get("TABLECODE"));
		return ds;
	}

	public DataSetDTO getDataSetByElementCode(String elementcode) {
		return getDataSetByGuid(elementcode);
	}

	public List<DicRangeDTO> getRangesByDsGuid(String guid) {
		return getRangesByWhereSql(guid, null);
	}

	public List<DicRangeDTO> getRangesByGuid(String guid) {
		return getRangesByWhereSql(guid, null);
	}

	public List<DicRangeDTO> getRangesByElementcode(String elementcode) {
		return getRangesByWhereSql(elementcode, null);
	}

	public List getRangesByWhereSql(String guid, String where) {
		Map table = (Map) getJdbcTemplate().queryForList("SELECT T.* FROM T_DICTABLE T, T_DICELEMENT E "
				+ "WHERE T.TABLECODE = E.TABLECODE AND UPPER(E.ELEMENTCODE) = UPPER(?)", new Object[] { guid }).get(0);
		String select = "SELECT " + table.get("KEYCOLUMN") + " AS G, " + table.get("CODECOLUMN") + " AS C, "
				+ table.get("NAMECOLUMN") + " AS N, "
				+ (table.get("SUPERCOLUMN") == null ? "NULL" : table.get("SUPERCOLUMN")) + " AS S FROM "
				+ table.get("TABLECODE");
		List all = getJdbcTemplate().queryForList(select + " ORDER BY 2");
		List rows = where == null || where.trim().length() == 0 ? all : getJdbcTemplate().queryForList(
				select + " WHERE " + where + " ORDER BY 2");
		Map supers = new HashMap();
		for (Iterator it = all.iterator(); it.hasNext();) {
			Map row = (Map) it.next();
			supers.put(String.valueOf(row.get("G")), row.get("S") == null ? null : String.valueOf(row.get("S")));
		}
		List ranges = new ArrayList();
		for (Iterator it = rows.iterator(); it.hasNext();) {
			Map row = (Map) it.next();
			DicRangeDTO r = new DicRangeDTO();
			r.setGuid(String.valueOf(row.get("G")));
			r.setCode(row.get("C") == null ? null : String.valueOf(row.get("C")));
			r.setName((String) row.get("N"));
			r.setSuperguid((String) supers.get(r.getGuid()));
			int level = 1;
			for (String s = r.getSuperguid(); s != null && supers.containsKey(s) && level < 100; s = (String) supers.get(s)) {
				level++;
			}
			r.setLevelno(String.valueOf(level));
			ranges.add(r);
		}
		return ranges;
	}
}
