// Stand-in for the platform's (second generation) dictionary tables: T_DICTABLE and T_DICCOLUMN; a
// column's value set is its source element (T_DICCOLUMN.SOURCEELEMENT).
package gov.calridor.fasp2.dic.table.service;

import gov.calridor.fasp2.dic.table.dto.DicColumnDTO;
import gov.calridor.fasp2.dic.table.dto.DicTableDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class DicTableQueryService extends JdbcDaoSupport implements IDicTableQueryService {

	public DicTableDTO getDicTable(String tablecode) {
		List tables = tables("WHERE UPPER(TABLECODE) = UPPER(?)", new Object[] { tablecode });
		return tables.isEmpty() ? null : (DicTableDTO) tables.get(0);
	}

	public Collection<DicTableDTO> getAllDicTable() {
		return tables("", null);
	}

	public DicColumnDTO getDicColumnDTO(String tablecode, String columncode) {
		List columns = columns("WHERE UPPER(TABLECODE) = UPPER(?) AND UPPER(COLUMNCODE) = UPPER(?)", new Object[] {
				tablecode, columncode });
		return columns.isEmpty() ? null : (DicColumnDTO) columns.get(0);
	}

	private List tables(String where, Object[] args) {
		List tables = new ArrayList();
		List rows = getJdbcTemplate().queryForList("SELECT TABLECODE FROM T_DICTABLE " + where
				+ " ORDER BY TABLECODE", args);
		for (Iterator it = rows.iterator(); it.hasNext();) {
			Map row = (Map) it.next();
			DicTableDTO t = new DicTableDTO();
			t.setTablecode((String) row.get("TABLECODE"));
			t.setListCol(columns("WHERE TABLECODE = ?", new Object[] { t.getTablecode() }));
			tables.add(t);
		}
		return tables;
	}

	private List columns(String where, Object[] args) {
		List columns = new ArrayList();
		List rows = getJdbcTemplate().queryForList("SELECT COLUMNCODE, DATATYPE, SOURCEELEMENT FROM T_DICCOLUMN "
				+ where + " ORDER BY COLUMNID", args);
		for (Iterator it = rows.iterator(); it.hasNext();) {
			Map row = (Map) it.next();
			DicColumnDTO c = new DicColumnDTO();
			c.setColumncode((String) row.get("COLUMNCODE"));
			c.setDatatype(new DicColumnDTO.Datatype((String) row.get("DATATYPE")));
			c.setCsid((String) row.get("SOURCEELEMENT"));
			columns.add(c);
		}
		return columns;
	}
}
