// Stand-in for the financial platform's role service: reads T_CAROLE.
package gov.calridor.fasp.ca.role;

import gov.calridor.fasp.AppException;
import gov.calridor.framework.util.DBUtil;

import java.util.List;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class RoleBPO extends JdbcDaoSupport implements IRoleBPO {

	public List findAll() throws AppException {
		return DBUtil.queryForBeans(getJdbcTemplate(), "SELECT ROLEID, CODE FROM T_CAROLE ORDER BY ROLEID",
				null, RoleDTO.class);
	}

	public RoleDTO find(int roleid) throws AppException {
		List roles = DBUtil.queryForBeans(getJdbcTemplate(), "SELECT ROLEID, CODE FROM T_CAROLE WHERE ROLEID = ?",
				new Object[] { new Integer(roleid) }, RoleDTO.class);
		return roles.isEmpty() ? null : (RoleDTO) roles.get(0);
	}
}
