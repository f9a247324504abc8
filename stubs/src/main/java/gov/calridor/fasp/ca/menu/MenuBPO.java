// Stand-in for the financial platform's menu service: rows of T_PUBMENU.
package gov.calridor.fasp.ca.menu;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.ca.user.UserDTO;
import gov.calridor.fasp.sec.util.SecureUtil;
import gov.calridor.framework.util.DBUtil;

import java.util.List;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * A user may use the menus his roles hold in T_CAFUNCRIGHT, a super user (type 2) every menu; all
 * menus belong to the one application system here, so the system argument does not narrow them.
 */
public class MenuBPO extends JdbcDaoSupport implements IMenuBPO {

	private static final String COLUMNS = "MENUID, PARENTID, CODE, NAME, LEVELNO, ISLEAF, STATUS, TABLECODE";

	public MenuDTO findMenubyMenuid(int menuid) throws AppException {
		List menus = DBUtil.queryForBeans(getJdbcTemplate(), "SELECT " + COLUMNS + " FROM T_PUBMENU WHERE MENUID = ?",
				new Object[] { new Integer(menuid) }, MenuDTO.class);
		return menus.isEmpty() ? null : (MenuDTO) menus.get(0);
	}

	/** The menus of the user (0: the signed-in user). */
	public List findMenuForUser(byte appsystem, int userid) throws AppException {
		UserDTO current = SecureUtil.getCurrentUser();
		if (userid == 0 && current != null) {
			userid = current.getUserid();
		}
		String sql = "SELECT " + COLUMNS + " FROM T_PUBMENU M WHERE EXISTS (SELECT 1 FROM FASP_T_CAUSER U "
				+ "WHERE U.USERID = ? AND U.USERTYPE = 2) OR EXISTS (SELECT 1 FROM T_CAFUNCRIGHT F, T_CADATARIGHT D "
				+ "WHERE F.FUNCID = M.MENUID AND F.ROLEID = D.ROLEID AND D.USERID = ?) ORDER BY LEVELNO, MENUORDER";
		return DBUtil.queryForBeans(getJdbcTemplate(), sql, new Object[] { new Integer(userid), new Integer(userid) },
				MenuDTO.class);
	}

	public void create(MenuDTO menu) throws AppException {
		menu.setMenuid(getJdbcTemplate().queryForInt("SELECT NVL(MAX(MENUID), 0) + 1 FROM T_PUBMENU"));
		getJdbcTemplate().update("INSERT INTO T_PUBMENU (" + COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
				values(menu, true));
	}

	public void update(MenuDTO menu) throws AppException {
		getJdbcTemplate().update("UPDATE T_PUBMENU SET PARENTID = ?, CODE = ?, NAME = ?, LEVELNO = ?, ISLEAF = ?, "
				+ "STATUS = ?, TABLECODE = ? WHERE MENUID = ?", values(menu, false));
	}

	public void delete(MenuDTO menu) throws AppException {
		getJdbcTemplate().update("DELETE FROM T_PUBMENU WHERE MENUID = ?", new Object[] { new Integer(menu.getMenuid()) });
	}

	private static Object[] values(MenuDTO m, boolean idFirst) {
		Object id = new Integer(m.getMenuid());
		Object[] v = new Object[] { m.getParentid(), m.getCode(), m.getName(), m.getLevelno(), m.getIsleaf(),
				m.getStatus(), m.getTablecode() };
		Object[] all = new Object[v.length + 1];
		System.arraycopy(v, 0, all, idFirst ? 1 : 0, v.length);
		all[idFirst ? 0 : v.length] = id;
		return all;
	}
}
