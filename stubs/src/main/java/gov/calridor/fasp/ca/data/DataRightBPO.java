// Stand-in for the financial platform's data-right service.
package gov.calridor.fasp.ca.data;

import gov.calridor.fasp.AppException;
import gov.calridor.framework.util.DBUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * A user's roles (T_CADATARIGHT) carry rules (T_CADATARIGHTSUB: for one menu, or with ALLFUNC=1 for
 * every menu the role holds in T_CAFUNCRIGHT); a rule's scope items (T_RUSCOPESUB, T_RUSCOPEITEM)
 * give an element and the values allowed (ITEMVALUES, comma separated; none: any value). The items
 * of one rule must all hold, any one rule suffices, and a user without rules is not limited. A
 * table column is tied to an element by T_DICCOLUMN.SOURCEELEMENT.
 */
public class DataRightBPO extends JdbcDaoSupport implements IDataRightBPO {

	public List<DataRightDTO> findAll() throws AppException {
		return DBUtil.queryForBeans(getJdbcTemplate(), "SELECT ROLEID, ACCREDITID FROM T_CADATARIGHT", null,
				DataRightDTO.class);
	}

	public List findAllByUser(int userid) throws AppException {
		return DBUtil.queryForBeans(getJdbcTemplate(),
				"SELECT ROLEID, ACCREDITID FROM T_CADATARIGHT WHERE USERID = ?",
				new Object[] { new Integer(userid) }, DataRightDTO.class);
	}

	public String findUserDataRightByMenu(int menuid, int userid, char type, String alias) throws AppException {
		return rightWhere(menuid, userid, alias, alias);
	}

	public String findUserDataRightByMenu2(int menuid, int userid, String alias, String tablecode)
			throws AppException {
		return rightWhere(menuid, userid, alias, tablecode);
	}

	/** The element's rows (see IDictionaryService.findElementCodeByElement) the user may see. */
	public List getCodeByElementCodeAndFilter(int userid, int menuid, String elementcode, String filter)
			throws AppException {
		String table = (String) getJdbcTemplate().queryForObject(
				"SELECT TABLECODE FROM T_DICELEMENT WHERE UPPER(ELEMENTCODE) = UPPER(?)", new Object[] { elementcode },
				String.class);
		return DBUtil.queryForMaps(getJdbcTemplate(), "SELECT * FROM " + table
				+ where(filter, rightWhere(menuid, userid, table, table)), null);
	}

	/** The key values of the table class's element rows (filtered) the user may see. */
	public List obtainUserElementIdDataRight(int userid, int tableclassid, String filter) throws AppException {
		List ids = new ArrayList();
		List tables = getJdbcTemplate().queryForList("SELECT TABLECODE, KEYCOLUMN FROM T_DICTABLE WHERE TABLECLASS = ?",
				new Object[] { new Integer(tableclassid) });
		for (Iterator it = tables.iterator(); it.hasNext();) {
			Map t = (Map) it.next();
			String table = (String) t.get("TABLECODE");
			ids.addAll(getJdbcTemplate().queryForList("SELECT " + t.get("KEYCOLUMN") + " FROM " + table
					+ where(filter, rightWhere(0, userid, table, table)), String.class));
		}
		return ids;
	}

	private static String where(String filter, String right) {
		String f = filter == null || filter.trim().length() == 0 ? "" : "(" + filter + ")";
		if (right.length() > 0) {
			f = f.length() == 0 ? right : f + " AND " + right;
		}
		return f.length() == 0 ? "" : " WHERE " + f;
	}

	/** The user's rule items for the menu (menuid 0: any menu), as rule id to [element, values]. */
	private Map rules(int menuid, int userid) {
		String sql = "SELECT A.RULEID, I.ELEMENTCODE, I.ITEMVALUES FROM T_CADATARIGHT D, T_CADATARIGHTSUB A, "
				+ "T_RUSCOPESUB S, T_RUSCOPEITEM I WHERE D.USERID = ? AND A.ROLEID = D.ROLEID "
				+ "AND S.SCOPERULEID = A.RULEID AND I.SCOPESUBID = S.SCOPESUBID";
		Object[] args = new Object[] { new Integer(userid) };
		if (menuid > 0) {
			sql += " AND (A.ALLFUNC = 0 AND A.FUNCID = ? OR A.ALLFUNC = 1 AND EXISTS "
					+ "(SELECT 1 FROM T_CAFUNCRIGHT B WHERE B.ROLEID = A.ROLEID AND B.FUNCID = ?))";
			args = new Object[] { new Integer(userid), new Integer(menuid), new Integer(menuid) };
		}
		Map rules = new LinkedHashMap();
		for (Iterator it = getJdbcTemplate().queryForList(sql + " ORDER BY A.RULEID", args).iterator(); it.hasNext();) {
			Map row = (Map) it.next();
			Object rule = row.get("RULEID");
			if (!rules.containsKey(rule)) {
				rules.put(rule, new ArrayList());
			}
			((List) rules.get(rule)).add(new String[] { (String) row.get("ELEMENTCODE"), (String) row.get("ITEMVALUES") });
		}
		return rules;
	}

	private String rightWhere(int menuid, int userid, String alias, String tablecode) {
		String prefix = alias == null || alias.length() == 0 ? "" : alias + ".";
		StringBuffer any = new StringBuffer();
		for (Iterator it = rules(menuid, userid).values().iterator(); it.hasNext();) {
			StringBuffer all = new StringBuffer();
			for (Iterator items = ((List) it.next()).iterator(); items.hasNext();) {
				String[] item = (String[]) items.next();
				if (item[1] == null || item[1].trim().length() == 0) {
					continue;
				}
				List cols = getJdbcTemplate().queryForList(
						"SELECT COLUMNCODE FROM T_DICCOLUMN WHERE UPPER(TABLECODE) = UPPER(?) AND SOURCEELEMENT = ?",
						new Object[] { tablecode, item[0] }, String.class);
				if (cols.isEmpty()) {
					continue;
				}
				all.append(all.length() == 0 ? "" : " AND ").append(prefix).append(cols.get(0)).append(" IN (");
				String[] values = item[1].split(",");
				for (int i = 0; i < values.length; i++) {
					all.append(i == 0 ? "" : ",").append('\'').append(values[i].trim().replace("'", "''")).append('\'');
				}
				all.append(')');
			}
			any.append(any.length() == 0 ? "" : " OR ").append('(').append(all.length() == 0 ? "1=1" : all.toString())
					.append(')');
		}
		return any.length() == 0 ? "" : "(" + any + ")";
	}
}
