// Stand-in for the financial platform's dictionary service.
package gov.calridor.fasp.dic;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.dic.column.dto.ColumnDTO;
import gov.calridor.fasp.dic.element.dto.ElementDTO;
import gov.calridor.fasp.dic.table.dto.TableDTO;
import gov.calridor.framework.util.DBUtil;
import gov.calridor.framework.util.PaginationDTO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

import com.zenmelin.rpt.common.serviceDto.CommonElementDTO;

/**
 * T_DICTABLE describes each table (its key, code, name, super and leaf columns), T_DICCOLUMN its
 * columns and T_DICELEMENT each element and the table (TABLECODE) that holds the element's codes.
 * New tables and columns are also made in the database.
 */
public class DictionaryService extends JdbcDaoSupport implements IDictionaryService {

	private static final String TABLE_COLUMNS = "TABLECODE, NAME, TABLETYPE, TABLECLASS, KEYCOLUMN, CODECOLUMN, "
			+ "NAMECOLUMN, SUPERCOLUMN, ISLEAFCOLUMN";

	private static final String COLUMN_COLUMNS = "COLUMNCODE, NAME, DATATYPE, DATALENGTH, SCALE, SOURCEELEMENT";

	public String findPhysicalTable(String elementcode) throws AppException {
		List tables = getJdbcTemplate().queryForList(
				"SELECT TABLECODE FROM T_DICELEMENT WHERE UPPER(ELEMENTCODE) = UPPER(?)", new Object[] { elementcode },
				String.class);
		return tables.isEmpty() ? null : (String) tables.get(0);
	}

	public TableDTO findTableByCode(String tablecode) throws AppException {
		List tables = DBUtil.queryForBeans(getJdbcTemplate(), "SELECT " + TABLE_COLUMNS
				+ " FROM T_DICTABLE WHERE UPPER(TABLECODE) = UPPER(?)", new Object[] { tablecode }, TableDTO.class);
		return tables.isEmpty() ? null : (TableDTO) tables.get(0);
	}

	public List findAllTable() throws AppException {
		return DBUtil.queryForBeans(getJdbcTemplate(), "SELECT " + TABLE_COLUMNS + " FROM T_DICTABLE ORDER BY TABLECODE",
				null, TableDTO.class);
	}

	public List findColumnByTableCode(String tablecode) throws AppException {
		return DBUtil.queryForBeans(getJdbcTemplate(), "SELECT " + COLUMN_COLUMNS
				+ " FROM T_DICCOLUMN WHERE UPPER(TABLECODE) = UPPER(?) ORDER BY COLUMNID", new Object[] { tablecode },
				ColumnDTO.class);
	}

	public ElementDTO findElementByCode(String elementcode) throws AppException {
		List elements = DBUtil.queryForBeans(getJdbcTemplate(),
				"SELECT ELEMENTCODE, NAME FROM T_DICELEMENT WHERE UPPER(ELEMENTCODE) = UPPER(?)",
				new Object[] { elementcode }, ElementDTO.class);
		return elements.isEmpty() ? null : (ElementDTO) elements.get(0);
	}

	/** An element without a code table has no codes. */
	public List findElementCodeByElement(String elementcode, String filter) throws AppException {
		TableDTO table = findTableByCode(findPhysicalTable(elementcode));
		if (table == null) {
			return new ArrayList();
		}
		String where = filter == null || filter.trim().length() == 0 ? "" : " WHERE " + filter;
		// the value table goes by the alias t, which callers' filters may name
		return DBUtil.queryForMaps(getJdbcTemplate(), "SELECT * FROM " + table.getTablecode() + " t" + where + " ORDER BY "
				+ table.getCodecolumn(), null);
	}

	public List findElementCodeByElement(String elementcode, Class dtoClass, String filter) throws AppException {
		List rows = findElementCodeByElement(elementcode, filter);
		for (int i = 0; i < rows.size(); i++) {
			rows.set(i, DBUtil.toBean((Map) rows.get(i), dtoClass));
		}
		return rows;
	}

	public PaginationDTO findElementCodeIncludeSuper(String elementcode, String filter, String orderBy)
			throws AppException {
		return findElementCodeIncludeSuper(elementcode, filter, orderBy, true);
	}

	public PaginationDTO findElementCodeIncludeSuper(String elementcode, String filter, String orderBy,
			boolean withSuper) throws AppException {
		TableDTO table = elementTable(elementcode);
		List rows = findElementCodeByElement(elementcode, filter);
		String key = table.getKeycolumn().toLowerCase();
		Set have = new HashSet();
		for (Iterator it = rows.iterator(); it.hasNext();) {
			have.add(((Map) it.next()).get(key));
		}
		List added = rows;
		while (withSuper && table.getSupercolumn() != null && !added.isEmpty()) {
			List supers = new ArrayList();
			for (Iterator it = added.iterator(); it.hasNext();) {
				Object superid = ((Map) it.next()).get(table.getSupercolumn().toLowerCase());
				if (superid != null && !have.contains(superid)) {
					supers.add(superid);
					have.add(superid);
				}
			}
			added = supers.isEmpty() ? supers : findElementCodeByElement(elementcode, table.getKeycolumn() + " IN ("
					+ placeholders(supers) + ")", supers);
			rows.addAll(added);
		}
		if (orderBy != null) {
			final String column = orderBy.toLowerCase();
			Collections.sort(rows, (a, b) -> String.valueOf(((Map) a).get(column)).compareTo(
					String.valueOf(((Map) b).get(column))));
		}
		PaginationDTO page = new PaginationDTO();
		page.setResult(rows);
		return page;
	}

