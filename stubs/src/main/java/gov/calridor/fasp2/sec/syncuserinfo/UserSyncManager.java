// Stand-in for the platform's user-sync manager.
package gov.calridor.fasp2.sec.syncuserinfo;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp2.ca.user.dto.UserDTO;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

import com.zenmelin.framework.cache.exceptions.NoPrivilegeException;
import com.zenmelin.framework.util.ServiceFactory;

/**
 * A token is a user code of the user table FASP_T_CAUSER; the signed-in user of a call is held by
 * both SecureUtil classes for its thread.
 */
public class UserSyncManager {

	/** Year and account user chosen at sign-in, by user code. */
	private static final Map<String, String> years = new ConcurrentHashMap<String, String>();

	private static final Map<String, Integer> accusers = new ConcurrentHashMap<String, Integer>();

	private static JdbcTemplate jdbc() {
		return new JdbcTemplate((DataSource) ServiceFactory.getBean("dataSource"));
	}

	/** The user table row of this code (keys in upper case), or null. */
	public static Map findUserRow(String column, String value) {
		List rows = jdbc().queryForList("SELECT USERID, GUID, CODE, NAME, PASSWORD, USERTYPE, PROVINCE "
				+ "FROM FASP_T_CAUSER WHERE " + column + " = ?", new Object[] { value });
		return rows.isEmpty() ? null : (Map) rows.get(0);
	}

	public UserInfo getUser(String code) throws NoPrivilegeException {
		Map row = code == null ? null : findUserRow("CODE", code);
		return row == null ? null : new UserInfo(toUser(row));
	}

	public void setUser(String code) throws AppException {
		Map row = findUserRow("CODE", code);
		if (row == null) {
			throw new AppException("0", "用户" + code + "不存在");
		}
		SecureUtil.setCurrentUser(toUser(row));
		gov.calridor.fasp.ca.user.UserDTO user = new gov.calridor.fasp.ca.user.UserDTO();
		user.setUserid(((Number) row.get("USERID")).intValue());
		user.setCode(code);
		user.setName((String) row.get("NAME"));
		user.setType(row.get("USERTYPE") == null ? 0 : ((Number) row.get("USERTYPE")).intValue());
		Integer accuser = accusers.get(code);
		user.setAccuserid(accuser != null ? accuser.intValue() : user.getUserid());
		gov.calridor.fasp.sec.util.SecureUtil.setCurrentUser(user);
	}

	/** Signs a known user in for the current call; returns the token of later calls. */
	public String doLogin(UserDTO user, Integer userId, String loginAddr) throws NoPrivilegeException {
		Map row = findUserRow("GUID", user.getGuid());
		if (row == null) {
			throw new NoPrivilegeException("用户" + user.getGuid() + "不存在");
		}
		String code = (String) row.get("CODE");
		setUser(code);
		return code;
	}

	/** Remembers the year and account user a user signed in with. */
	public static void signedIn(String code, String year, Integer accuserid) {
		if (year != null) {
			years.put(code, year);
		}
		if (accuserid != null) {
			accusers.put(code, accuserid);
		}
	}

	private static UserDTO toUser(Map row) {
		UserDTO user = new UserDTO();
		user.setGuid((String) row.get("GUID"));
		user.setName((String) row.get("NAME"));
		user.setProvince((String) row.get("PROVINCE"));
		user.setYear(years.get(row.get("CODE")));
		return user;
	}
}
