// Stand-in for the financial platform's user service: reads FASP_T_CAUSER and its roles.
package gov.calridor.fasp.ca.user;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.ca.role.RoleDTO;
import gov.calridor.framework.util.DBUtil;

import java.util.List;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class UserBPO extends JdbcDaoSupport implements IUserBPO {

	public List findAll() throws AppException {
		return DBUtil.queryForBeans(getJdbcTemplate(),
				"SELECT USERID, CODE, NAME, USERTYPE AS TYPE FROM FASP_T_CAUSER ORDER BY USERID", null, UserDTO.class);
	}

	/** The roles given to the user in T_CADATARIGHT. */
	public List findRolesInUser(Integer userid) throws AppException {
		return DBUtil.queryForBeans(getJdbcTemplate(), "SELECT R.ROLEID, R.CODE FROM T_CAROLE R, T_CADATARIGHT D "
				+ "WHERE R.ROLEID = D.ROLEID AND D.USERID = ? ORDER BY R.ROLEID", new Object[] { userid }, RoleDTO.class);
	}
}