	public Map findElementInfoInIDMap(String elementcode) throws AppException {
		TableDTO table = elementTable(elementcode);
		Map codes = new HashMap();
		for (Iterator it = findElementCodeByElement(elementcode, null).iterator(); it.hasNext();) {
			Map row = (Map) it.next();
			CommonElementDTO e = new CommonElementDTO();
			e.setItemid(row.get(table.getKeycolumn().toLowerCase()));
			e.setCode(row.get(table.getCodecolumn().toLowerCase()));
			e.setName((String) row.get(table.getNamecolumn().toLowerCase()));
			codes.put(e.getItemid(), e);
		}
		return codes;
	}

	/** The id of the element value with this code; an AppException when there is none (e.g. an empty last input). */
	public int getIDByCode(String elementcode, String code) throws AppException {
		TableDTO table = elementTable(elementcode);
		List ids = getJdbcTemplate().queryForList("SELECT " + table.getKeycolumn() + " FROM " + table.getTablecode()
				+ " WHERE " + table.getCodecolumn() + " = ?", new Object[] { code }, Integer.class);
		if (ids.isEmpty())
			throw new AppException("0", table.getName() + "中没有编码为[" + code + "]的值");
		return ((Integer) ids.get(0)).intValue();
	}

	public void createTable(List tables) throws AppException {
		for (Iterator it = tables.iterator(); it.hasNext();) {
			TableDTO t = (TableDTO) it.next();
			getJdbcTemplate().update("INSERT INTO T_DICTABLE (" + TABLE_COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
					new Object[] { t.getTablecode(), t.getName(), new Short(t.getTabletype()), t.getTableclass(),
							t.getKeycolumn(), t.getCodecolumn(), t.getNamecolumn(), t.getSupercolumn(),
							t.getIsleafcolumn() });
			getJdbcTemplate().execute("CREATE TABLE IF NOT EXISTS " + t.getTablecode() + " ()");
		}
	}

	public void deleteTable(List tables) throws AppException {
		for (Iterator it = tables.iterator(); it.hasNext();) {
			Object[] code = new Object[] { ((TableDTO) it.next()).getTablecode() };
			getJdbcTemplate().update("DELETE FROM T_DICCOLUMN WHERE UPPER(TABLECODE) = UPPER(?)", code);
			getJdbcTemplate().update("DELETE FROM T_DICTABLE WHERE UPPER(TABLECODE) = UPPER(?)", code);
		}
	}

	public void createColumn(List columns) throws AppException {
		for (Iterator it = columns.iterator(); it.hasNext();) {
			ColumnDTO c = (ColumnDTO) it.next();
			String table = c.getTable().getTablecode();
			int id = getJdbcTemplate().queryForInt("SELECT NVL(MAX(COLUMNID), 0) + 1 FROM T_DICCOLUMN");
			getJdbcTemplate().update("INSERT INTO T_DICCOLUMN (COLUMNID, TABLECODE, COLUMNCODE, NAME, DATATYPE, "
					+ "DATALENGTH, SCALE, SOURCEELEMENT) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", new Object[] { new Integer(id),
					table, c.getColumncode(), c.getName(), c.getDatatype(), c.getDatalength(), c.getScale(),
					c.getSourceelement() });
			getJdbcTemplate().execute("ALTER TABLE " + table + " ADD COLUMN IF NOT EXISTS " + c.getColumncode() + " "
					+ sqlType(c));
		}
	}

	public void updateColumn(List columns) throws AppException {
		for (Iterator it = columns.iterator(); it.hasNext();) {
			ColumnDTO c = (ColumnDTO) it.next();
			getJdbcTemplate().update("UPDATE T_DICCOLUMN SET NAME = ?, DATATYPE = ?, DATALENGTH = ?, SCALE = ?, "
					+ "SOURCEELEMENT = ? WHERE UPPER(TABLECODE) = UPPER(?) AND COLUMNCODE = ?", new Object[] {
					c.getName(), c.getDatatype(), c.getDatalength(), c.getScale(), c.getSourceelement(),
					c.getTable().getTablecode(), c.getColumncode() });
		}
	}

	public void deleteColumn(List columns) throws AppException {
		for (Iterator it = columns.iterator(); it.hasNext();) {
			ColumnDTO c = (ColumnDTO) it.next();
			getJdbcTemplate().update("DELETE FROM T_DICCOLUMN WHERE UPPER(TABLECODE) = UPPER(?) AND COLUMNCODE = ?",
					new Object[] { c.getTable().getTablecode(), c.getColumncode() });
		}
	}

	public List createElementCode(String elementcode, List codes) throws AppException {
		TableDTO table = elementTable(elementcode);
		List columns = tableColumns(table.getTablecode());
		String key = table.getKeycolumn().toLowerCase();
		for (Iterator it = codes.iterator(); it.hasNext();) {
			Object code = it.next();
			Object id = property(code, key);
			if (id == null || id.toString().length() == 0 || Double.parseDouble(id.toString()) <= 0) {
				int next = getJdbcTemplate().queryForInt("SELECT NVL(MAX(" + key + "), 0) + 1 FROM "
						+ table.getTablecode());
				setProperty(code, key, new Integer(next));
			}
			StringBuffer names = new StringBuffer();
			List values = new ArrayList();
			for (Iterator c = columns.iterator(); c.hasNext();) {
				String column = (String) c.next();
				if (readable(code, column)) {
					names.append(names.length() == 0 ? "" : ", ").append(column);
					values.add(property(code, column));
				}
			}
			getJdbcTemplate().update("INSERT INTO " + table.getTablecode() + " (" + names + ") VALUES ("
					+ placeholders(values) + ")", values.toArray());
		}
		return codes;
	}

	public List updateElementCode(String elementcode, List codes) throws AppException {
		TableDTO table = elementTable(elementcode);
		List columns = tableColumns(table.getTablecode());
		String key = table.getKeycolumn().toLowerCase();
		for (Iterator it = codes.iterator(); it.hasNext();) {
			Object code = it.next();
			StringBuffer sets = new StringBuffer();
			List values = new ArrayList();
			for (Iterator c = columns.iterator(); c.hasNext();) {
				String column = (String) c.next();
				if (!column.equals(key) && readable(code, column)) {
					sets.append(sets.length() == 0 ? "" : ", ").append(column).append(" = ?");
					values.add(property(code, column));
				}
			}
			values.add(property(code, key));
			getJdbcTemplate().update("UPDATE " + table.getTablecode() + " SET " + sets + " WHERE " + key + " = ?",
					values.toArray());
		}
		return codes;
	}

	public void deleteElementCode(String elementcode, List codes) throws AppException {
		TableDTO table = elementTable(elementcode);
		for (Iterator it = codes.iterator(); it.hasNext();) {
			getJdbcTemplate().update("DELETE FROM " + table.getTablecode() + " WHERE " + table.getKeycolumn() + " = ?",
					new Object[] { property(it.next(), table.getKeycolumn().toLowerCase()) });
		}
	}

	private TableDTO elementTable(String elementcode) {
		TableDTO table = findTableByCode(findPhysicalTable(elementcode));
		if (table == null) {
			throw new AppException("0", "元素" + elementcode + "没有登记的代码表");
		}
		return table;
	}

	private List findElementCodeByElement(String elementcode, String filter, List args) {
		TableDTO table = elementTable(elementcode);
		return DBUtil.queryForMaps(getJdbcTemplate(), "SELECT * FROM " + table.getTablecode() + " WHERE " + filter,
				args.toArray());
	}

	/** The lower-case column names of the database table. */
	private List tableColumns(String tablecode) {
		return (List) getJdbcTemplate().query("SELECT * FROM " + tablecode + " WHERE 1 = 0", new ResultSetExtractor() {
			public Object extractData(ResultSet rs) throws SQLException {
				List names = new ArrayList();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					names.add(rs.getMetaData().getColumnName(i).toLowerCase());
				}
				return names;
			}
		});
	}

	private static boolean readable(Object bean, String name) {
		return bean instanceof Map ? ((Map) bean).containsKey(name) : PropertyUtils.isReadable(bean, name);
	}

	private static Object property(Object bean, String name) {
		try {
			return PropertyUtils.getProperty(bean, name);
		} catch (Exception e) {
			throw new AppException("0", e, "");
		}
	}

	private static void setProperty(Object bean, String name, Object value) {
		try {
			org.apache.commons.beanutils.BeanUtils.setProperty(bean, name, value);
		} catch (Exception e) {
			throw new AppException("0", e, "");
		}
	}

	private static String placeholders(List values) {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < values.size(); i++) {
			s.append(i == 0 ? "?" : ", ?");
		}
		return s.toString();
	}

	private static String sqlType(ColumnDTO c) {
		int length = c.getDatalength() == null || c.getDatalength().intValue() <= 0 ? 0 : c.getDatalength().intValue();
		String type = c.getDatatype() == null ? "S" : c.getDatatype().toUpperCase();
		if (type.equals("N")) {
			return "NUMBER(" + (length > 0 ? length : 18) + ", " + (c.getScale() == null ? 0 : c.getScale().intValue())
					+ ")";
		} else if (type.equals("L")) {
			return "NUMBER(1)";
		} else if (type.equals("D")) {
			return "DATE";
		} else if (type.equals("T")) {
			return "TIMESTAMP";
		} else if (type.equals("B")) {
			return "BLOB";
		}
		return "VARCHAR2(" + (length > 0 ? length : 255) + ")";
	}
}
